/*
 * Lists in a dialog the pre-sales made from one quotation, found by a key string that the
 * constructor escapes and Listar puts into a filter. A background worker queries the pre-sale
 * headers, and done() copies six of their columns into the grid on the event thread.
 * initComponents must have added the six headers before that happens.
 */
package vista.gui.ventas;

import TableModel.ListTableModel;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.logic.ventas.LogCotizacion;
import util.Gutil;

/**
 * Pre-ventas generadas de una cotizacion (su id_cotizapreventa seguido de su id_sucursal).
 */
public class frmListadoPreventas extends javax.swing.JDialog {

    /**
     * Grid model, filled only from the worker's done() on the event thread.
     */
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmListadoPreventas(java.awt.Frame parent, boolean modal, String id_cotizacion) {
        super(parent, modal);
        initComponents();
        // Each single quote in the key is doubled so that the key stays inside the quoted literal
        // of the condition. For example, 12'3 becomes 12''3.
        Listar(id_cotizacion.replace("'", "''"));
    }

    private void Listar(String id_cotizacion) {
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                // Joins the quotation id and its branch id as text and compares the result with
                // the key. A quotation 15 of branch 2 becomes 152 and matches the key "152".
                IdS.setCondicion("where id_cotizacion::text || id_sucursalcotizacion::text = '" + id_cotizacion + "'");
                return new LogCotizacion(format.paramsDatabase()).V_CABPREVENTA(IdS);
            }

            @Override
            protected void done() {
                try {
                    ListTableModel t = get();
                    for (int i = 0; i < t.getRowCount(); i++) {
                        // Keeps source columns 0, 1, 3, 4, 10 and 12, in the order of the headers
                        // Pre-venta, Fecha, Cliente, M, Total and Estado.
                        Model.addRow(new Object[]{t.getValueAt(i, 0), t.getValueAt(i, 1), t.getValueAt(i, 3), t.getValueAt(i, 4),
                            t.getValueAt(i, 10), t.getValueAt(i, 12)});
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    // A failed or interrupted load is only logged, so the grid stays empty and no
                    // message is shown.
                    Logger.getLogger(frmListadoPreventas.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.execute();
    }

    private void initComponents() {
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);
        javax.swing.JButton btnSalir = new javax.swing.JButton("Salir");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("PRE-VENTAS DE LA COTIZACION");
        setPreferredSize(new java.awt.Dimension(640, 260));

        // These six headers must exist before any row is added, because addRow fills columns by
        // position.
        for (String c : new String[]{"Pre-venta", "Fecha", "Cliente", "M", "Total", "Estado"}) {
            Model.addColumn(c);
        }
        tblGrid.setModel(Model);
        format.MetroTableUI(tblGrid, jScrollPane1);
        // Widens column 2, the client name.
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(260);
        btnSalir.addActionListener(evt -> dispose());
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        getContentPane().add(btnSalir, java.awt.BorderLayout.PAGE_END);
        pack();
    }

    private javax.swing.JTable tblGrid;
}
