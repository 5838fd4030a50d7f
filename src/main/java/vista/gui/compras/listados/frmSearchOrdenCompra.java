/*
 * Lists the branch's active purchase orders that still have lines pending entry and returns the
 * one the user picks. Listar runs the query on a SwingWorker. On the event thread it keeps the raw
 * result in the public tblOrdenComp and copies selected columns into the grid in the same order.
 * GuiUtils.Selector receives Listar and Seleccionar as callbacks. Seleccionar stores the grid row
 * in index_row, which the caller applies to tblOrdenComp.
 */
package vista.gui.compras.listados;

import Components.JTextFieldHint;
import TableModel.ListTableModel;
import Utils.DateTime;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.logic.compras.LogOrdenCompra;
import util.GuiUtils;
import util.Gutil;

/**
 * Selector de ordenes de compra activas de la sucursal con lineas por ingresar al almacen: deja la fila elegida de
 * tblOrdenComp (filas de v_ordencompra) en index_row, con op = 1.
 */
public class frmSearchOrdenCompra extends javax.swing.JDialog {

    public int op;
    /**
     * Stays -1 until a row is chosen. It is then a valid index into tblOrdenComp, because grid
     * rows and result rows are added in the same order.
     */
    public int index_row = -1;
    public ListTableModel tblOrdenComp;

    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmSearchOrdenCompra(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Listar("");
    }

    private void Listar(String filtro) {
        // Doubles single quotes so the filter stays one SQL string literal inside the ilike
        // pattern.
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                // The condition opens with alias o so the exists subquery can match detail rows on
                // o.id_cotizaorden. Only orders with some pendiente > 0 pass, newest first, capped
                // at 200 rows.
                IdS.setCondicion("o where id_estado = 1 and id_sucursal = " + Integer.parseInt(format.getIdTienda())
                        + " and orden_compra || rucprov || proveedor ilike '%" + texto + "%'"
                        + " and exists (select 1 from v_searchdetordencompra d where d.id_cotizaorden = o.id_cotizaorden"
                        + " and d.pendiente > 0) order by fecha desc, orden_compra desc limit 200");
                return new LogOrdenCompra(format.paramsDatabase()).V_ORDENCOMPRA(IdS);
            }

            @Override
            protected void done() {
                // Ignores results for a filter the user has since changed, so an older query
                // cannot replace newer rows.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblOrdenComp = get();
                    Model.removeAllRows();
                    for (int i = 0; i < tblOrdenComp.getRowCount(); i++) {
                        // Column 2 is cast to Date for display and column 7 goes through
                        // FormatMoney; the other columns are shown as returned.
                        Model.addRow(new Object[]{tblOrdenComp.getValueAt(i, 1), new DateTime((Date) tblOrdenComp.getValueAt(i, 2)).getDate(),
                            tblOrdenComp.getValueAt(i, 3), tblOrdenComp.getValueAt(i, 4), tblOrdenComp.getValueAt(i, 6),
                            format.FormatMoney(tblOrdenComp.getValueAt(i, 7).toString())});
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmSearchOrdenCompra.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        if (row > -1) {
            index_row = row;
            op = 1;
            setVisible(false);
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Numero de orden, R.U.C. o proveedor");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ORDENES DE COMPRA POR INGRESAR");
        setPreferredSize(new java.awt.Dimension(760, 340));

        Model.addColumn("Nr.Orden");
        Model.addColumn("Fecha");
        Model.addColumn("R.U.C");
        Model.addColumn("Proveedor");
        Model.addColumn("M");
        Model.addColumn("Importe");
        tblGrid.setModel(Model);
        // Single selection, since only one index_row is handed back.
        tblGrid.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(300);
        format.MetroTableUI(tblGrid, jScrollPane1);

        GuiUtils.Selector(txtFiltrar, tblGrid, this::Listar, this::Seleccionar);
        getContentPane().add(txtFiltrar, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pack();
    }

    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTable tblGrid;
}
