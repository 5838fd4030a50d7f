/*
 * Lets the user pick a sale of the current store that is pending dispatch and still has detail
 * lines left to dispatch. Listar runs the query on a background worker and shows document, sale
 * date, client document, client and formatted amount. Seleccionar builds a key from the chosen
 * row, sets op to 1 and hides the dialog. Grid rows and tblFac rows share one order, so the
 * selected grid index addresses tblFac directly.
 */
package vista.gui.listados;

import Components.JTextFieldHint;
import TableModel.ListTableModel;
import Utils.DateTime;
import java.util.Date;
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
 * Selector de ventas de la sucursal pendientes de despacho con lineas por despachar: deja en Id_facturacion el
 * id_facturacion seguido del id_sucursal de la elegida, con op = 1.
 */
public class frmListarVentasPendientesDespacho extends javax.swing.JDialog {

    /**
     * 0 until a sale is chosen, then 1; callers can test it after the modal dialog returns.
     */
    public int op;
    public String Id_facturacion;

    private ListTableModel tblFac;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmListarVentasPendientesDespacho(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Listar("");
    }

    private void Listar(String filtro) {
        // Doubles single quotes so the filter stays inside the quoted SQL pattern.
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdFacturacion IdFac = new IdFacturacion();
                // Alias c lets the EXISTS subquery tie detail rows to this header by both
                // id_facturacion and id_sucursal, keeping only sales with a line whose pendiente
                // is above zero; newest first, at most 200.
                IdFac.setCondicion("c where pendiente_despacho and id_estado = 1 and id_sucursal = "
                        + Integer.parseInt(format.getIdTienda()) + " and documento || doc_cliente || cliente ilike '%" + texto + "%'"
                        + " and exists (select 1 from v_det_facturacion_pendiente_despacho d where d.id_facturacion = c.id_facturacion"
                        + " and d.id_sucursal = c.id_sucursal and d.pendiente > 0) order by fecha_venta desc limit 200");
                return new LogFacturacion(format.paramsDatabase()).v_listar_cabecera_facturacion(IdFac);
            }

            @Override
            protected void done() {
                // Results from a filter the field no longer holds are dropped, so an earlier slow
                // query cannot replace a newer list.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblFac = get();
                    Model.removeAllRows();
                    for (int i = 0; i < tblFac.getRowCount(); i++) {
                        // Column 37 must hold a java.util.Date (java.sql.Timestamp also qualifies)
                        // or the cast fails, and column 31 must be non-null because toString is
                        // called on it before FormatMoney.
                        Model.addRow(new Object[]{tblFac.getValueAt(i, 2), new DateTime((Date) tblFac.getValueAt(i, 37)).getDate(),
                            tblFac.getValueAt(i, 9), tblFac.getValueAt(i, 10), format.FormatMoney(tblFac.getValueAt(i, 31).toString())});
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmListarVentasPendientesDespacho.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        if (row > -1) {
            // Joins the two values with no separator, e.g. id 125 and branch 3 give "1253", so the
            // string alone does not show where the id ends.
            Id_facturacion = tblFac.getValueAt(row, 0).toString() + tblFac.getValueAt(row, 16);
            op = 1;
            setVisible(false);
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Documento o cliente de la venta");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("VENTAS PENDIENTES DE DESPACHO");
        setPreferredSize(new java.awt.Dimension(700, 320));

        Model.addColumn("Documento");
        Model.addColumn("Fecha");
        Model.addColumn("R.U.C / D.N.I");
        Model.addColumn("Cliente");
        Model.addColumn("Importe");
        tblGrid.setModel(Model);
        // Single selection matches Seleccionar, which reads only getSelectedRow.
        tblGrid.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(280);
        format.MetroTableUI(tblGrid, jScrollPane1);

        GuiUtils.Selector(txtFiltrar, tblGrid, this::Listar, this::Seleccionar);
        getContentPane().add(txtFiltrar, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pack();
    }

    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTable tblGrid;
}
