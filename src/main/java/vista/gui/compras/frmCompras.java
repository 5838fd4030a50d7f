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

/**
 * Purchase entry dialog.
 */
public class frmCompras extends javax.swing.JDialog {

    private IdPersona IdP;
    private IdSistema IdS;
    private IdCompra IdC;
    private LogPersona LogP;
    private LogCommon LogCom;
    private LogCliente LogCli;
    private LogProducto logProd;
    private LogCompra LogC;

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

    private ComboBoxDataModel cboDireccion;
    private ComboBoxModel cboTipventa;
    private ComboBoxModel cboOperacion;
    private ComboBoxModel cboMoneda;
    private ModelClass ModelDetalle;
    private int Id_igv;
    private int item = 1;
    private int Id_Tipocambio;
    private int Id_Tipoventa;
    private int op = 1;
    private int op_det;
    private int id_mes;
    private int id_compra;
    private int idComprobante;
    private int idMoneda;
    private int iddireccion;
    private int idSucursalOrden = 0;
    private int id_sucursal ;
    private int id_tipoOperacion;
    private String Plantilla;
    private String impresora;

    private String Id_proveedor;
    private RTable tblGridDetalle;
    private Gdinero x = new Gdinero();
    private Calendar fecha;
    private Date fechaactual;

    private ArrayList dat;
    Gutil format = new Gutil();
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
    DisabledGlassPane glassPane = new DisabledGlassPane();
    JRootPane rootPane = SwingUtilities.getRootPane(this);
    private ArrayList CabCreditos;
    private ModelClass ModelCreditos;
    private ModelClass ModelDoc;
    private IdCreditos IdCred;

    private EInventario ListInventario;
    private EUsuario ListUsuario;
    private String Id_responsable = "";
    private String Id_direccion;
    private String CondicionNI;
    private long ID__COMPRA;
    boolean ACTUALIZA_STOCK = true;

    private ComboBoxModel cboEstado;
    private ComboBoxModel cboMes;
    private ComboBoxModel cboComprobante;

    public static ModelClass ModelSeries;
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
        super(parent, modal);
        this.initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));

        txtRetencion.setVisible(false);
        txtPercepcion.setVisible(false);
        chkReintegro.setVisible(false);
        jLabel26.setVisible(false);
        jLabel28.setVisible(false);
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
        this.desplazamientos();
        this.cargarCabecera();
        fecha = new GregorianCalendar();
        id_mes = fecha.get(Calendar.MONTH) + 1;
        txtAño.setText(String.valueOf(fecha.get(Calendar.YEAR)));
        txtFecha.setDate(new Date());
        txtFechaCompra.setDate(new Date());
        txtFecIngAlmacen.setDate(new Date());
        id_sucursal =Integer.valueOf( format.getIdTienda());
        this.CargarMeses();
        this.CalcularTotales_tableChang();
        this.RendererPrefs();
        format.EnterGrid(tblGridDetalle);
        format.EnterChosser(txtFecha, cmbMes, txtDocProveedor);
        format.EnterChosser(txtFecIngAlmacen, cmbOperacion, cmbMoneda);
        format.EnterChosser(txtFechaCompra, cmbTipoventa, txtNumero);
        txtNumCompra.setText(this.GenCodCompra());
        txtDocProveedor.requestFocus();
        this.CabeceraModelCreditos();
        format.MetroTableUI(tblGridDetalle, jScrollDetalle);
        rootPane.setGlassPane(glassPane);
        FortmatosJtextField();
        format.MetroButton(pnlBotones);
        this.Cabecera_Docs();
        Init();
    }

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
        this.editar();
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
        cmbTipoventa.addPopupMenuListener(bpml);
        Init();
    }

    private void Init() {
        ListInventario = (EInventario) LInventario.Inventario().iterator().next();
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        Id_responsable = ListUsuario.getId_persona();
        txtIdVendedor.setText(ListUsuario.getId_persona());
        txtResponsable.setText(ListUsuario.getColaborador());
        this.ModelSeries();
    }

    private void FortmatosJtextField() {
        txtNumero.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                if (Gutil.isNotBlank(txtNumero)) {
                    int codigo = Integer.parseInt(txtNumero.getText());
                    txtNumero.setText(codigo + "");
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                String codigo = txtNumero.getText();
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

    private void editar() {
        try {
            txtAño.setText(dat.get(6).toString());
            id_mes = Integer.parseInt(dat.get(31).toString());
            ID__COMPRA = Long.parseLong(dat.get(56).toString());
            if (Double.valueOf(dat.get(57).toString()) > 0) {
                txtTipoCambio.setText(dat.get(57).toString());
            }
            txtNumCompra.setText(dat.get(7).toString());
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
            id_sucursal = Integer.parseInt(dat.get(16).toString());
            if (Boolean.parseBoolean(dat.get(39).toString())) {
                rbPeso.setSelected(true);
            } else {
                rbVolumen.setSelected(true);
            }
            txtMontoFlete.setText(dat.get(32).toString());
            txtFactor.setText(dat.get(33).toString());
            this.CargarMeses();
            txtAño.setEditable(false);
            txtNumCompra.setEditable(false);
            chkVentaIgv.setSelected(Boolean.valueOf(dat.get(49).toString()));
            txtIdVendedor.setText(dat.get(52).toString());
            Id_responsable = dat.get(52).toString();
            txtResponsable.setText(dat.get(53).toString());
            txtReferencia.setText(dat.get(54).toString());
            CondicionNI = dat.get(55).toString();
            Id_Tipocambio = Integer.parseInt(dat.get(18).toString());
            cboEstado.setSelectedValue(Integer.valueOf(dat.get(47).toString()));
            chkAplicaDsctoTotal.setSelected(Boolean.valueOf(dat.get(58).toString()));
            if (dat.get(30) != null) {
                txtFecIngAlmacen.setDate(Timestamp.valueOf(dat.get(30).toString()));
            }
            txtTipoCambio.setText(dat.get(57).toString());
        } catch (Exception ex) {
            System.err.println("::Edicion de compras " + ex.getMessage());
        }
    }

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
}
