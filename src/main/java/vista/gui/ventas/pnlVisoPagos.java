package vista.gui.ventas;

// Panel que frmNewVisorPagosTouch pone en un menu emergente que no muestra; sin contenido propio.
public class pnlVisoPagos extends javax.swing.JPanel {
}
