/*
 * Shows an on-screen keyboard of 42 buttons in a ten-column grid: four rows of ten characters,
 * then a space key and a backspace key. Each button calls Escribir on a single target text field.
 * The buttons cannot take focus, so the caret and selection stay in the target field. When the
 * target is a formatted field, such as a spinner's editor, each key press tries to commit the text
 * as the field's value.
 */
package vista.gui.restaurant.Operaciones;

import java.awt.Font;
import java.awt.GridLayout;
import java.text.ParseException;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * Teclado alfanumerico tactil que escribe en una caja de texto o en el editor de un JSpinner.
 */
public class JKeyboardPane extends JPanel {

    private static final String[] FILAS = {"1234567890", "QWERTYUIOP", "ASDFGHJKLÑ", "ZXCVBNM,.-"};
    private final JTextField txt;

    public JKeyboardPane(JSpinner spinner, int op) {
        // Types into the spinner's editor text field; the editor must be a JSpinner.DefaultEditor,
        // otherwise the cast throws ClassCastException.
        this(((JSpinner.DefaultEditor) spinner.getEditor()).getTextField());
    }

    public JKeyboardPane(JTextField txt) {
        this.txt = txt;
        setLayout(new GridLayout(0, 10, 2, 2));
        for (String fila : FILAS) {
            for (char c : fila.toCharArray()) {
                add(tecla(String.valueOf(c), String.valueOf(c)));
            }
        }
        add(tecla("ESP", " "));
        // A null value marks the backspace key for Escribir.
        add(tecla("←", null));
    }

    private JButton tecla(String texto, String valor) {
        JButton b = new JButton(texto);
        b.setFont(new Font("Tahoma", Font.BOLD, 14));
        // Clicking an unfocusable button leaves focus, caret and selection in the target field.
        b.setFocusable(false);
        b.addActionListener(e -> Escribir(valor));
        return b;
    }

    private void Escribir(String valor) {
        if (valor != null) {
            txt.replaceSelection(valor);
        } else if (txt.getSelectedText() != null) {
            txt.replaceSelection("");
        } else if (txt.getCaretPosition() > 0) {
            int pos = txt.getCaretPosition();
            txt.setText(txt.getText().substring(0, pos - 1) + txt.getText().substring(pos));
            txt.setCaretPosition(pos - 1);
        }
        if (txt instanceof JFormattedTextField) {
            try {
                ((JFormattedTextField) txt).commitEdit();
            } catch (ParseException ex) {
                // el valor tecleado aun no es valido; el spinner conserva el anterior
            }
        }
    }
}
