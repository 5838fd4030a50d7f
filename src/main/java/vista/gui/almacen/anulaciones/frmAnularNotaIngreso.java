/*
 * Shows one goods-receipt note picked from the caller's table in a modal dialog and lets the user
 * change its state to cancel it. The full constructor copies header values from the given row into
 * read-only fields. It then starts two background loads: the states offered in the combo box, and
 * the note's detail lines, which are copied into ModelCab. On Grabar, btnAceptarActionPerformed
 * checks the current and chosen states, asks for confirmation and calls Anular, which sends the
 * note id, chosen state, reason, user, warehouse and all detail rows to LogNotaIngreso in one
 * call. Editar fills Id_estado and Id_almacen, the workers fill cboEstado and ModelCab, and Anular
 * reads them all.
 */
package vista.gui.almacen.anulaciones;

import Components.DisabledGlassPane;

import Security.frmLogin;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdNotaIngreso;
import sysgrif.logic.almacen.LogNotaIngreso;
import sysgrif.logic.common.LogCommon;

import util.Gutil;

import vista.gui.mantenimiento.frmNewProducto;

/**
 * Extends JDialog, so when the modal flag is true, setVisible(true) blocks the caller until this
 * dialog is hidden.
 */
public class frmAnularNotaIngreso extends javax.swing.JDialog {

    /**
     * Detail model of the note. Cabecera lays out its 28 columns, EditarDetalle fills them, and
     * Anular passes the whole model to the cancellation call.
     */
    private ModelClass ModelCab;
    /**
     * Column positions in ModelCab, each one past the previous, from 0 for "#" to 27 for
     * "valunidad_venta". They follow the order of the addColumn calls in Cabecera, so adding or
     * moving a column there means shifting every constant after it.
     */
    private static int COLUM_SELECT = 0;
    private static int COLUM_TIPO = COLUM_SELECT + 1;
    private static int COLUM_CODIGO = COLUM_TIPO + 1;
    private static int COLUM_PRODUCTO = COLUM_CODIGO + 1;
    private static int COLUM_UND = COLUM_PRODUCTO + 1;
    private static int COLUM_PENDIENTE = COLUM_UND + 1;
    private static int COLUM_CANTIDAD = COLUM_PENDIENTE + 1;
    private static int COLUM_PRECIO = COLUM_CANTIDAD + 1;
    private static int COLUM_DSCTO = COLUM_PRECIO + 1;
    private static int COLUM_IMPIGV = COLUM_DSCTO + 1;
    private static int COLUM_SUBTOTAL = COLUM_IMPIGV + 1;
    private static int COLUM_TOTAL = COLUM_SUBTOTAL + 1;
    private static int COLUM_AGREGA = COLUM_TOTAL + 1;
    private static int COLUM_IMPDSCTO = COLUM_AGREGA + 1;
    private static int COLUM_IMPBRUTO = COLUM_IMPDSCTO + 1;
    private static int COLUM_UNIDAD = COLUM_IMPBRUTO + 1;
    private static int COLUM_LISTA = COLUM_UNIDAD + 1;
    private static int COLUM_PORCENTIGV = COLUM_LISTA + 1;
    private static int COLUM_CANTIDAD_EDITA = COLUM_PORCENTIGV + 1;
    private static int COLUM_CONTROLA_STOCK = COLUM_CANTIDAD_EDITA + 1;
    private static int COLUM_COSTOALMACEN = COLUM_CONTROLA_STOCK + 1;
    private static int COLUM_ESTADO = COLUM_COSTOALMACEN + 1;
    private static int COLUM_VALUNIDAD = COLUM_ESTADO + 1;
    private static int COLUM_VALMIN = COLUM_VALUNIDAD + 1;
    private static int COLUM_OP = COLUM_VALMIN + 1;
    private static int COLUM_IDOLD = COLUM_OP + 1;
    private static int COLUM_IDUNIDADVENTA = COLUM_IDOLD + 1;
    private static int COLUM_VALUNIDADVENTA = COLUM_IDUNIDADVENTA + 1;
    /**
     * Movement id of the note, read from column 9 of the caller's row; it keys both the detail
     * query and the cancellation request.
     */
    private Long ID_MOVIMIENTO;
    Gutil format = new Gutil();
    private String Id_proveedor;
    /**
     * Current state id of the note, from column 7 of the caller's row. btnAceptarActionPerformed
     * compares it with 7, and CargarEstado uses it to preselect the combo.
     */
    private Integer Id_estado;
    private IdNotaIngreso IdNi;
    private LogNotaIngreso LogNi;
    /**
     * Warehouse id, kept as text from column 37 and parsed to Integer only inside Anular, so a
     * non-numeric value fails there with NumberFormatException.
     */
    private String Id_almacen;
    private IdSistema IdS;
    private LogCommon LogE;
    private ListTableModel tblEs;
    /**
     * Combo model built from tblEs after the state query. Anular and btnAceptarActionPerformed
     * read the chosen id from it, so they depend on that load having finished.
     */
    private ComboBoxDataModel cboEstado;
    /**
     * Overlay on the dialog's root pane; activate and deactivate wrap each message so the form
     * underneath is covered while the message is shown.
     */
    DisabledGlassPane glassPane = new DisabledGlassPane();
    /**
     * Initialised after super(parent, modal) has built the dialog, so this is the dialog's own
     * root pane; because it is declared here, it hides JDialog's inherited protected rootPane
     * field within this class.
     */
    JRootPane rootPane = SwingUtilities.getRootPane(this);

    /**
     * Builds only the widgets: no note is loaded, no states are fetched and the glass pane is not
     * installed. main uses this form.
     */
    public frmAnularNotaIngreso(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * row indexes data, the caller's list of notes, whose columns 0 to 9, 27, 36 and 37 Editar
     * reads. Cabecera must create ModelCab before Editar starts EditarDetalle, because that
     * worker's done() adds rows to it.
     */
    public frmAnularNotaIngreso(java.awt.Frame parent, boolean modal, int row, ListTableModel data) {
        super(parent, modal);
        initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        pnlDatos.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        format.MetroButton(jPanel9);
        // Installs the overlay so the glassPane calls in Anular and btnAceptarActionPerformed
        // cover this dialog.
        rootPane.setGlassPane(glassPane);
        // The state query runs in the background while Editar sets Id_estado synchronously. done()
        // runs on the event dispatch thread, so when the dialog is built on that thread, Id_estado
        // is already set when the combo selects it.
        CargarEstado();
        Cabecera();
        Editar(row, data);
    }

    /**
     * Copies one row of the caller's table into the header fields and the fields used later, then
     * loads the detail lines. Every value is read with toString(), so a null cell throws
     * NullPointerException. Column 1 must use the JDBC form yyyy-mm-dd hh:mm:ss[.f...], or
     * Timestamp.valueOf throws IllegalArgumentException.
     */
    private void Editar(int row_, ListTableModel data_) {
        ID_MOVIMIENTO = Long.valueOf(data_.getValueAt(row_, 9).toString());
        txtDocumento.setText(data_.getValueAt(row_, 0).toString());
        txtFecha.setDate(Timestamp.valueOf(data_.getValueAt(row_, 1).toString()));
        txtDocProveedor.setText(data_.getValueAt(row_, 8).toString());
        txtProveedor.setText(data_.getValueAt(row_, 2).toString());
        Id_proveedor = data_.getValueAt(row_, 27).toString();
        txtImpTotal.setText(format.FormatMoney(data_.getValueAt(row_, 5).toString()));
        Id_estado = Integer.valueOf(data_.getValueAt(row_, 7).toString());
        txtEstadoActual.setText(data_.getValueAt(row_, 6).toString());
        txtMoneda.setText(data_.getValueAt(row_, 3).toString());
        txtAlmacen.setText(data_.getValueAt(row_, 36).toString());
        Id_almacen = data_.getValueAt(row_, 37).toString();
        EditarDetalle(this.ID_MOVIMIENTO);
    }

    /**
     * Defines the 28 columns of ModelCab in the order the COLUM_ constants number them. The labels
     * after "+" are internal ids and amounts, carried so that Anular can send every line in full.
     */
    private void Cabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("#");
        ModelCab.addColumn("Tipo");
        ModelCab.addColumn("Codigo");
        ModelCab.addColumn("Descripción del artículo");
        ModelCab.addColumn("U.Media");
        ModelCab.addColumn("Pendiente");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("Precio unitario");
        ModelCab.addColumn("%Dscto");
        ModelCab.addColumn("Imp.Igv");
        ModelCab.addColumn("Valor.venta");
        ModelCab.addColumn("Total");
        ModelCab.addColumn("+");
        ModelCab.addColumn("imp.dscto");
        ModelCab.addColumn("impbruto");
        ModelCab.addColumn("id_unidad");
        ModelCab.addColumn("id_lista");
        ModelCab.addColumn("porcentigv");
        ModelCab.addColumn("cantidad_edita");
        ModelCab.addColumn("ctral_stock");
        ModelCab.addColumn("costo_alm");
        ModelCab.addColumn("estado");
        ModelCab.addColumn("valunidad");
        ModelCab.addColumn("valmin");
        ModelCab.addColumn("Op");
        ModelCab.addColumn("id_old");
        ModelCab.addColumn("id_unidadventa");
        ModelCab.addColumn("valunidad_venta");
        ModelCab.setEditable(1);
    }

    /**
     * Loads the states offered in cmbEstado on a worker thread and installs them in done(), which
     * runs where Swing components may be touched.
     */
    private void CargarEstado() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogE = new LogCommon(format.paramsDatabase());
                // Limits the list to state ids 1 and 7; btnAceptarActionPerformed proceeds only
                // when 7 is chosen.
                IdS.setCondicion(" WHERE id_estado in (1,7)");
                IdS.setOp(1);
                tblEs = LogE.v_listar_estado(IdS);

                return tblEs;
            }

            @Override
            protected void done() {
                try {
                    cboEstado = new ComboBoxDataModel();
                    // Builds the combo items from tblEs, the field that doInBackground assigned;
                    // the value returned by doInBackground is not read here.
                    cboEstado.CargarDatosProcedure(1, 0, tblEs);
                    cmbEstado.setModel(cboEstado);
                    // Preselects the note's current state, so the combo opens on it.
                    cboEstado.setSelectedValue(Id_estado);

                } catch (SQLException ex) {
                    Logger.getLogger(frmNewProducto.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewProducto.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewProducto.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewProducto.class.getName()).log(Level.SEVERE, null, ex);
                }

            }

        };
        worker.execute();
    }

    /**
     * Fetches the note's detail lines in the background and appends them to ModelCab in done().
     * The id parameter is a long, so the condition text is built from a number.
     */
    private void EditarDetalle(long id_movimiento) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblDetNI;
            private IdNotaIngreso IdNc;
            private LogNotaIngreso LogNi;

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdNc = new IdNotaIngreso();
                LogNi = new LogNotaIngreso(format.paramsDatabase());
                IdNc.setCondicion("where id_movimiento=" + id_movimiento + "");
                tblDetNI = LogNi.V_DETNOTAINGRESO(IdNc);
                return tblDetNI;
            }

            @Override
            protected void done() {
                super.done();
                try {
                    // get() rethrows any failure from doInBackground as an ExecutionException; its
                    // message is shown and no rows are added.
                    tblDetNI = (ListTableModel) get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Maps each result row into the 28 model columns. Source columns 0 to 4 keep their
                // positions, "0.00" fills Pendiente at 5, and each source column k from 5 to 26
                // lands at k+1. For example, source 5 becomes Cantidad at 6 and source 26 becomes
                // valunidad_venta at 27. Source columns 5 to 10, 12 and 13 pass through
                // FormatMoney.
                for (int i = 0; i < tblDetNI.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{tblDetNI.getValueAt(i, 0),
                        tblDetNI.getValueAt(i, 1),
                        tblDetNI.getValueAt(i, 2),
                        tblDetNI.getValueAt(i, 3),
                        tblDetNI.getValueAt(i, 4),
                        "0.00",
                        format.FormatMoney(tblDetNI.getValueAt(i, 5).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 6).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 7).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 8).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 9).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 10).toString()),
                        tblDetNI.getValueAt(i, 11),
                        format.FormatMoney(tblDetNI.getValueAt(i, 12).toString()),
                        format.FormatMoney(tblDetNI.getValueAt(i, 13).toString()),
                        tblDetNI.getValueAt(i, 14),
                        tblDetNI.getValueAt(i, 15),
                        tblDetNI.getValueAt(i, 16),
                        tblDetNI.getValueAt(i, 17),
                        tblDetNI.getValueAt(i, 18),
                        tblDetNI.getValueAt(i, 19),
                        tblDetNI.getValueAt(i, 20),
                        tblDetNI.getValueAt(i, 21),
                        tblDetNI.getValueAt(i, 22),
                        tblDetNI.getValueAt(i, 23),
                        tblDetNI.getValueAt(i, 24),
                        tblDetNI.getValueAt(i, 25),
                        tblDetNI.getValueAt(i, 26)});

                }
            }

        };
        worker.execute();
    }

    /**
     * Builds the cancellation request from the dialog's fields and calls LogNotaIngreso.Anular on
     * the thread that handled the button click. Slot 0 of the result holds "Ok" on success; any
     * other value is treated as an error whose text is in slots 0 and 1.
     */
    private void Anular() {
        IdNi = new IdNotaIngreso();
        LogNi = new LogNotaIngreso(format.paramsDatabase());
        IdNi.setId_movimientoMov(ID_MOVIMIENTO);
        // Sends the state chosen in the combo; btnAceptarActionPerformed has already checked that
        // it is 7.
        IdNi.setId_estado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        IdNi.setGlosa(this.txtMotivo.getText());
        // The user id is read from the static field frmLogin.Id_Usuario.
        IdNi.setId_usuario(frmLogin.Id_Usuario);
        IdNi.setId_almacen(Integer.valueOf(Id_almacen));
        // Passes every detail row loaded by EditarDetalle as one model.
        IdNi.setModelo(this.ModelCab);
        Object[] obj = LogNi.Anular(IdNi);
        if (obj[0].equals("Ok")) {
            glassPane.activate("Procesando...!!");
            format.Message(this, "Informacón", "Proceso efectuado con exito", 1).setVisible(true);
            glassPane.deactivate();
            // On success, hides and disposes the dialog, which returns control to the caller that
            // opened it modally.
            setVisible(false);
            dispose();
        } else {
            glassPane.activate("Procesando...!!");
            // Strips double quotes and a closing "</body></HTML>" from the error text before
            // display; replaceAll takes a regex, but a lone quote has no special meaning in one.
            format.Message(this, "Información", obj[0].toString() + "\n" + obj[1].toString().replaceAll("\"", "").replace("</body></HTML>",""), 0).setVisible(true);
            glassPane.deactivate();

        }
    }

    /**
     * Lays out the widgets with null layouts and fixed bounds inside the content pane's
     * BorderLayout: the buttons in jPanel9 at the bottom, the note fields in pnlDatos in the
     * centre. The preferred size of 540 by 300 sets the size pack() gives the dialog.
     */
    @SuppressWarnings("unchecked")

    private void initComponents() {

        jPanel9 = new JPanel();
        btnSalir = new JButton();
        btnAceptar = new JButton();
        pnlDatos = new JPanel();
        jLabel1 = new JLabel();
        txtDocumento = new JTextField();
        jLabel2 = new JLabel();
        txtProveedor = new JTextField();
        txtDocProveedor = new JTextField();
        jLabel5 = new JLabel();
        txtFecha = new JDateChooser();
        jLabel3 = new JLabel();
        txtMoneda = new JTextField();
        jLabel4 = new JLabel();
        txtEstadoActual = new JTextField();
        jLabel6 = new JLabel();
        txtImpTotal = new JTextField();
        jLabel7 = new JLabel();
        cmbEstado = new JComboBox<>();
        jScrollPane1 = new JScrollPane();
        txtMotivo = new JTextArea();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        txtAlmacen = new JTextField();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Anular nota de ingreso");
        setPreferredSize(new Dimension(540, 300));

        jPanel9.setPreferredSize(new Dimension(190, 40));
        // With a null layout each child needs setBounds; Grabar sits at x 10 and Salir at x 110,
        // each 100 wide.
        jPanel9.setLayout(null);

        btnSalir.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel9.add(btnSalir);
        btnSalir.setBounds(110, 2, 100, 38);

        btnAceptar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnAceptar.setText("Grabar");
        btnAceptar.setHorizontalAlignment(SwingConstants.RIGHT);
        btnAceptar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnAceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        jPanel9.add(btnAceptar);
        btnAceptar.setBounds(10, 2, 100, 38);

        getContentPane().add(jPanel9, BorderLayout.PAGE_END);

        pnlDatos.setPreferredSize(new Dimension(100, 120));
        pnlDatos.setLayout(null);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Numero :");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(10, 5, 80, 25);

        txtDocumento.setEditable(false);
        txtDocumento.setDisabledTextColor(new Color(0, 0, 0));
        pnlDatos.add(txtDocumento);
        txtDocumento.setBounds(100, 5, 120, 25);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Proveedor :");
        pnlDatos.add(jLabel2);
        jLabel2.setBounds(10, 33, 80, 25);

        txtProveedor.setEditable(false);
        txtProveedor.setDisabledTextColor(new Color(0, 0, 0));
        pnlDatos.add(txtProveedor);
        txtProveedor.setBounds(210, 33, 280, 25);

        txtDocProveedor.setEditable(false);
        txtDocProveedor.setDisabledTextColor(new Color(0, 0, 0));
        pnlDatos.add(txtDocProveedor);
        txtDocProveedor.setBounds(100, 33, 110, 25);

        jLabel5.setFont(new Font("Tahoma", 1, 11)); // NOI18N
        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Fecha :");
        pnlDatos.add(jLabel5);
        jLabel5.setBounds(20, 61, 70, 25);

        txtFecha.setEnabled(false);
        pnlDatos.add(txtFecha);
        txtFecha.setBounds(100, 61, 120, 25);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Moneda :");
        pnlDatos.add(jLabel3);
        jLabel3.setBounds(10, 90, 80, 25);

        txtMoneda.setEditable(false);
        txtMoneda.setDisabledTextColor(new Color(0, 0, 0));
        pnlDatos.add(txtMoneda);
        txtMoneda.setBounds(100, 90, 120, 25);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Importe :");
        pnlDatos.add(jLabel4);
        jLabel4.setBounds(10, 118, 80, 25);

        txtEstadoActual.setEditable(false);
        txtEstadoActual.setDisabledTextColor(new Color(0, 0, 0));
        pnlDatos.add(txtEstadoActual);
        txtEstadoActual.setBounds(100, 147, 120, 25);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Estado Actual :");
        jLabel6.setHorizontalTextPosition(SwingConstants.RIGHT);
        pnlDatos.add(jLabel6);
        jLabel6.setBounds(4, 147, 90, 25);

        txtImpTotal.setEditable(false);
        txtImpTotal.setDisabledTextColor(new Color(0, 0, 0));
        pnlDatos.add(txtImpTotal);
        txtImpTotal.setBounds(100, 118, 120, 25);

        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Cambiar por :");
        pnlDatos.add(jLabel7);
        jLabel7.setBounds(0, 173, 90, 25);

        // Placeholder items only; CargarEstado replaces this model once the states load.
        cmbEstado.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        pnlDatos.add(cmbEstado);
        cmbEstado.setBounds(100, 173, 120, 25);

        txtMotivo.setColumns(20);
        txtMotivo.setRows(5);
        jScrollPane1.setViewportView(txtMotivo);

        pnlDatos.add(jScrollPane1);
        jScrollPane1.setBounds(230, 110, 290, 90);

        jLabel8.setFont(new Font("Tahoma", 1, 18)); // NOI18N
        jLabel8.setText("Motivo de la Anulación");
        pnlDatos.add(jLabel8);
        jLabel8.setBounds(230, 90, 290, 20);

        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Almacen :");
        pnlDatos.add(jLabel9);
        jLabel9.setBounds(230, 60, 70, 24);
        pnlDatos.add(txtAlmacen);
        txtAlmacen.setBounds(300, 60, 190, 24);

        getContentPane().add(pnlDatos, BorderLayout.CENTER);

        pack();
    }

    /**
     * Only hides the dialog, which releases a caller blocked in a modal setVisible(true). The
     * window's close button instead disposes it under DISPOSE_ON_CLOSE.
     */
    private void btnSalirActionPerformed(ActionEvent evt) {
        setVisible(false);
    }

    /**
     * Allows cancellation only when the note is not already in state 7 and the user picked 7. For
     * a note in state 1 with 7 chosen, the confirmation appears; with 1 chosen, the user is asked
     * to select the cancelling state. A note already in 7 only gets the message that it is
     * cancelled.
     */
    private void btnAceptarActionPerformed(ActionEvent evt) {
        if (Id_estado!=7) {
            if (Integer.valueOf(cboEstado.getSelectedValue().toString())==7) {
                int op = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(),
                        "<HTML>¿Está seguro que desea anular  <b> LA NOTA DE INGRESO (" + txtDocumento.getText() + ") </b>?\n confirmación requerida");
                // showConfirmDialog offers Yes, No and Cancel; 0 is YES_OPTION, so only Yes
                // proceeds.
                if (op == 0) {
                    Anular();
                }
            } else {
                // The overlay stays on from before the message is shown until setVisible on the
                // message returns.
                glassPane.activate("Procesando...!!");
                format.Message(this, "Informacón", "Seleccionar el estado para anular la nota de ingreso", 0).setVisible(true);
                glassPane.deactivate();
            }
        }else{
                glassPane.activate("Procesando...!!");
                format.Message(this, "Informacón", "La Nota de ingreso esta anulada", 0).setVisible(true);
                glassPane.deactivate();
        }
    }

    /**
     * Standalone launcher that applies Nimbus if it is installed, then opens the dialog through
     * the two-argument constructor, so every field is empty; closing the dialog ends the JVM.
     */
    public static void main(String args[]) {
        try {
            // If setting the look and feel fails, the failure is logged and the default look and
            // feel stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(frmAnularNotaIngreso.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(frmAnularNotaIngreso.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(frmAnularNotaIngreso.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(frmAnularNotaIngreso.class.getName()).log(Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmAnularNotaIngreso dialog = new frmAnularNotaIngreso(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Widget fields assigned in initComponents; each constructor calls it first, so none is null
     * afterwards.
     */
    private JButton btnAceptar;
    private JButton btnSalir;
    private JComboBox cmbEstado;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JPanel pnlDatos;
    private JTextField txtAlmacen;
    private JTextField txtDocProveedor;
    private JTextField txtDocumento;
    private JTextField txtEstadoActual;
    private JDateChooser txtFecha;
    private JTextField txtImpTotal;
    private JTextField txtMoneda;
    private JTextArea txtMotivo;
    private JTextField txtProveedor;
}
