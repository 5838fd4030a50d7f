/*
 * Lets the user pick a ubigeo from v_ubigeo by typing part of its code or name. Listar queries on
 * a SwingWorker and shows columns 0 to 3 of the result. Seleccionar stores the code and column 4
 * in the public fields and hides the dialog, so a modal caller resumes and reads them.
 */
package vista.gui.listados;

import Components.JTextFieldHint;
import TableModel.ListTableModel;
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
 * Selector de ubigeos (distritos): filtra por departamento, provincia, distrito o codigo y deja el elegido en
 * idUbigeo y Ubigeo (nulos si se cierra sin elegir).
 */
public class frmListadoUbigeos extends javax.swing.JDialog {

    /**
     * Both stay null until a row is chosen, and that is how a cancel differs from a pick.
     */
    public String idUbigeo;
    public String Ubigeo;

    private ListTableModel tblUbigeo;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmListadoUbigeos(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Listar("");
    }

    private void Listar(String filtro) {
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                // Matches against the id and the name joined by a space, so either a code or part
                // of a name finds rows; at most 200 come back.
                IdS.setCondicion("where id_ubigeo || ' ' || ubigeo ilike '%" + texto + "%' order by ubigeo limit 200");
                return new LogCommon(format.paramsDatabase()).v_ubigeo(IdS);
            }

            @Override
            protected void done() {
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblUbigeo = get();
                    // Rows are cleared only after get() succeeds. On failure the previous rows
                    // stay and the error is logged.
                    Model.removeAllRows();
                    for (int i = 0; i < tblUbigeo.getRowCount(); i++) {
                        Model.addRow(new Object[]{tblUbigeo.getValueAt(i, 0), tblUbigeo.getValueAt(i, 1),
                            tblUbigeo.getValueAt(i, 2), tblUbigeo.getValueAt(i, 3)});
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmListadoUbigeos.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        if (row > -1) {
            idUbigeo = tblUbigeo.getValueAt(row, 0).toString();
            // The returned name comes from column 4, which the grid does not show.
            Ubigeo = tblUbigeo.getValueAt(row, 4).toString();
            // Hidden rather than disposed. A modal caller's setVisible(true) returns either way
            // and can then read the two fields.
            setVisible(false);
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Ingrese el distrito, provincia o departamento");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("LISTADO DE UBIGEOS");
        setPreferredSize(new java.awt.Dimension(560, 300));

        Model.addColumn("Codigo");
        Model.addColumn("Departamento");
        Model.addColumn("Provincia");
        Model.addColumn("Distrito");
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
