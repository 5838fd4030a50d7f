package vista.gui.almacen;
import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;

import com.toedter.calendar.JDateChooser;
import java.sql.Timestamp;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.almacen.LogGuiaventas;
import sysgrif.logic.facturacion.LogFacturacion;
import util.Gutil;

/*
 * Dialog that creates and edits sales delivery guides. Sales orders, sales
 * document details and delivery guides are loaded in background workers and
 * used to fill the form fields.
 */
public class frmNewGuiaremisionventas extends JDialog {

    Gutil format = new Gutil();

    private IdSistema IdS;
    private ModelClass ModelCab;
    private String Id_Cliente;
    private String Id_Direccion;
    private String Id_vendedor;
    private LogGuiaventas LogG;
    private ComboBoxModel cboMoneda;
    private ComboBoxModel cboTipventa;
    private ComboBoxModel cboMotivoTraslado;

    String Id_Movimiento;
    private String Id_Sucursal;
    private ListTableModel tblGuia;
    private String Id_comprobante;
    private ListTableModel tblFac;
    private LogFacturacion LogF;
    private IdFacturacion IdF;
    private String Id_documentoventa;
    private Integer Id_facturacion = 0;
    private Integer Id_sucursalfac = 0;
    private ComboBoxModel cboModalidadTraslado;
    public static ModelClass ModelSeries;
    private String IdCotizaPrevneta = "0";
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
    private JTextField txtPtopartida;
    private JTextField txtSerie;
    private JTextField txtTransportista;
    private JTextField txtValorigv;
    private JTextField txtValortotal;
    private JTextField txtValorventa;
    private JTextField txtVendedor;
    private ListTableModel tblSeries;

    private void getPedidoSinGuia(String filtro) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                LogF = new LogFacturacion(format.paramsDatabase());
                IdF = new IdFacturacion();
                IdF.setCondicion(" where id_cotizapreventa= '" + sqlLiteral(filtro) + "' and cantidad_pendiente>0 and id_estado=1 and id_empresa=" + format.getIdEmpresa() + "");
                tblFac = LogF.v_listar_pedidos_singuia(IdF);
                return tblFac;
            }

            @Override
            protected void done() {
                super.done();
                if (this.doInBackground().getRowCount() > 0) {
                    txtDocreferencia.setText(tblFac.getValueAt(0, 2).toString());
                    txtCliente.setText(tblFac.getValueAt(0, 10).toString());
                    txtDoccliente.setText(tblFac.getValueAt(0, 9).toString());
                    Id_Cliente = tblFac.getValueAt(0, 6).toString();
                    cboTipventa.setSelectedValue(Integer.valueOf(tblFac.getValueAt(0, 18).toString()));
                    cboMoneda.setSelectedValue(Integer.valueOf(tblFac.getValueAt(0, 19).toString()));
                    Id_vendedor = tblFac.getValueAt(0, 22).toString();
                    txtDocvendedor.setText(tblFac.getValueAt(0, 20).toString());
                    txtVendedor.setText(tblFac.getValueAt(0, 21).toString());
                    Id_vendedor = tblFac.getValueAt(0, 22).toString();
                    txtImpBruto.setText(tblFac.getValueAt(0, 23).toString());
                    txtImpdscto.setText(tblFac.getValueAt(0, 24).toString());
                    txtValorventa.setText(tblFac.getValueAt(0, 25).toString());
                    txtValorigv.setText(tblFac.getValueAt(0, 27).toString());
                    txtValortotal.setText(tblFac.getValueAt(0, 23).toString());
                    Id_documentoventa = tblFac.getValueAt(0, 0).toString();
                    IdCotizaPrevneta = tblFac.getValueAt(0, 0).toString();
                    Id_sucursalfac=Integer.valueOf(tblFac.getValueAt(0, 16).toString());
                    CargarDireccion(Id_Cliente);
                    
                } else {
                    setEnabled(true);
                    JOptionPane.showMessageDialog(rootPane, "El docuemnto de venta \nno tiene guias pendientes por generar", "Aviso", JOptionPane.ERROR_MESSAGE);
                    setVisible(false);
                }
            }
        };
        work.execute();
    }

    private void getDetalleventa(String filtro) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblDetdocventa;

            @Override
            protected ListTableModel doInBackground() {
                IdF = new IdFacturacion();
                LogF = new LogFacturacion(format.paramsDatabase());
                IdF.setCondicion(" where id_documentoventa= '" + sqlLiteral(filtro) + "' and cantidad>0 ");
                tblDetdocventa = LogF.v_detalledocventas(IdF);
                return tblDetdocventa;
            }

            @Override
            protected void done() {
                super.done();
                ModelCab.removeAllRows();
                // Inventory id depends on the company
                String idinvent = "0";
                if (Integer.valueOf(format.getIdEmpresa()) == 1) {
                    idinvent = "1";
                } else {
                    idinvent = "2";
                }
                for (int i = 0; i < tblDetdocventa.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                        tblDetdocventa.getValueAt(i, 0),
                        tblDetdocventa.getValueAt(i, 1),
                        tblDetdocventa.getValueAt(i, 2),
                        tblDetdocventa.getValueAt(i, 3),
                        tblDetdocventa.getValueAt(i, 4),
                        tblDetdocventa.getValueAt(i, 5),
                        tblDetdocventa.getValueAt(i, 6),
                        tblDetdocventa.getValueAt(i, 7),
                        tblDetdocventa.getValueAt(i, 8),
                        tblDetdocventa.getValueAt(i, 9),
                        tblDetdocventa.getValueAt(i, 10),
                        tblDetdocventa.getValueAt(i, 11),
                        tblDetdocventa.getValueAt(i, 12),
                        tblDetdocventa.getValueAt(i, 13),
                        tblDetdocventa.getValueAt(i, 14),
                        tblDetdocventa.getValueAt(i, 15),
                        "",
                        idinvent,
                        tblDetdocventa.getValueAt(i, 19),
                        tblDetdocventa.getValueAt(i, 20),
                        tblDetdocventa.getValueAt(i, 21),
                        tblDetdocventa.getValueAt(i, 22),
                        "0", tblDetdocventa.getValueAt(i, 23)});
                }
                ListarSeriesVentass(Id_facturacion + "", Id_sucursalfac + "");
            }
        };

        worker.execute();
    }

    private void getDetallePedidoventa(String filtro) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblDetdocventa;

            @Override
            protected ListTableModel doInBackground() {
                IdF = new IdFacturacion();
                LogF = new LogFacturacion(format.paramsDatabase());
                IdF.setCondicion(" where id_documentoventa= '" + sqlLiteral(filtro) + "' and cantidad>0 ");
                tblDetdocventa = LogF.v_detalle_pedido_ventas(IdF);
                return tblDetdocventa;
            }

            @Override
            protected void done() {
                super.done();
                ModelCab.removeAllRows();
                // Inventory id depends on the company
                String idinvent = "0";
                if (Integer.valueOf(format.getIdEmpresa()) == 1) {
                    idinvent = "1";
                } else {
                    idinvent = "2";
                }
                for (int i = 0; i < tblDetdocventa.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                        tblDetdocventa.getValueAt(i, 0),
                        tblDetdocventa.getValueAt(i, 1),
                        tblDetdocventa.getValueAt(i, 2),
                        tblDetdocventa.getValueAt(i, 3),
                        tblDetdocventa.getValueAt(i, 4),
                        tblDetdocventa.getValueAt(i, 5),
                        tblDetdocventa.getValueAt(i, 6),
                        tblDetdocventa.getValueAt(i, 7),
                        tblDetdocventa.getValueAt(i, 8),
                        tblDetdocventa.getValueAt(i, 9),
                        tblDetdocventa.getValueAt(i, 10),
                        tblDetdocventa.getValueAt(i, 11),
                        tblDetdocventa.getValueAt(i, 12),
                        tblDetdocventa.getValueAt(i, 13),
                        tblDetdocventa.getValueAt(i, 14),
                        tblDetdocventa.getValueAt(i, 15),
                        "",
                        idinvent,
                        tblDetdocventa.getValueAt(i, 19),
                        tblDetdocventa.getValueAt(i, 20),
                        tblDetdocventa.getValueAt(i, 21),
                        tblDetdocventa.getValueAt(i, 22),
                        "0", tblDetdocventa.getValueAt(i, 23)});
                }
                ListarSeriesVentass(Id_facturacion + "", Id_sucursalfac + "");
            }
        };

        worker.execute();
    }

    private void ListarSeriesVentass(String IdFacturacion, String IdSucursal) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblSeries;
            private LogFacturacion LogFac;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogFac = new LogFacturacion(format.paramsDatabase());
                IdS.setCondicion(" where id_facturacion=" + IdFacturacion + " and id_sucursal=" + IdSucursal + "");
                tblSeries = LogFac.v_serie_venta(IdS);
                return tblSeries;
            }

            @Override
            protected void done() {
                super.done();
                ModelSeries.removeAllRows();
                for (int i = 0; i < tblSeries.getRowCount(); i++) {
                    System.err.println("Rows :" + tblSeries.getRowCount());
                    ModelSeries.addRow(new Object[]{tblSeries.getValueAt(i, 0), tblSeries.getValueAt(i, 1), tblSeries.getValueAt(i, 2),
                        tblSeries.getValueAt(i, 3), tblSeries.getValueAt(i, 4), tblSeries.getValueAt(i, 5), tblSeries.getValueAt(i, 6),
                        1, tblSeries.getValueAt(i, 8)});
                    System.err.println("Row 1:" + i + ": " + ModelSeries.getRowCount());
                }
            }

        };
        worker.execute();
    }

    private void Editar(String condicion) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                LogG = new LogGuiaventas(format.paramsDatabase());
                IdS = new IdSistema();
                IdS.setCondicion("where id_guia::text || id_sucursal::text ='" + sqlLiteral(condicion) + "'");
                tblGuia = LogG.v_guiaremisionventa(IdS);
                return tblGuia;
            }

            @Override
            protected void done() {

                if (this.doInBackground().getRowCount() > 0) {
                    txtPtopartida.setText(tblGuia.getValueAt(0, 3).toString());
                    txtDocreferencia.setText(tblGuia.getValueAt(0, 14).toString());
                    Id_Cliente = tblGuia.getValueAt(0, 23).toString();
                    txtDoccliente.setText(tblGuia.getValueAt(0, 7).toString());
                    txtCliente.setText(tblGuia.getValueAt(0, 2).toString());
                    Id_Transportista = tblGuia.getValueAt(0, 24).toString();
                    txtDoctransportista.setText(tblGuia.getValueAt(0, 9).toString());
                    txtTransportista.setText(tblGuia.getValueAt(0, 8).toString());
                    txtFecinitraslado.setDate(Timestamp.valueOf(tblGuia.getValueAt(0, 5).toString()));
                    cboMoneda.setSelectedValue(Integer.valueOf(tblGuia.getValueAt(0, 28).toString()));
                    Id_vendedor = tblGuia.getValueAt(0, 33).toString();
                    txtDocvendedor.setText(tblGuia.getValueAt(0, 32).toString());
                    txtVendedor.setText(tblGuia.getValueAt(0, 31).toString());
                    txtSerie.setText(tblGuia.getValueAt(0, 29).toString());
                    txtNumero.setText(tblGuia.getValueAt(0, 30).toString());
                    txtFecha.setDate(format.getDate(tblGuia.getValueAt(0, 1).toString()));
                    txtImpBruto.setText(format.FormatMoney(tblGuia.getValueAt(0, 16).toString()));
                    txtImpdscto.setText(format.FormatMoney(tblGuia.getValueAt(0, 17).toString()));
                    txtValorventa.setText(format.FormatMoney(tblGuia.getValueAt(0, 19).toString()));
                    txtValorigv.setText(format.FormatMoney(tblGuia.getValueAt(0, 18).toString()));
                    txtValortotal.setText(format.FormatMoney(tblGuia.getValueAt(0, 20).toString()));
                    Id_Direccion = tblGuia.getValueAt(0, 22).toString();
                    Id_Movimiento = tblGuia.getValueAt(0, 10).toString();
                    Id_Sucursal = tblGuia.getValueAt(0, 11).toString();
                    txtNroplaca.setText(tblGuia.getValueAt(0, 34).toString());
                    txtNrolicencia.setText(tblGuia.getValueAt(0, 43).toString());
                    Id_comprobante = tblGuia.getValueAt(0, 12).toString();
                    Id_facturacion = Integer.valueOf(tblGuia.getValueAt(0, 36).toString());
                    Id_sucursalfac = Integer.valueOf(tblGuia.getValueAt(0, 37).toString());
                    txtGlosa.setText(tblGuia.getValueAt(0, 21).toString());
                    CargarDireccion(tblGuia.getValueAt(0, 23).toString());
                    cboTipventa.setSelectedValue(Integer.valueOf(tblGuia.getValueAt(0, 27).toString()));
                    cboMotivoTraslado.setSelectedValue(Integer.valueOf(tblGuia.getValueAt(0, 15).toString()));
                    cboModalidadTraslado.setSelectedValue(Integer.valueOf(tblGuia.getValueAt(0, 47).toString()));
                    txtResponsable.setText(tblGuia.getValueAt(0, 48).toString());

                }
            }

        };
        work.execute();

    }

    private String Id_Transportista;
    private JTextField txtNumero;
    private JTextField txtResponsable;

    private static String sqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

}
