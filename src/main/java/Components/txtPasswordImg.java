package Components;

import java.awt.Graphics;
import javax.swing.Icon;
import javax.swing.JPasswordField;

/**
 * Caja de contrasena con un icono a la izquierda y un texto de ayuda gris mientras esta vacia.
 */
public class txtPasswordImg extends JPasswordField {

    private final Icon icono;
    private final String hint;

    /**
     * @param base  caja de la que se toma la fuente
     * @param icono nombre de la imagen /resources/&lt;icono&gt;.png
     * @param hint  texto de ayuda
     */
    public txtPasswordImg(JPasswordField base, String icono, String hint) {
        setFont(base.getFont());
        this.icono = JTextFieldHint.cargarIcono(icono);
        this.hint = hint;
        JTextFieldHint.prepararCaja(this, this.icono);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        JTextFieldHint.pintar(this, g, icono, hint, false);
    }
}
