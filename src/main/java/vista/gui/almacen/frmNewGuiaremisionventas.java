/*
 * Builds a sales delivery guide in a modal dialog: a header with recipient, carrier, sale data,
 * transfer motive and totals, and a grid of product lines. Loading runs as a chain of background
 * workers, each started from the previous one's done: sale type, currency, exchange rate and
 * operation lead either to loading a saved guide (op 2) or to the series template, which then
 * pulls a sales document (op_fact 3) or an order (op_fact 4), then the client addresses, then the
 * lines and their series. One table listener looks up products, prices and warehouses and
 * recomputes totals on each cell edit. Saving validates, drops empty lines, sends header, grid and
 * series to LogGuiaventas, then shows the printed report.
 */
package vista.gui.almacen;
import Common.LTables;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.RTable;
import Components.SelectAllRenderer;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;
import Utils.Gdinero;

import com.toedter.calendar.JDateChooser;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingWorker;

import org.json.JSONArray;
import org.json.JSONObject;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdGuia;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.almacen.LogGuiaventas;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;
import sysgrif.logic.ventas.LogCotizacion;
import util.Gutil;
import vista.gui.ventas.frmNewTexto;
import Almacen.EAlmacen;
import Almacen.LAlmacen;
import Common.EParametros;
import Common.IdSeries;
import Common.LIgv;
import Common.LMoneda;
import Common.LParametros;
import Common.LTOperacion;
import Common.LTcambio;
import Common.LTventa;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.os.Export;
import Security.frmLogin;
import SharedClass.Predicate;
import SharedClass.UtilsClass;
import Utils.DateTime;
import database.Conexion;
import database.DataSet;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import sysgrif.ident.mantenimiento.IdTransportista;
import sysgrif.logic.mantenimiento.LogTransportista;
import util.GuiUtils;
import vista.gui.almacen.listado.frmSelectAlmacenDestino;
import vista.gui.listados.frmListaUnidades;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarAlmacen;
import vista.gui.listados.frmListarClientes;
import vista.gui.listados.frmSearchTransportista;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.mantenimiento.listado.frmListadoVendedores;
import vista.gui.ventas.frmNewFacturacion;
import vista.gui.ventas.frmTpvProductos;
import vista.gui.ventas.listados.frmSeriesProductosVentas;

/*
 * Dialog that creates and edits sales delivery guides. Sales orders, sales
 * document details and delivery guides are loaded in background workers and
 * used to fill the form fields.
 */
public class frmNewGuiaremisionventas extends JDialog {

    /**
     * Product logic object and the last product query result. ListarProductos, ListarAlmacen,
     * ValidateAlmacen and the ALmacenes worker all assign both fields, so they only hold the
     * result of the most recent of those queries.
     */
    private LogProducto LoProd;
    private ListTableModel TblProd = null;
    private IdSistema IdS;
    private int item = 1;
    /**
     * Exchange rate id sent by Grabar; ListarTipocambio takes it from the first rate row, or uses
     * 1 when the rate table is empty.
     */
    private int Id_Tipocambio;
    private LogCommon LogCom;
    private ListTableModel tblTipocambio;
    /**
     * Final, so each constructor must assign it before any method that reads the grid runs; both
     * build the same subclass that locks the item-number column.
     */
    private final RTable tblGridDetalle;
    /**
     * Column indexes of the detail grid, each one more than the previous: SELECT 0, TIPO 1, CODIGO
     * 2, ALMACEN 3, PRODUCTO 4, DESCUNIDAD 5, CANTIDAD 6, LP 7, PRECIO 8, DSCTO 9, TOTAL 10,
     * AGREGA 11, IDUNIDAD 12, LISTA 13, ESTADO 14, OP 15, IDOLD 16, INVENTARIO 17, IDUNIMEDVENTA
     * 18, VALNUNIDAD 19, ANCHO 20, LARGO 21, CANTIDAD_ANTES 22, GESTIONASERIES 23. They must match
     * the column order in cargarCabecera and the positional row arrays in AgregandoLineas,
     * getDetalleventa, getDetallePedidoventa and EditarDetalle.
     */
    private static int COLUM_SELECT = 0;
    private static int COLUM_TIPO = COLUM_SELECT + 1;
    private static int COLUM_CODIGO = COLUM_TIPO + 1;
    private static int COLUM_ALMACEN = COLUM_CODIGO + 1;
    private static int COLUM_PRODUCTO = COLUM_ALMACEN + 1;
    private static int COLUM_DESCUNIDAD = COLUM_PRODUCTO + 1;
    private static int COLUM_CANTIDAD = COLUM_DESCUNIDAD + 1;
    private static int COLUM_LP = COLUM_CANTIDAD + 1;
    private static int COLUM_PRECIO = COLUM_LP + 1;
    private static int COLUM_DSCTO = COLUM_PRECIO + 1;
    private static int COLUM_TOTAL = COLUM_DSCTO + 1;
    private static int COLUM_AGREGA = COLUM_TOTAL + 1;
    private static int COLUM_IDUNIDAD = COLUM_AGREGA + 1;
    private static int COLUM_LISTA = COLUM_IDUNIDAD + 1;
    private static int COLUM_ESTADO = COLUM_LISTA + 1;
    private static int COLUM_OP = COLUM_ESTADO + 1;
    private static int COLUM_IDOLD = COLUM_OP + 1;
    private static int COLUM_INVENTARIO = COLUM_IDOLD + 1;
    private static int COLUM_IDUNIMEDVENTA = COLUM_INVENTARIO + 1;
    private static int COLUM_VALNUNIDAD = COLUM_IDUNIMEDVENTA + 1;
    private static int COLUM_ANCHO = COLUM_VALNUNIDAD + 1;
    private static int COLUM_LARGO = COLUM_ANCHO + 1;
    private static int COLUM_CANTIDAD_ANTES = COLUM_LARGO + 1;
    private static int COLUM_GESTIONASERIES = COLUM_CANTIDAD_ANTES + 1;
    /**
     * Data model of the detail grid with the 24 columns above; Grabar passes it as a whole to the
     * save call, so hidden columns such as OP, ESTADO and IDOLD travel with each line.
     */
    private ModelClass ModelCab;
    Gutil format = new Gutil();
    /**
     * Last cell editor the user focused or typed in: 1 quantity, 2 discount, 3 total, 4 add
     * column. The table listener recomputes a line total on a quantity change only while it is 1
     * and on a discount change only while it is 2, so values written by code after other edits do
     * not trigger those recalculations.
     */
    private int op_det;
    private int op = 1; //Esto define si agregare datos o actualizo segun especifique
    /**
     * Person lookup objects reused by cargarCliente and CargarDireccion; each worker creates fresh
     * instances before querying.
     */
    private IdPersona IdPers;
    private LogPersona LogPers;
    private ListTableModel tblDireccion;
    private ComboBoxDataModel cboDireccion;
    private ListTableModel tblProv;
    /**
     * Client id chosen through a lookup or picker; ValidateForm refuses to save while it is blank,
     * even if the document text field is filled.
     */
    private String Id_Cliente;
    /**
     * Address id of a saved guide; in edit mode CargarDireccion loads the lines and selects this
     * address only when it is not null, and choosing another client resets it to null.
     */
    private String Id_Direccion;
    private String Id_vendedor;
    /**
     * Carrier id set by ListarTransportista, SeleccionarTransportista or Editar; ValidateForm
     * requires it to be non-blank.
     */
    private String Id_Transportista;
    private IdGuia IdG;
    private LogGuiaventas LogG;
    private ListTableModel tblMoneda;
    private ComboBoxModel cboMoneda;
    private ListTableModel tblTipventa;
    private ComboBoxModel cboTipventa;
    private ComboBoxModel cboMotivoTraslado;
    /**
     * Guide key. The data constructor takes it from element 1; in edit mode Editar matches it
     * against id_guia and id_sucursal joined as text, then replaces it with the guide id from
     * column 10 so ListarSeries and EditarDetalle can rebuild the key.
     */
    String Id_Movimiento;
    private String Id_Sucursal;
    private ListTableModel tblGuia;
    private Gdinero Gdn;
    /**
     * 1 while the client search popup is open, 0 otherwise. Teclas, txtClienteKeyPressed and the
     * Escape action in createRootPane read it to decide whether a key goes to the popup or to the
     * form.
     */
    private int op_show;
    JPopupMenu menusearch;
    JPopupMenu menucliente;
    private ModelClass ModelCliente;
    private RTable tblGridCliente;
    private JScrollPane jScrollCliente;
    private ModelClass ModelCli;
    /**
     * Argument list of the data constructor: element 0 is the option, 1 the guide key, 2 the
     * series, 4 the transaction id and 5 the voucher type; getConfiguracionPlantilla builds its
     * query from elements 2, 4 and 5.
     */
    private ArrayList DataSeries;
    private ListTableModel tblOp;
    private ComboBoxModel cboOperacion;
    private String Id_comprobante;
    /**
     * Source of the guide: 3 for a sales document and 4 for a sales order.
     * getConfiguracionPlantilla and CargarDireccion use it to pick which header and detail loaders
     * to run; Limpiar does not reset it.
     */
    private int op_fact;
    private String Id_documento;
    private IdSistema IdC;
    private LogCotizacion LogC;
    private ListTableModel tblFac;
    private LogFacturacion LogF;
    private IdFacturacion IdF;
    private String Id_documentoventa;
    /**
     * Sales document id and its store, both 0 until a sales document or guide is loaded;
     * ListarSeriesVentass queries series with them and Grabar sends them with the guide.
     */
    private Integer Id_facturacion = 0;
    private Integer Id_sucursalfac = 0;
    /**
     * Report template taken from the data list; ValidaImpresion prints with it and the electronic
     * send passes it on. The worker in getConfiguracionPlantilla declares its own Plantilla, so
     * that worker does not change this field.
     */
    private String Plantilla;
    private ListTableModel tblIgv;
    private Integer Id_igv;
    int id_unidadTransporte;
    /**
     * Filled with the licence value returned by the carrier picker and sent by Grabar as the
     * registration number.
     */
    private String Nroconstancia;
    private ComboBoxModel cboModalidadTraslado;
    private ComboBoxModel cboAlmacen;
    /**
     * Series grid shared by every instance because it is static; CabSeriesSelect replaces it with
     * an empty model, and Grabar sends it with the guide.
     */
    public static ModelClass ModelSeries;
    /**
     * Order id as text, "0" when the guide does not come from an order; Grabar converts it with
     * Integer.valueOf, so it must stay numeric.
     */
    private String IdCotizaPrevneta = "0";

    /**
     * Opens the dialog without a data list, so op stays 1 and op_fact 0; main uses this form.
     */
    public frmNewGuiaremisionventas(java.awt.Frame parent, boolean modal) {
        super(parent, modal);

        initComponents();

        // Detail grid whose item-number column cannot be edited; every other column accepts
        // editing, and the hidden columns are only reachable from code.
        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == COLUM_SELECT) {
                    return false;
                }
                return true;
            }

        };

        // Warehouses are filtered by the current store and must be in the combo before Grabar
        // reads the selected one.
        CargarAlamcen();
        txtPtopartida.setText(format.getDireccion());//Ponemos la direccion de la matriz
        // Head of the loading chain: sale type, currency, exchange rate, operation and then the
        // series template or saved guide.
        CargarTipoventa();//Combro de Tipo de Venta
        tblGridDetalle.setAutoResizeMode(tblGridDetalle.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);
        // Creates the detail model and sets it on the grid; it has to come before
        // CalcularTotales_tableChang, which attaches its listener to whatever model the grid holds
        // at that moment.
        cargarCabecera();

        CalcularTotales_tableChang();
        RendererPrefs();
        format.EnterGrid(tblGridDetalle);
        txtFecha.setDate(format.getDateOfDay());
        txtFecinitraslado.setDate(format.getDateOfDay());

        desplazamientos();

        //Para q por defecto aparesca por encima del componente las popups
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbDireccion.addPopupMenuListener(listener);
        cmbMotivo.addPopupMenuListener(listener);

        // Installed after cargarCabecera here, so it replaces the renderer that method sets for
        // Object cells.
        tblGridDetalle.setDefaultRenderer(Object.class, new SelectAllRenderer());

        // Popup with two placeholder entries, shown only by the TableModelEvent overload of
        // showPopupsearch.
        menusearch = new JPopupMenu();
        menusearch.add("abc");
        menusearch.add("abc");

        // The client grid and its scroll pane must exist before iniCliente, which wires them into
        // the search popup.
        tblGridCliente = new RTable();
        jScrollCliente = new javax.swing.JScrollPane();

        // Creates the empty series model that SeriesProducto and Grabar read.
        CabSeriesSelect();

        iniCliente();

        // UIManager settings are global, so from here on the default button of any dialog follows
        // keyboard focus, not just this one.
        javax.swing.UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
    }

    /**
     * Opens the dialog for a source given in data. Example: ["3", key, series, x, transaction,
     * "1", doc, template] sets op 1, op_fact 3, the voucher type to "1", the document id and the
     * template, so the guide is built from that sales document.
     */
    public frmNewGuiaremisionventas(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        initComponents();
        txtPtopartida.setText(format.getDireccion());//Ponemos la direccion de la matriz         
        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == COLUM_SELECT) {
                    return false;
                }
                return true;
            }

        };

        DataSeries = data;
        // Element 0 must be a number or Integer.valueOf throws before any field is built.
        op = Integer.valueOf(data.get(0).toString());
        System.err.println("Opcion :" + op);
        // New guide: element 5 is the voucher type and element 6 the template.
        if (op == 1) {
            Id_comprobante = data.get(5).toString();
            Plantilla = data.get(6).toString();
        }

        // A guide built from a sales document is saved as a new guide, so op becomes 1 and op_fact
        // keeps the source; elements 5 to 7 hold voucher type, document id and template.
        if (op == 3) {
            System.err.println("Opcion into :" + op);
            op = 1;
            op_fact = 3;
            Id_comprobante = data.get(5).toString(); //Tipo de Documento de Venta
            Id_documento = data.get(6).toString();    //Nro. Documento            
            Plantilla = data.get(7).toString();//Plantilla
            System.err.println("Nro. Documento : " + Id_documento);
        }

        // Same positions as option 3, but the document id is also kept as IdCotizaPrevneta so the
        // order link reaches Grabar.
        if (op == 4) {
            System.err.println("Opcion into :" + op);
            op = 1;
            op_fact = 4;
            Id_comprobante = data.get(5).toString();
            Id_documento = data.get(6).toString();
            Plantilla = data.get(7).toString();//Plantilla
            IdCotizaPrevneta = data.get(6).toString();
            System.err.println("Nro. Documento : " + Id_documento);
        }

        CargarAlamcen();

        // Set before CargarTipoventa starts the chain, because CargarOperacion passes it to Editar
        // in edit mode.
        Id_Movimiento = data.get(1).toString();

        CargarTipoventa();//Cargamos tipo de venta

        tblGridDetalle.setAutoResizeMode(tblGridDetalle.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);

        // Installed before cargarCabecera, which then sets its own renderer for Object cells on
        // the grid.
        tblGridDetalle.setDefaultRenderer(Object.class, new SelectAllRenderer());

        cargarCabecera();

        CalcularTotales_tableChang();
        RendererPrefs();
        format.EnterGrid(tblGridDetalle);
        txtFecha.setDate(format.getDateOfDay());
        txtFecinitraslado.setDate(format.getDateOfDay());

        desplazamientos();

        //Para q por defecto aparesca por encima del componente las popups
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbDireccion.addPopupMenuListener(listener);
        cmbMotivo.addPopupMenuListener(listener);

        menusearch = new JPopupMenu();
        menusearch.add("abc");
        menusearch.add("abc");

        tblGridCliente = new RTable();
        jScrollCliente = new javax.swing.JScrollPane();

        // Turns off border and fill painting on the three bottom buttons and keeps them opaque, so
        // the button shows only its own background.
        btnNuevo.setBorderPainted(false);
        btnNuevo.setContentAreaFilled(false);
        btnNuevo.setOpaque(true);

        btnSalir.setBorderPainted(false);
        btnSalir.setContentAreaFilled(false);
        btnSalir.setOpaque(true);

        btnAceptar.setBorderPainted(false);
        btnAceptar.setContentAreaFilled(false);
        btnAceptar.setOpaque(true);

        iniCliente();

        // Runs last: borders, the Tipo column editor, a new series model and the motive and
        // modality combos all depend on the grid and fields built above.
        Init();
    }

    private void Init() {
        // Thin grey frame around the root pane, the bottom bar and the toolbar.
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));//Bordes
        jPanel6.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(153, 153, 153)));
        jToolBar1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));

        JComboBox comboBox = new JComboBox();
        // The Tipo column (index 1) gets a combo editor whose items come from AddColumTable.
        comboBox.setModel(AddColumTable());

        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        comboBox.addPopupMenuListener(listener);
        cmbMotivo.addPopupMenuListener(listener);

        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(comboBox);
        tblGridDetalle.getColumnModel().getColumn(1).setCellEditor(defaultCellEditor);
        // When "T-Texto" is picked in the Tipo column, opens frmNewTexto with the row's current
        // product text; if it returns ok 1, writes its code, text, unit id and unit name into the
        // selected row. The comparison is on the label, so it must match AddColumTable.
        comboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == e.SELECTED) {
                    if (e.getItem().equals("T-Texto")) {

                        String texto = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO).toString();
                        frmNewTexto f = new frmNewTexto(null, true, texto);
                        f.pack();
                        f.setLocationRelativeTo(rootPane);
                        f.setVisible(true);
                        //Recepcionamos el texto                                    
                        if (f.ok == 1) {
                            ModelCab.setValueAt(f.codigo, tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
                            ModelCab.setValueAt(f.texto, tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO);
                            ModelCab.setValueAt(f.id_unidad, tblGridDetalle.getSelectedRow(), COLUM_IDUNIDAD);
                            ModelCab.setValueAt(f.unidad, tblGridDetalle.getSelectedRow(), COLUM_DESCUNIDAD);
                        }
                    }
                }
            }

        });

        tblGridDetalle.setRowHeight(18);
        format.MetroTableUI(tblGridDetalle, jScrollDetalle);

        // Replaces the series model created earlier, so every series row loaded before this point
        // is dropped.
        CabSeriesSelect();
        InitTables();
    }

    /**
     * Loads the motive and modality combos from the JSON text of LTables.Data(). Each motive shows
     * its name followed by its id, so id 4 with name "X" is listed as "X(4)"; modalities show only
     * the name. A key that is absent makes JSONObject.get throw, while a value that is not an
     * array leaves its combo empty.
     */
    private void InitTables() {
        String data = LTables.Data();
        cboMotivoTraslado = new ComboBoxModel();
        cboModalidadTraslado = new ComboBoxModel();
        System.err.println("Data : " + data);
        JSONObject dataJSon = new JSONObject(data);

        Object motivo_traslado = dataJSon.get("motivo_traslado");
        Object modalidad_traslado = dataJSon.get("modalidad_traslado");

        if (motivo_traslado instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) motivo_traslado;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonMotivo = jsonArray.getJSONObject(i);
                cboMotivoTraslado.Add(jsonMotivo.getInt("id_motivo"), jsonMotivo.getString("name") + "(" + jsonMotivo.getInt("id_motivo") + ")");
            }
        }
        cmbMotivo.setModel(cboMotivoTraslado);

//Objeto Moviladad
        if (modalidad_traslado instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) modalidad_traslado;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonModalidad = jsonArray.getJSONObject(i);
                cboModalidadTraslado.Add(jsonModalidad.getInt("id_modalidad"), jsonModalidad.getString("name"));
            }
        }
        cmbModalidad.setModel(cboModalidadTraslado);
String dd = "";
    }

    /**
     * Values for the Tipo column: code "01" for regular lines and "02" for text lines.
     */
    private ComboBoxModel AddColumTable() {
        ComboBoxModel model = new ComboBoxModel();
        model.Add("01", "-Regular");
        model.Add("02", "T-Texto");
        return model;
    }

    /**
     * Loads the header of a sales document that still has pending quantity, state 1 and the
     * current company. The first row fills client, sale type, currency, seller, amounts and the
     * ids used later, then CargarDireccion continues the chain to the detail lines. With no rows
     * the user is told there are no guides pending and the dialog is hidden.
     */
    private void getDocumentoventa(String filtro) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                LogF = new LogFacturacion(format.paramsDatabase());
                IdF = new IdFacturacion();
                // Comillas duplicadas para no romper el literal SQL
                IdF.setCondicion(" where id_documentoventa= '" + String.valueOf(filtro).replace("'", "''") + "' and cantidad_pendiente>0 and id_estado=1 and id_empresa=" + format.getIdEmpresa() + "");
                tblFac = LogF.v_listar_ventassinguia(IdF);
                return tblFac;
            }

            @Override
            protected void done() {
                super.done();
                if (this.doInBackground().getRowCount() > 0) {
                    //Cargando cabecera
                    txtDocreferencia.setText(tblFac.getValueAt(0, 2).toString());
                    txtCliente.setText(tblFac.getValueAt(0, 10).toString());
                    txtDoccliente.setText(tblFac.getValueAt(0, 9).toString());
                    Id_Cliente = tblFac.getValueAt(0, 6).toString();
                    // Sale type comes from column 21 and currency from column 22; both must hold
                    // integers for setSelectedValue.
                    cboTipventa.setSelectedValue(Integer.valueOf(tblFac.getValueAt(0, 21).toString()));
                    cboMoneda.setSelectedValue(Integer.valueOf(tblFac.getValueAt(0, 22).toString()));
                    Id_vendedor = tblFac.getValueAt(0, 22).toString();
                    txtDocvendedor.setText(tblFac.getValueAt(0, 23).toString());
                    txtVendedor.setText(tblFac.getValueAt(0, 24).toString());
                    Id_vendedor = tblFac.getValueAt(0, 25).toString();
                    txtImpBruto.setText(tblFac.getValueAt(0, 26).toString());
                    txtImpdscto.setText(tblFac.getValueAt(0, 27).toString());
                    txtValorventa.setText(tblFac.getValueAt(0, 28).toString());
                    txtValorigv.setText(tblFac.getValueAt(0, 30).toString());
                    txtValortotal.setText(tblFac.getValueAt(0, 4).toString());
                    // Kept for CargarDireccion, which passes it to getDetalleventa once addresses
                    // are loaded.
                    Id_documentoventa = tblFac.getValueAt(0, 20).toString();
                    // Sales document id and its store, used by getDetalleventa to load the sold
                    // series and by Grabar.
                    Id_facturacion = Integer.valueOf(tblFac.getValueAt(0, 0).toString());
                    Id_sucursalfac = Integer.valueOf(tblFac.getValueAt(0, 16).toString());

                    // Continues the chain: addresses, then detail lines, then series.
                    CargarDireccion(Id_Cliente);

                } else {
                    //documento sin documentos generados
                    setEnabled(true);
                    JOptionPane.showMessageDialog(rootPane, "El docuemnto de venta \nno tiene guias pendientes por generar", "Aviso", JOptionPane.ERROR_MESSAGE);
                    setVisible(false);
                }
            }
        };
        work.execute();
    }

    // Variables declaration - do not modify                     
    private JButton btnAceptar;
    private JButton btnAgregar;
    private JButton btnNuevo;
    private JButton btnQuitar;
    private JButton btnSalir;
    private JCheckBox chkIncluyeIgv;
    private JComboBox cmbAlmacen;
    private JComboBox cmbDireccion;
    private JComboBox<String> cmbModalidad;
    private JComboBox cmbMoneda;
    private JComboBox<String> cmbMotivo;
    private JComboBox cmbOperacion;
    private JComboBox cmbTipoventa;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel3;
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
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JScrollPane jScrollDetalle;
    private JToolBar jToolBar1;
    private JPanel pnlDatos;
    private JPanel pnlDatosguia;
    private JPanel pnlDistinatario;
    private JPanel pnlTotales;
    private JTextField txtCliente;
    private JTextField txtDoccliente;
    private JTextField txtDocreferencia;
    private JTextField txtDoctransportista;
    private JTextField txtDocvendedor;
    private JDateChooser txtFecha;
    private JDateChooser txtFecinitraslado;
    private JTextField txtGlosa;
    private JTextField txtImpBruto;
    private JTextField txtImpdscto;
    private JTextField txtNrolicencia;
    private JTextField txtNroplaca;
    private JTextField txtNumero;
    private JTextField txtPorcentigv;
    private JTextField txtPtopartida;
    private JTextField txtResponsable;
    private JTextField txtSerie;
    private JTextField txtTipoCambio;
    private JTextField txtTransportista;
    private JTextField txtValorigv;
    private JTextField txtValortotal;
    private JTextField txtValorventa;
    private JTextField txtVendedor;
    // End of variables declaration
    private IdPersona IdP;
    private LogPersona LogP;
    private ListTableModel tblPer;
    private ListTableModel tblSeries;

    /**
     * Loads the header of a sales order that still has pending quantity, same layout idea as
     * getDocumentoventa but with the order view's columns (sale type 18, currency 19, seller 20 to
     * 22, amounts 23 to 27). The order id from column 0 replaces IdCotizaPrevneta so Grabar links
     * the guide to it. With no rows the dialog is hidden after the message.
     */
    private void getPedidoSinGuia(String filtro) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                LogF = new LogFacturacion(format.paramsDatabase());
                IdF = new IdFacturacion();
                IdF.setCondicion(" where id_cotizapreventa= '" + sqlLiteral(filtro) + "' and cantidad_pendiente>0 and id_estado=1 and id_empresa=" + format.getIdEmpresa() + "");
                tblFac = LogF.v_listar_pedidos_singuia(IdF);
                return tblFac;
            }

            @Override
            protected void done() {
                super.done();
                if (this.doInBackground().getRowCount() > 0) {
                    txtDocreferencia.setText(tblFac.getValueAt(0, 2).toString());
                    txtCliente.setText(tblFac.getValueAt(0, 10).toString());
                    txtDoccliente.setText(tblFac.getValueAt(0, 9).toString());
                    Id_Cliente = tblFac.getValueAt(0, 6).toString();
                    cboTipventa.setSelectedValue(Integer.valueOf(tblFac.getValueAt(0, 18).toString()));
                    cboMoneda.setSelectedValue(Integer.valueOf(tblFac.getValueAt(0, 19).toString()));
                    Id_vendedor = tblFac.getValueAt(0, 22).toString();
                    txtDocvendedor.setText(tblFac.getValueAt(0, 20).toString());
                    txtVendedor.setText(tblFac.getValueAt(0, 21).toString());
                    Id_vendedor = tblFac.getValueAt(0, 22).toString();
                    txtImpBruto.setText(tblFac.getValueAt(0, 23).toString());
                    txtImpdscto.setText(tblFac.getValueAt(0, 24).toString());
                    txtValorventa.setText(tblFac.getValueAt(0, 25).toString());
                    txtValorigv.setText(tblFac.getValueAt(0, 27).toString());
                    txtValortotal.setText(tblFac.getValueAt(0, 4).toString());
                    Id_documentoventa = tblFac.getValueAt(0, 0).toString();
                    IdCotizaPrevneta = tblFac.getValueAt(0, 0).toString();
                    Id_sucursalfac=Integer.valueOf(tblFac.getValueAt(0, 16).toString());
                    // Continues the chain to getDetallePedidoventa through CargarDireccion.
                    CargarDireccion(Id_Cliente);
                    
                } else {
                    setEnabled(true);
                    JOptionPane.showMessageDialog(rootPane, "El docuemnto de venta \nno tiene guias pendientes por generar", "Aviso", JOptionPane.ERROR_MESSAGE);
                    setVisible(false);
                }
            }
        };
        work.execute();
    }

    /**
     * Replaces the grid with the lines of a sales document whose quantity is above 0. Source
     * columns 0 to 15 map to grid columns 0 to 15, IDOLD stays blank, INVENTARIO takes the company
     * rule, source columns 19 to 22 go to IDUNIMEDVENTA through LARGO, CANTIDAD_ANTES is "0" and
     * source column 23 is the series flag.
     */
    private void getDetalleventa(String filtro) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblDetdocventa;

            @Override
            protected ListTableModel doInBackground() {
                IdF = new IdFacturacion();
                LogF = new LogFacturacion(format.paramsDatabase());
                IdF.setCondicion(" where id_documentoventa= '" + sqlLiteral(filtro) + "' and cantidad>0 ");
                tblDetdocventa = LogF.v_detalledocventas(IdF);
                return tblDetdocventa;
            }

            @Override
            protected void done() {
                super.done();
                ModelCab.removeAllRows();
                // Inventory id depends on the company
                String idinvent = "0";
                // Company id 1 gives inventory "1" and any other id, for example 3, gives "2"; a
                // non-numeric company id makes Integer.valueOf throw.
                if (Integer.valueOf(format.getIdEmpresa()) == 1) {
                    idinvent = "1";
                } else {
                    idinvent = "2";
                }
                for (int i = 0; i < tblDetdocventa.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                        tblDetdocventa.getValueAt(i, 0),
                        tblDetdocventa.getValueAt(i, 1),
                        tblDetdocventa.getValueAt(i, 2),
                        tblDetdocventa.getValueAt(i, 3),
                        tblDetdocventa.getValueAt(i, 4),
                        tblDetdocventa.getValueAt(i, 5),
                        tblDetdocventa.getValueAt(i, 6),
                        tblDetdocventa.getValueAt(i, 7),
                        tblDetdocventa.getValueAt(i, 8),
                        tblDetdocventa.getValueAt(i, 9),
                        tblDetdocventa.getValueAt(i, 10),
                        tblDetdocventa.getValueAt(i, 11),
                        tblDetdocventa.getValueAt(i, 12),
                        tblDetdocventa.getValueAt(i, 13),
                        tblDetdocventa.getValueAt(i, 14),
                        tblDetdocventa.getValueAt(i, 15),
                        "",
                        idinvent,
                        tblDetdocventa.getValueAt(i, 19),
                        tblDetdocventa.getValueAt(i, 20),
                        tblDetdocventa.getValueAt(i, 21),
                        tblDetdocventa.getValueAt(i, 22),
                        "0", tblDetdocventa.getValueAt(i, 23)});
                }
                // Series are loaded after the lines, using the sales document and store ids set
                // while loading the header.
                ListarSeriesVentass(Id_facturacion + "", Id_sucursalfac + "");
            }
        };

        worker.execute();
    }

    /**
     * Same row mapping as getDetalleventa, read from the order detail view; the filter column is
     * id_documentoventa, given the order id.
     */
    private void getDetallePedidoventa(String filtro) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblDetdocventa;

            @Override
            protected ListTableModel doInBackground() {
                IdF = new IdFacturacion();
                LogF = new LogFacturacion(format.paramsDatabase());
                IdF.setCondicion(" where id_documentoventa= '" + sqlLiteral(filtro) + "' and cantidad>0 ");
                tblDetdocventa = LogF.v_detalle_pedido_ventas(IdF);
                return tblDetdocventa;
            }

            @Override
            protected void done() {
                super.done();
                ModelCab.removeAllRows();
                // Inventory id depends on the company
                String idinvent = "0";
                if (Integer.valueOf(format.getIdEmpresa()) == 1) {
                    idinvent = "1";
                } else {
                    idinvent = "2";
                }
                for (int i = 0; i < tblDetdocventa.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                        tblDetdocventa.getValueAt(i, 0),
                        tblDetdocventa.getValueAt(i, 1),
                        tblDetdocventa.getValueAt(i, 2),
                        tblDetdocventa.getValueAt(i, 3),
                        tblDetdocventa.getValueAt(i, 4),
                        tblDetdocventa.getValueAt(i, 5),
                        tblDetdocventa.getValueAt(i, 6),
                        tblDetdocventa.getValueAt(i, 7),
                        tblDetdocventa.getValueAt(i, 8),
                        tblDetdocventa.getValueAt(i, 9),
                        tblDetdocventa.getValueAt(i, 10),
                        tblDetdocventa.getValueAt(i, 11),
                        tblDetdocventa.getValueAt(i, 12),
                        tblDetdocventa.getValueAt(i, 13),
                        tblDetdocventa.getValueAt(i, 14),
                        tblDetdocventa.getValueAt(i, 15),
                        "",
                        idinvent,
                        tblDetdocventa.getValueAt(i, 19),
                        tblDetdocventa.getValueAt(i, 20),
                        tblDetdocventa.getValueAt(i, 21),
                        tblDetdocventa.getValueAt(i, 22),
                        "0", tblDetdocventa.getValueAt(i, 23)});
                }
                ListarSeriesVentass(Id_facturacion + "", Id_sucursalfac + "");
            }
        };

        worker.execute();
    }

    /**
     * Clears the shared series model and fills it with the series stored for a sales document and
     * store. Source columns 0 to 6 and 8 are copied; the OP column is written as 1 on every row
     * whatever the source holds. Both ids are placed in the condition without quotes, so they must
     * be numeric text.
     */
    private void ListarSeriesVentass(String IdFacturacion, String IdSucursal) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblSeries;
            private LogFacturacion LogFac;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogFac = new LogFacturacion(format.paramsDatabase());
                IdS.setCondicion(" where id_facturacion=" + IdFacturacion + " and id_sucursal=" + IdSucursal + "");
                tblSeries = LogFac.v_serie_venta(IdS);
                return tblSeries;
            }

            @Override
            protected void done() {
                super.done();
                ModelSeries.removeAllRows();
                for (int i = 0; i < tblSeries.getRowCount(); i++) {
                    System.err.println("Rows :" + tblSeries.getRowCount());
                    ModelSeries.addRow(new Object[]{tblSeries.getValueAt(i, 0), tblSeries.getValueAt(i, 1), tblSeries.getValueAt(i, 2),
                        tblSeries.getValueAt(i, 3), tblSeries.getValueAt(i, 4), tblSeries.getValueAt(i, 5), tblSeries.getValueAt(i, 6),
                        1, tblSeries.getValueAt(i, 8)});
                    System.err.println("Row 1:" + i + ": " + ModelSeries.getRowCount());
                }
            }

        };
        worker.execute();
    }

    /**
     * Loads a saved guide by its key, which is the guide id and store id joined as text, for
     * example guide 15 in store 2 gives "152". The first row fills every header field and the ids,
     * then CargarDireccion loads addresses and, because op is 2, the lines.
     */
    private void Editar(String condicion) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                LogG = new LogGuiaventas(format.paramsDatabase());
                IdS = new IdSistema();
                IdS.setCondicion("where id_guia::text || id_sucursal::text ='" + sqlLiteral(condicion) + "'");
                tblGuia = LogG.v_guiaremisionventa(IdS);
                return tblGuia;
            }

            @Override
            protected void done() {

                if (this.doInBackground().getRowCount() > 0) {
                    txtPtopartida.setText(tblGuia.getValueAt(0, 3).toString());
                    txtDocreferencia.setText(tblGuia.getValueAt(0, 14).toString());
                    Id_Cliente = tblGuia.getValueAt(0, 23).toString();
                    txtDoccliente.setText(tblGuia.getValueAt(0, 7).toString());
                    txtCliente.setText(tblGuia.getValueAt(0, 2).toString());
                    Id_Transportista = tblGuia.getValueAt(0, 24).toString();
                    txtDoctransportista.setText(tblGuia.getValueAt(0, 9).toString());
                    txtTransportista.setText(tblGuia.getValueAt(0, 8).toString());
                    // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form and throws
                    // IllegalArgumentException for any other text.
                    txtFecinitraslado.setDate(Timestamp.valueOf(tblGuia.getValueAt(0, 5).toString()));
                    cboMoneda.setSelectedValue(Integer.valueOf(tblGuia.getValueAt(0, 28).toString()));
                    Id_vendedor = tblGuia.getValueAt(0, 33).toString();
                    txtDocvendedor.setText(tblGuia.getValueAt(0, 32).toString());
                    txtVendedor.setText(tblGuia.getValueAt(0, 31).toString());
                    txtSerie.setText(tblGuia.getValueAt(0, 29).toString());
                    txtNumero.setText(tblGuia.getValueAt(0, 30).toString());
                    txtFecha.setDate(format.getDate(tblGuia.getValueAt(0, 1).toString()));
                    txtImpBruto.setText(format.FormatMoney(tblGuia.getValueAt(0, 16).toString()));
                    txtImpdscto.setText(format.FormatMoney(tblGuia.getValueAt(0, 17).toString()));
                    txtValorventa.setText(format.FormatMoney(tblGuia.getValueAt(0, 19).toString()));
                    txtValorigv.setText(format.FormatMoney(tblGuia.getValueAt(0, 18).toString()));
                    txtValortotal.setText(format.FormatMoney(tblGuia.getValueAt(0, 20).toString()));
                    // Must be set before CargarDireccion finishes, because a null address id skips
                    // loading the lines.
                    Id_Direccion = tblGuia.getValueAt(0, 22).toString();
                    // The key is split back into guide id and store id here; ListarSeries uses
                    // them separately and EditarDetalle joins them again.
                    Id_Movimiento = tblGuia.getValueAt(0, 10).toString();
                    Id_Sucursal = tblGuia.getValueAt(0, 11).toString();
                    txtNroplaca.setText(tblGuia.getValueAt(0, 34).toString());
                    txtNrolicencia.setText(tblGuia.getValueAt(0, 43).toString());
                    Id_comprobante = tblGuia.getValueAt(0, 12).toString();
                    Id_facturacion = Integer.valueOf(tblGuia.getValueAt(0, 36).toString());
                    Id_sucursalfac = Integer.valueOf(tblGuia.getValueAt(0, 37).toString());
                    txtGlosa.setText(tblGuia.getValueAt(0, 21).toString());
                    CargarDireccion(tblGuia.getValueAt(0, 23).toString());
                    cboTipventa.setSelectedValue(Integer.valueOf(tblGuia.getValueAt(0, 27).toString()));
                    // Motive, modality and sale type are selected by integer value, so those
                    // columns must hold integers.
                    cboMotivoTraslado.setSelectedValue(Integer.valueOf(tblGuia.getValueAt(0, 15).toString()));
                    cboModalidadTraslado.setSelectedValue(Integer.valueOf(tblGuia.getValueAt(0, 47).toString()));
                    txtResponsable.setText(tblGuia.getValueAt(0, 48).toString());

                }
            }

        };
        work.execute();

    }

    /**
     * Doubles every single quote so the value stays one SQL string literal, for example a'b
     * becomes a''b; null becomes the text "null".
     */
    private static String sqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Clears the grid and reloads the lines of a saved guide. Quantity, price, discount and total
     * are formatted as money, AGREGA gets "+", source columns 11 to 14 fill IDUNIDAD through OP,
     * then 17, 18, 22, 23, 20 and 21 fill IDOLD through LARGO. The formatted quantity is copied
     * again into CANTIDAD_ANTES so the stored quantity travels with the line.
     */
    private void EditarDetalle(final String condicion) {

        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblGdet;

            @Override
            protected Object doInBackground() {
                LogG = new LogGuiaventas(format.paramsDatabase());
                IdS = new IdSistema();
                IdS.setCondicion("where id_guia::text || id_sucursal::text ='" + textoLiteral(condicion) + "'");
                tblGdet = LogG.V_DETGUIAVENTA(IdS);

                return tblGdet;
            }

            @Override
            protected void done() {
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);

                for (int i = 0; i < tblGdet.getRowCount(); i++) {

                    ModelCab.addRow(new Object[]{tblGdet.getValueAt(i, 0),
                                tblGdet.getValueAt(i, 1),
                                tblGdet.getValueAt(i, 2),
                                tblGdet.getValueAt(i, 3),
                                tblGdet.getValueAt(i, 4),
                                tblGdet.getValueAt(i, 5),
                                format.FormatMoney(tblGdet.getValueAt(i, 6).toString()),
                                (tblGdet.getValueAt(i, 7)),
                                (format.FormatMoney(tblGdet.getValueAt(i, 8).toString())), //P.UNTI
                                (format.FormatMoney(tblGdet.getValueAt(i, 9).toString())), //DESCUENTO
                                (format.FormatMoney(tblGdet.getValueAt(i, 10).toString())), //TOTAL                                             
                                "+", tblGdet.getValueAt(i, 11),
                                tblGdet.getValueAt(i, 12),
                                tblGdet.getValueAt(i, 13),
                                tblGdet.getValueAt(i, 14),
                                tblGdet.getValueAt(i, 17),
                                tblGdet.getValueAt(i, 18),
                                tblGdet.getValueAt(i, 22),
                                tblGdet.getValueAt(i, 23),
                                tblGdet.getValueAt(i, 20),
                                tblGdet.getValueAt(i, 21),
                                format.FormatMoney(tblGdet.getValueAt(i, 6).toString()),
                                tblGdet.getValueAt(i, 24)
                    });
                    item = Integer.valueOf(tblGdet.getValueAt(i, 0).toString()) + 1;
                }
                
                // Saved series are loaded only in edit mode, after the lines.
                if (op==2){
                ListarSeries();
                
                }

            }
        };

        worker.execute();

    }

    /**
     * Same quote doubling as sqlLiteral, but takes any object, so grid cell values can be passed
     * without converting them first.
     */
    private static String textoLiteral(Object valor) {
        return String.valueOf(valor).replace("'", "''");
    }

    /**
     * Adds the same key listener to the direct children of four panels so Teclas can move focus
     * between header fields; fields nested deeper than one level do not get it.
     */
    private void desplazamientos() {
        Component[] componentes = pnlDatos.getComponents();
        for (Component componente : componentes) {
            componente.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

        Component[] comdistinatario = pnlDistinatario.getComponents();
        for (Component comdistinatario1 : comdistinatario) {
            comdistinatario1.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });

        }
        Component[] comDatosguia = pnlDatosguia.getComponents();
        for (Component comDatosguia1 : comDatosguia) {
            comDatosguia1.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });

        }

        Component[] comDocReferencia = jPanel2.getComponents();
        for (Component comDocReferencia1 : comDocReferencia) {
            comDocReferencia1.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

    }

    /**
     * Keyboard navigation of the header. Enter or Down moves forward (partida, reference, client,
     * document, address; carrier, start date, currency; seller document, seller name), Up moves
     * back, Left goes from address to client and from currency to start date, and Enter or Right
     * goes from address to carrier.
     */
    private void Teclas(KeyEvent evt) {

        if ((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_DOWN)) {
            if (evt.getSource() == txtPtopartida) {
                txtDocreferencia.requestFocus();
            }
            if (evt.getSource() == txtDocreferencia) {
                txtCliente.requestFocus();
            }
            // While the client popup is open (op_show 1) Enter stays on the client field so the
            // popup can take it.
            if (evt.getSource() == txtCliente) {
                if (op_show!=1){
                txtDoccliente.requestFocus();
                }                
            }
            if (evt.getSource() == txtDoccliente) {               
                cmbDireccion.requestFocus();
            }

            if (evt.getSource() == txtDoctransportista) {
                txtFecinitraslado.requestFocus();
            }
            if (evt.getSource() == txtFecinitraslado) {
                cmbMoneda.requestFocus();
            }

            if (evt.getSource() == txtDocvendedor) {
                txtVendedor.requestFocus();
            }
            // From the seller name, focus goes to the grid only if every line has a code. An empty
            // grid first gets a blank line, which is selected and put into edit; otherwise the
            // last row is selected.
            if (evt.getSource() == txtVendedor) {
                if (IsImpituIdProd()==true){
                    if (ModelCab.getRowCount()==0){
                        AgregandoLineas(1, null, 1);
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, -1, false, false);
                        tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), COLUM_SELECT);
                    } 
                    else {
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount()-1, 0, false, false);                       
                    }
                }                 
            }

        }
        if (((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_RIGHT))) {
            if (evt.getSource() == cmbDireccion) {
                txtDoctransportista.requestFocus();
            }
        }

        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtDocreferencia) {
                txtPtopartida.requestFocus();
            }
            if (evt.getSource() == txtDoccliente) {
                txtDocreferencia.requestFocus();
            }
            if (evt.getSource() == txtCliente) {
                txtDoccliente.requestFocus();
            }

            if (evt.getSource() == txtDoctransportista) {
                cmbDireccion.requestFocus();
            }
            if (evt.getSource() == txtFecinitraslado) {
                txtDoctransportista.requestFocus();
            }

        }

        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == cmbDireccion) {
                txtCliente.requestFocus();
            }

            if (evt.getSource() == cmbMoneda) {
                txtFecinitraslado.requestFocus();
            }
          
        }

    }

    /**
     * Fills the sale type combo from LTventa.CboMoneda and continues with currency, exchange rate
     * and operation.
     */
    private void CargarTipoventa() {
        this.cboTipventa = LTventa.CboMoneda();
        this.cmbTipoventa.setModel(this.cboTipventa);
        CargarMoneda();
    }

    private void CargarMoneda() {
        this.cboMoneda = LMoneda.CboMoneda();
        this.cmbMoneda.setModel(this.cboMoneda);
        ListarTipocambio();

    }

    /**
     * Shows the first exchange rate row's value (column 1) formatted and then unformatted again,
     * and keeps its id (column 0). With no rates the id is 1 and the field shows "0.00".
     */
    private void ListarTipocambio() {
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0) {
            this.txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        } else {
            Id_Tipocambio = 1;
            this.txtTipoCambio.setText("0.00");
        }
        IdS = null;
        LogCom = null;
        if (op == 1) {
        }
        // Continues the chain; this is where a new guide and an edited guide take different paths.
        CargarOperacion();
    }

    /**
     * Reads the store's parameter with flag 20 and returns the integer part of its value. Example:
     * "1.5" becomes "1,5", split gives "1", so 1 is returned. With no match the result is 0; if
     * several match, the last one wins.
     */
    private int OperacionIgvdefault() {
        //METODO QUE BUSCA LA OPERACION QUE DTERMINA SI GRAVADA O NO EL DOCUMENTO
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {
            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == 20 && o.getId_sucursal() == Integer.valueOf(format.getIdTienda()).intValue();
                return returnValue;
            }
        });
        String cadena="0";
        for (EParametros o : search) {
                cadena = o.getValue().toString().replace('.', ',');
        }
        
        Object[] line = cadena.split(",");
        System.err.println("Operacion Grabada : "+ line[0].toString());
        
        return Integer.valueOf(line[0].toString());
    }

    /**
     * Sets the IGV percentage and id from the selected operation. Operation value 1 takes the
     * first IGV row (id column 0, rate column 1); any other value sets id 1 and "0.00", which
     * calcularTotales then reads as the percentage.
     */
    private void ListarIgv(int op_i) {
        tblIgv = LIgv.getIgv;
       
        if (Integer.valueOf(cboOperacion.getSelectedValue().toString()) == 1) {
            this.txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));
            Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());

          
            
        } else {
            Id_igv = 1;
            this.txtPorcentigv.setText("0.00");
            
        }
    }

    /**
     * Loads the operation combo, then either loads the saved guide (op 2) or the series template
     * for a new guide, and finally selects the default operation and refreshes the IGV fields.
     */
    private void CargarOperacion() {
        this.cboOperacion = LTOperacion.TOperacion();
        this.cmbOperacion.setModel(this.cboOperacion);
        if (op == 2) {
            Editar(Id_Movimiento);
        }
        else
        {
            getConfiguracionPlantilla();
        }
        cboOperacion.setSelectedValue(OperacionIgvdefault());
        ListarIgv(1);
        
    }

    /**
     * Looks up the series configuration for the company, series, transaction and voucher type from
     * DataSeries, with state 1. For a new guide it fills the series and next number; then,
     * whatever the lookup found, it starts the header load for a sales document or order according
     * to op_fact.
     */
    private void getConfiguracionPlantilla() {
        SwingWorker work = new SwingWorker() {

            private ListTableModel tblPlantilla;
            private String Plantilla;
            private String impresora;
            private IdSeries IdSer;

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());
                IdSer.setCondicion("where  id_empresa=" + format.getIdEmpresa()
                        + " and serie='" + textoLiteral(DataSeries.get(2))
                        + "' and id_tranzaccion='" + textoLiteral(DataSeries.get(4))
                        + "' and id_comprobante =" + DataSeries.get(5) + " and id_estado =1");

                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;

            }

            @Override
            protected void done() {
                if (tblPlantilla.getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString(); //plantilla impresion
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                
                
                // The next number is the stored correlative plus one, left-padded with zeros to 7
                // digits; values of 7 or more digits are shown as they are.
                if (op == 1) {
                    txtSerie.setText(tblPlantilla.getValueAt(0, 1).toString());
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl = correl + 1;
                    String codigo = String.valueOf(correl);
                    // Example: stored correlative 41 gives 42, shown as "0000042".
                    while (codigo.length() < 7) {
                        codigo = "0" + codigo;
                    }
                    txtNumero.setText(String.valueOf(codigo));
                }
                }else{
                txtSerie.setText(null);
                Plantilla = null;
                impresora = null;
            
                
                }
                System.err.println("Generar guia de remision///");
                if (op_fact == 3) {
                    System.err.println("Generar guia de remision");
                    getDocumentoventa(Id_documento);
                }
                if (op_fact == 4) {
                    System.err.println("Generar guia de remision de pedidos de venta: "+ IdCotizaPrevneta);
                    getPedidoSinGuia(IdCotizaPrevneta);
                }

            }
        };

        work.execute();
    }

    /**
     * Creates the detail model with its 24 columns, sets it on the grid, sets visible column
     * widths, hides the bookkeeping columns and installs a renderer that is given the ESTADO
     * column index.
     */
    private void cargarCabecera() {
        ModelCab = new ModelClass();

        ModelCab.addColumn("#");
        ModelCab.addColumn("Tipo");
        ModelCab.addColumn("Codigo");
        ModelCab.addColumn("Alm");
        ModelCab.addColumn("Producto");
        ModelCab.addColumn("Unidad");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("LP");
        ModelCab.addColumn("P. Unit");
        ModelCab.addColumn("Imp.Dscto");
        ModelCab.addColumn("Total");  //11 
        ModelCab.addColumn(""); //12
        ModelCab.addColumn("id_unidad");
        ModelCab.addColumn("id_lista");
        ModelCab.addColumn("Id_estado");
        ModelCab.addColumn("Op");
        ModelCab.addColumn("id_old");
        ModelCab.addColumn("Inventario");//18
        ModelCab.addColumn("id_unidadventa");//19
        ModelCab.addColumn("valunidad_venta");//20
        ModelCab.addColumn("ancho");//21
        ModelCab.addColumn("largo");//22
        ModelCab.addColumn("Cantidad anterior");//23
        ModelCab.addColumn("Gest.Series");//24

        tblGridDetalle.setModel(ModelCab);
        ModelCab.setEditable(4);
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(35);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(300);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DESCUNIDAD).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_LP).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(10);
        

        // Hidden columns still hold data used by the listener and by Grabar; only their display is
        // suppressed.
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{
            COLUM_LISTA, COLUM_IDUNIDAD, COLUM_ESTADO, COLUM_OP, COLUM_IDOLD, COLUM_IDUNIMEDVENTA, COLUM_CANTIDAD_ANTES,
            COLUM_VALNUNIDAD, COLUM_ANCHO, COLUM_LARGO, COLUM_INVENTARIO});
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_ESTADO));

    }

    
    /**
     * Shows the placeholder popup at the given point and marks the popup as open.
     */
    private void showPopupsearch(TableModelEvent ae, Point p1) {
        Point p = p1;
        menusearch.show(this, 0, 0);
        menusearch.setLocation(p.x, p.y);
        
        op_show=1;
       
        System.err.println("Iniciando :1");
    }

    /**
     * Looks up the product by its trimmed code in the inventory view. A match writes the name
     * (columns 1 and 3 joined with a space) and inventory id (column 9) into the row and then
     * loads its default price data; no match opens the product picker for the same row.
     */
    private void ListarProductos(String Condicion, final int row) {

        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LoProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE trim(id_producto) = '" + sqlLiteral(Condicion.trim()) + "'");
                TblProd = LoProd.v_producto_inventario(IdS);
                return TblProd;
            }

            @Override
            protected void done() {

                if (TblProd.getRowCount() >= 1) {
                    ModelCab.setValueAt(TblProd.getValueAt(0, 1) + " " + TblProd.getValueAt(0, 3), row, COLUM_PRODUCTO);
                    ModelCab.setValueAt(TblProd.getValueAt(0, 9), row, COLUM_INVENTARIO);
                    ListarPrecios(Condicion, row);
                } else {

                    AgregarDatosLista(row);
                }
            }
        };
        work.execute();
    }

    /**
     * Checks stock rows for the product in the typed warehouse; with none, the warehouse picker
     * opens for that row. The warehouse text must parse as an integer, which is why the listener
     * turns a blank value into "0" first.
     */
    private void ListarAlmacen(String almacen, String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LoProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE id_producto = '" + sqlLiteral(Condicion) + "' and id_almacen=" + Integer.valueOf(almacen.trim()) + "");
                TblProd = LoProd.v_producto_stock_detallado(IdS);
                return TblProd;
            }

            @Override
            protected void done() {

                if (TblProd.getRowCount() <= 0) {
                    AgregarAlmacen(row);
                }
            }
        };
        work.execute();

    }

    /**
     * Opens the warehouse list for the row's product and writes the first returned value into the
     * warehouse column; nothing is written if the picker returns an empty list.
     */
    private void AgregarAlmacen(int row) {
        ArrayList data = new ArrayList();
        data.add(ModelCab.getValueAt(row, COLUM_CODIGO));
        frmListarAlmacen f = new frmListarAlmacen(null, true, data);
        f.pack();
        f.setLocationRelativeTo(frmNewGuiaremisionventas.this);
        f.setVisible(true);
        if (f.data.size() > 0) {
            ModelCab.setValueAt(f.data.get(0), row, COLUM_ALMACEN);
        }
    }

    /**
     * True when no line has an empty code; an empty grid also gives true, which lets Teclas add
     * the first line.
     */
    private boolean IsImpituIdProd() {
        boolean res = true;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (ModelCab.getValueAt(i, COLUM_CODIGO).toString().equals("")) {
                System.out.println("codigosss . "+ModelCab.getValueAt(i, COLUM_CODIGO));
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Sets the row price from price list 1, 2 or 3, read from columns 7, 8 or 9 of the first price
     * row for the row's product and sale unit. Any other list number shows a message and the price
     * becomes 0.00; no price rows leave the price unchanged.
     */
    private void EditarPrecios(final int lista, final int row) {

        SwingWorker work = new SwingWorker() {
            private LogProducto LoProd;
            private ListTableModel TblPre;

            @Override
            protected ListTableModel doInBackground() {

                IdS = new IdSistema();
                LoProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE id_producto  = '" + textoLiteral(ModelCab.getValueAt(row, COLUM_CODIGO)) + "' and id_unidadventa=" + Integer.valueOf(ModelCab.getValueAt(row, COLUM_IDUNIDAD).toString().trim()) + " ");
                TblPre = LoProd.v_precios(IdS);
                return TblPre;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    String precio = "0.00";

                    switch (lista) {
                        case 1:
                            precio = TblPre.getValueAt(0, 7).toString();
                            break;
                        case 2:
                            precio = TblPre.getValueAt(0, 8).toString();
                            break;
                        case 3:
                            precio = TblPre.getValueAt(0, 9).toString();
                            break;
                         default:
                            JOptionPane.showMessageDialog(rootPane, "No existe la lista de precios", "Aviso", JOptionPane.ERROR_MESSAGE);
                        break;
                    }

                    ModelCab.setValueAt(format.FormatMoney(precio), row, COLUM_PRECIO);
                }

            }
        };
        work.execute();
    }

    /**
     * Attaches one listener to the grid model that reacts to cell updates by column: code,
     * warehouse, quantity, list, discount and add column. Values it writes back fire further
     * update events, each handled by the same listener, and every update ends with
     * calcularTotales.
     */
    private void CalcularTotales_tableChang() {
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                if (e.getType() == TableModelEvent.UPDATE) {
                    int row = e.getFirstRow();
                    int column = e.getColumn();

                    // Code changed on a line: new lines (OP 1) trigger a product lookup; saved
                    // lines must keep their original code.
                    if (column == frmNewGuiaremisionventas.COLUM_CODIGO) {

                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString().trim();
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("") && model.getValueAt(row, COLUM_CODIGO).toString().length() > 0 && model.getValueAt(row, COLUM_CODIGO) != null && (!codProd.equals("") || codProd != null)) {
                            // Local value read from the row's OP column; it hides the field of the
                            // same name only inside this block.
                            int op_det = Integer.valueOf(model.getValueAt(row, COLUM_OP).toString());
                            if (op_det == 1) {
                                System.err.println("Codigo de producto :"+codProd);
                                ListarProductos(codProd, row);

                            } else {
                                // COLUM_IDOLD holds the original item values, comma separated
                                Object items[] = model.getValueAt(row, COLUM_IDOLD).toString().split(",");
                                // Index 1 of the saved item list is the original code; a different
                                // code shows a warning and writes the original back, which fires
                                // another update that now matches and stops there.
                                if (!codProd.equalsIgnoreCase(items[1].toString())) {
                                    JOptionPane.showMessageDialog(frmNewGuiaremisionventas.this.rootPane, "No esta permitido cambiar items\n si desea cambiar algun producto elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", JOptionPane.ERROR_MESSAGE);
                                    model.setValueAt(items[1], row, COLUM_CODIGO);
                                    jScrollDetalle.requestFocus();
                                    tblGridDetalle.requestFocus();
                                    tblGridDetalle.changeSelection(row, column, false, false);
                                }
                            }
                        }
                    }

                    // Warehouse changed: new lines check stock and may open the warehouse picker;
                    // saved lines must keep the warehouse at index 4 of their saved item list.
                    if (column == frmNewGuiaremisionventas.COLUM_ALMACEN) {
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        String val_almacen_string = model.getValueAt(row, COLUM_ALMACEN).toString();
                        int op_det = 0;
                        // A blank warehouse counts as "0" so the later integer parse does not
                        // fail.
                        if (format.isBlank(val_almacen_string)) {
                            val_almacen_string = "0";
                        }
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("") && model.getValueAt(row, COLUM_CODIGO) != null && (!codProd.equals("") || codProd != null)) {
                            op_det = Integer.valueOf(model.getValueAt(row, COLUM_OP).toString());
                            if (op_det == 1) {
                                ListarAlmacen(val_almacen_string, codProd, row);

                            } else {
                                Object items[] = model.getValueAt(row, COLUM_IDOLD).toString().split(",");
                                if (!val_almacen_string.equalsIgnoreCase(items[4].toString())) {
                                    JOptionPane.showMessageDialog(frmNewGuiaremisionventas.this.rootPane, "No esta permitido cambiar items\n si desea cambiar el almacen elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", JOptionPane.ERROR_MESSAGE);
                                    model.setValueAt(items[4], row, COLUM_ALMACEN);
                                    jScrollDetalle.requestFocus();
                                    tblGridDetalle.requestFocus();
                                    tblGridDetalle.changeSelection(row, column, false, false);
                                }
                            }
                        }
                    }

                    // Quantity changed while the quantity editor was the last one used: total =
                    // price × quantity − discount, for example 3 × 12.50 − 2.00 = 35.50. A
                    // quantity of 0 or less gives 0.00 and skips the series check.
                    if (column == frmNewGuiaremisionventas.COLUM_CANTIDAD && op_det == 1) {
                        String val_cantid_string = null;
                        val_cantid_string = model.getValueAt(row, COLUM_CANTIDAD).toString();
                        if (format.isBlank(val_cantid_string)) {
                            // Writing 0.0 into a blank quantity fires another update on this
                            // column before the total is computed.
                            model.setValueAt(0.0, row, COLUM_CANTIDAD);
                            val_cantid_string = "0.00";
                        }
                        double val_cant = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString()));
                        double imp_dsct = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_DSCTO).toString()));
                        double total = 0;
                        if (val_cant > 0) {
                            total = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_PRECIO).toString())) * val_cant - imp_dsct;
                            // Only lines with a positive quantity are checked for missing series.
                            SeriesProducto();
                        }

                        model.setValueAt(format.FormatMoney(String.valueOf(total)), row, COLUM_TOTAL);

                    }
                    // Price list changed: a blank list becomes 0, then the price is reloaded for
                    // that list number; text that is not an integer makes Integer.parseInt throw.
                    if (column == frmNewGuiaremisionventas.COLUM_LP) {
                        String lista_string = null;
                        lista_string = model.getValueAt(row, COLUM_LP).toString();
                        if (format.isBlank(lista_string)) {
                            model.setValueAt(0, row, COLUM_LP);
                            lista_string = "0";
                        }
                        int lista = Integer.parseInt(lista_string);
                        EditarPrecios(lista, row);
                    }
                    // Discount changed while the discount editor was the last one used: total =
                    // price × quantity − discount, for example 2 × 50.00 − 5.00 = 95.00; a
                    // quantity of 0 or less gives 0.00.
                    if (column == frmNewGuiaremisionventas.COLUM_DSCTO && op_det == 2) {
                        String val_dscto = null;
                        val_dscto = model.getValueAt(row, COLUM_DSCTO).toString();
                        if (format.isBlank(val_dscto)) {
                            model.setValueAt(0.0, row, COLUM_DSCTO);
                            val_dscto = "0.00";
                        }
                        double val_cant = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString()));
                        double val_prec = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_PRECIO).toString()));
                        double imp_dsct = Double.parseDouble(format.QuitarFormatNumer(val_dscto));
                        double total = 0;
                        if (val_cant > 0) {
                            total = val_prec * val_cant - imp_dsct;
                        }

                        model.setValueAt(format.FormatMoney(String.valueOf(total)), row, COLUM_TOTAL);

                    }

                    if (column == frmNewGuiaremisionventas.COLUM_TOTAL && op_det == 3) {
                        String val_total_string = null;
                        val_total_string = model.getValueAt(row, COLUM_TOTAL).toString();
                        if (format.isBlank(val_total_string)) {
                            model.setValueAt(0.0, row, COLUM_TOTAL);
                            val_total_string = "0.00";
                        }
                        double total = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_TOTAL).toString()));
                        double prec = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_PRECIO).toString()));
                        double imp_dsct = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_DSCTO).toString()));
                        double cantidad = 0;

                    }

                    // Add column edited: when the line has a code and every line has one, a
                    // positive quantity adds a new blank line, otherwise the quantity column is
                    // selected; a line without a code sends selection to the code column.
                    if (column == frmNewGuiaremisionventas.COLUM_AGREGA) {

                        IsImpituIdProd();
                        if (format.isNotEmpty(model.getValueAt(row, COLUM_CODIGO).toString())) {

                            if (IsImpituIdProd()) {
                                double val_cant = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString()));

                                if (val_cant > 0) {
                                    AgregandoLineas(1, null, 1);
                                } else {

                                    tblGridDetalle.setColumnSelectionInterval(COLUM_CANTIDAD, COLUM_CANTIDAD);
                                }
                            }
                        } else {

                            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                        }

                    }


                    // Header totals are recomputed after every update event, whatever column
                    // changed.
                    calcularTotales();

                }
            }
        });
    }

    /**
     * Sums line totals and discounts of every row with a non-null code. Example: totals 100.00 and
     * 18.00 with discounts 0.00 and 2.00 give total 118.00, gross 118.00 and discount 2.00.
     * Unchecked IGV shows sale value 118.00 and IGV 0.00; checked, Gdinero splits the total by the
     * percentage field into IGV and subtotal.
     */
    private void calcularTotales() {

        double valor_subtotal = 0.00;
        double val_igv = 0.00;
        double val_total = 0.00;
        double val_bruto = 0.00;
        double val_dcsto = 0.00;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (ModelCab.getValueAt(i, COLUM_CODIGO) != null) {
                val_total += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
                val_bruto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
                val_dcsto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
            }
        }
        Gdn = new Gdinero();
        if (chkIncluyeIgv.isSelected()) {
            Gdn.setValtotal(val_total);
            // The percentage field is parsed with Double.valueOf, so it must hold plain numeric
            // text such as "18.00".
            Gdn.setPorcent_igv(Double.valueOf(txtPorcentigv.getText()));

            txtValorigv.setText(Gdn.resValIgv());
            txtValorventa.setText(Gdn.resSubTotal());
            txtValortotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
            txtImpBruto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_bruto, 2))));
            txtImpdscto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_dcsto, 2))));
        } else {
            txtValorventa.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
            txtValorigv.setText("0.00");
            txtValortotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
            txtImpBruto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_bruto, 2))));
            txtImpdscto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_dcsto, 2))));
        }

    }

        /**
         * Runs the stock query on the calling thread and returns the inventory rows for the row's
         * product in the row's warehouse.
         */
        public ListTableModel ValidateAlmacen(int row) {

        IdS = new IdSistema();
        LoProd = new LogProducto(format.paramsDatabase());
        IdS.setCondicion(" WHERE trim(id_producto)='" + ModelCab.getValueAt(row, COLUM_CODIGO).toString().trim() + "' and id_almacen=" + ModelCab.getValueAt(row, COLUM_ALMACEN) + "");
        ListTableModel tblData = LoProd.v_producto_inventario(IdS);
        System.err.println("row: " + tblData.getRowCount());
        return tblData;
    }
    
    /**
     * Adds grid key handling and per-column editors. Enter and the arrow keys put the selected
     * cell into edit mode, Delete removes or marks the selected line, and Enter, Left, Right or
     * Tab in the add column scrolls to the last row.
     */
    private void RendererPrefs() {

        tblGridDetalle.addKeyListener(new KeyAdapter() {

            public void keyReleased(final KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER
                        || e.getKeyCode() == KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT
                        || e.getKeyCode() == KeyEvent.VK_UP
                        || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                }
                if (e.getKeyCode() == KeyEvent.VK_ENTER
                        || e.getKeyCode() == KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT
                        || e.getKeyCode() == KeyEvent.VK_TAB) {
                    if (tblGridDetalle.getSelectedColumn() == COLUM_AGREGA) {
                        GuiUtils.mostrarFilaTabla(tblGridDetalle, tblGridDetalle.getRowCount() - 1);
                        tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_SELECT);
                    }
                }
            }

            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    QuitarItem();
                }
            }
        });

        // Each listed column gets its own text-field editor that opens on a single click.
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {

            if (idx == COLUM_CODIGO) {
                JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }

            // Double-clicking the unit editor opens the unit list for the row's product. A
            // selection writes the unit name into the editor, so it is stored when editing stops,
            // and sets price (element 3), sale unit and unit id (element 1) and price list
            // (element 0).
            if (idx == COLUM_DESCUNIDAD) {
                JTextField txtCod = new JTextField();
                txtCod.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        if (e.getClickCount() == 2) {
                            int row = tblGridDetalle.getSelectedRow();
                            String codProd = ModelCab.getValueAt(row, COLUM_CODIGO).toString();
                            frmListaUnidades v = new frmListaUnidades(null, true, codProd);
                            v.pack();
                            v.setLocationRelativeTo(rootPane);
                            v.setVisible(true);

                            if (v.Selecciono) {
                                txtCod.setText(v.datos.get(2).toString());
                                ModelCab.setValueAt(format.FormatMoney(v.datos.get(3).toString()), row, COLUM_PRECIO);
                                ModelCab.setValueAt(Integer.parseInt(v.datos.get(1).toString()), row, COLUM_IDUNIMEDVENTA);
                                ModelCab.setValueAt(Integer.parseInt(v.datos.get(1).toString()), row, COLUM_IDUNIDAD);
                                ModelCab.setValueAt(Integer.parseInt(v.datos.get(0).toString()), row, COLUM_LISTA);
                            }
                        }
                    }
                });
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }

            // The quantity editor marks op_det 1 both on focus and on each insert or delete, so
            // the listener recomputes the total for quantity edits.
            if (idx == COLUM_CANTIDAD) {
                JTextField txtNuevo = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtNuevo);
                cellCanti.setClickCountToStart(1);
                txtNuevo.addFocusListener(new FocusAdapter() {
                    @Override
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
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
            }
            // Discount editor, marking op_det 2 on focus and typing.
            if (idx == COLUM_DSCTO) {
                JTextField txtDscto = new JTextField();
                DefaultCellEditor cellDscto = new DefaultCellEditor(txtDscto);
                cellDscto.setClickCountToStart(1);
                txtDscto.addFocusListener(new FocusAdapter() {
                    @Override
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
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellDscto);
            }
            // Total editor, marking op_det 3 on focus and typing.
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
            // Add-column editor, marking op_det 4 on focus only.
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
     * Sets op_det to the editor's number on text insert or removal; attribute change events leave
     * it as it is.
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
     * Stops any active cell edit so the typed value is committed before lines are removed or
     * marked.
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
     * After confirmation, a new line (OP 1) is removed from the grid, while a saved line (OP 2)
     * stays and gets ESTADO 3 so the save receives it with that state; other OP values are left
     * alone. OK_OPTION and YES_OPTION share the value 0 in JOptionPane.
     */
    private void QuitarItem() {
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?",
                "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res != JOptionPane.OK_OPTION) {
            return;
        }
        if (tblGridDetalle.getRowCount() > 0) {
            int selectedRow = tblGridDetalle.getSelectedRow();
            int op_edit;
            if (selectedRow > -1) {
                op_edit = Integer.valueOf(ModelCab.getValueAt(selectedRow, COLUM_OP).toString());
                if (op_edit == 1) {
                    ModelCab.removeRow(selectedRow);
                } else if (op_edit == 2) {
                    ModelCab.setValueAt(3, selectedRow, COLUM_ESTADO);
                }
            }
        }
        ModelCab.fireTableDataChanged();
    }

    /**
     * Opens the product list; when it returns a code, writes code, name and inventory id into the
     * row and loads the default price data. A null first element means nothing was chosen.
     */
    private void AgregarDatosLista(int row) {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        boolean res = true;
        if (v.getDatos() != null) {
            if (v.getDatos()[0] == null) {
                res = false;
            }
            System.err.println("ingresando");
            if (res) {
                System.err.println("oks producto");
                ModelCab.setValueAt(v.getDatos()[0].trim(), row, COLUM_CODIGO);
                ModelCab.setValueAt(v.getDatos()[1].trim(), row, COLUM_PRODUCTO);
                ModelCab.setValueAt(v.id_inventario, row, COLUM_INVENTARIO);
                ListarPrecios(v.getDatos()[0].trim(), row);
            }
        }
    }

    /**
     * Loads the product's default price row (predeterminado true). A row sets unit name (column
     * 2), unit and sale unit ids (column 1), price list (column 0) and unit value (column 3); no
     * row writes "Uni/Med" and "0" ids. The price column is not touched here.
     */
    private void ListarPrecios(String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {
            private LogProducto LoProd;
            private ListTableModel TblPre;

            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LoProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE trim(id_producto)  = '" + Condicion.trim().replace("'", "''") + "' and predeterminado = true");
                TblPre = LoProd.v_precios(IdS);
                return TblPre;
            }

            protected void done() {
                if (TblPre.getRowCount() > 0) {
                    ModelCab.setValueAt(TblPre.getValueAt(0, 2).toString(), row, COLUM_DESCUNIDAD);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 1).toString(), row, COLUM_IDUNIDAD);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 0).toString(), row, COLUM_LISTA);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 1).toString(), row, COLUM_IDUNIMEDVENTA);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 3).toString(), row, COLUM_VALNUNIDAD);
                } else {
                    ModelCab.setValueAt("Uni/Med", row, COLUM_DESCUNIDAD);
                    ModelCab.setValueAt("0", row, COLUM_IDUNIDAD);
                    ModelCab.setValueAt("0", row, COLUM_LISTA);
                }
            }
        };
        work.execute();
    }

    /**
     * op 1 adds a blank line with OP 1 and ESTADO 1 and selects it. Any other op with a product
     * array builds the line from it: code dat[0], name dat[1], price dat[10], list dat[4], unit
     * dat[5], unit value dat[7] and series flag dat[19], so dat needs at least 20 elements.
     * ListarPrecios then overwrites the unit fields when it finishes.
     */
    private void AgregandoLineas(int op, String[] dat, int inventario) {
        if (op == 1) {
            ModelCab.addRow(new Object[]{item, "", "", "0", "Descripcion del producto ...", "Unid/Med",
                "0.0", "1", "0.0", "0.0", "0.0", "+", "0", "0", "1", "1", "", "", "", "", "0", "0", "0", false});
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_SELECT, COLUM_SELECT);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else if (dat != null) {
            String idinvent = "0";
            // The inventario argument is replaced by the company rule: company 1 gives 1, any
            // other gives 2.
            if (Integer.valueOf(format.getIdEmpresa()) == 1) {
                inventario = 1;
            } else {
                inventario = 2;
            }

            ModelCab.addRow(new Object[]{item, "", dat[0].trim(), "1", dat[1].trim(),
                "Unid/Med", "0.0", "1", format.FormatMoney(dat[10].trim()), "0.0",
                "0.0", "+", dat[5].trim(), dat[4].trim(), "1", "1", "", inventario, dat[5].trim(), dat[7].trim(), "0", "0", "0",
                Boolean.valueOf(dat[19].trim())});
            ListarPrecios(dat[0].trim(), tblGridDetalle.getRowCount() - 1);
            item++;
            tblGridDetalle.requestFocus();
            tblGridDetalle.setColumnSelectionInterval(COLUM_SELECT, COLUM_SELECT);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        }
    }

    /**
     * Looks up a person by exact document number; a match fills client name, document and id and
     * loads addresses, otherwise the client picker opens.
     */
    private void cargarCliente(final String condicion) {

        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {

                IdPers = new IdPersona();
                LogPers = new LogPersona(format.paramsDatabase());
                IdPers.setCondicion(" where doc_persona='" + String.valueOf(condicion).replace("'", "''") + "'");
                tblProv = LogPers.v_persona(IdPers);
                return tblProv;
            }

            @Override
            protected void done() {
                ListTableModel tblData = (ListTableModel) doInBackground();
                if (tblData.getRowCount() > 0) {
                    txtCliente.setText(tblProv.getValueAt(0, 2).toString());
                    txtDoccliente.setText(tblProv.getValueAt(0, 1).toString());
                    Id_Cliente = tblProv.getValueAt(0, 0).toString();
                    CargarDireccion(tblProv.getValueAt(0, 0).toString());
                } else {
                    /*SELECCIONAR EL CLIENTE*/
                    SeleccionarCliente();
                }
            }
        };

        work.execute();
    }

    /**
     * Copies whatever the picker returns, including nulls when nothing was chosen, and loads
     * addresses for that id; a chosen client clears the saved address id so the edit path does not
     * reselect an old address.
     */
    private void SeleccionarCliente() {
        frmListarClientes f = new frmListarClientes(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        txtDoccliente.setText(f.doc_cliente);
        txtCliente.setText(f.cliente);
        Id_Cliente = f.Id_Cliente;
        if (f.Id_Cliente != null) {
            Id_Direccion = null;
        }
        CargarDireccion(f.Id_Cliente);
    }

    /**
     * Loads the client's addresses into the destination combo. In edit mode with a saved address
     * id it also loads the lines and selects that address; for sales documents and orders it
     * continues to their detail lines.
     */
    private void CargarDireccion(final String condicion) {

        SwingWorker work = new SwingWorker() {

            protected Object doInBackground() {
                IdPers = new IdPersona();
                LogPers = new LogPersona(format.paramsDatabase());
                IdPers.setCondicion("where id_persona='" + String.valueOf(condicion).replace("'", "''") + "'");
                tblDireccion = LogPers.V_DIRECCION(IdPers);
                return tblDireccion;
            }

            protected void done() {
                try {
                    cboDireccion = new ComboBoxDataModel();
                    cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                    cmbDireccion.setModel(cboDireccion);
                    if (op == 2) {
                        System.err.println("Id_Direccion : " + Id_Direccion);
                        if (Id_Direccion != null) {
                            // Lines are loaded here, after the combo model is set, so the edit
                            // path only proceeds once addresses exist.
                            EditarDetalle(Id_Movimiento + Id_Sucursal);
                            cboDireccion.setSelectedValue(Long.valueOf(Id_Direccion));
                        }
                    }
                    if (op_fact == 3) {
                        getDetalleventa(Id_documentoventa);
                    }
                    if (op_fact == 4) {
                        getDetallePedidoventa(IdCotizaPrevneta);
                    }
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
     * Opens the seller list and copies its id, document and name, even when nothing was chosen.
     */
    private void SeccionarVendedor() {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        this.Id_vendedor = v.idcopersonal;
        this.txtDocvendedor.setText(v.doc_personal);
        this.txtVendedor.setText(v.nom_personal);
        this.txtDocvendedor.requestFocus();

    }

    /**
     * Looks up a seller by document; the first row by id_persona gives id (column 0) and name
     * (column 2). No match opens the seller list.
     */
    private void ListarVendedor(final String idpersona) {

        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdPer = new IdPersona();
                // single quotes are doubled so the value cannot break out of the SQL literal
                IdPer.setCondicion(" where doc_persona='" + (idpersona == null ? null : idpersona.replace("'", "''")) + "' order by id_persona");
                LogPer = new LogPersona(format.paramsDatabase());
                tblPers = LogPer.v_persona(IdPer);
                return tblPers;
            }

            @Override
            protected void done() {
                if (tblPers.getRowCount() > 0) {
                    Id_vendedor = tblPers.getValueAt(0, 0).toString();
                    txtVendedor.setText(tblPers.getValueAt(0, 2).toString());
                } else {
                    SeccionarVendedor();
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

    /**
     * Copies carrier id, document, name, licence and plate from the picker's list (elements 0, 1,
     * 2, 3 and 5); the licence also goes into Nroconstancia. An empty list leaves all fields as
     * they were.
     */
    private void SeleccionarTransportista() {
        frmSearchTransportista f = new frmSearchTransportista(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.data.isEmpty()) {
            return;
        }
        this.Id_Transportista = f.data.get(0).toString();
        this.txtDoctransportista.setText(f.data.get(1).toString());
        this.txtTransportista.setText(f.data.get(2).toString());
        this.txtNrolicencia.setText(f.data.get(3).toString());
        this.Nroconstancia = f.data.get(3).toString();
        this.txtNroplaca.setText(f.data.get(5).toString());

    }

    /**
     * Looks up a carrier by document number; a match fills id, document and name, otherwise the
     * carrier picker opens.
     */
    private void ListarTransportista(final String doc_transportista) {
        SwingWorker worker = new SwingWorker() {
            private LogTransportista LogT;
            private ListTableModel tblTrasn;

            @Override
            protected ListTableModel doInBackground() {
                IdTransportista IdT = new IdTransportista();
                LogT = new LogTransportista(format.paramsDatabase());
                // single quotes are doubled so the value cannot break out of the SQL literal
                IdT.setCondicion("where nro_documento='" + (doc_transportista == null ? null : doc_transportista.replace("'", "''")) + "'");
                tblTrasn = LogT.v__transportista(IdT);
                return tblTrasn;
            }

            @Override
            protected void done() {
                if (this.doInBackground().getRowCount() > 0) {
                    Id_Transportista = tblTrasn.getValueAt(0, 0).toString();
                    txtDoctransportista.setText(tblTrasn.getValueAt(0, 1).toString());
                    txtTransportista.setText(tblTrasn.getValueAt(0, 2).toString());
                } else {
                    SeleccionarTransportista();
                }
            }
        };
        worker.execute();
    }

    /**
     * Lists only the warehouses whose store id equals the current store.
     */
    private void CargarAlamcen() {
        cboAlmacen = new ComboBoxModel();
        List<EAlmacen> search = UtilsClass.Filter(LAlmacen.Almacen(), almacen -> ((EAlmacen) almacen).getId_sucursal() == Integer.valueOf(format.getIdTienda()));
        search.forEach(eDocumento -> {
            cboAlmacen.Add(eDocumento.getId_almacen(), eDocumento.getDescalmacen());
        });
        cmbAlmacen.setModel(cboAlmacen);
    }

    /**
     * Builds the guide from the form, grid and series model and saves it in one call. Insert or
     * Update follows op, and the store is the current one for new guides or the saved one for
     * edits. Motive "3" first asks for a destination warehouse. On "Ok" the dialog hides, the
     * report prints, and electronic issuers send the document.
     */
    private void Grabar() {
        IdG = new IdGuia();
        LogG = new LogGuiaventas(format.paramsDatabase());
        IdG.setOp(op);
        IdG.setId_movimiento(Id_Movimiento);
        IdG.setSerie(txtSerie.getText());
        IdG.setNumero(txtNumero.getText());
        if (op == 1) {
            IdG.setId_comprobante(Integer.valueOf(this.Id_comprobante));
        } else {
            IdG.setId_comprobante(Integer.valueOf(this.Id_comprobante));
        }
        // This origin warehouse is replaced by the selected warehouse further down, where the
        // later call wins.
        IdG.setId_almorigen(1);
        IdG.setId_tranzaccion("20");
        // Date and time are both the full timestamp of the guide date.
        IdG.setFecha(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdG.setHora(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdG.setDoc_referencia(txtDocreferencia.getText());
        IdG.setId_motivo(Integer.valueOf(cboMotivoTraslado.getSelectedValue().toString()));
        IdG.setDirec_partidad(txtPtopartida.getText());
        // Read from the address combo's selected item, so ValidateForm must have checked the combo
        // first.
        IdG.setDirec_llegada(cboDireccion.getSelectedItem().toString());
        IdG.setFec_initraslado(new Timestamp(new DateTime(txtFecinitraslado.getDate()).GetDate().getTime()).toString());
        // Amounts are read back from the total fields, unformatted and turned into BigDecimal, so
        // they match what calcularTotales last displayed.
        IdG.setImp_bruto((new BigDecimal(format.QuitarFormatNumer(txtImpBruto.getText()))));
        IdG.setImp_igv((new BigDecimal(format.QuitarFormatNumer(txtValorigv.getText()))));
        IdG.setImp_neto((new BigDecimal(format.QuitarFormatNumer(txtValortotal.getText()))));
        IdG.setGlosa(txtGlosa.getText());
        if (op == 1) {
            IdG.setId_sucursal(Integer.valueOf(format.getIdTienda()));
        } else {
            IdG.setId_sucursal(Integer.valueOf(this.Id_Sucursal));
        }
        IdG.setValor_venta((new BigDecimal(format.QuitarFormatNumer(txtValorventa.getText()))));
        IdG.setId_dirclientprov(Integer.valueOf(cboDireccion.getSelectedValue().toString()));
        IdG.setId_clientprov(Id_Cliente);
        IdG.setId_transportista(Id_Transportista);
        IdG.setId_igv(1);
        IdG.setId_tipocambio(Id_Tipocambio);
        IdG.setId_tipoventa(Integer.valueOf(cboTipventa.getSelectedValue().toString()));
        IdG.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
        IdG.setImp_dscto((new BigDecimal(format.QuitarFormatNumer(txtImpdscto.getText()))));
        IdG.setId_comprasventa(null);
        IdG.setModelo(ModelCab);
        if (op == 1) {
            IdG.setAccion("Insert");
        } else {
            IdG.setAccion("Update");
        }
        IdG.setTabla("ALMACEN.TBL_GUIAREMISION");
        IdG.setId_usuario(frmLogin.Id_Usuario);
        IdG.setId_vendedor(this.Id_vendedor);
        IdG.setPlacatransporte(txtNroplaca.getText());

        IdG.setNrocostinscrip(this.Nroconstancia);
        IdG.setId_operacion(Integer.valueOf(cboOperacion.getSelectedValue().toString()));

        System.err.println("Id_facturacion : " + Id_facturacion);
        IdG.setId_facturacion(Id_facturacion);
        IdG.setId_sucursalfac(this.Id_sucursalfac);
        IdG.setDNI_CLIENTE(txtDoccliente.getText());
        IdG.setNOMAPE_CLIENTE(txtCliente.getText());
        IdG.setDIRECCION_CLIENTE(cboDireccion.getSelectedItem().toString());
        IdG.setId_UnidadTransporte(this.id_unidadTransporte);
        
        IdG.setId_ModalidadTraslado(Integer.valueOf(cboModalidadTraslado.getSelectedValue().toString()));

        IdG.setSalida(true);
        IdG.setIngreso(false);
        IdG.setId_almorigen(Integer.valueOf(cboAlmacen.getSelectedValue().toString()));
        IdG.setModelSeries(ModelSeries);
        int id_almacenDestino = 0;
        // Motive "3" needs a destination warehouse; cancelling that dialog returns without saving
        // anything.
        if (cboMotivoTraslado.getSelectedValue().toString().equalsIgnoreCase("3")) {
            Map<String, String> map = new HashMap<>();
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
            IdG.setId_Almdestino(id_almacenDestino);
        }
        IdG.setResponsable_recogo(txtResponsable.getText());
        // "0" when no order is linked, giving 0.
        IdG.setId_cotizapreventa(Integer.valueOf(IdCotizaPrevneta));
        Object[] obj;
        // The result array holds "Ok" at 0 on success, and elements 1 and 2 joined form the saved
        // guide id used for printing and sending.
        obj = LogG.Grabargv(IdG);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(this.rootPane, "El proceso ha sido efectuado con exito", "Informacion del sistema", JOptionPane.INFORMATION_MESSAGE);
            this.setVisible(false);
            // Printing runs after the dialog is hidden and before the electronic send.
            this.ValidaImpresion(obj[1].toString() + obj[2].toString());
            if (format.isEmisorElectronico()) {
                new BelmeRa.GuiaRemision().sendDespatchAdvice(obj[1].toString() + obj[2].toString(), Plantilla, 1);
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Opens its own connection, passes company data, user, connection and a US locale as report
     * parameters, fills the template with the saved guide's rows and shows the viewer; the
     * connection closes once getReporView returns.
     */
    private void ValidaImpresion(String id_movimiento) {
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
        report.setTitle("Guia de Remisión");
        report.getReporView(this);
        con.CerrarConexion();
    }

    /**
     * Loads the printable rows of a guide by its document id; any exception is logged and null is
     * returned.
     */
    private ResultSet getResult(String IdG) {
        ResultSet rs = null;
        try {
            LogG = new LogGuiaventas(format.paramsDatabase());
            IdS = new IdSistema();
            // single quotes are doubled so the value cannot break out of the SQL literal
            IdS.setCondicion("where  id_documentoguia='" + (IdG == null ? null : IdG.replace("'", "''")) + "'");
            rs = LogG.v_guiaremisionventa_r(IdS);
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmNotaSalida.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }

    /**
     * False at the first line whose quantity parses to 0, for example "0.00", and that cell is
     * selected so the user sees which line.
     */
    private boolean VerificarCantidadDetalle() {
        boolean res = true;
        for (int i = 0; i < this.ModelCab.getRowCount(); i++) {
            if (Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())) == 0) {
                res = false;
                tblGridDetalle.changeSelection(i, COLUM_CANTIDAD, false, false);
                break;
            }
        }
        return res;
    }

    /**
     * Checks fields in order and stops at the first failure, showing a message and focusing that
     * field: partida, client, address, carrier, start date, currency, motive, seller, then line
     * quantities. Client, carrier and seller need both the text and the id set by a lookup.
     */
    private boolean ValidateForm() {
        boolean res = true;
        if (!Gutil.isNotBlank(txtPtopartida.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el punto de partida", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtPtopartida.requestFocus();
        } else if (!Gutil.isNotBlank(txtDoccliente.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el distinatario", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDoccliente.requestFocus();
        } else if (!Gutil.isNotBlank(Id_Cliente)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el distinatario", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDoccliente.requestFocus();
        } else if (!Gutil.ValidarCombo(cmbDireccion)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el punto de destino", "Alerta", JOptionPane.ERROR_MESSAGE);
            cmbDireccion.requestFocus();
        } else if (!Gutil.isNotBlank(txtDoctransportista.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el transportista", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDoctransportista.requestFocus();
        } else if (!Gutil.isNotBlank(Id_Transportista)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el transportista", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDoctransportista.requestFocus();
        } else if (txtFecinitraslado.getDate() == null) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese la fecha de inicio de traslado", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtFecinitraslado.requestFocus();

        } else if (!Gutil.ValidarCombo(cmbMoneda)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione la moneda", "Alerta", JOptionPane.ERROR_MESSAGE);
            cmbMoneda.requestFocus();
        } else if (!Gutil.ValidarCombo(cmbMotivo)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el motivo de traslado", "Alerta", JOptionPane.ERROR_MESSAGE);
            cmbMotivo.requestFocus();
        } else if (!Gutil.isNotBlank(txtDocvendedor.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el vendedor", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDocvendedor.requestFocus();
        } else if (!Gutil.isNotBlank(Id_vendedor)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el vendedor", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDocvendedor.requestFocus();
        } else if (!VerificarCantidadDetalle()) {

            res = false;
            JOptionPane.showMessageDialog(this, "Una de las cantidades del detalle de la guia es '0'\n"
                    + " verifique que este correctamente ingresados", "Advertencia", JOptionPane.WARNING_MESSAGE);
        }

        return res;
    }

    /**
     * Clears all panels and the grid, returns to insert mode and reruns the loading chain, which
     * for a new guide fetches the series and next number again; op_fact keeps its value, so the
     * same source document is loaded again.
     */
    private void Limpiar() {
        Gutil.limpiartxt(pnlDatos);
        Gutil.limpiartxt(pnlTotales);
        Gutil.limpiartxt(pnlDistinatario);
        Gutil.limpiartxt(pnlDatosguia);
        Gutil.limpiarDatos(tblGridDetalle, ModelCab);
        op = 1;
        Id_Cliente = null;
        Id_Direccion = null;
        Id_Transportista = null;
        Id_vendedor = null;
        CargarTipoventa();
        txtDoccliente.requestFocus();
        txtImpBruto.setText("0.00");
        txtImpdscto.setText("0.00");
        txtValorventa.setText("0.00");
        txtValorigv.setText("0.00");
        txtValortotal.setText("0.00");

    }

    /**
     * Removes lines with an empty code and a quantity of 0 or less, only when some line lacks a
     * code. Indexes are collected first and removed from the highest down so earlier removals do
     * not shift the ones still pending.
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
            for (int i = dat.size() - 1; i >= 0; i--) {
                ((ModelClass) tblGridDetalle.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
            }
        }

    }

    /**
     * Lines are cleaned only after the form passes validation, and saving follows.
     */
    private void OpGrabar() {
        if (ValidateForm()) {
            QuitarItemT();
            Grabar();
        }
    }

    /**
     * Opens the new-person dialog; its result is not copied into the form.
     */
    private void Nuevo() {
        frmNewPersona v = new frmNewPersona(null, true, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }

    // Builds the dialog layout: toolbar, totals, transport, recipient, sale, references and button bar.
    private void initComponents()
    {
        // Generated layout code; most panels use a null layout, so each component has fixed
        // bounds.
        jPanel1 = new JPanel();
        jScrollDetalle = new JScrollPane();
        jToolBar1 = new JToolBar();
        btnAgregar = new JButton();
        btnQuitar = new JButton();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        chkIncluyeIgv = new JCheckBox();
        pnlTotales = new JPanel();
        jLabel12 = new JLabel();
        txtImpBruto = new JTextField();
        jLabel13 = new JLabel();
        txtImpdscto = new JTextField();
        txtValorventa = new JTextField();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        txtValorigv = new JTextField();
        txtValortotal = new JTextField();
        pnlDatos = new JPanel();
        jLabel1 = new JLabel();
        txtPtopartida = new JTextField();
        pnlDatosguia = new JPanel();
        txtDoctransportista = new JTextField();
        jButton1 = new JButton();
        jLabel4 = new JLabel();
        txtTransportista = new JTextField();
        // Hint fields show their prompt text until the user types.
        txtNrolicencia = new JTextFieldHint(new JTextField(), "", "Nr° de Licencia de conducir", 1);
        txtNroplaca = new JTextFieldHint(new JTextField(), "", "Vehiculo y Nr° de Placa", 1);
        jLabel19 = new JLabel();
        jLabel24 = new JLabel();
        jLabel26 = new JLabel();
        txtResponsable = new JTextFieldHint(new JTextField(), "", "Responsable de recepción", 1);
        pnlDistinatario = new JPanel();
        txtDoccliente = new JTextField();
        jButton2 = new JButton();
        jLabel6 = new JLabel();
        txtCliente = new JTextField();
        jLabel7 = new JLabel();
        cmbDireccion = new JComboBox<>();
        jPanel5 = new JPanel();
        jLabel2 = new JLabel();
        txtSerie = new JTextField();
        txtNumero = new JTextField();
        jLabel3 = new JLabel();
        txtFecha = new JDateChooser();
        jLabel10 = new JLabel();
        jLabel8 = new JLabel();
        txtFecinitraslado = new JDateChooser();
        jPanel2 = new JPanel();
        jLabel22 = new JLabel();
        cmbMotivo = new JComboBox<>();
        cmbModalidad = new JComboBox<>();
        jLabel23 = new JLabel();
        txtGlosa = new JTextField();
        jLabel17 = new JLabel();
        jPanel7 = new JPanel();
        jLabel9 = new JLabel();
        cmbTipoventa = new JComboBox<>();
        jLabel5 = new JLabel();
        cmbMoneda = new JComboBox<>();
        txtTipoCambio = new JTextField();
        jLabel11 = new JLabel();
        txtDocvendedor = new JTextField();
        txtVendedor = new JTextField();
        jPanel8 = new JPanel();
        jLabel21 = new JLabel();
        txtDocreferencia = new JTextFieldHint(new JTextField(), "", "Doc.Referencia", 1);
        jLabel20 = new JLabel();
        cmbOperacion = new JComboBox<>();
        txtPorcentigv = new JTextField();
        jLabel25 = new JLabel();
        cmbAlmacen = new JComboBox<>();
        jPanel6 = new JPanel();
        btnNuevo = new JButton();
        btnAceptar = new JButton();
        btnSalir = new JButton();

        // Closing from the window frame disposes the dialog, while Salir and Escape only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("GUIA DE REMISION VENTAS");
        setPreferredSize(new java.awt.Dimension(1024, 600));


        jPanel1.setLayout(new java.awt.BorderLayout());
        jPanel1.add(jScrollDetalle, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(224, 28));

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAgregar.setText("Agregar");
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnAgregar);

        btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Remove.png"))); // NOI18N
        btnQuitar.setText("Quitar");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnQuitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnQuitar);

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, BoxLayout.LINE_AXIS));

        jPanel4.setPreferredSize(new java.awt.Dimension(100, 30));
        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, BoxLayout.LINE_AXIS));

        chkIncluyeIgv.setText("Incluye I.G.V");
        jPanel4.add(chkIncluyeIgv);

        jPanel3.add(jPanel4);

        jToolBar1.add(jPanel3);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pnlTotales.setPreferredSize(new java.awt.Dimension(10, 50));
        pnlTotales.setLayout(null);

        jLabel12.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel12.setText("Imp.Bruto");
        pnlTotales.add(jLabel12);
        jLabel12.setBounds(190, 6, 110, 14);

        txtImpBruto.setEditable(false);
        txtImpBruto.setBackground(new java.awt.Color(204, 255, 204));
        txtImpBruto.setFont(new java.awt.Font("Tahoma", 1, 11));
        txtImpBruto.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImpBruto.setText("0.00");
        pnlTotales.add(txtImpBruto);
        txtImpBruto.setBounds(190, 20, 110, 24);

        jLabel13.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel13.setText("Descuento");
        pnlTotales.add(jLabel13);
        jLabel13.setBounds(310, 6, 110, 14);

        txtImpdscto.setEditable(false);
        txtImpdscto.setBackground(new java.awt.Color(204, 255, 204));
        txtImpdscto.setFont(new java.awt.Font("Tahoma", 1, 11));
        txtImpdscto.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImpdscto.setText("0.00");
        pnlTotales.add(txtImpdscto);
        txtImpdscto.setBounds(310, 20, 110, 24);

        txtValorventa.setEditable(false);
        txtValorventa.setBackground(new java.awt.Color(204, 255, 204));
        txtValorventa.setFont(new java.awt.Font("Tahoma", 1, 11));
        txtValorventa.setHorizontalAlignment(SwingConstants.RIGHT);
        txtValorventa.setText("0.00");
        pnlTotales.add(txtValorventa);
        txtValorventa.setBounds(440, 20, 110, 24);

        jLabel14.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel14.setText("Valor Venta");
        pnlTotales.add(jLabel14);
        jLabel14.setBounds(440, 6, 110, 14);

        jLabel15.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel15.setText("Valor Total");
        pnlTotales.add(jLabel15);
        jLabel15.setBounds(760, 6, 110, 14);

        jLabel16.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel16.setText("I.G.V");
        pnlTotales.add(jLabel16);
        jLabel16.setBounds(560, 6, 110, 14);

        txtValorigv.setEditable(false);
        txtValorigv.setBackground(new java.awt.Color(204, 255, 204));
        txtValorigv.setFont(new java.awt.Font("Tahoma", 1, 11));
        txtValorigv.setHorizontalAlignment(SwingConstants.RIGHT);
        txtValorigv.setText("0.00");
        pnlTotales.add(txtValorigv);
        txtValorigv.setBounds(560, 20, 110, 24);

        txtValortotal.setEditable(false);
        txtValortotal.setBackground(new java.awt.Color(204, 255, 204));
        txtValortotal.setFont(new java.awt.Font("Tahoma", 1, 11));
        txtValortotal.setHorizontalAlignment(SwingConstants.RIGHT);
        txtValortotal.setText("0.00");
        pnlTotales.add(txtValortotal);
        txtValortotal.setBounds(760, 20, 110, 24);

        jPanel1.add(pnlTotales, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pnlDatos.setPreferredSize(new java.awt.Dimension(0, 230));
        pnlDatos.setLayout(null);

        jLabel1.setText("Pto.partida :");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(10, 75, 90, 22);
        pnlDatos.add(txtPtopartida);
        txtPtopartida.setBounds(110, 75, 670, 22);

        pnlDatosguia.setBorder(BorderFactory.createTitledBorder("Datos de transporte"));
        pnlDatosguia.setLayout(null);

        txtDoctransportista.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDoctransportistaKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDoctransportistaKeyTyped(evt);
            }
        });
        pnlDatosguia.add(txtDoctransportista);
        txtDoctransportista.setBounds(100, 24, 80, 22);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        pnlDatosguia.add(jButton1);
        jButton1.setBounds(180, 24, 30, 22);

        jLabel4.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel4.setText("Transportista :");
        pnlDatosguia.add(jLabel4);
        jLabel4.setBounds(1, 24, 88, 22);
        pnlDatosguia.add(txtTransportista);
        txtTransportista.setBounds(210, 24, 240, 22);
        pnlDatosguia.add(txtNrolicencia);
        txtNrolicencia.setBounds(330, 48, 120, 24);
        pnlDatosguia.add(txtNroplaca);
        txtNroplaca.setBounds(100, 48, 110, 24);

        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("Placa :");
        pnlDatosguia.add(jLabel19);
        jLabel19.setBounds(1, 48, 88, 24);

        jLabel24.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel24.setText("Nro. Licencia :");
        pnlDatosguia.add(jLabel24);
        jLabel24.setBounds(210, 48, 100, 24);

        jLabel26.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel26.setText("Responsable :");
        pnlDatosguia.add(jLabel26);
        jLabel26.setBounds(1, 75, 88, 24);
        pnlDatosguia.add(txtResponsable);
        txtResponsable.setBounds(100, 75, 350, 24);

        pnlDatos.add(pnlDatosguia);
        pnlDatosguia.setBounds(5, 100, 470, 105);

        pnlDistinatario.setBorder(BorderFactory.createTitledBorder("Datos del distanatario"));
        pnlDistinatario.setLayout(null);

        txtDoccliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
        });
        pnlDistinatario.add(txtDoccliente);
        txtDoccliente.setBounds(390, 20, 80, 22);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        pnlDistinatario.add(jButton2);
        jButton2.setBounds(470, 20, 30, 22);

        jLabel6.setText("Nombre/Raz.Soc :");
        pnlDistinatario.add(jLabel6);
        jLabel6.setBounds(10, 20, 90, 22);

        txtCliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtClienteKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtClienteKeyTyped(evt);
            }
        });
        pnlDistinatario.add(txtCliente);
        txtCliente.setBounds(100, 20, 290, 22);

        jLabel7.setText("Pto.Llegada :");
        pnlDistinatario.add(jLabel7);
        jLabel7.setBounds(10, 43, 90, 22);
        pnlDistinatario.add(cmbDireccion);
        cmbDireccion.setBounds(100, 43, 400, 22);

        pnlDatos.add(pnlDistinatario);
        pnlDistinatario.setBounds(280, 5, 510, 70);

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel5.setLayout(null);

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Fecha :");
        jLabel2.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel5.add(jLabel2);
        jLabel2.setBounds(10, 36, 70, 24);

        txtSerie.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jPanel5.add(txtSerie);
        txtSerie.setBounds(90, 10, 40, 24);

        txtNumero.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        // Placeholder number shown until getConfiguracionPlantilla writes the next correlative.
        txtNumero.setText("9999999");
        jPanel5.add(txtNumero);
        txtNumero.setBounds(140, 10, 70, 24);

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("-");
        jPanel5.add(jLabel3);
        jLabel3.setBounds(120, 10, 10, 24);
        jPanel5.add(txtFecha);
        txtFecha.setBounds(90, 36, 120, 24);

        jLabel10.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Serie N° :");
        jLabel10.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel5.add(jLabel10);
        jLabel10.setBounds(10, 10, 70, 24);

        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Ini.Traslado :");
        jPanel5.add(jLabel8);
        jLabel8.setBounds(0, 62, 80, 22);

        // The constructors set both date fields again to the date from Gutil.
        txtFecinitraslado.setDate(new Date());
        jPanel5.add(txtFecinitraslado);
        txtFecinitraslado.setBounds(90, 62, 120, 22);

        pnlDatos.add(jPanel5);
        jPanel5.setBounds(790, 5, 220, 90);

        jPanel2.setBorder(BorderFactory.createTitledBorder("Motivo y modalida de traslado"));
        jPanel2.setLayout(null);

        jLabel22.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel22.setText("Motivo");
        jPanel2.add(jLabel22);
        jLabel22.setBounds(10, 20, 70, 14);

        // Placeholder items; InitTables, CargarTipoventa, CargarMoneda, CargarOperacion and
        // CargarAlamcen replace these models.
        cmbMotivo.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbMotivo);
        cmbMotivo.setBounds(90, 20, 160, 20);
        cmbModalidad.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbModalidad);
        cmbModalidad.setBounds(90, 43, 160, 20);

        jLabel23.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel23.setText("Modalidad :");
        jPanel2.add(jLabel23);
        jLabel23.setBounds(10, 43, 70, 14);

        pnlDatos.add(jPanel2);
        jPanel2.setBounds(10, 5, 270, 70);
        pnlDatos.add(txtGlosa);
        txtGlosa.setBounds(100, 206, 910, 22);

        jLabel17.setText("Glosa :");
        pnlDatos.add(jLabel17);
        jLabel17.setBounds(10, 206, 70, 22);

        jPanel7.setBorder(BorderFactory.createTitledBorder("Datos de la venta"));
        jPanel7.setLayout(null);

        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("T/Venta :");
        jPanel7.add(jLabel9);
        jLabel9.setBounds(20, 20, 60, 24);
        cmbTipoventa.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel7.add(cmbTipoventa);
        cmbTipoventa.setBounds(90, 20, 170, 24);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Moneda :");
        jPanel7.add(jLabel5);
        jLabel5.setBounds(10, 48, 70, 24);

        cmbMoneda.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel7.add(cmbMoneda);
        cmbMoneda.setBounds(90, 48, 100, 24);

        jPanel7.add(txtTipoCambio);
        txtTipoCambio.setBounds(190, 48, 70, 24);

        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Vendedor :");
        jPanel7.add(jLabel11);
        jLabel11.setBounds(10, 75, 70, 22);

        txtDocvendedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocvendedorKeyPressed(evt);
            }
        });
        jPanel7.add(txtDocvendedor);
        txtDocvendedor.setBounds(90, 75, 40, 22);
        jPanel7.add(txtVendedor);
        txtVendedor.setBounds(130, 75, 130, 22);

        pnlDatos.add(jPanel7);
        jPanel7.setBounds(480, 100, 270, 105);

        jPanel8.setBorder(BorderFactory.createTitledBorder("Referencias"));
        jPanel8.setLayout(null);

        jLabel21.setText("Referencia :");
        jPanel8.add(jLabel21);
        jLabel21.setBounds(10, 20, 70, 24);
        jPanel8.add(txtDocreferencia);
        txtDocreferencia.setBounds(80, 20, 170, 24);

        jLabel20.setText("Operacion :");
        jPanel8.add(jLabel20);
        jLabel20.setBounds(10, 46, 70, 24);

        cmbOperacion.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Changing the operation refreshes the IGV percentage and id.
        cmbOperacion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbOperacionActionPerformed(evt);
            }
        });
        jPanel8.add(cmbOperacion);
        cmbOperacion.setBounds(80, 46, 130, 24);

        txtPorcentigv.setEditable(false);
        txtPorcentigv.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtPorcentigv.setHorizontalAlignment(SwingConstants.RIGHT);
        // Initial value until ListarIgv sets the rate from the selected operation.
        txtPorcentigv.setText("18.00");
        jPanel8.add(txtPorcentigv);
        txtPorcentigv.setBounds(210, 46, 40, 24);

        jLabel25.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel25.setText("Almacen :");
        jPanel8.add(jLabel25);
        jLabel25.setBounds(10, 75, 60, 24);

        cmbAlmacen.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbAlmacen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbAlmacenActionPerformed(evt);
            }
        });
        jPanel8.add(cmbAlmacen);
        cmbAlmacen.setBounds(80, 75, 170, 24);

        pnlDatos.add(jPanel8);
        jPanel8.setBounds(750, 100, 260, 110);

        getContentPane().add(pnlDatos, java.awt.BorderLayout.PAGE_START);

        jPanel6.setPreferredSize(new java.awt.Dimension(600, 50));
        jPanel6.setLayout(null);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(SwingConstants.RIGHT);
        // Nuevo clears the form through Limpiar rather than opening the person dialog.
        btnNuevo.addActionListener(evt -> Limpiar());
        jPanel6.add(btnNuevo);
        btnNuevo.setBounds(10, 5, 90, 38);

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnAceptar.setText("Grabar");
        btnAceptar.setHorizontalAlignment(SwingConstants.RIGHT);
        btnAceptar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        jPanel6.add(btnAceptar);
        btnAceptar.setBounds(100, 5, 100, 38);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel6.add(btnSalir);
        btnSalir.setBounds(200, 5, 100, 38);

        getContentPane().add(jPanel6, java.awt.BorderLayout.PAGE_END);

        pack();
    }

    /**
     * Opens the product list and, when a product is chosen, adds a line built from its data array.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {
        vista.gui.listados.frmListadoProductos v = new vista.gui.listados.frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (v.escoge) {
            AgregandoLineas(2, v.getDatos(), v.id_inventario);
        }
    }

    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {

        QuitarItem();

    }

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {

        // Only hides the dialog; the caller still holds the instance.
        this.setVisible(false);

    }

    /**
     * Enter looks up the typed document whether it is blank or not, and F1 opens the client list.
     */
    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            if (txtDoccliente.getText().length() <= 0) {

                cargarCliente(txtDoccliente.getText());

            } else {

                cargarCliente(txtDoccliente.getText());

            }

        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {

            SeleccionarCliente();

        }

    }

    /**
     * F1 opens the seller list; Enter looks up the typed document, or opens the list when the
     * field is blank.
     */
    private void txtDocvendedorKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_F1) {

            SeccionarVendedor();

        }

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            if (Gutil.isNotBlank(txtDocvendedor.getText())) {
                ListarVendedor(txtDocvendedor.getText());
            } else {
                SeccionarVendedor();
            }
        }

    }

    /**
     * F1 opens the carrier list; Enter looks up the typed document, blank or not.
     */
    private void txtDoctransportistaKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_F1) {

            SeleccionarTransportista();

        }

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            if (txtDoctransportista.getText().length() <= 0) {

                ListarTransportista(txtDoctransportista.getText());

            } else {

                ListarTransportista(txtDoctransportista.getText());

            }

        }

    }

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {

        OpGrabar();

    }

    /**
     * Consumes every typed character outside '0' to '9' (codes 48 to 57), so only digits reach the
     * field.
     */
    private void txtDoctransportistaKeyTyped(java.awt.event.KeyEvent evt) {

        int k = (int) evt.getKeyChar();

        if (k < 48 || k > 57) {

            evt.consume();

        }

    }

    /**
     * Shows the client popup when the search grid has rows; with the popup open, Enter or Down
     * moves focus to the first row of that grid.
     */
    private void txtClienteKeyPressed(java.awt.event.KeyEvent evt) {

        if ((evt.getKeyCode() != KeyEvent.VK_ENTER || evt.getKeyCode() != KeyEvent.VK_DOWN)) {
            if (tblGridCliente.getRowCount() > 0) {
                showPopupsearch(evt, this.txtCliente);
            }
        }

        if (op_show == 1) {

            if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
                if (tblGridCliente.getRowCount() > 0) {
                    jScrollCliente.requestFocus();
                    tblGridCliente.requestFocus();
                    tblGridCliente.changeSelection(0, 0, false, false);
                }
            }

        }

    }

    private void txtClienteKeyTyped(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {

            evt.consume();

        }

    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {

        Nuevo();

    }

    /**
     * Refreshes the IGV percentage and id for the new operation.
     */
    private void cmbOperacionActionPerformed(java.awt.event.ActionEvent evt) {

        ListarIgv(1);

    }

    private void cmbAlmacenActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            // Sets the Nimbus look and feel when installed; failures are logged and the default
            // one is kept.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewGuiaremisionventas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewGuiaremisionventas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewGuiaremisionventas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewGuiaremisionventas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Standalone launch with the no-data constructor; closing the window ends the
                // process.
                frmNewGuiaremisionventas dialog = new frmNewGuiaremisionventas(new javax.swing.JFrame(), true);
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
     * JDialog builds its root pane through this method, so the key bindings exist from the start.
     * Escape closes the client popup if it is open and otherwise asks before hiding the dialog, F5
     * saves and F2 clears the form.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                if (op_show == 1) {
                    menucliente.setVisible(false);
                    op_show = 0;
                } else {
                    int res = javax.swing.JOptionPane.showConfirmDialog(rootPane, "Está que desea salir.\n¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    // 0 is the YES answer of the confirm dialog.
                    if (res == 0) {
                        setVisible(false);
                    }
                }
            }
        };
        ActionListener F5 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                OpGrabar();
            }
        };
        ActionListener F2 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                Limpiar();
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

    //Creando Cliente*************************************
    private void iniCliente() {
        // Builds the client search popup: a grid inside a scroll pane inside a popup menu, with a
        // fixed size of 550 × 250.
        tblGridCliente.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridCliente.setSelectAllForEdit(true);
        tblGridCliente.setSelectAllForKeyEvent(true);
        tblGridCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setViewportView(tblGridCliente);
        jScrollCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setPreferredSize(new Dimension(550, 250));
        menucliente = new JPopupMenu();
        menucliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        menucliente.add(jScrollCliente);
        jScrollCliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        Cabecera();
        // Every text change in the client name field runs a new search.
        setJTexFieldChanged_cliente(txtCliente);
        tblGridCliente.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                // Enter in the search grid picks the selected client.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    Seleccionar();
                }
            }
        });
    }

    private void Cabecera() {
        // Columns of the search grid; CargarCliete fills them from person columns 0, 1, 2, 3, 10,
        // 11 and 18.
        ModelCli = new ModelClass();
        ModelCli.addColumn("Codigo");
        ModelCli.addColumn("RUC/DNI");
        ModelCli.addColumn("RAZON/SOCIAL");
        ModelCli.addColumn("NOM.COMERCIAL");
        ModelCli.addColumn("CONFIDENCIAL");
        ModelCli.addColumn("NO.APTO ");
        ModelCli.addColumn("ESTADO");
        tblGridCliente.setModel(ModelCli);
        tblGridCliente.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGridCliente.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridCliente.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridCliente.getColumnModel().getColumn(3).setPreferredWidth(250);
        tblGridCliente.getColumnModel().getColumn(4).setPreferredWidth(70);
        tblGridCliente.getColumnModel().getColumn(5).setPreferredWidth(60);
        tblGridCliente.getColumnModel().getColumn(6).setPreferredWidth(60);
    }

    /**
     * Searches persons whose document, name and trade name joined together contain the text,
     * ignoring case, and refills the search grid in result order.
     */
    private void CargarCliete(final String condi) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdP = new IdPersona();
                // quotes are doubled so the text stays inside the SQL literal
                IdP.setCondicion(" where upper(doc_persona || nombre_razon || razon_comercial) ilike '%" + condi.toUpperCase().replace("'", "''") + "%'");
                LogP = new LogPersona(format.paramsDatabase());
                tblPer = LogP.v_persona(IdP);
                return tblPer;
            }

            @Override
            protected void done() {
                Gutil.limpiarDatos(tblGridCliente, ModelCli);
                for (int i = 0; i < tblPer.getRowCount(); i++) {
                    ModelCli.addRow(new Object[]{tblPer.getValueAt(i, 0), tblPer.getValueAt(i, 1), tblPer.getValueAt(i, 2), tblPer.getValueAt(i, 3),
                        tblPer.getValueAt(i, 10), tblPer.getValueAt(i, 11), tblPer.getValueAt(i, 18)});
                }
            }
        };
        work.execute();
    }

    /**
     * Reads the chosen client from the query result at the grid's selected index, which works
     * because the grid rows were copied in the same order. It then loads addresses, closes the
     * popup and moves focus to the address combo.
     */
    private void Seleccionar() {

        int row = tblGridCliente.getSelectedRow();

        Id_Cliente = tblPer.getValueAt(row, 0).toString();

        txtCliente.setText(tblPer.getValueAt(row, 2).toString());

        txtDoccliente.setText(tblPer.getValueAt(row, 1).toString());

        if (Id_Cliente != null) {

            Id_Direccion = null;

        }

        CargarDireccion(Id_Cliente);
        menucliente.setVisible(false);
        op_show = 0;
        cmbDireccion.requestFocus();
    }

    /**
     * Runs printIt on every document event of the given field.
     */
    private void setJTexFieldChanged_cliente(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            @Override
            public void removeUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Insert and remove events start a client search; attribute change events are ignored.
     */
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            ChangedCliente();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            ChangedCliente();
        }
    }

    private void ChangedCliente() {

        // Searches with the whole current text of the client field.
        CargarCliete(txtCliente.getText());

    }

    /**
     * Opens the client popup 25 pixels below the component's screen position and returns focus to
     * the component so typing can continue.
     */
    private void showPopupsearch(KeyEvent ae, Component c) {
        Point p = c.getLocationOnScreen();
        menucliente.show(this, 0, 0);
        menucliente.setLocation(p.x, p.y + 25);
        c.requestFocus();
        op_show = 1;
    }

    //*Series******************************************************************
    private void CabSeriesSelect() {
        // Columns of the series model; SeriesProducto matches product at index 4 and unit at index
        // 5, and loaders write OP at index 7.
        ModelSeries = new ModelClass();
        ModelSeries.addColumn("IdSerie");
        ModelSeries.addColumn("Nro.Motor");
        ModelSeries.addColumn("Nro.Chasis");
        ModelSeries.addColumn("Id_Estado");
        ModelSeries.addColumn("Id_Producto");
        ModelSeries.addColumn("Id_Unidad");
        ModelSeries.addColumn("Id_Almacen");
        ModelSeries.addColumn("OP");//7
        ModelSeries.addColumn("id_serieventa");//8
    }

    /**
     * Clears the series model and fills it with the series stored for the guide, copying all nine
     * columns as they come; both ids are placed in the condition without quotes.
     */
    private void ListarSeries() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogG = new LogGuiaventas(format.paramsDatabase());
                IdS.setCondicion(" where id_guia=" + Id_Movimiento + " and id_sucursal=" + Id_Sucursal + "");
                tblSeries = LogG.v_serie_guia(IdS);
                return tblSeries;
            }

            @Override
            protected void done() {
                super.done();
                ModelSeries.removeAllRows();
                for (int i = 0; i < tblSeries.getRowCount(); i++) {
                    System.err.println("Rows :" + tblSeries.getRowCount());
                    ModelSeries.addRow(new Object[]{tblSeries.getValueAt(i, 0), tblSeries.getValueAt(i, 1), tblSeries.getValueAt(i, 2),
                        tblSeries.getValueAt(i, 3), tblSeries.getValueAt(i, 4), tblSeries.getValueAt(i, 5), tblSeries.getValueAt(i, 6),
                        tblSeries.getValueAt(i, 7), tblSeries.getValueAt(i, 8)});
                    System.err.println("Row 1:" + i + ": " + ModelSeries.getRowCount());
                }
            }
        };
        System.err.println("Row 1:" + ModelSeries.getRowCount());
        worker.execute();
    }

    /**
     * For a line flagged for series, counts series already chosen for its product and unit. Fewer
     * than the quantity opens the series selection, for example quantity 3 with 2 series;
     * otherwise selection moves to the column after quantity.
     */
    private void SeriesProducto() {
        int row = tblGridDetalle.getSelectedRow();
        if (Boolean.valueOf(ModelCab.getValueAt(row, COLUM_GESTIONASERIES).toString())) {
            double cant = 0, cantidad = 0;
            String ID_PRODUCTO = ModelCab.getValueAt(row, COLUM_CODIGO).toString().trim();
            String ID_UNIDAD = ModelCab.getValueAt(row, COLUM_IDUNIDAD).toString().trim();
            for (int i = 0; i < ModelSeries.getRowCount(); i++) {
                if (ModelSeries.getValueAt(i, 4).equals(ID_PRODUCTO) && ModelSeries.getValueAt(i, 5).toString().equalsIgnoreCase(ID_UNIDAD)) {
                    cant = cant + 1;
                }
            }
            cantidad = Double.valueOf(ModelCab.getValueAt(row, COLUM_CANTIDAD).toString());
            if (cant < cantidad) {
                SelectSeries();
            } else {
                this.jScrollDetalle.requestFocus();
                this.tblGridDetalle.requestFocus();
                this.tblGridDetalle.changeSelection(row, COLUM_CANTIDAD + 1, false, false);
            }
        }
    }

    /**
     * Passes code, name, unit id, warehouse, item number, quantity and "4" to the series selection
     * dialog for the selected line.
     */
    private void SelectSeries() {
        int row = tblGridDetalle.getSelectedRow();
        ArrayList data = new ArrayList();
        data.add(ModelCab.getValueAt(row, COLUM_CODIGO));
        data.add(ModelCab.getValueAt(row, COLUM_PRODUCTO));
        data.add(ModelCab.getValueAt(row, COLUM_IDUNIDAD));
        data.add(ModelCab.getValueAt(row, COLUM_ALMACEN));
        data.add(ModelCab.getValueAt(row, COLUM_SELECT));
        data.add(ModelCab.getValueAt(row, COLUM_CANTIDAD));
        data.add("4");

        vista.gui.ventas.listados.frmSeriesProductosVentas f = new frmSeriesProductosVentas(null, true,data);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
    }

    //*********VALIDAR EXISTENCIAS DE PRODUCTOS EN ALMACCENES/TIENDAS****************//
    class ALmacenes extends SwingWorker {

        /**
         * Warehouse and product to check; both must be set before execute, since doInBackground
         * reads them.
         */
        private String almacen;
        private String producto;
        private boolean result;

        /**
         * Queries the inventory view for the product in the warehouse and returns the rows.
         */
        @Override
        public ListTableModel doInBackground() {
            //Buscado Existencias de producto por almacen
            boolean res = false;
            IdS = new IdSistema();
            LoProd = new LogProducto(format.paramsDatabase());
            IdS.setCondicion(" WHERE id_producto='" + String.valueOf(getProducto()).replace("'", "''") + "' and id_almacen=" + getAlmacen() + "");
            TblProd = LoProd.v_producto_inventario(IdS);
            return TblProd;
        }

        /**
         * Stores true when the product has rows in that warehouse and false otherwise.
         */
        @Override
        protected void done() {
            super.done();
            System.err.println("Resultados  :");
            if (doInBackground().getRowCount() > 0) {
                setResult(true);
            } else {
                setResult(false);
            }
        }

        public String getAlmacen() {
            return almacen;
        }

        public void setAlmacen(String almacen) {
            this.almacen = almacen;
        }

        public String getProducto() {
            return producto;
        }

        public void setProducto(String producto) {
            this.producto = producto;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

    }
}
