/*
 * Swing dialog for entering a warehouse exit note (nota de salida), or for editing one taken from
 * a listing row when built with the row-and-model constructor. Header combos are filled from
 * cached lookup lists filtered to the current user and branch, and a background series query
 * supplies the next document number. A client, a sale pending dispatch or a production order can
 * be pulled in as the reference. The 28-column detail grid is recalculated by a
 * TableModelListener, driven by the op_det mode each cell editor sets. Saving commits the edit,
 * drops blank lines, validates, confirms, hands everything to LogNotaSalida and offers to print.
 */
package vista.gui.almacen;

import Almacen.EAlmacen;
import Almacen.EPrecios;
import Almacen.LAlmacen;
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

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.JTableRender.RenderTelefono;
import Components.RTable;
import Components.os.Export;

import Produccion.IdProduccion;
import Produccion.LogProduccion;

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
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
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
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdNotaSalida;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.almacen.LogNotaSalida;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.almacen.listado.frmSelectAlmacenDestino;
import vista.gui.compras.frmCompras;
import vista.gui.compras.frmNewOrdencompra;
import vista.gui.configuracion.frmNewCorrelativos;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarClientes;
import vista.gui.listados.frmListarVentasPendientesDespacho;
import vista.gui.listados.frmSearchUnimedventa;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.produccion.listado.frmSearchOrdenProduccion;
import vista.gui.ventas.frmNewTexto;

/**
 * Modal dialog whose field op holds the mode: 1 for a new note and 2 for editing. The mode decides
 * whether the exchange rate is loaded at start, whether the next number overwrites txtNumero,
 * whether the '+' column adds lines, and whether the print template is fetched after the addresses
 * load.
 */
public class frmNotaSalida extends JDialog {

    /**
     * Shared helper used throughout for money formatting and unformatting, table and button
     * styling, connection parameters and the current branch id (getIdTienda).
     */
    Gutil format = new Gutil();
    private RTable tblGridDetalle;
    /**
     * Grid model created in Cabecera. It must exist before any code that reads or writes rows
     * runs, such as ListarIgv during InitTables, and it is the model the table listener registers
     * on.
     */
    private ModelClass ModelCab;

    /**
     * Each index counts up from the one before, so the list must stay in the same order as the
     * addColumn calls in Cabecera. COLUM_CODIGO is 2, COLUM_CANTIDAD 6, COLUM_PRECIO 7,
     * COLUM_TOTAL 11, COLUM_AGREGA 12, COLUM_PORCENTIGV 17, COLUM_ESTADO 21, COLUM_OP 24 and
     * COLUM_VALUNIDADVENTA 27, for 28 columns in all. Every row array built in AddNewLine,
     * EditarDetalle and editarDetalleVenta must hold exactly 28 values in this order.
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

    /**
     * Combo models built from the cached lookup lists. Each entry pairs an id, read back with
     * getSelectedValue and parsed as a number in several places, with a text added through Add.
     */
    private ComboBoxModel cboMoneda;
    private ComboBoxModel cboOperacion;
    private ComboBoxModel cboComprobante;
    private ListTableModel tblTipocambio;
    /**
     * Exchange-rate record id sent on save. It comes from the first cached rate, from the edited
     * row, or from a loaded invoice, and it falls back to 1 when no rate is cached.
     */
    private Integer Id_Tipocambio;
    private ListTableModel tblIgv;
    /**
     * IGV record id sent on save. ListarIgv sets it to 1 whenever the operation type is not 1.
     */
    private Integer Id_igv;
    String SERIE_DOCUMENTO = "0001";
    private IdSeries IdSer;
    private LogCommon LogCom;
    private ListTableModel tblPlantilla;
    /**
     * Report template and printer, read from the series configuration in
     * getConfiguracionPlantilla. Both become null when no active configuration matches, and
     * ValidaImprecion passes Plantilla to the report loader.
     */
    private String Plantilla;
    private String impresora;
    /**
     * 1 = new note, 2 = editing an existing one. The editing constructor sets 2 before Init runs,
     * and Limpiar puts it back to 1.
     */
    private int op = 1;
    private ComboBoxModel cboMotivos;
    private ComboBoxModel cboTranzaccion;
    /**
     * CalcularPrecios replaces this with a fresh instance for every line, and calcularTotales
     * replaces it again, so no state carries over from one line to the next.
     */
    private Gdinero Gdn;
    /**
     * Recalculation mode shared by the cell editors and the table listener. It is 1 after the
     * quantity editor is used, 3 after the total editor, 5 after the price editor and 4 after the
     * '+' editor. The listener only recalculates when the edited column matches the current mode,
     * and CalcularPrecios picks its formula from it.
     */
    private int op_det;
    /**
     * Person id of the client or provider. It is sent on save and used to load the address combo.
     */
    private String Id_proveedor;
    private ComboBoxModel cboAlmacen;
    private IdNotaSalida IdNc;
    private IdNotaSalida IdNi;
    private LogNotaSalida LogNi;
    private IdSistema IdS;
    private LogCliente LogCli;
    private ListTableModel tblDirprov;
    /**
     * Address model built once an address load finishes. Grabar parses its selected value as the
     * address id.
     */
    private ComboBoxDataModel cboDirecprov;
    /**
     * Movement id of the note being edited, read from column 9 of the listing row, or the default
     * 0 for a new note. It is sent to the save routine together with op and keys the detail and
     * report queries.
     */
    private long ID_MOVIMIENTO;
    /**
     * Listing row and model passed by the editing constructor. Both must be assigned before Init,
     * because InitTables hands them to Editar.
     */
    int row_index;
    ListTableModel data_;
    private String ID_DIRECCION;
    private Long ID_ORDEN;
    /**
     * Schema and table of the referenced document. They hold 'ventas'/'tbl_facturacion' after a
     * sale is loaded, 'PRODUCCION'/'TBL_ORDENPRODUCCION' after a production order is chosen, or
     * the values from the edited row. They are sent on save and reset to empty by Limpiar.
     */
    private String table = "";
    private String schema = "";
    private ComboBoxModel cboComprobanteref;
    /**
     * Production order id kept as text, '0' until an order is chosen. Grabar parses it with
     * Long.valueOf, so it must stay numeric.
     */
    private String ID_ORDENPRODUCCION = "0";
    private EUsuario ListUsuario;
    /**
     * Invoice and branch ids of a referenced sale. Grabar joins them as 'branch-invoice' in the
     * reference key, and Editar splits them back out of that form.
     */
    private String Id_Facturacion;
    private String Id_Sucursalfac;
    /**
     * Values handed to the correlative editor, rebuilt on each double click of the 'Numero' label.
     */
    private Vector DatCorel;
    private ComboBoxModel cboSeries;
    /**
     * Process id that CargarSeries and DefaultSerie require on the user's series records.
     */
    int PROCESO = 11;

    /**
     * Opens the dialog for a new note; op keeps its initial value 1.
     */
    public frmNotaSalida(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Init();
    }

    /**
     * Opens the dialog in new-note mode, the same way the two-argument constructor does.
     */
    public frmNotaSalida(java.awt.Frame parent, boolean modal, ArrayList dat) {
        super(parent, modal);
        initComponents();
        Init();
    }

    /**
     * Opens the dialog to edit the note at the given listing row. row_index, data_ and op are set
     * before Init, because InitTables reads op and passes the row to Editar.
     */
    public frmNotaSalida(Frame parent, boolean modal, int row, ListTableModel data) {
        super(parent, modal);
        initComponents();
        row_index = row;
        data_ = data;
        op = 2;
        Init();
    }

    /**
     * Builds the grid and loads the user, the combos and the listeners, and the order matters. The
     * RTable must exist before Cabecera sets its model, and the user must be loaded before
     * InitTables filters series by it. InitTables runs before the table listener is added, yet the
     * listener still sees edit-mode lines, because EditarDetalle adds them later in its worker's
     * done().
     */
    private void Init() {
        // Product description and pending quantity are read-only cells; every other column accepts
        // edits.
        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return (column != COLUM_PRODUCTO && column != COLUM_PENDIENTE);
            }
        };
        // Takes the first element of the cached user list as the logged-in user. The series
        // filters and the price-list choice read it, so an empty list would throw
        // NoSuchElementException here.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        Cabecera();
        tblGridDetalle.setSelectAllForActionEvent(true);
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);

        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlCalculos.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        pnlCab.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(153, 153, 153)));//arriba

        format.MetroButton(pnlBotones);
        format.EnterGrid(tblGridDetalle);
        format.MetroTableUI(tblGridDetalle, jScrollDetalle);

        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbTranzaccion.addPopupMenuListener(listener);
        cmbOperacion.addPopupMenuListener(listener);
        // Today's date is set before InitTables so that, in edit mode, Editar can overwrite it
        // with the stored date.
        txtFecha.setDate(format.getDateOfDay());
        InitTables();
        // Registers the recalculation listener. It must follow Cabecera, since it attaches to the
        // model Cabecera installed.
        CalcularTotales_tableChang();
        RendererPrefs();
        DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();

        // One shared renderer right-aligns the quantity, price, discount, IGV, subtotal and total
        // cells.
        tcr.setHorizontalAlignment(JLabel.RIGHT);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_IMPIGV).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_SUBTOTAL).setCellRenderer(tcr);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setCellRenderer(tcr);
        // Keyboard navigation for the header fields goes in first, then the combo editor for the
        // Tipo column.
        desplazamientos();
        Initcbo();

    }

    /**
     * Hooks Teclas to each direct child of the three header panels. Only components placed
     * straight in those panels get it, so a field moved into a nested panel would lose keyboard
     * navigation.
     */
    private void desplazamientos() {
        //Agregamos un KeyListener a cada uno de los componentes del panel
        Component[] componentes = pnlDatosCliente.getComponents();
        for (Component componente : componentes) {
            componente.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);

                }
            });
        }
        //Panel datos de la nota
        Component[] compventa = pnlDatosCompra.getComponents();
        for (Component compventa1 : compventa) {
            compventa1.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        //Panel documentos de referencia
        Component[] operacion = pnlDocReferencia.getComponents();
        for (Component operacion1 : operacion) {
            operacion1.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    }

    /**
     * Moves focus between header fields. Enter or Down walks client document → address and glosa →
     * reference type, then reference number → order. Enter or Right walks address → transaction →
     * currency → warehouse → operation → glosa, and reference type → reference number. Up and Left
     * step back. Enter is in both groups, but each source field appears in only one, so a single
     * key press moves focus once.
     */
    private void Teclas(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == txtDoccliente) {
                cmbDirProveedor.requestFocus();
            }
            if (evt.getSource() == txtGlosa) {
                cmbComprobanteref.requestFocus();
            }
            if (evt.getSource() == txtDoccReferencia) {
                txtOs.requestFocus();
            }
            if (evt.getSource() == txtOs) {
                // From the order field the grid takes focus only when every existing line has a
                // code. An empty grid passes this check, gets a first line and starts editing its
                // code cell. txtOs also has its own key handler, so Enter here runs
                // txtOsKeyPressed as well.
                if (IsImpituIdProd()) {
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
                txtDoccReferencia.requestFocus();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtGlosa) {
                cmbOperacion.requestFocus();
            }
            if (evt.getSource() == txtDoccReferencia) {
                cmbComprobanteref.requestFocus();
            }
            if (evt.getSource() == txtOs) {
                txtDoccReferencia.requestFocus();
            }
        }

        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == cmbDirProveedor) {
                txtDoccliente.requestFocus();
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
     * Fills the header from fixed column positions of the listing model: 9 movement id, 1 date, 27
     * provider id, 10 series, 11 number, 43 reference key, 44 table, 45 schema and so on. It then
     * starts the detail load. Any exception, such as a null cell or an unparsable number, stops
     * the remaining assignments and is only logged, which leaves the form partly filled.
     */
    private void Editar(int row_, ListTableModel data_) {
        try {
            ID_MOVIMIENTO = Long.valueOf(data_.getValueAt(row_, 9).toString());
            // Timestamp.valueOf needs the text form yyyy-[m]m-[d]d hh:mm:ss[.f...], so the listing
            // must deliver the date in that layout.
            txtFecha.setDate(java.sql.Timestamp.valueOf(data_.getValueAt(row_, 1).toString()));
            txtOs.setText(data_.getValueAt(row_, 39).toString());
            txtDoccReferencia.setText(data_.getValueAt(row_, 16).toString().trim());
            // Columns 40 and 13 may be null. ID_ORDENPRODUCCION then stays '0', and the reference
            // combo keeps its current selection.
            if (data_.getValueAt(row_, 40) != null) {
                ID_ORDENPRODUCCION = data_.getValueAt(row_, 40).toString();
            }

            Id_proveedor = data_.getValueAt(row_, 27).toString();
            txtDoccliente.setText(data_.getValueAt(row_, 8).toString());
            txtNombre.setText(data_.getValueAt(row_, 2).toString());
            cboSeries.setSelectedItem(data_.getValueAt(row_, 10).toString());
            txtNumero.setText(data_.getValueAt(row_, 11).toString());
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
            cboComprobante.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 12).toString()));
            if (data_.getValueAt(row_, 13) != null) {
                cboComprobanteref.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 13).toString()));
            }
            cboTranzaccion.setSelectedValue(data_.getValueAt(row_, 15).toString());
            Id_igv = Integer.valueOf(data_.getValueAt(row_, 28).toString());
            Id_Tipocambio = Integer.valueOf(data_.getValueAt(row_, 29).toString());
            // Reference key in the 'branch-invoice' form that Grabar writes, or the production
            // order id for OPR references.
            String id_fk = data_.getValueAt(row_, 43).toString();
            System.err.println("id_fk : " + id_fk);
            cboAlmacen.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 37).toString()));
            table = data_.getValueAt(row_, 44).toString();
            schema = data_.getValueAt(row_, 45).toString();
            // Starts the asynchronous detail load. When it finishes it also loads the provider
            // addresses, and Id_proveedor is already set above, so the id is in place by then.
            EditarDetalle(ID_MOVIMIENTO);
            System.err.println("Table : " + table);
            System.err.println("Schema : " + schema);

            // Splits, for example, '3-1520' into branch '3' and invoice '1520'. A key without a
            // dash, such as a production order id, leaves both fields untouched.
            if (id_fk.split("-").length > 1) {
                Id_Facturacion = id_fk.split("-")[1];
                Id_Sucursalfac = id_fk.split("-")[0];
            }

        } catch (Exception e) {
            Logger.getLogger(frmNotaSalida.class.getName()).log(Level.SEVERE, null, e);
            System.err.println(" Execiop an editar " + e.getMessage());
        }
    }

    /**
     * Loads the saved lines in the background, then replaces the grid contents on the event
     * thread. Each row copies columns 0 to 26 of the detail view around a pending value fixed at
     * '0.00'. Grid index k from 6 upward takes view column k-1, so view column 23 lands in
     * COLUM_OP. With pending at 0.00, the listener's quantity-versus-pending check never applies
     * to these lines.
     */
    private void EditarDetalle(long id_movimiento) {

        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblDetNI;

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdNc = new IdNotaSalida();
                LogNi = new LogNotaSalida(format.paramsDatabase());
                // The movement id is a long concatenated into the condition, so no quoting is
                // needed.
                IdNc.setCondicion("where id_movimiento=" + id_movimiento + "");
                tblDetNI = LogNi.V_DETNOTAINGRESO(IdNc);
                return tblDetNI;
            }

            @Override
            protected void done() {
                super.done();
                // The grid is cleared first, so a repeated load does not duplicate lines.
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                for (int i = 0; i < tblDetNI.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{tblDetNI.getValueAt(i, 0), tblDetNI.getValueAt(i, 1), tblDetNI.getValueAt(i, 2),
                        tblDetNI.getValueAt(i, 3), tblDetNI.getValueAt(i, 4), "0.00",
                        format.FormatMoney(tblDetNI.getValueAt(i, 5).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 6).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 7).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 8).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 9).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 10).toString()),
                        tblDetNI.getValueAt(i, 11),
                        format.FormatMoney(tblDetNI.getValueAt(i, 12).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 13).toString()),
                        tblDetNI.getValueAt(i, 14), tblDetNI.getValueAt(i, 15),
                        tblDetNI.getValueAt(i, 16), tblDetNI.getValueAt(i, 17),
                        tblDetNI.getValueAt(i, 18), tblDetNI.getValueAt(i, 19), tblDetNI.getValueAt(i, 20),
                        tblDetNI.getValueAt(i, 21), tblDetNI.getValueAt(i, 22), tblDetNI.getValueAt(i, 23), tblDetNI.getValueAt(i, 24),
                        tblDetNI.getValueAt(i, 25), tblDetNI.getValueAt(i, 26)});

                }
                // Addresses are loaded only after the lines are in place. In edit mode that load
                // goes on to fetch the print template.
                CargarDireccionProveedor(Id_proveedor);
            }

        };
        worker.execute();

    }

    /**
     * Puts a two-item combo editor on the Tipo column (index 1, the same as COLUM_TIPO). Choosing
     * 'T-Texto' opens the free-text dialog, prefilled with the selected row's description and
     * code. When that dialog returns ok == 1, the code, text, unit id and shown unit are written
     * back to the row. Only SELECTED events are handled, so deselecting the previous item does
     * nothing.
     */
    private void Initcbo() {
        JComboBox comboBox = new JComboBox<>();
        comboBox.setModel(AddColumTable());
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        comboBox.addPopupMenuListener(listener);
        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(comboBox);
        tblGridDetalle.getColumnModel().getColumn(1).setCellEditor(defaultCellEditor);
        comboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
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
     * Returns the default currency's id, or 1 when none is marked. The filter already keeps only
     * default entries, so if several are marked the last one wins.
     */
    private int MonedaPredeterminada() {
        //Buscamos la moneda predeterminada
        int res = 1;//moneda predeterminada
        List<EMoneda> search = UtilsClass.Filter(LMoneda.Moneda(), new Predicate<EMoneda>() {
            @Override
            public boolean CompareObject(EMoneda o) {
                boolean returnValue = false;
                returnValue = o.isPredeterminado();
                return returnValue;
            }
        }
        );
        for (EMoneda o : search) {
            if (o.isPredeterminado()) {
                res = o.getId_moneda();
            }
        }
        return res;
    }

    //Cargamos los combos
    private void InitTables() {
        // Builds every header combo model from the cached lists. cboComprobante must be filled
        // before CargarSeries, which filters series by its selected id.
        cboMoneda = LMoneda.CboMoneda();
        cboOperacion = LTOperacion.TOperacion();
        cboComprobante = CargarComprobante();
        cboComprobanteref = CargarComprobanteref();
        cboTranzaccion = CargarTranzaccion();
        cboAlmacen = CargarAlamcen();
        cmbMoneda.setModel(cboMoneda);
        // The default currency is selected after the model is installed, so it is chosen even when
        // it is not the first entry.
        cboMoneda.setSelectedValue(MonedaPredeterminada());
        cmbOperacion.setModel(cboOperacion);
        cmbComprobante.setModel(cboComprobante);
        cmbComprobanteref.setModel(cboComprobanteref);
        cmbTranzaccion.setModel(cboTranzaccion);
        cmbAlmacen.setModel(cboAlmacen);
        CargarSeries();
        // Only new notes load rate, IGV and next number here. Edit mode takes those values from
        // the listing row instead.
        if (op == 1) {
            ListarTipocambio();
        }
        if (op == 2) {
            Editar(row_index, data_);
        }

    }

    /**
     * Offers only the document type whose short name is 'NS'. Later code parses the selected value
     * as an integer, so this list must not be empty.
     */
    private ComboBoxModel CargarComprobante() {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("NS");
                return returnValue;
            }
        }
        );
        for (EDocumento eDocumento : search) {
            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        return cboComp;
    }

    /**
     * Fills the series combo with the current user's series for process 11, the selected document
     * type and the current branch, then selects the default one. User ids are trimmed and compared
     * ignoring case, so ' ADMIN' matches 'admin'.
     */
    private void CargarSeries() {
        cboSeries = new ComboBoxModel();
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                returnValue = o.getId_proceso() == PROCESO && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())
                        && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim()) && o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }
        }
        );
        for (ESeriesUsuario eDocumento : search) {
            // Each entry pairs the template with the series text. Grabar and
            // getConfiguracionPlantilla read the series text back through getSelectedItem.
            cboSeries.Add(eDocumento.getPlantilla(), eDocumento.getSerie());

        }
        cmbSerie.setModel(cboSeries);
        cboSeries.setSelectedItem(DefaultSerie());

    }

    /**
     * Returns the series of the last matching record marked as default, or an empty string when
     * none is marked; the same filter as CargarSeries applies.
     */
    private String DefaultSerie() {
        String serie = "";
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                returnValue = o.getId_proceso() == PROCESO && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())
                        && o.isPredeterminado() && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim()) && o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }
        }
        );
        for (ESeriesUsuario eDocumento : search) {
            serie = eDocumento.getSerie();

        }
        return serie;
    }

    /**
     * Offers four reference types: NS, BVT, FAC and OPR. Grabar later checks that the reference
     * number text contains the chosen short name.
     */
    private ComboBoxModel CargarComprobanteref() {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("NS")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("BVT")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("FAC")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("OPR");
                return returnValue;
            }
        }
        );
        for (EDocumento eDocumento : search) {
            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        return cboComp;
    }

    /**
     * Lists the transactions whose module is 'NS'. Their ids are strings, and Grabar treats id
     * '27' specially by asking for a destination warehouse.
     */
    private ComboBoxModel CargarTranzaccion() {
        ComboBoxModel cbo = new ComboBoxModel();
        List<ETranzaccion> search = UtilsClass.Filter(LTranzaccion.Tranzaccion(), new Predicate<ETranzaccion>() {
            @Override
            public boolean CompareObject(ETranzaccion o) {
                boolean returnValue = false;
                returnValue = o.getModulo().trim().equalsIgnoreCase("NS");
                return returnValue;
            }
        }
        );
        for (ETranzaccion eDocumento : search) {
            cbo.Add(eDocumento.getId_tranzaccion(), eDocumento.getDescripcion_larga());
        }
        return cbo;
    }

    /**
     * Lists only the warehouses of the current branch; getIdTienda is parsed as an integer for
     * each comparison.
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
        }
        );

        for (EAlmacen eDocumento : search) {
            cbo.Add(eDocumento.getId_almacen(), eDocumento.getDescalmacen());
        }
        return cbo;
    }

    /**
     * Takes the first row of the cached exchange-rate table (column 0 id, column 1 rate), or falls
     * back to id 1 and '0.00'. It then refreshes IGV and the next document number, which is why
     * Limpiar reuses it to reset all three.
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
        ListarIgv(1);
        getConfiguracionPlantilla(1);
    }

    /**
     * Operation type 1 takes the IGV id and percentage from the first cached IGV row; any other
     * type uses id 1 and '0.00'. The percentage is then copied into the hidden porcentigv column
     * of every existing line, so earlier lines follow the header value.
     */
    private void ListarIgv(int op_i) {
        tblIgv = LIgv.getIgv;
        // The operation combo must hold a selection, and the IGV cache must have a row when the
        // type is 1.
        if (Integer.valueOf(cboOperacion.getSelectedValue().toString()) == 1) {
            txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));
            Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        } else {
            Id_igv = 1;
            txtPorcentigv.setText("0.00");
        }
        //Actualizamos los valores que esten e el detalle
        if (ModelCab.getRowCount() > 0) {
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                ModelCab.setValueAt(txtPorcentigv.getText(), i, COLUM_PORCENTIGV);
            }
        }

    }

    /**
     * Queries, in the background, the active series configuration for the selected document type,
     * series and branch. Column 4 gives the template, column 3 the printer and column 2 the last
     * used number. The next number is that value plus one, left-padded with zeros to seven digits,
     * so 41 becomes '0000042'. Only a new note shows it, and an edited note keeps its stored
     * number.
     */
    private void getConfiguracionPlantilla(int n) {

        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());
                // Quotes in the selected values are doubled before they go inside the SQL string
                // literals.
                IdSer.setCondicion("where id_comprobante ='" + String.valueOf(cboComprobante.getSelectedValue()).replace("'", "''") + "' and serie='" + String.valueOf(cboSeries.getSelectedItem()).replace("'", "''") + "' and id_estado =1 and id_sucursal=" + format.getIdTienda() + "");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    System.err.println("Plantillas :" + Plantilla);
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl++;
                    String codigo = String.valueOf(correl);
                    // A number already seven digits or longer is left unpadded.
                    while (codigo.length() < 7) {
                        codigo = "0" + codigo;
                    }
                    // The edit-mode chain also reaches here, and this check keeps the number read
                    // from the listing row.
                    if (op == 1) {
                        txtNumero.setText("" + String.valueOf(codigo));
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
     * Creates the 28 grid columns in the order the COLUM_ constants assume and sets the widths of
     * the visible ones. It installs the default renderer with the estado column index and hides
     * the 14 internal columns listed below. Those hidden columns still hold the ids, flags and
     * amounts that calcularTotales and the save read.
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
        ModelCab.setEditable(1);

        tblGridDetalle.setModel(ModelCab);
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(25);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TIPO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(100);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(300);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(COLUM_IMPIGV).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(100);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(100);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(120);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);
        // Every cell without a more specific renderer is drawn by this renderer, which receives
        // the estado column index.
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
            COLUM_CANTIDAD_EDITA,
            COLUM_OP, COLUM_IDOLD, COLUM_IDUNIDADVENTA, COLUM_VALUNIDADVENTA, COLUM_PORCENTIGV});

    }
    /**
     * Running number for the '#' column. It only ever increases and Limpiar does not restart it,
     * so numbers keep counting after lines are removed.
     */
    private int item = 1;
    private javax.swing.ButtonGroup Flete;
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
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbOperacion;
    private javax.swing.JComboBox cmbSerie;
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
    private javax.swing.JLabel jLabel5;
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
    private javax.swing.JPanel pnlDatosCliente;
    private javax.swing.JPanel pnlDatosCompra;
    private javax.swing.JPanel pnlDocReferencia;
    private javax.swing.JTextField txtDoccReferencia;
    private javax.swing.JTextField txtDoccliente;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtGlosa;
    private javax.swing.JTextField txtImpDescuento;
    private javax.swing.JTextField txtImpIgv;
    private javax.swing.JTextField txtImpTotal;
    private javax.swing.JTextField txtImporteBruto;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtOs;
    private javax.swing.JTextField txtPorcDscto;
    private javax.swing.JTextField txtPorcentigv;
    private javax.swing.JTextField txtTipoCambio;
    private javax.swing.JTextField txtValorVentaAfecto;
    private javax.swing.JTextField txtValorVentaExoner;

    /**
     * Appends a line and selects its code cell. Mode 1 adds a blank line whose estado, valunidad,
     * valmin and Op are '1'. Any other mode copies a product picked in frmListadoProductos: 0
     * code, 1 description, 6 shown unit, 9 price and warehouse cost, 5 unit id, 4 price list, 2
     * stock flag, 7 and 8 unit values. A null array adds nothing. Op '1' marks the line as new, so
     * QuitarItem removes it outright.
     */
    private void AddNewLine(int op, String[] dat) {
        if (op == 1) {
            ModelCab.addRow(new Object[]{item, "", "", "", "", "0.00", "0.0", "0.0", "0.00", "0.00", "0.00", "0.00", "+", "0.00", "0.00", "", "", txtPorcentigv.getText(), "0.00", "", "0.00", "1", "1", "1", "1", "", "0", "0"});
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else {
            if (dat != null) {
                ModelCab.addRow(new Object[]{item, "", dat[0], dat[1], dat[6], "0.00", "0.0", dat[9], "0.00", "0.00", "0.00", "0.00", "+", "0.00", "0.00", dat[5], dat[4], txtPorcentigv.getText(), "0.00", Boolean.valueOf(dat[2]), dat[9], "1", dat[7], dat[8], "1", "", dat[5].trim(), dat[7].trim()});
                item++;
                tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                int rowToSelect = tblGridDetalle.getRowCount() - 1;
                tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);

            }
        }
    }

    /**
     * Replaces the grid with the sale's lines still pending dispatch. The filter matches
     * id_facturacion text followed by id_sucursal text, so invoice 1520 in branch 3 gives '15203'.
     * Column 17 fills both pending and quantity, so each line starts at the full pending amount,
     * with Op '1' and id_old '0'.
     */
    private void editarDetalleVenta(String filtro) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblFact;
            private IdFacturacion IdFac;
            private LogFacturacion LogFac;

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdFac = new IdFacturacion();
                LogFac = new LogFacturacion(format.paramsDatabase());
                IdFac.setCondicion("where (id_facturacion::text || id_sucursal::text)='" + filtro.replace("'", "''") + "'");
                tblFact = LogFac.v_det_facturacion_pendiente_despacho(IdFac);
                return tblFact;
            }

            @Override
            protected void done() {
                System.err.println("Detalle de la facturacion ");
                super.done();
                // Existing lines are discarded, so loading a sale replaces anything typed before.
                ModelCab.removeAllRows();
                for (int i = 0; i < tblFact.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{tblFact.getValueAt(i, 0), "1", tblFact.getValueAt(i, 1), tblFact.getValueAt(i, 3), tblFact.getValueAt(i, 5),
                        format.FormatMoney(tblFact.getValueAt(i, 17).toString()), format.FormatMoney(tblFact.getValueAt(i, 17).toString()),
                        format.FormatMoney(tblFact.getValueAt(i, 8).toString()), "0.00",
                        format.FormatMoney(tblFact.getValueAt(i, 15).toString()),
                        format.FormatMoney(tblFact.getValueAt(i, 14).toString()),
                        format.FormatMoney(tblFact.getValueAt(i, 10).toString()),
                        "+", format.FormatMoney(tblFact.getValueAt(i, 9).toString()), format.FormatMoney(tblFact.getValueAt(i, 10).toString()),
                        tblFact.getValueAt(i, 12), tblFact.getValueAt(i, 13), tblFact.getValueAt(i, 15), "0", tblFact.getValueAt(i, 18), tblFact.getValueAt(i, 19), tblFact.getValueAt(i, 20), tblFact.getValueAt(i, 21), tblFact.getValueAt(i, 22), "1", "0",
                        tblFact.getValueAt(i, 26), tblFact.getValueAt(i, 27)
                    });

                }
                //Calculamos los los montos table change
                op_det = 1;
                // Quantity mode is forced just above, so every loaded line gets gross, discount,
                // total, subtotal and IGV from its quantity and price, and the footer follows.
                CalcularPrecios();
                if (op == 2) {
                }

            }

        };
        worker.execute();
    }

    /**
     * Recalculates when cells change. Only UPDATE events (type 0) are handled, so added or removed
     * rows never trigger it. Each branch pairs a column with the mode its own editor sets. A write
     * that CalcularPrecios makes to another column, such as the total while in quantity mode,
     * therefore does not start another recalculation.
     */
    private void CalcularTotales_tableChang() {
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                // The row comes from the event, but the code lookup below reads the code of the
                // selected row.
                if (e.getType() == 0) {
                    int row = e.getFirstRow();
                    int column = e.getColumn();
                    if (column == COLUM_CODIGO) {
                        // A code edit on a row whose code is not empty looks up that product.
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("")
                                && model.getValueAt(row, COLUM_CODIGO) != null && (!codProd.equals("") || codProd != null)) {
                            ListarProductos(codProd, row);

                        }
                    }

                    // Quantity is checked against the pending amount only when pending is above
                    // zero. With pending 10 and quantity 12, an error is shown and '10' is written
                    // back, and the return skips recalculation for the rejected value. A blank
                    // cell becomes 0.0, and a quantity of zero or less leaves the line amounts as
                    // they were.
                    if (column == COLUM_CANTIDAD && op_det == 1) {
                        String val_cantid_string = null;
                        val_cantid_string = format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString());
                        if (Gutil.isBlank(val_cantid_string)) {
                            model.setValueAt(0.0, row, COLUM_CANTIDAD);
                            val_cantid_string = "0.0";
                        }

                        String value_pendiente = format.QuitarFormatNumer(model.getValueAt(row, COLUM_PENDIENTE).toString());
                        if (Gutil.isBlank(value_pendiente)) {
                            model.setValueAt(0.0, row, COLUM_PENDIENTE);
                            value_pendiente = "0.0";
                        }
                        if (Double.valueOf(value_pendiente) > 0) {
                            if (Double.valueOf(val_cantid_string) > Double.valueOf(value_pendiente)) {
                                JOptionPane.showMessageDialog(null, "La cantidad de salida no puede ser mayo que la cantidad pendiente", "Aviso", JOptionPane.ERROR_MESSAGE);
                                model.setValueAt(value_pendiente, row, COLUM_CANTIDAD);
                                return;
                            }

                        }
                        double val_cant = Double.parseDouble(val_cantid_string);
                        if (val_cant > 0) {
                            if (op_det == 1) {
                                CalcularPrecios();
                            }
                        }
                    }

                    // A typed total is recalculated only when it is above zero; a blank total
                    // becomes 0.0.
                    if (column == COLUM_TOTAL && op_det == 3) {
                        String val_total_string = null;
                        val_total_string = format.QuitarFormatNumer(model.getValueAt(row, COLUM_TOTAL).toString());
                        if (Gutil.isBlank(val_total_string)) {
                            model.setValueAt(0.0, row, COLUM_TOTAL);
                            val_total_string = "0.0";
                        }
                        double val_total = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_TOTAL).toString()));
                        if (val_total > 0) {
                            CalcularPrecios();
                        }
                    }

                    // A price edit always recalculates, even for a price of zero.
                    if (column == COLUM_PRECIO && op_det == 5) {
                        CalcularPrecios();
                    }
                    //SI AGREGAMOS LA LINEA DE DETALLE EN VENTAS
                    if (column == COLUM_AGREGA && op == 1) {
                        // New notes only. Editing the '+' column adds another blank line when
                        // every line has a code and this line's quantity is above zero. Otherwise
                        // it moves the column selection to quantity or, for a line without a code,
                        // back to the code.
                        IsImpituIdProd();
                        if (Gutil.isNotEmpty(model.getValueAt(row, COLUM_CODIGO).toString())) {
                            if (IsImpituIdProd()) {
                                double val_cant = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString()));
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
     * Looks up the product and its stock by exact id in the background. On a hit, the description
     * is copied unless the code is 'C01-TXT', which keeps the text already in the row. Column 8
     * then becomes the line's IGV percentage, and the default price is applied. When nothing
     * matches, the product picker opens so the user can choose one for that row.
     */
    private void ListarProductos(String Condicion, int row) {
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
                // Several stock rows for one id are allowed, and only the first is used.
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
     * Fills the row from the product picker. The price comes from position 10, 11 or 12 of the
     * returned array for price list 1, 2 or 3, and stays '0.00' for any other list. Nothing is
     * written when the first entry, the code, is null.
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
                // The user's price-list value must be numeric, or Integer.valueOf throws.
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

            }
        }
    }

    /**
     * Applies the product's default entry from the cached price list, taking precio1, precio2 or
     * precio3 by the user's list number. Any other list number shows a message and writes a price
     * of 0.00. If several default entries exist, the last one's values remain. With none, the row
     * keeps its current price and unit.
     */
    private void ListarPrecios(String Condicion, int row) {
        ModelCab.getValueAt(row, COLUM_CODIGO).toString();
        ModelCab.getValueAt(row, COLUM_UNIDAD).toString();
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = o.getId_producto().equalsIgnoreCase(Condicion) && o.isPredeterminado();
                return returnValue;
            }
        }
        );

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
            ModelCab.setValueAt(precio, row, COLUM_PRECIO);
            ModelCab.setValueAt(Ep.getId_unidadventa(), row, COLUM_IDUNIDADVENTA);
        }
    }

    /**
     * Recomputes every line, not just the edited one, in the mode held by op_det. Modes 1
     * (quantity) and 5 (price) start from quantity and price to produce gross, discount, total,
     * subtotal and IGV. Mode 3 (total) first solves the quantity from the total and price. Blank
     * quantity, price, discount or total cells are set to 0.0 before parsing. The footer is
     * refreshed at the end.
     */
    private void CalcularPrecios() {

        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            String cantidadString = null;
            String PrecioString = null;
            String porcenDscto = null;
            String ValueIgv = null;
            String ValueTotal = null;

            cantidadString = format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString());
            PrecioString = format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString());
            porcenDscto = format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString());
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

            ValueTotal = format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString());
            if (ValueTotal.length() == 0) {
                ModelCab.setValueAt(0.0, i, COLUM_TOTAL);
                ValueTotal = "0.0";
            }

            Gdn = new Gdinero();
            // Operation type 3 forces a 0 IGV percentage on the line, and type 5 copies the header
            // percentage; other types keep the line's own value.
            int idOperacion = Integer.valueOf(cboOperacion.getSelectedValue().toString());
            if (op_det == 1) {

                if (idOperacion == 3) {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }

                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);//Valor bruto
                Gdn.setPorcentdscto(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString())));
                ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);//Valor dcto
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTAL);//Total importe sinr final

                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));//valor total
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()), i, COLUM_SUBTOTAL);//subtotal
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()), i, COLUM_IMPIGV);

            }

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
                // The solved quantity is written first and then read back from the cell, so the
                // amounts that follow use the stored value.
                ModelCab.setValueAt(Gdn.resValcantidad(), i, COLUM_CANTIDAD);//cantidad

                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);//Valor bruto

                Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
                ModelCab.setValueAt(format.FormatMoney(Gdn.getDescuento() + ""), i, COLUM_IMPDSCTO);//Valor dcto
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()), i, COLUM_SUBTOTAL);//subtotal
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()), i, COLUM_IMPIGV);//igv
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);//Valor bruto
            }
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
                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);//Valor bruto
                Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
                ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);//Valor dcto
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTAL);//Total importe sinr final

                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));//valor total
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()), i, COLUM_SUBTOTAL);//subtotal
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()), i, COLUM_IMPIGV);
            }
        }
        calcularTotales();
    }

    /**
     * For lines with estado 1 and a non-null code, sums subtotal, IGV, total, gross and discount,
     * rounds each sum to two decimals and writes the footer. Lines marked estado 7 by QuitarItem
     * are left out. With active subtotals of 100.00 and 50.50 plus a marked 30.00 line, the afecto
     * field shows 150.50. The exempt value and discount percentage fields are not written here.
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

                    valor_subtotal += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_SUBTOTAL).toString()));
                    val_igv += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPIGV).toString()));
                    val_total += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
                    val_bruto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPBRUTO).toString()));
                    val_dcsto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPDSCTO).toString()));

                }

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
     * Sets up the grid's keys and editors. On key release, arrow keys and Enter start editing the
     * selected cell; on key press, Delete asks to remove the line. Each editable amount column
     * gets its own text-field editor that starts on one click. That editor sets op_det when it
     * gains focus or its text changes, which tells the table listener which value the user
     * entered.
     */
    private void RendererPrefs() {
        tblGridDetalle.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent e) {

                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT
                        || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    // Starting the edit on release makes the cell reached by an arrow key open
                    // ready for typing.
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

            @Override
            public void keyPressed(KeyEvent evt) {

                // QuitarItem asks for confirmation before anything is removed.
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    QuitarItem();
                }
            }
        });

        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {
            if (idx == COLUM_CODIGO) {
                final JTextField txtCod = new JTextField();
                // Code editor: one click starts editing, and the committed code triggers the
                // product lookup in the table listener.
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1); //number of clicks to start editing
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);

            }
            if (idx == COLUM_CANTIDAD) {
                System.err.println("Cantidad dentro :" + COLUM_CANTIDAD);
                final JTextField txtCant = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
                cellCanti.setClickCountToStart(1);
                txtCant.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 1;//cantidades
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
            // Double-clicking the unit editor opens the sales-unit search for the row's product. A
            // confirmed choice (op 1) writes position 0 as the sales unit id and position 2 as the
            // unit value. It writes position 1 as the unit text, into the editor too, so that
            // stopping the edit keeps it.
            if (idx == COLUM_UND) {
                final JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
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
                                txtCod.setText(f.data.get(1).toString());
                                ModelCab.setValueAt(f.data.get(0), row, COLUM_IDUNIDADVENTA);
                                ModelCab.setValueAt(f.data.get(1), row, COLUM_UND);
                                ModelCab.setValueAt(f.data.get(2), row, COLUM_VALUNIDADVENTA);
                            }
                        }
                    }
                });
                cellCod.setClickCountToStart(1); //number of clicks to start editing
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }

            if (idx == COLUM_TOTAL) {
                // Total editor sets mode 3, so a typed total solves the quantity.
                final JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 3;//total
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
                // Price editor sets mode 5. It reuses the local names of the total editor, but
                // these are separate components.
                final JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 5;//precio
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
            // Mode 4 has no recalculation branch in the table listener, so editing '+' never
            // recomputes amounts.
            if (idx == COLUM_AGREGA) {
                final JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                txtAgre.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {
                        op_det = 4;//agregar linea
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
            }
        }
    }

    /**
     * Sets op_det to the editor's mode when text is inserted or removed; attribute-only CHANGE
     * events are ignored.
     */
    private void printIt(DocumentEvent documentEvent, int op) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!(type.equals(DocumentEvent.EventType.CHANGE))) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                op_det = op;
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                op_det = op;

            }
        }
    }

    /**
     * Returns true when every line has a non-empty code, which includes an empty grid, and stops
     * at the first blank code. A null code would throw here, because toString is called on it.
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
     * Searches persons not flagged cliente_proveedor that have the typed document. A match fills
     * the document (column 1), name (column 2) and id (column 0), then loads the addresses. No
     * match opens the client picker.
     */
    private void listarProveedor(String condicion) {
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
                if (doInBackground().getRowCount() > 0) {
                    txtNombre.setText(tblProveedor.getValueAt(0, 2).toString());
                    txtDoccliente.setText(tblProveedor.getValueAt(0, 1).toString());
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
     * Loads the person's addresses in the background and installs them as the address combo model
     * on the event thread. In edit mode this is the last link of the chain Editar → EditarDetalle
     * → here, and it then fetches the print template for the stored document type and series.
     */
    private void CargarDireccionProveedor(String condicion) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCli = new LogCliente(format.paramsDatabase());
                // String.valueOf turns a null id into the text 'null', so the query then finds no
                // address instead of failing.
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
                        getConfiguracionPlantilla(2);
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
     * Opens the client picker, copies its document, name and id into the form, and reloads the
     * addresses for that id.
     */
    private void SeleccionarProveedor() {
        frmListarClientes f = new frmListarClientes(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        txtDoccliente.setText(f.doc_cliente);
        txtNombre.setText(f.cliente);
        Id_proveedor = f.Id_Cliente;
        CargarDireccionProveedor(Id_proveedor);
    }

    /**
     * Opens the person form; nothing is read back from it, so the new person has to be looked up
     * by document afterwards.
     */
    private void NuevoCliente() {
        frmNewPersona v = new frmNewPersona(null, true, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }

    /**
     * Builds the note from the form and grid and saves it through LogNotaSalida. It fills the
     * header object and checks the reference type against the reference number text. It builds the
     * reference key and asks for a destination warehouse on transaction 27. Then it saves, and
     * either prints, reports success or shows the returned error. Header amounts are read from the
     * footer fields, so calcularTotales must have run first.
     */
    private void Grabar() {

        // A new header object is built on every save, so nothing from an earlier attempt is
        // reused.
        IdNi = new IdNotaSalida();
        LogNi = new LogNotaSalida(format.paramsDatabase());
        IdNi.setOp(op);
        IdNi.setId_movimientoMov(ID_MOVIMIENTO);
        IdNi.setSerie(cboSeries.getSelectedItem().toString());
        IdNi.setNumero(txtNumero.getText());
        IdNi.setId_comprobante(Integer.valueOf(cboComprobante.getSelectedValue().toString()));
        IdNi.setId_comprobanteref(Integer.valueOf(cboComprobanteref.getSelectedValue().toString()));
        IdNi.setId_almacen(Integer.valueOf(cboAlmacen.getSelectedValue().toString()));
        IdNi.setId_tranzaccion(cboTranzaccion.getSelectedValue().toString());
        // Both the note date and the warehouse-entry date come from the chosen date, converted to
        // Timestamp text.
        IdNi.setFecha(new java.sql.Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdNi.setDoc_referencia(txtDoccReferencia.getText());
        IdNi.setId_motivo(null);
        IdNi.setFec_ingalmacen(new java.sql.Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdNi.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(txtImporteBruto.getText())));
        System.err.println("Importe dscto :" + txtImpDescuento.getText());
        IdNi.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(txtImpDescuento.getText().trim())));
        IdNi.setPorcent_dcsto(new BigDecimal(format.QuitarFormatNumer(txtPorcDscto.getText())));
        IdNi.setValor_venta(new BigDecimal(format.QuitarFormatNumer(txtValorVentaAfecto.getText())));
        IdNi.setImp_igv(new BigDecimal(format.QuitarFormatNumer(txtImpIgv.getText())));
        IdNi.setImp_neto(new BigDecimal(format.QuitarFormatNumer(txtImpTotal.getText())));
        IdNi.setGlosa(txtGlosa.getText());
        IdNi.setId_sucursal(Integer.valueOf(format.getIdTienda()));
        // Requires an address model to have been installed; ValidateForm checks the address combo
        // before Grabar is reached.
        IdNi.setId_dirproveedor(Long.valueOf(cboDirecprov.getSelectedValue().toString()));
        IdNi.setId_proveedor(Id_proveedor);
        IdNi.setId_igv(Id_igv);
        IdNi.setId_tipocambio(Id_Tipocambio);
        IdNi.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
        IdNi.setId_vendedor(frmLogin.Id_Persona);
        IdNi.setModelo(ModelCab);
        IdNi.setId_usuario(frmLogin.Id_Usuario);
        IdNi.setSchema(schema);
        IdNi.setTabla(table);

        // Each of these reference types requires its short name somewhere in the reference number.
        // 'FAC' with 'FAC-001-25' passes, while 'FAC' with 'BVT-001-25' stops the save before
        // anything is written.
        if (cboComprobanteref.getSelectedItem().equals("FAC")) {
            if (!txtDoccReferencia.getText().contains("FAC")) {
                //mostrmao  mendje 

                JOptionPane.showMessageDialog(this, "El tipo de comprobante de refencia es diferente al documento de referencia", table, JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        if (cboComprobanteref.getSelectedItem().equals("BVT")) {
            if (!txtDoccReferencia.getText().contains("BVT")) {
                //mostrmao  mendje 
                JOptionPane.showMessageDialog(this, "El tipo de comprobante de refencia es diferente al documento de referencia", table, JOptionPane.ERROR_MESSAGE);
                cmbComprobanteref.requestFocus();
                return;
            }
        }

        if (cboComprobanteref.getSelectedItem().equals("GRM")) {
            if (!txtDoccReferencia.getText().contains("GRM")) {
                //mostrmao  mendje 
                JOptionPane.showMessageDialog(this, "El tipo de comprobante de refencia es diferente al documento de referencia", table, JOptionPane.ERROR_MESSAGE);
                cmbComprobanteref.requestFocus();
                return;
            }

        }

        if (cboComprobanteref.getSelectedItem().equals("OPR")) {
            if (!txtDoccReferencia.getText().contains("OPR")) {
                //mostrmao  mendje 
                JOptionPane.showMessageDialog(this, "El tipo de comprobante de refencia es diferente al documento de referencia", table, JOptionPane.ERROR_MESSAGE);
                cmbComprobanteref.requestFocus();
                return;
            }

        }

        if (cboComprobanteref.getSelectedItem().equals("NS")) {
            if (!txtDoccReferencia.getText().contains("NS")) {
                //mostrmao  mendje 
                JOptionPane.showMessageDialog(this, "El tipo de comprobante de refencia es diferente al documento de referencia", table, JOptionPane.ERROR_MESSAGE);
                cmbComprobanteref.requestFocus();
                return;
            }
        }

        // Reference key: the production order id for OPR, otherwise 'branch-invoice', the form
        // that Editar splits on '-' when the note is reopened.
        IdNi.setCodigorefk(cboComprobanteref.getSelectedItem().equals("OPR") ? ID_ORDENPRODUCCION : Id_Sucursalfac + "-" + Id_Facturacion);//id de la orden 
        // Long.valueOf needs ID_ORDENPRODUCCION to be numeric; '0' stands for no order.
        IdNi.setId_ordeproduccion(Long.valueOf(ID_ORDENPRODUCCION));
        IdNi.setSalida(true);
        IdNi.setId_tipoventa(1); //venta     
        IdNi.setId_responsable(frmLogin.Id_Persona);
        // Transaction '27' needs a destination warehouse. The picker receives the source warehouse
        // id, and closing it without success cancels the save before anything is written.
        int id_almacenDestino = 0;
        //verificamos el id de la tranzaccion 
        if (cboTranzaccion.getSelectedValue().toString().equalsIgnoreCase("27")) {
            Map<String, String> map = new HashMap();
            map.put("id_almacen", cboAlmacen.getSelectedValue().toString());
            frmSelectAlmacenDestino f = new frmSelectAlmacenDestino(null, true, map);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            if (f.succes) {
                id_almacenDestino = Integer.valueOf(f.mapAlmacen.get("id_almacen"));
            }
            if (!f.succes) {
                return;
            }
            IdNi.setId_almdestino(id_almacenDestino);
        }

        // obj[0] is 'Ok' on success, and obj[1] then holds the new movement id used for printing.
        // Otherwise obj[0] and obj[1] are shown as the error title and detail.
        Object[] obj = LogNi.GrabarNotaIngreso(IdNi);
        if (obj[0].equals("Ok")) {
            int op_ = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>Desea imprimir <b> LA NOTA DE INGRESO </b>?\n"
                    + " confirmación requerida");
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
    }

    /**
     * Runs the detail query for one movement id and returns its open ResultSet for the report. Any
     * exception is logged and null is returned.
     */
    private ResultSet getResult(String id_cotizaorden) {
        ResultSet rs = null;
        try {

            IdNc = new IdNotaSalida();
            LogNi = new LogNotaSalida(format.paramsDatabase());
            IdNc.setCondicion(" where id_movimiento=" + id_cotizaorden + "");
            rs = LogNi.V_NOTASALIDADET_R(IdNc);
            return rs;
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmNotaSalida.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        }

    }

    /**
     * Opens a connection with the shared credentials and sets company data, user, connection and
     * an en-US locale as report parameters. It loads the template held in Plantilla with the
     * movement's detail result and shows the viewer over this dialog.
     */
    private void ValidaImprecion(String id_movimiento) {
        System.err.println("Plantilla :" + Plantilla);
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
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
        // The connection is closed only after the viewer call returns.
        con.CerrarConexion();
    }

    /**
     * Checks in order and stops at the first failure, showing a message and focusing the offending
     * field. It requires at least one line and a client document, then a valid transaction,
     * warehouse, address, currency and operation type.
     */
    private boolean ValidateForm() {
        boolean res = true;
        if (ModelCab.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "Para registrar una orden  de compra debe cargar al menos un detalle\n"
                    + "y asegurarse de que el importe de los productos no sean '0'.", "Advertencia", JOptionPane.WARNING_MESSAGE);
            cmbOperacion.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(txtDoccliente.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el proveedor", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDoccliente.requestFocus();
            res = false;
        } else if (!Gutil.isNotBlank(txtDoccliente.getText())) {
            JOptionPane.showMessageDialog(this, "Seleccione el  cliente", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDoccliente.requestFocus();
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
     * Stops an active cell edit so the value being typed reaches the model before it is read;
     * otherwise the last typed quantity or price would be left out of the save.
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
     * Collects lines that have an empty code and a quantity of zero or less, then removes them.
     * Removal goes from the last index to the first so earlier indices stay valid. With rows 2 and
     * 4 collected, row 4 goes before row 2.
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
            // Indices are removed from the highest to the lowest.
            for (int i = dat.size() - 1; i >= 0; i--) {
                ((ModelClass) tblGridDetalle.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
            }

        }
    }

    /**
     * Save entry point. It commits the edit, drops blank lines, validates, asks for confirmation
     * showing type/series-number, and only then calls Grabar.
     */
    private void OpGrabar() {
        QuitarEdicion();
        QuitarItemT();
        if (ValidateForm()) {
            int op = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>¿Está seguro que desea de generar <b> LA NOTA DE SALIDA" + " " + "("
                    + cboComprobante.getSelectedItem() + "/" + cboSeries.getSelectedItem() + "-" + txtNumero.getText() + ")" + " </b>?\n"
                    + " confirmación requerida");
            if (op == JOptionPane.YES_OPTION) {
                Grabar();
            }
        }
    }

    /**
     * Resets to a new, empty note: mode 1, no addresses, empty grid, cleared header and reference
     * fields and zeroed totals. It loads a fresh exchange rate, IGV and next number, and clears
     * the reference table, production order and invoice ids.
     */
    private void Limpiar() {
        op = 1;
        cmbDirProveedor.removeAllItems();
        Gutil.limpiarDatos(tblGridDetalle, ModelCab);
        Gutil.limpiartxt(pnlDatosCliente);
        Gutil.limpiartxt(pnlDatosCompra);
        Gutil.limpiartxtDecimales(pnlCalculos);
        ListarTipocambio();
        Gutil.limpiartxt(pnlDocReferencia);
        table = schema = "";
        ID_ORDENPRODUCCION = "0";
        Id_Facturacion = Id_Sucursalfac = null;
    }

    /**
     * Opens the production order search. On confirmation (op 1) it records the order id, the order
     * number shown and the production schema/table as the note's reference.
     */
    private void ListarOrdenProduccion() {
        frmSearchOrdenProduccion f = new frmSearchOrdenProduccion(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.op == 1) {
            schema = "PRODUCCION";
            table = "TBL_ORDENPRODUCCION";
            ID_ORDEN = Long.valueOf(f.ID_ORDENPRODUCCION);
            ID_ORDENPRODUCCION = f.ID_ORDENPRODUCCION;
            txtOs.setText(f.NRO_ORDENPRODUCCION);
        }
    }

    /**
     * Looks up a production order by its document number. Column 14 is its id and column 0 the
     * number shown. No match opens the search dialog instead.
     */
    private void ValidarOP(String filtro) {
        SwingWorker worker = new SwingWorker() {
            private IdProduccion IdProd;
            private LogProduccion LogProd;
            private ListTableModel tblProduccion;

            @Override
            protected ListTableModel doInBackground() {
                IdProd = new IdProduccion();
                LogProd = new LogProduccion(format.paramsDatabase());
                IdProd.setCondicion("where documento  = '" + filtro.replace("'", "''") + "'");
                tblProduccion = LogProd.v_ordenproduccion(IdProd);
                return tblProduccion;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    ID_ORDENPRODUCCION = tblProduccion.getValueAt(0, 14).toString();
                    txtOs.setText(tblProduccion.getValueAt(0, 0).toString());
                } else {
                    ListarOrdenProduccion();
                }
            }

        };
        worker.execute();
    }

    /**
     * Loads the sale header chosen from the pending-dispatch list. It copies client, currency,
     * operation type, address id, gross amount, exchange rate, glosa and document number into the
     * form. It marks ventas/tbl_facturacion as the reference and then loads the pending lines. Row
     * 0 is read without a count check, so the query must return a row.
     */
    private void ListarVentas(String Filtro, int op) {
        SwingWorker work = new SwingWorker() {
            private LogFacturacion LogFac;
            private IdFacturacion IdFac;
            private ListTableModel tblFacturacion;

            @Override
            protected ListTableModel doInBackground() {
                LogFac = new LogFacturacion(format.paramsDatabase());
                IdFac = new IdFacturacion();
                IdFac.setCondicion(" where id_facturacion::text || id_sucursal::text='" + String.valueOf(Filtro).replace("'", "''") + "'");
                tblFacturacion = LogFac.v_listar_cabecera_facturacion(IdFac);
                return tblFacturacion;
            }

            @Override
            protected void done() {
                //cargar datos en cabecera
                txtDoccliente.setText(tblFacturacion.getValueAt(0, 9).toString());
                txtNombre.setText(tblFacturacion.getValueAt(0, 10).toString());
                cboMoneda.setSelectedValue(Integer.valueOf(tblFacturacion.getValueAt(0, 22).toString()));
                cboOperacion.setSelectedValue(Integer.valueOf(tblFacturacion.getValueAt(0, 33).toString()));
                Id_proveedor = tblFacturacion.getValueAt(0, 6).toString();
                ID_DIRECCION = tblFacturacion.getValueAt(0, 7).toString();
                txtImporteBruto.setText(format.FormatMoney(tblFacturacion.getValueAt(0, 26).toString()));
                Id_Tipocambio = Integer.valueOf(tblFacturacion.getValueAt(0, 34).toString());
                txtTipoCambio.setText(tblFacturacion.getValueAt(0, 35).toString());
                txtGlosa.setText(tblFacturacion.getValueAt(0, 36).toString());
                txtDoccReferencia.setText(tblFacturacion.getValueAt(0, 2).toString());
                Id_Facturacion = tblFacturacion.getValueAt(0, 0).toString();
                Id_Sucursalfac = tblFacturacion.getValueAt(0, 16).toString();
                table = "tbl_facturacion";
                schema = "ventas";
                // Addresses and lines load in two separate workers started here, and their done()
                // calls may finish in either order.
                CargarDireccionProveedor(Id_proveedor);
                // Invoice id followed by branch id, the same concatenation the detail query
                // matches on.
                editarDetalleVenta(Id_Facturacion + Id_Sucursalfac);

            }

        };
        work.execute();
    }

    /**
     * After confirmation, a line with Op 1 (new) is removed from the grid. A line with Op 2 stays
     * but is marked estado '7', which calcularTotales leaves out of the totals. Any other Op value
     * changes nothing.
     */
    private void QuitarItem() {
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n"
                + "¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res != JOptionPane.YES_OPTION) {
            return;
        }
        if (tblGridDetalle.getRowCount() > 0) {
            int selectedRow = tblGridDetalle.getSelectedRow();
            if (selectedRow > -1) {
                int op_del = Integer.valueOf(tblGridDetalle.getValueAt(selectedRow, COLUM_OP).toString());
                if (op_del == 1) {
                    ModelCab.removeRow(selectedRow);        //delete
                } else if (op_del == 2) {
                    tblGridDetalle.setValueAt("7", tblGridDetalle.getSelectedRow(), COLUM_ESTADO);
                }
            }
        }
        // The footer is recalculated whenever the user confirmed, even if no row was selected.
        ModelCab.fireTableDataChanged();
        calcularTotales();

    }

    /**
     * Builds the layout. Most panels use a null layout, so each component's place is fixed by its
     * setBounds call. The 'Item n' combo models are placeholders that InitTables replaces.
     */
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
        pnlDatosCliente = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        cmbDirProveedor = new javax.swing.JComboBox<>();
        jLabel8 = new javax.swing.JLabel();
        txtDoccliente = new javax.swing.JTextField();
        txtNombre = new javax.swing.JTextField();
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
        jLabel34 = new javax.swing.JLabel();
        txtGlosa = new javax.swing.JTextField();
        cmbAlmacen = new javax.swing.JComboBox<>();
        jLabel26 = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtTipoCambio = new javax.swing.JTextField();
        pnlDocReferencia = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        txtOs = new javax.swing.JTextField();
        jLabel33 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        txtDoccReferencia = new javax.swing.JTextField();
        cmbComprobanteref = new javax.swing.JComboBox<>();
        pnlBotones = new javax.swing.JPanel();
        btnGrabar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("REGISTRO DE NOTAS  DE SALIDA");
        setPreferredSize(new java.awt.Dimension(1024, 600));

        jPanel1.setLayout(new java.awt.BorderLayout());

        pnlCalculos.setPreferredSize(new java.awt.Dimension(796, 50));
        pnlCalculos.setLayout(null);

        jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel19.setText("Valor Bruto:");
        pnlCalculos.add(jLabel19);
        jLabel19.setBounds(10, 0, 100, 20);

        // Footer amount fields are read-only; only code writes them, mainly calcularTotales,
        // Editar and the sale load.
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

        jPanel1.add(pnlCalculos, java.awt.BorderLayout.PAGE_END);

        jPanel4.setLayout(new java.awt.BorderLayout());
        jPanel4.add(jScrollDetalle, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAgregar.setText("Agregar");
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAgregar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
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

        pnlCab.setPreferredSize(new java.awt.Dimension(800, 153));
        pnlCab.setLayout(null);

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder("NOTA DE  SALIDA"));
        jPanel5.setLayout(null);

        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(cmbComprobante);
        cmbComprobante.setBounds(10, 20, 90, 22);

        jLabel7.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel7.setText("Numero");
        jLabel7.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jLabel7.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel7MouseClicked(evt);
            }
        });
        jPanel5.add(jLabel7);
        jLabel7.setBounds(10, 44, 90, 22);

        // The number is read-only. It comes from the series configuration, and a double click on
        // the 'Numero' label opens the correlative editor.
        txtNumero.setEditable(false);
        jPanel5.add(txtNumero);
        txtNumero.setBounds(100, 44, 90, 22);

        cmbSerie.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(cmbSerie);
        cmbSerie.setBounds(100, 20, 90, 22);

        pnlCab.add(jPanel5);
        jPanel5.setBounds(790, 3, 200, 74);

        pnlDatosCliente.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del Cliente"));
        pnlDatosCliente.setLayout(null);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Direccion :");
        pnlDatosCliente.add(jLabel9);
        jLabel9.setBounds(0, 44, 70, 22);

        // Placeholder entry until an address load installs cboDirecprov.
        cmbDirProveedor.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "<Dirección del Cliente>" }));
        pnlDatosCliente.add(cmbDirProveedor);
        cmbDirProveedor.setBounds(80, 44, 450, 22);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Cliente :");
        pnlDatosCliente.add(jLabel8);
        jLabel8.setBounds(0, 20, 70, 22);

        txtDoccliente.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtDocclienteMouseClicked(evt);
            }
        });
        txtDoccliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
        });
        pnlDatosCliente.add(txtDoccliente);
        txtDoccliente.setBounds(80, 20, 90, 22);

        txtNombre.setEditable(false);
        pnlDatosCliente.add(txtNombre);
        txtNombre.setBounds(170, 20, 330, 22);

        btnNewProveedor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnNewProveedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNewProveedorActionPerformed(evt);
            }
        });
        pnlDatosCliente.add(btnNewProveedor);
        btnNewProveedor.setBounds(500, 20, 30, 22);

        pnlCab.add(pnlDatosCliente);
        pnlDatosCliente.setBounds(5, 3, 555, 74);

        pnlDatosCompra.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos de la Nota de salida"));
        pnlDatosCompra.setLayout(null);

        jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel18.setText("Moneda : ");
        pnlDatosCompra.add(jLabel18);
        jLabel18.setBounds(380, 20, 60, 22);

        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosCompra.add(cmbMoneda);
        cmbMoneda.setBounds(440, 20, 40, 22);

        jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel17.setText("T.Ope :");
        pnlDatosCompra.add(jLabel17);
        jLabel17.setBounds(20, 45, 70, 22);

        cmbOperacion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosCompra.add(cmbOperacion);
        cmbOperacion.setBounds(100, 45, 160, 22);

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("IGV :");
        pnlDatosCompra.add(jLabel16);
        jLabel16.setBounds(270, 45, 50, 22);

        txtPorcentigv.setEditable(false);
        pnlDatosCompra.add(txtPorcentigv);
        txtPorcentigv.setBounds(320, 45, 50, 22);

        lblFechaIngAlmacen.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblFechaIngAlmacen.setForeground(new java.awt.Color(153, 0, 0));
        pnlDatosCompra.add(lblFechaIngAlmacen);
        lblFechaIngAlmacen.setBounds(530, 44, 20, 20);

        jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel23.setText("Motivo :");
        pnlDatosCompra.add(jLabel23);
        jLabel23.setBounds(10, 20, 80, 22);

        cmbTranzaccion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbTranzaccion.setPreferredSize(new java.awt.Dimension(137, 20));
        pnlDatosCompra.add(cmbTranzaccion);
        cmbTranzaccion.setBounds(100, 20, 270, 22);

        jLabel34.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel34.setText("Glosa :");
        pnlDatosCompra.add(jLabel34);
        jLabel34.setBounds(390, 45, 40, 22);
        pnlDatosCompra.add(txtGlosa);
        txtGlosa.setBounds(440, 45, 250, 22);

        cmbAlmacen.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosCompra.add(cmbAlmacen);
        cmbAlmacen.setBounds(560, 20, 130, 22);

        jLabel26.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel26.setText("Almacen :");
        pnlDatosCompra.add(jLabel26);
        jLabel26.setBounds(480, 20, 70, 22);

        pnlCab.add(pnlDatosCompra);
        pnlDatosCompra.setBounds(5, 76, 700, 73);

        jPanel8.setBorder(javax.swing.BorderFactory.createTitledBorder("Datos del sistema"));
        jPanel8.setLayout(null);

        txtFecha.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFechaKeyPressed(evt);
            }
        });
        jPanel8.add(txtFecha);
        txtFecha.setBounds(110, 20, 100, 22);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Fec/sistema: ");
        jPanel8.add(jLabel2);
        jLabel2.setBounds(10, 20, 100, 22);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("T.Cambio ");
        jPanel8.add(jLabel3);
        jLabel3.setBounds(50, 44, 60, 22);

        txtTipoCambio.setEditable(false);
        jPanel8.add(txtTipoCambio);
        txtTipoCambio.setBounds(110, 44, 40, 22);

        pnlCab.add(jPanel8);
        jPanel8.setBounds(560, 3, 230, 74);

        pnlDocReferencia.setBorder(javax.swing.BorderFactory.createTitledBorder("Documentos de referencia"));
        pnlDocReferencia.setLayout(null);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Orden :");
        pnlDocReferencia.add(jLabel5);
        jLabel5.setBounds(10, 45, 80, 22);

        txtOs.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtOsKeyPressed(evt);
            }
        });
        pnlDocReferencia.add(txtOs);
        txtOs.setBounds(100, 45, 110, 22);

        jLabel33.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel33.setText("Referencia :");
        pnlDocReferencia.add(jLabel33);
        jLabel33.setBounds(10, 20, 80, 22);

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search_page.png"))); // NOI18N
        jLabel1.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        pnlDocReferencia.add(jLabel1);
        jLabel1.setBounds(210, 45, 40, 22);

        txtDoccReferencia.setToolTipText("Cualquier documento que de sustento la salida de almacen");
        txtDoccReferencia.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDoccReferenciaKeyPressed(evt);
            }
        });
        pnlDocReferencia.add(txtDoccReferencia);
        txtDoccReferencia.setBounds(160, 20, 100, 22);

        cmbComprobanteref.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDocReferencia.add(cmbComprobanteref);
        cmbComprobanteref.setBounds(100, 20, 56, 22);

        pnlCab.add(pnlDocReferencia);
        pnlDocReferencia.setBounds(710, 76, 280, 73);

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
    }

    /**
     * Hides and disposes the dialog, whereas Escape (createRootPane) only hides it.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    private void txtFechaKeyPressed(java.awt.event.KeyEvent evt) {
    }

    /**
     * Adds the product chosen in the list dialog as a mode-2 line, only when the user confirmed a
     * choice (escoge).
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (v.escoge) AddNewLine(2, v.getDatos());

    }

    /**
     * Enter with text looks the client up by document. Enter on an empty field, or F1, opens the
     * client picker.
     */
    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                if (txtDoccliente.getText().length() > 0) {
                    listarProveedor(txtDoccliente.getText());
                } else {
                    SeleccionarProveedor();
                }

            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeleccionarProveedor();
        }
    }

    private void txtDocclienteMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            SeleccionarProveedor();
        }
    }

    private void btnNewProveedorActionPerformed(java.awt.event.ActionEvent evt) {
        NuevoCliente();
    }

    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {
        OpGrabar();
    }

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {
        Limpiar();
    }

    /**
     * F1 opens the production order search; Enter with text validates the typed order number.
     */
    private void txtOsKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            ListarOrdenProduccion();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && Gutil.isNotBlank(txtOs.getText())) {
            ValidarOP(txtOs.getText());
        }
    }

    /**
     * F1 lists sales pending dispatch, and a confirmed choice (op 1) loads that sale's header and
     * lines.
     */
    private void txtDoccReferenciaKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            frmListarVentasPendientesDespacho f = new frmListarVentasPendientesDespacho(null, true);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            if (f.op == 1) {
                ListarVentas(f.Id_facturacion, 1);
            }
        }
    }

    /**
     * Double click opens the correlative editor with the document type, '20', the series and the
     * current number. After a confirmed change (op_select 1) it reloads the series cache and
     * recomputes the next number.
     */
    private void jLabel7MouseClicked(java.awt.event.MouseEvent evt) {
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
    }

    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {
        QuitarItem();
    }

    /**
     * Switches to the Nimbus look and feel when it is installed; any failure is logged and the
     * default stays in place.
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
            java.util.logging.Logger.getLogger(frmCompras.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmCompras.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmCompras.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmCompras.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        java.awt.EventQueue.invokeLater(new Runnable() {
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

    /**
     * JDialog's constructor calls this before the fields are set, so it uses only local objects.
     * Escape anywhere in the window hides the dialog without disposing it.
     */
    @Override
    protected javax.swing.JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {

                setVisible(false);
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

}
