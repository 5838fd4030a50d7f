package vista.gui.ventas;
import Components.TextBox.JTextBoxfocus;
import Components.txtPasswordImg;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;

public class frmNewPreventa extends javax.swing.JDialog {
    private JButton btnAceptar;
    private JButton btnAddcliente;
    private JButton btnAgregar;
    private JButton btnNuevo;
    private JButton btnQuitar;
    private JButton btnSalir;
    private ButtonGroup buttonGroup1;
    private JCheckBox chkBloquea;
    private JCheckBox chkBoleta;
    private JCheckBox chkCotizacion;
    private JCheckBox chkFactura;
    private JCheckBox chkListaPrecio;
    private JCheckBox chkPendiente;
    private JComboBox cmbAutorizadopor;
    private JComboBox cmbComprobante;
    private JComboBox cmbDireccion;
    private JComboBox cmbFP;
    private JComboBox cmbMoneda;
    private JComboBox cmbOperacion;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel3;
    private JLabel jLabel37;
    private JLabel jLabel38;
    private JLabel jLabel39;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenuItem jMenuItem1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPopupMenu jPopupMenu1;
    private JScrollPane jScrollPaneDet;
    private JToolBar jToolBar2;
    private JLabel lblMensaje;
    private JLabel lblTienda;
    private JPanel pnlBotones;
    private JPanel pnlCliente;
    private JPanel pnlDatos;
    private JPanel pnlDatosventa;
    private JPanel pnlDetalle;
    private JPanel pnlDocumento;
    private JPanel pnlReferencia;
    private JPanel pnlTotales;
    private JPasswordField txtClave;
    private JTextField txtDoccliente;
    private JTextField txtEstado;
    private JDateChooser txtFecha;
    private JTextField txtGlosa;
    private JTextField txtIdAnticipo;
    private JTextField txtIdVendedor;
    private JTextField txtImpAnticipo;
    private JTextField txtImporteBruto;
    private JTextField txtNombre;
    private JTextField txtNumero;
    private JTextField txtObservacion;
    private JTextField txtOrdenCompra;
    private JTextField txtPorcentigv;
    private JTextField txtSerie;
    private JTextField txtSubTotal;
    private JLabel txtTipoCambio;
    private JTextField txtTotal;
    private JTextField txtTotdscto;
    private JTextField txtVendedor;
    private JTextField txtvaligv;

    private void initComponents()
    {
        jPopupMenu1 = new JPopupMenu();
        jMenuItem1 = new JMenuItem();
        buttonGroup1 = new ButtonGroup();
        jPanel3 = new JPanel();
        pnlDetalle = new JPanel();
        jToolBar2 = new JToolBar();
        btnAgregar = new JButton();
        jLabel15 = new JLabel();
        btnQuitar = new JButton();
        jLabel16 = new JLabel();
        chkPendiente = new JCheckBox();
        chkListaPrecio = new JCheckBox();
        chkBloquea = new JCheckBox();
        lblMensaje = new JLabel();
        jScrollPaneDet = new JScrollPane();
        pnlTotales = new JPanel();
        jLabel17 = new JLabel();
        txtTotdscto = new JTextField();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel22 = new JLabel();
        txtSubTotal = new JTextField();
        jLabel23 = new JLabel();
        txtTotal = new JTextField();
        txtvaligv = new JTextField();
        txtImporteBruto = new JTextField();
        txtObservacion = new JTextField();
        jLabel21 = new JLabel();
        pnlDatos = new JPanel();
        lblTienda = new JLabel();
        pnlDocumento = new JPanel();
        jLabel5 = new JLabel();
        jLabel7 = new JLabel();
        jLabel12 = new JLabel();
        txtSerie = new JTextBoxfocus();
        txtNumero = new JTextBoxfocus();
        jLabel9 = new JLabel();
        cmbComprobante = new JComboBox();
        txtFecha = new JDateChooser();
        jLabel1 = new JLabel();
        pnlCliente = new JPanel();
        jLabel3 = new JLabel();
        txtDoccliente = new JTextBoxfocus();
        txtNombre = new JTextBoxfocus();
        jLabel4 = new JLabel();
        cmbDireccion = new JComboBox();
        btnAddcliente = new JButton();
        pnlDatosventa = new JPanel();
        jLabel37 = new JLabel();
        jLabel39 = new JLabel();
        txtGlosa = new JTextBoxfocus();
        jLabel24 = new JLabel();
        jLabel38 = new JLabel();
        cmbFP = new JComboBox();
        jLabel6 = new JLabel();
        txtVendedor = new JTextBoxfocus();
        txtClave = new txtPasswordImg(new JPasswordField(), "Key_clave", "Contraseña");
        cmbAutorizadopor = new JComboBox();
        txtIdVendedor = new JTextBoxfocus();
        pnlReferencia = new JPanel();
        jLabel10 = new JLabel();
        cmbMoneda = new JComboBox();
        jLabel11 = new JLabel();
        txtTipoCambio = new JLabel();
        jLabel8 = new JLabel();
        txtOrdenCompra = new JTextBoxfocus();
        jPanel1 = new JPanel();
        jLabel2 = new JLabel();
        cmbOperacion = new JComboBox();
        txtPorcentigv = new JTextField();
        jLabel25 = new JLabel();
        txtImpAnticipo = new JTextBoxfocus();
        txtIdAnticipo = new JTextBoxfocus();
        jLabel14 = new JLabel();
        txtEstado = new JTextBoxfocus();
        jPanel2 = new JPanel();
        chkFactura = new JCheckBox();
        chkBoleta = new JCheckBox();
        chkCotizacion = new JCheckBox();
        pnlBotones = new JPanel();
        btnSalir = new JButton();
        btnAceptar = new JButton();
        btnNuevo = new JButton();
        jMenuItem1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/edit.png")));
        jMenuItem1.setText("Editar");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem1);
        setDefaultCloseOperation(2);
        setTitle("PRE-VENTAS");
        jPanel3.setPreferredSize(new Dimension(0, 500));
        jPanel3.setLayout(new BorderLayout());
        pnlDetalle.setBorder(BorderFactory.createEtchedBorder());
        pnlDetalle.setLayout(new BorderLayout());
        jToolBar2.setFloatable(false);
        jToolBar2.setRollover(true);
        jToolBar2.setPreferredSize(new Dimension(100, 28));
        btnAgregar.setIcon(new ImageIcon(getClass().getResource("/resources/folder_new.gif")));
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(4);
        btnAgregar.setLabel("Agregar   ");
        btnAgregar.setVerticalTextPosition(3);
        btnAgregar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnAgregar);
        jLabel15.setText("   |   ");
        jToolBar2.add(jLabel15);
        btnQuitar.setIcon(new ImageIcon(getClass().getResource("/resources/gem_remove.png")));
        btnQuitar.setText("Quitar ");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(4);
        btnQuitar.setVerticalTextPosition(3);
        btnQuitar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar2.add(btnQuitar);
        jLabel16.setText("   |   ");
        jToolBar2.add(jLabel16);
        chkPendiente.setText("Despacho pendiente      ");
        chkPendiente.setFocusable(false);
        chkPendiente.setHorizontalTextPosition(4);
        jToolBar2.add(chkPendiente);
        chkListaPrecio.setText("Lista de precios   ");
        chkListaPrecio.setFocusable(false);
        chkListaPrecio.setHorizontalAlignment(4);
        chkListaPrecio.setHorizontalTextPosition(4);
        chkListaPrecio.setVerticalTextPosition(3);
        jToolBar2.add(chkListaPrecio);
        chkBloquea.setText("Bloquear en caja");
        chkBloquea.setFocusable(false);
        chkBloquea.setHorizontalTextPosition(4);
        chkBloquea.setVerticalTextPosition(3);
        jToolBar2.add(chkBloquea);
        lblMensaje.setFont(new Font("Tahoma", 1, 12));
        lblMensaje.setForeground(new Color(255, 0, 0));
        lblMensaje.setText("-............");
        jToolBar2.add(lblMensaje);
        pnlDetalle.add(jToolBar2, "First");
        pnlDetalle.add(jScrollPaneDet, "Center");
        jPanel3.add(pnlDetalle, "Center");
        pnlTotales.setBorder(BorderFactory.createEtchedBorder());
        pnlTotales.setPreferredSize(new Dimension(0, 60));
        pnlTotales.setLayout(null);
        jLabel17.setHorizontalAlignment(2);
        jLabel17.setText("Importe descuento");
        pnlTotales.add(jLabel17);
        jLabel17.setBounds(580, 0, 100, 20);
        txtTotdscto.setFont(new Font("Tahoma", 1, 14));
        txtTotdscto.setHorizontalAlignment(4);
        txtTotdscto.setText("0.00");
        pnlTotales.add(txtTotdscto);
        txtTotdscto.setBounds(580, 20, 100, 27);
        jLabel18.setHorizontalAlignment(2);
        jLabel18.setText("Importe Total");
        pnlTotales.add(jLabel18);
        jLabel18.setBounds(910, 0, 100, 20);
        jLabel19.setHorizontalAlignment(2);
        jLabel19.setText("Importe I.G.V ");
        pnlTotales.add(jLabel19);
        jLabel19.setBounds(800, 0, 100, 20);
        jLabel22.setHorizontalAlignment(2);
        jLabel22.setText("Importe bruto");
        pnlTotales.add(jLabel22);
        jLabel22.setBounds(470, 0, 100, 20);
        txtSubTotal.setEditable(false);
        txtSubTotal.setFont(new Font("Tahoma", 1, 14));
        txtSubTotal.setHorizontalAlignment(4);
        txtSubTotal.setText("0.00");
        pnlTotales.add(txtSubTotal);
        txtSubTotal.setBounds(690, 20, 100, 27);
        jLabel23.setHorizontalAlignment(2);
        jLabel23.setText("Sub Total : ");
        pnlTotales.add(jLabel23);
        jLabel23.setBounds(690, 0, 100, 20);
        txtTotal.setEditable(false);
        txtTotal.setFont(new Font("Tahoma", 1, 14));
        txtTotal.setHorizontalAlignment(4);
        txtTotal.setText("0.00");
        pnlTotales.add(txtTotal);
        txtTotal.setBounds(910, 20, 100, 27);
        txtvaligv.setEditable(false);
        txtvaligv.setFont(new Font("Tahoma", 1, 14));
        txtvaligv.setHorizontalAlignment(4);
        txtvaligv.setText("0.00");
        pnlTotales.add(txtvaligv);
        txtvaligv.setBounds(800, 20, 100, 27);
        txtImporteBruto.setEditable(false);
        txtImporteBruto.setFont(new Font("Tahoma", 1, 14));
        txtImporteBruto.setHorizontalAlignment(4);
        txtImporteBruto.setText("0.00");
        pnlTotales.add(txtImporteBruto);
        txtImporteBruto.setBounds(470, 20, 100, 27);
        pnlTotales.add(txtObservacion);
        txtObservacion.setBounds(100, 10, 350, 40);
        jLabel21.setHorizontalAlignment(4);
        jLabel21.setText("Observaciones ");
        pnlTotales.add(jLabel21);
        jLabel21.setBounds(0, 10, 90, 20);
        jPanel3.add(pnlTotales, "Last");
        pnlDatos.setPreferredSize(new Dimension(100, 176));
        pnlDatos.setLayout(null);
        lblTienda.setFont(new Font("Tahoma", 1, 13));
        lblTienda.setForeground(Color.red);
        pnlDatos.add(lblTienda);
        lblTienda.setBounds(940, 62, 10, 26);
        pnlDocumento.setBorder(BorderFactory.createTitledBorder(""));
        pnlDocumento.setLayout(null);
        jLabel5.setFont(new Font("Tahoma", 1, 11));
        jLabel5.setHorizontalAlignment(4);
        jLabel5.setText("Fecha :");
        jLabel5.setBorder(BorderFactory.createTitledBorder(""));
        pnlDocumento.add(jLabel5);
        jLabel5.setBounds(3, 45, 75, 20);
        jLabel7.setFont(new Font("Tahoma", 1, 14));
        jLabel7.setHorizontalAlignment(0);
        jLabel7.setText("-");
        pnlDocumento.add(jLabel7);
        jLabel7.setBounds(130, 26, 10, 22);
        jLabel12.setFont(new Font("Tahoma", 1, 11));
        jLabel12.setHorizontalAlignment(4);
        jLabel12.setText("Serie N° :");
        jLabel12.setBorder(BorderFactory.createTitledBorder(""));
        pnlDocumento.add(jLabel12);
        jLabel12.setBounds(3, 24, 75, 20);
        txtSerie.setFont(new Font("Tahoma", 1, 12));
        txtSerie.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtSerieKeyTyped(evt);
            }
        });
        pnlDocumento.add(txtSerie);
        txtSerie.setBounds(80, 24, 50, 20);
        txtNumero.setFont(new Font("Tahoma", 1, 12));
        txtNumero.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtNumeroKeyTyped(evt);
            }
        });
        pnlDocumento.add(txtNumero);
        txtNumero.setBounds(140, 24, 80, 20);
        jLabel9.setFont(new Font("Tahoma", 1, 11));
        jLabel9.setHorizontalAlignment(4);
        jLabel9.setText("NR°.PREVENTA :");
        jLabel9.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel9MouseClicked(evt);
            }
        });
        pnlDocumento.add(jLabel9);
        jLabel9.setBounds(10, 2, 120, 20);
        cmbComprobante.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlDocumento.add(cmbComprobante);
        cmbComprobante.setBounds(140, 2, 50, 20);
        pnlDocumento.add(txtFecha);
        txtFecha.setBounds(80, 45, 140, 20);
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/Copy.png")));
        jLabel1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });
        pnlDocumento.add(jLabel1);
        jLabel1.setBounds(195, 2, 24, 20);
        pnlDatos.add(pnlDocumento);
        pnlDocumento.setBounds(770, 3, 230, 72);
        pnlCliente.setBorder(BorderFactory.createTitledBorder("Datos del cliente"));
        pnlCliente.setLayout(null);
        jLabel3.setHorizontalAlignment(4);
        jLabel3.setText("Cliente  :");
        pnlCliente.add(jLabel3);
        jLabel3.setBounds(10, 20, 80, 22);
        txtDoccliente.setDisabledTextColor(new Color(0, 0, 0));
        txtDoccliente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDocclienteActionPerformed(evt);
            }
        });
        txtDoccliente.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
        });
        pnlCliente.add(txtDoccliente);
        txtDoccliente.setBounds(100, 20, 80, 22);
        txtNombre.setDisabledTextColor(new Color(0, 0, 0));
        txtNombre.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtNombreFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtNombreFocusLost(evt);
            }
        });
        pnlCliente.add(txtNombre);
        txtNombre.setBounds(180, 20, 260, 22);
        jLabel4.setHorizontalAlignment(4);
        jLabel4.setText("Dirección :");
        pnlCliente.add(jLabel4);
        jLabel4.setBounds(20, 44, 70, 22);
        pnlCliente.add(cmbDireccion);
        cmbDireccion.setBounds(100, 44, 380, 22);
        btnAddcliente.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png")));
        btnAddcliente.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddclienteActionPerformed(evt);
            }
        });
        pnlCliente.add(btnAddcliente);
        btnAddcliente.setBounds(440, 20, 40, 22);
        pnlDatos.add(pnlCliente);
        pnlCliente.setBounds(0, 3, 500, 72);
        pnlDatosventa.setBorder(BorderFactory.createTitledBorder("Datos de la cotización"));
        pnlDatosventa.setLayout(null);
        jLabel37.setHorizontalAlignment(4);
        jLabel37.setText("Autoizado por :");
        pnlDatosventa.add(jLabel37);
        jLabel37.setBounds(10, 44, 90, 22);
        jLabel39.setHorizontalAlignment(4);
        jLabel39.setText("Glosa :");
        pnlDatosventa.add(jLabel39);
        jLabel39.setBounds(10, 68, 90, 22);
        txtGlosa.setDisabledTextColor(new Color(0, 0, 0));
        pnlDatosventa.add(txtGlosa);
        txtGlosa.setBounds(110, 68, 490, 22);
        jLabel24.setHorizontalAlignment(4);
        jLabel24.setText("Clave :");
        pnlDatosventa.add(jLabel24);
        jLabel24.setBounds(240, 44, 80, 22);
        jLabel38.setHorizontalAlignment(4);
        jLabel38.setText("Forma de Pago :");
        jLabel38.setToolTipText("");
        pnlDatosventa.add(jLabel38);
        jLabel38.setBounds(0, 20, 100, 22);
        cmbFP.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                cmbFPFocusGained(evt);
            }
        });
        cmbFP.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbFPActionPerformed(evt);
            }
        });
        pnlDatosventa.add(cmbFP);
        cmbFP.setBounds(110, 20, 130, 22);
        jLabel6.setHorizontalAlignment(4);
        jLabel6.setText("Vendedor :");
        pnlDatosventa.add(jLabel6);
        jLabel6.setBounds(240, 20, 80, 22);
        txtVendedor.setDisabledTextColor(new Color(0, 0, 0));
        pnlDatosventa.add(txtVendedor);
        txtVendedor.setBounds(400, 20, 200, 22);
        txtClave.setDisabledTextColor(new Color(0, 0, 0));
        pnlDatosventa.add(txtClave);
        txtClave.setBounds(330, 44, 140, 22);
        cmbAutorizadopor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbAutorizadoporActionPerformed(evt);
            }
        });
        pnlDatosventa.add(cmbAutorizadopor);
        cmbAutorizadopor.setBounds(110, 44, 130, 22);
        txtIdVendedor.setDisabledTextColor(new Color(0, 0, 0));
        txtIdVendedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtIdVendedorKeyPressed(evt);
            }
        });
        pnlDatosventa.add(txtIdVendedor);
        txtIdVendedor.setBounds(330, 20, 70, 22);
        pnlDatos.add(pnlDatosventa);
        pnlDatosventa.setBounds(0, 80, 610, 96);
        pnlReferencia.setBorder(BorderFactory.createTitledBorder("Datos del sistema"));
        pnlReferencia.setLayout(null);
        jLabel10.setHorizontalAlignment(4);
        jLabel10.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/text_page.png")));
        jLabel10.setText("Moneda :");
        pnlReferencia.add(jLabel10);
        jLabel10.setBounds(0, 20, 70, 22);
        pnlReferencia.add(cmbMoneda);
        cmbMoneda.setBounds(80, 20, 70, 22);
        jLabel11.setHorizontalAlignment(4);
        jLabel11.setText("T/C :");
        pnlReferencia.add(jLabel11);
        jLabel11.setBounds(150, 20, 40, 22);
        txtTipoCambio.setBorder(BorderFactory.createTitledBorder(""));
        pnlReferencia.add(txtTipoCambio);
        txtTipoCambio.setBounds(200, 20, 60, 22);
        jLabel8.setHorizontalAlignment(4);
        jLabel8.setText("Orden de Compra :");
        pnlReferencia.add(jLabel8);
        jLabel8.setBounds(0, 44, 110, 22);
        txtOrdenCompra.setDisabledTextColor(new Color(0, 0, 0));
        pnlReferencia.add(txtOrdenCompra);
        txtOrdenCompra.setBounds(120, 44, 140, 22);
        pnlDatos.add(pnlReferencia);
        pnlReferencia.setBounds(500, 3, 270, 72);
        jPanel1.setBorder(BorderFactory.createTitledBorder("Operaciones"));
        jPanel1.setLayout(null);
        jLabel2.setHorizontalAlignment(2);
        jLabel2.setText("Operacion ");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(10, 20, 70, 22);
        cmbOperacion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbOperacionActionPerformed(evt);
            }
        });
        jPanel1.add(cmbOperacion);
        cmbOperacion.setBounds(80, 20, 120, 22);
        txtPorcentigv.setEditable(false);
        txtPorcentigv.setFont(new Font("Tahoma", 1, 11));
        txtPorcentigv.setForeground(new Color(204, 0, 0));
        jPanel1.add(txtPorcentigv);
        txtPorcentigv.setBounds(200, 20, 70, 22);
        jLabel25.setHorizontalAlignment(4);
        jLabel25.setText("Anticipo :");
        jPanel1.add(jLabel25);
        jLabel25.setBounds(10, 44, 60, 22);
        txtImpAnticipo.setDisabledTextColor(new Color(0, 0, 0));
        txtImpAnticipo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtImpAnticipoKeyPressed(evt);
            }
        });
        jPanel1.add(txtImpAnticipo);
        txtImpAnticipo.setBounds(150, 44, 120, 22);
        txtIdAnticipo.setDisabledTextColor(new Color(0, 0, 0));
        txtIdAnticipo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtIdAnticipoKeyPressed(evt);
            }
        });
        jPanel1.add(txtIdAnticipo);
        txtIdAnticipo.setBounds(80, 44, 70, 22);
        jLabel14.setHorizontalAlignment(4);
        jLabel14.setText("Estado :");
        jPanel1.add(jLabel14);
        jLabel14.setBounds(20, 68, 60, 22);
        txtEstado.setDisabledTextColor(new Color(0, 0, 0));
        txtEstado.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtEstadoKeyPressed(evt);
            }
        });
        jPanel1.add(txtEstado);
        txtEstado.setBounds(80, 68, 190, 22);
        pnlDatos.add(jPanel1);
        jPanel1.setBounds(610, 80, 280, 96);
        jPanel2.setBorder(BorderFactory.createTitledBorder("Tipo"));
        jPanel2.setLayout(null);
        buttonGroup1.add(chkFactura);
        chkFactura.setText("Factura");
        jPanel2.add(chkFactura);
        chkFactura.setBounds(10, 20, 80, 23);
        buttonGroup1.add(chkBoleta);
        chkBoleta.setText("Boleta");
        jPanel2.add(chkBoleta);
        chkBoleta.setBounds(10, 40, 90, 23);
        buttonGroup1.add(chkCotizacion);
        chkCotizacion.setText("Cotizacion");
        jPanel2.add(chkCotizacion);
        chkCotizacion.setBounds(10, 60, 90, 23);
        pnlDatos.add(jPanel2);
        jPanel2.setBounds(890, 80, 110, 90);
        jPanel3.add(pnlDatos, "First");
        getContentPane().add(jPanel3, "Center");
        pnlBotones.setPreferredSize(new Dimension(1024, 40));
        pnlBotones.setLayout(null);
        btnSalir.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png")));
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(4);
        btnSalir.setHorizontalTextPosition(4);
        btnSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(200, 0, 100, 38);
        btnAceptar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png")));
        btnAceptar.setText("Grabar");
        btnAceptar.setHorizontalAlignment(4);
        btnAceptar.setHorizontalTextPosition(4);
        btnAceptar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnAceptar);
        btnAceptar.setBounds(100, 0, 100, 38);
        btnNuevo.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png")));
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(4);
        btnNuevo.setHorizontalTextPosition(4);
        btnNuevo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 0, 100, 38);
        getContentPane().add(pnlBotones, "Last");
        pack();
    }
}
