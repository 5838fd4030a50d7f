package vista.gui.ventas;
import Components.ComboBox.ComboBoxModel;
import Components.RTable;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;
import sistema.ModelClass;

import util.Gutil;
import vista.gui.configuracion.frmNewCorrelativos;
import vista.gui.listados.frmListadoProductos;

public class frmNewPreventa extends javax.swing.JDialog {
    private ModelClass ModelCab;
    private RTable tblGridDetalle;

    Gutil format = new Gutil();

    private static int COLUM_PRODUCTO = COLUM_ALMACEN + 1;
    private static int COLUM_PRECIO = COLUM_LP + 1;
    private static int COLUM_OP = COLUM_IMPDSCTO + 1;

    private ComboBoxModel cboComprobantes;
    private Vector DatCorel;

    int IdEstado=0;
    private javax.swing.JTextField txtDoccliente;
    private javax.swing.JTextField txtIdVendedor;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtSerie;

    class MyComboBoxRenderer extends JComboBox implements TableCellRenderer {
        public MyComboBoxRenderer(String[] items) {
            super(items);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            setSelectedItem(value);
            return this;
        }
    }

    class MyComboBoxEditor extends DefaultCellEditor {
        public MyComboBoxEditor(String[] items) {
            super(new JComboBox(items));
        }
    }


    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {

        Map parameters = new HashMap();
        parameters.put("constock", true);

        frmListadoProductos v = new frmListadoProductos( null, true,parameters);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);

        AddNewLine(2, v.getDatos());
        
    }

    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {
        QuitarItem();
    }

    private void txtSerieKeyTyped(java.awt.event.KeyEvent evt) {
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();
        }
    }

    private void txtNumeroKeyTyped(java.awt.event.KeyEvent evt) {
        int k = (int) evt.getKeyChar();
        if (k < 48 || k > 57) {
            evt.consume();
        }
    }

    
    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {
        System.err.println("Ind :"+cboComprobantes.getSelectedValue().toString());
    }

    private void txtDocclienteActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == 112) {
            SeleccionarCliente();
        } else if (txtDoccliente.getText().length() > 0 && evt.getKeyCode() == 10) {
            cargarCliente(txtDoccliente.getText());
        }
    }

    private void btnAddclienteActionPerformed(java.awt.event.ActionEvent evt) {
        
        Nuevo();
        
    }

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {
        this.setVisible(false);
    }

 private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {
        OpGrabar();
                
    }

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {
        
        Limpiar();
        
    }

    private void txtNombreFocusGained(java.awt.event.FocusEvent evt) {
        txtNombre.setBackground(new Color(255,255,153));
    }

    private void txtNombreFocusLost(java.awt.event.FocusEvent evt) {
        txtNombre.setBackground(new Color(255,255,255));
    }

    private void txtEstadoKeyPressed(java.awt.event.KeyEvent evt) {
        
    }

    private void cmbOperacionActionPerformed(java.awt.event.ActionEvent evt) {
        
        ListarIgv(2);
        
    }

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {
        String texto = ModelCab.getValueAt(tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO).toString();

        frmNewTexto f = new frmNewTexto(null, true, texto);
        f.pack();
        f.setLocationRelativeTo(rootPane);
        f.setVisible(true);

        if (f.ok == 1) {
            ModelCab.setValueAt(f.texto, tblGridDetalle.getSelectedRow(), COLUM_PRODUCTO);
        }
    }

    private void txtImpAnticipoKeyPressed(java.awt.event.KeyEvent evt) {
        
    }

    private void txtIdAnticipoKeyPressed(java.awt.event.KeyEvent evt) {
       
    }

    private void cmbFPActionPerformed(java.awt.event.ActionEvent evt) {
      
        AutorizaCredito();
        
    }

    private void cmbFPFocusGained(java.awt.event.FocusEvent evt) {
        AutorizaCredito();
    }

    private void cmbAutorizadoporActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    int op = 1;
    private void jLabel9MouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2) {//pulso dos veces
            
            DatCorel = new Vector();
            DatCorel.add(cboComprobantes.getSelectedValue());
            DatCorel.add("20");
            DatCorel.add(txtSerie.getText());
            DatCorel.add(txtNumero.getText());
            frmNewCorrelativos v = new frmNewCorrelativos(null, true, DatCorel);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            if (v.op_select == 1) {
                getConfiguracionPlantilla(2);   //ACTUALIZA NUMERACION DEL DOCUMENTO
            }            
        }   
        
    }

    private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {
        // copiar item
        if (evt.getClickCount() == 2) {//pulso dos veces
            op = 1;// copiar item
            getConfiguracionPlantilla(2);
            for (int i = 0; i < ModelCab.getRowCount(); i++) {
                ModelCab.setValueAt("1", i, COLUM_OP);
            }
            format.MessageBox(this, "Aviso", "Se copiaran los datos a la nueva pre-venta -" + txtNumero.getText(), 1).setVisible(true);
            
        }
    }

    private void txtIdVendedorKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == 112) {
            ListColaborador();
        }
        if (evt.getKeyCode() == 10) {
            if (Gutil.isNotBlank(txtIdVendedor.getText())) {
                ListarColaborador(txtIdVendedor.getText());
            } else {
                ListColaborador();
            }
        }
        
    }

    public static void main(String args[]) {

        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewPreventa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewPreventa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewPreventa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewPreventa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmNewPreventa dialog = new frmNewPreventa(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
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

                frmNewPreventa.this.setVisible(false);
            }
        };

        ActionListener F5 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                if (IdEstado == 1) {
                    OpGrabar();
                }

            }
        };

        ActionListener F2 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                Limpiar();
            }
        };

        //Nota.
        //VK_F5. VK siempre debe ir en mayúscula ******
        
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F2, 0);

        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);        
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    

    private boolean validatePrice() {
        boolean res = false;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            if (Double.valueOf(ModelCab.getValueAt(i, COLUM_PRECIO).toString()) <= 0) {
                res = true;
                break;
            }
        }
        return res;
    }

}
