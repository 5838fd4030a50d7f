/*
 * Swing dialog that creates or edits an inventory programming record for a warehouse. On open,
 * three background loaders run one after another: warehouses, then states, then inventories. Each
 * fills its combo box on the event thread and, in edit mode, preselects the id taken from the
 * source table row. The field op switches between new (1) and edit (2). Grabar reads the form into
 * an IdAlmacen and saves it synchronously through LogAlmacen.GrabarProgramacioninventario. It
 * refuses to run until the last loader has built cboInventario.
 */
package vista.gui.almacen;

import Security.frmLogin;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.BorderLayout;
import java.awt.Component;
import java.sql.SQLException;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingWorker;

import sistema.IdSistema;

import sysgrif.ident.almacen.IdAlmacen;
import sysgrif.logic.almacen.LogAlmacen;
import sysgrif.logic.common.LogCommon;

import util.Gutil;

import vista.gui.mantenimiento.frmNewProducto;

/**
 * Modal dialog. The two constructors differ only in whether Editar fills the form from a table
 * row.
 */
public class frmNewInventario extends javax.swing.JDialog {
    
    
    /**
     * Query parameter holder shared by the loaders. Each loader replaces it with a fresh instance
     * before setting its condition, so earlier settings do not leak into the next query.
     */
    private IdSistema IdS ;
    /**
     * Recreated by CargarAlmacenOrigen, CargarInventario and Grabar from format.paramsDatabase(),
     * each time they need it.
     */
    private LogAlmacen LogAlm;
    /**
     * Raw result of the warehouse query, which becomes the source of cboAlmorigen.
     */
    private ListTableModel tblAlmOrigen;
    private ComboBoxDataModel cboAlmorigen;
    private IdAlmacen IdAlm;
    /**
     * Mode flag: 1 means new, 2 means edit (set by Editar). The loaders read it to decide whether
     * to preselect ids, and Grabar passes it to the save call and uses it to decide whether to
     * hide the dialog afterwards.
     */
    private int op=1;
    /**
     * Set only by Editar. In new mode it keeps the int default 0, and Grabar still sends that
     * value.
     */
    private int Id_inventario;
    /**
     * Warehouse id to preselect in edit mode. It stays null in new mode and is read only when op
     * is 2.
     */
    private Integer Id_almacen;
    /**
     * Supplies the database connection parameters for every logic object and parses the date text
     * in Editar.
     */
    Gutil format = new Gutil();
    private ListTableModel tblInventario;
    private ComboBoxDataModel cboInventario;
    private LogCommon LogE;
    private ListTableModel tblEs;
    private ComboBoxDataModel cboEstado;
    /**
     * State id to preselect in edit mode, read from column 6 of the source row.
     */
    private Integer Id_estado;
    
    /**
     * New-mode constructor: op stays 1 and the loader chain starts with the warehouse query.
     */
    public frmNewInventario(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        CargarAlmacenOrigen();
    }
    
    
    /**
     * Edit-mode constructor. Fila is the row index in Data whose columns fill the form.
     */
    public frmNewInventario(java.awt.Frame parent, boolean modal, int Fila, ListTableModel Data) 
    {
        super(parent, modal);
        initComponents();
        CargarAlmacenOrigen();
        // If the dialog is built on the event thread, the first loader's done() cannot run until
        // this constructor returns. The preselections therefore see op 2 and the ids that Editar
        // sets.
        Editar(Fila, Data);
        
    }
    
    
    /**
     * Copies one row of the calling table into the form and switches to edit mode. It uses columns
     * 4 (inventory id), 1 (description), 5 (warehouse id), 6 (state id) and 0 (date text). A cell
     * that is null or not integer text throws here, before the dialog is shown.
     */
    private void Editar(int Fila, ListTableModel Data)
    {
        Id_inventario=Integer.valueOf(Data.getValueAt(Fila, 4).toString());
        System.err.println("Id_inventario :" + Id_inventario);
        // Column 4 also fills the read-only Id field, so the user can see which record is being
        // edited.
        txtIndInventario.setText(Data.getValueAt(Fila, 4).toString());
        txtDescripcion.setText(Data.getValueAt(Fila, 1).toString());
        Id_almacen = Integer.valueOf(Data.getValueAt(Fila, 5).toString());
        Id_estado = Integer.valueOf(Data.getValueAt(Fila, 6).toString());
        // Gutil.getDatesql turns the column 0 text into the value shown by the date chooser.
        txtFecha.setDate(format.getDatesql(Data.getValueAt(Fila, 0).toString()));
        // The warehouse cannot be changed in edit mode. The combo still gets its model and
        // preselection from the first loader.
        cmbAlmorigen.setEnabled(false);
        cmbAlmorigen.setRenderer(new ColorCellRenderer());
        op=2;
        
    }
    
    /**
     * List renderer that delegates to DefaultListCellRenderer and returns the resulting label
     * inside a new BorderLayout panel. Text, selection and focus painting therefore come from the
     * default renderer.
     */
    class ColorCellRenderer implements ListCellRenderer 
  {

        protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();
        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object value, int index, boolean isSelected, boolean cellHasFocus) {

            // The cast holds because DefaultListCellRenderer is itself a JLabel and returns itself
            // from this call.
            JLabel renderer = (JLabel) defaultRenderer.getListCellRendererComponent(
            list, value, index, isSelected, cellHasFocus);

            // A new wrapper panel is built on every call, once per painted cell.
            JPanel wrapper = new JPanel();
            wrapper.setLayout(new BorderLayout()); 
            wrapper.add(renderer, BorderLayout.CENTER);
            return wrapper;
        }
        
  }
    
    
    
    /**
     * First step of the load chain. doInBackground queries warehouses off the event thread through
     * LogAlmacen.V_ALMACEN. done() runs on the event thread, builds the combo model, preselects
     * Id_almacen in edit mode, and only then starts CargarEstado.
     */
    private void CargarAlmacenOrigen() 
    {
        SwingWorker worker = new SwingWorker() {      
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogAlm = new LogAlmacen(format.paramsDatabase());
                IdS.setCondicion("");
                tblAlmOrigen = LogAlm.V_ALMACEN(IdS);
                return tblAlmOrigen;
            }

            @Override
            protected void done() {
                try {
                    super.done();
                    // get() returns the list produced by doInBackground. Any exception thrown
                    // there arrives as an ExecutionException and is shown in the error dialog.
                    tblAlmOrigen = (ListTableModel) get();
                    cboAlmorigen = new ComboBoxDataModel();
                    // The same arguments (1, 0) are used for the state and inventory combos, so
                    // all three lists load their rows the same way.
                    cboAlmorigen.CargarDatosProcedure(1, 0, tblAlmOrigen);
                    cmbAlmorigen.setModel(cboAlmorigen);
                    if (op == 2) {
                        // Selects the entry whose value equals the warehouse id read by Editar.
                        cboAlmorigen.setSelectedValue(Id_almacen);
                                    
                    }
                    // Chained here so the state query starts only after the warehouses load. If
                    // this step fails, the later combos never load and cboInventario stays null,
                    // which Grabar reports.
                    CargarEstado();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                } catch (SQLException ex) {
                    Logger.getLogger(frmNewGuiaTraslado.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewGuiaTraslado.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewGuiaTraslado.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewGuiaTraslado.class.getName()).log(Level.SEVERE, null, ex);
                }
            }            
        };
        worker.execute();
    }
    
        /**
         * Second step of the chain. It loads the state list through LogCommon.v_listar_estado into
         * cmbEstado, then starts CargarInventario.
         */
        private void CargarEstado() 
    {
        SwingWorker worker = new SwingWorker() {      
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogE = new LogCommon(format.paramsDatabase());
                // Restricts the state list to ids 1 and 2.
                IdS.setCondicion(" WHERE id_estado in (1,2)");
                IdS.setOp(1);
                tblEs = LogE.v_listar_estado(IdS);
                return tblEs;
            }

            @Override
            protected void done() {
                try {
                    tblEs = (ListTableModel) get();
                    cboEstado = new ComboBoxDataModel();
                    cboEstado.CargarDatosProcedure(1, 0, tblEs);
                    cmbEstado.setModel(cboEstado);
                    // The last loader is started before the state preselection. The order makes no
                    // difference because setSelectedValue completes synchronously on the event
                    // thread, long before the new worker's done() can run.
                    CargarInventario();
                    if (op == 2) {
                        cboEstado.setSelectedValue(Id_estado);

                        }
                    
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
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
      * Last step of the chain. It loads the inventory list through
      * LogAlmacen.v_progrmacionesinventario into cmbInventario. Assigning cboInventario here is
      * the signal Grabar uses to know all three combos are ready.
      */
     private void CargarInventario() 
    {
        SwingWorker worker = new SwingWorker() {      
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogAlm = new LogAlmacen(format.paramsDatabase());
                IdS.setCondicion("");
                tblInventario = LogAlm.v_progrmacionesinventario(IdS);
                return tblInventario;
            }

            @Override
            protected void done() {
                try {
                    tblInventario = (ListTableModel) get();
                    // Because every done() runs on the event thread, Grabar cannot run between
                    // this assignment and the model being filled.
                    cboInventario = new ComboBoxDataModel();
                    cboInventario.CargarDatosProcedure(1, 0, tblInventario);
                    cmbInventario.setModel(cboInventario);
                    if (op == 2) 
                    {
                       // In edit mode, the id from column 4 serves both as the record's own id and
                       // as the selection in the inventory list.
                       cboInventario.setSelectedValue(Id_inventario);
                                    
                    }
                    
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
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
     * Validates the form, copies it into an IdAlmacen and saves it. The save runs on the event
     * thread, so the dialog does not respond until the database call returns.
     */
    private void Grabar()
    {
        
        // A date is required. The chooser returns null when it is empty or its text does not
        // parse.
        if (txtFecha.getDate() == null) {
            JOptionPane.showMessageDialog(rootPane, "Ingrese la fecha del inventario", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // cboInventario is set only in the last loader's done(), so once it is non-null,
        // cboAlmorigen and cboEstado have been built as well.
        if (cboInventario == null) {
            JOptionPane.showMessageDialog(rootPane, "Espere a que se carguen los almacenes, estados e inventarios", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        IdAlm = new IdAlmacen();
        LogAlm = new LogAlmacen(format.paramsDatabase());
        
        // Sends the mode so the save routine can tell a new record from an edit.
        IdAlm.setOp(op);
        // The inventory type id is always sent as 0.
        IdAlm.setId_tipoinventario(0);
        // The chooser date passes through DateTime.GetDate into a java.sql.Timestamp. Its toString
        // gives text in the form yyyy-mm-dd hh:mm:ss.f, which is what the save receives.
        IdAlm.setFecha(new java.sql.Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        // The selected value is the id from the combo model. With no selection, toString throws
        // and nothing is saved.
        IdAlm.setId_almacen(Integer.valueOf(cboAlmorigen.getSelectedValue().toString()));
        
        // Both branches send the selected inventory as id_inventarionew and the Id_inventario
        // field as id_inventario, which is 0 in new mode.
        if(op==1)
        {
           IdAlm.setId_inventarionew(Integer.valueOf(cboInventario.getSelectedValue().toString()));
           IdAlm.setId_inventario(Id_inventario);
        }else
        {
           IdAlm.setId_inventarionew(Integer.valueOf(cboInventario.getSelectedValue().toString()));
           IdAlm.setId_inventario(Id_inventario); 
        }
        IdAlm.setGlosa(txtDescripcion.getText());
        // The user id comes from the static field filled at login.
        IdAlm.setId_usuario(frmLogin.Id_Usuario);
        // The state comes from the combo, so in edit mode it is whatever the user left selected
        // after the Id_estado preselection.
        IdAlm.setId_estado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        
        
        
        
        // The first element of the returned array is compared with "Ok" to detect success. On
        // failure, the whole array is passed as the message, and JOptionPane shows its elements
        // stacked vertically.
        Object[] obj = LogAlm.GrabarProgramacioninventario(IdAlm);
        if (obj[0].equals("Ok")) 
        {
            JOptionPane.showMessageDialog(rootPane, "Proceso efectuado con exito", "Aviso", JOptionPane.INFORMATION_MESSAGE);
            // After a successful new record the dialog stays open for another entry. After an edit
            // it is hidden but not disposed.
            if(op==2)
            {   
            setVisible(false);
            }
        } else 
        {
            JOptionPane.showMessageDialog(rootPane, obj, "Alerta", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Builds the layout: a button bar at PAGE_END and the form in CENTER. Both panels use a null
     * layout, so every control sits at fixed setBounds coordinates.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        btnNuevo = new javax.swing.JButton();
        btnGrabar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtIndInventario = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        cmbAlmorigen = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jLabel4 = new javax.swing.JLabel();
        txtDescripcion = new javax.swing.JTextField();
        cmbInventario = new javax.swing.JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        cmbEstado = new javax.swing.JComboBox<>();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Preferred size of 500 by 300 pixels, which pack() uses when sizing the dialog.
        setPreferredSize(new java.awt.Dimension(500, 300));

        jPanel1.setPreferredSize(new java.awt.Dimension(573, 60));
        jPanel1.setLayout(null);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_to_folder.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnNuevo.setPreferredSize(new java.awt.Dimension(65, 60));
        btnNuevo.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jPanel1.add(btnNuevo);
        btnNuevo.setBounds(0, 5, 90, 50);

        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnGrabar.setPreferredSize(new java.awt.Dimension(65, 60));
        btnGrabar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnGrabar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnGrabar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        jPanel1.add(btnGrabar);
        btnGrabar.setBounds(90, 5, 90, 50);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnSalir.setPreferredSize(new java.awt.Dimension(65, 60));
        btnSalir.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnSalir.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel1.add(btnSalir);
        btnSalir.setBounds(180, 5, 90, 50);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jPanel2.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Id :");
        jPanel2.add(jLabel1);
        jLabel1.setBounds(0, 11, 80, 27);

        // Read-only. It is filled only by Editar, so it stays blank in new mode.
        txtIndInventario.setEditable(false);
        jPanel2.add(txtIndInventario);
        txtIndInventario.setBounds(90, 10, 60, 27);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Almacen :");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(0, 70, 80, 27);

        // Placeholder items that the model built in CargarAlmacenOrigen replaces.
        cmbAlmorigen.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbAlmorigen);
        cmbAlmorigen.setBounds(90, 70, 360, 27);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Fecha : ");
        jPanel2.add(jLabel3);
        jLabel3.setBounds(150, 10, 60, 27);

        // Forwards key presses on the date chooser to txtFechaKeyPressed.
        txtFecha.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFechaKeyPressed(evt);
            }
        });
        jPanel2.add(txtFecha);
        txtFecha.setBounds(220, 10, 110, 27);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Descripcion :");
        jPanel2.add(jLabel4);
        jLabel4.setBounds(0, 100, 80, 27);
        jPanel2.add(txtDescripcion);
        txtDescripcion.setBounds(90, 100, 360, 27);

        // Placeholder items that the model built in CargarInventario replaces.
        cmbInventario.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbInventario);
        cmbInventario.setBounds(90, 40, 360, 27);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Inventario :");
        jPanel2.add(jLabel5);
        jLabel5.setBounds(0, 40, 80, 27);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Estado :");
        jPanel2.add(jLabel6);
        jLabel6.setBounds(0, 130, 80, 27);

        // Placeholder items that the model built in CargarEstado replaces.
        cmbEstado.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbEstado);
        cmbEstado.setBounds(90, 130, 110, 27);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Receives key presses from the date chooser and does nothing with them.
     */
    private void txtFechaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFechaKeyPressed
    }//GEN-LAST:event_txtFechaKeyPressed

    /**
     * Closes the dialog and releases its window resources without saving.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        setVisible(false);
        dispose();
    }//GEN-LAST:event_btnSalirActionPerformed

    /**
     * Save button handler. All validation and messages happen inside Grabar.
     */
    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGrabarActionPerformed
        Grabar();
    }//GEN-LAST:event_btnGrabarActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Picks Nimbus if it is installed. Otherwise the loop ends without a match and the
            // default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewInventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewInventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewInventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewInventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Runs the dialog on its own in new mode, with a throwaway frame as owner.
                frmNewInventario dialog = new frmNewInventario(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing the window from its title bar ends the process, since in this
                        // launch nothing else keeps the program running.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmbAlmorigen;
    private javax.swing.JComboBox cmbEstado;
    private javax.swing.JComboBox cmbInventario;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTextField txtDescripcion;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtIndInventario;
    // End of variables declaration//GEN-END:variables
}
