/*
 * Builds a report of miscellaneous cash movements from two exclusive radio groups. One group sets
 * the period: everything, a date range, or a month and year. The other sets the concept: all
 * concepts, or one concept held in Id_motivo. getResult turns these choices into a WHERE clause
 * whose rows feed a Jasper viewer. A concept comes from a picker dialog (F1) or from a typed code
 * looked up in the background (Enter), with the dialog as the fallback when the lookup finds
 * nothing. A spreadsheet path is also present: write builds a two-sheet JExcel workbook (formats
 * and title block first, then data rows and SUM totals), and LeerArchivo reopens a workbook with
 * POI to add an autofilter and save the copy that llama_excel_det opens.
 */
package Reportes.Caja;

import Common.LMes;

import Components.ComboBox.ComboBoxModel;
import Components.os.Export;

import Reportes.ventas.frmVentasXporducto;

import TableModel.ListTableModel;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.SwingWorker;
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
import jxl.write.Formula;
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

import sysgrif.ident.compras.IdCompra;
import sysgrif.logic.caja.LogCaja;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.compras.LogCompra;

import util.Gutil;

import vista.gui.listados.frmListconceptos;

/**
 * Internal frame with its title bar collapsed; the shared fields below carry the filter choices,
 * the chosen concept and the JExcel cell formats between its methods.
 */
public class frmRegistorMovimientosDiversos extends javax.swing.JInternalFrame {

    private ModelClass ModelCab;
    private String Plantilla;
    private ListTableModel tblFact;
    private ResultSet rsgFac;
    private JasperPrint jasperPrint;
    private IdSistema IdS;
    private LogCommon LogCom;
    private ListTableModel tblMeses;
    private IdCompra IdCp;
    private LogCompra LogCp;
    private WritableCellFormat totHeder;
    /**
     * Supplies the company id that every query condition here starts with, the database parameters
     * for the logic objects, and the company name, RUC and store shown in the report and sheet
     * title.
     */
    Gutil format = new Gutil();
    private WritableCellFormat timesTable;
    /**
     * Calendar taken at construction; it yields id_mes and is also passed unchanged as the
     * report's "fecha" parameter.
     */
    private GregorianCalendar fecha;
    /**
     * One-based current month, since Calendar.MONTH counts from zero; built in March, get returns
     * 2 and id_mes becomes 3.
     */
    private final int id_mes;
    /**
     * Month model whose selected value goes into the month filters and whose selected item text
     * becomes the spreadsheet's PERIODO line.
     */
    private ComboBoxModel cboMes;
    private LogCaja LogCaj;
    private LogCommon LogC;
    /**
     * Filled by the concept lookup on its worker thread; done() then reads row 0 of it for the id
     * and name.
     */
    private ListTableModel tblConcep;
    /**
     * Concept id that the concept-specific filters insert between quotes; it is set only by
     * SeleccionarConcepto or Listarconcepto, and until then Java concatenation writes the text
     * null into the condition.
     */
    private String Id_motivo;

    /** Creates new form frmRegistorMovimientosDiversos */
    public frmRegistorMovimientosDiversos() {
        // The north pane holds the title bar, so a zero preferred size hides it and the frame
        // shows no title or buttons.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        // Zero-width matte insets leave the frame with no visible border.
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        // Must come before the lines below, because jPanel3, cmbMes and the radio buttons only
        // exist once initComponents has created them.
        initComponents();
        jPanel3.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(153, 153, 153)));
        fecha = new GregorianCalendar();
        id_mes = fecha.get(Calendar.MONTH) + 1;
        // Replaces the placeholder items that initComponents put in cmbMes with the real month
        // model.
        CargarMeses();



    }

    /**
     * Installs the month model and asks it to select id_mes, so the month filter defaults to the
     * current month.
     */
    private void CargarMeses() {
        cboMes = LMes.CboMes();
        cmbMes.setModel(cboMes);
        cboMes.setSelectedValue(id_mes);
    }

    /**
     * Combines the period group (rdbTodos, rdbEntrefechas, rdbMes) with the concept group
     * (rdbTdoConceptos or not) into one of six WHERE clauses, all restricted to the current
     * company. The clause runs through LogCaja.v_movdiversos_r. Any exception is logged and null
     * is returned instead of a result set. Example: month mode with month value 3 and year 2017
     * for all concepts gives a clause that tests date_part month = 3 and year = 2017.
     */
    private ResultSet getResult() {
        ResultSet rs = null;
        try {
            // Fresh IdSistema and LogCaja on each call, so no condition from an earlier run
            // carries over.
            IdS = new IdSistema();
            LogCaj = new LogCaja(format.paramsDatabase());

            if (rdbTodos.isSelected()) {
                if (rdbTdoConceptos.isSelected()) {
                    IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + "");
                } else {
                    // Concept id is quoted as text; the non-concept branch drops this test
                    // entirely.
                    IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and ID_CONCEPTO='" + Id_motivo + "'");
                }
            } else if (rdbEntrefechas.isSelected()) {
                // Both bounds are wrapped in DateTime, and its getDate text is what goes into the
                // SQL literals below.
                DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                if (rdbTdoConceptos.isSelected()) {
                    // The ::date cast compares only the calendar day of FECHA_MOV, and >= with <=
                    // makes both chosen days inclusive.
                    IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and FECHA_MOV::date>='" + fec_desde.getDate() + "' and  "
                            + " FECHA_MOV::date<='" + fec_hasta.getDate() + "'");
                } else {
                    IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and ID_CONCEPTO='" + Id_motivo + "'  "
                            + " and FECHA_MOV::date>='" + fec_desde.getDate() + "' and  FECHA_MOV::date<='" + fec_hasta.getDate() + "'");
                }

            } else if (rdbMes.isSelected()) {
                if (rdbTdoConceptos.isSelected()) {
                    // Year text from txtAnio is inserted unquoted as a number; the month comes
                    // from the model's selected value.
                    IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and date_part('month'::text, FECHA_MOV::date)="
                            + cboMes.getSelectedValue() + " and date_part('year'::text, FECHA_MOV::date)=" + txtAnio.getText() + " ");
                }else{
                    IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + "  and date_part('month'::text, FECHA_MOV::date)="
                            + cboMes.getSelectedValue() + " and date_part('year'::text, FECHA_MOV::date)=" + txtAnio.getText() + " and ID_CONCEPTO='" + Id_motivo + "'");
                }
            } 

            // The condition is carried inside IdS; the logic object runs the query and hands back
            // its ResultSet.
            rs = LogCaj.v_movdiversos_r(IdS);
            return rs;

        } catch (Exception ex) {

            // Null reaches the caller, which passes it straight to report.setResult.
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        }
    }

    /**
     * Opens its own DataSet connection from the static Conexion settings and fills the report
     * parameters (company, RUC, store, connection, calendar, US English locale). It attaches the
     * rows from getResult, which queries through LogCaja rather than this connection. It then
     * loads the compiled report and shows the viewer with this frame as parent, and closes the
     * connection once getReporView returns.
     */
    private void ValidaImprecion() {

        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();

        Map parametro = new HashMap();
        // en_US fixes how the report formats numbers and dates, whatever the machine's default
        // locale is.
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("sucursal", format.getTienda());
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("fecha", fecha);
        parametro.put("REPORT_LOCALE", locale);

        // The same DataSet is given both as this connection and as the REPORT_CONNECTION
        // parameter.
        report.setConnection(con.getConecion());
        report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\creditos\\ReporteAnticiposPersonal.jasper");
        report.setParameters(parametro);
        report.setResult(getResult());
        report.loadReport();
        report.getReporView(this);
        con.CerrarConexion();

    }

    /**
     * Hands the exported workbook written by LeerArchivo to the Windows rundll32 file handler,
     * which opens it in the program associated with .xls; an IOException is only printed.
     */
    public void llama_excel_det() {

        try {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\DATOS_EXPORTADOS.xls");

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the concept list dialog and reads its data list after setVisible returns: index 0 is
     * the concept id, kept in Id_motivo and txtIdconcepto, and index 1 is the description. An
     * empty list leaves the current choice unchanged.
     */
    private void SeleccionarConcepto() {
        frmListconceptos f = new frmListconceptos(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.data.size() > 0) {
            Id_motivo = f.data.get(0).toString();
            txtIdconcepto.setText(f.data.get(0).toString());
            txtConcepto.setText(f.data.get(1).toString());
        }
    }

    /**
     * Looks up the typed concept code off the event thread. A match fills Id_motivo and both text
     * fields from row 0, column 0 (id) and column 1 (name). No match opens the picker dialog
     * instead.
     */
    private void Listarconcepto(final String id_concepto) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogC = new LogCommon(format.paramsDatabase());
                // quotes are doubled so the typed code stays inside the SQL literal
                IdS.setCondicion(" where id_concepto = '" + id_concepto.replace("'", "''") + "'");
                tblConcep = LogC.V_CONCEPTO(IdS);
                return tblConcep;
            }

            @Override
            protected void done() {
                // Zero rows means the code was not found, so the user is sent to
                // SeleccionarConcepto.
                if (doInBackground().getRowCount() > 0) {
                    Id_motivo = tblConcep.getValueAt(0, 0).toString();
                    txtIdconcepto.setText(tblConcep.getValueAt(0, 0).toString());
                    txtConcepto.setText(tblConcep.getValueAt(0, 1).toString());

                } else {
                    SeleccionarConcepto();
                }
            }
        };
        // Starts the worker; the method returns at once and the fields change later in done().
        work.execute();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // buttonGroup1 makes the three period options exclusive; buttonGroup2 does the same for
        // the two concept options.
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton5 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        rdbTodos = new javax.swing.JRadioButton();
        rdbEntrefechas = new javax.swing.JRadioButton();
        jTextField1 = new javax.swing.JTextField();
        txtFechaHasta = new com.toedter.calendar.JDateChooser();
        txtFechaDesde = new com.toedter.calendar.JDateChooser();
        jLabel1 = new javax.swing.JLabel();
        rdbMes = new javax.swing.JRadioButton();
        cmbMes = new javax.swing.JComboBox();
        txtAnio = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        rdbTdoConceptos = new javax.swing.JRadioButton();
        rdbSeleccionar = new javax.swing.JRadioButton();
        jLabel5 = new javax.swing.JLabel();
        txtIdconcepto = new javax.swing.JTextField();
        txtConcepto = new javax.swing.JTextField();

        setTitle("Operaciones por Movimientos diversos");
        setPreferredSize(new java.awt.Dimension(664, 291));

        jPanel2.setPreferredSize(new java.awt.Dimension(862, 150));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton5.setText("Vista Previa");
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        // Vista Previa runs ValidaImprecion, the report path.
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton5);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton3.setText("Salir");
        // Salir only hides the frame, so its fields and chosen concept remain if it is shown
        // again.
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel3.setPreferredSize(new java.awt.Dimension(100, 150));
        // Null layout: every child below is placed by its own setBounds.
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
        jTextField1.setBounds(90, 10, 70, 27);
        jPanel3.add(txtFechaHasta);
        txtFechaHasta.setBounds(240, 40, 110, 27);
        jPanel3.add(txtFechaDesde);
        txtFechaDesde.setBounds(110, 40, 110, 27);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("-");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(390, 10, 20, 27);

        buttonGroup1.add(rdbMes);
        // Month mode is the default period filter.
        rdbMes.setSelected(true);
        rdbMes.setText("Por mes");
        jPanel3.add(rdbMes);
        rdbMes.setBounds(10, 70, 90, 27);

        // Placeholder items; the constructor swaps in the month model via CargarMeses.
        cmbMes.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cmbMes);
        cmbMes.setBounds(110, 70, 120, 27);

        // Default year for the month filter and the spreadsheet period title; the user can change
        // it.
        txtAnio.setText("2017");
        jPanel3.add(txtAnio);
        txtAnio.setBounds(230, 70, 50, 27);

        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        jPanel1.setLayout(null);

        buttonGroup2.add(rdbTdoConceptos);
        rdbTdoConceptos.setText("Todos los Conceptos");
        jPanel1.add(rdbTdoConceptos);
        rdbTdoConceptos.setBounds(10, 20, 170, 23);

        buttonGroup2.add(rdbSeleccionar);
        // Specific-concept mode is the default, so a concept must be chosen before the filter
        // matches a real id.
        rdbSeleccionar.setSelected(true);
        rdbSeleccionar.setText("Seleccionar Concepto especifico");
        jPanel1.add(rdbSeleccionar);
        rdbSeleccionar.setBounds(10, 50, 210, 23);

        jLabel5.setText("Concepto :");
        jPanel1.add(jLabel5);
        jLabel5.setBounds(230, 50, 70, 20);

        // Routes F1 and Enter in the concept code field to txtIdconceptoKeyPressed.
        txtIdconcepto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdconceptoKeyPressed(evt);
            }
        });
        jPanel1.add(txtIdconcepto);
        txtIdconcepto.setBounds(300, 50, 60, 25);
        jPanel1.add(txtConcepto);
        txtConcepto.setBounds(360, 50, 240, 25);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        // setVisible(false) hides the internal frame without disposing it.
        setVisible(false);
}//GEN-LAST:event_jButton3ActionPerformed

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        ValidaImprecion();
    }//GEN-LAST:event_jButton5ActionPerformed

    /**
     * F1 opens the picker; Enter looks up whatever is typed, even empty text, through
     * Listarconcepto.
     */
    private void txtIdconceptoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdconceptoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeleccionarConcepto();
        }

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (txtIdconcepto.getText().length() <= 0) {
                Listarconcepto(txtIdconcepto.getText());
            } else {
                Listarconcepto(txtIdconcepto.getText());
            }
        }
    }//GEN-LAST:event_txtIdconceptoKeyPressed

    /**
     * Stores the target path for write; it must be called first, since new File(null) in write
     * throws NullPointerException.
     */
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * Uses timesCaption, which only createLabel assigns, so createLabel must have run before any
     * caption is added.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s)
            throws RowsExceededException, WriteException {
        Label label;
        label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

    /**
     * Writes ten column captions across row 0 of the totals sheet, columns 0 to 9; a
     * RowsExceededException is dropped without logging.
     */
    private void createLabelTotalVentas(WritableSheet sheet) {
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

        } catch (RowsExceededException e) {
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistorMovimientosDiversos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Assigns every cell format field used by the add helpers, so it has to run before them. It
     * sets autosized column views for columns 3, 7, 9, 10 and 12. It writes the title block in
     * rows 0 to 3 and a three-row table header in rows 6 to 8, across columns 1 to 12. Data rows
     * written later start at row 9.
     */
    private void createLabel(WritableSheet sheet)
            throws WriteException {

        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);
        times = new WritableCellFormat(times10pt);
        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);

        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);
        timesBold = new WritableCellFormat(times10ptBold);
        // Two decimals with thousands grouping: 1234.5 is shown as 1,234.50.
        WritableCellFormat numberFormat = new WritableCellFormat(new NumberFormat("###,###,##0.00"));
        // Built from numberFormat so the totals format starts from the same number pattern.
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

        // Amount cells: the same number pattern, with the 9-point Arial font and thin borders of
        // plain text cells.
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

        // Centered, wrapping format used by addLabelHeader, so the \n in header texts gives line
        // breaks inside the cell.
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

        // Autosize view applied to columns 3, 7, 9, 10 and 12; the mergeCells arguments are start
        // column, start row, end column, end row, all inclusive.
        CellView cvheader = new CellView();
        cvheader.setFormat(totHeder);
        cvheader.setAutosize(true);
        sheet.setColumnView(9, cvheader);
        sheet.setColumnView(3, cvheader);

        sheet.setColumnView(7, cvheader);
        sheet.setColumnView(10, cvheader);
        sheet.setColumnView(12, cvheader);

        // Each title row pairs a right-aligned label merged over columns 1–2 with a left-aligned
        // value merged over columns 3–9.
        sheet.mergeCells(1, 0, 2, 0);
        addLabelRight(sheet, 1, 0, "");
        sheet.mergeCells(3, 0, 9, 0);
        addLabelLeft(sheet, 3, 0, "REGISTRO DE EGRESOS");

        sheet.mergeCells(1, 1, 2, 1);
        addLabelRight(sheet, 1, 1, "PERIODO:");
        sheet.mergeCells(3, 1, 9, 1);
        // Period line, e.g. the selected month text followed by " DEL 2017".
        addLabelLeft(sheet, 3, 1, cboMes.getSelectedItem() + " DEL " + txtAnio.getText());

        sheet.mergeCells(1, 2, 2, 2);
        addLabelRight(sheet, 1, 2, "RAZON SOCIAL:");
        sheet.mergeCells(3, 2, 9, 2);
        addLabelLeft(sheet, 3, 2, format.getEmpresa());

        sheet.mergeCells(1, 3, 2, 3);
        addLabelRight(sheet, 1, 3, "RUC:");
        sheet.mergeCells(3, 3, 9, 3);
        addLabelLeft(sheet, 3, 3, format.getRuc());

        // Columns 1 to 3 each span header rows 6 to 8, while the grouped headers below span three
        // columns in row 6 and have sub-headers in rows 7 and 8.
        sheet.mergeCells(1, 6, 1, 8);
        addLabelHeader(sheet, 1, 6, "Nº REG. OP.");
        sheet.mergeCells(2, 6, 2, 8);
        addLabelHeader(sheet, 2, 6, "FECHA\n EMISIÓN");
        sheet.mergeCells(3, 6, 3, 8);
        addLabelHeader(sheet, 3, 6, "FECHA DE \n VENCIMIENTO");
        sheet.mergeCells(4, 6, 6, 6);
        addLabelHeader(sheet, 4, 6, "COMPROBANTE DE PAGO");

        sheet.mergeCells(4, 7, 4, 8);
        addLabelHeader(sheet, 4, 7, "TIPO");
        sheet.mergeCells(5, 7, 5, 8);
        addLabelHeader(sheet, 5, 7, "Nº DE SERIE");
        sheet.mergeCells(6, 7, 6, 8);
        addLabelHeader(sheet, 6, 7, "NUMERO");

        sheet.mergeCells(7, 6, 9, 6);
        addLabelHeader(sheet, 7, 6, "INFORMACIÓN DEL CLIENTE");
        sheet.mergeCells(7, 7, 8, 7);
        addLabelHeader(sheet, 7, 7, "DOCUMENTO DE IDENTIDAD");
        sheet.mergeCells(7, 8, 7, 8);
        addLabelHeader(sheet, 7, 8, "TIPO");
        sheet.mergeCells(8, 8, 8, 8);
        addLabelHeader(sheet, 8, 8, "NUMERO");
        sheet.mergeCells(9, 7, 9, 8);
        addLabelHeader(sheet, 9, 7, "APELLIDOS Y NOMBRES,\nDENOMINACION O RAZON SOCIAL");

        // Amount columns 10, 11 and 12 (K, L, M) get single headers spanning all three header rows
        // and match the addNumber calls in setExportExcel.
        sheet.mergeCells(10, 6, 10, 8);
        addLabelHeader(sheet, 10, 6, "BASE IMPONIBLE \nDE LA OPERACIÓN");
        sheet.mergeCells(11, 6, 11, 8);
        addLabelHeader(sheet, 11, 6, "IGV");
        sheet.mergeCells(12, 6, 12, 8);
        addLabelHeader(sheet, 12, 6, "IMP.TOTAL");

    }

    /**
     * Creates the workbook at inputFile with two sheets, then runs createLabel before
     * createLabelTotalVentas and setExportExcel. That order matters because those two rely on the
     * formats createLabel assigns. Finally it writes and closes the file and calls LeerArchivo.
     */
    public void write() throws IOException, WriteException {
        File file = new File(inputFile);
        WorkbookSettings wbSettings = new WorkbookSettings();

        // Keeps JExcel's autofilter handling enabled for this workbook.
        wbSettings.setAutoFilterDisabled(false);

        wbSettings.setLocale(new Locale("en", "EN"));


        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        workbook.createSheet("DETALLE-VENTAS", 0);
        workbook.createSheet("TOTAL-VENTAS", 1);


        WritableSheet excelSheet = workbook.getSheet(0);
        WritableSheet TotalSheet = workbook.getSheet(1);
        createLabel(excelSheet);
        createLabelTotalVentas(TotalSheet);
        setExportExcel(excelSheet);

        workbook.write();
        workbook.close();

        // LeerArchivo reads a fixed file path rather than inputFile, so it post-processes this
        // workbook only when setOutputFile was given that same path.
        LeerArchivo();

    }

    /**
     * Queries LogCompra.v_registroEgresos with a condition on fecha_emision chosen from the same
     * period radios; the concept radios play no part here. It writes one row per result from row 9
     * down, and adds SUM formulas for columns K, L and M in the row after the last record.
     */
    private void setExportExcel(WritableSheet sheet) {
        IdCp = new IdCompra();
        LogCp = new LogCompra(format.paramsDatabase());
        if (rdbTodos.isSelected()) {
            IdCp.setCondicion("where id_empresa=" + format.getIdEmpresa() + "");
        } else if (rdbEntrefechas.isSelected()) {
            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
            // Timestamp.toString yields yyyy-mm-dd hh:mm:ss.fffffffff, which is passed to
            // to_timestamp with a YYYY-MM-DD pattern.
            IdCp.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and (fecha_emision::date >= to_timestamp('" + new Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')  "
                    + " and fecha_emision::date <= to_timestamp('" + new Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
        } else if (rdbMes.isSelected()) {
            IdCp.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and date_part('month'::text, fecha_emision::date)=" + cboMes.getSelectedValue() + " and  date_part('year'::text, fecha_emision::date)=" + txtAnio.getText() + "");
        }
        ListTableModel tbldata = LogCp.v_registroEgresos(IdCp);

        // k is the 0-based row cursor, starting just below header rows 6 to 8; ini = 10 is the
        // Excel 1-based number of that same first data row, used in the formulas.
        int k = 9;
        int i;
        int ini = 10;


        for (i = 0; i < tbldata.getRowCount(); i++) {
            // Zero-padded sequence from zero: the first record shows 0000, the third 0002.
            addLabel(sheet, 1, k, String.format("%04d", i));
            addLabel(sheet, 2, k, tbldata.getValueAt(i, 0).toString());
            addLabel(sheet, 3, k, null);
            addLabel(sheet, 4, k, tbldata.getValueAt(i, 2).toString());
            addLabel(sheet, 5, k, tbldata.getValueAt(i, 3).toString());
            addLabel(sheet, 6, k, tbldata.getValueAt(i, 4).toString());
            addLabel(sheet, 7, k, tbldata.getValueAt(i, 5).toString());
            addLabel(sheet, 8, k, tbldata.getValueAt(i, 6).toString());
            addLabel(sheet, 9, k, tbldata.getValueAt(i, 7).toString());
            // Columns 10, 11 and 12 come from result columns 19, 10 and 11; a null value throws
            // NullPointerException and non-numeric text throws NumberFormatException, and neither
            // is caught here.
            addNumber(sheet, 10, k, Double.valueOf(tbldata.getValueAt(i, 19).toString()));
            addNumber(sheet, 11, k, Double.valueOf(tbldata.getValueAt(i, 10).toString()));
            addNumber(sheet, 12, k, Double.valueOf(tbldata.getValueAt(i, 11).toString()));

            // After n records k equals 9 + n; with three records it ends at 12, the row where the
            // totals formulas are placed.
            k++;
        }

        StringBuilder val_afecto = new StringBuilder();

        // K, L and M are the letters of 0-based columns 10, 11 and 12; each range starts at Excel
        // row 10, the first data row.
        val_afecto.append("SUM(K" + ini + ":K" + k + ")");
        Formula afecto = new Formula(10, k, val_afecto.toString(), timesBoldTot);


        StringBuilder val_baseimponible = new StringBuilder();

        val_baseimponible.append("SUM(L" + ini + ":L" + k + ")");
        Formula baseimp = new Formula(11, k, val_baseimponible.toString(), timesBoldTot);

        StringBuilder val_exo = new StringBuilder();
        val_exo.append("SUM(M" + ini + ":M" + k + ")");

        Formula exonerado = new Formula(12, k, val_exo.toString(), timesBoldTot);


        try {

            // Formulas are added only after the loop, because their row depends on the final k.
            sheet.addCell(baseimp);
            sheet.addCell(exonerado);
            sheet.addCell(afecto);


        } catch (WriteException ex) {
            Logger.getLogger(frmRegistorMovimientosDiversos.class.getName()).log(Level.SEVERE, null, ex);
        }


    }

    /**
     * Reopens a saved workbook with POI and sets an autofilter on row 1, A1:N1, of its second
     * sheet, the one holding the captions. It closes the input stream before writing, and saves
     * the result as the separate file that llama_excel_det opens. Missing-file and I/O errors are
     * logged.
     */
    private void LeerArchivo() {
        try {
            FileInputStream file = new FileInputStream(new File("C:\\TEMP\\ventas.xls"));
            try {
                HSSFWorkbook workbook = new HSSFWorkbook(file);
                HSSFSheet sheet = workbook.getSheetAt(1);
                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));

                file.close();

                FileOutputStream out = new FileOutputStream(new File("C:\\TEMP\\DATOS_EXPORTADOS.xls"));

                workbook.write(out);
                out.close();

            } catch (IOException ex) {
                Logger.getLogger(frmRegistorMovimientosDiversos.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(frmRegistorMovimientosDiversos.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Writes text with the bold gray-background timesBold format.
     */
    private void addBreak(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label;

            label = new Label(column, row, s, timesBold);

            sheet.addCell(label);

        } catch (WriteException ex) {
            Logger.getLogger(frmRegistorMovimientosDiversos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes a numeric cell in timesNumber; the boxed column is unboxed, so a null column throws
     * NullPointerException.
     */
    private void addNumber(WritableSheet sheet, Integer column, int row, double integer) {
        try {

            jxl.write.Number number = new jxl.write.Number(column, row, integer, timesNumber);
            sheet.addCell(number);


        } catch (WriteException ex) {
            Logger.getLogger(frmRegistorMovimientosDiversos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Plain bordered text cell using times, the format for data rows.
     */
    private void addLabel(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label;
            label = new Label(column, row, s, times);
            sheet.addCell(label);



        } catch (WriteException ex) {
            Logger.getLogger(frmRegistorMovimientosDiversos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Right-aligned title label using totHeder.
     */
    private void addLabelRight(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label = new Label(column, row, s, totHeder);
            sheet.addCell(label);

        } catch (WriteException ex) {
            Logger.getLogger(frmRegistorMovimientosDiversos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Left-aligned title value using totCab.
     */
    private void addLabelLeft(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label = new Label(column, row, s, totCab);
            sheet.addCell(label);

        } catch (WriteException ex) {
            Logger.getLogger(frmRegistorMovimientosDiversos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Centered, wrapping header cell using timesTable.
     */
    private void addLabelHeader(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label = new Label(column, row, s, timesTable);
            sheet.addCell(label);

        } catch (WriteException ex) {
            Logger.getLogger(frmRegistorMovimientosDiversos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JComboBox cmbMes;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton5;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JRadioButton rdbEntrefechas;
    private javax.swing.JRadioButton rdbMes;
    private javax.swing.JRadioButton rdbSeleccionar;
    private javax.swing.JRadioButton rdbTdoConceptos;
    private javax.swing.JRadioButton rdbTodos;
    private javax.swing.JTextField txtAnio;
    private javax.swing.JTextField txtConcepto;
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;
    private javax.swing.JTextField txtIdconcepto;
    // End of variables declaration//GEN-END:variables
    private String inputFile;
    /**
     * The cell formats from here down are null until createLabel assigns them.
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
}
