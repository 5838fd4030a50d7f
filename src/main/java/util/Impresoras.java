package util;

import java.io.File;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRPrintServiceExporter;
import net.sf.jasperreports.export.SimpleExporterInput;
import net.sf.jasperreports.export.SimplePrintServiceExporterConfiguration;

/**
 * Imprime un reporte en una impresora por nombre y lo exporta a PDF.
 */
public class Impresoras {

    /** Imprime en la impresora de ese nombre, o en la predeterminada si no existe. */
    public static void imprimir(JasperPrint reporte, boolean conDialogo, String impresora) throws JRException {
        PrintService servicio = PrintServiceLookup.lookupDefaultPrintService();
        for (PrintService s : PrintServiceLookup.lookupPrintServices(null, null)) {
            if (s.getName().equalsIgnoreCase(impresora)) {
                servicio = s;
                break;
            }
        }
        SimplePrintServiceExporterConfiguration config = new SimplePrintServiceExporterConfiguration();
        config.setPrintService(servicio);
        config.setDisplayPrintDialog(conDialogo);
        config.setDisplayPageDialog(false);
        JRPrintServiceExporter exporter = new JRPrintServiceExporter();
        exporter.setExporterInput(new SimpleExporterInput(reporte));
        exporter.setConfiguration(config);
        exporter.exportReport();
    }

    /** Exporta a "nombre.pdf" en la carpeta temporal y devuelve la ruta del archivo. */
    public static String ExportPdf(JasperPrint reporte, String nombre) {
        String archivo = new File(System.getProperty("java.io.tmpdir"), nombre + ".pdf").getAbsolutePath();
        try {
            JasperExportManager.exportReportToPdfFile(reporte, archivo);
        } catch (JRException ex) {
            throw new IllegalStateException("No se pudo exportar " + archivo, ex);
        }
        return archivo;
    }
}
