/*
 * A modal dialog for entering a payment order: a header for supplier, dates, reference, currency
 * and exchange rate, and an editable grid of concept lines below it. The constructor builds the
 * widgets, sets both dates to today and calls InitTables, which sets up the grid model, editors,
 * key handling and a model listener that drives the grid. Typing a supplier document or a concept
 * code starts a SwingWorker lookup; when nothing matches, a modal picker opens instead. Rows share
 * the Model, the item counter and op_det, and carry a hidden OP flag that decides how QuitarItem
 * removes them.
 */
package vista.gui.creditos;

import Common.LMoneda;
import Common.LTcambio;

import Components.ComboBox.ComboBoxModel;
import Components.JTableRender.RenderTelefono;
import Components.RTable;

import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.listados.frmListarProveedores;
import vista.gui.listados.frmListconceptos;

public class frmNewOrdenPago extends javax.swing.JDialog {

    /**
     * Key of the chosen supplier, set by a lookup or by the supplier picker; the lookup worker
     * declares its own field with the same name.
     */
    private String Id_proveedor;
    Gutil format = new Gutil();
    private ComboBoxModel cboMoneda;
    /**
     * Exchange-rate rows read once in ListarTipocambio; column 0 holds the id and column 1 the
     * rate.
     */
    private ListTableModel tblTipocambio;
    /**
     * Id of the exchange rate shown in txtTipoCambio; it is 1 when no rate row exists.
     */
    private Integer Id_Tipocambio;
    /**
     * Grid model; every row-level read, write, add and remove goes through it rather than through
     * the table.
     */
    private ModelClass Model;
    /**
     * Model column indexes for the grid, matching the order in which Cabecera adds columns; they
     * are used both for the model and for the table's column model.
     */
    public static final int COLUM_ITEM = 0;
    public static final int COLUM_CODIGO = 1;
    public static final int COLUM_DESCRIPCION = 2;
    public static final int COLUM_CANTIDAD = 3;
    public static final int COLUM_TOTAL = 4;
    public static final int COLUM_AGREGAR = 5;
    public static final int COLUM_OP = 6;
    public static final int COLUM_ESTADO = 7;
    public static final int COLUM_IDETEGRESO = 8;
    /**
     * Detail grid, created in InitTables; it stays null until the constructor has run InitTables.
     */
    private RTable tblGridDetalle;
    /**
     * Records which editor the user last typed in or focused: 3 for the Importe editor, 6 for the
     * Estado editor.
     */
    private int op_det;

    /**
     * initComponents must run first, because InitTables uses jScrollDetalle, cmbMoneda and
     * txtTipoCambio, which it creates. InitTables then replaces the combo's placeholder model.
     */
    public frmNewOrdenPago(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));//color del borde
        tblCab.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        txtVencimiento.setDate(format.getDateOfDay());
        txtFechaSistema.setDate(format.getDateOfDay());
        InitTables();
        // The Quitar button is wired here, outside the generated code, so it shares the same
        // remove path as the Delete key.
        btnQuitar.addActionListener(evt -> QuitarItem());
    }

    private void InitTables() {
        // Every column except the concept description accepts edits; the description is filled
        // only by the concept lookup or the picker.
        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == COLUM_DESCRIPCION) {
                    return false;
                }
                return true;
            }
        };
        tblGridDetalle.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);

        // This replaces the placeholder items that initComponents put into the currency combo.
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        // The steps below run in a fixed order: Cabecera must install Model before the editors are
        // attached by column index, and before CalcularTotales_tableChang adds its listener to
        // whatever model the table holds at that moment.
        ListarTipocambio();
        Cabecera();
        format.MetroTableUI(tblGridDetalle, jScrollDetalle);
        RendererPrefs();
        format.EnterGrid(tblGridDetalle);

        CalcularTotales_tableChang();
    }

    /**
     * Builds the eight-column model and installs it on the grid. Setting a model rebuilds the
     * table's columns, so the widths, hidden columns and renderer are applied only after that.
     */
    private void Cabecera() {
        Model = new ModelClass();
        Model.addColumn("#");
        Model.addColumn("Codigo");
        Model.addColumn("Concepto");
        Model.addColumn("Cantidad");
        Model.addColumn("Importe");
        Model.addColumn("+");
        Model.addColumn("OP");
        Model.addColumn("Estado");

        tblGridDetalle.setModel(Model);
        /*CAMBIAR EL TAMAÑO DE COLUMNAS*/
        tblGridDetalle.getColumnModel().getColumn(COLUM_ITEM).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DESCRIPCION).setPreferredWidth(450);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(80);

        // OP and Estado are hidden from view but stay in the model, where QuitarItem reads OP and
        // writes Estado.
        Gutil.setOcultarColumnasJTable(this.tblGridDetalle, new int[]{COLUM_OP, COLUM_ESTADO
        });
        // Every cell whose class resolves to Object is drawn by this renderer, which receives the
        // Estado column index.
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_ESTADO));
    }

    /**
     * Adds grid key handling and per-column text editors. Code, Importe and Estado each get a
     * single-click editor; the Importe and Estado editors also update op_det.
     */
    private void RendererPrefs() {
        tblGridDetalle.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Enter or an arrow key starts editing the newly selected cell at once, so moving
                // through the grid keeps a cell in edit mode.
                if (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT
                        || e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                }
                // When the selection reaches the Estado column, the view scrolls to the last row.
                // Column -1 is outside the table, so JTable refuses to start an edit there.
                if ((e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_TAB) && tblGridDetalle.getSelectedColumn() == COLUM_ESTADO) {

                    util.GuiUtils.mostrarFilaTabla(tblGridDetalle, tblGridDetalle.getRowCount() - 1);
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), -1);
                }
            }

            @Override
            public void keyPressed(KeyEvent evt) {
                // Delete runs the same confirm-and-remove path as the Quitar button.
                if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                    QuitarItem();
                }
            }
        });
        // Editors are attached by column index, so this loop depends on the column order set in
        // Cabecera.
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {
            if (idx == COLUM_CODIGO) {
                JTextField txtCod = new JTextField();
                final DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            if (idx == COLUM_ESTADO) {
                JTextField txtAgre = new JTextField();
                final DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                txtAgre.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {

                        op_det = 6;
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
            }
            if (idx == COLUM_TOTAL) {
                JTextField txtValTotal = new JTextField();
                final DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {
                    @Override
                    public void focusGained(FocusEvent e) {

                        op_det = 3;
                    }
                });
                // Any typing or deletion in the Importe editor sets op_det to 3, even when the
                // editor already had focus.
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
        }
    }

    // Records the edit operation when text is inserted or removed in the cell editor
    private void printIt(DocumentEvent documentEvent, int op) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            this.op_det = op;
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            this.op_det = op;
        }
    }

    /**
     * Commits any open cell edit before rows are touched, so the editor does not write its value
     * into a row that has just been removed or has shifted. It does nothing on an empty grid.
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
     * Asks for confirmation, then acts on the selected row by its OP flag. A row with OP "1",
     * which every row added by AgregandoLineas has, is removed from the model. A row with OP "2"
     * stays, with Estado set to "3". Any other value, or no selection, leaves the grid as it is.
     */
    private void QuitarItem() {
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res != JOptionPane.YES_OPTION) {///0 es si  y 1 es no
            return;
        }
        if (tblGridDetalle.getRowCount() > 0) {
            int selectedRow = tblGridDetalle.getSelectedRow();
            if (selectedRow > -1) {
                // OP is stored as a String such as "1", so it is parsed before the comparison; a
                // non-numeric value would throw NumberFormatException.
                int op_del = Integer.valueOf(Model.getValueAt(selectedRow, COLUM_OP).toString());
                //ELIMINAR ITEM
                if (op_del == 1) {
                    Model.removeRow(selectedRow);
                } else if (op_del == 2) {
                    Model.setValueAt("3", tblGridDetalle.getSelectedRow(), COLUM_ESTADO);
                }

            }
        }
        // Fires even when nothing changed. This full-table event carries column -1, which none of
        // the column checks in the model listener match.
        Model.fireTableDataChanged();

    }

    /**
     * Listens for cell updates on the grid model. A change to Codigo looks up the concept. A
     * change to the "+" column adds a new blank line, but only if every row has a code and this
     * row's quantity is above zero; otherwise the selection moves to the cell to fix.
     */
    private void CalcularTotales_tableChang() {
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                if (e.getType() == TableModelEvent.UPDATE) {
                    int row = e.getFirstRow();
                    int column = e.getColumn();
                    if (column == COLUM_CODIGO) {
                        // The code is read from the currently selected row, while the lookup
                        // result is written to the event's row.
                        String val = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();

                        if (Gutil.isNotEmpty(val)) {
                            //Buscamos el Producto
                            Listarconcepto(val, row);
                        }
                    }
                    if (column == COLUM_TOTAL && op_det == 1) {
                    }
                    // Example: the user edits "+" on a row with code "C01" and quantity "2". No
                    // row has an empty code, so a blank line is appended. With quantity "0", the
                    // Cantidad column is selected instead; with an empty code, the Codigo column
                    // is selected.
                    if (column == COLUM_AGREGAR) {
                        IsImpituIdProd();
                        if (Gutil.isNotEmpty(model.getValueAt(row, COLUM_CODIGO).toString())) {
                            if (IsImpituIdProd()) {
                                // Cantidad is parsed as a double; a non-numeric value makes
                                // parseDouble throw.
                                double val_cant = Double.parseDouble(model.getValueAt(row, COLUM_CANTIDAD).toString());
                                if (val_cant > 0) {
                                    AgregandoLineas(1, null);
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
     * Looks up a concept by its trimmed code off the event thread, then fills the description of
     * the given row in done(), which runs on the event thread.
     */
    private void Listarconcepto(String id_concepto, int row) {
        javax.swing.SwingWorker work = new javax.swing.SwingWorker() {
            private LogCommon LogC;
            private ListTableModel tblConcep;
            private IdSistema IdS;

            @Override
            @SuppressWarnings("unused")
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogC = new LogCommon(format.paramsDatabase());
                // Single quotes in the code are doubled so the typed value stays inside the quoted
                // SQL literal; both sides of the comparison are trimmed.
                IdS.setCondicion(" where trim(id_concepto) = '" + id_concepto.trim().replace("'", "''") + "'");
                tblConcep = LogC.V_CONCEPTO(IdS);
                return tblConcep;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void done() {
                // A match puts column 1 of the first returned row into the description. No match
                // opens the concept picker for the same row, so the user can choose one.
                if (doInBackground().getRowCount() > 0) {
                    Model.setValueAt(tblConcep.getValueAt(0, 1).toString(), row, COLUM_DESCRIPCION);
                } else {
                    SeleccionarConcepto(row);
                }
            }
        };
        work.execute();
    }

    /**
     * The picker is modal, so setVisible returns only after it closes. Its data list then holds
     * the code at index 0 and the description at index 1; an empty list leaves the row unchanged.
     */
    private void SeleccionarConcepto(int row) {
        frmListconceptos f = new frmListconceptos(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.data.size() > 0) {
            Model.setValueAt(f.data.get(0).toString(), row, COLUM_CODIGO);
            Model.setValueAt(f.data.get(1).toString(), row, COLUM_DESCRIPCION);
        }
    }

    /**
     * Returns false as soon as any row has an empty code, and true for an empty grid. Only the
     * exact empty string counts, so a code made of spaces passes.
     */
    private boolean IsImpituIdProd() {
        boolean res = true;
        for (int i = 0; i < Model.getRowCount(); i++) {
            if (Model.getValueAt(i, COLUM_CODIGO).toString().equals("")) {
                System.out.println("codigosss . " + Model.getValueAt(i, COLUM_CODIGO));
                res = false;
                break;
            }
        }
        return res;
    }

    /**
     * Shows the first exchange-rate row, taking the rate from column 1 and the id from column 0.
     * With no rows, the id falls back to 1 and the field shows "0.00".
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
    }

    /**
     * Looks up a person by document number in the background and shows the first match. The name
     * comes from column 2 and the key from column 0. No match opens the supplier picker.
     */
    private void listarProveedor(final String condicion) {
        javax.swing.SwingWorker work = new javax.swing.SwingWorker() {
            private IdPersona IdP;
            private LogPersona LogP;
            private ListTableModel tblP;
            private int op;
            private String Id_proveedor;

            @Override
            @SuppressWarnings("unused")
            protected ListTableModel doInBackground() {
                IdP = new IdPersona();
                LogP = new LogPersona(format.paramsDatabase());
                // Single quotes are doubled so the typed document stays inside the quoted SQL
                // literal.
                IdP.setCondicion("where   doc_persona = '" + condicion.replace("'", "''") + "'");
                tblP = LogP.v_persona(IdP);
                return tblP;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void done() {
                if (doInBackground().getRowCount() > 0) {

                    if (op == 1) {
                        txtNombre.setText(tblP.getValueAt(0, 2).toString());
                        txtDocProveedor.setText(tblP.getValueAt(0, 1).toString());
                        Id_proveedor = tblP.getValueAt(0, 0).toString();
                    } else {
                        txtNombre.setText(tblP.getValueAt(0, 2).toString());
                        // The worker's own Id_proveedor field hides the dialog's field of the same
                        // name, so the dialog's field has to be qualified here.
                        frmNewOrdenPago.this.Id_proveedor = tblP.getValueAt(0, 0).toString();
                    }

                } else {
                    SeleccionarProveedor();

                }
            }
        };
        work.execute();
    }

    /**
     * Modal supplier picker; its doc_proveedor, Proveedor and Id_Proveedor fields are copied after
     * it closes, whatever they hold at that point.
     */
    private void SeleccionarProveedor() {
        frmListarProveedores f = new frmListarProveedores(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        txtDocProveedor.setText(f.doc_proveedor);
        txtNombre.setText(f.Proveedor);
        Id_proveedor = f.Id_Proveedor;
    }
    /**
     * Next value for the "#" column; it only grows, so removing rows leaves gaps in the numbering.
     */
    private int item = 1;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JCheckBox chkPendiente;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox jComboBox1;
    private javax.swing.JComboBox jComboBox2;
    private javax.swing.JLabel jLabel1;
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
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollDetalle;
    private javax.swing.JTextField jTextField3;
    private javax.swing.JTextField jTextField4;
    private javax.swing.JTextField jTextField6;
    private javax.swing.JTextField jTextField7;
    private javax.swing.JTextField jTextField8;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JPanel tblCab;
    private javax.swing.JTextField txtDocProveedor;
    private com.toedter.calendar.JDateChooser txtFechaSistema;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtTipoCambio;
    private com.toedter.calendar.JDateChooser txtVencimiento;
    // End of variables declaration//GEN-END:variables

    private void AgregandoLineas(int opcion, String[] dat) {
        if (opcion == 1) {
            Model.addRow(new Object[]{item, "", "Descripcion del producto ...", "1", "0.00", "+", "1", "0"});
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else if (dat != null) {

            Model.addRow(new Object[]{item, dat[0].trim(), dat[1].trim(), "1", "0.00", "+", "1", "0"});
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        tblCab = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtNombre = new javax.swing.JTextField();
        txtDocProveedor = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jTextField3 = new javax.swing.JTextField();
        jTextField4 = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        txtFechaSistema = new com.toedter.calendar.JDateChooser();
        txtVencimiento = new com.toedter.calendar.JDateChooser();
        jLabel6 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox<>();
        jLabel4 = new javax.swing.JLabel();
        jComboBox2 = new javax.swing.JComboBox<>();
        txtTipoCambio = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        jTextField6 = new javax.swing.JTextField();
        jTextField7 = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<>();
        jLabel9 = new javax.swing.JLabel();
        jTextField8 = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        jToolBar2 = new javax.swing.JToolBar();
        btnAgregar = new javax.swing.JButton();
        jLabel15 = new javax.swing.JLabel();
        btnQuitar = new javax.swing.JButton();
        jLabel16 = new javax.swing.JLabel();
        chkPendiente = new javax.swing.JCheckBox();
        jScrollDetalle = new javax.swing.JScrollPane();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Ingreso de Ordenes de Pago");
        setPreferredSize(new java.awt.Dimension(709, 414));

        tblCab.setPreferredSize(new java.awt.Dimension(510, 130));
        // The header panel has no layout manager, so each widget below is placed by its absolute
        // setBounds rectangle.
        tblCab.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Proveedor :");
        tblCab.add(jLabel1);
        jLabel1.setBounds(10, 10, 80, 25);
        tblCab.add(txtNombre);
        txtNombre.setBounds(190, 10, 270, 25);

        txtDocProveedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocProveedorKeyPressed(evt);
            }
        });
        tblCab.add(txtDocProveedor);
        txtDocProveedor.setBounds(100, 10, 90, 25);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Numero :");
        tblCab.add(jLabel2);
        jLabel2.setBounds(460, 10, 70, 25);
        tblCab.add(jTextField3);
        jTextField3.setBounds(540, 10, 50, 25);
        tblCab.add(jTextField4);
        jTextField4.setBounds(590, 10, 90, 25);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Fecha :");
        jLabel5.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        tblCab.add(jLabel5);
        jLabel5.setBounds(450, 40, 80, 25);
        tblCab.add(txtFechaSistema);
        txtFechaSistema.setBounds(540, 40, 140, 25);
        tblCab.add(txtVencimiento);
        txtVencimiento.setBounds(100, 40, 130, 25);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Vencimiento :");
        jLabel6.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        tblCab.add(jLabel6);
        jLabel6.setBounds(10, 40, 80, 25);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Referencia :");
        tblCab.add(jLabel3);
        jLabel3.setBounds(4, 70, 80, 25);

        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        tblCab.add(jComboBox1);
        jComboBox1.setBounds(100, 70, 130, 25);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Moneda :");
        tblCab.add(jLabel4);
        jLabel4.setBounds(460, 70, 70, 25);

        jComboBox2.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        tblCab.add(jComboBox2);
        jComboBox2.setBounds(540, 100, 140, 25);
        tblCab.add(txtTipoCambio);
        txtTipoCambio.setBounds(600, 70, 80, 25);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Numero :");
        tblCab.add(jLabel7);
        jLabel7.setBounds(20, 100, 60, 25);
        tblCab.add(jTextField6);
        jTextField6.setBounds(230, 70, 230, 25);
        tblCab.add(jTextField7);
        jTextField7.setBounds(100, 100, 130, 25);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Motivo :");
        tblCab.add(jLabel8);
        jLabel8.setBounds(440, 100, 90, 25);

        // These placeholder items never reach the user, because InitTables replaces this model
        // with LMoneda's.
        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        tblCab.add(cmbMoneda);
        cmbMoneda.setBounds(540, 70, 60, 25);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Glosa :");
        tblCab.add(jLabel9);
        jLabel9.setBounds(20, 130, 60, 25);
        tblCab.add(jTextField8);
        jTextField8.setBounds(100, 130, 580, 25);

        getContentPane().add(tblCab, java.awt.BorderLayout.PAGE_START);

        jPanel3.setLayout(new java.awt.BorderLayout());

        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setPreferredSize(new java.awt.Dimension(100, 28));

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/folder_new.gif"))); // NOI18N
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAgregar.setLabel("Agregar   ");
        btnAgregar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnAgregar);

        jLabel15.setText("   |   ");
        jToolBar2.add(jLabel15);

        btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gem_remove.png"))); // NOI18N
        btnQuitar.setText("Quitar ");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnQuitar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar2.add(btnQuitar);

        jLabel16.setText("   |   ");
        jToolBar2.add(jLabel16);

        chkPendiente.setText("Despacho pendiente");
        chkPendiente.setFocusable(false);
        chkPendiente.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar2.add(chkPendiente);

        jPanel3.add(jToolBar2, java.awt.BorderLayout.PAGE_START);
        jPanel3.add(jScrollDetalle, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Enter with a document typed runs the background lookup. Enter on an empty field, or F1 at
     * any time, opens the supplier picker directly.
     */
    private void txtDocProveedorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDocProveedorKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (txtDocProveedor.getText().length() > 0) {
                listarProveedor(txtDocProveedor.getText());
            } else {
                SeleccionarProveedor();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeleccionarProveedor();
        }
    }//GEN-LAST:event_txtDocProveedorKeyPressed

    /**
     * Picks a concept from the modal list and appends it as a new line with its code and
     * description. Closing the picker with no data adds nothing.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAgregarActionPerformed

        frmListconceptos f = new frmListconceptos(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.data.size() > 0) {
            String[] datos = new String[2];
            datos[0] = f.data.get(0).toString();
            datos[1] = f.data.get(1).toString();
            AgregandoLineas(2, datos);

        }
    }//GEN-LAST:event_btnAgregarActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Nimbus is used only if it is installed; otherwise the default look and feel stays,
            // and any failure is logged without stopping startup.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewOrdenPago.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewOrdenPago.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewOrdenPago.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewOrdenPago.class
                    .getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Runs the dialog on its own with a throwaway parent frame, and closing it ends
                // the whole JVM.
                frmNewOrdenPago dialog = new frmNewOrdenPago(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
}
