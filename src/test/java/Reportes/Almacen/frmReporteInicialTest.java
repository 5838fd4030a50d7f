/*
 * Records an initial inventory count of 12 units at 2.50 for a new product in warehouse 1, then
 * checks the initial inventory report screen three ways: the valued grid, the Excel export and the
 * printed detailed and summary reports. A new frame is built before each test; the count is
 * written once.
 */
package Reportes.Almacen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import Components.Ireport.JasperView;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import jxl.Sheet;
import jxl.Workbook;
import net.sf.jasperreports.engine.JRPrintText;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import sysgrif.ident.almacen.IdAlmacen;
import sysgrif.logic.almacen.LogAlmacen;
import util.Gutil;
import vista.gui.compras.Compras;

/** Producto contado en el inventario inicial (12 a 2.50, como lo registra el conteo de inventario) del almacen 1. */
class frmReporteInicialTest {

    private static String[] producto;
    private frmReporteInicial v;

    @BeforeAll
    static void conteo() throws Exception {
        // The export writes its book under c:/temp.
        Files.createDirectories(Path.of("c:/temp"));
        Sesion.ingresar();
        // producto[0] is the product id and producto[1] its unit of measure id, parsed to int
        // below.
        producto = Compras.producto("INICIAL", false);
        // Inventory 1, warehouse 1, comprobante 32: 12 counted at 2.5 over a system quantity of
        // zero, affecting stock and marked as initial.
        IdAlmacen a = new IdAlmacen();
        a.setId_inventario(1);
        a.setId_almacen(1);
        a.setId_comprobante(32);
        a.setSerie("0001");
        a.setNumero("0000001");
        a.setId_producto(producto[0]);
        a.setId_unimed(Integer.parseInt(producto[1]));
        a.setCantidad(new BigDecimal("12"));
        a.setCostoPromedio(new BigDecimal("2.5"));
        a.setCantidad_sistema(BigDecimal.ZERO);
        a.setCantfectastock(true);
        a.setInv_inicial(true);
        a.setId_usuario("1");
        // The first element of the result must be "Ok", or the setup fails.
        assertEquals("Ok", new LogAlmacen(new Gutil().paramsDatabase()).ActualizarItemsInventario(a)[0]);
    }

    @BeforeEach
    void abrir() throws Exception {
        SwingUtilities.invokeAndWait(() -> v = new frmReporteInicial());
    }

    @Test
    void consultaElInventarioInicialValorizadoDelAlmacen() throws Exception {
        // jButton3 runs the query; the row is found by the product code in column 0.
        Pantalla.pulsar(v, "jButton3");
        JTable grilla = campo(v, "tblGrid", JTable.class);
        String codigo = "T9INICIAL" + Compras.MARCA;
        Mensajes.esperar(() -> fila(grilla, codigo) >= 0);
        int f = fila(grilla, codigo);
        // Quantity 12.00 and cost 2.50 give the value 12 × 2.50 = 30.00.
        assertEquals("12.00", grilla.getValueAt(f, 3));
        assertEquals("2.50", grilla.getValueAt(f, 4));
        assertEquals("30.00", grilla.getValueAt(f, 5));
    }

    @Test
    void exportaElStockFisicoAExcel() throws Exception {
        long antes = System.currentTimeMillis();
        Pantalla.pulsar(v, "jButton2");
        File libro = new File("c:/temp/ventas.xls");
        // A timestamp no older than one second before the click shows the book was written by this
        // export, not left from an earlier run.
        assertTrue(libro.lastModified() >= antes - 1000);
        Sheet hoja = Workbook.getWorkbook(libro).getSheet(0);
        int fila = hoja.findCell("T9INICIAL" + Compras.MARCA).getRow();
        // Column 4 holds quantity and unit together.
        assertEquals("12 UND", hoja.getCell(4, fila).getContents());
    }

    @Test
    void imprimeElDetalladoYElResumido() throws Exception {
        // Both layouts are printed from the same frame, one after the other.
        for (boolean detallado : new boolean[]{true, false}) {
            SwingUtilities.invokeAndWait(() -> campo(v, detallado ? "rdbDetallado" : "rdbResumido", AbstractButton.class).setSelected(true));
            // invokeLater so the viewer can open while the test waits for it.
            SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
            JasperView visor = Pantalla.ventana(JasperView.class);
            List<String> textos = visor.getPrint().getPages().stream().flatMap(p -> p.getElements().stream())
                    .filter(JRPrintText.class::isInstance).map(e -> ((JRPrintText) e).getFullText()).toList();
            // Closed before asserting, so a failure leaves no viewer open.
            SwingUtilities.invokeAndWait(visor::dispose);
            assertTrue(textos.contains("INICIAL " + Compras.MARCA), textos.toString());
            // Only the detailed layout shows the value 30.00; the summary shows the quantity 12
            // UND.
            assertTrue(textos.contains(detallado ? "30.00" : "12 UND"), textos.toString());
        }
    }

    /**
     * Index of the first row whose column 0 equals the code, or -1 when none does.
     */
    private static int fila(JTable t, String codigo) {
        for (int i = 0; i < t.getRowCount(); i++) {
            if (codigo.equals(t.getValueAt(i, 0))) {
                return i;
            }
        }
        return -1;
    }
}
