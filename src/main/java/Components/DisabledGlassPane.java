package Components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Glass pane que cubre la ventana con una capa translucida y un mensaje, bloqueando raton y teclado.
 */
public class DisabledGlassPane extends JComponent {

    private final JLabel mensaje = new JLabel();

    public DisabledGlassPane() {
        setOpaque(false);
        setBackground(new Color(128, 128, 128, 110));
        setLayout(new GridBagLayout());
        mensaje.setOpaque(true);
        mensaje.setBackground(Color.WHITE);
        mensaje.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(new Color(153, 153, 153)),
                BorderFactory.createEmptyBorder(10, 20, 10, 20)));
        add(mensaje);
        // los oyentes vacios consumen los eventos para que no lleguen a la ventana
        addMouseListener(new MouseAdapter() { });
        addMouseMotionListener(new MouseMotionAdapter() { });
        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                e.consume();
            }

            @Override
            public void keyReleased(KeyEvent e) {
                e.consume();
            }

            @Override
            public void keyTyped(KeyEvent e) {
                e.consume();
            }
        });
        setFocusTraversalKeysEnabled(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }

    /** Muestra la capa con el mensaje (sin mensaje si es vacio) y toma el foco. */
    public void activate(String texto) {
        mensaje.setText(texto);
        mensaje.setVisible(texto != null && !texto.isEmpty());
        setVisible(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        requestFocusInWindow();
    }

    /** Oculta la capa y devuelve el control a la ventana. */
    public void deactivate() {
        setCursor(null);
        setVisible(false);
    }
}
