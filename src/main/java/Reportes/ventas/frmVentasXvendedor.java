/*
 * Swing internal frame that lists vendors as checkable rows and turns the checked ones plus a date
 * range into either an on-screen Jasper report or an Excel file. The constructor builds the vendor
 * table and fills it off the event thread. getIdVendedores turns the checked rows into a quoted
 * list, which each query path splices into its SQL condition text. The export path writes sheet 0
 * with jxl (detailed or summary layout), reopens the file with POI to add an autofilter, then asks
 * the Windows shell to open it. The file name, the output path and every cell format live in
 * fields, so setOutputFile must run before write, and createLabel before any add* helper.
 */
package Reportes.ventas;

import Components.os.Export;

import Security.frmLogin;

import TableModel.ListTableModel;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingWorker;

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

import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

/**
 * Internal frame meant to sit inside a desktop pane; Salir closes it through setClosed, which a
 * vetoable-change listener may refuse.
 */
public class frmVentasXvendedor extends javax.swing.JInternalFrame {

    /**
     * Shared helper used for today's date, button and table styling, database parameters, company
     * name, RUC, company id and date parsing.
     */
    Gutil format = new Gutil();
    /**
     * Vendor grid model: column 0 is the Boolean check mark, column 1 the code that
     * getIdVendedores reads, columns 2 to 4 DNI/RUC, name and state.
     */
    private ModelClass ModelVend;
    private IdFacturacion IdFac;
    private LogFacturacion LogFac;
    private String fecha;
    private IdSistema IdC;
    private LogFacturacion LogC;
    /**
     * Rebuilt from scratch by CabModelResumen or CabModelResumenVentas, so each report run starts
     * with an empty model instead of adding to old rows.
     */
    private ModelClass ModelResumen;
    /**
     * Base name of the export file, shared by btnExportarActionPerformed, LeerArchivo and
     * llama_excel_det; all three build the full path from it.
     */
    String name_file = "";

    /**
     * Order matters: initComponents creates the widgets, CabVendedor must install ModelVend before
     * listar runs, because listar's done() writes straight into ModelVend.
     */
    public frmVentasXvendedor() {
        initComponents();
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(153, 153, 153)));
        // Both pickers start on today, so the default range covers a single day with both ends
        // included.
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        format.FlatButton(btnPreview, "", "");
        format.FlatButton(btnExportar, "", "");
        format.FlatButton(btnSalir, "", "");
        CabVendedor();
        format.MetroTableUI(tblGridVendedor, jScrollPane1);
        // An empty filter makes the ilike pattern '%%', which matches every vendor whose
        // concatenated text is not null.
        listar("");
    }

    /**
     * Replaces the placeholder model from initComponents with the five-column vendor model and
     * styles the grid.
     */
    private void CabVendedor() {
        ModelVend = new ModelClass();
        ModelVend.addColumn("");
        ModelVend.addColumn("CODIGO");
        ModelVend.addColumn("DNI / RUC");
        ModelVend.addColumn("EMPLEADO");
        ModelVend.addColumn("ESTADO");
        ModelVend.setEditable(0);
        tblGridVendedor.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGridVendedor.setModel(ModelVend);
        // Column indexes here refer to the view's column model, which matches the model order
        // until the user moves columns.
        tblGridVendedor.getColumnModel().getColumn(1).setPreferredWidth(60);
        tblGridVendedor.getColumnModel().getColumn(3).setPreferredWidth(300);
        // Columns 1 and 2 are hidden only in the view; the model still holds the code in column 1,
        // which getIdVendedores reads.
        Gutil.setOcultarColumnasJTable(tblGridVendedor, new int[]{2, 1});
    }

    /**
     * Loads vendors on a background thread and fills the grid on the event dispatch thread,
     * keeping the database call off the UI thread.
     */
    private void listar(final String condicion) {
        SwingWorker work = new SwingWorker() {
            private IdPersona IdP;
            private LogPersona LogP;
            private ListTableModel tblP;

            @Override
            protected Object doInBackground() throws Exception {
                IdP = new IdPersona();
                LogP = new LogPersona(format.paramsDatabase());
                // The three fields are concatenated into one string and matched case-insensitively
                // with PostgreSQL ilike; quotes in the filter are doubled by escaparLiteral so the
                // literal stays closed.
                IdP.setCondicion("where  id_vendedor || dni || vendedor ilike '%" + escaparLiteral(condicion) + "%' order by vendedor");
                // The result is stored in the worker's field because done() reads it from there
                // rather than calling get().
                tblP = LogP.v_vendedores(IdP);
                return tblP;
            }

            // Runs on the event dispatch thread after doInBackground returns, so touching
            // ModelVend here is allowed.
            @Override
            protected void done() {
                // Clearing first means repeated calls replace the list instead of appending
                // duplicates.
                ModelVend.removeAllRows();
                for (int i = 0; i < tblP.getRowCount(); i++) {
                    // Every row starts unchecked; result columns 0 to 3 map to grid columns 1 to
                    // 4.
                    ModelVend.addRow(new Object[]{(Boolean) false,
                        tblP.getValueAt(i, 0),
                        tblP.getValueAt(i, 1),
                        tblP.getValueAt(i, 2),
                        tblP.getValueAt(i, 3)
                    });
                }
            }
        };
        // Returns at once; the grid fills later, when done() runs.
        work.execute();
    }

    // Lista entre comillas de los codigos de los vendedores marcados
    private String getIdVendedores() {
        // Starts with the opening quote; each code adds its closing quote and, except for the
        // last, the opening quote of the next.
        String cadena = "'";
        ArrayList dat = new ArrayList();
        int totalItem = 0;
        for (int i = 0; i < ModelVend.getRowCount(); i++) {
            // Going through toString lets this accept either a Boolean or a text "true" in the
            // check column.
            if (Boolean.valueOf(ModelVend.getValueAt(i, 0).toString())) {
                dat.add(i);
            }
        }
        totalItem = dat.size();
        // With nothing checked the result is the bare word null, so a caller's "in (null)" matches
        // no rows and the report or sheet comes out empty.
        if (totalItem == 0) {
            cadena = "null";
        }
        // Example: codes 12 and 7 checked gives ' then 12',' then 7' for the result '12','7'; a
        // single code 5 gives '5'.
        for (int i = 0; i < totalItem; i++) {
            // Every item except the last gets the separator ',' so that no trailing comma is left.
            if (i < totalItem - 1) {
                cadena += escaparLiteral(ModelVend.getValueAt(Integer.valueOf(dat.get(i).toString()), 1).toString().trim()) + "','";
            } else {
                cadena += escaparLiteral(ModelVend.getValueAt(Integer.valueOf(dat.get(i).toString()), 1).toString().trim()) + "'";
            }
        }
        System.err.println("Cadena : " + cadena);
        return cadena;
    }

    // Duplica las comillas simples para usar el valor dentro de un literal SQL
    private static String escaparLiteral(String valor) {
        // Example: d'or becomes d''or; null gives an empty string, so callers never get a
        // NullPointerException from this step.
        return valor == null ? "" : valor.replace("'", "''");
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
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jRadioButton3 = new javax.swing.JRadioButton();
        rdbEntreFechas = new javax.swing.JRadioButton();
        jLabel3 = new javax.swing.JLabel();
        txtFecDesde = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        txtFecHasta = new com.toedter.calendar.JDateChooser();
        jTextField1 = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        rdbResumido = new javax.swing.JRadioButton();
        rdbDetallado = new javax.swing.JRadioButton();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGridVendedor = new javax.swing.JTable();
        jPanel6 = new javax.swing.JPanel();
        btnPreview = new javax.swing.JButton();
        btnExportar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        setTitle("Ventas por vendedor");
        setPreferredSize(new java.awt.Dimension(565, 500));

        jPanel1.setBackground(new java.awt.Color(0, 120, 215));
        jPanel1.setPreferredSize(new java.awt.Dimension(0, 40));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(255, 255, 255));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Ventas por vendedor");
        jPanel1.add(jLabel1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel7.setPreferredSize(new java.awt.Dimension(549, 110));
        jPanel7.setLayout(new java.awt.BorderLayout());

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel3.setPreferredSize(new java.awt.Dimension(510, 70));
        // Null layout: every child below is placed by its own setBounds call, so resizing the
        // frame does not move them.
        jPanel3.setLayout(null);

        jRadioButton3.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(jRadioButton3);
        jRadioButton3.setText("Todos");
        jPanel3.add(jRadioButton3);
        jRadioButton3.setBounds(10, 10, 90, 23);

        rdbEntreFechas.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rdbEntreFechas);
        rdbEntreFechas.setSelected(true);
        rdbEntreFechas.setText("Entre fechas");
        jPanel3.add(rdbEntreFechas);
        rdbEntreFechas.setBounds(10, 40, 150, 23);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Desde :");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(160, 30, 50, 30);
        jPanel3.add(txtFecDesde);
        txtFecDesde.setBounds(210, 30, 120, 30);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Hasta :");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(330, 30, 50, 30);
        jPanel3.add(txtFecHasta);
        txtFecHasta.setBounds(380, 30, 110, 30);
        jPanel3.add(jTextField1);
        jTextField1.setBounds(210, 5, 280, 20);

        jLabel4.setText("Documentos validos");
        jPanel3.add(jLabel4);
        jLabel4.setBounds(104, 10, 100, 14);

        jPanel7.add(jPanel3, java.awt.BorderLayout.PAGE_START);

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel4.setLayout(null);

        rdbResumido.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rdbResumido);
        rdbResumido.setText("Resumido");
        jPanel4.add(rdbResumido);
        rdbResumido.setBounds(150, 10, 130, 23);

        rdbDetallado.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rdbDetallado);
        // Detallado is the default mode; both the preview and the export switch layout and query
        // on this button alone.
        rdbDetallado.setSelected(true);
        rdbDetallado.setText("Detallado");
        jPanel4.add(rdbDetallado);
        rdbDetallado.setBounds(10, 10, 120, 23);

        jPanel7.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel7, java.awt.BorderLayout.PAGE_START);

        jPanel5.setLayout(new java.awt.BorderLayout());

        // Placeholder model only; CabVendedor replaces it right after initComponents returns.
        tblGridVendedor.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(tblGridVendedor);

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
        btnExportar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExportarActionPerformed(evt);
            }
        });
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

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes set above, including the 565 by 500 frame size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnExportarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnExportarActionPerformed
        try {
            // A number from 0 to 9999 makes the file name differ between runs, seeded from the
            // current time in milliseconds.
            Random aleatorio = new Random(System.currentTimeMillis());
            int intAletorio = aleatorio.nextInt(10000);
            // The name is kept in a field because LeerArchivo and llama_excel_det rebuild the same
            // path from it later.
            name_file = "RegistroCompras_" + intAletorio;
            // This path and the one in LeerArchivo and llama_excel_det differ only in case and
            // slash style, which names the same file on Windows.
            setOutputFile("c:/temp/" + name_file + ".xls");
            // write also runs LeerArchivo, so the file already has its autofilter before it is
            // opened.
            write();
            // Opens only after write has closed the file, so the spreadsheet program sees the
            // finished workbook.
            llama_excel_det();
        } catch (IOException ex) {
            // Failures are logged and the dialog stays open; the user gets no message on screen.
            Logger.getLogger(ReporteVentas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(ReporteVentas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(ReporteVentas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_btnExportarActionPerformed

    private void btnPreviewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnPreviewActionPerformed
        // Preview builds and shows the Jasper report for the checked vendors in the chosen mode.
        ValidaImprecion();
    }//GEN-LAST:event_btnPreviewActionPerformed

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        try {
            // setClosed(true) fires a vetoable change; a veto arrives as PropertyVetoException and
            // is only logged.
            this.setClosed(true);

        } catch (PropertyVetoException ex) {
            Logger.getLogger(ventasxfamilia.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_btnSalirActionPerformed

    /**
     * Second pass on the exported file: POI adds an autofilter that the jxl writer did not add.
     */
    private void LeerArchivo() {
        try {
            // Must be the same path that write created, built from name_file.
            FileInputStream file = new FileInputStream(new File("C:\\TEMP\\" + name_file + ".xls"));
            try {
                // The constructor reads the whole workbook into memory, which is why the input
                // stream can be closed before the same file is overwritten.
                HSSFWorkbook workbook = new HSSFWorkbook(file);
                // Index 1 is the second sheet, TOTAL-VENTAS, created empty by write.
                HSSFSheet sheet = workbook.getSheetAt(1);
                // Filter dropdowns go on row 1, columns A to N.
                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));
                file.close();

                // Overwrites the file in place with the in-memory workbook, which now carries the
                // filter.
                FileOutputStream out = new FileOutputStream(new File("C:\\TEMP\\" + name_file + ".xls"));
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
     * Methode permettant de creer les colones
     *
     * @param sheet la feuille
     * @throws WriteException si une exception ce produit
     */
    private void createLabel(WritableSheet sheet)
            throws WriteException {
        // Builds every cell format into fields; the add* helpers read those fields, so this must
        // run before any cell is written.
        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);
        DateFormat customDateFormat = new DateFormat("d/m/yy h:mm");
        // This date format is replaced later, because each addFecha call builds a new one and
        // stores it in the same field.
        dateFormat = new WritableCellFormat(customDateFormat);
        times = new WritableCellFormat(times10pt);
        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);
        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);

        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);
        timesBold = new WritableCellFormat(times10ptBold);
        // Two-decimal grouped pattern; timesBoldTot and timesNumber are both built from it, and
        // timesNumber styles every amount cell.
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
        // Cambria bold 9pt, shared by the right-aligned labels (totHeder), left-aligned values
        // (totCab) and the centered, wrapped column headers (timesTable).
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
        timesTable = new WritableCellFormat(timesformat);
        timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
        timesTable.setAlignment(Alignment.CENTRE);
        timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesTable.setWrap(true);
        WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.DOUBLE);
        timesTot.setColour(Colour.GREY_80_PERCENT);

        timesBoldTot.setBackground(Colour.getInternalColour(0xDDDDDD));
        timesBoldTot.setFont(timesTot);
        timesBoldTot.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);

        numberFormat.setBackground(Colour.YELLOW);

        // The last setFormat call is the one a CellView keeps.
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

        // Autosize view with the right-aligned header format, applied to selected columns so they
        // widen to fit their contents.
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

        // Rows 0 to 3 form the title block: label in merged columns 1 to 2, right-aligned; value
        // in merged columns 3 to 9, left-aligned.
        sheet.mergeCells(1, 0, 2, 0);
        addLabelRight(sheet, 1, 0, "REPORTE");
        sheet.mergeCells(3, 0, 9, 0);
        addLabelLeft(sheet, 3, 0, "VENTAS POR VENDEDOR DETALLADO");

        sheet.mergeCells(1, 1, 2, 1);
        addLabelRight(sheet, 1, 1, "PERIODO:");
        sheet.mergeCells(3, 1, 9, 1);
        addLabelLeft(sheet, 3, 1, "2019");

        sheet.mergeCells(1, 2, 2, 2);
        addLabelRight(sheet, 1, 2, "RAZON SOCIAL:");
        sheet.mergeCells(3, 2, 9, 2);
        // Company name and RUC come from the shared helper, not from the report query.
        addLabelLeft(sheet, 3, 2, format.getEmpresa());

        sheet.mergeCells(1, 3, 2, 3);
        addLabelRight(sheet, 1, 3, "RUC:");
        sheet.mergeCells(3, 3, 9, 3);
        addLabelLeft(sheet, 3, 3, format.getRuc());
        // Both layouts put column headers on row 6, which is why the fill methods start writing
        // data at row 7.
        if (rdbDetallado.isSelected()) {

            // Detailed layout: columns 1 to 18, one per field that setExportExcel writes, with the
            // vendor last in column 18.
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
        } else {

            // Summary layout: columns 1 to 10 match the detailed ones, then vendor document,
            // vendor name and three amounts in columns 11 to 15.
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
            addLabelHeader(sheet, 11, 6, "DOC./VENDEDOR");
            sheet.mergeCells(12, 6, 12, 6);
            addLabelHeader(sheet, 12, 6, "VENDEDOR");
            sheet.mergeCells(13, 6, 13, 6);
            addLabelHeader(sheet, 13, 6, "IMP.VENTA");
            sheet.mergeCells(14, 6, 14, 6);
            addLabelHeader(sheet, 14, 6, "IMP.PAGOS");
            sheet.mergeCells(15, 6, 15, 6);
            addLabelHeader(sheet, 15, 6, "IMP.SALDO");

        }
    }

    /**
     * Fills the detailed layout: one sheet row per sale line from v_ventasxproducto for the
     * checked vendors.
     */
    private void setExportExcel(WritableSheet sheet) throws Exception {
        IdFac = new IdFacturacion();
        LogFac = new LogFacturacion(format.paramsDatabase());
        // The date range from both pickers always applies here, whichever button of the first
        // group is selected.
        DateTime fec_desde = new DateTime(txtFecDesde.getDate());
        DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
        fecha = "Desde :" + fec_desde.getDate() + " Hasta:" + fec_hasta.getDate();
        System.err.println("Fecha hasta" + fec_hasta.getDate() + "-- :" + fec_hasta.GetDate());
        // Both dates are inclusive; id_vendedor is cast to integer so it compares with the quoted
        // codes; only id_estado 1 rows are kept, ordered by family.
        IdFac.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and fecha_venta>='" + fec_desde.getDate() + "' and fecha_venta<='" + fec_hasta.getDate() + "' and id_vendedor::integer in (" + getIdVendedores() + ") and id_estado=1  order by id_familia");
        ListTableModel data = LogFac.v_ventasxproducto(IdFac);
        // Row 7 is the first row under the headers that createLabel writes on row 6.
        int k = 7;
        for (int i = 0; i < data.getRowCount(); i++) {
            // Result columns are read by fixed index, so the query's column order must stay as
            // this mapping expects; the trailing comments name each field.
            addFecha(sheet, 1, k, format.getDateStr(data.getValueAt(i, 41).toString())); //fecha
            addLabel(sheet, 2, k, data.getValueAt(i, 10).toString());//documento
            addLabel(sheet, 3, k, data.getValueAt(i, 6).toString());//nro_documento
            addLabel(sheet, 4, k, data.getValueAt(i, 7).toString());
            addLabel(sheet, 5, k, data.getValueAt(i, 8).toString());//direccion_1
            addLabel(sheet, 6, k, data.getValueAt(i, 40).toString());//distrito
            addLabel(sheet, 7, k, data.getValueAt(i, 44).toString());//zona
            addLabel(sheet, 8, k, data.getValueAt(i, 45).toString());//sector
            addLabel(sheet, 9, k, data.getValueAt(i, 39).toString());//modo_venta
            addLabel(sheet, 10, k, data.getValueAt(i, 19).toString());//moneda
            addLabel(sheet, 11, k, data.getValueAt(i, 43).toString());//producto_cod
            addLabel(sheet, 12, k, data.getValueAt(i, 35).toString());//producto_fam
            addLabel(sheet, 13, k, data.getValueAt(i, 16).toString());//producto_nom
            addLabel(sheet, 14, k, data.getValueAt(i, 18).toString());//Unidad
            // Quantity, price and total are parsed from text into doubles, so they go in as
            // numeric cells with the two-decimal format.
            addNumber(sheet, 15, k, Double.valueOf(data.getValueAt(i, 14).toString()));//cantidad
            addNumber(sheet, 16, k, Double.valueOf(data.getValueAt(i, 15).toString()));//precio
            addNumber(sheet, 17, k, Double.valueOf(data.getValueAt(i, 17).toString()));//total
            addLabel(sheet, 18, k, data.getValueAt(i, 42).toString());//vendedor
            // Example: with three result rows, data lands on sheet rows 7, 8 and 9.
            k++;
        }
    }

    /**
     * Fills the summary layout from v_ventas_x_vendedor_resumido, one sheet row per result row.
     */
    private void setExportExcelResumido(WritableSheet sheet) throws Exception {
        IdFac = new IdFacturacion();
        LogFac = new LogFacturacion(format.paramsDatabase());
        DateTime fec_desde = new DateTime(txtFecDesde.getDate());
        DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
        fecha = "Desde :" + fec_desde.getDate() + " Hasta:" + fec_hasta.getDate();
        System.err.println("Fecha hasta" + fec_hasta.getDate() + "-- :" + fec_hasta.GetDate());
        // Filters on fecha_giro cast to date, so any time part is dropped before the inclusive
        // comparison; there is no state filter and no ORDER BY.
        IdFac.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and fecha_giro::date>='" + fec_desde.getDate() + "' and fecha_giro::date<='" + fec_hasta.getDate() + "' and id_vendedor::integer in (" + getIdVendedores() + ") ");
        ListTableModel data = LogFac.v_ventas_x_vendedor_resumido(IdFac);
        int k = 7;
        for (int i = 0; i < data.getRowCount(); i++) {
            addFecha(sheet, 1, k, format.getDateStr(data.getValueAt(i, 16).toString())); //fecha
            // The document text is built from three columns: values A, B and C give A/B-C.
            addLabel(sheet, 2, k, data.getValueAt(i, 13).toString() + "/" + data.getValueAt(i, 14).toString() + "-" + data.getValueAt(i, 15).toString());//documento
            addLabel(sheet, 3, k, data.getValueAt(i, 2).toString());//nro_documento
            addLabel(sheet, 4, k, data.getValueAt(i, 3).toString());
            addLabel(sheet, 5, k, data.getValueAt(i, 4).toString());//direccion_1
            addLabel(sheet, 6, k, data.getValueAt(i, 7).toString());//distrito
            addLabel(sheet, 7, k, data.getValueAt(i, 8).toString());//zona
            addLabel(sheet, 8, k, data.getValueAt(i, 9).toString());//sector
            addLabel(sheet, 9, k, data.getValueAt(i, 1).toString());//modo_venta
            addLabel(sheet, 10, k, data.getValueAt(i, 18).toString());//moneda
            addLabel(sheet, 11, k, data.getValueAt(i, 11).toString());//vendedor
            addLabel(sheet, 12, k, data.getValueAt(i, 12).toString());
            // Result columns 19, 22 and 23 fill IMP.VENTA, IMP.PAGOS and IMP.SALDO.
            addNumber(sheet, 13, k, Double.valueOf(data.getValueAt(i, 19).toString()));
            addNumber(sheet, 14, k, Double.valueOf(data.getValueAt(i, 22).toString()));
            addNumber(sheet, 15, k, Double.valueOf(data.getValueAt(i, 23).toString()));
            k++;
        }
    }

    /**
     * Stores the target path that write reads; it must be called before write.
     */
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * Creates the workbook, fills sheet 0 in the chosen layout, saves and closes it, then hands it
     * to LeerArchivo.
     */
    public void write() throws IOException, WriteException, Exception {
        File file = new File(this.inputFile);
        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setAutoFilterDisabled(false);
        // Fixed locale, so the workbook settings do not depend on the machine's default locale.
        wbSettings.setLocale(new Locale("en", "EN"));
        // Creating the workbook on an existing path replaces that file.
        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        // Two sheets are created; only sheet 0 gets data, and sheet 1 later gets the autofilter
        // from LeerArchivo.
        workbook.createSheet("DETALLE-VENTAS", 0);
        workbook.createSheet("TOTAL-VENTAS", 1);
        WritableSheet excelSheet = workbook.getSheet(0);
        // Formats and headers must exist before the fill methods write data cells.
        createLabel(excelSheet);
        if (rdbDetallado.isSelected()) {
            setExportExcel(excelSheet);
        } else {
            setExportExcelResumido(excelSheet);
        }
        // jxl writes everything at write(); close() ends the file, and both must finish before POI
        // reopens it.
        workbook.write();
        workbook.close();
        LeerArchivo();

    }

    public void llama_excel_det() {
        try {
            // Passes the path to the Windows shell through rundll32 with url.dll's
            // FileProtocolHandler, which opens it in the program associated with .xls files.
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\" + name_file + ".xls");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes text with the white-on-colour caption format; the failure exceptions go to the
     * caller.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s)
            throws RowsExceededException, WriteException {
        Label label;
        label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

    /**
     * The parameter named integer carries a double amount; write errors are logged, so that one
     * cell stays empty and the loop goes on.
     */
    private void addNumber(WritableSheet sheet, Integer column, int row,
            double integer) {
        try {
            jxl.write.Number number = new jxl.write.Number(column, row, integer, timesNumber);
            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Body text cell with the thin-bordered Arial 9 format; a failure is logged and only that cell
     * is lost.
     */
    private void addLabel(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label = new Label(column, row, s, times);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void addFecha(WritableSheet sheet, int column, int row, Date s) {
        try {
            // A new day/month/year format is built for every date cell, with a thin border and
            // white background to match the body cells.
            DateFormat df = new DateFormat("dd/MM/yyyy");
            // The formatter's time zone is set to GMT on every call before the format is built.
            df.getDateFormat().setTimeZone(TimeZone.getTimeZone("GMT"));
            dateFormat = new WritableCellFormat(df);
            dateFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            dateFormat.setBackground(Colour.WHITE);
            dateFormat.getBorderLine(Border.ALL);
            // Stores the Date as a real Excel date cell, not as text, so it sorts and filters by
            // date.
            jxl.write.DateTime dateCell = new jxl.write.DateTime(column, row, s, dateFormat);
            sheet.addCell(dateCell);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Right-aligned bold label, used for the title-block captions in column 1.
     */
    private void addLabelRight(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label = new Label(column, row, s, totHeder);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Left-aligned bold value, used for the title-block values in column 3.
     */
    private void addLabelLeft(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label = new Label(column, row, s, totCab);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Centered, wrapped, bordered column header, used on row 6.
     */
    private void addLabelHeader(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label = new Label(column, row, s, timesTable);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnExportar;
    private javax.swing.JButton btnPreview;
    private javax.swing.JButton btnSalir;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JRadioButton jRadioButton3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JRadioButton rdbDetallado;
    private javax.swing.JRadioButton rdbEntreFechas;
    private javax.swing.JRadioButton rdbResumido;
    private javax.swing.JTable tblGridVendedor;
    private com.toedter.calendar.JDateChooser txtFecDesde;
    private com.toedter.calendar.JDateChooser txtFecHasta;
    // End of variables declaration//GEN-END:variables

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
     * Path written by write; set through setOutputFile.
     */
    private String inputFile;
    private WritableCellFormat timesCaption;
    /**
     * Overwritten on every addFecha call, so after an export it holds the last date format built.
     */
    private WritableCellFormat dateFormat;
    private WritableCellFormat totHeder;

    /**
     * Fifteen-column model in the column order that VentasResumido copies from its result.
     */
    private void CabModelResumen() {
        ModelResumen = new ModelClass();
        ModelResumen.addColumn("id_sucursal");
        ModelResumen.addColumn("id_vendedor");
        ModelResumen.addColumn("sucursal");
        ModelResumen.addColumn("vendedor");
        ModelResumen.addColumn("facturas");
        ModelResumen.addColumn("boletas");
        ModelResumen.addColumn("nota_credito");
        ModelResumen.addColumn("nota_debito");
        ModelResumen.addColumn("otros");
        ModelResumen.addColumn("total_documentos");
        ModelResumen.addColumn("num_clientes");
        ModelResumen.addColumn("valor_venta");
        ModelResumen.addColumn("imp_igv");
        ModelResumen.addColumn("imp_total");
        ModelResumen.addColumn("porcent");

    }

    /**
     * Ten-column model in the column order that VentasResumidoVendedor copies from its result,
     * with the Jasper summary report reading it.
     */
    private void CabModelResumenVentas() {
        ModelResumen = new ModelClass();
        ModelResumen.addColumn("vendedor_id");
        ModelResumen.addColumn("vendedor");
        ModelResumen.addColumn("familia_id");
        ModelResumen.addColumn("familia");
        ModelResumen.addColumn("codigo");
        ModelResumen.addColumn("producto");
        ModelResumen.addColumn("unidad");
        ModelResumen.addColumn("cantidad");
        ModelResumen.addColumn("importe");
        ModelResumen.addColumn("covertura");

    }

    /**
     * Builds the data model for the summary preview: the procedure gets the dates through setters,
     * while the vendor filter goes in as condition text.
     */
    private ModelClass VentasResumidoVendedor() {
        // Resets ModelResumen first, so rows from an earlier preview do not carry over.
        CabModelResumenVentas();
        try {
            IdC = new IdSistema();
            LogC = new LogFacturacion(format.paramsDatabase());
            DateTime fec_desde = new DateTime(txtFecDesde.getDate());
            DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
            IdC.setOp(1);
            IdC.setFecha_ini(fec_desde.getDate());
            IdC.setFecha_fin(fec_hasta.getDate());
            // Same quoted list as the export; with nothing checked this becomes in(null) and the
            // model stays empty.
            IdC.setCondicion(" where vendedor_id::integer in(" + getIdVendedores() + ")");
            ListTableModel tblData = LogC.list_ventas_vendedor_resumen(IdC);
            // Columns 0 to 9 are copied in order, matching CabModelResumenVentas.
            for (int i = 0; i < tblData.getRowCount(); i++) {
                ModelResumen.addRow(new Object[]{tblData.getValueAt(i, 0),
                    tblData.getValueAt(i, 1),
                    tblData.getValueAt(i, 2),
                    tblData.getValueAt(i, 3),
                    tblData.getValueAt(i, 4),
                    tblData.getValueAt(i, 5),
                    tblData.getValueAt(i, 6),
                    tblData.getValueAt(i, 7),
                    tblData.getValueAt(i, 8),
                    tblData.getValueAt(i, 9)
                });
            }

        } catch (Exception ex) {
            // On failure the error is logged and the model comes back with whatever rows were
            // already added, possibly none.
            Logger.getLogger(frmVentasXvendedor.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ModelResumen;
    }

    /**
     * Same pattern as VentasResumidoVendedor, but with no vendor filter and fifteen columns,
     * copied in order.
     */
    private ModelClass VentasResumido() {
        CabModelResumen();
        try {
            IdC = new IdSistema();
            LogC = new LogFacturacion(format.paramsDatabase());
            DateTime fec_desde = new DateTime(txtFecDesde.getDate());
            DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
            IdC.setOp(1);
            IdC.setFecha_ini(fec_desde.getDate());
            IdC.setFecha_fin(fec_hasta.getDate());
            // Empty condition: the data is limited only by the operation code and the two dates.
            IdC.setCondicion("");
            ListTableModel tblData = LogC.fn_list_estadistica_desenpenio_vendedor(IdC);
            for (int i = 0; i < tblData.getRowCount(); i++) {
                ModelResumen.addRow(new Object[]{tblData.getValueAt(i, 0),
                    tblData.getValueAt(i, 1),
                    tblData.getValueAt(i, 2),
                    tblData.getValueAt(i, 3),
                    tblData.getValueAt(i, 4),
                    tblData.getValueAt(i, 5),
                    tblData.getValueAt(i, 6),
                    tblData.getValueAt(i, 7),
                    tblData.getValueAt(i, 8),
                    tblData.getValueAt(i, 9),
                    tblData.getValueAt(i, 10),
                    tblData.getValueAt(i, 11),
                    tblData.getValueAt(i, 12),
                    tblData.getValueAt(i, 13),
                    tblData.getValueAt(i, 14)
                });
            }

        } catch (Exception ex) {
            Logger.getLogger(frmVentasXvendedor.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ModelResumen;
    }

    /**
     * Builds the ResultSet for the detailed preview; the date filter applies only when Entre
     * fechas is selected.
     */
    private ResultSet getResult() {
        ResultSet rs = null;
        try {
            IdFac = new IdFacturacion();
            LogFac = new LogFacturacion(format.paramsDatabase());
            if (rdbEntreFechas.isSelected()) {
                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                // BETWEEN includes both ends; unlike the export queries, id_vendedor is compared
                // here without a cast.
                IdFac.setCondicion(" where id_vendedor in (" + getIdVendedores() + ") and  id_empresa=" + format.getIdEmpresa() + " and fecha_venta between '" + fec_desde.getDate() + "' and '" + fec_hasta.getDate() + "'");
            } else {
                IdFac.setCondicion(" where id_vendedor in (" + getIdVendedores() + ") and id_empresa=" + format.getIdEmpresa());
            }
            rs = LogFac.v_ventasxvendedor(IdFac);
            return rs;
        } catch (Exception ex) {
            // Returns null on failure, so the report gets no result set and the error is only
            // logged.
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        }
    }

    /**
     * Builds and shows the Jasper preview: picks template and data source by mode, then hands both
     * to Export.
     */
    private void ValidaImprecion() {
        String filtro = "";
        // The filter text is shown in the report only; the actual date filtering happens in
        // getResult.
        if (rdbEntreFechas.isSelected()) {
            try {
                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                filtro = "Desde " + fec_desde.getDate() + " al " + fec_hasta.getDate();
            } catch (Exception ex) {
                Logger.getLogger(frmVentasXvendedor.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        // This connection stays open through loading and showing the report and is closed only
        // after the view call returns.
        con.Conectarse();
        // Parameters the report templates receive by name; REPORT_CONNECTION and REPORT_LOCALE are
        // names JasperReports reads itself.
        Map<String, Object> parametro = new HashMap<>();
        Locale locale = new Locale("en", "US");
        Export report = new Export();

        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("condicion", filtro);
        // Fixed en-US locale, so number and date formatting in the report does not follow the
        // machine's locale.
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        // Detailed mode uses the documents template; summary mode uses the coverage summary
        // template.
        if (rdbDetallado.isSelected()) {
            report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\ventas\\DocumentosVendedor.jasper");
        } else {
            report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\ventas\\REPORTES\\ResumenVentasVendedorCovertura.jasper");
        }

        report.setParameters(parametro);
        if (rdbDetallado.isSelected()) {
            // Detailed mode takes its rows from a JDBC ResultSet.
            report.setResult(getResult());
        } else {
            // Summary mode takes its rows from the in-memory table model.
            report.setModeldata(VentasResumidoVendedor());
        }
        // Input, parameters and data source must all be set before loadReport.
        report.loadReport();
        // The view call has to match the data source type set above, ResultSet or table model.
        if (rdbDetallado.isSelected()) {
            report.getReporView(this);
        } else {

            report.getReporViewModel(this);
        }
        // Closes the connection opened for this preview.
        con.CerrarConexion();

    }

}
