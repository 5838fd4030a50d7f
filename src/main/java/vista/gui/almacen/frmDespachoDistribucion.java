/*
 * Shows dispatch records in a table inside an internal frame and, from icon columns on each row,
 * prints one of two jasper reports or opens a dialog to attach documents. Pressing Consultar runs
 * Listar, which queries in a background worker by year and month or by a single day. It keeps the
 * raw rows in tblData and copies chosen columns into the display model Model on the event thread.
 * Clicks in columns 5, 6 and 8 read the dispatch id from column 0 of Model at the selected row,
 * and column 8 also reads index 5 of tblData at that same row. Each report method opens its own
 * DataSet connection, fills parameters, fetches a ResultSet through LogCotizacion and closes the
 * connection after showing the viewer.
 */
package vista.gui.almacen;

import Common.LMes;

import Components.ComboBox.ComboBoxModel;
import Components.os.Export;

import Contabilidad.LProceso__Contable;

import Reportes.ventas.frmVentasXporducto;

import Security.frmLogin;

import TableModel.ListTableModel;
import sistema.ModelClass;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;

import sysgrif.ident.ventas.IdCotizacion;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.ventas.LogCotizacion;

import util.Gutil;

public class frmDespachoDistribucion extends javax.swing.JInternalFrame {

    /**
     * Display model for tblGrid with the nine columns set in Cabecera; Listar rebuilds its rows,
     * and its column 0 supplies the dispatch id for every click action.
     */
    private ModelClass Model;
    Gutil format = new Gutil();
    /**
     * Month model installed in cmbMes; its getSelectedValue() becomes the month number in the
     * period filter.
     */
    private final ComboBoxModel cboMes;
    /**
     * Model from LProceso__Contable installed in cmbAnio; its selected item is concatenated as the
     * year in the period filter.
     */
    private final ComboBoxModel cboProceso;
    /**
     * IdC and LogC are reassigned on every report query by getResult and getResultDespacho, so no
     * value carries over between calls.
     */
    private IdCotizacion IdC;
    private LogCotizacion LogC;
    /**
     * IdF and LogF are created anew in each Listar background run.
     */
    private IdFacturacion IdF;
    private LogFacturacion LogF;
    /**
     * Raw rows of the last Listar query, written on the worker thread and read in done() and by
     * the column 8 click; it is null until the first query, and its row i matches row i of Model
     * because done() copies rows in order.
     */
    private ListTableModel tblData;

    public frmDespachoDistribucion() {
        // initComponents must run first because it creates tblGrid, the combos and txtFecha that
        // the following lines configure.
        initComponents();
        // Cabecera installs the nine-column model before renderers are attached; a later setModel
        // would rebuild the column model and drop the icon renderers set below for columns 5 to 8.
        Cabecera();
        cboMes = LMes.CboMes();
        this.cmbMes.setModel(cboMes);
        cboProceso = LProceso__Contable.cboProceso();
        this.cmbAnio.setModel(cboProceso);
        // rdbFecha starts selected, so a first query made without changes filters by this date.
        this.txtFecha.setDate(format.getDateOfDay());
        // Each icon column gets its own renderer, whose icon shows in every row; the cell values
        // are empty strings, so only the icon appears.
        DefaultTableCellRenderer detalle = new DefaultTableCellRenderer();
        detalle.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documents.png")));
        tblGrid.getColumnModel().getColumn(5).setCellRenderer(detalle);
        DefaultTableCellRenderer perecarga = new DefaultTableCellRenderer();
        perecarga.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/despacho.png")));
        tblGrid.getColumnModel().getColumn(6).setCellRenderer(perecarga);
        DefaultTableCellRenderer despacho = new DefaultTableCellRenderer();
        despacho.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Table.png")));
        tblGrid.getColumnModel().getColumn(7).setCellRenderer(despacho);
        DefaultTableCellRenderer add = new DefaultTableCellRenderer();
        add.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_document.png")));
        tblGrid.getColumnModel().getColumn(8).setCellRenderer(add);
        format.MetroTableUI(tblGrid, jScrollPane1);
        // Switches to a hand cursor over the four icon columns so they read as buttons; any other
        // column restores the default cursor.
        MouseMotionAdapter mserie = new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                java.awt.Point p = e.getPoint();
                if (tblGrid.columnAtPoint(p) == 5
                        || tblGrid.columnAtPoint(p) == 6
                        || tblGrid.columnAtPoint(p) == 7
                        || tblGrid.columnAtPoint(p) == 8) {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };
        tblGrid.addMouseMotionListener(mserie);
        tblGrid.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                java.awt.Point p = evt.getPoint();
                // The action depends on the column under the pointer, while the row comes from
                // getSelectedRow() rather than from the click point.
                if (tblGrid.columnAtPoint(p) == 5) {
                    // Column 5 asks for confirmation and, only on YES, prints the PreOrderCarja
                    // report for the row's dispatch id; NO, CANCEL or closing the dialog does
                    // nothing.
                    int op_g = javax.swing.JOptionPane.showConfirmDialog(new javax.swing.JInternalFrame(), "<HTML>¿Está seguro que desea imprimir la hoja de despacho?\n confirmación requerida");
                    if (op_g == JOptionPane.YES_OPTION) {
                        int row = tblGrid.getSelectedRow();
                        String despacho_id = Model.getValueAt(row, 0).toString();                        
                        ValidaImprecion(despacho_id);
                    }
                }
                if (tblGrid.columnAtPoint(p) == 6) {
                    int row = tblGrid.getSelectedRow();
                    // Column 6 does the same for orden_carga_definitiva through
                    // ValidaImprecionDespacho; here the row is read before the dialog opens.
                    int op_g = javax.swing.JOptionPane.showConfirmDialog(new javax.swing.JInternalFrame(), "<HTML>¿Está seguro que desea generar el documento de carga ?\n confirmación requerida");
                    if (op_g == JOptionPane.YES_OPTION) {
                        String despacho_id = Model.getValueAt(row, 0).toString();                        
                        ValidaImprecionDespacho(despacho_id);
                    }
                }
                if (tblGrid.columnAtPoint(p) == 7) {
                    int row = tblGrid.getSelectedRow();
                    String despacho_id = Model.getValueAt(row, 0).toString();                    
                }
                if (tblGrid.columnAtPoint(p) == 8) {
                    int row = tblGrid.getSelectedRow();                    
                    // Index 5 of the raw query row is not shown in the grid, so it is read from
                    // tblData; this relies on Model and tblData keeping the same row order.
                    String vendedor_id = tblData.getValueAt(row, 5).toString();
                    String despacho_id = Model.getValueAt(row, 0).toString();
                    // The keys vendedorId and despachoId are the names under which the dialog
                    // receives both ids.
                    Map<String, Object> data = new HashMap();
                    data.put("vendedorId", vendedor_id);
                    data.put("despachoId", despacho_id);
                    addDocuments(data);
                }
            }
        });
    }

    private void addDocuments(Map<String, Object> data) {
        // Both ids travel as strings inside the map; setVisible comes last, after pack and
        // centering on this frame.
        frmAddFacturaDespacho f = new frmAddFacturaDespacho(null, true, data);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
    }

    /**
     * Opens a DataSet with the project database parameters plus the Conexion credentials, passes
     * it as REPORT_CONNECTION and its raw connection to Export, loads the compiled
     * PreOrderCarja.jasper filled with rows from getResult, shows the viewer and then closes the
     * connection.
     */
    private void ValidaImprecion(String id_despacho) {
        DataSet con = new DataSet(format.paramsDatabase());
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL,
                Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        // REPORT_LOCALE set to en-US fixes number and date formatting inside the report regardless
        // of the machine's default locale.
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        // The template is read from this absolute disk path, so the report loads only where that
        // file exists.
        report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\almacen\\Reportes\\PreOrderCarja.jasper");
        report.setParameters(parametro);
        report.setResult(getResult(id_despacho));
        report.loadReport();
        report.getReporView(this);
        con.CerrarConexion();
    }

    private ResultSet getResult(String id_despacho) {
        ResultSet rs = null;
        try {
            IdC = new IdCotizacion();
            LogC = new LogCotizacion(format.paramsDatabase());
            // The id is trimmed and parsed before the filter is built, so " 42 " yields where
            // id_despacho='42'; a non-numeric id throws inside the try, is logged and the method
            // returns null.
            IdC.setCondicion(" where id_despacho='" + Long.valueOf(id_despacho.trim()) + "'");            
            rs = LogC.v_pre_orden_carga(IdC);
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }

    /**
     * Same steps as ValidaImprecion, but the DataSet is built with its no-argument constructor and
     * the report is orden_carga_definitiva.jasper, filled from getResultDespacho.
     */
    private void ValidaImprecionDespacho(String IdDespacho) {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL,
                Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\almacen\\Reportes\\orden_carga_definitiva.jasper");
        report.setParameters(parametro);
        report.setResult(getResultDespacho(IdDespacho));
        report.loadReport();
        report.getReporView(this);
        con.CerrarConexion();
    }

    private ResultSet getResultDespacho(String IdDespacho) {
        ResultSet rs = null;
        try {
            IdC = new IdCotizacion();
            LogC = new LogCotizacion(format.paramsDatabase());
            // The id is passed to setIdDespacho as a Long rather than as a text condition; it is
            // not trimmed, so " 42" makes Long.valueOf throw, and the method logs and returns
            // null.
            IdC.setIdDespacho(Long.valueOf(IdDespacho));           
            rs = LogC.fn_despacho_almacen_definitivo_r(IdC);
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }

    /**
     * Columns 0 to 4 hold data copied from tblData and columns 5 to 8 are empty action columns
     * showing the icons set in the constructor; this order must match the indexes used by the
     * click handler and by done().
     */
    private void Cabecera() {
        Model = new ModelClass();
        Model.addColumn("Nro.Despacho");
        Model.addColumn("Fecha");
        Model.addColumn("Vendedor");
        Model.addColumn("Nro.Documentos");
        Model.addColumn("Usuario");
        Model.addColumn("");
        Model.addColumn("");
        Model.addColumn("");
        Model.addColumn(""); 
        Model.setEditable(2);
        tblGrid.setModel(Model);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(60);        
    }

    /**
     * Runs the query off the event thread and refreshes the grid in done(), which Swing calls on
     * the event thread.
     */
    private void Listar() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdF = new IdFacturacion();
                LogF = new LogFacturacion(format.paramsDatabase());
                // Period mode matches rows whose fecha falls in the selected year and month, e.g.
                // a month value of 3 gives date_part('month',fecha::timestamp)::integer=3; date
                // mode compares only the date part of fecha with the chosen day.
                if (rdbPeriodo.isSelected()) {
                    IdF.setCondicion(" where date_part('year',fecha::timestamp)="
                            + cboProceso.getSelectedItem() + " and date_part('month',fecha::timestamp)::integer=" + cboMes.getSelectedValue() + "");
                } else if (rdbFecha.isSelected()) {
                    DateTime fecha = new DateTime(txtFecha.getDate());
                    IdF.setCondicion("where fecha::Date='" + fecha.getDate() + "'");
                }
                tblData = LogF.v_despacho_dsitribucion(IdF);
                return tblData;
            }

            @Override
            protected void done() {
                super.done();
                // Old rows are cleared before copying, so repeated queries replace the grid
                // instead of appending to it.
                Model.removeAllRows();
                for (int i = 0; i < tblData.getRowCount(); i++) {
                    // Raw index 4 fills display column 3 (Nro.Documentos) and raw index 3 fills
                    // display column 4 (Usuario); the four trailing empty strings give the icon
                    // columns their cells.
                    Model.addRow(new Object[]{
                        tblData.getValueAt(i, 0),
                        tblData.getValueAt(i, 1),
                        tblData.getValueAt(i, 2),
                        tblData.getValueAt(i, 4),
                        tblData.getValueAt(i, 3),
                        "",
                        "",
                        "",
                        ""
                    });
                }
            }
        };
        worker.execute();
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
        jPanel2 = new javax.swing.JPanel();
        rdbPeriodo = new javax.swing.JRadioButton();
        rdbFecha = new javax.swing.JRadioButton();
        jButton1 = new javax.swing.JButton();
        txtFecha = new com.toedter.calendar.JDateChooser();
        cmbMes = new javax.swing.JComboBox<>();
        cmbAnio = new javax.swing.JComboBox<>();

        setTitle("Despacho distribucion");
        setPreferredSize(new java.awt.Dimension(700, 350));
        setRequestFocusEnabled(false);

        jPanel1.setLayout(new java.awt.BorderLayout());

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

        jPanel2.setPreferredSize(new java.awt.Dimension(523, 100));
        // jPanel2 has no layout manager, so each control below is placed only by its setBounds
        // coordinates.
        jPanel2.setLayout(null);

        buttonGroup1.add(rdbPeriodo);
        rdbPeriodo.setText("Por periodo");
        jPanel2.add(rdbPeriodo);
        rdbPeriodo.setBounds(20, 10, 81, 26);

        buttonGroup1.add(rdbFecha);
        // Sharing buttonGroup1 with rdbPeriodo keeps one filter mode selected, and this default
        // makes Listar take the date branch.
        rdbFecha.setSelected(true);
        rdbFecha.setText("Por fecha ");
        jPanel2.add(rdbFecha);
        rdbFecha.setBounds(20, 50, 75, 23);

        jButton1.setText("Consultar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton1);
        jButton1.setBounds(290, 50, 100, 40);
        jPanel2.add(txtFecha);
        txtFecha.setBounds(130, 50, 140, 26);

        cmbMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbMes);
        cmbMes.setBounds(270, 10, 140, 26);

        cmbAnio.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbAnio);
        cmbAnio.setBounds(130, 10, 140, 26);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // The Consultar button only starts Listar, and each press starts a new worker.
        Listar();
    }//GEN-LAST:event_jButton1ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JComboBox cmbAnio;
    private javax.swing.JComboBox cmbMes;
    private javax.swing.JButton jButton1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JRadioButton rdbFecha;
    private javax.swing.JRadioButton rdbPeriodo;
    private javax.swing.JTable tblGrid;
    private com.toedter.calendar.JDateChooser txtFecha;
    // End of variables declaration//GEN-END:variables
}
