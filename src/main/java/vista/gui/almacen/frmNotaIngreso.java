/*
 * Swing dialog that records or edits a warehouse entry note: a header (supplier, transaction,
 * currency, warehouse, reference documents) above an editable detail grid backed by ModelCab, with
 * summary totals below it. The constructor flags op, OP_TRASLADO and op_compra decide whether Init
 * starts blank, reloads a note from a listing row, prepares a transfer confirmation or copies a
 * purchase. Loaders run as SwingWorkers whose done() calls chain into CargarDireccionProveedor,
 * and from there into EditarSeries or LlenarDetalleCompra. Cell edits pass through one
 * TableModelListener, which uses op_det (set by the cell editor last focused or typed into) to
 * pick what CalcularPrecios derives before calcularTotales refreshes the summary fields. Grabar
 * packs the header, ModelCab and the shared static ModelSeries into an IdNotaIngreso for
 * LogNotaIngreso, then offers a printed report and resets the form through Limpiar.
 */
package vista.gui.almacen;

import Almacen.EAlmacen;
import Almacen.EInventario;
import Almacen.EPrecios;
import Almacen.LAlmacen;
import Almacen.LInventario;
import Almacen.LPrecios;

import Common.EDocumento;
import Common.EMoneda;
import Common.ETranzaccion;
import Common.IdSeries;
import Common.LComprobantes;
import Common.LIgv;
import Common.LMoneda;
import Common.LSeries;
import Common.LTOperacion;
import Common.LTcambio;
import Common.LTranzaccion;
import Common.LTventa;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.RTable;
import Components.os.Export;

import Security.ESeriesUsuario;
import Security.EUsuario;
import Security.LSeriesUsuario;
import Security.LUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;
import Utils.Gdinero;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Component;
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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdGuia;
import sysgrif.ident.almacen.IdNotaIngreso;
import sysgrif.ident.compras.IdCompra;
import sysgrif.ident.compras.IdOrdenCompra;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.almacen.LogGuiaventas;
import sysgrif.logic.almacen.LogNotaIngreso;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.compras.LogCompra;
import sysgrif.logic.compras.LogOrdenCompra;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.compras.frmCompras;
import vista.gui.compras.frmIngresoSeries;
import vista.gui.compras.frmNewOrdencompra;
import vista.gui.compras.listados.frmSearchOrdenCompra;
import vista.gui.configuracion.frmNewCorrelativos;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarProveedores;
import vista.gui.listados.frmSearchUnimedventa;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.produccion.listado.frmSearchOrdenProduccion;
import vista.gui.ventas.frmNewTexto;

/**
 * Extends JDialog, so callers choose modality through the constructor flag. Every constructor runs
 * initComponents before Init, because Init, InitTables and the loaders write into the Swing fields
 * that initComponents creates.
 */
public class frmNotaIngreso extends JDialog {

    /**
     * Shared helper for money formatting, number unformatting, database parameters, the current
     * store id and widget styling. Most methods here use it.
     */
    Gutil format = new Gutil();
    /**
     * Detail grid, created in Init as an RTable subclass. Its model is ModelCab, which Cabecera
     * builds.
     */
    private RTable tblGridDetalle;
    /**
     * Rows of the detail grid, addressed only through the COLUM_ constants. Every row array built
     * in this file has 31 values in the order Cabecera declares, so a new column must be added to
     * Cabecera, to the constants and to every addRow call together.
     */
    private ModelClass ModelCab;
    /**
     * Each column index is the previous one plus one: SELECT 0, TIPO 1, CODIGO 2, PRODUCTO 3, UND
     * 4, PENDIENTE 5, CANTIDAD 6, PRECIO 7, DSCTO 8, IMPIGV 9, SUBTOTAL 10, TOTAL 11, AGREGA 12,
     * IMPDSCTO 13, IMPBRUTO 14, UNIDAD 15, LISTA 16, PORCENTIGV 17, CANTIDAD_EDITA 18,
     * CONTROLA_STOCK 19, COSTOALMACEN 20, ESTADO 21, VALUNIDAD 22, VALMIN 23, OP 24, IDOLD 25,
     * IDUNIDADVENTA 26, VALUNIDADVENTA 27, INVENTARIO 28. Inserting one shifts every later index.
     */
    private static int COLUM_SELECT = 0;
    private static int COLUM_TIPO = COLUM_SELECT + 1;
    private static int COLUM_CODIGO = COLUM_TIPO + 1;
    private static int COLUM_PRODUCTO = COLUM_CODIGO + 1;
    private static int COLUM_UND = COLUM_PRODUCTO + 1;
    private static int COLUM_PENDIENTE = COLUM_UND + 1;
    private static int COLUM_CANTIDAD = COLUM_PENDIENTE + 1;
    private static int COLUM_PRECIO = COLUM_CANTIDAD + 1;
    private static int COLUM_DSCTO = COLUM_PRECIO + 1;
    private static int COLUM_IMPIGV = COLUM_DSCTO + 1;
    private static int COLUM_SUBTOTAL = COLUM_IMPIGV + 1;
    private static int COLUM_TOTAL = COLUM_SUBTOTAL + 1;
    private static int COLUM_AGREGA = COLUM_TOTAL + 1;
    private static int COLUM_IMPDSCTO = COLUM_AGREGA + 1;
    private static int COLUM_IMPBRUTO = COLUM_IMPDSCTO + 1;
    private static int COLUM_UNIDAD = COLUM_IMPBRUTO + 1;
    private static int COLUM_LISTA = COLUM_UNIDAD + 1;
    private static int COLUM_PORCENTIGV = COLUM_LISTA + 1;
    private static int COLUM_CANTIDAD_EDITA = COLUM_PORCENTIGV + 1;
    private static int COLUM_CONTROLA_STOCK = COLUM_CANTIDAD_EDITA + 1;
    private static int COLUM_COSTOALMACEN = COLUM_CONTROLA_STOCK + 1;
    private static int COLUM_ESTADO = COLUM_COSTOALMACEN + 1;
    private static int COLUM_VALUNIDAD = COLUM_ESTADO + 1;
    private static int COLUM_VALMIN = COLUM_VALUNIDAD + 1;
    private static int COLUM_OP = COLUM_VALMIN + 1;
    private static int COLUM_IDOLD = COLUM_OP + 1;
    private static int COLUM_IDUNIDADVENTA = COLUM_IDOLD + 1;
    private static int COLUM_VALUNIDADVENTA = COLUM_IDUNIDADVENTA + 1;
    private static int COLUM_INVENTARIO = COLUM_VALUNIDADVENTA + 1;
    /**
     * Continue the chain: gestiona lotes is 29 and gestiona series is 30. Unlike the others they
     * are package-visible. ValidaProductoManejaSeries reads the series flag from index 30 of the
     * selected row.
     */
    static int COLUMNA_GESTIONA_LOTES = COLUM_INVENTARIO + 1;
    static int COLUMNA_GESTIONA_SERIES = COLUMNA_GESTIONA_LOTES + 1;
    /**
     * Value/label combo models filled in InitTables. Grabar parses their getSelectedValue()
     * results into the ids it sends to IdNotaIngreso.
     */
    private ComboBoxModel cboMoneda;
    private ComboBoxModel cboOperacion;
    private ComboBoxModel cboComprobante;
    private ListTableModel tblTipocambio;
    /**
     * Exchange-rate id sent with the note. ListarTipocambio sets it from the first cached rate
     * row, or to 1 when there are no rows; Editar and EditarCompra replace it with the stored id.
     */
    private Integer Id_Tipocambio;
    private ListTableModel tblIgv;
    /**
     * IGV id sent with the note. ListarIgv sets it to the cached id when the operation id is 1,
     * otherwise to 1; Editar replaces it with the stored id.
     */
    private Integer Id_igv;
    String SERIE_DOCUMENTO = "0001";
    private IdSeries IdSer;
    private LogCommon LogCom;
    private ListTableModel tblPlantilla;
    /**
     * Report template value from column 4 of the series configuration row, or null when none was
     * found. ValidaImprecion hands it to Export.setInput.
     */
    private String Plantilla;
    private String impresora;
    /**
     * Form mode: 1 for a new note (the default, and the value Limpiar restores), 2 for editing a
     * listed note. It decides whether the correlative is written into txtNumero, whether Editar
     * runs in InitTables, and whether purchase-order lines get op "1" or "2".
     */
    private int op = 1;
    private ComboBoxModel cboMotivos;
    private ComboBoxModel cboTranzaccion;
    private Gdinero Gdn;
    /**
     * Code of the cell editor that last gained focus or had text typed into it: 1 cantidad, 3
     * total, 4 the "+" column, 5 precio. The model listener and CalcularPrecios only act when
     * op_det matches the column, which keeps values written by a recalculation from starting
     * another one.
     */
    private int op_det;
    /**
     * Supplier id kept apart from the text fields. It is set by Editar, listarProveedor,
     * SeleccionarProveedor or EditarOC, and CargarDireccionProveedor loads addresses for it.
     */
    private String Id_proveedor;
    private ComboBoxModel cboComprobanteref;
    private ComboBoxModel cboAlmacen;
    private IdNotaIngreso IdNc;
    private IdNotaIngreso IdNi;
    private LogNotaIngreso LogNi;
    private IdSistema IdS;
    private LogCliente LogCli;
    private ListTableModel tblDirprov;
    private ComboBoxDataModel cboDirecprov;
    /**
     * Id of the note being edited, 0 for a new one. Grabar sends it with setId_movimientoMov, and
     * EditarSeries uses it to select stored series.
     */
    private long ID_MOVIMIENTO;
    /**
     * Overlay that disables the dialog while modal pickers are open. Init installs it on the root
     * pane, and the Escape action deactivates it.
     */
    DisabledGlassPane glassPane = new DisabledGlassPane();
    /**
     * Dialog root pane, looked up during field initialisation, after the JDialog constructor has
     * built it through createRootPane. This field hides JDialog's own protected rootPane field of
     * the same name.
     */
    JRootPane rootPane = SwingUtilities.getRootPane(this);
    /**
     * Listing row and model handed in by the edit and transfer constructors. Editar reads fixed
     * column positions from them.
     */
    int row_index;
    ListTableModel data_;
    private String ID_DIRECCION;
    private long ID_ORDEN = 0;
    /**
     * Schema and table of the source document sent with the note. They stay empty for a plain note
     * and are set by EditarCompra, by Editar for delivery guides, by EditarOC and by
     * EditarOrdenProduccion.
     */
    private String table = "";
    private String schema = "";
    private long ID_ORDENPRODUCCION = 0;
    /**
     * Inventory operation code sent through setOp_inventario. It is 5 by default, after a
     * production order and after Limpiar, and 4 once a purchase order is chosen in EditarOC.
     */
    int Op_inventario = 5;
    /**
     * First element of the cached user and inventory lists, taken in Init. The user supplies the
     * price-list number and person id; the inventory id is stamped into column 28 of each new row.
     */
    private EUsuario ListUsuario;
    private EInventario ListInventario;
    private ComboBoxModel cboComprobanteGuia;
    /**
     * Product serial numbers entered for this note, with 11 columns. Because it is static and
     * public it is shared by every instance of this dialog, and ModelSeries() replaces it instead
     * of clearing it. Grabar sends whichever model it holds at save time.
     */
    public static ModelClass ModelSeries;
    /**
     * Purchase id and its branch, copied by EditarCompra. LlenarDetalleCompra uses them to load
     * lines, and Grabar sends them as the reference when op_compra is 1.
     */
    private long ID__COMPRA;
    private int Id_Tipoventa;
    private int id_tipoOperacion;
    private int idMoneda;
    private int idComprobante;
    private int id_sucursal;
    private String CondicionNI;
    private String Id_responsable;
    /**
     * Set to 1 only by the purchase constructor. It makes CargarDireccionProveedor load purchase
     * lines, and it makes Grabar send the purchase as the reference; Limpiar clears it.
     */
    int op_compra = 0;
    /**
     * Values passed to the correlative editor in jLabel7MouseClicked: comprobante id, the fixed
     * "20", series and current number.
     */
    private Vector DatCorel;
    /**
     * Transfer reference and its branch, plus the flag that marks transfer confirmation mode. The
     * map constructor sets them, and Editar also sets the reference for delivery guides. In
     * transfer mode Grabar sends them with setConfirm_traslado(true).
     */
    private Long ID_MOVIMIENTOREF;
    private Integer ID_SUCURSALREF;
    private int OP_TRASLADO;
    /**
     * Series combo: the value is the series template and the label is the series text. Grabar,
     * getConfiguracionPlantilla and OpGrabar read the selected item as the series text.
     */
    private ComboBoxModel cboSeries;
    /**
     * Process id that CargarSeries and DefaultSerie require when filtering the user's series.
     */
    int PROCESO = 10;
    private ComboBoxModel cboTipventa;

    /**
     * Blank new note: op keeps its default 1, so InitTables loads the exchange rate, IGV and the
     * next correlative.
     */
    public frmNotaIngreso(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Init();
    }

    /**
     * Starts a blank note exactly as the two-argument constructor does.
     */
    public frmNotaIngreso(java.awt.Frame parent, boolean modal, ArrayList dat) {
        super(parent, modal);
        initComponents();
        Init();
    }

    /**
     * Edit mode. row_index, data_ and op = 2 must be assigned before Init, because InitTables
     * calls Editar(row_index, data_) only when op is 2.
     */
    public frmNotaIngreso(java.awt.Frame parent, boolean modal, int row, ListTableModel data) {
        super(parent, modal);
        initComponents();
        row_index = row;
        data_ = data;
        op = 2;
        Init();
    }

    /**
     * Transfer confirmation. The map must hold id_movimiento and id_sucursal values whose text
     * parses as long and int; otherwise the conversion throws before Init runs. With op 1 and
     * OP_TRASLADO 1, InitTables loads the listed row through Editar and then preselects
     * transaction "17" and reference comprobante 29.
     */
    public frmNotaIngreso(java.awt.Frame parent, boolean modal, int row, ListTableModel data, Map confirmacion) {
        super(parent, modal);
        initComponents();
        row_index = row;
        data_ = data;
        op = 1;
        ID_MOVIMIENTOREF = Long.valueOf(confirmacion.get("id_movimiento").toString());
        ID_SUCURSALREF = Integer.valueOf(confirmacion.get("id_sucursal").toString());
        OP_TRASLADO = 1;
        Init();
    }

    /**
     * Purchase copy. op_compra is set before Init so that CargarDireccionProveedor later loads the
     * purchase lines. EditarCompra runs after Init because it selects values in combo models that
     * InitTables creates.
     */
    public frmNotaIngreso(java.awt.Frame parent, boolean modal, int row, ArrayList data, int op_c) {
        super(parent, modal);
        initComponents();
        row_index = row;
        op_compra = 1;
        op = 1;
        Init();
        EditarCompra(data);
    }

    /**
     * Copies a purchase header from a positional list: 56 purchase id, 57 exchange rate, 24 total,
     * 3 comprobante, 17/0 series and number, 43 currency, 41 supplier document, 23/10/11/37/25/12
     * amounts, 16 branch, 18 rate id. listarProveedor then starts the chain supplier, addresses,
     * LlenarDetalleCompra, EditarSeries.
     */
    private void EditarCompra(ArrayList dat) {
        ID__COMPRA = Long.parseLong(dat.get(56).toString());
        // The rate is copied only when it is positive; for example "0" keeps the value
        // ListarTipocambio loaded, while "3.5" replaces it.
        if (Double.valueOf(dat.get(57).toString()) > 0) {
            txtTipoCambio.setText(dat.get(57).toString());
        }
        txtImpTotal.setText(format.FormatMoney(dat.get(24).toString()));
        idComprobante = Integer.parseInt(dat.get(3).toString());
        cboComprobanteref.setSelectedValue(idComprobante);
        txtSerieComprobante.setText(dat.get(17).toString());
        txtNumeroreComprobante.setText(dat.get(0).toString());
        idMoneda = Integer.parseInt(dat.get(43).toString());
        cboMoneda.setSelectedValue(idMoneda);
        txtDocProveedor.setText(dat.get(41).toString());
        Id_Tipoventa = Integer.parseInt(dat.get(45).toString());
        id_tipoOperacion = Integer.parseInt(dat.get(26).toString());
        txtImporteBruto.setText(dat.get(23).toString());
        txtImpDescuento.setText(dat.get(10).toString());
        txtPorcDscto.setText(dat.get(11).toString());
        txtValorVentaAfecto.setText(dat.get(37).toString());
        txtValorVentaExoner.setText(dat.get(25).toString());
        txtImpIgv.setText(dat.get(12).toString());
        id_sucursal = Integer.parseInt(dat.get(16).toString());
        Id_responsable = dat.get(52).toString();
        CondicionNI = dat.get(55).toString();
        Id_Tipocambio = Integer.parseInt(dat.get(18).toString());
        schema = "compras";
        table = "tbl_compra";
        listarProveedor(dat.get(41).toString());
    }

    /**
     * Installs zero-padding on the delivery-guide fields. On focus gain the text is parsed as an
     * int to strip the padding ("0000123" becomes "123"); on focus loss it is left-padded to 7
     * digits for the number and 4 for the series ("12" becomes "0012"). An empty field stays empty
     * on gain but becomes all zeros on loss, and non-digit text makes parseInt throw inside the
     * listener.
     */
    private void FortmatosGuia() {
        txtGuiaRemision.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                if (Gutil.isNotBlank(txtGuiaRemision.getText())) {
                    int codigo = Integer.parseInt(txtGuiaRemision.getText());
                    txtGuiaRemision.setText(codigo + "");
                }

            }

            @Override
            public void focusLost(FocusEvent e) {
                String codigo = txtGuiaRemision.getText();
                while (codigo.length() < 7) {
                    codigo = "0" + codigo;
                }
                txtGuiaRemision.setText(codigo.toString());
            }
        });
        txtSerieGuia.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {

                if (Gutil.isNotBlank(txtSerieGuia.getText())) {
                    int codigo = Integer.parseInt(txtSerieGuia.getText());
                    txtSerieGuia.setText(codigo + "");
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                String codigo = txtSerieGuia.getText();
                while (codigo.length() < 4) {
                    codigo = "0" + codigo;
                }
                txtSerieGuia.setText(codigo.toString());
            }
        });
    }

    /**
     * Same strip-and-pad behaviour for the reference comprobante number (7 digits) and series (4
     * digits), which Grabar sends as entered.
     */
    private void FortmatosComprobante() {
        txtNumeroreComprobante.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                if (Gutil.isNotBlank(txtNumeroreComprobante.getText())) {
                    int codigo = Integer.parseInt(txtNumeroreComprobante.getText());
                    txtNumeroreComprobante.setText(codigo + "");
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                String codigo = txtNumeroreComprobante.getText();
                while (codigo.length() < 7) {
                    codigo = "0" + codigo;
                }
                txtNumeroreComprobante.setText(codigo.toString());
            }
        });
        txtSerieComprobante.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {

                if (Gutil.isNotBlank(txtSerieComprobante.getText())) {
                    int codigo = Integer.parseInt(txtSerieComprobante.getText());
                    txtSerieComprobante.setText(codigo + "");
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
                String codigo = txtSerieComprobante.getText();
                while (codigo.length() < 4) {
                    codigo = "0" + codigo;
                }
                txtSerieComprobante.setText(codigo.toString());
            }
        });
    }

    /**
     * Routes key presses to Teclas. getComponents returns only direct children, so each panel is
     * walked separately; pnlCab's own children are txtGlosa, cmbTipoventa, the labels and the
     * nested panels themselves. Fields inside jPanel5 and jPanel8 get no listener.
     */
    private void desplazamientos() {
        Component[] cmpMaster = pnlCab.getComponents();
        for (Component componente : cmpMaster) {
            componente.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] componentes = pnlDatosProveedor.getComponents();
        for (Component componente : componentes) {
            componente.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] compventa = pnlDatosCompra.getComponents();
        for (Component compventa1 : compventa) {
            compventa1.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] operacion = pnlDocReferencia.getComponents();
        for (Component operacion1 : operacion) {
            operacion1.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    }

    /**
     * Keyboard navigation between header fields. Enter or Down and Enter or Right move forward, Up
     * and Left move back. For example, Enter on cmbMoneda requests focus for cmbAlmacen and Left
     * on it returns to cmbMoneda.
     */
    private void Teclas(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == txtDocProveedor) {
                cmbDirProveedor.requestFocus();
            }
            if (evt.getSource() == txtGlosa) {
                cmbComprobanteref.requestFocus();
            }
            if (evt.getSource() == txtGuiaRemision) {
                txtGlosa.requestFocus();
            }
            // When every row has a code, Enter or Down from txtGlosa goes into the grid. An empty
            // grid first gets a blank line whose code cell opens for editing; otherwise the last
            // row is selected. This request comes after the one to cmbComprobanteref above, so it
            // is the later request.
            if (evt.getSource() == txtGlosa && IsImpituIdProd()) {
                if (ModelCab.getRowCount() == 0) {
                    AddNewLine(1, null);
                    tblGridDetalle.requestFocus();
                    tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, -1, false, false);
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
                } else {
                    tblGridDetalle.requestFocus();
                    tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, 0, false, false);
                }

            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            if (evt.getSource() == cmbDirProveedor) {
                cmbTranzaccion.requestFocus();
            }
            if (evt.getSource() == cmbTranzaccion) {
                cmbMoneda.requestFocus();
            }
            if (evt.getSource() == cmbMoneda) {
                cmbAlmacen.requestFocus();
            }
            if (evt.getSource() == cmbAlmacen) {
                cmbOperacion.requestFocus();
            }
            if (evt.getSource() == cmbOperacion) {
                txtGlosa.requestFocus();
            }
            if (evt.getSource() == cmbComprobanteref) {
                txtGuiaRemision.requestFocus();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {

            // Up from txtGlosa requests two fields in turn; the request to txtGuiaRemision is the
            // later one.
            if (evt.getSource() == txtGlosa) {
                cmbOperacion.requestFocus();
            }
            if (evt.getSource() == txtGuiaRemision) {
                cmbComprobanteref.requestFocus();
            }
            if (evt.getSource() == txtGlosa) {
                txtGuiaRemision.requestFocus();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == cmbDirProveedor) {
                txtDocProveedor.requestFocus();
            }
            if (evt.getSource() == cmbTranzaccion) {
                cmbDirProveedor.requestFocus();
            }
            if (evt.getSource() == cmbMoneda) {
                cmbTranzaccion.requestFocus();
            }
            if (evt.getSource() == cmbAlmacen) {
                cmbMoneda.requestFocus();
            }
            if (evt.getSource() == cmbOperacion) {
                cmbAlmacen.requestFocus();
            }
            if (evt.getSource() == cmbComprobanteref) {
                txtGlosa.requestFocus();
            }
        }

    }

    /**
     * Builds the form after initComponents. The order matters: ModelSeries and Cabecera create the
     * models; InitTables fills combos and may call Editar, which needs ModelCab; the model
     * listener is attached only after that. RendererPrefs and Initcbo replace column editors, so
     * they need the 31-column model Cabecera set.
     */
    private void Init() {
        rootPane.setGlassPane(glassPane);
        // Editability is decided here from the column index alone: only PRODUCTO (3) and PENDIENTE
        // (5) are read-only, whatever the row holds.
        tblGridDetalle = new RTable() {

            @Override
            public boolean isCellEditable(int row, int column) {
                return ((column == COLUM_PRODUCTO || column == COLUM_PENDIENTE) ? false : true);
            }
        };
        // Takes the first cached inventory and user. An empty cached collection makes next() throw
        // NoSuchElementException while the dialog is being built.
        ListInventario = (EInventario) LInventario.Inventario().iterator().next();
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        ModelSeries();
        Cabecera();
        tblGridDetalle.setSelectAllForActionEvent(true);
        tblGridDetalle.setAutoResizeMode(tblGridDetalle.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlCalculos.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        pnlCab.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        format.MetroButton(pnlBotones);
        format.EnterGrid(tblGridDetalle);
        format.MetroTableUI(tblGridDetalle, jScrollDetalle);
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbComprobanteref.addPopupMenuListener(listener);
        cmbTranzaccion.addPopupMenuListener(listener);
        cmbOperacion.addPopupMenuListener(listener);
        // Defaults the entry date to today; Editar and EditarOC overwrite it with the stored date.
        txtFechaIngAlm.setDate(format.getDateOfDay());
        InitTables();
        // The listener is registered after InitTables. Rows that loaders add later, in done(),
        // still raise events, but only UPDATE events reach its branches.
        CalcularTotales_tableChang();
        RendererPrefs();

        //Renderizador de Celdas
        DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
        tcr.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

        // Right-aligns six numeric columns with a plain renderer, replacing for them the
        // RenderTelefono default that Cabecera installs for the whole table.
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_IMPIGV).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_SUBTOTAL).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setCellRenderer(tcr);
        desplazamientos();
        Initcbo();
        FortmatosGuia();
        FortmatosComprobante();
    }

    /**
     * Fills the form from a listing row by fixed positions: 9 movement id, 25 branch, 18 and 1
     * dates, 27 supplier id, 8 and 2 supplier document and name, 4 rate, 32 IGV, 19–23, 34 and 5
     * amounts, 30 currency, 33 operation. Column 48 picks the detail source.
     */
    private void Editar(int row_, ListTableModel data_) {
        ID_MOVIMIENTO = Long.valueOf(data_.getValueAt(row_, 9).toString());
        id_sucursal = Integer.valueOf(data_.getValueAt(row_, 25).toString());
        txtFechaIngAlm.setDate(Timestamp.valueOf(data_.getValueAt(row_, 18).toString()));
        txtFechaGuia.setDate(Timestamp.valueOf(data_.getValueAt(row_, 1).toString()));
        Id_proveedor = data_.getValueAt(row_, 27).toString();
        txtDocProveedor.setText(data_.getValueAt(row_, 8).toString());
        txtProveedor.setText(data_.getValueAt(row_, 2).toString());
        // In transfer mode positions 10 and 11 are the source comprobante series and number;
        // otherwise they are this note's own series and number.
        if (OP_TRASLADO == 1) {
            txtSerieComprobante.setText(data_.getValueAt(row_, 10).toString());
            txtNumeroreComprobante.setText(data_.getValueAt(row_, 11).toString());
        }
        if (OP_TRASLADO != 1) {
            System.err.println("Serie Traslado");
            cboSeries.setSelectedItem(data_.getValueAt(row_, 10).toString());
            txtNumero.setText(data_.getValueAt(row_, 11).toString());
        }
        txtGlosa.setText(data_.getValueAt(row_, 24).toString());
        txtTipoCambio.setText(data_.getValueAt(row_, 4).toString());
        txtPorcentigv.setText(data_.getValueAt(row_, 32).toString());
        txtImporteBruto.setText(format.FormatMoney(data_.getValueAt(row_, 19).toString()));
        txtImpDescuento.setText(format.FormatMoney(data_.getValueAt(row_, 20).toString()));
        txtPorcDscto.setText(format.FormatMoney(data_.getValueAt(row_, 21).toString()));
        txtValorVentaAfecto.setText(format.FormatMoney(data_.getValueAt(row_, 22).toString()));
        txtValorVentaExoner.setText(format.FormatMoney(data_.getValueAt(row_, 34).toString()));
        txtImpIgv.setText(format.FormatMoney(data_.getValueAt(row_, 23).toString()));
        txtImpTotal.setText(format.FormatMoney(data_.getValueAt(row_, 5).toString()));
        cboMoneda.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 30).toString()));
        cboOperacion.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 33).toString()));
        System.err.println("data_.getValueAt(row_, 48).toString() : " + data_.getValueAt(row_, 48).toString());
        // Only this block catches ArrayIndexOutOfBoundsException. A shorter listing row skips the
        // remaining combos and continues with the fields below.
        try {
            System.err.println("data_.getValueAt(row_, 48).toString() : " + data_.getValueAt(row_, 48).toString());
            // Source 1 restores this note's own reference comprobante and guide fields. Source 2
            // treats the row as a sales delivery guide: its series and number fill the guide
            // fields, and its movement and branch become the reference sent by Grabar.
            switch (Integer.valueOf(data_.getValueAt(row_, 48).toString())) {
                case 1:
                    if (data_.getValueAt(row_, 13) != null) {
                        cboComprobanteref.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 13).toString()));
                    }
                    txtGuiaRemision.setText(data_.getValueAt(row_, 16).toString());
                    txtSerieGuia.setText(data_.getValueAt(row_, 42).toString().trim());
                    break;
                case 2:
                    txtSerieGuia.setText(data_.getValueAt(row_, 10).toString().trim());
                    txtGuiaRemision.setText(data_.getValueAt(row_, 11).toString().trim());
                    ID_MOVIMIENTOREF = Long.valueOf(data_.getValueAt(row_, 9).toString().trim());
                    ID_SUCURSALREF = Integer.valueOf(data_.getValueAt(row_, 25).toString().trim());
                    table = "tbl_guiaremisionventa";
                    schema = "ventas";
                    break;
                default:
                    break;

            }

            cboComprobante.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 12).toString()));
            cboTranzaccion.setSelectedValue(data_.getValueAt(row_, 15).toString());
            cboAlmacen.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 14).toString()));
        } catch (ArrayIndexOutOfBoundsException e) {
            System.err.println(":::" + e.getMessage());
        }
        Id_igv = Integer.valueOf(data_.getValueAt(row_, 28).toString());
        Id_Tipocambio = Integer.valueOf(data_.getValueAt(row_, 29).toString());
        // The number set here, and the series set earlier, are written again from positions 43 and
        // 44 below, so those two positions decide what the reference fields finally show.
        if (data_.getValueAt(row_, 38).toString().length() > 0) {
            txtNumeroreComprobante.setText(data_.getValueAt(row_, 38).toString().trim());
        } else {
            txtNumeroreComprobante.setText(data_.getValueAt(row_, 35).toString().trim());
        }
        ID_ORDEN = Long.valueOf(data_.getValueAt(row_, 40).toString());
        ID_ORDENPRODUCCION = Long.valueOf(data_.getValueAt(row_, 39).toString());
        txtSerieComprobante.setText(data_.getValueAt(row_, 43).toString().trim());
        txtNumeroreComprobante.setText(data_.getValueAt(row_, 44).toString().trim());
        if (data_.getValueAt(row_, 45) != null) {
            cboComprobanteGuia.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 45).toString()));
        }
        // Both detail loaders are asynchronous and finish by calling
        // CargarDireccionProveedor(Id_proveedor), so Id_proveedor must already be set from
        // position 27.
        switch (Integer.valueOf(data_.getValueAt(row_, 48).toString())) {
            case 1:
                EditarDetalle(ID_MOVIMIENTO);
                break;
            case 2:
                EditarDetalleGuia(ID_MOVIMIENTO, ID_SUCURSALREF);
                break;
            default:
                break;
        }
    }

    /**
     * Loads delivery-guide lines for a movement and branch off the event thread, then replaces
     * every grid row in done().
     */
    private void EditarDetalleGuia(final long id_movimiento, final int id_sucursal) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblDetNI;
            private IdGuia IdG;
            private LogGuiaventas LoG;

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdG = new IdGuia();
                LoG = new LogGuiaventas(format.paramsDatabase());
                IdG.setCondicion("where id_movimiento=" + id_movimiento + " and id_sucursal=" + id_sucursal + "");
                tblDetNI = LoG.V_DETNOTAINGRESO_GUIA_REMISION(IdG);
                return tblDetNI;
            }

            @Override
            protected void done() {
                super.done();
                ModelCab.removeAllRows();
                for (int i = 0; i < tblDetNI.getRowCount(); i++) {
                    // Result columns 0–4 pass straight into SELECT..UND, PENDIENTE is fixed at
                    // "0.00", columns 5–10 are money-formatted into CANTIDAD..TOTAL, 11 goes to
                    // AGREGA, 12–13 to IMPDSCTO and IMPBRUTO, 14–26 to the hidden columns, then
                    // 32, 37 and 38. For cantidad_edita, a stored 5 stays 5 when op is 2 and
                    // becomes 0 when op is 1. In transfer mode the op column is "1", so QuitarItem
                    // removes such rows.
                    ModelCab.addRow(new Object[]{
                        tblDetNI.getValueAt(i, 0),
                        tblDetNI.getValueAt(i, 1),
                        tblDetNI.getValueAt(i, 2),
                        tblDetNI.getValueAt(i, 3),
                        tblDetNI.getValueAt(i, 4),
                        "0.00",
                        format.FormatMoney(tblDetNI.getValueAt(i, 5).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 6).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 7).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 8).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 9).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 10).toString()),
                        tblDetNI.getValueAt(i, 11),
                        format.FormatMoney(tblDetNI.getValueAt(i, 12).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 13).toString()),
                        tblDetNI.getValueAt(i, 14), //unidad_venta
                        tblDetNI.getValueAt(i, 15), //id_lista
                        tblDetNI.getValueAt(i, 16),//porcentigv
                        Double.valueOf(tblDetNI.getValueAt(i, 17).toString()) > 0 ? (op == 1 ? 0 : tblDetNI.getValueAt(i, 17)) : 0, //cantidad a editar
                        tblDetNI.getValueAt(i, 18), //ctrl_stock
                        tblDetNI.getValueAt(i, 19), //cost_almacen
                        tblDetNI.getValueAt(i, 20),//estado
                        tblDetNI.getValueAt(i, 21),//val_unidad
                        tblDetNI.getValueAt(i, 22), // val_min   
                        OP_TRASLADO == 1 ? "1" : tblDetNI.getValueAt(i, 23).toString(),// operacion 
                        tblDetNI.getValueAt(i, 24), //id_producto  en old
                        tblDetNI.getValueAt(i, 25), //id_unidad de venta
                        tblDetNI.getValueAt(i, 26), //val_unidad de venta
                        tblDetNI.getValueAt(i, 32),//inventario
                        tblDetNI.getValueAt(i, 37), //gestiona lotes
                        tblDetNI.getValueAt(i, 38)
                    });
                    // item follows the last row's number plus one: rows numbered 1, 2 and 3 leave
                    // item at 4. With no rows it becomes 0.
                    item = Integer.valueOf(tblDetNI.getValueAt(i, 0).toString());
                }
                if (tblDetNI.getRowCount() > 0) {
                    item++;
                } else {
                    item = 0;
                }
                CargarDireccionProveedor(Id_proveedor);
            }
        };
        worker.execute();
    }

    /**
     * Same load and row mapping as EditarDetalleGuia, but it reads this note's own lines by
     * movement id through V_DETNOTAINGRESO.
     */
    private void EditarDetalle(final long id_movimiento) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblDetNI;

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdNc = new IdNotaIngreso();
                LogNi = new LogNotaIngreso(format.paramsDatabase());
                IdNc.setCondicion("where id_movimiento=" + id_movimiento + "");
                tblDetNI = LogNi.V_DETNOTAINGRESO(IdNc);
                return tblDetNI;
            }

            @Override
            protected void done() {
                super.done();
                ModelCab.removeAllRows();
                for (int i = 0; i < tblDetNI.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                        tblDetNI.getValueAt(i, 0),
                        tblDetNI.getValueAt(i, 1),
                        tblDetNI.getValueAt(i, 2),
                        tblDetNI.getValueAt(i, 3),
                        tblDetNI.getValueAt(i, 4),
                        "0.00",
                        format.FormatMoney(tblDetNI.getValueAt(i, 5).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 6).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 7).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 8).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 9).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 10).toString()),
                        tblDetNI.getValueAt(i, 11),
                        format.FormatMoney(tblDetNI.getValueAt(i, 12).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 13).toString()),
                        tblDetNI.getValueAt(i, 14), //unidad_venta
                        tblDetNI.getValueAt(i, 15), //id_lista
                        tblDetNI.getValueAt(i, 16),//porcentigv
                        Double.valueOf(tblDetNI.getValueAt(i, 17).toString()) > 0 ? (op == 1 ? 0 : tblDetNI.getValueAt(i, 17)) : 0, //cantidad a editar
                        tblDetNI.getValueAt(i, 18), //ctrl_stock
                        tblDetNI.getValueAt(i, 19), //cost_almacen
                        tblDetNI.getValueAt(i, 20),//estado
                        tblDetNI.getValueAt(i, 21),//val_unidad
                        tblDetNI.getValueAt(i, 22), // val_min   
                        OP_TRASLADO == 1 ? "1" : tblDetNI.getValueAt(i, 23).toString(),// operacion 
                        tblDetNI.getValueAt(i, 24), //id_producto  en old
                        tblDetNI.getValueAt(i, 25), //id_unidad de venta
                        tblDetNI.getValueAt(i, 26), //val_unidad de venta
                        tblDetNI.getValueAt(i, 32),//inventario
                        tblDetNI.getValueAt(i, 37), //gestiona lotes
                        tblDetNI.getValueAt(i, 38)
                    });
                    // Same numbering rule as the guide loader: last row number plus one, or 0 when
                    // nothing was loaded.
                    item = Integer.valueOf(tblDetNI.getValueAt(i, 0).toString());
                }
                if (tblDetNI.getRowCount() > 0) {
                    item++;
                } else {
                    item = 0;
                }
                CargarDireccionProveedor(Id_proveedor);
            }
        };
        worker.execute();
    }

    /**
     * Puts a combo editor on the TIPO column (index 1) with the regular and text choices. Picking
     * the text choice opens frmNewTexto with the row's description and code; when it returns ok ==
     * 1, its code, text, unit id and unit label replace those of the selected row.
     */
    private void Initcbo() {
        JComboBox comboBox = new JComboBox();
        comboBox.setModel(AddColumTable());
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        comboBox.addPopupMenuListener(listener);
        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(comboBox);
        tblGridDetalle.getColumnModel().getColumn(1).setCellEditor(defaultCellEditor);

        comboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // The check compares the selected item with the label text "T-Texto", not with
                    // the value "02".
                    if (e.getItem().equals("T-Texto")) {
                        String texto = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO).toString();
                        String codigo = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        ArrayList data = new ArrayList();
                        data.add(texto);
                        data.add(codigo);
                        frmNewTexto f = new frmNewTexto(null, true, data);
                        f.pack();
                        f.setLocationRelativeTo(rootPane);
                        f.setVisible(true);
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

    private ComboBoxModel AddColumTable() {
        ComboBoxModel model = new ComboBoxModel();
        model.Add("01", "-Regular");
        model.Add("02", "T-Texto");
        return model;
    }

    /**
     * Returns the id of a currency marked as default, or 1 when none is marked. If several are
     * marked, the last one in the cached list wins.
     */
    private int MonedaPredeterminada() {
        int res = 1;
        List<EMoneda> search = UtilsClass.Filter(LMoneda.Moneda(), new Predicate<EMoneda>() {
            @Override
            public boolean CompareObject(EMoneda o) {
                boolean returnValue = false;
                returnValue = o.isPredeterminado();
                return returnValue;
            }
        });
        for (EMoneda o : search) {
            if (o.isPredeterminado()) {
                res = o.getId_moneda();
            }
        }
        return res;
    }

    /**
     * Loads every header combo from cached lists. cboComprobante must be set before CargarSeries,
     * whose filter reads its selected value, and CargarSeries must run before ListarTipocambio,
     * whose correlative query reads cboSeries.
     */
    private void InitTables() {
        cboMoneda = LMoneda.CboMoneda();
        cboOperacion = LTOperacion.TOperacion();
        cboComprobante = CargarComprobante();
        cboComprobanteGuia = CargarComprobanteGuia();
        cboComprobanteref = CargarComprobanteref();
        cboTranzaccion = CargarTranzaccion();
        cboAlmacen = CargarAlamcen();
        cmbMoneda.setModel(cboMoneda);
        cboMoneda.setSelectedValue(MonedaPredeterminada());
        cmbOperacion.setModel(cboOperacion);
        cmbComprobante.setModel(cboComprobante);
        CargarSeries();
        cmbComprobanteref.setModel(cboComprobanteref);
        cmbTranzaccion.setModel(cboTranzaccion);
        cmbAlmacen.setModel(cboAlmacen);
        cmbGuia.setModel(cboComprobanteGuia);
        cboTipventa = LTventa.CboTventa();
        cmbTipoventa.setModel(cboTipventa);
        // New notes get the current rate, IGV and correlative. Edit mode reloads the listed note
        // instead. A transfer confirmation does both, then preselects transaction "17" and
        // reference comprobante 29.
        if (op == 1) {
            ListarTipocambio();
        }

        if (op == 2) {
            Editar(row_index, data_);
        }
        if (op == 1 && OP_TRASLADO == 1) {
            Editar(row_index, data_);
            cboTranzaccion.setSelectedValue("17");
            cboComprobanteref.setSelectedValue(29);
        }
    }

    /**
     * Document types for this note: only those whose short description is "NI", ignoring case and
     * surrounding spaces, labelled with that short description.
     */
    private ComboBoxModel CargarComprobante() {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("NI");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        return cboComp;
    }

    /**
     * Series the logged user may use for this process, for the selected comprobante and for the
     * current store. User ids are compared after trimming, ignoring case. The template becomes the
     * value and the series text the label, and the default series is preselected.
     */
    private void CargarSeries() {
        cboSeries = new ComboBoxModel();
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                returnValue = o.getId_proceso() == PROCESO && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())
                    && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim())
                    && o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search) {
            cboSeries.Add(eDocumento.getPlantilla(), eDocumento.getSerie());
        }
        cmbSerie.setModel(cboSeries);
        cboSeries.setSelectedItem(DefaultSerie());
    }

    /**
     * Text of the user's default series under the same filter, or "" when there is none. If
     * several match, the last one wins.
     */
    private String DefaultSerie() {
        String serie = "";
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                returnValue = o.getId_proceso() == PROCESO && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())
                    && o.isPredeterminado() && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim())
                    && o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search) {
            serie = eDocumento.getSerie();
        }
        return serie;
    }

    /**
     * Guide document types, short description "GRM", for the guide combo whose selected value
     * Grabar sends as the guide comprobante.
     */
    private ComboBoxModel CargarComprobanteGuia() {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("GRM");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        return cboComp;
    }

    /**
     * Reference document types chosen by short code but labelled with the long description.
     * txtNumeroreComprobanteKeyPressed relies on those long labels containing ORDEN together with
     * COMPRA or PRODUCCION to open the right picker.
     */
    private ComboBoxModel CargarComprobanteref() {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("NI")
                    || o.getDescripcionCorta().trim().equalsIgnoreCase("OC") || o.getDescripcionCorta().trim().equalsIgnoreCase("BVT") || o.getDescripcionCorta().trim().equalsIgnoreCase("FAC")
                    || o.getDescripcionCorta().trim().equalsIgnoreCase("OPR") || o.getDescripcionCorta().trim().equalsIgnoreCase("IAI") || o.getDescripcionCorta().trim().equalsIgnoreCase("NS")
                    || o.getDescripcionCorta().trim().equalsIgnoreCase("IGP");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcion());
        }
        return cboComp;
    }

    /**
     * Transactions whose module is "NI", labelled with their long description. Editar and the
     * transfer and production paths select them by id text such as "17" or "34".
     */
    private ComboBoxModel CargarTranzaccion() {
        ComboBoxModel cbo = new ComboBoxModel();
        List<ETranzaccion> search = UtilsClass.Filter(LTranzaccion.Tranzaccion(), new Predicate<ETranzaccion>() {
            @Override
            public boolean CompareObject(ETranzaccion o) {
                boolean returnValue = false;
                returnValue = o.getModulo().trim().equalsIgnoreCase("NI");
                return returnValue;
            }
        });
        for (ETranzaccion eDocumento : search) {
            cbo.Add(eDocumento.getId_tranzaccion(), eDocumento.getDescripcion_larga());
        }
        return cbo;
    }

    /**
     * Warehouses of the current store only, compared with the numeric store id from
     * format.getIdTienda().
     */
    private ComboBoxModel CargarAlamcen() {
        ComboBoxModel cbo = new ComboBoxModel();
        List<EAlmacen> search = UtilsClass.Filter(LAlmacen.Almacen(), new Predicate<EAlmacen>() {
            @Override
            public boolean CompareObject(EAlmacen o) {
                boolean returnValue = false;
                returnValue = o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }
        });
        for (EAlmacen eDocumento : search) {
            cbo.Add(eDocumento.getId_almacen(), eDocumento.getDescalmacen());
        }
        return cbo;
    }

    /**
     * Reads the first cached exchange-rate row (column 1 rate, column 0 id); with no rows it uses
     * id 1 and "0.00". It then refreshes the correlative and the IGV.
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
        getConfiguracionPlantilla(1);
        ListarIgv(1);
    }

    /**
     * With operation id 1 it takes the first cached IGV row (column 1 percent, column 0 id); any
     * other operation gives id 1 and "0.00". The percent is then copied into PORCENTIGV of every
     * existing row, so later recalculations use it.
     */
    private void ListarIgv(int op_i) {
        tblIgv = LIgv.getIgv;
        if (Integer.valueOf(cboOperacion.getSelectedValue().toString()) == 1) {
            txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));
            Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        } else {
            Id_igv = 1;
            txtPorcentigv.setText("0.00");
        }
        if (!(ModelCab.getRowCount() > 0)) {
            return;
        }
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            ModelCab.setValueAt(txtPorcentigv.getText(), i, COLUM_PORCENTIGV);
        }
    }

    /**
     * Looks up the selected comprobante and series for this store asynchronously to get the
     * template, the printer and the last correlative. Limpiar and the correlative editor call it
     * again.
     */
    private void getConfiguracionPlantilla(int n) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());
                System.err.println("Serie Correlativo : " + cboSeries.getSelectedItem().toString());
                // Single quotes in the combo values are doubled so they stay inside the SQL
                // literals.
                IdSer.setCondicion("where id_comprobante ='" + String.valueOf(cboComprobante.getSelectedValue()).replace("'", "''") + "' and serie='" + cboSeries.getSelectedItem().toString().replace("'", "''") + "'and id_estado =1 and id_sucursal=" + format.getIdTienda() + "");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                // The row count comes from a second call to doInBackground(), which repeats the
                // query on the event thread and replaces tblPlantilla before the reads below.
                if (doInBackground().getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    System.err.println("Plantillas :" + Plantilla);
                    // The next number is the stored correlative plus one, padded to 7 digits: 41
                    // gives "0000042". It is written only for new notes, so an edited note keeps
                    // its loaded number.
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl++;
                    String codigo = String.valueOf(correl);
                    while (codigo.length() < 7) {
                        codigo = "0" + codigo;
                    }
                    if (op == 1) {
                        txtNumero.setText(String.valueOf(codigo));
                    }
                } else {
                    Plantilla = null;
                    impresora = null;
                }

            }
        };
        work.execute();
    }

    /**
     * Declares the 31 grid columns in the order of the COLUM_ constants, makes the model editable,
     * sets widths and a RenderTelefono renderer keyed on the ESTADO column, and hides 17 helper
     * columns. PORCENTIGV (17) and IMPDSCTO (13) are not in the hidden list.
     */
    private void Cabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("#");
        ModelCab.addColumn("Tipo");
        ModelCab.addColumn("Codigo");
        ModelCab.addColumn("Descripción del artículo");
        ModelCab.addColumn("U.Media");
        ModelCab.addColumn("Pendiente");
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
        ModelCab.addColumn("id_unidadventa");
        ModelCab.addColumn("valunidad_venta");
        ModelCab.addColumn("id_inventario");
        ModelCab.addColumn("gestiona_lotes");
        ModelCab.addColumn("gestiona_series");
        ModelCab.setEditable(1);
        tblGridDetalle.setModel(ModelCab);
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(25);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TIPO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(90);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(300);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setPreferredWidth(50);
        tblGridDetalle.getColumnModel().getColumn(COLUM_IMPIGV).setPreferredWidth(50);
        tblGridDetalle.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(90);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_ESTADO));
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{
            COLUM_LISTA,
            COLUM_UNIDAD,
            COLUM_CONTROLA_STOCK,
            COLUM_VALUNIDAD,
            COLUM_VALMIN,
            COLUM_ESTADO,
            COLUM_COSTOALMACEN,
            COLUM_IMPBRUTO,
            COLUM_SUBTOTAL,//SUB TOTAL
            COLUM_CANTIDAD_EDITA,//CANTIDA EDITABLE
            COLUM_OP,//OPERACION CRUD
            COLUM_IDOLD,//ID DEL BASE DE DATOS
            COLUM_IDUNIDADVENTA,//IDUNIDADVENTA
            COLUM_VALUNIDADVENTA,//VALUNIDADVENTA
            COLUM_INVENTARIO, //INVENTARIO
            COLUMNA_GESTIONA_LOTES, //GESTIONA LOTES
            COLUMNA_GESTIONA_SERIES//GESTIONA SERIES
        });
    }
    /**
     * Number given to the next added line. AddNewLine and LlenarDetalleCompra advance it, and the
     * detail loaders reset it from the loaded rows.
     */
    private int item = 1;

    /**
     * Appends a line; this op parameter hides the form's op field. Mode 1 adds a blank row with op
     * "1", estado "1" and unit id "0"; any other mode copies a product-list selection. A null
     * selection adds nothing. In both cases the new last row is selected at its code column.
     */
    private void AddNewLine(int op, String[] dat) {
        if (op == 1) {
            ModelCab.addRow(new Object[]{item,
                "1", "", "Descripcion..", "Und", "0.00", "0.0", "0.0", "0.00", "0.00", "0.00", "0.00", "N", "0.00", "0.00", "0", "0", txtPorcentigv.getText(), "0.00", false, "0.00", "1", "1", "1", "1", "0", "0", "0", ListInventario.getId_inventario(), false, false});
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else if (dat != null) {
            // Product-list positions used: 0 code, 1 description, 6 unit label, 9 price and cost,
            // 5 unit id (also copied to IDUNIDADVENTA), 4 price list, 2 stock-control flag, 7 unit
            // value, 8 minimum, 18 and 19 lot and series flags. The AGREGA cell reads "New".
            ModelCab.addRow(new Object[]{item,
                "1", dat[0], dat[1], dat[6], "0.00", "0.0", dat[9], "0.00", "0.00", "0.00", "0.00", "New", "0.00", "0.00", dat[5], dat[4], txtPorcentigv.getText(), "0.00", Boolean.valueOf(dat[2]), dat[9], "1", dat[7], dat[8], "1", "0", dat[5].trim(), dat[7].trim(), ListInventario.getId_inventario(), Boolean.valueOf(dat[18].trim()), Boolean.valueOf(dat[19].trim())
            });
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        }
    }

    /**
     * Reacts only to UPDATE events, by column. A code edit looks the product up, and quantity,
     * total or price edits recalculate when op_det names that same column; editing the "+" cell
     * can add a line. A whole-table change such as fireTableDataChanged reports column
     * ALL_COLUMNS, so it matches no branch.
     */
    private void CalcularTotales_tableChang() {
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                if (e.getType() == TableModelEvent.UPDATE) {
                    int row = e.getFirstRow();
                    int column = e.getColumn();
                    // The guard checks the event's row, but the code passed to ListarProductos is
                    // read from the selected row; the event row is the one that gets filled.
                    if (column == COLUM_CODIGO) {
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("") && model.getValueAt(row, COLUM_CODIGO) != null) {
                            if (!codProd.equals("") || codProd != null) {
                                ListarProductos(codProd, row);
                            }
                        }

                    }
                    if (column == COLUM_CANTIDAD && op_det == 1) {
                        String val_cantid_string = null;
                        double val_cant;
                        val_cantid_string = format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString());
                        // A blank quantity is written back as 0.0. Because the value is not
                        // positive, neither series entry nor recalculation runs.
                        if (Gutil.isBlank(val_cantid_string)) {
                            model.setValueAt(0.0, row, COLUM_CANTIDAD);
                            val_cantid_string = "0.0";
                        }
                        val_cant = Double.parseDouble(val_cantid_string);
                        // Series entry comes first, so a series-managed product gets its serial
                        // numbers before prices are recalculated for every row.
                        if (val_cant > 0 && op_det == 1) {
                            IngresarSeries();
                            CalcularPrecios();
                        }

                    }
                    // A total typed while op_det is 3 makes CalcularPrecios derive the quantity
                    // from it.
                    if (column == COLUM_TOTAL && op_det == 3) {
                        double val_total;
                        String val_total_string = null;
                        val_total_string = format.QuitarFormatNumer(model.getValueAt(row, COLUM_TOTAL).toString());
                        if (Gutil.isBlank(val_total_string)) {
                            model.setValueAt(0.0, row, COLUM_TOTAL);
                            val_total_string = "0.0";
                        }
                        val_total = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_TOTAL).toString()));
                        CalcularPrecios();
                    }
                    if (column == COLUM_PRECIO && op_det == 5) {
                        CalcularPrecios();
                    }
                    // Applies only to new notes. When the row and every other row have a code, a
                    // positive quantity adds a blank line; a zero quantity moves the selection to
                    // the quantity column. A row without a code sends the selection back to its
                    // code column.
                    if (column == COLUM_AGREGA && op == 1) {
                        IsImpituIdProd();
                        if (Gutil.isNotEmpty(model.getValueAt(row, COLUM_CODIGO).toString())) {
                            if (IsImpituIdProd()) {
                                double val_cant;
                                val_cant = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString()));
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
                }
            }
        });
    }

    /**
     * Creates a fresh, empty static series model with 11 columns, dropping whatever the previous
     * model held; Init and Limpiar both call it.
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
     * For a series-managed product with a chosen sale unit, opens frmIngresoSeries with code,
     * description, quantity, unit id, warehouse id and mode 2. A unit id of 0, as on blank lines,
     * shows the unit warning instead.
     */
    private void IngresarSeries() {
        if (ValidaProductoManejaSeries()) {
            int row = tblGridDetalle.getSelectedRow();
            if (Integer.valueOf(ModelCab.getValueAt(row, COLUM_IDUNIDADVENTA).toString()) != 0) {
                if (!ModelCab.getValueAt(row, COLUM_IDUNIDADVENTA).toString().trim().equalsIgnoreCase("0")) {
                    ArrayList data = new ArrayList();
                    data.add(ModelCab.getValueAt(row, COLUM_CODIGO));
                    data.add(ModelCab.getValueAt(row, COLUM_PRODUCTO));
                    data.add(ModelCab.getValueAt(row, COLUM_CANTIDAD));
                    data.add(ModelCab.getValueAt(row, COLUM_IDUNIDADVENTA));
                    data.add(cboAlmacen.getSelectedValue());
                    data.add(2);
                    DisabledGlassPane glassPane = new DisabledGlassPane();
                    JRootPane rootPane = SwingUtilities.getRootPane(this);
                    rootPane.setGlassPane(glassPane);
                    glassPane.activate("Procesando...!!");
                    // While the modal series window is open, frmNewNotaIngreso.ModelSeries points
                    // at this form's model; setVisible blocks until that window closes, and only
                    // then is the previous model put back.
                    ModelClass propias = frmNewNotaIngreso.ModelSeries;
                    frmNewNotaIngreso.ModelSeries = ModelSeries;
                    frmIngresoSeries v = new frmIngresoSeries(null, true, data);
                    v.pack();
                    v.setLocationRelativeTo(rootPane);
                    v.setVisible(true);
                    frmNewNotaIngreso.ModelSeries = propias;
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
     * True only when the selected row's series flag reads "true" (ignoring case) as text; any
     * other text, such as "false", gives false.
     */
    private boolean ValidaProductoManejaSeries() {
        boolean res = false;
        int row = tblGridDetalle.getSelectedRow();
        if (Boolean.valueOf(ModelCab.getValueAt(row, COLUMNA_GESTIONA_SERIES).toString())) {
            res = true;
        }
        return res;
    }

    /**
     * Reloads the stored serial numbers of ID_MOVIMIENTO into the shared series model, replacing
     * all of its rows.
     */
    private void EditarSeries() {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblSerieProducto;

            @Override
            protected Object doInBackground() {

                IdNi = new IdNotaIngreso();
                LogNi = new LogNotaIngreso(format.paramsDatabase());
                IdNi.setCondicion(" where id_movimiento = " + ID_MOVIMIENTO + " ");
                tblSerieProducto = LogNi.v_serie_movalmacen(IdNi);
                return tblSerieProducto;
            }

            @Override
            protected void done() {
                super.done();
                ModelSeries.removeAllRows();
                for (int i = 0; i < tblSerieProducto.getRowCount(); i++) {
                    ModelSeries.addRow(new Object[]{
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
                        tblSerieProducto.getValueAt(i, 10)});
                }
            }
        };
        worker.execute();
    }

    /**
     * Looks up a product by exact id off the event thread. When found it fills the description
     * (except for the fixed text code "C01-TXT"), the IGV percent from result column 8 and the
     * prices; when not found it opens the product picker for the same row.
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
                // Doubling single quotes keeps a code containing an apostrophe inside the SQL
                // string literal.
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
                    ListarPrecios(Condicion, row);

                } else {
                    AgregarDatosLista(row);
                }
            }
        };
        work.execute();
    }

    /**
     * Opens the modal product list and copies the chosen product into the given row. When the
     * first value of the selection is null, nothing is written.
     */
    private void AgregarDatosLista(int row) {
        frmListadoProductos v = new frmListadoProductos(null, true);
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
                // The price comes from selection position 10, 11 or 12 for user price list 1, 2 or
                // 3; any other list leaves "0.00".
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
                }
                // Writing the code cell raises an UPDATE for the code column, so the model
                // listener looks the chosen code up again through ListarProductos.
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
                ModelCab.setValueAt(v.getDatos()[5].trim(), row, COLUM_IDUNIDADVENTA);
                ModelCab.setValueAt(v.getDatos()[7].trim(), row, COLUM_VALUNIDADVENTA);

            }
        }
    }

    /**
     * Fills price, unit and related columns from the cached price list, using entries for this
     * product that are flagged as the inventory unit. The user's list number picks precio1, 2 or
     * 3. If several entries match, the last one written stays.
     */
    private void ListarPrecios(final String Condicion, final int row) {
        String unimed = ModelCab.getValueAt(row, COLUM_CODIGO).toString();
        String unimedCod = ModelCab.getValueAt(row, COLUM_UNIDAD).toString();
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = o.getId_producto().equalsIgnoreCase(Condicion) && o.isUnidad_inventario();
                return returnValue;
            }
        });
        for (EPrecios Ep : search) {
            BigDecimal precio = new BigDecimal("0.00");
            switch (Integer.valueOf(ListUsuario.getLista_precio())) {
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
                    // A user without list 1, 2 or 3 gets the warning once for each matching entry,
                    // and the price written is 0.00.
                    JOptionPane.showMessageDialog(rootPane, "No tiene definido ninguna lista de precio", "Aviso", JOptionPane.ERROR_MESSAGE);
                    break;
            }
            ModelCab.setValueAt(precio, row, COLUM_PRECIO);
            ModelCab.setValueAt(Ep.getUnidad(), row, COLUM_UND);
            ModelCab.setValueAt(Ep.getId_unidadventa(), row, COLUM_UNIDAD);
            ModelCab.setValueAt(Ep.getId_listaprecio(), row, COLUM_LISTA);
            ModelCab.setValueAt(Ep.getVal_unidad(), row, COLUM_VALUNIDAD);
            ModelCab.setValueAt(Ep.getVal_minimo_venta(), row, COLUM_VALMIN);
            ModelCab.setValueAt(Ep.getCoste(), row, COLUM_COSTOALMACEN);
        }
    }

    /**
     * Recalculates every row, not only the edited one. It first writes 0.0 into empty quantity,
     * price, discount and total cells, then runs the branch selected by op_det, feeding values
     * into a new Gdinero and writing back what its getters return. It ends by refreshing the
     * summary totals.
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
            ValueIgv = ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString();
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
            Gdn = new Gdinero();
            // Operation id 3 forces a 0 IGV percent and operation id 5 copies the header percent;
            // with any other operation the row keeps its own percent.
            int idOperacion = Integer.valueOf(cboOperacion.getSelectedValue().toString());
            if (op_det == 1) {
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                // Quantity mode: quantity and price are known, and gross, discount amount, total,
                // subtotal and IGV are derived from them in that order, because the total feeds
                // setValtotal before subtotal and IGV are read.
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString())));
                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getDescuento())), i, COLUM_IMPDSCTO);
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTAL);
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()), i, COLUM_SUBTOTAL);
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()), i, COLUM_IMPIGV);
            }
            // Total mode: price, IGV and the typed total are known, so the quantity is derived
            // first, and gross, discount, subtotal and IGV follow from it.
            if (op_det == 3) {
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));
                Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString())));
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValcantidad()), i, COLUM_CANTIDAD);
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString()).toString()));
                ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()), i, COLUM_SUBTOTAL);
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()), i, COLUM_IMPIGV);
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);

            }
            // Price mode: same derivation as quantity mode, started by a price edit.
            if (op_det == 5) {
                System.err.println("Canculando totales desde precios");
                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
                ModelCab.setValueAt(format.QuitarFormatNumer(format.FormatMoney(String.valueOf(Gdn.getDescuento()))), i, COLUM_IMPDSCTO);
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTAL);
                Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(Gdn.getResTotal())));
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()), i, COLUM_SUBTOTAL);
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()), i, COLUM_IMPIGV);
            }

        }
        calcularTotales();
    }

    /**
     * Sums subtotal, IGV, total, gross and discount over rows whose code cell is not null, then
     * rounds each sum to 2 decimals before formatting. For example, row subtotals 100.00 and 50.50
     * add up to 150.5, which is shown in txtValorVentaAfecto.
     */
    private void calcularTotales() {
        double valor_subtotal = 0.00,
            val_igv = 0.00,
            val_total = 0.00,
            val_bruto = 0.00,
            val_dcsto = 0.00;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (ModelCab.getValueAt(i, COLUM_CODIGO) != null) {
                valor_subtotal = valor_subtotal + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_SUBTOTAL).toString()));
                val_igv = val_igv + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPIGV).toString()));
                val_total = val_total + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
                val_bruto = val_bruto + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPBRUTO).toString()));
                val_dcsto = val_dcsto + Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPDSCTO).toString()));
            }
        }
        Gdn = new Gdinero();
        txtValorVentaAfecto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(valor_subtotal, 2))));
        txtImpIgv.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_igv, 2))));
        txtImpTotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
        txtImporteBruto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_bruto, 2))));
        txtImpDescuento.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_dcsto, 2))));

    }

    /**
     * Adds grid key handling and one cell editor per editable numeric or code column. Each editor
     * sets op_det when it gains focus and, through printIt, when text is inserted or removed, so
     * the model listener knows which value the user typed.
     */
    private void RendererPrefs() {
        tblGridDetalle.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Releasing Enter or an arrow key opens the newly selected cell for editing
                // straight away.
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
            public void keyPressed(java.awt.event.KeyEvent evt) {
                // Delete removes or marks the selected line after confirmation, through
                // QuitarItem.
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    QuitarItem();

                }
            }
        });
        // Editors are matched by index inside one pass over the columns, and each opens on a
        // single click.
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {
            if (idx == COLUM_CODIGO) {
                //editor cod
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);

            }
            if (idx == COLUM_CANTIDAD) {
                System.err.println("Cantidad dentro :" + COLUM_CANTIDAD);
                JTextField txtCant = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
                cellCanti.setClickCountToStart(1);
                txtCant.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 1;
                    }
                });
                txtCant.getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
            }
            if (idx == COLUM_UND) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                // Double-clicking the unit cell opens the sale-unit search for the row's product.
                // A choice writes its id into IDUNIDADVENTA and UNIDAD, its label into UND and its
                // value into VALUNIDADVENTA.
                txtCod.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        if (evt.getClickCount() == 2) {
                            ArrayList data = new ArrayList();
                            data.add(tblGridDetalle.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO));
                            frmSearchUnimedventa f = new frmSearchUnimedventa(null, rootPaneCheckingEnabled, data);
                            f.pack();
                            f.setLocationRelativeTo(rootPane);
                            f.setVisible(true);
                            if (f.op == 1) {
                                int row = tblGridDetalle.getSelectedRow();
                                // The label is also put into the editor's own text field;
                                // otherwise stopping the edit would write the old editor text back
                                // over UND.
                                txtCod.setText(f.data.get(1).toString());
                                ModelCab.setValueAt(f.data.get(0), row, COLUM_IDUNIDADVENTA);
                                ModelCab.setValueAt(f.data.get(1), row, COLUM_UND);
                                ModelCab.setValueAt(f.data.get(0), row, COLUM_UNIDAD);
                                ModelCab.setValueAt(f.data.get(2), row, COLUM_VALUNIDADVENTA);
                            }
                        }

                    }
                });
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            if (idx == COLUM_TOTAL) {
                JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 3;
                    }
                });
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 3);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 3);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 3);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
            if (idx == COLUM_PRECIO) {
                JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 5;
                    }
                });
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 5);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 5);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 5);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
            // The "+" editor sets op_det to 4, which no recalculation branch uses; the "+" branch
            // of the listener checks the form's op instead.
            if (idx == COLUM_AGREGA) {
                JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                txtAgre.addFocusListener(new FocusAdapter() {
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
     * Records the editor's code on inserts and removals only. Attribute-only CHANGE events leave
     * op_det as it was.
     */
    private void printIt(DocumentEvent documentEvent, int op) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                op_det = op;
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                op_det = op;
            }
        }
    }

    /**
     * Commits any open edit, then asks for confirmation. A line with op "1" (not yet stored) is
     * removed from the model; a line with op "2" stays and gets estado "3". Other op values leave
     * the line unchanged.
     */
    private void QuitarItem() {
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, -1);
        if (res != JOptionPane.YES_OPTION) {
            return;
        }
        if (tblGridDetalle.getRowCount() > 0) {
            int selectedRow = tblGridDetalle.getSelectedRow();
            if (selectedRow > -1) {
                int op_del = Integer.valueOf(tblGridDetalle.getValueAt(selectedRow, COLUM_OP).toString());
                if (op_del == 1) {
                    ModelCab.removeRow(selectedRow);
                } else if (op_del == 2) {
                    tblGridDetalle.setValueAt("3", tblGridDetalle.getSelectedRow(), COLUM_ESTADO);
                }
            }
        }
        ModelCab.fireTableDataChanged();
    }

    /**
     * True when no row has an empty code, and also true for an empty grid. For example, codes
     * "P01" and "" give false. A null code cell makes toString() throw.
     */
    private boolean IsImpituIdProd() {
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

    /**
     * Finds a supplier (cliente_proveedor false) by document number off the event thread. When
     * found it fills document, name and id and loads the addresses; when not found it opens the
     * supplier picker.
     */
    private void listarProveedor(final String condicion) {
        SwingWorker work = new SwingWorker() {
            private IdPersona IdP;
            private LogPersona LogP;
            private ListTableModel tblProveedor;

            @Override
            protected ListTableModel doInBackground() {
                IdP = new IdPersona();
                LogP = new LogPersona(format.paramsDatabase());
                IdP.setCondicion("where cliente_proveedor is false and doc_persona = '" + condicion.replace("'", "''") + "'");
                tblProveedor = LogP.v_persona(IdP);
                return tblProveedor;
            }

            @Override
            protected void done() {
                // The count comes from a second call to doInBackground(), which repeats the lookup
                // on the event thread and replaces tblProveedor before the reads below.
                if (doInBackground().getRowCount() > 0) {
                    txtProveedor.setText(tblProveedor.getValueAt(0, 2).toString());
                    txtDocProveedor.setText(tblProveedor.getValueAt(0, 1).toString());
                    Id_proveedor = tblProveedor.getValueAt(0, 0).toString();
                    CargarDireccionProveedor(Id_proveedor);
                } else {
                    SeleccionarProveedor();
                }
            }
        };
        work.execute();
    }

    /**
     * Loads the supplier's addresses into a new combo model off the event thread. done() then
     * continues the load chain: edit mode reloads the stored series, and purchase mode fills the
     * purchase lines. Paths that call this more than once repeat those follow-up loads.
     */
    private void CargarDireccionProveedor(final String condicion) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCli = new LogCliente(format.paramsDatabase());
                IdS.setCondicion("where id_persona='" + String.valueOf(condicion).replace("'", "''") + "'");
                tblDirprov = LogCli.V_DIRECCION(IdS);
                return tblDirprov;
            }

            @Override
            protected void done() {
                try {
                    cboDirecprov = new ComboBoxDataModel();
                    cboDirecprov.CargarDatosProcedure(1, 0, tblDirprov);
                    cmbDirProveedor.setModel(cboDirecprov);
                    if (op == 2) {
                        EditarSeries();

                    }
                    if (op_compra == 1) {
                        LlenarDetalleCompra();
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

    /**
     * Replaces the grid with the purchase's lines for ID__COMPRA and its branch, ordered by item,
     * then reloads series. Each copied line gets op "1" and estado "1", so QuitarItem removes it
     * outright.
     */
    private void LlenarDetalleCompra() {
        SwingWorker wokr = new SwingWorker() {
            private ListTableModel tbldetCompra;
            private IdCompra IdC;
            private LogCompra LogC;

            @Override
            protected Object doInBackground() throws Exception {
                IdC = new IdCompra();
                LogC = new LogCompra(format.paramsDatabase());
                IdC.setCondicion(" where id__compra = " + ID__COMPRA + " and id_sucursalcompra = " + id_sucursal + " order by item");
                tbldetCompra = LogC.v_detcompras(IdC);
                return tbldetCompra;
            }

            @Override
            protected void done() {
                ModelCab.removeAllRows();
                if (tbldetCompra.getRowCount() >= 0) {
                    for (int i = 0; i < tbldetCompra.getRowCount(); i++) {
                        // Lines whose result column 24 is 3 are skipped, but item still advances
                        // for them, so a skipped line still uses up a number.
                        if (Integer.parseInt(tbldetCompra.getValueAt(i, 24).toString()) != 3) {
                            ModelCab.addRow(new Object[]{
                                item,
                                "",
                                tbldetCompra.getValueAt(i, 3).toString(),
                                tbldetCompra.getValueAt(i, 22).toString(),
                                tbldetCompra.getValueAt(i, 23).toString(),
                                "0",
                                tbldetCompra.getValueAt(i, 1).toString(),
                                tbldetCompra.getValueAt(i, 2).toString(),
                                tbldetCompra.getValueAt(i, 18).toString(),
                                format.FormatMoney(tbldetCompra.getValueAt(i, 11).toString()),
                                format.FormatMoney(tbldetCompra.getValueAt(i, 13).toString()),
                                format.FormatMoney(tbldetCompra.getValueAt(i, 12).toString()),
                                "+",
                                format.FormatMoney(tbldetCompra.getValueAt(i, 10).toString()),
                                format.FormatMoney(tbldetCompra.getValueAt(i, 15).toString()),
                                tbldetCompra.getValueAt(i, 4).toString(),
                                "1",
                                tbldetCompra.getValueAt(i, 17).toString(),
                                "0",
                                true,
                                "0.00",
                                "1",
                                "1",
                                "1",
                                "1",
                                "1",
                                tbldetCompra.getValueAt(i, 4).toString(),
                                "",
                                "1",
                                tbldetCompra.getValueAt(i, 30).toString(),
                                tbldetCompra.getValueAt(i, 31).toString()
                            });

                        }
                        item++;
                    }
                    EditarSeries();
                }
                try {
                    finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        wokr.execute();
    }

    /**
     * Opens the modal supplier list and copies its document, name and id once it closes, then
     * loads the addresses for that id.
     */
    private void SeleccionarProveedor() {
        frmListarProveedores f = new frmListarProveedores(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        txtDocProveedor.setText(f.doc_proveedor);
        txtProveedor.setText(f.Proveedor);
        Id_proveedor = f.Id_Proveedor;
        CargarDireccionProveedor(Id_proveedor);
    }

    /**
     * Opens the modal new-person form; nothing is read back from it.
     */
    private void NuevoProveedor() {
        frmNewPersona v = new frmNewPersona(null, true, false);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }

    /**
     * Builds the save request from the header, ModelCab and the shared series model, then calls
     * LogNotaIngreso.GrabarNotaIngreso. The guide date is optional and sent as null when invalid;
     * an invalid entry date stops the save with a warning, since every later field and the call
     * itself are inside that branch.
     */
    private void Grabar() {
        IdNi = new IdNotaIngreso();
        LogNi = new LogNotaIngreso(format.paramsDatabase());
        IdNi.setOp(op);
        IdNi.setOp_inventario(Op_inventario);
        IdNi.setId_movimientoMov(ID_MOVIMIENTO);
        IdNi.setSerie(cboSeries.getSelectedItem().toString());
        IdNi.setNumero(txtNumero.getText());
        IdNi.setId_comprobante(Integer.valueOf(cboComprobante.getSelectedValue().toString()));
        IdNi.setId_comprobanteref(Integer.valueOf(cboComprobanteref.getSelectedValue().toString()));
        IdNi.setId_almacen(Integer.valueOf(cboAlmacen.getSelectedValue().toString()));
        IdNi.setId_tranzaccion(cboTranzaccion.getSelectedValue().toString());
        if (format.ValidateFecha(txtFechaGuia)) {
            IdNi.setFecha(new Timestamp(new DateTime(txtFechaGuia.getDate()).GetDate().getTime()).toString());
        } else {
            IdNi.setFecha(null);
        }
        IdNi.setDoc_referencia(txtGuiaRemision.getText());
        IdNi.setId_motivo(null);
        if (format.ValidateFecha(txtFechaIngAlm)) {
            IdNi.setFec_ingalmacen(new Timestamp(new DateTime(txtFechaIngAlm.getDate()).GetDate().getTime()).toString());
            // The amounts are taken from the summary text fields after unformatting, so what is
            // saved is what calcularTotales or the loaders last showed.
            IdNi.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(txtImporteBruto.getText())));
            System.err.println("Importe dscto :" + txtImpDescuento.getText());
            IdNi.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(txtImpDescuento.getText().trim())));
            IdNi.setPorcent_dcsto(new BigDecimal(format.QuitarFormatNumer(txtPorcDscto.getText())));
            IdNi.setValor_venta(new BigDecimal(format.QuitarFormatNumer(txtValorVentaAfecto.getText())));
            IdNi.setImp_igv(new BigDecimal(format.QuitarFormatNumer(txtImpIgv.getText())));
            IdNi.setImp_neto(new BigDecimal(format.QuitarFormatNumer(txtImpTotal.getText())));
            IdNi.setGlosa(txtGlosa.getText());
            IdNi.setId_sucursal(Integer.valueOf(format.getIdTienda()));
            // cboDirecprov exists only after CargarDireccionProveedor has finished; ValidateForm
            // checks beforehand that the address combo has a valid selection.
            IdNi.setId_dirproveedor(Long.valueOf(cboDirecprov.getSelectedValue().toString()));
            IdNi.setId_proveedor(Id_proveedor);
            IdNi.setId_igv(Id_igv);
            IdNi.setId_tipocambio(Id_Tipocambio);
            IdNi.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
            IdNi.setId_vendedor(ListUsuario.getId_persona());
            IdNi.setModelo(ModelCab);
            IdNi.setId_usuario(frmLogin.Id_Usuario);
            IdNi.setSchema(schema);
            IdNi.setTabla(table);
            IdNi.setCodigorefk(String.valueOf(ID_ORDEN));
            IdNi.setIngreso(true);
            IdNi.setId_cotizaorden(ID_ORDEN);
            IdNi.setId_ordenproduccion(ID_ORDENPRODUCCION);
            IdNi.setId_inventario(ListInventario.getId_inventario());
            IdNi.setSerie_guia(txtSerieGuia.getText());
            IdNi.setSerie_comprobante(txtSerieComprobante.getText());
            IdNi.setNumero_comprobante(txtNumeroreComprobante.getText());
            IdNi.setId_comprobanteguia(Integer.valueOf(cboComprobanteGuia.getSelectedValue().toString()));
            IdNi.setModelSeries(ModelSeries);
            IdNi.setConfirm_traslado(false);
            //REF. COMPRA 
            if (op_compra == 1) {
                IdNi.setId_movimientoref(ID__COMPRA);
                IdNi.setId_sucursal_ref(id_sucursal);
            }
            //REF. TRANSFERENCIA
            if (OP_TRASLADO == 1) {
                IdNi.setId_movimientoref(ID_MOVIMIENTOREF);
                IdNi.setId_sucursal_ref(ID_SUCURSALREF);
                IdNi.setConfirm_traslado(true);

            }
            Object[] obj = LogNi.GrabarNotaIngreso(IdNi);
            // On "Ok", the second element is the saved movement id used for printing. Limpiar runs
            // first, but the template refresh it starts cannot finish before ValidaImprecion,
            // which runs in the same event, so the current Plantilla is used. Any other result
            // shows both elements as an alert.
            if (obj[0].equals("Ok")) {
                int op_ = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>Desea imprimir <b> LA NOTA DE INGRESO </b>?\n confirmación requerida");
                if (op_ == JOptionPane.YES_OPTION) {
                    Limpiar();
                    ValidaImprecion(obj[1].toString());
                } else {
                    format.Message(this, "Informacón", "Proceso efectuado con exito", 1).setVisible(true);
                    Limpiar();
                }
            } else {
                format.Message(this, "Alerta", "<HTML><body><h1><b>" + obj[0] + "</b></h1></body></HTML>\n" + obj[1], 0).setVisible(true);
            }
        } else {
            JOptionPane.showMessageDialog(this, "Seleccione correctamente la fecha de Ingreso al almacen", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Runs the detail report query for one movement id. Any exception is logged and null is
     * returned.
     */
    private ResultSet getResult(String id_cotizaorden) {
        ResultSet rs = null;
        try {
            IdNc = new IdNotaIngreso();
            LogNi = new LogNotaIngreso(format.paramsDatabase());
            IdNc.setCondicion(" where id_movimiento=" + id_cotizaorden + "");
            rs = LogNi.V_NOTASALIDADET_R(IdNc);
            return rs;
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmNotaSalida.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }

    /**
     * Opens a DataSet connection with the Conexion settings, passes company, tax id, address,
     * user, the connection and an en_US locale as report parameters, loads Plantilla with the
     * movement's detail rows, shows the report and then closes the connection.
     */
    private void ValidaImprecion(String id_movimiento) {
        System.err.println("Plantilla :" + Plantilla);
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        java.util.Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("direccion", format.getDireccion());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setInput(Plantilla);
        report.setParameters(parametro);
        report.setResult(getResult(id_movimiento));
        report.loadReport();
        report.setTitle("Nota de salida de almacen");
        report.getReporView(this);
        con.CerrarConexion();
    }

    /**
     * Checks the form in a fixed order and stops at the first failure, showing one message and
     * focusing that control: detail rows, supplier document, transaction, warehouse, supplier
     * address, reference comprobante, currency, operation type.
     */
    private boolean ValidateForm() {
        boolean res = true;
        if (ModelCab.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "Para registrar una orden  de compra debe cargar al menos un detalle\ny asegurarse de que el importe de los productos no sean '0'.", "Advertencia", JOptionPane.WARNING_MESSAGE);
            cmbOperacion.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(txtDocProveedor.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el proveedor", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDocProveedor.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(txtDocProveedor.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el  cliente", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDocProveedor.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbTranzaccion)) {
            JOptionPane.showMessageDialog(this, "Seleccione correctamente la tranzacción que esta realizando", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbTranzaccion.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbAlmacen)) {
            JOptionPane.showMessageDialog(this, "No ha seleccionado ningún almacen", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbAlmacen.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbDirProveedor)) {
            JOptionPane.showMessageDialog(this, "El proveedor no tiene ninguna direccion configurda", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbDirProveedor.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbComprobanteref)) {
            JOptionPane.showMessageDialog(this, "No tiene ningun documento de referencia configurado", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbComprobanteref.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbMoneda)) {
            JOptionPane.showMessageDialog(this, "No exite ninguna moneda", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbMoneda.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbOperacion)) {
            JOptionPane.showMessageDialog(this, "No exite ningun tipo de operación", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbOperacion.requestFocus();
            res = false;
        }
        return res;
    }

    /**
     * Stops an open cell edit so the typed text is committed to ModelCab before rows are read or
     * removed.
     */
    private void QuitarEdicion() {
        if (tblGridDetalle.getRowCount() > 0) {
            if (tblGridDetalle.isEditing()) {
                TableCellEditor cellEditor = tblGridDetalle.getCellEditor(tblGridDetalle.getEditingRow(), tblGridDetalle.getEditingColumn());
                cellEditor.stopCellEditing();
            }
        }
    }

    /**
     * Drops rows that have no code and a quantity of zero or less, as blank lines do. The quantity
     * is parsed without unformatting.
     */
    private void QuitarItemT() {
        if (tblGridDetalle.getRowCount() > 0) {
            ArrayList dat = new ArrayList();
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                if (!Gutil.isNotEmpty(ModelCab.getValueAt(i, COLUM_CODIGO).toString())) {
                    if (!IsImpituIdProd()) {
                        double val_cant = Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString());
                        if (val_cant <= 0) {
                            dat.add(i);
                        }
                    }
                }
            }
            // Indexes are removed from highest to lowest so earlier positions stay valid; blank
            // rows 1 and 3 are removed as 3 and then 1.
            for (int i = dat.size() - 1; i >= 0; i--) {
                ((ModelClass) tblGridDetalle.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
            }
        }
    }

    /**
     * Commits the edit, drops blank lines and validates before asking to save. The confirmation
     * shows the comprobante label, the series and the number, such as a label followed by
     * "/0001-0000042".
     */
    private void OpGrabar() {
        QuitarEdicion();
        QuitarItemT();
        if (ValidateForm()) {
            int opC = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>¿Está seguro que desea de generar <b> LA NOTA DE INGRESO (" + cboComprobante.getSelectedItem() + "/" + cboSeries.getSelectedItem().toString() + "-" + txtNumero.getText() + ") </b>?\n confirmación requerida");
            if (opC == JOptionPane.YES_OPTION) {
                Grabar();
            }
        }
    }

    private void CofiguraDocumento() {
        if (cboTranzaccion.getSelectedItem().toString().contains("COMPRAS")) {
            cboComprobanteref.setSelectedItem("");
        }
        if (cboTranzaccion.getSelectedItem().toString().contains("PRODUCCION")) {

        }
        if (cboTranzaccion.getSelectedItem().toString().contains("DEVOLUCION")) {

        }
        if (cboTranzaccion.getSelectedItem().toString().contains("AJUSTE")) {

        }
    }

    /**
     * Loads a chosen purchase order: inventory op 4, its id, number and supplier, table
     * compras.tbl_ordencotizacompra, entry date and amounts from the search row. It then loads
     * addresses and the order lines; getDetalle loads the addresses a second time when it
     * finishes.
     */
    private void EditarOC(int row, ListTableModel _data) {
        Op_inventario = 4;
        ID_ORDEN = Long.valueOf(_data.getValueAt(row, 0).toString());
        txtNumeroreOrdenCompra.setText(_data.getValueAt(row, 1).toString());
        Id_proveedor = _data.getValueAt(row, 10).toString();// id_proveedor
        ID_DIRECCION = _data.getValueAt(row, 11).toString();//  id_direccion       
        txtDocProveedor.setText(_data.getValueAt(row, 3).toString());
        txtProveedor.setText(_data.getValueAt(row, 4).toString());
        table = "tbl_ordencotizacompra";
        schema = "compras";

        txtFechaIngAlm.setDate(Timestamp.valueOf(_data.getValueAt(row, 2).toString()));
        txtImporteBruto.setText(format.FormatMoney(_data.getValueAt(row, 20).toString())); //Bto
        txtImpDescuento.setText(format.FormatMoney(_data.getValueAt(row, 21).toString())); //dsc
        txtValorVentaAfecto.setText(format.FormatMoney(_data.getValueAt(row, 22).toString())); //subt
        txtImpIgv.setText(format.FormatMoney(_data.getValueAt(row, 23).toString()));
        txtImpTotal.setText(format.FormatMoney(_data.getValueAt(row, 7).toString()));
        CargarDireccionProveedor(Id_proveedor);
        getDetalle(ID_ORDEN);

    }

    /**
     * Replaces the grid with the purchase order's lines. PENDIENTE and CANTIDAD both start from
     * result column 6, the unit and its value fill the sale-unit columns too, and op is "1" for a
     * new note or "2" otherwise, which decides whether QuitarItem removes or marks a line.
     */
    private void getDetalle(final long filtro) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblDetOrdenComp;
            private IdOrdenCompra IdOc;
            private LogOrdenCompra LogOc;

            @Override
            protected Object doInBackground() throws Exception {
                IdOc = new IdOrdenCompra();
                LogOc = new LogOrdenCompra(format.paramsDatabase());
                IdOc.setCondicion("where id_cotizaorden= " + filtro + "");
                tblDetOrdenComp = LogOc.V_SEARCHDETORDENCOMPRA(IdOc);
                return tblDetOrdenComp;
            }

            @Override
            protected void done() {
                super.done();

                String op_ini = "0";
                if (op == 1) {
                    op_ini = "1";
                } else {
                    op_ini = "2";
                }
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                for (int i = 0; i < tblDetOrdenComp.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                        tblDetOrdenComp.getValueAt(i, 1), //item
                        tblDetOrdenComp.getValueAt(i, 2), //tipo
                        tblDetOrdenComp.getValueAt(i, 3), //codigo
                        tblDetOrdenComp.getValueAt(i, 4), //descripcion
                        tblDetOrdenComp.getValueAt(i, 5), //UND
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 6).toString()), //PENDIENTE
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 6).toString()), //CANTIDAD
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 7).toString()),//PEECIO UNITARIO
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 8).toString()),//PORCENTDSCTO
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 9).toString()),//IMP . IGV
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 10).toString()),//SUB TOTAL
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 11).toString()),//TOTAL
                        tblDetOrdenComp.getValueAt(i, 12), //+
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 13).toString()),//IMPDCSTO
                        format.FormatMoney(tblDetOrdenComp.getValueAt(i, 14).toString()),//IMPBRUTO
                        tblDetOrdenComp.getValueAt(i, 15), //UNIDAD
                        tblDetOrdenComp.getValueAt(i, 16), //LISTA DE PREcIO
                        tblDetOrdenComp.getValueAt(i, 17), //PORCENTIGV
                        tblDetOrdenComp.getValueAt(i, 18), //CANTIDA A EDITA
                        tblDetOrdenComp.getValueAt(i, 19), //CTRL STOCK
                        tblDetOrdenComp.getValueAt(i, 20),//COSTO ALMACEN
                        tblDetOrdenComp.getValueAt(i, 21),//ESTADO
                        tblDetOrdenComp.getValueAt(i, 22),//VALOR UNIDAD
                        tblDetOrdenComp.getValueAt(i, 23),//VALOR MINIMO                        
                        op_ini, //op
                        tblDetOrdenComp.getValueAt(i, 25),//ID_PRODUCTO OLD
                        tblDetOrdenComp.getValueAt(i, 15), //UNIDAD DE MACEDA DE VENTA
                        tblDetOrdenComp.getValueAt(i, 22), //VALOR UNIDAD DE VENTA
                        ListInventario.getId_inventario(),
                        tblDetOrdenComp.getValueAt(i, 26),
                        tblDetOrdenComp.getValueAt(i, 27)
                    });

                }
                CargarDireccionProveedor(Id_proveedor);

            }
        };
        worker.execute();
    }
    public int id_estado = 20;

    /**
     * Opens the production-order search with state 20. A choice sets inventory op 5, its id, table
     * produccion.tbl_ordenproduccion and number, and replaces the grid with a single line for the
     * produced product and quantity, with op "1" and no lot or series flags.
     */
    private void EditarOrdenProduccion() {
        frmSearchOrdenProduccion f = new frmSearchOrdenProduccion(null, true);
        f.id_estado = 20;
        f.pack();
        f.id_estado = 20;
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.op == 1) {
            Op_inventario = 5;
            ID_ORDENPRODUCCION = Long.valueOf(f.ID_ORDENPRODUCCION);
            table = "tbl_ordenproduccion";
            schema = "produccion";
            txtNumeroreComprobante.setText(f.NRO_ORDENPRODUCCION);
            Gutil.limpiarDatos(tblGridDetalle, ModelCab);
            ModelCab.addRow(new Object[]{
                item,
                "",
                f.ID_PRODUCTO,
                f.PRODUCTO,
                f.UNIMED,
                "0.00",
                f.CANTIDAD,
                "0.00",
                "0.00",
                "0.00",
                "0.00",
                "0.00",
                "+",
                "0.00",
                "0.00",
                f.ID_UNIMED,
                "1",
                "0.00",
                "0.00",
                "0.00",
                "0.00",
                "1",
                f.VAL_UNIDAD,
                f.VAL_MINIMO,
                "1",
                "",
                f.ID_UNIMED,
                f.VAL_UNIDAD,
                ListInventario.getId_inventario(),
                false,
                false
            });
        }
        // Transaction "34" is selected whether or not an order was chosen.
        cboTranzaccion.setSelectedValue("34");
    }

    /**
     * Returns the form to the new-note state: mode flags, reference ids, inventory op and source
     * table are reset, a new empty series model replaces the shared one, and the address combo,
     * grid, supplier and purchase fields and totals are cleared. The correlative is then reloaded.
     */
    private void Limpiar() {
        op = 1;
        ID_MOVIMIENTO = 0;
        ID_MOVIMIENTOREF = null;
        ID_SUCURSALREF = null;
        OP_TRASLADO = 0;
        op_compra = 0;
        ID__COMPRA = 0;
        ID_ORDEN = 0;
        ID_ORDENPRODUCCION = 0;
        Op_inventario = 5;
        table = "";
        schema = "";
        ModelSeries();
        cmbDirProveedor.removeAllItems();
        Gutil.limpiarDatos(tblGridDetalle, ModelCab);
        Gutil.limpiartxt(pnlDatosProveedor);
        Gutil.limpiartxt(pnlDatosCompra);
        Gutil.limpiartxtDecimales(pnlCalculos);
        getConfiguracionPlantilla(1);
    }

    /**
     * Builds and places every component. Panels use null layouts, so each component's setBounds
     * fixes its position, and combos start with placeholder items that InitTables replaces with
     * real models.
     */
    @SuppressWarnings({"unchecked"})
    private void initComponents() {

        Flete = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        pnlCalculos = new javax.swing.JPanel();
        jLabel19 = new javax.swing.JLabel();
        txtImporteBruto = new javax.swing.JTextField();
        txtImpDescuento = new javax.swing.JTextField();
        jLabel20 = new javax.swing.JLabel();
        txtPorcDscto = new javax.swing.JTextField();
        jLabel21 = new javax.swing.JLabel();
        txtValorVentaAfecto = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        txtValorVentaExoner = new javax.swing.JTextField();
        jLabel25 = new javax.swing.JLabel();
        txtImpIgv = new javax.swing.JTextField();
        jCheckBox5 = new javax.swing.JCheckBox();
        jCheckBox6 = new javax.swing.JCheckBox();
        jLabel27 = new javax.swing.JLabel();
        txtImpTotal = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jScrollDetalle = new javax.swing.JScrollPane();
        jToolBar1 = new javax.swing.JToolBar();
        btnAgregar = new javax.swing.JButton();
        btnQuitar = new javax.swing.JButton();
        lblTablaDetalle = new javax.swing.JLabel();
        pnlCab = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        cmbComprobante = new javax.swing.JComboBox<>();
        jLabel7 = new javax.swing.JLabel();
        txtNumero = new javax.swing.JTextField();
        cmbSerie = new javax.swing.JComboBox<>();
        pnlDatosProveedor = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        cmbDirProveedor = new javax.swing.JComboBox<>();
        jLabel8 = new javax.swing.JLabel();
        txtDocProveedor = new javax.swing.JTextField();
        txtProveedor = new javax.swing.JTextField();
        btnNewProveedor = new javax.swing.JButton();
        pnlDatosCompra = new javax.swing.JPanel();
        jLabel18 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<>();
        jLabel17 = new javax.swing.JLabel();
        cmbOperacion = new javax.swing.JComboBox<>();
        jLabel16 = new javax.swing.JLabel();
        txtPorcentigv = new javax.swing.JTextField();
        lblFechaIngAlmacen = new javax.swing.JLabel();
        jLabel23 = new javax.swing.JLabel();
        cmbTranzaccion = new javax.swing.JComboBox<>();
        cmbAlmacen = new javax.swing.JComboBox<>();
        jLabel26 = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        txtFechaIngAlm = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtTipoCambio = new javax.swing.JTextField();
        pnlDocReferencia = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        txtNumeroreComprobante = new javax.swing.JTextField();
        jLabel33 = new javax.swing.JLabel();
        cmbComprobanteref = new javax.swing.JComboBox<>();
        txtGuiaRemision = new javax.swing.JTextField();
        txtSerieGuia = new javax.swing.JTextField();
        cmbGuia = new javax.swing.JComboBox<>();
        txtSerieComprobante = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        txtFechaGuia = new com.toedter.calendar.JDateChooser();
        jLabel6 = new javax.swing.JLabel();
        txtNumeroreOrdenCompra = new javax.swing.JTextField();
        jLabel34 = new javax.swing.JLabel();
        txtGlosa = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        cmbTipoventa = new javax.swing.JComboBox<>();
        pnlBotones = new javax.swing.JPanel();
        btnGrabar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        // Closing the window disposes the dialog, whereas the Escape action in createRootPane only
        // hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("REGISTRO DE NOTAS  DE INGRESO");
        setPreferredSize(new java.awt.Dimension(1004, 600));

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Totals strip: read-only green fields that calcularTotales and the loaders write and
        // Grabar reads back.
        pnlCalculos.setPreferredSize(new java.awt.Dimension(796, 50));
        pnlCalculos.setLayout(null);

        jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel19.setText("Valor Bruto:");
        pnlCalculos.add(jLabel19);
        jLabel19.setBounds(10, 0, 100, 20);

        txtImporteBruto.setEditable(false);
        txtImporteBruto.setBackground(new java.awt.Color(204, 255, 204));
        txtImporteBruto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImporteBruto.setText("0.00");
        pnlCalculos.add(txtImporteBruto);
        txtImporteBruto.setBounds(10, 20, 100, 22);

        txtImpDescuento.setEditable(false);
        txtImpDescuento.setBackground(new java.awt.Color(204, 255, 204));
        txtImpDescuento.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpDescuento.setText("0.00");
        pnlCalculos.add(txtImpDescuento);
        txtImpDescuento.setBounds(110, 20, 80, 22);

        jLabel20.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel20.setText("Monto Dscto:");
        pnlCalculos.add(jLabel20);
        jLabel20.setBounds(110, 0, 80, 20);

        txtPorcDscto.setEditable(false);
        txtPorcDscto.setBackground(new java.awt.Color(204, 255, 204));
        txtPorcDscto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtPorcDscto.setText("0.00");
        pnlCalculos.add(txtPorcDscto);
        txtPorcDscto.setBounds(190, 20, 60, 22);

        jLabel21.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel21.setText("% Dscto:");
        pnlCalculos.add(jLabel21);
        jLabel21.setBounds(200, 0, 50, 20);

        txtValorVentaAfecto.setEditable(false);
        txtValorVentaAfecto.setBackground(new java.awt.Color(204, 255, 204));
        txtValorVentaAfecto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtValorVentaAfecto.setText("0.00");
        pnlCalculos.add(txtValorVentaAfecto);
        txtValorVentaAfecto.setBounds(380, 20, 100, 22);

        jLabel22.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel22.setText("Valor venta Afecto:");
        pnlCalculos.add(jLabel22);
        jLabel22.setBounds(260, 20, 110, 20);

        jLabel24.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel24.setText("Valor venta Exo:");
        pnlCalculos.add(jLabel24);
        jLabel24.setBounds(480, 20, 110, 20);

        txtValorVentaExoner.setEditable(false);
        txtValorVentaExoner.setBackground(new java.awt.Color(204, 255, 204));
        txtValorVentaExoner.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtValorVentaExoner.setText("0.00");
        pnlCalculos.add(txtValorVentaExoner);
        txtValorVentaExoner.setBounds(600, 20, 100, 22);

        jLabel25.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel25.setText("I.G.V:");
        pnlCalculos.add(jLabel25);
        jLabel25.setBounds(700, 20, 50, 20);

        txtImpIgv.setEditable(false);
        txtImpIgv.setBackground(new java.awt.Color(204, 255, 204));
        txtImpIgv.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpIgv.setText("0.00");
        pnlCalculos.add(txtImpIgv);
        txtImpIgv.setBounds(760, 20, 100, 22);

        jCheckBox5.setText("Mercaderia en transito");
        pnlCalculos.add(jCheckBox5);
        jCheckBox5.setBounds(820, 140, 140, 23);

        jCheckBox6.setText("Mercaderia en transito");
        pnlCalculos.add(jCheckBox6);
        jCheckBox6.setBounds(820, 140, 140, 23);

        jLabel27.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel27.setText("TOTAL");
        jLabel27.setToolTipText("");
        pnlCalculos.add(jLabel27);
        jLabel27.setBounds(880, 0, 100, 20);

        txtImpTotal.setEditable(false);
        txtImpTotal.setBackground(new java.awt.Color(204, 255, 204));
        txtImpTotal.setFont(new java.awt.Font("Tahoma", 1, 14));
        txtImpTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpTotal.setText("0.00");
        pnlCalculos.add(txtImpTotal);
        txtImpTotal.setBounds(880, 20, 100, 25);

        // jPanel1 stacks the toolbar at the top, the grid in the centre and the totals at the
        // bottom; the header panel and the button bar are added around it further down.
        jPanel1.add(pnlCalculos, java.awt.BorderLayout.PAGE_END);

        jPanel4.setLayout(new java.awt.BorderLayout());

        jScrollDetalle.setBorder(null);
        jPanel4.add(jScrollDetalle, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAgregar.setText("Agregar");
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAgregar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Agregar opens the product list and appends the chosen product as a new line.
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnAgregar);

        btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Remove.png"))); // NOI18N
        btnQuitar.setText("Quitar");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnQuitar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnQuitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnQuitar);

        lblTablaDetalle.setForeground(new java.awt.Color(255, 159, 159));
        jToolBar1.add(lblTablaDetalle);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pnlCab.setPreferredSize(new java.awt.Dimension(800, 180));
        pnlCab.setLayout(null);

        // Note identity box: comprobante, series and number. Double-clicking the "Numero" label
        // opens the correlative editor.
        jPanel5.setBorder(BorderFactory.createTitledBorder("NOTA DE INGRESO"));
        jPanel5.setLayout(null);

        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        jPanel5.add(cmbComprobante);
        cmbComprobante.setBounds(10, 20, 90, 22);

        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel7.setText("Numero");
        jLabel7.setBorder(BorderFactory.createTitledBorder(""));
        jLabel7.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel7MouseClicked(evt);
            }
        });
        jPanel5.add(jLabel7);
        jLabel7.setBounds(10, 44, 90, 22);

        // Read-only; only getConfiguracionPlantilla (for new notes) and Editar put a number here.
        txtNumero.setEditable(false);
        jPanel5.add(txtNumero);
        txtNumero.setBounds(100, 44, 90, 22);

        cmbSerie.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(cmbSerie);
        cmbSerie.setBounds(100, 20, 90, 20);

        pnlCab.add(jPanel5);
        jPanel5.setBounds(790, 3, 200, 74);

        pnlDatosProveedor.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del proveedor"));
        pnlDatosProveedor.setLayout(null);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Direccion :");
        pnlDatosProveedor.add(jLabel9);
        jLabel9.setBounds(0, 44, 70, 22);

        // Placeholder until CargarDireccionProveedor installs the supplier's addresses.
        cmbDirProveedor.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "<Dirección del Cliente>" }));
        pnlDatosProveedor.add(cmbDirProveedor);
        cmbDirProveedor.setBounds(80, 44, 450, 22);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Proveedor :");
        pnlDatosProveedor.add(jLabel8);
        jLabel8.setBounds(0, 20, 70, 22);

        // Double-click or F1 opens the supplier list; Enter looks up the typed document.
        txtDocProveedor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtDocProveedorMouseClicked(evt);
            }
        });
        txtDocProveedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocProveedorKeyPressed(evt);
            }
        });
        pnlDatosProveedor.add(txtDocProveedor);
        txtDocProveedor.setBounds(80, 20, 90, 22);

        txtProveedor.setEditable(false);
        pnlDatosProveedor.add(txtProveedor);
        txtProveedor.setBounds(170, 20, 330, 22);

        btnNewProveedor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnNewProveedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNewProveedorActionPerformed(evt);
            }
        });
        pnlDatosProveedor.add(btnNewProveedor);
        btnNewProveedor.setBounds(500, 20, 30, 22);

        pnlCab.add(pnlDatosProveedor);
        pnlDatosProveedor.setBounds(5, 3, 555, 74);

        pnlDatosCompra.setBorder(BorderFactory.createTitledBorder("Datos de la compra"));
        pnlDatosCompra.setLayout(null);

        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel18.setText("Moneda : ");
        pnlDatosCompra.add(jLabel18);
        jLabel18.setBounds(410, 20, 60, 22);

        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosCompra.add(cmbMoneda);
        cmbMoneda.setBounds(480, 20, 50, 22);

        jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel17.setText("T.Ope :");
        pnlDatosCompra.add(jLabel17);
        jLabel17.setBounds(20, 45, 70, 22);

        cmbOperacion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosCompra.add(cmbOperacion);
        cmbOperacion.setBounds(100, 45, 120, 22);

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("IGV :");
        pnlDatosCompra.add(jLabel16);
        jLabel16.setBounds(220, 45, 50, 22);

        // Read-only percent, set by ListarIgv or Editar and copied into rows that CalcularPrecios
        // recalculates under operation 5.
        txtPorcentigv.setEditable(false);
        pnlDatosCompra.add(txtPorcentigv);
        txtPorcentigv.setBounds(270, 45, 50, 22);

        lblFechaIngAlmacen.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblFechaIngAlmacen.setForeground(new java.awt.Color(153, 0, 0));
        pnlDatosCompra.add(lblFechaIngAlmacen);
        lblFechaIngAlmacen.setBounds(530, 44, 20, 20);

        jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel23.setText("Tranzaccion :");
        pnlDatosCompra.add(jLabel23);
        jLabel23.setBounds(10, 20, 80, 22);

        cmbTranzaccion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbTranzaccion.setPreferredSize(new java.awt.Dimension(137, 20));
        pnlDatosCompra.add(cmbTranzaccion);
        cmbTranzaccion.setBounds(100, 20, 290, 22);

        cmbAlmacen.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosCompra.add(cmbAlmacen);
        cmbAlmacen.setBounds(400, 45, 130, 22);

        jLabel26.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel26.setText("Almacen :");
        pnlDatosCompra.add(jLabel26);
        jLabel26.setBounds(320, 45, 70, 22);

        pnlCab.add(pnlDatosCompra);
        pnlDatosCompra.setBounds(5, 76, 550, 73);

        jPanel8.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del sistema"));
        jPanel8.setLayout(null);

        txtFechaIngAlm.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFechaIngAlmKeyPressed(evt);
            }
        });
        jPanel8.add(txtFechaIngAlm);
        txtFechaIngAlm.setBounds(110, 20, 110, 22);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Fecha Ingreso: ");
        jPanel8.add(jLabel2);
        jLabel2.setBounds(10, 20, 100, 22);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("T.Cambio ");
        jPanel8.add(jLabel3);
        jLabel3.setBounds(50, 44, 60, 22);

        // Read-only rate, set by ListarTipocambio, Editar or EditarCompra.
        txtTipoCambio.setEditable(false);
        jPanel8.add(txtTipoCambio);
        txtTipoCambio.setBounds(110, 44, 50, 22);

        pnlCab.add(jPanel8);
        jPanel8.setBounds(560, 3, 230, 74);

        pnlDocReferencia.setBorder(BorderFactory.createTitledBorder("Documentos de referencia"));
        pnlDocReferencia.setLayout(null);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("O/C :");
        pnlDocReferencia.add(jLabel5);
        jLabel5.setBounds(270, 45, 40, 22);

        // F1 here opens the purchase-order or production-order search, depending on the reference
        // comprobante's label.
        txtNumeroreComprobante.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumeroreComprobanteKeyPressed(evt);
            }
        });
        pnlDocReferencia.add(txtNumeroreComprobante);
        txtNumeroreComprobante.setBounds(200, 45, 70, 22);

        jLabel33.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel33.setText("Guia Rem. :");
        pnlDocReferencia.add(jLabel33);
        jLabel33.setBounds(10, 20, 70, 22);

        cmbComprobanteref.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDocReferencia.add(cmbComprobanteref);
        cmbComprobanteref.setBounds(90, 45, 70, 22);
        pnlDocReferencia.add(txtGuiaRemision);
        txtGuiaRemision.setBounds(200, 20, 70, 22);
        pnlDocReferencia.add(txtSerieGuia);
        txtSerieGuia.setBounds(160, 20, 40, 22);

        cmbGuia.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDocReferencia.add(cmbGuia);
        cmbGuia.setBounds(90, 20, 70, 22);
        pnlDocReferencia.add(txtSerieComprobante);
        txtSerieComprobante.setBounds(160, 45, 40, 22);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Fecha :");
        pnlDocReferencia.add(jLabel4);
        jLabel4.setBounds(270, 20, 40, 22);

        txtFechaGuia.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFechaGuiaKeyPressed(evt);
            }
        });
        pnlDocReferencia.add(txtFechaGuia);
        txtFechaGuia.setBounds(320, 20, 100, 22);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Comprob. :");
        pnlDocReferencia.add(jLabel6);
        jLabel6.setBounds(10, 45, 70, 22);

        // F1 here always opens the purchase-order search.
        txtNumeroreOrdenCompra.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNumeroreOrdenCompraKeyPressed(evt);
            }
        });
        pnlDocReferencia.add(txtNumeroreOrdenCompra);
        txtNumeroreOrdenCompra.setBounds(320, 45, 100, 22);

        pnlCab.add(pnlDocReferencia);
        pnlDocReferencia.setBounds(560, 76, 430, 73);

        jLabel34.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel34.setText("Glosa :");
        pnlCab.add(jLabel34);
        jLabel34.setBounds(320, 150, 70, 22);
        pnlCab.add(txtGlosa);
        txtGlosa.setBounds(410, 150, 580, 22);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Codicion Venta :");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(4, 150, 90, 20);

        cmbTipoventa.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbTipoventa);
        cmbTipoventa.setBounds(110, 150, 110, 20);

        getContentPane().add(pnlCab, java.awt.BorderLayout.PAGE_START);

        pnlBotones.setPreferredSize(new java.awt.Dimension(800, 40));
        pnlBotones.setLayout(null);

        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnGrabar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnGrabar.setPreferredSize(new java.awt.Dimension(65, 60));
        btnGrabar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnGrabar);
        btnGrabar.setBounds(100, 2, 100, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_to_folder.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setPreferredSize(new java.awt.Dimension(65, 60));
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 2, 100, 38);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.setPreferredSize(new java.awt.Dimension(65, 60));
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(200, 2, 100, 38);

        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        pack();
    }//GEN-END:initComponents

    /**
     * Hides and disposes the dialog, releasing its window resources.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        setVisible(false);
        dispose();
    }//GEN-LAST:event_btnSalirActionPerformed

    private void txtFechaIngAlmKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFechaIngAlmKeyPressed

    }//GEN-LAST:event_txtFechaIngAlmKeyPressed

    /**
     * The glass pane covers the dialog while the modal product list is open. A closed list with no
     * selection returns data that AddNewLine ignores when it is null.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAgregarActionPerformed

        DisabledGlassPane glassPane = new DisabledGlassPane();
        JRootPane rootPane = SwingUtilities.getRootPane(this);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Procesando...!!");
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        glassPane.deactivate();
        //AGREGA LOS DATOS DEL LISTADO A LA CABECERA
        AddNewLine(2, v.getDatos());


    }//GEN-LAST:event_btnAgregarActionPerformed

    /**
     * Enter with text looks the supplier up by document, Enter on an empty field opens the list,
     * and F1 always opens the list.
     */
    private void txtDocProveedorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocProveedorKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (txtDocProveedor.getText().length() > 0) {
                    listarProveedor(txtDocProveedor.getText());
                } else {
                    SeleccionarProveedor();
                }
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeleccionarProveedor();
        }
    }//GEN-LAST:event_txtDocProveedorKeyPressed

    private void txtDocProveedorMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_txtDocProveedorMouseClicked
        if (evt.getClickCount() == 2) {
            SeleccionarProveedor();
        }

    }//GEN-LAST:event_txtDocProveedorMouseClicked

    private void btnNewProveedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNewProveedorActionPerformed
        NuevoProveedor();
    }//GEN-LAST:event_btnNewProveedorActionPerformed

    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGrabarActionPerformed
        OpGrabar();
    }//GEN-LAST:event_btnGrabarActionPerformed

    /**
     * The reference comprobante's long label decides the search: ORDEN with COMPRA loads a
     * purchase order through EditarOC, and ORDEN with PRODUCCION goes to EditarOrdenProduccion.
     */
    private void txtNumeroreComprobanteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroreComprobanteKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            if (cboComprobanteref.getSelectedItem().toString().contains("ORDEN") && cboComprobanteref.getSelectedItem().toString().contains("COMPRA")) {
                glassPane.activate("Procesando...!!");
                frmSearchOrdenCompra f = new frmSearchOrdenCompra(null, true);
                f.pack();
                f.setLocationRelativeTo(this);
                f.setVisible(true);
                if (f.op == 1) {
                    EditarOC(f.index_row, f.tblOrdenComp);
                }
                glassPane.deactivate();
            }
            if (cboComprobanteref.getSelectedItem().toString().contains("ORDEN") && cboComprobanteref.getSelectedItem().toString().contains("PRODUCCION")) {
                EditarOrdenProduccion();
            }
        }

    }//GEN-LAST:event_txtNumeroreComprobanteKeyPressed

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        Limpiar();
    }//GEN-LAST:event_btnNuevoActionPerformed

    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnQuitarActionPerformed
        QuitarItem();
    }//GEN-LAST:event_btnQuitarActionPerformed

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteActionPerformed
    }//GEN-LAST:event_cmbComprobanteActionPerformed

    private void txtFechaGuiaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFechaGuiaKeyPressed

    }//GEN-LAST:event_txtFechaGuiaKeyPressed

    /**
     * Double-click opens the correlative editor for the selected comprobante and series. When it
     * reports a change, the cached series are reloaded and the next number is read again.
     */
    private void jLabel7MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel7MouseClicked
        if (evt.getClickCount() == 2) {
            DatCorel = new Vector();
            DatCorel.add(cboComprobante.getSelectedValue());
            DatCorel.add("20");
            DatCorel.add(cboSeries.getSelectedItem().toString());
            DatCorel.add(txtNumero.getText());
            frmNewCorrelativos v = new frmNewCorrelativos(null, true, DatCorel);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            if (v.op_select == 1) {
                LSeries.LSeries(format.getIdEmpresa(), format.paramsDatabase());
                getConfiguracionPlantilla(1);
            }
        }
    }//GEN-LAST:event_jLabel7MouseClicked

    /**
     * F1 opens the purchase-order search behind the glass pane, and a chosen order fills the form
     * through EditarOC.
     */
    private void txtNumeroreOrdenCompraKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroreOrdenCompraKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            glassPane.activate("Procesando...!!");
            frmSearchOrdenCompra f = new frmSearchOrdenCompra(null, true);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            if (f.op == 1) {
                EditarOC(f.index_row, f.tblOrdenComp);
            }
            glassPane.deactivate();
        }
    }//GEN-LAST:event_txtNumeroreOrdenCompraKeyPressed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Switches to Nimbus when it is installed; failures are only logged. The dialog then shown
        // on the event thread is a frmCompras, and closing its window ends the JVM.
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmCompras.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmCompras.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmCompras.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmCompras.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                frmCompras dialog = new frmCompras(new javax.swing.JFrame(), true);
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
// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup Flete;
    /**
     * Fields built in initComponents. The combos among them get their real models in InitTables,
     * and the text fields are read and written by the loaders, the calculations and Grabar.
     */
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnNewProveedor;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmbAlmacen;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbComprobanteref;
    private javax.swing.JComboBox cmbDirProveedor;
    private javax.swing.JComboBox cmbGuia;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbOperacion;
    private javax.swing.JComboBox cmbSerie;
    private javax.swing.JComboBox cmbTipoventa;
    private javax.swing.JComboBox cmbTranzaccion;
    private javax.swing.JCheckBox jCheckBox5;
    private javax.swing.JCheckBox jCheckBox6;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollDetalle;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel lblFechaIngAlmacen;
    private javax.swing.JLabel lblTablaDetalle;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JPanel pnlCalculos;
    private javax.swing.JPanel pnlDatosCompra;
    private javax.swing.JPanel pnlDatosProveedor;
    private javax.swing.JPanel pnlDocReferencia;
    private javax.swing.JTextField txtDocProveedor;
    /**
     * Date pickers from the toedter calendar library. Grabar sends the guide date only when it is
     * valid, but refuses to save without a valid entry date.
     */
    private com.toedter.calendar.JDateChooser txtFechaGuia;
    private com.toedter.calendar.JDateChooser txtFechaIngAlm;
    private javax.swing.JTextField txtGlosa;
    private javax.swing.JTextField txtGuiaRemision;
    private javax.swing.JTextField txtImpDescuento;
    private javax.swing.JTextField txtImpIgv;
    private javax.swing.JTextField txtImpTotal;
    private javax.swing.JTextField txtImporteBruto;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtNumeroreComprobante;
    private javax.swing.JTextField txtNumeroreOrdenCompra;
    private javax.swing.JTextField txtPorcDscto;
    private javax.swing.JTextField txtPorcentigv;
    private javax.swing.JTextField txtProveedor;
    private javax.swing.JTextField txtSerieComprobante;
    private javax.swing.JTextField txtSerieGuia;
    private javax.swing.JTextField txtTipoCambio;
    private javax.swing.JTextField txtValorVentaAfecto;
    private javax.swing.JTextField txtValorVentaExoner;
// End of variables declaration//GEN-END:variables

    @Override
    protected JRootPane createRootPane() {
        // Binds Escape, for the whole focused window, to hiding the dialog and deactivating the
        // glass pane. JDialog calls this factory during its own construction, before field
        // initialisers run, but the action reads glassPane only when Escape is pressed, by which
        // time the field is set.
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                glassPane.deactivate();
                setVisible(false);
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
