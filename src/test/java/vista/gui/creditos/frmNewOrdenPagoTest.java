/*
 * Drives the payment-order screen opened from the main menu, without saving. Before each test it
 * inserts a provider whose document is "20", the run's MARCA and "77", logs in as ADMIN and clicks
 * the menu option. After each test it disposes every window except the login frame. One test finds
 * the provider by document with Enter and again through the F1 selector. The other adds a concept
 * line from the selector, changes its code in the grid and removes it.
 */
package vista.gui.creditos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static vista.gui.creditos.Cuotas.valor;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;
import vista.gui.listados.frmListarProveedores;
import vista.gui.listados.frmListconceptos;

/** Orden de pago (sin grabar: la pantalla no lo ofrece): proveedor por documento o selector y lineas de conceptos. */
class frmNewOrdenPagoTest {

    private VentanaPrincipal principal;
    private frmNewOrdenPago f;
    private String[] proveedor;

    @BeforeEach
    void abrir() throws Exception {
        String doc = "20" + Cuotas.MARCA + "77";
        Object id = valor("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, cliente_proveedor) values (1, ?, ?, false)"
                + " returning id_persona", doc, "PROVEEDOR PAGOS " + Cuotas.MARCA);
        proveedor = new String[]{id.toString(), doc, "PROVEEDOR PAGOS " + Cuotas.MARCA};
        principal = Sesion.ingresar("ADMIN", "admin");
        Mensajes.limpiar();
        // invokeLater keeps the test thread free in case the click opens a modal window;
        // Pantalla.ventana then waits for the form.
        SwingUtilities.invokeLater(() -> Sesion.opcion(principal, "Órdenes de pago").doClick());
        f = Pantalla.ventana(frmNewOrdenPago.class);
    }

    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                // Only the login frame stays; every other displayable window is disposed so no
                // dialog carries over into the next test.
                if (w.isDisplayable() && !(w instanceof javax.swing.JFrame jf && jf.getClass().getSimpleName().equals("frmLogin"))) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    void elProveedorSeBuscaPorSuDocumentoOEnElSelector() throws Exception {
        Pantalla.escribir(f, "txtDocProveedor", proveedor[1]);
        Pantalla.tecla(campo(f, "txtDocProveedor", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> Pantalla.texto(f, "txtNombre").equals(proveedor[2]));
        // The form keeps the provider id as a String, which should match the inserted id.
        assertEquals(proveedor[0], campo(f, "Id_proveedor", String.class));
        // Both fields are cleared first, so the later wait proves that the selector filled them in
        // again.
        Pantalla.escribir(f, "txtDocProveedor", "");
        Pantalla.escribir(f, "txtNombre", "");
        Pantalla.tecla(campo(f, "txtDocProveedor", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmListarProveedores.class), "txtFiltrar", proveedor[1]);
        Mensajes.esperar(() -> Pantalla.texto(f, "txtDocProveedor").equals(proveedor[1])
                && Pantalla.texto(f, "txtNombre").equals(proveedor[2]));
    }

    @Test
    void lasLineasSonConceptosQueSeAgreganCambianYQuitan() throws Exception {
        JTable grid = campo(f, "tblGridDetalle", JTable.class);
        // The click opens the concept selector, so it runs with invokeLater while the test fills
        // that selector.
        SwingUtilities.invokeLater(() -> campo(f, "btnAgregar", AbstractButton.class).doClick());
        Pantalla.elegir(Pantalla.ventana(frmListconceptos.class), "txtFiltrar", "6607");
        Mensajes.esperar(() -> grid.getRowCount() == 1);
        assertEquals("6607", grid.getValueAt(0, 1));
        // The code is typed through the cell editor, and stopping the edit commits it; the
        // description in column 2 should then change to INGRESOS DIVERSOS.
        SwingUtilities.invokeAndWait(() -> {
            grid.changeSelection(0, 1, false, false);
            grid.editCellAt(0, 1);
            ((JTextComponent) grid.getEditorComponent()).setText("040");
            grid.getCellEditor().stopCellEditing();
        });
        Mensajes.esperar(() -> "INGRESOS DIVERSOS".equals(grid.getValueAt(0, 2)));
        // Quitar removes the selected row, so row 0 must be selected first.
        SwingUtilities.invokeAndWait(() -> grid.setRowSelectionInterval(0, 0));
        Pantalla.pulsar(f, "btnQuitar");
        assertEquals(0, grid.getRowCount());
    }
}
