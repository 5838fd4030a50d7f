package vista.gui.compras;
import Components.RTable;
import Utils.Gdinero;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import sistema.ModelClass;
import util.Gutil;

public class frmCompras extends javax.swing.JDialog {
    
    private ModelClass ModelDetalle;
    private int op_det ;
    private RTable tblGridDetalle;    
    private Gdinero x = new Gdinero();
    Gutil format = new Gutil();
    private boolean modifico = false;
    private JRadioButton rbPeso;
    
    private void CalcularPrecios()
    {
         System.err.println("Op_det"+op_det);
         for (int row=0;row<tblGridDetalle.getRowCount();row++)
         { 
             if(op_det==1)
            {
             
                String val_incluid_string="0.00";
                val_incluid_string=ModelDetalle.getValueAt(row, 7).toString();
                if (Gutil.isBlank(val_incluid_string))
                {
                    ModelDetalle.setValueAt(0.0, row, 7);
                    val_incluid_string="0.00";
                }

                String val_porc_igv_String="0.00";
                val_porc_igv_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 16).toString());
                if (Gutil.isBlank(val_porc_igv_String))
                {
                    ModelDetalle.setValueAt(0.0, row, 16);
                    val_porc_igv_String="0.00";
                }

                String val_dscto_String="0.00";
                val_dscto_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 9).toString());
                if (Gutil.isBlank(val_dscto_String))
                {
                    ModelDetalle.setValueAt(0.0, row, 9);
                    val_dscto_String="0.00";
                }

                String val_canti_String="0.00";
                val_canti_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 6).toString());
                if (Gutil.isBlank(val_canti_String))
                {
                    ModelDetalle.setValueAt(0.0, row, 6);
                    val_canti_String="0.00";
                }
                
                String val_peso_String="0.00";
                val_peso_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 5).toString());
                if (Gutil.isBlank(val_peso_String))
                {
                    ModelDetalle.setValueAt(0.0, row, 5);
                    val_peso_String="0.00";
                }
                
                
                String factorfleteString="0.00";
                factorfleteString=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 15).toString());
                if (Gutil.isBlank(factorfleteString))
                {
                    ModelDetalle.setValueAt(0.0, row, 15);
                    factorfleteString="0.00";
                }   
                /*CALCULAR*/
            double val_incluid=x.redondear(Double.parseDouble(format.QuitarFormatNumer(val_incluid_string)),2);
            double val_venta=x.redondear(val_incluid/((Double.parseDouble(format.QuitarFormatNumer(val_porc_igv_String))/100)+1),2);                                   
            double imp_dsct=Double.parseDouble(val_dscto_String);
            double imp_igv=((val_venta-imp_dsct)* Double.parseDouble(format.QuitarFormatNumer(val_porc_igv_String)))/100;
            double cantid=x.redondear(Double.parseDouble(format.QuitarFormatNumer(val_canti_String)),3);       
            double peso=x.redondear(Double.parseDouble(format.QuitarFormatNumer(val_peso_String)),3);       
            double factorflete=Double.parseDouble(format.QuitarFormatNumer(factorfleteString));            
            double costoFinal=0;
            double precio=0;
            if (cantid>0)
            {
                precio=(val_venta-imp_dsct+imp_igv)/cantid;
            }
            if (rbPeso.isSelected())
                {
                    if (peso==0)
                    {
                        costoFinal=((factorflete*cantid)+precio);
                    }
                    else
                    {
                        costoFinal=(factorflete*peso+precio);
                    }
                }
                else
                {
                    if (cantid>0)
                    {
                        precio=(val_venta-imp_dsct)/cantid;                                    
                    }
                    costoFinal=(((val_venta-imp_dsct)+((val_venta-imp_dsct)*factorflete))/cantid);                                 
                }
            double PorcenDscto=0;
            if (val_venta!=0)
                PorcenDscto=(imp_dsct/val_venta)*100;
          /*hasta aqui CALCULAR*/
          ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(imp_igv)), row, 12);
          ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta)), row, 8);//precio
          
          ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta-imp_dsct)), row, 10);//total
          ModelDetalle.setValueAt(String.valueOf(x.redondear((precio),4)), row, 13);
          ModelDetalle.setValueAt(String.valueOf(x.redondear(costoFinal,4)), row,14); //costo total
          ModelDetalle.setValueAt(String.valueOf(x.redondear(PorcenDscto,3)), row,17);
          
          modifico= true; }
        if(op_det==2)
        {
             
                String val_venta_string="0.0";
                val_venta_string=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 8).toString());
                if (Gutil.isBlank(val_venta_string))
                {
                    ModelDetalle.setValueAt(0.0, row, 8);
                    val_venta_string="0.00";
                }

                String val_porc_igv_String="0.00";
                val_porc_igv_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 16).toString());
                if (Gutil.isBlank(val_porc_igv_String))
                {
                    ModelDetalle.setValueAt(0.0, row, 16);
                    val_porc_igv_String="0.00";
                }

                String val_dscto_String="0.00";
                val_dscto_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 9).toString());
                if (Gutil.isBlank(val_dscto_String))
                {
                    ModelDetalle.setValueAt(0.0, row, 9);
                    val_dscto_String="0.00";
                }

                String val_canti_String="0.00";
                val_canti_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 6).toString());
                if (Gutil.isBlank(val_canti_String))
                {
                    ModelDetalle.setValueAt(0.0, row, 6);
                    val_canti_String="0.00";
                }
                
                String val_peso_String="0.00";
                val_peso_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 5).toString());
                if (Gutil.isBlank(val_peso_String))
                {
                    ModelDetalle.setValueAt(0.0, row, 5);
                    val_peso_String="0.00";
                }
                String factorfleteString="0.00";
                factorfleteString=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 15).toString());
                if (Gutil.isBlank(factorfleteString))
                {
                    ModelDetalle.setValueAt(0.0, row, 15);
                    factorfleteString="0.00";
                }  
            
            /*CALCULAR*/
            System.err.println("val_venta_string"+val_venta_string);
            double val_venta=x.redondear(Double.parseDouble(format.QuitarFormatNumer(val_venta_string)),2);                    
            double val_incluid=x.redondear(val_venta*(Double.parseDouble(format.QuitarFormatNumer(val_porc_igv_String))/100+1),2);                
            double imp_dsct=Double.parseDouble(format.QuitarFormatNumer(val_dscto_String));
            double imp_igv=((val_venta-imp_dsct)* Double.parseDouble(format.QuitarFormatNumer(val_porc_igv_String)))/100;
            double cantid=x.redondear(Double.parseDouble(val_canti_String),3);     
            double peso=x.redondear(Double.parseDouble(val_peso_String),3);       
            double factorflete=Double.parseDouble(factorfleteString);            
            double costoFinal=0;
            double precio=0;
            if (cantid>0)
            {
                precio=(val_venta-imp_dsct+imp_igv)/cantid;
            }
            if (rbPeso.isSelected())
                {
                    if (peso==0)
                    {
                        costoFinal=((factorflete*cantid)+precio);
                    }
                    else
                    {
                        costoFinal=(factorflete*peso+precio);
                    }
                }
                else
                {
                    if (cantid>0)
                    {
                        precio=(val_venta-imp_dsct)/cantid;                                    
                    }
                    costoFinal=(((val_venta-imp_dsct)+((val_venta-imp_dsct)*factorflete))/cantid);                                 
                }
            double PorcenDscto=0;
            if (val_venta!=0)
                PorcenDscto=(imp_dsct/val_venta)*100;
            /*hasta aqui CALCULAR*/          
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(imp_igv)), row, 12);    
          ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_incluid)), row, 7);//precio incluido IGV                    
          ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta-imp_dsct)), row, 10);//total
          ModelDetalle.setValueAt(String.valueOf(x.redondear((precio),4)), row, 13);
          ModelDetalle.setValueAt(String.valueOf(x.redondear(costoFinal,4)), row,14);
          ModelDetalle.setValueAt(x.redondear(PorcenDscto,3), row,17);
          modifico= true; }
         
        if(op_det==3)
        {
            String val_dscto=null;
                val_dscto=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 9).toString());
                if (Gutil.isBlank(val_dscto))
                {
                    ModelDetalle.setValueAt(0.0, row, 9);
                    val_dscto="0.00";
                }
            String val_venta_string=null;
                val_venta_string=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 8).toString());
                if (Gutil.isBlank(val_venta_string))
                {
                    ModelDetalle.setValueAt(0.0, row, 8);
                    val_venta_string="0.00";
                }
            String val_porc_igv_String=null;
            val_porc_igv_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 16).toString());
            if (Gutil.isBlank(val_porc_igv_String))
            {
                ModelDetalle.setValueAt(0.0, row, 16);
                val_porc_igv_String="0.00";
            }
            String val_canti_String=null;
            val_canti_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 6).toString());
            if (Gutil.isBlank(val_canti_String))
            {
                ModelDetalle.setValueAt(0.0, row, 6);
                val_canti_String="0.00";
            }
            String val_peso_String=null;
            val_peso_String=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 5).toString());
            if (Gutil.isBlank(val_peso_String))
            {
                ModelDetalle.setValueAt(0.0, row, 5);
                val_peso_String="0.00";
            }
            String factorfleteString=null;
                factorfleteString=format.QuitarFormatNumer(ModelDetalle.getValueAt(row, 15).toString());
                if (Gutil.isBlank(factorfleteString))
                {
                    ModelDetalle.setValueAt(0.0, row, 15);
                    factorfleteString="0.00";
                }
            double factorflete=Double.parseDouble(factorfleteString);
            
            
            /*CALCULAR*/            
            double cantid=x.redondear(Double.parseDouble(val_canti_String),3);                    
            double imp_dsct=Double.parseDouble(val_dscto);
            double val_venta=Double.parseDouble(format.QuitarFormatNumer(val_venta_string));
            double imp_igv=(val_venta-imp_dsct)* Double.parseDouble(val_porc_igv_String)/100;
            double precio=0;
            double peso=x.redondear(Double.parseDouble(val_peso_String),3);
            double costoFinal=0;
            double PorcenDscto=0;
            if (val_venta!=0)
                PorcenDscto=(imp_dsct/val_venta)*100;
            if (cantid>0)
            {
                precio=(val_venta-imp_dsct+imp_igv)/cantid;
            }
            if (cantid>0)
            {
                precio=(val_venta-imp_dsct+imp_igv)/cantid;
            }
            if (rbPeso.isSelected())
            {
                if (peso==0)
                {
                    costoFinal=((factorflete*cantid)+precio);
                }
                else
                {
                    costoFinal=(factorflete*peso+precio);
                }
            }
            else
            {
                if (cantid>0)
                {
                    precio=(val_venta-imp_dsct)/cantid;                                    
                }
                costoFinal=(((val_venta-imp_dsct)+((val_venta-imp_dsct)*factorflete))/cantid);                                 
            }          
            ModelDetalle.setValueAt(String.valueOf(x.redondear(precio,4)), row, 13);
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta-imp_dsct)), row, 10);
            ModelDetalle.setValueAt(x.redondear(PorcenDscto,3), row,17);
            ModelDetalle.setValueAt(String.valueOf(x.redondear(costoFinal,4)), row, 14);
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(imp_igv)), row, 12);
            modifico= true;
        }
        if(op_det==9)
        {
            String val_porc_igv_String=null;
            val_porc_igv_String=ModelDetalle.getValueAt(row, 16).toString();
            if (Gutil.isBlank(val_porc_igv_String))
            {
                ModelDetalle.setValueAt(0.0, row, 16);
                val_porc_igv_String="0.00";
            }
            String val_incluido_String=null;
            val_incluido_String=ModelDetalle.getValueAt(row, 7).toString();
            if (Gutil.isBlank(val_incluido_String))
            {
                ModelDetalle.setValueAt(0.0, row, 7);
                val_incluido_String="0.00";
            }
            String val_canti_String=null;
            val_canti_String=ModelDetalle.getValueAt(row, 6).toString();
            if (Gutil.isBlank(val_canti_String))
            {
                ModelDetalle.setValueAt(0.0, row, 6);
                val_canti_String="0.00";
            }
            String val_peso_String=null;
            val_peso_String=ModelDetalle.getValueAt(row, 5).toString();
            if (Gutil.isBlank(val_peso_String))
            {
                ModelDetalle.setValueAt(0.0, row, 5);
                val_peso_String="0.00";
            }
            String factorfleteString=null;
                factorfleteString=ModelDetalle.getValueAt(row, 15).toString();
                if (Gutil.isBlank(factorfleteString))
                {
                    ModelDetalle.setValueAt(0.0, row, 15);
                    factorfleteString="0.00";
                }
            double factorflete=Double.parseDouble(factorfleteString);            
            /*CALCULAR*/
            double imp_porc_igv=Double.parseDouble(val_porc_igv_String);
            double val_inclui=Double.parseDouble(format.QuitarFormatNumer(val_incluido_String));            
            double imp_dsct=Double.parseDouble(ModelDetalle.getValueAt(row, 9).toString());            
            double val_venta=x.redondear(val_inclui/((imp_porc_igv/100)+1),2);            
            double imp_igv=val_venta*imp_porc_igv/100;
            double cantid=x.redondear(Double.parseDouble(val_canti_String),3);        
            double peso=x.redondear(Double.parseDouble(val_peso_String),3);       
            double costoFinal=0;
            double precio=0;
            if (cantid>0)
            {
                precio=(val_venta-imp_dsct+imp_igv)/cantid;
            }
            if (rbPeso.isSelected())
            {
                if (peso==0)
                {
                    costoFinal=((factorflete*cantid)+precio);
                }
                else
                {
                    costoFinal=(factorflete*peso+precio);
                }
            }
            else
            {
                if (cantid>0)
                {
                    precio=(val_venta-imp_dsct)/cantid;                                    
                }
                costoFinal=(((val_venta-imp_dsct)+((val_venta-imp_dsct)*factorflete))/cantid);                                 
            }
            /*hasta aqui CALCULAR*/
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(imp_igv)), row, 12);
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta)), row, 8);
            ModelDetalle.setValueAt(String.valueOf(x.redondear(precio,4)), row, 13);
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta-imp_dsct)), row, 10);
            ModelDetalle.setValueAt(String.valueOf(x.redondear(costoFinal,4)), row, 14);
            modifico= true;
            
        }
        if(op_det==10)
        {
            String val_pordscto_string=null;
            val_pordscto_string=ModelDetalle.getValueAt(row, 17).toString();
            if (Gutil.isBlank(val_pordscto_string))
            {
                ModelDetalle.setValueAt(0.0, row, 17);
                val_pordscto_string="0.00";
            }
            String val_venta_string=null;
            val_venta_string=ModelDetalle.getValueAt(row, 8).toString();
            if (Gutil.isBlank(val_venta_string))
            {
                ModelDetalle.setValueAt(0.0, row, 8);
                val_venta_string="0.00";
            }
            String val_canti_String=null;
            val_canti_String=ModelDetalle.getValueAt(row, 6).toString();
            if (Gutil.isBlank(val_canti_String))
            {
                ModelDetalle.setValueAt(0.0, row, 6);
                val_canti_String="0.00";
            }
            String val_porc_igv_String=null;
            val_porc_igv_String=ModelDetalle.getValueAt(row, 16).toString();
            if (Gutil.isBlank(val_porc_igv_String))
            {
                ModelDetalle.setValueAt(0.0, row, 16);
                val_porc_igv_String="0.00";
            }
            String val_peso_String=null;
            val_peso_String=ModelDetalle.getValueAt(row, 5).toString();
            if (Gutil.isBlank(val_peso_String))
            {
                ModelDetalle.setValueAt(0.0, row, 5);
                val_peso_String="0.00";
            }
            String factorfleteString=null;
                factorfleteString=ModelDetalle.getValueAt(row, 15).toString();
                if (Gutil.isBlank(factorfleteString))
                {
                    ModelDetalle.setValueAt(0.0, row, 15);
                    factorfleteString="0.00";
                }
            /*CALCULAR*/
            double factorflete=Double.parseDouble(factorfleteString);
            double imp_porc_igv=Double.parseDouble(val_porc_igv_String);            
            double cantid=x.redondear(Double.parseDouble(val_canti_String),3);        
            double imp_por_dsct=Double.parseDouble(val_pordscto_string);          
            double val_venta=Double.parseDouble(format.QuitarFormatNumer(val_venta_string));            
            double imp_dscto=(imp_por_dsct/100)*val_venta;           
            double imp_igv=(val_venta)* imp_porc_igv/100;
            double costoFinal=0;
            double peso=x.redondear(Double.parseDouble(val_peso_String),3);  
            double precio=0;
            if (cantid>0)
            {
                precio=(val_venta-imp_dscto+imp_igv)/cantid;
            }
            if (rbPeso.isSelected())
                {
                    if (peso==0)
                    {
                        costoFinal=((factorflete*cantid)+precio);
                    }
                    else
                    {
                        costoFinal=(factorflete*peso+precio);
                    }
                }
                else
                {
                    if (cantid>0)
                    {
                        precio=(val_venta-imp_dscto)/cantid;                                    
                    }
                    costoFinal=(((val_venta-imp_dscto)+((val_venta-imp_dscto)*factorflete))/cantid);                                 
                }
            /*hasta aqui CALCULAR*/
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(imp_dscto)), row, 9);
            ModelDetalle.setValueAt(String.valueOf(x.redondear((precio),4)), row, 13);
            ModelDetalle.setValueAt(format.FormatMoney(String.valueOf(val_venta-imp_dscto)), row, 10);
            ModelDetalle.setValueAt(String.valueOf(x.redondear(costoFinal,4)), row,14);
            modifico= true;
        }
        }   
    }
}
