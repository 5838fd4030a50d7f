/*
 * Lists the branch's active purchase requirements and returns the ids of every row the user
 * selects as one comma-separated string. Listar queries on a SwingWorker. On the event thread it
 * keeps the result in tblReq and mirrors four of its columns into the grid in the same order.
 * Seleccionar maps each selected grid row back to column 0 of tblReq and stores the joined ids in
 * condicion, with op set to 1.
 */
package vista.gui.compras.listados;

import Components.JTextFieldHint;
import TableModel.ListTableModel;
import Utils.DateTime;
import java.util.Date;
import java.util.StringJoiner;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.logic.compras.LogRequerimiento;
import util.GuiUtils;
import util.Gutil;

/**
 * Selector de requerimientos de compra activos de la sucursal: se eligen una o varias filas y deja sus
 * id_requecompra separados por comas en condicion, con op = 1.
 */
public class frmSearchRequerimientocompra extends javax.swing.JDialog {

    public int op;
    /**
     * Comma-separated ids, e.g. rows with ids 12 and 15 give 12,15; null until a selection is
     * accepted.
     */
    public String condicion;

    private ListTableModel tblReq;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmSearchRequerimientocompra(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Listar("");
    }

    private void Listar(String filtro) {
        // Doubles single quotes so the filter text stays one SQL string literal inside the ilike
        // pattern.
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                IdS.setCondicion("where id_estado = 1 and id_sucursal = " + Integer.parseInt(format.getIdTienda())
                        + " and requerimiento || solicitante || observacion ilike '%" + texto + "%' order by fecha desc limit 200");
                return new LogRequerimiento(format.paramsDatabase()).V_REQUECOMPRA(IdS);
            }

            @Override
            protected void done() {
                // Drops results for a filter that no longer matches the field, so a slow older
                // query cannot overwrite newer rows.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblReq = get();
                    Model.removeAllRows();
                    for (int i = 0; i < tblReq.getRowCount(); i++) {
                        Model.addRow(new Object[]{tblReq.getValueAt(i, 1), new DateTime((Date) tblReq.getValueAt(i, 2)).getDate(),
                            tblReq.getValueAt(i, 3), tblReq.getValueAt(i, 4)});
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmSearchRequerimientocompra.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        StringJoiner ids = new StringJoiner(",");
        for (int row : tblGrid.getSelectedRows()) {
            // Valid because the grid rows were added in tblReq's order.
            ids.add(tblReq.getValueAt(row, 0).toString());
        }
        // With nothing selected the joiner is empty, so the dialog stays open and op stays 0.
        if (ids.length() > 0) {
            condicion = ids.toString();
            op = 1;
            setVisible(false);
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Numero, solicitante u observacion del requerimiento");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("REQUERIMIENTOS DE COMPRA (elija uno o varios)");
        setPreferredSize(new java.awt.Dimension(680, 320));

        Model.addColumn("Nr.Requerimiento");
        Model.addColumn("Fecha");
        Model.addColumn("Solicitante");
        Model.addColumn("Observacion");
        // The selection mode is left at the JTable default, which allows several rows at once.
        tblGrid.setModel(Model);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(220);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(220);
        format.MetroTableUI(tblGrid, jScrollPane1);

        GuiUtils.Selector(txtFiltrar, tblGrid, this::Listar, this::Seleccionar);
        getContentPane().add(txtFiltrar, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pack();
    }

    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTable tblGrid;
}
