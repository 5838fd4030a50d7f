/*
 * Lets the user pick a product unit of the current company from v_listado_productos, optionally
 * limited to items with stock. Listar queries on a SwingWorker and fills a six-column grid, taking
 * the price from a column chosen by the user's price list. Seleccionar copies the first 26 columns
 * of the chosen row as text into datos, reads id_inventario from the next column, sets escoge and
 * disposes the dialog.
 */
package vista.gui.listados;

import Components.JTextFieldHint;
import Security.frmLogin;
import TableModel.ListTableModel;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.logic.common.LogListados;
import util.GuiUtils;
import util.Gutil;

/**
 * Selector de productos por unidad de venta: filtra por codigo, nombre o marca; si se elige uno, escoge es true y
 * getDatos() tiene las 26 primeras columnas de v_listado_productos como texto (si no, 26 nulos) e id_inventario el
 * inventario activo.
 */
public class frmListadoProductos extends javax.swing.JDialog {

    /**
     * Number of leading columns copied to datos; the column right after them, index 26, holds the
     * inventory id.
     */
    private static final int COLUMNAS = 26;

    public boolean escoge;
    public int id_inventario;

    /**
     * Returned by getDatos() as the same array, not a copy. Before any selection it holds 26
     * nulls.
     */
    private final String[] datos = new String[COLUMNAS];
    private final boolean conStock;
    private ListTableModel tblProd;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmListadoProductos(java.awt.Frame parent, boolean modal) {
        this(parent, modal, Map.of());
    }

    /** Con "constock" true solo lista los productos con stock o que no lo controlan. */
    public frmListadoProductos(java.awt.Frame parent, boolean modal, Map<?, ?> parametros) {
        super(parent, modal);
        // Only Boolean.TRUE turns the stock filter on; a missing key, null or any other value
        // leaves it off. Map.of() from the short constructor therefore gives false.
        conStock = Boolean.TRUE.equals(parametros.get("constock"));
        initComponents();
        Listar("");
    }

    public String[] getDatos() {
        return datos;
    }

    private void Listar(String filtro) {
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                // Ordering by producto, then predeterminado descending, lists each product's
                // default unit first. At most 200 rows come back.
                IdS.setCondicion("where id_estado = 1 and id_empresa = " + Integer.parseInt(format.getIdEmpresa().trim())
                        + (conStock ? " and (stock > 0 or not controla_stock)" : "")
                        + " and codigo || ' ' || id_producto || ' ' || producto || ' ' || marca ilike '%" + texto + "%'"
                        + " order by producto, predeterminado desc, valunidad limit 200");
                return new LogListados(format.paramsDatabase()).v_listado_productos(IdS);
            }

            @Override
            protected void done() {
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblProd = get();
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmListadoProductos.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                int lista = Integer.parseInt(String.valueOf(frmLogin.LISTA_PRECIOS).trim());
                // Lists up to 3 read column 9 + list and higher lists read 18 + list. For example
                // list 2 reads column 11 and list 4 reads column 22.
                int precio = lista <= 3 ? 9 + lista : 18 + lista;
                Model.removeAllRows();
                for (int i = 0; i < tblProd.getRowCount(); i++) {
                    // Grid columns come from result columns 17, 1, 14, 6 and 13 plus the price
                    // column.
                    Model.addRow(new Object[]{tblProd.getValueAt(i, 17), tblProd.getValueAt(i, 1), tblProd.getValueAt(i, 14),
                        tblProd.getValueAt(i, 6), tblProd.getValueAt(i, 13), tblProd.getValueAt(i, precio)});
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        if (row > -1) {
            for (int i = 0; i < COLUMNAS; i++) {
                // String.valueOf turns a null cell into the text "null", not a null entry.
                datos[i] = String.valueOf(tblProd.getValueAt(row, i));
            }
            // Column 26 must hold an Integer; the cast throws on another type and unboxing throws
            // on null.
            id_inventario = (Integer) tblProd.getValueAt(row, COLUMNAS);
            escoge = true;
            dispose();
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Codigo, nombre o marca del producto....");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("PRODUCTOS");
        setPreferredSize(new java.awt.Dimension(820, 420));

        Model.addColumn("Codigo");
        Model.addColumn("Producto");
        Model.addColumn("Marca");
        Model.addColumn("Unidad");
        Model.addColumn("Stock");
        Model.addColumn("Precio");
        tblGrid.setModel(Model);
        format.MetroTableUI(tblGrid, jScrollPane1);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(110);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(330);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(130);

        GuiUtils.Selector(txtFiltrar, tblGrid, this::Listar, this::Seleccionar);
        getContentPane().add(txtFiltrar, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pack();
    }

    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTable tblGrid;
}
