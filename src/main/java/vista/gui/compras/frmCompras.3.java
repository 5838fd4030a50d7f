package vista.gui.compras;
import Common.LMes;
import Components.ComboBox.ComboBoxModel;
import Components.RTable;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;
import Utils.Gdinero;

import com.toedter.calendar.JDateChooser;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.compras.IdCompra;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.compras.LogCompra;
import sysgrif.logic.mantenimiento.LogCliente;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;
import util.Gutil;
import vista.gui.listados.frmListadoProductos;

public class frmCompras extends javax.swing.JDialog {

    private IdPersona IdP;
    private IdSistema IdS;
    private IdCompra IdC;
    private LogPersona LogP;
    private LogCliente LogCli;
    private LogProducto logProd;
    private LogCompra LogC;
    private ListTableModel tblDireccion, tblProd, tblP;
    private ComboBoxDataModel cboDireccion;
    private ModelClass ModelDetalle;
    private int item = 1,  op = 1,  id_mes,  id_sucursal;
    private String Id_proveedor;
    private RTable tblGridDetalle;
    private Gdinero x = new Gdinero();
    Gutil format = new Gutil();
    private boolean modifico = false;
    private long ID__COMPRA;
    private ComboBoxModel cboEstado, cboMes;
    public static ModelClass ModelSeries;
    private JButton btnGrabar;
    private JComboBox cmbComprobante;
    private JComboBox cmbDireccion;
    private JComboBox cmbEstado;
    private JComboBox cmbMes;
    private JComboBox cmbMoneda;
    private JComboBox cmbOperacion;
    private JComboBox cmbTipoventa;
    private JPanel pnlDatosCompra;
    private JPanel pnlDatosProveedor;
    private JPanel pnlDocReferencia;
    private JTextField txtAño;
    private JTextField txtDocProveedor;
    private JTextField txtFactor;
    private JDateChooser txtFecIngAlmacen;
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
    private JTextField txtPeso;
    private JTextField txtPorcDscto;
    private JTextField txtSerie;
    private JTextField txtTotal;
    private JTextField txtTotalCompra;
    private JTextField txtValorBruto;
    private JTextField txtValorVentaAfecto;
    private JTextField txtValorVentaExoner;

    private void desplazamientos() {
        Component[] componente_1 = pnlDatosProveedor.getComponents();
        for (int i = 0; i < componente_1.length; i++) {
            componente_1[i].addKeyListener(new java.awt.event.KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

        Component[] componente_2 = pnlDatosCompra.getComponents();
        for (int i = 0; i < componente_2.length; i++) {
            componente_2[i].addKeyListener(new java.awt.event.KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }


        Component[] componente_3 = pnlDocReferencia.getComponents();
        for (int i = 0; i < componente_3.length; i++) {
            componente_3[i].addKeyListener(new java.awt.event.KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }


        Component[] componente_4 = pnlDocReferencia.getComponents();
        for (int i = 0; i < componente_4.length; i++) {
            componente_4[i].addKeyListener(new java.awt.event.KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

    }

    private void Teclas(KeyEvent evt) {
        if (((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_DOWN))) {
            if (evt.getSource() == txtDocProveedor) {
                cmbDireccion.requestFocus();
            }
            if (evt.getSource() == txtSerie) {
                txtNumero.requestFocus();
            }
            if (evt.getSource() == txtNumero) {
                txtFechaCompra.getDateEditor().getUiComponent().requestFocus();
            }
            if (evt.getSource() == txtTotalCompra) {
                txtIdVendedor.requestFocus();
            }
            if (evt.getSource() == txtIdVendedor) {
                txtGuiaProveedor.requestFocus();
            }
            if (evt.getSource() == txtGuiaProveedor) {
                txtNotaIngreso.requestFocus();
            }
            if (evt.getSource() == txtNotaIngreso) {
                txtOrdenCompra.requestFocus();
            }
            if (evt.getSource() == txtOrdenCompra) {
                if (IsImpituIdProd()) {
                    if (ModelDetalle.getRowCount() == 0) {
                        AgregandoLineas(1, null);
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, -1, false, false);
                        tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), 0);
                    } else {
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, 0, false, false);

                    }
                }
            }

            if (evt.getSource() == txtMontoFlete) {
                btnGrabar.requestFocus();
            }
            if (evt.getSource() == txtFactor) {
                btnGrabar.requestFocus();
            }
        }
        if (((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_RIGHT))) {
            if (evt.getSource() == cmbDireccion) {
                cmbComprobante.requestFocus();
            }
            if (evt.getSource() == cmbComprobante) {
                txtSerie.requestFocus();
            }
            if (evt.getSource() == cmbTipoventa) {
                cmbMoneda.requestFocus();
            }
            if (evt.getSource() == cmbMoneda) {
                txtFecIngAlmacen.getDateEditor().getUiComponent().requestFocus();
            }

            if (evt.getSource() == cmbOperacion) {
                txtTotalCompra.requestFocus();
            }
        }



        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtNumero) {
                txtSerie.requestFocus();
            }
            if (evt.getSource() == txtSerie) {
                cmbComprobante.requestFocus();
            }
            if (evt.getSource() == txtTotalCompra) {
                cmbOperacion.requestFocus();
            }
            if (evt.getSource() == txtOrdenCompra) {
                txtNotaIngreso.requestFocus();
            }
            if (evt.getSource() == txtNotaIngreso) {
                txtGuiaProveedor.requestFocus();
            }
            if (evt.getSource() == txtGuiaProveedor) {
                txtTotalCompra.requestFocus();
            }
        }

        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {

            if (evt.getSource() == cmbMoneda) {
                cmbTipoventa.requestFocus();
            }
            if (evt.getSource() == cmbOperacion) {
                txtFecIngAlmacen.getDateEditor().getUiComponent().requestFocus();
            }
            if (evt.getSource() == cmbDireccion) {
                txtDocProveedor.requestFocus();
            }
            if (evt.getSource() == cmbComprobante) {
                cmbDireccion.requestFocus();
            }
            if (evt.getSource() == cmbTipoventa) {
                txtFechaCompra.getDateEditor().getUiComponent().requestFocus();
            }
        }
    }

    private boolean IsImpituIdProd() {
        boolean res = true;
        for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
            if (ModelDetalle.getValueAt(i, 0).toString().equals("")) {
                System.out.println("codigosss . " + ModelDetalle.getValueAt(i, 0));
                res = false;
                break;
            }
        }

        return res;
    }

    private void Calcular_Total() {
        x = new Gdinero();
        double total = 0.00,  peso = 0.00,  bruto = 0.00,  monDscto = 0.00,  porDscto = 0.00,  monto_igv = 0.00,  igv =
                0.00,  val_venta_afecto = 0.00,  val_venta_exo = 0.00;

        for (int i = 0; i < ModelDetalle.getRowCount(); i++) {

            if (!ModelDetalle.getValueAt(i, 25).toString().equals("3")) {
                igv = 0.00;

                total += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 10).toString()));
                peso += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 6).toString())) * Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 5).toString()));
                bruto += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 7).toString()));
                monDscto += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 9).toString()));
                porDscto += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 17).toString()));

                igv = Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 12).toString()));
                monto_igv += igv;

                if (igv == 0.00) {
                    val_venta_exo += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 10).toString()));
                } else {
                    val_venta_afecto += Double.parseDouble(format.QuitarFormatNumer(ModelDetalle.getValueAt(i, 10).toString()));
                }

            }
        }


        txtValorVentaAfecto.setText(String.valueOf(x.redondear(val_venta_afecto, 2)));
        txtValorVentaExoner.setText(String.valueOf(x.redondear(val_venta_exo, 2)));
        txtValorBruto.setText(String.valueOf(x.redondear(bruto, 2)));
        txtMontoDscto.setText(String.valueOf(x.redondear(monDscto, 2)));
        txtPorcDscto.setText(String.valueOf(x.redondear(porDscto, 2)));
        txtIgv.setText(String.valueOf(x.redondear(monto_igv, 2)));
        txtTotal.setText(format.FormatMoney(String.valueOf(total)));
        txtPeso.setText(format.FormatMoney(String.valueOf(peso)));

        BigDecimal imp_total = new BigDecimal(String.valueOf(x.redondear(val_venta_afecto, 2)));
        imp_total = imp_total.add(new BigDecimal(String.valueOf(x.redondear(val_venta_exo, 2))));
        imp_total = imp_total.add(new BigDecimal(String.valueOf(monto_igv)));
        txtTotal.setText(format.FormatMoney(imp_total.toString()));
        modifico = true;
    }

  

    private void ListarProductos(final String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                logProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE id_producto = '" + (Condicion == null ? null : Condicion.replace("'", "''")) + "'");
                tblProd = logProd.v_producto_stock(IdS);
                return tblProd;
            }

            protected void done() {
                if (tblProd.getRowCount() >= 1) {
                    ModelDetalle.setValueAt(tblProd.getValueAt(0, 1) + " " + tblProd.getValueAt(0, 3), row, 3);
                    ListarPrecios(Condicion, row);
                } else {

                    AgregarDatosLista(row);
                }
            }
        };
        work.execute();

    }

    private void AgregarDatosLista(int row) {
        vista.gui.listados.frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        boolean res = true;

        if (v.getDatos() != null) {
            if (v.getDatos()[0] == null) {
                res = false;
            }
            if (res) {
                ModelDetalle.setValueAt(v.getDatos()[0].trim(), row, 0);
                ModelDetalle.setValueAt(v.getDatos()[1].trim(), row, 3);
                ModelDetalle.setValueAt(v.getDatos()[18].trim(), row, 34);
                ModelDetalle.setValueAt(v.getDatos()[19].trim(), row, 35);
                ListarPrecios(v.getDatos()[0].trim(), row);
            }

        }
    }

    private void listarProveedor(final String condicion) {
        SwingWorker work = new SwingWorker() {

            protected ListTableModel doInBackground() {
                IdP = new IdPersona();
                LogP = new LogPersona(format.paramsDatabase());
                IdP.setCondicion("where   doc_persona = '" + (condicion == null ? null : condicion.replace("'", "''")) + "'");
                tblP = LogP.v_persona(IdP);
                return tblP;
            }

            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    if (op == 1) {
                        txtNombre.setText(tblP.getValueAt(0, 2).toString());
                        txtDocProveedor.setText(tblP.getValueAt(0, 1).toString());
                        Id_proveedor = tblP.getValueAt(0, 0).toString();
                    } else {
                        txtNombre.setText(tblP.getValueAt(0, 2).toString());
                    }
                    CargarDireccion(Id_proveedor);

                } else {
                    SeleccionarProveedor();
                }
            }
        };
        work.execute();
    }

    private void CargarDireccion(final String condicion) {
        SwingWorker work = new SwingWorker() {

            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCli = new LogCliente(format.paramsDatabase());
                IdS.setCondicion("where id_persona='" + (condicion == null ? null : condicion.replace("'", "''")) + "'");
                tblDireccion = LogCli.V_DIRECCION(IdS);
                return tblDireccion;
            }

            protected void done() {

                try {
                    cboDireccion = new ComboBoxDataModel();
                    cboDireccion.CargarDatosProcedure(1, 0, tblDireccion);
                    cmbDireccion.setModel(cboDireccion);
                    if (op == 2) {
                        LlenarDetalleCompra();

                    } else {
                        cmbDireccion.requestFocus();
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(frmCompras.class
                            .getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmCompras.class
                            .getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmCompras.class
                            .getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmCompras.class
                            .getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        work.execute();
    }

    private void LlenarDetalleCompra() {
        SwingWorker wokr = new SwingWorker() {

            private ListTableModel tbldetCompra;

            protected Object doInBackground() throws Exception {
                IdC = new IdCompra();
                LogC = new LogCompra(format.paramsDatabase());
                IdC.setCondicion(" where id_compra = " + Integer.parseInt(txtNumCompra.getText()) + " and id_sucursalcompra = " + id_sucursal + " and anio = " + Integer.parseInt(txtAño.getText()) + " and id_mes = " + id_mes + " order by item");
                tbldetCompra = LogC.v_detcompras(IdC);
                return tbldetCompra;
            }

            protected void done() {
                ModelDetalle.removeAllRows();
                if (tbldetCompra.getRowCount() >= 0) {
                    for (int i = 0; i < tbldetCompra.getRowCount(); i++) {
                        if (Integer.parseInt(tbldetCompra.getValueAt(i, 24).toString()) != 3) {
                            ModelDetalle.addRow(new Object[]{
                                        tbldetCompra.getValueAt(i, 3).toString(),
                                        tbldetCompra.getValueAt(i, 5).toString(),
                                        tbldetCompra.getValueAt(i, 21).toString(),
                                        tbldetCompra.getValueAt(i, 22).toString(),
                                        tbldetCompra.getValueAt(i, 23).toString(),
                                        tbldetCompra.getValueAt(i, 19).toString(),
                                        tbldetCompra.getValueAt(i, 1).toString(),
                                        format.FormatMoney(tbldetCompra.getValueAt(i, 12).toString()),
                                        format.FormatMoney(tbldetCompra.getValueAt(i, 13).toString()),
                                        format.FormatMoney(tbldetCompra.getValueAt(i, 10).toString()),
                                        format.FormatMoney(tbldetCompra.getValueAt(i, 15).toString()),
                                        "+",
                                        format.FormatMoney(tbldetCompra.getValueAt(i, 11).toString()),
                                        tbldetCompra.getValueAt(i, 2).toString(),
                                        tbldetCompra.getValueAt(i, 16).toString(),
                                        tbldetCompra.getValueAt(i, 14).toString(),
                                        tbldetCompra.getValueAt(i, 17).toString(),
                                        tbldetCompra.getValueAt(i, 18).toString(),
                                        tbldetCompra.getValueAt(i, 5).toString(),
                                        tbldetCompra.getValueAt(i, 4).toString(),
                                        "1",
                                        tbldetCompra.getValueAt(i, 0).toString(),
                                        "0.00",
                                        "0.00",
                                        true,
                                        tbldetCompra.getValueAt(i, 24).toString(),
                                        "2",
                                        tbldetCompra.getValueAt(i, 26).toString(),
                                        tbldetCompra.getValueAt(i, 7).toString(),
                                        "01/01/2001", "","1", tbldetCompra.getValueAt(i, 1).toString(), tbldetCompra.getValueAt(i, 29).toString(), tbldetCompra.getValueAt(i, 30).toString(), tbldetCompra.getValueAt(i, 31).toString()
                                    });
                        }
                        item = item + 1;
                    }//fin del for         
                    EditarSeries();
                }
                try {
                    finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmCompras.class
                            .getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        wokr.execute();
    }

    private void EditarSeries() {
        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblSerieProducto;

            protected Object doInBackground() {
                IdC = new IdCompra();
                LogC = new LogCompra(format.paramsDatabase());
                IdC.setCondicion(" where id__compra = " + ID__COMPRA + " and id_sucursal = " + id_sucursal + "");
                tblSerieProducto = LogC.v_serie_compra(IdC);
                return tblSerieProducto;
            }

            @Override
            protected void done() {
                super.done();

                frmCompras.ModelSeries.removeAllRows();
                for (int i = 0; i < tblSerieProducto.getRowCount(); i++) {
                    frmCompras.ModelSeries.addRow(new Object[]{
                                tblSerieProducto.getValueAt(i, 0),
                                tblSerieProducto.getValueAt(i, 1),
                                tblSerieProducto.getValueAt(i, 2),
                                tblSerieProducto.getValueAt(i, 3),
                                tblSerieProducto.getValueAt(i, 4),
                                tblSerieProducto.getValueAt(i, 5),
                                tblSerieProducto.getValueAt(i, 6),
                                tblSerieProducto.getValueAt(i, 7),
                                tblSerieProducto.getValueAt(i, 8),
                                tblSerieProducto.getValueAt(i, 9),
                                tblSerieProducto.getValueAt(i, 10)
                            });
                }
            }
        };
        worker.execute();

    }

    private void ListarAlmacen(final String almacen, final String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {

            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                logProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE id_producto = '" + (Condicion == null ? null : Condicion.replace("'", "''")) + "' and id_almacen = " + Long.parseLong(almacen.trim()) + " and id_estado = " + 1 + "");
                tblProd = logProd.v_producto_stock_detallado(IdS);
                return tblProd;
            }

            protected void done() {
                if (tblProd.getRowCount() >= 1) {
                    ModelDetalle.setValueAt(tblProd.getValueAt(0, 0), row, 18);//id_almacen
                    ModelDetalle.setValueAt(tblProd.getValueAt(0, 11), row, 28);//unidades
                } else {

                    AgregarAlmacen(row);
                }
            }
        };
        work.execute();
    }



    private void LlenarTablas() {

        cboEstado = Common.LEstado.CboEstado();
        cmbEstado.setModel(cboEstado);

    }

    private void CargarMeses() {

        cboMes = LMes.CboMes();
        cmbMes.setModel(cboMes);
        cboMes.setSelectedValue(id_mes);
        LlenarTablas();
        CargarMoneda();
    }
}
