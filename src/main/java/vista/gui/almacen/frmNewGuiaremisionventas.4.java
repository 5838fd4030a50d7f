package vista.gui.almacen;

import Components.RTable;
import TableModel.ListTableModel;
import Utils.Gdinero;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.logic.mantenimiento.LogProducto;
import util.Gutil;
import vista.gui.listados.frmListarAlmacen;

public class frmNewGuiaremisionventas extends JDialog {

    private LogProducto LoProd;
    private ListTableModel TblProd = null;
    private IdSistema IdS;
    private final RTable tblGridDetalle;

    private static int COLUM_CODIGO = frmNewGuiaremisionventas.COLUM_TIPO + 1;
    private static int COLUM_ALMACEN = COLUM_CODIGO + 1;
    private static int COLUM_PRODUCTO = COLUM_ALMACEN + 1;
    private static int COLUM_CANTIDAD = frmNewGuiaremisionventas.COLUM_DESCUNIDAD + 1;
    private static int COLUM_LP = COLUM_CANTIDAD + 1;
    private static int COLUM_PRECIO = COLUM_LP + 1;
    private static int COLUM_DSCTO = COLUM_PRECIO + 1;
    private static int COLUM_TOTAL = COLUM_DSCTO + 1;
    private static int COLUM_AGREGA = COLUM_TOTAL + 1;
    private static int COLUM_IDUNIDAD = COLUM_AGREGA + 1;
    private static int COLUM_OP = frmNewGuiaremisionventas.COLUM_ESTADO + 1;
    private static int COLUM_IDOLD = COLUM_OP + 1;
    private static int COLUM_INVENTARIO = COLUM_IDOLD + 1;

    private ModelClass ModelCab;
    Gutil format = new Gutil();
    private int op_det;
    private Gdinero Gdn;
    private JCheckBox chkIncluyeIgv;
    private JScrollPane jScrollDetalle;
    private JTextField txtImpBruto;
    private JTextField txtImpdscto;
    private JTextField txtPorcentigv;
    private JTextField txtValorigv;
    private JTextField txtValortotal;
    private JTextField txtValorventa;

    private void ListarProductos(String Condicion, final int row) {

        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LoProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE trim(id_producto) = '" + Condicion.trim() + "'");
                TblProd = LoProd.v_producto_inventario(IdS);
                return TblProd;
            }

            @Override
            protected void done() {

                if (TblProd.getRowCount() >= 1) {
                    ModelCab.setValueAt(TblProd.getValueAt(0, 1) + " " + TblProd.getValueAt(0, 3), row, COLUM_PRODUCTO);
                    ModelCab.setValueAt(TblProd.getValueAt(0, 9), row, COLUM_INVENTARIO);
                    ListarPrecios(Condicion, row);
                } else {

                    AgregarDatosLista(row);
                }
            }
        };
        work.execute();
    }

    private void ListarAlmacen(String almacen, String Condicion, final int row) {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LoProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE id_producto = '" + Condicion + "' and id_almacen=" + almacen + "");
                TblProd = LoProd.v_producto_stock_detallado(IdS);
                return TblProd;
            }

            @Override
            protected void done() {

                if (TblProd.getRowCount() <= 0) {
                    AgregarAlmacen(row);
                }
            }
        };
        work.execute();

    }

    private void AgregarAlmacen(int row) {
        ArrayList data = new ArrayList();
        data.add(ModelCab.getValueAt(row, COLUM_CODIGO));
        frmListarAlmacen f = new frmListarAlmacen(null, true, data);
        f.pack();
        f.setLocationRelativeTo(frmNewGuiaremisionventas.this);
        f.setVisible(true);
        if (f.data.size() > 0) {
            ModelCab.setValueAt(f.data.get(0), row, COLUM_ALMACEN);
        }
    }

    private boolean IsImpituIdProd() {
        boolean res = true;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (ModelCab.getValueAt(i, COLUM_CODIGO).toString().equals("")) {
                System.out.println("codigosss . "+ModelCab.getValueAt(i, COLUM_CODIGO));
                res = false;
                break;
            }
        }
        return res;
    }

    private void EditarPrecios(final int lista, final int row) {

        SwingWorker work = new SwingWorker() {
            private LogProducto LoProd;
            private ListTableModel TblPre;

            @Override
            protected ListTableModel doInBackground() {

                IdS = new IdSistema();
                LoProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE id_producto  = '" + ModelCab.getValueAt(row, COLUM_CODIGO) + "' and id_unidadventa=" + ModelCab.getValueAt(row, COLUM_IDUNIDAD) + " ");
                TblPre = LoProd.v_precios(IdS);
                return TblPre;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    String precio = "0.00";

                    switch (lista) {
                        case 1:
                            precio = TblPre.getValueAt(0, 7).toString();
                            break;
                        case 2:
                            precio = TblPre.getValueAt(0, 8).toString();
                            break;
                        case 3:
                            precio = TblPre.getValueAt(0, 9).toString();
                            break;
                         default:
                            JOptionPane.showMessageDialog(rootPane, "No existe la lista de precios", "Aviso", JOptionPane.ERROR_MESSAGE);
                        break;
                    }

                    ModelCab.setValueAt(format.FormatMoney(precio), row, COLUM_PRECIO);
                }

            }
        };
        work.execute();
    }

    private void CalcularTotales_tableChang() {
        tblGridDetalle.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                if (e.getType() == TableModelEvent.UPDATE) {
                    int row = e.getFirstRow();
                    int column = e.getColumn();

                    if (column == frmNewGuiaremisionventas.COLUM_CODIGO) {

                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString().trim();
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("") && model.getValueAt(row, COLUM_CODIGO).toString().length() > 0 && model.getValueAt(row, COLUM_CODIGO) != null && (!codProd.equals("") || codProd != null)) {
                            int op_det = Integer.valueOf(model.getValueAt(row, COLUM_OP).toString());
                            if (op_det == 1) {
                                System.err.println("Codigo de producto :"+codProd);
                                ListarProductos(codProd, row);

                            } else {
                                // COLUM_IDOLD holds the original item values, comma separated
                                Object items[] = model.getValueAt(row, COLUM_IDOLD).toString().split(",");
                                if (!codProd.equalsIgnoreCase(items[1].toString())) {
                                    JOptionPane.showMessageDialog(frmNewGuiaremisionventas.this.rootPane, "No esta permitido cambiar items\n si desea cambiar algun producto elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", JOptionPane.ERROR_MESSAGE);
                                    model.setValueAt(items[1], row, COLUM_CODIGO);
                                    jScrollDetalle.requestFocus();
                                    tblGridDetalle.requestFocus();
                                    tblGridDetalle.changeSelection(row, column, false, false);
                                }
                            }
                        }
                    }

                    if (column == frmNewGuiaremisionventas.COLUM_ALMACEN) {
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        String val_almacen_string = model.getValueAt(row, COLUM_ALMACEN).toString();
                        int op_det = 0;
                        if (format.isBlank(val_almacen_string)) {
                            val_almacen_string = "0";
                        }
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("") && model.getValueAt(row, COLUM_CODIGO) != null && (!codProd.equals("") || codProd != null)) {
                            op_det = Integer.valueOf(model.getValueAt(row, COLUM_OP).toString());
                            if (op_det == 1) {
                                ListarAlmacen(val_almacen_string, codProd, row);

                            } else {
                                Object items[] = model.getValueAt(row, COLUM_IDOLD).toString().split(",");
                                if (!val_almacen_string.equalsIgnoreCase(items[4].toString())) {
                                    JOptionPane.showMessageDialog(frmNewGuiaremisionventas.this.rootPane, "No esta permitido cambiar items\n si desea cambiar el almacen elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", JOptionPane.ERROR_MESSAGE);
                                    model.setValueAt(items[4], row, COLUM_ALMACEN);
                                    jScrollDetalle.requestFocus();
                                    tblGridDetalle.requestFocus();
                                    tblGridDetalle.changeSelection(row, column, false, false);
                                }
                            }
                        }
                    }

                    if (column == frmNewGuiaremisionventas.COLUM_CANTIDAD && op_det == 1) {
                        String val_cantid_string = null;
                        val_cantid_string = model.getValueAt(row, COLUM_CANTIDAD).toString();
                        if (format.isBlank(val_cantid_string)) {
                            model.setValueAt(0.0, row, COLUM_CANTIDAD);
                            val_cantid_string = "0.00";
                        }
                        double val_cant = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString()));
                        double imp_dsct = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_DSCTO).toString()));
                        double total = 0;
                        if (val_cant > 0) {
                            total = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_PRECIO).toString())) * val_cant - imp_dsct;
                            SeriesProducto();
                        }

                        model.setValueAt(format.FormatMoney(String.valueOf(total)), row, COLUM_TOTAL);

                    }
                    if (column == frmNewGuiaremisionventas.COLUM_LP) {
                        String lista_string = null;
                        lista_string = model.getValueAt(row, COLUM_LP).toString();
                        if (format.isBlank(lista_string)) {
                            model.setValueAt(0, row, COLUM_LP);
                            lista_string = "0";
                        }
                        int lista = Integer.parseInt(lista_string);
                        EditarPrecios(lista, row);
                    }
                    if (column == frmNewGuiaremisionventas.COLUM_DSCTO && op_det == 2) {
                        String val_dscto = null;
                        val_dscto = model.getValueAt(row, COLUM_DSCTO).toString();
                        if (format.isBlank(val_dscto)) {
                            model.setValueAt(0.0, row, COLUM_DSCTO);
                            val_dscto = "0.00";
                        }
                        double val_cant = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString()));
                        double val_prec = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_PRECIO).toString()));
                        double imp_dsct = Double.parseDouble(format.QuitarFormatNumer(val_dscto));
                        double total = 0;
                        if (val_cant > 0) {
                            total = val_prec * val_cant - imp_dsct;
                        }

                        model.setValueAt(format.FormatMoney(String.valueOf(total)), row, COLUM_TOTAL);

                    }

                    if (column == frmNewGuiaremisionventas.COLUM_TOTAL && op_det == 3) {
                        String val_total_string = null;
                        val_total_string = model.getValueAt(row, COLUM_TOTAL).toString();
                        if (format.isBlank(val_total_string)) {
                            model.setValueAt(0.0, row, COLUM_TOTAL);
                            val_total_string = "0.00";
                        }
                        double total = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_TOTAL).toString()));
                        double prec = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_PRECIO).toString()));
                        double imp_dsct = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_DSCTO).toString()));
                        double cantidad = 0;

                    }

                    if (column == frmNewGuiaremisionventas.COLUM_AGREGA) {

                        IsImpituIdProd();
                        if (format.isNotEmpty(model.getValueAt(row, COLUM_CODIGO).toString())) {

                            if (IsImpituIdProd()) {
                                double val_cant = Double.parseDouble(format.QuitarFormatNumer(model.getValueAt(row, COLUM_CANTIDAD).toString()));

                                if (val_cant > 0) {
                                    AgregandoLineas(1, null, 1);
                                } else {

                                    tblGridDetalle.setColumnSelectionInterval(COLUM_CANTIDAD, COLUM_CANTIDAD);
                                }
                            }
                        } else {

                            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                        }

                    }


                    calcularTotales();

                }
            }
        });
    }

    private void calcularTotales() {

        double valor_subtotal = 0.00;
        double val_igv = 0.00;
        double val_total = 0.00;
        double val_bruto = 0.00;
        double val_dcsto = 0.00;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (ModelCab.getValueAt(i, COLUM_CODIGO) != null) {
                val_total += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
                val_bruto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
                val_dcsto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_DSCTO).toString()));
            }
        }
        Gdn = new Gdinero();
        if (chkIncluyeIgv.isSelected()) {
            Gdn.setValtotal(val_total);
            Gdn.setPorcent_igv(Double.valueOf(txtPorcentigv.getText()));

            txtValorigv.setText(Gdn.resValIgv());
            txtValorventa.setText(Gdn.resSubTotal());
            txtValortotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
            txtImpBruto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_bruto, 2))));
            txtImpdscto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_dcsto, 2))));
        } else {
            txtValorventa.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
            txtValorigv.setText("0.00");
            txtValortotal.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_total, 2))));
            txtImpBruto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_bruto, 2))));
            txtImpdscto.setText(format.FormatMoney(String.valueOf(Gdn.redondear(val_dcsto, 2))));
        }

    }

        public ListTableModel ValidateAlmacen(int row) {

        IdS = new IdSistema();
        LoProd = new LogProducto(format.paramsDatabase());
        IdS.setCondicion(" WHERE trim(id_producto)='" + ModelCab.getValueAt(row, COLUM_CODIGO).toString().trim() + "' and id_almacen=" + ModelCab.getValueAt(row, COLUM_ALMACEN) + "");
        ListTableModel tblData = LoProd.v_producto_inventario(IdS);
        System.err.println("row: " + tblData.getRowCount());
        return tblData;
    }

}
