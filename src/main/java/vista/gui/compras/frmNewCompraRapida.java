/*
 * Swing dialog for entering a purchase. It has a header with document, supplier, currency,
 * operation type and IGV rate, a 33-column product detail grid, and a footer of totals. The
 * constructors build the grid, attach its editors and then call Init. Init registers the one
 * table-model listener that drives the grid afterwards. Every committed cell edit reaches that
 * listener as an UPDATE event, and the listener dispatches on the edited column: it looks products
 * and prices up in background SwingWorkers, runs CalcularPrecios when the shared field op_det
 * matches the edited editor, opens lot and series dialogs, and ends by recomputing the footer in
 * Calcular_Total. The field op separates a blank purchase (1) from one opened with a data list
 * (2), and that changes how existing rows may be edited or removed.
 */
package vista.gui.compras;

import Almacen.EInventario;
import Almacen.LInventario;

import Common.EDocumento;
import Common.LComprobantes;
import Common.LEstado;
import Common.LIgv;
import Common.LMes;
import Common.LMoneda;
import Common.LTOperacion;
import Common.LTcambio;
import Common.LTventa;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.RTable;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.Gdinero;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdNotaIngreso;
import sysgrif.ident.compras.IdCompra;
import sysgrif.ident.creditos.IdCreditos;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.almacen.LogNotaIngreso;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.compras.LogCompra;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;

import util.GuiUtils;
import util.Gutil;

import vista.gui.listados.frmListaUnidades;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarProveedores;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

/**
 * All working state lives in instance fields shared by the event handlers and by the SwingWorkers.
 * Each worker's done() runs on the event dispatch thread, but several doInBackground bodies also
 * reassign shared fields such as IdS, logProd, tblProd and tblP. Those fields therefore always
 * hold the result of the most recent lookup of their kind.
 */
public class frmNewCompraRapida extends javax.swing.JDialog {

   private IdPersona IdP;
   private IdSistema IdS;
   private IdCompra IdC;
   
   private LogPersona LogP;
   private LogCommon LogCom;
   private LogCliente LogCli;
   private LogProducto logProd;
   private LogCompra LogC;
   /**
    * tblProd, tblP and tblDireccion hold the last product, supplier and address query results.
    * Each is written by a worker's doInBackground and read back in the same worker's done(). The
    * other ListTableModel fields are assigned by the header loaders, where they are assigned at
    * all.
    */
   private ListTableModel tblDireccion, tblProd, tblMoneda, tblIgv, tblPlantilla, tblTipocambio, tblOp, tblTipventa, tblComprobante, tblMeses, tblP;
   private ComboBoxDataModel cboDireccion;
   private ComboBoxModel cboTipventa, cboOperacion, cboMoneda;
   private ModelClass ModelDetalle;
   /**
    * item numbers new detail rows and only grows. op is 1 by default, and the constructor that
    * takes a data list sets it to 2. op_det records which numeric editor last had focus or typed
    * text: 1 Cantidad, 2 ValVenta, 3 %Dscto, 9 %Igv and 10 Imp.Dscto. The table listener uses
    * op_det to decide whether a change should trigger CalcularPrecios.
    */
   private int Id_igv, item = 1, Id_Tipocambio, Id_Tipoventa, op = 1, op_det, id_mes, id_compra;
   private int idComprobante, idMoneda, iddireccion;
   /**
    * id_sucursal is set from format.getIdTienda() in the first constructor. EditarSeries uses it
    * together with ID__COMPRA to select the series of a stored purchase.
    */
   private int idSucursalOrden = 0, id_sucursal,id_tipoOperacion;
   private String Plantilla, impresora,Id_proveedor;
   private RTable tblGridDetalle;
   private Gdinero x = new Gdinero();
   private Calendar fecha;
   private Date fechaactual;
   private ArrayList dat;
   
   Gutil format = new Gutil();

   /**
    * Indexes into ModelDetalle's 33 columns, in exactly the order cargarCabecera adds them. Every
    * row array passed to addRow must list its values in this same order, or the listener will read
    * the wrong cells. Columns 13 and 18 to 32 are hidden, but they still carry per-row data such
    * as ids, the IDOLD record, the lot details and the lot/series flags.
    */
   public static final int COLUMNA_ITEM = 0;
   public static final int COLUMNA_CODIGO = 1;
   public static final int COLUMNA_LOTE = 2;
   public static final int COLUMNA_DESC = 3;
   public static final int COLUM_UND = 4;
   public static final int COLUMNA_CANTIDAD = 5;
   public static final int COLUMNA_PRECIO = 6;
   public static final int COLUMNA_PORCENTDSCTO = 7;
   public static final int COLUMNA_IMPDSCTO = 8;
   public static final int COLUM_TOTAL = 9;
   public static final int COLUMNA_ADD = 10;
   public static final int COLUMNA_INCLUIDO = 11;
   public static final int COLUMNA_VAL_VENTA = 12;
   public static final int COLUMNA_ESTADO = 13;
   public static final int COLUM_VAL_IGV = 14;
   public static final int COLUM_PRECIOSINIGV = 15;
   public static final int COLUM_PRECIOINCIGV = 16;
   public static final int COLUM_PORCENT_IGV = 17;
   public static final int COLUM_IDALMACEN = 18;
   public static final int COLUM_IDUNIMED = 19;
   public static final int COLUM_IDLISTAPRECIOS = 20;
   public static final int COLUMNA_CANTIDAD_EDITADA = 21;
   public static final int COLUMNA_CONTROLA_STOCK = 22;
   /**
    * Holds "1" for rows added in this dialog. The code-change check and QuitarItem treat any other
    * value as a row that existed before, and the unit check applies to rows holding 2.
    */
   public static final int COLUMNA_OPERACION = 23;
   /**
    * Comma-separated text. The listener reads element 5 as the row's original product code and
    * element 6 as its original unit description, and writes them back when a user tries to change
    * them.
    */
   public static final int COLUM_IDOLD = 24;
   public static final int COLUM_IDINVENTAR = 25;
   public static final int COLUMNA_FECHA_VENCE = 26;
   public static final int COLUMNA_OBSERVACION = 27;
   public static final int COLUMNA_ESTADO_LOTE = 28;
   public static final int COLUMNA_CANTIDAD_OLD = 29;
   public static final int COLUMNA_ID_DETCOMPRA = 30;
   public static final int COLUMNA_GESTIONA_LOTES = 31;
   public static final int COLUMNA_GESTIONA_SERIES = 32;

   /**
    * Set to true by CalcularPrecios, Calcular_Total and the listener whenever a line is added.
    */
   private boolean modifico = false;
   private ArrayList data;
   /**
    * Dialog-wide glass pane that btnAnularActionPerformed activates while its child dialog is
    * open. The constructors install it on the root pane.
    */
   DisabledGlassPane glassPane = new DisabledGlassPane();
   /**
    * Field initializers run after super(parent, modal), which has already built the root pane
    * through createRootPane. This field therefore refers to that same root pane, and it is what
    * the listener's message dialogs use as their parent.
    */
   JRootPane rootPane = SwingUtilities.getRootPane(this);
   private ArrayList CabCreditos;
   private ModelClass ModelCreditos, ModelDoc;
   private IdCreditos IdCred;
   private EInventario ListInventario;
   private EUsuario ListUsuario;
   private String Id_responsable = "", Id_direccion, CondicionNI;
   private long ID__COMPRA;
   boolean ACTUALIZA_STOCK = true;
   private ComboBoxModel cboEstado, cboMes, cboComprobante;
   /**
    * Static, so every instance shares one series model. Init replaces it with a fresh empty model
    * whenever a dialog is constructed, and EditarSeries refills it from the database.
    */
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
   private JCheckBox chkPrecioIncluido;
   private JCheckBox chkReintegro;
   private JCheckBox chkVentaIgv;
   private JComboBox cmbComprobante;
   private JComboBox cmbDireccion;
   private JComboBox cmbEstado;
   private JComboBox cmbMoneda;
   private JComboBox cmbOperacion;
   private JComboBox cmbTipoventa;
   private JComboBox cmbTipoventa1;
   private JCheckBox jCheckBox5;
   private JCheckBox jCheckBox6;
   private JLabel jLabel10;
   private JLabel jLabel11;
   private JLabel jLabel12;
   private JLabel jLabel13;
   private JLabel jLabel15;
   private JLabel jLabel16;
   private JLabel jLabel17;
   private JLabel jLabel18;
   private JLabel jLabel19;
   private JLabel jLabel20;
   private JLabel jLabel21;
   private JLabel jLabel22;
   private JLabel jLabel23;
   private JLabel jLabel24;
   private JLabel jLabel25;
   private JLabel jLabel26;
   private JLabel jLabel27;
   private JLabel jLabel28;
   private JLabel jLabel3;
   private JLabel jLabel4;
   private JLabel jLabel6;
   private JLabel jLabel8;
   private JLabel jLabel9;
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JPanel jPanel4;
   private JScrollPane jScrollDetalle;
   private JToolBar jToolBar1;
   private JLabel lblTablaDetalle;
   private JPanel pnlBotones;
   private JPanel pnlCalculos;
   private JTextField txtDocProveedor;
   private JTextField txtDocProveedor1;
   private JDateChooser txtFechaCompra;
   private JTextField txtIdVendedor;
   private JTextField txtIdVendedor1;
   private JTextField txtIgv;
   private JTextField txtMontoDscto;
   private JTextField txtNombre;
   private JTextField txtNumero;
   private JTextField txtPercepcion;
   private JTextField txtPorcDscto;
   private JTextField txtPorcentigv;
   private JTextField txtResponsable;
   private JTextField txtRetencion;
   private JTextField txtSerie;
   private JTextField txtTipoCambio;
   private JTextField txtTotal;
   private JTextField txtValorBruto;
   private JTextField txtValorVentaAfecto;
   private JTextField txtValorVentaExoner;

   /**
    * Opens a blank purchase with op left at 1. The order of steps matters. The custom RTable must
    * exist before cargarCabecera sets its model. The month must be known before CargarMeses
    * selects it. RendererPrefs needs the model's columns to attach editors. Init comes last
    * because it registers the listener on the finished model.
    */
   public frmNewCompraRapida(java.awt.Frame parent, boolean modal) {
      super(parent, modal);
      this.initComponents();

      getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
      jPanel2.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
      // The retention, perception and refund widgets are positioned by initComponents but hidden
      // here, in both constructors.
      txtRetencion.setVisible(false);
      txtPercepcion.setVisible(false);
      chkReintegro.setVisible(false);
      jLabel26.setVisible(false);
      jLabel28.setVisible(false);

      // The grid is created here, not in initComponents, so that its editability and editor
      // behaviour can be overridden. It is then installed as the scroll pane's view.
      this.tblGridDetalle = new RTable() {

         @Override
         public boolean isCellEditable(int row, int column) {
            // Column 3 (Descripción) and column 14 (ValorIgv) stay read-only. Every other column
            // accepts edits, hidden ones included.
            return column != 3 && column != 14;
         }

         @Override
         public Component prepareEditor(TableCellEditor editor, int row, int column) {
            // Selecting the whole text when an editor opens means the first keystroke replaces the
            // shown value instead of appending to it, for example typing 5 over 0.00.
            Component c = super.prepareEditor(editor, row, column);
            if (c instanceof JTextComponent) {
               ((JTextField) c).selectAll();
            }
            return c;
         }

      };
      this.tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      this.tblGridDetalle.setSelectAllForEdit(true);
      this.tblGridDetalle.setSelectAllForKeyEvent(true);
      this.jScrollDetalle.setViewportView(tblGridDetalle);

      cargarCabecera();

      // Calendar.MONTH is zero-based, hence the +1. This value must be set before CargarMeses,
      // which selects it in the month model.
      fecha = new GregorianCalendar();
      id_mes = fecha.get(Calendar.MONTH) + 1;
      txtFechaCompra.setDate(new Date());
      // Integer.valueOf throws NumberFormatException if the shop id text is not a plain integer.
      id_sucursal = Integer.valueOf(format.getIdTienda());
      // Starts the header loading chain. CargarMeses calls LlenarTablas and then CargarMoneda,
      // which continues through ListarTipocambio, CargarOperacion, CargarComprobante and
      // CargarTipoCompra down to ListarIgv. Each step calls the next, so ListarIgv can rely on
      // cboOperacion having been filled before it.
      CargarMeses();
      RendererPrefs();
      format.EnterGrid(this.tblGridDetalle);
      format.EnterChosser(txtFechaCompra, cmbTipoventa, txtNumero);
      txtDocProveedor.requestFocus();
      CabeceraModelCreditos();
      format.MetroTableUI(this.tblGridDetalle, this.jScrollDetalle);
      rootPane.setGlassPane(glassPane);
      FortmatosJtextField();
      format.MetroButton(pnlBotones);
      Cabecera_Docs();
      Init();

   }

   /**
    * Same layout as the first constructor, but it sets op to 2 and keeps the given list in dat. It
    * also installs an RTable variant that opens the editor on every selection change and controls
    * text selection itself.
    */
   public frmNewCompraRapida(java.awt.Frame parent, boolean modal, ArrayList dat) {
      super(parent, modal);
      this.initComponents();

      getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
      jPanel2.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
      // op must already be 2 before Init registers the listener and before any supplier or address
      // lookup runs, because those read it.
      op = 2;
      this.dat = dat;
      txtRetencion.setVisible(false);
      txtPercepcion.setVisible(false);
      chkReintegro.setVisible(false);
      jLabel26.setVisible(false);
      jLabel28.setVisible(false);

      this.tblGridDetalle = new RTable() {

         @Override
         public boolean isCellEditable(int row, int column) {
            if (column == 3 || column == 14) {
               return false;
            } else {
               return true;
            }
         }

         @Override
         public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
            try {
               super.changeSelection(rowIndex, columnIndex, toggle, extend);
               if (editCellAt(rowIndex, columnIndex)) {
                  getEditorComponent().requestFocusInWindow();
               }
            } catch (Exception e) {
               System.err.println("Codigo de error : " + e.getMessage());
            }
         }

         @Override
         public boolean editCellAt(final int row, final int column, EventObject e) {
            // Rejects coordinates outside the table, including the -1 that getSelectedRow returns
            // when nothing is selected, before JTable looks up an editor.
            if (row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount()) {
               System.err.println("No existe Ningun registro");
               return false;
            }
            if (!isCellEditable(row, column)) {
               return false;
            }
            // Commits the editor that is already open first. If that editor refuses to stop, for
            // example because of an invalid value, the new cell is not edited.
            if (cellEditor != null && !cellEditor.stopCellEditing()) {
               return false;
            }
            boolean result = super.editCellAt(row, column, e);
            final Component editor = getEditorComponent();
            if (editor != null && editor instanceof JTextComponent) {
               // A null event comes from programmatic calls such as editCellAt(row, column) in
               // changeSelection, so the text is selected at once. For real events the selection
               // is deferred with invokeLater so that it is applied after the triggering event has
               // been handled.
               if (e == null) {

                  ((JTextComponent) editor).selectAll();

               } else {
                  SwingUtilities.invokeLater(new Runnable() {
                     public void run() {
                        ((JTextComponent) editor).selectAll();
                     }

                  });
               }

            }
            System.err.println("Result :" + result);
            return result;

         }

         @Override
         public Component prepareEditor(TableCellEditor editor, int row, int column) {
            Component c = super.prepareEditor(editor, row, column);
            if (c instanceof JTextComponent) {

               ((JTextField) c).selectAll();
            }
            return c;
         }

      };
      this.tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      this.tblGridDetalle.setSelectAllForEdit(true);
      this.tblGridDetalle.setSelectAllForKeyEvent(true);
      this.jScrollDetalle.setViewportView(tblGridDetalle);
      // Lets a keystroke typed on a selected cell give keyboard focus to that cell's editor
      // component.
      tblGridDetalle.setSurrendersFocusOnKeystroke(true);
      tblGridDetalle.setSelectAllForEdit(true);
      tblGridDetalle.setSelectAllForKeyEvent(true);
      cargarCabecera();
      x = new Gdinero();
      RendererPrefs();
      format.EnterGrid(this.tblGridDetalle);
      format.EnterChosser(txtFechaCompra, cmbTipoventa, txtNumero);
      txtDocProveedor.requestFocus();
      format.MetroTableUI(this.tblGridDetalle, this.jScrollDetalle);
      CabeceraModelCreditos();
      rootPane.setGlassPane(glassPane);
      FortmatosJtextField();
      format.MetroButton(pnlBotones);
      Cabecera_Docs(); 
      BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
      this.cmbTipoventa.addPopupMenuListener(listener);

      Init();

   }
   
   /**
    * Reads the first inventory and the first user entry; next() throws NoSuchElementException if
    * either collection is empty. The user's person id becomes the default responsible, and the
    * inventory id becomes the IDINVENTAR value of new rows. ModelSeries is recreated and the
    * single table listener registered, once per dialog.
    */
   private void Init() {
      ListInventario = LInventario.Inventario().iterator().next();
      ListUsuario = LUsuario.Usuario().iterator().next();
      Id_responsable = ListUsuario.getId_persona();
      this.txtIdVendedor.setText(ListUsuario.getId_persona());
      this.txtResponsable.setText(ListUsuario.getColaborador());
      ModelSeries();
      CalcularTotales_tableChang();
   }

   /**
    * Pads Serie and Número with leading zeros when they lose focus and strips the zeros when focus
    * returns. The user therefore edits a plain number, while the field shows a fixed width
    * otherwise.
    */
   private void FortmatosJtextField() {
      this.txtNumero.addFocusListener(new FocusListener() {

         @Override
         public void focusGained(FocusEvent e) {
            if (Gutil.isNotBlank(txtNumero)) {
               // parseInt drops the padding added on focus loss, so 0000045 is shown as 45 while
               // editing.
               int x = Integer.parseInt(txtNumero.getText());
               txtNumero.setText(x + "");
            }

         }

         @Override
         public void focusLost(FocusEvent e) {

            String codigo = txtNumero.getText();
            // Pads to 7 characters, so 45 becomes 0000045 and an empty field becomes 0000000. Text
            // already 7 characters long is left unchanged, and txtNumeroKeyTyped stops input at
            // that length.
            while (codigo.length() < 7) {
               codigo = "0" + codigo;
            }
            txtNumero.setText(codigo);

         }
      });

      this.txtSerie.addFocusListener(new FocusListener() {

         @Override
         public void focusGained(FocusEvent e) {
            if (Gutil.isNotBlank(txtSerie)) {
               int x = Integer.parseInt(txtSerie.getText());
               txtSerie.setText(x + "");
            }

         }

         @Override
         public void focusLost(FocusEvent e) {

            String codigo = txtSerie.getText();
            // Same padding to 4 characters, so 1 becomes 0001. txtSerieKeyTyped caps input at 4
            // characters.
            while (codigo.length() < 4) {
               codigo = "0" + codigo;
            }
            txtSerie.setText(codigo);

         }
      });

   }

   /**
    * Defines the detail model's 33 columns in the order of the COLUMNA_/COLUM_ constants and
    * installs the model on the grid. Only columns 0 to 17 get preferred widths, because the
    * remaining ones are hidden.
    */
   private void cargarCabecera() {
      ModelDetalle = new ModelClass();
      ModelDetalle.addColumn("Item");
      ModelDetalle.addColumn("C\u00f3digo");
      ModelDetalle.addColumn("Lote");
      ModelDetalle.addColumn("Descripci\u00f3n");
      ModelDetalle.addColumn("Und");
      ModelDetalle.addColumn("Cantidad");
      ModelDetalle.addColumn("Precio");
      ModelDetalle.addColumn("%Dscto");
      ModelDetalle.addColumn("Imp.Dscto");
      ModelDetalle.addColumn("Total");
      ModelDetalle.addColumn("+");
      ModelDetalle.addColumn("Incluido");
      ModelDetalle.addColumn("ValVenta");
      ModelDetalle.addColumn("estado");
      ModelDetalle.addColumn("ValorIgv");
      ModelDetalle.addColumn("PrecioSinIgv");
      ModelDetalle.addColumn("PrecioIncIgv");
      ModelDetalle.addColumn("%Igv");
      ModelDetalle.addColumn("IdAlmacen");
      ModelDetalle.addColumn("IdUnimed");
      ModelDetalle.addColumn("IdLIstaPrecios");
      ModelDetalle.addColumn("cantidad_editada");
      ModelDetalle.addColumn("controla_stock");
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
      tblGridDetalle.getColumnModel().getColumn(0).setPreferredWidth(70);
      tblGridDetalle.getColumnModel().getColumn(1).setPreferredWidth(40);
      tblGridDetalle.getColumnModel().getColumn(2).setPreferredWidth(80);
      tblGridDetalle.getColumnModel().getColumn(3).setPreferredWidth(350);
      tblGridDetalle.getColumnModel().getColumn(4).setPreferredWidth(70);
      tblGridDetalle.getColumnModel().getColumn(5).setPreferredWidth(70);
      tblGridDetalle.getColumnModel().getColumn(6).setPreferredWidth(70);
      tblGridDetalle.getColumnModel().getColumn(7).setPreferredWidth(70);
      tblGridDetalle.getColumnModel().getColumn(8).setPreferredWidth(70);
      tblGridDetalle.getColumnModel().getColumn(9).setPreferredWidth(70);
      tblGridDetalle.getColumnModel().getColumn(10).setPreferredWidth(70);
      tblGridDetalle.getColumnModel().getColumn(11).setPreferredWidth(35);
      tblGridDetalle.getColumnModel().getColumn(12).setPreferredWidth(70);
      tblGridDetalle.getColumnModel().getColumn(13).setPreferredWidth(70);
      tblGridDetalle.getColumnModel().getColumn(14).setPreferredWidth(80);
      tblGridDetalle.getColumnModel().getColumn(15).setPreferredWidth(70);
      tblGridDetalle.getColumnModel().getColumn(16).setPreferredWidth(70);
      tblGridDetalle.getColumnModel().getColumn(17).setPreferredWidth(70);
      tblGridDetalle.setEditingColumn(COLUMNA_CODIGO);
      // Columns 13 and 18 to 32 are hidden from view but stay in the model, so every row keeps its
      // values at the indexes the constants name.
      Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{18, 19, 20, 21, 22, 13, 23, 24, 25, 26, 27, 28, 29,30, 31, 32});
      tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUMNA_ESTADO));
   }

   /**
    * Attaches the grid key handling and one single-click text editor for each of the code, unit,
    * lot and numeric columns. The editors for Cantidad, ValVenta, %Dscto, %Igv and Imp.Dscto set
    * op_det to their own code on focus and on every text insert or removal. That is how the table
    * listener later knows which editor caused an UPDATE event.
    */
   private void RendererPrefs() {

      tblGridDetalle.addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    // Enter and the arrow keys open the editor of whatever cell is now selected,
                    // so keyboard navigation stays in edit mode.
                    if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                        tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());

                    }
                    // Leaving the + column (COLUMNA_ADD) with Enter, Left, Right or Tab scrolls to
                    // the last row, where the listener may just have appended a new line.
                    if ((e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_TAB) && tblGridDetalle.getSelectedColumn() == COLUMNA_ADD) {
                        GuiUtils.mostrarFilaTabla(frmNewCompraRapida.this.tblGridDetalle, frmNewCompraRapida.this.tblGridDetalle.getRowCount() - 1);
                        tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), -1);
                    }
                }

                @Override
                public void keyPressed(KeyEvent evt) {
                    // Key code 127 removes the selected line through QuitarItem, which asks for
                    // confirmation first.
                    if (evt.getKeyCode() == 127) {
                        QuitarItem();
                    }
                }
            });

      // Each branch below matches exactly one column index and installs its own editor. Columns
      // without a branch keep the table's default editor.
      for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {

         if (idx == COLUMNA_CODIGO) {
            JTextField txtCod = new JTextField();
            DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
            // One click starts editing, instead of the two clicks a DefaultCellEditor wrapping a
            // text field needs by default.
            cellCod.setClickCountToStart(1);
            tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);

         }
         if (idx == COLUMNA_CANTIDAD) {
            JTextField txtCant = new JTextField();
            DefaultCellEditor cellCod = new DefaultCellEditor(txtCant);
            cellCod.setClickCountToStart(1);
            txtCant.addFocusListener(new FocusAdapter() {
               @Override
               public void focusGained(FocusEvent e) {
                  // Marks Cantidad as the source of the next edit. The listener only recomputes
                  // prices from a quantity change when op_det is 1.
                  op_det = 1;
                  System.err.println("1");
               }
            });

            // Each insert or removal of text also sets op_det to 1 through printIt, matching the
            // focus handler above.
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
            tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
         }
         // Unit column. A double click on a row whose operacion is 1 opens frmListaUnidades for
         // that row's product code.
         if (idx == COLUM_UND) {
            JTextField txtCod = new JTextField();
            txtCod.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseClicked(MouseEvent e) {
                  if (e.getClickCount() == 2) {
                     int row = tblGridDetalle.getSelectedRow();
                     // This local op_det is the row's operacion value, not the field. For rows
                     // holding any other value the double click does nothing.
                     int op_det = Integer.valueOf(ModelDetalle.getValueAt(row, COLUMNA_OPERACION).toString());
                     if (op_det == 1) {
                        // A fresh glass pane dims the window while the modal list is open.
                        // setVisible blocks until the list closes, so deactivate runs only
                        // afterwards.
                        DisabledGlassPane glassPane = new DisabledGlassPane();
                        JRootPane rootPane = SwingUtilities.getRootPane(txtCod);
                        rootPane.setGlassPane(glassPane);
                        glassPane.activate("Procesando...!!");
                        String codProd = "" + ModelDetalle.getValueAt(row, COLUMNA_CODIGO).toString();
                        frmListaUnidades v = new frmListaUnidades(null, true, codProd);
                        v.pack();
                        v.setLocationRelativeTo(rootPane);
                        v.setVisible(true);
                        glassPane.deactivate();
                        // When a unit is picked, datos index 2 becomes the editor text, which
                        // reaches the Und cell when editing stops. Index 1 becomes the unit id and
                        // index 0 the price-list id.
                        if (v.Selecciono) {
                           txtCod.setText(v.datos.get(2).toString());
                           ModelDetalle.setValueAt(v.datos.get(1).toString(), row, COLUM_IDUNIMED);
                           ModelDetalle.setValueAt(v.datos.get(1).toString(), row, COLUM_IDUNIMED);
                           ModelDetalle.setValueAt(v.datos.get(0).toString(), row, COLUM_IDLISTAPRECIOS);
                        }
                     }
                  }

               }

            });

            DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
            cellCod.setClickCountToStart(1);
            tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);

         }
         // Lot column. A double click opens frmNewLoteCompras with the row's code, description,
         // quantity, current lot and unit id, in that order.
         if (idx == COLUMNA_LOTE) {
            JTextField txtCod = new JTextField();
            txtCod.addMouseListener(new MouseAdapter() {
               @Override
               public void mouseClicked(MouseEvent e) {
                  if (e.getClickCount() == 2) {
                    int row = tblGridDetalle.getSelectedRow();

                     int op_det = Integer.valueOf(ModelDetalle.getValueAt(row, COLUMNA_OPERACION).toString());

                     ArrayList data = new ArrayList();
                     String codProd = "" + ModelDetalle.getValueAt(row, COLUMNA_CODIGO).toString();
                     data.add(ModelDetalle.getValueAt(row, COLUMNA_CODIGO));
                     data.add(ModelDetalle.getValueAt(row, COLUMNA_DESC));
                     data.add(ModelDetalle.getValueAt(row, COLUMNA_CANTIDAD));
                     
                     data.add(ModelDetalle.getValueAt(row, COLUMNA_LOTE));
                     data.add(ModelDetalle.getValueAt(row, COLUM_IDUNIMED));

                      DisabledGlassPane glassPane = new DisabledGlassPane();
                        JRootPane rootPane = SwingUtilities.getRootPane(txtCod);
                        rootPane.setGlassPane(glassPane);
                        glassPane.activate("Procesando...!!");
                        frmNewLoteCompras v = new frmNewLoteCompras(null, true, data);
                        v.pack();
                        v.setLocationRelativeTo(rootPane);
                        v.setVisible(true);
                        glassPane.deactivate();
                     // Only when the dialog's OP is 1 are its values copied. Expiry date,
                     // observation and lot status go to hidden columns 26 to 28, and the lot
                     // number goes into the editor, which writes it to the Lote cell when editing
                     // stops.
                     if (v.OP == 1) {
                        ModelDetalle.setValueAt(v.FECHA, row, COLUMNA_FECHA_VENCE);
                        ModelDetalle.setValueAt(v.OBS, row, COLUMNA_OBSERVACION);
                        ModelDetalle.setValueAt(v.ID__ESTADO, row, COLUMNA_ESTADO_LOTE);
                        txtCod.setText(v.NRO__LOTE);

                     }
                  }

               }

            });

            DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
            cellCod.setClickCountToStart(1);
            tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);

         }
         if (idx == COLUMNA_INCLUIDO) {
            JTextField txtNuevo = new JTextField();
            DefaultCellEditor cellCanti = new DefaultCellEditor(txtNuevo);
            cellCanti.setClickCountToStart(1);
            tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
         }
         // ValVenta editor: sets op_det to 2. The listener then calls CalcularPrecios, but
         // CalcularPrecios only rewrites rows when op_det is 1, 9 or 10.
         if (idx == COLUMNA_VAL_VENTA) {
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

               @Override
               public void insertUpdate(DocumentEvent e) {
                  printIt(e, 2);

               }

               @Override
               public void removeUpdate(DocumentEvent e) {
                  printIt(e, 2);
               }

               @Override
               public void changedUpdate(DocumentEvent e) {
                  printIt(e, 2);
               }
            });
            tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellDscto);
         }
         // %Dscto editor: sets op_det to 3, under the same rule. The listener calls
         // CalcularPrecios, which only acts for op_det 1, 9 or 10.
         if (idx == COLUMNA_PORCENTDSCTO) {

            JTextField txtDscto = new JTextField();
            DefaultCellEditor cellDscto = new DefaultCellEditor(txtDscto);
            cellDscto.setClickCountToStart(1);
            txtDscto.addFocusListener(new FocusAdapter() {
               @Override
               public void focusGained(FocusEvent e) {
                  op_det = 3;
               }
            });

            txtDscto.getDocument().addDocumentListener(new DocumentListener() {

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
            tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellDscto);
         }
         // %Igv editor: sets op_det to 9. This is one of the three values for which
         // CalcularPrecios actually recomputes the rows.
         if (idx == COLUM_PORCENT_IGV) {
            JTextField txtValTotal = new JTextField();
            DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
            cellValTotal.setClickCountToStart(1);
            txtValTotal.addFocusListener(new FocusAdapter() {
               @Override
               public void focusGained(FocusEvent e) {
                  op_det = 9;
               }
            });

            txtValTotal.getDocument().addDocumentListener(new DocumentListener() {

               @Override
               public void insertUpdate(DocumentEvent e) {
                  printIt(e, 9);

               }

               @Override
               public void removeUpdate(DocumentEvent e) {
                  printIt(e, 9);
               }

               @Override
               public void changedUpdate(DocumentEvent e) {
                  printIt(e, 9);
               }
            });

            tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
         }
         // Imp.Dscto editor: sets op_det to 10, so an edited discount amount recomputes IGV,
         // totals and unit prices.
         if (idx == COLUMNA_IMPDSCTO) {

            JTextField txtValTotal = new JTextField();
            DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
            cellValTotal.setClickCountToStart(1);
            txtValTotal.addFocusListener(new FocusAdapter() {
               @Override
               public void focusGained(FocusEvent e) {
                  op_det = 10;
               }
            });

            txtValTotal.getDocument().addDocumentListener(new DocumentListener() {

               @Override
               public void insertUpdate(DocumentEvent e) {
                  printIt(e, 10);

               }

               @Override
               public void removeUpdate(DocumentEvent e) {
                  printIt(e, 10);
               }

               @Override
               public void changedUpdate(DocumentEvent e) {
                  printIt(e, 10);
               }
            });

            tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);

         }

      }

   }

   /**
    * Sets op_det to the calling editor's code for text insertions and removals. Attribute CHANGE
    * events carry no text change, so they leave op_det alone.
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
    * Returns false as soon as one detail row has an empty code, and true when every row has one or
    * the grid is empty. The listener uses it before appending a line, so that no blank line is
    * followed by another.
    */
   private boolean IsImpituIdProd() {
      boolean res = true;

      for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
         if (ModelDetalle.getValueAt(i, COLUMNA_CODIGO).toString().equals("")) {
            System.out.println("codigosss . " + ModelDetalle.getValueAt(i, COLUMNA_CODIGO));
            res = false;
            break;
         }
      }

      return res;
   }

   /**
    * Registers the one listener that reacts to cell changes. Only UPDATE events are handled, so
    * the INSERT and DELETE events from addRow and removeRow reach no branch. fireTableDataChanged
    * arrives as an UPDATE with column -1, which matches no column branch and only recomputes
    * totals.
    */
   private void CalcularTotales_tableChang() {
      tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {

         @Override
         public void tableChanged(TableModelEvent e) {

            TableModel model = (TableModel) e.getSource();

            if (e.getType() == TableModelEvent.UPDATE) {

               // For the single-cell setValueAt calls this code makes, the first row is the only
               // changed row.
               int row = e.getFirstRow();

               int column = e.getColumn();

               // The product code was edited. Rows whose operacion is 1 look the code up. Other
               // rows may not change product, so a different code is rejected and the original
               // from IDOLD element 5 is written back.
               if (column == COLUMNA_CODIGO) {
                  String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUMNA_CODIGO).toString();
                  if (!model.getValueAt(row, COLUMNA_CODIGO).toString().equals("")) {
                     if (model.getValueAt(row, COLUMNA_CODIGO) != null
                            && (!codProd.equals("")
                            || codProd != null)) {
                        int op_det = Integer.valueOf(model.getValueAt(row, COLUMNA_OPERACION).toString());
                        if (op_det == 1) {
                           // The lookup runs in a SwingWorker, so Descripción and the price
                           // columns are filled in later, on the event thread.
                           ListarProductos(codProd, row);
                        } else {
                           Object[] items = model.getValueAt(row, COLUM_IDOLD).toString().split(",");

                           if (!codProd.equalsIgnoreCase(items[5].toString())) {
                              JOptionPane.showMessageDialog(rootPane, "No esta permitido cambiar items\n si desea cambiar el Producto elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", JOptionPane.ERROR_MESSAGE);
                              // Writing the original back fires this listener again for the same
                              // column. The value then matches element 5, so the message is not
                              // repeated.
                              model.setValueAt(items[5], row, COLUMNA_CODIGO);
                              jScrollDetalle.requestFocus();
                              tblGridDetalle.requestFocus();
                              tblGridDetalle.changeSelection(row, column, false, false);
                           }
                        }
                     }
                  } else if (op == 2) {
                     Object[] items = model.getValueAt(row, COLUM_IDOLD).toString().split(",");
                     if (items.length > 0) {
                        model.setValueAt(items[5], row, COLUMNA_CODIGO);
                     }
                  }
               }
               // Any committed Lote edit gives IngresarLotes a chance to open the lot dialog. It
               // does nothing once the lot is no longer "-".
               if(column == COLUMNA_LOTE){
                    IngresarLotes();
               }

               // A blank quantity is replaced by 0.0, and that write re-enters the listener for
               // the same cell. Prices are recomputed only when the quantity editor set op_det to
               // 1. A quantity above zero then opens the series and lot dialogs for products that
               // manage them.
               if (column == COLUMNA_CANTIDAD) {
                  String val_cantid_string = null;
                  val_cantid_string = model.getValueAt(row, COLUMNA_CANTIDAD).toString();
                  if (Gutil.isBlank(val_cantid_string)) {
                     model.setValueAt("0" + "." + "0", row, COLUMNA_CANTIDAD);
                     val_cantid_string = "0" + "." + "0";
                  }

                  double val_cant = Double.parseDouble(model.getValueAt(row, COLUMNA_CANTIDAD).toString());
                  System.out.println("cantidad :" + val_cant);
                  System.out.println("op_det :" + op_det);

                  if (op_det == 1) {
                     CalcularPrecios();
                  }
                  if (val_cant > 0) {
                       IngresarSeries();
                       IngresarLotes();
                  }
               }
               // For rows whose operacion is 2, the unit text may not differ, ignoring case, from
               // IDOLD element 6, and a blank is compared as "0". A mismatch is reverted and the
               // Und cell reselected.
               if (column == COLUM_UND) {
                  int op_det = Integer.valueOf(model.getValueAt(row, COLUMNA_OPERACION).toString());
                  if (op_det == 2) {
                     String descUnidad_string = ModelDetalle.getValueAt(row, COLUM_UND).toString();
                     Object[] items = ModelDetalle.getValueAt(row, COLUM_IDOLD).toString().split(",");
                     if (Gutil.isBlank(descUnidad_string)) {
                        descUnidad_string = "0";
                     }
                     if (!descUnidad_string.equalsIgnoreCase(items[6].toString())) {
                        JOptionPane.showMessageDialog(rootPane, "No esta permitido cambiar estos valores \n si desea cambiar la Unidad de Medida: elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", JOptionPane.ERROR_MESSAGE);
                        ModelDetalle.setValueAt(items[6], row, COLUM_UND);
                        jScrollDetalle.requestFocus();
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(row, COLUM_UND, false, false);
                     }
                  }
               }
               // ValVenta edits call CalcularPrecios only when its editor set op_det to 2.
               if (column == COLUMNA_VAL_VENTA) {
                  if (op_det == 2) {
                     CalcularPrecios();
                  }
               }
               // A blank price-list id becomes 0. The following parseInt only checks that the text
               // is an integer, throwing NumberFormatException otherwise, and its result is not
               // kept.
               if (column == COLUM_IDLISTAPRECIOS) {
                  String lista_string = null;
                  lista_string = model.getValueAt(row, COLUM_IDLISTAPRECIOS).toString();
                  if (Gutil.isBlank(lista_string)) {
                     model.setValueAt(0, row, COLUM_IDLISTAPRECIOS);
                     lista_string = "0";
                  }
                  Integer.parseInt(lista_string);

               }
               if (column == COLUMNA_IMPDSCTO) {
                  if (op_det == 10) {
                     CalcularPrecios();
                  }
               }
               // Committing the + cell appends a blank line when this row has a code, no other row
               // lacks one and the quantity is above zero. With a zero or negative quantity the
               // selection jumps to Cantidad (5), and with an empty code it jumps to Código (1).
               // If another row lacks a code, nothing happens.
               if (column == COLUMNA_ADD) {
                  IsImpituIdProd();
                  if (Gutil.isNotEmpty(model.getValueAt(row, COLUMNA_CODIGO).toString())) {
                     if (IsImpituIdProd()) {
                        double val_cant = Double.parseDouble(model.getValueAt(row, COLUMNA_CANTIDAD).toString());
                        if (val_cant > 0) {
                           AgregandoLineas(1, null);
                           modifico = true;

                        } else {
                           tblGridDetalle.setColumnSelectionInterval(5, 5);
                        }

                     }
                  } else {
                     tblGridDetalle.setColumnSelectionInterval(1, 1);
                  }

               }
               if (column == COLUM_PORCENT_IGV) {
                  if (op_det == 9) {
                     CalcularPrecios();
                  }
               }
               if (column == COLUMNA_PORCENTDSCTO) {
                  if (op_det == 3) {
                     CalcularPrecios();
                  }
               }

               // Runs for every UPDATE, including those raised by writes inside this listener, so
               // the footer follows the latest cell values.
               Calcular_Total();

            }
         }
      });
   }

   /**
    * Recomputes the derived columns of every detail row, not only the edited one, from Precio,
    * Cantidad, Imp.Dscto and %Igv. It does so only when op_det is 1, 9 or 10; for any other value
    * the loop changes nothing.
    */
   private void CalcularPrecios() {
      System.err.println("Op_det" + op_det);
      for (int row = 0; row < tblGridDetalle.getRowCount(); row++) {
         if (op_det == 1 || op_det == 9 || op_det == 10) {
            String val_incluid_string = "0.00";
            String val_porc_igv_String = "0.00";

            // Blank inputs are written back as 0.00 so that later passes and Calcular_Total find
            // numbers. Each of these writes raises a listener event of its own.
            val_porc_igv_String = format.QuitarFormatNumer(ModelDetalle.getValueAt(row, COLUM_PORCENT_IGV).toString());
            if (Gutil.isBlank(val_porc_igv_String)) {
               ModelDetalle.setValueAt(0.00, row, COLUM_PORCENT_IGV);
               val_porc_igv_String = "0.00";
            }

            String val_dscto_String = "0.00";
            val_dscto_String = format.QuitarFormatNumer(ModelDetalle.getValueAt(row, COLUMNA_IMPDSCTO).toString());
            if (Gutil.isBlank(val_dscto_String)) {
               ModelDetalle.setValueAt(0.00, row, COLUMNA_IMPDSCTO);
               val_dscto_String = "0.00";
            }

            String val_canti_String = "0.00";
            val_canti_String = format.QuitarFormatNumer(ModelDetalle.getValueAt(row, COLUMNA_CANTIDAD).toString());
            if (Gutil.isBlank(val_canti_String)) {
               ModelDetalle.setValueAt(0.00, row, COLUMNA_CANTIDAD);
               val_canti_String = "0.00";
            }

            String val_Precio_String = "0.00";
            val_Precio_String = format.QuitarFormatNumer(ModelDetalle.getValueAt(row, COLUMNA_PRECIO).toString());
            if (Gutil.isBlank(val_Precio_String)) {
               ModelDetalle.setValueAt(0.00, row, COLUMNA_PRECIO);
               val_Precio_String = "0.00";
            }

            // With the box checked, the price already includes IGV, so Incluido is Precio ×
            // Cantidad. Otherwise IGV is added on top: Precio 10, Cantidad 3 and %Igv 18 give 10 ×
            // 3 × 1.18 = 35.40.
            if (chkPrecioIncluido.isSelected()) {
               val_incluid_string = new BigDecimal(val_Precio_String).multiply(new BigDecimal(val_canti_String)).toString();
            } else {
               val_incluid_string = new BigDecimal(val_Precio_String).multiply(new BigDecimal(val_canti_String))
                       .multiply(new BigDecimal(val_porc_igv_String).divide(new BigDecimal("100.00")).add(BigDecimal.ONE)).toString();
            }

            System.err.println("val_incluid_string: " + val_incluid_string);
            ModelDetalle.setValueAt(val_incluid_string, row, COLUMNA_INCLUIDO);
            BigDecimal val_incluid = new BigDecimal(val_incluid_string);
            BigDecimal PorcenIgv = new BigDecimal(val_porc_igv_String).divide(new BigDecimal("100.00"));
            System.err.println("PorcenIgv : " + PorcenIgv);
            // ValVenta removes IGV from Incluido again, dividing by 1 when the rate is zero: 35.40
            // / 1.18 = 30.00. With a 0 rate and the same price and quantity, Incluido and ValVenta
            // are both 30.
            BigDecimal val_venta = val_incluid.divide((PorcenIgv.doubleValue() == 0 ? (new BigDecimal("1.00")) : (PorcenIgv.add(new BigDecimal("1.00")))), 2);
            BigDecimal imp_dsct = new BigDecimal(val_dscto_String);
            // IGV is charged on the value after the discount. With an Imp.Dscto of 3.00: (30.00 −
            // 3.00) × 0.18 = 4.86.
            BigDecimal imp_igv = val_venta.subtract(imp_dsct).multiply(PorcenIgv);

            BigDecimal cantid = new BigDecimal(val_canti_String);
            BigDecimal costoFinal = new BigDecimal("0.00");
            BigDecimal precio = new BigDecimal("0.00");
            BigDecimal precioVenta = new BigDecimal("0.00");

            // Per-unit prices are only computed for positive quantities, which also keeps divide
            // from failing on zero; otherwise they stay 0.00. Continuing the example, (27.00 +
            // 4.86) / 3 = 10.62 with IGV, and 27.00 / 3 = 9.00 without it.
            if (cantid.doubleValue() > 0) {
               precio = (val_venta.subtract(imp_dsct)).add(imp_igv).divide(cantid, 2);

            }

            if (cantid.doubleValue() > 0) {
               precioVenta = (val_venta.subtract(imp_dsct).divide(cantid, 2));
            }

            if (cantid.doubleValue() > 0) {
               costoFinal = (val_venta.subtract(imp_dsct)).divide(cantid, 2);
            }

            // with no sale value there is no discount percentage to compute
            BigDecimal PorcenDscto = val_venta.signum() == 0 ? BigDecimal.ZERO
                    : imp_dsct.divide(val_venta, 4, java.math.RoundingMode.HALF_UP).multiply(new BigDecimal("100"));
            // Written results for the example: ValorIgv 4.86, ValVenta 30.00, Total 27.00 (net of
            // IGV, which Calcular_Total adds separately), PrecioIncIgv 10.62, PrecioSinIgv 9.00
            // and %Dscto 3 / 30 × 100 = 10.0. Writing ValVenta and %Dscto does not recurse,
            // because those listener branches need op_det 2 or 3.
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(imp_igv)), row, COLUM_VAL_IGV);
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta)), row, COLUMNA_VAL_VENTA);
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta.subtract(imp_dsct))), row, COLUM_TOTAL);
            ModelDetalle.setValueAt(String.valueOf(x.redondear(precio.doubleValue(), 2)), row, COLUM_PRECIOINCIGV);
            ModelDetalle.setValueAt(String.valueOf(x.redondear(costoFinal.doubleValue(), 2)), row, COLUM_PRECIOSINIGV);
            ModelDetalle.setValueAt(String.valueOf(PorcenDscto.doubleValue()), row, COLUMNA_PORCENTDSCTO);
            modifico = true;
         }
      }
   }

   /**
    * Stops the active cell editor so its pending text is committed to the model before a row is
    * removed. Otherwise the edit would be written back later to a row index that may have shifted.
    */
   private void QuitarEdicion() {
      if (tblGridDetalle.getRowCount() > 0) {
         if (tblGridDetalle.isEditing()) {
            TableCellEditor celleditor = tblGridDetalle.getCellEditor(tblGridDetalle.getEditingRow(), tblGridDetalle.getEditingColumn());
            celleditor.stopCellEditing();
         }
      }

   }

   private void QuitarItem() {
      QuitarEdicion();
      int selectedRow = tblGridDetalle.getSelectedRow();
      int res;

      if (tblGridDetalle.getRowCount() > 0) {
         if (selectedRow > -1) {
            // A row already marked estado 3 is skipped without asking.
            String estado = ModelDetalle.getValueAt(selectedRow, COLUMNA_ESTADO).toString();
            if (estado.equals("3")) {
               return;
            }
         }
         // Any answer other than YES_OPTION (0) cancels the removal.
         res = JOptionPane.showConfirmDialog(this, "Est\u00e1 de quitar la linea del detalle.\n\u00bfDesea continuar?", "Confirmaci\u00f3n requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
         if (res != 0) {
            return;
         }
      } else if (tblGridDetalle.getRowCount() == 0) {
         res = JOptionPane.showConfirmDialog(this, "Est\u00e1 de quitar la linea del detalle.\n\u00bfDesea continuar?", "Confirmaci\u00f3n requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
         if (res != 0) {
            return;
         }
      }

      if (tblGridDetalle.getRowCount() > 0) {
         if (selectedRow > -1) {
            String op_edit = ModelDetalle.getValueAt(selectedRow, COLUMNA_OPERACION).toString();
            // Lines added in this dialog are removed outright. With op 2, an existing line is kept
            // but marked estado 3, which Calcular_Total leaves out.
            if (op_edit.equals("1")) {
               ModelDetalle.removeRow(selectedRow);
            } else if (op == 2) {
               ModelDetalle.setValueAt(3, selectedRow, COLUMNA_ESTADO);
            }

         }
         Calcular_Total();
         // fireTableDataChanged reaches the listener as an UPDATE with column -1, so only the
         // totals are recomputed again.
         ModelDetalle.fireTableDataChanged();

      }

   }

   /**
    * Sums the rows whose estado is not 3 into the footer. A row with ValorIgv 0 counts as
    * exonerated, any other row as affected. Example: rows (Total 30.00, IGV 5.40, Incluido 35.40)
    * and (Total 20.00, IGV 0, Incluido 20.00) give afecto 30.00, exonerated 20.00, IGV 5.40 and
    * Valor Bruto 55.40.
    */
   private void Calcular_Total() {
      x = new Gdinero();
      double total = 0, peso = 0, bruto = 0, monDscto = 0, monto_igv = 0, igv = 0;
      double val_venta_afecto = 0, val_venta_exo = 0;

      for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
         if (!ModelDetalle.getValueAt(i, COLUMNA_ESTADO).toString().equals("3")) {
            igv = 0;
            total += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_TOTAL).toString()));
            bruto += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUMNA_INCLUIDO).toString()));
            monDscto += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUMNA_IMPDSCTO).toString()));
            igv = Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_VAL_IGV).toString()));
            monto_igv += igv;
            if (igv == 0) {
               val_venta_exo += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_TOTAL).toString()));
            } else {
               val_venta_afecto += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_TOTAL).toString()));
            }
         }
      }

      txtValorVentaAfecto.setText(String.valueOf(x.redondear(val_venta_afecto, 2)));
      txtValorVentaExoner.setText(String.valueOf(x.redondear(val_venta_exo, 2)));
      txtValorBruto.setText(String.valueOf(x.redondear(bruto, 2)));
      txtMontoDscto.setText(String.valueOf(x.redondear(monDscto, 2)));
      txtIgv.setText(String.valueOf(x.redondear(monto_igv, 2)));
      txtTotal.setText(format.FormatMoney(String.valueOf(total)));
      BigDecimal imp_valdst = new BigDecimal(String.valueOf(x.redondear(val_venta_afecto, 2)));
      imp_valdst = imp_valdst.add(new BigDecimal(String.valueOf(x.redondear(val_venta_exo, 2))));
      // The total finally shown is afecto + exonerated + IGV, which is 30.00 + 20.00 + 5.40 =
      // 55.40 in the example. It replaces the text written into txtTotal just before.
      BigDecimal imp_total = imp_valdst.add(new BigDecimal(String.valueOf(monto_igv)));
      txtTotal.setText(format.FormatMoney(imp_total.toString()));
      modifico = true;
   }

   /**
    * Looks the code up in v_producto_stock off the event thread, after doubling any single quotes
    * in it. done() either fills Descripción with columns 1 and 3 of the first match and chains
    * ListarPrecios, or opens the product picker.
    */
   private void ListarProductos(final String Condicion, final int row) {
      SwingWorker work
              = new SwingWorker() {
                 @Override
                 protected Object doInBackground() throws Exception {

                    IdS = new IdSistema();
                    logProd = new LogProducto(format.paramsDatabase());
                    IdS.setCondicion(" WHERE id_producto = '" + Condicion.replace("'", "''") + "'");
                    tblProd = logProd.v_producto_stock(IdS);
                    return tblProd;
                 }

                 @Override
                 protected void done() {
                    if (tblProd.getRowCount() >= 1) {
                       ModelDetalle.setValueAt(tblProd.getValueAt(0, 1) + " " + tblProd.getValueAt(0, 3), row, COLUMNA_DESC);
                       ListarPrecios(Condicion, row);

                    } else {

                       AgregarDatosLista(row);
                    }
                 }

              };
      work.execute();
   }

   /**
    * Opens the product picker for a code that was not found. If a product is chosen, its code,
    * description and lot/series flags (picker indexes 18 and 19) are written to the row and its
    * default price list is loaded. Writing the code fires the listener's code branch again.
    */
   private void AgregarDatosLista(int row) {
      boolean res = true;
      frmListadoProductos v = new frmListadoProductos(null, true);
      v.pack();
      v.setLocationRelativeTo(this);
      v.setVisible(true);
      if (v.getDatos() != null){
          if(v.getDatos()[0] == null) res = false;
          if(res){
            
            ModelDetalle.setValueAt(v.getDatos()[0].trim(), row, COLUMNA_CODIGO);
            ModelDetalle.setValueAt(v.getDatos()[1].trim(), row, COLUMNA_DESC);
            ModelDetalle.setValueAt(v.getDatos()[18].trim(), row, COLUMNA_GESTIONA_LOTES);
            ModelDetalle.setValueAt(v.getDatos()[19].trim(), row, COLUMNA_GESTIONA_SERIES);
            ListarPrecios(v.getDatos()[0].trim(), row);

         }
      }

   }

   /**
    * Finds a supplier by document number among persons whose cliente_proveedor is false. done()
    * calls doInBackground() again and tests that result. On a match, op 1 fills name, document and
    * Id_proveedor while other op values fill only the name, and then the addresses of Id_proveedor
    * are loaded. With no match, the supplier list opens.
    */
   private void listarProveedor(final String condicion) {
      SwingWorker work = new SwingWorker() {

         @Override
         protected ListTableModel doInBackground() {
            IdP = new IdPersona();
            LogP = new LogPersona(format.paramsDatabase());
            IdP.setCondicion(("where cliente_proveedor is false and doc_persona = '" + condicion.replace("'", "''") + "'"));
            tblP = LogP.v_persona(IdP);
            return tblP;
         }

         @Override
         protected void done() {
            if (this.doInBackground().getRowCount() > 0) {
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
    * Loads the addresses of the given person id into cmbDireccion through a new ComboBoxDataModel.
    * Focus moves to the combo only when op is not 2. The checked exceptions from
    * CargarDatosProcedure are only logged.
    */
   private void CargarDireccion(final String condicion) {
      SwingWorker work
              = new SwingWorker() {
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
                       if (op != 2) {
                          cmbDireccion.requestFocus();
                       }
                    } catch (SQLException ex) {
                       Logger.getLogger(frmNewCompraRapida.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ClassNotFoundException ex) {
                       Logger.getLogger(frmNewCompraRapida.class.getName()).log(Level.SEVERE, null, ex);

                    } catch (InstantiationException ex) {
                       Logger.getLogger(frmNewCompraRapida.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (IllegalAccessException ex) {
                       Logger.getLogger(frmNewCompraRapida.class.getName()).log(Level.SEVERE, null, ex);
                    }

                 }

              };
      work.execute();
   }

   /**
    * Reloads ModelSeries from v_serie_compra for ID__COMPRA in the current branch (id_sucursal).
    * The 11 values copied per row match the header defined in ModelSeries(), so both must change
    * together.
    */
   private void EditarSeries() {
      SwingWorker worker = new SwingWorker() {
         private ListTableModel tblSerieProducto;

         @Override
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
            // Existing series rows are cleared first, so repeated calls replace the content
            // instead of appending to it.
            ModelSeries.removeAllRows();
            for (int i = 0; i < tblSerieProducto.getRowCount(); i++) {
               ModelSeries.addRow(
                        new Object[]{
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

   private void LlenarTablas() {
      cboEstado = LEstado.CboEstado();
      cmbEstado.setModel(cboEstado);
   }

   /**
    * Selects id_mes, which the first constructor computes beforehand, then continues the chain
    * with the state and currency models.
    */
   private void CargarMeses() {
      cboMes = LMes.CboMes();
      cboMes.setSelectedValue(id_mes);
      LlenarTablas();
      CargarMoneda();
   }

   private void CargarMoneda() {
      cboMoneda = LMoneda.CboMoneda();
      cmbMoneda.setModel(cboMoneda);
      // With op 2, the stored currency id is preselected; otherwise the model's own default
      // selection stays.
      if (op == 2) {
         cboMoneda.setSelectedValue(idMoneda);
      }
      ListarTipocambio();
   }

   /**
    * Uses the first exchange-rate row, with column 1 as the rate and column 0 as its id. With no
    * rows it falls back to id 1 and a rate of 0.00.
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
      IdS = null;
      LogCom = null;
      CargarOperacion();
   }

   /**
    * Loads the purchase types, preselects Id_Tipoventa when op is 2, and hands on to ListarIgv,
    * the last step of the chain.
    */
   private void CargarTipoCompra() {
      cboTipventa = LTventa.CboMoneda();
      cmbTipoventa.setModel(cboTipventa);
      if (op == 2) {
         cboTipventa.setSelectedValue(Id_Tipoventa);
      }
      ListarIgv();
   }

   private void CargarOperacion() {
      cboOperacion = LTOperacion.TOperacion();
      cmbOperacion.setModel(cboOperacion);
      if (op == 2) {
         cboOperacion.setSelectedValue(id_tipoOperacion);
      }
      CargarComprobante();
   }

   /**
    * Keeps only the documents whose short description is FAC or BVT, ignoring case, and adds them
    * to the combo keyed by their document id.
    */
   private void CargarComprobante() {
      cboComprobante = new ComboBoxModel();
        List<EDocumento> search=(List<EDocumento>) UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = (o.getDescripcionCorta().equalsIgnoreCase("FAC") || o.getDescripcionCorta().equalsIgnoreCase("BVT"));
                return returnValue;
            }
        });
        
      for (EDocumento eDocumento : search) {
         cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
      }
      cmbComprobante.setModel(cboComprobante);
      if (op == 2) {
         cboComprobante.setSelectedValue(idComprobante);
      }

      CargarTipoCompra();

   }

   /**
    * When the selected operation value is 1, the rate and Id_igv come from the first row of
    * LIgv.getIgv; any other operation sets rate 0.00 and Id_igv 1. New rows copy this rate into
    * %Igv, so a 0.00 rate leaves their ValorIgv at 0 and makes them count as exonerated. It also
    * runs on every cmbOperacion action.
    */
   private void ListarIgv() {
      tblIgv = LIgv.getIgv;
      if (Integer.valueOf(cboOperacion.getSelectedValue().toString()) == 1) {
         txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));
         Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
      } else {
         Id_igv = 1;
         txtPorcentigv.setText("0.00");
      }
      // For op 2, the supplier whose document is already in txtDocProveedor is looked up again,
      // which also reloads its addresses.
      if (op == 2) {
         listarProveedor(txtDocProveedor.getText());
      }

   }

   /**
    * Loads the product's default price list (predeterminado true). The first row fills Und from
    * column 2, the unit id from column 1 and the price-list id from column 0. With no row, Und
    * shows Uni/Med and both ids become 0, which makes ValidateUnidad return false and makes
    * IngresarLotes and IngresarSeries show a warning.
    */
   private void ListarPrecios(final String Condicion, final int row) {
      SwingWorker work = new SwingWorker() {
         private ListTableModel TblPre;

         @Override
         protected Object doInBackground() throws Exception {
            IdS = new IdSistema();
            logProd = new LogProducto(format.paramsDatabase());
            IdS.setCondicion(" WHERE id_producto  = '" + Condicion.replace("'", "''") + "' and predeterminado = true");
            TblPre = logProd.v_precios(IdS);
            return TblPre;

         }

         @Override
         protected void done() {
            if (TblPre.getRowCount() >= 1) {
               ModelDetalle.setValueAt(TblPre.getValueAt(0, 2).toString(), row, COLUM_UND);
               ModelDetalle.setValueAt(TblPre.getValueAt(0, 1).toString(), row, COLUM_IDUNIMED);
               ModelDetalle.setValueAt(TblPre.getValueAt(0, 0).toString(), row, COLUM_IDLISTAPRECIOS);
            } else {
               ModelDetalle.setValueAt("Uni/Med", row, COLUM_UND);
               ModelDetalle.setValueAt("" + "0", row, COLUM_IDUNIMED);
               ModelDetalle.setValueAt("" + "0", row, COLUM_IDLISTAPRECIOS);
            }
         }

      };
      work.execute();
   }

   /**
    * Opens the modal supplier list, copies its document, name and id into the header, and loads
    * that supplier's addresses.
    */
   private void SeleccionarProveedor() {

      frmListarProveedores f = new frmListarProveedores(null, true);
      f.pack();
      f.setLocationRelativeTo(this);
      f.setVisible(true);
      txtDocProveedor.setText(f.doc_proveedor);
      txtNombre.setText(f.Proveedor);
      Id_proveedor = f.Id_Proveedor;
      CargarDireccion(Id_proveedor);
   }

   /**
    * Opens the modal person form; nothing is read back from it here.
    */
   private void NuevoProveedor() {
      frmNewPersona v = new frmNewPersona(null, true, false);
      v.pack();
      v.setLocationRelativeTo(this);
      v.setVisible(true);
   }

   /**
    * With opcion 1, appends a blank line of placeholders. With another opcion and a non-null dat,
    * appends the picked product and loads its default prices. In both cases the new row gets
    * operacion "1", an empty IDOLD, estado "1", lot "-", expiry 01/01/2001 and the current IGV
    * rate, and the Código cell of the new last row is selected.
    */
   private void AgregandoLineas(int opcion, String dat[]) {

      if (!lblTablaDetalle.getText().equalsIgnoreCase("")) {
         lblTablaDetalle.setText("");
      }
      if (opcion == 1) {
         // The values follow the column constants exactly. For example, index 13 is COLUMNA_ESTADO
         // ("1"), 23 is COLUMNA_OPERACION ("1") and 25 is COLUM_IDINVENTAR, taken from the first
         // inventory.
         ModelDetalle.addRow(
                 new Object[]{item, "", "-", "Descripcion del producto ...", "Unid/Med", "0.00", "0.00", "0.00", "0.00", "0.00", "+", format.FormatMoney("0.00"), "0.00", "1", "0.00", "0.00", "0.00", txtPorcentigv.getText(), "1", "1", "1", "0.00", true, "1", "",
                    ListInventario.getId_inventario(), "01/01/2001", "", "1","0","0",false,false});
         // item only increases, so removing lines does not free their numbers.
         item++;
         tblGridDetalle.setColumnSelectionInterval(1, 1);
         int rowToSelect = tblGridDetalle.getRowCount() - 1;
         tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
      } else if (dat != null) {
         // dat comes from the product picker: index 0 is the code, 1 the description, 3 and 4 the
         // unit and price-list ids, and 18 and 19 the lot and series flags.
         ModelDetalle.addRow(
                 new Object[]{item, dat[0].trim(), "-", dat[1].trim(), "Unid/Med", "0.00", "0.00", "0.00", "0.00", "0.00", "+", format.FormatMoney("0.00"), "0.00", "1", "0.00", "0.00", "0.00", txtPorcentigv.getText(), "1", dat[3].trim(), dat[4].trim(), "0.00", true, "1", "", ListInventario.getId_inventario(), "01/01/2001", "", "1","0","0",dat[18].trim(),dat[19].trim()});
         item++;
         // ListarPrecios later overwrites Und, the unit id and the price-list id asynchronously
         // with the product's default price list.
         ListarPrecios(dat[0].trim(), tblGridDetalle.getRowCount() - 1);
         tblGridDetalle.setColumnSelectionInterval(1, 1);
         int rowToSelect = tblGridDetalle.getRowCount() - 1;
         tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
      }
   }

   /**
    * Defines ModelDoc's eight columns. GetAllCabDocumentos calls this again to start from a new,
    * empty model.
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
    * Defines the eleven-column layout that EditarSeries fills row by row.
    */
   private void ModelSeries() {
      ModelSeries = new ModelClass();
      ModelSeries.addColumn("Index");
      ModelSeries.addColumn("Nro.Serie");
      ModelSeries.addColumn("Nro.Chasis");
      ModelSeries.addColumn("A\u00f1o./Modelo");
      ModelSeries.addColumn("A\u00f1o./Fabricaci\u00f3n");
      ModelSeries.addColumn("Id_serie");
      ModelSeries.addColumn("Id_Producto");
      ModelSeries.addColumn("Id_unidad");
      ModelSeries.addColumn("Idestado");
      ModelSeries.addColumn("Idalmacen");
      ModelSeries.addColumn("op");
      
   }

   /**
    * Rebuilds ModelDoc from the given model, mapping its columns as follows: anio from 3, idmes
    * from 4, idcompra from 5, importe from 2, op_inic from 6, op from 7 and id_creditocompra from
    * 8. id_sucursal is always 1.
    */
   private void GetAllCabDocumentos(ModelClass model) {
      Cabecera_Docs();
      for (int i = 0; i < model.getRowCount(); i++) {
         ModelDoc.addRow(new Object[]{model.getValueAt(i, 3), model.getValueAt(i, 4), model.getValueAt(i, 5), 1, model.getValueAt(i, 6), model.getValueAt(i, 2), model.getValueAt(i, 8), model.getValueAt(i, 7)});
      }

   }

   /**
    * Copies the first eleven entries of dat into a new CabCreditos list. dat must have at least
    * eleven elements, or get throws IndexOutOfBoundsException.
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
    * Appends one ModelCreditos row per source row, copying columns 0 to 11 in order. The source
    * needs at least twelve columns, one for each ModelCreditos column.
    */
   private void CuotasCreditos(ModelClass Model) {
      for (int i = 0; i < Model.getRowCount(); i++) {
         ModelCreditos.addRow(new Object[]{Model.getValueAt(i, 0), Model.getValueAt(i, 1), Model.getValueAt(i, 2), Model.getValueAt(i, 3), Model.getValueAt(i, 4),
            Model.getValueAt(i, 5), Model.getValueAt(i, 6), Model.getValueAt(i, 7), Model.getValueAt(i, 8), Model.getValueAt(i, 9),
            Model.getValueAt(i, 10), Model.getValueAt(i, 11)
         });
      }

   }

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
    * Splits the purchase-type text on "->" and compares the first part with CREDITO, ignoring
    * case. Text such as CREDITO->30 is true, and text without "->" is compared whole.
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
    * Recomputes the footer after a manual discount. Example: Valor Bruto 100, discount 10 and IGV
    * 18 give (100 − 10) × 1.18 = 106.2, which is passed to Gdinero.setValtotal. The sale value and
    * IGV shown then come from its ImpValorVenta and ImpValIgv, and the total is their sum.
    */
   private void TotalDescuntos() {

      double total_bruto = Double.valueOf(txtValorBruto.getText());
      double total_descuento = Double.valueOf(txtMontoDscto.getText());

      Gdinero idComp = new Gdinero();
      idComp.setPorcent_igv(Double.parseDouble(txtPorcentigv.getText()));
      double imp_total_bruto = (total_bruto - total_descuento) * (1 + ((Double.parseDouble(txtPorcentigv.getText())) / 100));

      idComp.setValtotal(imp_total_bruto);

      double valor_venta = Double.valueOf(idComp.ImpValorVenta());
      double imp_igv = Double.valueOf(idComp.ImpValIgv());
      double imp_total = valor_venta + imp_igv;

      System.err.println("Total :" + idComp.getValtotal());
      txtValorVentaAfecto.setText(format.FormatMoney(String.valueOf(valor_venta)));
      txtIgv.setText(format.FormatMoney(String.valueOf(imp_igv)));
      txtTotal.setText(format.FormatMoney(String.valueOf(imp_total)));

   }

   /**
    * Looks up a person by id; as in listarProveedor, done() re-runs doInBackground to test for a
    * match. A match fills the responsible's name, and no match opens the staff list.
    */
   private void ListarVendedor(final String idpersona) {
      SwingWorker worker;
      worker = new SwingWorker() {
         private ListTableModel tblPers;
         private IdPersona IdPer;
         private LogPersona LogPer;
         private ListTableModel tblPer;

         @Override
         protected ListTableModel doInBackground() {
            IdPer = new IdPersona();
            IdPer.setCondicion(" where id_persona='" + idpersona.replace("'", "''") + "' order by id_persona");
            LogPer = new LogPersona(format.paramsDatabase());
            tblPer = LogPer.v_persona(IdPer);
            return tblPer;
         }

         @Override
         protected void done() {
            if (this.doInBackground().getRowCount() > 0) {
               txtResponsable.setText(tblPer.getValueAt(0, 2).toString());
            } else {
               SeccionarVendedor();
            }

            try {
               this.finalize();
            } catch (Throwable ex) {
               Logger.getLogger(frmNewCompraRapida.class.getName()).log(Level.SEVERE, null, ex);
            }

         }

      };
      worker.execute();

   }

   /**
    * Copies the chosen staff member's id and name into Id_responsable and the two header fields.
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
    * Returns false when any row's unit id parses to 0, which is what ListarPrecios leaves when no
    * default price exists. A non-numeric id makes Integer.valueOf throw.
    */
   private boolean ValidateUnidad() {
      boolean res = true;
      for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
         if (Integer.valueOf(ModelDetalle.getValueAt(i, COLUM_IDUNIMED).toString()) == 0) {
            res = false;
            break;
         }
      }
      return res;
   }
   /**
    * Reads the selected row's lot flag. Boolean.valueOf is true only for the text true, ignoring
    * case, so the false stored by AgregandoLineas, or any other text, yields false.
    */
   private boolean ValidaProductoManejaLotes(){
       boolean res = false;
        int row = tblGridDetalle.getSelectedRow();
        if(Boolean.valueOf(ModelDetalle.getValueAt(row, COLUMNA_GESTIONA_LOTES).toString()))res=true;     
       return res;
   }
   
   private boolean ValidaProductoManejaSeries(){
       boolean res = false;
        int row = tblGridDetalle.getSelectedRow();
        if(Boolean.valueOf(ModelDetalle.getValueAt(row, COLUMNA_GESTIONA_SERIES).toString()))res=true;     
       return res;
   }
   
   /**
    * Opens the lot dialog for the selected row when its product manages lots, its unit id is not 0
    * and its Lote cell still holds the "-" placeholder new rows start with. A unit id of 0 shows a
    * warning instead.
    */
   private void IngresarLotes(){
        if(ValidaProductoManejaLotes()){
            int row = tblGridDetalle.getSelectedRow();
            System.err.println("Unidad : "+ModelDetalle.getValueAt(row, COLUM_IDUNIMED).toString());
            
            if(Integer.valueOf(ModelDetalle.getValueAt(row, COLUM_IDUNIMED).toString())!=0){
                if(!ModelDetalle.getValueAt(row, COLUM_IDUNIMED).toString().trim().equalsIgnoreCase("0")){
                    String codProd = ModelDetalle.getValueAt(row, COLUMNA_LOTE).toString();
                    // Once a lot number has been written the condition fails. That is why the Lote
                    // update this method causes does not open the dialog a second time.
                    if(codProd.equalsIgnoreCase("-") && (ModelDetalle.getValueAt(row, COLUMNA_FECHA_VENCE).toString().equalsIgnoreCase("01/01/2001") || codProd.equalsIgnoreCase("-"))){
                     ArrayList data = new ArrayList();
                    
                     data.add(ModelDetalle.getValueAt(row, COLUMNA_CODIGO));
                     data.add(ModelDetalle.getValueAt(row, COLUMNA_DESC));
                     data.add(ModelDetalle.getValueAt(row, COLUMNA_CANTIDAD));
                     data.add(ModelDetalle.getValueAt(row, COLUMNA_LOTE));
                     data.add(ModelDetalle.getValueAt(row, COLUM_IDUNIMED));
                   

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
                        ModelDetalle.setValueAt(v.FECHA, row, COLUMNA_FECHA_VENCE);
                        ModelDetalle.setValueAt(v.OBS, row, COLUMNA_OBSERVACION);
                        ModelDetalle.setValueAt(v.ID__ESTADO,row, COLUMNA_ESTADO_LOTE);
                        // This write fires the listener's Lote branch, which calls IngresarLotes
                        // again. The lot is no longer "-", so that second call stops there.
                        ModelDetalle.setValueAt(v.NRO__LOTE, row,COLUMNA_LOTE);
                       

                     }
                }

                }else{
                     JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
                }
            }else{
                  JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        }  
   }
   /**
    * For products that manage series and have a nonzero unit id, opens frmIngresoSeries. It passes
    * code, description, quantity, unit id, warehouse id and a trailing 1, and reads nothing back.
    */
   private void IngresarSeries(){
       if(ValidaProductoManejaSeries()){
            int row = tblGridDetalle.getSelectedRow();
            System.err.println("Unidad : "+ModelDetalle.getValueAt(row, COLUM_IDUNIMED).toString());
            
            if(Integer.valueOf(ModelDetalle.getValueAt(row, COLUM_IDUNIMED).toString())!=0){
                if(!ModelDetalle.getValueAt(row, COLUM_IDUNIMED).toString().trim().equalsIgnoreCase("0")){
                        ArrayList data = new ArrayList();
                        data.add(ModelDetalle.getValueAt(row, COLUMNA_CODIGO));
                        data.add(ModelDetalle.getValueAt(row, COLUMNA_DESC));
                        data.add(ModelDetalle.getValueAt(row, COLUMNA_CANTIDAD));
                        data.add(ModelDetalle.getValueAt(row, COLUM_IDUNIMED));
                        data.add(ModelDetalle.getValueAt(row, COLUM_IDALMACEN));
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
                       
                  }else{
                       JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
                  }
            }else{
                  JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
            
       }  
        
   }

   /**
    * Builds the widgets with absolute bounds in null-layout panels placed in BorderLayout regions:
    * the header jPanel2 at the top, the toolbar, grid and totals in jPanel1, and the buttons at
    * the bottom. The Item 1–4 combo models are placeholders, and the loader chain replaces those
    * of Documento, Moneda, Estado, T.Compra and T.Ope.
    */
   private void initComponents() {

        this.Flete = new javax.swing.ButtonGroup();
        this.jPanel1 = new javax.swing.JPanel();
        this.pnlCalculos = new javax.swing.JPanel();
        this.jLabel19 = new javax.swing.JLabel();
        this.txtValorBruto = new javax.swing.JTextField();
        this.txtMontoDscto = new javax.swing.JTextField();
        this.jLabel20 = new javax.swing.JLabel();
        this.txtPorcDscto = new javax.swing.JTextField();
        this.jLabel21 = new javax.swing.JLabel();
        this.txtValorVentaAfecto = new javax.swing.JTextField();
        this.jLabel22 = new javax.swing.JLabel();
        this.jLabel24 = new javax.swing.JLabel();
        this.txtValorVentaExoner = new javax.swing.JTextField();
        this.jLabel25 = new javax.swing.JLabel();
        this.txtIgv = new javax.swing.JTextField();
        this.txtRetencion = new javax.swing.JTextField();
        this.jLabel26 = new javax.swing.JLabel();
        this.jLabel28 = new javax.swing.JLabel();
        this.txtPercepcion = new javax.swing.JTextField();
        this.jCheckBox5 = new javax.swing.JCheckBox();
        this.jCheckBox6 = new javax.swing.JCheckBox();
        this.chkReintegro = new javax.swing.JCheckBox();
        this.jLabel27 = new javax.swing.JLabel();
        this.txtTotal = new javax.swing.JTextField();
        this.chkVentaIgv = new javax.swing.JCheckBox();
        this.jPanel4 = new javax.swing.JPanel();
        this.jScrollDetalle = new javax.swing.JScrollPane();
        this.jToolBar1 = new javax.swing.JToolBar();
        this.btnAgregar = new javax.swing.JButton();
        this.btnQuitar = new javax.swing.JButton();
        this.lblTablaDetalle = new javax.swing.JLabel();
        this.chkPrecioIncluido = new javax.swing.JCheckBox();
        this.jPanel2 = new javax.swing.JPanel();
        this.jLabel6 = new javax.swing.JLabel();
        this.cmbComprobante = new javax.swing.JComboBox<>();
        this.txtSerie = new javax.swing.JTextField();
        this.txtNumero = new javax.swing.JTextField();
        this.jLabel4 = new javax.swing.JLabel();
        this.txtFechaCompra = new com.toedter.calendar.JDateChooser();
        this.jLabel18 = new javax.swing.JLabel();
        this.cmbMoneda = new javax.swing.JComboBox<>();
        this.jLabel3 = new javax.swing.JLabel();
        this.txtTipoCambio = new javax.swing.JTextField();
        this.jLabel8 = new javax.swing.JLabel();
        this.txtDocProveedor = new javax.swing.JTextField();
        this.txtNombre = new javax.swing.JTextField();
        this.btnNewProveedor = new javax.swing.JButton();
        this.jLabel9 = new javax.swing.JLabel();
        this.cmbDireccion = new javax.swing.JComboBox<>();
        this.jLabel13 = new javax.swing.JLabel();
        this.cmbEstado = new javax.swing.JComboBox<>();
        this.jLabel15 = new javax.swing.JLabel();
        this.cmbTipoventa = new javax.swing.JComboBox<>();
        this.jLabel17 = new javax.swing.JLabel();
        this.cmbOperacion = new javax.swing.JComboBox<>();
        this.jLabel16 = new javax.swing.JLabel();
        this.txtPorcentigv = new javax.swing.JTextField();
        this.jLabel11 = new javax.swing.JLabel();
        this.txtIdVendedor = new javax.swing.JTextField();
        this.txtResponsable = new javax.swing.JTextField();
        this.jLabel12 = new javax.swing.JLabel();
        this.txtIdVendedor1 = new javax.swing.JTextField();
        this.jLabel10 = new javax.swing.JLabel();
        this.txtDocProveedor1 = new javax.swing.JTextField();
        this.jLabel23 = new javax.swing.JLabel();
        this.cmbTipoventa1 = new javax.swing.JComboBox<>();
        this.pnlBotones = new javax.swing.JPanel();
        this.btnAnular = new javax.swing.JButton();
        this.btnGrabar = new javax.swing.JButton();
        this.btnNuevo = new javax.swing.JButton();
        this.btnSalir = new javax.swing.JButton();

        // Closing the window disposes the dialog, the same as Salir and Escape do.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        this.setTitle("REGISTRO DETALLADO DE COMPRAS");
        this.setPreferredSize(new java.awt.Dimension(1004, 550));

        this.jPanel1.setLayout(new java.awt.BorderLayout());

        this.pnlCalculos.setBorder(BorderFactory.createEtchedBorder());
        this.pnlCalculos.setPreferredSize(new java.awt.Dimension(796, 60));
        this.pnlCalculos.setLayout(null);

        this.jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel19.setText("Valor Bruto:");
        this.pnlCalculos.add(this.jLabel19);
        this.jLabel19.setBounds(200, 0, 100, 20);

        // The footer total fields are read-only, except Monto Dscto, where Enter runs
        // TotalDescuntos.
        this.txtValorBruto.setEditable(false);
        this.txtValorBruto.setBackground(new java.awt.Color(204, 255, 204));
        this.txtValorBruto.setHorizontalAlignment(JTextField.RIGHT);
        this.txtValorBruto.setText("0.00");
        this.pnlCalculos.add(this.txtValorBruto);
        this.txtValorBruto.setBounds(200, 20, 100, 24);

        this.txtMontoDscto.setBackground(new java.awt.Color(204, 255, 204));
        this.txtMontoDscto.setHorizontalAlignment(JTextField.RIGHT);
        this.txtMontoDscto.setText("0.00");
        this.txtMontoDscto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtMontoDsctoActionPerformed(evt);
            }
        });
        this.txtMontoDscto.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtMontoDsctoKeyPressed(evt);
            }
        });
        this.pnlCalculos.add(this.txtMontoDscto);
        this.txtMontoDscto.setBounds(300, 20, 80, 24);

        this.jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel20.setText("Monto Dscto:");
        this.pnlCalculos.add(this.jLabel20);
        this.jLabel20.setBounds(300, 0, 80, 20);

        this.txtPorcDscto.setEditable(false);
        this.txtPorcDscto.setBackground(new java.awt.Color(204, 255, 204));
        this.txtPorcDscto.setHorizontalAlignment(JTextField.RIGHT);
        this.txtPorcDscto.setText("0.00");
        this.pnlCalculos.add(this.txtPorcDscto);
        this.txtPorcDscto.setBounds(380, 20, 60, 24);

        this.jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel21.setText("% Dscto:");
        this.pnlCalculos.add(this.jLabel21);
        this.jLabel21.setBounds(390, 0, 50, 20);

        this.txtValorVentaAfecto.setEditable(false);
        this.txtValorVentaAfecto.setBackground(new java.awt.Color(204, 255, 204));
        this.txtValorVentaAfecto.setHorizontalAlignment(JTextField.RIGHT);
        this.txtValorVentaAfecto.setText("0.00");
        this.pnlCalculos.add(this.txtValorVentaAfecto);
        this.txtValorVentaAfecto.setBounds(480, 20, 100, 24);

        this.jLabel22.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel22.setText("Valor venta Afecto:");
        this.pnlCalculos.add(this.jLabel22);
        this.jLabel22.setBounds(480, 0, 100, 20);

        this.jLabel24.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel24.setText("Valor venta Exo:");
        this.pnlCalculos.add(this.jLabel24);
        this.jLabel24.setBounds(610, 0, 100, 20);

        this.txtValorVentaExoner.setEditable(false);
        this.txtValorVentaExoner.setBackground(new java.awt.Color(204, 255, 204));
        this.txtValorVentaExoner.setHorizontalAlignment(JTextField.RIGHT);
        this.txtValorVentaExoner.setText("0.00");
        this.pnlCalculos.add(this.txtValorVentaExoner);
        this.txtValorVentaExoner.setBounds(610, 20, 100, 24);

        this.jLabel25.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel25.setText("I.G.V:");
        this.pnlCalculos.add(this.jLabel25);
        this.jLabel25.setBounds(730, 0, 90, 20);

        this.txtIgv.setEditable(false);
        this.txtIgv.setBackground(new java.awt.Color(204, 255, 204));
        this.txtIgv.setHorizontalAlignment(JTextField.RIGHT);
        this.txtIgv.setText("0.00");
        this.pnlCalculos.add(this.txtIgv);
        this.txtIgv.setBounds(730, 20, 100, 24);

        this.txtRetencion.setEditable(false);
        this.txtRetencion.setText("0.00");
        this.pnlCalculos.add(this.txtRetencion);
        this.txtRetencion.setBounds(600, 50, 120, 22);

        this.jLabel26.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel26.setText("R.T.");
        this.pnlCalculos.add(this.jLabel26);
        this.jLabel26.setBounds(530, 50, 60, 22);

        this.jLabel28.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel28.setText("Percepci\u00f3n :");
        this.pnlCalculos.add(this.jLabel28);
        this.jLabel28.setBounds(290, 50, 100, 20);

        this.txtPercepcion.setEditable(false);
        this.txtPercepcion.setText("0.00");
        this.pnlCalculos.add(this.txtPercepcion);
        this.txtPercepcion.setBounds(410, 50, 110, 22);

        this.jCheckBox5.setText("Mercaderia en transito");
        this.pnlCalculos.add(this.jCheckBox5);
        this.jCheckBox5.setBounds(820, 140, 140, 23);

        this.jCheckBox6.setText("Mercaderia en transito");
        this.pnlCalculos.add(this.jCheckBox6);
        this.jCheckBox6.setBounds(820, 140, 140, 23);

        this.chkReintegro.setText("Reintegro Tributario");
        this.pnlCalculos.add(this.chkReintegro);
        this.chkReintegro.setBounds(50, 80, 130, 22);

        this.jLabel27.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel27.setText("Total:");
        this.pnlCalculos.add(this.jLabel27);
        this.jLabel27.setBounds(850, 0, 110, 20);

        this.txtTotal.setEditable(false);
        this.txtTotal.setBackground(new java.awt.Color(204, 255, 204));
        this.txtTotal.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        this.txtTotal.setHorizontalAlignment(JTextField.RIGHT);
        this.txtTotal.setText("0.00");
        this.pnlCalculos.add(this.txtTotal);
        this.txtTotal.setBounds(870, 20, 100, 24);

        this.chkVentaIgv.setText("Destinar a venta con IGV");
        this.pnlCalculos.add(this.chkVentaIgv);
        this.chkVentaIgv.setBounds(10, 10, 190, 23);

        this.jPanel1.add(this.pnlCalculos, java.awt.BorderLayout.PAGE_END);

        this.jPanel4.setLayout(new java.awt.BorderLayout());

        this.jScrollDetalle.setBorder(null);
        this.jPanel4.add(this.jScrollDetalle, java.awt.BorderLayout.CENTER);

        this.jPanel1.add(this.jPanel4, java.awt.BorderLayout.CENTER);

        this.jToolBar1.setFloatable(false);
        this.jToolBar1.setBorderPainted(false);

        this.btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        this.btnAgregar.setText("Agregar");
        this.btnAgregar.setFocusable(false);
        this.btnAgregar.setHorizontalTextPosition(SwingConstants.RIGHT);
        this.btnAgregar.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.btnAgregar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.btnAgregar);

        this.btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Remove.png"))); // NOI18N
        this.btnQuitar.setText("Quitar");
        this.btnQuitar.setFocusable(false);
        this.btnQuitar.setHorizontalTextPosition(SwingConstants.RIGHT);
        this.btnQuitar.setVerticalTextPosition(SwingConstants.BOTTOM);
        this.btnQuitar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        this.jToolBar1.add(this.btnQuitar);

        this.lblTablaDetalle.setForeground(new java.awt.Color(255, 159, 159));
        this.jToolBar1.add(this.lblTablaDetalle);

        this.chkPrecioIncluido.setText("Precio Incluye IGV");
        this.chkPrecioIncluido.setFocusable(false);
        this.chkPrecioIncluido.setHorizontalTextPosition(SwingConstants.RIGHT);
        this.jToolBar1.add(this.chkPrecioIncluido);

        this.jPanel1.add(this.jToolBar1, java.awt.BorderLayout.PAGE_START);

        this.getContentPane().add(this.jPanel1, java.awt.BorderLayout.CENTER);

        this.jPanel2.setPreferredSize(new Dimension(800, 110));
        this.jPanel2.setLayout(null);

        this.jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel6.setText("Documento :");
        this.jPanel2.add(this.jLabel6);
        this.jLabel6.setBounds(10, 10, 70, 22);

        // Changing the document type runs cmbComprobanteActionPerformed, which has no body.
        this.cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        this.cmbComprobante.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.cmbComprobante);
        this.cmbComprobante.setBounds(90, 10, 50, 22);

        this.txtSerie.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtSerieKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtSerieKeyTyped(evt);
            }
        });
        this.jPanel2.add(this.txtSerie);
        this.txtSerie.setBounds(140, 10, 40, 22);

        this.txtNumero.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtNumeroKeyTyped(evt);
            }
        });
        this.jPanel2.add(this.txtNumero);
        this.txtNumero.setBounds(180, 10, 60, 22);

        this.jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel4.setText("Fecha :");
        this.jPanel2.add(this.jLabel4);
        this.jLabel4.setBounds(240, 10, 50, 22);

        this.txtFechaCompra.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFechaCompraKeyPressed(evt);
            }
        });
        this.jPanel2.add(this.txtFechaCompra);
        this.txtFechaCompra.setBounds(300, 10, 100, 22);

        this.jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel18.setText("Moneda : ");
        this.jPanel2.add(this.jLabel18);
        this.jLabel18.setBounds(580, 10, 60, 22);

        this.cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        this.jPanel2.add(this.cmbMoneda);
        this.cmbMoneda.setBounds(640, 10, 50, 22);

        this.jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel3.setText("T.Cambio ");
        this.jPanel2.add(this.jLabel3);
        this.jLabel3.setBounds(690, 10, 60, 22);

        this.txtTipoCambio.setEditable(false);
        this.jPanel2.add(this.txtTipoCambio);
        this.txtTipoCambio.setBounds(750, 10, 40, 22);

        this.jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel8.setText("Proveedor :");
        this.jPanel2.add(this.jLabel8);
        this.jLabel8.setBounds(10, 35, 70, 22);

        // The supplier document field reacts to Enter and F1 in txtDocProveedorKeyPressed and
        // filters typed characters in txtDocProveedorKeyTyped.
        this.txtDocProveedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDocProveedorFocusLost(evt);
            }
        });
        this.txtDocProveedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDocProveedorKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtDocProveedorKeyTyped(evt);
            }
        });
        this.jPanel2.add(this.txtDocProveedor);
        this.txtDocProveedor.setBounds(90, 35, 90, 22);

        this.txtNombre.setEditable(false);
        this.jPanel2.add(this.txtNombre);
        this.txtNombre.setBounds(180, 35, 350, 22);

        this.btnNewProveedor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        this.btnNewProveedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNewProveedorActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.btnNewProveedor);
        this.btnNewProveedor.setBounds(530, 35, 40, 22);

        this.jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel9.setText("Direccion :");
        this.jPanel2.add(this.jLabel9);
        this.jLabel9.setBounds(570, 35, 70, 22);

        this.cmbDireccion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "<Direcci\u00f3n del Cliente>" }));
        this.jPanel2.add(this.cmbDireccion);
        this.cmbDireccion.setBounds(640, 35, 340, 22);

        this.jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel13.setText("Estado :");
        this.jPanel2.add(this.jLabel13);
        this.jLabel13.setBounds(780, 10, 60, 25);

        this.cmbEstado.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        this.jPanel2.add(this.cmbEstado);
        this.cmbEstado.setBounds(850, 10, 130, 25);

        this.jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel15.setText("T.Compra :");
        this.jPanel2.add(this.jLabel15);
        this.jLabel15.setBounds(10, 60, 70, 22);

        this.cmbTipoventa.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        this.cmbTipoventa.setPreferredSize(new java.awt.Dimension(137, 20));
        this.jPanel2.add(this.cmbTipoventa);
        this.cmbTipoventa.setBounds(90, 60, 120, 22);

        this.jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel17.setText("T.Ope :");
        this.jPanel2.add(this.jLabel17);
        this.jLabel17.setBounds(210, 60, 60, 22);

        this.cmbOperacion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Each change of operation type calls ListarIgv, so the IGV rate shown always matches the
        // selected operation.
        this.cmbOperacion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbOperacionActionPerformed(evt);
            }
        });
        this.jPanel2.add(this.cmbOperacion);
        this.cmbOperacion.setBounds(280, 60, 180, 22);

        this.jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel16.setText("IGV :");
        this.jPanel2.add(this.jLabel16);
        this.jLabel16.setBounds(430, 60, 70, 22);

        this.txtPorcentigv.setEditable(false);
        this.jPanel2.add(this.txtPorcentigv);
        this.txtPorcentigv.setBounds(510, 60, 60, 22);

        this.jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel11.setText("Agente :");
        this.jPanel2.add(this.jLabel11);
        this.jLabel11.setBounds(580, 60, 60, 22);

        this.txtIdVendedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtIdVendedorFocusLost(evt);
            }
        });
        this.txtIdVendedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtIdVendedorKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtIdVendedorKeyTyped(evt);
            }
        });
        this.jPanel2.add(this.txtIdVendedor);
        this.txtIdVendedor.setBounds(640, 60, 70, 22);

        this.txtResponsable.setEditable(false);
        this.jPanel2.add(this.txtResponsable);
        this.txtResponsable.setBounds(710, 60, 270, 22);

        this.jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel12.setText("Referencia :");
        this.jPanel2.add(this.jLabel12);
        this.jLabel12.setBounds(400, 10, 80, 22);

        this.txtIdVendedor1.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtIdVendedor1FocusLost(evt);
            }
        });
        this.txtIdVendedor1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtIdVendedor1KeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtIdVendedor1KeyTyped(evt);
            }
        });
        this.jPanel2.add(this.txtIdVendedor1);
        this.txtIdVendedor1.setBounds(480, 10, 90, 22);

        this.jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel10.setText("Glosa :");
        this.jPanel2.add(this.jLabel10);
        this.jLabel10.setBounds(420, 85, 80, 22);

        this.txtDocProveedor1.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDocProveedor1FocusLost(evt);
            }
        });
        this.txtDocProveedor1.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDocProveedor1KeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtDocProveedor1KeyTyped(evt);
            }
        });
        this.jPanel2.add(this.txtDocProveedor1);
        this.txtDocProveedor1.setBounds(510, 85, 470, 22);

        this.jLabel23.setHorizontalAlignment(SwingConstants.RIGHT);
        this.jLabel23.setText("Almacen :");
        this.jPanel2.add(this.jLabel23);
        this.jLabel23.setBounds(10, 85, 70, 22);

        this.cmbTipoventa1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        this.cmbTipoventa1.setPreferredSize(new java.awt.Dimension(137, 20));
        this.jPanel2.add(this.cmbTipoventa1);
        this.cmbTipoventa1.setBounds(90, 85, 370, 22);

        this.getContentPane().add(this.jPanel2, java.awt.BorderLayout.PAGE_START);

        this.pnlBotones.setPreferredSize(new java.awt.Dimension(800, 40));
        this.pnlBotones.setLayout(null);

        this.btnAnular.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/lock.png"))); // NOI18N
        this.btnAnular.setText("Anular");
        this.btnAnular.setHorizontalAlignment(SwingConstants.LEFT);
        this.btnAnular.setHorizontalTextPosition(SwingConstants.RIGHT);
        this.btnAnular.setPreferredSize(new java.awt.Dimension(65, 60));
        this.btnAnular.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAnularActionPerformed(evt);
            }
        });
        this.pnlBotones.add(this.btnAnular);
        this.btnAnular.setBounds(220, 1, 110, 38);

        this.btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        this.btnGrabar.setText("Grabar");
        this.btnGrabar.setHorizontalAlignment(SwingConstants.LEFT);
        this.btnGrabar.setHorizontalTextPosition(SwingConstants.RIGHT);
        this.btnGrabar.setPreferredSize(new java.awt.Dimension(65, 60));
        this.btnGrabar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        this.pnlBotones.add(this.btnGrabar);
        this.btnGrabar.setBounds(110, 1, 110, 38);

        this.btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/new_page.png"))); // NOI18N
        this.btnNuevo.setText("Nuevo");
        this.btnNuevo.setHorizontalAlignment(SwingConstants.LEFT);
        this.btnNuevo.setHorizontalTextPosition(SwingConstants.RIGHT);
        this.btnNuevo.setPreferredSize(new java.awt.Dimension(65, 60));
        this.btnNuevo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        this.pnlBotones.add(this.btnNuevo);
        this.btnNuevo.setBounds(0, 1, 110, 38);

        this.btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        this.btnSalir.setText("Salir");
        this.btnSalir.setHorizontalAlignment(SwingConstants.LEFT);
        this.btnSalir.setHorizontalTextPosition(SwingConstants.RIGHT);
        this.btnSalir.setPreferredSize(new java.awt.Dimension(65, 60));
        this.btnSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        this.pnlBotones.add(this.btnSalir);
        this.btnSalir.setBounds(330, 1, 110, 38);

        this.getContentPane().add(this.pnlBotones, java.awt.BorderLayout.PAGE_END);

        this.pack();
    }

   /**
    * The dialog-wide glass pane dims the window while frmCanjecreditosCompras is open. The child
    * is modal, so deactivate runs only after it closes.
    */
   private void btnAnularActionPerformed(java.awt.event.ActionEvent evt) {
       this.glassPane.activate("Procesando..!!");
       frmCanjecreditosCompras f = new frmCanjecreditosCompras(null,true,this.data);
       f.pack();
       f.setLocationRelativeTo(this);
       f.setVisible(true);
       this.glassPane.deactivate();
   
   }

   private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {

   }

   private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {

   }

   /**
    * Hides and disposes the dialog. Escape reaches this method through createRootPane.
    */
   private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {
         this.setVisible(false);
         this.dispose();
   }

   private void txtDocProveedorFocusLost(java.awt.event.FocusEvent evt) {
      if (this.txtDocProveedor.getText().length() != 8 && this.txtDocProveedor.getText().length() != 11) {
      }
   }

   /**
    * Enter with a document number looks the supplier up, while Enter on an empty field, or F1,
    * opens the supplier list.
    */
   private void txtDocProveedorKeyPressed(java.awt.event.KeyEvent evt) {
      if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
         if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (this.txtDocProveedor.getText().length() > 0) {
               listarProveedor(this.txtDocProveedor.getText());
            } else {
               SeleccionarProveedor();
            }
         }
      } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
         SeleccionarProveedor();
      }
   }

   /**
    * Once the field holds 11 characters, further keys are dropped. Before that, only keys whose
    * character code lies between 48 and 57 get through.
    */
   private void txtDocProveedorKeyTyped(java.awt.event.KeyEvent evt) {
      if (this.txtDocProveedor.getText().length() == 11) {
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

   private void cmbOperacionActionPerformed(java.awt.event.ActionEvent evt) {
      ListarIgv();
   }

   private void txtFechaCompraKeyPressed(java.awt.event.KeyEvent evt) {

   }

   private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {

   }

   /**
    * Opens the product picker, and if a product was chosen (escoge), appends it through
    * AgregandoLineas with opcion 2 and the picker's data.
    */
   private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {
      frmListadoProductos v = new frmListadoProductos(null, true);
      v.pack();
      v.setLocationRelativeTo(this);
      v.setVisible(true);
      if (v.escoge) {
         AgregandoLineas(2, v.getDatos());
      }
   }

   /**
    * Removes the selected line when the grid has rows; otherwise it shows an information dialog.
    */
   private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {
      if (this.tblGridDetalle.getRowCount() > 0) {
         QuitarItem();
      } else {
         JOptionPane.showConfirmDialog(this, "Mo Existen Elementos a Eliminar.\nAgregue primero elementos a la Grilla", "INFORMACI\u00d3N DEL SISTEMA", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE);
      }
   }

   private void txtMontoDsctoActionPerformed(java.awt.event.ActionEvent evt) {

   }

   /**
    * Enter recomputes the footer from the typed discount amount.
    */
   private void txtMontoDsctoKeyPressed(java.awt.event.KeyEvent evt) {
      if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
         TotalDescuntos();
      }
   }

   private void txtIdVendedorFocusLost(java.awt.event.FocusEvent evt) {

   }

   /**
    * F1 opens the staff list. Enter looks up the typed id, or opens the list when the field is
    * blank.
    */
   private void txtIdVendedorKeyPressed(java.awt.event.KeyEvent evt) {
      if (evt.getKeyCode() == KeyEvent.VK_F1) {
         SeccionarVendedor();
      }
      if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
         if (Gutil.isNotBlank(this.txtIdVendedor.getText())) {
            ListarVendedor(this.txtIdVendedor.getText());
         } else {
            SeccionarVendedor();
         }
      }
   }

   private void txtIdVendedorKeyTyped(java.awt.event.KeyEvent evt) {

   }

   /**
    * Drops keys once the series holds 4 characters, then lets format.KeyTypedNumber filter the
    * rest.
    */
   private void txtSerieKeyTyped(java.awt.event.KeyEvent evt) {
        if(txtSerie.getText().length() == 4)evt.consume();
        format.KeyTypedNumber(evt);
   }

    /**
     * Same cap for the document number, at 7 characters.
     */
    private void txtNumeroKeyTyped(java.awt.event.KeyEvent evt) {
        if(txtNumero.getText().length() == 7)evt.consume();
        format.KeyTypedNumber(evt);
    }                   

    private void txtSerieKeyPressed(java.awt.event.KeyEvent evt) {
        
    }                                    

    private void txtIdVendedor1FocusLost(java.awt.event.FocusEvent evt) {
        
    }                                        

    private void txtIdVendedor1KeyPressed(java.awt.event.KeyEvent evt) {
        
    }                                        

    private void txtIdVendedor1KeyTyped(java.awt.event.KeyEvent evt) {
        
    }                                       

    private void txtDocProveedor1FocusLost(java.awt.event.FocusEvent evt) {
        
    }                                          

    private void txtDocProveedor1KeyPressed(java.awt.event.KeyEvent evt) {
        
    }                                          

    private void txtDocProveedor1KeyTyped(java.awt.event.KeyEvent evt) {
        
    }

   /**
    * Standalone launch. It tries the Nimbus look and feel, logs any failure, then shows the dialog
    * with a throwaway JFrame as parent and ends the JVM when the window closes.
    */
   public static void main(String args[]) {

      try {
         for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
            if ("Nimbus".equals(info.getName())) {
               UIManager.setLookAndFeel(info.getClassName());
               break;
            }
         }
      } catch (ClassNotFoundException ex) {
         java.util.logging.Logger.getLogger(frmNewCompraRapida.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
      } catch (InstantiationException ex) {
         java.util.logging.Logger.getLogger(frmNewCompraRapida.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
      } catch (IllegalAccessException ex) {
         java.util.logging.Logger.getLogger(frmNewCompraRapida.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
      } catch (javax.swing.UnsupportedLookAndFeelException ex) {
         java.util.logging.Logger.getLogger(frmNewCompraRapida.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
      }

      java.awt.EventQueue.invokeLater(new Runnable() {
         @Override
         public void run() {
            frmNewCompraRapida dialog = new frmNewCompraRapida(new javax.swing.JFrame(), true);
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
    * JDialog's constructor calls this to create the root pane, so these key bindings exist before
    * initComponents runs. Escape closes the dialog through btnSalirActionPerformed. F5 and F2 are
    * bound to empty actions, so those keys do nothing anywhere in the focused window.
    */
   @Override
   protected JRootPane createRootPane() {
      ActionListener actionListener = new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent actionEvent) {
            btnSalirActionPerformed(null);
         }
      };

      ActionListener F5 = new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent actionEvent) {
         }
      };

      ActionListener F2 = new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent actionEvent) {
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
    * Fills the detail grid with the rows V_DETNOTAINGRESO returns for the given id_movimiento
    * list, which is inserted into the IN (...) clause as is. Each loaded row takes the next item
    * number, and op_det is set to 1 after every row.
    */
   private void EditarDetalleNI(final String id_movimiento)
    {
        SwingWorker worker = new SwingWorker(){
           private ListTableModel tblDetNI;
            private IdNotaIngreso IdNc;
            private LogNotaIngreso LogNi;
            @Override 
            protected Object doInBackground() throws Exception {
               IdNc = new IdNotaIngreso();
               LogNi = new LogNotaIngreso(format.paramsDatabase());
               System.err.println("Id_movimiento: " + id_movimiento);
                IdNc.setCondicion("where id_movimiento in("+id_movimiento+")");
                tblDetNI = LogNi.V_DETNOTAINGRESO(IdNc);
                return tblDetNI;
            }
            
            @Override
            protected void done() {
                super.done();
                Gutil.limpiarDatos(tblGridDetalle, ModelDetalle);
                for(int i =0; i < tblDetNI.getRowCount(); i++){
                    ModelDetalle.addRow(new Object[]{
                        tblDetNI.getValueAt(i, 2),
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
                        "1","0","0",
                        tblDetNI.getValueAt(i, 37),
                        tblDetNI.getValueAt(i, 38)
                    });
                    item ++; op_det = 1;
                }
              // Selects the Código cell of the last loaded row, as AgregandoLineas does for added
              // rows.
              tblGridDetalle.setColumnSelectionInterval(1, 1);
              int rowToSelect = tblGridDetalle.getRowCount() - 1;
              tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
                
            }
        };
        worker.execute();
    }
}
