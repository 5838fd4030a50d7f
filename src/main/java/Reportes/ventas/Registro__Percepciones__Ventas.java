/*
 * Builds a Swing internal frame that exports a sales perception register to an Excel file and then
 * opens it. The constructor starts a background load of the month list into the month combo box.
 * The export button sets a fixed output path and calls write(), which creates a jxl workbook with
 * two sheets. createLabel builds the cell formats and the title and column headers,
 * createLabelTotalVentas writes captions on the second sheet, and setExportExcel queries the rows
 * for the chosen filter and writes them below the headers. After the workbook is closed,
 * LeerArchivo reopens it with Apache POI, adds an autofilter, saves a copy, and llama_excel_det
 * opens that copy.
 */
package Reportes.ventas;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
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

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

import vista.gui.compras.frmCompras;

public class Registro__Percepciones__Ventas extends JInternalFrame {

    /**
     * Path of the workbook that write() creates; it is only assigned through setOutputFile, so it
     * must be set before write() runs.
     */
    private String inputFile;
    /**
     * The cell formats below are all built in createLabel and read by the add* helpers, so
     * createLabel has to run before any cell is written.
     */
    private WritableCellFormat times;
    private WritableCellFormat timesBoldUnderline;
    private WritableCellFormat timesBold;
    private WritableCellFormat timesBoldTot;
    private WritableCellFormat timesNumber;
    private WritableCellFormat timesCaption;
    private WritableCellFormat totales;
    private WritableCellFormat totCab;
    private WritableCellFormat totCabfecha;
    private WritableCellFormat totHeder;
    private WritableCellFormat timesTable;
    private WritableCellFormat dateFormat;
    private IdFacturacion IdF;
    private LogFacturacion LogFac;
    Gutil format = new Gutil();
    private IdSistema IdS;
    private LogCommon LogCom;
    /**
     * Month rows loaded by the background worker in CargarMeses; the worker assigns this field and
     * done() reads it back.
     */
    private ListTableModel tblMeses;
    /**
     * Combo model built from tblMeses; both the PERIODO header text and the month filter value in
     * the query are read from it.
     */
    private ComboBoxDataModel cboMes;

    public Registro__Percepciones__Ventas() {
        initComponents();

        // Shrinking the internal frame's north pane to zero size hides its title bar, so the frame
        // shows only its own toolbar and panel.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        jPanel1.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new java.awt.Color(153, 153, 153)));
        // The month list loads asynchronously, so cboMes stays null until the worker's done() has
        // run on the event thread.
        CargarMeses();
        txtFechaDesde.setDate(format.getDateOfDay());
        txtFechaHasta.setDate(format.getDateOfDay());
    }

    private void CargarMeses() {
        // doInBackground runs the database query off the event thread, and done() runs on the
        // event thread, where it is allowed to install the combo model.
        javax.swing.SwingWorker worker = new javax.swing.SwingWorker() {
            @Override
            protected Object doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon(format.paramsDatabase());
                // The month rows are asked for in ascending id_mes order, which is the order the
                // combo box shows them.
                IdS.setCondicion(" order by id_mes asc");
                tblMeses = LogCom.lista_Meses(IdS);
                return tblMeses;
            }

            @Override
            protected void done() {
                try {
                    cboMes = new ComboBoxDataModel();
                    // Builds the combo entries from tblMeses, passing column indexes 1 and 0 to
                    // the model.
                    cboMes.CargarDatosProcedure(1, 0, tblMeses);
                    cmbMes.setModel(cboMes);
                } catch (SQLException ex) {
                    // Every failure while filling the combo is only logged, which leaves the combo
                    // on the placeholder items set in initComponents.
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
        worker.execute();
    }

    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    public void llama_excel_det() {
        try {
            // Hands the file to the Windows shell through rundll32 url.dll,FileProtocolHandler,
            // which opens it in the program registered for .xls files. The path is the copy that
            // LeerArchivo writes, not the file from setOutputFile.
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\DATOS_EXPORTADOS.xls");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the toolbar at the top and a panel with absolute positioning below it. The three
     * radio buttons share one ButtonGroup, so selecting one clears the others, and setExportExcel
     * picks its query filter from whichever one is selected.
     */
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jToolBar1 = new javax.swing.JToolBar();
        jButton6 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        rdbMes = new javax.swing.JRadioButton();
        cmbMes = new javax.swing.JComboBox<>();
        txtAnio = new javax.swing.JTextField();
        rdbTodos = new javax.swing.JRadioButton();
        jTextField1 = new javax.swing.JTextField();
        rdbEntrefechas = new javax.swing.JRadioButton();
        txtFechaDesde = new com.toedter.calendar.JDateChooser();
        txtFechaHasta = new com.toedter.calendar.JDateChooser();

        setTitle("REGISTRO DE PERCEPCIONES");
        setPreferredSize(new java.awt.Dimension(510, 250));

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/old_openoffice.png"))); // NOI18N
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

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel1.setLayout(null);

        buttonGroup1.add(rdbMes);
        // By-month is selected at startup, so the month and year filter applies unless the user
        // picks another option.
        rdbMes.setSelected(true);
        rdbMes.setText("Por mes");
        jPanel1.add(rdbMes);
        rdbMes.setBounds(20, 80, 93, 27);

        // Placeholder items that CargarMeses replaces once the month list has loaded.
        cmbMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jPanel1.add(cmbMes);
        cmbMes.setBounds(150, 80, 120, 27);

        txtAnio.setText("2015");
        jPanel1.add(txtAnio);
        txtAnio.setBounds(280, 80, 120, 27);

        buttonGroup1.add(rdbTodos);
        rdbTodos.setText("Todo");
        jPanel1.add(rdbTodos);
        rdbTodos.setBounds(20, 20, 100, 27);

        jTextField1.setText("2015");
        jPanel1.add(jTextField1);
        jTextField1.setBounds(150, 20, 110, 27);

        buttonGroup1.add(rdbEntrefechas);
        rdbEntrefechas.setText("Entre fechas");
        jPanel1.add(rdbEntrefechas);
        rdbEntrefechas.setBounds(20, 50, 87, 27);
        jPanel1.add(txtFechaDesde);
        txtFechaDesde.setBounds(150, 50, 110, 27);
        jPanel1.add(txtFechaHasta);
        txtFechaHasta.setBounds(280, 50, 110, 27);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Runs the whole export on the event thread: write the workbook to a fixed path, post-process
     * it, then open the resulting copy. IO and jxl write errors are logged, and in that case the
     * file is not opened.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            setOutputFile("c:/temp/ventas.xls");
            write();
            llama_excel_det();
        } catch (IOException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        // Only hides the frame; it is not disposed, so it keeps its state if it is shown again.
        setVisible(false);        
    }

    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JComboBox cmbMes;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JRadioButton rdbEntrefechas;
    private javax.swing.JRadioButton rdbMes;
    private javax.swing.JRadioButton rdbTodos;
    private javax.swing.JTextField txtAnio;
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;

    /**
     * Creates every cell format used by the helpers and writes the report header on the detail
     * sheet. Rows 0 to 3 each hold a right-aligned caption merged over columns B and C and a
     * left-aligned value merged over columns D to J. Row 6 holds the column headers that the data
     * rows start under.
     */
    private void createLabel(WritableSheet sheet)
            throws WriteException {
        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9); 
        // Date cells use the dd/mm/yyyy pattern, so a sale dated the 5th of March shows as 05/03
        // followed by the year.
        DateFormat customDateFormat = new DateFormat("dd/mm/yyyy");
        dateFormat = new WritableCellFormat(customDateFormat);
        dateFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
        // Define the cell format
        times = new WritableCellFormat(times10pt);
        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);

        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);

        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);

        // Create a bold font 
        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);

        timesBold = new WritableCellFormat(times10ptBold);

        // The pattern groups thousands and keeps two decimals, so 1234.5 is shown as 1,234.50 and
        // 0 as 0.00.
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

        timesNumber = new WritableCellFormat(numberFormat); 
        timesNumber.setFont(times10pt);
        timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);

        timesBold.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);
        timesBold.setBackground(Colour.GRAY_25);

        WritableFont times10Cab = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD, false);
        times10Cab.setColour(Colour.BLACK);

        totCab = new WritableCellFormat(times10Cab);
        totCab.setVerticalAlignment(VerticalAlignment.CENTRE);
        totCab.setAlignment(Alignment.LEFT);
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);

        WritableFont timesformat = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD, false);
        timesformat.setColour(Colour.BLACK);

        totHeder = new WritableCellFormat(timesformat);
        totHeder.setVerticalAlignment(VerticalAlignment.CENTRE);
        totHeder.setAlignment(Alignment.RIGHT);  
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);

        // Header cells are centred and wrapped, so the embedded line breaks in labels such as the
        // emission-date heading split them over two lines.
        timesTable = new WritableCellFormat(timesformat);
        timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
        timesTable.setAlignment(Alignment.CENTRE);
        timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesTable.setWrap(true);

        WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.DOUBLE);
        timesTot.setColour(Colour.GREY_80_PERCENT);
        timesBoldTot.setBackground(Colour.getInternalColour(14540253));
        timesBoldTot.setFont(timesTot);
        timesBoldTot.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);

        numberFormat.setBackground(Colour.YELLOW);

        CellView cv = new CellView();
        CellView cvheader = new CellView();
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

        // Autosized column views are applied to columns D, H, J, K and M of the detail sheet.
        cvheader.setFormat(totHeder);
        cvheader.setAutosize(true);
        sheet.setColumnView(9, cvheader);
        sheet.setColumnView(3, cvheader);
        sheet.setColumnView(7, cvheader);        
        sheet.setColumnView(10, cvheader);
        sheet.setColumnView(12, cvheader);
        // Column and row arguments to mergeCells are zero-based, so (1, 0, 2, 0) spans cells B1
        // and C1.
        sheet.mergeCells(1, 0, 2, 0);
        addLabelRight(sheet, 1, 0, "FORMATO 10.1:");
        sheet.mergeCells(3, 0, 9, 0);
        addLabelLeft(sheet, 3, 0, "REGISTRO DE PERCEPCION");
        
        sheet.mergeCells(1, 1, 2, 1);
        addLabelRight(sheet, 1, 1, "PERIODO:");
        sheet.mergeCells(3, 1, 9, 1);
        // The period text always comes from the month combo and the year field, whatever filter
        // option is selected for the data.
        addLabelLeft(sheet, 3, 1, cboMes.getSelectedItem()+" DEL " + txtAnio.getText());
        
        sheet.mergeCells(1, 2, 2, 2);
        addLabelRight(sheet, 1, 2, "RAZON SOCIAL:");
        sheet.mergeCells(3, 2, 9, 2);
        addLabelLeft(sheet, 3, 2, format.getEmpresa());
        
        sheet.mergeCells(1, 3, 2, 3);
        addLabelRight(sheet, 1, 3, "RUC:");
        sheet.mergeCells(3, 3, 9, 3);
        addLabelLeft(sheet, 3, 3, format.getRuc());

       
        // Each header merge here covers a single cell, and every header label goes on zero-based
        // row 6, which is Excel row 7.
        sheet.mergeCells(1, 6, 1, 6);
        addLabelHeader(sheet, 1, 6, "Nº REG. OP.");
        sheet.mergeCells(2, 6, 2, 6);
        addLabelHeader(sheet, 2, 6, "FECHA\n EMISIÓN");
       
        sheet.mergeCells(3, 6, 3, 6);
        addLabelHeader(sheet, 3, 6, "Nº DE SERIE");
        sheet.mergeCells(4, 6, 4, 6);
        addLabelHeader(sheet, 4, 6, "NUMERO");
        sheet.mergeCells(5, 6, 5, 6);
        addLabelHeader(sheet, 5, 6, "RUC/DNI");
        sheet.mergeCells(6, 6, 6, 6);
        addLabelHeader(sheet, 6, 6, "APELLIDOS Y NOMBRES,\nDENOMINACION O RAZON SOCIAL");
        sheet.mergeCells(7, 6, 7, 6);
        addLabelHeader(sheet, 7, 6, "%PERCEPCION");  
        sheet.mergeCells(8, 6, 8, 6);
        addLabelHeader(sheet, 8, 6, "IMP.PERCEPCIÓN"); 
        sheet.mergeCells(9, 6, 9, 6);
        addLabelHeader(sheet, 9, 6, "IMP.TOTAL COBRADO"); 
        sheet.mergeCells(10, 6, 10, 6);
        addLabelHeader(sheet, 10, 6, "DOCUMENTO REFERENCIA"); 
        sheet.mergeCells(11, 6, 11, 6);
        addLabelHeader(sheet, 11, 6, "FECHA./VENTA"); 
    }

    /**
     * Writes one caption cell in the caption format built in createLabel, so it can only be called
     * after createLabel.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s)
            throws RowsExceededException, WriteException {
        Label label;
        label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

    /**
     * Fills row 0 of the second sheet with ten captions in columns A to J. Write errors are
     * logged, so the export continues even if a caption is missing.
     */
    private void createLabelTotalVentas(WritableSheet sheet) {
        try {
            // Write a few headers
            addCaption(sheet, 0, 0, "T.DOC.");
            addCaption(sheet, 1, 0, "SERIE");
            addCaption(sheet, 2, 0, "NUMERO");
            addCaption(sheet, 3, 0, "FECHA");
            addCaption(sheet, 4, 0, "R.U.C");
            addCaption(sheet, 5, 0, "RAZON SOCIAL");
            addCaption(sheet, 6, 0, "VALOR EXONERADO");
            addCaption(sheet, 7, 0, "VALOR AFECTO");
            addCaption(sheet, 8, 0, "I.G.V");
            addCaption(sheet, 9, 0, "TOTAL");
        } catch (RowsExceededException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * The steps run in a fixed order. createLabel must come before setExportExcel because it
     * creates the formats the data cells use, and the workbook must be written and closed before
     * LeerArchivo reopens the file with POI.
     */
    public void write()
            throws IOException, WriteException {
        java.io.File file = new java.io.File(inputFile);
        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setAutoFilterDisabled(false);
        // The workbook is created with an English locale, which governs locale-dependent
        // formatting in the file jxl writes.
        wbSettings.setLocale(new java.util.Locale("en", "EN"));


        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        // Sheet 0 receives the detail rows. Sheet 1 gets only the captions, and it is the sheet
        // LeerArchivo later adds an autofilter to.
        workbook.createSheet("DETALLE-VENTAS", 0);
        workbook.createSheet("TOTAL-VENTAS", 1);
        WritableSheet excelSheet = workbook.getSheet(0);
        WritableSheet TotalSheet = workbook.getSheet(1);
        createLabel(excelSheet);
        createLabelTotalVentas(TotalSheet);

        setExportExcel(excelSheet);

        workbook.write();
        workbook.close();
        LeerArchivo();
    }

    /**
     * Builds a WHERE condition from the selected radio button, fetches the register rows with it,
     * and writes one sheet row per result. Every condition is restricted to the current company
     * id.
     */
    private void setExportExcel(WritableSheet sheet) {


        IdF = new IdFacturacion();
        LogFac = new LogFacturacion(format.paramsDatabase());

        if (rdbTodos.isSelected()) {
            IdF.setCondicion("where id_empresa=" + format.getIdEmpresa() + "");


        } else if (rdbEntrefechas.isSelected()) {
            // The chosen dates go in as the text of java.sql.Timestamp, which starts with the
            // yyyy-mm-dd date. PostgreSQL parses that text with to_timestamp and compares it with
            // FECHA cast to a date, and both bounds are inclusive.
            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
            IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and (FECHA::date >= to_timestamp('"
                    + new Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')  "
                    + " and FECHA::date <= to_timestamp('" + new Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");


        } else if (rdbMes.isSelected()) {
            // only digits from the year field go into the condition
            IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and date_part('month'::text, FECHA::date)=" + cboMes.getSelectedValue() + " and  date_part('year'::text, FECHA::date)=" + txtAnio.getText().replaceAll("[^0-9]", "") + "");
        }


       // The query result is a table model. The loop below reads its cells by fixed column index,
       // so the column order of V__REGISTRO__PERCEPCION must match those indexes.
       ListTableModel tbldata = LogFac.V__REGISTRO__PERCEPCION(IdF);
       

        // Data starts on zero-based row 7, the row directly under the headers on row 6, and k
        // moves down one row per result.
        int k = 7;
        int ini = 8;

        for (int i = 0; i < tbldata.getRowCount(); i++) {

                // The operation number is the zero-based loop index padded to four digits, so the
                // first row is numbered 0000 and the twelfth is 0011.
                addLabel(sheet, 1, k, String.format("%04d", i));
            // Column C takes the emission date from result column 1, turned into a Date by
            // getDateStr and written in the dd/mm/yyyy format.
            addFecha(sheet, 2, k, format.getDateStr(tbldata.getValueAt(i, 1).toString()));
            // Columns D to F take series, number and RUC/DNI from result columns 14, 15 and 16,
            // and column G takes the name from column 2. Each cell is read with toString, so every
            // cell used here must be non-null.
            addLabel(sheet, 3, k, tbldata.getValueAt(i, 14).toString());
            addLabel(sheet, 4, k, tbldata.getValueAt(i, 15).toString());
            addLabel(sheet, 5, k, tbldata.getValueAt(i, 16).toString());
            addLabel(sheet, 6, k, tbldata.getValueAt(i, 2).toString());

            // Percentage, perception amount and total collected come from result columns 5, 6 and
            // 7. Double.valueOf parses them, so a value that is not numeric text throws
            // NumberFormatException and stops the loop.
            addNumber(sheet, 7, k, Double.valueOf(tbldata.getValueAt(i, 5).toString()));
            addNumber(sheet, 8, k, Double.valueOf(tbldata.getValueAt(i, 6).toString()));
            addNumber(sheet, 9, k, Double.valueOf(tbldata.getValueAt(i, 7).toString()));
            // Columns K and L take the reference document from result column 19 and the sale date
            // from result column 20.
            addLabel(sheet, 10, k, tbldata.getValueAt(i, 19).toString());
            addFecha(sheet, 11, k, format.getDateStr(tbldata.getValueAt(i, 20).toString()));
            k++;
        }


    }

    /**
     * Reopens the file jxl just wrote, using POI, adds an autofilter over A1:N1 of the second
     * sheet, and saves the result as DATOS_EXPORTADOS.xls, which llama_excel_det then opens.
     * Missing-file and IO errors are logged and no copy is written.
     */
    private void LeerArchivo() {
        try {

            FileInputStream file = new FileInputStream(new File("C:\\TEMP\\ventas.xls"));
            try {
                //Crear el objeto que manejará el libro de Excel en memoria  
                HSSFWorkbook workbook = new HSSFWorkbook(file);
                //Obtenemos la segunda pestaña  
                HSSFSheet sheet = workbook.getSheetAt(1);

                // The filter range covers columns A to N of the first row, which is where
                // createLabelTotalVentas puts its captions.
                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));

                // The input stream is closed once POI has read the workbook into memory, before
                // the output file is written.
                file.close();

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
     * Writes a date cell using the dd/mm/yyyy format built in createLabel; write errors are logged
     * and the cell is left empty.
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
     * Writes a text cell in the bold format, which has a grey background and white borders.
     */
    private void addBreak(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, timesBold);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }


    }

    /**
     * Writes a numeric cell in the bordered two-decimal format, so values stay numbers that Excel
     * can sum. The column parameter is an Integer, unboxed when the cell is created.
     */
    private void addNumber(WritableSheet sheet, Integer column, int row,
            double integer) {
        jxl.write.Number number;
        try {
            number = new jxl.write.Number(column, row, integer, timesNumber);
            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }


    }

    /**
     * Writes plain text in the bordered Arial 9 format, which is used for every text cell in the
     * data rows.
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
     * Writes a right-aligned bold caption, used for the report header captions such as the period
     * and RUC lines.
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
     * Writes a left-aligned bold value, used beside each header caption in the merged columns D to
     * J.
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
     * Writes a centred, wrapped, bordered header cell for the column titles on row 6.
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

}
