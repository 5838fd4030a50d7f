package vista.gui.compras;

import Components.DisabledGlassPane;
import Components.RTable;
import TableModel.ListTableModel;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import sistema.ModelClass;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.planillas.LogPersona;
import util.Gutil;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

public class frmCompras extends javax.swing.JDialog {

    private ModelClass ModelDetalle;
    private RTable tblGridDetalle;
    Gutil format = new Gutil();
    private ArrayList data;
    DisabledGlassPane glassPane = new DisabledGlassPane();
    JRootPane rootPane = SwingUtilities.getRootPane(this);

    private void TotalDescuntos() {
        //Comprobar calculos de descuentos y totales 
        String val_dscto = null;
        val_dscto = format.QuitarFormatNumer(txtMontoDscto.getText());
        if (format.isBlank(val_dscto)) {
            val_dscto = "0.00";
        }
        if (chkAplicaDsctoTotal.isSelected()) {
            //DESCUENTO INCLUIDO VALOR DE VENTA   
            String val_venta_string = null;
            val_venta_string = format.QuitarFormatNumer(txtValorBruto.getText());
            if (format.isBlank(val_venta_string)) {
                val_venta_string = "0.00";
            }

            BigDecimal imp_dsct = new BigDecimal(val_dscto);
            BigDecimal val_venta = new BigDecimal(format.QuitarFormatNumer(val_venta_string));
            BigDecimal PorcentIgv = new BigDecimal(txtPorcentigv.getText()).divide(new BigDecimal("100"), 2);

            System.err.println("");
            BigDecimal SubTotal = val_venta.subtract(imp_dsct).divide(PorcentIgv.add(new BigDecimal("1")), 2);
            System.err.println("SubTotal ::" + SubTotal.floatValue());
            BigDecimal ImpVenta = (val_venta.subtract(imp_dsct)).divide(PorcentIgv.add(new BigDecimal("1")), 2);
            BigDecimal imp_igv = ImpVenta.multiply((new BigDecimal(txtPorcentigv.getText()).divide(new BigDecimal("100"), 2)));
            BigDecimal porcenDscto = new BigDecimal("0.00");
            if (ImpVenta.doubleValue() != 0) {
                porcenDscto = (imp_dsct.divide(val_venta, 2)).multiply(new BigDecimal("100"));
            }
            BigDecimal imp_total = ImpVenta.add(imp_igv);
            txtValorVentaAfecto.setText(format.FormatMoney(ImpVenta.toString()));
            txtPorcDscto.setText(format.FormatMoney(String.valueOf(porcenDscto)));
            txtIgv.setText(format.FormatMoney(String.valueOf(imp_igv)));
            txtTotal.setText(format.FormatMoney(String.valueOf(imp_total)));
        } else {
            //DESCUENTO INCLUIDO NO VALOR DE VENTA 
            String val_venta_string = null;
            val_venta_string = format.QuitarFormatNumer(txtValorVentaAfecto.getText());
            if (format.isBlank(val_venta_string)) {
                val_venta_string = "0.00";
            }
            BigDecimal imp_dsct = new BigDecimal(val_dscto);
            BigDecimal val_venta = new BigDecimal(format.QuitarFormatNumer(val_venta_string));
            BigDecimal ImpVenta = val_venta.subtract(imp_dsct);
            BigDecimal imp_igv = ImpVenta.multiply((new BigDecimal(txtPorcentigv.getText()).divide(new BigDecimal("100"), 2)));
            BigDecimal porcenDscto = new BigDecimal("0.00");
            if (ImpVenta.doubleValue() != 0) {
                porcenDscto = (imp_dsct.divide(val_venta, 2)).multiply(new BigDecimal("100"));
            }
            BigDecimal imp_total = ImpVenta.add(imp_igv);
            txtValorVentaAfecto.setText(format.FormatMoney(ImpVenta.toString()));
            txtPorcDscto.setText(format.FormatMoney(String.valueOf(porcenDscto)));
            txtIgv.setText(format.FormatMoney(String.valueOf(imp_igv)));
            txtTotal.setText(format.FormatMoney(String.valueOf(imp_total)));

        }
    }
    private String Id_responsable = "";

    private void ListarVendedor(final String idpersona) {
        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;

            @Override
            protected ListTableModel doInBackground() {
                IdPer = new IdPersona();
                // single quotes are doubled so the id stays inside the SQL literal
                IdPer.setCondicion(" where id_persona='" + String.valueOf(idpersona).replace("'", "''") + "' order by id_persona");
                LogPer = new LogPersona(format.paramsDatabase());
                tblPer = LogPer.v_persona(IdPer);
                return tblPer;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    txtResponsable.setText(tblPer.getValueAt(0, 2).toString());
                } else {
                    SeccionarVendedor();
                }
                try {
                    finalize();
                } catch (Throwable ex) {
                    Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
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
        Id_responsable = v.idcopersonal;
        txtIdVendedor.setText(v.idcopersonal);
        txtResponsable.setText(v.nom_personal);
    }

    private boolean ValidateUnidad() {
        boolean res = true;
        for (int i = 0; i < ModelDetalle.getRowCount(); i++) {
            if (Integer.valueOf(ModelDetalle.getValueAt(i, 19).toString()) == 0) {
                res = false;
                break;
            }
        }
        return res;
    }

    private boolean ValidaProductoManejaLotes() {
        boolean res = false;
        int row = tblGridDetalle.getSelectedRow();
        if (Boolean.valueOf(ModelDetalle.getValueAt(row, 34).toString())) {
            res = true;
        }
        return res;
    }

    private boolean ValidaProductoManejaSeries() {
        boolean res = false;
        int row = tblGridDetalle.getSelectedRow();
        if (Boolean.valueOf(ModelDetalle.getValueAt(row, 35).toString())) {
            res = true;
        }
        return res;
    }

    private void IngresarLotes() {
        if (ValidaProductoManejaLotes()) {
            int row = tblGridDetalle.getSelectedRow();
            System.err.println("Unidad : " + ModelDetalle.getValueAt(row, 19).toString());
            if (Integer.valueOf(ModelDetalle.getValueAt(row, 19).toString()) != 0) {
                if (!ModelDetalle.getValueAt(row, 19).toString().trim().equalsIgnoreCase("0")) {
                    String codProd = ModelDetalle.getValueAt(row, 2).toString();
                    if (codProd.equalsIgnoreCase("-") && (ModelDetalle.getValueAt(row, 29).toString().equalsIgnoreCase("01/01/2001") || codProd.equalsIgnoreCase("-"))) {
                        ArrayList data = new ArrayList<>();
                        data.add(ModelDetalle.getValueAt(row, 0));
                        data.add(ModelDetalle.getValueAt(row, 3));
                        data.add(ModelDetalle.getValueAt(row, 6));
                        data.add(ModelDetalle.getValueAt(row, 2));
                        data.add(ModelDetalle.getValueAt(row, 19));//Unidad
                        DisabledGlassPane glassPane = new DisabledGlassPane();
                        JRootPane rootPane = SwingUtilities.getRootPane(this);
                        rootPane.setGlassPane(glassPane);
                        glassPane.activate("Procesando...!!");
                        frmNewLoteCompras v = new frmNewLoteCompras(null, true, data);
                        v.pack();
                        v.setLocationRelativeTo(rootPane);
                        v.setVisible(true);
                        glassPane.deactivate();
                        if (v.OP == 1) {
                            ModelDetalle.setValueAt(v.FECHA, row, 29);
                            ModelDetalle.setValueAt(v.OBS, row, 30);
                            ModelDetalle.setValueAt(v.ID__ESTADO, row, 31);
                            ModelDetalle.setValueAt(v.NRO__LOTE, row, 2);
                        }
                    }
                } else {
                    JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private void IngresarSeries() {
        if (ValidaProductoManejaSeries()) {
            int row = tblGridDetalle.getSelectedRow();
            System.err.println("Unidad : " + ModelDetalle.getValueAt(row, 19).toString());
            if (Integer.valueOf(ModelDetalle.getValueAt(row, 19).toString()) != 0) {
                if (!ModelDetalle.getValueAt(row, 19).toString().trim().equalsIgnoreCase("0")) {
                    ArrayList data = new ArrayList<>();
                    data.add(ModelDetalle.getValueAt(row, 0));
                    data.add(ModelDetalle.getValueAt(row, 3));
                    data.add(ModelDetalle.getValueAt(row, 6));
                    data.add(ModelDetalle.getValueAt(row, 19));//Unidad
                    data.add(ModelDetalle.getValueAt(row, 1));//Cantiodad
                    data.add(1);
                    DisabledGlassPane glassPane = new DisabledGlassPane();
                    JRootPane rootPane = SwingUtilities.getRootPane(this);
                    rootPane.setGlassPane(glassPane);
                    glassPane.activate("Procesando...!!");
                    frmIngresoSeries v = new frmIngresoSeries(null, true, data);
                    v.pack();
                    v.setLocationRelativeTo(rootPane);
                    v.setVisible(true);
                    glassPane.deactivate();
                } else {
                    JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
                }
            } else {
                JOptionPane.showMessageDialog(rootPane, "Seleccione la undad de medida correctamente", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    private javax.swing.JCheckBox chkAplicaDsctoTotal;
    private javax.swing.JTextField txtIdVendedor;
    private javax.swing.JTextField txtIgv;
    private javax.swing.JTextField txtMontoDscto;
    private javax.swing.JTextField txtPorcDscto;
    private javax.swing.JTextField txtPorcentigv;
    private javax.swing.JTextField txtResponsable;
    private javax.swing.JTextField txtTotal;
    private javax.swing.JTextField txtValorBruto;
    private javax.swing.JTextField txtValorVentaAfecto;
}
