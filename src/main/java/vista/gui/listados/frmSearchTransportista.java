/*
 * Lets the user pick an active carrier of the current company by document or name. Listar queries
 * in the background and shows document, name, license and plate. Seleccionar refills data with the
 * first six columns of the chosen row and hides the dialog. Grid row i is row i of tblTrans, which
 * is how a selected grid row finds its full data.
 */
package vista.gui.listados;

import Components.JTextFieldHint;
import TableModel.ListTableModel;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import sistema.ModelClass;
import sysgrif.ident.mantenimiento.IdTransportista;
import sysgrif.logic.mantenimiento.LogTransportista;
import util.GuiUtils;
import util.Gutil;

/**
 * Selector de transportistas activos de la empresa: filtra por documento o nombre; si se elige uno, data tiene sus
 * columnas de v__transportista (id, documento, nombre, licencia, vehiculo, placa); si no, queda vacia.
 */
public class frmSearchTransportista extends javax.swing.JDialog {

    /**
     * Empty until a carrier is chosen; the same list is cleared and refilled on each pick, so a
     * caller holding this reference sees the latest choice.
     */
    public ArrayList<Object> data = new ArrayList<>();

    private ListTableModel tblTrans;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmSearchTransportista(java.awt.Frame parent, boolean modal) {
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
                IdTransportista IdT = new IdTransportista();
                // Document and name are joined with no separator; ordered by name with no row
                // limit, and a non-numeric company id makes the worker fail.
                IdT.setCondicion("where id_estado = 1 and id_empresa = " + Integer.parseInt(format.getIdEmpresa())
                        + " and nro_documento || nombre ilike '%" + texto + "%' order by nombre");
                return new LogTransportista(format.paramsDatabase()).v__transportista(IdT);
            }

            @Override
            protected void done() {
                // Results for a filter the field no longer holds are dropped, so an older query
                // cannot replace the newest list.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblTrans = get();
                    Model.removeAllRows();
                    for (int i = 0; i < tblTrans.getRowCount(); i++) {
                        // The grid shows columns 1, 2, 3 and 5; column 4 reaches the caller only
                        // through data.
                        Model.addRow(new Object[]{tblTrans.getValueAt(i, 1), tblTrans.getValueAt(i, 2), tblTrans.getValueAt(i, 3),
                            tblTrans.getValueAt(i, 5)});
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmSearchTransportista.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        if (row > -1) {
            // Cleared first so repeated picks while the hidden dialog is reused still leave
            // exactly six entries.
            data.clear();
            // Copies columns 0 to 5 in order, so data.get(5) is the value the grid shows as Placa.
            for (int i = 0; i < 6; i++) {
                data.add(tblTrans.getValueAt(row, i));
            }
            // Hides instead of disposing; the modal caller resumes and reads data.
            setVisible(false);
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Documento o nombre del transportista");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("TRANSPORTISTAS");
        setPreferredSize(new java.awt.Dimension(620, 300));

        Model.addColumn("Documento");
        Model.addColumn("Transportista");
        Model.addColumn("Licencia");
        Model.addColumn("Placa");
        tblGrid.setModel(Model);
        tblGrid.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(280);
        format.MetroTableUI(tblGrid, jScrollPane1);

        GuiUtils.Selector(txtFiltrar, tblGrid, this::Listar, this::Seleccionar);
        getContentPane().add(txtFiltrar, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pack();
    }

    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTable tblGrid;
}
