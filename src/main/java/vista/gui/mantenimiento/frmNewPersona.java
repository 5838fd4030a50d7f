/*
 * Registers a new client or supplier for the current company. Grabar checks the document and name
 * on the event thread, builds an IdPersona with the company id and upper-cased name and address
 * fields, and disables the save button. It then runs LogPersona.GrabarPersona in a SwingWorker. In
 * done the button is enabled again: an answer other than "Ok" is shown as an error, while "Ok"
 * fills the public fields, sets result to 1 and closes the dialog. Callers read result and the
 * three public strings after the modal dialog returns.
 */
package vista.gui.mantenimiento;

import java.awt.Color;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.planillas.LogPersona;
import util.Gutil;

/**
 * Registro de un cliente (cliente true) o proveedor de la empresa; deja en result 1 y en ID_PERSONA, DOC_PERSONA y
 * RAZON_SOCIAL la persona grabada.
 */
public class frmNewPersona extends javax.swing.JDialog {

    /**
     * Stays 0 unless a save answered "Ok"; ID_PERSONA, DOC_PERSONA and RAZON_SOCIAL are only
     * filled in that case.
     */
    public int result;
    public String ID_PERSONA;
    public String DOC_PERSONA;
    public String RAZON_SOCIAL;

    /**
     * Sent to the save as cliente_proveedor, and also picks the window title.
     */
    private final boolean cliente;
    Gutil format = new Gutil();

    public frmNewPersona(java.awt.Frame parent, boolean modal, boolean cliente) {
        super(parent, modal);
        this.cliente = cliente;
        initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        setTitle(cliente ? "Nuevo cliente" : "Nuevo proveedor");
    }

    /** El punto de venta tactil la abre con su numero de pantalla; el registro es el mismo. */
    public frmNewPersona(java.awt.Frame parent, boolean modal, boolean cliente, int pantalla) {
        this(parent, modal, cliente);
    }

    private void Grabar() {
        String doc = txtDocumento.getText().trim();
        // The whole trimmed text must be exactly 8 or 11 digits: "12345678" passes, while
        // "1234567", "123456789" or "1234-5678" are rejected.
        if (!doc.matches("\\d{8}|\\d{11}")) {
            JOptionPane.showMessageDialog(this, "Ingrese un DNI (8 digitos) o un RUC (11 digitos)", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtDocumento.requestFocus();
            return;
        }
        if (Gutil.isBlank(txtNombre.getText())) {
            JOptionPane.showMessageDialog(this, "Ingrese el nombre o razon social", "Aviso", JOptionPane.WARNING_MESSAGE);
            txtNombre.requestFocus();
            return;
        }
        IdPersona p = new IdPersona();
        // getIdEmpresa must hold an integer, otherwise parseInt throws here and nothing is saved.
        p.setId_empresa(Integer.parseInt(format.getIdEmpresa().trim()));
        p.setDoc_persona(doc);
        // Name, trade name and address are stored upper-cased; phone, mobile and email are only
        // trimmed.
        p.setNombre_razon(txtNombre.getText().trim().toUpperCase());
        p.setRazon_comercial(txtRazonComercial.getText().trim().toUpperCase());
        p.setDireccion(txtDireccion.getText().trim().toUpperCase());
        p.setTelefono(txtTelefono.getText().trim());
        p.setCelular(txtCelular.getText().trim());
        p.setEmail(txtEmail.getText().trim());
        p.setCliente_proveedor(cliente);
        // Blocks a second click while the save is running; done re-enables it whatever the
        // outcome.
        btnGrabar.setEnabled(false);
        new SwingWorker<Object[], Object>() {
            @Override
            protected Object[] doInBackground() {
                // Runs off the event thread and uses only p, whose values were all read from the
                // fields beforehand.
                return new LogPersona(format.paramsDatabase()).GrabarPersona(p);
            }

            @Override
            protected void done() {
                btnGrabar.setEnabled(true);
                Object[] res;
                try {
                    res = get();
                } catch (Exception ex) {
                    Logger.getLogger(frmNewPersona.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                // res[0] is "Ok" on success; any other value is shown as the error text and the
                // dialog stays open.
                if (!"Ok".equals(res[0])) {
                    JOptionPane.showMessageDialog(frmNewPersona.this, res[0], "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                result = 1;
                // On success res[1] carries the id of the saved person.
                ID_PERSONA = res[1].toString();
                // The document and name are taken from p, so the caller gets the trimmed and
                // upper-cased values that were sent.
                DOC_PERSONA = p.getDoc_persona();
                RAZON_SOCIAL = p.getNombre_razon();
                JOptionPane.showMessageDialog(frmNewPersona.this, "Datos grabados correctamente", "Aviso", JOptionPane.INFORMATION_MESSAGE);
                dispose();
            }
        }.execute();
    }

    private void initComponents() {
        javax.swing.JPanel pnlDatos = new javax.swing.JPanel(new java.awt.GridLayout(0, 2, 5, 5));
        javax.swing.JPanel pnlBotones = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        txtDocumento = new javax.swing.JTextField();
        txtNombre = new javax.swing.JTextField();
        txtRazonComercial = new javax.swing.JTextField();
        txtDireccion = new javax.swing.JTextField();
        txtTelefono = new javax.swing.JTextField();
        txtCelular = new javax.swing.JTextField();
        txtEmail = new javax.swing.JTextField();
        btnGrabar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(520, 320));
        pnlDatos.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Each pair is a label and its field, added into the two-column grid in this order, which
        // is the on-screen order.
        Object[][] campos = {{"DNI / RUC", txtDocumento}, {"Nombre o razon social", txtNombre},
            {"Razon comercial", txtRazonComercial}, {"Direccion", txtDireccion}, {"Telefono", txtTelefono},
            {"Celular", txtCelular}, {"Email", txtEmail}};
        for (Object[] c : campos) {
            pnlDatos.add(new javax.swing.JLabel(c[0].toString()));
            pnlDatos.add((javax.swing.JTextField) c[1]);
        }
        format.soloNumber(txtDocumento);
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
    private javax.swing.JTextField txtCelular;
    private javax.swing.JTextField txtDireccion;
    private javax.swing.JTextField txtDocumento;
    private javax.swing.JTextField txtEmail;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtRazonComercial;
    private javax.swing.JTextField txtTelefono;
}
