package vista.gui.ventas;
import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;

import Reportes.Creditos.frmLisSaldosCreditos;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;
import Utils.Gdinero;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.VentanaPrincipal;
import vista.gui.listados.frmListarClientes;
import vista.gui.mantenimiento.frmNewPersona;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

public class frmNewPreventa extends JDialog {

     private ModelClass ModelCab;
     Gutil format = new Gutil();
     private static int COLUM_CODIGO = frmNewPreventa.COLUM_TIPO + 1;
     private static int COLUM_CANTIDAD = frmNewPreventa.COLUM_UND + 1;
     private static int COLUM_PRECIO = frmNewPreventa.COLUM_LP + 1;
     private static int COLUM_DSCTO = frmNewPreventa.COLUM_PRECIO + 1;
     private static int COLUM_TOTAL = frmNewPreventa.COLUM_DSCTO + 1;
     private static int COLUM_SUBTOTAL = frmNewPreventa.COLUM_LISTA + 1;
     private static int COLUM_PORCENTIGV = frmNewPreventa.COLUM_SUBTOTAL + 1;
     private static int COLUM_IMPBRUTO = frmNewPreventa.COLUM_PORCENTIGV + 1;
     private static int COLUM_ESTADO = frmNewPreventa.COLUM_COSTOALMACEN + 1;
     private static int COLUM_IMPIGV = frmNewPreventa.COLUM_VALMIN + 1;
     private static int COLUM_IMPDSCTO = frmNewPreventa.COLUM_IMPIGV + 1;
     private Gdinero Gdn;
     private int op_det;
     private String Id_cliente;
     int op = 1;
     private IdSistema IdS;
     LogCliente LogCli;
     private ListTableModel tblDireccion;
     private ComboBoxDataModel cboDireccion;
     private String Id_direccion;
     private String id_vendedor;
     private ComboBoxModel cboOperacion;
     private ComboBoxModel cboTipventa;
     private ListTableModel tblCli;
     private String Id_vendedor;
     int index_;
     ListTableModel data_;
     int op_ini;
     private Boolean CLIENTE__NOAPTO;
     private Double SALDO_CREDITO;
     private Boolean AGENTE_PERCEPTOR;
     private Double PORCENT_PERCEPCION;
     private JCheckBox chkBoleta;
     private JCheckBox chkCotizacion;
     private JCheckBox chkFactura;
     private JComboBox cmbDireccion;
     private JTextField txtDoccliente;
     private JTextField txtIdVendedor;
     private JTextField txtImporteBruto;
     private JTextField txtNombre;
     private JTextField txtPorcentigv;
     private JTextField txtSubTotal;
     private JTextField txtTotal;
     private JTextField txtTotdscto;
     private JTextField txtVendedor;
     private JTextField txtvaligv;

     private void CalcularPrecios() {

          for (int i = 0; i < ModelCab.getRowCount(); i++) {
               String cantidadString = null;
               String PrecioString = null;
               String porcenDscto = null;
               String ValueIgv = null;
               String ValueTotal = null;
               cantidadString = ModelCab.getValueAt(i, COLUM_CANTIDAD).toString();
               PrecioString = ModelCab.getValueAt(i, COLUM_PRECIO).toString();
               porcenDscto = ModelCab.getValueAt(i, COLUM_DSCTO).toString();
               if (cantidadString.length() == 0) {
                    ModelCab.setValueAt(0.0, i, COLUM_CANTIDAD);
                    cantidadString = String.valueOf("0.0");
               }
               if (PrecioString.length() == 0) {
                    ModelCab.setValueAt(0.0, i, COLUM_PRECIO);
                    PrecioString = String.valueOf("0.0");
               }
               if (porcenDscto.length() == 0) {
                    ModelCab.setValueAt(0.0, i, COLUM_DSCTO);
                    porcenDscto = String.valueOf("0.0");
               }
               ValueTotal = ModelCab.getValueAt(i, COLUM_TOTAL).toString();
               if (ValueTotal.length() == 0) {
                    ModelCab.setValueAt(0.0, i, COLUM_TOTAL);
                    ValueTotal = String.valueOf("0.0");
               }
               Gdn = new Gdinero();

               int idOperacion = Integer.valueOf(cboOperacion.getSelectedValue().toString());

               if (op_det == 1) {
                    if (idOperacion == 3) {
                         ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                    }
                    if (idOperacion == 5) {
                         ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                    }
                    Gdn.setPorcent_igv(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString()));
                    Gdn.setCantida(Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString()));
                    Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                    ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                    Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));

                    ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                    ModelCab.setValueAt(Gdn.getResTotal(), i, COLUM_TOTAL);
                    Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                    ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                    ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
               }


               if (op_det == 5) {
                    System.err.println("Canculando totales desde precios");
                    if (idOperacion == 3) {
                         ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                    }
                    if (idOperacion == 5) {
                         ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);
                    }
                    Gdn.setPorcent_igv(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString()));
                    Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString())));
                    Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                    ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                    Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
                    ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                    ModelCab.setValueAt(Gdn.getResTotal(), i, COLUM_TOTAL);
                    Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                    ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                    ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
               }

               if (op_det == 3) {
                    if (idOperacion == 3) {
                         ModelCab.setValueAt(0, i, COLUM_PORCENTIGV);
                    }
                    if (idOperacion == 5) {
                         ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), i, COLUM_PORCENTIGV);

                    }
                    Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_PRECIO).toString())));
                    Gdn.setPorcent_igv(Double.parseDouble(ModelCab.getValueAt(i, COLUM_PORCENTIGV).toString()));
                    Gdn.setCantida(Double.parseDouble(ModelCab.getValueAt(i, COLUM_CANTIDAD).toString()));
                    Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString())));
                    ModelCab.setValueAt(format.FormatMoney(Gdn.resValPrecio()), i, COLUM_PRECIO);
                    ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
                    Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));

                    ModelCab.setValueAt(Gdn.getDescuento(), i, COLUM_IMPDSCTO);
                    ModelCab.setValueAt(Gdn.resSubTotal(), i, COLUM_SUBTOTAL);
                    ModelCab.setValueAt(Gdn.resValIgv(), i, COLUM_IMPIGV);
                    ModelCab.setValueAt(Gdn.getResImporteBruto(), i, COLUM_IMPBRUTO);
               }
          }
          calcularTotales();
     }

     private void calcularTotales() {
          double valor_subtotal = 0;
          double val_igv = 0;
          double val_total = 0;
          double val_bruto = 0;
          double val_dcsto = 0;


          for (int i = 0; i < ModelCab.getRowCount(); i++) {
               if (ModelCab.getValueAt(i, COLUM_CODIGO) != null) {
                    if (Integer.valueOf(ModelCab.getValueAt(i, COLUM_ESTADO).toString()) == 1) {
                         valor_subtotal = valor_subtotal + (Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_SUBTOTAL).toString())));
                         val_igv = val_igv + (Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPIGV).toString())));
                         val_total = val_total + (Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString())));
                         val_bruto = val_bruto + (Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPBRUTO).toString())));
                         val_dcsto = val_dcsto + (Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString())));
                    }
               }

          }

          Gdn = new Gdinero();
          txtSubTotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(valor_subtotal, 2))));
          txtvaligv.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_igv, 2))));
          txtTotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
          txtImporteBruto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_bruto, 2))));
          txtTotdscto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_dcsto, 2))));
     }

     private void Nuevo() {
          frmNewPersona v = new frmNewPersona(null, true, true);
          v.pack();
          v.setLocationRelativeTo(this);
          v.setVisible(true);
     }

     private void cargarCliente(final String condicion) {
          SwingWorker work = new SwingWorker() {

               @Override
               protected ListTableModel doInBackground() {
                    IdS = new IdSistema();
                    IdS.setCondicion(" where doc_persona='" + condicion + "'");
                    LogCli = new LogCliente(format.paramsDatabase());
                    tblCli = LogCli.V_CLIENTE(IdS);
                    return tblCli;
               }

               @Override
               protected void done() {
                    if (doInBackground().getRowCount() > 0) {
                         txtNombre.setText(tblCli.getValueAt(0, 1).toString());
                         txtDoccliente.setText(tblCli.getValueAt(0, 3).toString());
                         Id_cliente = tblCli.getValueAt(0, 0).toString();
                         validateTipoComprobante(tblCli.getValueAt(0, 3).toString());
                         IdS = null;
                         LogCli = null;
                         CargarDireccion(tblCli.getValueAt(0, 0).toString());
                    } else {
                         SeleccionarCliente();
                    }
               }
          };
          work.execute();
     }

     private void CargarDireccion(final String condicion) {
          SwingWorker work = new SwingWorker() {

               @Override
               protected Object doInBackground() {
                    IdS = new IdSistema();
                    LogCli = new LogCliente(format.paramsDatabase());
                    IdS.setCondicion("where id_persona='" + condicion + "'");
                    tblDireccion = LogCli.V_DIRECCION(IdS);
                    return tblDireccion;
               }

               @Override
               protected void done() {

                    try {
                         cboDireccion = new ComboBoxDataModel();
                         cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                         cmbDireccion.setModel(cboDireccion);
                         if (op == 2) {
                              cboDireccion.setSelectedValue(Long.valueOf(Id_direccion));
                         }
                         IdS = null;
                         LogCli = null;
                    } catch (SQLException ex) {
                         Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (ClassNotFoundException ex) {
                         Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (InstantiationException ex) {
                         Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (IllegalAccessException ex) {
                         Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                    }
               }
          };
          work.execute();
     }

     private void validateTipoComprobante(String documento) {

          if (documento.trim().length() == 11) {
               chkFactura.setSelected(true);
          } else if (documento.length() == 8) {
               chkBoleta.setSelected(true);
          } else {
               chkCotizacion.setSelected(true);
          }
     }

     private void SeleccionarCliente() {
          frmListarClientes f = new frmListarClientes(null, true);
          f.pack();
          f.setLocationRelativeTo(this);
          f.setVisible(true);
          if (f.op == 1) {
               CLIENTE__NOAPTO = f.CLIENTE__NOAPTO;
               SALDO_CREDITO = f.SALDO_CREDITO;
               AGENTE_PERCEPTOR = f.AGENTE_PERCEPTOR;
               PORCENT_PERCEPCION = f.PORCENT_PERCEPCION;
               if (Integer.valueOf(cboTipventa.getSelectedValue().toString()) == 2) {

                    if (CLIENTE__NOAPTO) {
                         JOptionPane.showMessageDialog(rootPane, "Cliente no apto al credito", "Alerta", JOptionPane.ERROR_MESSAGE);
                         txtNombre.setText("CLIENTES O VARIOS");
                         txtDoccliente.requestFocus();
                         Id_cliente = "000";
                         txtDoccliente.setText("000");
                         return;
                    }
               }
               txtDoccliente.setText(f.doc_cliente);
               txtNombre.setText(f.cliente);
               Id_cliente = f.Id_Cliente;
               validateTipoComprobante(f.doc_cliente);
               CargarDireccion(f.Id_Cliente);

               if (SALDO_CREDITO > 0) {
                    if (ListCreditosSaldos() == 0) {
                         Limpiar();
                         txtDoccliente.requestFocus();
                         return;
                    }
               }
          }
     }

     private int ListCreditosSaldos() {
          int res = 0;
          DisabledGlassPane glassPane = new DisabledGlassPane();
          JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
          rootPane.setGlassPane(glassPane);
          glassPane.activate("Procesando...!!");
          frmLisSaldosCreditos f = new frmLisSaldosCreditos(null, true, Id_cliente);
          f.pack();
          f.setLocationRelativeTo(this);
          f.setVisible(true);

          if (f.op == 1) {
               res = 1;

          }
          glassPane.deactivate();
          return res;
     }

     private void VendedorDefault(final String idpersona) {
          SwingWorker worker = new SwingWorker() {

               private ListTableModel tblPers;
               private IdPersona IdPer;
               private LogPersona LogPer;
               private ListTableModel tblPer;

               @Override
               protected ListTableModel doInBackground() {
                    IdPer = new IdPersona();
                    IdPer.setCondicion(" where id_persona='" + idpersona + "' order by id_persona");
                    LogPer = new LogPersona(format.paramsDatabase());
                    tblPer = LogPer.v_persona(IdPer);
                    return tblPer;
               }

               @Override
               protected void done() {
                    if (doInBackground().getRowCount() > 0) {
                         Id_vendedor = tblPer.getValueAt(0, 0).toString();
                         txtVendedor.setText(tblPer.getValueAt(0, 2).toString());
                         txtIdVendedor.setText(Id_vendedor);
                    }
                    if (op == 1 && op_ini == 1) {
                         getCotizacion(index_, data_);
                    }
                    if (op == 2) {
                         getPreventa(index_, data_);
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

     private void SeccionarVendedor() {
          frmListadoVendedores v = new frmListadoVendedores(null, true);
          v.pack();
          v.setLocationRelativeTo(this);
          v.setVisible(true);
          id_vendedor = v.idcopersonal;

     }

     private void ListarVendedor(final String idpersona) {
          SwingWorker worker = new SwingWorker() {

               private ListTableModel tblPers;
               private IdPersona IdPer;
               private LogPersona LogPer;
               private ListTableModel tblPer;

               @Override
               protected ListTableModel doInBackground() {
                    IdPer = new IdPersona();
                    IdPer.setCondicion(" where id_persona='" + idpersona + "' order by id_persona");
                    LogPer = new LogPersona(format.paramsDatabase());
                    tblPer = LogPer.v_persona(IdPer);
                    return tblPer;
               }

               @Override
               protected void done() {
                    if (doInBackground().getRowCount() <= 0) {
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

}
