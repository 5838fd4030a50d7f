/*
 * Opens the login window before each test, fills user and password and presses Ingresar on the
 * Swing thread. It then checks the static session fields, the stored password and the main window
 * that appears, or the messages given for wrong input.
 */
package Security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import database.DataSet;
import java.awt.Frame;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import util.Gutil;
import vista.VentanaPrincipal;

class frmLoginTest {

    private frmLogin login;

    @BeforeEach
    void abrir() throws Exception {
        Mensajes.limpiar();
        // USUARIO is static and set by a successful login, so it is cleared here; that way
        // assertNull in the rejection test reflects only this test.
        frmLogin.USUARIO = null;
        SwingUtilities.invokeAndWait(() -> {
            login = new frmLogin();
            login.setVisible(true);
        });
    }

    private void ingresar(String usuario, String clave) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            login.txtUsuario.setText(usuario);
            login.txtClave.setText(clave);
            login.btnIngresar.doClick();
        });
    }

    @Test
    void usuarioSembradoIngresaYAbreLaVentanaPrincipal() throws Exception {
        ingresar("admin", "admin");
        Mensajes.esperar(() -> principal() != null);
        // The login typed in lower case is kept as ADMIN.
        assertEquals("ADMIN", frmLogin.USUARIO);
        // The stored password must differ from the typed one.
        assertNotEquals("admin", new DataSet(new Gutil().paramsDatabase())
                .Consultar("select clave from seguridad.tbl_usuario where usuario = 'ADMIN'").getValueAt(0, 0));
        assertEquals("1;PRINCIPAL", frmLogin.Id_Tienda);
        assertEquals("1", frmLogin.ID_ALMACEN);
        assertEquals("20100066603", new Gutil().getRuc());
        assertTrue(principal().getJMenuBar().getMenuCount() >= 10);
        SwingUtilities.invokeAndWait(() -> principal().dispose());
    }

    @Test
    void claveErradaYUsuarioVacioSonRechazados() throws Exception {
        ingresar("ADMIN", "otra");
        Mensajes.esperar(() -> !Mensajes.TEXTOS.isEmpty());
        assertEquals("Usuario o clave incorrectos", Mensajes.TEXTOS.get(0));
        // A user of a single space counts as empty.
        ingresar(" ", "admin");
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() == 2);
        assertEquals("Ingrese el usuario", Mensajes.TEXTOS.get(1));
        assertNull(frmLogin.USUARIO);
        assertTrue(login.isDisplayable());
        SwingUtilities.invokeAndWait(() -> login.dispose());
    }

    private static VentanaPrincipal principal() {
        // Returns the first showing main window among all frames, or null, and Mensajes.esperar
        // polls it until a window appears.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof VentanaPrincipal v && v.isShowing()) {
                return v;
            }
        }
        return null;
    }
}
