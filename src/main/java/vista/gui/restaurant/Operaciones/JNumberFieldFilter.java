package vista.gui.restaurant.Operaciones;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Documento de una caja de importe: guarda solo digitos y un punto decimal (descarta el separador de miles).
 */
public class JNumberFieldFilter extends PlainDocument {

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        boolean punto = getText(0, getLength()).contains(".");
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            if (Character.isDigit(c) || (c == '.' && !punto)) {
                punto |= c == '.';
                sb.append(c);
            }
        }
        super.insertString(offs, sb.toString(), a);
    }
}
