/*
 * Lists the active sale units of one product and hands the chosen unit's data back to the caller.
 * The constructor escapes the product id and runs a first listing with an empty filter. Listar
 * queries v_precios off the event thread and fills a three-column grid (unit, contents, price),
 * while tblUnd keeps the full result rows. Seleccionar reads eight columns from the tblUnd row at
 * the selected grid index. The caller checks op and data after the dialog closes.
 */
package vista.gui.listados;

import Components.JTextFieldHint;
import TableModel.ListTableModel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.logic.mantenimiento.LogProducto;
import util.GuiUtils;
import util.Gutil;

/**
 * Selector de la unidad de venta del producto {id_producto}; si se elige una, op es 1 y data tiene
 * {id_unidadventa, unidad, valunidad, precio de la lista del usuario, precio1, precio2, precio3, costo}.
 */
public class frmSearchUnimedventa extends javax.swing.JDialog {

    /**
     * Stays 0 if the dialog is closed without choosing; only Seleccionar sets it to 1.
     */
    public int op;
    /**
     * Replaced by a new list on each selection, so a list the caller already holds is not changed
     * afterwards.
     */
    public List<Object> data = new ArrayList<>();

    private final String id_producto;
    /**
     * Full result of the last accepted query; grid rows are copied from it one to one and in the
     * same order, so a grid row index is also a tblUnd row index.
     */
    private ListTableModel tblUnd;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmSearchUnimedventa(java.awt.Frame parent, boolean modal, List<?> producto) {
        super(parent, modal);
        // Single quotes are doubled because the id is pasted into SQL text; for example O'X
        // becomes O''X.
        id_producto = String.valueOf(producto.get(0)).trim().replace("'", "''");
        initComponents();
        Listar("");
    }

    private void Listar(String filtro) {
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                // Keeps rows with id_estado 1 for this product whose unit contains the filter,
                // case-insensitively (ilike), ordered by valunidad; an empty filter gives '%%' and
                // matches every unit.
                IdS.setCondicion("where id_estado = 1 and id_producto = '" + id_producto + "' and unidad ilike '%" + texto
                        + "%' order by valunidad");
                return new LogProducto(format.paramsDatabase()).v_precios(IdS);
            }

            @Override
            protected void done() {
                // Drops the result if the field text changed after this query started, so a slow
                // older query cannot overwrite the rows of a newer one.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblUnd = get();
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmSearchUnimedventa.class.getName()).log(Level.SEVERE, null, ex);
                    // On failure the grid and tblUnd keep the previous listing.
                    return;
                }
                Model.removeAllRows();
                for (int i = 0; i < tblUnd.getRowCount(); i++) {
                    Model.addRow(new Object[]{tblUnd.getValueAt(i, 2), tblUnd.getValueAt(i, 3),
                        tblUnd.getValueAt(i, frmListaUnidades.columnaPrecio())});
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        // getSelectedRow is -1 when nothing is selected; the dialog then stays open and op is
        // unchanged.
        if (row > -1) {
            data = new ArrayList<>();
            // The eight values follow this column order, so callers index data by position; the
            // price column is whichever one frmListaUnidades.columnaPrecio() returns, the same one
            // the grid shows.
            for (int col : new int[]{1, 2, 3, frmListaUnidades.columnaPrecio(), 7, 8, 9, 6}) {
                data.add(tblUnd.getValueAt(row, col));
            }
            op = 1;
            dispose();
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Unidad....");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("UNIDADES DE VENTA");
        setPreferredSize(new java.awt.Dimension(380, 260));

        Model.addColumn("Unidad");
        Model.addColumn("Contiene");
        Model.addColumn("Precio");
        tblGrid.setModel(Model);
        format.MetroTableUI(tblGrid, jScrollPane1);

        // The filter field and grid are handed to GuiUtils.Selector with Listar as the filter
        // callback and Seleccionar as the choose callback.
        GuiUtils.Selector(txtFiltrar, tblGrid, this::Listar, this::Seleccionar);
        getContentPane().add(txtFiltrar, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pack();
    }

    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTable tblGrid;
}
