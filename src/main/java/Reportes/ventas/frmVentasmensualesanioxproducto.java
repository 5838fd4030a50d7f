/*
 * Shows, in an internal frame with no title bar, a grid of one product's sales broken out by year
 * and month, built from a sales query. The constructor builds the sixteen grid columns, styles the
 * table and starts a background load of the company combo. Each click on Consultar runs Listar,
 * whose worker passes the selected company, the product text and the filter flag to the sales
 * logic, then refills the shared grid model on the event thread. Listar reads cboEmpresa, which
 * exists only once the company worker has finished. Escape hides and disposes the frame.
 */
package Reportes.ventas;

import Components.BoundsPopupMenuListener;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;

import Security.frmOpciones;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.logic.common.LogCommon;

import util.Gutil;

public class frmVentasmensualesanioxproducto extends javax.swing.JInternalFrame {

        /**
         * Grid model built by cabecera with sixteen columns; Listar reuses this same instance on
         * every query instead of creating a new one.
         */
        private ModelClass Model;
        private IdSistema IdS;
        private LogCommon LogCom;
        /**
         * Company rows from v_empresa, filtered to the current company id, and the source for
         * cboEmpresa.
         */
        private TableModel.ListTableModel tblEmpresa;
        /**
         * Combo model that Listar reads the chosen company from; it stays null until the company
         * worker's done() succeeds.
         */
        private TableModel.ComboBoxDataModel cboEmpresa;
        private TableModel.ListTableModel tblMoneda;
        private TableModel.ComboBoxDataModel cboMoneda;
        private TableModel.ListTableModel tblTipventa;
        private TableModel.ComboBoxDataModel cboTipventa;
        /**
         * Shared helper supplying database parameters, the current company id and the money
         * formatting applied to month and total cells.
         */
        Gutil format = new Gutil();
    /**
     * Creates new form frmVentasmensualesanioxproducto
     */
    public frmVentasmensualesanioxproducto() {
        // Must run first, because every later step uses tblGrid, cmbEmpresa and jScrollPane1,
        // which are created there.
        initComponents();
        // The cast holds only while the installed internal frame UI is a BasicInternalFrameUI or a
        // subclass; any other UI throws ClassCastException here.
        javax.swing.plaf.basic.BasicInternalFrameUI ui = (javax.swing.plaf.basic.BasicInternalFrameUI) this.getUI();
//        Oculta la barra de título con los botones minimizar, maximizar, cerrar
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        // Insets 0, 1, 0, 0 draw a one pixel gray line on the left edge only.
        setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(153, 153, 153)));
        // Replaces the four column placeholder model, so column indices 3 to 15 used below exist
        // only after this call.
        cabecera();
        ListarEmpresa();
        // One right aligned renderer shared by month columns 3 to 14 and Total at 15; a column's
        // own renderer wins over the table default, so only columns 0 to 2 keep the default set in
        // cabecera.
        DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
        tcr.setHorizontalAlignment(SwingConstants.RIGHT);
        tblGrid.getColumnModel().getColumn(3).setCellRenderer(tcr); //Ene
        tblGrid.getColumnModel().getColumn(4).setCellRenderer(tcr);//Feb
        tblGrid.getColumnModel().getColumn(5).setCellRenderer(tcr); //Mar
        tblGrid.getColumnModel().getColumn(6).setCellRenderer(tcr);//ABR
        tblGrid.getColumnModel().getColumn(7).setCellRenderer(tcr); //MAy
        tblGrid.getColumnModel().getColumn(8).setCellRenderer(tcr);//JUN
        tblGrid.getColumnModel().getColumn(9).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(10).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(11).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(12).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(11).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(13).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(14).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(15).setCellRenderer(tcr);
        MetroTableUI();
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbEmpresa.addPopupMenuListener(listener);
         // With auto resize off, columns keep their preferred widths, such as 120 for code and 300
         // for product, and the scroll pane scrolls horizontally when their sum exceeds the
         // visible width.
         tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * Column order here must match the query result: code, product and year at 0 to 2, the twelve
     * months at 3 to 14, and the total at 15.
     */
    private void cabecera() {
        Model = new ModelClass();
        Model.addColumn("Codigo");
        Model.addColumn("Producto");
        Model.addColumn("Año\\Mes");
        Model.addColumn("Ene");
        Model.addColumn("Feb");
        Model.addColumn("Mar");
        Model.addColumn("Abr");
        Model.addColumn("May");
        Model.addColumn("Jun");
        Model.addColumn("Jul");
        Model.addColumn("Ago");
        Model.addColumn("Sep");
        Model.addColumn("Oct");
        Model.addColumn("Nov");
        Model.addColumn("Dic");
        Model.addColumn("Total");
        tblGrid.setModel(Model);
        // Default renderer for every column that gets no renderer of its own later in the
        // constructor.
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(2));
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(15).setPreferredWidth(70);      
    }

    /**
     * Applies the table's colors, header renderer and scroll pane border; it changes only
     * appearance and runs after cabecera.
     */
    void MetroTableUI() {
        tblGrid.setAutoCreateColumnsFromModel(true);
        tblGrid.setAutoscrolls(true);
        tblGrid.setVisible(true);
        JTableHeader jtableHeader = tblGrid.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        // Sets the same header back after its default renderer is replaced.
        tblGrid.setTableHeader(jtableHeader);
        tblGrid.setBackground(new java.awt.Color(255, 255, 255));
        tblGrid.setSelectionBackground(new java.awt.Color(231, 247, 252));
        tblGrid.setSelectionForeground(new java.awt.Color(0, 0, 0));
        tblGrid.setGridColor(new java.awt.Color(221, 221, 221));
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
    }

    /**
     * Runs the sales query off the event thread and fills the grid in done(), which Swing runs on
     * the event thread.
     */
    private void Listar() {

        SwingWorker worker = new SwingWorker() {
            private sysgrif.ident.ventas.IdFacturacion IdFac;
            private sysgrif.logic.facturacion.LogFacturacion LogFac;
            private TableModel.ListTableModel tblVentas;

            @Override
            protected Object doInBackground() throws Exception {
                IdFac = new sysgrif.ident.ventas.IdFacturacion();
                LogFac = new sysgrif.logic.facturacion.LogFacturacion(format.paramsDatabase());
                // The logic layer reads these parameters by position: the literal first, then
                // company, product text and filter flag, so their order must not change.
                ArrayList data = new ArrayList();
                data.add("otrocursor");
                data.add(cboEmpresa.getSelectedValue());
                // The text is sent as typed; an empty field is still passed as an empty string.
                data.add(txtProducto.getText());
                // A checked box sends flag 2 and an unchecked one sends 1.
                if(filtro.isSelected())
                {
                data.add(2);
                }
                else
                {
                    data.add(1);
                }
                IdFac.setParams(data);
                // The returned table is expected to hold at least sixteen columns, which done()
                // copies by index.
                tblVentas = LogFac.isp_cantidadproductoxmesxanio(IdFac);
                return tblVentas;
            }

            @Override
            protected void done() {
                super.done();
                try {
                    // get() wraps any exception from doInBackground in an ExecutionException; the
                    // dialog shows its message and the early return leaves the previous rows in
                    // the grid.
                    tblVentas = (ListTableModel) get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Runs only after a successful query, so the grid is reset just when new rows are
                // ready.
                Gutil.limpiarDatos(tblGrid, Model);
                for (int i = 0; i < tblVentas.getRowCount(); i++) {
                    // Columns 0 to 2 are copied unchanged, while 3 to 15 pass through toString and
                    // FormatMoney, so a null cell there throws NullPointerException and stops the
                    // loop with earlier rows already added.
                    Model.addRow(new Object[]{
                        tblVentas.getValueAt(i, 0) , 
                        tblVentas.getValueAt(i, 1),
                        tblVentas.getValueAt(i, 2),
                        format.FormatMoney(tblVentas.getValueAt(i, 3).toString()),
                        format.FormatMoney(tblVentas.getValueAt(i, 4).toString()),
                        format.FormatMoney(tblVentas.getValueAt(i, 5).toString()),
                        format.FormatMoney(tblVentas.getValueAt(i, 6).toString()),
                        format.FormatMoney(tblVentas.getValueAt(i, 7).toString()),
                        format.FormatMoney(tblVentas.getValueAt(i, 8).toString()),
                        format.FormatMoney(tblVentas.getValueAt(i, 9).toString()),
                        format.FormatMoney(tblVentas.getValueAt(i, 10).toString()),
                        format.FormatMoney(tblVentas.getValueAt(i, 11).toString()),
                        format.FormatMoney(tblVentas.getValueAt(i, 12).toString()),
                        format.FormatMoney(tblVentas.getValueAt(i, 13).toString()),
                        format.FormatMoney(tblVentas.getValueAt(i, 14).toString()),
                        format.FormatMoney(tblVentas.getValueAt(i, 15).toString())
                    });
                }
            }

        };
        // Returns at once; repeated clicks start separate workers that each refill the same model
        // when they finish.
        worker.execute();
    }

     /**
      * Loads the company list in the background and installs it as the combo model on the event
      * thread.
      */
     private void ListarEmpresa()
     {
         SwingWorker worker = new SwingWorker()
         {

             @Override
             protected ListTableModel doInBackground() throws Exception {
                 IdS=new IdSistema();
                 LogCom=new LogCommon(format.paramsDatabase());
                 // The filter is plain text concatenation; a company id of 5 gives " where
                 // id_empresa=5".
                 IdS.setCondicion(" where id_empresa="+format.getIdEmpresa());
                 tblEmpresa=LogCom.v_empresa(IdS);
                 return tblEmpresa;
             }

             @Override
             protected void done()
             {
                 try {
                     tblEmpresa=(ListTableModel) get();
                     cboEmpresa=new ComboBoxDataModel();
                     // The SQL, class loading and access exceptions caught below can only come
                     // from this call or the constructor above, since get() does not throw them.
                     cboEmpresa.CargarDatosProcedure(1, 0, tblEmpresa);
                     // Replaces the designer's four placeholder items; if anything above fails,
                     // those placeholders stay and cboEmpresa may still be null.
                     cmbEmpresa.setModel(cboEmpresa);
                 } catch (InterruptedException | ExecutionException ex) {
                     JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                 } catch (SQLException ex) {
                     // These failures are logged under the frmOpciones logger name and show no
                     // dialog.
                     Logger.getLogger(frmOpciones.class.getName()).log(Level.SEVERE, null, ex);
                 } catch (ClassNotFoundException ex) {
                     Logger.getLogger(frmOpciones.class.getName()).log(Level.SEVERE, null, ex);
                 } catch (InstantiationException ex) {
                     Logger.getLogger(frmOpciones.class.getName()).log(Level.SEVERE, null, ex);
                 } catch (IllegalAccessException ex) {
                     Logger.getLogger(frmOpciones.class.getName()).log(Level.SEVERE, null, ex);
                 }

             }
         };
         worker.execute();
     }
     
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        cmbEmpresa = new javax.swing.JComboBox<>();
        jButton1 = new javax.swing.JButton();
        filtro = new javax.swing.JCheckBox();
        txtProducto = new javax.swing.JTextField();

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Placeholder model, replaced by cabecera right after this method returns.
        tblGrid.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(tblGrid);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(0, 100));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setPreferredSize(new java.awt.Dimension(100, 30));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton2.setText("Imprimir   ");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton2);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/excel1.png"))); // NOI18N
        jButton3.setText("Exportar Excel");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton3);

        jPanel3.add(jToolBar1, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel3, java.awt.BorderLayout.PAGE_START);

        // Null layout, so each control below is placed by its absolute bounds and does not move
        // when the frame is resized.
        jPanel4.setLayout(null);

        jLabel2.setText("Analisi de Ventas de productos mensual por año");
        jPanel4.add(jLabel2);
        jLabel2.setBounds(30, 10, 470, 30);

        jLabel1.setText("Empresa :");
        jPanel4.add(jLabel1);
        jLabel1.setBounds(10, 40, 70, 27);

        cmbEmpresa.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel4.add(cmbEmpresa);
        cmbEmpresa.setBounds(80, 40, 180, 27);

        jButton1.setText("Consultar");
        jButton1.setPreferredSize(new java.awt.Dimension(79, 27));
        // Only Consultar gets a listener in this method.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton1);
        jButton1.setBounds(260, 40, 120, 27);

        filtro.setText("Con filtro");
        jPanel4.add(filtro);
        filtro.setBounds(400, 40, 100, 27);
        jPanel4.add(txtProducto);
        txtProducto.setBounds(500, 40, 430, 27);

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Every click issues a fresh query with the current company, text and checkbox state.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        Listar();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * JInternalFrame's constructor calls this to build its root pane, so the Escape binding exists
     * from construction on.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Hides the frame, then dispose() releases it, so it must be built again to be
                // shown.
                setVisible(false);
                dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW fires the action without the root pane itself holding keyboard
        // focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox cmbEmpresa;
    /**
     * Checked state picks flag 2, unchecked flag 1, in the query parameters.
     */
    private javax.swing.JCheckBox filtro;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTable tblGrid;
    /**
     * Product text sent unchanged as the third query parameter.
     */
    private javax.swing.JTextField txtProducto;
    // End of variables declaration//GEN-END:variables
}
