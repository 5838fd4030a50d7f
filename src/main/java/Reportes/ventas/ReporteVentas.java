/*
 * Shows a window where the user picks a sales period (a whole year, a date range, or a month plus
 * year) and exports the matching sales to an .xls workbook. On construction, a background task
 * loads month names into the month combo. The export button sets the output path and calls
 * write(), which uses JExcelAPI to build two sheets. The first sheet gets a title block, column
 * headings and one row per sale returned by LogFacturacion; the second gets a header row of day
 * numbers. LeerArchivo then reopens the file with POI, adds an autofilter and saves a copy, and
 * llama_excel_det opens that copy. createLabel must run before any add* helper or addCaption,
 * because it builds the cell formats they read.
 */
package Reportes.ventas;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.SwingWorker;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.DateFormat;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.creditos.LogCreditos;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

import vista.gui.compras.frmCompras;

public class ReporteVentas extends javax.swing.JInternalFrame {

   private ModelClass ModelCab;
   private String Plantilla;
   private IdFacturacion IdF;
   private LogFacturacion LogFac;
   private ListTableModel tblFact;
   private ResultSet rsgFac;
    private JasperPrint jasperPrint;
    private IdSistema IdS;
    private LogCommon LogCom;
    /**
     * Month rows filled by the background task in CargarMeses and read in done(), which runs on
     * the event thread only after doInBackground has returned.
     */
    private ListTableModel tblMeses;
    /**
     * Model behind cmbMes, built in done(); in month mode setExportExcel takes the month number
     * for the SQL filter from its getSelectedValue.
     */
    private ComboBoxDataModel cboMes;
     /**
      * Right-aligned bold Cambria 9 format, used by addLabelRight for the title-block captions and
      * as the column view format for the autosized columns.
      */
     private WritableCellFormat totHeder;
     Gutil format = new Gutil();
     /**
      * Centred, wrapped, bordered bold format that addLabelHeader uses for the column headings in
      * row 7.
      */
     private WritableCellFormat timesTable;
     private IdSistema Ids;
      private LogCreditos LogCred;
      /**
       * Sales rows returned by v_reporteventas; setExportExcel reads its cells by fixed column
       * index.
       */
      private    ListTableModel tblFac;
      /**
       * Date cell format with pattern d/m/yy h:mm, used by addFecha for the FECHA column.
       */
      private WritableCellFormat dateFormat;

    /**
     * initComponents has to run before the panel border is set and before CargarMeses, because
     * both use components (jPanel3, cmbMes) that it creates.
     */
    public ReporteVentas() {
            this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(153, 153, 153)));

        initComponents();
          jPanel3.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(153, 153, 153)));
          CargarMeses();
    }
    
    
     /**
      * Runs the month query off the event thread so the window opens without waiting for the
      * database. The combo model is swapped in from done() on the event thread. If
      * CargarDatosProcedure throws, the error is logged and cmbMes keeps the placeholder items set
      * in initComponents.
      */
     private void CargarMeses() {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                IdS=new IdSistema();
                LogCom= new LogCommon(format.paramsDatabase());
                // Orders months by id_mes ascending, so the combo lists them in that order.
                IdS.setCondicion(" order by id_mes asc");
                tblMeses= LogCom.lista_Meses(IdS);
                return tblMeses;
            }
            @Override
            protected void done() {
                try {
                   cboMes = new ComboBoxDataModel();
                   cboMes.CargarDatosProcedure(1, 0, tblMeses);
                    cmbMes.setModel(cboMes);
                } catch (SQLException ex) {
                    Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmCompras.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        work.execute();
    }
    
     /**
      * Path of the workbook that write() creates; it must be set through setOutputFile first,
      * since new File(null) throws NullPointerException.
      */
     private String inputFile;
     
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    } 
    
      /**
       * Builds the whole export in a fixed order: both sheets are created, formats and headings
       * are written to the first sheet, day headers to the second, and then the data rows. The
       * file is written and closed before LeerArchivo reads it back. Any exception thrown here
       * reaches the button handler, so the file is not opened.
       */
      public void write() throws IOException, WriteException, Exception {
        File file = new File(inputFile);
        WorkbookSettings wbSettings = new WorkbookSettings();

        // Leaves autofilter support enabled in the JExcelAPI settings for this workbook.
        wbSettings.setAutoFilterDisabled(false);
        wbSettings.setLocale(new Locale("en", "EN"));

        // Creating the workbook on an existing path replaces that file when the workbook is
        // written.
        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        workbook.createSheet("DETALLE-VENTAS", 0);
        workbook.createSheet("TOTAL-VENTAS", 1);
        WritableSheet excelSheet = workbook.getSheet(0);
        WritableSheet TotalSheet = workbook.getSheet(1);
        createLabel(excelSheet);
        createLabelCabecera(TotalSheet);
        setExportExcel(excelSheet);

        // close() follows write() so the file is complete on disk before LeerArchivo opens it with
        // POI.
        workbook.write();
        workbook.close();
        // LeerArchivo reads a fixed path, which is the same file only because the button handler
        // sets inputFile to c:/temp/ventas.xls.
        LeerArchivo();
    }
    
    /**
     * Asks Windows, through rundll32 and the url.dll FileProtocolHandler, to open the copy made by
     * LeerArchivo with its associated application. A failure to launch is only printed.
     */
    public void llama_excel_det() {
        try {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\DATOS_EXPORTADOS.xls");
        } catch (IOException e) {
            e.printStackTrace();
        }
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
        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton6 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        rdbTodos = new javax.swing.JRadioButton();
        rdbEntrefechas = new javax.swing.JRadioButton();
        txtAnioTodo = new javax.swing.JTextField();
        txtFechaHasta = new com.toedter.calendar.JDateChooser();
        txtFechaDesde = new com.toedter.calendar.JDateChooser();
        jLabel1 = new javax.swing.JLabel();
        rdbMes = new javax.swing.JRadioButton();
        cmbMes = new javax.swing.JComboBox<>();
        txtAnio = new javax.swing.JTextField();

        setTitle("REPORTE GENERAL DE VENTAS");
        setPreferredSize(new java.awt.Dimension(420, 196));

        jPanel2.setPreferredSize(new java.awt.Dimension(862, 170));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton6.setText("Exportar Excel  ");
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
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

        jPanel3.setPreferredSize(new java.awt.Dimension(100, 110));
        jPanel3.setLayout(null);

        buttonGroup1.add(rdbTodos);
        rdbTodos.setText("Todo");
        jPanel3.add(rdbTodos);
        rdbTodos.setBounds(10, 10, 100, 27);

        buttonGroup1.add(rdbEntrefechas);
        rdbEntrefechas.setText("Entre fechas");
        jPanel3.add(rdbEntrefechas);
        rdbEntrefechas.setBounds(10, 40, 87, 27);

        txtAnioTodo.setText("2014");
        jPanel3.add(txtAnioTodo);
        txtAnioTodo.setBounds(140, 10, 110, 27);
        jPanel3.add(txtFechaHasta);
        txtFechaHasta.setBounds(270, 40, 110, 27);
        jPanel3.add(txtFechaDesde);
        txtFechaDesde.setBounds(140, 40, 110, 27);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("-");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(250, 40, 20, 27);

        buttonGroup1.add(rdbMes);
        rdbMes.setSelected(true);
        rdbMes.setText("Por mes");
        jPanel3.add(rdbMes);
        rdbMes.setBounds(10, 70, 93, 27);

        cmbMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cmbMes);
        cmbMes.setBounds(140, 70, 120, 27);

        txtAnio.setText("2016");
        jPanel3.add(txtAnio);
        txtAnio.setBounds(260, 70, 120, 27);

        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Hides the frame instead of disposing it, so the chosen period and the loaded months stay in
     * place if the frame is shown again.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        setVisible(false);
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Fixes the output path, builds and saves the workbook, then opens the copy. An exception at
     * any step is logged, and the steps after it are skipped.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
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
       
    }//GEN-LAST:event_jButton6ActionPerformed
     /**
      * Caption format for addCaption; it stays null until createLabel has run.
      */
     private WritableCellFormat timesCaption;
     /**
      * Unlike the other cell helpers, this one passes write failures up to the caller instead of
      * logging them.
      */
     private void addCaption(WritableSheet sheet, int column, int row, String s)
            throws RowsExceededException, WriteException {
        Label label;
        label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

   /**
    * Writes row 1 of the totals sheet: VENDEDOR in column A, day numbers 1 to 31 in columns B to
    * AF, and TOTAL in column AG (index 32). A failure stops the remaining headings at that point
    * and is logged.
    */
   private void createLabelCabecera(WritableSheet sheet) {  
        try {

        addCaption(sheet, 0, 0, "VENDEDOR");  
        addCaption(sheet, 1, 0, "1");
        addCaption(sheet, 2, 0, "2");
        addCaption(sheet, 3, 0, "3");
        addCaption(sheet, 4, 0, "4");
        addCaption(sheet, 5, 0, "5");
        addCaption(sheet, 6, 0, "6");
        addCaption(sheet, 7, 0, "7");
        addCaption(sheet, 8, 0, "8");
        addCaption(sheet, 9, 0, "9");
        addCaption(sheet, 10, 0, "10");
        addCaption(sheet, 11, 0, "11");
        addCaption(sheet, 12, 0, "12");
        addCaption(sheet, 13, 0, "13");
        addCaption(sheet, 14, 0, "14");
        addCaption(sheet, 15, 0, "15");
        addCaption(sheet, 16, 0, "16");
        addCaption(sheet, 17, 0, "17");
        addCaption(sheet, 18, 0, "18");
        addCaption(sheet, 19, 0, "19");
        addCaption(sheet, 20, 0, "20");
        addCaption(sheet, 21, 0, "21");
        addCaption(sheet, 22, 0, "22");
        addCaption(sheet, 23, 0, "23");
        addCaption(sheet, 24, 0, "24");
        addCaption(sheet, 25, 0, "25");
        addCaption(sheet, 26, 0, "26");
        addCaption(sheet, 27, 0, "27");
        addCaption(sheet, 28, 0, "28");
        addCaption(sheet, 29, 0, "29");
        addCaption(sheet, 30, 0, "30");
        addCaption(sheet, 31, 0, "31");
        addCaption(sheet, 32, 0, "TOTAL");
         
        } catch (RowsExceededException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }  
      
   
   
   
    
    
    // Reopens the exported workbook, adds an autofilter to the second sheet and saves it as a copy
    private void LeerArchivo() {
        try {
            // Reads the fixed path that the button handler passes to write().
            FileInputStream file = new FileInputStream(new File("C:\\TEMP\\ventas.xls"));
            try {
                HSSFWorkbook workbook = new HSSFWorkbook(file);
                // Index 1 is the TOTAL-VENTAS sheet, the second one created in write().
                HSSFSheet sheet = workbook.getSheetAt(1);
                // The range A1:N1 puts filter arrows on the first 14 header cells of row 1, from
                // VENDEDOR through day 13.
                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));
                // The input stream is closed once POI has loaded the workbook into memory, before
                // the copy is written.
                file.close();
                // Saves to a second file, which llama_excel_det opens, leaving ventas.xls as
                // JExcelAPI wrote it.
                FileOutputStream out = new FileOutputStream(new File("C:\\TEMP\\DATOS_EXPORTADOS.xls"));
                workbook.write(out);
                out.close();

            } catch (IOException ex) {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    

      /**
       * Bordered Arial 9 text on white, used by addLabel for the data cells.
       */
      private WritableCellFormat times;
      private WritableCellFormat timesBoldUnderline;
    private WritableCellFormat timesBold;
    private WritableCellFormat timesBoldTot;
      private WritableCellFormat totales;
      /**
       * Arial 9 bordered number format with two decimals, used by addNumber.
       */
      private WritableCellFormat timesNumber;
      /**
       * Left-aligned bold Cambria 9 format, used by addLabelLeft for the title-block values.
       */
      private WritableCellFormat totCab;
      private WritableCellFormat totCabfecha; 
    /**
     * Initialize the cell formats and the column headings
     *
     * @param sheet the WritableSheet
     */
    private void createLabel(WritableSheet sheet)
            throws WriteException {
        // Arial 9 font shared by the times text format and, from further down, by timesNumber.
        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);
        // Define the cell format
      
        DateFormat customDateFormat = new DateFormat ("d/m/yy h:mm");
        dateFormat = new WritableCellFormat(customDateFormat);
        

        
        times = new WritableCellFormat(times10pt);
        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);
        
               WritableFont times10ptBoldUnderline
                = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
        
        WritableFont times10ptBold
                = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);
        timesBold = new WritableCellFormat(times10ptBold);    
        
        // Pattern with thousands separators and two fixed decimals: 1234567.5 shows as
        // 1,234,567.50 and 0 as 0.00.
        WritableCellFormat numberFormat = new WritableCellFormat(new NumberFormat("###,###,##0.00"));
        
        timesBoldTot = new WritableCellFormat(numberFormat);  
        
            WritableFont times10ptCaption
                = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptCaption.setColour(Colour.WHITE);
        
        // White bold Times 12 on a filled, bordered, vertically centred cell, used for the
        // totals-sheet headers.
        timesCaption = new WritableCellFormat(times10ptCaption);
        timesCaption.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesCaption.setBackground(Colour.getInternalColour(0));
        timesCaption.setVerticalAlignment(VerticalAlignment.CENTRE);
        
        
        
          WritableFont times10ptTotales
                = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptTotales.setColour(Colour.WHITE);
   
         totales = new WritableCellFormat(times10ptTotales);
        totales.setBackground(Colour.getInternalColour(0));
        
        
      //contenido numerico de la tabla
        timesNumber = new WritableCellFormat(numberFormat);
        timesNumber.setFont(times10pt);
        timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);
        
        timesBold.setBorder(Border.ALL, BorderLineStyle.THIN,Colour.WHITE);
         timesBold.setBackground(Colour.GRAY_25);

        
     //formato para la cabecera de CABECERA
      
         WritableFont times10Cab = new WritableFont(WritableFont.createFont("Cambria"), 9,WritableFont.BOLD,false);
        times10Cab.setColour(Colour.BLACK);
        totCab = new WritableCellFormat(times10Cab);
        totCab.setVerticalAlignment(VerticalAlignment.CENTRE);
        totCab.setAlignment(jxl.format.Alignment.LEFT);//horizontal
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN,Colour.WHITE);
           
           
        WritableFont timesformat = new WritableFont(WritableFont.createFont("Cambria"), 9,WritableFont.BOLD,false);
        timesformat.setColour(Colour.BLACK);
        totHeder = new WritableCellFormat(timesformat);
        totHeder.setVerticalAlignment(VerticalAlignment.CENTRE);
        totHeder.setAlignment(jxl.format.Alignment.RIGHT);//horizontal
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN,Colour.WHITE);
        
          // Shares the bold Cambria font with totHeder but is centred, bordered and wrapped, so
          // long headings break across lines.
          timesTable = new WritableCellFormat(timesformat);
        timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
        timesTable.setAlignment(jxl.format.Alignment.CENTRE);
        timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesTable.setWrap(true);
        
            WritableFont timesTot
                = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false,UnderlineStyle.DOUBLE);
        timesTot.setColour(Colour.GREY_80_PERCENT  );
       
         timesBoldTot.setBackground(Colour.getInternalColour(14540253));
         timesBoldTot.setFont(timesTot);
         timesBoldTot.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);
         numberFormat.setBackground(Colour.YELLOW);
         //inicio configuracion de CELDA
        CellView cv = new CellView();
        
           WritableFont timesfeha = new WritableFont(WritableFont.TIMES, 14,WritableFont.NO_BOLD  ,false);
        timesfeha.setColour(Colour.GREY_25_PERCENT   );
         // Grey Times 14 centred on white.
         totCabfecha= new WritableCellFormat(timesfeha);
        totCabfecha.setVerticalAlignment(VerticalAlignment.CENTRE);
        totCabfecha.setAlignment(jxl.format.Alignment.CENTRE);//horizontal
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
        
              CellView cvheader = new CellView();
       
        // The column views below set totHeder as the default format and turn on autosize for
        // columns D, H, J, K and M (indexes 3, 7, 9, 10 and 12).
        cvheader.setFormat(totHeder);
        cvheader.setAutosize(true);
        sheet.setColumnView(9, cvheader);
        sheet.setColumnView(3, cvheader);
        sheet.setColumnView(7, cvheader);
        sheet.setColumnView(10, cvheader);
        sheet.setColumnView(12,cvheader);
      

        // Write a few headers
        sheet.mergeCells(1, 0, 2, 0);
        addLabelRight(sheet, 1, 0, "REPORTE");
         sheet.mergeCells(3, 0, 9, 0);
        addLabelLeft(sheet, 3,0 , "POSICIÓN DE CARTERA");
         sheet.mergeCells(1, 1, 2, 1);
       addLabelRight(sheet, 1, 1, "PERIODO:");
         sheet.mergeCells(3, 1, 9, 1);
        // The period text follows the selected radio button, the same choice that setExportExcel
        // uses to filter the rows.
        addLabelLeft(sheet, 3,1 ,textoPeriodo());
        sheet.mergeCells(1, 2, 2, 2);
        addLabelRight(sheet, 1, 2, "RAZON SOCIAL:");
         sheet.mergeCells(3, 2, 9, 2);
        addLabelLeft(sheet, 3,2 , format.getEmpresa());
        sheet.mergeCells(1, 3, 2, 3);
        addLabelRight(sheet, 1, 3, "RUC:");
         sheet.mergeCells(3, 3, 9, 3);
        addLabelLeft(sheet, 3, 3,format.getRuc());
    
         sheet.mergeCells(1, 6, 1, 6);
        // Column headings go in row 7 (index 6), columns B to M, directly above the first data row
        // that setExportExcel writes at index 7.
        addLabelHeader(sheet, 1, 6, "VENDEDOR");
        sheet.mergeCells(2, 6, 2, 6);
        addLabelHeader(sheet, 2, 6, "DOCUMENTO");
       sheet.mergeCells(3, 6, 3, 6);
        addLabelHeader(sheet, 3, 6, "FECHA");
        sheet.mergeCells(4, 6, 4, 6);
        addLabelHeader(sheet,4,6, "RUC/DNI");
       sheet.mergeCells(5,6, 5, 6);
        addLabelHeader(sheet, 5,6, "CLIENTE");
         sheet.mergeCells(6, 6, 6, 6);
         addLabelHeader(sheet, 6,6, "DIRECCION");
         sheet.mergeCells(7, 8, 7, 8);
         addLabelHeader(sheet, 7,6, "DISTRITO");
         sheet.mergeCells(8, 8, 8, 8);
         addLabelHeader(sheet, 8,6, "TIPO/VENTA");
        sheet.mergeCells(9, 7, 9, 7);
         addLabelHeader(sheet, 9,6, "MONEDA");
        sheet.mergeCells(10, 6, 10, 6);
         addLabelHeader(sheet,10,6, "IMPORTE");
         sheet.mergeCells(11, 6, 11, 6);
         addLabelHeader(sheet, 11,6, "ABONO");
          sheet.mergeCells(12, 6, 12, 6);
         addLabelHeader(sheet, 12,6, "SALDO");
          
    }

    /**
     * Returns the period shown in the title block. Year mode returns the year field as typed.
     * Range mode returns both dates formatted by DateTime.getDate, joined by " - ". Month mode
     * returns the combo item text, a space and the year, so a year field of 2016 gives "<item>
     * 2016".
     */
    private String textoPeriodo() {
        if (rdbTodos.isSelected()) {
            return txtAnioTodo.getText();
        }
        if (rdbEntrefechas.isSelected()) {
            return new DateTime(txtFechaDesde.getDate()).getDate() + " - " + new DateTime(txtFechaHasta.getDate()).getDate();
        }
        return String.valueOf(cmbMes.getSelectedItem()) + " " + txtAnio.getText();
    }

    /**
     * Builds a PostgreSQL WHERE clause for the selected mode, always limited to the current
     * company. It fetches the rows through v_reporteventas and writes one sheet row per sale,
     * starting under the headings. If no radio button matched, the condition is left as IdSistema
     * sets it by default.
     */
    private void setExportExcel(WritableSheet sheet) throws Exception {
      ResultSet rs = null;

        Ids = new IdSistema();
        LogFac = new LogFacturacion(format.paramsDatabase());
      if(rdbTodos.isSelected())
      {

      // Non-digits are stripped from the year before it goes into the SQL, so " 2014a" becomes
      // 2014.
      Ids.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and date_part('year',fecha_venta::date)="+txtAnioTodo.getText().replaceAll("[^0-9]", "")+"" );        
      }
      else
      if(rdbEntrefechas.isSelected())
      {
      DateTime fec_desde= new DateTime(txtFechaDesde.getDate());
      DateTime fec_hasta= new DateTime(txtFechaHasta.getDate());

          // The range filter includes both end dates. Timestamp.toString yields yyyy-mm-dd
          // hh:mm:ss.f, and its leading date part is what the YYYY-MM-DD pattern reads.
          Ids.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and  (fecha_venta::date >= to_timestamp('"+ new java.sql.Timestamp(fec_desde.GetDate().getTime()).toString()+"','YYYY-MM-DD') "
          + "  and fecha_venta::date <= to_timestamp('"+new java.sql.Timestamp(fec_hasta.GetDate().getTime()).toString()+"','YYYY-MM-DD')) "

         );
      }
      else
      if (rdbMes.isSelected())
      {
          
          
          
      // Matches the month number from the combo model and the digit-filtered year against
      // fecha_venta.
      Ids.setCondicion(" where id_empresa="+format.getIdEmpresa()+" and  date_part('month'::text, fecha_venta::date)="+cboMes.getSelectedValue()+" and date_part('year',fecha_venta::date)="+txtAnio.getText().replaceAll("[^0-9]", "")+"" );
      }
          tblFac=LogFac.v_reporteventas(Ids);
          // Data starts at row index 7 (sheet row 8), right under the headings at index 6.
          int k=7;
           for (int i = 0; i < tblFac.getRowCount(); i++) { 
           
           


           // The tblFac column indexes are tied to the column order of the v_reporteventas result,
           // and each one feeds the heading above it (24 gives VENDEDOR, 2 gives DOCUMENTO, 1
           // gives FECHA, and so on). A null cell makes toString throw NullPointerException, which
           // ends the export in the button handler.
           addLabel(sheet, 1, k, tblFac.getValueAt(i,24).toString());
          addLabel(sheet, 2, k,  tblFac.getValueAt(i,2).toString());
          addFecha(sheet, 3, k,  format.getDateStr(tblFac.getValueAt(i,1).toString()));
           addLabel(sheet, 4, k,  tblFac.getValueAt(i,9).toString());
          addLabel(sheet, 5, k,  tblFac.getValueAt(i,10).toString());
          addLabel(sheet, 6, k,  tblFac.getValueAt(i,43).toString());
           addLabel(sheet, 7, k,  tblFac.getValueAt(i,44).toString());
          addLabel(sheet, 8, k,  tblFac.getValueAt(i,12).toString());
          addLabel(sheet, 9, k,  tblFac.getValueAt(i,3).toString());
          // IMPORTE, ABONO and SALDO are parsed with Double.valueOf, so text that is not numeric
          // throws NumberFormatException and stops the export.
          addNumber(sheet, 10,k,Double.valueOf(tblFac.getValueAt(i, 29).toString()));
           addNumber(sheet, 11,k,Double.valueOf(tblFac.getValueAt(i, 45).toString()));
           addNumber(sheet, 12,k,Double.valueOf(tblFac.getValueAt(i, 46).toString()));
          
    
           k++;
           }
      }
      
   
      
        
    
     
/**
 * Writes a numeric cell in timesNumber. A write failure is logged and the row carries on with the
 * next cell.
 */
private void addNumber(WritableSheet sheet, Integer column, int row, double integer) {
        jxl.write.Number number;
        try {
            number = new jxl.write.Number(column, row, integer, timesNumber);
            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }
 /**
  * Writes a text cell in the bordered times format; failures are logged, not thrown.
  */
 private void addLabel(WritableSheet sheet, int column, int row, String s) {
     Label label;
        try {
            label = new Label(column, row, s, times);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
       
    }
  /**
   * Writes a real date cell in dateFormat, so Excel can sort and filter by date; failures are
   * logged.
   */
  private void addFecha(WritableSheet sheet, int column, int row, Date s) {
        try { 
              jxl.write.DateTime dateCell = new jxl.write.DateTime(column, row, s, dateFormat);
              sheet.addCell(dateCell);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
       
    }
  
    /**
     * Writes a title-block caption in the right-aligned totHeder format.
     */
    private void addLabelRight(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, totHeder);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
       
    }
    /**
     * Writes a title-block value in the left-aligned totCab format.
     */
    private void addLabelLeft(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, totCab);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
       
    }
    
     /**
      * Writes a column heading in the centred, wrapped timesTable format.
      */
     private void addLabelHeader(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, timesTable);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
       
    }

  
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * Created with placeholder items; CargarMeses replaces its model once the month query
     * finishes.
     */
    private javax.swing.JComboBox cmbMes;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton6;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JRadioButton rdbEntrefechas;
    private javax.swing.JRadioButton rdbMes;
    private javax.swing.JRadioButton rdbTodos;
    private javax.swing.JTextField txtAnio;
    private javax.swing.JTextField txtAnioTodo;
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;
    // End of variables declaration//GEN-END:variables
}
