/*
 * A modal Swing dialog for entering or editing a sales commission: name, percentage, date range,
 * sale type, status and an amount range. The two-argument constructor opens it for a new record
 * with op at 1. The longer constructor also calls Editar, which copies one row of a ListTableModel
 * into the fields and sets op to 2. Saving runs from btnAceptarActionPerformed through
 * ValidateForm and a confirmation prompt into Grabar. Grabar builds an IdComision from the fields
 * and passes it to LogMantComision, then calls Limpiar when the result is "Ok". Limpiar puts op
 * back to 1.
 */
package vista.gui.mantenimiento;

import Common.LEstado;
import Common.LTventa;

import Components.ComboBox.ComboBoxModel;

import Security.EUsuario;
import Security.LUsuario;

import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import sysgrif.ident.mantenimiento.IdComision;
import sysgrif.logic.mantenimiento.LogMantComision;

import util.Gutil;

public class frmNewComisionventas extends javax.swing.JDialog {

    /**
     * Record sent to LogMantComision; Grabar replaces it with a new instance on every save.
     */
    private IdComision IdCm;
    /**
     * Id of the record being edited, read by Editar from column 0. It stays 0 for a new record and
     * is sent through setId_tipocomision on every save.
     */
    private int IDTIPOCOMISION;
    /**
     * Operation code sent with the record: 1 when the dialog opens without a row and after
     * Limpiar, 2 after Editar.
     */
    private int op = 1;
    /**
     * Shared helper used here for today's date, money formatting, the company id and the database
     * parameters.
     */
    Gutil format = new Gutil();
    private ComboBoxModel cboTipventa;
    /**
     * First user returned by LUsuario.Usuario(); its id is stored as the user of each save.
     */
    private EUsuario ListUsuario;
    /**
     * Created again in each Grabar call from format.paramsDatabase().
     */
    private LogMantComision LogCm;
    private ComboBoxModel cboEstado;

    /** Creates new form frmNewComisionventas */
    public frmNewComisionventas(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // initComponents must run first because Init sets borders, models and dates on the
        // components it creates.
        initComponents();
        Init();
    }

    /**
     * Opens the dialog in edit mode. Init runs before Editar so that the combo models already
     * exist when Editar selects values in them, and so that Editar's dates overwrite the default
     * of today.
     */
    public frmNewComisionventas(java.awt.Frame parent, boolean modal, int row, ListTableModel data) {
        super(parent, modal);
        initComponents();
        Init();
        Editar(row, data);
    }

    /**
     * Reads the row by fixed column positions: 0 id, 2 name, 3 percentage, 4 and 5 start and end
     * dates, 7 status id, 9 sale type id, 14 and 15 amount bounds. Every cell goes through
     * toString, so a null cell throws NullPointerException and a non-numeric id throws
     * NumberFormatException.
     */
    private void Editar(int row, ListTableModel data) {
        op = 2;
        this.IDTIPOCOMISION = Integer.valueOf(data.getValueAt(row, 0).toString());
        txtId.setText(data.getValueAt(row, 0).toString());
        txtNombre.setText(data.getValueAt(row, 2).toString());

        txtPorcentaje.setText(data.getValueAt(row, 3).toString());
        // Both combos are selected by the id value from the row, not by list position.
        cboTipventa.setSelectedValue(Integer.valueOf(data.getValueAt(row, 9).toString()));
        cboEstado.setSelectedValue(Integer.valueOf(data.getValueAt(row, 7).toString()));
        // Timestamp.valueOf accepts only the yyyy-mm-dd hh:mm:ss[.f...] form and throws
        // IllegalArgumentException for any other text.
        txtFechaDesde.setDate(java.sql.Timestamp.valueOf(data.getValueAt(row, 4).toString()));
        txtFechaHasta.setDate(java.sql.Timestamp.valueOf(data.getValueAt(row, 5).toString()));
        // Amounts are shown formatted; Grabar strips that formatting with QuitarFormatNumer before
        // building a BigDecimal.
        txtImpDesde.setText(format.FormatMoney(data.getValueAt(row, 14).toString()));
        txtImpHasta.setText(format.FormatMoney(data.getValueAt(row, 15).toString()));
    }

    private void Init() {
        pnlBotones.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(153, 153, 153)));
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        TipoVenta();
        // iterator().next() throws NoSuchElementException when the user collection is empty, so
        // the dialog cannot be built without at least one user.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        //FECHA desde
        txtFechaDesde.setDate(format.getDateOfDay());
        txtFechaHasta.setDate(format.getDateOfDay());
        format.JustNumber(txtPorcentaje);
        // The Nuevo button gets its listener here rather than in initComponents; clicking it only
        // calls Limpiar.
        btnNuevo.addActionListener(evt -> Limpiar());
    }

    /**
     * Replaces the placeholder "Item 1" to "Item 4" models set in initComponents with the sale
     * type and status lists, and keeps references to both models for Editar and Grabar.
     */
    private void TipoVenta() {
        cboTipventa = LTventa.CboMoneda();
        cmbTipoventa.setModel(cboTipventa);
        cboEstado = LEstado.CboEstado();
        cmbEstado.setModel(cboEstado);
    }

    /**
     * Formats both chooser dates as dd/MM/yyyy strings and returns the result of compararFechas on
     * them. A false result makes ValidateForm reject the form.
     */
    private boolean ValidateFecha() {
        boolean res = true;
        SimpleDateFormat formath = new SimpleDateFormat("dd/MM/yyyy");
        String h1 = formath.format(txtFechaDesde.getDate());
        String h2 = formath.format(txtFechaHasta.getDate());
        if (format.compararFechas(h1, h2) == false) {
            res = false;
        }
        return res;
    }

    /**
     * Checks the name, then the percentage, then the dates, and stops at the first failure,
     * showing its message and focusing that field. The amount fields and the numeric form of the
     * percentage are not checked here; text such as "12,5" passes and fails later inside Grabar's
     * try block.
     */
    private boolean ValidateForm() {
        boolean res = true;
        if (!Gutil.isNotBlank(txtNombre.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese un nombre", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtNombre.requestFocus();
        } else if (!Gutil.isNotBlank(txtPorcentaje.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el porcentaje de la comisión %", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtPorcentaje.requestFocus();
        } else if (ValidateFecha() == false) {
            res = false;
            // Message type 0 is JOptionPane.ERROR_MESSAGE; focus goes to the start date.
            JOptionPane.showMessageDialog(rootPane, "La Fecha de Fin No Puede ser Mayor a la Fecha de Inicio!", "Aviso", 0);
            txtFechaDesde.requestFocus();
        }
        return res;
    }

    /**
     * All parsing and the save call sit inside one try block. Any NumberFormatException from
     * BigDecimal or Integer.valueOf, or any exception from LogMantComision, is logged and shown
     * with its message, and the form is left unchanged. For example, a percentage of "12.5"
     * becomes BigDecimal 12.5, while "12,5" ends in the catch.
     */
    private void Grabar() {
        try {
            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());

            IdCm = new IdComision();
            LogCm = new LogMantComision(format.paramsDatabase());

            IdCm.setOp(op);
            IdCm.setId_tipocomision(IDTIPOCOMISION);
            IdCm.setFecha_inicio(fec_desde.getDate());
            IdCm.setFecha_fin(fec_hasta.getDate());
            // The company id comes from the shared helper, not from the form.
            IdCm.setId_empresa(Integer.valueOf(format.getIdEmpresa()));
            IdCm.setDescripcion(txtNombre.getText());
            IdCm.setPorcentaje(new BigDecimal(txtPorcentaje.getText()));
            // The selected values of both combo models are read as text and parsed as integers, so
            // each must hold a numeric id.
            IdCm.setId_tipoventa(Integer.valueOf(cboTipventa.getSelectedValue().toString()));
            IdCm.setId_usuario(ListUsuario.getId_usuario());
            IdCm.setIdEstado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
            IdCm.setImp_desde(new BigDecimal(format.QuitarFormatNumer(txtImpDesde.getText())));
            IdCm.setImp_hasta(new BigDecimal(format.QuitarFormatNumer(txtImpHasta.getText())));
            // The logic layer returns an array whose first element is "Ok" on success. On any
            // other result the whole array is passed as the message, and JOptionPane shows each
            // element on its own line.
            Object obj[] = LogCm.Grabar(IdCm);
            if (obj[0].equals("Ok")) {
                JOptionPane.showMessageDialog(rootPane, "Proceso efectuado con exito", "Aviso", JOptionPane.INFORMATION_MESSAGE);
                Limpiar();
            } else {
                JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception ex) {
            Logger.getLogger(frmNewComisionventas.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(rootPane, "No se pudo grabar, verifique los datos ingresados: " + ex.getMessage(), "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Clears the header panel through Gutil.limpiartxt and returns op to insert mode.
     */
    private void Limpiar() {
        op = 1;
        Gutil.limpiartxt(pnlCab);
        // Restores the id field to "0", its initial text.
        txtId.setText("0");
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlCab = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtId = new javax.swing.JTextField();
        cmbTipoventa = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtNombre = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        txtPorcentaje = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        txtFechaDesde = new com.toedter.calendar.JDateChooser();
        jLabel6 = new javax.swing.JLabel();
        txtFechaHasta = new com.toedter.calendar.JDateChooser();
        jLabel7 = new javax.swing.JLabel();
        cmbEstado = new javax.swing.JComboBox<>();
        jLabel8 = new javax.swing.JLabel();
        txtImpHasta = new javax.swing.JTextField();
        txtImpDesde = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        pnlBotones = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnAceptar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        // Closing the window frame disposes the dialog, while the Salir button only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(530, 280));

        // Null layout: every component below is placed with fixed setBounds coordinates, so moving
        // a field means editing its numbers.
        pnlCab.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Codigo :");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(10, 10, 80, 25);

        txtId.setEditable(false);
        txtId.setText("0");
        pnlCab.add(txtId);
        txtId.setBounds(100, 10, 60, 25);

        // Placeholder model, replaced in TipoVenta once Init runs.
        cmbTipoventa.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbTipoventa);
        cmbTipoventa.setBounds(100, 130, 410, 25);

        jLabel2.setText("Tipo.Venta :");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(20, 130, 70, 25);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Nombre :");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(10, 40, 80, 25);
        pnlCab.add(txtNombre);
        txtNombre.setBounds(100, 40, 410, 25);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Porcentaj(%) :");
        pnlCab.add(jLabel4);
        jLabel4.setBounds(10, 70, 80, 25);

        // Forwards key presses to txtPorcentajeKeyPressed, which has an empty body.
        txtPorcentaje.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPorcentajeKeyPressed(evt);
            }
        });
        pnlCab.add(txtPorcentaje);
        txtPorcentaje.setBounds(100, 70, 110, 25);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Fec.Desde :");
        pnlCab.add(jLabel5);
        jLabel5.setBounds(5, 100, 90, 25);
        pnlCab.add(txtFechaDesde);
        txtFechaDesde.setBounds(100, 100, 110, 25);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Fec.Hasta :");
        pnlCab.add(jLabel6);
        jLabel6.setBounds(230, 100, 100, 25);
        pnlCab.add(txtFechaHasta);
        txtFechaHasta.setBounds(340, 100, 170, 25);

        jLabel7.setText("Estado :");
        pnlCab.add(jLabel7);
        jLabel7.setBounds(20, 160, 70, 25);

        cmbEstado.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbEstado);
        cmbEstado.setBounds(100, 160, 410, 25);

        jLabel8.setFont(new java.awt.Font("Tahoma", 1, 12));
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel8.setText("-");
        pnlCab.add(jLabel8);
        // A dash between the lower and upper amount fields at x 340 and x 440.
        jLabel8.setBounds(410, 70, 30, 25);

        txtImpHasta.setText("0.00");
        pnlCab.add(txtImpHasta);
        txtImpHasta.setBounds(440, 70, 70, 25);

        txtImpDesde.setText("0.00");
        pnlCab.add(txtImpDesde);
        txtImpDesde.setBounds(340, 70, 70, 25);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Objectivo  desde :");
        pnlCab.add(jLabel9);
        jLabel9.setBounds(210, 70, 120, 25);

        getContentPane().add(pnlCab, java.awt.BorderLayout.CENTER);

        // The buttons sit side by side at x 0, 100 and 200 in a 40 pixel high strip at the bottom.
        pnlBotones.setPreferredSize(new java.awt.Dimension(190, 40));
        pnlBotones.setLayout(null);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(200, 0, 100, 38);

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnAceptar.setText("Grabar");
        btnAceptar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnAceptar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnAceptar);
        btnAceptar.setBounds(100, 0, 100, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 0, 100, 38);

        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) { //GEN-FIRST:event_btnSalirActionPerformed
        // Hides the dialog without disposing it, so the same instance and its field values can be
        // shown again.
        setVisible(false);
    }//GEN-LAST:event_btnSalirActionPerformed

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed
        if (ValidateForm()) {
            // showConfirmDialog with no option type offers Yes, No and Cancel. OK_OPTION and
            // YES_OPTION are both 0, so choosing Yes runs Grabar, while No, Cancel or closing the
            // prompt does nothing.
            int opo = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(),
                    "<HTML>¿Está seguro de registrar?\n " + "confirmación requerida");
            if (opo == JOptionPane.OK_OPTION) {
                Grabar();
            }
        }
}//GEN-LAST:event_btnAceptarActionPerformed

    /**
     * Empty handler; key presses in the percentage field trigger no action here.
     */
    private void txtPorcentajeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPorcentajeKeyPressed
}//GEN-LAST:event_txtPorcentajeKeyPressed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel if it is installed */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Uses Nimbus if it is installed. Any failure is only logged, and the default look and
            // feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewComisionventas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewComisionventas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewComisionventas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewComisionventas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                // Standalone launch with a throwaway parent frame; Init still needs a user from
                // LUsuario and the combo sources.
                frmNewComisionventas dialog = new frmNewComisionventas(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing this test dialog ends the JVM.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmbEstado;
    private javax.swing.JComboBox cmbTipoventa;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCab;
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;
    private javax.swing.JTextField txtId;
    private javax.swing.JTextField txtImpDesde;
    private javax.swing.JTextField txtImpHasta;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtPorcentaje;
    // End of variables declaration//GEN-END:variables
}
