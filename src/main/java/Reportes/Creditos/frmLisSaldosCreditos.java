/*
 * Dialog that lists the client's open credit sales and lets the caller go on or cancel. The
 * constructor cleans the client id and calls Listar. Listar queries v_saldos_credito for that
 * client and the current company in a SwingWorker, then fills the grid and the total label on the
 * event thread. Continuar sets op to 1 and disposes; Cancelar or closing the window leave op at 0.
 */
package Reportes.Creditos;

import TableModel.ListTableModel;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.logic.creditos.LogCreditos;
import util.Gutil;

/**
 * Ventas al credito vigentes del cliente (v_saldos_credito), antes de venderle otra vez: Continuar deja op en 1.
 */
public class frmLisSaldosCreditos extends javax.swing.JDialog {

    /**
     * Set to 1 only by Continuar; any other way of closing leaves it at 0.
     */
    public int op;

    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmLisSaldosCreditos(java.awt.Frame parent, boolean modal, String id_cliente) {
        super(parent, modal);
        initComponents();
        // A null id becomes empty; trimming and doubling quotes keep it a literal inside the
        // quoted condition.
        Listar(id_cliente == null ? "" : id_cliente.trim().replace("'", "''"));
    }

    private void Listar(String id_cliente) {
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                // The client id is compared as a quoted string and the company as a number parsed
                // from the trimmed getIdEmpresa. A parse failure here is thrown inside the worker
                // and comes back from get() in done as an ExecutionException.
                IdS.setCondicion("where id_cliente = '" + id_cliente + "' and id_empresa = "
                        + Integer.parseInt(format.getIdEmpresa().trim()));
                return new LogCreditos(format.paramsDatabase()).v_saldos_credito(IdS);
            }

            @Override
            protected void done() {
                // get() turns a failure in doInBackground into an ExecutionException, which is
                // logged; the total label then keeps its blank text.
                try {
                    ListTableModel t = get();
                    java.math.BigDecimal total = java.math.BigDecimal.ZERO;
                    for (int i = 0; i < t.getRowCount(); i++) {
                        // View columns 2 to 6 go to Documento, Fecha, Vence, M and Importe.
                        Model.addRow(new Object[]{t.getValueAt(i, 2), t.getValueAt(i, 3), t.getValueAt(i, 4), t.getValueAt(i, 5),
                            t.getValueAt(i, 6)});
                        // Column 6 is cast to BigDecimal and added exactly; for example 150.50 and
                        // 49.50 make 200.00.
                        total = total.add((java.math.BigDecimal) t.getValueAt(i, 6));
                    }
                    // With no rows the total stays ZERO, so the label shows zero formatted as
                    // money.
                    lblTotal.setText("Total al credito: " + format.FormatMoney(total.toString()));
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmLisSaldosCreditos.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.execute();
    }

    private void initComponents() {
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);
        // A single space gives the label its height before the total arrives.
        lblTotal = new javax.swing.JLabel(" ");
        btnContinuar = new javax.swing.JButton("Continuar");
        btnCancelar = new javax.swing.JButton("Cancelar");
        javax.swing.JPanel pnlBotones = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("CREDITOS PENDIENTES DEL CLIENTE");
        setPreferredSize(new java.awt.Dimension(560, 300));

        Model.addColumn("Documento");
        Model.addColumn("Fecha");
        Model.addColumn("Vence");
        Model.addColumn("M");
        Model.addColumn("Importe");
        tblGrid.setModel(Model);
        format.MetroTableUI(tblGrid, jScrollPane1);

        btnContinuar.addActionListener(evt -> {
            // op is set before dispose, so the value is in place when the caller's modal wait
            // returns.
            op = 1;
            dispose();
        });
        btnCancelar.addActionListener(evt -> dispose());
        pnlBotones.add(lblTotal);
        pnlBotones.add(btnContinuar);
        pnlBotones.add(btnCancelar);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);
        pack();
    }

    private javax.swing.JTable tblGrid;
    private javax.swing.JLabel lblTotal;
    private javax.swing.JButton btnContinuar;
    private javax.swing.JButton btnCancelar;
}
