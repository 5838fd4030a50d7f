/*
 * Lists suppliers in a checkable table and, on preview, runs a sales-by-supplier report for the
 * checked suppliers, optionally limited to a date range. Supplier rows load on a SwingWorker each
 * time the filter text changes. done() discards any result whose filter no longer matches the
 * field, so only the latest search fills the table. The shared model ModelFam is both the display
 * and the source of the selected supplier ids. getIdFamilia reads its checkbox and id columns,
 * getResult turns them into a SQL condition, and ValidaImprecion passes that result set and header
 * parameters to the report viewer over a connection it opens and closes itself.
 */
package Reportes.ventas;

import Components.os.Export;

import Security.frmLogin;

import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import sistema.ModelClass;

import util.Gutil;

public class frmVentasPorProveedor extends javax.swing.JInternalFrame {

    /**
     * Table model shown in tblGridF; column 0 holds the checkbox flag and column 4 the supplier id
     * that getIdFamilia reads, so the column order set in cargarCabecera and the row layout built
     * in listar must change together.
     */
    private ModelClass ModelFam;
    /**
     * Shared helper supplying database parameters, today's date, table styling, and the company
     * name and tax id used as report parameters.
     */
    Gutil format = new Gutil();

    /**
     * Query object and data-access object for sales; getResult replaces both on every call instead
     * of reusing them.
     */
    private sysgrif.ident.compras.IdCompra IdC;
    private sysgrif.logic.compras.LogCompra LogC;

    /**
     * Order matters: cargarCabecera must install ModelFam before the first listar, and listar("")
     * runs while txtFiltro is still empty, so its done() check passes and the full supplier list
     * loads.
     */
    public frmVentasPorProveedor() {
        initComponents();
        cargarCabecera();
        BasicInternalFrameUI ui = (BasicInternalFrameUI) getUI();
        // A zero-size north pane hides the internal frame's title bar, so only the frame's own
        // blue header panel shows.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        format.MetroTableUI(this.tblGridF, jScrollPane1);

        // Both dates default to today, so an untouched date-range report covers a single day.
        txtFechaDesde.setDate(format.getDateOfDay());
        txtFechaHasta.setDate(format.getDateOfDay());
        pnlCab.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));

        listar("");
        setJTexFieldChanged(txtFiltro);

        // The summary/detail choice is hidden, and nothing in this class reads either button.
        rdbDetallado.setVisible(false);
        rdbresumido.setVisible(false);
    }

    /**
     * Replaces the placeholder model from initComponents with the five-column supplier model; only
     * the first three columns get preferred widths, and AUTO_RESIZE_ALL_COLUMNS spreads the
     * remaining space.
     */
    private void cargarCabecera() {
        ModelFam = new ModelClass();
        ModelFam.addColumn("S");
        ModelFam.addColumn("Documento");
        ModelFam.addColumn("Proveedor");
        ModelFam.addColumn("estado");
        ModelFam.addColumn("IdProveedor");

        ModelFam.setEditable(0);

        tblGridF.setModel(ModelFam);
        tblGridF.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        tblGridF.getColumnModel().getColumn(0).setPreferredWidth(25);
        tblGridF.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridF.getColumnModel().getColumn(2).setPreferredWidth(250);

    }

    /**
     * Loads persons whose concatenated id, document and name contain condition and refills the
     * table; each call starts its own worker, so several may run at once while the user types.
     */
    private void listar(String condicion) {
        javax.swing.SwingWorker work = new javax.swing.SwingWorker() {

            private ListTableModel tblM;
            private sysgrif.ident.planillas.IdPersona IdP;
            private sysgrif.logic.planillas.LogPersona LogP;

            @Override
            protected Object doInBackground() {
                // Query objects are created inside the worker, so concurrent searches do not share
                // them.
                IdP = new sysgrif.ident.planillas.IdPersona();
                // The filter below keeps rows with cliente_proveedor false and uses ilike, so
                // matching ignores case; inside an E'' literal PostgreSQL processes backslash
                // escapes, which is why escapeLiteral doubles backslashes as well as quotes.
                LogP = new sysgrif.logic.planillas.LogPersona(format.paramsDatabase());

                // backslashes and quotes in the filter text are escaped so they stay inside the SQL literal
                IdP.setCondicion("where cliente_proveedor is false and id_persona || doc_persona || nombre_razon ilike E'%" + escapeLiteral(condicion) + "%' ORDER BY nombre_razon");
                // Result columns 0, 1 and 2 are read in done() as the supplier id, document and
                // name.
                tblM = LogP.v_persona(IdP);

                return tblM;
            }

            @Override
            protected void done() {
                // Runs on the event thread after the query. A worker whose filter differs from the
                // current field text is stale: typing "ab" starts workers for "a" and "ab", and if
                // the "a" worker finishes last it returns here instead of overwriting the "ab"
                // rows.
                if (!condicion.equals(txtFiltro.getText())) return;
                Gutil.limpiarDatos(tblGridF, ModelFam);
                for (int i = 0; i < tblM.getRowCount(); i++) {
                    // New rows start unchecked with status "A", and the supplier id goes to the
                    // fifth column, where getIdFamilia looks for it.
                    ModelFam.addRow(new Object[]{false, tblM.getValueAt(i, 1),
                        tblM.getValueAt(i, 2),
                        "A",
                        tblM.getValueAt(i, 0),});
                }
            }
        };
        work.execute();
    }

    /**
     * Prepares text for a PostgreSQL E'' literal by doubling each backslash and each single quote,
     * so O'Neil\ becomes O''Neil\\ and the text cannot close the literal.
     */
    private static String escapeLiteral(String texto) {
        return texto.replace("\\", "\\\\").replace("'", "''");
    }
    

    /**
     * Builds a quoted, comma-separated list of the supplier ids in checked rows for a SQL in (...)
     * clause; checked ids 7 and 12 give '7','12'. A row counts as checked only when the text of
     * its column-0 value is "true", ignoring case.
     */
    private String getIdFamilia() {
        String cadena = "'";
        ArrayList dat = new ArrayList<>();
        int totalItem = 0;
        // The first pass records the checked row indexes, so the second pass knows which id is
        // last and closes it with a quote instead of a separator.
        for (int i = 0; i < ModelFam.getRowCount(); i++) {
            if (Boolean.valueOf(ModelFam.getValueAt(i, 0).toString()) == true) {
                dat.add(i);
            }

        }

        totalItem = dat.size();
        for (int i = 0; i < totalItem; i++) {
            if (i < totalItem - 1) {
                // Ids are trimmed so padding in the model does not end up inside the quotes.
                cadena = cadena + ModelFam.getValueAt(Integer.valueOf(dat.get(i).toString()), 4).toString().trim() + "','";
            } else {
                cadena = cadena + ModelFam.getValueAt(Integer.valueOf(dat.get(i).toString()), 4).toString().trim() + "'";
            }
        }

        System.err.println("Cadena : " + cadena);

        return cadena;
    }

    
    private ResultSet getResult() {

        ResultSet rs = null; 
        try {
            IdC = new sysgrif.ident.compras.IdCompra();
            LogC = new sysgrif.logic.compras.LogCompra(format.paramsDatabase());

            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
            
            // getIdFamilia rebuilds the list on every call, so it runs again when the condition
            // below is built.
            System.err.println(": "+getIdFamilia());
            
            if (rdbTodos.isSelected()) {
                IdC.setCondicion(" where id_proveedor in (" + getIdFamilia()+ ") ");
                rs = LogC.v_ventas_x_proveedor(IdC);
                 
            } else {                    
                // Casting fecha to date makes both bounds whole, inclusive days: with both dates
                // set to today, every sale timestamped today matches.
                IdC.setCondicion(" where fecha::date>='" + fec_desde.getDate() + "' and fecha::date<='" + fec_hasta.getDate() + "' and id_proveedor in (" + getIdFamilia() + ") ");
                  rs = LogC.v_ventas_x_proveedor(IdC);

            }

            return rs;

        } catch (Exception ex) {
            rs = null; 
            Logger.getLogger(frmVentasPorProveedor.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        }

    }
    
    /**
     * Opens its own connection, fills the report header parameters, attaches the result set from
     * getResult, and shows the compiled report with this frame as parent before closing the
     * connection; the preview button is its only caller.
     */
    private void ValidaImprecion(){
          
        DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
        DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
       
        
        
        database.DataSet con =  new database.DataSet();
        con.setDatos(database.Conexion.USUARIO, database.Conexion.PASWORD, database.Conexion.URL, database.Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");

        Export report = new Export();
         
        // Company name and tax id come from the shared helper, and the user comes from the login
        // form's static field.
        parametro.put("empresa", format.getEmpresa() );
        parametro.put("ruc", format.getRuc() );
        parametro.put("usuario", frmLogin.USUARIO );
        
        if (rdbTodos.isSelected()) {
            // "-" in the header marks a report with no date restriction.
            parametro.put("filtro", "-" );
                
        } else {
                    // If a date cannot be formatted, the exception is logged and filtro is left
                    // unset.
                    try {
                        parametro.put("filtro", "Desde : "+fec_desde.getDate() + " Hasta: "+ fec_hasta.getDate() );
                    } catch (Exception ex) {
                        Logger.getLogger(frmVentasPorProveedor.class.getName()).log(Level.SEVERE, null, ex);
                    }
            
                
        }
        
       
        // REPORT_CONNECTION and REPORT_LOCALE are parameter names JasperReports reserves for the
        // report's connection and locale; en_US fixes number and date formatting in the output.
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);

        report.setConnection(con.getConecion());
        report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\ventas\\proveedores\\VentasPorProveedor.jasper");
        report.setParameters(parametro);
        // getResult returns null after a logged failure, and that value is passed on as is.
        report.setResult(getResult());
        report.loadReport();
        report.getReporView(this);
        // The connection is closed only after loading and showing, the steps that were given it.
        con.CerrarConexion();
        
    }
    

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        pnlCab = new javax.swing.JPanel();
        rdbTodos = new javax.swing.JRadioButton();
        rdbEntreFecha = new javax.swing.JRadioButton();
        jLabel3 = new javax.swing.JLabel();
        txtFechaDesde = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        txtFechaHasta = new com.toedter.calendar.JDateChooser();
        jTextField1 = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        rdbresumido = new javax.swing.JRadioButton();
        rdbDetallado = new javax.swing.JRadioButton();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGridF = new javax.swing.JTable();
        jPanel6 = new javax.swing.JPanel();
        btnPreview = new javax.swing.JButton();
        btnExportar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();
        jPanel8 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        txtFiltro = new javax.swing.JTextField();
        jCheckBox2 = new javax.swing.JCheckBox();

        // The title bar that would show this text is collapsed in the constructor; the visible
        // heading is jLabel1.
        setTitle("Facturas de compra por familia");
        setPreferredSize(new java.awt.Dimension(565, 500));

        jPanel1.setBackground(new java.awt.Color(0, 120, 215));
        jPanel1.setPreferredSize(new java.awt.Dimension(0, 40));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(255, 255, 255));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Ventas por proveedor");
        jPanel1.add(jLabel1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel7.setPreferredSize(new java.awt.Dimension(549, 110));
        jPanel7.setLayout(new java.awt.BorderLayout());

        pnlCab.setBackground(new java.awt.Color(255, 255, 255));
        pnlCab.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlCab.setPreferredSize(new java.awt.Dimension(510, 70));
        pnlCab.setLayout(null);

        rdbTodos.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rdbTodos);
        rdbTodos.setText("Todos");
        pnlCab.add(rdbTodos);
        rdbTodos.setBounds(10, 10, 90, 23);

        rdbEntreFecha.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rdbEntreFecha);
        // Entre fechas starts selected, so by default getResult applies the date range.
        rdbEntreFecha.setSelected(true);
        rdbEntreFecha.setText("Entre fechas");
        pnlCab.add(rdbEntreFecha);
        rdbEntreFecha.setBounds(10, 40, 150, 23);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Desde :");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(160, 30, 50, 30);
        pnlCab.add(txtFechaDesde);
        txtFechaDesde.setBounds(210, 30, 120, 30);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Hasta :");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(330, 30, 50, 30);
        pnlCab.add(txtFechaHasta);
        txtFechaHasta.setBounds(380, 30, 110, 30);
        pnlCab.add(jTextField1);
        jTextField1.setBounds(210, 5, 280, 20);

        jLabel4.setText("Documentos validos");
        pnlCab.add(jLabel4);
        jLabel4.setBounds(104, 10, 100, 14);

        jPanel7.add(pnlCab, java.awt.BorderLayout.PAGE_START);

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel4.setLayout(null);

        rdbresumido.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rdbresumido);
        rdbresumido.setText("Resumido");
        jPanel4.add(rdbresumido);
        rdbresumido.setBounds(150, 10, 130, 23);

        rdbDetallado.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rdbDetallado);
        rdbDetallado.setSelected(true);
        rdbDetallado.setText("Detallado");
        jPanel4.add(rdbDetallado);
        rdbDetallado.setBounds(10, 10, 120, 23);

        jPanel7.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel7, java.awt.BorderLayout.PAGE_START);

        jPanel5.setLayout(new java.awt.BorderLayout());

        // Placeholder model, replaced by cargarCabecera as soon as initComponents returns.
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
        jScrollPane1.setViewportView(tblGridF);

        jPanel5.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel6.setPreferredSize(new java.awt.Dimension(549, 50));
        jPanel6.setLayout(null);

        btnPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/Preview_32x32.png"))); // NOI18N
        btnPreview.setText("Vista Previa");
        btnPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPreviewActionPerformed(evt);
            }
        });
        jPanel6.add(btnPreview);
        btnPreview.setBounds(20, 5, 130, 40);

        btnExportar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/Excel32.png"))); // NOI18N
        btnExportar.setText("Exportar");
        jPanel6.add(btnExportar);
        btnExportar.setBounds(160, 5, 120, 40);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel6.add(btnSalir);
        btnSalir.setBounds(290, 5, 130, 40);

        jPanel5.add(jPanel6, java.awt.BorderLayout.PAGE_END);

        jPanel8.setPreferredSize(new java.awt.Dimension(549, 40));
        jPanel8.setLayout(null);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Familia :");
        jPanel8.add(jLabel6);
        jLabel6.setBounds(10, 5, 80, 26);
        // txtFiltro drives the supplier search through the listener added by setJTexFieldChanged.
        jPanel8.add(txtFiltro);
        txtFiltro.setBounds(100, 5, 250, 26);

        jCheckBox2.setText("Seleccionar todos ");
        jPanel8.add(jCheckBox2);
        jCheckBox2.setBounds(370, 5, 160, 26);

        jPanel5.add(jPanel8, java.awt.BorderLayout.PAGE_START);

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The query and the report both run on the event thread, so the frame does not respond until
     * the viewer appears.
     */
    private void btnPreviewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPreviewActionPerformed
        ValidaImprecion(); 
    }//GEN-LAST:event_btnPreviewActionPerformed

    /**
     * setClosed can be vetoed by a registered VetoableChangeListener; the veto is logged and the
     * frame stays open.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        try {
            setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmVentasPorProveedor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_btnSalirActionPerformed
    
    /**
     * Routes every document event of txt to printIt; the constructor attaches it to txtFiltro
     * after the first load has been started.
     */
    private void setJTexFieldChanged(final JTextField txt) {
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

    /**
     * Attribute-only CHANGE events are ignored, and every insert or removal (each keystroke, paste
     * or deletion) starts a new search with the field's current text.
     */
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();

        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                Listar();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                Listar();
            }
        }
    }

    /**
     * Reads the text at event time; done() compares against the field again later to drop stale
     * results.
     */
    private void Listar() {
        listar(txtFiltro.getText());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnExportar;
    private javax.swing.JButton btnPreview;
    private javax.swing.JButton btnSalir;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JCheckBox jCheckBox2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JRadioButton rdbDetallado;
    private javax.swing.JRadioButton rdbEntreFecha;
    /**
     * When selected, getResult skips the date range and the report filter shows "-".
     */
    private javax.swing.JRadioButton rdbTodos;
    private javax.swing.JRadioButton rdbresumido;
    private javax.swing.JTable tblGridF;
    /**
     * Start of the inclusive date range, read by getResult and by the report header; defaults to
     * today.
     */
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;
    /**
     * Supplier search text, also the reference value done() uses to detect stale workers.
     */
    private javax.swing.JTextField txtFiltro;
    // End of variables declaration//GEN-END:variables
}
