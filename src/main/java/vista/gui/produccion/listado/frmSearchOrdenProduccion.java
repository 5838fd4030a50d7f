/*
 * Lets the user pick a production order of the current branch and exposes its data through public
 * fields. The first listing runs when the window opens rather than in the constructor, so a caller
 * can set id_estado after construction. Listar builds the condition and calls v_ordenproduccion
 * off the event thread, showing six columns while tblOrden keeps the full rows. Seleccionar copies
 * nine values from the tblOrden row at the selected grid index, sets op to 1 and hides the dialog.
 */
package vista.gui.produccion.listado;

import Components.JTextFieldHint;
import Produccion.IdProduccion;
import Produccion.LogProduccion;
import TableModel.ListTableModel;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import sistema.ModelClass;
import util.GuiUtils;
import util.Gutil;

/**
 * Selector de ordenes de produccion de la sucursal (de estado id_estado si no es 0): filtra por numero, producto o
 * cliente y deja la elegida, con su producto, en los campos publicos (op = 1 si se eligio una).
 */
public class frmSearchOrdenProduccion extends javax.swing.JDialog {

    public int op;
    /**
     * 0 lists orders in every state, and any other value restricts the list to that state. It must
     * be set before the dialog is shown, because the first listing reads it.
     */
    public int id_estado;
    public String ID_ORDENPRODUCCION;
    public String NRO_ORDENPRODUCCION;
    public String ID_PRODUCTO;
    public String PRODUCTO;
    public String UNIMED;
    public String CANTIDAD;
    public String ID_UNIMED;
    public String VAL_UNIDAD;
    public String VAL_MINIMO;

    private ListTableModel tblOrden;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmSearchOrdenProduccion(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowOpened(java.awt.event.WindowEvent e) {
                // Listing at first opening, not in the constructor, lets an id_estado set after
                // construction take effect.
                Listar(txtFiltrar.getText());
            }
        });
    }

    private void Listar(String filtro) {
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdProduccion IdP = new IdProduccion();
                // The branch id must be an integer string. The filter matches documento, producto
                // and cliente joined by spaces, case-insensitively, and only the 200 orders with
                // the highest id are returned.
                IdP.setCondicion("where id_sucursal = " + Integer.parseInt(format.getIdTienda())
                        + (id_estado == 0 ? "" : " and id_estado = " + id_estado)
                        + " and documento || ' ' || producto || ' ' || cliente ilike '%" + texto + "%'"
                        + " order by id_ordenproduccion desc limit 200");
                return new LogProduccion(format.paramsDatabase()).v_ordenproduccion(IdP);
            }

            @Override
            protected void done() {
                // Drops a result whose filter no longer matches the field, so an older slow query
                // cannot replace newer rows.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblOrden = get();
                    Model.removeAllRows();
                    for (int i = 0; i < tblOrden.getRowCount(); i++) {
                        // The Orden column joins column 13 and column 0 with a hyphen; for
                        // example, "A" and 15 show as "A-15".
                        Model.addRow(new Object[]{tblOrden.getValueAt(i, 13) + "-" + tblOrden.getValueAt(i, 0),
                            tblOrden.getValueAt(i, 1), tblOrden.getValueAt(i, 3), tblOrden.getValueAt(i, 4),
                            tblOrden.getValueAt(i, 5), tblOrden.getValueAt(i, 9)});
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmSearchOrdenProduccion.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        if (row > -1) {
            // Uses the grid row index directly on tblOrden, which works because the grid rows were
            // copied in tblOrden's order.
            ID_ORDENPRODUCCION = tblOrden.getValueAt(row, 14).toString();
            NRO_ORDENPRODUCCION = tblOrden.getValueAt(row, 0).toString();
            ID_PRODUCTO = tblOrden.getValueAt(row, 2).toString();
            PRODUCTO = tblOrden.getValueAt(row, 3).toString();
            UNIMED = tblOrden.getValueAt(row, 4).toString();
            CANTIDAD = tblOrden.getValueAt(row, 5).toString();
            ID_UNIMED = tblOrden.getValueAt(row, 6).toString();
            VAL_UNIDAD = tblOrden.getValueAt(row, 7).toString();
            VAL_MINIMO = tblOrden.getValueAt(row, 8).toString();
            op = 1;
            // The dialog is hidden, not disposed, so the caller can still read the public fields;
            // hiding a modal dialog returns control to the code that showed it.
            setVisible(false);
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Numero, producto o cliente de la orden");
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("ORDENES DE PRODUCCION");
        setPreferredSize(new java.awt.Dimension(760, 360));

        for (String columna : new String[]{"Orden", "Fecha", "Producto", "Unidad", "Cantidad", "Cliente"}) {
            Model.addColumn(columna);
        }
        tblGrid.setModel(Model);
        // Widens the product and client columns, which hold the longest text.
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(180);
        format.MetroTableUI(tblGrid, jScrollPane1);

        GuiUtils.Selector(txtFiltrar, tblGrid, this::Listar, this::Seleccionar);
        getContentPane().add(txtFiltrar, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        pack();
    }

    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTable tblGrid;
}
