package soporte;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Ayuda de las pruebas de pantallas: usa sus campos (aunque sean privados) como lo haria una persona,
 * les envia teclas y encuentra la ventana que una pantalla abre.
 */
public final class Pantalla {

    private Pantalla() {
    }

    /** Campo (aunque sea privado) de una pantalla. */
    public static <T> T campo(Object pantalla, String nombre, Class<T> tipo) {
        // getDeclaredField only sees the fields of that exact class, so the search climbs the
        // superclasses.
        for (Class<?> c = pantalla.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nombre);
                f.setAccessible(true);
                // A field of another type throws ClassCastException, and a null field returns
                // null.
                return tipo.cast(f.get(pantalla));
            } catch (NoSuchFieldException ex) {
                // lo declara una clase madre
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }
        throw new IllegalStateException(new NoSuchFieldException(nombre));
    }

    public static String texto(Object pantalla, String caja) {
        return campo(pantalla, caja, JTextComponent.class).getText();
    }

    public static void escribir(Object pantalla, String caja, String texto) throws Exception {
        SwingUtilities.invokeAndWait(() -> campo(pantalla, caja, JTextComponent.class).setText(texto));
    }

    /** Pulsa el boton y espera a que termine lo que hace en el hilo de Swing (los mensajes se cierran solos). */
    public static void pulsar(Object pantalla, String boton) throws Exception {
        // doClick runs the listeners on the Swing thread, so when this returns the click's
        // handling has finished; dialogs it opens are closed by Mensajes.
        SwingUtilities.invokeAndWait(() -> campo(pantalla, boton, AbstractButton.class).doClick());
    }

    /**
     * Pulsa una tecla sobre el componente (antes muestra la pestana donde esta, porque Swing solo entrega teclas
     * a lo que se ve); sin esperar, porque la tecla puede abrir un dialogo modal.
     */
    public static void tecla(Component c, int codigo) {
        SwingUtilities.invokeLater(() -> {
            // Selects the tab at every level, inner first, so a component inside nested tabbed
            // panes becomes visible.
            for (Component h = c; h.getParent() != null; h = h.getParent()) {
                if (h.getParent() instanceof JTabbedPane pestanas) {
                    pestanas.setSelectedComponent(h);
                }
            }
            // Only KEY_PRESSED is sent, with no KEY_TYPED or KEY_RELEASED, so only handlers for
            // the pressed key react.
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, codigo, KeyEvent.CHAR_UNDEFINED));
        });
    }

    /** Espera (a lo mas 20 s) a que se muestre una ventana de la clase dada y devuelve la mas reciente. */
    public static <T extends Window> T ventana(Class<T> clase) throws Exception {
        Object[] hallada = new Object[1];
        Mensajes.esperar(() -> {
            Window[] ws = Window.getWindows();
            // Scans from the end, so the last listed matching window is returned.
            for (int i = ws.length - 1; i >= 0; i--) {
                Window w = ws[i];
                if (clase.isInstance(w) && w.isShowing()) {
                    hallada[0] = w;
                    return true;
                }
            }
            return false;
        });
        // hallada was written inside invokeAndWait, so this thread sees the value.
        return clase.cast(hallada[0]);
    }

    /**
     * En un selector (grilla tblGrid y caja de filtro): espera su primera carga, escribe el filtro, espera una sola
     * fila y la elige con Enter.
     */
    public static void elegir(Window selector, String cajaFiltro, String filtro) throws Exception {
        JTable grilla = campo(selector, "tblGrid", JTable.class);
        // Without waiting for the first load, the filter could be written before the data arrives,
        // or an unfiltered single row could pass the next check.
        Mensajes.esperar(() -> grilla.getRowCount() > 0);
        escribir(selector, cajaFiltro, filtro);
        Mensajes.esperar(() -> grilla.getRowCount() == 1);
        // Enter acts on the selected row.
        SwingUtilities.invokeAndWait(() -> grilla.setRowSelectionInterval(0, 0));
        // tecla does not wait, so whatever the choice opens must be waited for by the caller.
        tecla(grilla, KeyEvent.VK_ENTER);
    }
}
