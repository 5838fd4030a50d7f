/*
 * Checks Export in two ways: filling a compiled template from a ModelClass table plus parameters
 * and reading back the printed texts, and mapping a template path to its resource under /reportes
 * with rutaPlantilla.
 */
package Components.os;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import org.junit.jupiter.api.Test;
import sistema.ModelClass;

class ExportTest {

    @Test
    void llenaLaPlantillaDeEseNombreConElModeloYLosParametros() {
        // Two rows in one producto column, expected as the last two texts in model order.
        ModelClass modelo = new ModelClass();
        modelo.addColumn("producto");
        modelo.addRow(new Object[]{"Arroz"});
        modelo.addRow(new Object[]{"Azucar"});
        Map<String, Object> parametros = new HashMap<>();
        parametros.put("empresa", "Empresa Demo SAC");
        // las pantallas ponen su DataSet como REPORT_CONNECTION: el reporte ve la conexion dada (ninguna)
        parametros.put("REPORT_CONNECTION", new Object());

        // Input, parameters and data are set before loadReport, which builds the JasperPrint read
        // next.
        Export report = new Export();
        report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\ventas\\PruebaExport.jasper");
        report.setParameters(parametros);
        report.setModeldata(modelo);
        report.loadReport();

        JasperPrint print = report.getJasperPrint();
        assertNotNull(print);
        // Order follows the printed elements: the empresa parameter, the connection text, then the
        // rows.
        assertEquals(List.of("Empresa Demo SAC", "sin conexion", "Arroz", "Azucar"), textos(print));
    }

    @Test
    void buscaLaPlantillaPorSuNombreEntreLasDeReportes() {
        // Only the file name counts: directory, separator style and letter case of the directory
        // are ignored and .jasper becomes .jrxml.
        assertEquals("/reportes/ListadoProductos.jrxml",
                Export.rutaPlantilla("D:\\SISTEMAS\\app-resort-v2\\Plantillas\\almacen\\ListadoProductos.jasper"));
        assertEquals("/reportes/ventasxclienteresumido.jrxml",
                Export.rutaPlantilla("D:/Sistemas/app-resort-v2/Plantillas/comprasproveedor/ventasxclienteresumido.jasper"));
        // A path already under /reportes is returned unchanged.
        assertEquals("/reportes/Factura.jrxml", Export.rutaPlantilla("/reportes/Factura.jrxml"));
    }

    /**
     * Collects the full text of every text element page by page, in element order; other elements
     * are skipped.
     */
    private static List<String> textos(JasperPrint print) {
        List<String> textos = new ArrayList<>();
        for (JRPrintPage pagina : print.getPages()) {
            for (JRPrintElement e : pagina.getElements()) {
                if (e instanceof JRPrintText t) {
                    textos.add(t.getFullText());
                }
            }
        }
        return textos;
    }
}
