/*
 * Turns a credit purchase into a schedule of letters of exchange and hands back the schedule, a
 * credit header and the linked document. The constructor reads the purchase from the positional
 * list data and shows nothing unless it has at least 16 entries. Generar fills the letters table
 * from the count, spacing and first due date, and the user may then edit rows. Aceptar rechecks
 * every row, rewrites the derived columns, builds CabCreditos and ModeDocs and sets op_ok. Amounts
 * stay BigDecimal at scale 2 so the letters add up to the purchase amount exactly.
 */
package vista.gui.compras;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import sistema.ModelClass;
import util.Gutil;

/**
 * Canje de una compra al credito por letras: las genera y las devuelve con la cabecera del credito (op_ok = 1 si se acepto).
 */
public class frmCanjecreditosCompras extends javax.swing.JDialog {

    /**
     * 1 only after Aceptar passes every check; the caller reads op_ok, CabCreditos, modelcreditos
     * and ModeDocs after the dialog closes.
     */
    public int op_ok;
    public ArrayList<Object> CabCreditos;
    public ModelClass modelcreditos;
    public ModelClass ModeDocs;

    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /**
     * Purchase row read by position: 1 amount, 2 and 3 year and month, 7 and 8 supplier text, 9
     * letter prefix, 10 document, 13 a header value, 14 the id_compra column, 15 issue date in
     * dd/MM/yyyy.
     */
    private final ArrayList<?> data;
    private BigDecimal importe = BigDecimal.ZERO;
    private LocalDate emision = LocalDate.now();
    /**
     * Days between consecutive due dates; Generar overwrites it from the field, and CabCreditos
     * reports the last value parsed (30 if Generar never parsed one).
     */
    private int intervalo = 30;
    Gutil format = new Gutil();

    public frmCanjecreditosCompras(java.awt.Frame parent, boolean modal, ArrayList<?> data) {
        super(parent, modal);
        this.data = data;
        initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        format.MetroTableUI(tblLetras, jScrollPane1);
        format.MetroButton(pnlBotones);
        modelcreditos = new ModelClass();
        for (String c : new String[]{"Cuota", "Letra", "Vencimiento", "Capital", "Intereses", "Monto Cuota", "Pagos", "Saldo", "Dias",
            "estado", "idCuota", "op"}) {
            modelcreditos.addColumn(c);
        }
        // Only letter number, due date and capital are marked editable; Aceptar recomputes the
        // installment, balance and days columns from them.
        modelcreditos.setEditable(1);
        modelcreditos.setEditable(2);
        modelcreditos.setEditable(3);
        tblLetras.setModel(modelcreditos);
        // Hides estado, idCuota and op, which Generar fills with 1, 0 and 1 for each new letter.
        Gutil.setOcultarColumnasJTable(tblLetras, new int[]{9, 10, 11});
        // Without all 16 entries the fields stay empty and setVisible keeps the dialog hidden, so
        // no index past the end is read.
        if (completa()) {
            importe = new BigDecimal(data.get(1).toString()).setScale(2, RoundingMode.HALF_UP);
            emision = LocalDate.parse(data.get(15).toString(), DMY);
            txtProveedor.setText(data.get(8) + " - " + data.get(7));
            txtDocumento.setText(data.get(10).toString());
            txtImporte.setText(format.FormatMoney(importe.toString()));
            // The first due date defaults to 30 days after the issue date.
            txtFecInicio.setDate(Date.from(emision.plusDays(30).atStartOfDay(ZoneId.systemDefault()).toInstant()));
        }
    }

    private boolean completa() {
        return data != null && data.size() >= 16;
    }

    @Override
    public void setVisible(boolean b) {
        // A request to show becomes a hide when data is incomplete, so callers can open the dialog
        // without checking first.
        super.setVisible(b && completa());
    }

    private void Generar() {
        int n;
        try {
            n = Integer.parseInt(txtNroLetras.getText().trim());
            // Both parses share one catch, so a bad interval also sets n to 0 and the warning
            // appears; intervalo then keeps its previous value.
            intervalo = Integer.parseInt(txtIntervalo.getText().trim());
        } catch (NumberFormatException ex) {
            n = 0;
        }
        if (n < 1 || intervalo < 0 || txtFecInicio.getDate() == null) {
            JOptionPane.showMessageDialog(rootPane, "Ingrese el numero de letras, los dias entre letras y el primer vencimiento",
                    "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        LocalDate vence = txtFecInicio.getDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        // Rounds down so the first n-1 letters never exceed the amount, and the last letter takes
        // the remainder. E.g. 100.00 in 3 letters gives 33.33, 33.33 and 33.34, leaving saldo at
        // 0.00.
        BigDecimal cuota = importe.divide(BigDecimal.valueOf(n), 2, RoundingMode.DOWN);
        BigDecimal saldo = importe;
        modelcreditos.removeAllRows();
        for (int k = 1; k <= n; k++) {
            BigDecimal capital = k == n ? saldo : cuota;
            saldo = saldo.subtract(capital);
            // The letter number is the prefix plus a two-digit sequence (prefix P gives P-01,
            // P-02). Interest and payments start at 0.00, and Dias counts the days from issue to
            // this due date.
            modelcreditos.addRow(new Object[]{k, String.format("%s-%02d", data.get(9), k), vence.format(DMY), capital.toString(), "0.00",
                capital.toString(), "0.00", saldo.toString(), ChronoUnit.DAYS.between(emision, vence), 1, 0, 1});
            vence = vence.plusDays(intervalo);
        }
    }

    private void Aceptar() {
        // Commits a cell that is still being edited, so the typed value is in the model before it
        // is validated.
        if (tblLetras.isEditing()) {
            tblLetras.getCellEditor().stopCellEditing();
        }
        String error = modelcreditos.getRowCount() == 0 ? "Genere las letras" : null;
        BigDecimal saldo = importe;
        // Stops at the first error, but a row that sets one is still rewritten below, because the
        // check sits inside the loop body.
        for (int i = 0; error == null && i < modelcreditos.getRowCount(); i++) {
            try {
                // Strips display formatting before parsing and rescales to 2 decimals, so the
                // zero-balance test compares like with like.
                BigDecimal capital = new BigDecimal(format.QuitarFormatNumer(modelcreditos.getValueAt(i, 3).toString()))
                        .setScale(2, RoundingMode.HALF_UP);
                LocalDate vence = LocalDate.parse(modelcreditos.getValueAt(i, 2).toString().trim(), DMY);
                if (capital.signum() <= 0 || Gutil.isBlank(modelcreditos.getValueAt(i, 1).toString())) {
                    error = "La letra " + (i + 1) + " necesita numero e importe";
                }
                saldo = saldo.subtract(capital);
                modelcreditos.setValueAt(capital.toString(), i, 3);
                modelcreditos.setValueAt(capital.toString(), i, 5);
                modelcreditos.setValueAt(saldo.toString(), i, 7);
                modelcreditos.setValueAt(ChronoUnit.DAYS.between(emision, vence), i, 8);
            } catch (RuntimeException ex) {
                // Catches unparseable amounts and dates in one place; the whole check ends with
                // this message.
                error = "Revise el vencimiento (dd/MM/yyyy) y el importe de la letra " + (i + 1);
            }
        }
        // Edited capitals must add up to the purchase amount exactly: 100.00 split as 50.00 and
        // 49.99 leaves 0.01 and is refused.
        if (error == null && saldo.signum() != 0) {
            error = "Las letras deben sumar el importe de la compra: " + format.FormatMoney(importe.toString());
        }
        if (error != null) {
            JOptionPane.showMessageDialog(rootPane, error, "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Header list read by position: letter count at 4, interval at 6, total at 7, and the
        // first letter's capital and installment at 9 and 10; the other slots hold fixed values.
        CabCreditos = new ArrayList<>();
        CabCreditos.add(1);
        CabCreditos.add(0);
        CabCreditos.add(data.get(13));
        CabCreditos.add("0.00");
        CabCreditos.add(modelcreditos.getRowCount());
        CabCreditos.add("0.00");
        CabCreditos.add(intervalo);
        CabCreditos.add(importe.toString());
        CabCreditos.add(0);
        CabCreditos.add(modelcreditos.getValueAt(0, 3));
        CabCreditos.add(modelcreditos.getValueAt(0, 5));
        ModeDocs = new ModelClass();
        for (String c : new String[]{"Documento", "Fecha", "Importe", "anio", "mes", "id_compra", "op_inic", "op", "id_creditocompra"}) {
            ModeDocs.addColumn(c);
        }
        // A single row tying the purchase document, its date, amount, year, month and id_compra
        // from data to the new credit.
        ModeDocs.addRow(new Object[]{data.get(10), data.get(15), importe.toString(), data.get(2), data.get(3), data.get(14), 1, 1, 0});
        op_ok = 1;
        setVisible(false);
        dispose();
    }

    /**
     * Lays out label and field pairs in four columns at the top, the letters table in the center
     * and the buttons at the bottom, and wires Generar and Aceptar to their buttons.
     */
    private void initComponents() {
        pnlDatos = new javax.swing.JPanel();
        txtProveedor = new javax.swing.JTextField();
        txtDocumento = new javax.swing.JTextField();
        txtImporte = new javax.swing.JTextField();
        txtNroLetras = new javax.swing.JTextField("1");
        txtIntervalo = new javax.swing.JTextField("30");
        txtFecInicio = new com.toedter.calendar.JDateChooser();
        btnGenerar = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblLetras = new javax.swing.JTable();
        pnlBotones = new javax.swing.JPanel();
        btnAceptar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Canje de compra por letras");

        pnlDatos.setLayout(new java.awt.GridLayout(0, 4, 5, 5));
        pnlDatos.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        txtProveedor.setEditable(false);
        txtDocumento.setEditable(false);
        txtImporte.setEditable(false);
        txtFecInicio.setDateFormatString("dd/MM/yyyy");
        pnlDatos.add(new javax.swing.JLabel("Proveedor"));
        pnlDatos.add(txtProveedor);
        pnlDatos.add(new javax.swing.JLabel("Documento"));
        pnlDatos.add(txtDocumento);
        pnlDatos.add(new javax.swing.JLabel("Importe"));
        pnlDatos.add(txtImporte);
        pnlDatos.add(new javax.swing.JLabel("Nro. de letras"));
        pnlDatos.add(txtNroLetras);
        pnlDatos.add(new javax.swing.JLabel("Dias entre letras"));
        pnlDatos.add(txtIntervalo);
        pnlDatos.add(new javax.swing.JLabel("Primer vencimiento"));
        pnlDatos.add(txtFecInicio);
        btnGenerar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/process.png")));
        btnGenerar.setText("Generar letras");
        btnGenerar.addActionListener(evt -> Generar());
        pnlDatos.add(new javax.swing.JLabel());
        pnlDatos.add(btnGenerar);
        getContentPane().add(pnlDatos, java.awt.BorderLayout.PAGE_START);

        jScrollPane1.setViewportView(tblLetras);
        jScrollPane1.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new java.awt.Dimension(190, 40));
        pnlBotones.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png")));
        btnAceptar.setText("Aceptar");
        btnAceptar.addActionListener(evt -> Aceptar());
        pnlBotones.add(btnAceptar);
        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png")));
        btnSalir.setText("Salir");
        btnSalir.addActionListener(evt -> {
            setVisible(false);
            dispose();
        });
        pnlBotones.add(btnSalir);
        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);
        setPreferredSize(new java.awt.Dimension(760, 420));
        pack();
    }

    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnGenerar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlDatos;
    private javax.swing.JTable tblLetras;
    private com.toedter.calendar.JDateChooser txtFecInicio;
    private javax.swing.JTextField txtDocumento;
    private javax.swing.JTextField txtImporte;
    private javax.swing.JTextField txtIntervalo;
    private javax.swing.JTextField txtNroLetras;
    private javax.swing.JTextField txtProveedor;
}
