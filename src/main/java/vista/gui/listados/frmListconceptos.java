/*
 * Lets the user pick an active concept by code or description. Listar loads matches in the
 * background and shows code and description. Seleccionar replaces data with a new two-element list
 * from the chosen row and disposes the dialog.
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
import sysgrif.logic.common.LogCommon;
import util.GuiUtils;
import util.Gutil;

/**
 * Selector de conceptos activos por codigo o descripcion; si se elige uno, data es {id_concepto, descripcion}
 * (vacia si se cierra sin elegir).
 */
public class frmListconceptos extends javax.swing.JDialog {

    /**
     * Empty until a choice is made, so callers can test isEmpty() after the modal dialog returns;
     * Seleccionar assigns a new list instead of filling this one.
     */
    public List<Object> data = new ArrayList<>();

    private ListTableModel tblConcep;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmListconceptos(java.awt.Frame parent, boolean modal) {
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
                // Code and long description are joined with a space so one pattern matches either;
                // ordered by code with no row limit.
                IdS.setCondicion("where id_estado = 1 and id_concepto || ' ' || descripcion_larga ilike '%" + texto
                        + "%' order by id_concepto");
                return new LogCommon(format.paramsDatabase()).V_CONCEPTO(IdS);
            }

            @Override
            protected void done() {
                // Ignores results for a filter the field no longer holds, keeping only the newest
                // search visible.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblConcep = get();
                } catch (InterruptedException | ExecutionException ex) {
                    // On failure the grid and tblConcep stay as they were, so the row mapping used
                    // by Seleccionar remains intact.
                    Logger.getLogger(frmListconceptos.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                Model.removeAllRows();
                for (int i = 0; i < tblConcep.getRowCount(); i++) {
                    Model.addRow(new Object[]{tblConcep.getValueAt(i, 0), tblConcep.getValueAt(i, 1)});
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        if (row > -1) {
            // List.of rejects null elements, so a null code or description in the chosen row
            // throws here; the ArrayList wrapper gives callers a modifiable list.
            data = new ArrayList<>(List.of(tblConcep.getValueAt(row, 0), tblConcep.getValueAt(row, 1)));
            dispose();
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Concepto....");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("CONCEPTOS");
        setPreferredSize(new java.awt.Dimension(460, 300));

        Model.addColumn("Codigo");
        Model.addColumn("Concepto");
        tblGrid.setModel(Model);
        format.MetroTableUI(tblGrid, jScrollPane1);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(330);

        GuiUtils.Selector(txtFiltrar, tblGrid, this::Listar, this::Seleccionar);
        getContentPane().add(txtFiltrar, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pack();
    }

    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTable tblGrid;
}
