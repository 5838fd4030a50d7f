/*
 * Lets the user pick an active zone or sector from v_zona_sector, limited to one district when a
 * ubigeo is given. Listar builds the condition and fills the grid on a SwingWorker. Seleccionar
 * stores the id and name of the chosen row and hides the dialog.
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
import sysgrif.logic.mantenimiento.LogSector;
import util.GuiUtils;
import util.Gutil;

/**
 * Selector de zonas y sectores (rutas) activos, de un distrito si se le da su ubigeo; deja el elegido en IdSector
 * y ZonaSector (0 y nulo si se cierra sin elegir).
 */
public class frmListadoZonaSector extends javax.swing.JDialog {

    /**
     * Keep 0 and null until a row is chosen; those defaults are what closing without a choice
     * leaves.
     */
    public int IdSector;
    public String ZonaSector;

    private final String id_ubigeo;
    private ListTableModel tblSector;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmListadoZonaSector(java.awt.Frame parent, boolean modal, String id_ubigeo) {
        super(parent, modal);
        // A null ubigeo becomes empty, and Listar then adds no district filter. Otherwise the
        // value is trimmed and quote-doubled.
        this.id_ubigeo = id_ubigeo == null ? "" : id_ubigeo.trim().replace("'", "''");
        initComponents();
        Listar("");
    }

    private void Listar(String filtro) {
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                // With id_ubigeo empty the condition holds only the state and the text. With a
                // code such as A it adds id_distrito = 'A'.
                IdS.setCondicion("where id_estado = 1" + (id_ubigeo.isEmpty() ? "" : " and id_distrito = '" + id_ubigeo + "'")
                        + " and zona_sector || ' ' || distrito ilike '%" + texto + "%' order by zona_sector");
                return new LogSector(format.paramsDatabase()).v_zona_sector(IdS);
            }

            @Override
            protected void done() {
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblSector = get();
                    // The grid is cleared only after get() succeeds, so a failed query leaves the
                    // previous rows in place.
                    Model.removeAllRows();
                    for (int i = 0; i < tblSector.getRowCount(); i++) {
                        // The grid shows columns 0, 4 and 5. Seleccionar reads columns 0 and 4
                        // from the same row index.
                        Model.addRow(new Object[]{tblSector.getValueAt(i, 0), tblSector.getValueAt(i, 4), tblSector.getValueAt(i, 5)});
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmListadoZonaSector.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        if (row > -1) {
            // Column 0 must hold an Integer; the cast throws on another type and unboxing throws
            // on null.
            IdSector = (Integer) tblSector.getValueAt(row, 0);
            ZonaSector = tblSector.getValueAt(row, 4).toString();
            setVisible(false);
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Ingrese la zona, sector o distrito");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("LISTADO DE ZONAS Y SECTORES");
        setPreferredSize(new java.awt.Dimension(560, 300));

        Model.addColumn("Codigo");
        Model.addColumn("Zona / Sector");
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
