/*
 * Collects payment for an amount handed in through a map, then returns the chosen document,
 * customer and payment rows to whoever opened the dialog. The map constructor stores the input.
 * Init then builds the payment table and starts a chain of loaders: cash box, document type,
 * series, payment method, cards, and a background lookup of the series print configuration. When
 * that lookup completes, it loads the currencies. Each payment is a row of Model, and Totales
 * recomputes paid, pending and change after every add or removal. On confirmation Operaciones
 * replaces the map with the header data, stores Model as the payments model, sets Ok to 1 and
 * hides the dialog so the caller can read getData and getModelPayments.
 */
package vista.gui.restaurant.Operaciones;

import Common.ECaja;
import Common.EDocumento;
import Common.EFpago;
import Common.ESeries;
import Common.IdSeries;
import Common.LCaja;
import Common.LComprobantes;
import Common.LFpago;
import Common.LMoneda;
import Common.LSeries;
import Common.LTarjeta;

import Components.ComboBox.ComboBoxModel;
import Components.JOptionMessage;
import Components.JTextFieldHint;

import Security.ESeriesUsuario;
import Security.LSeriesUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogCliente;

import util.Gutil;

import vista.gui.listados.frmSearchClientesTouch;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.ventas.frmNewFacturacion;
import vista.gui.ventas.frmTpvProductos;
import vista.gui.ventas.pnlVisoPagos;

/**
 * Modal payment dialog. A caller builds it with the data map, shows it, and after it hides checks
 * Ok before reading getData and getModelPayments. When the user cancels or presses Escape, both
 * still hold their values from before confirmation: the input map and null.
 */
public class frmNewVisorPagosTouch extends JDialog {
    /**
     * Table model behind tblGrid, with the eight columns set up in LoadModelPayments. Totales and
     * ValidaForm sum its column 2, and this same instance is handed to the caller through
     * setModelPayments on confirmation.
     */
    private ModelClass Model;
    Gutil format = new Gutil();
    /**
     * Each of these models is rebuilt from scratch by its loader every time the chain runs, so a
     * reference kept across a reload still points at the old list. cboComprobante's selected value
     * filters the series list, the default series and the print configuration query.
     */
    private ComboBoxModel cboCaja, cboSeries, cboComprobante, cboFPago, cboMoneda;
    /**
     * Text shown in txtNumero instead of the freshly incremented correlative when op_edit is not
     * 1.
     */
    String NUMERO;
    private ComboBoxModel cboTarjeta;
    /**
     * Starts at 1, which makes the print configuration lookup fill txtNumero with the next
     * correlative.
     */
    private int op_edit = 1;
    private IdSistema IdS;
    private LogCliente LogCli;
    private ListTableModel tblCli;
    /**
     * Customer id returned as "ClienteId". Init sets "000" for the default customer. It is
     * replaced by a successful document lookup, a pick from the search dialog or a newly created
     * person.
     */
    private String Id_cliente;
    private JPopupMenu pop;
    /**
     * Rebuilt on each showPopupNumeric call, with an action chosen by the target field's name.
     */
    private KeyboardNumeric tecladoNumeric;
    /**
     * Set to 1 each time one of the popups is shown.
     */
    private int op_show;
    private JKeyboardPane teclado;
    /**
     * Popup holding a pnlVisoPagos panel. Only the map constructor creates it, so the
     * showPopupsearch methods need a dialog built through that constructor.
     */
    private JPopupMenu menucliente;
    private ListTableModel tblDireccion;
    private ComboBoxDataModel cboDireccion;
    /**
     * Null until confirmation, then the same Model instance the grid uses.
     */
    private ModelClass ModelPayments;
    /**
     * Result flag for the caller: 0 until the user accepts the confirmation in Operaciones, which
     * sets it to 1.
     */
    public int Ok=0;
    /**
     * Print settings copied from the first row of the series configuration in
     * getConfiguracionPlantilla's done(), then passed to the caller in the result map.
     */
    private String strPlantillaImpresion;
    private boolean Imp_Directa;
    private boolean Plantilla_Generica;
    private String Impresora;
    int op_fp;
    private JPopupMenu PopupTeclado;
    private JButton btnRemoveItemPago;
    private JComboBox cmbCaja;
    private JComboBox cmbComprobante;
    private JComboBox cmbDireccion;
    private JComboBox cmbFPago;
    private JComboBox cmbMoneda;
    private JComboBox cmbSerie;
    private JComboBox cmbTarjeta;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JLabel lblTarjeta;
    private JPanel pnCabDocumentos;
    private JPanel pnlBotones;
    private JPanel pnlCliente;
    private JPanel pnlCobranza;
    private JPanel pnlDatos;
    private JPanel pnlGrid;
    private JPanel pnlImportes;
    private JPanel pnlLeft;
    private JTable tblGrid;
    private JButton tbnAgregar;
    private JButton tbnAgregar1;
    private JButton tbnAgregar2;
    private JButton tbnAgregar3;
    private JTextField txtDoccliente;
    private JTextField txtImpPagos;
    private JTextField txtImporteCobrar;
    private JTextField txtImporteRecibido;
    private JTextField txtNombre;
    private JTextField txtNroOperacion;
    private JTextField txtNumero;
    private JTextField txtTotalCobrar;
    private JTextField txtVuelto;
    /**
     * Input map while the dialog is open, read for "Importe" and "documentType". It is replaced by
     * the result map once the user confirms.
     */
    private Map<String,Object> map;
    /**
     * Builds the widgets only. map stays null and Init does not run, so the combos keep their
     * placeholder models.
     */
    public frmNewVisorPagosTouch(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    /**
     * The order of these steps matters. setData must come before Init because CargarComprobante
     * reads map. Init must run before the amount is written because it installs the listener on
     * txtImporteCobrar. mapData must hold "Importe": a missing key makes get return null and
     * toString throw. Example: an Importe of 150.00 appears both as the amount to charge and in
     * the A Cobrar total.
     */
    public frmNewVisorPagosTouch(Frame parent, boolean modal,Map<String,Object> mapData) 
    {
        super(parent, modal);
        initComponents();
        setData(mapData);
        Init();
        // Writing this text fires the document listener added in Init, so Vuelto runs and copies
        // the amount into txtImporteRecibido.
        txtImporteCobrar.setText(mapData.get("Importe").toString());
        txtTotalCobrar.setText(mapData.get("Importe").toString());
        menucliente=new JPopupMenu();
       menucliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
       menucliente.add(new pnlVisoPagos());
       // From here on, received-amount input goes through JNumberFieldFilter. This runs after the
       // amount was copied in, so that copy was written to the field's earlier document.
       txtImporteRecibido.setDocument(new JNumberFieldFilter());
    }
    /**
     * Shows the popup against the dialog, then moves it on screen to 25 pixels below component c.
     * Focus goes back to c so typing continues in the field.
     */
    private void showPopupsearch(KeyEvent ae,Component c) 
    {
        Point p=c.getLocationOnScreen();
        menucliente.show(this,0,0);
        menucliente.setLocation(p.x,p.y+25);
        c.requestFocus();
        op_show=1;
    }
    /**
     * Variant driven by a focus event. It makes the popup visible directly instead of calling
     * show, places it 25 pixels below the field and prints the screen position to standard error.
     */
    private void showPopupsearcha(FocusEvent ae,JTextField c) 
    {
        Point p=c.getLocationOnScreen();
        System.err.println(p.x+"X"+p.y);
        
        menucliente.setVisible(true);
        menucliente.setLocation(p.x,p.y+25);
        
        op_show=1;
    }
    /**
     * Appends a three-value row: payment method id, its description and the amount-to-charge text.
     * It leaves out the card, currency and operation values that AddRowPayments writes.
     */
    private void AddRows()
    {
        Model.addRow( 
                new Object[]
                {
                    cboFPago.getSelectedValue(),
                    cboFPago.getSelectedItem(),
                    txtImporteCobrar.getText()
                });
    }
    /**
     * The payment model is built first because OpFormaPago and Totales read Model. Next come the
     * listener on the amount field, the customer defaults and the panel borders. Then
     * Cargarusuariocaja starts the loader chain, and desplazamientos wires keyboard navigation.
     */
    private void Init()
    {
        LoadModelPayments();
        setJTexFieldChanged_vuelto(txtImporteCobrar);
        // Gives the address combo one placeholder entry with value 0 before any customer's
        // addresses are loaded. Operaciones reads both the selected value and the text of this
        // combo.
        cboDireccion = new ComboBoxDataModel();
        cboDireccion.Add(0, "-");
        this.cmbDireccion.setModel(cboDireccion);
        // Default customer used when no lookup is done. Its document 00000000 parses to 0, which
        // ValidaForm rejects for a FAC document.
        this.Id_cliente="000";
        this.txtDoccliente.setText("00000000");
        this.txtNombre.setText("CLIENTES VARIOS");
        getRootPane().setBorder( BorderFactory.createMatteBorder( 1, 1, 1, 1, new Color( 153, 153, 153 ) ) );
        pop=new JPopupMenu();
        pnlDatos.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, new Color( 153, 153, 153 ) ) );
        pnlImportes.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, new Color( 153, 153, 153 ) ) );
        pnlImportes.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, new Color( 153, 153, 153 ) ) );
        pnlCliente.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, new Color( 153, 153, 153 ) ) );
        pnlImportes.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, new Color( 153, 153, 153 ) ) );

        pnlLeft.setBorder( BorderFactory.createMatteBorder( 0, 0, 0, 1, new Color( 153, 153, 153 ) ) );

        pnlBotones.setBorder( BorderFactory.createMatteBorder( 0, 0, 0, 0, new Color( 153, 153, 153 ) ) );
        pnlCobranza.setBorder( BorderFactory.createMatteBorder( 0, 0, 0, 0, new Color( 153, 153, 153 ) ) );
        pnlGrid.setBorder( BorderFactory.createMatteBorder( 0, 0, 0, 0, new Color( 153, 153, 153 ) ) );
        format.MetroTableUI(tblGrid,jScrollPane1);
        // Starts the loader chain, in which each loader calls the next. By the time this returns,
        // everything up to the background print configuration query has been queued; currencies
        // arrive later, from that query's done().
        Cargarusuariocaja();
        desplazamientos();
       
        
    }
    /**
     * Adds a key listener that forwards to Teclas on every direct child of the customer, document
     * and amounts panels. Deeper nested components and the grid are not covered. Fields with their
     * own key listeners, such as txtImporteRecibido and txtDoccliente, run both handlers for the
     * same key.
     */
    private void desplazamientos()
    {
        Component[] componentes = pnlCliente.getComponents();  
        for( int i = 0; i < componentes.length; i++ )  
        {  
	     componentes[i].addKeyListener( new KeyAdapter()
             {  
		  @Override
                  public void keyPressed( KeyEvent evt )  
                  {  
                      Teclas(evt);
                  }  
             });  
         }
        
        Component[] compventa = pnlDatos.getComponents();  
        for( int i = 0; i < compventa.length; i++ )  
        {  
	     compventa[i].addKeyListener( new KeyAdapter()
                {  
		  @Override
                  public void keyPressed( KeyEvent evt )  
                  {  
                      Teclas(evt);
                  }  
             });  
         }

        Component[] compImportes = pnlImportes.getComponents();  
        for( int i = 0; i < compImportes.length; i++ )  
        {  
	     compImportes[i].addKeyListener( new KeyAdapter()  
             {  
		  @Override
                  public void keyPressed( KeyEvent evt )  
                  {  
                      Teclas(evt);
                  }  
             });  
         }

    }
    /**
     * Moves focus between fields with arrow keys and Enter. Enter or Down walks forward through
     * document type, currency, payment method, card, operation number, customer document, name,
     * received amount and accept button. Enter also passes the Right test. So on cmbFPago both
     * blocks run, and the second requests cmbTarjeta after the first chose cmbTarjeta or
     * txtDoccliente by visibility.
     */
    private void Teclas(KeyEvent evt)
    {
                      if(evt.getKeyCode()==KeyEvent.VK_ENTER || evt.getKeyCode()==KeyEvent.VK_DOWN)
                      {
                          if(evt.getSource()==cmbComprobante)
                          {
                              cmbMoneda.requestFocus();
                          }
                          if(evt.getSource()==cmbMoneda)
                          {
                              cmbFPago.requestFocus();
                          }
                          if(evt.getSource()==cmbFPago)
                          {
                            // Goes straight to the customer document when OpFormaPago has hidden
                            // the card fields for method 01.
                            if(cmbTarjeta.isVisible())
                            {
                              cmbTarjeta.requestFocus();
                            }
                            else
                            {
                              txtDoccliente.requestFocus();
                              txtDoccliente.selectAll();
                            }
                          }
                          if(evt.getSource()==cmbTarjeta)
                          {
                              txtNroOperacion.requestFocus();
                          }
                          if(evt.getSource()==txtNroOperacion)
                          {
                              txtDoccliente.requestFocus();
                              txtDoccliente.selectAll();
                          }
                          if(evt.getSource()==txtDoccliente)
                          {
                              txtNombre.requestFocus();
                              txtNombre.selectAll();
                          }
                          if(evt.getSource()==txtNombre)
                          {
                              txtImporteRecibido.requestFocus();
                              txtImporteRecibido.selectAll();
                          }
                          if(evt.getSource()==txtImporteRecibido)
                          {
                              tbnAgregar1.requestFocus();
                          }                          
                      }
                      if(evt.getKeyCode()==KeyEvent.VK_ENTER || evt.getKeyCode()==KeyEvent.VK_RIGHT)
                      {
                          if(evt.getSource()==cmbComprobante)
                          {
                              cmbMoneda.requestFocus();
                          }
                          if(evt.getSource()==cmbMoneda)
                          {
                              cmbFPago.requestFocus();
                          }
                          if(evt.getSource()==cmbFPago)
                          {
                              cmbTarjeta.requestFocus();
                          }
                          if(evt.getSource()==cmbTarjeta)
                          {
                              txtNroOperacion.requestFocus();
                          } 
                      }
                      // Up and Left walk back along the same chain. Up also steps from the
                      // customer document to the accept button, and from that button to the
                      // received field.
                      if(evt.getKeyCode() == KeyEvent.VK_UP)
                      {
                          if(evt.getSource()==cmbMoneda)
                          {
                              cmbComprobante.requestFocus();
                          }
                          if(evt.getSource()==cmbFPago)
                          {
                              cmbMoneda.requestFocus();
                          }
                          if(evt.getSource()==cmbTarjeta)
                          {
                              cmbFPago.requestFocus();
                          }
                          if(evt.getSource()==txtNroOperacion)
                          {
                              cmbTarjeta.requestFocus();
                          } 
                          if(evt.getSource()==txtImporteRecibido)
                          {
                              txtNroOperacion.requestFocus();
                          }
                          if(evt.getSource()==tbnAgregar1)
                          {
                              txtImporteRecibido.requestFocus();
                          }
                          if(evt.getSource()==txtDoccliente)
                          {
                            tbnAgregar1.requestFocus();
                          }
                            
                          
                      }
                      if(evt.getKeyCode() == KeyEvent.VK_LEFT)
                      {
                          if(evt.getSource()==cmbMoneda)
                          {
                              cmbComprobante.requestFocus();
                          }
                          if(evt.getSource()==cmbFPago)
                          {
                              cmbMoneda.requestFocus();
                          }
                          if(evt.getSource()==cmbTarjeta)
                          {
                              cmbFPago.requestFocus();
                          }
                      }
        
    }

    /**
     * Lists the cash boxes whose company id matches format.getIdEmpresa(), keyed by cash box id
     * and labelled by name, then continues the chain with CargarComprobante.
     */
    private void Cargarusuariocaja()
    {
        cboCaja = new ComboBoxModel();
        List<ECaja>search=UtilsClass.Filter(LCaja.Caja(),new Predicate <ECaja>(){
        @Override
        public boolean CompareObject(ECaja o) 
                {
                     boolean returnValue=false;
                     returnValue=o.getId_empresa()==Integer.valueOf(format.getIdEmpresa());
                     return returnValue;
                }});  
        for (ECaja eDocumento : search) {
            // The cash box id stored here is what Operaciones returns as "CajaId".
            cboCaja.Add(eDocumento.getId_cajabanco(), eDocumento.getCaja());
        }
        this.cmbCaja.setModel(cboCaja);
        CargarComprobante();
    }
    /**
     * Returns the series marked as default for the logged-in user, process 1 and the selected
     * document type. The user id is compared trimmed and without regard to case. When several
     * series match, the last one wins; when none match, it returns an empty string.
     */
    private String DefaultSerie()
    {
		String serie="";
         List<ESeriesUsuario>search=UtilsClass.Filter(LSeriesUsuario.Series(),new Predicate <ESeriesUsuario>(){
        @Override
        public boolean CompareObject(ESeriesUsuario o) 
                {
                     boolean returnValue=false;
                    
                     System.err.println("");
                     // All four conditions must hold: process 1, the selected document type, the
                     // default flag and the current user.
                     returnValue=o.getId_proceso()== 1 &&
                                 o.getId_comprobante()==Integer.parseInt(cboComprobante.getSelectedValue().toString())&&
                                 o.isPredeterminado()&&o.getId_usuario().trim().equalsIgnoreCase(frmLogin.Id_Usuario.trim());
                     return returnValue;
                }});  
        for (ESeriesUsuario eDocumento : search) {
            serie=eDocumento.getSerie();
        }
		return serie;
	}
    /**
     * Rebuilds the series list for the selected document type, transaction "20" and the current
     * company. The default series is then selected by its text, and the chain moves on to payment
     * methods. Because cmbComprobante's listener calls this, a change of document type also
     * reloads payment methods, cards, print configuration and currencies.
     */
    private void LlenarSerieComprobante()
    {
       cboSeries = new ComboBoxModel();
         List<ESeries>search=UtilsClass.Filter(LSeries.Series(),new Predicate <ESeries>(){
        @Override
        public boolean CompareObject(ESeries o) 
                {
                     boolean returnValue=false;
                     returnValue=o.getId_comprobante()==Integer.valueOf(cboComprobante.getSelectedValue().toString())&&
                                 o.getId_tranzaccion().equalsIgnoreCase("20")&&
                                 o.getId_empresa()==Integer.valueOf(format.getIdEmpresa());
                     return returnValue;
                }});  
        for (ESeries eDocumento : search) 
        {
            // Value is the template and text is the series. getConfiguracionPlantilla later reads
            // the series back as cmbSerie's selected item.
            cboSeries.Add(eDocumento.getPlantilla(), eDocumento.getSerie());
        }
        this.cmbSerie.setModel(cboSeries);
		cboSeries.setSelectedItem(DefaultSerie());
		llenarFormaPago();
    }
    /**
     * Keeps only documents whose short description is BVT, FAC or BVL. A "documentType" of 2 or 3
     * in the input map preselects the document with that id; for example "3" selects id 3. Any
     * other number leaves the new model's starting selection, and a non-numeric value makes
     * parseInt throw. LlenarSerieComprobante runs afterwards whether or not a type was given.
     */
    private void CargarComprobante()
    {
        cboComprobante = new ComboBoxModel();
         List<EDocumento>search=UtilsClass.Filter(LComprobantes.Documentos(),new Predicate <EDocumento>(){
        @Override
        public boolean CompareObject(EDocumento o) 
                {
                     boolean returnValue=false;
                     returnValue=o.getDescripcionCorta().equalsIgnoreCase("BVT")||
                                 o.getDescripcionCorta().equalsIgnoreCase("FAC")||
                                 o.getDescripcionCorta().equalsIgnoreCase("BVL");
                     return returnValue;
                }});  
        for (EDocumento eDocumento : search) 
        {
            // The id becomes "ComprobanteId" in the result and filters the series. The short code
            // is what ValidaForm compares with FAC.
            cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        this.cmbComprobante.setModel(cboComprobante);
        if(map.containsKey("documentType"))
        {
            
            switch(Integer.parseInt(map.get("documentType").toString()))
            {
                case 2:cboComprobante.setSelectedValue(2);
                break;
                case 3:cboComprobante.setSelectedValue(3);
                break;
            }
        }
            LlenarSerieComprobante();
        
    }
    /**
     * Offers only payment methods 01 and 02, the two codes that OpFormaPago and AddRowPayments
     * distinguish, keyed by code and labelled by description.
     */
    private void llenarFormaPago()
    {
        cboFPago = new ComboBoxModel();
         List<EFpago>search=UtilsClass.Filter(LFpago.FPago(),new Predicate <EFpago>(){
        @Override
        public boolean CompareObject(EFpago o) 
                {
                     boolean returnValue=false;
                     returnValue=o.getId_formapago().equalsIgnoreCase("01")||
                                 o.getId_formapago().equalsIgnoreCase("02");
                     return returnValue;
                }});  
        for (EFpago eDocumento : search) {
            cboFPago.Add(eDocumento.getId_formapago(), eDocumento.getDescripcion());
        }
        this.cmbFPago.setModel(cboFPago);
        Listartarjetas();
    }
    /**
     * Replaces the card list with the model built by LTarjeta.CboTarjeta, then requests the print
     * configuration.
     */
    private void Listartarjetas() 
    {
        this.cboTarjeta = LTarjeta.CboTarjeta();
        this.cmbTarjeta.setModel(cboTarjeta);
        getConfiguracionPlantilla();
    }
    /**
     * Looks up the configuration of the selected series off the event thread and applies it in
     * done() on the event thread. The query filters on series, company, transaction "20", selected
     * document type and state 1, with single quotes in the series and document values doubled.
     * llenarMoneda is called only from done(), so the currency combo fills, and the payment method
     * resets, only after the query finishes.
     */
    private void getConfiguracionPlantilla()
    {
        SwingWorker work = new SwingWorker(){
            private IdSeries IdSer;
            private LogCommon LogCom;
            private ListTableModel tblPlantilla;
            private String Plantilla;
            
            @Override
            protected ListTableModel doInBackground() 
            {
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());
                IdSer .setCondicion( "where serie='" + cmbSerie.getSelectedItem().toString().trim().replace("'", "''") + "' "
                + "and  id_empresa=" + format.getIdEmpresa() + 
                       " and id_tranzaccion='20' and id_comprobante ='" + String.valueOf(cboComprobante.getSelectedValue()).replace("'", "''") + "' "
                + "and id_estado =1" );
		
                tblPlantilla= LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }
            @Override
            protected void done() 
            {
                if(tblPlantilla.getRowCount() > 0)
                {
                    Plantilla = tblPlantilla.getValueAt(0,4).toString();//<----  NOMBRE DE PLANTILLA PARA LA IMPRESION
                    Impresora = tblPlantilla.getValueAt(0,3).toString();//<--------- NOMBRE DE LA IMPRESORA DE LA MAQUINA 
                    Imp_Directa = Boolean.valueOf(tblPlantilla.getValueAt(0,14).toString());// <------- SI IMPRESION ES DIRECTA
                    Plantilla_Generica= Boolean.valueOf(tblPlantilla.getValueAt(0,15).toString());// <------- SI LA PLANTILLA ES GENERICA
                    System.err.println("Plantillas :" + Plantilla);
                    // Next document number: the stored correlative plus one, left-padded with
                    // zeros to seven characters. Example: a stored 41 becomes 42 and is shown as
                    // 0000042. A value already seven digits long is not padded, so 9999999 becomes
                    // 10000000.
                    int correl = Integer.valueOf( tblPlantilla.getValueAt(0,2).toString());//<---- NUMERO CORRELATIVO DE LA BASE DE DATOS
                    correl ++; // <--------- INCREMENTO EN 1 
                    String codigo=String.valueOf(correl);
                    while( codigo.length()<7 )
                    {
                        codigo="0"+codigo;
                    }
                    if(op_edit==1)//<---------- SI LA OPERACION ES GRABAR NO EDITAR
                    {
                    txtNumero.setText(String.valueOf(codigo)); //<----  SETEA EL NUMERO CON EL VALOR CORRELATIVO ACTUAL
                    }
                    else
                    {
                    txtNumero.setText(NUMERO);
                    }
                    strPlantillaImpresion = Plantilla;//<---------OBJETO DONDE GUARDADO  LA DIRECCION DEL ARCHIVO
                }//----------- SINO TIENE ALGUNA PLANTILLA EN LA BASE DE DATOS
                else
                {
                    // Without a configuration row, strPlantillaImpresion, the two template flags
                    // and txtNumero keep their previous values. On first load, txtNumero therefore
                    // still shows the 1234567 placeholder.
                    Plantilla=null;
                    Impresora=null;
                }
                // Runs in both branches, so currencies load even when no configuration exists.
                llenarMoneda();
            }  
    };
    work.execute();
  }
    /**
     * Installs the currency list and leaves payment method 01 selected. Selecting 02 first means
     * that, as long as 02 is in the list, the last call is a real change of selection.
     */
    private void llenarMoneda()
    {
        this.cboMoneda = LMoneda.CboMoneda();
        this.cmbMoneda.setModel(cboMoneda);
        
        this.cboFPago.setSelectedValue("02");
        this.cboFPago.setSelectedValue("01");
    }
    /**
     * Eight columns in a fixed order that AddRowPayments writes and the caller reads: method id,
     * method description, amount, card id, currency id, operation number, a flag written as "1"
     * and a detail id written as "0".
     */
    private void LoadModelPayments()
    {
        Model = new ModelClass();
        Model.addColumn("Id");
        Model.addColumn("Forma/Pago");
        Model.addColumn("Importe");
        Model.addColumn("idTarjeta");
        Model.addColumn("idmoneda");
        Model.addColumn("nroOperacion");
        Model.addColumn("op");
        Model.addColumn("iddet");
        
        tblGrid.setModel(Model);
        // Widths are set for the first three columns. After the hide call only the description and
        // the right-aligned amount remain visible.
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(200);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(200);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(100);

        DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
        rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        tblGrid.getColumnModel().getColumn(2).setCellRenderer(rightRenderer);
        
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{0,3,4,5,6,7});
        
    }
    /**
     * Adds one payment row from the received field. It refuses when the rows already exceed the
     * amount to charge or the received amount is zero. For method 01 the row takes the typed
     * amount and card id "0", so it may exceed the balance and produce change. Other methods take
     * exactly the remaining balance and the selected card. Example: 50.00 to charge with 20.00
     * paid gives a method 02 row of 30.0; under method 01 a typed 100 gives change of 70.00.
     */
    private void AddRowPayments()
    {
        double importe = 0.00;
        
        if(txtImporteRecibido.getText()=="")
        {
            importe = 0.00;
        }
        
        // A blank field counts as 0 and is then rejected. Other text is parsed as typed, without
        // QuitarFormatNumer, and text that Double cannot parse throws NumberFormatException.
        importe = new Double((txtImporteRecibido.getText().trim().length()==0?"0":txtImporteRecibido.getText()));
        Double total = new Double(format.QuitarFormatNumer(txtImporteCobrar.getText() ));
        Double valueTotalItems = new Double(format.QuitarFormatNumer(txtImpPagos.getText()));
        
        // Compares against the balance before this payment. With 50.00 to charge and 50.00 paid
        // the difference is 0, so a further nonzero amount still passes this test.
        if((total - valueTotalItems)<0 || importe==0){
            JOptionPane.showMessageDialog(null, "El monto ingresado es invalido", "Validación de Pago", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Read before the branch, so the card combo needs a selection even for method 01, whose
        // row then stores "0".
        String id_tarjeta = cboTarjeta.getSelectedValue().toString();
        String imp_pago = "0";
        if(cboFPago.getSelectedValue().toString().equalsIgnoreCase("01")){
            id_tarjeta = "0";
            imp_pago = txtImporteRecibido.getText();
        }else{
            // Concatenating the double gives text such as 30.0, which FormatMoney then formats for
            // the amount column.
            imp_pago = (total - valueTotalItems) + "";
        }
        
        Model.addRow( 
                new Object[]
                {
                    cboFPago.getSelectedValue(),
                    cboFPago.getSelectedItem(),
                    format.FormatMoney(imp_pago),
                    id_tarjeta,
                    cboMoneda.getSelectedValue(),
                    txtNroOperacion.getText(),
                    "1",
                    "0"
                });
        Totales();
    }
    /**
     * Method 02 shows the card label, card combo and operation number and locks the received
     * field, because AddRowPayments ignores the typed amount for non-01 methods. Method 01 hides
     * them and unlocks the field. Any other code changes no visibility. Totales then resets the
     * received field to the balance.
     */
    private void OpFormaPago()
    {
        if(cboFPago.getSelectedValue().equals("01"))
        {
            lblTarjeta.setVisible(false);
            cmbTarjeta.setVisible(false);
            txtNroOperacion.setVisible(false);
            txtImporteRecibido.setEditable(true);
        }
        if(cboFPago.getSelectedValue().equals("02"))
        {
            lblTarjeta.setVisible(true);
            cmbTarjeta.setVisible(true);
            txtNroOperacion.setVisible(true);
            txtImporteRecibido.setEditable(false);
        }
        Totales();
    }
    /**
     * Looks up a customer by document number in the background. done() gets the table by calling
     * doInBackground itself. It reads the name, document and id from columns 1, 3 and 0 of tblCli.
     * A match fills the fields and loads the addresses; no match opens the search dialog.
     */
    private void cargarCliente(String condicion)
    {
        SwingWorker work = new SwingWorker()
        {
            boolean res=true;
            @Override
            protected ListTableModel doInBackground() 
            {
                IdS = new IdSistema();
                IdS.setCondicion(" where doc_persona='"+condicion.replace("'", "''")+"'");
                LogCli = new LogCliente(format.paramsDatabase());
                tblCli = LogCli.V_CLIENTE(IdS);
                return tblCli;
            }
            @Override
            protected void done() 
            {
                ListTableModel t= doInBackground();
                if(t.getRowCount()>0)
                {
                    txtNombre.setText(tblCli.getValueAt(0,1).toString());
                    txtDoccliente.setText(tblCli.getValueAt(0,3).toString());
                    Id_cliente=tblCli.getValueAt(0,0).toString();
                    IdS=null;
                    LogCli=null;
                    CargarDireccion(tblCli.getValueAt(0,0).toString());
                }
                else
                {
                    SeleccionarCliente();
                }
            }  
    };
    work.execute();
    }
    /**
     * Opens the modal customer search and blocks until it closes. A null Id_Cliente means nothing
     * was chosen and the current customer stays. Otherwise document, name and id are copied and
     * that customer's addresses are loaded.
     */
    private void SeleccionarCliente() 
    {
        frmSearchClientesTouch f = new frmSearchClientesTouch(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.Id_Cliente == null) return;
        txtDoccliente.setText(f.doc_cliente);
        txtNombre.setText(f.cliente);
        Id_cliente=f.Id_Cliente;
        System.err.println("f.Id_Cliente: "+f.Id_Cliente);
        CargarDireccion(f.Id_Cliente);
    }
    /**
     * Fetches the addresses of the given person id in the background. On the event thread it
     * rebuilds cboDireccion from that table, replacing Init's placeholder entry. The checked
     * exceptions that CargarDatosProcedure declares are logged.
     */
    private void CargarDireccion(String condicion)
    {
        SwingWorker work =new SwingWorker()
        {
            @Override
            protected Object doInBackground() 
            {

                IdS = new IdSistema();
                LogCli = new LogCliente(format.paramsDatabase());
                IdS.setCondicion("where id_persona='" + String.valueOf(condicion).replace("'", "''") + "'");
                tblDireccion = LogCli.V_DIRECCION(IdS);
                return tblDireccion;
            }
            @Override
            protected void done() 
            {
                try 
                {   
                    cboDireccion = new ComboBoxDataModel();
                    cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                    cmbDireccion.setModel(cboDireccion);
                    
                } catch (SQLException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            };
            work.execute();
    }
   /**
    * Opens an on-screen numeric keypad under component c and chooses its action by the component's
    * name. On txtImporteRecibido it adds a payment; on txtDoccliente it runs the customer lookup;
    * anything else gets a keypad with no action. The names are set in initComponents. c must be a
    * named JTextField, because getName is compared directly and the component is cast.
    */
   private void showPopupNumeric(Component c) 
   {
        Point p=c.getLocationOnScreen();
        PopupTeclado=new JPopupMenu();
        if(c.getName().equals("txtImporteRecibido"))
        {
            tecladoNumeric=new KeyboardNumeric((JTextField) c,new String[]{".",","},new ActionListener() 
                {
                    @Override
                    public void actionPerformed(ActionEvent evt) 
                    {
                        AddRowPayments();
                    }
                });
        }
        else if(c.getName().equals("txtDoccliente"))
        {
            tecladoNumeric=new KeyboardNumeric((JTextField) c,new String[]{".",","},new ActionListener() 
                {
                    @Override
                    public void actionPerformed(ActionEvent evt) 
                    {
                        tbnAgregar2ActionPerformed(evt);
                    }
                });
        }
        else
        {
           tecladoNumeric =new KeyboardNumeric((JTextField) c,new String[]{",",".","|"});
        }
        tecladoNumeric.setName("Teclado");
        tecladoNumeric.setPreferredSize(new Dimension(300,200));
        PopupTeclado.add(tecladoNumeric);
        // Shown against the field, then moved on screen to 50 pixels below it.
        PopupTeclado.show((JTextField) c,0,50);
        PopupTeclado.setLocation(p.x,p.y+50);
        op_show=1;
    }
    /**
     * Recomputes totals from the rows; Pagos is the sum of column 2. While a balance remains, the
     * received field is set to it. Otherwise the received field becomes 0.00 and the excess is
     * shown as change. Example: 80.00 to charge with rows of 50.00 and 50.00 gives Pagos 100.00,
     * received 0.00 and change 20.00. The remove button is enabled only while rows exist.
     */
    private void Totales()
    {
        double imp=0;
        for(int i=0;i<Model.getRowCount();i++)
        {
            imp+=Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 2).toString()));
        }
        txtImpPagos.setText(format.FormatMoney(imp+""));
        
        //validar el excedente del monto
        
        Double total = new Double(format.QuitarFormatNumer(txtImporteCobrar.getText()));
        Double valueTotalItems = new Double(format.QuitarFormatNumer(txtImpPagos.getText()));
        
        //totales
        if(total>valueTotalItems){
            txtImporteRecibido.setText(format.FormatMoney((total-valueTotalItems)+""));
        }else{
            txtImporteRecibido.setText("0.00");   
            txtVuelto.setText(format.FormatMoney((valueTotalItems-total)+""));
        }
        
        btnRemoveItemPago.setEnabled(Model.getRowCount()>0);
    }
    /**
     * Runs checks in order and stops at the first failure with an error dialog; type 0 is
     * JOptionPane.ERROR_MESSAGE. It requires at least one row, plus a card other than <Ninguna>
     * and an operation number when the selected method is 02. The rows must sum to at least the
     * amount to charge, and FAC needs a nonzero numeric customer document.
     */
    private boolean ValidaForm()
    {   
        if(Model.getRowCount()==0)
        {
            JOptionPane.showMessageDialog(this, "Ingrese el Importe a Cobrar", "Aviso", 0);
            txtImporteRecibido.requestFocus();
            return false;
        }
        if(cboFPago.getSelectedValue().equals("02") && cboTarjeta.getSelectedItem().toString().equals("<Ninguna>"))
        {
            JOptionPane.showMessageDialog(this, "Debe seleccionar un tipo tipo tarjeta", "Aviso", 0);
            return false;
        }
        if(cboFPago.getSelectedValue().equals("02") && txtNroOperacion.getText().length()==0)
        {
            JOptionPane.showMessageDialog(this, "Debe ingresar el numero de operacion", "Aviso", 0);
            txtNroOperacion.requestFocus();
            return false;
        }
        double imp=0;
        for(int i=0;i<Model.getRowCount();i++)
        {
            imp+=Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 2).toString()));
        }
        Double total = new Double(format.QuitarFormatNumer(txtImporteCobrar.getText()));
        if(imp<total)
        {
            JOptionPane.showMessageDialog(this, "El Importe recibido es menor que el Importe a cobrar", "Aviso", 0);
            txtImporteRecibido.requestFocus();
            return false;
        }
        // A blank document or "0" counts as 0 without parsing. 00000000 parses to 0, so FAC with
        // the default customer fails. Non-digit text makes parseLong throw.
        long numeroRUC = txtDoccliente.getText().trim().isEmpty() || txtDoccliente.getText().trim().equals("0") ? 0 : Long.parseLong(txtDoccliente.getText().trim());
        if(cboComprobante.getSelectedItem().toString().equals("FAC") && numeroRUC == 0)
        {
            JOptionPane.showMessageDialog(this, "Debe ingresar un numero de RUC valido", "Aviso", 0);
            txtDoccliente.requestFocus();
            return false;
        }
    
        return true;
    }
    /**
     * Asks for confirmation. When accepted, it builds the result map with document, series,
     * number, currency, cash box, customer, address, the three totals and the print settings. It
     * then sets Ok, stores Model and replaces the input map. Finally it hides the dialog without
     * disposing it, so the caller can still read the results. Declining leaves everything
     * unchanged.
     */
    private void Operaciones()
    {
        JOptionMessage msj;
	msj= new JOptionMessage(null,"Está a punto de confirmar el Movimiento de caja<br/>Confirmación Requerida ?","Informacion del sistema", true);
        msj.pack();
        msj.setLocationRelativeTo(this);
        msj.setVisible(true);
        if(msj.OP_ACEPTA==1)
        {
            // Prints the selected address id to standard error. The address combo must have a
            // selection, since both its value and text are read below.
            System.err.println("DireccionId::: "+ cboDireccion.getSelectedValue().toString());
            Map<String,Object> Info=new HashMap<String,Object>();
            Info.put("ComprobanteId", cboComprobante.getSelectedValue().toString());
            Info.put("Serie", cboSeries.getSelectedItem().toString());
            Info.put("Numero", txtNumero.getText());            
            Info.put("MonedaId", cboMoneda.getSelectedValue().toString());
            Info.put("CajaId", cboCaja.getSelectedValue().toString());  
            Info.put("ClienteId", Id_cliente);
            Info.put("NroDocIndetidad", txtDoccliente.getText());
            Info.put("Cliente", txtNombre.getText());
            Info.put("DireccionId", cboDireccion.getSelectedValue().toString());
            Info.put("Direccion",cboDireccion.getSelectedItem().toString());
            Info.put("ImpCobrar", txtTotalCobrar.getText());
            Info.put("ImpPagos", txtImpPagos.getText());
            Info.put("ImpVuelto", txtVuelto.getText());
            Info.put("Plantilla", strPlantillaImpresion);
            Info.put("Imp_Directa",Imp_Directa);
            Info.put("Plantilla_Generica",Plantilla_Generica);
            Info.put("Impresora",Impresora);
            // Ok, the payments model and the map are all set before hiding, so they are in place
            // when a modal caller resumes.
            Ok=1;
            setModelPayments(Model);
            setData(Info);
            setVisible(false);
        }

    }
    /**
     * Asks before removing the selected grid row. With no row selected nothing is removed, but the
     * totals are still refreshed.
     */
    private void RemoveRowProducto()
    {
        int respuesta = JOptionPane.showConfirmDialog(this, "Está seguro que desea eliminar el producto selecciconado.\n¿Desea Continuar?", "Confirmación Requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Value 1 is JOptionPane.NO_OPTION; any other answer goes on to the removal.
        if (respuesta == 1){
                return;
        }
        if(tblGrid.getRowCount()>0)
        {
            int selectedRow = tblGrid.getSelectedRow();
            if(selectedRow>-1){
                Model.removeRow(selectedRow);
            }
        }
        // Refreshes the grid and recomputes totals, which also enables or disables the remove
        // button.
        Model.fireTableDataChanged();
        Totales();
    }
    /**
     * Opens the modal new-person form. When it reports result 1, its name, document and id become
     * the current customer and that person's addresses are loaded.
     */
    private void Nuevo()
    {
        frmNewPersona v = new frmNewPersona(null,true,true,2);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if(v.result==1){
            txtNombre.setText(v.RAZON_SOCIAL);
            txtDoccliente.setText(v.DOC_PERSONA);
            this.Id_cliente=v.ID_PERSONA;
            CargarDireccion(v.ID_PERSONA);
                }
    }

 

    
    /**
     * Builds the widgets with absolute bounds inside the panels and wires their listeners. Init
     * and the loaders replace the placeholder models, texts and table set here when the dialog is
     * built with a data map.
     */
    private void initComponents() {

        PopupTeclado = new JPopupMenu();
        pnCabDocumentos = new JPanel();
        pnlDatos = new JPanel();
        jLabel1 = new JLabel();
        lblTarjeta = new JLabel();
        txtNumero = new JTextFieldHint(new JTextField(), "", "Nro.Rbo/Referencia");
        cmbComprobante = new JComboBox<>();
        cmbSerie = new JComboBox<>();
        jLabel10 = new JLabel();
        cmbCaja = new JComboBox<>();
        cmbMoneda = new JComboBox<>();
        jLabel6 = new JLabel();
        cmbFPago = new JComboBox<>();
        cmbTarjeta = new JComboBox<>();
        txtNroOperacion = new JTextField();
        jLabel8 = new JLabel();
        pnlCobranza = new JPanel();
        pnlLeft = new JPanel();
        pnlImportes = new JPanel();
        txtImporteCobrar = new JTextFieldHint(new JTextField(), "", "Importe a cobrar");
        txtImporteRecibido = new JTextFieldHint(new JTextField(), "", "Monto Recibido");
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        tbnAgregar1 = new JButton();
        pnlCliente = new JPanel();
        jLabel7 = new JLabel();
        txtDoccliente = new JTextFieldHint(new JTextField(), "", "RUC/DNI");
        txtNombre = new JTextFieldHint(new JTextField(), "", "Nombre/Razon Social");
        jLabel5 = new JLabel();
        cmbDireccion = new JComboBox<>();
        tbnAgregar = new JButton();
        tbnAgregar2 = new JButton();
        tbnAgregar3 = new JButton();
        pnlBotones = new JPanel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        pnlGrid = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblGrid = new JTable();
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        txtTotalCobrar = new JTextField();
        jLabel9 = new JLabel();
        txtImpPagos = new JTextField();
        jLabel11 = new JLabel();
        txtVuelto = new JTextField();
        jToolBar1 = new JToolBar();
        btnRemoveItemPago = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new Dimension(900, 450));

        pnCabDocumentos.setPreferredSize(new Dimension(490, 100));
        pnCabDocumentos.setLayout(new BorderLayout());

        pnlDatos.setBorder(BorderFactory.createEtchedBorder());
        pnlDatos.setPreferredSize(new Dimension(320, 100));
        pnlDatos.setLayout(null);

        jLabel1.setFont(new Font("Calibri", 1, 14)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Documento :");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(0, 10, 100, 35);

        lblTarjeta.setFont(new Font("Calibri", 1, 14)); // NOI18N
        lblTarjeta.setHorizontalAlignment(SwingConstants.RIGHT);
        lblTarjeta.setText("Tarjeta :");
        pnlDatos.add(lblTarjeta);
        lblTarjeta.setBounds(380, 50, 110, 35);

        txtNumero.setEditable(false);
        txtNumero.setFont(new Font("Tahoma", 0, 20)); // NOI18N
        // Placeholder until the print configuration supplies a correlative.
        txtNumero.setText("1234567");
        txtNumero.setToolTipText("");
        pnlDatos.add(txtNumero);
        txtNumero.setBounds(290, 10, 120, 35);

        cmbComprobante.setFont(new Font("Tahoma", 0, 20)); // NOI18N
        cmbComprobante.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlDatos.add(cmbComprobante);
        cmbComprobante.setBounds(110, 10, 90, 35);

        cmbSerie.setFont(new Font("Tahoma", 0, 20)); // NOI18N
        cmbSerie.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbSerie.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbSerieActionPerformed(evt);
            }
        });
        pnlDatos.add(cmbSerie);
        cmbSerie.setBounds(200, 10, 90, 35);

        jLabel10.setFont(new Font("Calibri", 1, 14)); // NOI18N
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Caja : ");
        pnlDatos.add(jLabel10);
        jLabel10.setBounds(570, 10, 50, 35);

        cmbCaja.setFont(new Font("Tahoma", 0, 20)); // NOI18N
        cmbCaja.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbCaja);
        cmbCaja.setBounds(630, 10, 260, 35);

        cmbMoneda.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        cmbMoneda.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbMoneda);
        cmbMoneda.setBounds(490, 10, 80, 35);

        jLabel6.setFont(new Font("Calibri", 1, 14)); // NOI18N
        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("F.Pago :");
        pnlDatos.add(jLabel6);
        jLabel6.setBounds(10, 50, 90, 35);

        cmbFPago.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        cmbFPago.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbFPago.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbFPagoActionPerformed(evt);
            }
        });
        pnlDatos.add(cmbFPago);
        cmbFPago.setBounds(110, 50, 180, 35);

        cmbTarjeta.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbTarjeta);
        cmbTarjeta.setBounds(490, 50, 220, 35);

        // showPopupNumeric compares this name, as well as those given to txtImporteRecibido and
        // txtDoccliente.
        txtNroOperacion.setName("txtNroOperacion"); // NOI18N
        txtNroOperacion.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                txtNroOperacionMouseClicked(evt);
            }
        });
        pnlDatos.add(txtNroOperacion);
        txtNroOperacion.setBounds(710, 50, 180, 35);

        jLabel8.setFont(new Font("Calibri", 1, 14)); // NOI18N
        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Moneda :");
        pnlDatos.add(jLabel8);
        jLabel8.setBounds(410, 10, 80, 35);

        pnCabDocumentos.add(pnlDatos, BorderLayout.PAGE_START);

        pnlCobranza.setBorder(BorderFactory.createEtchedBorder());
        pnlCobranza.setLayout(new BoxLayout(pnlCobranza, BoxLayout.LINE_AXIS));

        pnlLeft.setBorder(BorderFactory.createEtchedBorder());
        pnlLeft.setPreferredSize(new Dimension(800, 200));
        pnlLeft.setLayout(new BorderLayout());

        pnlImportes.setBorder(BorderFactory.createEtchedBorder());
        pnlImportes.setPreferredSize(new Dimension(240, 85));
        pnlImportes.setLayout(null);

        txtImporteCobrar.setEditable(false);
        txtImporteCobrar.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
        txtImporteCobrar.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlImportes.add(txtImporteCobrar);
        txtImporteCobrar.setBounds(90, 30, 160, 47);

        txtImporteRecibido.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
        txtImporteRecibido.setHorizontalAlignment(SwingConstants.RIGHT);
        // Starts at 0.00 until Vuelto or Totales writes it.
        txtImporteRecibido.setText("0.00");
        txtImporteRecibido.setName("txtImporteRecibido");
        txtImporteRecibido.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                txtImporteRecibidoMouseClicked(evt);
            }
        });
        txtImporteRecibido.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtImporteRecibidoKeyPressed(evt);
            }
        });
        pnlImportes.add(txtImporteRecibido);
        txtImporteRecibido.setBounds(250, 30, 160, 47);

        jLabel2.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        jLabel2.setText("IMP.COBRAR");
        pnlImportes.add(jLabel2);
        jLabel2.setBounds(90, 10, 140, 15);

        jLabel4.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        jLabel4.setText("IMP.RECIBIDO");
        pnlImportes.add(jLabel4);
        jLabel4.setBounds(250, 10, 160, 15);

        tbnAgregar1.setFont(new Font("Tahoma", Font.BOLD, 48)); // NOI18N
        tbnAgregar1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/accept.png"))); // NOI18N
        // Not focusable, so clicking the accept button leaves focus in the field being edited.
        tbnAgregar1.setFocusable(false);
        tbnAgregar1.setHorizontalTextPosition(SwingConstants.CENTER);
        tbnAgregar1.setVerticalTextPosition(SwingConstants.BOTTOM);
        tbnAgregar1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tbnAgregar1ActionPerformed(evt);
            }
        });
        pnlImportes.add(tbnAgregar1);
        tbnAgregar1.setBounds(410, 30, 60, 47);

        pnlLeft.add(pnlImportes, BorderLayout.CENTER);

        pnlCliente.setBorder(BorderFactory.createEtchedBorder());
        pnlCliente.setPreferredSize(new Dimension(0, 120));
        pnlCliente.setLayout(null);

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Cliente :");
        pnlCliente.add(jLabel7);
        jLabel7.setBounds(0, 10, 70, 47);

        txtDoccliente.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        txtDoccliente.setName("txtDoccliente"); // NOI18N
        txtDoccliente.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtDocclienteFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtDocclienteFocusLost(evt);
            }
        });
        txtDoccliente.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                txtDocclienteMouseClicked(evt);
            }
        });
        txtDoccliente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDocclienteActionPerformed(evt);
            }
        });
        txtDoccliente.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtDocclienteKeyTyped(evt);
            }
        });
        pnlCliente.add(txtDoccliente);
        txtDoccliente.setBounds(80, 10, 130, 47);

        txtNombre.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        pnlCliente.add(txtNombre);
        txtNombre.setBounds(260, 10, 320, 47);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Dirección :");
        pnlCliente.add(jLabel5);
        jLabel5.setBounds(0, 60, 70, 47);

        cmbDireccion.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCliente.add(cmbDireccion);
        cmbDireccion.setBounds(80, 60, 500, 47);

        tbnAgregar.setFont(new Font("Tahoma", Font.BOLD, 48)); // NOI18N
        tbnAgregar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/Maps.fw.png"))); // NOI18N
        tbnAgregar.setFocusable(false);
        tbnAgregar.setHorizontalTextPosition(SwingConstants.CENTER);
        tbnAgregar.setVerticalTextPosition(SwingConstants.BOTTOM);
        tbnAgregar.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tbnAgregarMouseClicked(evt);
            }
        });
        tbnAgregar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tbnAgregarActionPerformed(evt);
            }
        });
        pnlCliente.add(tbnAgregar);
        tbnAgregar.setBounds(580, 60, 48, 47);

        tbnAgregar2.setFont(new Font("Tahoma", Font.BOLD, 48)); // NOI18N
        tbnAgregar2.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/search.png"))); // NOI18N
        tbnAgregar2.setFocusable(false);
        tbnAgregar2.setHorizontalTextPosition(SwingConstants.CENTER);
        tbnAgregar2.setVerticalTextPosition(SwingConstants.BOTTOM);
        tbnAgregar2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tbnAgregar2MouseClicked(evt);
            }
        });
        tbnAgregar2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tbnAgregar2ActionPerformed(evt);
            }
        });
        pnlCliente.add(tbnAgregar2);
        tbnAgregar2.setBounds(210, 10, 48, 47);

        tbnAgregar3.setFont(new Font("Tahoma", Font.BOLD, 48)); // NOI18N
        tbnAgregar3.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/Custumer.fw.png"))); // NOI18N
        tbnAgregar3.setFocusable(false);
        tbnAgregar3.setHorizontalTextPosition(SwingConstants.CENTER);
        tbnAgregar3.setVerticalTextPosition(SwingConstants.BOTTOM);
        tbnAgregar3.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tbnAgregar3MouseClicked(evt);
            }
        });
        tbnAgregar3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tbnAgregar3ActionPerformed(evt);
            }
        });
        pnlCliente.add(tbnAgregar3);
        tbnAgregar3.setBounds(580, 10, 48, 47);

        pnlLeft.add(pnlCliente, BorderLayout.PAGE_START);

        pnlBotones.setBorder(BorderFactory.createEtchedBorder());
        pnlBotones.setPreferredSize(new Dimension(100, 80));
        pnlBotones.setLayout(null);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        jButton1.setText("Grabar");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        pnlBotones.add(jButton1);
        jButton1.setBounds(20, 2, 130, 76);

        jButton2.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton2.setText("cancelar");
        jButton2.setVerticalTextPosition(SwingConstants.TOP);
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        pnlBotones.add(jButton2);
        jButton2.setBounds(160, 2, 130, 76);

        pnlLeft.add(pnlBotones, BorderLayout.PAGE_END);

        pnlCobranza.add(pnlLeft);

        pnlGrid.setBorder(BorderFactory.createEtchedBorder());
        pnlGrid.setPreferredSize(new Dimension(308, 406));
        pnlGrid.setLayout(new BorderLayout());

        // Placeholder model, replaced by LoadModelPayments.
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

        pnlGrid.add(jScrollPane1, BorderLayout.CENTER);

        jPanel1.setPreferredSize(new Dimension(248, 110));
        jPanel1.setLayout(null);

        jLabel3.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("A Cobrar :");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(10, 10, 100, 27);

        txtTotalCobrar.setEditable(false);
        txtTotalCobrar.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
        txtTotalCobrar.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotalCobrar.setText("0.00");
        jPanel1.add(txtTotalCobrar);
        txtTotalCobrar.setBounds(120, 10, 120, 27);

        jLabel9.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Pagos :");
        jPanel1.add(jLabel9);
        jLabel9.setBounds(10, 40, 100, 27);

        txtImpPagos.setEditable(false);
        txtImpPagos.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
        txtImpPagos.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImpPagos.setText("0.00");
        jPanel1.add(txtImpPagos);
        txtImpPagos.setBounds(120, 40, 120, 27);

        jLabel11.setFont(new Font("Tahoma", Font.BOLD, 12)); // NOI18N
        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Devolución :");
        jPanel1.add(jLabel11);
        jLabel11.setBounds(10, 70, 100, 27);

        txtVuelto.setEditable(false);
        txtVuelto.setFont(new Font("Tahoma", Font.BOLD, 14)); // NOI18N
        txtVuelto.setHorizontalAlignment(SwingConstants.RIGHT);
        txtVuelto.setText("0.00");
        jPanel1.add(txtVuelto);
        txtVuelto.setBounds(120, 70, 120, 27);

        pnlGrid.add(jPanel1, BorderLayout.PAGE_END);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        btnRemoveItemPago.setFont(new Font("Tahoma", Font.BOLD, 48)); // NOI18N
        btnRemoveItemPago.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/cart-delete-icon.png"))); // NOI18N
        // Disabled until Totales sees at least one row.
        btnRemoveItemPago.setEnabled(false);
        btnRemoveItemPago.setFocusable(false);
        btnRemoveItemPago.setHorizontalTextPosition(SwingConstants.CENTER);
        btnRemoveItemPago.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnRemoveItemPago.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRemoveItemPagoActionPerformed(evt);
            }
        });
        jToolBar1.add(btnRemoveItemPago);

        pnlGrid.add(jToolBar1, BorderLayout.PAGE_START);

        pnlCobranza.add(pnlGrid);

        pnCabDocumentos.add(pnlCobranza, BorderLayout.CENTER);

        getContentPane().add(pnCabDocumentos, BorderLayout.CENTER);

        pack();
    }

    private void tbnAgregarMouseClicked(MouseEvent evt) {
      
    }

    private void tbnAgregar2MouseClicked(MouseEvent evt) {
      
    }

    /**
     * A new payment method toggles the card fields and refreshes the balance through OpFormaPago.
     */
    private void cmbFPagoActionPerformed(ActionEvent evt) {
        OpFormaPago();
    }

    /**
     * Hides without touching Ok, so the caller sees 0 and the input map.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    /**
     * Adds the received amount as a payment row, like Enter in the received field.
     */
    private void tbnAgregar1ActionPerformed(ActionEvent evt) {
       AddRowPayments();
    }

    private void tbnAgregar3MouseClicked(MouseEvent evt) {
      
    }

    /**
     * Enter looks up the typed document, even when blank, since both branches make the same call.
     * F1 opens the customer search. Exceptions thrown while starting the lookup are logged under
     * frmNewFacturacion's logger.
     */
    private void txtDocclienteKeyPressed(KeyEvent evt) {
        if(evt.getKeyCode() == KeyEvent.VK_ENTER){
                try {
                if(txtDoccliente.getText().length() <= 0)
                {
                    cargarCliente(txtDoccliente.getText());
                }
                else
                {
                    cargarCliente(txtDoccliente.getText());
                }
            } catch (Exception ex) {
                Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F1){
            SeleccionarCliente();
        }
      
    }

    /**
     * The search button and the keypad action for txtDoccliente share this lookup.
     */
    private void tbnAgregar2ActionPerformed(ActionEvent evt) {
       try {
            if(txtDoccliente.getText().length() <= 0)
            {
                cargarCliente(txtDoccliente.getText());
            }
            else
            {
                cargarCliente(txtDoccliente.getText());
            }
        } catch (Exception ex) {
            Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void txtDocclienteFocusGained(FocusEvent evt) {
       
    }

    private void txtDocclienteFocusLost(FocusEvent evt) {
       
    }

    /**
     * Passes the field to format.JustNumber on every typed key.
     */
    private void txtDocclienteKeyTyped(KeyEvent evt) {
      format.JustNumber(txtDoccliente);
    }

    /**
     * Grabar and F5 share this path: validation first, then the confirmation in Operaciones.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
      if(ValidaForm())
      {
          Operaciones();
      }
    }

    private void txtDocclienteMouseClicked(MouseEvent evt) {
        if(evt.getClickCount()==1)
        {
        }
    }

    private void txtImporteRecibidoMouseClicked(MouseEvent evt) {
        if(evt.getClickCount()==1)
        {
            if(!this.cboFPago.getSelectedValue().equals("02"))
            {
            }
        }
    }

    private void txtNroOperacionMouseClicked(MouseEvent evt) {
        if(evt.getClickCount()==1)
        {
        }
    }

    private void btnRemoveItemPagoActionPerformed(ActionEvent evt) {
       RemoveRowProducto();
    }

    /**
     * Changing the series reruns the configuration query. Its done() reloads the currencies and
     * resets the payment method to 01.
     */
    private void cmbSerieActionPerformed(ActionEvent evt) {
       getConfiguracionPlantilla();
    }

    /**
     * Changing the document type rebuilds the series and everything after it in the chain.
     */
    private void cmbComprobanteActionPerformed(ActionEvent evt) {
      LlenarSerieComprobante();
    }

    private void txtDocclienteActionPerformed(ActionEvent evt) {
      
    }

    private void tbnAgregar3ActionPerformed(ActionEvent evt) {
       Nuevo();
    }

    private void tbnAgregarActionPerformed(ActionEvent evt) {
      
    }

    /**
     * Enter adds a payment. The panel key listener from desplazamientos also moves focus toward
     * the accept button.
     */
    private void txtImporteRecibidoKeyPressed(KeyEvent evt) {
        if(evt.getKeyCode()==KeyEvent.VK_ENTER)
        {
            AddRowPayments();
        }
    }
    /**
     * Standalone launcher. It uses the constructor without data, so Init does not run, and it
     * exits the JVM when the window closes.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info: UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(frmNewVisorPagosTouch.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(frmNewVisorPagosTouch.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(frmNewVisorPagosTouch.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(frmNewVisorPagosTouch.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmNewVisorPagosTouch dialog = new frmNewVisorPagosTouch(new JFrame(), true);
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
     * JDialog's constructor calls this before initComponents runs, so the bindings touch fields
     * only when a key is pressed. Escape hides the dialog like cancelar, F5 validates and confirms
     * like Grabar, and F2 is bound to an empty action. WHEN_IN_FOCUSED_WINDOW makes them fire from
     * any field in the dialog.
     */
    @Override
    protected JRootPane createRootPane() 
    {
        ActionListener actionListener = new ActionListener() {
        public void actionPerformed(ActionEvent actionEvent) {
        frmNewVisorPagosTouch.this.setVisible(false);
        }
        };
        
        ActionListener F5 = new ActionListener(){
            public void actionPerformed(ActionEvent actionEvent)
            {
                if(ValidaForm())
                {
                    Operaciones();
                }
            }
        };
        ActionListener F2 = new ActionListener(){
            public void actionPerformed(ActionEvent actionEvent)
            {
                
            }
        };
        
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane; 
    }
    /**
     * Listens to the amount-to-charge field so that each insertion or removal in its text calls
     * Vuelto.
     */
    private void setJTexFieldChanged_vuelto(JTextField txt)
    {
        DocumentListener documentListener = new DocumentListener(){
            @Override
            public void changedUpdate(DocumentEvent documentEvent) 
            {
                printIt(documentEvent);
            }
            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
                    printIt(documentEvent);
            }
            @Override
            public void removeUpdate(DocumentEvent documentEvent) {
                    printIt(documentEvent);
            }};
            txt.getDocument().addDocumentListener(documentListener);}
            /**
             * Attribute CHANGE events are ignored; insert and remove events both call Vuelto. A
             * setText that replaces existing text removes and then inserts, so it can run Vuelto
             * twice.
             */
            private void printIt(DocumentEvent documentEvent)
            {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE))
        {
                if (type.equals(DocumentEvent.EventType.INSERT)){ Vuelto();}
                else if (type.equals(DocumentEvent.EventType.REMOVE)) {Vuelto();}
            }
    }
    /**
     * Copies the amount-to-charge text as it is into the received field.
     */
    private void Vuelto()
    {
        txtImporteRecibido.setText(txtImporteCobrar.getText());
  } 
  /**
   * Returns the input map until confirmation and the result map after it.
   */
  public Map<String,Object> getData()
    {
        return map;
    }
    public void setData(Map<String,Object>map)
    {
        this.map=map;
    }
     /**
      * Null until Operaciones confirms; after that, the grid's Model with its eight columns.
      */
     public ModelClass getModelPayments()
    {
        return ModelPayments;
    } 
    public void setModelPayments(ModelClass ModelPayments)
    {
        this.ModelPayments=ModelPayments;
    }
}
