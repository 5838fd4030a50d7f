/*
 * Modal dialog that asks for a second user's name and password and checks them in a background
 * worker. It accepts only active users with autoriza_credito set, and compares the password with
 * the same crypt test as the login. On a match it sets op to 1 and ID_USSAUTORIZA to that user's
 * id, then closes. The caller reads both fields after the modal dialog returns; Cancelar or
 * closing the window leaves op at 0 and ID_USSAUTORIZA at "0".
 */
package Security;

import TableModel.ListTableModel;
import database.DataSet;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import util.Gutil;

/**
 * Ingreso de un usuario que autoriza (autoriza_credito): op 1 y su numero en ID_USSAUTORIZA si su usuario y clave son
 * validos (frmVisorAmortizCuotas lo pide para cambiar la mora).
 */
public class frmLoginAutorice extends javax.swing.JDialog {

    /**
     * 0 until an authorization succeeds; it becomes 1 only on a matching row.
     */
    public int op;
    public String ID_USSAUTORIZA = "0";

    public frmLoginAutorice(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * The button is disabled while the query runs, so it cannot send the same request twice.
     */
    private void Autorizar() {
        String usuario = txtUsuario.getText().trim();
        String clave = new String(txtClave.getPassword());
        btnAceptar.setEnabled(false);
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                // Does not touch the login session fields, so the authorizing user can be
                // different from the one logged in.
                return new DataSet(new Gutil().paramsDatabase()).Consultar("select id_usuario from seguridad.tbl_usuario where"
                        + " upper(usuario) = upper(?) and clave = crypt(?, clave) and id_estado = 1 and autoriza_credito",
                        usuario, clave);
            }

            @Override
            protected void done() {
                btnAceptar.setEnabled(true);
                try {
                    ListTableModel t = get();
                    // No row means wrong credentials or a user without the right to authorize; the
                    // dialog stays open with the password cleared.
                    if (t.getRowCount() == 0) {
                        JOptionPane.showMessageDialog(frmLoginAutorice.this, "Usuario o clave incorrectos, o el usuario no autoriza",
                                "Autorización", JOptionPane.WARNING_MESSAGE);
                        txtClave.setText("");
                        return;
                    }
                    op = 1;
                    // Both fields are set before dispose, so the caller, resumed when the modal
                    // dialog closes, already sees them.
                    ID_USSAUTORIZA = String.valueOf(t.getValueAt(0, 0));
                    dispose();
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmLoginAutorice.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(frmLoginAutorice.this, "No se pudo conectar con la base de datos", "Autorización",
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        }.execute();
    }

    private void initComponents() {
        txtUsuario = new javax.swing.JTextField(15);
        txtClave = new javax.swing.JPasswordField(15);
        btnAceptar = new javax.swing.JButton("Aceptar");
        btnCancelar = new javax.swing.JButton("Cancelar");

        // Closing with the window button disposes the dialog without setting op, the same as
        // Cancelar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Autorización");
        setResizable(false);

        txtUsuario.addActionListener(evt -> txtClave.requestFocus());
        txtClave.addActionListener(evt -> Autorizar());
        btnAceptar.addActionListener(evt -> Autorizar());
        btnCancelar.addActionListener(evt -> dispose());

        javax.swing.JPanel pnl = new javax.swing.JPanel(new java.awt.GridLayout(3, 2, 8, 8));
        pnl.setBorder(javax.swing.BorderFactory.createEmptyBorder(16, 16, 16, 16));
        pnl.add(new javax.swing.JLabel("Usuario"));
        pnl.add(txtUsuario);
        pnl.add(new javax.swing.JLabel("Clave"));
        pnl.add(txtClave);
        pnl.add(btnAceptar);
        pnl.add(btnCancelar);
        getContentPane().add(pnl);
        pack();
    }

    private javax.swing.JTextField txtUsuario;
    private javax.swing.JPasswordField txtClave;
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnCancelar;
}
