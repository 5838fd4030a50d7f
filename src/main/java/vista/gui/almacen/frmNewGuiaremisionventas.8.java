package vista.gui.almacen;

import Components.RTable;
import TableModel.ListTableModel;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.almacen.LogGuiaventas;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;
import util.Gutil;
import vista.gui.ventas.listados.frmSeriesProductosVentas;

public class frmNewGuiaremisionventas extends javax.swing.JDialog {

    private LogProducto LoProd;
    private ListTableModel TblProd = null;
    private IdSistema IdS;
    private final RTable tblGridDetalle;
    private static int COLUM_SELECT = 0;
    private static int COLUM_CODIGO = COLUM_TIPO + 1;
    private static int COLUM_ALMACEN = COLUM_CODIGO + 1;
    private static int COLUM_PRODUCTO = COLUM_ALMACEN + 1;
    private static int COLUM_CANTIDAD = COLUM_DESCUNIDAD + 1;
    private static int COLUM_IDUNIDAD = COLUM_AGREGA + 1;
    private static int COLUM_GESTIONASERIES = COLUM_CANTIDAD_ANTES + 1;
    private ModelClass ModelCab;
    Gutil format = new Gutil();
    private String Id_Cliente;
    private String Id_Direccion;
    private LogGuiaventas LogG;
    String Id_Movimiento;
    private String Id_Sucursal;
    private int op_show;
    JPopupMenu menucliente;
    private RTable tblGridCliente;
    private JScrollPane jScrollCliente;
    private ModelClass ModelCli;
    public static ModelClass ModelSeries;
    private JComboBox cmbDireccion;
    private JScrollPane jScrollDetalle;
    private JTextField txtCliente;
    private JTextField txtDoccliente;
    private JTextField txtDoctransportista;
    private JTextField txtDocvendedor;
    private IdPersona IdP;
    private LogPersona LogP;
    private ListTableModel tblPer;
    private ListTableModel tblSeries;

    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {
        vista.gui.listados.frmListadoProductos v = new vista.gui.listados.frmListadoProductos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        if (v.escoge) {
            AgregandoLineas(2, v.getDatos(), v.id_inventario);
        }
    }

    private void btnQuitarActionPerformed(java.awt.event.ActionEvent evt) {

        QuitarItem();

    }

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {

        this.setVisible(false);

    }

    private void txtDocclienteKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            if (txtDoccliente.getText().length() <= 0) {

                cargarCliente(txtDoccliente.getText());

            } else {

                cargarCliente(txtDoccliente.getText());

            }

        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {

            SeleccionarCliente();

        }

    }

    private void txtDocvendedorKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_F1) {

            SeccionarVendedor();

        }

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            if (Gutil.isNotBlank(txtDocvendedor.getText())) {
                ListarVendedor(txtDocvendedor.getText());
            } else {
                SeccionarVendedor();
            }
        }

    }

    private void txtDoctransportistaKeyPressed(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_F1) {

            SeleccionarTransportista();

        }

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {

            if (txtDoctransportista.getText().length() <= 0) {

                ListarTransportista(txtDoctransportista.getText());

            } else {

                ListarTransportista(txtDoctransportista.getText());

            }

        }

    }

    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {

        OpGrabar();

    }

    private void txtDoctransportistaKeyTyped(java.awt.event.KeyEvent evt) {

        int k = (int) evt.getKeyChar();

        if (k < 48 || k > 57) {

            evt.consume();

        }

    }

    private void txtClienteKeyPressed(java.awt.event.KeyEvent evt) {

        if ((evt.getKeyCode() != KeyEvent.VK_ENTER || evt.getKeyCode() != KeyEvent.VK_DOWN)) {
            if (tblGridCliente.getRowCount() > 0) {
                showPopupsearch(evt, this.txtCliente);
            }
        }

        if (op_show == 1) {

            if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
                if (tblGridCliente.getRowCount() > 0) {
                    jScrollCliente.requestFocus();
                    tblGridCliente.requestFocus();
                    tblGridCliente.changeSelection(0, 0, false, false);
                }
            }

        }

    }

    private void txtClienteKeyTyped(java.awt.event.KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {

            evt.consume();

        }

    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {

        Nuevo();

    }

    private void cmbOperacionActionPerformed(java.awt.event.ActionEvent evt) {

        ListarIgv(1);

    }

    private void cmbAlmacenActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewGuiaremisionventas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewGuiaremisionventas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewGuiaremisionventas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewGuiaremisionventas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmNewGuiaremisionventas dialog = new frmNewGuiaremisionventas(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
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
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                if (op_show == 1) {
                    menucliente.setVisible(false);
                    op_show = 0;
                } else {
                    int res = javax.swing.JOptionPane.showConfirmDialog(rootPane, "Está que desea salir.\n¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    if (res == 0) {
                        setVisible(false);
                    }
                }
            }
        };
        ActionListener F5 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                OpGrabar();
            }
        };
        ActionListener F2 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                Limpiar();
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

    //Creando Cliente*************************************
    private void iniCliente() {
        tblGridCliente.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridCliente.setSelectAllForEdit(true);
        tblGridCliente.setSelectAllForKeyEvent(true);
        tblGridCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setViewportView(tblGridCliente);
        jScrollCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setPreferredSize(new Dimension(550, 250));
        menucliente = new JPopupMenu();
        menucliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        menucliente.add(jScrollCliente);
        jScrollCliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        Cabecera();
        setJTexFieldChanged_cliente(txtCliente);
        tblGridCliente.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    Seleccionar();
                }
            }
        });
    }

    private void Cabecera() {
        ModelCli = new ModelClass();
        ModelCli.addColumn("Codigo");
        ModelCli.addColumn("RUC/DNI");
        ModelCli.addColumn("RAZON/SOCIAL");
        ModelCli.addColumn("NOM.COMERCIAL");
        ModelCli.addColumn("CONFIDENCIAL");
        ModelCli.addColumn("NO.APTO ");
        ModelCli.addColumn("ESTADO");
        tblGridCliente.setModel(ModelCli);
        tblGridCliente.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGridCliente.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridCliente.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridCliente.getColumnModel().getColumn(3).setPreferredWidth(250);
        tblGridCliente.getColumnModel().getColumn(4).setPreferredWidth(70);
        tblGridCliente.getColumnModel().getColumn(5).setPreferredWidth(60);
        tblGridCliente.getColumnModel().getColumn(6).setPreferredWidth(60);
    }

    private void CargarCliete(final String condi) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdP = new IdPersona();
                // quotes are doubled so the text stays inside the SQL literal
                IdP.setCondicion(" where upper(doc_persona || nombre_razon || razon_comercial) ilike '%" + condi.toUpperCase().replace("'", "''") + "%'");
                LogP = new LogPersona(format.paramsDatabase());
                tblPer = LogP.v_persona(IdP);
                return tblPer;
            }

            @Override
            protected void done() {
                Gutil.limpiarDatos(tblGridCliente, ModelCli);
                for (int i = 0; i < tblPer.getRowCount(); i++) {
                    ModelCli.addRow(new Object[]{tblPer.getValueAt(i, 0), tblPer.getValueAt(i, 1), tblPer.getValueAt(i, 2), tblPer.getValueAt(i, 3),
                        tblPer.getValueAt(i, 10), tblPer.getValueAt(i, 11), tblPer.getValueAt(i, 18)});
                }
            }
        };
        work.execute();
    }

    private void Seleccionar() {

        int row = tblGridCliente.getSelectedRow();

        Id_Cliente = tblPer.getValueAt(row, 0).toString();

        txtCliente.setText(tblPer.getValueAt(row, 2).toString());

        txtDoccliente.setText(tblPer.getValueAt(row, 1).toString());

        if (Id_Cliente != null) {

            Id_Direccion = null;

        }

        CargarDireccion(Id_Cliente);
        menucliente.setVisible(false);
        op_show = 0;
        cmbDireccion.requestFocus();
    }

    private void setJTexFieldChanged_cliente(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            @Override
            public void removeUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            ChangedCliente();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            ChangedCliente();
        }
    }

    private void ChangedCliente() {

        CargarCliete(txtCliente.getText());

    }

    private void showPopupsearch(KeyEvent ae, Component c) {
        Point p = c.getLocationOnScreen();
        menucliente.show(this, 0, 0);
        menucliente.setLocation(p.x, p.y + 25);
        c.requestFocus();
        op_show = 1;
    }

    //*Series******************************************************************
    private void CabSeriesSelect() {
        ModelSeries = new ModelClass();
        ModelSeries.addColumn("IdSerie");
        ModelSeries.addColumn("Nro.Motor");
        ModelSeries.addColumn("Nro.Chasis");
        ModelSeries.addColumn("Id_Estado");
        ModelSeries.addColumn("Id_Producto");
        ModelSeries.addColumn("Id_Unidad");
        ModelSeries.addColumn("Id_Almacen");
        ModelSeries.addColumn("OP");//7
        ModelSeries.addColumn("id_serieventa");//8
    }

    private void ListarSeries() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogG = new LogGuiaventas(format.paramsDatabase());
                IdS.setCondicion(" where id_guia=" + Id_Movimiento + " and id_sucursal=" + Id_Sucursal + "");
                tblSeries = LogG.v_serie_guia(IdS);
                return tblSeries;
            }

            @Override
            protected void done() {
                super.done();
                ModelSeries.removeAllRows();
                for (int i = 0; i < tblSeries.getRowCount(); i++) {
                    System.err.println("Rows :" + tblSeries.getRowCount());
                    ModelSeries.addRow(new Object[]{tblSeries.getValueAt(i, 0), tblSeries.getValueAt(i, 1), tblSeries.getValueAt(i, 2),
                        tblSeries.getValueAt(i, 3), tblSeries.getValueAt(i, 4), tblSeries.getValueAt(i, 5), tblSeries.getValueAt(i, 6),
                        tblSeries.getValueAt(i, 7), tblSeries.getValueAt(i, 8)});
                    System.err.println("Row 1:" + i + ": " + ModelSeries.getRowCount());
                }
            }
        };
        System.err.println("Row 1:" + ModelSeries.getRowCount());
        worker.execute();
    }

    private void SeriesProducto() {
        int row = tblGridDetalle.getSelectedRow();
        if (Boolean.valueOf(ModelCab.getValueAt(row, COLUM_GESTIONASERIES).toString())) {
            double cant = 0, cantidad = 0;
            String ID_PRODUCTO = ModelCab.getValueAt(row, COLUM_CODIGO).toString().trim();
            String ID_UNIDAD = ModelCab.getValueAt(row, COLUM_IDUNIDAD).toString().trim();
            for (int i = 0; i < ModelSeries.getRowCount(); i++) {
                if (ModelSeries.getValueAt(i, 4).equals(ID_PRODUCTO) && ModelSeries.getValueAt(i, 5).toString().equalsIgnoreCase(ID_UNIDAD)) {
                    cant = cant + 1;
                }
            }
            cantidad = Double.valueOf(ModelCab.getValueAt(row, COLUM_CANTIDAD).toString());
            if (cant < cantidad) {
                SelectSeries();
            } else {
                this.jScrollDetalle.requestFocus();
                this.tblGridDetalle.requestFocus();
                this.tblGridDetalle.changeSelection(row, COLUM_CANTIDAD + 1, false, false);
            }
        }
    }

    private void SelectSeries() {
        int row = tblGridDetalle.getSelectedRow();
        ArrayList data = new ArrayList();
        data.add(ModelCab.getValueAt(row, COLUM_CODIGO));
        data.add(ModelCab.getValueAt(row, COLUM_PRODUCTO));
        data.add(ModelCab.getValueAt(row, COLUM_IDUNIDAD));
        data.add(ModelCab.getValueAt(row, COLUM_ALMACEN));
        data.add(ModelCab.getValueAt(row, COLUM_SELECT));
        data.add(ModelCab.getValueAt(row, COLUM_CANTIDAD));
        data.add("4");

        vista.gui.ventas.listados.frmSeriesProductosVentas f = new frmSeriesProductosVentas(null, true,data);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
    }

    //*********VALIDAR EXISTENCIAS DE PRODUCTOS EN ALMACCENES/TIENDAS****************//
    class ALmacenes extends SwingWorker {

        private String almacen;
        private String producto;
        private boolean result;

        @Override
        public ListTableModel doInBackground() {
            //Buscado Existencias de producto por almacen
            boolean res = false;
            IdS = new IdSistema();
            LoProd = new LogProducto(format.paramsDatabase());
            IdS.setCondicion(" WHERE id_producto='" + String.valueOf(getProducto()).replace("'", "''") + "' and id_almacen=" + getAlmacen() + "");
            TblProd = LoProd.v_producto_inventario(IdS);
            return TblProd;
        }

        @Override
        protected void done() {
            super.done();
            System.err.println("Resultados  :");
            if (doInBackground().getRowCount() > 0) {
                setResult(true);
            } else {
                setResult(false);
            }
        }

        public String getAlmacen() {
            return almacen;
        }

        public void setAlmacen(String almacen) {
            this.almacen = almacen;
        }

        public String getProducto() {
            return producto;
        }

        public void setProducto(String producto) {
            this.producto = producto;
        }

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

    }
}
