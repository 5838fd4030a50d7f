/*
 * Lets the user type free text for a detail line and returns it through public fields that the
 * caller reads after the modal dialog closes. The constructor loads, on a background worker, the
 * inventory unit of the fixed text product. Aceptar stays disabled until that unit is found, so a
 * caller that sees ok set also has id_unidad and unidad. Aceptar rejects blank text, trims the
 * text and sets codigo to the text product code.
 */
package vista.gui.ventas;

import TableModel.ListTableModel;
import java.awt.Color;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sysgrif.logic.mantenimiento.LogProducto;
import util.Gutil;

/**
 * Texto libre de una linea de detalle: la linea pasa al producto de texto (C01-TXT) con su unidad; si se acepta,
 * ok es 1 y codigo, texto, id_unidad y unidad tienen la linea.
 */
public class frmNewTexto extends javax.swing.JDialog {

    /**
     * Product code given to every accepted text line; the unit query filters on it too.
     */
    private static final String PRODUCTO_TEXTO = "C01-TXT";

    /**
     * 0 until Aceptar succeeds, then 1.
     */
    public int ok;
    public String codigo;
    public String texto;
    public String id_unidad;
    public String unidad;

    Gutil format = new Gutil();

    /** datos: {texto, codigo} de la linea. */
    public frmNewTexto(java.awt.Frame parent, boolean modal, List<?> datos) {
        // Only element 0, the text, is used; the code at index 1 is not read.
        this(parent, modal, String.valueOf(datos.get(0)));
    }

    public frmNewTexto(java.awt.Frame parent, boolean modal, String texto) {
        super(parent, modal);
        initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        txtTexto.setText(texto);
        CargarUnidad();
    }

    private void CargarUnidad() {
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                // Uses unidad_inventario as a boolean condition, so only the product's inventory
                // unit row is returned.
                IdS.setCondicion("where id_producto = '" + PRODUCTO_TEXTO + "' and unidad_inventario");
                return new LogProducto(format.paramsDatabase()).v_precios(IdS);
            }

            @Override
            protected void done() {
                try {
                    ListTableModel tbl = get();
                    // With no matching row the button stays disabled and the text cannot be
                    // accepted. A failed query is only logged and has the same result.
                    if (tbl.getRowCount() > 0) {
                        id_unidad = tbl.getValueAt(0, 1).toString();
                        unidad = tbl.getValueAt(0, 2).toString();
                        btnAceptar.setEnabled(true);
                    }
                } catch (Exception ex) {
                    Logger.getLogger(frmNewTexto.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.execute();
    }

    private void Aceptar() {
        // Blank text gets a warning and the dialog stays open.
        if (Gutil.isBlank(txtTexto.getText())) {
            JOptionPane.showMessageDialog(this, "Ingrese el texto de la linea", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        codigo = PRODUCTO_TEXTO;
        // The stored text is trimmed, so leading and trailing spaces are not kept.
        texto = txtTexto.getText().trim();
        ok = 1;
        dispose();
    }

    private void initComponents() {
        txtTexto = new javax.swing.JTextArea(6, 40);
        javax.swing.JPanel pnlBotones = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        btnAceptar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Texto de la linea");
        txtTexto.setLineWrap(true);
        txtTexto.setWrapStyleWord(true);
        getContentPane().add(new javax.swing.JScrollPane(txtTexto), java.awt.BorderLayout.CENTER);

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/accept.png"))); // NOI18N
        btnAceptar.setText("Aceptar");
        // Stays disabled until CargarUnidad finds the unit.
        btnAceptar.setEnabled(false);
        btnAceptar.addActionListener(evt -> Aceptar());
        pnlBotones.add(btnAceptar);
        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.addActionListener(evt -> dispose());
        pnlBotones.add(btnSalir);
        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);
        pack();
    }

    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JTextArea txtTexto;
}
