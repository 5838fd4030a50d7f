/*
 * Swing internal frame that lists, for each product and year, the quantities sold in each quarter
 * plus a total. The constructor builds a nine-column grid, aligns and styles it, and loads the
 * company combo in a background worker. The Consultar button copies the product text and the
 * filter checkbox into the id_producto and op fields, then Listar sends those fields and Gutil's
 * company id to LogFacturacion on a SwingWorker. When the worker finishes, the grid is cleared and
 * refilled on the event thread. Escape hides and disposes the frame through the custom root pane.
 */
package Reportes.ventas;

import Components.BoundsPopupMenuListener;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;

import Security.frmOpciones;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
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
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

public class frmVentastrimestralxnioxproducto extends javax.swing.JInternalFrame {
    /**
     * Grid model holding the nine report columns; cabecera replaces it and Listar's done step
     * refills it.
     */
    private ModelClass Model;
    private IdSistema IdS;
    private LogCommon LogCom;
    private ListTableModel tblEmpresa;
    private ComboBoxDataModel cboEmpresa;
    private ListTableModel tblMoneda;
    private ComboBoxDataModel cboMoneda;    
    private ListTableModel tblTipventa;
    private ComboBoxDataModel cboTipventa;
    Gutil format=new Gutil();
    /**
     * Product text sent with each query, trimmed from txtProducto; empty until the first Consultar
     * click.
     */
    private String id_producto="";    
    /**
     * Query mode passed to IdFacturacion: 1 when the "Con filtro" box is clear, 2 when it is
     * ticked.
     */
    private int op =1;

    public frmVentastrimestralxnioxproducto() {
        // Must run first because it creates tblGrid, cmbEmpresa and jScrollPane1, which every
        // later step uses.
        initComponents();
        // Oculta la barra de título del marco interno
        BasicInternalFrameUI ui = (BasicInternalFrameUI)this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0,0));
        
        this.setBorder(BorderFactory.createMatteBorder(0,0,0,0,new Color(153, 153, 153)));
        // Must precede the per-column renderers below, since the placeholder model from
        // initComponents has only four columns and getColumn(5) through getColumn(8) would throw.
        cabecera();
        ListarEmpresa();
        // One shared right-aligned renderer for columns 3 to 8 (year and the four quarters plus
        // total); a per-column renderer overrides the RenderTelefono default set in cabecera.
        DefaultTableCellRenderer tcr=new DefaultTableCellRenderer();
        tcr.setHorizontalAlignment(SwingConstants.RIGHT);
        tblGrid.getColumnModel().getColumn(3).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(4).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(5).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(6).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(7).setCellRenderer(tcr);
        tblGrid.getColumnModel().getColumn(8).setCellRenderer(tcr);
        MetroTableUI();
        BoundsPopupMenuListener listener =new BoundsPopupMenuListener( true, false );
        cmbEmpresa.addPopupMenuListener(listener);
        // With auto-resize off, the preferred widths from cabecera are kept and the grid scrolls
        // horizontally instead of squeezing columns.
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }
    private void cabecera(){
        // A fresh model discards any earlier rows and columns, so this is only meant to run once,
        // before the first query.
        Model=new ModelClass();
 
        Model.addColumn("Codigo");
        Model.addColumn("Producto");
        Model.addColumn("Familia");
        // The doubled backslash is a Java escape; the header shows a single backslash.
        Model.addColumn("Año\\Mes");
        Model.addColumn("1re.Trimestre");
        Model.addColumn("2do.Trimestre");
        Model.addColumn("3ro.Trimestre");
        Model.addColumn("4to.Trimestre");
        Model.addColumn("Total");
        tblGrid.setModel(Model);
        tblGrid.setDefaultRenderer(Object.class,new RenderTelefono(3));
        // Widths are in pixels; columns without a setting keep the JTable default.
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(120);               
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(70);        
    }
    void MetroTableUI(){  
                tblGrid.setAutoCreateColumnsFromModel(true);  
                tblGrid.setAutoscrolls(true);  
                tblGrid.setVisible(true);  
                JTableHeader jtableHeader = tblGrid.getTableHeader();  
                // Header cells are painted by HeaderCellRenderer; the colors below give the flat
                // light grid look.
                jtableHeader.setDefaultRenderer(new HeaderCellRenderer());  
                tblGrid.setTableHeader(jtableHeader);           
                tblGrid.setBackground(new Color(255, 255, 255));  
 
                tblGrid.setSelectionBackground(new Color(231, 247, 252));  
                tblGrid.setSelectionForeground(new Color(0, 0, 0));  

                tblGrid.setGridColor(new Color(221, 221, 221));  
                jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));  
    }
    private void Listar() {
           // doInBackground runs off the event thread; done runs on it, so only done touches
           // tblGrid and Model.
           SwingWorker worker = new SwingWorker() {
                   private IdFacturacion IdFac;
                   private LogFacturacion LogFac ;
                   private ListTableModel tblVentas;

                @Override
                protected Object doInBackground() throws Exception {
                    IdFac=new IdFacturacion();
                    LogFac=new LogFacturacion(format.paramsDatabase());
                    // The company comes from Gutil's getIdEmpresa, not from the combo selection; a
                    // non-numeric value throws NumberFormatException here, which reaches done as
                    // an ExecutionException.
                    IdFac.setId_empresa(Integer.valueOf(format.getIdEmpresa()));
                    IdFac.setId_producto(id_producto);
                    IdFac.setOp(op);
                    // Condition text appended to the query so rows arrive sorted by year.
                    IdFac.setCondicion("order by __year");
                    tblVentas = LogFac.list_cantidadproductotrimestralxanio(IdFac);
                    return tblVentas;
                }
                @Override
                protected void done() {
                    super.done();
                    try {
                        // get rethrows any background failure; on error the dialog shows its
                        // message and the early return leaves the previous grid rows in place.
                        tblVentas = (ListTableModel) get();
                    } catch (InterruptedException | ExecutionException ex) {
                        JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // Clearing first keeps repeated queries from stacking rows.
                    Gutil.limpiarDatos(tblGrid,Model);                    
                    for(int i=0;i<tblVentas.getRowCount();i++){
                        // Source columns line up one to one with the grid; columns 0 to 3 are
                        // copied as-is, while 4 to 8 pass through toString and FormatMoney, so
                        // those cells must be non-null.
                        Model.addRow(new Object[]{tblVentas.getValueAt(i,0),tblVentas.getValueAt(i,1),tblVentas.getValueAt(i,2),
                         tblVentas.getValueAt(i,3),format.FormatMoney(tblVentas.getValueAt(i,4).toString()),format.FormatMoney(tblVentas.getValueAt(i,5).toString()),
                         format.FormatMoney(tblVentas.getValueAt(i,6).toString()),format.FormatMoney(tblVentas.getValueAt(i,7).toString()),format.FormatMoney(tblVentas.getValueAt(i,8).toString())});   
                    }                          
                }
            };

            worker.execute();
    }
    private void ListarEmpresa() {
        // Loads the single company row matching Gutil's id into cmbEmpresa, replacing the
        // placeholder items.
        SwingWorker worker = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
               IdS = new IdSistema();  
               LogCom = new LogCommon(format.paramsDatabase());
               // The id is concatenated directly into the where clause text.
               IdS.setCondicion(" where id_empresa=" +format.getIdEmpresa());
               tblEmpresa = LogCom.v_empresa(IdS);  
                      return tblEmpresa;
            }

            @Override
            protected void done() {
                try {
                      tblEmpresa = (ListTableModel) get();
                      cboEmpresa=new ComboBoxDataModel();
                      // The SQL and reflection exceptions caught below are declared by the combo
                      // model calls in this block, since get only throws the first pair; those are
                      // only logged at SEVERE, leaving the placeholder items in the combo.
                      cboEmpresa.CargarDatosProcedure(1,0, tblEmpresa); 
                      cmbEmpresa.setModel(cboEmpresa);
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                } catch (SQLException ex) {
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
     * Builds the layout: the grid in the center, and above it a 100-pixel header holding the
     * toolbar and an absolutely positioned filter panel.
     */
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

        // Placeholder four-column model; cabecera replaces it right after this method returns.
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

        // Null layout, so every child below needs explicit bounds or it will not show.
        jPanel4.setLayout(null);

        jLabel2.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabel2.setText("Analisis de cantidad de productos vendidos por trimestral al año");
        jPanel4.add(jLabel2);
        jLabel2.setBounds(20, 10, 570, 30);

        jLabel1.setText("Empresa :");
        jPanel4.add(jLabel1);
        jLabel1.setBounds(10, 40, 70, 27);

        // Placeholder items, replaced once ListarEmpresa's worker finishes.
        cmbEmpresa.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel4.add(cmbEmpresa);
        cmbEmpresa.setBounds(80, 40, 180, 27);

        jButton1.setText("Consultar");
        jButton1.setPreferredSize(new java.awt.Dimension(79, 27));
        // Only Consultar gets a listener in this method.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton1);
        jButton1.setBounds(260, 40, 120, 27);

        filtro.setText("Con filtro");
        jPanel4.add(filtro);
        filtro.setBounds(400, 40, 100, 27);
        // Product text box whose trimmed value becomes id_producto.
        jPanel4.add(txtProducto);
        txtProducto.setBounds(630, 40, 300, 27);

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }

    /**
     * Copies the inputs into fields before starting the worker, so the background thread reads a
     * fixed snapshot. Example: "  P01 " with the box ticked gives id_producto "P01" and op 2.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        id_producto = txtProducto.getText().trim();
        op = filtro.isSelected() ? 2 : 1;
        Listar();
    }
    
    // La tecla Escape cierra el marco
    @Override
    protected JRootPane createRootPane() {
        // JInternalFrame's constructor calls createRootPane, so this runs before the field
        // initializers; the listener only uses frame methods, not fields.
        ActionListener actionListener = new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent actionEvent) {
                  
                  setVisible(false);
                  // Hiding first removes the frame from view; dispose then releases it from its
                  // desktop.
                  dispose();
              }
           };
           JRootPane rootPane = new JRootPane();
           KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
           // WHEN_IN_FOCUSED_WINDOW fires Escape whichever child has focus inside the frame.
           rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
           return rootPane;
    }
    // Variables declaration
    private javax.swing.JComboBox cmbEmpresa;
    /**
     * Checkbox that selects op 2 when ticked.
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
    /**
     * Report grid; its model is swapped by cabecera and its rows are refilled by Listar.
     */
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtProducto;
    // End of variables declaration
}
