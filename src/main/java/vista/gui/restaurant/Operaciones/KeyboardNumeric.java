/*
 * Builds a touch keypad that edits a given text field in place. Digit keys and any extra keys
 * replace the current selection or insert at the caret. "←" deletes, "C" empties the field, and an
 * "OK" key is added only when a listener is passed.
 */
package vista.gui.restaurant.Operaciones;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Teclado numerico tactil que escribe en la caja dada; "OK" ejecuta la accion recibida.
 */
public class KeyboardNumeric extends JPanel {

    private final JTextField txt;

    public KeyboardNumeric(JTextField txt, String[] extras) {
        this(txt, extras, null);
    }

    public KeyboardNumeric(JTextField txt, String[] extras, ActionListener ok) {
        this.txt = txt;
        // With zero rows, GridLayout makes as many four-key rows as the keys need.
        setLayout(new GridLayout(0, 4, 2, 2));
        for (String k : new String[]{"7", "8", "9", "4", "5", "6", "1", "2", "3", "0"}) {
            add(tecla(k, e -> txt.replaceSelection(k)));
        }
        for (String k : extras) {
            add(tecla(k, e -> txt.replaceSelection(k)));
        }
        // Deletes the selection if there is one. Otherwise it removes the character left of the
        // caret, and does nothing at position 0.
        add(tecla("←", e -> Borrar()));
        add(tecla("C", e -> txt.setText("")));
        if (ok != null) {
            add(tecla("OK", ok));
        }
    }

    private void Borrar() {
        int pos = txt.getCaretPosition();
        if (txt.getSelectedText() != null) {
            txt.replaceSelection("");
        } else if (pos > 0) {
            txt.setText(txt.getText().substring(0, pos - 1) + txt.getText().substring(pos));
            // setText moves the caret, so it is put back one place left. For example, caret 3 in
            // "1234" gives "124" with the caret at 2.
            txt.setCaretPosition(pos - 1);
        }
    }

    private JButton tecla(String texto, ActionListener accion) {
        JButton b = new JButton(texto);
        b.setFont(new Font("Tahoma", Font.BOLD, 16));
        // Keys never take focus, so the field keeps its caret and selection while keys are
        // pressed.
        b.setFocusable(false);
        b.addActionListener(accion);
        return b;
    }
}
