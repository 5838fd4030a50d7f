/*
 * Shows one product's sales for a date range in an internal frame, with a grid, a filtered live
 * search, a Jasper report preview and an Excel export. A product is chosen first through a popup
 * search: typing in the product field runs CargarProducto, and picking a row in Seleccionar stores
 * Id_Producto. Every later query (ListarVentas, getResult, setExportExcel) builds its own SQL
 * condition from Id_Producto and the two date choosers. The export path writes a two-sheet
 * workbook with jxl, reopens it with POI to add an autofilter under another name, then asks
 * Windows to open that copy.
 */
package Reportes.ventas;

import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.RTable;
import Components.os.Export;

import Security.frmLogin;

import TableModel.ListTableModel;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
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
import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.mantenimiento.LogProducto;

import util.Gutil;

public class frmVentasXporducto extends JInternalFrame
{

    /**
     * Grid model for tblGrid, rebuilt by Cabecera and cleared and refilled by every ListarVentas
     * worker.
     */
    private ModelClass Model;
    Gutil format = new Gutil();
    private RTable tblGridProducto;
    private JScrollPane jScrollCliente;
    private JPopupMenu menucliente;
    /**
     * Model for the product popup table; its rows are added in the same order as tblPer, which
     * Seleccionar relies on.
     */
    private ModelClass ModelCli;
    /**
     * Set to 1 by showPopupsearch and back to 0 by Seleccionar; txtProductoKeyPressed only moves
     * focus into the popup table while it is 1.
     */
    private int op_show;
    private LogProducto LogP;
    private IdSistema IdS;
    /**
     * Raw product search result, written by the CargarProducto worker and read both by its done()
     * and later by Seleccionar, which takes the id and description from it rather than from
     * ModelCli.
     */
    private ListTableModel tblPer;
    /**
     * Id of the chosen product; only Seleccionar assigns it, so it stays null until a product is
     * picked from the popup.
     */
    private String Id_Producto;
    /**
     * Shared with getResult and setExportExcel, which each replace both objects before use; the
     * ListarVentas worker declares its own pair and does not touch these.
     */
    private IdFacturacion IdFac;
    private LogFacturacion LogFac;

    /**
     * initComponents must run first because every later step uses the components it creates.
     */
    public frmVentasXporducto()
    {

        initComponents();
        
        // A zero-size north pane hides the internal frame's title bar, and a one-pixel left matte
        // border replaces the frame border.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(153, 153, 153)));

        Cabecera();
        format.MetroTableUI(tblGrid, jScrollPane1);

        // The popup table and its scroll pane must exist before iniProducto, which configures them
        // and builds the popup menu around them.
        tblGridProducto = new Components.RTable();
        jScrollCliente = new javax.swing.JScrollPane();

        iniProducto();

        // Both choosers start on the current day, so the first query covers a single day.
        txtFechaDesde.setDate(format.getDateOfDay());
        txtFechaHasta.setDate(format.getDateOfDay());
        pnlCab.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 1, new java.awt.Color(153, 153, 153)));
        // Only the filter field gets the live listener here; the product field's listener is
        // attached inside iniProducto.
        setJTexFieldChanged_filtrar(txtFiltro);
    }

    /**
     * Builds the ten-column sales grid: nine visible columns with fixed preferred widths and a
     * tenth, id_estado, that is hidden but still filled by ListarVentas.
     */
    private void Cabecera()
    {
        Model = new ModelClass();

        Model.addColumn("Fecha");
        Model.addColumn("Documento");
        Model.addColumn("Referencia");
        Model.addColumn("Cliente");
        Model.addColumn("Cantidad");
        Model.addColumn("Unidad");
        Model.addColumn("Precio");
        Model.addColumn("Importe");
        Model.addColumn("Vendedor");

        // Index 9; it is the index passed to the renderer below and the one hidden at the end of
        // this method.
        Model.addColumn("id_estado");


        tblGrid.setModel(Model);

        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(150);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(200);
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(9));
        // With auto-resize off the preferred widths above are kept and the table scrolls
        // horizontally instead of squeezing columns.
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        Gutil.setOcultarColumnasJTable(tblGrid, new int[]
                {
                    9
                });
    }

    /**
     * Loads the grid for the chosen product, branch, date range and free-text filter. The query
     * runs in doInBackground off the event thread, and done(), which Swing runs on the event
     * thread, empties Model and copies the rows. Each call starts its own worker, so typing in the
     * filter field starts one query per insert or remove.
     */
    private void ListarVentas(final String filtro)
    {
        SwingWorker worker = new SwingWorker()
        {
            // These shadow the frame's fields of the same names, so this worker never changes the
            // objects that getResult or setExportExcel use.
            private IdFacturacion IdFac;
            private LogFacturacion LogFac;
            private ListTableModel tblFacturacion;

            @Override
            protected Object doInBackground() throws Exception
            {
                IdFac = new IdFacturacion();
                LogFac = new LogFacturacion(format.paramsDatabase());

                // Only the calendar date of each chooser is used in the condition below.
                DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());

                // Casting fecha_venta to date makes both bounds inclusive by day: with Desde and
                // Hasta both set to one day, every sale on that day matches whatever its time. The
                // filter is matched with ilike against documento, cliente and nro_documento joined
                // into one string, so it is case-insensitive and an empty filter gives '%%', which
                // matches every row whose joined value is not null. Quotes and backslashes in the
                // product id and the filter are doubled by escapeLiteral.
                IdFac.setCondicion(" where id_sucursal=" + format.getIdTienda() + " and id_producto='" + escapeLiteral(Id_Producto) + "' and fecha_venta::date>='" + fec_desde.getDate() + "' and fecha_venta::date<='" + fec_hasta.getDate() + "' and documento || cliente || nro_documento ilike '%" + escapeLiteral(filtro) + "%'");
                tblFacturacion = LogFac.v_ventasxproducto(IdFac);

                return tblFacturacion;
            }

            @Override
            protected void done()
            {
                // Model is emptied first so each worker replaces the grid rather than appending to
                // what an earlier query left.
                super.done();
                Model.removeAllRows();
                for (int i = 0; i < tblFacturacion.getRowCount(); i++)
                {

                    // Maps result columns into the grid by fixed position: 9 to Fecha, 10 to
                    // Documento, 7 to Cliente, 14, 15 and 17 through FormatMoney to Cantidad,
                    // Precio and Importe, 18 to Unidad, 42 to Vendedor and 24 to the hidden
                    // id_estado. Referencia is always the literal "--". The toString calls throw
                    // if any of 14, 15 or 17 is null.
                    Model.addRow(new Object[]
                            {
                                tblFacturacion.getValueAt(i, 9),
                                tblFacturacion.getValueAt(i, 10),
                                "--",
                                tblFacturacion.getValueAt(i, 7),
                                format.FormatMoney(tblFacturacion.getValueAt(i, 14).toString()),
                                tblFacturacion.getValueAt(i, 18),
                                format.FormatMoney(tblFacturacion.getValueAt(i, 15).toString()),
                                format.FormatMoney(tblFacturacion.getValueAt(i, 17).toString()),
                                tblFacturacion.getValueAt(i, 42),
                                tblFacturacion.getValueAt(i, 24)
                            });

                }
            }

        };
        worker.execute();
    }

    /**
     * Period text built as "Desde :<from> Hasta:<to>"; getResult and ValidaImprecion both set it,
     * and it reaches the report as the fecha parameter.
     */
    String fecha = "";

    /**
     * Runs the report query and returns the raw ResultSet for the Jasper export. Unlike
     * ListarVentas, the condition has no branch or text filter, only product and day range. Any
     * exception is logged and null is returned.
     */
    private ResultSet getResult()
    {
        ResultSet rs = null;
        try
        {
            IdFac = new IdFacturacion();
            LogFac = new LogFacturacion(format.paramsDatabase());

            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());

            // Also refreshes fecha, so the period text always matches the range this query used.
            fecha = "Desde :" + fec_desde.getDate() + " Hasta:" + fec_hasta.getDate();
            System.err.println("Fecha hasta" + fec_hasta.getDate() + "-- :" + fec_hasta.GetDate());
            IdFac.setCondicion(" where id_producto='" + escapeLiteral(Id_Producto) + "' and fecha_venta::date>='" + fec_desde.getDate() + "' and fecha_venta::date<='" + fec_hasta.getDate() + "'");
            rs = LogFac.v_ventasxproducto_r(IdFac);

            return rs;

        } catch (Exception ex)
        {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
            return rs;

        }
    }

    private ListTableModel getModel()
    {
        ListTableModel rs = null;
        try
        {
            IdFac = new IdFacturacion();
            LogFac = new LogFacturacion(format.paramsDatabase());

            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());

            fecha = "Desde :" + fec_desde.getDate() + " Hasta:" + fec_hasta.getDate();
            System.err.println("Fecha hasta" + fec_hasta.getDate() + "-- :" + fec_hasta.GetDate());
            IdFac.setCondicion(" where id_producto='" + escapeLiteral(Id_Producto) + "' and fecha_venta>='" + fec_desde.getDate() + "' and fecha_venta<='" + fec_hasta.getDate() + "'");
            rs = LogFac.v_ventasxproducto(IdFac);

            return rs;

        } catch (Exception ex)
        {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
            return rs;

        }
    }

    /**
     * Previews the Jasper report: sets the period text, opens a DataSet connection from the
     * Conexion settings, fills the parameter map, and hands the compiled report, that connection
     * and the getResult rows to Export. The connection is closed only after getReporView returns.
     */
    private void ValidaImprecion()
    {

        DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
        DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());

        try
        {
            fecha = "Desde :" + fec_desde.getDate() + " Hasta:" + fec_hasta.getDate();
        } catch (Exception ex)
        {
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
        }
        // This connection feeds both the REPORT_CONNECTION parameter and setConnection, apart from
        // the one getResult opens through LogFacturacion.
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();

        Map parametro = new HashMap();
        // An en_US locale goes to the report as REPORT_LOCALE, which sets how the report formats
        // numbers and dates.
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("fecha", fecha);
        parametro.put("REPORT_LOCALE", locale);

        report.setConnection(con.getConecion());
        report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\ventas\\VentasxProducto.jasper");
        report.setParameters(parametro);
        // getResult is evaluated here, after fecha was set above; it sets fecha again with the
        // same text.
        report.setResult(getResult());
        report.loadReport();
        report.getReporView(this);

        con.CerrarConexion();
    }

    /**
     * Post-processes the exported workbook with POI: opens the fixed temp file, takes the sheet at
     * index 1 (the second sheet that write creates), puts an autofilter on A1:N1, and saves the
     * whole workbook under a second fixed name that llama_excel_det then opens. On a
     * case-insensitive file system the input path is the same file the export button writes. A
     * missing file is logged and nothing is written.
     */
    private void LeerArchivo()
    {
        try
        {
            FileInputStream file = new FileInputStream(new File("C:\\TEMP\\ventas.xls")); //Cargamos el archivo a leer

            try
            {
                HSSFWorkbook workbook = new HSSFWorkbook(file);

                // Index 1 counts from zero, so this is the second sheet of the book.
                HSSFSheet sheet = workbook.getSheetAt(1); //definimos la hoja que deseamos leer, indicando que posición ocupa dentro del libro

                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));
                // The input stream is closed once the workbook is in memory, before the new file
                // is written.
                file.close();
                 /*Guardamos el Libro en la ruta  */

                FileOutputStream out = new FileOutputStream(new File("C:\\TEMP\\DATOS_EXPORTADOS.xls"));
                workbook.write(out);
                out.close();

            } catch (IOException ex)
            {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }

        } catch (FileNotFoundException ex)
        {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds every jxl cell format the export uses and stores them in fields, then writes the
     * title block and the column headers. It must run before setExportExcel, whose addLabel,
     * addNumber and addFecha calls read times and timesNumber from those fields. Title labels sit
     * in merged columns 1 to 2 (right aligned, totHeder) with values in merged columns 3 to 9
     * (left aligned, totCab) on rows 0 to 3; headers go on row 6 in columns 1 to 18, matching the
     * columns the data rows fill from row 7.
     */
    private void createLabel(WritableSheet sheet)
            throws WriteException
    {
        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);

        final DateFormat customDateFormat = new DateFormat("d/m/yy h:mm");
        // Overwritten by every addFecha call, which builds its own dd/MM/yyyy format.
        dateFormat = new WritableCellFormat(customDateFormat);

        // Define the cell format
        times = new WritableCellFormat(times10pt);

        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);

        WritableFont times10ptBoldUnderline = new WritableFont(
                WritableFont.TIMES, 12, WritableFont.BOLD, false,
                UnderlineStyle.NO_UNDERLINE);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);

        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10,
                WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE);
        timesBold = new WritableCellFormat(times10ptBold);

        // Pattern for money and quantity cells: 1234.5 is shown as 1,234.50 and 0 as 0.00, since
        // the "0.00" part is mandatory.
        WritableCellFormat numberFormat = new WritableCellFormat(new NumberFormat("###,###,##0.00"));

        timesBoldTot = new WritableCellFormat(numberFormat);

        WritableFont times10ptCaption = new WritableFont(WritableFont.TIMES, 12,
                WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE);

        times10ptCaption.setColour(Colour.WHITE);

        timesCaption = new WritableCellFormat(times10ptCaption);
        timesCaption.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesCaption.setBackground(Colour.getInternalColour(0));
        timesCaption.setVerticalAlignment(VerticalAlignment.CENTRE);

        WritableFont times10ptTotales = new WritableFont(WritableFont.TIMES, 12,
                WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE);

        times10ptTotales.setColour(Colour.WHITE);

        totales = new WritableCellFormat(times10ptTotales);
        totales.setBackground(Colour.getInternalColour(0));

        timesNumber = new WritableCellFormat(numberFormat);
        timesNumber.setFont(times10pt);
        timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);

        timesBold.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);
        timesBold.setBackground(Colour.GRAY_25);

        WritableFont times10Cab = new WritableFont(WritableFont.createFont("Cambria"), 9,
                WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE);

        times10Cab.setColour(Colour.BLACK);

        totCab = new WritableCellFormat(times10Cab);
        totCab.setVerticalAlignment(VerticalAlignment.CENTRE);
        totCab.setAlignment(Alignment.LEFT);

        totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);

        WritableFont timesformat = new WritableFont(WritableFont.createFont("Cambria"), 9,
                WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE);

        timesformat.setColour(Colour.BLACK);

        totHeder = new WritableCellFormat(timesformat);
        totHeder.setVerticalAlignment(VerticalAlignment.CENTRE);
        totHeder.setAlignment(Alignment.RIGHT);

        totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);

        timesTable = new WritableCellFormat(timesformat);
        timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
        timesTable.setAlignment(Alignment.CENTRE);
        timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesTable.setWrap(true);

        WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10,
                WritableFont.BOLD, false, UnderlineStyle.DOUBLE);
        timesTot.setColour(Colour.GREY_80_PERCENT);

        // timesBoldTot was copied from numberFormat above, so it keeps the ###,###,##0.00 pattern
        // while getting its own background, font and double bottom border.
        timesBoldTot.setBackground(Colour.getInternalColour(0xdddddd));
        timesBoldTot.setFont(timesTot);
        timesBoldTot.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);

        numberFormat.setBackground(Colour.YELLOW);

        CellView cv = new CellView();

        WritableFont timesfeha = new WritableFont(WritableFont.TIMES, 14,
                WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE);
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

        // Columns 3, 7, 9, 10 and 12 are set to autosize with the right-aligned header format.
        CellView cvheader = new CellView();
        cvheader.setFormat(totHeder);
        cvheader.setAutosize(true);

        sheet.setColumnView(9, cvheader);
        sheet.setColumnView(3, cvheader);
        sheet.setColumnView(7, cvheader);
        sheet.setColumnView(10, cvheader);
        sheet.setColumnView(12, cvheader);

        // Title block: each pair of merges covers columns 1 to 2 for the caption and 3 to 9 for
        // the value, on rows 0 to 3.
        sheet.mergeCells(1, 0, 2, 0);
        addLabelRight(sheet, 1, 0, "REPORTE");

        sheet.mergeCells(3, 0, 9, 0);
        addLabelLeft(sheet, 3, 0, "VENTAS POR PRODUCTO");

        sheet.mergeCells(1, 1, 2, 1);
        addLabelRight(sheet, 1, 1, "PERIODO:");

        sheet.mergeCells(3, 1, 9, 1);
        addLabelLeft(sheet, 3, 1, "2019");

        sheet.mergeCells(1, 2, 2, 2);
        addLabelRight(sheet, 1, 2, "RAZON SOCIAL:");

        sheet.mergeCells(3, 2, 9, 2);
        addLabelLeft(sheet, 3, 2, format.getEmpresa());

        sheet.mergeCells(1, 3, 2, 3);
        addLabelRight(sheet, 1, 3, "RUC:");

        sheet.mergeCells(3, 3, 9, 3);
        addLabelLeft(sheet, 3, 3, format.getRuc());

        // Header row 6; data rows start at row 7 in setExportExcel, so rows 4 and 5 stay empty.
        sheet.mergeCells(1, 6, 1, 6);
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

    /**
     * Queries the product's sales for the day range, with the same condition as getResult, and
     * writes one sheet row per sale starting at row 7, columns 1 to 18 in header order. Result
     * columns are taken by position: 41 as the sale date, 10 the document, 6, 7 and 8 the customer
     * data, and so on. A null cell throws on toString, and a non-numeric value in 14, 15 or 17
     * throws NumberFormatException; either one leaves the method and is caught by the export
     * button's handler.
     */
    private void setExportExcel(WritableSheet sheet) throws Exception
    {
        IdFac = new IdFacturacion();
        LogFac = new LogFacturacion(format.paramsDatabase());

        DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
        DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());

        fecha = "Desde :" + fec_desde.getDate() + " Hasta:" + fec_hasta.getDate();
        System.err.println("Fecha hasta" + fec_hasta.getDate() + "-- :" + fec_hasta.GetDate());
        IdFac.setCondicion(" where id_producto='" + escapeLiteral(Id_Producto) + "' and fecha_venta::date>='" + fec_desde.getDate() + "' and fecha_venta::date<='" + fec_hasta.getDate() + "'");
        ListTableModel data = LogFac.v_ventasxproducto(IdFac);

        // First data row, just below the header row 6 written by createLabel.
        int k = 7;

        for (int i = 0; i < data.getRowCount(); i++)
        {
            // The sale date goes through getDateStr and into a real date cell, so Excel can sort
            // and filter it as a date.
            addFecha(sheet, 1, k, format.getDateStr(data.getValueAt(i, 41).toString())); /// Fecha de venta
            addLabel(sheet, 2, k, data.getValueAt(i, 10).toString()); /// Documento de venta
            addLabel(sheet, 3, k, data.getValueAt(i, 6).toString());

            addLabel(sheet, 4, k, data.getValueAt(i, 7).toString());
            addLabel(sheet, 5, k, data.getValueAt(i, 8).toString());
            addLabel(sheet, 6, k, data.getValueAt(i, 40).toString());
            addLabel(sheet, 7, k, data.getValueAt(i, 44).toString());
            addLabel(sheet, 8, k, data.getValueAt(i, 45).toString());

            addLabel(sheet, 9, k, data.getValueAt(i, 39).toString());
            addLabel(sheet, 10, k, data.getValueAt(i, 19).toString());
            addLabel(sheet, 11, k, data.getValueAt(i, 43).toString());
            addLabel(sheet, 12, k, data.getValueAt(i, 35).toString());
            addLabel(sheet, 13, k, data.getValueAt(i, 16).toString());

            addLabel(sheet, 14, k, data.getValueAt(i, 18).toString());
            // Quantity, price and total are parsed to double and written as number cells, which
            // keeps them summable in Excel, unlike the FormatMoney text in the grid.
            addNumber(sheet, 15, k, Double.valueOf(data.getValueAt(i, 14).toString()));
            addNumber(sheet, 16, k, Double.valueOf(data.getValueAt(i, 15).toString()));
            addNumber(sheet, 17, k, Double.valueOf(data.getValueAt(i, 17).toString()));
            addLabel(sheet, 18, k, data.getValueAt(i, 42).toString());

            k++;
        }
    }

    /**
     * Output path for write; the export button sets it just before calling write.
     */
    private String inputFile;

    public void setOutputFile(String inputFile)
    {
        this.inputFile = inputFile;
    }

    /**
     * Builds the export with jxl: creates the workbook at inputFile, adds two sheets, fills only
     * the first with createLabel and setExportExcel (in that order, because the second needs the
     * formats the first builds), then writes and closes. LeerArchivo runs only after close, so POI
     * reads a complete file.
     */
    public void write() throws IOException, WriteException, Exception
    {
        File file = new File(inputFile);
        WorkbookSettings wbSettings = new WorkbookSettings();
        // setAutoFilterDisabled(false) keeps autofilter support on in the jxl settings.
        wbSettings.setAutoFilterDisabled(false);
        wbSettings.setLocale(new Locale("en", "EN"));

        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        // Sheet 1, TOTAL-VENTAS, is left empty here; it is the sheet LeerArchivo later puts the
        // autofilter on.
        workbook.createSheet("DETALLE-VENTAS", 0);
        workbook.createSheet("TOTAL-VENTAS", 1);

        WritableSheet excelSheet = workbook.getSheet(0);
        createLabel(excelSheet);
        setExportExcel(excelSheet);

        workbook.write();
        workbook.close();
        LeerArchivo();
    }

    /**
     * Opens the POI copy written by LeerArchivo through rundll32's FileProtocolHandler, which on
     * Windows starts whatever application is registered for .xls. Failure to start the process is
     * only printed.
     */
    public void llama_excel_det()
    {

        try
        {

            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\DATOS_EXPORTADOS.xls");

        } catch (IOException e)
        {

            e.printStackTrace();
        }
    }

    /**
     * Cell formats filled in by createLabel; each add* helper assumes createLabel already ran,
     * since until then these fields are null.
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
    private WritableCellFormat timesCaption;
    private WritableCellFormat dateFormat;
    private WritableCellFormat totHeder;

    /**
     * Builds and lays out the Swing components: the sales grid in the centre, and above it a
     * toolbar with preview, export, close and the filter field, plus a header panel with the date
     * choosers, product fields and the Consultar button.
     */
    private void initComponents()
    {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        pnlCab = new javax.swing.JPanel();
        txtFechaDesde = new com.toedter.calendar.JDateChooser();
        txtFechaHasta = new com.toedter.calendar.JDateChooser();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtIdProducto = new javax.swing.JTextField();
        txtProducto = new javax.swing.JTextField();
        jButton4 = new javax.swing.JButton();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        // The filter is a JTextFieldHint; txtFiltro.getText() is what ListarVentas receives as the
        // filter.
        txtFiltro = new JTextFieldHint(new javax.swing.JTextField(), "search", "Criterios de b\u00fasqueda..!!", 1);

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Placeholder model; Cabecera replaces it right after initComponents returns.
        tblGrid.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]
                {
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]
                {
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        jScrollPane1.setViewportView(tblGrid);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.BorderLayout());

        pnlCab.setPreferredSize(new java.awt.Dimension(100, 70));
        // Null layout: every header component is placed with explicit setBounds, so a new field
        // needs its own coordinates.
        pnlCab.setLayout(null);
        pnlCab.add(txtFechaDesde);
        txtFechaDesde.setBounds(100, 10, 110, 25);
        pnlCab.add(txtFechaHasta);
        txtFechaHasta.setBounds(280, 10, 110, 25);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Desde :");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(20, 10, 70, 25);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Hasta :");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(210, 10, 60, 25);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Producto :");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(4, 37, 80, 25);

        pnlCab.add(txtIdProducto);
        txtIdProducto.setBounds(570, 37, 110, 25);

        // Key presses in the product field open the popup or move focus into it; the search itself
        // is driven by the document listener added in iniProducto.
        txtProducto.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtProductoKeyPressed(evt);
            }
        });
        pnlCab.add(txtProducto);
        txtProducto.setBounds(100, 37, 470, 25);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
        jButton4.setText("Consultar");
        jButton4.setBorderPainted(false);
        jButton4.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton4ActionPerformed(evt);
            }
        });
        pnlCab.add(jButton4);
        jButton4.setBounds(680, 37, 100, 25);

        jPanel2.add(pnlCab, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton1.setText("Vista previa");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton2.setText("Exportar excel");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton3.setText("Salir                    ");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton3.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);
        jToolBar1.add(txtFiltro);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }

    /**
     * Consultar reruns the grid query with the current filter text, which is useful after changing
     * the dates or the product.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt)
    {
        ListarVentas(txtFiltro.getText());
    }

    private void txtProductoKeyPressed(java.awt.event.KeyEvent evt)
    {
        if ((evt.getKeyCode() != KeyEvent.VK_ENTER || evt.getKeyCode() != KeyEvent.VK_DOWN) && tblGridProducto.getRowCount() > 0)
        {
            showPopupsearch(evt, txtProducto);
        }
        // Enter or Down, while the popup was shown by showPopupsearch and has rows, moves keyboard
        // focus into the popup table and selects its first row, so the user can choose with the
        // arrow keys and Enter.
        if (op_show == 1 && (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) && tblGridProducto.getRowCount() > 0)
        {
            jScrollCliente.requestFocus();
            tblGridProducto.requestFocus();
            tblGridProducto.changeSelection(0, 0, false, false);
        }
    }

    /**
     * Formats both dates as dd/MM/yyyy and lets compararFechas decide whether the range is
     * acceptable; only then is the report built, otherwise a warning dialog is shown.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
    {
        SimpleDateFormat formath = new SimpleDateFormat("dd/MM/yyyy");
        String h1 = formath.format(txtFechaDesde.getDate());
        String h2 = formath.format(txtFechaHasta.getDate());

        if (format.compararFechas(h1, h2))
        {
            ValidaImprecion();
        } else
        {
            JOptionPane.showMessageDialog(rootPane, "La Fecha de Fin No Puede ser Mayor a la Fecha de Inicio!", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * setClosed(true) can be vetoed by a listener; a veto is logged and the frame stays open.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt)
    {
        try
        {
            this.setClosed(true);
        } catch (PropertyVetoException ex)
        {
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Export button: writes the jxl workbook to a fixed temp path, lets write post-process it,
     * then opens the result. A failure in any step is logged, and the later steps are skipped.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt)
    {
        try
        {
            setOutputFile("c:/temp/ventas.xls");
            write();
            llama_excel_det();

        } catch (IOException ex)
        {
            Logger.getLogger(ReporteVentas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex)
        {
            Logger.getLogger(ReporteVentas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex)
        {
            Logger.getLogger(ReporteVentas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /// Area de Busqueda de Productos
    private void iniProducto()
    {
        // Sets up the product search popup: the product table goes inside a scroll pane that is
        // the only content of a JPopupMenu. The popup is filled by typing in txtProducto (through
        // the document listener added below) and closed by Seleccionar.
        tblGridProducto.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridProducto.setSelectAllForEdit(true);
        tblGridProducto.setSelectAllForKeyEvent(true);

        tblGridProducto.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setViewportView(tblGridProducto);
        jScrollCliente.setBorder(BorderFactory.createEmptyBorder());

        jScrollCliente.setPreferredSize(new java.awt.Dimension(550, 250));

        // The popup holds the scroll pane itself rather than menu items, so it behaves as a
        // dropdown table.
        menucliente = new JPopupMenu();

        menucliente.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));

        menucliente.add(jScrollCliente);
        jScrollCliente.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));

        // CabeceraProd must set ModelCli before the listener can trigger CargarProducto, whose
        // done() fills ModelCli.
        CabeceraProd();
        setJTexFieldChanged_cliente(txtProducto);

        // Enter in the popup table chooses the selected product, the same as a double click
        // handled by nuevaventa.
        tblGridProducto.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    Seleccionar();
                }
            }

        });
        tblGridProducto.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                nuevaventa(evt);
            }

        });
    }

    /**
     * Only a double click chooses a product; single clicks just move the selection.
     */
    public void nuevaventa(MouseEvent evt)
    {
        if (evt.getClickCount() == 2)
        {
            Seleccionar();
        }

    }

    /**
     * Four-column product model: code, description, family and brand, filled from tblPer columns
     * 1, 3, 4 and 5 in CargarProducto.
     */
    private void CabeceraProd()
    {
        ModelCli = new ModelClass();

        ModelCli.addColumn("Codigo");
        ModelCli.addColumn("Descripcion");
        ModelCli.addColumn("Familia");
        ModelCli.addColumn("Marca");
        tblGridProducto.setModel(ModelCli);

        tblGridProducto.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGridProducto.getColumnModel().getColumn(1).setPreferredWidth(350);
        tblGridProducto.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridProducto.getColumnModel().getColumn(3).setPreferredWidth(130);

    }

    /**
     * Takes the product id and description from tblPer at the selected row, which works because
     * ModelCli rows were added in tblPer order. A row must be selected; with none, getSelectedRow
     * returns -1 and the lookup fails.
     */
    private void Seleccionar()
    {
        int row = tblGridProducto.getSelectedRow();
        Id_Producto = tblPer.getValueAt(row, 1).toString();
        txtIdProducto.setText(Id_Producto);
        // setText fires remove and insert events on txtProducto, so choosing a product starts
        // another CargarProducto search with the chosen description.
        txtProducto.setText(tblPer.getValueAt(row, 3).toString());

        // Hides the popup and clears op_show, so Enter and Down in the product field no longer
        // jump into the table.
        menucliente.setVisible(false);
        op_show = 0;
    }

    /**
     * Product search run in a SwingWorker: the background step queries LogProducto with an ilike
     * condition on the text typed so far and stores the result in tblPer, and done() clears the
     * popup table and refills ModelCli with four columns from each row.
     */
    private void CargarProducto(final String condi)
    {

        SwingWorker work = new SwingWorker()
        {
            @Override
            protected Object doInBackground() throws Exception
            {
                IdS = new IdSistema();
                LogP = new LogProducto(format.paramsDatabase());

                // The typed text is uppercased and compared with ilike against upper(producto ||
                // familia), so matching ignores case and may span the product and family text;
                // typing "arroz" gives ilike '%ARROZ%'.
                IdS.setCondicion(" where  upper(producto || familia) ilike '%" + escapeLiteral(condi.toUpperCase()) + "%'");
                tblPer = LogP.v_detproducto(IdS);

                return tblPer;
            }

            @Override
            protected void done()
            {
                // limpiarDatos runs before the rows are added, so each search replaces the earlier
                // list instead of appending to it.
                Gutil.limpiarDatos(tblGridProducto, ModelCli);
                for (int i = 0; i < tblPer.getRowCount(); i++)
                {

                    ModelCli.addRow(new Object[]
                            {
                                tblPer.getValueAt(i, 1),
                                tblPer.getValueAt(i, 3),
                                tblPer.getValueAt(i, 4),
                                tblPer.getValueAt(i, 5),});
                }
            }
        };
        work.execute();
    }

    /**
     * Prepares a value for a single-quoted SQL literal by doubling backslashes and single quotes:
     * O'Brien becomes O''Brien and a\b becomes a\\b. Null is returned as null, so string
     * concatenation then inserts the text null into the condition.
     */
    private static String escapeLiteral(String value)
    {
        if (value == null)
        {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Shows the popup first at the frame's origin, then moves it to screen coordinates just below
     * the field (25 pixels, the field's height in its bounds). Focus goes back to the field so
     * typing continues there, and op_show is set so Enter and Down can move into the table.
     */
    private void showPopupsearch(KeyEvent ae, Component c)
    {
        java.awt.Point p = c.getLocationOnScreen();
        menucliente.show(this, 0, 0);
        menucliente.setLocation(p.x, p.y + 25);
        c.requestFocus();
        op_show = 1;
    }

    /**
     * Routes every document change of the given field to printItcli, which starts a product
     * search.
     */
    private void setJTexFieldChanged_cliente(JTextField txt)
    {
        DocumentListener documentListener = new DocumentListener()
        {
            public void changedUpdate(DocumentEvent documentEvent)
            {
                printItcli(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent)
            {
                printItcli(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent)
            {
                printItcli(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Acts only on INSERT and REMOVE; CHANGE events, which report attribute changes and not text
     * edits, are ignored.
     */
    private void printItcli(DocumentEvent documentEvent)
    {
        DocumentEvent.EventType type = documentEvent.getType();

        if (!type.equals(DocumentEvent.EventType.CHANGE))
        {
            if (type.equals(DocumentEvent.EventType.INSERT))
            {
                ChangedCliente();
            } else if (type.equals(DocumentEvent.EventType.REMOVE))
            {
                ChangedCliente();
            }
        }
    }

    /**
     * Starts a search for the current text of the product field; a NullPointerException from that
     * call is caught and ignored.
     */
    private void ChangedCliente()
    {
        try
        {
            CargarProducto(txtProducto.getText());
        } catch (java.lang.NullPointerException e)
        {
        }
    }

    /**
     * Routes every document change of the filter field to printIt, so the grid reloads on each
     * edit.
     */
    private void setJTexFieldChanged_filtrar(JTextField txt)
    {
        DocumentListener documentListener = new DocumentListener()
        {
            public void changedUpdate(DocumentEvent documentEvent)
            {
                printIt(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent)
            {
                printIt(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent)
            {
                printIt(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Same event filtering as printItcli: insert and remove reload the grid, attribute changes do
     * not.
     */
    private void printIt(DocumentEvent documentEvent)
    {
        DocumentEvent.EventType type = documentEvent.getType();

        if (!type.equals(DocumentEvent.EventType.CHANGE))
        {
            if (type.equals(DocumentEvent.EventType.INSERT))
            {
                txtChanged();
            } else if (type.equals(DocumentEvent.EventType.REMOVE))
            {
                txtChanged();
            }
        }
    }

    /**
     * Reloads the grid with the current filter, keeping the product and dates already chosen.
     */
    private void txtChanged()
    {
        ListarVentas(txtFiltro.getText());
    }

    private void addCaption(WritableSheet sheet, int column, int row, String s)
            throws RowsExceededException, WriteException
    {
        Label label;
        label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

    /**
     * Writes a number cell with the shared timesNumber format; a jxl write error is logged and the
     * cell is skipped, so the export carries on.
     */
    private void addNumber(WritableSheet sheet, Integer column, int row,
            double integer)
    {
        try
        {
            jxl.write.Number number;
            number = new jxl.write.Number(column, row, integer, timesNumber);
            sheet.addCell(number);
        } catch (WriteException ex)
        {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Writes a text cell with the plain bordered times format; a write error is logged and the
     * cell is left empty.
     */
    private void addLabel(WritableSheet sheet, int column, int row, String s)
    {
        Label label;
        try
        {
            label = new Label(column, row, s, times);
            sheet.addCell(label);
        } catch (WriteException ex)
        {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Writes a real date cell. A new dd/MM/yyyy format is created on each call and also stored in
     * the dateFormat field.
     */
    private void addFecha(WritableSheet sheet, int column, int row, Date s)
    {
        try
        {
            DateFormat df = new DateFormat("dd/MM/yyyy");
            // The display format's time zone is set to GMT.
            df.getDateFormat().setTimeZone(TimeZone.getTimeZone("GMT"));
            dateFormat = new WritableCellFormat(df);
            jxl.write.DateTime dateCell = new jxl.write.DateTime(column, row, s, dateFormat);
            sheet.addCell(dateCell);
        } catch (WriteException ex)
        {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Right-aligned bold caption used for the title block labels in columns 1 to 2.
     */
    private void addLabelRight(WritableSheet sheet, int column, int row, String s)
    {
        Label label;
        try
        {
            label = new Label(column, row, s, totHeder);
            sheet.addCell(label);
        } catch (WriteException ex)
        {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Left-aligned bold text used for the title block values in columns 3 to 9.
     */
    private void addLabelLeft(WritableSheet sheet, int column, int row, String s)
    {
        Label label;
        try
        {
            label = new Label(column, row, s, totCab);
            sheet.addCell(label);
        } catch (WriteException ex)
        {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Centred, wrapped, bordered header cell used for row 6 of the export.
     */
    private void addLabelHeader(WritableSheet sheet, int column, int row, String s)
    {
        Label label;
        try
        {
            label = new Label(column, row, s, timesTable);
            sheet.addCell(label);
        } catch (WriteException ex)
        {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    // Variables declaration - do not modify
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JTable tblGrid;
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;
    private javax.swing.JTextField txtFiltro;
    private javax.swing.JTextField txtIdProducto;
    private javax.swing.JTextField txtProducto;
    // End of variables declaration
}
