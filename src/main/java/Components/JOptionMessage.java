package Components;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Dialogo de confirmacion con un mensaje (admite HTML como &lt;br/&gt;) y los botones Aceptar y
 * Cancelar; OP_ACEPTA queda en 1 si el usuario acepto y en 0 si no.
 */
public class JOptionMessage extends JDialog {

    /** 1 si se pulso Aceptar; 0 si se pulso Cancelar o se cerro el dialogo. */
    public int OP_ACEPTA = 0;

    public JOptionMessage(Frame parent, String mensaje, String titulo, boolean modal) {
        super(parent, titulo, modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JLabel texto = new JLabel("<html>" + mensaje + "</html>", UIManager.getIcon("OptionPane.questionIcon"), JLabel.LEFT);
        texto.setIconTextGap(15);
        texto.setBorder(BorderFactory.createEmptyBorder(20, 20, 10, 20));
        JButton aceptar = new JButton("Aceptar");
        JButton cancelar = new JButton("Cancelar");
        aceptar.addActionListener(e -> cerrar(1));
        cancelar.addActionListener(e -> cerrar(0));
        JPanel botones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botones.add(aceptar);
        botones.add(cancelar);
        getContentPane().add(texto, BorderLayout.CENTER);
        getContentPane().add(botones, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(aceptar);
        setResizable(false);
    }

    private void cerrar(int opcion) {
        OP_ACEPTA = opcion;
        dispose();
    }
}
