/*
 * Runs a restaurant point-of-sale screen inside a Swing internal frame. Background workers load
 * paged grids of table, category and product buttons from the database. Picking a free table
 * clears the order, and picking an occupied one reloads its saved header and pending lines.
 * Product picks fill the entry fields and add rows to a 35-column grid model whose column
 * positions are fixed by the COLUM_ constants; each add or edit recomputes line amounts with
 * Gdinero and rolls them up into formatted header amount strings. F4 saves a comanda through
 * LogPreventa after a customer dialog, and F5 sends sale, cash movement and credit together
 * through LogFacturacion after a payment or credit dialog.
 */
package vista.gui.ventas;

import Common.IdSeries;
import Common.LIgv;
import Common.LSeries;
import Common.LTcambio;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.JTableRender.RenderTelefono;
import Components.RTable;
import Components.os.Export;

import BelmeRa.Facturacion;

import Restaurant.LMesa;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;

import TableModel.ListTableModel;

import Utils.DateTime;
import Utils.Gdinero;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.caja.IdCaja;
import sysgrif.ident.creditos.IdCreditos;
import sysgrif.ident.ventas.IdCotizacion;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.ident.ventas.IdPreventa;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.mantenimiento.LogFamilia;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.ventas.LogCotizacion;
import sysgrif.logic.ventas.LogPreventa;

import util.Gutil;

import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmSearchPreventas;
import vista.gui.restaurant.Operaciones.Boton;
import vista.gui.restaurant.Operaciones.JKeyboardPane;
import vista.gui.restaurant.Operaciones.KeyboardNumeric;
import vista.gui.restaurant.Operaciones.frmCambiarMesa;
import vista.gui.restaurant.Operaciones.frmJuntarMesas;
import vista.gui.restaurant.Operaciones.frmNewDividirCuenta;
import vista.gui.restaurant.Operaciones.frmNewVisorPagosTouch;
import vista.gui.restaurant.Operaciones.frmVisorTouchCreditos;
import vista.gui.restaurant.Operaciones.pnlOpcionesTpv;
import vista.gui.restaurant.listado.frmReportes;

/**
 * The selected table, the order mode (op), the line-edit mode (op_det) and the shared data map are
 * all fields. Every event handler reads and writes them on the Swing thread, so the order in which
 * the flows set them matters.
 */
public class frmTPVRestaurante extends javax.swing.JInternalFrame{
    /**
     * Backing model of the order grid. Cabecera creates it, Listar and AddRowProducto fill it,
     * CalcularPrecios writes the derived cells, and it is passed whole as the detail list to both
     * LogPreventa and LogFacturacion.
     */
    private ModelClass Model;
    Gutil format = new Gutil();
    /**
     * Consumption-type combo model with values 1 to 3. MesaByFilter and a table click reset it to
     * 1, and cmbTipoConsumoActionPerformed turns values 2 and 3 into the fixed tables 500 and 501.
     */
    private ComboBoxModel cboTipo;
    private int PROCESO = 4;
    /**
     * First user returned by LUsuario.Usuario(). Its price list number (1, 2 or 3) decides which
     * price column a product uses, and its ids are written into the saved comanda.
     */
    private final EUsuario ListUsuario;
    /**
     * Order grid. Its isCellEditable override allows editing of every column except product
     * description and total.
     */
    private final RTable tblGridDetalle;
    /**
     * Single popup slot that each show method replaces with a new JPopupMenu. It is created in the
     * constructor, so the focus-lost and product-select paths that call pop.setVisible(false) have
     * an object to hide before any popup has been shown.
     */
    private JPopupMenu pop;
    private JKeyboardPane teclado;
    private int op_show;
    private KeyboardNumeric tecladoNumeric;
    /**
     * Each index is the previous one plus one, so they run 0 to 34 in the same order Cabecera adds
     * columns. Adding or moving a column means shifting every later constant, the addColumn list,
     * and the positional Object[] rows built in Listar and AddRowProducto.
     */
    private static int 
            COLUM_SELECT = 0, //0
            COLUM_CODIGO = COLUM_SELECT + 1,//1
            COLUM_ALMACEN = COLUM_CODIGO + 1,//2
            COLUM_PRODUCTO = COLUM_ALMACEN + 1,//3
            COLUM_UND = COLUM_PRODUCTO + 1,//4
            COLUM_CANTIDAD = COLUM_UND + 1,//5
            COLUM_LP = COLUM_CANTIDAD + 1,//6
            COLUM_PRECIO = COLUM_LP + 1,//7
            COLUM_PDSCTO = COLUM_PRECIO + 1, //8
            COLUM_TOTAL = COLUM_PDSCTO + 1, //9
            COLUM_AGREGA = COLUM_TOTAL + 1, //10
            COLUM_UNIDAD = COLUM_AGREGA + 1,//11
            COLUM_LISTA = COLUM_UNIDAD + 1,//12
            COLUM_SUBTOTAL = COLUM_LISTA + 1,//13 
            COLUM_PORCENTIGV = COLUM_SUBTOTAL + 1,//14
            COLUM_IMPBRUTO = COLUM_PORCENTIGV + 1,//15
            COLUM_CANTIDAD_EDITA = COLUM_IMPBRUTO + 1, //16
            COLUM_CONTROLA_STOCK = COLUM_CANTIDAD_EDITA + 1,//17
            COLUM_COSTOALMACEN = COLUM_CONTROLA_STOCK + 1,//18
            COLUM_ESTADO = COLUM_COSTOALMACEN + 1,//19
            COLUM_VALUNIDAD= COLUM_ESTADO + 1, //20
            COLUM_VALMIN= COLUM_VALUNIDAD + 1, //21
            COLUM_IMPIGV= COLUM_VALMIN + 1, //22
            COLUM_IMPDSCTO= COLUM_IMPIGV + 1, //23
            COLUM_OP= COLUM_IMPDSCTO + 1, //24
            COLUM_IDOLD= COLUM_OP + 1, //25
            COLUM_IDUNIDADVENTA= COLUM_IDOLD + 1, //26
            COLUM_IDPRODUCTO= COLUM_IDUNIDADVENTA + 1, //27
            COLUM_DESCALTERNA = COLUM_IDPRODUCTO + 1, //28
            COLUM_TV = COLUM_DESCALTERNA + 1, //29
            COLUM_SUJETOPERCEPCION = COLUM_TV + 1, //30
            COLUM_IMPPERCEPCION = COLUM_SUJETOPERCEPCION + 1, //31            
            COLUM_PORCENTPERCEP = COLUM_IMPPERCEPCION + 1, //32
            COLUM_PRESINPERCEP = COLUM_PORCENTPERCEP + 1, //33
            COLUM_TOTSINPERCEP = COLUM_PRESINPERCEP + 1; //34
    private IdSeries IdSer;    
    private LogCommon LogCom;
    private ListTableModel tblPlantilla;
    private String Plantilla, impresora;
    /**
     * op is 1 for a new comanda and 2 once getAllComanda finds a saved header. It selects generic
     * or stored customer data in Grabar, how the number is obtained, which branch is used, and
     * Insert versus Update on charge. opFac is passed as the op of the sale and cash records and
     * is reset to 1 by Limpiar.
     */
    private int op = 1, opFac =1;
    /**
     * Next correlative padded to seven digits. getConfiguracionPlantilla sets it only when op is
     * 1, and Grabar uses it as the number of a new comanda.
     */
    private String NUMERO_PERDIDO; 
    private IdPreventa IdPrev;
    private LogPreventa LogPrev;
    /**
     * Ids of the first IGV row and the first exchange-rate row, read once in the constructor by
     * ListarIgv and ListarTipocambio. Both are sent with every comanda, sale and account split.
     */
    private int Id_igv, Id_Tipocambio;
    private Gdinero Gdn;
    private ListTableModel tblIgv;
    /**
     * Header amounts held as formatted money strings. calcularTotales (or getAllComanda for a
     * saved order) fills them, Grabar and Operaciones strip the formatting before building
     * BigDecimal values, and Limpiar resets them to "0.00".
     */
    private String PORCENT_IGV, VALOR_VENTA, VALOR_IGV, 
            IMP_BRUTO, IMP_DSCTO, IMP_PERCEPCION, IMP_PAGAR,IMP_TOTAL;
    private ListTableModel tblTipocambio;
    /**
     * Selected table id. A value of 0 means none is selected, and the add-row and save paths
     * refuse to continue in that case. The values 500 and 501 come from the Para Llevar and
     * Delivery consumption types.
     */
    private int ID_MESA;
    /**
     * Occupancy flag of the last table touched. Table clicks, MesaByFilter and even the hover
     * listeners on table buttons overwrite it.
     */
    private boolean OCUPADO;
    /**
     * Together with ID_SUCURSAL this is the key of the saved comanda. Limpiar sets it to 0, and
     * that 0 is sent for a brand-new comanda.
     */
    private long ID_COTIZAPREVENTA;
    private int ID_SUCURSAL;
    private String NOMBREMESA;
    private IdCaja IdCaj;
    private IdFacturacion IdFac;
    private LogFacturacion LogFac;    
    /**
     * Parsed with Integer.valueOf into the sale record on every charge. It stays "0" in the shown
     * code.
     */
    private String Id_facturacion = "0";
    /**
     * Table-order link id. It is passed to the change, join and split dialogs and written into the
     * sale.
     */
    private long ID_MESACOMANDA;
    /**
     * Quantity times price computed in SelectProducto. AddRowProducto uses it as the initial Total
     * cell, which CalcularPrecios then recomputes.
     */
    private double IMP_TOTALDET;
    /**
     * Tells CalcularPrecios and the table listener which value drives the line: 1 for quantity and
     * 5 for price. The cell editors set it on focus and on each insert or remove in their
     * documents, and btnCobrar forces it back to 1.
     */
    private int op_det = 1;
    /**
     * Next line number shown in column 0. Because it is static, every instance of this form shares
     * it. Limpiar resets it to 1, Listar sets it to the last loaded line number plus one, and
     * AddRowProducto increments it after each add.
     */
    private static int item = 1;
    private Date fechaFac;
    private ModelClass ModelCreditos;
    /**
     * Credit header values in a fixed positional order built by ObtenerCabCreditos. Operaciones
     * reads them back by index, so the order must not change.
     */
    private ArrayList CabCreditos;
    private IdCreditos IdCred;    
    private IdSistema IdS;
    private LMesa LogM;
    /**
     * Customer data loaded by getAllComanda. Grabar pre-fills the customer dialog with these
     * values only when op is 2.
     */
    private String DOC_CLIENTE,
            NOMAPE_CLIENTE, TELEFONO_CLI;
    String DIRECCION;
    private String Id_Direccion, Id_Cliente;
    private Integer ID_ESTADO,ID_MONEDA,ID_TIPOVENTA;
    private String NUMERO, 
                    ID_VENDEDOR,
                    SERIE;    
    /**
     * AddMesas compares these with 1366 and 1080 to decide how many table buttons fit in one row.
     */
    int screenSize_width;
    int screenSize_height;
    /**
     * The steps run in a required order. initComponents builds the widgets. The RTable must exist
     * before Cabecera gives it its model. CalcularTotales_tableChang must follow Cabecera because
     * it attaches to whatever model the grid holds at that moment. Limpiar needs Model to exist.
     */
    public frmTPVRestaurante() {
        initComponents();
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();    
        // A zero-size north pane hides the internal frame's title bar, leaving only the content.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        PnlMesas.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        PnlFamilia.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        pnlItems.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        pblBotones.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        pnlDocumento.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        pnlDetalle.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        
        
        pnlRigth.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 1, new Color(153, 153, 153)));
        // The nested ternary returns false for COLUM_PRODUCTO and COLUM_TOTAL and true for every
        // other column, hidden ones included.
        tblGridDetalle = new RTable(){
            @Override
            public boolean isCellEditable(int row, int column) {
               return column != COLUM_PRODUCTO ? column != COLUM_TOTAL ? true : false : false; //Todas las celdas son editables excepto producto y total
           }
        };
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        System.out.println("Tu resolución es de " + screenSize.width + "x" + screenSize.height);
        // The date chooser is hidden just below, but its value is still the date written into
        // comandas, sales, credits and the dialogs.
        txtFecha.setDate(format.getDateOfDay());        
        // Typing directly into a selected cell starts editing. setSelectAllForEdit selects the old
        // text so the new entry replaces it.
        tblGridDetalle.setSurrendersFocusOnKeystroke(true);
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        ScrollDetalle.setViewportView(tblGridDetalle);
        tblGridDetalle.setRowHeight(30);   
        this.ScrollDetalle.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);        
        btnDelete.setEnabled(false);        
        // Any click or press on the grid enables the delete button. RemoveRowProducto disables it
        // again after each removal.
        tblGridDetalle.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if(evt.getClickCount()==1){
                    btnDelete.setEnabled(true);
                }                                                  
            }
            @Override
            public void mousePressed(MouseEvent evt) {
                btnDelete.setEnabled(true);
            }
        });
        
        // FlatButton styles the buttons. Only the exit button gets named icon variants here.
        format.FlatButton(btnSalir,"salir","salir1");
        format.FlatButton(btnLimpiar,"","");
        format.FlatButton(btnComanda,"","");
        format.FlatButton(btnCobrar,"","");
        format.FlatButton(btnOpciones,"","");
        format.FlatButton(tbnAgregar,"","");
        format.FlatButton(btnPrevios);
        format.FlatButton(btnNext);
        format.FlatButton(btnPrevios1);
        format.FlatButton(btnNext1);
        // Created up front so that hiding the popup, as txtCantidadFocusLost does, works even
        // before any popup has been shown.
        pop = new JPopupMenu();
        JScrollBar scrollBar = this.ScrollDetalle.getVerticalScrollBar();
        // Keeps the bar's preferred height and widens the detail grid's vertical scroll bar to 50
        // px.
        java.awt.Dimension scrollBarDim = new java.awt.Dimension(50, scrollBar.getPreferredSize().height);
        scrollBar.setPreferredSize(scrollBarDim);
        
        // Takes the first element of the user collection. If the collection is empty, the
        // constructor fails here.
        ListUsuario =((EUsuario) LUsuario.Usuario().iterator().next());
        // Reads IGV row 0 and then chains ListarTipocambio, so both ids are set before any save.
        ListarIgv();
        txtFecha.setVisible(false);        
        format.MetroTableUI(tblGridDetalle, ScrollDetalle);
        Cabecera();
        RendererPrefs();
        // Installs the listener that recomputes prices when a quantity or price cell is edited.
        CalcularTotales_tableChang();
        // Argument 1 makes the tables worker start ListFamilias when it finishes, so categories
        // load after tables only on this first call.
        AddMesas(1);
        format.JustNumber(txtCantidad);  
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);       
        // Save and charge stay disabled until a line is added or a saved comanda loads.
        btnCobrar.setEnabled(false);
        btnComanda.setEnabled(false);  
        // Creates an empty credit schedule model. Operaciones relies on it having no rows unless
        // the credit dialog filled it.
        CabeceraModelCreditos();
        txtMesa.setBorder(new LineBorder(new Color(12566463), 1));
        txtNroMesa.setBorder(new LineBorder(new Color(12566463), 1));
        txtMesa.setMargin(new Insets(2, 2, 2, 2));
        txtNroMesa.setMargin(new Insets(2, 2, 2, 2));         
        // Starts with op 1, no table, zero amounts and line number 1.
        Limpiar();
        // Values 1 to 3 are the keys cmbTipoConsumoActionPerformed switches on. Value 1 leaves the
        // table choice alone.
        cboTipo = new ComboBoxModel();
        cboTipo.Add(1, "En el Local");
        cboTipo.Add(2, "Para Llevar");
        cboTipo.Add(3, "Delivery");
        cmbTipoConsumo.setModel(cboTipo);
                        
        
    } 
    /**
     * Widens the vertical scroll bar of a combo's popup list to 50 px. Accessible child 0 of the
     * combo UI is taken as the popup, and its first component is used only if it is a JScrollPane.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
          JComboBox comboSbBox = (JComboBox) e.getSource();
          Object popup = comboSbBox.getUI().getAccessibleChild(comboSbBox, 0);
          Component c = ((Container) popup).getComponent(0);
          if (c instanceof javax.swing.JScrollPane){
              JScrollPane spane = (JScrollPane) c;
              JScrollBar scrollBar = spane.getVerticalScrollBar();
              java.awt.Dimension scrollBarDim = new java.awt.Dimension(50, scrollBar.getPreferredSize().height);
              scrollBar.setPreferredSize(scrollBarDim);
          }
    }
    static class CustomComboBox extends JLabel implements ListCellRenderer  {        
        
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel lbl = new JLabel(){
                @Override
                public Dimension getPreferredSize() {
                    return new Dimension(200, 30);
                }                
            };
            return getComponentPopupMenu();
           }
        }
                
    /**
     * Offsets for the paged queries. Rows is the OFFSET for tables and ROWS_FAMILIAS the one for
     * categories; each step is 14, two rows of seven.
     */
    int Next =  7;
    int Previos = -7;
    int Rows = 0; /* Indica las filas desde Donde empieza a listar los registros*/
    int ROWS_FAMILIAS = 0;
    /**
     * ContRows holds the row count of the last tables page loaded and is also the value the
     * category next-page handler compares with.
     */
    int COUNT_ROWS_FAMILIAS = 0;    
    int ContRows = 0;    
    
    /**
     * Reloads the grid with the comanda's lines that still have pending quantity. doInBackground
     * queries v_detallecomanda off the Swing thread, and done(), which SwingWorker runs on the
     * Swing thread, rebuilds Model and recomputes totals.
     */
    private void Listar(long id_cotizapreventa, int id_sucursal){
        SwingWorker work = new SwingWorker(){
            private IdCotizacion IdC;
            private LogCotizacion LogCta;
            private ListTableModel tblDetalle;
            @Override
            protected Object doInBackground() throws Exception {
                IdC =  new IdCotizacion();
                LogCta = new LogCotizacion(format.paramsDatabase());  
                // The condition string is built by concatenating the numeric ids.
                // cantidad_pendiente>0 leaves out lines already fully served or billed.
                IdC.setCondicion(" where id_cotizapreventa="+id_cotizapreventa+" and "+
                        "  id_sucursal="+id_sucursal+" and cantidad_pendiente>0");       
                tblDetalle = LogCta.v_detallecomanda(IdC);
                return tblDetalle;
            }
            @Override
            protected void done() {
                super.done();
                // Clearing first means a reload replaces the lines instead of appending
                // duplicates.
                Model.removeAllRows();
                    for(int i = 0 ; i <tblDetalle.getRowCount();i++){
                        // Source and grid column orders differ. For example, grid Alm takes source
                        // column 29, grid quantity takes source 34, and the four money columns are
                        // reformatted with FormatMoney. The 35 values must stay in COLUM_ order.
                        Model.addRow(new Object[]{tblDetalle.getValueAt(i,0),
                            tblDetalle.getValueAt(i,2),
                            tblDetalle.getValueAt(i,29),
                            tblDetalle.getValueAt(i,3),
                            tblDetalle.getValueAt(i,4),
                            format.FormatMoney(tblDetalle.getValueAt(i,34).toString()),
                            tblDetalle.getValueAt(i,6),
                            format.FormatMoney(tblDetalle.getValueAt(i,7).toString()),
                            format.FormatMoney(tblDetalle.getValueAt(i,8).toString()),
                            format.FormatMoney(tblDetalle.getValueAt(i,9).toString()),
                            tblDetalle.getValueAt(i,10),
                            tblDetalle.getValueAt(i,11),
                            tblDetalle.getValueAt(i,12),
                            tblDetalle.getValueAt(i,13),
                            tblDetalle.getValueAt(i,14),
                            tblDetalle.getValueAt(i,15),
                            tblDetalle.getValueAt(i,16),
                            tblDetalle.getValueAt(i,17),
                            tblDetalle.getValueAt(i,18),
                            tblDetalle.getValueAt(i,19),
                            tblDetalle.getValueAt(i,20),
                            tblDetalle.getValueAt(i,21),
                            tblDetalle.getValueAt(i,22),
                            tblDetalle.getValueAt(i,23),
                            tblDetalle.getValueAt(i,24),
                            tblDetalle.getValueAt(i,25),
                            tblDetalle.getValueAt(i,30),
                            tblDetalle.getValueAt(i,2),
                            tblDetalle.getValueAt(i,3),
                            tblDetalle.getValueAt(i,35),
                            tblDetalle.getValueAt(i,36),
                            tblDetalle.getValueAt(i,38),
                            tblDetalle.getValueAt(i,37),
                            tblDetalle.getValueAt(i,39),
                            tblDetalle.getValueAt(i,40)
                        });
                        // After the loop, item holds the last line number plus one. For example,
                        // lines numbered 1, 2 and 5 leave it at 6, so new lines continue the
                        // numbering.
                        item = (Integer.valueOf(tblDetalle.getValueAt(i, 0).toString()))+1;
                    }
                // CalularTotales shows the summed Total column and then runs CalcularPrecios,
                // which rewrites each row's derived cells and the header amounts.
                CalularTotales();
            }
        };
        work.execute();    
    }
    /**
     * Loads the saved comanda header for the given key. It sets op, copies customer, number and
     * amounts into fields, then calls Listar, so the lines load only after the header fields are
     * set.
     */
    private void getAllComanda(long id_cotizapreventa, int id_sucursal){
         SwingWorker worker = new SwingWorker(){
            private IdSistema IdC;
            private LogCotizacion LogC;
            private ListTableModel data;
            @Override
            protected Object doInBackground() throws Exception {
                IdC = new IdSistema();
                LogC = new LogCotizacion(format.paramsDatabase());
                IdC.setCondicion("where id_cotizapreventa="+id_cotizapreventa+""
                        + " and  id_sucursal="+id_sucursal+"");
                // V_CABPREVENTA is queried with the key condition. done() reads row 0 of the
                // result.
                this.data = LogC.V_CABPREVENTA(IdC);
                return data;
            }
            @Override
            protected void done() {
                super.done();
                // Any header row puts the form in update mode (op 2). This decides Insert or
                // Update on charge and pre-fills the customer dialog on save.
                if(data.getRowCount()>0){
                    op = 2;
                }else{
                    op = 1;
                }
                btnComanda.setEnabled(true);
                btnCobrar.setEnabled(true);
                NOMAPE_CLIENTE = data.getValueAt(0, 3).toString();
                TELEFONO_CLI = data.getValueAt(0, 42).toString();
                DOC_CLIENTE = data.getValueAt(0, 2).toString();
                DIRECCION = data.getValueAt(0, 38).toString();
                SERIE = data.getValueAt(0, 13).toString();
                NUMERO = data.getValueAt(0, 14).toString();
                // ID_VENDEDOR is written only when column 15 is not null. Otherwise the value from
                // the previous comanda is kept.
                if(data.getValueAt(0, 15)!=null){
                    ID_VENDEDOR = data.getValueAt(0, 16).toString();
                }
                
                // The header amounts come from the stored record. They are replaced as soon as
                // Listar's CalularTotales recomputes them from the loaded lines.
                IMP_BRUTO = format.FormatMoney(data.getValueAt(0, 6).toString());
                IMP_DSCTO = format.FormatMoney(data.getValueAt(0, 7).toString());
                VALOR_VENTA = format.FormatMoney(data.getValueAt(0, 8).toString());
                VALOR_IGV = format.FormatMoney(data.getValueAt(0, 9).toString());
                IMP_TOTAL = format.FormatMoney(data.getValueAt(0, 10).toString());
               
                Id_Direccion = data.getValueAt(0, 20).toString();
                Id_Cliente = data.getValueAt(0, 19).toString();
                ID_MONEDA = Integer.valueOf(data.getValueAt(0, 22).toString());
                ID_TIPOVENTA = Integer.valueOf(data.getValueAt(0, 23).toString());
                ID_ESTADO = Integer.valueOf(data.getValueAt(0, 24).toString());
                IMP_PERCEPCION = format.FormatMoney(data.getValueAt(0, 39).toString());;
                IMP_PAGAR = format.FormatMoney(data.getValueAt(0, 40).toString());
                // The key is re-read from the header itself, overwriting the values passed in by
                // the caller.
                ID_COTIZAPREVENTA = Long.valueOf(data.getValueAt(0,26).toString());
                ID_SUCURSAL = Integer.valueOf(data.getValueAt(0, 27).toString());
                Listar(id_cotizapreventa,id_sucursal);
            }
        };
        worker.execute();
    }    
    /**
     * Selects a table by the number typed in txtNroMesa. It follows the same state steps as a
     * table-button click, but looks the table up by id instead of taking it from the button's
     * data.
     */
    private void MesaByFilter(final int MesaId){        
        SwingWorker worker = new SwingWorker(){
            private ListTableModel tblMesas;
            @Override
            protected ListTableModel doInBackground() throws Exception {                
                IdS= new IdSistema();
                LogM = new LMesa(format.paramsDatabase());
                // The table id is concatenated into the condition. The result is the same
                // v_mesacomanda view that AddMesas pages through.
                IdS.setCondicion(" where id_mesa="+MesaId+"");                
                tblMesas =LogM.v_mesacomanda(IdS);   
                lblMesa.setText("");                
                return tblMesas;
            }
            @Override
            protected void done() {
                super.done();
                // A missing or empty result leaves all state untouched and only shows an error.
                if(tblMesas!=null && tblMesas.getRowCount()>0){
                    Map<String,String> map = new HashMap<>();
                    map.put("MesaId", tblMesas.getValueAt(0,0).toString());
                    map.put("Ocupado", tblMesas.getValueAt(0,10).toString());
                    map.put("id_cotizapreventa", tblMesas.getValueAt(0,11).toString());
                    map.put("id_sucursal", tblMesas.getValueAt(0,12).toString());
                    map.put("id_mesacomanda", tblMesas.getValueAt(0,13).toString());
                    map.put("Mesa", tblMesas.getValueAt(0,1).toString());                    
                    OCUPADO = Boolean.valueOf(map.get("Ocupado"));
                    // For a free table, Limpiar runs before the new ids are assigned, because
                    // Limpiar sets ID_MESA and the comanda ids back to 0.
                    if(!OCUPADO){
                        Limpiar();       
                    }
                    ID_MESA = Integer.valueOf(map.get("MesaId"));
                    NOMBREMESA = map.get("Mesa");
                    txtMesa.setText(NOMBREMESA);
                    // Selecting a physical table sets the consumption type back to 1, En el Local.
                    cboTipo.setSelectedValue(1);
                    txtNroMesa.setText(map.get("MesaId"));
                    ID_SUCURSAL = Integer.valueOf(map.get("id_sucursal"));
                    ID_COTIZAPREVENTA = Long.valueOf(map.get("id_cotizapreventa"));
                    ID_MESACOMANDA = Long.valueOf(map.get("id_mesacomanda"));
                    lblMesa.setText("Mesa Activa :: "+NOMBREMESA);
                    // Only an occupied table has a saved comanda. Otherwise the grid stays empty
                    // for a new order.
                    if(OCUPADO){
                        getAllComanda(ID_COTIZAPREVENTA,ID_SUCURSAL);
                    }    
                    txtCodigo.requestFocus();
                }else{
                    JOptionPane.showMessageDialog(rootPane, "El Nro. de Mesa no existe", "Aviso", JOptionPane.ERROR_MESSAGE);
                }
            }            
        };worker.execute();
     
        
    }
    /**
     * Colours for pressed, released and hovered buttons and their text. The listeners below use
     * them.
     */
    Color button_pressed = new Color(7,82,153);
    Color button_released = new Color(226,226,226);
    Color button_entered = new Color(195,195,195);
    
    Color texto_released = new Color(0,0,0);
    Color texto_pressed = new Color(255,255,255);
    /**
     * Loads one page of up to 14 tables at offset Rows and rebuilds PnlMesas as a button grid.
     * Each button carries its table data in a map, and clicking it selects that table. When _op is
     * 1 the worker then loads categories.
     */
    private void AddMesas(final int _op){
        SwingWorker worker = new SwingWorker() {
            private IdSistema IdS;
            private LMesa LogM;
            private ListTableModel tblModelo;
            // Seven columns times two rows gives the page size of 14 used in LIMIT and in the next
            // and previous handlers.
            int maxColumnas = 7;  
            private int rowsMesas;
            private boolean nextPageMesas;
            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogM = new LMesa(format.paramsDatabase());
                // Example: Rows = 14 gives " order by 1 LIMIT 14 OFFSET 14", which is the third to
                // fourth rows of buttons.
                IdS.setCondicion(" order by 1 LIMIT 14 OFFSET "+Rows);                
                tblModelo =LogM.v_mesacomanda(IdS); 
                ContRows = tblModelo.getRowCount();
                rowsMesas = tblModelo.getRowCount();
                lblMesa.setText("");
                // A full page of 14 enables the next button; 9 rows disables it. When exactly 14
                // tables remain, next stays enabled and leads to an empty page.
                nextPageMesas =  (rowsMesas == maxColumnas * 2);
                return tblModelo;
            }
            @Override
            protected void done() {
               super.done();
               int filas = tblModelo.getRowCount();  
               int columnas = 0;
               // Old buttons are removed first, so each page replaces the previous one.
               PnlMesas.removeAll();
               int PosX = 0;
               int PosY = 0;
               int countBtn = 0;
               int CountFila = 0; 
               btnNext.setEnabled(nextPageMesas);
               // Previous is enabled only when the offset is above 0.
               btnPrevios.setEnabled((Rows > 0));
               for (int fila = 0; fila < filas; fila++) {
                   // Buttons per row is 7 when the width is 1366, 10 when the height is 1080, and
                   // 7 otherwise. When the counter reaches that limit the row wraps.
                   if(screenSize_width==1366){//RESOLUCION USUAL 
                       if(columnas==7){
                        PosY++;
                        PosX=0;
                        columnas = 0;
                    }
                   }else if(screenSize_height == 1080){
                       if(columnas==10){// 1920x1080 FULL HD  
                            PosY++;
                            PosX=0;
                            columnas = 0;
                        }
                   }else{ 
                       if(columnas==7){// Resolucion Espesicfica de LA PANTALLA  
                            PosY++;
                            PosX=0;
                            columnas = 0;
                        }
                   }                    
                   
                   System.err.println("(X,Y): "+PosX+","+PosY);                   
                   // Buttons are placed on an 89 by 63 grid. With 7 per row the eighth button
                   // resets PosX to 0 and moves PosY to 1, so it lands at (0, 63).
                   Boton btn = new  Boton(PosX*89,PosY*63,89,63);                   
                   btn.setText(tblModelo.getValueAt(fila, 1).toString());
                   btn.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, new Color(69, 164, 224)));
                   btn.setContentAreaFilled(false);
                   btn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                   btn.setBackground(new java.awt.Color(255, 255, 255));
                   btn.setForeground(texto_released);
                   btn.setOpaque(true);
                   btn.setVisible(true);
                   // The table id is kept as the component name. The full data map set below is
                   // what the listeners read.
                   btn.setName(tblModelo.getValueAt(fila, 0).toString());
                   // An occupied table (column 10 equal to "true", ignoring case) is drawn orange
                   // with white text.
                   if(Boolean.valueOf(tblModelo.getValueAt(fila, 10).toString())==true){
                           btn.setForeground(Color.white);
                           btn.setBackground(new java.awt.Color(234,91,39));
                       }                      
                   btn.setFont(new Font("Tahoma", 1, 18)); 
                   btn.setHorizontalTextPosition(SwingConstants.CENTER);
                   btn.setVerticalAlignment(SwingConstants.CENTER);
                   btn.setVerticalTextPosition(SwingConstants.CENTER);
                   Dimension dim = new Dimension();
                   dim.height = 63;
                   dim.width = 89;
                   btn.setPreferredSize(dim);
                   // Id, occupancy and comanda keys travel with the button, so the listeners never
                   // query the database again.
                   final Map<String,Object> map = new HashMap<>();
                    map.put("MesaId", tblModelo.getValueAt(fila, 0).toString());
                    map.put("Ocupado", tblModelo.getValueAt(fila, 10).toString());
                    map.put("id_cotizapreventa", tblModelo.getValueAt(fila, 11).toString());
                    map.put("id_sucursal", tblModelo.getValueAt(fila, 12).toString());
                    map.put("id_mesacomanda", tblModelo.getValueAt(fila, 13).toString());
                    map.put("Mesa", tblModelo.getValueAt(fila, 1).toString()); 
                   btn.setData(map);                   
                   btn.addMouseListener(new MouseAdapter() {
                            @Override
                            public void mouseReleased(MouseEvent evt) {
                                System.err.println("a");
                                Boton botoncito = (Boton)evt.getSource();
                                // Releasing or leaving a button restores its resting colour. Both
                                // handlers also overwrite the shared OCUPADO field with this
                                // button's occupancy.
                                OCUPADO = Boolean.valueOf(botoncito.getData().get("Ocupado").toString());
                                    if(OCUPADO){  
                                       btn.setBackground(new java.awt.Color(234,91,39));
                                       btn.setForeground(Color.white);
                                   }else{
                                       btn.setBackground(button_released);
                                       btn.setForeground(texto_released);
                                   }                  
                               }
                               @Override
                               public void mouseExited(MouseEvent e) {
                                   super.mouseExited(e);
                                   Boton botoncito = (Boton)e.getSource();
                                   OCUPADO = Boolean.valueOf(botoncito.getData().get("Ocupado").toString());
                                   if(OCUPADO){  
                                       btn.setBackground(new java.awt.Color(234,91,39));
                                       btn.setForeground(Color.white);
                                   }else{
                                       btn.setBackground(new java.awt.Color(255, 255, 255));
                                       btn.setForeground(texto_released);
                                   }    
                               }
                               @Override
                               public void mouseEntered(MouseEvent evt) {
                                btn.setBackground(new java.awt.Color(69,164, 224));
                                btn.setForeground(new java.awt.Color(255,255,255));
                               }
                               @Override
                               public void mousePressed(MouseEvent e) {
                                    btn.setForeground(new java.awt.Color(255,255,255));
                                    btn.setBackground(new java.awt.Color(7,82,153));
                               }
                           }
                   );
                   // Clicking selects this table. The steps mirror MesaByFilter: clear if the
                   // table is free, copy its ids into the fields, update the labels, and load its
                   // comanda if it is occupied.
                   btn.addActionListener(
                                new ActionListener() {
                                @Override
                                public void actionPerformed(java.awt.event.ActionEvent evt) {                                 
                                    Boton botoncito = (Boton)evt.getSource();   
                                    OCUPADO = Boolean.valueOf(botoncito.getData().get("Ocupado").toString());
                                    // Limpiar must run before the ids below are assigned, because
                                    // it sets them back to 0.
                                    if(!OCUPADO){
                                        Limpiar();       
                                    }
                                    ID_MESA = Integer.valueOf(botoncito.getData().get("MesaId").toString());
                                    NOMBREMESA = botoncito.getData().get("Mesa").toString();
                                    System.err.println("Mesa::"+NOMBREMESA);
                                    ID_SUCURSAL = Integer.valueOf(botoncito.getData().get("id_sucursal").toString());
                                    ID_COTIZAPREVENTA = Long.valueOf(botoncito.getData().get("id_cotizapreventa").toString());
                                    ID_MESACOMANDA = Long.valueOf(botoncito.getData().get("id_mesacomanda").toString());
                                    lblMesa.setText("Mesa Activa :: "+NOMBREMESA);
                                    txtMesa.setText(NOMBREMESA);
                                    cboTipo.setSelectedValue(1);
                                    txtNroMesa.setText(ID_MESA+"");
                                    if(OCUPADO){
                                        getAllComanda(ID_COTIZAPREVENTA,ID_SUCURSAL);
                                    }
                                }
                            }
                    );
                   PnlMesas.add(btn);                   
                   if(columnas<=7){
                        PosX++;
                    }
                    columnas++;
               }                
               // Forces the panel to repaint with the new buttons.
               PnlMesas.updateUI();
               // Only the startup call passes 1. Later refreshes after save, charge or paging
               // reload tables only.
               if(_op==1){
                ListFamilias();
               }               
            }
        };worker.execute();
    }
    /**
     * Puts single-click text editors on the quantity, price and discount columns. The quantity and
     * price editors also record in op_det which value the user is changing, so the table listener
     * knows whether to recompute.
     */
    private void RendererPrefs(){
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {         
        
            if (idx == COLUM_CANTIDAD) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtCod);
                cellCanti.setClickCountToStart(1);
                // Focusing the quantity editor selects quantity mode before any change event
                // reaches the model listener.
                txtCod.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                       op_det = 1; 
                    }                
                });
                // Each insert or remove in the quantity editor sets op_det to 1 again, in case
                // another editor changed it meanwhile.
                txtCod.getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e,1);
                    }
                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e,1);
                    }
                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e,1);
                    }
                });                              
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
            }
            // Price editor, same pattern as quantity but with mode 5, which enables the price
            // validation in the model listener.
            if (idx == COLUM_PRECIO) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtCod);
                cellCanti.setClickCountToStart(1);
                txtCod.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                       op_det = 5; 
                    }                
                });
                txtCod.getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e,5);
                    }
                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e,5);
                    }
                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e,5);
                    }
                });                              
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
            }
            // The discount editor sets no op_det, so a discount edit alone does not start a
            // recompute in the model listener.
            if(idx==COLUM_PDSCTO){
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
        }
        
    }    
    /**
     * Listens on the grid's current model. Only UPDATE events (type 0) are handled. An edited
     * quantity above 0 in mode 1 triggers CalcularPrecios. An edited price in mode 5 is checked
     * and either recomputed or reset to "0.00".
     */
    private void CalcularTotales_tableChang(){        
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {  
            @Override
            public void tableChanged(TableModelEvent e) {                
                TableModel model = (TableModel) e.getSource();
                if(e.getType() == 0){
                    int row = e.getFirstRow();
                    int column = e.getColumn();
                    if (column == COLUM_CANTIDAD && op_det==1) {
                        /* SE EDITA LA CANTIDAD */
                        String val_cantid_string = null;
                        // A blank quantity is written back as 0.0. Zero fails the >0 check, so no
                        // recompute happens. The 0.0 write fires another quantity event, which
                        // also stops at that check.
                        val_cantid_string = model.getValueAt(row, COLUM_CANTIDAD).toString();
                        if(format.isBlank(val_cantid_string)){
                            model.setValueAt(0.0, row, COLUM_CANTIDAD);
                            val_cantid_string = "0.0";
                        }
                        double val_cant = Double.parseDouble(val_cantid_string);                                            
                        if(val_cant>0){
                            CalcularPrecios();
                        }
                    }
                    if (column == COLUM_CANTIDAD && op_det==1) {
                        /* SE EDITA LA CANTIDAD */
                        String val_cantid_string = null;
                        val_cantid_string = model.getValueAt(row, COLUM_CANTIDAD).toString();
                        if(format.isBlank(val_cantid_string)){
                            model.setValueAt(0.0, row, COLUM_CANTIDAD);
                            val_cantid_string = "0.0";
                        }
                        double val_cant = Double.parseDouble(val_cantid_string);                                            
                        if(val_cant>0){
                            CalcularPrecios();
                        }
                    }
                    // Example: "12.5.0" contains two dots, so it is reset with "Multiples puntos".
                    // "12.50" has one dot and is a number, so it is recomputed. The "0.00" reset
                    // fires another event while op_det is still 5, and that event passes both
                    // checks.
                    if (column == COLUM_PRECIO) {/* SE EDITA EL PRECIO */  
                        System.err.println("1");
                        if(op_det==5){
                            System.err.println("2");
                            String val_precio_string = null;
                            val_precio_string = format.QuitarFormatNumer(model.getValueAt(row, COLUM_PRECIO).toString());
                            if(format.isBlank(val_precio_string)){
                                // A blank price zeroes the Total cell and is then treated as
                                // "0.0".
                                model.setValueAt(0.0, row, COLUM_TOTAL);
                                val_precio_string = "0.0";
                            }    
                            if(NumberPoints(val_precio_string)<=1){
                                System.err.println("3");
                                if(format.isNumber(val_precio_string)){
                                    CalcularPrecios();
                                }else{
                                    JOptionPane.showMessageDialog(rootPane,"Ingrese correctamente el precio","Aviso",JOptionPane.ERROR_MESSAGE);
                                    model.setValueAt("0.00", row, COLUM_PRECIO);
                                    ScrollDetalle.requestFocus();
                                    tblGridDetalle.requestFocus();
                                    // Reselects the cell so the user can retype the price at once.
                                    tblGridDetalle.changeSelection(row, column, false, false);                                                                
                                }
                            }else{
                                JOptionPane.showMessageDialog(rootPane,"Multiples puntos","Aviso",JOptionPane.ERROR_MESSAGE);
                                model.setValueAt("0.00", row, COLUM_PRECIO);
                                ScrollDetalle.requestFocus();
                                tblGridDetalle.requestFocus();
                                tblGridDetalle.changeSelection(row, column, false, false);
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Counts "." occurrences. Zero or one dot passes the price check.
     */
    private int NumberPoints(String cad){
        return format.cantidadOcurrencias(cad, ".");
    }
    /**
     * Records the editor's mode on text inserts and removals. CHANGE events, which report
     * attribute changes rather than text changes, are ignored.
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
     * Takes row 0 of the cached IGV table: column 1 is the percentage and column 0 the id.
     * Formatting and then stripping leaves a plain decimal string that CalcularPrecios writes into
     * each row. The table must have at least one row.
     */
    private void ListarIgv(){
        tblIgv = LIgv.getIgv;
        PORCENT_IGV = format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString()));
        Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());               
        ListarTipocambio();
    }
    /**
     * When there are no exchange-rate rows, id 1 is used so saves still carry a value.
     */
    private void ListarTipocambio(){        
        tblTipocambio = LTcambio.getTCambio;
       if(tblTipocambio.getRowCount()>0){
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());            
       }else{
            Id_Tipocambio = 1;
       }        
    }
    /**
     * Loads one page of up to 14 categories at offset ROWS_FAMILIAS into PnlFamilia, seven per
     * row. Each button loads its category's products.
     */
    private void ListFamilias(){
        
        SwingWorker worker = new SwingWorker(){
            private ListTableModel tblModelo;
            private IdSistema IdF;
            private LogFamilia LogF;
            private ListTableModel tblFamilia;
            int maxColumnas = 7; 
            private int rowsFamilias;
            private boolean nextPageFamilias;
            @Override
            protected Object doInBackground() throws Exception {
                IdF = new IdSistema();
                LogF = new LogFamilia(format.paramsDatabase());
                // Same LIMIT 14 OFFSET paging as the tables, driven by the category previous and
                // next handlers.
                IdF.setCondicion(" order by 1 limit 14 OFFSET "+ROWS_FAMILIAS);  
                tblFamilia =LogF.Listado(IdF);                 
                 COUNT_ROWS_FAMILIAS = tblFamilia.getRowCount();
                 rowsFamilias = tblFamilia.getRowCount();
                 nextPageFamilias =  (rowsFamilias == maxColumnas *2);                 
                return tblFamilia;
            }
            @Override
            protected void done() {
               super.done(); 
               int filas = tblFamilia.getRowCount();  
               int columnas = 0;
               PnlFamilia.removeAll();
               int PosX = 0;
               int PosY = 0;
               int countBtn = 0;
               int CountFila = 0; 
               
               for (int fila = 0; fila < filas; fila++) {
                   if(columnas==7){
                        PosY++;
                        PosX=0;
                        columnas = 0;
                    }
                   // Positions follow the same 89 by 63 grid as the tables, but always with seven
                   // per row.
                   System.err.println("(X,Y): "+PosX+","+PosY); 
                   Boton btn = new  Boton(PosX*89,PosY*63,89,63);                   
                   // Wrapping the name in html lets long category names break across lines inside
                   // the fixed button.
                   btn.setText("<html>"+tblFamilia.getValueAt(fila, 1).toString()+"</html>");
                   btn.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, new Color(69, 164, 224)));
                   btn.setContentAreaFilled(false);
                   btn.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                   btn.setBackground(new java.awt.Color(255, 255, 255));
                   btn.setForeground(texto_released);
                   btn.setOpaque(true);
                   btn.setVisible(true);
                   btn.setHorizontalTextPosition(SwingConstants.CENTER);
                   btn.setVerticalAlignment(SwingConstants.CENTER);
                   btn.setVerticalTextPosition(SwingConstants.CENTER);
                   Dimension dim = new Dimension();
                   dim.height = 63;
                   dim.width = 89;
                   btn.setPreferredSize(dim);
                   
                   final Map<String,Object> map = new HashMap<>();
                    // The trimmed id is stored so LoadProductos gets it without padding.
                    map.put("categoryId", tblFamilia.getValueAt(fila, 0).toString().trim());
                   btn.setData(map);
                   btn.addMouseListener(new MouseAdapter() {
                            @Override
                            public void mouseReleased(MouseEvent evt) {
                                System.err.println("a");
                                btn.setBackground(button_released);
                                btn.setForeground(texto_released);                 
                               }
                            @Override
                            public void mouseExited(MouseEvent e) {
                                super.mouseExited(e);
                                btn.setBackground(new java.awt.Color(255, 255, 255));
                                btn.setForeground(texto_released);
                            }
                            @Override
                            public void mouseEntered(MouseEvent evt) {
                                btn.setBackground(new java.awt.Color(69,164, 224));
                                btn.setForeground(new java.awt.Color(255,255,255));
                            }
                            @Override
                            public void mousePressed(MouseEvent e) {
                                 btn.setForeground(texto_pressed);
                                 btn.setBackground(button_pressed);
                            }
                        }
                   );
                   btn.addActionListener(
                                new ActionListener() {
                                @Override
                                public void actionPerformed(java.awt.event.ActionEvent evt) {                                   
                                    Boton botoncito = (Boton)evt.getSource();
                                    LoadProductos(botoncito.getData().get("categoryId").toString());
                                }
                            }
                    );
                   PnlFamilia.add(btn);
                   if(columnas<=7){
                        PosX++;
                    }
                    columnas++;
               }                
               PnlFamilia.updateUI();
               
            }
        };worker.execute();
    }
    /**
     * Reads row 0 of the active series configuration for transaction '20', the given voucher type
     * and serie, and the current company. Column 4 is the template, 3 the printer and 2 the last
     * correlative. For a new comanda it builds the next number padded to seven digits: 41 becomes
     * 42 and then "0000042". A missing configuration row makes the row-0 read fail.
     */
    private void getConfiguracionPlantilla(int n, int id_comprobante, String serie) {
        IdSer = new IdSeries();
        LogCom = new LogCommon(format.paramsDatabase());
        IdSer.setCondicion("where id_tranzaccion='20' and id_comprobante =" + id_comprobante + " and serie='" + serie + "' and id_estado =1 and id_empresa="+format.getIdEmpresa()+"");
        tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
        Plantilla = tblPlantilla.getValueAt(0, 4).toString();
        impresora = tblPlantilla.getValueAt(0, 3).toString();
        int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
        correl++;
        System.err.println("op: "+op);
        if (op == 1) {
            NUMERO_PERDIDO = String.valueOf(correl);
            while (NUMERO_PERDIDO.length() < 7) {
                NUMERO_PERDIDO = "0"+NUMERO_PERDIDO;
            }
            System.err.println("Numero correl : " + NUMERO_PERDIDO);
        }
    }
    /**
     * Saves the current order as a comanda without charging it. It refreshes the series cache,
     * asks for the customer in a modal dialog pre-filled with stored or generic data, fills
     * IdPreventa from the dialog, the fields and the grid, and sends it with GrabarComanda. On
     * success it clears, refreshes the tables, and previews the ticket.
     */
    private void Grabar() {
        // Reloads the series cache before the dialog, which reads series from it.
        LSeries.LSeries(format.getIdEmpresa(), format.paramsDatabase());
        Map<String, Object> info = new HashMap<>();
        
        if (op == 2) {
            System.err.println("DIRECCION : "+DIRECCION);
            info.put("documento",DOC_CLIENTE);
            info.put("rs",NOMAPE_CLIENTE);
            info.put("direccion",  DIRECCION);
            info.put("IdCliente", Id_Cliente);
            info.put("IdDireccion",Id_Direccion);
            info.put("op", op);
            info.put("numero", NUMERO );
            info.put("serie", SERIE);
            info.put("Telefono", TELEFONO_CLI);
            info.put("IdVendedor", ID_VENDEDOR);
        }else{
            // With no saved comanda the dialog starts with the generic customer, "0001" serie and
            // vendor "1".
            info.put("documento","00000000");
            info.put("rs","CLIENTES VARIOS");
            info.put("direccion", "-");
            info.put("IdCliente", "000");
            info.put("IdDireccion",  "0");
            info.put("op", op);
            info.put("serie", "0001");
            info.put("numero", NUMERO);
            info.put("Telefono", "");
            info.put("IdVendedor", "1");
        }
        
        
        // The dialog is modal, so setVisible blocks until it closes. Any Ok other than 1 cancels
        // the save without changes.
        frmSeleccionaClienteTpv f = new frmSeleccionaClienteTpv(null, true, info);
        f.pack();
        f.setLocationRelativeTo(rootPane);
        f.setVisible(true);
        if (f.Ok != 1) {
            return;
        }
        
        // This template is replaced a few steps later by getConfiguracionPlantilla, so the ticket
        // uses the series configuration's template.
        Plantilla = f.getDatos().get("Plantilla").toString();
        IdPrev = new IdPreventa();
        LogPrev = new LogPreventa(format.paramsDatabase());
        IdPrev.setOp(op);
        // A new comanda belongs to the current store; an existing one keeps its own branch id.
        if(op==1){
            IdPrev.setId_sucursal(Integer.valueOf(format.getIdTienda()));
        }else{
            IdPrev.setId_sucursal(ID_SUCURSAL);
        }        
        // Must run before the number is set, because it computes NUMERO_PERDIDO for op 1 and
        // overwrites Plantilla.
        getConfiguracionPlantilla(op, Integer.valueOf(f.getDatos().get("IdComprobante").toString()), f.getDatos().get("Serie").toString());
        IdPrev.setId_cotizapreventa(ID_COTIZAPREVENTA);
        IdPrev.setId_cotizacion(0L);
        IdPrev.setId_sucursalcotizacion(0);
        IdPrev.setSerie(f.getDatos().get("Serie").toString());
        System.err.println("NUMERO_PERDIDO 1 :"+NUMERO_PERDIDO);
        // A new comanda takes the next correlative; an existing one keeps the number returned by
        // the dialog.
        if (op == 1) {            
            System.err.println("NUMERO_PERDIDO :"+NUMERO_PERDIDO);
            IdPrev.setNumero(NUMERO_PERDIDO);
        } else {
            IdPrev.setNumero(f.getDatos().get("Numero").toString());
        }
        IdPrev.setId_comprobante(Integer.valueOf(f.getDatos().get("IdComprobante").toString()));
        // Issue date and valid-until date are both set to the chooser's date.
        IdPrev.setFecha(new Timestamp((new DateTime(txtFecha.getDate())).GetDate().getTime()).toString());
        IdPrev.setFecvalido_hasta(new Timestamp((new DateTime(txtFecha.getDate())).GetDate().getTime()).toString());

        // The amount strings computed by calcularTotales are stripped of formatting before
        // BigDecimal parses them.
        IdPrev.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(IMP_BRUTO)));
        IdPrev.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(IMP_DSCTO)));
        IdPrev.setValor_venta(new BigDecimal(format.QuitarFormatNumer(VALOR_VENTA)));
        IdPrev.setImp_igv(new BigDecimal(format.QuitarFormatNumer(VALOR_IGV)));
        IdPrev.setImp_total(new BigDecimal(format.QuitarFormatNumer(IMP_TOTAL)));
        IdPrev.setCotizacion(false);
        IdPrev.setPreventa(true);
        IdPrev.setId_estado(1);
        IdPrev.setId_direccion(Long.valueOf(f.getDatos().get("IdDireccion").toString()));
        IdPrev.setId_cliente(f.getDatos().get("IdCliente").toString());
        IdPrev.setId_usuario(ListUsuario.getId_usuario());
        IdPrev.setId_tipoventa(1);
        IdPrev.setGlosa("Venta Realizada con la session iniciada del usuario:" + ListUsuario.getUsuario());
        IdPrev.setId_igv(Id_igv);
        IdPrev.setId_tipocambio(Id_Tipocambio);
        IdPrev.setId_moneda(1);
        IdPrev.setRedondeo(new BigDecimal("0.00"));
        IdPrev.setId_tranzaccion("20");
        IdPrev.setId_operacion(1);
        // The whole grid model, including hidden columns, goes with the comanda as its lines.
        IdPrev.setModelo(Model);
        String id_vendedor = f.getDatos().get("IdVendedor").toString();
        id_vendedor = id_vendedor.replace("-", ",");
        System.err.println("Id_vendedor : " + id_vendedor);
        IdPrev.setId_vendedor(f.getDatos().get("IdVendedor").toString());
        IdPrev.setAtencion_para(null);
        IdPrev.setDNI_CLIENTE(f.getDatos().get("documento").toString());
        IdPrev.setNOMAPE_CLIENTE(f.getDatos().get("rs").toString());
        IdPrev.setDIRECCION_CLIENTE(f.getDatos().get("direccion").toString());
        IdPrev.setTIPDOCUMENTO(f.getDatos().get("IdComprobante").toString());
        IdPrev.setBloquear_encaja(false);
        IdPrev.setTipo_documento("B");
        IdPrev.setImp_percepcion(new BigDecimal(format.QuitarFormatNumer(IMP_PERCEPCION)));
        IdPrev.setImp_neto(new BigDecimal(format.QuitarFormatNumer(IMP_PAGAR)));
        IdPrev.setId_mesa(ID_MESA);
        IdPrev.setOcupado(true);
        IdPrev.setId_estado(1);
        IdPrev.setId_mesero(f.getDatos().get("IdVendedor").toString());        
        IdPrev.setTELENOVO_CLI(f.getDatos().get("Telefono").toString());
        // The dialog's flag under this key is read with Boolean.valueOf, so any value other than
        // "true" (ignoring case) gives false.
        IdPrev.setLiberarMesa(Boolean.valueOf(f.getDatos().get("LierarMesa").toString()));
        Object[] obj = LogPrev.GrabarComanda(IdPrev);
        // obj[0] is the status. obj[1] and obj[2] are joined into the key that getResult matches
        // against id_cotizapreventa joined with id_sucursal.
        if (obj[0].equals("Ok")) {            
            JOptionPane.showMessageDialog(rootPane, "Operacion efectuado con exito");
            Limpiar();
            // Argument 0 refreshes only the tables, so occupancy colours update without reloading
            // categories.
            AddMesas(0);
            LSeries.LSeries(format.getIdEmpresa(), format.paramsDatabase());
            txtProducto.requestFocusInWindow();
            ValidaImprecionTikect(obj[1].toString() + obj[2].toString());
        } else {
            // On failure the whole result array is shown as the message.
            JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Opens a report preview of a sale using the current Plantilla. Its data come from
     * getResultTicket, matched on the joined sale and branch ids. The connection is opened before
     * the preview and closed after getReporView returns.
     */
    private void ValidaImprecion(String id_movimiento){ 
        System.err.println("Plantilla :"+Plantilla);
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO,Conexion.PASWORD,Conexion.URL,Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();  
        Locale locale = new Locale("en","US");
        Export report = new Export();         
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("direccion", format.getDireccion());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);        
        report.setConnection(con.getConecion());
        report.setInput(Plantilla); /* RUTA DE LA PLANTILLA */    
        report.setParameters(parametro); /*Envio de parametros*/            
        System.err.println("Imptimiendo tikect: "+id_movimiento);
        report.setResult(getResultTicket(id_movimiento));
        report.loadReport();
        report.setTitle("Vista previa de documento de venta");
        report.getReporView(this);  
        con.CerrarConexion();
    }    
    /**
     * Same preview as ValidaImprecion, but its data come from getResult(String), which reads the
     * comanda ticket view. Grabar uses it after saving.
     */
    private void ValidaImprecionTikect(String id_movimiento){ 
        System.err.println("Plantilla :"+Plantilla);
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO,Conexion.PASWORD,Conexion.URL,Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();  
        Locale locale = new Locale("en","US");
        Export report = new Export();         
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("direccion", format.getDireccion());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);        
        report.setConnection(con.getConecion());
        report.setInput(Plantilla); /* RUTA DE LA PLANTILLA */    
        report.setParameters(parametro); /*Envio de parametros*/            
        System.err.println("Imptimiendo tikect: "+id_movimiento);
        report.setResult(getResult(id_movimiento));
        report.loadReport();
        report.setTitle("Vista previa de documento de venta");
        report.getReporView(this);  
        con.CerrarConexion();        
    }
    /**
     * Matches rows whose id_facturacion text joined with id_sucursal text equals the given key;
     * for example, sale 123 at branch 4 gives "1234". Any exception is logged and null is
     * returned.
     */
    private ResultSet getResultTicket(String nroMovimiento){
        ResultSet rs = null;
        try {
            IdSistema IdS = new IdSistema();
            LogFac = new LogFacturacion(format.paramsDatabase());         
            IdS.setCondicion(" where  id_facturacion::text ||  id_sucursal::text='"+nroMovimiento+"' ");
            rs = LogFac.v_imprimircomprobantes_r(IdS);
            return rs;
        } catch (Exception  ex) {
            rs = null;
            Logger.getLogger(frmVisorFacMultiples.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }
    /**
     * Same joined-key match as getResultTicket, but on id_cotizapreventa and the comanda ticket
     * view. Returns null after logging on any exception.
     */
    private ResultSet getResult(String nroMovimiento){
        ResultSet rs = null;
        try {
            IdSistema IdS = new IdSistema();
            LogPrev = new LogPreventa(format.paramsDatabase());         
            IdS.setCondicion(" where  id_cotizapreventa::text ||  id_sucursal::text='"+nroMovimiento+"' ");
            rs = LogPrev.V_IMP_CABPREVENTA_TICKET(IdS);
            return rs;
        } catch (Exception  ex) {
            rs = null;
            Logger.getLogger(frmVisorFacMultiples.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }    
    /**
     * Checked in order: at least one grid line, then a selected table. Only the first failure is
     * shown, and focus goes to the product field.
     */
    private boolean ValidaComanda() {
        boolean res = true;
        if (Model.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,"Para registrar una comanda debe cargar al menos un detalle\ny asegurarse de que el importe de los productos no sean '0'.", "Advertencia", JOptionPane.WARNING_MESSAGE);
            txtProducto.requestFocus();
            res = false;
        } else if (ID_MESA == 0) {
            JOptionPane.showMessageDialog(this,"Seleccione correctamente una mesa para ingresar la comanda", "Advertencia", JOptionPane.WARNING_MESSAGE);
            txtProducto.requestFocus();
            res = false;
        }
        return res;
    }
    /**
     * Returns the form to a new-order state: no lines, op 1, table and comanda ids 0, amounts
     * "0.00", line number 1, and empty entry fields.
     */
    private void Limpiar() {
        Model.removeAllRows();
        op = 1 ;
        opFac = 1;
        ID_MESA =0;
        txtImpCobrar.setText("0.00");
        ID_COTIZAPREVENTA = 0;
        ID_SUCURSAL = 0;
        ID_MESACOMANDA = 0;
        IMP_BRUTO  = "0.00";
        IMP_DSCTO  = "0.00";
        IMP_PAGAR  = "0.00";
        IMP_PERCEPCION  = "0.00";
        IMP_TOTAL  = "0.00";
        VALOR_IGV  = "0.00";
        VALOR_VENTA  = "0.00"; 
        item = 1;
        // Clears every text field in pnlItems, which also holds the table number and name fields.
        format.limpiartxt(pnlItems);
        txtNroMesa.requestFocus();
    }
    /**
     * Recomputes every row's derived cells from quantity, price, discount and the IGV percent.
     * Blank cells are first written as 0.0. Only rows handled in mode 1 or 5 are computed; any
     * other op_det leaves the rows as they are. It ends by rolling the rows up in calcularTotales.
     */
    private void CalcularPrecios() {
        for (int i = 0; i < Model.getRowCount(); i++) {
            String cantidadString = null;
            String PrecioString = null;
            String porcenDscto = null;
            String ValueIgv = null;
            String ValueTotal = null;            
            cantidadString = Model.getValueAt(i, COLUM_CANTIDAD).toString();
            PrecioString = Model.getValueAt(i, COLUM_PRECIO).toString();            
            porcenDscto = Model.getValueAt(i, COLUM_PDSCTO).toString();
            if(cantidadString.length() == 0){
                Model.setValueAt(0.0, i, COLUM_CANTIDAD);/*CANTIDAD*/
                cantidadString = "0.0";
            }
            if(PrecioString.length() == 0){
                Model.setValueAt(0.0, i, COLUM_PRECIO);/*PRECIO*/
                PrecioString = "0.0";
            }
            if (porcenDscto.length() == 0) {
                Model.setValueAt(0.0, i, COLUM_PDSCTO);/*PORCENTAJE DSCTO*/
                porcenDscto = "0.0";
            }
            ValueTotal = Model.getValueAt(i, COLUM_TOTAL).toString();
            if (ValueTotal.length() == 0) {
                Model.setValueAt(0.0, i, COLUM_TOTAL);/*TOTAL*/
                ValueTotal = "0.0";
            }            
            // A new Gdinero for each row keeps one line's inputs from leaking into the next.
            Gdn = new Gdinero();
            // Fixed at 5, so each row's IGV percent cell is overwritten with PORCENT_IGV.
            int idOperacion = 5;
            if (op_det == 1) {                                
                if (idOperacion == 3) {
                    Model.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    Model.setValueAt(format.QuitarFormatNumer(PORCENT_IGV), i, COLUM_PORCENTIGV);
                }                
                Gdn.setPorcent_igv(Double.parseDouble(Model.getValueAt(i, COLUM_PORCENTIGV).toString()));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_PRECIO).toString())));                
                // The gross amount comes from quantity times price as computed by Gdinero and is
                // stored before the discount is applied.
                Model.setValueAt(Gdn.getResImporteBruto(),i,COLUM_IMPBRUTO);                
                Gdn.setPorcentdscto(Double.parseDouble(Model.getValueAt(i, COLUM_PDSCTO).toString()));                
                Model.setValueAt(Gdn.getDescuento(),i, COLUM_IMPDSCTO);                
                // With a single row, the perception percent is applied only when its quantity is
                // above 1. With several rows it is always applied.
                if(Model.getRowCount()==1){
                    if(Double.valueOf(cantidadString)>1){
                    Gdn.setPorcent_Percepcion(Double.parseDouble(Model.getValueAt(i, COLUM_PORCENTPERCEP).toString()));                
            }
                }else{
                    Gdn.setPorcent_Percepcion(Double.parseDouble(Model.getValueAt(i, COLUM_PORCENTPERCEP).toString()));                
                }                
                // The line total is computed first and fed back as Valtotal, from which the
                // subtotal and IGV cells below are derived.
                Model.setValueAt(format.FormatMoney(Gdn.getResTotal()),i, COLUM_TOTAL);
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                Model.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                Model.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);                                 
                Model.setValueAt(Gdn.resValPercepcion(), i, COLUM_IMPPERCEPCION);
                Model.setValueAt(Gdn.PreSinPercep(), i, COLUM_PRESINPERCEP);
                Model.setValueAt(Gdn.ResTotSinPercep(), i, COLUM_TOTSINPERCEP);                
            }
            // Price mode computes the same cells as quantity mode, but writes subtotal and IGV
            // before the perception percent is set.
            if (op_det == 5) {
                System.err.println("Canculando totales desde precios");
                if (idOperacion == 3) {
                    Model.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    Model.setValueAt(format.QuitarFormatNumer(PORCENT_IGV), i, COLUM_PORCENTIGV);
                }
                
                Gdn.setPorcent_igv(Double.parseDouble(Model.getValueAt(i, COLUM_PORCENTIGV).toString()));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_PRECIO).toString()))); 
                Model.setValueAt(Gdn.getResImporteBruto(),i,COLUM_IMPBRUTO);                
                Gdn.setPorcentdscto(Double.parseDouble(Model.getValueAt(i, COLUM_PDSCTO).toString())); 
                Model.setValueAt(Gdn.getDescuento(),i, COLUM_IMPDSCTO);
                Model.setValueAt(format.FormatMoney(Gdn.getResTotal()),i, COLUM_TOTAL);
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                Model.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                Model.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);                
                if(Model.getRowCount()==1){
                    if(Double.valueOf(cantidadString)>1){
                    Gdn.setPorcent_Percepcion(Double.parseDouble(Model.getValueAt(i, COLUM_PORCENTPERCEP).toString()));                
            }
                }else{
                    Gdn.setPorcent_Percepcion(Double.parseDouble(Model.getValueAt(i, COLUM_PORCENTPERCEP).toString()));                
                }                
                Model.setValueAt(Gdn.resValPercepcion(), i, COLUM_IMPPERCEPCION);
                Model.setValueAt(Gdn.PreSinPercep(), i, COLUM_PRESINPERCEP);
                Model.setValueAt(Gdn.ResTotSinPercep(), i, COLUM_TOTSINPERCEP);                
            }
        }
        calcularTotales();
    }    
    /**
     * Sums only rows whose estado is 1, so rows marked "3" by RemoveRowProducto drop out of the
     * totals. Then it derives the formatted header amounts and shows the amount to charge.
     */
    private void calcularTotales() {
        double valor_subtotal = 0.0;
        double val_igv = 0.0;
        double val_total = 0.0;
        double val_bruto = 0.0;
        double val_dcsto = 0.0;
        double val_percep = 0.0;
        double imp_total_r = 0.0;
        double round = 0.0;
        for (int i = 0; i < Model.getRowCount(); i++) {            
            if ((Model.getValueAt(i, COLUM_CODIGO) != null || Model.getValueAt(i, COLUM_CODIGO).toString().length() > 0) && Integer.valueOf(Model.getValueAt(i, COLUM_ESTADO).toString()) == 1) {
                valor_subtotal += Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_SUBTOTAL).toString()));
                val_igv += Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_IMPIGV).toString()));
                val_total += Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_TOTSINPERCEP).toString()));
                val_bruto += Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_TOTSINPERCEP).toString()));
                val_dcsto += Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_IMPDSCTO).toString()));
                val_percep += Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_IMPPERCEPCION).toString()));
                imp_total_r += Double.parseDouble(format.QuitarFormatNumer(Model.getValueAt(i, COLUM_TOTAL).toString()));
            }
        }
Gdn = new Gdinero();
// round is the sum of the Total cells minus the sum of the totals without perception. Adding it
// back makes IMP_TOTAL equal the Total-column sum: rows of 10.00 and 5.50 give 15.50.
round = imp_total_r - val_total;

        IMP_TOTAL = format.FormatMoney(String.valueOf(val_total+round));
        Gdn.setValtotal(Double.valueOf(format.QuitarFormatNumer(IMP_TOTAL)));
        // The header's sale value and IGV are split out of IMP_TOTAL with a fixed 18.00 percent.
        Gdn.setPorcent_igv(Double.valueOf("18.00"));

        VALOR_VENTA = format.FormatMoney(Gdn.getValorVenta());
        VALOR_IGV = format.FormatMoney(Gdn.getValIgv());
        IMP_BRUTO = format.FormatMoney(String.valueOf(val_bruto));
        IMP_DSCTO = format.FormatMoney(String.valueOf(val_dcsto));
        IMP_PERCEPCION = format.FormatMoney(String.valueOf(Gdn.redondear(val_percep,2)));
        // BigDecimal adds total and perception, then rounds to two places: 15.50 plus 0.31 gives
        // 15.81 to charge.
        BigDecimal neto = new BigDecimal(format.QuitarFormatNumer(IMP_TOTAL)).add(new BigDecimal(format.QuitarFormatNumer(IMP_PERCEPCION)));
        IMP_PAGAR = format.FormatMoney(String.valueOf(Gdn.redondear(neto.doubleValue(),2)));
        
        txtImpCobrar.setText(IMP_PAGAR);
    }
    int rowsProducto =0;
    /**
     * OFFSET for the product query in LoadProductos.
     */
    int rowShowProducto = 0;
    int productId = 0;    
    /**
     * Printing options taken from the payment data in Operaciones and passed to sendInvoice after
     * a successful charge.
     */
    private boolean Imp_Directa, Plantilla_Generica;
    String Impresora;
    private boolean ValidateGForm(){
        boolean res = true;
        if(rootPaneCheckingEnabled){
        }
        return res;
    }
    /**
     * Loads up to 25 products (five per row, five rows) for a category at offset rowShowProducto.
     * Each becomes a 128 by 70 button carrying its product data. A single click fills the entry
     * fields; a double click also adds the line.
     */
    private void LoadProductos(final String categoria){
        SwingWorker worker = new SwingWorker(){
            private IdSistema IdS;
            private LMesa LogM;
            private LogProducto LogProd;
            private ResultSet rsProducto;
            int maxColumnas = 5;  
            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogProd= new LogProducto(format.paramsDatabase());
                // Example: category "7" gives " where id_familia ='7'  order by 1 LIMIT 25 OFFSET
                // 0". An empty category drops the filter.
                IdS.setCondicion(("".equals(categoria)==true ? "" : " where id_familia ='"+categoria.trim()+"' ")+" order by 1 LIMIT "+(maxColumnas*5)+" OFFSET "+rowShowProducto +"");                
                rsProducto =LogProd.V_PRODUCTOSTPVREST(IdS);                   
                return rsProducto;
            }

            @Override
            protected void done() {
                super.done(); 
                int columnas = 0;
                pnlProductos.removeAll(); 
                int PosX = 0;
                int PosY = 0;
                int countBtn = 0;
                int CountFila = 0;
                Boton btn= null;
                try {
                    // The ResultSet is read in done(), on the Swing thread. A SQLException is
                    // logged, and the panel still shows the buttons built before it.
                    while (rsProducto.next()) {
                        if (columnas == 5) {
                            PosY++;
                            PosX = 0;
                            columnas = 0;
                        }
                        System.err.println("(X,Y): " + PosX + "," + PosY);
                        btn = new Boton(PosX * 128, PosY * 70, 128, 70);
                        // Products with image bytes show the image scaled to 60 by 60. The rest
                        // use an italic font.
                        if (rsProducto.getBytes("image") != null) {                            
                            ImageIcon imageIcon = new ImageIcon(rsProducto.getBytes("image"));     
                            format.FlatButton(btn,"","");
                            Image originalImage = imageIcon.getImage();
                            Image scaledImage = originalImage.getScaledInstance(60, 60, Image.SCALE_SMOOTH); // Escalar a 60x60 píxeles 
                            ImageIcon newIconImage = new ImageIcon(scaledImage);
                            btn.setIcon(newIconImage);
                                   
                        }else{
                            btn.setFont(new Font("Tahoma", Font.ITALIC, 12));
                            format.FlatButton(btn,"",""); 
                        }
                        // These keys are read by SelectProducto, AddRowProducto and
                        // txtListaKeyPressed. The "ctrl_stck" key is filled from the "servicio"
                        // column.
                        Map<String,Object> Info = new HashMap();
                        Info.put("productId",rsProducto.getString("id_producto"));
                        Info.put("producto",rsProducto.getString("producto"));
                        Info.put("precio1",rsProducto.getString("precio1"));
                        Info.put("precio2",rsProducto.getString("precio2"));
                        Info.put("precio3",rsProducto.getString("precio3"));
                        Info.put("unidad",rsProducto.getString("unidad"));
                        Info.put("id_listaprecio",rsProducto.getString("id_listaprecio"));
                        Info.put("id_unidadventa",rsProducto.getString("id_unidadventa"));
                        Info.put("val_unidad",rsProducto.getString("val_unidad"));
                        Info.put("val_minimo",rsProducto.getString("val_minimo"));
                        Info.put("coste",rsProducto.getString("coste"));
                        Info.put("id_empresa",rsProducto.getString("id_empresa"));
                        Info.put("sujet_percepcion",rsProducto.getString("sujet_percepcion"));
                        Info.put("tipoventa",rsProducto.getString("id_tipoventa"));
                        Info.put("imp_igv",rsProducto.getString("imp_igv"));                        
                        Info.put("ctrl_stck", rsProducto.getString("servicio"));
                        btn.setData(Info);
                        btn.setText("<html>"+rsProducto.getString("producto")+"</html>");
                        btn.setFont(new java.awt.Font("Tahoma", 1, 10));
                        btn.setName(rsProducto.getString("id_producto")+","+rsProducto.getString("precio1"));                        
                        btn.setMargin(new Insets(0, 0, 0, 0));                    
                        btn.setHorizontalTextPosition(SwingConstants.CENTER);
                        btn.setVerticalAlignment(SwingConstants.CENTER);
                        btn.setVerticalTextPosition(SwingConstants.CENTER);
                        Dimension dim = new Dimension();
                        dim.height = 70;
                        dim.width = 128;
                        btn.setPreferredSize(dim);
                        // Single click: SelectProducto fills the fields. The double-click listener
                        // below also adds the line.
                        btn.addActionListener(
                                AcctionProductos()
                        );
                        btn.addMouseListener(MouseActionProducto());                        
                        pnlProductos.add(btn);
                        if(columnas<=5){
                            PosX++;
                        }
                        columnas++;
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(frmTPVRestaurante.class.getName()).log(Level.SEVERE, null, ex);
                }
                pnlProductos.updateUI();
            }
        }; worker.execute();
        
        
    }
    /**
     * F1 on the code field opens the product list dialog. The chosen row is turned into the same
     * data map a product button carries, and the fields are filled from it. Habilitar runs before
     * the dialog, so it checks the code that was in the field before the pick.
     */
    private void SeleccionarProducto(){
        Habilitar();      
        frmListadoProductos  v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        String precio ="0.0";
        // The user's price list picks array element 10, 11 or 12. Any other list number leaves the
        // price at "0.0".
        switch(Integer.valueOf(ListUsuario.getLista_precio())){
            case 1:
                precio = v.getDatos()[10];
                txtLista.setText("1");
                break;
            case 2:
                precio = v.getDatos()[11];
                txtLista.setText("2");
                break;
            case 3:
                precio = v.getDatos()[12];
                txtLista.setText("3");
                break;
        }  
        txtPrecio.setText(precio);
        Map<String,Object> Info = new HashMap();
        Info.put("productId",v.getDatos()[0].trim());
        Info.put("producto",v.getDatos()[1].trim());
        Info.put("precio1",v.getDatos()[10]);
        Info.put("precio2",v.getDatos()[11]);
        Info.put("precio3",v.getDatos()[12]);
        Info.put("unidad",v.getDatos()[6]);
        Info.put("id_listaprecio",ListUsuario.getLista_precio());
        Info.put("id_unidadventa",v.getDatos()[5].trim());
        Info.put("val_unidad",v.getDatos()[7]);
        Info.put("val_minimo",v.getDatos()[8]);
        Info.put("coste",v.getDatos()[9]);
        Info.put("id_empresa",format.getIdEmpresa());
        Info.put("sujet_percepcion",v.getDatos()[15].trim());
        Info.put("tipoventa","1");
        // Products picked from the list get tipoventa "1" and imp_igv "0.00" instead of database
        // values.
        Info.put("imp_igv","0.00");                        
        Info.put("ctrl_stck", v.getDatos()[2]);
        // The map becomes the current data before SelectProducto, which re-selects the price from
        // it and overwrites txtPrecio.
        setData(Info); 
        SelectProducto(Info);    
    }
    /**
     * Returns a new listener on each call, so each product button gets its own.
     */
    private  ActionListener AcctionProductos(){
        ActionListener accion = new ActionListener() {
            @Override public void actionPerformed(java.awt.event.ActionEvent e) {
                Boton b = (Boton) e.getSource();                
                setData(b.getData());                
                SelectProducto(b.getData());
            }
        };
        return accion;
    }
    /**
     * Fills the entry fields for a product with quantity 1 and the price from the user's list. A
     * list number outside 1 to 3 shows a message and keeps price "0".
     */
    private void SelectProducto(Map<String,Object> Info){
        pop.setVisible(false);
        String precio = "0";
        switch(Integer.valueOf(ListUsuario.getLista_precio())){
            case 1:
                precio = Info.get("precio1").toString();
                txtLista.setText("1");
                break;
            case 2:
               precio = Info.get("precio2").toString();
               txtLista.setText("2");
               break;
            case 3:
               precio = Info.get("precio3").toString();
               txtLista.setText("3");
               break;
           default:
               JOptionPane.showMessageDialog(rootPane,"No existe el precio de lista", "Alerta", JOptionPane.INFORMATION_MESSAGE);
               break;
        }
        txtCantidad.setText("1");        
        txtCodigo.setText(Info.get("productId").toString());
        txtProducto.setText(Info.get("producto").toString());
        txtPrecio.setText(format.FormatMoney(precio));        
        // Uses the "1" just written. For price "12.50" this gives 12.5. The cell it seeds is
        // recomputed from quantity and price when the line is added, as long as op_det is 1 or 5.
        IMP_TOTALDET = Double.valueOf(txtCantidad.getText())*Double.valueOf(precio);        
        txtCantidad.requestFocus();
        txtCantidad.selectAll();
    }
    
    /**
     * A double click selects the product and adds it right away, but only when a table is
     * selected.
     */
    private MouseAdapter MouseActionProducto(){
        MouseAdapter accion = new MouseAdapter() {
            @Override 
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                Boton b = (Boton)evt.getSource();
                if(evt.getClickCount() == 2){
                    SelectProducto(b.getData());
                    setData(b.getData());
                    if(ID_MESA!=0){
                        AddRowProducto(getData());
                    }else{
                        JOptionPane.showMessageDialog(rootPane, "Seleccione una Mesa", "Aviso", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        };
        return accion;
    }
    /**
     * Builds the 35 grid columns in the order the COLUM_ constants assume, sets widths, and hides
     * the working columns so only number, description, quantity, price, discount and total are
     * visible.
     */
    private void Cabecera(){
        Model = new ModelClass();
        Model.addColumn("#");/*0*/
        Model.addColumn("Codigo");/*1*/
        Model.addColumn("Alm");/*2*/
        Model.addColumn("Descripción del artículo");/*3*/
        Model.addColumn("U.Media");/*4*/
        Model.addColumn("Cant.");/*5*/
        Model.addColumn("L.P");/*6*/
        Model.addColumn("Precio");/*7*/
        Model.addColumn("%Dscto");/*8*/
        Model.addColumn("Total");/*9*/
        Model.addColumn("+");/*10*/
        Model.addColumn("id_unidad");/*11*/
        Model.addColumn("id_lista");/*12*/        
        Model.addColumn("Subtotal");/*13*/        
        Model.addColumn("porcentigv");/*14*/        
        Model.addColumn("impbruto");/*15*/                
        Model.addColumn("cantidad_edita");/*16*/                
        Model.addColumn("ctral_stock");/*17*/         
        Model.addColumn("costo_alm"); /*18*/       
        Model.addColumn("estado");/*19*/
        Model.addColumn("valunidad");/*20*/
        Model.addColumn("valmin");/*21*/
        Model.addColumn("imp.igv");/*22*/
        Model.addColumn("imp.dscto");/*23*/
        Model.addColumn("Op");/*24*/   
        Model.addColumn("id_old");/*25*/   
        Model.addColumn("id_unidadventa");/*26*/
        Model.addColumn("id_producto");/*27*/
        Model.addColumn("desc_alterna");/*28*/
        Model.addColumn("TV");/*29*/
        Model.addColumn("sujeto_percepcion");/*30*/
        Model.addColumn("Imp.Percepcion");/*31*/
        Model.addColumn("PorcentPercep");/*32*/
        Model.addColumn("PreSinPercep");/*33*/
        Model.addColumn("TotSinPercep");/*34*/
        // The model must be set before the column model calls below, because the table builds its
        // columns from it.
        tblGridDetalle.setModel(Model);
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(40);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(160);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PDSCTO).setPreferredWidth(50);
        
        tblGridDetalle.getColumnModel().getColumn(COLUM_SUBTOTAL).setPreferredWidth(100);        
        // Hidden columns still hold the values CalcularPrecios and calcularTotales read, and the
        // ones sent with the grid model when saving.
        format.setOcultarColumnasJTable(tblGridDetalle, new int[]{
                        COLUM_CODIGO,
                        COLUM_ALMACEN,
                        COLUM_UND,
                        COLUM_LP,
                        COLUM_AGREGA,
                        COLUM_UNIDAD,
                        COLUM_LISTA,
                        COLUM_SUBTOTAL,
                        COLUM_PORCENTIGV,
                        COLUM_IMPBRUTO,
                        COLUM_CANTIDAD_EDITA,
                        COLUM_CONTROLA_STOCK,
                        COLUM_COSTOALMACEN,
                        COLUM_ESTADO,
                        COLUM_VALUNIDAD,
                        COLUM_VALMIN,
                        COLUM_IMPIGV,
                        COLUM_IMPDSCTO,
                        COLUM_OP,
                        COLUM_IDOLD,
                        COLUM_IDUNIDADVENTA,
                        COLUM_IDPRODUCTO,
                        COLUM_DESCALTERNA,
                        COLUM_TV,
                        COLUM_SUJETOPERCEPCION,
                        COLUM_IMPPERCEPCION,
                        COLUM_PORCENTPERCEP,
                        COLUM_PRESINPERCEP,
                        COLUM_TOTSINPERCEP
        });
        tblGridDetalle.setDefaultRenderer(Object.class,new RenderTelefono(19));
    }
    /**
     * Adds one grid line from the current product data and entry fields. The price depends on the
     * txtLista number. Code "TXT-01" uses the price typed into txtPrecio instead of the stored
     * one. After the add, the totals are recomputed and the entry fields cleared.
     */
    private void AddRowProducto(Map<String,Object> data) {
        try {            
            String precio = "0";
            pop.setVisible(false);
            switch(Integer.valueOf(txtLista.getText())){
                case 1:
                    if(txtCodigo.getText().equalsIgnoreCase("TXT-01")){
                        precio = txtPrecio.getText();
                    }else{
                        precio = data.get("precio1").toString();
                    }
                    break;
                case 2:
                if(txtCodigo.getText().equalsIgnoreCase("TXT-01")){
                        precio = txtPrecio.getText();
                    }else{
                        precio = data.get("precio2").toString();
                    }               
                    break;
                case 3:
                    if(txtCodigo.getText().equalsIgnoreCase("TXT-01")){
                        precio = txtPrecio.getText();
                    }else{
                        precio = data.get("precio3").toString();
                    }               
                    break;               
                // A list number outside 1 to 3 shows a message, but the line is still added with
                // price "0".
                default:
            JOptionPane.showMessageDialog(rootPane,"No existe el precio de lista", "Alerta", JOptionPane.INFORMATION_MESSAGE);
            break;
            }
            // Jackson writes the data map as JSON for the console trace. Its
            // JsonProcessingException is the only exception caught here.
            ObjectMapper mapper = new ObjectMapper();
            String informacion = mapper.writeValueAsString(data);
            System.err.println("Data params : "+informacion);
            
            // The 35 values must follow COLUM_ order. New lines get estado "1" and op "1", which
            // RemoveRowProducto reads to delete them outright. The IGV percent cell is overwritten
            // by CalcularPrecios.
            Model.addRow(new Object[]{
                item,
                data.get("productId"),/*CODIGO*/
                1,/*ALMACEN*/
                txtProducto.getText(),/*PRODUCTO*/
                data.get("unidad"),/*UNIDAD*/
                format.FormatMoney(txtCantidad.getText()),/*COLUM_CANTIDAD*/
                ListUsuario.getLista_precio(),/*LISTA PRECIO*/
                format.FormatMoney(precio),/*T PRECIO*/
                "0.0", /*PDSCTO*/
                IMP_TOTALDET,/*TOTAL*/
                "+",/*AGREGAR*/                
                data.get("id_unidadventa"),/*ID_UNIDADVENTA*/
                data.get("id_listaprecio"),/*ID_LISTAPRECIO*/
                "0.00",/*SUBTOTAL*/
                data.get("18"),/*PORCENT_IGV*/
                "0.00",/*IMP_BRUTO*/
                "0.00",/*COLUM_CANTIDAD_EDITA*/
                Boolean.valueOf(data.get("ctrl_stck").toString()),/*CONTROLA_STOCK*/
                data.get("coste"),/*COSTOALMACEN*/
                "1",/*ESTADO*/
                data.get("val_unidad"),/*VALUNIDAD*/
                data.get("val_unidad"),/*VALMIN*/
                "0.00",/*IMP_IGV*/
                "0.00",/*IMPDSCTO*/
                "1",/*OP*/
                "", /*ID_OLD*/
                data.get("id_unidadventa"),/*ID_UNIDADVENTA*/
                data.get("productId"),/*ID_PRODUCTO*/
                txtProducto.getText(),/*ALTERNA*/
                Boolean.valueOf(data.get("tipoventa").toString()),/*TIPO VENTA ID*/
                Boolean.valueOf(data.get("sujet_percepcion").toString()),/*SUJETO PERCEPCION*/
                "0",/*IMPORTE PERCEPCION*/
                data.get("imp_igv"),/*PORCENTAJE PERCEPCION*/
                "0.00",/*PRECIO SIN PERCEPCION*/
                "0.00",/*TOTAL SINPERCEPCION*/
            });
            if(Model.getRowCount()>0){
                btnCobrar.setEnabled(true);
                btnComanda.setEnabled(true);
            }    
            // Incremented after the add, so lines are numbered 1, 2, 3 in order.
            item++;
            CalularTotales();
            // limpiartxt also clears the table fields in pnlItems, so they are filled again right
            // after.
            format.limpiartxt(pnlItems);
            txtNroMesa.setText(ID_MESA+"");
            txtMesa.setText(NOMBREMESA);
            txtCodigo.requestFocus();
        } catch (JsonProcessingException ex) {
            Logger.getLogger(frmTPVRestaurante.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Checks description, quantity and price in that order and shows only the first failure. An
     * empty quantity counts as 0; otherwise it is parsed with Integer.parseInt.
     */
    private boolean ValidateValDetalle() { 
            boolean res = true;
            if (txtProducto.getText().trim().length() == 0) {
                res = false;
                JOptionPane.showMessageDialog(rootPane, "Ingrese la Descripcion del Producto", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
            else if ((txtCantidad.getText().equals("") ? 0 : Integer.parseInt(txtCantidad.getText())) == 0) {
                res = false;
                JOptionPane.showMessageDialog(rootPane, "Ingrese la Cantidad", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
            else if (txtPrecio.getText().trim().length() == 0) {
                res = false;
                JOptionPane.showMessageDialog(rootPane, "Ingrese el Precio", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
            return res;
    }    
    /**
     * Shows the sum of the Total column, then calls CalcularPrecios. That ends in calcularTotales,
     * which replaces the shown value with IMP_PAGAR.
     */
    private void CalularTotales(){  
        double ImpTotal = 0.0;
        for(int i = 0 ; i < Model.getRowCount() ; i++){
            ImpTotal += Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 9).toString()));
        }
        txtImpCobrar.setText(format.FormatMoney(ImpTotal+""));
        CalcularPrecios();
    }    
    
    /**
     * Shows an on-screen keyboard popup 25 px below the component. Mode 1 wraps a JSpinner, and
     * mode 2 wraps a text field at 650 by 250.
     */
    private void showPopupsearch(FocusEvent ae,Component c,int op){
        Point p = c.getLocationOnScreen();
        op_show = 1;
        pop = new JPopupMenu();
        if (op == 1) {
            teclado = new JKeyboardPane((JSpinner) (c),1);
        }
        if (op == 2) {
            teclado = new JKeyboardPane((JTextField) (c));
            teclado.setPreferredSize(new Dimension(650,250));
        }
        pop.add(teclado);
        pop.setVisible(true);
        pop.setLocation(p.x, (p.y + 25));        
    }
    /**
     * Shows the operations panel 220 px above the component. Operaciones attaches the button
     * actions by name before the panel is shown.
     */
    private void showPopupOpcionesTPV(FocusEvent ae, Component c) {
        Point p = c.getLocationOnScreen();
        op_show = 1;
        pop = new JPopupMenu();        
        pop.setBorderPainted(false);
        pop.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlOpcionesTpv Pnl = new pnlOpcionesTpv();
        Operaciones(Pnl);
        Pnl.setPreferredSize(new Dimension (349,200));        
        pop.add(Pnl);
        pop.setVisible(true);
        pop.setLocation(p.x, (p.y-220));
        
    }
    /**
     * Walks the panel's direct children and attaches an action to each JButton whose name matches
     * a known operation. A new pnlOpcionesTpv is created each time, so the listeners do not pile
     * up.
     */
    private void Operaciones(JPanel pnl){
        System.err.println("inicial");
        Component[] componentes = pnl.getComponents();
        for(Component c: componentes){
            if(c instanceof JButton){
                JButton btn = (JButton) c;
                if(btn.getName().equalsIgnoreCase("btnExit")){
                    btn.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            pop.setVisible(false);
                            txtImpCobrar.requestFocus();
                        }
                    });                    
                }
                // Passes the current table and order link to the change-table dialog. When the
                // dialog reports success, the tables page is reloaded to show the new occupancy.
                if(btn.getName().equalsIgnoreCase("btnCambiaMesa")){                    
                    btn.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            pop.setVisible(false);
                            txtImpCobrar.requestFocus();
                            HashMap<String,String> Parmeters = new HashMap();
                            Parmeters.put("Id",String.valueOf(ID_MESA));
                            Parmeters.put("Name",NOMBREMESA);
                            Parmeters.put("IdComanda",String.valueOf(ID_MESACOMANDA));
                            frmCambiarMesa f = new frmCambiarMesa(null, true,Parmeters);
                            f.pack();
                            f.setLocationRelativeTo(getRootPane());
                            f.setVisible(true);
                            if(f.flag == true){
                                AddMesas(0);
                            }
                        }
                    });
                }
                // The join dialog also gets the comanda id, waiter and current date. On success
                // the tables page is refreshed.
                if(btn.getName().equalsIgnoreCase("btnJuntarMesas")){                                        
                    btn.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            pop.setVisible(false);
                            txtImpCobrar.requestFocus();
                            HashMap<String,String> Parmeters = new HashMap();
                            Parmeters.put("Id",String.valueOf(ID_MESA));
                            Parmeters.put("Name",NOMBREMESA);
                            Parmeters.put("IdComanda",String.valueOf(ID_MESACOMANDA));
                            Parmeters.put("IdPreventa",String.valueOf(ID_COTIZAPREVENTA));                            
                            Parmeters.put("IdMesero", ID_VENDEDOR);
                            Parmeters.put("Fecha", new Timestamp((new DateTime(txtFecha.getDate())).GetDate().getTime()).toString());
                            frmJuntarMesas f = new frmJuntarMesas(null, true, Parmeters);
                            f.pack();
                            f.setLocationRelativeTo(getRootPane());
                            f.setVisible(true);                            
                            if(f.flag == true){
                                AddMesas(0);
                            }
                        }
                    });
                    
                }
                // The split dialog gets the full order context, including exchange rate, IGV id
                // and percent, and the per-consumption flag.
                if(btn.getName().equalsIgnoreCase("btnDividirCuenta")){                    
                    btn.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            pop.setVisible(false);
                            txtImpCobrar.requestFocus();
                            HashMap<String,String> Parmeters = new HashMap();
                            Parmeters.put("Id",String.valueOf(ID_MESA));
                            Parmeters.put("Name",NOMBREMESA);
                            Parmeters.put("IdComanda",String.valueOf(ID_MESACOMANDA));
                            Parmeters.put("IdPreventa",String.valueOf(ID_COTIZAPREVENTA));
                            Parmeters.put("IdSucursal",String.valueOf(ID_SUCURSAL));
                            Parmeters.put("IdMesero", ID_VENDEDOR);
                            Parmeters.put("Fecha", new Timestamp((new DateTime(txtFecha.getDate()).GetDate().getTime())).toString());
                            Parmeters.put("IdTipocambio", String.valueOf(Id_Tipocambio));
                            Parmeters.put("IdIgv", String.valueOf(Id_igv));
                            Parmeters.put("IdVendedor", ID_VENDEDOR);
                            Parmeters.put("Fecha", new Timestamp((new DateTime(txtFecha.getDate())).GetDate().getTime()).toString());
                            Parmeters.put("IdMesaComanda", String.valueOf(ID_MESACOMANDA));
                            Parmeters.put("Consumo", String.valueOf(chkPorConsumo.isSelected()));
                            Parmeters.put("PorcenIgv", PORCENT_IGV);
                            frmNewDividirCuenta f = new frmNewDividirCuenta(null, true, Parmeters);                            
                            f.pack();
                            f.setLocationRelativeTo(getRootPane());
                            f.setVisible(true);
                            // Tables always refresh. While Flag is false the comanda is reloaded
                            // with what is left on it; otherwise the form is cleared.
                            AddMesas(0);
                            if(!f.Flag){
                                getAllComanda(ID_COTIZAPREVENTA,ID_SUCURSAL);
                            }else{
                                Limpiar();
                            }
                        }
                    });
                }
                // Loads an existing comanda chosen in the search dialog. It copies its table and
                // keys into the fields and sets the consumption type for table 500 (Para Llevar)
                // or 501 (Delivery).
                if(btn.getName().equalsIgnoreCase("btnPreventa")){                    
                    btn.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            pop.setVisible(false);
                            txtImpCobrar.requestFocus();
                            HashMap<String,String> Parmeters = new HashMap();
                            Parmeters.put("Id",String.valueOf(ID_MESA));
                            Parmeters.put("Name",NOMBREMESA);
                            Parmeters.put("IdComanda",String.valueOf(ID_MESACOMANDA));
                            frmSearchPreventas f = new frmSearchPreventas(null, true);
                            f.pack();
                            f.setLocationRelativeTo(getRootPane());
                            f.setVisible(true);
                            if(f.OP==1){
                                ID_MESA= Integer.valueOf(f.getData().get("MesaId").toString());
                                NOMBREMESA = f.getData().get("Mesa").toString();
                                txtMesa.setText(NOMBREMESA);
                                txtNroMesa.setText(f.getData().get("MesaId").toString());
                                ID_SUCURSAL =Integer.valueOf(f.getData().get("IdSucursal").toString());
                                ID_COTIZAPREVENTA = Long.valueOf(f.getData().get("IdCotizaPreventa").toString());
                                ID_MESACOMANDA = Long.valueOf(f.getData().get("id_mesacomanda").toString());
                                lblMesa.setText("Mesa Activa :: "+NOMBREMESA);
                                System.err.println("ID_MESA : "+ID_MESA);
                                lblCliente.setText("Cliente :"+f.getData().get("Cliente").toString());
                                switch(ID_MESA){
                                    case 500:
                                        cboTipo.setSelectedValue(2);
                                        break;
                                    case 501:
                                        cboTipo.setSelectedValue(3);
                                }                        
                                // Loads header and lines for the chosen comanda, which switches
                                // the form to update mode.
                                getAllComanda(Long.valueOf(f.getData().get("IdCotizaPreventa").toString()),Integer.valueOf(f.getData().get("IdSucursal").toString()));
                            }
                        }
                    });
                }                
                // Opens the reports dialog.
                if(btn.getName().equalsIgnoreCase("btnIMpFactura")){
                    btn.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {                            
                            pop.setVisible(false);                            
                            frmReportes f = new frmReportes(null, true);
                            f.pack();
                            f.setLocationRelativeTo(getRootPane());
                            f.setVisible(true);
                        }
                    });
                }
                System.err.println("Nombre::"+c.getName());
            }            
        }
    }
    /**
     * Shows a numeric keypad popup for a text field, with "." and "," keys. Its action validates
     * the entry and adds the line, as the add button does.
     */
    private void showPopupNumeric(FocusEvent ae, Component c) {
        Point p = c.getLocationOnScreen();
        op_show = 1;
        pop = new JPopupMenu();
        tecladoNumeric = new KeyboardNumeric((JTextField) (c), new String[]{".", ","}, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt){
                if(ValidateValDetalle()){
                    if(ID_MESA!=0){
                        AddRowProducto(getData());                        
                    }else{
                        JOptionPane.showMessageDialog(rootPane, "Seleccione una Mesa", "Validacón", JOptionPane.ERROR_MESSAGE);
                    }                    
                }
            }
        });
        tecladoNumeric.setPreferredSize(new Dimension(300, 200));
        pop.add(tecladoNumeric);
        pop.setVisible(true);
        pop.setLocation(p.x, (p.y + 25));
    }
    /**
     * Creates a new, empty credit schedule model with capital, interest and days editable. Each
     * charge calls it first, so the model has rows only when the credit dialog filled them.
     */
    private void CabeceraModelCreditos(){
            ModelCreditos = new ModelClass();
            ModelCreditos.addColumn("Cuota");/*0*/
            ModelCreditos.addColumn("Fecha");/*1*/
            ModelCreditos.addColumn("Capital");/*2*/
            ModelCreditos.addColumn("Intereses");/*3*/
            ModelCreditos.addColumn("Monto Couta");/*4*/
            ModelCreditos.addColumn("Pagos");/*5*/
            ModelCreditos.addColumn("Saldo");/*6*/
            ModelCreditos.addColumn("Dias");/*7*/
            ModelCreditos.addColumn("id_estado");/*8*/
            ModelCreditos.addColumn("id_cuota");/*9*/
            ModelCreditos.addColumn("dias_gracia");/*10*/
            ModelCreditos.addColumn("op");/*11*/
            ModelCreditos.setEditable(2);
            ModelCreditos.setEditable(3);
            ModelCreditos.setEditable(7);
    }
    /**
     * Copies the 12 columns of the dialog's schedule into a fresh ModelCreditos. The parameter
     * hides the grid field Model inside this method.
     */
    private void CuotasCreditos(ModelClass Model){
        CabeceraModelCreditos();        
        for(int i = 0 ; i < Model.getRowCount() ; i++){            
            ModelCreditos.addRow(new Object[]{Model.getValueAt(i, 0),//Cuota
                                Model.getValueAt(i, 1),//Fecha
                                Model.getValueAt(i, 2),//Capital
                                Model.getValueAt(i, 3),//Interses
                                Model.getValueAt(i, 4),//Monto Cuota
                                Model.getValueAt(i, 5),//Pagos
                                Model.getValueAt(i, 6),//Saldo
                                Model.getValueAt(i, 7),//Dias
                                Model.getValueAt(i, 8),//ID_ESTADOS
                                Model.getValueAt(i, 9),//ID_CUOTAS
                                Model.getValueAt(i, 10),//DIAS_GRACIA
                                Model.getValueAt(i, 11)//OP
            });            
        }
    }
    /**
     * Builds the credit header as a positional list, indices 0 to 21, from the dialog's map.
     * Operaciones reads positions 0, 1, 6, 7, 14, 15, 16 and 17, so entries must keep this order.
     */
    private void ObtenerCabCreditos(Map<String, String> dat){
            CabCreditos = new ArrayList();
            CabCreditos.add(dat.get("Credito"));//0
            CabCreditos.add(dat.get("Amotizacion"));//1
            CabCreditos.add(dat.get("Periodopagos"));//2
            CabCreditos.add(dat.get("TasaInteres"));//3
            CabCreditos.add(dat.get("SaldoInicial"));//4
            CabCreditos.add(dat.get("Periodopagos"));//5
            CabCreditos.add(dat.get("IntervaloDias"));//6
            CabCreditos.add(dat.get("Periodopagos"));//7
            CabCreditos.add(dat.get("TotCapital"));//8
            CabCreditos.add(dat.get("Rest"));//9
            CabCreditos.add(dat.get("TotIntereses"));//10
            CabCreditos.add(dat.get("TotMontoCuota"));//11
            CabCreditos.add(dat.get("Pagos"));//12
            CabCreditos.add(dat.get("Saldo"));//13
            CabCreditos.add(dat.get("ImporteMensual"));//14
            CabCreditos.add(dat.get("MontoCuota"));//15
            CabCreditos.add(dat.get("IdCtacobrar"));//16
            CabCreditos.add(dat.get("DiasGracia"));//17
            CabCreditos.add(dat.get("Moneda"));//18
            CabCreditos.add(dat.get("Comprobante"));//19    
            CabCreditos.add(dat.get("Serie"));//20    
            CabCreditos.add(dat.get("Numero"));    
                
    }
    /**
     * Charges the order. It resets the credit model and opens either the credit dialog or the
     * payment dialog; cancelling either one stops here. It then fills the cash movement, credit
     * and sale records and sends all three to GrabarVentaTouch. On success it clears, refreshes
     * the tables, and sends or previews the document.
     */
    private void Operaciones(){
        CabeceraModelCreditos();
        IdFac = new IdFacturacion();
        LogFac = new LogFacturacion(format.paramsDatabase());
        IdCaj = new IdCaja();
        IdCred = new IdCreditos();
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("Importe",txtImpCobrar.getText());
        // Without a vendor from the comanda, the current user's person id is used.
        if(ID_VENDEDOR==null || ID_VENDEDOR.equalsIgnoreCase("")){
            ID_VENDEDOR = ListUsuario.getId_persona();
        }
        // A credit sale skips the payment dialog, so the cash record stays as freshly created.
        if(chkCredito.isSelected()){
            fechaFac = txtFecha.getDate();
            frmVisorTouchCreditos f = new frmVisorTouchCreditos(null, true, fechaFac,mapData);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            if(f.op_ok == 1){
                System.err.println("Parametros de Creditos");
                ObtenerCabCreditos(f.CabCreditos);
                CuotasCreditos(f.ModelCreditos);  
                // setData replaces the product map with the dialog's data. From here on getData
                // returns payment or credit values, not product values.
                setData(f.getData());
                
            }else{
                return;
            }
        }else{
            frmNewVisorPagosTouch f = new frmNewVisorPagosTouch(null, true, mapData);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            if(f.Ok ==1){
                setData(f.getData());
                // CajaId, ImpCobrar, ImpPagos, ImpVuelto, ComprobanteId, MonedaId, Serie and
                // Numero come from the payment dialog's data map.
                IdCaj.setId_caja_destino(Integer.valueOf(getData().get("CajaId").toString()));
                IdCaj.setId_sucursal_mov(Integer.valueOf(format.getIdTienda()));
                IdCaj.setId_vendedor(ID_VENDEDOR);                
                IdCaj.setDescargo(false);
                IdCaj.setImp_mora(new BigDecimal("0.00"));
                IdCaj.setImp_moviento(new BigDecimal(format.QuitarFormatNumer(getData().get("ImpCobrar").toString())));
                IdCaj.setImp_recibido(new BigDecimal(format.QuitarFormatNumer(getData().get("ImpPagos").toString())));
                IdCaj.setImp_vuelto(new BigDecimal(format.QuitarFormatNumer(getData().get("ImpVuelto").toString())));
                IdCaj.setGlosa("Ventas en efectivo");
                IdCaj.setId_comprobante_caja(Integer.valueOf(getData().get("ComprobanteId").toString()));
                IdCaj.setId_moneda(Integer.valueOf(getData().get("MonedaId").toString()));
                IdCaj.setId_tipocambio(Id_Tipocambio);                
                IdCaj.setId_usuario(frmLogin.Id_Usuario);
                IdCaj.setDoc_referencia("");
                IdCaj.setId_estado(1);
                IdCaj.setOp(opFac);
                IdCaj.setModelMov(f.getModelPayments());
                IdCaj.setGenMov(true);
                IdCaj.setOp_contado(1);
                IdCaj.setPuntos(new BigDecimal("0.00"));
                // A null turno is sent as 0.
                IdCaj.setId_turno(frmLogin.Id_Turno == null ? 0 : Integer.valueOf(frmLogin.Id_Turno));
                IdCaj.setSerie(getData().get("Serie").toString());
                IdCaj.setNumero(getData().get("Numero").toString());
                IdCaj.setId_tranzaccion("32");
                IdCaj.setId_comprobante_caja(Integer.valueOf(getData().get("ComprobanteId").toString()));
            }else{
                return;
            }
        }
        // Only the credit path fills the schedule, so rows here mean a credit sale and add a
        // credit record. Otherwise op_cred 0 marks that no credit is sent.
        if(ModelCreditos.getRowCount()>0){
            IdCred.setOp(1);//Insert
            // Position 16 is the receivable id. An empty string gives 0; "15" gives 15.
            IdCred.setId_credito(CabCreditos.get(16).toString().length() == 0 ? 0 : Integer.parseInt(CabCreditos.get(16).toString()));
            IdCred.setFec_emision(new Timestamp((new DateTime(txtFecha.getDate())).GetDate().getTime()).toString());
            IdCred.setImp_credito(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(0).toString()))); //IMp_CREDITO
            IdCred.setNro_cuotas(ModelCreditos.getRowCount()); //NRO.PAGOS C.CAPITAL
            IdCred.setImp_recargo(new BigDecimal(BigInteger.ONE));
            IdCred.setImp_cuotacapital(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(14).toString()))); //IMP_MONTO_CUOTA
            System.err.println("**** "+CabCreditos.get(15).toString());
            IdCred.setImp_cuota(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(15).toString()))); //IMP_CUOTA
            IdCred.setImp_amortizacion(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(1).toString()))); //AMOTIZACION
            IdCred.setIntervalo_cuota(Integer.parseInt(CabCreditos.get(6).toString()));//INTERVALO
            IdCred.setNro_cuotas_pago_interes(Integer.parseInt(CabCreditos.get(7).toString()));// NRO.PAGOS DE INTERESES  
            IdCred.setDias_gracia(Integer.parseInt(CabCreditos.get(17).toString().length() == 0 ? "0" : CabCreditos.get(17).toString()));
            // A new comanda uses the current store; a loaded one keeps its branch.
            if(op==1){
                IdCred.setId_sucursal(Integer.valueOf(format.getIdTienda()));
            }else{
                IdCred.setId_sucursal(ID_SUCURSAL);
            }            
            IdCred.setId_estado(1);//Activo
            IdCred.setId_Prodcreditos(0);
            IdCred.setOp_cred(1);
        }else{
           IdCred.setOp_cred(0);
        }
        System.err.println("Imp_Directa: "+getData().get("Imp_Directa").toString());
        System.err.println("Plantilla_Generica: "+getData().get("Plantilla_Generica").toString());
        System.err.println("Plantilla_Generica: "+getData().get("Plantilla_Generica").toString());
        // Read from the dialog data with Boolean.valueOf, so a missing "true" means false.
        Imp_Directa = Boolean.valueOf(getData().get("Imp_Directa").toString());
        Plantilla_Generica = Boolean.valueOf(getData().get("Plantilla_Generica").toString());
        Impresora = getData().get("Impresora").toString();
        System.err.println("IMP_BRUTO"+IMP_BRUTO);
        System.err.println("IMP_PAGAR"+IMP_PAGAR);
        System.err.println("VALOR_IGV"+VALOR_IGV);
        System.err.println("IMP_TOTAL"+IMP_TOTAL);
        System.err.println("VALOR_VENTA"+VALOR_VENTA);
        System.err.println("IMP_PERCEPCION"+IMP_PERCEPCION);
        IdFac.setOp(opFac);        
        IdFac.setNumdoc_facturacion(getData().get("Numero").toString());
        IdFac.setId_facturacion(Integer.valueOf(Id_facturacion));
        IdFac.setId_detatencion("");
        // A checked credit box makes this a credit sale (2); otherwise it is cash (1).
        IdFac.setId_tipoventa(chkCredito.isSelected() ? 2 : 1);
        IdFac.setId_tipocambio(this.Id_Tipocambio);
        IdFac.setId_igv(this.Id_igv);
        IdFac.setId_vendedor(ID_VENDEDOR);
        IdFac.setId_direccion(Long.valueOf(getData().get("DireccionId").toString()));
        IdFac.setId_pedido(null);
        IdFac.setId_comprobante(Integer.valueOf(getData().get("ComprobanteId").toString()));
        IdFac.setId_tranzaccion("20");
        IdFac.setSerie_facturacion(getData().get("Serie").toString());
        IdFac.setFecha_venta(new Timestamp((new DateTime(txtFecha.getDate())).GetDate().getTime()).toString());
        IdFac.setImp_bruto(new BigDecimal(String.valueOf(format.QuitarFormatNumer(IMP_BRUTO))));
        IdFac.setImp_dscto(new BigDecimal("0.00"));
        IdFac.setImp_neto(new BigDecimal(String.valueOf(format.QuitarFormatNumer(IMP_PAGAR))));
        IdFac.setImp_igv(new BigDecimal(String.valueOf(format.QuitarFormatNumer(VALOR_IGV))));
        IdFac.setImp_redondeo(new BigDecimal("0.00"));
        IdFac.setImp_total(new BigDecimal(format.QuitarFormatNumer(IMP_TOTAL)));
        IdFac.setTasa_persepcion(new BigDecimal("0.00"));
        IdFac.setValor_venta(new BigDecimal(String.valueOf(format.QuitarFormatNumer(VALOR_VENTA))));
        IdFac.setId_moneda(1);
        IdFac.setId_estado(1);
        System.err.println("ClienteId::: "+getData().get("ClienteId"));
        IdFac.setId_cliente(getData().get("ClienteId").toString());
        IdFac.setId_operacion(1);
        IdFac.setId_sucursal(Integer.valueOf(format.getIdTienda()));
        IdCred.setCreditos(ModelCreditos);
        IdFac.setModelo(Model);
        // A sale from a saved comanda (op 2) is sent as Update; a direct sale as Insert.
        if (op == 1) {
            IdFac.setAccion("Insert");
        } else {
            IdFac.setAccion("Update");
        }
        IdFac.setTabla("almacen.tbl_facturacion");
        IdFac.setId_usuario(frmLogin.Id_Usuario);
        IdFac.setPendiente(false);
        System.err.println("Turno seleccionado :"+frmLogin.Id_Turno);
        // Links the sale to its comanda, table order and branch.
        IdFac.setId_cotizapreventa(ID_COTIZAPREVENTA);
        IdFac.setId_sucursalpreventa(ID_SUCURSAL);
        IdFac.setDNI_CLIENTE(getData().get("NroDocIndetidad").toString());
        IdFac.setNOMAPE_CLIENTE(getData().get("Cliente").toString());
        IdFac.setDIRECCION_CLIENTE(getData().get("Direccion").toString());
        IdFac.setImp_percepcion(new BigDecimal(format.QuitarFormatNumer(IMP_PERCEPCION)));
        IdFac.setId_mesacomanda(ID_MESACOMANDA);
        IdFac.setPorConsumo(chkPorConsumo.isSelected());
        
        // obj[0] is the status. obj[1] and obj[2] are joined into the sale key used for sending or
        // previewing.
        Object[] obj = LogFac.GrabarVentaTouch(IdFac,IdCaj,IdCred);
        if(obj[0].equals("Ok")){
            JOptionPane.showMessageDialog(rootPane, "El proceso ha sido efectuado con exito", "Informacion del sistema", JOptionPane.INFORMATION_MESSAGE);
            Limpiar();
            AddMesas(0);            
            // Read after Limpiar, which does not touch the data map, so the payment data are still
            // available.
            Plantilla = getData().get("Plantilla").toString();
            System.err.println("Emisor electrónico : "+format.isEmisorElectronico());
            if(format.isEmisorElectronico() == true){
                System.err.println("Id_comprobante : "+getData().get("ComprobanteId").toString());
                // Electronic issuers send the document through Facturacion, except for voucher
                // type 32, which is shown as a preview. Non-electronic issuers always get the
                // preview.
                if(Integer.valueOf(getData().get("ComprobanteId").toString())!=32){
                    Facturacion fac = new Facturacion();
                    fac.sendInvoice(obj[1].toString()+obj[2].toString(), Plantilla, Impresora, Imp_Directa, 0, Plantilla_Generica);
                }else{
                    System.err.println("Imprecion de ticket para su canje ");
                    ValidaImprecion(obj[1].toString()+obj[2].toString());
                }                
            }else{
                ValidaImprecion(obj[1].toString()+obj[2].toString());
            }
        }else{
            System.err.println("Alerta : ");
            JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Report preview whose data come from FN_IMPDOCUMENVENTAS, called with the numeric sale and
     * branch ids instead of a joined key.
     */
    private void ValidaImprecion(int id_facturacion, int id_sucursal){ 
        System.err.println("Plantilla :"+Plantilla);
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO,Conexion.PASWORD,Conexion.URL,Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();  
        Locale locale = new Locale("en","US");
        Export report = new Export();         
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("direccion", format.getDireccion());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);        
        report.setConnection(con.getConecion());
        report.setInput(Plantilla); /* RUTA DE LA PLANTILLA */    
        report.setParameters(parametro); /*Envio de parametros*/                
        report.setResult(getResult(id_facturacion,id_sucursal));
        report.loadReport();
        report.setTitle("Vista previa de documento de venta");
        report.getReporView(this);  
        con.CerrarConexion();
    }       
    /**
     * Fills an IdFacturacion with the two ids and calls FN_IMPDOCUMENVENTAS. Returns null after
     * logging on any exception.
     */
    private ResultSet getResult(int id_facturacion, int id_sucursal){
        ResultSet rs = null;
        try {
            IdFacturacion IdF = new IdFacturacion();
            LogFacturacion LogF = new LogFacturacion(format.paramsDatabase());         
            IdF.setId_facturacion(id_facturacion);
            IdF.setId_sucursal(id_sucursal);
            rs = LogF.FN_IMPDOCUMENVENTAS(IdF);
            return rs;
        } catch (Exception  ex) {
            rs = null;
            Logger.getLogger(frmVisorFacMultiples.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }    
    /**
     * Stops any cell edit so the typed value is written to the model before rows are read or
     * removed.
     */
    private void QuitarEdicion(){
        if(tblGridDetalle.getRowCount()>0){
            if (tblGridDetalle.isEditing()){
                TableCellEditor cellEditor = this.tblGridDetalle.getCellEditor(tblGridDetalle.getEditingRow(), tblGridDetalle.getEditingColumn());
                cellEditor.stopCellEditing();
            }
        }        
    }
    /**
     * Removes the selected line after a yes confirmation. A line with op 1 is deleted from the
     * model. A line with op 2 is kept but marked estado "3", which calcularTotales skips. Prices
     * and totals are then recomputed and delete is disabled until the next grid click.
     */
    private void RemoveRowProducto() {
        // Must run before the dialog, so a pending edit is not applied after the row layout
        // changes.
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.DEFAULT_OPTION);
        if (res != JOptionPane.YES_OPTION) {
            return;
        }
        if(tblGridDetalle.getRowCount()>0){
            int selectedRow = tblGridDetalle.getSelectedRow();
            if (selectedRow > -1) {
                int op_del = Integer.valueOf(Model.getValueAt(selectedRow, COLUM_OP).toString());
                if(op_del==1){
                    Model.removeRow(selectedRow);
                }else if(op_del==2){
                    Model.setValueAt("3", tblGridDetalle.getSelectedRow(), COLUM_ESTADO);
                }
            }
        }
        CalcularPrecios();
        Model.fireTableDataChanged();
        calcularTotales();
         btnDelete.setEnabled(false);
    }
    /**
     * Deletes the selected line regardless of its op. Only an explicit No cancels; closing the
     * dialog returns CLOSED_OPTION and the delete goes ahead.
     */
    private void RemoveRowProducto1() {
        int respuesta = JOptionPane.showConfirmDialog(this, "Está seguro que desea eliminar el producto selecciconado.\n¿Desea Continuar?", "Confirmación Requerida", JOptionPane.YES_NO_OPTION, JOptionPane.DEFAULT_OPTION);
        if (respuesta == JOptionPane.NO_OPTION) {
            return;
        }
        if(tblGridDetalle.getRowCount()>0){
            int selectedRow = tblGridDetalle.getSelectedRow();
            if (selectedRow > -1) {
                Model.removeRow(selectedRow);
            }
        }        
        Model.fireTableDataChanged();
        calcularTotales();
         btnDelete.setEnabled(false);
    }
    /**
     * Only the code "TXT-01" makes the price field editable, and AddRowProducto uses the typed
     * price only for that code.
     */
    private void Habilitar(){
        if(txtCodigo.getText().equalsIgnoreCase("TXT-01")){
            txtPrecio.setEditable(true);
        }else{
            txtPrecio.setEditable(false);
        }
    }
    
    

    /** This method is called from within the constructor to
     * initialize the for.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        pnlRigth = new javax.swing.JPanel();
        pnlDetalle = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        pnlItems = new javax.swing.JPanel();
        txtProducto = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        txtCantidad = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        tbnAgregar = new javax.swing.JButton();
        txtPrecio = new javax.swing.JTextField();
        txtCodigo = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        txtNroMesa = new javax.swing.JTextField();
        txtMesa = new javax.swing.JTextField();
        txtLista = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        jPanel14 = new javax.swing.JPanel();
        ScrollDetalle = new javax.swing.JScrollPane();
        jToolBar1 = new javax.swing.JToolBar();
        btnDelete = new javax.swing.JButton();
        lblMesa = new javax.swing.JLabel();
        pblBotones = new javax.swing.JPanel();
        btnComanda = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();
        btnLimpiar = new javax.swing.JButton();
        btnCobrar = new javax.swing.JButton();
        jPanel9 = new javax.swing.JPanel();
        txtImpCobrar = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        btnOpciones = new javax.swing.JButton();
        pnlDocumento = new javax.swing.JPanel();
        chkPorConsumo = new javax.swing.JCheckBox();
        txtFecha = new com.toedter.calendar.JDateChooser();
        chkCredito = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        cmbTipoConsumo = new javax.swing.JComboBox<>();
        lblCliente = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        jPanel16 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        pnlProductos = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        PnlFamilia = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        btnPrevios1 = new javax.swing.JButton();
        btnNext1 = new javax.swing.JButton();
        jPanel15 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        Panel = new javax.swing.JPanel();
        PnlMesas = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        btnNext = new javax.swing.JButton();
        btnPrevios = new javax.swing.JButton();
        jPanel11 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();

        // The frame is laid out left to right: a fixed-width order column and the tables,
        // categories and products area.
        setPreferredSize(new java.awt.Dimension(1250, 700));
        getContentPane().setLayout(new javax.swing.BoxLayout(getContentPane(), javax.swing.BoxLayout.LINE_AXIS));

        // Caps the order column at 480 px wide while letting it grow in height.
        pnlRigth.setMaximumSize(new java.awt.Dimension(480, Integer.MAX_VALUE));
        pnlRigth.setPreferredSize(new java.awt.Dimension(480, 485));
        pnlRigth.setLayout(new java.awt.BorderLayout());

        pnlDetalle.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlDetalle.setPreferredSize(new java.awt.Dimension(104, 230));
        pnlDetalle.setLayout(new java.awt.BorderLayout());

        jPanel7.setLayout(new java.awt.BorderLayout());

        pnlItems.setBackground(new java.awt.Color(255, 255, 255));
        pnlItems.setPreferredSize(new java.awt.Dimension(100, 120));
        // Null layout: the entry fields below are placed with setBounds.
        pnlItems.setLayout(null);

        txtProducto.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        pnlItems.add(txtProducto);
        txtProducto.setBounds(170, 32, 240, 24);

        jLabel6.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Producto :");
        jLabel6.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        pnlItems.add(jLabel6);
        jLabel6.setBounds(0, 32, 110, 24);

        // Starts at "0.00"; SelectProducto replaces it with "1".
        txtCantidad.setText("0.00");
        txtCantidad.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCantidadFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCantidadFocusLost(evt);
            }
        });
        txtCantidad.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCantidadKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtCantidadKeyTyped(evt);
            }
        });
        pnlItems.add(txtCantidad);
        txtCantidad.setBounds(30, 80, 130, 30);

        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel7.setText("Cantidad");
        jLabel7.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        pnlItems.add(jLabel7);
        jLabel7.setBounds(30, 60, 130, 20);

        jLabel8.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel8.setText("Precio");
        jLabel8.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jLabel8.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel8MouseClicked(evt);
            }
        });
        pnlItems.add(jLabel8);
        jLabel8.setBounds(240, 60, 100, 20);

        tbnAgregar.setFont(new java.awt.Font("Tahoma", 1, 48)); // NOI18N
        tbnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/ok.png"))); // NOI18N
        tbnAgregar.setFocusable(false);
        tbnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        tbnAgregar.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/ok1.png"))); // NOI18N
        tbnAgregar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        tbnAgregar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tbnAgregarMouseClicked(evt);
            }
        });
        tbnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tbnAgregarActionPerformed(evt);
            }
        });
        pnlItems.add(tbnAgregar);
        tbnAgregar.setBounds(350, 66, 60, 50);

        // Stays read-only until Habilitar sees the "TXT-01" code.
        txtPrecio.setEditable(false);
        txtPrecio.setText("0.00");
        txtPrecio.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtPrecioFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtPrecioFocusLost(evt);
            }
        });
        pnlItems.add(txtPrecio);
        txtPrecio.setBounds(240, 80, 100, 30);

        // F1 here opens the product list dialog.
        txtCodigo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodigoKeyPressed(evt);
            }
        });
        pnlItems.add(txtCodigo);
        txtCodigo.setBounds(110, 32, 60, 24);

        jLabel10.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Mesa :");
        jLabel10.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        pnlItems.add(jLabel10);
        jLabel10.setBounds(0, 5, 110, 24);

        // Enter here looks up the typed table number.
        txtNroMesa.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNroMesaKeyPressed(evt);
            }
        });
        pnlItems.add(txtNroMesa);
        txtNroMesa.setBounds(110, 5, 60, 24);

        txtMesa.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        pnlItems.add(txtMesa);
        txtMesa.setBounds(170, 5, 240, 24);

        // Starts at list "1"; SelectProducto overwrites it with the user's list number.
        txtLista.setText("1");
        txtLista.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtListaFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtListaFocusLost(evt);
            }
        });
        txtLista.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtListaKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtListaKeyTyped(evt);
            }
        });
        pnlItems.add(txtLista);
        txtLista.setBounds(160, 80, 80, 30);

        jLabel11.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel11.setText("Lista");
        jLabel11.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        pnlItems.add(jLabel11);
        jLabel11.setBounds(160, 60, 80, 20);

        jPanel7.add(pnlItems, java.awt.BorderLayout.PAGE_START);

        jPanel14.setLayout(new java.awt.BorderLayout());

        ScrollDetalle.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        ScrollDetalle.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jPanel14.add(ScrollDetalle, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setPreferredSize(new java.awt.Dimension(107, 40));

        btnDelete.setFont(new java.awt.Font("Tahoma", 1, 48)); // NOI18N
        btnDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/deleterow.png"))); // NOI18N
        // Enabled by a click on the grid.
        btnDelete.setEnabled(false);
        btnDelete.setFocusable(false);
        btnDelete.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnDelete.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });
        jToolBar1.add(btnDelete);

        lblMesa.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        // Placeholder text, replaced by the active-table text or cleared when tables load.
        lblMesa.setText("jLabel5");
        jToolBar1.add(lblMesa);

        jPanel14.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel7.add(jPanel14, java.awt.BorderLayout.CENTER);

        pnlDetalle.add(jPanel7, java.awt.BorderLayout.CENTER);

        pblBotones.setBackground(new java.awt.Color(255, 255, 255));
        pblBotones.setPreferredSize(new java.awt.Dimension(466, 64));
        pblBotones.setLayout(null);

        btnComanda.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/comanda.png"))); // NOI18N
        btnComanda.setText("Comanda(F4)");
        btnComanda.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnComanda.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnComanda.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btnComanda.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnComanda.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnComandaActionPerformed(evt);
            }
        });
        pblBotones.add(btnComanda);
        btnComanda.setBounds(210, 1, 99, 59);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/salir.png"))); // NOI18N
        btnSalir.setText("Salir(Esc)");
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnSalir.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnSalir.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btnSalir.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pblBotones.add(btnSalir);
        btnSalir.setBounds(0, 1, 99, 59);

        btnLimpiar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/limpiar.png"))); // NOI18N
        btnLimpiar.setText("Limpiar(F2)");
        btnLimpiar.setToolTipText("");
        btnLimpiar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnLimpiar.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnLimpiar.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/limpiar1.png"))); // NOI18N
        btnLimpiar.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btnLimpiar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnLimpiar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLimpiarActionPerformed(evt);
            }
        });
        pblBotones.add(btnLimpiar);
        btnLimpiar.setBounds(100, 1, 109, 59);

        btnCobrar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/cobrar.png"))); // NOI18N
        btnCobrar.setText("Cobrar(F5)");
        btnCobrar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnCobrar.setMargin(new java.awt.Insets(2, 0, 2, 0));
        btnCobrar.setRolloverIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/cobrar1.png"))); // NOI18N
        btnCobrar.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        btnCobrar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnCobrar.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                btnCobrarMouseReleased(evt);
            }
        });
        btnCobrar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCobrarActionPerformed(evt);
            }
        });
        pblBotones.add(btnCobrar);
        btnCobrar.setBounds(310, 1, 99, 59);

        pnlDetalle.add(pblBotones, java.awt.BorderLayout.PAGE_START);

        jPanel9.setPreferredSize(new java.awt.Dimension(496, 64));
        jPanel9.setLayout(null);

        txtImpCobrar.setEditable(false);
        txtImpCobrar.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        txtImpCobrar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtImpCobrar.setText("0.00");
        jPanel9.add(txtImpCobrar);
        txtImpCobrar.setBounds(280, 12, 140, 40);

        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("IMP.COBRAR :");
        jPanel9.add(jLabel9);
        jLabel9.setBounds(140, 10, 130, 40);

        btnOpciones.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/CustomizeMergeField_32x32.png"))); // NOI18N
        btnOpciones.setText("Operaciones");
        btnOpciones.setMargin(new java.awt.Insets(2, 1, 2, 1));
        // Gaining focus, not clicking, opens the operations popup.
        btnOpciones.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                btnOpcionesFocusGained(evt);
            }
        });
        btnOpciones.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnOpcionesMouseClicked(evt);
            }
        });
        btnOpciones.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnOpcionesActionPerformed(evt);
            }
        });
        jPanel9.add(btnOpciones);
        btnOpciones.setBounds(10, 10, 130, 50);

        pnlDetalle.add(jPanel9, java.awt.BorderLayout.PAGE_END);

        pnlRigth.add(pnlDetalle, java.awt.BorderLayout.CENTER);

        pnlDocumento.setBackground(new java.awt.Color(255, 255, 255));
        pnlDocumento.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlDocumento.setPreferredSize(new java.awt.Dimension(4, 100));
        pnlDocumento.setLayout(null);

        chkPorConsumo.setBackground(new java.awt.Color(255, 255, 255));
        chkPorConsumo.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        chkPorConsumo.setText("Por Consumo");
        pnlDocumento.add(chkPorConsumo);
        chkPorConsumo.setBounds(150, 10, 160, 24);
        pnlDocumento.add(txtFecha);
        txtFecha.setBounds(330, 10, 130, 24);

        chkCredito.setBackground(new java.awt.Color(255, 255, 255));
        chkCredito.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        chkCredito.setText("Credito");
        pnlDocumento.add(chkCredito);
        chkCredito.setBounds(10, 10, 130, 24);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Tipo consumo  :");
        pnlDocumento.add(jLabel4);
        jLabel4.setBounds(14, 40, 100, 25);

        // Placeholder items, replaced in the constructor by the consumption-type model.
        cmbTipoConsumo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbTipoConsumo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                cmbTipoConsumoMouseClicked(evt);
            }
        });
        cmbTipoConsumo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbTipoConsumoActionPerformed(evt);
            }
        });
        pnlDocumento.add(cmbTipoConsumo);
        cmbTipoConsumo.setBounds(140, 40, 230, 25);
        pnlDocumento.add(lblCliente);
        lblCliente.setBounds(34, 70, 420, 20);

        pnlRigth.add(pnlDocumento, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(pnlRigth);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel12.setLayout(new java.awt.BorderLayout());

        jPanel16.setBackground(new java.awt.Color(69, 164, 224));
        jPanel16.setLayout(new java.awt.BorderLayout());

        jLabel3.setBackground(new java.awt.Color(69, 164, 224));
        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel3.setForeground(new java.awt.Color(255, 255, 255));
        jLabel3.setText("PRODUCTOS");
        jLabel3.setPreferredSize(new java.awt.Dimension(71, 20));
        jPanel16.add(jLabel3, java.awt.BorderLayout.CENTER);

        jPanel12.add(jPanel16, java.awt.BorderLayout.PAGE_START);

        pnlProductos.setBackground(new java.awt.Color(255, 255, 255));

        javax.swing.GroupLayout pnlProductosLayout = new javax.swing.GroupLayout(pnlProductos);
        pnlProductos.setLayout(pnlProductosLayout);
        pnlProductosLayout.setHorizontalGroup(
            pnlProductosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 754, Short.MAX_VALUE)
        );
        pnlProductosLayout.setVerticalGroup(
            pnlProductosLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 348, Short.MAX_VALUE)
        );

        jScrollPane1.setViewportView(pnlProductos);

        jPanel12.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel5.add(jPanel12, java.awt.BorderLayout.CENTER);

        jPanel13.setMinimumSize(new java.awt.Dimension(89, 200));
        jPanel13.setPreferredSize(new java.awt.Dimension(754, 150));
        jPanel13.setLayout(new java.awt.BorderLayout());

        PnlFamilia.setBackground(new java.awt.Color(255, 255, 255));
        PnlFamilia.setPreferredSize(new java.awt.Dimension(750, 0));

        javax.swing.GroupLayout PnlFamiliaLayout = new javax.swing.GroupLayout(PnlFamilia);
        PnlFamilia.setLayout(PnlFamiliaLayout);
        PnlFamiliaLayout.setHorizontalGroup(
            PnlFamiliaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        PnlFamiliaLayout.setVerticalGroup(
            PnlFamiliaLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        jPanel13.add(PnlFamilia, java.awt.BorderLayout.CENTER);

        jPanel1.setPreferredSize(new java.awt.Dimension(50, 130));
        jPanel1.setLayout(new java.awt.BorderLayout());

        btnPrevios1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/flecha-hacia-arriba.png"))); // NOI18N
        btnPrevios1.setPreferredSize(new java.awt.Dimension(57, 63));
        btnPrevios1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPrevios1ActionPerformed(evt);
            }
        });
        jPanel1.add(btnPrevios1, java.awt.BorderLayout.PAGE_START);

        btnNext1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Flecha-hacia-abajo.png"))); // NOI18N
        btnNext1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNext1ActionPerformed(evt);
            }
        });
        jPanel1.add(btnNext1, java.awt.BorderLayout.CENTER);

        jPanel13.add(jPanel1, java.awt.BorderLayout.EAST);

        jPanel15.setBackground(new java.awt.Color(69, 164, 224));
        jPanel15.setLayout(new java.awt.BorderLayout());

        jLabel2.setBackground(new java.awt.Color(254, 54, 54));
        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(255, 255, 255));
        jLabel2.setText("CATEGORIAS");
        jLabel2.setPreferredSize(new java.awt.Dimension(71, 20));
        jPanel15.add(jLabel2, java.awt.BorderLayout.CENTER);

        jPanel13.add(jPanel15, java.awt.BorderLayout.PAGE_START);

        jPanel5.add(jPanel13, java.awt.BorderLayout.PAGE_START);

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        Panel.setPreferredSize(new java.awt.Dimension(4, 150));
        Panel.setLayout(new java.awt.BorderLayout());

        PnlMesas.setBackground(new java.awt.Color(255, 255, 255));
        PnlMesas.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        PnlMesas.setPreferredSize(new java.awt.Dimension(750, 130));

        javax.swing.GroupLayout PnlMesasLayout = new javax.swing.GroupLayout(PnlMesas);
        PnlMesas.setLayout(PnlMesasLayout);
        PnlMesasLayout.setHorizontalGroup(
            PnlMesasLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        PnlMesasLayout.setVerticalGroup(
            PnlMesasLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        Panel.add(PnlMesas, java.awt.BorderLayout.CENTER);

        jPanel6.setPreferredSize(new java.awt.Dimension(50, 146));
        jPanel6.setLayout(new java.awt.BorderLayout());

        btnNext.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Flecha-hacia-abajo.png"))); // NOI18N
        btnNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNextActionPerformed(evt);
            }
        });
        jPanel6.add(btnNext, java.awt.BorderLayout.CENTER);

        btnPrevios.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/flecha-hacia-arriba.png"))); // NOI18N
        btnPrevios.setPreferredSize(new java.awt.Dimension(57, 63));
        btnPrevios.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPreviosActionPerformed(evt);
            }
        });
        jPanel6.add(btnPrevios, java.awt.BorderLayout.PAGE_START);

        Panel.add(jPanel6, java.awt.BorderLayout.EAST);

        jPanel11.setBackground(new java.awt.Color(69, 164, 224));
        jPanel11.setPreferredSize(new java.awt.Dimension(754, 23));
        jPanel11.setLayout(new java.awt.BorderLayout());

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(255, 255, 255));
        jLabel1.setText("  MESAS");
        jLabel1.setPreferredSize(new java.awt.Dimension(71, 20));
        jPanel11.add(jLabel1, java.awt.BorderLayout.CENTER);

        Panel.add(jPanel11, java.awt.BorderLayout.PAGE_START);

        jPanel2.add(Panel, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel2);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnPreviosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPreviosActionPerformed
        // Moves back one page of 14 and clamps at 0. For example, 14 becomes 0, and 0 becomes -14
        // and then 0.
        Rows -= 14;
        if (Rows < 0) {
            Rows = 0;
        }              
        AddMesas(0);
    }//GEN-LAST:event_btnPreviosActionPerformed

    private void btnNextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNextActionPerformed
        // Advances 14 while the last page's row count is at least the current offset. From offset
        // 0 with 14 rows it moves to 14; from offset 14 with 3 rows it stays.
        if (ContRows >= Rows) {
            Rows += 14;
        }
        AddMesas(0);
    }//GEN-LAST:event_btnNextActionPerformed

    private void txtCantidadFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCantidadFocusGained
    }//GEN-LAST:event_txtCantidadFocusGained

    private void txtCantidadFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCantidadFocusLost
        // Hides whichever popup is in the slot when the quantity field loses focus.
        pop.setVisible(false);
    }//GEN-LAST:event_txtCantidadFocusLost

    private void txtPrecioFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPrecioFocusGained
    }//GEN-LAST:event_txtPrecioFocusGained

    private void txtPrecioFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtPrecioFocusLost
    }//GEN-LAST:event_txtPrecioFocusLost

    private void txtCantidadKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCantidadKeyTyped
        // JustNumber is applied on every keystroke in the quantity field.
        format.JustNumber(txtCantidad);
    }//GEN-LAST:event_txtCantidadKeyTyped

    private void tbnAgregarMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbnAgregarMouseClicked
    }//GEN-LAST:event_tbnAgregarMouseClicked

    /**
     * Same validate, check-table and add sequence as Enter in the list field, using the current
     * data map.
     */
    private void tbnAgregarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_tbnAgregarActionPerformed
        if(ValidateValDetalle()){
            if(ID_MESA!=0){
                AddRowProducto(getData());                        
            }else{
                JOptionPane.showMessageDialog(rootPane, "Seleccione una Mesa", "Aviso", JOptionPane.ERROR_MESSAGE);
            }                    
        }
    }//GEN-LAST:event_tbnAgregarActionPerformed

    private void btnCobrarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCobrarActionPerformed
        // Forcing quantity mode and recomputing makes sure the header amounts match the grid
        // before validation and charging.
        op_det = 1;
        CalcularPrecios(); 
        if (ValidaComanda()) {
            int opo = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>¿Está seguro de realizar este operación </b>?\n confirmación requerida");
            // showConfirmDialog with no option type offers Yes, No and Cancel. OK_OPTION has the
            // same value as YES_OPTION, so only Yes proceeds.
            if (opo == JOptionPane.OK_OPTION) {
                Operaciones();
            }
        }
    }//GEN-LAST:event_btnCobrarActionPerformed

    private void btnComandaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnComandaActionPerformed
        if(ValidaComanda()){
            Grabar();
        }
    }//GEN-LAST:event_btnComandaActionPerformed

    private void btnLimpiarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnLimpiarActionPerformed
        Limpiar();
    }//GEN-LAST:event_btnLimpiarActionPerformed

    private void btnDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnDeleteActionPerformed
        RemoveRowProducto();
                        
    }//GEN-LAST:event_btnDeleteActionPerformed

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        // Only Yes closes the frame. A veto of the close is logged.
        int opo = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>¿Está seguro que desa salir </b>?\n confirmación requerida");
            if (opo == JOptionPane.OK_OPTION) {
                try {
            setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewFacturaciondirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
        }
    }//GEN-LAST:event_btnSalirActionPerformed

    private void btnOpcionesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnOpcionesActionPerformed
    }//GEN-LAST:event_btnOpcionesActionPerformed

    private void btnOpcionesMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnOpcionesMouseClicked
    }//GEN-LAST:event_btnOpcionesMouseClicked

    private void btnOpcionesFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_btnOpcionesFocusGained
        // The popup is opened on focus gain, so tabbing onto the button opens it too.
        showPopupOpcionesTPV(evt,btnOpciones);
    }//GEN-LAST:event_btnOpcionesFocusGained

    private void btnCobrarMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_btnCobrarMouseReleased
        
    }//GEN-LAST:event_btnCobrarMouseReleased

    private void txtCodigoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodigoKeyPressed
        if(evt.getKeyCode() == KeyEvent.VK_F1){
            SeleccionarProducto();
        }
    }//GEN-LAST:event_txtCodigoKeyPressed

    private void txtCantidadKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCantidadKeyPressed
        // Enter moves from quantity to the list field with its text selected.
        if(evt.getKeyCode()==KeyEvent.VK_ENTER){
            txtLista.requestFocus();
            txtLista.selectAll();
        }
    }//GEN-LAST:event_txtCantidadKeyPressed

    private void txtNroMesaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNroMesaKeyPressed
        if(evt.getKeyCode()==KeyEvent.VK_ENTER){
        // The typed text is parsed with Integer.valueOf before the lookup.
        MesaByFilter(Integer.valueOf(txtNroMesa.getText()));
        }
    }//GEN-LAST:event_txtNroMesaKeyPressed

    private void btnPrevios1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPrevios1ActionPerformed
        // Moves the category page back by 14, clamped at 0.
        ROWS_FAMILIAS -= 14;
        if (ROWS_FAMILIAS < 0) {
            ROWS_FAMILIAS = 0;
        }              
        ListFamilias();
    }//GEN-LAST:event_btnPrevios1ActionPerformed

    private void btnNext1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNext1ActionPerformed
        // Advances the category offset by 14 when ContRows, the row count of the last tables page,
        // is at least the current category offset.
        if (ContRows >= ROWS_FAMILIAS) {
            ROWS_FAMILIAS += 14;
        }
        ListFamilias();
    }//GEN-LAST:event_btnNext1ActionPerformed

    private void jLabel8MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel8MouseClicked
        // A double click on the price label runs Habilitar again for the current code.
        if(evt.getClickCount()==2){
            Habilitar();
        }
    }//GEN-LAST:event_jLabel8MouseClicked

    private void cmbTipoConsumoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbTipoConsumoActionPerformed
        // Value 2 selects table 500 (Para Llevar) and 3 selects table 501 (Delivery). Value 1
        // leaves the current table as it is.
        int index = Integer.valueOf(cboTipo.getSelectedValue().toString());
        System.err.println("Index : "+index);
        switch(index){
            case 2:
                ID_MESA = 500;
                txtNroMesa.setText("500");
                txtMesa.setText("Para Llevar");
                break;
            case 3:
                ID_MESA = 501;
                txtNroMesa.setText("501");
                txtMesa.setText("Delivery");
                break;
        }
        txtCodigo.requestFocus();
    }//GEN-LAST:event_cmbTipoConsumoActionPerformed

    private void txtListaFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtListaFocusGained
    }//GEN-LAST:event_txtListaFocusGained

    private void txtListaFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtListaFocusLost
    }//GEN-LAST:event_txtListaFocusLost

    private void txtListaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtListaKeyPressed
            // Enter in the list field validates the entry and needs a table. It sets txtPrecio
            // from the chosen list column of the current data map, then adds the line.
            if(evt.getKeyCode() == KeyEvent.VK_ENTER){
                if(ValidateValDetalle()){
                    if(ID_MESA!=0){
                        int lista = Integer.valueOf(txtLista.getText());
                        switch(lista){
                            case 1:
                                txtPrecio.setText(getData().get("precio1").toString());
                                break;
                            case 2:
                                txtPrecio.setText(getData().get("precio2").toString());
                                break;
                            case 3:
                                txtPrecio.setText(getData().get("precio3").toString());
                                break;
                        }
                        AddRowProducto(getData());                        
                    }else{
                        JOptionPane.showMessageDialog(rootPane, "Seleccione una Mesa", "Aviso", JOptionPane.ERROR_MESSAGE);
                    }                    
                }
            }
    }//GEN-LAST:event_txtListaKeyPressed

    private void txtListaKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtListaKeyTyped
    }//GEN-LAST:event_txtListaKeyTyped

    private void cmbTipoConsumoMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_cmbTipoConsumoMouseClicked
        
    }//GEN-LAST:event_cmbTipoConsumoMouseClicked
    /**
     * Builds the root pane with window-wide keys: Esc closes the frame, F5 charges, F4 saves the
     * comanda and F2 clears. WHEN_IN_FOCUSED_WINDOW makes them work from any focused child.
     */
    @Override
       protected JRootPane createRootPane() {
           ActionListener actionListener = new ActionListener() {
               public void actionPerformed(ActionEvent actionEvent) {
                   try {
            setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmTPVRestaurante.class.getName()).log(Level.SEVERE, null, ex);
        }
                   
               }
           };
           // F5 validates and calls Operaciones directly, without the op_det reset and
           // CalcularPrecios call that btnCobrarActionPerformed makes first.
           ActionListener F5 = new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    if (ValidaComanda()) {
                        int opo = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>¿Está seguro de realizar este operación </b>?\n confirmación requerida");
                        if (opo == JOptionPane.OK_OPTION) {
                            Operaciones();
                        }
                    }
                }
           };
           ActionListener F2 = new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    Limpiar();
                }
           };
           ActionListener F4 = new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    if (ValidaComanda()) {
                        Grabar();
                    }
                }
           };
           JRootPane rootPane = new JRootPane();
           KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
           KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
           KeyStroke stroke_F4 = KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0);
           KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0); 
           rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
           rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
           rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
           rootPane.registerKeyboardAction(F4, stroke_F4, JComponent.WHEN_IN_FOCUSED_WINDOW);
           return rootPane;
       }
    /**
     * Shared data holder. It holds the selected product's map from product picks, and the payment
     * or credit data after Operaciones. Readers of getData get whatever setData stored last.
     */
    private Map<String,Object> map;

    public Map<String, Object> getData() {
        return map;
    }

    public void setData(Map<String, Object> map) {
        this.map = map;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel Panel;
    private javax.swing.JPanel PnlFamilia;
    private javax.swing.JPanel PnlMesas;
    private javax.swing.JScrollPane ScrollDetalle;
    private javax.swing.JButton btnCobrar;
    private javax.swing.JButton btnComanda;
    private javax.swing.JButton btnDelete;
    private javax.swing.JButton btnLimpiar;
    private javax.swing.JButton btnNext;
    private javax.swing.JButton btnNext1;
    private javax.swing.JButton btnOpciones;
    private javax.swing.JButton btnPrevios;
    private javax.swing.JButton btnPrevios1;
    private javax.swing.JButton btnSalir;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox chkCredito;
    private javax.swing.JCheckBox chkPorConsumo;
    private javax.swing.JComboBox cmbTipoConsumo;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel lblCliente;
    private javax.swing.JLabel lblMesa;
    private javax.swing.JPanel pblBotones;
    private javax.swing.JPanel pnlDetalle;
    private javax.swing.JPanel pnlDocumento;
    private javax.swing.JPanel pnlItems;
    private javax.swing.JPanel pnlProductos;
    private javax.swing.JPanel pnlRigth;
    private javax.swing.JButton tbnAgregar;
    private javax.swing.JTextField txtCantidad;
    private javax.swing.JTextField txtCodigo;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtImpCobrar;
    private javax.swing.JTextField txtLista;
    private javax.swing.JTextField txtMesa;
    private javax.swing.JTextField txtNroMesa;
    private javax.swing.JTextField txtPrecio;
    private javax.swing.JTextField txtProducto;
    // End of variables declaration//GEN-END:variables
    
}
