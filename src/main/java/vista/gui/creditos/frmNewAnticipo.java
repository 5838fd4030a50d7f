/*
 * Records a customer advance payment from a modal dialog. The customer is picked through
 * frmListarClientes, either with the Buscar button or with F1 in the read-only customer field. The
 * currency comes from the LMoneda combo model and the amount from txtImporte. Grabar checks both,
 * builds an IdFacturacion and saves it on a SwingWorker. On an "Ok" result it sets op to 1 and
 * closes, so the caller can test op once the dialog returns.
 */
package vista.gui.creditos;

import Common.LMoneda;
import Components.ComboBox.ComboBoxModel;
import Security.frmLogin;
import java.math.BigDecimal;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import util.Gutil;
import vista.gui.listados.frmListarClientes;

/**
 * Anticipo de un cliente: cliente (F1 o Buscar), moneda e importe; al grabar queda con saldo para aplicarlo a ventas.
 */
public class frmNewAnticipo extends javax.swing.JDialog {

    /**
     * Result flag for the caller: it stays 0 unless the save returns "Ok", and is set to 1 just
     * before the dialog is disposed.
     */
    public int op;
    /**
     * Stays null until BuscarCliente gets an accepted row, and Grabar will not save while it is
     * null. A cancelled search keeps the previous customer.
     */
    private String Id_Cliente;
    private ComboBoxModel cboMoneda;
    Gutil format = new Gutil();

    public frmNewAnticipo(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The same model object is kept in cboMoneda so Grabar can read the selected value as the
        // currency id.
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
    }

    private void BuscarCliente() {
        // Opened as modal, so setVisible blocks until the list closes and its public fields can
        // then be read.
        frmListarClientes f = new frmListarClientes(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        // Only op == 1 means a row was accepted. Closing the list any other way leaves Id_Cliente
        // and the shown text unchanged.
        if (f.op == 1) {
            Id_Cliente = f.Id_Cliente;
            txtCliente.setText(f.doc_cliente + " - " + f.cliente);
        }
    }

    private void Grabar() {
        BigDecimal importe;
        try {
            importe = new BigDecimal(format.QuitarFormatNumer(txtImporte.getText().trim()));
        } catch (NumberFormatException ex) {
            // Text that new BigDecimal cannot parse falls to zero here, and the amount check below
            // then rejects it. For example "abc" becomes 0 and the user gets the warning.
            importe = BigDecimal.ZERO;
        }
        // The customer is checked before the amount, so only one warning shows per attempt.
        if (Id_Cliente == null) {
            JOptionPane.showMessageDialog(this, "Seleccione el cliente", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // signum() <= 0 rejects both zero and negative amounts, for example 0.00 or -5.
        if (importe.signum() <= 0) {
            JOptionPane.showMessageDialog(this, "Ingrese el importe del anticipo", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        IdFacturacion IdF = new IdFacturacion();
        IdF.setId_sucursal(Integer.valueOf(format.getIdTienda()));
        IdF.setId_cliente(Id_Cliente);
        IdF.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
        IdF.setImp_total(importe);
        IdF.setId_usuario(frmLogin.Id_Usuario);
        // Disabled while the save runs so a second click cannot start another save. done() enables
        // it again whatever the outcome.
        btnGrabar.setEnabled(false);
        new SwingWorker<Object[], Object>() {
            @Override
            protected Object[] doInBackground() {
                // Runs off the event thread. In the returned array, element 0 is "Ok" on success
                // and element 1 is the number given to the advance; otherwise element 0 is the
                // message shown to the user.
                return new LogFacturacion(format.paramsDatabase()).GrabarAnticipo(IdF);
            }

            @Override
            protected void done() {
                btnGrabar.setEnabled(true);
                Object[] obj;
                try {
                    obj = get();
                } catch (Exception ex) {
                    // An exception from the save becomes a one-element array holding its message,
                    // so it takes the error branch below.
                    obj = new Object[]{ex.getMessage()};
                }
                if ("Ok".equals(obj[0])) {
                    op = 1;
                    // Message type 1 is JOptionPane.INFORMATION_MESSAGE.
                    JOptionPane.showMessageDialog(frmNewAnticipo.this, "El anticipo se grabo con el numero " + obj[1], "Informacion", 1);
                    dispose();
                } else {
                    JOptionPane.showMessageDialog(frmNewAnticipo.this, obj[0], "Aviso", JOptionPane.ERROR_MESSAGE);
                }
            }
        }.execute();
    }

    private void initComponents() {
        txtCliente = new javax.swing.JTextField(28);
        cmbMoneda = new javax.swing.JComboBox<>();
        txtImporte = new javax.swing.JTextField(10);
        btnBuscar = new javax.swing.JButton("Buscar");
        btnGrabar = new javax.swing.JButton("Grabar");
        javax.swing.JButton btnSalir = new javax.swing.JButton("Salir");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ANTICIPO DE CLIENTE");
        // Not editable, so the customer can only be set through BuscarCliente, which keeps this
        // text in step with Id_Cliente.
        txtCliente.setEditable(false);
        txtCliente.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_F1) {
                    BuscarCliente();
                }
            }
        });
        btnBuscar.addActionListener(e -> BuscarCliente());
        btnGrabar.addActionListener(e -> Grabar());
        btnSalir.addActionListener(e -> dispose());

        javax.swing.JPanel form = new javax.swing.JPanel(new java.awt.GridLayout(3, 2, 6, 6));
        javax.swing.JPanel cli = new javax.swing.JPanel(new java.awt.BorderLayout(4, 0));
        cli.add(txtCliente, java.awt.BorderLayout.CENTER);
        cli.add(btnBuscar, java.awt.BorderLayout.EAST);
        form.add(new javax.swing.JLabel("Cliente :"));
        form.add(cli);
        form.add(new javax.swing.JLabel("Moneda :"));
        form.add(cmbMoneda);
        form.add(new javax.swing.JLabel("Importe :"));
        form.add(txtImporte);
        form.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 8, 8, 8));
        javax.swing.JPanel botones = new javax.swing.JPanel();
        botones.add(btnGrabar);
        botones.add(btnSalir);
        getContentPane().add(form, java.awt.BorderLayout.CENTER);
        getContentPane().add(botones, java.awt.BorderLayout.PAGE_END);
        pack();
    }

    private javax.swing.JTextField txtCliente;
    private javax.swing.JComboBox<Object> cmbMoneda;
    private javax.swing.JTextField txtImporte;
    private javax.swing.JButton btnBuscar;
    private javax.swing.JButton btnGrabar;
}
