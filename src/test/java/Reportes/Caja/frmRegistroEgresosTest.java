/*
 * Writes two purchases today for the same provider and product, marks only one as an expense, then
 * checks the expense register screen's grid with its totals, its Excel book and its print. Each
 * test logs in and builds a new frame.
 */
package Reportes.Caja;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import jxl.Sheet;
import jxl.Workbook;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.gui.compras.Compras;

/**
 * Comprobante de egreso de hoy: una compra grabada como la graba LogCompra y marcada egreso (ninguna pantalla del
 * programa marca todavia ese campo), y una compra comun que no sale en el registro.
 */
class frmRegistroEgresosTest {

    private static String numero;
    private frmRegistroEgresos v;

    @BeforeAll
    static void egreso() throws Exception {
        Files.createDirectories(Path.of("c:/temp"));
        // Number of the purchase marked as expense; the second, numbered "N" plus the marker,
        // stays ordinary.
        numero = "E" + Compras.MARCA;
        String[] proveedor = Compras.proveedor("EGRESOS");
        String[] producto = Compras.producto("EGRESO", false);
        // compra returns the purchase id, used to set its egreso flag.
        long id = Compras.compra(proveedor, numero, producto, 1, false);
        Compras.consulta("update compras.tbl_compras set egreso = true where id__compra = ? returning 1", id);
        // Same provider and product but not flagged, so the filter test can show it is left out.
        Compras.compra(proveedor, "N" + Compras.MARCA, producto, 1, false);
    }

    @BeforeEach
    void abrir() throws Exception {
        Sesion.ingresar();
        SwingUtilities.invokeAndWait(() -> v = new frmRegistroEgresos());
    }

    @Test
    void consultaLosEgresosDelMesConTotales() throws Exception {
        // The current year makes the query cover today's purchases.
        Pantalla.escribir(v, "txtAnio", String.valueOf(java.time.Year.now().getValue()));
        Pantalla.escribir(v, "txtFiltrar", numero);
        Pantalla.pulsar(v, "jButton4");
        JTable grilla = campo(v, "tblGrid", JTable.class);
        // Column 2 holds the purchase number.
        Mensajes.esperar(() -> grilla.getRowCount() == 1 && numero.equals(grilla.getValueAt(0, 2)));
        // Taxable 100.00 plus 18.00 tax gives 118.00.
        assertEquals("100.00", Pantalla.texto(v, "txtOpGravada"));
        assertEquals("18.00", Pantalla.texto(v, "txtImpIgv"));
        assertEquals("118.00", Pantalla.texto(v, "txtTotal"));
        // Filtering by the ordinary purchase's number must leave the grid empty.
        Pantalla.escribir(v, "txtFiltrar", "N" + Compras.MARCA);
        Pantalla.pulsar(v, "jButton4");
        Mensajes.esperar(() -> grilla.getRowCount() == 0);
    }

    @Test
    void generaElLibroExcel() throws Exception {
        long antes = System.currentTimeMillis();
        Pantalla.escribir(v, "txtAnio", String.valueOf(java.time.Year.now().getValue()));
        Pantalla.pulsar(v, "jButton6");
        // Same file name as the inventory export, so the timestamp check tells this run's book
        // from another.
        File libro = new File("c:/temp/ventas.xls");
        assertTrue(libro.lastModified() >= antes - 1000);
        Sheet hoja = Workbook.getWorkbook(libro).getSheet(0);
        int fila = hoja.findCell(numero).getRow();
        // Column 10 holds the taxable base and column 12 the total.
        assertEquals("100.00", hoja.getCell(10, fila).getContents());
        assertEquals("118.00", hoja.getCell(12, fila).getContents());
    }

    @Test
    void imprimeElRegistroEnElVisor() throws Exception {
        // Passes once the viewer appears; it is then closed.
        SwingUtilities.invokeLater(() -> campo(v, "jButton5", AbstractButton.class).doClick());
        JasperViewer visor = Pantalla.ventana(JasperViewer.class);
        SwingUtilities.invokeAndWait(visor::dispose);
    }
}
