/*
 * Swing internal frame that reports sales for the product families the user ticks in a searchable
 * grid, over a date range, in either detailed or summarised form. The constructor builds the form
 * and fills the family grid through listar. A document listener on txtFiltrar re-runs listar on
 * every insertion or removal, so the grid follows the search text. Vista Previa checks the dates
 * and calls ValidaImprecion, which feeds an Export report viewer with either a ResultSet from
 * getResult or a ModelClass from VentasResumidoVendedor. Exportar writes an .xls with jxl in
 * write, LeerArchivo reopens it with Apache POI to add an autofilter under a new name, and
 * llama_excel_det opens that copy; both paths build their SQL IN list with getIdFamilia.
 */
package Reportes.ventas;

import Components.JTextFieldHint;
import Components.os.Export;

import Security.EUsuario;
import Security.LUsuario;

import TableModel.ListTableModel;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.DateFormat;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.mantenimiento.LogFamilia;

import util.Gutil;

/**
 * Holds the form widgets, the family grid model and the jxl cell formats that createLabel shares
 * with the add* cell helpers. Those formats only exist once createLabel has run inside write.
 */
public class ventasxfamilia extends javax.swing.JInternalFrame {
    /**
     * Model behind tblGridF. Column 0 is the tick flag and column 1 the family code that
     * getIdFamilia reads; cargarCabecera builds it and listar refills it.
     */
    private ModelClass ModelFam;  
    Gutil format = new Gutil();
    /**
     * IdFac and LogFac are created anew on each call of getResult and setExportExcel, so no query
     * state carries over between runs.
     */
    private IdFacturacion IdFac;
    private LogFacturacion LogFac;

    /**
     * Date-range caption text, rebuilt by getResult and setExportExcel.
     */
    private String fecha;
    /**
     * First user returned by LUsuario.Usuario(). It is captured in the constructor and passed to
     * reports as the usuario parameter.
     */
    private EUsuario ListUsuario;
    
    //Resumen de ventas por vendedor.
    private ModelClass ModelResumen;
    /**
     * IdC and LogC carry the summary-by-seller query. VentasResumidoVendedor and
     * setExportExcelResumido each create them again.
     */
    private IdSistema IdC;
    private LogFacturacion LogC;
    private javax.swing.JScrollPane PaneT;
    private javax.swing.JButton btnExportar;
    private javax.swing.JButton btnPreview;
    private javax.swing.JButton btnSalir;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JRadioButton jRadioButton3;
    private javax.swing.JRadioButton jRadioButton4;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JRadioButton rdbDetallado;
    private javax.swing.JRadioButton rdbResumido;
    private javax.swing.JTable tblGridF;
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;
    private javax.swing.JTextField txtFiltrar;
    /**
     * The formats from here down are assigned in createLabel and read by addLabel, addNumber,
     * addLabelRight, addLabelLeft, addLabelHeader and addCaption.
     */
    private WritableCellFormat times;
    private WritableCellFormat timesBoldUnderline;
    private WritableCellFormat timesBold;
    private WritableCellFormat timesBoldTot;
    private WritableCellFormat totales;
    private WritableCellFormat timesNumber;
    private WritableCellFormat totCab;
    private WritableCellFormat timesTable;
    private WritableCellFormat totCabfecha;
    /**
     * Path of the workbook that write creates. It is set through setOutputFile, which has to be
     * called before write.
     */
    private String inputFile;
    private WritableCellFormat timesCaption;
    private WritableCellFormat dateFormat;
    private WritableCellFormat totHeder;
    /**
     * Order matters. initComponents creates the widgets, cargarCabecera installs ModelFam before
     * listar fills it, and the filter listener is attached last so that setting up the form starts
     * no extra searches.
     */
    public ventasxfamilia() {
        initComponents();
        // Shrinking the north pane of the basic internal frame UI to zero size hides the frame's
        // title bar. The cast assumes the look and feel supplies a BasicInternalFrameUI.
        BasicInternalFrameUI ui = (BasicInternalFrameUI)this.getUI();                
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(153, 153, 153)));
        
        cargarCabecera();
        // iterator().next() throws NoSuchElementException if LUsuario.Usuario() yields no user, so
        // the frame cannot be built without one.
        ListUsuario = LUsuario.Usuario().iterator().next();
        // Empty text turns the ilike pattern into '%%', so the first load lists every family.
        listar("");
        format.MetroTableUI(tblGridF, PaneT); 
        
        // Both choosers default to today, so an untouched form covers a single day.
        txtFechaDesde.setDate(format.getDateOfDay());
        txtFechaHasta.setDate(format.getDateOfDay());
        setJTexFieldChanged_filtrar(txtFiltrar);


    }
    
    /**
     * Builds the detailed query for the ticked families and the date range and returns the
     * ResultSet from LogFac.v_ventasxproducto_r. Both bounds are inclusive (>= and <=), and only
     * id_estado=1 rows of the current company are selected. Any exception is logged and null is
     * returned, so the caller gets no data instead of an error.
     */
    private ResultSet getResult(){
        ResultSet rs = null;
        
        try {
            IdFac = new IdFacturacion();
            LogFac = new LogFacturacion(format.paramsDatabase());
            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());            
          
        
            // Only this branch appends order by familia; otherwise the condition is the same in
            // both branches.
            if (rdbDetallado.isSelected()) {
                fecha="Desde :"+fec_desde.getDate()+" Hasta:"+fec_hasta.getDate();
                System.err.println("Fecha hasta"+fec_hasta.getDate()+"-- :"+fec_hasta.GetDate());
                // getIdFamilia yields quoted codes such as '5','12', which are compared against
                // id_familia cast to integer. With nothing ticked it yields NULL, and IN (NULL)
                // matches no row, so the result is empty.
                IdFac.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and fecha_venta>='"+fec_desde.getDate()+"' and fecha_venta<='"+fec_hasta.getDate()+"' and id_familia::integer in ("+getIdFamilia()+") and id_estado=1 order by familia");
             
            }else{
                fecha="Desde :"+fec_desde.getDate()+" Hasta:"+fec_hasta.getDate();
                System.err.println("Fecha hasta"+fec_hasta.getDate()+"-- :"+fec_hasta.GetDate());
                IdFac.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and fecha_venta>='"+fec_desde.getDate()+"' and fecha_venta<='"+fec_hasta.getDate()+"' and id_familia::integer in ("+getIdFamilia()+") and id_estado=1 ");
            }                    
            rs =LogFac.v_ventasxproducto_r(IdFac);
            
            
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return   rs;
    }
    
    /**
     * Opens a DataSet connection, fills the report parameters and shows one of two templates. The
     * detailed template gets a ResultSet from getResult; the summary template gets the ModelClass
     * built by VentasResumidoVendedor. A failure at any step is logged and no viewer appears.
     */
    private void ValidaImprecion(){
        try {
            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
            // The same range text is passed as both the filtro and the condicion parameter.
            String filtro="Desde : "+fec_desde.getDate() +" -  Hasta : "+ fec_hasta.getDate();

            DataSet con = new DataSet();
            con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
            con.Conectarse();
            Map parametro = new HashMap();                
            // The report gets a fixed en_US locale through REPORT_LOCALE rather than the machine's
            // default locale.
            Locale locale = new Locale("en", "US");
            Export report = new Export();

            parametro.put("empresa", format.getEmpresa());
            parametro.put("ruc", format.getRuc());
            parametro.put("usuario", ListUsuario.getUsuario());
            parametro.put("REPORT_CONNECTION", con);
            parametro.put("filtro", filtro);
            parametro.put("condicion", filtro);
            parametro.put("REPORT_LOCALE", locale);                           
            report.setConnection(con.getConecion());
            
            // The radio button picks both the template here and the data source below, and the two
            // choices must stay in step: detailed pairs with a ResultSet, summary with a table
            // model.
            if (rdbDetallado.isSelected()) {
                report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\ventas\\VentasPorFamilia.jasper");
            } else {
                report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\ventas\\REPORTES\\ResumenVentasVendedorCovertura.jasper");
                
            }
            report.setParameters(parametro);
            
            if (rdbDetallado.isSelected()) {
                report.setResult(getResult());
                report.loadReport();
                report.getReporView(this);
                // The connection is closed only after the viewer call has returned.
                con.CerrarConexion();   
            }else{
                report.setModeldata(VentasResumidoVendedor());
                report.loadReport();
                report.getReporViewModel(this);
                con.CerrarConexion();                
                
                
            }
           

        } catch (Exception ex) {
             Logger.getLogger(ventasxfamilia.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Collects the ticked rows and joins their column 1 codes into quoted SQL literals. Column 0
     * is read with Boolean.valueOf, so only the text "true", in any case, counts as ticked.
     * Example: rows 0 and 2 ticked with codes 5 and 12 give '5','12', and a single tick on code 7
     * gives '7'.
     */
    private String getIdFamilia(){
        String cadena="'";
        ArrayList dat = new ArrayList();
        int totalItem = 0;      
        
        for (int i = 0; i < ModelFam.getRowCount(); i++) {
            if (Boolean.valueOf(ModelFam.getValueAt(i, 0).toString())) {
                dat.add(i);                
            }
        }                 
        
         totalItem = dat.size();         
         // With no tick it returns the bare word NULL, which keeps the IN () list valid SQL while
         // matching no row.
         if (totalItem == 0) {
             return "NULL";
         }
         
         for (int i = 0; i < totalItem; i++) {
             // Every code except the last is followed by ',', so the opening quote of cadena and
             // the closing quote after the last code frame the whole list.
             if (i<(totalItem-1)) {
                    // Each code is trimmed and escaped with literalSql before it goes inside the
                    // quotes.
                    cadena=cadena+literalSql(ModelFam.getValueAt(Integer.valueOf(dat.get(i).toString()), 1).toString().trim())+"','";    
                }else{
                    cadena=cadena+literalSql(ModelFam.getValueAt(Integer.valueOf(dat.get(i).toString()), 1).toString().trim())+"'" ;    
                }             
         }     
         
         System.err.println("Cadena : "+cadena);
         
         return cadena;
    }
    
    // Las comillas simples se duplican para no romper el literal SQL
    private static String literalSql(String valor) {
        // Example: O'Neil becomes O''Neil, which SQL reads back as the single value O'Neil.
        return valor.replace("'", "''");
    }
         
    /**
     * Replaces the four-column placeholder model set in initComponents with ModelFam. The column
     * indices fixed here are the ones getIdFamilia and listar rely on.
     */
    private void cargarCabecera(){        
        ModelFam=new ModelClass();
        ModelFam.addColumn("S");  //0
        ModelFam.addColumn("Codigo");  //1
        ModelFam.addColumn("Familia"); //2
        ModelFam.addColumn("Grupo"); //3
        ModelFam.addColumn("Estado"); //4
        ModelFam.setEditable(0);
        tblGridF.setModel(ModelFam);        
        tblGridF.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGridF.getColumnModel().getColumn(0).setPreferredWidth(25);          
        tblGridF.getColumnModel().getColumn(1).setPreferredWidth(100); 
        tblGridF.getColumnModel().getColumn(2).setPreferredWidth(250);  
        tblGridF.getColumnModel().getColumn(3).setPreferredWidth(250);  
        // Column 1 is hidden from the view but stays in the model, and getIdFamilia reads the code
        // from there.
        Gutil.setOcultarColumnasJTable(tblGridF, new int[]{1});        
    }
    //<-- Lista-->    
    private void listar(final String condicion) {

        // The query runs on a SwingWorker so that typing in the filter does not block the event
        // thread. done() then runs back on the event thread, where it may safely touch ModelFam.
        javax.swing.SwingWorker work = new javax.swing.SwingWorker() {
            private IdSistema IdF;
            private LogFamilia LogF;
            private ListTableModel tblM;
            @Override
            protected Object doInBackground() throws Exception {                
                // The condition concatenates the long and short descriptions, the group and the
                // id, so the text can match inside any of them, case-insensitively through ilike.
                IdF = new IdSistema();
                LogF = new LogFamilia(format.paramsDatabase());
                // Las comillas simples se duplican para no romper el literal SQL
                IdF.setCondicion("where  descripcion_larga || descripcion_corta || grupo || id_familia ilike '%" + condicion.replace("'", "''") + "%'");

                tblM = LogF.Listado(IdF);
                return tblM;
            }

            @Override
            protected void done() {                
                // Each keystroke starts its own worker, and workers may finish out of order. A
                // result whose search text no longer equals the field is dropped, so an older
                // query cannot overwrite a newer one.
                if (!condicion.equals(txtFiltrar.getText())) return;
                // The grid is cleared before it is refilled, so rows from earlier searches do not
                // pile up; ticks made before the search are lost.
                Gutil.limpiarDatos(tblGridF, ModelFam);                
                for (int i = 0; i < tblM.getRowCount(); i++) {
                    // Each family row starts unticked. Source columns 0, 1 and 6 fill code, family
                    // and group, and the state column is the constant "A".
                    ModelFam.addRow(new Object[]{false, tblM.getValueAt(i, 0), tblM.getValueAt(i, 1), tblM.getValueAt(i, 6), "A"});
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

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jRadioButton3 = new javax.swing.JRadioButton();
        jRadioButton4 = new javax.swing.JRadioButton();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        txtFechaDesde = new com.toedter.calendar.JDateChooser();
        txtFechaHasta = new com.toedter.calendar.JDateChooser();
        jPanel5 = new javax.swing.JPanel();
        rdbResumido = new javax.swing.JRadioButton();
        rdbDetallado = new javax.swing.JRadioButton();
        jPanel10 = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        btnPreview = new javax.swing.JButton();
        btnExportar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();
        PaneT = new javax.swing.JScrollPane();
        tblGridF = new javax.swing.JTable();
        // txtFiltrar is a JTextFieldHint; the constructor later attaches the document listener
        // that drives the search.
        txtFiltrar = new JTextFieldHint(new JTextField(),"buscar","Ingrese el nombre la familia del producto...!!",1);

        setTitle("VENTAS POR FAMILIA");
        setPreferredSize(new java.awt.Dimension(565, 500));

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel6.setLayout(new java.awt.BorderLayout());
        jPanel1.add(jPanel6, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jPanel2.setBackground(new java.awt.Color(0, 120, 215));
        jPanel2.setPreferredSize(new java.awt.Dimension(0, 40));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel3.setForeground(new java.awt.Color(255, 255, 255));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("Ventas por Familia");
        jPanel2.add(jLabel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel9.setPreferredSize(new java.awt.Dimension(549, 110));
        jPanel9.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel4.setPreferredSize(new java.awt.Dimension(510, 70));
        jPanel4.setLayout(null);

        jRadioButton3.setBackground(new java.awt.Color(255, 255, 255));
        jRadioButton3.setText("Todos");
        jPanel4.add(jRadioButton3);
        jRadioButton3.setBounds(10, 10, 90, 23);

        jRadioButton4.setBackground(new java.awt.Color(255, 255, 255));
        jRadioButton4.setSelected(true);
        jRadioButton4.setText("Entre fechas");
        jPanel4.add(jRadioButton4);
        jRadioButton4.setBounds(10, 40, 150, 23);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Desde :");
        jPanel4.add(jLabel4);
        jLabel4.setBounds(160, 30, 50, 30);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Hasta :");
        jPanel4.add(jLabel5);
        jLabel5.setBounds(330, 30, 50, 30);

        jPanel4.add(jTextField1);
        jTextField1.setBounds(210, 5, 280, 20);

        jLabel6.setText("Documentos validos");
        jPanel4.add(jLabel6);
        jLabel6.setBounds(104, 10, 100, 14);
        jPanel4.add(txtFechaDesde);
        txtFechaDesde.setBounds(220, 30, 110, 25);
        jPanel4.add(txtFechaHasta);
        txtFechaHasta.setBounds(400, 30, 110, 25);

        jPanel9.add(jPanel4, java.awt.BorderLayout.PAGE_START);

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));
        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel5.setLayout(null);

        rdbResumido.setBackground(new java.awt.Color(255, 255, 255));
        // Resumido and Detallado share buttonGroup1, so exactly one of them is selected at a time.
        buttonGroup1.add(rdbResumido);
        rdbResumido.setText("Resumido");
        jPanel5.add(rdbResumido);
        rdbResumido.setBounds(150, 10, 130, 23);

        rdbDetallado.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rdbDetallado);
        // Detallado starts selected. rdbDetallado.isSelected() is the test every report and export
        // branch makes.
        rdbDetallado.setSelected(true);
        rdbDetallado.setText("Detallado");
        jPanel5.add(rdbDetallado);
        rdbDetallado.setBounds(10, 10, 120, 23);

        jPanel9.add(jPanel5, java.awt.BorderLayout.CENTER);

        jPanel3.add(jPanel9, java.awt.BorderLayout.PAGE_START);

        jPanel10.setLayout(new java.awt.BorderLayout());

        jPanel11.setPreferredSize(new java.awt.Dimension(549, 50));
        jPanel11.setLayout(null);

        btnPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/Preview_32x32.png"))); // NOI18N
        btnPreview.setText("Vista Previa");
        btnPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPreviewActionPerformed(evt);
            }
        });
        jPanel11.add(btnPreview);
        btnPreview.setBounds(20, 5, 130, 40);

        btnExportar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/Excel32.png"))); // NOI18N
        btnExportar.setText("Exportar");
        btnExportar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExportarActionPerformed(evt);
            }
        });
        jPanel11.add(btnExportar);
        btnExportar.setBounds(160, 5, 120, 40);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel11.add(btnSalir);
        btnSalir.setBounds(290, 5, 130, 40);

        jPanel10.add(jPanel11, java.awt.BorderLayout.PAGE_END);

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

        jPanel10.add(PaneT, java.awt.BorderLayout.CENTER);

        txtFiltrar.setPreferredSize(new java.awt.Dimension(6, 30));
        jPanel10.add(txtFiltrar, java.awt.BorderLayout.PAGE_START);

        jPanel3.add(jPanel10, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Runs the report only when the grid has rows and compararFechas accepts the two dates as
     * dd/MM/yyyy strings. In every other case it shows an error dialog and builds no report.
     */
    private void btnPreviewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPreviewActionPerformed
        if (tblGridF.getRowCount()>0) {          
            
             SimpleDateFormat formath = new SimpleDateFormat("dd/MM/yyyy");
             String h1 = formath.format(txtFechaDesde.getDate());
             String h2 = formath.format(txtFechaHasta.getDate());
            
            if (format.compararFechas(h1, h2)) {
                ValidaImprecion();                
            } else {
                JOptionPane.showMessageDialog(rootPane, "La Fecha de Fin No Puede ser Mayor a la Fecha de Inicio!", "Aviso", JOptionPane.ERROR_MESSAGE);
            }            
            
        } else {
          JOptionPane.showMessageDialog(rootPane,"Seleccione al menos un registro para realizar este proceso!","Aviso",JOptionPane.ERROR_MESSAGE);
        }
        
    }//GEN-LAST:event_btnPreviewActionPerformed

    /**
     * A listener can veto setClosed(true); the veto is only logged, and the frame stays open.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(ventasxfamilia.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_btnSalirActionPerformed

    /**
     * The export chain runs in this order. write builds the workbook at the path given here and
     * calls LeerArchivo, which saves the filtered copy; llama_excel_det then opens that copy. If
     * write throws, the exception is logged and llama_excel_det is skipped.
     */
    private void btnExportarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExportarActionPerformed
       try {
           setOutputFile("c:/temp/ventas.xls");
           write();     
           llama_excel_det();
       } catch (IOException ex) {
           Logger.getLogger(ReporteVentas.class.getName()).log(Level.SEVERE, null, ex);
       } catch (WriteException ex) {
           Logger.getLogger(ReporteVentas.class.getName()).log(Level.SEVERE, null, ex);
       } catch (Exception ex) {
           Logger.getLogger(ReporteVentas.class.getName()).log(Level.SEVERE, null, ex);
       }
    }//GEN-LAST:event_btnExportarActionPerformed
   
    
    /**
     * Reopens the ventas.xls that write has just produced, using Apache POI. It sets an autofilter
     * on the sheet at index 1 and saves the result as DATOS_EXPORTADOS.xls, the file that
     * llama_excel_det opens. A missing file or a read or write error is only logged.
     */
    private void LeerArchivo(){
        FileInputStream file;
        
        try {
            file = new FileInputStream(new File("C:\\TEMP\\ventas.xls"));
            
            try {
                //Create Workbook instance holding reference to .xls file
                HSSFWorkbook workbook = new HSSFWorkbook(file);
                 //Get the second sheet from the workbook
                HSSFSheet sheet = workbook.getSheetAt(1);  
                                
                // A1:N1 puts filter buttons on the first fourteen columns of the sheet's first
                // row. Because the workbook is then held in memory, the input stream can be closed
                // before the output file is written.
                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));
                //Close input stream
                file.close();

                //Open FileOutputStream to write updates
                FileOutputStream output_file =new FileOutputStream(new File("C:\\TEMP\\DATOS_EXPORTADOS.xls"));
                //write changes
                workbook.write(output_file);
                //close the stream
                output_file.close();
               
            } catch (IOException ex) {
                java.util.logging.Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (FileNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }        
    }
    
    /**
     * Builds every shared cell format and writes the sheet header. The company block goes in rows
     * 0-3, and the column titles go in row 6, chosen by rdbDetallado to match what setExportExcel
     * or setExportExcelResumido later writes from row 7.
     */
    private void createLabel(WritableSheet sheet) throws WriteException{
        //Fuente por defecto
        WritableFont times10pt = new WritableFont(WritableFont.ARIAL,9);
        
        // addFecha replaces the dateFormat assigned here whenever it runs.
        DateFormat customDateFormat = new DateFormat ("d/m/yy h:mm");
        dateFormat = new WritableCellFormat(customDateFormat);
        
        //Formato para los textos
        times = new WritableCellFormat(times10pt);
        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);
        // Define the cell format
        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
        
        // Define the cell format
        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false); 
        timesBold = new WritableCellFormat(times10ptBold);
        
        //formato para los números
        WritableCellFormat numberFormat = new WritableCellFormat(new jxl.write.NumberFormat("###,###,##0.00"));
        // timesBoldTot starts from the number format; its font, grey background and double bottom
        // border are set further down.
        timesBoldTot = new WritableCellFormat(numberFormat);
        //Formato de celda para cabecera
        WritableFont times10ptCaption = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptCaption.setColour(Colour.WHITE);
        timesCaption = new WritableCellFormat(times10ptCaption);
        timesCaption.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesCaption.setBackground(Colour.getInternalColour(0));
        
        timesCaption.setVerticalAlignment(VerticalAlignment.CENTRE);
        
        WritableFont times10ptTotales = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptTotales.setColour(Colour.WHITE);
        totales = new WritableCellFormat(times10ptTotales);
        totales.setBackground(Colour.getInternalColour(0));
                       
        timesNumber= new WritableCellFormat(numberFormat);
        timesNumber.setFont(times10pt); 
        timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);
        
        //Fuente de los totales de las columnas
        timesBold.setBorder(Border.ALL, BorderLineStyle.THIN,Colour.WHITE); //Linea pretaña celda de columna normal
        timesBold.setBackground(Colour.GRAY_25);
        
        //Fuente para celdas de reporte
        WritableFont times10Cab=new WritableFont(WritableFont.createFont("Cambria"),9,WritableFont.BOLD, false);
        times10Cab.setColour(Colour.BLACK);
        totCab = new WritableCellFormat(times10Cab);
        totCab.setVerticalAlignment(VerticalAlignment.CENTRE);
        totCab.setAlignment(Alignment.LEFT);
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN,Colour.WHITE); //Linea pretaña de rangos
        
        WritableFont timesformat=new WritableFont(WritableFont.createFont("Cambria"),9, WritableFont.BOLD, false);
        timesformat.setColour(Colour.BLACK);
        totHeder = new WritableCellFormat(timesformat);
        totHeder.setVerticalAlignment(VerticalAlignment.CENTRE);
        totHeder.setAlignment(Alignment.RIGHT);
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN,Colour.WHITE);  
                
        timesTable = new WritableCellFormat(timesformat);
        timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
        timesTable.setAlignment(Alignment.CENTRE);
        timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);  
        timesTable.setWrap(true);
        
        
        //Fuente TIMES salida de totales
        WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.DOUBLE);
        timesTot.setColour(Colour.GREY_80_PERCENT);
        timesBoldTot.setBackground(Colour.getInternalColour(0xDDDDDD));
        timesBoldTot.setFont(timesTot);
        timesBoldTot.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);                
        numberFormat.setBackground(Colour.YELLOW);
        //CellView para autoajuste de celdas
        CellView cv = new CellView();    
        
        //formato para fecha
        WritableFont timesfeha = new WritableFont(WritableFont.TIMES, 14, WritableFont.NO_BOLD, false);
        timesfeha.setColour(Colour.GREY_25_PERCENT);
        totCabfecha = new WritableCellFormat(timesfeha);
        totCabfecha.setVerticalAlignment(VerticalAlignment.CENTRE);
        totCabfecha.setAlignment(Alignment.CENTRE);
        totCabfecha.setBackground(Colour.WHITE);
        
        
        cv.setFormat(times);
        cv.setFormat(timesBoldUnderline);
        cv.setFormat(timesBold);
        cv.setFormat(timesBoldTot);
        cv.setFormat(timesNumber);  
        cv.setFormat(totCabfecha);
        cv.setFormat(totCab);
        cv.setFormat(totHeder);
        cv.setAutosize(true);
        // Ancho automático de las columnas
        CellView cvheader = new CellView();  
        // Only cvheader is applied to the sheet; the columns listed below autosize their widths.
        cvheader.setFormat(totHeder);
        cvheader.setAutosize(true);
        sheet.setColumnView(1, cvheader);
        sheet.setColumnView(3, cvheader);
        sheet.setColumnView(4, cvheader);
        sheet.setColumnView(5, cvheader); 
        
        sheet.setColumnView(9, cvheader);
        sheet.setColumnView(7, cvheader);
        sheet.setColumnView(10, cvheader);
        sheet.setColumnView(12, cvheader);
        sheet.setColumnView(13, cvheader);
        sheet.setColumnView(18, cvheader);
        
        // Each header line merges columns 1-2 for the right-aligned caption and columns 3-9 for
        // the left-aligned value, and the text goes in the first cell of each range. Example: row
        // 0 shows REPORTE in columns 1-2 and the title in columns 3-9.
        sheet.mergeCells(1, 0, 2, 0);
        addLabelRight(sheet,1,0,"REPORTE");       
        sheet.mergeCells(3, 0, 9, 0);
        addLabelLeft(sheet,3,0,"VENTAS POR PRODUCTO");
        sheet.mergeCells(1, 1, 2, 1);
        addLabelRight(sheet,1,1,"PERIODO:");
        sheet.mergeCells(3, 1, 9, 1);
        addLabelLeft(sheet,3,1,"2019");      
        sheet.mergeCells(1, 2, 2, 2);
        addLabelRight(sheet,1,2,"RAZON SOCIAL:");
        sheet.mergeCells(3, 2, 9, 2);
        addLabelLeft(sheet,3,2,format.getEmpresa());
        sheet.mergeCells(1, 3, 2, 3);
        addLabelRight(sheet,1,3,"RUC:");
        sheet.mergeCells(3, 3, 9, 3);
        addLabelLeft(sheet,3,3,format.getRuc());        
        
        
        // Detailed titles fill columns 1-18 of row 6, one for each value setExportExcel writes.
        // Summary titles fill columns 1-8 for setExportExcelResumido.
        if (rdbDetallado.isSelected()) {
            
            //Cabecera
            sheet.mergeCells(1, 6, 1, 6);
            addLabelHeader(sheet,1,6,"FECHA");            
            sheet.mergeCells(2, 6, 2, 6);
            addLabelHeader(sheet,2,6,"DOCUMENTO");            
            sheet.mergeCells(3, 6, 3, 6);
            addLabelHeader(sheet,3,6,"RUC/DNI");
            sheet.mergeCells(4, 6, 4, 6);
            addLabelHeader(sheet,4,6,"CLIENTE");
            sheet.mergeCells(5, 6, 5, 6);
            addLabelHeader(sheet,5,6,"DIRECCION");
            sheet.mergeCells(6, 8, 6, 8);
            addLabelHeader(sheet,6,6,"DISTRITO");
            sheet.mergeCells(7, 8, 7, 8);
            addLabelHeader(sheet,7,6,"ZONA");
            sheet.mergeCells(8, 8, 8, 8);
            addLabelHeader(sheet,8,6,"SECTOR"); 
            sheet.mergeCells(9, 8, 9, 8);
            addLabelHeader(sheet,9,6,"TIPO/VENTA"); 
            sheet.mergeCells(10, 7, 10, 7);
            addLabelHeader(sheet,10,6,"MONEDA"); 
            sheet.mergeCells(11, 6, 11, 6);
            addLabelHeader(sheet,11,6,"CODIGO");
            sheet.mergeCells(12, 6, 12, 6);
            addLabelHeader(sheet,12,6,"FAMILIA"); 
            sheet.mergeCells(13, 6, 13, 6);
            addLabelHeader(sheet,13,6,"PRODUCTO");
            sheet.mergeCells(14, 6, 14, 6);
            addLabelHeader(sheet,14,6,"UNIDAD"); 
            sheet.mergeCells(15, 6, 15, 6);
            addLabelHeader(sheet,15,6,"CANTIDAD"); 
            sheet.mergeCells(16, 6, 16, 6);
            addLabelHeader(sheet,16,6,"PRECIO"); 
            sheet.mergeCells(17, 6, 17, 6);
            addLabelHeader(sheet,17,6,"TOTAL"); 
            sheet.mergeCells(18, 6, 18, 6);
            addLabelHeader(sheet,18,6,"VENDEDOR"); 
         
        }else{
            
             sheet.mergeCells(1, 6, 1, 6);
             addLabelHeader(sheet,1,6,"Vendedor");
             sheet.mergeCells(2, 6, 2, 6);
             addLabelHeader(sheet,2,6,"Familia");            
             sheet.mergeCells(3, 6, 3, 6);
             addLabelHeader(sheet,3,6,"Codigo");
             sheet.mergeCells(4, 6, 4, 6);
             addLabelHeader(sheet,4,6,"Producto");
             sheet.mergeCells(5, 6, 5, 6);
             addLabelHeader(sheet,5,6,"Unidad"); 
             sheet.mergeCells(6, 8, 6, 8);
             addLabelHeader(sheet,6,6,"Cantidad"); 
             sheet.mergeCells(7, 8, 7, 8);
             addLabelHeader(sheet,7,6,"Cobertura"); 
             sheet.mergeCells(8, 8, 8, 8);
             addLabelHeader(sheet,8,6,"Importe"); 
        }
        
    }
    
    
    /**
     * Queries LogFac.v_ventasxproducto with the same company, inclusive date range, ticked-family
     * and id_estado=1 filter as getResult, but without ordering. It writes one sheet row per data
     * row, starting at row 7 just below the titles. The data column indices are fixed: for
     * example, data column 41 goes under FECHA and column 42 under VENDEDOR.
     */
    private void setExportExcel(WritableSheet sheet) throws Exception {
     
        IdFac = new IdFacturacion();
        LogFac = new LogFacturacion(format.paramsDatabase());
        DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
        DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());            
          
            fecha="Desde :"+fec_desde.getDate()+" Hasta:"+fec_hasta.getDate();
            System.err.println("Fecha hasta"+fec_hasta.getDate()+"-- :"+fec_hasta.GetDate());
            IdFac.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and fecha_venta>='"+fec_desde.getDate()+"' and fecha_venta<='"+fec_hasta.getDate()+"' and id_familia::integer in ("+getIdFamilia()+") and id_estado=1  ");
        
        ListTableModel data = LogFac.v_ventasxproducto(IdFac);
        
        int k=7;
        int i;
        
        for (i = 0; i < data.getRowCount(); i++) {
            
            // Every value goes through toString, so a null in any column used here throws, aborts
            // the export and is logged by btnExportarActionPerformed.
            addLabel(sheet,1,k,data.getValueAt(i,41).toString());
            addLabel(sheet,2,k,data.getValueAt(i,10).toString());
            addLabel(sheet,3,k,data.getValueAt(i,6).toString());           
            addLabel(sheet,4,k,data.getValueAt(i,7).toString());
            addLabel(sheet,5,k,data.getValueAt(i,8).toString());
            addLabel(sheet,6,k,data.getValueAt(i,40).toString()); 
            addLabel(sheet,7,k,data.getValueAt(i,44).toString()); 
            addLabel(sheet,8,k,data.getValueAt(i,45).toString());  
            addLabel(sheet,9,k,data.getValueAt(i,39).toString()); 
            addLabel(sheet,10,k,data.getValueAt(i,19).toString()); 
            addLabel(sheet,11,k,data.getValueAt(i,43).toString()); 
            addLabel(sheet,12,k,data.getValueAt(i,35).toString()); 
            addLabel(sheet,13,k,data.getValueAt(i,16).toString());  
            addLabel(sheet,14,k,data.getValueAt(i,18).toString()); 
                
             // Cantidad, precio and total (data columns 14, 15 and 17) are parsed with
             // Double.valueOf and written as numeric cells. A non-numeric value throws
             // NumberFormatException out of this method.
             addNumber(sheet,15, k, Double.valueOf(data.getValueAt(i,14).toString())); 
             addNumber(sheet,16, k, Double.valueOf(data.getValueAt(i,15).toString()));  
             addNumber(sheet,17, k, Double.valueOf(data.getValueAt(i,17).toString())); 
             addLabel(sheet,18,k,data.getValueAt(i,42).toString()); 
             
            // Example: three data rows land on sheet rows 7, 8 and 9.
            k++;
        }
    }
    
     /**
      * Summary export. It runs list_ventas_vendedor_resumen with op 1, with the date range set as
      * separate fields and only the family filter in the condition. Rows are written from row 7,
      * under the titles from createLabel.
      */
     private void setExportExcelResumido(WritableSheet sheet) throws Exception {
     
       IdC = new IdSistema();
       LogC = new LogFacturacion(format.paramsDatabase());         
       DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
       DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());            
       IdC.setOp(1);
       IdC.setFecha_ini(fec_desde.getDate());
       IdC.setFecha_fin(fec_hasta.getDate());
       IdC.setCondicion(" where familia_id::integer in("+getIdFamilia()+")");

        int k=7;
        int i;
        
        ListTableModel data = LogC.list_ventas_vendedor_resumen(IdC);
        
        for (i = 0; i < data.getRowCount(); i++) {
        
             addLabel(sheet,1,k,data.getValueAt(i,1).toString());
             addLabel(sheet,2,k,data.getValueAt(i,3).toString());           
             addLabel(sheet,3,k,data.getValueAt(i,4).toString());
             addLabel(sheet,4,k,data.getValueAt(i,5).toString());
             addLabel(sheet,5,k,data.getValueAt(i,6).toString());            
             // Data columns 7 (cantidad), 9 (covertura) and 8 (importe) are written in that order
             // so that they line up with the Cantidad, Cobertura and Importe titles in sheet
             // columns 6, 7 and 8.
             addNumber(sheet,6,k,Double.valueOf(data.getValueAt(i,7).toString())); 
             addNumber(sheet,7, k, Double.valueOf(data.getValueAt(i,9).toString()));
             addNumber(sheet,8, k, Double.valueOf(data.getValueAt(i,8).toString()));              
                
            k++;
        }
    }
    
    

    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * Creates a two-sheet jxl workbook, lays out the titles with createLabel and fills sheet 0 in
     * the mode picked by the radio buttons. In this method only sheet 0 receives cells;
     * TOTAL-VENTAS is created empty.
     */
    public void write() throws IOException, WriteException, Exception {
        File file = new File(inputFile);
        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setAutoFilterDisabled(false);
        // The workbook locale is fixed here instead of being taken from the machine.
        wbSettings.setLocale(new Locale("en", "EN"));

        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        workbook.createSheet("DETALLE-VENTAS", 0);
        workbook.createSheet("TOTAL-VENTAS", 1);
        WritableSheet excelSheet = workbook.getSheet(0);
        createLabel(excelSheet);
        if (rdbDetallado.isSelected()) {
            setExportExcel(excelSheet);
        } else {
            setExportExcelResumido(excelSheet);
        }
       
        // workbook.write must come before close for the cells to reach the file. LeerArchivo runs
        // only after close, so it reads a complete file.
        workbook.write();
        workbook.close();
        LeerArchivo();
        
    }

    
    /**
     * Asks Windows, through rundll32 and the FileProtocolHandler of url.dll, to open the exported
     * copy with the program associated with .xls. exec returns without waiting for that program,
     * and an IOException is only printed.
     */
    public void llama_excel_det(){
        try
        {                        
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\DATOS_EXPORTADOS.xls");
        }catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Routes the field document's insert and remove events to printIt. Registering once in the
     * constructor is enough, since the listener lives as long as the document.
     */
    private void setJTexFieldChanged_filtrar(final JTextField txt) {
        // Create an instance of DocumentListener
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
     * Attribute-only CHANGE events are ignored. Insertions and removals both call txtChanged, so
     * each typed or deleted character starts a new search.
     */
    private void printIt(DocumentEvent documentEvent) {
        // get the event type
        DocumentEvent.EventType type = documentEvent.getType();
        // if it is not a change to attributes
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                txtChanged();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                txtChanged();
            }
        }
    }

    /**
     * Passes the current field text, which done() later compares against to drop stale results.
     */
    private void txtChanged() {
        listar(txtFiltrar.getText());
    }

    /**
     * Unlike the other cell helpers, this one passes a WriteException on to its caller instead of
     * logging it.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s)
            throws RowsExceededException, WriteException {
        Label label;
        label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
        
    }
    
   

    /**
     * Writes a numeric cell with timesNumber. A WriteException is logged and the cell is skipped,
     * so the export carries on.
     */
    private void addNumber(WritableSheet sheet, Integer column, int row,
            double integer) {
        try {
            jxl.write.Number number;
            number = new jxl.write.Number(column, row, integer, timesNumber);
            sheet.addCell(number);

        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Text cell in the times format, with a thin border on every side. Write errors are logged and
     * the cell is skipped.
     */
    private void addLabel(WritableSheet sheet, int column, int row, String s) {

        try {
            Label label;
            label = new Label(column, row, s, times);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    
    /**
     * Builds a new dd/MM/yyyy format on each call and stores it in dateFormat, replacing the one
     * made in createLabel.
     */
    private void addFecha(WritableSheet sheet, int column, int row, Date s) {

        try {
            DateFormat df = new DateFormat("dd/MM/yyyy");
            dateFormat = new WritableCellFormat(df);
            jxl.write.DateTime dateCell=new jxl.write.DateTime(column,row,s,dateFormat);
            sheet.addCell(dateCell);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    
    /**
     * Right-aligned bold caption in totHeder, used for the left part of each header line.
     */
    private void addLabelRight(WritableSheet sheet, int column, int row, String s) {

        try {
            Label label;
            label = new Label(column, row, s, totHeder);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    
    /**
     * Left-aligned bold value in totCab, used for the merged value cells of the header block.
     */
    private void addLabelLeft(WritableSheet sheet, int column, int row, String s) {

        try {
            Label label;
            label = new Label(column, row, s, totCab);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    
    /**
     * Centred, wrapping bold title with thin borders from timesTable, used for the column titles
     * in row 6.
     */
    private void addLabelHeader(WritableSheet sheet, int column, int row, String s) {

        try {
            Label label;
            label = new Label(column, row, s, timesTable);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
 
     //Metodos para mostrar resumen de ventas por vendedor
    private void CabModelResumenVentas(){
        // A new ModelResumen is created on every call, so repeated previews never add to an
        // earlier result. Its ten columns mirror data columns 0-9 in the same order.
        ModelResumen = new ModelClass();
        ModelResumen.addColumn("vendedor_id"); //0
        ModelResumen.addColumn("vendedor"); //1
        ModelResumen.addColumn("familia_id"); //2
        ModelResumen.addColumn("familia"); //3
        ModelResumen.addColumn("codigo");  //4
        ModelResumen.addColumn("producto"); //5
        ModelResumen.addColumn("unidad"); //6
        ModelResumen.addColumn("cantidad"); //7
        ModelResumen.addColumn("importe"); //8
        ModelResumen.addColumn("covertura");  //9
    }
    
    /**
     * Runs the same summary query as setExportExcelResumido and copies the first ten columns of
     * each row, one to one, into ModelResumen for the summary report. If an exception occurs, the
     * model is still returned, holding the columns and any rows added before the failure.
     */
    private ModelClass VentasResumidoVendedor(){
        CabModelResumenVentas();
        try {
             IdC = new IdSistema();
             LogC = new LogFacturacion(format.paramsDatabase());
             DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
             DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());

             IdC.setOp(1);
             IdC.setFecha_ini(fec_desde.getDate());
             IdC.setFecha_fin(fec_hasta.getDate());
             IdC.setCondicion(" where familia_id::integer in("+getIdFamilia()+")");

             ListTableModel tblData = LogC.list_ventas_vendedor_resumen(IdC);
             for (int i = 0; i < tblData.getRowCount(); i++) {
                 ModelResumen.addRow(new Object[]{tblData.getValueAt(i, 0), tblData.getValueAt(i, 1), tblData.getValueAt(i, 2), tblData.getValueAt(i, 3), tblData.getValueAt(i, 4), tblData.getValueAt(i, 5), tblData.getValueAt(i, 6), 
                    tblData.getValueAt(i, 7),tblData.getValueAt(i, 8),tblData.getValueAt(i, 9)
                 });
             }
             
        } catch (Exception ex) {
            Logger.getLogger(frmVentasXvendedor.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return  ModelResumen;
    }
   
    
    
}
