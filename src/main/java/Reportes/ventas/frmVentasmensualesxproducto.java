/*
 * Shows a yearly sales analysis as an internal frame: one row per result line, with a first text
 * column and twelve money columns headed by the months. The constructor swaps the placeholder grid
 * model for the 13-column header and styles the table, then loads the company combo on a
 * background worker. Pressing Consultar runs a second worker that sends the selected company, the
 * product code and the filter choice to the billing logic and refills the grid on the event
 * thread. F1 in the code field opens a product search, and Escape closes the frame.
 */
package Reportes.ventas;

import Components.BoundsPopupMenuListener;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;

import Reportes.Almacen.listado.frmSearchProducts;

import Security.frmOpciones;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import java.awt.Color;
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
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

public class frmVentasmensualesxproducto extends javax.swing.JInternalFrame {

    /**
     * Grid model built by cabecera; Listar clears it and appends rows into it, so it must exist
     * before any query is run.
     */
    private ModelClass Model;
    private IdSistema IdS;
    private LogCommon LogCom;
    private ListTableModel tblEmpresa;
    /**
     * Stays null until the company worker's done() installs it, so Listar depends on that load
     * having finished.
     */
    private ComboBoxDataModel cboEmpresa;
    private ListTableModel tblMoneda;
    private ComboBoxDataModel cboMoneda;
    private ListTableModel tblTipventa;
    private ComboBoxDataModel cboTipventa;
    /**
     * Shared helper that supplies the database parameters, the current company id and the money
     * formatting for grid cells.
     */
    Gutil format = new Gutil();

    public frmVentasmensualesxproducto() {
        initComponents();
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        // A zero preferred size on the north pane hides the internal frame's title bar, so Escape
        // (see createRootPane) is the keyboard way to close it.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));
        // Must run before the renderer loop below: the generated model has only 4 columns, so
        // getColumn(5) and later would throw until cabecera installs the 13-column model and the
        // table rebuilds its columns.
        cabecera();
        ListarEmpresa();

        DefaultTableCellRenderer tcr = new DefaultTableCellRenderer();
        tcr.setHorizontalAlignment(SwingConstants.RIGHT);
        // One right-aligned renderer is shared by month columns 1 to 12, overriding the table
        // default for them; column 0 keeps the default renderer set in cabecera.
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
        tblGrid.getColumnModel().getColumn(6).setCellRenderer(tcr);

        MetroTableUI();

        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbEmpresa.addPopupMenuListener(listener);
    }
    /**
     * Builds the fixed header, the first column followed by twelve month abbreviations, so result
     * column i maps to grid column i in Listar.
     */
    private void cabecera() {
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
        tblGrid.setModel(Model);
        // Default renderer for every column; the constructor later replaces it on columns 1 to 12,
        // leaving it active only on the first column.
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(0));
    }
      void MetroTableUI(){
       tblGrid.setAutoCreateColumnsFromModel(true); 
       tblGrid.setAutoscrolls(true);
       tblGrid.setVisible(true);
       //header
       JTableHeader jtableHeader = tblGrid.getTableHeader();
       // Header cells are drawn by the custom header renderer, and the grid gets white rows, light
       // blue selection and light grey grid lines.
       jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
       tblGrid.setTableHeader(jtableHeader);
       tblGrid.setBackground(new Color(255,255,255));//color de fondo de la tabla
       tblGrid.setSelectionBackground(new Color(231,247,252));//color de seleccion
       tblGrid.setSelectionForeground(new Color(0,0,0));//color de letra cuando seleccionas
       tblGrid.setGridColor(new Color(221,221,221)); //color de las grillas
       jScrollPane1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));  
    }
    /**
     * Runs the yearly query off the event thread and repaints the grid in done(); each button
     * press starts a new worker.
     */
    private void Listar() {
        SwingWorker<ListTableModel, Object> worker = new SwingWorker<ListTableModel, Object>() {
            private IdFacturacion IdFac;
            private LogFacturacion LogFac;
            private ListTableModel tblVentas;

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdFac = new IdFacturacion();
                LogFac = new LogFacturacion(format.paramsDatabase());
                // Parameter order handed to the billing logic: a fixed cursor name, the selected
                // company value, the raw product code text, then the filter flag.
                ArrayList data = new ArrayList();
                data.add("otrocursor");
                // If the company list has not loaded yet, cboEmpresa is null here; the exception
                // ends up in done() as an ExecutionException and is shown in the error dialog.
                data.add(cboEmpresa.getSelectedValue());
                data.add(txtCodigo.getText());
                
                // The flag is 1 when "Con filtro" is checked and 2 otherwise.
                if (filtro.isSelected()) {
                    data.add(1);
                }else{
                    data.add(2);
                }
                IdFac.setParams(data);
                tblVentas = LogFac.isp_analisiventasxanio(IdFac);
                return tblVentas;
            }

            @Override
            protected void done() {
                super.done();
                try {
                    // get() rethrows any failure from doInBackground; the early return leaves the
                    // previous grid contents on screen.
                    tblVentas = get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The grid is cleared only after a successful fetch, and the loop then appends one
                // grid row per result row.
                Gutil.limpiarDatos(tblGrid, Model);
                for (int i = 0; i < tblVentas.getRowCount(); i++) {
                    // Each result row needs at least 13 columns with non-null month cells, since
                    // cells 1 to 12 go through toString() before money formatting; cell 0 is
                    // copied unchanged.
                    Model.addRow(
                            new Object[]{
                                tblVentas.getValueAt(i, 0),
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
                                format.FormatMoney(tblVentas.getValueAt(i, 12).toString())
                            });
                }
            }
        };
        worker.execute();
    }
     /**
      * Loads the companies for the combo in the background; the condition limits the list to the
      * company id the helper returns.
      */
     private void ListarEmpresa() {
        SwingWorker<ListTableModel, Object> worker = new SwingWorker<ListTableModel, Object>() {

            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogCom = new LogCommon(format.paramsDatabase());
                IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa());
               tblEmpresa = LogCom.v_empresa(IdS);
                return tblEmpresa;
            }

            @Override
            protected void done() {
                try {
                    tblEmpresa = (ListTableModel) get();
                    cboEmpresa = new ComboBoxDataModel();
                    // The loaded table is turned into the combo model, which Listar later reads
                    // through getSelectedValue().
                    cboEmpresa.CargarDatosProcedure(1, 0, tblEmpresa);
                    cmbEmpresa.setModel(cboEmpresa);
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                } catch (SQLException ex) {
                    // The checked exceptions caught here are logged under the logger name of
                    // frmOpciones, not this class, so look for them there.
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
        jLabel1 = new javax.swing.JLabel();
        cmbEmpresa = new javax.swing.JComboBox<>();
        jButton1 = new javax.swing.JButton();
        filtro = new javax.swing.JCheckBox();
        txtCodigo = new javax.swing.JTextField();
        txtProducto = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Placeholder model from the form editor; cabecera replaces it right after initComponents
        // returns.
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

        // Under BorderLayout PAGE_START only the height counts, so the top strip is 100 pixels
        // tall, and its null layout places each control by the absolute bounds below.
        jPanel2.setPreferredSize(new java.awt.Dimension(0, 100));
        jPanel2.setLayout(null);

        jLabel1.setText("Empresa :");
        jPanel2.add(jLabel1);
        jLabel1.setBounds(10, 50, 70, 27);

        cmbEmpresa.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbEmpresa);
        cmbEmpresa.setBounds(80, 50, 180, 27);

        jButton1.setText("Consultar");
        jButton1.setPreferredSize(new java.awt.Dimension(79, 27));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton1);
        jButton1.setBounds(260, 50, 120, 27);

        filtro.setText("Con filtro");
        jPanel2.add(filtro);
        filtro.setBounds(400, 50, 100, 27);

        // Key listener on the code field wires up the F1 product search.
        txtCodigo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodigoKeyPressed(evt);
            }
        });
        jPanel2.add(txtCodigo);
        txtCodigo.setBounds(500, 50, 120, 27);
        jPanel2.add(txtProducto);
        txtProducto.setBounds(620, 50, 310, 27);

        jLabel2.setText("Analisi de Ventas de productos mensual por a\u00f1o");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(10, 10, 470, 30);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Consultar just starts the background query; nothing here stops a new query while one is
     * still running.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        Listar();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void txtCodigoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodigoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            // The code on the next lines reads op, codigo and Producto right after setVisible,
            // which relies on the search window blocking until it closes.
            frmSearchProducts f = new frmSearchProducts(null, true);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            // op equal to 1 copies the chosen code and name into the two fields; any other value
            // leaves both fields as they were.
            if (f.op == 1) {
                txtCodigo.setText(f.codigo);
                txtProducto.setText(f.Producto);
            }
        }
    }//GEN-LAST:event_txtCodigoKeyPressed

    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
                dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox cmbEmpresa;
    /**
     * Checkbox whose state becomes the 1 or 2 flag sent with the query.
     */
    private javax.swing.JCheckBox filtro;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tblGrid;
    /**
     * Product code that is sent to the query as typed, whether it was entered by hand or filled
     * from the search.
     */
    private javax.swing.JTextField txtCodigo;
    /**
     * Shows the product name returned by the search; it is not part of the query.
     */
    private javax.swing.JTextField txtProducto;
    // End of variables declaration//GEN-END:variables
}
