/*
 * Shows a year-by-month sales table inside an internal frame, with one row per year and one
 * money-formatted column per month. The constructor builds the 13-column model and starts a chain
 * of background loads: companies first, then currencies, then sale types. Each load fills its
 * combo box in done() and only then starts the next. The Consultar button runs Listar, which reads
 * the three combo selections and the filter checkbox on a worker thread, fetches the totals and
 * rebuilds the shared Model. Pressing Escape hides and disposes the frame.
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
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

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

import vista.gui.tpv.frmTpvProductos;

/**
 * Keeps the grid model and the three combo models as fields, so the constructor, the loader chain
 * and Listar all work on the same instances.
 */
public class frmVentasmensualesporanio extends javax.swing.JInternalFrame {

    /**
     * Backs tblGrid once cabecera has run; each Listar clears it and adds fresh rows, so nothing
     * else should hold its own copy of the rows.
     */
    private ModelClass Model;
    /**
     * Rebuilt by each loader's doInBackground in turn, so only one of them uses it at a time;
     * CargarTipoventa sets it back to null at the end of the chain.
     */
    private IdSistema IdS;
    private LogCommon LogCom;
    /**
     * Raw result tables from the loaders, kept as fields because done() reads them after
     * doInBackground has assigned them.
     */
    private ListTableModel tblEmpresa;
    /**
     * Stays null until its loader's done() runs; Listar reads cboEmpresa, cboMoneda and
     * cboTipventa through getSelectedValue.
     */
    private ComboBoxDataModel cboEmpresa;
    private ListTableModel tblMoneda;
    private ComboBoxDataModel cboMoneda;
    private ListTableModel tblTipventa;
    private ComboBoxDataModel cboTipventa;
    /**
     * Shared helper that supplies the database parameters for every logic object and formats the
     * month amounts.
     */
    Gutil format = new Gutil();

    /**
     * Creates new form frmVentasmensualesporanio
     */
    public frmVentasmensualesporanio() {
        // Must come first, because every later step works on components that this call creates.
        initComponents();
        // Setting the title bar's preferred size to zero hides it, so the frame shows no caption
        // or buttons.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        // Matte border with only the left edge one pixel wide, in grey.
        this.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(153, 153, 153)));
        // Replaces the placeholder designer model before the renderers are set, because installing
        // a new model rebuilds the table's columns and would drop renderers attached earlier.
        cabecera();
        // Returns at once; the combo boxes are filled later on the event thread as each worker
        // finishes.
        ListarEmpresa();
        // One right-aligned renderer is shared by the month columns 1 to 12, so amounts line up;
        // column 0, the year, keeps the default renderer set in cabecera.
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
        tblGrid.getColumnModel().getColumn(6).setCellRenderer(tcr);
        // Styling runs after the renderers are set, so header and colour changes sit on top of the
        // final column setup.
        MetroTableUI();
        // The listener is attached only to the company combo's popup; the currency and sale-type
        // combos keep the default popup.
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbEmpresa.addPopupMenuListener(listener);
    }

    /**
     * Builds the 13 columns in order, year label first and then January to December, matching
     * indexes 0 to 12 used by the renderers and by Listar.
     */
    private void cabecera() {
        Model = new ModelClass();
        // In Java source the double backslash becomes a single one, so the header reads Año\Mes.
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

        tblGrid.setModel(Model);
        // Default renderer for Object cells; the column renderers set later in the constructor
        // override it for columns 1 to 12, so in practice it covers only column 0.
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(0));
    }

    /**
     * Package-private; applies the header renderer and fixed white, light-blue and grey colours to
     * the grid and its scroll pane.
     */
    void MetroTableUI() {
        tblGrid.setAutoCreateColumnsFromModel(true);
        tblGrid.setAutoscrolls(true);
        tblGrid.setVisible(true);

        // Takes the existing header, swaps its renderer and sets it back, so the header keeps its
        // link to the column model.
        JTableHeader jtableHeader = tblGrid.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGrid.setTableHeader(jtableHeader);

        tblGrid.setBackground(new Color(255, 255, 255));
        tblGrid.setSelectionBackground(new Color(231, 247, 252));
        tblGrid.setSelectionForeground(new Color(0, 0, 0));
        tblGrid.setGridColor(new Color(221, 221, 221));


        jScrollPane1.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));

    }

    /**
     * Runs the query off the event thread and fills the grid in done(), which Swing runs on the
     * event thread.
     */
    private void Listar() {
        SwingWorker worker = new SwingWorker() {
            private IdFacturacion IdFac;
            private LogFacturacion LogFac;
            private ListTableModel tblVentas;

            @Override
            protected Object doInBackground() throws Exception {
                IdFac = new IdFacturacion();
                LogFac = new LogFacturacion(format.paramsDatabase());
                // The parameter list is positional: a cursor marker, then currency, sale type, the
                // filter flag and company. Inserting or reordering entries shifts every value
                // after it.
                ArrayList data = new ArrayList();
                data.add("otrocursor");
                // These combo models are set only by the loader chain. If Listar runs before they
                // exist, the call fails inside the worker, and done() reports the error through
                // the ExecutionException branch.
                data.add(cboMoneda.getSelectedValue());
                data.add(cboTipventa.getSelectedValue());
                // Checked sends 1 and unchecked sends 2; no other value is ever sent.
                if (filtro.isSelected()) {
                    data.add(1);
                } else {
                    data.add(2);
                }
                data.add(cboEmpresa.getSelectedValue());
                IdFac.setParams(data);
                tblVentas = LogFac.ListarVentasMensules_anio(IdFac);
                return tblVentas;
            }

            @Override
            protected void done() {
                super.done();
                try {
                    // get returns the table from doInBackground, or throws with any failure from
                    // the background call wrapped inside.
                    tblVentas = (ListTableModel) get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    // Returning before the clear keeps the previous rows on screen when the query
                    // fails.
                    return;
                }
                // Empties the grid so that repeated queries replace rows instead of adding to
                // them.
                Gutil.limpiarDatos(tblGrid, Model);
                // For each result row, column 0 is copied unchanged and columns 1 to 12 go through
                // toString and FormatMoney. A row with twelve monthly totals therefore becomes a
                // year cell followed by twelve formatted strings.
                for (int i = 0; i < tblVentas.getRowCount(); i++) {
                    Model.addRow(new Object[]{
                        tblVentas.getValueAt(i, 0), format.FormatMoney(tblVentas.getValueAt(i, 1).toString()),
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
        // Returns at once; the grid updates later, when done() runs.
        worker.execute();
    }

    /**
     * First link of the loader chain; on success its done() starts CargarMoneda, and on any
     * exception the chain stops there.
     */
    private void ListarEmpresa() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdS = new IdSistema();
                LogCom = new LogCommon(format.paramsDatabase());
                IdS.setCondicion("");
                // Runs on the worker thread and writes the field; done() reads the same result
                // again through get.
                tblEmpresa = LogCom.v_empresa(IdS);

                return tblEmpresa;
            }

            @Override
            protected void done() {
                try {
                    tblEmpresa = (ListTableModel) get();
                    cboEmpresa = new ComboBoxDataModel();
                    // Fills the combo model from the result table; the numeric arguments are
                    // passed through as given.
                    cboEmpresa.CargarDatosProcedure(1, 0, tblEmpresa);
                    cmbEmpresa.setModel(cboEmpresa);
                    // Starting the next load only here keeps the loads in order and means currency
                    // is requested only after the company combo is ready.
                    CargarMoneda();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                } catch (SQLException ex) {
                    // Each reflective or SQL failure is logged under the frmOpciones logger name,
                    // not this class's.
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
     * Second link of the chain; done() reads the tblMoneda field set by doInBackground instead of
     * calling get.
     */
    private void CargarMoneda() {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon(format.paramsDatabase());
                IdS.setCondicion("");
                tblMoneda = LogCom.v_moneda(IdS);
                return tblMoneda;
            }

            @Override
            protected void done() {
                try {
                    cboMoneda = new ComboBoxDataModel();
                    // Uses 2 as the first argument where the company and sale-type loads use 1.
                    cboMoneda.CargarDatosProcedure(2, 0, tblMoneda);
                    cmbMoneda.setModel(cboMoneda);
                    // Starts the last link only after the currency combo has its model.
                    CargarTipoventa();
                } catch (SQLException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };

        work.execute();

    }

    /**
     * Last link of the chain; it fills the sale-type combo and then drops the shared logic
     * objects.
     */
    private void CargarTipoventa() {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon(format.paramsDatabase());
                IdS.setCondicion("");
                tblTipventa = LogCom.v_tipoventa(IdS);
                return tblTipventa;
            }

            @Override
            protected void done() {
                try {
                    cboTipventa = new ComboBoxDataModel();
                    cboTipventa.CargarDatosProcedure(1, 0, tblTipventa);
                    cmbTipoventa.setModel(cboTipventa);
                    // Clearing these after the final load is harmless to Listar, which builds its
                    // own IdFacturacion and LogFacturacion.
                    IdS = null;
                    LogCom = null;
                } catch (SQLException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };

        work.execute();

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
        jLabel2 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<>();
        filtro = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        cmbTipoventa = new javax.swing.JComboBox<>();
        pnlMaster = new javax.swing.JPanel();
        panelGraficoTorta = new javax.swing.JPanel();
        lblTorta = new javax.swing.JLabel();

        // Generated layout: the grid fills the center, the filter bar sits on top and a
        // fixed-height panel sits at the bottom.
        setPreferredSize(new java.awt.Dimension(468, 600));

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Placeholder four-column model from the designer; cabecera replaces it straight after
        // construction.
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

        jPanel2.setPreferredSize(new java.awt.Dimension(0, 50));
        // With a null layout, each control is placed by its setBounds values, so moving one means
        // editing its x and y by hand.
        jPanel2.setLayout(null);

        jLabel1.setText("Empresa :");
        jPanel2.add(jLabel1);
        jLabel1.setBounds(10, 10, 70, 27);

        cmbEmpresa.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbEmpresa);
        cmbEmpresa.setBounds(80, 10, 180, 27);

        jButton1.setText("Consultar");
        jButton1.setPreferredSize(new java.awt.Dimension(79, 27));
        // The button's only action is to call Listar.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton1);
        jButton1.setBounds(260, 10, 120, 27);

        jLabel2.setText("Moneda :");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(500, 10, 60, 27);

        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbMoneda);
        cmbMoneda.setBounds(560, 10, 80, 27);

        filtro.setText("Con filtro");
        jPanel2.add(filtro);
        // Placed at x 400, between the Consultar button and the currency label.
        filtro.setBounds(400, 10, 69, 27);

        jLabel3.setText("Tipo de Venta :");
        jPanel2.add(jLabel3);
        jLabel3.setBounds(650, 10, 102, 27);

        cmbTipoventa.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbTipoventa);
        cmbTipoventa.setBounds(760, 10, 146, 27);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        // Bottom area 300 pixels high, holding a 910 by 230 panel and a label below it, both set
        // by absolute bounds.
        pnlMaster.setPreferredSize(new java.awt.Dimension(10, 300));
        pnlMaster.setLayout(null);
        pnlMaster.add(panelGraficoTorta);
        panelGraficoTorta.setBounds(4, 5, 910, 230);

        lblTorta.setText("jLabel4");
        pnlMaster.add(lblTorta);
        lblTorta.setBounds(450, 250, 170, 40);

        getContentPane().add(pnlMaster, java.awt.BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        Listar();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Overriding this method lets the Escape binding sit on the root pane that the frame installs
     * while it is being built.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Hides the frame first and then releases it.
                setVisible(false);
                dispose();
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape fire while the enclosing window has focus, not only
        // while this frame's own components do.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox cmbEmpresa;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbTipoventa;
    /**
     * Its checked state decides whether Listar sends 1 or 2 as the filter flag.
     */
    private javax.swing.JCheckBox filtro;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblTorta;
    private javax.swing.JPanel panelGraficoTorta;
    private javax.swing.JPanel pnlMaster;
    /**
     * Shown in jScrollPane1; its model and renderers are replaced after initComponents by cabecera
     * and the constructor.
     */
    private javax.swing.JTable tblGrid;
    // End of variables declaration//GEN-END:variables
}
