/*
 * Lists expense records for the current company in a Swing internal frame, filtered by one of
 * three radio modes (all, date range, or month and year) plus free text typed into the filter
 * field. Listar reads the UI state on the event thread and builds a SQL WHERE clause inside a
 * SwingWorker; its done() copies selected result columns into the grid and then SumTotales fills
 * the total fields. Printing builds a similar condition, compiles a JasperReports template from
 * the classpath, fills it and shows it in a viewer. The Excel button uses JExcel to write a
 * two-sheet workbook, uses Apache POI to add an autofilter and save a second file, and then opens
 * that file through the Windows shell. The cell formats created by createLabel are fields shared
 * by the add* helpers, so createLabel must run before any of those helpers write cells.
 */
package Reportes.Caja;

import Common.LMes;

import Components.ComboBox.ComboBoxModel;
import Components.JMetroTable.CellRenderer;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;

import TableModel.ListTableModel;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Dialog;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.JTableHeader;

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
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.compras.IdCompra;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.compras.LogCompra;

import util.Gutil;

import vista.gui.ventas.frmTpvProductos;

public class frmRegistroEgresos extends javax.swing.JInternalFrame {

    /**
     * Grid model with 11 columns built in Cabcera; done() refills it on each listing, and column
     * 10 is kept hidden.
     */
    private ModelClass ModelCab;
    private String Plantilla;
    /**
     * Model from the most recent completed listing. SumTotales reads it, so SumTotales must not
     * run before the first done() has assigned it.
     */
    private ListTableModel tblFact;
    /**
     * Result set for the printed report, consumed once by the JRResultSetDataSource in
     * VistaPreviaDetallado.
     */
    private ResultSet rsgFac;
    private JasperPrint jasperPrint;
    private IdSistema IdS;
    private LogCommon LogCom;
    private ListTableModel tblMeses;
    /**
     * The print and export paths overwrite this condition holder and LogCp on every use. The
     * background listing creates its own instances instead.
     */
    private IdCompra IdCp;
    private LogCompra LogCp;
    /**
     * Right-aligned bold Cambria format, used by addLabelRight and by the column views set in
     * createLabel.
     */
    private WritableCellFormat totHeder;
    Gutil format = new Gutil();
    private WritableCellFormat timesTable;
    private java.util.GregorianCalendar fecha;
    /**
     * Current month as 1 to 12, fixed when the frame is built and used to preselect the month
     * combo.
     */
    private final int id_mes;
    private ComboBoxModel cboMes;
    /**
     * Worker most recently started by Listar. done() compares itself with this field so that only
     * the newest query updates the grid.
     */
    private SwingWorker workerListar;

    /**
     * Creates new form frmRegistroEgresos
     */
    public frmRegistroEgresos() {
        //Elimino el pnlNord del jinternalframe
        javax.swing.plaf.basic.BasicInternalFrameUI ui
                = (javax.swing.plaf.basic.BasicInternalFrameUI) this.getUI();
        // A zero preferred size on the north pane hides the internal frame's title bar.
        ui.getNorthPane().setPreferredSize(new java.awt.Dimension(0, 0));
        setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(153, 153, 153)));
        // Must run before any component field is touched; the lines below use jPanel3, tblGrid and
        // the date choosers.
        initComponents();
        this.jPanel3.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        this.tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        fecha = new GregorianCalendar();
        // Calendar.MONTH is zero-based, so 1 is added. For example, March gives 2 + 1 = 3, which
        // matches the 1 to 12 range that date_part('month') compares against in Listar.
        id_mes = fecha.get(Calendar.MONTH) + 1;
        // This call already starts the first query. rdbMes is preselected in initComponents, so
        // that query filters by the current month and by whatever year text initComponents put in
        // txtAnio. Its done() later fills ModelCab, which Cabcera creates on the next line.
        CargarMeses();
        Cabcera();
        // From here on, every insert or delete in the filter field starts a new listing.
        setJTexFieldChanged_filtrar(txtFiltrar);
        format.MetroTableUI(tblGrid, jScrollPane1);
        // Both date choosers start on the value returned by format.getDateOfDay(). They matter
        // only once "Entre fechas" is chosen.
        txtFechaDesde.setDate(format.getDateOfDay());
        txtFechaHasta.setDate(format.getDateOfDay());
    }

    /**
     * Installs the month model, preselects the current month and starts an unfiltered listing.
     */
    private void CargarMeses() {
        cboMes = LMes.CboMes();
        cmbMes.setModel(cboMes);
        cboMes.setSelectedValue(id_mes);
        // An empty filter turns the ilike pattern into '%%', so the text filter matches every row
        // whose concatenated columns are not NULL.
        Listar("");

    }

    /**
     * Builds the 11-column grid model. The widths are set by column index, so they must follow the
     * order of the addColumn calls.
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
        ModelCab.addColumn("TOTAL");
        ModelCab.addColumn("ID_ESTADO");
        tblGrid.setModel(ModelCab);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(55);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(9).setPreferredWidth(100);
        // Hides ID_ESTADO by its index 10. Inserting a column before it shifts this index and also
        // the index passed to RenderTelefono on the next line.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{10});
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(10));
    }

    // Duplica las comillas simples para que el texto no cierre el literal SQL
    private static String escaparLiteral(String texto) {
        // Example: O'Neil becomes O''Neil. A null input is returned as null, which string
        // concatenation writes as the text null.
        return texto == null ? null : texto.replace("'", "''");
    }

    /**
     * The selections, dates, month and year are copied into finals here on the calling thread.
     * doInBackground then works only with these copies and never touches the Swing components.
     */
    private void Listar(final String condicion) {
        final boolean todos = rdbTodos.isSelected();
        final boolean entreFechas = rdbEntrefechas.isSelected();
        final boolean porMes = rdbMes.isSelected();
        final java.util.Date desde = txtFechaDesde.getDate();
        final java.util.Date hasta = txtFechaHasta.getDate();
        // The selected month value is concatenated straight into the SQL text as the month number.
        final Object mes = cboMes.getSelectedValue();
        // Parsed only in the background. A non-numeric or empty year throws NumberFormatException
        // there, done() receives it as ExecutionException and logs it, and the grid keeps its
        // previous rows.
        final String anio = txtAnio.getText();
        final SwingWorker worker = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() throws Exception {
                // Each worker gets its own condition holder and logic object, so overlapping
                // workers never share the IdCp and LogCp fields used by print and export.
                IdCompra idCp = new IdCompra();
                LogCompra logCp = new LogCompra(format.paramsDatabase());
                // The radios belong to one ButtonGroup with rdbMes preselected, so exactly one of
                // these branches applies.
                if (todos) {
                    // In PostgreSQL, || yields NULL if any operand is NULL, so a row with a NULL
                    // in any of these five columns never matches, even with an empty filter. ilike
                    // is case-insensitive: typing f001 matches a series F001.
                    idCp.setCondicion("where id_empresa=" + format.getIdEmpresa() + ""
                            + " and tipo_documento || nro_serie || nro_comprobante "
                            + "|| doc_cliente || cliente ilike '%" + escaparLiteral(condicion) + "%'");
                } else if (entreFechas) {
                    DateTime fec_desde = new DateTime(desde);
                    DateTime fec_hasta = new DateTime(hasta);
                    // fecha_emision is cast to date and both bounds are inclusive, so a row dated
                    // on the "hasta" day compares as that day's midnight and is kept. Both bounds
                    // come from Timestamp.toString, whose text starts with yyyy-mm-dd.
                    idCp.setCondicion(" where id_empresa=" + format.getIdEmpresa() + ""
                            + " and  (fecha_emision::date >= to_timestamp('" + new Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD') "
                            + "  and fecha_emision::date <= to_timestamp('" + new Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) "
                            + " and tipo_documento || nro_serie || nro_comprobante "
                            + "|| doc_cliente || cliente ilike '%" + escaparLiteral(condicion) + "%'");

                } else if (porMes) {
                    // Month and year are compared separately with date_part. The year text is
                    // trimmed before parsing, so padded input parses, but empty text throws.
                    idCp.setCondicion(" where id_empresa=" + format.getIdEmpresa() + ""
                            + " and  date_part('month'::text, fecha_emision::date)=" + mes
                            + " and  date_part('year'::text, fecha_emision::date)=" + Integer.parseInt(anio.trim())
                            + " and tipo_documento || nro_serie || nro_comprobante "
                            + "|| doc_cliente || cliente ilike '%" + escaparLiteral(condicion) + "%'");
                }
                // The returned model reaches done() through get().
                return logCp.v_registroEgresos(idCp);
            }

            @Override
            protected void done() {
                super.done();
                // Rapid typing can start several workers. A worker that finishes after a newer one
                // has started returns here, so it cannot overwrite newer results with older ones.
                if (this != workerListar) {
                    return;
                }
                try {
                    tblFact = (ListTableModel) get();
                } catch (InterruptedException | ExecutionException ex) {
                    // On failure the method returns before clearing, so the grid and the totals
                    // keep the previous listing.
                    Logger.getLogger(frmRegistroEgresos.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                // Clears the old rows first; without this, every listing would append to the
                // previous one.
                Gutil.limpiarDatos(tblGrid, ModelCab);
                for (int i = 0; i < tblFact.getRowCount(); i++) {
                    // Maps source columns to grid columns: 2, 3, 4 give T.DOC, SERIE and NUMERO; 0
                    // gives FECHA; 6 and 7 give RUC and name; 8, 9, 10 and 11 give inafecto,
                    // afecto, IGV and total; 30 gives the hidden status. The source model must
                    // therefore have at least 31 columns.
                    ModelCab.addRow(new Object[]{tblFact.getValueAt(i, 2), tblFact.getValueAt(i, 3),
                        tblFact.getValueAt(i, 4), tblFact.getValueAt(i, 0), tblFact.getValueAt(i, 6),
                        tblFact.getValueAt(i, 7), tblFact.getValueAt(i, 8), tblFact.getValueAt(i, 9),
                        tblFact.getValueAt(i, 10), tblFact.getValueAt(i, 11), tblFact.getValueAt(i, 30)});

                }
                // Totals are computed from tblFact, not from the grid, so they follow the same
                // source column indexes.
                SumTotales();
            }

        };
        workerListar = worker;
        worker.execute();

    }

    /**
     * Sums the current tblFact. A row adds to afecto, inafecto, IGV and total only when column 11
     * is positive, and adds column 1 to the credit-note total only when that value is negative.
     * Every cell read must hold a numeric string; a null cell throws NullPointerException.
     */
    private void SumTotales() {
        double t_afecto = 0.00, t_inafecto = 0.00,
                t_igv = 0.00, t_percep = 0.00, t_notacred = 0.00, t_total = 0.00;
        for (int i = 0; i < tblFact.getRowCount(); i++) {

            // Example: a row with total 118, afecto 100, inafecto 0 and IGV 18 adds those amounts.
            // A row whose column 11 is 0 or negative adds nothing to these four sums.
            if (Double.valueOf(tblFact.getValueAt(i, 11).toString()) > 0.00) {
                t_afecto = t_afecto + Double.valueOf(tblFact.getValueAt(i, 9).toString());
                t_inafecto = t_inafecto + Double.valueOf(tblFact.getValueAt(i, 8).toString());
                t_igv = t_igv + Double.valueOf(tblFact.getValueAt(i, 10).toString());
                t_total = t_total + Double.valueOf(tblFact.getValueAt(i, 11).toString());

                System.err.println(tblFact.getValueAt(i, 1).toString());
            }
            // Example: two rows with column 1 equal to -50 and -20 give t_notacred = -70.
            if (Double.valueOf(tblFact.getValueAt(i, 1).toString()) < 0.00) {
                t_notacred = t_notacred + Double.valueOf(tblFact.getValueAt(i, 1).toString());
            }
        }
        txtTNc.setText(format.FormatMoney(String.valueOf(t_notacred)));
        txtOpGravada.setText(format.FormatMoney(String.valueOf(t_afecto)));
        txtTNc.setText(format.FormatMoney(String.valueOf(t_notacred)));
        txtOpNogravadas.setText(format.FormatMoney(String.valueOf(t_inafecto)));
        txtImpIgv.setText(format.FormatMoney(String.valueOf(t_igv)));
        // The displayed total is the positive totals plus the negative credit-note sum. For
        // example, 118 + (-50) shows 68.
        txtTotal.setText(format.FormatMoney(String.valueOf(t_total + t_notacred)));
        // Counts every row in tblFact, including rows that added nothing to the sums.
        lblNroReg.setText("Cantidad de registros : " + tblFact.getRowCount());
    }

    /**
     * Styles the grid with a custom header renderer, a white background, light selection and gray
     * grid lines. Calling it after Cabcera would replace the RenderTelefono default renderer with
     * CellRenderer.
     */
    void MetroTableUI() {
        //propiedades iniciales para la JTable
        this.tblGrid.setAutoCreateColumnsFromModel(true);
        this.tblGrid.setAutoscrolls(true);
        this.tblGrid.setVisible(true);
        final JTableHeader jtableHeader = tblGrid.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        this.tblGrid.setTableHeader(jtableHeader);
        this.tblGrid.setBackground(new Color(255, 255, 255));
        this.tblGrid.setSelectionBackground(new Color(231, 247, 252));
        this.tblGrid.setSelectionForeground(new Color(0, 0, 0));
        this.tblGrid.setGridColor(new Color(221, 221, 221));
        this.tblGrid.setDefaultRenderer(Object.class, new CellRenderer());
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
    }

    /**
     * Opens a connection from the Conexion settings, passes it to the report as REPORT_CONNECTION
     * and closes it afterwards. The report is completely filled before VistaPreviaDetallado
     * returns, so closing the connection here does not affect the open viewer.
     */
    private void ValidaImprecion(String id_mov_caja) {
        try {
            DataSet con = new DataSet();
            con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
            con.Conectarse();
            VistaPreviaDetallado(true, id_mov_caja, con.getConecion());
            con.CerrarConexion();

        } catch (SQLException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Builds the report parameters, runs the same mode-based query as Listar without the text
     * filter, compiles the jrxml template from the classpath, fills it from the result set and
     * shows the viewer.
     */
    private void VistaPreviaDetallado(boolean visible, String nroMovimiento, Connection con) throws SQLException {
        try {

            Plantilla = "D:\\Sistemas\\app-resort-v2\\Plantillas\\PlantillaRegistroventas.jasper";
            String master = Plantilla;
            System.err.println("Plantilas de Imp :" + Plantilla);
            SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
            java.util.Date fechac = new java.util.Date();
            format1.format(fechac);

            // REPORT_CONNECTION and REPORT_LOCALE are JasperReports built-in parameter names.
            // "mes" receives the month's displayed item and "anio" the raw year text.
            Map parametro = new HashMap();

            Locale locale = new Locale("en", "US"); //Dollar
            parametro.put("", "");
            parametro.put("empresa", "--");
            parametro.put("mes", cboMes.getSelectedItem());
            parametro.put("anio", txtAnio.getText());
            parametro.put("ruc", "--");
            parametro.put("REPORT_CONNECTION", con);
            parametro.put("REPORT_LOCALE", locale);
            IdCp = new IdCompra();
            LogCp = new LogCompra(format.paramsDatabase());
            // These conditions match Listar's branches but leave out the ilike clause, so the
            // printed report ignores whatever is typed in the filter field.
            if (rdbTodos.isSelected()) {
                IdCp.setCondicion(" where id_empresa=" + format.getIdEmpresa() + "");
            } else if (rdbEntrefechas.isSelected()) {
                DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                IdCp.setCondicion(" where id_empresa=" + format.getIdEmpresa() + ""
                        + " and  (fecha_emision::date >= to_timestamp('" + new Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD') "
                        + "  and fecha_emision::date <= to_timestamp('" + new Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");

            } else if (rdbMes.isSelected()) {
                IdCp.setCondicion(" where id_empresa=" + format.getIdEmpresa() + ""
                        + " and  date_part('month'::text, fecha_emision::date)=" + cboMes.getSelectedValue()
                        + " and  date_part('year'::text, fecha_emision::date)=" + Integer.parseInt(txtAnio.getText().trim()) + " ");
            }
            // The result set is read forward once by JRResultSetDataSource during fillReport.
            rsgFac = LogCp.v_registroEgresos_r(IdCp);

            if (master != null) {
                JasperReport masterReport = null;

                try {
                    File file = new File(master);
                    // The template is compiled from the jrxml resource on every print. If
                    // compilation throws JRException, only a message is printed and masterReport
                    // is still null when fillReport runs.
                    masterReport = net.sf.jasperreports.engine.JasperCompileManager.compileReport(getClass().getResourceAsStream("/reportes/PlantillaRegistroventas.jrxml"));
                } catch (JRException e) {
                    System.out.println("Error cargando el reporte maestro: " + e.getMessage());
                }

                JRResultSetDataSource jrtmd = new JRResultSetDataSource(rsgFac);
                jasperPrint = JasperFillManager.fillReport(masterReport, parametro, jrtmd);
                // Passing false means closing the viewer does not exit the application.
                // APPLICATION_EXCLUDE keeps the viewer usable while a modal dialog is open.
                JasperViewer jviewer = new JasperViewer(jasperPrint, false);
                jviewer.setTitle("VISTA PREVIA DE COMPROBANTE DE VENTA");
                jviewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                jviewer.setLocationRelativeTo(this);
                jviewer.setVisible(visible);
            } else {

                javax.swing.JOptionPane.showMessageDialog(this,
                        "El tipo de Comprobante seleccionado\n no tiene ninguna plantilla de impresion asignada",
                        "Advertencia",
                        javax.swing.JOptionPane.WARNING_MESSAGE);
            }
        } catch (JRException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * rundll32 with url.dll's FileProtocolHandler opens the exported file in the program
     * associated with .xls on Windows. exec returns without waiting for that program.
     */
    public void llama_excel_det() {
        try {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\DATOS_EXPORTADOS.xls");

        } catch (IOException ef) {
            ef.printStackTrace();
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
        jButton3 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        rdbTodos = new javax.swing.JRadioButton();
        rdbEntrefechas = new javax.swing.JRadioButton();
        jTextField1 = new javax.swing.JTextField();
        txtFechaHasta = new com.toedter.calendar.JDateChooser();
        txtFechaDesde = new com.toedter.calendar.JDateChooser();
        jLabel1 = new javax.swing.JLabel();
        rdbMes = new javax.swing.JRadioButton();
        cmbMes = new javax.swing.JComboBox<>();
        txtAnio = new javax.swing.JTextField();
        jButton4 = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(878, 500));

        jPanel1.setPreferredSize(new java.awt.Dimension(862, 300));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // Placeholder model only; Cabcera replaces it in the constructor.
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
        jPanel1.add(txtFiltrar, java.awt.BorderLayout.PAGE_START);

        jPanel4.setPreferredSize(new java.awt.Dimension(10, 70));
        // Null layout: the totals panel places every label and field at the absolute bounds set
        // below.
        jPanel4.setLayout(null);

        jLabel2.setText("Operacion Gravada");
        jPanel4.add(jLabel2);
        jLabel2.setBounds(0, 10, 120, 25);

        txtOpGravada.setEditable(false);
        txtOpGravada.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtOpGravada.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtOpGravada.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtOpGravada);
        txtOpGravada.setBounds(0, 40, 110, 25);

        jLabel3.setText("Nota de Credito ");
        jPanel4.add(jLabel3);
        jLabel3.setBounds(480, 10, 100, 25);

        txtTNc.setEditable(false);
        txtTNc.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtTNc.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtTNc.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtTNc);
        txtTNc.setBounds(480, 40, 110, 25);

        jLabel4.setText("Imp.Total");
        jPanel4.add(jLabel4);
        jLabel4.setBounds(620, 10, 110, 25);

        txtTotal.setEditable(false);
        txtTotal.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtTotal.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtTotal.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtTotal);
        txtTotal.setBounds(610, 40, 120, 25);

        lblNroReg.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        lblNroReg.setText("Cantidad de registros :");
        jPanel4.add(lblNroReg);
        lblNroReg.setBounds(740, 40, 210, 24);

        txtOpNogravadas.setEditable(false);
        txtOpNogravadas.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtOpNogravadas.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtOpNogravadas.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtOpNogravadas);
        txtOpNogravadas.setBounds(120, 40, 110, 25);

        jLabel6.setText("Operacion no Gravada");
        jPanel4.add(jLabel6);
        jLabel6.setBounds(120, 10, 120, 25);

        jLabel7.setText("Imp.IGV");
        jPanel4.add(jLabel7);
        jLabel7.setBounds(250, 10, 80, 25);

        txtImpIgv.setEditable(false);
        txtImpIgv.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtImpIgv.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtImpIgv.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtImpIgv);
        txtImpIgv.setBounds(250, 40, 80, 25);

        jLabel8.setText("Imp.Percepcion");
        jPanel4.add(jLabel8);
        jLabel8.setBounds(340, 10, 80, 25);

        txtpercep.setEditable(false);
        txtpercep.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtpercep.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtpercep.setDisabledTextColor(new java.awt.Color(0, 102, 204));
        jPanel4.add(txtpercep);
        txtpercep.setBounds(340, 40, 80, 25);

        jPanel1.add(jPanel4, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(862, 73));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);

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

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/SaveAs.png"))); // NOI18N
        jButton1.setText("Exportar Ple");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton1);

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

        // Grouping the three radios makes them mutually exclusive, which Listar, print and export
        // rely on to pick exactly one condition branch.
        buttonGroup1.add(rdbTodos);
        rdbTodos.setText("Todo");
        jPanel3.add(rdbTodos);
        rdbTodos.setBounds(10, 10, 70, 27);

        buttonGroup1.add(rdbEntrefechas);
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

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("-");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(390, 10, 20, 27);

        buttonGroup1.add(rdbMes);
        // This default selection decides the mode of the first query, which the constructor
        // starts.
        rdbMes.setSelected(true);
        rdbMes.setText("Por mes");
        jPanel3.add(rdbMes);
        rdbMes.setBounds(540, 10, 90, 27);

        // Placeholder items only; CargarMeses installs the real month model.
        cmbMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cmbMes);
        cmbMes.setBounds(640, 10, 120, 27);

        // The first query reads this text as the year filter.
        txtAnio.setText("2015");
        jPanel3.add(txtAnio);
        txtAnio.setBounds(760, 10, 50, 27);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton4.setText("Consultar");
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton4);
        jButton4.setBounds(820, 10, 110, 30);

        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Hides the frame instead of disposing it, so the same instance and its state remain
     * available.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        this.setVisible(false);
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        // Consultar reruns the listing with the current filter text and the current mode.
        Listar(this.txtFiltrar.getText());
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * setOutputFile must come before write because write reads inputFile. write also calls
     * LeerArchivo, which reopens C:\TEMP\ventas.xls; that is the file named here, since Windows
     * paths ignore case and accept either slash. The file opened afterwards is the POI copy.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        try {
            setOutputFile("c:/temp/ventas.xls");
            write();
            llama_excel_det();
        } catch (IOException ex) {
            Logger.getLogger(frmRegistroEgresos.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroEgresos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton6ActionPerformed

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        // The empty id passes through ValidaImprecion to VistaPreviaDetallado.
        ValidaImprecion("");
    }//GEN-LAST:event_jButton5ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JComboBox cmbMes;
    private javax.swing.JButton jButton1;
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
    private javax.swing.JTextField jTextField1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel lblNroReg;
    private javax.swing.JRadioButton rdbEntrefechas;
    private javax.swing.JRadioButton rdbMes;
    private javax.swing.JRadioButton rdbTodos;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtAnio;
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
    private String inputFile;
    /**
     * Cell formats from here down start as null and are created in createLabel. The add* helpers
     * use them, so createLabel must run first.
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

    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * Writes a header cell in timesCaption, which is white bold Times on a fill with thin borders.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s) throws RowsExceededException, WriteException {

        Label label;
        label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

    /**
     * Writes only the header row of the second sheet, columns 0 to 9. LeerArchivo later puts the
     * autofilter on this row.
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
            Logger.getLogger(frmRegistroEgresos.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroEgresos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Builds every shared cell format, autosizes several columns, writes a four-row title block
     * and then a three-row grouped header in rows 6 to 8. setExportExcel writes data directly
     * below that header.
     */
    private void createLabel(WritableSheet sheet)
            throws WriteException {
        // Create an arial font
        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);
        // Define the cell format
        times = new WritableCellFormat(times10pt);
        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);
        // Create create a bold font
        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
        // Create create a bold font
        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);
        timesBold = new WritableCellFormat(times10ptBold);
        // Pattern with thousands separators and two decimals. For example, 1234.5 displays as
        // 1,234.50. timesBoldTot and timesNumber are built from this format.
        WritableCellFormat numberFormat = new WritableCellFormat(new jxl.write.NumberFormat("###,###,##0.00"));
        timesBoldTot = new WritableCellFormat(numberFormat);

        // Create create a bold font
        WritableFont times10ptCaption = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptCaption.setColour(Colour.WHITE);
        timesCaption = new WritableCellFormat(times10ptCaption);
        timesCaption.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesCaption.setBackground(Colour.getInternalColour(0));
        timesCaption.setVerticalAlignment(VerticalAlignment.CENTRE);

        // Create create a bold font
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
        timesTable.setWrap(true);//ajusta las celdas a su trasmano

        WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.DOUBLE);
        timesTot.setColour(Colour.GREY_80_PERCENT);

        timesBoldTot.setBackground(Colour.getInternalColour(0x00DDDDDD));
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
        // An autosizing view with the right-aligned header format is applied to columns 3, 7, 9,
        // 10 and 12.
        CellView cvheader = new CellView();
        cvheader.setFormat(totHeder);
        cvheader.setAutosize(true);
        sheet.setColumnView(9, cvheader);
        sheet.setColumnView(3, cvheader);
        sheet.setColumnView(7, cvheader);
        sheet.setColumnView(10, cvheader);
        sheet.setColumnView(12, cvheader);
        // Each title row merges columns 1 to 2 for the label and 3 to 9 for the value, in rows 0
        // to 3. Row 0 has an empty label and the title as its value.
        sheet.mergeCells(1, 0, 2, 0);
        addLabelRight(sheet, 1, 0, "");
        sheet.mergeCells(3, 0, 9, 0);
        addLabelLeft(sheet, 3, 0, "REGISTRO DE EGRESOS");
        sheet.mergeCells(1, 1, 2, 1);
        addLabelRight(sheet, 1, 1, "PERIODO:");
        sheet.mergeCells(3, 1, 9, 1);
        // The period line joins the month's displayed item and the year text, giving for example
        // "<month> DEL <year>".
        addLabelLeft(sheet, 3, 1, cboMes.getSelectedItem()+ " DEL "+txtAnio.getText());
        sheet.mergeCells(1, 2, 2, 2);
        addLabelRight(sheet, 1, 2, "RAZON SOCIAL:");
        sheet.mergeCells(3, 2, 9, 2);
        addLabelLeft(sheet, 3, 2, format.getEmpresa());
        sheet.mergeCells(1, 3, 2, 3);
        addLabelRight(sheet, 1, 3, "RUC:");
        sheet.mergeCells(3, 3, 9, 3);
        addLabelLeft(sheet, 3, 3, format.getRuc());
        //CUERPO DEL HEADER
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
        sheet.mergeCells(10, 6, 10, 8);
        addLabelHeader(sheet, 10, 6, "BASE IMPONIBLE \nDE LA OPERACIÓN");
        sheet.mergeCells(11, 6, 11, 8);
        addLabelHeader(sheet, 11, 6, "IGV");
        sheet.mergeCells(12, 6, 12, 8);
        addLabelHeader(sheet, 12, 6, "IMP.TOTAL");

    }

    /**
     * Creates the workbook at inputFile with two sheets and writes formats and headers before the
     * data. workbook.write() must come before close() for the cells to be saved. The finished file
     * is then post-processed by LeerArchivo.
     */
    public void write() throws IOException, WriteException {
        File file = new File(inputFile);
        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setAutoFilterDisabled(false);
        wbSettings.setLocale(new Locale("en", "EN"));

        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        workbook.createSheet("DETALLE-VENTAS", 0);
        workbook.createSheet("TOTAL-VENTAS", 1);
        WritableSheet excelSheet = workbook.getSheet(0);
        WritableSheet TotalSheet = workbook.getSheet(1);
        // Must come first: createLabelTotalVentas and setExportExcel write with formats that this
        // call creates.
        createLabel(excelSheet);
        createLabelTotalVentas(TotalSheet);
        setExportExcel(excelSheet);
        workbook.write();
        workbook.close();
        LeerArchivo();

    }

    /**
     * Runs a fresh query instead of reusing tblFact, with the mode condition but without the text
     * filter. It writes one row per record starting at sheet row 9, followed by a totals row of
     * SUM formulas.
     */
    private void setExportExcel(WritableSheet sheet) {
        IdCp = new IdCompra();
        LogCp = new LogCompra(format.paramsDatabase());
        if (rdbTodos.isSelected()) {
            IdCp.setCondicion("where id_empresa=" + format.getIdEmpresa() + "");
        } else if (rdbEntrefechas.isSelected()) {
            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
            IdCp.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " "
                    + "and (fecha_emision::date >= to_timestamp('" + new Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD') "
                    + "  and fecha_emision::date <= to_timestamp('" + new Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");

        } else if (rdbMes.isSelected()) {
            IdCp.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " "
                    + "and date_part('month'::text, fecha_emision::date)="
                    + cboMes.getSelectedValue() + " and  date_part('year'::text, fecha_emision::date)=" + Integer.parseInt(txtAnio.getText().trim()) + "");
        }
        ListTableModel tbldata = LogCp.v_registroEgresos(IdCp);
        // k is the first 0-based data row, just below the header rows 6 to 8. ini is 10, the same
        // row in Excel's 1-based A1 numbering.
        int k = 9;
        int ini = 10;
        for (int i = 0; i < tbldata.getRowCount(); i++) {
            // Zero-padded running index starting at 0000. For example, the eighth record gets
            // 0007.
            addLabel(sheet, 1, k, String.format("%04d", i));//INDICE
            addLabel(sheet, 2, k, tbldata.getValueAt(i, 0).toString());//FECHA DE EMISION
            addLabel(sheet, 3, k, null);//FECHA DE VENCIMIENTO
            addLabel(sheet, 4, k, tbldata.getValueAt(i, 2).toString());//TIPO DE COMPROBANTE
            addLabel(sheet, 5, k, tbldata.getValueAt(i, 3).toString());//NRO SERIE
            addLabel(sheet, 6, k, tbldata.getValueAt(i, 4).toString());//NRO COMPROBANTE
            addLabel(sheet, 7, k, tbldata.getValueAt(i, 5).toString());//TIPO DOC CLIENTE
            addLabel(sheet, 8, k, tbldata.getValueAt(i, 6).toString());//DOC CLIENTE
            addLabel(sheet, 9, k, tbldata.getValueAt(i, 7).toString());//RAZON SOCIAL
            // The base amount comes from source column 19, not from column 9 that the grid shows
            // as VALOR AFECTO. A null cell here throws NullPointerException.
            addNumber(sheet, 10, k, Double.valueOf(tbldata.getValueAt(i, 19).toString()));//BASE IMPONIBLE
            addNumber(sheet, 11, k, Double.valueOf(tbldata.getValueAt(i, 10).toString()));//IGV
            addNumber(sheet, 12, k, Double.valueOf(tbldata.getValueAt(i, 11).toString()));//TOTAL
            k++;
        }

        StringBuilder val_afecto = new StringBuilder();
        // After the loop, k is the 0-based row just after the last record. Example with 3 records:
        // data fills 0-based rows 9 to 11 (Excel rows 10 to 12), k = 12, SUM(K10:K12) covers
        // exactly that data, and the formula cell sits at Excel row 13.
        val_afecto.append("SUM(K" + ini + ":K" + k + ")");
        jxl.write.Formula afecto = new jxl.write.Formula(10, k, val_afecto.toString(), timesBoldTot);

        StringBuilder val_baseimponible = new StringBuilder();
        val_baseimponible.append("SUM(L" + ini + ":L" + k + ")");
        // Column letters K, L and M are indexes 10, 11 and 12, matching the addNumber columns.
        // Each formula is placed in the column it sums.
        jxl.write.Formula baseimp = new jxl.write.Formula(11, k, val_baseimponible.toString(), timesBoldTot);

        StringBuilder val_exo = new StringBuilder();
        val_exo.append("SUM(M" + ini + ":M" + k + ")");
        jxl.write.Formula exonerado = new jxl.write.Formula(12, k, val_exo.toString(), timesBoldTot);

        // If adding a cell fails, the error is logged and the sheet keeps its data rows without
        // that total.
        try {
            sheet.addCell(baseimp);
            sheet.addCell(exonerado);
            sheet.addCell(afecto);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroEgresos.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Reloads C:\TEMP\ventas.xls with POI, adds an autofilter to the second sheet (TOTAL-VENTAS)
     * and saves the result as DATOS_EXPORTADOS.xls. The source file itself is left as written.
     */
    private void LeerArchivo() {
        try {
            FileInputStream file = new FileInputStream(new File("C:\\TEMP\\ventas.xls"));

            try {
                //obtenemos el libro del xls
                HSSFWorkbook workbook = new HSSFWorkbook(file);
                //segunda hoja del libro; se le aplica el autofiltro en la fila de titulos
                HSSFSheet sheet = workbook.getSheetAt(1);

                // A1:N1 is row 0, columns 0 to 13, which covers the ten headers written by
                // createLabelTotalVentas.
                sheet.setAutoFilter(org.apache.poi.ss.util.CellRangeAddress.valueOf("A1:N1"));
                //Closes the input stream

                file.close();

                //cerramos y escribimos los datos en un nuevo archivo, llamando al objeto FileOutputStream(); y luego a .write();
                FileOutputStream out = new FileOutputStream(new File("C:\\TEMP\\DATOS_EXPORTADOS.xls"));
                // Writing to a separate file is possible because the input stream was already
                // closed after the workbook was loaded.
                workbook.write(out);
                out.close();

            } catch (IOException e) {

                Logger.getLogger(frmRegistroEgresos.class.getName()).log(Level.SEVERE, null, e);

            }

        } catch (FileNotFoundException e) {

            Logger.getLogger(frmRegistroEgresos.class.getName()).log(Level.SEVERE, null, e);

        }
    }

    /**
     * Writes a label with timesBold, which is bold Times 10 on 25% gray with white borders.
     */
    private void addBreak(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label;
            label = new Label(column, row, s, timesBold);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroEgresos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes a numeric cell with timesNumber, which is Arial 9 with two decimals and thin borders.
     * A write error is logged for that cell only, and the export continues.
     */
    private void addNumber(WritableSheet sheet, Integer column, int row,
            double integer) {
        try {
            jxl.write.Number number;
            number = new jxl.write.Number(column, row, integer, timesNumber);
            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroEgresos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes a plain data label in times, which is Arial 9 on white with thin borders.
     */
    private void addLabel(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label;
            label = new Label(column, row, s, times);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroEgresos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes a right-aligned title label in totHeder. createLabel uses it for "PERIODO:", "RUC:"
     * and the other labels.
     */
    private void addLabelRight(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label;
            label = new Label(column, row, s, totHeder);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroEgresos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes a left-aligned title value in totCab, next to the right-aligned labels.
     */
    private void addLabelLeft(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label;
            label = new Label(column, row, s, totCab);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroEgresos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes a header cell in timesTable. That format wraps text, so the \n inside header strings
     * shows as line breaks.
     */
    private void addLabelHeader(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label;
            label = new Label(column, row, s, timesTable);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroEgresos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Attaches a document listener so that every edit of the filter field starts a new listing.
     * The workerListar check in done() keeps only the latest result.
     */
    private void setJTexFieldChanged_filtrar(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {

            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);

            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Ignores CHANGE events, which report attribute changes, and reruns the listing on INSERT and
     * REMOVE. Typing AB fires two inserts and starts two queries; the grid shows the result of
     * whichever was started last.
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
     * Reads the field's full current text rather than the event's inserted fragment, so each query
     * uses the complete filter.
     */
    private void txtChanged() {
        Listar(this.txtFiltrar.getText());
    }

}
