package Components.Ireport;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Ventana de vista previa de un reporte lleno (el visor de JasperReports).
 */
public class JasperView extends JasperViewer {

    private final JasperPrint print;

    /**
     * @param print        reporte lleno que se muestra
     * @param exitOnClose  true: cerrar la ventana termina el programa; false: solo la cierra
     */
    public JasperView(JasperPrint print, boolean exitOnClose) {
        super(print, exitOnClose);
        this.print = print;
    }

    /** El reporte que muestra la ventana. */
    public JasperPrint getPrint() {
        return print;
    }
}
