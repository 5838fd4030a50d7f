package Components;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.net.URL;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTextField;

/**
 * Caja de texto con un icono a la izquierda y un texto de ayuda gris mientras esta vacia.
 */
public class JTextFieldHint extends JTextField {

    private static final Color COLOR_HINT = new Color(160, 160, 160);

    private final Icon icono;
    private final String hint;
    private final boolean hintConFoco;

    /**
     * @param base   caja de la que se toma la fuente
     * @param icono  nombre de la imagen /resources/&lt;icono&gt;.png ("" sin icono)
     * @param hint   texto de ayuda
     */
    public JTextFieldHint(JTextField base, String icono, String hint) {
        this(base, icono, hint, 0);
    }

    /**
     * @param modo 1: el hint sigue visible con el foco mientras la caja este vacia;
     *             otro valor: el hint se oculta al recibir el foco
     */
    public JTextFieldHint(JTextField base, String icono, String hint, int modo) {
        setFont(base.getFont());
        this.icono = cargarIcono(icono);
        this.hint = hint;
        this.hintConFoco = modo == 1;
        prepararCaja(this, this.icono);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        pintar(this, g, icono, hint, hintConFoco);
    }

    /** Imagen /resources/&lt;nombre&gt;.png, o null si no hay nombre o no existe. */
    static Icon cargarIcono(String nombre) {
        if (nombre == null || nombre.isEmpty()) {
            return null;
        }
        URL url = JTextFieldHint.class.getResource("/resources/" + nombre + ".png");
        return url == null ? null : new ImageIcon(url);
    }

    /** Deja sitio al icono y repinta el hint al cambiar el foco. */
    static void prepararCaja(JTextField caja, Icon icono) {
        if (icono != null) {
            Insets m = caja.getMargin();
            caja.setMargin(new Insets(m.top, m.left + icono.getIconWidth() + 4, m.bottom, m.right));
        }
        caja.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                caja.repaint();
            }

            @Override
            public void focusLost(FocusEvent e) {
                caja.repaint();
            }
        });
    }

    /** Pinta el icono a la izquierda y el hint si la caja esta vacia. */
    static void pintar(JTextField caja, Graphics g, Icon icono, String hint, boolean hintConFoco) {
        Insets in = caja.getInsets();
        if (icono != null) {
            int x = in.left - icono.getIconWidth() - 2;
            icono.paintIcon(caja, g, Math.max(x, 2), (caja.getHeight() - icono.getIconHeight()) / 2);
        }
        if (hint != null && caja.getDocument().getLength() == 0 && (hintConFoco || !caja.hasFocus())) {
            g.setColor(COLOR_HINT);
            g.setFont(caja.getFont());
            FontMetrics fm = g.getFontMetrics();
            int y = (caja.getHeight() - fm.getHeight()) / 2 + fm.getAscent();
            g.drawString(hint, in.left, y);
        }
    }
}
