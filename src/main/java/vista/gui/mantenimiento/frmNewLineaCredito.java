/*
 * Dialog that loads one client's active credit line and saves it back, either as a new line or as
 * an update of the loaded one. When built with a data list, it takes the client id from the first
 * element and queries the line in a SwingWorker. If a row comes back, the form switches to update
 * mode and fills limit, currency, approval date and active flag from it. On save, the extension
 * amount is validated, the user confirms, and Grabar sends limit plus extension with mode, branch,
 * currency, user and approval permission to LLineaCredito. The fields op, ID_LINEA and ID_SUCURSAL
 * carry the loaded row's state from the load step to the save step, so an update only happens if
 * loading has finished first.
 */
package vista.gui.mantenimiento;

import Common.LMoneda;

import Components.ComboBox.ComboBoxModel;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;

import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.ventas.LLineaCredito;

import util.Gutil;

public class frmNewLineaCredito extends javax.swing.JDialog {

    Gutil format = new Gutil();
    private ComboBoxModel cboMoneda;
    private IdFacturacion IdFa;
    /**
     * Stays 0 in insert mode; set from column 0 of the loaded row when an existing line is found.
     */
    private long ID_LINEA;//id asignar por la base de datos cuando inserta
    /**
     * Starts as insert and becomes 2 only when Listar finds an active line; Grabar passes it to
     * IdFa.setOp and uses it to pick the branch source.
     */
    private int op = 1;//si 1:insert 2:update
    /**
     * Null when the two-argument constructor is used, as main does; only the constructor that
     * takes a data list sets it.
     */
    private String ID_CLIENTE;
    private LLineaCredito LogLi;
    /**
     * Branch of the loaded line, reused on update so the record keeps its original branch rather
     * than the current store's.
     */
    private Integer ID_SUCURSAL;
    /**
     * First user returned by LUsuario.Usuario(); its approval permission controls the date field
     * and is sent with every save.
     */
    private EUsuario ListUsuario;
    private ModelClass Model;

    public frmNewLineaCredito(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Init();
    }

    /**
     * Init runs before ID_CLIENTE is set and before Listar, so the currency combo exists when the
     * worker selects the loaded currency.
     */
    public frmNewLineaCredito(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        initComponents();
        Init();
        // Only element 0 of data is read, and its toString() is taken as the client id.
        ID_CLIENTE = data.get(0).toString();
        Listar();
    }

    /**
     * Replaces the designer's placeholder table and combo models, applies the shared table and
     * button styling, and reads the current user's permissions before any data is loaded.
     */
    private void Init() {

        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        jPanel3.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        format.MetroTableUI(tblGrid, jScrollPane1);
        format.MetroButton(jPanel2);
        // Calls next() without a check, so an empty user collection throws NoSuchElementException
        // here.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        CargarMoneda();
        // Without approval permission, the date can only come from a loaded line; it is still sent
        // on save with whatever value the chooser holds.
        if (!ListUsuario.isAprobar_lineacredito()) {
            txtFecParobacion.setEnabled(false);//si el usuario no tiene permiso para aprobar aparece inhabilitado el campo
        }
        cabecera();
    }

    /**
     * Installs a three-column ModelClass in place of the four-column designer model, keeping a
     * reference in Model.
     */
    private void cabecera() {

        Model = new ModelClass();
        Model.addColumn("Fecha");
        Model.addColumn("Documento");
        Model.addColumn("Importe");
        tblGrid.setModel(Model);

    }

    /**
     * Asks for at most one line of the client whose id_estado is 1, so a line saved as not active
     * is not found again and the dialog opens in insert mode.
     */
    private void Listar() {
        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblLinea;

            @Override
            protected ListTableModel doInBackground() {

                IdFa = new IdFacturacion();
                LogLi = new LLineaCredito(format.paramsDatabase());
                // escapar comillas y barras para no romper la condicion SQL
                String idCliente = ID_CLIENTE.replace("\\", "\\\\").replace("'", "''");
                IdFa.setCondicion("where id_cliente='" + idCliente + "' and id_estado=1 limit 1");
                tblLinea = LogLi.V_LINEACREDITO(IdFa);
                return tblLinea;
            }

            @Override
            protected void done() {
                super.done();

                // Calls doInBackground() again from done(), which builds a fresh query and
                // reassigns tblLinea before the columns are read.
                if (doInBackground().getRowCount() > 0) {
                    op = 2;
                    // Columns read by position: 0 line id, 1 branch, 2 limit, 3 approval date, 5
                    // currency id, 11 state.
                    ID_LINEA = Long.valueOf(tblLinea.getValueAt(0, 0).toString());//id_linredito
                    ID_SUCURSAL = Integer.valueOf(tblLinea.getValueAt(0, 1).toString());
                    txtLimite.setText(tblLinea.getValueAt(0, 2).toString());
                    // Selects the currency by its id, so CargarMoneda must have installed
                    // cboMoneda before this runs.
                    cboMoneda.setSelectedValue(Integer.valueOf(tblLinea.getValueAt(0, 5).toString()));

                    // A null approval date leaves the chooser empty; otherwise the text must parse
                    // with Timestamp.valueOf, as in yyyy-mm-dd hh:mm:ss.
                    if (tblLinea.getValueAt(0, 3) != null) {
                        txtFecParobacion.setDate(Timestamp.valueOf(tblLinea.getValueAt(0, 3).toString()));
                    }

                    // State 1 ticks the active box; any other value clears it.
                    chkVigencia.setSelected((Integer.valueOf(tblLinea.getValueAt(0, 11).toString()) == 1));

                }

            }
        };
        worker.execute();
    }

    private void CargarMoneda() {

        // Keeps the model in a field because Listar selects by value and Grabar reads the selected
        // id through it.
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);

    }

    /**
     * Builds a fresh IdFacturacion from the form and mode state and saves it in a single call; the
     * outcome is shown only in a message dialog.
     */
    private void Grabar() {

        IdFa = new IdFacturacion();
        LogLi = new LLineaCredito(format.paramsDatabase());
        IdFa.setOp(op);
        IdFa.setId_linea(ID_LINEA);
        // Insert takes the branch from the current store id, which must parse as an integer;
        // update reuses the branch of the loaded row.
        if (op == 1) {
            IdFa.setId_sucursal(Integer.valueOf(format.getIdTienda()));

        } else {
            IdFa.setId_sucursal(ID_SUCURSAL);
        }
        // The new limit is the current limit plus the extension, for example 1000.00 + 250.00 =
        // 1250.00. Text that is not a decimal number throws NumberFormatException, since
        // ValidateForm only checks for blank.
        IdFa.setLimite_linea(new BigDecimal(txtLimite.getText().trim()).add(new BigDecimal(txtImpAmpliacion.getText().trim())));
        try {
            // The chooser's date goes through DateTime and is sent as Timestamp.toString() text;
            // any NullPointerException in this chain leaves the approval date null.
            IdFa.setFec_aprobacion(new java.sql.Timestamp(new DateTime(txtFecParobacion.getDate()).GetDate().getTime()).toString());

        } catch (NullPointerException ex) {
            IdFa.setFec_aprobacion(null);
        }

        // The currency id is the combo's selected value parsed as an integer, so a selection is
        // required here.
        IdFa.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
        IdFa.setId_usuario(frmLogin.Id_Usuario);
        // Maps the active box to state 1 and otherwise to state 2, the same codes Listar filters
        // and reads back.
        IdFa.setId_estado((chkVigencia.isSelected() ? 1 : 2));
        IdFa.setId_cliente(ID_CLIENTE);
        // Unlike the limit computation, this reads the text without trim, so leading or trailing
        // spaces throw NumberFormatException.
        IdFa.setImp_ampliacion(new BigDecimal(txtImpAmpliacion.getText()));
        IdFa.setAprobar_lineacredito(ListUsuario.isAprobar_lineacredito());
        Object[] obj = LogLi.Grabar(IdFa);
        // Success is signalled only by "Ok" in the first element; any other result shows the whole
        // array as an error.
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "Linea de credito asignada");
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Alerta", JOptionPane.ERROR_MESSAGE);

        }

    }

    /**
     * Checks only that the extension field is not blank; the message asks for 0 when there is no
     * extension.
     */
    private boolean ValidateForm() {
        boolean res = true;
        if (!Gutil.isNotBlank(txtImpAmpliacion)) {

            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el importe de la ampliacion,\n si no existe un importe de ampliación ingrese e valor '0'",
                    "Aviso", JOptionPane.ERROR_MESSAGE);

        }
        return res;

    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        txtUtilizado = new javax.swing.JTextField();
        txtImpSaldo = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        txtLimite = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtFecParobacion = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<String>();
        jLabel1 = new javax.swing.JLabel();
        chkVigencia = new javax.swing.JCheckBox();
        jPanel7 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        txtImpAmpliacion = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        btnGrabar = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Línea de Crédito");

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.LINE_AXIS));

        jPanel3.setPreferredSize(new java.awt.Dimension(310, 160));
        jPanel3.setLayout(null);

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder("Saldos"));
        jPanel5.setLayout(null);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Utilizado :");
        jLabel4.setToolTipText("");
        jPanel5.add(jLabel4);
        jLabel4.setBounds(6, 20, 70, 26);

        txtUtilizado.setEditable(false);
        txtUtilizado.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        txtUtilizado.setText("0.00");
        jPanel5.add(txtUtilizado);
        txtUtilizado.setBounds(80, 20, 140, 26);

        txtImpSaldo.setEditable(false);
        txtImpSaldo.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        txtImpSaldo.setText("0.00");
        jPanel5.add(txtImpSaldo);
        txtImpSaldo.setBounds(80, 50, 140, 26);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Pendiente :");
        jLabel6.setToolTipText("");
        jPanel5.add(jLabel6);
        jLabel6.setBounds(6, 50, 70, 26);

        jPanel3.add(jPanel5);
        jPanel5.setBounds(10, 210, 290, 90);

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder("Línea de Crédito"));
        jPanel6.setLayout(null);

        // Not editable, so the limit changes only by loading a line or by adding the extension on
        // save.
        txtLimite.setEditable(false);
        txtLimite.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        txtLimite.setText("0.00");
        jPanel6.add(txtLimite);
        txtLimite.setBounds(80, 50, 130, 26);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Fec.Aprob.");
        jPanel6.add(jLabel3);
        jLabel3.setBounds(6, 80, 70, 26);
        jPanel6.add(txtFecParobacion);
        txtFecParobacion.setBounds(80, 80, 140, 26);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Limite :");
        jPanel6.add(jLabel2);
        jLabel2.setBounds(6, 50, 70, 26);

        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jPanel6.add(cmbMoneda);
        cmbMoneda.setBounds(80, 20, 130, 26);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Moneda :");
        jPanel6.add(jLabel1);
        jLabel1.setBounds(6, 20, 70, 26);

        jPanel3.add(jPanel6);
        jPanel6.setBounds(10, 20, 290, 120);

        // Starts ticked, so a new line is saved as active (state 1) unless the user clears it.
        chkVigencia.setSelected(true);
        chkVigencia.setText("Vigencia línea de crédito");
        jPanel3.add(chkVigencia);
        chkVigencia.setBounds(10, 310, 190, 23);

        jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder("Ampliar Línea de Crédito"));
        jPanel7.setLayout(null);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Importe :");
        jPanel7.add(jLabel5);
        jLabel5.setBounds(16, 20, 60, 26);

        txtImpAmpliacion.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        txtImpAmpliacion.setText("0.00");
        // Filters typed characters through txtImpAmpliacionKeyTyped before they reach the field.
        txtImpAmpliacion.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtImpAmpliacionKeyTyped(evt);
            }
        });
        jPanel7.add(txtImpAmpliacion);
        txtImpAmpliacion.setBounds(80, 20, 140, 26);

        jPanel3.add(jPanel7);
        jPanel7.setBounds(10, 140, 290, 60);

        jPanel1.add(jPanel3);

        jPanel4.setLayout(new java.awt.BorderLayout());

        tblGrid.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(tblGrid);

        jPanel4.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel4);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(284, 40));
        jPanel2.setLayout(null);

        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnGrabar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        jPanel2.add(btnGrabar);
        btnGrabar.setBounds(10, 0, 100, 38);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton3.setText("Salir");
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton3);
        jButton3.setBounds(110, 0, 100, 38);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Hides and disposes the dialog without saving.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Saves only if validation passes and Confirm returns 0; any other answer leaves the form
     * unchanged.
     */
    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGrabarActionPerformed

        if (ValidateForm()) {
            int result = format.Confirm(this, "Aviso!", "Esta seguro de generar la línea de credito..??");
            if (result == 0) {
                Grabar();

            }
        }

    }//GEN-LAST:event_btnGrabarActionPerformed

    private void txtImpAmpliacionKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtImpAmpliacionKeyTyped
        int k = (int) evt.getKeyChar();
        // Consumes codes 1–43, 45, 47 and 58–129, so only digits, '.', ',' and characters with
        // code 0 or above 129 reach the field.
        if (k >= 97 && k <= 129 || k >= 58 && k <= 96 || k == 47 || k == 45 || k >= 1 && k <= 43) {
            evt.consume();
        }
    }//GEN-LAST:event_txtImpAmpliacionKeyTyped

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Uses Nimbus when installed and otherwise keeps the default look and feel; each
            // failure is logged and the dialog still opens.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewLineaCredito.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewLineaCredito.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewLineaCredito.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewLineaCredito.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Uses the constructor without client data, so no line is loaded and the form
                // stays in insert mode.
                frmNewLineaCredito dialog = new frmNewLineaCredito(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing the window ends the JVM, because in this standalone launch the
                        // dialog is the only window.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    private javax.swing.JButton btnGrabar;
    private javax.swing.JCheckBox chkVigencia;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tblGrid;
    private com.toedter.calendar.JDateChooser txtFecParobacion;
    private javax.swing.JTextField txtImpAmpliacion;
    private javax.swing.JTextField txtImpSaldo;
    private javax.swing.JTextField txtLimite;
    private javax.swing.JTextField txtUtilizado;
    // End of variables declaration//GEN-END:variables
}
