/*
 * Lists each warehouse of the current company with the stock of one product, filtered by warehouse
 * name. The product id is the first element of the list given to the constructor. Listar fills the
 * grid on a SwingWorker. Seleccionar replaces data with the chosen warehouse's id and name and
 * disposes the dialog.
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
 * Selector de almacen con el stock del producto {id_producto} en cada uno; si se elige uno, data es {id_almacen,
 * almacen} (vacia si se cierra sin elegir).
 */
public class frmListarAlmacen extends javax.swing.JDialog {

    /**
     * Replaced by a new two-element list on selection and left empty otherwise, so isEmpty() tells
     * a cancel.
     */
    public List<Object> data = new ArrayList<>();

    private final String id_producto;
    private ListTableModel tblAlm;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmListarAlmacen(java.awt.Frame parent, boolean modal, List<?> producto) {
        super(parent, modal);
        // Only the first element of producto is used. An empty list throws here, and the value is
        // trimmed and quote-doubled for the query literal.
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
                // One stock row per warehouse for this product and company, ordered by warehouse
                // id.
                IdS.setCondicion("where id_producto = '" + id_producto + "' and id_empresa = "
                        + Integer.parseInt(format.getIdEmpresa().trim()) + " and almacen ilike '%" + texto + "%' order by id_almacen");
                return new LogProducto(format.paramsDatabase()).v_producto_stock_detallado(IdS);
            }

            @Override
            protected void done() {
                // Drops a reply whose filter no longer matches the field, so only the latest query
                // fills the grid.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblAlm = get();
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmListarAlmacen.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                Model.removeAllRows();
                for (int i = 0; i < tblAlm.getRowCount(); i++) {
                    // The grid shows columns 0 and 1 and the stock in column 5.
                    Model.addRow(new Object[]{tblAlm.getValueAt(i, 0), tblAlm.getValueAt(i, 1), tblAlm.getValueAt(i, 5)});
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        if (row > -1) {
            // List.of rejects nulls, so both cells must be non-null. The ArrayList copy gives the
            // caller a modifiable list.
            data = new ArrayList<>(List.of(tblAlm.getValueAt(row, 0), tblAlm.getValueAt(row, 1)));
            dispose();
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Almacen....");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ALMACENES");
        setPreferredSize(new java.awt.Dimension(420, 260));

        Model.addColumn("Codigo");
        Model.addColumn("Almacen");
        Model.addColumn("Stock");
        tblGrid.setModel(Model);
        format.MetroTableUI(tblGrid, jScrollPane1);
        // Widens the warehouse name column; the code and stock columns keep their default widths.
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(250);

        GuiUtils.Selector(txtFiltrar, tblGrid, this::Listar, this::Seleccionar);
        getContentPane().add(txtFiltrar, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pack();
    }

    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTable tblGrid;
}
