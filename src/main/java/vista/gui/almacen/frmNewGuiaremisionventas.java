package vista.gui.almacen;
import Common.LTables;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.RTable;
import Components.SelectAllRenderer;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;
import Utils.Gdinero;

import com.toedter.calendar.JDateChooser;
import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingWorker;

import org.json.JSONArray;
import org.json.JSONObject;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdGuia;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.almacen.LogGuiaventas;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;
import sysgrif.logic.ventas.LogCotizacion;
import util.Gutil;
import vista.gui.ventas.frmNewTexto;

public class frmNewGuiaremisionventas extends JDialog {

    private LogProducto LoProd;
    private ListTableModel TblProd = null;
    private IdSistema IdS;
    private int item = 1;
    private int Id_Tipocambio;
    private LogCommon LogCom;
    private ListTableModel tblTipocambio;
    private final RTable tblGridDetalle;
    private static int COLUM_SELECT = 0;
    private static int COLUM_TIPO = COLUM_SELECT + 1;
    private static int COLUM_CODIGO = COLUM_TIPO + 1;
    private static int COLUM_ALMACEN = COLUM_CODIGO + 1;
    private static int COLUM_PRODUCTO = COLUM_ALMACEN + 1;
    private static int COLUM_DESCUNIDAD = COLUM_PRODUCTO + 1;
    private static int COLUM_CANTIDAD = COLUM_DESCUNIDAD + 1;
    private static int COLUM_LP = COLUM_CANTIDAD + 1;
    private static int COLUM_PRECIO = COLUM_LP + 1;
    private static int COLUM_DSCTO = COLUM_PRECIO + 1;
    private static int COLUM_TOTAL = COLUM_DSCTO + 1;
    private static int COLUM_AGREGA = COLUM_TOTAL + 1;
    private static int COLUM_IDUNIDAD = COLUM_AGREGA + 1;
    private static int COLUM_LISTA = COLUM_IDUNIDAD + 1;
    private static int COLUM_ESTADO = COLUM_LISTA + 1;
    private static int COLUM_OP = COLUM_ESTADO + 1;
    private static int COLUM_IDOLD = COLUM_OP + 1;
    private static int COLUM_INVENTARIO = COLUM_IDOLD + 1;
    private static int COLUM_IDUNIMEDVENTA = COLUM_INVENTARIO + 1;
    private static int COLUM_VALNUNIDAD = COLUM_IDUNIMEDVENTA + 1;
    private static int COLUM_ANCHO = COLUM_VALNUNIDAD + 1;
    private static int COLUM_LARGO = COLUM_ANCHO + 1;
    private static int COLUM_CANTIDAD_ANTES = COLUM_LARGO + 1;
    private static int COLUM_GESTIONASERIES = COLUM_CANTIDAD_ANTES + 1;
    private ModelClass ModelCab;
    Gutil format = new Gutil();
    private int op_det;
    private int op = 1;
    private IdPersona IdPers;
    private LogPersona LogPers;
    private ListTableModel tblDireccion;
    private ComboBoxDataModel cboDireccion;
    private ListTableModel tblProv;
    private String Id_Cliente;
    private String Id_Direccion;
    private String Id_vendedor;
    private String Id_Transportista;
    private IdGuia IdG;
    private LogGuiaventas LogG;
    private ListTableModel tblMoneda;
    private ComboBoxModel cboMoneda;
    private ListTableModel tblTipventa;
    private ComboBoxModel cboTipventa;
    private ComboBoxModel cboMotivoTraslado;
    String Id_Movimiento;
    private String Id_Sucursal;
    private ListTableModel tblGuia;
    private Gdinero Gdn;
    private int op_show;
    JPopupMenu menusearch;
    JPopupMenu menucliente;
    private ModelClass ModelCliente;
    private RTable tblGridCliente;
    private JScrollPane jScrollCliente;
    private ModelClass ModelCli;
    private ArrayList DataSeries;
    private ListTableModel tblOp;
    private ComboBoxModel cboOperacion;
    private String Id_comprobante;
    private int op_fact;
    private String Id_documento;
    private IdSistema IdC;
    private LogCotizacion LogC;
    private ListTableModel tblFac;
    private LogFacturacion LogF;
    private IdFacturacion IdF;
    private String Id_documentoventa;
    private Integer Id_facturacion = 0;
    private Integer Id_sucursalfac = 0;
    private String Plantilla;
    private ListTableModel tblIgv;
    private Integer Id_igv;
    int id_unidadTransporte;
    private String Nroconstancia;
    private ComboBoxModel cboModalidadTraslado;
    private ComboBoxModel cboAlmacen;
    public static ModelClass ModelSeries;
    private String IdCotizaPrevneta = "0";

    public frmNewGuiaremisionventas(java.awt.Frame parent, boolean modal) {
        super(parent, modal);

        initComponents();

        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == COLUM_SELECT) {
                    return false;
                }
                return true;
            }

        };

        CargarAlamcen();
        txtPtopartida.setText(format.getDireccion());//Ponemos la direccion de la matriz
        CargarTipoventa();//Combro de Tipo de Venta
        tblGridDetalle.setAutoResizeMode(tblGridDetalle.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);
        cargarCabecera();

        CalcularTotales_tableChang();
        RendererPrefs();
        format.EnterGrid(tblGridDetalle);
        txtFecha.setDate(format.getDateOfDay());
        txtFecinitraslado.setDate(format.getDateOfDay());

        desplazamientos();

        //Para q por defecto aparesca por encima del componente las popups
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbDireccion.addPopupMenuListener(listener);
        cmbMotivo.addPopupMenuListener(listener);

        tblGridDetalle.setDefaultRenderer(Object.class, new SelectAllRenderer());

        menusearch = new JPopupMenu();
        menusearch.add("abc");
        menusearch.add("abc");

        tblGridCliente = new RTable();
        jScrollCliente = new javax.swing.JScrollPane();

        CabSeriesSelect();

        iniCliente();

        javax.swing.UIManager.put("Button.defaultButtonFollowsFocus", Boolean.TRUE);
    }

    public frmNewGuiaremisionventas(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        initComponents();
        txtPtopartida.setText(format.getDireccion());//Ponemos la direccion de la matriz         
        tblGridDetalle = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == COLUM_SELECT) {
                    return false;
                }
                return true;
            }

        };

        DataSeries = data;
        op = Integer.valueOf(data.get(0).toString());
        System.err.println("Opcion :" + op);
        if (op == 1) {
            Id_comprobante = data.get(5).toString();
            Plantilla = data.get(6).toString();
        }

        if (op == 3) {
            System.err.println("Opcion into :" + op);
            op = 1;
            op_fact = 3;
            Id_comprobante = data.get(5).toString(); //Tipo de Documento de Venta
            Id_documento = data.get(6).toString();    //Nro. Documento            
            Plantilla = data.get(7).toString();//Plantilla
            System.err.println("Nro. Documento : " + Id_documento);
        }

        if (op == 4) {
            System.err.println("Opcion into :" + op);
            op = 1;
            op_fact = 4;
            Id_comprobante = data.get(5).toString();
            Id_documento = data.get(6).toString();
            Plantilla = data.get(7).toString();//Plantilla
            IdCotizaPrevneta = data.get(6).toString();
            System.err.println("Nro. Documento : " + Id_documento);
        }

        CargarAlamcen();

        Id_Movimiento = data.get(1).toString();

        CargarTipoventa();//Cargamos tipo de venta

        tblGridDetalle.setAutoResizeMode(tblGridDetalle.AUTO_RESIZE_OFF);
        tblGridDetalle.setSelectAllForEdit(true);
        tblGridDetalle.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridDetalle);

        tblGridDetalle.setDefaultRenderer(Object.class, new SelectAllRenderer());

        cargarCabecera();

        CalcularTotales_tableChang();
        RendererPrefs();
        format.EnterGrid(tblGridDetalle);
        txtFecha.setDate(format.getDateOfDay());
        txtFecinitraslado.setDate(format.getDateOfDay());

        desplazamientos();

        //Para q por defecto aparesca por encima del componente las popups
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbDireccion.addPopupMenuListener(listener);
        cmbMotivo.addPopupMenuListener(listener);

        DataSeries = new ArrayList();

        menusearch = new JPopupMenu();
        menusearch.add("abc");
        menusearch.add("abc");

        tblGridCliente = new RTable();
        jScrollCliente = new javax.swing.JScrollPane();

        btnNuevo.setBorderPainted(false);
        btnNuevo.setContentAreaFilled(false);
        btnNuevo.setOpaque(true);

        btnSalir.setBorderPainted(false);
        btnSalir.setContentAreaFilled(false);
        btnSalir.setOpaque(true);

        btnAceptar.setBorderPainted(false);
        btnAceptar.setContentAreaFilled(false);
        btnAceptar.setOpaque(true);

        iniCliente();

        Init();
    }

    private void Init() {
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));//Bordes
        jPanel6.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(153, 153, 153)));
        jToolBar1.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));

        JComboBox comboBox = new JComboBox();
        comboBox.setModel(AddColumTable());

        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        comboBox.addPopupMenuListener(listener);
        cmbMotivo.addPopupMenuListener(listener);

        DefaultCellEditor defaultCellEditor = new DefaultCellEditor(comboBox);
        tblGridDetalle.getColumnModel().getColumn(1).setCellEditor(defaultCellEditor);
        comboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == e.SELECTED) {
                    if (e.getItem().equals("T-Texto")) {

                        String texto = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO).toString();
                        frmNewTexto f = new frmNewTexto(null, true, texto);
                        f.pack();
                        f.setLocationRelativeTo(rootPane);
                        f.setVisible(true);
                        //Recepcionamos el texto                                    
                        if (f.ok == 1) {
                            ModelCab.setValueAt(f.codigo, tblGridDetalle.getSelectedRow(), COLUM_CODIGO);
                            ModelCab.setValueAt(f.texto, tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO);
                            ModelCab.setValueAt(f.id_unidad, tblGridDetalle.getSelectedRow(), COLUM_IDUNIDAD);
                            ModelCab.setValueAt(f.unidad, tblGridDetalle.getSelectedRow(), COLUM_DESCUNIDAD);
                        }
                    }
                }
            }

        });

        tblGridDetalle.setRowHeight(18);
        format.MetroTableUI(tblGridDetalle, jScrollDetalle);

        CabSeriesSelect();
        InitTables();
    }

    private void InitTables() {
        String data = LTables.Data();
        cboMotivoTraslado = new ComboBoxModel();
        cboModalidadTraslado = new ComboBoxModel();
        System.err.println("Data : " + data);
        JSONObject dataJSon = new JSONObject(data);

        Object motivo_traslado = dataJSon.get("motivo_traslado");
        Object modalidad_traslado = dataJSon.get("modalidad_traslado");

        if (motivo_traslado instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) motivo_traslado;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonMotivo = jsonArray.getJSONObject(i);
                cboMotivoTraslado.Add(jsonMotivo.getInt("id_motivo"), jsonMotivo.getString("name") + "(" + jsonMotivo.getInt("id_motivo") + ")");
            }
        }
        cmbMotivo.setModel(cboMotivoTraslado);

//Objeto Moviladad
        if (modalidad_traslado instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) modalidad_traslado;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonModalidad = jsonArray.getJSONObject(i);
                cboModalidadTraslado.Add(jsonModalidad.getInt("id_modalidad"), jsonModalidad.getString("name"));
            }
        }
        cmbModalidad.setModel(cboModalidadTraslado);
String dd = "";
    }

    private ComboBoxModel AddColumTable() {
        ComboBoxModel model = new ComboBoxModel();
        model.Add("01", "-Regular");
        model.Add("02", "T-Texto");
        return model;
    }

    private void getDocumentoventa(String filtro) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                LogF = new LogFacturacion(format.paramsDatabase());
                IdF = new IdFacturacion();
                // Comillas duplicadas para no romper el literal SQL
                IdF.setCondicion(" where id_documentoventa= '" + String.valueOf(filtro).replace("'", "''") + "' and cantidad_pendiente>0 and id_estado=1 and id_empresa=" + format.getIdEmpresa() + "");
                tblFac = LogF.v_listar_ventassinguia(IdF);
                return tblFac;
            }

            @Override
            protected void done() {
                super.done();
                if (this.doInBackground().getRowCount() > 0) {
                    //Cargando cabecera
                    txtDocreferencia.setText(tblFac.getValueAt(0, 2).toString());
                    txtCliente.setText(tblFac.getValueAt(0, 10).toString());
                    txtDoccliente.setText(tblFac.getValueAt(0, 9).toString());
                    Id_Cliente = tblFac.getValueAt(0, 6).toString();
                    cboTipventa.setSelectedValue(Integer.valueOf(tblFac.getValueAt(0, 21).toString()));
                    cboMoneda.setSelectedValue(Integer.valueOf(tblFac.getValueAt(0, 22).toString()));
                    Id_vendedor = tblFac.getValueAt(0, 22).toString();
                    txtDocvendedor.setText(tblFac.getValueAt(0, 23).toString());
                    txtVendedor.setText(tblFac.getValueAt(0, 24).toString());
                    Id_vendedor = tblFac.getValueAt(0, 25).toString();
                    txtImpBruto.setText(tblFac.getValueAt(0, 26).toString());
                    txtImpdscto.setText(tblFac.getValueAt(0, 27).toString());
                    txtValorventa.setText(tblFac.getValueAt(0, 28).toString());
                    txtValorigv.setText(tblFac.getValueAt(0, 30).toString());
                    txtValortotal.setText(tblFac.getValueAt(0, 4).toString());
                    Id_documentoventa = tblFac.getValueAt(0, 20).toString();
                    Id_facturacion = Integer.valueOf(tblFac.getValueAt(0, 0).toString());
                    Id_sucursalfac = Integer.valueOf(tblFac.getValueAt(0, 16).toString());

                    CargarDireccion(Id_Cliente);

                } else {
                    //documento sin documentos generados
                    setEnabled(true);
                    JOptionPane.showMessageDialog(rootPane, "El docuemnto de venta \nno tiene guias pendientes por generar", "Aviso", JOptionPane.ERROR_MESSAGE);
                    setVisible(false);
                }
            }
        };
        work.execute();
    }

    // Variables declaration - do not modify                     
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
    // End of variables declaration
    private IdPersona IdP;
    private LogPersona LogP;
    private ListTableModel tblPer;
    private ListTableModel tblSeries;
}
