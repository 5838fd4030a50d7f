/*
 * Checks the per-product purchase screen with one purchase of ten units, made once for the class.
 * Before each test a fresh screen gets the product chosen through elegirProducto, which the
 * credit-note product test reuses. One test queries the grid and prints it, and the other expects
 * an end date before today to be rejected.
 */
package Reportes.compras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import com.toedter.calendar.JDateChooser;
import java.awt.event.MouseEvent;
import java.sql.Date;
import java.time.LocalDate;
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

/** Las compras de hoy de un producto. */
class frmComprasporProductoTest {

    private static final String PRODUCTO = "BISAGRA CP " + Compras.MARCA;
    private static String[] proveedor;
    private frmComprasporProducto v;

    @BeforeAll
    static void compras() throws Exception {
        proveedor = Compras.proveedor("PORPROD");
        Compras.compra(proveedor, "97" + Compras.MARCA, Compras.producto("BISAGRA CP", false), 10, false);
    }

    @BeforeEach
    void abrir() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        SwingUtilities.invokeAndWait(() -> v = new frmComprasporProducto());
        elegirProducto(v, PRODUCTO);
    }

    /** Escribe el producto, espera que la lista de la pantalla lo muestre y lo elige con doble clic. */
    static void elegirProducto(Object pantalla, String nombre) throws Exception {
        Pantalla.escribir(pantalla, "txtProducto", nombre);
        JTable productos = campo(pantalla, "tblGridProducto", JTable.class);
        // Exactly one row means the typed name matches a single product, so row 0 is the one to
        // pick.
        Mensajes.esperar(() -> productos.getRowCount() == 1);
        // Selection and click run in one event-thread task, and dispatchEvent handles the click at
        // once, so the row is already selected when the click is processed.
        SwingUtilities.invokeAndWait(() -> {
            productos.setRowSelectionInterval(0, 0);
            // A clickCount of 2 at point (1,1) makes this a double click inside the table.
            productos.dispatchEvent(new MouseEvent(productos, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 1, 1, 2, false));
        });
        Mensajes.esperar(() -> Pantalla.texto(pantalla, "txtProducto").equals(nombre));
    }

    @Test
    void consultaYVistaPrevia() throws Exception {
        Pantalla.pulsar(v, "jButton4");
        JTable grilla = campo(v, "tblGrid", JTable.class);
        Mensajes.esperar(() -> grilla.getRowCount() == 1);
        // Quantity 10 at a unit price of 11.80 gives the 118.00 total.
        assertEquals("FT F9-97" + Compras.MARCA + " " + proveedor[2] + " 10.00 11.80 118.00",
                grilla.getValueAt(0, 1) + " " + grilla.getValueAt(0, 3) + " " + grilla.getValueAt(0, 4) + " "
                + grilla.getValueAt(0, 6) + " " + grilla.getValueAt(0, 7));
        // Only queued, because Impreso.textos below finds the viewer, gathers every text of every
        // page and disposes of it.
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        List<String> textos = Impreso.textos();
        assertTrue(textos.contains("COMPRAS POR PRODUCTO") && textos.contains(proveedor[2]) && textos.contains("118.00"),
                textos.toString());
    }

    @Test
    void rechazaUnaFechaFinalAnterior() throws Exception {
        SwingUtilities.invokeAndWait(() -> campo(v, "txtFechaHasta", JDateChooser.class)
                .setDate(Date.valueOf(LocalDate.now().minusDays(1))));
        Pantalla.pulsar(v, "jButton1");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("La Fecha de Fin No Puede ser Mayor a la Fecha de Inicio!"));
    }
}
