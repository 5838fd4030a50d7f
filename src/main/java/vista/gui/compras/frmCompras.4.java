package vista.gui.compras;

import Almacen.EInventario;

import Common.EDocumento;
import Common.LComprobantes;
import Common.LIgv;
import Common.LMoneda;
import Common.LTOperacion;
import Common.LTcambio;
import Common.LTventa;
import Components.ComboBox.ComboBoxModel;
import Components.RTable;

import SharedClass.Predicate;
import SharedClass.UtilsClass;
import TableModel.ListTableModel;
import Utils.Gdinero;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.compras.IdCompra;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.compras.LogCompra;
import sysgrif.logic.mantenimiento.LogProducto;
import util.Gutil;
import vista.gui.listados.frmListarAlmacen;
import vista.gui.listados.frmListarProveedores;
import vista.gui.mantenimiento.frmNewPersona;

public class frmCompras extends javax.swing.JDialog 
{
    /**
     * PARAMETROS PARA MANEJAR LA BASE DE DATOS
     */
    private IdSistema IdS;
    private IdCompra IdC;
    private LogCommon LogCom;
    private LogProducto logProd;
    private LogCompra LogC;        
    private ListTableModel tblIgv,tblTipocambio;
    private ComboBoxModel cboTipventa,cboOperacion,cboMoneda;    
    private ModelClass ModelDetalle;
    private int Id_igv;
    private int item=1;
    private int Id_Tipocambio,Id_Tipoventa;    
    private int op=1,id_mes,idComprobante,idMoneda,id_tipoOperacion;
    private String Id_proveedor;
    private RTable tblGridDetalle;
    private Gdinero x=new Gdinero();
    private ArrayList dat;
    Gutil format=new Gutil();
    private boolean modifico=false;        
    private EInventario ListInventario;
    private ComboBoxModel cboComprobante;
    private boolean detalleConforme;
    
    /** 
     * ** 
     * METODOS PARA LLENAR COMBOBOX
     */
    
    private void CargarMoneda()
    {        
        cboMoneda=LMoneda.CboMoneda();
        
        cmbMoneda.setModel(cboMoneda);
        
        if(op==2)cboMoneda.setSelectedValue(idMoneda); 
        
    this.ListarTipocambio();
    }
    
    private void ListarTipocambio()
    {        
        tblTipocambio=LTcambio.getTCambio;
        
        if(tblTipocambio.getRowCount()>0)
        {          
        txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));        
        Id_Tipocambio=Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        }else{
        Id_Tipocambio=1;
        txtTipoCambio.setText("0.00");        
        }
        
    IdS=null;LogCom=null;        
    this.CargarOperacion();
    }
    
    private void CargarTipoCompra()
    {        
        cboTipventa=LTventa.CboMoneda();
        
        cmbTipoventa.setModel(cboTipventa);
        
        if(op==2)cboTipventa.setSelectedValue(Id_Tipoventa);
        
    this.ListarIgv();
    }
    
     private void CargarOperacion()
    {        
        cboOperacion=LTOperacion.TOperacion();
        
        cmbOperacion.setModel(cboOperacion);
        
        if(op==2)cboOperacion.setSelectedValue(id_tipoOperacion);
        
    this.CargarComprobante();
    }
    
    private void CargarComprobante()
    {
        cboComprobante =new ComboBoxModel();
        
        List<EDocumento> search =UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue=false;
                returnValue=o.getDescripcionCorta().equalsIgnoreCase("FAC") || o.getDescripcionCorta().equalsIgnoreCase("BVT") || o.getDescripcionCorta().trim().equalsIgnoreCase("OC");
                return  returnValue;
            }
        }
        );
        
        for (EDocumento eDocumento : search) {
            cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        
        cmbComprobante.setModel(cboComprobante);        
        
        if(op==2)cboComprobante.setSelectedValue(idComprobante); 
        
        cboComprobante.setSelectedItem("FAC");
        
    this.CargarTipoCompra();
    }
    
    private void ListarIgv()
    {
        tblIgv=LIgv.getIgv;
        
        if(Integer.valueOf(cboOperacion.getSelectedValue().toString())==1)
        {        
        txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));                
        Id_igv=Integer.valueOf(tblIgv.getValueAt(0, 0).toString());
        }else{
        Id_igv=1;
        txtPorcentigv.setText("0.00");
        }
        if(op==2)this.listarProveedor(txtDocProveedor.getText());        
    }
    
    private void ListarPrecios(String Condicion,final int row)
    {
        
        SwingWorker work = new SwingWorker() {
            private ListTableModel TblPre;
            
            @Override
            protected Object doInBackground() throws Exception {
                IdS =new IdSistema();
                logProd=new LogProducto(format.paramsDatabase());
                // las comillas simples se duplican para no romper el literal SQL
                IdS.setCondicion(" WHERE id_producto  = '"+Condicion.replace("'", "''")+"' and predeterminado = true");
                TblPre=logProd.v_precios(IdS);
                return TblPre;
            }
            
            @Override
            protected void done()
            {
                if(TblPre.getRowCount()>=1)
                {
                    ModelDetalle.setValueAt(TblPre.getValueAt(0, 2).toString(), row, 4);
                    ModelDetalle.setValueAt(TblPre.getValueAt(0,1).toString(), row, 19);
                    ModelDetalle.setValueAt(TblPre.getValueAt(0, 0).toString(), row, 20);
                }else{
                    ModelDetalle.setValueAt("Uni/Med", row, 4);
                    ModelDetalle.setValueAt("0", row, 19);
                    ModelDetalle.setValueAt("0", row, 20);
                }
            }
        };
        
        work.execute();
    }
    
    /**
     * FIN METODOS LLENAR COMBOBOX
     * METODO PARA GNERAR CODIGO DE COMPRA
    */
    private String GenCodCompra() {
        String CodigoCompra="";
        IdC=new IdCompra();
        LogC=new LogCompra(format.paramsDatabase());
        
        IdC.setAnio(Integer.parseInt (txtAño.getText()));
        IdC.setId_mes(id_mes);
        
        Object[] obj=LogC.GenCorrelCompra (IdC);
        if(obj[0].toString().equalsIgnoreCase("Ok"))
        {
            CodigoCompra=obj[1].toString();            
        }else{
        JOptionPane.showMessageDialog(this, obj,"",JOptionPane.ERROR_MESSAGE);
        }
        return CodigoCompra;
    }

    private void SeleccionarProveedor()
    {
        frmListarProveedores f=new frmListarProveedores(null,true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        
        txtDocProveedor.setText(f.doc_proveedor);
        txtNombre.setText(f.Proveedor);
        Id_proveedor=f.Id_Proveedor;
        
        this.CargarDireccion(Id_proveedor);
    }
    
    private void NuevoProveedor()
    {
    frmNewPersona v =new frmNewPersona(null,true, false);        
    v.pack();
    v.setLocationRelativeTo(this);
    v.setVisible(true);
    }
    
     /**
     * METODOS PARA GENERAR LA TABLA DETALLE Y SELECCIONAR SU CELDA
     */
    
    private void AgregandoLineas(int opcion,String[] dat)
    {
        if(!lblTablaDetalle.getText().equalsIgnoreCase(""))lblTablaDetalle.setText("");
        
        if(opcion==1)
        {
        ModelDetalle.addRow(new Object[]{                   
            "","" , "-", "Descripcion del producto ..." ,      "Unid/Med", "0.00", "0.00", format.FormatMoney("0.00"), 
            "0.00","0.00","0.00","+","0.00","0.00","0.00","0.00",txtPorcentigv.getText(),"0.00","1",
            "1","1",       item,"0.00",   "0.00",true,"1", "1",     "",           ListInventario.getId_inventario(),  "01/01/2001","","1","0","0",false,false
            });
        
        item++;                
        
        tblGridDetalle.setColumnSelectionInterval(0, 0);
        int rowToSelect = tblGridDetalle.getRowCount() - 1;
        tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);  
        }else{
        
        if(dat!=null){
        
        ModelDetalle.addRow(new Object[]{                   
             dat[0].trim(),   "" , "-", dat[1].trim(),      "Unid/Med", "0.00", "0.00", format.FormatMoney("0.00"), 
            "0.00","0.00","0.00","+","0.00","0.00","0.00","0.00",txtPorcentigv.getText(),"0.00","1",
            dat[3].trim(),dat[4].trim(),     item,  "0.00",   "0.00",true,"1", "1",     "", 
            ListInventario.getId_inventario(),  "01/01/2001","","1","0","0",dat[18].trim(),dat[19].trim()
            });
        
        this.ListarPrecios(dat[0].trim(),tblGridDetalle.getRowCount()-1);
        item++;
        tblGridDetalle.setColumnSelectionInterval(0, 0);
        int rowToSelect = tblGridDetalle.getRowCount() - 1;
        tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);  
        }
        
        
        }
    }
    
    private void AgregarAlmacen(int row)
    {
    ArrayList data=new ArrayList();
    data.add(ModelDetalle.getValueAt(row, 0));
    
    frmListarAlmacen f=new frmListarAlmacen(null,true,data);
    
    f.pack();
    f.setLocationRelativeTo(this);
    f.setVisible(true);
    
        if(f.data.size()>0)
        {
        ModelDetalle.setValueAt(f.data.get(0), row, 1);
        ModelDetalle.setValueAt(f.data.get(0), row, 18);      // id almacen
        ModelDetalle.setValueAt(ListInventario.getId_inventario(), row, 28);
        }
    }
    
    void calculoFlete() 
    {       
     String monto_factor_String=null;     
        
     monto_factor_String=txtFactor.getText().trim();
     
     if(format.isBlank(monto_factor_String)) monto_factor_String="0.00";
     
     String PesoTotal_String=null;     
        
     PesoTotal_String=txtPeso.getText().trim();
     
     if(format.isBlank(PesoTotal_String)) PesoTotal_String="0.00";
     
     String TotalGral_String=null;     
        
     TotalGral_String=txtTotal.getText().trim();
     
     if(format.isBlank(TotalGral_String)) TotalGral_String="0.00";
     
     
     double monto_factor=Double.parseDouble(monto_factor_String);
     double pesoTotal=Double.parseDouble(format.QuitarFormatNumer(PesoTotal_String));                  
     double totalGral=Double.parseDouble(format.QuitarFormatNumer(TotalGral_String));
     
     
    
     if(monto_factor==0)
     {        
        btnGrabar.requestFocus();
        return;
     }else{
        
        if(rbPeso.isSelected())
        {
            if(pesoTotal==0)
            {
                txtMontoFlete.setText(String.valueOf (x.redondear(monto_factor*totalGral, 2)));
            }else{
                txtMontoFlete.setText(String.valueOf (x.redondear(monto_factor*pesoTotal, 2)));
            }
        }else{        
            txtMontoFlete.setText(String.valueOf (x.redondear(monto_factor*totalGral, 2)));            
        }        
        
        double costoFinal=0,cantid,precio,val_venta,peso,imp_dsct;
        
        for(int i=0; i<ModelDetalle.getRowCount(); i++) 
        {
            costoFinal=0;
            
            String val_peso_String=null;     
        
            val_peso_String=ModelDetalle.getValueAt(i,5).toString();
     
            if(format.isBlank(val_peso_String))
            {
                ModelDetalle.setValueAt(0.00, i, 5);
                val_peso_String="0.00";
            }
            
            String val_venta_string=null;     
        
            val_venta_string=ModelDetalle.getValueAt(i,8).toString();
     
            if(format.isBlank(val_venta_string))
            {
                ModelDetalle.setValueAt(0.00, i, 8);
                val_venta_string="0.00";
            }
            
            String val_canti_String=null;     
        
            val_canti_String=ModelDetalle.getValueAt(i,6).toString();
     
            if(format.isBlank(val_canti_String))
            {
                ModelDetalle.setValueAt(0.00, i, 6);
                val_canti_String="0.00";
            }
            
            String val_dscto_String=null;     
        
            val_dscto_String=ModelDetalle.getValueAt(i,9).toString();
     
            if(format.isBlank(val_dscto_String))
            {
                ModelDetalle.setValueAt(0.00, i, 9);
                val_dscto_String="0.00";
            }
            
            
            String val_precio_String=null;     
        
            val_precio_String=ModelDetalle.getValueAt(i,13).toString();
     
            if(format.isBlank(val_precio_String))
            {
                ModelDetalle.setValueAt(0.00, i, 13);
                val_precio_String="0.00";
            }

            
            precio      =Double.parseDouble(val_precio_String);
            peso        =Double.parseDouble(val_peso_String);
            val_venta   =Double.parseDouble(format.QuitarFormatNumer(val_venta_string));
            cantid      =Double.parseDouble(val_canti_String);
            imp_dsct    =Double.parseDouble(val_dscto_String);
            
                    
            if(rbPeso.isSelected())
            {
                if(peso==0)
                {
                    costoFinal=(monto_factor*cantid)+precio;
                }else{
                    costoFinal=(monto_factor*peso)+precio;
                }
            }else{
                costoFinal=((val_venta-imp_dsct)+(val_venta-imp_dsct)*monto_factor)/cantid ;
            }
            
                ModelDetalle.setValueAt(txtFactor.getText(), i, 15);
                ModelDetalle.setValueAt(String.valueOf (x.redondear(costoFinal,4)), i, 14);                
                modifico=false;
                
            btnGrabar.requestFocus();
        }           
     }
    } 
    

    
    void calculoFactor()
    {
     String monto_flete_String=null;     
        
     monto_flete_String=txtMontoFlete.getText().trim();
     
     if(format.isBlank(monto_flete_String)) monto_flete_String="0.00";
     
     
     String PesoTotal_String=null;     
        
     PesoTotal_String=txtPeso.getText().trim();
     
     if(format.isBlank(PesoTotal_String)) PesoTotal_String="0.00";
     
     String TotalGral_String=null;     
        
     TotalGral_String=txtTotal.getText().trim();
     
     if(format.isBlank(TotalGral_String)) TotalGral_String="0.00";
     
     double tot_peso=0,tot_cantidad=0;
     double cantidad=0,tot_kilos=0;
     double factor=0,total_peso=0;
     
     for(int i=0; i<ModelDetalle.getRowCount(); i++) 
     {
     
         cantidad+=Double.parseDouble(ModelDetalle.getValueAt(i, 6).toString());
         tot_kilos+=Double.parseDouble(ModelDetalle.getValueAt(i, 5).toString());
         total_peso=cantidad*tot_kilos;
            System.out.println(" Peso"+cantidad+"*"+tot_kilos+"="+total_peso);
     }
     
     
     
     double monto_flete=Double.parseDouble(monto_flete_String);
     double pesoTotal=Double.parseDouble(format.QuitarFormatNumer(PesoTotal_String));                  
     double totalGral=Double.parseDouble(format.QuitarFormatNumer(TotalGral_String));
     
     
     
     if(monto_flete==0)
     {        
        btnGrabar.requestFocus();
        return;
     }else{
        
        if(rbPeso.isSelected())
        {
            if(pesoTotal==0)
            {
                if(totalGral==0)
                {
                    txtFactor.setText("0.00");
                }else{
                    System.err.println("Factor : "+monto_flete/cantidad);
                    txtFactor.setText(String.valueOf (x.redondear(monto_flete/cantidad, 4)));
                }
            }else{
                txtFactor.setText(String.valueOf (x.redondear(monto_flete/pesoTotal, 4)));
            }
        }else{
            
            if(totalGral==0)
            {
                txtFactor.setText("0.00");
            }else{
                txtFactor.setText(String.valueOf (x.redondear(monto_flete/cantidad,4 )));
            }
        }
        
        double costoFinal=0,cantid,precio,val_venta,peso,imp_dsct;
        
        for(int i=0; i<ModelDetalle.getRowCount(); i++) 
        {
            costoFinal=0;
            
            String val_peso_String=null;     
        
            val_peso_String=ModelDetalle.getValueAt(i,5).toString();
     
            if(format.isBlank(val_peso_String))
            {
                ModelDetalle.setValueAt(0.00, i, 5);
                val_peso_String="0.00";
            }
            
            String val_venta_string=null;     
        
            val_venta_string=ModelDetalle.getValueAt(i,8).toString();
     
            if(format.isBlank(val_venta_string))
            {
                ModelDetalle.setValueAt(0.00, i, 8);
                val_venta_string="0.00";
            }
            
            String val_canti_String=null;     
        
            val_canti_String=ModelDetalle.getValueAt(i,6).toString();
     
            if(format.isBlank(val_canti_String))
            {
                ModelDetalle.setValueAt(0.00, i, 6);
                val_canti_String="0.00";
            }
            
            String val_dscto_String=null;     
        
            val_dscto_String=ModelDetalle.getValueAt(i,9).toString();
     
            if(format.isBlank(val_dscto_String))
            {
                ModelDetalle.setValueAt(0.00, i, 9);
                val_dscto_String="0.00";
            }
            
            
            String val_precio_String=null;     
        
            val_precio_String=ModelDetalle.getValueAt(i,13).toString();
     
            if(format.isBlank(val_precio_String))
            {
                ModelDetalle.setValueAt(0.00, i, 13);
                val_precio_String="0.00";
            }

            
            precio      =Double.parseDouble(val_precio_String);
            peso        =Double.parseDouble(format.QuitarFormatNumer(val_peso_String));
            val_venta   =Double.parseDouble(format.QuitarFormatNumer(val_venta_string));
            cantid      =Double.parseDouble(val_canti_String);
            imp_dsct    =Double.parseDouble(val_dscto_String);
            
            double monto_factor=Double.parseDouble(txtFactor.getText());
            
            if(rbPeso.isSelected())
            {
                if(peso==0)
                {
                    costoFinal=(monto_factor*cantid)+precio;
                }else{
                    costoFinal=(monto_factor*peso)+precio;
                }
            }else{
                costoFinal=((val_venta-imp_dsct)+(val_venta-imp_dsct)*monto_factor)/cantid ;
            }
            
                ModelDetalle.setValueAt(txtFactor.getText(), i, 15);
                ModelDetalle.setValueAt(String.valueOf (x.redondear(costoFinal,4)), i, 14);                
                modifico=false;                
           btnGrabar.requestFocus();
        }           
     }                 
    }     
    
    
    /**
     * VALIDAR FORMULARIO Y GUARDAR PARA REGISTRAR CAMBIOS EN LA BASE DE DATOS
    */
    private void Guardar()
    {        
    if(ValidateUnidad()){
        if(this.validar())
        {
            QuitarItemVacios();
            if (detalleConforme) 
            {
                double t1=Double.parseDouble(format.QuitarFormatNumer(txtTotalCompra.getText()));
                double t2=Double.parseDouble(format.QuitarFormatNumer(txtTotal.getText()));
                if (t1 != t2) 
                {
                    txtTotalCompra.setForeground(new java.awt.Color(7, 7, 61));
                    txtTotalCompra.setBackground(new java.awt.Color(255, 159, 159));
                    JOptionPane.showMessageDialog(this,
                            "MONTO DE LA COMPRA INGRESADO NO COINCIDE CON TOTAL DE COMPRA CALCULADO \nVERIFIQUE EL MONTO QUE HA INGRESADO POR FAVOR !!!!! ", 
                            "INFORMACIÓN DEL SISTEMA", 
                            JOptionPane.INFORMATION_MESSAGE);
                    txtTotalCompra.requestFocus();

                } else {
                    grabarCompra(); 
                }
            } else {
                JOptionPane.showMessageDialog(this, 
                        "EN EL DETALLE DE LA COMPRA HAY CAMPOS NECESARIOS VACIOS  \nVERIFIQUE POR FAVOR !!!!! ", "INFORMACIÓN DEL SISTEMA", 
                        JOptionPane.INFORMATION_MESSAGE);
                lblTablaDetalle.setText(" VERIFIQUE POR FAVOR !!!!!");        }
        }else{
        JOptionPane.showMessageDialog(this, "Ingrese datos en los campos obligatorios (*)...!!!", "INFORMACIÓN DEL SISTEMA",JOptionPane.ERROR_MESSAGE);
        }
    }else{
    JOptionPane.showMessageDialog(this, "Verifique que las unidades de medida este seleccionado correctamente...!!!", "INFORMACIÓN DEL SISTEMA",JOptionPane.ERROR_MESSAGE);
    }

    }
    
    
    /**    
     * componentes del formulario
    */   
    
    private javax.swing.JButton btnGrabar;    
    private javax.swing.JComboBox cmbComprobante;    
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbOperacion;
    private javax.swing.JComboBox cmbTipoventa;
    private javax.swing.JLabel lblTablaDetalle;
    private javax.swing.JRadioButton rbPeso;
    private javax.swing.JTextField txtAño;
    private javax.swing.JTextField txtDocProveedor;
    private javax.swing.JTextField txtFactor;
    private javax.swing.JTextField txtMontoFlete;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtPeso;
    private javax.swing.JTextField txtPorcentigv;
    private javax.swing.JTextField txtTipoCambio;
    private javax.swing.JTextField txtTotal;    
    private javax.swing.JTextField txtTotalCompra;
}
