/*
 * Lists the current branch's collection movements for a date range in a grid, totals their amounts
 * by currency, prints them through a report template, and exports them to a .xls spreadsheet.
 * Three sets of controls lead to three queries that build the same where condition from the same
 * checkboxes, date pickers and filter text. The first is a background listing that fills the grid.
 * The second is a background task that streams a ResultSet into ModelReport and then opens the
 * report. The third is a direct query run by the Exportar button, whose rows jxl writes into a
 * workbook. Apache POI then copies that workbook with an auto filter, and Windows opens the copy.
 * The print button stays disabled until a listing has returned rows.
 */
package Reportes.Caja;

import Common.LComprobantes;

import Components.ComboBox.ComboBoxModel;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.os.Export;

import Reportes.ventas.frmRegistroventas;

import TableModel.ListTableModel;

import com.toedter.calendar.JDateChooser;

import database.Conexion;
import database.DataSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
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
import jxl.write.DateFormat;
import jxl.write.DateTime;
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
 * The frame holds two table models: Model backs the on-screen grid and is refilled on every
 * listing, while ModelReport is rebuilt on every print run and handed to the report. The
 * WritableCellFormat fields are set by createLabel and read by the add* helpers during an export.
 */
public class frmVereficacionCobranzas extends JInternalFrame {

    /**
     * Grid model with 18 columns created in Cabcera; the order of its columns must match the order
     * of the values each row array in ListarVereficacionVentas supplies.
     */
    private ModelClass Model;
    private ComboBoxModel cboComprobante;
    /**
     * Shared Gutil helper used for today's date, the branch id, money formatting, company name and
     * tax id, and database parameters.
     */
    Gutil format = new Gutil();
    /**
     * Report data model; null until the first print run, replaced by ModelCabecera at the start of
     * each run so rows from earlier runs do not pile up, then filled by
     * WorkListarServicios.process.
     */
    private ModelClass ModelReport;

    // VARIABLES #LOGIC
    private IdFacturacion IdF;
    /**
     * Used only by setExportExcel; both SwingWorkers declare their own IdF and LogF fields, which
     * hide these inside the workers.
     */
    private LogFacturacion LogF;

    /**
     * The order matters: initComponents must create the widgets before Cabcera installs the grid
     * model, and HabilitaFiltro runs after them so the caja fields match the default selection of
     * chkTodo.
     */
    public frmVereficacionCobranzas() {
        initComponents();
        Cabcera();
        // The cast assumes the look and feel supplies a BasicInternalFrameUI; giving the north
        // pane a zero preferred size hides the title bar of the internal frame.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        // From here on every insert into or removal from the filter text starts a new background
        // listing, so typing a word runs one query per keystroke.
        setJTexFieldChanged_Generico(txtFiltrar);
        HabilitaFiltro();
        // Both pickers start on today, so the first query covers a single day until the user
        // changes them.
        txtDesde.setDate(format.getDateOfDay());
        txtHasta.setDate(format.getDateOfDay());
        // Printing needs rows from a listing; ListarVereficacionVentas.done enables this button
        // only when its query returns at least one row.
        btnEjecutar.setEnabled(false);
        format.MetroTableUI(tblGrid, jScrollPane1);

    }

    private void LLenarTipComprobante() {
        this.cboComprobante = LComprobantes.CboComprobantes();
    }

    /**
     * Defines the 18 grid headers and preferred widths for columns 0 to 15; the last two columns,
     * Est and Op, keep the default width.
     */
    private void Cabcera() {
        Model = new ModelClass();
        Model.addColumn("Tipo");
        Model.addColumn("Serie");
        Model.addColumn("Numero");
        Model.addColumn("Fecha Mov");
        Model.addColumn("Documento");
        Model.addColumn("Codigo");
        Model.addColumn("Cliente");
        Model.addColumn("M");
        Model.addColumn("Importe");
        Model.addColumn("Pago");
        Model.addColumn("Hora");
        Model.addColumn("Vendedor");
        Model.addColumn("Emitido por");
        Model.addColumn("Anulado por");
        Model.addColumn("Autorizado por");
        Model.addColumn("Caja");
        Model.addColumn("Est");
        Model.addColumn("Op");

        // With auto resize off the preferred widths are kept and the scroll pane scrolls
        // horizontally instead of squeezing 18 columns into the visible width.
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGrid.setModel(this.Model);
        this.tblGrid.getColumnModel().getColumn(0).setPreferredWidth(60);
        this.tblGrid.getColumnModel().getColumn(1).setPreferredWidth(60);
        this.tblGrid.getColumnModel().getColumn(2).setPreferredWidth(80);
        this.tblGrid.getColumnModel().getColumn(3).setPreferredWidth(100);
        this.tblGrid.getColumnModel().getColumn(4).setPreferredWidth(130);
        this.tblGrid.getColumnModel().getColumn(5).setPreferredWidth(120);
        this.tblGrid.getColumnModel().getColumn(6).setPreferredWidth(200);
        this.tblGrid.getColumnModel().getColumn(7).setPreferredWidth(50);
        this.tblGrid.getColumnModel().getColumn(8).setPreferredWidth(90);
        this.tblGrid.getColumnModel().getColumn(9).setPreferredWidth(90);
        this.tblGrid.getColumnModel().getColumn(10).setPreferredWidth(90);
        this.tblGrid.getColumnModel().getColumn(11).setPreferredWidth(200);
        this.tblGrid.getColumnModel().getColumn(12).setPreferredWidth(70);
        this.tblGrid.getColumnModel().getColumn(13).setPreferredWidth(50);
        this.tblGrid.getColumnModel().getColumn(14).setPreferredWidth(50);
        this.tblGrid.getColumnModel().getColumn(15).setPreferredWidth(100);

        // Registering the renderer for Object.class makes it draw every cell whose column class
        // resolves to Object, which covers all the grid's columns unless ModelClass reports other
        // classes.
        tblGrid.setDefaultRenderer(Object.class,
                new RenderTelefono(16));

    }

    /**
     * Each call starts a new worker. A fast run of keystrokes can therefore have several queries
     * in flight, and because each done() clears Model before refilling it, the grid ends up
     * showing the rows of whichever worker finishes last.
     */
    private void ListarVereficacionVentas() {
        // A raw SwingWorker whose doInBackground result is also kept in tblData so that done() can
        // read it on the event thread.
        SwingWorker worker = new SwingWorker() {
            private IdFacturacion IdF;
            private LogFacturacion LogF;
            ListTableModel tblData;

            @Override
            protected ListTableModel doInBackground() {
                IdF = new IdFacturacion();
                LogF = new LogFacturacion(format.paramsDatabase());
                // Both bounds are sent to the database as day/month/four-digit-year text and
                // compared with fecha_mov cast to date, so the range includes both the first and
                // the last day.
                SimpleDateFormat formateador = new SimpleDateFormat("dd/MM/yyyy");
                String fecha_desde = formateador.format((txtDesde.getDate()));
                String fecha_Hasta = formateador.format((txtHasta.getDate()));
                // buttonGroup1 starts with no option selected, so until the user picks one the
                // final else applies and only rows whose nrocuota is neither 0 nor -99 are listed.
                // Each non-empty choice ends in "and" so it chains onto the predicate that
                // follows.
                String condi = null;
                if (chkTodLets.isSelected()) {
                    condi = "";
                } else if (chkIniciales.isSelected()) {
                    condi = "nrocuota=0 and ";
                } else {
                    condi = "nrocuota<>0 and nrocuota<>-99 and";
                }
                // When the box is unchecked, the appended clause keeps only rows whose IDTIPVENTA,
                // cast to integer, is below 3. When it is checked, nothing is added and every sale
                // type is included.
                String contado_banco = "";
                if (chkIncContadoBanco.isSelected()) {
                    contado_banco = "";
                } else {
                    contado_banco = "and IDTIPVENTA::integer<3";
                }
                // comillas escapadas para el literal SQL
                String filtro = txtFiltrar.getText().replace("'", "''");
                if (chkTodo.isSelected()) {
                    // Anulados is tested first, so when both boxes are checked only rows with
                    // id_estado other than 1 are listed. When neither box is checked, no state
                    // predicate is added.
                    if (chkAnulados.isSelected()) {
                        IdF.setCondicion("where id_sucursal=" + format.getIdTienda() + " and " + condi + " id_estado<>1 and  fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE || Documento ILIKE '%" + filtro + "%' " + contado_banco + " order by id_movimcaja ");
                    } else if (chkActivos.isSelected()) {
                        IdF.setCondicion("where  id_sucursal=" + format.getIdTienda() + " and  " + condi + " id_estado=1 and  fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE || Documento ILIKE '%" + filtro + "%' " + contado_banco + " order by id_movimcaja ");
                    } else {
                        IdF.setCondicion("where  id_sucursal=" + format.getIdTienda() + " and  " + condi + "  fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE || Documento ILIKE '%" + filtro + "%' " + contado_banco + " order by id_movimcaja ");
                    }
                } else {
                    // An empty or non-numeric id falls back to "0", giving idcaja=0. The regex
                    // check means only digits are ever concatenated into the condition, which also
                    // covers pasted text that the key filter does not see.
                    String caja = "0";
                    if (txtIdCajaMov.getText().matches("\\d+")) {
                        caja = txtIdCajaMov.getText();
                    }
                    if (chkAnulados.isSelected()) {
                        IdF.setCondicion("where  id_sucursal=" + format.getIdTienda() + " and  " + condi + " id_estado<>1  and idcaja=" + caja + "  and fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE ILIKE '%" + filtro + "%' " + contado_banco + " order by id_movimcaja");
                    } else if (chkActivos.isSelected()) {
                        IdF.setCondicion("where  id_sucursal=" + format.getIdTienda() + " and  " + condi + " id_estado=1 and idcaja=" + caja + "  and fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE ILIKE '%" + filtro + "%'   " + contado_banco + "  order by id_movimcaja");
                    } else {
                        IdF.setCondicion("where  id_sucursal=" + format.getIdTienda() + " and  " + condi + " idcaja=" + caja + "  and fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE ILIKE '%" + filtro + "%' " + contado_banco + "  order by id_movimcaja");
                    }
                }
                // The query runs on the worker thread; the column indexes read in done() and
                // Totales (1 to 16, 20 and 21) refer to the column layout of the ListTableModel it
                // returns.
                tblData = LogF.V_LISTAR_VERICACION_COBRANSAS(IdF);
                return tblData;
            }

            @Override
            protected void done() {
                // The pattern gives 12-hour time with an AM/PM marker;
                // SimpleDateFormat.format(Object) accepts a Date or a Number and throws
                // IllegalArgumentException for anything else in column 4.
                SimpleDateFormat formahora = new SimpleDateFormat("h:mm:ss a");
                Model.removeAllRows();
                // With no rows the grid is left empty and the print button keeps whatever state it
                // had before.
                if (tblData.getRowCount() > 0) {
                    btnEjecutar.setEnabled(true);

                    for (int i = 0; i < tblData.getRowCount(); i++) {
                        // Source column 4 feeds two grid columns: its raw value goes to Fecha Mov
                        // and its time of day goes to Hora.
                        String hora = formahora.format(tblData.getValueAt(i, 4));

                        // Source column 6 is skipped here (the export writes it as RUC/DN). Grid
                        // columns Anulado por and Autorizado por take source columns 20 and 21,
                        // while Caja, Est and Op take 14, 15 and 16.
                        Model.addRow(new Object[]{
                            tblData.getValueAt(i, 1),
                            tblData.getValueAt(i, 2),
                            tblData.getValueAt(i, 3),                            
                            tblData.getValueAt(i, 4), 
                            // DOCUMENTO
                            tblData.getValueAt(i, 5),
                            tblData.getValueAt(i, 7),
                            tblData.getValueAt(i, 8),
                            // MONEDA
                            tblData.getValueAt(i, 9),
                            // IMPORTE VENTA
                            format.FormatMoney(tblData.getValueAt(i, 10).toString()),
                            // IMPORTE AMOTIZACION
                            format.FormatMoney(tblData.getValueAt(i, 11).toString()),
                            // HORA
                            hora,
                            // VENDEDOR
                            tblData.getValueAt(i, 12),
                            tblData.getValueAt(i, 13),
                            tblData.getValueAt(i, 20),
                            tblData.getValueAt(i, 21),
                            tblData.getValueAt(i, 14),
                            tblData.getValueAt(i, 15),
                            tblData.getValueAt(i, 16)
                        });
                    }
                }
                // Totales runs even when the result is empty, so the total fields are reset to a
                // formatted zero rather than keeping the previous totals.
                Totales(tblData);
            }
        };
        worker.execute();
    }

    /**
     * Sums column 11, the amount shown under Pago, for rows whose column 15 equals 1. PEN amounts
     * (case-insensitive) go to the soles total and any other currency goes to the dollar total.
     * Example: rows (1, PEN, 100.50), (1, USD, 20) and (0, PEN, 50) give 100.5 soles and 20
     * dollars, and the third row is left out.
     */
    private void Totales(ListTableModel tbl) {
        double TOTAL_S_VENTA = 0, TOTAL_$_VENTA = 0;

        for (int i = 0; i < tbl.getRowCount(); i++) {
            // Integer.valueOf throws NumberFormatException if column 15 is not integer text, and
            // Double.valueOf does the same for a non-numeric amount; either exception ends the
            // summing.
            if (Integer.valueOf(tbl.getValueAt(i, 15).toString()) == 1) {
                if (tbl.getValueAt(i, 9).toString().equalsIgnoreCase("PEN")) {
                    TOTAL_S_VENTA += Double.valueOf(tbl.getValueAt(i, 11).toString());
                } else {
                    TOTAL_$_VENTA += Double.valueOf(tbl.getValueAt(i, 11).toString());
                }
            }
        }

        // FormatMoney is given the plain Double text, for example "100.5" for the example above.
        txtTotal_S_Venta.setText(format.FormatMoney(String.valueOf(TOTAL_S_VENTA)));
        txtTotal_$_Venta.setText(format.FormatMoney(String.valueOf(TOTAL_$_VENTA)));
    }

    /**
     * Only chkTodo is read. The two radio buttons are not in a ButtonGroup, so the caja fields are
     * editable exactly when chkTodo is unchecked, whatever chkSolo shows.
     */
    private void HabilitaFiltro() {
        if (chkTodo.isSelected()) {
            txtIdCajaMov.setEnabled(false);
            txtCajaMov.setEnabled(false);
        } else {
            txtIdCajaMov.setEnabled(true);
            txtCajaMov.setEnabled(true);
        }
    }

    // THREAD
    private void LlenarReporte() {
        // The listener runs on the event thread, as SwingWorker delivers property changes there.
        // STARTED disables printing and starts the indeterminate bar. DONE re-enables printing and
        // opens the report from ModelReport, even when the task found no rows.
        final WorkListarServicios tarea;
        tarea = new WorkListarServicios();
        PropertyChangeListener doneListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getNewValue() == SwingWorker.StateValue.STARTED) {
                    // WorkListarServicios never calls setProgress, so this reads 0; it is the
                    // indeterminate mode that shows the task is working.
                    int progress = tarea.getProgress();
                    jProgressBar.setValue(progress);
                    jProgressBar.setIndeterminate(true);
                    btnEjecutar.setEnabled(false);
                }
                if (e.getNewValue() == SwingWorker.StateValue.DONE) {
                    jProgressBar.setIndeterminate(false);
                    btnEjecutar.setEnabled(true);
                    getCobranzas(ModelReport);

                }
            }
        };
        tarea.addPropertyChangeListener(doneListener);
        tarea.execute();
    }

    /**
     * Opens a DataSet connection from the Conexion settings and sets the report header parameters.
     * The desde and hasta parameters use the same dd/MM/yyyy text as the query, and the locale is
     * en_US. The compiled template at the fixed path is filled from the given model and shown in a
     * viewer attached to this frame, after which the connection is closed.
     */
    private void getCobranzas(ModelClass modelo) {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");

        Export report = new Export();

        SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
        String fec_desde_p = format1.format((txtDesde.getDate()));
        String fec_hasta_p = format1.format((txtHasta.getDate()));
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("desde", fec_desde_p);
        parametro.put("hasta", fec_hasta_p);
        parametro.put("REPORT_LOCALE", locale);

        // The connection, input, parameters and model are all handed to Export before loadReport,
        // which then works from them.
        report.setConnection(con.getConecion());
        report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\caja\\rptVerificacionCobranzas.jasper");
        report.setParameters(parametro);
        report.setModeldata(modelo);
        report.loadReport();
        report.getReporViewModel(this);
        con.CerrarConexion();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblGrid = new JTable();
        jPanel4 = new JPanel();
        // Filter box with an icon and hint text; setJTexFieldChanged_Generico later ties its
        // document to the listing.
        txtFiltrar = new JTextFieldHint(new JTextField(), "ZoomIn_24", "Ingrese el dato que desea filtrar");
        jPanel5 = new JPanel();
        btnEjecutar = new JButton();
        jButton1 = new JButton();
        jProgressBar = new JProgressBar();
        jPanel2 = new JPanel();
        chkTodo = new JRadioButton();
        chkSolo = new JRadioButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        txtIdCajaMov = new JTextField();
        txtCajaMov = new JTextField();
        chkAnulados = new JCheckBox();
        chkQuitarFiltro = new JCheckBox();
        btnOperaciones = new JButton();
        chkActivos = new JCheckBox();
        chkTodLets = new JCheckBox();
        chkIniciales = new JCheckBox();
        chkLetras = new JCheckBox();
        chkIncContadoBanco = new JCheckBox();
        jCheckBox1 = new JCheckBox();
        txtHasta = new JDateChooser();
        txtDesde = new JDateChooser();
        jPanel3 = new JPanel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        txtTotal_$_Venta = new JTextField();
        txtTotal_S_Venta = new JTextField();

        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setLayout(new BorderLayout());

        // Placeholder four-column model; Cabcera replaces it with Model before the frame is shown.
        tblGrid.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String[] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(tblGrid);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        jPanel4.setPreferredSize(new Dimension(1004, 32));
        jPanel4.setLayout(new BorderLayout());
        jPanel4.add(txtFiltrar, BorderLayout.CENTER);

        jPanel5.setLayout(new BorderLayout());

        btnEjecutar.setIcon(new ImageIcon(getClass().getResource("/resources/Printer_20.png"))); // NOI18N
        btnEjecutar.setText("Imprimir");
        btnEjecutar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEjecutarActionPerformed(evt);
            }
        });
        jPanel5.add(btnEjecutar, BorderLayout.WEST);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton1.setText("Exportar");
        jButton1.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton1, BorderLayout.CENTER);

        jPanel4.add(jPanel5, BorderLayout.WEST);

        jPanel1.add(jPanel4, BorderLayout.PAGE_START);
        jPanel1.add(jProgressBar, BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setPreferredSize(new Dimension(0, 80));
        // Null layout: every control in this top panel is placed with the absolute setBounds
        // coordinates below.
        jPanel2.setLayout(null);

        chkTodo.setSelected(true);
        chkTodo.setText("Todo");
        chkTodo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkTodoActionPerformed(evt);
            }
        });
        jPanel2.add(chkTodo);
        chkTodo.setBounds(5, 8, 49, 24);

        chkSolo.setText("Solo");
        chkSolo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkSoloActionPerformed(evt);
            }
        });
        jPanel2.add(chkSolo);
        chkSolo.setBounds(5, 35, 60, 24);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Desde :");
        jPanel2.add(jLabel1);
        jLabel1.setBounds(290, 8, 60, 26);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Hasta :");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(290, 35, 60, 26);

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("ID");
        jLabel3.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.add(jLabel3);
        jLabel3.setBounds(70, 8, 30, 26);

        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("CAJA");
        jLabel4.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.add(jLabel4);
        jLabel4.setBounds(100, 8, 190, 26);

        // keyTyped filters the characters; keyPressed goes to an empty handler.
        txtIdCajaMov.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtIdCajaMovKeyPressed(evt);
            }
            public void keyTyped(KeyEvent evt) {
                txtIdCajaMovKeyTyped(evt);
            }
        });
        jPanel2.add(txtIdCajaMov);
        txtIdCajaMov.setBounds(70, 35, 30, 26);
        jPanel2.add(txtCajaMov);
        txtCajaMov.setBounds(100, 35, 190, 26);

        chkAnulados.setText("Anulados");
        chkAnulados.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkAnuladosActionPerformed(evt);
            }
        });
        jPanel2.add(chkAnulados);
        chkAnulados.setBounds(751, 8, 90, 23);

        chkQuitarFiltro.setText("Quitar Filtro");
        chkQuitarFiltro.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkQuitarFiltroActionPerformed(evt);
            }
        });
        jPanel2.add(chkQuitarFiltro);
        chkQuitarFiltro.setBounds(864, 10, 120, 23);

        btnOperaciones.setIcon(new ImageIcon(getClass().getResource("/resources/Button_user.png"))); // NOI18N
        btnOperaciones.setText("Operaciones");
        btnOperaciones.setBorder(BorderFactory.createEtchedBorder());
        btnOperaciones.setMargin(new Insets(0, 0, 0, 0));
        btnOperaciones.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOperacionesActionPerformed(evt);
            }
        });
        jPanel2.add(btnOperaciones);
        btnOperaciones.setBounds(470, 7, 130, 52);

        chkActivos.setText("Activos");
        chkActivos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkActivosActionPerformed(evt);
            }
        });
        jPanel2.add(chkActivos);
        chkActivos.setBounds(750, 40, 100, 23);

        buttonGroup1.add(chkTodLets);
        chkTodLets.setText("Todos");
        chkTodLets.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chkTodLetsActionPerformed(evt);
            }
        });
        jPanel2.add(chkTodLets);
        chkTodLets.setBounds(640, 10, 80, 20);

        buttonGroup1.add(chkIniciales);
        chkIniciales.setText("Iniciales");
        jPanel2.add(chkIniciales);
        chkIniciales.setBounds(640, 30, 100, 20);

        buttonGroup1.add(chkLetras);
        chkLetras.setText("Letras");
        jPanel2.add(chkLetras);
        chkLetras.setBounds(640, 50, 100, 23);

        // Read by every query builder: when checked it removes the IDTIPVENTA restriction.
        chkIncContadoBanco.setText("Inc.Contado Banco");
        jPanel2.add(chkIncContadoBanco);
        chkIncContadoBanco.setBounds(865, 30, 140, 23);

        jCheckBox1.setText("Tarjeta de Credito");
        jPanel2.add(jCheckBox1);
        jCheckBox1.setBounds(865, 50, 160, 23);
        jPanel2.add(txtHasta);
        txtHasta.setBounds(350, 35, 120, 26);
        jPanel2.add(txtDesde);
        txtDesde.setBounds(350, 8, 120, 26);

        getContentPane().add(jPanel2, BorderLayout.PAGE_START);

        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.setPreferredSize(new Dimension(0, 100));
        jPanel3.setLayout(null);

        jLabel10.setText("S /.");
        jPanel3.add(jLabel10);
        jLabel10.setBounds(740, 8, 50, 22);

        jLabel11.setText("US$");
        jPanel3.add(jLabel11);
        jLabel11.setBounds(740, 30, 50, 22);

        txtTotal_$_Venta.setEditable(false);
        txtTotal_$_Venta.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotal_$_Venta.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.add(txtTotal_$_Venta);
        txtTotal_$_Venta.setBounds(790, 30, 100, 22);

        txtTotal_S_Venta.setEditable(false);
        txtTotal_S_Venta.setHorizontalAlignment(SwingConstants.RIGHT);
        txtTotal_S_Venta.setBorder(BorderFactory.createEtchedBorder());
        jPanel3.add(txtTotal_S_Venta);
        txtTotal_S_Venta.setBounds(790, 8, 100, 22);

        // The bottom panel holds the two read-only totals that Totales fills: soles on the upper
        // row, dollars on the lower one.
        getContentPane().add(jPanel3, BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Starts the background report task; the button is disabled while it runs and enabled again
     * when it finishes.
     */
    private void btnEjecutarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnEjecutarActionPerformed
        LlenarReporte();
    }//GEN-LAST:event_btnEjecutarActionPerformed

    private void chkTodoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkTodoActionPerformed
        HabilitaFiltro();
    }//GEN-LAST:event_chkTodoActionPerformed

    private void chkSoloActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkSoloActionPerformed
        HabilitaFiltro();
    }//GEN-LAST:event_chkSoloActionPerformed

    private void txtIdCajaMovKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtIdCajaMovKeyPressed
    }//GEN-LAST:event_txtIdCajaMovKeyPressed

    /**
     * Only characters from '0' to '9' reach the field when typed; pasted text bypasses this
     * filter, which is why the query builders still check the text against \d+.
     */
    private void txtIdCajaMovKeyTyped(KeyEvent evt) {//GEN-FIRST:event_txtIdCajaMovKeyTyped
        char caracter = evt.getKeyChar();        
        if ((caracter < '0')
                || ((caracter > '9')
                && (caracter != '\b'))) {
            evt.consume();
        }

    }//GEN-LAST:event_txtIdCajaMovKeyTyped

    /**
     * Checking or unchecking Anulados reruns the listing at once with the new state filter.
     */
    private void chkAnuladosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkAnuladosActionPerformed
        ListarVereficacionVentas();
    }//GEN-LAST:event_chkAnuladosActionPerformed

    /**
     * Reruns the listing with the current settings; the state of Quitar Filtro itself is not read
     * by any of the query builders.
     */
    private void chkQuitarFiltroActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkQuitarFiltroActionPerformed
        ListarVereficacionVentas();
    }//GEN-LAST:event_chkQuitarFiltroActionPerformed

    /**
     * In Solo mode a listing requires text in the caja name field. The query uses the id field
     * instead, so a name with no numeric id still runs with idcaja=0.
     */
    private void btnOperacionesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOperacionesActionPerformed
        if (chkSolo.isSelected()) {
            if (txtCajaMov.getText().length() > 0) {
                ListarVereficacionVentas();
            } else {
                JOptionPane.showMessageDialog(this, "Selecione la caja que desea filtrar", "Alerta", JOptionPane.WARNING_MESSAGE);
            }
        } else {
            ListarVereficacionVentas();
        }

    }//GEN-LAST:event_btnOperacionesActionPerformed

    /**
     * Checking or unchecking Activos reruns the listing at once.
     */
    private void chkActivosActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkActivosActionPerformed
        ListarVereficacionVentas();
    }//GEN-LAST:event_chkActivosActionPerformed

    /**
     * Selecting an installment option does not rerun the listing; the choice applies to the next
     * query, print or export.
     */
    private void chkTodLetsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_chkTodLetsActionPerformed
    }//GEN-LAST:event_chkTodLetsActionPerformed

    /**
     * The steps share one try block, so if writing the workbook throws, the viewer is never
     * launched. Each failure is logged at SEVERE level and the user gets no dialog.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        try {                            
                setOutputFile("c:/temp/LETRAS.xls");
                write();                            
                llama_excel_det();                              
        } catch (IOException ex) {
            Logger.getLogger(frmVereficacionCobranzas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmVereficacionCobranzas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(frmVereficacionCobranzas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }//GEN-LAST:event_jButton1ActionPerformed

    // EVENTOS
    private void setJTexFieldChanged_Generico(JTextField txt) {
        // Sends all three document events to printIt_Generico, which decides which of them trigger
        // a query.
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt_Generico(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printIt_Generico(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printIt_Generico(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Attribute changes (CHANGE) are ignored; text insertions and removals both rerun the listing.
     */
    private void printIt_Generico(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {

        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged_codigo();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            txtChanged_codigo();
        }
    }

    private void txtChanged_codigo() {
        ListarVereficacionVentas();
    }

    /**
     * Creates a fresh ModelReport with 17 column names and no rows; WorkListarServicios calls it
     * before publishing anything, so process finds ModelReport already set.
     */
    private void ModelCabecera() {
        ModelReport = new ModelClass();
        ModelReport.addColumn("id_movimcaja");

        ModelReport.addColumn("abreviatura");
        ModelReport.addColumn("serie_documento");
        ModelReport.addColumn("nro_documento");
        ModelReport.addColumn("fecha_mov");

        ModelReport.addColumn("documento");
        ModelReport.addColumn("dni_ruc");
        ModelReport.addColumn("cod_cliente");
        ModelReport.addColumn("cliente");

        ModelReport.addColumn("moneda");
        ModelReport.addColumn("imp_total");
        ModelReport.addColumn("imp_movimiento");

        ModelReport.addColumn("idpersonal");
        ModelReport.addColumn("usuario");
        ModelReport.addColumn("idcaja");
        ModelReport.addColumn("anulado");
        ModelReport.addColumn("op_estado");
    }

    /**
     * Publishes the ResultSet's column labels as the first chunk and then one Object[] per row.
     * process appends rows to ModelReport on the event thread, and done() reports the outcome.
     */
    private class WorkListarServicios extends SwingWorker<Void, Object[]> {

        private ResultSet resultado;
        /**
         * False until the first process call, which is the one that must drop the label array
         * published first.
         */
        private boolean cabeceraLeida;
        private IdFacturacion IdF;
        private LogFacturacion LogF;

        @Override
        public Void doInBackground() throws Exception {
            IdF = new IdFacturacion();
            LogF = new LogFacturacion(format.paramsDatabase());
            SimpleDateFormat formateador = new SimpleDateFormat("dd/MM/yyyy");
            String fecha_desde = formateador.format((txtDesde.getDate()));
            String fecha_Hasta = formateador.format((txtHasta.getDate()));
            String condi = null;
            if (chkTodLets.isSelected()) {
                condi = "";
            } else if (chkIniciales.isSelected()) {
                condi = "nrocuota=0 and ";
            } else {
                condi = "nrocuota<>0 and nrocuota<>-99 and";
            }
            String contado_banco = "";
            if (chkIncContadoBanco.isSelected()) {
                contado_banco = "";
            } else {
                contado_banco = "and IDTIPVENTA::integer<3";
            }
            // comillas escapadas para el literal SQL
            String filtro = txtFiltrar.getText().replace("'", "''");
            if (chkTodo.isSelected()) {
                if (chkAnulados.isSelected()) {
                    IdF.setCondicion("where id_sucursal=" + format.getIdTienda() + " and " + condi + " id_estado<>1 and  fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE || Documento ILIKE '%" + filtro + "%' " + contado_banco + " order by id_movimcaja ");
                } else if (chkActivos.isSelected()) {
                    IdF.setCondicion("where id_sucursal=" + format.getIdTienda() + " and " + condi + " id_estado=1 and  fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE || Documento ILIKE '%" + filtro + "%' " + contado_banco + " order by id_movimcaja ");
                } else {
                    IdF.setCondicion("where id_sucursal=" + format.getIdTienda() + " and " + condi + "  fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE || Documento ILIKE '%" + filtro + "%' " + contado_banco + " order by id_movimcaja ");
                }
            } else {
                String caja = "0";
                if (txtIdCajaMov.getText().matches("\\d+")) {
                    caja = txtIdCajaMov.getText();
                }
                if (chkAnulados.isSelected()) {
                    IdF.setCondicion("where id_sucursal=" + format.getIdTienda() + " and " + condi + " id_estado<>1  and idcaja=" + caja + "  and fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE ILIKE '%" + filtro + "%' " + contado_banco + " order by id_movimcaja");
                } else if (chkActivos.isSelected()) {
                    IdF.setCondicion("where id_sucursal=" + format.getIdTienda() + " and " + condi + " id_estado=1 and idcaja=" + caja + "  and fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE ILIKE '%" + filtro + "%'   " + contado_banco + "  order by id_movimcaja");
                } else {
                    IdF.setCondicion("where id_sucursal=" + format.getIdTienda() + " and " + condi + " idcaja=" + caja + "  and fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE ILIKE '%" + filtro + "%' " + contado_banco + "  order by id_movimcaja");
                }
            }
            // Must run before the first publish; otherwise process would see a null model and take
            // the column labels from the result instead.
            ModelCabecera();
            resultado = LogF.V_LISTAR_VERICACION_COBRANSAS_R(IdF);
            ResultSetMetaData metadata = resultado.getMetaData();
            int columnas = metadata.getColumnCount();
            //vector con las cadenas
            Object[] etiquetas = new Object[columnas];
            // las etiquetas son el nombre de la columnas
            for (int i = 0; i < columnas; i++) {
                // JDBC column indexes start at 1, hence i + 1 when filling the zero-based label
                // array.
                etiquetas[i] = metadata.getColumnName(i + 1);
            }

            // publicar las etiquetas del resultado
            publish(etiquetas);

            // The loop also stops if the task is cancelled, but nothing in this frame calls
            // cancel.
            while (resultado.next() && !isCancelled()) {

                // A new array is built for each row because publish only queues the reference and
                // process reads it later; reusing one array would overwrite rows that are still
                // queued.
                Object[] fila = new Object[columnas];

                for (int i = 0; i < columnas; i++) {
                    fila[i] = resultado.getObject(i + 1);
                }
                // publicar cada fila
                publish(fila);
            }
            return null;
        }

        // procesar los bloques
        @Override
        public void process(List<Object[]> chunks) {
            // VERIFICAR SI EXISTE UN MODELO EN REPORTE
            if (ModelReport == null) {
                // Crear el Modelo
                ModelReport = new ModelClass();
                // colocar cabecera en el modelo
                ModelReport.setColumnIdentifiers(chunks.get(0));
            }
            // Cargar el resto de Filas al Modelo
            for (int i = cabeceraLeida ? 0 : 1; i < chunks.size(); i++) {
                // publish keeps order, so the labels are always element 0 of the first chunk list.
                // Example: a first call with [labels, row1, row2] starts at index 1 and adds two
                // rows, and every later call starts at 0 and adds all its elements.
                ModelReport.addRow((Object[]) chunks.get(i));
            }
            // Set after the first call even if that call held only the labels, so later rows are
            // never skipped.
            cabeceraLeida = true;
        }

        /**
         * Runs on the event thread. A cancelled task only re-enables the button. Otherwise an
         * empty model shows an information dialog with no parent component, and in both outcomes
         * the button is enabled again.
         */
        @Override
        public void done() {
            // Si la tarea se cancelo
            if (isCancelled()) {
                btnEjecutar.setEnabled(true);
                return;
            }
            if (ModelReport.getRowCount() == 0) {
                // Desloquear Btn
                btnEjecutar.setEnabled(true);
                // Mostrar mensaje de aviso
                JOptionPane.showMessageDialog(null,
                        "No se encontraron resultados con los criterios de búsqueda definidos",
                        "Sin resultados",
                        JOptionPane.INFORMATION_MESSAGE);
            } else {
                // Desloquear Btn
                btnEjecutar.setEnabled(true);

            }
            // get() rethrows any exception from doInBackground wrapped in ExecutionException,
            // which is logged here; the Void result itself is ignored.
            try {
                // recuperar el Resultado
                get();
            } catch (InterruptedException ex) {
                Logger.getLogger(frmVereficacionCobranzas.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ExecutionException ex) {
                Logger.getLogger(frmVereficacionCobranzas.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Reopens the workbook that write() just closed, adds an auto filter over A1:N1 on its second
     * sheet, and saves the result as LETRAS_EXPORTADOS.xls in the same folder, which is the file
     * llama_excel_det opens. On Windows the C:\TEMP path names the same folder that jButton1
     * passes as c:/temp.
     */
    private void LeerArchivo() {

        try {
            FileInputStream file = new FileInputStream(new File("C:\\TEMP\\LETRAS.xls"));

            try {
                HSSFWorkbook workbook = new HSSFWorkbook(file);

                //Get second sheet from the workbook
                HSSFSheet sheet = workbook.getSheetAt(1);

                // add auto filter                               
                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));

                // The input stream is closed once HSSFWorkbook has read the file, before the copy
                // is written.
                file.close();

                //Create a new file
                FileOutputStream out
                        = new FileOutputStream(
                                new File("C:\\TEMP\\LETRAS_EXPORTADOS.xls"));
                //Write the workbook in file system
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
     * Builds every cell format field, sets autosized column views, and writes the title block
     * (rows 0 to 3) and the header labels on row 6. It must run before setExportExcel, because
     * addLabel draws with the times format created here. Column and row arguments are zero-based,
     * so column 1 is B.
     */
    private void createLabel(WritableSheet sheet) throws WriteException {
        // Lets create a base font
        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);

        DateFormat customDateFormat = new DateFormat("d/m/yy h:mm");
        // The dateFormat created here is replaced by addFecha on every date cell it writes.
        dateFormat = new WritableCellFormat(customDateFormat);
        // Create a template cell format with this font
        times = new WritableCellFormat(times10pt);
        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);

        // Create a cell font
        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        // Create a cell format with our format
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
        //Lets create a times bold font
        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);
        //Cell format  bold
        timesBold = new WritableCellFormat(times10ptBold);
         // FORAMTO PARA TOTALES
        WritableCellFormat numberFormat = new WritableCellFormat(new NumberFormat("###,###,##0.00"));
        timesBoldTot = new WritableCellFormat(numberFormat);
        //Cell  estilo de encabezado 
        WritableFont times10ptCaption = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptCaption.setColour(Colour.WHITE);
        timesCaption = new WritableCellFormat(times10ptCaption);
        timesCaption.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesCaption.setBackground(Colour.getInternalColour(0));
        timesCaption.setVerticalAlignment(VerticalAlignment.CENTRE);
        //Cell  estilo de encabezado totales
        WritableFont times10ptTotales = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptTotales.setColour(Colour.WHITE);
        totales = new WritableCellFormat(times10ptTotales);
        totales.setBackground(Colour.getInternalColour(0));
        // Crear cellFormat y colocar numberFormat
        timesNumber = new WritableCellFormat(numberFormat);
        timesNumber.setFont(times10pt);
        timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);
        // Formato de grilla               
        timesBold.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);
        timesBold.setBackground(Colour.GRAY_25);
        // cabera de totales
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

        //Estilo para totales 
        WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.DOUBLE);
        timesTot.setColour(Colour.GREY_80_PERCENT);
        timesBoldTot.setBackground(Colour.getInternalColour(14540253));
        timesBoldTot.setFont(timesTot);
        timesBoldTot.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);

        numberFormat.setBackground(Colour.YELLOW);

        CellView cv = new CellView();
        /// COLCAR FECHA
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

        // heder
        CellView cvheader = new CellView();
        // Columns 1, 3, 4, 5, 7, 9, 10, 12, 13 and 18 use this autosizing view, so their widths
        // follow their content.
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

        // En esta seccion se escribe todo el encabezado del libro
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
        addLabelLeft(sheet, 3, 2, format.getEmpresa());
        sheet.mergeCells(1, 3, 2, 3);
        addLabelRight(sheet, 1, 3, "RUC:");
        sheet.mergeCells(3, 3, 9, 3);
        addLabelLeft(sheet, 3, 3, format.getRuc());

        // grilla
        sheet.mergeCells(1, 6, 1, 6);
        // Row 6 holds one header per data column from 1 to 15, in the same order that
        // setExportExcel fills them from row 7 downwards.
        addLabelHeader(sheet, 1, 6, "TIPO");
        sheet.mergeCells(2, 6, 2, 6);
        addLabelHeader(sheet, 2, 6, "SERIE");
        sheet.mergeCells(3, 6, 3, 6);
        addLabelHeader(sheet, 3, 6, "NUMERO");
        sheet.mergeCells(4, 6, 4, 6);
        addLabelHeader(sheet, 4, 6, "F./MOVIMIENTO");
        sheet.mergeCells(5, 6, 5, 6);
        addLabelHeader(sheet, 5, 6, "DOCUMENTO REFERENCIA");
        sheet.mergeCells(6, 8, 6, 8);
        addLabelHeader(sheet, 6, 6, "RUC/DN");
        sheet.mergeCells(7, 8, 7, 8);
        addLabelHeader(sheet, 7, 6, "CLIENTE");
        sheet.mergeCells(8, 8, 8, 8);
        addLabelHeader(sheet, 8, 6, "MONEDA");
        sheet.mergeCells(9, 8, 9, 8);
        addLabelHeader(sheet, 9, 6, "IMP.VENTA");
        sheet.mergeCells(10, 7, 10, 7);
        addLabelHeader(sheet, 10, 6, "IMP. AMORTIZACION");
        sheet.mergeCells(11, 6, 11, 6);
        addLabelHeader(sheet, 11, 6, "F./VENTA");
        sheet.mergeCells(12, 6, 12, 6);
        addLabelHeader(sheet, 12, 6, "VENDEDOR");
        sheet.mergeCells(13, 6, 13, 6);
        addLabelHeader(sheet, 13, 6, "RBO/REFERENCIA");
        sheet.mergeCells(14, 6, 14, 6);
        addLabelHeader(sheet, 14, 6, "Nro.OPERACIÓN");
        sheet.mergeCells(15, 6, 15, 6);
        addLabelHeader(sheet, 15, 6, "OPERACIÓN");
        // END grilla                    

    }

    /**
     * Runs the same query synchronously on the caller's thread, which here is the event thread
     * from the Exportar button, so the frame does not respond until the rows are fetched. Each
     * result row is written to sheet row k, starting at 7 just below the headers.
     */
    private void setExportExcel(WritableSheet sheet) throws Exception {
        IdF = new IdFacturacion();
            LogF = new LogFacturacion(format.paramsDatabase());
            SimpleDateFormat formateador = new SimpleDateFormat("dd/MM/yyyy");
            String fecha_desde = formateador.format((txtDesde.getDate()));
            String fecha_Hasta = formateador.format((txtHasta.getDate()));
            String condi = null;
            if (chkTodLets.isSelected()) {
                condi = "";
            } else if (chkIniciales.isSelected()) {
                condi = "nrocuota=0 and ";
            } else {
                condi = "nrocuota<>0 and nrocuota<>-99 and";
            }
            String contado_banco = "";
            if (chkIncContadoBanco.isSelected()) {
                contado_banco = "";
            } else {
                contado_banco = "and IDTIPVENTA::integer<3";
            }
            // comillas escapadas para el literal SQL
            String filtro = txtFiltrar.getText().replace("'", "''");
            if (chkTodo.isSelected()) {
                if (chkAnulados.isSelected()) {
                    IdF.setCondicion("where id_sucursal=" + format.getIdTienda() + " and " + condi + " id_estado<>1 and  fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE || Documento ILIKE '%" + filtro + "%' " + contado_banco + " order by id_movimcaja ");
                } else if (chkActivos.isSelected()) {
                    IdF.setCondicion("where  id_sucursal=" + format.getIdTienda() + " and  " + condi + " id_estado=1 and  fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE || Documento ILIKE '%" + filtro + "%' " + contado_banco + " order by id_movimcaja ");
                } else {
                    IdF.setCondicion("where  id_sucursal=" + format.getIdTienda() + " and  " + condi + "  fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE || Documento ILIKE '%" + filtro + "%' " + contado_banco + " order by id_movimcaja ");
                }
            } else {
                String caja = "0";
                if (txtIdCajaMov.getText().matches("\\d+")) {
                    caja = txtIdCajaMov.getText();
                }
                if (chkAnulados.isSelected()) {
                    IdF.setCondicion("where  id_sucursal=" + format.getIdTienda() + " and  " + condi + " id_estado<>1  and idcaja=" + caja + "  and fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE ILIKE '%" + filtro + "%' " + contado_banco + " order by id_movimcaja");
                } else if (chkActivos.isSelected()) {
                    IdF.setCondicion("where  id_sucursal=" + format.getIdTienda() + " and  " + condi + " id_estado=1 and idcaja=" + caja + "  and fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE ILIKE '%" + filtro + "%'   " + contado_banco + "  order by id_movimcaja");
                } else {
                    IdF.setCondicion("where  id_sucursal=" + format.getIdTienda() + " and  " + condi + " idcaja=" + caja + "  and fecha_mov::date>='" + fecha_desde + "' and fecha_mov::date<='" + fecha_Hasta + "' and CLIENTE ILIKE '%" + filtro + "%' " + contado_banco + "  order by id_movimcaja");
                }
            }
            // Results come from the same ListTableModel query the grid uses, but in a different
            // column layout. Dates come from columns 25 and 24, RUC/DN from 6, and the reference
            // and operation number from 23 and 22.
            ListTableModel data = LogF.V_LISTAR_VERICACION_COBRANSAS(IdF);
            
            int k = 7;        
            SimpleDateFormat formahora = new SimpleDateFormat("h:mm:ss a");            
            for (int i = 0; i < data.getRowCount(); i++) {
                
                // Every value goes through toString, so a null in any written column raises
                // NullPointerException, which ends the export in jButton1's catch block. Amounts
                // in columns 9 and 10 are written as text, not as numbers.
                addLabel(sheet, 1, k, data.getValueAt(i, 1).toString());
                addLabel(sheet, 2, k, data.getValueAt(i, 2).toString());
                addLabel(sheet, 3, k, data.getValueAt(i, 3).toString());
                addFecha(sheet, 4, k, format.getDateStr(data.getValueAt(i,25).toString()));
                addLabel(sheet, 5, k, data.getValueAt(i, 5).toString());
                addLabel(sheet, 6, k, data.getValueAt(i, 6).toString());
                addLabel(sheet, 7, k, data.getValueAt(i, 8).toString());
                addLabel(sheet, 8, k, data.getValueAt(i, 9).toString());
                addLabel(sheet, 9, k, data.getValueAt(i, 10).toString());
                addLabel(sheet, 10, k, data.getValueAt(i, 11).toString());
                
                // The sale date is written only when column 24 has text; otherwise that cell is
                // left empty.
                if(data.getValueAt(i, 24).toString().length()>0){
                addFecha(sheet, 11, k,  format.getDateStr(data.getValueAt(i,24).toString()));
                }
                addLabel(sheet, 12, k, data.getValueAt(i, 12).toString());
                addLabel(sheet, 13, k, data.getValueAt(i, 23).toString());
                addLabel(sheet, 14, k, data.getValueAt(i,22).toString());
                addLabel(sheet, 15, k, data.getValueAt(i, 16).toString());                
                k++;
            }
    }

    // NUEVO EXCEL
    private String inputFile;

    /**
     * Must be called before write(), because write builds its File from this path.
     */
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * The order matters. The formats and header must exist before the rows are added, and the
     * workbook must be written and closed before LeerArchivo reads it back from disk.
     */
    public void write() throws IOException, WriteException, Exception {
        File file = new File(inputFile);
        WorkbookSettings wbSettings = new WorkbookSettings();
        // The auto filter is left enabled in jxl's settings, and the locale is set to language
        // "en" with country "EN".
        wbSettings.setAutoFilterDisabled(false);
        wbSettings.setLocale(new Locale("en", "EN"));

        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        // Only sheet 0 receives content from jxl; sheet 1 stays empty until LeerArchivo adds an
        // auto filter to it in the copy.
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
     * Asks Windows, through rundll32 and url.dll's FileProtocolHandler, to open the exported copy
     * with its associated program. The process is not waited on, and a failure to start it is only
     * printed.
     */
    public void llama_excel_det() {
        try {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\LETRAS_EXPORTADOS.xls");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared formats created by createLabel; each add* helper reads one of them, so they are null
     * until createLabel has run.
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
     * Writes a text cell in the white-on-colour bold caption style; timesCaption must already have
     * been set by createLabel.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s) throws RowsExceededException, WriteException {
        Label label;
        label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

    /**
     * Writes a numeric cell using the two-decimal timesNumber format. A WriteException is logged
     * and the cell is skipped, so an export continues.
     */
    private void addNumber(WritableSheet sheet, Integer column, int row, double integer) {
        try {
            jxl.write.Number number;
            number = new jxl.write.Number(column, row, integer, timesNumber);
            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes a text cell with thin borders on all sides. As in the other helpers, a WriteException
     * is logged and the cell is skipped rather than ending the export.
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
     * Builds a new dd/MM/yyyy format on each call, with its Java formatter set to GMT, stores it
     * in the shared dateFormat field, and writes the date cell with it.
     */
    private void addFecha(WritableSheet sheet, int column, int row, Date s) {
        try {
            DateFormat df = new DateFormat("dd/MM/yyyy");
            df.getDateFormat().setTimeZone(TimeZone.getTimeZone("GMT"));
            dateFormat = new WritableCellFormat(df);
            dateFormat.getBorderLine(Border.ALL);
            DateTime dateCell;
            dateCell = new DateTime(column, row, s, dateFormat);
            sheet.addCell(dateCell);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Right-aligned bold 9-point label in the totHeder style, used for the captions of the title
     * block.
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
     * Left-aligned bold 9-point label in the totCab style, used for the values of the title block.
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
     * Centred, wrapped, bordered bold label in the timesTable style, used for the header row of
     * the data grid.
     */
    private void addLabelHeader(WritableSheet sheet, int column, int row, String s) {
        try {
            Label headder;
            headder = new Label(column, row, s, timesTable);
            sheet.addCell(headder);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    // End :: NUEVO EXCEL         

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnEjecutar;
    private JButton btnOperaciones;
    private ButtonGroup buttonGroup1;
    private JCheckBox chkActivos;
    private JCheckBox chkAnulados;
    private JCheckBox chkIncContadoBanco;
    private JCheckBox chkIniciales;
    private JCheckBox chkLetras;
    private JCheckBox chkQuitarFiltro;
    private JCheckBox chkTodLets;
    /**
     * chkSolo and chkTodo are JRadioButtons outside any ButtonGroup. Only chkTodo is read by the
     * query builders and HabilitaFiltro, while chkSolo is read only by the Operaciones handler.
     */
    private JRadioButton chkSolo;
    private JRadioButton chkTodo;
    private JButton jButton1;
    private JCheckBox jCheckBox1;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JProgressBar jProgressBar;
    private JScrollPane jScrollPane1;
    private JTable tblGrid;
    private JTextField txtCajaMov;
    private JDateChooser txtDesde;
    private JTextField txtFiltrar;
    private JDateChooser txtHasta;
    private JTextField txtIdCajaMov;
    /**
     * Read-only totals filled by Totales: this field gets every non-PEN amount, and
     * txtTotal_S_Venta gets the PEN ones.
     */
    private JTextField txtTotal_$_Venta;
    private JTextField txtTotal_S_Venta;
    // End of variables declaration//GEN-END:variables
}
