/*
 * A modal Swing dialog for changing the state of one purchase order. The full constructor fills
 * the read-only header fields from one row of a caller's ListTableModel. Two SwingWorkers then
 * load, off the event thread, the allowed target states into the combo box and the order's detail
 * lines into ModelCab. On save, Grabar sends the chosen state, audit data about the user and
 * machine, and ModelCab to LogOrdenCompra.LogEstado. ID_COTIZA_ORDEN, Id_estado, ModelCab and
 * cboEstado are shared between the loaders and the save path.
 */
package vista.gui.compras;

import Security.frmLogin;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.common.IdCommon;
import sysgrif.ident.compras.IdOrdenCompra;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.compras.LogOrdenCompra;

import util.Gutil;

import vista.gui.mantenimiento.frmNewProducto;

public class frmEstadoOrdenCompra extends javax.swing.JDialog {
    Gutil format = new Gutil();
    /**
     * Key of the order, parsed from column 0 of the caller's row; used as the detail filter in
     * getDetalle and as the record code and order id in Grabar.
     */
    private Long ID_COTIZA_ORDEN;
    /**
     * Taken as text from column 10 of the caller's row.
     */
    private String Id_proveedor;
    /**
     * Taken as text from column 11 of the caller's row.
     */
    private String Id_dirproveedor;
    private IdSistema IdS;
     private sysgrif.logic.common.LogCommon LogE;
     private ListTableModel tblEs;
     /**
      * Assigned only in CargarEstado's done(), so Grabar, which reads the selected state through
      * it, depends on that worker having finished.
      */
     private ComboBoxDataModel cboEstado;
     private IdCommon IdC;
     private LogCommon LogC;
     private IdOrdenCompra IdOc;
     private LogOrdenCompra LogOc;
     /**
      * Detail grid with the 25 columns named in Cabacera, filled row by row in getDetalle and
      * handed to the save call through IdC.setModelo.
      */
     private ModelClass ModelCab;
     /**
      * State the order had when the dialog opened (column 9 of the caller's row);
      * btnAceptarActionPerformed checks it against 28, and Grabar does not update it.
      */
     private Integer Id_estado;
    /**
     * Builds only the form and its borders. No states or order data are loaded, so cmbEstado keeps
     * its placeholder items and cboEstado stays null; main uses this form.
     */
    public frmEstadoOrdenCompra(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlDatos.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(153, 153, 153)));
        format.MetroButton(jPanel9);
    }
 
     /**
      * Order matters here: Cabacera must create ModelCab before Editar starts getDetalle, whose
      * done() appends rows to it. CargarEstado runs its query at the same time, independently of
      * the other two.
      */
     public frmEstadoOrdenCompra(java.awt.Frame parent, boolean modal,
            int row, ListTableModel data) {
        super(parent, modal);
        initComponents();
        CargarEstado();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlDatos.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(153, 153, 153)));
        format.MetroButton(jPanel9);
         Cabacera();
         Editar(row, data);
    }

     /**
      * Maps the caller's row by fixed column index: 0 order id, 1 number, 2 date, 3 provider
      * document, 4 provider name, 6 currency, 7 total, 8 state text, 9 state id, 10 and 11
      * provider ids; column 5 is not read. A null cell at any of these indexes fails at
      * toString().
      */
     private  void Editar (int row,ListTableModel _data){
        ID_COTIZA_ORDEN=Long.valueOf(_data.getValueAt(row, 0).toString());
        Id_proveedor = _data.getValueAt(row, 10).toString();
        Id_dirproveedor=_data.getValueAt(row, 11).toString();
        txtDocumento.setText(_data.getValueAt(row, 1).toString());
        txtDocProveedor.setText(_data.getValueAt(row, 3).toString());
        txtProveedor.setText(_data.getValueAt(row, 4).toString());
        // Timestamp.valueOf only accepts the yyyy-mm-dd hh:mm:ss[.f...] form and throws
        // IllegalArgumentException on anything else.
        txtFecha.setDate(Timestamp.valueOf(_data.getValueAt(row, 2).toString()));
        txtImpTotal.setText(format.FormatMoney(_data.getValueAt(row, 7).toString()));
        Id_estado=Integer.valueOf(_data.getValueAt(row, 9).toString());
        txtEstadoActual.setText(_data.getValueAt(row, 8).toString());
        txtMoneda.setText(_data.getValueAt(row, 6).toString());
       getDetalle(ID_COTIZA_ORDEN);

         }
    
     /**
      * Defines 25 columns, matching the 25 values per row that getDetalle copies from source
      * columns 1 through 25. Model column k holds source column k+1.
      */
     private void Cabacera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("#");
        ModelCab.addColumn("Tipo");
        ModelCab.addColumn("Codigo");
        ModelCab.addColumn("Descripción del artículo");
        ModelCab.addColumn("U.Media");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("Precio unitario");
        ModelCab.addColumn("%Dscto");
        ModelCab.addColumn("Imp.Igv");
        ModelCab.addColumn("Valor.venta");
        ModelCab.addColumn("Total");
        ModelCab.addColumn("+");
        ModelCab.addColumn("imp.dscto");
        ModelCab.addColumn("impbruto");
        ModelCab.addColumn("id_unidad");
        ModelCab.addColumn("id_lista");
        ModelCab.addColumn("porcentigv");
        ModelCab.addColumn("cantidad_edita");
        ModelCab.addColumn("ctral_stock");
        ModelCab.addColumn("costo_alm");
        ModelCab.addColumn("estado");
        ModelCab.addColumn("valunidad");
        ModelCab.addColumn("valmin");
        ModelCab.addColumn("Op");
        ModelCab.addColumn("id_old");
    }

     /**
      * Runs V_DETORDENCOMPRA on a background thread with a where clause on id_cotizaorden. filtro
      * is a long, so the built fragment is only digits, e.g. 1523 gives "where id_cotizaorden=
      * 1523". The rows are then copied into ModelCab on the event thread.
      */
     private void getDetalle(final long filtro) {
        SwingWorker worker = new SwingWorker() {

            // Keeps the query result on the worker so done() can read it directly instead of
            // calling get().
            private ListTableModel  tblDetOrdenComp;
            @Override
            protected Object doInBackground() throws Exception {
               IdOc = new IdOrdenCompra();
              LogOc = new LogOrdenCompra(format.paramsDatabase());
              IdOc.setCondicion("where id_cotizaorden= " + filtro + "");
               tblDetOrdenComp = LogOc.V_DETORDENCOMPRA(IdOc);
               return tblDetOrdenComp;
            }

            @Override
            protected void done() {
                super.done();
                // Rows are appended, not replaced, so each call adds the order's lines after
                // whatever ModelCab already holds.
                for (int i=0; i <tblDetOrdenComp.getRowCount(); i++) {

                 // Source columns 6 to 11, 13 and 14 pass through FormatMoney, so model columns
                 // Cantidad, Precio unitario, %Dscto, Imp.Igv, Valor.venta, Total, imp.dscto and
                 // impbruto hold formatted text. Every other column keeps the raw cell object.
                 ModelCab.addRow(new Object[]{tblDetOrdenComp.getValueAt(i, 1),
                                         tblDetOrdenComp.getValueAt(i, 2),
                     tblDetOrdenComp.getValueAt(i, 3),
                         tblDetOrdenComp.getValueAt(i, 4),
                     tblDetOrdenComp.getValueAt(i, 5),
                       format.FormatMoney(tblDetOrdenComp.getValueAt(i, 6).toString()),
                     format.FormatMoney(tblDetOrdenComp.getValueAt(i, 7).toString()),
                     format.FormatMoney(tblDetOrdenComp.getValueAt(i, 8).toString()),
                     format.FormatMoney(tblDetOrdenComp.getValueAt(i, 9).toString()),
                     format.FormatMoney(tblDetOrdenComp.getValueAt(i, 10).toString()),
                      format.FormatMoney(tblDetOrdenComp.getValueAt(i, 11).toString()),
                                         tblDetOrdenComp.getValueAt(i, 12),
                      format.FormatMoney(tblDetOrdenComp.getValueAt(i, 13).toString()),
                      format.FormatMoney(tblDetOrdenComp.getValueAt(i, 14).toString()),
                                         tblDetOrdenComp.getValueAt(i, 15),
                                         tblDetOrdenComp.getValueAt(i, 16),
                                         tblDetOrdenComp.getValueAt(i, 17),
                                         tblDetOrdenComp.getValueAt(i, 18),
                                         tblDetOrdenComp.getValueAt(i, 19),
                                         tblDetOrdenComp.getValueAt(i, 20),
                                         tblDetOrdenComp.getValueAt(i, 21),
                                         tblDetOrdenComp.getValueAt(i, 22),
                                         tblDetOrdenComp.getValueAt(i, 23),
                                         tblDetOrdenComp.getValueAt(i, 24),
                                         tblDetOrdenComp.getValueAt(i, 25)

                                         });
                    
                }
             
            }
        };
        worker.execute();
    }
    /**
     * Loads the target states in the background and builds the combo model on the event thread in
     * done(), because Swing models must be replaced on that thread.
     */
    private void CargarEstado() {

        SwingWorker worker = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() throws Exception {
               IdS = new IdSistema();
               LogE = new LogCommon(format.paramsDatabase());
               
                // Restricts the list to state ids 1, 2, 9, 28 and 7; the condition is a literal
                // and includes no user input.
                IdS.setCondicion(" WHERE id_estado in (1,2,9,28,7)");
                IdS.setOp(1);
                tblEs = LogE.v_listar_estado(IdS);

                return tblEs;
            }

           

            @Override
            protected void done() {
                try {
                    cboEstado = new ComboBoxDataModel();
                    // Fills the combo model from the state table using column arguments 1 and 0,
                    // so the value later read by getSelectedValue() comes from that table.
                    cboEstado.CargarDatosProcedure(1, 0, tblEs);
                    cmbEstado.setModel(cboEstado);
                } catch (SQLException ex) {
                    // Failures are only logged, under frmNewProducto's class name, and the combo
                    // then keeps its placeholder items.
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
     * Builds two records for one call to LogEstado. IdC carries the audit trail: new state, date,
     * user, empty observations, branch, schema "compras", table "tbl_ordencotizacompra", the order
     * id as code, and terminal, IP and MAC. IdOc carries the order id and the new state.
     */
    private void Grabar(){
        IdC = new IdCommon();
        LogOc = new LogOrdenCompra(format.paramsDatabase());
        IdOc=new IdOrdenCompra();
        
        IdC.getId_logestado();
        // Integer.valueOf throws NumberFormatException if the selected value's text is not an
        // integer, and the save stops there.
        IdC.setId_estado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        // The date comes from txtFecha, which Editar filled with the order date, and is stored as
        // Timestamp text such as 2020-01-05 00:00:00.0.
        IdC.setFecha(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdC.setId_usuario(frmLogin.Id_Usuario);
        IdC.setObservaciones("");
        IdC.setIdSucursal(Integer.valueOf(format.getIdTienda()));
        IdC.setShema("compras");
        IdC.setTabla("tbl_ordencotizacompra");
        IdC.setCodigo(String.valueOf(ID_COTIZA_ORDEN));
        IdC.setTerminal(format.getHostName());
        IdC.setIp(format.getIp());
        IdC.setMac(format.getMac());
        
        IdOc.setId_cotizaorden(ID_COTIZA_ORDEN);
        IdOc.setId_estado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        
        // The detail lines loaded by getDetalle go with the state change; if that worker has not
        // finished, ModelCab holds only the rows appended so far.
        IdC.setModelo(ModelCab);
       
        Object obj[] = LogOc.LogEstado(IdC, IdOc);
        // Only an exact "Ok" in the first element counts as success. Any other result gets no
        // message and leaves the fields filled.
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "Proceso efectuado con exito", "Aviso", JOptionPane.INFORMATION_MESSAGE);
          Limpiar();
        }
        
        
    }    
    /**
     * Clears the text fields inside pnlDatos through Gutil. ID_COTIZA_ORDEN, Id_estado and
     * ModelCab are untouched, so a later Grabar still targets the same order.
     */
    private  void Limpiar(){
      Gutil.limpiartxt(pnlDatos);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        pnlDatos = new JPanel();
        jLabel1 = new JLabel();
        txtDocumento = new JTextField();
        jLabel2 = new JLabel();
        txtProveedor = new JTextField();
        txtDocProveedor = new JTextField();
        jLabel5 = new JLabel();
        txtFecha = new JDateChooser();
        jLabel3 = new JLabel();
        txtMoneda = new JTextField();
        jLabel4 = new JLabel();
        txtEstadoActual = new JTextField();
        jLabel6 = new JLabel();
        txtImpTotal = new JTextField();
        jLabel7 = new JLabel();
        cmbEstado = new JComboBox<>();
        jPanel9 = new JPanel();
        btnSalir = new JButton();
        btnAceptar = new JButton();
        btnNuevo = new JButton();

        // Closing with the window button disposes the dialog; the Salir button only hides it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new Dimension(511, 280));

        pnlDatos.setPreferredSize(new Dimension(100, 120));
        // Null layout: every child below is placed by the absolute setBounds call that follows it.
        pnlDatos.setLayout(null);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Numero :");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(10, 5, 80, 25);
        pnlDatos.add(txtDocumento);
        txtDocumento.setBounds(100, 5, 120, 25);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("proveedor :");
        pnlDatos.add(jLabel2);
        jLabel2.setBounds(10, 33, 80, 25);
        pnlDatos.add(txtProveedor);
        txtProveedor.setBounds(210, 33, 280, 25);
        pnlDatos.add(txtDocProveedor);
        txtDocProveedor.setBounds(100, 33, 110, 25);

        jLabel5.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Fecha :");
        pnlDatos.add(jLabel5);
        jLabel5.setBounds(20, 61, 70, 25);
        pnlDatos.add(txtFecha);
        txtFecha.setBounds(100, 61, 140, 25);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Moneda :");
        pnlDatos.add(jLabel3);
        jLabel3.setBounds(10, 90, 80, 25);
        pnlDatos.add(txtMoneda);
        txtMoneda.setBounds(100, 90, 120, 25);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Importe :");
        pnlDatos.add(jLabel4);
        jLabel4.setBounds(10, 118, 80, 25);
        // txtEstadoActual is added here but placed at y=147 beside "Estado Actual :", while
        // txtImpTotal below sits at y=118 beside "Importe :".
        pnlDatos.add(txtEstadoActual);
        txtEstadoActual.setBounds(100, 147, 120, 25);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Estado Actual :");
        jLabel6.setHorizontalTextPosition(SwingConstants.RIGHT);
        pnlDatos.add(jLabel6);
        jLabel6.setBounds(4, 147, 90, 25);
        pnlDatos.add(txtImpTotal);
        txtImpTotal.setBounds(100, 118, 120, 25);

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Cambiar por :");
        pnlDatos.add(jLabel7);
        jLabel7.setBounds(0, 173, 90, 25);

        // Placeholder items from the form designer, replaced by the loaded state model in
        // CargarEstado's done().
        cmbEstado.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbEstado);
        cmbEstado.setBounds(100, 173, 120, 25);

        getContentPane().add(pnlDatos, BorderLayout.CENTER);

        jPanel9.setPreferredSize(new Dimension(190, 40));
        jPanel9.setLayout(null);

        // getResource returns null if the icon is absent from the classpath, and ImageIcon then
        // throws, so the dialog cannot be built without these resources.
        btnSalir.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel9.add(btnSalir);
        // The buttons sit left to right in 100-pixel slots: Nuevo at 0, Grabar at 100, Salir at
        // 200.
        btnSalir.setBounds(200, 0, 100, 38);

        btnAceptar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnAceptar.setText("Grabar");
        btnAceptar.setHorizontalAlignment(SwingConstants.RIGHT);
        btnAceptar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnAceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        jPanel9.add(btnAceptar);
        btnAceptar.setBounds(100, 0, 100, 38);

        btnNuevo.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(SwingConstants.RIGHT);
        // Nuevo only clears the header text fields, through Limpiar; the loaded order and its
        // detail lines stay.
        btnNuevo.addActionListener(evt -> Limpiar());
        jPanel9.add(btnNuevo);
        btnNuevo.setBounds(0, 0, 100, 38);

        getContentPane().add(jPanel9, BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnSalirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
      // Hides without disposing, so the dialog and its loaded data stay in memory until the owner
      // disposes it.
      setVisible(false);
    }//GEN-LAST:event_btnSalirActionPerformed

    private void btnAceptarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAceptarActionPerformed
        // The check uses the state loaded from the caller's row, not the combo selection. An order
        // whose loaded state is 28 cannot be saved from this dialog and gets an error message
        // instead.
        if(Id_estado !=28){
         Grabar();
        }else{
         JOptionPane.showMessageDialog(rootPane, "Ya orden de compra ya ha sido aprobada", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnAceptarActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Uses Nimbus only if it is installed; otherwise the default look and feel stays and
            // any failure is only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmEstadoOrdenCompra.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmEstadoOrdenCompra.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmEstadoOrdenCompra.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmEstadoOrdenCompra.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Uses the form-only constructor, so the dialog opens with placeholder states and
                // no order data.
                frmEstadoOrdenCompra dialog = new frmEstadoOrdenCompra(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing this standalone dialog ends the whole JVM, because its hidden
                        // parent frame would otherwise keep the program running.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAceptar;
    private JButton btnNuevo;
    private JButton btnSalir;
    private JComboBox cmbEstado;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel9;
    private JPanel pnlDatos;
    private JTextField txtDocProveedor;
    private JTextField txtDocumento;
    private JTextField txtEstadoActual;
    private JDateChooser txtFecha;
    private JTextField txtImpTotal;
    private JTextField txtMoneda;
    private JTextField txtProveedor;
    // End of variables declaration//GEN-END:variables
}
