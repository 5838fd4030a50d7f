package vista.gui.almacen;

import Almacen.EAlmacen;
import Almacen.LAlmacen;
import Components.ComboBox.ComboBoxModel;
import Components.RTable;
import Components.os.Export;

import Security.frmLogin;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import database.Conexion;
import database.DataSet;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdGuia;
import sysgrif.ident.mantenimiento.IdTransportista;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.almacen.LogGuiaventas;
import sysgrif.logic.mantenimiento.LogTransportista;
import sysgrif.logic.planillas.LogPersona;
import util.Gutil;

import vista.gui.almacen.listado.frmSelectAlmacenDestino;
import vista.gui.listados.frmSearchTransportista;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.mantenimiento.listado.frmListadoVendedores;
import vista.gui.ventas.frmNewFacturacion;

public class frmNewGuiaremisionventas extends JDialog {

    private IdSistema IdS;
    private int Id_Tipocambio;
    private final RTable tblGridDetalle;
    private static int COLUM_CODIGO = COLUM_TIPO + 1;
    private static int COLUM_CANTIDAD = COLUM_DESCUNIDAD + 1;
    private ModelClass ModelCab;
    Gutil format = new Gutil();
    private int op = 1;
    private ComboBoxDataModel cboDireccion;
    private String Id_Cliente;
    private String Id_Direccion;
    private String Id_vendedor;
    private String Id_Transportista;
    private IdGuia IdG;
    private LogGuiaventas LogG;
    private ComboBoxModel cboMoneda;
    private ComboBoxModel cboTipventa;
    private ComboBoxModel cboMotivoTraslado;
    String Id_Movimiento;
    private String Id_Sucursal;
    private ComboBoxModel cboOperacion;
    private String Id_comprobante;
    private Integer Id_facturacion = 0;
    private Integer Id_sucursalfac = 0;
    private String Plantilla;
    int id_unidadTransporte;
    private String Nroconstancia;
    private ComboBoxModel cboModalidadTraslado;
    private ComboBoxModel cboAlmacen;
    public static ModelClass ModelSeries;
    private String IdCotizaPrevneta = "0";
    private JComboBox cmbAlmacen;
    private JComboBox cmbDireccion;
    private JComboBox cmbMoneda;
    private JComboBox<String> cmbMotivo;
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
    private JTextField txtPtopartida;
    private JTextField txtResponsable;
    private JTextField txtSerie;
    private JTextField txtTransportista;
    private JTextField txtValorigv;
    private JTextField txtValortotal;
    private JTextField txtValorventa;
    private JTextField txtVendedor;

    private void SeccionarVendedor() {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        this.Id_vendedor = v.idcopersonal;
        this.txtDocvendedor.setText(v.doc_personal);
        this.txtVendedor.setText(v.nom_personal);
        this.txtDocvendedor.requestFocus();

    }

    private void ListarVendedor(final String idpersona) {

        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdPer = new IdPersona();
                // single quotes are doubled so the value cannot break out of the SQL literal
                IdPer.setCondicion(" where doc_persona='" + (idpersona == null ? null : idpersona.replace("'", "''")) + "' order by id_persona");
                LogPer = new LogPersona(format.paramsDatabase());
                tblPers = LogPer.v_persona(IdPer);
                return tblPers;
            }

            @Override
            protected void done() {
                if (tblPers.getRowCount() > 0) {
                    Id_vendedor = tblPers.getValueAt(0, 0).toString();
                    txtVendedor.setText(tblPers.getValueAt(0, 2).toString());
                } else {
                    SeccionarVendedor();
                }

                try {
                    finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }

    private void SeleccionarTransportista() {
        frmSearchTransportista f = new frmSearchTransportista(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        this.Id_Transportista = f.data.get(0).toString();
        this.txtDoctransportista.setText(f.data.get(1).toString());
        this.txtTransportista.setText(f.data.get(2).toString());
        this.txtNrolicencia.setText(f.data.get(3).toString());
        this.Nroconstancia = f.data.get(3).toString();
        this.txtNroplaca.setText(f.data.get(5).toString());

    }

    private void ListarTransportista(final String doc_transportista) {
        SwingWorker worker = new SwingWorker() {
            private LogTransportista LogT;
            private ListTableModel tblTrasn;

            @Override
            protected ListTableModel doInBackground() {
                IdTransportista IdT = new IdTransportista();
                LogT = new LogTransportista(format.paramsDatabase());
                // single quotes are doubled so the value cannot break out of the SQL literal
                IdT.setCondicion("where nro_documento='" + (doc_transportista == null ? null : doc_transportista.replace("'", "''")) + "'");
                tblTrasn = LogT.v__transportista(IdT);
                return tblTrasn;
            }

            @Override
            protected void done() {
                if (this.doInBackground().getRowCount() > 0) {
                    Id_Transportista = tblTrasn.getValueAt(0, 0).toString();
                    txtDoctransportista.setText(tblTrasn.getValueAt(0, 1).toString());
                    txtTransportista.setText(tblTrasn.getValueAt(0, 2).toString());
                } else {
                    SeleccionarTransportista();
                }
            }
        };
        worker.execute();
    }

    private void CargarAlamcen() {
        cboAlmacen = new ComboBoxModel();
        List<EAlmacen> search = UtilsClass.Filter(LAlmacen.Almacen(), almacen -> _lambda$CargarAlamcen$0((EAlmacen) almacen));
        search.forEach(eDocumento -> {
            cboAlmacen.Add(eDocumento.getId_almacen(), eDocumento.getDescalmacen());
        });
        cmbAlmacen.setModel(cboAlmacen);
    }

    private void Grabar() {
        IdG = new IdGuia();
        LogG = new LogGuiaventas(format.paramsDatabase());
        IdG.setOp(op);
        IdG.setId_movimiento(Id_Movimiento);
        IdG.setSerie(txtSerie.getText());
        IdG.setNumero(txtNumero.getText());
        if (op == 1) {
            IdG.setId_comprobante(Integer.valueOf(this.Id_comprobante));
        } else {
            IdG.setId_comprobante(Integer.valueOf(this.Id_comprobante));
        }
        IdG.setId_almorigen(1);
        IdG.setId_tranzaccion("20");
        IdG.setFecha(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdG.setHora(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdG.setDoc_referencia(txtDocreferencia.getText());
        IdG.setId_motivo(Integer.valueOf(cboMotivoTraslado.getSelectedValue().toString()));
        IdG.setDirec_partidad(txtPtopartida.getText());
        IdG.setDirec_llegada(cboDireccion.getSelectedItem().toString());
        IdG.setFec_initraslado(new Timestamp(new DateTime(txtFecinitraslado.getDate()).GetDate().getTime()).toString());
        IdG.setImp_bruto((new BigDecimal(format.QuitarFormatNumer(txtImpBruto.getText()))));
        IdG.setImp_igv((new BigDecimal(format.QuitarFormatNumer(txtValorigv.getText()))));
        IdG.setImp_neto((new BigDecimal(format.QuitarFormatNumer(txtValortotal.getText()))));
        IdG.setGlosa(txtGlosa.getText());
        if (op == 1) {
            IdG.setId_sucursal(Integer.valueOf(format.getIdTienda()));
        } else {
            IdG.setId_sucursal(Integer.valueOf(this.Id_Sucursal));
        }
        IdG.setValor_venta((new BigDecimal(format.QuitarFormatNumer(txtValorventa.getText()))));
        IdG.setId_dirclientprov(Integer.valueOf(cboDireccion.getSelectedValue().toString()));
        IdG.setId_clientprov(Id_Cliente);
        IdG.setId_transportista(Id_Transportista);
        IdG.setId_igv(1);
        IdG.setId_tipocambio(Id_Tipocambio);
        IdG.setId_tipoventa(Integer.valueOf(cboTipventa.getSelectedValue().toString()));
        IdG.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
        IdG.setImp_dscto((new BigDecimal(txtImpdscto.getText())));
        IdG.setId_comprasventa(null);
        IdG.setModelo(ModelCab);
        if (op == 1) {
            IdG.setAccion("Insert");
        } else {
            IdG.setAccion("Update");
        }
        IdG.setTabla("ALMACEN.TBL_GUIAREMISION");
        IdG.setId_usuario(frmLogin.Id_Usuario);
        IdG.setId_vendedor(this.Id_vendedor);
        IdG.setPlacatransporte(txtNroplaca.getText());

        IdG.setNrocostinscrip(this.Nroconstancia);
        IdG.setId_operacion(Integer.valueOf(cboOperacion.getSelectedValue().toString()));

        System.err.println("Id_facturacion : " + Id_facturacion);
        IdG.setId_facturacion(Id_facturacion);
        IdG.setId_sucursalfac(this.Id_sucursalfac);
        IdG.setDNI_CLIENTE(txtDoccliente.getText());
        IdG.setNOMAPE_CLIENTE(txtCliente.getText());
        IdG.setDIRECCION_CLIENTE(cboDireccion.getSelectedItem().toString());
        IdG.setId_UnidadTransporte(this.id_unidadTransporte);
        
        IdG.setId_ModalidadTraslado(Integer.valueOf(cboModalidadTraslado.getSelectedValue().toString()));

        IdG.setSalida(true);
        IdG.setIngreso(false);
        IdG.setId_almorigen(Integer.valueOf(cboAlmacen.getSelectedValue().toString()));
        IdG.setModelSeries(ModelSeries);
        int id_almacenDestino = 0;
        if (cboMotivoTraslado.getSelectedValue().toString().equalsIgnoreCase("3")) {
            Map<String, String> map = new HashMap<>();
            map.put("id_almacen", cboAlmacen.getSelectedValue().toString());
            frmSelectAlmacenDestino f = new frmSelectAlmacenDestino(null, true, map);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            if (f.succes) {
                id_almacenDestino = Integer.valueOf(f.mapAlmacen.get("id_almacen"));
            }
            if (!f.succes) {
                return;
            }
            IdG.setId_Almdestino(id_almacenDestino);
        }
        IdG.setResponsable_recogo(txtResponsable.getText());
        IdG.setId_cotizapreventa(Integer.valueOf(IdCotizaPrevneta));
        Object[] obj;
        obj = LogG.Grabargv(IdG);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(this.rootPane, "El proceso ha sido efectuado con exito", "Informacion del sistema", JOptionPane.INFORMATION_MESSAGE);
            this.setVisible(false);
            this.ValidaImpresion(obj[1].toString() + obj[2].toString());
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void ValidaImpresion(String id_movimiento) {
        System.err.println("Plantilla :" + Plantilla);
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("direccion", format.getDireccion());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setInput(Plantilla);
        report.setParameters(parametro);
        report.setResult(getResult(id_movimiento));
        report.loadReport();
        report.setTitle("Guia de Remisión");
        report.getReporView(this);
        con.CerrarConexion();
    }

    private ResultSet getResult(String IdG) {
        ResultSet rs = null;
        try {
            LogG = new LogGuiaventas(format.paramsDatabase());
            IdS = new IdSistema();
            // single quotes are doubled so the value cannot break out of the SQL literal
            IdS.setCondicion("where  id_documentoguia='" + (IdG == null ? null : IdG.replace("'", "''")) + "'");
            rs = LogG.v_guiaremisionventa_r(IdS);
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmNotaSalida.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }

    private boolean VerificarCantidadDetalle() {
        boolean res = true;
        for (int i = 0; i < this.ModelCab.getRowCount(); i++) {
            if (Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())) == 0) {
                res = false;
                tblGridDetalle.changeSelection(i, COLUM_CANTIDAD, false, false);
                break;
            }
        }
        return res;
    }

    private boolean ValidateForm() {
        boolean res = true;
        if (!Gutil.isNotBlank(txtPtopartida.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el punto de partida", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtPtopartida.requestFocus();
        } else if (!Gutil.isNotBlank(txtDoccliente.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el distinatario", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDoccliente.requestFocus();
        } else if (!Gutil.isNotBlank(Id_Cliente)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el distinatario", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDoccliente.requestFocus();
        } else if (!Gutil.ValidarCombo(cmbDireccion)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el punto de destino", "Alerta", JOptionPane.ERROR_MESSAGE);
            cmbDireccion.requestFocus();
        } else if (!Gutil.isNotBlank(txtDoctransportista.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el transportista", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDoctransportista.requestFocus();
        } else if (!Gutil.isNotBlank(Id_Transportista)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el transportista", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDoctransportista.requestFocus();
        } else if (txtFecinitraslado.getDate() == null) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese la fecha de inicio de traslado", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtFecinitraslado.requestFocus();

        } else if (!Gutil.ValidarCombo(cmbMoneda)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione la moneda", "Alerta", JOptionPane.ERROR_MESSAGE);
            cmbMoneda.requestFocus();
        } else if (!Gutil.ValidarCombo(cmbMotivo)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el motivo de traslado", "Alerta", JOptionPane.ERROR_MESSAGE);
            cmbMotivo.requestFocus();
        } else if (!Gutil.isNotBlank(txtDocvendedor.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el vendedor", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDocvendedor.requestFocus();
        } else if (!Gutil.isNotBlank(Id_vendedor)) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Seleccione el vendedor", "Alerta", JOptionPane.ERROR_MESSAGE);
            txtDocvendedor.requestFocus();
        } else if (!VerificarCantidadDetalle()) {

            res = false;
            JOptionPane.showMessageDialog(this, "Una de las cantidades del detalle de la guia es '0'\n"
                    + " verifique que este correctamente ingresados", "Advertencia", JOptionPane.WARNING_MESSAGE);
        }

        return res;
    }

    private void Limpiar() {
        Gutil.limpiartxt(pnlDatos);
        Gutil.limpiartxt(pnlTotales);
        Gutil.limpiartxt(pnlDistinatario);
        Gutil.limpiartxt(pnlDatosguia);
        Gutil.limpiarDatos(tblGridDetalle, ModelCab);
        op = 1;
        Id_Cliente = null;
        Id_Direccion = null;
        Id_Transportista = null;
        Id_vendedor = null;
        CargarTipoventa();
        txtDoccliente.requestFocus();
        txtImpBruto.setText("0.00");
        txtImpdscto.setText("0.00");
        txtValorventa.setText("0.00");
        txtValorigv.setText("0.00");
        txtValortotal.setText("0.00");

    }

    private void QuitarItemT() {
        if (tblGridDetalle.getRowCount() > 0) {
            ArrayList dat = new ArrayList();
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                if (!Gutil.isNotEmpty(ModelCab.getValueAt(i, COLUM_CODIGO).toString())) {
                    if (!IsImpituIdProd()) {
                        double val_cant = Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString());
                        if (val_cant <= 0) {
                            dat.add(i);
                        }
                    }
                }
            }
            for (int i = dat.size() - 1; i >= 0; i--) {
                ((ModelClass) tblGridDetalle.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
            }
        }

    }

    private void OpGrabar() {
        if (ValidateForm()) {
            QuitarItemT();
            Grabar();
        }
    }

    private void Nuevo() {
        frmNewPersona v = new frmNewPersona(null, true, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }
}
