/*
 * Lets a user build a purchase order for a provider in a Swing window and save it through
 * LogOrdenCompra, then optionally show it as a printed report. The no-argument constructor opens a
 * new order (op 1); the other constructor preloads an order from a row of an existing list (op 2).
 * Init builds the detail grid model, then loadTables runs a fixed chain of combo loaders that ends
 * with the exchange rate, the IGV rate and series numbering; in edit mode EditarOC then fills the
 * header and queries the detail lines. Provider, client, person, product and price lookups run in
 * SwingWorkers whose done steps write into the shared ModelCab and header fields. Cell editors set
 * op_det to record which amount the user is typing, and a table listener uses it to choose how
 * CalcularPrecios derives the other amounts before calcularTotales fills the footer.
 */
package vista.gui.compras;

import Common.EDocumento;
import Common.EEstado;
import Common.IdSeries;
import Common.LComprobantes;
import Common.LEstado;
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
 * Frame whose fields hold both the widgets and the ids picked through lookups. Grabar saves
 * Id_proveedor, Id_cliente, Id_solicitado and Id_responsable, not the visible text, while
 * ValidateForm checks only the text. So a document typed by hand without pressing Enter or using a
 * picker leaves the previously stored id in place.
 */
public class frmNewPedidoProveedores extends JFrame {

    /**
     * Model behind the detail grid; every row holds 26 cells laid out by the COLUM_ indices below,
     * and Grabar passes the whole model to IdOrdenCompra.setModelo, so hidden columns travel with
     * the save as well.
     */
    private ModelClass ModelCab;
    private RTable tblGridDetalle;
    /**
     * Shared helper for money text (FormatMoney adds formatting, QuitarFormatNumer strips it so
     * Double.parseDouble and BigDecimal can read it), for database parameters and for the grid and
     * button styling.
     */
    Gutil format = new Gutil();
    /**
     * Column positions in ModelCab, each one above the previous: SELECT 0, TIPO 1, CODIGO 2,
     * PRODUCTO 3, UND 4, CANTIDAD 5, PRECIO 6, DSCTO 7, IMPIGV 8, SUBTOTAL 9, TOTAL 10, TOTAL_D
     * 11, AGREGA 12, and so on up to IDOLD 25. That matches the 26 addColumn calls in Cabacera.
     * Every addRow array here is positional, so inserting a constant means changing Cabacera and
     * each row array together.
     */
    private static int COLUM_SELECT = 0;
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
    private static int COLUM_TOTAL_D = COLUM_TOTAL + 1;
    private static int COLUM_AGREGA = COLUM_TOTAL_D + 1;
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
    /**
     * Currency model; CalcularPrecios and Grabar read its selected value as an int. Value 1 lets
     * quantity mode write the row Total, and value 2 makes the Total $. column use
     * Gdinero.getImpSoles with the exchange rate.
     */
    private ComboBoxModel cboMoneda;
    private ComboBoxModel cboComprobante;
    /**
     * First row of the exchange rate table supplies the rate text and Id_Tipocambio; with no rows
     * the id falls back to 1 and Grabar stores it on the order.
     */
    private ListTableModel tblTipocambio;
    private Integer Id_Tipocambio;
    private ComboBoxModel cboOperacion;
    /**
     * First row of the IGV table supplies the percentage and Id_igv when the operation id is 1;
     * every other operation uses id 1 and 0.00.
     */
    private ListTableModel tblIgv;
    private Integer Id_igv;
    private ComboBoxModel cboTipventa;
    /**
     * Billing client id, set by cargarCliente, SeleccionarCliente or EditarOC; Grabar saves it,
     * and in edit mode the address chain loads this client's addresses.
     */
    private String Id_cliente;
    private IdSistema IdS;
    private LogCliente LogCli;
    private ListTableModel tblCli;
    /**
     * Provider id, set by listarProveedor, SeleccionarProveedor or EditarOC, and used to load the
     * provider address combo.
     */
    private String Id_proveedor;
    private String Id_solicitado;
    private String Id_responsable;
    /**
     * Recalculation mode written by the cell editors: 1 while the quantity editor is active, 3 for
     * total, 5 for price, and 4 for the + column. The table listener and CalcularPrecios act only
     * on 1, 3 and 5, and the field starts at 0.
     */
    private int op_det;
    /**
     * 1 for a new order and 2 for editing. It is sent to IdOrdenCompra.setOp and decides whether
     * the series number is overwritten, whether EditarOC runs from the loader chain and whether
     * the + column adds lines; Limpiar sets it back to 1.
     */
    private int op = 1;
    /**
     * Money calculator; CalcularPrecios creates a fresh one per row and calcularTotales one per
     * call, so no amount carries over from a previous row.
     */
    private Gdinero Gdn;
    private IdOrdenCompra IdOc;
    private LogOrdenCompra LogOc;
    /**
     * Key of the order being edited; it stays 0 for a new order, EditarOC takes it from column 0
     * of the list row, and Grabar sends it with the save.
     */
    private long ID_COTIZA_ORDEN = 0L;
    /**
     * Provider address rows and the model built from them; the model stays null until
     * CargarDireccionProveedor finishes, which ValidateForm checks before Grabar reads its
     * selected value as a long.
     */
    private ListTableModel tblDirprov;
    private ComboBoxDataModel cboDirecprov;
    /**
     * Client address rows and their combo model, built by CargarDireccion; like the provider model
     * it is null until the first address query completes.
     */
    private ListTableModel tblDireccion;
    private ComboBoxDataModel cboDireccion;
    private EUsuario ListUsuario;
    /**
     * List and row handed to the edit constructor; EditarOC reads every header value from this row
     * by fixed column numbers.
     */
    ListTableModel _data;
    int _rowIndex;
    private String Id_dirproveedor;
    private String Id_direccionfactura;
    /**
     * Series configuration row: Plantilla is the report template ValidaImprecion loads and
     * impresora its printer, both null when no configuration matched.
     */
    private ListTableModel tblPlantilla;
    private String Plantilla;
    private String impresora;
    private IdSeries IdSer;
    private LogCommon LogCom;
    /**
     * Glass pane installed over the root pane in Init; Grabar activates it around the success
     * message and deactivates it afterwards.
     */
    DisabledGlassPane glassPane = new DisabledGlassPane();
    /**
     * Runs while the frame is being built, after JFrame has already created its root pane, so it
     * refers to this frame's own root pane; the field hides the inherited rootPane field of the
     * same name.
     */
    JRootPane rootPane = SwingUtilities.getRootPane(this);
    /**
     * Branch of the logged user, taken from the first LUssSucursal entry; EditarOC replaces
     * ID_SUCURSAL with the order's own branch so saving an edited order keeps it.
     */
    EUssSucursal UssSucursal;
    private int ID_SUCURSAL;
    /**
     * State combo model; CargarEstado fills it and Grabar saves its selected id.
     */
    private ComboBoxModel cboEstado;

    /**
     * Builds the widgets, then installs an RTable whose description column can't be typed into,
     * since lookups and the text dialog fill it. Init runs with op 1 for a new order; the table
     * must exist first because Init gives it the scroll pane and the model.
     */
    public frmNewPedidoProveedores() {
        this.initComponents();
        this.tblGridDetalle = new RTable() {

            @Override
            public boolean isCellEditable(int row, int column) {
                // Only the description column is locked; every other cell, including the
                // bookkeeping ones Cabacera hides, reports editable.
                if (column == frmNewPedidoProveedores.COLUM_PRODUCTO) {
                    return false;
                }
                return true;
            }
        };
        this.op = 1;
        this.Init();
    }

    /**
     * Same setup as the new-order constructor, but it keeps the list and row for EditarOC. op must
     * be 2 before Init, because the loader chain checks it to load the order in ListarIgv and to
     * keep the loaded number in getConfiguracionPlantilla.
     */
    public frmNewPedidoProveedores(int row, ListTableModel data) {
        this.initComponents();
        this.tblGridDetalle = new RTable() {

            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == frmNewPedidoProveedores.COLUM_PRODUCTO) {
                    return false;
                }
                return true;
            }
        };
        this._rowIndex = row;
        this._data = data;
        this.op = 2;
        this.Init();
    }

    /**
     * Order matters here. Cabacera must create ModelCab before loadTables, because ListarIgv
     * writes the IGV percentage into existing rows and, in edit mode, calls EditarOC.
     * RendererPrefs installs the column editors before the table listener and the type-column
     * combo editor are added.
     */
    private void Init() {
        this.setIconImage(new ImageIcon(this.getClass().getResource("/res/iconos/var/16x16/oc.png")).getImage());
        this.rootPane.setGlassPane(this.glassPane);
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        // Mode 0 is JTable.AUTO_RESIZE_OFF, so the preferred widths from Cabacera are kept and the
        // scroll pane scrolls sideways instead of squeezing columns.
        this.tblGridDetalle.setAutoResizeMode(0);
        this.tblGridDetalle.setSelectAllForEdit(true);
        this.tblGridDetalle.setSelectAllForKeyEvent(true);
        this.jScrollPaneDet.setViewportView(this.tblGridDetalle);
        // Takes the first entry of the logged-user list and of the user-branch list;
        // iterator().next() throws NoSuchElementException if either list is empty.
        this.ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        this.UssSucursal = (EUssSucursal) LUssSucursal.UssSucursal().iterator().next();
        this.ID_SUCURSAL = this.UssSucursal.getId_sucursal();
        this.txtIdTienda.setText(String.valueOf(this.ID_SUCURSAL));
        this.txtNomTienda.setText(this.UssSucursal.getSucursal());
        this.format.MetroButton(this.pnlButtons);
        this.setTitle("Ordenes de compra -Usuario :" + this.ListUsuario.getUsuario());
        // Must come before the Gutil grid styling and before loadTables, since both work on the
        // model Cabacera installs.
        this.Cabacera();
        this.format.EnterGrid(this.tblGridDetalle);
        this.format.MetroTableUI(this.tblGridDetalle, this.jScrollPaneDet);
        // With this client property JTable starts editing as soon as a key is typed on a selected
        // cell, so the user can type into the grid without a click.
        this.tblGridDetalle.putClientProperty("JTable.autoStartsEdit", Boolean.TRUE);
        this.loadTables();
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        this.cmbTipoventa.addPopupMenuListener(listener);
        this.cmbEstado.addPopupMenuListener(listener);
        this.cmbOperacion.addPopupMenuListener(listener);
        this.RendererPrefs();
        // Registers the listener on tblGridDetalle.getModel(), so it has to run after Cabacera has
        // set ModelCab; called earlier, it would attach to the table's default model.
        this.CalcularTotales_tableChang();
        // Adds the line-type combo editor on column 1, which overrides any editor RendererPrefs
        // left there.
        this.Initcbo();
        this.txtDocProveedor.requestFocus();
        this.desplazamientos();
        this.format.EnterChosser(this.txtFechaentrega, this.txtIdSolicitado, this.cmbTipoventa);
        // Sets both date pickers to today; this runs after loadTables, so it comes after anything
        // the loader chain wrote into them.
        this.txtFecha.setDate(this.format.getDateOfDay());
        this.txtFechaentrega.setDate(this.format.getDateOfDay());
    }

    /**
     * Gives column 1 (line type) a combo editor with the two types. Choosing T-Texto opens the
     * modal text dialog for the selected row, and when it reports ok 1, code, text, unit id and
     * unit name are written back into that row.
     */
    private void Initcbo() {
        JComboBox comboBox = new JComboBox();
        comboBox.setModel(this.AddColumTable());
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        comboBox.addPopupMenuListener(listener);
        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(comboBox);
        this.tblGridDetalle.getColumnModel().getColumn(1).setCellEditor(defaultCellEditor);
        comboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // State change 1 is ItemEvent.SELECTED, so only the newly selected item reacts,
                // not the one being deselected.
                if (e.getStateChange() == 1 && e.getItem().equals("T-Texto")) {
                    // The row comes from the table selection; lines added by AddNewLine hold empty
                    // strings in these cells, so toString works on them.
                    String texto = frmNewPedidoProveedores.this.ModelCab.getValueAt(frmNewPedidoProveedores.this.tblGridDetalle.getSelectedRow(), frmNewPedidoProveedores.this.COLUM_PRODUCTO).toString();
                    String codigo = frmNewPedidoProveedores.this.ModelCab.getValueAt(frmNewPedidoProveedores.this.tblGridDetalle.getSelectedRow(), frmNewPedidoProveedores.this.COLUM_CODIGO).toString();
                    ArrayList data = new ArrayList();
                    data.add(texto);
                    data.add(codigo);
                    frmNewTexto f = new frmNewTexto(null, true, data);
                    f.pack();
                    f.setLocationRelativeTo(frmNewPedidoProveedores.this.rootPane);
                    f.setVisible(true);
                    // Any ok value other than 1 leaves the row untouched.
                    if (f.ok == 1) {
                        frmNewPedidoProveedores.this.ModelCab.setValueAt(f.codigo, frmNewPedidoProveedores.this.tblGridDetalle.getSelectedRow(), frmNewPedidoProveedores.this.COLUM_CODIGO);
                        frmNewPedidoProveedores.this.ModelCab.setValueAt(f.texto, frmNewPedidoProveedores.this.tblGridDetalle.getSelectedRow(), frmNewPedidoProveedores.this.COLUM_PRODUCTO);
                        frmNewPedidoProveedores.this.ModelCab.setValueAt(f.id_unidad, frmNewPedidoProveedores.this.tblGridDetalle.getSelectedRow(), frmNewPedidoProveedores.this.COLUM_UNIDAD);
                        frmNewPedidoProveedores.this.ModelCab.setValueAt(f.unidad, frmNewPedidoProveedores.this.tblGridDetalle.getSelectedRow(), frmNewPedidoProveedores.this.COLUM_UND);
                    }
                }
            }
        });
    }

    /**
     * Keys 01 and 02 pair with the two labels; the listener in Initcbo compares the selected item
     * with the T-Texto label.
     */
    private ComboBoxModel AddColumTable() {
        ComboBoxModel model = new ComboBoxModel();
        model.Add("01", "-Regular");
        model.Add("02", "T-Texto");
        return model;
    }

    /**
     * Copies the chosen list row into the header by fixed column numbers: 0 order id, 10 provider
     * id, 3 and 4 provider document and name, 12 to 15 billing client, 16 to 19 responsible and
     * requester, 20 to 24 amounts, 29 branch, 30 exchange rate. Then it loads the detail. Each
     * cell goes through toString, so all of these columns must be non-null.
     */
    private void EditarOC(int row, ListTableModel _data) {
        this.ID_COTIZA_ORDEN = Long.valueOf(_data.getValueAt(row, 0).toString());
        this.Id_proveedor = _data.getValueAt(row, 10).toString();
        this.Id_dirproveedor = _data.getValueAt(row, 11).toString();
        this.txtDocProveedor.setText(_data.getValueAt(row, 3).toString());
        this.txtProveedor.setText(_data.getValueAt(row, 4).toString());
        this.txtSerie.setText(_data.getValueAt(row, 25).toString());
        this.txtNumero.setText(_data.getValueAt(row, 26).toString());
        this.txtDoccliente.setText(_data.getValueAt(row, 12).toString());
        this.txtNombre.setText(_data.getValueAt(row, 13).toString());
        this.Id_direccionfactura = _data.getValueAt(row, 14).toString();
        this.Id_cliente = _data.getValueAt(row, 15).toString();
        this.txtLugarentrega.setText(_data.getValueAt(row, 27).toString());
        this.txtIdSolicitado.setText(_data.getValueAt(row, 19).toString());
        this.txtNombreSolicitado.setText(_data.getValueAt(row, 18).toString());
        this.Id_solicitado = _data.getValueAt(row, 19).toString();
        this.txtIdResponsable.setText(_data.getValueAt(row, 17).toString());
        this.txtnombreResponsable.setText(_data.getValueAt(row, 16).toString());
        this.Id_responsable = _data.getValueAt(row, 17).toString();
        // Timestamp.valueOf accepts only yyyy-[m]m-[d]d hh:mm:ss[.f...] text and throws
        // IllegalArgumentException for anything else, so columns 2 and 5 must hold full
        // timestamps.
        this.txtFecha.setDate(Timestamp.valueOf(_data.getValueAt(row, 2).toString()));
        this.txtFechaentrega.setDate(Timestamp.valueOf(_data.getValueAt(row, 5).toString()));
        // Footer amounts are shown formatted; Grabar strips the formatting again with
        // QuitarFormatNumer before building BigDecimal values.
        this.txtImporteBruto.setText(this.format.FormatMoney(_data.getValueAt(row, 20).toString()));
        this.txtImpDescuento.setText(this.format.FormatMoney(_data.getValueAt(row, 21).toString()));
        this.txtSubTotal.setText(this.format.FormatMoney(_data.getValueAt(row, 22).toString()));
        this.txtImpPersepcion.setText(this.format.FormatMoney(_data.getValueAt(row, 24).toString()));
        this.txtImpIgv.setText(this.format.FormatMoney(_data.getValueAt(row, 23).toString()));
        this.txtImpTotal.setText(this.format.FormatMoney(_data.getValueAt(row, 7).toString()));
        this.ID_SUCURSAL = Integer.valueOf(_data.getValueAt(row, 29).toString());
        System.err.println("ID_SUCURSAL : " + this.ID_SUCURSAL);
        // Copied unformatted, because CalcularPrecios parses this text with Double.valueOf and
        // Grabar with new BigDecimal, and both need a plain decimal.
        this.txtTipoCambio.setText(_data.getValueAt(row, 30).toString());
        // Runs last because it starts an asynchronous load whose done step continues with the
        // address combos.
        this.getDetalle(this.ID_COTIZA_ORDEN);
    }

    /**
     * Queries the order's detail lines off the event thread, then on the event thread replaces
     * every grid row with them. Detail columns 1 to 11 land one place to the left (detail 1 into
     * grid 0), columns 12 to 25 keep their index, and column 26 fills the Total $. cell. Money
     * cells go through FormatMoney.
     */
    private void getDetalle(long filtro) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblDetOrdenComp;

            @Override
            protected Object doInBackground() throws Exception {
                frmNewPedidoProveedores.this.IdOc = new IdOrdenCompra();
                frmNewPedidoProveedores.this.LogOc = new LogOrdenCompra(frmNewPedidoProveedores.this.format.paramsDatabase());
                // The filter is a long, so it goes into the condition unquoted.
                frmNewPedidoProveedores.this.IdOc.setCondicion("where id_cotizaorden= " + filtro + "");
                this.tblDetOrdenComp = frmNewPedidoProveedores.this.LogOc.V_DETORDENCOMPRA(frmNewPedidoProveedores.this.IdOc);
                return this.tblDetOrdenComp;
            }

            @Override
            protected void done() {
                super.done();
                // Clears the grid before adding, so loading the detail again doesn't duplicate
                // lines.
                Gutil.limpiarDatos(frmNewPedidoProveedores.this.tblGridDetalle, frmNewPedidoProveedores.this.ModelCab);
                for (int i = 0; i < this.tblDetOrdenComp.getRowCount(); ++i) {
                    frmNewPedidoProveedores.this.ModelCab.addRow(new Object[]{this.tblDetOrdenComp.getValueAt(i, 1), this.tblDetOrdenComp.getValueAt(i, 2), this.tblDetOrdenComp.getValueAt(i, 3), this.tblDetOrdenComp.getValueAt(i, 4), this.tblDetOrdenComp.getValueAt(i, 5), frmNewPedidoProveedores.this.format.FormatMoney(this.tblDetOrdenComp.getValueAt(i, 6).toString()), frmNewPedidoProveedores.this.format.FormatMoney(this.tblDetOrdenComp.getValueAt(i, 7).toString()), frmNewPedidoProveedores.this.format.FormatMoney(this.tblDetOrdenComp.getValueAt(i, 8).toString()), frmNewPedidoProveedores.this.format.FormatMoney(this.tblDetOrdenComp.getValueAt(i, 9).toString()), frmNewPedidoProveedores.this.format.FormatMoney(this.tblDetOrdenComp.getValueAt(i, 10).toString()), frmNewPedidoProveedores.this.format.FormatMoney(this.tblDetOrdenComp.getValueAt(i, 11).toString()), frmNewPedidoProveedores.this.format.FormatMoney(this.tblDetOrdenComp.getValueAt(i, 26).toString()), this.tblDetOrdenComp.getValueAt(i, 12), frmNewPedidoProveedores.this.format.FormatMoney(this.tblDetOrdenComp.getValueAt(i, 13).toString()), frmNewPedidoProveedores.this.format.FormatMoney(this.tblDetOrdenComp.getValueAt(i, 14).toString()), this.tblDetOrdenComp.getValueAt(i, 15), this.tblDetOrdenComp.getValueAt(i, 16), this.tblDetOrdenComp.getValueAt(i, 17), this.tblDetOrdenComp.getValueAt(i, 18), this.tblDetOrdenComp.getValueAt(i, 19), this.tblDetOrdenComp.getValueAt(i, 20), this.tblDetOrdenComp.getValueAt(i, 21), this.tblDetOrdenComp.getValueAt(i, 22), this.tblDetOrdenComp.getValueAt(i, 23), this.tblDetOrdenComp.getValueAt(i, 24), this.tblDetOrdenComp.getValueAt(i, 25)});
                }
                // Continues the edit-mode chain: provider addresses first, and from there, since
                // op is 2, the addresses of the client whose id EditarOC stored.
                frmNewPedidoProveedores.this.CargarDireccionProveedor(frmNewPedidoProveedores.this.Id_proveedor);
            }
        };
        worker.execute();
    }

    /**
     * Loads currency, then states, then starts a chain where each loader calls the next: sale
     * type, operation, document type, exchange rate, and finally IGV and series configuration. The
     * chain order is needed because ListarIgv reads the operation combo and
     * getConfiguracionPlantilla reads the document combo.
     */
    private void loadTables() {
        this.cboMoneda = LMoneda.CboMoneda();
        this.cmbMoneda.setModel(this.cboMoneda);
        this.CargarEstado();
        this.CargarTipoventa();
    }

    /**
     * Keeps the states whose id is 1, 3, 7, 29, 30 or 31, in the order LEstado.Estado() returns
     * them, and adds each one as id and description; Grabar saves the selected id.
     */
    private void CargarEstado() {
        this.cboEstado = new ComboBoxModel();
        List<EEstado> search = UtilsClass.Filter(LEstado.Estado(), new Predicate<EEstado>() {

            @Override
            public boolean CompareObject(EEstado o) {
                boolean returnValue = false;
                System.err.println("Estado : " + o.getId_estado());
                returnValue = o.getId_estado() == 1 || o.getId_estado() == 3 || o.getId_estado() == 7 || o.getId_estado() == 29 || o.getId_estado() == 30 || o.getId_estado() == 31;
                return returnValue;
            }
        });
        for (EEstado eDocumento : search) {
            System.err.println("Estado");
            this.cboEstado.Add(eDocumento.getId_estado(), eDocumento.getDes_estado());
        }
        this.cmbEstado.setModel(this.cboEstado);
    }

    /**
     * LTventa supplies the payment type model Grabar reads through cboTipventa; then the chain
     * moves on to operations.
     */
    private void CargarTipoventa() {
        this.cboTipventa = LTventa.CboMoneda();
        this.cmbTipoventa.setModel(this.cboTipventa);
        this.CargarOperacion();
    }

    /**
     * The operation model feeds ListarIgv, CalcularPrecios and Grabar, so it must be loaded before
     * the rate and IGV steps further down this chain.
     */
    private void CargarOperacion() {
        this.cboOperacion = LTOperacion.TOperacion();
        this.cmbOperacion.setModel(this.cboOperacion);
        this.CargarComprobante();
    }

    /**
     * Keeps only documents whose trimmed short description equals OC, ignoring case.
     * getConfiguracionPlantilla uses the selected document to find series numbering, and Grabar
     * saves its id.
     */
    private void CargarComprobante() {
        this.cboComprobante = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {

            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("OC");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search) {
            this.cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        this.cmbComprobante.setModel(this.cboComprobante);
        this.ListarTipocambio();
    }

    /**
     * Takes the rate from row 0 column 1 and its id from column 0, or id 1 and 0.00 when the table
     * is empty. It then runs ListarIgv on the init path (argument 1) and loads series
     * configuration.
     */
    private void ListarTipocambio() {
        this.tblTipocambio = LTcambio.getTCambio;
        if (this.tblTipocambio.getRowCount() > 0) {
            // Formatting and then stripping the formatting leaves a plain money-rounded number,
            // which Double.valueOf in CalcularPrecios and new BigDecimal in Grabar can parse.
            this.txtTipoCambio.setText(this.format.QuitarFormatNumer(this.format.FormatMoney(this.tblTipocambio.getValueAt(0, 1).toString())));
            this.Id_Tipocambio = Integer.valueOf(this.tblTipocambio.getValueAt(0, 0).toString());
        } else {
            this.Id_Tipocambio = 1;
            this.txtTipoCambio.setText("0.00");
        }
        this.ListarIgv(1);
        this.getConfiguracionPlantilla(1);
    }

    /**
     * Operation 1 takes the percentage and id from row 0 of the IGV table, and any other operation
     * sets id 1 and 0.00. The result is then written into every grid row, replacing the
     * per-product percentages ListarProductos stored. The init chain calls it with 1, which in
     * edit mode also loads the order; combo changes call it with 2, so the order is loaded once.
     */
    private void ListarIgv(int op_i) {
        this.tblIgv = LIgv.getIgv;
        if (Integer.valueOf(this.cboOperacion.getSelectedValue().toString()) == 1) {
            this.txtPorcentigv.setText(this.format.QuitarFormatNumer(this.format.FormatMoney(this.tblIgv.getValueAt(0, 1).toString())));
            this.Id_igv = Integer.valueOf(this.tblIgv.getValueAt(0, 0).toString());
        } else {
            this.Id_igv = 1;
            this.txtPorcentigv.setText("0.00");
        }
        if (this.ModelCab.getRowCount() > 0) {
            for (int i = 0; i < this.ModelCab.getRowCount(); ++i) {
                this.ModelCab.setValueAt(this.txtPorcentigv.getText(), i, this.COLUM_PORCENTIGV);
            }
        }
        // Only the init path loads the edited order; a later operation change just reapplies the
        // rate.
        if (this.op == 2 && op_i == 1) {
            this.EditarOC(this._rowIndex, this._data);
        }
    }

    /**
     * Reads the active series configuration for transaction 10, the selected document and series
     * 0001. On a match it keeps template (column 4) and printer (column 3), shows the series
     * (column 1) and, for new orders, the next number: stored correlative (column 2) plus one,
     * padded with zeros to seven digits, e.g. 41 becomes 0000042. With no match, series, template
     * and printer are cleared.
     */
    private void getConfiguracionPlantilla(int n) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                frmNewPedidoProveedores.this.IdSer = new IdSeries();
                frmNewPedidoProveedores.this.LogCom = new LogCommon(frmNewPedidoProveedores.this.format.paramsDatabase());
                frmNewPedidoProveedores.this.IdSer.setCondicion("where id_tranzaccion='10' and id_comprobante ='" + frmNewPedidoProveedores.this.cboComprobante.getSelectedValue() + "' and serie='0001' and id_estado =1");
                frmNewPedidoProveedores.this.tblPlantilla = frmNewPedidoProveedores.this.LogCom.V_CONFIGSERIES(frmNewPedidoProveedores.this.IdSer);
                return frmNewPedidoProveedores.this.tblPlantilla;
            }

            @Override
            protected void done() {
                if (this.doInBackground().getRowCount() > 0) {
                    frmNewPedidoProveedores.this.Plantilla = frmNewPedidoProveedores.this.tblPlantilla.getValueAt(0, 4).toString();
                    frmNewPedidoProveedores.this.impresora = frmNewPedidoProveedores.this.tblPlantilla.getValueAt(0, 3).toString();
                    frmNewPedidoProveedores.this.txtSerie.setText(frmNewPedidoProveedores.this.tblPlantilla.getValueAt(0, 1).toString());
                    System.err.println("Plantillas :" + frmNewPedidoProveedores.this.Plantilla);
                    int correl = Integer.valueOf(frmNewPedidoProveedores.this.tblPlantilla.getValueAt(0, 2).toString());
                    String serie = String.valueOf(++correl);
                    // Adds zeros on the left until seven characters; a correlative that already
                    // has seven or more digits is kept as is.
                    while (serie.length() < 7) {
                        serie = "0" + serie;
                    }
                    // Only new orders get the computed number; in edit mode txtNumero keeps the
                    // value EditarOC loaded.
                    if (frmNewPedidoProveedores.this.op == 1) {
                        frmNewPedidoProveedores.this.txtNumero.setText(String.valueOf(serie));
                    }
                } else {
                    frmNewPedidoProveedores.this.txtSerie.setText(null);
                    frmNewPedidoProveedores.this.Plantilla = null;
                    frmNewPedidoProveedores.this.impresora = null;
                }
            }
        };
        work.execute();
    }

    /**
     * Adds a key listener calling Teclas to every direct child of the provider, client, order-data
     * and operation panels. Teclas can then move focus according to which component raised the
     * event; a component added to these panels later gets no listener.
     */
    private void desplazamientos() {
        Component[] componentes = this.pnlCProveedor.getComponents();
        for (Component comp : componentes) {
            comp.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    frmNewPedidoProveedores.this.Teclas(evt);
                }
            });
        }
        Component[] cliente = this.pnlCliente.getComponents();
        for (Component comp : cliente) {
            comp.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    frmNewPedidoProveedores.this.Teclas(evt);
                }
            });
        }
        Component[] compventa = this.pnlDatosOrden.getComponents();
        for (Component comp : compventa) {
            comp.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    frmNewPedidoProveedores.this.Teclas(evt);
                }
            });
        }
        Component[] operacion = this.pnlOperacion.getComponents();
        for (Component comp : operacion) {
            comp.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    frmNewPedidoProveedores.this.Teclas(evt);
                }
            });
        }
    }

    /**
     * Moves focus through the header by key. Codes are KeyEvent constants: 10 Enter, 37 Left, 38
     * Up, 39 Right, 40 Down. Enter or Down step forward from text fields, Enter or Right from
     * combos, and Up and Left step back. Forward order: provider document, provider address,
     * client document, client address, delivery place, payment type, delivery date, requester,
     * responsible, operation.
     */
    private void Teclas(KeyEvent evt) {
        if (evt.getKeyCode() == 10 || evt.getKeyCode() == 40) {
            if (evt.getSource() == this.txtDocProveedor) {
                this.cmbDirProveedor.requestFocus();
            }
            if (evt.getSource() == this.txtDoccliente) {
                this.cmbDireccioncli.requestFocus();
            }
            if (evt.getSource() == this.txtLugarentrega) {
                this.cmbTipoventa.requestFocus();
            }
            if (evt.getSource() == this.txtFechaentrega.getDateEditor().getUiComponent()) {
                this.txtIdSolicitado.requestFocus();
            }
            if (evt.getSource() == this.txtIdSolicitado) {
                this.txtIdResponsable.requestFocus();
            }
            if (evt.getSource() == this.txtIdResponsable) {
                this.cmbOperacion.requestFocus();
            }
        }
        if (evt.getKeyCode() == 10 || evt.getKeyCode() == 39) {
            if (evt.getSource() == this.cmbDirProveedor) {
                this.txtDoccliente.requestFocus();
            }
            if (evt.getSource() == this.cmbDireccioncli) {
                this.txtLugarentrega.requestFocus();
            }
            if (evt.getSource() == this.cmbTipoventa) {
                this.txtFechaentrega.getDateEditor().getUiComponent().requestFocusInWindow();
            }
            // From the operation combo the user enters the grid only when every line has a code.
            // An empty grid gets a first line with the code cell already open; otherwise the last
            // line is selected.
            if (evt.getSource() == this.cmbOperacion && this.IsImpituIdProd()) {
                if (this.ModelCab.getRowCount() == 0) {
                    this.AddNewLine(1, null);
                    this.tblGridDetalle.requestFocus();
                    // Selects the newly added last line and opens its code cell editor, so the
                    // user can type a product code at once.
                    this.tblGridDetalle.changeSelection(this.tblGridDetalle.getRowCount() - 1, -1, false, false);
                    this.tblGridDetalle.editCellAt(this.tblGridDetalle.getSelectedRow(), this.COLUM_CODIGO);
                } else {
                    this.tblGridDetalle.requestFocus();
                    this.tblGridDetalle.changeSelection(this.tblGridDetalle.getRowCount() - 1, 0, false, false);
                }
            }
        }
        if (evt.getKeyCode() == 38) {
            if (evt.getSource() == this.txtDoccliente) {
                this.cmbDirProveedor.requestFocus();
            }
            if (evt.getSource() == this.txtLugarentrega) {
                this.cmbDireccioncli.requestFocus();
            }
            if (evt.getSource() == this.txtFechaentrega.getDateEditor().getUiComponent()) {
                this.cmbTipoventa.requestFocus();
            }
            if (evt.getSource() == this.txtIdSolicitado) {
                this.txtFechaentrega.getDateEditor().getUiComponent().requestFocusInWindow();
            }
        }
        if (evt.getKeyCode() == 37) {
            if (evt.getSource() == this.cmbDirProveedor) {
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

    /**
     * Builds the 26 model columns in COLUM_ order, makes the grid use this model, sets widths and
     * a 17-pixel row height, installs one renderer for Object cells, and passes ten bookkeeping
     * columns to be hidden. The hidden columns are unit and list ids, stock flag, cost, state,
     * unit values, edit quantity, Op and old id, and they still go to Grabar with the model.
     */
    private void Cabacera() {
        this.ModelCab = new ModelClass();
        this.ModelCab.addColumn("#");
        this.ModelCab.addColumn("Tipo");
        this.ModelCab.addColumn("Codigo");
        this.ModelCab.addColumn("Descripci\u00f3n del art\u00edculo");
        this.ModelCab.addColumn("U.Media");
        this.ModelCab.addColumn("Cantidad");
        this.ModelCab.addColumn("Precio");
        this.ModelCab.addColumn("%Dscto");
        this.ModelCab.addColumn("Imp.Igv");
        this.ModelCab.addColumn("Valor.venta");
        this.ModelCab.addColumn("Total ");
        this.ModelCab.addColumn("Total $.");
        this.ModelCab.addColumn("+");
        this.ModelCab.addColumn("imp.dscto");
        this.ModelCab.addColumn("impbruto");
        this.ModelCab.addColumn("id_unidad");
        this.ModelCab.addColumn("id_lista");
        this.ModelCab.addColumn("porcentigv");
        this.ModelCab.addColumn("cantidad_edita");
        this.ModelCab.addColumn("ctral_stock");
        this.ModelCab.addColumn("costo_alm");
        this.ModelCab.addColumn("estado");
        this.ModelCab.addColumn("valunidad");
        this.ModelCab.addColumn("valmin");
        this.ModelCab.addColumn("Op");
        this.ModelCab.addColumn("id_old");
        this.ModelCab.setEditable(1);
        this.tblGridDetalle.setModel(this.ModelCab);
        this.tblGridDetalle.getColumnModel().getColumn(this.COLUM_SELECT).setPreferredWidth(25);
        this.tblGridDetalle.getColumnModel().getColumn(this.COLUM_TIPO).setPreferredWidth(60);
        this.tblGridDetalle.getColumnModel().getColumn(this.COLUM_CODIGO).setPreferredWidth(80);
        this.tblGridDetalle.getColumnModel().getColumn(this.COLUM_PRODUCTO).setPreferredWidth(300);
        this.tblGridDetalle.getColumnModel().getColumn(this.COLUM_DSCTO).setPreferredWidth(60);
        this.tblGridDetalle.getColumnModel().getColumn(this.COLUM_UND).setPreferredWidth(60);
        this.tblGridDetalle.getColumnModel().getColumn(this.COLUM_CANTIDAD).setPreferredWidth(60);
        this.tblGridDetalle.getColumnModel().getColumn(this.COLUM_PRECIO).setPreferredWidth(60);
        this.tblGridDetalle.getColumnModel().getColumn(this.COLUM_TOTAL).setPreferredWidth(80);
        this.tblGridDetalle.getColumnModel().getColumn(this.COLUM_TOTAL_D).setPreferredWidth(80);
        this.tblGridDetalle.getColumnModel().getColumn(this.COLUM_AGREGA).setPreferredWidth(30);
        this.tblGridDetalle.getColumnModel().getColumn(this.COLUM_IMPIGV).setPreferredWidth(60);
        this.tblGridDetalle.setRowHeight(17);
        this.tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(this.COLUM_OP));
        Gutil.setOcultarColumnasJTable(this.tblGridDetalle, new int[]{this.COLUM_LISTA, this.COLUM_UNIDAD, this.COLUM_CONTROLA_STOCK, this.COLUM_VALUNIDAD, this.COLUM_VALMIN, this.COLUM_ESTADO, this.COLUM_COSTOALMACEN, this.COLUM_CANTIDAD_EDITA, this.COLUM_OP, this.COLUM_IDOLD});
    }

    /**
     * Running line number written into column 0 of each new grid line; AddNewLine and
     * DetallerRequerimiento advance it.
     */
    private int item = 1;
    private JButton btnAceptar;
    private JButton btnAddcliente;
    private JButton btnAddcliente1;
    private JButton btnAgregar;
    private JButton btnNuevo;
    private JButton btnQuitar;
    private JButton btnSalir;
    private JComboBox cmbComprobante;
    private JComboBox cmbDirProveedor;
    private JComboBox cmbDireccioncli;
    private JComboBox cmbEstado;
    private JComboBox cmbMoneda;
    private JComboBox cmbOperacion;
    private JComboBox cmbTipoventa;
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
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel3;
    private JLabel jLabel38;
    private JLabel jLabel39;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPaneDet;
    private JTabbedPane jTabbedPane1;
    private JToolBar jToolBar2;
    private JPanel pnlButtons;
    private JPanel pnlCProveedor;
    private JPanel pnlCliente;
    private JPanel pnlDatosOrden;
    private JPanel pnlDocumento;
    private JPanel pnlOperacion;
    private JPanel pnlReferencia;
    private JPanel pnlTotales;
    private JTextField txtDocProveedor;
    private JTextField txtDoccliente;
    private JTextField txtDoccliente1;
    private JDateChooser txtFecha;
    private JDateChooser txtFechaentrega;
    private JTextField txtIdResponsable;
    private JTextField txtIdSolicitado;
    private JTextField txtIdTienda;
    private JTextField txtImpDescuento;
    private JTextField txtImpDolares;
    private JTextField txtImpIgv;
    private JTextField txtImpPersepcion;
    private JTextField txtImpTotal;
    private JTextField txtImporteBruto;
    private JTextField txtLugarentrega;
    private JTextField txtNomTienda;
    private JTextField txtNombre;
    private JTextField txtNombre1;
    private JTextField txtNombreSolicitado;
    private JTextField txtNumero;
    private JTextField txtPorcentigv;
    private JTextField txtProveedor;
    private JTextField txtSerie;
    private JTextField txtSubTotal;
    private JTextField txtTipoCambio;
    private JTextField txtnombreResponsable;

    // Doubles single quotes so the value can sit inside a quoted SQL literal.
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * op 1 appends an empty line: quantity and price 0.0, money cells 0.00, + in the add column
     * and the header IGV percentage. Any other op with non-null dat appends a picker line: dat[0]
     * code, dat[1] description, dat[6] unit name, dat[9] both price and cost, dat[5] unit id,
     * dat[4] list id, dat[2] as stock flag, dat[7] and dat[8] unit values. The code cell of the
     * last line is then selected. The op parameter hides the form's op field.
     */
    private void AddNewLine(int op, String[] dat) {
        if (op == 1) {
            // Each row array must have one entry per model column, in COLUM_ order, or values
            // shift into the wrong cells.
            this.ModelCab.addRow(new Object[]{this.item, "", "", "", "", "0.0", "0.0", "0.00", "0.00", "0.00", "0.00", "0.00", "+", "0.00", "0.00", "", "", this.txtPorcentigv.getText(), "0.00", "", "0.00", "1", "1", "1", "1", ""});
            ++this.item;
            this.tblGridDetalle.setColumnSelectionInterval(this.COLUM_SELECT, this.COLUM_SELECT);
            int rowToSelect = this.tblGridDetalle.getRowCount() - 1;
            this.tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else if (dat != null) {
            // A null dat (picker closed without a choice) appends nothing, yet the selection code
            // below still runs on the existing last line.
            this.ModelCab.addRow(new Object[]{this.item, "", dat[0], dat[1], dat[6], "0.0", dat[9], "0.00", "0.00", "0.00", "0.00", "0.00", "+", "0.00", "0.00", dat[5], dat[4], this.txtPorcentigv.getText(), "0.00", Boolean.valueOf(dat[2]), dat[9], "1", dat[7], dat[8], "1", ""});
        }
        ++this.item;
        this.tblGridDetalle.setColumnSelectionInterval(this.COLUM_CODIGO, this.COLUM_CODIGO);
        int rowToSelect = this.tblGridDetalle.getRowCount() - 1;
        this.tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
    }

    /**
     * Listens for cell updates only (type 0 is TableModelEvent.UPDATE; inserts and deletes are
     * ignored). A code change starts a product lookup. Quantity, total and price changes
     * recalculate only when op_det names that editor, which keeps the cells CalcularPrecios writes
     * from starting another pass: quantity mode writes Total, but the Total branch needs op_det 3.
     */
    private void CalcularTotales_tableChang() {
        this.tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {

            @Override
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                if (e.getType() == 0) {
                    int row = e.getFirstRow();
                    int column = e.getColumn();
                    if (column == frmNewPedidoProveedores.this.COLUM_CODIGO) {
                        // The code is read from the selected row while results go to the event
                        // row. AgregarDatosLista and the text dialog also write this column for
                        // the selected row, so those writes repeat the lookup with the new code.
                        String codProd = model.getValueAt(frmNewPedidoProveedores.this.tblGridDetalle.getSelectedRow(), frmNewPedidoProveedores.this.COLUM_CODIGO).toString();
                        if (!model.getValueAt(row, frmNewPedidoProveedores.this.COLUM_CODIGO).toString().equals("") && model.getValueAt(row, frmNewPedidoProveedores.this.COLUM_CODIGO) != null && (!codProd.equals("") || codProd != null)) {
                            frmNewPedidoProveedores.this.ListarProductos(codProd, row);
                        }
                    }
                    if (column == frmNewPedidoProveedores.this.COLUM_CANTIDAD && frmNewPedidoProveedores.this.op_det == 1) {
                        String val_cantid_string = null;
                        val_cantid_string = model.getValueAt(row, frmNewPedidoProveedores.this.COLUM_CANTIDAD).toString();
                        // A cleared quantity cell becomes 0.0 and, being zero, triggers no
                        // recalculation.
                        if (Gutil.isBlank(val_cantid_string)) {
                            model.setValueAt(0.0, row, frmNewPedidoProveedores.this.COLUM_CANTIDAD);
                            val_cantid_string = "0.0";
                        }
                        double val_cant = Double.parseDouble(frmNewPedidoProveedores.this.format.QuitarFormatNumer(val_cantid_string));
                        if (val_cant > 0.0 && frmNewPedidoProveedores.this.op_det == 1) {
                            frmNewPedidoProveedores.this.CalcularPrecios();
                        }
                    }
                    // Editing the total makes CalcularPrecios derive the quantity from it; a zero
                    // or blank total is left as 0.0 without recalculating.
                    if (column == frmNewPedidoProveedores.this.COLUM_TOTAL && frmNewPedidoProveedores.this.op_det == 3) {
                        String val_total_string = null;
                        val_total_string = model.getValueAt(row, frmNewPedidoProveedores.this.COLUM_TOTAL).toString();
                        if (Gutil.isBlank(val_total_string)) {
                            model.setValueAt(0.0, row, frmNewPedidoProveedores.this.COLUM_TOTAL);
                            val_total_string = "0.0";
                        }
                        double val_total = Double.parseDouble(frmNewPedidoProveedores.this.format.QuitarFormatNumer(model.getValueAt(row, frmNewPedidoProveedores.this.COLUM_TOTAL).toString()));
                        if (val_total > 0.0) {
                            frmNewPedidoProveedores.this.CalcularPrecios();
                        }
                    }
                    // Any price, zero included, recalculates the lines while the price editor is
                    // the active mode.
                    if (column == frmNewPedidoProveedores.this.COLUM_PRECIO && frmNewPedidoProveedores.this.op_det == 5) {
                        frmNewPedidoProveedores.this.CalcularPrecios();
                    }
                    // Only for new orders. With a code on this line and on every other, a positive
                    // quantity appends a fresh line and a zero quantity sends the selection back
                    // to the quantity column. A missing code sends it back to the code column.
                    if (column == frmNewPedidoProveedores.this.COLUM_AGREGA && frmNewPedidoProveedores.this.op == 1) {
                        frmNewPedidoProveedores.this.IsImpituIdProd();
                        if (Gutil.isNotEmpty(model.getValueAt(row, frmNewPedidoProveedores.this.COLUM_CODIGO).toString())) {
                            if (frmNewPedidoProveedores.this.IsImpituIdProd()) {
                                double val_cant = Double.parseDouble(frmNewPedidoProveedores.this.format.QuitarFormatNumer(model.getValueAt(row, frmNewPedidoProveedores.this.COLUM_CANTIDAD).toString()));
                                if (val_cant > 0.0) {
                                    frmNewPedidoProveedores.this.AddNewLine(1, null);
                                } else {
                                    frmNewPedidoProveedores.this.tblGridDetalle.setColumnSelectionInterval(frmNewPedidoProveedores.this.COLUM_CANTIDAD, frmNewPedidoProveedores.this.COLUM_CANTIDAD);
                                }
                            }
                        } else {
                            frmNewPedidoProveedores.this.tblGridDetalle.setColumnSelectionInterval(frmNewPedidoProveedores.this.COLUM_CODIGO, frmNewPedidoProveedores.this.COLUM_CODIGO);
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks the code up in v_producto_stock. On a hit it writes the description (except for code
     * C01-TXT, whose text comes from the text dialog), stores the product's IGV percentage from
     * column 8 and continues to ListarPrecios. On a miss it opens the product picker for the same
     * line.
     */
    private void ListarProductos(final String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {
            private IdSistema IdS;
            private LogProducto LogProd;
            private ListTableModel tblProd;

            @Override
            protected Object doInBackground() throws Exception {
                this.IdS = new IdSistema();
                this.LogProd = new LogProducto(frmNewPedidoProveedores.this.format.paramsDatabase());
                this.IdS.setCondicion(" WHERE id_producto = '" + escapeSql(Condicion) + "'");
                this.tblProd = this.LogProd.v_producto_stock(this.IdS);
                return this.tblProd;
            }

            @Override
            protected void done() {
                if (this.tblProd.getRowCount() >= 1) {
                    System.err.println("Linea de productos : :" + this.tblProd.getValueAt(0, 1).toString());
                    if (!Condicion.equalsIgnoreCase("C01-TXT")) {
                        System.err.println("producto :" + this.tblProd.getValueAt(0, 1).toString());
                        frmNewPedidoProveedores.this.ModelCab.setValueAt(this.tblProd.getValueAt(0, 1).toString(), row, frmNewPedidoProveedores.this.COLUM_PRODUCTO);
                    }
                    frmNewPedidoProveedores.this.ModelCab.setValueAt(this.tblProd.getValueAt(0, 8), row, frmNewPedidoProveedores.this.COLUM_PORCENTIGV);
                    frmNewPedidoProveedores.this.ListarPrecios(Condicion, row);
                } else {
                    frmNewPedidoProveedores.this.AgregarDatosLista(row);
                }
            }
        };
        work.execute();
    }

    /**
     * Opens the modal product picker; if it returns an array whose first cell isn't null, ten
     * cells of the line are filled from it. Price comes from datos 10, 11 or 12 for
     * frmLogin.LISTA_PRECIOS 1, 2 or 3; any other value keeps 0.00. Writing the code fires the
     * listener's code branch, so the lookup runs again and ListarPrecios may later overwrite price
     * and unit cells.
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
                // frmLogin.LISTA_PRECIOS must hold numeric text, because Integer.valueOf throws
                // NumberFormatException otherwise.
                switch (Integer.valueOf(frmLogin.LISTA_PRECIOS)) {
                    case 1: {
                        precio = v.getDatos()[10];
                        break;
                    }
                    case 2: {
                        precio = v.getDatos()[11];
                        break;
                    }
                    case 3: {
                        precio = v.getDatos()[12];
                    }
                }
                this.ModelCab.setValueAt(v.getDatos()[0].trim(), row, this.COLUM_CODIGO);
                this.ModelCab.setValueAt(v.getDatos()[1].trim(), row, this.COLUM_PRODUCTO);
                this.ModelCab.setValueAt(this.format.FormatMoney(precio), row, this.COLUM_PRECIO);
                this.ModelCab.setValueAt(v.getDatos()[5].trim(), row, this.COLUM_UNIDAD);
                this.ModelCab.setValueAt(v.getDatos()[4].trim(), row, this.COLUM_LISTA);
                this.ModelCab.setValueAt(v.getDatos()[7].trim(), row, this.COLUM_VALUNIDAD);
                this.ModelCab.setValueAt(v.getDatos()[8].trim(), row, this.COLUM_VALMIN);
                this.ModelCab.setValueAt(Boolean.valueOf(v.getDatos()[2].trim()), row, this.COLUM_CONTROLA_STOCK);
                this.ModelCab.setValueAt(v.getDatos()[9].trim(), row, this.COLUM_COSTOALMACEN);
                this.ModelCab.setValueAt(v.getDatos()[3].trim(), row, this.COLUM_PORCENTIGV);
            }
        }
    }

    /**
     * Reads the price row for the product's inventory unit and uses only the first row. The price
     * is column 7, 8 or 9 for the user's lista_precio 1, 2 or 3, else 0.00. It also writes unit
     * name (column 2), unit id (1), list id (0), unit value (3), minimum value (12) and cost (6).
     * With no row only the price is set, to 0.0.
     */
    private void ListarPrecios(final String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {
            private LogProducto LoProd;
            private ListTableModel TblPre;
            private IdSistema IdS;

            @Override
            protected Object doInBackground() throws Exception {
                this.IdS = new IdSistema();
                this.LoProd = new LogProducto(frmNewPedidoProveedores.this.format.paramsDatabase());
                this.IdS.setCondicion(" WHERE id_producto  = '" + escapeSql(Condicion) + "' and unidad_inventario=true");
                this.TblPre = this.LoProd.v_precios(this.IdS);
                return this.TblPre;
            }

            @Override
            protected void done() {
                if (this.TblPre.getRowCount() >= 1) {
                    String precio = "0.00";
                    // The price list comes from the logged user record here, while
                    // AgregarDatosLista uses frmLogin.LISTA_PRECIOS, so the two paths can pick
                    // different columns.
                    switch (Integer.valueOf(frmNewPedidoProveedores.this.ListUsuario.getLista_precio())) {
                        case 1: {
                            precio = this.TblPre.getValueAt(0, 7).toString();
                            break;
                        }
                        case 2: {
                            precio = this.TblPre.getValueAt(0, 8).toString();
                            break;
                        }
                        case 3: {
                            precio = this.TblPre.getValueAt(0, 9).toString();
                        }
                    }
                    // Writing the price fires an update on the price column, which recalculates
                    // every line only if op_det is 5 at that moment.
                    frmNewPedidoProveedores.this.ModelCab.setValueAt(precio, row, frmNewPedidoProveedores.this.COLUM_PRECIO);
                    frmNewPedidoProveedores.this.ModelCab.setValueAt(this.TblPre.getValueAt(0, 2).toString(), row, frmNewPedidoProveedores.this.COLUM_UND);
                    frmNewPedidoProveedores.this.ModelCab.setValueAt(this.TblPre.getValueAt(0, 1).toString(), row, frmNewPedidoProveedores.this.COLUM_UNIDAD);
                    frmNewPedidoProveedores.this.ModelCab.setValueAt(this.TblPre.getValueAt(0, 0).toString(), row, frmNewPedidoProveedores.this.COLUM_LISTA);
                    frmNewPedidoProveedores.this.ModelCab.setValueAt(this.TblPre.getValueAt(0, 3).toString(), row, frmNewPedidoProveedores.this.COLUM_VALUNIDAD);
                    frmNewPedidoProveedores.this.ModelCab.setValueAt(this.TblPre.getValueAt(0, 12).toString(), row, frmNewPedidoProveedores.this.COLUM_VALMIN);
                    frmNewPedidoProveedores.this.ModelCab.setValueAt(this.TblPre.getValueAt(0, 6).toString(), row, frmNewPedidoProveedores.this.COLUM_COSTOALMACEN);
                    frmNewPedidoProveedores.this.ModelCab.setValueAt(precio, row, frmNewPedidoProveedores.this.COLUM_PRECIO);
                } else {
                    frmNewPedidoProveedores.this.ModelCab.setValueAt("0.0", row, frmNewPedidoProveedores.this.COLUM_PRECIO);
                }
            }
        };
        work.execute();
    }

    private void CalculatePriceDetails() {
        for (int i = 0; i < this.ModelCab.getRowCount(); ++i) {
            String cantidadString = null;
            String PrecioString = null;
            String porcenDscto = null;
            String ValueIgv = null;
            String ValueTotal = null;
            cantidadString = this.ModelCab.getValueAt(i, this.COLUM_CANTIDAD).toString();
            PrecioString = this.ModelCab.getValueAt(i, this.COLUM_PRECIO).toString();
            porcenDscto = this.ModelCab.getValueAt(i, this.COLUM_DSCTO).toString();
            ValueIgv = this.ModelCab.getValueAt(i, this.COLUM_PORCENTIGV).toString();
            if (cantidadString.length() == 0) {
                this.ModelCab.setValueAt(0.0, i, this.COLUM_CANTIDAD);
                cantidadString = "0.0";
            }
            if (PrecioString.length() == 0) {
                this.ModelCab.setValueAt(0.0, i, this.COLUM_PRECIO);
                PrecioString = "0.0";
            }
            if (porcenDscto.length() == 0) {
                this.ModelCab.setValueAt(0.0, i, this.COLUM_DSCTO);
                porcenDscto = "0.0";
            }
            ValueTotal = this.ModelCab.getValueAt(i, this.COLUM_TOTAL).toString();
            if (ValueTotal.length() == 0) {
                this.ModelCab.setValueAt(0.0, i, this.COLUM_TOTAL);
                ValueTotal = "0.0";
            }
            this.Gdn = new Gdinero();
            int operacion = Integer.valueOf(this.cboOperacion.getSelectedValue().toString());
            int moneda = Integer.valueOf(this.cboMoneda.getSelectedValue().toString());
        }
    }

    /**
     * Goes over every line, not just the edited one. Blank quantity, price, discount or total
     * cells become 0.0, then amounts are rebuilt with a fresh Gdinero by op_det; any other mode
     * changes no line but still re-sums the footer. Operation 3 sets a line's IGV percentage to 0
     * and operation 5 copies the header percentage; other operations keep the line's own value.
     */
    private void CalcularPrecios() {
        for (int i = 0; i < this.ModelCab.getRowCount(); ++i) {
            String cantidadString = null;
            String PrecioString = null;
            String porcenDscto = null;
            String ValueIgv = null;
            String ValueTotal = null;
            cantidadString = this.ModelCab.getValueAt(i, this.COLUM_CANTIDAD).toString();
            PrecioString = this.ModelCab.getValueAt(i, this.COLUM_PRECIO).toString();
            porcenDscto = this.ModelCab.getValueAt(i, this.COLUM_DSCTO).toString();
            ValueIgv = this.ModelCab.getValueAt(i, this.COLUM_PORCENTIGV).toString();
            if (cantidadString.length() == 0) {
                this.ModelCab.setValueAt(0.0, i, this.COLUM_CANTIDAD);
                cantidadString = "0.0";
            }
            if (PrecioString.length() == 0) {
                this.ModelCab.setValueAt(0.0, i, this.COLUM_PRECIO);
                PrecioString = "0.0";
            }
            if (porcenDscto.length() == 0) {
                this.ModelCab.setValueAt(0.0, i, this.COLUM_DSCTO);
                porcenDscto = "0.0";
            }
            ValueTotal = this.ModelCab.getValueAt(i, this.COLUM_TOTAL).toString();
            if (ValueTotal.length() == 0) {
                this.ModelCab.setValueAt(0.0, i, this.COLUM_TOTAL);
                ValueTotal = "0.0";
            }
            this.Gdn = new Gdinero();
            int idOperacion = Integer.valueOf(this.cboOperacion.getSelectedValue().toString());
            int id_moneda = Integer.valueOf(this.cboMoneda.getSelectedValue().toString());
            // Quantity mode: gross amount from IGV percentage, quantity and price, then discount
            // amount from the discount percentage. The Total cell is written only for currency 1,
            // but setValtotal always takes getResTotal, so subtotal and IGV follow from the
            // computed total either way.
            if (this.op_det == 1) {
                if (idOperacion == 3) {
                    this.ModelCab.setValueAt(0, i, this.COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    this.ModelCab.setValueAt(this.format.QuitarFormatNumer(this.txtPorcentigv.getText()), i, this.COLUM_PORCENTIGV);
                }
                this.Gdn.setPorcent_igv(Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_PORCENTIGV).toString())));
                this.Gdn.setCantida(Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_CANTIDAD).toString())));
                this.Gdn.setPrecio(Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_PRECIO).toString())));
                this.ModelCab.setValueAt(this.format.FormatMoney(this.Gdn.getResImporteBruto()), i, this.COLUM_IMPBRUTO);
                this.Gdn.setPorcentdscto(Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_DSCTO).toString())));
                this.ModelCab.setValueAt(this.format.FormatMoney(String.valueOf(this.Gdn.getDescuento())), i, this.COLUM_IMPDSCTO);
                if (id_moneda == 1) {
                    // The rate text is parsed with Double.valueOf without stripping formatting, so
                    // it must be a plain decimal such as the one ListarTipocambio writes.
                    this.Gdn.setTipo_cambio(Double.valueOf(this.txtTipoCambio.getText()));
                    this.ModelCab.setValueAt(this.format.FormatMoney(this.Gdn.getResTotal()), i, this.COLUM_TOTAL);
                }
                this.Gdn.setValtotal(Double.parseDouble(this.Gdn.getResTotal()));
                this.ModelCab.setValueAt(this.format.FormatMoney(this.Gdn.resSubTotal()), i, this.COLUM_SUBTOTAL);
                this.ModelCab.setValueAt(this.format.FormatMoney(this.Gdn.resValIgv()), i, this.COLUM_IMPIGV);
                // Currency 2 converts the total with the exchange rate through getImpSoles; any
                // other currency copies the computed total into the Total $. column.
                if (id_moneda == 2) {
                    this.Gdn.setTipo_cambio(Double.valueOf(this.txtTipoCambio.getText()));
                    this.ModelCab.setValueAt(this.format.FormatMoney(String.valueOf(this.Gdn.getImpSoles())), i, this.COLUM_TOTAL_D);
                } else {
                    this.ModelCab.setValueAt(this.format.FormatMoney(String.valueOf(this.Gdn.getResTotal())), i, this.COLUM_TOTAL_D);
                }
            }
            // Total mode: resValcantidad derives the quantity from price, IGV percentage and the
            // typed total and writes it into the quantity cell, which is re-read to compute gross,
            // discount, subtotal and IGV. That quantity write doesn't recalculate again, because
            // the listener's quantity branch needs op_det 1.
            if (this.op_det == 3) {
                if (idOperacion == 3) {
                    this.ModelCab.setValueAt(0, i, this.COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    this.ModelCab.setValueAt(this.format.QuitarFormatNumer(this.txtPorcentigv.getText()), i, this.COLUM_PORCENTIGV);
                }
                this.Gdn.setPrecio(Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_PRECIO).toString())));
                // Unlike the other modes, the IGV percentage is parsed here without
                // QuitarFormatNumer, so the cell must already hold a plain number.
                this.Gdn.setPorcent_igv(Double.parseDouble(this.ModelCab.getValueAt(i, this.COLUM_PORCENTIGV).toString()));
                this.Gdn.setValtotal(Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_TOTAL).toString())));
                this.ModelCab.setValueAt(this.Gdn.resValcantidad(), i, this.COLUM_CANTIDAD);
                this.Gdn.setCantida(Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_CANTIDAD).toString())));
                this.ModelCab.setValueAt(this.format.FormatMoney(this.Gdn.getResImporteBruto()), i, this.COLUM_IMPBRUTO);
                this.Gdn.setPorcentdscto(Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_DSCTO).toString())));
                this.ModelCab.setValueAt(this.format.FormatMoney(String.valueOf(this.Gdn.getDescuento())), i, this.COLUM_IMPDSCTO);
                this.ModelCab.setValueAt(this.format.FormatMoney(this.Gdn.resSubTotal()), i, this.COLUM_SUBTOTAL);
                this.ModelCab.setValueAt(this.format.FormatMoney(this.Gdn.resValIgv()), i, this.COLUM_IMPIGV);
                this.ModelCab.setValueAt(this.format.FormatMoney(this.Gdn.getResImporteBruto()), i, this.COLUM_IMPBRUTO);
                if (id_moneda == 2) {
                    this.Gdn.setTipo_cambio(Double.valueOf(this.txtTipoCambio.getText()));
                    this.ModelCab.setValueAt(this.format.FormatMoney(String.valueOf(this.Gdn.getImpSoles())), i, this.COLUM_TOTAL_D);
                } else {
                    this.ModelCab.setValueAt(this.format.FormatMoney(String.valueOf(this.Gdn.getResTotal())), i, this.COLUM_TOTAL_D);
                }
            }
            // Price mode follows the quantity-mode steps, but the Total cell is written for every
            // currency, not only currency 1.
            if (this.op_det == 5) {
                System.err.println("Canculando totales desde precios");
                if (idOperacion == 3) {
                    this.ModelCab.setValueAt(0, i, this.COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    this.ModelCab.setValueAt(this.format.QuitarFormatNumer(this.txtPorcentigv.getText()), i, this.COLUM_PORCENTIGV);
                }
                this.Gdn.setPorcent_igv(Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_PORCENTIGV).toString())));
                this.Gdn.setCantida(Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_CANTIDAD).toString())));
                this.Gdn.setPrecio(Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_PRECIO).toString())));
                this.ModelCab.setValueAt(this.format.FormatMoney(this.Gdn.getResImporteBruto()), i, this.COLUM_IMPBRUTO);
                this.Gdn.setPorcentdscto(Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_DSCTO).toString())));
                this.ModelCab.setValueAt(this.format.FormatMoney(String.valueOf(this.Gdn.getDescuento())), i, this.COLUM_IMPDSCTO);
                this.ModelCab.setValueAt(this.format.FormatMoney(this.Gdn.getResTotal()), i, this.COLUM_TOTAL);
                this.Gdn.setValtotal(Double.parseDouble(this.Gdn.getResTotal()));
                this.ModelCab.setValueAt(this.format.FormatMoney(this.Gdn.resSubTotal()), i, this.COLUM_SUBTOTAL);
                this.ModelCab.setValueAt(this.format.FormatMoney(this.Gdn.resValIgv()), i, this.COLUM_IMPIGV);
                if (id_moneda == 2) {
                    this.Gdn.setTipo_cambio(Double.valueOf(this.txtTipoCambio.getText()));
                    this.ModelCab.setValueAt(this.format.FormatMoney(String.valueOf(this.Gdn.getImpSoles())), i, this.COLUM_TOTAL_D);
                } else {
                    this.ModelCab.setValueAt(this.format.FormatMoney(String.valueOf(this.Gdn.getResTotal())), i, this.COLUM_TOTAL_D);
                }
            }
        }
        // The footer is re-summed once after all lines are rebuilt rather than once per line.
        this.calcularTotales();
    }

    /**
     * Sums subtotal, IGV, total, gross, discount and Total $. over the lines and rounds each sum
     * to 2 decimals with Gdinero.redondear before formatting. For example, subtotals 100.00 and
     * 50.50 show 150.50 in Sub Total. The perception box isn't computed here and keeps its last
     * value.
     */
    private void calcularTotales() {
        double valor_subtotal = 0.0;
        double val_igv = 0.0;
        double val_total = 0.0;
        double val_bruto = 0.0;
        double val_dcsto = 0.0;
        double va_impdol = 0.0;
        for (int i = 0; i < this.ModelCab.getRowCount(); ++i) {
            // Skips only null codes; new lines hold an empty string, so their zero amounts are
            // still added.
            if (this.ModelCab.getValueAt(i, this.COLUM_CODIGO) == null) continue;
            valor_subtotal += Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_SUBTOTAL).toString()));
            val_igv += Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_IMPIGV).toString()));
            val_total += Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_TOTAL).toString()));
            val_bruto += Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_IMPBRUTO).toString()));
            val_dcsto += Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_IMPDSCTO).toString()));
            va_impdol += Double.parseDouble(this.format.QuitarFormatNumer(this.ModelCab.getValueAt(i, this.COLUM_TOTAL_D).toString()));
        }
        this.Gdn = new Gdinero();
        this.txtSubTotal.setText(this.format.FormatMoney(String.valueOf(this.Gdn.redondear(valor_subtotal, 2))));
        this.txtImpIgv.setText(this.format.FormatMoney(String.valueOf(this.Gdn.redondear(val_igv, 2))));
        this.txtImpTotal.setText(this.format.FormatMoney(String.valueOf(this.Gdn.redondear(val_total, 2))));
        this.txtImporteBruto.setText(this.format.FormatMoney(String.valueOf(this.Gdn.redondear(val_bruto, 2))));
        this.txtImpDescuento.setText(this.format.FormatMoney(String.valueOf(this.Gdn.redondear(val_dcsto, 2))));
        this.txtImpDolares.setText(this.format.FormatMoney(String.valueOf(this.Gdn.redondear(va_impdol, 2))));
    }

    /**
     * Installs key handling and one-click text editors per column. The quantity, total, price and
     * + editors set op_det when they gain focus, and the first three also on every insert or
     * removal through printIt, so the table listener knows which amount the user is entering.
     */
    private void RendererPrefs() {
        this.tblGridDetalle.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {
                // On key release JTable has already moved the selection, so this opens the editor
                // on the newly selected cell and the user can keep typing without clicking.
                if (e.getKeyCode() == 10 || e.getKeyCode() == 37 || e.getKeyCode() == 39 || e.getKeyCode() == 38 || e.getKeyCode() == 40) {
                    frmNewPedidoProveedores.this.tblGridDetalle.editCellAt(frmNewPedidoProveedores.this.tblGridDetalle.getSelectedRow(), frmNewPedidoProveedores.this.tblGridDetalle.getSelectedColumn());
                    e.consume();
                }
                if ((e.getKeyCode() == 10 || e.getKeyCode() == 37 || e.getKeyCode() == 39 || e.getKeyCode() == 9) && frmNewPedidoProveedores.this.tblGridDetalle.getSelectedColumn() == frmNewPedidoProveedores.this.COLUM_AGREGA) {
                    frmNewPedidoProveedores.this.tblGridDetalle.editCellAt(frmNewPedidoProveedores.this.tblGridDetalle.getRowCount(), frmNewPedidoProveedores.this.COLUM_CODIGO);
                    e.consume();
                }
            }

            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == 127) {
                }
            }
        });
        for (int idx = 0; idx < this.tblGridDetalle.getColumnCount(); ++idx) {
            if (idx == this.COLUM_CODIGO) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                this.tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            if (idx == this.COLUM_CANTIDAD) {
                System.err.println("Cantidad dentro :" + this.COLUM_CANTIDAD);
                JTextField txtCant = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
                cellCanti.setClickCountToStart(1);
                txtCant.addFocusListener(new FocusAdapter() {

                    @Override
                    public void focusGained(FocusEvent e) {
                        frmNewPedidoProveedores.this.op_det = 1;
                    }
                });
                txtCant.getDocument().addDocumentListener(new DocumentListener() {

                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        frmNewPedidoProveedores.this.printIt(e, 1);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        frmNewPedidoProveedores.this.printIt(e, 1);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        frmNewPedidoProveedores.this.printIt(e, 1);
                    }
                });
                this.tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
            }
            // The unit column editor opens the unit search on double-click, passing the line's
            // code. An accepted choice (op 1) writes element 1 of the result both into the cell
            // and into the editor text.
            if (idx == this.COLUM_UND) {
                final JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                txtCod.addMouseListener(new MouseAdapter() {

                    @Override
                    public void mouseClicked(MouseEvent evt) {
                        if (evt.getClickCount() == 2) {
                            ArrayList data = new ArrayList();
                            data.add(frmNewPedidoProveedores.this.tblGridDetalle.getValueAt(frmNewPedidoProveedores.this.tblGridDetalle.getSelectedRow(), frmNewPedidoProveedores.this.COLUM_CODIGO));
                            frmSearchUnimedventa f = new frmSearchUnimedventa(null, frmNewPedidoProveedores.this.rootPaneCheckingEnabled, data);
                            f.pack();
                            f.setLocationRelativeTo(frmNewPedidoProveedores.this.rootPane);
                            f.setVisible(true);
                            if (f.op == 1) {
                                int row = frmNewPedidoProveedores.this.tblGridDetalle.getSelectedRow();
                                // Keeping the editor text equal to the chosen unit matters because
                                // stopping the edit copies the editor's text into the cell and
                                // would otherwise restore the old unit.
                                txtCod.setText(f.data.get(1).toString());
                                frmNewPedidoProveedores.this.ModelCab.setValueAt(f.data.get(1), row, frmNewPedidoProveedores.this.COLUM_UND);
                            }
                        }
                    }
                });
                cellCod.setClickCountToStart(1);
                this.tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            if (idx == this.COLUM_TOTAL) {
                JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {

                    @Override
                    public void focusGained(FocusEvent e) {
                        frmNewPedidoProveedores.this.op_det = 3;
                    }
                });
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {

                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        frmNewPedidoProveedores.this.printIt(e, 3);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        frmNewPedidoProveedores.this.printIt(e, 3);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        frmNewPedidoProveedores.this.printIt(e, 3);
                    }
                });
                this.tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
            if (idx == this.COLUM_PRECIO) {
                JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {

                    @Override
                    public void focusGained(FocusEvent e) {
                        frmNewPedidoProveedores.this.op_det = 5;
                    }
                });
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {

                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        frmNewPedidoProveedores.this.printIt(e, 5);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        frmNewPedidoProveedores.this.printIt(e, 5);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        frmNewPedidoProveedores.this.printIt(e, 5);
                    }
                });
                this.tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
            // Every column except + continues here. The + editor sets op_det 4, which neither the
            // listener nor CalcularPrecios handles, so entering that column pauses recalculation
            // until an amount editor gains focus again.
            if (idx != this.COLUM_AGREGA) continue;
            JTextField txtAgre = new JTextField();
            DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
            cellAgre.setClickCountToStart(1);
            txtAgre.addFocusListener(new FocusAdapter() {

                @Override
                public void focusGained(FocusEvent e) {
                    frmNewPedidoProveedores.this.op_det = 4;
                }
            });
            this.tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
        }
    }

    /**
     * Typing in a plain text field fires INSERT and REMOVE events, while CHANGE reports attribute
     * changes and is ignored. Both insert and removal set op_det to this editor's mode, even if
     * focus arrived without focusGained firing. The op parameter is the editor mode, not the
     * form's op field.
     */
    private void printIt(DocumentEvent documentEvent, int op) {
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
     * Returns true when every line's code cell is non-empty, including when the grid has no lines,
     * and false at the first empty code. Navigation and the + column use it to hold the user on a
     * line that still lacks a code.
     */
    private boolean IsImpituIdProd() {
        boolean res = true;
        for (int i = 0; i < this.ModelCab.getRowCount(); ++i) {
            if (!this.ModelCab.getValueAt(i, this.COLUM_CODIGO).toString().equals("")) continue;
            System.out.println("codigosss . " + this.ModelCab.getValueAt(i, this.COLUM_CODIGO));
            res = false;
            break;
        }
        return res;
    }

    /**
     * Looks a client up by document number. A hit shows the name (column 1) and document (column
     * 3), stores the id (column 0) and loads that client's addresses; a miss opens the client
     * picker. IdS and LogCli are shared fields that the address loaders also assign.
     */
    private void cargarCliente(String condicion) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                frmNewPedidoProveedores.this.IdS = new IdSistema();
                frmNewPedidoProveedores.this.IdS.setCondicion(" where doc_persona='" + escapeSql(condicion) + "'");
                frmNewPedidoProveedores.this.LogCli = new LogCliente(frmNewPedidoProveedores.this.format.paramsDatabase());
                frmNewPedidoProveedores.this.tblCli = frmNewPedidoProveedores.this.LogCli.V_CLIENTE(frmNewPedidoProveedores.this.IdS);
                return frmNewPedidoProveedores.this.tblCli;
            }

            @Override
            protected void done() {
                if (this.doInBackground().getRowCount() > 0) {
                    frmNewPedidoProveedores.this.txtNombre.setText(frmNewPedidoProveedores.this.tblCli.getValueAt(0, 1).toString());
                    frmNewPedidoProveedores.this.txtDoccliente.setText(frmNewPedidoProveedores.this.tblCli.getValueAt(0, 3).toString());
                    frmNewPedidoProveedores.this.Id_cliente = frmNewPedidoProveedores.this.tblCli.getValueAt(0, 0).toString();
                    frmNewPedidoProveedores.this.IdS = null;
                    frmNewPedidoProveedores.this.LogCli = null;
                    frmNewPedidoProveedores.this.CargarDireccion(frmNewPedidoProveedores.this.tblCli.getValueAt(0, 0).toString());
                } else {
                    frmNewPedidoProveedores.this.SeleccionarCliente();
                }
            }
        };
        work.execute();
    }

    /**
     * Builds a new address model for the client combo from the person's address rows. cboDireccion
     * stays null until this finishes, which ValidateForm checks. Exceptions from building the
     * model are logged and the combo keeps its previous model.
     */
    private void CargarDireccion(String condicion) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() {
                frmNewPedidoProveedores.this.IdS = new IdSistema();
                frmNewPedidoProveedores.this.LogCli = new LogCliente(frmNewPedidoProveedores.this.format.paramsDatabase());
                frmNewPedidoProveedores.this.IdS.setCondicion("where id_persona='" + condicion + "'");
                frmNewPedidoProveedores.this.tblDireccion = frmNewPedidoProveedores.this.LogCli.V_DIRECCION(frmNewPedidoProveedores.this.IdS);
                return frmNewPedidoProveedores.this.tblDireccion;
            }

            @Override
            protected void done() {
                try {
                    frmNewPedidoProveedores.this.cboDireccion = new ComboBoxDataModel();
                    frmNewPedidoProveedores.this.cboDireccion.CargarDatosProcedure(1, 0, frmNewPedidoProveedores.this.tblDireccion);
                    frmNewPedidoProveedores.this.cmbDireccioncli.setModel(frmNewPedidoProveedores.this.cboDireccion);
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
     * Opens the modal client picker, copies whatever its public fields hold into the client fields
     * and loads addresses for that id.
     */
    private void SeleccionarCliente() {
        frmListarClientes f = new frmListarClientes(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        this.txtDoccliente.setText(f.doc_cliente);
        this.txtNombre.setText(f.cliente);
        this.Id_cliente = f.Id_Cliente;
        this.CargarDireccion(f.Id_Cliente);
    }

    /**
     * Looks a provider up by document among persons whose cliente_proveedor flag is false. A hit
     * shows the name (column 2) and document (column 1), stores the id (column 0) and loads
     * addresses; a miss opens the provider picker.
     */
    private void listarProveedor(String condicion) {
        SwingWorker work = new SwingWorker() {
            private IdPersona IdP;
            private LogPersona LogP;
            private ListTableModel tblProveedor;
            private String Id_proveedor;

            @Override
            protected ListTableModel doInBackground() {
                this.IdP = new IdPersona();
                this.LogP = new LogPersona(frmNewPedidoProveedores.this.format.paramsDatabase());
                this.IdP.setCondicion("where cliente_proveedor is false and doc_persona = '" + escapeSql(condicion) + "'");
                this.tblProveedor = this.LogP.v_persona(this.IdP);
                return this.tblProveedor;
            }

            @Override
            protected void done() {
                if (this.doInBackground().getRowCount() > 0) {
                    frmNewPedidoProveedores.this.txtProveedor.setText(this.tblProveedor.getValueAt(0, 2).toString());
                    frmNewPedidoProveedores.this.txtDocProveedor.setText(this.tblProveedor.getValueAt(0, 1).toString());
                    this.Id_proveedor = this.tblProveedor.getValueAt(0, 0).toString();
                    frmNewPedidoProveedores.this.Id_proveedor = this.Id_proveedor;
                    frmNewPedidoProveedores.this.CargarDireccionProveedor(this.Id_proveedor);
                } else {
                    frmNewPedidoProveedores.this.SeleccionarProveedor();
                }
            }
        };
        work.execute();
    }

    /**
     * Same pattern as CargarDireccion, for the provider combo. In edit mode it then loads the
     * client addresses, which ends the chain EditarOC started.
     */
    private void CargarDireccionProveedor(String condicion) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() {
                frmNewPedidoProveedores.this.IdS = new IdSistema();
                frmNewPedidoProveedores.this.LogCli = new LogCliente(frmNewPedidoProveedores.this.format.paramsDatabase());
                frmNewPedidoProveedores.this.IdS.setCondicion("where id_persona='" + condicion + "'");
                frmNewPedidoProveedores.this.tblDirprov = frmNewPedidoProveedores.this.LogCli.V_DIRECCION(frmNewPedidoProveedores.this.IdS);
                return frmNewPedidoProveedores.this.tblDirprov;
            }

            @Override
            protected void done() {
                try {
                    frmNewPedidoProveedores.this.cboDirecprov = new ComboBoxDataModel();
                    frmNewPedidoProveedores.this.cboDirecprov.CargarDatosProcedure(1, 0, frmNewPedidoProveedores.this.tblDirprov);
                    frmNewPedidoProveedores.this.cmbDirProveedor.setModel(frmNewPedidoProveedores.this.cboDirecprov);
                    if (frmNewPedidoProveedores.this.op == 2) {
                        frmNewPedidoProveedores.this.CargarDireccion(frmNewPedidoProveedores.this.Id_cliente);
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
     * Opens the modal provider picker and copies its choice into the provider fields, then loads
     * that provider's addresses.
     */
    private void SeleccionarProveedor() {
        frmListarProveedores f = new frmListarProveedores(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        this.txtDocProveedor.setText(f.doc_proveedor);
        this.txtProveedor.setText(f.Proveedor);
        this.Id_proveedor = f.Id_Proveedor;
        this.CargarDireccionProveedor(this.Id_proveedor);
    }

    /**
     * One personnel picker serves two fields: op 1 fills the requester and op 2 the responsible,
     * setting the id Grabar saves as well as the visible id and name. Here op is the parameter,
     * not the form mode.
     */
    private void SeccionarPersona(int op) {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (op == 1) {
            this.Id_solicitado = v.idcopersonal;
            this.txtIdSolicitado.setText(v.idcopersonal);
            this.txtNombreSolicitado.setText(v.nom_personal);
        }
        if (op == 2) {
            this.Id_responsable = v.idcopersonal;
            this.txtIdResponsable.setText(v.idcopersonal);
            this.txtnombreResponsable.setText(v.nom_personal);
        }
    }

    /**
     * Looks a person up by the typed id. A hit shows the name (column 2) in the field chosen by op
     * and stores the typed id; a miss opens the picker for the same field.
     */
    private void ListarVendedor(String idpersona, int op) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;

            @Override
            protected ListTableModel doInBackground() {
                this.IdPer = new IdPersona();
                this.IdPer.setCondicion(" where id_persona='" + escapeSql(idpersona) + "' order by id_persona");
                this.LogPer = new LogPersona(frmNewPedidoProveedores.this.format.paramsDatabase());
                this.tblPer = this.LogPer.v_persona(this.IdPer);
                return this.tblPer;
            }

            @Override
            protected void done() {
                if (this.doInBackground().getRowCount() > 0) {
                    if (op == 1) {
                        frmNewPedidoProveedores.this.txtNombreSolicitado.setText(this.tblPer.getValueAt(0, 2).toString());
                        frmNewPedidoProveedores.this.Id_solicitado = idpersona;
                    }
                    if (op == 2) {
                        frmNewPedidoProveedores.this.txtnombreResponsable.setText(this.tblPer.getValueAt(0, 2).toString());
                        frmNewPedidoProveedores.this.Id_responsable = idpersona;
                    }
                } else {
                    frmNewPedidoProveedores.this.SeccionarPersona(op);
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
     * Commits an open cell editor so the value still being typed reaches ModelCab. Without it,
     * filtering, validation, recalculation and saving would see that cell's previous value.
     */
    private void QuitarEdicion() {
        if (this.tblGridDetalle.getRowCount() > 0) {
            if (this.tblGridDetalle.isEditing()) {
                TableCellEditor cellEditor = this.tblGridDetalle.getCellEditor(this.tblGridDetalle.getEditingRow(), this.tblGridDetalle.getEditingColumn());
                cellEditor.stopCellEditing();
            }
        }
    }

    private void QuitarItemT() {
        if (this.tblGridDetalle.getRowCount() > 0) {
            ArrayList dat = new ArrayList();
            for (int i = 0; i < this.ModelCab.getRowCount(); ++i) {
                if (Gutil.isNotEmpty(this.ModelCab.getValueAt(i, this.COLUM_CODIGO).toString()) || this.IsImpituIdProd()) continue;
                // The quantity is parsed without stripping formatting, so the cell must hold plain
                // number text.
                double val_cant = Double.parseDouble(this.ModelCab.getValueAt(i, this.COLUM_CANTIDAD).toString());
                if (val_cant > 0.0) continue;
                dat.add(i);
            }
            for (int i = dat.size() - 1; i >= 0; --i) {
                ((ModelClass) this.tblGridDetalle.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
            }
        }
    }

    /**
     * Fills IdOrdenCompra from the header fields, the ids stored by the lookups, the footer totals
     * with formatting stripped, the grid model, the user and the branch, then calls
     * GrabarOrdenCompra. A first result element of Ok means success and the second is the order id
     * used for printing. Any other result shows the whole array in an error dialog (message type 0
     * is ERROR_MESSAGE).
     */
    private void Grabar() {
        this.IdOc = new IdOrdenCompra();
        this.LogOc = new LogOrdenCompra(this.format.paramsDatabase());
        this.IdOc.setOp(this.op);
        this.IdOc.setId_cotizaorden(this.ID_COTIZA_ORDEN);
        // Timestamp.toString produces yyyy-mm-dd hh:mm:ss.fffffffff text, which is what goes into
        // the order.
        this.IdOc.setFecha(new Timestamp(new DateTime(this.txtFecha.getDate()).GetDate().getTime()).toString());
        this.IdOc.setFecha_entrega(new Timestamp(new DateTime(this.txtFechaentrega.getDate()).GetDate().getTime()).toString());
        this.IdOc.setSerie(this.txtSerie.getText());
        this.IdOc.setNumero(this.txtNumero.getText());
        this.IdOc.setId_tipoventa(Integer.valueOf(this.cboTipventa.getSelectedValue().toString()));
        this.IdOc.setId_responsablecompra(this.Id_responsable);
        this.IdOc.setId_solicitoordencompra(this.Id_solicitado);
        this.IdOc.setLugar_entrega(this.txtLugarentrega.getText());
        this.IdOc.setId_comprobante(Integer.valueOf(this.cboComprobante.getSelectedValue().toString()));
        this.IdOc.setId_moneda(Integer.valueOf(this.cboMoneda.getSelectedValue().toString()));
        this.IdOc.setId_tipocambio(this.Id_Tipocambio);
        this.IdOc.setId_operacion(Integer.valueOf(this.cboOperacion.getSelectedValue().toString()));
        // Both address combos' selected values are parsed as long; ValidateForm has already
        // checked that their models exist.
        this.IdOc.setId_dirproveedor(Long.valueOf(this.cboDirecprov.getSelectedValue().toString()));
        this.IdOc.setId_proveedor(this.Id_proveedor);
        this.IdOc.setId_direccionfactura(Long.valueOf(this.cboDireccion.getSelectedValue().toString()));
        this.IdOc.setId_clientefactura(this.Id_cliente);
        this.IdOc.setImp_bruto(new BigDecimal(this.format.QuitarFormatNumer(this.txtImporteBruto.getText())));
        this.IdOc.setImp_dscto(new BigDecimal(this.format.QuitarFormatNumer(this.txtImpDescuento.getText())));
        this.IdOc.setValor_venta(new BigDecimal(this.format.QuitarFormatNumer(this.txtSubTotal.getText())));
        this.IdOc.setImp_persepcion(new BigDecimal(this.format.QuitarFormatNumer(this.txtImpPersepcion.getText())));
        this.IdOc.setImp_igv(new BigDecimal(this.format.QuitarFormatNumer(this.txtImpIgv.getText())));
        this.IdOc.setImp_total(new BigDecimal(this.format.QuitarFormatNumer(this.txtImpTotal.getText())));
        this.IdOc.setId_igv(this.Id_igv);
        this.IdOc.setObservaciones("");
        this.IdOc.setId_estado(Integer.valueOf(this.cboEstado.getSelectedValue().toString()));
        System.err.println("ID_SUCURSAL 2: " + this.ID_SUCURSAL);
        this.IdOc.setId_usuario(this.ListUsuario.getId_usuario());
        this.IdOc.setId_sucursal(this.ID_SUCURSAL);
        System.err.println("ID_SUCURSAL 3: " + this.ID_SUCURSAL);
        this.IdOc.setModelo(this.ModelCab);
        this.IdOc.setTipo_cambio(new BigDecimal(this.txtTipoCambio.getText()));
        this.IdOc.setTotal_dolares(new BigDecimal(this.format.QuitarFormatNumer(this.txtImpDolares.getText())));
        Object[] obj = this.LogOc.GrabarOrdenCompra(this.IdOc);
        if (obj[0].equals("Ok")) {
            // showConfirmDialog returns 0 for YES_OPTION; No, Cancel or closing the dialog skip
            // printing but still clear the form. The local op hides the form's op field.
            int op = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>Desea imprimir <b> LA ORDEN DE COMPRA </b>?\n confirmaci\u00f3n requerida");
            if (op == 0) {
                this.ValidaImprecion(obj[1].toString());
                this.Limpiar();
            } else {
                this.glassPane.activate("Procesando...!!");
                this.format.Message(this, "Informac\u00f3n", "Proceso efectuado con exito", 0).setVisible(true);
                this.glassPane.deactivate();
                this.Limpiar();
            }
        } else {
            JOptionPane.showMessageDialog(this.rootPane, obj, "Alerta", 0);
        }
    }

    /**
     * Sets op to 1 first, so the asynchronous series lookup writes the next number into the
     * cleared form. It then clears the three header panels, footer totals, grid and stored person
     * ids. After saving an edited order, the window continues as a new-order form.
     */
    private void Limpiar() {
        this.op = 1;
        Gutil.limpiartxt(this.pnlCProveedor);
        Gutil.limpiartxt(this.pnlCliente);
        Gutil.limpiartxt(this.pnlDatosOrden);
        this.getConfiguracionPlantilla(1);
        Gutil.limpiartxtDecimales(this.pnlTotales);
        Gutil.limpiarDatos(this.tblGridDetalle, this.ModelCab);
        this.Id_cliente = "";
        this.Id_proveedor = "";
        this.Id_responsable = "";
        this.Id_solicitado = "";
        this.txtDocProveedor.requestFocus();
    }

    /**
     * Runs the checks in order and stops at the first failure, which shows a warning (message type
     * 2 is WARNING_MESSAGE), moves focus to a related field and returns false. Provider, client
     * and people are checked by their visible text only.
     */
    private boolean ValidateForm() {
        boolean res = true;
        if (this.ModelCab.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "Para registrar una orden  de compra debe cargar al menos un detalle\ny asegurarse de que el importe de los productos no sean '0'.", "Advertencia", 2);
            this.cmbOperacion.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(this.txtDocProveedor.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el proveedor", "Aviso", 2);
            this.txtDocProveedor.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(this.txtDoccliente.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el  cliente", "Aviso", 2);
            this.txtDoccliente.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(this.txtDoccliente.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el el cliente", "Aviso", 2);
            this.txtDoccliente.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(this.txtIdSolicitado.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione la persona que ha solicitado la orden de compra", "Aviso", 2);
            this.txtDoccliente.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(this.txtIdResponsable.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el responsable de la compra", "Aviso", 2);
            this.txtDoccliente.requestFocus();
            res = false;
        } else if (this.cboDirecprov == null || !Gutil.ValidarCombo(this.cmbDirProveedor)) {
            JOptionPane.showMessageDialog(this, "El cliente no tienen ninguna direcci\u00f3n", "Aviso", 2);
            this.cmbDirProveedor.requestFocus();
            res = false;
        } else if (this.cboDireccion == null || !Gutil.ValidarCombo(this.cmbDireccioncli)) {
            JOptionPane.showMessageDialog(this, "Seleccione la direcci\u00f3n del cliente", "Aviso", 2);
            this.txtDoccliente.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(this.cmbTipoventa)) {
            JOptionPane.showMessageDialog(this, "No exite ningun tipo de venta", "Aviso", 2);
            this.cmbTipoventa.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(this.cmbMoneda)) {
            JOptionPane.showMessageDialog(this, "No exite ninguna moneda", "Aviso", 2);
            this.cmbMoneda.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(this.cmbOperacion)) {
            JOptionPane.showMessageDialog(this, "No exite ningun tipo de operaci\u00f3n", "Aviso", 2);
            this.cmbOperacion.requestFocus();
            res = false;
        }
        return res;
    }

    /**
     * Commits the open edit, drops empty lines, validates, asks for confirmation and only then
     * saves. Dropping lines before validation means a grid holding only empty lines fails the
     * row-count check.
     */
    private void OpGrabar() {
        this.QuitarEdicion();
        this.QuitarItemT();
        System.err.println("ID_SUCURSAL 1: " + this.ID_SUCURSAL);
        if (this.ValidateForm()) {
            int op = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>\u00bfEst\u00e1 seguro que desea de generar <b> LA ORDEN DE COMPRA </b>?\n confirmaci\u00f3n requerida");
            if (op == 0) {
                this.Grabar();
            }
        }
    }

    /**
     * Queries the report rows for one order. Any exception is logged and null is returned, and
     * ValidaImprecion hands that null result to the report as is.
     */
    private ResultSet getResult(String id_cotizaorden) {
        ResultSet rs = null;
        try {
            this.IdOc = new IdOrdenCompra();
            this.LogOc = new LogOrdenCompra(this.format.paramsDatabase());
            this.IdOc.setCondicion(" where id_cotizaorden=" + id_cotizaorden + "");
            rs = this.LogOc.V_ORDENCOMPRARPT(this.IdOc);
            return rs;
        }
        catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        }
    }

    /**
     * Opens a connection from the Conexion settings and passes empresa, ruc, usuario, the
     * connection and an en_US locale as parameters. The report uses the template Plantilla taken
     * from series configuration and the rows from getResult. The connection is closed once
     * getReporView returns.
     */
    private void ValidaImprecion(String id_cotizaorden) {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", this.format.getEmpresa());
        parametro.put("ruc", this.format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setInput(this.Plantilla);
        report.setParameters(parametro);
        report.setResult(this.getResult(id_cotizaorden));
        report.loadReport();
        report.setTitle("Orden de Compra");
        report.getReporView(this);
        con.CerrarConexion();
    }

    /**
     * Opens the person form for a new provider; nothing is copied back, so the user then looks the
     * provider up by document.
     */
    private void NuevoProveedor() {
        frmNewPersona v = new frmNewPersona(null, true, false);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }

    /**
     * Puts filtro inside IN(...), so it must be the comma-separated id list the requirement search
     * returns. Clears the grid and adds one -Regular line per detail row, with code, description,
     * unit and quantity from columns 1 to 4, prices and amounts at 0.00 and the header IGV
     * percentage. The line counter advances per line.
     */
    private void DetallerRequerimiento(String filtro) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblDetalle;
            private IdRequerimiento IdReq;
            private LogRequerimiento LogReq;

            @Override
            protected Object doInBackground() {
                this.IdReq = new IdRequerimiento();
                this.LogReq = new LogRequerimiento(frmNewPedidoProveedores.this.format.paramsDatabase());
                this.IdReq.setCondicion("where id_requecompra in(" + filtro + ")");
                this.tblDetalle = this.LogReq.V_DETREQUEPRODUCCION(this.IdReq);
                return this.tblDetalle;
            }

            @Override
            protected void done() {
                super.done();
                Gutil.limpiarDatos(frmNewPedidoProveedores.this.tblGridDetalle, frmNewPedidoProveedores.this.ModelCab);
                for (int i = 0; i < this.tblDetalle.getRowCount(); ++i) {
                    frmNewPedidoProveedores.this.ModelCab.addRow(new Object[]{frmNewPedidoProveedores.this.item, "-Regular", this.tblDetalle.getValueAt(i, 1), this.tblDetalle.getValueAt(i, 2), this.tblDetalle.getValueAt(i, 3), this.tblDetalle.getValueAt(i, 4), "0.00", "0.00", "0.00", "0.00", "0.00", "0.00", "+", "0.00", this.tblDetalle.getValueAt(i, 7), this.tblDetalle.getValueAt(i, 8), "0.00", frmNewPedidoProveedores.this.txtPorcentigv.getText(), this.tblDetalle.getValueAt(i, 12), "0.00", "1", this.tblDetalle.getValueAt(i, 13), this.tblDetalle.getValueAt(i, 14), this.tblDetalle.getValueAt(i, 10), ""});
                    frmNewPedidoProveedores.this.item = frmNewPedidoProveedores.this.item + 1;
                }
            }
        };
        worker.execute();
    }

    /**
     * Creates every widget with absolute positions (null layouts and setBounds), so moving or
     * adding a field means editing these coordinates. The Item 1 to Item 4 combo contents are
     * placeholders that loadTables replaces. The header panel goes at the top, the detail tabs in
     * the centre and the buttons at the bottom.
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
        this.cmbComprobante = new JComboBox();
        this.txtFecha = new JDateChooser();
        this.pnlReferencia = new JPanel();
        this.jLabel11 = new JLabel();
        this.cmbMoneda = new JComboBox();
        this.jLabel13 = new JLabel();
        this.jLabel14 = new JLabel();
        this.txtNomTienda = new JTextBoxfocus();
        this.txtIdTienda = new JTextField();
        this.txtTipoCambio = new JTextBoxfocus();
        this.pnlCProveedor = new JPanel();
        this.jLabel3 = new JLabel();
        this.jLabel4 = new JLabel();
        this.btnAddcliente = new JButton();
        this.cmbDirProveedor = new JComboBox();
        this.txtDocProveedor = new JTextBoxfocus();
        this.txtProveedor = new JTextBoxfocus();
        this.pnlDatosOrden = new JPanel();
        this.jLabel38 = new JLabel();
        this.cmbTipoventa = new JComboBox();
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
        this.cmbDireccioncli = new JComboBox();
        this.txtDoccliente = new JTextBoxfocus();
        this.txtNombre = new JTextBoxfocus();
        this.pnlOperacion = new JPanel();
        this.jLabel1 = new JLabel();
        this.cmbOperacion = new JComboBox();
        this.txtPorcentigv = new JTextField();
        this.jLabel24 = new JLabel();
        this.txtDoccliente1 = new JTextBoxfocus();
        this.txtNombre1 = new JTextBoxfocus();
        this.cmbEstado = new JComboBox();
        this.jLabel2 = new JLabel();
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
        this.txtImpDolares = new JTextField();
        this.jLabel25 = new JLabel();
        this.jPanel3 = new JPanel();
        this.pnlButtons = new JPanel();
        this.btnSalir = new JButton();
        this.btnAceptar = new JButton();
        this.btnNuevo = new JButton();
        // 2 is WindowConstants.DISPOSE_ON_CLOSE; the frame has a fixed 1024 by 640 preferred size
        // and can't be resized.
        this.setDefaultCloseOperation(2);
        this.setPreferredSize(new Dimension(1024, 640));
        this.setResizable(false);
        this.jPanel1.setPreferredSize(new Dimension(440, 210));
        this.jPanel1.setLayout(null);
        this.pnlDocumento.setBorder(BorderFactory.createTitledBorder(""));
        this.pnlDocumento.setLayout(null);
        // Font style 1 is Font.BOLD and horizontal alignment 4 is SwingConstants.RIGHT, so these
        // captions sit right-aligned against their fields.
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
        this.jLabel12.setText("Serie N\u00b0 :");
        this.jLabel12.setBorder(BorderFactory.createTitledBorder(""));
        this.pnlDocumento.add(this.jLabel12);
        this.jLabel12.setBounds(3, 26, 75, 22);
        // Series and number fields drop every typed character that isn't a digit.
        this.txtSerie.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                frmNewPedidoProveedores.this.txtSerieKeyTyped(evt);
            }
        });
        this.pnlDocumento.add(this.txtSerie);
        this.txtSerie.setBounds(80, 26, 50, 22);
        this.txtNumero.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                frmNewPedidoProveedores.this.txtNumeroKeyTyped(evt);
            }
        });
        this.pnlDocumento.add(this.txtNumero);
        this.txtNumero.setBounds(140, 26, 80, 22);
        this.jLabel9.setFont(new Font("Tahoma", 1, 13));
        this.jLabel9.setHorizontalAlignment(4);
        this.jLabel9.setText("Orden de compra :");
        this.pnlDocumento.add(this.jLabel9);
        this.jLabel9.setBounds(10, 2, 130, 22);
        this.cmbComprobante.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.cmbComprobante.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                frmNewPedidoProveedores.this.cmbComprobanteActionPerformed(evt);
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
        this.cmbMoneda.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.cmbMoneda.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                frmNewPedidoProveedores.this.cmbMonedaActionPerformed(evt);
            }
        });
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
        this.jLabel4.setText("Direcci\u00f3n :");
        this.pnlCProveedor.add(this.jLabel4);
        this.jLabel4.setBounds(20, 44, 60, 22);
        this.btnAddcliente.setIcon(new ImageIcon(this.getClass().getResource("/res/iconos/var/16x16/add.png")));
        this.btnAddcliente.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                frmNewPedidoProveedores.this.btnAddclienteActionPerformed(evt);
            }
        });
        this.pnlCProveedor.add(this.btnAddcliente);
        this.btnAddcliente.setBounds(440, 20, 40, 22);
        this.cmbDirProveedor.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.pnlCProveedor.add(this.cmbDirProveedor);
        this.cmbDirProveedor.setBounds(90, 44, 390, 22);
        // Enter and F1 on the provider document start the lookup or the picker; Teclas separately
        // moves focus on the same Enter.
        this.txtDocProveedor.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                frmNewPedidoProveedores.this.txtDocProveedorKeyPressed(evt);
            }
        });
        this.pnlCProveedor.add(this.txtDocProveedor);
        this.txtDocProveedor.setBounds(90, 20, 90, 22);
        this.txtProveedor.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                frmNewPedidoProveedores.this.txtProveedorFocusLost(evt);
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
        this.cmbTipoventa.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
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
        this.txtIdSolicitado.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                frmNewPedidoProveedores.this.txtIdSolicitadoKeyPressed(evt);
            }
        });
        this.pnlDatosOrden.add(this.txtIdSolicitado);
        this.txtIdSolicitado.setBounds(140, 44, 60, 22);
        this.txtIdResponsable.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                frmNewPedidoProveedores.this.txtIdResponsableKeyPressed(evt);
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
        this.jLabel10.setText("Direcci\u00f3n :");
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
        this.cmbDireccioncli.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.pnlCliente.add(this.cmbDireccioncli);
        this.cmbDireccioncli.setBounds(90, 44, 390, 22);
        this.txtDoccliente.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                frmNewPedidoProveedores.this.txtDocclienteKeyPressed(evt);
            }
        });
        this.pnlCliente.add(this.txtDoccliente);
        this.txtDoccliente.setBounds(90, 20, 90, 22);
        this.txtNombre.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                frmNewPedidoProveedores.this.txtNombreFocusLost(evt);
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
        this.cmbOperacion.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.cmbOperacion.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                frmNewPedidoProveedores.this.cmbOperacionActionPerformed(evt);
            }
        });
        this.pnlOperacion.add(this.cmbOperacion);
        this.cmbOperacion.setBounds(90, 2, 120, 22);
        // The IGV percentage is shown read-only; only ListarIgv writes it, and new lines copy it.
        this.txtPorcentigv.setEditable(false);
        this.txtPorcentigv.setFont(new Font("Tahoma", 1, 11));
        this.txtPorcentigv.setForeground(new Color(204, 0, 0));
        this.pnlOperacion.add(this.txtPorcentigv);
        this.txtPorcentigv.setBounds(210, 2, 50, 22);
        this.jLabel24.setHorizontalAlignment(4);
        this.jLabel24.setText("Nro.Req. de compra :");
        this.pnlOperacion.add(this.jLabel24);
        this.jLabel24.setBounds(500, 4, 140, 22);
        this.txtDoccliente1.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                frmNewPedidoProveedores.this.txtDoccliente1KeyPressed(evt);
            }
        });
        this.pnlOperacion.add(this.txtDoccliente1);
        this.txtDoccliente1.setBounds(640, 4, 120, 22);
        this.txtNombre1.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                frmNewPedidoProveedores.this.txtNombre1FocusLost(evt);
            }
        });
        this.pnlOperacion.add(this.txtNombre1);
        this.txtNombre1.setBounds(760, 4, 220, 22);
        this.cmbEstado.setModel(new DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.cmbEstado.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                frmNewPedidoProveedores.this.cmbEstadoActionPerformed(evt);
            }
        });
        this.pnlOperacion.add(this.cmbEstado);
        this.cmbEstado.setBounds(340, 2, 140, 22);
        this.jLabel2.setHorizontalAlignment(4);
        this.jLabel2.setText("Estado :");
        this.pnlOperacion.add(this.jLabel2);
        this.jLabel2.setBounds(260, 2, 70, 22);
        this.jPanel1.add(this.pnlOperacion);
        this.pnlOperacion.setBounds(0, 175, 1000, 28);
        // First is BorderLayout.PAGE_START, Center fills the rest and Last is PAGE_END.
        this.getContentPane().add(this.jPanel1, "First");
        this.jPanel2.setLayout(new BorderLayout());
        this.jToolBar2.setFloatable(false);
        this.jToolBar2.setRollover(true);
        this.jToolBar2.setPreferredSize(new Dimension(100, 28));
        this.btnAgregar.setIcon(new ImageIcon(this.getClass().getResource("/resources/folder_new.gif")));
        // The add button takes no keyboard focus when clicked.
        this.btnAgregar.setFocusable(false);
        this.btnAgregar.setHorizontalTextPosition(4);
        this.btnAgregar.setLabel("Agregar   ");
        this.btnAgregar.setVerticalTextPosition(3);
        this.btnAgregar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                frmNewPedidoProveedores.this.btnAgregarActionPerformed(evt);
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
        this.pnlTotales.setPreferredSize(new Dimension(1024, 80));
        this.pnlTotales.setLayout(null);
        this.jLabel18.setHorizontalAlignment(2);
        this.jLabel18.setText("Importe descuento");
        this.pnlTotales.add(this.jLabel18);
        this.jLabel18.setBounds(460, 0, 100, 20);
        this.txtImpDescuento.setFont(new Font("Tahoma", 1, 14));
        this.txtImpDescuento.setHorizontalAlignment(4);
        this.txtImpDescuento.setText("0.00");
        this.pnlTotales.add(this.txtImpDescuento);
        this.txtImpDescuento.setBounds(460, 20, 100, 25);
        this.jLabel19.setFont(new Font("Tahoma", 1, 11));
        this.jLabel19.setHorizontalAlignment(4);
        this.jLabel19.setText("Importe US$ : ");
        this.pnlTotales.add(this.jLabel19);
        this.jLabel19.setBounds(790, 50, 100, 25);
        this.jLabel20.setHorizontalAlignment(2);
        this.jLabel20.setText("Importe I.G.V ");
        this.pnlTotales.add(this.jLabel20);
        this.jLabel20.setBounds(790, 0, 100, 20);
        this.jLabel22.setHorizontalAlignment(2);
        this.jLabel22.setText("Importe bruto");
        this.pnlTotales.add(this.jLabel22);
        this.jLabel22.setBounds(350, 0, 100, 20);
        // These footer boxes are read-only and calcularTotales overwrites them after each
        // recalculation; the discount box can be typed into but is overwritten the same way.
        this.txtSubTotal.setEditable(false);
        this.txtSubTotal.setFont(new Font("Tahoma", 1, 14));
        this.txtSubTotal.setHorizontalAlignment(4);
        this.txtSubTotal.setText("0.00");
        this.pnlTotales.add(this.txtSubTotal);
        this.txtSubTotal.setBounds(570, 20, 100, 25);
        this.jLabel23.setHorizontalAlignment(2);
        this.jLabel23.setText("Sub Total : ");
        this.pnlTotales.add(this.jLabel23);
        this.jLabel23.setBounds(570, 0, 100, 20);
        this.txtImpTotal.setEditable(false);
        this.txtImpTotal.setFont(new Font("Tahoma", 1, 14));
        this.txtImpTotal.setHorizontalAlignment(4);
        this.txtImpTotal.setText("0.00");
        this.pnlTotales.add(this.txtImpTotal);
        this.txtImpTotal.setBounds(900, 20, 100, 25);
        this.txtImpIgv.setEditable(false);
        this.txtImpIgv.setFont(new Font("Tahoma", 1, 14));
        this.txtImpIgv.setHorizontalAlignment(4);
        this.txtImpIgv.setText("0.00");
        this.pnlTotales.add(this.txtImpIgv);
        this.txtImpIgv.setBounds(790, 20, 100, 25);
        this.txtImporteBruto.setEditable(false);
        this.txtImporteBruto.setFont(new Font("Tahoma", 1, 14));
        this.txtImporteBruto.setHorizontalAlignment(4);
        this.txtImporteBruto.setText("0.00");
        this.pnlTotales.add(this.txtImporteBruto);
        this.txtImporteBruto.setBounds(350, 20, 100, 25);
        this.txtImpPersepcion.setEditable(false);
        this.txtImpPersepcion.setFont(new Font("Tahoma", 1, 14));
        this.txtImpPersepcion.setHorizontalAlignment(4);
        this.txtImpPersepcion.setText("0.00");
        this.pnlTotales.add(this.txtImpPersepcion);
        this.txtImpPersepcion.setBounds(680, 20, 100, 25);
        this.jLabel21.setHorizontalAlignment(2);
        this.jLabel21.setText("Percepcion");
        this.pnlTotales.add(this.jLabel21);
        this.jLabel21.setBounds(680, 0, 100, 20);
        this.txtImpDolares.setEditable(false);
        this.txtImpDolares.setFont(new Font("Tahoma", 1, 14));
        this.txtImpDolares.setHorizontalAlignment(4);
        this.txtImpDolares.setText("0.00");
        this.pnlTotales.add(this.txtImpDolares);
        this.txtImpDolares.setBounds(900, 50, 100, 25);
        this.jLabel25.setHorizontalAlignment(2);
        this.jLabel25.setText("Importe Total");
        this.pnlTotales.add(this.jLabel25);
        this.jLabel25.setBounds(900, 0, 100, 20);
        this.jPanel2.add(this.pnlTotales, "Last");
        this.jTabbedPane1.addTab("Detalle", this.jPanel2);
        GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        // 32767 is Short.MAX_VALUE, letting the empty second tab stretch to any size.
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 1019, 32767));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 0, 32767));
        this.jTabbedPane1.addTab("Datos adicionales", this.jPanel3);
        this.getContentPane().add(this.jTabbedPane1, "Center");
        this.pnlButtons.setPreferredSize(new Dimension(190, 40));
        this.pnlButtons.setLayout(null);
        this.btnSalir.setIcon(new ImageIcon(this.getClass().getResource("/res/iconos/var/24x24/salir.png")));
        this.btnSalir.setText("Salir");
        this.btnSalir.setHorizontalAlignment(4);
        this.btnSalir.setHorizontalTextPosition(4);
        this.btnSalir.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                frmNewPedidoProveedores.this.btnSalirActionPerformed(evt);
            }
        });
        this.pnlButtons.add(this.btnSalir);
        this.btnSalir.setBounds(200, 0, 100, 38);
        this.btnAceptar.setIcon(new ImageIcon(this.getClass().getResource("/res/iconos/var/24x24/grabar.png")));
        this.btnAceptar.setText("Grabar");
        this.btnAceptar.setHorizontalAlignment(4);
        this.btnAceptar.setHorizontalTextPosition(4);
        this.btnAceptar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                frmNewPedidoProveedores.this.btnAceptarActionPerformed(evt);
            }
        });
        this.pnlButtons.add(this.btnAceptar);
        this.btnAceptar.setBounds(100, 0, 100, 38);
        this.btnNuevo.setIcon(new ImageIcon(this.getClass().getResource("/res/iconos/var/24x24/documentos.png")));
        this.btnNuevo.setText("Nuevo");
        this.btnNuevo.setHorizontalAlignment(4);
        this.btnNuevo.setHorizontalTextPosition(4);
        this.btnNuevo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                frmNewPedidoProveedores.this.btnNuevoActionPerformed(evt);
            }
        });
        this.pnlButtons.add(this.btnNuevo);
        this.btnNuevo.setBounds(0, 0, 100, 38);
        this.getContentPane().add(this.pnlButtons, "Last");
        this.pack();
    }

    /**
     * Characters below 48 or above 57 fall outside '0' to '9' and are consumed before they reach
     * the field.
     */
    private void txtSerieKeyTyped(KeyEvent evt) {
        int k = evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();
        }
    }

    /**
     * Same digit-only filter as the series field.
     */
    private void txtNumeroKeyTyped(KeyEvent evt) {
        int k = evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();
        }
    }

    private void cmbComprobanteActionPerformed(ActionEvent evt) {
    }

    private void btnAddclienteActionPerformed(ActionEvent evt) {
        this.NuevoProveedor();
    }

    /**
     * Enter with text looks the provider up by document, Enter on an empty field opens the picker,
     * and F1 (code 112) always opens the picker.
     */
    private void txtDocProveedorKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == 10) {
            if (evt.getKeyCode() == 10) {
                if (this.txtDocProveedor.getText().length() > 0) {
                    this.listarProveedor(this.txtDocProveedor.getText());
                } else {
                    this.SeleccionarProveedor();
                }
            }
        } else if (evt.getKeyCode() == 112) {
            this.SeleccionarProveedor();
        }
    }

    private void txtProveedorFocusLost(FocusEvent evt) {
    }

    /**
     * F1 always opens the personnel picker. Enter looks up the typed id, or opens the picker when
     * the field is blank.
     */
    private void txtIdSolicitadoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == 112) {
            this.SeccionarPersona(1);
        }
        if (evt.getKeyCode() == 10) {
            if (Gutil.isNotBlank(this.txtIdSolicitado.getText())) {
                this.ListarVendedor(this.txtIdSolicitado.getText(), 1);
            } else {
                this.SeccionarPersona(1);
            }
        }
    }

    /**
     * Same handling as the requester field, writing to the responsible field and id.
     */
    private void txtIdResponsableKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == 112) {
            this.SeccionarPersona(2);
        }
        if (evt.getKeyCode() == 10) {
            if (Gutil.isNotBlank(this.txtIdResponsable.getText())) {
                this.ListarVendedor(this.txtIdResponsable.getText(), 2);
            } else {
                this.SeccionarPersona(2);
            }
        }
    }

    /**
     * Enter looks up whatever text is there, empty included, and a lookup that finds nothing opens
     * the picker inside cargarCliente; F1 opens the picker directly.
     */
    private void txtDocclienteKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == 10) {
            try {
                if (this.txtDoccliente.getText().length() <= 0) {
                    this.cargarCliente(this.txtDoccliente.getText());
                } else {
                    this.cargarCliente(this.txtDoccliente.getText());
                }
            }
            catch (Exception ex) {
                Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else if (evt.getKeyCode() == 112) {
            this.SeleccionarCliente();
        }
    }

    /**
     * Puts the background back to white when the name field loses focus.
     */
    private void txtNombreFocusLost(FocusEvent evt) {
        this.txtNombre.setBackground(new Color(255, 255, 255));
    }

    /**
     * Reapplies the IGV percentage for the new operation to the header and every line without
     * reloading the edited order. Line amounts change only at the next recalculation.
     */
    private void cmbOperacionActionPerformed(ActionEvent evt) {
        this.ListarIgv(2);
    }

    /**
     * F1 opens the purchase requirement search, and an accepted search (op 1) replaces the grid
     * with that requirement's lines.
     */
    private void txtDoccliente1KeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == 112) {
            frmSearchRequerimientocompra f = new frmSearchRequerimientocompra(null, true);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            if (f.op == 1) {
                this.DetallerRequerimiento(f.condicion);
            }
        }
    }

    private void txtNombre1FocusLost(FocusEvent evt) {
    }

    /**
     * Opens the product picker and appends the picked product as a new line; closing the picker
     * without a choice appends nothing.
     */
    private void btnAgregarActionPerformed(ActionEvent evt) {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        this.AddNewLine(2, v.getDatos());
    }

    /**
     * Hides the window rather than disposing it.
     */
    private void btnSalirActionPerformed(ActionEvent evt) {
        this.setVisible(false);
    }

    private void btnAceptarActionPerformed(ActionEvent evt) {
        this.OpGrabar();
    }

    private void btnNuevoActionPerformed(ActionEvent evt) {
        this.Limpiar();
    }

    private void cmbEstadoActionPerformed(ActionEvent evt) {
    }

    /**
     * With lines present, commits the open edit and recalculates in whatever mode op_det last
     * held. Before any amount editor has had focus op_det is 0, so only the footer is re-summed.
     * It then sets the header text of the second total column.
     */
    private void cmbMonedaActionPerformed(ActionEvent evt) {
        if (this.tblGridDetalle.getRowCount() > 0) {
            this.QuitarEdicion();
            this.CalcularPrecios();
            if (Integer.valueOf(this.cboMoneda.getSelectedValue().toString()) == 2) {
                this.tblGridDetalle.getColumnModel().getColumn(this.COLUM_TOTAL_D).setHeaderValue("Total S/.");
            } else {
                this.tblGridDetalle.getColumnModel().getColumn(this.COLUM_TOTAL_D).setHeaderValue("Total S/.");
            }
        }
    }

    /**
     * Uses Nimbus when it is installed, logs any failure and keeps the default look, then creates
     * a new-order window on the event dispatch thread.
     */
    public static void main(String[] args) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        }
        catch (ClassNotFoundException ex) {
            Logger.getLogger(frmNewPedidoProveedores.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (InstantiationException ex) {
            Logger.getLogger(frmNewPedidoProveedores.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (IllegalAccessException ex) {
            Logger.getLogger(frmNewPedidoProveedores.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(frmNewPedidoProveedores.class.getName()).log(Level.SEVERE, null, ex);
        }
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                new frmNewPedidoProveedores().setVisible(true);
            }
        });
    }

}
