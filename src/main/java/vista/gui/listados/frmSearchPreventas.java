/*
 * Lets the user pick a pending comanda to charge, matched against table, document and client text.
 * Listar loads pending comandas in the background and shows table, comanda, client and formatted
 * total. Seleccionar copies the first six columns of the chosen row into the map under fixed keys,
 * sets OP to 1 and disposes the dialog. Callers read OP and getData() after the modal dialog
 * returns.
 */
package vista.gui.listados;

import Components.JTextFieldHint;
import Restaurant.LMesa;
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
import util.GuiUtils;
import util.Gutil;

/**
 * Selector de comandas por cobrar del TPV (mesas, para llevar, delivery y mesas liberadas); si se elige una, OP es 1 y
 * getData() trae MesaId, Mesa, IdSucursal, IdCotizaPreventa, id_mesacomanda y Cliente.
 */
public class frmSearchPreventas extends javax.swing.JDialog {

    /**
     * 0 until Seleccionar runs, then 1; the map is meaningful only when OP is 1.
     */
    public int OP;
    /**
     * Filled only by Seleccionar; keys are overwritten, never removed.
     */
    private final Map<String, Object> data = new HashMap<>();
    private ListTableModel tblComandas;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmSearchPreventas(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Listar("");
    }

    /**
     * Returns the field itself, so a caller's changes to the map are shared with this dialog.
     */
    public Map<String, Object> getData() {
        return data;
    }

    private void Listar(String filtro) {
        // Doubles single quotes so the filter stays inside the quoted SQL pattern.
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                // Table, document and client are joined with spaces so one pattern matches any of
                // them; ordered by date with no row limit.
                IdS.setCondicion("where mesa || ' ' || documento || ' ' || cliente ilike '%" + texto + "%' order by fecha");
                return new LMesa(format.paramsDatabase()).v_comandas_pendientes(IdS);
            }

            @Override
            protected void done() {
                // Drops results for a filter the field no longer holds, so an older query cannot
                // overwrite a newer list.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblComandas = get();
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmSearchPreventas.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                Model.removeAllRows();
                for (int i = 0; i < tblComandas.getRowCount(); i++) {
                    // The grid shows columns 1, 6, 5 and the formatted 8 of each full row; column
                    // 8 must be non-null because toString is called on it.
                    Model.addRow(new Object[]{tblComandas.getValueAt(i, 1), tblComandas.getValueAt(i, 6), tblComandas.getValueAt(i, 5),
                        format.FormatMoney(tblComandas.getValueAt(i, 8).toString())});
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        if (row > -1) {
            // Key k takes column k of the row, e.g. MesaId from 0, Mesa from 1 and Cliente from 5,
            // so this order must follow the column order of tblComandas.
            String[] claves = {"MesaId", "Mesa", "IdSucursal", "IdCotizaPreventa", "id_mesacomanda", "Cliente"};
            for (int k = 0; k < claves.length; k++) {
                data.put(claves[k], tblComandas.getValueAt(row, k));
            }
            OP = 1;
            dispose();
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Mesa, comanda o cliente....");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("COMANDAS POR COBRAR");
        setPreferredSize(new java.awt.Dimension(620, 320));

        Model.addColumn("Mesa");
        Model.addColumn("Comanda");
        Model.addColumn("Cliente");
        Model.addColumn("Total");
        tblGrid.setModel(Model);
        format.MetroTableUI(tblGrid, jScrollPane1);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(260);

        GuiUtils.Selector(txtFiltrar, tblGrid, this::Listar, this::Seleccionar);
        getContentPane().add(txtFiltrar, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pack();
    }

    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTable tblGrid;
}
