/*
 * Shows sales by vendor in an internal frame. The left grid lists vendors with a check column, and
 * the right grid shows up to 100 sale headers for the checked vendors. That list is refreshed by
 * typed text, by a click on the vendor grid, or by the date range through the Consultar button.
 * Grid queries run in SwingWorkers whose done() refills the table models on the event thread, and
 * a counter lets only the newest sales query write its rows. Vista previa fills a Jasper report
 * from the same vendor selection; Exportar excel writes a jxl workbook to a temp path, reopens it
 * with POI to add an autofilter, saves a copy and asks Windows to open that copy.
 */
package Reportes.ventas;

import Components.JTableRender.RenderTelefono;
import Components.os.Export;

import Security.frmLogin;

import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import database.Conexion;
import database.DataSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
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
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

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

import vista.gui.mantenimiento.listado.frmListVentas;
import vista.gui.ventas.frmDetVenta;

public class frmVentasVendedor extends JInternalFrame {
    
   /**
    * Model of the vendor grid; column 0 holds the check flag and column 1 the vendor code, both
    * read by getIdVendedor, so their positions must not move.
    */
   private ModelClass ModelVend;
    
    /**
     * Shared helper that gives every query and grid method below its database parameters, company
     * and store ids, money formatting and table styling.
     */
    Gutil format = new Gutil();
    private ModelClass ModelVentas;
    private ModelClass ModelV;
    /**
     * IdFac and LogFac are reassigned on each call of getResult and getResultResumido, so they
     * only carry the filter of the latest report request.
     */
    private IdFacturacion IdFac;
    private LogFacturacion LogFac;
    private LogFacturacion LogF;
    private IdFacturacion IdF;
    /**
     * Result of the most recent sales query whose done() ran; jMenuItem1ActionPerformed indexes it
     * with the selected grid row, so its row order must stay in step with ModelV.
     */
    private ListTableModel tblFac;
    /**
     * Both ids are set from the selected row of tblFac just before the sale detail dialog opens.
     */
    private String Id_Sucursal;
    private String Id_Facturacion;
    /**
     * Filter holder for the Excel export query, created anew in every setExportExcel call.
     */
    private IdSistema Ids;
   
    
    /**
     * Order matters: initComponents creates the tables that CabVendedor and CabeceraVentas
     * configure. The filter listener is attached only after ModelV exists, because any text change
     * runs ListarVentas, which writes into ModelV.
     */
    public frmVentasVendedor() {
        initComponents();
        CabVendedor();
        
        // Setting the title pane of the basic internal frame UI to zero size hides it; the cast
        // requires a look and feel that uses BasicInternalFrameUI.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));
        jPanel2.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
       
        // Both date choosers start at the current day, so a range query made without editing them
        // covers a single day.
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        format.MetroTableUI(tblGridVendedor,jScrollPane1);
        format.MetroTableUI(tblGridVentas,jScrollPane2);
        
        
        CabeceraVentas();
        setJTexFieldChanged_filtrar(txtFiltrar); 
        // An empty condition turns the ilike pattern into '%%', which loads every vendor.
        listar("");
    }

    private void CabVendedor(){
        ModelVend = new ModelClass();
        // Column 0 has no title and holds the Boolean check, which listar seeds with false and the
        // Seleccionar toggle sets to true.
        ModelVend.addColumn("");
        ModelVend.addColumn("CODIGO");
        ModelVend.addColumn("DNI / RUC");
        ModelVend.addColumn("EMPLEADO");
        ModelVend.addColumn("ESTADO");
        ModelVend.setEditable(0);  
        tblGridVendedor.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGridVendedor.setModel(ModelVend);
        tblGridVendedor.getColumnModel().getColumn(1).setPreferredWidth(60);
        tblGridVendedor.getColumnModel().getColumn(3).setPreferredWidth(300);
        // Columns 2 and 1 are passed to Gutil.setOcultarColumnasJTable, while getIdVendedor keeps
        // reading the code from column 1 of ModelVend.
        Gutil.setOcultarColumnasJTable(tblGridVendedor,new int[]{2,1});
        
    }
    
    
    
     /**
      * Loads, off the event thread, the vendors whose concatenated code, document number and name
      * contain the given text, ordered by name.
      */
     private void listar(String condicion){
        SwingWorker work = new SwingWorker() {
            private IdPersona IdP;
            private LogPersona LogP;
            private ListTableModel tblP;
            @Override
            protected Object doInBackground() throws Exception {
                IdP = new IdPersona();
                LogP = new LogPersona(format.paramsDatabase());            
                // Single quotes in the filter are doubled so they stay inside the SQL literal: the
                // input a'b gives the pattern '%a''b%'.
                IdP.setCondicion("where  id_vendedor || dni || vendedor ilike '%"+condicion.replace("'", "''")+"%' order by vendedor");
                tblP = LogP.v_vendedores(IdP);
                return tblP;
            }

            @Override
            protected void done() {
                // done() runs on the event thread, so the model is cleared and refilled there.
                // Each row is prefixed with false, so every vendor starts unchecked after a
                // reload.
                ModelVend.removeAllRows();
                 for(int i= 0;i<tblP.getRowCount();i++){                    
                    ModelVend.addRow(new Object[]{false,tblP.getValueAt(i, 0),tblP.getValueAt(i, 1),tblP.getValueAt(i, 2),tblP.getValueAt(i, 3)});
                 }
            }

            
        };
        work.execute();
    }
     
     /**
      * Defines ten sale columns. done() in ListarVentas fills them in this exact order, so the two
      * lists must change together.
      */
     private void CabeceraVentas(){
         ModelV = new ModelClass();
         ModelV.addColumn("Nro.Comprobante");
         ModelV.addColumn("Fec.Emision");
         ModelV.addColumn("Cliente");
         ModelV.addColumn("M");
         ModelV.addColumn("T.Venta");
         ModelV.addColumn("TC");
         ModelV.addColumn("Importe");
         ModelV.addColumn("Guia");
         ModelV.addColumn("Estado");
         ModelV.addColumn("Id_estado");
         
         tblGridVentas.setModel(ModelV);
         tblGridVentas.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
         tblGridVentas.getColumnModel().getColumn(0).setPreferredWidth(130);
         tblGridVentas.getColumnModel().getColumn(1).setPreferredWidth(80);
         tblGridVentas.getColumnModel().getColumn(2).setPreferredWidth(350);
         tblGridVentas.getColumnModel().getColumn(3).setPreferredWidth(30);
         tblGridVentas.getColumnModel().getColumn(4).setPreferredWidth(80);
         tblGridVentas.getColumnModel().getColumn(5).setPreferredWidth(30);
         tblGridVentas.getColumnModel().getColumn(6).setPreferredWidth(80);
         tblGridVentas.getColumnModel().getColumn(7).setPreferredWidth(50);
           
         // Columns 7, 5 and 9 (Guia, TC and Id_estado) are passed to
         // Gutil.setOcultarColumnasJTable.
         Gutil.setOcultarColumnasJTable(tblGridVentas,new int[]{7,5,9});
        // The String renderer is built with index 9, the Id_estado column.
        tblGridVentas.setDefaultRenderer(String.class, new RenderTelefono(9));
         
         
         
     }
     
     /**
      * Sequence number of the newest ListarVentas call. Each call increments it, and a worker
      * whose number no longer matches drops its result, so an older, slower query cannot overwrite
      * rows from fast typing in txtFiltrar.
      */
     private int ultimaLista;

     /**
      * Queries sale headers for the checked vendors in the current store and company, capped at
      * 100 rows. op 1 matches Filtro against client and voucher text; op 2 matches Filtro as an
      * exact client id within the date range; op 3 combines the text match with the date range.
      * Any other op leaves the condition unset.
      */
     private void ListarVentas(String Filtro,int op){
         // Captured as final so the anonymous worker can compare it with the field in done().
         final int lista = ++ultimaLista;
         SwingWorker work = new SwingWorker() {
           
             @Override
             protected ListTableModel doInBackground(){
             // These locals shadow the fields of the same names, so each worker uses its own
             // objects.
             LogFacturacion LogF = new LogFacturacion(format.paramsDatabase());
              IdFacturacion IdF = new IdFacturacion();
              if (op == 1) {
                  IdF.setCondicion(" where id_sucursal="+format.getIdTienda()+" and id_vendedor in (" + getIdVendedor() +") and id_empresa="+ format.getIdEmpresa() + " and cliente||COMPROBANTE ilike '%"+Filtro.replace("'", "''")+"%' limit 100");
              } else {
                  if (op == 2) {
                    try {
                        // If building the dates or the condition throws, the exception is logged
                        // and the condition stays unset.
                        DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                        DateTime fec_hasta = new DateTime(txtFecHasta.getDate());

                        IdF.setCondicion(" where id_sucursal="+format.getIdTienda()+" and id_vendedor in (" + getIdVendedor() +") and id_empresa="+ format.getIdEmpresa() + " and  id_cliente ='" + Filtro.replace("'", "''") + "' "
                                + " and fecha_venta between '" + fec_desde.getDate() + "' and '" + fec_hasta.getDate() + "' limit 100");
                    } catch (Exception ex) {
                        Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                  if (op == 3) {
                    try {
                        DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                        DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                        if(getIdVendedor().length()>0){
                        // The date test casts fecha_Venta to date and uses inclusive bounds, so
                        // both end days count in full: a range ending today also matches sales
                        // made later today.
                        IdF.setCondicion(" where id_sucursal="+format.getIdTienda()+" and  id_vendedor in (" + getIdVendedor() +") and cliente||COMPROBANTE ilike '%"+Filtro.replace("'", "''")+"%' and id_empresa=" + format.getIdEmpresa()
                                + "  and (fecha_Venta::date>= '" + fec_desde.getDate() + "' and fecha_Venta::date<= '" + fec_hasta.getDate() + "') limit 100");
                        }
                    } catch (Exception ex) {
                        Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
              }
                // The returned model reaches done() through get().
                return LogF.v_listar_cabecera_facturacion(IdF);
             }

           

            @Override
            protected void done() {
                // A newer call has started since this one, so this result would be stale.
                if (lista != ultimaLista) return;
                // A failed query leaves both the grid and tblFac as they were.
                try { tblFac = (ListTableModel) get(); } catch (Exception ex) { return; }
                Gutil.limpiarDatos(tblGridVentas, ModelV);
                for (int i = 0; i < tblFac.getRowCount(); i++) {
                    // Grid columns in order take source column 2 for the voucher, 1 for the issue
                    // date, 10 for the client, 3 for the currency and 12 for the sale type.
                    // Columns 5 and 4 go through FormatMoney for the exchange rate and the amount,
                    // Guia gets a fixed '-', and the last two take 15 for the status text and 8
                    // for the status id.
                    ModelV.addRow(new Object[]{
                        tblFac.getValueAt(i, 2),tblFac.getValueAt(i, 1),tblFac.getValueAt(i, 10),
                        tblFac.getValueAt(i, 3), tblFac.getValueAt(i, 12),  format.FormatMoney(tblFac.getValueAt(i, 5).toString()),
                        format.FormatMoney(tblFac.getValueAt(i, 4).toString()),"-",tblFac.getValueAt(i, 15),tblFac.getValueAt(i, 8)
                    });

                }
            }
         };
         work.execute();
     }
     
     
     
    // Builds a quoted, comma-separated list of the checked vendor codes
    private String getIdVendedor(){
        // Starts with one quote and closes each code with "','" except the last, which gets a
        // single quote. For checked codes A1 and B2 this gives 'A1','B2', ready for an SQL IN
        // list; codes are trimmed first.
        String cadena = "'";
        ArrayList dat = new  ArrayList() ;
        int totalItem = 0;
         for (int i = 0; i < ModelVend.getRowCount(); i++) {
            // Every row must hold a non-null value in column 0, which listar guarantees by seeding
            // false. A row counts as checked when its text parses as true.
            if(Boolean.valueOf(ModelVend.getValueAt(i, 0).toString())){           
                dat.add(i);             
            }
        }
         totalItem = dat.size();
          for(int i=0;i<totalItem;i++){
             if(i<totalItem-1){
                cadena+= ModelVend.getValueAt(Integer.valueOf(dat.get(i).toString()), 1).toString().trim() +"','";
             }else{
                cadena+= ModelVend.getValueAt(Integer.valueOf(dat.get(i).toString()), 1).toString().trim() +"'";
             }
         }
         // With no vendor checked the loop adds nothing and the result is two quote marks, so the
         // IN list still holds one literal and parses.
         if (totalItem == 0) {
             cadena += "'";
         }
         // Prints the built list to standard error on every call.
         System.err.println("Cadena : "+cadena);
        return cadena;
    }
    
    
    
      /**
       * Data for the detailed report: a ResultSet of sales of the checked vendors in the current
       * company, limited to the chosen date range only when rdbFechas is selected. Any exception
       * is logged and null is returned, and that null is handed on to the report.
       */
      private  ResultSet getResult(){
        ResultSet rs = null;
        try {
            IdFac = new IdFacturacion();
            LogFac = new LogFacturacion(format.paramsDatabase());
             if(rdbFechas.isSelected()){
                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                IdFac.setCondicion(" where id_vendedor in (" + getIdVendedor() +") and  id_empresa="+ format.getIdEmpresa()+" and fecha_venta between '" + fec_desde.getDate() + "' and '" + fec_hasta.getDate() + "'");
            }else{
                 IdFac.setCondicion(" where id_vendedor in (" + getIdVendedor() +") and id_empresa="+ format.getIdEmpresa());
            } 
            rs = LogFac.v_ventasxvendedor(IdFac);
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }
    
     /**
      * Data for the summary report, returned as a ModelClass. With rdbFechas selected the filter
      * goes in as a parameter list instead of a condition, in this order: a fixed name, the two
      * dates and 1. Otherwise a vendor and company condition is set. On failure the error is
      * logged and null is returned.
      */
     private  ModelClass getResultResumido(){
            ModelClass rs = null;
            ArrayList data = new  ArrayList();
        try {
            IdFac = new IdFacturacion();
            LogFac = new LogFacturacion(format.paramsDatabase());
           if(rdbFechas.isSelected()){
                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                data.add("otrocursor");    
                data.add(fec_desde.getDate());
                data.add(fec_hasta.getDate());
                data.add(1);
                IdFac.setParams(data);
            }else{
                 IdFac.setCondicion(" where id_vendedor in (" + getIdVendedor() +") and id_empresa="+ format.getIdEmpresa());
            } 
            rs = LogFac.CUR_VENTAS_RESUMIDO_VENDEDOR(IdFac);
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
        }
       return rs; 
     }
    
    
     /**
      * Builds and shows the Jasper report. It opens its own DataSet connection, used both as the
      * REPORT_CONNECTION parameter and as the report connection, and closes it once the viewer
      * call returns.
      */
     private void ValidaImprecion() {
         DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO,Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        // The en_US locale is passed as REPORT_LOCALE, which Jasper uses for number and date
        // formatting inside the template.
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        // The same radio choice picks the template, the data source and the viewer method, and the
        // three checks must stay in agreement: the detailed template gets a ResultSet and the
        // summary one a model. rdbResumido is created disabled, so this frame takes the detailed
        // path.
        if (rdbDetallado.isSelected()) {
            report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\ventas\\DocumentosVendedor.jasper");
        } else {
            report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\ventas\\Ventas_X_VendedorResumido.jasper");
        }
         report.setParameters(parametro);
        if(rdbDetallado.isSelected()){
            report.setResult(getResult());
        }else{
            report.setModeldata(getResultResumido());
        }
        
       // loadReport must come after the input, parameters and data are set.
       report.loadReport();
        if(rdbDetallado.isSelected()){
             report.getReporView(this);
        }else{
            report.getReporViewModel(this);
        }
        
        con.CerrarConexion();
    }
     
      /**
       * Path of the workbook that write() creates; it must be set through setOutputFile before
       * write is called.
       */
      private String inputFile;

    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * Writes the export. createLabel runs before setExportExcel because it assigns the format
     * fields that the add helpers pass to each cell, and it writes the title and header rows that
     * the data starts below. Sheet 1, TOTAL-VENTAS, receives no cells here; LeerArchivo reopens
     * the closed file afterwards.
     */
    public void write() throws IOException, WriteException ,Exception{
        File file = new File(inputFile);
        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setAutoFilterDisabled(false);
        wbSettings.setLocale(new Locale("en", "EN"));

        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        workbook.createSheet("DETALLE-VENTAS", 0);      
        workbook.createSheet("TOTAL-VENTAS", 1);      
        WritableSheet excelSheet = workbook.getSheet(0);
        WritableSheet excelSheetTotal = workbook.getSheet(1);
        createLabel(excelSheet);
       setExportExcel(excelSheet);
        // The workbook is written and then closed before LeerArchivo reads it back from disk.
        workbook.write();
        workbook.close();
        LeerArchivo();
       
    }

    /**
     * Fills the sheet from row 7 downward, one row per record returned by
     * v_reporteventas_producto.
     */
    private void setExportExcel(WritableSheet sheet) throws Exception{
       ResultSet rs = null;
      
        // Row 7 is the first free row below the header row 6 written by createLabel.
        int k = 7;
        Ids = new IdSistema();
        LogFac = new LogFacturacion(format.paramsDatabase());
        
        
       
        // With rdbTodos selected the year text must parse as an integer. A NumberFormatException
        // propagates up to jButton8ActionPerformed, which logs it, and the export stops before
        // workbook.write.
        if (rdbTodos.isSelected() ) {
            int anio = Integer.parseInt(txtAnioTodo.getText().trim());
            Ids.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and date_part('year',fecha_venta::date)=" + anio + "");
        } else {
            if (rdbFechas.isSelected() ) {
                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());

                // Each bound is the DateTime value converted to a Timestamp string and passed to
                // to_timestamp with a YYYY-MM-DD pattern; both comparisons include their end day.
                Ids.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and "
                        + " (fecha_venta::date >= to_timestamp('" + new Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD') " 
                        + "  and fecha_venta::date <= to_timestamp('" + new Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
            }
        }
            // This query is filtered by company and period only; the vendor check boxes play no
            // part in the export.
            ListTableModel tblFac = LogFac.v_reporteventas_producto(Ids);
            for(int i=0; i<tblFac.getRowCount(); i++){    
                 // Sheet columns 1 to 13 take source columns 1, 2, 4 (as a date cell), 5, 6, 7, 8,
                 // 11, 13, 9 and 12 (both as numbers), then 10 and 11. Every value is read with
                 // toString, so a null in any of them throws and ends the export.
                 addLabel(sheet, 1, k, tblFac.getValueAt(i, 1).toString());
                 addLabel(sheet, 2, k, tblFac.getValueAt(i, 2).toString());
                 addFecha(sheet, 3, k, format.getDateStr(tblFac.getValueAt(i, 4).toString()));
                 addLabel(sheet, 4, k, tblFac.getValueAt(i, 5).toString());
                 addLabel(sheet, 5, k, tblFac.getValueAt(i,6).toString());
                 addLabel(sheet, 6, k, tblFac.getValueAt(i,7).toString());
                 addLabel(sheet, 7, k, tblFac.getValueAt(i,8).toString());
                 addLabel(sheet, 8, k, tblFac.getValueAt(i,11).toString());
                 addLabel(sheet, 9, k, tblFac.getValueAt(i,13).toString());
                 // Double.valueOf needs plain digits with a dot decimal; a value already formatted
                 // with thousands separators throws NumberFormatException.
                 addNumber(sheet,10, k, Double.valueOf(tblFac.getValueAt(i,9).toString()));
                 addNumber(sheet,11, k, Double.valueOf(tblFac.getValueAt(i,12).toString()));
                 addLabel(sheet, 12,k, tblFac.getValueAt(i,10).toString());
                 addLabel(sheet, 13,k, tblFac.getValueAt(i,11).toString());
                 k++;      
            }
            
       }
      
   

    /**
     * Hands the copied file to rundll32 url.dll,FileProtocolHandler so Windows opens it with the
     * program registered for .xls. The path is the copy that LeerArchivo writes, not the first
     * export. On failure the stack trace is printed.
     */
    public void llama_excel_det() {
        try {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\DATOS_EXPORTADOS.xls");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
       
          

    // The cell formats
    private WritableCellFormat times;
    private WritableCellFormat timesBoldUnderline;
    private WritableCellFormat timesBold;
    private WritableCellFormat timesBoldTot;
    private WritableCellFormat totales;
    private WritableCellFormat timesNumber;
    private WritableCellFormat totCab;
    private WritableCellFormat totHeder;
    private WritableCellFormat totCabfecha;    

    private WritableCellFormat timesCaption;
    private WritableCellFormat dateFormat;
    private WritableCellFormat timesTable;

    /**
     * Builds every cell format, applies autosize to some columns, and writes the title block and
     * the header row. It must run before any add helper, since those read the format fields.
     */
    private void createLabel(WritableSheet sheet) throws WriteException {
        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);
         // jxl treats the pattern as an Excel number format: day, month and two-digit year, then
         // hour and minutes.
         DateFormat customDateFormat = new DateFormat ("d/m/yy h:mm");
        dateFormat = new WritableCellFormat (customDateFormat);


        // times: 9 point Arial with a thin border on all sides and a white fill, used for every
        // text data cell.
        times = new WritableCellFormat(times10pt);
        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);
        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);

        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);
        timesBold = new WritableCellFormat(times10ptBold);
        //=============

        WritableCellFormat tm = new WritableCellFormat(new NumberFormat("###,###,##0.00"));
        // tm carries a pattern that groups thousands and keeps two decimals, so 1234567.5 shows as
        // 1,234,567.50 and 0.5 as 0.50. timesBoldTot and timesNumber are built from it.
        timesBoldTot = new WritableCellFormat(tm);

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
        //==========================================
        timesNumber = new WritableCellFormat(tm);
        // timesNumber pairs the numeric pattern with the same 9 point font and thin border as the
        // text cells beside it.
        timesNumber.setFont(times10pt);
        timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);
        //==========================================
        timesBold.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);
        timesBold.setBackground(Colour.GRAY_25);


        // Cambria 9 bold black: totCab is left aligned for the values of the title block, and
        // totHeder, built just below, is right aligned for their labels.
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

          // timesTable reuses the same font, centred both ways, wrapped and with thin borders, for
          // the header row.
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


        tm.setBackground(Colour.YELLOW);

        CellView cv = new CellView();
        
        
          // totCabfecha: 14 point light grey on white, centred.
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
        // cvheader, with autosize and totHeder as its format, is applied to columns 9, 3, 7, 10
        // and 12.
        CellView cvheader = new CellView();
        cvheader.setFormat(totHeder);
        cvheader.setAutosize(true);
        sheet.setColumnView(9, cvheader);
        sheet.setColumnView(3, cvheader);
        sheet.setColumnView(7, cvheader);
        
        
         sheet.setColumnView(10, cvheader);
         sheet.setColumnView(12, cvheader);
         
         
        // Title block in rows 0 to 3: each row has a right-aligned label merged across columns 1
        // and 2 and a value merged across columns 3 to 9, each written into the left cell of its
        // merge.
        sheet.mergeCells(1, 0, 2, 0);
        addLabelRight(sheet, 1, 0, "REPORTE");
        sheet.mergeCells(3, 0, 9, 0);
        addLabelLeft(sheet, 3, 0, "REPORTE DE VENTAS POR VENDEDOR-PRODUCTO");
        
        sheet.mergeCells(1, 1, 2, 1);
        addLabelRight(sheet, 1, 1, "PERIODO:");
        
        
        
        sheet.mergeCells(3, 1, 9, 1);
        addLabelLeft(sheet, 3, 1, "2015");
        
         sheet.mergeCells(1, 2, 2, 2);
        addLabelRight(sheet, 1, 2, "RAZON SOCIAL:");
        
        
        
        sheet.mergeCells(3, 2, 9, 2);
        addLabelLeft(sheet, 3, 2, format.getEmpresa());
        sheet.mergeCells(1, 3, 2, 3);
        addLabelRight(sheet, 1, 3, "RUC:");
        
        
        sheet.mergeCells(3, 3, 9, 3);
        addLabelLeft(sheet, 3, 3, format.getRuc());
        
        // Row 6 holds one header per data column 1 to 13, in the same order setExportExcel writes
        // its values, so the two lists must change together.
        sheet.mergeCells(1, 6, 1, 6);
        addLabelHeader(sheet, 1, 6, "VENDEDOR");
        sheet.mergeCells(2, 6, 2, 6);
        addLabelHeader(sheet, 2, 6, "DOCUMENTO");
        sheet.mergeCells(3, 6, 3, 6);
        addLabelHeader(sheet, 3, 6, "FECHA");
        sheet.mergeCells(4, 6, 4, 6);
        addLabelHeader(sheet, 4, 6, "RUC/DNI");
        sheet.mergeCells(5, 6, 5,6);
        addLabelHeader(sheet, 5, 6, "CLIENTE");
        sheet.mergeCells(6, 6, 6, 6);
        addLabelHeader(sheet, 6, 6, "DIRECCION");
         sheet.mergeCells(7, 8, 7, 8);
        addLabelHeader(sheet, 7, 6, "DISTRITO");
         sheet.mergeCells(8, 8, 8, 8);
        addLabelHeader(sheet, 8, 6, "TIPO/VENTA");
        sheet.mergeCells(9,7, 9, 7);
        addLabelHeader(sheet, 9, 6, "MONEDA");
         sheet.mergeCells(10, 6,10, 6);
        addLabelHeader(sheet, 10, 6, "CANTIDAD");
        sheet.mergeCells(11, 6,11, 6);
        addLabelHeader(sheet, 11, 6, "IMPORTE");
         sheet.mergeCells(12, 6,12, 6);
        addLabelHeader(sheet, 12, 6, "PRODUCTO");
         sheet.mergeCells(13, 6,13, 6);
        addLabelHeader(sheet, 13, 6, "TIPO DE VENTA");
   }
    
       /**
        * Adds a numeric cell with timesNumber; the parameter named integer carries a double. All
        * the add helpers catch WriteException and log it, so a failed cell is skipped and the
        * export goes on.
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
     * Text cell in the bordered 9 point format used for data rows.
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
     * Date cell formatted with dateFormat; setExportExcel gets the Date from format.getDateStr.
     */
    private void addFecha(WritableSheet sheet, int column, int row, Date s) {
        try {
            jxl.write.DateTime dateCell;
            dateCell = new jxl.write.DateTime(column, row,s, dateFormat);   
            sheet.addCell(dateCell);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
     
     /**
      * Right-aligned title label using totHeder.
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
     * Left-aligned title value using totCab.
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
     * Header cell, centred, wrapped and bordered through timesTable.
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
   

    /**
     * buttonGroup1 holds rdbTodos and rdbFechas, which pick the period; buttonGroup2 holds
     * rdbDetallado and rdbResumido, which pick the report kind.
     */
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private JButton jButton1;
    private JButton jButton7;
    private JButton jButton8;
    private JButton jButton9;
    private JMenuItem jMenuItem1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPopupMenu jPopupMenu1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTextField jTextField1;
    private JToggleButton jToggleButton1;
    private JToolBar jToolBar1;
    private JToolBar jToolBar3;
    private JRadioButton rdbDetallado;
    private JRadioButton rdbFechas;
    private JRadioButton rdbResumido;
    private JRadioButton rdbTodos;
    private JTable tblGridVendedor;
    private JTable tblGridVentas;
    /**
     * Year text that setExportExcel parses when rdbTodos is selected.
     */
    private JTextField txtAnioTodo;
    private JDateChooser txtFecDesde;
    private JDateChooser txtFecHasta;
    private JTextField txtFiltrar;

    /**
     * Builds the layout. The vendor grid and the sales grid sit side by side in a horizontal box.
     * Above them are a panel of fixed-position filter controls and a toolbar with preview, export
     * and exit.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        jPopupMenu1 = new JPopupMenu();
        jMenuItem1 = new JMenuItem();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblGridVendedor = new JTable();
        jToolBar1 = new JToolBar();
        jTextField1 = new JTextField();
        jToggleButton1 = new JToggleButton();
        jPanel4 = new JPanel();
        jScrollPane2 = new JScrollPane();
        tblGridVentas = new JTable();
        txtFiltrar = new JTextField();
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        jButton1 = new JButton();
        txtFecHasta = new JDateChooser();
        txtFecDesde = new JDateChooser();
        rdbTodos = new JRadioButton();
        rdbFechas = new JRadioButton();
        rdbDetallado = new JRadioButton();
        rdbResumido = new JRadioButton();
        txtAnioTodo = new JTextField();
        jToolBar3 = new JToolBar();
        jButton7 = new JButton();
        jButton8 = new JButton();
        jButton9 = new JButton();

        jMenuItem1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/Clipboard.png"))); // NOI18N
        jMenuItem1.setText("Ver Detalle");
        jMenuItem1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem1);

        jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.LINE_AXIS));

        jPanel3.setPreferredSize(new Dimension(150, 160));
        jPanel3.setLayout(new BorderLayout());

        // Placeholder four-column model, replaced by CabVendedor right after construction.
        tblGridVendedor.setModel(new DefaultTableModel(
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
        // A click with count 1 reloads sales for the checked vendors.
        tblGridVendedor.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblGridVendedorMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblGridVendedor);

        jPanel3.add(jScrollPane1, BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new Dimension(100, 30));

        jToolBar1.add(jTextField1);

        jToggleButton1.setText("Seleccionar");
        jToggleButton1.setFocusable(false);
        jToggleButton1.setHorizontalTextPosition(SwingConstants.CENTER);
        jToggleButton1.setVerticalTextPosition(SwingConstants.BOTTOM);
        jToggleButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jToggleButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jToggleButton1);

        jPanel3.add(jToolBar1, BorderLayout.PAGE_START);

        jPanel1.add(jPanel3);

        jPanel4.setPreferredSize(new Dimension(600, 0));
        jPanel4.setLayout(new BorderLayout());

        tblGridVentas.setModel(new DefaultTableModel(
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
        // The Ver Detalle popup opens on the sales grid and acts on its selected row.
        tblGridVentas.setComponentPopupMenu(jPopupMenu1);
        jScrollPane2.setViewportView(tblGridVentas);

        jPanel4.add(jScrollPane2, BorderLayout.CENTER);

        txtFiltrar.setPreferredSize(new Dimension(59, 30));
        jPanel4.add(txtFiltrar, BorderLayout.PAGE_START);

        jPanel1.add(jPanel4);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jPanel2.setPreferredSize(new Dimension(0, 100));
        jPanel2.setLayout(new BorderLayout());

        // Null layout: each control below is placed with setBounds, so every add call needs its
        // bounds.
        jPanel5.setLayout(null);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
        jButton1.setText("Consultar");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton1);
        jButton1.setBounds(380, 30, 100, 30);
        jPanel5.add(txtFecHasta);
        txtFecHasta.setBounds(280, 40, 100, 25);
        jPanel5.add(txtFecDesde);
        txtFecDesde.setBounds(160, 40, 110, 25);

        buttonGroup1.add(rdbTodos);
        // rdbTodos starts selected, so the export defaults to the year in txtAnioTodo.
        rdbTodos.setSelected(true);
        rdbTodos.setText("Todos");
        jPanel5.add(rdbTodos);
        rdbTodos.setBounds(10, 10, 55, 25);

        buttonGroup1.add(rdbFechas);
        rdbFechas.setText("Entre fechas ");
        jPanel5.add(rdbFechas);
        rdbFechas.setBounds(10, 40, 100, 23);

        buttonGroup2.add(rdbDetallado);
        // rdbDetallado starts selected and rdbResumido disabled, so ValidaImprecion takes the
        // detailed branch.
        rdbDetallado.setSelected(true);
        rdbDetallado.setText("Detallado");
        jPanel5.add(rdbDetallado);
        rdbDetallado.setBounds(560, 10, 120, 23);

        buttonGroup2.add(rdbResumido);
        rdbResumido.setText("Resumido");
        rdbResumido.setEnabled(false);
        jPanel5.add(rdbResumido);
        rdbResumido.setBounds(560, 40, 120, 23);

        txtAnioTodo.setText("2018");
        jPanel5.add(txtAnioTodo);
        txtAnioTodo.setBounds(160, 10, 100, 25);

        jPanel2.add(jPanel5, BorderLayout.CENTER);

        jToolBar3.setFloatable(false);
        jToolBar3.setBorderPainted(false);

        jButton7.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
        jButton7.setText("Vista previa");
        jButton7.setFocusable(false);
        jButton7.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        jToolBar3.add(jButton7);

        jButton8.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/refresh.png"))); // NOI18N
        jButton8.setText("Exportar excel");
        jButton8.setFocusable(false);
        jButton8.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });
        jToolBar3.add(jButton8);

        jButton9.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/delete.png"))); // NOI18N
        jButton9.setText("Salir                    ");
        jButton9.setFocusable(false);
        jButton9.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });
        jToolBar3.add(jButton9);

        jPanel2.add(jToolBar3, BorderLayout.PAGE_START);

        getContentPane().add(jPanel2, BorderLayout.PAGE_START);

        pack();
    }

    /**
     * The preview runs only when the sales grid has rows; otherwise an alert is shown.
     */
    private void jButton7ActionPerformed(ActionEvent evt) {
        
        if(ModelV.getRowCount()>0){
            ValidaImprecion();
        }else{
            JOptionPane.showMessageDialog(rootPane,"No existe ningun registro","Alerta",JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Hides the frame without disposing it, so its grids and selections stay as they are.
     */
    private void jButton9ActionPerformed(ActionEvent evt) {
         setVisible(false);
    }

    /**
     * Runs op 3 with an empty filter. The pattern '%%' matches every client and voucher, leaving
     * vendor, company, store and date range as the only limits.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        
         ListarVentas("",3);
    }

    /**
     * Sets every vendor check to true; pressing the toggle again does not clear them.
     */
    private void jToggleButton1ActionPerformed(ActionEvent evt) {
         for(int i=0;i<ModelVend.getRowCount();i++){
            ModelVend.setValueAt(true, i,0);
         }
    }

    /**
     * Runs op 1 with the text in txtFiltrar and no date limit.
     */
    private void tblGridVendedorMouseClicked(MouseEvent evt) {
        if(evt.getClickCount() == 1){
            ListarVentas(txtFiltrar.getText(),1);
        }
    }

    /**
     * Maps the selected grid row straight to tblFac, which relies on both sharing the same row
     * order; a negative row means nothing is selected. The dialog gets one string joining the sale
     * id from column 0 and the branch id from column 16 with no separator, so 45 and 2 give 452.
     */
    private void jMenuItem1ActionPerformed(ActionEvent evt) {
         int row = tblGridVentas.getSelectedRow();
         if (row < 0) return;
         Id_Sucursal=tblFac.getValueAt(row, 16).toString();
         Id_Facturacion=tblFac.getValueAt(row,0).toString();
         ArrayList data = new ArrayList();
        data.add(Id_Facturacion+""+Id_Sucursal);
        frmDetVenta f = new vista.gui.ventas.frmDetVenta(null, true, data);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
    }

    /**
     * Export path: writes to the fixed c:/temp/ventas.xls, then opens the copy through
     * llama_excel_det. Any failure is logged and the open step is skipped.
     */
    private void jButton8ActionPerformed(ActionEvent evt) {

      
            try {
                setOutputFile("c:/temp/ventas.xls");
                write();
                llama_excel_det();
            } catch (IOException ex) {
                Logger.getLogger(ReporteVentas.class.getName()).log(Level.SEVERE, null, ex);
            } catch (WriteException ex) {
                Logger.getLogger(ReporteVentas.class.getName()).log(Level.SEVERE, null, ex);
            } catch (Exception ex) {
                Logger.getLogger(ReporteVentas.class.getName()).log(Level.SEVERE, null, ex);
            }
       
    }
     /**
      * Attaches a DocumentListener whose three callbacks all go through printIt.
      */
     private void setJTexFieldChanged_filtrar(JTextField txt){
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
      * Only INSERT and REMOVE events rerun the query; typing fires those, while CHANGE reports
      * attribute edits and is ignored.
      */
     private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {          
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
             txtChanged();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
             txtChanged();
        }
    }

    /**
     * Runs op 1 on every keystroke; ultimaLista makes sure only the last keystroke's result
     * reaches the grid.
     */
    private void txtChanged() {          
         ListarVentas(txtFiltrar.getText(), 1);
    }
    
    
     /**
      * Reopens the jxl file with POI, sets an autofilter on the first row, A to N, of the sheet at
      * index 1 (TOTAL-VENTAS), and saves the result as C:\TEMP\DATOS_EXPORTADOS.xls, the file
      * llama_excel_det opens. The input path must match the one passed to setOutputFile. A missing
      * file or an I/O error is logged and no copy is written.
      */
     private void LeerArchivo(){
     
       try {
           FileInputStream file = new FileInputStream(new File("C:\\TEMP\\ventas.xls"));
            try {
                HSSFWorkbook workbook = new HSSFWorkbook(file);
                HSSFSheet sheet = workbook.getSheetAt(1);
                 sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));
                //Close input stream
                file.close();
                //Open FileOutputStream to write updates
                FileOutputStream out = new FileOutputStream(new File("C:\\TEMP\\DATOS_EXPORTADOS.xls"));
                //write changes
                workbook.write(out);
                //close the stream
                out.close();
                
            } catch (IOException ex) {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }

        } catch (FileNotFoundException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
   }
}
