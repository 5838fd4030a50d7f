/*
 * Runs a modal dialog for entering or editing a consumption voucher. The header holds the series
 * and number range, date, currency, client, address, vehicle data, authorizer and concept; below
 * it a product detail grid recomputes line totals and the footer total as cells change. The
 * two-argument constructor starts a new voucher (op 1). The list constructor loads a stored one
 * (op 2) through a chain of SwingWorkers, each started from the previous one's done(): comprobante
 * combo, currency combo, exchange rate, client, addresses, stored lines, and finally the combo
 * selections. The workers share fields such as IdS and LogCom, so the chain order matters. Saving
 * validates the header, drops lines without a product code, and passes a filled IdValeConsumo plus
 * the grid model to LogValeConsumo.Grabarvarios.
 */
package vista.gui.ventas;

import Common.IdSeries;

import Components.JTableRender.RenderTelefono;
import Components.RTable;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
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

import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.ventas.IdValeConsumo;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;
import sysgrif.logic.ventas.LogValeConsumo;

import util.GuiUtils;
import util.Gutil;

import vista.gui.listados.frmListaUnidades;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarClientes;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

/**
 * Holds the grid model ModelCab, the combo models and the ids chosen so far as fields. The op
 * field switches behaviour between new (1) and edit (2) in the exchange-rate query, in line
 * removal, in the series fill, in the chain continuation and in the save action.
 */
public class frmIngValesVarios extends javax.swing.JDialog {
    /**
     * Query holder used by most background loads; each doInBackground replaces it with a new
     * instance, so workers running at the same time share this field.
     */
    private IdSistema IdS;
    private LogCliente LogCli;
    private ModelClass ModelCab;
    private ListTableModel tblCli;
    private ListTableModel tblDireccion;
    private ComboBoxDataModel cboDireccion;
    private ListTableModel tblUnidades;
    private ComboBoxDataModel cboUnidades;
    /**
     * Id of the voucher being edited, taken from dat index 0; it stays 0 for a new voucher and is
     * sent as is by grabar.
     */
    private int id_vale=0;
    private String Id_cliente;
    /**
     * Comprobante and currency ids read from the edited row; editar selects them in their combos
     * once the chain has loaded those combos.
     */
    int idComprobante,idMoneda;
    /**
     * 1 while entering a new voucher, 2 after the list constructor. Limpiar sets it back to 1, so
     * a save after clearing is sent as an insert.
     */
    int op=1;
    private int Id_sucrusal;
    /**
     * Address id read from the edited row and selected by editar after CargarDireccion has filled
     * the address combo.
     */
    int Id_direccion;
    private String Id_almacen;
    private int id_lista, id_unidad;
    private ListTableModel tblTipocambio;
    /**
     * Filled by ListarTipocambio from the first rate row, or set to 1 when no row is found; in
     * edit mode it is also the id that the rate query filters by.
     */
    private int Id_Tipocambio;
    /**
     * Logic object for comprobante, currency, series and rate queries; CargarComprobante,
     * CargarMoneda, getConfiguracionPlantilla and ListarTipocambio each replace it.
     */
    private LogCommon LogCom;
    Gutil format = new Gutil();
    private ListTableModel tblMoneda;
    private ComboBoxDataModel cboMoneda;
    private ListTableModel tblComprobante;
    private ComboBoxDataModel cboComprobante;
    private ListTableModel tblPlantilla;
    /**
     * Plantilla and impresora are set only by getConfiguracionPlantilla, from columns 4 and 3 of
     * the series configuration row, and are cleared when no configuration exists.
     */
    private String Plantilla;
    private String impresora;
    /**
     * Column indices of ModelCab, each one more than the previous, so SELECT is 0, CODIGO 1,
     * PRODUCTO 2 and so on up to AGREGA 9. cargarCabecera must add its columns in exactly this
     * order.
     */
    private static int COLUM_SELECT=0;
    private static int COLUM_CODIGO=COLUM_SELECT+1;
    private static int COLUM_PRODUCTO=COLUM_CODIGO+1;
    private static int COLUM_DESCUNIDAD=COLUM_PRODUCTO+1;
    private static int COLUM_CANTIDAD=COLUM_DESCUNIDAD+1;
    private static int COLUM_LP=COLUM_CANTIDAD+1;
    private static int COLUM_PRECIO=COLUM_LP+1;
    private static int COLUM_DSCTO=COLUM_PRECIO+1;
    private static int COLUM_TOTAL=COLUM_DSCTO+1;
    private static int COLUM_AGREGA=COLUM_TOTAL+1;
    
    //campos que ocultamos
    private static int COLUM_IDUNIDAD=COLUM_AGREGA+1;
    /**
     * The hidden columns continue the count: IDUNIDAD 10, LISTA 11, ESTADO 12, OP 13. Every row
     * array passed to addRow needs all 14 slots in this order.
     */
    private static int COLUM_LISTA=COLUM_IDUNIDAD+1;
    private static int COLUM_ESTADO=COLUM_LISTA+1;
    private static int COLUM_OP=COLUM_ESTADO+1;
    
    private IdValeConsumo IdV;
    private LogValeConsumo LogV;
    /**
     * Row of the voucher being edited. The second constructor reads it by position, and
     * ListarTipocambio reads it again for the client document at index 10.
     */
    private ArrayList dat;
    /**
     * Code of the editable detail column the user last touched: 1 quantity, 2 discount, 3 total, 4
     * the add cell. The table listener recalculates only the column whose code matches, so values
     * it writes into other columns do not start a second, reverse calculation.
     */
    private int op_det;
    /**
     * Next line number shown in column 0. It advances for each added line and, in edit mode, for
     * each stored line loaded.
     */
    private int item=1;
    /**
     * Final, so each constructor assigns it exactly once, and does so before cargarCabecera binds
     * the model to it.
     */
    private final RTable tblGridDetalle;//tabla del detalle del vale
    /** Creates new form frmIngValesVarios */
    public frmIngValesVarios(java.awt.Frame parent, boolean modal) {
        // New-voucher mode: op keeps its initial value 1 and id_vale stays 0.
        super(parent, modal);
        initComponents();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153,153,153)));
        // Columns 0 and 2 (line number and product description) are read-only. Every other column
        // accepts edits, the hidden ones included.
        tblGridDetalle = new RTable(){
            @Override
            public boolean isCellEditable(int row, int column) {
                if(column==COLUM_SELECT || column==COLUM_PRODUCTO)
                    return false;
                return true;
            }
        };
        // cargarCabecera later replaces this with AUTO_RESIZE_ALL_COLUMNS.
        tblGridDetalle.setAutoResizeMode(tblGridDetalle.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);//evento para seleccionar texto en los celdero
        jScrollDetalle.setViewportView(tblGridDetalle);
        // The model must be in place first. RendererPrefs installs editors on the current column
        // model and CalcularTotales_tableChang listens on the current model, so calling
        // cargarCabecera after either of them would discard their work.
        cargarCabecera();//carga tabla grilla
        // Starts the background chain that fills the comprobante combo, then the currency combo,
        // then the exchange rate.
        CargarComprobante();//metodo para cargar el combo de los comprobante
        desplazamientos();
        CalcularTotales_tableChang();
        format.EnterGrid(tblGridDetalle);
        RendererPrefs();
        // Defaults the emission date to today; the edit constructor takes it from the loaded row
        // instead.
        txtFecha.setDate(new Date());
        format.EnterChosser(txtFecha, cmbMoneda, cmbComprobante);//AL COLOCAR FECHA AL PRESIONAR EL ENTER SEA SELECCIONE UN VALOR DEL COMBOX
        txtSerie.requestFocus();
    }
    public frmIngValesVarios(Frame parent, boolean modal,ArrayList dat) {
        // Edit mode: header fields are read from dat by position; for example index 0 is the
        // voucher id, 7 the starting number and 22 the emission timestamp text.
        super(parent, modal);
        initComponents();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153,153,153)));
        // op must be 2 before CargarComprobante starts the chain, because ListarTipocambio and
        // CargarDireccion test it to continue into the client and detail loads.
        op=2;
        this.dat=dat;
        // Integer.parseInt throws NumberFormatException when an entry is not an integer string,
        // and a null entry fails at toString before that.
        this.id_vale=Integer.parseInt(dat.get(0).toString());
        idComprobante=Integer.parseInt(dat.get(18).toString());
        Id_sucrusal=Integer.parseInt(dat.get(16).toString());
        txtSerie.setText(dat.get(17).toString());
        txtDesde.setText(dat.get(7).toString());
        idMoneda=Integer.parseInt(dat.get(6).toString());
        Id_direccion=Integer.parseInt(dat.get(5).toString());
        txtVehiculo.setText(dat.get(13).toString());
        txtPlaca.setText(dat.get(14).toString());
        txtKilometraje.setText(dat.get(21).toString());
        txtConductor.setText(dat.get(15).toString());
        txtConcepto.setText(dat.get(2).toString());
        txtIdAutoriz.setText(dat.get(12).toString());    
        // Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form and throws
        // IllegalArgumentException for anything else.
        txtFecha.setDate(Timestamp.valueOf(dat.get(22).toString()));
        // Same grid setup as the first constructor: columns 0 and 2 stay read-only.
        tblGridDetalle = new RTable(){
            @Override
            public boolean isCellEditable(int row, int column) {
                if(column==COLUM_SELECT || column==COLUM_PRODUCTO)
                    return false;
                return true;
            }
        };
        tblGridDetalle.setAutoResizeMode(tblGridDetalle.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);
        // Same required order as in the first constructor: model first, then listeners and
        // editors.
        cargarCabecera();
        CargarComprobante();
        desplazamientos();
        CalcularTotales_tableChang();
        format.EnterGrid(tblGridDetalle);
        RendererPrefs();
        format.EnterChosser(txtFecha, cmbMoneda, cmbComprobante);//AL COLOCAR FECHA AL PRESIONAR EL ENTER SEA SELECCIONE UN VALOR DEL COMBOX
        // Series and number range identify the stored voucher, so they are locked while editing.
        txtDesde.setEditable(false);
        txtHasta.setEditable(false);
        txtSerie.setEditable(false);
        txtDoccliente.requestFocus();
    }
    private void cargarCabecera(){
        // Builds the 14-column model in the COLUM_ order and binds it to the grid. The last four
        // columns carry unit id, list id, state and op for the save and are hidden from view.
        ModelCab = new ModelClass();
        ModelCab.addColumn("");
        ModelCab.addColumn("Codigo");
        ModelCab.addColumn("Producto");
        ModelCab.addColumn("Unidad");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("LP");
        ModelCab.addColumn("P. Unit");
        ModelCab.addColumn("Imp.Dscto");
        ModelCab.addColumn("Total");
        ModelCab.addColumn("");
        ModelCab.addColumn("id_unidad");
        ModelCab.addColumn("id_lista");
        ModelCab.addColumn("Id_estado");
        ModelCab.addColumn("Op");
        // setModel rebuilds the column model, so widths, hidden columns and the renderer must be
        // applied after it.
        tblGridDetalle.setModel(ModelCab);
        tblGridDetalle.setAutoResizeMode(tblGridDetalle.AUTO_RESIZE_ALL_COLUMNS);
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(35);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(300);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DESCUNIDAD).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_LP).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(10);
        //cargamos las columnas a ocultar 
        Gutil.setOcultarColumnasJTable(tblGridDetalle,new int[]{COLUM_LISTA,COLUM_IDUNIDAD,COLUM_ESTADO,COLUM_OP});
        //Insertamos nuestro render definido para las celdas de la tabla
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_ESTADO));
    }
    private void RendererPrefs(){
         // Grid keyboard handling: Enter and arrow keys reopen editing on the new cell, Delete
         // removes a line, and leaving the '+' column scrolls to the last row.
         tblGridDetalle.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // After Enter or an arrow key has moved the selection, editing starts in whichever
                // cell is now selected, so the user keeps typing into cells while moving through
                // the grid.
                if(e.getKeyCode()==KeyEvent.VK_ENTER || e.getKeyCode()==KeyEvent.VK_LEFT || e.getKeyCode()==KeyEvent.VK_RIGHT || e.getKeyCode()==KeyEvent.VK_UP || e.getKeyCode()==KeyEvent.VK_DOWN){
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                }
                if(e.getKeyCode()==KeyEvent.VK_ENTER || e.getKeyCode()==KeyEvent.VK_LEFT || e.getKeyCode()==KeyEvent.VK_RIGHT || e.getKeyCode()==KeyEvent.VK_TAB){
                    // When the selection lands on the '+' column, the view scrolls to the last
                    // row.
                    if (tblGridDetalle.getSelectedColumn() == COLUM_AGREGA) {
                        GuiUtils.mostrarFilaTabla(tblGridDetalle, tblGridDetalle.getRowCount() - 1);
                        tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), -1);
                    }
                }
            }
            @Override
            public void keyPressed(KeyEvent evt) {
            // Delete goes through QuitarItem, which asks for confirmation and then removes or
            // annuls the selected line.
            if(evt.getKeyCode()==KeyEvent.VK_DELETE){
                QuitarItem();
            }
            }
        });
        // Editors are matched to columns by index. Columns with no branch here keep the table's
        // default editor.
        for(int idx=0; idx<tblGridDetalle.getColumnCount(); idx++){
            //Editores de Celda para JTextField
           if(idx==COLUM_CODIGO){
                 JTextField txtCod = new JTextField();
                 DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                 // One click starts editing instead of the default two.
                 cellCod.setClickCountToStart(1);
                 tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
           }
           if(idx==COLUM_DESCUNIDAD){
                JTextField txtCod = new JTextField();
                // A double-click inside the unit editor opens the unit list for the product code
                // in that row.
                txtCod.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if(e.getClickCount()==2){
                        int row= tblGridDetalle.getSelectedRow();
                        // toString on the code cell needs a non-null value; new lines start with
                        // an empty string there.
                        String codProd = ModelCab.getValueAt(row, COLUM_CODIGO).toString();
                        frmListaUnidades v = new frmListaUnidades(null, true, codProd);
                        v.pack();
                        v.setLocationRelativeTo(rootPane);
                        v.setVisible(true);
                        // On a pick, the row gets the unit text, its price, list 1, and the unit
                        // and list ids. Writing LP triggers the listener's LP branch, which starts
                        // a price lookup by the row's code and unit id.
                        if(v.Selecciono){
                            txtCod.setText(v.datos.get(2).toString());
                            ModelCab.setValueAt(format.FormatMoney(v.datos.get(3).toString()), row, COLUM_PRECIO);
                            ModelCab.setValueAt(1, row, COLUM_LP);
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
           if(idx==COLUM_CANTIDAD){
                JTextField txtNuevo = new JTextField();
                DefaultCellEditor cellCanti = new DefaultCellEditor(txtNuevo);
                cellCanti.setClickCountToStart(1);
                // Focus on the quantity editor marks column 1 as the one being edited; typing does
                // the same through printIt.
                txtNuevo.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    op_det=1;//cantidad
                }
            });
                // Text changes in the quantity editor also set op_det, in case focus was not
                // gained through this component.
                txtNuevo.getDocument().addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e,1);
                    }
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e,1);
                    }
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e,1);
                    }
                });
                 tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
           }
           if(idx==COLUM_DSCTO){
                JTextField txtDscto = new JTextField();
                DefaultCellEditor cellDscto = new DefaultCellEditor(txtDscto);
                cellDscto.setClickCountToStart(1);
                // Focus on the discount editor marks code 2, so the listener recomputes the total
                // from price, quantity and discount.
                txtDscto.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    op_det=2;//descuento
               }
                });
                txtDscto.getDocument().addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e,2);
                    }
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e,2);
                    }
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e,2);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellDscto);
           }
           if(idx==COLUM_TOTAL){
                JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                // Focus on the total editor marks code 3, so the listener derives the quantity
                // from the typed total.
                txtValTotal.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    op_det=3;//total
               }
                });
                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {
                    public void insertUpdate(DocumentEvent e) {
                        printIt(e,3);
                    }
                    public void removeUpdate(DocumentEvent e) {
                        printIt(e,3);
                    }
                    public void changedUpdate(DocumentEvent e) {
                        printIt(e,3);
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
           }
           if(idx==COLUM_AGREGA){
                JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                // The '+' editor only marks code 4; the listener's AGREGA branch reacts to this
                // column whatever op_det holds.
                txtAgre.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    op_det=4;//agregando linea
               }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
           }
        }
    }
    private void printIt(DocumentEvent documentEvent, int op) {
        // Sets op_det to the given code for text inserts and removals. CHANGE events report
        // attribute changes rather than text and leave it alone.
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)){
                this.op_det=op;
            }
            else if (type.equals(DocumentEvent.EventType.REMOVE)){         
               this.op_det=op;
            }
        }
    }
    
    //metodo para caclular el neto ,total y  total neto de forma dinamica
     private void CalcularTotales_tableChang() {
        // Registers on the model present at call time, so a later setModel would leave this
        // listener behind. Only UPDATE events are handled, which means addRow and removeRow do not
        // by themselves recompute anything.
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
        TableModel model = (TableModel)e.getSource(); 
         if (e.getType() == TableModelEvent.UPDATE) {
            int row = e.getFirstRow();
            int column = e.getColumn(); 
                // A changed code starts a product lookup using the code in the selected row. When
                // no product is found, a product picker opens for the event row.
                if(column==COLUM_CODIGO){
                    String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                    if(!model.getValueAt(row, COLUM_CODIGO).toString().equals("")&&model.getValueAt(row, COLUM_CODIGO)!=null){
                        if(!codProd.equals("")||codProd!=null){
                            ListarProductos(codProd, row);
                        }
                    }
                }
                // Quantity edit: total = price × quantity − discount, or 0.00 when the quantity is
                // not positive. Example: price 10.00, quantity 3 and discount 2.00 give 28.00.
                if(column==COLUM_CANTIDAD && op_det==1){
                    String val_cantid_string=null;
                    val_cantid_string=model.getValueAt(row, COLUM_CANTIDAD).toString();
                    // A cleared cell is written back as 0.00. This write fires another UPDATE for
                    // the same column, and that nested pass computes with zero as well.
                    if(format.isBlank(val_cantid_string)){
                        model.setValueAt(0.00, row, COLUM_CANTIDAD);
                        val_cantid_string="0.00";
                    }
                    double val_cant = Double.parseDouble(model.getValueAt(row, COLUM_CANTIDAD).toString());
                    double imp_dsct = Double.parseDouble(model.getValueAt(row, COLUM_DSCTO).toString()); 
                    double total=0.00;
                    if(val_cant>0){
                        total=(Double.parseDouble(model.getValueAt(row, COLUM_PRECIO).toString())*val_cant)-imp_dsct;
                    }
                     model.setValueAt(format.FormatMoney(String.valueOf(total)), row, COLUM_TOTAL);
                }
                // The LP branch is not gated by op_det, so any write to this column, including the
                // unit picker's, reprices the row. A blank value becomes 0, and EditarPrecios
                // answers list 0 with its missing-list notice.
                if (column == COLUM_LP){
                    String lista_string=null;
                    lista_string=model.getValueAt(row, COLUM_LP).toString();
                    if(format.isBlank(lista_string)){
                        model.setValueAt(0, row, COLUM_LP);
                        lista_string="0";
                    }
                    // Integer.parseInt rejects decimals, so a value such as 1.5 throws here.
                    int lista = Integer.parseInt(lista_string);
                    EditarPrecios(lista, row);                    
                }
                // Discount edit uses the same formula as quantity. Price 10.00, quantity 3 and
                // discount 5.00 give 25.00; a quantity of 0 forces 0.00 whatever the discount.
                if(column==COLUM_DSCTO && op_det==2){
                    String val_dscto=null;
                    val_dscto=model.getValueAt(row, COLUM_DSCTO).toString();
                    if(format.isBlank(val_dscto)){
                        model.setValueAt(0.00, row, COLUM_DSCTO);
                        val_dscto="0.00";
                    }
                    double val_cant = Double.parseDouble(model.getValueAt(row, COLUM_CANTIDAD).toString());
                    double val_prec = Double.parseDouble(model.getValueAt(row, COLUM_PRECIO).toString());
                    double imp_dsct = Double.parseDouble(val_dscto); 
                    double total=0.00;
                    if(val_cant>0){
                         total=(val_prec*val_cant)-imp_dsct;
                    }
                     model.setValueAt(format.FormatMoney(String.valueOf(total)), row, COLUM_TOTAL);
                }
                // Total edit works backwards: quantity = (total + discount) / price. Total 28.00,
                // discount 2.00 and price 10.00 give 3.00. A zero price or a non-positive total
                // gives 0, which also avoids dividing by zero.
                if(column==COLUM_TOTAL && op_det==3){
                    String val_total_string=null;
                    val_total_string=model.getValueAt(row, COLUM_TOTAL).toString();
                    if(format.isBlank(val_total_string)){
                        model.setValueAt(0.00, row, COLUM_TOTAL);
                        val_total_string="0.00";
                    }
                    double val_total = Double.parseDouble(model.getValueAt(row, COLUM_TOTAL).toString());
                    double val_precio = Double.parseDouble(model.getValueAt(row, COLUM_PRECIO).toString()); 
                    double imp_dsct= Double.parseDouble(model.getValueAt(row, COLUM_DSCTO).toString()); 
                    double cantidad = 0.00;
                    if(val_total>0 && val_precio!=0){
                         cantidad=(val_total+imp_dsct)/val_precio;
                    }
                     model.setValueAt(format.FormatMoney(String.valueOf(cantidad)), row, COLUM_CANTIDAD);
                }
                // Editing the '+' cell adds a new blank line only when this row has a code and no
                // row anywhere has an empty code. Otherwise the column selection goes back to the
                // code column.
                if(column==COLUM_AGREGA){
                    IsImpituIdProd();
                    if(format.isNotEmpty(model.getValueAt(row, COLUM_CODIGO).toString())){
                        if(IsImpituIdProd()){
                           String cant_string=null;
                           cant_string=model.getValueAt(row, COLUM_CANTIDAD).toString();
                           if(format.isBlank(cant_string)){
                               model.setValueAt(0.00, row, COLUM_CANTIDAD);
                               cant_string="0.00";
                           } 
                           AgregandoLineas(1, null); 
                        }
                    }else{
                        tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                    }
                }
                // Runs for every UPDATE, including the full-table one fired by QuitarItem, so the
                // footer total follows each change.
                Calcular_Total();//metodo para calcular los totales
            } 
           }
        });
     }
     //funcion para cargar la descripcion del producto y luego sus precios
     private void ListarProductos(String Condicion,int row){
        // The product query runs off the event thread and done() writes the results back on it.
        // The code is placed inside a quoted SQL literal with any single quote doubled.
        SwingWorker work = new SwingWorker(){
            private LogProducto LoProd;
            private ListTableModel TblProd = null;
            @Override
            protected Object doInBackground() throws Exception {
                IdS= new IdSistema();
                LoProd= new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE id_producto = '"+Condicion.replace("'", "''")+"'");
                TblProd= LoProd.v_producto_stock(IdS);
                return TblProd;
            }
            @Override
            protected void done() {
                // When found, the description is columns 1 and 3 of the first row joined by a
                // space, and the product's default price then fills the unit and price. When not
                // found, the product picker opens for this row.
                if(TblProd.getRowCount()>=1){
                    ModelCab.setValueAt(TblProd.getValueAt(0, 1)+" "+TblProd.getValueAt(0, 3), row, COLUM_PRODUCTO);
                    ListarPrecios(Condicion,row);
                }else{
                    AgregarDatosLista(row);
                }
            }
            
        };
        work.execute();
    }
  /**
   * Looks up prices for the row's product code and hidden unit id, then writes the price from the
   * chosen list: list 1 takes result column 7, list 2 column 8, list 3 column 9. Any other list
   * shows a notice and writes 0.00.
   */
  private void EditarPrecios(final int lista,final int row) {
        SwingWorker work=new SwingWorker() {
            private LogProducto LoProd;
            private ListTableModel TblPre;
            @Override
            protected ListTableModel doInBackground() {
                IdS= new IdSistema();
                LoProd= new LogProducto(format.paramsDatabase());
                // The unit id is concatenated without quotes, so the cell must hold a number for
                // the condition to parse.
                IdS.setCondicion(" WHERE id_producto  = '"+String.valueOf(ModelCab.getValueAt(row, COLUM_CODIGO)).replace("'", "''")+"' " + "and id_unidadventa="+ModelCab.getValueAt(row, COLUM_IDUNIDAD)+" ");
                TblPre=LoProd.v_precios(IdS);
                return TblPre;
            }
            @Override
            protected void done() {
               // The price cell is touched only when at least one price row exists.
               if(doInBackground().getRowCount()>0){
                String precio="0.00";
                switch (lista) {
                    case 1:
                        precio=TblPre.getValueAt(0, 7).toString();
                        break;
                    case 2:
                        precio=TblPre.getValueAt(0, 8).toString();
                        break;
                    case 3:
                        precio=TblPre.getValueAt(0, 9).toString();
                        break;
                    default:JOptionPane.showMessageDialog(rootPane, "No existe la lista de precios", "Aviso", JOptionPane.OK_OPTION);
                        break;
                }
                ModelCab.setValueAt(format.FormatMoney(precio), row, COLUM_PRECIO);
               }
            }
        };
        work.execute();
    }
   
   //metodo para desplazar
      private void desplazamientos(){
        // Attaches Teclas to each direct child of pnlDatos, so Enter and the arrow keys move focus
        // between header fields.
        Component[] componentes=pnlDatos.getComponents();
        for (int i = 0; i < componentes.length;i++) {
            componentes[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        } 
    }
   private void Teclas(KeyEvent evt) {
        // Enter or Down moves forward, for example Serie → Desde → Hasta → date editor. Each if is
        // checked on its own, so a source can match several keys in the sections below.
        if(evt.getKeyCode()==KeyEvent.VK_ENTER || evt.getKeyCode()==KeyEvent.VK_DOWN){
            if(evt.getSource()==txtKilometraje){
                     txtIdAutoriz.requestFocus();
            }
            if(evt.getSource()==txtIdAutoriz){
                txtConcepto.requestFocus();
            }
            if(evt.getSource()==txtVehiculo){
                txtConductor.requestFocus();
            }if(evt.getSource()==txtConductor)
                txtConcepto.requestFocus();
            if(evt.getSource()==txtSerie)
                txtDesde.requestFocus();
            if(evt.getSource()==txtDesde)
                txtHasta.requestFocus();
            if(evt.getSource()==txtHasta)
                txtFecha.getDateEditor().getUiComponent().requestFocus();
            // Enter on the concept jumps into the grid only when no line lacks a code. An empty
            // grid gets a first blank line with its code cell opened for editing; otherwise the
            // last row is selected.
            if(evt.getSource()==txtConcepto && IsImpituIdProd()){
                if(ModelCab.getRowCount()==0){
                    AgregandoLineas(1, null); 
                    tblGridDetalle.requestFocus();
                    tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, -1, false, false); 
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO); 
                }else{
                    tblGridDetalle.requestFocus();
                    tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, 0, false, false); 
                }
            }
        }
        // Enter or Right leaves the combos: comprobante goes to the date, currency to the client
        // document, address to the vehicle.
        if(evt.getKeyCode()==KeyEvent.VK_ENTER || evt.getKeyCode()==KeyEvent.VK_RIGHT){
           if(evt.getSource()==cmbComprobante)
               txtFecha.getDateEditor().getUiComponent().requestFocus();
           if(evt.getSource()==cmbMoneda)
               txtDoccliente.requestFocus();
           if(evt.getSource()==cmbDireccion)
               txtVehiculo.requestFocus();
        }
       // Up moves back along the header, for example concept → driver → vehicle → address combo.
       if(evt.getKeyCode()==KeyEvent.VK_UP){
           if(evt.getSource()==txtConcepto)
               txtConductor.requestFocus();
           if(evt.getSource()==txtConductor)
               txtVehiculo.requestFocus();
           if(evt.getSource()==txtVehiculo)
               cmbDireccion.requestFocus();
           if(evt.getSource()==txtDoccliente)
               cmbComprobante.requestFocus();
           if(evt.getSource()==txtIdAutoriz)
               txtPlaca.requestFocus();
           if(evt.getSource()==txtDesde)
               txtSerie.requestFocus();
           if(evt.getSource()==txtHasta)
               txtDesde.requestFocus();
       }
       // Left moves back from the address combo to the client document, and from the currency
       // combo to the date editor.
       if(evt.getKeyCode()==KeyEvent.VK_LEFT){
           if(evt.getSource()==cmbDireccion)
               txtDoccliente.requestFocus();
           if(evt.getSource()==cmbMoneda) 
               txtFecha.getDateEditor().getUiComponent().requestFocus();
       }
   }
    /**
     * Reads the product's default price row (predeterminado = true) and fills the unit text
     * (column 2), price (column 7), unit id (column 1) and list id (column 0). Without a default
     * row, the line gets placeholder text, 0.00 and ids of "0".
     */
    private void ListarPrecios(String Condicion,final int row){
        SwingWorker work = new SwingWorker(){
            private LogProducto LoProd;
            private ListTableModel TblPre;
            @Override
            protected Object doInBackground() throws Exception {
                IdS= new IdSistema();
                LoProd= new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE id_producto  = '"+Condicion.replace("'", "''")+"' and predeterminado = true");
                TblPre= LoProd.v_precios(IdS);
                return TblPre;
            }
            @Override
            protected void done() {
                if(TblPre.getRowCount()>=1){
                    ModelCab.setValueAt(TblPre.getValueAt(0, 2).toString(), row, COLUM_DESCUNIDAD);
                    ModelCab.setValueAt(format.FormatMoney(TblPre.getValueAt(0, 7).toString()), row, COLUM_PRECIO);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 1).toString(), row, COLUM_IDUNIDAD);
                    ModelCab.setValueAt(TblPre.getValueAt(0, 0).toString(), row, COLUM_LISTA);
                 }else{
                    ModelCab.setValueAt("Uni/Med", row, COLUM_DESCUNIDAD);
                    ModelCab.setValueAt("0.00", row, COLUM_PRECIO);
                    ModelCab.setValueAt("0", row, COLUM_IDUNIDAD);
                    ModelCab.setValueAt("0", row, COLUM_LISTA);
                }
                
            }
            
        };
        work.execute();
    }
    //metodo para calcular el importe total del detalle
    private void Calcular_Total(){
        // Sums the TOTAL cell of every model row and shows the result formatted. Line totals of
        // 28.00 and 25.00 give 53.00. Each value passes through QuitarFormatNumer before parsing,
        // the same step grabar applies to the total field.
        double total=0;
        for (int i = 0; i < ModelCab.getRowCount(); i++) 
             total+=Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
        txtImporteTotal.setText(format.FormatMoney(String.valueOf(total)));
    }
    
     //funcion para cargar el combo de forma de comprobante
    private void CargarComprobante(){
        // First link of the load chain: fills the comprobante combo from a query limited to one
        // fixed short description, then calls CargarMoneda.
        SwingWorker work =new SwingWorker() {
            @Override
            protected Object doInBackground() {
                IdS= new IdSistema();
                LogCom = new LogCommon(format.paramsDatabase());
                IdS.setCondicion(" Where descripcion_corta in('VLC')");
                tblComprobante = LogCom.v_comprobante(IdS);
                return tblComprobante;
            }
             @Override
            protected void done() {
                try {
                    cboComprobante= new ComboBoxDataModel();
                    cboComprobante.CargarDatosProcedure(2, 0, tblComprobante);
                    cmbComprobante.setModel(cboComprobante);
                    //metodo para cargar el combo de monedas
                    CargarMoneda();
                } catch (SQLException ex) {
                    java.util.logging.Logger.getLogger(frmIngVales.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    java.util.logging.Logger.getLogger(frmIngVales.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    java.util.logging.Logger.getLogger(frmIngVales.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    java.util.logging.Logger.getLogger(frmIngVales.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                }
            }
        };
        work.execute();
    }
    //metodo para traer los datos de la cofiguracion de plantilla correspondiente a vale varios
     private void getConfiguracionPlantilla() {
       // Reads the active series configuration for the selected comprobante: column 4 goes into
       // Plantilla and column 3 into impresora. In new mode it also fills the series from column 1
       // and the next number from column 2 plus one, left-padded to 7 digits, so a stored 41
       // becomes 0000042. With no configuration, the series and both fields are cleared;
       // CargarMoneda runs next in either case.
       SwingWorker work = new SwingWorker() {
           private IdSeries IdSer;
           @Override
            protected ListTableModel doInBackground() {                
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());
                IdSer.setCondicion("where id_tranzaccion='31' and id_comprobante ='"+String.valueOf(cboComprobante.getSelectedValue()).replace("'", "''")+"' and id_estado = 1");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }
             @Override
            protected void done() {
                if (tblPlantilla.getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    if (op == 1) {
                        txtSerie.setText(tblPlantilla.getValueAt(0, 1).toString());
                        // Integer.valueOf throws if the stored correlative is not a plain integer.
                        int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                        correl++;
                        String codigo = String.valueOf(correl);
                        while (codigo.length() < 7) {
                            codigo = "0" + codigo;
                        }
                        txtDesde.setText(String.valueOf(codigo));
                    }
                } else {
                    txtSerie.setText(null);
                    Plantilla = null;
                    impresora = null;
                }
                CargarMoneda();
            }
        };
        work.execute();
    }
     
    /**
     * True when no detail row has an empty code, and for an empty grid; the scan stops at the
     * first empty code. It is used to stop new lines from being added while one is still
     * unfinished.
     */
    private boolean IsImpituIdProd(){
        boolean res = true;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if(ModelCab.getValueAt(i, COLUM_CODIGO).toString().equals("")){
                System.out.println("codigosss . "+ModelCab.getValueAt(i, COLUM_CODIGO));
                res = false;
                break;
            }
        }
        return res;
    }
    
    //funcion para cargar el combo de monedas
    private void CargarMoneda(){
        // Second link of the chain: loads every currency (empty condition) into the currency
        // combo, then calls ListarTipocambio. A logged exception stops the chain here.
        SwingWorker work =new SwingWorker() {
            @Override
            protected Object doInBackground() {
                IdS= new IdSistema();
                LogCom = new LogCommon(format.paramsDatabase());
                IdS.setCondicion("");
                tblMoneda = LogCom.v_moneda(IdS);
                return tblMoneda;
            }
             @Override
            protected void done() {
                try {
                    cboMoneda= new ComboBoxDataModel();
                    cboMoneda.CargarDatosProcedure(2, 0, tblMoneda);
                    cmbMoneda.setModel(cboMoneda);
                    ListarTipocambio();
                } catch (SQLException ex) {
                    java.util.logging.Logger.getLogger(frmIngVales.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    java.util.logging.Logger.getLogger(frmIngVales.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    java.util.logging.Logger.getLogger(frmIngVales.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    java.util.logging.Logger.getLogger(frmIngVales.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                }
            }
        };
        work.execute();
    }
    //funcion para agregar items a la lista buscando code producto
    private void AgregarDatosLista(int row){
       // Modal product picker; the code below runs only after it closes.
       frmListadoProductos v = new frmListadoProductos(null, true);
       v.pack();
       v.setLocationRelativeTo(this);
       v.setVisible(true);
       boolean res = true;
       // The row is filled only if the picker returned an array with no null entries. Code and
       // description are trimmed, then the default price is loaded. Writing the code also reaches
       // the listener's code branch when the model reports the change.
       if(v.getDatos()!=null){
           for (int i = 0; i < v.getDatos().length; i++) {
              if(v.getDatos()[i]==null){
                  res=false;
                  break;
              }
           }
           if(res){
                ModelCab.setValueAt(v.getDatos()[0].trim(), row, COLUM_CODIGO);
                ModelCab.setValueAt(v.getDatos()[1].trim(), row, COLUM_PRODUCTO);
                ListarPrecios(v.getDatos()[0].trim(), row);
           }
       }else{
           return;
       }
    }
    //Matodo para agregar items o linea segun como se le haya indicado ya sea en donde se preciono intro o dentro del grid con el boton agregar
    private void AgregandoLineas(int op,String[] dat){
        //metodo que agrega un nuevo registro en blanco a la tabla
            if(op==1){
                // Here op is the parameter, not the field. Op 1 appends a blank row: line number,
                // empty code, placeholder description and unit, quantity 0.0, list 1, zero price,
                // discount and total, the '+' marker, unit and list ids "0", state "1" and op "1".
                ModelCab.addRow(new Object[]{item,"","Descripcion del producto ...","Unid/Med","0.0","1","0.0","0.0","0.0","+","0","0","1","1"}); 
                item+=1;
                // Selecting the code column of the new last row sends the next keystroke to the
                // code cell.
                tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                int rowToSelect = tblGridDetalle.getRowCount() - 1;
                tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
            }else if(dat!=null){
               // Any other op with data builds the row from the picker array: [0] code, [1]
               // description, [10] price, [3] unit id, [4] list id. ListarPrecios then replaces
               // the unit, price and ids with the default price row once it arrives.
               ModelCab.addRow(new Object[]{item,dat[0].trim(),dat[1].trim(),"Unid/Med","0.0","1",
                            format.FormatMoney(dat[10].trim()),"0.0","0.0","+",dat[3].trim(),dat[4].trim(),"1","1"});
               ListarPrecios(dat[0].trim(), tblGridDetalle.getRowCount()-1);
               item+=1;     
               tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
               int rowToSelect = tblGridDetalle.getRowCount() - 1;
               tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
            }
    }
    
    //metodo para verificar si una jtextfield de la tabla esta en edicion y quitar el foco
    private void QuitarEdicion(){
        // Commits the value of any cell being edited, so the model holds it before QuitarItem
        // changes rows.
        if (tblGridDetalle.getRowCount() > 0 && tblGridDetalle.isEditing()) {
            final TableCellEditor cellEditor = tblGridDetalle.getCellEditor(tblGridDetalle.getEditingRow(), tblGridDetalle.getEditingColumn());
            cellEditor.stopCellEditing();

        }
    }
    //metodo para quitar item
    private void QuitarItem(){
        // Removal needs confirmation; any answer other than Yes leaves the grid unchanged.
        QuitarEdicion();
        int res =JOptionPane.showConfirmDialog(this,"Está de quitar la linea del detalle.\n"+
                                                "¿Desea continuar?","Confirmación requerida"
                                                ,JOptionPane.YES_NO_OPTION,JOptionPane.PLAIN_MESSAGE);
        if(res!=JOptionPane.YES_OPTION)
            return;
        if(tblGridDetalle.getRowCount()>0){
            int selectedRow = tblGridDetalle.getSelectedRow();
            // New voucher: the row is deleted. Edit mode: the row stays and its hidden state
            // becomes 3, the value LlenarDetalleVales treats as annulled, so the line reaches the
            // save marked that way.
            if(selectedRow>-1){
                if(op==1)
                    ModelCab.removeRow(selectedRow);//borramos el registro
                else if(op==2)
                    ModelCab.setValueAt(3, selectedRow, COLUM_ESTADO);
            }
        }
        // removeRow fires a DELETE event, which the model listener ignores. This full-data UPDATE
        // makes it recompute the footer total.
        ModelCab.fireTableDataChanged();
    }
  //metodo para cargar el tipo de cambio
    private void ListarTipocambio() {
       // Third link of the chain. In new mode it takes the latest active default rate; in edit
       // mode, the active rate with id Id_Tipocambio. Column 1 of the first row goes to the rate
       // field and column 0 to Id_Tipocambio; with no row the field shows 0.00 and the id becomes
       // 1. In edit mode the chain then looks up the client whose document is at dat index 10.
       SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                LogCom= new LogCommon(format.paramsDatabase());
                IdS = new IdSistema();
                if (op==1) 
                  IdS.setCondicion(" where id_estado =1 and predeterminado=true order by fecha desc limit 1");
                else
                   IdS.setCondicion(" where id_estado =1 and id_tipocambio = "+Id_Tipocambio+" order by fecha desc limit 1");
                tblTipocambio = LogCom.V_TIPOCAMBIO(IdS);
                return tblTipocambio;
            }
           @Override
            protected void done() {
                ListTableModel aux= doInBackground();
                if (aux.getRowCount()>0) {
                    txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
                    Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
                }  
                else {
                     Id_Tipocambio=1;
                     txtTipoCambio.setText("0.00");
                }
                if (op==2)
                     cargarCliente(dat.get(10).toString());
            }
        };
        work.execute();
    }
    /**
     * Finds a client by document number. On a match it fills the name (column 1), document (column
     * 3) and Id_cliente (column 0) and loads the addresses; with no match it opens the client
     * picker. Single quotes in the document are doubled inside the SQL literal.
     */
    private void cargarCliente(String condicion) {
     SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdS= new IdSistema();
                IdS.setCondicion(" where doc_persona ='"+condicion.replace("'", "''")+"'");
                LogCli= new LogCliente(format.paramsDatabase());
                tblCli= LogCli.V_CLIENTE(IdS);
                return tblCli;
            }
            @Override
            protected void done() {
                ListTableModel aux=doInBackground();
                if(aux.getRowCount()>0){
                    txtNombre.setText(tblCli.getValueAt(0, 1).toString());
                    txtDoccliente.setText(tblCli.getValueAt(0, 3).toString());
                    Id_cliente= tblCli.getValueAt(0, 0).toString() ;
                    CargarDireccion(Id_cliente);                   
                }else{
                    SeleccionarCliente();
                }
            }
        };
        work.execute();
    }
    /**
     * Fills the address combo for the given client id. In edit mode it then loads the stored
     * detail lines; in new mode focus moves to the address combo. An exception from
     * CargarDatosProcedure is logged, and the detail load does not start.
     */
    private void CargarDireccion(String condicion){
           SwingWorker work = new SwingWorker() {
                @Override
            protected Object doInBackground() {
                IdS= new IdSistema();
                LogCli= new LogCliente(format.paramsDatabase());
                IdS.setCondicion("where id_persona='"+String.valueOf(condicion).replace("'", "''")+"'");
                tblDireccion= LogCli.V_DIRECCION(IdS);
                return tblDireccion;
            }
            @Override
            protected void done() {
                try {
                    cboDireccion= new ComboBoxDataModel();
                    cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                    cmbDireccion.setModel(cboDireccion);
                    if (op == 2) {
                        LlenarDetalleVales();
                    } else 
                        cmbDireccion.requestFocus();
                } catch (SQLException ex) {
                    java.util.logging.Logger.getLogger(frmIngVales.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    java.util.logging.Logger.getLogger(frmIngVales.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    java.util.logging.Logger.getLogger(frmIngVales.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    java.util.logging.Logger.getLogger(frmIngVales.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
                }
            }
        };
        work.execute();
    }
    /**
     * Loads the stored detail lines of id_vale in sucursal Id_sucrusal, ordered by item. It clears
     * the grid and adds each non-annulled line with 2 in the hidden Op column, while new lines
     * carry 1 there.
     */
    private void LlenarDetalleVales(){
        SwingWorker wokr= new SwingWorker(){
           private ListTableModel tbldetvales;
            @Override
            protected Object doInBackground() throws Exception {
                IdV= new IdValeConsumo();
                LogV= new LogValeConsumo(format.paramsDatabase());
                // Both ids are concatenated as numbers into the condition.
                IdV.setCondicion(" where id_vale = "+id_vale+" and id_sucrusal_vale = "+Id_sucrusal+" order by item");
                tbldetvales=LogV.v_detvalesconsumo(IdV);
                return tbldetvales;
            }
             @Override
            protected void done() {
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                if(tbldetvales.getRowCount()>=0){
                    for (int i = 0; i < tbldetvales.getRowCount(); i++) {
                      if(Integer.parseInt(tbldetvales.getValueAt(i, 13).toString())!=3){//solo se muestran los items no anulados
                        // Each model row is built from detail columns: 11 line number, 6 code, 7
                        // description, 9 unit, 1 quantity, 2 list, 3 price, 4 discount, 5 total,
                        // then '+', unit id 8, list id 10, state 13 and op 2. Amounts pass through
                        // FormatMoney.
                        ModelCab.addRow(new Object[]{tbldetvales.getValueAt(i, 11).toString(),tbldetvales.getValueAt(i, 6).toString(),
                        tbldetvales.getValueAt(i, 7).toString(),tbldetvales.getValueAt(i, 9).toString(),
                        format.FormatMoney(tbldetvales.getValueAt(i, 1).toString()),tbldetvales.getValueAt(i, 2).toString(),
                        format.FormatMoney(tbldetvales.getValueAt(i, 3).toString()),
                        format.FormatMoney(tbldetvales.getValueAt(i, 4).toString()),format.FormatMoney(tbldetvales.getValueAt(i, 5).toString()),"+", 
                        Integer.parseInt(tbldetvales.getValueAt(i, 8).toString()), Integer.parseInt(tbldetvales.getValueAt(i, 10).toString()), 
                        Integer.parseInt(tbldetvales.getValueAt(i, 13).toString()), 2});
                      }
                        // item advances for every stored line, annulled ones too. With 3 stored
                        // lines of which one is annulled, the grid shows 2 and the next new line
                        // is numbered 4.
                        item+=1;//correlativo
                    }
                   
                }
                // editar runs last because only at this point are the comprobante, currency and
                // address combos all loaded.
                editar();
                try {
                    this.finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            
        };
        wokr.execute();
    }
    /**
     * Selects the stored comprobante, currency and address ids in their combo models; it depends
     * on all three models existing.
     */
    private void editar(){
        cboComprobante.setSelectedValue(idComprobante);
        cboMoneda.setSelectedValue(idMoneda);
        cboDireccion.setSelectedValue(Id_direccion);  
    }
    /**
     * Opens the client picker and copies its document, name and id, then loads the addresses for
     * that id.
     */
    private void SeleccionarCliente(){
       frmListarClientes f = new frmListarClientes(null, true);
       f.pack();
       f.setLocationRelativeTo(this);
       f.setVisible(true);
       txtDoccliente.setText(f.doc_cliente);
       txtNombre.setText(f.cliente);
       Id_cliente=f.Id_Cliente;
       CargarDireccion(f.Id_Cliente);
    }
    /**
     * Opens the new-person dialog; nothing from it is copied into this form.
     */
    private void NuevoCliente(){
          frmNewPersona v= new frmNewPersona(null, true,true);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            
    }
    /**
     * Resets the form for a new voucher. It clears the header and footer panels and the grid,
     * empties the date, sets op to 1, and reloads the combos and the rate through
     * CargarComprobante.
     */
    private void Limpiar(){
        format.limpiartxt(pnlDatos);
        format.limpiartxt(jPanel4);
        format.limpiarDatos(tblGridDetalle, ModelCab);
        txtFecha.setDate(null);
        op=1;
        CargarComprobante();
        txtSerie.requestFocus();
    }
    /**
     * Every check runs, so all markers update in one pass. Client name, authorizer id and concept
     * must be filled, and the total, date, starting number and series must be present. A red '*'
     * marks a missing authorizer or concept.
     */
    private boolean validar(){
        boolean conforme =true;
        if(format.isBlank(txtNombre.getText())){
            conforme=false;
             format.PintarTxt(txtDoccliente);
        }else{
             format.PintarTxt(txtDoccliente);
        }
        if(txtIdAutoriz.getText().isEmpty()){
            conforme =false;
            lblAutorizado.setText("*");
        }else{
            lblAutorizado.setText("");
        }
        if(txtConcepto.getText().isEmpty()){
            conforme =false;
            lblConcepto.setText("*");
        }else{
            lblConcepto.setText("");
        }
        if(txtImporteTotal.getText().isEmpty())
            conforme=false;
        if(txtFecha.getDate()==null)
            conforme=false;
        if(!format.isNotBlank(txtDesde))
            conforme=false;
        if(!format.isNotBlank(txtSerie))
            conforme=false;
        return conforme;
    }
   //metodo para quitar los items que se queden vacios
  private void QuitarItemVacios() {
        // Indices of rows with an empty code are gathered first, then removed from highest to
        // lowest so earlier removals do not shift pending ones: empty rows 1 and 3 are removed as
        // 3, then 1.
        ArrayList datos_eliminar = new ArrayList();
        if (tblGridDetalle.getRowCount() > 0) {
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                if (!format.isNotEmpty(ModelCab.getValueAt(i, COLUM_CODIGO).toString())) {
                    datos_eliminar.add(i);
                }
            }
            for (int i = datos_eliminar.size()- 1; i >= 0; i--) {
                ((ModelClass) tblGridDetalle.getModel()).removeRow(Integer.valueOf(datos_eliminar.get(i).toString()));
            }
        }
    }
    /**
     * Save entry point for the Grabar button and F5. It validates, drops lines without a code,
     * then saves; a failed check shows a notice and keeps the form as it is.
     */
    private void Guardar(){
        if(validar()){
           QuitarItemVacios();
           grabar();
       }else{
           JOptionPane.showMessageDialog(this, "Ingrese datos en los campos obligatorios (*)...!!!", "INFORMACIÓN DEL SISTEMA",  JOptionPane.OK_OPTION);
       }
    }
    private void grabar(){
        // Copies header values into an IdValeConsumo, attaches the grid model as the detail, and
        // calls Grabarvarios directly on the event thread. The pending amount starts equal to the
        // voucher total.
        IdV= new IdValeConsumo();
        LogV= new LogValeConsumo(format.paramsDatabase());
        IdV.setOp(op);
        IdV.setId_vale(id_vale);
        // getSelectedValue().toString() needs a selected address, and parseInt needs that value to
        // be numeric.
        IdV.setId_direccion(Integer.parseInt(cboDireccion.getSelectedValue().toString()));
        IdV.setConcepto(txtConcepto.getText());
        IdV.setPlaca(txtPlaca.getText());
        IdV.setConductor(txtConductor.getText());
        IdV.setVehiculo(txtVehiculo.getText());
        IdV.setKilometraje(txtKilometraje.getText());
        // The total field's formatting is removed before BigDecimal parses it.
        IdV.setImp_vale(new BigDecimal(format.QuitarFormatNumer(txtImporteTotal.getText())));
        IdV.setImp_pendiente(new BigDecimal(format.QuitarFormatNumer(txtImporteTotal.getText())));
        IdV.setId_moneda(Integer.parseInt(cboMoneda.getSelectedValue().toString()));
        IdV.setNro_vale(txtDesde.getText());
        IdV.setSerie_vale(txtSerie.getText());
        IdV.setId_cliente(Id_cliente);
        // The authorizer id field is sent as the seller id.
        IdV.setId_vendedor(txtIdAutoriz.getText());
        IdV.setId_comprobante(Integer.parseInt(cboComprobante.getSelectedValue().toString()));
        DateTime fecnac= new DateTime(txtFecha.getDate());
        // Timestamp.toString gives the text in yyyy-mm-dd hh:mm:ss.fffffffff form.
        IdV.setFec_emision(new Timestamp(fecnac.GetDate().getTime()).toString());
        IdV.setFec_vencimiento(null);
        IdV.setIdEstado(1);
        // Voucher count: 1 when the range is a single number or Hasta is empty, otherwise Hasta −
        // Desde + 1. Desde 0000005 and Hasta 0000008 give 4.
        if(txtDesde.getText().equalsIgnoreCase(txtHasta.getText()) || txtHasta.getText().length()==0)
            IdV.setNroVales(1);
        else
            IdV.setNroVales(Integer.parseInt(txtHasta.getText())-Integer.parseInt(txtDesde.getText())+1);
        // The user id comes from the static Id_Usuario of Security.frmLogin.
        IdV.setId_usuario(Security.frmLogin.Id_Usuario);
        // op decides whether the logic layer is asked to insert or to update.
        if(op==1)
            IdV.setAccion("Insert");
        else
            IdV.setAccion("Update");
        IdV.setTabla("ventas.tbl_valesconsumo");
        // Sucursal and both axis values are fixed at 1 for every save.
        IdV.setId_sucursal(1);
        IdV.setEje_x("1");
        IdV.setEje_y("1");
        IdV.setPcnombre(null);
        // The whole grid model is the detail passed to the save, including the hidden id, state
        // and op columns.
        IdV.setModelo(ModelCab);
        // Integer.valueOf drops the zero padding. An empty Hasta falls back to Desde, so the range
        // covers at least one number.
        IdV.setDesde(Integer.valueOf(txtDesde.getText()));
        IdV.setHasta(Integer.valueOf(txtHasta.getText().length()==0 ? txtDesde.getText() : txtHasta.getText()));
        Object[] obj=LogV.Grabarvarios(IdV);
        // Result array: "Ok" at index 0 shows the array and clears the form for the next voucher;
        // "1" shows the message at index 1; any other result shows the array.
        if (obj[0].toString().equalsIgnoreCase("Ok")) {
            JOptionPane.showMessageDialog(this,obj );
            Limpiar();
        }else if(obj[0].toString().equalsIgnoreCase("1")){
            JOptionPane.showMessageDialog(this, obj[1].toString(),"INFORMACION DEL SISTEMA",JOptionPane.OK_OPTION);
        } else
            JOptionPane.showMessageDialog(this, obj, "", JOptionPane.OK_OPTION);
    }
    /**
     * Opens the seller list and copies the chosen id and name into the authorizer fields.
     */
    private void SeccionarVendedor() {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        txtIdAutoriz.setText(v.idcopersonal);
        txtNombAutoriz.setText(v.nom_personal);
    }
    /**
     * Looks up a person by the typed id. A match writes column 2 as the authorizer name; no match
     * opens the seller list.
     */
    private void ListarVendedor(final String idpersona) {
         SwingWorker worker= new SwingWorker() {
            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;
             @Override
            protected ListTableModel doInBackground() {
                   IdPer = new IdPersona();
                   IdPer.setCondicion(" where id_persona='"+idpersona.replace("'", "''")+"' order by id_persona");
                   LogPer = new LogPersona(format.paramsDatabase());
                   tblPer = LogPer.v_persona(IdPer);
                return tblPer;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) 
                    txtNombAutoriz.setText(tblPer.getValueAt(0, 2).toString());
                else
                  SeccionarVendedor();
                try {
                    this.finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {
 
        // Layout is built with absolute bounds. pnlDatos, jPanel4 and pnlBotones use a null
        // layout, so each component's setBounds fixes its place.
        pnlDatos = new javax.swing.JPanel();
        cmbComprobante = new javax.swing.JComboBox<>();
        txtTipoCambio = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        txtDoccliente = new javax.swing.JTextField();
        txtNombre = new javax.swing.JTextField();
        cmbDireccion = new javax.swing.JComboBox<>();
        jLabel9 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<>();
        jLabel4 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        txtVehiculo = new javax.swing.JTextField();
        txtPlaca = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        txtKilometraje = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        txtConductor = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        txtNombAutoriz = new javax.swing.JTextField();
        btnNewCliente = new javax.swing.JButton();
        txtIdAutoriz = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        txtConcepto = new javax.swing.JTextField();
        lblAutorizado = new javax.swing.JLabel();
        lblConcepto = new javax.swing.JLabel();
        txtHasta = new javax.swing.JTextField();
        txtSerie = new javax.swing.JTextField();
        txtDesde = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        pnlGrilla = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        btnAgregar = new javax.swing.JButton();
        btnQuitar = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jLabel16 = new javax.swing.JLabel();
        txtImporteTotal = new javax.swing.JTextField();
        jScrollDetalle = new javax.swing.JScrollPane();
        pnlBotones = new javax.swing.JPanel();
        btnNuevo = new javax.swing.JButton();
        btnGrabar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(800, 500));

        pnlDatos.setPreferredSize(new java.awt.Dimension(589, 190));
        pnlDatos.setLayout(null);

        // Placeholder items; CargarComprobante installs the real model.
        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlDatos.add(cmbComprobante);
        cmbComprobante.setBounds(90, 20, 80, 26);

        // The rate, client name and total fields are filled by code, so they are read-only.
        txtTipoCambio.setEditable(false);
        pnlDatos.add(txtTipoCambio);
        txtTipoCambio.setBounds(680, 20, 80, 26);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Desde:");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(220, 0, 100, 26);

        txtFecha.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFechaKeyPressed(evt);
            }
        });
        pnlDatos.add(txtFecha);
        txtFecha.setBounds(470, 20, 110, 26);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Fecha : ");
        pnlDatos.add(jLabel2);
        jLabel2.setBounds(420, 20, 50, 26);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Cliente :");
        pnlDatos.add(jLabel8);
        jLabel8.setBounds(10, 48, 70, 26);

        txtDoccliente.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDocclienteFocusLost(evt);
            }
        });
        txtDoccliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyTyped(evt);
            }
        });
        pnlDatos.add(txtDoccliente);
        txtDoccliente.setBounds(90, 48, 130, 26);

        txtNombre.setEditable(false);
        pnlDatos.add(txtNombre);
        txtNombre.setBounds(220, 48, 500, 26);

        // Placeholder until CargarDireccion installs the client's addresses.
        cmbDireccion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "<Dirección del Cliente>" }));
        pnlDatos.add(cmbDireccion);
        cmbDireccion.setBounds(90, 76, 670, 26);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Direccion :");
        pnlDatos.add(jLabel9);
        jLabel9.setBounds(10, 76, 70, 26);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("T.Cambio :");
        pnlDatos.add(jLabel3);
        jLabel3.setBounds(680, 0, 80, 26);

        pnlDatos.add(cmbMoneda);
        cmbMoneda.setBounds(637, 20, 40, 26);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Moneda :");
        pnlDatos.add(jLabel4);
        jLabel4.setBounds(570, 20, 60, 26);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Vehiculo :");
        pnlDatos.add(jLabel10);
        jLabel10.setBounds(10, 104, 70, 26);

        txtVehiculo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtVehiculoKeyTyped(evt);
            }
        });
        pnlDatos.add(txtVehiculo);
        txtVehiculo.setBounds(90, 104, 210, 26);

        txtPlaca.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtPlacaKeyTyped(evt);
            }
        });
        pnlDatos.add(txtPlaca);
        txtPlaca.setBounds(390, 104, 120, 26);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Placa :");
        pnlDatos.add(jLabel11);
        jLabel11.setBounds(310, 104, 70, 26);

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Kilometrage :");
        pnlDatos.add(jLabel12);
        jLabel12.setBounds(580, 104, 80, 26);

        txtKilometraje.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtKilometrajeKeyTyped(evt);
            }
        });
        pnlDatos.add(txtKilometraje);
        txtKilometraje.setBounds(670, 104, 90, 26);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Conductor :");
        pnlDatos.add(jLabel13);
        jLabel13.setBounds(10, 132, 70, 26);

        txtConductor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtConductorKeyTyped(evt);
            }
        });
        pnlDatos.add(txtConductor);
        txtConductor.setBounds(90, 132, 210, 26);

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("Autorizado :");
        pnlDatos.add(jLabel14);
        jLabel14.setBounds(310, 132, 70, 26);

        pnlDatos.add(txtNombAutoriz);
        txtNombAutoriz.setBounds(460, 132, 300, 26);

        btnNewCliente.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnNewCliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNewClienteActionPerformed(evt);
            }
        });
        pnlDatos.add(btnNewCliente);
        btnNewCliente.setBounds(720, 48, 40, 26);

        txtIdAutoriz.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdAutorizKeyPressed(evt);
            }
        });
        pnlDatos.add(txtIdAutoriz);
        txtIdAutoriz.setBounds(390, 132, 70, 26);

        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel15.setText("Concepto :");
        pnlDatos.add(jLabel15);
        jLabel15.setBounds(10, 160, 70, 26);
        pnlDatos.add(txtConcepto);
        txtConcepto.setBounds(90, 160, 670, 26);

        lblAutorizado.setForeground(java.awt.Color.red);
        pnlDatos.add(lblAutorizado);
        lblAutorizado.setBounds(760, 132, 10, 26);

        lblConcepto.setForeground(java.awt.Color.red);
        pnlDatos.add(lblConcepto);
        lblConcepto.setBounds(760, 160, 10, 26);

        // Leaving Hasta empty copies Desde into it; otherwise the number is zero-padded to 7
        // digits.
        txtHasta.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtHastaFocusLost(evt);
            }
        });
        txtHasta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtHastaKeyTyped(evt);
            }
        });
        pnlDatos.add(txtHasta);
        txtHasta.setBounds(320, 20, 100, 26);

        txtSerie.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtSerieFocusLost(evt);
            }
        });
        txtSerie.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtSerieKeyTyped(evt);
            }
        });
        pnlDatos.add(txtSerie);
        txtSerie.setBounds(170, 20, 50, 26);

        txtDesde.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDesdeFocusLost(evt);
            }
        });
        txtDesde.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDesdeKeyTyped(evt);
            }
        });
        pnlDatos.add(txtDesde);
        txtDesde.setBounds(220, 20, 100, 26);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Documento :");
        pnlDatos.add(jLabel5);
        jLabel5.setBounds(10, 20, 70, 26);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Hasta:");
        pnlDatos.add(jLabel6);
        jLabel6.setBounds(320, 0, 100, 26);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Serie:");
        pnlDatos.add(jLabel7);
        jLabel7.setBounds(170, 0, 50, 26);

        // Header at the top, grid with its toolbar and total in the centre, action buttons at the
        // bottom.
        getContentPane().add(pnlDatos, java.awt.BorderLayout.PAGE_START);

        pnlGrilla.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlGrilla.setLayout(new java.awt.BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setRollover(true);

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAgregar.setText("Agregar");
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnAgregar);

        btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/delete_page.png"))); // NOI18N
        btnQuitar.setText("Quitar");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnQuitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnQuitar);

        pnlGrilla.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel4.setPreferredSize(new java.awt.Dimension(100, 40));
        jPanel4.setLayout(null);

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("Importe total :");
        jPanel4.add(jLabel16);
        jLabel16.setBounds(570, 7, 90, 26);

        // The footer total is written only by Calcular_Total and starts at 0.00.
        txtImporteTotal.setEditable(false);
        txtImporteTotal.setText("0.00");
        txtImporteTotal.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtImporteTotalFocusLost(evt);
            }
        });
        txtImporteTotal.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtImporteTotalKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtImporteTotalKeyTyped(evt);
            }
        });
        jPanel4.add(txtImporteTotal);
        txtImporteTotal.setBounds(670, 7, 110, 26);

        pnlGrilla.add(jPanel4, java.awt.BorderLayout.PAGE_END);
        pnlGrilla.add(jScrollDetalle, java.awt.BorderLayout.CENTER);

        getContentPane().add(pnlGrilla, java.awt.BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new java.awt.Dimension(784, 60));
        pnlBotones.setLayout(null);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/full_page.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnNuevo.setPreferredSize(new java.awt.Dimension(65, 60));
        btnNuevo.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 5, 90, 50);

        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/nortsmart/ok1.png"))); // NOI18N
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnGrabar.setPreferredSize(new java.awt.Dimension(65, 60));
        btnGrabar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnGrabar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnGrabar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnGrabar);
        btnGrabar.setBounds(90, 5, 90, 50);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/nortsmart/exit1.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnSalir.setPreferredSize(new java.awt.Dimension(65, 60));
        btnSalir.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnSalir.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(180, 5, 90, 50);

        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>                        

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {                                               
    }                                              

    private void txtFechaKeyPressed(java.awt.event.KeyEvent evt) {                                    
    }                                   

    private void txtDocclienteFocusLost(java.awt.event.FocusEvent evt) {                                        
          if(format.isBlank(txtNombre.getText())){
            format.PintarTxt(txtDoccliente);
            
        }else{
            format.PintarTxt(txtDoccliente);
            
        }
    }                                       

    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {                                         
        // Enter searches by the typed document, or opens the client picker when the field is
        // empty; F1 opens the picker.
        if(evt.getKeyCode()==KeyEvent.VK_ENTER){
            if(evt.getKeyCode() == KeyEvent.VK_ENTER){
                if(txtDoccliente.getText().length()>0){
                     cargarCliente(txtDoccliente.getText());
                }else{
                    SeleccionarCliente();
                }
            }
        }else if(evt.getKeyCode()==KeyEvent.VK_F1){
            SeleccionarCliente();
        }
    }                                        

    private void txtDocclienteKeyTyped(java.awt.event.KeyEvent evt) {                                       
        // Limits the client document to 11 characters, digits only; key codes 48 to 57 are the
        // characters '0' to '9'.
        if(txtDoccliente.getText().length()==11)
                    evt.consume();
                else{
                    int k = (int) evt.getKeyChar();
                    if (k < 48 || k > 57)
                        evt.consume();
        }
    }                                      

    private void txtVehiculoKeyTyped(java.awt.event.KeyEvent evt) {                                     
        // Length caps: vehicle, plate and driver stop at 50 characters, mileage at 20.
        if(txtVehiculo.getText().length()==50)
                    evt.consume();
    }                                    

    private void txtPlacaKeyTyped(java.awt.event.KeyEvent evt) {                                  
        if(txtPlaca.getText().length()==50)
                    evt.consume();
    }                                 

    private void txtKilometrajeKeyTyped(java.awt.event.KeyEvent evt) {                                        
        if(txtKilometraje.getText().length()==20)
                    evt.consume();
    }                                       

    private void txtConductorKeyTyped(java.awt.event.KeyEvent evt) {                                      
        if(txtConductor.getText().length()==50)
                    evt.consume();
    }                                     

    private void btnNewClienteActionPerformed(java.awt.event.ActionEvent evt) {                                              
        NuevoCliente();
    }                                             

    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {                                           
        // Product picker; when a product is chosen, it is appended through AgregandoLineas with op
        // 2.
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        // escoge tells whether the user picked a product; otherwise the grid is left unchanged.
        if(v.escoge){
            AgregandoLineas(2, v.getDatos());
        }
    }                                          

    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {                                          
        QuitarItem();
    }                                         

    private void txtImporteTotalFocusLost(java.awt.event.FocusEvent evt) {                                          
    }                                         

    private void txtImporteTotalKeyPressed(java.awt.event.KeyEvent evt) {                                           
    }                                          

    private void txtImporteTotalKeyTyped(java.awt.event.KeyEvent evt) {                                         
    }                                        

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {                                         
        Limpiar();
    }                                        

    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {                                          
       Guardar();
    }                                         

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {                                         
        // Hides the dialog and releases its window resources.
        this.setVisible(false);
        this.dispose();
    }                                        

    private void txtHastaKeyTyped(java.awt.event.KeyEvent evt) {                                  
        // Range end: at most 7 characters, digits only.
        if(txtHasta.getText().length()==7)
            evt.consume();
        else{
            int k = (int) evt.getKeyChar();
            if (k < 48 || k > 57)
                evt.consume();
        }
    }                                 

    private void txtSerieKeyTyped(java.awt.event.KeyEvent evt) {                                  
        // Series: at most 4 characters, digits only.
        if(txtSerie.getText().length()==4)
            evt.consume();
        else{
            int k = (int) evt.getKeyChar();
            if (k < 48 || k > 57)
                evt.consume();
        }
    }                                 

    private void txtDesdeKeyTyped(java.awt.event.KeyEvent evt) {                                  
        // Range start: at most 7 characters, digits only.
        if(txtDesde.getText().length()==7)
            evt.consume();
        else{
            int k = (int) evt.getKeyChar();
            if (k < 48 || k > 57)
                evt.consume();
        }
    }                                 

    private void txtDesdeFocusLost(java.awt.event.FocusEvent evt) {                                   
        // Empty input stays empty. Otherwise six zeros are prepended and the last 7 characters
        // kept: "42" becomes "00000042", then "0000042".
        if(txtDesde.getText().length()==0)
            return;
        String Numero = "000000" + txtDesde.getText();
        if (Numero.length() > 7)
            Numero = Numero.substring(Numero.length() - 7);
        txtDesde.setText(Numero);
    }                                  

    private void txtHastaFocusLost(java.awt.event.FocusEvent evt) {                                   
        // With Hasta empty, the range ends where it starts, which grabar reads as a single
        // voucher.
        if(txtHasta.getText().length()==0){
            txtHasta.setText(txtDesde.getText());
            return;
        }
        String Numero = "000000" + txtHasta.getText();
        if (Numero.length() > 7)
            Numero = Numero.substring(Numero.length() - 7);
        txtHasta.setText(Numero);
    }                                  

    private void txtSerieFocusLost(java.awt.event.FocusEvent evt) {                                   
        if(txtSerie.getText().length()==0)
            return;
        // Three zeros are prepended and the last 4 characters kept, so "7" becomes "0007".
        String Numero = "000" + txtSerie.getText();
        if (Numero.length() > 4)
            Numero = Numero.substring(Numero.length() - 4);
        txtSerie.setText(Numero);
    }                                  

    private void txtIdAutorizKeyPressed(java.awt.event.KeyEvent evt) {                                        
        // F1 opens the seller list; Enter looks up the typed id, or opens the list when the field
        // is blank.
        if(evt.getKeyCode()==KeyEvent.VK_F1){
             SeccionarVendedor();
        }
        if(evt.getKeyCode()==KeyEvent.VK_ENTER){
            if(format.isNotBlank(txtIdAutoriz.getText())){
                ListarVendedor(txtIdAutoriz.getText());
            }else{
                SeccionarVendedor();
            }
       }
    }                                       

    
    // Variables declaration - do not modify                     
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnNewCliente;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbDireccion;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollDetalle;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel lblAutorizado;
    private javax.swing.JLabel lblConcepto;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlDatos;
    private javax.swing.JPanel pnlGrilla;
    private javax.swing.JTextField txtConcepto;
    private javax.swing.JTextField txtConductor;
    private javax.swing.JTextField txtDesde;
    private javax.swing.JTextField txtDoccliente;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtHasta;
    private javax.swing.JTextField txtIdAutoriz;
    private javax.swing.JTextField txtImporteTotal;
    private javax.swing.JTextField txtKilometraje;
    private javax.swing.JTextField txtNombAutoriz;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtPlaca;
    private javax.swing.JTextField txtSerie;
    private javax.swing.JTextField txtTipoCambio;
    private javax.swing.JTextField txtVehiculo;
    // End of variables declaration                   
    @Override
    protected javax.swing.JRootPane createRootPane() {
        // JDialog calls createRootPane during its own construction, so these bindings exist from
        // the start: Escape hides the dialog, F5 saves and F2 clears.
        ActionListener actionListener = new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    setVisible(false);
                }
        };
        ActionListener F5 = new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    Guardar();
                }
        };
        ActionListener F2 = new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    Limpiar();
                }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);//GUARDAR
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);//LIMPIAR
        // WHEN_IN_FOCUSED_WINDOW fires the bindings whichever child component has focus.
        rootPane.registerKeyboardAction(actionListener,stroke,JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5,stroke_F5,JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2,stroke_F2,JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }             
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            // Tries the Nimbus look and feel; if it is not installed, the loop ends without
            // changing anything.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(frmIngValesVarios.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(frmIngValesVarios.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(frmIngValesVarios.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(frmIngValesVarios.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Stand-alone launch in new-voucher mode on the event thread; closing the window
                // ends the JVM.
                frmIngValesVarios dialog = new frmIngValesVarios(new JFrame(), true);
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
