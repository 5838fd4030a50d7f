package vista.gui.ventas;

import sistema.ModelClass;

// Named for loggers and for the series model frmSeriesProductosVentas fills; the issue whose job opens this screen fills it.
public class frmNewVentaDirecta {

    /**
     * Static: shared by all instances and settable without one.
     */
    public static ModelClass ModelSeries;
}
