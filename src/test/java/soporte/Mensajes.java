package soporte;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Ayuda de las pruebas: cierra los mensajes (JOptionPane) que muestra una pantalla, guarda su texto,
 * y espera a que termine el trabajo de la pantalla.
 */
public final class Mensajes {

    /** Textos de los mensajes cerrados, en orden. */
    public static final List<String> TEXTOS = new CopyOnWriteArrayList<>();
    /** Opcion con que se responde a los mensajes (la de confirmar, por defecto). */
    public static volatile int respuesta = JOptionPane.YES_OPTION;
    /** Texto con que se responde a los mensajes que piden un dato (null: se cancelan). */
    public static volatile String entrada;

    static {
        // Started when the class loads, so from the first use of Mensajes every dialog in the JVM
        // is closed, every 50 ms.
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50);
                    // invokeAndWait reads and closes the dialogs on the Swing thread; a modal
                    // dialog keeps that thread pumping events, so this still runs while the dialog
                    // blocks its caller.
                    SwingUtilities.invokeAndWait(Mensajes::cerrar);
                } catch (Exception ex) {
                    // Any exception ends the loop, and no dialog is closed after that.
                    return;
                }
            }
        }, "cierra-mensajes");
        t.setDaemon(true);
        t.start();
    }

    private Mensajes() {
    }

    private static void cerrar() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog d && d.isShowing() && d.getContentPane().getComponentCount() > 0
                    && d.getContentPane().getComponent(0) instanceof JOptionPane p) {
                // When the message is an array, only its first element is kept.
                TEXTOS.add(String.valueOf(p.getMessage() instanceof Object[] a ? a[0] : p.getMessage()));
                if (p.getWantsInput() && entrada != null) {
                    p.setInputValue(entrada);
                }
                // If the dialog has its own options, the first one is chosen and respuesta is not
                // used; setting the value closes the dialog.
                p.setValue(p.getOptions() == null ? respuesta : p.getOptions()[0]);
            }
        }
    }

    /** Empieza una prueba: olvida los mensajes anteriores. */
    public static void limpiar() {
        TEXTOS.clear();
        respuesta = JOptionPane.YES_OPTION;
        entrada = null;
    }

    /** Espera (a lo mas 20 s) a que se cumpla la condicion, leida en el hilo de Swing. */
    public static void esperar(BooleanSupplier condicion) throws Exception {
        long fin = System.currentTimeMillis() + 20000;
        // An array, so the lambda running on the Swing thread can hand the result back.
        boolean[] ok = {false};
        while (System.currentTimeMillis() < fin) {
            SwingUtilities.invokeAndWait(() -> ok[0] = condicion.getAsBoolean());
            if (ok[0]) {
                return;
            }
            Thread.sleep(50);
        }
        // The messages seen so far usually show why the screen got stuck.
        throw new AssertionError("No se cumplio la condicion esperada; mensajes: " + TEXTOS);
    }
}
