/*
 * Lets the user pick an active employee of the current company from a filterable grid. Listar
 * queries v_empleado on a SwingWorker and done() copies code, document and a joined name into the
 * grid. Seleccionar reads the same row index back from tblCol, fills Id_Colaborador and
 * ApeNombres, sets op to 1 and disposes the dialog.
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
import sysgrif.logic.planillas.LogPersona;
import util.GuiUtils;
import util.Gutil;

/**
 * Selector de colaboradores (v_empleado) de la empresa; si se elige uno, op es 1 con Id_Colaborador y ApeNombres.
 */
public class frmListColaboradores extends javax.swing.JDialog {

    public int op;
    public String Id_Colaborador;
    public String ApeNombres;

    /**
     * Holds the last query result. Seleccionar and nombre index it with grid row numbers, which
     * line up because done() copies the rows in order.
     */
    private ListTableModel tblCol;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmListColaboradores(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Listar("");
    }

    private void Listar(String filtro) {
        // Single quotes are doubled so the typed text stays inside the quoted ilike pattern.
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                // The company id is parsed inside the worker. A non-numeric value fails there and
                // comes out of get() as an ExecutionException, which is logged.
                IdS.setCondicion("where empleado and id_estado = 1 and id_empresa = " + Integer.parseInt(format.getIdEmpresa().trim())
                        + " and doc_persona || ' ' || nombre_razon ilike '%" + texto + "%' order by nombre_razon limit 100");
                return new LogPersona(format.paramsDatabase()).v_empleado(IdS);
            }

            @Override
            protected void done() {
                // Drops a reply whose filter no longer matches the field text, so a slow earlier
                // query cannot overwrite the rows of the latest one.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblCol = get();
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmListColaboradores.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                Model.removeAllRows();
                for (int i = 0; i < tblCol.getRowCount(); i++) {
                    Model.addRow(new Object[]{tblCol.getValueAt(i, 0), tblCol.getValueAt(i, 1), nombre(i)});
                }
            }
        }.execute();
    }

    private String nombre(int row) {
        // Joins columns 27, 28 and 29 as "a b, c" and trims the ends. For example X, Y and Z give
        // "X Y, Z".
        return (tblCol.getValueAt(row, 27) + " " + tblCol.getValueAt(row, 28) + ", " + tblCol.getValueAt(row, 29)).trim();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        // -1 means no row is selected, and the dialog then stays open.
        if (row > -1) {
            op = 1;
            Id_Colaborador = tblCol.getValueAt(row, 0).toString();
            ApeNombres = nombre(row);
            dispose();
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Colaborador....");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("COLABORADORES");
        setPreferredSize(new java.awt.Dimension(520, 300));

        Model.addColumn("Codigo");
        Model.addColumn("Documento");
        Model.addColumn("Apellidos y nombres");
        tblGrid.setModel(Model);
        format.MetroTableUI(tblGrid, jScrollPane1);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(300);

        // Listar and Seleccionar are passed as callbacks; the key and typing wiring of the field
        // and grid is done by GuiUtils.Selector.
        GuiUtils.Selector(txtFiltrar, tblGrid, this::Listar, this::Seleccionar);
        getContentPane().add(txtFiltrar, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pack();
    }

    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTable tblGrid;
}
