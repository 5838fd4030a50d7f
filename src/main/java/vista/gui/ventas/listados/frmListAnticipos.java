/*
 * Shows a dialog listing one client's advances that still have a balance, and hands the chosen one
 * back through public fields. Listar builds a SQL condition from the client id and the filter
 * text, runs the query on a SwingWorker, then fills the table model on the Swing thread. The raw
 * result stays in tblData, which Seleccionar reads by the grid's selected row index. OP stays 0
 * unless a row is chosen.
 */
package vista.gui.ventas.listados;

import Components.JTextFieldHint;
import TableModel.ListTableModel;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import util.GuiUtils;
import util.Gutil;

/**
 * Selector de anticipos con saldo del cliente (data: su id); si se elige uno, OP es 1 con su saldo en TOTAL_ANTICIPO
 * y su id en id_ctaxp.
 */
public class frmListAnticipos extends javax.swing.JDialog {

    public int OP;
    public double TOTAL_ANTICIPO;
    public String id_ctaxp;

    private final String id_cliente;
    private ListTableModel tblData;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmListAnticipos(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        // Single quotes are doubled because the id is pasted inside a quoted SQL literal; an empty
        // list makes get(0) throw.
        id_cliente = String.valueOf(data.get(0)).replace("'", "''");
        initComponents();
        Listar("");
    }

    private void Listar(String filtro) {
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdFacturacion IdF = new IdFacturacion();
                // The filter is matched case-insensitively against document and date joined by a
                // space; filter abc becomes ilike '%abc%', and an empty filter matches every
                // advance of the client.
                IdF.setCondicion("where id_cliente = '" + id_cliente + "' and documento || ' ' || fecha ilike '%" + texto + "%'");
                return new LogFacturacion(format.paramsDatabase()).v_anticipos_facturacion(IdF);
            }

            @Override
            protected void done() {
                // Results for a filter the user has since changed are dropped, so a slow older
                // query cannot overwrite the rows of a newer one.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblData = get();
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmListAnticipos.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                Model.removeAllRows();
                for (int i = 0; i < tblData.getRowCount(); i++) {
                    // Result column 2 is not shown and column 5 holds the id; the balance is
                    // formatted for display only, while the raw value stays in tblData for
                    // Seleccionar.
                    Model.addRow(new Object[]{tblData.getValueAt(i, 0), tblData.getValueAt(i, 1), tblData.getValueAt(i, 3),
                        format.FormatMoney(String.valueOf(tblData.getValueAt(i, 4)))});
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        // With no selection getSelectedRow gives -1, so the dialog stays open and OP keeps its
        // default 0.
        if (row > -1) {
            OP = 1;
            // Reads the unformatted balance from tblData at the grid's row index.
            TOTAL_ANTICIPO = Double.parseDouble(String.valueOf(tblData.getValueAt(row, 4)));
            id_ctaxp = String.valueOf(tblData.getValueAt(row, 5));
            dispose();
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Anticipo....");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ANTICIPOS DEL CLIENTE");
        setPreferredSize(new java.awt.Dimension(480, 260));

        Model.addColumn("Fecha");
        Model.addColumn("Documento");
        Model.addColumn("Moneda");
        Model.addColumn("Saldo");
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
