/*
 * Buys one product from one supplier twice, 10 and then 4 units, sells 2 units of it today, and
 * checks the purchase price history screen. Before each test, abrir opens a fresh window limited
 * to one transaction, presses Enter in the code box so the product selector opens, and picks the
 * product by name. The tests then read the grid, switch to sales, list purchases by typed code, or
 * export to Excel in c:/temp. fila renders the first grid row as one string for comparison.
 */
package Reportes.compras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import jxl.Sheet;
import jxl.Workbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.gui.compras.Compras;
import vista.gui.listados.frmListadoProductos;

/** Dos compras y una venta de hoy de un producto: la ultima compra, la venta y su Excel. */
class frmHistoricoPrecionCompraTest {

    /**
     * Product name made unique per run with Compras.MARCA; it is used to pick the product in the
     * selector and to check the description.
     */
    private static final String PRODUCTO = "PERNO HP " + Compras.MARCA;
    private static String[] proveedor;
    private frmHistoricoPrecionCompra v;

    @BeforeAll
    static void compras() throws Exception {
        Files.createDirectories(Path.of("c:/temp"));
        proveedor = Compras.proveedor("HISTPRE");
        String[] producto = Compras.producto("PERNO HP", false);
        Compras.compra(proveedor, "93" + Compras.MARCA, producto, 10, false);
        Compras.compra(proveedor, "94" + Compras.MARCA, producto, 4, false);
        // Inserts the sale header directly, with series V9, the current time, the supplier's id as
        // client and 50 plus 9 tax for a total of 59; it returns the new id for the detail line.
        Object venta = Compras.valor("insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion,"
                + " numdoc_facturacion, fecha_venta, id_cliente, id_moneda, id_tipoventa, valor_venta, imp_igv, imp_total)"
                + " values (1, 1, 1, 'V9', ?, now(), ?, 1, 1, 50, 9, 59) returning id_facturacion", Compras.MARCA, proveedor[0]);
        // One line of 2 units at 29.5, so the sales view must show 2.0000 and S/ 29.5000.
        Compras.consulta("insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_producto, descripcion, cantidad,"
                + " precio, subtotal, porc_igv, imp_igv, importe) values (?, 1, 1, ?, ?, 2, 29.5, 50, 18, 9, 59) returning 1",
                venta, producto[0], PRODUCTO);
    }

    @BeforeEach
    void abrir() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        SwingUtilities.invokeAndWait(() -> {
            v = new frmHistoricoPrecionCompra();
            // With one transaction only the latest purchase, document 94, is expected in the grid.
            campo(v, "txtNroTransacciones", JSpinner.class).setValue(1);
        });
        JTextField codigo = campo(v, "txtCodigo", JTextField.class);
        // Enter opens the product selector, which the next line answers by choosing the product.
        enter(codigo);
        Pantalla.elegir(Pantalla.ventana(frmListadoProductos.class), "txtFiltrar", PRODUCTO);
    }

    @Test
    void ultimaCompraYUltimaVenta() throws Exception {
        JTable grilla = campo(v, "tblGrid", JTable.class);
        Mensajes.esperar(() -> grilla.getRowCount() == 1);
        // The latest purchase row must show the document, the text at proveedor[2], 4 units and a
        // total of 118.00.
        assertEquals("FT F9-94" + Compras.MARCA + " " + proveedor[2] + " 4.0000 S/ 118.00", fila(grilla));
        Pantalla.pulsar(v, "rdbVenta");
        Mensajes.esperar(() -> grilla.getRowCount() == 1 && grilla.getValueAt(0, 1).toString().startsWith("FT V9-"));
        assertEquals("FT V9-" + Compras.MARCA + " " + proveedor[2] + " 2.0000 S/ 29.5000", fila(grilla));
    }

    @Test
    void elCodigoDeBarrasEscritoConEnterListaSusCompras() throws Exception {
        JTable grilla = campo(v, "tblGrid", JTable.class);
        Mensajes.esperar(() -> grilla.getRowCount() == 1);
        JTextField codigo = campo(v, "txtCodigo", JTextField.class);
        SwingUtilities.invokeAndWait(() -> {
            // Raising the count to 2 and typing the code T9PERNO HP plus MARCA must list both
            // purchases without the selector and fill the description.
            campo(v, "txtNroTransacciones", JSpinner.class).setValue(2);
            codigo.setText("T9PERNO HP" + Compras.MARCA);
        });
        enter(codigo);
        Mensajes.esperar(() -> grilla.getRowCount() == 2);
        assertEquals(PRODUCTO, Pantalla.texto(v, "txtDescripcion"));
    }

    @Test
    void exportaLaListaAExcel() throws Exception {
        // A new window with no rows must refuse to export and show the no-records message; this
        // window is not v.
        SwingUtilities.invokeAndWait(() -> campo(new frmHistoricoPrecionCompra(), "jButton2", AbstractButton.class).doClick());
        assertEquals(List.of("No existe ningun registro"), Mensajes.TEXTOS);
        JTable grilla = campo(v, "tblGrid", JTable.class);
        Mensajes.esperar(() -> grilla.getRowCount() == 1);
        long antes = System.currentTimeMillis();
        Pantalla.pulsar(v, "jButton2");
        // The book name carries a variable suffix after RegistroCompras_, so the most recently
        // modified match is taken as the one just written.
        File libro = Arrays.stream(new File("c:/temp").listFiles((d, n) -> n.startsWith("RegistroCompras_")))
                .max(Comparator.comparingLong(File::lastModified)).orElseThrow();
        assertTrue(libro.lastModified() >= antes - 1000);
        Sheet hoja = Workbook.getWorkbook(libro).getSheet(0);
        // Row 5 of the sheet holds the single purchase: document in column 3, the proveedor[2]
        // text in column 4 and the total in column 8.
        assertEquals("FT F9-94" + Compras.MARCA, hoja.getCell(3, 5).getContents());
        assertEquals(proveedor[2], hoja.getCell(4, 5).getContents());
        assertEquals("118.00", hoja.getCell(8, 5).getContents());
    }

    /** Enter en la caja del codigo, despues del evento en curso (puede abrir el selector modal de productos). */
    private static void enter(JTextField codigo) {
        SwingUtilities.invokeLater(() -> {
            KeyEvent enter = new KeyEvent(codigo, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
            // Calls each key listener directly instead of posting the event, so they run whether
            // or not the box has keyboard focus.
            for (java.awt.event.KeyListener l : codigo.getKeyListeners()) {
                l.keyPressed(enter);
            }
        });
    }

    /**
     * Columns 1, 2, 3, 5 and 6 of the first row joined with single spaces, in the order the
     * assertions spell them.
     */
    private static String fila(JTable grilla) {
        return grilla.getValueAt(0, 1) + " " + grilla.getValueAt(0, 2) + " " + grilla.getValueAt(0, 3) + " "
                + grilla.getValueAt(0, 5) + " " + grilla.getValueAt(0, 6);
    }
}
