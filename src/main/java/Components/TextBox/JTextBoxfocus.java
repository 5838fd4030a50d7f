package Components.TextBox;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Caja de texto que selecciona todo su contenido al recibir el foco.
 */
public class JTextBoxfocus extends JTextField {

    public JTextBoxfocus() {
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                // despues del clic que dio el foco, que moveria el cursor
                SwingUtilities.invokeLater(JTextBoxfocus.this::selectAll);
            }
        });
    }
}
