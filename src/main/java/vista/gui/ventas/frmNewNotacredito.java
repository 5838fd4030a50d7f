/*
 * Builds and saves a credit note against an earlier sale, or reopens an existing note for change;
 * frmNewNotaDebito reuses it by overriding Comprobante and LimitaCantidad. The plain constructor
 * lists the series for the note's comprobante and the current store. The list-row constructor
 * fixes series, date, origin and reason from that row, runs Buscar and then loads the note's own
 * lines. Buscar finds the origin sale, stores its ids and client, and fills vendido with the
 * quantity sold per product code. Grabar commits any open cell edit, recomputes, validates with
 * Invalido and passes header and grid model to LogNotaCredito.GrabarNota.
 */
package vista.gui.ventas;

import Common.ESeries;
import Common.LSeries;
import Security.EUsuario;
import Security.LUsuario;
import TableModel.ListTableModel;
import Utils.DateTime;
import database.DataSet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.ventas.LogNotaCredito;

/**
 * Nota de credito sobre una venta (serie-numero del documento de origen): sus lineas con cantidades que no pasan de
 * lo vendido y el motivo; o cambio de una nota de la lista (su fila de v_listar_cabecera_nota_credito).
 */
public class frmNewNotacredito extends DialogoDetalle {

    public static ModelClass ModelSeries;
    /**
     * Takes the first user from LUsuario.Usuario(); if that collection is empty, iterator().next()
     * throws NoSuchElementException while the dialog is being built.
     */
    private final EUsuario ListUsuario = LUsuario.Usuario().iterator().next();
    private Integer Id_Facturacion, Id_Moneda;
    /**
     * Starts as the current store id; the list-row constructor replaces it with the note's own
     * store. Id_SucursalOrigen is the origin sale's store, set by Buscar.
     */
    private int Id_Sucursal = Integer.parseInt(format.getIdTienda().trim()), Id_SucursalOrigen;
    private long Id_Origen;
    private String Id_cliente;
    /**
     * Maps product code to the total quantity on the origin sale; merge sums repeated codes, so
     * two lines of 3 and 2 give 5.
     */
    private final Map<String, BigDecimal> vendido = new HashMap<>();

    public frmNewNotacredito(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        txtFecha.setDate(format.getDateOfDay());
        // Comprobante() runs here before any subclass constructor body, so an override must not
        // depend on subclass fields; the debit override returns a constant.
        for (ESeries s : LSeries.Series()) {
            if (s.getId_comprobante() == Comprobante() && s.getId_sucursal() == Id_Sucursal) {
                cboSerie.addItem(s.getSerie());
            }
        }
    }

    public frmNewNotacredito(java.awt.Frame parent, boolean modal, ListTableModel tblFac, int row) {
        this(parent, modal);
        // List-row column indexes used here: 0 note id, 16 store, 13 series, 1 date, 43 origin
        // text, 46 reason, 2 title suffix. Only this constructor sets Id_Facturacion; from the
        // plain constructor Grabar passes null.
        Id_Facturacion = Integer.valueOf(tblFac.getValueAt(row, 0).toString());
        Id_Sucursal = Integer.parseInt(tblFac.getValueAt(row, 16).toString());
        cboSerie.removeAllItems();
        cboSerie.addItem(tblFac.getValueAt(row, 13).toString());
        cboSerie.setEnabled(false);
        txtFecha.setDate((Date) tblFac.getValueAt(row, 1));
        // Drops the first space-delimited word, so "X F001-25" becomes "F001-25", the serie-numero
        // form Buscar matches.
        txtOrigen.setText(tblFac.getValueAt(row, 43).toString().replaceFirst("^\\S+ ", ""));
        txtOrigen.setEditable(false);
        btnBuscar.setEnabled(false);
        txtMotivo.setText(tblFac.getValueAt(row, 46).toString());
        setTitle(getTitle() + " " + tblFac.getValueAt(row, 2));
        // Buscar must come first because it also fills the grid with the origin's lines. The
        // Lineas call after it replaces those with the note's own lines, while vendido keeps the
        // origin quantities.
        Buscar();
        Lineas(Id_Facturacion, Id_Sucursal);
    }

    protected int Comprobante() {
        return 7;
    }

    protected boolean LimitaCantidad() {
        return true;
    }

    private void Buscar() {
        // Upper-cased because the query compares the exact serie-numero text.
        String origen = txtOrigen.getText().trim().toUpperCase();
        if (origen.isEmpty()) {
            JOptionPane.showMessageDialog(rootPane, "Ingrese el documento de origen (serie-numero)", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Matches comprobante types 1 and 3 of the current company by series and number joined
        // with a dash. Single quotes in the typed text are doubled so they stay inside the SQL
        // literal.
        ListTableModel tbl = DataSet.Vista(format.paramsDatabase(), "v_listar_cabecera_facturacion", "where id_comprobante in (1, 3)"
                + " and id_empresa = " + Integer.parseInt(format.getIdEmpresa().trim()) + " and serie_facturacion || '-' || numdoc_facturacion = '"
                + origen.replace("'", "''") + "'");
        // State from an earlier search is cleared before the result is checked. A failed search
        // therefore leaves Id_cliente null, and Invalido refuses to save.
        Id_cliente = null;
        txtCliente.setText("");
        vendido.clear();
        ModelDet.removeAllRows();
        Totales();
        if (tbl.getRowCount() == 0) {
            JOptionPane.showMessageDialog(rootPane, "No existe la venta " + origen, "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Column 8 is the sale's status; any value but "1" is reported as annulled, and the search
        // stops with no client set.
        if (!"1".equals(tbl.getValueAt(0, 8).toString())) {
            JOptionPane.showMessageDialog(rootPane, "La venta " + origen + " esta anulada", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        Id_Origen = Long.parseLong(tbl.getValueAt(0, 0).toString());
        Id_SucursalOrigen = Integer.parseInt(tbl.getValueAt(0, 16).toString());
        Id_cliente = tbl.getValueAt(0, 6).toString();
        Id_Moneda = Integer.valueOf(tbl.getValueAt(0, 22).toString());
        txtCliente.setText(tbl.getValueAt(0, 9) + " " + tbl.getValueAt(0, 10));
        vendido.clear();
        // Lineas also loads the origin's lines into the grid; its returned rows give the code at
        // index 0 and the quantity at index 3.
        for (Object[] l : Lineas(Id_Origen, Id_SucursalOrigen)) {
            vendido.merge(l[0].toString(), new BigDecimal(l[3].toString()), BigDecimal::add);
        }
    }

    /**
     * Reads the detail view for one sale and store, rebuilds the grid from it, recomputes totals
     * and returns the same rows. View columns 1, 2, 7, 3, 4 and 6 become code, product, unit,
     * quantity, price and amount, and 12 to 14 fill the hidden columns.
     */
    private java.util.List<Object[]> Lineas(long venta, int sucursal) {
        IdFacturacion IdF = new IdFacturacion();
        IdF.setCondicion(" where id_sucursal=" + sucursal + " and id_facturacion=" + venta);
        ListTableModel tbl = new sysgrif.logic.facturacion.LogFacturacion(format.paramsDatabase()).v_detdocventas(IdF);
        java.util.List<Object[]> lineas = new java.util.ArrayList<>();
        ModelDet.removeAllRows();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            // Quantity, price and amount are stored as strings, the form Totales and Invalido
            // parse.
            Object[] l = new Object[]{tbl.getValueAt(i, 1), tbl.getValueAt(i, 2), tbl.getValueAt(i, 7),
                tbl.getValueAt(i, 3).toString(), tbl.getValueAt(i, 4).toString(), tbl.getValueAt(i, 6).toString(),
                tbl.getValueAt(i, 12), tbl.getValueAt(i, 13), tbl.getValueAt(i, 14)};
            lineas.add(l);
            ModelDet.addRow(l);
        }
        Totales();
        return lineas;
    }

    /**
     * Returns the first problem found as a message, or null when the note may be saved; header
     * checks run before line checks.
     */
    private String Invalido() {
        if (cboSerie.getSelectedItem() == null) {
            return "No hay una serie activa para este documento";
        }
        if (Id_cliente == null) {
            return "Busque el documento de origen de la nota";
        }
        if (txtMotivo.getText().trim().isEmpty()) {
            return "Ingrese el motivo de la nota";
        }
        if (ModelDet.getRowCount() == 0) {
            return "La nota no tiene lineas";
        }
        for (int i = 0; i < ModelDet.getRowCount(); i++) {
            // Uses the same comma stripping as Totales; a non-numeric cell throws
            // NumberFormatException, which Grabar catches.
            BigDecimal cantidad = new BigDecimal(ModelDet.getValueAt(i, 3).toString().replace(",", ""));
            if (cantidad.signum() <= 0 || new BigDecimal(ModelDet.getValueAt(i, 4).toString().replace(",", "")).signum() <= 0) {
                return "Cantidad o precio no valido en la linea " + (i + 1);
            }
            // Each line is compared on its own with the total sold for its code. A code absent
            // from the origin gets zero, so under the limit any positive quantity fails. With 5
            // sold, a quantity of 6 returns the message with "(5)", and stripTrailingZeros turns
            // 5.000 into 5.
            BigDecimal maximo = vendido.getOrDefault(ModelDet.getValueAt(i, 0).toString(), BigDecimal.ZERO);
            if (LimitaCantidad() && cantidad.compareTo(maximo) > 0) {
                return "La cantidad de la linea " + (i + 1) + " pasa de la vendida (" + maximo.stripTrailingZeros().toPlainString() + ")";
            }
        }
        return null;
    }

    @Override
    protected void Grabar() {
        // Commits a value still in the cell editor to the model; without this, the last typed
        // quantity or price would be left out of totals and validation.
        if (tblGrid.isEditing()) {
            tblGrid.getCellEditor().stopCellEditing();
        }
        String error;
        try {
            // Totales runs before Invalido so the amounts match the current quantities and prices;
            // parse failures from either become one message.
            Totales();
            error = Invalido();
        } catch (NumberFormatException ex) {
            error = "Cantidad o precio no valido";
        }
        if (error != null) {
            JOptionPane.showMessageDialog(rootPane, error, "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        IdFacturacion IdF = new IdFacturacion();
        IdF.setId_facturacion(Id_Facturacion);
        IdF.setId_sucursal(Id_Sucursal);
        IdF.setId_empresa(Integer.valueOf(format.getIdEmpresa().trim()));
        IdF.setId_comprobante(Comprobante());
        IdF.setSerie(cboSerie.getSelectedItem().toString());
        IdF.setId_cliente(Id_cliente);
        IdF.setId_moneda(Id_Moneda);
        IdF.setId_usuario(ListUsuario.getId_usuario());
        IdF.setFecha(new DateTime(txtFecha.getDate()).getDate());
        IdF.setModelo(ModelDet);
        // GrabarNota receives the header, the origin sale and store, and the trimmed reason. Its
        // first result element is "Ok" on success; otherwise that element is shown as the error
        // and the dialog stays open.
        Object[] obj = new LogNotaCredito(format.paramsDatabase()).GrabarNota(IdF, Id_Origen, Id_SucursalOrigen, txtMotivo.getText().trim());
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "Nota grabada", "Información del sistema", JOptionPane.INFORMATION_MESSAGE);
            dispose();
        } else {
            JOptionPane.showMessageDialog(rootPane, obj[0], "Información del sistema", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void initComponents() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Comprobante() picks the title, so the debit subclass gets its own title without
        // overriding this method.
        setTitle(Comprobante() == 7 ? "Nota de crédito" : "Nota de débito");
        cboSerie = new JComboBox<>();
        txtFecha = new com.toedter.calendar.JDateChooser();
        txtFecha.setPreferredSize(new Dimension(120, 26));
        txtOrigen = new JTextField(13);
        btnBuscar = new JButton("Buscar");
        txtCliente = new JTextField(30);
        txtCliente.setEditable(false);
        txtMotivo = new JTextField(40);

        JPanel pnlCab = new JPanel(new BorderLayout());
        JPanel pnlDoc = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlDoc.add(new JLabel("Serie:"));
        pnlDoc.add(cboSerie);
        pnlDoc.add(new JLabel("Fecha:"));
        pnlDoc.add(txtFecha);
        pnlDoc.add(new JLabel("Doc. origen:"));
        pnlDoc.add(txtOrigen);
        pnlDoc.add(btnBuscar);
        pnlDoc.add(txtCliente);
        JPanel pnlMotivo = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pnlMotivo.add(new JLabel("Motivo:"));
        pnlMotivo.add(txtMotivo);
        pnlCab.add(pnlDoc, BorderLayout.PAGE_START);
        pnlCab.add(pnlMotivo, BorderLayout.PAGE_END);

        // No extra buttons are passed, so the footer shows only Quitar, Grabar and Cancelar.
        Detalle(pnlCab, 240);

        btnBuscar.addActionListener(e -> Buscar());
        // Enter in the origin field searches just as the button does.
        txtOrigen.addActionListener(e -> Buscar());
        pack();
    }

    private JComboBox<String> cboSerie;
    private com.toedter.calendar.JDateChooser txtFecha;
    private JTextField txtOrigen;
    private JButton btnBuscar;
    private JTextField txtCliente;
    private JTextField txtMotivo;
}
