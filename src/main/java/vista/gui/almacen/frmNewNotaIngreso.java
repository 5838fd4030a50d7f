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
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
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

import sysgrif.ident.almacen.IdNotaIngreso;
import sysgrif.ident.compras.IdCompra;
import sysgrif.ident.compras.IdOrdenCompra;
import sysgrif.ident.planillas.IdPersona;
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
 * One window handles one note at a time. The fields below carry the mode and the reference ids
 * between the loaders, the grid listener and Grabar, and Limpiar resets them so the same instance
 * can start a new note after a save.
 */
public class frmNewNotaIngreso extends JFrame 
{

    /**
     * Helper instance used throughout for money text, number parsing, database parameters, the
     * current store id and the widget styling applied in Init.
     */
    Gutil format = new Gutil();

    /**
     * Detail grid, created in Init as an RTable that blocks editing only for the description and
     * pending columns; any column added later is editable unless it is added to that check.
     */
    private RTable tblGridDetalle;
    /**
     * Model behind the detail grid, with the 31 columns declared in Cabecera; every addRow in this
     * class must supply its values in that same order, or values land under the wrong headings.
     */
    private ModelClass ModelCab;
    /**
     * Column positions of the detail grid, each one more than the previous: SELECT is 0, CODIGO 2,
     * UND 4, CANTIDAD 6, PRECIO 7, TOTAL 11, AGREGA 12, UNIDAD 15, PORCENTIGV 17, ESTADO 21, OP
     * 24, IDUNIDADVENTA 26, INVENTARIO 28 and GESTIONA_SERIES 30. Inserting a constant shifts
     * every later one, so Cabecera and all the row arrays must change with it.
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
     * Flags read from the last two grid columns; the series flag decides in
     * ValidaProductoManejaSeries whether a changed quantity opens the serial number dialog.
     */
    static int COLUMNA_GESTIONA_LOTES = COLUM_INVENTARIO + 1;
    static int COLUMNA_GESTIONA_SERIES = COLUMNA_GESTIONA_LOTES + 1;

// Representacion de datods de la tabla
// Tabla de moneda
    private ComboBoxModel cboMoneda;

    /**
     * Operation type combo model from LTOperacion. Its selected id drives tax handling: ListarIgv
     * loads the tax rate only for id 1, and CalcularPrecios sets each line's tax percent to 0 for
     * id 3 and back to the header percent for id 5.
     */
    private ComboBoxModel cboOperacion;

    /**
     * Holds only the documents whose short description is NI, see CargarComprobante; its selected
     * id is the note's own document type and also filters the user's series in CargarSeries and
     * the configuration lookup.
     */
    private ComboBoxModel cboComprobante;

    /**
     * Exchange rate list taken from LTcambio; only row 0 is read, column 0 for the id and column 1
     * for the rate.
     */
    private ListTableModel tblTipocambio;

    /**
     * Exchange rate id saved with the note: row 0's id, 1 when the list is empty, or the stored id
     * when editing or copying a purchase.
     */
    private Integer Id_Tipocambio;

    /**
     * Tax rate list taken from LIgv; only row 0 is read.
     */
    private ListTableModel tblIgv;

    /**
     * Tax id saved by Grabar: row 0's id when operation 1 is selected, 1 for any other operation,
     * or the stored id when editing.
     */
    private Integer Id_igv;
    String SERIE_DOCUMENTO = "0001";
    /**
     * Condition holder for the series configuration lookup, rebuilt on every call of
     * getConfiguracionPlantilla.
     */
    private IdSeries IdSer;
    private LogCommon LogCom;
    /**
     * Configuration row for the selected document and series: column 2 holds the last used number,
     * 3 the printer and 4 the report template.
     */
    private ListTableModel tblPlantilla;
    /**
     * Report template handed to ValidaImprecion; null when no active configuration matches the
     * selected series.
     */
    private String Plantilla;
    private String impresora;
    /**
     * Form mode: 1 for a new note, 2 for editing a stored one. Constructors set it before Init
     * because InitTables branches on it; the detail loaders, the add column handler and Grabar
     * read it, and Limpiar sets it back to 1.
     */
    private int op = 1;


    private ComboBoxModel cboMotivos;

    /**
     * Transaction combo model limited to transactions of module NI; its ids are selected as text,
     * so fixed choices elsewhere are passed as strings such as "17" and "34".
     */
    private ComboBoxModel cboTranzaccion;

    /**
     * Arithmetic helper recreated for each line in CalcularPrecios and again in calcularTotales,
     * so no value carries over from one line to the next.
     */
    private Gdinero Gdn;

    /**
     * Which detail editor was last entered or typed in: 1 quantity, 3 total, 4 add column, 5
     * price. The table listener recalculates only when op_det names the editor of the updated
     * column, and CalcularPrecios uses it to pick which value drives each line.
     */
    private int op_det;

    /**
     * Provider id saved with the note and used to load the provider's addresses; it comes from the
     * edited row, the provider search, the purchase or the purchase order.
     */
    private String Id_proveedor;

    /**
     * Reference document combo model; its displayed text is searched by the F1 handler of the
     * reference number to decide which order search to open.
     */
    private ComboBoxModel cboComprobanteref;

    /**
     * Warehouses of the current store; the selected id is saved with the note and also sent to the
     * serial number dialog.
     */
    private ComboBoxModel cboAlmacen;

    private IdNotaIngreso IdNc;

    /**
     * Request object for saving and for the serial number reload; Grabar and EditarSeries each
     * create a fresh one.
     */
    private IdNotaIngreso IdNi;

    private LogNotaIngreso LogNi;

    private IdSistema IdS;

    private LogCliente LogCli;

    /**
     * Addresses of the current provider, loaded in the background and converted into cboDirecprov.
     */
    private ListTableModel tblDirprov;

    /**
     * Address combo model; Grabar parses its selected value as a Long for the saved address id.
     */
    private ComboBoxDataModel cboDirecprov;

    /**
     * Movement being edited, 0 for a new note. It keys the detail and serial number reloads and is
     * sent to the save call as the movement id.
     */
    private long ID_MOVIMIENTO;

    /**
     * Overlay installed on the root pane in Init and shown while the order search dialogs are
     * open.
     */
    DisabledGlassPane glassPane = new DisabledGlassPane();
    /**
     * Root pane of this frame, resolved while fields are initialized; this field hides the frame's
     * inherited rootPane field, and it is the one Init installs the glass pane on.
     */
    JRootPane rootPane = SwingUtilities.getRootPane(this);
    /**
     * Row of data_ that Editar reads when the form opens in edit or transfer mode.
     */
    int row_index;//para saber que fila se ingresa;

    /**
     * Caller's list of notes; Editar reads one row of it by fixed column positions.
     */
    ListTableModel data_;
    private String ID_DIRECCION;
    /**
     * Purchase order id when the note comes from one; Grabar saves it both as the reference key
     * text and as the order id, and Limpiar resets it to 0.
     */
    private long ID_ORDEN = 0;//Variable para saver el id de la orden de compra por si hay
    /**
     * Source table that the saved note links to, paired with schema; EditarCompra, EditarOC and
     * EditarOrdenProduccion set both, and they stay empty for a standalone note.
     */
    private String table = "";
    private String schema = "";
    private long ID_ORDENPRODUCCION = 0;
    /**
     * Inventory operation code passed to the save call; it starts at 5, EditarOC sets 4 and
     * EditarOrdenProduccion sets 5 again.
     */
    int Op_inventario = 5;

    /**
     * First user from LUsuario; it supplies the user id for the series filters, the price list
     * number and the seller id saved with the note.
     */
    private EUsuario ListUsuario;

    /**
     * First inventory from LInventario; its id fills the inventory column of new lines and is
     * saved with the header.
     */
    private EInventario ListInventario;
    /**
     * Guide document combo model limited to GRM documents; Grabar saves its selected id.
     */
    private ComboBoxModel cboComprobanteGuia;


    /**
     * Serial numbers of the note. Public and static, so every open instance of this form shares
     * the same model reference; EditarSeries fills it, Limpiar replaces it with an empty one and
     * Grabar hands it to the save call.
     */
    public static ModelClass ModelSeries;
    /**
     * Purchase id copied from the purchase data; it keys the purchase line query and becomes the
     * reference movement when op_compra is 1.
     */
    private long ID__COMPRA;
    private int Id_Tipoventa;
    private int id_tipoOperacion;
    private int idMoneda;
    private int idComprobante;
    /**
     * Branch of the source purchase or edited movement; used with ID__COMPRA in the line query and
     * saved as the reference branch for a purchase copy.
     */
    private int id_sucursal;
    private String CondicionNI;
    private String Id_responsable;
    int op_compra = 0; //Se coloca un 1 cuando se hace una NI desde una compra
    private Vector DatCorel;
    /**
     * Movement and branch of the transfer being received, parsed from the confirmation map; Grabar
     * saves them as the reference only when OP_TRASLADO is 1.
     */
    private Long ID_MOVIMIENTOREF;
    private Integer ID_SUCURSALREF;
    /**
     * 1 when the form receives a transfer: Editar then writes the list's series and number into
     * the reference comprobante fields, loaded lines get row op "1", and Grabar marks the transfer
     * confirmed.
     */
    private int OP_TRASLADO;
    /**
     * Series the user may use for the selected document; items are added with the template as
     * value and the series text as display, and Grabar saves the displayed series text.
     */
    private ComboBoxModel cboSeries;
    /**
     * Process id that user series must match in CargarSeries and DefaultSerie.
     */
    int PROCESO = 10;

    /**
     * Opens an empty new note: op keeps its initial 1 and OP_TRASLADO and op_compra stay 0, so
     * InitTables only loads the exchange rate, tax and next number.
     */
    public frmNewNotaIngreso()
    {
        initComponents();
        Init();
    }

    public frmNewNotaIngreso(java.awt.Frame parent, boolean modal, ArrayList dat)
    {
        initComponents();
        Init();
    }

    /**
     * Edit mode: row, list and op 2 are stored before Init, because InitTables reads them to call
     * Editar.
     */
    public frmNewNotaIngreso(int row, ListTableModel data)
    {
        initComponents();
        row_index = row;
        data_ = data;
        op = 2;
        Init();

    }

    /**
     * Transfer reception: the confirmation map must hold id_movimiento and id_sucursal, parsed
     * before Init, and a missing key throws from toString. With op 1 and OP_TRASLADO 1, InitTables
     * loads the rate, then the transfer row through Editar, then presets the transaction to "17"
     * and the reference document to 29.
     */
    public frmNewNotaIngreso(int row, ListTableModel data, Map confirmacion)
    {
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
     * Copy from a purchase: op_compra is set before Init so that the later address load knows to
     * fill the grid from the purchase lines. EditarCompra runs after Init because it writes into
     * combos and fields that Init creates and fills.
     */
    public frmNewNotaIngreso(int row, ArrayList data, int op_c)
    {
        initComponents();
        row_index = row;
        op_compra = 1;
        op = 1;
        Init();
        EditarCompra(data);
    }
/*
Carga los datos des la compra
 */

    private void EditarCompra(ArrayList dat)
    {
        // Reads the purchase list by fixed positions, for example 56 the purchase id, 57 the rate,
        // 3 the document type, 43 the currency, 41 the provider document and 16 the branch. The
        // rate field is overwritten only when the purchase rate is above 0; otherwise the rate
        // loaded during Init stays. listarProveedor then starts the chain provider, addresses,
        // LlenarDetalleCompra.
        ID__COMPRA = Long.parseLong(dat.get(56).toString());
        if (Double.valueOf(dat.get(57).toString()) > 0)
        {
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

        // Schema and table point the saved note at the purchase it was copied from.
        schema = "compras";
        table = "tbl_compra";
        listarProveedor(dat.get(41).toString());
    }

    /*Formato para las guias de remision*/
    private void FortmatosGuia()
    {
        // Guide number and series are shown zero padded and edited bare: gaining focus strips
        // leading zeros through Integer.parseInt, losing focus pads them back, so "0000123"
        // becomes "123" while editing and "0000123" again afterwards. The text must be digits, or
        // parseInt throws on the next focus gain; blank text is skipped on gain but padded to all
        // zeros on loss.
        txtGuiaRemision.addFocusListener(new FocusListener()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                if (Gutil.isNotBlank(txtGuiaRemision.getText()))
                {
                    int codigo = Integer.parseInt(txtGuiaRemision.getText());
                    txtGuiaRemision.setText(codigo + "");
                }
            }

            @Override
            public void focusLost(FocusEvent e)
            {
                String codigo = txtGuiaRemision.getText();
                // Guide numbers are padded to seven characters, for example "45" becomes
                // "0000045".
                while (codigo.length() < 7)
                {
                    codigo = "0" + codigo;
                }
                txtGuiaRemision.setText(codigo.toString());
            }
        });

        txtSerieGuia.addFocusListener(new FocusListener()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                if (Gutil.isNotBlank(txtSerieGuia.getText()))
                {
                    int codigo = Integer.parseInt(txtSerieGuia.getText());
                    txtSerieGuia.setText(codigo + "");
                }
            }

            @Override
            public void focusLost(FocusEvent e)
            {
                String codigo = txtSerieGuia.getText();
                // Series are padded to four characters, for example "1" becomes "0001".
                while (codigo.length() < 4)
                {
                    codigo = "0" + codigo;
                }
                txtSerieGuia.setText(codigo.toString());
            }
        });
    }

    /*recguarda formalos de numeros de comprobantes de guias */
    private void FortmatosComprobante()
    {
        // Same behaviour for the reference comprobante: bare while focused, padded to seven
        // characters for the number and four for the series when focus leaves.
        txtNumeroreComprobante.addFocusListener(new FocusListener()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                if (Gutil.isNotBlank(txtNumeroreComprobante.getText()))
                {
                    int codigo = Integer.parseInt(txtNumeroreComprobante.getText());
                    txtNumeroreComprobante.setText(codigo + "");
                }
            }

            @Override
            public void focusLost(FocusEvent e)
            {
                String codigo = txtNumeroreComprobante.getText();
                while (codigo.length() < 7)
                {
                    codigo = "0" + codigo;
                }
                txtNumeroreComprobante.setText(codigo.toString());
            }
        });

        txtSerieComprobante.addFocusListener(new FocusListener()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                if (Gutil.isNotBlank(txtSerieComprobante.getText()))
                {
                    int codigo = Integer.parseInt(txtSerieComprobante.getText());
                    txtSerieComprobante.setText(codigo + "");
                }
            }

            @Override
            public void focusLost(FocusEvent e)
            {
                String codigo = txtSerieComprobante.getText();
                while (codigo.length() < 4)
                {
                    codigo = "0" + codigo;
                }
                txtSerieComprobante.setText(codigo.toString());
            }
        });
    }

    // Escuchar Eventos para realizar las acciones de Desplzamiento del Cursor
    private void desplazamientos()
    {
        // Adds the Teclas handler to the direct children of the header panel and of three inner
        // panels. Only direct children get it, which is why those inner panels are walked
        // separately; the children of the number panel and the system data panel are not walked.
        Component[] cmpMaster = pnlCab.getComponents();
        for (Component componente : cmpMaster)
        {
            componente.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt)
                {
                    Teclas(evt);
                }

            });
        }
        Component[] componentes = pnlDatosProveedor.getComponents();
        for (Component componente : componentes)
        {
            componente.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt)
                {
                    Teclas(evt);
                }

            });
        }
        Component[] compventa = pnlDatosCompra.getComponents();
        for (Component compventa1 : compventa)
        {
            compventa1.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt)
                {
                    Teclas(evt);
                }

            });
        }
        Component[] operacion = pnlDocReferencia.getComponents();
        for (Component operacion1 : operacion)
        {
            operacion1.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt)
                {
                    Teclas(evt);
                }

            });
        }
    }

    /**
     * Moves keyboard focus through the header. Enter or Down and Enter or Right go forward along
     * provider document, address, transaction, currency, warehouse, operation, gloss, reference
     * document, guide number and back to gloss; Up and Left step back. Each check is independent,
     * so one key press can request focus more than once when its source matches several checks.
     */
    private void Teclas(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN)
        {
            if (evt.getSource() == txtDocProveedor)
            {
                cmbDirProveedor.requestFocus();
            }
            if (evt.getSource() == txtGlosa)
            {
                cmbComprobanteref.requestFocus();
            }
            if (evt.getSource() == txtGuiaRemision)
            {
                txtGlosa.requestFocus();
            }
            // From the gloss, Enter or Down also moves into the grid when every line has a code:
            // an empty grid gets a first blank line with its code cell opened for editing,
            // otherwise the last line is selected.
            if (evt.getSource() == txtGlosa && IsImpituIdProd())
            {
                if (ModelCab.getRowCount() == 0)
                {
                    AddNewLine(1, null);
                    tblGridDetalle.requestFocus();
                    tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, -1, false, false);
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
                } else
                {
                    tblGridDetalle.requestFocus();
                    tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, 0, false, false);
                }
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT)
        {
            if (evt.getSource() == cmbDirProveedor)
            {
                cmbTranzaccion.requestFocus();
            }
            if (evt.getSource() == cmbTranzaccion)
            {
                cmbMoneda.requestFocus();
            }
            if (evt.getSource() == cmbMoneda)
            {
                cmbAlmacen.requestFocus();
            }
            if (evt.getSource() == cmbAlmacen)
            {
                cmbOperacion.requestFocus();
            }
            if (evt.getSource() == cmbOperacion)
            {
                txtGlosa.requestFocus();
            }
            if (evt.getSource() == cmbComprobanteref)
            {
                txtGuiaRemision.requestFocus();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP)
        {
            if (evt.getSource() == txtGlosa)
            {
                cmbOperacion.requestFocus();
            }
            if (evt.getSource() == txtGuiaRemision)
            {
                cmbComprobanteref.requestFocus();
            }
            if (evt.getSource() == txtGlosa)
            {
                txtGuiaRemision.requestFocus();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT)
        {
            if (evt.getSource() == cmbDirProveedor)
            {
                txtDocProveedor.requestFocus();
            }
            if (evt.getSource() == cmbTranzaccion)
            {
                cmbDirProveedor.requestFocus();
            }
            if (evt.getSource() == cmbMoneda)
            {
                cmbTranzaccion.requestFocus();
            }
            if (evt.getSource() == cmbAlmacen)
            {
                cmbMoneda.requestFocus();
            }
            if (evt.getSource() == cmbOperacion)
            {
                cmbAlmacen.requestFocus();
            }
            if (evt.getSource() == cmbComprobanteref)
            {
                txtGlosa.requestFocus();
            }
        }
    }

    /**
     * Order matters: the serial model and grid model come first because InitTables and the
     * listeners use ModelCab. InitTables may start loaders whose done methods run later on the
     * event thread; by then the update listener, the column editors of RendererPrefs and the type
     * editor of Initcbo are in place.
     */
    private void Init()
    {
        rootPane.setGlassPane(glassPane);
        // Every column except description and pending accepts edits.
        tblGridDetalle = new RTable()
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                //Editamos todas la columnas, excepto el producto y el pendiente
                return column != COLUM_PRODUCTO && column != COLUM_PENDIENTE ? true : false;
            }
        };
        // iterator().next() needs at least one inventory and one user in the cached lists; with
        // none it throws NoSuchElementException and the form is not built.
        ListInventario = LInventario.Inventario().iterator().next();
        ListUsuario = LUsuario.Usuario().iterator().next();
        ModelSeries();
        Cabecera();
        tblGridDetalle.setSelectAllForActionEvent(true);
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        pnlCalculos.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        pnlCab.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        // Styling, Enter navigation in the grid and table look are delegated to the helper.
        format.MetroButton(pnlBotones);
        format.EnterGrid(tblGridDetalle);
        format.MetroTableUI(tblGridDetalle, jScrollDetalle);

        // Popup width listener shared by three header combos whose entries can be wider than the
        // combo.
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbComprobanteref.addPopupMenuListener(listener);
        cmbTranzaccion.addPopupMenuListener(listener);
        cmbOperacion.addPopupMenuListener(listener);
        // The entry date defaults to today; Grabar refuses to save without a valid one.
        txtFechaIngAlm.setDate(format.getDateOfDay());
        InitTables();
        // Attached after InitTables; this listener acts only on UPDATE events, so the rows that
        // loaders add do not trigger recalculation.
        CalcularTotales_tableChang();
        RendererPrefs();
        // Right alignment for the visible amount columns.
        DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
        tcr.setHorizontalAlignment(SwingConstants.RIGHT);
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

    //Metodo para editar la nota de ingreso
    private void Editar(int row_, ListTableModel data_)
    {
        // Copies one row of the caller's list into the header by fixed positions, for example 9
        // movement id, 25 branch, 18 entry date, 1 guide date, 27 provider id, 30 currency and 33
        // operation. Date text must be in Timestamp form yyyy-mm-dd hh:mm:ss with optional
        // fraction, or Timestamp.valueOf throws. It ends by starting EditarDetalle, which reloads
        // the lines and then the addresses.
        ID_MOVIMIENTO = Long.valueOf(data_.getValueAt(row_, 9).toString());
        id_sucursal = Integer.valueOf(data_.getValueAt(row_, 25).toString());
        txtFechaIngAlm.setDate(Timestamp.valueOf(data_.getValueAt(row_, 18).toString()));
        txtFechaGuia.setDate(Timestamp.valueOf(data_.getValueAt(row_, 1).toString()));
        Id_proveedor = data_.getValueAt(row_, 27).toString();
        txtDocProveedor.setText(data_.getValueAt(row_, 8).toString());
        txtProveedor.setText(data_.getValueAt(row_, 2).toString());
        // For a transfer, positions 10 and 11 go to the reference comprobante series and number;
        // otherwise they become this note's own series and number.
        if (OP_TRASLADO == 1)
        {
            txtSerieComprobante.setText(data_.getValueAt(row_, 10).toString());
            txtNumeroreComprobante.setText(data_.getValueAt(row_, 11).toString());
        }
        if (OP_TRASLADO != 1)
        {
            System.err.println("Serie Traslado");
            cboSeries.setSelectedItem(data_.getValueAt(row_, 10).toString());
            txtNumero.setText(data_.getValueAt(row_, 11).toString());

        }
        txtGlosa.setText(data_.getValueAt(row_, 24).toString());
        txtGuiaRemision.setText(data_.getValueAt(row_, 16).toString());
        txtTipoCambio.setText(data_.getValueAt(row_, 4).toString());
        txtPorcentigv.setText(data_.getValueAt(row_, 32).toString());
        txtImporteBruto.setText(format.FormatMoney(data_.getValueAt(row_, 19).toString()));
        txtImpDescuento.setText(format.FormatMoney(data_.getValueAt(row_, 20).toString()));
        txtPorcDscto.setText(format.FormatMoney(data_.getValueAt(row_, 21).toString()));
        txtValorVentaAfecto.setText(format.FormatMoney(data_.getValueAt(row_, 22).toString()));
        txtValorVentaExoner.setText(format.FormatMoney(data_.getValueAt(row_, 34).toString()));
        txtImpIgv.setText(format.FormatMoney(data_.getValueAt(row_, 23).toString()));
        txtImpTotal.setText(format.FormatMoney(data_.getValueAt(row_, 5).toString()));
        cboMoneda.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 30).toString()));//moneda
        cboOperacion.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 33).toString()));//tipo operacion    
        // A list with fewer columns than these positions throws ArrayIndexOutOfBoundsException,
        // which is swallowed: the three combos keep their current selection and loading continues.
        try
        {
            cboComprobante.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 12).toString()));//tipo documento
            cboTranzaccion.setSelectedValue(data_.getValueAt(row_, 15).toString());//tipo documento transferencia
            cboAlmacen.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 14).toString()));//almacen
        } catch (java.lang.ArrayIndexOutOfBoundsException e)
        {
        }
        // The reference document may be null; the combo then keeps its current selection.
        if (data_.getValueAt(row_, 13) != null)
        {
            cboComprobanteref.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 13).toString()));//tipo documento de referencia
        }
        // Stored tax and rate ids are kept as they were saved rather than reloaded from the
        // current lists.
        Id_igv = Integer.valueOf(data_.getValueAt(row_, 28).toString());
        Id_Tipocambio = Integer.valueOf(data_.getValueAt(row_, 29).toString());
        /*si  hay el comprobante es una OC llenar el numero de comphobante*/
        if (data_.getValueAt(row_, 38).toString().length() > 0)
        {
            // Position 38 takes precedence over 35 when it is not empty.
            txtNumeroreComprobante.setText(data_.getValueAt(row_, 38).toString().trim());
        } else
        {
            txtNumeroreComprobante.setText(data_.getValueAt(row_, 35).toString().trim());
        }
        // Both ids are 0 when the note has no purchase order or production order; Grabar saves
        // them again.
        ID_ORDEN = Long.valueOf(data_.getValueAt(row_, 40).toString());
        ID_ORDENPRODUCCION = Long.valueOf(data_.getValueAt(row_, 39).toString());
        txtSerieGuia.setText(data_.getValueAt(row_, 42).toString().trim());
        // These writes come last, so the reference series and number left in the fields are those
        // at positions 43 and 44.
        txtSerieComprobante.setText(data_.getValueAt(row_, 43).toString().trim());
        txtNumeroreComprobante.setText(data_.getValueAt(row_, 44).toString().trim());
        // The guide document may be null; the guide combo then keeps its current selection.
        if (data_.getValueAt(row_, 45) != null)
        {

            cboComprobanteGuia.setSelectedValue(Integer.valueOf(data_.getValueAt(row_, 45).toString()));//tipo documento de referencia
        }
        EditarDetalle(ID_MOVIMIENTO);

    }

    //Metodo pata editar el detalle de la nota de ingreso
    private void EditarDetalle(long id_movimiento)
    {
        // Loads the stored lines of the movement in the background and rebuilds the grid in done.
        // Source columns 0 to 4 fill grid columns 0 to 4, a fixed "0.00" pending goes in column 5,
        // source 5 to 26 fill grid 6 to 27, and source 32, 37 and 38 fill the inventory and the
        // lot and series flags.
        SwingWorker worker = new SwingWorker()
        {
            private ListTableModel tblDetNI;

            @Override
            protected ListTableModel doInBackground() throws Exception
            {
                IdNc = new IdNotaIngreso();
                LogNi = new LogNotaIngreso(format.paramsDatabase());
                IdNc.setCondicion("where id_movimiento=" + id_movimiento + "");
                tblDetNI = LogNi.V_DETNOTAINGRESO(IdNc);
                return tblDetNI;
            }

            @Override
            protected void done()
            {
                super.done();
                // Clears the grid first so a reload does not duplicate lines.
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                for (int i = 0; i < tblDetNI.getRowCount(); i++)
                {
                    // Each row follows the 31 column order of Cabecera; amount columns are
                    // reformatted as money while codes, units, ids and flags are copied as
                    // returned.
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
                        tblDetNI.getValueAt(i, 14),
                        tblDetNI.getValueAt(i, 15),
                        tblDetNI.getValueAt(i, 16),
                        // Cantidad entregada variable controlada por opcion 1:Nueva Compra
                        // y 2: Editar
                        (Double.valueOf(tblDetNI.getValueAt(i, 17).toString()) > 0) ? (op == 1) ? 0 : tblDetNI.getValueAt(i, 17) : 0,
                        tblDetNI.getValueAt(i, 18),
                        tblDetNI.getValueAt(i, 19),
                        tblDetNI.getValueAt(i, 20),
                        tblDetNI.getValueAt(i, 21),
                        tblDetNI.getValueAt(i, 22),
                        // Cuando es una nota de Traslado cuando se le da por recepcionada todo la mercaderia
                        (OP_TRASLADO == 1) ? "1" : tblDetNI.getValueAt(i, 23).toString(),
                        tblDetNI.getValueAt(i, 24),
                        tblDetNI.getValueAt(i, 25),
                        tblDetNI.getValueAt(i, 26),
                        tblDetNI.getValueAt(i, 32),
                        tblDetNI.getValueAt(i, 37),
                        tblDetNI.getValueAt(i, 38)
                    });
                    item = (Integer) Integer.valueOf(tblDetNI.getValueAt(i, 0).toString());
                }
                if (tblDetNI.getRowCount() > 0)
                {
                    item += 1;
                } else
                {
                    item = 0;
                }
                // Addresses load only after the lines, and in edit mode their done method then
                // reloads the serial numbers, so the whole note is filled in three steps.
                CargarDireccionProveedor(Id_proveedor);
            }

        };
        worker.execute();
    }

    /**
     * Gives the type column a two-entry combo editor. Choosing T-Texto opens a modal text dialog
     * seeded with the line's description and code; on confirmation the code, text, unit id and
     * unit name are written back to the selected row.
     */
    private void Initcbo()
    {
        JComboBox comboBox = new JComboBox();
        comboBox.setModel(AddColumTable());
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        comboBox.addPopupMenuListener(listener);
        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(comboBox);
        tblGridDetalle.getColumnModel().getColumn(1).setCellEditor(defaultCellEditor);

        comboBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Only the SELECTED event of a change reacts, so the dialog opens once per choice.
                if (e.getStateChange() == ItemEvent.SELECTED && e.getItem().equals("T-Texto"))
                {
                    String texto = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO).toString();
                    String codigo = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                    ArrayList data = new ArrayList();
                    data.add(texto);
                    data.add(codigo);
                    frmNewTexto f = new frmNewTexto(null, true, data);
                    f.pack();
                    f.setLocationRelativeTo(rootPane);
                    f.setVisible(true);

                    if (f.ok == 1)
                    {
                        ModelCab.setValueAt(f.codigo, tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
                        ModelCab.setValueAt(f.texto, tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO);
                        ModelCab.setValueAt(f.id_unidad, tblGridDetalle.getSelectedRow(), COLUM_UNIDAD);
                        ModelCab.setValueAt(f.unidad, tblGridDetalle.getSelectedRow(), COLUM_UND);

                    }
                }
            }
        });
    }

    /**
     * The two line types offered in the type column, keyed by "01" and "02".
     */
    private ComboBoxModel AddColumTable()
    {
        ComboBoxModel model = new ComboBoxModel();
        model.Add("01", "-Regular");
        model.Add("02", "T-Texto");
        return model;
    }

    /**
     * Returns the id of the currency flagged as default, or 1 when none is flagged; with several
     * flagged, the last one in list order wins.
     */
    private int MonedaPredeterminada()
    {
        int res = 1;
        List<EMoneda> search = UtilsClass.Filter(LMoneda.Moneda(), new Predicate<EMoneda>()
        {
            @Override
            public boolean CompareObject(EMoneda o)
            {
                boolean returnValue = false;
                returnValue = o.isPredeterminado();
                return returnValue;
            }
        });
        for (EMoneda o : search)
        {
            if (o.isPredeterminado())
            {
                res = o.getId_moneda();
            }

        }
        return res;
    }

    /**
     * Builds each combo model from cached lists, binds them and then branches on mode: new notes
     * load rate, tax and next number; edits call Editar; transfers do both and then preset
     * transaction and reference document.
     */
    private void InitTables()
    {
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
        // Series depend on the selected NI document, so this runs right after cmbComprobante gets
        // its model.
        CargarSeries();

        cmbComprobanteref.setModel(cboComprobanteref);
        cmbTranzaccion.setModel(cboTranzaccion);
        cmbAlmacen.setModel(cboAlmacen);
        cmbGuia.setModel(cboComprobanteGuia);
        cboTipventa = LTventa.CboTventa();
        cmbTipoventa.setModel(cboTipventa);

        if (op == 1)
        {
            ListarTipocambio();
        }
        if (op == 2)
        {
            Editar(row_index, data_);
        }
        // The fixed transaction "17" and reference document 29 are set after Editar so they
        // replace the values Editar copied from the transfer row.
        if (op == 1 && OP_TRASLADO == 1)
        {
            Editar(row_index, data_);
            cboTranzaccion.setSelectedValue("17");
            cboComprobanteref.setSelectedValue(29);
        }
    }

    /**
     * Keeps documents whose trimmed short description equals NI, ignoring case, keyed by document
     * id and displayed by short description.
     */
    private ComboBoxModel CargarComprobante()
    {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>()
        {
            @Override
            public boolean CompareObject(EDocumento o)
            {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("NI");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search)
        {
            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        return cboComp;
    }

    /**
     * Keeps the user series that match process PROCESO, the selected document id, the logged user,
     * compared trimmed and ignoring case, and the current store. It then selects the default
     * series by its displayed text.
     */
    private void CargarSeries()
    {
        cboSeries = new ComboBoxModel();
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>()
        {
            @Override
            public boolean CompareObject(ESeriesUsuario o)
            {
                boolean returnValue = false;
                returnValue = o.getId_proceso() == PROCESO && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())
                        && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim())
                        && o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search)
        {
            cboSeries.Add(eDocumento.getPlantilla(), eDocumento.getSerie());
        }
        cmbSerie.setModel(cboSeries);
        cboSeries.setSelectedItem(DefaultSerie());
    }

    /**
     * Same filter plus the default flag; returns the series text of the last match, or an empty
     * string when no series is flagged default.
     */
    private String DefaultSerie()
    {
        String serie = "";
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>()
        {
            @Override
            public boolean CompareObject(ESeriesUsuario o)
            {
                boolean returnValue = false;
                returnValue = o.getId_proceso() == PROCESO && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString()) && o.isPredeterminado()
                        && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim())
                        && o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search)
        {
            serie = eDocumento.getSerie();

        }
        return serie;
    }

    /**
     * Keeps only documents whose trimmed short description is GRM, for the guide document combo.
     */
    private ComboBoxModel CargarComprobanteGuia()
    {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>()
        {
            @Override
            public boolean CompareObject(EDocumento o)
            {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("GRM");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search)
        {
            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        return cboComp;
    }

    /**
     * Documents allowed as reference: eight short codes compared trimmed and ignoring case. Items
     * display the long description, which is the text the reference number's F1 handler searches
     * for ORDEN with COMPRA or PRODUCCION.
     */
    private ComboBoxModel CargarComprobanteref()
    {
        ComboBoxModel cboComp = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>()
        {
            @Override
            public boolean CompareObject(EDocumento o)
            {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().trim().equalsIgnoreCase("NI")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("OC")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("BVT")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("FAC")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("OPR")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("IAI")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("NS")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("IGP");
                return returnValue;
            }
        });
        for (EDocumento eDocumento : search)
        {
            cboComp.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcion());
        }
        return cboComp;
    }

    /**
     * Transactions of module NI, displayed by their long description; their ids are selected
     * elsewhere as text.
     */
    private ComboBoxModel CargarTranzaccion()
    {
        ComboBoxModel cbo = new ComboBoxModel();
        List<ETranzaccion> search = UtilsClass.Filter(LTranzaccion.Tranzaccion(), new Predicate<ETranzaccion>()
        {
            @Override
            public boolean CompareObject(ETranzaccion o)
            {
                boolean returnValue = false;
                returnValue = o.getModulo().trim().equalsIgnoreCase("NI");
                return returnValue;
            }
        });
        for (ETranzaccion eDocumento : search)
        {
            cbo.Add(eDocumento.getId_tranzaccion(), eDocumento.getDescripcion_larga());
        }
        return cbo;
    }

    /**
     * Warehouses of the current store; getIdTienda is parsed for each candidate and the Integer is
     * unboxed for the comparison.
     */
    private ComboBoxModel CargarAlamcen()
    {

        ComboBoxModel cbo = new ComboBoxModel();
        List<EAlmacen> search = UtilsClass.Filter(LAlmacen.Almacen(), new Predicate<EAlmacen>()
        {
            @Override
            public boolean CompareObject(EAlmacen o)
            {
                boolean returnValue = false;
                returnValue = o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }
        });
        for (EAlmacen eDocumento : search)
        {
            cbo.Add(eDocumento.getId_almacen(), eDocumento.getDescalmacen());
        }
        return cbo;
    }

    /**
     * Reads the cached rate list: row 0 gives the id in column 0 and the rate in column 1, so a
     * row with id 7 and rate 3.75 sets Id_Tipocambio to 7 and shows that rate after FormatMoney
     * and QuitarFormatNumer. With no rows the id falls back to 1 and the text to 0.00. It then
     * refreshes the series configuration and tax, which is how Limpiar gets a fresh number and tax
     * too.
     */
    private void ListarTipocambio()
    {
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0)
        {
            txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        } else
        {
            Id_Tipocambio = 1;
            txtTipoCambio.setText("0.00");
        }
        getConfiguracionPlantilla(1);
        ListarIgv(1);
    }

    /**
     * Only operation id 1 takes the tax rate from row 0 of the tax list; any other operation uses
     * tax id 1 and 0.00. The resulting percent is then written into the tax percent column of
     * every existing line, which is how a change of operation reaches lines already entered.
     */
    private void ListarIgv(int op_i)
    {
        tblIgv = LIgv.getIgv;
        if (Integer.valueOf(cboOperacion.getSelectedValue().toString()) == 1)
        {
            txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));
            Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        } else
        {
            Id_igv = 1;
            txtPorcentigv.setText("0.00");
        }
        if (ModelCab.getRowCount() > 0)
        {
            for (int i = 0; i < ModelCab.getRowCount(); i++)
            {
                ModelCab.setValueAt(txtPorcentigv.getText(), i, COLUM_PORCENTIGV);
            }
        }
    }

    /**
     * Looks up, in the background, the active configuration of the selected NI document and series
     * in the current store. In done, a match sets template and printer and, for new notes only,
     * shows the next number: last number plus one padded to seven characters, so 41 becomes
     * "0000042". Without a match template and printer become null.
     */
    private void getConfiguracionPlantilla(int n)
    {
        SwingWorker work = new SwingWorker()
        {
            @Override
            protected ListTableModel doInBackground()
            {
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());
                System.err.println("Serie Correlativo : " + cboSeries.getSelectedItem().toString());
                // Single quotes in both values are doubled so they stay inside the quoted literals
                // of the condition.
                IdSer.setCondicion("where id_comprobante ='" + String.valueOf(cboComprobante.getSelectedValue()).replace("'", "''") + "' and serie='" + cboSeries.getSelectedItem().toString().replace("'", "''") + "'"
                        + "and id_estado =1 and id_sucursal=" + format.getIdTienda() + "");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done()
            {
                if (doInBackground().getRowCount() > 0)
                {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    System.err.println("Plantillas :" + Plantilla);
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl += 1;
                    String codigo = String.valueOf(correl);
                    while (codigo.length() < 7)
                    {
                        codigo = "0" + codigo;
                    }
                    // Edited notes keep the number copied by Editar.
                    if (op == 1)
                    {
                        txtNumero.setText(String.valueOf(codigo));
                    }
                } else
                {
                    Plantilla = null;
                    impresora = null;
                }

            }

        };
        work.execute();
    }

    private void Cabecera()
    {
        //Modelo de la cabecera
        ModelCab = new ModelClass();
        // Column headings in the order the COLUM_ constants mirror; the trailing index on each
        // line is that column's position.
        ModelCab.addColumn("#");//0
        ModelCab.addColumn("Tipo");//1
        ModelCab.addColumn("Codigo");//2
        ModelCab.addColumn("Descripción del artículo");//3
        ModelCab.addColumn("U.Media");//4
        ModelCab.addColumn("Pendiente");//5
        ModelCab.addColumn("Cantidad");//6
        ModelCab.addColumn("Precio unitario");//7
        ModelCab.addColumn("%Dscto");//8
        ModelCab.addColumn("Imp.Igv");//9
        ModelCab.addColumn("Valor.venta");//10
        ModelCab.addColumn("Total");//11
        ModelCab.addColumn("+"); //12
        ModelCab.addColumn("imp.dscto"); //13
        ModelCab.addColumn("impbruto");//14
        ModelCab.addColumn("id_unidad");//15
        ModelCab.addColumn("id_lista");//16
        ModelCab.addColumn("porcentigv");//17
        ModelCab.addColumn("cantidad_edita");//18
        ModelCab.addColumn("ctral_stock");//19
        ModelCab.addColumn("costo_alm");//20
        ModelCab.addColumn("estado");//21
        ModelCab.addColumn("valunidad");//22
        ModelCab.addColumn("valmin");//23
        ModelCab.addColumn("Op");//24
        ModelCab.addColumn("id_old");//25
        ModelCab.addColumn("id_unidadventa");//26
        ModelCab.addColumn("valunidad_venta");//27
        ModelCab.addColumn("id_inventario");//28
        ModelCab.addColumn("gestiona_lotes");//29
        ModelCab.addColumn("gestiona_series");//30
        ModelCab.setEditable(1);
        tblGridDetalle.setModel(ModelCab);
        // Visible widths; hidden columns are handled by the call below.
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
        // The renderer receives the estado column index so it can read each row's state.
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_ESTADO));
        // Seventeen bookkeeping columns are passed for hiding, leaving fourteen on screen, among
        // them code, description, quantity, price, discount, tax, total, add, discount amount and
        // tax percent.
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]
                {
                    COLUM_LISTA,
                    COLUM_UNIDAD,
                    COLUM_CONTROLA_STOCK,
                    COLUM_VALUNIDAD,
                    COLUM_VALMIN,
                    COLUM_ESTADO,
                    COLUM_COSTOALMACEN,
                    COLUM_IMPBRUTO,
                    COLUM_SUBTOTAL,
                    COLUM_CANTIDAD_EDITA,
                    COLUM_OP,
                    COLUM_IDOLD,
                    COLUM_IDUNIDADVENTA,
                    COLUM_VALUNIDADVENTA,
                    COLUM_INVENTARIO,
                    COLUMNA_GESTIONA_LOTES,
                    COLUMNA_GESTIONA_SERIES});
    }
    /**
     * Next line number handed to AddNewLine and the loaders; it starts at 1 and EditarDetalle
     * resets it from the stored lines.
     */
    private int item = 1;

    /**
     * Appends a line and selects its code cell. The parameter op shadows the form's mode: 1 adds a
     * blank line, any other value with a non-null dat copies a product from the product list, and
     * a null dat with op other than 1 adds nothing.
     */
    private void AddNewLine(int op, String[] dat)
    {
        if (op == 1)
        {
            // Blank line: row op "1" lets QuitarItem delete it outright, and sale unit id "0"
            // makes IngresarSeries ask for a unit before serial numbers can be entered.
            ModelCab.addRow(new Object[]
                    {
                        item, "1", "", "Descripcion..", "Und", "0.00", "0.0", "0.0", "0.00", "0.00", "0.00", "0.00", "N", "0.00"
                        , "0.00", "0", "0", txtPorcentigv.getText(), "0.00", false, "0.00", "1", "1", "1", "1", "0", "0", "0", ListInventario.getId_inventario(), false, false
                    });
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else if (dat != null)
        {
            // From the product list: dat[0] code, dat[1] description, dat[6] unit name, dat[9]
            // price and warehouse cost, dat[5] unit id and sale unit id, dat[4] price list, dat[7]
            // and dat[8] unit values, dat[2] the stock flag, dat[18] and dat[19] the lot and
            // series flags.
            ModelCab.addRow(new Object[]
                    {
                        item, "1", dat[0], dat[1], dat[6], "0.00", "0.0", dat[9], "0.00", "0.00", "0.00", "0.00", "New", "0.00"
                        , "0.00", dat[5], dat[4], txtPorcentigv.getText(), "0.00", Boolean.valueOf(dat[2]), dat[9], "1", dat[7], dat[8], "1", "0", dat[5].trim(), dat[7].trim(), ListInventario.getId_inventario(), Boolean.valueOf(dat[18].trim()), Boolean.valueOf(dat[19].trim())
                    });
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        }
    }

    /**
     * Reacts to cell updates only. A code edit looks the product up; a quantity edit in mode 1
     * asks for serial numbers and recalculates; a total edit in mode 3 or a price edit in mode 5
     * recalculates; an edit of the add column in a new note adds the next line. The op_det checks
     * keep writes that CalcularPrecios makes to other columns from being taken as new user edits.
     */
    private void CalcularTotales_tableChang()
    {
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener()
        {
            @Override
            public void tableChanged(TableModelEvent e)
            {
                TableModel model = (TableModel) e.getSource();
                //para saber que columna se modificao
                if (e.getType() == TableModelEvent.UPDATE)
                {
                    // Position of the changed cell, used by the checks below.
                    int row = e.getFirstRow();
                    int column = e.getColumn();
                    if (column == COLUM_CODIGO)
                    {
                        // The product code is read from the selected row, the row the editor just
                        // committed.
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("") && model.getValueAt(row, COLUM_CODIGO) != null)
                        {
                            if (!codProd.equals("") || codProd != null)
                            {
                                ListarProductos(codProd, row);
                            }
                        }
                    }
                    if (column == COLUM_CANTIDAD)
                    {
                        if (op_det == 1)
                        {
                            String val_cantid_string = null;
                            val_cantid_string = format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString());
                            // A blank quantity is written back as 0.0 so later parsing succeeds;
                            // zero or negative quantities skip both the serial dialog and the
                            // recalculation.
                            if (format.isBlank(val_cantid_string))
                            {
                                model.setValueAt(0.0, row, COLUM_CANTIDAD);
                                val_cantid_string = "0.0";
                            }
                            double val_cant = Double.parseDouble(val_cantid_string);
                            if (val_cant > 0 && op_det == 1)
                            {
                                // Serial numbers are asked for before prices are recalculated,
                                // while the selected row is still the edited one.
                                IngresarSeries();
                                CalcularPrecios();
                            }
                        }
                    }
                    if (column == COLUM_TOTAL)
                    {
                        if (op_det == 3)
                        {
                            String val_total_string = null;
                            val_total_string = format.QuitarFormatNumer(model.getValueAt(row, COLUM_TOTAL).toString());
                            // A blank total is written back as 0.0 before every line is
                            // recalculated from totals.
                            if (format.isBlank(val_total_string))
                            {
                                model.setValueAt(0.0, row, COLUM_TOTAL);
                                val_total_string = "0.0";
                            }
                            Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_TOTAL).toString()));
                            CalcularPrecios();
                        }
                    }
                    // Editando Precio
                    if (column == COLUM_PRECIO)
                    {
                        // Price edits recalculate only in mode 5, set by the price editor.
                        if (op_det == 5)
                        {
                            CalcularPrecios();
                        }
                    }
                    // Editando Agregar
                    if (column == COLUM_AGREGA)
                    {
                        // Only new notes add lines from the add column. A line with a code, in a
                        // grid where every line has one, gets a new blank line after it when its
                        // quantity is above 0; with quantity 0 the selection moves to quantity,
                        // and a line without code sends the selection back to the code column.
                        if (op == 1)
                        {
                            IsImpituIdProd();
                            if (format.isNotEmpty(model.getValueAt(row, COLUM_CODIGO).toString()))
                            {
                                if (IsImpituIdProd())
                                {
                                    double val_cant = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString()));
                                    if (val_cant > 0)
                                    {
                                        AddNewLine(1, null);
                                    } else
                                    {
                                        tblGridDetalle.setColumnSelectionInterval(COLUM_CANTIDAD, COLUM_CANTIDAD);
                                    }
                                }
                            } else
                            {
                                tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Replaces the shared static serial model with an empty one of eleven columns, positions 0 to
     * 10, matching the eleven values EditarSeries copies for each row.
     */
    private void ModelSeries()
    {
        ModelSeries = new ModelClass();
        ModelSeries.addColumn("Index");//0
        ModelSeries.addColumn("Nro.Serie");//1
        ModelSeries.addColumn("Nro.Chasis");//2
        ModelSeries.addColumn("Año./Modelo");//3
        ModelSeries.addColumn("Año./Fabricación");//4
        ModelSeries.addColumn("Id_serie");//5
        ModelSeries.addColumn("Id_Producto");//6
        ModelSeries.addColumn("Id_unidad");//7
        ModelSeries.addColumn("Idestado");//8
        ModelSeries.addColumn("Idalmacen");//9
        ModelSeries.addColumn("op");//10
    }

    /**
     * For a product that handles serial numbers, opens the serial dialog for the selected row with
     * code, description, quantity, sale unit id, warehouse id and the fixed value 2. The sale unit
     * id must be numeric, since Integer.valueOf parses it, and not 0; otherwise a message asks for
     * the unit instead.
     */
    private void IngresarSeries()
    {

        if (ValidaProductoManejaSeries())
        {
            int row = tblGridDetalle.getSelectedRow();
            if (Integer.valueOf(ModelCab.getValueAt(row, COLUM_IDUNIDADVENTA).toString()) != 0)
            {
                if (!ModelCab.getValueAt(row, COLUM_IDUNIDADVENTA).toString().trim().equalsIgnoreCase("0"))
                {
                    // Order of the values matters to the serial dialog, which receives them as a
                    // plain list.
                    ArrayList data = new ArrayList();
                    data.add(ModelCab.getValueAt(row, COLUM_CODIGO));
                    data.add(ModelCab.getValueAt(row, COLUM_PRODUCTO));
                    data.add(ModelCab.getValueAt(row, COLUM_CANTIDAD));
                    data.add(ModelCab.getValueAt(row, COLUM_IDUNIDADVENTA));
                    data.add(cboAlmacen.getSelectedValue());
                    data.add(2);
                    // A local glass pane covers the frame while the modal dialog is open and is
                    // removed when setVisible returns.
                    DisabledGlassPane glassPane = new DisabledGlassPane();
                    JRootPane rootPane = SwingUtilities.getRootPane(this);
                    rootPane.setGlassPane(glassPane);
                    glassPane.activate("Procesando...!!");
                    frmIngresoSeries v = new frmIngresoSeries(null, true, data);
                    v.pack();
                    v.setLocationRelativeTo(rootPane);
                    v.setVisible(true);
                    glassPane.deactivate();
                } else
                {
                    JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
                }
            } else
            {
                JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * True only when the selected row's series flag reads as true; Boolean.valueOf gives true only
     * for the text "true" in any case, so any other value means no serial dialog.
     */
    private boolean ValidaProductoManejaSeries()
    {
        boolean res = false;
        int row = tblGridDetalle.getSelectedRow();
        if (Boolean.valueOf(ModelCab.getValueAt(row, COLUMNA_GESTIONA_SERIES).toString()))
        {
            res = true;
        }
        return res;
    }

    /**
     * Loads the serial numbers stored for ID_MOVIMIENTO in the background and, in done, replaces
     * the rows of the shared serial model with them.
     */
    private void EditarSeries()
    {
        SwingWorker worker = new SwingWorker()
        {
            private ListTableModel tblSerieProducto;

            @Override
            protected Object doInBackground()
            {
                IdNi = new IdNotaIngreso();
                LogNi = new LogNotaIngreso(format.paramsDatabase());
                IdNi.setCondicion(" where id_movimiento = " + ID_MOVIMIENTO + " ");
                tblSerieProducto = LogNi.v_serie_movalmacen(IdNi);
                return tblSerieProducto;

            }

            @Override
            protected void done()
            {
                super.done();
                ModelSeries.removeAllRows();
                // Source columns 0 to 10 map one to one onto the eleven serial columns.
                for (int i = 0; i < tblSerieProducto.getRowCount(); i++)
                {
                    ModelSeries.addRow(new Object[]
                            {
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
     * Looks the typed code up in the background. With a hit, the description from column 1
     * replaces the line's text except for code C01-TXT, whose current text is kept; the tax
     * percent comes from column 8 and ListarPrecios fills price and unit. Without a hit the
     * product list opens so the user can pick a product for the same row.
     */
    private void ListarProductos(final String Condicion, final int row)
    {
        SwingWorker work = new SwingWorker()
        {
            private IdSistema IdS;
            private LogProducto LogProd;
            private ListTableModel tblProd;

            @Override
            protected Object doInBackground() throws Exception
            {
                IdS = new IdSistema();
                LogProd = new LogProducto(format.paramsDatabase());
                // Single quotes in the code are doubled so they stay inside the quoted literal.
                IdS.setCondicion(" WHERE id_producto = '" + Condicion.replace("'", "''") + "'");
                tblProd = LogProd.v_producto_stock(IdS);
                return tblProd;
            }

            @Override
            protected void done()
            {
                if (tblProd.getRowCount() >= 1)
                {
                    System.err.println("Linea de productos : :" + tblProd.getValueAt(0, 1).toString());
                    if (!Condicion.equalsIgnoreCase("C01-TXT"))
                    {
                        System.err.println("producto :" + tblProd.getValueAt(0, 1).toString());
                        ModelCab.setValueAt(tblProd.getValueAt(0, 1).toString(), row, COLUM_PRODUCTO);
                    }
                    ModelCab.setValueAt(tblProd.getValueAt(0, 8), row, COLUM_PORCENTIGV);
                    ListarPrecios(Condicion, row);
                } else
                {
                    AgregarDatosLista(row);
                }

            }
        };
        work.execute();
    }

    /**
     * Fills a row from the product list dialog. Nothing is written when the dialog returns no data
     * or no code at position 0. Positions 5 and 7 fill both the unit and the sale unit columns, so
     * a product picked here can go straight to the serial dialog.
     */
    private void AgregarDatosLista(int row)
    {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        boolean res = true;
        if (v.getDatos() != null)
        {
            System.err.println("**" + v.getDatos().length);
            if (v.getDatos()[0] == null)
            {
                res = false;
            }
            System.err.println("///" + res);
            if (res)
            {
                System.err.println("Ingresando ");
                String precio = "0.00";
                // Price position by the user's price list: 1 reads 10, 2 reads 11 and 3 reads 12;
                // any other list keeps 0.00. A list value that is not numeric makes
                // Integer.valueOf throw.
                switch (Integer.valueOf(ListUsuario.getLista_precio()))
                {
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
                // Code and description are trimmed before they are stored.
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
     * Takes the cached prices of this product whose entry is flagged as inventory unit. With
     * several matches each overwrites the row, so the last one wins; with none the row keeps its
     * values. The price is picked by price list like AgregarDatosLista, but an undefined list
     * shows a warning and writes 0.00.
     */
    private void ListarPrecios(final String Condicion, final int row)
    {
        ModelCab.getValueAt(row, COLUM_CODIGO).toString();
        ModelCab.getValueAt(row, COLUM_UNIDAD).toString();
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>()
        {
            @Override
            public boolean CompareObject(EPrecios o)
            {
                boolean returnValue = false;
                returnValue = o.getId_producto().equalsIgnoreCase(Condicion) && o.isUnidad_inventario();
                return returnValue;
            }
        });
        for (EPrecios Ep : search)
        {
            BigDecimal precio = new BigDecimal("0.00");
            switch (Integer.valueOf(ListUsuario.getLista_precio()))
            {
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
            // The price is stored as a BigDecimal, not as formatted text, together with the unit,
            // list, unit values and warehouse cost.
            ModelCab.setValueAt(precio, row, COLUM_PRECIO);
            ModelCab.setValueAt(Ep.getUnidad(), row, COLUM_UND);//descripcion de la unidad de compra
            ModelCab.setValueAt(Ep.getId_unidadventa(), row, COLUM_UNIDAD);//id de la unidad de compra
            ModelCab.setValueAt(Ep.getId_listaprecio(), row, COLUM_LISTA);//id lista de precio
            ModelCab.setValueAt(Ep.getVal_unidad(), row, COLUM_VALUNIDAD);//val_unidad
            ModelCab.setValueAt(Ep.getVal_minimo_venta(), row, COLUM_VALMIN);//val_minimo
            ModelCab.setValueAt(Ep.getCoste(), row, COLUM_COSTOALMACEN);//costo de almacen
        }

    }

    /**
     * Recalculates every line, not only the edited one, in the mode held by op_det, then refreshes
     * the footer. Blank quantity, price, discount or total cells become 0.0 first so parsing
     * cannot fail on them. Operation 3 sets each line's tax percent to 0 and operation 5 resets it
     * to the header percent before the arithmetic.
     */
    private void CalcularPrecios()
    {
        for (int i = 0; i < ModelCab.getRowCount(); i++)
        {
            String cantidadString = null, PrecioString = null,
                    porcenDscto = null, ValueIgv = null, ValueTotal = null;
            cantidadString = ModelCab.getValueAt(i, COLUM_CANTIDAD).toString();
            PrecioString = ModelCab.getValueAt(i, COLUM_PRECIO).toString();
            porcenDscto = ModelCab.getValueAt(i, COLUM_DSCTO).toString();
            ValueIgv = ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString();
            /*Control de valores vacios*/
            if (cantidadString.length() == 0)
            {
                ModelCab.setValueAt(0.0, i, COLUM_CANTIDAD);
                cantidadString = "0.0";
            }
            if (PrecioString.length() == 0)
            {
                ModelCab.setValueAt(0.0, i, COLUM_PRECIO);
                PrecioString = "0.0";
            }
            if (porcenDscto.length() == 0)
            {
                ModelCab.setValueAt(0.0, i, COLUM_DSCTO);
                porcenDscto = "0.0";
            }
            ValueTotal = ModelCab.getValueAt(i, COLUM_TOTAL).toString();
            if (ValueTotal.length() == 0)
            {
                ModelCab.setValueAt(0.0, i, COLUM_TOTAL);
                ValueTotal = "0.0";
            }
            Gdn = new Gdinero();
            int idOperacion = Integer.valueOf(cboOperacion.getSelectedValue().toString());
            // Mode 1, quantity edited: gross amount from quantity and price, then discount, total,
            // value and tax from that.
            if (op_det == 1)
            {
                if (idOperacion == 3)
                {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5)
                {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                //Calculamos precios tota bruto igv neto
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString())));
                ModelCab.setValueAt(format.FormatMoney(String.valueOf(Gdn.getDescuento())), i, COLUM_IMPDSCTO);
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTAL);
                // The computed total is fed back into the helper before value and tax are read
                // from it.
                Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()), i, COLUM_SUBTOTAL);
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()), i, COLUM_IMPIGV);
            }
            // Mode 3 works backwards: the quantity cell is overwritten from the edited total and
            // the price, and the other amounts are then computed from that new quantity.
            if (op_det == 3)
            {
                if (idOperacion == 3)
                {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5)
                {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));
                Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString())));
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValcantidad()), i, COLUM_CANTIDAD);
                //Calculamos precios tota bruto igv neto             
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString()).toString()));
                ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);               
                ModelCab.setValueAt(format.FormatMoney(Gdn.resSubTotal()), i, COLUM_SUBTOTAL);
                ModelCab.setValueAt(format.FormatMoney(Gdn.resValIgv()), i, COLUM_IMPIGV);
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);
            }
            // Mode 5, price edited: same steps as mode 1, driven by the new price.
            if (op_det == 5)
            {
                System.err.println("Canculando totales desde precios");
                if (idOperacion == 3)
                {
                    ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5)
                {
                    ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                }
                Gdn.setPorcent_igv(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString())));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                //Calculamos precios tota bruto igv neto
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                ModelCab.setValueAt(format.FormatMoney(Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);
                Gdn.setPorcentdscto(Double.parseDouble((ModelCab.getValueAt(i, COLUM_DSCTO).toString())));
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
     * Sums value, tax, total, gross and discount over lines with a non-null code and writes each
     * sum, through redondear with 2 and FormatMoney, into the footer; lines totalling 10.00 and
     * 5.50 give 15.50. Each cell is passed through QuitarFormatNumer before parsing because it
     * holds formatted text.
     */
    private void calcularTotales()
    {
        double valor_subtotal = 0, val_igv = 0, val_total = 0, val_bruto = 0, val_dcsto = 0;
        for (int i = 0; i < ModelCab.getRowCount(); i++)
        {
            if (ModelCab.getValueAt(i, COLUM_CODIGO) != null)
            {
                valor_subtotal += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_SUBTOTAL).toString()));
                val_igv += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPIGV).toString()));
                val_total += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
                val_bruto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPBRUTO).toString()));
                val_dcsto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPDSCTO).toString()));
            }
        }
        // A fresh helper is used only for the redondear calls.
        Gdn = new Gdinero();
        txtValorVentaAfecto.setText((format.FormatMoney(String.valueOf(Gdn.redondear(valor_subtotal, 2)))));
        txtImpIgv.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_igv, 2))));
        txtImpTotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
        txtImporteBruto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_bruto, 2))));
        txtImpDescuento.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_dcsto, 2))));
    }

    /**
     * Sets up keyboard handling and the editors of the detail grid. Releasing Enter or an arrow
     * key opens the selected cell for editing, and Delete removes the selected line through
     * QuitarItem. Code, quantity, unit, total, price and add get single-click text editors; the
     * quantity, total, price and add editors set op_det on focus, and all but add also on every
     * insertion or removal in their text.
     */
    private void RendererPrefs()
    {
        tblGridDetalle.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {

                if (e.getKeyCode() == KeyEvent.VK_ENTER
                        || e.getKeyCode() == KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT
                        || e.getKeyCode() == KeyEvent.VK_UP
                        || e.getKeyCode() == KeyEvent.VK_DOWN)
                {
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(),
                            tblGridDetalle.getSelectedColumn());
                    e.consume();
                }
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_TAB)
                {
                    if (tblGridDetalle.getSelectedColumn() == COLUM_AGREGA)
                    {
                        tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_CODIGO);
                        e.consume();
                    }
                }
            }

            @Override
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                // Delete asks for confirmation inside QuitarItem before anything is removed.
                if (evt.getKeyCode() == KeyEvent.VK_DELETE)
                {
                    QuitarItem();
                }
            }
        });

        // Each index is compared with the column constants, so each listed column receives exactly
        // one editor.
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++)
        {

            if (idx == COLUM_CODIGO)
            {
                final JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);

            }
            if (idx == COLUM_CANTIDAD)
            {
                System.err.println("Cantidad dentro :" + COLUM_CANTIDAD);
                // Quantity editor: focus or typing sets mode 1, so its commit is treated as a
                // quantity edit.
                final JTextField txtCant = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
                cellCanti.setClickCountToStart(1);
                txtCant.addFocusListener(new FocusAdapter()
                {
                    @Override
                    public void focusGained(FocusEvent e)
                    {
                        op_det = 1;
                    }

                });
                txtCant.getDocument().addDocumentListener(new DocumentListener()
                {
                    @Override
                    public void insertUpdate(DocumentEvent e)
                    {
                        printIt(e, 1);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e)
                    {
                        printIt(e, 1);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e)
                    {
                        printIt(e, 1);
                    }

                });

                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
            }
            if (idx == COLUM_UND)
            {
                final JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                // Double click in the unit editor opens the sale unit search for the row's code. A
                // confirmed choice sets sale unit id, unit name, unit id and sale unit value
                // together, and also the editor's own text, so stopping the edit writes the same
                // name back.
                txtCod.addMouseListener(new MouseAdapter()
                {
                    @Override
                    public void mouseClicked(MouseEvent evt)
                    {
                        if (evt.getClickCount() == 2)
                        {

                            ArrayList data = new ArrayList();
                            data.add(tblGridDetalle.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO));
                            frmSearchUnimedventa f = new frmSearchUnimedventa(null, rootPaneCheckingEnabled, data);
                            f.pack();
                            f.setLocationRelativeTo(rootPane);
                            f.setVisible(true);
                            if (f.op == 1)
                            {
                                int row = tblGridDetalle.getSelectedRow();
                                txtCod.setText(f.data.get(1).toString());
                                ModelCab.setValueAt(f.data.get(0), row, COLUM_IDUNIDADVENTA);
                                ModelCab.setValueAt(f.data.get(1), row, COLUM_UND);//Descripcion de la unidad
                                ModelCab.setValueAt(f.data.get(0), row, COLUM_UNIDAD);//id de la unidad
                                ModelCab.setValueAt(f.data.get(2), row, COLUM_VALUNIDADVENTA);//val unidad
                            }
                        }
                    }

                });

                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            if (idx == COLUM_TOTAL)
            {
                // Total editor: focus or typing sets mode 3, so its commit recalculates quantities
                // from totals.
                final JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter()
                {
                    @Override
                    public void focusGained(FocusEvent e)
                    {
                        op_det = 3;
                    }

                });
                txtValTotal.getDocument().addDocumentListener(new DocumentListener()
                {
                    @Override
                    public void insertUpdate(DocumentEvent e)
                    {
                        printIt(e, 3);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e)
                    {
                        printIt(e, 3);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e)
                    {
                        printIt(e, 3);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
            if (idx == COLUM_PRECIO)
            {
                // Price editor: focus or typing sets mode 5, so its commit recalculates from
                // prices.
                final JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter()
                {
                    @Override
                    public void focusGained(FocusEvent e)
                    {
                        op_det = 5;
                    }

                });
                txtValTotal.getDocument().addDocumentListener(new DocumentListener()
                {
                    @Override
                    public void insertUpdate(DocumentEvent e)
                    {
                        printIt(e, 5);
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e)
                    {
                        printIt(e, 5);
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e)
                    {
                        printIt(e, 5);
                    }

                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
            if (idx == COLUM_AGREGA)
            {
                // Add editor: focus sets mode 4, which no recalculation branch handles, so moving
                // through this column does not recalculate amounts.
                final JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                txtAgre.addFocusListener(new FocusAdapter()
                {
                    @Override
                    public void focusGained(FocusEvent e)
                    {
                        op_det = 4;
                    }

                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
            }
        }
    }

    /**
     * Marks op_det with the editor's mode on text insertions and removals and ignores
     * attribute-only CHANGE events, so op_det matches the editor being typed in even without a new
     * focus event.
     */
    private void printIt(DocumentEvent documentEvent, int op)
    {
        DocumentEvent.EventType type = documentEvent.getType();

        if (!type.equals(DocumentEvent.EventType.CHANGE))
        {
            if (type.equals(DocumentEvent.EventType.INSERT))
            {
                op_det = op;
            } else if (type.equals(DocumentEvent.EventType.REMOVE))
            {
                op_det = op;
            }
        }

    }

    /**
     * Commits any open edit, asks for confirmation and acts on the selected line by its row op: op
     * 1 removes the line, op 2 keeps it but sets its estado to 3 so the line stays in the model
     * sent to the save call, and other values leave it as is. fireTableDataChanged then redraws
     * the grid.
     */
    private void QuitarItem()
    {
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res != JOptionPane.YES_OPTION)
        {
            return;
        }
        if (tblGridDetalle.getRowCount() > 0)
        {
            int op_del = 0;
            int selectedRow = tblGridDetalle.getSelectedRow();
            if (selectedRow > -1)
            {
                // The row op is parsed with Integer.valueOf, so it must hold numeric text.
                op_del = Integer.valueOf(tblGridDetalle.getValueAt(selectedRow, COLUM_OP).toString());
                if (op_del == 1)
                {
                    ModelCab.removeRow(selectedRow);
                } else if (op_del == 2)
                {
                    tblGridDetalle.setValueAt("3", tblGridDetalle.getSelectedRow(), COLUM_ESTADO);
                }
            }
        }
        ModelCab.fireTableDataChanged();
    }

    /**
     * True when no line has an empty code, including an empty grid; it stops at the first empty
     * code.
     */
    private boolean IsImpituIdProd()
    {
        boolean res = true;
        for (int i = 0; i < ModelCab.getRowCount(); i++)
        {
            if (ModelCab.getValueAt(i, COLUM_CODIGO).toString().equals(""))
            {
                System.out.println("codigosss . " + ModelCab.getValueAt(i, COLUM_CODIGO));
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Finds a provider by document number in the background, among persons with cliente_proveedor
     * false. A match fills name, document and id from columns 2, 1 and 0 and loads the addresses;
     * no match opens the provider list instead.
     */
    private void listarProveedor(final String condicion)
    {
        SwingWorker work = new SwingWorker()
        {
            private IdPersona IdP;
            private LogPersona LogP;
            private ListTableModel tblProveedor;

            @Override
            protected ListTableModel doInBackground()
            {
                IdP = new IdPersona();
                LogP = new LogPersona(format.paramsDatabase());
                // Single quotes in the document are doubled so they stay inside the quoted
                // literal.
                IdP.setCondicion("where cliente_proveedor is false and doc_persona = '" + condicion.replace("'", "''") + "'");
                tblProveedor = LogP.v_persona(IdP);
                return tblProveedor;
            }

            @Override
            protected void done()
            {
                if (doInBackground().getRowCount() > 0)
                {
                    txtProveedor.setText(tblProveedor.getValueAt(0, 2).toString());
                    txtDocProveedor.setText(tblProveedor.getValueAt(0, 1).toString());
                    Id_proveedor = tblProveedor.getValueAt(0, 0).toString();
                    CargarDireccionProveedor(Id_proveedor);
                } else
                {
                    SeleccionarProveedor();
                }
            }

        };
        work.execute();
    }

    /**
     * Loads the provider's addresses in the background and binds them to the address combo. Its
     * done method is also the next step of two loading chains: in edit mode it reloads the serial
     * numbers, and for a purchase copy it fills the grid from the purchase lines.
     */
    private void CargarDireccionProveedor(final String condicion)
    {
        SwingWorker work = new SwingWorker()
        {
            @Override
            protected Object doInBackground()
            {
                IdS = new IdSistema();
                LogCli = new LogCliente(format.paramsDatabase());
                // Single quotes in the provider id are doubled so they stay inside the quoted
                // literal.
                IdS.setCondicion("where id_persona='" + String.valueOf(condicion).replace("'", "''") + "'");
                tblDirprov = LogCli.V_DIRECCION(IdS);
                return tblDirprov;
            }

            @Override
            protected void done()
            {
                try
                {
                    cboDirecprov = new ComboBoxDataModel();
                    cboDirecprov.CargarDatosProcedure(1, 0, tblDirprov);
                    cmbDirProveedor.setModel(cboDirecprov);
                    if (op == 2)
                    {
                        EditarSeries();
                    }
                    if(op_compra==1)
                    {
                        LlenarDetalleCompra();
                    }
                } catch (SQLException ex)
                {
                    // Failures while building the address model are logged; the address combo then
                    // keeps its previous model.
                    Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex)
                {
                    Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex)
                {
                    Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex)
                {
                    Logger.getLogger(frmNewOrdencompra.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        };
        work.execute();
    }

    private void LlenarDetalleCompra()
    {
        SwingWorker wokr = new SwingWorker()
        {
            private ListTableModel tbldetCompra;
            private IdCompra IdC;
            private LogCompra LogC;

            @Override
            protected Object doInBackground() throws Exception
            {
                IdC = new IdCompra();
                LogC = new LogCompra(format.paramsDatabase());
                IdC.setCondicion(" where id__compra = " + ID__COMPRA + " and id_sucursalcompra = " + id_sucursal + " order by item");
                tbldetCompra = LogC.v_detcompras(IdC);
                return tbldetCompra;
            }

            @Override
            protected void done()
            {
                ModelCab.removeAllRows();
                if (tbldetCompra.getRowCount() >= 0)
                {
                    for (int i = 0; i < tbldetCompra.getRowCount(); i++)
                    {
                        if (Integer.parseInt(tbldetCompra.getValueAt(i, 24).toString()) != 3)
                        {
                            // Row op "1" makes these lines removable, and the unit id from column
                            // 4 also fills the sale unit id so IngresarSeries finds a unit.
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
                                format.FormatMoney(tbldetCompra.getValueAt(i, 11).toString()),/*Imp Igv*/
                                format.FormatMoney(tbldetCompra.getValueAt(i, 13).toString()),/*Valor Venta*/
                                format.FormatMoney(tbldetCompra.getValueAt(i, 12).toString()),/*Total*/
                                "+",
                                format.FormatMoney(tbldetCompra.getValueAt(i, 10).toString()),/*Descuento*/
                                format.FormatMoney(tbldetCompra.getValueAt(i, 15).toString()),/*Impubruto*/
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
                    // Serial numbers for ID_MOVIMIENTO are reloaded once the lines are in place.
                    EditarSeries();
                }
                try
                {
                    this.finalize();
                } catch (Throwable ex)
                {
                    Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        };
        wokr.execute();
    }

    /**
     * Shows the provider list modally, copies its document, name and id into the form and then
     * loads that provider's addresses.
     */
    private void SeleccionarProveedor()
    {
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
     * Opens the person editor; nothing is read back from it, so a newly created provider is then
     * picked through the document field or the list.
     */
    private void NuevoProveedor()
    {
        frmNewPersona v = new frmNewPersona(null, true, false);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }

    /**
     * Copies the form into an IdNotaIngreso and hands it to LogNotaIngreso. The guide date is
     * optional and saved as null when invalid, while an invalid entry date stops the save with a
     * warning. Amount fields are parsed into BigDecimal after QuitarFormatNumer. A result whose
     * first element is Ok carries the new movement id in the second, used for printing; any other
     * result is shown as title and message.
     */
    private void Grabar()
    {
        IdNi = new IdNotaIngreso();
        LogNi = new LogNotaIngreso(format.paramsDatabase());
        IdNi.setOp(op);
        IdNi.setOp_inventario(Op_inventario);
        IdNi.setId_movimientoMov(ID_MOVIMIENTO);
        // The series is the displayed text of the series combo and the number is the correlativo
        // shown in txtNumero.
        IdNi.setSerie(cboSeries.getSelectedItem().toString());
        IdNi.setNumero(txtNumero.getText());
        IdNi.setId_comprobante(Integer.valueOf(cboComprobante.getSelectedValue().toString()));
        IdNi.setId_comprobanteref(Integer.valueOf(cboComprobanteref.getSelectedValue().toString()));
        IdNi.setId_almacen(Integer.valueOf(cboAlmacen.getSelectedValue().toString()));
        IdNi.setId_tranzaccion(cboTranzaccion.getSelectedValue().toString());
        if (format.ValidateFecha(txtFechaGuia))
        {
            IdNi.setFecha(new Timestamp(new DateTime(txtFechaGuia.getDate()).GetDate().getTime()).toString());
        } else
        {
            IdNi.setFecha(null);
        }

        IdNi.setDoc_referencia(txtGuiaRemision.getText());
        IdNi.setId_motivo(null);
        // Everything below is set only with a valid entry date; otherwise the else branch warns
        // and nothing is sent.
        if (format.ValidateFecha(txtFechaIngAlm))
        {
            IdNi.setFec_ingalmacen(new Timestamp(new DateTime(txtFechaIngAlm.getDate()).GetDate().getTime()).toString());
            IdNi.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(txtImporteBruto.getText())));
            System.err.println("Importe dscto :" + txtImpDescuento.getText());
            IdNi.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(txtImpDescuento.getText().trim())));
            IdNi.setPorcent_dcsto(new BigDecimal(format.QuitarFormatNumer(txtPorcDscto.getText())));
            IdNi.setValor_venta(new BigDecimal(format.QuitarFormatNumer(txtValorVentaAfecto.getText())));
            IdNi.setImp_igv(new BigDecimal(format.QuitarFormatNumer(txtImpIgv.getText())));
            IdNi.setImp_neto(new BigDecimal(format.QuitarFormatNumer(txtImpTotal.getText())));
            IdNi.setGlosa(txtGlosa.getText());
            IdNi.setId_sucursal(Integer.valueOf(format.getIdTienda()));
            // The address id is parsed from the selected address as a Long.
            IdNi.setId_dirproveedor(Long.valueOf(cboDirecprov.getSelectedValue().toString()));
            IdNi.setId_proveedor(Id_proveedor);
            IdNi.setId_igv(Id_igv);
            IdNi.setId_tipocambio(Id_Tipocambio);
            IdNi.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
            IdNi.setId_vendedor(ListUsuario.getId_persona());
            // The grid model goes to the save call as is, including lines marked with estado 3 by
            // QuitarItem.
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
            // A purchase copy and a transfer both set the reference movement and branch; the
            // transfer block runs second, so its values and the confirmed flag are what is sent
            // when both apply.
            if (op_compra == 1)
            {
                IdNi.setId_movimientoref(ID__COMPRA);
                IdNi.setId_sucursal_ref(id_sucursal);
            }
            if (OP_TRASLADO == 1)
            {
                IdNi.setId_movimientoref(ID_MOVIMIENTOREF);
                IdNi.setId_sucursal_ref(ID_SUCURSALREF);
                IdNi.setConfirm_traslado(true);
            }

            Object obj[] = LogNi.GrabarNotaIngreso(IdNi);
            if (obj[0].equals("Ok"))
            {

                // YES_OPTION is 0. The form is cleared before the report opens; the worker started
                // by Limpiar finishes only after this handler returns on the event thread, so
                // ValidaImprecion still uses the template of the note just saved.
                int op_ = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>Desea imprimir <b> LA NOTA DE INGRESO </b>?\n confirmación requerida");
                if (op_ == 0)
                {
                    Limpiar();
                    ValidaImprecion(obj[1].toString());

                } else
                {
                    format.Message(this, "Informacón", "Proceso efectuado con exito", 1).setVisible(true);
                    Limpiar();
                }
            } else
            {
                // The failure title and detail come from the save call's result array.
                format.Message(this, "Alerta", "<HTML><body><h1><b>" + obj[0] + "</b></h1></body></HTML>" + "\n" + obj[1], 0).setVisible(true);
            }
        } else
        {
            JOptionPane.showMessageDialog(this, "Seleccione correctamente la fecha de Ingreso al almacen", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Runs the detail query for the given movement and returns its ResultSet for the report; any
     * exception is logged and null is returned.
     */
    private ResultSet getResult(String id_cotizaorden)
    {
        ResultSet rs = null;
        try
        {
            IdNc = new IdNotaIngreso();
            LogNi = new LogNotaIngreso(format.paramsDatabase());
            // The id is concatenated as text into the condition.
            IdNc.setCondicion(" where id_movimiento=" + id_cotizaorden + "");
            rs = LogNi.V_NOTASALIDADET_R(IdNc);
            return rs;
        } catch (Exception ex)
        {
            rs = null;
            Logger.getLogger(frmNotaSalida.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }

    /**
     * Opens a connection with the shared connection settings, passes company name, tax id,
     * address, user, the connection and an en-US locale as report parameters, and shows the report
     * built from Plantilla and the movement's detail rows. The connection is closed after
     * getReporView returns.
     */
    private void ValidaImprecion(String id_movimiento)
    {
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
        con.CerrarConexion();
    }

    /**
     * Checks in a fixed order and stops at the first failure, showing its message and focusing the
     * related field: at least one line, a provider document, then the transaction, warehouse,
     * address, reference document, currency and operation combos.
     */
    private boolean ValidateForm()
    {
        boolean res = true;
        if (ModelCab.getRowCount() == 0)
        {
            JOptionPane.showMessageDialog(this, "Para registrar una orden  de compra debe cargar al menos un detalle\ny asegurarse de que el importe de los productos no sean '0'.", "Advertencia", JOptionPane.WARNING_MESSAGE);
            cmbOperacion.requestFocus();
            res = false;
        } else if (!format.isNotBlank(txtDocProveedor.getText()))
        {
            JOptionPane.showMessageDialog(this, "Seleccione el proveedor", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDocProveedor.requestFocus();
            res = false;
        } else if (!format.isNotBlank(txtDocProveedor.getText()))
        {
            JOptionPane.showMessageDialog(this, "Seleccione el  cliente", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDocProveedor.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbTranzaccion))
        {
            JOptionPane.showMessageDialog(this, "Seleccione correctamente la tranzacción que esta realizando", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbTranzaccion.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbAlmacen))
        {
            JOptionPane.showMessageDialog(this, "No ha seleccionado ningún almacen", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbAlmacen.requestFocus();
            res = false;

        } else if (!Gutil.ValidarCombo(cmbDirProveedor))
        {
            JOptionPane.showMessageDialog(this, "El proveedor no tiene ninguna direccion configurda", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbDirProveedor.requestFocus();
            res = false;

        } else if (!Gutil.ValidarCombo(cmbComprobanteref))
        {
            JOptionPane.showMessageDialog(this, "No tiene ningun documento de referencia configurado", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbComprobanteref.requestFocus();
            res = false;

        } else if (!Gutil.ValidarCombo(cmbMoneda))
        {
            JOptionPane.showMessageDialog(this, "No exite ninguna moneda", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbMoneda.requestFocus();
            res = false;

        } else if (!Gutil.ValidarCombo(cmbOperacion))
        {
            JOptionPane.showMessageDialog(this, "No exite ningun tipo de operación", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbOperacion.requestFocus();
            res = false;
        } else if (!Gutil.ValidarCombo(cmbOperacion))
        {
            JOptionPane.showMessageDialog(this, "No exite ningun tipo de operación", "Aviso", JOptionPane.WARNING_MESSAGE);
            cmbOperacion.requestFocus();
            res = false;
        }
        return res;
    }

    /**
     * Stops the open cell editor so its text is written into the model before lines are removed,
     * validated or saved; otherwise the value last typed would still sit in the editor.
     */
    private void QuitarEdicion()
    {
        if ((tblGridDetalle.getRowCount() > 0) && tblGridDetalle.isEditing())
        {
            //ANULAR CELL
            TableCellEditor cellEditor = tblGridDetalle.getCellEditor(tblGridDetalle.getEditingRow(), tblGridDetalle.getEditingColumn());
            cellEditor.stopCellEditing();
        }
    }

    /**
     * Removes lines that have no code and a quantity of 0 or less. Indexes are collected first and
     * removed from the highest down, so blank lines at 1 and 3 go as 3 then 1 and the first
     * removal does not shift the second. A quantity cell that is not plain numeric text makes
     * parseDouble throw.
     */
    private void QuitarItemT()
    {
        if (tblGridDetalle.getRowCount() > 0)
        {
            ArrayList dat = new ArrayList();
            for (int i = 0; i < ModelCab.getRowCount(); i++)
            {
                if (!format.isNotEmpty(ModelCab.getValueAt(i, COLUM_CODIGO).toString()) && !IsImpituIdProd())
                {
                    double val_cant = Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString());
                    if (val_cant <= 0)
                    {
                        dat.add(i);
                    }
                }
            }
            for (int i = dat.size() - 1; i >= 0; i--)
            {
                ((ModelClass) tblGridDetalle.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
            }
        }
    }

    /**
     * Save sequence: commit the open edit, drop blank lines, validate, then confirm with document,
     * series and number, where series 0001 and number 0000042 appear as 0001-0000042, before
     * Grabar runs.
     */
    private void OpGrabar()
    {
        QuitarEdicion();
        QuitarItemT();
        if (ValidateForm())
        {
            int opC = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(),
                    "<HTML>¿Está seguro que desea de generar <b> LA NOTA DE INGRESO ("
                    + cboComprobante.getSelectedItem() + "/" + cboSeries.getSelectedItem().toString() + "-" + txtNumero.getText() + ") </b>?\n confirmación requerida");
            if (opC == 0)
            {
                Grabar();
            }
        }
    }

    private void CofiguraDocumento()
    {

        if (cboTranzaccion.getSelectedItem().toString().contains("COMPRAS"))
        {
            cboComprobanteref.setSelectedItem("");
        }
        if (cboTranzaccion.getSelectedItem().toString().contains("PRODUCCION"))
        {

        }
        if (cboTranzaccion.getSelectedItem().toString().contains("DEVOLUCION"))
        {

        }
        if (cboTranzaccion.getSelectedItem().toString().contains("AJUSTE"))
        {

        }

    }

    //Metodo para editar el detalle de la orden de compra;
    private void EditarOC(int row, ListTableModel _data)
    {

        // Fills the header from the chosen purchase order row: 0 id, 1 number, 10 provider id, 11
        // address id, 3 and 4 provider document and name, 2 date, 20 to 23 and 7 the amounts.
        // Table and schema point the note at the order, and getDetalle then loads the order lines.
        Op_inventario = 4;
        ID_ORDEN = Long.valueOf(_data.getValueAt(row, 0).toString());
        txtNumeroreOrdenCompra.setText(_data.getValueAt(row, 1).toString());
        Id_proveedor = _data.getValueAt(row, 10).toString();
        ID_DIRECCION = _data.getValueAt(row, 11).toString();
        txtDocProveedor.setText(_data.getValueAt(row, 3).toString());
        txtProveedor.setText(_data.getValueAt(row, 4).toString());
        table = "tbl_ordencotizacompra";
        schema = "compras";
        txtFechaIngAlm.setDate(Timestamp.valueOf(_data.getValueAt(row, 2).toString()));
        //Calculos de importe
        txtImporteBruto.setText(format.FormatMoney(_data.getValueAt(row, 20).toString()));
        txtImpDescuento.setText(format.FormatMoney(_data.getValueAt(row, 21).toString()));
        txtValorVentaAfecto.setText(format.FormatMoney(_data.getValueAt(row, 22).toString()));
        txtImpIgv.setText(format.FormatMoney(_data.getValueAt(row, 23).toString()));
        txtImpTotal.setText(format.FormatMoney(_data.getValueAt(row, 7).toString()));
        CargarDireccionProveedor(Id_proveedor);
        getDetalle(ID_ORDEN);

    }

    /**
     * Loads the purchase order lines in the background and rebuilds the grid in done. Column 6 of
     * each line fills both pending and quantity, so the quantity starts equal to what is pending;
     * row op is "1" for a new note and "2" otherwise. Footer totals are then recomputed from the
     * loaded lines.
     */
    private void getDetalle(final long filtro)
    {
        SwingWorker worker = new SwingWorker()
        {
            private ListTableModel tblDetOrdenComp;
            private IdOrdenCompra IdOc;
            private LogOrdenCompra LogOc;

            @Override
            protected Object doInBackground() throws Exception
            {
                IdOc = new IdOrdenCompra();
                LogOc = new LogOrdenCompra(format.paramsDatabase());
                IdOc.setCondicion("where id_cotizaorden= " + filtro + "");
                tblDetOrdenComp = LogOc.V_SEARCHDETORDENCOMPRA(IdOc);
                return tblDetOrdenComp;
            }

            @Override
            protected void done()
            {
                super.done();
                String op_ini = "0";
                if (op == 1)
                {
                    op_ini = "1";
                } else
                {
                    op_ini = "2";
                }

                // Clears the grid so the order lines replace whatever was entered before.
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                for (int i = 0; i < tblDetOrdenComp.getRowCount(); i++)
                {
                    ModelCab.addRow(new Object[]
                            {
                                tblDetOrdenComp.getValueAt(i, 1),
                                tblDetOrdenComp.getValueAt(i, 2),
                                tblDetOrdenComp.getValueAt(i, 3),
                                tblDetOrdenComp.getValueAt(i, 4),
                                tblDetOrdenComp.getValueAt(i, 5),
                                format.FormatMoney(tblDetOrdenComp.getValueAt(i, 6).toString()),//cantidad entregada
                                format.FormatMoney(tblDetOrdenComp.getValueAt(i, 6).toString()),//cantidad entregada que se coloco en el pendiente
                                format.FormatMoney(tblDetOrdenComp.getValueAt(i, 7).toString()),//Preico unitario
                                format.FormatMoney(tblDetOrdenComp.getValueAt(i, 8).toString()),//Porcentde Descuento
                                format.FormatMoney(tblDetOrdenComp.getValueAt(i, 9).toString()),//Imp Igv
                                format.FormatMoney(tblDetOrdenComp.getValueAt(i, 10).toString()),//Valor venta
                                format.FormatMoney(tblDetOrdenComp.getValueAt(i, 11).toString()),//Total
                                tblDetOrdenComp.getValueAt(i, 12),//Agregar
                                format.FormatMoney(tblDetOrdenComp.getValueAt(i, 13).toString()),//importe dscto
                                format.FormatMoney(tblDetOrdenComp.getValueAt(i, 14).toString()),//importe bruto                                 
                                tblDetOrdenComp.getValueAt(i, 15),//id unidad medida
                                tblDetOrdenComp.getValueAt(i, 16),//id lista de precio
                                tblDetOrdenComp.getValueAt(i, 17),//porcent igv
                                tblDetOrdenComp.getValueAt(i, 18),//cantidad edita
                                tblDetOrdenComp.getValueAt(i, 19),//controla stock
                                tblDetOrdenComp.getValueAt(i, 20),//costo almacen
                                tblDetOrdenComp.getValueAt(i, 21),//estado
                                tblDetOrdenComp.getValueAt(i, 22),//valunidad
                                tblDetOrdenComp.getValueAt(i, 23),//valmin
                                op_ini,
                                tblDetOrdenComp.getValueAt(i, 25),//id_old
                                tblDetOrdenComp.getValueAt(i, 15),//id_unidadventa
                                tblDetOrdenComp.getValueAt(i, 22),//valunidad_venta
                                ListInventario.getId_inventario(),
                                tblDetOrdenComp.getValueAt(i, 26),
                                tblDetOrdenComp.getValueAt(i, 27),});
                }
                calcularTotales();
                CargarDireccionProveedor(Id_proveedor);
            }
        };
        worker.execute();
    }

    public int id_estado = 20;

    /**
     * Lets the user pick a production order with status filter 20. On confirmation the source
     * becomes that order and the grid is replaced by one line for its product, quantity and unit,
     * using item without advancing it. The transaction is set to "34" in every case, since that
     * line sits outside the confirmation check.
     */
    private void EditarOrdenProduccion()
    {
        frmSearchOrdenProduccion f = new frmSearchOrdenProduccion(null, true);
        f.id_estado = 20;
        f.pack();
        f.id_estado = 20;
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.op == 1)
        {
            Op_inventario = 5;
            ID_ORDENPRODUCCION = Long.valueOf(f.ID_ORDENPRODUCCION);
            table = "tbl_ordenproduccion";
            schema = "produccion";
            txtNumeroreComprobante.setText(f.NRO_ORDENPRODUCCION);
            Gutil.limpiarDatos(tblGridDetalle, ModelCab);
            // The single line uses the order's unit id for both unit columns and its unit value
            // for both value columns, with both lot and series flags false.
            ModelCab.addRow(new Object[]
                    {
                        item, "", f.ID_PRODUCTO, f.PRODUCTO, f.UNIMED, "0.00", f.CANTIDAD, "0.00", "0.00"
                        , "0.00", "0.00", "0.00", "+", "0.00", "0.00", f.ID_UNIMED, "1", "0.00", "0.00", "0.00", "0.00", "1", f.VAL_UNIDAD, f.VAL_MINIMO, "1", "", f.ID_UNIMED, f.VAL_UNIDAD, ListInventario.getId_inventario(), false, false
                    });
        }
        cboTranzaccion.setSelectedValue("34");
    }

    /**
     * Returns the form to a new note: mode 1, no order, purchase or movement, empty source table,
     * address list, grid, header text and footer amounts. ListarTipocambio then reloads rate, tax
     * and next number, and ModelSeries installs a fresh empty serial model.
     */
    private void Limpiar()
    {
        op = 1;
        ID_ORDEN = 0;
        ID_ORDENPRODUCCION = 0;
        table = "";
        schema = "";
        op_compra = 0;
        ID_MOVIMIENTO = 0;
        // Addresses are cleared directly because they belong to no panel that limpiartxt walks.
        cmbDirProveedor.removeAllItems();
        Gutil.limpiarDatos(tblGridDetalle, ModelCab);
        Gutil.limpiartxt(pnlDatosProveedor);
        Gutil.limpiartxt(pnlDatosCompra);
        Gutil.limpiartxt(pnlDocReferencia);
        Gutil.limpiartxtDecimales(pnlCalculos);
        ListarTipocambio();
        ModelSeries();

    }

    /**
     * Builds the widgets with absolute positions inside each panel. The frame uses BorderLayout:
     * header panel at the top, grid panel with toolbar and footer in the center, and the Nuevo,
     * Grabar and Salir buttons at the bottom. The placeholder items in the combos are replaced by
     * real models in InitTables.
     */
    private void initComponents()
    {
        jPanel1 = new JPanel();
        pnlCalculos = new JPanel();
        jLabel19 = new JLabel();
        txtImporteBruto = new JTextField();
        txtImpDescuento = new JTextField();
        jLabel20 = new JLabel();
        txtPorcDscto = new JTextField();
        jLabel21 = new JLabel();
        txtValorVentaAfecto = new JTextField();
        jLabel22 = new JLabel();
        jLabel24 = new JLabel();
        txtValorVentaExoner = new JTextField();
        jLabel25 = new JLabel();
        txtImpIgv = new JTextField();
        jCheckBox5 = new JCheckBox();
        jCheckBox6 = new JCheckBox();
        jLabel27 = new JLabel();
        txtImpTotal = new JTextField();
        jPanel4 = new JPanel();
        jScrollDetalle = new JScrollPane();
        jToolBar1 = new JToolBar();
        btnAgregar = new JButton();
        btnQuitar = new JButton();
        lblTablaDetalle = new JLabel();
        pnlCab = new JPanel();
        jPanel5 = new JPanel();
        cmbComprobante = new JComboBox<>();
        jLabel7 = new JLabel();
        txtNumero = new JTextField();
        cmbSerie = new JComboBox<>();
        pnlDatosProveedor = new JPanel();
        jLabel9 = new JLabel();
        cmbDirProveedor = new JComboBox<>();
        jLabel8 = new JLabel();
        txtDocProveedor = new JTextField();
        txtProveedor = new JTextField();
        btnNewProveedor = new JButton();
        pnlDatosCompra = new JPanel();
        jLabel18 = new JLabel();
        cmbMoneda = new JComboBox<>();
        jLabel17 = new JLabel();
        cmbOperacion = new JComboBox<>();
        jLabel16 = new JLabel();
        txtPorcentigv = new JTextField();
        lblFechaIngAlmacen = new JLabel();
        jLabel23 = new JLabel();
        cmbTranzaccion = new JComboBox<>();
        cmbAlmacen = new JComboBox<>();
        jLabel26 = new JLabel();
        jPanel8 = new JPanel();
        txtFechaIngAlm = new JDateChooser();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        txtTipoCambio = new JTextField();
        pnlDocReferencia = new JPanel();
        jLabel5 = new JLabel();
        txtNumeroreComprobante = new JTextField();
        jLabel33 = new JLabel();
        cmbComprobanteref = new JComboBox<>();
        txtGuiaRemision = new JTextField();
        txtSerieGuia = new JTextField();
        cmbGuia = new JComboBox<>();
        txtSerieComprobante = new JTextField();
        jLabel4 = new JLabel();
        txtFechaGuia = new JDateChooser();
        jLabel6 = new JLabel();
        txtNumeroreOrdenCompra = new JTextField();
        jLabel34 = new JLabel();
        txtGlosa = new JTextField();
        jLabel1 = new JLabel();
        cmbTipoventa = new JComboBox<>();
        pnlBotones = new JPanel();
        btnGrabar = new JButton();
        btnNuevo = new JButton();
        btnSalir = new JButton();

        setPreferredSize(new Dimension(1004, 600));

        // Middle area: toolbar on top, grid in the center and totals at the bottom.
        jPanel1.setLayout(new BorderLayout());

        pnlCalculos.setPreferredSize(new Dimension(796, 50));
        pnlCalculos.setLayout(null);

        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("Valor Bruto:");
        pnlCalculos.add(jLabel19);
        jLabel19.setBounds(10, 0, 100, 20);

        // Footer fields are read-only; the loaders and calcularTotales fill them, and Grabar
        // parses them back into amounts.
        txtImporteBruto.setEditable(false);
        txtImporteBruto.setBackground(new Color(204, 255, 204));
        txtImporteBruto.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImporteBruto.setText("0.00");
        pnlCalculos.add(txtImporteBruto);
        txtImporteBruto.setBounds(10, 20, 100, 22);

        txtImpDescuento.setEditable(false);
        txtImpDescuento.setBackground(new Color(204, 255, 204));
        txtImpDescuento.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImpDescuento.setText("0.00");
        pnlCalculos.add(txtImpDescuento);
        txtImpDescuento.setBounds(110, 20, 80, 22);

        jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel20.setText("Monto Dscto:");
        pnlCalculos.add(jLabel20);
        jLabel20.setBounds(110, 0, 80, 20);

        txtPorcDscto.setEditable(false);
        txtPorcDscto.setBackground(new Color(204, 255, 204));
        txtPorcDscto.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPorcDscto.setText("0.00");
        pnlCalculos.add(txtPorcDscto);
        txtPorcDscto.setBounds(190, 20, 60, 22);

        jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel21.setText("% Dscto:");
        pnlCalculos.add(jLabel21);
        jLabel21.setBounds(200, 0, 50, 20);

        txtValorVentaAfecto.setEditable(false);
        txtValorVentaAfecto.setBackground(new Color(204, 255, 204));
        txtValorVentaAfecto.setHorizontalAlignment(SwingConstants.RIGHT);
        txtValorVentaAfecto.setText("0.00");
        pnlCalculos.add(txtValorVentaAfecto);
        txtValorVentaAfecto.setBounds(380, 20, 100, 22);

        jLabel22.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel22.setText("Valor venta Afecto:");
        pnlCalculos.add(jLabel22);
        jLabel22.setBounds(260, 20, 110, 20);

        jLabel24.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel24.setText("Valor venta Exo:");
        pnlCalculos.add(jLabel24);
        jLabel24.setBounds(480, 20, 110, 20);

        txtValorVentaExoner.setEditable(false);
        txtValorVentaExoner.setBackground(new Color(204, 255, 204));
        txtValorVentaExoner.setHorizontalAlignment(SwingConstants.RIGHT);
        txtValorVentaExoner.setText("0.00");
        pnlCalculos.add(txtValorVentaExoner);
        txtValorVentaExoner.setBounds(600, 20, 100, 22);

        jLabel25.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel25.setText("I.G.V:");
        pnlCalculos.add(jLabel25);
        jLabel25.setBounds(700, 20, 50, 20);

        txtImpIgv.setEditable(false);
        txtImpIgv.setBackground(new Color(204, 255, 204));
        txtImpIgv.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImpIgv.setText("0.00");
        pnlCalculos.add(txtImpIgv);
        txtImpIgv.setBounds(760, 20, 100, 22);

        jCheckBox5.setText("Mercaderia en transito");
        pnlCalculos.add(jCheckBox5);
        jCheckBox5.setBounds(820, 140, 140, 23);

        jCheckBox6.setText("Mercaderia en transito");
        pnlCalculos.add(jCheckBox6);
        jCheckBox6.setBounds(820, 140, 140, 23);

        jLabel27.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel27.setText("TOTAL");
        jLabel27.setToolTipText("");
        pnlCalculos.add(jLabel27);
        jLabel27.setBounds(880, 0, 100, 20);

        txtImpTotal.setEditable(false);
        txtImpTotal.setBackground(new Color(204, 255, 204));
        txtImpTotal.setFont(new Font("Tahoma", Font.BOLD, 14));
        txtImpTotal.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImpTotal.setText("0.00");
        pnlCalculos.add(txtImpTotal);
        txtImpTotal.setBounds(880, 20, 100, 25);

        jPanel1.add(pnlCalculos, BorderLayout.PAGE_END);

        jPanel4.setLayout(new BorderLayout());

        jScrollDetalle.setBorder(null);
        jPanel4.add(jScrollDetalle, BorderLayout.CENTER);

        jPanel1.add(jPanel4, BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        btnAgregar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png")));
        btnAgregar.setText("Agregar");
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnAgregar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnAgregar.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnAgregar);

        btnQuitar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/Remove.png")));
        btnQuitar.setText("Quitar");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnQuitar.setVerticalTextPosition(SwingConstants.BOTTOM);
        btnQuitar.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnQuitar);

        lblTablaDetalle.setForeground(new Color(255, 159, 159));
        jToolBar1.add(lblTablaDetalle);

        jPanel1.add(jToolBar1, BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pnlCab.setPreferredSize(new Dimension(800, 180));
        pnlCab.setLayout(null);

        jPanel5.setBorder(BorderFactory.createTitledBorder("NOTA DE INGRESO"));
        jPanel5.setLayout(null);

        cmbComprobante.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cmbComprobanteActionPerformed(evt);
            }
        });
        jPanel5.add(cmbComprobante);
        cmbComprobante.setBounds(10, 20, 90, 22);

        jLabel7.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabel7.setText("Numero");
        jLabel7.setBorder(BorderFactory.createTitledBorder(""));
        jLabel7.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                jLabel7MouseClicked(evt);
            }
        });
        jPanel5.add(jLabel7);
        jLabel7.setBounds(10, 44, 90, 22);

        // The note number is not typed; getConfiguracionPlantilla fills it, and the label beside
        // it opens the correlativo editor on double click.
        txtNumero.setEditable(false);
        jPanel5.add(txtNumero);
        txtNumero.setBounds(100, 44, 90, 22);

        cmbSerie.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(cmbSerie);
        cmbSerie.setBounds(100, 20, 90, 20);

        pnlCab.add(jPanel5);
        jPanel5.setBounds(790, 3, 200, 74);

        pnlDatosProveedor.setBorder(BorderFactory.createTitledBorder("Datos del proveedor"));
        pnlDatosProveedor.setLayout(null);

        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Direccion :");
        pnlDatosProveedor.add(jLabel9);
        jLabel9.setBounds(0, 44, 70, 22);

        cmbDirProveedor.setModel(new DefaultComboBoxModel<>(new String[] { "<Dirección del Cliente>" }));
        pnlDatosProveedor.add(cmbDirProveedor);
        cmbDirProveedor.setBounds(80, 44, 450, 22);

        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Proveedor :");
        pnlDatosProveedor.add(jLabel8);
        jLabel8.setBounds(0, 20, 70, 22);

        txtDocProveedor.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                txtDocProveedorMouseClicked(evt);
            }
        });
        txtDocProveedor.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                txtDocProveedorKeyPressed(evt);
            }
        });
        pnlDatosProveedor.add(txtDocProveedor);
        txtDocProveedor.setBounds(80, 20, 90, 22);

        // The provider name is read-only and is filled by the provider search.
        txtProveedor.setEditable(false);
        pnlDatosProveedor.add(txtProveedor);
        txtProveedor.setBounds(170, 20, 330, 22);

        btnNewProveedor.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png")));
        btnNewProveedor.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                btnNewProveedorActionPerformed(evt);
            }
        });
        pnlDatosProveedor.add(btnNewProveedor);
        btnNewProveedor.setBounds(500, 20, 30, 22);

        pnlCab.add(pnlDatosProveedor);
        pnlDatosProveedor.setBounds(5, 3, 555, 74);

        pnlDatosCompra.setBorder(BorderFactory.createTitledBorder("Datos de la compra"));
        pnlDatosCompra.setLayout(null);

        jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel18.setText("Moneda : ");
        pnlDatosCompra.add(jLabel18);
        jLabel18.setBounds(410, 20, 60, 22);

        cmbMoneda.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosCompra.add(cmbMoneda);
        cmbMoneda.setBounds(480, 20, 50, 22);

        jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel17.setText("T.Ope :");
        pnlDatosCompra.add(jLabel17);
        jLabel17.setBounds(20, 45, 70, 22);

        cmbOperacion.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbOperacion.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                cmbOperacionActionPerformed(evt);
            }
        });
        pnlDatosCompra.add(cmbOperacion);
        cmbOperacion.setBounds(100, 45, 120, 22);

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("IGV :");
        pnlDatosCompra.add(jLabel16);
        jLabel16.setBounds(220, 45, 50, 22);

        // Tax percent is read-only; ListarIgv sets it from the operation type.
        txtPorcentigv.setEditable(false);
        pnlDatosCompra.add(txtPorcentigv);
        txtPorcentigv.setBounds(270, 45, 50, 22);

        lblFechaIngAlmacen.setFont(new Font("Tahoma", Font.BOLD, 11));
        lblFechaIngAlmacen.setForeground(new Color(153, 0, 0));
        pnlDatosCompra.add(lblFechaIngAlmacen);
        lblFechaIngAlmacen.setBounds(530, 44, 20, 20);

        jLabel23.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel23.setText("Tranzaccion :");
        pnlDatosCompra.add(jLabel23);
        jLabel23.setBounds(10, 20, 80, 22);

        cmbTranzaccion.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbTranzaccion.setPreferredSize(new Dimension(137, 20));
        pnlDatosCompra.add(cmbTranzaccion);
        cmbTranzaccion.setBounds(100, 20, 290, 22);

        cmbAlmacen.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatosCompra.add(cmbAlmacen);
        cmbAlmacen.setBounds(400, 45, 130, 22);

        jLabel26.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel26.setText("Almacen :");
        pnlDatosCompra.add(jLabel26);
        jLabel26.setBounds(320, 45, 70, 22);

        pnlCab.add(pnlDatosCompra);
        pnlDatosCompra.setBounds(5, 76, 550, 73);

        jPanel8.setBorder(BorderFactory.createTitledBorder("Datos del sistema"));
        jPanel8.setLayout(null);

        txtFechaIngAlm.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                txtFechaIngAlmKeyPressed(evt);
            }
        });
        jPanel8.add(txtFechaIngAlm);
        txtFechaIngAlm.setBounds(110, 20, 110, 22);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Fecha Ingreso: ");
        jPanel8.add(jLabel2);
        jLabel2.setBounds(10, 20, 100, 22);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("T.Cambio ");
        jPanel8.add(jLabel3);
        jLabel3.setBounds(50, 44, 60, 22);

        // Exchange rate is read-only and set by ListarTipocambio, Editar or EditarCompra.
        txtTipoCambio.setEditable(false);
        jPanel8.add(txtTipoCambio);
        txtTipoCambio.setBounds(110, 44, 50, 22);

        pnlCab.add(jPanel8);
        jPanel8.setBounds(560, 3, 230, 74);

        pnlDocReferencia.setBorder(BorderFactory.createTitledBorder("Documentos de referencia"));
        pnlDocReferencia.setLayout(null);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("O/C :");
        pnlDocReferencia.add(jLabel5);
        jLabel5.setBounds(270, 45, 40, 22);

        // F1 in the reference number field opens the order search that matches the reference
        // document.
        txtNumeroreComprobante.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                txtNumeroreComprobanteKeyPressed(evt);
            }
        });
        pnlDocReferencia.add(txtNumeroreComprobante);
        txtNumeroreComprobante.setBounds(200, 45, 70, 22);

        jLabel33.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel33.setText("Guia Rem. :");
        pnlDocReferencia.add(jLabel33);
        jLabel33.setBounds(10, 20, 70, 22);

        cmbComprobanteref.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDocReferencia.add(cmbComprobanteref);
        cmbComprobanteref.setBounds(90, 45, 70, 22);

        pnlDocReferencia.add(txtGuiaRemision);
        txtGuiaRemision.setBounds(200, 20, 70, 22);

        pnlDocReferencia.add(txtSerieGuia);
        txtSerieGuia.setBounds(160, 20, 40, 22);

        cmbGuia.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDocReferencia.add(cmbGuia);
        cmbGuia.setBounds(90, 20, 70, 22);

        pnlDocReferencia.add(txtSerieComprobante);
        txtSerieComprobante.setBounds(160, 45, 40, 22);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Fecha :");
        pnlDocReferencia.add(jLabel4);
        jLabel4.setBounds(270, 20, 40, 22);

        txtFechaGuia.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                txtFechaGuiaKeyPressed(evt);
            }
        });
        pnlDocReferencia.add(txtFechaGuia);
        txtFechaGuia.setBounds(320, 20, 100, 22);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Comprob. :");
        pnlDocReferencia.add(jLabel6);
        jLabel6.setBounds(10, 45, 70, 22);

        // F1 in the order number field always opens the purchase order search.
        txtNumeroreOrdenCompra.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                txtNumeroreOrdenCompraKeyPressed(evt);
            }
        });
        pnlDocReferencia.add(txtNumeroreOrdenCompra);
        txtNumeroreOrdenCompra.setBounds(320, 45, 100, 22);

        pnlCab.add(pnlDocReferencia);
        pnlDocReferencia.setBounds(560, 76, 430, 73);

        jLabel34.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel34.setText("Glosa :");
        pnlCab.add(jLabel34);
        jLabel34.setBounds(320, 150, 70, 22);

        pnlCab.add(txtGlosa);
        txtGlosa.setBounds(410, 150, 580, 22);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Codicion Venta :");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(4, 150, 90, 20);

        cmbTipoventa.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbTipoventa);
        cmbTipoventa.setBounds(110, 150, 110, 20);

        getContentPane().add(pnlCab, BorderLayout.PAGE_START);

        pnlBotones.setPreferredSize(new Dimension(800, 40));
        pnlBotones.setLayout(null);

        btnGrabar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png")));
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalAlignment(SwingConstants.RIGHT);
        btnGrabar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnGrabar.setPreferredSize(new Dimension(65, 60));
        btnGrabar.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                btnGrabarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnGrabar);
        btnGrabar.setBounds(100, 2, 100, 38);

        btnNuevo.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_to_folder.png")));
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnNuevo.setPreferredSize(new Dimension(65, 60));
        btnNuevo.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 2, 100, 38);

        btnSalir.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png")));
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSalir.setPreferredSize(new Dimension(65, 60));
        btnSalir.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(200, 2, 100, 38);

        getContentPane().add(pnlBotones, BorderLayout.PAGE_END);

        pack();
    }

    /**
     * Sale condition combo model from LTventa, bound in InitTables.
     */
    private ComboBoxModel cboTipventa;

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        /* Set the Nimbus look and feel */
        try
        {
            // Switches to Nimbus when installed, logging any failure and keeping the default look,
            // then opens an empty note on the event thread.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
            {
                if ("Nimbus".equals(info.getName()))
                {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex)
        {
            Logger.getLogger(frmNewNotaIngreso.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex)
        {
            Logger.getLogger(frmNewNotaIngreso.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex)
        {
            Logger.getLogger(frmNewNotaIngreso.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex)
        {
            Logger.getLogger(frmNewNotaIngreso.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the form */
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                new frmNewNotaIngreso().setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify
    private JButton btnAgregar;
    private JButton btnGrabar;
    private JButton btnNewProveedor;
    private JButton btnNuevo;
    private JButton btnQuitar;
    private JButton btnSalir;
    private JComboBox cmbAlmacen;
    private JComboBox cmbComprobante;
    private JComboBox cmbComprobanteref;
    private JComboBox cmbDirProveedor;
    private JComboBox cmbGuia;
    private JComboBox cmbMoneda;
    private JComboBox cmbOperacion;
    private JComboBox cmbSerie;
    private JComboBox cmbTipoventa;
    private JComboBox cmbTranzaccion;
    private JCheckBox jCheckBox5;
    private JCheckBox jCheckBox6;
    private JLabel jLabel1;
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
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel3;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel8;
    private JScrollPane jScrollDetalle;
    private JToolBar jToolBar1;
    private JLabel lblFechaIngAlmacen;
    private JLabel lblTablaDetalle;
    private JPanel pnlBotones;
    private JPanel pnlCab;
    private JPanel pnlCalculos;
    private JPanel pnlDatosCompra;
    private JPanel pnlDatosProveedor;
    private JPanel pnlDocReferencia;
    private JTextField txtDocProveedor;
    private JDateChooser txtFechaGuia;
    private JDateChooser txtFechaIngAlm;
    private JTextField txtGlosa;
    private JTextField txtGuiaRemision;
    private JTextField txtImpDescuento;
    private JTextField txtImpIgv;
    private JTextField txtImpTotal;
    private JTextField txtImporteBruto;
    private JTextField txtNumero;
    private JTextField txtNumeroreComprobante;
    private JTextField txtNumeroreOrdenCompra;
    private JTextField txtPorcDscto;
    private JTextField txtPorcentigv;
    private JTextField txtProveedor;
    private JTextField txtSerieComprobante;
    private JTextField txtSerieGuia;
    private JTextField txtTipoCambio;
    private JTextField txtValorVentaAfecto;
    private JTextField txtValorVentaExoner;
    // End of variables declaration

    private void jLabel7MouseClicked(MouseEvent evt)
    {
        // Double click on the number label opens the correlativo editor with document id, the
        // fixed value "20", series and current number. After a confirmed change the cached series
        // are reloaded and the next number is looked up again.
        if (evt.getClickCount() == 2)
        {
            DatCorel = new Vector();
            DatCorel.add(cboComprobante.getSelectedValue());
            DatCorel.add("20");
            DatCorel.add(cboSeries.getSelectedItem().toString());
            DatCorel.add(txtNumero.getText());
            frmNewCorrelativos v = new frmNewCorrelativos(null, true, DatCorel);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            if (v.op_select == 1)
            {
                LSeries.LSeries(format.getIdEmpresa(), format.paramsDatabase());
                getConfiguracionPlantilla(1);
            }
        }
    }

    private void cmbComprobanteActionPerformed(ActionEvent evt)
    {
    }

    /**
     * Blocks the frame with a glass pane while the product list is open and, when a product was
     * chosen, adds it as a new line through AddNewLine with mode 2.
     */
    private void btnAgregarActionPerformed(ActionEvent evt)
    {
        DisabledGlassPane glassPane = new DisabledGlassPane();
        JRootPane rootPane = SwingUtilities.getRootPane(this);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Procesando...!!");
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        glassPane.deactivate();
        if (v.escoge) AddNewLine(2, v.getDatos());
    }

    private void btnQuitarActionPerformed(ActionEvent evt)
    {
        QuitarItem();
    }

    private void btnGrabarActionPerformed(ActionEvent evt)
    {
        OpGrabar();
    }

    /**
     * Hides and releases the window; unsaved lines are discarded without asking.
     */
    private void btnSalirActionPerformed(ActionEvent evt)
    {
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Each change of operation type reloads the tax rate and writes it into every line.
     */
    private void cmbOperacionActionPerformed(ActionEvent evt)
    {
        ListarIgv(2);
    }

    private void btnNewProveedorActionPerformed(ActionEvent evt)
    {
        NuevoProveedor();
    }

    /**
     * Double click on the provider document opens the provider list.
     */
    private void txtDocProveedorMouseClicked(MouseEvent evt)
    {
        if (evt.getClickCount() == 2)
        {
            SeleccionarProveedor();
        }
    }

    /**
     * Enter searches by the typed document or opens the list when the field is empty; F1 always
     * opens the list.
     */
    private void txtDocProveedorKeyPressed(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            if (evt.getKeyCode() == KeyEvent.VK_ENTER)
            {
                if (txtDocProveedor.getText().length() > 0)
                {
                    listarProveedor(txtDocProveedor.getText());
                } else
                {
                    SeleccionarProveedor();
                }
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F1)
        {
            SeleccionarProveedor();
        }
    }

    /**
     * Nuevo clears the form through Limpiar without confirmation.
     */
    private void btnNuevoActionPerformed(ActionEvent evt)
    {
        Limpiar();
    }

    private void txtFechaIngAlmKeyPressed(KeyEvent evt)
    {

    }

    /**
     * F1 with a reference document whose text contains both ORDEN and COMPRA opens the purchase
     * order search behind the glass pane; with ORDEN and PRODUCCION it opens the production order
     * search. Other documents ignore F1.
     */
    private void txtNumeroreComprobanteKeyPressed(KeyEvent evt)
    {
        if (evt.getKeyCode() == KeyEvent.VK_F1)
        {
            if (cboComprobanteref.getSelectedItem().toString().contains("ORDEN") && (cboComprobanteref.getSelectedItem().toString().contains("COMPRA")))
            {
                //Desabilita la pantalla
                glassPane.activate("Procesando...!!");
                frmSearchOrdenCompra f = new frmSearchOrdenCompra(null, true);
                f.pack();
                f.setLocationRelativeTo(this);
                f.setVisible(true);
                // Only a confirmed choice loads the order; the glass pane is removed either way.
                if (f.op == 1)
                {
                    EditarOC(f.index_row, f.tblOrdenComp);
                }
                glassPane.deactivate();
            }
            if (cboComprobanteref.getSelectedItem().toString().contains("ORDEN") && (cboComprobanteref.getSelectedItem().toString().contains("PRODUCCION")))
            {
                EditarOrdenProduccion();
            }
        }
    }

    private void txtFechaGuiaKeyPressed(KeyEvent evt)
    {
    }

    /**
     * The glass pane is removed after the dialog closes, whether or not an order was chosen.
     */
    private void txtNumeroreOrdenCompraKeyPressed(KeyEvent evt)
    {

        if (evt.getKeyCode() == KeyEvent.VK_F1)
        {
            glassPane.activate("Procesando...!!");
            frmSearchOrdenCompra f = new frmSearchOrdenCompra(null, true);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            if (f.op == 1)
            {
                EditarOC(f.index_row, f.tblOrdenComp);
            }
            glassPane.deactivate();
        }
    }

}
