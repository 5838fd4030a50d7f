/*
 * Edits a sale in a dialog built on DialogoDetalle, using the inherited ModelDet, tblGrid,
 * Totales, Detalle and format. One constructor starts a new sale for a document and series and
 * reads that series' settings to show the next number and find the voucher id. The other
 * constructor loads an existing sale from a list row and fetches its lines on a background worker.
 * F1 and F3 open search dialogs that set the client and append lines. Grabar commits any cell
 * edit, recomputes totals, validates, and sends the header and ModelDet to the billing logic in
 * one call.
 */
package vista.gui.ventas;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;
import TableModel.ListTableModel;
import Utils.DateTime;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarClientes;

/**
 * Venta nueva con la serie elegida (data: documento, serie, transaccion) o cambio de una venta de la lista (su fila).
 */
public class frmNewFacturacion extends DialogoDetalle {

    /**
     * Takes the first user from LUsuario.Usuario(). If that collection is empty, next() throws and
     * the dialog is not created. This user supplies the user id, the warehouse for new lines and
     * the cash-shift check.
     */
    private final EUsuario ListUsuario = LUsuario.Usuario().iterator().next();
    /**
     * Id_Facturacion stays null for a new sale and is set only by the edit constructor; Valido and
     * Grabar tell new from edit by it. A null Id_Comprobante means no series matched. Id_Moneda
     * stays 1 unless an edited sale gives another value.
     */
    private Integer Id_Facturacion, Id_Comprobante, Id_Moneda = 1;
    /**
     * Branch taken from the store setting; the edit constructor replaces it with the sale's own
     * branch.
     */
    private int Id_Sucursal = Integer.parseInt(format.getIdTienda().trim());
    /**
     * Id_cliente stays null until a client is picked or an existing sale is loaded, and Valido
     * refuses to save while it is null.
     */
    private String Serie, Id_cliente;

    public frmNewFacturacion(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        initComponents();
        // data holds the document short name at index 0 and the series at index 1. Both are
        // quote-escaped before they go into the filter.
        String documento = String.valueOf(data.get(0));
        Serie = String.valueOf(data.get(1));
        txtFecha.setDate(format.getDateOfDay());
        IdSistema IdS = new IdSistema();
        IdS.setCondicion("where id_tranzaccion = 20 and id_estado = 1 and id_empresa = " + Integer.parseInt(format.getIdEmpresa().trim())
                + " and serie = '" + Serie.replace("'", "''") + "' and descripcion_corta = '" + documento.replace("'", "''") + "'");
        ListTableModel tbl = new LogCommon(format.paramsDatabase()).V_CONFIGSERIES(IdS);
        // The next number is the value in column 2 plus one, zero-padded to eight digits, so 41
        // shows as 00000042. When no series row matches, the number part is left blank.
        lblDocumento.setText(documento + " " + Serie + "-" + (tbl.getRowCount() > 0 ? String.format("%08d", (Integer) tbl.getValueAt(0, 2) + 1) : ""));
        // Voucher id comes from column 5. It is null when no series matched, and Valido reports
        // that before any save.
        Id_Comprobante = tbl.getRowCount() > 0 ? (Integer) tbl.getValueAt(0, 5) : null;
    }

    public frmNewFacturacion(java.awt.Frame parent, boolean modal, ListTableModel tblFac, int row) {
        super(parent, modal);
        initComponents();
        // Reads the sale by column position in the sales list: 0 sale id, 16 branch, 11 voucher,
        // 13 series, 22 currency, 6 client, 2 document, 9 and 10 client document and name, 1 date.
        // Any change to that list's column order breaks these reads.
        Id_Facturacion = Integer.valueOf(tblFac.getValueAt(row, 0).toString());
        Id_Sucursal = Integer.parseInt(tblFac.getValueAt(row, 16).toString());
        Id_Comprobante = Integer.valueOf(tblFac.getValueAt(row, 11).toString());
        Serie = tblFac.getValueAt(row, 13).toString();
        Id_Moneda = Integer.valueOf(tblFac.getValueAt(row, 22).toString());
        Id_cliente = tblFac.getValueAt(row, 6).toString();
        lblDocumento.setText(tblFac.getValueAt(row, 2).toString());
        txtDoccliente.setText(tblFac.getValueAt(row, 9).toString());
        txtNombre.setText(tblFac.getValueAt(row, 10).toString());
        // Column 1 must hold a java.util.Date or this cast throws.
        txtFecha.setDate((Date) tblFac.getValueAt(row, 1));
        setTitle("Modificar venta");
        // Runs after the ids above are set, because the worker's filter uses Id_Sucursal and
        // Id_Facturacion.
        ListarDetalle();
    }

    private void ListarDetalle() {
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdFacturacion IdF = new IdFacturacion();
                IdF.setCondicion(" where id_sucursal=" + Id_Sucursal + " and id_facturacion=" + Id_Facturacion);
                return new LogFacturacion(format.paramsDatabase()).v_detdocventas(IdF);
            }

            @Override
            protected void done() {
                try {
                    ListTableModel tbl = get();
                    for (int i = 0; i < tbl.getRowCount(); i++) {
                        // Maps each stored line onto the nine detail columns. Quantity, price and
                        // the column-6 value become strings, like the string values
                        // AgregarProducto adds.
                        ModelDet.addRow(new Object[]{tbl.getValueAt(i, 1), tbl.getValueAt(i, 2), tbl.getValueAt(i, 7),
                            tbl.getValueAt(i, 3).toString(), tbl.getValueAt(i, 4).toString(), tbl.getValueAt(i, 6).toString(),
                            tbl.getValueAt(i, 12), tbl.getValueAt(i, 13), tbl.getValueAt(i, 14)});
                    }
                    // Totals are recomputed only after every loaded line is in the model. Any
                    // error here, including one from Totales, is shown in a message box.
                    Totales();
                } catch (Exception ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        }.execute();
    }

    private void SeleccionarCliente() {
        frmListarClientes f = new frmListarClientes(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        // op is 1 only when a client was chosen. Cancelling keeps the current client.
        if (f.op == 1) {
            Id_cliente = f.Id_Cliente;
            txtDoccliente.setText(f.doc_cliente);
            txtNombre.setText(f.cliente);
        }
    }

    private void AgregarProducto() {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (v.escoge) {
            String[] d = v.getDatos();
            // The price column depends on the user's price list. Lists 1 to 3 read column 9 + list
            // (10 to 12), and higher lists read 18 + list, so list 4 reads column 22.
            int lista = Integer.parseInt(String.valueOf(frmLogin.LISTA_PRECIOS).trim());
            String precio = d[lista <= 3 ? 9 + lista : 18 + lista];
            // A new line starts with quantity 1.00, the chosen price in both price columns, and
            // the user's warehouse. After totals are redone, the selection moves to the quantity
            // cell of the new row.
            ModelDet.addRow(new Object[]{d[0], d[1], d[6], "1.00", precio, precio, d[5], d[3], ListUsuario.getId_almacen()});
            Totales();
            tblGrid.changeSelection(ModelDet.getRowCount() - 1, 3, false, false);
        }
    }

    /**
     * Checks run in order and stop at the first failure with a message: series found, client
     * picked, at least one line, each quantity above zero, each price zero or more, and, for a new
     * sale only, an open cash shift for the user.
     */
    private boolean Valido() {
        if (Id_Comprobante == null) {
            JOptionPane.showMessageDialog(rootPane, "La serie no esta configurada para ventas", "Aviso", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (Id_cliente == null) {
            JOptionPane.showMessageDialog(rootPane, "Seleccione el cliente (F1)", "Aviso", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (ModelDet.getRowCount() == 0) {
            JOptionPane.showMessageDialog(rootPane, "Agregue al menos un producto (F3)", "Aviso", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        for (int i = 0; i < ModelDet.getRowCount(); i++) {
            // Quantity is column 3 and price column 4. A zero price passes, but a zero quantity
            // does not.
            if (new BigDecimal(ModelDet.getValueAt(i, 3).toString()).signum() <= 0 || new BigDecimal(ModelDet.getValueAt(i, 4).toString()).signum() < 0) {
                JOptionPane.showMessageDialog(rootPane, "Cantidad o precio no valido en la linea " + (i + 1), "Aviso", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        // Only new sales, where Id_Facturacion is null, need an open cash shift; edits skip this
        // check.
        if (Id_Facturacion == null && format.TurnoColaborador(ListUsuario.getId_persona()).isEmpty()) {
            JOptionPane.showMessageDialog(rootPane, "No tiene un turno de caja abierto: aperture su caja antes de vender", "Aviso", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    @Override
    protected void Grabar() {
        // Commits the cell being typed so its value is in ModelDet before totals and checks read
        // it.
        if (tblGrid.isEditing()) {
            tblGrid.getCellEditor().stopCellEditing();
        }
        try {
            // Totales runs before Valido. A NumberFormatException from it is caught here, and the
            // save stops with a message.
            Totales();
        } catch (NumberFormatException ex) {
            JOptionPane.showMessageDialog(rootPane, "Cantidad o precio no valido", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (!Valido()) {
            return;
        }
        IdFacturacion IdF = new IdFacturacion();
        // Null for a new sale, the existing id for an edit.
        IdF.setId_facturacion(Id_Facturacion);
        IdF.setId_sucursal(Id_Sucursal);
        IdF.setId_empresa(Integer.valueOf(format.getIdEmpresa().trim()));
        IdF.setId_comprobante(Id_Comprobante);
        IdF.setSerie(Serie);
        IdF.setId_cliente(Id_cliente);
        IdF.setId_moneda(Id_Moneda);
        IdF.setId_usuario(ListUsuario.getId_usuario());
        IdF.setFecha(new DateTime(txtFecha.getDate()).getDate());
        IdF.setModelo(ModelDet);
        // The first element of the result is "Ok" on success; otherwise it is the message shown to
        // the user. The dialog closes only on success, so a failed save can be corrected and tried
        // again.
        Object[] obj = new LogFacturacion(format.paramsDatabase()).GrabarFacturacion(IdF);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "Venta grabada", "Información del sistema", JOptionPane.INFORMATION_MESSAGE);
            dispose();
        } else {
            JOptionPane.showMessageDialog(rootPane, obj[0], "Información del sistema", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void initComponents() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Nueva venta");
        lblDocumento = new JLabel(" ");
        lblDocumento.setFont(lblDocumento.getFont().deriveFont(java.awt.Font.BOLD, 14f));
        txtFecha = new com.toedter.calendar.JDateChooser();
        txtFecha.setPreferredSize(new Dimension(120, 26));
        txtDoccliente = new JTextField(11);
        txtDoccliente.setEditable(false);
        txtNombre = new JTextField(30);
        txtNombre.setEditable(false);
        btnCliente = new JButton("Cliente F1");
        btnAgregar = new JButton("Agregar F3");

        JPanel pnlCab = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlCab.add(lblDocumento);
        pnlCab.add(new JLabel("Fecha:"));
        pnlCab.add(txtFecha);
        pnlCab.add(new JLabel("Cliente:"));
        pnlCab.add(txtDoccliente);
        pnlCab.add(txtNombre);
        pnlCab.add(btnCliente);

        // Detalle, from DialogoDetalle, receives the header panel, the number 260 and the add
        // button, and builds the rest of the window.
        Detalle(pnlCab, 260, btnAgregar);

        btnCliente.addActionListener(e -> SeleccionarCliente());
        btnAgregar.addActionListener(e -> AgregarProducto());
        JComponent raiz = getRootPane();
        // WHEN_IN_FOCUSED_WINDOW on the root pane makes F1 and F3 work from any field, matching
        // the button labels.
        raiz.registerKeyboardAction(e -> SeleccionarCliente(), KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        raiz.registerKeyboardAction(e -> AgregarProducto(), KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        pack();
    }

    private JLabel lblDocumento;
    private com.toedter.calendar.JDateChooser txtFecha;
    private JTextField txtDoccliente;
    private JTextField txtNombre;
    private JButton btnCliente;
    private JButton btnAgregar;
}
