package soporte;

import Security.frmLogin;
import java.awt.Frame;
import java.util.Arrays;
import java.util.stream.IntStream;
import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import vista.VentanaPrincipal;

/**
 * Ayuda de las pruebas: ingresa al sistema como lo hace una persona en frmLogin (usuario, clave, Ingresar),
 * con lo que quedan la sesion y las listas cargadas.
 */
public final class Sesion {

    private Sesion() {
    }

    /** Ingresa como el usuario sembrado ADMIN y cierra la ventana principal que se abre. */
    public static void ingresar() throws Exception {
        VentanaPrincipal v = ingresar("ADMIN", "admin");
        // Only the main window is closed; the session and lists loaded by the login remain for the
        // tests.
        SwingUtilities.invokeAndWait(v::dispose);
    }

    /** Ingresa con el usuario y la clave dados; devuelve la ventana principal abierta (la prueba la cierra). */
    public static VentanaPrincipal ingresar(String usuario, String clave) throws Exception {
        frmLogin[] login = new frmLogin[1];
        // The form is built, filled and submitted on the Swing thread, so the login runs before
        // invokeAndWait returns.
        SwingUtilities.invokeAndWait(() -> {
            login[0] = new frmLogin();
            login[0].setVisible(true);
            Pantalla.campo(login[0], "txtUsuario", JTextComponent.class).setText(usuario);
            Pantalla.campo(login[0], "txtClave", JTextComponent.class).setText(clave);
            Pantalla.campo(login[0], "btnIngresar", AbstractButton.class).doClick();
        });
        // A failed login leaves frmLogin open, so this times out and reports the messages shown.
        Mensajes.esperar(() -> !login[0].isDisplayable() && principal() != null);
        return principal();
    }

    /** Opcion del menu de la ventana principal con el texto dado. */
    public static JMenuItem opcion(VentanaPrincipal v, String texto) {
        // Searches the top menus and one level of submenus, matching the exact text;
        // NoSuchElementException if nothing matches.
        return IntStream.range(0, v.getJMenuBar().getMenuCount()).mapToObj(v.getJMenuBar()::getMenu)
                .flatMap(m -> Arrays.stream(m.getMenuComponents()))
                .flatMap(c -> c instanceof javax.swing.JMenu s ? Arrays.stream(s.getMenuComponents()) : java.util.stream.Stream.of(c))
                .filter(c -> c instanceof JMenuItem i && i.getText().equals(texto))
                .map(JMenuItem.class::cast).findFirst().orElseThrow();
    }

    private static VentanaPrincipal principal() {
        for (Frame f : Frame.getFrames()) {
            // Returns the first showing main window found.
            if (f instanceof VentanaPrincipal v && v.isShowing()) {
                return v;
            }
        }
        return null;
    }
}
