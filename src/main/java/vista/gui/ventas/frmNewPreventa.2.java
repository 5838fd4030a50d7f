package vista.gui.ventas;
import Common.IdSeries;
import Common.LIgv;
import Common.LMoneda;
import Common.LTOperacion;
import Common.LTcambio;
import Common.LTventa;
import Components.ComboBox.ComboBoxModel;
import Components.RTable;
import Security.EUsuario;
import TableModel.ListTableModel;
import java.awt.Component;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdCotizacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.ventas.LogCotizacion;

import util.Gutil;

public class frmNewPreventa extends javax.swing.JDialog {

    private ModelClass ModelCab;
    private RTable tblGridDetalle;
    Gutil format = new Gutil();
    private static int COLUM_SELECT = 0;
    private static int COLUM_PORCENTIGV = frmNewPreventa.COLUM_SUBTOTAL + 1;
    private int op_det;
    private String Id_cliente;
    int op = 1;
    private IdSistema IdS;
    private String Id_direccion;
    private LogCommon LogCom;
    private ComboBoxModel cboMoneda;
    private ComboBoxModel cboOperacion;
    private ListTableModel tblTipocambio;
    private Integer Id_Tipocambio;
    private LogCotizacion LogCta;
    private IdCotizacion IdC;
    private long Id_cotizapreventa = 0;
    private long Id_cotizacion;
    private int Id_sucursalcotizacion;
    private ComboBoxModel cboTipventa;
    private ComboBoxModel cboComprobantes;
    private ListTableModel tblIgv;
    private int Id_igv;
    private String Id_vendedor;
    int index_;
    ListTableModel data_;
    private String Id_estado;
    private Integer Id_Sucursalprev;
    private EUsuario ListUsuario;
    
    private void getPreventa(int row, ListTableModel data) {
        System.err.println("Numero de serie :" + data.getValueAt(row, 13).toString());
        txtDoccliente.setText(data.getValueAt(row, 2).toString());
        txtNombre.setText(data.getValueAt(row, 3).toString());
        txtSerie.setText(data.getValueAt(row, 13).toString());
        txtNumero.setText(data.getValueAt(row, 14).toString());
        if(data .getValueAt(row, 15)!= null ){
        txtVendedor.setText(data.getValueAt(row, 15).toString());
        Id_vendedor =   data.getValueAt(row, 16).toString();
        txtIdVendedor .setText(Id_vendedor);
        }
        txtEstado.setText(data.getValueAt(row, 12).toString());
        txtGlosa.setText(data.getValueAt(row, 18).toString());
        txtImporteBruto.setText(format.FormatMoney(data.getValueAt(row, 6).toString()));
        txtTotdscto.setText(format.FormatMoney(data.getValueAt(row, 7).toString()));
        txtSubTotal.setText(format.FormatMoney(data.getValueAt(row, 8).toString()));
        txtvaligv.setText(format.FormatMoney(data.getValueAt(row, 9).toString()));
        txtTotal.setText(format.FormatMoney(data.getValueAt(row, 10).toString()));
        Id_direccion = data.getValueAt(row, 20).toString();
        Id_cliente = data.getValueAt(row, 19).toString();
        cboMoneda.setSelectedValue(Integer.valueOf(data.getValueAt(row, 22).toString()));
        cboTipventa.setSelectedValue(Integer.valueOf(data.getValueAt(row, 23).toString()));
        Id_estado = data.getValueAt(row, 24).toString();
        cboOperacion.setSelectedValue(Integer.valueOf(data.getValueAt(row, 25).toString()));
        Id_cotizapreventa = Integer.valueOf(data.getValueAt(row, 26).toString());
        Id_Sucursalprev = Integer.valueOf(data.getValueAt(row, 27).toString());
        if (data.getValueAt(row, 28) != null) {
            Id_cotizacion = Integer.valueOf(data.getValueAt(row, 28).toString());
            Id_sucursalcotizacion = Integer.valueOf(data.getValueAt(row, 29).toString());
        }
        chkBloquea.setSelected(Boolean.valueOf(data.getValueAt(row, 37).toString()));
        txtOrdenCompra.setText(data.getValueAt(row, 45).toString());
        if (data.getValueAt(row, 35) != null) {
            switch (data.getValueAt(row, 35).toString().trim()) {
                case "FAC":
                    chkFactura.setSelected(true);
                    break;
                case "TCK":
                    chkCotizacion.setSelected(true);
                    break;
                case "BVT":
                    chkBoleta.setSelected(true);
                    break;
                default:
                    break;
            }

        }

        EditarDetalleprev();
    }
    private int item = 1;
    private JButton btnAddcliente;
    private JCheckBox chkBloquea;
    private JCheckBox chkBoleta;
    private JCheckBox chkCotizacion;
    private JCheckBox chkFactura;
    private JComboBox cmbAutorizadopor;
    private JComboBox cmbComprobante;
    private JComboBox cmbDireccion;
    private JComboBox cmbFP;
    private JComboBox cmbMoneda;
    private JComboBox cmbOperacion;
    private JPanel pnlCliente;
    private JPanel pnlDatosventa;
    private JPanel pnlDocumento;
    private JPasswordField txtClave;
    private JTextField txtDoccliente;
    private JTextField txtEstado;
    private JTextField txtGlosa;
    private JTextField txtIdVendedor;
    private JTextField txtImporteBruto;
    private JTextField txtNombre;
    private JTextField txtNumero;
    private JTextField txtOrdenCompra;
    private JTextField txtPorcentigv;
    private JTextField txtSerie;
    private JTextField txtSubTotal;
    private JLabel txtTipoCambio;
    private JTextField txtTotal;
    private JTextField txtTotdscto;
    private JTextField txtVendedor;
    private JTextField txtvaligv;

    private void EditarDetalle() {
        SwingWorker work = new SwingWorker() {
            private ListTableModel tblDetalle;

            @Override
            protected Object doInBackground() throws Exception {
                IdC = new IdCotizacion();
                LogCta = new LogCotizacion(format.paramsDatabase());
                IdC.setCondicion(" where id_cotizapreventa=" + data_.getValueAt(index_, 29) + " and  id_sucursal=" + data_.getValueAt(index_, 30) + "");
                tblDetalle = LogCta.v_detcotizaprevente(IdC);
                System.err.println("v_detcotizaprevente:111");
                return tblDetalle;
            }

            @Override
            protected void done() {
                super.done();
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                for (int i = 0; i < tblDetalle.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                        tblDetalle.getValueAt(i, 0),
                        tblDetalle.getValueAt(i, 1),
                        tblDetalle.getValueAt(i, 2),
                        ListUsuario.getId_almacen(),
                        tblDetalle.getValueAt(i, 3),
                        "0.00",
                        tblDetalle.getValueAt(i, 4),
                        tblDetalle.getValueAt(i, 5),
                        tblDetalle.getValueAt(i, 6),
                        tblDetalle.getValueAt(i, 7),
                        tblDetalle.getValueAt(i, 8),
                        tblDetalle.getValueAt(i, 9),
                        tblDetalle.getValueAt(i, 10),
                        tblDetalle.getValueAt(i, 11),
                        tblDetalle.getValueAt(i, 12),
                        tblDetalle.getValueAt(i, 13),
                        tblDetalle.getValueAt(i, 14),
                        tblDetalle.getValueAt(i, 15),
                        tblDetalle.getValueAt(i, 16),
                        tblDetalle.getValueAt(i, 17),
                        tblDetalle.getValueAt(i, 18),
                        tblDetalle.getValueAt(i, 19),
                        tblDetalle.getValueAt(i, 20),
                        tblDetalle.getValueAt(i, 21),
                        tblDetalle.getValueAt(i, 22),
                        tblDetalle.getValueAt(i, 23),
                        "1",
                        "",
                        tblDetalle.getValueAt(i, 11),
                        tblDetalle.getValueAt(i, 20),
                        tblDetalle.getValueAt(i, 32),
                        tblDetalle.getValueAt(i, 33),
                        tblDetalle.getValueAt(i, 17),
                    });

                    item = Integer.valueOf(tblDetalle.getValueAt(i, 0).toString()) + 1;

                }
                CargarDireccion(Id_cliente);
            }
        };
        work.execute();
    }

    private void EditarDetalleprev() {
        SwingWorker work = new SwingWorker() {
            private ListTableModel tblDetalle;

            @Override
            protected Object doInBackground() throws Exception {
                IdC = new IdCotizacion();
                LogCta = new LogCotizacion(format.paramsDatabase());
                IdC.setCondicion(" where id_cotizapreventa=" + data_.getValueAt(index_, 26) + " and  id_sucursal=" + data_.getValueAt(index_, 27) + "");
                tblDetalle = LogCta.v_detcotizaprevente(IdC);
                System.err.println("v_detcotizaprevente::123456");
                return tblDetalle;
            }

            @Override
            protected void done() {
                super.done();
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                for (int i = 0; i < tblDetalle.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                        tblDetalle.getValueAt(i, 0),
                        tblDetalle.getValueAt(i, 1) == null ? "" : tblDetalle.getValueAt(i, 1),
                        tblDetalle.getValueAt(i, 2),
                        tblDetalle.getValueAt(i, 29),
                        tblDetalle.getValueAt(i, 3),
                        "0.00",
                        tblDetalle.getValueAt(i, 4),
                        format.FormatMoney(tblDetalle.getValueAt(i, 5).toString()),
                        tblDetalle.getValueAt(i, 6),
                        format.FormatMoney(tblDetalle.getValueAt(i, 7).toString()),
                        format.FormatMoney(tblDetalle.getValueAt(i, 8).toString()),
                        format.FormatMoney(tblDetalle.getValueAt(i, 9).toString()),
                        tblDetalle.getValueAt(i, 10),
                        tblDetalle.getValueAt(i, 11),
                        tblDetalle.getValueAt(i, 12),
                        tblDetalle.getValueAt(i, 13),
                        tblDetalle.getValueAt(i, 14),
                        tblDetalle.getValueAt(i, 15),
                        tblDetalle.getValueAt(i, 16),
                        tblDetalle.getValueAt(i, 17),
                        tblDetalle.getValueAt(i, 18),
                        tblDetalle.getValueAt(i, 19),
                        tblDetalle.getValueAt(i, 20),
                        tblDetalle.getValueAt(i, 21),
                        tblDetalle.getValueAt(i, 22),
                        tblDetalle.getValueAt(i, 23),
                        tblDetalle.getValueAt(i, 24),
                        tblDetalle.getValueAt(i, 25),
                        tblDetalle.getValueAt(i, 30),
                        tblDetalle.getValueAt(i, 31),
                        tblDetalle.getValueAt(i, 32),
                        "0",
                        tblDetalle.getValueAt(i, 17),
                    });

                    item = Integer.valueOf(tblDetalle.getValueAt(i, 0).toString()) + 1;

                }
                CargarDireccion(Id_cliente);
            }
        };
        work.execute();
    }

    private void getConfiguracionPlantilla(final int tipo) {
        SwingWorker work = new SwingWorker() {
            private ListTableModel tblPlantilla;
            private String Plantilla;
            private String impresora;
            private IdSeries IdSer;

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());
                // quotes in the typed series are doubled so they stay inside the SQL literal
                IdSer.setCondicion("where id_tranzaccion='20' and id_comprobante ='" + cboComprobantes.getSelectedValue() + "' and serie='" + txtSerie.getText().replace("'", "''") + "' and id_estado =1");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                String codigo;
                if (doInBackground().getRowCount() > 0) {
                    if (op == 1) {
                        Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                        impresora = tblPlantilla.getValueAt(0, 3).toString();
                        System.err.println("Plantillas :" + Plantilla);
                        int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                        correl = correl + 1;
                        codigo = String.valueOf(correl);
                        // next number, left-padded with zeros to 7 digits
                        while (codigo.length() < 7) {
                            codigo = "0" + codigo;
                        }
                        txtNumero.setText(String.valueOf(codigo));
                    }
                } else {
                    Plantilla = null;
                    impresora = null;
                }
                if (tipo == 1) {
                    CargarMoneda();
                }
            }
        };
        work.execute();
    }

    private void desplazamientos() {
        java.awt.Component[] componentes = pnlCliente.getComponents();
        for (int i = 0; i < componentes.length; i++) {
            componentes[i].addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] compventa = pnlDatosventa.getComponents();
        for (int i = 0; i < compventa.length; i++) {
            compventa[i].addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

        Component[] compDP = pnlDocumento.getComponents();
        for (int i = 0; i < compDP.length; i++) {
            compDP[i].addKeyListener(new java.awt.event.KeyAdapter() {
                @Override
                public void keyPressed(java.awt.event.KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

    }

    private void Teclas(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == 10 || evt.getKeyCode() == 40) {


            if (evt.getSource() == txtDoccliente) {
                cmbDireccion.requestFocus();
            }
            if (evt.getSource() == txtIdVendedor) {
                cmbAutorizadopor .requestFocus();
            }
            if (evt.getSource() == cmbAutorizadopor) {
                txtClave.requestFocus();

            }
            if (evt.getSource() == txtClave) {

                txtGlosa.requestFocus();
            }
            if (evt.getSource() == txtIdVendedor) {
                if (cmbAutorizadopor.isEnabled()) {
                    cmbAutorizadopor.requestFocus();
                } else {
                    txtGlosa.requestFocus();
                }
            }
            if (evt.getSource() == cmbAutorizadopor) {
                txtClave.requestFocus();
            }
            if (evt.getSource() == txtClave) {

                txtGlosa.requestFocus();
            }
            if (evt.getSource() == txtGlosa) {
                if (this.IsImpituIdProd()) {
                    if (ModelCab.getRowCount() == 0) {
                        AddNewLine(1, null);
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, -1, false, false);
                        tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), COLUM_SELECT);
                    } else {
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, 0, false, false);
                    }
                }
            }
            if (evt.getSource() == this.cmbComprobante) {
                this.txtSerie.requestFocus();
            }

            if (evt.getSource() == this.txtSerie) {
                this.txtNumero.requestFocus();
            }
            if (evt.getSource() == txtNumero) {
                this.cmbAutorizadopor.requestFocus();
            }

            if (evt.getSource() == this.btnAddcliente) {
                this.cmbDireccion.requestFocus();
            }
        }
        if (evt.getKeyCode() == 10 || evt.getKeyCode() == 39) {
            if (evt.getSource() == this.cmbDireccion) {
                this.cmbFP.requestFocus();
            }
            if (evt.getSource() == this.cmbFP) {
                txtIdVendedor.requestFocus();
            }
            if (evt.getSource() == this.txtNombre) {
                btnAddcliente.requestFocus();
            }
        }

        if (evt.getKeyCode() == 38) {

            if (evt.getSource() == txtIdVendedor) {
                cmbFP.requestFocus();
            }
            if (evt.getSource() == cmbAutorizadopor) {
                txtIdVendedor.requestFocus();
            }
            if (evt.getSource() == txtClave) {
                cmbAutorizadopor.requestFocus();
            }
            if (evt.getSource() == txtGlosa) {
                txtClave.requestFocus();
            }
            if (evt.getSource() == cmbAutorizadopor) {
                txtIdVendedor.requestFocus();
            }
            if (evt.getSource() == txtClave) {
                cmbAutorizadopor.requestFocus();
            }
            if (evt.getSource() == txtGlosa) {
                txtClave.requestFocus();
            }

        }
        if (evt.getKeyCode() == 37) {
            if (evt.getSource() == this.cmbDireccion) {
                txtDoccliente.requestFocus();
            }
            if (evt.getSource() == this.cmbFP) {
                this.cmbDireccion.requestFocus();
            }
            if (evt.getSource() == this.btnAddcliente) {
                txtNombre.requestFocus();
            }
        }
    }

    private void CargarMoneda() {
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        CargarOperacion();

    }

    private void CargarOperacion() {
        cboOperacion = LTOperacion.TOperacion();
        cmbOperacion.setModel(cboOperacion);
        CargarTipoventa();
    }

    private void CargarTipoventa() {
        cboTipventa = LTventa.CboMoneda();
        cmbFP.setModel(cboTipventa);
        ListarTipocambio();
        this.AutorizaCredito();
    }

    private void ListarTipocambio() {
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0) {
            txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        } else {
            Id_Tipocambio = 1;
            txtTipoCambio.setText("0.00");
        }
        IdS = null;
        this.LogCom = null;
        cboOperacion.setSelectedValue(2);
        ListarIgv(1);

    }

    private void ListarIgv(int modo) {
        tblIgv = LIgv.getIgv;
        if (Integer.valueOf(cboOperacion.getSelectedValue().toString()) == 1) {
            txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));
            Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        } else {
            Id_igv = 1;
            txtPorcentigv.setText("0.00");
        }
        if (ModelCab.getRowCount() > 0) {
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                ModelCab.setValueAt(txtPorcentigv.getText(), i, COLUM_PORCENTIGV);
                op_det = 3;
                CalculatePrice(i);
            }
        }
        if (modo == 1) {
            VendedorDefault(ListUsuario.getId_persona());
        }
    }


}
