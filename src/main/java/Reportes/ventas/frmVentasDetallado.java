/*
 * Builds a Swing internal frame that exports detailed sales for a chosen date range to an Excel
 * workbook and then opens the result. The Exportar button drives the whole path. setOutputFile
 * stores the target path, and write creates a two-sheet jxl workbook. createLabel builds the
 * shared cell formats and header rows on the first sheet, and setExportExcel queries the sales and
 * writes one sheet row per result row. write then calls LeerArchivo, which reopens the file with
 * Apache POI, adds an autofilter on the second sheet and saves a copy that llama_excel_det opens
 * through the Windows shell. The add helpers read the format fields that createLabel assigns,
 * which is why write calls createLabel before setExportExcel.
 */
package Reportes.ventas;

import TableModel.ListTableModel;

import Utils.DateTime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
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

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

/**
 * Sales detail export form. The jxl cell formats are instance fields so that createLabel can build
 * them on each export and every add helper can reuse them on the same sheet.
 */
public class frmVentasDetallado extends javax.swing.JInternalFrame {

    /**
     * Shared helper for today's date, the database parameters, the company id in the query filter
     * and parsing date text for the FECHA column.
     */
    Gutil format = new Gutil();
    /**
     * Recreated by setExportExcel on every export, so no filter from an earlier run carries over.
     */
    private IdFacturacion IdFac;
    private LogFacturacion LogFac;
    /**
     * Period text rebuilt from the two chosen dates on each export.
     */
    private String fecha;

    /**
     * Creates new form frmVentasDetallado
     */
    public frmVentasDetallado() {
        // Both choosers start at today, so the default range is a single day.
        initComponents();
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtFecDesde = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        txtFecHasta = new com.toedter.calendar.JDateChooser();
        jLabel4 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        btnPreview = new javax.swing.JButton();
        btnExportar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();

        setTitle("Ventas detalladas");
        setPreferredSize(new java.awt.Dimension(472, 203));

        // With a null layout, each component below is placed only by its setBounds call.
        jPanel1.setLayout(null);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Desde :");
        jPanel1.add(jLabel3);
        jLabel3.setBounds(70, 40, 50, 30);
        jPanel1.add(txtFecDesde);
        txtFecDesde.setBounds(120, 40, 120, 30);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Hasta :");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(240, 40, 50, 30);
        jPanel1.add(txtFecHasta);
        txtFecHasta.setBounds(290, 40, 110, 30);

        jLabel4.setText("Documentos validos");
        jPanel1.add(jLabel4);
        jLabel4.setBounds(10, 10, 100, 24);

        jTextField1.setBounds(120, 10, 280, 24);
        jPanel1.add(jTextField1);

        btnPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/Preview_32x32.png"))); // NOI18N
        btnPreview.setText("Vista Previa");
        btnPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPreviewActionPerformed(evt);
            }
        });
        jPanel1.add(btnPreview);
        btnPreview.setBounds(20, 80, 130, 40);

        btnExportar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/Excel32.png"))); // NOI18N
        btnExportar.setText("Exportar");
        btnExportar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExportarActionPerformed(evt);
            }
        });
        jPanel1.add(btnExportar);
        btnExportar.setBounds(160, 80, 120, 40);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        jPanel1.add(btnSalir);
        btnSalir.setBounds(290, 80, 130, 40);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel3.setBackground(new java.awt.Color(0, 120, 215));
        jPanel3.setPreferredSize(new java.awt.Dimension(0, 40));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(255, 255, 255));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Ventas detallado");
        jPanel3.add(jLabel1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel3, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnPreviewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPreviewActionPerformed
    }//GEN-LAST:event_btnPreviewActionPerformed

    /**
     * Runs the export to a fixed path and then opens the POI copy. llama_excel_det runs only if
     * write returned normally. Every failure, including the RuntimeException that LeerArchivo
     * rethrows, ends in one of these catches, which only log, and the frame stays open.
     */
    private void btnExportarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExportarActionPerformed
        try {
            setOutputFile("c:/temp/ventas.xls");
            write();
            llama_excel_det();
        } catch (IOException ex) {
            // All three catch branches do the same thing: log at SEVERE and continue.
            Logger.getLogger(ReporteVentas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(ReporteVentas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(ReporteVentas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_btnExportarActionPerformed

    /**
     * Reloads the jxl output with POI. It puts an autofilter on row 1, columns A to N, of sheet
     * index 1, which is the TOTAL-VENTAS sheet that write leaves empty. It then saves the workbook
     * as DATOS_EXPORTADOS.xls for llama_excel_det. I/O failures are logged and rethrown unchecked,
     * which aborts write.
     */
    private void LeerArchivo() {
        FileInputStream file;
        try {
            // Reads this fixed path, not inputFile. It therefore picks up the export only when
            // setOutputFile was given this same file, which the export handler does, since Windows
            // paths ignore case and accept either slash.
            file = new FileInputStream(new File("C:\\TEMP\\ventas.xls"));
            try {
                HSSFWorkbook workbook = new HSSFWorkbook(file);
                HSSFSheet sheet = workbook.getSheetAt(1);
                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));
                // The input stream can be closed here because the HSSFWorkbook constructor has
                // already read the whole file into memory.
                file.close();

                // Produce a saved copy of the Workbook
                FileOutputStream out = new FileOutputStream(new File("C:\\TEMP\\DATOS_EXPORTADOS.xls"));
                workbook.write(out);
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
                throw new RuntimeException(ex);
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * Formats assigned in createLabel and used by the add helpers; each export rebuilds them.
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
     * Builds every shared format, sets autosized widths on some columns and writes the sheet
     * headings. Row 0 holds the title and row 1 the period caption, both merged across columns 1
     * to 10. Row 6 holds the column headers for columns 1 to 18, matching the columns
     * setExportExcel fills from row 7 down.
     */
    private void createLabel(WritableSheet sheet)
            throws WriteException {
        // Create an Arial font
        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);
        // addFecha replaces this field with its own dd/MM/yyyy format for every date cell, so date
        // cells never end up with this d/m/yy h:mm format.
        DateFormat customDateFormat = new DateFormat("d/m/yy h:mm");
        dateFormat = new WritableCellFormat(customDateFormat);

        times = new WritableCellFormat(times10pt);
        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);

        // Define the cell format
        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);

        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);
        timesBold = new WritableCellFormat(times10ptBold);

        // The pattern groups thousands and keeps two decimals, so 1234.5 shows as 1,234.50.
        // timesBoldTot and timesNumber are both built from this format.
        NumberFormat customNumberFormat = new NumberFormat("###,###,##0.00");
        WritableCellFormat numberFormat = new WritableCellFormat(customNumberFormat);
        timesBoldTot = new WritableCellFormat(numberFormat);

        // Define the cell format Caption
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

        // Number cell format
        timesNumber = new WritableCellFormat(numberFormat);
        timesNumber.setFont(times10pt);
        timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);
        // The white border on a 25% gray fill gives a bold cell with no visible grid line.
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

        // Header format used by addLabelHeader for every heading cell: centered both ways, thin
        // border, and wrapped so that long titles stay within the column width.
        timesTable = new WritableCellFormat(timesformat);
        timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
        timesTable.setAlignment(Alignment.CENTRE);
        timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesTable.setWrap(true);

        //Personalizar Total columna
        WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.DOUBLE);
        timesTot.setColour(Colour.GREY_80_PERCENT);
        timesBoldTot.setBackground(Colour.getInternalColour(14540253));
        timesBoldTot.setFont(timesTot);
        timesBoldTot.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);

        numberFormat.setBackground(Colour.YELLOW);

        //Ajustar automaticamente el ancho de acuerdo al texto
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

        // Only columns 1, 3, 4, 5, 7, 9, 10, 12, 13 and 18 get an autosized view. Every other
        // column keeps the sheet's default width.
        CellView cvheader = new CellView();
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
        // The title spans columns 1 to 10 of row 0, and the PERIODO caption spans the same columns
        // in row 1.
        sheet.mergeCells(1, 0, 10, 0);
        addLabelHeader(sheet, 1, 0, "VENTAS DETALLADO");
        sheet.mergeCells(1, 1, 10, 1);
        addLabelHeader(sheet, 1, 1, "PERIODO:");
        sheet.mergeCells(1, 6, 1, 6);
        // Column headers sit in row 6. Data rows start at 7, directly below them.
        addLabelHeader(sheet, 1, 6, "FECHA");
        sheet.mergeCells(2, 6, 2, 6);
        addLabelHeader(sheet, 2, 6, "DOCUMENTO");
        sheet.mergeCells(3, 6, 3, 6);
        addLabelHeader(sheet, 3, 6, "RUC/DNI");
        sheet.mergeCells(4, 6, 4, 6);
        addLabelHeader(sheet, 4, 6, "CLIENTE");
        sheet.mergeCells(5, 6, 5, 6);
        addLabelHeader(sheet, 5, 6, "DIRECCION");
        sheet.mergeCells(6, 8, 6, 8);
        addLabelHeader(sheet, 6, 6, "DISTRITO");
        sheet.mergeCells(7, 8, 7, 8);
        addLabelHeader(sheet, 7, 6, "ZONA");
        sheet.mergeCells(8, 8, 8, 8);
        addLabelHeader(sheet, 8, 6, "SECTOR");
        sheet.mergeCells(9, 8, 9, 8);
        addLabelHeader(sheet, 9, 6, "TIPO/VENTA");
        sheet.mergeCells(10, 7, 10, 7);
        addLabelHeader(sheet, 10, 6, "MONEDA");
        sheet.mergeCells(11, 6, 11, 6);
        addLabelHeader(sheet, 11, 6, "CODIGO");
        sheet.mergeCells(12, 6, 12, 6);
        addLabelHeader(sheet, 12, 6, "FAMILIA");
        sheet.mergeCells(13, 6, 13, 6);
        addLabelHeader(sheet, 13, 6, "PRODUCTO");
        sheet.mergeCells(14, 6, 14, 6);
        addLabelHeader(sheet, 14, 6, "UNIDAD");
        sheet.mergeCells(15, 6, 15, 6);
        addLabelHeader(sheet, 15, 6, "CANTIDAD");
        sheet.mergeCells(16, 6, 16, 6);
        addLabelHeader(sheet, 16, 6, "PRECIO");
        sheet.mergeCells(17, 6, 17, 6);
        addLabelHeader(sheet, 17, 6, "TOTAL");
        sheet.mergeCells(18, 6, 18, 6);
        addLabelHeader(sheet, 18, 6, "VENDEDOR");
    }
    private WritableCellFormat dateFormat;

    /**
     * Queries the sales for the current company between the two chosen dates, with both bounds
     * inclusive. Each result row is written to its own sheet row starting at 7, so n rows fill
     * rows 7 to 6+n. Each sheet column reads a fixed model column: for example, model column 41 is
     * parsed into the FECHA date, and columns 14, 15 and 17 become CANTIDAD, PRECIO and TOTAL.
     */
    private void setExportExcel(WritableSheet sheet)
            throws Exception {
        IdFac = new IdFacturacion();
        LogFac = new LogFacturacion(format.paramsDatabase());

        // DateTime wraps the chooser dates so that getDate yields the text that goes into both the
        // period string and the SQL filter.
        DateTime fec_desde = new DateTime(txtFecDesde.getDate());
        DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
        fecha = "Desde :" + fec_desde.getDate() + " Hasta:" + fec_hasta.getDate();

        // Prints both date accessors of the upper bound to standard error.
        System.err.println("Fecha hasta" + fec_hasta.getDate() + "-- :" + fec_hasta.GetDate());
        // The filter is assembled as SQL text from the company id and the two date strings, each
        // date quoted for comparison with fecha_venta.
        IdFac.setCondicion("where id_empresa=" + format.getIdEmpresa() + " and fecha_venta>='"
                + fec_desde.getDate() + "' and fecha_venta<='"
                + fec_hasta.getDate() + "'"
        );
        ListTableModel data = LogFac.v_ventasxproducto(IdFac);
        int k = 7;
        // A null in any column read here makes toString throw, and non-numeric text makes
        // Double.valueOf throw. Either aborts the export, and the cells already added are never
        // saved.
        for (int i = 0; i < data.getRowCount(); i++) {
            addFecha(sheet, 1, k, format.getDateStr(data.getValueAt(i, 41).toString()));
            addLabel(sheet, 2, k, data.getValueAt(i, 10).toString());
            addLabel(sheet, 3, k, data.getValueAt(i, 6).toString());
            addLabel(sheet, 4, k, data.getValueAt(i, 7).toString());
            addLabel(sheet, 5, k, data.getValueAt(i, 8).toString());
            addLabel(sheet, 6, k, data.getValueAt(i, 40).toString()); //distrito
            addLabel(sheet, 7, k, data.getValueAt(i, 44).toString()); // zona
            addLabel(sheet, 8, k, data.getValueAt(i, 45).toString()); //sector
            addLabel(sheet, 9, k, data.getValueAt(i, 39).toString()); //tipo_venta
            addLabel(sheet, 10, k, data.getValueAt(i, 19).toString());
            addLabel(sheet, 11, k, data.getValueAt(i, 43).toString());
            addLabel(sheet, 12, k, data.getValueAt(i, 35).toString()); //familia
            addLabel(sheet, 13, k, data.getValueAt(i, 16).toString());
            addLabel(sheet, 14, k, data.getValueAt(i, 18).toString());
            // The numeric columns go through addNumber so that they keep the grouped two-decimal
            // format and stay numbers rather than text.
            addNumber(sheet, 15, k, Double.valueOf(data.getValueAt(i, 14).toString()));
            addNumber(sheet, 16, k, Double.valueOf(data.getValueAt(i, 15).toString()));
            addNumber(sheet, 17, k, Double.valueOf(data.getValueAt(i, 17).toString()));
            addLabel(sheet, 18, k, data.getValueAt(i, 42).toString());
            k = k + 1;
        }
    }

    /**
     * Must be called before write, because write builds its File from this path, and new File
     * throws NullPointerException on a null path.
     */
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }
    private String inputFile;

    /**
     * Creates the workbook at inputFile with autofilters enabled and an English locale. It adds
     * DETALLE-VENTAS at index 0 and an empty TOTAL-VENTAS at index 1, and fills the first sheet
     * with headers and then data. The workbook is written and closed before LeerArchivo opens the
     * same file with POI.
     */
    public void write() throws IOException, WriteException, Exception {
        File file = new File(inputFile);

        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setAutoFilterDisabled(false);

        wbSettings.setLocale(new Locale("en", "EN"));
        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        workbook.createSheet("DETALLE-VENTAS", 0);
        workbook.createSheet("TOTAL-VENTAS", 1);
        WritableSheet excelSheet = workbook.getSheet(0);
        // Formats and headers must exist before setExportExcel writes data cells that use them.
        createLabel(excelSheet);
        setExportExcel(excelSheet);
        workbook.write();
        workbook.close();

        LeerArchivo();
    }

    /**
     * Asks Windows, through rundll32's FileProtocolHandler, to open the POI copy with its
     * associated application. It returns without waiting for the process. A launch failure is only
     * printed, so the export handler still completes normally.
     */
    public void llama_excel_det() {
        Runtime rt = Runtime.getRuntime();
        try {
            Process proc = rt.exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\DATOS_EXPORTADOS.xls");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a text cell in the white caption format built by createLabel.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s)
            throws RowsExceededException, WriteException {
        Label label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);

    }

    /**
     * Writes a number cell with the grouped two-decimal timesNumber format. If jxl rejects the
     * cell, the error is logged, that cell stays empty and the export carries on.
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
     * Writes a body text cell in the thin-bordered Arial 9 format. A write error is logged and the
     * row continues.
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
     * Builds a new dd/MM/yyyy format with its formatter set to GMT for every date cell, and stores
     * it in the shared dateFormat field. That field therefore always holds the format of the last
     * date written.
     */
    private void addFecha(WritableSheet sheet, int column, int row,
            Date s) {
        try {
            DateFormat df = new DateFormat("dd/MM/yyyy");
            df.getDateFormat().setTimeZone(TimeZone.getTimeZone("GMT"));

            dateFormat = new WritableCellFormat(df);
            dateFormat.getBorderLine(Border.ALL);
            jxl.write.DateTime dateCell;
            dateCell = new jxl.write.DateTime(column, row, s, dateFormat);
            sheet.addCell(dateCell);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Caption format assigned in createLabel and used by addCaption.
     */
    private WritableCellFormat timesCaption;

    /**
     * Bold Cambria 9 format, right aligned, used for the autosized column views and by
     * addLabelRight.
     */
    private WritableCellFormat totHeder;

    /**
     * Writes a text cell right aligned in the totHeder format.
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
     * Writes a text cell left aligned in the totCab format, bold Cambria with white borders.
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
     * Writes a heading cell in the centered, wrapped timesTable format. createLabel uses it for
     * the title, the period caption and every column header.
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
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnExportar;
    private javax.swing.JButton btnPreview;
    private javax.swing.JButton btnSalir;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JTextField jTextField1;
    /**
     * The two date choosers are read by setExportExcel to build both the period text and the query
     * bounds.
     */
    private com.toedter.calendar.JDateChooser txtFecDesde;
    private com.toedter.calendar.JDateChooser txtFecHasta;
    // End of variables declaration//GEN-END:variables
}
