/*
 * Lists the company's active warehouses other than the origin one in a filterable table and
 * returns the one the user picks. The constructor reads the origin id, builds the grid and runs an
 * unfiltered Listar. GuiUtils.Selector receives Listar and Seleccionar as callbacks for the filter
 * field and the table. Each query runs on a SwingWorker, and back on the event thread the grid is
 * refilled from tblAlmacen in the same row order.
 */
package vista.gui.almacen.listado;

import Components.JTextFieldHint;
import TableModel.ListTableModel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.logic.almacen.LogAlmacen;
import util.GuiUtils;
import util.Gutil;

/**
 * Selector del almacen destino de un traslado: los almacenes activos de la empresa menos el de salida
 * (map "id_almacen"); deja el elegido en mapAlmacen ("id_almacen", "almacen") con succes = true.
 */
public class frmSelectAlmacenDestino extends javax.swing.JDialog {

    /**
     * Set to true only by Seleccionar; the caller checks it after the dialog is hidden to tell a
     * pick from a plain close.
     */
    public boolean succes;
    public Map<String, String> mapAlmacen = new HashMap<>();

    private final String origen;
    /**
     * Last query result applied to the grid; Seleccionar indexes it with the grid's selected row.
     */
    private ListTableModel tblAlmacen;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmSelectAlmacenDestino(java.awt.Frame parent, boolean modal, Map<String, String> map) {
        super(parent, modal);
        // Read before Listar runs because the background query parses it. A non-numeric value
        // throws inside the worker, and get() rethrows that as the ExecutionException that done()
        // logs.
        origen = map.get("id_almacen");
        initComponents();
        Listar("");
    }

    private void Listar(String filtro) {
        // Doubles single quotes so the filter text stays inside the one quoted ilike pattern, e.g.
        // O'Neil becomes O''Neil.
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                IdS.setCondicion("where id_estado = 1 and id_empresa = " + Integer.parseInt(format.getIdEmpresa())
                        + " and id_almacen <> " + Integer.parseInt(origen) + " and descripcion || ' ' || sucursal ilike '%"
                        + texto + "%' order by id_almacen");
                return new LogAlmacen(format.paramsDatabase()).V_ALMACEN(IdS);
            }

            @Override
            protected void done() {
                // Drops a result whose filter no longer matches the field text, so a slow earlier
                // query cannot overwrite the rows of a newer one.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblAlmacen = get();
                    Model.removeAllRows();
                    for (int i = 0; i < tblAlmacen.getRowCount(); i++) {
                        Model.addRow(new Object[]{tblAlmacen.getValueAt(i, 0), tblAlmacen.getValueAt(i, 1),
                            tblAlmacen.getValueAt(i, 3)});
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmSelectAlmacenDestino.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        if (row > -1) {
            // The grid row index is used directly on tblAlmacen, which holds because done() added
            // the grid rows in tblAlmacen's order.
            mapAlmacen.put("id_almacen", tblAlmacen.getValueAt(row, 0).toString());
            mapAlmacen.put("almacen", tblAlmacen.getValueAt(row, 1).toString());
            succes = true;
            setVisible(false);
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Almacen o sucursal de destino");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ALMACEN DESTINO");
        setPreferredSize(new java.awt.Dimension(560, 300));

        Model.addColumn("Codigo");
        Model.addColumn("Almacen");
        Model.addColumn("Sucursal");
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
