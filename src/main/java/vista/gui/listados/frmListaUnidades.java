/*
 * Lists the active sales units of one product with the price from the logged-in user's price list,
 * filtered by unit name. Listar fills the grid from v_precios on a SwingWorker. Seleccionar copies
 * four values of the chosen row into datos, sets Selecciono and disposes the dialog. columnaPrecio
 * is shared by both, so the grid and the returned price always come from the same column.
 */
package vista.gui.listados;

import Components.JTextFieldHint;
import Security.frmLogin;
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
 * Selector de las unidades de venta de un producto; si se elige una, Selecciono es true y datos tiene
 * {id_listaprecio, id_unidadventa, unidad, precio de la lista del usuario}.
 */
public class frmListaUnidades extends javax.swing.JDialog {

    public boolean Selecciono;
    public List<Object> datos = new ArrayList<>();

    private final String id_producto;
    private ListTableModel tblUnd;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmListaUnidades(java.awt.Frame parent, boolean modal, String id_producto) {
        super(parent, modal);
        // Trimmed and quote-doubled once here, because every query inserts it as a quoted literal.
        this.id_producto = id_producto.trim().replace("'", "''");
        initComponents();
        Listar("");
    }

    /** Columna de v_precios con el precio de la lista del usuario. */
    static int columnaPrecio() {
        // The price columns follow column 6, offset by the user's list: list 1 reads column 7 and
        // list 3 reads column 9. LISTA_PRECIOS must read as an integer, or parseInt throws.
        return 6 + Integer.parseInt(String.valueOf(frmLogin.LISTA_PRECIOS).trim());
    }

    private void Listar(String filtro) {
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                IdS.setCondicion("where id_estado = 1 and id_producto = '" + id_producto + "' and unidad ilike '%" + texto
                        + "%' order by valunidad");
                return new LogProducto(format.paramsDatabase()).v_precios(IdS);
            }

            @Override
            protected void done() {
                // Drops a reply for a filter that is no longer in the field, so only the latest
                // query fills the grid.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblUnd = get();
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmListaUnidades.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                Model.removeAllRows();
                for (int i = 0; i < tblUnd.getRowCount(); i++) {
                    // The grid shows columns 2 and 3 and the price column. Seleccionar reads
                    // tblUnd by the same row index, so the grid and result rows must stay aligned.
                    Model.addRow(new Object[]{tblUnd.getValueAt(i, 2), tblUnd.getValueAt(i, 3), tblUnd.getValueAt(i, columnaPrecio())});
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        if (row > -1) {
            // List.of throws on a null element, so all four cells must be non-null. Copying into
            // an ArrayList gives the caller a modifiable list.
            datos = new ArrayList<>(List.of(tblUnd.getValueAt(row, 0), tblUnd.getValueAt(row, 1), tblUnd.getValueAt(row, 2),
                    tblUnd.getValueAt(row, columnaPrecio())));
            // Set only after datos is filled, so a caller that sees true gets complete data.
            Selecciono = true;
            dispose();
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Unidad....");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("UNIDADES DEL PRODUCTO");
        setPreferredSize(new java.awt.Dimension(380, 260));

        Model.addColumn("Unidad");
        Model.addColumn("Contiene");
        Model.addColumn("Precio");
        tblGrid.setModel(Model);
        format.MetroTableUI(tblGrid, jScrollPane1);

        GuiUtils.Selector(txtFiltrar, tblGrid, this::Listar, this::Seleccionar);
        getContentPane().add(txtFiltrar, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pack();
    }

    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTable tblGrid;
}
