/*
 * Shows one sale's header and lines, found by a text key taken from data.get(0). Cabecera builds
 * the empty line model. Listar then fetches the header and detail in the background and fills the
 * labels and rows when done. Escape closes the dialog.
 */
package vista.gui.ventas;

import TableModel.ListTableModel;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import util.Gutil;

/**
 * Detalle de una venta: su cabecera y sus lineas. data.get(0) es id_facturacion seguido de id_sucursal.
 */
public class frmDetVenta extends javax.swing.JDialog {

    private final Gutil format = new Gutil();
    private final String clave;
    private ModelClass ModelDet;

    public frmDetVenta(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        // Single quotes are doubled so the key can sit inside the quoted text literal of the
        // query.
        clave = String.valueOf(data.get(0)).replace("'", "''");
        initComponents();
        // Cabecera must run before Listar, because done() adds rows to ModelDet, which Cabecera
        // creates.
        Cabecera();
        Listar();
    }

    private void Cabecera() {
        ModelDet = new ModelClass();
        for (String c : new String[]{"Almacén", "Código", "Producto", "Und", "Cantidad", "P. Unit", "Imp.Dscto", "Total"}) {
            ModelDet.addColumn(c);
        }
        tblGrid.setModel(ModelDet);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(300);
        format.MetroTableUI(tblGrid, jScrollPane1);
    }

    private void Listar() {
        new SwingWorker<Object, Object>() {
            // The two results are kept in worker fields, so doInBackground returns null and done()
            // reads the fields directly.
            private ListTableModel tblCab, tblDet;

            @Override
            protected Object doInBackground() {
                LogFacturacion LogF = new LogFacturacion(format.paramsDatabase());
                IdFacturacion IdF = new IdFacturacion();
                // Matches rows whose id_facturacion and id_sucursal, joined as text, equal the
                // key. This is the same key form that frmNewDividirCuenta builds.
                IdF.setCondicion(" where id_facturacion::text || id_sucursal::text='" + clave + "'");
                tblCab = LogF.v_listar_cabecera_facturacion(IdF);
                tblDet = LogF.v_detdocventas(IdF);
                return null;
            }

            @Override
            protected void done() {
                // The labels are filled only when a header row is found. Otherwise they keep their
                // blank text.
                if (tblCab.getRowCount() > 0) {
                    lblDocumento.setText(tblCab.getValueAt(0, 2) + "   " + tblCab.getValueAt(0, 12) + "   " + tblCab.getValueAt(0, 15));
                    lblCliente.setText(tblCab.getValueAt(0, 9) + " - " + tblCab.getValueAt(0, 10));
                    lblTotal.setText("Total: " + tblCab.getValueAt(0, 3) + " " + format.FormatMoney(tblCab.getValueAt(0, 4).toString()));
                }
                for (int i = 0; i < tblDet.getRowCount(); i++) {
                    // The detail columns are reordered: the unit (column 7) is shown fourth, and
                    // the four money columns 3 to 6 are shown formatted after it.
                    ModelDet.addRow(new Object[]{tblDet.getValueAt(i, 0), tblDet.getValueAt(i, 1), tblDet.getValueAt(i, 2),
                        tblDet.getValueAt(i, 7), format.FormatMoney(tblDet.getValueAt(i, 3).toString()),
                        format.FormatMoney(tblDet.getValueAt(i, 4).toString()), format.FormatMoney(tblDet.getValueAt(i, 5).toString()),
                        format.FormatMoney(tblDet.getValueAt(i, 6).toString())});
                }
            }
        }.execute();
    }

    private void initComponents() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Detalle de venta");
        JPanel pnlCab = new JPanel(new GridLayout(3, 1));
        lblDocumento = new JLabel(" ");
        lblCliente = new JLabel(" ");
        lblTotal = new JLabel(" ");
        pnlCab.add(lblDocumento);
        pnlCab.add(lblCliente);
        pnlCab.add(lblTotal);
        tblGrid = new JTable();
        jScrollPane1 = new JScrollPane(tblGrid);
        jScrollPane1.setPreferredSize(new Dimension(750, 250));
        getContentPane().add(pnlCab, BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        // Escape is bound in the root pane so it closes the dialog whichever component has focus.
        getRootPane().registerKeyboardAction(e -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
        pack();
    }

    private JLabel lblDocumento;
    private JLabel lblCliente;
    private JLabel lblTotal;
    private JTable tblGrid;
    private JScrollPane jScrollPane1;
}
