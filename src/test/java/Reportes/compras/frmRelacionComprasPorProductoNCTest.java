/*
 * Records one purchase of 10 units of a product and a supplier credit note against it with a
 * 1-unit line of that product. It then checks the screen that relates purchases by product to
 * their credit notes. Each test opens a fresh window with the product already chosen through the
 * helper shared with frmComprasporProductoTest. The tests query the grid and preview the report,
 * filter by note document, and close the screen.
 */
package Reportes.compras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.gui.compras.Compras;

/** Una compra de hoy de un producto y la nota de credito del proveedor que descuenta parte de ese producto. */
class frmRelacionComprasPorProductoNCTest {

    private static final String PRODUCTO = "CANDADO NC " + Compras.MARCA;
    private frmRelacionComprasPorProductoNC v;

    @BeforeAll
    static void compras() throws Exception {
        String[] proveedor = Compras.proveedor("CONNOTA");
        String[] producto = Compras.producto("CANDADO NC", false);
        Compras.compra(proveedor, "98" + Compras.MARCA, producto, 10, false);
        // The note comes from the helper in frmRegistrocomprasTest and refers to purchase F9-98
        // plus MARCA; its id links the detail row inserted next.
        long nota = frmRegistrocomprasTest.notaDeCredito(proveedor, "99" + Compras.MARCA, "F9-98" + Compras.MARCA);
        // One unit of the same product at 11.8 with tax included, 10 before tax and 1.8 tax.
        Compras.consulta("insert into compras.tbl_detcompras (id__compra, item, id_producto, id_almacen, id_unidad, cantidad,"
                + " imp_incluido, valor_venta, imp_total, imp_igv, precio) values (?, 1, ?, 1, ?, 1, 11.8, 10, 10, 1.8, 11.8)"
                + " returning 1", nota, producto[0], Integer.valueOf(producto[1]));
    }

    @BeforeEach
    void abrir() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        SwingUtilities.invokeAndWait(() -> v = new frmRelacionComprasPorProductoNC());
        frmComprasporProductoTest.elegirProducto(v, PRODUCTO);
    }

    @Test
    void consultaYVistaPrevia() throws Exception {
        Pantalla.pulsar(v, "jButton4");
        JTable grilla = campo(v, "tblGrid", JTable.class);
        Mensajes.esperar(() -> grilla.getRowCount() == 1);
        String fila = "";
        // Builds the first row from columns 0 to 6, skipping column 2, with each value followed by
        // a space, hence the trailing space in the expected text.
        for (int c = 0; c < 7; c++) {
            fila += (c == 2 ? "" : grilla.getValueAt(0, c) + " ");
        }
        assertEquals("FT F9-98" + Compras.MARCA + " NC F9-99" + Compras.MARCA + " 10.00 11.80 11.80 10.62 ", fila);
        // Preview goes through invokeLater so Impreso.textos can wait for the printed output while
        // the click runs.
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        List<String> textos = Impreso.textos();
        assertTrue(textos.contains("NC F9-99" + Compras.MARCA) && textos.contains("10.62"), textos.toString());
    }

    @Test
    void elFiltroDejaSoloLasComprasQueLoContienen() throws Exception {
        Pantalla.pulsar(v, "jButton4");
        JTable grilla = campo(v, "tblGrid", JTable.class);
        Mensajes.esperar(() -> grilla.getRowCount() == 1);
        // A note number that matches nothing must empty the grid, and the real number must bring
        // the row back.
        Pantalla.escribir(v, "txtFiltro", "NC F9-00");
        Mensajes.esperar(() -> grilla.getRowCount() == 0);
        Pantalla.escribir(v, "txtFiltro", "NC F9-99" + Compras.MARCA);
        Mensajes.esperar(() -> grilla.getRowCount() == 1);
    }

    @Test
    void salirCierraLaPantalla() throws Exception {
        Pantalla.pulsar(v, "jButton3");
        assertTrue(v.isClosed());
    }
}
