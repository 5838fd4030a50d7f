package vista.gui.ventas;

import Almacen.EPrecios;
import Almacen.LPrecios;
import Common.EParametros;
import Common.LParametros;
import Components.RTable;
import Security.EUssSucursal;
import Security.EUsuario;

import SharedClass.Predicate;
import SharedClass.UtilsClass;
import TableModel.ListTableModel;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.mantenimiento.IdProducto;
import sysgrif.logic.mantenimiento.LogProducto;

import util.Gutil;
import vista.gui.listados.frmListarAlmacen;
import vista.gui.listados.frmSearchUnimedventa;

public class frmNewPreventa extends javax.swing.JDialog {

    private RTable tblGridDetalle;
    private ModelClass ModelCab;
    Gutil format = new Gutil();

    private static int COLUM_CODIGO = frmNewPreventa.COLUM_TIPO + 1;
    private static int COLUM_ALMACEN = COLUM_CODIGO + 1;
    private static int COLUM_PRODUCTO = COLUM_ALMACEN + 1;
    private static int COLUM_STOCK = COLUM_PRODUCTO + 1;
    private static int COLUM_UND = COLUM_STOCK + 1;
    private static int COLUM_CANTIDAD = COLUM_UND + 1;
    private static int COLUM_LP = COLUM_CANTIDAD + 1;
    private static int COLUM_PRECIO = COLUM_LP + 1;
    private static int COLUM_TOTAL = frmNewPreventa.COLUM_DSCTO + 1;
    private static int COLUM_AGREGA = COLUM_TOTAL + 1;
    private static int COLUM_UNIDAD = COLUM_AGREGA + 1;
    private static int COLUM_PORCENTIGV = frmNewPreventa.COLUM_SUBTOTAL + 1;
    private static int COLUM_OP = frmNewPreventa.COLUM_IMPDSCTO + 1;
    private static int COLUM_IDOLD = COLUM_OP + 1;
    private static int COLUM_IDUNIDADVENTA = COLUM_IDOLD + 1;
    private static int COLUM_VALUNIDADVENTA = COLUM_IDUNIDADVENTA + 1;
    private static int COLUM_CTRLSTOCK = frmNewPreventa.COLUM_LARGO + 1;

    private int op_det;
    private int op_text = 0;
    private IdSistema IdS;
    private EUsuario ListUsuario;
    private EUssSucursal UssSucursal;

    private javax.swing.JCheckBox chkListaPrecio;

    private javax.swing.JScrollPane jScrollPaneDet;
    private javax.swing.JLabel lblMensaje;

    private void ListarAlmacen(final String almacen, final String Condicion, final int row) {

        SwingWorker work = new SwingWorker() {
            private LogProducto LogProd;
            private ListTableModel tblProd;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE id_producto = '" + Condicion.replace("'", "''") + "' and id_almacen=" + Integer.parseInt(almacen.trim()) + "");
                tblProd = LogProd.v_producto_stock_detallado(IdS);
                return tblProd;
            }

            @Override
            protected void done() {
                if (tblProd.getRowCount() < 1) {
                    AgregarAlmacen(row);
                }
            }
        };
        work.execute();
    }

    private void AgregarAlmacen(int row) {
        ArrayList data = new ArrayList<>();
        data.add(ModelCab.getValueAt(row, COLUM_CODIGO));
        frmListarAlmacen f = new frmListarAlmacen(null, true, data);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);

        if (f.data.size() > 0) {
            ModelCab.setValueAt(f.data.get(0), row, COLUM_ALMACEN);
        }
    }

    private void CalcularTotales_tableChang() {

        tblGridDetalle.getModel().addTableModelListener(new javax.swing.event.TableModelListener() {
            public void tableChanged(javax.swing.event.TableModelEvent e) {

                TableModel model = (TableModel) e.getSource();
                if (e.getType() == TableModelEvent.UPDATE) {

                    int row = tblGridDetalle.getSelectedRow();
                    int column = e.getColumn();

                    if (column == COLUM_CODIGO) {
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("")) {

                            if (model.getValueAt(row, COLUM_CODIGO) != null) {
                                if (!codProd.equals("") || codProd != null) {
                                    System.err.println("Opcion de texto 1 :" + op_text);
                                    if (op_text != 1) {
                                        System.err.println("Opcion de texto :" + op_text);
                                        ListarProductos(codProd, row);
                                    }

                                }

                            }
                        }
                    }

                    if (column == COLUM_ALMACEN) {
                        String codProd = model.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO).toString();
                        String val_almacen_string = model.getValueAt(row, COLUM_ALMACEN).toString();
                        if (format.isBlank(val_almacen_string)) {
                            val_almacen_string = "0";
                        }
                        if (!model.getValueAt(row, COLUM_CODIGO).toString().equals("")) {
                            if (model.getValueAt(row, COLUM_CODIGO) != null) {
                                if (!codProd.equals("") || codProd != null) {
                                    int op_det = Integer.valueOf(model.getValueAt(row, COLUM_OP).toString());
                                    if (op_det == 1) {
                                        ListarAlmacen(val_almacen_string, codProd, row);
                                    } else {
                                        String[] items = model.getValueAt(row, COLUM_IDOLD).toString().split(",");
                                        if (!val_almacen_string.equalsIgnoreCase(items[3].toString())) {
                                            JOptionPane.showMessageDialog(rootPane, "No esta permitido cambiar items\n si desea cambiar el almacen elimine el item seleccionado \n y agrege el nuevo producto que desea actualizar", "Aviso", JOptionPane.ERROR_MESSAGE);
                                            model.setValueAt(items[3], row, COLUM_ALMACEN);
                                            jScrollPaneDet.requestFocus();
                                            tblGridDetalle.requestFocus();
                                            tblGridDetalle.changeSelection(row, column, false, false);
                                        }

                                    }
                                }

                            }
                        }
                    }

                    if (column == COLUM_CANTIDAD) {

                        if (op_det == 1) {
                            String val_cantid_string = null;
                            val_cantid_string = format.QuitarFormatNumer(
                                    model.getValueAt(row, COLUM_CANTIDAD).toString());

                            if (format.isBlank(val_cantid_string)) {
                                model.setValueAt(0.0, row, COLUM_CANTIDAD);
                                val_cantid_string = "0.0";
                            }
                            if (NumberPoints(val_cantid_string) <= 1) {
                                if (format.isNumber(val_cantid_string)) {
                                    double val_cant = Double.parseDouble(val_cantid_string);
                                    String id_prod = model.getValueAt(row, COLUM_CODIGO).toString();
                                    int id_alm = Integer.valueOf(model.getValueAt(row, COLUM_ALMACEN).toString());
                                    int id_unidad = Integer.valueOf(model.getValueAt(row, COLUM_IDUNIDADVENTA).toString());
                                    double stock = Double.valueOf(stock(id_alm, id_prod, id_unidad, new BigDecimal(val_cantid_string)));
                                    model.setValueAt(stock, row, COLUM_STOCK);
                                    if (val_cant > 0 && op_det == 1) {
                                        //resticcion de stcok *******************
                                        if (RequiredStock()) {
                                            System.err.println("Stock :" + stock);
                                            if (stock + 0.000001 > 0) {
                                                lblMensaje.setVisible(false);
                                                CalculatePrice(row);
                                            } else {
                                                lblMensaje.setVisible(true);
                                                lblMensaje.setText("Stock Insuficiente");
                                                model.setValueAt("0.00", row, COLUM_CANTIDAD);
                                                jScrollPaneDet.requestFocus();
                                                tblGridDetalle.requestFocus();
                                                tblGridDetalle.changeSelection(row, column, false, false);
                                            }
                                        } else {
                                            CalculatePrice(row);
                                        }

                                        //  restriccion de unidades inventable stock ************************************************
                                        boolean ctrl_stock = Boolean.valueOf(model.getValueAt(row, COLUM_CTRLSTOCK).toString());

                                        if (ctrl_stock) {
                                            System.err.println("Stock :" + stock);
                                            if (stock + 0.000001 > 0) {
                                                lblMensaje.setVisible(false);
                                                CalculatePrice(row);
                                            } else {
                                                lblMensaje.setVisible(true);
                                                lblMensaje.setText("Stock Insuficiente es Posible que debe realizar conversiòn de Unidades");
                                                model.setValueAt("0.00", row, COLUM_CANTIDAD);
                                                jScrollPaneDet.requestFocus();
                                                tblGridDetalle.requestFocus();
                                                tblGridDetalle.changeSelection(row, column, false, false);
                                            }
                                        } else {//desactivado el ctrol del stock ********************************
                                            lblMensaje.setVisible(false);
                                            CalculatePrice(row);
                                        }
                                    }
                                } else {
                                    JOptionPane.showMessageDialog(rootPane, "Ingrese correctamente la cantidad", "Aviso", JOptionPane.ERROR_MESSAGE);
                                    model.setValueAt("0.00", row, COLUM_CANTIDAD);
                                    jScrollPaneDet.requestFocus();
                                    tblGridDetalle.requestFocus();
                                    tblGridDetalle.changeSelection(row, column, false, false);
                                }

                            } else {
                                JOptionPane.showMessageDialog(rootPane, "Cantidad ingresad incorrecta,multiples puntos", "Aviso", JOptionPane.ERROR_MESSAGE);
                                model.setValueAt("0.00", row, COLUM_CANTIDAD);
                                jScrollPaneDet.requestFocus();
                                tblGridDetalle.requestFocus();
                                tblGridDetalle.changeSelection(row, column, false, false);
                            }

                        }
                    }

                    if (column == COLUM_TOTAL) {

                        if (op_det == 3) {
                            String val_total_string = null;
                            val_total_string = model.getValueAt(row, COLUM_TOTAL).toString();
                            if (format.isBlank(val_total_string)) {
                                model.setValueAt(0.0, row, COLUM_TOTAL);
                                val_total_string = "0.0";
                            }

                            double val_total = Double.parseDouble(model.getValueAt(row, COLUM_TOTAL).toString());
                            if (val_total > 0) {
                                CalculatePrice(row);
                            }
                        }
                    }
                    if (column == COLUM_PRECIO) {

                        if (op_det == 5) {
                            CalculatePrice(row);
                        }

                    }

                    if (column == COLUM_AGREGA) {
                        IsImpituIdProd();
                        if (format.isNotEmpty(model.getValueAt(row, COLUM_CODIGO).toString())) {
                            if (IsImpituIdProd()) {
                                double val_cant = Double.parseDouble(model.getValueAt(row, COLUM_CANTIDAD).toString());
                                if (val_cant > 0) {
                                    AddNewLine(1, null);
                                } else {
                                    tblGridDetalle.setColumnSelectionInterval(COLUM_CANTIDAD, COLUM_CANTIDAD);
                                }
                            }
                        } else {
                            tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                        }
                    }

                    if (column == COLUM_LP) {

                        if (chkListaPrecio.isSelected()) {
                            int lista = Integer.valueOf(model.getValueAt(row, COLUM_LP).toString());
                            EditarPrecios(lista);
                        }

                    }

                    if (column == COLUM_UND) {
                        String unidad = model.getValueAt(row, COLUM_UND).toString();
                        if (unidad.equalsIgnoreCase(".")) {
                            ViewUniMed(row);
                        }
                    }
                }
            }
        });
    }

    private void ViewUniMed(int row) {
        ArrayList data = new ArrayList<>();
        data.add(tblGridDetalle.getValueAt(row, COLUM_CODIGO));
        frmSearchUnimedventa f = new frmSearchUnimedventa(null, true, data);
        f.pack();
        f.setLocationRelativeTo(rootPane);
        f.setVisible(true);

        if (f.op == 1) {
            ModelCab.setValueAt(f.data.get(0), row, COLUM_IDUNIDADVENTA);
            ModelCab.setValueAt(f.data.get(0), row, COLUM_UNIDAD);
            ModelCab.setValueAt(f.data.get(1), row, COLUM_UND);
            ModelCab.setValueAt(f.data.get(2), row, COLUM_VALUNIDADVENTA);
            ModelCab.setValueAt(f.data.get(3), row, COLUM_PRECIO);
            jScrollPaneDet.requestFocus();
            tblGridDetalle.requestFocus();

            tblGridDetalle.setColumnSelectionInterval(COLUM_CANTIDAD, COLUM_CANTIDAD);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(row, row);

        }

    }

    private int NumberPoints(String cad) {
        return format.cantidadOcurrencias(cad, ".");
    }

    String stock(int idalm, String Id_producto, int id_unidad, BigDecimal cantidad) {
        IdProducto IdPr = new IdProducto();
        LogProducto LogPr = new LogProducto(format.paramsDatabase());
        IdPr.setId_producto(Id_producto);
        IdPr.setId_unimed(id_unidad);
        IdPr.setId_almacen(idalm);
        IdPr.setCantidad(cantidad);
        String stock = "0";
        ListTableModel data = LogPr.stock_pedido(IdPr);
        if (data.getRowCount() > 0) {
            stock = data.getValueAt(0, 3).toString();
        }
        return stock;
    }

    private boolean RequiredStock() {

        boolean res = false;
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {

            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == 12 && o.getId_sucursal() == UssSucursal.getId_sucursal();
                return returnValue;
            }
        });

        for (EParametros o : search) {
            res = o.isOperacion();
            if (o.isOperacion()) {
            }

        }
        return res;

    }

    private void EditarPrecios(int lista) {

        /*precio es igual al precio donden el codigo del producto sea igual 
         al codigo que se encuentran en la fila selecccionada y ael id_lista 
         de igual manera a l lista seleccionda de uno de los les precios 
         tenidos en base de dato*/
        int row = tblGridDetalle.getSelectedRow();
        final String Cod_prod = ModelCab.getValueAt(row, COLUM_CODIGO).toString();
        final String unidad = ModelCab.getValueAt(row, COLUM_UNIDAD).toString();

        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {

            @Override
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue = o.getId_producto().equalsIgnoreCase(Cod_prod)
                        && o.getId_unidadventa() == Integer.valueOf(unidad).intValue();
                return returnValue;
            }
        });

        for (EPrecios Ep : search) {

            BigDecimal precio = new BigDecimal("0.00");

            switch (lista) {
                case 1:
                    precio = Ep.getPrecio1();

                    break;
                case 2:
                    precio = Ep.getPrecio2();
                    break;
                case 3:
                    precio = Ep.getPrecio3();
                    break;
                default:
                    JOptionPane.showMessageDialog(rootPane, "No existe la lista de precios", "Aviso", JOptionPane.ERROR_MESSAGE);
                    tblGridDetalle.changeSelection(row, COLUM_CANTIDAD, false, false);
                    ModelCab.setValueAt("0.00", row, COLUM_PRECIO);
                    ModelCab.setValueAt(ListUsuario.getLista_precio(), row, COLUM_LP);
                    tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_UND);
                    break;

            }
            ModelCab.setValueAt(format.FormatMoney(precio.toString()), row, COLUM_PRECIO);
        }
    }

    private void ListarProductos(final String Condicion, final int row) {

        SwingWorker work = new SwingWorker() {
            private IdSistema IdS;
            private LogProducto LogProd;
            private ListTableModel tblProd;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogProd = new LogProducto(format.paramsDatabase());
                IdS.setCondicion(" WHERE id_producto = '" + Condicion.replace("'", "''") + "'");
                tblProd = LogProd.v_producto_stock(IdS);
                return tblProd;
            }

            @Override
            protected void done() {
                if (tblProd.getRowCount() >= 1) {

                    System.err.println("Linea de productos : :" + tblProd.getValueAt(0, 1).toString());
                    if (!Condicion.equalsIgnoreCase("C01-TXT")) {
                        System.err.println("producto :" + tblProd.getValueAt(0, 1).toString());
                        ModelCab.setValueAt(tblProd.getValueAt(0, 1).toString(), row, COLUM_PRODUCTO);

                    }
                    ModelCab.setValueAt(tblProd.getValueAt(0, 8), row, COLUM_PORCENTIGV);

                } else {
                    AgregarDatosLista(row);
                }

            }

        };
        work.execute();
    }

}
