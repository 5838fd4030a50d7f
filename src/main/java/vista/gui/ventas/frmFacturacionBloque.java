/*
 * Builds a batch-invoicing screen where the user queues several sale documents in a grid and then
 * saves them in one pass. Each queued row pairs the chosen concept and amount with a client picked
 * from a client grid that is searched in the background as the user types. The constructor runs a
 * chain of loaders (sale type, comprobante, series, exchange rate, currency, IGV, vendor) that
 * fills the combos and the shared print settings Plantilla, impresora, Imp_Directa and
 * NUMERO_PERDIDO. On save, grabar works on one queued row at a time: it builds a one-line detail,
 * computes prices, reloads the series settings, fills IdFacturacion and, for credit sale types,
 * IdCreditos, then calls LogFacturacion. After a successful save it either sends the document
 * electronically or prints it, and then removes the row.
 */
package vista.gui.ventas;

import Common.EMoneda;
import Common.EParametros;
import Common.EUsuarioDocumento;
import Common.IdSeries;
import Common.LIgv;
import Common.LMoneda;
import Common.LParametros;
import Common.LTcambio;
import Common.LTventa;
import Common.LUsuarioDocumento;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.os.Export;

import BelmeRa.Facturacion;

import Reportes.Creditos.frmLisSaldosCreditos;
import Reportes.ventas.frmVentasXporducto;

import Security.ESeriesUsuario;
import Security.EUssSucursal;
import Security.EUsuario;
import Security.LSeriesUsuario;
import Security.LUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import Utils.DateTime;
import Utils.Gdinero;

import com.toedter.calendar.JDateChooser;

import database.Conexion;
import database.DataSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRException;

import sistema.ModelClass;

import sysgrif.ident.caja.IdCaja;
import sysgrif.ident.creditos.IdCreditos;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.planillas.LogPersona;
import sysgrif.logic.ventas.LLineaCredito;

import util.Gutil;
import util.Impresoras;

import vista.VentanaPrincipal;
import vista.gui.configuracion.frmNewCorrelativos;
import vista.gui.listados.frmListadoProductos;

/**
 * An internal frame for the main window's desktop; the constructor shrinks its title bar to zero
 * height, so the Salir button is the visible way to close it.
 */
public class frmFacturacionBloque extends JInternalFrame {

    /**
     * Process id that CargarComprobante and CargarSeries require on every allowed document and
     * series, together with the logged user and the current store.
     */
    private int PROCESO = 1;
    private ComboBoxModel cboComprobante;
    private EUssSucursal UssSucursal;
    private EUsuario ListUsuario;
    Gutil format = new Gutil();
    private ComboBoxModel cboSeries;
    private ComboBoxModel cboTipventa;
    private ListTableModel tblTipocambio;
    private Integer Id_Tipocambio;
    private ComboBoxModel cboMoneda;
    private ListTableModel tblIgv;
    private String PORCENT_IGV;
    private Integer Id_igv;
    private ComboBoxModel cboVendedor;
    private IdSeries IdSer;
    private LogCommon LogCom;
    private ListTableModel tblPlantilla;
    private String Plantilla;
    private String impresora;
    private Boolean Imp_Directa;
    private Boolean Plantilla_Generica;
    /**
     * Mode flag: 1 makes the configuration loaders compute a new correlative, makes grabar use the
     * current store and the "Insert" action; Limpiar sets it back to 1.
     */
    private int op = 1;
    /**
     * Next correlative as a zero-padded string of at least seven characters, written by the
     * configuration loaders into txtNumero or into a queued row's Numero column.
     */
    private String NUMERO_PERDIDO;
    /**
     * Detail model handed to IdFac.setModelo; grabar clears it and adds exactly one line for each
     * document it saves, and CalcularPrecios fills its computed columns.
     */
    private ModelClass ModelDetalle;
    private Vector DatCorel;
    private IdPersona IdP;
    private LogPersona LogP;
    private ListTableModel tblDireccion;
    private ModelClass ModelCli;
    private ListTableModel tblPer;
    private Gdinero Gdn;
    private int op_show;
    JPopupMenu menucliente;
    private Boolean CLIENTE__NOAPTO;
    private Double SALDO_CREDITO;
    private Boolean AGENTE_PERCEPTOR;
    private Double PORCENT_PERCEPCION;
    private String Id_Cliente;
    private boolean ExisteCliente;
    private Object Id_Direccion;
    /**
     * Value written into the first detail column; it starts at 0 and Limpiar sets it to 1 after
     * each successful save.
     */
    private int item;
    private String Id_cliente;
    /**
     * Queue of documents waiting to be saved, shown in tblGridComprobantes; Add appends rows,
     * QuitarItem and a successful grabar remove them, and the column order is fixed by
     * CabDocumentos.
     */
    private ModelClass ModelDocs;
    /**
     * Stays null until a product is picked, which ValidateConcepto rejects; Limpiar sets it to
     * "0", so after a save only the zero-amount check in ValidateConcepto stops an empty concept.
     */
    private String Id_Producto = null;
    private IdFacturacion IdFac;
    private LogFacturacion LogFac;
    private IdCaja IdCaj;
    private IdCreditos IdCred;
    private ArrayList Datos;
    /**
     * Sent as the facturación id on every save; it stays "0" in this class, matching the "Insert"
     * action used when op is 1.
     */
    private String Id_facturacion = "0";
    /**
     * Advance amount that Seleccionapagos subtracts from the document total to get IMP_PENDIENTE.
     */
    private String IMP_ANTICIPO = "0.00";
    private String Id_sucursal;
    /**
     * Both static models are replaced by new, empty ModelClass instances on every save in grabar
     * before being attached to IdFac.
     */
    public static ModelClass ModelSeries;
    public static ModelClass ModelMedidas;
    private int Id_Credito;
    private ArrayList CabCreditos;
    private ModelClass ModelCreditos;
    private BigDecimal IMPBASEPERCEPCION;
    private Integer Id_Sucursalprev = 0;
    private int op_fac_vales;
    private String idVales;
    private long Id_cotizapreventa = 0;
    private long Id_cotizacion;
    private int Id_sucursalcotizacion;
    private int ID_ESTADO = 1;
    private int op_ordenprod;
    private String ID_ORDENPRODUCCION = "0";
    private int op_facturacion;
    private String Id_facturacioncanje;
    private int acepta;
    private double IMP_PENDIENTE;
    private Date fechaFac;
    private ModelClass ModelCliente;
    private ListTableModel tblCustumer;
    /**
     * Column indexes of ModelDetalle, each one more than the previous, so COLUM_SELECT is 0 and
     * COLUM_CTRLSTOCK is 40; they must stay in the same order as the addColumn calls in CabDetalle
     * and the 41 values grabar puts in each row.
     */
    private static int COLUM_SELECT = 0;//contador
    private static int COLUM_CODIGO = COLUM_SELECT + 1;
    private static int COLUM_ALMACEN = COLUM_CODIGO + 1;
    private static int COLUM_PRODUCTO = COLUM_ALMACEN + 1;
    private static int COLUM_STOCK = COLUM_PRODUCTO + 1;
    private static int COLUM_UND = COLUM_STOCK + 1;//unidad de medida
    private static int COLUM_CANTIDAD = COLUM_UND + 1;
    private static int COLUM_LP = COLUM_CANTIDAD + 1;
    private static int COLUM_PRECIO = COLUM_LP + 1;
    private static int COLUM_IMPDSCTO = COLUM_PRECIO + 1;
    private static int COLUM_TOTAL = COLUM_IMPDSCTO + 1;
    private static int COLUM_AGREGA = COLUM_TOTAL + 1;
    private static int COLUM_UNIDAD = COLUM_AGREGA + 1;
    private static int COLUM_LISTA = COLUM_UNIDAD + 1;
    private static int COLUM_SUBTOTAL = COLUM_LISTA + 1;
    private static int COLUM_PORCENTIGV = COLUM_SUBTOTAL + 1;
    private static int COLUM_IMPBRUTO = COLUM_PORCENTIGV + 1;
    private static int COLUM_CANTIDAD_EDITA = COLUM_IMPBRUTO + 1;
    private static int COLUM_CONTROLA_STOCK = COLUM_CANTIDAD_EDITA + 1;//stock
    private static int COLUM_COSTOALMACEN = COLUM_CONTROLA_STOCK + 1;//costo
    private static int COLUM_ESTADO = COLUM_COSTOALMACEN + 1;
    private static int COLUM_VALUNIDAD = COLUM_ESTADO + 1;
    private static int COLUM_VALMIN = COLUM_VALUNIDAD + 1;
    private static int COLUM_IMPIGV = COLUM_VALMIN + 1;
    private static int COLUM_PDSCTO = COLUM_IMPIGV + 1;//%d dscto
    private static int COLUM_OP = COLUM_PDSCTO + 1;
    private static int COLUM_IDOLD = COLUM_OP + 1;
    private static int COLUM_IDUNIDADVENTA = COLUM_IDOLD + 1;
    private static int COLUM_VALUNIDADVENTA = COLUM_IDUNIDADVENTA + 1;
    private static int COLUM_IDPRODUCTO = COLUM_VALUNIDADVENTA + 1;
    private static int COLUM_ANCHO = COLUM_IDPRODUCTO + 1;
    private static int COLUM_LARGO = COLUM_ANCHO + 1;
    private static int COLUM_DESCALTERNA = COLUM_LARGO + 1;
    private static int COLUM_SUJETOPERCEPCION = COLUM_DESCALTERNA + 1;
    private static int COLUM_IMPPERCEPCION = COLUM_SUJETOPERCEPCION + 1;
    private static int COLUM_PORCENTPERCEP = COLUM_IMPPERCEPCION + 1;
    private static int COLUM_PRESINPERCEP = COLUM_PORCENTPERCEP + 1;
    private static int COLUM_TOTSINPERCEP = COLUM_PRESINPERCEP + 1;
    private static int COLUM_GESTIONASERIES = COLUM_TOTSINPERCEP + 1;
    private static int COLUM_PRECIO_STATICO = COLUM_GESTIONASERIES + 1;
    private static int COLUM_CTRLSTOCK = COLUM_PRECIO_STATICO + 1;
    private JCheckBox Cotizacion;
    private JScrollPane ScrollPaneProducto;
    private ButtonGroup buttonGroup1;
    private JCheckBox chkAfectoIgv;
    private JCheckBox chkBoleta;
    private JCheckBox chkFactura;
    private JCheckBox chkMovCaja;
    private JCheckBox chkPendiente;
    private JComboBox cmbComprobante;
    private JComboBox cmbFP;
    private JComboBox cmbMoneda;
    private JComboBox cmbSerie;
    private JComboBox cmbVendedor;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton6;
    private JButton jButton7;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel16;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel24;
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
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JLabel lblMercado;
    private JLabel lblVenta;
    private JPanel pnlBuesqueda;
    private JPanel pnlDatos;
    private JTable tblGridCliente;
    private JTable tblGridComprobantes;
    private JTextField txtCliente;
    private JLabel txtCompra;
    private JDateChooser txtFecha;
    private JTextField txtIdProducto;
    private JTextField txtImporte;
    private JTextField txtLineaCredito;
    private JTextField txtNumero;
    private JTextField txtProducto;
    private JTextField txtSaldo;
    private JTextField txtUtilizado;
    int op_det=1;
    
    public frmFacturacionBloque(){
        initComponents();

        // Setting the north pane's preferred size to 0×0 hides the internal frame's title bar, and
        // the empty matte border removes the frame outline.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(153, 153, 153)));
        pnlDatos.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, new java.awt.Color(153, 153, 153)));

        // The first user from LUsuario.Usuario() is the one whose id filters documents and series
        // and is sent as id_usuario; an empty collection would make next() throw before the frame
        // is built.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        //Inicializan valores //
        txtFecha.setDate(format.getDateOfDay());//Ingresa fecha actual de la PC del cliente

        // Both models are created before the loaders below run, because getConfiguracionPlantilla
        // reads ModelDocs row counts and the icon renderer on the document grid needs its columns
        // to exist.
        CabDetalle();
        CabDocumentos();

        format.MetroTableUI(tblGridComprobantes, ScrollPaneProducto);
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbFP.addPopupMenuListener(listener);
        cmbVendedor.addPopupMenuListener(listener);
        // Exceptions from this setup chain are caught and discarded, so the frame still opens with
        // whatever combos were loaded before a step failed.
        try {
            // CargarTipoventa starts the whole loader chain: comprobante, series, exchange rate,
            // currency, IGV, vendor and finally the series settings, ending with the boleta
            // selection.
            CargarTipoventa();
            /*########Busquedas######*/
            cargarCabecera();
            // With an empty client field the filter becomes ilike '%%', so the first search lists
            // every person returned by v_persona_serach_address.
            listar(txtCliente.getText());
        } catch (Exception e) {
        }

        DefaultTableCellRenderer seleccione = new DefaultTableCellRenderer();
        seleccione.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/accept.png")));
        // Column 10 is the blank last column of ModelCliente; it shows the accept icon and works
        // as the "add to queue" button, so this must run after cargarCabecera has set the
        // eleven-column model.
        tblGridCliente.getColumnModel().getColumn(10).setCellRenderer(seleccione);
        tblGridCliente.getColumnModel().getColumn(10).setPreferredWidth(16);

        MouseMotionAdapter mma = new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                // The hand cursor appears only over the accept column, signalling that a click
                // there does something.
                if (tblGridCliente.columnAtPoint(p) == 10) {
                    tblGridCliente.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    tblGridCliente.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };
        tblGridCliente.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                Point p = evt.getPoint();
                if (tblGridCliente.columnAtPoint(p) == 10) {

                    // A click also selects the row under the mouse, so the selected row is the
                    // clicked one; tblCustumer is read at the same index because listar copies
                    // search rows into ModelCliente one for one and in order.
                    int row = tblGridCliente.getSelectedRow();
                    // Column 16 of the raw search result holds the client id and column 0 the
                    // address id; they are kept in fields for other code such as
                    // ListarLineaCredito.
                    Id_Cliente = tblCustumer.getValueAt(row, 16).toString();
                    Id_Direccion = tblCustumer.getValueAt(row, 0).toString();
                    // ValidateConcepto shows its own specific message when it fails, so on a
                    // failed check the user sees that message and then this general one, and focus
                    // returns to the product code field.
                    if (ValidateConcepto()) {
                        Add(tblCustumer, row);
                    } else {
                        JOptionPane.showMessageDialog(rootPane, "Seleccione el concepto Correctamente", "Error", JOptionPane.ERROR_MESSAGE);
                        txtIdProducto.requestFocus();
                    }
                }
            }
        });
        tblGridCliente.addMouseMotionListener(mma);

        DefaultTableCellRenderer remove = new DefaultTableCellRenderer();
        remove.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/Remove.png")));
        // Column 0 of the document grid carries a remove icon; a click in that column calls
        // QuitarItem, and the hand cursor set below marks it as clickable.
        tblGridComprobantes.getColumnModel().getColumn(0).setCellRenderer(remove);
        tblGridComprobantes.getColumnModel().getColumn(0).setPreferredWidth(60);

        MouseMotionAdapter mmr = new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                if (tblGridComprobantes.columnAtPoint(p) == 0) {
                    tblGridComprobantes.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    tblGridComprobantes.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };
        tblGridComprobantes.addMouseMotionListener(mmr);

        tblGridComprobantes.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                Point p = evt.getPoint();
                if (tblGridComprobantes.columnAtPoint(p) == 0) {
                    QuitarItem();
                }
            }
        });
        format.MetroTableUI(tblGridCliente, jScrollPane1);
        /*
         * Attach a document listener to the text field
         */
        setJTexFieldChanged_filtrar(txtCliente);
    }

    /**
     * Asks for confirmation, then removes the selected queued row; the click that calls this also
     * selects the row, so the row removed is the one clicked.
     */
    private void QuitarItem() {
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res != JOptionPane.YES_OPTION) {
            return;
        }
        // With no rows or no selection nothing is removed, but the table is still told its data
        // changed.
        if (tblGridComprobantes.getRowCount() > 0) {
            int selectedRow = tblGridComprobantes.getSelectedRow();
            if (selectedRow > -1) {
                ModelDocs.removeRow(selectedRow);
            }
        }
        ModelDocs.fireTableDataChanged();
    }

    /**
     * Runs three checks in order and stops at the first failure, showing one message: no product
     * picked, empty amount, then amount equal to zero.
     */
    boolean ValidateConcepto() {
        boolean res = true;
        if (Id_Producto == null) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione correctamente el concepto de la operación", "Aviso", JOptionPane.ERROR_MESSAGE);
        } else if (txtImporte.getText().trim().length() == 0) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese correctamente el importe de la Operación", "Aviso", JOptionPane.ERROR_MESSAGE);
        } else if (Double.valueOf(format.QuitarFormatNumer(txtImporte.getText())) == 0) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "El mporte debe de ser mayor cero", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
        return res;
    }

    /**
     * Puts the sale-type model into cmbFP and then loads comprobantes; grabar later splits the
     * selected label on "->" to decide whether a document is a credit sale.
     */
    private void CargarTipoventa() {
        System.err.println("");
        try {
            cboTipventa = LTventa.CboMoneda();
            cmbFP.setModel(cboTipventa);
            CargarComprobante();
        } catch (Exception e) {
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Builds the eleven-column client grid model that listar fills; columns 4, 5, 8 and 9 stay in
     * the model but are hidden, and the renderer is given column index 8.
     */
    private void cargarCabecera() {
        ModelCliente = new ModelClass();
        ModelCliente.addColumn("Codigo");
        ModelCliente.addColumn("RUC/DNI");
        ModelCliente.addColumn("RAZON/SOCIAL");
        ModelCliente.addColumn("DIRECCION");
        ModelCliente.addColumn("CONFIDENCIAL");
        ModelCliente.addColumn("NO.APTO ");
        ModelCliente.addColumn("SALDO");
        ModelCliente.addColumn("ESTADO");
        ModelCliente.addColumn("IDESTADO");
        ModelCliente.addColumn("ID_DIRECCION");
        ModelCliente.addColumn("");
        tblGridCliente.setModel(ModelCliente);
        tblGridCliente.getColumnModel().getColumn(0).setPreferredWidth(60);
        tblGridCliente.getColumnModel().getColumn(1).setPreferredWidth(70);
        tblGridCliente.getColumnModel().getColumn(2).setPreferredWidth(300);
        tblGridCliente.getColumnModel().getColumn(3).setPreferredWidth(300);
        tblGridCliente.getColumnModel().getColumn(4).setPreferredWidth(70);
        tblGridCliente.getColumnModel().getColumn(5).setPreferredWidth(60);
        tblGridCliente.getColumnModel().getColumn(6).setPreferredWidth(60);
        tblGridCliente.getColumnModel().getColumn(10).setPreferredWidth(30);

        tblGridCliente.setDefaultRenderer(Object.class, new RenderTelefono(8));
        Gutil.setOcultarColumnasJTable(tblGridCliente, new int[]{4, 5, 8, 9});
    }

    /**
     * Searches people in a SwingWorker so typing stays responsive; doubling single quotes keeps a
     * name with an apostrophe inside the SQL literal, e.g. the text ab'c becomes '%AB''C%'.
     */
    private void listar(final String condicion) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                IdPersona IdP = new IdPersona();
                LogP = new LogPersona(format.paramsDatabase());
                IdP.setCondicion(" where upper(doc_persona || nombre_razon || razon_comercial) ilike '%" + condicion.toUpperCase().replace("'", "''") + "%'");
                return LogP.v_persona_serach_address(IdP);
            }

            @Override
            protected void done() {
                // Each keystroke starts its own search, so a result is dropped when the field no
                // longer holds the text it was searched for; only the search matching the current
                // text fills the grid.
                if (!condicion.equals(txtCliente.getText())) {
                    return;
                }
                // If the background query failed, the grid keeps its previous rows.
                try {
                    tblCustumer = (ListTableModel) get();
                } catch (Exception ex) {
                    return;
                }
                ModelCliente.removeAllRows();
                for (int i = 0; i < tblCustumer.getRowCount(); i++) {
                    // Maps search columns to grid columns: address from 18, address id from 19,
                    // and the balance from 6 formatted as money; the added empty string fills the
                    // accept-icon column.
                    ModelCliente.addRow(new Object[]{
                                tblCustumer.getValueAt(i, 0),
                                tblCustumer.getValueAt(i, 1),
                                tblCustumer.getValueAt(i, 2),
                                tblCustumer.getValueAt(i, 18),
                                tblCustumer.getValueAt(i, 4),
                                tblCustumer.getValueAt(i, 5),
                                format.FormatMoney(tblCustumer.getValueAt(i, 6).toString()),
                                tblCustumer.getValueAt(i, 7),
                                tblCustumer.getValueAt(i, 8),
                                tblCustumer.getValueAt(i, 19),
                                ""});
                }
            }
        };
        work.execute();
    }

    /**
     * Keeps the user's documents whose process equals PROCESO, whose user id matches after
     * trimming and ignoring case, and whose store is the current store, adding each one as id and
     * label.
     */
    private void CargarComprobante() {
        cboComprobante = new ComboBoxModel();
        List<EUsuarioDocumento> search = UtilsClass.Filter(LUsuarioDocumento.Documentos(), new Predicate<EUsuarioDocumento>() {

            @Override
            public boolean CompareObject(EUsuarioDocumento o) {
                boolean returnValue = false;
                returnValue = (o.getId_proceso() == PROCESO && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim())
                        && o.getId_sucursal() == Integer.valueOf(format.getIdTienda()));
                return returnValue;
            }
        });
        for (EUsuarioDocumento eDocumento : search) {
            cboComprobante.Add(eDocumento.getId_comprobante(), eDocumento.getComprobante());
        }
        // The series, the exchange rate with its follow-on loaders, and the boleta default are
        // loaded only after the comprobante model is in place, because each of them reads the
        // selected comprobante.
        cmbComprobante.setModel(cboComprobante);
        CargarSeries();
        ListarTipocambio();
        chkBoletaActionPerformed(null);
    }

    /**
     * Takes the IGV id and rate from the first row of LIgv.getIgv; CalcularPrecios later writes
     * PORCENT_IGV into the detail line when the document is taxed.
     */
    private void ListarIgv(int op_) {
        try {
            tblIgv = LIgv.getIgv;
            PORCENT_IGV = format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString()));
            Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
            CargarVendedor();
        } catch (Exception e) {
            System.err.println("Verifique la configuracion de Igv");
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    private void CargarVendedor() {
        try {
            cboVendedor = LUsuario.Vendedor();
            cmbVendedor.setModel(cboVendedor);
            getConfiguracionPlantilla(0);
        } catch (Exception e) {
            System.err.println("CargarVendedor");
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Loads the series settings for one queued row, using its comprobante id (column 15) and
     * series (column 2), and stores the template, printer and print flags in the shared fields.
     */
    private void getConfiguracionPlantilla(final int row) {
        // Rows can disappear between the call and the worker finishing, so the index is checked
        // both before starting and again in done; CargarVendedor calls this with row 0, which
        // returns at once while the queue is empty.
        if (row >= ModelDocs.getRowCount()) {
            return;
        }
        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());
                IdSer.setCondicion("where id_tranzaccion='20' and id_comprobante ='" + ModelDocs.getValueAt(row, 15) + "' and serie='" + ModelDocs.getValueAt(row, 2) + "' and id_estado =1 and id_empresa=" + format.getIdEmpresa() + "  and id_sucursal=" + format.getIdTienda() + "");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                if (row >= ModelDocs.getRowCount()) {
                    return;
                }
                if (doInBackground().getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    Imp_Directa = Boolean.valueOf(tblPlantilla.getValueAt(0, 14).toString());
                    Plantilla_Generica = Boolean.valueOf(tblPlantilla.getValueAt(0, 15).toString());
                    System.err.println("Plantillas generia : " + Plantilla_Generica);
                    System.err.println("Impresora : " + impresora);
                    // The next number is the stored correlative plus one, left-padded with zeros
                    // to seven characters; for example a stored 41 gives "0000042", which goes
                    // into the row's Numero column and into txtNumero.
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl = correl + 1;
                    //Correlativo predeterminado por cada sucursal//
                    if (op == 1) {
                        NUMERO_PERDIDO = String.valueOf(correl);
                        while (NUMERO_PERDIDO.length() < 7) {
                            NUMERO_PERDIDO = "0" + NUMERO_PERDIDO;
                        }
                        System.err.println("Pedido :" + NUMERO_PERDIDO);
                        ModelDocs.setValueAt(NUMERO_PERDIDO, row, 3);
                        txtNumero.setText(String.valueOf(NUMERO_PERDIDO));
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
     * Same lookup as getConfiguracionPlantilla but run directly on the calling thread, so grabar
     * has the template, printer and fresh number in place before it saves and prints; it does not
     * touch txtNumero.
     */
    private void cargarConfiguracionPlantilla(int row) {
        IdSeries idSerie = new IdSeries();
        LogCommon logCommon = new LogCommon(format.paramsDatabase());
        idSerie.setCondicion("where id_tranzaccion='20' and id_comprobante ='" + ModelDocs.getValueAt(row, 15) + "' and serie='" + ModelDocs.getValueAt(row, 2) + "' and id_estado =1 and id_empresa=" + format.getIdEmpresa() + "  and id_sucursal=" + format.getIdTienda() + "");
        ListTableModel tabla = logCommon.V_CONFIGSERIES(idSerie);
        if (tabla.getRowCount() > 0) {
            Plantilla = tabla.getValueAt(0, 4).toString();
            impresora = tabla.getValueAt(0, 3).toString();
            Imp_Directa = Boolean.valueOf(tabla.getValueAt(0, 14).toString());
            Plantilla_Generica = Boolean.valueOf(tabla.getValueAt(0, 15).toString());
            if (op == 1) {
                // Overwrites the row's Numero column with the stored correlative plus one, so the
                // number grabar saves is the one current at save time, not the one copied from
                // txtNumero when the row was queued.
                NUMERO_PERDIDO = String.valueOf(Integer.valueOf(tabla.getValueAt(0, 2).toString()) + 1);
                while (NUMERO_PERDIDO.length() < 7) {
                    NUMERO_PERDIDO = "0" + NUMERO_PERDIDO;
                }
                ModelDocs.setValueAt(NUMERO_PERDIDO, row, 3);
            }
        } else {
            Plantilla = null;
            impresora = null;
        }
    }

    /**
     * Loads the series settings for the comprobante and series selected in the combos rather than
     * a queued row; its main effect is the new number shown in txtNumero, which Add copies into
     * rows queued later.
     */
    private void getConfiguracionPlantillaInit(int row) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());
                IdSer.setCondicion("where id_tranzaccion='20' and id_comprobante ='" + cboComprobante.getSelectedValue() + "' and serie='" + cboSeries.getSelectedItem() + "' and id_estado =1 and id_empresa=" + format.getIdEmpresa() + "  and id_sucursal=" + format.getIdTienda() + "");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    Imp_Directa = Boolean.valueOf(tblPlantilla.getValueAt(0, 14).toString());
                    Plantilla_Generica = Boolean.valueOf(tblPlantilla.getValueAt(0, 15).toString());
                    System.err.println("Plantillas generia : " + Plantilla_Generica);
                    System.err.println("Impresora : " + impresora);
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl = correl + 1;
                    //Correlativo predeterminado por cada sucursal//
                    if (op == 1) {
                        NUMERO_PERDIDO = String.valueOf(correl);
                        while (NUMERO_PERDIDO.length() < 7) {
                            NUMERO_PERDIDO = "0" + NUMERO_PERDIDO;
                        }
                        System.err.println("Pedido :" + NUMERO_PERDIDO);
                        // The row argument is only used when it exists in the queue; callers pass
                        // 1, 2 or op, so with two or more queued rows the number of the row at
                        // that index is replaced too.
                        if (row < ModelDocs.getRowCount()) {
                            ModelDocs.setValueAt(NUMERO_PERDIDO, row, 3);
                        }
                        txtNumero.setText(String.valueOf(NUMERO_PERDIDO));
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
     * Returns the id of the last currency flagged as default, or 1 when none is flagged.
     */
    private int MonedaPredeterminada() {
        int res = 1;
        List<EMoneda> search = UtilsClass.Filter(LMoneda.Moneda(), new Predicate<EMoneda>() {

            @Override
            public boolean CompareObject(EMoneda o) {
                boolean returnValue = false;
                returnValue = (o.isPredeterminado());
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
     * Selects the default currency in cmbMoneda, then continues the chain with the IGV loader.
     */
    private void CargarMoneda() {
        try {
            cboMoneda = LMoneda.CboMoneda();
            cmbMoneda.setModel(cboMoneda);
            cboMoneda.setSelectedValue(MonedaPredeterminada());
            ListarIgv(1);
        } catch (Exception e) {
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Shows buy, sell and market rates from the first exchange-rate row and keeps its id; with no
     * rows, the id becomes 1 and only the buy label is reset. The sell label is later passed to
     * Seleccionapagos as the rate.
     */
    private void ListarTipocambio() {
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0) {
            txtCompra.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
            lblVenta.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 2).toString())));
            lblMercado.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 3).toString())));
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        } else {
            Id_Tipocambio = 1;
            txtCompra.setText("0.00");
        }
        CargarMoneda();
    }

    /**
     * Rebuilds the series combo for the selected comprobante, storing each series' template as the
     * value and the series text as the label, and then selects the user's default series.
     */
    private void CargarSeries() {
        try {
            cboSeries = new ComboBoxModel();
            List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), (ESeriesUsuario o) -> {
                boolean returnValue = false;
                System.err.println("");
                // If no comprobante is selected, reading its value throws; the exception is caught
                // below and only logged, leaving the combo empty.
                returnValue = o.getId_proceso() == PROCESO && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())
                        && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim())
                        && o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            });
            search.forEach((eDocumento) -> {
                cboSeries.Add(eDocumento.getPlantilla(), eDocumento.getSerie());
            });
            cmbSerie.setModel(cboSeries);
            cboSeries.setSelectedItem(DefaultSerie());
        } catch (Exception e) {
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, e);
        }
    }

    /**
     * Returns the series marked as default for the selected comprobante, store and process; the
     * user id here comes from frmLogin.Id_Usuario, the last match wins, and an empty string is
     * returned when nothing matches.
     */
    private String DefaultSerie() {
        String serie = "";
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {

            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                System.err.println("");
                returnValue = o.getId_proceso() == PROCESO && o.getId_comprobante() == Integer.parseInt(cboComprobante.getSelectedValue().toString())
                        && o.isPredeterminado() && o.getId_sucursal() == Integer.valueOf(format.getIdTienda())
                        && o.getId_usuario().trim().equalsIgnoreCase(frmLogin.Id_Usuario.trim());
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search) {
            serie = eDocumento.getSerie();
        }
        return serie;
    }

    /**
     * Column order here must match the COLUM_ constants and the row grabar builds, because
     * CalcularPrecios reads and writes the columns only by those indexes.
     */
    private void CabDetalle() {
        ModelDetalle = new ModelClass();
        ModelDetalle.addColumn("#");
        ModelDetalle.addColumn("Codigo");
        ModelDetalle.addColumn("Alm");
        ModelDetalle.addColumn("Descripción");
        ModelDetalle.addColumn("Stock");
        ModelDetalle.addColumn("U.Media");
        ModelDetalle.addColumn("Cantidad");
        ModelDetalle.addColumn("L.P");
        ModelDetalle.addColumn("Precio");
        ModelDetalle.addColumn("Imp.dscto");
        ModelDetalle.addColumn("Total");
        ModelDetalle.addColumn("+");
        ModelDetalle.addColumn("id_unidad");
        ModelDetalle.addColumn("id_lista");
        ModelDetalle.addColumn("Subtotal");
        ModelDetalle.addColumn("porcentigv");
        ModelDetalle.addColumn("impbruto");
        ModelDetalle.addColumn("cantidad_edita");
        ModelDetalle.addColumn("ctral_stock");
        ModelDetalle.addColumn("costo_alm");
        ModelDetalle.addColumn("estado");
        ModelDetalle.addColumn("valunidad");
        ModelDetalle.addColumn("valmin");
        ModelDetalle.addColumn("imp.igv");
        ModelDetalle.addColumn("%dscto");
        ModelDetalle.addColumn("Op");
        ModelDetalle.addColumn("id_old");
        ModelDetalle.addColumn("id_unidadventa");
        ModelDetalle.addColumn("valunidad_venta");
        ModelDetalle.addColumn("id_producto");
        ModelDetalle.addColumn("Ancho");
        ModelDetalle.addColumn("Largo");
        ModelDetalle.addColumn("desc_alterna");
        ModelDetalle.addColumn("sujeto_percepcion");
        ModelDetalle.addColumn("Imp.Percepcion");
        ModelDetalle.addColumn("PorcentPercep");
        ModelDetalle.addColumn("PreSinPercep");
        ModelDetalle.addColumn("TotSinPercep");
        ModelDetalle.addColumn("GestionaSeries");
        ModelDetalle.addColumn("PrecioStatica");
        ModelDetalle.addColumn("Ctrl Stock");

        ModelDetalle.setEditable(1);
        ModelDetalle.setEditable(2);
    }

    /**
     * Defines the queue layout that Add fills and grabar reads by index: 2 series, 3 number, 5
     * document, 6 name, 7 sale type label, 9 amount, 10 client id, 11 address id, 12 product id,
     * 15 comprobante id, 16 sale type id, 17 currency id, 18 address, 19 product, 20 vendor id.
     */
    private void CabDocumentos() {
        ModelDocs = new ModelClass();
        ModelDocs.addColumn("");
        ModelDocs.addColumn("Tipo");
        ModelDocs.addColumn("Serie");
        ModelDocs.addColumn("Numero");
        ModelDocs.addColumn("Fecha");
        ModelDocs.addColumn("RUC/DNI");
        ModelDocs.addColumn("CLIENTE");
        ModelDocs.addColumn("TV");
        ModelDocs.addColumn("M");
        ModelDocs.addColumn("Importe");
        ModelDocs.addColumn("IdCliente");
        ModelDocs.addColumn("IdDireccion");
        ModelDocs.addColumn("IdProducto");
        ModelDocs.addColumn("IdUnidad");
        ModelDocs.addColumn("IdLista");
        ModelDocs.addColumn("IdComprobante");
        ModelDocs.addColumn("IdTipoVenta");
        ModelDocs.addColumn("IdMoneda");
        ModelDocs.addColumn("Direccion");
        ModelDocs.addColumn("Producto");
        ModelDocs.addColumn("IdVendedor");
        ModelDocs.addColumn("Vendedor");

        tblGridComprobantes.setModel(ModelDocs);
        tblGridComprobantes.getColumnModel().getColumn(0).setPreferredWidth(50);
        tblGridComprobantes.getColumnModel().getColumn(1).setPreferredWidth(50);
        tblGridComprobantes.getColumnModel().getColumn(2).setPreferredWidth(60);
        tblGridComprobantes.getColumnModel().getColumn(3).setPreferredWidth(80);
        tblGridComprobantes.getColumnModel().getColumn(4).setPreferredWidth(80);
        tblGridComprobantes.getColumnModel().getColumn(5).setPreferredWidth(100);
        tblGridComprobantes.getColumnModel().getColumn(6).setPreferredWidth(300);
        tblGridComprobantes.getColumnModel().getColumn(7).setPreferredWidth(80);
        tblGridComprobantes.getColumnModel().getColumn(18).setPreferredWidth(300);
        tblGridComprobantes.getColumnModel().getColumn(19).setPreferredWidth(300);
        tblGridComprobantes.getColumnModel().getColumn(21).setPreferredWidth(200);
        // The id columns stay in the model for grabar but are hidden; auto-resize is turned off so
        // the wide name, address and product columns keep their width and the grid scrolls
        // sideways.
        Gutil.setOcultarColumnasJTable(tblGridComprobantes, new int[]{10, 11, 12, 13, 14, 15, 16, 17, 20});
        //TABLE NO AUTOREDIMENCIONADO
        tblGridComprobantes.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * Resets the entry fields after a successful save; clearing txtCliente fires the document
     * listener, which runs listar("") and lists every client again, while comprobante, series and
     * date stay as they were.
     */
    private void Limpiar() {
        Id_Cliente = "0";
        txtCliente.setText("");
        Id_Producto = "0";
        txtProducto.setText("");
        txtImporte.setText("0.00");
        txtIdProducto.setText("");
        op = 1;
        ModelDetalle.removeAllRows();//cabdetalle
        item = 1;

        txtProducto.requestFocusInWindow();
    }

    /**
     * Appends one queued document in CabDocumentos order, combining the current combo choices,
     * number, date, concept and amount with the client columns 1, 2, 0, 19 and 18 of the search
     * result; unit and price list are fixed to 1.
     */
    private void Add(ListTableModel custumer, int row) {
        ModelDocs.addRow(new Object[]{
                    "",
                    cboComprobante.getSelectedItem(),
                    cboSeries.getSelectedItem(),
                    txtNumero.getText(),
                    txtFecha.getDate(),
                    custumer.getValueAt(row, 1),
                    custumer.getValueAt(row, 2),
                    cboTipventa.getSelectedItem(),
                    cboMoneda.getSelectedItem(),
                    txtImporte.getText(),
                    custumer.getValueAt(row, 0),
                    custumer.getValueAt(row, 19),
                    Id_Producto,
                    1,
                    1,
                    cboComprobante.getSelectedValue(),
                    cboTipventa.getSelectedValue(),
                    cboMoneda.getSelectedValue(),
                    custumer.getValueAt(row, 18),
                    txtProducto.getText(),
                    cboVendedor.getSelectedValue(),
                    cboVendedor.getSelectedItem(),});
    }

    void correlDocumentos() {
        for (int i = 0; i < ModelDocs.getRowCount(); i++) {
        }
    }

    /**
     * Builds the layout: the top panel holds the toolbar, the data row and the search row, both
     * rows using absolute bounds; the centre panel stacks the client grid above the document grid.
     */
    @SuppressWarnings("unchecked")

    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jPanel4 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblGridCliente = new JTable();
        jPanel3 = new JPanel();
        ScrollPaneProducto = new JScrollPane();
        tblGridComprobantes = new JTable();
        jPanel2 = new JPanel();
        jToolBar1 = new JToolBar();
        jButton2 = new JButton();
        jButton6 = new JButton();
        jButton7 = new JButton();
        chkFactura = new JCheckBox();
        chkBoleta = new JCheckBox();
        Cotizacion = new JCheckBox();
        chkMovCaja = new JCheckBox();
        chkPendiente = new JCheckBox();
        jLabel4 = new JLabel();
        txtCompra = new JLabel();
        jLabel10 = new JLabel();
        jLabel7 = new JLabel();
        lblVenta = new JLabel();
        jLabel20 = new JLabel();
        jLabel8 = new JLabel();
        jLabel11 = new JLabel();
        lblMercado = new JLabel();
        jButton1 = new JButton();
        pnlDatos = new JPanel();
        jLabel1 = new JLabel();
        cmbVendedor = new JComboBox<>();
        cmbFP = new JComboBox<>();
        jLabel3 = new JLabel();
        jLabel5 = new JLabel();
        cmbMoneda = new JComboBox<>();
        chkAfectoIgv = new JCheckBox();
        jLabel2 = new JLabel();
        txtLineaCredito = new JTextField();
        jLabel21 = new JLabel();
        txtSaldo = new JTextField();
        jLabel24 = new JLabel();
        txtUtilizado = new JTextField();
        pnlBuesqueda = new JPanel();
        txtProducto = new JTextField();
        jLabel12 = new JLabel();
        txtCliente = new JTextField();
        jLabel13 = new JLabel();
        jLabel16 = new JLabel();
        txtNumero = new JTextField();
        cmbComprobante = new JComboBox<>();
        cmbSerie = new JComboBox<>();
        jLabel6 = new JLabel();
        txtImporte = new JTextField();
        txtFecha = new JDateChooser();
        jLabel9 = new JLabel();
        txtIdProducto = new JTextField();

        jPanel1.setBorder(BorderFactory.createTitledBorder(""));
        jPanel1.setLayout(new BorderLayout());

        jPanel4.setPreferredSize(new Dimension(452, 200));
        jPanel4.setLayout(new BorderLayout());

        tblGridCliente.setModel(new DefaultTableModel(new Object [][] {{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}}, new String [] {"Title 1", "Title 2", "Title 3", "Title 4"}));
        jScrollPane1.setViewportView(tblGridCliente);

        jPanel4.add(jScrollPane1, BorderLayout.CENTER);

        jPanel1.add(jPanel4, BorderLayout.PAGE_START);

        jPanel3.setLayout(new BorderLayout());

        tblGridComprobantes.setModel(new DefaultTableModel(new Object [][] {{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}}, new String [] {"Title 1", "Title 2", "Title 3", "Title 4"}));
        ScrollPaneProducto.setViewportView(tblGridComprobantes);

        jPanel3.add(ScrollPaneProducto, BorderLayout.CENTER);

        jPanel1.add(jPanel3, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jPanel2.setBorder(BorderFactory.createTitledBorder(""));
        jPanel2.setPreferredSize(new Dimension(830, 140));
        jPanel2.setLayout(new BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new Dimension(100, 40));

        jButton2.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/Action_Save_32x32.png"))); // NOI18N
        jButton2.setText("Grabar");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jButton6.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/Team_32x32.png"))); // NOI18N
        jButton6.setText("Clientes");
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(SwingConstants.RIGHT);
        jToolBar1.add(jButton6);

        jButton7.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/salida.png"))); // NOI18N
        jButton7.setText("Salir");
        jButton7.setFocusable(false);
        jButton7.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton7);

        // The three document toggles share one button group so only one can be on; boleta starts
        // selected, matching the chkBoletaActionPerformed call at the end of CargarComprobante.
        buttonGroup1.add(chkFactura);
        chkFactura.setText("Factura    ");
        chkFactura.setFocusable(false);
        chkFactura.setHorizontalAlignment(SwingConstants.RIGHT);
        chkFactura.setHorizontalTextPosition(SwingConstants.RIGHT);
        chkFactura.setVerticalTextPosition(SwingConstants.BOTTOM);
        chkFactura.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkFacturaActionPerformed(evt);
            }
        });
        jToolBar1.add(chkFactura);

        buttonGroup1.add(chkBoleta);
        chkBoleta.setSelected(true);
        chkBoleta.setText("Boleta   ");
        chkBoleta.setFocusable(false);
        chkBoleta.setHorizontalTextPosition(SwingConstants.RIGHT);
        chkBoleta.setVerticalTextPosition(SwingConstants.BOTTOM);
        chkBoleta.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkBoletaActionPerformed(evt);
            }
        });
        jToolBar1.add(chkBoleta);

        buttonGroup1.add(Cotizacion);
        Cotizacion.setText("Cotización    ");
        Cotizacion.setFocusable(false);
        Cotizacion.setHorizontalTextPosition(SwingConstants.RIGHT);
        Cotizacion.setVerticalTextPosition(SwingConstants.BOTTOM);
        Cotizacion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CotizacionActionPerformed(evt);
            }
        });
        jToolBar1.add(Cotizacion);

        chkMovCaja.setSelected(true);
        chkMovCaja.setText("Mov.Caja    ");
        chkMovCaja.setFocusable(false);
        chkMovCaja.setHorizontalAlignment(SwingConstants.RIGHT);
        chkMovCaja.setHorizontalTextPosition(SwingConstants.RIGHT);
        chkMovCaja.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(chkMovCaja);

        chkPendiente.setText("Pendiente de despacho");
        chkPendiente.setFocusable(false);
        chkPendiente.setHorizontalTextPosition(SwingConstants.RIGHT);
        chkPendiente.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToolBar1.add(chkPendiente);

        jLabel4.setBackground(new Color(204, 204, 204));
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("   Compra :");
        jToolBar1.add(jLabel4);

        txtCompra.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        txtCompra.setText("0.00");
        jToolBar1.add(txtCompra);

        jLabel10.setText("  ");
        jToolBar1.add(jLabel10);

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Venta :");
        jToolBar1.add(jLabel7);

        lblVenta.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lblVenta.setText("0.00");
        jToolBar1.add(lblVenta);

        jLabel20.setText("   ");
        jToolBar1.add(jLabel20);

        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Mercado :");
        jToolBar1.add(jLabel8);

        jLabel11.setText("  ");
        jToolBar1.add(jLabel11);

        lblMercado.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        lblMercado.setText("0.00");
        jToolBar1.add(lblMercado);

        jButton1.setText("jButton1");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jPanel2.add(jToolBar1, BorderLayout.PAGE_START);

        // With a null layout every child is placed with setBounds, so moving or resizing one field
        // means changing its bounds by hand.
        pnlDatos.setLayout(null);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Socio :");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(0, 4, 70, 24);

        cmbVendedor.setRequestFocusEnabled(false);
        pnlDatos.add(cmbVendedor);
        cmbVendedor.setBounds(80, 4, 140, 24);

        cmbFP.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlDatos.add(cmbFP);
        cmbFP.setBounds(290, 4, 90, 24);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("T.Venta :");
        pnlDatos.add(jLabel3);
        jLabel3.setBounds(220, 4, 60, 24);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Moneda :");
        pnlDatos.add(jLabel5);
        jLabel5.setBounds(380, 3, 70, 24);

        pnlDatos.add(cmbMoneda);
        cmbMoneda.setBounds(450, 3, 60, 24);

        chkAfectoIgv.setSelected(true);
        chkAfectoIgv.setText("Afecto IGV");
        chkAfectoIgv.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkAfectoIgvActionPerformed(evt);
            }
        });
        pnlDatos.add(chkAfectoIgv);
        chkAfectoIgv.setBounds(910, 4, 90, 23);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("L.Credito :");
        pnlDatos.add(jLabel2);
        jLabel2.setBounds(550, 3, 70, 24);

        txtLineaCredito.setFont(new Font("Tahoma", 1, 10)); // NOI18N
        txtLineaCredito.setText("0.00");
        txtLineaCredito.setDisabledTextColor(new Color(51, 51, 51));
        txtLineaCredito.setEnabled(false);
        pnlDatos.add(txtLineaCredito);
        txtLineaCredito.setBounds(620, 3, 60, 24);

        jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel21.setText("Libre :");
        pnlDatos.add(jLabel21);
        jLabel21.setBounds(680, 3, 40, 24);

        txtSaldo.setFont(new Font("Tahoma", 1, 10)); // NOI18N
        txtSaldo.setText("0.00");
        txtSaldo.setDisabledTextColor(new Color(51, 51, 51));
        txtSaldo.setEnabled(false);
        pnlDatos.add(txtSaldo);
        txtSaldo.setBounds(722, 3, 60, 24);

        jLabel24.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel24.setText("Utiliz. :");
        pnlDatos.add(jLabel24);
        jLabel24.setBounds(780, 3, 50, 24);

        txtUtilizado.setFont(new Font("Tahoma", 1, 10)); // NOI18N
        txtUtilizado.setText("0.00");
        txtUtilizado.setDisabledTextColor(new Color(51, 51, 51));
        txtUtilizado.setEnabled(false);
        pnlDatos.add(txtUtilizado);
        txtUtilizado.setBounds(832, 3, 70, 24);

        jPanel2.add(pnlDatos, BorderLayout.CENTER);

        pnlBuesqueda.setPreferredSize(new Dimension(738, 60));
        pnlBuesqueda.setLayout(null);

        txtProducto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtProductoActionPerformed(evt);
            }
        });
        txtProducto.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtProductoKeyPressed(evt);
            }
        });
        pnlBuesqueda.add(txtProducto);
        txtProducto.setBounds(140, 5, 320, 22);

        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText("Concepto :");
        pnlBuesqueda.add(jLabel12);
        jLabel12.setBounds(10, 5, 60, 22);

        txtCliente.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtClienteKeyPressed(evt);
            }
        });
        pnlBuesqueda.add(txtCliente);
        txtCliente.setBounds(80, 30, 380, 22);

        jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel13.setText("Cliente :");
        pnlBuesqueda.add(jLabel13);
        jLabel13.setBounds(10, 30, 60, 22);

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("DOCUMENTO :");
        jLabel16.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel16MouseClicked(evt);
            }
        });
        pnlBuesqueda.add(jLabel16);
        jLabel16.setBounds(490, 30, 71, 22);

        txtNumero.setEditable(false);
        txtNumero.setDisabledTextColor(new Color(0, 0, 0));
        txtNumero.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtNumeroActionPerformed(evt);
            }
        });
        txtNumero.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNumeroKeyPressed(evt);
            }
        });
        pnlBuesqueda.add(txtNumero);
        txtNumero.setBounds(680, 30, 110, 22);

        cmbComprobante.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlBuesqueda.add(cmbComprobante);
        cmbComprobante.setBounds(570, 30, 60, 22);

        cmbSerie.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbSerieActionPerformed(evt);
            }
        });
        pnlBuesqueda.add(cmbSerie);
        cmbSerie.setBounds(630, 30, 50, 22);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Importe :");
        pnlBuesqueda.add(jLabel6);
        jLabel6.setBounds(480, 5, 80, 22);

        pnlBuesqueda.add(txtImporte);
        txtImporte.setBounds(570, 5, 110, 22);
        pnlBuesqueda.add(txtFecha);
        txtFecha.setBounds(800, 5, 120, 22);

        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Fecha :");
        pnlBuesqueda.add(jLabel9);
        jLabel9.setBounds(720, 5, 70, 22);

        txtIdProducto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtIdProductoActionPerformed(evt);
            }
        });
        // Any key press in the product code field opens the modal product list, not only Enter.
        txtIdProducto.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtIdProductoKeyPressed(evt);
            }
        });
        pnlBuesqueda.add(txtIdProducto);
        txtIdProducto.setBounds(80, 5, 60, 22);

        jPanel2.add(pnlBuesqueda, BorderLayout.PAGE_END);

        getContentPane().add(jPanel2, BorderLayout.PAGE_START);

        pack();
    }

    /**
     * Closes the frame; if a listener vetoes the close, the veto is only logged and the frame
     * stays open.
     */
    private void jButton7ActionPerformed(ActionEvent evt) {
        try {
            setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewFacturaciondirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Selects the comprobante by its label and reloads the series settings so txtNumero shows the
     * next number for it; the other two toggles do the same with their own labels.
     */
    private void chkFacturaActionPerformed(ActionEvent evt) {
        cboComprobante.setSelectedItem("FAC");
        getConfiguracionPlantillaInit(1);
    }

    private void chkBoletaActionPerformed(ActionEvent evt) {
        cboComprobante.setSelectedItem("BVT");
        getConfiguracionPlantillaInit(1);
    }

    private void CotizacionActionPerformed(ActionEvent evt) {
        cboComprobante.setSelectedItem("BVL");
        getConfiguracionPlantillaInit(1);
    }

    /**
     * Builds the custom message dialog and shows it at once.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        Message(rootPane, "Alerta..!!", "Ingresa la cantidad a vender", JOptionPane.WARNING_MESSAGE).setVisible(true);
    }

    private void chkAfectoIgvActionPerformed(ActionEvent evt) {

    }

    private void txtProductoActionPerformed(ActionEvent evt) {

    }

    private void txtProductoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
        }
        // The down arrow moves focus from the concept field into the document grid and selects its
        // first row at column 7.
        if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
            ScrollPaneProducto.requestFocus();
            tblGridComprobantes.requestFocus();
            tblGridComprobantes.changeSelection(0, 7, false, false);
        }
    }

    private void txtClienteKeyPressed(KeyEvent evt) {

    }

    /**
     * A double click opens the correlative editor with the comprobante id, the transaction code
     * "20", the series and the shown number; if the editor reports op_select 1, the settings are
     * reloaded so the updated number appears.
     */
    private void jLabel16MouseClicked(MouseEvent evt) {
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
                getConfiguracionPlantillaInit(2);
            }
        }
    }

    private void txtNumeroActionPerformed(ActionEvent evt) {

    }

    private void txtNumeroKeyPressed(KeyEvent evt) {

    }

    /**
     * Changing the comprobante rebuilds the series list first, because the settings lookup reads
     * the selected series.
     */
    private void cmbComprobanteActionPerformed(ActionEvent evt) {
        CargarSeries();
        getConfiguracionPlantillaInit(1);
    }

    /**
     * Passes op as the row index, which is 1 in the normal insert mode.
     */
    private void cmbSerieActionPerformed(ActionEvent evt) {
        getConfiguracionPlantillaInit(op);
    }

    private void txtIdProductoActionPerformed(ActionEvent evt) {

    }

    /**
     * Opens the modal product list and, when it returns data, uses element 0 as product id,
     * element 1 as description and element 10 as amount; an empty result leaves the fields
     * unchanged.
     */
    private void txtIdProductoKeyPressed(KeyEvent evt) {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (v.getDatos().length > 0) {
            Id_Producto = v.getDatos()[0];
            txtIdProducto.setText(v.getDatos()[0]);
            txtProducto.setText(v.getDatos()[1]);
            txtImporte.setText(v.getDatos()[10]);
        }
    }

    /**
     * Saves every queued row: a successful grabar removes its row, so the next row moves into
     * index i and i stays; a failed save leaves the count unchanged, so i moves on. For example,
     * with three rows where the first fails and the rest succeed, i goes 0, 1, 1 and stops when
     * the queue holds one row.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        for(int i=0;i<ModelDocs.getRowCount();){
            int filas=ModelDocs.getRowCount();
            grabar(i);
            if(ModelDocs.getRowCount()==filas){
                i++;
            }
        }
        
    }

    /**
     * Sends every text change of the given field to printIt.
     */
    private void setJTexFieldChanged_cliente(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);

    }

    /**
     * Only insert and remove events, which are real text edits, reach ChangedCliente; CHANGE
     * events, which report attribute changes, are ignored.
     */
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();

        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                ChangedCliente();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                ChangedCliente();
            }
        }
    }

    private void ChangedCliente() {
    }

    /**
     * Shows the client popup 25 pixels below the given component on screen and gives focus back to
     * that component.
     */
    private void showPopupsearch(KeyEvent ae, final Component c) {
        Point p = c.getLocationOnScreen();
        menucliente.show(this, 0, 0);
        menucliente.setLocation(p.x, p.y + 25);
        c.requestFocus();
        op_show = 1;
    }

    /**
     * Loads the first active credit line of Id_Cliente in the background and shows limit, free
     * amount and used amount; the free amount is column 2 minus column 13, e.g. 1000.00 minus
     * 250.00 shows 750.00.
     */
    private void ListarLineaCredito() {
        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblLinea;
            private Long ID_LINEA;
            private IdFacturacion IdFa;
            private LLineaCredito LogLi;

            @Override
            protected ListTableModel doInBackground() {
                IdFa = new IdFacturacion();
                LogLi = new LLineaCredito(format.paramsDatabase());
                IdFa.setCondicion("where id_cliente='" + Id_Cliente + "' and id_estado=1 limit 1");
                tblLinea = LogLi.V_LINEACREDITO(IdFa);
                return tblLinea;
            }

            @Override
            protected void done() {
                super.done();
                if (doInBackground().getRowCount() > 0) {
                    ID_LINEA = Long.valueOf(tblLinea.getValueAt(0, 0).toString());
                    txtLineaCredito.setText(format.FormatMoney(tblLinea.getValueAt(0, 2).toString()));
                    txtSaldo.setText(format.FormatMoney(new BigDecimal(tblLinea.getValueAt(0, 2).toString()).subtract(new BigDecimal(tblLinea.getValueAt(0, 13).toString())).toString()));
                    txtUtilizado.setText(format.FormatMoney(tblLinea.getValueAt(0, 13).toString()));
                }
            }
        };
        worker.execute();
    }

    /**
     * True when at least one parameter with flag id 22 has operacion set.
     */
    private boolean isDistribuidora() {
        boolean res = false;
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {

            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == 22;
                return returnValue;
            }
        });
        for (EParametros o : search) {
            if (o.isOperacion()) {
                res = true;
            }
        }
        return res;
    }

    /**
     * Dims the main window with a glass pane while the modal credit balance dialog is open for
     * Id_Cliente; the pane is removed after the dialog closes, and 1 is returned when the dialog
     * ends with op 1.
     */
    private int ListCreditosSaldos() {
        int res = 0;
        DisabledGlassPane glassPane = new DisabledGlassPane();
        JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Procesando...!!");
        frmLisSaldosCreditos f = new frmLisSaldosCreditos(null, true, Id_Cliente);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.op == 1) {
            res = 1;
        }
        glassPane.deactivate();
        return res;
    }

    /**
     * Returns a dialog built from a JOptionPane with the given message and type, plus a text field
     * on top and a table in the centre, sized 550×350 and centred on cp; callers must make it
     * visible.
     */
    public JDialog Message(Component cp, String title, String mensaje, int type) {
        JPanel panel = new JPanel();
        JScrollPane scrollPane = new JScrollPane();
        JTextField textField = new JTextField();
        JTable tblGrid = new JTable();

        tblGrid.setModel(new DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        scrollPane.setViewportView(tblGrid);

        //componnentes del panel
        panel.setPreferredSize(new Dimension(100, 32));
        panel.setLayout(new BorderLayout());
        panel.add(textField, BorderLayout.CENTER);

        // Crear JOptionPane.
        JOptionPane optionPane = new JOptionPane(mensaje, type);

        // Crear JDialog.
        JDialog dialog = optionPane.createDialog(title);

        dialog.getRootPane().setBorder(
                BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153))
        );

        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setAlwaysOnTop(true);
        optionPane.add(scrollPane, BorderLayout.CENTER);
        optionPane.add(panel, BorderLayout.PAGE_START);
        dialog.setPreferredSize(new Dimension(550, 350));
        dialog.pack();
        dialog.setLocationRelativeTo(cp);
        return dialog;
    }

    /**
     * Consumes the key event when its character code falls in any of the listed ranges, so that
     * character is never inserted into the field.
     */
    private void KeyTypedNumber(KeyEvent evt) {
        int k = evt.getKeyChar();
        if ((k >= 97 && k <= 129) || (k >= (int) ':' && k <= (int) '`') || k == 47 || k == 45 || k >= 1 && k <= 43) {
            evt.consume();
        }
    }

    /**
     * Builds the eighteen-value credit header that grabar reads by position: 0 credit amount, 1
     * amortization "0.00", 6 interval 30, 7 interest instalments 1, 14 capital instalment, 15
     * instalment amount, 16 credit id 0, 17 grace days 0.
     */
    private void ObtenerCabCreditos(int row) {
        CabCreditos = new ArrayList();
        CabCreditos.add(format.QuitarFormatNumer(format.FormatMoney(String.valueOf(ModelDocs.getValueAt(row, 9).toString()))));
        CabCreditos.add("0.00");
        CabCreditos.add(Integer.valueOf(1));
        CabCreditos.add(Integer.valueOf(0));
        CabCreditos.add(ModelDocs.getValueAt(row, 9).toString());
        CabCreditos.add(Integer.valueOf(1));
        CabCreditos.add(Integer.valueOf(30));
        CabCreditos.add(Integer.valueOf(1));
        CabCreditos.add(ModelDocs.getValueAt(row, 9).toString());
        CabCreditos.add(Integer.valueOf(0));
        CabCreditos.add(Integer.valueOf(0));
        CabCreditos.add(ModelDocs.getValueAt(row, 9).toString());
        CabCreditos.add(Integer.valueOf(0));
        CabCreditos.add(ModelDocs.getValueAt(row, 9).toString());
        CabCreditos.add(ModelDocs.getValueAt(row, 9).toString());
        CabCreditos.add(format.QuitarFormatNumer(ModelDocs.getValueAt(row, 9).toString()));
        CabCreditos.add(Integer.valueOf(0));
        CabCreditos.add(Integer.valueOf(0));
    }

    /**
     * Instalment table layout sent in IdCreditos; capital, interest and days are marked editable.
     */
    private void CabeceraModelCreditos() {
        ModelCreditos = new ModelClass();
        ModelCreditos.addColumn("Cuota");
        ModelCreditos.addColumn("Fecha");
        ModelCreditos.addColumn("Capital");
        ModelCreditos.addColumn("Intereses");
        ModelCreditos.addColumn("Monto Couta");
        ModelCreditos.addColumn("Pagos");
        ModelCreditos.addColumn("Saldo");
        ModelCreditos.addColumn("Dias");
        ModelCreditos.addColumn("id_estado");
        ModelCreditos.addColumn("id_cuota");
        ModelCreditos.addColumn("dias_gracia");
        ModelCreditos.addColumn("op");
        ModelCreditos.setEditable(2);
        ModelCreditos.setEditable(3);
        ModelCreditos.setEditable(7);
    }

    /**
     * Builds the single instalment "001" dated at the sale date, with capital, instalment and
     * balance all equal to the document amount, zero interest and 30 days.
     */
    private void CuotasCreditos(int row) {
        CabeceraModelCreditos();
        ModelCreditos.addRow(new Object[]{
                    "001",
                    txtFecha.getDate(),
                    format.FormatMoney(String.valueOf(ModelDocs.getValueAt(row, 9).toString())),
                    format.FormatMoney(String.valueOf(0)),
                    format.FormatMoney(String.valueOf(ModelDocs.getValueAt(row, 9).toString())),
                    0.00,
                    format.FormatMoney(String.valueOf(ModelDocs.getValueAt(row, 9).toString())),
                    30,
                    "1",
                    "0",
                    0,
                    "1"});
    }

    /**
     * Pending amount is the document amount minus the advance; for example 250.00 minus "0.00"
     * gives 250.0. The twelve values appended to Datos go into the list grabar creates just before
     * calling this.
     */
    private void Seleccionapagos(int row) {
        IMP_PENDIENTE = Double.valueOf(format.QuitarFormatNumer(ModelDocs.getValueAt(row, 9).toString())) - Double.valueOf(format.QuitarFormatNumer(IMP_ANTICIPO));

        Datos.add(ModelDocs.getValueAt(row, 9).toString());
        Datos.add(cboMoneda.getSelectedValue());
        Datos.add(ModelDocs.getValueAt(row, 10).toString());
        Datos.add(Id_Tipocambio);
        Datos.add(lblVenta.getText());
        Datos.add(cboMoneda.getSelectedItem());
        Datos.add(Double.valueOf(IMP_PENDIENTE));//impendiente
        Datos.add(ModelDocs.getValueAt(row, 6).toString());//cliente
        Datos.add(ModelDocs.getValueAt(row, 15).toString());//idcomprobante
        Datos.add(ModelDocs.getValueAt(row, 2).toString());//serie
        Datos.add(txtNumero.getText());//numdoc
        Datos.add(Integer.valueOf(op));//op
    }

    /**
     * Recomputes every detail line: empty quantity, price, discount percent, total and discount
     * amount are first set to zero, then Gdinero derives gross, total, subtotal, IGV and
     * perception from quantity, price and rates.
     */
    private void CalcularPrecios() {

        for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
            String cantidadString = null;
            String PrecioString = null;
            String porcenDscto = null;
            String impDscto = null;
            String ValueIgv = null;
            String ValueTotal = null;
            cantidadString = ModelDetalle.getValueAt(i, COLUM_CANTIDAD).toString();
            PrecioString = ModelDetalle.getValueAt(i, COLUM_PRECIO).toString();
            porcenDscto = ModelDetalle.getValueAt(i, COLUM_PDSCTO).toString();
            impDscto = ModelDetalle.getValueAt(i, COLUM_IMPDSCTO).toString();

            if (cantidadString.length() == 0) {
                ModelDetalle.setValueAt(0.0, i, COLUM_CANTIDAD);
                cantidadString = "0.0";
            }
            if (PrecioString.length() == 0) {
                ModelDetalle.setValueAt(0.00, i, COLUM_PRECIO);
                PrecioString = "0.0";
            }
            if (porcenDscto.length() == 0) {
                ModelDetalle.setValueAt(0.00, i, COLUM_PDSCTO);
                porcenDscto = "0.0";
            }

            ValueTotal = ModelDetalle.getValueAt(i, COLUM_TOTAL).toString();
            if (ValueTotal.length() == 0) {
                ModelDetalle.setValueAt(0.00, i, COLUM_TOTAL);
                ValueTotal = "0.0";
            }
            impDscto = ModelDetalle.getValueAt(i, COLUM_IMPDSCTO).toString();
            if (impDscto.length() == 0) {
                ModelDetalle.setValueAt(0.00, i, COLUM_IMPDSCTO);
                impDscto = "0.0";
            }
            // A new Gdinero for each line, so no amounts carry over from the previous line.
            Gdn = new Gdinero();
            int idOperacion = 3;
            // Taxed documents put PORCENT_IGV in the line, untaxed ones put 0, so the IGV amount
            // Gdinero returns depends only on the Afecto IGV checkbox.
            if (chkAfectoIgv.isSelected()) {
                idOperacion = 5;
            }
            if (op_det == 1) {
                if (idOperacion == 3) {
                    ModelDetalle.setValueAt(0, i, COLUM_PORCENTIGV);
                }
                if (idOperacion == 5) {
                    ModelDetalle.setValueAt(format.QuitarFormatNumer(PORCENT_IGV), i, COLUM_PORCENTIGV);
                }
                Gdn.setPorcent_igv(Double.parseDouble(ModelDetalle.getValueAt(i, COLUM_PORCENTIGV).toString()));
                Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_CANTIDAD).toString())));
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_PRECIO).toString())));
                // A lone line sets the perception rate only when its quantity is above 1, while
                // with several lines every line sets it; grabar's lines have quantity 1, so their
                // rate is not set.
                if (ModelDetalle.getRowCount() == 1) {
                    if (Double.valueOf(cantidadString) > 1) {
                        Gdn.setPorcent_Percepcion(Double.parseDouble((ModelDetalle.getValueAt(i, COLUM_PORCENTPERCEP)).toString()));
                    }
                } else {
                    Gdn.setPorcent_Percepcion(Double.parseDouble((ModelDetalle.getValueAt(i, COLUM_PORCENTPERCEP)).toString()));
                }
                double precio = 0.0;
                // With a discount amount, the price is the fixed price column minus the discount;
                // otherwise it is the entered price, e.g. price 118.00 and discount 0 gives
                // 118.00.
                if (Double.parseDouble(ModelDetalle.getValueAt(i, COLUM_IMPDSCTO).toString()) > 0) {
                    precio = Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_PRECIO_STATICO).toString())) - Double.parseDouble(ModelDetalle.getValueAt(i, COLUM_IMPDSCTO).toString());
                } else {
                    precio = Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_PRECIO).toString())) - Double.parseDouble(ModelDetalle.getValueAt(i, COLUM_IMPDSCTO).toString());
                }
                Gdn.setPrecio(precio);
                ModelDetalle.setValueAt((Gdn.getResImporteBruto()), i, COLUM_IMPBRUTO);
                Gdn.setImp_dscto(Double.parseDouble((ModelDetalle.getValueAt(i, COLUM_IMPDSCTO).toString())));
                ModelDetalle.setValueAt(format.FormatMoney(Gdn.getResTotal()), i, COLUM_TOTAL);
                Gdn.setValtotal(Double.parseDouble((Gdn.getResTotal())));
                ModelDetalle.setValueAt((Gdn.resSubTotal()), i, COLUM_SUBTOTAL);
                ModelDetalle.setValueAt((Gdn.resValIgv()), i, COLUM_IMPIGV);
                ModelDetalle.setValueAt((Gdn.resValPercepcion()), i, COLUM_IMPPERCEPCION);
                ModelDetalle.setValueAt((Gdn.PreSinPercep()), i, COLUM_PRESINPERCEP);
                // The undiscounted price is restored before computing the total without
                // perception.
                Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, COLUM_PRECIO).toString())));
                ModelDetalle.setValueAt((Gdn.ResTotSinPercep()), i, COLUM_TOTSINPERCEP);
            }
        }
    }
    /**
     * Saves one queued row; the row's amount is treated as tax-included when Afecto IGV is
     * checked, so 118.00 gives a subtotal of 100.00 and IGV of 18.00, while unchecked gives a
     * subtotal of 118.00 and no IGV.
     */
    private void grabar(int row){
        double ImporteBruto=Double.valueOf(format.QuitarFormatNumer(ModelDocs.getValueAt(row, 9).toString()));
        double SubTotal = ImporteBruto;
        double Imp_igv = 0;
        if (chkAfectoIgv.isSelected()) {
            SubTotal = ImporteBruto/ 1.18;
            Imp_igv = SubTotal * 0.18;
        }
        // The detail is rebuilt as one line holding the row's product id and name, quantity 1 and
        // the full amount as price, so each document is saved with a single item.
        ModelDetalle.removeAllRows();
        ModelDetalle.addRow(new Object[]{
            item,
            ModelDocs.getValueAt(row, 12).toString(),
            1,
            ModelDocs.getValueAt(row, 19).toString(),
            0,
            "Und",
            1,
            1,
            ImporteBruto,
            "0.0",
            "0.0",
            "+",
            1,
            1,
            "0.00",
            "0",
            "0.00",
            "0.00",
            false,
            "0",
            "1", 1, 1, "0.00", "0.00", "1", "", 1, 1, ModelDocs.getValueAt(row, 12).toString(), "0.00", "0.00", ModelDocs.getValueAt(row, 9).toString(), false, "0.00", "0", "0.00", "0.00", false, "0.00", false
        });
        // Prices are computed first, then the series settings are loaded synchronously, so the
        // template, printer and fresh number used below all belong to this row.
        CalcularPrecios();
        cargarConfiguracionPlantilla(row);
        IdFac = new IdFacturacion();
        LogFac = new LogFacturacion(format.paramsDatabase());
        IdCaj = new IdCaja();
        IdCred = new IdCreditos();
        Datos = new ArrayList();

        IdFac.setOp(op);//---1
        IdFac.setId_facturacion(Integer.valueOf(Id_facturacion));//---1
        IdFac.setId_detatencion("");//---1
        IdFac.setId_tipoventa(Integer.valueOf(ModelDocs.getValueAt(row, 16).toString()));//----1
        IdFac.setId_tipocambio(Id_Tipocambio);//----1
        IdFac.setId_igv(Id_igv);//---1
        IdFac.setId_vendedor(ModelDocs.getValueAt(row, 20).toString());//---1
        IdFac.setId_direccion(Long.valueOf(ModelDocs.getValueAt(row, 11).toString()));//---1
        IdFac.setId_pedido(null);//---1
        IdFac.setId_comprobante(Integer.valueOf(ModelDocs.getValueAt(row, 15).toString()));//---1
        IdFac.setId_tranzaccion("20");//---1
        IdFac.setSerie_facturacion(ModelDocs.getValueAt(row, 2).toString());//---1
        IdFac.setFecha_venta(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdFac.setImp_bruto(new BigDecimal(ImporteBruto + ""));
        IdFac.setImp_dscto(new BigDecimal(format.QuitarFormatNumer("0.00")));
        IdFac.setImp_neto(new BigDecimal(format.QuitarFormatNumer(ImporteBruto + "")));
        IdFac.setImp_igv(new BigDecimal(format.QuitarFormatNumer(Imp_igv + "")));
        IdFac.setImp_redondeo(new BigDecimal("0.00"));
        IdFac.setImp_total(new BigDecimal(format.QuitarFormatNumer(ImporteBruto + "")));
        IdFac.setTasa_persepcion(new BigDecimal("0.00"));
        IdFac.setValor_venta(new BigDecimal(format.QuitarFormatNumer(SubTotal + "")));
        IdFac.setId_moneda(Integer.valueOf(ModelDocs.getValueAt(row, 17).toString()));//---1
        IdFac.setId_estado(1);//---1
        IdFac.setId_cliente(ModelDocs.getValueAt(row, 10).toString());
        if (chkAfectoIgv.isSelected()) {
            IdFac.setId_operacion(1);//--1
        } else {
            IdFac.setId_operacion(2);//--1
        }
        // In insert mode the document belongs to the current store; otherwise Id_sucursal is used.
        if (op == 1) {
            IdFac.setId_sucursal(Integer.valueOf(format.getIdTienda()));//----1
        } else {
            IdFac.setId_sucursal(Integer.valueOf(Id_sucursal));//----1
        }
        IdFac.setOp(op);//---1
        IdFac.setModelo(ModelDetalle);//---1
        if (op == 1) {
            IdFac.setAccion("Insert");//---1
        } else {
            IdFac.setAccion("Update");//---1
        }
        IdFac.setTabla("almacen.tbl_familia");//---1   
        IdFac.setId_usuario(ListUsuario.getId_usuario());//---1   

        // The text before "->" in the sale type label must match "CREDITO" as a whole, ignoring
        // case: "Credito" turns on the credit path, "CREDITO 30" does not.
        String ob[] = ModelDocs.getValueAt(row, 7).toString().split("->");
        System.out.println("Object :" + ob[0]);
        // CaseInsensitive 
        Pattern credito = Pattern.compile("CREDITO", Pattern.CASE_INSENSITIVE);
        String CadenaObtenida = ob[0];
        Matcher fit = credito.matcher(CadenaObtenida);
        // Cleared on every save so a credit schedule from the previous row is never sent with a
        // cash document; for a cash sale IdCred keeps its default op_cred and receives a null
        // schedule.
        ModelCreditos = null;
        if (fit.matches()) {
            System.err.println("Validando los creditos");
            // Seleccionapagos, the credit header and the instalment must all be built before the
            // credit block below reads CabCreditos and ModelCreditos.
            Seleccionapagos(row);//*EVENTO PARA SELECCIONA LA FORMA DE PAGO
            fechaFac = txtFecha.getDate();
            getConfiguracionPlantilla(1);
            ObtenerCabCreditos(row);
            CuotasCreditos(row);
            System.err.println("Nro.Registro creditos : " + ModelCreditos.getRowCount());
        }
        if (ModelCreditos != null) {
            if (ModelCreditos.getRowCount() > 0) {
                IdCred.setOp(1);//@op integer, --1
                // Index 16 of the header holds 0, so the credit id sent is 0.
                IdCred.setId_credito(CabCreditos.get(16).toString().length() == 0 ? 0 : Integer.parseInt(CabCreditos.get(16).toString()));
                IdCred.setFec_emision(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
                IdCred.setImp_credito(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(0).toString())));
                IdCred.setNro_cuotas(ModelCreditos.getRowCount());
                IdCred.setImp_recargo(new BigDecimal(BigInteger.ONE));
                IdCred.setImp_cuotacapital(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(14).toString())));
                System.err.println("**** " + CabCreditos.get(15).toString());
                IdCred.setImp_cuota(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(15).toString())));
                IdCred.setImp_amortizacion(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(1).toString())));
                IdCred.setIntervalo_cuota(Integer.parseInt(CabCreditos.get(6).toString()));
                IdCred.setNro_cuotas_pago_interes(Integer.parseInt(CabCreditos.get(7).toString()));
                IdCred.setDias_gracia(Integer.parseInt((CabCreditos.get(17).toString().length() == 0 ? "0" : CabCreditos.get(17).toString())));
                if (op == 1) {
                    IdCred.setId_sucursal(Integer.valueOf(format.getIdTienda()));//----1
                } else {
                    IdCred.setId_sucursal(Integer.valueOf(Id_sucursal));//----1
                }
                IdCred.setId_estado(1);//--@ id_estado integer,
                IdCred.setId_Prodcreditos(0);//--@ id_prodcreditos integer,
                IdCred.setOp_cred(1);//--@ op_cred integer
            } else {//si no tiene creditos
                IdCred.setOp_cred(0);//@op_cred integer
            }
        }
        // Read after cargarConfiguracionPlantilla, so the saved number is the freshly computed
        // correlative.
        IdFac.setNumdoc_facturacion(ModelDocs.getValueAt(row, 3).toString());//---1
        IdCred.setCreditos(ModelCreditos);
        IdFac.setPendiente(chkPendiente.isSelected());
        IdFac.setOp_vale(op_fac_vales);
        IdFac.setId_vales(idVales);
        System.err.println("Turno seleccionado :" + frmLogin.Id_Turno);
        IdFac.setId_cotizapreventa(Long.valueOf(Id_cotizapreventa));
        IdFac.setId_sucursalpreventa(Id_Sucursalprev);
        IdFac.setOp_ordenproduccion(op_ordenprod);
        IdFac.setId_ordenproduccion(Long.valueOf(ID_ORDENPRODUCCION));
        IdFac.setIdCanjedocumentos(Id_facturacioncanje);
        IdFac.setOp_canjedocumentos(op_facturacion);
        IdFac.setDNI_CLIENTE(ModelDocs.getValueAt(row, 5).toString());
        IdFac.setNOMAPE_CLIENTE(ModelDocs.getValueAt(row, 6).toString());
        IdFac.setDIRECCION_CLIENTE(ModelDocs.getValueAt(row, 18).toString());
        ModelMedidas = new ModelClass();
        IdFac.setModelMedidas(ModelMedidas);
        // The F/B type follows the Factura toggle at save time, not the comprobante stored in the
        // row.
        IdFac.setTipo_documento(chkFactura.isSelected() ? "F" : "B");
        IdFac.setImp_percepcion(new BigDecimal("0.00"));
        ModelSeries = new ModelClass();
        IdFac.setModelSeries(ModelSeries);
        IdFac.setImpBasePersepcion(IMPBASEPERCEPCION);
        IdFac.setPendiente_despacho(chkPendiente.isSelected());
        IdFac.setId_ubigeo(ListUsuario.getId_usuario());
        // LogFac.GrabarFacturacionDirectaBloque returns an array whose first element is "Ok" on
        // success; elements 1 and 2, joined, are the key getResult matches against id_facturacion
        // followed by id_sucursal, e.g. 1532 and 1 give "15321".
        Object obj[] = LogFac.GrabarFacturacionDirectaBloque(IdFac, IdCaj, IdCred);
        System.err.println("Obj: " + obj);
        getConfiguracionPlantilla(row);
        if (obj[0].equals("Ok")) {
            ArrayList data = new ArrayList();
            data.add(obj[1].toString());
            data.add(obj[2].toString());
            getConfiguracionPlantilla(row);
            txtProducto.requestFocusInWindow();
            System.err.println("Emissor electronico : " + format.isEmisorElectronico());
            if (format.isEmisorElectronico()) {
                // Electronic senders get the document through Facturacion, except when the
                // selected comprobante id is 32; other systems print through ValidaImprecion with
                // the template and printer loaded above.
                if (Integer.valueOf(cboComprobante.getSelectedValue().toString()) != 32) {
                    Facturacion fac = new Facturacion();
                    fac.sendInvoice(obj[1].toString() + obj[2].toString(), Plantilla, impresora, Imp_Directa, 0, Plantilla_Generica);
                }
            } else {
                try {
                    ValidaImprecion(obj[1].toString() + obj[2].toString());
                } catch (JRException ex) {
                    Logger.getLogger(frmNewFacturaciondirecta.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // Removing the saved row is what lets jButton2's loop continue with the next one; on
            // failure the row stays and the whole result array is shown.
            Limpiar();
            ModelDocs.removeRow(row);
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }
 /**
  * True when at least one parameter with flag id 23 has operacion set.
  */
 private boolean isConcesionaria() {
        boolean res = false;
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {

            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == 23;
                return returnValue;
            }
        });
        for (EParametros o : search) {
            if (o.isOperacion()) {
                res = true;
            }
        }
        return res;
    }
    /**
     * Fetches the print data for a saved document by matching id_facturacion and id_sucursal
     * written as text and joined; if the query throws, the error is logged and null is returned.
     */
    private ResultSet getResult(String nroMovimiento) {
        ResultSet rs = null;
        try {
            IdFac = new IdFacturacion();
            LogFac = new LogFacturacion(format.paramsDatabase());
            IdFac.setCondicion(" where  id_facturacion::text ||  id_sucursal::text='" + nroMovimiento + "' ");
            rs = LogFac.v_impdocventas_r(IdFac);
            return rs;
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        }

    }

    /**
     * Fills the Jasper template in Plantilla from a fresh connection and the saved document's
     * result set, closing the connection once the report is loaded; with Imp_Directa it prints
     * straight to impresora, otherwise it opens the viewer. Imp_Directa must have been set by a
     * settings load, since unboxing null throws.
     */
    private void ValidaImprecion(String nroMovimiento) throws JRException {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setInput(Plantilla);
        report.setParameters(parametro);
        report.setResult(getResult(nroMovimiento));
        report.loadReport();
        con.CerrarConexion();
        if (Imp_Directa) {
            System.err.println("Imprime directamente en la impresora");
            report.getReporView(null, false);
            Impresoras.imprimir(report.getJasperPrint(), false, impresora);
        } else {
            report.getReporView(null, true);
        }
    }

    /*
     * Attach a document listener to the text field
     */
    private void setJTexFieldChanged_filtrar(JTextField txt) {
        // Every text edit of the client field reaches printItCli, which starts a new search.
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printItCli(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printItCli(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printItCli(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);

    }

    /**
     * Insert and remove events start a search; CHANGE events, which only report attribute changes,
     * do not.
     */
    private void printItCli(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();

        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                txtChanged();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                txtChanged();
            }
        }
    }

    /**
     * Typing "abc" starts three searches, for "a", "ab" and "abc"; the checks in done let only the
     * "abc" result fill the grid.
     */
    private void txtChanged() {
        listar(txtCliente.getText());
    }

    
}
