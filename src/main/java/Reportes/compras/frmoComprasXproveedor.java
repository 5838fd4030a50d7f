/*
 * Shows purchase totals grouped by supplier in a grid and builds printable reports from the same
 * query with the user's criteria. Three button groups pick the date mode, the supplier mode and
 * the summary or detailed format, and a check box adds products. These choices are turned into a
 * numeric code that is sent as the last query parameter. A supplier is chosen from a popup table
 * that reloads in the background as text is typed in the supplier field; the chosen supplier's
 * code is kept in Id_Cliente for later queries. The text filter above the grid swaps row sorters
 * over the loaded model, and the preview button runs the query and opens the matching Jasper
 * template.
 */
package Reportes.compras;

import Components.ComboBox.ComboBoxModel;
import Components.RTable;
import Components.os.Export;

import Reportes.ventas.frmVentasXporducto;

import Security.frmLogin;

import TableModel.ListTableModel;

import Utils.DateTime;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import net.sf.jasperreports.engine.JasperPrint;

import sistema.ModelClass;

import sysgrif.ident.compras.IdCompra;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.compras.LogCompra;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

public class frmoComprasXproveedor extends javax.swing.JInternalFrame {
    /**
     * Helper used for the grid's look, today's date, database parameters, and the company name and
     * RUC sent to the report.
     */
    Gutil format = new Gutil();
    /**
     * IdF and LogF are created anew on every query, both by CabeceraModel and by getResult.
     */
    private IdCompra IdF;
    private LogCompra LogF;
    private JasperPrint jasperPrint;
    /**
     * Range text built by getResult and sent as the report's "fecha" parameter; CabeceraModel sets
     * it to the empty string.
     */
    private String fecha;
    /**
     * Supplier search popup: tblGridCliente sits in jScrollCliente, which sits in menucliente;
     * ModelCli is the table's model.
     */
    private RTable tblGridCliente;
    private JScrollPane jScrollCliente;
    private ModelClass ModelCli;
    private JPopupMenu menucliente;
    /**
     * Set to 1 by showPopupsearch and back to 0 by Seleccionar; txtClienteKeyPressed moves focus
     * into the popup on Enter or Down only while it is 1.
     */
    private int op_show;
    /**
     * Last result of CargarCliete; Seleccionar reads from it with the popup's selected row index,
     * which matches because done() copies tblPer rows into ModelCli in the same order.
     */
    private ListTableModel tblPer;
    private IdPersona IdP;
    private LogPersona LogP;
    /**
     * Code of the chosen supplier, empty until one is picked; it is always the fourth query
     * parameter in both CabeceraModel and getResult.
     */
    private String Id_Cliente = "";
    /**
     * Model holds getResult's last result, or null after a failure; ModelCab holds the grid's data
     * and is the model every filter sorter wraps.
     */
    private ModelClass Model, ModelCab;
    ComboBoxModel cboFiltro;
    /**
     * Sorter built in CabeceraModel.done(); filterSettings puts it back when the filter text is
     * empty.
     */
    private TableRowSorter<javax.swing.table.TableModel> modeloOrdenado;

    public frmoComprasXproveedor() {
        // Must run first, because every widget used below is created here; the popup table is
        // created next so iniCliente can configure it.
        initComponents();
        tblGridCliente = new RTable();
        jScrollCliente = new JScrollPane();
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        // A zero-size north pane hides the internal frame's title bar.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));
        format.MetroTableUI(tblGrid, jScrollPane1);
        // Both dates are set to today before CabeceraModel reads them for the first load.
        txtFechaDesde.setDate(format.getDateOfDay());
        txtFechaHasta.setDate(format.getDateOfDay());
        // Sets up the popup and attaches the document listener to txtCliente, so supplier searches
        // start with the first edit.
        iniCliente();
        CabeceraModel();
        // Replaces the placeholder combo model from initComponents with two keyed entries.
        cboFiltro = new ComboBoxModel();
        cboFiltro.Add("0", "Documento");
        cboFiltro.Add("1", "Razon Social");
        cmbFiltro.setModel(cboFiltro);
    }

    /**
     * Loads the grid with a fixed fifth parameter "1", whatever the radio buttons show.
     * doInBackground builds the list ["otrocursor", from date, to date, Id_Cliente, "1"] and runs
     * the query off the event thread. done() then installs the result on the event thread.
     */
    private void CabeceraModel() {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdF = new IdCompra();
                LogF = new LogCompra(format.paramsDatabase());
                DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                ArrayList data = new ArrayList();
                data.add("otrocursor");
                data.add(fec_desde.getDate());
                data.add(fec_hasta.getDate());
                data.add(Id_Cliente);
                fecha = "";
                data.add("1");
                IdF.setParams(data);
                ModelCab = LogF.rpt_comprasporproveedor_m(IdF);
                return ModelCab;
            }

            @Override
            protected void done() {
                super.done();
                // Renaming the headers assumes the returned model has at least five columns.
                tblGrid.setModel(ModelCab);
                tblGrid.getColumnModel().getColumn(0).setHeaderValue("DNI/RUC");
                tblGrid.getColumnModel().getColumn(1).setHeaderValue("NOMBRE/RAZON SOCIAL");
                tblGrid.getColumnModel().getColumn(2).setHeaderValue("VALOR VENTA");
                tblGrid.getColumnModel().getColumn(3).setHeaderValue("IMP.IGV");
                tblGrid.getColumnModel().getColumn(4).setHeaderValue("IMP.TOTAL");
                tblGrid.getColumnModel().getColumn(1).setPreferredWidth(350);
                // Columns 0 to 3 are made unsortable, so from index 4 (IMP.TOTAL) onward clicking
                // a header still sorts.
                modeloOrdenado = new TableRowSorter<TableModel>(ModelCab);
                modeloOrdenado.setSortable(0, false);
                modeloOrdenado.setSortable(1, false);
                modeloOrdenado.setSortable(2, false);
                modeloOrdenado.setSortable(3, false);
                tblGrid.setRowSorter(modeloOrdenado);
            }

        };
        worker.execute();
    }

    /**
     * Same first four parameters as CabeceraModel, then one fifth code chosen from the three
     * button groups and the check box. Each group starts with a selection and a ButtonGroup keeps
     * one button selected, so exactly one of the sixteen conditions matches and the list gets five
     * elements.
     */
    private ModelClass getResult() {
        try {
            IdF = new IdCompra();
            LogF = new LogCompra(format.paramsDatabase());
            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
            ArrayList data = new ArrayList();
            data.add("otrocursor");
            data.add(fec_desde.getDate());
            data.add(fec_hasta.getDate());
            data.add(Id_Cliente);
            fecha = "";
            //Todas las compras con todos los clientes en formato resumido
            if (rdbTodos.isSelected() && rdbTodosClientes.isSelected() && rdbResumido.isSelected() && chkIncProducto.isSelected() == false) {
                data.add("1");
                fecha = "Todas  las ventas";
            }
            //Todos las compras con un cliente en  formato resumido
            if (rdbTodos.isSelected() && rdbPorcliente.isSelected() && rdbResumido.isSelected() && chkIncProducto.isSelected() == false) {
                data.add("2");
                fecha = "Todas  las ventas";
            }
            //Todos las compras en un rango de fechas en todos los clientes con formato resumido
            if (rdbPorFecha.isSelected() && rdbTodosClientes.isSelected() && rdbResumido.isSelected() && chkIncProducto.isSelected() == false) {
                data.add("3");
                fecha = "Desde :" + fec_desde.getDate() + " Hasta:" + fec_hasta.getDate();
            }
            //Todos las compras en un rango de fechas con un cliente con formato resumido
            if (rdbPorFecha.isSelected() && rdbPorcliente.isSelected() && rdbResumido.isSelected() && chkIncProducto.isSelected() == false) {
                data.add("4");
                fecha = "Desde :" + fec_desde.getDate() + " Hasta:" + fec_hasta.getDate();
            }
            //Todas las compras con todos los clientes en formato detallado
            if (rdbTodos.isSelected() && rdbTodosClientes.isSelected() && rdbDetallado.isSelected() && chkIncProducto.isSelected() == false) {
                data.add("5");
                fecha = "Todas las ventas";
            }
            //Todos las compras con Un cliente en formato detallado
            if (rdbTodos.isSelected() && rdbPorcliente.isSelected() && rdbDetallado.isSelected() && chkIncProducto.isSelected() == false) {
                data.add("6");
                fecha = "Todas  las ventas";
            }
            //Todas las compras Con un rango de fecha con todos los clientes  en formato detallado
            if (rdbPorFecha.isSelected() && rdbTodosClientes.isSelected() && rdbDetallado.isSelected() && chkIncProducto.isSelected() == false) {
                // This branch does not assign fecha, so it keeps the empty string set above.
                data.add("7");
            }
            //Todas las compras Con un rango de fecha con un cliente en formato detallado
            if (rdbPorFecha.isSelected() && rdbPorcliente.isSelected() && rdbDetallado.isSelected() && chkIncProducto.isSelected() == false) {
                data.add("8");
                fecha = "Desde :" + fec_desde.getDate() + " Hasta:" + fec_hasta.getDate();
            }
            //EXPORTANDO EL CHECK DE PRODUCTOS
            if (rdbTodos.isSelected() && rdbTodosClientes.isSelected() && rdbResumido.isSelected() && chkIncProducto.isSelected()) {
                data.add("9");
                fecha = "Todas las ventas";
            }
            if (rdbTodos.isSelected() && rdbPorcliente.isSelected() && rdbResumido.isSelected() && chkIncProducto.isSelected()) {
                data.add("10");
                fecha = "Todos las ventas";
            }
            if (rdbPorFecha.isSelected() && rdbTodosClientes.isSelected() && rdbResumido.isSelected() && chkIncProducto.isSelected()) {
                data.add("11");
                fecha = "Desde :" + fec_desde.getDate() + " Hasta:" + fec_hasta.getDate();
            }
            if (rdbPorFecha.isSelected() && rdbPorcliente.isSelected() && rdbResumido.isSelected() && chkIncProducto.isSelected()) {
                data.add("12");
                fecha = "Desde :" + fec_desde.getDate() + " Hasta:" + fec_hasta.getDate();
            }
            if (rdbTodos.isSelected() && rdbTodosClientes.isSelected() && rdbDetallado.isSelected() && chkIncProducto.isSelected()) {
                data.add("9");
                fecha = "Todas las ventas";
            }
            if (rdbTodos.isSelected() && rdbPorcliente.isSelected() && rdbDetallado.isSelected() && chkIncProducto.isSelected()) {
                data.add("10");
                fecha = "Todos las ventas";
            }
            if (rdbPorFecha.isSelected() && rdbTodosClientes.isSelected() && rdbDetallado.isSelected() && chkIncProducto.isSelected()) {
                data.add("11");
                fecha = "Desde :" + fec_desde.getDate() + " Hasta:" + fec_hasta.getDate();
            }
            if (rdbPorFecha.isSelected() && rdbPorcliente.isSelected() && rdbDetallado.isSelected() && chkIncProducto.isSelected()) {
                data.add("12");
                fecha = "Desde :" + fec_desde.getDate() + " Hasta:" + fec_hasta.getDate();
            }
            IdF.setParams(data);
            Model = LogF.rpt_comprasporproveedor_m(IdF);
            return Model;
        } catch (Exception ex) {
            Model = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
        }
        return Model;
    }

    /**
     * Runs on the event thread from the preview button. It opens a DataSet connection from the
     * Conexion constants, fills the report parameters and picks a template. Then it loads and
     * shows the report and closes the connection.
     */
    private void ValidaImprecion() {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        // REPORT_LOCALE is a built-in Jasper parameter; en_US sets the number and date formatting
        // used in the report.
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        // getResult runs here, before "fecha" is put in the map, so the range text matches the
        // current selection.
        report.setModeldata(getResult());
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("fecha", fecha);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        // The later ifs override the earlier ones. For Resumido with products, the summary
        // template is set first and then replaced by the product template, so the check box
        // decides when it is ticked.
        if (rdbResumido.isSelected()) {
            System.err.println("A");
            report.setInput("D:/Sistemas/app-resort-v2/Plantillas/comprasproveedor/ventasxclienteresumido.jasper");
        }
        if (rdbDetallado.isSelected()) {
            System.err.println("B");
            report.setInput("D:/Sistemas/app-resort-v2/Plantillas/comprasproveedor/ventasxclientedetallado.jasper");
        }
        if (rdbResumido.isSelected() && chkIncProducto.isSelected()) {
            System.err.println("C");
            report.setInput("D:/Sistemas/app-resort-v2/Plantillas/comprasproveedor/ventasxclienteresumidoproducto.jasper");
        }
        if (rdbDetallado.isSelected() && chkIncProducto.isSelected()) {
            System.err.println("D");
            report.setInput("D:/Sistemas/app-resort-v2/Plantillas/comprasproveedor/ventasxclientedetalladoproducto.jasper");
        }
        report.setParameters(parametro);
        report.loadReport();
        report.getReporViewModel(this);
        // The connection is closed only after the report has been loaded and the viewer created.
        con.CerrarConexion();
    }
    private StringBuilder cad = new StringBuilder();

    /**
     * An empty fragment restores the original sorter, which drops any filter. Otherwise a new
     * sorter over ModelCab keeps a row when any of its columns contains the fragment, ignoring
     * case. For example, "sa" keeps a row whose name is "... SAC". The new sorter leaves every
     * column sortable.
     */
    private void filterSettings(String fragment) {
        if (Gutil.isEmpty(fragment)) {
            tblGrid.setRowSorter(modeloOrdenado);
            return;
        }

        RowFilter<ModelClass, Object> containsFilter = new RowFilter<ModelClass, Object>() {
            @Override
            public boolean include(RowFilter.Entry<? extends ModelClass, ? extends Object> entry) {
                // Columns are scanned from last to first and the loop stops at the first match;
                // getStringValue gives "" for null cells, so empty cells never match a non-empty
                // fragment.
                for (int i = entry.getValueCount() - 1; i >= 0; i--) {
                    if (entry.getStringValue(i).toLowerCase().contains(fragment.toLowerCase())) {
                        return true;
                    }
                }
                return false;
            }
        };
        TableRowSorter sorter = new TableRowSorter<ModelClass>(ModelCab);
        sorter.setRowFilter(containsFilter);
        tblGrid.setRowSorter(sorter);

    }

    private javax.swing.JButton btnEditar1;
    private javax.swing.JButton btnNuevo1;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.ButtonGroup buttonGroup3;
    private javax.swing.JCheckBox chkIncProducto;
    private javax.swing.JComboBox cmbFiltro;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton8;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JRadioButton rdbDetallado;
    private javax.swing.JRadioButton rdbPorFecha;
    private javax.swing.JRadioButton rdbPorcliente;
    private javax.swing.JRadioButton rdbResumido;
    private javax.swing.JRadioButton rdbTodos;
    private javax.swing.JRadioButton rdbTodosClientes;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtCliente;
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;
    private javax.swing.JTextField txtFiltro;

    /**
     * Builds the toolbar with four buttons, the grid with its filter bar, and the criteria panel
     * with absolute bounds. buttonGroup1 holds the date mode, buttonGroup2 the supplier mode and
     * buttonGroup3 the format. The table and combo models set here are placeholders that are
     * replaced after construction.
     */
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
        jToolBar1 = new javax.swing.JToolBar();
        jButton8 = new javax.swing.JButton();
        btnNuevo1 = new javax.swing.JButton();
        btnEditar1 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel6 = new javax.swing.JPanel();
        cmbFiltro = new javax.swing.JComboBox<>();
        txtFiltro = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        rdbTodos = new javax.swing.JRadioButton();
        rdbPorFecha = new javax.swing.JRadioButton();
        txtFechaHasta = new com.toedter.calendar.JDateChooser();
        txtFechaDesde = new com.toedter.calendar.JDateChooser();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        rdbResumido = new javax.swing.JRadioButton();
        rdbDetallado = new javax.swing.JRadioButton();
        jPanel4 = new javax.swing.JPanel();
        txtCliente = new javax.swing.JTextField();
        rdbPorcliente = new javax.swing.JRadioButton();
        rdbTodosClientes = new javax.swing.JRadioButton();
        chkIncProducto = new javax.swing.JCheckBox();

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(606, 30));

        jButton8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton8.setText("Vista Previa ");
        jButton8.setFocusable(false);
        jButton8.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton8.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton8);

        btnNuevo1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/excel1.png"))); // NOI18N
        btnNuevo1.setText("Exportar Excel");
        btnNuevo1.setFocusable(false);
        btnNuevo1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevo1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo1);

        btnEditar1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        btnEditar1.setText("Consultar");
        btnEditar1.setFocusable(false);
        btnEditar1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnEditar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditar1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar1);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton4.setText("Salir->Esc");
        jButton4.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton4.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton4);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Placeholder model; CabeceraModel.done() replaces it with the query result.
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

        jPanel6.setLayout(new java.awt.BorderLayout());

        cmbFiltro.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbFiltro.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel6.add(cmbFiltro, java.awt.BorderLayout.LINE_START);

        txtFiltro.setPreferredSize(new java.awt.Dimension(59, 30));
        // Filtering is driven by keyTyped; keyPressed has an empty handler.
        txtFiltro.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFiltroKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtFiltroKeyTyped(evt);
            }
        });
        jPanel6.add(txtFiltro, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel6, java.awt.BorderLayout.PAGE_START);

        jPanel5.add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(0, 105));
        // Null layout: every child below is placed with setBounds, and the panel's height is fixed
        // at 105.
        jPanel2.setLayout(null);

        buttonGroup1.add(rdbTodos);
        rdbTodos.setSelected(true);
        rdbTodos.setText("Todas las compras");
        jPanel2.add(rdbTodos);
        rdbTodos.setBounds(20, 5, 130, 25);

        buttonGroup1.add(rdbPorFecha);
        rdbPorFecha.setText("Entre fechas");
        jPanel2.add(rdbPorFecha);
        rdbPorFecha.setBounds(20, 30, 100, 25);
        jPanel2.add(txtFechaHasta);
        txtFechaHasta.setBounds(300, 30, 120, 25);
        jPanel2.add(txtFechaDesde);
        txtFechaDesde.setBounds(160, 30, 100, 25);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("Al");
        jPanel2.add(jLabel1);
        jLabel1.setBounds(260, 30, 34, 25);

        jLabel2.setText("Del :");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(120, 30, 40, 25);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Opcion"));
        jPanel3.setLayout(null);

        buttonGroup3.add(rdbResumido);
        rdbResumido.setSelected(true);
        rdbResumido.setText("Resumido");
        jPanel3.add(rdbResumido);
        rdbResumido.setBounds(20, 20, 90, 23);

        buttonGroup3.add(rdbDetallado);
        rdbDetallado.setText("Detallado");
        jPanel3.add(rdbDetallado);
        rdbDetallado.setBounds(130, 20, 93, 23);

        jPanel2.add(jPanel3);
        jPanel3.setBounds(450, 10, 290, 50);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel4.setLayout(null);

        // Only keys are handled here; text changes reach the supplier search through the document
        // listener added in iniCliente.
        txtCliente.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtClienteKeyPressed(evt);
            }
        });
        jPanel4.add(txtCliente);
        txtCliente.setBounds(290, 3, 420, 25);

        buttonGroup2.add(rdbPorcliente);
        rdbPorcliente.setText("Por proveedor ");
        jPanel4.add(rdbPorcliente);
        rdbPorcliente.setBounds(180, 3, 100, 25);

        buttonGroup2.add(rdbTodosClientes);
        rdbTodosClientes.setSelected(true);
        rdbTodosClientes.setText("Todos los proveedores");
        jPanel4.add(rdbTodosClientes);
        rdbTodosClientes.setBounds(10, 3, 150, 25);

        jPanel2.add(jPanel4);
        jPanel4.setBounds(10, 60, 730, 35);

        chkIncProducto.setText("Incluir productos");
        jPanel2.add(chkIncProducto);
        chkIncProducto.setBounds(750, 20, 130, 23);

        jPanel5.add(jPanel2, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel5, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Runs the query and report load on the event thread, so the frame does not respond until they
     * finish.
     */
    private void jButton8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton8ActionPerformed
        ValidaImprecion();
    }//GEN-LAST:event_jButton8ActionPerformed

    private void btnNuevo1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevo1ActionPerformed
    }//GEN-LAST:event_btnNuevo1ActionPerformed

    private void btnEditar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditar1ActionPerformed
    }//GEN-LAST:event_btnEditar1ActionPerformed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        try {
            // setClosed can be vetoed by a listener; a veto is only logged and the frame stays
            // open.
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmoComprasXproveedor.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton4ActionPerformed

    private void txtFiltroKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFiltroKeyPressed
    }//GEN-LAST:event_txtFiltroKeyPressed

    private void txtFiltroKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFiltroKeyTyped
        // keyTyped fires before the character is inserted, so the read is deferred. Typing "a"
        // into an empty field would read "" here but "a" inside invokeLater.
        javax.swing.SwingUtilities.invokeLater(() -> filterSettings(txtFiltro.getText()));
    }//GEN-LAST:event_txtFiltroKeyTyped

    /**
     * The popup is shown on a key press whenever the search table has rows. If the popup is
     * already marked as shown and the key is Enter or Down, focus moves into the table.
     */
    private void txtClienteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtClienteKeyPressed
        if (evt.getKeyCode() != KeyEvent.VK_ENTER || evt.getKeyCode() != KeyEvent.VK_DOWN) {

            if (tblGridCliente.getRowCount() > 0) {
                showPopupsearch(evt, txtCliente);
            }
        }
        if (op_show == 1 && (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN)) {

            if (tblGridCliente.getRowCount() > 0) {

                jScrollCliente.requestFocus();
                tblGridCliente.requestFocus();
                // Selects the first row, so an Enter pressed in the table right away has a row for
                // Seleccionar.
                tblGridCliente.changeSelection(0, 0, false, false);
            }
        }
    }//GEN-LAST:event_txtClienteKeyPressed

    /**
     * Wires the supplier popup: table look, scroll pane inside a 550x250 popup, column setup, the
     * document listener on txtCliente, and Enter in the table to pick a row.
     */
    private void iniCliente() {
        tblGridCliente.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridCliente.setSelectAllForEdit(true);
        tblGridCliente.setSelectAllForKeyEvent(true);
        tblGridCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setViewportView(tblGridCliente);
        jScrollCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setPreferredSize(new Dimension(550, 250));
        menucliente = new JPopupMenu();
        menucliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        menucliente.add(jScrollCliente);
        jScrollCliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        Cabecera();
        setJTexFieldChanged_cliente(txtCliente);
        tblGridCliente.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    Seleccionar();
                }
            }
        });

    }

    /**
     * Takes column 0 of the selected tblPer row as Id_Cliente and column 2 as the shown name.
     * setText on the field fires the document listener, so a new search starts for the chosen
     * name. op_show is set to 0, so Enter and Down no longer move focus until the popup is shown
     * again.
     */
    private void Seleccionar() {
        int row = tblGridCliente.getSelectedRow();
        Id_Cliente = tblPer.getValueAt(row, 0).toString();
        txtCliente.setText(tblPer.getValueAt(row, 2).toString());
        menucliente.setVisible(false);
        op_show = 0;
    }

    /**
     * Seven display columns; CargarCliete fills them from tblPer columns 0, 1, 2, 3, 10, 11 and 18
     * in that order.
     */
    private void Cabecera() {
        ModelCli = new ModelClass();
        ModelCli.addColumn("Codigo");
        ModelCli.addColumn("RUC/DNI");
        ModelCli.addColumn("RAZON/SOCIAL");
        ModelCli.addColumn("NOM.COMERCIAL");
        ModelCli.addColumn("CONFIDENCIAL");
        ModelCli.addColumn("NO.APTO ");
        ModelCli.addColumn("ESTADO");
        tblGridCliente.setModel(ModelCli);
        tblGridCliente.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGridCliente.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridCliente.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridCliente.getColumnModel().getColumn(3).setPreferredWidth(250);
        tblGridCliente.getColumnModel().getColumn(4).setPreferredWidth(70);
        tblGridCliente.getColumnModel().getColumn(5).setPreferredWidth(60);
        tblGridCliente.getColumnModel().getColumn(6).setPreferredWidth(60);
    }

    /**
     * Searches suppliers whose document, name and trade name, joined, contain the upper-cased
     * text, ignoring case. The query runs in the background and the popup is filled on the event
     * thread.
     */
    private void CargarCliete(final String condi) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdPersona IdP = new IdPersona();
                // Single quotes are doubled so the search text stays inside the SQL literal
                IdP.setCondicion(" where upper(doc_persona || nombre_razon || razon_comercial) ilike '%" + condi.toUpperCase().replace("'", "''") + "%'");
                LogP = new LogPersona(format.paramsDatabase());
                return LogP.v_persona(IdP);
            }

            @Override
            protected void done() {
                // Drops stale results. If "a" and then "ab" are typed and the "a" search finishes
                // last, its condi "a" differs from the field text "ab", so it is ignored.
                if (!condi.equals(txtCliente.getText())) return;
                // A failed query returns without touching the popup, which keeps its previous
                // rows.
                try { tblPer = (ListTableModel) get(); } catch (Exception ex) { return; }
                // Clears the popup table before adding the new rows, so results from different
                // searches never mix.
                Gutil.limpiarDatos(tblGridCliente, ModelCli);
                for (int i = 0; i < tblPer.getRowCount(); i++) {
                    ModelCli.addRow(new Object[]{
                        tblPer.getValueAt(i, 0),
                        tblPer.getValueAt(i, 1),
                        tblPer.getValueAt(i, 2),
                        tblPer.getValueAt(i, 3),
                        tblPer.getValueAt(i, 10),
                        tblPer.getValueAt(i, 11),
                        tblPer.getValueAt(i, 18)
                    });
                }
            }

        };
        work.execute();
    }

    /**
     * All three document events go through printIt, which decides which ones start a search.
     */
    private void setJTexFieldChanged_cliente(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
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
     * CHANGE events report attribute changes, not text changes, so they are ignored; each insert
     * or remove starts a search.
     */
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {

        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            ChangedCliente();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            ChangedCliente();
        }
    }

    /**
     * Starts a new background search for the current text on every edit; the text check in
     * CargarCliete's done() discards results that come back late.
     */
    private void ChangedCliente() {
        CargarCliete(txtCliente.getText());
    }

    /**
     * The popup is first shown at the frame's origin and then moved to screen coordinates 25
     * pixels below the field's top-left, which is the field's height. Focus goes back to the field
     * so typing can go on, and op_show is set to 1.
     */
    private void showPopupsearch(KeyEvent ae, Component c) {
        Point p = c.getLocationOnScreen();
        menucliente.show(this, 0, 0);
        menucliente.setLocation(p.x, p.y + 25);
        c.requestFocus();
        op_show = 1;
    }

}
