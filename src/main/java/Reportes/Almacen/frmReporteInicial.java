/*
 * Builds an internal-frame report of inventory stock per warehouse, with screen, print and Excel
 * outputs. The constructor fills the warehouse and family combos, sets up the product search popup
 * and gives the grid its columns. Three selectors feed every query: warehouse scope, the "Solo
 * Negativos" check and the Familia radio. They become a WHERE string in a fresh IdSistema, which a
 * new LogAlmacen runs. "Consultar" loads the grid in the background. "Imprimir" opens a Jasper
 * report, detailed or summary. "Exportar excel" writes a jxl workbook, then POI re-saves it with
 * an autofilter as the copy that is opened.
 */
package Reportes.Almacen;

import Almacen.EAlmacen;
import Almacen.LAlmacen;
import Almacen.LFamilia;

import Components.ComboBox.ComboBoxModel;
import Components.RTable;
import Components.os.Export;

import Reportes.ventas.frmRegistroventas;
import Reportes.ventas.frmVentasXporducto;

import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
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

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.almacen.IdAlmacen;
import sysgrif.logic.almacen.LogAlmacen;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogProducto;

import util.Gutil;

/**
 * Each query method builds its own IdS and LogAlm at its start and reads them only within that
 * call, so no query depends on state left by another. The Excel cell formats are the exception:
 * they are shared fields that createLabel must fill before any add* helper runs.
 */
public class frmReporteInicial extends javax.swing.JInternalFrame {

    /**
     * Creates new form frmReporteInicial
     */
    public frmReporteInicial() {
        // Must run first: every widget used below, such as cmbAlmacen, tblGrid and txtProducto, is
        // created inside initComponents, and calling anything earlier would hit null fields.
        initComponents();

        // Giving the north pane zero preferred size collapses the internal frame's title bar, so
        // the frame shows with no caption or window buttons.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        // The warehouse combo holds only warehouses of the current store; its selected value is
        // the id that the queries put into "id_almacen =".
        cboAlmacen = CargarAlamcen();
        cmbAlmacen.setModel(cboAlmacen);
        // cboFamilia is final, so it can only be assigned here; its selected value is quoted into
        // every "id_familia='...'" condition.
        cboFamilia = LFamilia.cboFamilia();
        cmbFamilia.setModel(cboFamilia);
        // The popup grid and its scroll pane must exist before iniProducto, which puts them inside
        // the popup menu and attaches the listeners.
        tblGridProducto = new RTable();
        jScrollCliente = new JScrollPane();
        iniProducto();
        ValidateForm();
        // Replaces the four placeholder columns from initComponents with the six report columns
        // that Listar fills.
        Cabecera();
        format.MetroTableUI(tblGrid, jScrollPane1);
        // ModelResumen must exist before getResultResumen or setExportExcelResumido call
        // removeAllRows on it.
        ModelResumen();
    }

    /**
     * Rows from FN_STOK_REAL are copied into this model by position, so the eleven columns here
     * must stay in the same order as indices 0 to 10 in getResultResumen. setExportExcelResumido
     * reads the same positions: 1 code, 3 family, 4 product, 5 stock text, 6 units, 7 unit cost, 8
     * total.
     */
    private void ModelResumen() {
        ModelResumen = new ModelClass();
        ModelResumen.addColumn("product_id");
        ModelResumen.addColumn("code");
        ModelResumen.addColumn("id_familia");
        ModelResumen.addColumn("familia");
        ModelResumen.addColumn("producto");
        ModelResumen.addColumn("stock_text");
        ModelResumen.addColumn("unidades");
        ModelResumen.addColumn("costo_unitario");
        ModelResumen.addColumn("total_valorizado");
        ModelResumen.addColumn("id_almacen");
        ModelResumen.addColumn("id_empresa");

    }

    /**
     * Supplies the database parameters, company, tax id, company id, store id and money formatting
     * used throughout the frame.
     */
    Gutil format = new Gutil();
    private ModelClass modelKardex;
    private IdAlmacen IdAlm;
    private LogAlmacen LogAlm;
    private String codigos;
    /**
     * Filter holder for the current query; every query method replaces it with a new instance
     * before setting the condition.
     */
    private IdSistema IdS;
    private LogProducto LoProd;
    private ListTableModel TblProd;
    int numero_registros;
    private ComboBoxModel cboAlmacen;
    private LogCommon LogCom;
    private ListTableModel tblMeses;
    private ComboBoxDataModel cboMes;
    private ModelClass ModelCli;
    private RTable tblGridProducto;
    private JScrollPane jScrollCliente;
    private JPopupMenu menucliente;
    /**
     * Set to 1 by showPopupsearch and back to 0 by Seleccionar; while it is 1, Enter or Down in
     * the product field moves focus into the popup grid.
     */
    private int op_show;
    private LogProducto LogP;
    /**
     * Last product search result. The popup grid is filled from it row by row in the same order,
     * so a selected row index in tblGridProducto is also a valid row index here.
     */
    private ListTableModel tblPer;
    private String Id_Producto;
    /**
     * Model of the on-screen grid; Listar clears and refills it on the event thread.
     */
    private ModelClass Model;
    private final ComboBoxModel cboFamilia;
    private ModelClass ModelResumen;

    /**
     * Six visible columns. Listar fills them from the query result's columns 0, 2, 3, 4, 5 and 6;
     * column 1 of the result is not shown. DESCRIPCIÓN gets 400 pixels and the rest 100 each.
     */
    private void Cabecera() {
        Model = new ModelClass();
        Model.addColumn("CODIGO");
        Model.addColumn("DESCRIPCIÓN");
        Model.addColumn("UNIDAD");
        Model.addColumn("STOCK");
        Model.addColumn("COSTO");
        Model.addColumn("IMP.TOTAL");
        tblGrid.setModel(Model);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(400);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(100);
    }

    /**
     * Filters the full warehouse list down to those whose branch id equals the current store id,
     * then adds each as an (id, description) pair. If the store has no warehouses the combo is
     * empty and getSelectedValue has nothing to supply to the per-warehouse conditions.
     */
    private ComboBoxModel CargarAlamcen() {
        ComboBoxModel cbo = new ComboBoxModel();
        List<EAlmacen> search = UtilsClass.Filter(LAlmacen.Almacen(), new Predicate<EAlmacen>() {
            @Override
            public boolean CompareObject(EAlmacen o) {
                boolean returnValue = false;
                returnValue = o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }
        });
        for (EAlmacen eDocumento : search) {
            cbo.Add(eDocumento.getId_almacen(), eDocumento.getDescalmacen());
        }
        return cbo;
    }

    private void ValidateForm() {
        if (rdbTodosAlmacenes.isSelected()) {
            cmbAlmacen.setEnabled(false);
        } else {
            cmbAlmacen.setEnabled(true);
        }
        if (rdbTodosProductos.isSelected()) {
            txtProducto.setEnabled(false);
        } else {
            txtProducto.setEnabled(true);
        }
    }

    /**
     * Runs the detailed query off the event thread and fills the grid when it finishes. The
     * condition comes from eight combinations of scope, negatives and family. For example, all
     * warehouses, negatives only, family, company 1 and family 05 gives " where id_empresa=1 and
     * stock_inicial<0 and id_familia='05'". The per-warehouse branches add "id_almacen =" plus the
     * combo id.
     */
    private void Listar() {
        SwingWorker worker = new SwingWorker() {
            // Written in doInBackground and read in done; SwingWorker runs done on the event
            // thread only after doInBackground has returned, so the value is complete when read.
            private ListTableModel tblData;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogAlm = new LogAlmacen(format.paramsDatabase());
                // Widget state is read here on the worker thread, so the query uses whatever the
                // selectors hold at the moment the background task starts.
                if (rdbTodosAlmacenes.isSelected()) {
                    if (chkNegativos.isSelected()) {
                        if (rdbFamilia.isSelected()) {
                            IdS.setCondicion(" where   id_empresa=" + format.getIdEmpresa() + " and stock_inicial<0  and id_familia='" + cboFamilia.getSelectedValue() + "'");
                        } else {
                            IdS.setCondicion(" where   id_empresa=" + format.getIdEmpresa() + " and stock_inicial<0 ");
                        }

                    } else {
                        if (rdbFamilia.isSelected()) {
                            IdS.setCondicion(" where   id_empresa=" + format.getIdEmpresa() + " and id_familia='" + cboFamilia.getSelectedValue() + "'");
                        } else {
                            IdS.setCondicion(" where   id_empresa=" + format.getIdEmpresa() + " ");
                        }
                    }
                } else if (chkNegativos.isSelected()) {
                    if (rdbFamilia.isSelected()) {
                        IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + " and stock_inicial<0 and id_empresa=" + format.getIdEmpresa() + " and id_familia='" + cboFamilia.getSelectedValue() + "'");
                    } else {
                        IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + " and stock_inicial<0 and id_empresa=" + format.getIdEmpresa());
                    }
                } else if (rdbFamilia.isSelected()) {
                    IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + "  and id_empresa=" + format.getIdEmpresa() + "  and id_familia='" + cboFamilia.getSelectedValue() + "'");
                } else {
                    IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + "  and id_empresa=" + format.getIdEmpresa());
                }
                // The method name ending in an underscore returns a table model, unlike getResult,
                // which calls the variant without the underscore and gets a JDBC ResultSet for
                // Jasper.
                tblData = LogAlm.V_INVENTARIOVALORCIADOINICIAL_(IdS);
                return tblData;
            }

            @Override
            protected void done() {
                super.done();
                // Clearing first makes repeated "Consultar" clicks replace the rows instead of
                // adding to them.
                Model.removeAllRows();
                for (int i = 0; i < tblData.getRowCount(); i++) {
                    // The last three values go through FormatMoney after toString, so stock, cost
                    // and total appear as formatted text, not as numbers.
                    Model.addRow(new Object[]{
                        tblData.getValueAt(i, 0),
                        tblData.getValueAt(i, 2),
                        tblData.getValueAt(i, 3),
                        format.FormatMoney(tblData.getValueAt(i, 4).toString()),
                        format.FormatMoney(tblData.getValueAt(i, 5).toString()),
                        format.FormatMoney(tblData.getValueAt(i, 6).toString()),});
                }
            }
        };
        worker.execute();

    }

    /**
     * Runs the summary query on the calling thread (the event thread when started from "Imprimir")
     * and copies all eleven columns into the shared ModelResumen, which it returns. Unlike the
     * detailed queries, the negatives filter tests unidades<0 rather than stock_inicial<0, and the
     * family value is trimmed. On any exception it logs the error and still returns ModelResumen
     * in whatever state it reached, which can be empty or partly filled.
     */
    private ModelClass getResultResumen() {
        ListTableModel rs = null;
        try {
            IdS = new IdSistema();
            LogAlm = new LogAlmacen(format.paramsDatabase());
            if (rdbTodosAlmacenes.isSelected()) {
                if (chkNegativos.isSelected()) {
                    if (rdbFamilia.isSelected()) {
                        IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and unidades<0 and  id_familia='" + cboFamilia.getSelectedValue().toString().trim() + "'");
                    } else {
                        IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and unidades<0 ");
                    }
                } else {
                    if (rdbFamilia.isSelected()) {
                        IdS.setCondicion(" where  id_empresa=" + format.getIdEmpresa() + " and id_familia='" + cboFamilia.getSelectedValue().toString().trim() + "'");
                    } else {
                        IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + "");
                    }
                }
            } else {
                if (chkNegativos.isSelected()) {
                    if (rdbFamilia.isSelected()) {
                        IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + " and unidades<0 and id_empresa=" + format.getIdEmpresa() + " and id_familia='" + cboFamilia.getSelectedValue().toString().trim() + "'");
                    } else {
                        IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + " and unidades<0 and id_empresa=" + format.getIdEmpresa());
                    }
                } else {
                    if (rdbFamilia.isSelected()) {
                        IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + " and id_empresa=" + format.getIdEmpresa() + " and id_familia='" + cboFamilia.getSelectedValue().toString().trim() + "'");
                    } else {
                        IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + " and id_empresa=" + format.getIdEmpresa());
                    }
                }
            }
            // setExportExcelResumido makes the same call with the same empty product id, so both
            // summary outputs query FN_STOK_REAL the same way.
            IdS.setId_producto("");
            rs = LogAlm.FN_STOK_REAL(IdS);
            // Cleared before refilling because the same model instance is reused on every call and
            // is also emptied by setExportExcelResumido.
            ModelResumen.removeAllRows();
            for (int i = 0; i < rs.getRowCount(); i++) {
                ModelResumen.addRow(new Object[]{
                    rs.getValueAt(i, 0),
                    rs.getValueAt(i, 1),
                    rs.getValueAt(i, 2),
                    rs.getValueAt(i, 3),
                    rs.getValueAt(i, 4),
                    rs.getValueAt(i, 5),
                    rs.getValueAt(i, 6),
                    rs.getValueAt(i, 7),
                    rs.getValueAt(i, 8),
                    rs.getValueAt(i, 9),
                    rs.getValueAt(i, 10)
                });
            }

            return ModelResumen;
        } catch (Exception ex) {
            rs = null;
            System.err.println("Ex: " + ex.getMessage());
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
            return ModelResumen;
        }
    }

    /**
     * Builds the same condition matrix as Listar and returns a live ResultSet for the detailed
     * Jasper report. It returns null when building the condition or running the query throws, and
     * that null goes straight to report.setResult.
     */
    private ResultSet getResult() {
        ResultSet rs = null;
        try {
            IdS = new IdSistema();
            LogAlm = new LogAlmacen(format.paramsDatabase());

            if (rdbTodosAlmacenes.isSelected()) {
                if (chkNegativos.isSelected()) {
                    if (rdbFamilia.isSelected()) {
                        IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and stock_inicial<0 and  id_familia='" + cboFamilia.getSelectedValue() + "'");
                    } else {
                        IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and stock_inicial<0 ");
                    }
                } else {
                    if (rdbFamilia.isSelected()) {
                        IdS.setCondicion(" where  id_empresa=" + format.getIdEmpresa() + " and id_familia='" + cboFamilia.getSelectedValue() + "'");
                    } else {
                        IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + "");
                    }
                }
            } else {
                if (chkNegativos.isSelected()) {
                    if (rdbFamilia.isSelected()) {
                        IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + " and stock_inicial<0 and id_empresa=" + format.getIdEmpresa() + " and id_familia='" + cboFamilia.getSelectedValue() + "'");
                    } else {
                        IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + " and stock_inicial<0 and id_empresa=" + format.getIdEmpresa());
                    }
                } else {
                    if (rdbFamilia.isSelected()) {
                        IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + " and id_empresa=" + format.getIdEmpresa() + " and id_familia='" + cboFamilia.getSelectedValue() + "'");
                    } else {
                        IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + " and id_empresa=" + format.getIdEmpresa());
                    }
                }
            }
            rs = LogAlm.V_INVENTARIOVALORCIADOINICIAL(IdS);
            return rs;
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        }
    }

    /**
     * Prints the detailed report. It opens a connection from the static Conexion settings, passes
     * company, tax id, user, connection and locale as parameters, loads a compiled template from a
     * fixed path, supplies getResult's rows and shows the viewer with this frame as parent. It
     * closes the connection afterwards. getResult queries through its own LogAlmacen, not through
     * this connection.
     */
    private void ValidaImprecion() {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        // Passed as REPORT_LOCALE so the report formats numbers and dates with US conventions, for
        // example a dot as the decimal separator.
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\inventario\\rptInventarioInicial.jasper");
        report.setParameters(parametro);
        report.setResult(getResult());
        report.loadReport();
        report.getReporView(this);
        con.CerrarConexion();
    }

    /**
     * Summary counterpart of ValidaImprecion: same parameters and connection handling, a different
     * template, and data from the in-memory ModelResumen through setModeldata and
     * getReporViewModel instead of a ResultSet.
     */
    private void ValidaImprecionResumen() {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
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
        report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\inventario\\rptStockFisicol.jasper");
        report.setParameters(parametro);
        // getResultResumen runs the query here, synchronously, before the report loads.
        report.setModeldata(getResultResumen());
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

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        rdbTodosAlmacenes = new javax.swing.JRadioButton();
        rdbPorAlmacen = new javax.swing.JRadioButton();
        cmbAlmacen = new javax.swing.JComboBox<>();
        jPanel6 = new javax.swing.JPanel();
        rdbPorproducto = new javax.swing.JRadioButton();
        txtProducto = new javax.swing.JTextField();
        rdbTodosProductos = new javax.swing.JRadioButton();
        rdbFamilia = new javax.swing.JRadioButton();
        cmbFamilia = new javax.swing.JComboBox<>();
        txtProc = new javax.swing.JLabel();
        jButton3 = new javax.swing.JButton();
        chkNegativos = new javax.swing.JCheckBox();
        rdbDetallado = new javax.swing.JRadioButton();
        rdbResumido = new javax.swing.JRadioButton();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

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

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        // Null layout: every child of the filter panel is placed by the fixed setBounds
        // coordinates below, and the panel's height of 160 reserves room for them.
        jPanel3.setPreferredSize(new java.awt.Dimension(0, 160));
        jPanel3.setLayout(null);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder("Opciones de Almacen"));
        jPanel4.setLayout(null);

        // buttonGroup1 makes the two warehouse-scope radios mutually exclusive; neither one starts
        // selected.
        buttonGroup1.add(rdbTodosAlmacenes);
        rdbTodosAlmacenes.setText("Todos los almacenes");
        rdbTodosAlmacenes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdbTodosAlmacenesActionPerformed(evt);
            }
        });
        jPanel4.add(rdbTodosAlmacenes);
        rdbTodosAlmacenes.setBounds(10, 20, 160, 25);

        buttonGroup1.add(rdbPorAlmacen);
        rdbPorAlmacen.setText("Por Almacen");
        rdbPorAlmacen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdbPorAlmacenActionPerformed(evt);
            }
        });
        jPanel4.add(rdbPorAlmacen);
        rdbPorAlmacen.setBounds(10, 50, 110, 25);

        cmbAlmacen.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel4.add(cmbAlmacen);
        cmbAlmacen.setBounds(120, 50, 130, 25);

        jPanel3.add(jPanel4);
        jPanel4.setBounds(10, 40, 280, 90);

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder("Opciones de productos"));
        jPanel6.setLayout(null);

        buttonGroup2.add(rdbPorproducto);
        rdbPorproducto.setText("Por Producto");
        rdbPorproducto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdbPorproductoActionPerformed(evt);
            }
        });
        jPanel6.add(rdbPorproducto);
        rdbPorproducto.setBounds(20, 80, 120, 25);

        txtProducto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtProductoKeyPressed(evt);
            }
        });
        jPanel6.add(txtProducto);
        txtProducto.setBounds(150, 80, 210, 25);

        buttonGroup2.add(rdbTodosProductos);
        rdbTodosProductos.setSelected(true);
        rdbTodosProductos.setText("Todos los productos");
        rdbTodosProductos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdbTodosProductosActionPerformed(evt);
            }
        });
        jPanel6.add(rdbTodosProductos);
        rdbTodosProductos.setBounds(20, 20, 220, 23);

        // rdbFamilia has no action listener, so choosing it does not rerun ValidateForm;
        // txtProducto keeps the enabled state the previous radio left.
        buttonGroup2.add(rdbFamilia);
        rdbFamilia.setText("Familia");
        jPanel6.add(rdbFamilia);
        rdbFamilia.setBounds(20, 50, 110, 24);

        cmbFamilia.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel6.add(cmbFamilia);
        cmbFamilia.setBounds(150, 50, 170, 24);

        jPanel3.add(jPanel6);
        jPanel6.setBounds(290, 8, 370, 120);

        txtProc.setText("Procesando ...");
        jPanel3.add(txtProc);
        txtProc.setBounds(10, 130, 180, 20);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton3.setText("Consultar");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton3);
        jButton3.setBounds(673, 50, 110, 40);

        chkNegativos.setText("Solo Negativos");
        jPanel3.add(chkNegativos);
        chkNegativos.setBounds(680, 20, 140, 23);

        // buttonGroup3 decides which report "Imprimir" opens; "Resumido" is preselected, so the
        // summary report is the default.
        buttonGroup3.add(rdbDetallado);
        rdbDetallado.setText("Detallado");
        jPanel3.add(rdbDetallado);
        rdbDetallado.setBounds(10, 10, 71, 23);

        buttonGroup3.add(rdbResumido);
        rdbResumido.setSelected(true);
        rdbResumido.setText("Resumido");
        jPanel3.add(rdbResumido);
        rdbResumido.setBounds(120, 10, 71, 23);

        jPanel1.add(jPanel3, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton1.setText("Imprimir");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton2.setText("Exportar excel");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton4.setText("Salir");
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton4);

        // The toolbar with Imprimir, Exportar excel and Salir sits above the filter panel, which
        // jPanel1 places at its own top.
        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * All radio handlers that have listeners do the same thing: recompute which inputs are
     * enabled.
     */
    private void rdbTodosAlmacenesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdbTodosAlmacenesActionPerformed
        ValidateForm();
    }//GEN-LAST:event_rdbTodosAlmacenesActionPerformed

    private void rdbPorAlmacenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdbPorAlmacenActionPerformed
        ValidateForm();
    }//GEN-LAST:event_rdbPorAlmacenActionPerformed

    private void rdbPorproductoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdbPorproductoActionPerformed
        ValidateForm();
    }//GEN-LAST:event_rdbPorproductoActionPerformed

    /**
     * Drives the product popup from the keyboard. Whenever the popup grid has rows, a key press
     * shows the popup under the field and sets op_show to 1. Then, if the popup is flagged as
     * shown and the key is Enter or Down, focus moves into the grid with row 0 selected, so arrow
     * keys and Enter can pick a product.
     */
    private void txtProductoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtProductoKeyPressed
        if (evt.getKeyCode() != KeyEvent.VK_ENTER || evt.getKeyCode() != KeyEvent.VK_DOWN) {
            if (tblGridProducto.getRowCount() > 0) {
                showPopupsearch(evt, txtProducto);
            }

        }
        if (op_show == 1) {
            if ((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_DOWN)) {
                if (tblGridProducto.getRowCount() > 0) {
                    // Focusing the scroll pane and then the grid, and selecting cell (0,0), makes
                    // sure the grid has a selected row before its Enter listener calls
                    // Seleccionar.
                    jScrollCliente.requestFocus();
                    tblGridProducto.requestFocus();
                    tblGridProducto.changeSelection(0, 0, false, false);
                }
            }
        }
    }//GEN-LAST:event_txtProductoKeyPressed

    private void rdbTodosProductosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdbTodosProductosActionPerformed
        ValidateForm();
    }//GEN-LAST:event_rdbTodosProductosActionPerformed

    /**
     * Reads only the detailed/summary radio; the filters themselves are read later, inside
     * getResult or getResultResumen.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        if (rdbDetallado.isSelected()) {
            ValidaImprecion();
        } else {
            ValidaImprecionResumen();
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Returns at once; the grid updates when the background query finishes.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        Listar();
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * setClosed(true) can be vetoed by a registered listener. In that case the exception is logged
     * and the frame stays open.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmReporteInicial.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * The order matters. write builds the workbook at the path set here and, through LeerArchivo,
     * saves the autofilter copy; llama_excel_det then opens that copy. The path given here and the
     * one LeerArchivo reads name the same file only because Windows paths ignore case and accept
     * forward slashes, so changing one means changing the other.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        try {
            setOutputFile("c:/temp/ventas.xls");
            write();
            llama_excel_det();
        } catch (IOException ex) {
            Logger.getLogger(frmReporteInicial.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmReporteInicial.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(frmReporteInicial.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Builds the search popup: a JPopupMenu holding a scroll pane with the product grid. A
     * document listener on txtProducto starts a search on each edit, and Enter in the grid picks
     * the selected row.
     */
    private void iniProducto() {
        tblGridProducto.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridProducto.setSelectAllForEdit(true);
        tblGridProducto.setSelectAllForKeyEvent(true);
        tblGridProducto.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setViewportView(tblGridProducto);
        jScrollCliente.setBorder(BorderFactory.createEmptyBorder());
        // The popup takes its size from its content, so this 550 by 250 preferred size fixes the
        // popup's size on screen.
        jScrollCliente.setPreferredSize(new Dimension(550, 250));

        // Creamos el PopupMenu y añadimos dentro el scroll  
        menucliente = new JPopupMenu();
        menucliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        menucliente.add(jScrollCliente);
        jScrollCliente.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
        CabeceraProd();
        setJTexFieldChanged_cliente(txtProducto);
        tblGridProducto.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    Seleccionar();
                }
            }
        });
        tblGridProducto.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent e) {

            }
        });
    }

    /**
     * Four columns, filled in CargarProducto from tblPer columns 1, 3, 4 and 5, in that order.
     */
    private void CabeceraProd() {
        ModelCli = new ModelClass();
        ModelCli.addColumn("Codigo");
        ModelCli.addColumn("Descripcion");
        ModelCli.addColumn("Familia");
        ModelCli.addColumn("Marca");
        tblGridProducto.setModel(ModelCli);
        tblGridProducto.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGridProducto.getColumnModel().getColumn(1).setPreferredWidth(350);
        tblGridProducto.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridProducto.getColumnModel().getColumn(3).setPreferredWidth(130);
    }

    /**
     * Copies the chosen row's code (tblPer column 1) into Id_Producto and its description (column
     * 3) into the text field, then hides the popup. setText on the field fires the document
     * listener again, which starts a new search for the chosen description.
     */
    private void Seleccionar() {
        int row = tblGridProducto.getSelectedRow();
        Id_Producto = tblPer.getValueAt(row, 1).toString();
        txtProducto.setText(tblPer.getValueAt(row, 3).toString());
        menucliente.setVisible(false);
        op_show = 0;
    }

    /**
     * Runs a product search in the background for each edit of the field. The condition
     * upper-cases the typed text and matches it anywhere in product and family joined together,
     * case-insensitively. For example, typing "ace" becomes '%ACE%' and matches a product named
     * "Aceite" or any product whose family name contains "ace". Each call starts its own worker,
     * and results land in the shared tblPer.
     */
    private void CargarProducto(String condi) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogP = new LogProducto(format.paramsDatabase());
                // Quotes are doubled so the typed text stays inside the SQL literal
                IdS.setCondicion(" where  upper(producto || familia) ilike '%" + condi.toUpperCase().replace("'", "''") + "%'");
                tblPer = LogP.v_detproducto(IdS);
                return tblPer;
            }

            @Override
            protected void done() {
                // Clears the popup grid before refilling it, so it shows only the latest search
                // result.
                Gutil.limpiarDatos(tblGridProducto, ModelCli);
                for (int i = 0; i < tblPer.getRowCount(); i++) {
                    ModelCli.addRow(new Object[]{
                        tblPer.getValueAt(i, 1),
                        tblPer.getValueAt(i, 3),
                        tblPer.getValueAt(i, 4),
                        tblPer.getValueAt(i, 5)
                    });
                }
            }
        };
        work.execute();
    }

    /**
     * show(this, 0, 0) makes the popup visible, and setLocation then moves it to screen
     * coordinates 25 pixels below the field's top edge, which matches the field's height of 25.
     * Focus goes back to the field so typing continues while the popup is open.
     */
    private void showPopupsearch(KeyEvent ae, Component c) {
        Point p = c.getLocationOnScreen();
        menucliente.show(this, 0, 0);
        menucliente.setLocation(p.x, p.y + 25);
        c.requestFocus();
        op_show = 1;
    }

    /**
     * One listener serves all three document event kinds, sending each to printItcli, which
     * decides whether a search runs.
     */
    private void setJTexFieldChanged_cliente(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);

            }

            @Override
            public void removeUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Attribute-only CHANGE events are ignored; INSERT and REMOVE both start a search. Replacing
     * non-empty text with setText produces a remove followed by an insert, so it starts two
     * searches.
     */
    private void printItcli(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                ChangedCliente();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                ChangedCliente();
            }
        }
    }

    /**
     * A NullPointerException raised while starting the search is caught and discarded, so it never
     * reaches the Swing event dispatch.
     */
    private void ChangedCliente() {
        try {
            CargarProducto(txtProducto.getText());
        } catch (java.lang.NullPointerException e) {

        }

    }
    /**
     * All cell formats below are rebuilt by createLabel on each export. The add* helpers read
     * them, so createLabel must run on the sheet before any of those helpers.
     */
    private WritableCellFormat times;
    private WritableCellFormat timesBoldUnderline;
    private WritableCellFormat timesBold;
    private WritableCellFormat timesBoldTot;
    private WritableCellFormat totales;
    private WritableCellFormat timesNumber;
    private WritableCellFormat totCab;
    private WritableCellFormat timesTable;
    private WritableCellFormat dateFormat;
    private WritableCellFormat totCabfecha;

    /**
     * Output path of the jxl workbook, set by setOutputFile and read by write.
     */
    private String inputFile;
    private WritableCellFormat timesCaption;

    /**
     * Prepares one export sheet. It creates the shared cell formats, gives selected columns
     * autosized views, writes the title block in rows 0 to 3 and the column headers in row 6.
     * Indices are zero-based column, row pairs. For example, mergeCells(3, 0, 9, 0) joins D1:J1
     * for the title, and the data rows written by setExportExcelResumido start at row index 7,
     * just under the headers.
     */
    private void createLabel(WritableSheet sheet) throws WriteException {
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
        // Number pattern with thousands grouping and two decimals; 1234.5 displays as 1,234.50. It
        // is the base for timesBoldTot and timesNumber.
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
        // totCab (left-aligned Cambria 9 bold) formats the values of the title block through
        // addLabelLeft.
        WritableFont times10Cab = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD, false);
        times10Cab.setColour(Colour.BLACK);
        totCab = new WritableCellFormat(times10Cab);
        totCab.setVerticalAlignment(VerticalAlignment.CENTRE);
        totCab.setAlignment(Alignment.LEFT);
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);

        WritableFont timesformat = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD, false);
        timesformat.setColour(Colour.BLACK);
        // totHeder is the right-aligned twin of totCab. addLabelRight uses it for the title-block
        // captions, and cvheader applies it as the column view format.
        totHeder = new WritableCellFormat(timesformat);
        totHeder.setVerticalAlignment(VerticalAlignment.CENTRE);
        totHeder.setAlignment(Alignment.RIGHT);
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);

        // Header-row format: the same Cambria bold font, centred both ways, thin border and word
        // wrap, applied by addLabelHeader.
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
        // Autosize makes jxl work out each listed column's width from its contents when the
        // workbook is written.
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

        // Title block: captions go right-aligned in merged B:C and values left-aligned in merged
        // D:J, one pair per row for report name, period, company name and tax id.
        sheet.mergeCells(1, 0, 2, 0);
        addLabelRight(sheet, 1, 0, "REPORTE");
        sheet.mergeCells(3, 0, 9, 0);
        addLabelLeft(sheet, 3, 0, "REPORTE DE STOCK PRODUCTOS");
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

        //Columnas
        sheet.mergeCells(1, 6, 1, 6);
        // The header columns B to H are FAMILIA, CODIGO, PRODUCTO, STOCK, UNIDADES, COSTO and
        // IMPORTE. These positions must match the columns setExportExcelResumido writes each data
        // row into.
        addLabelHeader(sheet, 1, 6, "FAMILIA");

        sheet.mergeCells(2, 6, 2, 6);
        addLabelHeader(sheet, 2, 6, "CODIGO");

        sheet.mergeCells(3, 6, 3, 6);
        addLabelHeader(sheet, 3, 6, "PRODUCTO");

        sheet.mergeCells(4, 6, 4, 6);
        addLabelHeader(sheet, 4, 6, "STOCK");

        sheet.mergeCells(5, 6, 5, 6);
        addLabelHeader(sheet, 5, 6, "UNIDADES");

        sheet.mergeCells(6, 8, 6, 8);
        addLabelHeader(sheet, 6, 6, "COSTO");

        sheet.mergeCells(7, 8, 7, 8);
        addLabelHeader(sheet, 7, 6, "IMPORTE");

    }

    /**
     * Must be called before write, which builds its File from this path.
     */
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * Asks Windows, through rundll32 and the URL protocol handler, to open the re-saved copy with
     * whatever program is associated with .xls. It does not wait for that program, and a launch
     * failure is only printed.
     */
    public void llama_excel_det() {
        try {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\DATOS_EXPORTADOS.xls");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the workbook at inputFile with two sheets and fills only the first, through
     * createLabel and then setExportExcelResumido. jxl puts the file on disk at write and close,
     * so both must finish before LeerArchivo reopens it.
     */
    public void write() throws IOException, WriteException, Exception {
        File file = new File(inputFile);
        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setAutoFilterDisabled(false);
        wbSettings.setLocale(new Locale("en", "EN"));

        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        workbook.createSheet("DETALLE-VENTAS", 0);
        workbook.createSheet("TOTAL-VENTAS", 1);
        WritableSheet excelSheet = workbook.getSheet(0);

        createLabel(excelSheet);
        setExportExcelResumido(excelSheet);

        workbook.write();
        workbook.close();
        LeerArchivo();

    }

    /**
     * Writes the summary rows into the sheet as text cells, using the same eight-way condition as
     * getResultResumen. Row k starts at 7, so the first record lands in Excel row 8. Columns B to
     * H take fields 3, 1, 4, 5, 6, 7 and 8: family, code, product, stock text, units, unit cost
     * and total. An exception, including a null field reaching toString, stops the loop and is
     * logged, and write still saves the rows already added.
     */
    private void setExportExcelResumido(WritableSheet sheet) {
        ListTableModel rs = null;
        try {
            IdS = new IdSistema();
            LogAlm = new LogAlmacen(format.paramsDatabase());
            if (rdbTodosAlmacenes.isSelected()) {
                if (chkNegativos.isSelected()) {
                    if (rdbFamilia.isSelected()) {
                        IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and unidades<0 and  id_familia='" + cboFamilia.getSelectedValue().toString().trim() + "'");
                    } else {
                        IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and unidades<0 ");
                    }
                } else {
                    if (rdbFamilia.isSelected()) {
                        IdS.setCondicion(" where  id_empresa=" + format.getIdEmpresa() + " and id_familia='" + cboFamilia.getSelectedValue().toString().trim() + "'");
                    } else {
                        IdS.setCondicion(" where id_empresa=" + format.getIdEmpresa() + "");
                    }
                }
            } else {
                if (chkNegativos.isSelected()) {
                    if (rdbFamilia.isSelected()) {
                        IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + " and unidades<0 and id_empresa=" + format.getIdEmpresa() + " and id_familia='" + cboFamilia.getSelectedValue().toString().trim() + "'");
                    } else {
                        IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + " and unidades<0 and id_empresa=" + format.getIdEmpresa());
                    }
                } else {
                    if (rdbFamilia.isSelected()) {
                        IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + " and id_empresa=" + format.getIdEmpresa() + " and id_familia='" + cboFamilia.getSelectedValue().toString().trim() + "'");
                    } else {
                        IdS.setCondicion(" where id_almacen =" + cboAlmacen.getSelectedValue() + " and id_empresa=" + format.getIdEmpresa());
                    }
                }
            }
            IdS.setId_producto("");
            ListTableModel data = LogAlm.FN_STOK_REAL(IdS);
            // Empties the shared summary model without refilling it; a later summary print
            // rebuilds it through getResultResumen.
            ModelResumen.removeAllRows();
            int k = 7;
            for (int i = 0; i < data.getRowCount(); i++) {
                addLabel(sheet, 1, k, data.getValueAt(i, 3).toString());
                addLabel(sheet, 2, k, data.getValueAt(i, 1).toString());
                addLabel(sheet, 3, k, data.getValueAt(i, 4).toString());
                addLabel(sheet, 4, k, data.getValueAt(i, 5).toString());
                addLabel(sheet, 5, k, data.getValueAt(i, 6).toString());
                addLabel(sheet, 6, k, data.getValueAt(i, 7).toString());
                addLabel(sheet, 7, k, data.getValueAt(i, 8).toString());
                k++;
            }
        } catch (Exception ex) {
            rs = null;
            System.err.println("Ex: " + ex.getMessage());
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Reopens the jxl output with POI, sets an autofilter over A1:N1 on the sheet at index 1 and
     * saves the whole workbook under a second name, which llama_excel_det opens. If the input is
     * missing or unreadable, the error is logged and no copy is written.
     */
    private void LeerArchivo() {
        try {
            //Crear el libro de trabajo a aprtir del excel
            FileInputStream file = new FileInputStream(new File("C:\\TEMP\\ventas.xls"));
            try {
                HSSFWorkbook workbook = new HSSFWorkbook(file);
                //Obtener hoja con la que vamos a trabajar
                HSSFSheet sheet = workbook.getSheetAt(1);
                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));
                // Closing the input here is fine because the HSSFWorkbook constructor has already
                // read the whole stream into memory.
                file.close();

                //Guardamos los cambios
                FileOutputStream out = new FileOutputStream(new File("C:\\TEMP\\DATOS_EXPORTADOS.xls"));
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
     * Writes a text cell in timesCaption style; unlike the other helpers it throws WriteException
     * instead of logging it.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s) throws RowsExceededException, WriteException {
        Label label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

    /**
     * Writes a numeric cell in timesNumber format, so 1234.5 shows as 1,234.50. A WriteException
     * is logged and the cell skipped.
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
     * Writes a text cell with the bordered Arial 9 times format; on WriteException the cell is
     * skipped and the export continues.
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
     * Builds a fresh dd/MM/yyyy format on each call and replaces the shared dateFormat field with
     * it. The GMT time zone keeps the date from shifting by the local offset when jxl stores it.
     */
    private void addFecha(WritableSheet sheet, int column, int row, Date s) {
        try {
            DateFormat df = new DateFormat("dd/MM/yyyy");
            df.getDateFormat().setTimeZone(TimeZone.getTimeZone("GMT"));
            dateFormat = new WritableCellFormat(df);
            DateTime dateCell = new DateTime(column, row, s, dateFormat);
            sheet.addCell(dateCell);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    private WritableCellFormat totHeder;

    /**
     * Right-aligned caption cell with totHeder, used for the labels of the title block.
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
     * Left-aligned value cell with totCab, used for the values of the title block.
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
     * Column header cell with the centred, wrapped timesTable format.
     */
    private void addLabelHeader(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label = new Label(column, row, s, timesTable);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.ButtonGroup buttonGroup3;
    private javax.swing.JCheckBox chkNegativos;
    private javax.swing.JComboBox cmbAlmacen;
    private javax.swing.JComboBox<String> cmbFamilia;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    /**
     * rdbDetallado and rdbResumido are read only by the Imprimir handler; the grid and the Excel
     * export ignore them.
     */
    private javax.swing.JRadioButton rdbDetallado;
    private javax.swing.JRadioButton rdbFamilia;
    private javax.swing.JRadioButton rdbPorAlmacen;
    private javax.swing.JRadioButton rdbPorproducto;
    private javax.swing.JRadioButton rdbResumido;
    private javax.swing.JRadioButton rdbTodosAlmacenes;
    private javax.swing.JRadioButton rdbTodosProductos;
    private javax.swing.JTable tblGrid;
    private javax.swing.JLabel txtProc;
    private javax.swing.JTextField txtProducto;
    // End of variables declaration//GEN-END:variables
}
