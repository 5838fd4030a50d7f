package vista.gui.almacen;

import Almacen.LAlmacen;

import Common.IdSeries;

import Components.ComboBox.ComboBoxModel;
import Components.RTable;

import Security.frmLogin;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdAlmacen;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.almacen.LogAlmacen;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogFamilia;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.mantenimiento.frmNewProducto;
import vista.gui.ventas.frmIngVales;

public class frmNewDocinventario extends JDialog {

    private IdSistema IdS;
    private LogAlmacen LogAlm;
    private ListTableModel tblAlmOrigen;
    /**
     * Operation code: 1 makes getConfiguracionPlantilla fill in the series and the next number, 2
     * makes CargarAlmacenOrigen preselect a warehouse, and Grabar sends the value unchanged as the
     * save operation.
     */
    private int op = 1;
    private int Id_almacen;
    // familia
    private ModelClass ModelFamil, ModelFami;
    /**
     * These two are built in the constructors rather than in initComponents, and they live inside
     * the popup menucFamilia, not in the dialog layout.
     */
    private final RTable tblGridFamilia;
    private final JScrollPane jScrollFamilia;
    private JPopupMenu menucFamilia;
    /**
     * Set to 1 by showPopupsearch while the search popup is open and back to 0 by Seleccionar; the
     * filter field's key handler only moves focus into the popup when it is 1.
     */
    private int op_show;
    private IdSistema IdF;
    private LogFamilia LogF;
    /**
     * Latest search result written by CargarFamilia; Seleccionar reads it by the popup's selected
     * row index, so the popup rows must match its rows one to one and in the same order.
     */
    private ListTableModel tblFamilia;
    /**
     * Id of the family last picked in the popup; Agregar and ValidateExist read it, and grupo
     * holds that family's group.
     */
    private String Id_Familia;
    // CLIENTES
    private ModelClass ModelCli;
    private JPopupMenu menucliente;
    private IdPersona IdP;
    private LogPersona LogP;
    private ListTableModel tblPer;
    private String Id_Cliente;
    // comprobante
    private LogCommon LogC;
    private ListTableModel tblEs;
    private ComboBoxDataModel cboEstado;
    private ListTableModel tblComprobante;
    private ComboBoxDataModel cboComprobante;
    // configuracion
    private ListTableModel tblPlantilla;
    /**
     * Taken from columns 4 and 3 of the first series configuration row, or null when the selected
     * document type has none.
     */
    private String Plantilla;
    private String impresora;
    //
    private String grupo;
    private IdAlmacen IdAlm;
    /**
     * Read from the caller's table by the second constructor; stays 0 with the first one, and
     * Grabar sends it as is.
     */
    private int Id_inventario;

    /**
     * Model behind the warehouse combo; Grabar parses its selected value as the warehouse id.
     */
    private ComboBoxModel cboAlmorigen;
    Gutil format = new Gutil();
    /**
     * Creates new form frmNewDocinventario
     */
    public frmNewDocinventario(Frame parent, boolean modal) {
        super(parent, modal);
        // initComponents must run first because iniFamilia, CargarAlmacenOrigen and
        // cabeceraFamilia all use the components it creates, and the two popup fields must exist
        // before iniFamilia wires them.
        initComponents();
        tblGridFamilia = new RTable();
        jScrollFamilia = new JScrollPane();
        iniFamilia();
        // Starts the background chain of loads: states, then document types, then series
        // configuration.
        CargarAlmacenOrigen();
        // Replaces the placeholder model of the lines grid with the three-column family model.
        cabeceraFamilia();
        btnAdd.setBorderPainted(false);
        btnAdd.setContentAreaFilled(false);
        btnAdd.setOpaque(true);
        // One-pixel grey frame around the whole dialog; only this constructor draws it.
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153,153,153)));
    }

    
    public frmNewDocinventario(Frame parent, boolean modal,int index,ListTableModel data,int op) {
        super(parent, modal);
        initComponents();
        tblGridFamilia = new RTable();
        jScrollFamilia = new JScrollPane();
        // Column 4 of the caller's row holds the inventory id; Integer.valueOf throws
        // NumberFormatException when that text is not an integer.
        Id_inventario = Integer.valueOf(data.getValueAt(index, 4).toString());
        // op is set before CargarAlmacenOrigen runs because that method and the later series
        // lookup both branch on it.
        this.op = op;
        iniFamilia();
        CargarAlmacenOrigen();
        cabeceraFamilia();
        btnAdd.setBorderPainted(false);
        btnAdd.setContentAreaFilled(false);
        btnAdd.setOpaque(true);
    }
    
    private void cabeceraFamilia()
    {
        // The columns Id, Familia and Grupo match the three-value rows added by Agregar and
        // LLenarFamillas, and Grabar sends this same model instance as the document lines.
        ModelFamil = new ModelClass();
        ModelFamil.addColumn("Id");
        ModelFamil.addColumn("Familia");
        ModelFamil.addColumn("Grupo");
        tblGrid.setModel(ModelFamil);
    }
    private void CargarAlmacenOrigen(){
        cboAlmorigen = LAlmacen.cboALmacen();
        cmbAlmorigen.setModel(cboAlmorigen);
        // Only for op 2, where the warehouse of the existing document is meant to be shown.
        if(op == 2)
            cboAlmorigen.setSelectedValue(Id_almacen);
        // The state load starts only after the warehouse combo has its model.
        CargarEstado();
    }
    
    private void CargarEstado(){
        // The query runs on the worker thread; done() then fills the combo on the event thread.
        SwingWorker worker = new SwingWorker(){
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogC = new LogCommon(format.paramsDatabase());
                // Only states 1 and 2 are offered.
                IdS.setCondicion(" WHERE id_estado in (1,2)");
                IdS.setOp(1);
                tblEs = LogC.v_listar_estado(IdS);
                return tblEs;
            }

            @Override
            protected void done() {
                try {
                    cboEstado = new ComboBoxDataModel();
                    cboEstado.CargarDatosProcedure(1,0,tblEs);
                    cmbEstado.setModel(cboEstado);
                    // The document type load starts only once the state combo is filled, so an
                    // exception from CargarDatosProcedure, caught below, also stops the rest of
                    // the chain.
                    CargarComprobante();
                } catch (SQLException ex) {
                    // Failures are only logged; the user sees no message and the combo keeps its
                    // placeholder items.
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
    
    private void CargarComprobante(){
         
        SwingWorker work = new SwingWorker(){
            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogC = new LogCommon(format.paramsDatabase());
                // Only document types whose short description is INV are listed.
                IdS.setCondicion(" Where descripcion_corta in('INV')");
                tblComprobante = LogC.v_comprobante(IdS);
                return tblComprobante;
            }
            @Override
            protected void done() {
                try {
                    cboComprobante = new ComboBoxDataModel();
                    cboComprobante.CargarDatosProcedure(2,0, tblComprobante);
                    cmbComprobante.setModel(cboComprobante);
                    // The series lookup needs a selected document type, so it runs only after this
                    // combo has its model.
                    getConfiguracionPlantilla();
                } catch (SQLException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                }
            }           
        };
        work.execute();
    }
     private void showPopupsearch(KeyEvent ae,Component c) {
        // show needs an invoker, so the popup is opened at the dialog's origin and then moved 25
        // pixels below the field's top-left corner on screen; a field at (300,200) puts it at
        // (300,225).
        Point p = c.getLocationOnScreen();
        menucFamilia.show(this, 0, 0);
        menucFamilia.setLocation(p.x, p.y + 25);
        // Focus goes back to the text field so the user can keep typing while the popup stays
        // open.
        c.requestFocus();
        op_show = 1;
    }
     
      private void getConfiguracionPlantilla(){
        SwingWorker work = new SwingWorker(){
            private IdSeries IdSer;
            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogC = new LogCommon(format.paramsDatabase());
                // Filters the configuration by the selected document type id and state 1; the id
                // is placed directly into the condition text.
                IdSer.setCondicion("where  id_comprobante ='" + cboComprobante.getSelectedValue() + "' and id_estado =1");
                tblPlantilla = LogC.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                // Only the first matching configuration row is used.
                if(tblPlantilla.getRowCount() > 0 ){
                    Plantilla = tblPlantilla.getValueAt(0,4).toString();
                    impresora = tblPlantilla.getValueAt(0,3).toString();
                    // Only a new document gets a proposed series and number; other operations keep
                    // what the fields hold.
                    if(op == 1){
                        txtSerie.setText(tblPlantilla.getValueAt(0, 1).toString());
                        // The stored last number is incremented and left-padded to seven digits:
                        // "41" becomes 42 and then "0000042"; numbers that already have seven or
                        // more digits are not padded.
                        int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                        correl++;
                        String codigo = String.valueOf(correl);
                        while(codigo.length() < 7){
                            codigo = "0" + codigo;
                        }
                        txtNumero.setText(String.valueOf(codigo));
                    }
                }else{
                    // With no configuration the series is cleared and the template and printer
                    // become null; txtNumero keeps its text.
                    txtSerie.setText(null);
                    Plantilla = null;
                    impresora = null;
                }
            }
        } ;
        work.execute();
    }
      
     boolean ValidateExist()
     {
         // Returns false when any grid row's id in column 0 equals Id_Familia, ignoring case; with
         // grid ids "05" and "07" and Id_Familia "05" the result is false and Agregar does
         // nothing, and a null Id_Familia matches nothing, so the result is true.
         boolean result = true;
         for (int i = 0; i < ModelFamil.getRowCount(); i++) {
             if(ModelFamil.getValueAt(i, 0).toString().equalsIgnoreCase(Id_Familia))
             {
                 result = false;
             }
         }
         return result;
     }
     
     
    private void Grabar()
    {
       // Runs on the event thread, so the dialog stays unresponsive until the save call returns.
       IdAlm = new IdAlmacen();
       LogAlm = new LogAlmacen(format.paramsDatabase());
       IdAlm.setOp(op);
       // Both combo selections are parsed with Integer.valueOf, so their selected values must be
       // numeric ids.
       IdAlm.setId_almacen(Integer.valueOf(cboAlmorigen.getSelectedValue().toString()));
       IdAlm.setId_inventario(Id_inventario);
       IdAlm.setSerie(txtSerie.getText());
       IdAlm.setNumero(txtNumero.getText());
       IdAlm.setId_comprobante(Integer.valueOf(cboComprobante.getSelectedValue().toString()));
       // Timestamp.toString formats the chosen date as yyyy-mm-dd hh:mm:ss.fffffffff.
       IdAlm.setFecha(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
       IdAlm.setNombreLargo(txtDescripcion.getText());
       IdAlm.setId_usuario(frmLogin.Id_Usuario);
       // The whole grid model is passed as the document lines.
       IdAlm.setModelo(ModelFamil);
       // The state is always sent as 1; the state combo is not read here.
       IdAlm.setId_estado(1);
       Object [] obj = LogAlm.GrabarDcocumentoinventario(IdAlm);
       // The returned array is shown as the message, and the dialog stays open afterwards.
       JOptionPane.showMessageDialog(rootPane, obj);
    }

    private void LLenarFamillas()
    {


        SwingWorker work = new SwingWorker()
                {
                    // This local tblFamilia hides the field, so loading all families leaves the
                    // search result that Seleccionar reads untouched.
                    private ListTableModel tblFamilia;

                    @Override
                    protected Object doInBackground() throws Exception 
                    {
                        IdF = new IdSistema();
                        LogF = new LogFamilia(format.paramsDatabase());
                        // An empty condition lists every family.
                        IdF.setCondicion("");
                        tblFamilia = LogF.Listado(IdF);
                        return tblFamilia;
                    }

                    @Override
                    protected void done() 
                    {                
                        Gutil.limpiarDatos(tblGrid,ModelFamil);
                        for (int i = 0; i < tblFamilia.getRowCount(); i++) {
                             // Result columns 0, 1 and 6 fill Id, Familia and Grupo.
                             ModelFamil.addRow(new Object[]{tblFamilia.getValueAt(i, 0),tblFamilia.getValueAt(i, 1),tblFamilia.getValueAt(i, 6)});
                        }
                    }
                };
                work.execute();
    }
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Generated layout; the panels use null layouts, so every component is placed by its
        // setBounds call.
        jPanel1 = new JPanel();
        btnNuevo = new JButton();
        btnGrabar = new JButton();
        btnSalir = new JButton();
        jPanel3 = new JPanel();
        jLabel2 = new JLabel();
        cmbAlmorigen = new JComboBox<>();
        jLabel3 = new JLabel();
        txtFecha = new JDateChooser();
        jLabel4 = new JLabel();
        txtDescripcion = new JTextField();
        jLabel1 = new JLabel();
        cmbComprobante = new JComboBox<>();
        txtSerie = new JTextField();
        txtNumero = new JTextField();
        jLabel5 = new JLabel();
        cmbEstado = new JComboBox<>();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblGrid = new JTable();
        jPanel5 = new JPanel();
        jLabel6 = new JLabel();
        txtFilFamilia = new JTextField();
        btnAdd = new JButton();
        chkTodos = new JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new Dimension(628, 550));

        jPanel1.setPreferredSize(new Dimension(573, 40));
        jPanel1.setLayout(null);

        btnNuevo.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnNuevo.setPreferredSize(new Dimension(65, 60));
        jPanel1.add(btnNuevo);
        btnNuevo.setBounds(0, 2, 100, 38);

        btnGrabar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnGrabar.setPreferredSize(new Dimension(65, 60));
        btnGrabar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        jPanel1.add(btnGrabar);
        btnGrabar.setBounds(100, 2, 100, 38);

        btnSalir.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSalir.setPreferredSize(new Dimension(65, 60));
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel1.add(btnSalir);
        btnSalir.setBounds(200, 2, 100, 38);

        getContentPane().add(jPanel1, BorderLayout.PAGE_END);

        jPanel3.setBorder(BorderFactory.createTitledBorder("Datos del documento de inventario"));
        jPanel3.setPreferredSize(new Dimension(250, 150));
        jPanel3.setLayout(null);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Almacen :");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(330, 20, 70, 26);

        // These placeholder items are replaced by the models loaded in CargarAlmacenOrigen,
        // CargarEstado and CargarComprobante.
        cmbAlmorigen.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cmbAlmorigen);
        cmbAlmorigen.setBounds(410, 20, 170, 26);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Fecha : ");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(0, 50, 70, 26);

        txtFecha.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFechaKeyPressed(evt);
            }
        });
        jPanel3.add(txtFecha);
        txtFecha.setBounds(90, 50, 100, 26);

        jLabel4.setText("Descripcion :");
        jPanel3.add(jLabel4);
        jLabel4.setBounds(10, 80, 70, 26);
        jPanel3.add(txtDescripcion);
        txtDescripcion.setBounds(90, 80, 490, 26);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Documento :");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(10, 20, 70, 26);

        cmbComprobante.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Each change of document type reloads the series configuration.
        cmbComprobante.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        jPanel3.add(cmbComprobante);
        cmbComprobante.setBounds(90, 20, 80, 26);
        jPanel3.add(txtSerie);
        txtSerie.setBounds(170, 20, 50, 26);
        jPanel3.add(txtNumero);
        txtNumero.setBounds(220, 20, 80, 26);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Estado :");
        jPanel3.add(jLabel5);
        jLabel5.setBounds(10, 110, 70, 26);

        cmbEstado.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cmbEstado);
        cmbEstado.setBounds(90, 110, 170, 26);

        getContentPane().add(jPanel3, BorderLayout.PAGE_START);

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setLayout(new BorderLayout());

        tblGrid.setModel(new DefaultTableModel(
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

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        jPanel5.setPreferredSize(new Dimension(616, 40));
        jPanel5.setLayout(null);

        jLabel6.setText("Familia");
        jPanel5.add(jLabel6);
        jLabel6.setBounds(10, 5, 60, 27);

        // Key presses here drive the popup; text changes run the search through the document
        // listener added in iniFamilia.
        txtFilFamilia.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFilFamiliaKeyPressed(evt);
            }
        });
        jPanel5.add(txtFilFamilia);
        txtFilFamilia.setBounds(70, 5, 310, 27);

        btnAdd.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/add.png"))); // NOI18N
        btnAdd.setText("Agregar");
        btnAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddActionPerformed(evt);
            }
        });
        jPanel5.add(btnAdd);
        btnAdd.setBounds(380, 5, 100, 27);

        // When checked, Agregar reloads the grid with every family instead of adding the picked
        // one.
        chkTodos.setText("Todos");
        jPanel5.add(chkTodos);
        chkTodos.setBounds(490, 10, 110, 23);

        jPanel2.add(jPanel5, BorderLayout.PAGE_START);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

        pack();
    }// </editor-fold>                        

    private void btnSalirActionPerformed(ActionEvent evt) {                                         
        // The dialog is hidden and then disposed, which releases its window resources; Escape only
        // hides it.
        setVisible(false);
        dispose();
    }                                        

    private void txtFechaKeyPressed(KeyEvent evt) {                                    
        
    }                                   

    private void cmbComprobanteActionPerformed(ActionEvent evt) {                                               
        getConfiguracionPlantilla();
    }                                              

    private void txtFilFamiliaKeyPressed(KeyEvent evt) {                                         
        // Shows the search popup under the filter field whenever the search table has rows.
        if ((evt.getKeyCode() != KeyEvent.VK_ENTER || evt.getKeyCode() != KeyEvent.VK_DOWN) && tblGridFamilia.getRowCount() > 0) {
            showPopupsearch(evt, txtFilFamilia);
        }
        // With the popup open, Enter or Down moves focus into the popup table and selects its
        // first cell, so a second Enter there runs Seleccionar.
        if ((op_show == 1) && (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN)) {
            if (tblGridFamilia.getRowCount() > 0) {
                jScrollFamilia.requestFocus();
                tblGridFamilia.requestFocus();
                tblGridFamilia.changeSelection(0, 0, false, false);
            }
        }
    }                                        

    private void btnAddActionPerformed(ActionEvent evt) {                                       
        if(ValidateExist())
        {
           if(!chkTodos.isSelected())
           {
            // The name stored is the filter field's current text, so any edits made after picking
            // are saved as typed.
            ModelFamil.addRow(new Object[]{Id_Familia,txtFilFamilia.getText(),grupo});
           }else
           {
            LLenarFamillas();
           }
        }
    }                                      

    private void btnGrabarActionPerformed(ActionEvent evt) {                                          
        Grabar();
    }                                         

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Nimbus is used when it is installed; otherwise the default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewDocinventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewDocinventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewDocinventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewDocinventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Standalone run with a throwaway parent frame; closing the dialog ends the JVM.
                frmNewDocinventario dialog = new frmNewDocinventario(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    /**
     * JDialog's constructor calls this before this class's field initializers run, so the code
     * here must not depend on instance fields.
     */
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
          public void actionPerformed(ActionEvent actionEvent) {
            // Escape hides the dialog without disposing it.
            setVisible(false);
          }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has
        // focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
    private void iniFamilia() {
        tblGridFamilia.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridFamilia.setSelectAllForEdit(true);
        tblGridFamilia.setSelectAllForKeyEvent(true);
        tblGridFamilia.setBorder(BorderFactory.createEmptyBorder());

        jScrollFamilia.setViewportView(tblGridFamilia);
        jScrollFamilia.setBorder(BorderFactory.createEmptyBorder());
        // The popup's visible table area is 550 by 250 pixels.
        jScrollFamilia.setPreferredSize(new Dimension(550, 250));
        menucFamilia = new JPopupMenu();
        menucFamilia.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        menucFamilia.add(jScrollFamilia);
        jScrollFamilia.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        // The popup table needs its model before the first search fills it.
        Cabecera();
        // From here on, every insert or delete in the filter field starts a new search.
        setJTexFieldChanged_cliente(txtFilFamilia);
        //Eventos en el reporte de busqueda
        tblGridFamilia.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // Enter on the popup table takes the selected row as the chosen family.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    Seleccionar();
                }
            }
        });

    }

    private void Seleccionar() {
        // The selected row index is used directly on tblFamilia, which only holds while the popup
        // rows are kept in the same order as that result.
        int row = tblGridFamilia.getSelectedRow();
        Id_Familia = tblFamilia.getValueAt(row, 0).toString();
        // The field shows column 2 of the result; setting it fires the document listener, which
        // starts another search with that text.
        txtFilFamilia.setText(tblFamilia.getValueAt(row, 2).toString());
        grupo = tblFamilia.getValueAt(row, 6).toString();
        // Closing the popup and clearing op_show stops Enter and Down in the field from jumping
        // back into the table.
        menucFamilia.setVisible(false);
        op_show = 0;
    }

   
    private void Cabecera() {
        // Five columns, filled in CargarFamilia from result columns 0, 1, 2, 6 and 4.
        ModelFami = new ModelClass();
        ModelFami.addColumn("Codigo");
        ModelFami.addColumn("Nombre Completo");
        ModelFami.addColumn("Nombre Corto");
        ModelFami.addColumn("Grupo");
        ModelFami.addColumn("Estado");
        tblGridFamilia.setModel(ModelFami);
        // Only the first three columns get preferred widths; the table does not auto-resize them.
        tblGridFamilia.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGridFamilia.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridFamilia.getColumnModel().getColumn(2).setPreferredWidth(250);
    }
    /**
     * Counts the searches started; each worker keeps its own number so late results can be
     * recognised.
     */
    private int ultimaLista;

    private void CargarFamilia(final String condi) {
        // Typing "a" then "ab" starts searches 1 and 2; if search 1 finishes last, ultimaLista is
        // already 2 and its result is dropped. Doubling quotes turns O'Neil into O''Neil.
        final int lista = ++ultimaLista;
        // quotes in the filter text are doubled so they stay inside the SQL literal
        final String filtro = String.valueOf(condi).replace("'", "''");
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdSistema IdF = new IdSistema();
                LogFamilia LogF = new LogFamilia(format.paramsDatabase());
                // Families 1 and 2 are excluded; the long name, short name, group and id are
                // joined and matched case-insensitively with ilike, so "ab" matches text
                // containing ab anywhere.
                IdF.setCondicion("where id_familia not in('1','2') and descripcion_larga || descripcion_corta || grupo || id_familia ilike '%" + filtro + "%'");
                return LogF.Listado(IdF);
            }

            @Override
            protected void done() {
                // Results from a search that a newer one has replaced are discarded.
                if (lista != ultimaLista) return;
                // get() rethrows a failure from doInBackground wrapped in ExecutionException; its
                // message is shown and the popup keeps its old rows.
                try { tblFamilia = (ListTableModel) get(); } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Old popup rows are cleared before the new result is added.
                Gutil.limpiarDatos(tblGrid,ModelFami);
                for (int i = 0; i < tblFamilia.getRowCount(); i++) {
                    ModelFami.addRow(new Object[]{tblFamilia.getValueAt(i, 0), tblFamilia.getValueAt(i, 1), tblFamilia.getValueAt(i, 2), tblFamilia.getValueAt(i, 6), tblFamilia.getValueAt(i, 4)});
                }
            }
        };
        work.execute();
    }
    
      private void setJTexFieldChanged_cliente(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            // changedUpdate reports attribute changes only; printItcli ignores those.
            public void changedUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printItcli(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();

        // Only text inserts and removals rerun the search.
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {

            if (type.equals(DocumentEvent.EventType.INSERT)) {
                ChangedCliente();


            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                ChangedCliente();

            }
        }
    }
    
    private void ChangedCliente() {
        try {
            // A NullPointerException here is swallowed, so the search silently does not run.
            CargarFamilia(txtFilFamilia.getText());
        } catch (NullPointerException e) {
        }
    }

    // Variables declaration - do not modify                     
    private JButton btnAdd;
    private JButton btnGrabar;
    private JButton btnNuevo;
    private JButton btnSalir;
    private JCheckBox chkTodos;
    /**
     * Filled with the warehouse model from CargarAlmacenOrigen.
     */
    private JComboBox cmbAlmorigen;
    private JComboBox cmbComprobante;
    private JComboBox cmbEstado;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    /**
     * Lines grid; after the constructor its model is ModelFamil, which Grabar saves.
     */
    private JTable tblGrid;
    private JTextField txtDescripcion;
    private JDateChooser txtFecha;
    /**
     * Serves both as the search filter and as the name stored for a line added with Agregar.
     */
    private JTextField txtFilFamilia;
    private JTextField txtNumero;
    private JTextField txtSerie;
    // End of variables declaration                   
}
