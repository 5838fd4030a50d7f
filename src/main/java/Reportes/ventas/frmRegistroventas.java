/*
 * Queries invoice records for one branch or for the whole company, either for all dates, a date
 * range or one month, and shows them in a grid grouped by emission date with a subtotal row per
 * day and a grand total row. The same filter choices drive four other outputs: a JasperReports
 * preview, a two-sheet Excel workbook written with jxl and then reopened with POI to add an
 * autofilter, and two plain-text book files with one line per returned row. Queries run in
 * SwingWorkers. Their results reach the grid model and the summary boxes through sums and a row
 * counter kept in fields.
 */
package Reportes.ventas;

import Common.LMes;
import Common.LSucursal;

import Components.ComboBox.ComboBoxModel;
import Components.JMetroTable.CellRenderer;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;

import TableModel.ListTableModel;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.awt.Dialog;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.JTableHeader;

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

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

import vista.gui.ventas.frmTpvProductos;

public class frmRegistroventas extends javax.swing.JInternalFrame {

    /**
     * Model behind tblGrid, built by Cabcera with twelve columns. Listar's done() clears and
     * refills it with document rows, blank spacer rows and HTML subtotal rows, so a grid row index
     * j differs from the source row index i.
     */
    private ModelClass ModelCab;
    /**
     * Set to a fixed .jasper path in VistaPreviaDetallado and only logged there; the report that
     * is filled is compiled from the .jrxml on the classpath.
     */
    private String Plantilla;
    /**
     * Holds the SQL WHERE text handed to the LogFacturacion query methods. Printing, Excel export
     * and both book generators replace it with a fresh instance before setting the condition, so
     * no condition carries over between runs.
     */
    private IdFacturacion IdF;
    /**
     * Data-access object built from the shared database parameters; recreated alongside IdF on
     * each print, export or book run.
     */
    private LogFacturacion LogFac;
    /**
     * Last result of the grid query, assigned in done(). SumTotales reads it, so SumTotales may
     * only run after a query has completed and this field is set.
     */
    private ListTableModel tblFact;
    /**
     * JDBC result set from v_registroventas_r that the Jasper data source iterates while the
     * report is filled.
     */
    private ResultSet rsgFac;
    /**
     * Filled report, kept after the preview window opens.
     */
    private JasperPrint jasperPrint;
    private IdSistema IdS;
    private LogCommon LogCom;
    private ListTableModel tblMeses;
    /**
     * Right-aligned bold Cambria format for the title-block labels; created in createLabel or
     * createLabelDetallado, not at construction.
     */
    private WritableCellFormat totHeder;
    /**
     * Shared helper that supplies the database parameters, company id, company name, RUC, today's
     * date and money formatting used by every query and output path here.
     */
    Gutil format = new Gutil();
    /**
     * Centered, wrapping, bordered format for the header cells in rows 6 to 8; wrapping is what
     * makes the \n inside header texts start new lines.
     */
    private WritableCellFormat timesTable;
    /**
     * Calendar captured once at construction; it only seeds the default month and the year boxes.
     */
    private GregorianCalendar fecha;
    /**
     * One-based current month: Calendar.MONTH counts from 0, so in March get returns 2 and this
     * holds 3, the value CargarMeses preselects in the month combo.
     */
    private final int id_mes;
    /**
     * Month combo model. getSelectedValue gives the month number compared with date_part('month')
     * in every query; getSelectedItem gives the text used in report titles, the Excel period and
     * the grand total row.
     */
    private ComboBoxModel cboMes;

    /**
     * Grid column indices are chained so each is one past the previous, giving 0 to 11 in the same
     * order as the headers added in Cabcera. done() writes cells only through these indices, so
     * adding or moving a header means changing this chain to match.
     */
    private static int COLUM_TDOC = 0;

    private static int COLUM_SERIE = COLUM_TDOC + 1;
    private static int COLUM_NUMERO = COLUM_SERIE + 1;
    private static int COLUM_FECHA = COLUM_NUMERO + 1;
    private static int COLUM_RUC = COLUM_FECHA + 1;
    private static int COLUM_RS = COLUM_RUC + 1;
    private static int COLUM_INAFECTO = COLUM_RS + 1;
    private static int COLUM_AFECTO = COLUM_INAFECTO + 1;
    private static int COLUM_IGV = COLUM_AFECTO + 1;
    private static int COLUM_PERCEPCION = COLUM_IGV + 1;
    private static int COLUM_TOTAL = COLUM_PERCEPCION + 1;
    /**
     * Index 11 is the hidden column: Cabcera hides it and passes 11 to the renderer. Document rows
     * carry the source value from column 30 there, spacer and subtotal rows the string "1".
     */
    private static int COLUM_IDESTADO = COLUM_TOTAL + 1;
    /**
     * Branch combo model; its selected value is spliced into the id_sucursal conditions whenever
     * the branch checkbox is ticked.
     */
    private final ComboBoxModel cboSucursal;

    /**
     * Creates new form frmRegistroventas
     */
    public frmRegistroventas() {
        //quitar barra de titulo
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        // Shrinking the north pane to zero size hides the internal frame's title bar, so the frame
        // is closed through the Salir button.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        //quitar borde azul del JinternalFrame.
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(153, 153, 153)));
        // Every component call below needs the fields created here, so initComponents must come
        // first.
        initComponents();
        jPanel3.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        // Columns keep the preferred widths from Cabcera and the grid scrolls sideways instead of
        // squeezing them to the viewport.
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        fecha = new GregorianCalendar();
        id_mes = fecha.get(Calendar.MONTH) + 1;
        // Both year boxes start at the current year, overwriting the text set by the form
        // designer.
        txtAñoTotal.setText(fecha.get(Calendar.YEAR) + "");
        txtAnio.setText(fecha.get(Calendar.YEAR) + "");
        // The branch list is installed before any query can read its selection.
        cboSucursal = LSucursal.cboSucursal();
        cmbSucursal.setModel(cboSucursal);
        // CargarMeses needs id_mes from just above. Cabcera must precede the filter listener,
        // because the first keystroke calls Listar, which writes into ModelCab.
        CargarMeses();
        Cabcera();
        setJTexFieldChanged_filtrar(txtFiltrar);
        // Applies the shared table styling to the grid and its scroll pane once the real model is
        // in place.
        format.MetroTableUI(tblGrid, jScrollPane1);
        // Both range ends default to today, so a date-range query without edits covers a single
        // day.
        txtFechaDesde.setDate(format.getDateOfDay());
        txtFechaHasta.setDate(format.getDateOfDay());

    }

    /**
     * Installs the month list and preselects the current month. No query runs here; the grid stays
     * empty until Consultar is pressed or the filter text changes.
     */
    private void CargarMeses() {

        cboMes = LMes.CboMes();
        cmbMes.setModel(cboMes);
        cboMes.setSelectedValue(id_mes);

    }

    /**
     * Builds the twelve-column grid model and binds it to tblGrid, replacing the designer's
     * initial model. Preferred widths are set for columns 0 to 9; TOTAL keeps the default width
     * and ID_ESTADO is hidden below.
     */
    private void Cabcera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("T.DOC");
        ModelCab.addColumn("SERIE");
        ModelCab.addColumn("NUMERO");
        ModelCab.addColumn("FECHA");
        ModelCab.addColumn("R.U.C");
        ModelCab.addColumn("RAZON SOCIAL");
        ModelCab.addColumn("VALOR INAFECTO");
        ModelCab.addColumn("VALOR AFECTO");
        ModelCab.addColumn("I.G.V");
        ModelCab.addColumn("PERCEPCION");
        ModelCab.addColumn("TOTAL");
        ModelCab.addColumn("ID_ESTADO");

        tblGrid.setModel(ModelCab);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(9).setPreferredWidth(100);

        // ID_ESTADO stays in the model, where the renderer can read it, but is removed from view.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{11});
        // The renderer receives 11, the index of the hidden ID_ESTADO column, as its argument.
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(11));
    }

    /**
     * Runs the grid query off the event thread and rebuilds the grid in done(). The condition uses
     * id_sucursal when the branch box is ticked, otherwise id_empresa, plus one of three date
     * modes. The typed text is matched with ilike against the concatenation of document type,
     * series, number, client document and client name, so a match may cross field boundaries: type
     * 01, series F001 and number 123 form 01F001123, which the search F001123 also finds.
     */
    private void Listar(final String Condicion) {
        // escape single quotes for the SQL literal
        final String filtro = Condicion.replace("'", "''");

        javax.swing.SwingWorker worker = new javax.swing.SwingWorker() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                // These local instances shadow the IdF and LogFac fields, so this background query
                // leaves alone the objects that printing and export reuse.
                IdFacturacion IdF = new IdFacturacion();
                LogFacturacion LogFac = new LogFacturacion(format.paramsDatabase());
                if (chkSucursal.isSelected()) {
                    if (rdbTodos.isSelected()) {
                        IdF.setCondicion("where id_sucursal=" + cboSucursal.getSelectedValue() + " and "
                                + "tipo_documento || nro_serie || nro_comprobante || doc_cliente || cliente ilike '%" + filtro + "%'");
                    } else if (rdbEntrefechas.isSelected()) {
                        // Date range mode compares fecha_emision::date with >= and <=, so both
                        // ends are included. Timestamp.toString gives text of the form yyyy-mm-dd
                        // hh:mm:ss.f, and the YYYY-MM-DD pattern reads its leading date part.
                        DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                        DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                        IdF.setCondicion(" where id_sucursal=" + cboSucursal.getSelectedValue() + " and  (fecha_emision::date >= to_timestamp('" + new java.sql.Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   and fecha_emision::date <= to_timestamp('" + new java.sql.Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) "
                                + " and tipo_documento || nro_serie || nro_comprobante || doc_cliente || cliente ilike '%" + filtro + "%'");
                    } else if (rdbMes.isSelected()) {
                        // Month mode takes the year from txtAnio and the month number from the
                        // combo, both compared with date_part on the emission date. A non-numeric
                        // year makes getAnio throw here; the exception comes back out of get() in
                        // done() and ends in the error dialog.
                        IdF.setCondicion(" where   date_part('year'::text, fecha_emision::date)=" + getAnio() + " and id_sucursal=" + cboSucursal.getSelectedValue() + " and  date_part('month'::text, fecha_emision::date)=" + cboMes.getSelectedValue() + ""
                                + " and tipo_documento || nro_serie || nro_comprobante || doc_cliente || cliente ilike '%" + filtro + "%'");
                    }
                } else {
                    // Without the branch box the same three modes are scoped by the company id
                    // from the shared helper instead.
                    if (rdbTodos.isSelected()) {
                        IdF.setCondicion("where id_empresa=" + format.getIdEmpresa() + " and "
                                + "tipo_documento || nro_serie || nro_comprobante || doc_cliente || cliente ilike '%" + filtro + "%'");
                    } else if (rdbEntrefechas.isSelected()) {
                        DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                        DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                        IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  (fecha_emision::date >= to_timestamp('" + new java.sql.Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   and fecha_emision::date <= to_timestamp('" + new java.sql.Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) "
                                + " and tipo_documento || nro_serie || nro_comprobante || doc_cliente || cliente ilike '%" + filtro + "%'");
                    } else if (rdbMes.isSelected()) {
                        IdF.setCondicion(" where   date_part('year'::text, fecha_emision::date)=" + getAnio() + " and id_empresa=" + format.getIdEmpresa() + " and  date_part('month'::text, fecha_emision::date)=" + cboMes.getSelectedValue() + ""
                                + " and tipo_documento || nro_serie || nro_comprobante || doc_cliente || cliente ilike '%" + filtro + "%'");
                    }
                }

                // The returned model is read in done() by fixed positions 2 to 10, 30, 32, 33 and
                // 35, so the query's column order is relied on.
                return LogFac.v_registroventas_grid(IdF);
            }

            @Override
            protected void done() {
                super.done();
                try {
                    // get() rethrows any failure from doInBackground wrapped in an
                    // ExecutionException, which lands in the catch at the end.
                    tblFact = (ListTableModel) get();
                    // The previous result is cleared before rebuilding. With no rows, SumTotales
                    // just sets every summary box to zero and the count to 0, and no subtotal rows
                    // are added.
                    ModelCab.removeAllRows();
                    if (tblFact.getRowCount() == 0) {
                        SumTotales();
                        return;
                    }
                    String cFecha;
                    // Column 35 is the date text used both for grouping and for the FECHA column.
                    // Grouping follows row order, so a date that reappears after another date
                    // starts a new group with its own subtotal.
                    cFecha = tblFact.getValueAt(0, 35).toString();
                    // j is the next grid row to fill. The day sums and grand sums are fields that
                    // outlive a query, so they are reset here before every rebuild.
                    j = 0;
                    k = 0;
                    t_inafecto = 0.00;
                    t_afecto = 0.00;
                    t_igv = 0.00;
                    t_percepcion = 0.00;
                    t_total = 0.00;
                    t_notacred = 0.00;
                    inafecto = 0.00;
                    afecto = 0.00;
                    igv = 0.00;
                    percepcion = 0.00;
                    total = 0.00;
                    String css = "<style type='text/css'>"
                            + ".link {"
                            + "text-decoration: none;font-weight: bold;"
                            + "color:#000000;"
                            + "}"
                            + ".link_hover{"
                            + "color:#2E2E2E;"
                            + "text-decoration:underline; font-size:11px;font-weight: bold"
                            + "}"
                            + "</style>";
                    // Each pass appends a blank row first and then fills it. Trace with dates A,
                    // A, B: rows 0 and 1 get the A documents; at i=2 the blank row 2 becomes the A
                    // subtotal and row 3 is appended for the B document; after the loop row 4 gets
                    // the B subtotal and row 5 the grand total, six rows in all.
                    for (int i = 0; i < tblFact.getRowCount(); i++) {
                        Add();
                        double imp_total = 0;
                        if (i < tblFact.getRowCount()) {
                            // A change of date turns the row appended at the start of this pass
                            // into the subtotal of the previous date. Only the RAZON SOCIAL and
                            // amount columns are written; the rest keep the empty strings from
                            // Add().
                            if (!tblFact.getValueAt(i, 35).toString().equals(cFecha)) {

                                System.err.println("  FECHA : " + cFecha);
                                // Text that starts with <html> is drawn as HTML by label-based
                                // cell renderers, so these cells show bold underlined text from
                                // the inline style block.
                                String texto_css = "<html>"
                                        + "<style type='text/css'>"
                                        + ".link {"
                                        + "text-decoration: none;font-weight: bold;"
                                        + "color:#000000;"
                                        + "}"
                                        + ".link_hover{"
                                        + "color:#2E2E2E;"
                                        + "text-decoration:underline; font-size:11px;font-weight: bold"
                                        + "}"
                                        + "</style>"
                                        + "<span class='link_hover'>"
                                        + "Total del Día: " + cFecha + "<span/>"
                                        + "</html>";

                                // Each amount cell formats the running day sum with the shared
                                // money formatter before wrapping it in the same markup.
                                String inafecto_css = "<html>"
                                        + "<style type='text/css'>"
                                        + ".link {"
                                        + "text-decoration: none;font-weight: bold;"
                                        + "color:#000000;"
                                        + "}"
                                        + ".link_hover{"
                                        + "color:#2E2E2E;"
                                        + "text-decoration:underline; font-size:11px;font-weight: bold"
                                        + "}"
                                        + "</style>"
                                        + "<span class='link_hover'>"
                                        + format.FormatMoney(String.valueOf(inafecto)) + "<span/>"
                                        + "</html>";
                                String afecto_css = "<html>"
                                        + "<style type='text/css'>"
                                        + ".link {"
                                        + "text-decoration: none;font-weight: bold;"
                                        + "color:#000000;"
                                        + "}"
                                        + ".link_hover{"
                                        + "color:#2E2E2E;"
                                        + "text-decoration:underline; font-size:11px;font-weight: bold"
                                        + "}"
                                        + "</style>"
                                        + "<span class='link_hover'>"
                                        + format.FormatMoney(String.valueOf(afecto)) + "<span/>"
                                        + "</html>";

                                String igv_css = "<html>"
                                        + "<style type='text/css'>"
                                        + ".link {"
                                        + "text-decoration: none;font-weight: bold;"
                                        + "color:#000000;"
                                        + "}"
                                        + ".link_hover{"
                                        + "color:#2E2E2E;"
                                        + "text-decoration:underline; font-size:11px;font-weight: bold"
                                        + "}"
                                        + "</style>"
                                        + "<span class='link_hover'>"
                                        + format.FormatMoney(String.valueOf(igv)) + "<span/>"
                                        + "</html>";

                                String percep_css = "<html>"
                                        + "<style type='text/css'>"
                                        + ".link {"
                                        + "text-decoration: none;font-weight: bold;"
                                        + "color:#000000;"
                                        + "}"
                                        + ".link_hover{"
                                        + "color:#2E2E2E;"
                                        + "text-decoration:underline; font-size:11px;font-weight: bold"
                                        + "}"
                                        + "</style>"
                                        + "<span class='link_hover'>"
                                        + format.FormatMoney(String.valueOf(percepcion)) + "<span/>"
                                        + "</html>";

                                String total_css = "<html>"
                                        + "<style type='text/css'>"
                                        + ".link {"
                                        + "text-decoration: none;font-weight: bold;"
                                        + "color:#000000;"
                                        + "}"
                                        + ".link_hover{"
                                        + "color:#2E2E2E;"
                                        + "text-decoration:underline; font-size:11px;font-weight: bold"
                                        + "}"
                                        + "</style>"
                                        + "<span class='link_hover'>"
                                        + format.FormatMoney(String.valueOf(total)) + "<span/>"
                                        + "</html>";

                                // Subtotal cells go into row j, the blank row appended at the top
                                // of this pass.
                                ModelCab.setValueAt(texto_css, j, COLUM_RS);
                                ModelCab.setValueAt(inafecto_css, j, COLUM_INAFECTO);
                                ModelCab.setValueAt(afecto_css, j, COLUM_AFECTO);
                                ModelCab.setValueAt(igv_css, j, COLUM_IGV);
                                ModelCab.setValueAt(percep_css, j, COLUM_PERCEPCION);
                                ModelCab.setValueAt(total_css, j, COLUM_TOTAL);

                                // After the subtotal the day sums restart at zero and a new blank
                                // row is appended, so the current document lands one row below the
                                // subtotal.
                                j++;
                                inafecto = (double) 0;
                                afecto = (double) 0;
                                igv = (double) 0;
                                percepcion = (double) 0;
                                total = (double) 0;
                                Add();
                                // cFecha moves to the new date only after the old date has been
                                // printed in the subtotal label.
                                cFecha = tblFact.getValueAt(i, 35).toString();
                            }
                        }
                        // Source columns 8, 9, 10, 32 and 33 feed the unaffected, affected, IGV,
                        // perception and total columns. Each value is added to both the day sum
                        // and the grand sum. Double.valueOf throws on non-numeric text, which
                        // stops the rebuild through the catch.
                        inafecto += Double.valueOf(tblFact.getValueAt(i, 8).toString());
                        afecto += Double.valueOf(tblFact.getValueAt(i, 9).toString());
                        igv += Double.valueOf(tblFact.getValueAt(i, 10).toString());
                        percepcion += Double.valueOf(tblFact.getValueAt(i, 32).toString());
                        total += Double.valueOf(tblFact.getValueAt(i, 33).toString());

                        t_inafecto += Double.valueOf(tblFact.getValueAt(i, 8).toString());
                        t_afecto += Double.valueOf(tblFact.getValueAt(i, 9).toString());
                        t_igv += Double.valueOf(tblFact.getValueAt(i, 10).toString());
                        t_percepcion += Double.valueOf(tblFact.getValueAt(i, 32).toString());
                        t_total += Double.valueOf(tblFact.getValueAt(i, 33).toString());

                        // Only negative totals feed t_notacred, and they stay in the grand total
                        // as well: totals 100 and -30 give a grand total of 70 and a credit-note
                        // sum of -30.
                        if (Double.valueOf(tblFact.getValueAt(i, 33).toString()) < 0) {
                            t_notacred += Double.valueOf(tblFact.getValueAt(i, 33).toString());
                        }

                        // The document's values are copied into row j. Amounts are shown through
                        // FormatMoney, while the sums above keep full double precision.
                        ModelCab.setValueAt(tblFact.getValueAt(i, 2), j, COLUM_TDOC);
                        ModelCab.setValueAt(tblFact.getValueAt(i, 3), j, COLUM_SERIE);
                        ModelCab.setValueAt(tblFact.getValueAt(i, 4), j, COLUM_NUMERO);
                        ModelCab.setValueAt(tblFact.getValueAt(i, 35), j, COLUM_FECHA);
                        ModelCab.setValueAt(tblFact.getValueAt(i, 6), j, COLUM_RUC);
                        ModelCab.setValueAt(tblFact.getValueAt(i, 7), j, COLUM_RS);
                        ModelCab.setValueAt(format.FormatMoney(String.valueOf(tblFact.getValueAt(i, 8).toString())), j, COLUM_INAFECTO);
                        ModelCab.setValueAt(format.FormatMoney(String.valueOf(tblFact.getValueAt(i, 9).toString())), j, COLUM_AFECTO);
                        ModelCab.setValueAt(format.FormatMoney(String.valueOf(tblFact.getValueAt(i, 10).toString())), j, COLUM_IGV);
                        ModelCab.setValueAt(format.FormatMoney(String.valueOf(tblFact.getValueAt(i, 32).toString())), j, COLUM_PERCEPCION);
                        ModelCab.setValueAt(format.FormatMoney(String.valueOf(tblFact.getValueAt(i, 33).toString())), j, COLUM_TOTAL);

                        // Column 30 goes into the hidden ID_ESTADO column, where the renderer can
                        // read it.
                        ModelCab.setValueAt(tblFact.getValueAt(i, 30), j, COLUM_IDESTADO);

                        j++;
                    }
                    // The loop writes a subtotal only when a later row changes date, so one more
                    // row is appended here for the last date's subtotal.
                    Add();
                    j++;

                    String texto_css = "<html>"
                            + "<style type='text/css'>"
                            + ".link {"
                            + "text-decoration: none;font-weight: bold;"
                            + "color:#000000;"
                            + "}"
                            + ".link_hover{"
                            + "color:#2E2E2E;"
                            + "text-decoration:underline; font-size:11px;font-weight: bold"
                            + "}"
                            + "</style>"
                            + "<span class='link_hover'>"
                            + "Total del Día: " + cFecha + "<span/>"
                            + "</html>";

                    String inafecto_css = "<html>"
                            + "<style type='text/css'>"
                            + ".link {"
                            + "text-decoration: none;font-weight: bold;"
                            + "color:#000000;"
                            + "}"
                            + ".link_hover{"
                            + "color:#2E2E2E;"
                            + "text-decoration:underline; font-size:11px;font-weight: bold"
                            + "}"
                            + "</style>"
                            + "<span class='link_hover'>"
                            + format.FormatMoney(String.valueOf(inafecto)) + "<span/>"
                            + "</html>";
                    String afecto_css = "<html>"
                            + "<style type='text/css'>"
                            + ".link {"
                            + "text-decoration: none;font-weight: bold;"
                            + "color:#000000;"
                            + "}"
                            + ".link_hover{"
                            + "color:#2E2E2E;"
                            + "text-decoration:underline; font-size:11px;font-weight: bold"
                            + "}"
                            + "</style>"
                            + "<span class='link_hover'>"
                            + format.FormatMoney(String.valueOf(afecto)) + "<span/>"
                            + "</html>";

                    String igv_css = "<html>"
                            + "<style type='text/css'>"
                            + ".link {"
                            + "text-decoration: none;font-weight: bold;"
                            + "color:#000000;"
                            + "}"
                            + ".link_hover{"
                            + "color:#2E2E2E;"
                            + "text-decoration:underline; font-size:11px;font-weight: bold"
                            + "}"
                            + "</style>"
                            + "<span class='link_hover'>"
                            + format.FormatMoney(String.valueOf(igv)) + "<span/>"
                            + "</html>";

                    String percep_css = "<html>"
                            + "<style type='text/css'>"
                            + ".link {"
                            + "text-decoration: none;font-weight: bold;"
                            + "color:#000000;"
                            + "}"
                            + ".link_hover{"
                            + "color:#2E2E2E;"
                            + "text-decoration:underline; font-size:11px;font-weight: bold"
                            + "}"
                            + "</style>"
                            + "<span class='link_hover'>"
                            + format.FormatMoney(String.valueOf(percepcion)) + "<span/>"
                            + "</html>";

                    String total_css = "<html>"
                            + "<style type='text/css'>"
                            + ".link {"
                            + "text-decoration: none;font-weight: bold;"
                            + "color:#000000;"
                            + "}"
                            + ".link_hover{"
                            + "color:#2E2E2E;"
                            + "text-decoration:underline; font-size:11px;font-weight: bold"
                            + "}"
                            + "</style>"
                            + "<span class='link_hover'>"
                            + format.FormatMoney(String.valueOf(total)) + "<span/>"
                            + "</html>";

                    // j - 1 is the row appended just above.
                    ModelCab.setValueAt(texto_css, j - 1, COLUM_RS);
                    ModelCab.setValueAt(inafecto_css, j - 1, COLUM_INAFECTO);
                    ModelCab.setValueAt(afecto_css, j - 1, COLUM_AFECTO);
                    ModelCab.setValueAt(igv_css, j - 1, COLUM_IGV);
                    ModelCab.setValueAt(percep_css, j - 1, COLUM_PERCEPCION);
                    ModelCab.setValueAt(total_css, j - 1, COLUM_TOTAL);

                    // SumTotales computes the summary boxes again from tblFact on its own. They
                    // agree with the grand total row because both read the same source columns.
                    SumTotales();

                    // A final row holds the grand total over all dates. Its label uses the month
                    // combo's selected item in every filter mode.
                    Add();
                    j++;

                    String texttotal_css = "<html>"
                            + "<style type='text/css'>"
                            + ".link {"
                            + "text-decoration: none;font-weight: bold;"
                            + "color:#000000;"
                            + "}"
                            + ".link_hover{"
                            + "color:#2E2E2E;"
                            + "text-decoration:underline; font-size:11px;font-weight: bold"
                            + "}"
                            + "</style>"
                            + "<span class='link_hover'>"
                            + "TOTAL GENERAL  " + cboMes.getSelectedItem() + "<span/>"
                            + "</html>";

                    String t_inafecto_css = "<html>"
                            + "<style type='text/css'>"
                            + ".link {"
                            + "text-decoration: none;font-weight: bold;"
                            + "color:#000000;"
                            + "}"
                            + ".link_hover{"
                            + "color:#2E2E2E;"
                            + "text-decoration:underline; font-size:11px;font-weight: bold"
                            + "}"
                            + "</style>"
                            + "<span class='link_hover'>"
                            + format.FormatMoney(String.valueOf(t_inafecto)) + "<span/>"
                            + "</html>";

                    String t_afecto_css = "<html>"
                            + "<style type='text/css'>"
                            + ".link {"
                            + "text-decoration: none;font-weight: bold;"
                            + "color:#000000;"
                            + "}"
                            + ".link_hover{"
                            + "color:#2E2E2E;"
                            + "text-decoration:underline; font-size:11px;font-weight: bold"
                            + "}"
                            + "</style>"
                            + "<span class='link_hover'>"
                            + format.FormatMoney(String.valueOf(t_afecto)) + "<span/>"
                            + "</html>";

                    String t_igv_css = "<html>"
                            + "<style type='text/css'>"
                            + ".link {"
                            + "text-decoration: none;font-weight: bold;"
                            + "color:#000000;"
                            + "}"
                            + ".link_hover{"
                            + "color:#2E2E2E;"
                            + "text-decoration:underline; font-size:11px;font-weight: bold"
                            + "}"
                            + "</style>"
                            + "<span class='link_hover'>"
                            + format.FormatMoney(String.valueOf(t_igv)) + "<span/>"
                            + "</html>";

                    String t_percep_css = "<html>"
                            + "<style type='text/css'>"
                            + ".link {"
                            + "text-decoration: none;font-weight: bold;"
                            + "color:#000000;"
                            + "}"
                            + ".link_hover{"
                            + "color:#2E2E2E;"
                            + "text-decoration:underline; font-size:11px;font-weight: bold"
                            + "}"
                            + "</style>"
                            + "<span class='link_hover'>"
                            + format.FormatMoney(String.valueOf(t_percepcion)) + "<span/>"
                            + "</html>";

                    String t_total_css = "<html>"
                            + "<style type='text/css'>"
                            + ".link {"
                            + "text-decoration: none;font-weight: bold;"
                            + "color:#000000;"
                            + "}"
                            + ".link_hover{"
                            + "color:#2E2E2E;"
                            + "text-decoration:underline; font-size:11px;font-weight: bold"
                            + "}"
                            + "</style>"
                            + "<span class='link_hover'>"
                            + format.FormatMoney(String.valueOf(t_total)) + "<span/>"
                            + "</html>";

                    // These cells use the t_ sums built in the loop. t_notacred is not placed in
                    // the grid; the credit-note figure appears only in the summary box that
                    // SumTotales fills.
                    ModelCab.setValueAt(texttotal_css, j - 1, COLUM_RS);
                    ModelCab.setValueAt(t_inafecto_css, j - 1, COLUM_INAFECTO);
                    ModelCab.setValueAt(t_afecto_css, j - 1, COLUM_AFECTO);
                    ModelCab.setValueAt(t_igv_css, j - 1, COLUM_IGV);
                    ModelCab.setValueAt(t_percep_css, j - 1, COLUM_PERCEPCION);
                    ModelCab.setValueAt(t_total_css, j - 1, COLUM_TOTAL);
                } catch (Exception e) {
                    Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, e);
                    JOptionPane.showMessageDialog(rootPane, "No se pudo listar el registro de ventas: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        };
        // execute returns at once; the grid changes only when done() later runs on the event
        // thread.
        worker.execute();
    }
    /**
     * Per-day running sums for the date group being built, reset at every date change in Listar's
     * done().
     */
    double inafecto = (double) 0;
    double afecto = (double) 0;
    double igv = (double) 0;
    double percepcion = (double) 0;
    double total = (double) 0;

    /**
     * Sums over all rows of the current result. t_notacred gathers only the negative totals.
     */
    double t_inafecto = (double) 0;
    double t_afecto = (double) 0;
    double t_igv = (double) 0;
    double t_percepcion = (double) 0;
    double t_total = (double) 0;
    double t_notacred = (double) 0;

    /**
     * j is the next grid row index used while rebuilding. Both j and k are reset at the start of
     * every rebuild.
     */
    int j, k;

    /**
     * Appends an empty grid row whose hidden ID_ESTADO cell is "1". done() fills it in place
     * afterwards, either with a document or with a subtotal.
     */
    private void Add() {

        ModelCab.addRow(new Object[]{"", "", "", "", "", "", "", "", "", "", "", "1"});

    }

    /**
     * Parses the year box after trimming spaces. Empty or non-numeric text such as 20a5 throws
     * NumberFormatException to the caller.
     */
    private int getAnio() {
        return Integer.parseInt(txtAnio.getText().trim());
    }

    /**
     * Totals every row of tblFact into the summary boxes below the grid and shows the document
     * count. Spacer and subtotal rows are not counted: three documents over two days show 3
     * although the grid holds six rows.
     */
    private void SumTotales() {
        double t_afecto, t_inafecto, t_igv, t_percep, t_total, t_notacred;
        t_afecto = 0;
        t_inafecto = 0;
        t_igv = 0;
        t_percep = 0;
        t_notacred = 0;
        t_total = 0;
        for (int i = 0; i < tblFact.getRowCount(); i++) {
            t_afecto += Double.valueOf(tblFact.getValueAt(i, 9).toString());
            t_inafecto += Double.valueOf(tblFact.getValueAt(i, 8).toString());
            t_igv += Double.valueOf(tblFact.getValueAt(i, 10).toString());
            t_percep += Double.valueOf(tblFact.getValueAt(i, 32).toString());
            t_total += Double.valueOf(tblFact.getValueAt(i, 33).toString());

            // Negative totals are summed separately as the credit-note figure; they also remain
            // part of the overall total.
            if (Double.valueOf(tblFact.getValueAt(i, 33).toString()) < 0) {
                t_notacred += Double.valueOf(tblFact.getValueAt(i, 33).toString());
            }

        }
        txtTNc.setText(format.FormatMoney(String.valueOf(t_notacred)));
        txtOpGravada.setText(format.FormatMoney(String.valueOf(t_afecto)));
        txtTNc.setText(format.FormatMoney(String.valueOf(t_notacred)));
        txtOpNogravadas.setText(format.FormatMoney(String.valueOf(t_inafecto)));
        txtImpIgv.setText(format.FormatMoney(String.valueOf(t_igv)));
        txtpercep.setText(format.FormatMoney(String.valueOf(t_percep)));
        txtTotal.setText(format.FormatMoney(String.valueOf(t_total)));
        // getRowCount here is the number of documents the query returned.
        lblNroReg.setText("Cantidad de registros : " + tblFact.getRowCount());
    }

    //=====================INICIO MANOS A LA OBRA TABLA==========================
    void MetroTableUI() {
        tblGrid.setAutoCreateColumnsFromModel(true);
        tblGrid.setAutoscrolls(true);
        tblGrid.setVisible(true);

        //Cabecera de la JTable
        JTableHeader jtableHeader = tblGrid.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGrid.setTableHeader(jtableHeader);

        //personalizar las celdas
        tblGrid.setBackground(new java.awt.Color(255, 255, 255));
        tblGrid.setSelectionBackground(new java.awt.Color(231, 247, 252));
        tblGrid.setSelectionForeground(new java.awt.Color(0, 0, 0));
        tblGrid.setGridColor(new java.awt.Color(221, 221, 221));
        tblGrid.setDefaultRenderer(Object.class, new CellRenderer());

        //jScrollPane1
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
    }

    //==================FIN MANOS A LA OBRA TABLA============================
    private void ValidaImprecion(String idfactu) {
        try {
            DataSet con = new DataSet();
            con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
            con.Conectarse();
            VistaPreviaDetallado(true, idfactu, con.getConecion());
            con.CerrarConexion();
        } catch (SQLException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Fills a JasperReports sales register for the current filter and shows it in a viewer window.
     * The argument tr decides whether the viewer is made visible.
     */
    private void VistaPreviaDetallado(boolean tr, String nroMovimiento, Connection con) throws SQLException {

        try {

            Plantilla = "D:\\Sistemas\\app-resort-v2\\Plantillas\\PlantillaRegistroventas.jasper";
            String master = Plantilla;
            System.err.println("Plantilas de Imp :" + Plantilla);
            SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
            java.util.Date fechac = new Date();
            format1.format(fechac);

            // Report parameters: the month text, the year box text, fixed "--" values for company
            // and RUC, the open connection, and a US English locale for number and date formatting
            // inside the report.
            Map parametro = new HashMap();
            Locale locale = new Locale("en", "US");

            parametro.put("", "");
            parametro.put("empresa", "--");
            parametro.put("mes", cboMes.getSelectedItem());
            parametro.put("anio", txtAnio.getText());
            parametro.put("ruc", "--");

            parametro.put(JRParameter.REPORT_CONNECTION, con);
            parametro.put(JRParameter.REPORT_LOCALE, locale);
            // Fresh condition holder and data object for this run. Unlike Listar there is no text
            // filter, so the report covers every document in the selected period.
            IdF = new IdFacturacion();
            LogFac = new LogFacturacion(format.paramsDatabase());

            if (chkSucursal.isSelected()) {
                if (rdbTodos.isSelected()) {
                    IdF.setCondicion(" where id_sucursal=" + cboSucursal.getSelectedValue());
                } else if (rdbEntrefechas.isSelected()) {
                    DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                    DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                    IdF.setCondicion(" where id_sucursal=" + cboSucursal.getSelectedValue() + " and  (fecha_emision::date >= to_timestamp('" + new java.sql.Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   and fecha_emision::date <= to_timestamp('" + new java.sql.Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
                } else if (rdbMes.isSelected()) {
                    IdF.setCondicion(" where id_sucursal=" + cboSucursal.getSelectedValue() + " and  date_part('month'::text, fecha_emision::date)=" + cboMes.getSelectedValue() + " and date_part('year'::text, fecha_emision::date)=" + getAnio());
                }
            } else {
                if (rdbTodos.isSelected()) {
                    IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa());
                } else if (rdbEntrefechas.isSelected()) {
                    DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                    DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                    IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  (fecha_emision::date >= to_timestamp('" + new java.sql.Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   and fecha_emision::date <= to_timestamp('" + new java.sql.Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
                } else if (rdbMes.isSelected()) {
                    IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  date_part('month'::text, fecha_emision::date)=" + cboMes.getSelectedValue() + " and date_part('year'::text, fecha_emision::date)=" + getAnio());
                }
            }

            // The result set feeds the report directly; a JRResultSetDataSource matches report
            // fields to result-set column names, so those names must agree with the report design.
            rsgFac = LogFac.v_registroventas_r(IdF);

            if (master != null) {
                JasperReport masterReport = null;
                try {
                    File file = new File(master);
                    // The design is compiled from the .jrxml bundled on the classpath each time a
                    // preview is requested, so every click pays for a compile.
                    masterReport = net.sf.jasperreports.engine.JasperCompileManager.compileReport(getClass().getResourceAsStream("/reportes/PlantillaRegistroventas.jrxml"));
                } catch (JRException e) {
                    System.out.println("Error cargando el reporte maestro: " + e.getMessage());
                }

                // Wraps the JDBC result so Jasper reads each row through it while filling.
                JRResultSetDataSource jrtmd = new JRResultSetDataSource(rsgFac);
                jasperPrint = JasperFillManager.fillReport(masterReport, parametro, jrtmd);

                // false keeps the application running when the viewer window is closed. Excluding
                // it from modality lets the user interact with the viewer even while a modal
                // dialog is open.
                JasperViewer jviewer = new JasperViewer(jasperPrint, false);
                jviewer.setTitle("VISTA PREVIA DE COMPROBANTE DE VENTA");
                jviewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                jviewer.setLocationRelativeTo(this);
                jviewer.setVisible(tr);
            } else {

                JOptionPane.showMessageDialog(this, "El tipo de Comprobante seleccionado\n no tiene ninguna plantilla de impresion asignada", "Advertencia", JOptionPane.WARNING_MESSAGE);
            }
        } catch (JRException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Asks Windows to open the generated workbook with the program associated with .xls, through
     * rundll32's file-protocol handler. The path must be the one write() produced, which holds
     * while both are built from name_file.
     */
    public void llama_excel_det() {
        try {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\" + name_file + ".xls");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the full book file for the company. The branch box is ignored; a date range is used
     * only in range mode, and every other mode falls back to the month and year. The query runs in
     * the background, and done() hands the rows to Escribir on the event thread.
     */
    private void GenerarPle() {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblPle;

            @Override
            protected Object doInBackground() throws Exception {
                IdF = new IdFacturacion();
                LogFac = new LogFacturacion(format.paramsDatabase());
                if (rdbEntrefechas.isSelected()) {
                    DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                    DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                    System.err.println("fecha demo : " + fec_hasta.GetDate());
                    IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  (fecha_emision::date >= to_timestamp('" + new java.sql.Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   and fecha_emision::date <= to_timestamp('" + new java.sql.Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
                } else {
                    // date_part('month') here is compared with the combo's month number, as in the
                    // other conditions.
                    IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  date_part('month',fecha_emision::date) =" + cboMes.getSelectedValue() + " and date_part('year'::text, fecha_emision::date)=" + getAnio());
                }
                tblPle = LogFac.V__REGISTROVENTAS__PLE(IdF);
                return tblPle;
            }

            @Override
            protected void done() {
                super.done();
                // done() reads the tblPle field set in doInBackground rather than calling get(),
                // so it relies on the background step having assigned it.
                Escribir(tblPle);
            }
        };
        worker.execute();
    }

    /**
     * Same flow as GenerarPle, but it queries the simplified book view and writes through
     * EscribirSimplificado.
     */
    private void GenerarPleSimplificado() {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblPle;

            @Override
            protected Object doInBackground() throws Exception {
                IdF = new IdFacturacion();
                LogFac = new LogFacturacion(format.paramsDatabase());

                if (rdbEntrefechas.isSelected()) {
                    DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                    DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                    System.err.println("fecha demo : " + fec_hasta.GetDate());
                    IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  (fecha_emision::date >= to_timestamp('" + new java.sql.Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   and fecha_emision::date <= to_timestamp('" + new java.sql.Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
                } else {
                    IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  date_part('month',fecha_emision::date) =" + cboMes.getSelectedValue() + " and date_part('year'::text, fecha_emision::date)=" + getAnio());
                }
                tblPle = LogFac.V__REGISTROVENTAS__SIMPLIFICADO__PLE(IdF);
                return tblPle;
            }

            @Override
            protected void done() {
                super.done();
                EscribirSimplificado(tblPle);
            }
        };
        worker.execute();
    }

    /**
     * Writes one line per returned row, taking column 0 as the ready-made line text. The file name
     * is the RUC, the period's year and month, and a fixed suffix.
     */
    private void Escribir(ListTableModel tblPle) {
        DateTime fecha = new DateTime(txtFechaDesde.getDate());
        String desde = "";
        // Semicolons are removed from the RUC before it goes into the file name.
        String ruc = format.getRuc().trim().replace(";", "");
        String nombre = "";

        if (rdbEntrefechas.isSelected()) {
            try {
                // DateTime.getDate gives the start date as text. The substrings below read
                // characters 6 to 9 as the year and 3 to 4 as the month, which fits a dd/MM/yyyy
                // layout.
                desde = fecha.getDate();
            } catch (Exception ex) {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }
            nombre = ruc.trim() + "" + desde.substring(6, 10) + "" + desde.substring(3, 5) + "00140100001111";

        } else if (rdbMes.isSelected()) {
            // The month number is left-padded to two digits, so 3 becomes 03 and 11 stays 11.
            String mes = cboMes.getSelectedValue().toString();
            while (mes.length() < 2) {
                mes = "0" + mes;
            }
            nombre = ruc.trim() + "" + txtAnio.getText() + "" + mes + "00140100001111";
        }
        // f and fic name the same path; fic is used only in the messages.
        File f = new File("D:/PLE/14/LE" + nombre + ".txt");
        String fic = "D:/PLE/14/LE" + nombre + ".txt";

        try {
            // FileWriter uses the platform default charset and replaces any existing file of the
            // same name.
            FileWriter w = new FileWriter(f);

            BufferedWriter bw = new BufferedWriter(w);
            PrintWriter wr = new PrintWriter(bw);

            // y ends as the index of the last row written, so five rows report 4; with no rows it
            // keeps its initial 1.
            int y = 1;
            for (int i = 0; i < tblPle.getRowCount(); i++) {
                wr.println(tblPle.getValueAt(i, 0).toString());
                y = i;
            }
            // Closing the PrintWriter flushes and closes the chained writers, so the following
            // close has no further effect.
            wr.close();
            bw.close();
            JOptionPane.showMessageDialog(rootPane, "Se ha generado el Libro Electrónico 08-Registro de compras e egresos (" + y + ") registros \n" + "Generación de libro electrónico: " + fic);
        } catch (IOException e) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, e);
            JOptionPane.showMessageDialog(rootPane, "No se pudo generar el libro electrónico: " + fic + "\n" + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }

    }

    private void EscribirSimplificado(ListTableModel tblPle) {
        DateTime fecha = new DateTime(txtFechaDesde.getDate());
        String desde = "";
        String ruc = format.getRuc().trim().replace(";", "");

        // Diagnostic output of the RUC, each character of the date text and the target name to
        // standard error.
        System.err.println("RUC :" + format.getRuc().trim().replace(";", ""));
        try {
            desde = fecha.getDate();
            for (int i = 0; i < desde.length(); i++) {
                System.err.println("" + i + "->" + desde.charAt(i));
            }
            System.err.println("Fecha :" + desde);
            System.err.println("********");
            System.err.println("Año :" + desde.substring(6, 9));
        } catch (Exception ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Characters 6 to 9 and 3 to 4 of the date text give year and month. This line is outside
        // the try, so if getDate failed and desde is still empty, substring throws here.
        String nombre = ruc.trim() + "" + desde.substring(6, 10) + "" + desde.substring(3, 5) + "00140200001111";
        if (rdbMes.isSelected()) {
            String mes = cboMes.getSelectedValue().toString();
            while (mes.length() < 2) {
                mes = "0" + mes;
            }
            nombre = ruc.trim() + "" + txtAnio.getText() + "" + mes + "00140200001111";
        }
        System.err.println("Ruta : " + nombre);
        File f = new File("D:/PLE/14/LE" + nombre + ".txt");
        String fic = "D:/PLE/14/LE" + nombre + ".txt";

        try {
            FileWriter w = new FileWriter(f);

            BufferedWriter bw = new BufferedWriter(w);
            PrintWriter wr = new PrintWriter(bw);
            // y starts at 0 here and ends as the last row index written.
            int y = 0;
            for (int i = 0; i < tblPle.getRowCount(); i++) {
                wr.println(tblPle.getValueAt(i, 0).toString());
                y = i;
            }
            wr.close();
            bw.close();
            JOptionPane.showMessageDialog(rootPane, "Se ha generado el Libro Electrónico 08-Registro de compras e egresos (" + y + ") registros \n" + "Generación de libro electrónico: " + fic);

        } catch (IOException e) {
        }
    }

    /**
     * Creates or truncates the simplified book file for the start date's period, leaves it empty,
     * and reports 0 records.
     */
    private void EscribirSimplificado() {
        DateTime fecha = new DateTime(txtFechaDesde.getDate());
        String desde = "";
        String ruc = format.getRuc().trim().replace(";", "");

        System.err.println("RUC :" + format.getRuc().trim().replace(";", ""));
        try {
            desde = fecha.getDate();
            for (int i = 0; i < desde.length(); i++) {
                System.err.println("" + i + "->" + desde.charAt(i));
            }
            System.err.println("Fecha :" + desde);
            System.err.println("********");
            System.err.println("Año :" + desde.substring(6, 9));
        } catch (Exception ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
        String nombre = ruc.trim() + "" + desde.substring(6, 10) + "" + desde.substring(3, 5) + "00140200001111";
        System.err.println("Ruta : " + nombre);
        File f = new File("D:/PLE/14/LE" + nombre + ".txt");
        String fic = "D:/PLE/14/LE" + nombre + ".txt";

        try {
            FileWriter w = new FileWriter(f);

            BufferedWriter bw = new BufferedWriter(w);
            PrintWriter wr = new PrintWriter(bw);
            int y = 0;
            wr.close();
            bw.close();
            JOptionPane.showMessageDialog(rootPane, "Se ha generado el Libro Electrónico 08-Registro de compras e egresos (" + y + ") registros \n" + "Generación de libro electrónico: " + fic);

        } catch (IOException e) {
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
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        txtFiltrar = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        txtOpGravada = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtTNc = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        txtTotal = new javax.swing.JTextField();
        lblNroReg = new javax.swing.JLabel();
        txtOpNogravadas = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        txtImpIgv = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        txtpercep = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton5 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        rdbTodos = new javax.swing.JRadioButton();
        rdbEntrefechas = new javax.swing.JRadioButton();
        txtAñoTotal = new javax.swing.JTextField();
        txtFechaHasta = new com.toedter.calendar.JDateChooser();
        txtFechaDesde = new com.toedter.calendar.JDateChooser();
        jLabel1 = new javax.swing.JLabel();
        rdbMes = new javax.swing.JRadioButton();
        cmbMes = new javax.swing.JComboBox<>();
        txtAnio = new javax.swing.JTextField();
        jButton4 = new javax.swing.JButton();
        chkSucursal = new javax.swing.JCheckBox();
        cmbSucursal = new javax.swing.JComboBox<>();
        chkDetallado = new javax.swing.JCheckBox();

        setPreferredSize(new java.awt.Dimension(878, 500));

        jPanel1.setPreferredSize(new java.awt.Dimension(862, 300));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // Designer model; Cabcera replaces it in the constructor.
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

        txtFiltrar.setPreferredSize(new java.awt.Dimension(6, 24));
        // The filter box sits above the grid; each edit runs the query again through the document
        // listener.
        jPanel1.add(txtFiltrar, java.awt.BorderLayout.PAGE_START);

        jPanel4.setPreferredSize(new java.awt.Dimension(10, 70));
        // Absolute layout: the summary labels and boxes are placed by the setBounds coordinates.
        jPanel4.setLayout(null);

        jLabel2.setText("Operacion Gravada");
        jPanel4.add(jLabel2);
        jLabel2.setBounds(0, 10, 120, 25);

        // Summary boxes are read-only and filled by SumTotales.
        txtOpGravada.setEditable(false);
        txtOpGravada.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtOpGravada.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtOpGravada.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtOpGravada);
        txtOpGravada.setBounds(0, 40, 110, 25);

        jLabel3.setText("Nota de Credito ");
        jPanel4.add(jLabel3);
        jLabel3.setBounds(480, 10, 100, 25);

        txtTNc.setEditable(false);
        txtTNc.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtTNc.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTNc.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtTNc);
        txtTNc.setBounds(480, 40, 110, 25);

        jLabel4.setText("Imp.Total");
        jPanel4.add(jLabel4);
        jLabel4.setBounds(620, 10, 110, 25);

        txtTotal.setEditable(false);
        txtTotal.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotal.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtTotal);
        txtTotal.setBounds(610, 40, 120, 25);

        lblNroReg.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        lblNroReg.setText("Cantidad de registros :");
        jPanel4.add(lblNroReg);
        lblNroReg.setBounds(740, 40, 210, 24);

        txtOpNogravadas.setEditable(false);
        txtOpNogravadas.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtOpNogravadas.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtOpNogravadas.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtOpNogravadas);
        txtOpNogravadas.setBounds(120, 40, 110, 25);

        jLabel6.setText("Operacion no Gravada");
        jPanel4.add(jLabel6);
        jLabel6.setBounds(120, 10, 130, 25);

        jLabel7.setText("Imp.IGV");
        jPanel4.add(jLabel7);
        jLabel7.setBounds(250, 10, 80, 25);

        txtImpIgv.setEditable(false);
        txtImpIgv.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtImpIgv.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpIgv.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtImpIgv);
        txtImpIgv.setBounds(250, 40, 80, 25);

        jLabel8.setText("Imp.Percepcion");
        jPanel4.add(jLabel8);
        jLabel8.setBounds(340, 10, 90, 25);

        txtpercep.setEditable(false);
        txtpercep.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtpercep.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtpercep.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtpercep);
        txtpercep.setBounds(340, 40, 80, 25);

        jPanel1.add(jPanel4, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(862, 110));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);

        // Imprimir opens the Jasper preview for the current filter.
        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton5.setText("Imprimir   ");
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton5);

        // Generar Libro writes the Excel workbook and opens it.
        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton6.setText("Generar Libro");
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton6);

        // Libro de Ventas writes the full book text file.
        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/download.png"))); // NOI18N
        jButton1.setText("Libro de Ventas");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        // Libro Ventas Simplificado writes the simplified book text file.
        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Briefcase.png"))); // NOI18N
        jButton2.setText("Libro Ventas Simplificado");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton3.setText("Salir");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel3.setPreferredSize(new java.awt.Dimension(100, 30));
        jPanel3.setLayout(null);

        buttonGroup1.add(rdbTodos);
        rdbTodos.setText("Todo");
        jPanel3.add(rdbTodos);
        rdbTodos.setBounds(10, 40, 70, 27);

        buttonGroup1.add(rdbEntrefechas);
        rdbEntrefechas.setText("Entre fechas");
        jPanel3.add(rdbEntrefechas);
        rdbEntrefechas.setBounds(180, 40, 100, 27);

        txtAñoTotal.setText("2015");
        jPanel3.add(txtAñoTotal);
        txtAñoTotal.setBounds(90, 40, 70, 27);
        jPanel3.add(txtFechaHasta);
        txtFechaHasta.setBounds(410, 40, 110, 27);
        jPanel3.add(txtFechaDesde);
        txtFechaDesde.setBounds(280, 40, 110, 27);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("-");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(390, 10, 20, 27);

        buttonGroup1.add(rdbMes);
        // Month mode is selected when the frame opens.
        rdbMes.setSelected(true);
        rdbMes.setText("Por mes");
        jPanel3.add(rdbMes);
        rdbMes.setBounds(540, 40, 90, 27);

        // Designer items; CargarMeses installs the real month model.
        cmbMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cmbMes);
        cmbMes.setBounds(640, 40, 120, 27);

        txtAnio.setText("2015");
        jPanel3.add(txtAnio);
        txtAnio.setBounds(760, 40, 50, 27);

        // Consultar runs the grid query with the current filter text.
        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton4.setText("Consultar");
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton4);
        jButton4.setBounds(820, 40, 110, 30);

        // When ticked, every query except the book files filters by the selected branch instead of
        // the company.
        chkSucursal.setText("Filtrar por sucursal");
        jPanel3.add(chkSucursal);
        chkSucursal.setBounds(10, 10, 150, 24);

        cmbSucursal.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cmbSucursal);
        cmbSucursal.setBounds(190, 10, 210, 24);

        // Switches the Excel export to the detailed view with five extra columns.
        chkDetallado.setText("Detallado");
        jPanel3.add(chkDetallado);
        chkDetallado.setBounds(440, 10, 200, 23);

        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closes the internal frame; a veto from a listener is logged and the frame stays open.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        // Runs the grid query with the text currently in the filter box.
        Listar(txtFiltrar.getText());
    }//GEN-LAST:event_jButton4ActionPerformed

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed

        try {
            // A clock-seeded random number from 0 to 9999 gives the export its file name, for
            // example RegistroVentas_4821.xls; drawing a number used before reuses, and
            // overwrites, that earlier file.
            Random aleatorio = new Random(System.currentTimeMillis());
            int intAletorio = aleatorio.nextInt(10000);
            name_file = "RegistroVentas_" + intAletorio;
            // The path uses c:/temp/ while LeerArchivo and llama_excel_det use C:\TEMP\; on
            // Windows these name the same folder, so all three work on one file.
            setOutputFile("c:/temp/" + name_file + ".xls");

            // write() saves and closes the workbook before it is opened, so the viewer gets the
            // finished file; an exception from write skips the opening.
            write();
            llama_excel_det();
        } catch (IOException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton6ActionPerformed

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        // The preview's rows come from the current filter, not from this argument.
        ValidaImprecion("");
    }//GEN-LAST:event_jButton5ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        GenerarPle();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        GenerarPleSimplificado();
    }//GEN-LAST:event_jButton2ActionPerformed

    // <editor-fold defaultstate="collapsed" desc=" genera excel ventas por mes ">  
    private String inputFile;
    /**
     * Cell formats created by createLabel or createLabelDetallado and read by the add helpers, so
     * one of those two must run before any cell is added.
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

    /**
     * Stores the path write() will create; LeerArchivo and llama_excel_det build their own path
     * from name_file, so both must point at the same file.
     */
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * Writes a text cell in the white bold caption format; used for the captions of the totals
     * sheet.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s)
            throws RowsExceededException, WriteException {
        Label label;
        label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

    /**
     * Fills row 0 of the totals sheet with ten captions. It relies on createLabel or
     * createLabelDetallado having set timesCaption, which write() ensures by calling one of them
     * first.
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

        } catch (RowsExceededException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Creates every cell format the export uses, then writes the title block and the three-row
     * column header for columns 1 to 25. setExportExcel writes its data under this header starting
     * at row 9.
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

        // Pattern with thousands separators and two decimals: 1234567.5 shows as 1,234,567.50 and
        // 0 as 0.00.
        final WritableCellFormat numberFormat = new WritableCellFormat(new NumberFormat("###,###,##0.00"));
        timesBoldTot = new WritableCellFormat(numberFormat);

        WritableFont times10ptCaption = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptCaption.setColour(Colour.WHITE);
        timesCaption = new WritableCellFormat(times10ptCaption);
        timesCaption.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesCaption.setBackground(Colour.getInternalColour(0));
        timesCaption.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);

        WritableFont times10ptTotales = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptTotales.setColour(Colour.WHITE);
        totales = new WritableCellFormat(times10ptTotales);
        totales.setBackground(Colour.getInternalColour(0));

        // timesNumber is the format addNumber applies to every amount cell.
        timesNumber = new WritableCellFormat(numberFormat);
        timesNumber.setFont(times10pt);
        timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);

        // Bold grey format with white borders, used by addBreak.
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

        timesTable = new WritableCellFormat(timesformat);
        timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
        timesTable.setAlignment(Alignment.CENTRE);
        timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesTable.setWrap(true);

        WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.DOUBLE);
        timesTot.setColour(Colour.GREY_80_PERCENT);

        timesBoldTot.setBackground(Colour.getInternalColour(0xdddddd));
        timesBoldTot.setFont(timesTot);
        timesBoldTot.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);
        numberFormat.setBackground(Colour.YELLOW);

        jxl.CellView cv = new jxl.CellView();
        //formato fecha y letras grandes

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

        jxl.CellView cvheader = new jxl.CellView();
        cvheader.setFormat(totHeder);
        cvheader.setAutosize(true);
        // Columns 3, 7, 9, 10 and 12 get auto-sized widths so long headers and names fit.
        sheet.setColumnView(9, cvheader);
        sheet.setColumnView(3, cvheader);
        sheet.setColumnView(7, cvheader);
        sheet.setColumnView(10, cvheader);
        sheet.setColumnView(12, cvheader);

        // Title block in rows 0 to 3: each label is merged over columns 1 to 2 and right-aligned,
        // its value merged over columns 3 to 9 and left-aligned.
        sheet.mergeCells(1, 0, 2, 0);//(int col1, int row1, int col2, int row2) 
        addLabelRight(sheet, 1, 0, "FORMATO 14.1:");

        sheet.mergeCells(3, 0, 9, 0);//(int col1, int row1, int col2, int row2) 
        addLabelLeft(sheet, 3, 0, "REGISTRO DE VENTAS");

        sheet.mergeCells(1, 1, 2, 1);//(int col1, int row1, int col2, int row2) 
        addLabelRight(sheet, 1, 1, "PERIODO:");

        sheet.mergeCells(3, 1, 9, 1);//(int col1, int row1, int col2, int row2) 
        // The period text is the month item plus " DEL " and the year box, whatever date mode is
        // active.
        addLabelLeft(sheet, 3, 1, cboMes.getSelectedItem() + " DEL " + txtAnio.getText());

        sheet.mergeCells(1, 2, 2, 2);//(int col1, int row1, int col2, int row2) 
        addLabelRight(sheet, 1, 2, "RAZON SOCIAL:");

        sheet.mergeCells(3, 2, 9, 2);//(int col1, int row1, int col2, int row2) 
        addLabelLeft(sheet, 3, 2, format.getEmpresa());

        sheet.mergeCells(1, 3, 2, 3);//(int col1, int row1, int col2, int row2) 
        addLabelRight(sheet, 1, 3, "RUC:");

        sheet.mergeCells(3, 3, 9, 3);//(int col1, int row1, int col2, int row2) 
        addLabelLeft(sheet, 3, 3, format.getRuc());

        // Header rows 6 to 8: single headers are merged down all three rows, grouped headers span
        // several columns in row 6 with their sub-headers merged over rows 7 to 8.
        sheet.mergeCells(1, 6, 1, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 1, 6, "Nº REG. OP.");

        sheet.mergeCells(2, 6, 2, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 2, 6, "FECHA\n EMISIÓN");

        sheet.mergeCells(3, 6, 3, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 3, 6, "FECHA DE \n VENCIMIENTO");

        // COMPROBANTE DE PAGO covers columns 4 to 6, which hold type, series and number.
        sheet.mergeCells(4, 6, 6, 6);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 4, 6, "COMPROBANTE DE PAGO");

        sheet.mergeCells(4, 7, 4, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 4, 7, "TIPO");

        sheet.mergeCells(5, 7, 5, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 5, 7, "Nº DE SERIE");

        sheet.mergeCells(6, 7, 6, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 6, 7, "NUMERO");

        // The client block covers columns 7 to 9: the identity document spans 7 to 8 in row 7 with
        // its type and number in row 8, and the name is merged over rows 7 to 8 in column 9.
        sheet.mergeCells(7, 6, 9, 6);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 7, 6, "INFORMACIÓN DEL CLIENTE");

        sheet.mergeCells(7, 7, 8, 7);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 7, 7, "DOCUMENTO DE IDENTIDAD");

        sheet.mergeCells(7, 8, 7, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 7, 8, "TIPO");

        sheet.mergeCells(8, 8, 8, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 8, 8, "NUMERO");

        sheet.mergeCells(9, 7, 9, 8);//(int col1, int row1, int col2, int row2) 
        // The \n breaks the text onto lines because timesTable wraps.
        addLabelHeader(sheet, 9, 7, "APELLIDOS Y NOMBRES,\nDENOMINACION O RAZON SOCIAL");

        sheet.mergeCells(10, 6, 10, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 10, 6, "VALOR \nEXPORTACION");

        sheet.mergeCells(11, 6, 11, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 11, 6, "BASE IMPONIBLE \nDE LA OPERACIÓN\nGRAVADA");

        // Columns 12 and 13 split the operation total into exonerated and affected amounts.
        sheet.mergeCells(12, 6, 13, 6);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 12, 6, "IMPORTE TOTAL DE LA OPERACÓN");

        sheet.mergeCells(12, 7, 12, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 12, 7, "EXONERADO");

        sheet.mergeCells(13, 7, 13, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 13, 7, "AFECTO");

        sheet.mergeCells(14, 6, 14, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 14, 6, "ISC");

        sheet.mergeCells(15, 6, 15, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 15, 6, "IGV");

        sheet.mergeCells(16, 6, 16, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 16, 6, "O.TRIB");

        sheet.mergeCells(17, 6, 17, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 17, 6, "IMP.TOTAL");

        sheet.mergeCells(18, 6, 18, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 18, 6, "DEP");

        // The reference block, columns 19 to 22, holds the date, type, series and number of the
        // referenced document.
        sheet.mergeCells(19, 6, 22, 6);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 19, 6, "REFERENCIA DEL COMPROBANTE DE PAGO");

        sheet.mergeCells(19, 7, 19, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 19, 7, "FECHA");

        sheet.mergeCells(20, 7, 20, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 20, 7, "TIPO");

        sheet.mergeCells(21, 7, 21, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 21, 7, "SERIE");

        sheet.mergeCells(22, 7, 22, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 22, 7, "NUMERO");

        sheet.mergeCells(23, 6, 23, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 23, 6, "TIPO DE VENTA");

        sheet.mergeCells(24, 6, 24, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 24, 6, "MONEDA");

        sheet.mergeCells(25, 6, 25, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 25, 6, "DIRECCION");

    }

    /**
     * Repeats createLabel's formats, title block and header, then adds columns 26 to 30 for
     * purchase order, payment method, bank, operation number and product. setExportExcelDetallado
     * fills those columns, so header and data must change together.
     */
    private void createLabelDetallado(WritableSheet sheet)
            throws WriteException {
        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);
        times = new WritableCellFormat(times10pt);
        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);

        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);

        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);
        timesBold = new WritableCellFormat(times10ptBold);

        final WritableCellFormat numberFormat = new WritableCellFormat(new NumberFormat("###,###,##0.00"));
        timesBoldTot = new WritableCellFormat(numberFormat);

        WritableFont times10ptCaption = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptCaption.setColour(Colour.WHITE);
        timesCaption = new WritableCellFormat(times10ptCaption);
        timesCaption.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesCaption.setBackground(Colour.getInternalColour(0));
        timesCaption.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);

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

        timesTable = new WritableCellFormat(timesformat);
        timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
        timesTable.setAlignment(Alignment.CENTRE);
        timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesTable.setWrap(true);

        WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.DOUBLE);
        timesTot.setColour(Colour.GREY_80_PERCENT);

        timesBoldTot.setBackground(Colour.getInternalColour(0xdddddd));
        timesBoldTot.setFont(timesTot);
        timesBoldTot.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);
        numberFormat.setBackground(Colour.YELLOW);

        jxl.CellView cv = new jxl.CellView();
        //formato fecha y letras grandes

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

        jxl.CellView cvheader = new jxl.CellView();
        cvheader.setFormat(totHeder);
        cvheader.setAutosize(true);
        sheet.setColumnView(9, cvheader);
        sheet.setColumnView(3, cvheader);
        sheet.setColumnView(7, cvheader);
        sheet.setColumnView(10, cvheader);
        sheet.setColumnView(12, cvheader);

        sheet.mergeCells(1, 0, 2, 0);//(int col1, int row1, int col2, int row2) 
        addLabelRight(sheet, 1, 0, "FORMATO 14.1:");

        sheet.mergeCells(3, 0, 9, 0);//(int col1, int row1, int col2, int row2) 
        addLabelLeft(sheet, 3, 0, "REGISTRO DE VENTAS");

        sheet.mergeCells(1, 1, 2, 1);//(int col1, int row1, int col2, int row2) 
        addLabelRight(sheet, 1, 1, "PERIODO:");

        sheet.mergeCells(3, 1, 9, 1);//(int col1, int row1, int col2, int row2) 
        addLabelLeft(sheet, 3, 1, cboMes.getSelectedItem() + " DEL " + txtAnio.getText());

        sheet.mergeCells(1, 2, 2, 2);//(int col1, int row1, int col2, int row2) 
        addLabelRight(sheet, 1, 2, "RAZON SOCIAL:");

        sheet.mergeCells(3, 2, 9, 2);//(int col1, int row1, int col2, int row2) 
        addLabelLeft(sheet, 3, 2, format.getEmpresa());

        sheet.mergeCells(1, 3, 2, 3);//(int col1, int row1, int col2, int row2) 
        addLabelRight(sheet, 1, 3, "RUC:");

        sheet.mergeCells(3, 3, 9, 3);//(int col1, int row1, int col2, int row2) 
        addLabelLeft(sheet, 3, 3, format.getRuc());

        sheet.mergeCells(1, 6, 1, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 1, 6, "Nº REG. OP.");

        sheet.mergeCells(2, 6, 2, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 2, 6, "FECHA\n EMISIÓN");

        sheet.mergeCells(3, 6, 3, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 3, 6, "FECHA DE \n VENCIMIENTO");

        sheet.mergeCells(4, 6, 6, 6);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 4, 6, "COMPROBANTE DE PAGO");

        sheet.mergeCells(4, 7, 4, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 4, 7, "TIPO");

        sheet.mergeCells(5, 7, 5, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 5, 7, "Nº DE SERIE");

        sheet.mergeCells(6, 7, 6, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 6, 7, "NUMERO");

        sheet.mergeCells(7, 6, 9, 6);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 7, 6, "INFORMACIÓN DEL CLIENTE");

        sheet.mergeCells(7, 7, 8, 7);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 7, 7, "DOCUMENTO DE IDENTIDAD");

        sheet.mergeCells(7, 8, 7, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 7, 8, "TIPO");

        sheet.mergeCells(8, 8, 8, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 8, 8, "NUMERO");

        sheet.mergeCells(9, 7, 9, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 9, 7, "APELLIDOS Y NOMBRES,\nDENOMINACION O RAZON SOCIAL");

        sheet.mergeCells(10, 6, 10, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 10, 6, "VALOR \nEXPORTACION");

        sheet.mergeCells(11, 6, 11, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 11, 6, "BASE IMPONIBLE \nDE LA OPERACIÓN\nGRAVADA");

        sheet.mergeCells(12, 6, 13, 6);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 12, 6, "IMPORTE TOTAL DE LA OPERACÓN");

        sheet.mergeCells(12, 7, 12, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 12, 7, "EXONERADO");

        sheet.mergeCells(13, 7, 13, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 13, 7, "AFECTO");

        sheet.mergeCells(14, 6, 14, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 14, 6, "ISC");

        sheet.mergeCells(15, 6, 15, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 15, 6, "IGV");

        sheet.mergeCells(16, 6, 16, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 16, 6, "O.TRIB");

        sheet.mergeCells(17, 6, 17, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 17, 6, "IMP.TOTAL");

        sheet.mergeCells(18, 6, 18, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 18, 6, "DEP");

        sheet.mergeCells(19, 6, 22, 6);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 19, 6, "REFERENCIA DEL COMPROBANTE DE PAGO");

        sheet.mergeCells(19, 7, 19, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 19, 7, "FECHA");

        sheet.mergeCells(20, 7, 20, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 20, 7, "TIPO");

        sheet.mergeCells(21, 7, 21, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 21, 7, "SERIE");

        sheet.mergeCells(22, 7, 22, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 22, 7, "NUMERO");

        sheet.mergeCells(23, 6, 23, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 23, 6, "TIPO DE VENTA");

        sheet.mergeCells(24, 6, 24, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 24, 6, "MONEDA");

        sheet.mergeCells(25, 6, 25, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 25, 6, "DIRECCION");

        // The extra detailed columns are single columns merged over rows 6 to 8, like the other
        // simple headers.
        sheet.mergeCells(26, 6, 26, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 26, 6, "Nro.ORDEN COMPRA");

        sheet.mergeCells(27, 6, 27, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 27, 6, "MEDIO DE PAGO");

        sheet.mergeCells(28, 6, 28, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 28, 6, "BANCO");

        sheet.mergeCells(29, 6, 29, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 29, 6, "NRO.OPERACION");

        sheet.mergeCells(30, 6, 30, 8);//(int col1, int row1, int col2, int row2) 
        addLabelHeader(sheet, 30, 6, "PRODUCTO");

    }

    /**
     * Creates the workbook at inputFile with a detail sheet at index 0 and a totals sheet at index
     * 1, picks the simple or detailed layout from the checkbox, writes and closes it, then reopens
     * it with POI to add the autofilter.
     */
    public void write() throws IOException, WriteException {
        File file = new File(this.inputFile);

        WorkbookSettings wbSettings = new WorkbookSettings();
        // jxl's autofilter support is left enabled.
        wbSettings.setAutoFilterDisabled(false);
        wbSettings.setLocale(new Locale("en", "EN"));

        // createWorkbook replaces any existing file at the path.
        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        workbook.createSheet("DETALLE-VENTAS", 0);
        workbook.createSheet("TOTAL-VENTAS", 1);
        WritableSheet excelSheet = workbook.getSheet(0);

        WritableSheet TotalSheet = workbook.getSheet(1);

        // The two modes differ only in the header and data methods; the totals sheet gets the same
        // captions either way.
        if (!chkDetallado.isSelected()) {

            createLabel(excelSheet);
            createLabelTotalVentas(TotalSheet);
            setExportExcel(excelSheet);
        } else {
            createLabelDetallado(excelSheet);
            createLabelTotalVentas(TotalSheet);
            setExportExcelDetallado(excelSheet);
        }

        // The workbook must be written and closed before LeerArchivo reopens the same file.
        workbook.write();
        workbook.close();
        LeerArchivo();
    }

    /**
     * Queries with the same branch or company and date-mode conditions as the preview, without the
     * text filter, and writes one row per document from row 9, followed by a soles total row and a
     * dollars total row.
     */
    private void setExportExcel(WritableSheet sheet) {
        IdF = new IdFacturacion();
        LogFac = new LogFacturacion(format.paramsDatabase());

        if (chkSucursal.isSelected()) {
            if (rdbTodos.isSelected()) {
                IdF.setCondicion("where id_sucursal=" + cboSucursal.getSelectedValue());
            } else if (rdbEntrefechas.isSelected()) {
                DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                IdF.setCondicion(" where id_sucursal=" + cboSucursal.getSelectedValue() + " and (fecha_emision::date >= to_timestamp('" + new java.sql.Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   and fecha_emision::date <= to_timestamp('" + new java.sql.Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
            } else if (rdbMes.isSelected()) {
                IdF.setCondicion(" where id_sucursal=" + cboSucursal.getSelectedValue() + " and date_part('month'::text, fecha_emision::date)=" + cboMes.getSelectedValue() + " and  date_part('year'::text, fecha_emision::date)=" + getAnio() + "");
            }
        } else {
            if (rdbTodos.isSelected()) {
                IdF.setCondicion("where id_empresa=" + format.getIdEmpresa());
            } else if (rdbEntrefechas.isSelected()) {
                DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and (fecha_emision::date >= to_timestamp('" + new java.sql.Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   and fecha_emision::date <= to_timestamp('" + new java.sql.Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
            } else if (rdbMes.isSelected()) {
                IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and date_part('month'::text, fecha_emision::date)=" + cboMes.getSelectedValue() + " and  date_part('year'::text, fecha_emision::date)=" + getAnio() + "");
            }
        }

        ListTableModel tbldata = LogFac.v_registroventas(IdF);

        // Row 9 is the first row below the header rows 6 to 8.
        int k = 9;
        int ini = 10;
        double baseimp_s = 0, baseimp_d = 0, exonerado_s = 0, exonerado_d = 0, afecto_s = 0, afecto_d = 0, igv_s = 0, igv_d = 0, total_s = 0, total_d = 0;

        for (int i = 0; i < tbldata.getRowCount(); i++) {

            // Column 1 numbers the rows from zero in four digits: the first row gets 0000, the
            // thirteenth 0012.
            addLabel(sheet, 1, k, String.format("%04d", i));
            addLabel(sheet, 2, k, tbldata.getValueAt(i, 0).toString());
            // Column 3, the due date, receives no value.
            addLabel(sheet, 3, k, null);
            addLabel(sheet, 4, k, tbldata.getValueAt(i, 1).toString());
            addLabel(sheet, 5, k, tbldata.getValueAt(i, 3).toString());
            addLabel(sheet, 6, k, tbldata.getValueAt(i, 4).toString());
            addLabel(sheet, 7, k, tbldata.getValueAt(i, 5) == null ? "" : tbldata.getValueAt(i, 5).toString());
            addLabel(sheet, 8, k, tbldata.getValueAt(i, 6).toString());
            addLabel(sheet, 9, k, tbldata.getValueAt(i, 7).toString());
            //------------------
            addNumber(sheet, 10, k, 0);
            // The taxable base in column 11 is shown only when the IGV in source column 20 is
            // positive: base 100 with IGV 18 shows 100, a row with IGV 0 shows 0.
            if (Double.valueOf(tbldata.getValueAt(i, 20).toString()) > 0) {
                addNumber(sheet, 11, k, Double.valueOf(tbldata.getValueAt(i, 19).toString()));
            } else {
                addNumber(sheet, 11, k, 0);
            }
            addNumber(sheet, 12, k, Double.valueOf(tbldata.getValueAt(i, 8).toString()));//V.EXONERADA
            addNumber(sheet, 13, k, Double.valueOf(tbldata.getValueAt(i, 9).toString()));
            addNumber(sheet, 14, k, 0);//ISC
            //-----
            addNumber(sheet, 15, k, Double.valueOf(tbldata.getValueAt(i, 20).toString()));//IGV
            addNumber(sheet, 16, k, Double.valueOf(tbldata.getValueAt(i, 32).toString()));//O.TRIB
            addNumber(sheet, 17, k, Double.valueOf(tbldata.getValueAt(i, 33).toString()));//TOTAL
            addNumber(sheet, 18, k, 0);//DEP
            //-----
            addLabel(sheet, 19, k, tbldata.getValueAt(i, 39) == null ? "" : tbldata.getValueAt(i, 39).toString());//ref. fecha
            addLabel(sheet, 20, k, tbldata.getValueAt(i, 36) == null ? "" : tbldata.getValueAt(i, 36).toString());//ref. tipo
            addLabel(sheet, 21, k, tbldata.getValueAt(i, 37) == null ? "" : tbldata.getValueAt(i, 37).toString());//ref. serie
            addLabel(sheet, 22, k, tbldata.getValueAt(i, 38) == null ? "" : tbldata.getValueAt(i, 38).toString());//ref. numero
            //-----
            addLabel(sheet, 23, k, tbldata.getValueAt(i, 22).toString());//tipo de venta
            addLabel(sheet, 24, k, tbldata.getValueAt(i, 21).toString());//moneda
            addLabel(sheet, 25, k, tbldata.getValueAt(i, 16).toString());//direccion

            // The currency decides which totals a row joins: PEN in any letter case goes to the
            // soles sums, any other value to the dollars sums. Columns 10, 14, 16 and 18 are not
            // totalled.
            if (tbldata.getValueAt(i, 21).toString().equalsIgnoreCase("PEN")) {
                if (Double.valueOf(tbldata.getValueAt(i, 20).toString()) > 0) {
                    baseimp_s += Double.valueOf(tbldata.getValueAt(i, 19).toString());
                }
                exonerado_s += Double.valueOf(tbldata.getValueAt(i, 8).toString());
                afecto_s += Double.valueOf(tbldata.getValueAt(i, 9).toString());
                igv_s += Double.valueOf(tbldata.getValueAt(i, 20).toString());
                total_s += Double.valueOf(tbldata.getValueAt(i, 33).toString());
            } else {
                if (Double.valueOf(tbldata.getValueAt(i, 20).toString()) > 0) {
                    baseimp_d += Double.valueOf(tbldata.getValueAt(i, 19).toString());
                }
                exonerado_d += Double.valueOf(tbldata.getValueAt(i, 8).toString());
                afecto_d += Double.valueOf(tbldata.getValueAt(i, 9).toString());
                igv_d += Double.valueOf(tbldata.getValueAt(i, 20).toString());
                total_d += Double.valueOf(tbldata.getValueAt(i, 33).toString());
            }

            k++;
        }

        // With three documents the data fills rows 9 to 11, so the soles totals land on row 12 and
        // the dollars totals on row 13.
        addLabel(sheet, 9, k, "TOTAL SOLES ");
        addNumber(sheet, 12, k, exonerado_s);
        addNumber(sheet, 11, k, baseimp_s);
        addNumber(sheet, 13, k, afecto_s);
        addNumber(sheet, 15, k, igv_s);
        addNumber(sheet, 17, k, total_s);

        k++;
        addLabel(sheet, 9, k, "TOTAL DOLARES ");
        addNumber(sheet, 12, k, exonerado_d);
        addNumber(sheet, 11, k, baseimp_d);
        addNumber(sheet, 13, k, afecto_d);
        addNumber(sheet, 15, k, igv_d);
        addNumber(sheet, 17, k, total_d);

    }

    /**
     * Same conditions and layout as setExportExcel, but it queries the detailed view and writes
     * source columns 43 to 47 into sheet columns 26 to 30. Those cells call toString without a
     * null check, so the view must return non-null values there.
     */
    private void setExportExcelDetallado(WritableSheet sheet) {
        IdF = new IdFacturacion();
        LogFac = new LogFacturacion(format.paramsDatabase());

        if (chkSucursal.isSelected()) {
            if (rdbTodos.isSelected()) {
                IdF.setCondicion("where id_sucursal=" + cboSucursal.getSelectedValue());
            } else if (rdbEntrefechas.isSelected()) {
                DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                IdF.setCondicion(" where id_sucursal=" + cboSucursal.getSelectedValue() + " and (fecha_emision::date >= to_timestamp('" + new java.sql.Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   and fecha_emision::date <= to_timestamp('" + new java.sql.Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
            } else if (rdbMes.isSelected()) {
                IdF.setCondicion(" where id_sucursal=" + cboSucursal.getSelectedValue() + " and date_part('month'::text, fecha_emision::date)=" + cboMes.getSelectedValue() + " and  date_part('year'::text, fecha_emision::date)=" + getAnio() + "");
            }
        } else {
            if (rdbTodos.isSelected()) {
                IdF.setCondicion("where id_empresa=" + format.getIdEmpresa());
            } else if (rdbEntrefechas.isSelected()) {
                DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and (fecha_emision::date >= to_timestamp('" + new java.sql.Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   and fecha_emision::date <= to_timestamp('" + new java.sql.Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
            } else if (rdbMes.isSelected()) {
                IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and date_part('month'::text, fecha_emision::date)=" + cboMes.getSelectedValue() + " and  date_part('year'::text, fecha_emision::date)=" + getAnio() + "");
            }
        }

        ListTableModel tbldata = LogFac.v_registroventas_detallado(IdF);

        int k = 9;
        int ini = 10;
        double baseimp_s = 0, baseimp_d = 0, exonerado_s = 0, exonerado_d = 0, afecto_s = 0, afecto_d = 0, igv_s = 0, igv_d = 0, total_s = 0, total_d = 0;

        for (int i = 0; i < tbldata.getRowCount(); i++) {

            addLabel(sheet, 1, k, String.format("%04d", i));
            addLabel(sheet, 2, k, tbldata.getValueAt(i, 0).toString());
            addLabel(sheet, 3, k, null);
            addLabel(sheet, 4, k, tbldata.getValueAt(i, 1).toString());
            addLabel(sheet, 5, k, tbldata.getValueAt(i, 3).toString());
            addLabel(sheet, 6, k, tbldata.getValueAt(i, 4).toString());
            addLabel(sheet, 7, k, tbldata.getValueAt(i, 5) == null ? "" : tbldata.getValueAt(i, 5).toString());
            addLabel(sheet, 8, k, tbldata.getValueAt(i, 6).toString());
            addLabel(sheet, 9, k, tbldata.getValueAt(i, 7).toString());
            //------------------
            addNumber(sheet, 10, k, 0);
            if (Double.valueOf(tbldata.getValueAt(i, 20).toString()) > 0) {
                addNumber(sheet, 11, k, Double.valueOf(tbldata.getValueAt(i, 19).toString()));
            } else {
                addNumber(sheet, 11, k, 0);
            }
            addNumber(sheet, 12, k, Double.valueOf(tbldata.getValueAt(i, 8).toString()));//V.EXONERADA
            addNumber(sheet, 13, k, Double.valueOf(tbldata.getValueAt(i, 9).toString()));
            addNumber(sheet, 14, k, 0);//ISC
            //-----
            addNumber(sheet, 15, k, Double.valueOf(tbldata.getValueAt(i, 20).toString()));//IGV
            addNumber(sheet, 16, k, Double.valueOf(tbldata.getValueAt(i, 32).toString()));//O.TRIB
            addNumber(sheet, 17, k, Double.valueOf(tbldata.getValueAt(i, 33).toString()));//TOTAL
            addNumber(sheet, 18, k, 0);//DEP
            //-----
            addLabel(sheet, 19, k, tbldata.getValueAt(i, 39) == null ? "" : tbldata.getValueAt(i, 39).toString());//ref. fecha
            addLabel(sheet, 20, k, tbldata.getValueAt(i, 36) == null ? "" : tbldata.getValueAt(i, 36).toString());//ref. tipo
            addLabel(sheet, 21, k, tbldata.getValueAt(i, 37) == null ? "" : tbldata.getValueAt(i, 37).toString());//ref. serie
            addLabel(sheet, 22, k, tbldata.getValueAt(i, 38) == null ? "" : tbldata.getValueAt(i, 38).toString());//ref. numero
            //-----
            addLabel(sheet, 23, k, tbldata.getValueAt(i, 22).toString());//tipo de venta
            addLabel(sheet, 24, k, tbldata.getValueAt(i, 21).toString());//moneda
            addLabel(sheet, 25, k, tbldata.getValueAt(i, 16).toString());//direccion

            addLabel(sheet, 26, k, tbldata.getValueAt(i, 43).toString());//orden de compra
            addLabel(sheet, 27, k, tbldata.getValueAt(i, 44).toString());//medio de pago
            addLabel(sheet, 28, k, tbldata.getValueAt(i, 45).toString());//banco
            addLabel(sheet, 29, k, tbldata.getValueAt(i, 46).toString());//nro. operacion
            addLabel(sheet, 30, k, tbldata.getValueAt(i, 47).toString());//producto

            // Same currency split as the simple export: PEN goes to the soles sums, anything else
            // to the dollars sums.
            if (tbldata.getValueAt(i, 21).toString().equalsIgnoreCase("PEN")) {
                if (Double.valueOf(tbldata.getValueAt(i, 20).toString()) > 0) {
                    baseimp_s += Double.valueOf(tbldata.getValueAt(i, 19).toString());
                }
                exonerado_s += Double.valueOf(tbldata.getValueAt(i, 8).toString());
                afecto_s += Double.valueOf(tbldata.getValueAt(i, 9).toString());
                igv_s += Double.valueOf(tbldata.getValueAt(i, 20).toString());
                total_s += Double.valueOf(tbldata.getValueAt(i, 33).toString());
            } else {
                if (Double.valueOf(tbldata.getValueAt(i, 20).toString()) > 0) {
                    baseimp_d += Double.valueOf(tbldata.getValueAt(i, 19).toString());
                }
                exonerado_d += Double.valueOf(tbldata.getValueAt(i, 8).toString());
                afecto_d += Double.valueOf(tbldata.getValueAt(i, 9).toString());
                igv_d += Double.valueOf(tbldata.getValueAt(i, 20).toString());
                total_d += Double.valueOf(tbldata.getValueAt(i, 33).toString());
            }

            k++;
        }

        // Soles and dollars totals follow directly under the last data row, as in the simple
        // export.
        addLabel(sheet, 9, k, "TOTAL SOLES ");
        addNumber(sheet, 12, k, exonerado_s);
        addNumber(sheet, 11, k, baseimp_s);
        addNumber(sheet, 13, k, afecto_s);
        addNumber(sheet, 15, k, igv_s);
        addNumber(sheet, 17, k, total_s);

        k++;
        addLabel(sheet, 9, k, "TOTAL DOLARES ");
        addNumber(sheet, 12, k, exonerado_d);
        addNumber(sheet, 11, k, baseimp_d);
        addNumber(sheet, 13, k, afecto_d);
        addNumber(sheet, 15, k, igv_d);
        addNumber(sheet, 17, k, total_d);

    }

    /**
     * Base name of the current export, set by the Generar Libro handler and used by LeerArchivo
     * and llama_excel_det to find the file.
     */
    String name_file = "";

    /**
     * Reopens the written workbook with POI, sets an autofilter on A1:N1 of the totals sheet and
     * saves it over the same path.
     */
    private void LeerArchivo() {

        try {
            FileInputStream file = new FileInputStream(new File("C:\\TEMP\\" + name_file + ".xls"));

            try {

                //Get the workbook instance for XLS file
                HSSFWorkbook workbook = new HSSFWorkbook(file);

                //Get second sheet from the workbook
                HSSFSheet sheet = workbook.getSheetAt(1);
                // A1:N1 spans columns A to N of the first row; the totals sheet's captions occupy
                // A to J.
                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));
                // Building the workbook reads the whole file into memory, so the input can be
                // closed before the same path is overwritten.
                file.close();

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
     * Adds a text cell in the bold grey format; a WriteException is logged and the cell skipped.
     */
    private void addBreak(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label = new Label(column, row, s, timesBold);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Adds a numeric cell in timesNumber, so amounts stay numbers in the sheet with the
     * two-decimal pattern. A failure is logged and skipped, so the rest of the sheet is still
     * written.
     */
    private void addNumber(WritableSheet sheet, Integer column, int row, double integer) {
        try {
            jxl.write.Number number = new jxl.write.Number(column, row, integer, timesNumber);
            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Adds a plain bordered text cell, the format used for every text value in the data rows.
     */
    private void addLabel(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label = new Label(column, row, s, times);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Adds a right-aligned bold cell, used for the labels of the title block.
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
     * Adds a left-aligned bold cell, used for the values of the title block.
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
     * Adds a centered, wrapping header cell, used for the column headers in rows 6 to 8.
     */
    private void addLabelHeader(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label = new Label(column, row, s, timesTable);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Runs the grid query again on every text change in the given field, through printIt and
     * txtChanged.
     */
    private void setJTexFieldChanged_filtrar(JTextField txt) {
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
     * Only insert and remove events start a query. CHANGE events report attribute changes rather
     * than typed text, so they are ignored, and each keystroke starts a new background query.
     */
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();

        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                txtChanged();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                txtChanged();
            }
        }
    }

    /**
     * Uses the filter box's current text, so the query sees the document as it stands after the
     * edit.
     */
    private void txtChanged() {

        Listar(txtFiltrar.getText());
    }

// </editor-fold> 
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox chkDetallado;
    private javax.swing.JCheckBox chkSucursal;
    private javax.swing.JComboBox cmbMes;
    private javax.swing.JComboBox<String> cmbSucursal;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel lblNroReg;
    private javax.swing.JRadioButton rdbEntrefechas;
    private javax.swing.JRadioButton rdbMes;
    private javax.swing.JRadioButton rdbTodos;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtAnio;
    private javax.swing.JTextField txtAñoTotal;
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;
    private javax.swing.JTextField txtFiltrar;
    private javax.swing.JTextField txtImpIgv;
    private javax.swing.JTextField txtOpGravada;
    private javax.swing.JTextField txtOpNogravadas;
    private javax.swing.JTextField txtTNc;
    private javax.swing.JTextField txtTotal;
    private javax.swing.JTextField txtpercep;
    // End of variables declaration//GEN-END:variables

}
