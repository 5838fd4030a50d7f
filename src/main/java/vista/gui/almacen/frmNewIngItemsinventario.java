/*
 * Edits the item lines of one inventory document inside a dialog: a grid lists the counted items,
 * a header strip lets the user pick a product, unit, quantity, cost and total, and toolbar and
 * header buttons update or remove lines. The constructor that receives a table row builds a WHERE
 * condition from that row's key columns and keeps the key parts in fields, and every reload goes
 * through Listar with that condition plus the filter text. Typing in the product field runs a
 * background product search that fills a popup table, and choosing a row sets Id_Producto, the
 * unit combo, the cost, the historic stock and the series flag. Quantity, cost and total recompute
 * each other through document listeners, gated by opPres, which the focus handlers set. Grabar and
 * QuitarItem fill an IdAlmacen from these fields, hand it to LogAlmacen and reload the grid on
 * success.
 */
package vista.gui.almacen;

import Almacen.EPrecios;
import Almacen.LPrecios;

import Components.ComboBox.ComboBoxModel;
import Components.JMetroTable.CellRenderer;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderIteminventario;
import Components.JTextFieldHint;
import Components.RTable;

import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.JTableHeader;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdAlmacen;
import sysgrif.logic.almacen.LogAlmacen;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.mantenimiento.LogUnimed;

import util.Gutil;

import vista.gui.compras.frmIngresoSeries;

/**
 * Modal-capable dialog; both constructors must run initComponents before anything touches the
 * generated widgets, because every helper below reads them.
 */
@SuppressWarnings("unchecked")
public class frmNewIngItemsinventario extends javax.swing.JDialog {

    /**
     * Product search results shown inside the popup; rows are added in the same order as tblPer,
     * so a selected row index here is used directly as an index into tblPer.
     */
    private final RTable tblGridProducto;
    private final JScrollPane jScrollCliente;
    /**
     * Popup that holds jScrollCliente; showPopupsearch places it just under the product field.
     */
    private JPopupMenu menucliente;
    /**
     * Four-column model of the popup table, refilled by CargarProducto.
     */
    private ModelClass ModelCli;
    /**
     * Last product search result; Seleccionar reads its columns 1, 3, 6, 12 and 16 by the popup's
     * selected row.
     */
    private ListTableModel tblPer;
    private String Id_Cliente;
    /**
     * Set to 1 while the popup is open and back to 0 by Seleccionar; txtClienteKeyPressed only
     * moves focus into the popup when it is 1.
     */
    private int op_show;
    /**
     * Grid model for the document's items: nine columns, the last (Idestado) hidden by cabecera.
     */
    private ModelClass ModeCab;
    /**
     * Product code set by Seleccionar; Validate refuses to save while it is blank.
     */
    private String Id_Producto;
    private IdAlmacen IdAlm;
    private LogAlmacen LogAlm;
    /**
     * Last result of v_detinventario; grid row i is built from its row i, so QuitarItem reads it
     * with the grid's selected row index.
     */
    private ListTableModel tblDetinv;
    private IdSistema IdS;
    /**
     * WHERE clause holding the document key, built by the second constructor and passed to every
     * Listar call; the first constructor leaves it null.
     */
    private String condicion;
    /**
     * Which direction CalcToTotal runs: 1 while quantity or cost has focus (total from cost), 2
     * while total has focus (cost from total).
     */
    private int opPres;
    /**
     * Key parts of the document taken from the caller's row; Grabar and QuitarItem parse
     * id_inventario, id_almacen and id_comprobante as integers.
     */
    String item, id_inventario, serie, numero, id_almacen, id_comprobante;
    private LogUnimed LogUm;
    private ListTableModel tblUm;
    /**
     * Unit combo model rebuilt by ListarUnidad; its selected value is a unit id that Grabar and
     * IngresarSeries parse as an integer.
     */
    private ComboBoxModel cboUnidad;
    /**
     * Stays 1 in the shown code and is passed as the operation code by both Grabar and QuitarItem.
     */
    private int op = 1;
    /**
     * Historic stock text from column 12 of the chosen product row; Grabar sends it as the system
     * quantity.
     */
    private String StockH;
    Gutil format = new Gutil();
    /**
     * Series model, static so every instance and any other class sees the current one; recreated
     * empty at construction and after each successful save.
     */
    public static ModelClass ModelSeries;
    /**
     * Series flag of the chosen product, null until Seleccionar runs; IngresarSeries treats null
     * as false.
     */
    private Boolean SOLICITA_SERIE;

    /**
     * Opens the dialog without a document: condicion and the key fields stay null, the grid gets
     * its columns but no rows, and no total, cost or filter listeners are attached.
     */
    public frmNewIngItemsinventario(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.getRootPane().setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        // Preferred size is the full screen, replacing the 855x550 set in initComponents.
        final Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Toolkit.getDefaultToolkit().getScreenResolution();
        this.setPreferredSize(new Dimension(d.width, d.height));
        this.getRootPane().setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        // The popup widgets are final and must exist before iniCliente configures them.
        tblGridProducto = new RTable();
        jScrollCliente = new JScrollPane();
        iniCliente();
        cabecera();

    }

    /**
     * Loads one inventory document; data must carry warehouse name in column 0 and the key in
     * columns 6 to 10.
     */
    public frmNewIngItemsinventario(java.awt.Frame parent, boolean modal, ListTableModel data, int row) {
        super(parent, modal);
        initComponents();
        this.getRootPane().setBorder(javax.swing.BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        final Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Toolkit.getDefaultToolkit().getScreenResolution();
        this.setPreferredSize(new Dimension(d.width, d.height));
        txtAlmacen.setText(data.getValueAt(row, 0).toString());
        // Example: a row with id_almacen 2, id_inventario 5, serie A, numero 10 and id_comprobante
        // 3 yields "where id_inventario=5 and serie='A' and numero='10' and id_almacen=2 and
        // id_comprobante=3".
        condicion = "where id_inventario=" + data.getValueAt(row, 7).toString() + " and serie='" + data.getValueAt(row, 8).toString() + "' and numero='" + data.getValueAt(row, 9).toString() + "' and id_almacen=" + data.getValueAt(row, 6).toString() + " and id_comprobante=" + data.getValueAt(row, 10).toString() + "";
        id_inventario = data.getValueAt(row, 7).toString();
        serie = data.getValueAt(row, 8).toString();
        numero = data.getValueAt(row, 9).toString();
        id_almacen = data.getValueAt(row, 6).toString();
        id_comprobante = data.getValueAt(row, 10).toString();
        tblGridProducto = new RTable();
        jScrollCliente = new JScrollPane();
        iniCliente();

        // Gives Grabar a non-null, empty series model even if no series are entered.
        ModelSeries();

        // Runs before cabecera, so the RenderIteminventario set there replaces the plain
        // CellRenderer set here.
        MetroTableUI();

        // Quantity and cost share one listener, so editing either recomputes the total while
        // opPres is 1.
        setJTexFieldChanged_Costo(txtCantidad);
        setJTexFieldChanged_Costo(txtCosto);
        setJTexFieldChanged_Total(txtTotal);
        setJTexFieldChanged_txtFiltrar(txtFiltrar);

        // Must precede Listar, since Listar's done step clears and fills ModeCab.
        cabecera();
        Listar(condicion);

        // Needs initComponents to have filled pnlCab, since it walks its child components.
        desplazamientos();

    }

    /**
     * Limpia los campos de la cabecera
     */
    private void Limpiar() {
        // Clears every field in the header panel, then puts "0.00" back in the numeric ones so
        // Validate sees them as filled.
        Gutil.limpiartxt(pnlCab);
        txtCantidad.setText("0.00");
        txtTotal.setText("0.00");
        txtCosto.setText("0.00");

        // Returns focus to the product field for the next entry.
        txtCliente.requestFocus();
        
        // A fresh model so series entered for the saved line are not sent again with the next one.
        ModelSeries();

    }

    /**
     * Applies the table look: header renderer, white background, light blue selection and grey
     * grid lines.
     */
    void MetroTableUI() {
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        tblGrid.setAutoCreateColumnsFromModel(true);
        tblGrid.setAutoscrolls(true);
        tblGrid.setVisible(true);
        JTableHeader jtableHeader = tblGrid.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGrid.setTableHeader(jtableHeader);
        tblGrid.setBackground(new Color(255, 255, 255));
        tblGrid.setSelectionBackground(new Color(231, 247, 252));
        tblGrid.setSelectionForeground(new Color(0, 0, 0));
        tblGrid.setGridColor(new Color(221, 221, 221));
        tblGrid.setDefaultRenderer(Object.class, new CellRenderer());
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
    }

    /**
     * Genera el Modelo para el ingreso de todas las series
     */
    private void ModelSeries() {
        // Eleven columns; this order is what the save logic receives through IdAlm.setModelSeries.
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
     * Builds the grid's columns; Listar fills the rows in this same column order.
     */
    private void cabecera() {
        ModeCab = new ModelClass();
        ModeCab.addColumn("#");
        ModeCab.addColumn("Número de Articulo");
        ModeCab.addColumn("Descripción del articulo");
        ModeCab.addColumn("Stock en almacen");
        ModeCab.addColumn("Unidad de inventario");
        ModeCab.addColumn("Conteo");
        ModeCab.addColumn("Conteo en almacen");
        ModeCab.addColumn("Estado");
        ModeCab.addColumn("Idestado");

        tblGrid.setModel(ModeCab);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(100);

        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(150);
        // Column 4 (unit) and column 7 (state) keep their default widths.
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(150);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(150);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(150);
        // The renderer receives index 8, the hidden Idestado column.
        tblGrid.setDefaultRenderer(Object.class, new RenderIteminventario(8));
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{8});
    }

    /**
     * Listar inventario
     */
    private void Listar(final String condicion) {
        // Filter text is read on the event thread before the worker starts, because the background
        // thread must not touch Swing components.
        String filtro = txtFiltrar.getText();
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {

                IdSistema IdS = new IdSistema();
                LogAlmacen LogAlm = new LogAlmacen(format.paramsDatabase());
                // Adds a case-insensitive substring match over code, product and family; single
                // quotes are doubled, so ab'c becomes ab''c, and an empty filter gives '%%'.
                IdS.setCondicion(condicion + " and (codigo || producto || familia) ilike '%" + filtro.replace("'", "''") + "%'");
                return LogAlm.v_detinventario(IdS);
            }

            protected void done() {
                super.done();
                // A result whose filter no longer matches the field is dropped, so a slow older
                // search cannot overwrite the rows of a newer one.
                if (!filtro.equals(txtFiltrar.getText())) return;
                // A failed query leaves the grid and tblDetinv as they were.
                try { tblDetinv = (ListTableModel) get(); } catch (Exception ex) { return; }
                Gutil.limpiarDatos(tblGrid, ModeCab);
                // Grid column 0 is the row index, columns 1 to 6 come from result columns 0 to 5,
                // and columns 7 and 8 from result columns 16 and 17.
                for (int i = 0; i < tblDetinv.getRowCount(); i++) {
                    ModeCab.addRow(new Object[]{
                        i,
                        tblDetinv.getValueAt(i, 0),
                        tblDetinv.getValueAt(i, 1),
                        tblDetinv.getValueAt(i, 2),
                        tblDetinv.getValueAt(i, 3),
                        tblDetinv.getValueAt(i, 4),
                        tblDetinv.getValueAt(i, 5),
                        tblDetinv.getValueAt(i, 16),
                        tblDetinv.getValueAt(i, 17),});
                }
            }
        };
        worker.execute();
    }

    /**
     * menu popup
     *
     * @param ae
     */
    private void showPopupsearch(KeyEvent ae, Component c) {
        // Shows the popup relative to the dialog, then moves it 25 pixels below the component's
        // screen position.
        Point p = c.getLocationOnScreen();
        menucliente.show(this, 0, 0);
        menucliente.setLocation(p.x, p.y + 25);
        // Focus goes back to the text field so typing continues while the popup is open.
        c.requestFocus();
        op_show = 1;
    }

    /**
     * Indica si el producto maneja series; por ahora siempre devuelve false.
     *
     * @return
     */
    private boolean ValidaProductoManejaSeries() {
        boolean res = false;
        return res;
    }

    /**
     * Abre el ingreso de series del producto seleccionado
     */
    private void IngresarSeries() {
        // Only products whose series flag is true open the series entry.
        if (Boolean.TRUE.equals(SOLICITA_SERIE)) {
            // The unit must parse as an integer and must not be 0; a non-numeric value throws
            // NumberFormatException here.
            if (Integer.valueOf(cboUnidad.getSelectedValue().toString()) != 0) {
                if (!cboUnidad.getSelectedValue().toString().trim().equalsIgnoreCase("0")) {
                    if (id_almacen.trim().length() > 0) {
                        // The position of each value in this list is what frmIngresoSeries
                        // receives: product id, product text, quantity text, unit id, warehouse id
                        // and the constant 4.
                        ArrayList data = new ArrayList();
                        data.add(Id_Producto);
                        data.add(txtCliente.getText());
                        data.add(txtCantidad.getText());
                        data.add(cboUnidad.getSelectedValue().toString());
                        data.add(id_almacen);
                        data.add(4);

                        // The dialog is modal, so this call returns only after it closes.
                        frmIngresoSeries v = new frmIngresoSeries(null, true, data);
                        v.pack();
                        v.setLocationRelativeTo(rootPane);
                        v.setVisible(true);
                    } else {
                        JOptionPane.showMessageDialog(rootPane, "Seleccione el almacen correctamente", "Aviso", 0);
                    }
                } else {
                    JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", 0);
                }
            } else {
                JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", 0);
            }
        }
    }

    /**
     * Graba 1.- al ingresar un item en inventario 2.- al actualizar un items en
     * el inventario
     */
    private void Grabar() {
        // A new IdAlmacen and LogAlmacen are built for every save, so no values carry over from an
        // earlier call.
        IdAlm = new IdAlmacen();
        LogAlm = new LogAlmacen(format.paramsDatabase());
        IdAlm.setOp(op);
        IdAlm.setId_producto(Id_Producto);
        // Throws NumberFormatException if the combo holds a non-numeric value.
        IdAlm.setId_unimed(Integer.valueOf(cboUnidad.getSelectedValue().toString()));
        IdAlm.setItem(0);
        // BigDecimal accepts what CalcToTotal writes, such as "12.5" or "1.0E7", but throws on
        // text like "1,5"; Validate only checks for blank.
        IdAlm.setCantidad(new BigDecimal(txtCantidad.getText()));
        IdAlm.setCostoPromedio(new BigDecimal(txtCosto.getText()));
        IdAlm.setImporte(new BigDecimal(txtTotal.getText()));
        IdAlm.setCantfectastock(true);
        // State 1 here and state 2 in QuitarItem are the only two states this form sends.
        IdAlm.setId_estado(1);
        IdAlm.setId_usuario(frmLogin.Id_Usuario);
        // Id_Producto is non-blank only after Seleccionar, which also sets StockH, so Validate
        // passing means StockH is set.
        IdAlm.setCantidad_sistema(new BigDecimal(StockH));
        IdAlm.setId_inventario(Integer.valueOf(id_inventario));
        IdAlm.setSerie(serie);
        IdAlm.setNumero(numero);
        IdAlm.setId_almacen(Integer.valueOf(id_almacen));
        IdAlm.setId_comprobante(Integer.valueOf(id_comprobante));
        IdAlm.setInv_inicial(chkInventarioInicial.isSelected());

        //series
        IdAlm.setModelSeries(ModelSeries);

        // Success is signalled by "Ok" in position 0; any other result shows the whole returned
        // array.
        Object[] obj = LogAlm.ActualizarItemsInventario(IdAlm);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "Proceso efectuado con exito", "Informacion", 1);
            // Reloads before clearing, with the condition and filter currently in effect.
            Listar(condicion);
            Limpiar();
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Alert", 0);
        }
    }

    /**
     * remueve un iten del inventrio
     *
     * @param row
     */
    private void QuitarItem(int row) {
        // The row is a grid index; it works on tblDetinv because Listar adds grid rows in
        // tblDetinv order.
        IdAlm = new IdAlmacen();
        LogAlm = new LogAlmacen(format.paramsDatabase());
        IdAlm.setOp(op);
        // Product from column 0, unit from column 6 and item number from column 7 of the query
        // result.
        IdAlm.setId_producto(tblDetinv.getValueAt(row, 0).toString());
        IdAlm.setId_unimed(Integer.valueOf(tblDetinv.getValueAt(row, 6).toString()));
        IdAlm.setItem(Integer.valueOf(tblDetinv.getValueAt(row, 7).toString()));
        IdAlm.setCantfectastock(true);
        IdAlm.setId_estado(2);
        IdAlm.setId_usuario(frmLogin.Id_Usuario);
        IdAlm.setId_inventario(Integer.valueOf(id_inventario));
        IdAlm.setSerie(serie);
        IdAlm.setNumero(numero);
        IdAlm.setId_almacen(Integer.valueOf(id_almacen));
        IdAlm.setId_comprobante(Integer.valueOf(id_comprobante));

        Object[] obj = LogAlm.EliminarItemsInventario(IdAlm);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "Registro eliminado con exito", "Informacion", 1);
            Listar(condicion);
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Alert", 0);
        }
    }

    /**
     * Checks run in order and only the first failing one shows a message; true means every field
     * is non-blank and a unit is selected.
     */
    private boolean Validate() {
        boolean result = true;
        if (Gutil.isNotBlank(txtCantidad.getText()) == false) {
            result = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese la cantidad", "Aviso", 0);
        } else if (Gutil.isNotBlank(txtCosto.getText()) == false) {
            result = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el costo de almacen", "Aviso", 0);
        } else if (Gutil.isNotBlank(txtTotal.getText()) == false) {
            result = false;
            JOptionPane.showMessageDialog(rootPane, "Verefique que este ingresado correctamente el costo total", "Aviso", 0);
        } else if (Gutil.isNotBlank(Id_Producto) == false) {
            result = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione correctamente el producto a inventariar", "Aviso", 0);
        } else if (Gutil.ValidarCombo(cmbUnidad) == false) {
            result = false;
            JOptionPane.showMessageDialog(rootPane, "Verefique que este ingresado correctamente el costo total", "Aviso", 0);
        }
        return result;
    }

    /**
     * Attaches one key handler to every direct child of the header panel, labels included; Teclas
     * decides by event source.
     */
    private void desplazamientos() {
        Component cmpMaster[] = pnlCab.getComponents();
        for (final Component componente : cmpMaster) {
            componente.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    }
    /**
     * Navegación entre los campos de la cabecera con el teclado
     * @param evt 
     */
    private void Teclas(KeyEvent evt) {
        // Enter or Down moves forward: unit, quantity, cost, total, then the Actualizar button.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == cmbUnidad) {
                txtCantidad.requestFocus();
                txtCantidad.selectAll();
            }
            if (evt.getSource() == txtCantidad) {
                // Leaving quantity first opens series entry, so the quantity typed is the one
                // passed to frmIngresoSeries.
                IngresarSeries();
                txtCosto.requestFocus();
                txtCosto.selectAll();
            }
            if (evt.getSource() == txtCosto) {
                txtTotal.requestFocus();
                txtTotal.selectAll();
            }
            if (evt.getSource() == txtTotal) {
                btnAgregar.requestFocus();
            }
        }
        // Left arrow walks the same chain backward, from the button to total, cost, quantity and
        // unit.
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == txtCantidad) {
                cmbUnidad.requestFocus();
            }
            if (evt.getSource() == txtCosto) {
                txtCantidad.requestFocus();
                txtCantidad.selectAll();
            }
            if (evt.getSource() == txtTotal) {
                txtCosto.requestFocus();
                txtCosto.selectAll();
            }
            if (evt.getSource() == btnAgregar) {
                txtTotal.requestFocus();
                txtTotal.selectAll();
            }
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

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        jButton2 = new javax.swing.JButton();
        // Search field with a hint text; its edits reload the grid through
        // setJTexFieldChanged_txtFiltrar.
        txtFiltrar = new JTextFieldHint(new javax.swing.JTextField(),"buscar","Ingrese el Criterio de Búsqueda...",1);
        pnlCab = new javax.swing.JPanel();
        txtCliente = new javax.swing.JTextField();
        txtCantidad = new javax.swing.JTextField();
        cmbUnidad = new javax.swing.JComboBox();
        txtCosto = new javax.swing.JTextField();
        txtTotal = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        txtAlmacen = new javax.swing.JTextField();
        btnAgregar = new javax.swing.JButton();
        chkInventarioInicial = new javax.swing.JCheckBox();

        // Closing the window frame disposes the dialog, while Escape only hides it (see
        // createRootPane).
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(855, 550));

        jPanel1.setLayout(new java.awt.BorderLayout());

        tblGrid.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tblGrid.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                tblGridFocusGained(evt);
            }
        });
        tblGrid.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                tblGridKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(tblGrid);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jToolBar1.setBorder(null);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/delete_folder.png"))); // NOI18N
        jButton2.setText("Quitar");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        txtFiltrar.setPreferredSize(new java.awt.Dimension(59, 30));
        jPanel1.add(txtFiltrar, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pnlCab.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        pnlCab.setPreferredSize(new java.awt.Dimension(0, 60));
        // Null layout: every header component is placed by the absolute setBounds calls that
        // follow.
        pnlCab.setLayout(null);

        txtCliente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtClienteActionPerformed(evt);
            }
        });
        txtCliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtClienteKeyPressed(evt);
            }
        });
        pnlCab.add(txtCliente);
        txtCliente.setBounds(10, 30, 270, 27);

        txtCantidad.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCantidadFocusGained(evt);
            }
        });
        txtCantidad.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                txtCantidadMouseClicked(evt);
            }
        });
        txtCantidad.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCantidadKeyPressed(evt);
            }
        });
        pnlCab.add(txtCantidad);
        txtCantidad.setBounds(390, 30, 90, 27);

        cmbUnidad.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbUnidad.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbUnidadActionPerformed(evt);
            }
        });
        cmbUnidad.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmbUnidadKeyPressed(evt);
            }
        });
        pnlCab.add(cmbUnidad);
        cmbUnidad.setBounds(280, 30, 110, 27);

        txtCosto.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCostoFocusGained(evt);
            }
        });
        pnlCab.add(txtCosto);
        txtCosto.setBounds(480, 30, 110, 27);

        txtTotal.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtTotalFocusGained(evt);
            }
        });
        pnlCab.add(txtTotal);
        txtTotal.setBounds(590, 30, 120, 27);

        jLabel1.setText("PRODUCTO");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(10, 5, 270, 25);

        jLabel2.setText("UNIDAD");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(280, 5, 110, 25);

        jLabel3.setText("CANTIDAD");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(390, 5, 90, 25);

        jLabel4.setText("COSTO");
        pnlCab.add(jLabel4);
        jLabel4.setBounds(480, 5, 110, 25);

        jLabel5.setText("TOTAL");
        pnlCab.add(jLabel5);
        jLabel5.setBounds(592, 5, 100, 25);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel6.setText("ALMACEN ");
        pnlCab.add(jLabel6);
        jLabel6.setBounds(830, 5, 210, 25);

        txtAlmacen.setEditable(false);
        pnlCab.add(txtAlmacen);
        txtAlmacen.setBounds(830, 30, 160, 27);

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/folder_accept.png"))); // NOI18N
        btnAgregar.setText("Actualizar");
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        pnlCab.add(btnAgregar);
        btnAgregar.setBounds(710, 30, 110, 27);

        chkInventarioInicial.setText("Inventario inicial");
        pnlCab.add(chkInventarioInicial);
        chkInventarioInicial.setBounds(1000, 30, 140, 23);

        getContentPane().add(pnlCab, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtClienteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtClienteKeyPressed
        // A key code cannot be Enter and Down at once, so any key press shows the popup when the
        // product table already has rows.
        if ((evt.getKeyCode() != KeyEvent.VK_ENTER
                || evt.getKeyCode() != KeyEvent.VK_DOWN) && tblGridProducto.getRowCount() > 0) {
            showPopupsearch(evt, txtCliente);
        }
        // Enter or Down with the popup open moves focus into the product table and selects its
        // first row.
        if (op_show == 1 && (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER || evt.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN) && tblGridProducto.getRowCount() > 0) {
            jScrollCliente.requestFocus();
            tblGridProducto.requestFocus();
            tblGridProducto.changeSelection(0, 0, false, false);
        }
    }//GEN-LAST:event_txtClienteKeyPressed

    private void txtTotalFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtTotalFocusGained
        // Typing in total now recomputes cost; the listener on cost ignores the resulting write.
        opPres = 2;
    }//GEN-LAST:event_txtTotalFocusGained

    private void txtCostoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCostoFocusGained
        // Typing in cost recomputes total; the listener on total ignores the resulting write.
        opPres = 1;
    }//GEN-LAST:event_txtCostoFocusGained

    private void txtCantidadFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCantidadFocusGained
        // Quantity uses the same direction as cost, so a new quantity recomputes the total.
        opPres = 1;
    }//GEN-LAST:event_txtCantidadFocusGained

    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAgregarActionPerformed
        // Nothing is sent unless every header field passes Validate.
        if (Validate()) {
            Grabar();
        }
    }//GEN-LAST:event_btnAgregarActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Only the first selected row is removed even when several are selected.
        if (tblGrid.getSelectedRowCount() > 0) {
            int row = tblGrid.getSelectedRow();
            int r = JOptionPane.showConfirmDialog(rootPane, "Esta seguro de eliminar el registro de la lista", "Aviso", JOptionPane.YES_NO_OPTION);
            // Prints the dialog answer, where 0 is Yes and 1 is No.
            System.err.println("yes :" + r);
            if (r == JOptionPane.YES_OPTION) {
                QuitarItem(row);
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, serie, item, JOptionPane.INFORMATION_MESSAGE);
        }
    }//GEN-LAST:event_jButton2ActionPerformed

    private void tblGridFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_tblGridFocusGained
    }//GEN-LAST:event_tblGridFocusGained

    private void tblGridKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblGridKeyReleased
    }//GEN-LAST:event_tblGridKeyReleased

    private void cmbUnidadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbUnidadActionPerformed
    }//GEN-LAST:event_cmbUnidadActionPerformed

    private void txtClienteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtClienteActionPerformed
    }//GEN-LAST:event_txtClienteActionPerformed

    private void cmbUnidadKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmbUnidadKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
        }
    }//GEN-LAST:event_cmbUnidadKeyPressed

    private void txtCantidadKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCantidadKeyPressed
    }//GEN-LAST:event_txtCantidadKeyPressed

    private void txtCantidadMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_txtCantidadMouseClicked
        // Double-clicking quantity opens series entry without leaving the field.
        if (evt.getClickCount() == 2) {
            IngresarSeries();
        }
    }//GEN-LAST:event_txtCantidadMouseClicked

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel.
         */
        try {
            // Uses Nimbus when installed, otherwise keeps the default look and feel.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewIngItemsinventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewIngItemsinventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewIngItemsinventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewIngItemsinventario.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Uses the first constructor, so the dialog opens without a document loaded.
                frmNewIngItemsinventario dialog = new frmNewIngItemsinventario(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing the test dialog ends the process.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    @Override
    protected JRootPane createRootPane() {
        // Called by the JDialog constructor before any field of this class is set, so it must not
        // use them.
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Escape hides the dialog without disposing it, which returns control to a modal
                // caller.
                setVisible(false);
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
        // Registered for the whole focused window, so Escape works from any field.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
    /**
     * Inicializa el popup de búsqueda de productos
     */
    private void iniCliente() {
        // Columns keep their set widths and the popup scrolls horizontally instead of squeezing
        // them.
        tblGridProducto.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridProducto.setSelectAllForEdit(true);
        tblGridProducto.setSelectAllForKeyEvent(true);
        tblGridProducto.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setViewportView(tblGridProducto);
        jScrollCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setPreferredSize(new java.awt.Dimension(550, 250));
        menucliente = new JPopupMenu();
        menucliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        menucliente.add(jScrollCliente);
        jScrollCliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        Cabecera();
        // Each edit of the product field starts a new product search.
        setJTexFieldChanged_cliente(txtCliente);
        tblGridProducto.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                // Enter picks the highlighted product and moves on to the unit combo.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    Seleccionar();
                    cmbUnidad.requestFocus();
                }
            }
        });
        tblGridProducto.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                nuevaventa(evt);
            }
        });
    }

    /**
     * Only a double click selects; single clicks just move the row selection.
     */
    public void nuevaventa(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            Seleccionar();
        }
    }

    /**
     * Seleccion del producto
     */
    private void Seleccionar() {
        // Takes the popup's selected row and reads the same row of tblPer.
        int row = tblGridProducto.getSelectedRow();
        Id_Producto = tblPer.getValueAt(row, 1).toString();
        // Unit combo is refilled for the new product before the description is shown.
        ListarUnidad(Id_Producto);
        // Writing the description fires the product field's listener, which starts another search
        // filtered by that description.
        txtCliente.setText(tblPer.getValueAt(row, 3).toString());
        //costo promedio
        txtCosto.setText(tblPer.getValueAt(row, 6).toString());
        //stock historico
        StockH = tblPer.getValueAt(row, 12).toString();

        // Boolean.valueOf yields true only for the text "true" in any case, false for anything
        // else.
        SOLICITA_SERIE = Boolean.valueOf(tblPer.getValueAt(row, 16).toString());
        System.err.println("SOLICITA_SERIE: " + SOLICITA_SERIE);
        cmbUnidad.requestFocus();
        // Hides the popup and resets op_show so Enter in the product field no longer jumps into
        // it.
        menucliente.setVisible(false);
        op_show = 0;
        cmbUnidad.requestFocus();

    }
    private JToolBar jToolBar1;
    private JButton jButton2;

    private JTextField txtFiltrar;

    private JTable tblGrid;
    private JTextField txtCliente;
    private JTextField txtCantidad;
    private JComboBox cmbUnidad;
    private JTextField txtCosto;
    private JTextField txtTotal;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;

    private JLabel jLabel6;
    private JTextField txtAlmacen;
    private JButton btnAgregar;
    private JCheckBox chkInventarioInicial;
    private JPanel jPanel1;
    private JPanel pnlCab;

    private JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
    private void Cabecera() {
        // Popup columns map to tblPer columns 1, 3, 4 and 5, in the order CargarProducto adds
        // them.
        ModelCli = new ModelClass();
        ModelCli.addColumn("Codigo");
        ModelCli.addColumn("Descripcion");
        ModelCli.addColumn("Familia");
        ModelCli.addColumn("Marca");
        tblGridProducto.setModel(ModelCli);
        tblGridProducto.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGridProducto.getColumnModel().getColumn(1).setPreferredWidth(350);
        tblGridProducto.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridProducto.getColumnModel().getColumn(3).setPreferredWidth(130);
    }

    /**
     * Listar productos
     */
    private void CargarProducto(final String condi) {
        SwingWorker work = new SwingWorker() {
            private LogProducto LogP;

            @Override
            protected Object doInBackground() throws Exception {
                IdSistema IdS = new IdSistema();
                LogP = new LogProducto(format.paramsDatabase());
                // Case-insensitive substring match on product plus family; quotes are doubled the
                // same way as in Listar.
                IdS.setCondicion(" where  upper(producto || familia) ilike '%" + condi.toUpperCase().replace("'", "''") + "%'");
                return LogP.v_detproducto(IdS);
            }

            protected void done() {
                // setText produces a remove and then an insert, starting two searches; the one for
                // the emptied text no longer matches the field and is dropped here.
                if (!condi.equals(txtCliente.getText())) return;
                // A failed query leaves tblPer and the popup as they were.
                try { tblPer = (ListTableModel) get(); } catch (Exception ex) { return; }
                Gutil.limpiarDatos(tblGridProducto, ModelCli);
                for (int i = 0; i < tblPer.getRowCount(); i++) {
                    ModelCli.addRow(new Object[]{
                        tblPer.getValueAt(i, 1),
                        tblPer.getValueAt(i, 3),
                        tblPer.getValueAt(i, 4),
                        tblPer.getValueAt(i, 5)
                    });
                }
            }
        };
        work.execute();
    }

    /**
     * Listar Unidades por producto.
     *
     * @param Condicion
     */
    private void ListarUnidad(final String Condicion) {
        // A new model each time, so units of the previous product are not kept.
        cboUnidad = new ComboBoxModel();
        // Keeps price entries whose product id equals the trimmed argument, ignoring case, and
        // whose state is 1; no match leaves the combo empty.
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = o.getId_producto().equalsIgnoreCase(Condicion.trim())
                        && o.getId_estado() == 1;
                return returnValue;
            }

        });
        for (EPrecios Ep : search) {
            // Each entry contributes its sale unit id as the value and its unit name as the label.
            cboUnidad.Add(Ep.getId_unidadventa(), Ep.getUnidad());
        }
        cmbUnidad.setModel(cboUnidad);
    }

    private void setJTexFieldChanged_cliente(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printItcli(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        // Only text inserts and removals start a search; attribute changes are ignored.
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                ChangedCliente();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                ChangedCliente();
            }
        }
    }

    /**
     * A NullPointerException during the search call is swallowed, leaving the popup unchanged.
     */
    private void ChangedCliente() {
        try {
            CargarProducto(txtCliente.getText());
        } catch (NullPointerException e) {
        }
    }

    /**
     * Blank quantity and blank input count as 0, and non-numeric text throws NumberFormatException
     * from Double.valueOf.
     */
    private void CalcToTotal(int op) {
        String valData = null;
        double Importe = 0;
        String Cantidad = null;
        Cantidad = txtCantidad.getText();
        if (Gutil.isNotBlank(Cantidad) == false) {
            Cantidad = "0";
        }
        if (op == 1) {
            valData = txtCosto.getText();
            if (Gutil.isNotBlank(valData) == false) {
                valData = "0";
            }
            // Example: cost "2.5" and quantity "4" give total "10.0".
            Importe = Double.valueOf(valData) * Double.valueOf(Cantidad);
            txtTotal.setText(String.valueOf(Importe));
        }

        if (op == 2) {
            valData = txtTotal.getText();
            if (Gutil.isNotBlank(valData) == false) {
                valData = "0";
            }
            // Example: total "10" and quantity "4" give cost "2.5".
            if (Double.valueOf(Cantidad) > 0) {
                Importe = Double.valueOf(valData) / Double.valueOf(Cantidad);
            } else {
                // With zero quantity and a chosen product, a warning is shown and cost is left
                // unchanged.
                if (Id_Producto.length() > 0) {
                    txtCantidad.requestFocus();
                    JOptionPane.showMessageDialog(this, "NO HA INGRESADO NINGUN VALOR EN CANTIDAD  ", "AVISO", JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }
            // Without a chosen product and with zero quantity, cost becomes "0.0".
            txtCosto.setText(String.valueOf(Importe));
        }
    }

    private void setJTexFieldChanged_Costo(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printItCosto(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printItCosto(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printItCosto(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Insert and remove events both recompute, so deleting digits also updates the total.
     */
    private void printItCosto(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                txtChanged_costo();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                txtChanged_costo();
            }
        }
    }

    /**
     * The opPres check stops cost writes made by CalcToTotal(2) from recomputing the total again.
     */
    private void txtChanged_costo() {
        if (opPres == 1) {
            CalcToTotal(1);
        }
    }

    private void setJTexFieldChanged_Total(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt_total(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printIt_total(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printIt_total(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printIt_total(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                txtChanged_total();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                txtChanged_total();
            }
        }
    }

    /**
     * The opPres check stops total writes made by CalcToTotal(1) from recomputing the cost again.
     */
    private void txtChanged_total() {
        if (opPres == 2) {
            CalcToTotal(2);
        }
    }

    private void setJTexFieldChanged_txtFiltrar(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                // printItcli ignores change events, so attribute changes here start nothing.
                printItcli(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                // Each insertion or removal in the filter reloads the grid; Listar drops results
                // for filters that are no longer current.
                printItFill(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printItFill(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printItFill(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                ChangedProducto();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                ChangedProducto();
            }
        }
    }

    /**
     * Reloads with the stored condition; a NullPointerException from the call is swallowed.
     */
    private void ChangedProducto() {
        try {
            Listar(condicion);
        } catch (NullPointerException e) {
        }
    }

}
