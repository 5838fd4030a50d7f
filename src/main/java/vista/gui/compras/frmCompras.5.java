package vista.gui.compras;
import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.RTable;
import Security.frmLogin;

import TableModel.ComboBoxDataModel;

import Utils.DateTime;
import Utils.Gdinero;

import com.toedter.calendar.JDateChooser;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import sistema.ModelClass;
import sysgrif.ident.compras.IdCompra;
import sysgrif.ident.creditos.IdCreditos;
import sysgrif.logic.compras.LogCompra;
import util.Gutil;

public class frmCompras extends JDialog {

    private IdCompra IdC;  //**Area de Compras
    private LogCompra LogC; //**Area de Compras
    private ComboBoxDataModel cboDireccion;
    private ComboBoxModel cboTipventa;
    private ComboBoxModel cboOperacion;
    private ComboBoxModel cboMoneda;
    private ModelClass ModelDetalle; // tabla
    private int Id_igv, Id_Tipocambio;

    private int op = 1;// 1:Nuevo / otro valor:Modificar
    private int id_mes, idSucursalOrden=0;
    private int id_sucursal;
    private String Id_proveedor;
    private RTable tblGridDetalle;
    private Gdinero x = new Gdinero();
    private Calendar fecha;
    Gutil format = new Gutil();
    private boolean modifico = false;
    private ArrayList data;
    DisabledGlassPane glassPane = new DisabledGlassPane();
    private ArrayList CabCreditos;
    private ModelClass ModelCreditos;
    private ModelClass ModelDoc;
    private IdCreditos IdCred;
    private String Id_responsable="";
    private String CondicionNI;
    private long ID__COMPRA;

    private ComboBoxModel cboEstado;
    private ComboBoxModel cboMes;
    private ComboBoxModel cboComprobante;
    public static ModelClass ModelSeries;
    Date fechac;
    double monto;

    private JCheckBox chkActualizaCosto;
    private JCheckBox chkActualizaStock;
    private JCheckBox chkAplicaDsctoTotal;
    private JCheckBox chkGenereLetras;
    private JCheckBox chkMercaderiaTransito;
    private JCheckBox chkReintegro;
    private JCheckBox chkVentaIgv;
    private JComboBox cmbComprobante;
    private JComboBox cmbDireccion;
    private JComboBox cmbMoneda;
    private JComboBox cmbOperacion;
    private JComboBox cmbTipoventa;
    private JLabel lblFechaDocument;
    private JLabel lblFechaIngAlmacen;
    private JLabel lblTablaDetalle;
    private JPanel pnlCalculos;
    private JPanel pnlDatosCompra;
    private JPanel pnlDatosProveedor;
    private JPanel pnlDocReferencia;
    private JPanel pnlOpciones;
    private JRadioButton rbPeso;
    private JTextField txtAño;
    private JTextField txtDocProveedor;
    private JTextField txtFactor;
    private JDateChooser txtFecIngAlmacen;
    private JDateChooser txtFecha;
    private JDateChooser txtFechaCompra;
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
    private JTextField txtReferencia;
    private JTextField txtRetencion;
    private JTextField txtSerie;
    private JTextField txtTipoCambio;
    private JTextField txtTotal;
    private JTextField txtTotalCompra;
    private JTextField txtValorBruto;
    private JTextField txtValorVentaAfecto;
    private JTextField txtValorVentaExoner;


    
    boolean validar() {
        boolean conforme = true;



        if (!Gutil.isNotBlank(txtNumCompra)) {
            conforme = false;
        }
        if (!Gutil.isNotBlank(txtNumero)) {
            conforme = false;
        }
        if (!Gutil.isNotBlank(txtSerie)) {
            conforme= false;
        }
          if (!Gutil.isNotBlank(txtTotalCompra)) {
            conforme = false;
        }
                if (Gutil.isBlank(txtNombre.getText()))
                {
                    conforme=false;
                    Gutil.PintarTxt(txtDocProveedor);
                }
                else
                {
                    Gutil.PintarTxt(txtDocProveedor);
                }
        if (!Gutil.isNotBlank(txtMontoFlete)) {
            conforme = false;
        }
        if (!Gutil.isNotBlank(txtFactor)) {
            conforme = false;
        }
               if (tblGridDetalle.getRowCount() <= 0) {
                    conforme = false;
                    lblTablaDetalle.setText(" **** Agregue Productos al detalle **** ");
                } else {
                    lblTablaDetalle.setText("");
                }


                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    String s = sdf.format(txtFechaCompra.getDate());
                    lblFechaDocument.setText("");
                } catch (NullPointerException ex) {
                    conforme = false;
                    lblFechaDocument.setText("*");
                }

             if (Id_responsable==null){
                 conforme=false;
                 JOptionPane.showMessageDialog(this, "Seleccione el responsable de la compra", "Aviso", JOptionPane.ERROR_MESSAGE);
                 txtIdVendedor.requestFocus();
             }
             if (Id_responsable!=null && Id_responsable.length()==0){
                 conforme=false;
                 JOptionPane.showMessageDialog(this, "Seleccione el responsable de la compra", "Aviso", JOptionPane.ERROR_MESSAGE);
             }
               
                try {
                    String s = sdf.format(txtFecIngAlmacen.getDate());
                    lblFechaIngAlmacen.setText("");
                } catch (NullPointerException ex) {
                    conforme = false;
                    lblFechaIngAlmacen.setText("*");
                }


   
        return conforme;
    }
    
    
    
    private void Cabecera_Docs() {
        ModelDoc = new ModelClass();
        ModelDoc.addColumn("anio");
        ModelDoc.addColumn("idmes");
        ModelDoc.addColumn("idcompra");
        ModelDoc.addColumn("id_sucursal");
        ModelDoc.addColumn("op_inic");
        ModelDoc.addColumn("importe");
        ModelDoc.addColumn("id_creditocompra");
        ModelDoc.addColumn("op");
    }

    private void ModelSeries() {
        ModelSeries = new ModelClass();
        ModelSeries.addColumn("Index");
        ModelSeries.addColumn("Nro.Serie");
        ModelSeries.addColumn("Nro.Chasis");
        ModelSeries.addColumn("Año./Modelo");
        ModelSeries.addColumn("Año./Fabricación");
        ModelSeries.addColumn("Id_serie");
        ModelSeries.addColumn("Id_Producto");
        ModelSeries.addColumn("Id_unidad");
        ModelSeries.addColumn("Idestado");
        ModelSeries.addColumn("Idalmacen");
        ModelSeries.addColumn("op");
    }

    private void GetAllCabDocumentos(ModelClass model) {
        Cabecera_Docs();
        for (int i = 0; i < model.getRowCount(); i++) {
            ModelDoc.addRow(new Object[]{
                        model.getValueAt(i, 3),
                        model.getValueAt(i, 4),
                        model.getValueAt(i, 5),
                        1,
                        model.getValueAt(i, 6),
                        model.getValueAt(i, 2),
                        model.getValueAt(i, 8),
                        model.getValueAt(i, 7)
                    });
        }
    }

    void grabarCompra() {



        IdC = new IdCompra();
        LogC = new LogCompra(format.paramsDatabase());
        IdCred = new IdCreditos();
        IdC.setOp(op);
        IdC.setNro_doc_compra(txtNumero.getText().trim());
        IdC.setFec_compra(new java.sql.Timestamp(new DateTime(txtFechaCompra.getDate()).GetDate().getTime()).toString());
        IdC.setId_direccion(Long.valueOf(cboDireccion.getSelectedValue().toString()));
        IdC.setId_comprobante(Integer.parseInt(cboComprobante.getSelectedValue().toString()));
        IdC.setId_tranzaccion("10");
        IdC.setId_igv(Id_igv);
        IdC.setAnio(Integer.parseInt(txtAño.getText()));
        IdC.setId_compra(Integer.parseInt(txtNumCompra.getText().trim()));
        IdC.setId_mes(id_mes);
        IdC.setFec_ingsistema(new java.sql.Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        double impBruto = Double.parseDouble(format.QuitarFormatNumer(txtValorBruto.getText()));
        double impIgv = Double.parseDouble(format.QuitarFormatNumer(txtIgv.getText()));
        IdC.setValor_venta(new BigDecimal(x.redondear(impBruto - impIgv, 4)));
        IdC.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(txtMontoDscto.getText())));
        IdC.setPorcent_dcsto(new BigDecimal(Double.parseDouble(format.QuitarFormatNumer(txtPorcDscto.getText()))));
        IdC.setImp_igv(new BigDecimal(impIgv));
        IdC.setPorcent_reintegro(new BigDecimal(Double.parseDouble(txtRetencion.getText())));
        IdC.setImp_reintegro(new BigDecimal(Double.parseDouble(txtRetencion.getText())));
        IdC.setSujeto_percepcion(Double.parseDouble(txtPercepcion.getText()) != 0);

        IdC.setId_sucursal(id_sucursal);
        IdC.setId_estado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        IdC.setId_proveedor(Id_proveedor);
        IdC.setSerie_facturacion(txtSerie.getText());
        IdC.setId_tipocambio(Id_Tipocambio);
        IdC.setMercaderia_transito(chkMercaderiaTransito.isSelected());
        IdC.setActualizar_precios(chkActualizaCosto.isSelected());
        IdC.setId_tipocompra(Integer.parseInt(cboTipventa.getSelectedValue().toString()));
        IdC.setPaga_flete(Double.parseDouble(format.QuitarFormatNumer(txtMontoFlete.getText())) != 0);
        IdC.setDoc_referencia(txtNotaIngreso.getText());
        IdC.setREFERENCIA_NCR(txtReferencia.getText());
        IdC.setImp_bruto(new BigDecimal(impBruto));
        IdC.setImp_total(new BigDecimal(format.QuitarFormatNumer(txtTotal.getText())));
        IdC.setImp_exonerado(new BigDecimal(Double.parseDouble(format.QuitarFormatNumer(txtValorVentaExoner.getText()))));
        IdC.setId_operacion(Integer.parseInt(cboOperacion.getSelectedValue().toString()));
        IdC.setTasa_persepcion(new BigDecimal(Double.parseDouble(format.QuitarFormatNumer(txtPercepcion.getText()))));
        IdC.setGenera_letra(chkGenereLetras.isSelected());
        IdC.setReintegro_tributario(chkReintegro.isSelected());
        IdC.setFec_ingalmacen(new java.sql.Timestamp(new DateTime(txtFecIngAlmacen.getDate()).GetDate().getTime()).toString());
        IdC.setId_moneda(Integer.parseInt(cboMoneda.getSelectedValue().toString()));
        IdC.setImp_flete(new BigDecimal(format.QuitarFormatNumer(txtMontoFlete.getText())));
        IdC.setImp_factor(new BigDecimal(txtFactor.getText()));
        IdC.setId_orden(txtOrdenCompra.getText().length() == 0 ? 0 : Integer.parseInt(txtOrdenCompra.getText()));
        IdC.setId_sucursalorden(idSucursalOrden);
        IdC.setPeso(new BigDecimal(format.QuitarFormatNumer(format.QuitarFormatNumer(txtPeso.getText()))));
        IdC.setImp_afecto(new BigDecimal(Double.parseDouble(format.QuitarFormatNumer(txtValorVentaAfecto.getText()))));

        IdC.setActualiza_stock(chkActualizaStock.isSelected());
        IdC.setPesovolumen(rbPeso.isSelected());

        IdC.setModelo(ModelDetalle);
        IdC.setId_usuario("1");
        if (op == 1) {
            IdC.setAccion("Insert");
        } else {
            IdC.setAccion("Update");
        }
        IdC.setTabla("compras.tbl_compras");
        IdC.setEje_x("1");
        IdC.setEje_y("1");
        IdC.setPcnombre(null);


        //Destinados para venta
        IdC.setDestinarventaconigv(chkVentaIgv.isSelected());
        //CREDITOS
        if (isCredito()) {

            if (chkGenereLetras.isSelected()) {
                IdC.setCredito(true);
                //Ventana Cds
                OperacionesCreditos();
                frmCanjecreditosCompras f = new frmCanjecreditosCompras(null, true, data);
                f.pack();
                f.setLocationRelativeTo(this);
                f.setVisible(true);
                if (f.op_ok == 1) {
                    ObtenerCabCreditos(f.CabCreditos);
                    CuotasCreditos(f.modelcreditos);
                    GetAllCabDocumentos(f.ModeDocs);
                }

                if (f.op_ok != 1) {
                    return; // si cancelo digitacion de cds
                }
                if (ModelCreditos.getRowCount() > 0) {
                    IdCred.setOp(Integer.valueOf(CabCreditos.get(0).toString()));
                    IdCred.setId_credito(Integer.valueOf(CabCreditos.get(1).toString()));
                    IdCred.setFec_emision(new java.sql.Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
                    IdCred.setImp_credito(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(7).toString())));
                    IdCred.setNro_cuotas(Integer.valueOf(CabCreditos.get(4).toString()));
                    IdCred.setImp_recargo(new BigDecimal("0"));
                    IdCred.setImp_cuotacapital(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(9).toString())));
                    IdCred.setImp_cuota(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(10).toString())));
                    IdCred.setImp_amortizacion(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(3).toString())));
                    IdCred.setIntervalo_cuota(Integer.valueOf(CabCreditos.get(6).toString()));
                    IdCred.setNro_cuotas_pago_interes(Integer.valueOf(CabCreditos.get(8).toString()));
                    IdCred.setDias_gracia(0);
                    IdCred.setId_sucursal(Integer.valueOf(CabCreditos.get(2).toString()));
                    IdCred.setId_estado(1);
                    IdCred.setId_Prodcreditos(1);

                }
                IdC.setModelDoc(ModelDoc);
                IdC.setModelCuotas(ModelCreditos);
            } else {
                IdC.setCredito(false);
            }
        } else {
            IdC.setCredito(false);
        }
        IdC.setId_responsable(Id_responsable);
        IdC.setActualizaStock(chkActualizaStock.isSelected());
        IdC.setId_movimientoNi(CondicionNI); 
        IdC.setId__compra(ID__COMPRA);
        IdC.setAfecta_stock(chkActualizaStock.isSelected());
        IdC.setModelSeries(ModelSeries);
        IdC.setTipo_cambio(new BigDecimal(txtTipoCambio.getText()));
        IdC.setAplicaDsctoTotal(chkAplicaDsctoTotal.isSelected());
        Object[] obj = LogC.Grabar(IdC, IdCred);
        if (obj[0].toString().equalsIgnoreCase("Ok")) {
            JOptionPane.showMessageDialog(this, "Operación procesada exitosamente ...!!!");
            Limpiar();
        } else {
            JOptionPane.showMessageDialog(this, obj, "", 0);
        }
    }

    private void ObtenerCabCreditos(ArrayList dat) {
        CabCreditos = new ArrayList();
        CabCreditos.add(dat.get(0));
        CabCreditos.add(dat.get(1));
        CabCreditos.add(dat.get(2));
        CabCreditos.add(dat.get(3));
        CabCreditos.add(dat.get(4));
        CabCreditos.add(dat.get(5));
        CabCreditos.add(dat.get(6));
        CabCreditos.add(dat.get(7));
        CabCreditos.add(dat.get(8));
        CabCreditos.add(dat.get(9));
        CabCreditos.add(dat.get(10));

    }

    private void CuotasCreditos(ModelClass Model) {
        for (int i = 0; i < Model.getRowCount(); i++) {
            ModelCreditos.addRow(new Object[]{
                        Model.getValueAt(i, 0),
                        Model.getValueAt(i, 1),
                        Model.getValueAt(i, 2),
                        Model.getValueAt(i, 3),
                        Model.getValueAt(i, 4),
                        Model.getValueAt(i, 5),
                        Model.getValueAt(i, 6),
                        Model.getValueAt(i, 7),
                        Model.getValueAt(i, 8),
                        Model.getValueAt(i, 9),
                        Model.getValueAt(i, 10),
                        Model.getValueAt(i, 11)});
        }
    }

    private void CabeceraModelCreditos() {
        ModelCreditos = new ModelClass();
        ModelCreditos.addColumn("Cuota");
        ModelCreditos.addColumn("letra");
        ModelCreditos.addColumn("Fecha");
        ModelCreditos.addColumn("Capital");
        ModelCreditos.addColumn("Intereses");
        ModelCreditos.addColumn("Monto Couta");
        ModelCreditos.addColumn("Pagos");
        ModelCreditos.addColumn("Saldo");
        ModelCreditos.addColumn("Dias");
        ModelCreditos.addColumn("estado");
        ModelCreditos.addColumn("idCuota");
        ModelCreditos.addColumn("op");

    }

    private boolean isCredito() {
        boolean result = false;
        Object[] obj = cboTipventa.getSelectedItem().toString().split("->");
        if (obj[0].toString().equalsIgnoreCase("CREDITO")) {
            result = true;
        }
        return result;
    }

    private void OperacionesCreditos() {
        data = new ArrayList();
        if (Gutil.isNotBlank(txtTotal)) {
            if (Gutil.isNotBlank(txtNumero)) {
                if ((Double.parseDouble(format.QuitarFormatNumer(txtTotal.getText()))) > 0) {
                    try {
                        fechac = txtFechaCompra.getDate();
                        DateTime fec_ing = new DateTime(fechac);
                        monto = Double.parseDouble(format.QuitarFormatNumer(txtTotal.getText()));
                        data.add(Id_proveedor);
                        data.add(monto); // 1
                        data.add(txtAño.getText());
                        data.add(cboMes.getSelectedValue().toString());
                        data.add(String.valueOf(new java.sql.Timestamp(fec_ing.GetDate().getTime()).toString())); // fec ingreso
                        data.add(cboMoneda.getSelectedValue());  // idmon
                        data.add(frmLogin.Id_Usuario);  // 6
                        data.add(txtNombre.getText());  // 7
                        data.add(txtDocProveedor.getText());  // 8
                        data.add(txtNumero.getText());  // 9
                        data.add(cboComprobante.getSelectedItem() + "/" + txtSerie.getText() + "" + txtNumero.getText());  // 10 
                        data.add(Id_proveedor);  //11
                        data.add(op);
                        data.add(id_sucursal);
                        data.add(txtNumCompra.getText());
                        data.add(fec_ing.getDate());
                    } catch (Exception ex) {
                        Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    glassPane.activate("Procesando..!!");
                    JOptionPane.showMessageDialog(this, "Para generar las Cuotas de pago\n el importe total de la compra no puede ser '0'", "Advertencia", 1);
                    glassPane.deactivate();
                }
            } else {
                glassPane.activate("Procesando..!!");
                JOptionPane.showMessageDialog(this, "Genere el Nro de Compra", "Información", JOptionPane.WARNING_MESSAGE);
                txtNumero.requestFocus();
                glassPane.deactivate();
            }
        } else {
            glassPane.activate("Procesando..!!");
            JOptionPane.showMessageDialog(this, "Debe de ingresar el monto total de la compra", "Información", JOptionPane.WARNING_MESSAGE);
            glassPane.deactivate();
        }
    }

    private void Limpiar() {
        Gutil.limpiartxt(pnlDatosProveedor);//LIMPIO PROVEEDOR
        Gutil.limpiartxt(pnlDocReferencia);//LIMPIO LA PANTALLA DE DOCUMENTOS DE REFERENCIA
        Gutil.limpiartxt(pnlDatosCompra);//LIMPIO LA DE COMPRAS
        Gutil.limpiartxtDecimales(pnlCalculos);//LIMPIO LA PANTALLA DE CALCULOS
        Gutil.LimpiarChekBoxs(pnlOpciones);//LIMPIO LA PANTALLA DE PUNTOS CON LOS CHKS
        Gutil.limpiarDatos(tblGridDetalle, ModelDetalle);//LIMPIO LA TABLA DEL DETALLE
        chkActualizaStock.setEnabled(false);
        chkActualizaStock.setSelected(false);
        chkMercaderiaTransito.setEnabled(false);
        chkMercaderiaTransito.setSelected(false);

        txtFecha.setDate(new Date());


        txtFechaCompra.setDate(new Date());
        op = 1;
        fecha = new GregorianCalendar();
        id_mes = fecha.get(Calendar.MONTH) + 1;
        txtAño.setText(String.valueOf(fecha.get(Calendar.YEAR)));
        cmbComprobante.setSelectedIndex(0);
        cboMes.setSelectedValue(id_mes);
        txtNumCompra.setText(GenCodCompra());
        cmbMoneda.setSelectedIndex(0);
        cmbOperacion.setSelectedIndex(0);
        cmbTipoventa.setSelectedIndex(0);
        cmbDireccion.setModel(new DefaultComboBoxModel(new String[]{"<Dirección del Cliente>"}));
        chkReintegro.setSelected(false);
        modifico = false;
        lblTablaDetalle.setText("");
        txtDocProveedor.requestFocus();
    }
}
