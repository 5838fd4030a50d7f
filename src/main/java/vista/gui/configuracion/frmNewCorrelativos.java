/*
 * Edits the next number of one document series and saves it through LogCorrelativos. The
 * constructor takes the voucher type id from datos[0] and the series from datos[2], and shows
 * datos[3] as the current number. Grabar validates the input and saves on a SwingWorker. Back on
 * the event thread it either shows the returned error or sets op_select and closes. Index 1 of
 * datos is not read.
 */
package vista.gui.configuracion;

import java.awt.Color;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import sysgrif.logic.configuracion.LogCorrelativos;
import util.Gutil;

/**
 * Cambia el siguiente numero de una serie; recibe {id_comprobante, proceso, serie, numero} y deja op_select en 1 si
 * lo grabo.
 */
public class frmNewCorrelativos extends javax.swing.JDialog {

    /**
     * 1 only when the save returned Ok; it stays 0 if the user leaves or the save fails.
     */
    public int op_select;

    private final int id_comprobante;
    private final String serie;
    Gutil format = new Gutil();

    public frmNewCorrelativos(java.awt.Frame parent, boolean modal, List<?> datos) {
        super(parent, modal);
        // Parsed here, so a non-numeric first entry fails the constructor before any component is
        // built.
        id_comprobante = Integer.parseInt(String.valueOf(datos.get(0)).trim());
        serie = String.valueOf(datos.get(2)).trim();
        initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        txtSerie.setText(serie);
        txtNumero.setText(String.valueOf(datos.get(3)).trim());
    }

    private void Grabar() {
        String numero = txtNumero.getText().trim();
        // Allowing at most nine digits keeps parseInt within int range (999999999 at most), and
        // the second test rejects zero, including 000.
        if (!numero.matches("\\d{1,9}") || Integer.parseInt(numero) < 1) {
            JOptionPane.showMessageDialog(this, "Ingrese el siguiente numero de la serie (mayor que cero)", "Aviso",
                    JOptionPane.WARNING_MESSAGE);
            txtNumero.requestFocus();
            return;
        }
        // Disabled while the save runs and enabled again in done() whatever the outcome.
        btnGrabar.setEnabled(false);
        new SwingWorker<Object[], Object>() {
            @Override
            protected Object[] doInBackground() {
                // The company id comes from Gutil.getIdEmpresa; the voucher type and series stay
                // fixed for the life of the dialog.
                return new LogCorrelativos(format.paramsDatabase()).ActualizarCorrelativo(
                        Integer.parseInt(format.getIdEmpresa().trim()), id_comprobante, serie, Integer.parseInt(numero));
            }

            @Override
            protected void done() {
                btnGrabar.setEnabled(true);
                Object[] res;
                try {
                    // A failure inside the worker arrives here wrapped by get(); it is logged and
                    // the dialog stays open for another try.
                    res = get();
                } catch (Exception ex) {
                    Logger.getLogger(frmNewCorrelativos.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                // The first element is "Ok" on success; anything else is shown to the user as the
                // error text.
                if (!"Ok".equals(res[0])) {
                    JOptionPane.showMessageDialog(frmNewCorrelativos.this, res[0], "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                op_select = 1;
                dispose();
            }
        }.execute();
    }

    private void initComponents() {
        javax.swing.JPanel pnlDatos = new javax.swing.JPanel(new java.awt.GridLayout(0, 2, 5, 5));
        javax.swing.JPanel pnlBotones = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        txtSerie = new javax.swing.JTextField();
        txtNumero = new javax.swing.JTextField();
        btnGrabar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Correlativo de la serie");
        pnlDatos.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        txtSerie.setEditable(false);
        pnlDatos.add(new javax.swing.JLabel("Serie"));
        pnlDatos.add(txtSerie);
        pnlDatos.add(new javax.swing.JLabel("Siguiente numero"));
        pnlDatos.add(txtNumero);
        format.soloNumber(txtNumero);
        // Pressing Enter in the number field saves as well, the same as the button.
        txtNumero.addActionListener(evt -> Grabar());
        getContentPane().add(pnlDatos, java.awt.BorderLayout.CENTER);

        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnGrabar.setText("Grabar");
        btnGrabar.addActionListener(evt -> Grabar());
        pnlBotones.add(btnGrabar);
        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.addActionListener(evt -> dispose());
        pnlBotones.add(btnSalir);
        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);
        pack();
    }

    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtSerie;
}
