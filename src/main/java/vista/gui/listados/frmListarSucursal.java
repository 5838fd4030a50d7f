/*
 * Lets the user pick an active branch by matching text against branch and company names. Listar
 * queries in the background and fills the grid with code, branch and company. Seleccionar copies
 * the same three values from the chosen row of the full result into data and hides the dialog for
 * the caller to read.
 */
package vista.gui.listados;

import Components.JTextFieldHint;
import TableModel.ListTableModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.logic.common.LogCommon;
import util.GuiUtils;
import util.Gutil;

/**
 * Selector de sucursales activas: filtra por sucursal o empresa y deja en data {id_sucursal, sucursal, empresa}
 * (nulos si se cierra sin elegir).
 */
public class frmListarSucursal extends javax.swing.JDialog {

    /**
     * Starts as three nulls, so callers can read indexes 0 to 2 even when no branch was chosen;
     * only Seleccionar changes it.
     */
    public ArrayList<Object> data = new ArrayList<>(Arrays.asList(null, null, null));

    /**
     * Full query result; grid row i is row i here, and its columns 0, 1 and 6 are both what the
     * grid shows and what Seleccionar stores.
     */
    private ListTableModel tblSucursal;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmListarSucursal(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Listar("");
    }

    private void Listar(String filtro) {
        // Doubles single quotes so the filter stays inside the quoted SQL pattern.
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                // descripcion and empresa are joined with no separator, so a filter spanning the
                // end of a branch name and the start of its company name still matches; ordered by
                // branch id with no row limit.
                IdS.setCondicion("where id_estado = 1 and descripcion || empresa ilike '%" + texto + "%' order by id_sucursal");
                return new LogCommon(format.paramsDatabase()).v_sucursal(IdS);
            }

            @Override
            protected void done() {
                // A result is shown only if the field still holds the filter it was run for, so a
                // slower earlier query cannot overwrite a newer list.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblSucursal = get();
                    // Reached only after get() succeeds, so a failed query leaves the previous
                    // rows in place.
                    Model.removeAllRows();
                    for (int i = 0; i < tblSucursal.getRowCount(); i++) {
                        Model.addRow(new Object[]{tblSucursal.getValueAt(i, 0), tblSucursal.getValueAt(i, 1), tblSucursal.getValueAt(i, 6)});
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmListarSucursal.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        if (row > -1) {
            data.set(0, tblSucursal.getValueAt(row, 0));
            data.set(1, tblSucursal.getValueAt(row, 1));
            data.set(2, tblSucursal.getValueAt(row, 6));
            // Hides instead of disposing; for a modal dialog this returns control to the caller,
            // which then reads data.
            setVisible(false);
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Ingrese la sucursal o empresa que busca");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("LISTADO DE SUCURSALES");
        setPreferredSize(new java.awt.Dimension(560, 300));

        Model.addColumn("Codigo");
        Model.addColumn("Sucursal");
        Model.addColumn("Empresa");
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
