/*
 * Collects the details of a point-of-sale order in a dialog, working on a copy of the caller's
 * map. Cargar fills the series and waiter combos on a background worker and preselects them from
 * the map. BuscarCliente finds the client by document, or through the client search, and writes
 * its id into the copy. Aceptar validates the choices and writes them into the copy. The caller
 * should read getDatos only when Ok is 1, because after a cancel the copy still holds just the
 * incoming values.
 */
package vista.gui.ventas;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.planillas.LogPersona;
import util.Gutil;
import vista.gui.listados.frmListarClientes;

/**
 * Datos de la comanda del TPV antes de grabarla: serie de comandas (con su ticket), cliente (por documento o del buscador),
 * telefono, mesero y si la mesa queda libre. Recibe los de la comanda (documento, rs, direccion, IdCliente, IdDireccion,
 * serie, numero, Telefono, IdVendedor, op); con Ok 1 getDatos() los devuelve con Plantilla, IdComprobante, Serie, Numero y
 * LierarMesa.
 */
public class frmSeleccionaClienteTpv extends javax.swing.JDialog {

    /**
     * 0 until Aceptar succeeds, then 1.
     */
    public int Ok;
    /**
     * Copy of the caller's map. Keys are added or replaced here, and getDatos returns this same
     * map.
     */
    private final Map<String, Object> datos;
    private final ComboBoxModel cboSerie = new ComboBoxModel();
    private final ComboBoxModel cboMesero = new ComboBoxModel();
    /**
     * Series rows loaded by Cargar; null until then. Aceptar reads the chosen row by its index.
     */
    private ListTableModel series;
    Gutil format = new Gutil();

    public frmSeleccionaClienteTpv(java.awt.Frame parent, boolean modal, Map<String, Object> info) {
        super(parent, modal);
        datos = new HashMap<>(info);
        initComponents();
        txtDocumento.setText(String.valueOf(info.get("documento")));
        txtCliente.setText(String.valueOf(info.get("rs")));
        txtDireccion.setText(String.valueOf(info.get("direccion")));
        // A missing phone shows as empty. Missing documento, rs or direccion show as the text
        // "null", because String.valueOf is applied to them.
        txtTelefono.setText(info.get("Telefono") == null ? "" : info.get("Telefono").toString());
        Cargar();
    }

    public Map<String, Object> getDatos() {
        return datos;
    }

    private void Cargar() {
        new SwingWorker<ListTableModel[], Object>() {
            @Override
            protected ListTableModel[] doInBackground() {
                IdSistema s = new IdSistema();
                // Offers only active series of the current store with a non-empty plantilla,
                // ordered by serie.
                s.setCondicion("where id_comprobante = 61 and id_tranzaccion = '20' and plantilla <> '' and id_estado = 1 and id_sucursal = "
                        + Integer.parseInt(format.getIdTienda().trim()) + " order by serie");
                IdSistema e = new IdSistema();
                e.setCondicion("where empleado and id_estado = 1 order by nombre_razon");
                // Both queries run in the same worker and return together, so the two combos are
                // filled in one pass on the event thread.
                return new ListTableModel[]{new LogCommon(format.paramsDatabase()).V_CONFIGSERIES(s),
                    new LogPersona(format.paramsDatabase()).v_empleado(e)};
            }

            @Override
            protected void done() {
                ListTableModel[] t;
                try {
                    t = get();
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmSeleccionaClienteTpv.class.getName()).log(Level.SEVERE, null, ex);
                    // On a failed load the method returns early, leaving the combos empty, so
                    // Aceptar later reports that there is no series.
                    return;
                }
                series = t[0];
                for (int i = 0; i < series.getRowCount(); i++) {
                    // Each series is keyed by its row index in series, so Aceptar can read the
                    // plantilla, voucher and series of that row. The series equal to the map's
                    // serie is preselected.
                    cboSerie.Add(i, series.getValueAt(i, 1));
                    if (series.getValueAt(i, 1).equals(datos.get("serie"))) {
                        cboSerie.setSelectedValue(i);
                    }
                }
                // With no match the first series is chosen. With no series at all nothing is
                // selected, and Aceptar refuses.
                if (cboSerie.getSelectedItem() == null && series.getRowCount() > 0) {
                    cboSerie.setSelectedValue(0);
                }
                // When op is "2" the series cannot be changed. Comparing through String.valueOf
                // lets an Integer 2 match as well.
                cmbSerie.setEnabled(!"2".equals(String.valueOf(datos.get("op"))));
                for (int i = 0; i < t[1].getRowCount(); i++) {
                    // Waiters are keyed by the text of column 0 and shown by column 2. The
                    // incoming IdVendedor is then used to preselect one.
                    cboMesero.Add(t[1].getValueAt(i, 0).toString(), t[1].getValueAt(i, 2));
                }
                cboMesero.setSelectedValue(datos.get("IdVendedor"));
            }
        }.execute();
    }

    /** Cliente por su documento; si no lo hay, el buscador de clientes. */
    private void BuscarCliente() {
        // A lookup by the exact, quote-escaped document comes first. On a hit the client is set
        // from columns 0 (id), 3 (document), 1 (name) and 4 (address) without opening the search.
        IdSistema s = new IdSistema();
        s.setCondicion("where doc_persona = '" + txtDocumento.getText().trim().replace("'", "''") + "'");
        ListTableModel t = new LogCliente(format.paramsDatabase()).V_CLIENTE(s);
        if (t.getRowCount() > 0) {
            setCliente(t.getValueAt(0, 0).toString(), t.getValueAt(0, 3).toString(), t.getValueAt(0, 1).toString(),
                    t.getValueAt(0, 4).toString());
            return;
        }
        frmListarClientes f = new frmListarClientes(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        // A null Id_Cliente means the search closed without a choice, and nothing changes.
        // Otherwise the address is read again by id and shows "-" when no row is found.
        if (f.Id_Cliente != null) {
            s.setCondicion("where id_cliente = '" + f.Id_Cliente.replace("'", "''") + "'");
            t = new LogCliente(format.paramsDatabase()).V_CLIENTE(s);
            setCliente(f.Id_Cliente, f.doc_cliente, f.cliente, t.getRowCount() > 0 ? t.getValueAt(0, 4).toString() : "-");
        }
    }

    private void setCliente(String id, String documento, String nombre, String direccion) {
        datos.put("IdCliente", id);
        // Choosing any client resets IdDireccion to "0".
        datos.put("IdDireccion", "0");
        txtDocumento.setText(documento);
        txtCliente.setText(nombre);
        txtDireccion.setText(direccion);
    }

    private void Aceptar() {
        // The combo value is the row index stored by Cargar; -1 stands for no selection.
        int fila = cboSerie.getSelectedValue() == null ? -1 : (Integer) cboSerie.getSelectedValue();
        // Checks stop at the first missing item: series, then client name, then waiter.
        String aviso = fila < 0 ? "No hay una serie de comandas con su ticket para esta tienda"
                : txtCliente.getText().trim().isEmpty() ? "Ingrese el cliente"
                : cboMesero.getSelectedValue() == null ? "Seleccione el mesero" : null;
        if (aviso != null) {
            JOptionPane.showMessageDialog(this, aviso, "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        datos.put("Plantilla", series.getValueAt(fila, 4));
        datos.put("IdComprobante", series.getValueAt(fila, 5));
        datos.put("Serie", series.getValueAt(fila, 1));
        // Numero is the incoming numero turned into text.
        datos.put("Numero", String.valueOf(datos.get("numero")));
        datos.put("IdVendedor", cboMesero.getSelectedValue());
        datos.put("documento", txtDocumento.getText().trim());
        datos.put("rs", txtCliente.getText().trim());
        datos.put("direccion", txtDireccion.getText().trim());
        datos.put("Telefono", txtTelefono.getText().trim());
        // Stored as a Boolean under the key LierarMesa, spelled as it stands.
        datos.put("LierarMesa", chkLiberarMesa.isSelected());
        Ok = 1;
        dispose();
    }

    private void initComponents() {
        txtDocumento = new javax.swing.JTextField(12);
        txtCliente = new javax.swing.JTextField(28);
        txtDireccion = new javax.swing.JTextField(28);
        txtTelefono = new javax.swing.JTextField(12);
        cmbSerie = new javax.swing.JComboBox<>(cboSerie);
        cmbMesero = new javax.swing.JComboBox<>(cboMesero);
        chkLiberarMesa = new javax.swing.JCheckBox("Liberar la mesa (la comanda queda por cobrar)");
        btnBuscar = new javax.swing.JButton("Buscar");
        btnAceptar = new javax.swing.JButton("Aceptar");
        btnCancelar = new javax.swing.JButton("Cancelar");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("COMANDA");
        // Enter in the document field runs the same lookup as the Buscar button.
        txtDocumento.addActionListener(evt -> BuscarCliente());
        btnBuscar.addActionListener(evt -> BuscarCliente());
        btnAceptar.addActionListener(evt -> Aceptar());
        btnCancelar.addActionListener(evt -> dispose());

        javax.swing.JPanel campos = new javax.swing.JPanel(new java.awt.GridBagLayout());
        // Each row is a label followed by one or two components, which the loop below places in
        // grid columns 0, 1 and 2 of that row.
        Object[][] filas = {{"Serie :", cmbSerie}, {"Documento :", txtDocumento, btnBuscar}, {"Cliente :", txtCliente},
            {"Direccion :", txtDireccion}, {"Telefono :", txtTelefono}, {"Mesero :", cmbMesero}, {"", chkLiberarMesa}};
        java.awt.GridBagConstraints g = new java.awt.GridBagConstraints();
        g.insets = new java.awt.Insets(3, 4, 3, 4);
        g.anchor = java.awt.GridBagConstraints.WEST;
        g.fill = java.awt.GridBagConstraints.HORIZONTAL;
        for (int y = 0; y < filas.length; y++) {
            g.gridy = y;
            g.gridx = 0;
            campos.add(new javax.swing.JLabel(filas[y][0].toString()), g);
            for (int x = 1; x < filas[y].length; x++) {
                g.gridx = x;
                campos.add((java.awt.Component) filas[y][x], g);
            }
        }
        javax.swing.JPanel botones = new javax.swing.JPanel();
        botones.add(btnAceptar);
        botones.add(btnCancelar);
        getContentPane().add(campos, java.awt.BorderLayout.CENTER);
        getContentPane().add(botones, java.awt.BorderLayout.PAGE_END);
        pack();
    }

    private javax.swing.JTextField txtDocumento;
    private javax.swing.JTextField txtCliente;
    private javax.swing.JTextField txtDireccion;
    private javax.swing.JTextField txtTelefono;
    private javax.swing.JComboBox<Object> cmbSerie;
    private javax.swing.JComboBox<Object> cmbMesero;
    private javax.swing.JCheckBox chkLiberarMesa;
    private javax.swing.JButton btnBuscar;
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnCancelar;
}
