/*
 * Builds a daily sales summary spreadsheet from a Swing internal frame and opens it in the desktop
 * spreadsheet program. Pressing "Generar Excel" sets the output path, calls write(), then opens
 * the exported copy. write() creates two jxl sheets. createLabel defines every cell format and
 * fills the first sheet through a chain of calls: vendor totals, then zone totals, then
 * product-family quantities, then a second family listing. Each step reads the date in
 * txtFechaDesde and runs its own query. LeerArchivo then reopens the file with Apache POI, adds an
 * auto-filter to the second sheet and saves it under a second name, which llama_excel_det opens.
 */
package Reportes.ventas;

import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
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

import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

/**
 * Internal frame whose Swing controls come from initComponents and whose workbook cell formats are
 * only assigned once createLabel runs, so every add* helper must be called after createLabel.
 */
public class frmResumenVentas extends JInternalFrame {
    private ModelClass Model;
    /**
     * Supplies the database parameters passed to each new LogFacturacion in the query methods.
     */
    Gutil format = new Gutil();
    /**
     * IdF and LogF are reassigned at the start of each query method, so each block of the report
     * uses a fresh filter and logic object carrying the same date.
     */
    private IdFacturacion IdF;
    private LogFacturacion LogF;
    private ListTableModel tblList;
    /**
     * Bold black Times number format for individual amounts; addNumber uses the red timesNumber
     * instead for per-row totals and sums.
     */
    private WritableCellFormat timesNumberBlack;
    /**
     * Creates new form frmResumenVentas
     */
    public frmResumenVentas() {
         // Builds only the Swing components; no workbook format exists until createLabel is called
         // from write().
         initComponents();
    }
    /**
     * Assigns all shared cell formats, then writes the vendor block in columns 0 to 5 and starts
     * the chain GetCantidadDistrito, GetCantidadFamilia, GetCantidadFamiliaTV. Any exception here,
     * from formatting, the query or number parsing, is logged and swallowed, so write() still
     * saves the workbook with whatever cells were added before the failure.
     */
    private void createLabel(WritableSheet sheet)
            throws WriteException {
        try {
                    // Plain Arial 9 with thin borders on all sides, used by addLabel for text
                    // cells such as vendor, zone and product names.
                    WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);
                    times =  new WritableCellFormat(times10pt);
                    times.setBorder(Border.ALL, BorderLineStyle.THIN);
                    times.setBackground(Colour.WHITE);
                    
                    WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12,
                            WritableFont.BOLD, false);
                    timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
                    
                    WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10,
                            WritableFont.BOLD, false);
                    timesBold = new WritableCellFormat(times10ptBold);
                    
                    // The same "###,###,##0.00" pattern is used for timesBoldTot, timesNumber and
                    // timesNumberBlack, so 1234.5 is shown as 1,234.50.
                    WritableCellFormat numberFormat = new WritableCellFormat(new NumberFormat("###,###,##0.00"));
                    timesBoldTot = new WritableCellFormat(numberFormat);
                    
                    WritableFont times10ptCaption = new WritableFont(WritableFont.TIMES, 12,
                            WritableFont.BOLD, false);
                            times10ptCaption.setColour(Colour.WHITE);
                    timesCaption = new WritableCellFormat(times10ptCaption);
                    timesCaption.setBorder(Border.ALL, BorderLineStyle.THIN);
                    timesCaption.setBackground(Colour.getInternalColour(0));
                    timesCaption.setVerticalAlignment(VerticalAlignment.CENTRE);
                    
                    WritableFont times10ptTotales = new WritableFont(WritableFont.TIMES, 12,
                            WritableFont.BOLD, false);
                            times10ptTotales.setColour(Colour.WHITE);
                    totales = new WritableCellFormat(times10ptTotales);
                    totales.setBackground(Colour.getInternalColour(0));
                    
                    WritableFont timesStyleNumber = new WritableFont(WritableFont.TIMES, 10,
                            WritableFont.BOLD, false);
                            timesStyleNumber.setColour(Colour.RED);

                    // Each number style is copied from a format that already carries the numeric
                    // pattern, so the border, alignment and font set afterwards add to that
                    // pattern instead of replacing it.
                    WritableCellFormat _numberFormat = new WritableCellFormat(new NumberFormat("###,###,##0.00"));
                    timesNumber = new WritableCellFormat(_numberFormat);
                    timesNumber.setFont(times10pt);
                    timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);
                    timesNumber.setVerticalAlignment(VerticalAlignment.CENTRE);
                    timesNumber.setAlignment(Alignment.RIGHT);
                    // This second setFont replaces the Arial 9 font set just above, so cells using
                    // timesNumber end up in bold red Times 10.
                    timesNumber.setFont(timesStyleNumber);
                    
                    WritableFont timesStyleBlack = new WritableFont(WritableFont.TIMES, 10,
                            WritableFont.BOLD, false);
                            timesStyleBlack.setColour(Colour.BLACK);

                    WritableCellFormat _numberFormatBlack = new WritableCellFormat(new NumberFormat("###,###,##0.00"));
                    timesNumberBlack = new WritableCellFormat(_numberFormatBlack);
                    timesNumberBlack.setFont(times10pt);
                    timesNumberBlack.setBorder(Border.ALL, BorderLineStyle.THIN);
                    timesNumberBlack.setVerticalAlignment(VerticalAlignment.CENTRE);
                    timesNumberBlack.setAlignment(Alignment.RIGHT);
                    // As with timesNumber, the later font wins, giving bold black Times 10 with
                    // the thousands pattern.
                    timesNumberBlack.setFont(timesStyleBlack);
                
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
                    
                    WritableFont timesCombina = new WritableFont(WritableFont.ARIAL, 9);
                    timesCombina.setColour(Colour.BLACK);
                    HederCombina = new WritableCellFormat(timesCombina);
                    HederCombina.setVerticalAlignment(VerticalAlignment.CENTRE);
                    HederCombina.setAlignment(Alignment.LEFT);
                    HederCombina.setBorder(Border.ALL, BorderLineStyle.THIN); 
                    
                    totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);

                    // Centred, wrapped bold Cambria 9 with thin borders, used only through
                    // addLabelHeader.
                    timesTable = new WritableCellFormat(timesformat);
                    timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
                    timesTable.setAlignment(Alignment.CENTRE);
                    timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);
                    timesTable.setWrap(true);
                    new Colour(10000, "1", 203, 12, 232) {};
                    // Creamos un objeto WritableFont porque queremos cambiar el font
                    WritableFont timesformatTitle = new WritableFont(WritableFont.createFont("Arial"), 12, WritableFont.BOLD, false);
                    timesformatTitle.setColour(Colour.BLACK);
                    // Style for the report title in row 0: bold Arial 12, centred, lavender
                    // background.
                    timesTableTitle = new WritableCellFormat(timesformatTitle);
                    timesTableTitle.setVerticalAlignment(VerticalAlignment.CENTRE);
                    timesTableTitle.setAlignment(Alignment.CENTRE);
                    timesTableTitle.setBorder(Border.ALL, BorderLineStyle.THIN);
                    timesTableTitle.setBackground(Colour.LAVENDER);
                    timesTableTitle.setWrap(true);
                    
                    WritableFont timesformatVendedor = new WritableFont(WritableFont.createFont("Arial"), 12, WritableFont.BOLD, false);
                    timesformatVendedor.setColour(Colour.BLACK);
                    timesTableVendedor = new WritableCellFormat(timesformatTitle);
                    timesTableVendedor.setVerticalAlignment(VerticalAlignment.CENTRE);
                    timesTableVendedor.setAlignment(Alignment.CENTRE);
                    timesTableVendedor.setBorder(Border.ALL, BorderLineStyle.THIN);
                    timesTableVendedor.setBackground(Colour.PINK);
                    timesTableVendedor.setWrap(true);
                    
                    WritableFont timesformatDetalle = new WritableFont(WritableFont.createFont("Arial"), 10, WritableFont.BOLD, false);
                    timesformatVendedor.setColour(Colour.BLACK);
                    // Style for section headers such as VENDEDOR, ZONA and each product family:
                    // bold Arial 10, centred, yellow background, wrapped.
                    timesTableDetalle = new WritableCellFormat(timesformatDetalle);
                    timesTableDetalle.setVerticalAlignment(VerticalAlignment.CENTRE);
                    timesTableDetalle.setAlignment(Alignment.CENTRE);
                    timesTableDetalle.setBorder(Border.ALL, BorderLineStyle.THIN);
                    timesTableDetalle.setBackground(Colour.YELLOW);
                    timesTableDetalle.setWrap(true);
                    
                    // Fuente gris con subrayado doble para los totales
                    WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10,
                        WritableFont.BOLD, false, UnderlineStyle.DOUBLE);
                         timesTot.setColour(Colour.GREY_80_PERCENT);
                         // timesBoldTot gets its grey, double-underlined font and a double bottom
                         // border here, on top of the numeric pattern it was built from.
                         timesBoldTot.setBackground(Colour.getInternalColour(14540253));
                         timesBoldTot.setFont(timesTot);
                         timesBoldTot.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);
                         numberFormat.setBackground(Colour.YELLOW);
                    CellView cv = new CellView();
                    
                    WritableFont timesfeha = new WritableFont(WritableFont.TIMES, 14, WritableFont.NO_BOLD, false);
                    timesfeha.setColour(Colour.GREY_25_PERCENT);
                    // Large grey Times 14 centred style held in totCabfecha, reachable only
                    // through the field.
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

                    // Columns 3, 7, 9, 10 and 12 are set to autosize so their widths follow the
                    // content jxl writes.
                    CellView cvheader = new CellView();
                    cvheader.setFormat(totHeder);
                    cvheader.setAutosize(true); 
                    sheet.setColumnView(9, cvheader);
                    sheet.setColumnView(3, cvheader);
                    sheet.setColumnView(7, cvheader);
                    sheet.setColumnView(10, cvheader);
                    sheet.setColumnView(12, cvheader);

                    // Merges row 0 across columns 0 to 5 so the title spans the full width of the
                    // vendor block beneath it.
                    sheet.mergeCells(0, 0, 5,0);
                    addLabelHeaderTitle(sheet, 0, 0, "RESUMEN DE VENTAS X VENDEDOR");                  

                    // Only the start date from txtFechaDesde goes into the filter, so the report
                    // covers the single day it holds.
                    IdF = new IdFacturacion();
                    LogF = new LogFacturacion(format.paramsDatabase());

                    DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                    IdF.setFecha(fec_desde.getDate());
                    // Each result row is read as vendor name in column 0, four product amounts in
                    // columns 1 to 4 and the row total in column 5.
                    ListTableModel List = LogF.FN_RESUMEN_VENTAS_DIARIAS_VENDEDOR(IdF);

                      //configurando cabecera del libro
                        sheet.mergeCells(0, 2, 0,2);
                        // Header row is sheet row 2 (the third row); row 1 is left empty between
                        // the title and the table.
                        addLabelDetalle(sheet, 0, 2, "VENDEDOR");  
                        sheet.mergeCells(1, 2, 1, 2);
                        addLabelDetalle(sheet, 1, 2, "HARINAS"); 
                        sheet.mergeCells(2, 2,2,2);
                        addLabelDetalle(sheet, 2, 2, "MANTECA");
                        sheet.mergeCells(3, 2, 3, 2);
                        addLabelDetalle(sheet, 3, 2, "LEVADURA");
                        sheet.mergeCells(4, 2,4,2);
                        addLabelDetalle(sheet, 4, 2, "MEJORADO");
                        sheet.mergeCells(5,2,5,2);
                        addLabelDetalle(sheet,5, 2, "TOTAL");
                        
                    // Data rows start at sheet row 3 directly under the headers; k advances once
                    // per result row, so n rows fill rows 3 to 2+n and the totals land on row 3+n.
                    int k = 3;
                    double harina =0.0;
                    double manteca=0.0;
                    double levadura=0.0;
                    double mejorado=0.0;
                    double total=0.0;
                    // Each value is converted with Double.valueOf on its string form, so a null or
                    // non-numeric cell throws and sends control to the catch below, which also
                    // skips the rest of the chain.
                    for (int i=0 ;i<List.getRowCount();i++)
                    {        
                        addLabel(sheet, 0, k, List.getValueAt(i,0).toString());
                        addNumberBlack(sheet,1,k,Double.valueOf(List.getValueAt(i, 1).toString()));
                        addNumberBlack(sheet,2,k,Double.valueOf(List.getValueAt(i, 2).toString()));
                        addNumberBlack(sheet,3,k,Double.valueOf(List.getValueAt(i, 3).toString()));
                        addNumberBlack(sheet,4,k,Double.valueOf(List.getValueAt(i, 4).toString()));
                        // The row total is taken from the query's own column 5 rather than summed
                        // from columns 1 to 4, and it is written in red to stand apart from the
                        // black amounts.
                        addNumber(sheet,5,k,Double.valueOf(List.getValueAt(i, 5).toString()));
                        // Running sums over all rows; with two vendors whose HARINAS values are
                        // 10.5 and 4.5, harina ends at 15.0 and is written on the TOTAL row.
                        harina+=Double.valueOf(List.getValueAt(i, 1).toString());
                        manteca+=Double.valueOf(List.getValueAt(i, 2).toString());
                        levadura+=Double.valueOf(List.getValueAt(i, 3).toString());
                        mejorado+=Double.valueOf(List.getValueAt(i, 4).toString());
                        total+=Double.valueOf(List.getValueAt(i, 5).toString());

                        k++;
                    }
                    // For an empty result the loop does not run, so the TOTAL row sits at row 3
                    // with every sum 0.0.
                    addLabel(sheet, 0, k, "TOTAL");
                    addNumber(sheet,1,k,harina);
                    addNumber(sheet,2,k,manteca);
                    addNumber(sheet,3, k, levadura);
                    addNumber(sheet,4,k,mejorado);
                    addNumber(sheet,5, k, total);
                    // Calling the zone block only after the vendor block finishes keeps both
                    // tables on the same header row 2 while reusing the shared formats assigned
                    // above.
                    GetCantidadDistrito(sheet);
        } catch (Exception ex) {
             Logger.getLogger(frmReportaDiario.class.getName()).log(Level.SEVERE, null, ex);
        }

    }     
     /**
      * Writes the zone table beside the vendor table in columns 7 to 10, starting on the same rows
      * 2 and 3, then hands off to the family listing. Exceptions are logged here, so a failure in
      * this block leaves the vendor block intact but stops the family blocks.
      */
     private void GetCantidadDistrito(WritableSheet sheet){
           try {
                    IdF = new IdFacturacion();
                    LogF = new LogFacturacion(format.paramsDatabase());
                    
                    DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                     IdF.setFecha(fec_desde.getDate());
                    // Result rows hold the zone name in column 0, the cash amount in column 1 and
                    // the credit amount in column 2.
                    ListTableModel List = LogF.FN_VENTAS_DIARIAS_ZONA(IdF);
                   
                         // Column 6 is left empty as a gap between the vendor table (columns 0 to
                         // 5) and the zone table.
                         sheet.mergeCells(7, 2, 7,2);
                        addLabelDetalle(sheet, 7, 2, "ZONA");  
                        sheet.mergeCells(8, 2,8,2);
                        addLabelDetalle(sheet, 8, 2, "CONTADO");
                        sheet.mergeCells(9,2, 9,2);
                        addLabelDetalle(sheet, 9, 2, "CREDITO");
                        sheet.mergeCells(10,2, 10, 2);
                        addLabelDetalle(sheet, 10,2, "TOTAL");  
                        // Starts at row 3 so zone rows line up with vendor rows; the TOTAL row
                        // lands on 3 plus the zone row count.
                        int k = 3; 
                        double contado =0.0;
                        double credito=0.0;
                        double total=0.0;

                         for (int j=0 ;j<List.getRowCount();j++)
                        {                         
                            addLabel(sheet, 7, k, List.getValueAt(j,0).toString());
                            addNumberBlack(sheet,8,k,Double.valueOf(List.getValueAt(j, 1).toString()));
                            addNumberBlack(sheet,9,k,Double.valueOf(List.getValueAt(j, 2).toString()));
                            // The TOTAL column is computed here as cash plus credit, so cash 100.0
                            // and credit 50.0 give 150.0.
                            addNumber(sheet,10,k,Double.valueOf(List.getValueAt(j, 1).toString()) + Double.valueOf(List.getValueAt(j, 2).toString()));
                            contado+=Double.valueOf(List.getValueAt(j, 1).toString());
                            credito +=Double.valueOf(List.getValueAt(j, 2).toString());
                            total+=Double.valueOf(List.getValueAt(j, 1).toString()) + Double.valueOf(List.getValueAt(j, 2).toString());
                            k++;
                        }
                        // Column sums written in red; total equals contado plus credito because
                        // each row added exactly that pair.
                        addLabel(sheet, 7, k, "TOTAL");
                        addNumber(sheet,8,k,contado);
                        addNumber(sheet,9,k,credito);
                        addNumber(sheet,10, k, total);
                        // The family listing runs last from here, so it only appears when the zone
                        // block completed without an exception.
                        GetCantidadFamilia(sheet);
               } catch (Exception ex) {
                    Logger.getLogger(frmReportaDiario.class.getName()).log(Level.SEVERE, null, ex);
           }
     }     

     /**
      * Lists quantities by product family in columns 0 and 1 from row 13 down. Rows are expected
      * to arrive grouped by family in column 1, with the quantity in column 0 and the product name
      * in column 2. A new yellow header row is inserted whenever the family changes.
      */
     private void GetCantidadFamilia(WritableSheet sheet)
     {
         try {
                    IdF = new IdFacturacion();
                    LogF = new LogFacturacion(format.paramsDatabase());
                    
                    DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                    IdF.setFecha(fec_desde.getDate());
                    
                    ListTableModel List = LogF.FN_VENTAS_DIARIAS_FAMILIA_PRODUCTO(IdF);

                    // The first row's family is written as the opening header at row 13; reading
                    // row 0 happens before the loop, so its family must be present in the result.
                    String familia= List.getValueAt(0, 1).toString();
                    addLabelDetalle(sheet, 0, 13, familia);  
                    // Fixed start row independent of how many vendor or zone rows were written
                    // above; with 4 vendors the vendor totals end at row 7, leaving rows 8 to 12
                    // empty.
                    int k = 14; 
                   for (int j=0 ;j<List.getRowCount();j++)
                    {    
                        // Rows whose family, trimmed and case-insensitive, is "OFERTAS" are
                        // skipped entirely: no header, no product line, and k does not advance.
                        if (!List.getValueAt(j, 1).toString().trim().equalsIgnoreCase("OFERTAS"))
                        {
                            String _familia = List.getValueAt(j, 1).toString();

                            // Compared trimmed and case-insensitively, so "PAN " and "pan" count
                            // as one family and get no extra header.
                            if (!familia.trim().equalsIgnoreCase(_familia.trim()))
                            {
                                familia = List.getValueAt(j, 1).toString().trim();
                                addLabelDetalle(sheet, 0, k, familia); 
                                k++;
                            }

                            // Example: rows (5,"PAN","A"), (3,"PAN","B"), (2,"TORTAS","C") give
                            // header PAN at row 13, A 5 at row 14, B 3 at row 15, header TORTAS at
                            // row 16 and C 2 at row 17.
                            addLabel(sheet, 0, k, List.getValueAt(j,2).toString());
                            addNumberBlack(sheet,1,k,Double.valueOf(List.getValueAt(j, 0).toString()));
                            k++;
                        }
                    }
                   // Only reached when the loop above finished without an exception; its own
                   // failures are logged inside that method.
                   GetCantidadFamiliaTV(sheet);
                } catch (Exception ex) {
                    Logger.getLogger(frmReportaDiario.class.getName()).log(Level.SEVERE, null, ex);
           }

     }

     /**
      * Lists a second family query in columns 7 and 8 from row 14, beside the family block. Each
      * line's label is the family and the name from column 2 joined by a space, and the quantity
      * comes from column 0.
      */
     private void GetCantidadFamiliaTV(WritableSheet sheet)
     {
         try {
                    IdF = new IdFacturacion();
                    LogF = new LogFacturacion(format.paramsDatabase());
                    
                    DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                    IdF.setFecha(fec_desde.getDate());
                    
                    ListTableModel List = LogF.FN_VENTAS_DIARIAS_FAMILIA_TV(IdF);
                        // The first row's family seeds the comparison, so no blank row is left
                        // before the first line.
                        String familia = List.getValueAt(0, 1).toString();
                        // Starts at row 14 so the first line lines up with the first product line
                        // of the family block in column 0, which sits below its header at row 13.
                        int k = 14; 
                   for (int j=0 ;j<List.getRowCount();j++){    
                            String _familia = List.getValueAt(j, 1).toString();
                            // deja una fila vacia al cambiar de familia
                            if (!familia.trim().equalsIgnoreCase(_familia.trim())){
                                familia = List.getValueAt(j, 1).toString().trim();
                                k++;
                            }
                            // Example: rows (4,"TV","X") and (1,"RADIO","Y") give "TV X" 4 at row
                            // 14, row 15 blank, then "RADIO Y" 1 at row 16.
                            addLabel(sheet, 7, k,List.getValueAt(j,1).toString() + " " + List.getValueAt(j,2).toString());
                            addNumberBlack(sheet,8,k,Double.valueOf(List.getValueAt(j, 0).toString()));
                            k++;
                    }
                } catch (Exception ex) {
                    Logger.getLogger(frmReportaDiario.class.getName()).log(Level.SEVERE, null, ex);
           }

     }

       /**
        * Opens the exported copy written by LeerArchivo using the Windows shell's file association
        * through rundll32 FileProtocolHandler. A failure to launch the process is printed, not
        * rethrown.
        */
       public void llama_excel_det()
       {
           try {
               // Runtime.exec starts the viewer and returns at once without waiting for it, so the
               // frame stays responsive while the spreadsheet opens.
               Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\DATOS_EXPORTADOS.xls");
           } catch (IOException e) {
               e.printStackTrace();
       }
    }
        
       /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblGrid = new JTable();
        txtFiltrar = new JTextField();
        jPanel2 = new JPanel();
        jToolBar1 = new JToolBar();
        jButton5 = new JButton();
        jButton6 = new JButton();
        jButton3 = new JButton();
        jPanel3 = new JPanel();
        rdbTodos = new JRadioButton();
        rdbEntrefechas = new JRadioButton();
        jTextField1 = new JTextField();
        txtFechaHasta = new JDateChooser();
        txtFechaDesde = new JDateChooser();
        jLabel1 = new JLabel();
        rdbMes = new JRadioButton();
        cmbMes = new JComboBox<>();
        txtAnio = new JTextField();
        jButton4 = new JButton();

        setTitle("Resumen de Ventas");

        jPanel1.setPreferredSize(new Dimension(862, 300));
        jPanel1.setLayout(new BorderLayout());

        // Placeholder four-by-four grid; the export reads its data straight from the database
        // queries and never from this table.
        tblGrid.setModel(new DefaultTableModel(
            new Object[][] {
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

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        txtFiltrar.setPreferredSize(new Dimension(6, 24));
        jPanel1.add(txtFiltrar, BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jPanel2.setPreferredSize(new Dimension(862, 73));
        jPanel2.setLayout(new BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);

        jButton5.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton5.setText("Imprimir   ");
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(4);
        // Each toolbar button forwards its click to a private handler method so the generated
        // wiring stays separate from the handling logic.
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton5);

        jButton6.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton6.setText("Generar Excel");
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(4);
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton6);

        jButton3.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton3.setText("Salir");
        jToolBar1.add(jButton3);

        jPanel2.add(jToolBar1, BorderLayout.PAGE_START);

        jPanel3.setPreferredSize(new Dimension(100, 30));
        // Null layout: the filter controls are placed by the absolute setBounds calls below, in
        // pixels.
        jPanel3.setLayout(null);

        rdbTodos.setText("Todo");
        jPanel3.add(rdbTodos);
        rdbTodos.setBounds(10, 10, 70, 27);

        rdbEntrefechas.setText("Entre fechas");
        jPanel3.add(rdbEntrefechas);
        rdbEntrefechas.setBounds(180, 10, 87, 27);

        jTextField1.setText("2015");
        jPanel3.add(jTextField1);
        jTextField1.setBounds(90, 10, 70, 27);
        jPanel3.add(txtFechaHasta);
        txtFechaHasta.setBounds(410, 10, 110, 27);
        jPanel3.add(txtFechaDesde);
        txtFechaDesde.setBounds(280, 10, 110, 27);

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("-");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(390, 10, 20, 27);

        // "Por mes" starts selected; the export reads only txtFechaDesde, whatever radio button is
        // selected.
        rdbMes.setSelected(true);
        rdbMes.setText("Por mes");
        jPanel3.add(rdbMes);
        rdbMes.setBounds(540, 10, 90, 27);

        cmbMes.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cmbMes);
        cmbMes.setBounds(640, 10, 120, 27);

        txtAnio.setText("2015");
        jPanel3.add(txtAnio);
        txtAnio.setBounds(760, 10, 50, 27);

        jButton4.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton4.setText("Consultar");
        jButton4.setHorizontalTextPosition(4);
        jPanel3.add(jButton4);
        jButton4.setBounds(820, 10, 110, 30);

        jPanel2.add(jPanel3, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.PAGE_START);

        // Sizes the frame from the preferred sizes of the panels, 862 by 300 for the grid and 862
        // by 73 for the toolbar area.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The order matters: the output path must be set before write() reads it, and the viewer is
     * launched only after write() returns. If write() throws, the exception is logged and
     * llama_excel_det is never reached.
     */
    private void jButton6ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
         try {
            setOutputFile("c:/temp/ventas.xls");
            write();
            llama_excel_det();
        } catch (IOException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton6ActionPerformed

    private void jButton5ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        
    }//GEN-LAST:event_jButton5ActionPerformed
    
    /**
     * Stores the path that write() creates the workbook at; LeerArchivo reads back from its own
     * hard-coded path, so the two must name the same file for the export copy to reflect this run.
     */
    public void setOutputFile(String inputFile) {
    this.inputFile = inputFile;
    }
    
    /**
     * Writes text in the white-on-dark timesCaption style; unlike the other helpers it lets
     * WriteException propagate to its caller.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s)throws RowsExceededException, WriteException {
            Label label;
            label = new Label(column, row, s, timesCaption);
            sheet.addCell(label);
    }
    
    /**
     * Fills row 0 of the TOTAL-VENTAS sheet with ten captions in columns 0 to 9. Exceptions from
     * addCaption are caught and logged here.
     */
    private void createLabelTotalVentas(WritableSheet sheet)
    {
         try {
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
     * Creates the workbook at inputFile with two sheets, fills them, writes and closes it, then
     * reopens it through LeerArchivo. IOException and WriteException from creating, writing or
     * closing the workbook propagate to the caller. Failures inside createLabel or LeerArchivo are
     * logged, so write still returns normally.
     */
    public void write() throws IOException, WriteException {
                File file = new File(inputFile);
                WorkbookSettings wbSettings = new WorkbookSettings();

                wbSettings.setAutoFilterDisabled(false);
                wbSettings.setLocale(new Locale("en", "EN"));

                // createWorkbook opens the target file for writing, so an existing file at
                // inputFile is overwritten by this export.
                WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
                workbook.createSheet("DETALLE-VENTAS", 0);
                workbook.createSheet("TOTAL-VENTAS", 1);
                // Sheets are fetched back by index: 0 is DETALLE-VENTAS and 1 is TOTAL-VENTAS,
                // matching the createSheet calls above.
                WritableSheet excelSheet = workbook.getSheet(0);//DETALLE-VENTAS
                WritableSheet TotalSheet = workbook.getSheet(1);//TOTAL-VENTAS
                // createLabel must run before anything else touches excelSheet because it assigns
                // every cell format the add helpers use; the captions on TotalSheet depend on
                // timesCaption, which it also sets.
                createLabel(excelSheet);
                createLabelTotalVentas(TotalSheet);
                // The workbook is written and closed before LeerArchivo opens the file, so POI
                // reads a finished file.
                workbook.write();
                workbook.close();
                LeerArchivo();
    }
    /**
     * Reopens the freshly written workbook with Apache POI's HSSF classes, adds an auto-filter on
     * the second sheet and saves the result to the separate file that llama_excel_det opens. Both
     * exception types are logged and not rethrown.
     */
    private void LeerArchivo(){
        try {
            FileInputStream file = new FileInputStream(new File("C:\\TEMP\\ventas.xls"));
            try {
                HSSFWorkbook workbook = new HSSFWorkbook(file);
                // Index 1 is TOTAL-VENTAS, whose captions sit in row 0.
                HSSFSheet sheet = workbook.getSheetAt(1);
                // A1:N1 spans columns A to N, fourteen columns on the first row; the ten captions
                // occupy A to J, so the filter arrows cover every caption column.
                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));
                 file.close();
                    // The filtered workbook is saved under a second name, leaving the jxl output
                    // untouched.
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
     * Writes text in timesBold (bold Times 10 on 25 percent grey with white borders); a
     * WriteException is logged and the sheet is left without that cell.
     */
    private void addBreak(WritableSheet sheet, int column, int row, String s){
        Label label;
        try {
            label = new Label(column, row, s, timesBold);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Writes a number in the red bold timesNumber style. Like the other helpers below, it catches
     * WriteException and logs it, so a bad cell never stops the caller's loop.
     */
    private void addNumber(WritableSheet sheet, Integer column, int row, double integer) {
            jxl.write.Number number;
            try {
                //column, row, integer, cellFormat
                number = new jxl.write.Number(column, row, integer, timesNumber);
                sheet.addCell(number);
            } catch (WriteException ex) {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }
    }
    /**
     * Writes a number in the black bold timesNumberBlack style, used for individual amounts while
     * addNumber is used for totals.
     */
    private void addNumberBlack(WritableSheet sheet, Integer column, int row, double integer) {
        jxl.write.Number number;
        try {
            //column, row, integer, cellFormat
            number = new jxl.write.Number(column, row, integer, timesNumberBlack);
            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes plain text in the bordered Arial 9 style; vendor, zone and product names and the
     * TOTAL labels go through here.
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
     * Writes left-aligned Arial 9 text with thin borders using HederCombina.
     */
    private void addLabelCombina(WritableSheet sheet, int column, int row, String s) {
    Label label;
        try {
            label = new Label(column, row, s, HederCombina);
            sheet.addCell(label);        
             } catch (WriteException ex) {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }
    }
    /**
     * Writes right-aligned bold Cambria 9 text using totHeder.
     */
    private void addLabelRight(WritableSheet sheet, int column, int row, String s){
    Label label;
        try {
            label = new Label(column, row, s, totHeder);
            sheet.addCell(label);       
             } catch (WriteException ex) {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }
    }
    /**
     * Writes left-aligned bold Cambria 9 text with white borders using totCab.
     */
    private void addLabelLeft(WritableSheet sheet, int column, int row, String s){
    Label label;
        try {
            label = new Label(column, row, s, totCab);
            sheet.addCell(label);       
             } catch (WriteException ex) {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }
    }
    /**
     * Writes centred, wrapped bold Cambria 9 text using timesTable.
     */
    private void addLabelHeader(WritableSheet sheet, int column, int row, String s){
        Label label;
        try {
            label = new Label(column, row, s, timesTable);
            sheet.addCell(label);        
             } catch (WriteException ex) {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }
    }
     /**
      * Writes text in the yellow section-header style; all column headers and family headers in
      * the report use it.
      */
     private void addLabelDetalle(WritableSheet sheet, int column, int row, String s){
        Label label;
        try {
            label = new Label(column, row, s, timesTableDetalle);
            sheet.addCell(label);        
             } catch (WriteException ex) {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }
    }
      /**
       * Writes centred text on a pink background using timesTableVendedor.
       */
      private void addLabelHeaderVendedor(WritableSheet sheet, int column, int row, String s){
        Label label;
        try {
            label = new Label(column, row, s, timesTableVendedor);
            sheet.addCell(label);        
             } catch (WriteException ex) {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }
    }
    /**
     * Writes the lavender title style; used once for the merged title in row 0.
     */
    private void addLabelHeaderTitle(WritableSheet sheet, int column, int row, String s){
        Label label;
        try {
            label = new Label(column, row, s, timesTableTitle);
            sheet.addCell(label);        
             } catch (WriteException ex) {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }
    }
   // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox cmbMes;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JTextField jTextField1;
    private JToolBar jToolBar1;
    private JRadioButton rdbEntrefechas;
    private JRadioButton rdbMes;
    private JRadioButton rdbTodos;
    private JTable tblGrid;
    private JTextField txtAnio;
    private JDateChooser txtFechaDesde;
    private JDateChooser txtFechaHasta;
    private JTextField txtFiltrar;
    /**
     * Output path set by setOutputFile and read by write(); it stays null until setOutputFile is
     * called.
     */
    private String inputFile;
    /**
     * The formats from here down are assigned only inside createLabel; before that call each is
     * null.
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
    private WritableCellFormat timesTableTitle;
    private WritableCellFormat timesTableVendedor;
    private WritableCellFormat timesTableDetalle;
    private WritableCellFormat HederCombina;
    // End of variables declaration//GEN-END:variables
}
