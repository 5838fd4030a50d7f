/*
 * Shows a Swing internal frame that previews the RendicionesCaja report for one concept and one
 * cash box, filtered with no date limit, between two dates, or by month and year. The constructor
 * lays out the widgets, then fills the month and cash-box combos. The user picks a concept by
 * typing its code and pressing Enter, or through the list dialog on F1; either path stores the id
 * in Id_motivo. Vista Previa calls ValidaImprecion, which opens a connection, gathers header
 * parameters and gives the report the ResultSet that getResult builds from the chosen filter,
 * company, concept and cash box.
 */
package Reportes.Caja;

import Common.ECaja;
import Common.LCaja;
import Common.LMes;

import Components.ComboBox.ComboBoxModel;
import Components.os.Export;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.sql.ResultSet;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import sistema.IdSistema;

import sysgrif.logic.caja.LogCaja;
import sysgrif.logic.common.LogCommon;

import util.Gutil;

import vista.gui.listados.frmListconceptos;

public class frmRendicionesCaja extends javax.swing.JInternalFrame {

    /**
     * Set once at construction. It supplies id_mes and is also passed as the report's "fecha"
     * parameter, so the report gets the moment the frame opened, not the chosen dates.
     */
    private GregorianCalendar fecha;
    /**
     * Calendar.MONTH counts from 0, so the constructor adds 1 to match the combo's values. For
     * example, opening in March gives MONTH 2 and id_mes 3.
     */
    private final int id_mes;
    private ComboBoxModel cboMes;
    /**
     * LogCaj, LogC and IdS are replaced on every query. IdS is assigned both in getResult on the
     * event thread and in the worker's doInBackground.
     */
    private LogCaja LogCaj;
    private LogCommon LogC;
    private IdSistema IdS;
    Gutil format = new Gutil();
    /**
     * The selected concept id that getResult puts into every filter. It is set only by
     * SeleccionarConcepto and by the worker's done step in Listarconcepto.
     */
    private String Id_motivo;
    /**
     * Holds cash-box ids as values and names as labels. getResult reads the selected id and
     * ValidaImprecion reads the selected label.
     */
    private ComboBoxModel cboCaja;
    
        public frmRendicionesCaja() {
        // Must run first: CargarMeses, the date setters and Cargarusuariocaja all touch widgets
        // that initComponents creates.
        initComponents();
        this.fecha = new GregorianCalendar();
        this.id_mes = fecha.get(fecha.MONTH) + 1;
        CargarMeses();
        txtFechaDesde.setDate(format.getDateOfDay());
        txtFechaHasta.setDate(format.getDateOfDay());
        this.Cargarusuariocaja();
    }
    
        private void CargarMeses() {
        cboMes = LMes.CboMes();
        cmbMes.setModel(cboMes);
        // Preselects the current month, so the default "Por mes" filter starts on today's month.
        cboMes.setSelectedValue(this.id_mes);

    }
    
        /**
         * Doubles each single quote so the value stays inside a SQL string literal; ab'c becomes
         * ab''c. String.valueOf turns null into the text null, so with no concept chosen the
         * filter compares ID_CONCEPTO with that text.
         */
        private static String literal(String value) {
        return String.valueOf(value).replace("'", "''");
    }

        /**
         * Every branch filters by company, concept and cash box; the selected radio button decides
         * the date part. Any exception, such as a non-numeric year in txtAnio or no cash box
         * selected, is logged and null is returned, and that null is handed on to the report.
         */
        private ResultSet getResult() {
        ResultSet rs = null;
        try {
            IdS = new IdSistema();
            LogCaj = new LogCaja(format.paramsDatabase());
            if (rdbTodos.isSelected()) {
                IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and ID_CONCEPTO='"+literal(Id_motivo)+"'  and id_caja=" +cboCaja.getSelectedValue().toString()+ "");
            } else if (rdbEntrefechas.isSelected()) {
                DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                // FECHA_MOV is cast to date, so both ends are inclusive whole days. A range from
                // the 1st to the 5th keeps rows at any hour on the 5th.
                IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and ID_CONCEPTO='"+literal(Id_motivo)+"'   and FECHA_MOV::date>='" + fec_desde.getDate() + "' and   FECHA_MOV::date<='" + fec_hasta.getDate() + "' and id_caja=" +cboCaja.getSelectedValue().toString()+ "");
            } else if (rdbMes.isSelected()) {
                // Month and year are compared separately through date_part. Choosing month 3 with
                // year 2015 adds date_part month = 3 and date_part year = 2015.
                IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + "  and date_part('month'::text, FECHA_MOV::date)=" + cboMes.getSelectedValue() + " and "
                        + "date_part('year'::text, FECHA_MOV::date)=" + Integer.parseInt(txtAnio.getText().trim()) + " and "
                        + "ID_CONCEPTO='"+literal(Id_motivo)+"' and id_caja=" +cboCaja.getSelectedValue().toString()+ "");
            }
            rs = LogCaj.v_movdiversos_r(IdS);
            return rs;
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmRendicionesCaja.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }
    
        private void Cargarusuariocaja() {
        cboCaja = new ComboBoxModel();
        // Keeps only cash boxes whose id_empresa equals the current company id, which getIdEmpresa
        // supplies and Integer.valueOf converts to an int for the comparison.
        List<ECaja> search = UtilsClass.Filter(LCaja.Caja(), new Predicate<ECaja>() {
            public boolean CompareObject(ECaja o) {
                boolean returnValue = false;
                returnValue = o.getId_empresa() == Integer.valueOf(format.getIdEmpresa()).intValue();
                return returnValue;
            }
        });
        for (ECaja eDocumento : search) {
            cboCaja.Add(eDocumento.getId_cajabanco(), eDocumento.getCaja());
        }
        // Replaces the placeholder "Item" model that initComponents installs.
        cmbCaja.setModel(cboCaja);
    }
        
         /**
          * The connection is opened before the parameters are built and closed only after
          * getReporView returns. REPORT_CONNECTION and REPORT_LOCALE are JasperReports built-in
          * parameter names, and the en_US locale sets number and date formatting in the output.
          */
         private void ValidaImprecion() {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("sucursal", format.getTienda());
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("fecha", fecha);
        parametro.put("caja", cboCaja.getSelectedItem().toString());

        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\caja\\RendicionesCaja.jasper");
        report.setParameters(parametro);
        // getResult runs here, so the filter reflects the widget state at the moment Vista Previa
        // is pressed.
        report.setResult(getResult());
        report.loadReport();
        report.getReporView(this);
        con.CerrarConexion();

    }
         private void SeleccionarConcepto() {
        frmListconceptos f = new frmListconceptos(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        // f.data is read right after setVisible returns. Index 0 holds the concept id and index 1
        // its description, and an empty list leaves the current choice untouched.
        if (f.data.size() > 0) {
            Id_motivo = f.data.get(0).toString();
            txtIdconcepto.setText(f.data.get(0).toString());
            txtConcepto.setText(f.data.get(1).toString());
        }
    }
         /**
          * Runs the concept lookup on a worker thread and applies the result in done on the event
          * thread. If the code matches a row, the first row's columns 0 and 1 fill the id and
          * description; if it matches nothing, the picker dialog opens instead.
          */
         private void Listarconcepto(final String id_concepto){
    
    SwingWorker work = new SwingWorker() {
               private ListTableModel tblConcep;
            @Override
            protected ListTableModel doInBackground()  {
                IdS = new IdSistema();
         LogC= new LogCommon(format.paramsDatabase());         
            // quotes are doubled so the typed code stays inside the SQL literal
            IdS.setCondicion( " where id_concepto = '"+id_concepto.replace("'", "''")+"'" );                                       
            tblConcep = LogC.V_CONCEPTO(IdS);
                    return tblConcep;
            }
            protected void done() {
                if(doInBackground().getRowCount()>0){
                 Id_motivo=tblConcep.getValueAt( 0, 0 ).toString();
            txtIdconcepto.setText(tblConcep.getValueAt( 0, 0 ).toString() );
            txtConcepto.setText(tblConcep.getValueAt( 0, 1 ).toString());} else{
                SeleccionarConcepto();
                        }
    }
};
work.execute();
    }
    
        
        /**
         * Layout generated by the GUI builder. jPanel3 has a null layout, so every control is
         * placed with fixed setBounds pixel coordinates.
         */
        @SuppressWarnings("unchecked")

    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton5 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        rdbTodos = new javax.swing.JRadioButton();
        rdbEntrefechas = new javax.swing.JRadioButton();
        jTextField1 = new javax.swing.JTextField();
        txtFechaHasta = new com.toedter.calendar.JDateChooser();
        txtFechaDesde = new com.toedter.calendar.JDateChooser();
        jLabel1 = new javax.swing.JLabel();
        rdbMes = new javax.swing.JRadioButton();
        cmbMes = new javax.swing.JComboBox<>();
        txtAnio = new javax.swing.JTextField();
        txtIdconcepto = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        txtConcepto = new javax.swing.JTextField();
        cmbCaja = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();

        setClosable(true);
        setTitle("Rendiciones de caja");
        setPreferredSize(new java.awt.Dimension(496, 237));

        jPanel2.setPreferredSize(new java.awt.Dimension(862, 120));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton5.setText("Vista Previa");
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton5);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton6.setText("Exportar");
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton6);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton3.setText("Salir");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel3.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel3.setLayout(null);

        buttonGroup1.add(rdbTodos);
        rdbTodos.setText("Todo");
        jPanel3.add(rdbTodos);
        rdbTodos.setBounds(10, 10, 70, 27);

        buttonGroup1.add(rdbEntrefechas);
        rdbEntrefechas.setText("Entre fechas");
        jPanel3.add(rdbEntrefechas);
        rdbEntrefechas.setBounds(10, 40, 87, 27);

        jTextField1.setText("2015");
        jPanel3.add(jTextField1);
        jTextField1.setBounds(110, 10, 60, 27);
        jPanel3.add(txtFechaHasta);
        txtFechaHasta.setBounds(240, 40, 110, 27);
        jPanel3.add(txtFechaDesde);
        txtFechaDesde.setBounds(110, 40, 110, 27);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("-");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(220, 40, 20, 27);

        buttonGroup1.add(rdbMes);
        // Month filtering is the default choice; because the three radio buttons share
        // buttonGroup1, selecting another one clears this.
        rdbMes.setSelected(true);
        rdbMes.setText("Por mes");
        jPanel3.add(rdbMes);
        rdbMes.setBounds(10, 70, 90, 27);

        jPanel3.add(cmbMes);
        cmbMes.setBounds(110, 70, 120, 27);

        // Default year text that getResult parses with Integer.parseInt when "Por mes" is
        // selected.
        txtAnio.setText("2015");
        jPanel3.add(txtAnio);
        txtAnio.setBounds(240, 70, 110, 27);

        // The concept code field reacts to keys rather than to focus loss, so a typed code is
        // looked up only on Enter.
        txtIdconcepto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdconceptoKeyPressed(evt);
            }
        });
        jPanel3.add(txtIdconcepto);
        txtIdconcepto.setBounds(110, 100, 60, 25);

        jLabel5.setText("Concepto :");
        jPanel3.add(jLabel5);
        jLabel5.setBounds(20, 100, 90, 20);
        jPanel3.add(txtConcepto);
        txtConcepto.setBounds(170, 100, 240, 25);

        cmbCaja.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cmbCaja);
        cmbCaja.setBounds(240, 10, 170, 27);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Caja :");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(180, 10, 50, 24);

        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        ValidaImprecion();
    }//GEN-LAST:event_jButton5ActionPerformed

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        // Only hides the frame; nothing here disposes it.
        this.setVisible(false);
    }//GEN-LAST:event_jButton3ActionPerformed

    private void txtIdconceptoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdconceptoKeyPressed

        // F1 opens the concept list dialog regardless of what is typed.
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_F1) {
            SeleccionarConcepto();
        }

        // On Enter, both branches make the same call, so even an empty field is looked up. A code
        // with no match falls through to the picker dialog in the worker's done step.
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
            if (txtIdconcepto.getText().length() <= 0) {
                Listarconcepto(txtIdconcepto.getText());
            }else{
            Listarconcepto(txtIdconcepto.getText());}
        }
    }//GEN-LAST:event_txtIdconceptoKeyPressed


    // Variables declaration - do not modify 
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JComboBox cmbCaja;
    private javax.swing.JComboBox cmbMes;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JRadioButton rdbEntrefechas;
    private javax.swing.JRadioButton rdbMes;
    private javax.swing.JRadioButton rdbTodos;
    private javax.swing.JTextField txtAnio;
    private javax.swing.JTextField txtConcepto;
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;
    private javax.swing.JTextField txtIdconcepto;
    // End of variables declaration//GEN-END:variables
}
