package vista.gui.compras;
import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.RTable;
import Security.frmLogin;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdNotaIngreso;
import sysgrif.logic.almacen.LogNotaIngreso;
import util.Gutil;

import vista.gui.almacen.listado.frmSearchNotaIngreso;
import vista.gui.listados.frmListadoProductos;

public class frmCompras extends JDialog{

    private ComboBoxDataModel cboDireccion;
    private ModelClass ModelDetalle;
    private int item = 1,  op = 1, op_det, id_mes;
    private String Id_proveedor;
    private RTable tblGridDetalle;
    Gutil format = new Gutil();
    private  ArrayList data;
    DisabledGlassPane glassPane = new DisabledGlassPane();
    JRootPane rootPane = SwingUtilities.getRootPane(this);
    private String Id_direccion;
    private String CondicionNI ;
    boolean ACTUALIZA_STOCK = true;
    private void btnAnularActionPerformed(java.awt.event.ActionEvent evt) {
        glassPane.activate("Procesando..!!");

        OperacionesCreditos();
        frmCanjecreditosCompras f = new frmCanjecreditosCompras(null, true, data);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        glassPane.deactivate();
    }
    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {
        Guardar();
    }

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {
        Limpiar();
    }

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    private void cmbMesActionPerformed(java.awt.event.ActionEvent evt) {
        if (op == 1) {
            if (cboMes.getSelectedValue() != null) {
                id_mes = Integer.parseInt(cboMes.getSelectedValue().toString());
                txtNumCompra.setText(GenCodCompra());
            }
        }
    }

    private void txtDocProveedorFocusLost(java.awt.event.FocusEvent evt) {
        if (txtDocProveedor.getText().length() != 8 && txtDocProveedor.getText().length() != 11) {
        }
    }

    private void txtDocProveedorKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (txtDocProveedor.getText().length() > 0) {
                listarProveedor(txtDocProveedor.getText());
            } else {
                SeleccionarProveedor();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
            /*
             * F1 para abrir ventana y seleccionar proveedor.
             */
            SeleccionarProveedor();
        }
    }

    private void txtDocProveedorKeyTyped(java.awt.event.KeyEvent evt) {
        if (txtDocProveedor.getText().length() == 11) {
            evt.consume();
        } else {
            int k = (int) evt.getKeyChar();
            if (k < 48 || k > 57) {
                evt.consume();
            }
        }
    }

    private void btnNewProveedorActionPerformed(java.awt.event.ActionEvent evt) {
        NuevoProveedor();
    }

    private void cmbOperacionActionPerformed(java.awt.event.ActionEvent evt) {
        ListarIgv();
    }

    private void txtFechaKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void txtFechaCompraKeyPressed(java.awt.event.KeyEvent evt) {
    }

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {
        frmListadoProductos v = new frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);

        if (v.escoge == true) {
            AgregandoLineas(2, v.getDatos());
        }
    }

    private void txtMontoFleteKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (ModelDetalle.getRowCount() > 0) {
                calculoFactor();
            }
        }
    }

    private void txtFactorKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (ModelDetalle.getRowCount() > 0) {
                calculoFlete();
            }
        }
    }

    private void rbPesoActionPerformed(java.awt.event.ActionEvent evt) {
        if (txtMontoFlete.getText().length() == 0) {
            return;
        } else {
            calculoFactor();
        }
    }

    private void rbVolumenActionPerformed(java.awt.event.ActionEvent evt) {
        if (txtMontoFlete.getText().length() == 0) {
            return;
        } else {
            calculoFactor();
        }
    }

    private void txtMontoFleteFocusLost(java.awt.event.FocusEvent evt) {
        if (ModelDetalle.getRowCount() > 0) {
            if (txtMontoFlete.getText().length() != 0) {
                calculoFactor();
            }
        }

    }

    private void txtFactorFocusLost(java.awt.event.FocusEvent evt) {
        if (ModelDetalle.getRowCount() > 0) {
            if (txtFactor.getText().length() != 0) {
                calculoFlete();
            }
        }
    }

    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {
        if (tblGridDetalle.getRowCount() > 0) {
            QuitarItem();
            
        } else {
            JOptionPane.showConfirmDialog(this, "Mo Existen Elementos a Eliminar.\nAgregue primero elementos a la Grilla", "INFORMACIÓN DEL SISTEMA", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE);
        }
    }

    private void txtFecIngAlmacenKeyPressed(java.awt.event.KeyEvent evt) {
    }

     private void txtNotaIngresoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode()==KeyEvent.VK_ENTER && txtNotaIngreso.getText().length()>0) {
            DisabledGlassPane glassPane = new DisabledGlassPane();
          JRootPane rootPane = SwingUtilities.getRootPane(this);
          rootPane.setGlassPane(glassPane);
          
                glassPane.activate("Procesando...!!");
                frmSearchNotaIngreso f = new frmSearchNotaIngreso(null, true);
                f.pack();
                f.setLocationRelativeTo(this);
                f.setVisible(true);
                if (f.op==1) {
                  
                   Id_proveedor=f.id_proveedor;
                   Id_direccion=f.Id_direccion;
                   CondicionNI=f.condicion; 
                   ACTUALIZA_STOCK=false;      
                   chkActualizaStock.setEnabled(false);
                   chkActualizaStock.setSelected(false);
                    chkMercaderiaTransito.setEnabled(false);
                    chkMercaderiaTransito.setSelected(false);
                    txtSerie.setText(f.select.get(1));
                    txtNumero.setText(f.select.get(2));
                    txtNombre.setText(f.select.get(6));
                    txtDocProveedor.setText(f.select.get(5));
                    Id_proveedor=f.select.get(4);
                    cboDireccion=new ComboBoxDataModel();
                    cboDireccion.Add(Long.valueOf(f.select.get(7)), f.select.get(8));
                    cmbDireccion.setModel(cboDireccion);  
                    System.err.println("CondicionNI: "+CondicionNI);
                    EditarDetalleNI(f.condicion);
                    CalcularPrecios();
                }                
                
                glassPane.deactivate();
        }
    }

    private void txtMontoDsctoActionPerformed(java.awt.event.ActionEvent evt) {
      
    }

    private void txtMontoDsctoKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            TotalDescuntos();
        }
    }

    private void txtIdVendedorFocusLost(java.awt.event.FocusEvent evt) {
      
    }

    private void txtIdVendedorKeyPressed(java.awt.event.KeyEvent evt) {
        if(evt.getKeyCode()==KeyEvent.VK_F1){
            SeccionarVendedor();
        }  
        
        if(evt.getKeyCode()==KeyEvent.VK_ENTER){
            if (Gutil.isNotBlank(txtIdVendedor.getText())) {
                ListarVendedor(txtIdVendedor.getText());
                
            }else{
                SeccionarVendedor();
            }
        }
    }

    private void txtIdVendedorKeyTyped(java.awt.event.KeyEvent evt) {
       
    }

    private void txtSerieKeyTyped(java.awt.event.KeyEvent evt) {
        if (txtSerie.getText().length()==4) {
            evt.consume();
        }
    }

    private void txtNumeroKeyTyped(java.awt.event.KeyEvent evt) {
        if (txtNumero.getText().length()==7) {
            evt.consume();
        }
        format.KeyTypedNumber(evt);
    }

    private void txtSerieKeyPressed(java.awt.event.KeyEvent evt) {
       
    }

    public static void main(String args[]) {
        try {

            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
        }

        EventQueue.invokeLater(new Runnable() {

            public void run() {
                frmCompras dialog = new frmCompras(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {

                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {

            }
        };
        ActionListener F5 = new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                frmCompras.this.Guardar();

            }
        };
        ActionListener F2 = new ActionListener() {

            public void actionPerformed(ActionEvent actionEvent) {
                frmCompras.this.Limpiar();

            }
        };


        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);

        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);

        return rootPane;
    }
   
    private ComboBoxModel cboMes;

   
    private JCheckBox chkActualizaStock;
    private JCheckBox chkMercaderiaTransito;
    private JComboBox cmbDireccion;
    private JTextField txtDocProveedor;
    private JTextField txtFactor;
    private JTextField txtIdVendedor;
    private JTextField txtMontoFlete;
    private JTextField txtNombre;
    private JTextField txtNotaIngreso;
    private JTextField txtNumCompra;
    private JTextField txtNumero;
    private JTextField txtSerie;
   
    private void EditarDetalleNI(String id_movimiento) {
        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblDetNI;
            private IdNotaIngreso IdNc;
            private LogNotaIngreso LogNi; 
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdNc = new IdNotaIngreso();
                LogNi = new LogNotaIngreso(format.paramsDatabase());
                System.err.println("Id_movimiento: " + id_movimiento);
                IdNc.setCondicion("where id_movimiento in(" + id_movimiento + ") and id_estado=1");
                tblDetNI = LogNi.V_DETNOTAINGRESO(IdNc);
                return tblDetNI;
            }

            @Override
            protected void done() {
                super.done(); 
                Gutil.limpiarDatos(tblGridDetalle, ModelDetalle);
                for (int i = 0; i < tblDetNI.getRowCount(); i++) {

                    ModelDetalle.addRow(new Object[]{tblDetNI.getValueAt(i, 2),
                                tblDetNI.getValueAt(i, 33),
                                "-",
                                tblDetNI.getValueAt(i, 3),
                                tblDetNI.getValueAt(i, 4),
                                "0.00",
                                format.FormatMoney(tblDetNI.getValueAt(i, 5).toString()),
                                format.FormatMoney(tblDetNI.getValueAt(i, 10).toString()),
                                format.FormatMoney(tblDetNI.getValueAt(i, 9).toString()),
                                format.FormatMoney(tblDetNI.getValueAt(i, 12).toString()),
                                "0.00",
                                tblDetNI.getValueAt(i, 11).toString(),
                                tblDetNI.getValueAt(i, 8),
                                format.FormatMoney(tblDetNI.getValueAt(i, 6).toString()),
                                format.FormatMoney(tblDetNI.getValueAt(i, 13).toString()),
                                "0.00",
                                tblDetNI.getValueAt(i, 16),
                                tblDetNI.getValueAt(i, 7),
                                frmLogin.ID_ALMACEN,
                                tblDetNI.getValueAt(i, 14),
                                tblDetNI.getValueAt(i, 15),
                                item,
                                "0.00",
                                "0.00",
                                tblDetNI.getValueAt(i, 18),
                                "1",
                                "1",
                                "",
                                "1",
                                "01/01/2001",
                                "",
                                "1",
                                "0",
                                "0",
                                tblDetNI.getValueAt(i, 37),
                                tblDetNI.getValueAt(i, 38),});
                        item = item + 1;
                        op_det = 1;
                        CalcularPrecios();
                        
                }                
                tblGridDetalle.setColumnSelectionInterval(0, 0);
                int rowToSelect = tblGridDetalle.getRowCount() - 1;
                // Sin filas no hay nada que seleccionar
                if (rowToSelect >= 0) {
                    tblGridDetalle.setRowSelectionInterval(rowToSelect, rowToSelect);
                }
            }
        };
        worker.execute();
    }
}
