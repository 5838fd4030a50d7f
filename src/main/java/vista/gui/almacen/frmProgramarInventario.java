/*
 * Dialog for scheduling a stock inventory: the user enters a date, a description and a state, and
 * Grabar sends them to LogAlmacen.PROGRAMAINVENTARIO. It saves a new record (op 1), or an update
 * (op 2) when the dialog was opened with a table row. Construction builds the widgets, fills the
 * company fields from Gutil and starts CargarEstado, whose background worker loads states 1 and 2
 * into the combo box and, in edit mode, selects the row's state. A save runs only after
 * validateForm passes, from the Grabar button or F5. Nuevo or F2 calls Limpiar, which puts the
 * form back in new-record mode; Escape hides the dialog and Salir hides and disposes it.
 */
package vista.gui.almacen;

import Security.frmLogin;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import sistema.IdSistema;

import sysgrif.ident.almacen.IdAlmacen;
import sysgrif.logic.almacen.LogAlmacen;
import sysgrif.logic.common.LogCommon;

import util.Gutil;

import vista.gui.mantenimiento.frmNewProducto;

public class frmProgramarInventario extends javax.swing.JDialog {

    Gutil format = new Gutil();
    private IdAlmacen IdAlm;    
    /**
     * Save mode passed to IdAlmacen.setOp: it starts at 1 for a new inventory, Editar sets 2 and
     * Limpiar restores 1, so after a successful update the next save creates a new record.
     */
    private int op = 1;
    /**
     * Key of the inventory being edited; it is 0 (the int default, and the value Limpiar restores)
     * while a new one is being created.
     */
    private int Id_inventario;
    private IdSistema IdS;
    private LogCommon LogE;    
    private ListTableModel tblEs;    
    /**
     * Combo model built in CargarEstado's done(); it stays null until the state query has
     * finished, and Grabar reads the chosen state id from it.
     */
    private ComboBoxDataModel cboEstado;
    private LogAlmacen LogAlm;    
    /**
     * State id of the edited row; it is null unless Editar ran, and it is read only when op is 2.
     */
    private Integer Id_estado;
    
    /**
     * Opens the dialog for a new inventory with today's date, the company id and name from Gutil,
     * grey borders on the root pane and data panel, and styled buttons, then starts the
     * asynchronous state load.
     */
    public frmProgramarInventario(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        txtIdEmpresa.setText(format.getIdEmpresa());
        txtEmpresa.setText(format.getEmpresa());
        getRootPane().setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1,
                new java.awt.Color(153, 153, 153)));
        pnlDatos.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1,
                0, new java.awt.Color(153, 153, 153)));
        txtFecha.setDate(format.getDateOfDay());
        txtIdEmpresa.setText(format.getIdEmpresa());
        txtEmpresa.setText(format.getEmpresa());
        format.MetroButton(pblButtons);
        CargarEstado();
    }
    
    /**
     * Opens the dialog to edit the given row. CargarEstado starts before Editar, yet done() still
     * sees op 2 and Id_estado when the dialog is built on the event dispatch thread, because
     * done() is queued on that same thread and runs only after this constructor returns.
     */
    public frmProgramarInventario(java.awt.Frame parent, boolean modal, int row, ListTableModel data) {
        super(parent, modal);
        initComponents();   
        txtIdEmpresa.setText(format.getIdEmpresa());
        txtEmpresa.setText(format.getEmpresa());
        txtFecha.setDate(format.getDateOfDay());
        CargarEstado();
        Editar(row, data);        
    }
    
    /**
     * Copies row cells into the form: column 0 is the inventory id, 1 the description, 2 the date
     * text parsed by Gutil.getDatesql, and 4 the state id; column 3 is not read. A null cell or a
     * non-numeric id throws here, before op is switched to 2.
     */
    private void Editar(int row, ListTableModel data)
    {
        Id_inventario = Integer.valueOf(data.getValueAt(row, 0).toString());
        txtIndInventario.setText(data.getValueAt(row, 0).toString());
        txtDescripcion.setText(data.getValueAt(row, 1).toString());        
        txtFecha.setDate(format.getDatesql(data.getValueAt(row, 2).toString()));
        Id_estado = Integer.valueOf(data.getValueAt(row, 4).toString());
        op = 2;
    }
    
    private void CargarEstado() {

        // The state query runs off the event thread, and done() then builds the combo model on the
        // event thread, so Swing components are touched only there.
        SwingWorker worker = new SwingWorker<ListTableModel, Void>() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogE = new LogCommon(format.paramsDatabase());
                // Limits the listed states to ids 1 and 2.
                IdS.setCondicion(" WHERE id_estado in (1,2)");
                IdS.setOp(1);
                tblEs = LogE.v_listar_estado(IdS);
                return tblEs;
            }
            
            @Override
            protected void done() {
                try {
                    cboEstado = new ComboBoxDataModel();
                    cboEstado.CargarDatosProcedure(1, 0, tblEs);
                    cmbEstado.setModel(cboEstado);
                    // In edit mode the row's state is preselected; in new mode no selection call
                    // is made.
                    if (op==2) {
                         cboEstado.setSelectedValue(Id_estado);
                    }                   
                } catch (SQLException ex) {
                    Logger.getLogger(frmNewProducto.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewProducto.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewProducto.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewProducto.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
        
    }
    
    /**
     * Builds an IdAlmacen from the form and the current op, then calls PROGRAMAINVENTARIO; element
     * 0 of the returned array equal to "Ok" means success. Limpiar then resets to new-record mode,
     * so pressing save again after an edit inserts another inventory instead of updating the same
     * one.
     */
    private void Grabar() {        
        IdAlm = new IdAlmacen();
        LogAlm = new LogAlmacen(format.paramsDatabase());
        IdAlm.setOp(op);
        IdAlm.setId_inventario(Id_inventario);        
        IdAlm.setGlosa(txtDescripcion.getText());
        // The state id is taken from the string form of the selected value, so it must be numeric
        // or Integer.valueOf throws.
        IdAlm.setId_estado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        // The user id comes from the static field set by the login form.
        IdAlm.setId_usuario(frmLogin.Id_Usuario);
        // The chosen date passes through DateTime.GetDate and then into a java.sql.Timestamp,
        // whose toString gives text in the yyyy-mm-dd hh:mm:ss.f form that is stored as the date.
        IdAlm.setFecha(new java.sql.Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        
        Object[] obj = LogAlm.PROGRAMAINVENTARIO(IdAlm);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "Proceso efectuado con exito", getTitle(), JOptionPane.INFORMATION_MESSAGE);
            Limpiar();
        } else {
            // On failure the whole returned array is shown, and JOptionPane lays out each array
            // element as a separate line of the message.
            JOptionPane.showMessageDialog(rootPane, obj, "Alerta", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Checks the date first and then the description, shows only the first failing message, and
     * returns false on either failure.
     */
    private boolean validateForm() {
        
        boolean result = true;
        
        try {
            // Formatting to dd/MM/yyyy and parsing back drops the time of day; d stays null only
            // when no date is chosen, which triggers the date message.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date d = null;
            if (txtFecha.getDate() != null) {
                String dTemp = dateFormat.format(txtFecha.getDate());
                d = dateFormat.parse(dTemp);
            }
            
            if (d==null) {

                JOptionPane.showMessageDialog(rootPane, "Ingrese la fecha del inventario", "Alerta", JOptionPane.ERROR_MESSAGE);
                result = false;
            } else if (!Gutil.isNotBlank(txtDescripcion.getText())) {
                JOptionPane.showMessageDialog(rootPane, "Ingrese la descripcion del inventario", "Alerta", JOptionPane.ERROR_MESSAGE);                
                result = false;
            }
        } catch (ParseException ex) {
            result = false;
            Logger.getLogger(frmProgramarInventario.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }
    
    /**
     * Resets the mode, id and description for a new record; the date and the state selection keep
     * their current values.
     */
    private void Limpiar() {
        op = 1;
        txtDescripcion.setText("");
        txtIndInventario.setText("0");
        Id_inventario = 0;
    }
    
    @SuppressWarnings("unchecked")
    private void initComponents() {

        pblButtons = new JPanel();
        btnNuevo = new JButton();
        btnGrabar = new JButton();
        btnSalir = new JButton();
        pnlDatos = new JPanel();
        jLabel1 = new JLabel();
        txtIndInventario = new JTextField();
        jLabel3 = new JLabel();
        txtFecha = new JDateChooser();
        jLabel4 = new JLabel();
        txtDescripcion = new JTextField();
        jLabel6 = new JLabel();
        cmbEstado = new JComboBox<>();
        txtEmpresa = new JTextField();
        jLabel5 = new JLabel();
        txtIdEmpresa = new JTextField();

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setPreferredSize(new Dimension(460, 220));

        pblButtons.setPreferredSize(new Dimension(573, 40));
        pblButtons.setLayout(null);

        btnNuevo.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_to_folder.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnNuevo.setPreferredSize(new Dimension(65, 60));
        btnNuevo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pblButtons.add(btnNuevo);
        // Buttons sit side by side, each 110 wide, at x 0, 110 and 220 inside the 40-high bottom
        // panel.
        btnNuevo.setBounds(0, 2, 110, 38);

        btnGrabar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png")));
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalAlignment(SwingConstants.RIGHT);
        btnGrabar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnGrabar.setPreferredSize(new Dimension(65, 60));
        btnGrabar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        pblButtons.add(btnGrabar);
        btnGrabar.setBounds(110, 2, 110, 38);

        btnSalir.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSalir.setPreferredSize(new Dimension(65, 60));
        btnSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pblButtons.add(btnSalir);
        btnSalir.setBounds(220, 2, 110, 38);

        getContentPane().add(pblButtons, BorderLayout.PAGE_END);

        pnlDatos.setLayout(null);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Id :");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(0, 11, 80, 27);

        // The id is shown but cannot be edited; only Editar and Limpiar write it.
        txtIndInventario.setEditable(false);
        pnlDatos.add(txtIndInventario);
        txtIndInventario.setBounds(90, 10, 60, 27);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Fecha : ");
        pnlDatos.add(jLabel3);
        jLabel3.setBounds(150, 10, 60, 27);

        txtFecha.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFechaKeyPressed(evt);
            }
        });
        pnlDatos.add(txtFecha);
        txtFecha.setBounds(220, 10, 110, 27);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Descripcion :");
        pnlDatos.add(jLabel4);
        jLabel4.setBounds(0, 70, 80, 27);
        pnlDatos.add(txtDescripcion);
        txtDescripcion.setBounds(90, 70, 360, 27);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Estado :");
        pnlDatos.add(jLabel6);
        jLabel6.setBounds(0, 100, 80, 27);

        // Placeholder items, replaced when CargarEstado's done() installs the loaded model.
        cmbEstado.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbEstado);
        cmbEstado.setBounds(90, 100, 110, 27);

        txtEmpresa.setEditable(false);
        txtEmpresa.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        txtEmpresa.setDisabledTextColor(new Color(51, 51, 51));
        pnlDatos.add(txtEmpresa);
        txtEmpresa.setBounds(150, 40, 300, 27);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Empresa :");
        pnlDatos.add(jLabel5);
        jLabel5.setBounds(0, 40, 80, 27);

        txtIdEmpresa.setEditable(false);
        txtIdEmpresa.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        txtIdEmpresa.setDisabledTextColor(new Color(51, 51, 51));
        pnlDatos.add(txtIdEmpresa);
        txtIdEmpresa.setBounds(90, 40, 60, 27);

        getContentPane().add(pnlDatos, BorderLayout.CENTER);

        pack();
    }

    /**
     * Same validate-then-save sequence as the F5 binding in createRootPane.
     */
    private void btnGrabarActionPerformed(ActionEvent evt) {

        if (validateForm()) {
            Grabar();
        }
    }

    /**
     * Hides the dialog and then releases its window resources.
     */
    private void btnSalirActionPerformed(ActionEvent evt) {
        setVisible(false);
        this.dispose();
    }

    private void txtFechaKeyPressed(KeyEvent evt) {
    }

    /**
     * The Nuevo button and the F2 key both end in Limpiar.
     */
    private void btnNuevoActionPerformed(ActionEvent evt) {    	
        Limpiar();
    }

    // Variables declaration - do not modify                     
    private JButton btnGrabar;
    private JButton btnNuevo;
    private JButton btnSalir;
    private JComboBox cmbEstado;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel pblButtons;
    private JPanel pnlDatos;
    private JTextField txtDescripcion;
    private JTextField txtEmpresa;
    private JDateChooser txtFecha;
    private JTextField txtIdEmpresa;
    private JTextField txtIndInventario;
    // End of variables declaration                   
    
    @SuppressWarnings("unchecked")
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Switches to Nimbus when it is installed; otherwise the default look and feel stays,
            // and any failure to set it is only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmProgramarInventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmProgramarInventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmProgramarInventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmProgramarInventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Standalone launch with a new parent frame; closing the dialog window ends the
                // JVM.
                frmProgramarInventario dialog = new frmProgramarInventario(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    
    /**
     * JDialog calls this while its constructor runs, before initComponents, so the key bindings
     * exist from the start. Escape hides the dialog, F5 validates and saves, and F2 clears the
     * form. WHEN_IN_FOCUSED_WINDOW makes each key work whichever field has the focus.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // Escape only hides the dialog; unlike Salir it does not call dispose.
                frmProgramarInventario.this.setVisible(false);
            }
        };
        
        ActionListener actionNuevo = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                frmProgramarInventario.this.Limpiar();
            }
        };
        
        ActionListener actionGrabar = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                if (validateForm()) {
                    Grabar();
                }
            }
        };
        
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        
        KeyStroke strokeGrabar = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        rootPane.registerKeyboardAction(actionGrabar, strokeGrabar, JComponent.WHEN_IN_FOCUSED_WINDOW);
        KeyStroke strokeNuevo = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        rootPane.registerKeyboardAction(actionNuevo, strokeNuevo, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
    
}
