/*
 * Dialog that lists products in a three-column grid and returns the one picked through public
 * fields. The filter callbacks go to GuiUtils.Selector. Listar queries v_producto in a SwingWorker
 * and refills the grid only if its filter still matches the box. Seleccionar copies the chosen row
 * from tblProd into codigo and Producto, sets op to 1 and hides the dialog, so the caller can read
 * them.
 */
package Reportes.Almacen.listado;

import Components.JTextFieldHint;
import TableModel.ListTableModel;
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
 * Selector de productos activos de la empresa: filtra por codigo o nombre; si se elige uno, op es 1 y codigo y
 * Producto tienen su codigo y su nombre.
 */
public class frmSearchProducts extends javax.swing.JDialog {

    /**
     * Stays 0 unless Seleccionar ran; the caller checks it once the modal dialog returns.
     */
    public int op;
    public String codigo;
    public String Producto;

    /**
     * Holds the last query result; the grid's rows are added from it in the same order, and
     * Seleccionar relies on that.
     */
    private ListTableModel tblProd;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmSearchProducts(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // With an empty filter the pattern becomes '%%', which lists every active product of the
        // company.
        Listar("");
    }

    private void Listar(String filtro) {
        // Doubling single quotes keeps the typed text a literal inside the quoted ilike pattern.
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                // Joining codigo, a space and the full name lets one pattern match either; ilike
                // ignores case, so "ace" matches a name holding "Aceite".
                IdS.setCondicion("where id_estado = 1 and id_empresa = " + Integer.parseInt(format.getIdEmpresa().trim())
                        + " and codigo || ' ' || nombrecompleto ilike '%" + texto + "%' order by nombrecompleto");
                return new LogProducto(format.paramsDatabase()).v_producto(IdS);
            }

            @Override
            protected void done() {
                // Results from an old query are dropped: if the user typed more while it ran, only
                // the worker for the current text fills the grid.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblProd = get();
                    // The grid is cleared first, so rows from the previous filter don't remain.
                    Model.removeAllRows();
                    for (int i = 0; i < tblProd.getRowCount(); i++) {
                        // View columns 19, 1 and 3 fill Codigo, Producto and Familia, in that
                        // order.
                        Model.addRow(new Object[]{tblProd.getValueAt(i, 19), tblProd.getValueAt(i, 1), tblProd.getValueAt(i, 3)});
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmSearchProducts.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        if (row > -1) {
            // The grid row index is used straight on tblProd, which works because the grid holds
            // tblProd's rows in the same order.
            codigo = String.valueOf(tblProd.getValueAt(row, 19));
            Producto = String.valueOf(tblProd.getValueAt(row, 1));
            op = 1;
            // The dialog is hidden rather than disposed, so a modal caller resumes and can still
            // read codigo, Producto and op.
            setVisible(false);
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Codigo o nombre del producto");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("PRODUCTOS");
        setPreferredSize(new java.awt.Dimension(620, 300));

        Model.addColumn("Codigo");
        Model.addColumn("Producto");
        Model.addColumn("Familia");
        tblGrid.setModel(Model);
        tblGrid.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(300);
        format.MetroTableUI(tblGrid, jScrollPane1);

        GuiUtils.Selector(txtFiltrar, tblGrid, this::Listar, this::Seleccionar);
        getContentPane().add(txtFiltrar, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pack();
    }

    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTable tblGrid;
}
