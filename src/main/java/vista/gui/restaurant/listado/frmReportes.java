/*
 * Lists one day's sales for the current store, oldest first, with the day's total, and reprints
 * the selected one. Listar runs on open and on each "Listar" press. It reads the date on the event
 * thread, queries in the background, and rebuilds the grid and the total label. Reimprimir looks
 * up the template of the sale's series and shows a report preview over its own database
 * connection.
 */
package vista.gui.restaurant.listado;

import Components.os.Export;
import Security.frmLogin;
import TableModel.ListTableModel;
import Utils.DateTime;
import database.DataSet;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;
import util.Gutil;

/** Ventas del dia de la tienda con su total, y la reimpresion de la elegida con la plantilla de su serie. */
public class frmReportes extends javax.swing.JDialog {

    private ListTableModel ventas;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmReportes(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        txtFecha.setDate(format.getDateOfDay());
        // The date is set before the first Listar, because Listar reads it to build the query.
        Listar();
    }

    private void Listar() {
        // The date is read here, on the event thread, and passed to the worker as a fixed value.
        String fecha = new DateTime(txtFecha.getDate()).getDate();
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                IdS.setCondicion("where fecha = '" + fecha + "' and id_sucursal = " + Integer.parseInt(format.getIdTienda().trim())
                        + " and id_estado = 1 order by fecha_venta");
                return new LogFacturacion(format.paramsDatabase()).v_listar_cabecera_facturacion(IdS);
            }

            @Override
            protected void done() {
                try {
                    ventas = get();
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmReportes.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                // Earlier rows are removed so that listing again replaces the grid instead of
                // adding to it.
                Model.removeAllRows();
                BigDecimal total = BigDecimal.ZERO;
                for (int i = 0; i < ventas.getRowCount(); i++) {
                    Model.addRow(new Object[]{ventas.getValueAt(i, 2), ventas.getValueAt(i, 10), ventas.getValueAt(i, 12),
                        format.FormatMoney(ventas.getValueAt(i, 4).toString())});
                    // The total sums column 4 as BigDecimal, the same value shown formatted in the
                    // grid.
                    total = total.add((BigDecimal) ventas.getValueAt(i, 4));
                }
                lblTotal.setText("Total del dia : " + format.FormatMoney(total.toPlainString()));
            }
        }.execute();
    }

    private void Reimprimir() {
        int row = tblGrid.getSelectedRow();
        // The selected grid index is used directly as the ventas row, because grid rows are added
        // in ventas order.
        if (row < 0) {
            JOptionPane.showMessageDialog(this, "Seleccione la venta a reimprimir", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        IdSistema IdS = new IdSistema();
        // The sale's comprobante type (column 11), series (column 13) and store (column 16) find
        // its series setup.
        IdS.setCondicion("where id_comprobante = " + ventas.getValueAt(row, 11) + " and serie = '" + ventas.getValueAt(row, 13)
                + "' and id_sucursal = " + ventas.getValueAt(row, 16));
        ListTableModel serie = new LogCommon(format.paramsDatabase()).V_CONFIGSERIES(IdS);
        // The same IdSistema is reused. Its condition is replaced here, after the series query has
        // already run.
        IdS.setCondicion("where id_facturacion = " + ventas.getValueAt(row, 0) + " and id_sucursal = " + ventas.getValueAt(row, 16));
        DataSet con = new DataSet(format.paramsDatabase());
        con.Conectarse();
        Map<String, Object> parametro = new HashMap<>();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("direccion", format.getDireccion());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_LOCALE", new Locale("en", "US"));
        Export report = new Export();
        report.setConnection(con.getConecion());
        // Column 4 of the series setup gives the report template. If the series has no setup row,
        // "ComprobanteVenta" is used.
        report.setInput(serie.getRowCount() > 0 ? serie.getValueAt(0, 4).toString() : "ComprobanteVenta");
        report.setParameters(parametro);
        report.setResult(new LogFacturacion(format.paramsDatabase()).v_imprimircomprobantes_r(IdS));
        report.loadReport();
        report.setTitle("Vista previa de documento de venta");
        report.getReporView(this);
        // The connection is closed only after the preview call returns.
        con.CerrarConexion();
    }

    private void initComponents() {
        txtFecha = new com.toedter.calendar.JDateChooser();
        tblGrid = new javax.swing.JTable();
        lblTotal = new javax.swing.JLabel();
        javax.swing.JButton btnListar = new javax.swing.JButton("Listar");
        javax.swing.JButton btnReimprimir = new javax.swing.JButton("Reimprimir");
        javax.swing.JScrollPane scroll = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("VENTAS DEL DIA");
        setPreferredSize(new java.awt.Dimension(640, 380));
        Model.addColumn("Documento");
        Model.addColumn("Cliente");
        Model.addColumn("Tipo venta");
        Model.addColumn("Total");
        tblGrid.setModel(Model);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(240);
        txtFecha.setPreferredSize(new java.awt.Dimension(130, 26));
        btnListar.addActionListener(evt -> Listar());
        btnReimprimir.addActionListener(evt -> Reimprimir());
        javax.swing.JPanel arriba = new javax.swing.JPanel();
        arriba.add(txtFecha);
        arriba.add(btnListar);
        javax.swing.JPanel abajo = new javax.swing.JPanel(new java.awt.BorderLayout());
        abajo.add(lblTotal, java.awt.BorderLayout.CENTER);
        abajo.add(btnReimprimir, java.awt.BorderLayout.LINE_END);
        getContentPane().add(arriba, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(scroll, java.awt.BorderLayout.CENTER);
        getContentPane().add(abajo, java.awt.BorderLayout.PAGE_END);
        pack();
    }

    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTable tblGrid;
    private javax.swing.JLabel lblTotal;
}
