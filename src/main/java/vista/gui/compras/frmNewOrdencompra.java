package vista.gui.compras;

import Common.EDocumento;
import Common.IdSeries;
import Common.LComprobantes;
import Common.LIgv;
import Common.LMoneda;
import Common.LTOperacion;
import Common.LTcambio;
import Common.LTventa;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.RTable;
import Components.TextBox.JTextBoxfocus;
import Components.os.Export;

import Reportes.ventas.frmVentasXporducto;

import Security.EUssSucursal;
import Security.EUsuario;
import Security.LUssSucursal;
import Security.LUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;
import Utils.Gdinero;

import com.toedter.calendar.JDateChooser;

import database.Conexion;
import database.DataSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.compras.IdOrdenCompra;
import sysgrif.ident.compras.IdRequerimiento;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.compras.LogOrdenCompra;
import sysgrif.logic.compras.LogRequerimiento;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.compras.listados.frmSearchRequerimientocompra;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarClientes;
import vista.gui.listados.frmListarProveedores;
import vista.gui.listados.frmSearchUnimedventa;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.mantenimiento.listado.frmListadoVendedores;
import vista.gui.ventas.frmNewFacturacion;
import vista.gui.ventas.frmNewTexto;

/**
 * The dialog keeps its form state in instance fields shared by its methods and its SwingWorkers:
 * op (1 new, 2 edit), op_det (which numeric column is being edited), the ids of the chosen
 * supplier, client, requester and buyer, and the last loaded lookup tables. Several workers assign
 * shared fields such as IdS, LogCli, IdOc and LogOc in doInBackground on a background thread and
 * read results in done() on the event thread, so lookups that use the same field replace its
 * object in turn.
 */
public class frmNewOrdencompra extends JDialog {

    
    
    /*/VARIABLES DECLARATIVAS*/
    private ModelClass ModelCab;

    
    
    /**
     * Created in each constructor as an RTable whose isCellEditable refuses COLUM_PRODUCTO, so the
     * description cannot be typed; it is written by ListarProductos, AgregarDatosLista, the text
     * dialog or the loaders. Cabacera later gives it ModelCab as its model.
     */
    private RTable tblGridDetalle;
    /**
     * Shared helper instance used for money formatting (FormatMoney and QuitarFormatNumer), the
     * database parameters handed to the Log classes, the Metro styling calls and the current date.
     */
    Gutil format = new Gutil();
    
    /*ESTRUCTURA DEL JTAB DETALLES*/
    private static int COLUM_SELECT = 0;
    /**
     * Column indexes are chained, each the previous plus one, so COLUM_CODIGO is 2, COLUM_CANTIDAD
     * 5, COLUM_PRECIO 6, COLUM_TOTAL 10 and COLUM_AGREGA 12. The chain must stay in the same order
     * as the addColumn calls in Cabacera and the Object[] rows built in AddNewLine, getDetalle and
     * DetallerRequerimiento, because those rows are positional; inserting a constant here shifts
     * every later index.
     */
    private static int COLUM_TIPO = COLUM_SELECT + 1;
    private static int COLUM_CODIGO = COLUM_TIPO + 1;
    private static int COLUM_PRODUCTO = COLUM_CODIGO + 1;
    private static int COLUM_UND = COLUM_PRODUCTO + 1;
    private static int COLUM_CANTIDAD = COLUM_UND + 1;
    private static int COLUM_PRECIO = COLUM_CANTIDAD + 1;
    private static int COLUM_DSCTO = COLUM_PRECIO + 1;
    private static int COLUM_IMPIGV = COLUM_DSCTO + 1;
    private static int COLUM_SUBTOTAL = COLUM_IMPIGV + 1;
    private static int COLUM_TOTAL = COLUM_SUBTOTAL + 1;
    private static int COLUM_TOTAL_S = COLUM_TOTAL + 1;
    private static int COLUM_AGREGA = COLUM_TOTAL_S + 1;
    private static int COLUM_IMPDSCTO = COLUM_AGREGA + 1;
    private static int COLUM_IMPBRUTO = COLUM_IMPDSCTO + 1;
    
    /*COLUMNAS OCULTAS DE LA TABLA */
    private static int COLUM_UNIDAD = COLUM_IMPBRUTO + 1;
    /**
     * The columns from COLUM_UNIDAD (15) to COLUM_IDOLD (25) carry ids, rates and flags used for
     * pricing and saving. Cabacera passes ten of these eleven to Gutil.setOcultarColumnasJTable to
     * hide them.
     */
    private static int COLUM_LISTA = COLUM_UNIDAD + 1;
    private static int COLUM_PORCENTIGV = COLUM_LISTA + 1;
    private static int COLUM_CANTIDAD_EDITA = COLUM_PORCENTIGV + 1;
    private static int COLUM_CONTROLA_STOCK = COLUM_CANTIDAD_EDITA + 1;
    private static int COLUM_COSTOALMACEN = COLUM_CONTROLA_STOCK + 1;
    private static int COLUM_ESTADO = COLUM_COSTOALMACEN + 1;
    private static int COLUM_VALUNIDAD = COLUM_ESTADO + 1;
    private static int COLUM_VALMIN = COLUM_VALUNIDAD + 1;
    /**
     * COLUM_OP (24) is handed to the RenderTelefono renderer in Cabacera; both kinds of line made
     * by AddNewLine put "1" in this column.
     */
    private static int COLUM_OP = COLUM_VALMIN + 1;
    private static int COLUM_IDOLD = COLUM_OP + 1;
    
    /*VARIABLES DE COMBOBOX*/
    private ComboBoxModel cboMoneda;
    /**
     * Filled in CargarComprobante with the vouchers whose short description is "OC". Its selected
     * value is part of the series query in getConfiguracionPlantilla and is also the
     * id_comprobante sent by Grabar.
     */
    private ComboBoxModel cboComprobante;
    /**
     * Exchange rates from LTcambio; ListarTipocambio treats row 0 as the newest, with column 0 the
     * id and column 1 the rate.
     */
    private ListTableModel tblTipocambio;
    /**
     * Exchange-rate id sent by Grabar; it is set to 1 when the rate table has no rows.
     */
    private Integer Id_Tipocambio;
    /**
     * Operation-type model whose selected value is parsed as an Integer in ListarIgv,
     * CalcularPrecios and Grabar, so its values must be numeric strings. Value 1 loads the
     * configured tax rate, 3 makes CalcularPrecios zero each row's tax percent, and 5 makes it
     * copy the header percent into the rows.
     */
    private ComboBoxModel cboOperacion;
    /**
     * Tax table from LIgv; under operation 1 row 0 supplies the id (column 0) and the percent
     * (column 1).
     */
    private ListTableModel tblIgv;
    /**
     * Tax id sent by Grabar: the id of tax row 0 under operation 1, otherwise 1.
     */
    private Integer Id_igv;
    /**
     * Payment-type model filled by LTventa.CboMoneda; Grabar sends its selected value as
     * id_tipoventa.
     */
    private ComboBoxModel cboTipventa;
    /**
     * Client to invoice, set by cargarCliente, SeleccionarCliente or EditarOC and reset to "" by
     * Limpiar. In edit mode CargarDireccionProveedor uses it to load the client addresses after
     * the supplier's.
     */
    private String Id_cliente;
    
    /*Variables de cliente*/
    private IdSistema IdS;
    /**
     * Client logic object shared by cargarCliente, CargarDireccion and CargarDireccionProveedor.
     * Each of their workers creates a new one before querying, and cargarCliente sets it to null
     * after a match.
     */
    private LogCliente LogCli;
    /**
     * Result of the last client lookup by document; cargarCliente's done() reads only its first
     * row.
     */
    private ListTableModel tblCli;
   
    /**
     * Supplier id from listarProveedor, SeleccionarProveedor or column 10 of the edited row.
     * CargarDireccionProveedor loads the supplier's addresses with it, and Grabar sends it.
     */
    private String Id_proveedor;
    /**
     * Requester id, set by ListarVendedor or SeccionarPersona with selector 1, or taken from
     * column 19 in edit mode.
     */
    private String Id_solicitado;
    /**
     * Buyer id, set by ListarVendedor or SeccionarPersona with selector 2, or taken from column 17
     * in edit mode.
     */
    private String Id_responsable;
    
    /**
     * Records which numeric column the user is editing: 1 quantity, 3 total, 4 the "+" column and
     * 5 price. The cell editors' focus and document listeners set it, and both the table listener
     * and CalcularPrecios branch on it, so a recalculation happens only when the changed column
     * matches the current mode.
     */
    private int op_det;
    /**
     * Form mode: 1 for a new order, 2 while editing one. It decides whether the series number is
     * regenerated, whether ListarIgv loads the edited row, whether the "+" column adds lines, and
     * whether client addresses follow the supplier's. Grabar sends it, and Limpiar resets it to 1.
     */
    private int op = 1;
    
    
    /**
     * Money calculator; CalcularPrecios makes a new one for each row and calcularTotales another,
     * so values from one row do not carry into the next.
     */
    private Gdinero Gdn;
    /**
     * Order parameter holder and logic object; getDetalle, Grabar and getResult each assign new
     * instances before use.
     */
    private IdOrdenCompra IdOc;
    private LogOrdenCompra LogOc;
    
    /**
     * Id of the order being edited, read from column 0 of the edited row. It stays 0 for a new
     * order, and Grabar sends it together with op.
     */
    private long ID_COTIZA_ORDEN = 0;//id de la orden que se edita
    /**
     * Supplier address rows and the combo model built from them in CargarDireccionProveedor. The
     * model is null until a supplier's addresses have been loaded; ValidateForm checks that before
     * Grabar reads its selected value as a Long.
     */
    private ListTableModel tblDirprov;
    private ComboBoxDataModel cboDirecprov;
    /**
     * Client address rows and combo model, built in CargarDireccion and checked for null by
     * ValidateForm in the same way.
     */
    private ListTableModel tblDireccion;
    private ComboBoxDataModel cboDireccion;
    /**
     * Logged-in user, the first element of LUsuario.Usuario(); it supplies the dialog title and
     * the id_usuario saved with the order.
     */
    private EUsuario ListUsuario;

    /**
     * Source list of the edit constructor; EditarOC reads row _rowIndex of it by fixed column
     * positions.
     */
    ListTableModel _data;

    int _rowIndex;

    /**
     * Filled from columns 11 and 14 of the edited row. Grabar takes the address ids from the
     * selected items of the two address combos instead of these fields.
     */
    private String Id_dirproveedor;
    private String Id_direccionfactura;

    /**
     * Series configuration rows; row 0 gives the serie (column 1), the last number (2), the
     * printer (3) and the report template (4).
     */
    private ListTableModel tblPlantilla;
    /**
     * Report template passed to Export.setInput when printing; it is null when no active series
     * row was found.
     */
    private String Plantilla;
    private String impresora;

    /**
     * Series query holder and logic object, assigned inside getConfiguracionPlantilla's worker.
     */
    private IdSeries IdSer;
    private LogCommon LogCom;

    /*Definimos el panel de carga */
    DisabledGlassPane glassPane = new DisabledGlassPane();
    /**
     * Field initializers run after the JDialog super constructor, so this resolves to the dialog's
     * own root pane. Init installs glassPane on it, and several child dialogs and the error
     * message are placed relative to it.
     */
    JRootPane rootPane = SwingUtilities.getRootPane(this);
    /**
     * Branch of the logged-in user, the first element of LUssSucursal.UssSucursal().
     */
    EUssSucursal UssSucursal;
    /**
     * Branch id shown in txtIdTienda and saved with the order. EditarOC replaces it with column 29
     * of the edited row, so an edited order keeps its own branch.
     */
    private int ID_SUCURSAL;
    
    /** Crea el formulario para una nueva orden de compra */
    public frmNewOrdencompra(Frame parent, boolean modal) {
        // initComponents must build the widgets before the table is created and handed to Init,
        // because Init places the table inside jScrollPaneDet.
        super(parent, modal);
        initComponents();
        // The view lets every column except COLUM_PRODUCTO start an editor.
        tblGridDetalle = new RTable() {
            public boolean isCellEditable(int row, int column) {
                if (column == COLUM_PRODUCTO) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        // op is set before Init so that ListarIgv, reached through loadTables, does not try to
        // load an edited row.
        op = 1;
        Init();
    }

    /**
     * Edit constructor: same setup as the new-order one, but it first stores the caller's list and
     * row and sets op to 2, so the Init chain reaches EditarOC and fills the form from that row.
     */
    public frmNewOrdencompra(Frame parent, boolean modal, int row, ListTableModel _data) {
        super(parent, modal);
        initComponents();
        tblGridDetalle = new RTable() {
            public boolean isCellEditable(int row, int column) {
                if (column == COLUM_PRODUCTO) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        //guardamos la fila y los datos de la orden a editar
        this._rowIndex = row;
        this._data = _data;
        // op must be 2 before Init, because ListarIgv(1) checks it to decide whether to call
        // EditarOC with _rowIndex and _data.
        op = 2;
        Init();
    }

    /**
     * The order of steps matters. Cabacera creates ModelCab before loadTables, whose chain ends in
     * ListarIgv looping over ModelCab's rows and, in edit mode, EditarOC filling the form. The
     * recalculation listener is registered after that and reacts only to UPDATE events.
     */
    private void Init() {
        // The glass pane is activated by Grabar around its success message.
        rootPane.setGlassPane(glassPane);
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        
        // 0 is JTable.AUTO_RESIZE_OFF: columns keep the preferred widths set in Cabacera, and the
        // scroll pane scrolls sideways when they do not fit.
        tblGridDetalle.setAutoResizeMode(0);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollPaneDet.setViewportView(tblGridDetalle);
        //OBTNEMOS EL IDUSUARIO
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        /*OBTENEMOS LA SUCURSAL*/
        UssSucursal = (EUssSucursal) LUssSucursal.UssSucursal().iterator().next();
        // Both session collections must be non-empty: iterator().next() throws
        // NoSuchElementException when there is no user or branch entry.
        ID_SUCURSAL = UssSucursal.getId_sucursal();
        txtIdTienda.setText(String.valueOf(ID_SUCURSAL));
        txtNomTienda.setText(UssSucursal.getSucursal());
        format.MetroButton(pnlButtons);
        setTitle("Ordenes de compra -Usuario :" + ListUsuario.getUsuario());

        //cargamos la cabacera
        Cabacera();
        //ejecutamos el enter como tabulador
        format.EnterGrid(tblGridDetalle);
        format.MetroTableUI(tblGridDetalle, jScrollPaneDet);
        // With this client property set, typing a key in a selected cell starts editing it, which
        // is what the keyboard navigation of the grid relies on.
        tblGridDetalle.putClientProperty("JTable.autoStartsEdit", Boolean.TRUE);
        loadTables();
        BoundsPopupMenuListener listener
                = new BoundsPopupMenuListener(true, false);
        cmbTipoventa.addPopupMenuListener(listener);
        //EVENTOS PARA EL JTABLE. 
        RendererPrefs();
        // Registers the recalculation listener once, on ModelCab, which Cabacera has already set
        // as the table model.
        CalcularTotales_tableChang();
        Initcbo();
        this.txtDocProveedor.requestFocus();
        desplazamientos();
       format.EnterChosser(txtFechaentrega,txtIdSolicitado,cmbTipoventa);
       this.txtFecha.setDate(format.getDateOfDay());
       this.txtFechaentrega.setDate(format.getDateOfDay());
    }

    /*Iniciamos todos los combos especiales de la tabla*/
    private void Initcbo() {
        /*Agregamos el combobox a la columna */
        JComboBox comboBox = new JComboBox();
        // The type column offers "-Regular" and "T-Texto"; the item listener below compares the
        // selected item against the label "T-Texto".
        comboBox.setModel(AddColumTable());
        BoundsPopupMenuListener listener
                = new BoundsPopupMenuListener(true, false);
        comboBox.addPopupMenuListener(listener);
        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(comboBox);
        // Column 1 is COLUM_TIPO, but the index is written literally here, so it must change
        // together with the constants.
        tblGridDetalle.getColumnModel().getColumn(1).setCellEditor(defaultCellEditor);
        comboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // 1 is ItemEvent.SELECTED, so the text dialog opens for the new selection and not
                // again for the deselection event.
                if (e.getStateChange() == 1) {
                    // For text lines the current code and description of the selected row are
                    // passed to frmNewTexto, a modal dialog, so the lines after setVisible run
                    // only once it closes.
                    if (e.getItem().equals("T-Texto")) {
                        //OBTENEMOS EL PRODUCTO Y EL CODIGO
                        String texto = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO).toString();
                        String codigo = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        ArrayList data = new ArrayList();
                        data.add(texto);
                        data.add(codigo);
                        frmNewTexto f = new frmNewTexto(null, true, data);
                        f.pack();
                        f.setLocationRelativeTo(rootPane);
                        f.setVisible(true);
                        // f.ok equal to 1 marks an accepted dialog; the returned code, text, unit
                        // id and unit label replace those cells of the row that is selected at
                        // that moment.
                        if (f.ok == 1) {
                            ModelCab.setValueAt(f.codigo, tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
                            ModelCab.setValueAt(f.texto, tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO);
                            ModelCab.setValueAt(f.id_unidad, tblGridDetalle.getSelectedRow(), COLUM_UNIDAD);
                            ModelCab.setValueAt(f.unidad, tblGridDetalle.getSelectedRow(), COLUM_UND);
                        }
                    }
                }
            }
        });
    }

    /**
     * Code and label pairs "01"/"-Regular" and "02"/"T-Texto"; DetallerRequerimiento writes the
     * label "-Regular" into the lines it loads.
     */
    private ComboBoxModel AddColumTable() {
        ComboBoxModel model = new ComboBoxModel();
        model.Add("01", "-Regular");
        model.Add("02", "T-Texto");
        return model;
    }

    /**
     * AL EDITAR RECUPERAMOS LA INFORMACION AL MODIFICAR FORMULARIO
     *
     * @param rowIndex
     * @param data
     */
    private void EditarOC(int rowIndex, ListTableModel data) {
        // The edited row is read by fixed positions: 0 order id, 2 date, 3 and 4 supplier document
        // and name, 5 delivery date, 7 total, 10 and 11 supplier and address ids, 12 to 15 client
        // document, name, invoice address and id, 16 and 17 buyer name and id, 18 and 19 requester
        // name and id, 20 to 24 gross, discount, subtotal, tax and perception, 25 and 26 serie and
        // number, 27 delivery place, 29 branch, 30 exchange rate. Each cell is turned into text
        // with toString, so a null cell throws NullPointerException.
        ID_COTIZA_ORDEN = Long.valueOf(data.getValueAt(rowIndex, 0).toString());
        Id_proveedor = data.getValueAt(rowIndex, 10).toString();
        Id_dirproveedor = data.getValueAt(rowIndex, 11).toString();
        txtDocProveedor.setText(data.getValueAt(rowIndex, 3).toString());
        txtProveedor.setText(data.getValueAt(rowIndex, 4).toString());
        txtSerie.setText(data.getValueAt(rowIndex, 25).toString());
        txtNumero.setText(data.getValueAt(rowIndex, 26).toString());
        //AHORA CLIENTE Y EL LUGAR DE ENTREGA
        txtDoccliente.setText(data.getValueAt(rowIndex, 12).toString());
        txtNombre.setText(data.getValueAt(rowIndex, 13).toString());
        Id_direccionfactura = data.getValueAt(rowIndex, 14).toString();
        Id_cliente = data.getValueAt(rowIndex, 15).toString();
        txtLugarentrega.setText(data.getValueAt(rowIndex, 27).toString());
        //solicitado y responsable en compra
        txtIdSolicitado.setText(data.getValueAt(rowIndex, 19).toString());
        txtNombreSolicitado.setText(data.getValueAt(rowIndex, 18).toString());
        Id_solicitado = data.getValueAt(rowIndex, 19).toString();
        txtIdResponsable.setText(data.getValueAt(rowIndex, 17).toString());
        txtnombreResponsable.setText(data.getValueAt(rowIndex, 16).toString());
        Id_responsable = data.getValueAt(rowIndex, 17).toString();
        //lista de fechas
        txtFecha.setDate(java.sql.Timestamp.valueOf(data.getValueAt(rowIndex, 2).toString()));
        txtFechaentrega.setDate(java.sql.Timestamp.valueOf(data.getValueAt(rowIndex, 5).toString()));
        //ahora totales
        txtImporteBruto.setText(format.FormatMoney(data.getValueAt(rowIndex, 20).toString()));
        txtImpDescuento.setText(format.FormatMoney(data.getValueAt(rowIndex, 21).toString()));
        txtSubTotal.setText(format.FormatMoney(data.getValueAt(rowIndex, 22).toString()));
        txtImpPersepcion.setText(format.FormatMoney(data.getValueAt(rowIndex, 24).toString()));
        txtImpIgv.setText(format.FormatMoney(data.getValueAt(rowIndex, 23).toString()));
        txtImpTotal.setText(format.FormatMoney(data.getValueAt(rowIndex, 7).toString()));

        ID_SUCURSAL = Integer.valueOf(data.getValueAt(rowIndex, 29).toString());
        System.err.println("ID_SUCURSAL : " + ID_SUCURSAL);
        // The rate text is later parsed with Double.valueOf in CalcularPrecios and with new
        // BigDecimal in Grabar, so column 30 must hold a plain decimal number. The detail lines
        // are loaded next by getDetalle in a background worker, so EditarOC returns before the
        // grid is filled.
        txtTipoCambio.setText(data.getValueAt(rowIndex, 30).toString());

        //AHORA CARGAMOS EL DETALLE EN LA TABLA
        getDetalle(ID_COTIZA_ORDEN);
    }

    /**
     * DAMOS EL DETALLE DE LA ORDEN DE COMPRA SOLO PARA EDITAR
     *
     * @param filtro
     */
    private void getDetalle(long filtro) {
        // Fetches the lines of the order with V_DETORDENCOMPRA in the background and copies them
        // into ModelCab on the event thread, replacing whatever the grid held.
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblDetOrdenComp;
            
            protected Object doInBackground() throws Exception {
                IdOc = new IdOrdenCompra();
                LogOc = new LogOrdenCompra(format.paramsDatabase());
                // filtro is a long, so the condition text contains only its digits.
                IdOc.setCondicion("where id_cotizaorden= " + filtro + "");
                tblDetOrdenComp = LogOc.V_DETORDENCOMPRA(IdOc);
                return tblDetOrdenComp;
            }
            
            @Override
            protected void done() {
                // After the lines are copied, done() starts loading the supplier addresses. In
                // edit mode that step goes on to load the client addresses, so the two address
                // combos are filled one after the other.
                super.done();
                //LIMPIAMOS LA TABLA
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                // Source columns are shifted: grid columns 0 to 10 take source columns 1 to 11,
                // grid column 11 (Total S/.) takes source column 26, and grid columns 12 to 25
                // take the same source index. The quantity and the money columns 5 to 11, 13 and
                // 14 pass through FormatMoney, so they hold formatted text that later arithmetic
                // strips with QuitarFormatNumer.
                for (int i = 0; i < tblDetOrdenComp.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                                tblDetOrdenComp.getValueAt(i, 1),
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
                                format.FormatMoney(tblDetOrdenComp.getValueAt(i, 26).toString()),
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
                                tblDetOrdenComp.getValueAt(i, 25)});
                }
                //mandamos a cargar la direccion del proveedor
                CargarDireccionProveedor(Id_proveedor);
            }
        };
        worker.execute();
    }

    /**
     * Starts the combo loading chain, in which each step calls the next at its end: currency,
     * payment type, operation, voucher, exchange rate, then tax (which may load the edited order)
     * and the series template.
     */
    private void loadTables() {
        /*CARGAMOS EL TIPO DE MONEDA*/
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        /*cargamos tipo de venta*/
        CargarTipoventa();
    }

    /*//CARGAMOS EL TIPO DE VENTA*/
    private void CargarTipoventa() {
        cboTipventa = LTventa.CboMoneda();
        cmbTipoventa.setModel(cboTipventa);
        /*cargamos tipo de operaciones*/
        CargarOperacion();
    }

    /***
     * Cargammos el tipo de operacion como gravable y no gravable.
     */
    private void CargarOperacion() {
        // The operation combo must be filled before ListarTipocambio runs, because ListarIgv reads
        // cboOperacion's selected value.
        cboOperacion = LTOperacion.TOperacion();
        cmbOperacion.setModel(cboOperacion);
        /* CARGAMOS LOS COMPROBANTES*/
        CargarComprobante();
    }

    /***
     * Cargamos los comprobantes de orden de compra
     */
    private void CargarComprobante() {
        cboComprobante = new ComboBoxModel();
        // Keeps the documents whose short description, trimmed and compared without regard to
        // case, equals "OC"; for example " oc " matches and "OCX" does not.
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("OC");
                return returnValue;
            }
        });
        //CARGAMOS LOS COMPROBANTES FILTRADOS
        for (EDocumento eDocumento : search) {
            cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        // The voucher combo gets its model before ListarTipocambio runs, because
        // getConfiguracionPlantilla's worker reads cboComprobante.getSelectedValue().
        cmbComprobante.setModel(cboComprobante);
        /*CARGAMOS EL TIPO DE CAMBIO PARA TENER EL ÚLTIMO CAMBIO*/
        ListarTipocambio();
    }

    /***
     * Cargamos el tipo de cambio.
     */
    private void ListarTipocambio() {
        tblTipocambio = LTcambio.getTCambio;
        // With no rate row the form falls back to rate id 1 and a rate of 0.00.
        if (tblTipocambio.getRowCount() > 0) {
            //la fila 0 tiene el ultimo tipo de cambio
            txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        } else {
            Id_Tipocambio = 1;
            txtTipoCambio.setText("0.00");
        }
        //CARGAMOS EL IGV
        ListarIgv(1);
        /*Cargamos la plantilla */
        getConfiguracionPlantilla(1);
    }

    /**
     * obtenemos el impuesto configurado
     */
    private void ListarIgv(int op_i) {
        tblIgv = LIgv.getIgv;
        // op_i 1 marks the startup call from ListarTipocambio and 2 the call made when the
        // operation combo changes. Operation 1 takes the percent and id from row 0 of the tax
        // table; any other operation id sets Id_igv to 1 and shows 0.00.
        if (Integer.valueOf(cboOperacion.getSelectedValue().toString()) == 1) {
            //CARGAMOS EL IGV PREDETERMINADO
            txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));
            Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        } else {
            Id_igv = 1;
            txtPorcentigv.setText("0.00");
        }
        //ACTUALIZAMOS EL IGV EN TODAS LAS FILAS
        if (ModelCab.getRowCount() > 0) {
            // Writes the header percent into COLUM_PORCENTIGV of every row so the next
            // recalculation uses it. Amounts already computed stay as they are until a quantity,
            // total or price edit runs CalcularPrecios.
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                ModelCab.setValueAt(txtPorcentigv.getText(), i, COLUM_PORCENTIGV);
            }
        }
        // Only the startup call in edit mode loads the edited order; a later change of operation
        // passes 2, so the user's edits are not overwritten.
        if (op == 2 && op_i == 1) {
            //CARGAMOS LA ORDEN A EDITAR
            EditarOC(_rowIndex, _data);
        }
    }

    //CARGAMOS LA CONFIGURACION DE LA SERIE Y LA PLANTILLA DE IMPRESION
    private void getConfiguracionPlantilla(int n) {
        // Queries the active series configuration for the selected voucher in the background. In
        // done() it sets the serie, template and printer and proposes the next number.
        SwingWorker work = new SwingWorker() {
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());
                IdSer.setCondicion("where id_tranzaccion='10' and id_comprobante ='" + cboComprobante.getSelectedValue() + "' and serie='0001' and id_estado =1");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    // Columns of row 0: 4 template, 3 printer, 1 serie and 2 last number used.
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    txtSerie.setText(tblPlantilla.getValueAt(0, 1).toString());
                    System.err.println("Plantillas :" + Plantilla);
                    //generamos el correlativo
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl += 1;
                    String codigo = String.valueOf(correl);
                    while (codigo.length() < 7) {
                        codigo = "0" + codigo;
                    }
                    // In edit mode the number set by EditarOC stays. A new order, including one
                    // started by Limpiar after op is reset to 1, gets the proposed number.
                    if (op == 1) {
                        txtNumero.setText(String.valueOf(codigo));
                    }

                } else {
                    // Without an active series row the serie field is cleared and no template or
                    // printer is known.
                    txtSerie.setText(null);
                    Plantilla = null;
                    impresora = null;
                }
            }
        };
        work.execute();
    }

    /**
     * AL PRESIONAR ENTER PASAMOS AUTOMATICAMENTE EL FOCO
     *
     */
    private void desplazamientos() {
        //desplazamiento del pnlCprovee
        Component[] componentes = pnlCProveedor.getComponents();
        // Enter and the arrow keys are routed through Teclas for the children of pnlCProveedor
        // here, and for those of pnlCliente, pnlDatosOrden and pnlOperacion below. getComponents
        // returns only a panel's direct children, so a component nested inside one of them, such
        // as the editor inside a JDateChooser, gets no listener from this loop.
        for (Component componente : componentes) {
            componente.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        //desplazamiento cliente.
        Component[] cliente = pnlCliente.getComponents();
        for (Component cliente1 : cliente) {
            cliente1.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        //Datos de la orden
        Component[] compventa = pnlDatosOrden.getComponents();
        for (Component compventa1 : compventa) {
            compventa1.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        //Datos de operacion
        Component[] operacion = pnlOperacion.getComponents();
        for (Component operacion1 : operacion) {
            operacion1.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    }

    /**
     * teclas de movimiento en el formulario general
     *
     * @param evt
     */
    private void Teclas(KeyEvent evt) {
        // Moves focus along a fixed path. Enter or Down goes forward from the supplier document,
        // client document, delivery place, delivery date, requester and buyer fields, Enter or
        // Right goes forward from the combos, and Up or Left goes back; sources not listed get no
        // focus change here.
        if (evt.getKeyCode() == evt.VK_ENTER || evt.getKeyCode() == evt.VK_DOWN) {
            if (evt.getSource() == txtDocProveedor) {
                this.cmbDirProveedor.requestFocus();
            }
            if (evt.getSource() == txtDoccliente) {
                this.cmbDireccioncli.requestFocus();
            }
            if (evt.getSource() == txtLugarentrega) {
                this.cmbTipoventa.requestFocus();
            }
            if (evt.getSource() == txtFechaentrega.getDateEditor().getUiComponent()) {
                this.txtIdSolicitado.requestFocus();
            }
            if (evt.getSource() == txtIdSolicitado) {
                this.txtIdResponsable.requestFocus();
            }
            if (evt.getSource() == txtIdResponsable) {
                this.cmbOperacion.requestFocus();
            }
            
        }
        if (evt.getKeyCode() == evt.VK_ENTER || evt.getKeyCode() == evt.VK_RIGHT) {
            if (evt.getSource() == cmbDirProveedor) {
                this.txtDoccliente.requestFocus();
            }
            if (evt.getSource() == cmbDireccioncli) {
                this.txtLugarentrega.requestFocus();
            }
            if (evt.getSource() == cmbTipoventa) {
                this.txtFechaentrega.getDateEditor().getUiComponent().requestFocusInWindow();
            }
          
             // From the operation combo the caret enters the grid only when IsImpituIdProd finds
             // no blank code. With an empty grid a blank line is added and its code cell starts
             // editing; otherwise the last row is selected, starting at column 0.
             if (evt.getSource() == this.cmbOperacion && this.IsImpituIdProd()) {
                if (this.ModelCab.getRowCount() == 0) {
                    this.AddNewLine(1, null);
                    this.tblGridDetalle.requestFocus();

                    this.tblGridDetalle.changeSelection(this.tblGridDetalle.getRowCount() - 1, -1, false, false);
                    this.tblGridDetalle.editCellAt(this.tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
                } else {
                    this.tblGridDetalle.requestFocus();
                    this.tblGridDetalle.changeSelection(this.tblGridDetalle.getRowCount() - 1, 0, false, false);

                }

            }
        }
        // Up steps back along the same path: client document to supplier address, delivery place
        // to client address, delivery date to payment type, requester to delivery date.
        if (evt.getKeyCode() == evt.VK_UP) {
            if (evt.getSource() == this.txtDoccliente) {
                this.cmbDirProveedor.requestFocus();
            }
            if (evt.getSource() == txtLugarentrega) {
                this.cmbDireccioncli.requestFocus();
            }
            if (evt.getSource() == this.txtFechaentrega.getDateEditor().getUiComponent()) {
                this.cmbTipoventa.requestFocus();
            }
            
            if (evt.getSource() == txtIdSolicitado) {
                this.txtFechaentrega.getDateEditor().getUiComponent().requestFocusInWindow();
            }
        }
        // Left steps back from each combo to the field before it.
        if (evt.getKeyCode() == evt.VK_LEFT) {
            if (evt.getSource() == cmbDirProveedor) {
                this.txtDocProveedor.requestFocus();
            }
            if (evt.getSource() == this.cmbDireccioncli) {
                this.txtDoccliente.requestFocus();
            }
            if (evt.getSource() == this.cmbTipoventa) {
                this.txtLugarentrega.requestFocus();
            }
            if (evt.getSource() == this.cmbOperacion) {
                this.txtIdResponsable.requestFocus();
            }
            
        }
    }


    /* estructura de la cabacera*/
    private void Cabacera() {
        // The addColumn order defines the model indexes and must match the COLUM_ constants: "#"
        // is 0, "Codigo" 2, "Cantidad" 5, "Total $" 10, "+" 12 and "id_old" 25, which makes 26
        // columns in all.
        ModelCab = new ModelClass();
        ModelCab.addColumn("#");
        ModelCab.addColumn("Tipo");
        ModelCab.addColumn("Codigo");
        ModelCab.addColumn("Descripción del artículo");
        ModelCab.addColumn("U.Media");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("Precio");
        ModelCab.addColumn("%Dscto");
        ModelCab.addColumn("Imp.Igv");
        ModelCab.addColumn("Valor.venta");
        ModelCab.addColumn("Total $");
        ModelCab.addColumn("Total S/.");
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
        ModelCab.setEditable(1);
        tblGridDetalle.setModel(ModelCab);
        // These preferred widths hold because Init turned auto-resize off before calling Cabacera.
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(25);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TIPO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(300);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL_S).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_IMPIGV).setPreferredWidth(60);
        tblGridDetalle.setRowHeight(17);
        // One renderer serves every column of class Object and is given the index of the op
        // column.
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_OP));
        //ocultamos las columnas de uso interno
        Gutil.setOcultarColumnasJTable(tblGridDetalle,
                new int[]{COLUM_LISTA, COLUM_UNIDAD, COLUM_CONTROLA_STOCK, COLUM_VALUNIDAD, COLUM_VALMIN, COLUM_ESTADO,
                COLUM_COSTOALMACEN, COLUM_CANTIDAD_EDITA, COLUM_OP, COLUM_IDOLD});
    }

    
    /**
     * Running line number written into column 0 of new lines; AddNewLine and DetallerRequerimiento
     * advance it.
     */
    private int item = 1;
    
    
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnAddcliente;
    private javax.swing.JButton btnAddcliente1;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbDirProveedor;
    private javax.swing.JComboBox cmbDireccioncli;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbOperacion;
    private javax.swing.JComboBox cmbTipoventa;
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
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPaneDet;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JPanel pnlButtons;
    private javax.swing.JPanel pnlCProveedor;
    private javax.swing.JPanel pnlCliente;
    private javax.swing.JPanel pnlDatosOrden;
    private javax.swing.JPanel pnlDocumento;
    private javax.swing.JPanel pnlOperacion;
    private javax.swing.JPanel pnlReferencia;
    private javax.swing.JPanel pnlTotales;
    private javax.swing.JTextField txtDocProveedor;
    private javax.swing.JTextField txtDoccliente;
    /**
     * Requisition number field; F1 here opens the requisition search and loads its lines into the
     * grid.
     */
    private javax.swing.JTextField txtDoccliente1;
    private com.toedter.calendar.JDateChooser txtFecha;
    private com.toedter.calendar.JDateChooser txtFechaentrega;
    private javax.swing.JTextField txtIdResponsable;
    private javax.swing.JTextField txtIdSolicitado;
    /**
     * Shows the branch id from the session; Grabar saves ID_SUCURSAL, not this text.
     */
    private javax.swing.JTextField txtIdTienda;
    private javax.swing.JTextField txtImpDescuento;
    private javax.swing.JTextField txtImpIgv;
    /**
     * Perception amount: calcularTotales does not set it, EditarOC fills it from column 24, and
     * Grabar saves whatever it holds.
     */
    private javax.swing.JTextField txtImpPersepcion;
    private javax.swing.JTextField txtImpTotal;
    private javax.swing.JTextField txtImporteBruto;
    private javax.swing.JTextField txtLugarentrega;
    private javax.swing.JTextField txtNomTienda;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtNombre1;
    private javax.swing.JTextField txtNombreSolicitado;
    private javax.swing.JTextField txtNumero;
    /**
     * Read-only tax percent next to the operation combo; ListarIgv writes it, and new lines copy
     * it into COLUM_PORCENTIGV.
     */
    private javax.swing.JTextField txtPorcentigv;
    private javax.swing.JTextField txtProveedor;
    private javax.swing.JTextField txtSerie;
    private javax.swing.JTextField txtSubTotal;
    /**
     * Exchange-rate text that CalcularPrecios and Grabar parse directly, so it must hold a plain
     * decimal number without grouping.
     */
    private javax.swing.JTextField txtTipoCambio;
    private javax.swing.JTextField txtnombreResponsable;
    
    /*AGREGAMOS E INDEXAMOS UNA NUEVA LINEA NUEVA PARA LA ENTRADA*/
    private void AddNewLine(int op, String dat[]) {
        // op 1 appends a blank line with zero amounts and the header tax percent, in which
        // positions 21 to 24 hold "1" and 25 "". Another op appends the product in dat, and when
        // dat is null nothing is appended. dat follows the product list's layout: 0 code, 1
        // description, 2 stock-control flag, 4 price list, 5 unit id, 6 unit label, 7 and 8 the
        // values for COLUM_VALUNIDAD and COLUM_VALMIN, and 9 the price, which also fills the store
        // cost. This op parameter shadows the form-mode field.
        if (op == 1) {
            /*AGREGAMOS NORMALMENTE UNA LINEA NUEVA*/
            ModelCab.addRow(new Object[]{
                        item,//numero de item
                        "",//tipo item
                        "",//codigo
                        "",//produto
                        "",//unidad
                        "0.0",//cantidad
                        "0.0",//precio unitario
                        "0.00",//% descuento
                        "0.00",//impuesto
                        "0.00",//valor venta
                        "0.00",//subtotal 
                        "0.00",//total
                        "+",//agregar
                        "0.00",//importe descuento 
                        "0.00",//impote bruto
                        "",//is_unidad
                        "",//is_lista
                        txtPorcentigv.getText(),//porcentaje igv
                        "0.00",//cantidada editar
                        "",//ctral stock
                        "0.00",//costo almacen
                        "1",//estado
                        "1",//id 
                        "1",//valunitar
                        "1",//valmin
                        "" //op.sistema
                    });
            item += 1;
            tblGridDetalle.setColumnSelectionInterval(COLUM_SELECT, COLUM_SELECT);//INDEXADOR
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else if (dat != null) {
            /*AGREGAMOS LA LINEA CON EL PRODUCTO ESCOGIDO*/
            ModelCab.addRow(new Object[]{
                        item,//numero de item
                        "",//tipo item
                        dat[0],//codigo
                        dat[1],//produto
                        dat[6],//unidad
                        "0.0",//cantidad
                        dat[9],//precio unitario
                        "0.00",//% descuento
                        "0.00",//impuesto
                        "0.00",//valor venta
                        "0.00",//subtotal 
                        "0.00",//total
                        "+",//agregar
                        "0.00",//importe descuento 
                        "0.00",//impote bruto
                        dat[5],//is_unidad
                        dat[4],//is_lista
                        txtPorcentigv.getText(),//porcentaje igv
                        "0.00",//cantidada editar
                        Boolean.valueOf(dat[2]),//ctral stock
                        dat[9],//costo almacen
                        "1",//estado
                        dat[7],//id 
                        dat[8],//valunitar
                        "1",//valmin
                        "", //op.sistema

                    });
        }
        item += 1;
        /*POSICIONAMOS LA SELECCION EN EL CODIGO DE LA ULTIMA FILA*/
        tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);//INDEXADOR
        // Leaves the last row selected in the code column, so the next keystroke starts editing
        // there.
        int rowToSelect = tblGridDetalle.getRowCount() - 1;
        tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);

    }


    /*CALCULA LOS TOTALES DE LA ORDEN*/
    private void CalcularTotales_tableChang() {
        // Listens on ModelCab and handles only UPDATE events; a change reported for a whole row
        // (column -1) matches no branch. Each branch checks op_det as well as the column, so the
        // writes CalcularPrecios makes do not set off another recalculation: in modes 1 and 5 it
        // writes the total, whose branch needs mode 3, and in mode 3 it writes the quantity, whose
        // branch needs mode 1.
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                
                if (e.getType() == TableModelEvent.UPDATE) {
                    //Obtener el indice del row modificado
                    int row = e.getFirstRow();
                     
                    //Obtener el index del columns modificado
                    int column = e.getColumn();
      
                    /*AL INGRESAR UN CODIGO CARGAMOS EL PRODUCTO*/
                    if (column == COLUM_CODIGO) {
                        // A non-empty code in the changed row starts the product lookup, which
                        // fills the description, tax percent and prices asynchronously.
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        if(!model.getValueAt(row, COLUM_CODIGO).toString().equals("")){
                            if (model.getValueAt(row, COLUM_CODIGO) != null) {
                                if(!codProd.equals("") || codProd!=null){
                                   ListarProductos(codProd, row);  
                                }
                            }
                     
                        }
                        
                        
                    }
                    // Quantity edits count only in mode 1. A blank quantity is written back as the
                    // Double 0.0, and the recalculation runs only for a quantity above zero, so
                    // clearing a quantity does not change the row's amounts.
                    if (column == COLUM_CANTIDAD) {
                        if (op_det == 1) {
                            String val_cantid_string = null;
                                  val_cantid_string = model.getValueAt(row, COLUM_CANTIDAD).toString();
                                
                            if (Gutil.isBlank(val_cantid_string)) {
                                model.setValueAt(0.0, row, COLUM_CANTIDAD);
                                val_cantid_string="0.0";
                            }
                            double val_cant = Double.parseDouble(format.QuitarFormatNumer(val_cantid_string));
                            if (val_cant > 0 && op_det == 1) {
                                //CALCULAMOS LOS PRECIOS Y EL IMPORTE
                                CalcularPrecios();
                            }
                        }
                    }
                    // Total edits count only in mode 3; a blank total becomes 0.0, and a positive
                    // total recalculates the rows, deriving the quantity from total and price.
                    if (column == COLUM_TOTAL) {
                        if (op_det == 3) {
                            //validamos que el total no venga vacio
                              String val_total_string = null;
                              val_total_string = model.getValueAt(row, COLUM_TOTAL).toString();
                                
                            if (Gutil.isBlank(val_total_string)) {
                                model.setValueAt(0.0, row, COLUM_TOTAL);
                                val_total_string="0.0";
                            }
                            double val_total = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_TOTAL).toString()));
                            if (val_total > 0) {
                                //CALCULAMOS LOS PRECIOS Y EL IMPORTE
                                CalcularPrecios();
                            }
                        }
                    }
                    

                    
                    // Price edits in mode 5 recalculate with no further check, even for a zero
                    // price.
                    if (column == COLUM_PRECIO) {
                        if (op_det == 5) {
                            //CALCULAMOS LOS PRECIOS Y EL IMPORTE
                            CalcularPrecios();
                        }
                    }
                    
                    // The "+" column adds lines only for a new order. With a code in the row and
                    // no blank code in the grid, a positive quantity appends a blank line and a
                    // zero quantity moves the selection to the quantity column; a row without a
                    // code moves it to the code column.
                    if (column == COLUM_AGREGA) {
                        if (op == 1) {
                            IsImpituIdProd();
                            String val_cod = model.getValueAt (row, COLUM_CODIGO).toString();
                           	if (Gutil.isNotEmpty(val_cod)) {
                       			
                                    if (IsImpituIdProd()) {

                                        double val_cant = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString()));
                                        if(val_cant>0){
                                            AddNewLine(1, null);
                                        }else{
                                            //INDEXADOR
                                            tblGridDetalle.setColumnSelectionInterval(COLUM_CANTIDAD, COLUM_CANTIDAD);
                                        }
                                        
                                    }
                                    
                           	}else{
                           		tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                           	}
                        }
                    }

                    
                }
            }
            
        });
        
    }

    /*DUPLICAMOS LAS COMILLAS SIMPLES PARA USAR EL VALOR DENTRO DE UN LITERAL SQL*/
    private static String EscaparComillas(String valor) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal: it's becomes
        // it''s. A null value comes back as null, which the callers' string concatenation turns
        // into the text null.
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Looks up the product by id with v_producto_stock. When found, done() writes the description
     * (except for the code C01-TXT, compared without regard to case, which keeps its current
     * description) and the tax percent, then chains ListarPrecios for the same row. When not
     * found, it opens the product list so the user can pick one for that row.
     */
    private void ListarProductos(String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {
            private IdSistema IdS;
            private LogProducto LogProd;
            private ListTableModel tblProd;
            
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE id_producto = '" + EscaparComillas(Condicion) + "'");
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

                    // Column 8 of the stock view is the product's tax percent. CalcularPrecios
                    // reads it back from COLUM_PORCENTIGV unless the operation is 3 or 5.
                    ModelCab.setValueAt(tblProd.getValueAt(0, 8), row, COLUM_PORCENTIGV);
                    ListarPrecios(Condicion, row);

                } else {
                    //PASAMOS A CARGAR EL LISTADO DE PRODUCTOS.
                    AgregarDatosLista(row);
                }

            }

        };
        work.execute();
    }

    /**
     * Opens the product list modally, so the lines after setVisible run once it closes. A null
     * first element in getDatos() means nothing was chosen, and the row is left as it is.
     * Otherwise the price comes from element 10, 11 or 12 according to frmLogin.LISTA_PRECIOS (1,
     * 2 or 3), any other list keeping 0.00, and elements 0 to 9 fill the code, description, unit,
     * list, limits, stock flag, store cost and tax percent of the row.
     */
    private void AgregarDatosLista(final int row) {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        boolean res = true;
        System.err.println("**" + v.getDatos().length);
        if (v.getDatos() != null) {
            /*comprobamos que tiene valores*/
            if (v.getDatos()[0] == null) {
                res = false;
            }
            System.err.println("///" + res);
            if (res) {
                System.err.println("Ingresando ");
                String precio = "0.00";
                switch (Integer.valueOf(frmLogin.LISTA_PRECIOS)) {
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

                // Each text element is trimmed before it is stored, so padded values from the list
                // do not carry spaces into the saved line.
                ModelCab.setValueAt(v.getDatos()[0].trim(), row, COLUM_CODIGO);
                ModelCab.setValueAt(v.getDatos()[1].trim(), row, COLUM_PRODUCTO);
                ModelCab.setValueAt(format.FormatMoney(precio), row, COLUM_PRECIO);
                ModelCab.setValueAt(v.getDatos()[5].trim(), row, COLUM_UNIDAD);
                ModelCab.setValueAt(v.getDatos()[4].trim(), row, COLUM_LISTA);
                ModelCab.setValueAt(v.getDatos()[7].trim(), row, COLUM_VALUNIDAD);
                ModelCab.setValueAt(v.getDatos()[8].trim(), row, COLUM_VALMIN);
                // Boolean.valueOf gives true only for "true" in any letter case; any other text
                // becomes false.
                ModelCab.setValueAt(Boolean.valueOf(v.getDatos()[2].trim()), row, COLUM_CONTROLA_STOCK);
                ModelCab.setValueAt(v.getDatos()[9].trim(), row, COLUM_COSTOALMACEN);
                ModelCab.setValueAt(v.getDatos()[3].trim(), row, COLUM_PORCENTIGV);
            }
        }
    }

    /**
     * Reads the prices of the product's inventory unit (unidad_inventario=true). From the first
     * row it writes the price picked by frmLogin.LISTA_PRECIOS (columns 7, 8 or 9 for lists 1 to
     * 3), the unit shown (2) and its id (1), the list id (0), the values for COLUM_VALUNIDAD (3)
     * and COLUM_VALMIN (12), and the store cost (6). Without a price row the price becomes "0.0".
     */
    private void ListarPrecios(String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {
            private LogProducto LoProd;
            private ListTableModel TblPre;
            private IdSistema IdS;
            
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LoProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE id_producto  = '" + EscaparComillas(Condicion) + "' and unidad_inventario=true");
                TblPre = LoProd.v_precios(IdS);
                return TblPre;
            }

            @Override
            protected void done() {
                if (TblPre.getRowCount() >= 1) {
                    String precio = "0.00";
                    // A list number other than 1 to 3 matches no case, so the price written is
                    // "0.00".
                    switch (Integer.valueOf(frmLogin.LISTA_PRECIOS)) {
                        case 1:
                            precio = TblPre.getValueAt(0, 7).toString();
                            break;
                        case 2:
                            precio = TblPre.getValueAt(0, 8).toString();
                            break;
                        case 3:
                            precio = TblPre.getValueAt(0, 9).toString();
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

    /*CALCULAMOS LOS PRECIOS*/
    private void CalcularPrecios() {
        //recorremos la tabla y calcula los items
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            //verificar si tiene algun valor vacio
            String cantidadString = null;
            // Recalculates every row, not only the edited one, in the mode held by op_det, and
            // then refreshes the header totals. With op_det 0 or 4 no row changes, but the totals
            // are still summed again.
            String PrecioString = null;
            String porcenDscto = null;
            String ValueIgv = null;
            String ValueTotal = null;

            cantidadString = ModelCab.getValueAt(i, COLUM_CANTIDAD).toString();
            PrecioString = ModelCab.getValueAt(i, COLUM_PRECIO).toString();

            porcenDscto = ModelCab.getValueAt(i, COLUM_DSCTO).toString();
            ValueIgv = ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString();

            // Empty cells are written back as the Double 0.0 and treated as "0.0" here; a null
            // cell would already have thrown on toString above.
            if (cantidadString.length() == 0) {
                ModelCab.setValueAt(0.0, i, COLUM_CANTIDAD);
                cantidadString = "0.0";
            }
            if (PrecioString.length() == 0) {
                ModelCab.setValueAt(0.0, i, COLUM_PRECIO);
                PrecioString = "0.0";

            }
            if (porcenDscto.length() == 0) {
                ModelCab.setValueAt(0.0, i, COLUM_DSCTO);
                porcenDscto = "0.0";

            }
            ValueTotal = ModelCab.getValueAt(i, COLUM_TOTAL).toString();
            if (ValueTotal.length() == 0) {
                ModelCab.setValueAt(0.0, i, COLUM_TOTAL);
                ValueTotal = "0.0";

            }
            /*DEFINIMOS LA CLASE DE GESTION DE DINERO*/
            Gdn = new Gdinero();
            // The Gdinero created just above is new for this row. The operation id is read again
            // for each row and decides the tax percent used below.
            int idOperacion = Integer.valueOf(cboOperacion.getSelectedValue().toString());

            // Mode 1 (quantity edited): with percent, quantity and price set, the row gets the
            // gross amount, then the discount from %Dscto, then the total. That total is fed back
            // through setValtotal before the subtotal and tax are read, and the second-currency
            // total is taken last, after the exchange rate is set.
            if (op_det == 1) {
                // Operation 3 forces a zero tax percent on the row and operation 5 copies the
                // header percent, which ListarIgv sets to 0.00 for any operation other than 1;
                // other operations keep the row's own percent.
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                                              //Agregamos la cantidad
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));

                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);
                //al importe bruto agregamos el %dscto
                Gdn.setPorcentdscto(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString())));
                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getDescuento())), i, COLUM_IMPDSCTO);
                //CALCULAMOS EL TOTAL
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTAL);
                //AGREGAMOS EL PRECIO TOTAL PARA LUEGO CALCULAR
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                //subtotal
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()), i, COLUM_SUBTOTAL);
                //extraemos el igv
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()), i, COLUM_IMPIGV);
                // Agregamos a dolares
                Gdn.setTipo_cambio(Double.valueOf(txtTipoCambio.getText()));
                // The exchange rate set just above is parsed with Double.valueOf, so grouped text
                // such as 3,750.00 in txtTipoCambio throws NumberFormatException.
                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getImpDolares())), i, COLUM_TOTAL_S);

            }
            // Mode 3 (total edited) runs the other way. From the price, tax percent and typed
            // total it derives the quantity with resValcantidad and writes it to the quantity
            // column, then recomputes gross amount, discount, subtotal, tax and second-currency
            // total from that quantity; the typed total itself is not rewritten.
            if (op_det == 3) {
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                 //Por medio del precio obtendremos la cantidad
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                //AGREGAMOS EL PRECIO TOTAL PARA LUEGO CALCULAR
                Gdn.setPorcent_igv(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString()));
                Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString())));
                ModelCab.setValueAt(Gdn.resValcantidad(), i, COLUM_CANTIDAD);

                                //Agregamos la cantidad
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);
                //al importe bruto agregamos el %dscto
                Gdn.setPorcentdscto(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString())));
                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getDescuento())), i, COLUM_IMPDSCTO);
                //subtotal
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()), i, COLUM_SUBTOTAL);
                //extraemos el igv
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()), i, COLUM_IMPIGV);
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);
                Gdn.setTipo_cambio(Double.valueOf(txtTipoCambio.getText()));
                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getImpDolares())), i, COLUM_TOTAL_S);
            }
            // Mode 5 (price edited) repeats the mode 1 sequence with the new price.
            if (op_det == 5) {
                System.err.println("Canculando totales desde precios");
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                                              //Agregamos la cantidad
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));

                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);
                //al importe bruto agregamos el %dscto
                Gdn.setPorcentdscto(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString())));
                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getDescuento())), i, COLUM_IMPDSCTO);
                //CALCULAMOS EL TOTAL
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTAL);
                //AGREGAMOS EL PRECIO TOTAL PARA LUEGO CALCULAR
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                //subtotal
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()), i, COLUM_SUBTOTAL);
                //extraemos el igv
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()), i, COLUM_IMPIGV);
                // Agregamos a dolares
                Gdn.setTipo_cambio(Double.valueOf(txtTipoCambio.getText()));
                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getImpDolares())), i, COLUM_TOTAL_S);
            }

        }
        // The header totals are refreshed after the loop, whichever mode ran.
        calcularTotales();
    }

    /*CALCULA LOS TOTALES DESDE EL TABLE A LOS TEXTFIELD*/
    private void calcularTotales() {
        // Sums the subtotal, tax, total, gross and discount columns over the rows whose code cell
        // is not null, and rounds each sum to two decimals before formatting. Two lines with
        // totals 118.00 and 59.00 give 177.00 in txtImpTotal. The perception field is not part of
        // these sums.
        double valor_subtotal = 0;
        double val_igv = 0;
        double val_total = 0;
        double val_bruto = 0;
        double val_dcsto = 0;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            // A blank code is not null, so blank lines are summed too; their amounts start at
            // 0.00.
            if (ModelCab.getValueAt(i, COLUM_CODIGO) != null) {
                valor_subtotal += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_SUBTOTAL).toString()));
                val_igv += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPIGV).toString()));
                val_total += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
                val_bruto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPBRUTO).toString()));
                val_dcsto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPDSCTO).toString()));

            }
        }
        Gdn = new Gdinero();
        txtSubTotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(valor_subtotal, 2))));
        txtImpIgv.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_igv, 2))));
        txtImpTotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
        txtImporteBruto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_bruto, 2))));
        txtImpDescuento.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_dcsto, 2))));
    }

    /*MANEJO DE DE LA TABLA*/
    private void RendererPrefs() {
        /*AGREGAMOS EL EVENTO PARA ENTER*/
        tblGridDetalle.addKeyListener(new KeyAdapter() {
            // After Enter or an arrow key moves the selection, editing starts on the newly
            // selected cell so the user can type straight into it.
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                    e.consume();
                }
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_TAB) {
                    if (tblGridDetalle.getSelectedColumn() == COLUM_AGREGA) {
                        tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_CODIGO);
                        e.consume();
                    }                    

                }
                
            }
            
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == evt.VK_DELETE) {
 
                }
            }
        });

        // Installs single-click text editors on the code, quantity, unit, total, price and "+"
        // columns. The type column gets its combo editor later, from Initcbo.
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); ++idx) {
            /*COLOCAMOS UN EDITOR PARTICULAR AL CODIGO*/
            if (idx == COLUM_CODIGO) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                // One click starts editing instead of the default two.
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }

            if (idx == COLUM_CANTIDAD) {
                System.err.println("Cantidad dentro :" + COLUM_CANTIDAD);
                JTextField txtCant = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
                cellCanti.setClickCountToStart(1);
                /*AHORA COLOCAMOS PARA EL CONTROL DEL OPERADOR DE CANTIDAD EDITABLE*/
                txtCant.addFocusListener(new FocusAdapter() {
                    // Focusing the quantity editor switches to mode 1, and typing or deleting in
                    // it (through printIt) does the same, so the table listener recalculates from
                    // the quantity when the edit is committed.
                    public void focusGained(FocusEvent e) {

                        op_det = 1;
                    }
                });
                /*EVENTO DE ACUERDO SI ESTA EDITANDO LA CANTIDAD*/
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
            /*PONEMOS LAS LISTAS DE UNIDADES DE MEDIDA A CADA PRODUCTO*/
            if (idx == COLUM_UND) {
                // Double-clicking the unit editor opens the unit search for the row's code. A
                // chosen unit (f.op 1, label at index 1 of f.data) goes into both the editor text
                // and the model cell.
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                /*AGREGAMOS EL EVENTO PARA CARGAR LA UNIDAD SEGUN LA LISTA DE CODIGOS*/
                txtCod.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent evt) {
                        if (evt.getClickCount() == 2) {
                            ArrayList data = new ArrayList();
                            data.add(tblGridDetalle.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO));
                            frmSearchUnimedventa f = new frmSearchUnimedventa(null, rootPaneCheckingEnabled, data);
                            f.pack();
                            f.setLocationRelativeTo(rootPane);
                            f.setVisible(true);
                            if (f.op == 1) {
                                //AGREGAMOS LA UNIDAD ESCOGIDA A LA CELDA
                                int row = tblGridDetalle.getSelectedRow();
                                txtCod.setText(f.data.get(1).toString());
                                ModelCab.setValueAt(f.data.get(1), row, COLUM_UND);
                            }
                        }
                    }
                });
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            /*AHORA VALIDACIONES PARA EL TOTAL*/
            if (idx == COLUM_TOTAL) {
                JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                /*AHORA COLOCAMOS PARA EL CONTROL DEL OPERADOR DE TOTAL EDITABLE*/
                txtValTotal.addFocusListener(new FocusAdapter() {
                    // Focusing the total editor switches to mode 3, so a committed total
                    // recalculates the quantity.
                    public void focusGained(FocusEvent e) {
                        op_det = 3;
                    }
                });
                /*EVENTO DE ACUERDO SI ESTA EDITANDO EL TOTAL*/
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
            /*AHORA VALIDACIONES PARA EL PRECIO*/
            if (idx == COLUM_PRECIO) {
                JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                /*AHORA COLOCAMOS PARA EL CONTROL DEL OPERADOR DE PRECIO EDITABLE*/
                txtValTotal.addFocusListener(new FocusAdapter() {
                    // Focusing the price editor switches to mode 5, so a committed price
                    // recalculates the row amounts.
                    public void focusGained(FocusEvent e) {
                        op_det = 5;
                    }
                });
                /*EVENTO DE ACUERDO SI ESTA EDITANDO EL PRECIO*/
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
                JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                /*AHORA COLOCAMOS PARA EL CONTROL DEL OPERADOR DE AGREGAR*/
                txtAgre.addFocusListener(new FocusAdapter() {
                    // Mode 4 matches no branch in the table listener or CalcularPrecios; the
                    // listener's "+" branch checks op and the row's code and quantity instead.
                    public void focusGained(FocusEvent e) {
                        op_det = 4;
                    }
                });

                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
            }

        }

    }
    
    /**
     * Insertions and removals set op_det to the editor's mode. CHANGE events, which report
     * attribute changes rather than text edits, leave it alone. The parameter op is the mode, not
     * the form's new/edit field.
     */
    private void printIt(DocumentEvent documentEvent, int op) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            op_det = op;
            
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            op_det = op;
            
        }
    }

    /*VALIDA SI TODOS LOS PRODUCTOS SEAN DIFERENTES A VACIOS*/
    private boolean IsImpituIdProd() {
        // Returns true when no row has an empty code, including for an empty grid; the first empty
        // code ends the loop. A null code cell would throw on toString.
        boolean res = true;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (ModelCab.getValueAt(i, COLUM_CODIGO).toString().equals("")) {
                System.out.println("codigosss . " + ModelCab.getValueAt(i, COLUM_CODIGO));
                res = false;
                break;
            }
        }
        return res;
    }

    /*cargamos los clientes*/
    private void cargarCliente(final String condicion) {
        // Finds the client by document number in the background. When a row matches, done() fills
        // the name, document and id from columns 1, 3 and 0 of the first row and loads the
        // client's addresses; when nothing matches, it opens the client list.
        SwingWorker work = new SwingWorker() {
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                IdS.setCondicion(" where doc_persona='" + EscaparComillas(condicion) + "'");
                LogCli = new LogCliente(format.paramsDatabase());
                tblCli = LogCli.V_CLIENTE(IdS);
                return tblCli;
            }

            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    txtNombre.setText(tblCli.getValueAt(0, 1).toString());
                    txtDoccliente.setText(tblCli.getValueAt(0, 3).toString());
                    Id_cliente = tblCli.getValueAt(0, 0).toString();
                    // The shared IdS and LogCli are cleared after a match; CargarDireccion creates
                    // new ones before its own query.
                    IdS = null;
                    LogCli = null;
                    //CARGAMOS LA DIRECCION DEL CLIENTE
                    CargarDireccion(tblCli.getValueAt(0, 0).toString());
                } else {
                    /*abrimos la lista de clientes*/
                    SeleccionarCliente();
                }
            }
        };
        work.execute();
    }


    /*//cargamos la direccion del cliente*/
    private void CargarDireccion(final String condicion) {
        // Loads the addresses of the person id into a new combo model for the client address
        // combo. If building the model throws, the error is logged and the combo keeps its
        // previous model.
        SwingWorker work = new SwingWorker() {
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCli = new LogCliente(format.paramsDatabase());
                IdS.setCondicion("where id_persona='" + EscaparComillas(condicion) + "'");
                tblDireccion = LogCli.V_DIRECCION(IdS);
                return tblDireccion;
            }

            protected void done() {

                try {
                    cboDireccion = new ComboBoxDataModel();
                    cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                    cmbDireccioncli.setModel(cboDireccion);
                } catch (SQLException ex) {
                    Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        };
        work.execute();
    }


    /**
     * Seleccionar cliente de la lista.
     */
    private void SeleccionarCliente() {
        // The client list is modal. Once it closes, its doc_cliente, cliente and Id_Cliente fields
        // are copied into the form, and the addresses for that id are loaded.
        frmListarClientes f = new frmListarClientes(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        this.txtDoccliente.setText(f.doc_cliente);
        this.txtNombre.setText(f.cliente);
        this.Id_cliente = f.Id_Cliente;
        //DETALLE DE LA DIRECCION.
        CargarDireccion(f.Id_Cliente);

    }


    /*listamos el proveedor*/
    private void listarProveedor(final String condicion) {
        // Finds a supplier by document among persons with cliente_proveedor false. done() fills
        // the name (column 2), document (1) and id (0) and loads the addresses, or opens the
        // supplier list when nothing matches.
        SwingWorker work = new SwingWorker() {
            private IdPersona IdP;
            private LogPersona LogP;
            private ListTableModel tblProveedor;
            
            protected ListTableModel doInBackground() {
                IdP = new IdPersona();
                LogP = new LogPersona(format.paramsDatabase());
                IdP.setCondicion("where cliente_proveedor is false and doc_persona = '" + EscaparComillas(condicion) + "'");
                tblProveedor = LogP.v_persona(IdP);
                return tblProveedor;
                
            }

            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    txtProveedor.setText(tblProveedor.getValueAt(0, 2).toString());
                    txtDocProveedor.setText(tblProveedor.getValueAt(0, 1).toString());
                    Id_proveedor = tblProveedor.getValueAt(0, 0).toString();
                    //CARGAMOS LA DIRECCION DEL PROVEEDOR
                    CargarDireccionProveedor(Id_proveedor);
                } else {
                    /*abrimos la lista de proveedores*/
                    SeleccionarProveedor();
                }
            }
        };
        work.execute();
    }


/*CARGAMOS LAS DIRECCION DEL PROVEEDOR*/
    private void CargarDireccionProveedor(final String condicion) {
        // Loads the supplier's addresses into cboDirecprov and the supplier address combo, using
        // the shared IdS and LogCli.
        SwingWorker work = new SwingWorker() {
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCli = new LogCliente(format.paramsDatabase());
                IdS.setCondicion("where id_persona='" + EscaparComillas(condicion) + "'");
                tblDirprov = LogCli.V_DIRECCION(IdS);
                return tblDirprov;
            }

            protected void done() {

                try {
                    cboDirecprov = new ComboBoxDataModel();
                    cboDirecprov.CargarDatosProcedure(1, 0, tblDirprov);
                    // In edit mode the client addresses are loaded only after the supplier combo
                    // has its model, which completes the chain started by getDetalle.
                    cmbDirProveedor.setModel(cboDirecprov);
                    //Verificamos si estamos editando
                    if (op == 2) {
                        /*YA CON EL MODELO CARGADO CARGAMOS LA DIRECCION DEL CLIENTE*/
                        CargarDireccion(Id_cliente);
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        };
        work.execute();
    }



    /*seleccionamos el proveedor de la lista*/
    private void SeleccionarProveedor() {
        // Same pattern for suppliers: a modal list, then doc_proveedor, Proveedor and Id_Proveedor
        // are copied into the form and the addresses are loaded.
        frmListarProveedores f = new frmListarProveedores(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        this.txtDocProveedor.setText(f.doc_proveedor);
        this.txtProveedor.setText(f.Proveedor);
        Id_proveedor = f.Id_Proveedor;
        //DETALLE DE LA DIRECCION.
        CargarDireccionProveedor(Id_proveedor);
    }


    /**
     * Personal quien solicito la ordencompra
     *
     * @param op
     */
    private void SeccionarPersona(int op) {
        // Opens the staff list modally; selector 1 stores the chosen person as requester and 2 as
        // buyer. The parameter op shadows the form-mode field in this method.
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (op == 1) {
            Id_solicitado = v.idcopersonal;
            txtIdSolicitado.setText(v.idcopersonal);
            txtNombreSolicitado.setText(v.nom_personal);
        }
        if (op == 2) {
            Id_responsable = v.idcopersonal;
            txtIdResponsable.setText(v.idcopersonal);
            txtnombreResponsable.setText(v.nom_personal);

        }

    }
    /**
     * LISTAMOS LA PERSONA POR SU ID
     */

    private void ListarVendedor(final String idpersona, final int op_) {
        // Looks up the typed person id. When found, column 2 gives the name and the typed id is
        // kept as requester (op_ 1) or buyer (op_ 2); when not found, the staff list opens for the
        // same role.
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;
            
            protected ListTableModel doInBackground() {
                IdPer = new IdPersona();
                IdPer.setCondicion(" where id_persona='" + EscaparComillas(idpersona) + "' order by id_persona");
                LogPer = new LogPersona(format.paramsDatabase());
                tblPer = LogPer.v_persona(IdPer);
                return tblPer;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    if (op_ == 1) {
                        txtNombreSolicitado.setText(tblPer.getValueAt(0, 2).toString());
                        Id_solicitado = idpersona;
                    }
                    if (op_ == 2) {
                        txtnombreResponsable.setText(tblPer.getValueAt(0, 2).toString());
                        Id_responsable = idpersona;
                    }
                } else {
                    SeccionarPersona(op_);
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
    /*DETENEMOS LA EDICION DE LA CELDA DE LA TABLA*/
    private void QuitarEdicion() {
        // Commits the value of an open cell editor to the model so validation and saving see it;
        // stopCellEditing can refuse the input and leave the editor open.
        if (tblGridDetalle.getRowCount() > 0 && tblGridDetalle.isEditing()) {
            TableCellEditor cellEditor = tblGridDetalle.getCellEditor(tblGridDetalle.getEditingRow(), tblGridDetalle.getEditingColumn());
            cellEditor.stopCellEditing();
        }
    }

    /*QUITAMOS TODOS LOS ITEM QUE SEAN VACIOS*/
    private void QuitarItemT() {
        // Collects the rows whose code Gutil.isNotEmpty rejects and whose quantity is zero or
        // less, then removes them from the highest index down so earlier indexes stay valid: with
        // rows 1 and 3 collected, row 3 goes first and row 1 is still row 1. An empty code in the
        // row also makes IsImpituIdProd false, so the second half of the test then holds as well.
        if (tblGridDetalle.getRowCount() > 0) {
            ArrayList dat = new ArrayList();
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                if (!Gutil.isNotEmpty(ModelCab.getValueAt(i, COLUM_CODIGO).toString()) && !IsImpituIdProd()) {
                    double val_cant = Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString());
                    if (val_cant <= 0) {
                        dat.add(i);
                    }
                }
            }
            for (int i = dat.size() - 1; i >= 0; i--) {
                ((ModelClass) tblGridDetalle.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
            }
        }
    }

    /**
     * GRABAR LA ORDEN DE COMPRA
     */
    private void Grabar() {
        // Copies the form into a new IdOrdenCompra and saves it through LogOrdenCompra, passing op
        // and ID_COTIZA_ORDEN (0 for a new order) along with the header, totals and lines.
        IdOc = new IdOrdenCompra();
        LogOc = new LogOrdenCompra(format.paramsDatabase());
        IdOc.setOp(op);
        IdOc.setId_cotizaorden(ID_COTIZA_ORDEN);
        // Both dates are converted through DateTime into Timestamp strings.
        IdOc.setFecha(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdOc.setFecha_entrega(new Timestamp(new DateTime(txtFechaentrega.getDate()).GetDate().getTime()).toString());
        /*SERIES*/
        IdOc.setSerie(txtSerie.getText());
        IdOc.setNumero(txtNumero.getText());
        // The selected values of the payment, voucher, currency and operation combos are parsed as
        // Integers, and those of the two address combos as Longs; ValidateForm checks these combos
        // just before.
        IdOc.setId_tipoventa(Integer.valueOf(cboTipventa.getSelectedValue().toString()));
        IdOc.setId_responsablecompra(Id_responsable);
        IdOc.setId_solicitoordencompra(Id_solicitado);
        IdOc.setLugar_entrega(txtLugarentrega.getText());
        IdOc.setId_comprobante(Integer.valueOf(cboComprobante.getSelectedValue().toString()));
        IdOc.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
        IdOc.setId_tipocambio(Id_Tipocambio);
        IdOc.setId_operacion(Integer.valueOf(cboOperacion.getSelectedValue().toString()));
        //proveedor
        IdOc.setId_dirproveedor(Long.valueOf(cboDirecprov.getSelectedValue().toString()));
        IdOc.setId_proveedor(Id_proveedor);
        //cliente a facturar
        IdOc.setId_direccionfactura(Long.valueOf(cboDireccion.getSelectedValue().toString()));
        IdOc.setId_clientefactura(Id_cliente);
        //totales
        IdOc.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(txtImporteBruto.getText())));
        IdOc.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(txtImpDescuento.getText())));
        IdOc.setValor_venta(new BigDecimal(format.QuitarFormatNumer(txtSubTotal.getText())));
        IdOc.setImp_persepcion(new BigDecimal(format.QuitarFormatNumer(txtImpPersepcion.getText())));
        IdOc.setImp_igv(new BigDecimal(format.QuitarFormatNumer(txtImpIgv.getText())));
        IdOc.setImp_total(new BigDecimal(format.QuitarFormatNumer(txtImpTotal.getText())));
        IdOc.setId_igv(Id_igv);
        IdOc.setObservaciones("");
        IdOc.setId_estado(1);
        System.err.println("ID_SUCURSAL 2: " + ID_SUCURSAL);
        //DATOS DEL SISTEMA
        IdOc.setId_usuario(ListUsuario.getId_usuario());
        IdOc.setId_sucursal(ID_SUCURSAL);
        System.err.println("ID_SUCURSAL 3: " + ID_SUCURSAL);
        // The grid model is passed as it is, hidden columns included, and the lines are read from
        // it by the logic layer.
        IdOc.setModelo(ModelCab);
        IdOc.setTipo_cambio(new BigDecimal(txtTipoCambio.getText()));

        // A first element "Ok" means the order was saved, and the second element is used as
        // id_cotizaorden for the report. Any other result shows the whole array in an error
        // dialog, and the form keeps its data.
        Object obj[] = LogOc.GrabarOrdenCompra(IdOc);
        if (obj[0].equals("Ok")) {
            // Answering yes prints and then clears the form; any other answer, including cancel or
            // closing the dialog, shows the success message and clears.
            int op_ = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>Desea imprimir <b> LA ORDEN DE COMPRA </b>?\n confirmación requerida");
            if (op_ == JOptionPane.YES_OPTION) {
                ValidaImprecion(obj[1].toString());
                Limpiar();
            } else {
                glassPane.activate("Procesando...!!");
                format.Message(this, "Informacón", "Proceso efectuado con exito", 0).setVisible(true);
                glassPane.deactivate();
                Limpiar();
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Alerta", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Resets to a new order. op goes back to 1 before getConfiguracionPlantilla so its done()
     * writes a fresh number; the three header panels' text fields are cleared, the totals reset,
     * the grid emptied and the four person ids set to "".
     */
    private void Limpiar() {
        op = 1;
        Gutil.limpiartxt(pnlCProveedor);
        Gutil.limpiartxt(pnlCliente);
        Gutil.limpiartxt(pnlDatosOrden);
        getConfiguracionPlantilla(1);
        Gutil.limpiartxtDecimales(pnlTotales);
        Gutil.limpiarDatos(tblGridDetalle, ModelCab);
        Id_cliente = "";
        Id_proveedor = "";
        Id_responsable = "";
        Id_solicitado = "";
        txtDocProveedor.requestFocus();
        
        
    }

    /*VALIDAMOS LOS CAMPOS*/
    private boolean ValidateForm() {
        // Checks run in order and stop at the first failure, which shows a message, moves the
        // focus and returns false. The order is: at least one line, supplier document, client
        // document, requester, buyer, supplier address, client address, payment type, currency and
        // operation.
        boolean res = true;
        // OpGrabar calls this after QuitarItemT, so blank starter lines (empty code, quantity 0.0)
        // are already gone and a grid with only those fails here.
        if (ModelCab.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "Para registrar una orden  de compra debe cargar al menos un detalle\ny asegurarse de que el importe de los productos no sean '0'.", "Advertencia", JOptionPane.WARNING_MESSAGE);
            cmbOperacion.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(txtDocProveedor.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el proveedor", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDocProveedor.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(txtDoccliente.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el  cliente", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDoccliente.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(txtDoccliente.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el el cliente", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDoccliente.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(txtIdSolicitado.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione la persona que ha solicitado la orden de compra", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDoccliente.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(txtIdResponsable.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el responsable de la compra", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDoccliente.requestFocus();
            res = false;
        } else if (cboDirecprov == null || !Gutil.ValidarCombo(this.cmbDirProveedor)) {
            JOptionPane.showMessageDialog(this, "El cliente no tienen ninguna dirección", "Aviso", JOptionPane.WARNING_MESSAGE);
            this.cmbDirProveedor.requestFocus();
            res = false;
        } else if (cboDireccion == null || !Gutil.ValidarCombo(this.cmbDireccioncli)) {
            JOptionPane.showMessageDialog(this, "Seleccione la dirección del cliente", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDoccliente.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(this.cmbTipoventa)) {
            JOptionPane.showMessageDialog(this, "No exite ningun tipo de venta", "Aviso", JOptionPane.WARNING_MESSAGE);
            this.cmbTipoventa.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(this.cmbMoneda)) {
            JOptionPane.showMessageDialog(this, "No exite ninguna moneda", "Aviso", JOptionPane.WARNING_MESSAGE);
            this.cmbMoneda.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(this.cmbOperacion)) {
            JOptionPane.showMessageDialog(this, "No exite ningun tipo de operación", "Aviso", JOptionPane.WARNING_MESSAGE);
            this.cmbOperacion.requestFocus();
            res = false;
        }
        
        return res;
    }

    /*GRABAR REGISTRO DE LA ORDEN DE COMPRA*/
    private void OpGrabar() {
        /* quitamos la edicion del jtable*/
        QuitarEdicion();
        
        //ELIMINAMOS LOS ITEMS VACIOS
        QuitarItemT();
        System.err.println("ID_SUCURSAL 1: " + ID_SUCURSAL);
        // The open edit is committed and blank lines removed before validation, so the checks see
        // the final grid, and the order is saved only after the user confirms.
        if (ValidateForm()) {
            // This local op holds the confirmation answer and shadows the form-mode field, which
            // Grabar still reads.
            int op = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>¿Está seguro que desea de generar <b> LA ORDEN DE COMPRA </b>?\n confirmación requerida");
            if (op == JOptionPane.YES_OPTION) {
                Grabar();
            }
        }
        
    }

    /* OBTENEMOS LOS DATOS DE LA ORDEN DE COMPRA PARA EL REPORTE*/
    private ResultSet getResult(String id_cotizaorden) 
    {
    	
        // Runs the report query for one order id and returns its ResultSet; any exception is
        // logged and null is returned instead.
        ResultSet rs = null;
        try 
       
        {
        	IdOc = new IdOrdenCompra();
                                LogOc = new LogOrdenCompra(format.paramsDatabase());
                                // id_cotizaorden is the text returned by the save call, placed
                                // unquoted in the condition.
                                IdOc.setCondicion(" where id_cotizaorden="+id_cotizaorden+"");
                                rs = LogOc.V_ORDENCOMPRARPT(IdOc);
            return rs;
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        }
    	
        
        
    }

    /*IMPRIMIMOS LA ORDEN DE COMPRA INGRESADA*/
    private void ValidaImprecion(String id_cotizaorden) 
    {
    	//creamos nuestra conexion a la base datos
    	DataSet con = new DataSet();
                            // Opens its own DataSet connection with the Conexion settings and
                            // fills the report parameters: company, tax id, address, user, the
                            // connection and an en-US locale. It then gives Export the template in
                            // Plantilla and the rows from getResult, shows the viewer over this
                            // dialog and closes the connection after getReporView returns.
                            con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
                            con.Conectarse();
        
    	
    	//cargamos los parametros
                            Map parametro = new HashMap();
                            Locale locale = new Locale("en", "US");
                            Export report = new Export();
                            parametro.put("empresa", format.getEmpresa());
                            parametro.put("ruc", format.getRuc());
                            parametro.put("direccion", format.getDireccion());
                            parametro.put("usuario", frmLogin.USUARIO);
                            parametro.put("REPORT_CONNECTION", con);
                            parametro.put("REPORT_LOCALE", locale);
                            //generamos el reporte .
                            report.setConnection(con.getConecion());
                            report.setInput(Plantilla);
                            //enviamos todos los parametros
                            report.setParameters(parametro);
                            //enviamos los datos
        report.setResult(getResult(id_cotizaorden));
        report.loadReport();
        report.setTitle("Orden de Compra");
        report.getReporView(this);
        con.CerrarConexion();
    }

    /**
     * nuevo proveedor
     */
    private void NuevoProveedor() {
        // Opens the person form modally. Nothing is read back from it, so a new supplier is then
        // looked up by document or picked from the list.
        frmNewPersona v = new frmNewPersona(null, true,false);
        v.pack();
        v.setLocationRelativeTo(frmNewOrdencompra.this);
        v.setVisible(true);
    }
 /**
     * Cargamos en la tabla el detalle de los requerimientos de compra
     *
     * @param filtro
     */
    private void DetallerRequerimiento(final String filtro) {
        // Loads the product lines of the requisitions in filtro and replaces the grid with them.
        // filtro is placed inside in(...) as it is, so it must already be a comma-separated list
        // of ids.
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblDetalle;
            private IdRequerimiento IdReq;
            private LogRequerimiento LogReq;
            
            protected Object doInBackground() {
                IdReq = new IdRequerimiento();
                LogReq = new LogRequerimiento(format.paramsDatabase());
                IdReq.setCondicion("where id_requecompra in(" + filtro + ")");
                tblDetalle = LogReq.V_DETREQUEPRODUCCION(IdReq);
                return tblDetalle;
            }

            protected void done() {
                super.done();
                //LIMPIAMOS LA TABLA
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                // Code, description, unit and quantity come from source columns 1 to 4 into grid
                // columns 2 to 5, the type is "-Regular", and the price and amount columns start
                // at 0.00, so these lines show zero amounts until a price is entered, which
                // recalculates them in mode 5. The later array positions take source columns 7, 8,
                // 12, 13, 14 and 10 in that order.
                for (int i = 0; i < tblDetalle.getRowCount(); i++) {
                    /* AGREGAMOS EL DETALLE DEL REQUERIMIENTO*/
                    ModelCab.addRow(new Object[]{
                                item,
                                "-Regular",
                                tblDetalle.getValueAt(i, 1),//codigo
                                tblDetalle.getValueAt(i, 2),//producto
                                tblDetalle.getValueAt(i, 3),//unidad
                                tblDetalle.getValueAt(i, 4),//Cantidad
                                "0.00",
                                "0.00",
                                "0.00",
                                "0.00",
                                "0.00",
                                "0.00",
                                "+",
                                "0.00",
                                tblDetalle.getValueAt(i, 7),
                                tblDetalle.getValueAt(i, 8),
                                "0.00",
                                txtPorcentigv.getText(),
                                tblDetalle.getValueAt(i, 12),
                                "0.00",
                                "1",
                                tblDetalle.getValueAt(i, 13),
                                tblDetalle.getValueAt(i, 14),
                                tblDetalle.getValueAt(i, 10),
                                ""
                            });

                    // item advances once per copied line, continuing from the current counter.
                    item++;

                }

            }

        };

        worker.execute();

    }
   
    
    /**
     * Builds the widgets with absolute bounds inside null layouts, so moving a field means editing
     * its setBounds call. The combos get placeholder "Item" models that loadTables replaces, and
     * each listener added here only forwards to a handler method further down.
     */
    private void initComponents() {
        this.jPanel1 = new JPanel();
        this.pnlDocumento = new JPanel();
        this.jLabel5 = new JLabel();
        this.jLabel7 = new JLabel();
        this.jLabel12 = new JLabel();
        this.txtSerie = new JTextBoxfocus();
        this.txtNumero = new JTextBoxfocus();
        this.jLabel9 = new JLabel();
        this.cmbComprobante = new JComboBox<>();
        this.txtFecha = new JDateChooser();
        this.pnlReferencia = new JPanel();
        this.jLabel11 = new JLabel();
        this.cmbMoneda = new JComboBox<>();
        this.jLabel13 = new JLabel();
        this.jLabel14 = new JLabel();
        this.txtNomTienda = new JTextBoxfocus();
        this.txtIdTienda = new JTextField();
        this.txtTipoCambio = new JTextBoxfocus();
        this.pnlCProveedor = new JPanel();
        this.jLabel3 = new JLabel();
        this.jLabel4 = new JLabel();
        this.btnAddcliente = new JButton();
        this.cmbDirProveedor = new JComboBox<>();
        this.txtDocProveedor = new JTextBoxfocus();
        this.txtProveedor = new JTextBoxfocus();
        this.pnlDatosOrden = new JPanel();
        this.jLabel38 = new JLabel();
        this.cmbTipoventa = new JComboBox<>();
        this.jLabel39 = new JLabel();
        this.txtNombreSolicitado = new JTextBoxfocus();
        this.jLabel6 = new JLabel();
        this.txtnombreResponsable = new JTextBoxfocus();
        this.jLabel16 = new JLabel();
        this.txtFechaentrega = new JDateChooser();
        this.txtIdSolicitado = new JTextBoxfocus();
        this.txtIdResponsable = new JTextBoxfocus();
        this.pnlCliente = new JPanel();
        this.jLabel8 = new JLabel();
        this.jLabel10 = new JLabel();
        this.btnAddcliente1 = new JButton();
        this.jLabel15 = new JLabel();
        this.txtLugarentrega = new JTextBoxfocus();
        this.cmbDireccioncli = new JComboBox<>();
        this.txtDoccliente = new JTextBoxfocus();
        this.txtNombre = new JTextBoxfocus();
        this.pnlOperacion = new JPanel();
        this.jLabel1 = new JLabel();
        this.cmbOperacion = new JComboBox<>();
        this.txtPorcentigv = new JTextField();
        this.jLabel24 = new JLabel();
        this.txtDoccliente1 = new JTextBoxfocus();
        this.txtNombre1 = new JTextBoxfocus();
        this.jTabbedPane1 = new JTabbedPane();
        this.jPanel2 = new JPanel();
        this.jToolBar2 = new JToolBar();
        this.btnAgregar = new JButton();
        this.jLabel17 = new JLabel();
        this.btnQuitar = new JButton();
        this.jScrollPaneDet = new JScrollPane();
        this.pnlTotales = new JPanel();
        this.jLabel18 = new JLabel();
        this.txtImpDescuento = new JTextField();
        this.jLabel19 = new JLabel();
        this.jLabel20 = new JLabel();
        this.jLabel22 = new JLabel();
        this.txtSubTotal = new JTextField();
        this.jLabel23 = new JLabel();
        this.txtImpTotal = new JTextField();
        this.txtImpIgv = new JTextField();
        this.txtImporteBruto = new JTextField();
        this.txtImpPersepcion = new JTextField();
        this.jLabel21 = new JLabel();
        this.jPanel3 = new JPanel();
        this.pnlButtons = new JPanel();
        this.btnSalir = new JButton();
        this.btnAceptar = new JButton();
        this.btnNuevo = new JButton();
        // 2 is WindowConstants.DISPOSE_ON_CLOSE: closing the window disposes the dialog.
        this.setDefaultCloseOperation(2);
        this.setPreferredSize(new Dimension(1029, 650));
        this.jPanel1.setPreferredSize(new Dimension(440, 210));
        this.jPanel1.setLayout(null);
        this.pnlDocumento.setBorder(BorderFactory.createTitledBorder(""));
        this.pnlDocumento.setLayout(null);
        // Style 1 is Font.BOLD, and the horizontal alignment 4 used on the labels is
        // SwingConstants.RIGHT.
        this.jLabel5.setFont(new Font("Tahoma", 1, 11));
        this.jLabel5.setHorizontalAlignment(4);
        this.jLabel5.setText("Fecha :");
        this.jLabel5.setBorder(BorderFactory.createTitledBorder(""));
        this.pnlDocumento.add(this.jLabel5);
        this.jLabel5.setBounds(3, 49, 75, 22);
        this.jLabel7.setFont(new Font("Tahoma", 1, 14));
        this.jLabel7.setHorizontalAlignment(0);
        this.jLabel7.setText("-");
        this.pnlDocumento.add(this.jLabel7);
        this.jLabel7.setBounds(130, 26, 10, 22);
        this.jLabel12.setFont(new Font("Tahoma", 1, 11));
        this.jLabel12.setHorizontalAlignment(4);
        this.jLabel12.setText("Serie N° :");
        this.jLabel12.setBorder(BorderFactory.createTitledBorder(""));
        this.pnlDocumento.add(this.jLabel12);
        this.jLabel12.setBounds(3, 26, 75, 22);
        // Keystrokes for the serie and number fields go through the digit filters txtSerieKeyTyped
        // and txtNumeroKeyTyped.
        this.txtSerie.addKeyListener(new KeyAdapter(){
            @Override
            public void keyTyped(KeyEvent evt){
                txtSerieKeyTyped(evt);
            }
        });
        this.pnlDocumento.add(this.txtSerie);
        this.txtSerie.setBounds(80, 26, 50, 22);
        this.txtNumero.addKeyListener(new KeyAdapter(){
            @Override
            public void keyTyped(KeyEvent evt){
                txtNumeroKeyTyped(evt);
            }
        });
        this.pnlDocumento.add(this.txtNumero);
        this.txtNumero.setBounds(140, 26, 80, 22);
        this.jLabel9.setFont(new Font("Tahoma", 1, 13));
        this.jLabel9.setHorizontalAlignment(4);
        this.jLabel9.setText("Orden de compra :");
        this.pnlDocumento.add(this.jLabel9);
        this.jLabel9.setBounds(10, 2, 130, 22);
        // Placeholder items only; CargarComprobante replaces this model with the filtered
        // vouchers.
        this.cmbComprobante.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.cmbComprobante.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt){
                cmbComprobanteActionPerformed(evt);
            }
        });
        this.pnlDocumento.add(this.cmbComprobante);
        this.cmbComprobante.setBounds(140, 2, 80, 22);
        this.pnlDocumento.add(this.txtFecha);
        this.txtFecha.setBounds(80, 49, 140, 22);
        this.jPanel1.add(this.pnlDocumento);
        this.pnlDocumento.setBounds(770, 5, 230, 75);
        this.pnlReferencia.setBorder(BorderFactory.createTitledBorder("Datos del sistema"));
        this.pnlReferencia.setLayout(null);
        this.jLabel11.setHorizontalAlignment(4);
        this.jLabel11.setText("Moneda :");
        this.pnlReferencia.add(this.jLabel11);
        this.jLabel11.setBounds(0, 20, 70, 22);
        this.cmbMoneda.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.pnlReferencia.add(this.cmbMoneda);
        this.cmbMoneda.setBounds(80, 20, 70, 22);
        this.jLabel13.setHorizontalAlignment(4);
        this.jLabel13.setText("T/C :");
        this.pnlReferencia.add(this.jLabel13);
        this.jLabel13.setBounds(150, 20, 40, 22);
        this.jLabel14.setHorizontalAlignment(4);
        this.jLabel14.setText("Tienda :");
        this.pnlReferencia.add(this.jLabel14);
        this.jLabel14.setBounds(0, 44, 80, 22);
        this.pnlReferencia.add(this.txtNomTienda);
        this.txtNomTienda.setBounds(130, 44, 130, 22);
        this.pnlReferencia.add(this.txtIdTienda);
        this.txtIdTienda.setBounds(80, 44, 50, 22);
        this.pnlReferencia.add(this.txtTipoCambio);
        this.txtTipoCambio.setBounds(190, 20, 70, 22);
        this.jPanel1.add(this.pnlReferencia);
        this.pnlReferencia.setBounds(500, 5, 270, 75);
        this.pnlCProveedor.setBorder(BorderFactory.createTitledBorder("Datos del proveedor"));
        this.pnlCProveedor.setLayout(null);
        this.jLabel3.setHorizontalAlignment(4);
        this.jLabel3.setText("Proveedor :");
        this.pnlCProveedor.add(this.jLabel3);
        this.jLabel3.setBounds(10, 20, 70, 22);
        this.jLabel4.setHorizontalAlignment(4);
        this.jLabel4.setText("Dirección :");
        this.pnlCProveedor.add(this.jLabel4);
        this.jLabel4.setBounds(20, 44, 60, 22);
        // getResource returns null for a missing file, and new ImageIcon then throws
        // NullPointerException, so each icon path must exist on the classpath.
        this.btnAddcliente.setIcon(new ImageIcon(this.getClass().getResource("/res/iconos/var/16x16/add.png")));
        this.btnAddcliente.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt){
                btnAddclienteActionPerformed(evt);
            }
        });
        this.pnlCProveedor.add(this.btnAddcliente);
        this.btnAddcliente.setBounds(440, 20, 40, 22);
        this.cmbDirProveedor.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.pnlCProveedor.add(this.cmbDirProveedor);
        this.cmbDirProveedor.setBounds(90, 44, 390, 22);
        // Enter searches the typed supplier document; F1 opens the supplier list.
        this.txtDocProveedor.addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed(KeyEvent evt){
                txtDocProveedorKeyPressed(evt);
            }
        });
        this.pnlCProveedor.add(this.txtDocProveedor);
        this.txtDocProveedor.setBounds(90, 20, 90, 22);
        this.txtProveedor.addFocusListener(new FocusAdapter(){
            @Override
            public void focusLost(FocusEvent evt){
                txtProveedorFocusLost(evt);
            }
        });
        this.pnlCProveedor.add(this.txtProveedor);
        this.txtProveedor.setBounds(180, 20, 270, 22);
        this.jPanel1.add(this.pnlCProveedor);
        this.pnlCProveedor.setBounds(0, 5, 500, 75);
        this.pnlDatosOrden.setBorder(BorderFactory.createTitledBorder("Referencias de pago"));
        this.pnlDatosOrden.setLayout(null);
        this.jLabel38.setHorizontalAlignment(4);
        this.jLabel38.setText("Forma de Pago :");
        this.jLabel38.setToolTipText("");
        this.pnlDatosOrden.add(this.jLabel38);
        this.jLabel38.setBounds(20, 20, 120, 22);
        this.cmbTipoventa.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.pnlDatosOrden.add(this.cmbTipoventa);
        this.cmbTipoventa.setBounds(140, 20, 140, 22);
        this.jLabel39.setHorizontalAlignment(4);
        this.jLabel39.setText("Agente de Ventas :");
        this.pnlDatosOrden.add(this.jLabel39);
        this.jLabel39.setBounds(0, 44, 140, 22);
        this.pnlDatosOrden.add(this.txtNombreSolicitado);
        this.txtNombreSolicitado.setBounds(200, 44, 280, 22);
        this.jLabel6.setHorizontalAlignment(4);
        this.jLabel6.setText("Responsable de Compra :");
        this.pnlDatosOrden.add(this.jLabel6);
        this.jLabel6.setBounds(0, 67, 140, 22);
        this.pnlDatosOrden.add(this.txtnombreResponsable);
        this.txtnombreResponsable.setBounds(200, 67, 280, 22);
        this.jLabel16.setFont(new Font("Tahoma", 1, 11));
        this.jLabel16.setHorizontalAlignment(4);
        this.jLabel16.setText("F.Entrega :");
        this.pnlDatosOrden.add(this.jLabel16);
        this.jLabel16.setBounds(285, 20, 80, 22);
        this.pnlDatosOrden.add(this.txtFechaentrega);
        this.txtFechaentrega.setBounds(370, 20, 110, 22);
        this.txtIdSolicitado.addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed(KeyEvent evt){
                txtIdSolicitadoKeyPressed(evt);
            }
        });
        this.pnlDatosOrden.add(this.txtIdSolicitado);
        this.txtIdSolicitado.setBounds(140, 44, 60, 22);
        this.txtIdResponsable.addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed(KeyEvent evt){
                txtIdResponsableKeyPressed(evt);
            }
        });
        this.pnlDatosOrden.add(this.txtIdResponsable);
        this.txtIdResponsable.setBounds(140, 67, 60, 22);
        this.jPanel1.add(this.pnlDatosOrden);
        this.pnlDatosOrden.setBounds(500, 80, 500, 95);
        this.pnlCliente.setBorder(BorderFactory.createTitledBorder("Facturar a nombre de"));
        this.pnlCliente.setPreferredSize(new Dimension(500, 90));
        this.pnlCliente.setLayout(null);
        this.jLabel8.setHorizontalAlignment(4);
        this.jLabel8.setText("Cliente :");
        this.pnlCliente.add(this.jLabel8);
        this.jLabel8.setBounds(10, 20, 70, 22);
        this.jLabel10.setHorizontalAlignment(4);
        this.jLabel10.setText("Dirección :");
        this.pnlCliente.add(this.jLabel10);
        this.jLabel10.setBounds(20, 44, 60, 22);
        this.btnAddcliente1.setIcon(new ImageIcon(this.getClass().getResource("/res/iconos/var/16x16/add.png")));
        this.pnlCliente.add(this.btnAddcliente1);
        this.btnAddcliente1.setBounds(440, 20, 40, 22);
        this.jLabel15.setHorizontalAlignment(4);
        this.jLabel15.setText("Entregar en  :");
        this.pnlCliente.add(this.jLabel15);
        this.jLabel15.setBounds(10, 67, 70, 22);
        this.pnlCliente.add(this.txtLugarentrega);
        this.txtLugarentrega.setBounds(90, 67, 390, 22);
        this.cmbDireccioncli.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.pnlCliente.add(this.cmbDireccioncli);
        this.cmbDireccioncli.setBounds(90, 44, 390, 22);
        // Enter searches the typed client document; F1 opens the client list.
        this.txtDoccliente.addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed(KeyEvent evt){
                txtDocclienteKeyPressed(evt);
            }
        });
        this.pnlCliente.add(this.txtDoccliente);
        this.txtDoccliente.setBounds(90, 20, 90, 22);
        this.txtNombre.addFocusListener(new FocusAdapter(){
            @Override
            public void focusLost(FocusEvent evt){
                txtNombreFocusLost(evt);
            }
        });
        this.pnlCliente.add(this.txtNombre);
        this.txtNombre.setBounds(180, 20, 260, 22);
        this.jPanel1.add(this.pnlCliente);
        this.pnlCliente.setBounds(0, 80, 500, 95);
        this.pnlOperacion.setBorder(BorderFactory.createTitledBorder(""));
        this.pnlOperacion.setLayout(null);
        this.jLabel1.setHorizontalAlignment(4);
        this.jLabel1.setText("Op :");
        this.pnlOperacion.add(this.jLabel1);
        this.jLabel1.setBounds(5, 2, 70, 22);
        this.cmbOperacion.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // Changing the operation reloads the tax rate through ListarIgv with 2.
        this.cmbOperacion.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt){
                cmbOperacionActionPerformed(evt);
            }
        });
        this.pnlOperacion.add(this.cmbOperacion);
        this.cmbOperacion.setBounds(90, 2, 120, 22);
        this.txtPorcentigv.setEditable(false);
        this.txtPorcentigv.setFont(new Font("Tahoma", 1, 11));
        this.txtPorcentigv.setForeground(new Color(204, 0, 0));
        this.pnlOperacion.add(this.txtPorcentigv);
        this.txtPorcentigv.setBounds(210, 2, 60, 22);
        this.jLabel24.setHorizontalAlignment(4);
        this.jLabel24.setText("Nro.Requeimiento de compra :");
        this.pnlOperacion.add(this.jLabel24);
        this.jLabel24.setBounds(430, 4, 210, 22);
        // F1 in the requisition field opens the requisition search.
        this.txtDoccliente1.addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed(KeyEvent evt){
                txtDoccliente1KeyPressed(evt);
            }
        });
        this.pnlOperacion.add(this.txtDoccliente1);
        this.txtDoccliente1.setBounds(640, 4, 120, 22);
        this.txtNombre1.addFocusListener(new FocusAdapter(){
            @Override
            public void focusLost(FocusEvent evt){
                txtNombre1FocusLost(evt);
            }
        });
        this.pnlOperacion.add(this.txtNombre1);
        this.txtNombre1.setBounds(760, 4, 220, 22);
        this.jPanel1.add(this.pnlOperacion);
        this.pnlOperacion.setBounds(0, 175, 1000, 30);
        // "First" and "Last" are BorderLayout.PAGE_START and PAGE_END: header panels at the top,
        // the detail tabs in the centre and the buttons at the bottom.
        this.getContentPane().add(this.jPanel1, "First");
        this.jPanel2.setLayout(new BorderLayout());
        this.jToolBar2.setFloatable(false);
        this.jToolBar2.setRollover(true);
        this.jToolBar2.setPreferredSize(new Dimension(100, 28));
        this.btnAgregar.setIcon(new ImageIcon(this.getClass().getResource("/resources/folder_new.gif")));
        this.btnAgregar.setFocusable(false);
        this.btnAgregar.setHorizontalTextPosition(4);
        this.btnAgregar.setLabel("Agregar   ");
        this.btnAgregar.setVerticalTextPosition(3);
        this.btnAgregar.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt){
                btnAgregarActionPerformed(evt);
            }
        });
        this.jToolBar2.add(this.btnAgregar);
        this.jLabel17.setText("   |   ");
        this.jToolBar2.add(this.jLabel17);
        this.btnQuitar.setIcon(new ImageIcon(this.getClass().getResource("/resources/gem_remove.png")));
        this.btnQuitar.setText("Quitar ");
        this.btnQuitar.setFocusable(false);
        this.btnQuitar.setHorizontalTextPosition(4);
        this.btnQuitar.setVerticalTextPosition(3);
        this.jToolBar2.add(this.btnQuitar);
        this.jPanel2.add(this.jToolBar2, "First");
        this.jPanel2.add(this.jScrollPaneDet, "Center");
        this.pnlTotales.setPreferredSize(new Dimension(1024, 50));
        this.pnlTotales.setLayout(null);
        this.jLabel18.setHorizontalAlignment(2);
        this.jLabel18.setText("Importe descuento");
        this.pnlTotales.add(this.jLabel18);
        this.jLabel18.setBounds(460, 0, 100, 20);
        this.txtImpDescuento.setFont(new Font("Tahoma", 1, 14));
        this.txtImpDescuento.setHorizontalAlignment(4);
        this.txtImpDescuento.setText("0.00");
        this.pnlTotales.add(this.txtImpDescuento);
        this.txtImpDescuento.setBounds(460, 20, 100, 27);
        this.jLabel19.setHorizontalAlignment(2);
        this.jLabel19.setText("Importe Total");
        this.pnlTotales.add(this.jLabel19);
        this.jLabel19.setBounds(900, 0, 100, 20);
        this.jLabel20.setHorizontalAlignment(2);
        this.jLabel20.setText("Importe I.G.V ");
        this.pnlTotales.add(this.jLabel20);
        this.jLabel20.setBounds(790, 0, 100, 20);
        this.jLabel22.setHorizontalAlignment(2);
        this.jLabel22.setText("Importe bruto");
        this.pnlTotales.add(this.jLabel22);
        this.jLabel22.setBounds(350, 0, 100, 20);
        this.txtSubTotal.setEditable(false);
        this.txtSubTotal.setFont(new Font("Tahoma", 1, 14));
        this.txtSubTotal.setHorizontalAlignment(4);
        this.txtSubTotal.setText("0.00");
        this.pnlTotales.add(this.txtSubTotal);
        this.txtSubTotal.setBounds(570, 20, 100, 27);
        this.jLabel23.setHorizontalAlignment(2);
        this.jLabel23.setText("Sub Total : ");
        this.pnlTotales.add(this.jLabel23);
        this.jLabel23.setBounds(570, 0, 100, 20);
        this.txtImpTotal.setEditable(false);
        this.txtImpTotal.setFont(new Font("Tahoma", 1, 14));
        this.txtImpTotal.setHorizontalAlignment(4);
        this.txtImpTotal.setText("0.00");
        this.pnlTotales.add(this.txtImpTotal);
        this.txtImpTotal.setBounds(900, 20, 100, 27);
        this.txtImpIgv.setEditable(false);
        this.txtImpIgv.setFont(new Font("Tahoma", 1, 14));
        this.txtImpIgv.setHorizontalAlignment(4);
        this.txtImpIgv.setText("0.00");
        this.pnlTotales.add(this.txtImpIgv);
        this.txtImpIgv.setBounds(790, 20, 100, 27);
        this.txtImporteBruto.setEditable(false);
        this.txtImporteBruto.setFont(new Font("Tahoma", 1, 14));
        this.txtImporteBruto.setHorizontalAlignment(4);
        this.txtImporteBruto.setText("0.00");
        this.pnlTotales.add(this.txtImporteBruto);
        this.txtImporteBruto.setBounds(350, 20, 100, 27);
        this.txtImpPersepcion.setEditable(false);
        this.txtImpPersepcion.setFont(new Font("Tahoma", 1, 14));
        this.txtImpPersepcion.setHorizontalAlignment(4);
        this.txtImpPersepcion.setText("0.00");
        this.pnlTotales.add(this.txtImpPersepcion);
        this.txtImpPersepcion.setBounds(680, 20, 100, 27);
        this.jLabel21.setHorizontalAlignment(2);
        this.jLabel21.setText("Percepcion");
        this.pnlTotales.add(this.jLabel21);
        this.jLabel21.setBounds(680, 0, 100, 20);
        this.jPanel2.add(this.pnlTotales, "Last");
        this.jTabbedPane1.addTab("Detalle", this.jPanel2);
        GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        // 32767 is Short.MAX_VALUE, which lets the empty "Datos adicionales" panel stretch to fill
        // its tab.
        jPanel3Layout.setHorizontalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 1019,
                        32767));
        jPanel3Layout.setVerticalGroup(
                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 0,
                        32767));
        this.jTabbedPane1.addTab("Datos adicionales", this.jPanel3);
        this.getContentPane().add(this.jTabbedPane1, "Center");
        this.pnlButtons.setPreferredSize(new Dimension(190, 40));
        this.pnlButtons.setLayout(null);
        this.btnSalir.setIcon(new ImageIcon(this.getClass().getResource("/res/iconos/var/24x24/salir.png")));
        this.btnSalir.setText("Salir");
        this.btnSalir.setHorizontalAlignment(4);
        this.btnSalir.setHorizontalTextPosition(4);
        this.btnSalir.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt){
                btnSalirActionPerformed(evt);
            }
        });
        this.pnlButtons.add(this.btnSalir);
        this.btnSalir.setBounds(200, 0, 100, 38);
        this.btnAceptar.setIcon(new ImageIcon(this.getClass().getResource("/res/iconos/var/24x24/grabar.png")));
        this.btnAceptar.setText("Grabar");
        this.btnAceptar.setHorizontalAlignment(4);
        this.btnAceptar.setHorizontalTextPosition(4);
        this.btnAceptar.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt){
                btnAceptarActionPerformed(evt);
            }
        });
        this.pnlButtons.add(this.btnAceptar);
        this.btnAceptar.setBounds(100, 0, 100, 38);
        this.btnNuevo.setIcon(new ImageIcon(this.getClass().getResource("/res/iconos/var/24x24/documentos.png")));
        this.btnNuevo.setText("Nuevo");
        this.btnNuevo.setHorizontalAlignment(4);
        this.btnNuevo.setHorizontalTextPosition(4);
        this.btnNuevo.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt){
                btnNuevoActionPerformed(evt);
            }
        });
        this.pnlButtons.add(this.btnNuevo);
        this.btnNuevo.setBounds(0, 0, 100, 38);
        this.getContentPane().add(this.pnlButtons, "Last");
        this.pack();
    }                       

    private void txtProveedorFocusLost(FocusEvent evt) {                                       
    }                                      

    /**
     * Restores a white background on the client name field when it loses focus.
     */
    private void txtNombreFocusLost(FocusEvent evt) {                                    
        this.txtNombre.setBackground(new Color(255, 255, 255));
    }                                   

    private void cmbComprobanteActionPerformed(ActionEvent evt) {                                               
    }                                              

    /**
     * Keeps only the characters '0' to '9' (codes 48 to 57): typing 7 (55) goes through, while a
     * letter such as a (97) or a minus sign (45) is consumed.
     */
    private void txtNumeroKeyTyped(KeyEvent evt) {                                   
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();
        }
    }                                  

    /**
     * Same digit-only filter for the serie field.
     */
    private void txtSerieKeyTyped(KeyEvent evt) {                                  
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();
        }
    }                                 

    private void cmbOperacionActionPerformed(ActionEvent evt) {                                             
        // Passing 2 keeps ListarIgv from reloading the edited order.
        ListarIgv(2);
    }                                            

    /**
     * Enter with text searches the supplier by document; Enter on an empty field, or F1, opens the
     * supplier list.
     */
    private void txtDocProveedorKeyPressed(KeyEvent evt) {                                         
        if (evt.getKeyCode() == evt.VK_ENTER) {
            if (evt.getKeyCode() == evt.VK_ENTER) {
                if (this.txtDocProveedor.getText().length() > 0) {
                    this.listarProveedor(this.txtDocProveedor.getText());
                } else {
                    this.SeleccionarProveedor();
                }
            
            }
        } else if (evt.getKeyCode() == evt.VK_F1) {
            /*CASO CONTRARIO SELECCIONAMOS*/
            this.SeleccionarProveedor();
        }
    }                                        

    /**
     * Both Enter branches call cargarCliente with the field text, even when it is empty; a lookup
     * that matches no client opens the client list.
     */
    private void txtDocclienteKeyPressed(KeyEvent evt) {                                         
        if (evt.getKeyCode() == evt.VK_ENTER) {
            try {
                if (this.txtDoccliente.getText().length() <= 0) {
                    this.cargarCliente(this.txtDoccliente.getText());
                } else {
                    this.cargarCliente(this.txtDoccliente.getText());
                }
                
            } catch (Exception ex) {
                Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (evt.getKeyCode() == evt.VK_F1) {
            /*CASO CONTRARIO SELECCIONAMOS*/
            this.SeleccionarCliente();
        }
    }                                        

    /**
     * F1 opens the staff list for the requester; Enter looks up a non-blank id and otherwise opens
     * the list.
     */
    private void txtIdSolicitadoKeyPressed(KeyEvent evt) {                                           
        if (evt.getKeyCode() == evt.VK_F1) {
            SeccionarPersona(1);
        }
        if (evt.getKeyCode() == evt.VK_ENTER) {
            if (Gutil.isNotBlank(this.txtIdSolicitado.getText())) {
                this.ListarVendedor(this.txtIdSolicitado.getText(), 1);
            } else {
                SeccionarPersona(1);
            }
        }
    }                                          

    /**
     * Same as the requester field, with selector 2 for the buyer.
     */
    private void txtIdResponsableKeyPressed(KeyEvent evt) {                                            
        if (evt.getKeyCode() == evt.VK_F1) {
            SeccionarPersona(2);
        }
        if (evt.getKeyCode() == evt.VK_ENTER) {
            if (Gutil.isNotBlank(this.txtIdResponsable.getText())) {
                this.ListarVendedor(this.txtIdResponsable.getText(), 2);
            } else {
                SeccionarPersona(2);
            }
        }
    }                                           

    /**
     * Appends the chosen product as a new line (AddNewLine with 2) when the list reports a choice
     * through escoge.
     */
    private void btnAgregarActionPerformed(ActionEvent evt) {                                           
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        //AGREGAMOS EL ITEM QUE SE ESCOGIO
        if (v.escoge) AddNewLine(2, v.getDatos());
    }                                          

    private void btnSalirActionPerformed(ActionEvent evt) {                                         
        // setVisible(false) hides the dialog without disposing it, unlike closing the window,
        // which disposes it.
        this.setVisible(false);
    }                                        

    private void btnAceptarActionPerformed(ActionEvent evt) {                                           
        // Saving goes through OpGrabar, which commits the open edit, removes blank lines and
        // validates before asking for confirmation.
        this.OpGrabar();
    }                                          

    private void btnNuevoActionPerformed(ActionEvent evt) {                                         
        Limpiar();
    }                                        

    private void btnAddclienteActionPerformed(ActionEvent evt) {                                              
        NuevoProveedor();
    }                                             

    /**
     * On F1 the requisition search opens modally; when it returns op 1, its condicion is used to
     * load the lines and replace the grid.
     */
    private void txtDoccliente1KeyPressed(KeyEvent evt) {                                          
        if (evt.getKeyCode() == evt.VK_F1) {
            frmSearchRequerimientocompra f = new frmSearchRequerimientocompra(null, true);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            if (f.op == 1) {
                DetallerRequerimiento(f.condicion);
            }
        }
    }                                         

    private void txtNombre1FocusLost(FocusEvent evt) {                                     
    }                                    

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            // Nimbus is applied when it is installed; otherwise the default look and feel stays,
            // and an exception while setting it is logged.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Runs the dialog on its own on the event thread with a hidden JFrame parent, and
                // closing it exits the JVM.
                frmNewOrdencompra dialog = new frmNewOrdencompra(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

}
