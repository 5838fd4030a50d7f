package vista.gui.almacen;
import Components.JTextFieldHint;

import com.toedter.calendar.JDateChooser;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class frmNewGuiaremisionventas extends javax.swing.JDialog {

    // Builds the dialog layout: toolbar, totals, transport, recipient, sale, references and button bar.
    private void initComponents()
    {
        jPanel1 = new JPanel();
        jScrollDetalle = new JScrollPane();
        jToolBar1 = new JToolBar();
        btnAgregar = new JButton();
        btnQuitar = new JButton();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        chkIncluyeIgv = new JCheckBox();
        pnlTotales = new JPanel();
        jLabel12 = new JLabel();
        txtImpBruto = new JTextField();
        jLabel13 = new JLabel();
        txtImpdscto = new JTextField();
        txtValorventa = new JTextField();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        txtValorigv = new JTextField();
        txtValortotal = new JTextField();
        pnlDatos = new JPanel();
        jLabel1 = new JLabel();
        txtPtopartida = new JTextField();
        pnlDatosguia = new JPanel();
        txtDoctransportista = new JTextField();
        jButton1 = new JButton();
        jLabel4 = new JLabel();
        txtTransportista = new JTextField();
        txtNrolicencia = new JTextFieldHint(new JTextField(), "", "Nr° de Licencia de conducir", 1);
        txtNroplaca = new JTextFieldHint(new JTextField(), "", "Vehiculo y Nr° de Placa", 1);
        jLabel19 = new JLabel();
        jLabel24 = new JLabel();
        jLabel26 = new JLabel();
        txtResponsable = new JTextFieldHint(new JTextField(), "", "Responsable de recepción", 1);
        pnlDistinatario = new JPanel();
        txtDoccliente = new JTextField();
        jButton2 = new JButton();
        jLabel6 = new JLabel();
        txtCliente = new JTextField();
        jLabel7 = new JLabel();
        cmbDireccion = new JComboBox<>();
        jPanel5 = new JPanel();
        jLabel2 = new JLabel();
        txtSerie = new JTextField();
        txtNumero = new JTextField();
        jLabel3 = new JLabel();
        txtFecha = new JDateChooser();
        jLabel10 = new JLabel();
        jLabel8 = new JLabel();
        txtFecinitraslado = new JDateChooser();
        jPanel2 = new JPanel();
        jLabel22 = new JLabel();
        cmbMotivo = new JComboBox<>();
        cmbModalidad = new JComboBox<>();
        jLabel23 = new JLabel();
        txtGlosa = new JTextField();
        jLabel17 = new JLabel();
        jPanel7 = new JPanel();
        jLabel9 = new JLabel();
        cmbTipoventa = new JComboBox<>();
        jLabel5 = new JLabel();
        cmbMoneda = new JComboBox<>();
        txtTipoCambio = new JTextField();
        jLabel11 = new JLabel();
        txtDocvendedor = new JTextField();
        txtVendedor = new JTextField();
        jPanel8 = new JPanel();
        jLabel21 = new JLabel();
        txtDocreferencia = new JTextFieldHint(new JTextField(), "", "Doc.Referencia", 1);
        jLabel20 = new JLabel();
        cmbOperacion = new JComboBox<>();
        txtPorcentigv = new JTextField();
        jLabel25 = new JLabel();
        cmbAlmacen = new JComboBox<>();
        jPanel6 = new JPanel();
        btnNuevo = new JButton();
        btnAceptar = new JButton();
        btnSalir = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("GUIA DE REMISION VENTAS");
        setPreferredSize(new java.awt.Dimension(1024, 600));


        jPanel1.setLayout(new java.awt.BorderLayout());
        jPanel1.add(jScrollDetalle, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(224, 28));

        btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        btnAgregar.setText("Agregar");
        btnAgregar.setFocusable(false);
        btnAgregar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAgregarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnAgregar);

        btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Remove.png"))); // NOI18N
        btnQuitar.setText("Quitar");
        btnQuitar.setFocusable(false);
        btnQuitar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnQuitar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnQuitarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnQuitar);

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, BoxLayout.LINE_AXIS));

        jPanel4.setPreferredSize(new java.awt.Dimension(100, 30));
        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, BoxLayout.LINE_AXIS));

        chkIncluyeIgv.setText("Incluye I.G.V");
        jPanel4.add(chkIncluyeIgv);

        jPanel3.add(jPanel4);

        jToolBar1.add(jPanel3);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pnlTotales.setPreferredSize(new java.awt.Dimension(10, 50));
        pnlTotales.setLayout(null);

        jLabel12.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel12.setText("Imp.Bruto");
        pnlTotales.add(jLabel12);
        jLabel12.setBounds(190, 6, 110, 14);

        txtImpBruto.setEditable(false);
        txtImpBruto.setBackground(new java.awt.Color(204, 255, 204));
        txtImpBruto.setFont(new java.awt.Font("Tahoma", 1, 11));
        txtImpBruto.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImpBruto.setText("0.00");
        pnlTotales.add(txtImpBruto);
        txtImpBruto.setBounds(190, 20, 110, 24);

        jLabel13.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel13.setText("Descuento");
        pnlTotales.add(jLabel13);
        jLabel13.setBounds(310, 6, 110, 14);

        txtImpdscto.setEditable(false);
        txtImpdscto.setBackground(new java.awt.Color(204, 255, 204));
        txtImpdscto.setFont(new java.awt.Font("Tahoma", 1, 11));
        txtImpdscto.setHorizontalAlignment(SwingConstants.RIGHT);
        txtImpdscto.setText("0.00");
        pnlTotales.add(txtImpdscto);
        txtImpdscto.setBounds(310, 20, 110, 24);

        txtValorventa.setEditable(false);
        txtValorventa.setBackground(new java.awt.Color(204, 255, 204));
        txtValorventa.setFont(new java.awt.Font("Tahoma", 1, 11));
        txtValorventa.setHorizontalAlignment(SwingConstants.RIGHT);
        txtValorventa.setText("0.00");
        pnlTotales.add(txtValorventa);
        txtValorventa.setBounds(440, 20, 110, 24);

        jLabel14.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel14.setText("Valor Venta");
        pnlTotales.add(jLabel14);
        jLabel14.setBounds(440, 6, 110, 14);

        jLabel15.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel15.setText("Valor Total");
        pnlTotales.add(jLabel15);
        jLabel15.setBounds(760, 6, 110, 14);

        jLabel16.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel16.setText("I.G.V");
        pnlTotales.add(jLabel16);
        jLabel16.setBounds(560, 6, 110, 14);

        txtValorigv.setEditable(false);
        txtValorigv.setBackground(new java.awt.Color(204, 255, 204));
        txtValorigv.setFont(new java.awt.Font("Tahoma", 1, 11));
        txtValorigv.setHorizontalAlignment(SwingConstants.RIGHT);
        txtValorigv.setText("0.00");
        pnlTotales.add(txtValorigv);
        txtValorigv.setBounds(560, 20, 110, 24);

        txtValortotal.setEditable(false);
        txtValortotal.setBackground(new java.awt.Color(204, 255, 204));
        txtValortotal.setFont(new java.awt.Font("Tahoma", 1, 11));
        txtValortotal.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlTotales.add(txtValortotal);
        txtValortotal.setBounds(760, 20, 110, 24);

        jPanel1.add(pnlTotales, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pnlDatos.setPreferredSize(new java.awt.Dimension(0, 230));
        pnlDatos.setLayout(null);

        jLabel1.setText("Pto.partida :");
        pnlDatos.add(jLabel1);
        jLabel1.setBounds(10, 75, 90, 22);
        pnlDatos.add(txtPtopartida);
        txtPtopartida.setBounds(110, 75, 670, 22);

        pnlDatosguia.setBorder(BorderFactory.createTitledBorder("Datos de transporte"));
        pnlDatosguia.setLayout(null);

        txtDoctransportista.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDoctransportistaKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDoctransportistaKeyTyped(evt);
            }
        });
        pnlDatosguia.add(txtDoctransportista);
        txtDoctransportista.setBounds(100, 24, 80, 22);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        pnlDatosguia.add(jButton1);
        jButton1.setBounds(180, 24, 30, 22);

        jLabel4.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel4.setText("Transportista :");
        pnlDatosguia.add(jLabel4);
        jLabel4.setBounds(1, 24, 88, 22);
        pnlDatosguia.add(txtTransportista);
        txtTransportista.setBounds(210, 24, 240, 22);
        pnlDatosguia.add(txtNrolicencia);
        txtNrolicencia.setBounds(330, 48, 120, 24);
        pnlDatosguia.add(txtNroplaca);
        txtNroplaca.setBounds(100, 48, 110, 24);

        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("Placa :");
        pnlDatosguia.add(jLabel19);
        jLabel19.setBounds(1, 48, 88, 24);

        jLabel24.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel24.setText("Nro. Licencia :");
        pnlDatosguia.add(jLabel24);
        jLabel24.setBounds(210, 48, 100, 24);

        jLabel26.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel26.setText("Responsable :");
        pnlDatosguia.add(jLabel26);
        jLabel26.setBounds(1, 75, 88, 24);
        pnlDatosguia.add(txtResponsable);
        txtResponsable.setBounds(100, 75, 350, 24);

        pnlDatos.add(pnlDatosguia);
        pnlDatosguia.setBounds(5, 100, 470, 105);

        pnlDistinatario.setBorder(BorderFactory.createTitledBorder("Datos del distanatario"));
        pnlDistinatario.setLayout(null);

        txtDoccliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocclienteKeyPressed(evt);
            }
        });
        pnlDistinatario.add(txtDoccliente);
        txtDoccliente.setBounds(390, 20, 80, 22);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        pnlDistinatario.add(jButton2);
        jButton2.setBounds(470, 20, 30, 22);

        jLabel6.setText("Nombre/Raz.Soc :");
        pnlDistinatario.add(jLabel6);
        jLabel6.setBounds(10, 20, 90, 22);

        txtCliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtClienteKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtClienteKeyTyped(evt);
            }
        });
        pnlDistinatario.add(txtCliente);
        txtCliente.setBounds(100, 20, 290, 22);

        jLabel7.setText("Pto.Llegada :");
        pnlDistinatario.add(jLabel7);
        jLabel7.setBounds(10, 43, 90, 22);
        pnlDistinatario.add(cmbDireccion);
        cmbDireccion.setBounds(100, 43, 400, 22);

        pnlDatos.add(pnlDistinatario);
        pnlDistinatario.setBounds(280, 5, 510, 70);

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel5.setLayout(null);

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Fecha :");
        jLabel2.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel5.add(jLabel2);
        jLabel2.setBounds(10, 36, 70, 24);

        txtSerie.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jPanel5.add(txtSerie);
        txtSerie.setBounds(90, 10, 40, 24);

        txtNumero.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtNumero.setText("9999999");
        jPanel5.add(txtNumero);
        txtNumero.setBounds(140, 10, 70, 24);

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("-");
        jPanel5.add(jLabel3);
        jLabel3.setBounds(120, 10, 10, 24);
        jPanel5.add(txtFecha);
        txtFecha.setBounds(90, 36, 120, 24);

        jLabel10.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel10.setText("Serie N° :");
        jLabel10.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel5.add(jLabel10);
        jLabel10.setBounds(10, 10, 70, 24);

        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Ini.Traslado :");
        jPanel5.add(jLabel8);
        jLabel8.setBounds(0, 62, 80, 22);

        txtFecinitraslado.setDate(new Date());
        jPanel5.add(txtFecinitraslado);
        txtFecinitraslado.setBounds(90, 62, 120, 22);

        pnlDatos.add(jPanel5);
        jPanel5.setBounds(790, 5, 220, 90);

        jPanel2.setBorder(BorderFactory.createTitledBorder("Motivo y modalida de traslado"));
        jPanel2.setLayout(null);

        jLabel22.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel22.setText("Motivo");
        jPanel2.add(jLabel22);
        jLabel22.setBounds(10, 20, 70, 14);

        cmbMotivo.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbMotivo);
        cmbMotivo.setBounds(90, 20, 160, 20);
        cmbModalidad.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbModalidad);
        cmbModalidad.setBounds(90, 43, 160, 20);

        jLabel23.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel23.setText("Modalidad :");
        jPanel2.add(jLabel23);
        jLabel23.setBounds(10, 43, 70, 14);

        pnlDatos.add(jPanel2);
        jPanel2.setBounds(10, 5, 270, 70);
        pnlDatos.add(txtGlosa);
        txtGlosa.setBounds(100, 206, 910, 22);

        jLabel17.setText("Glosa :");
        pnlDatos.add(jLabel17);
        jLabel17.setBounds(10, 206, 70, 22);

        jPanel7.setBorder(BorderFactory.createTitledBorder("Datos de la venta"));
        jPanel7.setLayout(null);

        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("T/Venta :");
        jPanel7.add(jLabel9);
        jLabel9.setBounds(20, 20, 60, 24);
        cmbTipoventa.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel7.add(cmbTipoventa);
        cmbTipoventa.setBounds(90, 20, 170, 24);

        jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel5.setText("Moneda :");
        jPanel7.add(jLabel5);
        jLabel5.setBounds(10, 48, 70, 24);

        cmbMoneda.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel7.add(cmbMoneda);
        cmbMoneda.setBounds(90, 48, 100, 24);

        jPanel7.add(txtTipoCambio);
        txtTipoCambio.setBounds(190, 48, 70, 24);

        jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel11.setText("Vendedor :");
        jPanel7.add(jLabel11);
        jLabel11.setBounds(10, 75, 70, 22);

        txtDocvendedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocvendedorKeyPressed(evt);
            }
        });
        jPanel7.add(txtDocvendedor);
        txtDocvendedor.setBounds(90, 75, 40, 22);
        jPanel7.add(txtVendedor);
        txtVendedor.setBounds(130, 75, 130, 22);

        pnlDatos.add(jPanel7);
        jPanel7.setBounds(480, 100, 270, 105);

        jPanel8.setBorder(BorderFactory.createTitledBorder("Referencias"));
        jPanel8.setLayout(null);

        jLabel21.setText("Referencia :");
        jPanel8.add(jLabel21);
        jLabel21.setBounds(10, 20, 70, 24);
        jPanel8.add(txtDocreferencia);
        txtDocreferencia.setBounds(80, 20, 170, 24);

        jLabel20.setText("Operacion :");
        jPanel8.add(jLabel20);
        jLabel20.setBounds(10, 46, 70, 24);

        cmbOperacion.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbOperacion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbOperacionActionPerformed(evt);
            }
        });
        jPanel8.add(cmbOperacion);
        cmbOperacion.setBounds(80, 46, 130, 24);

        txtPorcentigv.setEditable(false);
        txtPorcentigv.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtPorcentigv.setHorizontalAlignment(SwingConstants.RIGHT);
        txtPorcentigv.setText("18.00");
        jPanel8.add(txtPorcentigv);
        txtPorcentigv.setBounds(210, 46, 40, 24);

        jLabel25.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel25.setText("Almacen :");
        jPanel8.add(jLabel25);
        jLabel25.setBounds(10, 75, 60, 24);

        cmbAlmacen.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbAlmacen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbAlmacenActionPerformed(evt);
            }
        });
        jPanel8.add(cmbAlmacen);
        cmbAlmacen.setBounds(80, 75, 170, 24);

        pnlDatos.add(jPanel8);
        jPanel8.setBounds(750, 100, 260, 110);

        getContentPane().add(pnlDatos, java.awt.BorderLayout.PAGE_START);

        jPanel6.setPreferredSize(new java.awt.Dimension(600, 50));
        jPanel6.setLayout(null);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalAlignment(SwingConstants.RIGHT);
        btnNuevo.setHorizontalTextPosition(SwingConstants.RIGHT);
        jPanel6.add(btnNuevo);
        btnNuevo.setBounds(10, 5, 90, 38);

        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnAceptar.setText("Grabar");
        btnAceptar.setHorizontalAlignment(SwingConstants.RIGHT);
        btnAceptar.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        jPanel6.add(btnAceptar);
        btnAceptar.setBounds(100, 5, 100, 38);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalAlignment(SwingConstants.RIGHT);
        btnSalir.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel6.add(btnSalir);
        btnSalir.setBounds(200, 5, 100, 38);

        getContentPane().add(jPanel6, java.awt.BorderLayout.PAGE_END);

        pack();
    }

    private JButton btnAceptar;

    private JButton btnAgregar;

    private JButton btnNuevo;

    private JButton btnQuitar;

    private JButton btnSalir;

    private JCheckBox chkIncluyeIgv;

    private JComboBox cmbAlmacen;

    private JComboBox cmbDireccion;

    private JComboBox<String> cmbModalidad;

    private JComboBox cmbMoneda;

    private JComboBox<String> cmbMotivo;

    private JComboBox cmbOperacion;

    private JComboBox cmbTipoventa;

    private JButton jButton1;

    private JButton jButton2;

    private JLabel jLabel1;

    private JLabel jLabel10;

    private JLabel jLabel11;

    private JLabel jLabel12;

    private JLabel jLabel13;

    private JLabel jLabel14;

    private JLabel jLabel15;

    private JLabel jLabel16;

    private JLabel jLabel17;

    private JLabel jLabel19;

    private JLabel jLabel2;

    private JLabel jLabel20;

    private JLabel jLabel21;

    private JLabel jLabel22;

    private JLabel jLabel23;

    private JLabel jLabel24;

    private JLabel jLabel25;

    private JLabel jLabel26;

    private JLabel jLabel3;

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

    private JPanel jPanel6;

    private JPanel jPanel7;

    private JPanel jPanel8;

    private JScrollPane jScrollDetalle;

    private JToolBar jToolBar1;

    private JPanel pnlDatos;

    private JPanel pnlDatosguia;

    private JPanel pnlDistinatario;

    private JPanel pnlTotales;

    private JTextField txtCliente;

    private JTextField txtDoccliente;

    private JTextField txtDocreferencia;

    private JTextField txtDoctransportista;

    private JTextField txtDocvendedor;

    private JDateChooser txtFecha;

    private JDateChooser txtFecinitraslado;

    private JTextField txtGlosa;

    private JTextField txtImpBruto;

    private JTextField txtImpdscto;

    private JTextField txtNrolicencia;

    private JTextField txtNroplaca;

    private JTextField txtNumero;

    private JTextField txtPorcentigv;

    private JTextField txtPtopartida;

    private JTextField txtResponsable;

    private JTextField txtSerie;

    private JTextField txtTipoCambio;

    private JTextField txtTransportista;

    private JTextField txtValorigv;

    private JTextField txtValortotal;

    private JTextField txtValorventa;

    private JTextField txtVendedor;

}
