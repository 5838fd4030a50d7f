/*
 * Collects the lot number, expiry date and note for one purchase line and returns them through
 * public fields. The constructor shows the product, quantity and any existing lot from the
 * positional list data. Aceptar requires a lot number and a date, copies the values into
 * NRO__LOTE, FECHA and OBS, and sets OP to 1 before closing. Closing with Salir or the window
 * leaves OP at 0 and those fields null.
 */
package vista.gui.compras;

import Utils.DateTime;
import java.awt.Color;
import java.util.ArrayList;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import util.Gutil;

/**
 * Lote de una linea de compra (numero, vencimiento y observacion); lo devuelve en sus campos publicos (OP = 1 si se acepto).
 */
public class frmNewLoteCompras extends javax.swing.JDialog {

    /**
     * 1 only after Aceptar succeeds; the caller should read the other fields only then.
     */
    public int OP;
    public String NRO__LOTE;
    public String FECHA;
    public String OBS;
    public int ID__ESTADO = 1;

    Gutil format = new Gutil();

    public frmNewLoteCompras(java.awt.Frame parent, boolean modal, ArrayList<?> data) {
        super(parent, modal);
        initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        format.MetroButton(pnlBotones);
        // data holds code and name at 0 and 1, quantity at 2 and the current lot at 3.
        txtProducto.setText(data.get(0) + " - " + data.get(1));
        txtCantidad.setText(String.valueOf(data.get(2)));
        String lote = data.get(3) == null ? "" : data.get(3).toString().trim();
        // A null lot or a lone dash counts as no lot, so the field starts empty rather than
        // showing the dash.
        txtLote.setText(lote.equals("-") ? "" : lote);
    }

    private void Aceptar() {
        // Checks run in order and stop at the first gap; only the lot field gets focus back.
        if (Gutil.isBlank(txtLote.getText())) {
            JOptionPane.showMessageDialog(rootPane, "Ingrese el numero de lote", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtLote.requestFocus();
            return;
        }
        if (txtFecVencimiento.getDate() == null) {
            JOptionPane.showMessageDialog(rootPane, "Ingrese la fecha de vencimiento del lote", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        NRO__LOTE = txtLote.getText().trim();
        // Converted with DateTime.getDate(), so the stored text follows that class rather than the
        // chooser's dd/MM/yyyy display.
        FECHA = new DateTime(txtFecVencimiento.getDate()).getDate();
        // The observation is optional and is stored trimmed, possibly empty.
        OBS = txtObservacion.getText().trim();
        OP = 1;
        setVisible(false);
        dispose();
    }

    /**
     * Two-column label and field grid; product and quantity are read-only, leaving lot, expiry and
     * observation to the user.
     */
    private void initComponents() {
        pnlDatos = new javax.swing.JPanel();
        txtProducto = new javax.swing.JTextField();
        txtCantidad = new javax.swing.JTextField();
        txtLote = new javax.swing.JTextField();
        txtFecVencimiento = new com.toedter.calendar.JDateChooser();
        txtObservacion = new javax.swing.JTextField();
        pnlBotones = new javax.swing.JPanel();
        btnAceptar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Lote de compra");

        pnlDatos.setLayout(new java.awt.GridLayout(0, 2, 5, 5));
        pnlDatos.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        txtProducto.setEditable(false);
        txtCantidad.setEditable(false);
        txtFecVencimiento.setDateFormatString("dd/MM/yyyy");
        pnlDatos.add(new javax.swing.JLabel("Producto"));
        pnlDatos.add(txtProducto);
        pnlDatos.add(new javax.swing.JLabel("Cantidad"));
        pnlDatos.add(txtCantidad);
        pnlDatos.add(new javax.swing.JLabel("Nro. de lote"));
        pnlDatos.add(txtLote);
        pnlDatos.add(new javax.swing.JLabel("Fecha de vencimiento"));
        pnlDatos.add(txtFecVencimiento);
        pnlDatos.add(new javax.swing.JLabel("Observacion"));
        pnlDatos.add(txtObservacion);
        getContentPane().add(pnlDatos, java.awt.BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new java.awt.Dimension(190, 40));
        pnlBotones.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png")));
        btnAceptar.setText("Aceptar");
        btnAceptar.addActionListener(evt -> Aceptar());
        pnlBotones.add(btnAceptar);
        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png")));
        btnSalir.setText("Salir");
        btnSalir.addActionListener(evt -> {
            setVisible(false);
            dispose();
        });
        pnlBotones.add(btnSalir);
        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);
        setPreferredSize(new java.awt.Dimension(460, 260));
        pack();
    }

    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlDatos;
    private com.toedter.calendar.JDateChooser txtFecVencimiento;
    private javax.swing.JTextField txtCantidad;
    private javax.swing.JTextField txtLote;
    private javax.swing.JTextField txtObservacion;
    private javax.swing.JTextField txtProducto;
}
