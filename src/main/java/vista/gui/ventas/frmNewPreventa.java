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
    
    private int op_text=0;
    private TipoOperacion operacion;
    private TipoDocumentos documentos;
    private ModelClass ModelCab;
    private RTable tblGridDetalle;
    Gutil format=new Gutil();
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
    private int op_det;
    private String Id_cliente;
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
    int index_;
    ListTableModel data_;
    private String Id_estado;
    
    private LogPreventa LogPrev;
    private IdPreventa IdPrev;
    int op_ini;  
    private Integer Id_Sucursalprev;
    private int key_up=1;
    private int ROW_SEL;

    private EUsuario ListUsuario;
    private ComboBoxModel cboUsuario;
    private String ID_USSCREDITO;
    private Vector DatCorel;
    private ComboBoxModel cboFiltro;
    private EUssSucursal UssSucursal;
    int IdEstado=0;
    private Boolean CLIENTE__NOAPTO;
    private Double SALDO_CREDITO;
    
    private Boolean AGENTE_PERCEPTOR;
    private Double PORCENT_PERCEPCION;
    
    public frmNewPreventa(Frame parent, boolean modal) {
        super(parent, modal);  
         initComponents(); 
    }
    
    public frmNewPreventa(Frame parent, boolean modal,TipoOperacion operacion,TipoDocumentos doc) {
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
        op=1;
        op_ini=2;
        this.operacion=operacion;
        this.documentos=doc;
         Init();
       
    }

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
        if(Integer.valueOf(data.getValueAt(index, 24).toString())!=1){
            EnableControls(false);
            IdEstado=Integer.valueOf(data.getValueAt(index, 24).toString());
         }
         format.MetroButton(pnlBotones);
    }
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
    private void Init()
    {
    getRootPane().setBorder(
        BorderFactory.createMatteBorder(1,1,1,1,new Color(153,153,153))
        );   
    ListUsuario=LUsuario.Usuario().iterator().next(); 
   
    if(op==1)
    {
    txtSerie.setText(ListUsuario.getSerie_pedido());
    }
    UssSucursal=LUssSucursal.UssSucursal().iterator().next();
    this.setTitle("PEDIDOS DESCUENTOS DE STOCK EN LINEA - USUARIO-"+ListUsuario.getUsuario());
    tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tblGridDetalle.setSelectAllForEdit(true); 
    tblGridDetalle.setSelectAllForKeyEvent(true);
    jScrollPaneDet.setViewportView(tblGridDetalle); 
   tblGridDetalle.setComponentPopupMenu(jPopupMenu1);
    Cabacera();    
    Comprobantes();
    MetroTableUI();
    format.EnterGrid(tblGridDetalle); 
    
     String[] cities = {" -Regular", "Alternativo", "Texto", "Sub total"};
    JComboBox city = new JComboBox();
     city.setModel(AddColumTable());
    BoundsPopupMenuListener listener=new BoundsPopupMenuListener(true,false);            
    city.addPopupMenuListener(listener);
    DefaultCellEditor ce = new DefaultCellEditor(city);
    ce.setClickCountToStart(1);  
    tblGridDetalle.getColumnModel().getColumn(1).setCellEditor(ce);     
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
    getConfiguracionPlantilla(1);    
    String []value=frmLogin.Id_Tienda.split(";");
    id_vendedor=ListUsuario.getId_persona();
    txtIdVendedor.setText(ListUsuario.getId_persona());
    txtFecha.setDate(format.getDateOfDay());
    desplazamientos(); 
    ROW_SEL=0;
    // tracks the selected row and the direction of arrow/enter navigation in the grid
    tblGridDetalle.addKeyListener(new KeyAdapter() {
        public void keyReleased(KeyEvent evt) {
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
     
       
      
       cboUsuario=LUsuario.cboUsuarioCreditos();
      cmbAutorizadopor.setModel(cboUsuario);
     format.MetroButton(pnlBotones);
    }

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
  
}
