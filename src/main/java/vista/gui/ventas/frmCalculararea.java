/*
 * Works out a line's quantity as an area from pieces, width and length, at the line's price. The
 * price is taken from data.get(2) with commas removed, and can be edited. Aceptar checks the
 * inputs and fills the public result strings. It sets acepta to 1 and closes, so callers test
 * acepta after the modal dialog returns.
 */
package vista.gui.ventas;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import javax.swing.JOptionPane;

/**
 * Calculo de la cantidad de una linea por area: piezas x ancho x largo al precio de la linea ({codigo, lista, precio,
 * unidad}). Aceptar deja acepta en 1 con CANTIDAD (el area), ANCHO, LARGO, PRECIO e IMP_TOTAL.
 */
public class frmCalculararea extends javax.swing.JDialog {

    public int acepta;
    public String CANTIDAD;
    public String ANCHO;
    public String LARGO;
    public String PRECIO;
    public String IMP_TOTAL;

    public frmCalculararea(java.awt.Frame parent, boolean modal, List<?> data) {
        super(parent, modal);
        initComponents();
        // Commas are dropped as thousands separators, so "1,250.50" shows as "1250.50".
        txtPrecio.setText(String.valueOf(data.get(2)).replace(",", "").trim());
    }

    /**
     * Returns the field's value with commas removed. It returns null for empty, unparseable, zero
     * or negative input, so callers only need a null test.
     */
    private BigDecimal numero(javax.swing.JTextField txt) {
        try {
            BigDecimal n = new BigDecimal(txt.getText().replace(",", "").trim());
            return n.signum() > 0 ? n : null;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    private void Aceptar() {
        BigDecimal piezas = numero(txtPiezas), ancho = numero(txtAncho), largo = numero(txtLargo), precio = numero(txtPrecio);
        // Pieces, width and length must all be positive. A missing price is allowed.
        if (piezas == null || ancho == null || largo == null) {
            JOptionPane.showMessageDialog(this, "Ingrese las piezas, el ancho y el largo", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // An empty or non-positive price counts as 0, so the total becomes 0.00 instead of being
        // refused.
        precio = precio == null ? BigDecimal.ZERO : precio;
        // Area is rounded to four decimals before trailing zeros are dropped. For example, 2 ×
        // 1.25 × 3 = 7.5000 becomes "7.5", and toPlainString keeps 100 as "100", not "1E+2".
        BigDecimal area = piezas.multiply(ancho).multiply(largo).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros();
        CANTIDAD = area.toPlainString();
        ANCHO = ancho.stripTrailingZeros().toPlainString();
        LARGO = largo.stripTrailingZeros().toPlainString();
        PRECIO = precio.toPlainString();
        // The total uses the rounded area. For example, 7.5 × 12.50 gives 93.75.
        IMP_TOTAL = area.multiply(precio).setScale(2, RoundingMode.HALF_UP).toPlainString();
        acepta = 1;
        dispose();
    }

    private void initComponents() {
        txtPiezas = new javax.swing.JTextField("1");
        txtAncho = new javax.swing.JTextField();
        txtLargo = new javax.swing.JTextField();
        txtPrecio = new javax.swing.JTextField();
        btnAceptar = new javax.swing.JButton("Aceptar");
        javax.swing.JButton btnSalir = new javax.swing.JButton("Salir");
        javax.swing.JPanel pnlDatos = new javax.swing.JPanel(new java.awt.GridLayout(0, 2, 6, 6));

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("CALCULAR AREA");
        pnlDatos.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 8, 8, 8));
        pnlDatos.add(new javax.swing.JLabel("Piezas :"));
        pnlDatos.add(txtPiezas);
        pnlDatos.add(new javax.swing.JLabel("Ancho :"));
        pnlDatos.add(txtAncho);
        pnlDatos.add(new javax.swing.JLabel("Largo :"));
        pnlDatos.add(txtLargo);
        pnlDatos.add(new javax.swing.JLabel("Precio :"));
        pnlDatos.add(txtPrecio);
        pnlDatos.add(btnAceptar);
        pnlDatos.add(btnSalir);
        btnAceptar.addActionListener(evt -> Aceptar());
        btnSalir.addActionListener(evt -> dispose());
        getContentPane().add(pnlDatos, java.awt.BorderLayout.CENTER);
        pack();
    }

    private javax.swing.JTextField txtPiezas;
    private javax.swing.JTextField txtAncho;
    private javax.swing.JTextField txtLargo;
    private javax.swing.JTextField txtPrecio;
    private javax.swing.JButton btnAceptar;
}
