package vista.gui.ventas;

import sistema.ModelClass;

// Holds only the series model frmSeriesProductosVentas fills; the issue whose job opens this screen fills the rest.
public class frmNewFacturaciondirecta {

    public static ModelClass ModelSeries;
}
