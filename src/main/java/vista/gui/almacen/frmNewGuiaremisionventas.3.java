package vista.gui.almacen;

import Common.EParametros;
import Common.IdSeries;
import Common.LIgv;
import Common.LMoneda;
import Common.LParametros;
import Common.LTOperacion;
import Common.LTcambio;
import Common.LTventa;
import Components.ComboBox.ComboBoxModel;
import Components.JTableRender.RenderTelefono;
import Components.RTable;

import SharedClass.Predicate;
import SharedClass.UtilsClass;
import TableModel.ListTableModel;

import com.toedter.calendar.JDateChooser;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.TableModelEvent;

import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.logic.almacen.LogGuiaventas;
import sysgrif.logic.common.LogCommon;
import util.Gutil;

public class frmNewGuiaremisionventas extends JDialog {

    private IdSistema IdS;
    private int item = 1;
    private int Id_Tipocambio;
    private LogCommon LogCom;
    private ListTableModel tblTipocambio;
    private final RTable tblGridDetalle;
    
    private static int COLUM_SELECT =0;
    private static int COLUM_CODIGO = frmNewGuiaremisionventas.COLUM_TIPO + 1;
    private static int COLUM_PRODUCTO = frmNewGuiaremisionventas.COLUM_ALMACEN + 1;
    private static int COLUM_DESCUNIDAD = COLUM_PRODUCTO + 1;
    private static int COLUM_CANTIDAD = COLUM_DESCUNIDAD + 1;
    private static int COLUM_LP = COLUM_CANTIDAD + 1;
    private static int COLUM_PRECIO = COLUM_LP + 1;
    private static int COLUM_TOTAL = frmNewGuiaremisionventas.COLUM_DSCTO + 1;
    private static int COLUM_AGREGA = COLUM_TOTAL + 1;
    private static int COLUM_IDUNIDAD = COLUM_AGREGA + 1;
    private static int COLUM_LISTA = COLUM_IDUNIDAD + 1;
    private static int COLUM_ESTADO = COLUM_LISTA + 1;
    private static int COLUM_OP = COLUM_ESTADO + 1;
    private static int COLUM_IDOLD = COLUM_OP+ 1;
    private static int COLUM_INVENTARIO = COLUM_IDOLD+ 1;
    private static int COLUM_IDUNIMEDVENTA = COLUM_INVENTARIO+ 1;
    private static int COLUM_VALNUNIDAD = COLUM_IDUNIMEDVENTA+ 1;
    private static int COLUM_ANCHO = COLUM_VALNUNIDAD+ 1;
    private static int COLUM_LARGO = COLUM_ANCHO+ 1;
    private static int COLUM_CANTIDAD_ANTES = COLUM_LARGO+ 1;
    
    private ModelClass ModelCab;
    Gutil format = new Gutil();
    private int op = 1;
    private LogGuiaventas LogG;
    private ComboBoxModel cboMoneda;
    private ComboBoxModel cboTipventa;
    
    String Id_Movimiento;
    private int op_show;
    JPopupMenu menusearch;
    private ArrayList DataSeries;
    private ComboBoxModel cboOperacion;
    private int op_fact;
    private String Id_documento;
    private String Plantilla;
    private ListTableModel tblIgv;
    private Integer Id_igv;
    private String IdCotizaPrevneta="0";
    private JComboBox cmbDireccion;
    private JComboBox cmbMoneda;
    private JComboBox cmbOperacion;
    private JComboBox cmbTipoventa;
    private JPanel jPanel2;
    private JPanel pnlDatos;
    private JPanel pnlDatosguia;
    private JPanel pnlDistinatario;
    private JTextField txtCliente;
    private JTextField txtDoccliente;
    private JTextField txtDocreferencia;
    private JTextField txtDoctransportista;
    private JTextField txtDocvendedor;
    private JDateChooser txtFecinitraslado;
    private JTextField txtNumero;
    private JTextField txtPorcentigv;
    private JTextField txtPtopartida;
    private JTextField txtSerie;
    private JTextField txtTipoCambio;
    private JTextField txtVendedor;

    private void EditarDetalle(final String condicion) {

        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblGdet;

            @Override
            protected Object doInBackground() {
                LogG = new LogGuiaventas(format.paramsDatabase());
                IdS = new IdSistema();
                IdS.setCondicion("where id_guia::text || id_sucursal::text ='" + textoLiteral(condicion) + "'");
                tblGdet = LogG.V_DETGUIAVENTA(IdS);

                return tblGdet;
            }

            @Override
            protected void done() {
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);

                for (int i = 0; i < tblGdet.getRowCount(); i++) {

                    ModelCab.addRow(new Object[]{tblGdet.getValueAt(i, 0),
                                tblGdet.getValueAt(i, 1),
                                tblGdet.getValueAt(i, 2),
                                tblGdet.getValueAt(i, 3),
                                tblGdet.getValueAt(i, 4),
                                tblGdet.getValueAt(i, 5),
                                format.FormatMoney(tblGdet.getValueAt(i, 6).toString()),
                                (tblGdet.getValueAt(i, 7)),
                                (format.FormatMoney(tblGdet.getValueAt(i, 8).toString())), //P.UNTI
                                (format.FormatMoney(tblGdet.getValueAt(i, 9).toString())), //DESCUENTO
                                (format.FormatMoney(tblGdet.getValueAt(i, 10).toString())), //TOTAL                                             
                                "+", tblGdet.getValueAt(i, 11),
                                tblGdet.getValueAt(i, 12),
                                tblGdet.getValueAt(i, 13),
                                tblGdet.getValueAt(i, 14),
                                tblGdet.getValueAt(i, 17),
                                tblGdet.getValueAt(i, 18),
                                tblGdet.getValueAt(i, 22),
                                tblGdet.getValueAt(i, 23),
                                tblGdet.getValueAt(i, 20),
                                tblGdet.getValueAt(i, 21),
                                format.FormatMoney(tblGdet.getValueAt(i, 6).toString()),
                                tblGdet.getValueAt(i, 24)
                    });
                    item = Integer.valueOf(tblGdet.getValueAt(i, 0).toString()) + 1;
                }
                
                if (op==2){
                ListarSeries();
                
                }

            }
        };

        worker.execute();

    }

    private static String textoLiteral(Object valor) {
        return String.valueOf(valor).replace("'", "''");
    }

    private void desplazamientos() {
        Component[] componentes = pnlDatos.getComponents();
        for (Component componente : componentes) {
            componente.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

        Component[] comdistinatario = pnlDistinatario.getComponents();
        for (Component comdistinatario1 : comdistinatario) {
            comdistinatario1.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });

        }
        Component[] comDatosguia = pnlDatosguia.getComponents();
        for (Component comDatosguia1 : comDatosguia) {
            comDatosguia1.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });

        }

        Component[] comDocReferencia = jPanel2.getComponents();
        for (Component comDocReferencia1 : comDocReferencia) {
            comDocReferencia1.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }

    }

    private void Teclas(KeyEvent evt) {

        if ((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_DOWN)) {
            if (evt.getSource() == txtPtopartida) {
                txtDocreferencia.requestFocus();
            }
            if (evt.getSource() == txtDocreferencia) {
                txtCliente.requestFocus();
            }
            if (evt.getSource() == txtCliente) {
                if (op_show!=1){
                txtDoccliente.requestFocus();
                }                
            }
            if (evt.getSource() == txtDoccliente) {               
                cmbDireccion.requestFocus();
            }

            if (evt.getSource() == txtDoctransportista) {
                txtFecinitraslado.requestFocus();
            }
            if (evt.getSource() == txtFecinitraslado) {
                cmbMoneda.requestFocus();
            }

            if (evt.getSource() == txtDocvendedor) {
                txtVendedor.requestFocus();
            }
            if (evt.getSource() == txtVendedor) {
                if (IsImpituIdProd()==true){
                    if (ModelCab.getRowCount()==0){
                        AgregandoLineas(1, null, 1);
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount() - 1, -1, false, false);
                        tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), COLUM_SELECT);
                    } 
                    else {
                        tblGridDetalle.requestFocus();
                        tblGridDetalle.changeSelection(tblGridDetalle.getRowCount()-1, 0, false, false);                       
                    }
                }                 
            }

        }
        if (((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_RIGHT))) {
            if (evt.getSource() == cmbDireccion) {
                txtDoctransportista.requestFocus();
            }
        }

        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtDocreferencia) {
                txtPtopartida.requestFocus();
            }
            if (evt.getSource() == txtDoccliente) {
                txtDocreferencia.requestFocus();
            }
            if (evt.getSource() == txtCliente) {
                txtDoccliente.requestFocus();
            }

            if (evt.getSource() == txtDoctransportista) {
                cmbDireccion.requestFocus();
            }
            if (evt.getSource() == txtFecinitraslado) {
                txtDoctransportista.requestFocus();
            }

        }

        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == cmbDireccion) {
                txtCliente.requestFocus();
            }

            if (evt.getSource() == cmbMoneda) {
                txtFecinitraslado.requestFocus();
            }
          
        }

    }

    private void CargarTipoventa() {
        this.cboTipventa = LTventa.CboMoneda();
        this.cmbTipoventa.setModel(this.cboTipventa);
        CargarMoneda();
    }

    private void CargarMoneda() {
        this.cboMoneda = LMoneda.CboMoneda();
        this.cmbMoneda.setModel(this.cboMoneda);
        ListarTipocambio();

    }

    private void ListarTipocambio() {
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0) {
            this.txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        } else {
            Id_Tipocambio = 1;
            this.txtTipoCambio.setText("0.00");
        }
        IdS = null;
        LogCom = null;
        if (op == 1) {
        }
        CargarOperacion();
    }

    private int OperacionIgvdefault() {
        //METODO QUE BUSCA LA OPERACION QUE DTERMINA SI GRAVADA O NO EL DOCUMENTO
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {
            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == 20 && o.getId_sucursal() == Integer.valueOf(format.getIdTienda()).intValue();
                return returnValue;
            }
        });
        String cadena="0";
        for (EParametros o : search) {
                cadena = o.getValue().toString().replace('.', ',');
        }
        
        Object[] line = cadena.split(",");
        System.err.println("Operacion Grabada : "+ line[0].toString());
        
        return Integer.valueOf(line[0].toString());
    }

    private void ListarIgv(int op_i) {
        tblIgv = LIgv.getIgv;
       
        if (Integer.valueOf(cboOperacion.getSelectedValue().toString()) == 1) {
            this.txtPorcentigv.setText(format.QuitarFormatNumer(format.FormatMoney(tblIgv.getValueAt(0, 1).toString())));
            Id_igv = Integer.valueOf(tblIgv.getValueAt(0, 0).toString());

          
            
        } else {
            Id_igv = 1;
            this.txtPorcentigv.setText("0.00");
            
        }
    }

    private void CargarOperacion() {
        this.cboOperacion = LTOperacion.TOperacion();
        this.cmbOperacion.setModel(this.cboOperacion);
        if (op == 2) {
            Editar(Id_Movimiento);
        }
        else
        {
            getConfiguracionPlantilla();
        }
        cboOperacion.setSelectedValue(OperacionIgvdefault());
        ListarIgv(1);
        
    }

    private void getConfiguracionPlantilla() {
        SwingWorker work = new SwingWorker() {

            private ListTableModel tblPlantilla;
            private String Plantilla;
            private String impresora;
            private IdSeries IdSer;

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());
                IdSer.setCondicion("where  id_empresa=" + format.getIdEmpresa()
                        + " and serie='" + textoLiteral(DataSeries.get(2))
                        + "' and id_tranzaccion='" + textoLiteral(DataSeries.get(4))
                        + "' and id_comprobante =" + DataSeries.get(5) + " and id_estado =1");

                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;

            }

            @Override
            protected void done() {
                if (tblPlantilla.getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString(); //plantilla impresion
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                
                
                if (op == 1) {
                    txtSerie.setText(tblPlantilla.getValueAt(0, 1).toString());
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl = correl + 1;
                    String codigo = String.valueOf(correl);
                    while (codigo.length() < 7) {
                        codigo = "0" + codigo;
                    }
                    txtNumero.setText(String.valueOf(codigo));
                }
                }else{
                txtSerie.setText(null);
                Plantilla = null;
                impresora = null;
            
                
                }
                System.err.println("Generar guia de remision///");
                if (op_fact == 3) {
                    System.err.println("Generar guia de remision");
                    getDocumentoventa(Id_documento);
                }
                if (op_fact == 4) {
                    System.err.println("Generar guia de remision de pedidos de venta: "+ IdCotizaPrevneta);
                    getPedidoSinGuia(IdCotizaPrevneta);
                }

            }
        };

        work.execute();
    }

    private void cargarCabecera() {
        ModelCab = new ModelClass();

        ModelCab.addColumn("#");
        ModelCab.addColumn("Tipo");
        ModelCab.addColumn("Codigo");
        ModelCab.addColumn("Alm");
        ModelCab.addColumn("Producto");
        ModelCab.addColumn("Unidad");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("LP");
        ModelCab.addColumn("P. Unit");
        ModelCab.addColumn("Imp.Dscto");
        ModelCab.addColumn("Total");  //11 
        ModelCab.addColumn(""); //12
        ModelCab.addColumn("id_unidad");
        ModelCab.addColumn("id_lista");
        ModelCab.addColumn("Id_estado");
        ModelCab.addColumn("Op");
        ModelCab.addColumn("id_old");
        ModelCab.addColumn("Inventario");//18
        ModelCab.addColumn("id_unidadventa");//19
        ModelCab.addColumn("valunidad_venta");//20
        ModelCab.addColumn("ancho");//21
        ModelCab.addColumn("largo");//22
        ModelCab.addColumn("Cantidad anterior");//23
        ModelCab.addColumn("Gest.Series");//24

        tblGridDetalle.setModel(ModelCab);
        ModelCab.setEditable(4);
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(35);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(300);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DESCUNIDAD).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_LP).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(70);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(10);
        

        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{
            COLUM_LISTA, COLUM_IDUNIDAD, COLUM_ESTADO, COLUM_OP, COLUM_IDOLD, COLUM_IDUNIMEDVENTA, COLUM_CANTIDAD_ANTES,
            COLUM_VALNUNIDAD, COLUM_ANCHO, COLUM_LARGO, COLUM_INVENTARIO});
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_ESTADO));

    }

    
    private void showPopupsearch(TableModelEvent ae, Point p1) {
        Point p = p1;
        menusearch.show(this, 0, 0);
        menusearch.setLocation(p.x, p.y);
        
        op_show=1;
       
        System.err.println("Iniciando :1");
    }
}
