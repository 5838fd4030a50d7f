/*
 * Shows a year's sales per family as a grid with one column per month and a total. The constructor
 * builds the designer layout and then replaces the placeholder table model with a 14-column model:
 * family, twelve months and TOTAL. It right-aligns the numeric columns and fills the year combo.
 * Clicking Consultar calls Listar, which queries LogFacturacion on a background thread. Back on
 * the event thread it clears the shared Model and copies each result row into it, formatting the
 * thirteen numeric cells as money.
 */
package Reportes.ventas;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;

import TableModel.ListTableModel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableCellRenderer;

import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

public class frmVentasMensualesxfamilia extends javax.swing.JInternalFrame {
    /**
     * Created in cabecera and refilled by the worker's done method, so cabecera must run before
     * any query.
     */
    private ModelClass Model;
    Gutil format = new Gutil();
    /**
     * Its selected value is the year passed to the query; each entry uses the same integer as key
     * and label.
     */
    ComboBoxModel cboAño = new ComboBoxModel();
    
    public frmVentasMensualesxfamilia() {
        initComponents();
        // The cast only succeeds when the look and feel supplies a BasicInternalFrameUI; a zero
        // preferred size on the north pane hides the title bar.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0,0));
        // With auto-resize off, the fourteen columns keep their widths, and the always-on
        // horizontal scrollbar handles overflow.
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 
        tblGrid.setShowGrid(false);
        this.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(153, 153, 153)));
        // Must come before the renderer setup, because setModel rebuilds the columns: renderers
        // set earlier would be dropped, and column 13 would not yet exist.
        this.cabecera();

        // One renderer instance is shared by columns 1 to 13 so month values and the total line up
        // on the right; column 0 keeps default left alignment.
        DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
        tcr.setHorizontalAlignment(SwingConstants.RIGHT);
        tblGrid.getColumnModel().getColumn(1).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(2).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(3).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(4).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(5).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(6).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(7).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(8).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(9).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(10).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(11).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(12).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(13).setCellRenderer(tcr);
        format.MetroTableUI(tblGrid, jScrollPane1);
        
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true,false);
        cmbEmpresa.addPopupMenuListener(listener );
        
        // The upper bound is exclusive, giving 25 years: 2005 through 2029.
        for(int i = 2005; i < 2030; i++){
            cboAño.Add(i,i);
        }
        // Replaces the designer's placeholder items with the year list.
        cmbEmpresa.setModel(cboAño);
    } 
    
    private void cabecera(){
        Model = new ModelClass();
        Model.addColumn("Familia");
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
        Model.addColumn("TOTAL");
        tblGrid.setModel(Model);
        // Width is set after setModel, because replacing the model recreates the column objects.
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(200);
    }
    
    
    /**
     * Builds no state of its own beyond the worker: the background step fetches rows, and done, on
     * the event thread, touches the Swing model.
     */
    private void Listar() {
        SwingWorker worker = new SwingWorker(){
            private IdFacturacion IdFac;
            private LogFacturacion LogFac;
            private ListTableModel tblVentas;
            @Override
            protected Object doInBackground() throws Exception {
                IdFac = new IdFacturacion();
                LogFac = new LogFacturacion(format.paramsDatabase());
                
                // Three positional parameters are built; only the second comes from the form, the
                // selected year.
                ArrayList data = new ArrayList();
                data.add("otrocursor");
                data.add(cboAño.getSelectedValue());
                data.add("");

                IdFac.setParams(data);
                // Kept in the field and also returned, so done can read it through get().
                tblVentas = LogFac.CUR_VENTASXCATEGORIA(IdFac);
                return tblVentas;
            }
            
            @Override
            protected void done() {
                super.done();
                try {
                    // get() rethrows a failure from doInBackground wrapped in ExecutionException.
                    tblVentas = (ListTableModel) get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    // Returning here leaves the rows from the previous query on screen.
                    return;
                }
                // Clearing first stops a second query from appending to the previous year's rows.
                Gutil.limpiarDatos(tblGrid, Model);
                // Each source row must have at least 14 columns; column 0 is copied as is, and a
                // null in columns 1 to 13 would throw on toString.
                for(int i = 0; i < tblVentas.getRowCount(); i++){
                    Model.addRow(new Object[]{tblVentas.getValueAt(i, 0),
                        format.FormatMoney(tblVentas.getValueAt(i, 1).toString()),
                        format.FormatMoney(tblVentas.getValueAt(i, 2).toString()),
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
                        format.FormatMoney(tblVentas.getValueAt(i, 13).toString())});
                }
            }
        };
        // Returns at once; each click starts its own worker, and each one clears and refills the
        // same Model when it finishes.
        worker.execute();             
    }
    /**
     * Builds the layout only; the table model and the combo items set here are placeholders
     * replaced by the constructor.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        cmbEmpresa = new javax.swing.JComboBox<>();
        jButton1 = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();

        jPanel1.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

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

        jPanel2.setPreferredSize(new java.awt.Dimension(0, 80));
        // With a null layout, the setBounds calls below fix each control's position inside the
        // 80-pixel-high header.
        jPanel2.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Año :");
        jPanel2.add(jLabel1);
        jLabel1.setBounds(10, 50, 60, 27);

        cmbEmpresa.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbEmpresa);
        cmbEmpresa.setBounds(80, 50, 90, 27);

        jButton1.setText("Consultar");
        jButton1.setPreferredSize(new java.awt.Dimension(79, 27));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton1);
        jButton1.setBounds(170, 50, 100, 27);

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 24)); // NOI18N
        jLabel2.setText("Analisi de Ventas mensuales por familia");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(10, 10, 660, 30);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each click runs a fresh query for the year selected at that moment.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        this.Listar();
    }//GEN-LAST:event_jButton1ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox cmbEmpresa;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tblGrid;
    // End of variables declaration//GEN-END:variables
}
