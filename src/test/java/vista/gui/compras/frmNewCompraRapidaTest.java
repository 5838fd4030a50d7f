/*
 * Logs in as ADMIN, opens the quick purchase screen from the main menu and checks that it starts
 * with SOLES selected in the currency combo. It then sends Esc to the provider document box and
 * waits until the window is no longer displayable, then closes the main window.
 */
package vista.gui.compras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;

import java.awt.Component;
import java.awt.event.KeyEvent;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;

/** Compra rapida (Compras -> Compra rápida): de sus teclas solo Esc tiene codigo en la pantalla (Grabar, Nuevo, F2, F5 no). */
class frmNewCompraRapidaTest {

    @Test
    void abiertaDesdeElMenuSeCierraConEsc() throws Exception {
        Mensajes.limpiar();
        VentanaPrincipal principal = Sesion.ingresar("ADMIN", "admin");
        // The click goes through invokeLater, which leaves the test thread free to wait for the
        // new window.
        SwingUtilities.invokeLater(() -> Sesion.opcion(principal, "Compra rápida").doClick());
        frmNewCompraRapida v = Pantalla.ventana(frmNewCompraRapida.class);
        assertEquals("SOLES", campo(v, "cmbMoneda", JComboBox.class).getSelectedItem());
        Pantalla.tecla(campo(v, "txtDocProveedor", Component.class), KeyEvent.VK_ESCAPE);
        Mensajes.esperar(() -> !v.isDisplayable());
        SwingUtilities.invokeAndWait(principal::dispose);
    }
}
