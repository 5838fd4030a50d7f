/*
 * Builds a Windows desktop report of collections, meaning payments with their vouchers, clients,
 * amounts and sellers, and exports it to Excel. The export button sets the output path and calls
 * write(). write() uses jxl to build a two-sheet workbook: createLabel creates the shared cell
 * formats and the title block, createLabelCabecera writes a day-numbered heading row, and
 * setExportExcel queries the database and fills the detail rows. LeerArchivo then reopens the file
 * with POI, adds an autofilter and saves a copy, which llama_excel_det opens through the Windows
 * shell. The cell formats are fields that only createLabel initialises, so it must run before any
 * helper that writes cells.
 */
package Reportes.Creditos;

import Common.LMes;

import Components.ComboBox.ComboBoxModel;

import Reportes.ventas.frmRegistroventas;

import TableModel.ListTableModel;

import Utils.DateTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import jxl.write.NumberFormat;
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

import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

/**
 * Internal frame with filter controls in a toolbar area and a table with a filter field below
 * them. The three radio buttons pick which WHERE condition the export query uses.
 */
public class frmCobranzas__Diarias__Vendedor extends javax.swing.JInternalFrame {

    /**
     * Carries the WHERE condition text into the query; setExportExcel replaces it on every export.
     */
    private IdSistema Ids;
    /**
     * Rebuilt on each export from format.paramsDatabase(); its v__cobrazas_diarias_vendor call
     * supplies the rows written to the sheet.
     */
    private LogFacturacion LogFac; 
    /**
     * Supplies the company id, name and RUC, the database parameters and the date parsing used
     * while exporting.
     */
    Gutil format = new Gutil();
    /**
     * Month model from LMes; its selected value is placed directly into the month condition of the
     * query.
     */
    private ComboBoxModel cboMes;
    
    /**
     * Bold, right-aligned Cambria 9 format used by addLabelRight for the captions in the title
     * block.
     */
    private WritableCellFormat totHeder;
    /**
     * Centred, wrapped format with thin borders used by addLabelHeader for the column headings in
     * row 6.
     */
    private WritableCellFormat timesTable;
    
    /**
     * Holds the query result; setExportExcel reads its columns 0 to 15 by index for each row.
     */
    private ListTableModel tblFac;
    /**
     * Date pattern "d/m/yy h:mm" that addFecha applies to the voucher date column.
     */
    private WritableCellFormat dateFormat;
    private final GregorianCalendar fecha;
    /**
     * Current month in the range 1 to 12, computed in the constructor. GregorianCalendar.MONTH is
     * zero-based, so March gives 2, and 2 + 1 = 3.
     */
    private final int id_mes;
    
    private javax.swing.JComboBox cmbMes;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton5;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JRadioButton rdbEntrefechas;
    private javax.swing.JRadioButton rdbMes;
    private javax.swing.JRadioButton rdbTodos;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtAnio;
    private javax.swing.JTextField txtAnioTodo;
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;
    private javax.swing.JTextField txtFiltrar;
    
    /**
     * These formats are null until createLabel has run; the add helpers depend on them.
     */
    private WritableCellFormat times, timesBoldUnderline, timesBold, timesBoldTot, totales, timesNumber;
    private WritableCellFormat totCab,totCabfecha;
    /**
     * Output path for write(); it has to be set through setOutputFile before write() is called.
     */
    private String inputFile;
    /**
     * White bold Times 12 with thin borders, used by addCaption on the second sheet.
     */
    private WritableCellFormat timesCaption;

    public frmCobranzas__Diarias__Vendedor() {
        
        // initComponents has to come first because it creates cmbMes, which CargarMeses then loads
        // with the month model.
        initComponents();
        CargarMeses();
        fecha = new GregorianCalendar();
        id_mes = fecha.get(GregorianCalendar.MONTH) + 1;
    }

   
    /**
     * Replaces the placeholder combo items with the month model and keeps a reference to it in
     * cboMes, so the query can read the selected month.
     */
    private void CargarMeses()
    {
         cboMes = LMes.CboMes();
         cmbMes.setModel(cboMes);
    }
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * The steps run in this order: createLabel creates the formats and the header rows,
     * createLabelCabecera uses timesCaption (which createLabel built), setExportExcel adds the
     * data rows, and then the workbook is written and closed. The file has to be complete on disk
     * before LeerArchivo reopens it. An exception from the query or the writer leaves the method
     * early, so the post-processing step does not run.
     */
    public void write() throws IOException, WriteException,Exception {

        File file = new File(inputFile);
        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setAutoFilterDisabled(false);
       
        // Fixes the workbook locale to English instead of taking the JVM default.
        wbSettings.setLocale(new Locale("en", "EN"));
        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        // Two sheets are created at indexes 0 and 1, then fetched back by index so each can be
        // written.
        workbook.createSheet("DETALLE-VENTAS", 0);
        workbook.createSheet("TOTAL-VENTAS", 1);
        WritableSheet excelSheet = workbook.getSheet(0);
        WritableSheet TotalSheet = workbook.getSheet(1);
        
        createLabel(excelSheet);
        createLabelCabecera(TotalSheet);
        setExportExcel(excelSheet);
       
        workbook.write();
        workbook.close();
        
        // LeerArchivo opens a fixed path rather than inputFile. It picks up this workbook only
        // when inputFile names that same file, as the export button's path does on Windows, where
        // case and separator style do not matter.
        LeerArchivo();
        
    }
    
    /**
     * Asks the Windows url.dll FileProtocolHandler to open the post-processed copy with its
     * associated application. If the launch fails, the exception is only printed.
     */
    public void llama_excel_det() 
    {
       try 
       {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\DATOS_EXPORTADOS.xls");
        } 
        catch (IOException e) 
        {
            e.printStackTrace();
        }

    }
   
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        txtFiltrar = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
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
        jButton5 = new javax.swing.JButton();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Placeholder four-column model for the grid.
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

        txtFiltrar.setPreferredSize(new java.awt.Dimension(59, 30));
        // The filter text field sits above the grid in the BorderLayout's PAGE_START slot.
        jPanel1.add(txtFiltrar, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(0, 73));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setPreferredSize(new java.awt.Dimension(0, 30));
        jPanel3.setLayout(null);

        rdbTodos.setText("Todo");
        jPanel3.add(rdbTodos);
        rdbTodos.setBounds(20, 10, 70, 27);

        rdbEntrefechas.setText("Entre fechas");
        jPanel3.add(rdbEntrefechas);
        rdbEntrefechas.setBounds(177, 10, 110, 27);

        txtAnioTodo.setText("2014");
        jPanel3.add(txtAnioTodo);
        txtAnioTodo.setBounds(100, 10, 50, 27);
        jPanel3.add(txtFechaHasta);
        txtFechaHasta.setBounds(420, 10, 110, 27);
        jPanel3.add(txtFechaDesde);
        txtFechaDesde.setBounds(290, 10, 110, 27);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("-");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(400, 10, 20, 27);

        // Month mode starts selected, so an export that is not otherwise changed filters by month
        // and year.
        rdbMes.setSelected(true);
        rdbMes.setText("Por mes");
        jPanel3.add(rdbMes);
        rdbMes.setBounds(550, 10, 93, 27);

        // Placeholder items, replaced by CargarMeses immediately after initComponents returns.
        cmbMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cmbMes);
        cmbMes.setBounds(650, 10, 120, 27);

        txtAnio.setText("2014");
        jPanel3.add(txtAnio);
        txtAnio.setBounds(770, 10, 50, 27);

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton5.setText("Consultar");
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton5);
        jButton5.setBounds(820, 10, 110, 30);

        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(249, 30));

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/search.png"))); // NOI18N
        jButton1.setText("Vista previa");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton2.setText("Exportar Excel");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        // The Exportar Excel button drives the whole export through jButton2ActionPerformed.
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton3.setText("Salir");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton3);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        // Sizes the frame from the preferred sizes set above, including the 73-pixel height of the
        // top area.
        pack();
    }

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) 
    {                                         
      
    }                                        

    /**
     * Sets the output path and builds the workbook, then opens the result. Because llama_excel_det
     * is inside the same try block, Excel is launched only if write() finishes. Any failure is
     * logged at SEVERE level, and the user sees nothing else.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        try {
            setOutputFile("c:/temp/ventas.xls");
            write();
            
            llama_excel_det();

        } catch (WriteException ex) {
            Logger.getLogger(frmCobranzas__Diarias__Vendedor.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(frmCobranzas__Diarias__Vendedor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }                                        

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        

    }                                        

    /**
     * Unlike the other cell helpers, this one throws WriteException instead of logging it, so its
     * caller's catch blocks deal with failures.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String text) throws RowsExceededException, WriteException {
        
        Label label;
        label = new Label(column, row, text, timesCaption);
        sheet.addCell(label);
    }   
    
    /**
     * Writes only row 0 of the given sheet: "VENDEDOR" in column 0, the day numbers 1 to 31 in
     * columns 1 to 31, and "TOTAL" in column 32. If one caption fails, the remaining captions are
     * skipped, because the whole sequence is inside one try block.
     */
    private void createLabelCabecera(WritableSheet sheet) {
        
       try {
            int j = 0;
           
            addCaption(sheet, 0, j, "VENDEDOR");
            addCaption(sheet, 1, j, "1");
            addCaption(sheet, 2, j, "2");
            addCaption(sheet, 3, j, "3");
            addCaption(sheet, 4, j, "4");
            addCaption(sheet, 5, j, "5");
            addCaption(sheet, 6, j, "6");
            addCaption(sheet, 7, j, "7");
            addCaption(sheet, 8, j, "8");
            addCaption(sheet, 9, j, "9");
            addCaption(sheet, 10, j, "10");
            addCaption(sheet, 11, j, "11");
            addCaption(sheet, 12, j, "12");
            addCaption(sheet, 13, j, "13");
            addCaption(sheet, 14, j, "14");
            addCaption(sheet, 15, j, "15");
            addCaption(sheet, 16, j, "16");
            addCaption(sheet, 17, j, "17");
            addCaption(sheet, 18, j, "18");
            addCaption(sheet, 19, j, "19");
            addCaption(sheet, 20, j, "20");
            addCaption(sheet, 21, j, "21");
            addCaption(sheet, 22, j, "22");
            addCaption(sheet, 23, j, "23");
            addCaption(sheet, 24, j, "24");
            addCaption(sheet, 25, j, "25");
            addCaption(sheet, 26, j, "26");
            addCaption(sheet, 27, j, "27");
            addCaption(sheet, 28, j, "28");
            addCaption(sheet, 29, j, "29");
            addCaption(sheet, 30, j, "30");
            addCaption(sheet, 31, j, "31");
            addCaption(sheet, 32, j, "TOTAL");
            
        } catch (RowsExceededException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    /**
     * Reopens the jxl output with POI HSSF and sets an autofilter on row 0, columns A to N
     * (indexes 0 to 13), of the sheet at index 1. It then saves the whole workbook as
     * DATOS_EXPORTADOS.xls, the file that llama_excel_det opens. A missing input file or an I/O
     * error is only logged, and any earlier copy is left as it was.
     */
    private void LeerArchivo()
    {
       try 
       {
            FileInputStream file = new FileInputStream(new File("C:\\TEMP\\ventas.xls"));
            
            try 
            {
                 HSSFWorkbook workbook = new HSSFWorkbook(file);
                 // Get second sheet from the workbook
                 HSSFSheet sheet = workbook.getSheetAt(1);
                 sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));
                 // The input stream can be closed here because the HSSFWorkbook constructor has
                 // already read the whole file into memory.
                 file.close();
        
                FileOutputStream out = new FileOutputStream(new File("C:\\TEMP\\DATOS_EXPORTADOS.xls"));
                workbook.write(out);
                out.close();
            } 
            catch (IOException ex) 
            {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }
      
      } 
      catch (FileNotFoundException ex) 
      {
           Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
   
   
    /**
     * Creates every shared cell format and then lays out the detail sheet. Rows 0 to 3 hold the
     * title block, rows 4 and 5 stay empty, row 6 holds the column headings, and setExportExcel
     * starts its data at row 7. Column 0 is left empty throughout.
     */
    private void createLabel(WritableSheet sheet) throws WriteException {

        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);

        DateFormat customDateFormat = new DateFormat("d/m/yy h:mm");
        dateFormat = new WritableCellFormat(customDateFormat);
        times = new WritableCellFormat(times10pt);
        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);

        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);

        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);
        timesBold = new WritableCellFormat(times10ptBold);
        
        // Two decimals with thousands grouping; for example, 1234.5 is shown as 1,234.50.
        // timesBoldTot and timesNumber are both built from this format.
        WritableCellFormat numberFormat = new WritableCellFormat(new NumberFormat("###,###,##0.00"));
        timesBoldTot = new WritableCellFormat(numberFormat);
        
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

        // Number format combined with Arial 9 and thin borders. addNumber uses it for the amount
        // columns 10, 12 and 15.
        timesNumber = new WritableCellFormat(numberFormat);
        timesNumber.setFont(times10pt);
        timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);
       
        timesBold.setBorder(Border.ALL, BorderLineStyle.THIN,Colour.WHITE);
        timesBold.setBackground(Colour.GRAY_25);
       
        // Left-aligned bold Cambria 9 used by addLabelLeft for the values in the merged title
        // cells.
        WritableFont times10Cab = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD, false);
        times10Cab.setColour(Colour.BLACK);
        totCab = new WritableCellFormat(times10Cab);
        totCab.setVerticalAlignment(VerticalAlignment.CENTRE);
        totCab.setAlignment(Alignment.LEFT);
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN,Colour.WHITE);
        
        WritableFont timesformat = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD, false);
        timesformat.setColour(Colour.BLACK);
        totHeder = new WritableCellFormat(timesformat);
        totHeder.setVerticalAlignment(VerticalAlignment.CENTRE);
        totHeder.setAlignment(Alignment.RIGHT);
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN,Colour.WHITE);
        
        
        // Built from the same font object as totHeder, but centred, wrapped and with thin borders
        // for the column headings.
        timesTable = new WritableCellFormat(timesformat);
        timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
        timesTable.setAlignment(Alignment.CENTRE);
        timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesTable.setWrap(true);

        // Fila de totales
        
        WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.DOUBLE);
        timesTot.setColour(Colour.GREY_80_PERCENT);
        timesBoldTot.setBackground(Colour.getInternalColour(14540253));
        timesBoldTot.setFont(timesTot);
        timesBoldTot.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);
        
        numberFormat.setBackground(Colour.YELLOW);
        
        
        CellView cv = new CellView();
        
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

        // Turns on autosize for columns 3, 7, 9, 10 and 12, so jxl widens them to fit their
        // content when the workbook is written.
        CellView cvheader = new CellView();
        cvheader.setFormat(totHeder);
        cvheader.setAutosize(true);
        sheet.setColumnView(9, cvheader);
        sheet.setColumnView(3, cvheader);
        sheet.setColumnView(7, cvheader);
        sheet.setColumnView(10, cvheader);
        sheet.setColumnView(12, cvheader);
        
        // Title block: each caption is merged across columns 1 and 2 and right-aligned, and each
        // value is merged across columns 3 to 9 and left-aligned. j moves down one row per pair.
        int j = 0;
        sheet.mergeCells(1, j, 2, j);
        addLabelRight(sheet, 1, j, "REPORTE");
        sheet.mergeCells(3, j, 9, j);
        addLabelLeft(sheet, 3, j, "POSICI\u00D3N DE CARTERA");
        j++;
        sheet.mergeCells(1, j, 2, j);
        addLabelRight(sheet, 1, j, "PERIODO:");
       
        sheet.mergeCells(3, j, 9, j);
        // The period shown is a fixed text and does not reflect the filter chosen on screen.
        addLabelLeft(sheet, 3, j, "2015");
        
        j++;
        sheet.mergeCells(1, j, 2, j);
        addLabelRight(sheet, 1, j, "RAZON SOCIAL:");
    
        sheet.mergeCells(3, j, 9, j);
        addLabelLeft(sheet, 3, j,format.getEmpresa());
        
        j++;
        sheet.mergeCells(1, j, 2, j);
        addLabelRight(sheet, 1, j, "RUC:");
       
        sheet.mergeCells(3, j, 9, j);
        addLabelLeft(sheet, 3, j, format.getRuc());

        // j jumps to 6, which leaves rows 4 and 5 blank. Each merge covers a single cell, so
        // columns 1 to 16 each get one heading in the same order that setExportExcel fills them.
        j = 6;
        sheet.mergeCells(1, j, 1, j);
        addLabelHeader(sheet, 1, j, "Nro.Comprobante");
       
        sheet.mergeCells(2, j, 2, j);
        addLabelHeader(sheet, 2, j, "Fecha");
       
        sheet.mergeCells(3, j, 3, j);
        addLabelHeader(sheet, 3, j, "A\u00F1o");
        
        sheet.mergeCells(4, j, 4, j);
        addLabelHeader(sheet, 4, j, "Mes");
        
        sheet.mergeCells(5, j, 5, j);
        addLabelHeader(sheet, 5, j, "Dia");
        
        sheet.mergeCells(6, j, 6, j);
        addLabelHeader(sheet, 6, j, "RUC/DNI");
        
        sheet.mergeCells(7, j, 7, j);
        addLabelHeader(sheet, 7, j, "CLIENTE");
        
        sheet.mergeCells(8, j, 8, j);
        addLabelHeader(sheet, 8, j, "DIRECCION");
        
        sheet.mergeCells(9, j, 9, j);
        addLabelHeader(sheet, 9, j, "DISTRITO");
        
        sheet.mergeCells(10, j, 10, j);
        addLabelHeader(sheet, 10, j, "Imp.Comprobante");
        
        sheet.mergeCells(11, j, 11, j);
        addLabelHeader(sheet, 11, j, "Moneda");
        
        sheet.mergeCells(12, j, 12, j);
        addLabelHeader(sheet, 12, j, "Imp.Cuota");
        
        sheet.mergeCells(13, j, 13, j);
        addLabelHeader(sheet, 13, j, "RBO.PAGO");
        
        sheet.mergeCells(14, j, 14, j);
        addLabelHeader(sheet, 14, j, "FEC/PAGO");
        
        sheet.mergeCells(15, j, 15, j);
        addLabelHeader(sheet, 15, j, "IMP.COBRADO");
        
        sheet.mergeCells(16, j, 16, j);
        addLabelHeader(sheet, 16, j, "VENDEDOR");
        
       
    }
    /**
     * Builds a condition from the company id and the selected mode, runs the query, and writes one
     * sheet row per result row, starting just below the headings. The function calls and casts in
     * the condition (date_part, to_timestamp, ::date) are PostgreSQL syntax.
     */
    private void setExportExcel(WritableSheet sheet) throws Exception {
        
        ResultSet rs = null;

        // Row 7 is the first data row, directly below the headings in row 6.
        int j = 7;
       
        Ids = new IdSistema();
        LogFac = new LogFacturacion(format.paramsDatabase()); 
               
        // Years go into the SQL text, so only their digits are kept
        if (rdbTodos.isSelected()) {
             // replaceAll("\\D", "") removes every non-digit, so " 2 014a" becomes 2014. A year
             // entry with no digits leaves the comparison with nothing after the equals sign.
             Ids.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and date_part('year',fecha_pago::date)=" + txtAnioTodo.getText().replaceAll("\\D", "") + "");
             
        } else if (rdbEntrefechas.isSelected()) {
            // Both dates come from the date choosers. Timestamp.toString() begins with yyyy-mm-dd,
            // which matches the 'YYYY-MM-DD' pattern, and both bounds are compared inclusively
            // against fecha_pago::date.
            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
            Ids.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  (fecha_pago::date >= to_timestamp('" + new java.sql.Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')"
                    + "   and fecha_pago::date <= to_timestamp('" + new java.sql.Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
        } else if (rdbMes.isSelected()) {
            Ids.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  date_part('month'::text, fecha_pago::date)=" + cboMes.getSelectedValue()+ " and date_part('year',fecha_pago::date)=" + txtAnio.getText().replaceAll("\\D", "") + "");

        }
        
        this.tblFac = LogFac.v__cobrazas_diarias_vendor(Ids);
        
        // Model column c goes to sheet column c + 1, matching the headings. Columns 9, 11 and 14
        // are parsed with Double.valueOf, so a non-numeric amount throws NumberFormatException and
        // ends the export. A null cell ends it at toString().
        for (int i = 0; i < this.tblFac.getRowCount(); i++) {
            
                
                addLabel(sheet, 1, j, this.tblFac.getValueAt(i, 0).toString()); //nro comprobante
                // The voucher date text is converted to a Date by format.getDateStr and written as
                // a real date cell using dateFormat.
                addFecha(sheet, 2, j, format.getDateStr(this.tblFac.getValueAt(i, 1).toString())); // fecha
                addLabel(sheet, 3, j, this.tblFac.getValueAt(i, 2).toString()); // anio
                addLabel(sheet, 4, j, this.tblFac.getValueAt(i, 3).toString()); // mes
                addLabel(sheet, 5, j, this.tblFac.getValueAt(i, 4).toString()); // dia
                addLabel(sheet, 6, j, this.tblFac.getValueAt(i, 5).toString()); //rucdni
                addLabel(sheet, 7, j, this.tblFac.getValueAt(i, 6).toString()); //cliente
                addLabel(sheet, 8, j, this.tblFac.getValueAt(i, 7).toString()); //DIRECION
                addLabel(sheet, 9, j, this.tblFac.getValueAt(i, 8).toString()); // DISTRITO
                addNumber(sheet, 10, j, Double.valueOf(this.tblFac.getValueAt(i, 9).toString())); // importe
                addLabel(sheet,11, j, this.tblFac.getValueAt(i, 10).toString());
                addNumber(sheet, 12, j, Double.valueOf(this.tblFac.getValueAt(i, 11).toString()));
                addLabel(sheet, 13, j, this.tblFac.getValueAt(i, 12).toString());
                // The payment date is written as plain text, not as a date cell, so Excel does not
                // treat it as a date.
                addLabel(sheet, 14, j, this.tblFac.getValueAt(i, 13).toString()); // fecha de pago
                addNumber(sheet, 15, j, Double.valueOf(this.tblFac.getValueAt(i, 14).toString())); // importe cobrado
                addLabel(sheet, 16, j, this.tblFac.getValueAt(i, 15).toString()); // vendedor
               
            j++;
        }//fin del for
    }
     /**
      * Writes a numeric cell with timesNumber. A WriteException is logged and the row continues,
      * so a failed cell is simply left empty.
      */
     private void addNumber(WritableSheet sheet, Integer column, int row, double cantidad) {
        try {

            jxl.write.Number number = new jxl.write.Number(column, row, cantidad, timesNumber);
            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes a text cell in Arial 9 with thin borders; a failure is logged and skipped, the same
     * as in addNumber.
     */
    private void addLabel(WritableSheet sheet, int column, int row, String text) {

        Label label;
        try {
            label = new Label(column, row, text, times);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    

      /**
       * Writes a date cell using dateFormat, which createLabel must already have created.
       */
      private void addFecha(WritableSheet sheet, int column, int row, java.util.Date date) {

        jxl.write.DateTime dateCell;
        try {
            dateCell = new jxl.write.DateTime(column, row, date, dateFormat);
            sheet.addCell(dateCell);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    
    /**
     * Writes a right-aligned title caption using totHeder.
     */
    private void addLabelRight(WritableSheet sheet, int column, int row, String text) {

        Label label;
        try {
            label = new Label(column, row, text, totHeder);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Writes a title value using the left-aligned totCab format.
     */
    private void addLabelLeft(WritableSheet sheet, int column, int row, String text) {

        Label label;
        try {
            label = new Label(column, row, text, totCab);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    /**
     * Writes a column heading using timesTable, so long heading text wraps inside its cell.
     */
    private void addLabelHeader(WritableSheet sheet, int column, int row, String text) {

        Label label;
        try {
            label = new Label(column, row, text, timesTable);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}
