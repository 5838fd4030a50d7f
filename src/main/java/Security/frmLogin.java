/*
 * Shows a small login form and checks the typed user name and password against the database in a
 * background worker. The name is matched case-insensitively, the password is compared with crypt
 * against the stored hash, and only users with id_estado 1 are accepted. On a match, IniciarSesion
 * fills the public static session fields here and in Gutil, and CargarListas then loads every
 * session list the screens read. After that the form closes itself and opens the main window. All
 * of this is written on the worker thread before done() runs, so the main window finds the session
 * already filled.
 */
package Security;

import Common.LSucursal;
import TableModel.ListTableModel;
import database.DataSet;
import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import util.Gutil;
import vista.VentanaPrincipal;

/**
 * Ingreso al sistema: valida al usuario contra la base de datos, guarda la sesion y abre la ventana principal.
 */
public class frmLogin extends javax.swing.JFrame {

    /**
     * Static session fields, filled by IniciarSesion and CargarListas on a successful login and
     * read from other screens; they stay null until a login succeeds.
     */
    public static String USUARIO;
    public static String Id_Usuario;
    public static String Id_Persona;
    /**
     * Set last, at the end of CargarListas: the first turno of the logged-in persona, or null when
     * that persona has none.
     */
    public static String Id_Turno;
    /** "id;nombre" de la sucursal del usuario. */
    public static String Id_Tienda;
    /**
     * Almacen picked by the subquery in SQL_USUARIO: the user's row with the highest
     * predeterminado, so a default almacen wins over the rest; null when the user has no almacen.
     */
    public static String ID_ALMACEN;
    public static String LISTA_PRECIOS;

    /**
     * The column order here is what IniciarSesion reads by index, 0 through 15, so adding or
     * moving a column means shifting those indexes too. crypt(?, u.clave) hashes the typed
     * password with the salt held in the stored hash, so the result equals u.clave only for the
     * right password.
     */
    private static final String SQL_USUARIO
            = "select u.id_usuario, u.usuario, u.id_persona, u.lista_precio, s.id_sucursal, s.descripcion,"
            + " e.id_empresa, e.nombre_largo, e.ruc, e.direccion, e.nro_resolucion, e.uss_services, e.pwd_services,"
            + " e.emisor_electronico, e.impresora,"
            + " (select a.id_almacen from seguridad.tbl_usuarioalmacen a where a.id_usuario = u.id_usuario"
            + "  order by a.predeterminado desc limit 1) as id_almacen"
            + " from seguridad.tbl_usuario u join tbl_sucursal s on s.id_sucursal = u.id_sucursal"
            + " join tbl_empresa e on e.id_empresa = s.id_empresa"
            + " where upper(u.usuario) = upper(?) and u.clave = crypt(?, u.clave) and u.id_estado = 1";

    /**
     * Source of the connection parameters for every query and list load, and of the turno lookup
     * at the end of CargarListas.
     */
    Gutil format = new Gutil();

    public frmLogin() {
        initComponents();
    }

    /**
     * Runs on the event thread. Enter on the password field and the default button both lead here,
     * so the enabled check stops a second query from starting while one is still running.
     */
    private void Ingresar() {
        if (!btnIngresar.isEnabled()) {
            return;
        }
        // Stays disabled until done() enables it again, whether the login succeeds, fails or
        // throws.
        btnIngresar.setEnabled(false);
        String usuario = txtUsuario.getText().trim();
        // Both values are read here on the event thread, so the background thread never touches a
        // Swing component.
        String clave = new String(txtClave.getPassword());
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                // The query and the session load run off the event thread so the window keeps
                // responding; any exception thrown here reaches done() as an ExecutionException.
                ListTableModel tbl = new DataSet(format.paramsDatabase()).Consultar(SQL_USUARIO, usuario, clave);
                if (tbl.getRowCount() > 0) {
                    // The session is filled and the lists are loaded only on a match; when no row
                    // comes back, no global field changes.
                    IniciarSesion(tbl);
                    CargarListas();
                }
                return tbl;
            }

            // done() runs on the event thread after doInBackground has finished, so the dialogs
            // and the switch of windows happen here.
            @Override
            protected void done() {
                btnIngresar.setEnabled(true);
                try {
                    ListTableModel tbl = get();
                    // Zero rows covers both an unknown user and a wrong password, so the message
                    // does not say which of the two failed.
                    if (tbl.getRowCount() == 0) {
                        JOptionPane.showMessageDialog(frmLogin.this, "Usuario o clave incorrectos", "Ingreso", JOptionPane.WARNING_MESSAGE);
                        txtClave.setText("");
                        txtClave.requestFocus();
                        return;
                    }
                    // The login frame is disposed before the main window is shown, and the main
                    // window reads the static session fields already set by the worker.
                    dispose();
                    new VentanaPrincipal().setVisible(true);
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmLogin.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(frmLogin.this, "No se pudo conectar con la base de datos", "Ingreso", JOptionPane.ERROR_MESSAGE);
                }
            }
        }.execute();
    }

    /**
     * Reads row 0 by column index in the order of SQL_USUARIO; if more than one row matched, only
     * the first is used.
     */
    private static void IniciarSesion(ListTableModel tbl) {
        Id_Usuario = String.valueOf(tbl.getValueAt(0, 0));
        USUARIO = String.valueOf(tbl.getValueAt(0, 1));
        Id_Persona = String.valueOf(tbl.getValueAt(0, 2));
        LISTA_PRECIOS = String.valueOf(tbl.getValueAt(0, 3));
        // Stored as "id;nombre": sucursal 3 named Centro becomes "3;Centro", and readers split it
        // on the semicolon.
        Id_Tienda = tbl.getValueAt(0, 4) + ";" + tbl.getValueAt(0, 5);
        Gutil.ID_EMPRESA = String.valueOf(tbl.getValueAt(0, 6));
        Gutil.EMPRESA = String.valueOf(tbl.getValueAt(0, 7));
        Gutil.RUC = String.valueOf(tbl.getValueAt(0, 8));
        Gutil.DIRECCION = String.valueOf(tbl.getValueAt(0, 9));
        Gutil.NRO_RESOLUCION = String.valueOf(tbl.getValueAt(0, 10));
        Gutil.USER_SERVICES = String.valueOf(tbl.getValueAt(0, 11));
        Gutil.PWD_SERVICES = String.valueOf(tbl.getValueAt(0, 12));
        // These are casts, not String.valueOf: column 13 must come back as a Boolean and column 14
        // as a String or null. Any other type throws ClassCastException, and done() reports that
        // as a connection error.
        Gutil.EMISOR_ELECTRONICO = (Boolean) tbl.getValueAt(0, 13);
        Gutil.IMPRESORA = (String) tbl.getValueAt(0, 14);
        // A SQL null stays null instead of becoming the text "null" that String.valueOf would
        // give, so callers can test for a user with no almacen.
        ID_ALMACEN = tbl.getValueAt(0, 15) == null ? null : String.valueOf(tbl.getValueAt(0, 15));
    }

    /** Carga las listas de la sesion que leen las pantallas. */
    private void CargarListas() {
        // Each call loads one list with the same connection parameters. The calls run one after
        // another on the worker thread, and they must follow IniciarSesion because several take
        // Id_Usuario or Gutil.ID_EMPRESA.
        LUsuario.LUsuario(Id_Usuario, format.paramsDatabase());
        LSucursal.LSucursal(Gutil.ID_EMPRESA, format.paramsDatabase());
        Common.LEstado.LEstado(format.paramsDatabase());
        Common.LMoneda.LMoneda(format.paramsDatabase());
        Common.LTventa.LTventa(format.paramsDatabase());
        Common.LParametros.LParametros(format.paramsDatabase());
        Common.LMes.LMes(format.paramsDatabase());
        Common.LComprobantes.LComprobantes(format.paramsDatabase());
        Common.LSeries.LSeries(Gutil.ID_EMPRESA, format.paramsDatabase());
        Common.LProceso.LProceso(format.paramsDatabase());
        Common.LEmpresa.LEmpresa(Gutil.ID_EMPRESA, format.paramsDatabase());
        Common.LCaja.LCaja(Id_Usuario, format.paramsDatabase());
        LPerfil.LPerfil(format.paramsDatabase());
        LSeriesUsuario.LSeriesUsuario(format.paramsDatabase());
        Common.LIgv.LIgv(format.paramsDatabase());
        Common.LTcambio.LTcambio(format.paramsDatabase());
        Common.LTOperacion.LTOperacion(format.paramsDatabase());
        Common.LTranzaccion.LTranzaccion(format.paramsDatabase());
        Almacen.LInventario.LInventario(Gutil.ID_EMPRESA, format.paramsDatabase());
        Almacen.LAlmacen.LAlmacen(Gutil.ID_EMPRESA, format.paramsDatabase());
        Almacen.LPrecios.LPrecios(Gutil.ID_EMPRESA, format.paramsDatabase());
        Security.LUssSucursal.LUssSucursal(Id_Usuario, format.paramsDatabase());
        Security.LUssAlmacen.LUssAlmacen(Id_Usuario, format.paramsDatabase());
        Common.LTiempoEntrega.LTiempoEntrega(format.paramsDatabase());
        Common.LTiempoValides.LTiempoValides(format.paramsDatabase());
        Contabilidad.LProceso__Contable.LProceso__Contable(format.paramsDatabase());
        Common.LTables.LTables(format.paramsDatabase());
        Almacen.LFamilia.LFamilia(format.paramsDatabase());
        Common.LBanco.LBanco(Gutil.ID_EMPRESA, format.paramsDatabase());
        Common.LTarjeta.LTarjeta(format.paramsDatabase());
        Caja.LCuentaBancaria.LCuentaBancaria(Gutil.ID_EMPRESA, format.paramsDatabase());
        Caja.LTarjetaCuenta.LTarjetaCuenta(Gutil.ID_EMPRESA, format.paramsDatabase());
        Common.LFpago.LFpago(format.paramsDatabase());
        Common.LUsuarioDocumento.LUsuarioDocumento(format.paramsDatabase());
        // Takes the first turno of the persona, as text, or null when the persona has none.
        Id_Turno = format.TurnoColaborador(Id_Persona).stream().findFirst().map(t -> String.valueOf(t.getId_turno())).orElse(null);
    }

    /**
     * Builds a three-row, two-column grid: each label with its field, then the two buttons.
     */
    private void initComponents() {
        javax.swing.JLabel lblUsuario = new javax.swing.JLabel("Usuario");
        javax.swing.JLabel lblClave = new javax.swing.JLabel("Clave");
        txtUsuario = new javax.swing.JTextField(15);
        txtClave = new javax.swing.JPasswordField(15);
        btnIngresar = new javax.swing.JButton("Ingresar");
        btnSalir = new javax.swing.JButton("Salir");

        // Closing the login window ends the program, the same as Salir.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("SYSGRIF - Ingreso al sistema");
        setResizable(false);

        // Enter on the user field moves the focus to the password. Enter on the password field
        // submits through the same handler as the button.
        txtUsuario.addActionListener(evt -> txtClave.requestFocus());
        txtClave.addActionListener(this::btnIngresarActionPerformed);
        btnIngresar.addActionListener(this::btnIngresarActionPerformed);
        btnSalir.addActionListener(evt -> System.exit(0));
        getRootPane().setDefaultButton(btnIngresar);

        javax.swing.JPanel pnl = new javax.swing.JPanel(new java.awt.GridLayout(3, 2, 8, 8));
        pnl.setBorder(javax.swing.BorderFactory.createEmptyBorder(16, 16, 16, 16));
        pnl.add(lblUsuario);
        pnl.add(txtUsuario);
        pnl.add(lblClave);
        pnl.add(txtClave);
        pnl.add(btnIngresar);
        pnl.add(btnSalir);
        getContentPane().add(pnl);
        pack();
        setLocationRelativeTo(null);
    }

    /**
     * A blank user name is rejected before any query is made. An empty password still goes to the
     * database and simply fails the match.
     */
    private void btnIngresarActionPerformed(ActionEvent evt) {
        if (Gutil.isBlank(txtUsuario.getText())) {
            JOptionPane.showMessageDialog(this, "Ingrese el usuario", "Ingreso", JOptionPane.WARNING_MESSAGE);
            txtUsuario.requestFocus();
            return;
        }
        Ingresar();
    }

    public static void main(String args[]) {
        // letra normal de 11 puntos, con la que las pantallas muestran enteros los textos de sus botones y etiquetas
        for (Object clave : javax.swing.UIManager.getLookAndFeelDefaults().keySet().toArray()) {
            // Only font defaults are replaced, each kept in its own family but set to plain 11
            // point. This has to run before any component is created for the new fonts to be used.
            if (javax.swing.UIManager.getFont(clave) instanceof javax.swing.plaf.FontUIResource f) {
                javax.swing.UIManager.put(clave, new javax.swing.plaf.FontUIResource(f.deriveFont(java.awt.Font.PLAIN, 11f)));
            }
        }
        // The login window is built and shown on the event thread.
        java.awt.EventQueue.invokeLater(() -> new frmLogin().setVisible(true));
    }

    javax.swing.JTextField txtUsuario;
    javax.swing.JPasswordField txtClave;
    javax.swing.JButton btnIngresar;
    javax.swing.JButton btnSalir;
}
