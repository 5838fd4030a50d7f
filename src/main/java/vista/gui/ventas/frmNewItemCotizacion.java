/*
 * Edits the materials of one quotation line inside a composition model that the caller shares. The
 * constructor copies the line's rows from that model into a local grid, and Agregar adds products
 * from a search dialog. Aceptar checks every quantity and cost, then removes the line's old rows
 * from the shared model and adds the local rows back in the shared layout. The caller therefore
 * sees changes only after Aceptar; Salir leaves the shared model as it was and op at 0.
 */
package vista.gui.ventas;

import java.util.List;
import javax.swing.JOptionPane;
import sistema.ModelClass;
import util.Gutil;
import vista.gui.listados.frmListadoProductos;

/**
 * Materiales (composicion) de una linea de la cotizacion ({codigo, lista, precio, unidad, producto, item}): Aceptar
 * deja op en 1 y pone los materiales de la linea en el modelo de composicion que recibe (el de frmNewCotizacion).
 */
public class frmNewItemCotizacion extends javax.swing.JDialog {

    /**
     * 0 until Aceptar succeeds, then 1. The caller reads it after the modal dialog closes.
     */
    public int op;

    /**
     * Indices of the two editable local columns, quantity and cost.
     */
    private static final int CANTIDAD = 2, COSTO = 3;
    /**
     * Line values by position: 0 code, 1 list, 3 unit, 4 product name, 5 item. Index 2 is not read
     * here.
     */
    private final List<?> linea;
    /**
     * Shared with the caller and changed in place only by Aceptar.
     */
    private final ModelClass composicion;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmNewItemCotizacion(java.awt.Frame parent, boolean modal, List<?> data, ModelClass composicion) {
        super(parent, modal);
        this.linea = data;
        this.composicion = composicion;
        initComponents();
        lblProducto.setText(data.get(0) + " - " + data.get(4));
        // Local columns take composition columns 1, 2, 3, 4, 7 and 8: code, material, quantity,
        // cost, and the hidden unit and list.
        for (int i = 0; i < composicion.getRowCount(); i++) {
            if (esDeLaLinea(i)) {
                Model.addRow(new Object[]{composicion.getValueAt(i, 1), composicion.getValueAt(i, 2), composicion.getValueAt(i, 3),
                    composicion.getValueAt(i, 4), composicion.getValueAt(i, 7), composicion.getValueAt(i, 8)});
            }
        }
    }

    private boolean esDeLaLinea(int fila) {
        // A composition row belongs to the line when its column 0 equals the line's item and its
        // column 11 equals the line's code. Comparing as strings lets an Integer 3 match a String
        // "3".
        return String.valueOf(composicion.getValueAt(fila, 0)).equals(String.valueOf(linea.get(5)))
                && String.valueOf(composicion.getValueAt(fila, 11)).equals(String.valueOf(linea.get(0)));
    }

    private void Agregar() {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (v.escoge) {
            String[] d = v.getDatos();
            // A new material starts at quantity "1", with product column 9 in the cost column and
            // product columns 5 and 4 as the hidden unit and list ids.
            Model.addRow(new Object[]{d[0], d[1], "1", d[9], d[5], d[4]});
        }
    }

    private void Aceptar() {
        if (tblGrid.isEditing()) {
            tblGrid.getCellEditor().stopCellEditing();
        }
        // Every row is checked before the shared model is touched, so one bad row leaves that
        // model unchanged. Quantity must be a number above zero, and cost must be a number.
        for (int i = 0; i < Model.getRowCount(); i++) {
            if (!Gutil.isNumber(String.valueOf(Model.getValueAt(i, CANTIDAD)).trim())
                    || Double.parseDouble(String.valueOf(Model.getValueAt(i, CANTIDAD)).trim()) <= 0
                    || !Gutil.isNumber(String.valueOf(Model.getValueAt(i, COSTO)).trim())) {
                JOptionPane.showMessageDialog(this, "Ingrese la cantidad y el costo del material " + Model.getValueAt(i, 1), "Aviso",
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // Walks backwards so that deleting a row does not shift the indices still to be visited.
        for (int i = composicion.getRowCount() - 1; i >= 0; i--) {
            if (esDeLaLinea(i)) {
                composicion.removeRow(i);
            }
        }
        for (int i = 0; i < Model.getRowCount(); i++) {
            // Rebuilds the 15-column shared row: item, code, material, trimmed quantity and cost,
            // "+", code again, unit and list ids, "1", "1", then the line's code, unit and list,
            // and an empty last cell. The re-added rows go at the end of the shared model.
            composicion.addRow(new Object[]{linea.get(5), Model.getValueAt(i, 0), Model.getValueAt(i, 1),
                String.valueOf(Model.getValueAt(i, CANTIDAD)).trim(), String.valueOf(Model.getValueAt(i, COSTO)).trim(), "+",
                Model.getValueAt(i, 0), Model.getValueAt(i, 4), Model.getValueAt(i, 5), "1", "1", linea.get(0), linea.get(3),
                linea.get(1), ""});
        }
        op = 1;
        dispose();
    }

    private void initComponents() {
        lblProducto = new javax.swing.JLabel();
        tblGrid = new javax.swing.JTable();
        javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane(tblGrid);
        btnAgregar = new javax.swing.JButton("Agregar");
        btnQuitar = new javax.swing.JButton("Quitar");
        btnAceptar = new javax.swing.JButton("Aceptar");
        javax.swing.JButton btnSalir = new javax.swing.JButton("Salir");
        javax.swing.JPanel pnlBotones = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("MATERIALES DEL ITEM");
        setPreferredSize(new java.awt.Dimension(620, 320));

        Model.addColumn("Codigo");
        Model.addColumn("Material");
        Model.addColumn("Cant.");
        Model.addColumn("Costo");
        Model.addColumn("idunidad");
        Model.addColumn("idlista");
        Model.setEditable(CANTIDAD);
        Model.setEditable(COSTO);
        tblGrid.setModel(Model);
        format.MetroTableUI(tblGrid, jScrollPane1);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(300);
        // The unit and list ids in columns 4 and 5 stay in the model for Aceptar but are hidden
        // from view.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{4, 5});

        btnAgregar.addActionListener(evt -> Agregar());
        btnQuitar.addActionListener(evt -> {
            if (tblGrid.getSelectedRow() > -1) {
                // Removes a row only when one is selected, since getSelectedRow returns -1 when
                // none is.
                Model.removeRow(tblGrid.getSelectedRow());
            }
        });
        btnAceptar.addActionListener(evt -> Aceptar());
        btnSalir.addActionListener(evt -> dispose());
        pnlBotones.add(btnAgregar);
        pnlBotones.add(btnQuitar);
        pnlBotones.add(btnAceptar);
        pnlBotones.add(btnSalir);
        getContentPane().add(lblProducto, java.awt.BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);
        pack();
    }

    private javax.swing.JLabel lblProducto;
    private javax.swing.JTable tblGrid;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JButton btnAceptar;
}
