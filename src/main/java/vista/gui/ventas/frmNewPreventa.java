/*
 * Builds and saves a pre-sale document, with a header (customer, address, payment form, currency,
 * operation, series and number) and an editable detail grid held in ModelCab. The constructors run
 * initComponents and then Init, which creates the grid columns and cell editors and calls
 * getConfiguracionPlantilla(1). That worker's done() starts a chain of calls: currency, operation,
 * sale type, exchange rate, IGV and default seller. The chain ends in VendedorDefault, which fills
 * the form from the listing row it was given when the form opens a quotation or an existing
 * pre-sale. Grid edits go through one table-model listener: editor focus and document events set
 * op_det, and op_det decides which recalculation CalculatePrice runs before calcularTotales
 * refreshes the footer. OpGrabar validates the form, asks for a credit authorization when one is
 * needed, asks for confirmation, and then Grabar hands an IdPreventa holding the header and the
 * whole grid model to LogPreventa.
 */
package vista.gui.ventas;

import Common.EDocumento;
import Common.LComprobantes;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.RTable;

import Enumeraciones.TipoDocumentos;
import Enumeraciones.TipoOperacion;
import Security.EUssSucursal;
import Security.EUsuario;
import Security.EUsuarioCredito;
import Security.LUssSucursal;
import Security.LUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;
import Utils.Gdinero;

import com.toedter.calendar.JDateChooser;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdCotizacion;
import sysgrif.ident.ventas.IdPreventa;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.ventas.LogCotizacion;
import sysgrif.logic.ventas.LogPreventa;

import util.Gutil;
import Almacen.EPrecios;
import Almacen.LPrecios;
import Common.EParametros;
import Common.IdSeries;
import Common.LIgv;
import Common.LMoneda;
import Common.LParametros;
import Common.LTOperacion;
import Common.LTcambio;
import Common.LTventa;
import Components.DisabledGlassPane;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;
import Components.TextBox.JTextBoxfocus;
import Components.txtPasswordImg;
import Reportes.Creditos.frmLisSaldosCreditos;
import Security.EUssAlmacen;
import Security.LUssAlmacen;
import Utils.DateTime;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import sysgrif.ident.mantenimiento.IdProducto;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;
import vista.VentanaPrincipal;
import vista.gui.configuracion.frmNewCorrelativos;
import vista.gui.listados.frmListColaboradores;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarAlmacen;
import vista.gui.listados.frmListarClientes;
import vista.gui.listados.frmSearchUnimedventa;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

/**
 * Modal dialog. Its many fields are shared between the Swing event handlers and the SwingWorker
 * callbacks, and those callbacks all run on the event thread.
 */
public class frmNewPreventa extends javax.swing.JDialog {

    private JButton btnAceptar;
    private JButton btnAddcliente;
    private JButton btnAgregar;
    private JButton btnQuitar;
    private JComboBox cmbAutorizadopor;
    private JComboBox cmbComprobante;
    private JComboBox cmbDireccion;
    private JComboBox cmbFP;
    private JComboBox cmbMoneda;
    private JComboBox cmbOperacion; 
    private JPopupMenu jPopupMenu1;
    private JScrollPane jScrollPaneDet; 
    private JPanel pnlBotones;
    private JPasswordField txtClave;
    private JTextField txtDoccliente;
    private JTextField txtEstado; 
    private JDateChooser txtFecha;
    private JTextField txtGlosa;
    private JTextField txtIdAnticipo;
    private JTextField txtIdVendedor;
    private JTextField txtImpAnticipo;
    private JTextField txtImporteBruto;
    private JTextField txtNombre;
    private JTextField txtNumero; 
    private JTextField txtObservacion; 
    private JTextField txtOrdenCompra;
    private JTextField txtSerie;
    private JTextField txtSubTotal;
    private JTextField txtTotal; 
    private JTextField txtTotdscto;
    private JTextField txtVendedor;
    private JTextField txtvaligv;
    
    /**
     * Set to 1 by Generartexto just before it writes a code into the Code column. While the flag
     * is 1, a change to the Code column no longer starts a product lookup, so the code the text
     * form returns is kept as typed.
     */
    private int op_text=0;
    private TipoOperacion operacion;
    private TipoDocumentos documentos;
    private ModelClass ModelCab;
    private RTable tblGridDetalle;
    Gutil format=new Gutil();
    /**
     * Column indexes of the detail grid. Each one is the previous plus one, so SELECT is 0, CODIGO
     * 2, CANTIDAD 7, PRECIO 9, TOTAL 11, ESTADO 21, OP 26 and CTRLSTOCK 32. This order must match
     * the addColumn calls in Cabacera and the positional row arrays built in AddNewLine,
     * EditarDetalle and EditarDetalleprev.
     */
    private static  int COLUM_SELECT=0;
    private static  int COLUM_TIPO=COLUM_SELECT+1;
    private static  int COLUM_CODIGO=COLUM_TIPO+1;
    private static  int COLUM_ALMACEN=COLUM_CODIGO+1;
    private static  int COLUM_PRODUCTO=COLUM_ALMACEN+1;
    private static  int COLUM_STOCK=COLUM_PRODUCTO+1;
    private static  int COLUM_UND=COLUM_STOCK+1;
    private static  int COLUM_CANTIDAD=COLUM_UND+1;
    private static  int COLUM_LP=COLUM_CANTIDAD+1; 
    private static  int COLUM_PRECIO=COLUM_LP+1;
    private static  int COLUM_DSCTO=COLUM_PRECIO+1;
    private static  int COLUM_TOTAL=COLUM_DSCTO+1;
    private static  int COLUM_AGREGA=COLUM_TOTAL+1; 
    private static  int COLUM_UNIDAD=COLUM_AGREGA+1;
    private static  int COLUM_LISTA=COLUM_UNIDAD+1;
    private static  int COLUM_SUBTOTAL=COLUM_LISTA+1;
    private static  int COLUM_PORCENTIGV=COLUM_SUBTOTAL+1;
    private static  int COLUM_IMPBRUTO=COLUM_PORCENTIGV+1;
    private static  int COLUM_CANTIDAD_EDITA=COLUM_IMPBRUTO+1;
    private static  int COLUM_CONTROLA_STOCK=COLUM_CANTIDAD_EDITA+1;
    private static  int COLUM_COSTOALMACEN=COLUM_CONTROLA_STOCK+1;
    private static  int COLUM_ESTADO=COLUM_COSTOALMACEN+1;
    private static  int COLUM_VALUNIDAD=COLUM_ESTADO+1;
    private static  int COLUM_VALMIN=COLUM_VALUNIDAD+1;
    private static  int COLUM_IMPIGV=COLUM_VALMIN+1;
    private static  int COLUM_IMPDSCTO=COLUM_IMPIGV+1;
    private static  int COLUM_OP=COLUM_IMPDSCTO+1;
    private static  int COLUM_IDOLD=COLUM_OP+1;
    private static  int COLUM_IDUNIDADVENTA=COLUM_IDOLD+1;
    private static  int COLUM_VALUNIDADVENTA=COLUM_IDUNIDADVENTA+1;
    private static  int COLUM_ANCHO=COLUM_VALUNIDADVENTA+1;
    private static  int COLUM_LARGO=COLUM_ANCHO+1;
    private static  int COLUM_CTRLSTOCK=COLUM_LARGO+1;
    private Gdinero Gdn;
    /**
     * The values in use are 1 (quantity), 3 (total), 4 (the "+" column) and 5 (unit price).
     * CalculatePrice recalculates only for 1, 3 and 5, and the table listener uses the value to
     * tell a user's edit from a value the program wrote.
     */
    private int op_det;//operacion de la celda en edicion
    private String Id_cliente;
    /**
     * 1 means a new document and 2 means an existing pre-sale being edited. The value picks the
     * branch used for the branch office in Grabar, address preselection and what VendedorDefault
     * loads. Limpiar and the copy action set it back to 1.
     */
    int op = 1;

    private IdSistema IdS;
    LogCliente LogCli;
    private ListTableModel tblDireccion;
    private ComboBoxDataModel cboDireccion;
    private String  Id_direccion;
    private String id_vendedor;
    private LogCommon LogCom;
    private ComboBoxModel cboMoneda;
    private ListTableModel tblOp;
    private ComboBoxModel cboOperacion;
    private ListTableModel tblTipocambio;
    private Integer Id_Tipocambio;
    private LogCotizacion LogCta;
    private ListTableModel tblValides;
    private ComboBoxDataModel cboValides;
    private IdCotizacion IdC;
    /**
     * Stays 0 for a new document. getCotizacion fills it from listing column 29 and getPreventa
     * from column 26, and Grabar passes it on with the record.
     */
    private long Id_cotizapreventa=0; 
    private long Id_cotizacion;
    private int Id_sucursalcotizacion;
    private ListTableModel tblTipventa;
    private ComboBoxModel cboTipventa;
    private ComboBoxModel cboComprobantes;
    private ComboBoxDataModel cboTiempo;
    private ListTableModel tblIgv;
    private int Id_igv;
    private ListTableModel tblCli;
    private String Id_vendedor;
    /**
     * index_ and data_ are the row and the listing model the dialog was opened from. The loaders
     * and the detail workers read them by fixed column positions.
     */
    int index_;
    ListTableModel data_;
    private String Id_estado;
    
    private LogPreventa LogPrev;
    private IdPreventa IdPrev;
    /**
     * Set to 2 by the four-argument constructor and taken from the caller otherwise.
     * VendedorDefault loads a quotation only when op is 1 and op_ini is 1. The read-only check in
     * the constructor is skipped when op_ini is 1.
     */
    int op_ini;  
    private Integer Id_Sucursalprev;
    /**
     * Set by the grid's arrow and Enter listener: 1 after Up or Down, 2 after Left, Right or
     * Enter.
     */
    private int key_up=1;
    private int ROW_SEL;

    private EUsuario ListUsuario;//Variable que contiene los datos del usuario
    private ComboBoxModel cboUsuario;
    /**
     * Holds the id of the credit user that authenticate last matched.
     */
    private String ID_USSCREDITO;
    private Vector DatCorel;
    private ComboBoxModel cboFiltro;
    private EUssSucursal UssSucursal;
    /**
     * 0 at construction. The F5 shortcut saves only when this is 1, and Limpiar sets it to 1, so
     * F5 stays inactive until the form has been cleared once. A read-only form stores the loaded
     * state here.
     */
    int IdEstado=0;
    /**
     * These four values come from the customer picker in SeleccionarCliente. They drive the
     * credit-eligibility check and the pending-balance prompt.
     */
    private Boolean CLIENTE__NOAPTO;
    private Double SALDO_CREDITO;
    
    private Boolean AGENTE_PERCEPTOR;
    private Double PORCENT_PERCEPCION;
    /**
     * The next line number shown in the "#" column. It starts at 1, goes up by one in AddNewLine,
     * and is reset to the last loaded line's number plus one after a detail is loaded.
     */
    private int item = 1;
    private JCheckBox chkBloquea;
    private JCheckBox chkBoleta;
    private JCheckBox chkCotizacion;
    private JCheckBox chkFactura;
    private JPanel pnlCliente;
    private JPanel pnlDatosventa;
    private JPanel pnlDocumento;
    private JTextField txtPorcentigv;
    private JLabel txtTipoCambio;
    private ButtonGroup buttonGroup1;
    private JButton btnNuevo;
    private JButton btnSalir;
    private JCheckBox chkListaPrecio;
    private JCheckBox chkPendiente;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel3;
    private JLabel jLabel37;
    private JLabel jLabel38;
    private JLabel jLabel39;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenuItem jMenuItem1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JToolBar jToolBar2;
    private JLabel lblMensaje;
    private JLabel lblTienda;
    private JPanel pnlDatos;
    private JPanel pnlDetalle;
    private JPanel pnlReferencia;
    private JPanel pnlTotales;
    
    /**
     * Builds only the Swing components. The detail grid is not created and Init is not run, so
     * none of the data loading happens with this constructor; main uses it.
     */
    public frmNewPreventa(Frame parent, boolean modal) {
        super(parent, modal);  
         initComponents(); 
    }
    
    /**
     * Opens a new pre-sale. The grid is created before Init because Init puts it in the scroll
     * pane and installs its model and editors. op_ini is 2, so VendedorDefault loads no quotation
     * and data_ stays null.
     */
    public frmNewPreventa(Frame parent, boolean modal,TipoOperacion operacion,TipoDocumentos doc) {
        super(parent, modal);
          initComponents();
        // Every column except the description and the "#" column accepts editing, including the
        // hidden ones when reached by code.
        tblGridDetalle = new RTable()
        {
            @Override
            public boolean isCellEditable(int rowIndex, int colIndex)
            {
                  if(colIndex!=COLUM_PRODUCTO && colIndex!=COLUM_SELECT )
                  {
                      return true;
                  }
                  else
                  {
                      return false;
                  }
            }
        }; 
        op=1;
        op_ini=2;
        this.operacion=operacion;
        this.documentos=doc;
         Init();
       
    }

       /**
        * Opens the form from a listing row. op_ 1 with ini 1 loads a quotation; op_ 2 loads an
        * existing pre-sale. The data is filled in later by the asynchronous chain that Init
        * starts, but the read-only decision below is taken right away from the listing row.
        */
       public frmNewPreventa(Frame parent, boolean modal,TipoOperacion operacion,TipoDocumentos doc,int index,ListTableModel data,int op_,int ini) {
        super(parent, modal);
        initComponents();
        tblGridDetalle = new RTable()
        {
            @Override
            public boolean isCellEditable(int rowIndex, int colIndex)
            {
                  if(colIndex!=COLUM_PRODUCTO && colIndex!=COLUM_SELECT )
                  {
                      return true;
                  }
                  else
                  {
                      return false;
                  }
                 
            }
        }; 
        op=op_;
        this.operacion=operacion;
        this.documentos=doc;
         data_=data;
         index_=index;
         op_ini=ini;
         Init();
       
        // column 24 holds the state; anything other than 1 opens the form read-only
        if(op_ini!=1 && Integer.valueOf(data.getValueAt(index, 24).toString())!=1){
            EnableControls(false);
            IdEstado=Integer.valueOf(data.getValueAt(index, 24).toString());
         }
         format.MetroButton(pnlBotones);
    }
    /**
     * Switches every header input, the grid and the Add, Remove and Save buttons together. Nuevo
     * and Salir are left alone, so a read-only form can still be cleared or closed. The payment
     * combo gets both setEditable and setEnabled; the key field only becomes non-editable.
     */
    private void EnableControls(boolean status){
        txtDoccliente.setEnabled(status);
        txtNombre.setEnabled(status);
        cmbDireccion.setEnabled(status);
        cmbMoneda.setEnabled(status);
        txtOrdenCompra.setEnabled(status);
        txtSerie.setEnabled(status);
        txtNumero.setEnabled(status);
        txtFecha.setEnabled(status);
        cmbFP.setEditable(status);
        txtIdVendedor.setEnabled(status);
        txtVendedor.setEnabled(status);
        cmbAutorizadopor.setEnabled(status); 
        cmbFP.setEnabled(status);
        txtClave.setEditable(status);
        cmbOperacion.setEnabled(status);
        txtImpAnticipo.setEnabled(status);
        txtIdAnticipo.setEnabled(status);
        txtEstado.setEnabled(status);
        txtObservacion.setEnabled(status);
        btnAceptar.setEnabled(status);
        
        cmbComprobante.setEnabled(status);
        btnAddcliente.setEnabled(status);
        tblGridDetalle.setEnabled(status);
        btnAgregar.setEnabled(status);
        btnQuitar.setEnabled(status);
    }
    /**
     * Setup order matters. The session user and branch are read first because later steps use
     * their series, price list, warehouse and permissions. The grid model is then built, and the
     * async configuration chain starts last.
     */
    private void Init()
    {
    getRootPane().setBorder(
        BorderFactory.createMatteBorder(1,1,1,1,new Color(153,153,153))
        );   
    // Takes the first entry of the session user list. An empty list makes next() throw
    // NoSuchElementException.
    ListUsuario=LUsuario.Usuario().iterator().next(); 
   
    // Only a new document takes the user's default order series. An edited pre-sale gets its
    // series from the loaded row.
    if(op==1)
    {
    txtSerie.setText(ListUsuario.getSerie_pedido());
    }
    // The first branch entry. RequiredStock uses its id to find the stock-restriction flag.
    UssSucursal=LUssSucursal.UssSucursal().iterator().next();
    this.setTitle("PEDIDOS DESCUENTOS DE STOCK EN LINEA - USUARIO-"+ListUsuario.getUsuario());
    tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tblGridDetalle.setSelectAllForEdit(true); 
    tblGridDetalle.setSelectAllForKeyEvent(true);
    jScrollPaneDet.setViewportView(tblGridDetalle); 
   tblGridDetalle.setComponentPopupMenu(jPopupMenu1);
    // Cabacera must come first: the calls after it work on the column model that setModel creates.
    Cabacera();    
    Comprobantes();
    MetroTableUI();
    format.EnterGrid(tblGridDetalle); 
    
     String[] cities = {" -Regular", "Alternativo", "Texto", "Sub total"};
    JComboBox city = new JComboBox();
     // The "Tipo" cell editor is a combo with the codes 01 "-Regular" and 02 "T-Texto". Picking
     // "T-Texto" opens the free-text editor for the selected line.
     city.setModel(AddColumTable());
    BoundsPopupMenuListener listener=new BoundsPopupMenuListener(true,false);            
    city.addPopupMenuListener(listener);
    DefaultCellEditor ce = new DefaultCellEditor(city);
    ce.setClickCountToStart(1);  
    // Column 1 is COLUM_TIPO.
    tblGridDetalle.getColumnModel().getColumn(1).setCellEditor(ce);     
    // Registers the single table-model listener that validates edits and recalculates lines. It
    // needs ModelCab to be installed already.
    CalcularTotales_tableChang();       
    
    city.addItemListener( 
    new ItemListener() {
    public void itemStateChanged(ItemEvent e) 
    { 
    if (e.getStateChange() == ItemEvent.SELECTED && e.getItem().equals("T-Texto")) 
    {                                                  
        Generartexto(1);
    }  

    }    
    });  
    tblGridDetalle.setRowHeight(18);
    RendererPrefs();
    // Starts the load chain. Its done() goes on to currency, operation, sale type, exchange rate,
    // IGV and seller, in that order.
    getConfiguracionPlantilla(1);    
    String []value=frmLogin.Id_Tienda.split(";");
    id_vendedor=ListUsuario.getId_persona();
    txtIdVendedor.setText(ListUsuario.getId_persona());
    txtFecha.setDate(format.getDateOfDay());
    // Adds Enter and arrow navigation between the header fields.
    desplazamientos(); 
    ROW_SEL=0;
    // tracks the selected row and the direction of arrow/enter navigation in the grid
    tblGridDetalle.addKeyListener(new KeyAdapter() {
        public void keyReleased(KeyEvent evt) {
            // Key codes 38, 40, 37, 39 and 10 are VK_UP, VK_DOWN, VK_LEFT, VK_RIGHT and VK_ENTER.
            // With more than one row, Up stores the selected row minus one. Down stores the
            // selected row plus one, because any valid selection is at most the row count.
            if(evt.getKeyCode()==38){ 
                key_up=1;
                ROW_SEL= tblGridDetalle.getSelectedRow();
                if(tblGridDetalle.getRowCount()==1)
                {
                   ROW_SEL= tblGridDetalle.getSelectedRow();
                }
                else
                {
                    if(tblGridDetalle.getRowCount()>1)
                    {
                    ROW_SEL= tblGridDetalle.getSelectedRow();
                    ROW_SEL=ROW_SEL-1;
                    }
                } 
            }        
            if(evt.getKeyCode()==40)
            {
                ROW_SEL=tblGridDetalle.getSelectedRow();
                key_up=1;
                if(ROW_SEL<=tblGridDetalle.getRowCount())
                ROW_SEL=ROW_SEL+1; 
            }
            if(evt.getKeyCode()==37){              
              ROW_SEL= tblGridDetalle.getSelectedRow();
              key_up=2;
            }
            if(evt.getKeyCode()==39)
            {
              ROW_SEL= tblGridDetalle.getSelectedRow();  
          
                  ROW_SEL= tblGridDetalle.getSelectedRow();
               
              key_up=2;
            }
            if(evt.getKeyCode()==10){              
              ROW_SEL= tblGridDetalle.getSelectedRow();
              key_up=2;
            }
            
        }
    });    
     
       
      
       // Fills the "authorized by" combo with the users allowed to approve credit sales.
       cboUsuario=LUsuario.cboUsuarioCreditos();
      cmbAutorizadopor.setModel(cboUsuario);
     format.MetroButton(pnlBotones);
    }

    /**
     * Reads the sale-type text, splits it on "->" and checks whether the first part is CREDITO,
     * ignoring case. For example, an item "CREDITO->30" enables the authorizer combo and key field
     * and returns true; any other type disables both and returns false. OpGrabar uses the result
     * to decide whether a key is required.
     */
    private boolean AutorizaCredito(){
         boolean res=false;
        Object[]credito=cboTipventa.getSelectedItem().toString().split("->");
        if(credito[0].toString().equalsIgnoreCase("CREDITO"))
        { 
            cmbAutorizadopor.setEnabled(true);
            txtClave.setEnabled(true);
            res=true;
        }
        else
        {
         cmbAutorizadopor.setEnabled(false);
         txtClave.setEnabled(false);  
        }
        
        return res;
    }
    
    /**
     * Keeps only the document types whose short description is "PRE", ignoring case, and loads
     * their id and description into the comprobante combo. No match leaves the combo empty, and
     * later reads of its selected value depend on that combo.
     */
    private void Comprobantes()
    {
          cboComprobantes=new ComboBoxModel();
          
          List<EDocumento> search= UtilsClass.Filter(LComprobantes.Documentos(),new Predicate<EDocumento>(){            
        @Override
      public boolean CompareObject(EDocumento o) {
           boolean returnValue=false;
           returnValue= o.getDescripcionCorta().equalsIgnoreCase("PRE");  
          return  returnValue;    
      }    
    });
          for (EDocumento eDocumento : search) {
              
               cboComprobantes.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
          }
         cmbComprobante.setModel(cboComprobantes);
    }
    
        
    /**
     * Scans the credit users in order and stops at the first one whose user name and credit key
     * both match exactly, case included. The match's id is saved in ID_USSCREDITO. With no match
     * the result is false.
     */
    public  boolean authenticate(String username, String password) 
    {
         boolean res= false;
        List<EUsuarioCredito> uss=LUsuario.ValidateUssuario();
        for (EUsuarioCredito us : uss) 
        {
              if(us.getUsuario().equals(username) && us.getClave_credito().equals(password))
              {
               ID_USSCREDITO=us.getId_usuario();
               return true;
              }
        } 
        return res;
    }
   
    /**
     * Opens the text editor with the selected line's description. If the user accepts, op_text is
     * set to 1 before the code is written. The code write fires the table listener, and with the
     * flag set it skips the product lookup that would otherwise replace the text.
     */
    private void Generartexto(int _op)
    {
    String texto="";
    texto=ModelCab.getValueAt(tblGridDetalle.getSelectedRow(),COLUM_PRODUCTO).toString();
    frmNewTexto f=new frmNewTexto(null,true,texto);
    f.pack();
    f.setLocationRelativeTo(rootPane);    
    f.setVisible(true);
    
    if(f.ok==1)
    {
        op_text=1;
       ModelCab.setValueAt(f.codigo, tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
       ModelCab.setValueAt(f.texto, tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO);
       ModelCab.setValueAt(f.id_unidad, tblGridDetalle.getSelectedRow(), COLUM_UNIDAD); 
       ModelCab.setValueAt(f.unidad, tblGridDetalle.getSelectedRow(), COLUM_UND); 
    }
    }
    
  /**
   * Copies a quotation listing row into the header, using that listing's fixed column positions.
   * Id_cotizacion is set equal to Id_cotizapreventa so the saved pre-sale refers back to the
   * quotation. The detail and the addresses load asynchronously afterwards in EditarDetalle.
   */
  private void getCotizacion(int row,ListTableModel data)
  {
      
     txtDoccliente.setText(data.getValueAt(row, 2).toString()); 
     txtNombre.setText(data.getValueAt(row, 3).toString());
     txtVendedor.setText(data.getValueAt(row, 17).toString());
     Id_vendedor=data.getValueAt(row, 18).toString();
     txtIdVendedor.setText(Id_vendedor);
     txtEstado.setText(data.getValueAt(row, 14).toString()); 
     txtGlosa.setText(data.getValueAt(row, 20).toString());    
   txtImporteBruto.setText(format.FormatMoney(data.getValueAt(row, 8).toString())); 
     txtTotdscto.setText(format.FormatMoney(data.getValueAt(row, 9).toString()));      
        txtSubTotal.setText(format.FormatMoney(data.getValueAt(row, 10).toString()));  
        txtvaligv.setText(format.FormatMoney(data.getValueAt(row, 11).toString()));      
        txtTotal.setText(format.FormatMoney(data.getValueAt(row, 12).toString()));
        Id_direccion=data.getValueAt(row, 22).toString();
        Id_cliente=data.getValueAt(row, 21).toString();
       cboMoneda.setSelectedValue(Integer.valueOf(data.getValueAt(row, 25).toString()));
                
      cboTipventa.setSelectedValue(Integer.valueOf(data.getValueAt(row, 26).toString()));              
      Id_estado=data.getValueAt(row, 26).toString();
      cboOperacion.setSelectedValue(Integer.valueOf(data.getValueAt(row, 28).toString()));
      Id_cotizapreventa=Integer.valueOf(data.getValueAt(row, 29).toString());
      Id_cotizacion= Id_cotizapreventa;
      Id_sucursalcotizacion=Integer.valueOf(data.getValueAt(row, 30).toString());
       EditarDetalle();
  }
    
    /**
     * Copies an existing pre-sale listing row into the header. This listing uses its own column
     * layout. The seller is copied only when column 15 is present, and the quotation reference
     * only when column 28 is present; otherwise Id_cotizacion keeps its earlier value, 0 by
     * default.
     */
    private void getPreventa(int row, ListTableModel data) {
        System.err.println("Numero de serie :" + data.getValueAt(row, 13).toString());
        txtDoccliente.setText(data.getValueAt(row, 2).toString());
        txtNombre.setText(data.getValueAt(row, 3).toString());
        txtSerie.setText(data.getValueAt(row, 13).toString());
        txtNumero.setText(data.getValueAt(row, 14).toString());
        if(data .getValueAt(row, 15)!= null ){
        txtVendedor.setText(data.getValueAt(row, 15).toString());
        Id_vendedor =   data.getValueAt(row, 16).toString();
        txtIdVendedor .setText(Id_vendedor);
        }
        txtEstado.setText(data.getValueAt(row, 12).toString());
        txtGlosa.setText(data.getValueAt(row, 18).toString());
        txtImporteBruto.setText(format.FormatMoney(data.getValueAt(row, 6).toString()));
        txtTotdscto.setText(format.FormatMoney(data.getValueAt(row, 7).toString()));
        txtSubTotal.setText(format.FormatMoney(data.getValueAt(row, 8).toString()));
        txtvaligv.setText(format.FormatMoney(data.getValueAt(row, 9).toString()));
        txtTotal.setText(format.FormatMoney(data.getValueAt(row, 10).toString()));
        Id_direccion = data.getValueAt(row, 20).toString();
        Id_cliente = data.getValueAt(row, 19).toString();
        cboMoneda.setSelectedValue(Integer.valueOf(data.getValueAt(row, 22).toString()));
        cboTipventa.setSelectedValue(Integer.valueOf(data.getValueAt(row, 23).toString()));
        Id_estado = data.getValueAt(row, 24).toString();
        cboOperacion.setSelectedValue(Integer.valueOf(data.getValueAt(row, 25).toString()));
        Id_cotizapreventa = Integer.valueOf(data.getValueAt(row, 26).toString());
        Id_Sucursalprev = Integer.valueOf(data.getValueAt(row, 27).toString());
        if (data.getValueAt(row, 28) != null) {
            Id_cotizacion = Integer.valueOf(data.getValueAt(row, 28).toString());
            Id_sucursalcotizacion = Integer.valueOf(data.getValueAt(row, 29).toString());
        }
        chkBloquea.setSelected(Boolean.valueOf(data.getValueAt(row, 37).toString()));
        txtOrdenCompra.setText(data.getValueAt(row, 45).toString());
        if (data.getValueAt(row, 35) != null) {
            // The codes match tipDocumento: FAC ticks Factura, TCK ticks Cotizacion and BVT ticks
            // Boleta. Any other value leaves the group as it was.
            switch (data.getValueAt(row, 35).toString().trim()) {
                case "FAC":
                    chkFactura.setSelected(true);
                    break;
                case "TCK":
                    chkCotizacion.setSelected(true);
                    break;
                case "BVT":
                    chkBoleta.setSelected(true);
                    break;
                default:
                    break;
            }

        }

        EditarDetalleprev();
    }

    /**
     * Reads the quotation's detail in the background, keyed by listing columns 29 and 30. done()
     * then rebuilds the grid on the event thread. Each row gets the user's warehouse, a stock of
     * "0.00" and Op "1", so every copied line counts as new: it can be removed outright and its
     * warehouse is checked against stock when changed.
     */
    private void EditarDetalle() {
        SwingWorker work = new SwingWorker() {
            private ListTableModel tblDetalle;

            @Override
            protected Object doInBackground() throws Exception {
                IdC = new IdCotizacion();
                LogCta = new LogCotizacion(format.paramsDatabase());
                IdC.setCondicion(" where id_cotizapreventa=" + data_.getValueAt(index_, 29) + " and  id_sucursal=" + data_.getValueAt(index_, 30) + "");
                tblDetalle = LogCta.v_detcotizaprevente(IdC);
                System.err.println("v_detcotizaprevente:111");
                return tblDetalle;
            }

            @Override
            protected void done() {
                super.done();
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                for (int i = 0; i < tblDetalle.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                        tblDetalle.getValueAt(i, 0),
                        tblDetalle.getValueAt(i, 1),
                        tblDetalle.getValueAt(i, 2),
                        ListUsuario.getId_almacen(),
                        tblDetalle.getValueAt(i, 3),
                        "0.00",
                        tblDetalle.getValueAt(i, 4),
                        tblDetalle.getValueAt(i, 5),
                        tblDetalle.getValueAt(i, 6),
                        tblDetalle.getValueAt(i, 7),
                        tblDetalle.getValueAt(i, 8),
                        tblDetalle.getValueAt(i, 9),
                        tblDetalle.getValueAt(i, 10),
                        tblDetalle.getValueAt(i, 11),
                        tblDetalle.getValueAt(i, 12),
                        tblDetalle.getValueAt(i, 13),
                        tblDetalle.getValueAt(i, 14),
                        tblDetalle.getValueAt(i, 15),
                        tblDetalle.getValueAt(i, 16),
                        tblDetalle.getValueAt(i, 17),
                        tblDetalle.getValueAt(i, 18),
                        tblDetalle.getValueAt(i, 19),
                        tblDetalle.getValueAt(i, 20),
                        tblDetalle.getValueAt(i, 21),
                        tblDetalle.getValueAt(i, 22),
                        tblDetalle.getValueAt(i, 23),
                        "1",
                        "",
                        tblDetalle.getValueAt(i, 11),
                        tblDetalle.getValueAt(i, 20),
                        tblDetalle.getValueAt(i, 32),
                        tblDetalle.getValueAt(i, 33),
                        tblDetalle.getValueAt(i, 17),
                    });

                    // Tracks the last loaded line number. For example, if the last row's "#" is 7,
                    // the next added line is numbered 8.
                    item = Integer.valueOf(tblDetalle.getValueAt(i, 0).toString()) + 1;

                }
                // Loaded only after the detail because the address list needs the customer id that
                // getCotizacion set just before this.
                CargarDireccion(Id_cliente);
            }
        };
        work.execute();
    }

    /**
     * Same as EditarDetalle, but for a pre-sale detail keyed by listing columns 26 and 27. The
     * warehouse, Op and id_old values come from the stored lines, so existing lines keep Op 2 and
     * their original warehouse. Those values are what the warehouse-change guard and QuitarItem
     * rely on. Quantity, price, discount and total are re-formatted as money.
     */
    private void EditarDetalleprev() {
        SwingWorker work = new SwingWorker() {
            private ListTableModel tblDetalle;

            @Override
            protected Object doInBackground() throws Exception {
                IdC = new IdCotizacion();
                LogCta = new LogCotizacion(format.paramsDatabase());
                IdC.setCondicion(" where id_cotizapreventa=" + data_.getValueAt(index_, 26) + " and  id_sucursal=" + data_.getValueAt(index_, 27) + "");
                tblDetalle = LogCta.v_detcotizaprevente(IdC);
                System.err.println("v_detcotizaprevente::123456");
                return tblDetalle;
            }

            @Override
            protected void done() {
                super.done();
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                for (int i = 0; i < tblDetalle.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                        tblDetalle.getValueAt(i, 0),
                        tblDetalle.getValueAt(i, 1) == null ? "" : tblDetalle.getValueAt(i, 1),
                        tblDetalle.getValueAt(i, 2),
                        tblDetalle.getValueAt(i, 29),
                        tblDetalle.getValueAt(i, 3),
                        "0.00",
                        tblDetalle.getValueAt(i, 4),
                        format.FormatMoney(tblDetalle.getValueAt(i, 5).toString()),
                        tblDetalle.getValueAt(i, 6),
                        format.FormatMoney(tblDetalle.getValueAt(i, 7).toString()),
                        format.FormatMoney(tblDetalle.getValueAt(i, 8).toString()),
                        format.FormatMoney(tblDetalle.getValueAt(i, 9).toString()),
                        tblDetalle.getValueAt(i, 10),
                        tblDetalle.getValueAt(i, 11),
                        tblDetalle.getValueAt(i, 12),
                        tblDetalle.getValueAt(i, 13),
                        tblDetalle.getValueAt(i, 14),
                        tblDetalle.getValueAt(i, 15),
                        tblDetalle.getValueAt(i, 16),
                        tblDetalle.getValueAt(i, 17),
                        tblDetalle.getValueAt(i, 18),
                        tblDetalle.getValueAt(i, 19),
                        tblDetalle.getValueAt(i, 20),
                        tblDetalle.getValueAt(i, 21),
                        tblDetalle.getValueAt(i, 22),
                        tblDetalle.getValueAt(i, 23),
                        tblDetalle.getValueAt(i, 24),
                        tblDetalle.getValueAt(i, 25),
                        tblDetalle.getValueAt(i, 30),
                        tblDetalle.getValueAt(i, 31),
                        tblDetalle.getValueAt(i, 32),
                        "0",
                        tblDetalle.getValueAt(i, 17),
                    });

                    item = Integer.valueOf(tblDetalle.getValueAt(i, 0).toString()) + 1;

                }
                CargarDireccion(Id_cliente);
            }
        };
        work.execute();
    }

    /**
     * Looks up the active series configuration for transaction "20", the selected comprobante and
     * the typed series. For a new document, the number shown is the stored last correlative plus
     * one. tipo 1 continues the initialization chain. tipo 2 (from Limpiar, the correlative editor
     * and the copy action) only refreshes the number.
     */
    private void getConfiguracionPlantilla(final int tipo) {
        SwingWorker work = new SwingWorker() {
            private ListTableModel tblPlantilla;
            private String Plantilla;
            private String impresora;
            private IdSeries IdSer;

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());
                // quotes in the typed series are doubled so they stay inside the SQL literal
                IdSer.setCondicion("where id_tranzaccion='20' and id_comprobante ='" + cboComprobantes.getSelectedValue() + "' and serie='" + txtSerie.getText().replace("'", "''") + "' and id_estado =1");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                String codigo;
                // The row count comes from a second call to doInBackground(), which reruns the
                // series query and refreshes tblPlantilla before its columns are read.
                if (doInBackground().getRowCount() > 0) {
                    if (op == 1) {
                        Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                        impresora = tblPlantilla.getValueAt(0, 3).toString();
                        System.err.println("Plantillas :" + Plantilla);
                        // Column 2 holds the last used correlative. Example: 41 becomes 42, which
                        // is padded to "0000042". A number that already has seven or more digits
                        // is left as it is.
                        int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                        correl = correl + 1;
                        codigo = String.valueOf(correl);
                        // next number, left-padded with zeros to 7 digits
                        while (codigo.length() < 7) {
                            codigo = "0" + codigo;
                        }
                        txtNumero.setText(String.valueOf(codigo));
                    }
                } else {
                    Plantilla = null;
                    impresora = null;
                }
                if (tipo == 1) {
                    CargarMoneda();
                }
            }
        };
        work.execute();
    }

    /**
     * Attaches the Teclas handler to each direct child of the customer, sale-data and document
     * panels. Components added to these panels later get no handler.
     */
    private void desplazamientos() {
        java.awt.Component[] componentes = pnlCliente.getComponents();
        for (int i = 0; i < componentes.length; i++) {
            componentes[i].addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] compventa = pnlDatosventa.getComponents();
        for (int i = 0; i < compventa.length; i++) {
            compventa[i].addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

        Component[] compDP = pnlDocumento.getComponents();
        for (int i = 0; i < compDP.length; i++) {
            compDP[i].addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

    }

    /**
     * Moves focus between header fields. Enter or Down goes forward, Enter or Right goes across,
     * Up goes back and Left goes back within the customer row. txtIdVendedor also has its own key
     * listener, so Enter there both looks up the seller and moves focus. From the gloss field,
     * focus enters the grid only when no line has an empty code; an empty grid first gets a blank
     * line.
     */
    private void Teclas(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == 10 || evt.getKeyCode() == 40) {


            if (evt.getSource() == txtDoccliente) {
                cmbDireccion.requestFocus();
            }
            if (evt.getSource() == txtIdVendedor) {
                cmbAutorizadopor .requestFocus();
            }
            if (evt.getSource() == cmbAutorizadopor) {
                txtClave.requestFocus();

            }
            if (evt.getSource() == txtClave) {

                txtGlosa.requestFocus();
            }
            if (evt.getSource() == txtIdVendedor) {
                if (cmbAutorizadopor.isEnabled()) {
                    cmbAutorizadopor.requestFocus();
                } else {
                    txtGlosa.requestFocus();
                }
            }
            if (evt.getSource() == cmbAutorizadopor) {
                txtClave.requestFocus();
            }
            if (evt.getSource() == txtClave) {

                txtGlosa.requestFocus();
            }
            if (evt.getSource() == txtGlosa) {
                if (this.IsImpituIdProd()) {
                    if (ModelCab.getRowCount() == 0) {
                        AddNewLine(1, null);
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, -1, false, false);
                        tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), COLUM_SELECT);
                    } else {
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, 0, false, false);
                    }
                }
            }
            if (evt.getSource() == this.cmbComprobante) {
                this.txtSerie.requestFocus();
            }

            if (evt.getSource() == this.txtSerie) {
                this.txtNumero.requestFocus();
            }
            if (evt.getSource() == txtNumero) {
                this.cmbAutorizadopor.requestFocus();
            }

            if (evt.getSource() == this.btnAddcliente) {
                this.cmbDireccion.requestFocus();
            }
        }
        if (evt.getKeyCode() == 10 || evt.getKeyCode() == 39) {
            if (evt.getSource() == this.cmbDireccion) {
                this.cmbFP.requestFocus();
            }
            if (evt.getSource() == this.cmbFP) {
                txtIdVendedor.requestFocus();
            }
            if (evt.getSource() == this.txtNombre) {
                btnAddcliente.requestFocus();
            }
        }

        if (evt.getKeyCode() == 38) {

            if (evt.getSource() == txtIdVendedor) {
                cmbFP.requestFocus();
            }
            if (evt.getSource() == cmbAutorizadopor) {
                txtIdVendedor.requestFocus();
            }
            if (evt.getSource() == txtClave) {
                cmbAutorizadopor.requestFocus();
            }
            if (evt.getSource() == txtGlosa) {
                txtClave.requestFocus();
            }
            if (evt.getSource() == cmbAutorizadopor) {
                txtIdVendedor.requestFocus();
            }
            if (evt.getSource() == txtClave) {
                cmbAutorizadopor.requestFocus();
            }
            if (evt.getSource() == txtGlosa) {
                txtClave.requestFocus();
            }

        }
        if (evt.getKeyCode() == 37) {
            if (evt.getSource() == this.cmbDireccion) {
                txtDoccliente.requestFocus();
            }
            if (evt.getSource() == this.cmbFP) {
                this.cmbDireccion.requestFocus();
            }
            if (evt.getSource() == this.btnAddcliente) {
                txtNombre.requestFocus();
            }
        }
    }

    /**
     * First link of the chain started by getConfiguracionPlantilla(1). Each loader fills its combo
     * and then calls the next, so the combos exist before VendedorDefault loads any saved values
     * into them.
     */
    private void CargarMoneda() {
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        CargarOperacion();

    }

    private void CargarOperacion() {
        cboOperacion = LTOperacion.TOperacion();
        cmbOperacion.setModel(cboOperacion);
        CargarTipoventa();
    }

    private void CargarTipoventa() {
        cboTipventa = LTventa.CboMoneda();
        cmbFP.setModel(cboTipventa);
        ListarTipocambio();
        this.AutorizaCredito();
    }

    /**
     * The first exchange-rate row gives the displayed rate (column 1) and its id (column 0). With
     * no rows, the id becomes 1 and the rate "0.00". Operation value 2 is then selected before the
     * IGV rate is applied.
     */
    private void ListarTipocambio() {
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0) {
            txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        } else {
            Id_Tipocambio = 1;
            txtTipoCambio.setText("0.00");
        }
        IdS = null;
        this.LogCom = null;
        cboOperacion.setSelectedValue(2);
        ListarIgv(1);

    }

    /**
     * Operation id 1 takes the first IGV row's rate and id. Any other operation uses IGV id 1 and
     * a rate of "0.00". The rate is written into every line, and each line is recalculated in mode
     * 3 (from its total), so op_det is left at 3 afterwards. Only modo 1, from the init chain,
     * goes on to load the default seller; a combo change passes 2.
     */
    private void ListarIgv(int modo) {
        tblIgv = LIgv.getIgv;
        if (Integer.valueOf(cboOperacion.getSelectedValue().toString()) == 1) {
            txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));
            Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        } else {
            Id_igv = 1;
            txtPorcentigv.setText("0.00");
        }
        if (ModelCab.getRowCount() > 0) {
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                ModelCab.setValueAt(txtPorcentigv.getText(), i, COLUM_PORCENTIGV);
                op_det = 3;
                CalculatePrice(i);
            }
        }
        if (modo == 1) {
            VendedorDefault(ListUsuario.getId_persona());
        }
    }

    /**
     * Installs the grid's keyboard behaviour and one cell editor for each of the main columns.
     * Each editor reports, through op_det, which column the user is typing in. The table listener
     * reads that value, so a value the program writes does not trigger a recalculation for that
     * column.
     */
    private void RendererPrefs() {
        //Preferencias de edicion para toda la tabla
        tblGridDetalle.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                if ( e.getKeyCode() ==KeyEvent.VK_ENTER || e.getKeyCode() ==  e.VK_LEFT ||
                     e.getKeyCode() == e.VK_RIGHT || e.getKeyCode()==KeyEvent.VK_UP       || e.getKeyCode()==KeyEvent.VK_DOWN) {
                    // Enter and the arrow keys open the editor on the newly selected cell right
                    // away, so the user can type over the value.
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                    e.consume();
                }
                if (e.getKeyCode()== KeyEvent.VK_ENTER || e.getKeyCode()== KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_TAB) {
                    if (tblGridDetalle.getSelectedColumn() == COLUM_AGREGA) {
                        tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_CODIGO);
                        e.consume();
                    }   
                       
                }
                
            }

            @Override
            public void keyPressed (KeyEvent evt) {
                    // Delete asks for confirmation and then removes or marks the selected line.
                    if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                        QuitarItem();
                    }
                                
            }
               
        });

       
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {
 
            if (idx == COLUM_CODIGO) {
                final JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            if (idx == COLUM_LP) {
                final JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            if (idx == COLUM_UND) {
                final JTextField txtCod = new JTextField();
              
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                 // A double click in the unit editor opens the sales-unit search for the line's
                 // code. The chosen unit id goes into both unit columns, together with the unit
                 // name, its factor and its price. The editor text is also set to the name, so
                 // committing the edit keeps the chosen value.
                 txtCod.addMouseListener(new MouseAdapter(){
               public void mouseClicked(MouseEvent evt){
                   if(evt.getClickCount()==2){
                   //Busco la unidad de venta del producto
                        ArrayList data = new ArrayList();
                        //row  = FILA SELECCIONADA
                        data.add(tblGridDetalle.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO));
                        frmSearchUnimedventa f = new frmSearchUnimedventa(null, rootPaneCheckingEnabled,data);
                        f.pack();
                        f.setLocationRelativeTo(rootPane);
                        f.setVisible(true);
                        if (f.op == 1) {
                            int row = tblGridDetalle.getSelectedRow();
                            txtCod.setText(f.data.get(1).toString());
                            //OK idunidad
                            ModelCab.setValueAt(f.data.get(0), row, COLUM_IDUNIDADVENTA);
                            //OK ID UNIDAD DE VENTA RESPECTO A IDUNIMED 
                            ModelCab.setValueAt(f.data.get(0), row, COLUM_UNIDAD);
                            //OK UND_VENTA DE LA TABLA UNIMEDVENTA
                            ModelCab.setValueAt(f.data.get(1), row, COLUM_UND);
                            //OK VALOR DE UNIDAD
                            ModelCab.setValueAt(f.data.get(2), row, COLUM_VALUNIDADVENTA);
                            //Precio de la unidad
                            ModelCab.setValueAt(f.data.get(3),row,COLUM_PRECIO);
                        }
                        

                   }
                    
               }
               
               });
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
                
            }
            if (idx == COLUM_CANTIDAD) {
               final JTextField txtCant = new JTextField();
               // A double click in the quantity editor opens the area calculator with the line's
               // code, list, price and sales unit. On acceptance, the description is rebuilt from
               // the text before its first comma. Example: "PLANCHA, 1 X 2" with width 2 and
               // length 3 becomes "PLANCHA , 2 X 3". The calculator's total, width, length and
               // price are also written.
               txtCant.addMouseListener(new MouseAdapter(){
               public void mouseClicked(MouseEvent evt){
                   if(evt.getClickCount()==2){
                   //Abro el calculo de area
                           ArrayList data = new ArrayList();
                           int row  = tblGridDetalle.getSelectedRow();
                           int index = tblGridDetalle.getSelectedRow();
                           String PRODUCTO[]= ModelCab.getValueAt(index,COLUM_PRODUCTO).toString().split(",");
                           for (int i=0; i<PRODUCTO.length; i++){
                               System.err.println("**** : "+PRODUCTO[i]);
                           }
                           data.add(ModelCab.getValueAt(row,COLUM_CODIGO).toString());
                           data.add(ModelCab.getValueAt(row,COLUM_LISTA).toString());
                           data.add(ModelCab.getValueAt(row,COLUM_PRECIO).toString());
                           data.add(ModelCab.getValueAt(row,COLUM_IDUNIDADVENTA).toString());
                           frmCalculararea f = new frmCalculararea(null,true,data);
                           f.pack();
                           f.setLocationRelativeTo(rootPane);
                           f.setVisible(true);
                           if (f.acepta == 1) {
                             txtCant.setText(f.CANTIDAD);
                             System.err.println("Porduco " + PRODUCTO[0]);
                             String descripcion = PRODUCTO[0]+" , " + f.ANCHO + " X " + f.LARGO;
                             ModelCab.setValueAt(descripcion,row,COLUM_PRODUCTO);
                             ModelCab.setValueAt(f.IMP_TOTAL,row, COLUM_TOTAL);
                             ModelCab.setValueAt(f.ANCHO, row, COLUM_ANCHO);
                             ModelCab.setValueAt(f.LARGO, row, COLUM_LARGO);
                             ModelCab.setValueAt(f.PRECIO,row,COLUM_PRECIO);
                            }

                   }
                    
               }
               
               });

               DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
               cellCanti.setClickCountToStart(1);
               // Focus alone marks a quantity edit, so committing the cell runs the quantity
               // branch even when the text was not changed.
               txtCant.addFocusListener(new FocusAdapter() {

                    public void focusGained(FocusEvent e) {
                        op_det = 1;
                    }
                });



                txtCant.getDocument().addDocumentListener(new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }
                });

                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
            }
          if (idx == COLUM_TOTAL) {
                final JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {

                    public void focusGained(FocusEvent e) {
                         op_det = 3;
                    }
                });

                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 3);

                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 3);
                    }

                    public void changedUpdate(DocumentEvent e) {
                         printIt(e, 3);
                    }
                        
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
          if (idx == COLUM_PRECIO) {
                final JTextField txtValTotal = new JTextField();
                // Users without price-modify permission can open the price cell but cannot type in
                // it.
                if (!ListUsuario.isModifica_precio()) {
                    txtValTotal.setEditable(false);
                }
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {

                    public void focusGained(FocusEvent e) {
                         op_det = 5;
                    }
                });

                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                         printIt(e, 5);
                    }

                    public void removeUpdate(DocumentEvent e) {
                         printIt(e, 5);
                    }

                    public void changedUpdate(DocumentEvent e) {
                           printIt(e, 5);
                    }
                   
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
           if (idx == COLUM_AGREGA) {
                final JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                txtAgre.addFocusListener(new FocusAdapter() {

                    public void focusGained(FocusEvent e) {
                         op_det = 4;
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
          }
            if (idx == COLUM_ALMACEN) {
                final JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
            }

        }
    }

    //Registra la operacion de la celda al insertar o borrar texto
    private void printIt(DocumentEvent documentEvent, int op) {
        // Only insert and remove events record the column being typed in. Attribute-change events
        // do not.
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                op_det = op;
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                op_det = op;
            }
        }
    }
    
     private void AddTexto(JComboBox cbo){
         System.err.println("*** " + cbo.getSelectedItem());
     }
     /**
      * Builds a new two-item model on each call. The codes are 01 "-Regular" and 02 "T-Texto".
      */
     private ComboBoxModel AddColumTable() {
          ComboBoxModel model = new ComboBoxModel();
                 model.Add("01","-Regular");
                 model.Add("02","T-Texto");       
     
         return model;
   }
    //Almacen predeterminado del usuario, -1 si no tiene
    private int AlmacenUsuario() {
        int id_almacen = -1;
        List<EUssAlmacen> search = UtilsClass.Filter(LUssAlmacen.UssAlmacen(), new Predicate<EUssAlmacen>() {
            @Override
            public boolean CompareObject(EUssAlmacen o) {
                boolean returnValue = false;
                returnValue = o.getId_usuario().equalsIgnoreCase(ListUsuario.getId_usuario())
                        && o.isPredeterminado();
                return returnValue;
            }
        });
        // When several default warehouses match, the last one in the list wins.
        for (EUssAlmacen o : search) {
            id_almacen = o.getId_Almacen();
        }
        return id_almacen;
    }
    /**
     * op 1 appends a blank line: estado "1", Op "1", quantity and price at zero, and the user's
     * warehouse and price list. The "#" column is then selected. Otherwise the row is built from
     * the product-picker array: index 0 code, 1 description, 2 stock control, 3 IGV percent, 4
     * list, 5 unit id, 6 unit name, 7 unit factor, 8 minimum, 9 cost and 25 the second
     * stock-control flag. A null array adds nothing.
     */
    private void AddNewLine(int op, String[] dat) {
       AddColumTable().setSelectedItem("-Regular");
        if (op == 1) {
        ModelCab.addRow(new Object[]{item, "", "", AlmacenUsuario(), "","0.00","","0.00",ListUsuario.getLista_precio(),"0.00","0.00","0.00","+","0","0","0.00","0.00","0.00","0.00", false, "0.00", "1", "","","0.0","0.00","1","","0","0","0","0", false });
             
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_SELECT, COLUM_SELECT);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else {
            String precio = "0.0";
            if (dat != null) {
                // The user's price list picks the price: list 1 reads index 10, list 2 index 11
                // and list 3 index 12. Any other list shows a message and leaves the price at
                // "0.0".
                switch (Integer.valueOf(ListUsuario.getLista_precio() )){
                    case 1:
                        precio = dat[10];
                         break;
                    case 2:
                        precio = dat[11];
                        break;
                    case 3:
                        precio = dat[12];
                        break;   
                        default:
                        JOptionPane.showMessageDialog(rootPane, "No existe el precio de lista", "Alerta", JOptionPane.INFORMATION_MESSAGE);
                        break;       
                }

                ModelCab.addRow(new Object[]{item, "", dat[0].trim(), this.AlmacenUsuario(), dat[1].trim(), "0.00", dat[6].trim(), "0.0", ListUsuario.getLista_precio(),
                    format.FormatMoney(precio), "0.0", "0.0", "+", dat[5].trim(), dat[4].trim(), "0.00", dat[3].trim(), "0.00", "0.00", Boolean.valueOf(dat[2].trim()), dat[9].trim(), "1", dat[7].trim(), dat[8].trim(), "0.00", "0.00", "1", "",dat[5].trim(),dat[7].trim(),"0","0", Boolean.valueOf(dat[25].trim())});
                item++;
                tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                int rowToSelect = tblGridDetalle.getRowCount() -1;
                tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
            }
        }
    }

    /**
     * Checks in the background whether the product has a stock record in the given warehouse. When
     * none exists, the warehouse picker opens for that row. The warehouse text must be an integer
     * for the query to be built.
     */
    private void ListarAlmacen(final String almacen, final String Condicion, final int row) {

        SwingWorker work = new SwingWorker() {
            private LogProducto LogProd;
            private ListTableModel tblProd;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE id_producto = '" + Condicion.replace("'", "''") + "' and id_almacen=" + Integer.parseInt(almacen.trim()) + "");
                tblProd = LogProd.v_producto_stock_detallado(IdS);
                return tblProd;
            }

            @Override
            protected void done() {
                if (tblProd.getRowCount() < 1) {
                    AgregarAlmacen(row);
                }
            }
        };
        work.execute();
    }

    /**
     * Opens the warehouse picker for the row's code and writes the first returned value into the
     * warehouse column. That write fires the table listener again, so a new line's stock check
     * runs for the newly chosen warehouse.
     */
    private void AgregarAlmacen(int row) {
        ArrayList data = new ArrayList<>();
        data.add(ModelCab.getValueAt(row, COLUM_CODIGO));
        frmListarAlmacen f = new frmListarAlmacen(null, true, data);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);

        if (f.data.size() > 0) {
            ModelCab.setValueAt(f.data.get(0), row, COLUM_ALMACEN);
        }
    }

    /**
     * A single listener handles updates to every grid column. It uses the grid's selected row, not
     * the row named in the event. The op_det guards also keep the values CalculatePrice writes
     * from re-entering it. A quantity pass writes Total, but the Total branch runs only when
     * op_det is 3; a total pass writes Price, but the Price branch needs 5.
     */
    private void CalcularTotales_tableChang() {

        tblGridDetalle.getModel().addTableModelListener(new javax.swing.event.TableModelListener() {
            public void tableChanged(javax.swing.event.TableModelEvent e) {

                TableModel model = (TableModel) e.getSource();
                if (e.getType() == TableModelEvent.UPDATE) {

                    int row = tblGridDetalle.getSelectedRow();
                    int column = e.getColumn();

                    if (column == COLUM_CODIGO) {
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("")) {

                            if (model.getValueAt(row, COLUM_CODIGO) != null) {
                                if (!codProd.equals("") || codProd != null) {
                                    System.err.println("Opcion de texto 1 :" + op_text);
                                    // Skipped while op_text is 1, so a line entered through the
                                    // text editor keeps its code and description.
                                    if (op_text != 1) {
                                        System.err.println("Opcion de texto :" + op_text);
                                        ListarProductos(codProd, row);
                                    }

                                }

                            }
                        }
                    }

                    if (column == COLUM_ALMACEN) {
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        String val_almacen_string = model.getValueAt(row, COLUM_ALMACEN).toString();
                        // A blank warehouse is treated as "0" before the checks below.
                        if (format.isBlank(val_almacen_string)) {
                            val_almacen_string = "0";
                        }
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("")) {
                            if (model.getValueAt(row, COLUM_CODIGO) != null) {
                                if (!codProd.equals("") || codProd != null) {
                                    // This is a local taken from the row's Op column and hides the
                                    // op_det field. A new line (Op 1) gets a stock-in-warehouse
                                    // check. An existing line may not move to another warehouse:
                                    // the value is compared with the fourth comma-separated field
                                    // of id_old and put back if it differs. Example: with id_old
                                    // "a,b,c,2", only warehouse 2 is accepted.
                                    int op_det = Integer.valueOf(model.getValueAt(row, COLUM_OP).toString());
                                    if (op_det == 1) {
                                        ListarAlmacen(val_almacen_string, codProd, row);
                                    } else {
                                        String[] items = model.getValueAt(row, COLUM_IDOLD).toString().split(",");
                                        if (!val_almacen_string.equalsIgnoreCase(items[3].toString())) {
                                            JOptionPane.showMessageDialog(rootPane, "No esta permitido cambiar items\n si desea cambiar el almacen elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", JOptionPane.ERROR_MESSAGE);
                                            model.setValueAt(items[3], row, COLUM_ALMACEN);
                                            jScrollPaneDet.requestFocus();
                                            tblGridDetalle.requestFocus();
                                            tblGridDetalle.changeSelection(row, column, false, false);
                                        }

                                    }
                                }

                            }
                        }
                    }

                    if (column == COLUM_CANTIDAD) {

                        // Runs only for edits typed into the quantity editor. Putting the value
                        // back to "0.00" fires this branch again with op_det still 1; since 0 is
                        // not above 0, only the stock column is refreshed.
                        if (op_det == 1) {
                            String val_cantid_string = null;
                            val_cantid_string = format.QuitarFormatNumer(
                                    model.getValueAt(row, COLUM_CANTIDAD).toString());

                            if (format.isBlank(val_cantid_string)) {
                                model.setValueAt(0.0, row, COLUM_CANTIDAD);
                                val_cantid_string = "0.0";
                            }
                            // Rejects text with more than one dot before parsing. For example,
                            // "1.5" passes and "1.2.3" shows an error and resets the quantity.
                            if (NumberPoints(val_cantid_string) <= 1) {
                                if (format.isNumber(val_cantid_string)) {
                                    double val_cant = Double.parseDouble(val_cantid_string);
                                    String id_prod = model.getValueAt(row, COLUM_CODIGO).toString();
                                    int id_alm = Integer.valueOf(model.getValueAt(row, COLUM_ALMACEN).toString());
                                    int id_unidad = Integer.valueOf(model.getValueAt(row, COLUM_IDUNIDADVENTA).toString());
                                    // The stock query runs on the event thread, so the editor
                                    // waits for it. The result is shown in the Stock column.
                                    double stock = Double.valueOf(stock(id_alm, id_prod, id_unidad, new BigDecimal(val_cantid_string)));
                                    model.setValueAt(stock, row, COLUM_STOCK);
                                    if (val_cant > 0 && op_det == 1) {
                                        //resticcion de stcok *******************
                                        if (RequiredStock()) {
                                            System.err.println("Stock :" + stock);
                                            if (stock + 0.000001 > 0) {
                                                lblMensaje.setVisible(false);
                                                CalculatePrice(row);
                                            } else {
                                                lblMensaje.setVisible(true);
                                                lblMensaje.setText("Stock Insuficiente");
                                                model.setValueAt("0.00", row, COLUM_CANTIDAD);
                                                jScrollPaneDet.requestFocus();
                                                tblGridDetalle.requestFocus();
                                                tblGridDetalle.changeSelection(row, column, false, false);
                                            }
                                        } else {
                                            CalculatePrice(row);
                                        }

                                        //  restriccion de unidades inventable stock ************************************************
                                        boolean ctrl_stock = Boolean.valueOf(model.getValueAt(row, COLUM_CTRLSTOCK).toString());

                                        if (ctrl_stock) {
                                            System.err.println("Stock :" + stock);
                                            if (stock + 0.000001 > 0) {
                                                lblMensaje.setVisible(false);
                                                CalculatePrice(row);
                                            } else {
                                                lblMensaje.setVisible(true);
                                                lblMensaje.setText("Stock Insuficiente es Posible que debe realizar conversiòn de Unidades");
                                                model.setValueAt("0.00", row, COLUM_CANTIDAD);
                                                jScrollPaneDet.requestFocus();
                                                tblGridDetalle.requestFocus();
                                                tblGridDetalle.changeSelection(row, column, false, false);
                                            }
                                        } else {//desactivado el ctrol del stock ********************************
                                            lblMensaje.setVisible(false);
                                            CalculatePrice(row);
                                        }
                                    }
                                } else {
                                    JOptionPane.showMessageDialog(rootPane, "Ingrese correctamente la cantidad", "Aviso", JOptionPane.ERROR_MESSAGE);
                                    model.setValueAt("0.00", row, COLUM_CANTIDAD);
                                    jScrollPaneDet.requestFocus();
                                    tblGridDetalle.requestFocus();
                                    tblGridDetalle.changeSelection(row, column, false, false);
                                }

                            } else {
                                JOptionPane.showMessageDialog(rootPane, "Cantidad ingresad incorrecta,multiples puntos", "Aviso", JOptionPane.ERROR_MESSAGE);
                                model.setValueAt("0.00", row, COLUM_CANTIDAD);
                                jScrollPaneDet.requestFocus();
                                tblGridDetalle.requestFocus();
                                tblGridDetalle.changeSelection(row, column, false, false);
                            }

                        }
                    }

                    if (column == COLUM_TOTAL) {

                        // Runs only when the user typed a total. A blank total becomes 0.0. A
                        // positive total makes CalculatePrice work the unit price back from it.
                        if (op_det == 3) {
                            String val_total_string = null;
                            val_total_string = model.getValueAt(row, COLUM_TOTAL).toString();
                            if (format.isBlank(val_total_string)) {
                                model.setValueAt(0.0, row, COLUM_TOTAL);
                                val_total_string = "0.0";
                            }

                            double val_total = Double.parseDouble(model.getValueAt(row, COLUM_TOTAL).toString());
                            if (val_total > 0) {
                                CalculatePrice(row);
                            }
                        }
                    }
                    if (column == COLUM_PRECIO) {

                        if (op_det == 5) {
                            CalculatePrice(row);
                        }

                    }

                    // Editing "+" adds a new blank line only when this line has a code, no line
                    // has an empty code and the quantity is above zero. Otherwise the selection
                    // moves to the quantity or code column that still needs a value.
                    if (column == COLUM_AGREGA) {
                        IsImpituIdProd();
                        if (format.isNotEmpty(model.getValueAt(row, COLUM_CODIGO).toString())) {
                            if (IsImpituIdProd()) {
                                double val_cant = Double.parseDouble(model.getValueAt(row, COLUM_CANTIDAD).toString());
                                if (val_cant > 0) {
                                    AddNewLine(1, null);
                                } else {
                                    tblGridDetalle.setColumnSelectionInterval(COLUM_CANTIDAD, COLUM_CANTIDAD);
                                }
                            }
                        } else {
                            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                        }
                    }

                    if (column == COLUM_LP) {

                        // The price is refreshed from the chosen list only when the "Lista de
                        // precios" box is ticked.
                        if (chkListaPrecio.isSelected()) {
                            int lista = Integer.valueOf(model.getValueAt(row, COLUM_LP).toString());
                            EditarPrecios(lista);
                        }

                    }

                    if (column == COLUM_UND) {
                        String unidad = model.getValueAt(row, COLUM_UND).toString();
                        // Typing "." in the unit column opens the unit search for that line.
                        if (unidad.equalsIgnoreCase(".")) {
                            ViewUniMed(row);
                        }
                    }
                }
            }
        });
    }

    /**
     * Applies the unit search result in the same way as the unit editor's double click, then moves
     * the column selection to Quantity on the same row.
     */
    private void ViewUniMed(int row) {
        ArrayList data = new ArrayList<>();
        data.add(tblGridDetalle.getValueAt(row, COLUM_CODIGO));
        frmSearchUnimedventa f = new frmSearchUnimedventa(null, true, data);
        f.pack();
        f.setLocationRelativeTo(rootPane);
        f.setVisible(true);

        if (f.op == 1) {
            ModelCab.setValueAt(f.data.get(0), row, COLUM_IDUNIDADVENTA);
            ModelCab.setValueAt(f.data.get(0), row, COLUM_UNIDAD);
            ModelCab.setValueAt(f.data.get(1), row, COLUM_UND);
            ModelCab.setValueAt(f.data.get(2), row, COLUM_VALUNIDADVENTA);
            ModelCab.setValueAt(f.data.get(3), row, COLUM_PRECIO);
            jScrollPaneDet.requestFocus();
            tblGridDetalle.requestFocus();

            tblGridDetalle.setColumnSelectionInterval(COLUM_CANTIDAD, COLUM_CANTIDAD);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(row, row);

        }

    }

    /**
     * Counts the dots in the text; for example, "12.50" gives 1.
     */
    private int NumberPoints(String cad) {
        return format.cantidadOcurrencias(cad, ".");
    }

    /**
     * Asks for the stock available for the product, warehouse, unit and requested quantity, and
     * returns column 3 of the first result row. With no row the result is "0", which the stock
     * checks treat as insufficient.
     */
    String stock(int idalm, String Id_producto, int id_unidad, BigDecimal cantidad) {
        IdProducto IdPr = new IdProducto();
        LogProducto LogPr = new LogProducto(format.paramsDatabase());
        IdPr.setId_producto(Id_producto);
        IdPr.setId_unimed(id_unidad);
        IdPr.setId_almacen(idalm);
        IdPr.setCantidad(cantidad);
        String stock = "0";
        ListTableModel data = LogPr.stock_pedido(IdPr);
        if (data.getRowCount() > 0) {
            stock = data.getValueAt(0, 3).toString();
        }
        return stock;
    }

    /**
     * Looks for configuration flag 12 for the user's branch and returns the last match's operation
     * value. With no entry, stock is not restricted at branch level.
     */
    private boolean RequiredStock() {

        boolean res = false;
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {

            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == 12 && o.getId_sucursal() == UssSucursal.getId_sucursal();
                return returnValue;
            }
        });

        for (EParametros o : search) {
            res = o.isOperacion();
            if (o.isOperacion()) {
            }

        }
        return res;

    }

    /**
     * Finds the price entries for the selected line's code and sales unit, and writes the price of
     * the chosen list (1, 2 or 3) for each match. When nothing matches, the line is unchanged. An
     * unknown list number shows an error and resets the line's price and list to the user's
     * defaults.
     */
    private void EditarPrecios(int lista) {

        /*precio es igual al precio donden el codigo del producto sea igual 
         al codigo que se encuentran en la fila selecccionada y ael id_lista 
         de igual manera a l lista seleccionda de uno de los les precios 
         tenidos en base de dato*/
        int row = tblGridDetalle.getSelectedRow();
        final String Cod_prod = ModelCab.getValueAt(row, COLUM_CODIGO).toString();
        final String unidad = ModelCab.getValueAt(row, COLUM_UNIDAD).toString();

        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {

            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = o.getId_producto().equalsIgnoreCase(Cod_prod)
                        && o.getId_unidadventa() == Integer.valueOf(unidad).intValue();
                return returnValue;
            }
        });

        for (EPrecios Ep : search) {

            BigDecimal precio = new BigDecimal("0.00");

            switch (lista) {
                case 1:
                    precio = Ep.getPrecio1();

                    break;
                case 2:
                    precio = Ep.getPrecio2();
                    break;
                case 3:
                    precio = Ep.getPrecio3();
                    break;
                default:
                    JOptionPane.showMessageDialog(rootPane, "No existe la lista de precios", "Aviso", JOptionPane.ERROR_MESSAGE);
                    tblGridDetalle.changeSelection(row, COLUM_CANTIDAD, false, false);
                    ModelCab.setValueAt("0.00", row, COLUM_PRECIO);
                    ModelCab.setValueAt(ListUsuario.getLista_precio(), row, COLUM_LP);
                    tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_UND);
                    break;

            }
            ModelCab.setValueAt(format.FormatMoney(precio.toString()), row, COLUM_PRECIO);
        }
    }

    /**
     * Looks the typed code up exactly. When it is found, the line gets the product description
     * (except for code C01-TXT, which keeps its typed text) and the IGV percent from column 8.
     * When it is not found, the product picker opens for that row.
     */
    private void ListarProductos(final String Condicion, final int row) {

        SwingWorker work = new SwingWorker() {
            private IdSistema IdS;
            private LogProducto LogProd;
            private ListTableModel tblProd;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE id_producto = '" + Condicion.replace("'", "''") + "'");
                tblProd = LogProd.v_producto_stock(IdS);
                return tblProd;
            }

            @Override
            protected void done() {
                if (tblProd.getRowCount() >= 1) {

                    System.err.println("Linea de productos : :" + tblProd.getValueAt(0, 1).toString());
                    if (!Condicion.equalsIgnoreCase("C01-TXT")) {
                        System.err.println("producto :" + tblProd.getValueAt(0, 1).toString());
                        ModelCab.setValueAt(tblProd.getValueAt(0, 1).toString(), row, COLUM_PRODUCTO);

                    }
                    ModelCab.setValueAt(tblProd.getValueAt(0, 8), row, COLUM_PORCENTIGV);

                } else {
                    AgregarDatosLista(row);
                }

            }

        };
        work.execute();
    }

        /**
         * Fills the row from the product picker, using the same index layout as AddNewLine. The
         * first write, the code, fires the listener's code branch, which looks the picked code up
         * again and sets the description and IGV. A cancelled picker (first element null) leaves
         * the row unchanged.
         */
        private void AgregarDatosLista (int row){
            Map<String,Object> params=new HashMap<>();
            params.put("constock", true);
            frmListadoProductos v = new frmListadoProductos(null, true, params);
                            v.pack();
                            v.setLocationRelativeTo(this);
                            v.setVisible(true);
                            boolean res = true;
                            System.err.println("**" + v.getDatos().length);
                            if (v.getDatos() != null) {
                                if (v.getDatos()[0] == null) {
                                    res = false;
                                }

                                System.err.println("///" + res);

                                if (res) {
                                    System.err.println("Ingresando ");

                                    String precio = "0.00";

                                    // Same price-list rule as AddNewLine, except that an unknown
                                    // list keeps "0.00" and shows no message.
                                    switch (Integer.valueOf(ListUsuario.getLista_precio())) {
                                        case 1:
                                            precio = v.getDatos()[10];
                                            break;
                                        case 2:
                                            precio = v.getDatos()[11];
                                            break;
                                        case 3:
                                            precio = v.getDatos()[12];
                                            break;

                                        default:
                                            break;
                                    }
                                   
                                    System.err.println("Id_unidad :"+v.getDatos()[5].trim());
                                    ModelCab.setValueAt(v.getDatos()[0].trim(), row, COLUM_CODIGO);
                                    ModelCab.setValueAt(v.getDatos()[1].trim(), row,  COLUM_PRODUCTO);
                                    ModelCab.setValueAt(format.FormatMoney(precio), row,  COLUM_PRECIO);
                                    
                                    ModelCab.setValueAt(v.getDatos()[4].trim(), row,  COLUM_LISTA);
                                    ModelCab.setValueAt(v.getDatos()[5].trim(), row,  COLUM_UNIDAD);
                                    ModelCab.setValueAt(v.getDatos()[6].trim(), row, COLUM_UND);
                                    ModelCab.setValueAt(v.getDatos()[7].trim(), row,  COLUM_VALUNIDAD);
                                    ModelCab.setValueAt(v.getDatos()[8].trim(), row,  COLUM_VALMIN);
                                    ModelCab.setValueAt(Boolean.valueOf(v.getDatos()[2].trim()), row,  COLUM_CONTROLA_STOCK);
                                    ModelCab.setValueAt(v.getDatos()[9].trim(), row,  COLUM_COSTOALMACEN);
                                    ModelCab.setValueAt(v.getDatos()[3].trim(), row, COLUM_PORCENTIGV);
                                    ModelCab.setValueAt(v.getDatos()[5].trim(), row, COLUM_IDUNIDADVENTA );
                                    ModelCab.setValueAt(v.getDatos()[7].trim(), row, COLUM_VALUNIDADVENTA );
                                    ModelCab.setValueAt(Boolean.valueOf(v.getDatos()[25].trim()), row, COLUM_CTRLSTOCK );
                                }
                            }
            
        }
        /**
         * Applies the price of the product's inventory-unit entry according to the user's list. It
         * also sets the unit name and id, list id, unit factor, minimum sale and cost for the row.
         * The price is written as a BigDecimal, not as formatted text.
         */
        private  void ListarPrecios(final String Condicion,int row) {
        ModelCab.getValueAt(row, COLUM_CODIGO).toString();
        ModelCab.getValueAt(row,COLUM_UNIDAD).toString();
        
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override  
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue=(o.getId_producto().equalsIgnoreCase(Condicion) && o.isUnidad_inventario());
                return returnValue;
            }
        });
        
        for (EPrecios Ep : search) {
            BigDecimal precio1 = new BigDecimal("0.00");

            switch (Integer.valueOf(ListUsuario.getLista_precio())) {
                case 1:
                    precio1 = Ep.getPrecio1();
                    break;
                case 2:
                    precio1 = Ep.getPrecio2();
                    break;
                case 3:
                    precio1 = Ep.getPrecio3();
                    break;

                default:
                     JOptionPane.showMessageDialog(rootPane, "No tiene definido ninguna lista de precio", "Aviso", JOptionPane.ERROR_MESSAGE);
                     break;
            }

            System.err.println("Ep.getId_unidadventa(): " + Ep.getId_unidadventa());
            ModelCab.setValueAt(precio1, row, COLUM_PRECIO); //Precio 
            ModelCab.setValueAt(Ep.getUnidad(), row, COLUM_UND);
            ModelCab.setValueAt(Ep.getId_unidadventa(),row,COLUM_UNIDAD);
            ModelCab.setValueAt(Ep.getId_listaprecio(),row,COLUM_LISTA);
            ModelCab.setValueAt(Ep.getVal_unidad() , row, COLUM_VALUNIDAD );
            ModelCab.setValueAt(Ep.getVal_minimo_venta(), row, COLUM_VALMIN);
            ModelCab.setValueAt(Ep.getCoste(), row, COLUM_COSTOALMACEN);
        }
    }
    /**
     * Creates the grid model. The addColumn order is the column-index contract that the COLUM_
     * constants and the row arrays depend on; the trailing numbers are those indexes. Widths are
     * set only for the visible columns, and the hidden list keeps the helper values out of view
     * while the listener and Grabar can still read them.
     */
    private void Cabacera() {
       
        ModelCab = new ModelClass();
        ModelCab.addColumn("#");
        ModelCab.addColumn("Tipo");//1
        ModelCab.addColumn("N\u00famero de art\u00edculo");//2
        ModelCab.addColumn("Alm");//3
        ModelCab.addColumn("Descripci\u00f3n del art\u00edculo");//4
        ModelCab.addColumn("Stock");//5
        ModelCab.addColumn("U.Media");//6
        ModelCab.addColumn("Cantidad");//7
        ModelCab.addColumn("L.P");//8
        ModelCab.addColumn("Precio unitario");//9
        ModelCab.addColumn("%de descuento");//10
        ModelCab.addColumn("Total");//11
        
        ModelCab.addColumn("+");//12
        ModelCab.addColumn("id_unidad");
        ModelCab.addColumn("id_lista");
        ModelCab.addColumn("Subtotal");//15
        ModelCab.addColumn("porcentigv");//16
        ModelCab.addColumn("impbruto");//17
        ModelCab.addColumn("cantidad_edita");//18
        ModelCab.addColumn("ctral_stock");//19
        ModelCab.addColumn("costo_alm");//20
        ModelCab.addColumn("estado");//21
        ModelCab.addColumn("valunidad");
        ModelCab.addColumn("valmin");
        ModelCab.addColumn("imp.igv");
        ModelCab.addColumn("imp.dscto");
        ModelCab.addColumn("Op");
        ModelCab.addColumn("id_old");
        ModelCab.addColumn("id_unidadventa");
        ModelCab.addColumn("valunidad_venta");
        ModelCab.addColumn("ancho");
        ModelCab.addColumn("largo");
        ModelCab.addColumn("CtlStock");
        
               
        ModelCab.setEditable(1);

        tblGridDetalle.setModel(ModelCab);
        
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(25);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TIPO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_ALMACEN).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(120);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(260);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setPreferredWidth(100);
        
        tblGridDetalle.getColumnModel().getColumn(COLUM_STOCK).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_LP).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(90);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(90);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);

        // The renderer receives the estado column index, which QuitarItem sets to "3" for removed
        // lines.
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_ESTADO));

        Gutil.setOcultarColumnasJTable(tblGridDetalle,
                new int[]{    
                COLUM_LISTA,
                COLUM_CONTROLA_STOCK, 
                COLUM_VALUNIDAD, 
                COLUM_VALMIN,
                COLUM_ESTADO, 
                COLUM_IMPBRUTO, 
                COLUM_SUBTOTAL,
                COLUM_CANTIDAD_EDITA,COLUM_OP,
                COLUM_IDOLD,COLUM_ANCHO,COLUM_LARGO,COLUM_VALUNIDADVENTA});

    }
   
	/**
	 * The textField initializer runs after super(...) returns, so editorComponent already holds
	 * the JTextField created in the constructor.
	 */
	class DateCellEditor extends DefaultCellEditor {
            JTextField textField = (JTextField)editorComponent;
            public DateCellEditor(){
                super(new JTextField());
                
            }
    }
	
	/**
	 * Visual styling only: header renderer, white background, selection colours, grid lines and
	 * borders.
	 */
	void MetroTableUI() {
		getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1 ,1,new Color(153, 153, 153)));
                        tblGridDetalle.setAutoCreateColumnsFromModel(true);
					tblGridDetalle.setAutoscrolls(true);
					tblGridDetalle.setVisible(true);
					JTableHeader jtableHeader = tblGridDetalle.getTableHeader(); 
					jtableHeader.setDefaultRenderer(new HeaderCellRenderer()); 
					tblGridDetalle.setTableHeader(jtableHeader);
					
					
					tblGridDetalle.setBackground(new Color(255,255,255));
					tblGridDetalle.setSelectionBackground(new Color(231, 247, 252));
					tblGridDetalle.setSelectionForeground(new Color(0, 0, 0));
					tblGridDetalle.setGridColor(new Color(221,221,221));

					jScrollPaneDet.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));

	}
        /**
         * Returns false as soon as one line has an empty code, and true for an empty grid. Callers
         * use it to avoid opening a second blank line while one is still unfilled.
         */
        private boolean IsImpituIdProd()
        {
            boolean res=true;
            for (int i=0;i< ModelCab.getRowCount();i++){
                if( ModelCab.getValueAt(i,COLUM_CODIGO).toString().equals("")){
                    System.out.println("codigosss . "+ModelCab.getValueAt(i,COLUM_CODIGO));
                    res=false;
                    break;
                
                }
                
            }
            return res;
        }
        /**
         * Recalculates one line from the column the user edited. Blank quantity, price, discount
         * or total are first written back as 0. Modes 1 (quantity) and 5 (price) go forward:
         * Gdinero gets the IGV percent, quantity, price and discount, and gross, discount, total,
         * subtotal and IGV come from it. Mode 3 goes backward from the total to a price rounded to
         * 3 decimals. Operation 3 forces the line's IGV to 0 and operation 5 copies the header
         * rate. Any other op_det value changes no line and only refreshes the footer.
         */
        private void CalculatePrice(int row){
      

                //Cantidad
                String cantidadString = null;
                //Precio
                String PrecioString = null;
                //%Descuento
                String porcenDscto =null;
                //Imp. IGV
                String ValueIgv = null;
                //Total
                String ValueTotal = null;

                cantidadString = ModelCab.getValueAt(row, COLUM_CANTIDAD).toString();
                PrecioString = ModelCab.getValueAt(row, COLUM_PRECIO).toString();
                porcenDscto = ModelCab.getValueAt(row, COLUM_DSCTO).toString();
                if (cantidadString.length() == 0) {
                    ModelCab.setValueAt(0.00, row,COLUM_CANTIDAD);
                    cantidadString = "0.0";
                }
                if (PrecioString.length() == 0) {
                    ModelCab.setValueAt(0.00, row,COLUM_PRECIO);
                    PrecioString = "0.0";
                }
                if (porcenDscto.length() == 0) {
                    ModelCab.setValueAt(0.00, row,COLUM_DSCTO);
                    porcenDscto = "0.0";
                }
                ValueTotal = ModelCab.getValueAt(row, COLUM_TOTAL).toString();
                if (ValueTotal.length() == 0) {
                    ModelCab.setValueAt(0.00, row, COLUM_TOTAL);
                    ValueTotal = "0.0";
                }
                Gdn=new Gdinero();
                int idOperacion=Integer.valueOf(cboOperacion.getSelectedValue().toString());
                if(op_det==1){
                    
                    if( idOperacion==3) ModelCab.setValueAt(0, row,COLUM_PORCENTIGV);
                    if( idOperacion==5) ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), row,COLUM_PORCENTIGV);
                    Gdn.setPorcent_igv(Double.parseDouble( ModelCab.getValueAt(row, COLUM_PORCENTIGV).toString()));
                    Gdn.setCantida(Double.parseDouble(ModelCab.getValueAt(row, COLUM_CANTIDAD).toString()));
                    Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(row, COLUM_PRECIO).toString())));
                    ModelCab.setValueAt(Gdn.getResImporteBruto(), row,COLUM_IMPBRUTO);
                    
                    Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(row, COLUM_DSCTO).toString()));
                    ModelCab.setValueAt(Gdn.getDescuento(), row,COLUM_IMPDSCTO);
                    ModelCab.setValueAt(Gdn.getResTotal(), row,COLUM_TOTAL);
                   
                    Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                    ModelCab.setValueAt(Gdn.resSubTotal(), row,COLUM_SUBTOTAL);
                    ModelCab.setValueAt(Gdn.resValIgv(), row,COLUM_IMPIGV);
                    
                    
                }
                if(op_det==5){
                    System.err.println("Canculando totales desde precios");
                    if( idOperacion==3) ModelCab.setValueAt(0, row,COLUM_PORCENTIGV);
                    if( idOperacion==5) ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), row,COLUM_PORCENTIGV);
                    Gdn.setPorcent_igv(Double.parseDouble( ModelCab.getValueAt(row, COLUM_PORCENTIGV).toString()));
                    Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(row, COLUM_CANTIDAD).toString())));
                    Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(row, COLUM_PRECIO).toString())));
                    
                    ModelCab.setValueAt(Gdn.getResImporteBruto(), row,COLUM_IMPBRUTO);
                    
                    
                    Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(row, COLUM_DSCTO).toString()));
                    ModelCab.setValueAt(Gdn.getDescuento(), row,COLUM_IMPDSCTO);
                    ModelCab.setValueAt(Gdn.getResTotal(), row,COLUM_TOTAL);
                   
                    Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                    ModelCab.setValueAt(Gdn.resSubTotal(), row,COLUM_SUBTOTAL);
                    ModelCab.setValueAt(Gdn.resValIgv(), row,COLUM_IMPIGV);
                    
                    
                }
                if(op_det==3){
                    if( idOperacion==3) ModelCab.setValueAt(0, row,COLUM_PORCENTIGV);
                    if( idOperacion==5) ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), row,COLUM_PORCENTIGV);
                    Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(row, COLUM_PRECIO).toString())));
                    Gdn.setPorcent_igv(Double.parseDouble( ModelCab.getValueAt(row, COLUM_PORCENTIGV).toString()));
                    Gdn.setCantida(Double.parseDouble(ModelCab.getValueAt(row, COLUM_CANTIDAD).toString()));
                    Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(row, COLUM_TOTAL).toString())));
                    ModelCab.setValueAt(format.FormatMoney(Gdn.resValPrecio(),3) , row,COLUM_PRECIO);
                    ModelCab.setValueAt(Gdn.getResImporteBruto(), row,COLUM_IMPBRUTO);
                    
                    Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(row, COLUM_DSCTO).toString()));
                    ModelCab.setValueAt(Gdn.getDescuento(), row,COLUM_IMPDSCTO);
                    ModelCab.setValueAt(Gdn.resSubTotal(), row,COLUM_SUBTOTAL);
                    ModelCab.setValueAt(Gdn.resValIgv(), row,COLUM_IMPIGV);
                    ModelCab.setValueAt(Gdn.getResImporteBruto(), row,COLUM_IMPBRUTO);
                }
                
                
                calcularTotales();
        }

     /**
      * Runs the same per-line calculation as CalculatePrice over every row, using the op_det left
      * by the last edit. In mode 3 the price is formatted with the default decimals instead of 3.
      * The footer is refreshed once at the end.
      */
     private void CalcularPrecios() {

          for (int i = 0; i < ModelCab.getRowCount(); i++) {
               String cantidadString = null;
               String PrecioString = null;
               String porcenDscto = null;
               String ValueIgv = null;
               String ValueTotal = null;
               cantidadString = ModelCab.getValueAt(i, COLUM_CANTIDAD).toString();
               PrecioString = ModelCab.getValueAt(i, COLUM_PRECIO).toString();
               porcenDscto = ModelCab.getValueAt(i, COLUM_DSCTO).toString();
               if (cantidadString.length() == 0) {
                    ModelCab.setValueAt(0.0, i, COLUM_CANTIDAD);
                    cantidadString = String.valueOf("0.0");
               }
               if (PrecioString.length() == 0) {
                    ModelCab.setValueAt(0.0, i, COLUM_PRECIO);
                    PrecioString = String.valueOf("0.0");
               }
               if (porcenDscto.length() == 0) {
                    ModelCab.setValueAt(0.0, i, COLUM_DSCTO);
                    porcenDscto = String.valueOf("0.0");
               }
               ValueTotal = ModelCab.getValueAt(i, COLUM_TOTAL).toString();
               if (ValueTotal.length() == 0) {
                    ModelCab.setValueAt(0.0, i, COLUM_TOTAL);
                    ValueTotal = String.valueOf("0.0");
               }
               Gdn = new Gdinero();

               int idOperacion = Integer.valueOf(cboOperacion.getSelectedValue().toString());

               if (op_det == 1) {
                    if (idOperacion == 3) {
                         ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                    }
                    if (idOperacion == 5) {
                         ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                    }
                    Gdn.setPorcent_igv(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString()));
                    Gdn.setCantida(Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString()));
                    Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                    ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                    Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));

                    ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                    ModelCab.setValueAt(Gdn.getResTotal(), i, COLUM_TOTAL);
                    Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                    ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                    ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
               }


               if (op_det == 5) {
                    System.err.println("Canculando totales desde precios");
                    if (idOperacion == 3) {
                         ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                    }
                    if (idOperacion == 5) {
                         ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                    }
                    Gdn.setPorcent_igv(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString()));
                    Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                    Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                    ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                    Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
                    ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                    ModelCab.setValueAt(Gdn.getResTotal(), i, COLUM_TOTAL);
                    Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                    ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                    ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
               }

               if (op_det == 3) {
                    if (idOperacion == 3) {
                         ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                    }
                    if (idOperacion == 5) {
                         ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);

                    }
                    Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                    Gdn.setPorcent_igv(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString()));
                    Gdn.setCantida(Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString()));
                    Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString())));
                    ModelCab.setValueAt(format.FormatMoney(Gdn.resValPrecio()), i, COLUM_PRECIO);
                    ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                    Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));

                    ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                    ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                    ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
                    ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
               }
          }
          calcularTotales();
     }

     /**
      * Adds up only lines whose estado is 1, so lines marked 3 by QuitarItem drop out. Each sum is
      * rounded to 2 decimals. Example: totals 10.50 and 4.25 plus a removed line of 5.00 give a
      * total of 14.75. Grabar later reads these footer fields, so they must be current before
      * saving.
      */
     private void calcularTotales() {
          double valor_subtotal = 0;
          double val_igv = 0;
          double val_total = 0;
          double val_bruto = 0;
          double val_dcsto = 0;


          for (int i = 0; i < ModelCab.getRowCount(); i++) {
               if (ModelCab.getValueAt(i, COLUM_CODIGO) != null) {
                    if (Integer.valueOf(ModelCab.getValueAt(i, COLUM_ESTADO).toString()) == 1) {
                         valor_subtotal = valor_subtotal + (Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_SUBTOTAL).toString())));
                         val_igv = val_igv + (Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPIGV).toString())));
                         val_total = val_total + (Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString())));
                         val_bruto = val_bruto + (Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPBRUTO).toString())));
                         val_dcsto = val_dcsto + (Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPDSCTO).toString())));
                    }
               }

          }

          Gdn = new Gdinero();
          txtSubTotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(valor_subtotal, 2))));
          txtvaligv.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_igv, 2))));
          txtTotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
          txtImporteBruto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_bruto, 2))));
          txtTotdscto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_dcsto, 2))));
     }

     /**
      * Opens the new-person form. Nothing is read back from it, so the customer must then be
      * looked up by document.
      */
     private void Nuevo() {
          frmNewPersona v = new frmNewPersona(null, true, true);
          v.pack();
          v.setLocationRelativeTo(this);
          v.setVisible(true);
     }

     /**
      * Looks the customer up by document number, with quotes doubled inside the literal. When it
      * is found, the name, document, id, document-type box and addresses are filled. When it is
      * not found, the customer picker opens. The credit flags are set only by the picker path.
      */
     private void cargarCliente(final String condicion) {
          SwingWorker work = new SwingWorker() {

               @Override
               protected ListTableModel doInBackground() {
                    IdS = new IdSistema();
                    IdS.setCondicion(" where doc_persona='" + condicion.replace("'", "''") + "'");
                    LogCli = new LogCliente(format.paramsDatabase());
                    tblCli = LogCli.V_CLIENTE(IdS);
                    return tblCli;
               }

               @Override
               protected void done() {
                    // The count comes from a second call to doInBackground(), which reruns the
                    // query and refreshes tblCli.
                    if (doInBackground().getRowCount() > 0) {
                         txtNombre.setText(tblCli.getValueAt(0, 1).toString());
                         txtDoccliente.setText(tblCli.getValueAt(0, 3).toString());
                         Id_cliente = tblCli.getValueAt(0, 0).toString();
                         validateTipoComprobante(tblCli.getValueAt(0, 3).toString());
                         IdS = null;
                         LogCli = null;
                         CargarDireccion(tblCli.getValueAt(0, 0).toString());
                    } else {
                         SeleccionarCliente();
                    }
               }
          };
          work.execute();
     }

     /**
      * Loads the customer's addresses into the address combo. When editing (op 2), the saved
      * address id is selected. The shared IdS and LogCli fields are cleared afterwards.
      * Model-loading failures are logged.
      */
     private void CargarDireccion(final String condicion) {
          SwingWorker work = new SwingWorker() {

               @Override
               protected Object doInBackground() {
                    IdS = new IdSistema();
                    LogCli = new LogCliente(format.paramsDatabase());
                    IdS.setCondicion("where id_persona='" + condicion + "'");
                    tblDireccion = LogCli.V_DIRECCION(IdS);
                    return tblDireccion;
               }

               @Override
               protected void done() {

                    try {
                         cboDireccion = new ComboBoxDataModel();
                         cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                         cmbDireccion.setModel(cboDireccion);
                         if (op == 2) {
                              cboDireccion.setSelectedValue(Long.valueOf(Id_direccion));
                         }
                         IdS = null;
                         LogCli = null;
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
      * An 11-character document (after trimming) ticks Factura and an 8-character one ticks
      * Boleta; anything else ticks Cotizacion. Examples: "20123456789" gives Factura, "12345678"
      * gives Boleta, "000" gives Cotizacion. The boxes share a ButtonGroup, so one tick clears the
      * others.
      */
     private void validateTipoComprobante(String documento) {

          if (documento.trim().length() == 11) {
               chkFactura.setSelected(true);
          } else if (documento.length() == 8) {
               chkBoleta.setSelected(true);
          } else {
               chkCotizacion.setSelected(true);
          }
     }

     /**
      * Takes the picked customer and its credit data. When the sale type value is 2 and the
      * customer is not eligible, the form falls back to the generic customer "000" and stops. When
      * the customer has a pending balance, the balance list is shown, and declining it clears the
      * whole form.
      */
     private void SeleccionarCliente() {
          frmListarClientes f = new frmListarClientes(null, true);
          f.pack();
          f.setLocationRelativeTo(this);
          f.setVisible(true);
          if (f.op == 1) {
               CLIENTE__NOAPTO = f.CLIENTE__NOAPTO;
               SALDO_CREDITO = f.SALDO_CREDITO;
               AGENTE_PERCEPTOR = f.AGENTE_PERCEPTOR;
               PORCENT_PERCEPCION = f.PORCENT_PERCEPCION;
               if (Integer.valueOf(cboTipventa.getSelectedValue().toString()) == 2) {

                    if (CLIENTE__NOAPTO) {
                         JOptionPane.showMessageDialog(rootPane, "Cliente no apto al credito", "Alerta", JOptionPane.ERROR_MESSAGE);
                         txtNombre.setText("CLIENTES O VARIOS");
                         txtDoccliente.requestFocus();
                         Id_cliente = "000";
                         txtDoccliente.setText("000");
                         return;
                    }
               }
               txtDoccliente.setText(f.doc_cliente);
               txtNombre.setText(f.cliente);
               Id_cliente = f.Id_Cliente;
               validateTipoComprobante(f.doc_cliente);
               CargarDireccion(f.Id_Cliente);

               if (SALDO_CREDITO > 0) {
                    if (ListCreditosSaldos() == 0) {
                         Limpiar();
                         txtDoccliente.requestFocus();
                         return;
                    }
               }
          }
     }

     /**
      * Covers the main window with a glass pane while the modal balance list is open. The local
      * rootPane hides the dialog's own field. The result is 1 only when the list returns op 1.
      */
     private int ListCreditosSaldos() {
          int res = 0;
          DisabledGlassPane glassPane = new DisabledGlassPane();
          JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
          rootPane.setGlassPane(glassPane);
          glassPane.activate("Procesando...!!");
          frmLisSaldosCreditos f = new frmLisSaldosCreditos(null, true, Id_cliente);
          f.pack();
          f.setLocationRelativeTo(this);
          f.setVisible(true);

          if (f.op == 1) {
               res = 1;

          }
          glassPane.deactivate();
          return res;
     }

     /**
      * Last link of the init chain. It shows the seller's name from column 2, then loads the
      * quotation (op 1 with op_ini 1) or the existing pre-sale (op 2). This ordering guarantees
      * the currency, sale-type and operation combos exist before the loaders select values in
      * them.
      */
     private void VendedorDefault(final String idpersona) {
          SwingWorker worker = new SwingWorker() {

               private ListTableModel tblPers;
               private IdPersona IdPer;
               private LogPersona LogPer;
               private ListTableModel tblPer;

               @Override
               protected ListTableModel doInBackground() {
                    IdPer = new IdPersona();
                    IdPer.setCondicion(" where id_persona='" + idpersona + "' order by id_persona");
                    LogPer = new LogPersona(format.paramsDatabase());
                    tblPer = LogPer.v_persona(IdPer);
                    return tblPer;
               }

               @Override
               protected void done() {
                    if (doInBackground().getRowCount() > 0) {
                         Id_vendedor = tblPer.getValueAt(0, 0).toString();
                         txtVendedor.setText(tblPer.getValueAt(0, 2).toString());
                         txtIdVendedor.setText(Id_vendedor);
                    }
                    if (op == 1 && op_ini == 1) {
                         getCotizacion(index_, data_);
                    }
                    if (op == 2) {
                         getPreventa(index_, data_);
                    }


                    try {
                         finalize();
                    } catch (Throwable ex) {
                         Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                    }
               }
          };
          worker.execute();

     }

     /**
      * Stores the picked seller in id_vendedor, which is a separate field from the Id_vendedor
      * that Grabar saves.
      */
     private void SeccionarVendedor() {
          frmListadoVendedores v = new frmListadoVendedores(null, true);
          v.pack();
          v.setLocationRelativeTo(this);
          v.setVisible(true);
          id_vendedor = v.idcopersonal;

     }

     /**
      * Looks the seller id up and opens the seller list when nothing is found.
      */
     private void ListarVendedor(final String idpersona) {
          SwingWorker worker = new SwingWorker() {

               private ListTableModel tblPers;
               private IdPersona IdPer;
               private LogPersona LogPer;
               private ListTableModel tblPer;

               @Override
               protected ListTableModel doInBackground() {
                    IdPer = new IdPersona();
                    IdPer.setCondicion(" where id_persona='" + idpersona + "' order by id_persona");
                    LogPer = new LogPersona(format.paramsDatabase());
                    tblPer = LogPer.v_persona(IdPer);
                    return tblPer;
               }

               @Override
               protected void done() {
                    if (doInBackground().getRowCount() <= 0) {
                         SeccionarVendedor();
                    }
                    try {
                         finalize();
                    } catch (Throwable ex) {
                         Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                    }
               }
          };
          worker.execute();
     }

    //Metodos personalizados
    private boolean ValidateForm() {
        // Checks the fields in a fixed order: customer document, customer id, payment form,
        // currency, series, number. It stops at the first failure, shows a message and focuses
        // that field.
        boolean res = true;
        if (!Gutil.isNotBlank(this.txtDoccliente.getText())) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Ingrese datos del cliente", "Aviso", JOptionPane.ERROR_MESSAGE);
            this.txtDoccliente.requestFocus();
        } else if (!Gutil.isNotBlank(Id_cliente)) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Ingrese datos del cliente", "Aviso", JOptionPane.ERROR_MESSAGE);
            this.txtDoccliente.requestFocus();
        } else if (!Gutil.ValidarCombo(this.cmbFP)) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Seleccione la forma de pago", "Aviso", JOptionPane.ERROR_MESSAGE);
            this.cmbFP.requestFocus();
        } else if (!Gutil.ValidarCombo(this.cmbMoneda)) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Seleccione la moneda", "Aviso", JOptionPane.ERROR_MESSAGE);
            this.cmbMoneda.requestFocus();
        } else if (!Gutil.isNotBlank(this.txtSerie.getText())) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Ingrese el numero de serie", "Aviso", JOptionPane.ERROR_MESSAGE);
            this.txtSerie.requestFocus();
        } else if (!Gutil.isNotBlank(this.txtNumero.getText())) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Ingrese el numero de documento", "Aviso", JOptionPane.ERROR_MESSAGE);
            this.txtNumero.requestFocus();
        }
        return res;

    }

    /**
     * Fills an IdPreventa from the header and hands it the whole grid model, hidden columns and
     * lines marked 3 included. A new document uses the current shop as its branch; an edit keeps
     * the loaded branch. The issue date is also used as the valid-until date. Amounts are parsed
     * from the footer text, so they reflect the last calcularTotales.
     */
    private void Grabar() {
        this.IdPrev = new IdPreventa();
        this.LogPrev = new LogPreventa(format.paramsDatabase());
        IdPrev.setOp(op);
        if (op == 1) {
            this.IdPrev.setId_sucursal(Integer.valueOf(format.getIdTienda()));
        } else {
            this.IdPrev.setId_sucursal(Id_Sucursalprev);
        }
        IdPrev.setId_cotizapreventa(Id_cotizapreventa);
        IdPrev.setId_cotizacion(Id_cotizacion);
        IdPrev.setId_sucursalcotizacion(Id_sucursalcotizacion);
        this.IdPrev.setSerie(txtSerie.getText());
        this.IdPrev.setNumero(txtNumero.getText());
        System.err.println("ID_comp" + this.cboComprobantes.getSelectedValue().toString());
        this.IdPrev.setId_comprobante(Integer.valueOf(this.cboComprobantes.getSelectedValue().toString()));
        this.IdPrev.setFecha(new java.sql.Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        this.IdPrev.setFecvalido_hasta(new java.sql.Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        this.IdPrev.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(txtImporteBruto.getText())));
        this.IdPrev.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(txtTotdscto.getText())));
        this.IdPrev.setValor_venta(new BigDecimal(format.QuitarFormatNumer(txtSubTotal.getText())));
        this.IdPrev.setImp_igv(new BigDecimal(format.QuitarFormatNumer(txtvaligv.getText())));
        this.IdPrev.setImp_total(new BigDecimal(format.QuitarFormatNumer(txtTotal.getText())));
        this.IdPrev.setCotizacion(false);
        this.IdPrev.setPreventa(true);
        this.IdPrev.setId_estado(1);
        this.IdPrev.setId_direccion(Long.valueOf(this.cboDireccion.getSelectedValue().toString()));
        this.IdPrev.setId_cliente(Id_cliente);
        this.IdPrev.setId_usuario(frmLogin.Id_Usuario);
        this.IdPrev.setId_tipoventa(Integer.valueOf(this.cboTipventa.getSelectedValue().toString()));
        this.IdPrev.setGlosa(this.txtGlosa.getText());
        this.IdPrev.setId_igv(Id_igv);
        this.IdPrev.setId_tipocambio(Id_Tipocambio);
        this.IdPrev.setId_moneda(Integer.valueOf(this.cboMoneda.getSelectedValue().toString()));
        this.IdPrev.setRedondeo(new BigDecimal("0.00"));
        this.IdPrev.setId_tranzaccion("20");
        this.IdPrev.setId_operacion(Integer.valueOf(this.cboOperacion.getSelectedValue().toString()));
        this.IdPrev.setModelo(this.ModelCab);
        // Boleta and Cotizacion both map to "B"; the three-way distinction goes in TIPDOCUMENTO.
        this.IdPrev.setTipo_documento(this.chkFactura.isSelected() ? "F" : "B");
        this.IdPrev.setTIPDOCUMENTO(tipDocumento());
        IdPrev.setId_vendedor(Id_vendedor);
        IdPrev.setAtencion_para(txtNombre.getText());
        IdPrev.setDNI_CLIENTE(txtDoccliente.getText());
        IdPrev.setNOMAPE_CLIENTE(txtNombre.getText());
        IdPrev.setDIRECCION_CLIENTE(cboDireccion.getSelectedItem().toString());
        IdPrev.setBloquear_encaja(chkBloquea.isSelected());
        IdPrev.setOrdenCompra(txtOrdenCompra.getText());
        Object obj[] = this.LogPrev.GrabarPreventa(this.IdPrev);
        // Only a first element of "Ok" counts as success and clears the form for the next
        // pre-sale. Any other result shows the returned array.
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(this.rootPane, "Operacion efectuado con exito");
            Limpiar();

        } else {
            JOptionPane.showMessageDialog(this.rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * The codes match those getPreventa reads back: FAC, BVT, and TCK for everything else.
     */
    private String tipDocumento() {
        String documento = "";
        if (this.chkFactura.isSelected()) {
            documento = "FAC";
        } else if (this.chkBoleta.isSelected()) {
            documento = "BVT";
        } else {
            documento = "TCK";
        }
        return documento;
    }

    /**
     * Commits the cell being edited, so the last typed value reaches the model and fires the
     * listener before validation or removal.
     */
    private void QuitarEdicion() {
        if (this.tblGridDetalle.getRowCount() > 0) {
            if (tblGridDetalle.isEditing()) {
                TableCellEditor cellEditor = this.tblGridDetalle.getCellEditor(this.tblGridDetalle.getEditingRow(), this.tblGridDetalle.getEditingColumn());
                cellEditor.stopCellEditing();
            }
        }
    }

    private void QuitarItemT() {
        //actualizara items con cantidad 0
        if (tblGridDetalle.getRowCount() > 0) {
            // Collects the indexes of lines that have no code and a quantity of 0 or less, then
            // removes them from the highest index down so the lower indexes stay valid. Example:
            // flagged rows 1 and 3 are removed as 3, then 1.
            ArrayList dat = new ArrayList();
            for (int i = 0; i < this.ModelCab.getRowCount(); i++) {
                if (!Gutil.isNotEmpty(this.ModelCab.getValueAt(i, COLUM_CODIGO).toString())) {
                    if (!IsImpituIdProd()) {
                        double val_cant = Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString());
                        if (val_cant <= 0) {
                            dat.add(i);
                        }
                    }
                }
            }
            //quitar items con cantidad 0
            for (int i = dat.size() - 1; i >= 0; i--) {
                ((ModelClass) this.tblGridDetalle.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
            }
        }
    }
    /**
     * True when any line has a list number from 1 to 3. An empty grid returns false, so saving
     * with no lines shows the price-list alert.
     */
    private boolean ValidateLP() {
        boolean res = false;
        for (int i = 0; i < this.ModelCab.getRowCount(); i++) {
            if(Integer.valueOf(this.ModelCab.getValueAt(i, COLUM_LP).toString())>0)
            if (Integer.valueOf(this.ModelCab.getValueAt(i, COLUM_LP).toString()) <= 3) {
                res = true;
            }
        }

        return res;
    }

    /**
     * Save steps in order: commit the editor, drop empty lines, validate the header and lists,
     * check the credit key when the sale type is credit, warn about zero prices, then ask for
     * final confirmation. Any failure or a declined dialog returns without saving.
     * showConfirmDialog returns 0 for Yes.
     */
    private void OpGrabar() {
        QuitarEdicion();
        QuitarItemT();
        if (ValidateForm()) {
            if (ValidateLP()) {

                if (AutorizaCredito()) {
                    if (this.txtClave.getText().length() == 0) {
                        JOptionPane.showMessageDialog(this.rootPane, "No ha ingresado ninguna clave de autorización", Id_cliente, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    if (!authenticate(this.cboUsuario.getSelectedItem().toString(), this.txtClave.getText())) {
                        JOptionPane.showMessageDialog(this.rootPane, "Ingrese correctamente la clave de autorización de creditos", Id_cliente, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                //Valida si un producto tiene precio 0
                boolean validatePrice = validatePrice();
                if (validatePrice) {
                    int op_price = javax.swing.JOptionPane.showConfirmDialog(new javax.swing.JInternalFrame(),
                            "<HTML>Existe productos con precios '0' ¿Está seguro que desea continuar?\n confirmación requerida");
                    if (op_price != 0) {
                        return;
                    }
                }
                int op_g = javax.swing.JOptionPane.showConfirmDialog(new javax.swing.JInternalFrame(),
                        "<HTML>¿Está seguro que desea de generar  el movimiento de almacen?\n confirmación requerida");
                if (op_g == 0) {
                    Grabar();
                }
            } else {
                format.Message(this, "Alerta", "Verefique que la lista de precios esten ingresadas correctamente", JOptionPane.ERROR_MESSAGE).setVisible(true);
            }

        }

    }

    /**
     * Clears the panels, totals, addresses and grid, and puts the form back into new-document
     * mode. IdEstado becomes 1 so F5 works, and the controls are re-enabled. The default series is
     * restored, and getConfiguracionPlantilla(2) fetches the next number without reloading the
     * combos.
     */
    private void Limpiar() {
        Gutil.limpiartxt(pnlCliente);
        Gutil.limpiartxt(pnlDatosventa);
        Gutil.limpiartxt(pnlDocumento);
        Gutil.limpiartxtPrc(pnlTotales);
        this.Id_cliente = null;
        this.Id_direccion = null;
        this.cmbDireccion.removeAllItems();
        Gutil.limpiarDatos(tblGridDetalle, ModelCab);
        op = 1;
        IdEstado = 1;
        EnableControls(true);
        this.txtDoccliente.requestFocus();
        this.txtSerie.setText(this.ListUsuario.getSerie_pedido());
        getConfiguracionPlantilla(2);
    }

    /**
     * After confirmation, a line with Op 1 (added in this session) is removed outright. A line
     * with Op 2 (already stored) is only marked estado "3", so it stays in the model passed to
     * Grabar but drops out of the totals. The lines are then recalculated and the table repaints.
     */
    private void QuitarItem() {
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res != JOptionPane.YES_OPTION) {
            return;
        }
        if (this.tblGridDetalle.getRowCount() > 0) {
            int selectedRow = this.tblGridDetalle.getSelectedRow();
            if (selectedRow > -1) {
                int op_ = Integer.valueOf(this.ModelCab.getValueAt(selectedRow, COLUM_OP).toString());
                if (op_ == 1) {
                    this.ModelCab.removeRow(selectedRow);
                } else if (op_ == 2) {
                    this.tblGridDetalle.setValueAt("3", this.tblGridDetalle.getSelectedRow(), COLUM_ESTADO);
                }
            }
        }
        CalcularPrecios();
        ModelCab.fireTableDataChanged();
    }

    /**
     * Opens the employee list and, when one is picked, fills the seller name, the id field and
     * Id_vendedor.
     */
    private void ListColaborador() {
        frmListColaboradores f = new frmListColaboradores(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.op == 1) {
            this.txtVendedor.setText(f.ApeNombres);
            txtIdVendedor.setText(f.Id_Colaborador);
            Id_vendedor = f.Id_Colaborador;
        }
    }

    /**
     * Looks the typed id up among employees. The display name is columns 27 and 28 followed by ",
     * " and column 29. When no employee matches, the list opens.
     */
    private void ListarColaborador(final String id) {
        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;

            @Override
            protected ListTableModel doInBackground() {

                IdPer = new IdPersona();
                // single quotes are doubled so the id stays inside its SQL literal
                IdPer.setCondicion(" where  empleado is true and id_persona='" + String.valueOf(id).replace("'", "''") + "' order by id_persona");
                LogPer = new LogPersona(format.paramsDatabase());
                tblPer = LogPer.v_empleado(IdPer);
                return tblPer;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    Id_vendedor=this.tblPer.getValueAt(0, 0).toString();
                    String datos = this.tblPer.getValueAt(0, 27) + " " + this.tblPer.getValueAt(0, 28) + ", " + this.tblPer.getValueAt(0, 29);
                    txtIdVendedor.setText(Id_vendedor);
                    txtVendedor.setText(datos);
                } else {
                    ListColaborador();
                }
                try {
                    this.finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        };
        worker.execute();

    }

    /**
     * Absolute-layout form. Numeric constants are Swing values: 4 is RIGHT, 3 BOTTOM and 2 LEFT in
     * SwingConstants, and font style 1 is BOLD. "First", "Center" and "Last" are BorderLayout's
     * PAGE_START, CENTER and PAGE_END strings.
     */
    private void initComponents()
    {
        jPopupMenu1 = new JPopupMenu();
        jMenuItem1 = new JMenuItem();
        buttonGroup1 = new ButtonGroup();
        jPanel3 = new JPanel();
        pnlDetalle = new JPanel();
        jToolBar2 = new JToolBar();
        btnAgregar = new JButton();
        jLabel15 = new JLabel();
        btnQuitar = new JButton();
        jLabel16 = new JLabel();
        chkPendiente = new JCheckBox();
        chkListaPrecio = new JCheckBox();
        chkBloquea = new JCheckBox();
        lblMensaje = new JLabel();
        jScrollPaneDet = new JScrollPane();
        pnlTotales = new JPanel();
        jLabel17 = new JLabel();
        txtTotdscto = new JTextField();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel22 = new JLabel();
        txtSubTotal = new JTextField();
        jLabel23 = new JLabel();
        txtTotal = new JTextField();
        txtvaligv = new JTextField();
        txtImporteBruto = new JTextField();
        txtObservacion = new JTextField();
        jLabel21 = new JLabel();
        pnlDatos = new JPanel();
        lblTienda = new JLabel();
        pnlDocumento = new JPanel();
        jLabel5 = new JLabel();
        jLabel7 = new JLabel();
        jLabel12 = new JLabel();
        txtSerie = new JTextBoxfocus();
        txtNumero = new JTextBoxfocus();
        jLabel9 = new JLabel();
        cmbComprobante = new JComboBox();
        txtFecha = new JDateChooser();
        jLabel1 = new JLabel();
        pnlCliente = new JPanel();
        jLabel3 = new JLabel();
        txtDoccliente = new JTextBoxfocus();
        txtNombre = new JTextBoxfocus();
        jLabel4 = new JLabel();
        cmbDireccion = new JComboBox();
        btnAddcliente = new JButton();
        pnlDatosventa = new JPanel();
        jLabel37 = new JLabel();
        jLabel39 = new JLabel();
        txtGlosa = new JTextBoxfocus();
        jLabel24 = new JLabel();
        jLabel38 = new JLabel();
        cmbFP = new JComboBox();
        jLabel6 = new JLabel();
        txtVendedor = new JTextBoxfocus();
        // The key field wraps a JPasswordField with an icon; OpGrabar reads its text for the
        // credit check.
        txtClave = new txtPasswordImg(new JPasswordField(), "Key_clave", "Contraseña");
        cmbAutorizadopor = new JComboBox();
        txtIdVendedor = new JTextBoxfocus();
        pnlReferencia = new JPanel();
        jLabel10 = new JLabel();
        cmbMoneda = new JComboBox();
        jLabel11 = new JLabel();
        txtTipoCambio = new JLabel();
        jLabel8 = new JLabel();
        txtOrdenCompra = new JTextBoxfocus();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        cmbOperacion = new JComboBox();
        txtPorcentigv = new JTextField();
        jLabel25 = new JLabel();
        txtImpAnticipo = new JTextBoxfocus();
        txtIdAnticipo = new JTextBoxfocus();
        jLabel14 = new JLabel();
        txtEstado = new JTextBoxfocus();
        jPanel2 = new JPanel();
        chkFactura = new JCheckBox();
        chkBoleta = new JCheckBox();
        chkCotizacion = new JCheckBox();
        pnlBotones = new JPanel();
        btnSalir = new JButton();
        btnAceptar = new JButton();
        btnNuevo = new JButton();
        jMenuItem1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/edit.png")));
        jMenuItem1.setText("Editar");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem1);
        // 2 is DISPOSE_ON_CLOSE.
        setDefaultCloseOperation(2);
        setTitle("PRE-VENTAS");
        jPanel3.setPreferredSize(new Dimension(0, 500));
        jPanel3.setLayout(new BorderLayout());
        pnlDetalle.setBorder(BorderFactory.createEtchedBorder());
        pnlDetalle.setLayout(new BorderLayout());
        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setPreferredSize(new Dimension(100, 28));
        btnAgregar.setIcon(new ImageIcon(getClass().getResource("/resources/folder_new.gif")));
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(4);
        btnAgregar.setLabel("Agregar   ");
        btnAgregar.setVerticalTextPosition(3);
        btnAgregar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnAgregar);
        jLabel15.setText("   |   ");
        jToolBar2.add(jLabel15);
        btnQuitar.setIcon(new ImageIcon(getClass().getResource("/resources/gem_remove.png")));
        btnQuitar.setText("Quitar ");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(4);
        btnQuitar.setVerticalTextPosition(3);
        btnQuitar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnQuitar);
        jLabel16.setText("   |   ");
        jToolBar2.add(jLabel16);
        chkPendiente.setText("Despacho pendiente      ");
        chkPendiente.setFocusable(false);
        chkPendiente.setHorizontalTextPosition(4);
        jToolBar2.add(chkPendiente);
        chkListaPrecio.setText("Lista de precios   ");
        chkListaPrecio.setFocusable(false);
        chkListaPrecio.setHorizontalAlignment(4);
        chkListaPrecio.setHorizontalTextPosition(4);
        chkListaPrecio.setVerticalTextPosition(3);
        jToolBar2.add(chkListaPrecio);
        chkBloquea.setText("Bloquear en caja");
        chkBloquea.setFocusable(false);
        chkBloquea.setHorizontalTextPosition(4);
        chkBloquea.setVerticalTextPosition(3);
        jToolBar2.add(chkBloquea);
        lblMensaje.setFont(new Font("Tahoma", 1, 12));
        lblMensaje.setForeground(new Color(255, 0, 0));
        lblMensaje.setText("-............");
        jToolBar2.add(lblMensaje);
        pnlDetalle.add(jToolBar2, "First");
        pnlDetalle.add(jScrollPaneDet, "Center");
        jPanel3.add(pnlDetalle, "Center");
        pnlTotales.setBorder(BorderFactory.createEtchedBorder());
        pnlTotales.setPreferredSize(new Dimension(0, 60));
        pnlTotales.setLayout(null);
        jLabel17.setHorizontalAlignment(2);
        jLabel17.setText("Importe descuento");
        pnlTotales.add(jLabel17);
        jLabel17.setBounds(580, 0, 100, 20);
        txtTotdscto.setFont(new Font("Tahoma", 1, 14));
        txtTotdscto.setHorizontalAlignment(4);
        txtTotdscto.setText("0.00");
        pnlTotales.add(txtTotdscto);
        txtTotdscto.setBounds(580, 20, 100, 27);
        jLabel18.setHorizontalAlignment(2);
        jLabel18.setText("Importe Total");
        pnlTotales.add(jLabel18);
        jLabel18.setBounds(910, 0, 100, 20);
        jLabel19.setHorizontalAlignment(2);
        jLabel19.setText("Importe I.G.V ");
        pnlTotales.add(jLabel19);
        jLabel19.setBounds(800, 0, 100, 20);
        jLabel22.setHorizontalAlignment(2);
        jLabel22.setText("Importe bruto");
        pnlTotales.add(jLabel22);
        jLabel22.setBounds(470, 0, 100, 20);
        txtSubTotal.setEditable(false);
        txtSubTotal.setFont(new Font("Tahoma", 1, 14));
        txtSubTotal.setHorizontalAlignment(4);
        txtSubTotal.setText("0.00");
        pnlTotales.add(txtSubTotal);
        txtSubTotal.setBounds(690, 20, 100, 27);
        jLabel23.setHorizontalAlignment(2);
        jLabel23.setText("Sub Total : ");
        pnlTotales.add(jLabel23);
        jLabel23.setBounds(690, 0, 100, 20);
        txtTotal.setEditable(false);
        txtTotal.setFont(new Font("Tahoma", 1, 14));
        txtTotal.setHorizontalAlignment(4);
        txtTotal.setText("0.00");
        pnlTotales.add(txtTotal);
        txtTotal.setBounds(910, 20, 100, 27);
        txtvaligv.setEditable(false);
        txtvaligv.setFont(new Font("Tahoma", 1, 14));
        txtvaligv.setHorizontalAlignment(4);
        txtvaligv.setText("0.00");
        pnlTotales.add(txtvaligv);
        txtvaligv.setBounds(800, 20, 100, 27);
        txtImporteBruto.setEditable(false);
        txtImporteBruto.setFont(new Font("Tahoma", 1, 14));
        txtImporteBruto.setHorizontalAlignment(4);
        txtImporteBruto.setText("0.00");
        pnlTotales.add(txtImporteBruto);
        txtImporteBruto.setBounds(470, 20, 100, 27);
        pnlTotales.add(txtObservacion);
        txtObservacion.setBounds(100, 10, 350, 40);
        jLabel21.setHorizontalAlignment(4);
        jLabel21.setText("Observaciones ");
        pnlTotales.add(jLabel21);
        jLabel21.setBounds(0, 10, 90, 20);
        jPanel3.add(pnlTotales, "Last");
        pnlDatos.setPreferredSize(new Dimension(100, 176));
        pnlDatos.setLayout(null);
        lblTienda.setFont(new Font("Tahoma", 1, 13));
        lblTienda.setForeground(Color.red);
        pnlDatos.add(lblTienda);
        lblTienda.setBounds(940, 62, 10, 26);
        pnlDocumento.setBorder(BorderFactory.createTitledBorder(""));
        pnlDocumento.setLayout(null);
        jLabel5.setFont(new Font("Tahoma", 1, 11));
        jLabel5.setHorizontalAlignment(4);
        jLabel5.setText("Fecha :");
        jLabel5.setBorder(BorderFactory.createTitledBorder(""));
        pnlDocumento.add(jLabel5);
        jLabel5.setBounds(3, 45, 75, 20);
        jLabel7.setFont(new Font("Tahoma", 1, 14));
        jLabel7.setHorizontalAlignment(0);
        jLabel7.setText("-");
        pnlDocumento.add(jLabel7);
        jLabel7.setBounds(130, 26, 10, 22);
        jLabel12.setFont(new Font("Tahoma", 1, 11));
        jLabel12.setHorizontalAlignment(4);
        jLabel12.setText("Serie N° :");
        jLabel12.setBorder(BorderFactory.createTitledBorder(""));
        pnlDocumento.add(jLabel12);
        jLabel12.setBounds(3, 24, 75, 20);
        txtSerie.setFont(new Font("Tahoma", 1, 12));
        txtSerie.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtSerieKeyTyped(evt);
            }
        });
        pnlDocumento.add(txtSerie);
        txtSerie.setBounds(80, 24, 50, 20);
        txtNumero.setFont(new Font("Tahoma", 1, 12));
        txtNumero.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtNumeroKeyTyped(evt);
            }
        });
        pnlDocumento.add(txtNumero);
        txtNumero.setBounds(140, 24, 80, 20);
        jLabel9.setFont(new Font("Tahoma", 1, 11));
        jLabel9.setHorizontalAlignment(4);
        jLabel9.setText("NR°.PREVENTA :");
        jLabel9.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel9MouseClicked(evt);
            }
        });
        pnlDocumento.add(jLabel9);
        jLabel9.setBounds(10, 2, 120, 20);
        cmbComprobante.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlDocumento.add(cmbComprobante);
        cmbComprobante.setBounds(140, 2, 50, 20);
        pnlDocumento.add(txtFecha);
        txtFecha.setBounds(80, 45, 140, 20);
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/Copy.png")));
        jLabel1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });
        pnlDocumento.add(jLabel1);
        jLabel1.setBounds(195, 2, 24, 20);
        pnlDatos.add(pnlDocumento);
        pnlDocumento.setBounds(770, 3, 230, 72);
        pnlCliente.setBorder(BorderFactory.createTitledBorder("Datos del cliente"));
        pnlCliente.setLayout(null);
        jLabel3.setHorizontalAlignment(4);
        jLabel3.setText("Cliente  :");
        pnlCliente.add(jLabel3);
        jLabel3.setBounds(10, 20, 80, 22);
        txtDoccliente.setDisabledTextColor(new Color(0, 0, 0));
        txtDoccliente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDocclienteActionPerformed(evt);
            }
        });
        txtDoccliente.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
        });
        pnlCliente.add(txtDoccliente);
        txtDoccliente.setBounds(100, 20, 80, 22);
        txtNombre.setDisabledTextColor(new Color(0, 0, 0));
        txtNombre.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtNombreFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtNombreFocusLost(evt);
            }
        });
        pnlCliente.add(txtNombre);
        txtNombre.setBounds(180, 20, 260, 22);
        jLabel4.setHorizontalAlignment(4);
        jLabel4.setText("Dirección :");
        pnlCliente.add(jLabel4);
        jLabel4.setBounds(20, 44, 70, 22);
        pnlCliente.add(cmbDireccion);
        cmbDireccion.setBounds(100, 44, 380, 22);
        btnAddcliente.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png")));
        btnAddcliente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddclienteActionPerformed(evt);
            }
        });
        pnlCliente.add(btnAddcliente);
        btnAddcliente.setBounds(440, 20, 40, 22);
        pnlDatos.add(pnlCliente);
        pnlCliente.setBounds(0, 3, 500, 72);
        pnlDatosventa.setBorder(BorderFactory.createTitledBorder("Datos de la cotización"));
        pnlDatosventa.setLayout(null);
        jLabel37.setHorizontalAlignment(4);
        jLabel37.setText("Autoizado por :");
        pnlDatosventa.add(jLabel37);
        jLabel37.setBounds(10, 44, 90, 22);
        jLabel39.setHorizontalAlignment(4);
        jLabel39.setText("Glosa :");
        pnlDatosventa.add(jLabel39);
        jLabel39.setBounds(10, 68, 90, 22);
        txtGlosa.setDisabledTextColor(new Color(0, 0, 0));
        pnlDatosventa.add(txtGlosa);
        txtGlosa.setBounds(110, 68, 490, 22);
        jLabel24.setHorizontalAlignment(4);
        jLabel24.setText("Clave :");
        pnlDatosventa.add(jLabel24);
        jLabel24.setBounds(240, 44, 80, 22);
        jLabel38.setHorizontalAlignment(4);
        jLabel38.setText("Forma de Pago :");
        jLabel38.setToolTipText("");
        pnlDatosventa.add(jLabel38);
        jLabel38.setBounds(0, 20, 100, 22);
        cmbFP.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbFPFocusGained(evt);
            }
        });
        cmbFP.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbFPActionPerformed(evt);
            }
        });
        pnlDatosventa.add(cmbFP);
        cmbFP.setBounds(110, 20, 130, 22);
        jLabel6.setHorizontalAlignment(4);
        jLabel6.setText("Vendedor :");
        pnlDatosventa.add(jLabel6);
        jLabel6.setBounds(240, 20, 80, 22);
        txtVendedor.setDisabledTextColor(new Color(0, 0, 0));
        pnlDatosventa.add(txtVendedor);
        txtVendedor.setBounds(400, 20, 200, 22);
        txtClave.setDisabledTextColor(new Color(0, 0, 0));
        pnlDatosventa.add(txtClave);
        txtClave.setBounds(330, 44, 140, 22);
        cmbAutorizadopor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbAutorizadoporActionPerformed(evt);
            }
        });
        pnlDatosventa.add(cmbAutorizadopor);
        cmbAutorizadopor.setBounds(110, 44, 130, 22);
        txtIdVendedor.setDisabledTextColor(new Color(0, 0, 0));
        txtIdVendedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtIdVendedorKeyPressed(evt);
            }
        });
        pnlDatosventa.add(txtIdVendedor);
        txtIdVendedor.setBounds(330, 20, 70, 22);
        pnlDatos.add(pnlDatosventa);
        pnlDatosventa.setBounds(0, 80, 610, 96);
        pnlReferencia.setBorder(BorderFactory.createTitledBorder("Datos del sistema"));
        pnlReferencia.setLayout(null);
        jLabel10.setHorizontalAlignment(4);
        jLabel10.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/text_page.png")));
        jLabel10.setText("Moneda :");
        pnlReferencia.add(jLabel10);
        jLabel10.setBounds(0, 20, 70, 22);
        pnlReferencia.add(cmbMoneda);
        cmbMoneda.setBounds(80, 20, 70, 22);
        jLabel11.setHorizontalAlignment(4);
        jLabel11.setText("T/C :");
        pnlReferencia.add(jLabel11);
        jLabel11.setBounds(150, 20, 40, 22);
        txtTipoCambio.setBorder(BorderFactory.createTitledBorder(""));
        pnlReferencia.add(txtTipoCambio);
        txtTipoCambio.setBounds(200, 20, 60, 22);
        jLabel8.setHorizontalAlignment(4);
        jLabel8.setText("Orden de Compra :");
        pnlReferencia.add(jLabel8);
        jLabel8.setBounds(0, 44, 110, 22);
        txtOrdenCompra.setDisabledTextColor(new Color(0, 0, 0));
        pnlReferencia.add(txtOrdenCompra);
        txtOrdenCompra.setBounds(120, 44, 140, 22);
        pnlDatos.add(pnlReferencia);
        pnlReferencia.setBounds(500, 3, 270, 72);
        jPanel1.setBorder(BorderFactory.createTitledBorder("Operaciones"));
        jPanel1.setLayout(null);
        jLabel2.setHorizontalAlignment(2);
        jLabel2.setText("Operacion ");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 20, 70, 22);
        cmbOperacion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbOperacionActionPerformed(evt);
            }
        });
        jPanel1.add(cmbOperacion);
        cmbOperacion.setBounds(80, 20, 120, 22);
        txtPorcentigv.setEditable(false);
        txtPorcentigv.setFont(new Font("Tahoma", 1, 11));
        txtPorcentigv.setForeground(new Color(204, 0, 0));
        jPanel1.add(txtPorcentigv);
        txtPorcentigv.setBounds(200, 20, 70, 22);
        jLabel25.setHorizontalAlignment(4);
        jLabel25.setText("Anticipo :");
        jPanel1.add(jLabel25);
        jLabel25.setBounds(10, 44, 60, 22);
        txtImpAnticipo.setDisabledTextColor(new Color(0, 0, 0));
        txtImpAnticipo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtImpAnticipoKeyPressed(evt);
            }
        });
        jPanel1.add(txtImpAnticipo);
        txtImpAnticipo.setBounds(150, 44, 120, 22);
        txtIdAnticipo.setDisabledTextColor(new Color(0, 0, 0));
        txtIdAnticipo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtIdAnticipoKeyPressed(evt);
            }
        });
        jPanel1.add(txtIdAnticipo);
        txtIdAnticipo.setBounds(80, 44, 70, 22);
        jLabel14.setHorizontalAlignment(4);
        jLabel14.setText("Estado :");
        jPanel1.add(jLabel14);
        jLabel14.setBounds(20, 68, 60, 22);
        txtEstado.setDisabledTextColor(new Color(0, 0, 0));
        txtEstado.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtEstadoKeyPressed(evt);
            }
        });
        jPanel1.add(txtEstado);
        txtEstado.setBounds(80, 68, 190, 22);
        pnlDatos.add(jPanel1);
        jPanel1.setBounds(610, 80, 280, 96);
        jPanel2.setBorder(BorderFactory.createTitledBorder("Tipo"));
        jPanel2.setLayout(null);
        // The three document-type boxes share one ButtonGroup, so at most one stays ticked.
        buttonGroup1.add(chkFactura);
        chkFactura.setText("Factura");
        jPanel2.add(chkFactura);
        chkFactura.setBounds(10, 20, 80, 23);
        buttonGroup1.add(chkBoleta);
        chkBoleta.setText("Boleta");
        jPanel2.add(chkBoleta);
        chkBoleta.setBounds(10, 40, 90, 23);
        buttonGroup1.add(chkCotizacion);
        chkCotizacion.setText("Cotizacion");
        jPanel2.add(chkCotizacion);
        chkCotizacion.setBounds(10, 60, 90, 23);
        pnlDatos.add(jPanel2);
        jPanel2.setBounds(890, 80, 110, 90);
        jPanel3.add(pnlDatos, "First");
        getContentPane().add(jPanel3, "Center");
        pnlBotones.setPreferredSize(new Dimension(1024, 40));
        pnlBotones.setLayout(null);
        btnSalir.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png")));
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(4);
        btnSalir.setHorizontalTextPosition(4);
        btnSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(200, 0, 100, 38);
        btnAceptar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png")));
        btnAceptar.setText("Grabar");
        btnAceptar.setHorizontalAlignment(4);
        btnAceptar.setHorizontalTextPosition(4);
        btnAceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnAceptar);
        btnAceptar.setBounds(100, 0, 100, 38);
        btnNuevo.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png")));
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(4);
        btnNuevo.setHorizontalTextPosition(4);
        btnNuevo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 0, 100, 38);
        getContentPane().add(pnlBotones, "Last");
        pack();
    }

    /**
     * One combo instance renders every cell, selecting each cell's value just before it is
     * painted.
     */
    class MyComboBoxRenderer extends JComboBox implements TableCellRenderer {
        public MyComboBoxRenderer(String[] items) {
            super(items);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            setSelectedItem(value);
            return this;
        }
    }

    class MyComboBoxEditor extends DefaultCellEditor {
        public MyComboBoxEditor(String[] items) {
            super(new JComboBox(items));
        }
    }


    /**
     * Opens the stock-filtered product picker and appends its result as a filled line. A cancelled
     * picker passes null, and nothing is added.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {

        Map parameters = new HashMap();
        parameters.put("constock", true);

        frmListadoProductos v = new frmListadoProductos( null, true,parameters);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);

        AddNewLine(2, v.getDatos());
        
    }

    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {
        QuitarItem();
    }

    /**
     * Lets only the characters '0' to '9' (codes 48 to 57) be typed into the series field.
     */
    private void txtSerieKeyTyped(java.awt.event.KeyEvent evt) {
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();
        }
    }

    private void txtNumeroKeyTyped(java.awt.event.KeyEvent evt) {
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();
        }
    }

    
    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {
        System.err.println("Ind :"+cboComprobantes.getSelectedValue().toString());
    }

    private void txtDocclienteActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * F1 (code 112) opens the customer picker. Enter with some text looks the document up. Enter
     * also moves focus through the Teclas handler.
     */
    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == 112) {
            SeleccionarCliente();
        } else if (txtDoccliente.getText().length() > 0 && evt.getKeyCode() == 10) {
            cargarCliente(txtDoccliente.getText());
        }
    }

    private void btnAddclienteActionPerformed(java.awt.event.ActionEvent evt) {
        
        Nuevo();
        
    }

    /**
     * Hides the dialog without disposing it, like the Escape binding.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {
        this.setVisible(false);
    }

 private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {
        OpGrabar();
                
    }

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {
        
        Limpiar();
        
    }

    private void txtNombreFocusGained(java.awt.event.FocusEvent evt) {
        txtNombre.setBackground(new Color(255,255,153));
    }

    private void txtNombreFocusLost(java.awt.event.FocusEvent evt) {
        txtNombre.setBackground(new Color(255,255,255));
    }

    private void txtEstadoKeyPressed(java.awt.event.KeyEvent evt) {
        
    }

    /**
     * Reapplies the IGV rate for the newly chosen operation to every line without reloading the
     * seller (modo 2).
     */
    private void cmbOperacionActionPerformed(java.awt.event.ActionEvent evt) {
        
        ListarIgv(2);
        
    }

    /**
     * Changes only the description, unlike Generartexto, which also replaces the code and unit.
     */
    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {
        String texto = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO).toString();

        frmNewTexto f = new frmNewTexto(null, true, texto);
        f.pack();
        f.setLocationRelativeTo(rootPane);
        f.setVisible(true);

        if (f.ok == 1) {
            ModelCab.setValueAt(f.texto, tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO);
        }
    }

    private void txtImpAnticipoKeyPressed(java.awt.event.KeyEvent evt) {
        
    }

    private void txtIdAnticipoKeyPressed(java.awt.event.KeyEvent evt) {
       
    }

    /**
     * The key fields switch on or off as the payment form changes and when it gains focus.
     */
    private void cmbFPActionPerformed(java.awt.event.ActionEvent evt) {
      
        AutorizaCredito();
        
    }

    private void cmbFPFocusGained(java.awt.event.FocusEvent evt) {
        AutorizaCredito();
    }

    private void cmbAutorizadoporActionPerformed(java.awt.event.ActionEvent evt) {
        
    }
    /**
     * A double click opens the correlative editor with the comprobante, transaction "20", series
     * and number. When the editor reports a change, the displayed number is fetched again.
     */
    private void jLabel9MouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {//pulso dos veces
            
            DatCorel = new Vector();
            DatCorel.add(cboComprobantes.getSelectedValue());
            DatCorel.add("20");
            DatCorel.add(txtSerie.getText());
            DatCorel.add(txtNumero.getText());
            frmNewCorrelativos v = new frmNewCorrelativos(null, true, DatCorel);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            if (v.op_select == 1) {
                getConfiguracionPlantilla(2);   //ACTUALIZA NUMERACION DEL DOCUMENTO
            }            
        }   
        
    }

    /**
     * A double click turns the current pre-sale into a new one. op becomes 1, a fresh number is
     * requested, and every line gets Op "1" so it is saved as a new line. The header data is kept.
     */
    private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {
        // copiar item
        if (evt.getClickCount() == 2) {//pulso dos veces
            op = 1;// copiar item
            getConfiguracionPlantilla(2);
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                ModelCab.setValueAt("1", i, COLUM_OP);
            }
            format.MessageBox(this, "Aviso", "Se copiaran los datos a la nueva pre-venta -" + txtNumero.getText(), 1).setVisible(true);
            
        }
    }

    /**
     * F1 opens the employee list. Enter looks the typed id up, or opens the list when the field is
     * blank.
     */
    private void txtIdVendedorKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == 112) {
            ListColaborador();
        }
        if (evt.getKeyCode() == 10) {
            if (Gutil.isNotBlank(txtIdVendedor.getText())) {
                ListarColaborador(txtIdVendedor.getText());
            } else {
                ListColaborador();
            }
        }
        
    }

    /**
     * Stand-alone launch: tries Nimbus, then shows the dialog built by the two-argument
     * constructor. Closing that window ends the process.
     */
    public static void main(String args[]) {

        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewPreventa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewPreventa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewPreventa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewPreventa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmNewPreventa dialog = new frmNewPreventa(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * JDialog calls this while it is being constructed, so the shortcuts exist before
     * initComponents runs. Escape hides the dialog, F5 saves only when IdEstado is 1, and F2
     * clears the form. All three work anywhere in the focused window.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {

                frmNewPreventa.this.setVisible(false);
            }
        };

        ActionListener F5 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                if (IdEstado == 1) {
                    OpGrabar();
                }

            }
        };

        ActionListener F2 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                Limpiar();
            }
        };

        //Nota.
        //VK_F5. VK siempre debe ir en mayúscula ******
        
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F2, 0);

        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);        
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    

    /**
     * True as soon as any line's price parses to 0 or less; an empty grid returns false. OpGrabar
     * then asks for an extra confirmation.
     */
    private boolean validatePrice() {
        boolean res = false;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (Double.valueOf(ModelCab.getValueAt(i, COLUM_PRECIO).toString()) <= 0) {
                res = true;
                break;
            }
        }
        return res;
    }
  
}
