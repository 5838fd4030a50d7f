/*
 * Lays out a dialog around a product-detail grid and keeps its totals current, while subclasses
 * supply the header panel and the save action. A subclass calls Detalle once while building its
 * components. Detalle creates the table model, grid, footer and key bindings, so Totales may run
 * only after it, since Totales reads ModelDet. Edits to quantity or price, and row removals, call
 * Totales, which rewrites each line's amount and the footer label. Totales and the model listener
 * share the calculando flag so the listener ignores events raised while Totales is running.
 */
package vista.gui.ventas;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.TableModelEvent;
import sistema.ModelClass;
import util.Gutil;

/**
 * Dialogo con el detalle de productos de una venta o nota (codigo, producto, unidad, cantidad, precio, importe; ocultas
 * id_unidadventa, igv, id_almacen), editable en cantidad y precio, con sus totales y los botones Quitar, Grabar y Cancelar.
 */
abstract class DialogoDetalle extends javax.swing.JDialog {

    protected final Gutil format = new Gutil();
    protected ModelClass ModelDet;
    /**
     * True only while Totales is writing amounts; the model listener skips every event while it is
     * set.
     */
    protected boolean calculando;
    protected final JLabel lblTotales = new JLabel(" ");
    protected final JButton btnQuitar = new JButton("Quitar");
    protected final JButton btnGrabar = new JButton("Grabar F12");
    protected final JButton btnCancelar = new JButton("Cancelar");
    protected JTable tblGrid;

    DialogoDetalle(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    protected abstract void Grabar();

    /** Pone la cabecera, la grilla (de alto dado) y el pie con los totales, los botones dados y los propios. */
    protected void Detalle(JPanel pnlCab, int alto, JButton... botones) {
        // The column order fixes the indexes the rest of the code reads: 3 quantity, 4 price, 5
        // amount, 7 tax percent. Columns 6 to 8 are hidden below but stay in the model.
        ModelDet = new ModelClass();
        for (String c : new String[]{"Código", "Producto", "Und", "Cantidad", "Precio", "Importe", "id_unidadventa", "igv", "id_almacen"}) {
            ModelDet.addColumn(c);
        }
        // Only quantity and price are marked editable; the amount in column 5 is computed by
        // Totales.
        ModelDet.setEditable(3);
        ModelDet.setEditable(4);
        tblGrid = new JTable(ModelDet);
        JScrollPane scroll = new JScrollPane(tblGrid);
        scroll.setPreferredSize(new Dimension(760, alto));
        format.MetroTableUI(tblGrid, scroll);
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{6, 7, 8});
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(320);
        // Recomputes only on updates to quantity or price. An unparseable cell makes Totales
        // throw, and the catch clears calculando, which would otherwise stay true and silence
        // every later recalculation.
        ModelDet.addTableModelListener(e -> {
            if (!calculando && e.getType() == TableModelEvent.UPDATE && (e.getColumn() == 3 || e.getColumn() == 4)) {
                try {
                    Totales();
                } catch (NumberFormatException ex) {
                    calculando = false;
                    lblTotales.setText("Cantidad o precio no valido");
                }
            }
        });

        JPanel pnlPie = new JPanel(new BorderLayout());
        JPanel pnlBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Caller-supplied buttons are added first, so they sit to the left of Quitar, Grabar and
        // Cancelar.
        for (JButton b : botones) {
            pnlBotones.add(b);
        }
        pnlBotones.add(btnQuitar);
        pnlBotones.add(btnGrabar);
        pnlBotones.add(btnCancelar);
        pnlPie.add(lblTotales, BorderLayout.LINE_START);
        pnlPie.add(pnlBotones, BorderLayout.LINE_END);

        getContentPane().add(pnlCab, BorderLayout.PAGE_START);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(pnlPie, BorderLayout.PAGE_END);

        btnQuitar.addActionListener(e -> {
            // With no row selected the index is -1 and nothing is removed.
            if (tblGrid.getSelectedRow() > -1) {
                ModelDet.removeRow(tblGrid.getSelectedRow());
                try {
                    Totales();
                } catch (NumberFormatException ex) {
                    calculando = false;
                    lblTotales.setText("Cantidad o precio no valido");
                }
            }
        });
        btnGrabar.addActionListener(e -> Grabar());
        btnCancelar.addActionListener(e -> dispose());
        JComponent raiz = getRootPane();
        // Bound on the root pane with WHEN_IN_FOCUSED_WINDOW so F12 and Escape work whichever
        // child has focus, the grid included.
        raiz.registerKeyboardAction(e -> Grabar(), KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        raiz.registerKeyboardAction(e -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /** Importe de cada linea (cantidad x precio) y, en el pie, valor venta, I.G.V. y total. */
    protected void Totales() {
        calculando = true;
        BigDecimal total = BigDecimal.ZERO, valor = BigDecimal.ZERO;
        for (int i = 0; i < ModelDet.getRowCount(); i++) {
            // Commas are stripped before parsing, so "1,250.50" reads as 1250.50. The product is
            // rounded half-up to two places, e.g. 2 x 11.80 = 23.60.
            BigDecimal importe = new BigDecimal(ModelDet.getValueAt(i, 3).toString().replace(",", ""))
                    .multiply(new BigDecimal(ModelDet.getValueAt(i, 4).toString().replace(",", ""))).setScale(2, RoundingMode.HALF_UP);
            ModelDet.setValueAt(importe.toPlainString(), i, 5);
            // Column 7 holds the tax percent, so 18 becomes a divisor of 1.18, and the pre-tax
            // value of 23.60 is 23.60 / 1.18 = 20.00.
            BigDecimal tasa = BigDecimal.ONE.add(new BigDecimal(ModelDet.getValueAt(i, 7).toString()).movePointLeft(2));
            total = total.add(importe);
            // Each line's pre-tax value is rounded before it is summed. The tax shown is total
            // minus value, so value plus tax always equals the total shown.
            valor = valor.add(importe.divide(tasa, 2, RoundingMode.HALF_UP));
        }
        // Reached only when every line parsed; if a parse fails above, the flag stays set and the
        // caller must clear it, as the listener and Quitar do.
        calculando = false;
        lblTotales.setText("Valor venta: " + format.FormatMoney(valor.toPlainString()) + "   I.G.V.: "
                + format.FormatMoney(total.subtract(valor).toPlainString()) + "   Total: " + format.FormatMoney(total.toPlainString()));
    }
}
