/*
 * Runs a Swing purchase-entry dialog built around one detail grid, ModelDetalle. As cells are
 * edited, it recalculates each line's tax, discount, unit price and freight-loaded cost, sums the
 * lines into the totals panel, and sends everything through LogCompra.Grabar. The first
 * constructor starts a new purchase. The second receives a saved purchase as a positional list and
 * reloads it through a chain of combo loaders that ends in listarProveedor, CargarDireccion,
 * LlenarDetalleCompra and EditarSeries. Shared state lives in fields: op selects insert or update,
 * op_det records which grid editor was typed in last, and the static ModelSeries carries serial
 * numbers to the save.
 */
package vista.gui.compras;

import Almacen.EInventario;
import Almacen.LInventario;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.RTable;

import Security.EUsuario;
import Security.LUsuario;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;
import Utils.Gdinero;

import com.toedter.calendar.JDateChooser;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.compras.IdCompra;
import sysgrif.ident.creditos.IdCreditos;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.compras.LogCompra;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;
import util.Gutil;
import Common.EDocumento;
import Common.LComprobantes;
import Common.LIgv;
import Common.LMes;
import Common.LMoneda;
import Common.LTOperacion;
import Common.LTcambio;
import Common.LTventa;
import Security.frmLogin;
import SharedClass.Predicate;
import SharedClass.UtilsClass;
import Utils.DateTime;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import sysgrif.ident.almacen.IdNotaIngreso;
import sysgrif.logic.almacen.LogNotaIngreso;
import util.GuiUtils;
import vista.gui.almacen.listado.frmSearchNotaIngreso;
import vista.gui.listados.frmListaUnidades;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarAlmacen;
import vista.gui.listados.frmListarProveedores;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

/**
 * Purchase entry dialog.
 */
public class frmCompras extends javax.swing.JDialog {

    /**
     * IdP, IdS, IdC and the Log fields are shared slots. Each lookup or save assigns fresh
     * instances right before use, inside a worker's doInBackground or on the event thread, so a
     * value only means something inside the method that last set it. GenCodCompra,
     * LlenarDetalleCompra, EditarSeries and grabarCompra all overwrite IdC and LogC.
     */
    private IdPersona IdP;
    private IdSistema IdS;
    private IdCompra IdC;  //**Area de Compras
    private LogPersona LogP;
    private LogCommon LogCom;
    private LogCliente LogCli;
    private LogProducto logProd;
    private LogCompra LogC; //**Area de Compras

    /**
     * Query results land in these fields from a worker's doInBackground and are read back in its
     * done(). tblProd is shared by ListarProductos and ListarAlmacen, so when both lookups are in
     * flight each done() reads whichever result was stored last.
     */
    private ListTableModel tblDireccion;
    private ListTableModel tblProd;
    private ListTableModel tblMoneda;
    private ListTableModel tblIgv;
    private ListTableModel tblPlantilla;
    private ListTableModel tblTipocambio;
    private ListTableModel tblOp;
    private ListTableModel tblTipventa;
    private ListTableModel tblComprobante;
    private ListTableModel tblMeses;
    private ListTableModel tblP;

    /**
     * cboDireccion is created only by CargarDireccion or by a frmSearchNotaIngreso pick in
     * txtNotaIngresoKeyPressed. grabarCompra reads its selected value, so a save needs one of
     * those to have run first.
     */
    private ComboBoxDataModel cboDireccion;
    private ComboBoxModel cboTipventa;
    private ComboBoxModel cboOperacion;
    private ComboBoxModel cboMoneda;
    /**
     * The grid model. Its 36 columns follow the COLUMNA_ and COLUM_ constants below.
     * CalcularTotales_tableChang attaches its listener to this exact instance, so a ModelDetalle
     * created after construction would get no recalculation at all.
     */
    private ModelClass ModelDetalle; // tabla
    /**
     * Id_igv and Id_Tipocambio hold the row ids read by ListarIgv and ListarTipocambio, which fall
     * back to 1 when no rate applies. editar overwrites Id_Tipocambio from dat index 18, and both
     * ids travel with the save.
     */
    private int Id_igv;
    /**
     * Line counter written into column 21 of each new row. LlenarDetalleCompra increments it for
     * every source row, including rows skipped because of estado 3, and Limpiar does not reset it.
     */
    private int item = 1;
    private int Id_Tipocambio;
    private int Id_Tipoventa;
    /**
     * The second constructor sets it to 2 and Limpiar returns it to 1. grabarCompra maps 1 to
     * "Insert" and anything else to "Update", and the combo loaders preselect stored ids, and
     * start the provider and detail loads, only when it is 2.
     */
    private int op = 1;// 1:Nuevo / otro valor:Modificar
    /**
     * Marker for the last numeric grid editor touched: 1 incluido, 2 val venta, 3 dscto, 9 %igv,
     * 10 %dscto, 11 alm, 6 the + cell. tableChanged calls CalcularPrecios only when the edited
     * column matches the marker. Because of that, the values CalcularPrecios writes into other
     * columns do not start another recalculation.
     */
    private int op_det;
    /**
     * Runs from 1 for January to 12 for December. It comes from today's date, from dat index 31 or
     * from cmbMes, and is part of both the purchase-number request and the detail query.
     */
    private int id_mes;
    private int id_compra;
    private int idComprobante;
    private int idMoneda;
    private int iddireccion;
    /**
     * Only assigned here, so grabarCompra sends 0 as id_sucursalorden.
     */
    private int idSucursalOrden = 0;
    /**
     * Branch id, taken from format.getIdTienda for new purchases or from dat index 16 for edits.
     * It scopes the detail and serial queries and is sent with the save.
     */
    private int id_sucursal ;
    private int id_tipoOperacion;
    private String Plantilla;
    private String impresora;

    /**
     * Provider id. listarProveedor sets it for new purchases, SeleccionarProveedor and
     * txtNotaIngresoKeyPressed overwrite it, and editar takes it from dat index 40. grabarCompra
     * and OperacionesCreditos read it.
     */
    private String Id_proveedor;
    private RTable tblGridDetalle;
    private Gdinero x = new Gdinero();
    private Calendar fecha;
    private Date fechaactual;

    /**
     * The stored purchase handed to the edit constructor. editar reads indices up to 58, so a
     * shorter list throws inside editar's try, and every field after the failing index stays
     * unset.
     */
    private ArrayList dat;
    Gutil format = new Gutil();
    /**
     * Column indices for ModelDetalle; they must stay in the order of cargarCabecera's addColumn
     * calls. Much of this class uses the bare numbers instead, for example 25 for estado, 26 for
     * operacion and 27 for IDOLD, so renumbering a column means changing both the constant and
     * every literal.
     */
    public static final int COLUMNA_CODIGO = 0;
    public static final int COLUMNA_ALM = 1;
    public static final int COLUMNA_LOTE = 2;
    public static final int COLUMNA_DESC = 3;
    public static final int COLUM_UND = 4;
    public static final int COLUMNA_KILOS = 5;
    public static final int COLUMNA_CANTIDAD = 6;
    public static final int COLUMNA_INCLUIDO = 7;
    public static final int COLUMNA_VAL_VENTA = 8;
    public static final int COLUMNA_DSCTO = 9;
    public static final int COLUM_TOTAL = 10;
    public static final int COLUM_STD = 11;
    public static final int COLUM_VAL_IGV = 12;
    public static final int COLUM_PRECIO = 13;
    public static final int COLUM_COSTO_FINAL = 14;
    public static final int COLUM_FLETE = 15;
    public static final int COLUM_PORCENT_IGV = 16;
    public static final int COLUM_PORCENT_DSCTO = 17;
    public static final int COLUM_IDALMACEN = 18;
    public static final int COLUM_IDUNIMED = 19;
    public static final int COLUM_IDLISTAPRECIOS = 20;
    public static final int COLUMNA_ITEM = 21;
    public static final int COLUMNA_OTROS_COSTOS = 22;
    public static final int COLUMNA_CANTIDAD_EDITADA = 23;
    public static final int COLUMNA_CONTROLA_STOCK = 24;
    public static final int COLUMNA_ESTADO = 25;
    public static final int COLUMNA_OPERACION = 26;
    public static final int COLUM_IDOLD = 27;
    public static final int COLUM_IDINVENTAR = 28;
    public static final int COLUMNA_FECHA_VENCE = 29;
    public static final int COLUMNA_OBSERVACION = 30;
    public static final int COLUMNA_ESTADO_LOTE = 31;
    public static final int COLUMNA_CANTIDAD_OLD = 32;
    public static final int COLUMNA_ID_DETCOMPRA = 33;
    public static final int COLUMNA_GESTIONA_LOTES = 34;
    public static final int COLUMNA_GESTIONA_SERIES = 35;
    private boolean modifico = false;
    private ArrayList data;
    /**
     * rootPane hides JDialog's protected field of the same name. Field initializers run after the
     * JDialog constructor has installed the pane from createRootPane, so it refers to that same
     * pane. Both constructors set glassPane on it, and OperacionesCreditos and
     * btnAnularActionPerformed activate it around their dialogs.
     */
    DisabledGlassPane glassPane = new DisabledGlassPane();
    JRootPane rootPane = SwingUtilities.getRootPane(this);
    /**
     * CabCreditos, ModelCreditos and ModelDoc receive what frmCanjecreditosCompras returns during
     * grabarCompra. ModelCreditos and ModelDoc start with the headers set by CabeceraModelCreditos
     * and Cabecera_Docs, and IdCred is rebuilt at each save.
     */
    private ArrayList CabCreditos;
    private ModelClass ModelCreditos;
    private ModelClass ModelDoc;
    private IdCreditos IdCred;

    /**
     * Set in Init from the first element of LInventario.Inventario() and LUsuario.Usuario(). The
     * inventory id fills column 28 of rows from AgregandoLineas and AgregarAlmacen.
     */
    private EInventario ListInventario;
    private EUsuario ListUsuario;
    /**
     * Must be non-null and non-empty for validar to pass. Init, editar, ListarVendedor and
     * SeccionarVendedor set it.
     */
    private String Id_responsable = "";
    private String Id_direccion;
    /**
     * Selection text returned by frmSearchNotaIngreso, or dat index 55 when editing. It goes into
     * the IN clause of EditarDetalleNI and is sent as id_movimientoNi; Limpiar clears it.
     */
    private String CondicionNI;
    /**
     * Read from dat index 56 when editing and reset to 0 by Limpiar. It selects the serial rows in
     * EditarSeries and is sent as id__compra.
     */
    private long ID__COMPRA;
    boolean ACTUALIZA_STOCK = true;

    private ComboBoxModel cboEstado;
    private ComboBoxModel cboMes;
    private ComboBoxModel cboComprobante;

    /**
     * Static, so every frmCompras instance shares one serial table. Init replaces it, EditarSeries
     * fills it, Limpiar empties it and grabarCompra hands it to IdC. Opening a second purchase
     * dialog therefore replaces the table the first one was using.
     */
    public static ModelClass ModelSeries;
    /**
     * Set by QuitarItemVacios just before Guardar reads it, so its value is only meaningful right
     * after that call.
     */
    private boolean detalleConforme;

    Date fechac;
    double monto;

    private ButtonGroup Flete;
    private JButton btnAgregar;
    private JButton btnAnular;
    private JButton btnGrabar;
    private JButton btnNewProveedor;
    private JButton btnNuevo;
    private JButton btnQuitar;
    private JButton btnSalir;
    private JCheckBox chkActualizaCosto;
    private JCheckBox chkActualizaStock;
    private JCheckBox chkAplicaDsctoTotal;
    private JCheckBox chkGenereLetras;
    private JCheckBox chkMercaderiaTransito;
    private JCheckBox chkReintegro;
    private JCheckBox chkVentaIgv;
    private JComboBox cmbComprobante;
    private JComboBox cmbDireccion;
    private JComboBox cmbEstado;
    private JComboBox cmbMes;
    private JComboBox cmbMoneda;
    private JComboBox cmbOperacion;
    private JComboBox cmbTipoventa;
    private JCheckBox jCheckBox5;
    private JCheckBox jCheckBox6;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel8;
    private JScrollPane jScrollDetalle;
    private JToolBar jToolBar1;
    private JLabel lblFechaDocument;
    private JLabel lblFechaIngAlmacen;
    private JLabel lblTablaDetalle;
    private JPanel pnlBotones;
    private JPanel pnlCalculos;
    private JPanel pnlDatosCompra;
    private JPanel pnlDatosProveedor;
    private JPanel pnlDocReferencia;
    private JPanel pnlOpciones;
    /**
     * rbPeso and rbVolumen pick the freight formula used by calculoFlete, calculoFactor and
     * CalcularPrecios. Weight mode adds factor times kilos to the unit price; volume mode spreads
     * the factor over the discounted value.
     */
    private JRadioButton rbPeso;
    private JRadioButton rbVolumen;
    private JTextField txtAño;
    private JTextField txtDocProveedor;
    private JTextField txtFactor;
    private JDateChooser txtFecIngAlmacen;
    private JDateChooser txtFecha;
    private JDateChooser txtFechaCompra;
    private JTextField txtGuiaProveedor;
    private JTextField txtIdVendedor;
    private JTextField txtIgv;
    private JTextField txtMontoDscto;
    private JTextField txtMontoFlete;
    private JTextField txtNombre;
    private JTextField txtNotaIngreso;
    private JTextField txtNumCompra;
    private JTextField txtNumero;
    private JTextField txtOrdenCompra;
    private JTextField txtPercepcion;
    private JTextField txtPeso;
    private JTextField txtPorcDscto;
    private JTextField txtPorcentigv;
    private JTextField txtReferencia;
    private JTextField txtResponsable;
    private JTextField txtRetencion;
    private JTextField txtSerie;
    private JTextField txtTipoCambio;
    private JTextField txtTotal;
    private JTextField txtTotalCompra;
    private JTextField txtValorBruto;
    private JTextField txtValorVentaAfecto;
    private JTextField txtValorVentaExoner;

    /** Creates new form Compras */
    public frmCompras(java.awt.Frame parent, boolean modal) {
        // Starts a new purchase. initComponents must run before anything touches a widget field,
        // since those fields are null until then. The grid is created before cargarCabecera
        // because that method installs the model and the column widths on it.
        super(parent, modal);
        this.initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));

        // The retention and perception fields stay hidden, but grabarCompra still parses their
        // text, which is "0.00" from initComponents, so they must keep numeric content.
        txtRetencion.setVisible(false);
        txtPercepcion.setVisible(false);
        chkReintegro.setVisible(false);
        jLabel26.setVisible(false);
        jLabel28.setVisible(false);
        // Anonymous RTable that refuses edits only on the description, IGV-amount and unit-price
        // columns. Every other column reports editable, including the hidden flag columns.
        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return !(column == COLUMNA_DESC || column == COLUM_VAL_IGV || column == COLUM_PRECIO);
            }
        };
        tblGridDetalle.setAutoResizeMode(tblGridDetalle.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);
        // desplazamientos must follow initComponents because it walks the components already added
        // to the panels.
        this.desplazamientos();
        this.cargarCabecera();
        fecha = new GregorianCalendar();
        // Calendar.MONTH counts from 0, so January yields 1 here, which is the id that LMes and
        // the purchase-number request expect.
        id_mes = fecha.get(Calendar.MONTH) + 1;
        txtAño.setText(String.valueOf(fecha.get(Calendar.YEAR)));
        txtFecha.setDate(new Date());
        txtFechaCompra.setDate(new Date());
        txtFecIngAlmacen.setDate(new Date());
        // getIdTienda must return digits; any other text makes Integer.valueOf throw and aborts
        // the constructor.
        id_sucursal =Integer.valueOf( format.getIdTienda());
        // CargarMeses starts the chain of combo loaders: month, estado, moneda, exchange rate,
        // operation, document type, purchase type and IGV. With op still 1, none of them
        // preselects stored ids and listarProveedor is not started.
        this.CargarMeses();
        // The table listener is attached after cargarCabecera created ModelDetalle, so it listens
        // to the model the grid actually uses.
        this.CalcularTotales_tableChang();
        this.RendererPrefs();
        format.EnterGrid(tblGridDetalle);
        format.EnterChosser(txtFecha, cmbMes, txtDocProveedor);
        format.EnterChosser(txtFecIngAlmacen, cmbOperacion, cmbMoneda);
        format.EnterChosser(txtFechaCompra, cmbTipoventa, txtNumero);
        // Requested only after txtAño and id_mes are filled, since GenCodCompra sends both to
        // LogCompra. On an error it shows the result and leaves the field empty, which validar
        // later rejects.
        txtNumCompra.setText(this.GenCodCompra());
        txtDocProveedor.requestFocus();
        this.CabeceraModelCreditos();
        format.MetroTableUI(tblGridDetalle, jScrollDetalle);
        rootPane.setGlassPane(glassPane);
        FortmatosJtextField();
        format.MetroButton(pnlBotones);
        this.Cabecera_Docs();
        // Init runs last in this constructor. AgregandoLineas reads ListInventario and
        // grabarCompra reads ModelSeries, both of which Init provides, so no line can be added
        // before this point.
        Init();
    }

    /**
     * Edit constructor. op is set to 2 before editar because the combo loaders started from
     * editar's CargarMeses call preselect the stored ids, and load the provider, addresses and
     * detail, only in that mode.
     */
    public frmCompras(java.awt.Frame parent, boolean modal, ArrayList dat) {
        super(parent, modal);
        this.initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        op = 2;
        this.dat = dat;
        txtRetencion.setVisible(false);
        txtPercepcion.setVisible(false);
        chkReintegro.setVisible(false);
        jLabel26.setVisible(false);
        jLabel28.setVisible(false);
        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Same editability rule as the new-purchase grid, so stored lines accept edits in
                // the same columns as new ones.
                if (column == COLUMNA_DESC || column == COLUM_VAL_IGV || column == COLUM_PRECIO) {
                    return false;
                }
                return true;
            }
        };
        tblGridDetalle.setAutoResizeMode(tblGridDetalle.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);
        this.desplazamientos();
        this.cargarCabecera();
        x = new Gdinero();
        // Init comes before editar here. The responsible id and name it fills from the logged-in
        // user are then replaced by the stored values at dat indices 52 and 53, and the serial
        // model exists before EditarSeries fills it.
        Init();
        this.editar();
        // Unlike the new-purchase constructor, there is no GenCodCompra call and no default dates.
        // editar brings the stored number and dates, and locks year and number as read-only.
        this.CalcularTotales_tableChang();
        this.RendererPrefs();
        format.EnterGrid(tblGridDetalle);
        format.EnterChosser(txtFecha, cmbMes, txtDocProveedor);
        format.EnterChosser(txtFecIngAlmacen, cmbOperacion, cmbMoneda);
        format.EnterChosser(txtFechaCompra, cmbTipoventa, txtNumero);
        txtDocProveedor.requestFocus();
        format.MetroTableUI(tblGridDetalle, jScrollDetalle);
        this.CabeceraModelCreditos();
        rootPane.setGlassPane(glassPane);
        FortmatosJtextField();
        format.MetroButton(pnlBotones);
        this.Cabecera_Docs();
        //Popup
        BoundsPopupMenuListener bpml = new BoundsPopupMenuListener(true, false);
        // Only the edit constructor adds this popup listener to cmbTipoventa.
        cmbTipoventa.addPopupMenuListener(bpml);
    }

    /**
     * Takes the first inventory entry and the first user entry; iterator().next() throws
     * NoSuchElementException when either collection is empty, which aborts the constructor. It
     * then recreates the static ModelSeries, replacing the table any other open instance was
     * using.
     */
    private void Init() {
        ListInventario = (EInventario) LInventario.Inventario().iterator().next();
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        Id_responsable = ListUsuario.getId_persona();
        txtIdVendedor.setText(ListUsuario.getId_persona());
        txtResponsable.setText(ListUsuario.getColaborador());
        this.ModelSeries();
    }

    /**
     * Adds zero padding to the document series and number. On focus loss the text is left-padded
     * to 4 and 7 characters, so "15" becomes "0015" and "0000015". On focus gain Integer.parseInt
     * strips those zeros back to "15" for editing.
     */
    private void FortmatosJtextField() {
        txtNumero.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                // Blank text is skipped so an empty field does not throw. txtNumeroKeyTyped also
                // routes input through format.KeyTypedNumber, but txtSerieKeyTyped limits only the
                // length, so a series containing letters throws NumberFormatException here on the
                // next focus gain.
                if (Gutil.isNotBlank(txtNumero)) {
                    int codigo = Integer.parseInt(txtNumero.getText());
                    txtNumero.setText(codigo + "");
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                String codigo = txtNumero.getText();
                // An empty field is padded to "0000000", and the series to "0000".
                while (codigo.length() < 7) {
                    codigo = "0" + codigo;
                }
                txtNumero.setText(codigo);
            }

        });

        txtSerie.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                if (Gutil.isNotBlank(txtSerie)) {
                    int codigo = Integer.parseInt(txtSerie.getText());
                    txtSerie.setText(codigo + "");
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                String codigo = txtSerie.getText();
                while (codigo.length() < 4) {
                    codigo = "0" + codigo;
                }
                txtSerie.setText(codigo);
            }
        });
    }

    /**
     * Copies the stored purchase into fields and widgets from fixed positions of dat, e.g. index 7
     * the purchase number, 8 the entry date, 40 the provider id, 56 ID__COMPRA. A missing index, a
     * null value or unparsable text throws, the catch only prints the message, and every
     * assignment after the failing one is skipped.
     */
    private void editar() {
        try {
            txtAño.setText(dat.get(6).toString());
            id_mes = Integer.parseInt(dat.get(31).toString());
            ID__COMPRA = Long.parseLong(dat.get(56).toString());
            // The exchange rate is taken here only when it is positive. Index 57 is copied again
            // unconditionally at the end, after CargarMeses has run ListarTipocambio, so the
            // stored rate replaces the current one.
            if (Double.valueOf(dat.get(57).toString()) > 0) {
                txtTipoCambio.setText(dat.get(57).toString());
            }
            txtNumCompra.setText(dat.get(7).toString());
            // Timestamp.valueOf needs text in the form yyyy-mm-dd hh:mm:ss with optional
            // fractions; anything else throws IllegalArgumentException into the catch.
            txtFecha.setDate(Timestamp.valueOf(dat.get(8).toString()));
            txtTotal.setText(format.FormatMoney(dat.get(24).toString()));
            txtTotalCompra.setText(format.FormatMoney(dat.get(24).toString()));
            txtOrdenCompra.setText(dat.get(34).toString());
            txtNotaIngreso.setText(dat.get(22).toString());
            idComprobante = Integer.parseInt(dat.get(3).toString());
            txtSerie.setText(dat.get(17).toString());
            txtNumero.setText(dat.get(0).toString());
            txtFechaCompra.setDate(Timestamp.valueOf(dat.get(1).toString()));
            idMoneda = Integer.parseInt(dat.get(43).toString());
            Id_proveedor = dat.get(40).toString();
            txtDocProveedor.setText(dat.get(41).toString());
            Id_Tipoventa = Integer.parseInt(dat.get(45).toString());
            id_tipoOperacion = Integer.parseInt(dat.get(26).toString());
            // Boolean.parseBoolean is true only for the text "true" in any letter case, so any
            // other stored text leaves the box unchecked.
            chkActualizaCosto.setSelected(Boolean.parseBoolean(dat.get(20).toString()));
            chkActualizaStock.setSelected(Boolean.parseBoolean(dat.get(38).toString()));
            chkGenereLetras.setSelected(Boolean.parseBoolean(dat.get(28).toString()));
            chkMercaderiaTransito.setSelected(Boolean.parseBoolean(dat.get(19).toString()));
            chkReintegro.setSelected(Boolean.parseBoolean(dat.get(29).toString()));
            txtRetencion.setText(dat.get(14).toString());
            txtPercepcion.setText(dat.get(27).toString());
            txtValorBruto.setText(dat.get(23).toString());
            txtMontoDscto.setText(dat.get(10).toString());
            txtPorcDscto.setText(dat.get(11).toString());
            txtValorVentaAfecto.setText(dat.get(37).toString());
            txtValorVentaExoner.setText(dat.get(25).toString());
            txtPeso.setText(format.FormatMoney(dat.get(36).toString()));
            txtIgv.setText(dat.get(12).toString());
            // The stored branch replaces the one from format, so the detail and serial queries and
            // the update all use the purchase's own branch.
            id_sucursal = Integer.parseInt(dat.get(16).toString());
            // A true value at index 39 restores weight-based freight; anything else selects
            // volume.
            if (Boolean.parseBoolean(dat.get(39).toString())) {
                rbPeso.setSelected(true);
            } else {
                rbVolumen.setSelected(true);
            }
            txtMontoFlete.setText(dat.get(32).toString());
            txtFactor.setText(dat.get(33).toString());
            // Runs after the ids above are stored and after op became 2, so the loaders preselect
            // them. Through CargarTipoCompra it also calls listarProveedor with the provider
            // document just placed in txtDocProveedor, which loads the addresses and then the
            // detail rows.
            this.CargarMeses();
            txtAño.setEditable(false);
            txtNumCompra.setEditable(false);
            chkVentaIgv.setSelected(Boolean.valueOf(dat.get(49).toString()));
            txtIdVendedor.setText(dat.get(52).toString());
            Id_responsable = dat.get(52).toString();
            txtResponsable.setText(dat.get(53).toString());
            txtReferencia.setText(dat.get(54).toString());
            CondicionNI = dat.get(55).toString();
            // Placed after CargarMeses, whose ListarTipocambio call sets Id_Tipocambio to the
            // current rate's id, so the stored id is the one kept.
            Id_Tipocambio = Integer.parseInt(dat.get(18).toString());
            // cboEstado only exists once LlenarTablas has run inside CargarMeses, so this line
            // must stay after that call.
            cboEstado.setSelectedValue(Integer.valueOf(dat.get(47).toString()));
            chkAplicaDsctoTotal.setSelected(Boolean.valueOf(dat.get(58).toString()));
            // Only the warehouse-entry date is checked for null; the other stored dates are
            // assumed present.
            if (dat.get(30) != null) {
                txtFecIngAlmacen.setDate(Timestamp.valueOf(dat.get(30).toString()));
            }
            txtTipoCambio.setText(dat.get(57).toString());
        } catch (Exception ex) {
            System.err.println("::Edicion de compras " + ex.getMessage());
        }
    }

    /**
     * Builds a fresh ModelDetalle with 36 columns, installs it on the grid and sets widths for the
     * visible ones. The addColumn order is the column numbering that every other method relies on.
     */
    private void cargarCabecera() {//Los header de la tabla
        ModelDetalle = new ModelClass();
        ModelDetalle.addColumn("Código");
        ModelDetalle.addColumn("Alm");
        ModelDetalle.addColumn("Lote");
        ModelDetalle.addColumn("Descripción");
        ModelDetalle.addColumn("Und");
        ModelDetalle.addColumn("Kilos");
        ModelDetalle.addColumn("Cantidad");
        ModelDetalle.addColumn("Incluido");
        ModelDetalle.addColumn("Val Venta");
        ModelDetalle.addColumn("Dscto");
        ModelDetalle.addColumn("Total");
        ModelDetalle.addColumn("+");
        ModelDetalle.addColumn("Valor Igv");
        ModelDetalle.addColumn("Precio");
        ModelDetalle.addColumn("Costo Final");
        ModelDetalle.addColumn("Flete");
        ModelDetalle.addColumn("%Igv");
        ModelDetalle.addColumn("%Dscto");
        ModelDetalle.addColumn("IdAlmacen");
        ModelDetalle.addColumn("IdUnimed");
        ModelDetalle.addColumn("IdLIstaPrecios");
        ModelDetalle.addColumn("Item");
        ModelDetalle.addColumn("Otros_costos");
        ModelDetalle.addColumn("cantidad_editada");
        ModelDetalle.addColumn("controla_stock");
        ModelDetalle.addColumn("estado");
        ModelDetalle.addColumn("operacion");
        ModelDetalle.addColumn("IDOLD");
        ModelDetalle.addColumn("IDINVENTAR");
        ModelDetalle.addColumn("FECHA_VENCIMIENTO");
        ModelDetalle.addColumn("OBSERVACION");
        ModelDetalle.addColumn("ESTADO_LOTE");
        ModelDetalle.addColumn("cantidad_old");
        ModelDetalle.addColumn("id_detcompra");
        ModelDetalle.addColumn("gestiona_lotes");
        ModelDetalle.addColumn("gestiona_series");
        // The grid is switched to this model before widths are set; the column model is
        // regenerated from the table model at this point.
        tblGridDetalle.setModel(ModelDetalle);
        tblGridDetalle.getColumnModel().getColumn(COLUMNA_CODIGO).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUMNA_ALM).setPreferredWidth(40);
        tblGridDetalle.getColumnModel().getColumn(COLUMNA_LOTE).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(COLUMNA_DESC).setPreferredWidth(300);
        tblGridDetalle.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(70); //Und
        tblGridDetalle.getColumnModel().getColumn(COLUMNA_KILOS).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUMNA_CANTIDAD).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUMNA_INCLUIDO).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUMNA_VAL_VENTA).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUMNA_DSCTO).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(70); //Total
        tblGridDetalle.getColumnModel().getColumn(COLUM_STD).setPreferredWidth(35); //+
        tblGridDetalle.getColumnModel().getColumn(COLUM_VAL_IGV).setPreferredWidth(70); //igv
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(70); //precio
        tblGridDetalle.getColumnModel().getColumn(COLUM_COSTO_FINAL).setPreferredWidth(80); //costo final
        tblGridDetalle.getColumnModel().getColumn(COLUM_FLETE).setPreferredWidth(70); //Flete 15
        tblGridDetalle.getColumnModel().getColumn(COLUM_PORCENT_IGV).setPreferredWidth(70); //% igv
        tblGridDetalle.getColumnModel().getColumn(COLUM_PORCENT_DSCTO).setPreferredWidth(70); // %Dscto 17
        tblGridDetalle.setEditingColumn(1);
        //Banderas para control interno del sistema
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{20, 22, 18, 24, 26, 25, 21, 27, 28, 30, 31}); //Oculto los campos no necesarios
        RenderTelefono rdr = new RenderTelefono(25);
        tblGridDetalle.setDefaultRenderer(Object.class, rdr);
    }
    
    /**
     * Adds grid keyboard handling and one cell editor per typed column. Each numeric editor
     * records its op_det marker both on focus and on every insert or remove in its document. That
     * way, when the edit is committed, tableChanged knows which value the user typed.
     */
    private void RendererPrefs() {
        tblGridDetalle.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                // Key codes 10, 37, 39, 38 and 40 are KeyEvent.VK_ENTER, VK_LEFT, VK_RIGHT, VK_UP
                // and VK_DOWN. After such a key, the newly selected cell enters edit mode
                // directly.
                if (e.getKeyCode() == 10 || e.getKeyCode() == 37 || e.getKeyCode() == 39 || e.getKeyCode() == 38 || e.getKeyCode() == 40) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                }
                // Leaving the + column (index 11) with Enter, left, right or Tab (code 9) scrolls
                // to the last row. editCellAt with column -1 is outside the table, so JTable
                // returns false and no editor opens.
                if ((e.getKeyCode() == 10 || e.getKeyCode() == 37 || e.getKeyCode() == 39 || e.getKeyCode() == 9)
                        && tblGridDetalle.getSelectedColumn() == 11) {
                    GuiUtils.mostrarFilaTabla(tblGridDetalle, tblGridDetalle.getRowCount() - 1);
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), -1);
                }
            }

            public void keyPressed(KeyEvent evt) {
                // Code 127 is KeyEvent.VK_DELETE; it removes the selected line through QuitarItem,
                // which asks for confirmation first.
                if (evt.getKeyCode() == 127) {
                    QuitarItem();
                }
            }
        });

        for (int i = 0; i < tblGridDetalle.getColumnCount(); i++) {
            // Columns 0 and 6 only get single-click editors; tableChanged handles their changes by
            // column number rather than through op_det.
            if (i == 0) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellCod);
            }
            if (i == 6) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellCod);
            }
            // The unit column. A double click in its editor opens frmListaUnidades for the row's
            // product, but only on rows whose column 26 is 1, meaning lines added in this session.
            // A pick writes v.datos index 2 into the editor text, index 1 into column 19 and index
            // 0 into column 20.
            if (i == 4) {
                final JTextField txtCod = new JTextField();
                txtCod.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(java.awt.event.MouseEvent e) {
                        if (e.getClickCount() == 2) {
                            int row = tblGridDetalle.getSelectedRow();
                            int op_det = Integer.valueOf(ModelDetalle.getValueAt(row, 26).toString());
                            if (op_det == 1) {
                                // A local glass pane replaces the dialog's pane while the modal
                                // list is open. It is deactivated afterwards but stays installed
                                // on the root pane.
                                DisabledGlassPane glassPane = new DisabledGlassPane();
                                JRootPane rootPane = SwingUtilities.getRootPane(txtCod);
                                rootPane.setGlassPane(glassPane);
                                glassPane.activate("Procesando...!!");

                                String codProd = ModelDetalle.getValueAt(row, 0).toString();
                                frmListaUnidades v = new frmListaUnidades(null, true, codProd);
                                v.pack();
                                v.setLocationRelativeTo(rootPane);
                                v.setVisible(true);
                                glassPane.deactivate();
                                if (v.Selecciono) {
                                    txtCod.setText(v.datos.get(2).toString());
                                    ModelDetalle.setValueAt(v.datos.get(1).toString(), row, 19);
                                    ModelDetalle.setValueAt(v.datos.get(1).toString(),row,19);
                                    ModelDetalle.setValueAt(v.datos.get(0).toString(),row,20);
                                }
                            }
                        }
                    }
                });

                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellCod);
            }
            // The lot column. A double click opens frmNewLoteCompras with code, description,
            // quantity, current lot and column 19. When v.OP is 1, it stores expiry date,
            // observation and lot state in columns 29 to 31 and puts the lot number in the editor,
            // which reaches column 2 when editing stops.
            if (i == 2) {
                final JTextField txtCod = new JTextField();
                txtCod.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(java.awt.event.MouseEvent e) {
                        if (e.getClickCount() == 2) {
                            int row = tblGridDetalle.getSelectedRow();
                            // The operation flag is read here but, unlike the unit editor, does
                            // not restrict which rows may open the lot dialog.
                            int op_det = Integer.valueOf(ModelDetalle.getValueAt(row, 26).toString());

                            ArrayList data = new ArrayList();
                            String codProd = ModelDetalle.getValueAt(row, 0).toString();
                            data.add(ModelDetalle.getValueAt(row, 0));//0 CODPROD
                            data.add(ModelDetalle.getValueAt(row, 3));//1 NOMPROD
                            data.add(ModelDetalle.getValueAt(row, 6));//2 CANTIDAD TOTAL DE INGRESO
                            data.add(ModelDetalle.getValueAt(row, 2));//3 LOTE DE INGRESO
                            data.add(ModelDetalle.getValueAt(row, 19));//4 ABREVIATURA UNIDAD
                            DisabledGlassPane glassPane = new DisabledGlassPane();
                            JRootPane rootPane = SwingUtilities.getRootPane(txtCod);
                            rootPane.setGlassPane(glassPane);
                            glassPane.activate("Procesando...!!");
                            frmNewLoteCompras v = new frmNewLoteCompras(null, true, data);
                            v.pack();
                            v.setLocationRelativeTo(rootPane);
                            v.setVisible(true);
                            glassPane.deactivate();
                            if (v.OP == 1) {
                                ModelDetalle.setValueAt(v.FECHA, row, 29);
                                ModelDetalle.setValueAt(v.OBS, row, 30);
                                ModelDetalle.setValueAt(v.ID__ESTADO, row, 31);
                                txtCod.setText(v.NRO__LOTE);
                            }
                        }
                    }
                });
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellCod);
            }
            // Warehouse column editor with marker 11. tableChanged routes column 1 by number and
            // never compares op_det with 11, so the marker mainly keeps a later commit in another
            // column from matching.
            if (i == 1) {
                final JTextField txtNuevo = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtNuevo);
                cellCanti.setClickCountToStart(1);
                txtNuevo.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 11;
                    }
                });

                txtNuevo.getDocument().addDocumentListener(new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 11);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 11);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 11);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellCanti);
            }
            // Price-with-IGV column 7, marker 1. Together with the editors below for value (8,
            // marker 2), discount (9, marker 3), IGV rate (16, marker 9) and discount rate (17,
            // marker 10), it decides which CalcularPrecios branch runs after a commit.
            if (i == 7) {
                final JTextField txtNuevo = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtNuevo);
                cellCanti.setClickCountToStart(1);
                txtNuevo.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 1;
                    }
                });
                txtNuevo.getDocument().addDocumentListener(new DocumentListener() {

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
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellCanti);
            }
            if (i == 8) {
                final JTextField txtDscto = new JTextField();
                DefaultCellEditor cellDscto = new DefaultCellEditor(txtDscto);
                cellDscto.setClickCountToStart(1);
                txtDscto.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 2;
                    }
                });

                txtDscto.getDocument().addDocumentListener(new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 2);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 2);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 2);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellDscto);
            }

            if (i == 9) {
                final JTextField txtDscto = new JTextField();
                DefaultCellEditor cellDscto = new DefaultCellEditor(txtDscto);
                cellDscto.setClickCountToStart(1);
                txtDscto.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 3;
                    }
                });
                txtDscto.getDocument().addDocumentListener(new DocumentListener() {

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
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellDscto);
            }
            // The + column only records marker 6 on focus; its commit is handled in tableChanged's
            // column 11 branch, which adds a new line.
            if (i == 11) {
                final JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                txtAgre.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 6;
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellAgre);
            }
            if (i == 16) {
                final JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 9;
                    }
                });
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 9);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 9);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 9);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellValTotal);
            }
            if (i == 17) {
                final JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    public void focusGained(FocusEvent e) {
                        op_det = 10;
                    }
                });
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 10);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 10);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 10);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(i).setCellEditor(cellValTotal);
            }
        }
    }

    //**************************************************************
    // SE UTILIZA PARA IDENTIFICAR CUAL FUE EL TEXTFIELD MODIFICADO
    //**************************************************************
    private void printIt(DocumentEvent documentEvent, int op) {
        // CHANGE events report attribute changes and are ignored. Insert and remove both store the
        // editor's marker, so deleting digits counts as editing that column too.
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                this.op_det = op;
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                this.op_det = op;
            }
        }
    }

    /**
     * Registers the listener for every UPDATE event on the grid model. It checks product,
     * warehouse and unit changes, opens the lot and serial dialogs, adds a line from the + column,
     * reruns CalcularPrecios for the column matching op_det, and ends with Calcular_Total. Writes
     * made through setValueAt by CalcularPrecios and the lookups re-enter this listener, and
     * matching on op_det keeps them from looping. Insert and delete events are ignored.
     */
    private void CalcularTotales_tableChang() {
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                if (e.getType() == TableModelEvent.UPDATE) {
                    int row = e.getFirstRow();
                    int column = e.getColumn();
                    // Product code change. On a new line (column 26 is 1) the code is looked up
                    // through ListarProductos. On a stored line it is compared with the sixth
                    // comma-separated value of column 27 (IDOLD) and put back with a warning if it
                    // differs, so a stored line cannot change product. codProd comes from the
                    // selected row, while the other reads use the event's row.
                    if (column == 0) {
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), 0).toString();
                        if (!model.getValueAt(row, 0).toString().equals("")) {
                            if (model.getValueAt(row, 0) != null && (!codProd.equals("") || codProd != null)) {
                                int op_det = Integer.valueOf(model.getValueAt(row, 26).toString());
                                if (op_det == 1) {
                                    ListarProductos(codProd, row);
                                } else {
                                    // Column 27 must split into at least six parts here, or
                                    // items[5] throws ArrayIndexOutOfBoundsException.
                                    Object[] items = model.getValueAt(row, 27).toString().split(",");
                                    if (!codProd.equalsIgnoreCase(items[5].toString())) {
                                        JOptionPane.showMessageDialog(rootPane, "No esta permitido cambiar items\n si desea cambiar el Producto elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", 0);
                                        model.setValueAt(items[5], row, 0);
                                        jScrollDetalle.requestFocus();
                                        tblGridDetalle.requestFocus();
                                        tblGridDetalle.changeSelection(row,(int)column,false,false);
                                    }
                                }
                            }
                        } else {
                            // When a code is emptied on a line while a saved purchase is being
                            // edited, it is restored from IDOLD if that has more than five parts.
                            // The write fires a new column-0 event, which then matches the stored
                            // value and stops.
                            if(op==2){
                                Object[] items = model.getValueAt(row, 27).toString().split(",");
                                if(items.length>5){
                                    model.setValueAt(items[5],row,0);
                                }                                
                            }
                        }
                    }
                    // A lot change reaches IngresarLotes, which only opens its dialog while the
                    // lot column still holds "-".
                    if (column == 2) {
                        IngresarLotes();
                    }
                    if (column == 1) {
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), 0).toString();
                        String val_almacen_string = null;
                        val_almacen_string = model.getValueAt(row, 1).toString();
                        // A blank warehouse is treated as "0" for both the lookup and the
                        // comparison.
                        if (format.isBlank(val_almacen_string)) {
                            val_almacen_string = "0";
                        }

                        if (!model.getValueAt(row, 0).toString().equals("")) {
                            if (model.getValueAt(row, 0) != null && (!codProd.equals("") || codProd != null)) {
                                int op_det = Integer.valueOf(model.getValueAt(row, 26).toString());
                                // New lines validate the product and warehouse pair through
                                // ListarAlmacen; stored lines must keep the fifth IDOLD value, or
                                // the old warehouse is written back with a warning.
                                if (op_det == 1) {
                                    ListarAlmacen(val_almacen_string, codProd, row);
                                } else {
                                    Object[] items = model.getValueAt(row, 27).toString().split(",");
                                    if (!val_almacen_string.equalsIgnoreCase(items[4].toString())) {
                                        JOptionPane.showMessageDialog(rootPane, "No esta permitido cambiar items\n si desea cambiar el almacen elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", 0);
                                        model.setValueAt(items[4], row, 1);
                                        jScrollDetalle.requestFocus();
                                        tblGridDetalle.requestFocus();
                                        tblGridDetalle.changeSelection(row, (int) column, false, false);
                                    }
                                }
                            }
                        }
                    }
                    // "" + 0.00 is the string "0.0", stored back so a cleared quantity reads as
                    // zero. A positive quantity opens the serial dialog and then the lot dialog,
                    // each only if the product's flag column (35 or 34) holds "true".
                    if (column == 6) {
                        String val_cantid_string = null;
                        val_cantid_string = model.getValueAt(row, 6).toString();
                        if (format.isBlank(val_cantid_string)) {
                            model.setValueAt("" + 0.00, row, 6);
                            val_cantid_string = "" + 0.00;
                        }
                        double val_cant = Double.parseDouble(model.getValueAt(row, 6).toString());
                        System.out.println("cantidad :" + val_cant);
                        if (val_cant > 0) {
                            IngresarSeries();
                            IngresarLotes();
                        }
                    }
                    // Only stored lines (column 26 is 2) are checked here. The unit text must
                    // equal the seventh IDOLD value, and a blank unit is compared as "0". New
                    // lines accept any unit text, since their unit id comes from frmListaUnidades
                    // or ListarPrecios.
                    if (column == 4) {
                        int op_det = Integer.valueOf(model.getValueAt(row, 26).toString());
                        if (op_det == 2) {
                            String descUnidad_string = null;
                            descUnidad_string = ModelDetalle.getValueAt(row, 4).toString();
                            Object[] items = ModelDetalle.getValueAt(row, 27).toString().split(",");
                            if (format.isBlank(descUnidad_string)) {
                                descUnidad_string = "0";

                            }
                            if (!descUnidad_string.equalsIgnoreCase(items[6].toString())) {
                                JOptionPane.showMessageDialog(rootPane, "No esta permitido cambiar estos valores \n si desea cambiar la Unidad de Medida: elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", 0);
                                ModelDetalle.setValueAt(items[6], row, 4);
                                jScrollDetalle.requestFocus();
                                tblGridDetalle.requestFocus();
                                tblGridDetalle.changeSelection(row, (int) 4, false, false);
                            }
                        }
                    }
                    // Recalculates only when op_det is 1, that is, when the incluido editor was
                    // the last one typed in. When CalcularPrecios writes column 7 itself, op_det
                    // is 2, so the check fails here and no loop starts.
                    if (column == 7 && op_det == 1) {
                        CalcularPrecios();
                    }
                    if (column == 8 && op_det == 2) {
                        CalcularPrecios();
                    }
                    if (column == 20) {
                        String lista_string = null;
                        lista_string = model.getValueAt(row, 20).toString();
                        // A blank price-list id is stored as 0 so later integer reads of column 20
                        // do not meet empty text.
                        if (format.isBlank(lista_string)) {
                            model.setValueAt(0, row, 20);
                            lista_string = "0";
                        }
                        Integer.parseInt(lista_string);
                    }
                    if (column == 9 && op_det == 3) {
                        CalcularPrecios();
                    }
                    // Committing the + cell adds a blank line only when this row has a code, no
                    // line lacks one, and the quantity is above zero. With zero quantity the
                    // quantity column is selected instead, and with no code the code column.
                    if (column == 11) {
                        boolean impt = IsImpituIdProd();
                        if (format.isNotEmpty(model.getValueAt(row, 0).toString())) {
                            boolean validaimp = IsImpituIdProd();
                            if (validaimp == true) {
                                double val_cant = Double.parseDouble(model.getValueAt(row, 6).toString());
                                if (val_cant > 0) {
                                    AgregandoLineas(1, null);
                                    modifico = true;
                                }else{
                                    tblGridDetalle.setColumnSelectionInterval(6, 6);
                                }
                            }
                        } else {
                            tblGridDetalle.setColumnSelectionInterval(0, 0);
                        }
                    }

                    if (column == 16 && op_det == 9) {
                        CalcularPrecios();
                    }
                    if (column == 17 && op_det == 10) {
                        CalcularPrecios();
                    }
                    // Totals are recomputed after each update event, including the many fired by
                    // CalcularPrecios, so the panel always reflects the last write.
                    Calcular_Total();
                }
            }
        });
    }

    /**
     * Stops an active cell editor so its text is committed to the model, and processed by the
     * listener, before the caller reads or removes rows.
     */
    private void QuitarEdicion() {
        if (tblGridDetalle.getRowCount() > 0 && tblGridDetalle.isEditing()) {
            TableCellEditor cellEditor = tblGridDetalle.getCellEditor(tblGridDetalle.getEditingRow(), tblGridDetalle.getEditingColumn());
            cellEditor.stopCellEditing();
        }
    }

    /**
     * Removes the selected line. Lines added in this session (column 26 is 1) are deleted from the
     * model. Stored lines in edit mode instead get estado 3 in column 25, which Calcular_Total
     * skips, so the save still receives them. A line already marked 3 returns without asking, and
     * a stored line outside edit mode is left unchanged.
     */
    private void QuitarItem() {
        QuitarEdicion();
        int selectedRow = tblGridDetalle.getSelectedRow();
        if (tblGridDetalle.getRowCount() > 0 && selectedRow > -1) {
            String estado = ModelDetalle.getValueAt(selectedRow, 25).toString();
            if (estado.equals("3")) {
                return;
            }
        }
        // Message type -1 is JOptionPane.PLAIN_MESSAGE. Any answer other than YES (0), including
        // closing the box, cancels.
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?",
                "Confirmación requerida", JOptionPane.YES_NO_OPTION, -1);
        if (res != 0) {
            return;
        }

        if (tblGridDetalle.getRowCount() > 0) {
            if (selectedRow > -1) {
                String op_edit = ModelDetalle.getValueAt(selectedRow, 26).toString();
                if (op_edit.equals("1")) {
                    ModelDetalle.removeRow(selectedRow);
                } else if (op == 2) {
                    ModelDetalle.setValueAt(3, selectedRow, 25);
                }
            }
            Calcular_Total();
            // fireTableDataChanged sends an UPDATE event whose column is
            // TableModelEvent.ALL_COLUMNS (-1), so the listener matches no column branch and only
            // recomputes the totals again.
            ModelDetalle.fireTableDataChanged();
        }
    }

    /**
     * Removes nothing. It scans every line and clears detalleConforme when code, warehouse or unit
     * text (columns 0, 1 and 4) is empty. The flag stays true for an empty grid, which validar
     * rejects before this runs.
     */
    private void QuitarItemVacios() {
        detalleConforme = true;
        if (tblGridDetalle.getRowCount() > 0) {
            ArrayList dat = new ArrayList();
            for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
                if (!Gutil.isNotEmpty(ModelDetalle.getValueAt(i, 0).toString()) || !Gutil.isNotEmpty(ModelDetalle.getValueAt(i, 1).toString()) || !Gutil.isNotEmpty(ModelDetalle.getValueAt(i, 4).toString())) {
                    dat.add(i);
                    detalleConforme = false;
                }
            }

        }
    }

    /**
     * Attaches Teclas as a key listener to every direct child of the provider, purchase and
     * reference panels. getComponents returns only direct children, so components nested inside
     * them receive no listener from here.
     */
    private void desplazamientos() {
        Component[] componente_1 = pnlDatosProveedor.getComponents();
        for (int i = 0; i < componente_1.length; i++) {
            componente_1[i].addKeyListener(new java.awt.event.KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

        Component[] componente_2 = pnlDatosCompra.getComponents();
        for (int i = 0; i < componente_2.length; i++) {
            componente_2[i].addKeyListener(new java.awt.event.KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }


        Component[] componente_3 = pnlDocReferencia.getComponents();
        for (int i = 0; i < componente_3.length; i++) {
            componente_3[i].addKeyListener(new java.awt.event.KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }


        Component[] componente_4 = pnlDocReferencia.getComponents();
        for (int i = 0; i < componente_4.length; i++) {
            componente_4[i].addKeyListener(new java.awt.event.KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

    }

    /**
     * Moves focus between header fields on Enter plus an arrow key, for fields whose events reach
     * it through desplazamientos. Date choosers are focused through their editor component, since
     * the chooser itself is a container. The mapping has to be kept by hand when fields are added
     * or reordered.
     */
    private void Teclas(KeyEvent evt) {
        if (((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_DOWN))) {
            if (evt.getSource() == txtDocProveedor) {
                cmbDireccion.requestFocus();
            }
            if (evt.getSource() == txtSerie) {
                txtNumero.requestFocus();
            }
            if (evt.getSource() == txtNumero) {
                txtFechaCompra.getDateEditor().getUiComponent().requestFocus();
            }
            if (evt.getSource() == txtTotalCompra) {
                txtIdVendedor.requestFocus();
            }
            if (evt.getSource() == txtIdVendedor) {
                txtGuiaProveedor.requestFocus();
            }
            if (evt.getSource() == txtGuiaProveedor) {
                txtNotaIngreso.requestFocus();
            }
            if (evt.getSource() == txtNotaIngreso) {
                txtOrdenCompra.requestFocus();
            }
            if (evt.getSource() == txtOrdenCompra) {
                // Enter or down from the order field moves into the grid, but only when no line
                // has an empty code. With no lines it first adds a blank one and opens its code
                // cell; otherwise it selects the code cell of the last line.
                if (IsImpituIdProd()) {
                    if (ModelDetalle.getRowCount() == 0) {
                        AgregandoLineas(1, null);
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, -1, false, false);
                        tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), 0);
                    } else {
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, 0, false, false);

                    }
                }
            }

            if (evt.getSource() == txtMontoFlete) {
                btnGrabar.requestFocus();
            }
            if (evt.getSource() == txtFactor) {
                btnGrabar.requestFocus();
            }
        }
        if (((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_RIGHT))) {
            if (evt.getSource() == cmbDireccion) {
                cmbComprobante.requestFocus();
            }
            if (evt.getSource() == cmbComprobante) {
                txtSerie.requestFocus();
            }
            if (evt.getSource() == cmbTipoventa) {
                cmbMoneda.requestFocus();
            }
            if (evt.getSource() == cmbMoneda) {
                txtFecIngAlmacen.getDateEditor().getUiComponent().requestFocus();
            }

            if (evt.getSource() == cmbOperacion) {
                txtTotalCompra.requestFocus();
            }
        }



        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtNumero) {
                txtSerie.requestFocus();
            }
            if (evt.getSource() == txtSerie) {
                cmbComprobante.requestFocus();
            }
            if (evt.getSource() == txtTotalCompra) {
                cmbOperacion.requestFocus();
            }
            if (evt.getSource() == txtOrdenCompra) {
                txtNotaIngreso.requestFocus();
            }
            if (evt.getSource() == txtNotaIngreso) {
                txtGuiaProveedor.requestFocus();
            }
            if (evt.getSource() == txtGuiaProveedor) {
                txtTotalCompra.requestFocus();
            }
        }

        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {

            if (evt.getSource() == cmbMoneda) {
                cmbTipoventa.requestFocus();
            }
            if (evt.getSource() == cmbOperacion) {
                txtFecIngAlmacen.getDateEditor().getUiComponent().requestFocus();
            }
            if (evt.getSource() == cmbDireccion) {
                txtDocProveedor.requestFocus();
            }
            if (evt.getSource() == cmbComprobante) {
                cmbDireccion.requestFocus();
            }
            if (evt.getSource() == cmbTipoventa) {
                txtFechaCompra.getDateEditor().getUiComponent().requestFocus();
            }
        }
    }

    /**
     * True when every line has a non-empty code, and also for an empty grid. The + column and the
     * order field call AgregandoLineas(1) only after this check, so those paths never stack a
     * second blank line.
     */
    private boolean IsImpituIdProd() {
        boolean res = true;
        for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
            if (ModelDetalle.getValueAt(i, 0).toString().equals("")) {
                System.out.println("codigosss . " + ModelDetalle.getValueAt(i, 0));
                res = false;
                break;
            }
        }

        return res;
    }

    /**
     * Sums every line not marked estado 3: total from column 10, IGV from 12, bruto from 7 (price
     * with IGV), discount from 9, value from 8, and weight as quantity times kilos. A line with
     * zero IGV counts as exonerated, any other as affected. Example: line A with total 100 and IGV
     * 18 plus line B with total 50 and IGV 0 give afecto 100, exonerado 50, IGV 18 and txtTotal
     * 168.
     */
    private void Calcular_Total() {
        x = new Gdinero();
        double total = 0.00,  peso = 0.00,  bruto = 0.00,  monDscto = 0.00,  porDscto = 0.00,  monto_igv = 0.00,  igv =
                0.00,  val_venta_afecto = 0.00,  val_venta_exo = 0.00;
        double valVentaLineas = 0.00;

        for (int i = 0; i < ModelDetalle.getRowCount(); i++) {

            if (!ModelDetalle.getValueAt(i, 25).toString().equals("3")) {
                igv = 0.00;

                // Each cell is passed through format.QuitarFormatNumer before parsing. A cell that
                // is then still not a number makes Double.parseDouble throw, and the totals panel
                // keeps its previous values.
                total += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 10).toString()));
                peso += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 6).toString())) * Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 5).toString()));
                bruto += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 7).toString()));
                monDscto += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 9).toString()));
                valVentaLineas += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 8).toString()));

                igv = Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 12).toString()));
                monto_igv += igv;

                if (igv == 0.00) {
                    val_venta_exo += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 10).toString()));
                } else {
                    val_venta_afecto += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 10).toString()));
                }

            }
        }


        txtValorVentaAfecto.setText(String.valueOf(x.redondear(val_venta_afecto, 2)));
        txtValorVentaExoner.setText(String.valueOf(x.redondear(val_venta_exo, 2)));
        txtValorBruto.setText(String.valueOf(x.redondear(bruto, 2)));
        txtMontoDscto.setText(String.valueOf(x.redondear(monDscto, 2)));
        // Discount over line values: 15 over 150 gives 10. With no line value it is set to 0
        // instead of dividing by zero.
        porDscto = valVentaLineas != 0 ? (monDscto / valVentaLineas) * 100 : 0.00;
        txtPorcDscto.setText(String.valueOf(x.redondear(porDscto, 2)));
        txtIgv.setText(String.valueOf(x.redondear(monto_igv, 2)));
        // This first total is replaced a few lines below by the BigDecimal sum of afecto,
        // exonerado and IGV, and that sum is what Guardar compares with txtTotalCompra.
        txtTotal.setText(format.FormatMoney(String.valueOf(total)));
        txtPeso.setText(format.FormatMoney(String.valueOf(peso)));

        // The BigDecimal is built from String.valueOf of each double, so it keeps those decimal
        // digits rather than the exact binary value that new BigDecimal(double) would carry.
        BigDecimal imp_total = new BigDecimal(String.valueOf(x.redondear(val_venta_afecto, 2)));
        imp_total = imp_total.add(new BigDecimal(String.valueOf(x.redondear(val_venta_exo, 2))));
        imp_total = imp_total.add(new BigDecimal(String.valueOf(monto_igv)));
        txtTotal.setText(format.FormatMoney(imp_total.toString()));
        modifico = true;
    }

  

    /**
     * Looks the typed code up in v_producto_stock off the event thread. In done(), a match sets
     * the description to fields 1 and 3 joined by a space and starts ListarPrecios for the unit
     * data; no match opens the product list so the user can pick one for that row.
     */
    private void ListarProductos(final String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                logProd = new LogProducto(format.paramsDatabase());
                // A null code ends up as the text null between the quotes, which matches no
                // product and leads to the product list.
                IdS.setCondicion(" WHERE id_producto = '" + (Condicion == null ? null : Condicion.replace("'", "''")) + "'");
                tblProd = logProd.v_producto_stock(IdS);
                return tblProd;
            }

            protected void done() {
                // done() runs on the event thread, so it may write to ModelDetalle and open modal
                // dialogs; each write passes through the model listener.
                if (tblProd.getRowCount() >= 1) {
                    ModelDetalle.setValueAt(tblProd.getValueAt(0, 1) + " " + tblProd.getValueAt(0, 3), row, 3);
                    ListarPrecios(Condicion, row);
                } else {

                    AgregarDatosLista(row);
                }
            }
        };
        work.execute();

    }

    /**
     * Opens frmListadoProductos modally. When it returns data with a non-null first element,
     * indices 0 and 1 become code and description, and 18 and 19 the lot and series flags in
     * columns 34 and 35. Writing the code fires the listener's column-0 branch, which repeats the
     * product lookup for the picked code; ListarPrecios then fills the unit data.
     */
    private void AgregarDatosLista(int row) {
        vista.gui.listados.frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        boolean res = true;

        if (v.getDatos() != null) {
            if (v.getDatos()[0] == null) {
                res = false;
            }
            if (res) {
                ModelDetalle.setValueAt(v.getDatos()[0].trim(), row, 0);
                ModelDetalle.setValueAt(v.getDatos()[1].trim(), row, 3);
                ModelDetalle.setValueAt(v.getDatos()[18].trim(), row, 34);
                ModelDetalle.setValueAt(v.getDatos()[19].trim(), row, 35);
                ListarPrecios(v.getDatos()[0].trim(), row);
            }

        }
    }

    /**
     * Looks the provider up by document number. With a match, new purchases take name, document
     * and id from fields 2, 1 and 0, while edits only refresh the name and keep the stored
     * Id_proveedor. Either way CargarDireccion then loads that provider's addresses; no match
     * opens the provider list.
     */
    private void listarProveedor(final String condicion) {
        SwingWorker work = new SwingWorker() {

            protected ListTableModel doInBackground() {
                IdP = new IdPersona();
                LogP = new LogPersona(format.paramsDatabase());
                IdP.setCondicion("where   doc_persona = '" + (condicion == null ? null : condicion.replace("'", "''")) + "'");
                tblP = LogP.v_persona(IdP);
                return tblP;
            }

            protected void done() {
                // done() calls doInBackground() again before reading the count, so the provider
                // query runs a second time, this time on the event thread, and refreshes tblP.
                if (doInBackground().getRowCount() > 0) {
                    if (op == 1) {
                        txtNombre.setText(tblP.getValueAt(0, 2).toString());
                        txtDocProveedor.setText(tblP.getValueAt(0, 1).toString());
                        Id_proveedor = tblP.getValueAt(0, 0).toString();
                    } else {
                        txtNombre.setText(tblP.getValueAt(0, 2).toString());
                    }
                    CargarDireccion(Id_proveedor);

                } else {
                    SeleccionarProveedor();
                }
            }
        };
        work.execute();
    }

    /**
     * Loads the provider's addresses into a new ComboBoxDataModel. In edit mode this is the step
     * that starts LlenarDetalleCompra, so the detail appears only after the provider and address
     * lookups have both finished. In new mode focus moves to the address combo. Checked exceptions
     * from the calls in the try block are only logged.
     */
    private void CargarDireccion(final String condicion) {
        SwingWorker work = new SwingWorker() {

            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCli = new LogCliente(format.paramsDatabase());
                IdS.setCondicion("where id_persona='" + (condicion == null ? null : condicion.replace("'", "''")) + "'");
                tblDireccion = LogCli.V_DIRECCION(IdS);
                return tblDireccion;
            }

            protected void done() {

                try {
                    cboDireccion = new ComboBoxDataModel();
                    cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                    cmbDireccion.setModel(cboDireccion);
                    if (op == 2) {
                        LlenarDetalleCompra();

                    } else {
                        cmbDireccion.requestFocus();
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(frmCompras.class
                            .getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmCompras.class
                            .getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmCompras.class
                            .getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmCompras.class
                            .getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        work.execute();
    }

    /**
     * Reloads the stored detail rows for the purchase number, branch, year and month shown, in
     * item order, into a cleared ModelDetalle. Rows whose source estado (field 24) is 3 are
     * skipped. Each row gets operacion 2 in column 26, so the listener treats it as stored; source
     * field 26 becomes IDOLD and the quantity is also kept as cantidad_old. Serial rows are then
     * loaded by EditarSeries.
     */
    private void LlenarDetalleCompra() {
        SwingWorker wokr = new SwingWorker() {

            private ListTableModel tbldetCompra;

            protected Object doInBackground() throws Exception {
                IdC = new IdCompra();
                LogC = new LogCompra(format.paramsDatabase());
                // txtNumCompra and txtAño are parsed inside the worker. If either is not an
                // integer, doInBackground throws, and done() finds tbldetCompra still unset.
                IdC.setCondicion(" where id_compra = " + Integer.parseInt(txtNumCompra.getText()) + " and id_sucursalcompra = " + id_sucursal + " and anio = " + Integer.parseInt(txtAño.getText()) + " and id_mes = " + id_mes + " order by item");
                tbldetCompra = LogC.v_detcompras(IdC);
                return tbldetCompra;
            }

            protected void done() {
                ModelDetalle.removeAllRows();
                if (tbldetCompra.getRowCount() >= 0) {
                    for (int i = 0; i < tbldetCompra.getRowCount(); i++) {
                        if (Integer.parseInt(tbldetCompra.getValueAt(i, 24).toString()) != 3) {
                            // The 36 values follow the grid's column order: the source's warehouse
                            // (field 5) fills both column 1 and column 18, column 20 is fixed at
                            // "1", and columns 29 to 31 get the same placeholders as a new line.
                            ModelDetalle.addRow(new Object[]{
                                        tbldetCompra.getValueAt(i, 3).toString(),
                                        tbldetCompra.getValueAt(i, 5).toString(),
                                        tbldetCompra.getValueAt(i, 21).toString(),
                                        tbldetCompra.getValueAt(i, 22).toString(),
                                        tbldetCompra.getValueAt(i, 23).toString(),
                                        tbldetCompra.getValueAt(i, 19).toString(),
                                        tbldetCompra.getValueAt(i, 1).toString(),
                                        format.FormatMoney(tbldetCompra.getValueAt(i, 12).toString()),
                                        format.FormatMoney(tbldetCompra.getValueAt(i, 13).toString()),
                                        format.FormatMoney(tbldetCompra.getValueAt(i, 10).toString()),
                                        format.FormatMoney(tbldetCompra.getValueAt(i, 15).toString()),
                                        "+",
                                        format.FormatMoney(tbldetCompra.getValueAt(i, 11).toString()),
                                        tbldetCompra.getValueAt(i, 2).toString(),
                                        tbldetCompra.getValueAt(i, 16).toString(),
                                        tbldetCompra.getValueAt(i, 14).toString(),
                                        tbldetCompra.getValueAt(i, 17).toString(),
                                        tbldetCompra.getValueAt(i, 18).toString(),
                                        tbldetCompra.getValueAt(i, 5).toString(),
                                        tbldetCompra.getValueAt(i, 4).toString(),
                                        "1",
                                        tbldetCompra.getValueAt(i, 0).toString(),
                                        "0.00",
                                        "0.00",
                                        true,
                                        tbldetCompra.getValueAt(i, 24).toString(),
                                        "2",
                                        tbldetCompra.getValueAt(i, 26).toString(),
                                        tbldetCompra.getValueAt(i, 7).toString(),
                                        "01/01/2001", "","1", tbldetCompra.getValueAt(i, 1).toString(), tbldetCompra.getValueAt(i, 29).toString(), tbldetCompra.getValueAt(i, 30).toString(), tbldetCompra.getValueAt(i, 31).toString()
                                    });
                        }
                        // Counts every source row, skipped ones included, so new lines continue
                        // numbering after the highest stored position.
                        item = item + 1;
                    }//fin del for         
                    EditarSeries();
                }
                try {
                    finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmCompras.class
                            .getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        wokr.execute();
    }

    /**
     * Replaces the rows of the static ModelSeries with the serial rows stored for ID__COMPRA and
     * the branch, copying eleven fields in the order of the ModelSeries headers. Both constructors
     * that can reach this method run Init before editar, so the model already exists.
     */
    private void EditarSeries() {
        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblSerieProducto;

            protected Object doInBackground() {
                IdC = new IdCompra();
                LogC = new LogCompra(format.paramsDatabase());
                IdC.setCondicion(" where id__compra = " + ID__COMPRA + " and id_sucursal = " + id_sucursal + "");
                tblSerieProducto = LogC.v_serie_compra(IdC);
                return tblSerieProducto;
            }

            @Override
            protected void done() {
                super.done();

                frmCompras.ModelSeries.removeAllRows();
                for (int i = 0; i < tblSerieProducto.getRowCount(); i++) {
                    frmCompras.ModelSeries.addRow(new Object[]{
                                tblSerieProducto.getValueAt(i, 0),
                                tblSerieProducto.getValueAt(i, 1),
                                tblSerieProducto.getValueAt(i, 2),
                                tblSerieProducto.getValueAt(i, 3),
                                tblSerieProducto.getValueAt(i, 4),
                                tblSerieProducto.getValueAt(i, 5),
                                tblSerieProducto.getValueAt(i, 6),
                                tblSerieProducto.getValueAt(i, 7),
                                tblSerieProducto.getValueAt(i, 8),
                                tblSerieProducto.getValueAt(i, 9),
                                tblSerieProducto.getValueAt(i, 10)
                            });
                }
            }
        };
        worker.execute();

    }

    /**
     * Checks that the product has active stock records (id_estado 1) in the typed warehouse. A
     * match stores field 0 in column 18 and field 11 in column 28; no match opens the warehouse
     * list. The warehouse text must be numeric: otherwise Long.parseLong throws inside
     * doInBackground, SwingWorker keeps that exception for get(), which is never called, and
     * done() reads whatever tblProd held before.
     */
    private void ListarAlmacen(final String almacen, final String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {

            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                logProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE id_producto = '" + (Condicion == null ? null : Condicion.replace("'", "''")) + "' and id_almacen = " + Long.parseLong(almacen.trim()) + " and id_estado = " + 1 + "");
                tblProd = logProd.v_producto_stock_detallado(IdS);
                return tblProd;
            }

            protected void done() {
                if (tblProd.getRowCount() >= 1) {
                    ModelDetalle.setValueAt(tblProd.getValueAt(0, 0), row, 18);//id_almacen
                    ModelDetalle.setValueAt(tblProd.getValueAt(0, 11), row, 28);//unidades
                } else {

                    AgregarAlmacen(row);
                }
            }
        };
        work.execute();
    }



    /**
     * Replaces the estado combo model. editar's estado selection depends on this having run first.
     */
    private void LlenarTablas() {

        cboEstado = Common.LEstado.CboEstado();
        cmbEstado.setModel(cboEstado);

    }

    /**
     * First link of the loader chain: month and estado, then CargarMoneda, which continues through
     * exchange rate, operation, document type, purchase type and IGV. The month preselected is
     * id_mes, so callers set id_mes before calling.
     */
    private void CargarMeses() {

        cboMes = LMes.CboMes();
        cmbMes.setModel(cboMes);
        cboMes.setSelectedValue(id_mes);
        LlenarTablas();
        CargarMoneda();
    }
    
    /** 
     * ** 
     * METODOS PARA LLENAR COMBOBOX
     */
    
    private void CargarMoneda()
    {        
        cboMoneda=LMoneda.CboMoneda();
        
        cmbMoneda.setModel(cboMoneda);
        
        // Only edits preselect a stored currency; new purchases keep the model's default
        // selection, and Limpiar later picks index 0.
        if(op==2)cboMoneda.setSelectedValue(idMoneda); 
        
    this.ListarTipocambio();
    }
    
    private void ListarTipocambio()
    {        
        // LTcambio.getTCambio is read as a field, not called. Row 0 gives the id (field 0) and the
        // rate (field 1). With no rows the id falls back to 1 and the rate text to "0.00", and
        // grabarCompra sends whatever txtTipoCambio holds at save time.
        tblTipocambio=LTcambio.getTCambio;
        
        if(tblTipocambio.getRowCount()>0)
        {          
        txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));        
        Id_Tipocambio=Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        }else{
        Id_Tipocambio=1;
        txtTipoCambio.setText("0.00");        
        }
        
    IdS=null;LogCom=null;        
    this.CargarOperacion();
    }
    
    private void CargarTipoCompra()
    {        
        // LTventa.CboMoneda supplies the purchase-type entries that isCredito later parses.
        // ListarIgv runs before the provider lookup, and only in edit mode does this loader start
        // listarProveedor, which leads to the address and detail loads.
        cboTipventa=LTventa.CboMoneda();
        
        cmbTipoventa.setModel(cboTipventa);
        
        if(op==2)cboTipventa.setSelectedValue(Id_Tipoventa);
        
    this.ListarIgv();
        if(op==2)this.listarProveedor(txtDocProveedor.getText());
    }
    
     private void CargarOperacion()
    {        
        // LTOperacion.TOperacion provides the operation entries; ListarIgv reads the selected one,
        // so cboOperacion must exist before that call at the end of the chain.
        cboOperacion=LTOperacion.TOperacion();
        
        cmbOperacion.setModel(cboOperacion);
        
        if(op==2)cboOperacion.setSelectedValue(id_tipoOperacion);
        
    this.CargarComprobante();
    }
    
    private void CargarComprobante()
    {
        // Keeps only documents whose short description is FAC, BVT or OC (OC compared after
        // trimming), keyed by their comprobante id. New purchases preselect the FAC entry by its
        // text; edits preselect idComprobante.
        cboComprobante =new ComboBoxModel();
        
        List<EDocumento> search =UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue=false;
                returnValue=o.getDescripcionCorta().equalsIgnoreCase("FAC") || o.getDescripcionCorta().equalsIgnoreCase("BVT") || o.getDescripcionCorta().trim().equalsIgnoreCase("OC");
                return  returnValue;
            }
        }
        );
        
        for (EDocumento eDocumento : search) {
            cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        
        cmbComprobante.setModel(cboComprobante);        
        
        if(op==2)cboComprobante.setSelectedValue(idComprobante); 
        
        if(op!=2)cboComprobante.setSelectedItem("FAC");
        
    this.CargarTipoCompra();
    }
    
    /**
     * The IGV percentage comes from row 0 of LIgv.getIgv only when the selected operation id is 1;
     * any other operation uses 0.00 with Id_igv 1. It also runs whenever cmbOperacion fires an
     * action. Lines already in the grid keep the percentage copied into their column 16 when they
     * were added, so only new lines pick up a changed value.
     */
    private void ListarIgv()
    {
        tblIgv=LIgv.getIgv;
        
        if(Integer.valueOf(cboOperacion.getSelectedValue().toString())==1)
        {        
        txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));                
        Id_igv=Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        }else{
        Id_igv=1;
        txtPorcentigv.setText("0.00");
        }
    }
    
    /**
     * Looks up the product's default price-list entry, the one with predeterminado true. A hit
     * writes its field 2 to the unit column 4, field 1 to column 19 and field 0 to column 20. No
     * hit writes "Uni/Med" and zeros; a zero in column 19 later blocks saving through
     * ValidateUnidad and stops the lot and serial dialogs.
     */
    private void ListarPrecios(String Condicion,final int row)
    {
        
        SwingWorker work = new SwingWorker() {
            private ListTableModel TblPre;
            
            @Override
            protected Object doInBackground() throws Exception {
                IdS =new IdSistema();
                logProd=new LogProducto(format.paramsDatabase());
                // las comillas simples se duplican para no romper el literal SQL
                IdS.setCondicion(" WHERE id_producto  = '"+Condicion.replace("'", "''")+"' and predeterminado = true");
                TblPre=logProd.v_precios(IdS);
                return TblPre;
            }
            
            @Override
            protected void done()
            {
                if(TblPre.getRowCount()>=1)
                {
                    ModelDetalle.setValueAt(TblPre.getValueAt(0, 2).toString(), row, 4);
                    ModelDetalle.setValueAt(TblPre.getValueAt(0,1).toString(), row, 19);
                    ModelDetalle.setValueAt(TblPre.getValueAt(0, 0).toString(), row, 20);
                }else{
                    ModelDetalle.setValueAt("Uni/Med", row, 4);
                    ModelDetalle.setValueAt("0", row, 19);
                    ModelDetalle.setValueAt("0", row, 20);
                }
            }
        };
        
        work.execute();
    }
    
    /**
     * FIN METODOS LLENAR COMBOBOX
     * METODO PARA GNERAR CODIGO DE COMPRA
    */
    private String GenCodCompra() {
        // Asks LogCompra for the next purchase number for txtAño and id_mes, synchronously on the
        // calling thread. On success the result holds "Ok" at index 0 and the number at index 1.
        // Otherwise the whole array is shown as the error message and an empty string is returned,
        // which validar rejects as a blank txtNumCompra.
        String CodigoCompra="";
        IdC=new IdCompra();
        LogC=new LogCompra(format.paramsDatabase());
        
        IdC.setAnio(Integer.parseInt (txtAño.getText()));
        IdC.setId_mes(id_mes);
        
        Object[] obj=LogC.GenCorrelCompra (IdC);
        if(obj[0].toString().equalsIgnoreCase("Ok"))
        {
            CodigoCompra=obj[1].toString();            
        }else{
        JOptionPane.showMessageDialog(this, obj,"",JOptionPane.ERROR_MESSAGE);
        }
        return CodigoCompra;
    }

    /**
     * Opens the provider list and, after it closes, copies doc_proveedor, Proveedor and
     * Id_Proveedor whatever was chosen, then loads addresses for that id. In edit mode that
     * address load also reloads the detail rows from the database.
     */
    private void SeleccionarProveedor()
    {
        frmListarProveedores f=new frmListarProveedores(null,true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        
        txtDocProveedor.setText(f.doc_proveedor);
        txtNombre.setText(f.Proveedor);
        Id_proveedor=f.Id_Proveedor;
        
        this.CargarDireccion(Id_proveedor);
    }
    
    /**
     * Opens frmNewPersona to register a provider. Nothing is read back, so the new provider still
     * has to be looked up by document afterwards.
     */
    private void NuevoProveedor()
    {
    frmNewPersona v =new frmNewPersona(null,true, false);        
    v.pack();
    v.setLocationRelativeTo(this);
    v.setVisible(true);
    }
    
     /**
     * METODOS PARA GENERAR LA TABLA DETALLE Y SELECCIONAR SU CELDA
     */
    
    private void AgregandoLineas(int opcion,String[] dat)
    {
        // Adds one detail line. Opcion 1 appends a blank line for typing a code. Opcion 2 appends
        // a line from a product-list pick: code and description from indices 0 and 1, columns 19
        // and 20 from 3 and 4, lot and series flags from 18 and 19; it then starts ListarPrecios.
        // Either way the line gets column 26 "1", estado "1", the current IGV rate and lot "-",
        // the value that makes IngresarLotes open its dialog.
        if(!lblTablaDetalle.getText().equalsIgnoreCase(""))lblTablaDetalle.setText("");
        
        if(opcion==1)
        {
        ModelDetalle.addRow(new Object[]{                   
            "","" , "-", "Descripcion del producto ..." ,      "Unid/Med", "0.00", "0.00", format.FormatMoney("0.00"), 
            "0.00","0.00","0.00","+","0.00","0.00","0.00","0.00",txtPorcentigv.getText(),"0.00","1",
            "1","1",       item,"0.00",   "0.00",true,"1", "1",     "",           ListInventario.getId_inventario(),  "01/01/2001","","1","0","0",false,false
            });
        
        // The selection moves to the new last row's code column so typing starts there.
        item++;                
        
        tblGridDetalle.setColumnSelectionInterval(0, 0);
        int rowToSelect = tblGridDetalle.getRowCount() - 1;
        tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);  
        }else{
        
        if(dat!=null){
        
        ModelDetalle.addRow(new Object[]{                   
             dat[0].trim(),   "" , "-", dat[1].trim(),      "Unid/Med", "0.00", "0.00", format.FormatMoney("0.00"), 
            "0.00","0.00","0.00","+","0.00","0.00","0.00","0.00",txtPorcentigv.getText(),"0.00","1",
            dat[3].trim(),dat[4].trim(),     item,  "0.00",   "0.00",true,"1", "1",     "", 
            ListInventario.getId_inventario(),  "01/01/2001","","1","0","0",dat[18].trim(),dat[19].trim()
            });
        
        this.ListarPrecios(dat[0].trim(),tblGridDetalle.getRowCount()-1);
        item++;
        tblGridDetalle.setColumnSelectionInterval(0, 0);
        int rowToSelect = tblGridDetalle.getRowCount() - 1;
        tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);  
        }
        
        
        }
    }
    
    /**
     * Opens the warehouse list for the row's product code. A pick stores its first value both in
     * the visible warehouse column 1 and in the id column 18, plus the inventory id in 28. The
     * write to column 1 fires the listener again, which validates the pair through ListarAlmacen.
     */
    private void AgregarAlmacen(int row)
    {
    ArrayList data=new ArrayList();
    data.add(ModelDetalle.getValueAt(row, 0));
    
    frmListarAlmacen f=new frmListarAlmacen(null,true,data);
    
    f.pack();
    f.setLocationRelativeTo(this);
    f.setVisible(true);
    
        if(f.data.size()>0)
        {
        ModelDetalle.setValueAt(f.data.get(0), row, 1);
        ModelDetalle.setValueAt(f.data.get(0), row, 18);      // id almacen
        ModelDetalle.setValueAt(ListInventario.getId_inventario(), row, 28);
        }
    }
    
    /**
     * Derives the freight amount from the typed factor, then restamps each line's column 15 with
     * that factor and recomputes its final cost in column 14. Weight mode multiplies the factor by
     * the total weight, or by the purchase total when the weight is 0; volume mode always uses the
     * total. Example: factor 0.5 and a total weight of 40 give freight 20.00. A factor of 0 only
     * moves focus to Grabar.
     */
    void calculoFlete() 
    {       
     String monto_factor_String=null;     
        
     monto_factor_String=txtFactor.getText().trim();
     
     if(format.isBlank(monto_factor_String)) monto_factor_String="0.00";
     
     String PesoTotal_String=null;     
        
     PesoTotal_String=txtPeso.getText().trim();
     
     if(format.isBlank(PesoTotal_String)) PesoTotal_String="0.00";
     
     String TotalGral_String=null;     
        
     TotalGral_String=txtTotal.getText().trim();
     
     if(format.isBlank(TotalGral_String)) TotalGral_String="0.00";
     
     
     // txtFactor is parsed without QuitarFormatNumer, unlike weight and total, so it must hold
     // plain numeric text.
     double monto_factor=Double.parseDouble(monto_factor_String);
     double pesoTotal=Double.parseDouble(format.QuitarFormatNumer(PesoTotal_String));                  
     double totalGral=Double.parseDouble(format.QuitarFormatNumer(TotalGral_String));
     
     
    
     if(monto_factor==0)
     {        
        btnGrabar.requestFocus();
        return;
     }else{
        
        if(rbPeso.isSelected())
        {
            if(pesoTotal==0)
            {
                txtMontoFlete.setText(String.valueOf (x.redondear(monto_factor*totalGral, 2)));
            }else{
                txtMontoFlete.setText(String.valueOf (x.redondear(monto_factor*pesoTotal, 2)));
            }
        }else{        
            txtMontoFlete.setText(String.valueOf (x.redondear(monto_factor*totalGral, 2)));            
        }        
        
        // In weight mode, each line adds factor times its kilos, or times its quantity when the
        // kilos are 0, to the unit price in column 13: factor 0.5, 4 kg and price 10 give 12.
        // Volume mode spreads the factor over the discounted value: value 100, no discount, factor
        // 0.05 and quantity 4 give (100 + 5) / 4 = 26.25. With a zero quantity that division
        // yields Infinity or NaN as a double.
        double costoFinal=0,cantid,precio,val_venta,peso,imp_dsct;
        
        for(int i=0; i<ModelDetalle.getRowCount(); i++) 
        {
            costoFinal=0;
            
            String val_peso_String=null;     
        
            val_peso_String=ModelDetalle.getValueAt(i,5).toString();
     
            // Blank cells are written back as 0.00 before parsing, and these writes pass through
            // the model listener like any other edit.
            if(format.isBlank(val_peso_String))
            {
                ModelDetalle.setValueAt(0.00, i, 5);
                val_peso_String="0.00";
            }
            
            String val_venta_string=null;     
        
            val_venta_string=ModelDetalle.getValueAt(i,8).toString();
     
            if(format.isBlank(val_venta_string))
            {
                ModelDetalle.setValueAt(0.00, i, 8);
                val_venta_string="0.00";
            }
            
            String val_canti_String=null;     
        
            val_canti_String=ModelDetalle.getValueAt(i,6).toString();
     
            if(format.isBlank(val_canti_String))
            {
                ModelDetalle.setValueAt(0.00, i, 6);
                val_canti_String="0.00";
            }
            
            String val_dscto_String=null;     
        
            val_dscto_String=ModelDetalle.getValueAt(i,9).toString();
     
            if(format.isBlank(val_dscto_String))
            {
                ModelDetalle.setValueAt(0.00, i, 9);
                val_dscto_String="0.00";
            }
            
            
            String val_precio_String=null;     
        
            val_precio_String=ModelDetalle.getValueAt(i,13).toString();
     
            if(format.isBlank(val_precio_String))
            {
                ModelDetalle.setValueAt(0.00, i, 13);
                val_precio_String="0.00";
            }

            
            precio      =Double.parseDouble(val_precio_String);
            peso        =Double.parseDouble(val_peso_String);
            val_venta   =Double.parseDouble(format.QuitarFormatNumer(val_venta_string));
            cantid      =Double.parseDouble(val_canti_String);
            imp_dsct    =Double.parseDouble(val_dscto_String);
            
                    
            if(rbPeso.isSelected())
            {
                if(peso==0)
                {
                    costoFinal=(monto_factor*cantid)+precio;
                }else{
                    costoFinal=(monto_factor*peso)+precio;
                }
            }else{
                costoFinal=((val_venta-imp_dsct)+(val_venta-imp_dsct)*monto_factor)/cantid ;
            }
            
                ModelDetalle.setValueAt(txtFactor.getText(), i, 15);
                ModelDetalle.setValueAt(String.valueOf (x.redondear(costoFinal,4)), i, 14);                
                modifico=false;
                
            btnGrabar.requestFocus();
        }           
     }
    } 
    

    
    /**
     * The inverse of calculoFlete: it derives the factor from the typed freight amount, then
     * recomputes each line the same way. Weight mode divides by the total weight, or, when that is
     * 0, by the summed quantities (freight 30 over quantities 10 and 5 gives 2). Volume mode
     * divides by the purchase total (freight 20 over total 400 gives 0.05). A zero freight only
     * moves focus to Grabar.
     */
    void calculoFactor()
    {
     String monto_flete_String=null;     
        
     monto_flete_String=txtMontoFlete.getText().trim();
     
     if(format.isBlank(monto_flete_String)) monto_flete_String="0.00";
     
     
     String PesoTotal_String=null;     
        
     PesoTotal_String=txtPeso.getText().trim();
     
     if(format.isBlank(PesoTotal_String)) PesoTotal_String="0.00";
     
     String TotalGral_String=null;     
        
     TotalGral_String=txtTotal.getText().trim();
     
     if(format.isBlank(TotalGral_String)) TotalGral_String="0.00";
     
     double tot_peso=0,tot_cantidad=0;
     double cantidad=0,tot_kilos=0;
     double factor=0,total_peso=0;
     
     // Unlike Calcular_Total, this sum includes lines marked estado 3, and the cells are parsed
     // without QuitarFormatNumer.
     for(int i=0; i<ModelDetalle.getRowCount(); i++) 
     {
     
         cantidad+=Double.parseDouble(ModelDetalle.getValueAt(i, 6).toString());
         tot_kilos+=Double.parseDouble(ModelDetalle.getValueAt(i, 5).toString());
         total_peso=cantidad*tot_kilos;
            System.out.println(" Peso"+cantidad+"*"+tot_kilos+"="+total_peso);
     }
     
     
     
     double monto_flete=Double.parseDouble(monto_flete_String);
     double pesoTotal=Double.parseDouble(format.QuitarFormatNumer(PesoTotal_String));                  
     double totalGral=Double.parseDouble(format.QuitarFormatNumer(TotalGral_String));
     
     
     
     if(monto_flete==0)
     {        
        btnGrabar.requestFocus();
        return;
     }else{
        
        if(rbPeso.isSelected())
        {
            if(pesoTotal==0)
            {
                // With neither weight nor total the factor is set to 0.00 instead of dividing.
                if(totalGral==0)
                {
                    txtFactor.setText("0.00");
                }else{
                    System.err.println("Factor : "+monto_flete/cantidad);
                    txtFactor.setText(String.valueOf (x.redondear(monto_flete/cantidad, 4)));
                }
            }else{
                txtFactor.setText(String.valueOf (x.redondear(monto_flete/pesoTotal, 4)));
            }
        }else{
            
            if(totalGral==0)
            {
                txtFactor.setText("0.00");
            }else{
                txtFactor.setText(String.valueOf (x.redondear(monto_flete/totalGral,4 )));
            }
        }
        
        double costoFinal=0,cantid,precio,val_venta,peso,imp_dsct;
        
        for(int i=0; i<ModelDetalle.getRowCount(); i++) 
        {
            costoFinal=0;
            
            String val_peso_String=null;     
        
            val_peso_String=ModelDetalle.getValueAt(i,5).toString();
     
            if(format.isBlank(val_peso_String))
            {
                ModelDetalle.setValueAt(0.00, i, 5);
                val_peso_String="0.00";
            }
            
            String val_venta_string=null;     
        
            val_venta_string=ModelDetalle.getValueAt(i,8).toString();
     
            if(format.isBlank(val_venta_string))
            {
                ModelDetalle.setValueAt(0.00, i, 8);
                val_venta_string="0.00";
            }
            
            String val_canti_String=null;     
        
            val_canti_String=ModelDetalle.getValueAt(i,6).toString();
     
            if(format.isBlank(val_canti_String))
            {
                ModelDetalle.setValueAt(0.00, i, 6);
                val_canti_String="0.00";
            }
            
            String val_dscto_String=null;     
        
            val_dscto_String=ModelDetalle.getValueAt(i,9).toString();
     
            if(format.isBlank(val_dscto_String))
            {
                ModelDetalle.setValueAt(0.00, i, 9);
                val_dscto_String="0.00";
            }
            
            
            String val_precio_String=null;     
        
            val_precio_String=ModelDetalle.getValueAt(i,13).toString();
     
            if(format.isBlank(val_precio_String))
            {
                ModelDetalle.setValueAt(0.00, i, 13);
                val_precio_String="0.00";
            }

            
            precio      =Double.parseDouble(val_precio_String);
            peso        =Double.parseDouble(format.QuitarFormatNumer(val_peso_String));
            val_venta   =Double.parseDouble(format.QuitarFormatNumer(val_venta_string));
            cantid      =Double.parseDouble(val_canti_String);
            imp_dsct    =Double.parseDouble(val_dscto_String);
            
            // The factor is read back from txtFactor after being set above, so the per-line costs
            // use exactly the value shown.
            double monto_factor=Double.parseDouble(txtFactor.getText());
            
            if(rbPeso.isSelected())
            {
                if(peso==0)
                {
                    costoFinal=(monto_factor*cantid)+precio;
                }else{
                    costoFinal=(monto_factor*peso)+precio;
                }
            }else{
                costoFinal=((val_venta-imp_dsct)+(val_venta-imp_dsct)*monto_factor)/cantid ;
            }
            
                ModelDetalle.setValueAt(txtFactor.getText(), i, 15);
                ModelDetalle.setValueAt(String.valueOf (x.redondear(costoFinal,4)), i, 14);                
                modifico=false;                
           btnGrabar.requestFocus();
        }           
     }                 
    }     
    
    
    /**
     * VALIDAR FORMULARIO Y GUARDAR PARA REGISTRAR CAMBIOS EN LA BASE DE DATOS
    */
    private void Guardar()
    {        
    // Save sequence: every line's column 19 non-zero, then the header checks, then non-empty code,
    // warehouse and unit on every line, and finally the typed txtTotalCompra must equal the
    // computed txtTotal exactly as doubles (168 and 168.00 match, 168.01 does not). Only when all
    // of these pass does grabarCompra run. Each failure shows its own message, and a mismatch also
    // colours txtTotalCompra.
    if(ValidateUnidad()){
        if(this.validar())
        {
            QuitarItemVacios();
            if (detalleConforme) 
            {
                double t1=Double.parseDouble(format.QuitarFormatNumer(txtTotalCompra.getText()));
                double t2=Double.parseDouble(format.QuitarFormatNumer(txtTotal.getText()));
                if (t1 != t2) 
                {
                    txtTotalCompra.setForeground(new java.awt.Color(7, 7, 61));
                    txtTotalCompra.setBackground(new java.awt.Color(255, 159, 159));
                    JOptionPane.showMessageDialog(this,
                            "MONTO DE LA COMPRA INGRESADO NO COINCIDE CON TOTAL DE COMPRA CALCULADO \nVERIFIQUE EL MONTO QUE HA INGRESADO POR FAVOR !!!!! ", 
                            "INFORMACIÓN DEL SISTEMA", 
                            JOptionPane.INFORMATION_MESSAGE);
                    txtTotalCompra.requestFocus();

                } else {
                    grabarCompra(); 
                }
            } else {
                JOptionPane.showMessageDialog(this, 
                        "EN EL DETALLE DE LA COMPRA HAY CAMPOS NECESARIOS VACIOS  \nVERIFIQUE POR FAVOR !!!!! ", "INFORMACIÓN DEL SISTEMA", 
                        JOptionPane.INFORMATION_MESSAGE);
                lblTablaDetalle.setText(" VERIFIQUE POR FAVOR !!!!!");        }
        }else{
        JOptionPane.showMessageDialog(this, "Ingrese datos en los campos obligatorios (*)...!!!", "INFORMACIÓN DEL SISTEMA",JOptionPane.ERROR_MESSAGE);
        }
    }else{
    JOptionPane.showMessageDialog(this, "Verifique que las unidades de medida este seleccionado correctamente...!!!", "INFORMACIÓN DEL SISTEMA",JOptionPane.ERROR_MESSAGE);
    }

    }


    
    /**
     * Runs every header check rather than stopping at the first, so the date markers and the
     * detail label are all updated in one pass. Required: purchase number, series, number, typed
     * total, freight and factor text, a provider name, at least one line, both dates and a
     * responsible id.
     */
    boolean validar() {
        boolean conforme = true;



        if (!Gutil.isNotBlank(txtNumCompra)) {
            conforme = false;
        }
        if (!Gutil.isNotBlank(txtNumero)) {
            conforme = false;
        }
        if (!Gutil.isNotBlank(txtSerie)) {
            conforme= false;
        }
          if (!Gutil.isNotBlank(txtTotalCompra)) {
            conforme = false;
        }
                // txtNombre is only filled by a provider lookup or pick, so a document typed
                // without pressing Enter leaves it blank and fails here.
                if (Gutil.isBlank(txtNombre.getText()))
                {
                    conforme=false;
                    Gutil.PintarTxt(txtDocProveedor);
                }
                else
                {
                    Gutil.PintarTxt(txtDocProveedor);
                }
        if (!Gutil.isNotBlank(txtMontoFlete)) {
            conforme = false;
        }
        if (!Gutil.isNotBlank(txtFactor)) {
            conforme = false;
        }
               // The empty-grid message goes to the toolbar label next to Agregar and Quitar, and
               // a non-empty grid clears it.
               if (tblGridDetalle.getRowCount() <= 0) {
                    conforme = false;
                    lblTablaDetalle.setText(" **** Agregue Productos al detalle **** ");
                } else {
                    lblTablaDetalle.setText("");
                }


                // sdf.format throws NullPointerException for a null date, which is how an empty
                // chooser is detected. The formatted text is discarded, and a "*" marks the field.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    String s = sdf.format(txtFechaCompra.getDate());
                    lblFechaDocument.setText("");
                } catch (NullPointerException ex) {
                    conforme = false;
                    lblFechaDocument.setText("*");
                }

             // A null and an empty responsible are rejected separately, and only the null case
             // moves focus to txtIdVendedor.
             if (Id_responsable==null){
                 conforme=false;
                 JOptionPane.showMessageDialog(this, "Seleccione el responsable de la compra", "Aviso", JOptionPane.ERROR_MESSAGE);
                 txtIdVendedor.requestFocus();
             }
             if (Id_responsable!=null && Id_responsable.length()==0){
                 conforme=false;
                 JOptionPane.showMessageDialog(this, "Seleccione el responsable de la compra", "Aviso", JOptionPane.ERROR_MESSAGE);
             }
               
                try {
                    String s = sdf.format(txtFecIngAlmacen.getDate());
                    lblFechaIngAlmacen.setText("");
                } catch (NullPointerException ex) {
                    conforme = false;
                    lblFechaIngAlmacen.setText("*");
                }


   
        return conforme;
    }
    
    
    
    /**
     * Creates an empty ModelDoc with eight columns. GetAllCabDocumentos calls it first, so each
     * save starts from an empty document table.
     */
    private void Cabecera_Docs() {
        ModelDoc = new ModelClass();
        ModelDoc.addColumn("anio");
        ModelDoc.addColumn("idmes");
        ModelDoc.addColumn("idcompra");
        ModelDoc.addColumn("id_sucursal");
        ModelDoc.addColumn("op_inic");
        ModelDoc.addColumn("importe");
        ModelDoc.addColumn("id_creditocompra");
        ModelDoc.addColumn("op");
    }

    /**
     * Recreates the static serial model with eleven columns; Java allows a method to share its
     * name with the field. EditarSeries fills the model in this column order.
     */
    private void ModelSeries() {
        ModelSeries = new ModelClass();
        ModelSeries.addColumn("Index");
        ModelSeries.addColumn("Nro.Serie");
        ModelSeries.addColumn("Nro.Chasis");
        ModelSeries.addColumn("Año./Modelo");
        ModelSeries.addColumn("Año./Fabricación");
        ModelSeries.addColumn("Id_serie");
        ModelSeries.addColumn("Id_Producto");
        ModelSeries.addColumn("Id_unidad");
        ModelSeries.addColumn("Idestado");
        ModelSeries.addColumn("Idalmacen");
        ModelSeries.addColumn("op");
    }

    /**
     * Rebuilds ModelDoc from the document model returned by frmCanjecreditosCompras, reordering
     * columns: source 3, 4 and 5 become anio, idmes and idcompra, 2 becomes importe, 8
     * id_creditocompra and 7 op. id_sucursal is fixed at 1 and op_inic takes source column 6.
     */
    private void GetAllCabDocumentos(ModelClass model) {
        Cabecera_Docs();
        for (int i = 0; i < model.getRowCount(); i++) {
            ModelDoc.addRow(new Object[]{
                        model.getValueAt(i, 3),
                        model.getValueAt(i, 4),
                        model.getValueAt(i, 5),
                        1,
                        model.getValueAt(i, 6),
                        model.getValueAt(i, 2),
                        model.getValueAt(i, 8),
                        model.getValueAt(i, 7)
                    });
        }
    }

    /**
     * Copies the header, the detail model, the serial model and, for credit purchases with Genera
     * Letras checked, the instalment plan into IdC and IdCred, then calls LogC.Grabar once. If the
     * first element of the result is "Ok", Limpiar clears the form. Any other result is shown as
     * an error and the form is kept, so the user can correct it and retry.
     */
    void grabarCompra() {



        IdC = new IdCompra();
        LogC = new LogCompra(format.paramsDatabase());
        IdCred = new IdCreditos();
        IdC.setOp(op);
        IdC.setNro_doc_compra(txtNumero.getText().trim());
        // Timestamp.toString gives text in the form yyyy-mm-dd hh:mm:ss.f, which is what the date
        // setters receive; the same conversion is used for the entry and warehouse dates.
        IdC.setFec_compra(new java.sql.Timestamp(new DateTime(txtFechaCompra.getDate()).GetDate().getTime()).toString());
        // cboDireccion must already exist and have a selection; the value is parsed as a long id.
        IdC.setId_direccion(Long.valueOf(cboDireccion.getSelectedValue().toString()));
        IdC.setId_comprobante(Integer.parseInt(cboComprobante.getSelectedValue().toString()));
        IdC.setId_tranzaccion("10");
        IdC.setId_igv(Id_igv);
        IdC.setAnio(Integer.parseInt(txtAño.getText()));
        IdC.setId_compra(Integer.parseInt(txtNumCompra.getText().trim()));
        IdC.setId_mes(id_mes);
        IdC.setFec_ingsistema(new java.sql.Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        double impBruto = Double.parseDouble(format.QuitarFormatNumer(txtValorBruto.getText()));
        double impIgv = Double.parseDouble(format.QuitarFormatNumer(txtIgv.getText()));
        // Valor venta is bruto minus IGV: bruto 236, which sums the prices with IGV from column 7,
        // and IGV 36 give 200.
        IdC.setValor_venta(new BigDecimal(x.redondear(impBruto - impIgv, 4)));
        IdC.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(txtMontoDscto.getText())));
        // Fields built with new BigDecimal(double) carry the exact binary value of the double,
        // while those built from text, like the discount amount above, keep the digits as shown.
        IdC.setPorcent_dcsto(new BigDecimal(Double.parseDouble(format.QuitarFormatNumer(txtPorcDscto.getText()))));
        IdC.setImp_igv(new BigDecimal(impIgv));
        // Both reintegro fields take the hidden txtRetencion text, parsed without
        // QuitarFormatNumer.
        IdC.setPorcent_reintegro(new BigDecimal(Double.parseDouble(txtRetencion.getText())));
        IdC.setImp_reintegro(new BigDecimal(Double.parseDouble(txtRetencion.getText())));
        IdC.setSujeto_percepcion(Double.parseDouble(txtPercepcion.getText()) != 0);

        IdC.setId_sucursal(id_sucursal);
        IdC.setId_estado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        IdC.setId_proveedor(Id_proveedor);
        IdC.setSerie_facturacion(txtSerie.getText());
        IdC.setId_tipocambio(Id_Tipocambio);
        IdC.setMercaderia_transito(chkMercaderiaTransito.isSelected());
        IdC.setActualizar_precios(chkActualizaCosto.isSelected());
        IdC.setId_tipocompra(Integer.parseInt(cboTipventa.getSelectedValue().toString()));
        // Paga_flete is true whenever the freight amount is non-zero.
        IdC.setPaga_flete(Double.parseDouble(format.QuitarFormatNumer(txtMontoFlete.getText())) != 0);
        IdC.setDoc_referencia(txtNotaIngreso.getText());
        IdC.setREFERENCIA_NCR(txtReferencia.getText());
        IdC.setImp_bruto(new BigDecimal(impBruto));
        IdC.setImp_total(new BigDecimal(format.QuitarFormatNumer(txtTotal.getText())));
        IdC.setImp_exonerado(new BigDecimal(Double.parseDouble(format.QuitarFormatNumer(txtValorVentaExoner.getText()))));
        IdC.setId_operacion(Integer.parseInt(cboOperacion.getSelectedValue().toString()));
        IdC.setTasa_persepcion(new BigDecimal(Double.parseDouble(format.QuitarFormatNumer(txtPercepcion.getText()))));
        IdC.setGenera_letra(chkGenereLetras.isSelected());
        IdC.setReintegro_tributario(chkReintegro.isSelected());
        IdC.setFec_ingalmacen(new java.sql.Timestamp(new DateTime(txtFecIngAlmacen.getDate()).GetDate().getTime()).toString());
        IdC.setId_moneda(Integer.parseInt(cboMoneda.getSelectedValue().toString()));
        IdC.setImp_flete(new BigDecimal(format.QuitarFormatNumer(txtMontoFlete.getText())));
        IdC.setImp_factor(new BigDecimal(txtFactor.getText()));
        // An empty order field sends 0; any other text must be an integer, or parseInt throws
        // before the save.
        IdC.setId_orden(txtOrdenCompra.getText().length() == 0 ? 0 : Integer.parseInt(txtOrdenCompra.getText()));
        IdC.setId_sucursalorden(idSucursalOrden);
        IdC.setPeso(new BigDecimal(format.QuitarFormatNumer(format.QuitarFormatNumer(txtPeso.getText()))));
        IdC.setImp_afecto(new BigDecimal(Double.parseDouble(format.QuitarFormatNumer(txtValorVentaAfecto.getText()))));

        IdC.setActualiza_stock(chkActualizaStock.isSelected());
        IdC.setPesovolumen(rbPeso.isSelected());

        IdC.setModelo(ModelDetalle);
        IdC.setId_usuario(String.valueOf(frmLogin.Id_Usuario));
        if (op == 1) {
            IdC.setAccion("Insert");
        } else {
            IdC.setAccion("Update");
        }
        IdC.setTabla("compras.tbl_compras");
        IdC.setEje_x("1");
        IdC.setEje_y("1");
        IdC.setPcnombre(null);


        //Destinados para venta
        IdC.setDestinarventaconigv(chkVentaIgv.isSelected());
        //CREDITOS
        if (isCredito()) {

            // Only credit purchases (see isCredito) with Genera Letras checked collect
            // instalments. OperacionesCreditos builds the data list, frmCanjecreditosCompras edits
            // the plan, and its header, instalments and documents are copied into CabCreditos,
            // ModelCreditos and ModelDoc. Closing that dialog without op_ok 1 returns without
            // saving anything.
            if (chkGenereLetras.isSelected()) {
                IdC.setCredito(true);
                //Ventana Cds
                OperacionesCreditos();
                frmCanjecreditosCompras f = new frmCanjecreditosCompras(null, true, data);
                f.pack();
                f.setLocationRelativeTo(this);
                f.setVisible(true);
                if (f.op_ok == 1) {
                    ObtenerCabCreditos(f.CabCreditos);
                    CuotasCreditos(f.modelcreditos);
                    GetAllCabDocumentos(f.ModeDocs);
                }

                if (f.op_ok != 1) {
                    return; // si cancelo digitacion de cds
                }
                // The credit header is read by position from CabCreditos: 0 op, 1 credit id, 2
                // branch, 3 amortization, 4 instalment count, 6 interval, 7 amount, 8 interest
                // instalments, 9 capital instalment, 10 instalment. With no instalment rows,
                // IdCred is sent without these values.
                if (ModelCreditos.getRowCount() > 0) {
                    IdCred.setOp(Integer.valueOf(CabCreditos.get(0).toString()));
                    IdCred.setId_credito(Integer.valueOf(CabCreditos.get(1).toString()));
                    IdCred.setFec_emision(new java.sql.Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
                    IdCred.setImp_credito(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(7).toString())));
                    IdCred.setNro_cuotas(Integer.valueOf(CabCreditos.get(4).toString()));
                    IdCred.setImp_recargo(new BigDecimal("0"));
                    IdCred.setImp_cuotacapital(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(9).toString())));
                    IdCred.setImp_cuota(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(10).toString())));
                    IdCred.setImp_amortizacion(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(3).toString())));
                    IdCred.setIntervalo_cuota(Integer.valueOf(CabCreditos.get(6).toString()));
                    IdCred.setNro_cuotas_pago_interes(Integer.valueOf(CabCreditos.get(8).toString()));
                    IdCred.setDias_gracia(0);
                    IdCred.setId_sucursal(Integer.valueOf(CabCreditos.get(2).toString()));
                    IdCred.setId_estado(1);
                    IdCred.setId_Prodcreditos(1);

                }
                IdC.setModelDoc(ModelDoc);
                IdC.setModelCuotas(ModelCreditos);
            } else {
                IdC.setCredito(false);
            }
        } else {
            IdC.setCredito(false);
        }
        // These fields are sent for every purchase, credit or not; the stock check box feeds three
        // separate setters.
        IdC.setId_responsable(Id_responsable);
        IdC.setActualizaStock(chkActualizaStock.isSelected());
        IdC.setId_movimientoNi(CondicionNI); 
        IdC.setId__compra(ID__COMPRA);
        IdC.setAfecta_stock(chkActualizaStock.isSelected());
        IdC.setModelSeries(ModelSeries);
        // txtTipoCambio goes straight into new BigDecimal, so blank or formatted text throws
        // NumberFormatException and aborts the save before LogC.Grabar is called.
        IdC.setTipo_cambio(new BigDecimal(txtTipoCambio.getText()));
        IdC.setAplicaDsctoTotal(chkAplicaDsctoTotal.isSelected());
        Object[] obj = LogC.Grabar(IdC, IdCred);
        if (obj[0].toString().equalsIgnoreCase("Ok")) {
            JOptionPane.showMessageDialog(this, "Operación procesada exitosamente ...!!!");
            Limpiar();
        } else {
            JOptionPane.showMessageDialog(this, obj, "", 0);
        }
    }

    /**
     * Copies the first eleven entries of the dialog's header list; a shorter list throws
     * IndexOutOfBoundsException.
     */
    private void ObtenerCabCreditos(ArrayList dat) {
        CabCreditos = new ArrayList();
        CabCreditos.add(dat.get(0));
        CabCreditos.add(dat.get(1));
        CabCreditos.add(dat.get(2));
        CabCreditos.add(dat.get(3));
        CabCreditos.add(dat.get(4));
        CabCreditos.add(dat.get(5));
        CabCreditos.add(dat.get(6));
        CabCreditos.add(dat.get(7));
        CabCreditos.add(dat.get(8));
        CabCreditos.add(dat.get(9));
        CabCreditos.add(dat.get(10));

    }

    /**
     * Empties ModelCreditos and copies twelve columns per instalment row, in the order set by
     * CabeceraModelCreditos.
     */
    private void CuotasCreditos(ModelClass Model) {
        ModelCreditos.removeAllRows();
        for (int i = 0; i < Model.getRowCount(); i++) {
            ModelCreditos.addRow(new Object[]{
                        Model.getValueAt(i, 0),
                        Model.getValueAt(i, 1),
                        Model.getValueAt(i, 2),
                        Model.getValueAt(i, 3),
                        Model.getValueAt(i, 4),
                        Model.getValueAt(i, 5),
                        Model.getValueAt(i, 6),
                        Model.getValueAt(i, 7),
                        Model.getValueAt(i, 8),
                        Model.getValueAt(i, 9),
                        Model.getValueAt(i, 10),
                        Model.getValueAt(i, 11)});
        }
    }

    /**
     * Twelve columns that CuotasCreditos fills by position and grabarCompra passes as
     * setModelCuotas.
     */
    private void CabeceraModelCreditos() {
        ModelCreditos = new ModelClass();
        ModelCreditos.addColumn("Cuota");
        ModelCreditos.addColumn("letra");
        ModelCreditos.addColumn("Fecha");
        ModelCreditos.addColumn("Capital");
        ModelCreditos.addColumn("Intereses");
        ModelCreditos.addColumn("Monto Couta");
        ModelCreditos.addColumn("Pagos");
        ModelCreditos.addColumn("Saldo");
        ModelCreditos.addColumn("Dias");
        ModelCreditos.addColumn("estado");
        ModelCreditos.addColumn("idCuota");
        ModelCreditos.addColumn("op");

    }

    /**
     * Splits the selected purchase-type text on "->" and compares the first part with CREDITO,
     * ignoring case: "CREDITO->30" counts as credit, "CONTADO" does not. A null selection throws
     * NullPointerException.
     */
    private boolean isCredito() {
        boolean result = false;
        Object[] obj = cboTipventa.getSelectedItem().toString().split("->");
        if (obj[0].toString().equalsIgnoreCase("CREDITO")) {
            result = true;
        }
        return result;
    }

    /**
     * Builds data, the positional list handed to frmCanjecreditosCompras: provider id, total,
     * year, month id, document date as timestamp text, currency id, user id, provider name,
     * document, number, a document label, provider id again, op, branch, purchase number and the
     * date again. Total must be non-blank and above zero, and the number non-blank; otherwise a
     * message is shown and data stays empty.
     */
    private void OperacionesCreditos() {
        data = new ArrayList();
        if (Gutil.isNotBlank(txtTotal)) {
            if (Gutil.isNotBlank(txtNumero)) {
                if ((Double.parseDouble(format.QuitarFormatNumer(txtTotal.getText()))) > 0) {
                    try {
                        fechac = txtFechaCompra.getDate();
                        DateTime fec_ing = new DateTime(fechac);
                        monto = Double.parseDouble(format.QuitarFormatNumer(txtTotal.getText()));
                        data.add(Id_proveedor);
                        data.add(monto); // 1
                        data.add(txtAño.getText());
                        data.add(cboMes.getSelectedValue().toString());
                        data.add(String.valueOf(new java.sql.Timestamp(fec_ing.GetDate().getTime()).toString())); // fec ingreso
                        data.add(cboMoneda.getSelectedValue());  // idmon
                        data.add(frmLogin.Id_Usuario);  // 6
                        data.add(txtNombre.getText());  // 7
                        data.add(txtDocProveedor.getText());  // 8
                        data.add(txtNumero.getText());  // 9
                        // The label joins the selected document item's text, "/", series and
                        // number: with FAC, 0001 and 0000123 it reads FAC/00010000123.
                        data.add(cboComprobante.getSelectedItem() + "/" + txtSerie.getText() + "" + txtNumero.getText());  // 10 
                        data.add(Id_proveedor);  //11
                        data.add(op);
                        data.add(id_sucursal);
                        data.add(txtNumCompra.getText());
                        data.add(fec_ing.getDate());
                    } catch (Exception ex) {
                        Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    // The glass pane dims the dialog only while the warning is up; callers still
                    // go on to open the credit dialog with the empty list.
                    glassPane.activate("Procesando..!!");
                    JOptionPane.showMessageDialog(this, "Para generar las Cuotas de pago\n el importe total de la compra no puede ser '0'", "Advertencia", 1);
                    glassPane.deactivate();
                }
            } else {
                glassPane.activate("Procesando..!!");
                JOptionPane.showMessageDialog(this, "Genere el Nro de Compra", "Información", JOptionPane.WARNING_MESSAGE);
                txtNumero.requestFocus();
                glassPane.deactivate();
            }
        } else {
            glassPane.activate("Procesando..!!");
            JOptionPane.showMessageDialog(this, "Debe de ingresar el monto total de la compra", "Información", JOptionPane.WARNING_MESSAGE);
            glassPane.deactivate();
        }
    }

    /**
     * Returns the dialog to a new purchase. It empties the panels and the grid, resets the check
     * boxes (stock off and enabled, in transit on), sets the dates to today and op to 1, drops the
     * note, address and ID__COMPRA links and the serial rows, and resets month and year. Then it
     * asks for a new purchase number for that month. The address combo gets a placeholder model.
     */
    private void Limpiar() {
        Gutil.limpiartxt(pnlDatosProveedor);//LIMPIO PROVEEDOR
        Gutil.limpiartxt(pnlDocReferencia);//LIMPIO LA PANTALLA DE DOCUMENTOS DE REFERENCIA
        Gutil.limpiartxt(pnlDatosCompra);//LIMPIO LA DE COMPRAS
        Gutil.limpiartxtDecimales(pnlCalculos);//LIMPIO LA PANTALLA DE CALCULOS
        Gutil.LimpiarChekBoxs(pnlOpciones);//LIMPIO LA PANTALLA DE PUNTOS CON LOS CHKS
        Gutil.limpiarDatos(tblGridDetalle, ModelDetalle);//LIMPIO LA TABLA DEL DETALLE
        chkActualizaStock.setEnabled(true);
        chkActualizaStock.setSelected(false);
        chkMercaderiaTransito.setEnabled(true);
        chkMercaderiaTransito.setSelected(true);

        txtFecha.setDate(new Date());


        txtFechaCompra.setDate(new Date());
        op = 1;
        CondicionNI = null;
        Id_direccion = null;
        ID__COMPRA = 0;
        ACTUALIZA_STOCK = true;
        ModelSeries.removeAllRows();
        fecha = new GregorianCalendar();
        // Month and year are refreshed before GenCodCompra so the new number belongs to the
        // current period, even if the form was used across a month change.
        id_mes = fecha.get(Calendar.MONTH) + 1;
        txtAño.setText(String.valueOf(fecha.get(Calendar.YEAR)));
        // Resetting these selections fires their action listeners, so cmbOperacion's ListarIgv
        // reruns and the IGV rate is refreshed for the default operation.
        cmbComprobante.setSelectedIndex(0);
        cboMes.setSelectedValue(id_mes);
        txtNumCompra.setText(GenCodCompra());
        cmbMoneda.setSelectedIndex(0);
        cmbOperacion.setSelectedIndex(0);
        cmbTipoventa.setSelectedIndex(0);
        cmbDireccion.setModel(new DefaultComboBoxModel(new String[]{"<Dirección del Cliente>"}));
        chkReintegro.setSelected(false);
        modifico = false;
        lblTablaDetalle.setText("");
        txtDocProveedor.requestFocus();
    }
    
    /**
     * Recomputes every line, not only the edited one, from whichever value op_det says was typed:
     * 1 price with IGV (column 7), 2 value (8), 3 discount amount (9), 9 IGV rate (16), 10
     * discount rate (17). Blank inputs are first written back as 0.0. Each branch derives value,
     * IGV, unit price (13), total (10) and final cost (14) and writes them with setValueAt; any
     * other op_det leaves the lines as they are.
     */
    private void CalcularPrecios()
    {
         System.err.println("Op_det"+op_det);
         for (int row=0;row<tblGridDetalle.getRowCount();row++)
         { 
             if(op_det==1)
            {
             
                String val_incluid_string="0.00";
                val_incluid_string=ModelDetalle.getValueAt(row, 7).toString();
                if (Gutil.isBlank(val_incluid_string))
                {
                    ModelDetalle.setValueAt(0.0, row, 7);
                    val_incluid_string="0.00";
                }

                String val_porc_igv_String="0.00";
                val_porc_igv_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 16).toString());
                if (Gutil.isBlank(val_porc_igv_String))
                {
                    ModelDetalle.setValueAt(0.0, row, 16);
                    val_porc_igv_String="0.00";
                }

                String val_dscto_String="0.00";
                val_dscto_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 9).toString());
                if (Gutil.isBlank(val_dscto_String))
                {
                    ModelDetalle.setValueAt(0.0, row, 9);
                    val_dscto_String="0.00";
                }

                String val_canti_String="0.00";
                val_canti_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 6).toString());
                if (Gutil.isBlank(val_canti_String))
                {
                    ModelDetalle.setValueAt(0.0, row, 6);
                    val_canti_String="0.00";
                }
                
                String val_peso_String="0.00";
                val_peso_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 5).toString());
                if (Gutil.isBlank(val_peso_String))
                {
                    ModelDetalle.setValueAt(0.0, row, 5);
                    val_peso_String="0.00";
                }
                
                
                String factorfleteString="0.00";
                factorfleteString=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 15).toString());
                if (Gutil.isBlank(factorfleteString))
                {
                    ModelDetalle.setValueAt(0.0, row, 15);
                    factorfleteString="0.00";
                }   
                /*CALCULAR*/
            double val_incluid=x.redondear(Double.parseDouble(format.QuitarFormatNumer(val_incluid_string)),2);
            // Value is price with IGV divided by 1 plus the rate, so 118 at 18% gives 100. IGV is
            // charged on value minus discount: (100 - 0) x 18 / 100 = 18. Unit price is (value -
            // discount + IGV) / quantity, so quantity 2 gives 59. In weight mode with zero kilos
            // and factor 0, the final cost equals that price, 59.
            double val_venta=x.redondear(val_incluid/((Double.parseDouble(format.QuitarFormatNumer(val_porc_igv_String))/100)+1),2);                                   
            double imp_dsct=Double.parseDouble(val_dscto_String);
            double imp_igv=((val_venta-imp_dsct)* Double.parseDouble(format.QuitarFormatNumer(val_porc_igv_String)))/100;
            double cantid=x.redondear(Double.parseDouble(format.QuitarFormatNumer(val_canti_String)),3);       
            double peso=x.redondear(Double.parseDouble(format.QuitarFormatNumer(val_peso_String)),3);       
            double factorflete=Double.parseDouble(format.QuitarFormatNumer(factorfleteString));            
            double costoFinal=0;
            double precio=0;
            if (cantid>0)
            {
                precio=(val_venta-imp_dsct+imp_igv)/cantid;
            }
            if (rbPeso.isSelected())
                {
                    if (peso==0)
                    {
                        costoFinal=((factorflete*cantid)+precio);
                    }
                    else
                    {
                        costoFinal=(factorflete*peso+precio);
                    }
                }
                else
                {
                    // In volume mode the unit price leaves out IGV, (value - discount) / quantity,
                    // so 100 / 2 gives 50, and the final cost spreads the freight factor over the
                    // discounted value.
                    if (cantid>0)
                    {
                        precio=(val_venta-imp_dsct)/cantid;                                    
                    }
                    costoFinal=(((val_venta-imp_dsct)+((val_venta-imp_dsct)*factorflete))/cantid);                                 
                }
            double PorcenDscto=0;
            // The discount rate is discount over value times 100, so 10 over 100 gives 10; a zero
            // value leaves it at 0.
            if (val_venta!=0)
                PorcenDscto=(imp_dsct/val_venta)*100;
          /*hasta aqui CALCULAR*/
          ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(imp_igv)), row, 12);
          ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta)), row, 8);//precio
          
          ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta-imp_dsct)), row, 10);//total
          ModelDetalle.setValueAt(String.valueOf(x.redondear((precio),4)), row, 13);
          ModelDetalle.setValueAt(String.valueOf(x.redondear(costoFinal,4)), row,14); //costo total
          ModelDetalle.setValueAt(String.valueOf(x.redondear(PorcenDscto,3)), row,17);
          
          modifico= true; }
        // Starting from the value, the price with IGV is value x (1 + rate), so 100 at 18% gives
        // 118. With discount 10 and quantity 3, IGV is 90 x 18 / 100 = 16.2 and the unit price is
        // (90 + 16.2) / 3 = 35.4. This branch writes column 7 instead of 8.
        if(op_det==2)
        {
             
                String val_venta_string="0.0";
                val_venta_string=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 8).toString());
                if (Gutil.isBlank(val_venta_string))
                {
                    ModelDetalle.setValueAt(0.0, row, 8);
                    val_venta_string="0.00";
                }

                String val_porc_igv_String="0.00";
                val_porc_igv_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 16).toString());
                if (Gutil.isBlank(val_porc_igv_String))
                {
                    ModelDetalle.setValueAt(0.0, row, 16);
                    val_porc_igv_String="0.00";
                }

                String val_dscto_String="0.00";
                val_dscto_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 9).toString());
                if (Gutil.isBlank(val_dscto_String))
                {
                    ModelDetalle.setValueAt(0.0, row, 9);
                    val_dscto_String="0.00";
                }

                String val_canti_String="0.00";
                val_canti_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 6).toString());
                if (Gutil.isBlank(val_canti_String))
                {
                    ModelDetalle.setValueAt(0.0, row, 6);
                    val_canti_String="0.00";
                }
                
                String val_peso_String="0.00";
                val_peso_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 5).toString());
                if (Gutil.isBlank(val_peso_String))
                {
                    ModelDetalle.setValueAt(0.0, row, 5);
                    val_peso_String="0.00";
                }
                String factorfleteString="0.00";
                factorfleteString=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 15).toString());
                if (Gutil.isBlank(factorfleteString))
                {
                    ModelDetalle.setValueAt(0.0, row, 15);
                    factorfleteString="0.00";
                }  
            
            /*CALCULAR*/
            System.err.println("val_venta_string"+val_venta_string);
            double val_venta=x.redondear(Double.parseDouble(format.QuitarFormatNumer(val_venta_string)),2);                    
            double val_incluid=x.redondear(val_venta*(Double.parseDouble(format.QuitarFormatNumer(val_porc_igv_String))/100+1),2);                
            double imp_dsct=Double.parseDouble(format.QuitarFormatNumer(val_dscto_String));
            double imp_igv=((val_venta-imp_dsct)* Double.parseDouble(format.QuitarFormatNumer(val_porc_igv_String)))/100;
            double cantid=x.redondear(Double.parseDouble(val_canti_String),3);     
            double peso=x.redondear(Double.parseDouble(val_peso_String),3);       
            double factorflete=Double.parseDouble(factorfleteString);            
            double costoFinal=0;
            double precio=0;
            if (cantid>0)
            {
                precio=(val_venta-imp_dsct+imp_igv)/cantid;
            }
            if (rbPeso.isSelected())
                {
                    if (peso==0)
                    {
                        costoFinal=((factorflete*cantid)+precio);
                    }
                    else
                    {
                        costoFinal=(factorflete*peso+precio);
                    }
                }
                else
                {
                    if (cantid>0)
                    {
                        precio=(val_venta-imp_dsct)/cantid;                                    
                    }
                    costoFinal=(((val_venta-imp_dsct)+((val_venta-imp_dsct)*factorflete))/cantid);                                 
                }
            double PorcenDscto=0;
            if (val_venta!=0)
                PorcenDscto=(imp_dsct/val_venta)*100;
            /*hasta aqui CALCULAR*/          
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(imp_igv)), row, 12);    
          ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_incluid)), row, 7);//precio incluido IGV                    
          ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta-imp_dsct)), row, 10);//total
          ModelDetalle.setValueAt(String.valueOf(x.redondear((precio),4)), row, 13);
          ModelDetalle.setValueAt(String.valueOf(x.redondear(costoFinal,4)), row,14);
          ModelDetalle.setValueAt(x.redondear(PorcenDscto,3), row,17);
          modifico= true; }
         
        // A changed discount amount keeps the value and recomputes IGV on value minus discount:
        // value 100, discount 10 and 18% give IGV 16.2, total 90 and discount rate 10. The unit
        // price is computed twice in a row with the same formula.
        if(op_det==3)
        {
            String val_dscto=null;
                val_dscto=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 9).toString());
                if (Gutil.isBlank(val_dscto))
                {
                    ModelDetalle.setValueAt(0.0, row, 9);
                    val_dscto="0.00";
                }
            String val_venta_string=null;
                val_venta_string=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 8).toString());
                if (Gutil.isBlank(val_venta_string))
                {
                    ModelDetalle.setValueAt(0.0, row, 8);
                    val_venta_string="0.00";
                }
            String val_porc_igv_String=null;
            val_porc_igv_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 16).toString());
            if (Gutil.isBlank(val_porc_igv_String))
            {
                ModelDetalle.setValueAt(0.0, row, 16);
                val_porc_igv_String="0.00";
            }
            String val_canti_String=null;
            val_canti_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 6).toString());
            if (Gutil.isBlank(val_canti_String))
            {
                ModelDetalle.setValueAt(0.0, row, 6);
                val_canti_String="0.00";
            }
            String val_peso_String=null;
            val_peso_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 5).toString());
            if (Gutil.isBlank(val_peso_String))
            {
                ModelDetalle.setValueAt(0.0, row, 5);
                val_peso_String="0.00";
            }
            String factorfleteString=null;
                factorfleteString=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 15).toString());
                if (Gutil.isBlank(factorfleteString))
                {
                    ModelDetalle.setValueAt(0.0, row, 15);
                    factorfleteString="0.00";
                }
            double factorflete=Double.parseDouble(factorfleteString);
            
            
            /*CALCULAR*/            
            double cantid=x.redondear(Double.parseDouble(val_canti_String),3);                    
            double imp_dsct=Double.parseDouble(val_dscto);
            double val_venta=Double.parseDouble(format.QuitarFormatNumer(val_venta_string));
            double imp_igv=(val_venta-imp_dsct)* Double.parseDouble(val_porc_igv_String)/100;
            double precio=0;
            double peso=x.redondear(Double.parseDouble(val_peso_String),3);
            double costoFinal=0;
            double PorcenDscto=0;
            if (val_venta!=0)
                PorcenDscto=(imp_dsct/val_venta)*100;
            if (cantid>0)
            {
                precio=(val_venta-imp_dsct+imp_igv)/cantid;
            }
            if (cantid>0)
            {
                precio=(val_venta-imp_dsct+imp_igv)/cantid;
            }
            if (rbPeso.isSelected())
            {
                if (peso==0)
                {
                    costoFinal=((factorflete*cantid)+precio);
                }
                else
                {
                    costoFinal=(factorflete*peso+precio);
                }
            }
            else
            {
                if (cantid>0)
                {
                    precio=(val_venta-imp_dsct)/cantid;                                    
                }
                costoFinal=(((val_venta-imp_dsct)+((val_venta-imp_dsct)*factorflete))/cantid);                                 
            }          
            ModelDetalle.setValueAt(String.valueOf(x.redondear(precio,4)), row, 13);
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta-imp_dsct)), row, 10);
            ModelDetalle.setValueAt(x.redondear(PorcenDscto,3), row,17);
            ModelDetalle.setValueAt(String.valueOf(x.redondear(costoFinal,4)), row, 14);
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(imp_igv)), row, 12);
            modifico= true;
        }
        // A changed IGV rate recovers the value from the stored price with IGV (118 at 18% gives
        // 100), but computes IGV on the whole value, 18, without subtracting the discount; the
        // total is still value minus discount.
        if(op_det==9)
        {
            String val_porc_igv_String=null;
            val_porc_igv_String=ModelDetalle.getValueAt(row, 16).toString();
            if (Gutil.isBlank(val_porc_igv_String))
            {
                ModelDetalle.setValueAt(0.0, row, 16);
                val_porc_igv_String="0.00";
            }
            String val_incluido_String=null;
            val_incluido_String=ModelDetalle.getValueAt(row, 7).toString();
            if (Gutil.isBlank(val_incluido_String))
            {
                ModelDetalle.setValueAt(0.0, row, 7);
                val_incluido_String="0.00";
            }
            String val_canti_String=null;
            val_canti_String=ModelDetalle.getValueAt(row, 6).toString();
            if (Gutil.isBlank(val_canti_String))
            {
                ModelDetalle.setValueAt(0.0, row, 6);
                val_canti_String="0.00";
            }
            String val_peso_String=null;
            val_peso_String=ModelDetalle.getValueAt(row, 5).toString();
            if (Gutil.isBlank(val_peso_String))
            {
                ModelDetalle.setValueAt(0.0, row, 5);
                val_peso_String="0.00";
            }
            String factorfleteString=null;
                factorfleteString=ModelDetalle.getValueAt(row, 15).toString();
                if (Gutil.isBlank(factorfleteString))
                {
                    ModelDetalle.setValueAt(0.0, row, 15);
                    factorfleteString="0.00";
                }
            double factorflete=Double.parseDouble(factorfleteString);            
            /*CALCULAR*/
            double imp_porc_igv=Double.parseDouble(val_porc_igv_String);
            double val_inclui=Double.parseDouble(format.QuitarFormatNumer(val_incluido_String));            
            // Column 9 is parsed as it stands here, without the blank check the other inputs get,
            // so an empty discount throws NumberFormatException.
            double imp_dsct=Double.parseDouble(ModelDetalle.getValueAt(row, 9).toString());            
            double val_venta=x.redondear(val_inclui/((imp_porc_igv/100)+1),2);            
            double imp_igv=val_venta*imp_porc_igv/100;
            double cantid=x.redondear(Double.parseDouble(val_canti_String),3);        
            double peso=x.redondear(Double.parseDouble(val_peso_String),3);       
            double costoFinal=0;
            double precio=0;
            if (cantid>0)
            {
                precio=(val_venta-imp_dsct+imp_igv)/cantid;
            }
            if (rbPeso.isSelected())
            {
                if (peso==0)
                {
                    costoFinal=((factorflete*cantid)+precio);
                }
                else
                {
                    costoFinal=(factorflete*peso+precio);
                }
            }
            else
            {
                if (cantid>0)
                {
                    precio=(val_venta-imp_dsct)/cantid;                                    
                }
                costoFinal=(((val_venta-imp_dsct)+((val_venta-imp_dsct)*factorflete))/cantid);                                 
            }
            /*hasta aqui CALCULAR*/
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(imp_igv)), row, 12);
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta)), row, 8);
            ModelDetalle.setValueAt(String.valueOf(x.redondear(precio,4)), row, 13);
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta-imp_dsct)), row, 10);
            ModelDetalle.setValueAt(String.valueOf(x.redondear(costoFinal,4)), row, 14);
            modifico= true;
            
        }
        // A changed discount rate turns into an amount on the value: 10% of 200 gives 20, written
        // to column 9. IGV is taken on the undiscounted value, 200 x 18 / 100 = 36, so with
        // quantity 4 the unit price is (200 - 20 + 36) / 4 = 54. Writing column 9 while op_det is
        // 10 does not match the listener's discount branch.
        if(op_det==10)
        {
            String val_pordscto_string=null;
            val_pordscto_string=ModelDetalle.getValueAt(row, 17).toString();
            if (Gutil.isBlank(val_pordscto_string))
            {
                ModelDetalle.setValueAt(0.0, row, 17);
                val_pordscto_string="0.00";
            }
            String val_venta_string=null;
            val_venta_string=ModelDetalle.getValueAt(row, 8).toString();
            if (Gutil.isBlank(val_venta_string))
            {
                ModelDetalle.setValueAt(0.0, row, 8);
                val_venta_string="0.00";
            }
            String val_canti_String=null;
            val_canti_String=ModelDetalle.getValueAt(row, 6).toString();
            if (Gutil.isBlank(val_canti_String))
            {
                ModelDetalle.setValueAt(0.0, row, 6);
                val_canti_String="0.00";
            }
            String val_porc_igv_String=null;
            val_porc_igv_String=ModelDetalle.getValueAt(row, 16).toString();
            if (Gutil.isBlank(val_porc_igv_String))
            {
                ModelDetalle.setValueAt(0.0, row, 16);
                val_porc_igv_String="0.00";
            }
            String val_peso_String=null;
            val_peso_String=ModelDetalle.getValueAt(row, 5).toString();
            if (Gutil.isBlank(val_peso_String))
            {
                ModelDetalle.setValueAt(0.0, row, 5);
                val_peso_String="0.00";
            }
            String factorfleteString=null;
                factorfleteString=ModelDetalle.getValueAt(row, 15).toString();
                if (Gutil.isBlank(factorfleteString))
                {
                    ModelDetalle.setValueAt(0.0, row, 15);
                    factorfleteString="0.00";
                }
            /*CALCULAR*/
            double factorflete=Double.parseDouble(factorfleteString);
            double imp_porc_igv=Double.parseDouble(val_porc_igv_String);            
            double cantid=x.redondear(Double.parseDouble(val_canti_String),3);        
            double imp_por_dsct=Double.parseDouble(val_pordscto_string);          
            double val_venta=Double.parseDouble(format.QuitarFormatNumer(val_venta_string));            
            double imp_dscto=(imp_por_dsct/100)*val_venta;           
            double imp_igv=(val_venta)* imp_porc_igv/100;
            double costoFinal=0;
            double peso=x.redondear(Double.parseDouble(val_peso_String),3);  
            double precio=0;
            if (cantid>0)
            {
                precio=(val_venta-imp_dscto+imp_igv)/cantid;
            }
            if (rbPeso.isSelected())
                {
                    if (peso==0)
                    {
                        costoFinal=((factorflete*cantid)+precio);
                    }
                    else
                    {
                        costoFinal=(factorflete*peso+precio);
                    }
                }
                else
                {
                    if (cantid>0)
                    {
                        precio=(val_venta-imp_dscto)/cantid;                                    
                    }
                    costoFinal=(((val_venta-imp_dscto)+((val_venta-imp_dscto)*factorflete))/cantid);                                 
                }
            /*hasta aqui CALCULAR*/
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(imp_dscto)), row, 9);
            ModelDetalle.setValueAt(String.valueOf(x.redondear((precio),4)), row, 13);
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta-imp_dscto)), row, 10);
            ModelDetalle.setValueAt(String.valueOf(x.redondear(costoFinal,4)), row,14);
            modifico= true;
        }
        }   
    }

    /**
     * Applies the header discount typed in txtMontoDscto to the totals panel only; the lines are
     * not changed. With Aplica Dscto al total checked, the discount comes off the gross amount
     * including IGV (txtValorBruto), and the rest is split into value and IGV. Unchecked, it comes
     * off the affected value, and IGV is added on top.
     */
    private void TotalDescuntos() {
        //Comprobar calculos de descuentos y totales 
        String val_dscto = null;
        val_dscto = format.QuitarFormatNumer(txtMontoDscto.getText());
        if (format.isBlank(val_dscto)) {
            val_dscto = "0.00";
        }
        if (chkAplicaDsctoTotal.isSelected()) {
            //DESCUENTO INCLUIDO VALOR DE VENTA   
            String val_venta_string = null;
            val_venta_string = format.QuitarFormatNumer(txtValorBruto.getText());
            if (format.isBlank(val_venta_string)) {
                val_venta_string = "0.00";
            }

            BigDecimal imp_dsct = new BigDecimal(val_dscto);
            BigDecimal val_venta = new BigDecimal(format.QuitarFormatNumer(val_venta_string));
            BigDecimal PorcentIgv = new BigDecimal(txtPorcentigv.getText()).divide(new BigDecimal("100"));

            System.err.println("");
            // Example: bruto 236, discount 11.80, IGV 18%. Then (236 - 11.80) / 1.18 = 190.00 with
            // HALF_UP at two places, IGV 190 x 0.18 = 34.20, total 224.20 and rate 11.80 x 100 /
            // 236 = 5.00. Dividing the IGV text by 100 always has an exact decimal result, so that
            // unscaled divide cannot throw.
            BigDecimal SubTotal = val_venta.subtract(imp_dsct).divide(PorcentIgv.add(new BigDecimal("1")), 2, RoundingMode.HALF_UP);
            System.err.println("SubTotal ::" + SubTotal.floatValue());
            BigDecimal ImpVenta = (val_venta.subtract(imp_dsct)).divide(PorcentIgv.add(new BigDecimal("1")), 2, RoundingMode.HALF_UP);
            BigDecimal imp_igv = ImpVenta.multiply((new BigDecimal(txtPorcentigv.getText()).divide(new BigDecimal("100"))));
            BigDecimal porcenDscto = new BigDecimal("0.00");
            if (ImpVenta.doubleValue() != 0) {
                porcenDscto = imp_dsct.multiply(new BigDecimal("100")).divide(val_venta, 2, RoundingMode.HALF_UP);
            }
            BigDecimal imp_total = ImpVenta.add(imp_igv);
            txtValorVentaAfecto.setText(format.FormatMoney(ImpVenta.toString()));
            txtPorcDscto.setText(format.FormatMoney(String.valueOf(porcenDscto)));
            txtIgv.setText(format.FormatMoney(String.valueOf(imp_igv)));
            txtTotal.setText(format.FormatMoney(String.valueOf(imp_total)));
        } else {
            //DESCUENTO INCLUIDO NO VALOR DE VENTA 
            String val_venta_string = null;
            // Example: afecto 200, discount 20, 18% gives value 180, IGV 32.40, total 212.40 and
            // rate 10.00. The reduced value is written back to txtValorVentaAfecto, so pressing
            // Enter again takes the discount from that already reduced figure.
            val_venta_string = format.QuitarFormatNumer(txtValorVentaAfecto.getText());
            if (format.isBlank(val_venta_string)) {
                val_venta_string = "0.00";
            }
            BigDecimal imp_dsct = new BigDecimal(val_dscto);
            BigDecimal val_venta = new BigDecimal(format.QuitarFormatNumer(val_venta_string));
            BigDecimal ImpVenta = val_venta.subtract(imp_dsct);
            BigDecimal imp_igv = ImpVenta.multiply((new BigDecimal(txtPorcentigv.getText()).divide(new BigDecimal("100"))));
            BigDecimal porcenDscto = new BigDecimal("0.00");
            if (ImpVenta.doubleValue() != 0) {
                porcenDscto = imp_dsct.multiply(new BigDecimal("100")).divide(val_venta, 2, RoundingMode.HALF_UP);
            }
            BigDecimal imp_total = ImpVenta.add(imp_igv);
            txtValorVentaAfecto.setText(format.FormatMoney(ImpVenta.toString()));
            txtPorcDscto.setText(format.FormatMoney(String.valueOf(porcenDscto)));
            txtIgv.setText(format.FormatMoney(String.valueOf(imp_igv)));
            txtTotal.setText(format.FormatMoney(String.valueOf(imp_total)));

        }
    }

    /**
     * Looks the typed person id up off the event thread. A match shows field 2 as the responsible
     * name and stores the id; no match opens the staff list. Id_responsable changes only on one of
     * those two outcomes.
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
                // single quotes are doubled so the id stays inside the SQL literal
                IdPer.setCondicion(" where id_persona='" + String.valueOf(idpersona).replace("'", "''") + "' order by id_persona");
                LogPer = new LogPersona(format.paramsDatabase());
                tblPer = LogPer.v_persona(IdPer);
                return tblPer;
            }

            @Override
            protected void done() {
                // As in listarProveedor, done() calls doInBackground() again, so the person query
                // also runs on the event thread before the row count is read.
                if (doInBackground().getRowCount() > 0) {
                    txtResponsable.setText(tblPer.getValueAt(0, 2).toString());
                    Id_responsable = idpersona;
                } else {
                    SeccionarVendedor();
                }
                try {
                    finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * Opens the staff list and copies idcopersonal and nom_personal whatever was chosen. If
     * idcopersonal is null after the dialog closes, validar later rejects the purchase.
     */
    private void SeccionarVendedor() {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        Id_responsable = v.idcopersonal;
        txtIdVendedor.setText(v.idcopersonal);
        txtResponsable.setText(v.nom_personal);
    }

    /**
     * Returns false as soon as a line's column 19 parses to 0, for example a line for which
     * ListarPrecios found no default price. Non-numeric text throws NumberFormatException out of
     * Guardar. An empty grid passes here and is then caught by validar.
     */
    private boolean ValidateUnidad() {
        boolean res = true;
        for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
            if (Integer.valueOf(ModelDetalle.getValueAt(i, 19).toString()) == 0) {
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Reads the lot flag (column 34) of the selected row. Boolean.valueOf is true only for the
     * text "true" in any letter case, so the false written by AgregandoLineas means no lot
     * handling.
     */
    private boolean ValidaProductoManejaLotes() {
        boolean res = false;
        int row = tblGridDetalle.getSelectedRow();
        if (Boolean.valueOf(ModelDetalle.getValueAt(row, 34).toString())) {
            res = true;
        }
        return res;
    }

    private boolean ValidaProductoManejaSeries() {
        boolean res = false;
        int row = tblGridDetalle.getSelectedRow();
        if (Boolean.valueOf(ModelDetalle.getValueAt(row, 35).toString())) {
            res = true;
        }
        return res;
    }

    /**
     * Opens frmNewLoteCompras for the selected line only when the product handles lots, the unit
     * id in column 19 is non-zero, and the lot column still holds "-"; a line whose lot is already
     * set is not asked again. An accepted dialog (OP 1) writes date, observation and state to
     * columns 29 to 31 and the lot number to column 2. That write re-enters the listener's
     * column-2 branch, which finds the lot set and stops.
     */
    private void IngresarLotes() {
        if (ValidaProductoManejaLotes()) {
            int row = tblGridDetalle.getSelectedRow();
            System.err.println("Unidad : " + ModelDetalle.getValueAt(row, 19).toString());
            // Both tests read column 19, and Integer.valueOf throws NumberFormatException on
            // non-numeric text before either warning can show.
            if (Integer.valueOf(ModelDetalle.getValueAt(row, 19).toString()) != 0) {
                if (!ModelDetalle.getValueAt(row, 19).toString().trim().equalsIgnoreCase("0")) {
                    String codProd = ModelDetalle.getValueAt(row, 2).toString();
                    if (codProd.equalsIgnoreCase("-") && (ModelDetalle.getValueAt(row, 29).toString().equalsIgnoreCase("01/01/2001") || codProd.equalsIgnoreCase("-"))) {
                        ArrayList data = new ArrayList<>();
                        data.add(ModelDetalle.getValueAt(row, 0));
                        data.add(ModelDetalle.getValueAt(row, 3));
                        data.add(ModelDetalle.getValueAt(row, 6));
                        data.add(ModelDetalle.getValueAt(row, 2));
                        data.add(ModelDetalle.getValueAt(row, 19));//Unidad
                        DisabledGlassPane glassPane = new DisabledGlassPane();
                        JRootPane rootPane = SwingUtilities.getRootPane(this);
                        rootPane.setGlassPane(glassPane);
                        glassPane.activate("Procesando...!!");
                        frmNewLoteCompras v = new frmNewLoteCompras(null, true, data);
                        v.pack();
                        v.setLocationRelativeTo(rootPane);
                        v.setVisible(true);
                        glassPane.deactivate();
                        if (v.OP == 1) {
                            ModelDetalle.setValueAt(v.FECHA, row, 29);
                            ModelDetalle.setValueAt(v.OBS, row, 30);
                            ModelDetalle.setValueAt(v.ID__ESTADO, row, 31);
                            ModelDetalle.setValueAt(v.NRO__LOTE, row, 2);
                        }
                    }
                } else {
                    JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Opens frmIngresoSeries for the selected line when the product handles series and its unit id
     * is non-zero. It passes code, description, quantity, unit id, column 1 (the Alm column) and
     * the constant 1. No value is read back from the dialog here.
     */
    private void IngresarSeries() {
        if (ValidaProductoManejaSeries()) {
            int row = tblGridDetalle.getSelectedRow();
            System.err.println("Unidad : " + ModelDetalle.getValueAt(row, 19).toString());
            if (Integer.valueOf(ModelDetalle.getValueAt(row, 19).toString()) != 0) {
                if (!ModelDetalle.getValueAt(row, 19).toString().trim().equalsIgnoreCase("0")) {
                    ArrayList data = new ArrayList<>();
                    data.add(ModelDetalle.getValueAt(row, 0));
                    data.add(ModelDetalle.getValueAt(row, 3));
                    data.add(ModelDetalle.getValueAt(row, 6));
                    data.add(ModelDetalle.getValueAt(row, 19));//Unidad
                    data.add(ModelDetalle.getValueAt(row, 1));//Cantiodad
                    data.add(1);
                    DisabledGlassPane glassPane = new DisabledGlassPane();
                    JRootPane rootPane = SwingUtilities.getRootPane(this);
                    rootPane.setGlassPane(glassPane);
                    glassPane.activate("Procesando...!!");
                    frmIngresoSeries v = new frmIngresoSeries(null, true, data);
                    v.pack();
                    v.setLocationRelativeTo(rootPane);
                    v.setVisible(true);
                    glassPane.deactivate();
                } else {
                    JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Builds the form with null layouts and fixed bounds, so each control's position is given by
     * the setBounds numbers next to it. The combo models and texts set here are placeholders that
     * the constructors replace. Every listener added here forwards to one of the handler methods
     * further down.
     */
    private void initComponents() {
      
          
        Flete = new ButtonGroup();
        jPanel1 = new JPanel();
        pnlCalculos = new JPanel();
        jLabel19 = new JLabel();
        txtValorBruto = new JTextField();
        txtMontoDscto = new JTextField();
        jLabel20 = new JLabel();
        txtPorcDscto = new JTextField();
        jLabel21 = new JLabel();
        txtValorVentaAfecto = new JTextField();
        jLabel22 = new JLabel();
        jLabel24 = new JLabel();
        txtValorVentaExoner = new JTextField();
        jLabel25 = new JLabel();
        txtIgv = new JTextField();
        txtRetencion = new JTextField();
        jLabel26 = new JLabel();
        jLabel28 = new JLabel();
        txtPercepcion = new JTextField();
        jCheckBox5 = new JCheckBox();
        jCheckBox6 = new JCheckBox();
        chkReintegro = new JCheckBox();
        jLabel27 = new JLabel();
        txtTotal = new JTextField();
        jPanel3 = new JPanel();
        rbPeso = new JRadioButton();
        jLabel29 = new JLabel();
        txtMontoFlete = new JTextField();
        txtFactor = new JTextField();
        jLabel30 = new JLabel();
        rbVolumen = new JRadioButton();
        jLabel32 = new JLabel();
        txtPeso = new JTextField();
        jLabel31 = new JLabel();
        chkVentaIgv = new JCheckBox();
        jLabel13 = new JLabel();
        cmbEstado = new JComboBox<>();
        chkAplicaDsctoTotal = new JCheckBox();
        jPanel4 = new JPanel();
        jScrollDetalle = new JScrollPane();
        jToolBar1 = new JToolBar();
        btnAgregar = new JButton();
        btnQuitar = new JButton();
        lblTablaDetalle = new JLabel();
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        cmbMes = new JComboBox<>();
        txtAño = new JTextField();
        jLabel7 = new JLabel();
        txtNumCompra = new JTextField();
        pnlDatosProveedor = new JPanel();
        jLabel9 = new JLabel();
        cmbDireccion = new JComboBox<>();
        jLabel8 = new JLabel();
        txtDocProveedor = new JTextField();
        txtNombre = new JTextField();
        btnNewProveedor = new JButton();
        pnlDatosCompra = new JPanel();
        jLabel6 = new JLabel();
        cmbComprobante = new JComboBox<>();
        txtSerie = new JTextField();
        txtNumero = new JTextField();
        jLabel15 = new JLabel();
        cmbTipoventa = new JComboBox<>();
        jLabel4 = new JLabel();
        txtFechaCompra = new JDateChooser();
        jLabel18 = new JLabel();
        cmbMoneda = new JComboBox<>();
        jLabel10 = new JLabel();
        txtFecIngAlmacen = new JDateChooser();
        jLabel17 = new JLabel();
        cmbOperacion = new JComboBox<>();
        jLabel16 = new JLabel();
        txtPorcentigv = new JTextField();
        jLabel1 = new JLabel();
        txtTotalCompra = new JTextField();
        lblFechaIngAlmacen = new JLabel();
        lblFechaDocument = new JLabel();
        jLabel11 = new JLabel();
        txtIdVendedor = new JTextField();
        txtResponsable = new JTextField();
        jPanel8 = new JPanel();
        txtFecha = new JDateChooser();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        txtTipoCambio = new JTextField();
        pnlOpciones = new JPanel();
        chkActualizaCosto = new JCheckBox();
        chkActualizaStock = new JCheckBox();
        chkMercaderiaTransito = new JCheckBox();
        chkGenereLetras = new JCheckBox();
        pnlDocReferencia = new JPanel();
        jLabel14 = new JLabel();
        txtNotaIngreso = new JTextField();
        jLabel5 = new JLabel();
        txtOrdenCompra = new JTextField();
        jLabel33 = new JLabel();
        txtGuiaProveedor = new JTextField();
        txtReferencia = new JTextField();
        jLabel12 = new JLabel();
        pnlBotones = new JPanel();
        btnAnular = new JButton();
        btnGrabar = new JButton();
        btnNuevo = new JButton();
        btnSalir = new JButton();

        // DISPOSE_ON_CLOSE releases the dialog when it is closed from the window frame, which is
        // what btnSalir does explicitly.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("REGISTRO DETALLADO DE COMPRAS");
        setPreferredSize(new Dimension(1000, 650));

        jPanel1.setLayout(new BorderLayout());

        pnlCalculos.setBorder(BorderFactory.createEtchedBorder());
        pnlCalculos.setPreferredSize(new Dimension(796, 120));
        pnlCalculos.setLayout(null);

        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("Valor Bruto:");
        pnlCalculos.add(jLabel19);
        jLabel19.setBounds(480, 0, 100, 20);

        // The green, read-only fields are outputs of Calcular_Total and TotalDescuntos;
        // txtMontoDscto stays editable because its Enter key drives TotalDescuntos.
        txtValorBruto.setEditable(false);
        txtValorBruto.setBackground(new Color(204, 255, 204));
        txtValorBruto.setText("0.00");
        pnlCalculos.add(txtValorBruto);
        txtValorBruto.setBounds(480, 20, 100, 22);

        txtMontoDscto.setBackground(new Color(204, 255, 204));
        txtMontoDscto.setText("0.00");
        txtMontoDscto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtMontoDsctoActionPerformed(evt);
            }
        });
        txtMontoDscto.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtMontoDsctoKeyPressed(evt);
            }
        });
        pnlCalculos.add(txtMontoDscto);
        txtMontoDscto.setBounds(580, 20, 80, 22);

        jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel20.setText("Monto Dscto:");
        pnlCalculos.add(jLabel20);
        jLabel20.setBounds(580, 0, 80, 20);

        txtPorcDscto.setEditable(false);
        txtPorcDscto.setBackground(new Color(204, 255, 204));
        txtPorcDscto.setText("0.00");
        pnlCalculos.add(txtPorcDscto);
        txtPorcDscto.setBounds(660, 20, 60, 22);

        jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel21.setText("% Dscto:");
        pnlCalculos.add(jLabel21);
        jLabel21.setBounds(670, 0, 50, 20);

        txtValorVentaAfecto.setEditable(false);
        txtValorVentaAfecto.setBackground(new Color(204, 255, 204));
        txtValorVentaAfecto.setText("0.00");
        pnlCalculos.add(txtValorVentaAfecto);
        txtValorVentaAfecto.setBounds(870, 3, 100, 22);

        jLabel22.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel22.setText("Valor venta Afecto:");
        pnlCalculos.add(jLabel22);
        jLabel22.setBounds(750, 3, 110, 20);

        jLabel24.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel24.setText("Valor venta Exo:");
        pnlCalculos.add(jLabel24);
        jLabel24.setBounds(750, 27, 110, 20);

        txtValorVentaExoner.setEditable(false);
        txtValorVentaExoner.setBackground(new Color(204, 255, 204));
        txtValorVentaExoner.setText("0.00");
        pnlCalculos.add(txtValorVentaExoner);
        txtValorVentaExoner.setBounds(870, 27, 100, 22);

        jLabel25.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel25.setText("I.G.V:");
        pnlCalculos.add(jLabel25);
        jLabel25.setBounds(750, 50, 110, 20);

        txtIgv.setEditable(false);
        txtIgv.setBackground(new Color(204, 255, 204));
        txtIgv.setText("0.00");
        pnlCalculos.add(txtIgv);
        txtIgv.setBounds(870, 50, 100, 22);

        txtRetencion.setEditable(false);
        txtRetencion.setText("0.00");
        pnlCalculos.add(txtRetencion);
        txtRetencion.setBounds(560, 80, 120, 22);

        jLabel26.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel26.setText("R.T.");
        pnlCalculos.add(jLabel26);
        jLabel26.setBounds(510, 80, 40, 22);

        jLabel28.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel28.setText("Percepción :");
        pnlCalculos.add(jLabel28);
        jLabel28.setBounds(270, 90, 100, 20);
        txtPercepcion.setEditable(false);
        txtPercepcion.setText("0.00");
        pnlCalculos.add(txtPercepcion);
        txtPercepcion.setBounds(390, 90, 110, 22);

        jCheckBox5.setText("Mercaderia en transito");
        pnlCalculos.add(jCheckBox5);
        jCheckBox5.setBounds(820, 140, 140, 23);

        jCheckBox6.setText("Mercaderia en transito");
        pnlCalculos.add(jCheckBox6);
        jCheckBox6.setBounds(820, 140, 140, 23);

        chkReintegro.setText("Reintegro Tributario");
        pnlCalculos.add(chkReintegro);
        chkReintegro.setBounds(690, 80, 130, 22);

        jLabel27.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel27.setText("Total:");
        pnlCalculos.add(jLabel27);
        jLabel27.setBounds(750, 80, 110, 30);

        txtTotal.setEditable(false);
        txtTotal.setBackground(new Color(204, 255, 204));
        txtTotal.setFont(new Font("Tahoma", 1, 14));
        txtTotal.setText("0.00");
        pnlCalculos.add(txtTotal);
        txtTotal.setBounds(870, 80, 100, 30);

        jPanel3.setBorder(BorderFactory.createTitledBorder("Colculo de flete"));
        jPanel3.setLayout(null);

        // rbPeso and rbVolumen share the Flete group, so one freight mode is selected at a time.
        // Weight starts selected, and editar switches the mode according to dat index 39.
        Flete.add(rbPeso);
        rbPeso.setSelected(true);
        rbPeso.setText("Peso");
        rbPeso.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbPesoActionPerformed(evt);
            }
        });
        jPanel3.add(rbPeso);
        rbPeso.setBounds(10, 50, 70, 23);

        jLabel29.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel29.setText("Monto Flete :");
        jPanel3.add(jLabel29);
        jLabel29.setBounds(80, 50, 80, 22);

        txtMontoFlete.setText("0.00");
        // Freight and factor react both to Enter and to focus loss, so tabbing away also
        // recomputes the line costs.
        txtMontoFlete.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtMontoFleteFocusLost(evt);
            }
        });
        txtMontoFlete.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtMontoFleteKeyPressed(evt);
            }
        });
        jPanel3.add(txtMontoFlete);
        txtMontoFlete.setBounds(160, 50, 90, 22);

        txtFactor.setText("0.00");
        txtFactor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtFactorFocusLost(evt);
            }
        });
        txtFactor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFactorKeyPressed(evt);
            }
        });
        jPanel3.add(txtFactor);
        txtFactor.setBounds(160, 80, 90, 22);

        jLabel30.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel30.setText("Factor :");
        jPanel3.add(jLabel30);
        jLabel30.setBounds(90, 80, 70, 22);

        Flete.add(rbVolumen);
        rbVolumen.setText("Volumen");
        rbVolumen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbVolumenActionPerformed(evt);
            }
        });
        jPanel3.add(rbVolumen);
        rbVolumen.setBounds(10, 80, 80, 23);

        jLabel32.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel32.setText("Peso Total :");
        jPanel3.add(jLabel32);
        jLabel32.setBounds(10, 20, 70, 22);

        txtPeso.setEditable(false);
        txtPeso.setBackground(new Color(204, 255, 204));
        txtPeso.setFont(new Font("Tahoma", 1, 14));
        txtPeso.setText("0.00");
        jPanel3.add(txtPeso);
        txtPeso.setBounds(80, 20, 120, 22);

        jLabel31.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel31.setText("Kg.");
        jPanel3.add(jLabel31);
        jLabel31.setBounds(200, 20, 30, 22);

        pnlCalculos.add(jPanel3);
        jPanel3.setBounds(0, 5, 270, 110);

        chkVentaIgv.setText("Destinar a venta con IGV");
        pnlCalculos.add(chkVentaIgv);
        chkVentaIgv.setBounds(290, 20, 190, 23);

        jLabel13.setText("Estado :");
        pnlCalculos.add(jLabel13);
        jLabel13.setBounds(290, 50, 60, 25);

        // Placeholder items, replaced by LlenarTablas during the loader chain.
        cmbEstado.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        pnlCalculos.add(cmbEstado);
        cmbEstado.setBounds(350, 50, 120, 25);

        chkAplicaDsctoTotal.setText("Aplica Dscto al total");
        pnlCalculos.add(chkAplicaDsctoTotal);
        chkAplicaDsctoTotal.setBounds(580, 43, 140, 20);

        jPanel1.add(pnlCalculos, BorderLayout.PAGE_END);

        jPanel4.setLayout(new BorderLayout());

        jScrollDetalle.setBorder(null);
        jPanel4.add(jScrollDetalle, BorderLayout.CENTER);

        jPanel1.add(jPanel4, BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);

        // getResource returns null for a missing icon, and an ImageIcon built from a null URL
        // throws, which would stop construction.
        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAgregar.setText("Agregar");
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAgregar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnAgregar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnAgregar);

        btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Remove.png"))); // NOI18N
        btnQuitar.setText("Quitar");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnQuitar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnQuitar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnQuitar);

        lblTablaDetalle.setForeground(new Color(255, 159, 159));
        jToolBar1.add(lblTablaDetalle);

        jPanel1.add(jToolBar1, BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jPanel2.setPreferredSize(new Dimension(800, 200));
        jPanel2.setLayout(null);

        jPanel5.setBorder(BorderFactory.createTitledBorder("REGISTRO CONTABLE"));
        jPanel5.setLayout(null);

        cmbMes.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        cmbMes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbMesActionPerformed(evt);
            }
        });
        jPanel5.add(cmbMes);
        cmbMes.setBounds(10, 20, 90, 22);

        // The year is never typed: it comes from today's date or from dat index 6, and it is part
        // of the purchase number.
        txtAño.setEditable(false);
        jPanel5.add(txtAño);
        txtAño.setBounds(100, 20, 90, 22);

        jLabel7.setFont(new Font("Tahoma", 1, 11));
        jLabel7.setText("Nro.Reg ");
        jLabel7.setBorder(BorderFactory.createTitledBorder(""));
        jPanel5.add(jLabel7);
        jLabel7.setBounds(10, 44, 90, 22);

        // The purchase number comes only from GenCodCompra or from the stored purchase, never from
        // typing.
        txtNumCompra.setEditable(false);
        jPanel5.add(txtNumCompra);
        txtNumCompra.setBounds(100, 44, 90, 22);

        jPanel2.add(jPanel5);
        jPanel5.setBounds(790, 3, 200, 74);

        pnlDatosProveedor.setBorder(BorderFactory.createTitledBorder("Datos del proveedor"));
        pnlDatosProveedor.setLayout(null);

        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Direccion :");
        pnlDatosProveedor.add(jLabel9);
        jLabel9.setBounds(0, 44, 70, 22);

        cmbDireccion.setModel(new DefaultComboBoxModel<>(new String[]{"<Dirección del Cliente>"}));
        pnlDatosProveedor.add(cmbDireccion);
        cmbDireccion.setBounds(80, 44, 450, 22);

        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Proveedor :");
        pnlDatosProveedor.add(jLabel8);
        jLabel8.setBounds(0, 20, 70, 22);

        // The provider document field drives the provider lookup: Enter searches, F1 opens the
        // list, and keyTyped restricts its content.
        txtDocProveedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDocProveedorFocusLost(evt);
            }
        });
        txtDocProveedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDocProveedorKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtDocProveedorKeyTyped(evt);
            }
        });
        pnlDatosProveedor.add(txtDocProveedor);
        txtDocProveedor.setBounds(80, 20, 90, 22);

        txtNombre.setEditable(false);
        pnlDatosProveedor.add(txtNombre);
        txtNombre.setBounds(170, 20, 330, 22);

        btnNewProveedor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnNewProveedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNewProveedorActionPerformed(evt);
            }
        });
        pnlDatosProveedor.add(btnNewProveedor);
        btnNewProveedor.setBounds(500, 20, 30, 22);

        jPanel2.add(pnlDatosProveedor);
        pnlDatosProveedor.setBounds(5, 3, 555, 74);

        pnlDatosCompra.setBorder(BorderFactory.createTitledBorder("Datos de la compra"));
        pnlDatosCompra.setLayout(null);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Documento :");
        pnlDatosCompra.add(jLabel6);
        jLabel6.setBounds(10, 20, 70, 22);

        cmbComprobante.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlDatosCompra.add(cmbComprobante);
        cmbComprobante.setBounds(90, 20, 70, 22);

        txtSerie.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtSerieKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtSerieKeyTyped(evt);
            }
        });
        pnlDatosCompra.add(txtSerie);
        txtSerie.setBounds(160, 20, 50, 22);

        txtNumero.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtNumeroKeyTyped(evt);
            }
        });
        pnlDatosCompra.add(txtNumero);
        txtNumero.setBounds(210, 20, 90, 22);

        jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel15.setText("T.Compra :");
        pnlDatosCompra.add(jLabel15);
        jLabel15.setBounds(10, 44, 70, 22);

        cmbTipoventa.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        cmbTipoventa.setPreferredSize(new Dimension(137, 20));
        pnlDatosCompra.add(cmbTipoventa);
        cmbTipoventa.setBounds(90, 44, 100, 22);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Fec/Documento: ");
        pnlDatosCompra.add(jLabel4);
        jLabel4.setBounds(300, 20, 120, 22);

        txtFechaCompra.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFechaCompraKeyPressed(evt);
            }
        });
        pnlDatosCompra.add(txtFechaCompra);
        txtFechaCompra.setBounds(430, 20, 100, 22);

        jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel18.setText("Moneda : ");
        pnlDatosCompra.add(jLabel18);
        jLabel18.setBounds(190, 44, 60, 22);

        cmbMoneda.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        pnlDatosCompra.add(cmbMoneda);
        cmbMoneda.setBounds(250, 44, 50, 22);

        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Fecha.Ing/Almacen");
        pnlDatosCompra.add(jLabel10);
        jLabel10.setBounds(300, 44, 120, 22);

        txtFecIngAlmacen.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFecIngAlmacenKeyPressed(evt);
            }
        });
        pnlDatosCompra.add(txtFecIngAlmacen);
        txtFecIngAlmacen.setBounds(430, 44, 100, 22);

        jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel17.setText("T.Ope :");
        pnlDatosCompra.add(jLabel17);
        jLabel17.setBounds(20, 68, 60, 22);

        cmbOperacion.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        cmbOperacion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbOperacionActionPerformed(evt);
            }
        });
        pnlDatosCompra.add(cmbOperacion);
        cmbOperacion.setBounds(90, 68, 110, 22);

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("IGV :");
        pnlDatosCompra.add(jLabel16);
        jLabel16.setBounds(200, 68, 40, 22);

        // The IGV rate is display-only; ListarIgv sets it and AgregandoLineas copies it into each
        // new line's column 16.
        txtPorcentigv.setEditable(false);
        pnlDatosCompra.add(txtPorcentigv);
        txtPorcentigv.setBounds(250, 68, 50, 22);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Total Compra");
        pnlDatosCompra.add(jLabel1);
        jLabel1.setBounds(330, 68, 90, 22);
        // This typed total is the control figure that Guardar compares with the computed txtTotal
        // before allowing a save.
        pnlDatosCompra.add(txtTotalCompra);
        txtTotalCompra.setBounds(430, 68, 100, 22);

        lblFechaIngAlmacen.setFont(new Font("Tahoma", 1, 11));
        lblFechaIngAlmacen.setForeground(new Color(153, 0, 0));
        pnlDatosCompra.add(lblFechaIngAlmacen);
        lblFechaIngAlmacen.setBounds(530, 44, 20, 20);

        lblFechaDocument.setFont(new Font("Tahoma", 1, 11));
        lblFechaDocument.setForeground(new Color(153, 0, 0));
        pnlDatosCompra.add(lblFechaDocument);
        lblFechaDocument.setBounds(530, 20, 20, 20);

        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Responsable :");
        pnlDatosCompra.add(jLabel11);
        jLabel11.setBounds(0, 93, 80, 22);

        txtIdVendedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtIdVendedorFocusLost(evt);
            }
        });
        txtIdVendedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtIdVendedorKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtIdVendedorKeyTyped(evt);
            }
        });
        pnlDatosCompra.add(txtIdVendedor);
        txtIdVendedor.setBounds(90, 93, 90, 22);

        txtResponsable.setEditable(false);
        pnlDatosCompra.add(txtResponsable);
        txtResponsable.setBounds(180, 93, 350, 22);

        jPanel2.add(pnlDatosCompra);
        pnlDatosCompra.setBounds(5, 76, 555, 124);

        jPanel8.setBorder(BorderFactory.createTitledBorder("Datos del sistema"));
        jPanel8.setLayout(null);

        txtFecha.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFechaKeyPressed(evt);
            }
        });
        jPanel8.add(txtFecha);
        txtFecha.setBounds(110, 20, 100, 22);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Fec/contable: ");
        jPanel8.add(jLabel2);
        jLabel2.setBounds(10, 20, 100, 22);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("T.Cambio ");
        jPanel8.add(jLabel3);
        jLabel3.setBounds(50, 44, 60, 22);
        jPanel8.add(txtTipoCambio);
        txtTipoCambio.setBounds(110, 44, 100, 22);

        jPanel2.add(jPanel8);
        jPanel8.setBounds(560, 3, 220, 74);

        pnlOpciones.setBorder(BorderFactory.createTitledBorder("Opciones de la compra"));
        pnlOpciones.setLayout(null);

        chkActualizaCosto.setText("Actualiza costos");
        pnlOpciones.add(chkActualizaCosto);
        chkActualizaCosto.setBounds(5, 40, 120, 22);

        chkActualizaStock.setText("Actualizar stock");
        pnlOpciones.add(chkActualizaStock);
        chkActualizaStock.setBounds(5, 20, 110, 22);

        // In-transit starts checked here and again after each Limpiar; choosing a nota de ingreso
        // clears and locks it.
        chkMercaderiaTransito.setSelected(true);
        chkMercaderiaTransito.setText("Mercaderia en transito");
        pnlOpciones.add(chkMercaderiaTransito);
        chkMercaderiaTransito.setBounds(5, 60, 140, 22);

        chkGenereLetras.setText("Genera Letras");
        pnlOpciones.add(chkGenereLetras);
        chkGenereLetras.setBounds(5, 80, 110, 22);

        jPanel2.add(pnlOpciones);
        pnlOpciones.setBounds(790, 80, 200, 110);

        pnlDocReferencia.setBorder(BorderFactory.createTitledBorder("Documentos de referencia"));
        pnlDocReferencia.setLayout(null);

        jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel14.setText("Nota.Ingreso :");
        pnlDocReferencia.add(jLabel14);
        jLabel14.setBounds(0, 44, 97, 22);

        txtNotaIngreso.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNotaIngresoKeyPressed(evt);
            }
        });
        pnlDocReferencia.add(txtNotaIngreso);
        txtNotaIngreso.setBounds(100, 44, 110, 22);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("O/Compra");
        pnlDocReferencia.add(jLabel5);
        jLabel5.setBounds(0, 70, 97, 22);
        pnlDocReferencia.add(txtOrdenCompra);
        txtOrdenCompra.setBounds(100, 68, 110, 22);

        jLabel33.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel33.setText("Guia.Proveedor:");
        pnlDocReferencia.add(jLabel33);
        jLabel33.setBounds(0, 20, 97, 22);
        pnlDocReferencia.add(txtGuiaProveedor);
        txtGuiaProveedor.setBounds(100, 20, 110, 22);
        pnlDocReferencia.add(txtReferencia);
        txtReferencia.setBounds(100, 93, 110, 22);

        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText("Doc/Referencia :");
        pnlDocReferencia.add(jLabel12);
        jLabel12.setBounds(0, 90, 97, 22);

        jPanel2.add(pnlDocReferencia);
        pnlDocReferencia.setBounds(560, 80, 220, 120);

        getContentPane().add(jPanel2, BorderLayout.PAGE_START);

        pnlBotones.setPreferredSize(new Dimension(800, 40));
        pnlBotones.setLayout(null);

        btnAnular.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/lock.png")));
        btnAnular.setText("Anular");
        btnAnular.setHorizontalAlignment(SwingConstants.LEFT);
        btnAnular.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnAnular.setPreferredSize(new Dimension(65, 60));
        btnAnular.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAnularActionPerformed(evt);
            }
        });
        pnlBotones.add(btnAnular);
        btnAnular.setBounds(220, 1, 110, 38);

        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png")));
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalAlignment(SwingConstants.LEFT);
        btnGrabar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnGrabar.setPreferredSize(new Dimension(65, 60));
        btnGrabar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnGrabar);
        btnGrabar.setBounds(110, 1, 110, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/new_page.png")));
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(SwingConstants.LEFT);
        btnNuevo.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnNuevo.setPreferredSize(new Dimension(65, 60));
        btnNuevo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 1, 110, 38);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png")));
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(SwingConstants.LEFT);
        btnSalir.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSalir.setPreferredSize(new Dimension(65, 60));
        btnSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(330, 1, 110, 38);

        getContentPane().add(pnlBotones, BorderLayout.PAGE_END);

        pack();
    }
    /**
     * Activates the glass pane, prepares the credit data as grabarCompra would, and shows
     * frmCanjecreditosCompras. Nothing is saved, and the dialog's results are not read back.
     */
    private void btnAnularActionPerformed(java.awt.event.ActionEvent evt) {
        glassPane.activate("Procesando..!!");

        OperacionesCreditos();
        frmCanjecreditosCompras f = new frmCanjecreditosCompras(null, true, data);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        glassPane.deactivate();
    }
    /**
     * Same path as the F5 key bound in createRootPane.
     */
    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {
        Guardar();
    }

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {
        Limpiar();
    }

    /**
     * Hides and releases the dialog; unsaved lines are dropped with it.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Applies only to new purchases: a month change updates id_mes and asks GenCodCompra for a
     * number in that month, while edits keep the stored month and number. A null selection is
     * ignored.
     */
    private void cmbMesActionPerformed(java.awt.event.ActionEvent evt) {
        if (op == 1) {
            if (cboMes.getSelectedValue() != null) {
                id_mes = Integer.parseInt(cboMes.getSelectedValue().toString());
                txtNumCompra.setText(GenCodCompra());
            }
        }
    }

    private void txtDocProveedorFocusLost(java.awt.event.FocusEvent evt) {
        if (txtDocProveedor.getText().length() != 8 && txtDocProveedor.getText().length() != 11) {
        }
    }

    /**
     * Enter with text looks the provider up by document; Enter on an empty field, or F1, opens the
     * provider list instead.
     */
    private void txtDocProveedorKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (txtDocProveedor.getText().length() > 0) {
                listarProveedor(txtDocProveedor.getText());
            } else {
                SeleccionarProveedor();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
            /*
             * F1 para abrir ventana y seleccionar proveedor.
             */
            SeleccionarProveedor();
        }
    }

    /**
     * Consumes any character outside 48 to 57, the codes of '0' to '9', and every character once
     * the text already has 11 characters.
     */
    private void txtDocProveedorKeyTyped(java.awt.event.KeyEvent evt) {
        if (txtDocProveedor.getText().length() == 11) {
            evt.consume();
        } else {
            int k = (int) evt.getKeyChar();
            if (k < 48 || k > 57) {
                evt.consume();
            }
        }
    }

    private void btnNewProveedorActionPerformed(java.awt.event.ActionEvent evt) {
        NuevoProveedor();
    }

    /**
     * Any action on the operation combo refreshes the IGV rate used for lines added afterwards.
     */
    private void cmbOperacionActionPerformed(java.awt.event.ActionEvent evt) {
        ListarIgv();
    }

    private void txtFechaKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void txtFechaCompraKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Adds a line from a product-list pick (opcion 2) only when v.escoge is true. This path does
     * not go through IsImpituIdProd, so it works even while a blank line exists.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);

        if (v.escoge == true) {
            AgregandoLineas(2, v.getDatos());
        }
    }

    /**
     * Enter in the freight field recomputes the factor and the line costs, but only when the grid
     * has lines.
     */
    private void txtMontoFleteKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (ModelDetalle.getRowCount() > 0) {
                calculoFactor();
            }
        }
    }

    private void txtFactorKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (ModelDetalle.getRowCount() > 0) {
                calculoFlete();
            }
        }
    }

    /**
     * Switching the freight mode recomputes the factor from the freight amount whenever the amount
     * text is non-empty, even with no lines; calculoFactor returns early when the amount is 0.
     */
    private void rbPesoActionPerformed(java.awt.event.ActionEvent evt) {
        if (txtMontoFlete.getText().length() == 0) {
            return;
        } else {
            calculoFactor();
        }
    }

    private void rbVolumenActionPerformed(java.awt.event.ActionEvent evt) {
        if (txtMontoFlete.getText().length() == 0) {
            return;
        } else {
            calculoFactor();
        }
    }

    private void txtMontoFleteFocusLost(java.awt.event.FocusEvent evt) {
        if (ModelDetalle.getRowCount() > 0) {
            if (txtMontoFlete.getText().length() != 0) {
                calculoFactor();
            }
        }

    }

    private void txtFactorFocusLost(java.awt.event.FocusEvent evt) {
        if (ModelDetalle.getRowCount() > 0) {
            if (txtFactor.getText().length() != 0) {
                calculoFlete();
            }
        }
    }

    /**
     * With an empty grid it shows an information box through showConfirmDialog with
     * DEFAULT_OPTION, which offers only an OK button.
     */
    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {
        if (tblGridDetalle.getRowCount() > 0) {
            QuitarItem();
            
        } else {
            JOptionPane.showConfirmDialog(this, "Mo Existen Elementos a Eliminar.\nAgregue primero elementos a la Grilla", "INFORMACIÓN DEL SISTEMA", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE);
        }
    }

    private void txtFecIngAlmacenKeyPressed(java.awt.event.KeyEvent evt) {
    }

     /**
      * Enter with text opens the note search. A pick (op 1) links the purchase to that note:
      * CondicionNI keeps the selection condition, stock update and in-transit are cleared and
      * locked, and series, number, provider and a single-address combo are taken from f.select.
      * EditarDetalleNI then replaces the grid with the note's lines. Of the two Id_proveedor
      * assignments, the later one, from f.select index 4, is kept.
      */
     private void txtNotaIngresoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode()==KeyEvent.VK_ENTER && txtNotaIngreso.getText().length()>0) {
            DisabledGlassPane glassPane = new DisabledGlassPane();
          JRootPane rootPane = SwingUtilities.getRootPane(this);
          rootPane.setGlassPane(glassPane);
          
                glassPane.activate("Procesando...!!");
                frmSearchNotaIngreso f = new frmSearchNotaIngreso(null, true);
                f.pack();
                f.setLocationRelativeTo(this);
                f.setVisible(true);
                if (f.op==1) {
                  
                   Id_proveedor=f.id_proveedor;
                   Id_direccion=f.Id_direccion;
                   CondicionNI=f.condicion; 
                   ACTUALIZA_STOCK=false;      
                   chkActualizaStock.setEnabled(false);
                   chkActualizaStock.setSelected(false);
                    chkMercaderiaTransito.setEnabled(false);
                    chkMercaderiaTransito.setSelected(false);
                    txtSerie.setText(f.select.get(1));
                    txtNumero.setText(f.select.get(2));
                    txtNombre.setText(f.select.get(6));
                    txtDocProveedor.setText(f.select.get(5));
                    Id_proveedor=f.select.get(4);
                    cboDireccion=new ComboBoxDataModel();
                    cboDireccion.Add(Long.valueOf(f.select.get(7)), f.select.get(8));
                    cmbDireccion.setModel(cboDireccion);  
                    System.err.println("CondicionNI: "+CondicionNI);
                    EditarDetalleNI(f.condicion);
                    // Runs right after the worker starts and before its done() has replaced the
                    // grid, so it prices the current rows with whatever op_det holds; the note's
                    // own rows are priced inside done().
                    CalcularPrecios();
                }                
                
                glassPane.deactivate();
        }
    }

    private void txtMontoDsctoActionPerformed(java.awt.event.ActionEvent evt) {
      
    }

    /**
     * Enter applies the header discount to the totals through TotalDescuntos; the lines keep their
     * own discounts.
     */
    private void txtMontoDsctoKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            TotalDescuntos();
        }
    }

    private void txtIdVendedorFocusLost(java.awt.event.FocusEvent evt) {
      
    }

    /**
     * F1 always opens the staff list; Enter looks the typed id up, or opens the list when the
     * field is blank.
     */
    private void txtIdVendedorKeyPressed(java.awt.event.KeyEvent evt) {
        if(evt.getKeyCode()==KeyEvent.VK_F1){
            SeccionarVendedor();
        }  
        
        if(evt.getKeyCode()==KeyEvent.VK_ENTER){
            if (Gutil.isNotBlank(txtIdVendedor.getText())) {
                ListarVendedor(txtIdVendedor.getText());
                
            }else{
                SeccionarVendedor();
            }
        }
    }

    private void txtIdVendedorKeyTyped(java.awt.event.KeyEvent evt) {
       
    }

    /**
     * Stops typing at four characters; the focus listener pads shorter series to four.
     */
    private void txtSerieKeyTyped(java.awt.event.KeyEvent evt) {
        if (txtSerie.getText().length()==4) {
            evt.consume();
        }
    }

    /**
     * Stops typing at seven characters, then hands the event to format.KeyTypedNumber.
     */
    private void txtNumeroKeyTyped(java.awt.event.KeyEvent evt) {
        if (txtNumero.getText().length()==7) {
            evt.consume();
        }
        format.KeyTypedNumber(evt);
    }

    private void txtSerieKeyPressed(java.awt.event.KeyEvent evt) {
       
    }

    /**
     * Standalone entry point for the dialog. It picks the Nimbus look and feel if it is installed,
     * logs any failure and carries on with the default, then builds a new-purchase dialog on the
     * event thread. Closing that dialog exits the JVM.
     */
    public static void main(String args[]) {
        try {

            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
        }

        EventQueue.invokeLater(new Runnable() {

            public void run() {
                frmCompras dialog = new frmCompras(new JFrame(), true);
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
     * Called by the JDialog constructor before this class's field initializers and constructor
     * body run, so it only creates listeners, which reach the dialog through frmCompras.this when
     * a key is pressed. Escape is bound to an empty action, F5 runs Guardar like Grabar, and F2
     * runs Limpiar like Nuevo, while any component in the window has focus.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {

            }
        };
        ActionListener F5 = new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                frmCompras.this.Guardar();

            }
        };
        ActionListener F2 = new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                frmCompras.this.Limpiar();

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
     * Loads the active lines (id_estado 1) of the selected notes and replaces the grid with them.
     * Each line gets lot "-", column 26 "1" so it is handled as new, the current ID_ALMACEN in
     * column 18, and its lot and series flags from fields 37 and 38.
     */
    private void EditarDetalleNI(String id_movimiento) {
        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblDetNI;
            private IdNotaIngreso IdNc;
            private LogNotaIngreso LogNi; 
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdNc = new IdNotaIngreso();
                LogNi = new LogNotaIngreso(format.paramsDatabase());
                System.err.println("Id_movimiento: " + id_movimiento);
                // The condition text goes inside IN( ) as it stands, so it must already be a
                // comma-separated list of ids.
                IdNc.setCondicion("where id_movimiento in(" + id_movimiento + ") and id_estado=1");
                tblDetNI = LogNi.V_DETNOTAINGRESO(IdNc);
                return tblDetNI;
            }

            @Override
            protected void done() {
                super.done(); 
                // Clearing first means the note's lines replace any lines typed before the note
                // was chosen.
                Gutil.limpiarDatos(tblGridDetalle, ModelDetalle);
                for (int i = 0; i < tblDetNI.getRowCount(); i++) {

                    ModelDetalle.addRow(new Object[]{tblDetNI.getValueAt(i, 2),
                                tblDetNI.getValueAt(i, 33),
                                "-",
                                tblDetNI.getValueAt(i, 3),
                                tblDetNI.getValueAt(i, 4),
                                "0.00",
                                format.FormatMoney(tblDetNI.getValueAt(i, 5).toString()),
                                format.FormatMoney(tblDetNI.getValueAt(i, 10).toString()),
                                format.FormatMoney(tblDetNI.getValueAt(i, 9).toString()),
                                format.FormatMoney(tblDetNI.getValueAt(i, 12).toString()),
                                "0.00",
                                tblDetNI.getValueAt(i, 11).toString(),
                                tblDetNI.getValueAt(i, 8),
                                format.FormatMoney(tblDetNI.getValueAt(i, 6).toString()),
                                format.FormatMoney(tblDetNI.getValueAt(i, 13).toString()),
                                "0.00",
                                tblDetNI.getValueAt(i, 16),
                                tblDetNI.getValueAt(i, 7),
                                frmLogin.ID_ALMACEN,
                                tblDetNI.getValueAt(i, 14),
                                tblDetNI.getValueAt(i, 15),
                                item,
                                "0.00",
                                "0.00",
                                tblDetNI.getValueAt(i, 18),
                                "1",
                                "1",
                                "",
                                "1",
                                "01/01/2001",
                                "",
                                "1",
                                "0",
                                "0",
                                tblDetNI.getValueAt(i, 37),
                                tblDetNI.getValueAt(i, 38),});
                        item = item + 1;
                        // With op_det set to 1, CalcularPrecios derives value, IGV, price and cost
                        // from column 7 for every line added so far. Its writes pass through the
                        // model listener, where op_det 1 matches only column 7.
                        op_det = 1;
                        CalcularPrecios();
                        
                }                
                // The code column of the last line is selected so editing can continue from the
                // end of the loaded note.
                tblGridDetalle.setColumnSelectionInterval(0, 0);
                int rowToSelect = tblGridDetalle.getRowCount() - 1;
                // Sin filas no hay nada que seleccionar
                if (rowToSelect >= 0) {
                    tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
                }
            }
        };
        worker.execute();
    }
}
