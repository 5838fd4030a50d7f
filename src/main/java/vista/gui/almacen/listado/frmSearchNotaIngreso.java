/*
 * Lets the user pick one goods-received note of the current branch from v_search_notaingreso,
 * searching by note, voucher or provider. Listar queries in a SwingWorker and refills the grid
 * when the result is still current. Seleccionar copies the chosen row into the public fields, sets
 * op and hides the dialog, so a modal caller resumes and reads them.
 */
package vista.gui.almacen.listado;

import Components.JTextFieldHint;
import TableModel.ListTableModel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.logic.almacen.LogNotaIngreso;
import util.GuiUtils;
import util.Gutil;

/**
 * Selector de las notas de ingreso de la sucursal que ninguna compra tomo: filtra por nota, comprobante o proveedor
 * y deja la elegida (op = 1) en select (la fila de v_search_notaingreso como texto), condicion (su id_movimiento),
 * id_proveedor e Id_direccion.
 */
public class frmSearchNotaIngreso extends javax.swing.JDialog {

    /**
     * Stays 0 until a row is chosen, and callers open the follow-up screen only when it is 1.
     */
    public int op;
    /**
     * Every column of the chosen row is stored through String.valueOf, so a null value becomes the
     * text "null".
     */
    public List<String> select = new ArrayList<>();
    public String condicion;
    public String id_proveedor;
    public String Id_direccion;

    private ListTableModel tblNotas;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmSearchNotaIngreso(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Listar("");
    }

    private void Listar(String filtro) {
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                // One pattern is matched against note, voucher series-number, provider document
                // and provider name joined by spaces, so "F001-123" can match the voucher. At most
                // 200 notes come back, newest receipt first.
                IdS.setCondicion("where id_sucursal = " + Integer.parseInt(format.getIdTienda()) + " and nota || ' '"
                        + " || serie_comprobante || '-' || numero_comprobante || ' ' || doc_proveedor || ' ' || proveedor ilike '%"
                        + texto + "%' order by fec_ingalmacen desc limit 200");
                return new LogNotaIngreso(format.paramsDatabase()).v_search_notaingreso(IdS);
            }

            @Override
            protected void done() {
                // Drops a result whose filter no longer matches the field text, so an older,
                // slower query cannot overwrite a newer one.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblNotas = get();
                    Model.removeAllRows();
                    for (int i = 0; i < tblNotas.getRowCount(); i++) {
                        // Grid columns come from result columns 3 and 9, then 1 and 2 joined by a
                        // hyphen, then 5, 6 and 10.
                        Model.addRow(new Object[]{tblNotas.getValueAt(i, 3), tblNotas.getValueAt(i, 9),
                            tblNotas.getValueAt(i, 1) + "-" + tblNotas.getValueAt(i, 2), tblNotas.getValueAt(i, 5),
                            tblNotas.getValueAt(i, 6), tblNotas.getValueAt(i, 10)});
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmSearchNotaIngreso.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        // Nothing happens without a selected row, and op keeps its earlier value.
        if (row > -1) {
            select = new ArrayList<>();
            // The grid index is used directly on tblNotas because both keep the same row order.
            for (int c = 0; c < tblNotas.getColumnCount(); c++) {
                select.add(String.valueOf(tblNotas.getValueAt(row, c)));
            }
            // Reads columns 0, 4 and 7, so the result needs at least 8 columns. Column 0 goes into
            // condicion, which the caller puts into its where clause.
            condicion = select.get(0);
            id_proveedor = select.get(4);
            Id_direccion = select.get(7);
            op = 1;
            // Hiding the dialog instead of disposing it ends the modal wait and keeps the fields
            // readable.
            setVisible(false);
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Nota, comprobante o proveedor");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("NOTAS DE INGRESO");
        setPreferredSize(new java.awt.Dimension(760, 360));

        for (String columna : new String[]{"Nota", "Ingreso", "Comprobante", "Documento", "Proveedor", "Total"}) {
            Model.addColumn(columna);
        }
        tblGrid.setModel(Model);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(250);
        format.MetroTableUI(tblGrid, jScrollPane1);

        GuiUtils.Selector(txtFiltrar, tblGrid, this::Listar, this::Seleccionar);
        getContentPane().add(txtFiltrar, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pack();
    }

    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTable tblGrid;
}
