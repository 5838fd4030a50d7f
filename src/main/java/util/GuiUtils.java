package util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Ayudas para las tablas de las pantallas.
 */
public class GuiUtils {

    /** Desplaza la tabla hasta que la fila quede visible. */
    public static void mostrarFilaTabla(JTable tabla, int fila) {
        tabla.scrollRectToVisible(tabla.getCellRect(fila, 0, true));
    }

    /**
     * Une las partes de un selector: escribir en el filtro vuelve a listar, Enter en el filtro pasa a la
     * primera fila, y Enter o doble clic en la grilla elige la fila.
     */
    public static void Selector(JTextField filtro, JTable grilla, Consumer<String> listar, Runnable seleccionar) {
        filtro.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                listar.accept(filtro.getText());
            }

            public void removeUpdate(DocumentEvent e) {
                listar.accept(filtro.getText());
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
        filtro.addActionListener(evt -> grilla.changeSelection(0, 0, false, false));
        grilla.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    seleccionar.run();
                }
            }
        });
        grilla.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    seleccionar.run();
                }
            }
        });
    }
}
