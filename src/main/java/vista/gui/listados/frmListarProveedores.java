/*
 * Lets the user search and pick a supplier. Listar runs the query on a SwingWorker and, back on
 * the Swing thread, copies three columns of the full result into the grid model. Seleccionar maps
 * the selected grid row to the same row of that full result. The full result and the grid model
 * must therefore stay in the same row order.
 */
package vista.gui.listados;

import Components.JTextFieldHint;
import TableModel.ListTableModel;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import sistema.ModelClass;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.planillas.LogPersona;
import util.GuiUtils;
import util.Gutil;

/**
 * Selector de proveedores activos de la empresa: filtra por documento o nombre y deja el elegido en Id_Proveedor,
 * doc_proveedor y Proveedor (nulos si se cierra sin elegir).
 */
public class frmListarProveedores extends javax.swing.JDialog {

    /**
     * Set together only by Seleccionar, so a caller reading them after the modal dialog returns
     * can tell a pick from a cancel.
     */
    public String Id_Proveedor;
    public String doc_proveedor;
    public String Proveedor;

    /**
     * Full rows of the last accepted query; the grid shows its columns 1, 2 and 4, while
     * Seleccionar reads columns 0 to 2.
     */
    private ListTableModel tblProv;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmListarProveedores(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Listar("");
    }

    private void Listar(String filtro) {
        // Doubles single quotes so the typed text stays inside the quoted SQL pattern, e.g.
        // O'Brien becomes O''Brien.
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdPersona IdP = new IdPersona();
                // Excludes rows flagged cliente_proveedor, matches document plus name
                // case-insensitively anywhere, and caps the list at 200; a non-numeric company id
                // throws here and surfaces in get() as an ExecutionException.
                IdP.setCondicion("where not cliente_proveedor and id_estado = 1 and id_empresa = "
                        + Integer.parseInt(format.getIdEmpresa().trim()) + " and doc_persona || ' ' || nombre_razon ilike '%"
                        + texto + "%' order by nombre_razon limit 200");
                return new LogPersona(format.paramsDatabase()).v_persona(IdP);
            }

            @Override
            protected void done() {
                // Drops stale results: if queries for "a" and "ab" overlap and "a" finishes last,
                // its filter no longer equals the field text and its rows are ignored.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblProv = get();
                } catch (InterruptedException | ExecutionException ex) {
                    // On failure both the grid and tblProv keep their previous rows, so the row
                    // mapping stays consistent.
                    Logger.getLogger(frmListarProveedores.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                Model.removeAllRows();
                for (int i = 0; i < tblProv.getRowCount(); i++) {
                    Model.addRow(new Object[]{tblProv.getValueAt(i, 1), tblProv.getValueAt(i, 2), tblProv.getValueAt(i, 4)});
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        if (row > -1) {
            // Grid row i is tblProv row i because rows were added in that order; sorting or
            // filtering the grid view would break this.
            Id_Proveedor = tblProv.getValueAt(row, 0).toString();
            doc_proveedor = tblProv.getValueAt(row, 1).toString();
            Proveedor = tblProv.getValueAt(row, 2).toString();
            dispose();
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Documento o nombre del proveedor....");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("PROVEEDORES");
        setPreferredSize(new java.awt.Dimension(680, 360));

        Model.addColumn("Documento");
        Model.addColumn("Nombre o razon social");
        Model.addColumn("Direccion");
        tblGrid.setModel(Model);
        format.MetroTableUI(tblGrid, jScrollPane1);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(250);

        GuiUtils.Selector(txtFiltrar, tblGrid, this::Listar, this::Seleccionar);
        getContentPane().add(txtFiltrar, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pack();
    }

    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTable tblGrid;
}
