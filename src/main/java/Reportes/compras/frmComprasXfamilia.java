/*
 * Provides an internal-frame screen for choosing product families and report options: a filterable
 * list of families, a list of chosen families, and header controls for a date range, purchase
 * type, currency and report mode. Each insert or removal in the filter field calls listar, which
 * queries LogFamilia on a SwingWorker and refills ModelFam on the event thread. Seleccionar copies
 * checked ModelFam rows into ModelFams, but only when validarTrabajos finds none of them already
 * there. Quitar removes checked ModelFams rows. The hidden estado column of ModelFam is shared
 * state: "I" marks families already chosen, and QuitarItemT resets it to "A" before marking again.
 */
package Reportes.compras;

import Common.LMoneda;
import Common.LTventa;

import Components.ComboBox.ComboBoxModel;

import TableModel.ListTableModel;

import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.logic.mantenimiento.LogFamilia;

import util.Gutil;

/**
 * Keeps the available families in ModelFam (shown in tblGridF) and the chosen ones in ModelFams
 * (shown in tblGridselec). Both tables use column 0 as a check box and column 1 as the family code
 * that matches rows between them.
 */
public class frmComprasXfamilia extends javax.swing.JInternalFrame {
    
    Gutil format  = new Gutil();
     /**
      * Model behind tblGridF with columns S, Codigo, Familia, Grupo and estado; listar refills it
      * and validarTrabajos rewrites estado.
      */
     private ModelClass ModelFam;
     /**
      * Model behind tblGridselec with the same first four columns as ModelFam; only AddSelect adds
      * rows and only QuitarItemT removes them.
      */
     private ModelClass ModelFams;
     private ComboBoxModel cboTipventa;
     private ComboBoxModel cboMoneda;
    
    public frmComprasXfamilia() {
        
        initComponents();  
        // The cast assumes the installed look and feel gives a BasicInternalFrameUI; under any
        // other UI it throws ClassCastException and the frame is not built. Giving the north pane
        // a 0x0 preferred size hides the title bar.
        BasicInternalFrameUI bi =   (BasicInternalFrameUI)this.getUI();
        bi.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(153, 153, 153)));
         
        format.MetroTableUI(tblGridF,PaneT);
        format.MetroTableUI(tblGridselec,jScrollPane3);
        
        // Both date pickers start on the value of format.getDateOfDay(), so "Entre fechas" first
        // covers a single day.
        txtFechaDesde.setDate(format.getDateOfDay());
        txtFechaHasta.setDate(format.getDateOfDay());
        
        pnlCab.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(153, 153, 153))); 
        // done() of the worker started here fills ModelFam, which cargarCabecera assigns on the
        // next line. When the constructor runs on the event dispatch thread, done is queued until
        // the constructor returns, so the model exists by then.
        listar("");
        cargarCabecera();
        cargarCabeceraselect();
        // The listener is attached after the first listar(""), so that initial load does not start
        // a second query.
        setJTexFieldChanged(txtFiltroF);
        
        // Must follow initComponents, because it replaces the placeholder "Item 1..4" models of
        // the two combos.
        CargarTipoCompra();
      
     }
 
     private void cargarCabecera(){
         ModelFam = new ModelClass();
         ModelFam.addColumn("S");
         ModelFam.addColumn("Codigo");
         ModelFam.addColumn("Familia");
         ModelFam.addColumn("Grupo");
         ModelFam.addColumn("estado");
         // Argument 0 is passed to ModelClass.setEditable, apparently for the check box column 0;
         // the exact effect is defined in ModelClass.
         ModelFam.setEditable(0);
         tblGridF.setModel(ModelFam);
         // Mode 4 is JTable.AUTO_RESIZE_ALL_COLUMNS, so the preferred widths below act as
         // proportions when the table width changes.
         tblGridF.setAutoResizeMode(4);
         tblGridF.getColumnModel().getColumn(0).setPreferredWidth(25);
         tblGridF.getColumnModel().getColumn(1).setPreferredWidth(100);
         tblGridF.getColumnModel().getColumn(2).setPreferredWidth(250);
         tblGridF.getColumnModel().getColumn(3).setPreferredWidth(250);
         // Column 1 (Codigo) is passed to Gutil.setOcultarColumnasJTable. It stays in the model,
         // where validarTrabajos and QuitarItemT compare codes through it.
         Gutil.setOcultarColumnasJTable(tblGridF, new int[]{1});
     }  
     
      private void cargarCabeceraselect(){
         ModelFams = new ModelClass();
         ModelFams.addColumn("S");
         ModelFams.addColumn("Codigo");
         ModelFams.addColumn("Familia");
         ModelFams.addColumn("Grupo");
         ModelFams.setEditable(0);
         tblGridselec.setModel(ModelFams);
         tblGridselec.setAutoResizeMode(4);
         tblGridselec.getColumnModel().getColumn(0).setPreferredWidth(25);
         tblGridselec.getColumnModel().getColumn(1).setPreferredWidth(100);
         tblGridselec.getColumnModel().getColumn(2).setPreferredWidth(250);
         tblGridselec.getColumnModel().getColumn(3).setPreferredWidth(250);
         Gutil.setOcultarColumnasJTable(tblGridselec, new int[]{1});
     }
     
    /**
     * Every call starts a new worker; nothing cancels an earlier one, so quick typing can run
     * several queries at once.
     */
    private void listar( final String condicion ){
        SwingWorker work = new SwingWorker(){
            private IdSistema IdF;
            private ListTableModel  tblFam;
            private LogFamilia LogF;            
            @Override
            protected Object doInBackground() throws Exception {
                IdF = new IdSistema();
                LogF = new LogFamilia(format.paramsDatabase());
                // backslashes and quotes are escaped in an E'' literal so the filter text stays inside it
                IdF.setCondicion("where id_familia not in('0','1') and descripcion_larga || descripcion_corta || grupo || id_familia ilike E'%"+condicion.replace("\\", "\\\\").replace("'", "''")+"%' order by grupo asc");
                tblFam = LogF.Listado(IdF);
                return tblFam;
            }
             @Override
            protected void done(){
                // get() rethrows any exception from doInBackground wrapped in ExecutionException.
                // On failure the error is logged and the table keeps its previous rows.
                try {
                    get();
                } catch (Exception ex) {
                    Logger.getLogger(frmComprasXfamilia.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                // Clears the old rows before adding the new ones. Every reloaded row gets estado
                // "A", even if the family is already in tblGridselec, until validarTrabajos runs
                // again.
                Gutil.limpiarDatos( frmComprasXfamilia.this.tblGridF , ModelFam );
                 for (int i = 0;i< tblFam.getRowCount(); i++) {
                     // Columns 0, 1 and 6 of the result fill Codigo, Familia and Grupo; the check
                     // box starts unchecked.
                     ModelFam.addRow( new Object[]{  false                   ,
                                                    tblFam.getValueAt(i, 0)  ,    
                                                    tblFam.getValueAt(i, 1)  ,
                                                    tblFam.getValueAt(i, 6)  ,
                                                   "A"  });
                 }
            }
        };
        work.execute();
    }
        /**
         * Appends each checked ModelFam row to ModelFams without testing for duplicates;
         * jButton3ActionPerformed calls validarTrabajos first to keep codes unique.
         */
        private void AddSelect(){
        for (int i = 0;i< ModelFam.getRowCount();i++){
            if ((Boolean.valueOf(ModelFam.getValueAt(i, 0).toString()))){
                ModelFams.addRow(new Object[]{false,
                                              ModelFam.getValueAt(i, 1),
                                              ModelFam.getValueAt(i, 2),
                                              ModelFam.getValueAt(i, 3)});
            }
        }
            // Unchecks every source row after copying, so pressing Seleccionar again does not add
            // the same rows a second time.
            for (int j = 0; j < ModelFam.getRowCount(); j++) {
                ModelFam.setValueAt(false, j, 0);
            }

    }
         // returns true if a checked family is already in the selection; marks selected families with "I"
         private boolean validarTrabajos(){

        // The first pass looks only at checked rows. It compares the code string with the raw
        // ModelFams value, so a match depends on that value being an equal String. Each hit
        // selects the row in tblGridF, so the last conflicting row ends up selected.
        boolean res = false;
        for (int j = 0;j< ModelFam.getRowCount(); j++) {
            if (Boolean.valueOf(ModelFam.getValueAt(j, 0).toString())) {

                    for (int i = 0;i< ModelFams.getRowCount(); i++) {
                        if (ModelFam.getValueAt(j, 1).toString().equals(ModelFams.getValueAt(i, 1))){
                        res = true;
                        PaneT.requestFocus();
                        tblGridF.requestFocus();
                        tblGridF.changeSelection(j, 0, false, false);
                    }
                }
            }
        }

        // The second pass ignores the check boxes and trims both codes. It collects every ModelFam
        // row whose family is in ModelFams; a row can be collected more than once if its code
        // appears twice there.
        ArrayList dat =new ArrayList();
         for (int j = 0;j< ModelFam.getRowCount(); j++) {
             for (int i = 0;i< ModelFams.getRowCount(); i++) {
                if (ModelFam.getValueAt(j, 1).toString().trim().equals(ModelFams.getValueAt(i, 1).toString().trim())  ) {
                        dat.add(j);        }
             }
         }

         // Only ever writes "I"; rows are set back to "A" only in QuitarItemT or when listar
         // reloads.
         for (int i = dat.size()-1 ; i >= 0  ; i--){
             ((ModelClass) tblGridF.getModel()).setValueAt("I",Integer.valueOf(dat.get(i).toString()),4);
         }
        return (res);
    }
         
        private void QuitarItemT(){
        // With an empty chosen table nothing is removed or reset, and validarTrabajos only marks
        // rows again.
        if (tblGridselec.getRowCount() > 0) {
        ArrayList dat = new ArrayList();
            for (int i = 0; i < ModelFams.getRowCount(); i++) {
                if (Boolean.valueOf(ModelFams.getValueAt(i, 0).toString())) {
                    dat.add(i);
                }
            }
            // Removes rows from the highest index down so the lower indexes stay valid. Example:
            // with rows 1 and 3 checked, removing 1 first would shift row 3 to 2, and removing
            // index 3 would then hit the wrong row or fail.
            for (int i = dat.size() - 1; i >= 0; i--) {
                ((ModelClass) tblGridselec.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
                
            }
            ModelFams.fireTableDataChanged(); 
              
            // Resets estado on every ModelFam row so the validarTrabajos call below marks "I" only
            // for families that remain chosen.
            for (int j = 0; j < ModelFam.getRowCount(); j++) {
                    ((ModelClass) tblGridF.getModel()).setValueAt("A",j,4); 
            }
           }
        validarTrabajos();
        }
        
        private void CargarTipoCompra(){
        // LTventa.CboMoneda() supplies the model for the purchase type combo; the currency combo
        // gets its own model in CargarMoneda.
        cboTipventa=LTventa.CboMoneda();
        cmbTipoventa.setModel(cboTipventa);  
        CargarMoneda();
    }

         private void CargarMoneda(){
        cboMoneda=LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);  
    }
         
    @SuppressWarnings("unchecked")
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jToolBar1 = new javax.swing.JToolBar();
        jButton8 = new javax.swing.JButton();
        btnNuevo1 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        PaneT = new javax.swing.JScrollPane();
        tblGridF = new javax.swing.JTable();
        jPanel7 = new javax.swing.JPanel();
        jToolBar4 = new javax.swing.JToolBar();
        jButton3 = new javax.swing.JButton();
        txtFiltroF = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        tblGridselec = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jToolBar3 = new javax.swing.JToolBar();
        jButton2 = new javax.swing.JButton();
        jTextField1 = new javax.swing.JTextField();
        pnlCab = new javax.swing.JPanel();
        rdbTodos = new javax.swing.JRadioButton();
        rdbPorFecha = new javax.swing.JRadioButton();
        txtFechaHasta = new com.toedter.calendar.JDateChooser();
        txtFechaDesde = new com.toedter.calendar.JDateChooser();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        rdbResumido = new javax.swing.JRadioButton();
        rdbDetallado = new javax.swing.JRadioButton();
        rdbDetallado1 = new javax.swing.JRadioButton();
        jLabel3 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox<String>();
        cmbTipoventa = new javax.swing.JComboBox<String>();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<String>();

        setPreferredSize(new java.awt.Dimension(1024, 609));
        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(606, 30));

        jButton8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton8.setText("Vista Previa ");
        jButton8.setFocusable(false);
        jButton8.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton8.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton8);

        btnNuevo1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        btnNuevo1.setText("Exportar Excel");
        btnNuevo1.setFocusable(false);
        btnNuevo1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevo1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo1);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton4.setText("Salir->Esc");
        jButton4.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton4.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton4);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.LINE_AXIS));

        jPanel6.setLayout(new java.awt.BorderLayout());

        // Placeholder model; cargarCabecera replaces it after initComponents returns.
        tblGridF.setModel(new javax.swing.table.DefaultTableModel(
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
        PaneT.setViewportView(tblGridF);

        jPanel6.add(PaneT, java.awt.BorderLayout.CENTER);

        jPanel7.setPreferredSize(new java.awt.Dimension(520, 60));
        jPanel7.setLayout(new java.awt.BorderLayout());

        jToolBar4.setFloatable(false);
        jToolBar4.setBorderPainted(false);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        jButton3.setText("Seleccionar");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar4.add(jButton3);

        jPanel7.add(jToolBar4, java.awt.BorderLayout.PAGE_START);
        jPanel7.add(txtFiltroF, java.awt.BorderLayout.CENTER);

        jPanel6.add(jPanel7, java.awt.BorderLayout.PAGE_START);

        jPanel1.add(jPanel6);

        jPanel4.setLayout(new java.awt.BorderLayout());

        tblGridselec.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane3.setViewportView(tblGridselec);

        jPanel4.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(520, 60));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar3.setFloatable(false);
        jToolBar3.setBorderPainted(false);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Remove.png"))); // NOI18N
        jButton2.setText("Quitar");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar3.add(jButton2);

        jPanel2.add(jToolBar3, java.awt.BorderLayout.PAGE_START);
        jPanel2.add(jTextField1, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel2, java.awt.BorderLayout.PAGE_START);

        jPanel1.add(jPanel4);

        jPanel5.add(jPanel1, java.awt.BorderLayout.CENTER);

        pnlCab.setPreferredSize(new java.awt.Dimension(0, 100));
        // pnlCab and jPanel3 use null layout, so every child is placed only by the setBounds call
        // that follows it.
        pnlCab.setLayout(null);

        // buttonGroup1 makes "Todas las compras" and "Entre fechas" exclusive; the first is on by
        // default.
        buttonGroup1.add(rdbTodos);
        rdbTodos.setSelected(true);
        rdbTodos.setText("Todas las compras");
        pnlCab.add(rdbTodos);
        rdbTodos.setBounds(10, 40, 130, 25);

        buttonGroup1.add(rdbPorFecha);
        rdbPorFecha.setText("Entre fechas");
        pnlCab.add(rdbPorFecha);
        rdbPorFecha.setBounds(10, 60, 100, 25);
        pnlCab.add(txtFechaHasta);
        txtFechaHasta.setBounds(290, 60, 120, 25);
        pnlCab.add(txtFechaDesde);
        txtFechaDesde.setBounds(150, 60, 100, 25);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Al");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(250, 60, 34, 25);

        jLabel2.setText("Del :");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(110, 60, 40, 25);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Opcion"));
        jPanel3.setLayout(null);

        // buttonGroup2 makes the three report modes exclusive, with "Resumen por familia" as the
        // default.
        buttonGroup2.add(rdbResumido);
        rdbResumido.setSelected(true);
        rdbResumido.setText("Resumen por familia");
        jPanel3.add(rdbResumido);
        rdbResumido.setBounds(20, 20, 130, 23);

        buttonGroup2.add(rdbDetallado);
        rdbDetallado.setText("Detallado");
        jPanel3.add(rdbDetallado);
        rdbDetallado.setBounds(350, 20, 130, 23);

        buttonGroup2.add(rdbDetallado1);
        rdbDetallado1.setText("Resumen por aproducto");
        jPanel3.add(rdbDetallado1);
        rdbDetallado1.setBounds(170, 20, 160, 23);

        pnlCab.add(jPanel3);
        jPanel3.setBounds(440, 40, 510, 50);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Almacen :");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(20, 10, 90, 23);

        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(jComboBox1);
        jComboBox1.setBounds(120, 10, 210, 23);

        cmbTipoventa.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbTipoventa);
        cmbTipoventa.setBounds(420, 10, 150, 23);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("T.Compra :");
        pnlCab.add(jLabel4);
        jLabel4.setBounds(340, 10, 70, 23);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Moneda :");
        pnlCab.add(jLabel5);
        jLabel5.setBounds(630, 10, 70, 23);

        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmbMoneda);
        cmbMoneda.setBounds(710, 10, 90, 23);

        jPanel5.add(pnlCab, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel5, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void btnNuevo1ActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    /**
     * setClosed(true) throws PropertyVetoException if a registered listener vetoes the close; the
     * exception is logged and the frame stays open.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {
          try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmoComprasXproveedor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        QuitarItemT();
    }

    /**
     * When validarTrabajos reports a clash, nothing is added and the check boxes stay as they are,
     * with the clashing row selected. Example: families 10 and 20 checked, 20 already chosen, so
     * nothing is copied. Otherwise the rows are added, and the second call marks them "I".
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
       if (!validarTrabajos()){
           AddSelect();
       }
       validarTrabajos();
        
    }

    private void jButton8ActionPerformed(java.awt.event.ActionEvent evt) {
        
    }

    private javax.swing.JScrollPane PaneT;
    private javax.swing.JButton btnNuevo1;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbTipoventa;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton8;
    private javax.swing.JComboBox<String> jComboBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar3;
    private javax.swing.JToolBar jToolBar4;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JRadioButton rdbDetallado;
    private javax.swing.JRadioButton rdbDetallado1;
    private javax.swing.JRadioButton rdbPorFecha;
    private javax.swing.JRadioButton rdbResumido;
    private javax.swing.JRadioButton rdbTodos;
    private javax.swing.JTable tblGridF;
    private javax.swing.JTable tblGridselec;
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;
    private javax.swing.JTextField txtFiltroF;
    // End of variables declaration                   

        private void setJTexFieldChanged(JTextField txt) {
        // CHANGE events report attribute changes and are ignored. Every insert and every removal
        // reloads the list, so replacing selected text, which fires a remove and then an insert,
        // runs two queries.
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            private void printIt(DocumentEvent documentEvent) {
                DocumentEvent.EventType type = documentEvent.getType();
                if (!type.equals(DocumentEvent.EventType.CHANGE))
                {
                    if(type.equals(DocumentEvent.EventType.INSERT)){
                        Listar();
                    }else if(type.equals(DocumentEvent.EventType.REMOVE)){
                        Listar();
                    }
                }
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }
        
        /**
         * Reads the field's text when the event fires and passes it unchanged to listar, which
         * escapes it before building the query.
         */
        private void Listar(){
        listar(txtFiltroF.getText());
    }
}
