package vista.gui.ventas;

import Almacen.EPrecios;
import Almacen.LPrecios;
import Components.ComboBox.ComboBoxModel;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;
import Components.RTable;
import Security.EUsuario;

import SharedClass.Predicate;
import SharedClass.UtilsClass;
import Utils.Gdinero;
import java.awt.Color;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import sistema.ModelClass;

import util.Gutil;
import vista.gui.listados.frmListadoProductos;

public class frmNewPreventa extends JDialog
{

    private ModelClass ModelCab;
    private RTable tblGridDetalle;

    Gutil format=new Gutil(); 
    private static int COLUM_SELECT=0;
    private static int COLUM_TIPO=COLUM_SELECT+1;
    private static int COLUM_CODIGO=COLUM_TIPO+1;
    private static int COLUM_ALMACEN=COLUM_CODIGO+1;
    private static int COLUM_PRODUCTO=COLUM_ALMACEN+1;
    private static int COLUM_STOCK=COLUM_PRODUCTO+1;
    private static int COLUM_UND=COLUM_STOCK+1;
    private static int COLUM_CANTIDAD=COLUM_UND+1;
    private static int COLUM_LP=COLUM_CANTIDAD+1;
    private static int COLUM_PRECIO=COLUM_LP+1;
    private static int COLUM_DSCTO=COLUM_PRECIO+1;
    private static int COLUM_TOTAL=COLUM_DSCTO+1;
    private static int COLUM_AGREGA=COLUM_TOTAL+1;
    private static int COLUM_UNIDAD=COLUM_AGREGA+1;
    private static int COLUM_LISTA=COLUM_UNIDAD+1;
    private static int COLUM_SUBTOTAL=COLUM_LISTA+1;
    private static int COLUM_PORCENTIGV=COLUM_SUBTOTAL+1;
    private static int COLUM_IMPBRUTO=COLUM_PORCENTIGV+1;
    private static int COLUM_CANTIDAD_EDITA=COLUM_IMPBRUTO+1;
    private static int COLUM_CONTROLA_STOCK=COLUM_CANTIDAD_EDITA+1;
    private static int COLUM_COSTOALMACEN=COLUM_CONTROLA_STOCK+1;
    private static int COLUM_ESTADO=COLUM_COSTOALMACEN+1;
    private static int COLUM_VALUNIDAD=COLUM_ESTADO+1;
    private static int COLUM_VALMIN=COLUM_VALUNIDAD+1;
    private static int COLUM_IMPIGV=COLUM_VALMIN+1;
    private static int COLUM_IMPDSCTO=COLUM_IMPIGV+1;
    
    private static int COLUM_OP=COLUM_IMPDSCTO+1;
    private static int COLUM_IDOLD=COLUM_OP+1;
    private static int COLUM_IDUNIDADVENTA=COLUM_IDOLD+1;
    private static int COLUM_VALUNIDADVENTA=COLUM_IDUNIDADVENTA+1;
    private static int COLUM_ANCHO=COLUM_VALUNIDADVENTA+1;
    private static int COLUM_LARGO=COLUM_ANCHO+1;
    private static int COLUM_CTRLSTOCK=COLUM_LARGO+1;
    private Gdinero Gdn;
    private int op_det;
    private ComboBoxModel cboOperacion;
    private EUsuario ListUsuario;
    
    private JScrollPane jScrollPaneDet;
    private JTextField txtPorcentigv;

        private void AgregarDatosLista (int row){
            Map<String,Object> params=new HashMap<>();
            params.put("constock", true);
            frmListadoProductos v = new frmListadoProductos(null, true, params);
                            v.pack();
                            v.setLocationRelativeTo(this);
                            v.setVisible(true);
                            boolean res = true;
                            System.err.println("**" + v.getDatos().length);
                            if (v.getDatos() != null) {
                                if (v.getDatos()[0] == null) {
                                    res = false;
                                }

                                System.err.println("///" + res);

                                if (res) {
                                    System.err.println("Ingresando ");

                                    String precio = "0.00";

                                    switch (Integer.valueOf(ListUsuario.getLista_precio())) {
                                        case 1:
                                            precio = v.getDatos()[10];
                                            break;
                                        case 2:
                                            precio = v.getDatos()[11];
                                            break;
                                        case 3:
                                            precio = v.getDatos()[12];
                                            break;

                                        default:
                                            break;
                                    }
                                   
                                    System.err.println("Id_unidad :"+v.getDatos()[5].trim());
                                    ModelCab.setValueAt(v.getDatos()[0].trim(), row, COLUM_CODIGO);
                                    ModelCab.setValueAt(v.getDatos()[1].trim(), row,  COLUM_PRODUCTO);
                                    ModelCab.setValueAt(format.FormatMoney(precio), row,  COLUM_PRECIO);
                                    
                                    ModelCab.setValueAt(v.getDatos()[4].trim(), row,  COLUM_LISTA);
                                    ModelCab.setValueAt(v.getDatos()[5].trim(), row,  COLUM_UNIDAD);
                                    ModelCab.setValueAt(v.getDatos()[6].trim(), row, COLUM_UND);
                                    ModelCab.setValueAt(v.getDatos()[7].trim(), row,  COLUM_VALUNIDAD);
                                    ModelCab.setValueAt(v.getDatos()[8].trim(), row,  COLUM_VALMIN);
                                    ModelCab.setValueAt(Boolean.valueOf(v.getDatos()[2].trim()), row,  COLUM_CONTROLA_STOCK);
                                    ModelCab.setValueAt(v.getDatos()[9].trim(), row,  COLUM_COSTOALMACEN);
                                    ModelCab.setValueAt(v.getDatos()[3].trim(), row, COLUM_PORCENTIGV);
                                    ModelCab.setValueAt(v.getDatos()[5].trim(), row, COLUM_IDUNIDADVENTA );
                                    ModelCab.setValueAt(v.getDatos()[7].trim(), row, COLUM_VALUNIDADVENTA );
                                    ModelCab.setValueAt(Boolean.valueOf(v.getDatos()[25].trim()), row, COLUM_CTRLSTOCK );
                                }
                            }
            
        }
        private  void ListarPrecios(final String Condicion,int row) {
        ModelCab.getValueAt(row, COLUM_CODIGO).toString();
        ModelCab.getValueAt(row,COLUM_UNIDAD).toString();
        
        List<EPrecios> search = UtilsClass.Filter(LPrecios.Precios(), new Predicate<EPrecios>() {
            @Override  
            public boolean CompareObject(EPrecios o) {
                boolean returnValue = false;
                returnValue=(o.getId_producto().equalsIgnoreCase(Condicion) && o.isUnidad_inventario());
                return returnValue;
            }
        });
        
        for (EPrecios Ep : search) {
            BigDecimal precio1 = new BigDecimal("0.00");

            switch (Integer.valueOf(ListUsuario.getLista_precio())) {
                case 1:
                    precio1 = Ep.getPrecio1();
                    break;
                case 2:
                    precio1 = Ep.getPrecio2();
                    break;
                case 3:
                    precio1 = Ep.getPrecio3();
                    break;

                default:
                     JOptionPane.showMessageDialog(rootPane, "No tiene definido ninguna lista de precio", "Aviso", JOptionPane.ERROR_MESSAGE);
                     break;
            }

            System.err.println("Ep.getId_unidadventa(): " + Ep.getId_unidadventa());
            ModelCab.setValueAt(precio1, row, COLUM_PRECIO); //Precio 
            ModelCab.setValueAt(Ep.getUnidad(), row, COLUM_UND);
            ModelCab.setValueAt(Ep.getId_unidadventa(),row,COLUM_UNIDAD);
            ModelCab.setValueAt(Ep.getId_listaprecio(),row,COLUM_LISTA);
            ModelCab.setValueAt(Ep.getVal_unidad() , row, COLUM_VALUNIDAD );
            ModelCab.setValueAt(Ep.getVal_minimo_venta(), row, COLUM_VALMIN);
            ModelCab.setValueAt(Ep.getCoste(), row, COLUM_COSTOALMACEN);
        }
    }
    private void Cabacera() {
       
        ModelCab = new ModelClass();
        ModelCab.addColumn("#");
        ModelCab.addColumn("Tipo");//1
        ModelCab.addColumn("N\u00famero de art\u00edculo");//2
        ModelCab.addColumn("Alm");//3
        ModelCab.addColumn("Descripci\u00f3n del art\u00edculo");//4
        ModelCab.addColumn("Stock");//5
        ModelCab.addColumn("U.Media");//6
        ModelCab.addColumn("Cantidad");//7
        ModelCab.addColumn("L.P");//8
        ModelCab.addColumn("Precio unitario");//9
        ModelCab.addColumn("%de descuento");//10
        ModelCab.addColumn("Total");//11
        
        ModelCab.addColumn("+");//12
        ModelCab.addColumn("id_unidad");
        ModelCab.addColumn("id_lista");
        ModelCab.addColumn("Subtotal");//15
        ModelCab.addColumn("porcentigv");//16
        ModelCab.addColumn("impbruto");//17
        ModelCab.addColumn("cantidad_edita");//18
        ModelCab.addColumn("ctral_stock");//19
        ModelCab.addColumn("costo_alm");//20
        ModelCab.addColumn("estado");//21
        ModelCab.addColumn("valunidad");
        ModelCab.addColumn("valmin");
        ModelCab.addColumn("imp.igv");
        ModelCab.addColumn("imp.dscto");
        ModelCab.addColumn("Op");
        ModelCab.addColumn("id_old");
        ModelCab.addColumn("id_unidadventa");
        ModelCab.addColumn("valunidad_venta");
        ModelCab.addColumn("ancho");
        ModelCab.addColumn("largo");
        ModelCab.addColumn("CtlStock");
        
               
        ModelCab.setEditable(1);

        tblGridDetalle.setModel(ModelCab);
        
        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(25);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TIPO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_ALMACEN).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(120);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(260);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setPreferredWidth(100);
        
        tblGridDetalle.getColumnModel().getColumn(COLUM_STOCK).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_LP).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(90);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(90);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);

        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_ESTADO));

        Gutil.setOcultarColumnasJTable(tblGridDetalle,
                new int[]{    
                COLUM_LISTA,
                COLUM_CONTROLA_STOCK, 
                COLUM_VALUNIDAD, 
                COLUM_VALMIN,
                COLUM_ESTADO, 
                COLUM_IMPBRUTO, 
                COLUM_SUBTOTAL,
                COLUM_CANTIDAD_EDITA,COLUM_OP,
                COLUM_IDOLD,COLUM_ANCHO,COLUM_LARGO,COLUM_VALUNIDADVENTA});

    }
   
	class DateCellEditor extends DefaultCellEditor {
            JTextField textField = (JTextField)editorComponent;
            public DateCellEditor(){
                super(new JTextField());
                
            }
    }
	
	void MetroTableUI() {
		getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1 ,1,new Color(153, 153, 153)));
                        tblGridDetalle.setAutoCreateColumnsFromModel(true);
					tblGridDetalle.setAutoscrolls(true);
					tblGridDetalle.setVisible(true);
					JTableHeader jtableHeader = tblGridDetalle.getTableHeader(); 
					jtableHeader.setDefaultRenderer(new HeaderCellRenderer()); 
					tblGridDetalle.setTableHeader(jtableHeader);
					
					
					tblGridDetalle.setBackground(new Color(255,255,255));
					tblGridDetalle.setSelectionBackground(new Color(231, 247, 252));
					tblGridDetalle.setSelectionForeground(new Color(0, 0, 0));
					tblGridDetalle.setGridColor(new Color(221,221,221));

					jScrollPaneDet.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));

	}
        private boolean IsImpituIdProd()
        {
            boolean res=true;
            for (int i=0;i< ModelCab.getRowCount();i++){
                if( ModelCab.getValueAt(i,COLUM_CODIGO).toString().equals("")){
                    System.out.println("codigosss . "+ModelCab.getValueAt(i,COLUM_CODIGO));
                    res=false;
                    break;
                
                }
                
            }
            return res;
        }
        private void CalculatePrice(int row){
      

                //Cantidad
                String cantidadString = null;
                //Precio
                String PrecioString = null;
                //%Descuento
                String porcenDscto =null;
                //Imp. IGV
                String ValueIgv = null;
                //Total
                String ValueTotal = null;

                cantidadString = ModelCab.getValueAt(row, COLUM_CANTIDAD).toString();
                PrecioString = ModelCab.getValueAt(row, COLUM_PRECIO).toString();
                porcenDscto = ModelCab.getValueAt(row, COLUM_DSCTO).toString();
                if (cantidadString.length() == 0) {
                    ModelCab.setValueAt(0.00, row,COLUM_CANTIDAD);
                    cantidadString = "0.0";
                }
                if (PrecioString.length() == 0) {
                    ModelCab.setValueAt(0.00, row,COLUM_PRECIO);
                    PrecioString = "0.0";
                }
                if (porcenDscto.length() == 0) {
                    ModelCab.setValueAt(0.00, row,COLUM_DSCTO);
                    porcenDscto = "0.0";
                }
                ValueTotal = ModelCab.getValueAt(row, COLUM_TOTAL).toString();
                if (ValueTotal.length() == 0) {
                    ModelCab.setValueAt(0.00, row, COLUM_TOTAL);
                    ValueTotal = "0.0";
                }
                Gdn=new Gdinero();
                int idOperacion=Integer.valueOf(cboOperacion.getSelectedValue().toString());
                if(op_det==1){
                    
                    if( idOperacion==3) ModelCab.setValueAt(0, row,COLUM_PORCENTIGV);
                    if( idOperacion==5) ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), row,COLUM_PORCENTIGV);
                    Gdn.setPorcent_igv(Double.parseDouble( ModelCab.getValueAt(row, COLUM_PORCENTIGV).toString()));
                    Gdn.setCantida(Double.parseDouble(ModelCab.getValueAt(row, COLUM_CANTIDAD).toString()));
                    Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(row, COLUM_PRECIO).toString())));
                    ModelCab.setValueAt(Gdn.getResImporteBruto(), row,COLUM_IMPBRUTO);
                    
                    Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(row, COLUM_DSCTO).toString()));
                    ModelCab.setValueAt(Gdn.getDescuento(), row,COLUM_IMPDSCTO);
                    ModelCab.setValueAt(Gdn.getResTotal(), row,COLUM_TOTAL);
                   
                    Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                    ModelCab.setValueAt(Gdn.resSubTotal(), row,COLUM_SUBTOTAL);
                    ModelCab.setValueAt(Gdn.resValIgv(), row,COLUM_IMPIGV);
                    
                    
                }
                if(op_det==5){
                    System.err.println("Canculando totales desde precios");
                    if( idOperacion==3) ModelCab.setValueAt(0, row,COLUM_PORCENTIGV);
                    if( idOperacion==5) ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), row,COLUM_PORCENTIGV);
                    Gdn.setPorcent_igv(Double.parseDouble( ModelCab.getValueAt(row, COLUM_PORCENTIGV).toString()));
                    Gdn.setCantida(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(row, COLUM_CANTIDAD).toString())));
                    Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(row, COLUM_PRECIO).toString())));
                    
                    ModelCab.setValueAt(Gdn.getResImporteBruto(), row,COLUM_IMPBRUTO);
                    
                    
                    Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(row, COLUM_DSCTO).toString()));
                    ModelCab.setValueAt(Gdn.getDescuento(), row,COLUM_IMPDSCTO);
                    ModelCab.setValueAt(Gdn.getResTotal(), row,COLUM_TOTAL);
                   
                    Gdn.setValtotal(Double.parseDouble(Gdn.getResTotal()));
                    ModelCab.setValueAt(Gdn.resSubTotal(), row,COLUM_SUBTOTAL);
                    ModelCab.setValueAt(Gdn.resValIgv(), row,COLUM_IMPIGV);
                    
                    
                }
                if(op_det==3){
                    if( idOperacion==3) ModelCab.setValueAt(0, row,COLUM_PORCENTIGV);
                    if( idOperacion==5) ModelCab.setValueAt(format.QuitarFormatNumer(txtPorcentigv.getText()), row,COLUM_PORCENTIGV);
                    Gdn.setPrecio(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(row, COLUM_PRECIO).toString())));
                    Gdn.setPorcent_igv(Double.parseDouble( ModelCab.getValueAt(row, COLUM_PORCENTIGV).toString()));
                    Gdn.setCantida(Double.parseDouble(ModelCab.getValueAt(row, COLUM_CANTIDAD).toString()));
                    Gdn.setValtotal(Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(row, COLUM_TOTAL).toString())));
                    ModelCab.setValueAt(format.FormatMoney(Gdn.resValPrecio(),3) , row,COLUM_PRECIO);
                    ModelCab.setValueAt(Gdn.getResImporteBruto(), row,COLUM_IMPBRUTO);
                    
                    Gdn.setPorcentdscto(Double.parseDouble(ModelCab.getValueAt(row, COLUM_DSCTO).toString()));
                    ModelCab.setValueAt(Gdn.getDescuento(), row,COLUM_IMPDSCTO);
                    ModelCab.setValueAt(Gdn.resSubTotal(), row,COLUM_SUBTOTAL);
                    ModelCab.setValueAt(Gdn.resValIgv(), row,COLUM_IMPIGV);
                    ModelCab.setValueAt(Gdn.getResImporteBruto(), row,COLUM_IMPBRUTO);
                }
                
                
                calcularTotales();
        }
        
}
