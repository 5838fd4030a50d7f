/*
 * Creates a product or edits an existing one. Init sets the state combo and the current user, then
 * CargarTablas loads families, brands and units off the event thread, plus the product row when op
 * is 2. Its done method builds the three combo models and, when editing, fills the form through
 * Mostrar. The save button runs ValidateForm and then Grabar, which builds an IdProducto and calls
 * LogProducto.GrabarProducto on the event thread. On "Ok", Nuevo resets the form and sets op back
 * to 1, so the next save creates a new product. op and ID_PRODUCTO are shared by loading, Nuevo
 * and Grabar.
 */
package vista.gui.mantenimiento;

import Common.LEstado;
import Components.ComboBox.ComboBoxModel;
import Security.EUsuario;
import Security.LUsuario;
import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sysgrif.ident.mantenimiento.IdProducto;
import sysgrif.logic.mantenimiento.LogFamilia;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.mantenimiento.LogUnimed;
import util.Gutil;

/**
 * Producto: nuevo, o el del id_producto recibido para modificarlo; codigo, nombres, familia, marca, unidad,
 * sus tres precios y estado.
 */
public class frmNewProducto extends javax.swing.JDialog {

    Gutil format = new Gutil();
    /**
     * 1 means create; the second constructor sets the value it receives, and only 2 makes
     * CargarTablas load an existing product. The value is passed unchanged to IdP.setOp.
     */
    private int op = 1;
    /**
     * Null when creating; sent as id_producto in every save.
     */
    private String ID_PRODUCTO;
    private EUsuario ListUsuario;
    /**
     * The family, brand and unit models stay null until CargarTablas succeeds; ValidateForm blocks
     * saving while cboFamilia is null.
     */
    private ComboBoxModel cboFamilia;
    private ComboBoxModel cboMarca;
    private ComboBoxModel cboUnidad;
    private ComboBoxModel cboEstado;

    public frmNewProducto(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Init();
    }

    /** Modifica el producto cuyo id_producto es data.get(0) (op 2). */
    public frmNewProducto(java.awt.Frame parent, boolean modal, ArrayList data, int op) {
        super(parent, modal);
        initComponents();
        // op and ID_PRODUCTO must be set before Init, because Init starts CargarTablas, which
        // reads them in its worker.
        this.op = op;
        ID_PRODUCTO = data.get(0).toString();
        Init();
    }

    private void Init() {
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlBotones.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(153, 153, 153)));
        // Takes the first user returned; next() throws NoSuchElementException if
        // LUsuario.Usuario() is empty.
        ListUsuario = LUsuario.Usuario().iterator().next();
        cboEstado = LEstado.CboEstado();
        cmbEstado.setModel(cboEstado);
        CargarTablas();
    }

    /** Carga familias, marcas y unidades; si se modifica, luego el producto. */
    private void CargarTablas() {
        SwingWorker work = new SwingWorker() {
            private ListTableModel tblFamilia, tblMarca, tblUnidad, tblProducto;

            @Override
            protected Object doInBackground() throws Exception {
                IdSistema IdS = new IdSistema();
                IdS.setCondicion("where id_estado = 1 order by descripcion_larga");
                tblFamilia = new LogFamilia(format.paramsDatabase()).Listado(IdS);
                // An empty condition lists every row of v_familiamarca. The same IdS is reused,
                // and each setCondicion replaces the previous condition before the next query.
                IdS.setCondicion("");
                tblMarca = new LogFamilia(format.paramsDatabase()).v_familiamarca(IdS);
                IdS.setCondicion("order by id_unimed");
                tblUnidad = new LogUnimed(format.paramsDatabase()).Listado(IdS);
                if (op == 2) {
                    // The id is quote-doubled because it is pasted into the SQL text.
                    IdS.setCondicion("where id_producto = '" + ID_PRODUCTO.replace("'", "''") + "'");
                    tblProducto = new LogProducto(format.paramsDatabase()).v_producto(IdS);
                }
                return null;
            }

            @Override
            protected void done() {
                try {
                    get();
                    ComboBoxDataModel familias = new ComboBoxDataModel();
                    familias.CargarDatosProcedure(1, 0, tblFamilia);
                    ComboBoxDataModel marcas = new ComboBoxDataModel();
                    marcas.CargarDatosProcedure(1, 0, tblMarca);
                    ComboBoxDataModel unidades = new ComboBoxDataModel();
                    unidades.CargarDatosProcedure(1, 0, tblUnidad);
                    // The fields are assigned only after all three models are built, so they all
                    // come from this load or all stay as they were.
                    cboFamilia = familias;
                    cboMarca = marcas;
                    cboUnidad = unidades;
                } catch (Exception ex) {
                    Logger.getLogger(frmNewProducto.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                cmbFamilia.setModel(cboFamilia);
                cmbMarca.setModel(cboMarca);
                cmbUnidad.setModel(cboUnidad);
                // If no row matches, the form stays empty while op stays 2 and ID_PRODUCTO is
                // kept, so a save still goes out as op 2 with that id.
                if (op == 2 && tblProducto.getRowCount() > 0) {
                    Mostrar(tblProducto);
                }
            }
        };
        work.execute();
    }

    /** Llena el formulario con la fila de v_producto. */
    private void Mostrar(ListTableModel p) {
        // Reads only row 0 of v_producto by column position: 0 is the system code, 1 and 2 the
        // names, 6 to 9 the family, state, brand and unit ids, 10 to 12 the prices, 19 the code,
        // and 27 and 28 the flags.
        txtIdProducto.setText(p.getValueAt(0, 0).toString());
        txtNombreCompleto.setText(p.getValueAt(0, 1).toString());
        txtNombreCorto.setText(p.getValueAt(0, 2).toString());
        cboFamilia.setSelectedValue(p.getValueAt(0, 6));
        cboEstado.setSelectedValue(p.getValueAt(0, 7));
        cboMarca.setSelectedValue(p.getValueAt(0, 8));
        cboUnidad.setSelectedValue(p.getValueAt(0, 9));
        txtPrecio1.setText(format.FormatMoney(String.valueOf(p.getValueAt(0, 10))));
        txtPrecio2.setText(format.FormatMoney(String.valueOf(p.getValueAt(0, 11))));
        txtPrecio3.setText(format.FormatMoney(String.valueOf(p.getValueAt(0, 12))));
        txtCodigo.setText(p.getValueAt(0, 19).toString());
        // The casts require columns 27 and 28 to hold Boolean values.
        chkAfectoIgv.setSelected((Boolean) p.getValueAt(0, 27));
        chkControlaStock.setSelected((Boolean) p.getValueAt(0, 28));
    }

    private void Nuevo() {
        // Returns the form to create mode, so after an edit is saved the next save creates a new
        // product rather than changing the same one.
        op = 1;
        ID_PRODUCTO = null;
        Gutil.limpiartxt(pnlDatos);
        // Prices are set back to 0.00 after the clear, matching the values the fields start with.
        txtPrecio1.setText("0.00");
        txtPrecio2.setText("0.00");
        txtPrecio3.setText("0.00");
        chkAfectoIgv.setSelected(true);
        chkControlaStock.setSelected(true);
        cboEstado.setSelectedValue(1);
        txtCodigo.requestFocus();
    }

    /** Importe escrito en el campo (vacio es cero), o null si no es un importe valido. */
    private BigDecimal Precio(javax.swing.JTextField txt) {
        // The empty check applies to the text after QuitarFormatNumer. If that text is "12.50" the
        // result is 12.50, "" gives 0, "-1" gives null and "abc" gives null.
        String texto = format.QuitarFormatNumer(txt.getText());
        try {
            BigDecimal precio = texto.isEmpty() ? BigDecimal.ZERO : new BigDecimal(texto);
            // Zero is accepted; only negative amounts are rejected.
            return precio.signum() < 0 ? null : precio;
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * Checks run in order and stop at the first failure, whose message is shown before focus moves
     * to that field; the method returns true only when every check passed.
     */
    private boolean ValidateForm() {
        String mensaje = null;
        JComponent campo = null;
        if (!Gutil.isNotBlank(txtCodigo.getText())) {
            mensaje = "Ingrese el codigo del producto";
            campo = txtCodigo;
        } else if (!Gutil.isNotBlank(txtNombreCompleto.getText())) {
            mensaje = "Ingrese el nombre completo";
            campo = txtNombreCompleto;
        } else if (!Gutil.isNotBlank(txtNombreCorto.getText())) {
            mensaje = "Ingrese el nombre corto";
            campo = txtNombreCorto;
        } else if (cboFamilia == null || cboFamilia.getSelectedValue() == null
                || cboMarca.getSelectedValue() == null || cboUnidad.getSelectedValue() == null) {
            mensaje = "Seleccione la familia, la marca y la unidad";
            campo = cmbFamilia;
        } else if (Precio(txtPrecio1) == null || Precio(txtPrecio2) == null || Precio(txtPrecio3) == null) {
            mensaje = "Ingrese precios validos (numeros no negativos)";
            campo = txtPrecio1;
        }
        if (mensaje != null) {
            JOptionPane.showMessageDialog(rootPane, mensaje, "Aviso", JOptionPane.ERROR_MESSAGE);
            campo.requestFocus();
        }
        return mensaje == null;
    }

    /**
     * Runs on the event thread, so the window does not respond until GrabarProducto returns. It
     * relies on ValidateForm having passed, so that every selection and price is non-null.
     */
    private void Grabar() {
        IdProducto IdP = new IdProducto();
        IdP.setOp(op);
        IdP.setId_producto(ID_PRODUCTO);
        // The code and names are sent as typed, without trimming; validation only checks that they
        // are not blank.
        IdP.setCodigo(txtCodigo.getText());
        IdP.setNombrecompleto(txtNombreCompleto.getText());
        IdP.setNombrecorto(txtNombreCorto.getText());
        IdP.setId_familia(cboFamilia.getSelectedValue().toString());
        IdP.setId_marca(cboMarca.getSelectedValue().toString());
        // The unit and state ids must be integer strings, otherwise parseInt throws before
        // anything is saved.
        IdP.setId_unimed(Integer.parseInt(cboUnidad.getSelectedValue().toString()));
        IdP.setPrecio1(Precio(txtPrecio1));
        IdP.setPrecio2(Precio(txtPrecio2));
        IdP.setPrecio3(Precio(txtPrecio3));
        IdP.setAfecto_igv(chkAfectoIgv.isSelected());
        IdP.setControla_stock(chkControlaStock.isSelected());
        IdP.setId_estado(Integer.parseInt(cboEstado.getSelectedValue().toString()));
        IdP.setId_empresa(Integer.parseInt(format.getIdEmpresa()));
        IdP.setId_usuario(ListUsuario.getId_usuario());
        Object[] obj = new LogProducto(format.paramsDatabase()).GrabarProducto(IdP);
        // obj[0] is "Ok" on success; any other value is shown as the error text and the form keeps
        // its data.
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "Registro Procesado");
            Nuevo();
        } else {
            JOptionPane.showMessageDialog(rootPane, obj[0], "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        pnlDatos = new javax.swing.JPanel();
        txtIdProducto = new javax.swing.JTextField();
        txtCodigo = new javax.swing.JTextField();
        txtNombreCompleto = new javax.swing.JTextField();
        txtNombreCorto = new javax.swing.JTextField();
        cmbFamilia = new javax.swing.JComboBox<>();
        cmbMarca = new javax.swing.JComboBox<>();
        cmbUnidad = new javax.swing.JComboBox<>();
        txtPrecio1 = new javax.swing.JTextField("0.00");
        txtPrecio2 = new javax.swing.JTextField("0.00");
        txtPrecio3 = new javax.swing.JTextField("0.00");
        chkAfectoIgv = new javax.swing.JCheckBox("Afecto al IGV", true);
        chkControlaStock = new javax.swing.JCheckBox("Controla stock", true);
        cmbEstado = new javax.swing.JComboBox<>();
        pnlBotones = new javax.swing.JPanel();
        btnNuevo = new javax.swing.JButton();
        btnGrabar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Producto");
        setPreferredSize(new java.awt.Dimension(560, 400));

        // With a null layout, every label, field and check box is placed by absolute bounds in
        // Agregar and setBounds.
        pnlDatos.setLayout(null);
        txtIdProducto.setEditable(false);
        // Rows are spaced 30 pixels apart starting at y 10; the last argument is the field width.
        Agregar("Cod.Sistema :", txtIdProducto, 10, 100);
        Agregar("Codigo :", txtCodigo, 40, 160);
        Agregar("Nombre completo :", txtNombreCompleto, 70, 400);
        Agregar("Nombre corto :", txtNombreCorto, 100, 250);
        Agregar("Familia :", cmbFamilia, 130, 400);
        Agregar("Marca :", cmbMarca, 160, 400);
        Agregar("Unidad :", cmbUnidad, 190, 200);
        Agregar("Precio lista 1 :", txtPrecio1, 220, 100);
        Agregar("Precio lista 2 :", txtPrecio2, 250, 100);
        Agregar("Precio lista 3 :", txtPrecio3, 280, 100);
        Agregar("Estado :", cmbEstado, 310, 200);
        txtPrecio1.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtPrecio2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtPrecio3.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        pnlDatos.add(chkAfectoIgv);
        // The check boxes sit at x 280, beside the rows of price lists 1 and 2.
        chkAfectoIgv.setBounds(280, 220, 200, 25);
        pnlDatos.add(chkControlaStock);
        chkControlaStock.setBounds(280, 250, 200, 25);
        getContentPane().add(pnlDatos, java.awt.BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new java.awt.Dimension(190, 40));
        pnlBotones.setLayout(null);
        Boton(btnNuevo, "Nuevo", "/res/iconos/var/24x24/documentos.png", 0);
        Boton(btnGrabar, "Grabar", "/res/iconos/var/24x24/grabar.png", 115);
        Boton(btnSalir, "Salir", "/res/iconos/var/24x24/salir.png", 230);
        btnNuevo.addActionListener(evt -> Nuevo());
        btnGrabar.addActionListener(evt -> {
            if (ValidateForm()) {
                Grabar();
            }
        });
        btnSalir.addActionListener(evt -> {
            setVisible(false);
            dispose();
        });
        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        pack();
    }

    /**
     * Places a right-aligned label at x 5 (130 wide) and the field at x 140 with the given width,
     * both 25 high on the same y.
     */
    private void Agregar(String texto, JComponent campo, int y, int ancho) {
        javax.swing.JLabel etiqueta = new javax.swing.JLabel(texto);
        etiqueta.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        pnlDatos.add(etiqueta);
        etiqueta.setBounds(5, y, 130, 25);
        pnlDatos.add(campo);
        campo.setBounds(140, y, ancho, 25);
    }

    /**
     * Buttons are 115 wide, so the x values 0, 115 and 230 place them edge to edge.
     */
    private void Boton(javax.swing.JButton boton, String texto, String icono, int x) {
        boton.setIcon(new javax.swing.ImageIcon(getClass().getResource(icono)));
        boton.setText(texto);
        boton.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        pnlBotones.add(boton);
        boton.setBounds(x, 0, 115, 38);
    }

    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    private javax.swing.JCheckBox chkAfectoIgv;
    private javax.swing.JCheckBox chkControlaStock;
    private javax.swing.JComboBox<String> cmbEstado;
    private javax.swing.JComboBox<String> cmbFamilia;
    private javax.swing.JComboBox<String> cmbMarca;
    private javax.swing.JComboBox<String> cmbUnidad;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlDatos;
    private javax.swing.JTextField txtCodigo;
    private javax.swing.JTextField txtIdProducto;
    private javax.swing.JTextField txtNombreCompleto;
    private javax.swing.JTextField txtNombreCorto;
    private javax.swing.JTextField txtPrecio1;
    private javax.swing.JTextField txtPrecio2;
    private javax.swing.JTextField txtPrecio3;
}
