/*
 * Shows per-product profitability for a date range and a product family, and can preview it as a
 * printed report. The constructor builds the grid columns and loads product groups in the
 * background. Choosing a group loads that group's families. "Consultar" runs a background query
 * whose rows fill the grid with formatted sales, cost, profit and margin, then fills the footer
 * totals. "Vista previa" copies the grid into a second model with its numbers parsed back to
 * BigDecimal and passes that model, a database connection and header parameters to Export. The
 * fields cboGrupo and cboFamilia are shared state: they stay null until their loads finish, and
 * later steps read their selected values.
 */
package Reportes.ventas;

import Components.os.Export;

import Security.frmLogin;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingWorker;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.mantenimiento.LogFamilia;
import sysgrif.logic.mantenimiento.LogGrupo;

import util.Gutil;

public class frmRentabilidadxProducto extends javax.swing.JInternalFrame {
         /**
          * Helper shared by every method here for database parameters, company data, the current
          * date, and number formatting and parsing.
          */
         Gutil format = new Gutil();
         /**
          * Model bound to tblGrid, with its numeric cells stored as formatted strings;
          * AddModelReport reads it by column index 0 to 12.
          */
         private ModelClass ModelCab;
         /**
          * Rebuilt by each group or family load to carry the clause passed to Listado.
          */
         private IdSistema IdS;
         private LogGrupo LogG;
         /**
          * Null until CargarGrupo's done() runs; CargarFamilia reads its selected value to filter
          * families.
          */
         private ComboBoxDataModel cboGrupo;
         private ListTableModel tblGrupo;
         private LogFamilia LogF;
         private ListTableModel tblFa;
         /**
          * Null until a family load finishes; ListarUtilidades reads its selected value for the
          * query.
          */
         private ComboBoxDataModel cboFamilia;
         private String fecha;
         /**
          * Same 13 headers as ModelCab but not shown in a table; holds BigDecimal numbers for the
          * report.
          */
         private ModelClass ModelReport;
    /**
     * Creates new form frmRentabilidadxProducto
     */
    public frmRentabilidadxProducto() {
        // Must run first, because the lines below use tblGrid, jPanel4 and the date choosers it
        // creates.
        initComponents();
           // The cast assumes a Basic-derived internal frame UI; any other UI delegate would throw
           // ClassCastException here.
           BasicInternalFrameUI ui = (BasicInternalFrameUI)this .getUI();//Obtiene la ui de la ventana
           ui.getNorthPane().setPreferredSize(new Dimension(0,0));//Cambia el tamano del northPane
           setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153,153,153)));
           this.jPanel4.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(153,153,153)));
           format.MetroTableUI(tblGrid, jScrollPane1);
           // With auto-resize off, the widths set in Cabecera are kept and the scroll pane scrolls
           // horizontally instead of squeezing 13 columns.
           tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
           // Both ends of the range default to today, so an immediate query covers a single day.
           txtFechaDesde.setDate(format.getDateOfDay());
           txtFechaHasta.setDate(format.getDateOfDay());
           // The grid model is in place before any data arrives, and CargarGrupo comes last
           // because it returns at once and fills the group combo later.
           Cabecera();
           CabeceraReport();
           CargarGrupo();
    }
    private void CargarGrupo(){
        // doInBackground runs off the event thread and keeps the result in tblGrupo, and done()
        // builds the combo model on the event thread; done() never calls get(), so an exception
        // from the query is not reported here.
        SwingWorker work = new SwingWorker(){
            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogG = new LogGrupo(format.paramsDatabase());
                IdS.setCondicion("order by id_grupo, descripcion_larga");
                tblGrupo = LogG.Listado(IdS);
                return tblGrupo;
            }

            @Override
            protected void done() {
               // The four catches cover the checked exceptions CargarDatosProcedure declares; each
               // is logged, and the combo keeps its previous model.
               try {
                   cboGrupo = new ComboBoxDataModel();
                   cboGrupo.CargarDatosProcedure(1, 0, tblGrupo);
                   cmbGrupo.setModel(cboGrupo);
               } catch (SQLException ex) {
                   Logger.getLogger(frmRentabilidadxProducto.class.getName()).log(Level.SEVERE, null, ex);
               } catch (ClassNotFoundException ex) {
                   Logger.getLogger(frmRentabilidadxProducto.class.getName()).log(Level.SEVERE, null, ex);
               } catch (InstantiationException ex) {
                   Logger.getLogger(frmRentabilidadxProducto.class.getName()).log(Level.SEVERE, null, ex);
               } catch (IllegalAccessException ex) {
                   Logger.getLogger(frmRentabilidadxProducto.class.getName()).log(Level.SEVERE, null, ex);
               }
            }
            
        };
        work.execute();
    }
    
    /**
     * Runs on every cmbGrupo action, so each group change replaces the family list.
     */
    private void CargarFamilia(){
         SwingWorker work = new SwingWorker(){
            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogF = new LogFamilia(format.paramsDatabase());
                // Keeps only families of the group currently selected in cboGrupo, ordered by
                // family id and then description.
                IdS.setCondicion("where id_grupo='"+cboGrupo.getSelectedValue()+"'order by id_familia,  descripcion_larga");
                tblFa = LogF.Listado(IdS);
                return tblFa;
            }

            @Override
            protected void done() {
               try {
                   cboFamilia = new ComboBoxDataModel();
                   cboFamilia.CargarDatosProcedure(1, 0, tblFa);
                   // Installing a new model replaces the family choice; ListarUtilidades uses
                   // whatever is selected when it runs.
                   cmbFamilia.setModel(cboFamilia);
               } catch (SQLException ex) {
                   Logger.getLogger(frmRentabilidadxProducto.class.getName()).log(Level.SEVERE, null, ex);
               } catch (ClassNotFoundException ex) {
                   Logger.getLogger(frmRentabilidadxProducto.class.getName()).log(Level.SEVERE, null, ex);
               } catch (InstantiationException ex) {
                   Logger.getLogger(frmRentabilidadxProducto.class.getName()).log(Level.SEVERE, null, ex);
               } catch (IllegalAccessException ex) {
                   Logger.getLogger(frmRentabilidadxProducto.class.getName()).log(Level.SEVERE, null, ex);
               }
            }
            
        };
        work.execute();
    }
    /**
     * Column order here is what ListarUtilidades fills and AddModelReport reads by index, so
     * reordering or inserting a column must change all three.
     */
    private void Cabecera(){
            ModelCab = new ModelClass();
             ModelCab.addColumn("Codigo");
            ModelCab.addColumn("Producto");
            ModelCab.addColumn("Familia");
            ModelCab.addColumn("Marca");
            ModelCab.addColumn("Und");
            ModelCab.addColumn("Val.Unidad");
            ModelCab.addColumn("Cantidad");
            ModelCab.addColumn("P.Venta");
            ModelCab.addColumn("Total.Venta");
            ModelCab.addColumn("Imp.Costo");
            ModelCab.addColumn("Total.Compra");
            ModelCab.addColumn("Utilidad");
            ModelCab.addColumn("Margen");
            tblGrid.setModel(ModelCab);
            // Only columns 0–2 and 8–12 get widths; the others keep the table default.
            tblGrid.getColumnModel().getColumn(0).setPreferredWidth(120);
            tblGrid.getColumnModel().getColumn(1).setPreferredWidth(300);
            tblGrid.getColumnModel().getColumn(2).setPreferredWidth(130);
            tblGrid.getColumnModel().getColumn(8).setPreferredWidth(100);
            tblGrid.getColumnModel().getColumn(9).setPreferredWidth(100);
            tblGrid.getColumnModel().getColumn(10).setPreferredWidth(100);
            tblGrid.getColumnModel().getColumn(11).setPreferredWidth(100);
            tblGrid.getColumnModel().getColumn(12).setPreferredWidth(70);
    }
    /**
     * Mirrors Cabecera's headers so that row indexes line up during the copy in AddModelReport.
     */
    private void CabeceraReport(){
         ModelReport = new ModelClass();
            ModelReport.addColumn("Codigo");
            ModelReport.addColumn("Producto");
            ModelReport.addColumn("Familia");
            ModelReport.addColumn("Marca");
            ModelReport.addColumn("Und");
            ModelReport.addColumn("Val.Unidad");
            ModelReport.addColumn("Cantidad");
            ModelReport.addColumn("P.Venta");
            ModelReport.addColumn("Total.Venta");
            ModelReport.addColumn("Imp.Costo");
            ModelReport.addColumn("Total.Compra");
            ModelReport.addColumn("Utilidad");
            ModelReport.addColumn("Margen");
    }
    /**
     * Rebuilds the report data from the grid on each preview; removeAllRows keeps earlier previews
     * from piling up rows.
     */
    private void AddModelReport(){
        ModelReport.removeAllRows();
         for (int i = 0; i < ModelCab.getRowCount(); i++) {
             // Columns 6–11 were stored through FormatMoney, so QuitarFormatNumer strips that
             // formatting before BigDecimal parses them; columns 0–5 and the margin text in 12,
             // such as a value ending in "%", are copied unchanged. A cell that still fails to
             // parse throws NumberFormatException out of the button handler.
             ModelReport.addRow(new Object[]{ModelCab.getValueAt(i, 0),
                                         ModelCab.getValueAt(i, 1),
                                         ModelCab.getValueAt(i, 2),
                                         ModelCab.getValueAt(i, 3),
                                         ModelCab.getValueAt(i, 4),
                                         ModelCab.getValueAt(i, 5),
                                         new BigDecimal(format.QuitarFormatNumer(ModelCab.getValueAt(i, 6).toString())),
                                         new BigDecimal(format.QuitarFormatNumer(ModelCab.getValueAt(i, 7).toString())),
                                         new BigDecimal(format.QuitarFormatNumer(ModelCab.getValueAt(i, 8).toString())),
                                         new BigDecimal(format.QuitarFormatNumer(ModelCab.getValueAt(i, 9).toString())),
                                         new BigDecimal(format.QuitarFormatNumer(ModelCab.getValueAt(i, 10).toString())),
                                         new BigDecimal(format.QuitarFormatNumer(ModelCab.getValueAt(i, 11).toString())),
                                         ModelCab.getValueAt(i, 12)});
        }
    }
    /**
     * Queries profitability rows in the background, then on the event thread replaces the grid
     * contents and recomputes the footer totals. The anonymous worker holds its own IdF, LogF and
     * tblList, so the field LogF is not touched.
     */
    private void ListarUtilidades(){
          SwingWorker worker = new SwingWorker(){
           private IdFacturacion IdF;
           private LogFacturacion LogF;
           private ListTableModel tblList;
           @Override
           protected Object doInBackground() {
               try {
                   IdF= new IdFacturacion();
                   LogF= new LogFacturacion(format.paramsDatabase());
                   DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                   DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                   IdF.setOp(2);
                   if (chkTodo.isSelected()) {
                       IdF.setOp(1);
                   }
                   // getIdEmpresa returns text, which is parsed to Integer here; non-numeric text
                   // throws and lands in the catch below.
                   IdF.setId_empresa(Integer.valueOf(format.getIdEmpresa()));
                   IdF.setFecha_ini(fec_desde.getDate());
                   IdF.setFecha_fin(fec_hasta.getDate());
                   // If no family load has finished, cboFamilia is null and this throws; the catch
                   // logs it and tblList stays null.
                   IdF.setId_familia(cboFamilia.getSelectedValue().toString());
                   tblList = LogF.fn_rentabilidad_x_producto(IdF);
               } catch (Exception ex) {
                   Logger.getLogger(frmRentabilidadxProducto.class.getName()).log(Level.SEVERE, null, ex);
               }
               return tblList;
           }

            @Override
            protected void done() {
                super.done();
                // A null result leaves the previous grid rows and totals untouched.
                if (tblList == null) {
                    return;
                }
                // Clears old rows first so repeated queries replace the grid rather than append to
                // it.
                Gutil.limpiarDatos(tblGrid, ModelCab);
                for (int i = 0; i < tblList.getRowCount(); i++) {
                    // Row profit is total sale (column 8) minus total purchase (column 10), using
                    // exact BigDecimal arithmetic; for example 150.00 − 100.00 gives "50.00",
                    // which porcent then turns into a margin of 50.
                    String util1=new BigDecimal(tblList.getValueAt(i, 8).toString()).subtract(new BigDecimal(tblList.getValueAt(i, 10).toString())).toString();
                  // Columns 0–4 are copied raw, 5–10 are formatted, 11 is the same sale-minus-cost
                  // difference formatted, and 12 is profit as a percentage of cost.
                  ModelCab.addRow(new Object[]{
                      tblList.getValueAt(i, 0),
                      tblList.getValueAt(i, 1), 
                      tblList.getValueAt(i, 2),
                      tblList.getValueAt(i, 3),
                      tblList.getValueAt(i, 4),
                      format.FormatMoney(tblList.getValueAt(i, 5).toString()),
                      format.FormatMoney(tblList.getValueAt(i, 6).toString()),
                      format.FormatMoney(tblList.getValueAt(i, 7).toString()),
                      format.FormatMoney(tblList.getValueAt(i, 8).toString()),
                      format.FormatMoney(tblList.getValueAt(i, 9).toString()),
                      format.FormatMoney(tblList.getValueAt(i, 10).toString()),
                      format.FormatMoney(new BigDecimal(tblList.getValueAt(i, 8).toString()).subtract(new BigDecimal(tblList.getValueAt(i, 10).toString())).toString()),
                      porcent(tblList.getValueAt(i, 10).toString(),util1)
                  });  
                }
                // Totals are taken from the raw query model, not from the formatted grid strings,
                // so no reparsing is needed.
                Total(tblList);
            }
         };
        worker.execute();
    }
    /**
     * Sums quantity (column 6), sales (column 8) and cost (column 10) as doubles, then fills the
     * four footer fields; an empty result shows zeros and a margin of 0%.
     */
    private void Total(ListTableModel data){
        double cantidad = 0, tota_venta = 0, total_costo =0, margen = 0;
        for (int i = 0; i < data.getRowCount(); i++) {
            cantidad = cantidad + Double.valueOf(data.getValueAt(i, 6).toString());
            tota_venta = tota_venta + Double.valueOf(data.getValueAt(i, 8).toString());
            total_costo = total_costo + Double.valueOf(data.getValueAt(i, 10).toString());
        }
        // Both sums go through String.valueOf before BigDecimal, so the subtraction itself is
        // decimal; for example sales 1200.5 and cost 900.25 give "300.25".
        String utilidad1 = new BigDecimal(String.valueOf(tota_venta)).subtract(new BigDecimal(String.valueOf(total_costo))).toString();
        txtCantidad.setText(format.FormatMoney(String.valueOf(cantidad)));
        txtTotalventa.setText(format.FormatMoney(String.valueOf(tota_venta)));
        txtTotalCosto.setText(format.FormatMoney(String.valueOf(total_costo)));
        txtUtilidad.setText(format.FormatMoney(String.valueOf(utilidad1)));
        // The footer margin uses the same rule as each row: total profit over total cost, so
        // 300.25 over 900.25 gives about 33.35.
        txtMagen.setText(porcent(String.valueOf(total_costo),utilidad1));
       
    }
    /**
     * Returns profit as a percentage of purchase cost, not of sales, formatted by FormatMoney with
     * "%" appended; for example a cost of 100 and a profit of 50 give 50 × 100 / 100 = 50.
     */
    private String porcent(String imp_compra, String imp_utilidad){
        System.err.println("Utilidad :"+imp_utilidad );
        System.err.println("Imp_compra :"+imp_compra);
         double res = 0;
               // A cost of zero or less gives 0 rather than a double division, which would yield
               // Infinity or NaN.
               if (Double.valueOf(imp_compra) > 0) {
                  res = ((Double.valueOf(imp_utilidad) * 100)/Double.valueOf(imp_compra));
               }
               return format.FormatMoney(String.valueOf(res))+"%";
    }
    /**
     * Builds the report preview from the rows currently in the grid, so a query should run first;
     * with an empty grid the report receives no rows.
     */
    private void ValidaImprecion() {
        AddModelReport();
        DataSet con = new DataSet();
        // Connection settings come from Conexion's static fields, and Conectarse opens the
        // connection used by the report.
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        // A fixed en_US locale is passed to the report, so its number and date formatting do not
        // follow the machine's default locale.
        Locale locale = new Locale("en","US");
        Export report = new Export();
        //Parametros para el Reporte         
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        // The same connection is given both as a parameter and through setConnection below.
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("fecha", fecha);
        // The margin parameter is the footer text from the last Total run, not a fresh
        // calculation.
        parametro.put("margen", txtMagen.getText());
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\ventas\\UtilidadesVentas.jasper");
        report.setParameters(parametro);
        // Row data comes from ModelReport, which AddModelReport filled at the start of this
        // method.
        report.setModeldata(ModelReport);
        report.loadReport();
        report.getReporViewModel(this);
        // Closing comes only after loadReport and the viewer call, which need the open connection.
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

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        txtFechaDesde = new com.toedter.calendar.JDateChooser();
        jLabel2 = new javax.swing.JLabel();
        txtFechaHasta = new com.toedter.calendar.JDateChooser();
        jLabel3 = new javax.swing.JLabel();
        cmbGrupo = new javax.swing.JComboBox<>();
        jLabel4 = new javax.swing.JLabel();
        cmbFamilia = new javax.swing.JComboBox<>();
        chkTodo = new javax.swing.JCheckBox();
        jPanel5 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        txtCantidad = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        txtTotalventa = new javax.swing.JTextField();
        txtTotalCosto = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        txtUtilidad = new javax.swing.JTextField();
        txtMagen = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Placeholder model, replaced by ModelCab when the constructor calls Cabecera.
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

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        // The 100-pixel top area stacks the toolbar over the filter panel.
        jPanel2.setPreferredSize(new java.awt.Dimension(0, 100));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setPreferredSize(new java.awt.Dimension(100, 30));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
        jButton2.setText("Vista previa");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/excel-1.png"))); // NOI18N
        jButton3.setText("Exportar Excel");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton3);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/salir.png"))); // NOI18N
        jButton4.setText("Salir");
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton4);

        jPanel3.add(jToolBar1, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel3, java.awt.BorderLayout.PAGE_START);

        // With a null layout, each child below is placed by its own setBounds call, so resizing
        // the frame does not move them.
        jPanel4.setLayout(null);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Grupo :");
        jPanel4.add(jLabel1);
        jLabel1.setBounds(5, 40, 70, 26);

        jButton1.setText("Consultar");
        jButton1.setPreferredSize(new java.awt.Dimension(79, 27));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton1);
        jButton1.setBounds(570, 40, 120, 26);
        jPanel4.add(txtFechaDesde);
        txtFechaDesde.setBounds(80, 10, 100, 27);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Hasta :");
        jPanel4.add(jLabel2);
        jLabel2.setBounds(180, 10, 60, 27);
        jPanel4.add(txtFechaHasta);
        txtFechaHasta.setBounds(240, 10, 130, 27);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Desde :");
        jPanel4.add(jLabel3);
        jLabel3.setBounds(5, 10, 70, 24);

        // Placeholder items, replaced when CargarGrupo finishes.
        cmbGrupo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Each action on the group combo reloads the families for the new selection.
        cmbGrupo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbGrupoActionPerformed(evt);
            }
        });
        jPanel4.add(cmbGrupo);
        cmbGrupo.setBounds(80, 40, 200, 26);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Familia :");
        jPanel4.add(jLabel4);
        jLabel4.setBounds(290, 40, 80, 26);

        // Placeholder items, replaced when CargarFamilia finishes.
        cmbFamilia.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel4.add(cmbFamilia);
        cmbFamilia.setBounds(380, 40, 180, 26);

        chkTodo.setText("Todo");
        jPanel4.add(chkTodo);
        chkTodo.setBounds(380, 10, 180, 23);

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        // Footer strip holding the totals that Total writes.
        jPanel5.setPreferredSize(new java.awt.Dimension(959, 50));
        jPanel5.setLayout(null);

        jLabel5.setText("Cantidad Vendida ");
        jPanel5.add(jLabel5);
        jLabel5.setBounds(50, 0, 110, 20);

        txtCantidad.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtCantidad.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // The totals fields are disabled so users cannot edit them, and a black disabled-text
        // color keeps the values readable.
        txtCantidad.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtCantidad.setEnabled(false);
        jPanel5.add(txtCantidad);
        txtCantidad.setBounds(50, 20, 100, 20);

        jLabel6.setText("Venta Total ");
        jPanel5.add(jLabel6);
        jLabel6.setBounds(160, 0, 90, 20);

        txtTotalventa.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtTotalventa.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotalventa.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtTotalventa.setEnabled(false);
        jPanel5.add(txtTotalventa);
        txtTotalventa.setBounds(160, 20, 110, 20);

        txtTotalCosto.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtTotalCosto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotalCosto.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtTotalCosto.setEnabled(false);
        jPanel5.add(txtTotalCosto);
        txtTotalCosto.setBounds(380, 20, 110, 20);

        jLabel8.setText("Total costo");
        jPanel5.add(jLabel8);
        jLabel8.setBounds(380, 0, 90, 20);

        jLabel9.setText("Utilidad bruta");
        jPanel5.add(jLabel9);
        jLabel9.setBounds(500, 0, 110, 20);

        txtUtilidad.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtUtilidad.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtUtilidad.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtUtilidad.setEnabled(false);
        jPanel5.add(txtUtilidad);
        txtUtilidad.setBounds(500, 20, 130, 20);

        txtMagen.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtMagen.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtMagen.setDisabledTextColor(new java.awt.Color(0, 0, 0));
        txtMagen.setEnabled(false);
        jPanel5.add(txtMagen);
        txtMagen.setBounds(640, 20, 90, 20);

        jLabel10.setText("Margen%");
        jPanel5.add(jLabel10);
        jLabel10.setBounds(640, 0, 70, 20);

        getContentPane().add(jPanel5, java.awt.BorderLayout.PAGE_END);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        try {
            // setClosed(true) can be vetoed by a vetoable-change listener; the
            // PropertyVetoException is logged and the frame stays open.
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmRentabilidadxProducto.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton4ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        ListarUtilidades();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void cmbGrupoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbGrupoActionPerformed
          // Fired by selection changes on the group combo.
          CargarFamilia();
    }//GEN-LAST:event_cmbGrupoActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // "Vista previa" builds and shows the report from the current grid contents.
        ValidaImprecion();
    }//GEN-LAST:event_jButton2ActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox chkTodo;
    private javax.swing.JComboBox cmbFamilia;
    private javax.swing.JComboBox cmbGrupo;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtCantidad;
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;
    private javax.swing.JTextField txtMagen;
    private javax.swing.JTextField txtTotalCosto;
    private javax.swing.JTextField txtTotalventa;
    private javax.swing.JTextField txtUtilidad;
    // End of variables declaration//GEN-END:variables
}
