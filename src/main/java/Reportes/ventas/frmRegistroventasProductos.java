/*
 * Internal frame that exports the current company's sales register in three ways: an Excel
 * workbook built with jxl, a JasperReports preview, and PLE text files. A radio-button group picks
 * the filter: all records, a range from the two date choosers, or a month from the combo plus the
 * year field. Each export rebuilds an IdFacturacion condition string from that choice before
 * asking LogFacturacion for rows. Besides Salir, the toolbar's Generar Libro button runs
 * setOutputFile, then write, then llama_excel_det. In that chain write builds formats, headers and
 * data rows, closes the workbook, and has LeerArchivo copy it with an autofilter into the file
 * that is then opened.
 */
package Reportes.ventas;

import Common.LMes;

import Components.ComboBox.ComboBoxModel;

import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import database.Conexion;
import database.DataSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;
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
import jxl.write.Label;
import jxl.write.NumberFormat;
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
import org.apache.poi.ss.util.CellRangeAddress;

import sistema.IdSistema;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

import vista.gui.ventas.frmTpvProductos;

public class frmRegistroventasProductos extends javax.swing.JInternalFrame {

    /**
     * Path string that VistaPreviaDetallado prints; the report it fills is compiled from a
     * classpath resource, not loaded from this path.
     */
    private String Plantilla;
    /**
     * Query condition holder, recreated by every export method before it sets a new condition, so
     * no condition carries over from an earlier run.
     */
    private IdFacturacion IdF;
    /**
     * Data-access object built from Gutil's database parameters; each export reassigns it, and the
     * background PLE workers assign it from their worker thread.
     */
    private LogFacturacion LogFac;
    private ListTableModel tblFact;
    /**
     * Result set from the last preview query; the JRResultSetDataSource reads it while the report
     * is filled.
     */
    private ResultSet rsgFac;
    private JasperPrint jasperPrint;
    private IdSistema IdS;
    private LogCommon LogCom;
    private ListTableModel tblMeses;
    private WritableCellFormat totHeder;

    /**
     * Gutil instance the exports read the company id, RUC, company name, database parameters and
     * today's date from.
     */
    Gutil format = new Gutil();
    private WritableCellFormat timesTable;
    private GregorianCalendar fecha;
    /**
     * Current month as 1..12: GregorianCalendar.MONTH counts from 0, so the constructor adds 1
     * (March gives 2 + 1 = 3). It is the value preselected in the month combo.
     */
    private final int id_mes;
    private ComboBoxModel cboMes;
    /**
     * Consecutive column indexes, each one more than the one before, running from TDOC at 0 to
     * IDESTADO at 11.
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
    private static int COLUM_IDESTADO = COLUM_TOTAL + 1;
   
    /**
     * Components are built first because every later step writes to them, and id_mes is set before
     * CargarMeses because that method selects it. Both year fields get the current year and both
     * date choosers get today's date from Gutil, replacing the designer defaults.
     */
    public frmRegistroventasProductos() {
        initComponents();
        // Grey 1-pixel lines on the top and bottom edges only, separating the filter panel from
        // the toolbar.
        jPanel3.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        fecha = new GregorianCalendar();
        id_mes = fecha.get(GregorianCalendar.MONTH) + 1;

        txtAñoTotal.setText((fecha.get(GregorianCalendar.YEAR)) + "");
        txtAnio.setText((fecha.get(GregorianCalendar.YEAR)) + "");

        CargarMeses();
        txtFechaDesde.setDate(format.getDateOfDay());
        txtFechaHasta.setDate(format.getDateOfDay());
    }

    /**
     * Replaces the placeholder model from initComponents with the LMes month list and selects the
     * current month by value. Later code reads getSelectedValue for the date_part('month')
     * comparison and the PLE file name, and getSelectedItem for display text in report parameters
     * and the sheet header.
     */
    private void CargarMeses() {
        cboMes = LMes.CboMes();
        cmbMes.setModel(cboMes);
        cboMes.setSelectedValue(id_mes);
    }   

    /**
     * Opens its own DataSet connection with the Conexion settings, runs the preview on it, then
     * closes it. The report is fully filled inside VistaPreviaDetallado before the close, so the
     * viewer only holds finished pages. An SQLException is logged and skips the close.
     */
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
     * Queries the register with the selected filter, fills the template and shows the result in a
     * JasperViewer; tr is handed to setVisible, so false fills the report without showing it.
     */
    private void VistaPreviaDetallado(boolean tr, String nroMovimiento, Connection con) throws SQLException {

        try {
            Plantilla = "D:\\Sistemas\\app-resort-v2\\Plantillas\\PlantillaRegistroventas.jasper";

            String master = Plantilla;

            System.err.println("Plantilas de Imp :"+ Plantilla);
            
            SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
            Date fechac = new Date();
            format1.format(fechac);

            Map parametro = new HashMap();
            Locale locale = new Locale("en", "US");

            // Report parameters: dashes for company and RUC, the month combo's display text and
            // the year field as typed. REPORT_CONNECTION and REPORT_LOCALE are built-in
            // JasperReports keys giving the template its connection for queries and en_US for
            // formatting.
            parametro.put("", "");
            parametro.put("empresa", "--");
            parametro.put("mes", cboMes.getSelectedItem());
            parametro.put("anio", txtAnio.getText());
            parametro.put("ruc", "--");

            parametro.put("REPORT_CONNECTION", con);
            parametro.put("REPORT_LOCALE", locale);

            IdF = new IdFacturacion();
            LogFac = new LogFacturacion(format.paramsDatabase());

            if (rdbTodos.isSelected()) {
                IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa());
            } else if (rdbEntrefechas.isSelected()) {
                DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());

                // Timestamp.toString begins with yyyy-mm-dd, the part the 'YYYY-MM-DD' pattern
                // describes; both bounds are compared against fecha_emision cast to a date.
                IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  (fecha_emision::date >= to_timestamp('" + new Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   and fecha_emision::date <= to_timestamp('" + new Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
            } else if (rdbMes.isSelected()) {
                // Month mode matches the combo value against the month of fecha_emision and
                // compares the year field with every non-digit removed, so a text such as 1a2b is
                // sent as 12.
                IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  date_part('month'::text, fecha_emision::date)=" + cboMes.getSelectedValue()
                    + " and  date_part('year'::text, fecha_emision::date)=" + txtAnio.getText().replaceAll("[^0-9]", "") + " ");
            }
            // The result set stays open in rsgFac and is read row by row by the data source below.
            rsgFac = LogFac.v_registroventas_r(IdF);
            if (master != null) {
                JasperReport masterReport = null;
                try {
                    File file = new File(master);
                    // Compiles the jrxml from the classpath on every call; a JRException here is
                    // only printed and leaves masterReport null.
                    masterReport = net.sf.jasperreports.engine.JasperCompileManager.compileReport(getClass().getResourceAsStream("/reportes/PlantillaRegistroventas.jrxml"));
                } catch (JRException e) {
                    System.out.println("Error cargando el reporte maestro: " + e.getMessage());
                }


                // The data source walks the result set once, matching its columns to the
                // template's fields by name.
                JRResultSetDataSource jrtmd = new JRResultSetDataSource(rsgFac);
                jasperPrint = JasperFillManager.fillReport(masterReport, parametro, (JRResultSetDataSource) jrtmd);

                // false keeps the application running when the viewer window is closed.
                JasperViewer jviewer = new JasperViewer(jasperPrint, false);

                jviewer.setTitle("VISTA PREVIA DE COMPROBANTE DE VENTA");
                // Excluded from application-modal blocking, so the viewer stays usable while a
                // modal dialog is open.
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
     * Hands C:\TEMP\DATOS_EXPORTADOS.xls, the copy LeerArchivo writes, to the Windows shell
     * through rundll32, which opens it with the program associated with .xls. An IOException from
     * starting the process is printed.
     */
    public void llama_excel_det() {
        try {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\DATOS_EXPORTADOS.xls");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void GenerarPle() {
        SwingWorker worker = new SwingWorker() {
            // Set in doInBackground and read in done, which SwingWorker runs after doInBackground
            // has finished.
            private ListTableModel tblPle;

            @Override
            protected Object doInBackground() throws Exception {
                IdF = new IdFacturacion();
                LogFac = new LogFacturacion(format.paramsDatabase());

                if (rdbEntrefechas.isSelected()) {
                    DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                    DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                    System.err.println("fecha demo : " + fec_hasta.GetDate());
                    IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  (fecha_emision::date >= to_timestamp('" + new Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   and fecha_emision::date <= to_timestamp('" + new Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
                } else {
                    IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  date_part('month',fecha_emision::date) =" + cboMes.getSelectedValue()
                            + " and  date_part('year'::text, fecha_emision::date)=" + txtAnio.getText().replaceAll("[^0-9]", "") + "   ");
                }
                tblPle = LogFac.V__REGISTROVENTAS__PLE(IdF);
                return tblPle;
            }

            @Override
            protected void done() {
                super.done();
                Escribir(tblPle);
            }
        };
        worker.execute();
    }

    /**
     * Same two-phase flow as GenerarPle, but it queries the simplified PLE view and writes through
     * EscribirSimplificado, whose file name ends in a different fixed code.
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
                    IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  (fecha_emision::date >= to_timestamp('" + new Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   and fecha_emision::date <= to_timestamp('" + new Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
                } else {
                    IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  date_part('month',fecha_emision::date) =" + cboMes.getSelectedValue()
                            + " and  date_part('year'::text, fecha_emision::date)=" + txtAnio.getText().replaceAll("[^0-9]", "") + "   ");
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
     * Writes one line per row, taking column 0 of each row as an already formatted PLE line, into
     * D:/PLE/14/LE<name>.txt, then reports the path in a dialog.
     */
    private void Escribir(ListTableModel tblPle) {
        DateTime fecha_ = new DateTime(txtFechaDesde.getDate());
        String desde = "";

        // The RUC, trimmed and without semicolons, starts the file name.
        String ruc = format.getRuc().trim().replace(";", "");
        String nombre = "";
        
        if (rdbEntrefechas.isSelected()) {
            try {
                desde = fecha_.getDate();

            } catch (Exception ex) {
                Logger.getLogger(frmRegistroventasProductos.class.getName()).log(Level.SEVERE, null, ex);
            }
            // Characters 6–9 of the start-date text are taken as the year and 3–4 as the month.
            // With a dd/MM/yyyy text the name becomes RUC, then yyyy, then MM, then the fixed
            // suffix.
            nombre = ruc.trim() + "" + desde.substring(6, 10) + "" + desde.substring(3, 5) + "00140100001111";
        } else if (rdbMes.isSelected()) {
            String mes = cboMes.getSelectedValue().toString();

            // Left-pads the month to two digits, so 3 becomes 03 and 11 stays 11.
            while (mes.length() < 2) {
                mes = "0" + mes;
            }
            nombre = ruc.trim() + "" + txtAnio.getText() + "" + mes + "00140100001111";
        }

        File f = new File("D:/PLE/14/LE" + nombre + ".txt");
        String fic = "D:/PLE/14/LE" + nombre + ".txt";

        try {

            // FileWriter creates the file or truncates an existing one. If D:/PLE/14 does not
            // exist, an IOException is thrown and the catch below ends the method without any
            // dialog.
            FileWriter w = new FileWriter(f);
            BufferedWriter bw = new BufferedWriter(w);

            PrintWriter wr = new PrintWriter(bw);
            int y = 1;

            for (int i = 0; i < tblPle.getRowCount(); i++) {
                wr.println(tblPle.getValueAt(i, 0).toString());
                y = i;
            }
            // Closing the PrintWriter flushes and closes the writers beneath it.
            wr.close();
            bw.close();
            
            JOptionPane.showMessageDialog(rootPane, "Se ha generado el Libro Electrónico 08-Registro de compras e egresos (" + y + ") registros \nGeneración de libro electrónico: " + fic);

        } catch (IOException e) {
        };
    }

    private void EscribirSimplificado(ListTableModel tblPle) {
        DateTime fecha_ = new DateTime(txtFechaDesde.getDate());
        String desde = "";

        String ruc = format.getRuc().trim().replace(";", "");
        System.err.println("RUC :" + format.getRuc().trim().replace(";", ""));
        try {
            desde = fecha_.getDate();
            // Prints each character of the date text with its index to standard error, showing the
            // positions the substrings below read.
            for (int i = 0; i < desde.length(); i++) {
                System.err.println("" + i + "->" + desde.charAt(i));
            }
            System.err.println("Fecha :" + desde);
            System.err.println("********");
            System.err.println("Año :" + desde.substring(6, 9));
        } catch (Exception ex) {
            Logger.getLogger(frmRegistroventasProductos.class.getName()).log(Level.SEVERE, null, ex);
        }

        String nombre = ruc.trim() + "" + desde.substring(6, 10) + "" + desde.substring(3, 5) + "00140200001111";
        if (rdbMes.isSelected()) {
            String mes = cboMes.getSelectedValue().toString();
            while (mes.length() < 2) {
                mes = "0" + mes;
            }
            // Month mode rebuilds the name from the year field as typed and the zero-padded combo
            // value.
            nombre = ruc.trim() + "" + txtAnio.getText() + "" + mes + "00140200001111";
        }

        System.err.println("Ruta : " + nombre);
        // Same folder as the full book; only the suffix separates the two files for one period.
        File f = new File("D:/PLE/14/LE" + nombre + ".txt");
        String fic = "D:/PLE/14/LE" + nombre + ".txt";

        try {

            FileWriter w = new FileWriter(f);
            BufferedWriter bw = new BufferedWriter(w);

            PrintWriter wr = new PrintWriter(bw);
            int y = 0;

            for (int i = 0; i < tblPle.getRowCount(); i++) {
                wr.println(tblPle.getValueAt(i, 0).toString());
                y = i;
            }
            wr.close();
            bw.close();
            JOptionPane.showMessageDialog(rootPane, "Se ha generado el Libro Electrónico 08-Registro de compras e egresos (" + y + ") registros \nGeneración de libro electrónico: " + fic);
        } catch (IOException e) {
        };
    }

    /**
     * Creates the simplified-book file named from the start date without writing any line. This
     * leaves an empty file, or empties an existing one, and the dialog then reports 0 records.
     */
    private void EscribirSimplificado() {
        DateTime fecha_ = new DateTime(txtFechaDesde.getDate());
        String desde = "";
        String ruc = format.getRuc().trim().replace(";", "");
        System.err.println("RUC :" + format.getRuc().trim().replace(";", ""));
        try {
            desde = fecha_.getDate();
            for (int i = 0; i < desde.length(); i++) {
                System.err.println("" + i + "->" + desde.charAt(i));
            }
            System.err.println("Fecha :" + desde);
            System.err.println("********");
            System.err.println("Año :" + desde.substring(6, 9));
        } catch (Exception ex) {
            Logger.getLogger(frmRegistroventasProductos.class.getName()).log(Level.SEVERE, null, ex);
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
            JOptionPane.showMessageDialog(rootPane, "Se ha generado el Libro Electrónico 08-Registro de compras e egresos (" + y + ") registros \nGeneración de libro electrónico: " + fic);
        } catch (IOException e) {
        };
    }

    /**
     * Designer layout: a toolbar with the two buttons above a white panel with a null layout, so
     * every control is placed by its setBounds call.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton6 = new javax.swing.JButton();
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

        setTitle("Registro de Ventas Incluido Productos");
        setPreferredSize(new java.awt.Dimension(539, 248));

        jPanel2.setPreferredSize(new java.awt.Dimension(862, 200));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton6.setText("Generar Libro");
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton6);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton3.setText("Salir");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setPreferredSize(new java.awt.Dimension(100, 200));
        jPanel3.setLayout(null);

        rdbTodos.setBackground(new java.awt.Color(255, 255, 255));
        // All three radios join buttonGroup1, so selecting one clears the others.
        buttonGroup1.add(rdbTodos);
        rdbTodos.setText("Todo");
        jPanel3.add(rdbTodos);
        rdbTodos.setBounds(10, 10, 70, 27);

        rdbEntrefechas.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rdbEntrefechas);
        rdbEntrefechas.setText("Entre fechas");
        jPanel3.add(rdbEntrefechas);
        rdbEntrefechas.setBounds(10, 50, 87, 27);

        txtAñoTotal.setText("2015");
        jPanel3.add(txtAñoTotal);
        txtAñoTotal.setBounds(110, 10, 70, 27);
        jPanel3.add(txtFechaHasta);
        txtFechaHasta.setBounds(240, 50, 110, 27);
        jPanel3.add(txtFechaDesde);
        txtFechaDesde.setBounds(110, 50, 110, 27);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("-");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(390, 10, 20, 27);

        rdbMes.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rdbMes);
        // Month mode is the starting filter.
        rdbMes.setSelected(true);
        rdbMes.setText("Por mes");
        jPanel3.add(rdbMes);
        rdbMes.setBounds(10, 90, 90, 27);

        // Placeholder items; CargarMeses replaces this model in the constructor.
        cmbMes.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cmbMes);
        cmbMes.setBounds(110, 90, 160, 27);

        txtAnio.setText("2015");
        jPanel3.add(txtAnio);
        txtAnio.setBounds(280, 90, 70, 27);

        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Only hides the frame and does not dispose it, so it can be shown again with its last filter
     * choices.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
    }

    /**
     * Export chain: the output path must be set before write, which also produces
     * DATOS_EXPORTADOS.xls for llama_excel_det to open. Checked IOException and WriteException are
     * logged. An unchecked exception, such as a NumberFormatException from a non-numeric data
     * cell, is not caught here.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            setOutputFile("c:/temp/ventas.xls");
            write();
            llama_excel_det();
        } catch (IOException ex) {
            Logger.getLogger(frmRegistroventasProductos.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventasProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JComboBox cmbMes;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton6;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JRadioButton rdbEntrefechas;
    private javax.swing.JRadioButton rdbMes;
    private javax.swing.JRadioButton rdbTodos;
    private javax.swing.JTextField txtAnio;
    private javax.swing.JTextField txtAñoTotal;
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;

    //Excel
    private String inputFile;
    /**
     * jxl cell formats, all created in createLabel; it must run before any add helper uses them.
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
     * Stores the path that write creates the workbook at; it has to be called before write.
     */
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * Writes one caption cell in the white-on-dark timesCaption style and lets jxl exceptions
     * reach the caller.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s)
            throws RowsExceededException, WriteException {
        Label label;
        label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

    /**
     * Fills row 0 of the TOTAL-VENTAS sheet with ten captions in columns 0–9 and relies on
     * timesCaption, so createLabel must already have run. One try covers every caption, so the
     * first failure is logged and the remaining captions are skipped.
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
            Logger.getLogger(frmRegistroventasProductos.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventasProductos.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Creates every cell format the sheet helpers use, then lays out the DETALLE-VENTAS header.
     * The header is a title block on rows 0–3 and a grouped column header on rows 6–8 over columns
     * 1–27, and the data rows written from row 9 by setExportExcel line up with it.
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

        // Two-decimal pattern with thousands separators: 1234.5 is shown as 1,234.50.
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

        // Style for numeric data cells: the number pattern with the 9-point Arial font and thin
        // borders on all sides.
        timesNumber = new WritableCellFormat(numberFormat);
        timesNumber.setFont(times10pt);
        timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);

        timesBold.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);

        timesBold.setBackground(Colour.GRAY_25);

        WritableFont times10Cab = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD, false);
        times10Cab.setColour(Colour.BLACK);
        // Left-aligned bold Cambria with white borders, used for the title-block values.
        totCab = new WritableCellFormat(times10Cab);
        totCab.setVerticalAlignment(VerticalAlignment.CENTRE);
        totCab.setAlignment(Alignment.LEFT);
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);

        WritableFont timesformat = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD, false);
        timesformat.setColour(Colour.BLACK);
        // Right-aligned bold Cambria, used for the title-block labels.
        totHeder = new WritableCellFormat(timesformat);
        totHeder.setVerticalAlignment(VerticalAlignment.CENTRE);
        totHeder.setAlignment(Alignment.RIGHT);
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);

        // Header style: centered, bordered and wrapping, so the \n inside header texts shows as
        // line breaks.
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

        CellView cv;
        cv = new CellView();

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

        CellView cvheader;

        cvheader = new CellView();
        cvheader.setFormat(totHeder);
        cvheader.setAutosize(true);

        // cvheader, with autosize on, is applied to sheet columns 3, 7, 9, 10, 12 and 25.
        sheet.setColumnView(9, cvheader);
        sheet.setColumnView(3, cvheader);
        sheet.setColumnView(7, cvheader);
        sheet.setColumnView(10, cvheader);
        sheet.setColumnView(12, cvheader);

        sheet.setColumnView(25, cvheader);
        //HEADER

        sheet.mergeCells(1, 0, 2, 0);
        // Each title label spans columns 1–2 right-aligned and each value spans columns 3–9
        // left-aligned. A merged range shows the text of its top-left cell, so every label is
        // written there.
        addLabelRight(sheet, 1, 0, "FORMATO 14.1:");

        sheet.mergeCells(3, 0, 9, 0);
        addLabelLeft(sheet, 3, 0, "REGISTRO DE VENTAS");

        sheet.mergeCells(1, 1, 2, 1);
        addLabelRight(sheet, 1, 1, "PERIODO:");

        sheet.mergeCells(3, 1, 9, 1);
        // The period text joins the month combo's display item with the year field as typed.
        addLabelLeft(sheet, 3, 1, cboMes.getSelectedItem()+" DEL "+txtAnio.getText());

        sheet.mergeCells(1, 2, 2, 2);
        addLabelRight(sheet, 1, 2, "RAZON SOCIAL:");

        sheet.mergeCells(3, 2, 9, 2);
        // Company name and RUC come from Gutil, so the title block always shows the current
        // company whatever filter is chosen.
        addLabelLeft(sheet, 3, 2, format.getEmpresa());

        sheet.mergeCells(1, 3, 2, 3);
        addLabelRight(sheet, 1, 3, "RUC:");

        sheet.mergeCells(3, 3, 9, 3);
        addLabelLeft(sheet, 3, 3, format.getRuc());

        sheet.mergeCells(1,6,1,8);
        // Single headings merge rows 6–8 in one column. Group headings span several columns on row
        // 6, with sub-headings merged over rows 7–8 below them; for example COMPROBANTE DE PAGO
        // covers columns 4–6 above TIPO, Nº DE SERIE and NUMERO.
        addLabelHeader(sheet, 1, 6, "Nº REG. OP.");
        
        sheet.mergeCells(2,6,2,8);
        addLabelHeader(sheet, 2, 6, "FECHA\n EMISIÓN");
        
        sheet.mergeCells(3,6,3,8);
        addLabelHeader(sheet, 3, 6, "FECHA DE \n VENCIMIENTO");
        
        sheet.mergeCells(4,6,6,6);
        addLabelHeader(sheet, 4, 6, "COMPROBANTE DE PAGO");
        
        sheet.mergeCells(4,7,4,8);
        addLabelHeader(sheet, 4, 7, "TIPO");
        
        sheet.mergeCells(5,7,5,8);
        addLabelHeader(sheet, 5, 7, "Nº DE SERIE");
        
        sheet.mergeCells(6,7,6,8);
        addLabelHeader(sheet, 6, 7, "NUMERO");
        
        sheet.mergeCells(7,6,9,6);
        addLabelHeader(sheet, 7, 6, "INFORMACIÓN DEL CLIENTE");
        
        // The identity-document group nests one level deeper: its heading covers columns 7–8 on
        // row 7, and TIPO and NUMERO each fill one cell on row 8.
        sheet.mergeCells(7, 7, 8, 7);
        addLabelHeader(sheet, 7, 7, "DOCUMENTO DE IDENTIDAD");
        
        sheet.mergeCells(7, 8, 7, 8);
        addLabelHeader(sheet, 7, 8, "TIPO");
        
        sheet.mergeCells(8, 8, 8, 8);
        addLabelHeader(sheet, 8, 8, "NUMERO");
        
        sheet.mergeCells(9, 7, 9, 8);
        addLabelHeader(sheet, 9, 7, "APELLIDOS Y NOMBRES,\nDENOMINACION O RAZON SOCIAL");
        
        sheet.mergeCells(10,6,10,8);
        addLabelHeader(sheet, 10, 6, "VALOR \nEXPORTACION");
        
        sheet.mergeCells(11,6,11,8);
        addLabelHeader(sheet, 11, 6, "BASE IMPONIBLE \nDE LA OPERACIÓN\nGRAVADA");
        
        // Exempt and taxed amounts share the IMPORTE TOTAL heading over columns 12–13.
        sheet.mergeCells(12,6,13,6);
        addLabelHeader(sheet, 12, 6, "IMPORTE TOTAL DE LA OPERACÓN");
        
        sheet.mergeCells(12,7,12,8);
        addLabelHeader(sheet, 12, 7, "EXONERADO");
        
        sheet.mergeCells(13,7,13,8);
        addLabelHeader(sheet, 13, 7, "AFECTO");
          
        sheet.mergeCells(14,6,14,8);
        addLabelHeader(sheet, 14, 6, "ISC");
          
        sheet.mergeCells(15,6,15,8);
        addLabelHeader(sheet, 15, 6, "IGV");
                  
        sheet.mergeCells(16,6,16,8);
        addLabelHeader(sheet, 16, 6, "O.TRIB"); 
          
        sheet.mergeCells(17,6,17,8);
        addLabelHeader(sheet, 17, 6, "IMP.TOTAL");   
          
        sheet.mergeCells(18,6,18,8);
        addLabelHeader(sheet, 18, 6, "DEP");   
        
        // The reference group spans columns 19–22, with date, type, series and number below in
        // that order.
        sheet.mergeCells(19,6,22,6);
        addLabelHeader(sheet, 19, 6, "REFERENCIA DEL COMPROBANTE DE PAGO");
        
        sheet.mergeCells(19,7,19,8);
        addLabelHeader(sheet, 19, 7, "FECHA");
                
        sheet.mergeCells(20,7,20,8);
        addLabelHeader(sheet, 20, 7, "TIPO");
           
        sheet.mergeCells(21,7,21,8);
        addLabelHeader(sheet, 21, 7, "SERIE");
        
        sheet.mergeCells(22,7,22,8);
        addLabelHeader(sheet, 22, 7, "NUMERO");
                        
        sheet.mergeCells(23,6,23,8);
        addLabelHeader(sheet, 23, 6, "TIPO DE VENTA");
        
        sheet.mergeCells(24,6,24,8);
        addLabelHeader(sheet, 24, 6, "MONEDA");  
        
        sheet.mergeCells(25,6,25,8);
        addLabelHeader(sheet, 25, 6, "PRODUCTO");  
        
        sheet.mergeCells(26,6,26,8);
        addLabelHeader(sheet, 26, 6, "CANTIDAD");    
        
        sheet.mergeCells(27,6,27,8);
        addLabelHeader(sheet, 27, 6, "PRECIO");    
    }

    /**
     * Creates the workbook at inputFile with DETALLE-VENTAS at index 0 and TOTAL-VENTAS at index
     * 1, fills the first with formats, header and rows, and gives the second its caption row. The
     * workbook must be written and closed before LeerArchivo reads the file back.
     */
    public void write() throws IOException, WriteException {
        File file = new File(inputFile);
        WorkbookSettings wbSettings = new WorkbookSettings();

        wbSettings.setAutoFilterDisabled(false);
        wbSettings.setLocale(new Locale("en", "EN"));

        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        WritableSheet SheetReg;
        WritableSheet TotalSheet;
        workbook.createSheet("DETALLE-VENTAS", 0);
        workbook.createSheet("TOTAL-VENTAS", 1);

        SheetReg = workbook.getSheet(0);
        TotalSheet = workbook.getSheet(1);

        // createLabel goes first because it creates the formats that createLabelTotalVentas and
        // setExportExcel use.
        createLabel(SheetReg);
        createLabelTotalVentas(TotalSheet);

        setExportExcel(SheetReg);

        workbook.write();
        workbook.close();

        LeerArchivo();

    }

    /**
     * Queries the register with product lines under the selected filter and writes one sheet row
     * per result row, starting at row 9. Text columns go through addLabel and amounts through
     * addNumber, each parsed from its text with Double.valueOf.
     */
    private void setExportExcel(WritableSheet sheet) {

        IdF = new IdFacturacion();
        LogFac = new LogFacturacion(format.paramsDatabase());

        if (rdbTodos.isSelected()) {
            IdF.setCondicion("where id_empresa=" + format.getIdEmpresa());

        } else if (rdbEntrefechas.isSelected()) {
            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());

            IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and (fecha_emision::date >= to_timestamp('" + new Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   and fecha_emision::date <= to_timestamp('" + new Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
        } else if (rdbMes.isSelected()) {
            // only digits of the year reach the SQL text
            IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and date_part('month'::text, fecha_emision::date)=" + cboMes.getSelectedValue()
                + " and  date_part('year'::text, fecha_emision::date)="+txtAnio.getText().replaceAll("[^0-9]", "")+"");
        }
        // One result row per product line, so a voucher with several products fills several sheet
        // rows.
        ListTableModel tbldata = LogFac.v_registroventasProductos(IdF);

        // k is the sheet row; 9 is the first row below the header rows 6–8.
        int k = 9;
        int ini = 10;
      
        // Column 1 gets the row index padded to four digits, so the first row reads 0000 and the
        // twelfth reads 0011.
        for (int i = 0; i < tbldata.getRowCount(); i++) {
            //  N° Opeacion
            addLabel(sheet, 1, k, String.format("%04d", i));
            
            // Date of issue comes from result column 0. The due-date column gets a null label, and
            // the voucher type, series and number come from result columns 1, 3 and 4.
            addLabel(sheet, 2, k, tbldata.getValueAt(i, 0).toString());
            
            //Fecha Vencimiento       
            addLabel(sheet, 3, k, null); 

            //TIPO COMPROBANTE PAGO 
            addLabel(sheet, 4, k, tbldata.getValueAt(i, 1).toString());

            // N° DE SERIE
            addLabel(sheet, 5, k, tbldata.getValueAt(i, 3).toString());

            //NUMERO T
            addLabel(sheet, 6, k, tbldata.getValueAt(i, 4).toString());

            // Only result columns 5 and 36–39 are checked for null; every other column read here
            // calls toString directly, so it must hold a value.
            addLabel(sheet, 7, k, tbldata.getValueAt(i, 5) == null ? "" : tbldata.getValueAt(i, 5).toString());
            // Client document number and name come from result columns 6 and 7.
            addLabel(sheet, 8, k, tbldata.getValueAt(i, 6).toString());
              addLabel(sheet, 9, k, tbldata.getValueAt(i, 7).toString());
            // Export value (column 10), ISC (14) and DEP (18) are written as 0 on every row.
            addNumber(sheet, 10, k, 0);

            // Taxable base comes from result column 19. Double.valueOf turns a text such as 118.00
            // into 118.0 and throws NumberFormatException on text that is not a number.
            addNumber(sheet, 11, k,Double.valueOf(tbldata.getValueAt(i, 19).toString()));

            // Exempt and taxed amounts come from result columns 8 and 9; IGV in the next sheet
            // column comes from result column 20.
            addNumber(sheet, 12, k, Double.valueOf(tbldata.getValueAt(i, 8).toString()));
            addNumber(sheet, 13, k, Double.valueOf(tbldata.getValueAt(i, 9).toString()));
            addNumber(sheet, 14, k, 0);  
            //IGV
            addNumber(sheet, 15, k,Double.valueOf(tbldata.getValueAt(i, 20).toString()));
            // Other taxes and the total come from result columns 32 and 33.
            addNumber(sheet, 16, k,Double.valueOf(tbldata.getValueAt(i, 32).toString()));
            addNumber(sheet, 17, k,Double.valueOf(tbldata.getValueAt(i, 33).toString()));  
            addNumber(sheet, 18, k, 0);
            
            // Reference date, type, series and number come from result columns 39, 36, 37 and 38,
            // so the sheet order differs from the result order.
            addLabel(sheet, 19, k, tbldata.getValueAt(i,39) == null ? "" : tbldata.getValueAt(i,39).toString());  
            addLabel(sheet, 20, k, tbldata.getValueAt(i,36) == null ? "" : tbldata.getValueAt(i,36).toString());  
            addLabel(sheet, 21, k, tbldata.getValueAt(i,37) == null ? "" : tbldata.getValueAt(i,37).toString());  
            addLabel(sheet, 22, k, tbldata.getValueAt(i,38) == null ? "" : tbldata.getValueAt(i,38).toString());              
            // Sale type and currency come from result columns 22 and 21, in reverse order.
            addLabel(sheet, 23,k,tbldata.getValueAt(i, 22).toString());
            addLabel(sheet, 24,k,tbldata.getValueAt(i, 21).toString());    
            // Product name, quantity and price come from result columns 42, 40 and 41.
            addLabel(sheet, 25,k,tbldata.getValueAt(i, 42).toString());     
            addNumber(sheet, 26, k,Double.valueOf(tbldata.getValueAt(i, 40).toString()));    
            addNumber(sheet, 27, k,Double.valueOf(tbldata.getValueAt(i, 41).toString()));
             
            // One sheet row per result row, with no blank or total rows in between.
            k++;
        }
    }

    /**
     * Reopens the workbook with Apache POI, adds an autofilter on the sheet at index 1
     * (TOTAL-VENTAS) and writes the copy to C:\TEMP\DATOS_EXPORTADOS.xls. Windows paths ignore
     * case, so this reads the file that write created at c:/temp/ventas.xls. The input stream is
     * closed before the copy is written, and errors are logged.
     */
    private void LeerArchivo() {

        FileInputStream file;
        try {
            // Creamos un objeto FileInputStream
            file = new FileInputStream(new File("C:\\TEMP\\ventas.xls"));

            // Creamos el objeto de tipo Workbook
            try {
                HSSFWorkbook workbook;
                workbook = new HSSFWorkbook(file);
                // Obtenemos la segunda pestaña
                HSSFSheet sheet = workbook.getSheetAt(1);
                // A1:N1 covers columns A to N of the first row; the TOTAL-VENTAS captions fill A
                // to J.
                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));
                file.close();
                FileOutputStream out
                        = new FileOutputStream(
                                new File("C:\\TEMP\\DATOS_EXPORTADOS.xls"));
                workbook.write(out);
                out.close();
            } catch (IOException ex) {
                Logger.getLogger(frmRegistroventasProductos.class.getName()).log(Level.SEVERE, null, ex);
            }

        } catch (FileNotFoundException ex) {
            Logger.getLogger(frmRegistroventasProductos.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
  
    /**
     * Writes a label in the grey bold timesBold style. Like the other add helpers, it logs a
     * WriteException instead of throwing, so one bad cell does not stop the rest.
     */
    private void addBreak(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, timesBold);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventasProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Numeric cell in timesNumber, so amounts show with the two-decimal pattern.
     */
    private void addNumber(WritableSheet sheet, Integer column, int row, double integer)
             {
        jxl.write.Number number;

        try {
            number = new jxl.write.Number(column, row, integer, timesNumber);
            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventasProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Plain text cell in the 9-point bordered times style, used for every text data cell.
     */
    private void addLabel(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, times);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventasProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Title-block label in the right-aligned totHeder style.
     */
    private void addLabelRight(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, totHeder);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventasProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Title-block value in the left-aligned totCab style.
     */
    private void addLabelLeft(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, totCab);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventasProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Header cell in the centered, wrapping, bordered timesTable style.
     */
    private void addLabelHeader(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, timesTable);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventasProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
