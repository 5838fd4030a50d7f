/*
 * Shows supplier credit records (accounts payable) for a credit-date range and a chosen condition,
 * and offers three outputs: an on-screen grid, a printed Jasper report and an Excel export. The
 * constructor builds the widgets, fills the condition combo, sets both date choosers to today and
 * installs the grid's column model. Consultar, Imprimir and Exportar each build the same WHERE
 * clause from the selected condition code and the two dates, store it in a fresh IdSistema and
 * query through LogCreditos. Changes to that filter logic must be repeated in getResult, Listar
 * and setExportExcel to keep the three outputs consistent. The Excel path writes
 * c:/temp/LETRAS.xls with JExcel, reopens it with POI to add an autofilter, saves
 * LETRAS_EXPORTADOS.xls and opens that file.
 */
package Reportes.Creditos.Proveedores;

import Components.ComboBox.ComboBoxModel;
import Components.os.Export;

import Reportes.Creditos.frmCreditosPorVendedor;
import Reportes.Creditos.frmEstadoCuentaXCliente;
import Reportes.ventas.frmRegistroventas;

import TableModel.ListTableModel;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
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

import sysgrif.logic.creditos.LogCreditos;

import util.Gutil;

/**
 * The WritableCellFormat fields further down start out null and are filled by createLabel, so any
 * add* helper that reads them needs createLabel to have run first.
 */
public class frmCuentasPorPagarAgrupado extends javax.swing.JInternalFrame {

    /**
     * Reassigned by every query method, so the condition stored here always reflects the most
     * recent query rather than a value kept between calls.
     */
    private IdSistema IdS;
    private LogCreditos LogCred;
    /**
     * Maps the condition codes "01" to "04" to visible labels; getSelectedValue returns the code
     * that the query methods compare against.
     */
    private ComboBoxModel cboCondicion;
    Gutil format = new Gutil();
    private String id_proveedor;
    /**
     * Grid model owned by this frame; Listar clears and refills it on every query.
     */
    private ModelClass ModelCab;
    private javax.swing.JComboBox cmbCondicion;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;

    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar3;
    private javax.swing.JTable tblGridCreditos;
    private com.toedter.calendar.JDateChooser txtFechaFin;
    private com.toedter.calendar.JDateChooser txtFechaIni;
    //Excel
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
     * Path of the workbook that write creates; setOutputFile must set it before write is called,
     * because new File would fail on a null path.
     */
    private String inputFile;
    private WritableCellFormat timesCaption; 
    /**
     * Replaced on each addFecha call, so it only holds the format of the last date cell written.
     */
    private WritableCellFormat dateFormat;
    private WritableCellFormat totHeder;

    /**
     * initComponents must run first because every later call uses the widgets it creates.
     * CondicionCredito replaces the combo's placeholder items, and Cabecera replaces the empty
     * table model.
     */
    public frmCuentasPorPagarAgrupado() {

        initComponents();
        format.MetroTableUI(tblGridCreditos, jScrollPane1);
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        CondicionCredito();
        // Both dates start at today, so a first query without changes covers only credits dated
        // today.
        txtFechaFin.setDate(format.getDateOfDay());
        txtFechaIni.setDate(format.getDateOfDay());
        Cabecera();
    }

    /**
     * Builds the ten-column grid model. Widths are set by column index, so the addColumn order
     * must match the width calls here and the element order of the row arrays in Listar.
     */
    private void Cabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("Documento");
        ModelCab.addColumn("Letra");
        ModelCab.addColumn("Emisión");
        ModelCab.addColumn("Dias");
        ModelCab.addColumn("Vencimiento");
        ModelCab.addColumn("M");
        ModelCab.addColumn("Cargo");
        ModelCab.addColumn("Abono");
        ModelCab.addColumn("Saldo");
        ModelCab.addColumn("Banco");
        tblGridCreditos.setModel(ModelCab);
        tblGridCreditos.getColumnModel().getColumn(0).setPreferredWidth(120);
        tblGridCreditos.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridCreditos.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGridCreditos.getColumnModel().getColumn(3).setPreferredWidth(60);
        tblGridCreditos.getColumnModel().getColumn(4).setPreferredWidth(120);
        tblGridCreditos.getColumnModel().getColumn(5).setPreferredWidth(50);
        tblGridCreditos.getColumnModel().getColumn(6).setPreferredWidth(120);
        tblGridCreditos.getColumnModel().getColumn(7).setPreferredWidth(120);
        tblGridCreditos.getColumnModel().getColumn(8).setPreferredWidth(120);
        tblGridCreditos.getColumnModel().getColumn(9).setPreferredWidth(120);
    }

    /**
     * Builds the same date and condition filter as Listar, but asks LogCreditos for a ResultSet,
     * which ValidaImprecion hands to the Jasper report.
     */
    private ResultSet getResult() throws Exception {
        IdS = new IdSistema();
        LogCred = new LogCreditos(format.paramsDatabase());
        DateTime fechaIni = new DateTime(txtFechaIni.getDate());
        DateTime fechaFin = new DateTime(txtFechaFin.getDate());
        // Every combo entry carries one of these four codes, so one branch always sets the
        // condition. The fec_credito::date cast compares calendar days only, which makes both
        // range ends inclusive.
        if (cboCondicion.getSelectedValue().toString().equalsIgnoreCase("01")) {
            IdS.setCondicion("where fec_credito::date>='" + fechaIni.getDate() + "'  and fec_credito::date<='" + fechaFin.getDate() + "'");
        } else if (cboCondicion.getSelectedValue().toString().equalsIgnoreCase("02")) {
            // Code 02 keeps only records in the range whose saldo is still above zero.
            IdS.setCondicion("where fec_credito::date>='" + fechaIni.getDate() + "'  and fec_credito::date<='" + fechaFin.getDate() + "' and saldo>0");
        } else if (cboCondicion.getSelectedValue().toString().equalsIgnoreCase("03")) {
            // Code 03 keeps records with saldo exactly zero, meaning fully settled credits.
            IdS.setCondicion("where saldo=0 and fec_credito::date>='" + fechaIni.getDate() + "'  and fec_credito::date<='" + fechaFin.getDate() + "' ");
        } else if (cboCondicion.getSelectedValue().toString().equalsIgnoreCase("04")) {
            // Code 04 needs both a positive saldo and a positive abono, so it keeps partly paid
            // credits and excludes untouched ones.
            IdS.setCondicion("where (saldo>0 and abono>0) and fec_credito::date>='" + fechaIni.getDate() + "'  and fec_credito::date<='" + fechaFin.getDate() + "'  ");
        }
        ResultSet rs = LogCred.v_estado_cuenta_proveedor_r(IdS);
        return rs;
    }

    /**
     * Runs the query on a SwingWorker thread so the frame stays responsive; done copies the result
     * into ModelCab on the event dispatch thread.
     */
    private void Listar() {
        SwingWorker<Object, String> worker = new SwingWorker<Object, String>() {
            private ListTableModel tblCuenta;
           
            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogCred = new LogCreditos(format.paramsDatabase());
                DateTime fechaIni = new DateTime(txtFechaIni.getDate());
                DateTime fechaFin = new DateTime(txtFechaFin.getDate());
                if (cboCondicion.getSelectedValue().toString().equalsIgnoreCase("01")) {
                    IdS.setCondicion("where fec_credito::date>='" + fechaIni.getDate() + " ' and fec_credito::date<='" + fechaFin.getDate() + "'");
                } else if (cboCondicion.getSelectedValue().toString().equalsIgnoreCase("02")) {
                    IdS.setCondicion("where fec_credito::date>='" + fechaIni.getDate() + "'  and fec_credito::date<='" + fechaFin.getDate() + "' and saldo>0");
                } else if (cboCondicion.getSelectedValue().toString().equalsIgnoreCase("03")) {
                    IdS.setCondicion("where saldo=0 and fec_credito::date>='" + fechaIni.getDate() + "'  and fec_credito::date<='" + fechaFin.getDate() + "' ");
                } else if (cboCondicion.getSelectedValue().toString().equalsIgnoreCase("04")) {
                    IdS.setCondicion("where (saldo>0 and abono>0) and fec_credito::date>='" + fechaIni.getDate() + "'  and fec_credito::date<='" + fechaFin.getDate() + "'  ");
                }
                // Returns a ListTableModel whose column positions are fixed by the query; done and
                // setExportExcel read cells by those positions.
                tblCuenta = LogCred.v_estado_cuenta_proveedor(IdS);
                
                return tblCuenta;
            }

            @Override
            protected void done() {
                super.done();
                try {
                    // get rethrows any failure from doInBackground wrapped in ExecutionException.
                    // The message is shown and the method returns before clearing, so the grid
                    // keeps its earlier rows.
                    tblCuenta = (ListTableModel) get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                 // Clearing first stops a repeated query from appending to the previous result.
                 ModelCab.removeAllRows();
               
                // Copies result columns into grid order: 1 becomes Documento, 0 Letra, 2 Emisión,
                // 3 Dias, 6 Vencimiento, 4 M, 7/8/9 money-formatted Cargo/Abono/Saldo, and 24
                // Banco. Cells 7 to 9 must not be null, because toString is called on them.
                for (int i = 0; i < tblCuenta.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                        tblCuenta.getValueAt(i, 1),
                        tblCuenta.getValueAt(i, 0),
                        tblCuenta.getValueAt(i, 2),
                        tblCuenta.getValueAt(i, 3),
                        tblCuenta.getValueAt(i, 6),
                        tblCuenta.getValueAt(i, 4),
                        format.FormatMoney(tblCuenta.getValueAt(i, 7).toString()),
                        format.FormatMoney(tblCuenta.getValueAt(i, 8).toString()),
                        format.FormatMoney(tblCuenta.getValueAt(i, 9).toString()),
                        tblCuenta.getValueAt(i, 24)
                    });
                }
            }
        };
        worker.execute();
    }

    /**
     * Prints the report. It opens its own DataSet connection from the Conexion constants, passes
     * company, tax number, branch, user and date text as parameters, and supplies both that
     * connection and the filtered ResultSet from getResult. Any failure is only logged, so the
     * user sees no dialog.
     */
    private void ValidaImprecion() {
        try {
            DataSet con  = new DataSet(format.paramsDatabase());
           con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
           con.Conectarse();
                Map parametro = new HashMap();
                // Passed as REPORT_LOCALE, a JasperReports built-in parameter, so number and date
                // patterns inside the report follow US conventions.
                Locale locale = new Locale("en", "US");
                Export report = new Export();
               
                DateTime fechaIni = new DateTime(txtFechaIni.getDate());
                DateTime fechaFin = new DateTime(txtFechaFin.getDate());
                // The text reads "del " and two spaces, then the start date, " al ", then the end
                // date, and is shown in the report through the filtro parameter.
                String filtro = "del  " + fechaIni.getDate() + " al " + fechaFin.getDate();
                parametro.put("empresa", format.getEmpresa());
                parametro.put("ruc", format.getRuc());
                parametro.put("sede", format.getTienda());
                parametro.put("fecha", fechaIni.getDate());
                parametro.put("filtro", filtro);
                parametro.put("usuario", format.getUsuario());
                // REPORT_CONNECTION is the JasperReports built-in parameter that subreports and
                // report queries use for their data source.
                parametro.put("REPORT_CONNECTION", con);
                parametro.put("REPORT_LOCALE", locale);
                 report.setConnection(con.getConecion());
                report.setResult(getResult());
                // The compiled .jasper template is read from a fixed absolute path, so printing
                // depends on that file existing at that location.
                report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\creditos\\CuentasporPagar\\CuentasPorPagarAgrupado.jasper");//cargamos el modelo del reporte jasper
                report.setParameters(parametro);//enviamos los parametros
                report.loadReport();
                report.getReporView(this);
                // Runs after the viewer is opened, so the report must be filled before this point.
                con.CerrarConexion();
        } catch (Exception ex) {
            Logger.getLogger(frmEstadoCuentaXCliente.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    
    
    /**
     * Builds the toolbar (Imprimir, Exportar, Salir), the filter panel and the grid. The
     * placeholder table and combo models set here are replaced in the constructor.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGridCreditos = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jToolBar3 = new javax.swing.JToolBar();
        jButton2 = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();
        jButton4 = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jButton3 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        cmbCondicion = new javax.swing.JComboBox<>();
        txtFechaFin = new com.toedter.calendar.JDateChooser();
        txtFechaIni = new com.toedter.calendar.JDateChooser();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();

        setTitle("Cuentas por pagar a la Fecha");

        jPanel1.setPreferredSize(new java.awt.Dimension(767, 220));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // Empty model only; Cabecera installs the real columns right after this method returns.
        tblGridCreditos.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jScrollPane1.setViewportView(tblGridCreditos);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(767, 150));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jToolBar3.setBorder(null);
        jToolBar3.setFloatable(false);
        jToolBar3.setBorderPainted(false);
        jToolBar3.setPreferredSize(new java.awt.Dimension(85, 32));

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search_page.png"))); // NOI18N
        jButton2.setText("Imprimir");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar3.add(jButton2);

        jLabel7.setText("     ");
        jToolBar3.add(jLabel7);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton4.setText("Exportar");
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar3.add(jButton4);

        jLabel3.setText("    ");
        jToolBar3.add(jLabel3);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton3.setText("Salir");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton3.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar3.add(jButton3);

        jPanel2.add(jToolBar3, java.awt.BorderLayout.PAGE_START);

        // A null layout means every child in this panel is placed only by its setBounds call, and
        // nothing resizes with the frame.
        jPanel3.setLayout(null);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        jButton1.setText("Consultar");
        jButton1.setToolTipText("");
        jButton1.setMargin(new java.awt.Insets(2, 0, 2, 0));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton1);
        jButton1.setBounds(470, 60, 110, 30);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Cond/Credito :");
        jPanel3.add(jLabel4);
        jLabel4.setBounds(30, 20, 90, 26);

        // Placeholder items; CondicionCredito swaps in the coded model.
        cmbCondicion.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbCondicion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbCondicionActionPerformed(evt);
            }
        });
        jPanel3.add(cmbCondicion);
        cmbCondicion.setBounds(130, 20, 170, 26);
        jPanel3.add(txtFechaFin);
        txtFechaFin.setBounds(320, 60, 130, 26);
        jPanel3.add(txtFechaIni);
        txtFechaIni.setBounds(130, 60, 120, 26);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Desde :");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(14, 60, 100, 30);

        jLabel2.setText("Hasta");
        jPanel3.add(jLabel2);
        jLabel2.setBounds(270, 60, 30, 30);

        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        ValidaImprecion();
    }

    /**
     * Closes the internal frame; a veto from a listener is only logged and the frame stays open.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmCreditosPorVendedor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        Listar();
    }

    private void cmbCondicionActionPerformed(java.awt.event.ActionEvent evt) {

    }

    /**
     * The order matters: setOutputFile supplies the path that write reads, and llama_excel_det
     * opens the file that write produces through LeerArchivo. Only IOException reaches the user as
     * a dialog; every other failure is just logged.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {
            try {
                setOutputFile("c:/temp/LETRAS.xls");
                write();
                llama_excel_det();
            } catch (IOException ex) {
                Logger.getLogger(frmCuentasPorPagarAgrupado.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            } catch (WriteException ex) {
                Logger.getLogger(frmCuentasPorPagarAgrupado.class.getName()).log(Level.SEVERE, null, ex);
            } catch (Exception ex) {
                Logger.getLogger(frmCuentasPorPagarAgrupado.class.getName()).log(Level.SEVERE, null, ex);
            }
    }
    
      
    
     /**
      * The combo shows the labels while getSelectedValue yields the code, so the query branches
      * depend on these exact code strings.
      */
     void CondicionCredito() {
        cboCondicion = new ComboBoxModel();
        cboCondicion.Add("01", "Todos");
        cboCondicion.Add("02", "Pendientes");
        cboCondicion.Add("03", "Sin de deuda");
        cboCondicion.Add("04", "Deudas con Saldo");
        cmbCondicion.setModel(cboCondicion);
    }
     
     //reabre el archivo generado con POI para aplicar el autofiltro y guardarlo como LETRAS_EXPORTADOS.xls
     private void LeerArchivo() throws IOException {
        FileInputStream file;
                    // Must read the file that write has just closed, so the path has to match the
                    // one given to setOutputFile.
                    file = new FileInputStream(new File("c:/temp/LETRAS.xls"));
                     HSSFWorkbook workbook = new HSSFWorkbook(file);
                     // Sheet indices are zero-based, so this is the second sheet that write
                     // creates.
                     HSSFSheet sheet = workbook.getSheetAt(1);
                    
                 // The range covers the first row from column A through N, which is fourteen
                 // columns.
                 sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));
            // The input stream can be closed here because HSSFWorkbook has already loaded the
            // whole file into memory; the result is saved to a different file name.
            file.close();
            
            FileOutputStream out = new FileOutputStream(
                    new File("c:/temp/LETRAS_EXPORTADOS.xls"));
            workbook.write(out);
            out.close();
            
              
     }  
     
       /**
        * Creates every cell format into the fields, sets column views and writes the title block
        * and the column headers. It must run before setExportExcel, because the add* helpers read
        * these formats.
        */
       private void createLabel(WritableSheet sheet)
            throws WriteException {
       
        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);
        
        DateFormat customDateFormat = new DateFormat("d/m/yy h:mm");
	dateFormat = new WritableCellFormat(customDateFormat);
        
        times = new WritableCellFormat(times10pt);
        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);
        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        
        
       timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);       
        
        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);
        timesBold = new WritableCellFormat(times10ptBold);      
        // The pattern groups thousands and keeps two decimals; this format is the base for both
        // timesBoldTot and timesNumber.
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
        
        WritableFont timesformat = new WritableFont(WritableFont.createFont("Cambria"),9, WritableFont.BOLD, false);
        timesformat.setColour(Colour.BLACK);       
        totHeder = new WritableCellFormat(timesformat);
        totHeder.setVerticalAlignment(VerticalAlignment.CENTRE);
        totHeder.setAlignment(Alignment.RIGHT);             
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);                 
        //cabeceras tablas
        timesTable = new WritableCellFormat(timesformat);
        timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
        timesTable.setAlignment(Alignment.CENTRE);             
        timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);     
        timesTable.setWrap(true);
        
        WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false,UnderlineStyle.DOUBLE);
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
        
        // Auto-sized view for the listed zero-based columns, where 1 is column B, 3 is D, and so
        // on.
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

       
        // mergeCells takes column and row pairs for the two corners, all zero-based; (1,0,2,0)
        // merges B1:C1, and the label goes in the top-left cell of the merge.
        sheet.mergeCells(1,0,2,0);
        addLabelRight(sheet, 1, 0, "REPORTE");
        sheet.mergeCells(3,0,9,0);
        addLabelLeft(sheet, 3, 0, "VENTAS POR VENDEDOR DETALLADO");                

        sheet.mergeCells(1,1,2,1);
        addLabelRight(sheet, 1, 1, "PERIODO:");
        sheet.mergeCells(3,1,9,1);
        addLabelLeft(sheet, 3, 1, "2019");                   
        
        sheet.mergeCells(1,2,2,2);
        addLabelRight(sheet, 1, 2, "RAZON SOCIAL:");
        sheet.mergeCells(3,2,9,2);
        addLabelLeft(sheet, 3, 2, format.getEmpresa());     
        
        sheet.mergeCells(1,3,2,3);
        addLabelRight(sheet, 1, 3, "RUC:");
        sheet.mergeCells(3,3,9,3);
        addLabelLeft(sheet, 3, 3,format.getRuc());        
                
        
        //cabeceras de columnas
         sheet.mergeCells(1,6,1,6);
        // Row index 6 is spreadsheet row 7; setExportExcel starts data at index 7, directly below
        // these headers.
        addLabelHeader(sheet, 1, 6, "Documento");
        sheet.mergeCells(2,6,2,6);
        addLabelHeader(sheet, 2, 6, "Fecha");
        sheet.mergeCells(3,6,3,6);
        addLabelHeader(sheet, 3, 6, "Moneda");  
        sheet.mergeCells(4,6,4,6);
        addLabelHeader(sheet, 4, 6, "Ruc"); 
        sheet.mergeCells(5,6,5,6);
        addLabelHeader(sheet, 5, 6, "Proveedor"); 
        sheet.mergeCells(6,8,6,8);
        addLabelHeader(sheet, 6, 6, "Cargo"); 
        sheet.mergeCells(7,8,7,8);
        addLabelHeader(sheet, 7, 6, "Abono");
        sheet.mergeCells(8,8,8,8);
        addLabelHeader(sheet, 8, 6, "Saldo");  
        
    }
    
    //Exportar datos
    private void setExportExcel(WritableSheet sheet) throws Exception{
            // Repeats the filter construction from Listar, then writes the result rows onto the
            // sheet, one row per record.
            IdS = new IdSistema();
        LogCred = new LogCreditos(format.paramsDatabase());
        DateTime fechaIni = new DateTime(txtFechaIni.getDate());
        DateTime fechaFin = new DateTime(txtFechaFin.getDate());
        if (cboCondicion.getSelectedValue().toString().equalsIgnoreCase("01")) {
            IdS.setCondicion("where fec_credito::date>='" + fechaIni.getDate() + " ' and fec_credito::date<='" + fechaFin.getDate() + "'");
        } else if (cboCondicion.getSelectedValue().toString().equalsIgnoreCase("02")) {
            IdS.setCondicion("where fec_credito::date>='" + fechaIni.getDate() + "'  and fec_credito::date<='" + fechaFin.getDate() + "' and saldo>0");
        } else if (cboCondicion.getSelectedValue().toString().equalsIgnoreCase("03")) {
            IdS.setCondicion("where saldo=0 and fec_credito::date>='" + fechaIni.getDate() + "'  and fec_credito::date<='" + fechaFin.getDate() + "' ");
        } else if (cboCondicion.getSelectedValue().toString().equalsIgnoreCase("04")) {
            IdS.setCondicion("where (saldo>0 and abono>0) and fec_credito::date>='" + fechaIni.getDate() + "'  and fec_credito::date<='" + fechaFin.getDate() + "'  ");
        }
        ListTableModel data = LogCred.v_estado_cuenta_proveedor(IdS);
         
        // Index 7 is spreadsheet row 8, the first row under the headers placed by createLabel.
        int k = 7;
        SimpleDateFormat formateador = new SimpleDateFormat("h:mm:ss a");
        for (int i = 0; i < data.getRowCount(); i++) {
                 addLabel(sheet,1, k, data.getValueAt(i, 1).toString());
                 addLabel(sheet,2, k, data.getValueAt(i, 2).toString());
                 addLabel(sheet,3, k, data.getValueAt(i, 4).toString());
                 addLabel(sheet,4, k, data.getValueAt(i, 21).toString());
                 addLabel(sheet,5, k, data.getValueAt(i, 5).toString());                
                 addLabel(sheet, 6, k,data.getValueAt(i, 7).toString());
                 addLabel(sheet, 7, k,data.getValueAt(i, 8).toString());
                 addLabel(sheet, 8, k,data.getValueAt(i, 9).toString());
                 k++;
        }
    }
    
    /**
     * Must be called before write, which builds its File from this value.
     */
    public void setOutputFile(String inputFile) {
		this.inputFile = inputFile;
	}
    
     /**
      * Creates a two-sheet workbook, formats and fills sheet 0, then writes and closes it.
      * LeerArchivo runs only after close, so POI reads a finished file.
      */
     public void write() throws IOException, WriteException,Exception {
		File file = new File(inputFile);
		WorkbookSettings wbSettings = new WorkbookSettings();
                wbSettings.setAutoFilterDisabled(false);
		wbSettings.setLocale(new Locale("en", "EN"));
		WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
		workbook.createSheet("DETALLE-VENTAS", 0);
             workbook.createSheet("TOTAL-VENTAS", 1);
		WritableSheet excelSheet = workbook.getSheet(0);
		createLabel(excelSheet);
                
                setExportExcel(excelSheet);
		// JExcel builds the workbook in memory and outputs it on write; close then finishes the
		// file and releases it.
		workbook.write();
		workbook.close();
                LeerArchivo();
	}
    
     /**
      * Asks Windows through rundll32 and url.dll's FileProtocolHandler to open the exported file
      * in its associated application. The path must name the file LeerArchivo saves; a launch
      * failure is only printed.
      */
     public void llama_excel_det() {
        try {
             Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\LETRAS_EXPORTADOS.xls");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    
    
      //addcaption 
        private void addCaption(WritableSheet sheet, int column, int row, String s)
            throws RowsExceededException, WriteException {
            // Unlike the other helpers, a WriteException here reaches the caller.
            Label label;
            label = new Label(column, row, s, timesCaption);
            sheet.addCell(label);
        }
        
        /**
         * Writes a numeric cell in timesNumber format; a WriteException is logged and the cell is
         * skipped.
         */
        private void addNumber(WritableSheet sheet,Integer column, int row,double integer) {
		jxl.write.Number number;
		try {
			number = new jxl.write.Number(column, row, integer, timesNumber);
			sheet.addCell(number);
		} catch (WriteException ex) { Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex); }
	}

	/**
	 * Text cell in the bordered times format. Errors are logged rather than thrown, so the export
	 * goes on without that cell.
	 */
	private void addLabel(WritableSheet sheet, int column, int row, String s) {
		try {
			Label label;
			label = new Label(column, row, s, times);
			sheet.addCell(label);
		} catch (WriteException ex) { Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex); }

	}
        
         /**
          * Builds a new dd/MM/yyyy format for each call and sets the formatter to GMT, so the day
          * shown is not shifted by the local time zone.
          */
         private void addFecha(WritableSheet sheet, int column, int row, Date s) {
		try {
                    DateFormat df = new DateFormat("dd/MM/yyyy");
                    df.getDateFormat().setTimeZone(TimeZone.getTimeZone("GMT"));
                    dateFormat = new WritableCellFormat(df); 
                    dateFormat.getBorderLine(Border.ALL);  
			jxl.write.DateTime dateCell = new jxl.write.DateTime(column, row,s,dateFormat);   
			sheet.addCell(dateCell);
                    
		} catch (WriteException ex) { Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex); }

	}

	/**
	 * Uses the right-aligned bold totHeder format, which is why the captions in the title block
	 * line up against their values.
	 */
	private void addLabelRight(WritableSheet sheet, int column,int row, String s) {
		try {
			Label label;
			label = new Label(column, row, s, totHeder);
			sheet.addCell(label);
		} catch (WriteException ex) { Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex); }
	}


	/**
	 * Uses totCab, which is left-aligned and bold, for the title-block values next to the
	 * captions.
	 */
	private void addLabelLeft(WritableSheet sheet,int column,int row,String s) {
		try {
			Label label;
			label = new Label(column, row, s,totCab);
			sheet.addCell(label);
		} catch (WriteException ex) { Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex); }
	}
	/**
	 * Uses timesTable, which is centred, bordered and wrapping, so long header text breaks inside
	 * the cell.
	 */
	private void addLabelHeader(WritableSheet sheet,int column,int row,String s) {
		try {
			Label label;
			label = new Label(column, row, s,timesTable);
			sheet.addCell(label);
		} catch (WriteException ex) { Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex); }
	}
}
