/*
 * Lets the user merge another occupied table's order into the active order. A background query
 * fills the grid with every occupied table except the active order. Juntar checks that there is an
 * open order and a selected row, then calls LMesa.JuntarMesas. On success it sets flag and closes;
 * on failure it warns and stays open. Callers read flag after the modal dialog returns.
 */
package vista.gui.restaurant.Operaciones;

import Restaurant.LMesa;
import TableModel.ListTableModel;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sistema.ModelClass;
import util.Gutil;

/**
 * Junta a la comanda de la mesa activa del TPV (Id, Name, IdComanda) la de otra mesa ocupada, que queda libre; flag es true
 * si se juntaron.
 */
public class frmJuntarMesas extends javax.swing.JDialog {

    public boolean flag;
    private final long idComanda;
    private ListTableModel tblMesas;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmJuntarMesas(java.awt.Frame parent, boolean modal, Map<String, String> mesa) {
        super(parent, modal);
        // Long.parseLong throws if "IdComanda" is missing or not numeric, so the map must carry
        // it. A value of 0 passes here and is rejected later in Juntar.
        idComanda = Long.parseLong(mesa.get("IdComanda"));
        initComponents();
        lblMesa.setText("Juntar a la mesa : " + (mesa.get("Name") == null ? "" : mesa.get("Name")));
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                // The active order is left out, so a table can never be merged into itself from
                // this list.
                IdS.setCondicion("where ocupado and id_mesacomanda <> " + idComanda + " order by id_mesa");
                return new LMesa(format.paramsDatabase()).v_mesacomanda(IdS);
            }

            @Override
            protected void done() {
                try {
                    // If the query fails, tblMesas stays null and the grid gets no rows, so no row
                    // can be selected.
                    tblMesas = get();
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmJuntarMesas.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                // Grid rows are added in tblMesas order, so a selected grid index is also the
                // tblMesas row that Juntar reads.
                for (int i = 0; i < tblMesas.getRowCount(); i++) {
                    Model.addRow(new Object[]{tblMesas.getValueAt(i, 1), tblMesas.getValueAt(i, 4),
                        format.FormatMoney(tblMesas.getValueAt(i, 8).toString())});
                }
            }
        }.execute();
    }

    private void Juntar() {
        int row = tblGrid.getSelectedRow();
        // The checks run in order: no open order first, then no selection. A null aviso means both
        // passed.
        String aviso = idComanda == 0 ? "La mesa activa no tiene una comanda abierta" : row < 0 ? "Seleccione la mesa a juntar" : null;
        if (aviso == null) {
            // The selected table's column 13 is passed as the second argument, next to the active
            // order id.
            Object[] r = new LMesa(format.paramsDatabase()).JuntarMesas(idComanda, ((Number) tblMesas.getValueAt(row, 13)).longValue());
            // The merge returns "Ok" as its first element on success. Any other first element is
            // shown as the warning.
            aviso = r[0].equals("Ok") ? null : r[0].toString();
        }
        if (aviso != null) {
            JOptionPane.showMessageDialog(this, aviso, "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        flag = true;
        dispose();
    }

    private void initComponents() {
        lblMesa = new javax.swing.JLabel();
        tblGrid = new javax.swing.JTable();
        btnJuntar = new javax.swing.JButton("Juntar mesas");
        javax.swing.JScrollPane scroll = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("JUNTAR MESAS");
        setPreferredSize(new java.awt.Dimension(460, 320));
        Model.addColumn("Mesa ocupada");
        Model.addColumn("Cliente");
        Model.addColumn("Total");
        tblGrid.setModel(Model);
        tblGrid.setRowHeight(28);
        btnJuntar.addActionListener(evt -> Juntar());
        getContentPane().add(lblMesa, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(scroll, java.awt.BorderLayout.CENTER);
        getContentPane().add(btnJuntar, java.awt.BorderLayout.PAGE_END);
        pack();
    }

    private javax.swing.JLabel lblMesa;
    private javax.swing.JTable tblGrid;
    private javax.swing.JButton btnJuntar;
}
