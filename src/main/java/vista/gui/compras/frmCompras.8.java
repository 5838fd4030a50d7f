package vista.gui.compras;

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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Ventana de registro de compras.
 */

public class frmCompras extends JDialog {

    private void initComponents() {
      
          
        Flete = new ButtonGroup();
        jPanel1 = new JPanel();
        pnlCalculos = new JPanel();
        jLabel19 = new JLabel();
        txtValorBruto = new JTextField();
        txtMontoDscto = new JTextField();
        jLabel20 = new JLabel();
        txtPorcDscto = new JTextField();
        jLabel21 = new JLabel();
        txtValorVentaAfecto = new JTextField();
        jLabel22 = new JLabel();
        jLabel24 = new JLabel();
        txtValorVentaExoner = new JTextField();
        jLabel25 = new JLabel();
        txtIgv = new JTextField();
        txtRetencion = new JTextField();
        jLabel26 = new JLabel();
        jLabel28 = new JLabel();
        txtPercepcion = new JTextField();
        jCheckBox5 = new JCheckBox();
        jCheckBox6 = new JCheckBox();
        chkReintegro = new JCheckBox();
        jLabel27 = new JLabel();
        txtTotal = new JTextField();
        jPanel3 = new JPanel();
        rbPeso = new JRadioButton();
        jLabel29 = new JLabel();
        txtMontoFlete = new JTextField();
        txtFactor = new JTextField();
        jLabel30 = new JLabel();
        rbVolumen = new JRadioButton();
        jLabel32 = new JLabel();
        txtPeso = new JTextField();
        jLabel31 = new JLabel();
        chkVentaIgv = new JCheckBox();
        jLabel13 = new JLabel();
        cmbEstado = new JComboBox<>();
        chkAplicaDsctoTotal = new JCheckBox();
        jPanel4 = new JPanel();
        jScrollDetalle = new JScrollPane();
        jToolBar1 = new JToolBar();
        btnAgregar = new JButton();
        btnQuitar = new JButton();
        lblTablaDetalle = new JLabel();
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        cmbMes = new JComboBox<>();
        txtAño = new JTextField();
        jLabel7 = new JLabel();
        txtNumCompra = new JTextField();
        pnlDatosProveedor = new JPanel();
        jLabel9 = new JLabel();
        cmbDireccion = new JComboBox<>();
        jLabel8 = new JLabel();
        txtDocProveedor = new JTextField();
        txtNombre = new JTextField();
        btnNewProveedor = new JButton();
        pnlDatosCompra = new JPanel();
        jLabel6 = new JLabel();
        cmbComprobante = new JComboBox<>();
        txtSerie = new JTextField();
        txtNumero = new JTextField();
        jLabel15 = new JLabel();
        cmbTipoventa = new JComboBox<>();
        jLabel4 = new JLabel();
        txtFechaCompra = new JDateChooser();
        jLabel18 = new JLabel();
        cmbMoneda = new JComboBox<>();
        jLabel10 = new JLabel();
        txtFecIngAlmacen = new JDateChooser();
        jLabel17 = new JLabel();
        cmbOperacion = new JComboBox<>();
        jLabel16 = new JLabel();
        txtPorcentigv = new JTextField();
        jLabel1 = new JLabel();
        txtTotalCompra = new JTextField();
        lblFechaIngAlmacen = new JLabel();
        lblFechaDocument = new JLabel();
        jLabel11 = new JLabel();
        txtIdVendedor = new JTextField();
        txtResponsable = new JTextField();
        jPanel8 = new JPanel();
        txtFecha = new JDateChooser();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        txtTipoCambio = new JTextField();
        pnlOpciones = new JPanel();
        chkActualizaCosto = new JCheckBox();
        chkActualizaStock = new JCheckBox();
        chkMercaderiaTransito = new JCheckBox();
        chkGenereLetras = new JCheckBox();
        pnlDocReferencia = new JPanel();
        jLabel14 = new JLabel();
        txtNotaIngreso = new JTextField();
        jLabel5 = new JLabel();
        txtOrdenCompra = new JTextField();
        jLabel33 = new JLabel();
        txtGuiaProveedor = new JTextField();
        txtReferencia = new JTextField();
        jLabel12 = new JLabel();
        pnlBotones = new JPanel();
        btnAnular = new JButton();
        btnGrabar = new JButton();
        btnNuevo = new JButton();
        btnSalir = new JButton();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("REGISTRO DETALLADO DE COMPRAS");
        setPreferredSize(new Dimension(1000, 650));

        jPanel1.setLayout(new BorderLayout());

        pnlCalculos.setBorder(BorderFactory.createEtchedBorder());
        pnlCalculos.setPreferredSize(new Dimension(796, 120));
        pnlCalculos.setLayout(null);

        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("Valor Bruto:");
        pnlCalculos.add(jLabel19);
        jLabel19.setBounds(480, 0, 100, 20);

        txtValorBruto.setEditable(false);
        txtValorBruto.setBackground(new Color(204, 255, 204));
        txtValorBruto.setText("0.00");
        pnlCalculos.add(txtValorBruto);
        txtValorBruto.setBounds(480, 20, 100, 22);

        txtMontoDscto.setBackground(new Color(204, 255, 204));
        txtMontoDscto.setText("0.00");
        txtMontoDscto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtMontoDsctoActionPerformed(evt);
            }
        });
        txtMontoDscto.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtMontoDsctoKeyPressed(evt);
            }
        });
        pnlCalculos.add(txtMontoDscto);
        txtMontoDscto.setBounds(580, 20, 80, 22);

        jLabel20.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel20.setText("Monto Dscto:");
        pnlCalculos.add(jLabel20);
        jLabel20.setBounds(580, 0, 80, 20);

        txtPorcDscto.setEditable(false);
        txtPorcDscto.setBackground(new Color(204, 255, 204));
        txtPorcDscto.setText("0.00");
        pnlCalculos.add(txtPorcDscto);
        txtPorcDscto.setBounds(660, 20, 60, 22);

        jLabel21.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel21.setText("% Dscto:");
        pnlCalculos.add(jLabel21);
        jLabel21.setBounds(670, 0, 50, 20);

        txtValorVentaAfecto.setEditable(false);
        txtValorVentaAfecto.setBackground(new Color(204, 255, 204));
        txtValorVentaAfecto.setText("0.00");
        pnlCalculos.add(txtValorVentaAfecto);
        txtValorVentaAfecto.setBounds(870, 3, 100, 22);

        jLabel22.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel22.setText("Valor venta Afecto:");
        pnlCalculos.add(jLabel22);
        jLabel22.setBounds(750, 3, 110, 20);

        jLabel24.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel24.setText("Valor venta Exo:");
        pnlCalculos.add(jLabel24);
        jLabel24.setBounds(750, 27, 110, 20);

        txtValorVentaExoner.setEditable(false);
        txtValorVentaExoner.setBackground(new Color(204, 255, 204));
        txtValorVentaExoner.setText("0.00");
        pnlCalculos.add(txtValorVentaExoner);
        txtValorVentaExoner.setBounds(870, 27, 100, 22);

        jLabel25.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel25.setText("I.G.V:");
        pnlCalculos.add(jLabel25);
        jLabel25.setBounds(750, 50, 110, 20);

        txtIgv.setEditable(false);
        txtIgv.setBackground(new Color(204, 255, 204));
        txtIgv.setText("0.00");
        pnlCalculos.add(txtIgv);
        txtIgv.setBounds(870, 50, 100, 22);

        txtRetencion.setEditable(false);
        txtRetencion.setText("0.00");
        pnlCalculos.add(txtRetencion);
        txtRetencion.setBounds(560, 80, 120, 22);

        jLabel26.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel26.setText("R.T.");
        pnlCalculos.add(jLabel26);
        jLabel26.setBounds(510, 80, 40, 22);

        jLabel28.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel28.setText("Percepción :");
        pnlCalculos.add(jLabel28);
        jLabel28.setBounds(270, 90, 100, 20);
        txtPercepcion.setEditable(false);
        txtPercepcion.setText("0.00");
        pnlCalculos.add(txtPercepcion);
        txtPercepcion.setBounds(390, 90, 110, 22);

        jCheckBox5.setText("Mercaderia en transito");
        pnlCalculos.add(jCheckBox5);
        jCheckBox5.setBounds(820, 140, 140, 23);

        jCheckBox6.setText("Mercaderia en transito");
        pnlCalculos.add(jCheckBox6);
        jCheckBox6.setBounds(820, 140, 140, 23);

        chkReintegro.setText("Reintegro Tributario");
        pnlCalculos.add(chkReintegro);
        chkReintegro.setBounds(690, 80, 130, 22);

        jLabel27.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel27.setText("Total:");
        pnlCalculos.add(jLabel27);
        jLabel27.setBounds(750, 80, 110, 30);

        txtTotal.setEditable(false);
        txtTotal.setBackground(new Color(204, 255, 204));
        txtTotal.setFont(new Font("Tahoma", 1, 14));
        txtTotal.setText("0.00");
        pnlCalculos.add(txtTotal);
        txtTotal.setBounds(870, 80, 100, 30);

        jPanel3.setBorder(BorderFactory.createTitledBorder("Colculo de flete"));
        jPanel3.setLayout(null);

        Flete.add(rbPeso);
        rbPeso.setSelected(true);
        rbPeso.setText("Peso");
        rbPeso.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbPesoActionPerformed(evt);
            }
        });
        jPanel3.add(rbPeso);
        rbPeso.setBounds(10, 50, 70, 23);

        jLabel29.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel29.setText("Monto Flete :");
        jPanel3.add(jLabel29);
        jLabel29.setBounds(80, 50, 80, 22);

        txtMontoFlete.setText("0.00");
        txtMontoFlete.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtMontoFleteFocusLost(evt);
            }
        });
        txtMontoFlete.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtMontoFleteKeyPressed(evt);
            }
        });
        jPanel3.add(txtMontoFlete);
        txtMontoFlete.setBounds(160, 50, 90, 22);

        txtFactor.setText("0.00");
        txtFactor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtFactorFocusLost(evt);
            }
        });
        txtFactor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFactorKeyPressed(evt);
            }
        });
        jPanel3.add(txtFactor);
        txtFactor.setBounds(160, 80, 90, 22);

        jLabel30.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel30.setText("Factor :");
        jPanel3.add(jLabel30);
        jLabel30.setBounds(90, 80, 70, 22);

        Flete.add(rbVolumen);
        rbVolumen.setText("Volumen");
        rbVolumen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbVolumenActionPerformed(evt);
            }
        });
        jPanel3.add(rbVolumen);
        rbVolumen.setBounds(10, 80, 80, 23);

        jLabel32.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel32.setText("Peso Total :");
        jPanel3.add(jLabel32);
        jLabel32.setBounds(10, 20, 70, 22);

        txtPeso.setEditable(false);
        txtPeso.setBackground(new Color(204, 255, 204));
        txtPeso.setFont(new Font("Tahoma", 1, 14));
        txtPeso.setText("0.00");
        jPanel3.add(txtPeso);
        txtPeso.setBounds(80, 20, 120, 22);

        jLabel31.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel31.setText("Kg.");
        jPanel3.add(jLabel31);
        jLabel31.setBounds(200, 20, 30, 22);

        pnlCalculos.add(jPanel3);
        jPanel3.setBounds(0, 5, 270, 110);

        chkVentaIgv.setText("Destinar a venta con IGV");
        pnlCalculos.add(chkVentaIgv);
        chkVentaIgv.setBounds(290, 20, 190, 23);

        jLabel13.setText("Estado :");
        pnlCalculos.add(jLabel13);
        jLabel13.setBounds(290, 50, 60, 25);

        cmbEstado.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        pnlCalculos.add(cmbEstado);
        cmbEstado.setBounds(350, 50, 120, 25);

        chkAplicaDsctoTotal.setText("Aplica Dscto al total");
        pnlCalculos.add(chkAplicaDsctoTotal);
        chkAplicaDsctoTotal.setBounds(580, 43, 140, 20);

        jPanel1.add(pnlCalculos, BorderLayout.PAGE_END);

        jPanel4.setLayout(new BorderLayout());

        jScrollDetalle.setBorder(null);
        jPanel4.add(jScrollDetalle, BorderLayout.CENTER);

        jPanel1.add(jPanel4, BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAgregar.setText("Agregar");
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAgregar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnAgregar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnAgregar);

        btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Remove.png"))); // NOI18N
        btnQuitar.setText("Quitar");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnQuitar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnQuitar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnQuitar);

        lblTablaDetalle.setForeground(new Color(255, 159, 159));
        jToolBar1.add(lblTablaDetalle);

        jPanel1.add(jToolBar1, BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jPanel2.setPreferredSize(new Dimension(800, 200));
        jPanel2.setLayout(null);

        jPanel5.setBorder(BorderFactory.createTitledBorder("REGISTRO CONTABLE"));
        jPanel5.setLayout(null);

        cmbMes.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        cmbMes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbMesActionPerformed(evt);
            }
        });
        jPanel5.add(cmbMes);
        cmbMes.setBounds(10, 20, 90, 22);

        txtAño.setEditable(false);
        jPanel5.add(txtAño);
        txtAño.setBounds(100, 20, 90, 22);

        jLabel7.setFont(new Font("Tahoma", 1, 11));
        jLabel7.setText("Nro.Reg ");
        jLabel7.setBorder(BorderFactory.createTitledBorder(""));
        jPanel5.add(jLabel7);
        jLabel7.setBounds(10, 44, 90, 22);

        txtNumCompra.setEditable(false);
        jPanel5.add(txtNumCompra);
        txtNumCompra.setBounds(100, 44, 90, 22);

        jPanel2.add(jPanel5);
        jPanel5.setBounds(790, 3, 200, 74);

        pnlDatosProveedor.setBorder(BorderFactory.createTitledBorder("Datos del proveedor"));
        pnlDatosProveedor.setLayout(null);

        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Direccion :");
        pnlDatosProveedor.add(jLabel9);
        jLabel9.setBounds(0, 44, 70, 22);

        cmbDireccion.setModel(new DefaultComboBoxModel<>(new String[]{"<Dirección del Cliente>"}));
        pnlDatosProveedor.add(cmbDireccion);
        cmbDireccion.setBounds(80, 44, 450, 22);

        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Proveedor :");
        pnlDatosProveedor.add(jLabel8);
        jLabel8.setBounds(0, 20, 70, 22);

        txtDocProveedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDocProveedorFocusLost(evt);
            }
        });
        txtDocProveedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtDocProveedorKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtDocProveedorKeyTyped(evt);
            }
        });
        pnlDatosProveedor.add(txtDocProveedor);
        txtDocProveedor.setBounds(80, 20, 90, 22);

        txtNombre.setEditable(false);
        pnlDatosProveedor.add(txtNombre);
        txtNombre.setBounds(170, 20, 330, 22);

        btnNewProveedor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnNewProveedor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNewProveedorActionPerformed(evt);
            }
        });
        pnlDatosProveedor.add(btnNewProveedor);
        btnNewProveedor.setBounds(500, 20, 30, 22);

        jPanel2.add(pnlDatosProveedor);
        pnlDatosProveedor.setBounds(5, 3, 555, 74);

        pnlDatosCompra.setBorder(BorderFactory.createTitledBorder("Datos de la compra"));
        pnlDatosCompra.setLayout(null);

        jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel6.setText("Documento :");
        pnlDatosCompra.add(jLabel6);
        jLabel6.setBounds(10, 20, 70, 22);

        cmbComprobante.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlDatosCompra.add(cmbComprobante);
        cmbComprobante.setBounds(90, 20, 70, 22);

        txtSerie.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtSerieKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtSerieKeyTyped(evt);
            }
        });
        pnlDatosCompra.add(txtSerie);
        txtSerie.setBounds(160, 20, 50, 22);

        txtNumero.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                txtNumeroKeyTyped(evt);
            }
        });
        pnlDatosCompra.add(txtNumero);
        txtNumero.setBounds(210, 20, 90, 22);

        jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel15.setText("T.Compra :");
        pnlDatosCompra.add(jLabel15);
        jLabel15.setBounds(10, 44, 70, 22);

        cmbTipoventa.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        cmbTipoventa.setPreferredSize(new Dimension(137, 20));
        pnlDatosCompra.add(cmbTipoventa);
        cmbTipoventa.setBounds(90, 44, 100, 22);

        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText("Fec/Documento: ");
        pnlDatosCompra.add(jLabel4);
        jLabel4.setBounds(300, 20, 120, 22);

        txtFechaCompra.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFechaCompraKeyPressed(evt);
            }
        });
        pnlDatosCompra.add(txtFechaCompra);
        txtFechaCompra.setBounds(430, 20, 100, 22);

        jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel18.setText("Moneda : ");
        pnlDatosCompra.add(jLabel18);
        jLabel18.setBounds(190, 44, 60, 22);

        cmbMoneda.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        pnlDatosCompra.add(cmbMoneda);
        cmbMoneda.setBounds(250, 44, 50, 22);

        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Fecha.Ing/Almacen");
        pnlDatosCompra.add(jLabel10);
        jLabel10.setBounds(300, 44, 120, 22);

        txtFecIngAlmacen.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFecIngAlmacenKeyPressed(evt);
            }
        });
        pnlDatosCompra.add(txtFecIngAlmacen);
        txtFecIngAlmacen.setBounds(430, 44, 100, 22);

        jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel17.setText("T.Ope :");
        pnlDatosCompra.add(jLabel17);
        jLabel17.setBounds(20, 68, 60, 22);

        cmbOperacion.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        cmbOperacion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbOperacionActionPerformed(evt);
            }
        });
        pnlDatosCompra.add(cmbOperacion);
        cmbOperacion.setBounds(90, 68, 110, 22);

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("IGV :");
        pnlDatosCompra.add(jLabel16);
        jLabel16.setBounds(200, 68, 40, 22);

        txtPorcentigv.setEditable(false);
        pnlDatosCompra.add(txtPorcentigv);
        txtPorcentigv.setBounds(250, 68, 50, 22);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Total Compra");
        pnlDatosCompra.add(jLabel1);
        jLabel1.setBounds(330, 68, 90, 22);
        pnlDatosCompra.add(txtTotalCompra);
        txtTotalCompra.setBounds(430, 68, 100, 22);

        lblFechaIngAlmacen.setFont(new Font("Tahoma", 1, 11));
        lblFechaIngAlmacen.setForeground(new Color(153, 0, 0));
        pnlDatosCompra.add(lblFechaIngAlmacen);
        lblFechaIngAlmacen.setBounds(530, 44, 20, 20);

        lblFechaDocument.setFont(new Font("Tahoma", 1, 11));
        lblFechaDocument.setForeground(new Color(153, 0, 0));
        pnlDatosCompra.add(lblFechaDocument);
        lblFechaDocument.setBounds(530, 20, 20, 20);

        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Responsable :");
        pnlDatosCompra.add(jLabel11);
        jLabel11.setBounds(0, 93, 80, 22);

        txtIdVendedor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtIdVendedorFocusLost(evt);
            }
        });
        txtIdVendedor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtIdVendedorKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtIdVendedorKeyTyped(evt);
            }
        });
        pnlDatosCompra.add(txtIdVendedor);
        txtIdVendedor.setBounds(90, 93, 90, 22);

        txtResponsable.setEditable(false);
        pnlDatosCompra.add(txtResponsable);
        txtResponsable.setBounds(180, 93, 350, 22);

        jPanel2.add(pnlDatosCompra);
        pnlDatosCompra.setBounds(5, 76, 555, 124);

        jPanel8.setBorder(BorderFactory.createTitledBorder("Datos del sistema"));
        jPanel8.setLayout(null);

        txtFecha.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtFechaKeyPressed(evt);
            }
        });
        jPanel8.add(txtFecha);
        txtFecha.setBounds(110, 20, 100, 22);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Fec/contable: ");
        jPanel8.add(jLabel2);
        jLabel2.setBounds(10, 20, 100, 22);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("T.Cambio ");
        jPanel8.add(jLabel3);
        jLabel3.setBounds(50, 44, 60, 22);
        jPanel8.add(txtTipoCambio);
        txtTipoCambio.setBounds(110, 44, 100, 22);

        jPanel2.add(jPanel8);
        jPanel8.setBounds(560, 3, 220, 74);

        pnlOpciones.setBorder(BorderFactory.createTitledBorder("Opciones de la compra"));
        pnlOpciones.setLayout(null);

        chkActualizaCosto.setText("Actualiza costos");
        pnlOpciones.add(chkActualizaCosto);
        chkActualizaCosto.setBounds(5, 40, 120, 22);

        chkActualizaStock.setText("Actualizar stock");
        pnlOpciones.add(chkActualizaStock);
        chkActualizaStock.setBounds(5, 20, 110, 22);

        chkMercaderiaTransito.setSelected(true);
        chkMercaderiaTransito.setText("Mercaderia en transito");
        pnlOpciones.add(chkMercaderiaTransito);
        chkMercaderiaTransito.setBounds(5, 60, 140, 22);

        chkGenereLetras.setText("Genera Letras");
        pnlOpciones.add(chkGenereLetras);
        chkGenereLetras.setBounds(5, 80, 110, 22);

        jPanel2.add(pnlOpciones);
        pnlOpciones.setBounds(790, 80, 200, 110);

        pnlDocReferencia.setBorder(BorderFactory.createTitledBorder("Documentos de referencia"));
        pnlDocReferencia.setLayout(null);

        jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel14.setText("Nota.Ingreso :");
        pnlDocReferencia.add(jLabel14);
        jLabel14.setBounds(0, 44, 97, 22);

        txtNotaIngreso.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNotaIngresoKeyPressed(evt);
            }
        });
        pnlDocReferencia.add(txtNotaIngreso);
        txtNotaIngreso.setBounds(100, 44, 110, 22);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("O/Compra");
        pnlDocReferencia.add(jLabel5);
        jLabel5.setBounds(0, 70, 97, 22);
        pnlDocReferencia.add(txtOrdenCompra);
        txtOrdenCompra.setBounds(100, 68, 110, 22);

        jLabel33.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel33.setText("Guia.Proveedor:");
        pnlDocReferencia.add(jLabel33);
        jLabel33.setBounds(0, 20, 97, 22);
        pnlDocReferencia.add(txtGuiaProveedor);
        txtGuiaProveedor.setBounds(100, 20, 110, 22);
        pnlDocReferencia.add(txtReferencia);
        txtReferencia.setBounds(100, 93, 110, 22);

        jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel12.setText("Doc/Referencia :");
        pnlDocReferencia.add(jLabel12);
        jLabel12.setBounds(0, 90, 97, 22);

        jPanel2.add(pnlDocReferencia);
        pnlDocReferencia.setBounds(560, 80, 220, 120);

        getContentPane().add(jPanel2, BorderLayout.PAGE_START);

        pnlBotones.setPreferredSize(new Dimension(800, 40));
        pnlBotones.setLayout(null);

        btnAnular.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/lock.png")));
        btnAnular.setText("Anular");
        btnAnular.setHorizontalAlignment(SwingConstants.LEFT);
        btnAnular.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnAnular.setPreferredSize(new Dimension(65, 60));
        btnAnular.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAnularActionPerformed(evt);
            }
        });
        pnlBotones.add(btnAnular);
        btnAnular.setBounds(220, 1, 110, 38);

        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png")));
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalAlignment(SwingConstants.LEFT);
        btnGrabar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnGrabar.setPreferredSize(new Dimension(65, 60));
        btnGrabar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnGrabar);
        btnGrabar.setBounds(110, 1, 110, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/new_page.png")));
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(SwingConstants.LEFT);
        btnNuevo.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnNuevo.setPreferredSize(new Dimension(65, 60));
        btnNuevo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 1, 110, 38);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png")));
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(SwingConstants.LEFT);
        btnSalir.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSalir.setPreferredSize(new Dimension(65, 60));
        btnSalir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(330, 1, 110, 38);

        getContentPane().add(pnlBotones, BorderLayout.PAGE_END);

        pack();
    }

    // Variables declaration - do not modify                     
    private ButtonGroup Flete;
    private JButton btnAgregar;
    private JButton btnAnular;
    private JButton btnGrabar;
    private JButton btnNewProveedor;
    private JButton btnNuevo;
    private JButton btnQuitar;
    private JButton btnSalir;
    private JCheckBox chkActualizaCosto;
    private JCheckBox chkActualizaStock;
    private JCheckBox chkAplicaDsctoTotal;
    private JCheckBox chkGenereLetras;
    private JCheckBox chkMercaderiaTransito;
    private JCheckBox chkReintegro;
    private JCheckBox chkVentaIgv;
    private JComboBox cmbComprobante;
    private JComboBox cmbDireccion;
    private JComboBox cmbEstado;
    private JComboBox cmbMes;
    private JComboBox cmbMoneda;
    private JComboBox cmbOperacion;
    private JComboBox cmbTipoventa;
    private JCheckBox jCheckBox5;
    private JCheckBox jCheckBox6;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel27;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel8;
    private JScrollPane jScrollDetalle;
    private JToolBar jToolBar1;
    private JLabel lblFechaDocument;
    private JLabel lblFechaIngAlmacen;
    private JLabel lblTablaDetalle;
    private JPanel pnlBotones;
    private JPanel pnlCalculos;
    private JPanel pnlDatosCompra;
    private JPanel pnlDatosProveedor;
    private JPanel pnlDocReferencia;
    private JPanel pnlOpciones;
    private JRadioButton rbPeso;
    private JRadioButton rbVolumen;
    private JTextField txtAño;
    private JTextField txtDocProveedor;
    private JTextField txtFactor;
    private JDateChooser txtFecIngAlmacen;
    private JDateChooser txtFecha;
    private JDateChooser txtFechaCompra;
    private JTextField txtGuiaProveedor;
    private JTextField txtIdVendedor;
    private JTextField txtIgv;
    private JTextField txtMontoDscto;
    private JTextField txtMontoFlete;
    private JTextField txtNombre;
    private JTextField txtNotaIngreso;
    private JTextField txtNumCompra;
    private JTextField txtNumero;
    private JTextField txtOrdenCompra;
    private JTextField txtPercepcion;
    private JTextField txtPeso;
    private JTextField txtPorcDscto;
    private JTextField txtPorcentigv;
    private JTextField txtReferencia;
    private JTextField txtResponsable;
    private JTextField txtRetencion;
    private JTextField txtSerie;
    private JTextField txtTipoCambio;
    private JTextField txtTotal;
    private JTextField txtTotalCompra;
    private JTextField txtValorBruto;
    private JTextField txtValorVentaAfecto;
    private JTextField txtValorVentaExoner;
    // End of variables declaration                   
    
}
