package vista.gui.restaurant.Operaciones;

import java.awt.GridLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/** Operaciones del TPV; frmTPVRestaurante reconoce cada boton por su nombre y le pone su accion. */
public class pnlOpcionesTpv extends JPanel {

    public pnlOpcionesTpv() {
        super(new GridLayout(2, 3, 4, 4));
        String[][] botones = {{"btnCambiaMesa", "Cambiar mesa"}, {"btnJuntarMesas", "Juntar mesas"},
            {"btnDividirCuenta", "Dividir cuenta"}, {"btnPreventa", "Comandas"}, {"btnIMpFactura", "Reimprimir"},
            {"btnExit", "Cerrar"}};
        for (String[] b : botones) {
            JButton btn = new JButton("<html><center>" + b[1] + "</center></html>");
            btn.setName(b[0]);
            add(btn);
        }
    }
}
