/*
 * Shows one quotation from a row of a list table in a dialog. The constructor writes the header
 * label from that row's cells and builds a filter from its id and branch cells. Listar then loads
 * the quotation's lines on a background worker and copies chosen columns into the grid once they
 * arrive. initComponents must run before Listar, because the grid's eight columns have to exist
 * before any row is added.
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
 * Detalle de la cotizacion de la fila dada de V_CABCOTIZACION: documento, cliente, total y sus lineas.
 */
public class frmDetallepresupuesto extends javax.swing.JDialog {

    /**
     * Grid model. Its columns are added in initComponents, and rows are added only in the worker's
     * done(), which runs on the event thread.
     */
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmDetallepresupuesto(java.awt.Frame parent, boolean modal, int row, ListTableModel data) {
        super(parent, modal);
        initComponents();
        // Column 12 of the source row goes through FormatMoney as a string, so it calls toString
        // on that cell. Columns 0, 3 and 4 are put into the label as they are.
        lblDocumento.setText("Cotizacion " + data.getValueAt(row, 0) + " - " + data.getValueAt(row, 3) + "   Total "
                + data.getValueAt(row, 4) + " " + format.FormatMoney(data.getValueAt(row, 12).toString()));
        // The id cell is parsed as a long and the branch cell as an int before they enter the
        // condition, so only numbers reach the filter. A non-numeric cell throws
        // NumberFormatException here and the dialog is not built. Lines come back ordered by item.
        Listar(" where id_cotizapreventa = " + Long.parseLong(data.getValueAt(row, 29).toString()) + " and id_sucursal = "
                + Integer.parseInt(data.getValueAt(row, 30).toString()) + " order by item");
    }

    private void Listar(String condicion) {
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                IdS.setCondicion(condicion);
                return new LogCotizacion(format.paramsDatabase()).v_detcotizaprevente(IdS);
            }

            @Override
            protected void done() {
                try {
                    ListTableModel t = get();
                    for (int i = 0; i < t.getRowCount(); i++) {
                        // Keeps source columns 0, 2 to 5 and 7 to 9 in that order, matching the
                        // eight headers by position. Source columns 1 and 6 are not shown.
                        Model.addRow(new Object[]{t.getValueAt(i, 0), t.getValueAt(i, 2), t.getValueAt(i, 3), t.getValueAt(i, 4),
                            t.getValueAt(i, 5), t.getValueAt(i, 7), t.getValueAt(i, 8), t.getValueAt(i, 9)});
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    // A failed or interrupted load is only logged, so the grid stays empty and the
                    // user gets no message.
                    Logger.getLogger(frmDetallepresupuesto.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.execute();
    }

    private void initComponents() {
        lblDocumento = new javax.swing.JLabel();
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);
        javax.swing.JButton btnSalir = new javax.swing.JButton("Salir");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("DETALLE DE LA COTIZACION");
        setPreferredSize(new java.awt.Dimension(760, 320));

        // Headers are added before setModel and before any row, since addRow places values into
        // these eight columns by position.
        for (String c : new String[]{"#", "Codigo", "Descripcion", "Und", "Cantidad", "Precio", "%Dscto", "Total"}) {
            Model.addColumn(c);
        }
        tblGrid.setModel(Model);
        format.MetroTableUI(tblGrid, jScrollPane1);
        // Column 2 is Descripcion, widened to 320 so the text column gets most of the 760-pixel
        // width.
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(320);
        btnSalir.addActionListener(evt -> dispose());
        getContentPane().add(lblDocumento, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        getContentPane().add(btnSalir, java.awt.BorderLayout.PAGE_END);
        pack();
    }

    private javax.swing.JLabel lblDocumento;
    private javax.swing.JTable tblGrid;
}
