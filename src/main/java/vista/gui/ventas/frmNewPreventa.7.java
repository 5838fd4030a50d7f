package vista.gui.ventas;
import Components.ComboBox.ComboBoxModel;
import Components.RTable;
import Security.EUsuario;
import Security.frmLogin;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.table.TableCellEditor;
import sistema.ModelClass;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.ventas.IdPreventa;
import sysgrif.logic.planillas.LogPersona;
import sysgrif.logic.ventas.LogPreventa;

import util.Gutil;
import vista.gui.listados.frmListColaboradores;

public class frmNewPreventa extends javax.swing.JDialog {

    private ModelClass ModelCab;
    private RTable tblGridDetalle;
    Gutil format = new Gutil();
    //Indicador
    private static int COLUM_CODIGO = frmNewPreventa.COLUM_TIPO + 1;
    private static int COLUM_CANTIDAD = frmNewPreventa.COLUM_UND + 1;
    private static int COLUM_LP = frmNewPreventa.COLUM_CANTIDAD + 1;
    private static int COLUM_ESTADO = frmNewPreventa.COLUM_COSTOALMACEN + 1;
    private static int COLUM_OP = frmNewPreventa.COLUM_IMPDSCTO + 1;
    //encabezado
    private String Id_cliente;
    int op = 1;
    private ComboBoxDataModel cboDireccion;
    private String Id_direccion;
    private ComboBoxModel cboMoneda;
    private ComboBoxModel cboOperacion;
    private Integer Id_Tipocambio;
    private long Id_cotizapreventa = 0;
    private long Id_cotizacion;
    private int Id_sucursalcotizacion;
    private ComboBoxModel cboTipventa;
    private ComboBoxModel cboComprobantes;
    private int Id_igv;
    private String Id_vendedor;
    private LogPreventa LogPrev;
    private IdPreventa IdPrev;
    private Integer Id_Sucursalprev;
    private EUsuario ListUsuario;
    private ComboBoxModel cboUsuario;
    int IdEstado = 0;

    //Metodos personalizados
    private boolean ValidateForm() {
        boolean res = true;
        if (!Gutil.isNotBlank(this.txtDoccliente.getText())) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Ingrese datos del cliente", "Aviso", JOptionPane.ERROR_MESSAGE);
            this.txtDoccliente.requestFocus();
        } else if (!Gutil.isNotBlank(Id_cliente)) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Ingrese datos del cliente", "Aviso", JOptionPane.ERROR_MESSAGE);
            this.txtDoccliente.requestFocus();
        } else if (!Gutil.ValidarCombo(this.cmbFP)) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Seleccione la forma de pago", "Aviso", JOptionPane.ERROR_MESSAGE);
            this.cmbFP.requestFocus();
        } else if (!Gutil.ValidarCombo(this.cmbMoneda)) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Seleccione la moneda", "Aviso", JOptionPane.ERROR_MESSAGE);
            this.cmbMoneda.requestFocus();
        } else if (!Gutil.isNotBlank(this.txtSerie.getText())) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Ingrese el numero de serie", "Aviso", JOptionPane.ERROR_MESSAGE);
            this.txtSerie.requestFocus();
        } else if (!Gutil.isNotBlank(this.txtNumero.getText())) {
            res = false;
            JOptionPane.showMessageDialog(this.rootPane, "Ingrese el numero de documento", "Aviso", JOptionPane.ERROR_MESSAGE);
            this.txtNumero.requestFocus();
        }
        return res;

    }

    private void Grabar() {
        this.IdPrev = new IdPreventa();
        this.LogPrev = new LogPreventa(format.paramsDatabase());
        IdPrev.setOp(op);
        if (op == 1) {
            this.IdPrev.setId_sucursal(Integer.valueOf(format.getIdTienda()));
        } else {
            this.IdPrev.setId_sucursal(Id_Sucursalprev);
        }
        IdPrev.setId_cotizapreventa(Id_cotizapreventa);
        IdPrev.setId_cotizacion(Id_cotizacion);
        IdPrev.setId_sucursalcotizacion(Id_sucursalcotizacion);
        this.IdPrev.setSerie(txtSerie.getText());
        this.IdPrev.setNumero(txtNumero.getText());
        System.err.println("ID_comp" + this.cboComprobantes.getSelectedValue().toString());
        this.IdPrev.setId_comprobante(Integer.valueOf(this.cboComprobantes.getSelectedValue().toString()));
        this.IdPrev.setFecha(new java.sql.Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        this.IdPrev.setFecvalido_hasta(new java.sql.Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        this.IdPrev.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(txtImporteBruto.getText())));
        this.IdPrev.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(txtTotdscto.getText())));
        this.IdPrev.setValor_venta(new BigDecimal(format.QuitarFormatNumer(txtSubTotal.getText())));
        this.IdPrev.setImp_igv(new BigDecimal(format.QuitarFormatNumer(txtvaligv.getText())));
        this.IdPrev.setImp_total(new BigDecimal(format.QuitarFormatNumer(txtTotal.getText())));
        this.IdPrev.setCotizacion(false);
        this.IdPrev.setPreventa(true);
        this.IdPrev.setId_estado(1);
        this.IdPrev.setId_direccion(Long.valueOf(this.cboDireccion.getSelectedValue().toString()));
        this.IdPrev.setId_cliente(Id_cliente);
        this.IdPrev.setId_usuario(frmLogin.Id_Usuario);
        this.IdPrev.setId_tipoventa(Integer.valueOf(this.cboTipventa.getSelectedValue().toString()));
        this.IdPrev.setGlosa(this.txtGlosa.getText());
        this.IdPrev.setId_igv(Id_igv);
        this.IdPrev.setId_tipocambio(Id_Tipocambio);
        this.IdPrev.setId_moneda(Integer.valueOf(this.cboMoneda.getSelectedValue().toString()));
        this.IdPrev.setRedondeo(new BigDecimal("0.00"));
        this.IdPrev.setId_tranzaccion("20");
        this.IdPrev.setId_operacion(Integer.valueOf(this.cboOperacion.getSelectedValue().toString()));
        this.IdPrev.setModelo(this.ModelCab);
        this.IdPrev.setTipo_documento(this.chkFactura.isSelected() ? "F" : "B");
        this.IdPrev.setTIPDOCUMENTO(tipDocumento());
        IdPrev.setId_vendedor(Id_vendedor);
        IdPrev.setAtencion_para(txtNombre.getText());
        IdPrev.setDNI_CLIENTE(txtDoccliente.getText());
        IdPrev.setNOMAPE_CLIENTE(txtNombre.getText());
        IdPrev.setDIRECCION_CLIENTE(cboDireccion.getSelectedItem().toString());
        IdPrev.setBloquear_encaja(chkBloquea.isSelected());
        IdPrev.setOrdenCompra(txtOrdenCompra.getText());
        Object obj[] = this.LogPrev.GrabarPreventa(this.IdPrev);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(this.rootPane, "Operacion efectuado con exito");
            Limpiar();

        } else {
            JOptionPane.showMessageDialog(this.rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
        }

    }

    private String tipDocumento() {
        String documento = "";
        if (this.chkFactura.isSelected()) {
            documento = "FAC";
        } else if (this.chkBoleta.isSelected()) {
            documento = "BVT";
        } else {
            documento = "TCK";
        }
        return documento;
    }

    private void QuitarEdicion() {
        if (this.tblGridDetalle.getRowCount() > 0) {
            if (tblGridDetalle.isEditing()) {
                TableCellEditor cellEditor = this.tblGridDetalle.getCellEditor(this.tblGridDetalle.getEditingRow(), this.tblGridDetalle.getEditingColumn());
                cellEditor.stopCellEditing();
            }
        }
    }

    private void QuitarItemT() {
        //actualizara items con cantidad 0
        if (tblGridDetalle.getRowCount() > 0) {
            ArrayList dat = new ArrayList();
            for (int i = 0; i < this.ModelCab.getRowCount(); i++) {
                if (!Gutil.isNotEmpty(this.ModelCab.getValueAt(i, COLUM_CODIGO).toString())) {
                    if (!IsImpituIdProd()) {
                        double val_cant = Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString());
                        if (val_cant <= 0) {
                            dat.add(i);
                        }
                    }
                }
            }
            //quitar items con cantidad 0
            for (int i = dat.size() - 1; i >= 0; i--) {
                ((ModelClass) this.tblGridDetalle.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
            }
        }
    }
    private boolean ValidateLP() {
        boolean res = false;
        for (int i = 0; i < this.ModelCab.getRowCount(); i++) {
            if(Integer.valueOf(this.ModelCab.getValueAt(i, COLUM_LP).toString())>0)
            if (Integer.valueOf(this.ModelCab.getValueAt(i, COLUM_LP).toString()) <= 3) {
                res = true;
            }
        }

        return res;
    }

    private void OpGrabar() {
        QuitarEdicion();
        QuitarItemT();
        if (ValidateForm()) {
            if (ValidateLP()) {

                if (AutorizaCredito()) {
                    if (this.txtClave.getText().length() == 0) {
                        JOptionPane.showMessageDialog(this.rootPane, "No ha ingresado ninguna clave de autorización", Id_cliente, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    if (!authenticate(this.cboUsuario.getSelectedItem().toString(), this.txtClave.getText())) {
                        JOptionPane.showMessageDialog(this.rootPane, "Ingrese correctamente la clave de autorización de creditos", Id_cliente, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                //Valida si un producto tiene precio 0
                boolean validatePrice = validatePrice();
                if (validatePrice) {
                    int op_price = javax.swing.JOptionPane.showConfirmDialog(new javax.swing.JInternalFrame(),
                            "<HTML>Existe productos con precios '0' ¿Está seguro que desea continuar?\n confirmación requerida");
                    if (op_price != 0) {
                        return;
                    }
                }
                int op_g = javax.swing.JOptionPane.showConfirmDialog(new javax.swing.JInternalFrame(),
                        "<HTML>¿Está seguro que desea de generar  el movimiento de almacen?\n confirmación requerida");
                if (op_g == 0) {
                    Grabar();
                }
            } else {
                format.Message(this, "Alerta", "Verefique que la lista de precios esten ingresadas correctamente", JOptionPane.ERROR_MESSAGE).setVisible(true);
            }

        }

    }

    private void Limpiar() {
        Gutil.limpiartxt(pnlCliente);
        Gutil.limpiartxt(pnlDatosventa);
        Gutil.limpiartxt(pnlDocumento);
        Gutil.limpiartxtPrc(pnlTotales);
        this.Id_cliente = null;
        this.Id_direccion = null;
        this.cmbDireccion.removeAllItems();
        Gutil.limpiarDatos(tblGridDetalle, ModelCab);
        op = 1;
        IdEstado = 1;
        EnableControls(true);
        this.txtDoccliente.requestFocus();
        this.txtSerie.setText(this.ListUsuario.getSerie_pedido());
        getConfiguracionPlantilla(2);
    }

    private void QuitarItem() {
        QuitarEdicion();
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar la linea del detalle.\n¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (res == JOptionPane.NO_OPTION) {
            return;
        }
        if (this.tblGridDetalle.getRowCount() > 0) {
            int selectedRow = this.tblGridDetalle.getSelectedRow();
            if (selectedRow > -1) {
                int op_ = Integer.valueOf(this.ModelCab.getValueAt(selectedRow, COLUM_OP).toString());
                if (op_ == 1) {
                    this.ModelCab.removeRow(selectedRow);
                } else if (op_ == 2) {
                    this.tblGridDetalle.setValueAt("3", this.tblGridDetalle.getSelectedRow(), COLUM_ESTADO);
                }
            }
        }
        CalcularPrecios();
        ModelCab.fireTableDataChanged();
    }

    private void ListColaborador() {
        frmListColaboradores f = new frmListColaboradores(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.op == 1) {
            this.txtVendedor.setText(f.ApeNombres);
            txtIdVendedor.setText(f.Id_Colaborador);
            Id_vendedor = f.Id_Colaborador;
        }
    }

    private void ListarColaborador(final String id) {
        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;

            @Override
            protected ListTableModel doInBackground() {

                IdPer = new IdPersona();
                // single quotes are doubled so the id stays inside its SQL literal
                IdPer.setCondicion(" where  empleado is true and id_persona='" + String.valueOf(id).replace("'", "''") + "' order by id_persona");
                LogPer = new LogPersona(format.paramsDatabase());
                tblPer = LogPer.v_empleado(IdPer);
                return tblPer;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    Id_vendedor=this.tblPer.getValueAt(0, 0).toString();
                    String datos = this.tblPer.getValueAt(0, 27) + " " + this.tblPer.getValueAt(0, 28) + ", " + this.tblPer.getValueAt(0, 29);
                    txtIdVendedor.setText(Id_vendedor);
                    txtVendedor.setText(datos);
                } else {
                    ListColaborador();
                }
                try {
                    this.finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        };
        worker.execute();

    }


    // Variables declaration - do not modify
    private javax.swing.JCheckBox chkBloquea;
    private javax.swing.JCheckBox chkBoleta;
    private javax.swing.JCheckBox chkFactura;
    private javax.swing.JComboBox cmbDireccion;
    private javax.swing.JComboBox cmbFP;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JPanel pnlCliente;
    private javax.swing.JPanel pnlDatosventa;
    private javax.swing.JPanel pnlDocumento;
    private javax.swing.JPanel pnlTotales;
    private javax.swing.JPasswordField txtClave;
    private javax.swing.JTextField txtDoccliente;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtGlosa;
    private javax.swing.JTextField txtIdVendedor;
    private javax.swing.JTextField txtImporteBruto;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtOrdenCompra;
    private javax.swing.JTextField txtSerie;
    private javax.swing.JTextField txtSubTotal;
    private javax.swing.JTextField txtTotal;
    private javax.swing.JTextField txtTotdscto;
    private javax.swing.JTextField txtVendedor;
    private javax.swing.JTextField txtvaligv;
    // End of variables declaration
}
