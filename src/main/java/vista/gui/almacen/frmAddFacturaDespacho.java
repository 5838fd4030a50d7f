/*
 * Lets the user add a seller's invoices, listed from v_facturas_sin_despacho, to one distribution
 * dispatch. The constructor reads the dispatch and seller ids from the map and lists with an empty
 * filter. GuiUtils.Selector connects the filter field to Listar and the grid's confirm action to
 * Agregar. Listar queries in a SwingWorker and refills the grid from the latest result. Agregar
 * sends key pairs taken from that result and hides the dialog on success.
 */
package vista.gui.almacen;

import Components.JTextFieldHint;
import TableModel.ListTableModel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.logic.facturacion.LogFacturacion;
import util.GuiUtils;
import util.Gutil;

/**
 * Agrega a un despacho de distribucion (data: despachoId, vendedorId) facturas del vendedor que ningun despacho lleva:
 * se eligen en la grilla (filtrada por documento o cliente) y se agregan con Agregar, Enter o doble clic.
 */
public class frmAddFacturaDespacho extends javax.swing.JDialog {

    private final long despachoId;
    private final String vendedorId;
    /**
     * This is the last query result, and grid rows mirror its rows in the same order, so a
     * selected grid index also addresses this model. Agregar reads columns 0 and 1 from it.
     */
    private ListTableModel tblFac;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmAddFacturaDespacho(java.awt.Frame parent, boolean modal, Map<String, Object> data) {
        super(parent, modal);
        // Throws if either key is missing or if despachoId does not parse as a long.
        despachoId = Long.parseLong(data.get("despachoId").toString().trim());
        vendedorId = data.get("vendedorId").toString().trim();
        initComponents();
        Listar("");
    }

    private void Listar(String filtro) {
        // Single quotes are doubled because the filter goes inside an ilike literal, so O'Neil
        // becomes O''Neil. Percent signs and underscores still act as wildcards.
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema id = new IdSistema();
                // Concatenating documento and cliente lets one pattern match either field. At most
                // 200 rows come back, newest sale date first.
                id.setCondicion("where id_empresa = " + Integer.parseInt(format.getIdEmpresa()) + " and id_vendedor = '"
                        + vendedorId.replace("'", "''") + "' and documento || cliente ilike '%" + texto + "%'"
                        + " order by fecha_venta desc limit 200");
                return new LogFacturacion(format.paramsDatabase()).v_facturas_sin_despacho(id);
            }

            @Override
            protected void done() {
                // Runs on the event dispatch thread. A result is dropped if the field text changed
                // after the request, so typing "F0" and then "F01" discards the "F0" result. The
                // grid and tblFac keep the newer result.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblFac = get();
                    Model.removeAllRows();
                    for (int i = 0; i < tblFac.getRowCount(); i++) {
                        // The grid shows columns 2, 3 and 4, plus column 5 formatted as money.
                        Model.addRow(new Object[]{tblFac.getValueAt(i, 2), tblFac.getValueAt(i, 3), tblFac.getValueAt(i, 4),
                            format.FormatMoney(tblFac.getValueAt(i, 5).toString())});
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    // Failures are only logged, and the grid keeps its previous rows.
                    Logger.getLogger(frmAddFacturaDespacho.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.execute();
    }

    private void Agregar() {
        int[] filas = tblGrid.getSelectedRows();
        if (filas.length == 0) {
            JOptionPane.showMessageDialog(this, "Seleccione las facturas que lleva el despacho", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        List<long[]> ventas = new ArrayList<>();
        for (int row : filas) {
            // Each selected row becomes the pair of columns 0 and 1 as longs, so both columns must
            // hold numbers.
            ventas.add(new long[]{((Number) tblFac.getValueAt(row, 0)).longValue(), ((Number) tblFac.getValueAt(row, 1)).longValue()});
        }
        Object[] res = new LogFacturacion(format.paramsDatabase()).AgregarFacturasDespacho(despachoId, ventas);
        // res[0] is "Ok" on success, and then res[1] is the count; otherwise res[0] is the message
        // shown. On success the dialog is hidden rather than disposed.
        if ("Ok".equals(res[0])) {
            JOptionPane.showMessageDialog(this, "Se agregaron " + res[1] + " factura(s) al despacho " + despachoId, "Aviso",
                    JOptionPane.INFORMATION_MESSAGE);
            setVisible(false);
        } else {
            JOptionPane.showMessageDialog(this, res[0], "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Documento o cliente de la factura");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);
        btnAgregar = new javax.swing.JButton("Agregar");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("FACTURAS DEL DESPACHO");
        setPreferredSize(new java.awt.Dimension(650, 320));

        Model.addColumn("Documento");
        Model.addColumn("Fecha");
        Model.addColumn("Cliente");
        Model.addColumn("Importe");
        tblGrid.setModel(Model);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(280);
        format.MetroTableUI(tblGrid, jScrollPane1);

        GuiUtils.Selector(txtFiltrar, tblGrid, this::Listar, this::Agregar);
        btnAgregar.addActionListener(evt -> Agregar());
        getContentPane().add(txtFiltrar, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        getContentPane().add(btnAgregar, java.awt.BorderLayout.PAGE_END);
        pack();
    }

    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTable tblGrid;
    private javax.swing.JButton btnAgregar;
}
