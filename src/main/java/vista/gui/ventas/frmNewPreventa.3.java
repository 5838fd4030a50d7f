package vista.gui.ventas;
import Components.ComboBox.ComboBoxModel;
import Components.RTable;

import Security.EUssAlmacen;
import Security.EUsuario;
import Security.LUssAlmacen;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import sistema.ModelClass;

import util.Gutil;
import vista.gui.listados.frmSearchUnimedventa;

public class frmNewPreventa extends javax.swing.JDialog {

    private ModelClass ModelCab;
    private RTable tblGridDetalle;
    Gutil format = new Gutil();
    //Enumeracion de Columnas
    private static int COLUM_SELECT = 0;
    private static int COLUM_CODIGO = frmNewPreventa.COLUM_TIPO+1;
    private static int COLUM_ALMACEN = COLUM_CODIGO + 1;  
    private static int COLUM_PRODUCTO = COLUM_ALMACEN + 1;
    private static int COLUM_UND = frmNewPreventa.COLUM_STOCK + 1;  
    private static int COLUM_CANTIDAD = COLUM_UND + 1; 
    private static int COLUM_LP = COLUM_CANTIDAD + 1; 
    private static int COLUM_PRECIO = COLUM_LP + 1;
    private static int COLUM_TOTAL = frmNewPreventa.COLUM_DSCTO + 1;
    private static int COLUM_AGREGA = COLUM_TOTAL + 1;
    private static int COLUM_UNIDAD = COLUM_AGREGA + 1;
    private static int COLUM_LISTA = COLUM_UNIDAD + 1;
    private static int COLUM_IDUNIDADVENTA = frmNewPreventa.COLUM_IDOLD+1;
    private static int COLUM_VALUNIDADVENTA  = COLUM_IDUNIDADVENTA+1;
    private static int COLUM_ANCHO = COLUM_VALUNIDADVENTA+1;
    private static int COLUM_LARGO = COLUM_ANCHO+1;
    
    private int op_det;//operacion de la celda en edicion
    int op = 1;
    private EUsuario ListUsuario;//Variable que contiene los datos del usuario

    private void RendererPrefs() {
        //Preferencias de edicion para toda la tabla
        tblGridDetalle.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent e) {
                if ( e.getKeyCode() ==KeyEvent.VK_ENTER || e.getKeyCode() ==  e.VK_LEFT ||
                     e.getKeyCode() == e.VK_RIGHT || e.getKeyCode()==KeyEvent.VK_UP       || e.getKeyCode()==KeyEvent.VK_DOWN) {
                    tblGridDetalle.editCellAt(tblGridDetalle.getSelectedRow(), tblGridDetalle.getSelectedColumn());
                    e.consume();
                }
                if (e.getKeyCode()== KeyEvent.VK_ENTER || e.getKeyCode()== KeyEvent.VK_LEFT
                        || e.getKeyCode() == KeyEvent.VK_RIGHT || e.getKeyCode() == KeyEvent.VK_TAB) {
                    if (tblGridDetalle.getSelectedColumn() == COLUM_AGREGA) {
                        tblGridDetalle.editCellAt(tblGridDetalle.getRowCount(), COLUM_CODIGO);
                        e.consume();
                    }   
                       
                }
                
            }

            @Override
            public void keyPressed (KeyEvent evt) {
                    if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
                        QuitarItem();
                    }
                                
            }
               
        });

       
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {
 
            if (idx == COLUM_CODIGO) {
                final JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            if (idx == COLUM_LP) {
                final JTextField txtCod = new JTextField();
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
            }
            if (idx == COLUM_UND) {
                final JTextField txtCod = new JTextField();
              
                DefaultCellEditor cellCod = new DefaultCellEditor(txtCod);
                 txtCod.addMouseListener(new MouseAdapter(){
               public void mouseClicked(MouseEvent evt){
                   if(evt.getClickCount()==2){
                   //Busco la unidad de venta del producto
                        ArrayList data = new ArrayList();
                        //row  = FILA SELECCIONADA
                        data.add(tblGridDetalle.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_CODIGO));
                        frmSearchUnimedventa f = new frmSearchUnimedventa(null, rootPaneCheckingEnabled,data);
                        f.pack();
                        f.setLocationRelativeTo(rootPane);
                        f.setVisible(true);
                        if (f.op == 1) {
                            int row = tblGridDetalle.getSelectedRow();
                            txtCod.setText(f.data.get(1).toString());
                            //OK idunidad
                            ModelCab.setValueAt(f.data.get(0), row, COLUM_IDUNIDADVENTA);
                            //OK ID UNIDAD DE VENTA RESPECTO A IDUNIMED 
                            ModelCab.setValueAt(f.data.get(0), row, COLUM_UNIDAD);
                            //OK UND_VENTA DE LA TABLA UNIMEDVENTA
                            ModelCab.setValueAt(f.data.get(1), row, COLUM_UND);
                            //OK VALOR DE UNIDAD
                            ModelCab.setValueAt(f.data.get(2), row, COLUM_VALUNIDADVENTA);
                            //Precio de la unidad
                            ModelCab.setValueAt(f.data.get(3),row,COLUM_PRECIO);
                        }
                        

                   }
                    
               }
               
               });
                cellCod.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCod);
                
            }
            if (idx == COLUM_CANTIDAD) {
               final JTextField txtCant = new JTextField();
               txtCant.addMouseListener(new MouseAdapter(){
               public void mouseClicked(MouseEvent evt){
                   if(evt.getClickCount()==2){
                   //Abro el calculo de area
                           ArrayList data = new ArrayList();
                           int row  = tblGridDetalle.getSelectedRow();
                           int index = tblGridDetalle.getSelectedRow();
                           String PRODUCTO[]= ModelCab.getValueAt(index,COLUM_PRODUCTO).toString().split(",");
                           for (int i=0; i<PRODUCTO.length; i++){
                               System.err.println("**** : "+PRODUCTO[i]);
                           }
                           data.add(ModelCab.getValueAt(row,COLUM_CODIGO).toString());
                           data.add(ModelCab.getValueAt(row,COLUM_LISTA).toString());
                           data.add(ModelCab.getValueAt(row,COLUM_PRECIO).toString());
                           data.add(ModelCab.getValueAt(row,COLUM_IDUNIDADVENTA).toString());
                           frmCalculararea f = new frmCalculararea(null,true,data);
                           f.pack();
                           f.setLocationRelativeTo(rootPane);
                           f.setVisible(true);
                           if (f.acepta == 1) {
                             txtCant.setText(f.CANTIDAD);
                             System.err.println("Porduco " + PRODUCTO[0]);
                             String descripcion = PRODUCTO[0]+" , " + f.ANCHO + " X " + f.LARGO;
                             ModelCab.setValueAt(descripcion,row,COLUM_PRODUCTO);
                             ModelCab.setValueAt(f.IMP_TOTAL,row, COLUM_TOTAL);
                             ModelCab.setValueAt(f.ANCHO, row, COLUM_ANCHO);
                             ModelCab.setValueAt(f.LARGO, row, COLUM_LARGO);
                             ModelCab.setValueAt(f.PRECIO,row,COLUM_PRECIO);
                            }

                   }
                    
               }
               
               });

               DefaultCellEditor cellCanti = new DefaultCellEditor(txtCant);
               cellCanti.setClickCountToStart(1);
               txtCant.addFocusListener(new FocusAdapter() {

                    public void focusGained(FocusEvent e) {
                        op_det = 1;
                    }
                });



                txtCant.getDocument().addDocumentListener(new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }

                    public void changedUpdate(DocumentEvent e) {
                        printIt(e, 1);
                    }
                });

                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellCanti);
            }
          if (idx == COLUM_TOTAL) {
                final JTextField txtValTotal = new JTextField();
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {

                    public void focusGained(FocusEvent e) {
                         op_det = 3;
                    }
                });

                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                        printIt(e, 3);

                    }

                    public void removeUpdate(DocumentEvent e) {
                        printIt(e, 3);
                    }

                    public void changedUpdate(DocumentEvent e) {
                         printIt(e, 3);
                    }
                        
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
          if (idx == COLUM_PRECIO) {
                final JTextField txtValTotal = new JTextField();
                if (!ListUsuario.isModifica_precio()) {
                    txtValTotal.setEditable(false);
                }
                DefaultCellEditor cellValTotal = new DefaultCellEditor(txtValTotal);
                cellValTotal.setClickCountToStart(1);
                txtValTotal.addFocusListener(new FocusAdapter() {

                    public void focusGained(FocusEvent e) {
                         op_det = 5;
                    }
                });

                txtValTotal.getDocument().addDocumentListener(new DocumentListener() {

                    public void insertUpdate(DocumentEvent e) {
                         printIt(e, 5);
                    }

                    public void removeUpdate(DocumentEvent e) {
                         printIt(e, 5);
                    }

                    public void changedUpdate(DocumentEvent e) {
                           printIt(e, 5);
                    }
                   
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValTotal);
            }
           if (idx == COLUM_AGREGA) {
                final JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                txtAgre.addFocusListener(new FocusAdapter() {

                    public void focusGained(FocusEvent e) {
                         op_det = 4;
                    }
                });
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
          }
            if (idx == COLUM_ALMACEN) {
                final JTextField txtAgre = new JTextField();
                DefaultCellEditor cellAgre = new DefaultCellEditor(txtAgre);
                cellAgre.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellAgre);
            }

        }
    }

    //Registra la operacion de la celda al insertar o borrar texto
    private void printIt(DocumentEvent documentEvent, int op) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                op_det = op;
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                op_det = op;
            }
        }
    }
    
     private void AddTexto(JComboBox cbo){
         System.err.println("*** " + cbo.getSelectedItem());
     }
     private ComboBoxModel AddColumTable() {
          ComboBoxModel model = new ComboBoxModel();
                 model.Add("01","-Regular");
                 model.Add("02","T-Texto");       
     
         return model;
   }
    //Almacen predeterminado del usuario, -1 si no tiene
    private int AlmacenUsuario() {
        int id_almacen = -1;
        List<EUssAlmacen> search = UtilsClass.Filter(LUssAlmacen.UssAlmacen(), new Predicate<EUssAlmacen>() {
            @Override
            public boolean CompareObject(EUssAlmacen o) {
                boolean returnValue = false;
                returnValue = o.getId_usuario().equalsIgnoreCase(ListUsuario.getId_usuario())
                        && o.isPredeterminado();
                return returnValue;
            }
        });
        for (EUssAlmacen o : search) {
            id_almacen = o.getId_Almacen();
        }
        return id_almacen;
    }
    private void AddNewLine(int op, String[] dat) {
       AddColumTable().setSelectedItem("-Regular");
        if (op == 1) {
        ModelCab.addRow(new Object[]{item, "", "", AlmacenUsuario(), "","0.00","","0.00",ListUsuario.getLista_precio(),"0.00","0.00","0.00","+","0","0","0.00","0.00","0.00","0.00", false, "0.00", "1", "","","0.0","0.00","1","","0","0","0","0", false });
             
            item++;
            tblGridDetalle.setColumnSelectionInterval(COLUM_SELECT, COLUM_SELECT);
            int rowToSelect = tblGridDetalle.getRowCount() - 1;
            tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
        } else {
            String precio = "0.0";
            if (dat != null) {
                switch (Integer.valueOf(ListUsuario.getLista_precio() )){
                    case 1:
                        precio = dat[10];
                         break;
                    case 2:
                        precio = dat[11];
                        break;
                    case 3:
                        precio = dat[12];
                        break;   
                        default:
                        JOptionPane.showMessageDialog(rootPane, "No existe el precio de lista", "Alerta", JOptionPane.INFORMATION_MESSAGE);
                        break;       
                }

                ModelCab.addRow(new Object[]{item, "", dat[0].trim(), this.AlmacenUsuario(), dat[1].trim(), "0.00", dat[6].trim(), "0.0", ListUsuario.getLista_precio(),
                    format.FormatMoney(precio), "0.0", "0.0", "+", dat[5].trim(), dat[4].trim(), "0.00", dat[3].trim(), "0.00", "0.00", Boolean.valueOf(dat[2].trim()), dat[9].trim(), "1", dat[7].trim(), dat[8].trim(), "0.00", "0.00", "1", "",dat[5].trim(),dat[7].trim(),"0","0", Boolean.valueOf(dat[25].trim())});
                item++;
                tblGridDetalle.setColumnSelectionInterval(COLUM_CODIGO, COLUM_CODIGO);
                int rowToSelect = tblGridDetalle.getRowCount() -1;
                tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
            }
        }
    }
   
    private int item = 1;
    private JComboBox cmbDireccion;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnAddcliente;
    private javax.swing.JButton btnAgregar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnQuitar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JCheckBox chkBloquea;
    private javax.swing.JCheckBox chkBoleta;
    private javax.swing.JCheckBox chkCotizacion;
    private javax.swing.JCheckBox chkFactura;
    private javax.swing.JCheckBox chkListaPrecio;
    private javax.swing.JCheckBox chkPendiente;
    private javax.swing.JComboBox cmbAutorizadopor;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbFP;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbOperacion;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPaneDet;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JLabel lblMensaje;
    private javax.swing.JLabel lblTienda;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCliente;
    private javax.swing.JPanel pnlDatos;
    private javax.swing.JPanel pnlDatosventa;
    private javax.swing.JPanel pnlDetalle;
    private javax.swing.JPanel pnlDocumento;
    private javax.swing.JPanel pnlReferencia;
    private javax.swing.JPanel pnlTotales;
    private javax.swing.JPasswordField txtClave;
    private javax.swing.JTextField txtDoccliente;
    private javax.swing.JTextField txtEstado;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtGlosa;
    private javax.swing.JTextField txtIdAnticipo;
    private javax.swing.JTextField txtIdVendedor;
    private javax.swing.JTextField txtImpAnticipo;
    private javax.swing.JTextField txtImporteBruto;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtObservacion;
    private javax.swing.JTextField txtOrdenCompra;
    private javax.swing.JTextField txtPorcentigv;
    private javax.swing.JTextField txtSerie;
    private javax.swing.JTextField txtSubTotal;
    private javax.swing.JLabel txtTipoCambio;
    private javax.swing.JTextField txtTotal;
    private javax.swing.JTextField txtTotdscto;
    private javax.swing.JTextField txtVendedor;
    private javax.swing.JTextField txtvaligv;
 
    // End of variables declaration 
}
