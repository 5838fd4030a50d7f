/*
 * Dialog that captures or edits a quotation: header fields above an editable detail grid whose
 * rows are priced and totaled. Init wires the grid and starts a load chain where each loader calls
 * the next, from CargarComprobante through getConfiguracionPlantilla and the combo loaders to
 * ListarTipocambio, which in edit mode (op 2) fills the form via Editar and EditarDetalle. Grid
 * edits reach one TableModelListener that dispatches on the edited column and on op_det, a mode
 * the cell editors set; CalcularPrecios and calcularTotales then rewrite row and footer amounts.
 * OpGrabar commits the editor, drops blank rows, validates and confirms before Grabar sends
 * everything to LogCotizacion.
 */
package vista.gui.ventas;

import Common.EDocumento;
import Common.EParametros;
import Common.IdSeries;
import Common.LComprobantes;
import Common.LIgv;
import Common.LMoneda;
import Common.LParametros;
import Common.LTOperacion;
import Common.LTcambio;
import Common.LTiempoEntrega;
import Common.LTiempoValides;
import Common.LTventa;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;
import Components.RTable;

import Enumeraciones.TipoDocumentos;
import Enumeraciones.TipoOperacion;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;
import Utils.Gdinero;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.ventas.EComposicion;
import sysgrif.ident.ventas.IdCotizacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;
import sysgrif.logic.ventas.LComposicion;
import sysgrif.logic.ventas.LogCotizacion;

import util.Gutil;

import vista.gui.configuracion.frmNewCorrelativos;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarClientes;
import vista.gui.listados.frmSearchUnimedventa;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

/**
 * One instance serves one quotation at a time. The op field switches it between creating (1) and
 * editing (2), and the COLUM_* constants below tie every grid access to a fixed column position.
 */
public class frmNewCotizacion extends javax.swing.JDialog {

    private TipoOperacion operacion;
    private TipoDocumentos documentos;
    
    /**
     * Model behind the detail grid. Cabacera adds its 28 columns in the same order as the COLUM_*
     * indexes, and every row array built in AddNewLine and EditarDetalle must have that same
     * length and order.
     */
    private ModelClass ModelCab;
    /**
     * The two full constructors create it before Init runs, because Init, Cabacera and the editors
     * all dereference it. The two-argument constructor leaves it null.
     */
    private RTable tblGridDetalle;
    
    Gutil format = new Gutil();
    
    /* Variables las columnas del grid*/
    private static int COLUM_SELECT = 0;
    /**
     * Each index is the previous one plus one, so the chain yields CODIGO 2, CANTIDAD 5, PRECIO 7,
     * TOTAL 9, AGREGA 10, ESTADO 19, OP 24 and VALUNIDADVENTA 27. Inserting or moving a constant
     * shifts every later index, and that change must be mirrored in Cabacera and in the row arrays
     * of AddNewLine and EditarDetalle.
     */
    private static int COLUM_TIPO = COLUM_SELECT + 1;
    private static int COLUM_CODIGO = COLUM_TIPO + 1;
    private static int COLUM_PRODUCTO = COLUM_CODIGO + 1;
    private static int COLUM_UND = COLUM_PRODUCTO + 1;
    private static int COLUM_CANTIDAD = COLUM_UND + 1;

    private static int COLUM_LP = COLUM_CANTIDAD + 1;
    private static int COLUM_PRECIO = COLUM_LP + 1;
    private static int COLUM_DSCTO = COLUM_PRECIO + 1;

    private static int COLUM_TOTAL = COLUM_DSCTO + 1;
    private static int COLUM_AGREGA = COLUM_TOTAL + 1;
    private static int COLUM_UNIDAD = COLUM_AGREGA + 1;
    private static int COLUM_LISTA = COLUM_UNIDAD + 1;
    private static int COLUM_SUBTOTAL = COLUM_LISTA + 1;
    private static int COLUM_PORCENTIGV = COLUM_SUBTOTAL + 1;
    private static int COLUM_IMPBRUTO = COLUM_PORCENTIGV + 1;

    private static int COLUM_CANTIDAD_EDITA = COLUM_IMPBRUTO + 1;
    private static int COLUM_CONTROLA_STOCK = COLUM_CANTIDAD_EDITA + 1;
    
    private static int COLUM_COSTOALMACEN = COLUM_CONTROLA_STOCK + 1;
    private static int COLUM_ESTADO = COLUM_COSTOALMACEN + 1;
    private static int COLUM_VALUNIDAD = COLUM_ESTADO + 1;
    private static int COLUM_VALMIN = COLUM_VALUNIDAD + 1;
    private static int COLUM_IMPIGV = COLUM_VALMIN + 1;
    private static int COLUM_IMPDSCTO = COLUM_IMPIGV + 1;
    private static int COLUM_OP = COLUM_IMPDSCTO + 1;
    private static int COLUM_IDOLD = COLUM_OP + 1;
    
    private static int COLUM_IDUNIDADVENTA=COLUM_IDOLD+1;
    private static int COLUM_VALUNIDADVENTA=COLUM_IDUNIDADVENTA+1;
    /**
     * Money calculator. CalcularPrecios makes a new one for each row and calcularTotales makes
     * another for rounding, so no amounts carry over between rows through it.
     */
    private Gdinero Gdn;
    /**
     * Recalculation mode set by the grid editors: 1 when the quantity editor is used, 3 for the
     * total, 5 for the price and 4 for the '+' column. The table listener only recalculates when
     * the edited column matches this mode, and CalcularPrecios picks its formula from it.
     */
    private int op_det;
    
    private String Id_cliente;  
    /**
     * Form mode: 1 for a new quotation, 2 for editing a listed one. It decides whether Editar
     * runs, whether the stored address is preselected, which branch id Grabar sends, and whether
     * the '+' column adds lines. Limpiar sets it back to 1.
     */
    int op=1;
    
    /**
     * Several background workers share this field (EditarPrecios, ListarProductos, cargarCliente,
     * CargarDireccion). Each one replaces it with a new instance before building its query
     * condition.
     */
    private IdSistema IdS;
    
    LogCliente LogCli;
    private ListTableModel tblDireccion;
    private ComboBoxDataModel cboDireccion;
    /**
     * Address id that Editar reads from the listing row. CargarDireccion parses it as a Long to
     * preselect the address when op is 2.
     */
    private String Id_direccion;
    
    /**
     * Seller id written by Init from the logged user and by the seller lookups. Editar writes the
     * separately declared Id_vendedor instead, and Grabar takes the seller from the txtIdVendedor
     * text rather than from either field.
     */
    private String id_vendedor; 

    private LogCommon LogCom;
    private ListTableModel tblMoneda;
    private ComboBoxModel cboMoneda;
    
    private ListTableModel tblOp;
    private ComboBoxModel cboOperacion;
    
    private ListTableModel tblComprobante;
    private ComboBoxModel cboComprobante;
            
   
    private ListTableModel tblTipocambio;
    /**
     * Exchange rate id that Grabar sends. It is the id of the first row of the exchange table, or
     * 1 when that table is empty.
     */
    private Integer Id_Tipocambio;
    
    private LogCotizacion LogCta;
    private ListTableModel tblValides;
    private ComboBoxModel cboValides;

    /**
     * First part of the semicolon-separated frmLogin.Id_Tienda value. The second part is shown in
     * txtNomTienda.
     */
    private String Id_Tienda;
    
    private IdCotizacion IdC;
    /**
     * Quotation id and branch, taken by Editar from listing columns 29 and 30. Grabar sends them
     * unchanged, and when op is 2 it also uses Id_sucursalcotizacion as the branch.
     */
    private int Id_cotizapreventa;
    private int Id_cotizacion;
    private int Id_sucursalcotizacion;
    
    private ListTableModel tblTipventa;
    private ComboBoxModel cboTipventa;
    
    private ComboBoxModel cboTiempo;
    
    private ListTableModel tblIgv;
    /**
     * IGV id that Grabar sends. ListarIgv sets it from the IGV table for operation 1 and to 1 for
     * any other operation.
     */
    private int Id_igv;
    
    //* Cliente 
    private ListTableModel tblCli;
    private String Id_vendedor;
    
    
    /**
     * Row index and listing model passed by the edit constructor. Editar reads the header from
     * this row, and EditarDetalle reads columns 29 and 30 of it again for its query.
     */
    int index_;
    ListTableModel data_;
    private String Id_estado;
    // Atributo para la segunda grid composicion.
    public static ModelClass ModelComposicion;
    /**
     * Measures model, static like ModelComposicion. Medidas creates it in Init, and Grabar sends
     * it along with the grid.
     */
    public static ModelClass ModelMedidas;
    
    /**
     * Overlay that jButton1 shows while its modal item dialog is open.
     */
    DisabledGlassPane glassPane=new DisabledGlassPane();
    /**
     * Evaluated after the JDialog constructor has built the root pane through the overridden
     * createRootPane, so it refers to the pane carrying the Escape, F5 and F2 bindings. It hides
     * the inherited protected rootPane field of the same name.
     */
    JRootPane rootPane=SwingUtilities.getRootPane(this); 
    /**
     * Logged user, taken as the first element of LUsuario.Usuario(). Its price list number picks
     * the price column for new lines, and its person id is the default seller.
     */
    private EUsuario ListUsuario;
    private  Vector DatCorel;
   
    /**
     * Builds only the designer components. The grid is not created and Init is not run, so none of
     * the loading, editing or pricing logic is wired; main uses this form.
     */
    public frmNewCotizacion(Frame pare, boolean model) {
        super(pare, model);
        initComponents();
    }
    
    /**
     * Opens an empty quotation (op 1). The grid must exist before Init, because Init sets its
     * model and editors.
     */
    public frmNewCotizacion(Frame pare, boolean model,TipoOperacion opera,TipoDocumentos doc) {
        super(pare, model);
        initComponents();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        
         tblGridDetalle=new RTable(){
            @Override
            public boolean isCellEditable(int row, int column) {
                // The description column is read-only in the grid. Its text changes only through
                // the T-Texto choice in the Tipo column or the popup Editar item, and both open
                // frmNewTexto.
                if(column==COLUM_PRODUCTO)return false;
                return true;
            }
        };

        op=1;
        operacion=opera;
        documentos=doc;
        Init();
       
    }
    
    /**
     * Opens the quotation at row index of listing model d for editing (op 2). ListarTipocambio
     * loads that row later through Editar, once every combo has its model, so the setSelectedValue
     * calls in Editar find their items.
     */
    public frmNewCotizacion(Frame padre, boolean modal,TipoOperacion opera,TipoDocumentos doc,int index,ListTableModel d) {
        super(padre, modal);
        initComponents();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        tblGridDetalle=new RTable(){
            @Override
            public boolean isCellEditable(int row, int column) {
                return column != COLUM_PRODUCTO;
            }
        };
        
       op=2;
       operacion=opera;
       documentos=doc;
       data_=d;
       index_=index;
        Init();
    }
    
    /**
     * The setup order matters. Cabacera must give the grid its model before any column editor is
     * installed or the model listener is added. CargarComprobante comes last because it starts the
     * asynchronous load chain that ends in Editar for edit mode.
     */
    private void Init(){
        rootPane.setGlassPane(glassPane);
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); // IMPORTANTE SCROLL HORIZONTAL
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        this.jScrollPaneDet.setViewportView(tblGridDetalle);
        this.tblGridDetalle.setComponentPopupMenu(jPopupMenu1);
        
        // iterator().next() throws NoSuchElementException when the user collection is empty, so a
        // logged user is a precondition for opening the dialog.
        ListUsuario=(EUsuario) LUsuario.Usuario().iterator().next();
        Cabacera();
        jButton2.setVisible(false);
        MetroTableUI();
        format.EnterGrid(tblGridDetalle);
        String[] values = {" -Regular","Alternativo","Texto","Sub total"};
        JComboBox comboBox=new JComboBox();
        // The Tipo column choices come from AddColumTable: code 01 '-Regular' and code 02
        // 'T-Texto'.
        comboBox.setModel(AddColumTable());
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        comboBox.addPopupMenuListener(listener);
        DefaultCellEditor defaultCellEditor=new DefaultCellEditor(comboBox);
        // Column 1 is COLUM_TIPO.
        tblGridDetalle.getColumnModel().getColumn(1).setCellEditor(defaultCellEditor);
        // Returns a MiObjeto wrapping the typed text instead of a String; code downstream reads
        // cells with toString, which yields that text. RendererPrefs, called a few lines below,
        // installs another editor on this same column and so replaces this one.
        DefaultCellEditor CellCantidad=new DefaultCellEditor(new JTextField()){
                @Override
               public Object getCellEditorValue() {
                   MiObjeto NThis = new MiObjeto();
                   NThis.esEditable= false;
                   NThis.valor= ((JTextField)editorComponent).getText();
                   return NThis;
               }
        };
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setCellEditor(CellCantidad);
        // Registered once, on the model that Cabacera installed. It is the single entry point for
        // every edit-driven recalculation.
        CalcularTotales_tableChang();
        // Choosing T-Texto opens frmNewTexto seeded with the selected row's description. On ok==1,
        // its code, text, unit id and unit name replace that row's values. The write to
        // COLUM_CODIGO reaches the model listener, which then looks up that code as a product.
        comboBox.addItemListener(new ItemListener() {
             @Override
             public void itemStateChanged(ItemEvent e) {
                 if (e.getStateChange() == ItemEvent.SELECTED){
                      if(e.getItem().equals("T-Texto")){
                           String texto=ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO).toString();
                           frmNewTexto f=new frmNewTexto(null,true,texto);
                           f.pack();
                           f.setLocationRelativeTo(rootPane);
                           f.setVisible(true);
                           if(f.ok==1){
                               ModelCab.setValueAt(f.codigo, tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
                               ModelCab.setValueAt(f.texto, tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO);
                               ModelCab.setValueAt(f.id_unidad, tblGridDetalle.getSelectedRow(), COLUM_UNIDAD);
                               ModelCab.setValueAt(f.unidad, tblGridDetalle.getSelectedRow(), COLUM_UND);
                           }
                       }
                 }
             }
        });
        
        tblGridDetalle.setRowHeight(18);
        RendererPrefs();
        // frmLogin.Id_Tienda is read as 'id;name'. A value without a semicolon makes config[1]
        // throw ArrayIndexOutOfBoundsException.
        String[] config=frmLogin.Id_Tienda.split(";");
        Id_Tienda=config[0];
        txtNomTienda.setText(config[1]);
        txtFecha.setDate(format.getDateOfDay());
        desplazamientos();
        // Fresh composition and measures models for this quotation, replacing whatever another
        // instance left in the static fields.
        Composicion();
        Medidas();
        FortmatosJtextField();
        // The logged user is the default seller. Grabar saves the txtIdVendedor text.
        id_vendedor=ListUsuario.getId_persona();
        txtIdVendedor.setText(id_vendedor);
        txtVendedor.setText(ListUsuario.getColaborador());
        CargarComprobante();
    }
    
    /**
     * Keeps only documents whose short description equals 'CTV', ignoring case, and loads them
     * into the document combo. It then reads the series configuration with n = 1, so the load
     * chain continues into CargarMoneda when that read completes.
     */
    private void CargarComprobante(){
          cboComprobante=new ComboBoxModel();
          List<EDocumento> Doc = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
             @Override
             public boolean CompareObject(EDocumento o) {
                            boolean returnValue = false;
                            returnValue = o.getDescripcionCorta().equalsIgnoreCase("CTV");
                            return returnValue;
             }
          });
           
          Doc.forEach((EDocumento o) -> {
                cboComprobante.Add(o.getIdComprobante(),o.getDescripcionCorta());
          });
          cmbComprobante.setModel(cboComprobante);
          getConfiguracionPlantilla(1);
    }
    
   /**
    * The series and number fields show their digits unpadded while focused and zero-padded
    * otherwise. Example: number '0000045' becomes '45' on focus gain and '0000045' again on focus
    * loss, and series '1' becomes '0001'. An empty field is padded to all zeros on focus loss, and
    * text that is not an integer makes parseInt throw on focus gain.
    */
   private void FortmatosJtextField(){
       txtNumero.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                if(Gutil.isNotBlank(txtNumero.getText())){
                     int codigo=Integer.parseInt(txtNumero.getText());
                     txtNumero.setText(codigo+"");
                }
            }
            @Override
            public void focusLost(FocusEvent e) {
                 String codigo=txtNumero.getText();
                 while(codigo.length()<7){
                     codigo="0"+codigo;
                 }
                 txtNumero.setText(codigo.toString());
            }
        });
        
        txtSerie.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                if(Gutil.isNotBlank(txtSerie.getText())){
                     int codigo=Integer.parseInt(txtSerie.getText());
                     txtSerie.setText(codigo+"");
                }
            }
            @Override
            public void focusLost(FocusEvent e) {
                 String codigo=txtSerie.getText();
                 while(codigo.length()<4){
                     codigo="0"+codigo;
                 }
                 txtSerie.setText(codigo.toString());
            }
        });
   }
    
    /* capturamos el valor de la celda */
      class MiObjeto{
          boolean esEditable = true;
          String valor = "";
          public MiObjeto(){
          }
          @Override
          public String toString(){
              return valor;
          }
      }
      
      /**
       * Copies the listing row into the header using fixed column positions: 2 document, 3 name,
       * 15 series, 16 number, 17 and 18 seller name and id, 19 contact, 20 gloss, 8 to 12 the five
       * footer amounts, 21 client, 22 address, 23 to 28 combo ids, and 29 and 30 quotation and
       * branch ids. Every column except 23 must be non-null, because toString is called on it.
       */
      private void Editar(int row ,ListTableModel data){
            txtDoccliente.setText(data.getValueAt(row, 2).toString());
            txtNombre.setText(data.getValueAt(row, 3).toString());
            txtSerie.setText(data.getValueAt(row, 15).toString());
            txtNumero.setText(data.getValueAt(row, 16).toString());
            txtContactoAtencion.setText(data.getValueAt(row, 19).toString());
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
            if(data.getValueAt(row, 23)!=null){
               // The delivery time is selected only when the listing has one; otherwise the combo
               // keeps its current selection.
               cboTiempo.setSelectedValue(Integer.valueOf(data.getValueAt(row, 23).toString()));
            }
            
            cboValides.setSelectedValue(Integer.valueOf(data.getValueAt(row, 24).toString()));
            cboMoneda.setSelectedValue(Integer.valueOf(data.getValueAt(row, 25).toString()));
            cboTipventa.setSelectedValue(Integer.valueOf(data.getValueAt(row, 26).toString()));
            Id_estado=data.getValueAt(row, 26).toString();
            cboOperacion.setSelectedValue(Integer.valueOf(data.getValueAt(row, 28).toString()));
            Id_cotizapreventa=Integer.valueOf(data.getValueAt(row, 29).toString());
            Id_sucursalcotizacion=Integer.valueOf(data.getValueAt(row, 30).toString());
            // The detail loads in the background after the header is filled. The address combo is
            // loaded only when that load finishes.
            EditarDetalle();
      }
      
      /**
       * Reads the stored detail lines of the quotation and replaces the grid rows with them. The
       * query runs in doInBackground, and the grid changes happen in done, on the event thread.
       */
      private void EditarDetalle(){
          SwingWorker work=new SwingWorker(){
              private ListTableModel tblDetalle;
            @Override
            protected Object doInBackground() {
                IdC=new IdCotizacion();
                LogCta=new LogCotizacion(format.paramsDatabase());
                // Both ids are parsed as Long before being concatenated, so only numeric text
                // reaches the condition.
                IdC.setCondicion(" where id_cotizapreventa="+Long.valueOf(data_.getValueAt(index_, 29).toString().trim())+" and  id_sucursal="+Long.valueOf(data_.getValueAt(index_, 30).toString().trim())+" order by item asc");
                tblDetalle=LogCta.v_detcotizaprevente(IdC);
                return tblDetalle;
            }
             
            @Override
            protected void done() {
               super.done();
               // Existing rows are cleared first, so the grid holds only the stored lines.
               Gutil.limpiarDatos(tblGridDetalle, ModelCab);
               for (int i=0;i<tblDetalle.getRowCount();i++){
                    // Result columns 0 to 25 map one to one onto grid columns 0 to 25, and result
                    // columns 30 and 31 fill COLUM_IDUNIDADVENTA and COLUM_VALUNIDADVENTA. Result
                    // columns 26 to 29 are not copied, which gives the 28 values the model
                    // expects.
                    ModelCab.addRow(new Object[]{tblDetalle.getValueAt(i, 0),tblDetalle.getValueAt(i, 1),tblDetalle.getValueAt(i, 2)
                    ,tblDetalle.getValueAt(i, 3),tblDetalle.getValueAt(i, 4),tblDetalle.getValueAt(i,5),tblDetalle.getValueAt(i, 6),tblDetalle.getValueAt(i, 7),tblDetalle.getValueAt(i, 8)
                    , tblDetalle.getValueAt(i, 9),tblDetalle.getValueAt(i, 10),tblDetalle.getValueAt(i,11),tblDetalle.getValueAt(i, 12),tblDetalle.getValueAt(i, 13),tblDetalle.getValueAt(i, 14)
                    , tblDetalle.getValueAt(i, 15),tblDetalle.getValueAt(i, 16),tblDetalle.getValueAt(i, 17), tblDetalle.getValueAt(i, 18),tblDetalle.getValueAt(i,19),tblDetalle.getValueAt(i, 20)
                    ,tblDetalle.getValueAt(i, 21),tblDetalle.getValueAt(i, 22),tblDetalle.getValueAt(i, 23), tblDetalle.getValueAt(i, 24),tblDetalle.getValueAt(i,25),tblDetalle.getValueAt(i, 30)
                    ,tblDetalle.getValueAt(i, 31)
                    });
                     
               }
               // Loads the client's addresses now that Id_cliente and Id_direccion are set, so
               // CargarDireccion can preselect the stored address in edit mode.
               CargarDireccion(Id_cliente);
            }
              
          };
          work.execute();
      }
     
      /**
       * Reads the active series configuration for the selected document, in this store and for the
       * fixed series '0001', and proposes the next number. Parameter n decides what follows: 1
       * continues the startup chain with CargarMoneda, while 0 (after the correlatives dialog) and
       * 2 (after Limpiar) only refresh the series and number.
       */
      private void getConfiguracionPlantilla(int n){
          SwingWorker work=new SwingWorker(){
              private ListTableModel tblPlantilla;
              private String Plantilla;
              private String impresora;
              private IdSeries IdSer;
              
            @Override
            protected ListTableModel doInBackground() {
                 IdSer=new IdSeries();
                 LogCom=new LogCommon(format.paramsDatabase());
                 // Single quotes in the combo value are doubled before the value is placed inside
                 // the SQL literal. The store id comes from format.getIdTienda().
                 IdSer.setCondicion("where id_tranzaccion='20' and id_comprobante ='"+String.valueOf(cboComprobante.getSelectedValue()).replace("'", "''")+"' and serie='0001' and id_estado =1 and id_sucursal="+format.getIdTienda()+"");
                 tblPlantilla=LogCom.V_CONFIGSERIES(IdSer);
                 return tblPlantilla;
            }
              
              
            @Override
            protected void done() {
                // Uses the first configuration row: column 1 series, 2 last correlative, 3
                // printer, 4 template. The next number is the correlative plus one, zero-padded to
                // seven digits; for example, correlative '41' gives 42 and '0000042'.
                if(doInBackground().getRowCount()>0){
                    Plantilla=tblPlantilla.getValueAt(0, 4).toString();
                    impresora=tblPlantilla.getValueAt(0, 3).toString();
                    txtSerie.setText(tblPlantilla.getValueAt(0, 1).toString());
                    System.err.println("Plantillas :"+Plantilla);
                    int correl=Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl=correl+1;
                    String codigo= String.valueOf(correl);
                    while(codigo.length()<7){
                         codigo="0"+codigo;
                    }
                    txtNumero.setText(String.valueOf(codigo));
                }
                else{
                    // With no configuration the series is cleared but the number field keeps its
                    // previous text, so ValidateForm stops a save at the series check.
                    txtSerie.setText(null);
                    Plantilla=null;
                    impresora=null;
                } 
                // Only the startup call continues the chain. Refresh calls leave the combos as
                // they are.
                if(n==1)
                    CargarMoneda();
                
             }
          };
          work.execute();
      }
      
      /**
       * Routes key presses from the direct children of the four header panels to Teclas, giving
       * keyboard navigation between fields. Components nested deeper in those panels, and the
       * grid, are not covered.
       */
      private void desplazamientos() {
        Component[] componentes = pnlCliente.getComponents();
        for (int i = 0; i < componentes.length; i++) {
            componentes[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });

        }
        
         Component[] compventa = pnlDatosventa.getComponents();
        for (int i = 0; i < compventa.length; i++) {
            compventa[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

        Component[] compFP = pnlRefPago.getComponents();
        for (int i = 0; i < compFP.length; i++) {
            compFP[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

        Component[] compDP = pnlDocumento.getComponents();
        for (int i = 0; i < compDP.length; i++) {
            compDP[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

    }

    /**
     * Moves focus according to the key and its source. Enter or Down steps forward through text
     * fields, Enter or Right steps forward from the combos, Up steps back through text fields, and
     * Left steps back from the combos. Each source is tested separately, so a key that matches no
     * branch leaves focus where it is.
     */
    private void Teclas(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
           
             if (evt.getSource() == txtDoccliente) {
                cmbDireccion.requestFocus();
            }
            
            if (evt.getSource() == txtContactoAtencion) {
                txtVendedor.requestFocus();
            }
           
            if (evt.getSource() == txtVendedor) {
                txtEstado.requestFocus();
            }
            if (evt.getSource() == txtEstado) {
                txtGlosa.requestFocus();
            }
            if (evt.getSource() == this.txtGlosa) {
                cmbValides.requestFocus();
            }
            if (evt.getSource() == this.cmbComprobante) {
                 txtSerie.requestFocus();
            }
            if (evt.getSource() == this.txtSerie) {
                txtNumero.requestFocus();
            }
            if (evt.getSource() == this.txtNumero) {
                txtContactoAtencion.requestFocus();
            }
        }
        
        
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            if (evt.getSource() == cmbDireccion) {
                txtContactoAtencion.requestFocus();
            }
            if (evt.getSource() == cmbValides) {
               
                cmbFP.requestFocus();
            }
            //*** Forma de pago
            if (evt.getSource() == cmbFP) {
                this.cmbTiempoEntrega.requestFocus();
            }
            //**tiempo entrega
            if (evt.getSource() == cmbTiempoEntrega) {
                if (IsImpituIdProd()) {
                    if (this.ModelCab.getRowCount() == 0) {
                        AddNewLine(1, null);
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, -1, false, false);
                        // Opens the code editor on the new line, so the first keystrokes go into
                        // the product code.
                        tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
                    } else {
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, 0, false, false);
                    }
                }
            }

        }
        
        
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
           
            if (evt.getSource() == txtNombre) {
               txtDoccliente.requestFocus();
            }
            
           if (evt.getSource() == btnAddcliente) {
               txtNombre.requestFocus();
            }
            
            if (evt.getSource() == txtContactoAtencion) {
               cmbDireccion.requestFocus();
            }
            
             if (evt.getSource() == txtVendedor) {
               txtContactoAtencion.requestFocus();
            }
             
            if (evt.getSource() == txtEstado) {
                txtVendedor.requestFocus();
            }
            if (evt.getSource() == txtGlosa) {
               txtEstado.requestFocus();
            }
            
            if (evt.getSource() == tblGridDetalle) {
               cmbTiempoEntrega.requestFocus();
            }
        }
        
                if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            
            if (evt.getSource() == cmbDireccion) {
               txtDoccliente.requestFocus();
            }
            if (evt.getSource() == cmbValides) {
                
                 txtGlosa.requestFocus();
            }
            
            //**tipo de venta
            if (evt.getSource() == cmbFP) {
                cmbValides.requestFocus();
            }
            
            //**tiempo de entrega
            if (evt.getSource() == cmbTiempoEntrega) {
               cmbFP.requestFocus();
            }
        }
        
        
    }

    /**
     * Each loader in this chain sets one combo and calls the next: currency, operation, validity,
     * delivery time, sale type, then exchange rate. The order matters because ListarTipocambio
     * ends with Editar, which needs all those models in place.
     */
    private void CargarMoneda() {
        cboMoneda=LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        CargarOperacion();
        
    }
   
    /**
     * Returns the integer part of the value of the parameter with flag 20, using the last match
     * when several exist and 0 when none do. The value is normalised by replacing '.' with ','
     * before splitting, so '2.00' becomes '2,00' and yields 2. A non-numeric leading part makes
     * Integer.valueOf throw.
     */
    private int OperacionIgvdefault(){        
        List<EParametros> List = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {
            @Override
            public boolean CompareObject(EParametros o) {
                           boolean returnValue = false;
                           returnValue = o.getIdflagconfig()==20;
                           return returnValue;
               }
        });
        String cadena="0";
        for(EParametros o:List){
            cadena=o.getValue().toString().replace('.', ',');
        }
        Object[] line =cadena.split(",");
        return Integer.valueOf(line[0].toString());
   }
    
    private void CargarOperacion() {
        cboOperacion=LTOperacion.TOperacion();
        cmbOperacion.setModel(cboOperacion);
        // ListarTipocambio, reached later in the same chain, selects operation 2 afterwards, so
        // the selection made here does not last past that step.
        cboOperacion.setSelectedValue(OperacionIgvdefault());
        CargarValides();
    }
    
    private void CargarValides() {
        cboValides=LTiempoValides.CboTiempoValides();
        cmbValides.setModel(cboValides);
        CargarTiempo();
    }
    
    private void CargarTiempo() {
        cboTiempo=LTiempoEntrega.CboTiempoEntrega();
        cmbTiempoEntrega.setModel(cboTiempo);
        CargarTipoventa();
    }
    
    private void CargarTipoventa() {
        cboTipventa=LTventa.CboMoneda();
        cmbFP.setModel(cboTipventa);
        ListarTipocambio();
    }
    
    
    /**
     * Reads the cached exchange table from LTcambio.getTCambio. Row 0 gives the id (column 0) and
     * the rate (column 1, formatted and then unformatted for display). An empty table falls back
     * to id 1 and rate 0.00.
     */
    private void ListarTipocambio(){
        tblTipocambio=LTcambio.getTCambio;
        if(tblTipocambio.getRowCount()>0){
            txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
            Id_Tipocambio=Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        }
        else{
            Id_Tipocambio=1;
            txtTipoCambio.setText("0.00");
        }
        // Forces operation 2 over the default set in CargarOperacion. In edit mode, Editar then
        // selects the stored operation from listing column 28, and ListarIgv sets the IGV display
        // for whichever operation ends up selected.
        cboOperacion.setSelectedValue(2);
        if(op==2)
           Editar(index_,data_);
        ListarIgv(1);
     }
    
    /**
     * Listar el valor del impuesto >> IGV
     */
    private void ListarIgv(int op){
        tblIgv= LIgv.getIgv;
        if (Integer.valueOf(cboOperacion.getSelectedValue().toString()) == 1) {
           txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));
           Id_igv=Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        }
        else{
            Id_igv=1;
            txtPorcentigv.setText("0.00");
        }
             
     }

    private void AddTexto(JComboBox cbo){
        System.err.println("*** "+cbo.getSelectedItem());
    }
    
    /**
     * Installs grid key handling and one editor per editable column. The quantity, total and price
     * editors set op_det on focus and on every text change, so the model listener knows which
     * value the user typed and which formula CalcularPrecios must apply.
     */
    private void RendererPrefs() {
        tblGridDetalle.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // After a navigation key the new selected cell is put into editing at once, so the
                // user can type without a double click.
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                     e.consume();
                }
                if ((e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_TAB) && tblGridDetalle.getSelectedColumn() == COLUM_AGREGA) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_CODIGO);
                    e.consume();
                }
            }
            @Override
            public void keyPressed(KeyEvent evt) {
                // Delete asks for confirmation, then removes or marks the selected line through
                // QuitarItem.
                if(evt.getKeyCode()==KeyEvent.VK_DELETE){
                    QuitarItem();
                }
            }
        });

        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {

            if (idx == COLUM_CODIGO) {
                DefaultCellEditor cellCod;

                JTextField txtCod = new JTextField();

                cellCod = new DefaultCellEditor(txtCod);
                // One click starts editing the code and price-list cells. An edit of the
                // price-list cell reaches EditarPrecios through the model listener.
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);

            }
            
             if (idx == COLUM_LP) {
                DefaultCellEditor cellCod;

                JTextField txtCod = new JTextField();

                cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);

            }


            // Quantity editor: focus and text changes set op_det to 1. When the edit is committed,
            // the listener sees COLUM_CANTIDAD with op_det 1 and recalculates every row from
            // quantity and price.
            if (idx == COLUM_CANTIDAD) {
                DefaultCellEditor cellCanti;
                JTextField txtCant = new JTextField();
                cellCanti = new DefaultCellEditor(txtCant);
                cellCanti.setClickCountToStart(1);
    
                txtCant.addFocusListener(
                    new FocusAdapter() { 
                       @Override 
                       public void focusGained( FocusEvent e ) { 
                       op_det=1;
                       } 
                    });

                txtCant.getDocument().addDocumentListener(
                new DocumentListener() {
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
             
             if (idx == COLUM_UND) {
                DefaultCellEditor cellCod;

                JTextField txtCod = new JTextField();

                // A double click in the unit editor opens frmSearchUnimedventa for the row's
                // product. On op == 1, its data list supplies 0 the unit id (written to both unit
                // id columns), 1 the unit name, 2 the sale unit value and 3 the price. The name is
                // also put into the editor, so the commit keeps it.
                txtCod.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent evt) {
                         if (evt.getClickCount() == 2) {
                            ArrayList data=new ArrayList();
                            data.add(tblGridDetalle.getValueAt(tblGridDetalle.getSelectedRow(),COLUM_CODIGO));
                            frmSearchUnimedventa f=new  frmSearchUnimedventa(null,true,data);
                            f.pack();
                            f.setLocationRelativeTo(rootPane);
                            f.setVisible(true);
                            if(f.op==1){
                                int row=tblGridDetalle.getSelectedRow();
                                txtCod.setText(f.data.get(1).toString());
                                ModelCab.setValueAt(f.data.get(0), row, COLUM_IDUNIDADVENTA);
                                ModelCab.setValueAt(f.data.get(0), row, COLUM_UNIDAD);
                                ModelCab.setValueAt(f.data.get(1), row, COLUM_UND);
                                ModelCab.setValueAt(f.data.get(2), row, COLUM_VALUNIDADVENTA);
                                ModelCab.setValueAt(f.data.get(3), row, COLUM_PRECIO);
                            }
                         }
                    }
                });

                cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }

            // Total editor: op_det 3 makes CalcularPrecios derive the quantity from the typed
            // total instead of the other way round.
            if (idx == COLUM_TOTAL) {
                DefaultCellEditor cellValTotal;

                JTextField txtValTotal = new JTextField();
                cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);

                txtValTotal.addFocusListener(
                        new FocusAdapter() {
                        @Override
                        public void focusGained(FocusEvent e) {
                           op_det = 3;
                        }
                });

                txtValTotal.getDocument().addDocumentListener(
                        new DocumentListener() {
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
            
            //*P R E C I O
              if (idx == COLUM_PRECIO) {
                DefaultCellEditor cellValTotal;

                JTextField txtValTotal = new JTextField();
                cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);

                txtValTotal.addFocusListener(
                        new FocusAdapter() {
                        @Override
                        public void focusGained(FocusEvent e) {
                           op_det = 5;
                        }
                });

                txtValTotal.getDocument().addDocumentListener(
                        new DocumentListener() {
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
            //**P r e c i o
            
            if (idx == COLUM_AGREGA) {
                DefaultCellEditor cellAgre;

                JTextField txtAgre = new JTextField();
                cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);

                txtAgre.addFocusListener(
                        new FocusAdapter() {
                            @Override
                            public void focusGained(FocusEvent e) {
                                op_det = 4;
                            }
                        });

                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
            }

        }

    }
    
    
    /**
     * Insert and remove events both set op_det to the editor's mode, and attribute-only CHANGE
     * events are ignored. Together with the focus handlers, this marks whichever editor last
     * received text as the source of the next recalculation.
     */
    private void printIt(DocumentEvent documentEvent,int op) {
             DocumentEvent.EventType type = documentEvent.getType();
             if (!type.equals(DocumentEvent.EventType.CHANGE)) {
                 if (type.equals(DocumentEvent.EventType.INSERT)) {
                     op_det=op;
                 } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                     op_det=op;
                 }
             }
     }
    
    /**
     * Builds a new model on each call with the code/label pairs 01 '-Regular' and 02 'T-Texto'.
     * The Tipo editor's item listener compares against the 'T-Texto' label.
     */
    private ComboBoxModel AddColumTable(){
        ComboBoxModel model=new ComboBoxModel();
        model.Add("01","-Regular");
        model.Add("02","T-Texto");
        return model;
    }
    
    /**
     * Next value for the '#' column. AddNewLine stamps it on each new row and adds one.
     */
    private int item = 1;

    /**
     * Appends one detail row. op 1 adds a blank row for typing a code, with quantity and amounts
     * at zero and the user's price list. Any other op copies a product chosen in
     * frmListadoProductos from dat, and adds nothing when dat is null.
     */
    private void AddNewLine(int op,String[]dat) {
         AddColumTable().setSelectedItem("-Regular");
         if(op==1){
             // Row values in grid order. Index 24 (COLUM_OP) is '1' and index 19 (COLUM_ESTADO) is
             // '1', so QuitarItem removes such a row outright instead of marking it.
             ModelCab.addRow(new Object[]{item,"","","","","0.00", ListUsuario.getLista_precio(),"0.00","0.00","0.00","+","0","0","0.00",
             "0.00","0.00","0.00",false,"0.00","1","","","0.0","0.00","1","","0","0"});
             item += 1;
             tblGridDetalle.setColumnSelectionInterval(COLUM_SELECT, COLUM_SELECT);
             // Selects the new last row so the caller can start editing it.
             final int rowToSelect = tblGridDetalle.getRowCount() - 1;
             tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
         }else{ 
             String precio="0.0";
             if(dat!=null){
                // The user's price list number picks the price in dat: lists 1, 2 and 3 use
                // indexes 10, 11 and 12, and lists 4 and 5 use 22 and 23. Any other number leaves
                // '0.0'. For example, list 2 with dat[11] '15.5' gives a price of 15.5, formatted
                // by FormatMoney.
                switch (Integer.valueOf(ListUsuario.getLista_precio())) {
                   case 1:
                       precio=dat[10];
                     break;
                   case 2:
                       precio=dat[11];
                     break;
                   case 3:
                       precio=dat[12];
                     break;
                   case 4:
                       precio=dat[22];
                     break;
                     case 5:
                       precio=dat[23];
                     break;
                 }
               // dat maps onto the grid as 0 code, 1 description, 6 unit name, 5 unit id (also
               // COLUM_IDUNIDADVENTA), 4 list id, 3 IGV percent, 2 stock-control flag, 9 store
               // cost, 7 unit value (also COLUM_VALUNIDADVENTA) and 8 minimum value. Quantity and
               // amounts start at zero, so the row totals stay zero until a quantity is typed.
               ModelCab.addRow(new Object[]{item,"",dat[0].trim(),dat[1].trim(),dat[6].trim(),"0.0", ListUsuario.getLista_precio(),format.FormatMoney(precio),
                       "0.0","0.0","+",dat[5].trim(),dat[4].trim(),"0.00",dat[3].trim(),"0.00",
               "0.00",Boolean.valueOf(dat[2].trim()),dat[9].trim(),"1",dat[7].trim(),dat[8].trim(),"0.00","0.00","1","",dat[5].trim(),dat[7].trim()});
               item += 1;
               tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
               final int rowToSelect = tblGridDetalle.getRowCount() - 1;
               tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
              }  
         }
    }
    
    /**
     * Registers the listener that turns grid edits into lookups and recalculations. Only UPDATE
     * events are handled, and each branch tests the edited column. The amount branches also
     * require the matching op_det, so writes made by CalcularPrecios itself (for example to
     * COLUM_TOTAL while op_det is 1) do not start a second recalculation.
     */
    private void CalcularTotales_tableChang() {

        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                int column = 0, row = 0;

                if (e.getType() == TableModelEvent.UPDATE) {
                    row = e.getFirstRow();
                    column = e.getColumn();

                    /* CODIGO DEL PRODUCTO */
                    if (column == COLUM_CODIGO) {
                        // The code is read from the selected row, while the emptiness check and
                        // the row passed on come from the event. After a normal cell edit, both
                        // refer to the same row.
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();

                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("") && model.getValueAt(row, COLUM_CODIGO) != null) {
                            if (!codProd.equals("") || codProd != null) {
                                /* ENVIAMOS EL CODIGO DEL PRODUCTO Y LA FILA DEL DETALLE */
                                ListarProductos(codProd, row);
                            }
                        }
                    }

                    
                    // A blank quantity is written back as 0.0, which raises another update that
                    // parses 0.0 and stops. Only a positive quantity recalculates.
                    if (column == COLUM_CANTIDAD && op_det==1) {
                        String val_cantid_string = null;
                        val_cantid_string = model.getValueAt(row, COLUM_CANTIDAD).toString();
                        if (Gutil.isBlank(val_cantid_string)) {
                            model.setValueAt(0.0, row, COLUM_CANTIDAD);
                            val_cantid_string = "0.0";
                        }
                        double val_cant = Double.parseDouble(val_cantid_string);
                        if (val_cant > 0.0 && op_det==1) {
                           CalcularPrecios();
                        }
                    }
                    
                    // A blank total gets the same handling, and a positive typed total
                    // recalculates in mode 3.
                    if (column == COLUM_TOTAL && op_det==3) {
                        String val_total_string = null;
                        val_total_string = model.getValueAt(row,COLUM_TOTAL).toString();
                        if (Gutil.isBlank(val_total_string)) {
                            model.setValueAt(0.0, row, COLUM_TOTAL);
                            val_total_string = "0.0";
                        }
                        
                        double val_total = Double.parseDouble(model.getValueAt(row,COLUM_TOTAL).toString());

                        if (val_total > 0.0) {
                            CalcularPrecios();
                        }
                    }
                    
                    if (column == COLUM_PRECIO && op_det==5) {
                        CalcularPrecios();
                    }
                    
                    
                    // In new mode, committing the '+' cell of a row that has a code adds a new
                    // line once that row's quantity is positive. With a quantity of zero the
                    // selection moves to the quantity column, and without a code it moves to the
                    // code column. If any row lacks a code, nothing is added.
                    if (column == COLUM_AGREGA && op==1) {
                        IsImpituIdProd();
                        if (Gutil.isNotEmpty(model.getValueAt(row,  COLUM_CODIGO).toString())) {
                            if(IsImpituIdProd()) {
                                double val_cant = Double.parseDouble(model.getValueAt(row,COLUM_CANTIDAD).toString());
                                if (val_cant > 0) {
                                    AddNewLine(1,null);
                                } else {
                                    tblGridDetalle.setColumnSelectionInterval(COLUM_CANTIDAD, COLUM_CANTIDAD);
                                }

                            }
                        } else {
                            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                        }

                    }
                    
                    // A change of the price-list cell reloads the price for that list number. A
                    // non-numeric value makes Integer.valueOf throw here.
                    if (column == COLUM_LP) {
                       int lista=Integer.valueOf(model.getValueAt(row,COLUM_LP).toString());
                       EditarPrecios(lista);
                    }
                }
            }
        });
    }
    
    /**
     * Looks up the prices of the selected row's product in its sale unit and writes the price for
     * the given list. Lists 1, 2 and 3 read columns 7, 8 and 9, and lists 4 and 5 read columns 17
     * and 18 of the first result row. Any other list shows a message, selects the quantity cell
     * and leaves the price at 0.00. The price write recalculates only when op_det is 5.
     */
    private void EditarPrecios(int lista){
         SwingWorker work=new SwingWorker(){
            private LogProducto LoProd;
            private ListTableModel TblPre;
            @Override
            protected ListTableModel doInBackground() {
                IdS=new IdSistema();
                LoProd=new LogProducto(format.paramsDatabase());
                int row=tblGridDetalle.getSelectedRow();
                String Cod_prod=ModelCab.getValueAt(row, COLUM_CODIGO).toString();
                String  unidad=ModelCab.getValueAt(row, COLUM_UNIDAD).toString();
                // The unit id is parsed as a Long before concatenation, and quotes in the product
                // code are doubled.
                IdS.setCondicion(" WHERE id_producto  = '" + Cod_prod.replace("'", "''") + "' and id_unidadventa="+Long.valueOf(unidad.trim())+" ");
                TblPre=LoProd.v_precios(IdS);
                return TblPre;
            }
            
            @Override
            protected void done() {
                  if(doInBackground().getRowCount()>0){
                     String precio="0.00";   
                     int row=tblGridDetalle.getSelectedRow();
                       switch (lista) {
                        case 1:
                            precio=TblPre.getValueAt(0,7).toString();
                            break;
                        case 2:
                            precio=TblPre.getValueAt(0, 8).toString();
                            break;
                        case 3:
                            precio=TblPre.getValueAt(0, 9).toString();
                            break;
                            
                        case 4:
                            precio=TblPre.getValueAt(0, 17).toString();
                            break;  
                            
                         case 5:
                            precio=TblPre.getValueAt(0, 18).toString();
                            break; 
                        default:
                       JOptionPane.showMessageDialog(rootPane, "No existe la lista de precios", "Aviso", JOptionPane.ERROR_MESSAGE);
                       tblGridDetalle.changeSelection(row, COLUM_CANTIDAD, false, false);
                       ModelCab.setValueAt("0.00", row, COLUM_PRECIO);
                    }
                    ModelCab.setValueAt(precio, row, COLUM_PRECIO);
                  }
            }
         };
        work.execute();   
    }
    
    /**
     * Looks up a typed code in the background. If the product exists, its description (column 1)
     * and IGV percent (column 8) are written to the event row, and ListarPrecios fills the price
     * and unit; the code C01-TXT keeps the row's current description. If the product is not found,
     * the product list dialog opens so the user can pick one for that row.
     */
    private void ListarProductos(String Condicion, int row) {
        SwingWorker work = new SwingWorker() {
            private LogProducto LogProd;
            private ListTableModel TblProd;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogProd = new LogProducto(format.paramsDatabase());
                 IdS.setCondicion(" WHERE id_producto = '" + Condicion.replace("'", "''") + "'");
                TblProd = LogProd.v_producto_stock(IdS);
                return TblProd;
            }

            @Override
            protected void done() {
                if (TblProd.getRowCount() >= 1) {
                    if (!Condicion.equalsIgnoreCase("C01-TXT")) ModelCab.setValueAt(TblProd.getValueAt(0,1), row, COLUM_PRODUCTO);
                    ModelCab.setValueAt(TblProd.getValueAt(0,8), row, COLUM_PORCENTIGV);
                    ListarPrecios(Condicion, row);
                } else {
                   AgregarDatosLista(row);
                }

            }
        };

        work.execute();

    }
    
    /**
     * Lets the user pick a product for a row whose typed code was not found, then writes its code,
     * description, price, unit, list, unit values, stock flag, cost and IGV percent into that row.
     * Writing the code raises another update on the code column, which sends the model listener
     * back into the product lookup.
     */
    private void AgregarDatosLista(int row){
        frmListadoProductos v = new frmListadoProductos(null, true);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            boolean res = true;
            System.err.println("**"+v.getDatos().length);
            if (v.getDatos() != null) {
                // A null first element means no product was chosen, and the row is left unchanged.
                if (v.getDatos()[0] == null) {
                   res = false;
                }
                System.err.println("///"+res);
                if (res) {
                    System.err.println("Ingresando ");
                    String precio="0.00";
                    // Only lists 1 to 3 are mapped here; any other list keeps the price at 0.00.
                    switch (Integer.valueOf(ListUsuario.getLista_precio())) {
                        case 1:
                            precio=v.getDatos()[10];
                          break;
                        case 2:
                            precio=v.getDatos()[11];
                          break;
                        case 3:
                            precio=v.getDatos()[12];
                          break;

                      }

                    ModelCab.setValueAt(v.getDatos()[0].trim(), row, COLUM_CODIGO);
                    ModelCab.setValueAt(v.getDatos()[1].trim(), row, COLUM_PRODUCTO);
                    ModelCab.setValueAt(format.FormatMoney(precio), row, COLUM_PRECIO);
                    ModelCab.setValueAt(v.getDatos()[5].trim(), row, COLUM_UNIDAD);
                    ModelCab.setValueAt(v.getDatos()[4].trim(), row, COLUM_LISTA);
                    ModelCab.setValueAt(v.getDatos()[7].trim(), row, COLUM_VALUNIDAD);
                    ModelCab.setValueAt(v.getDatos()[8].trim(), row, COLUM_VALMIN);
                    ModelCab.setValueAt(Boolean.valueOf(v.getDatos()[2].trim()), row, COLUM_CONTROLA_STOCK);
                    ModelCab.setValueAt(v.getDatos()[9].trim(), row, COLUM_COSTOALMACEN);
                    ModelCab.setValueAt(v.getDatos()[3].trim(), row, COLUM_PORCENTIGV);
                    
                   // The selection moves to the code cell of the last row, which is not
                   // necessarily the row just filled.
                   tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                   final int rowToSelect = tblGridDetalle.getRowCount() - 1;
                   tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);

                   ModelCab.setValueAt(v.getDatos()[5].trim(), row, COLUM_IDUNIDADVENTA);
                    
              } 
            }
    }
    
    /**
     * Fills price and unit data for a found product from the first row of its price table: unit
     * name from column 2, unit id from 1, list id from 0, unit value from 3, minimum value from 12
     * and store cost from 6. The price comes from column 7, 8 or 9 for the user's list 1, 2 or 3,
     * and is 0.00 for any other list. With no price row, the price becomes 0.0.
     */
    private void ListarPrecios(String Condicion, int row) {
        SwingWorker work = new SwingWorker() {
            private LogProducto LoProd;
            private ListTableModel TblPre;
            private IdSistema IdS;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LoProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE id_producto  = '" + Condicion.replace("'", "''") + "'");
                TblPre = LoProd.v_precios(IdS);
                return TblPre;
            }

            @Override
            protected void done() {
                if (TblPre.getRowCount() >= 1) {
                    String precio="0.00";
                    switch (Integer.valueOf(ListUsuario.getLista_precio())) {
                        case 1:
                            precio=TblPre.getValueAt(0,7).toString();
                            break;
                        case 2:
                            precio=TblPre.getValueAt(0, 8).toString();
                            break;
                        case 3:
                            precio=TblPre.getValueAt(0, 9).toString();
                            break;
                    }
                    ModelCab.setValueAt(precio, row, COLUM_PRECIO);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 2).toString(), row, COLUM_UND);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 1).toString(), row, COLUM_UNIDAD);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 0).toString(), row, COLUM_LISTA);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 3).toString(), row, COLUM_VALUNIDAD);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 12).toString(), row, COLUM_VALMIN);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 6).toString(), row, COLUM_COSTOALMACEN);
                    ModelCab.setValueAt(precio, row, COLUM_PRECIO);
                } else {
                    ModelCab.setValueAt("0.0", row, COLUM_PRECIO);
                }
            }
        };

        work.execute();
    }

    /*FORMATEAMOS LAS COLUMNAS DE LA GRILLA*/
    private void Cabacera() {
        // Creates the detail model with its 28 columns in COLUM_* order and sets the preferred
        // widths. It then hands the internal calculation and id columns to
        // Gutil.setOcultarColumnasJTable; they stay in the model for pricing and saving.
        ModelCab = new ModelClass();
        ModelCab.addColumn("#");
        ModelCab.addColumn("Tipo");
        ModelCab.addColumn("Número de artículo");
        ModelCab.addColumn("Descripción del artículo");
        ModelCab.addColumn("U.Media");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("L.P");
        ModelCab.addColumn("Precio unitario");
        ModelCab.addColumn("%de descuento");
        ModelCab.addColumn("Total");
        ModelCab.addColumn("+");
        ModelCab.addColumn("id_unidad");
        ModelCab.addColumn("id_lista");
        ModelCab.addColumn("Subtotal");
        ModelCab.addColumn("porcentigv");
        ModelCab.addColumn("impbruto");
        ModelCab.addColumn("cantidad_edita");
        ModelCab.addColumn("ctral_stock");
        ModelCab.addColumn("costo_alm");
        ModelCab.addColumn("estado");
        ModelCab.addColumn("valunidad");
        ModelCab.addColumn("valmin");
        ModelCab.addColumn("imp.igv");
        ModelCab.addColumn("imp.dscto");
        ModelCab.addColumn("Op");
        ModelCab.addColumn("id_old");
        ModelCab.addColumn("id_unidadventa");
        ModelCab.addColumn("valunidad_venta");
        ModelCab.setEditable(1);
        tblGridDetalle.setModel(ModelCab);
        
        
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(25);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TIPO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(120);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(260);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setPreferredWidth(120);
        tblGridDetalle.getColumnModel().getColumn(COLUM_LP).setPreferredWidth(50);
        tblGridDetalle.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(90);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(100);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(100);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);
   
        // The default renderer receives the index of COLUM_ESTADO, the column that QuitarItem sets
        // to '3' for stored lines the user removes.
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_ESTADO));
        Gutil.setOcultarColumnasJTable(tblGridDetalle,new int[]{COLUM_LISTA,COLUM_CONTROLA_STOCK,COLUM_VALUNIDAD,COLUM_VALMIN,COLUM_COSTOALMACEN,COLUM_IMPBRUTO,COLUM_SUBTOTAL,COLUM_CANTIDAD_EDITA,COLUM_IMPIGV,
       COLUM_OP,COLUM_IDOLD,COLUM_PORCENTIGV});
    }
    
    /**
     * Applies the grid look: header renderer, white cells, light blue selection with black text,
     * light grey grid lines and a grey border around the scroll pane.
     */
    void MetroTableUI() {
          //  T A B L A S  - J Table - Formato UI
        tblGridDetalle.setAutoCreateColumnsFromModel(true);
        tblGridDetalle.setAutoscrolls(true);
        tblGridDetalle.setVisible(true);
        JTableHeader jtableHeader = tblGridDetalle.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGridDetalle.setTableHeader(jtableHeader);

        //  Formato de las celdas.
        tblGridDetalle.setBackground(new java.awt.Color(255, 255, 255));
        tblGridDetalle.setSelectionBackground(new java.awt.Color(231, 247, 252));
        tblGridDetalle.setSelectionForeground(new java.awt.Color(0, 0, 0));
        tblGridDetalle.setGridColor(new java.awt.Color(221, 221, 221));
     
        jScrollPaneDet.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));

    }
    
    /**
     * Returns true when no row has an empty product code, including for an empty grid. The
     * add-line and grid-entry paths use it, so a new line is added only after every existing line
     * has a code.
     */
    private boolean IsImpituIdProd(){
         boolean res=true;
         for (int i=0; i<ModelCab.getRowCount();i++) {
              if(ModelCab.getValueAt(i,COLUM_CODIGO).toString().equals("")) {
                 System.out.println("codigosss . "+ModelCab.getValueAt(i,COLUM_CODIGO));
                 res=false;
                 break;
              }
          }
         return res;
     }
    
    /**
     * Recomputes every row, not only the edited one, using op_det to pick the formula, then
     * refreshes the footer. Blank quantity, price, discount or total cells are first written back
     * as 0.0. Modes 1 (quantity) and 5 (price) derive gross amount, discount, total, subtotal and
     * IGV from quantity and price. Mode 3 (total) first derives the quantity from the typed total.
     * Any other mode changes no row and only re-sums the totals.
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
                cantidadString = "0.0";
            }
            if (PrecioString.length() == 0) {
                ModelCab.setValueAt(0.0, i, COLUM_PRECIO);
                PrecioString = "0.0";
            }

            if(porcenDscto.length()==0){
                ModelCab.setValueAt(0.0, i, COLUM_DSCTO);
                porcenDscto="0.0";
            }
            ValueTotal = ModelCab.getValueAt(i, COLUM_TOTAL).toString();
            if(ValueTotal.length()==0){
                ModelCab.setValueAt(0.0, i, COLUM_TOTAL);
                ValueTotal="0.0";
            }
            
            
            Gdn=new Gdinero();
            // Operation 3 forces each row's IGV percent to 0, and operation 5 copies the header
            // IGV rate into it. Other operations keep the percent stored on the row.
            int idOperacion = Integer.valueOf(cboOperacion.getSelectedValue().toString());
            // cuando se pone una cantidad
            if(op_det==1){ 
                if(idOperacion==3)
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                if(idOperacion==5)
                     ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                 
                // Gdn is loaded in a fixed order: IGV percent, quantity and price before the gross
                // amount is read, then the discount percent before discount and total are read.
                // The total is fed back as valtotal before subtotal and IGV are read.
                Gdn.setPorcent_igv(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString()));
                Gdn.setCantida(Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString()));
                Gdn.setPrecio(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PRECIO).toString()));

                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);// importe Bruto
                
                //**  SI HAY DESCUENTO                
                Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
                ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);// importe descuento
                ModelCab.setValueAt(Gdn.getResTotal(), i, COLUM_TOTAL);// importe total
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);//subtotal
                ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
            }
            
            if(op_det==5){
                System.err.println("Canculando totales desde precios");
                if(idOperacion==3)
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                if(idOperacion==5)
                     ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                 
                Gdn.setPorcent_igv(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString()));
                Gdn.setCantida(Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString()));
                Gdn.setPrecio(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PRECIO).toString()));

                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);// importe Bruto
                
                //**  SI HAY DESCUENTO                
                Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
                ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);// importe descuento
                ModelCab.setValueAt(Gdn.getResTotal(), i, COLUM_TOTAL);// importe total
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);//subtotal
                ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
            }
            
            // cuando se pone un TOTAL
            if(op_det==3){
                
                if(idOperacion==3)
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                if(idOperacion==5)
                     ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                
                Gdn.setPrecio(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PRECIO).toString()));
                Gdn.setPorcent_igv(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString()));

                // The typed total is unformatted and set as valtotal, and resValcantidad gives the
                // quantity. That quantity is written back and then used for gross, discount,
                // subtotal and IGV; COLUM_TOTAL itself is not rewritten in this mode.
                Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString())));
                ModelCab.setValueAt(Gdn.resValcantidad(),i, COLUM_CANTIDAD);
                //**** Cantidad
                Gdn.setCantida(Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString()));

                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);// importe Bruto
                
                //SI HAY DESCUENTO
                Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
                ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);// importe descuento
                ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);//subtotal
                ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);

                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
            }

        }
        // The footer totals are refreshed even when no row changed.
        calcularTotales();
    }
    
    /**
     * Sums subtotal, IGV, total, gross and discount over every row whose code is non-null,
     * stripping display formatting before parsing. Each sum is rounded to two decimals with
     * Gdinero.redondear and shown formatted. Example: row totals '100.10' and '50.25' give 150.35
     * in txtTotal. Grabar later reads these footer fields, not the rows, for the header amounts.
     */
    private void calcularTotales() {

        double valor_subtotal = 0.0,
                val_igv = 0.0,
                val_total = 0.0,
                val_bruto = 0.0,
                val_dcsto = 0.0;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (ModelCab.getValueAt(i,COLUM_CODIGO) != null) {
                valor_subtotal += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i,COLUM_SUBTOTAL).toString()));
                val_igv += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPIGV).toString()));
                val_total += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i,COLUM_TOTAL).toString()));
                val_bruto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i,COLUM_IMPBRUTO).toString()));
                val_dcsto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i,COLUM_IMPDSCTO).toString()));
            }
        }

        Gdn = new Gdinero();

        this.txtSubTotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(valor_subtotal, 2))));
        this.txtvaligv.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_igv, 2))));
        this.txtTotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
        this.txtImporteBruto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_bruto, 2))));
        this.txtTotdscto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_dcsto, 2))));
    }
    
    /**
     * Opens the person form to register a new client. The form's result is not read here, so the
     * client is then looked up by document as usual.
     */
    private void Nuevo(){
        frmNewPersona v=new frmNewPersona(null,true,true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }
    
    /**
     * Looks up a client by document number in the background. A match fills the name (column 1),
     * the document (column 3) and Id_cliente (column 0), then loads the client's addresses. With
     * no match, the client picker opens.
     */
    private void cargarCliente(String condicion){
        SwingWorker work=new SwingWorker(){
            
            @Override
            protected ListTableModel doInBackground() {
                IdS=new IdSistema();
                IdS.setCondicion(" where doc_persona='"+condicion.replace("'", "''")+"'");
                LogCli=new LogCliente(format.paramsDatabase());
                tblCli=LogCli.V_CLIENTE(IdS);
                return tblCli;
            }
              
              @Override
              protected void done() {
                  if(doInBackground().getRowCount()>0){
                      txtNombre.setText(tblCli.getValueAt(0, 1).toString());
                      txtDoccliente.setText(tblCli.getValueAt(0, 3).toString());
                      Id_cliente=tblCli.getValueAt(0, 0).toString();
                      IdS=null;
                      LogCli=null;
                      CargarDireccion(tblCli.getValueAt(0, 0).toString());
                      
                  }else{
                        SeleccionarCliente();
                  }
                  
              }
          };
         work.execute();
        
  }
   
    /**
     * Loads the client's addresses into the address combo when the query completes. In edit mode
     * it then selects the stored Id_direccion, which must be numeric text. An exception from the
     * model load is logged, and the combo keeps its previous model.
     */
    private void CargarDireccion(String condicion) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCli = new LogCliente(format.paramsDatabase());
                IdS.setCondicion("where id_persona='" + String.valueOf(condicion).replace("'", "''") + "'");
                tblDireccion = LogCli.V_DIRECCION(IdS);
                return tblDireccion;
            }

            @Override
            protected void done() {
                try {
                    cboDireccion = new ComboBoxDataModel();
                    cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                    cmbDireccion.setModel(cboDireccion);
                    if(op==2)
                       cboDireccion.setSelectedValue(Long.valueOf(Id_direccion));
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
     * Opens the modal client picker. When it closes, its document, name and id are copied into the
     * form and that client's addresses are loaded.
     */
    private void SeleccionarCliente(){
       frmListarClientes f=new frmListarClientes(null,true);
       f.pack();
       f.setLocationRelativeTo(this);
       f.setVisible(true);
       txtDoccliente.setText(f.doc_cliente);
       txtNombre.setText(f.cliente);
       Id_cliente=f.Id_Cliente;
       CargarDireccion(f.Id_Cliente);
    }
    
   
    private void VendedorDefault(final String idpersona){
     SwingWorker worker=new SwingWorker(){
                    private ListTableModel tblPers;
                    private IdPersona IdPer;
                    private LogPersona LogPer;
                    private ListTableModel tblPer;
                    @Override
                    protected ListTableModel doInBackground() {
                          IdPer=new IdPersona();
                          IdPer.setCondicion(" where id_persona='"+String.valueOf(idpersona).replace("'", "''")+"' order by id_persona");
                          LogPer=new LogPersona(format.paramsDatabase());
                          tblPer=LogPer.v_persona(IdPer);
                          return tblPer;
                    }

                       @Override
                       protected void done() {
                           if(doInBackground().getRowCount()>0){
                              id_vendedor=tblPer.getValueAt(0, 0).toString();
                              txtVendedor.setText(tblPer.getValueAt(0, 2).toString());
                           }
                           if(op==2)
                             Editar(index_,data_);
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
     * Opens the modal seller list and copies the chosen id and name into the form.
     */
    private void SeccionarVendedor(){
      frmListadoVendedores v=new frmListadoVendedores(null,true);
      v.pack();
      v.setLocationRelativeTo(this);
      v.setVisible(true);
      id_vendedor=v.idcopersonal;
      txtIdVendedor.setText(id_vendedor);
      txtVendedor.setText(v.nom_personal);
    }
    
    /**
     * Checks a typed seller id in the background. If the person exists, the id is kept and the
     * name (column 2) is shown; otherwise the seller list opens.
     */
    private void ListarVendedor(final String idpersona){
        SwingWorker worker=new SwingWorker(){
            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;
            @Override
            protected ListTableModel doInBackground() {
                  IdPer=new IdPersona();
                  IdPer.setCondicion(" where id_persona='"+idpersona.replace("'", "''")+"' order by id_persona");
                  LogPer=new LogPersona(format.paramsDatabase());
                  tblPer=LogPer.v_persona(IdPer);
                  return tblPer;
            }

               @Override
               protected void done() {
                   if(doInBackground().getRowCount()>0){
                      id_vendedor=idpersona;
                      txtIdVendedor.setText(id_vendedor);
                      txtVendedor.setText(tblPer.getValueAt(0, 2).toString());
                   }else{
                      SeccionarVendedor();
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
       * Checks, in order, the client document, client id, validity, payment form, delivery time,
       * currency, series and number. The first failure shows its message, focuses that field and
       * returns false. The address, date and detail lines are not checked here.
       */
      private boolean ValidateForm(){
          boolean res=true;
          if(! Gutil.isNotBlank(txtDoccliente.getText())){
          res=false;
          JOptionPane.showMessageDialog(rootPane, "Ingrese datos del cliente", "Aviso", JOptionPane.ERROR_MESSAGE);
          txtDoccliente.requestFocus();
           }else if(! Gutil.isNotBlank(Id_cliente)){
            res=false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese datos del cliente", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtDoccliente.requestFocus();
          }else if(! Gutil.ValidarCombo(cmbValides)){ 
            res=false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el tiempo de validez", "Aviso", JOptionPane.ERROR_MESSAGE);
            cmbValides.requestFocus();
          }else if(! Gutil.ValidarCombo(cmbFP)){
            res=false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione la forma de pago", "Aviso", JOptionPane.ERROR_MESSAGE);
            cmbFP.requestFocus();
          }else if(! Gutil.ValidarCombo(cmbTiempoEntrega)){
            res=false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el tiempo de entrega", "Aviso", JOptionPane.ERROR_MESSAGE);
            cmbTiempoEntrega.requestFocus();
          }else if(! Gutil.ValidarCombo(cmbMoneda)){
            res=false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione la moneda", "Aviso", JOptionPane.ERROR_MESSAGE);
            cmbMoneda.requestFocus();
          }  
          else if(! Gutil.isNotBlank(txtSerie.getText())){
            res=false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el numero de serie", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtSerie.requestFocus();
          }else if(! Gutil.isNotBlank(txtNumero.getText())){
            res=false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el numero de documento", "Aviso", JOptionPane.ERROR_MESSAGE);
            txtNumero.requestFocus();
          }
          return res;
      }
      
      /**
       * Builds the IdCotizacion from form state and saves it synchronously on the event thread.
       * New quotations (op 1) use the current store as the branch, and edited ones keep their
       * stored branch. The date and valid-until date both come from the date chooser, and the
       * header amounts come from the footer fields with formatting stripped. A result whose first
       * element is 'Ok' shows success and clears the form; any other result array is shown as the
       * error message.
       */
      private void Grabar(){
          IdC=new IdCotizacion();
          LogCta= new LogCotizacion(format.paramsDatabase());
          IdC.setOp(op);
          if(op==1)
              IdC.setId_sucursal(Integer.valueOf(format.getIdTienda()));
          else
              IdC.setId_sucursal(Id_sucursalcotizacion);
          
          IdC.setId_cotizapreventa(Id_cotizapreventa);        
          IdC.setId_cotizacion(Id_cotizacion);
          IdC.setId_sucursalcotizacion(Id_sucursalcotizacion);        
          IdC.setSerie(txtSerie.getText());
          IdC.setNumero(txtNumero.getText());
          IdC.setId_comprobante(Integer.valueOf(cboComprobante.getSelectedValue().toString()));
          IdC.setFecha(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
          IdC.setFecvalido_hasta(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
          IdC.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(txtImporteBruto.getText())));
          IdC.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(txtTotdscto.getText())));
          IdC.setValor_venta(new BigDecimal(format.QuitarFormatNumer(txtSubTotal.getText())));//**importe sin igv
          IdC.setImp_igv(new BigDecimal(format.QuitarFormatNumer(txtvaligv.getText())));
          IdC.setImp_total(new BigDecimal(format.QuitarFormatNumer(txtTotal.getText())));
          
          IdC.setCotizacion(true); 
          IdC.setPreventa(false);
          IdC.setId_estado(1);
          // An address must be selected. Only CargarDireccion creates cboDireccion, and its
          // selected value is parsed as a Long.
          IdC.setId_direccion(Long.valueOf(cboDireccion.getSelectedValue().toString()));
          IdC.setId_cliente(Id_cliente);
          IdC.setId_usuario(frmLogin.Id_Usuario);
          IdC.setId_tipoventa(Integer.valueOf(cboTipventa.getSelectedValue().toString()));
          IdC.setId_valides(Integer.valueOf(cboValides.getSelectedValue().toString()));
          IdC.setId_tiempo(Integer.valueOf(cboTiempo.getSelectedValue().toString()));
          IdC.setGlosa(txtGlosa.getText());
          IdC.setId_igv(Id_igv);
          IdC.setId_tipocambio(Id_Tipocambio);
          IdC.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
          IdC.setRedondeo(new BigDecimal("0.00"));
          IdC.setId_tranzaccion("20");
          IdC.setId_operacion(Integer.valueOf(cboOperacion.getSelectedValue().toString()));
          // The live grid model is passed, including rows that QuitarItem marked with estado 3,
          // together with the shared composition and measures models.
          IdC.setModelo(ModelCab);
          IdC.setId_vendedor(txtIdVendedor.getText());
          IdC.setAtencion_para(txtContactoAtencion.getText());
          IdC.setModelMateriales(ModelComposicion);
          IdC.setModelMedidas(ModelMedidas);
          Object[] obj=LogCta.GrabarCotizacion(IdC);
          if(obj[0].equals("Ok")){
              JOptionPane.showMessageDialog(rootPane, "Operacion efectuado con exito" );
              Limpiar();
          }else{
              JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
          }
      }
     
      /**
       * Stops the active cell editor so the typed value is committed to the model before rows are
       * read or removed. With no rows or no active edit, it does nothing.
       */
      private void QuitarEdicion(){
         if(tblGridDetalle.getRowCount()>0){
          if(tblGridDetalle.isEditing()){
              TableCellEditor cellEditor = tblGridDetalle.getCellEditor(tblGridDetalle.getEditingRow(),tblGridDetalle.getEditingColumn());
              cellEditor.stopCellEditing();
             }
          }
      }
      
      /**
       * Removes rows that have an empty product code and a quantity of zero or less; any such row
       * also makes IsImpituIdProd return false, so the inner test holds for it. Indexes are
       * collected first and removed from the highest down, so earlier indexes stay valid. Example:
       * blank rows at 2 and 4 are removed as 4, then 2.
       */
      private void QuitarItemT(){
        if (tblGridDetalle.getRowCount()>0) {
            ArrayList dat=new ArrayList();
             for (int i = 0; i < ModelCab.getRowCount(); i++) {
                 if(!Gutil.isNotEmpty(ModelCab.getValueAt(i, COLUM_CODIGO).toString())){
                    if(!IsImpituIdProd()){
                       double val_cant = Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString());
                       if(val_cant <=0){
                          dat.add(i);
                       }
                   }
                 }
             }
             for (int j =dat.size()-1; j >= 0; j--) {
                 ((ModelClass) tblGridDetalle.getModel()).removeRow(Integer.valueOf(dat.get(j).toString()));   
             }
        }
      }
      
      /**
       * Commits the edit, drops blank lines and validates, then asks for confirmation.
       * showConfirmDialog returns 0 for Yes, and only then does Grabar run.
       */
      private void OpGrabar() {
          QuitarEdicion();
          QuitarItemT();
          if(ValidateForm()){
            int op_g = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea de generar "
                     + " el movimiento de almacen?\n confirmación requerida");
            if (op_g == 0)
                Grabar();
          }
      }
      
      /**
       * Resets the form for a new quotation. It clears header and footer fields, ids, addresses
       * and detail rows, and returns to op 1 so the next save inserts. It also creates a new
       * composition model and re-reads the series and number without reloading the combos (n = 2).
       */
      private void Limpiar(){
          Gutil.limpiartxt(pnlCliente);
          Gutil.limpiartxt(pnlDatosventa);
          Gutil.limpiartxt(pnlDocumento);
          Gutil.limpiartxtPrc(pnlTotales);
          Id_cliente=null;
          Id_direccion=null;
          cmbDireccion.removeAllItems();
          Gutil.limpiarDatos(tblGridDetalle, ModelCab);
          op=1;
          txtDoccliente.requestFocus();
          Composicion();
          getConfiguracionPlantilla(2);
      }
      
       /**
        * Asks for confirmation, then handles the selected line by its COLUM_OP value. A value of 1
        * removes the row; a value of 2 keeps the row in the model with estado '3', so Grabar still
        * sends it. Totals are then recalculated in whichever op_det mode is current.
        */
       private void QuitarItem() {
           QuitarEdicion();
           int res=JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
            if (res != JOptionPane.YES_OPTION) {   
                return;
            }
            
           if (tblGridDetalle.getRowCount() > 0) {
              int selectedRow = tblGridDetalle.getSelectedRow();
              if (selectedRow > -1) {
                // Lines loaded by EditarDetalle take their COLUM_OP value from the stored detail,
                // while lines added by AddNewLine carry 1.
                int op_del=Integer.valueOf(ModelCab.getValueAt(selectedRow,COLUM_OP).toString());
                if(op_del==1)
                    ModelCab.removeRow(selectedRow); 
                else if(op_del==2)
                    tblGridDetalle.setValueAt("3",tblGridDetalle.getSelectedRow(), COLUM_ESTADO);
              } 
           }
           CalcularPrecios();
           ModelCab.fireTableDataChanged(); 
       }
       
    /**
     * Designer-built layout: absolute bounds inside the header and footer panels, border layouts
     * elsewhere. The listeners wired here delegate to the handler methods below. The combo items
     * set here are placeholders that the loaders replace with real models.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPopupMenu1 = new javax.swing.JPopupMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jPanel3 = new javax.swing.JPanel();
        pnlDetalle = new javax.swing.JPanel();
        jToolBar2 = new javax.swing.JToolBar();
        btnAgregar = new javax.swing.JButton();
        jLabel15 = new javax.swing.JLabel();
        btnQuitar = new javax.swing.JButton();
        jLabel16 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        chkPendiente = new javax.swing.JCheckBox();
        jScrollPaneDet = new javax.swing.JScrollPane();
        pnlTotales = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        txtTotdscto = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        jLabel22 = new javax.swing.JLabel();
        txtSubTotal = new javax.swing.JTextField();
        jLabel23 = new javax.swing.JLabel();
        txtTotal = new javax.swing.JTextField();
        txtvaligv = new javax.swing.JTextField();
        txtImporteBruto = new javax.swing.JTextField();
        jTextField1 = new javax.swing.JTextField();
        jLabel21 = new javax.swing.JLabel();
        pnlDatos = new javax.swing.JPanel();
        lblDocumento = new javax.swing.JLabel();
        lblTienda = new javax.swing.JLabel();
        pnlDocumento = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        txtSerie = new Components.TextBox.JTextBoxfocus();
        txtNumero = new Components.TextBox.JTextBoxfocus();
        jLabel9 = new javax.swing.JLabel();
        cmbComprobante = new javax.swing.JComboBox<>();
        txtFecha = new com.toedter.calendar.JDateChooser();
        pnlCliente = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtDoccliente = new Components.TextBox.JTextBoxfocus();
        txtNombre = new Components.TextBox.JTextBoxfocus();
        jLabel4 = new javax.swing.JLabel();
        cmbDireccion = new javax.swing.JComboBox<>();
        btnAddcliente = new javax.swing.JButton();
        pnlDatosventa = new javax.swing.JPanel();
        jLabel37 = new javax.swing.JLabel();
        txtContactoAtencion = new Components.TextBox.JTextBoxfocus();
        jLabel6 = new javax.swing.JLabel();
        txtVendedor = new Components.TextBox.JTextBoxfocus();
        jLabel39 = new javax.swing.JLabel();
        txtGlosa = new Components.TextBox.JTextBoxfocus();
        txtEstado = new Components.TextBox.JTextBoxfocus();
        jLabel14 = new javax.swing.JLabel();
        txtIdVendedor = new javax.swing.JTextField();
        pnlRefPago = new javax.swing.JPanel();
        cmbTiempoEntrega = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        jLabel38 = new javax.swing.JLabel();
        cmbFP = new javax.swing.JComboBox<>();
        jLabel13 = new javax.swing.JLabel();
        cmbValides = new javax.swing.JComboBox<>();
        pnlReferencia = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<>();
        jLabel11 = new javax.swing.JLabel();
        txtTipoCambio = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        txtNomTienda = new Components.TextBox.JTextBoxfocus();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        cmbOperacion = new javax.swing.JComboBox<>();
        txtPorcentigv = new javax.swing.JTextField();
        jLabel20 = new javax.swing.JLabel();
        pnlBotones = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnAceptar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        // The grid's popup menu holds one Editar item, which edits the selected line's
        // description.
        jMenuItem1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/edit.png"))); // NOI18N
        jMenuItem1.setText("Editar");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem1);

        // Closing the window disposes the dialog, while Salir and Escape only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(1024, 600));
        getContentPane().setLayout(new java.awt.BorderLayout());

        jPanel3.setPreferredSize(new java.awt.Dimension(0, 500));
        jPanel3.setLayout(new java.awt.BorderLayout());

        pnlDetalle.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlDetalle.setLayout(new java.awt.BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setPreferredSize(new java.awt.Dimension(100, 28));

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/folder_new.gif"))); // NOI18N
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAgregar.setLabel("Agregar   ");
        btnAgregar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnAgregar);

        jLabel15.setText("   |   ");
        jToolBar2.add(jLabel15);

        btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gem_remove.png"))); // NOI18N
        btnQuitar.setText("Quitar ");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnQuitar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnQuitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnQuitar);

        jLabel16.setText("   |   ");
        jToolBar2.add(jLabel16);

        jButton1.setText("Areas");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar2.add(jButton1);

        jButton2.setText("jButton2");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar2.add(jButton2);

        chkPendiente.setText("Despacho pendiente");
        chkPendiente.setFocusable(false);
        chkPendiente.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar2.add(chkPendiente);

        pnlDetalle.add(jToolBar2, java.awt.BorderLayout.PAGE_START);
        pnlDetalle.add(jScrollPaneDet, java.awt.BorderLayout.CENTER);

        jPanel3.add(pnlDetalle, java.awt.BorderLayout.CENTER);

        pnlTotales.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlTotales.setPreferredSize(new java.awt.Dimension(0, 60));
        // Null layout: each footer component is placed by the setBounds call that follows it.
        pnlTotales.setLayout(null);

        jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel17.setText("Importe descuento");
        pnlTotales.add(jLabel17);
        jLabel17.setBounds(580, 0, 100, 20);

        txtTotdscto.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtTotdscto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotdscto.setText("0.00");
        pnlTotales.add(txtTotdscto);
        txtTotdscto.setBounds(580, 20, 100, 27);

        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel18.setText("Importe Total");
        pnlTotales.add(jLabel18);
        jLabel18.setBounds(910, 0, 100, 20);

        jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel19.setText("Importe I.G.V ");
        pnlTotales.add(jLabel19);
        jLabel19.setBounds(800, 0, 100, 20);

        jLabel22.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel22.setText("Importe bruto");
        pnlTotales.add(jLabel22);
        jLabel22.setBounds(470, 0, 100, 20);

        txtSubTotal.setEditable(false);
        txtSubTotal.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtSubTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtSubTotal.setText("0.00");
        pnlTotales.add(txtSubTotal);
        txtSubTotal.setBounds(690, 20, 100, 27);

        jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel23.setText("Sub Total : ");
        pnlTotales.add(jLabel23);
        jLabel23.setBounds(690, 0, 100, 20);

        txtTotal.setEditable(false);
        txtTotal.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotal.setText("0.00");
        pnlTotales.add(txtTotal);
        txtTotal.setBounds(910, 20, 100, 27);

        txtvaligv.setEditable(false);
        txtvaligv.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtvaligv.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtvaligv.setText("0.00");
        pnlTotales.add(txtvaligv);
        txtvaligv.setBounds(800, 20, 100, 27);

        txtImporteBruto.setEditable(false);
        txtImporteBruto.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtImporteBruto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImporteBruto.setText("0.00");
        pnlTotales.add(txtImporteBruto);
        txtImporteBruto.setBounds(470, 20, 100, 27);
        pnlTotales.add(jTextField1);
        jTextField1.setBounds(100, 10, 350, 40);

        jLabel21.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel21.setText("Observaciones ");
        pnlTotales.add(jLabel21);
        jLabel21.setBounds(0, 10, 90, 20);

        jPanel3.add(pnlTotales, java.awt.BorderLayout.PAGE_END);

        pnlDatos.setPreferredSize(new java.awt.Dimension(100, 190));
        pnlDatos.setLayout(null);

        lblDocumento.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        lblDocumento.setForeground(new java.awt.Color(204, 0, 0));
        pnlDatos.add(lblDocumento);
        lblDocumento.setBounds(220, 70, 10, 26);

        lblTienda.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        lblTienda.setForeground(java.awt.Color.red);
        pnlDatos.add(lblTienda);
        lblTienda.setBounds(940, 62, 10, 26);

        pnlDocumento.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlDocumento.setLayout(null);

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Fecha :");
        jLabel5.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlDocumento.add(jLabel5);
        jLabel5.setBounds(3, 49, 75, 22);

        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText("-");
        pnlDocumento.add(jLabel7);
        jLabel7.setBounds(130, 26, 10, 22);

        jLabel12.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Serie N° :");
        jLabel12.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlDocumento.add(jLabel12);
        jLabel12.setBounds(3, 26, 75, 22);

        // Key filters limit the series to four digits and the number to seven. Padding is handled
        // by the focus listeners in FortmatosJtextField.
        txtSerie.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSerieKeyTyped(evt);
            }
        });
        pnlDocumento.add(txtSerie);
        txtSerie.setBounds(80, 26, 50, 22);

        txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNumeroKeyTyped(evt);
            }
        });
        pnlDocumento.add(txtNumero);
        txtNumero.setBounds(140, 26, 80, 22);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Documento :");
        jLabel9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel9MouseClicked(evt);
            }
        });
        pnlDocumento.add(jLabel9);
        jLabel9.setBounds(10, 2, 130, 22);

        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlDocumento.add(cmbComprobante);
        cmbComprobante.setBounds(140, 2, 80, 22);
        pnlDocumento.add(txtFecha);
        txtFecha.setBounds(80, 49, 140, 22);

        pnlDatos.add(pnlDocumento);
        pnlDocumento.setBounds(770, 3, 230, 75);

        pnlCliente.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del cliente"));
        pnlCliente.setLayout(null);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Cliente  :");
        pnlCliente.add(jLabel3);
        jLabel3.setBounds(10, 20, 70, 24);

        txtDoccliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtDocclienteActionPerformed(evt);
            }
        });
        txtDoccliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
        });
        pnlCliente.add(txtDoccliente);
        txtDoccliente.setBounds(90, 20, 80, 24);

        txtNombre.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtNombreFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtNombreFocusLost(evt);
            }
        });
        pnlCliente.add(txtNombre);
        txtNombre.setBounds(180, 20, 260, 24);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Dirección :");
        pnlCliente.add(jLabel4);
        jLabel4.setBounds(20, 46, 60, 24);

        cmbDireccion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCliente.add(cmbDireccion);
        cmbDireccion.setBounds(90, 46, 390, 24);

        btnAddcliente.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAddcliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAddclienteActionPerformed(evt);
            }
        });
        pnlCliente.add(btnAddcliente);
        btnAddcliente.setBounds(440, 20, 40, 24);

        pnlDatos.add(pnlCliente);
        pnlCliente.setBounds(0, 3, 500, 75);

        pnlDatosventa.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos de la cotización"));
        pnlDatosventa.setLayout(null);

        jLabel37.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel37.setText("Atención :");
        pnlDatosventa.add(jLabel37);
        jLabel37.setBounds(10, 20, 70, 24);
        pnlDatosventa.add(txtContactoAtencion);
        txtContactoAtencion.setBounds(90, 20, 390, 24);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Vendedor :");
        pnlDatosventa.add(jLabel6);
        jLabel6.setBounds(10, 46, 70, 24);
        pnlDatosventa.add(txtVendedor);
        txtVendedor.setBounds(150, 46, 180, 24);

        jLabel39.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel39.setText("Glosa :");
        pnlDatosventa.add(jLabel39);
        jLabel39.setBounds(10, 72, 70, 24);
        pnlDatosventa.add(txtGlosa);
        txtGlosa.setBounds(90, 72, 390, 24);

        txtEstado.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtEstadoKeyPressed(evt);
            }
        });
        pnlDatosventa.add(txtEstado);
        txtEstado.setBounds(400, 46, 80, 24);

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("Estado :");
        pnlDatosventa.add(jLabel14);
        jLabel14.setBounds(340, 46, 50, 24);

        txtIdVendedor.setToolTipText("");
        txtIdVendedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdVendedorKeyPressed(evt);
            }
        });
        pnlDatosventa.add(txtIdVendedor);
        txtIdVendedor.setBounds(90, 46, 60, 24);

        pnlDatos.add(pnlDatosventa);
        pnlDatosventa.setBounds(0, 80, 500, 101);

        pnlRefPago.setBorder(javax.swing.BorderFactory.createTitledBorder("Referencias de pago"));
        pnlRefPago.setLayout(null);

        cmbTiempoEntrega.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbTiempoEntrega.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbTiempoEntregaActionPerformed(evt);
            }
        });
        pnlRefPago.add(cmbTiempoEntrega);
        cmbTiempoEntrega.setBounds(120, 72, 210, 24);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Tiempo de Entrega :");
        pnlRefPago.add(jLabel1);
        jLabel1.setBounds(-5, 72, 120, 24);

        jLabel1.getAccessibleContext().setAccessibleName("Tieempo de Entrga :");

        jLabel38.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel38.setText("Forma de Pago :");
        jLabel38.setToolTipText("");
        pnlRefPago.add(jLabel38);
        jLabel38.setBounds(-5, 46, 120, 24);

        cmbFP.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlRefPago.add(cmbFP);
        cmbFP.setBounds(120, 46, 210, 24);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Valides :");
        pnlRefPago.add(jLabel13);
        jLabel13.setBounds(30, 20, 80, 24);

        cmbValides.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbValides.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                cmbValidesMouseClicked(evt);
            }
        });
        cmbValides.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbValidesActionPerformed(evt);
            }
        });
        pnlRefPago.add(cmbValides);
        cmbValides.setBounds(120, 20, 210, 24);

        pnlDatos.add(pnlRefPago);
        pnlRefPago.setBounds(500, 80, 340, 101);

        pnlReferencia.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del sistema"));
        pnlReferencia.setLayout(null);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Moneda :");
        pnlReferencia.add(jLabel10);
        jLabel10.setBounds(0, 20, 70, 24);

        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlReferencia.add(cmbMoneda);
        cmbMoneda.setBounds(80, 20, 70, 24);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("T/C :");
        pnlReferencia.add(jLabel11);
        jLabel11.setBounds(150, 20, 40, 24);

        txtTipoCambio.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlReferencia.add(txtTipoCambio);
        txtTipoCambio.setBounds(200, 20, 60, 24);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Tienda :");
        pnlReferencia.add(jLabel8);
        jLabel8.setBounds(0, 46, 80, 24);
        pnlReferencia.add(txtNomTienda);
        txtNomTienda.setBounds(80, 46, 180, 24);

        pnlDatos.add(pnlReferencia);
        pnlReferencia.setBounds(500, 3, 270, 75);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Operaciones"));
        jPanel1.setLayout(null);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel2.setText("Operacion ");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 20, 140, 20);

        cmbOperacion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbOperacion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbOperacionActionPerformed(evt);
            }
        });
        jPanel1.add(cmbOperacion);
        cmbOperacion.setBounds(10, 40, 140, 24);

        txtPorcentigv.setEditable(false);
        txtPorcentigv.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtPorcentigv.setForeground(new java.awt.Color(204, 0, 0));
        jPanel1.add(txtPorcentigv);
        txtPorcentigv.setBounds(60, 66, 90, 24);

        jLabel20.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel20.setText("IGV :");
        jPanel1.add(jLabel20);
        jLabel20.setBounds(5, 66, 50, 24);

        pnlDatos.add(jPanel1);
        jPanel1.setBounds(840, 80, 160, 100);

        jPanel3.add(pnlDatos, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new java.awt.Dimension(1024, 40));
        pnlBotones.setLayout(new javax.swing.BoxLayout(pnlBotones, javax.swing.BoxLayout.LINE_AXIS));

        jPanel9.setPreferredSize(new java.awt.Dimension(190, 100));
        jPanel9.setLayout(null);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel9.add(btnSalir);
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
        jPanel9.add(btnAceptar);
        btnAceptar.setBounds(100, 0, 100, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        jPanel9.add(btnNuevo);
        btnNuevo.setBounds(0, 0, 100, 38);

        pnlBotones.add(jPanel9);

        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        pack();
    }

    /**
     * Opens the product list and appends the chosen product as a new line. AddNewLine ignores a
     * null result.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {                                           
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        AddNewLine(2,v.getDatos());
    }                                          

    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {                                          
        QuitarItem();
    }                                         

    /**
     * Consumes any typed character outside '0' to '9' (codes 48 to 57), and any character once the
     * field holds four characters. While focused, the field shows the unpadded value, so '0001' is
     * edited as '1'.
     */
    private void txtSerieKeyTyped(java.awt.event.KeyEvent evt) {                                  
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();
        }
        if(txtSerie.getText().length()==4){
           evt.consume();
        }
    }                                 

    /**
     * Same filter for the number, capped at seven characters.
     */
    private void txtNumeroKeyTyped(java.awt.event.KeyEvent evt) {                                   
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();
        }
        if(txtNumero.getText().length()==7){
           evt.consume();
        }
    }                                  

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {                                               
        
    }                                              

    private void txtDocclienteActionPerformed(java.awt.event.ActionEvent evt) {                                              
       
    }                                             

    /**
     * Enter looks up the client by the typed document and shows '*' in lblDocumento when the field
     * was empty. F1 opens the client picker directly.
     */
    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {                                         
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            try {
                if (txtDoccliente.getText().length() <= 0) {
                   cargarCliente(txtDoccliente.getText());
                   lblDocumento.setText("*");
                } else {
                   lblDocumento.setText("");
                   cargarCliente(txtDoccliente.getText());
                }
            } catch (Exception ex) {
                Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
            }
        }else if(evt.getKeyCode()==KeyEvent.VK_F1){
            SeleccionarCliente();
        }
    }                                        

    private void btnAddclienteActionPerformed(java.awt.event.ActionEvent evt) {                                              
       Nuevo();
    }                                             

    private void cmbTiempoEntregaActionPerformed(java.awt.event.ActionEvent evt) {                                                
       
    }                                               

    /**
     * Hides the dialog without disposing it, the same as Escape.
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
      txtNombre.setBackground(new Color(255, 255, 153));
    }                                     

    private void txtNombreFocusLost(java.awt.event.FocusEvent evt) {                                    
        txtNombre.setBackground(new Color(255, 255, 255));
    }                                   

    private void txtEstadoKeyPressed(java.awt.event.KeyEvent evt) {                                     
       
    }                                    

    private void cmbValidesActionPerformed(java.awt.event.ActionEvent evt) {                                           
        
    }                                          

    private void cmbValidesMouseClicked(java.awt.event.MouseEvent evt) {                                        
       
    }                                       

    /**
     * Refreshes the IGV rate and id for the chosen operation. The rows are not recalculated until
     * the next amount edit.
     */
    private void cmbOperacionActionPerformed(java.awt.event.ActionEvent evt) {                                             
       ListarIgv(2);
    }                                            

    /**
     * Popup Editar replaces only the selected line's description with the text from frmNewTexto,
     * leaving code and unit as they are. A selected row is required.
     */
    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {                                           
       String texto=ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO).toString();
       frmNewTexto f=new frmNewTexto(null,true,texto);
       f.pack();
       f.setLocationRelativeTo(rootPane);
       f.setVisible(true);
       if(f.ok==1){
           ModelCab.setValueAt(f.texto, tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO);
       }
    }                                          

    /**
     * Opens the item detail dialog for the selected line, passing its code, list, price, unit id,
     * description and number plus the shared composition model, which the dialog can fill. The
     * glass pane covers the form while the modal dialog is open and is removed when it closes. A
     * selected row is required, since index -1 makes getValueAt throw.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {                                         
       glassPane.activate("Procesando");
       ArrayList data=new ArrayList();
       int row=tblGridDetalle.getSelectedRow();
       data.add(ModelCab.getValueAt(row,COLUM_CODIGO).toString());
       data.add(ModelCab.getValueAt(row,COLUM_LISTA).toString());
       data.add(ModelCab.getValueAt(row,COLUM_PRECIO).toString());
       data.add(ModelCab.getValueAt(row,COLUM_UNIDAD));
       data.add(ModelCab.getValueAt(row,COLUM_PRODUCTO));
       data.add(ModelCab.getValueAt(row,COLUM_SELECT));
       frmNewItemCotizacion f=new  frmNewItemCotizacion(null,true,data,ModelComposicion);
       f.pack();
       f.setLocationRelativeTo(this);
       f.setVisible(true);
       if(f.op==1){
       
       }
     glassPane.deactivate();
    }                                        

    /**
     * Hidden in Init. When run, it adds a composition entry holding the gloss text and prints the
     * descriptions of all stored entries, since the predicate accepts every element.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {                                         
       EComposicion IdCa=new EComposicion();
       IdCa.setDescripcion(txtGlosa.getText());
       LComposicion.Add(IdCa);
       
      List<EComposicion> list= LComposicion.Leer();
      Predicate<EComposicion> predicate_=new Predicate<EComposicion>() {
          @Override
          public boolean CompareObject(EComposicion o) {
                   boolean returnValue=true;
                   
                   return returnValue;
          }
      };
         
      List<EComposicion> Doc = UtilsClass.Filter(list, predicate_);
      for(EComposicion object:Doc){
        System.err.println("Descripcion :"+ object.getDescripcion());
      }
    }                                        

    /**
     * A double click on the Documento label opens the correlatives editor with the document id,
     * the transaction id '20' that getConfiguracionPlantilla also filters on, the series and the
     * number. It then re-reads the configuration (n = 0), so the proposed number reflects any
     * change made there.
     */
    private void jLabel9MouseClicked(java.awt.event.MouseEvent evt) {                                     
        if(evt.getClickCount() == 2){
            DatCorel=new Vector();
            DatCorel.add(cboComprobante.getSelectedValue());
            DatCorel.add("20");
            DatCorel.add(txtSerie.getText());
            DatCorel.add(txtNumero.getText());
            frmNewCorrelativos v=new frmNewCorrelativos(null,true,DatCorel);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            getConfiguracionPlantilla(0);
           }
    }                                    

    /**
     * F1 opens the seller list. Enter looks up the typed id, or opens the list when the field is
     * blank.
     */
    private void txtIdVendedorKeyPressed(java.awt.event.KeyEvent evt) {                                         
       if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeccionarVendedor();
       }
       if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if(Gutil.isNotBlank(txtIdVendedor.getText())){
                ListarVendedor(txtIdVendedor.getText());
            }else{
                SeccionarVendedor();
            }
       }
    }                                        

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewCotizacion.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewCotizacion.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewCotizacion.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewCotizacion.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Uses the two-argument constructor, so the dialog shows the layout without the
                // grid logic; closing it ends the process.
                frmNewCotizacion dialog = new frmNewCotizacion(new javax.swing.JFrame(), true);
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
     * The JDialog constructor calls this to create the root pane. Escape hides the dialog, F5 runs
     * the save flow and F2 clears the form. WHEN_IN_FOCUSED_WINDOW makes these keys work from any
     * focused component inside the dialog.
     */
    protected JRootPane createRootPane() {

        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };

        ActionListener F5 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
               OpGrabar();
            }
        };
        
        
        ActionListener F2 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
               Limpiar();
            }
        };
        
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
        
    }

    /**
     * Renders a cell with one shared combo box whose selection is set to the cell value before
     * each paint.
     */
    class MyComboBoxRenderer extends JComboBox implements TableCellRenderer {

        public MyComboBoxRenderer(String[] items) {
            super(items);
        }

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            setSelectedItem(value);
            return this;
        }
    }
    
    /**
     * Cell editor backed by a combo box built from the given items.
     */
    class MyComboBoxEditor extends DefaultCellEditor {

        public MyComboBoxEditor(String[] items) {
            super(new JComboBox(items));
        }
    }
    
    /**
     * Modelo de la composicion de materiales
     */
    private void Composicion(){
        // Replaces the shared static composition model with an empty one of 15 columns. They are
        // number, code, product, quantity, cost and '+', then product, unit and list ids, state,
        // op, the related CP ids and the composition id.
        ModelComposicion=new ModelClass();
        ModelComposicion.addColumn("#");
        ModelComposicion.addColumn("Codigo");
        ModelComposicion.addColumn("Producto");
        ModelComposicion.addColumn("Cant.");
        ModelComposicion.addColumn("Costo");
        ModelComposicion.addColumn("+");

        ModelComposicion.addColumn("idproducto");
        ModelComposicion.addColumn("idunidad");
        ModelComposicion.addColumn("idlista");
        
        ModelComposicion.addColumn("estado");
        ModelComposicion.addColumn("op");
        ModelComposicion.addColumn("idproductoCP");
        
        ModelComposicion.addColumn("idunidadCP");
        ModelComposicion.addColumn("idlistaCP");
        ModelComposicion.addColumn("Idcomposicion");
    }
    
    private void Medidas(){
        // Replaces the shared static measures model with an empty one of 14 columns. They are
        // number, quantity, measure, amount, '+', width and length, then category, product, unit
        // and list ids, state, op and items.
        ModelMedidas=new ModelClass();
        ModelMedidas.addColumn("#");
        ModelMedidas.addColumn("Cantidad");
        ModelMedidas.addColumn("Medida");
        ModelMedidas.addColumn("Importe");
        ModelMedidas.addColumn("+");
        ModelMedidas.addColumn("Ancho");
        ModelMedidas.addColumn("Largo");
        
        ModelMedidas.addColumn("cantegoria");
        ModelMedidas.addColumn("idproducto");
        ModelMedidas.addColumn("idunidad");
        ModelMedidas.addColumn("idlista");
        
        ModelMedidas.addColumn("estado");
        ModelMedidas.addColumn("op");
        ModelMedidas.addColumn("items");
        
     }

    /**
     * UI COMPONENTS 
     */
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnAddcliente;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JCheckBox chkPendiente;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbDireccion;
    private javax.swing.JComboBox cmbFP;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbOperacion;
    private javax.swing.JComboBox cmbTiempoEntrega;
    private javax.swing.JComboBox cmbValides;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPaneDet;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JLabel lblDocumento;
    private javax.swing.JLabel lblTienda;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCliente;
    private javax.swing.JPanel pnlDatos;
    private javax.swing.JPanel pnlDatosventa;
    private javax.swing.JPanel pnlDetalle;
    private javax.swing.JPanel pnlDocumento;
    private javax.swing.JPanel pnlRefPago;
    private javax.swing.JPanel pnlReferencia;
    private javax.swing.JPanel pnlTotales;
    private javax.swing.JTextField txtContactoAtencion;
    private javax.swing.JTextField txtDoccliente;
    private javax.swing.JTextField txtEstado;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtGlosa;
    private javax.swing.JTextField txtIdVendedor;
    private javax.swing.JTextField txtImporteBruto;
    private javax.swing.JTextField txtNomTienda;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtPorcentigv;
    private javax.swing.JTextField txtSerie;
    private javax.swing.JTextField txtSubTotal;
    private javax.swing.JLabel txtTipoCambio;
    private javax.swing.JTextField txtTotal;
    private javax.swing.JTextField txtTotdscto;
    private javax.swing.JTextField txtVendedor;
    private javax.swing.JTextField txtvaligv;
    // End of variables declaration                   
}
