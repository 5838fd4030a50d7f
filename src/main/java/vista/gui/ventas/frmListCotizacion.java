/*
 * Shows a company's quotations in an internal frame and opens modal dialogs for editing, detail,
 * follow-up, pre-sale generation and print preview. Listar runs the query in a SwingWorker and
 * copies the result, a ListTableModel kept in tblCotizacion, into the smaller visible model
 * ModelCab. Most dialogs receive the selected view row index together with tblCotizacion, so view
 * row i must stay the same record as result row i. Selecting a row by click or arrow key calls
 * listDet, which looks up the print template in the background and stores it in Plantilla. Vista
 * Previa then builds a report from Plantilla, and typing in the filter field reruns the query.
 */
package vista.gui.ventas;

import Common.IdSeries;

import Components.DisabledGlassPane;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.os.Export;

import Enumeraciones.TipoDocumentos;
import Enumeraciones.TipoOperacion;

import Security.frmLogin;
import Security.frmOpciones;

import TableModel.ListTableModel;

import com.toedter.calendar.JDateChooser;

import database.Conexion;
import database.DataSet;
import database.DatabaseEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import net.sf.jasperreports.engine.JasperPrint;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.ventas.IdCotizacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.ventas.LogCotizacion;

import util.Gutil;

import vista.gui.creditos.frmGestionCtasxCobrar;

/**
 * Holds two models side by side: the full query result in tblCotizacion and the display model
 * ModelCab built from it. Handlers index both by the same row number.
 */
@SuppressWarnings("unchecked")
public class frmListCotizacion extends javax.swing.JInternalFrame {

    /**
     * Display model with 19 columns (0 to 18), created in Cabcera; each finished Listar worker
     * clears and refills its rows.
     */
    private ModelClass ModelCab;
    /**
     * Reassigned by getResult each time a report runs; Listar's worker uses its own local instance
     * instead.
     */
    LogCotizacion LogC;
    /**
     * The Listar worker declares a local of the same name, so that query does not go through this
     * field.
     */
    private IdSistema IdC;
    /**
     * Full result of the last accepted Listar query; holds more columns than the view (indexes up
     * to 37 are read). It is null until the first worker finishes, and the grid's handlers read it
     * directly.
     */
    private ListTableModel tblCotizacion;
    /**
     * Built in the constructor with three items; showPopupsearch displays it.
     */
    private final JPopupMenu popup;
    /**
     * Set by getPlantilla from result column 29 of the selected row, then passed to
     * ValidaImprecion.
     */
    private String Id_Cotizacion;
    private IdCotizacion IdCt;
    private ResultSet rsCotizacion;
    private JasperPrint jasperPrint;
    /**
     * Template for the report, set in the done step of getConfiguracionPlantilla and null when no
     * active series configuration matches. ValidaImprecion reads whatever value the last finished
     * lookup stored.
     */
    private String Plantilla;
    /**
     * Supplies database parameters, the company id, the company name and RUC, and today's date to
     * the methods below.
     */
    Gutil format = new Gutil();

    /**
     * Order matters here: initComponents creates the widgets, and Cabcera must install the
     * 19-column model before renderers are set on columns 15, 17 and 18. The placeholder model
     * from initComponents has only 4 columns. Listar("") then starts the first load without
     * blocking the constructor.
     */
    public frmListCotizacion() {
        initComponents();
        // The Detalle button gets its listener here rather than in initComponents. The follow-up
        // menu item reuses the Seguimiento button's handler, so both act the same way.
        jButton3.addActionListener(evt -> VerDetalle());
        mnuSguimiento.addActionListener(this::jButton7ActionPerformed);
        // Giving the north pane a zero preferred size hides the internal frame's title bar. The
        // cast requires the installed UI to be a BasicInternalFrameUI.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(153, 153, 153)));
        // With auto-resize off, the preferred widths set in Cabcera are kept and the scroll pane
        // scrolls horizontally instead of squeezing the columns.
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        Cabcera();
        // An empty filter turns the condition into ilike '%%', which matches every row of the
        // company.
        Listar("");
        MetroTableUI();
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        // From here on, every insert or remove in the filter field reruns Listar with the field's
        // full text.
        setJTexFieldChanged_filtrar(txtFiltrar);
        // One icon renderer each: refresh for the Pre-Venta column 15, pen for column 17 and lock
        // for column 18. A renderer set on a column overrides the table's default Object renderer
        // for that column.
        DefaultTableCellRenderer renderer1 = new DefaultTableCellRenderer();
        renderer1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png")));
        DefaultTableCellRenderer editar = new DefaultTableCellRenderer();
        editar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/pen.png")));
        DefaultTableCellRenderer anular = new DefaultTableCellRenderer();
        anular.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/lock.png")));

        tblGrid.getColumnModel().getColumn(15).setCellRenderer(renderer1);
        tblGrid.getColumnModel().getColumn(17).setCellRenderer(editar);
        tblGrid.getColumnModel().getColumn(18).setCellRenderer(anular);

        // Shows a hand cursor over the same three column indexes that tblGridMouseClicked reacts
        // to, so the pointer signals which cells act on a click.
        MouseMotionAdapter mma = new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                if (tblGrid.columnAtPoint(p) == 15 || tblGrid.columnAtPoint(p) == 17 || tblGrid.columnAtPoint(p) == 18) {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };
        tblGrid.addMouseMotionListener(mma);

        // The three items get no action listeners here.
        popup = new JPopupMenu();

        popup.add(new JMenuItem("Do Something1"));
        popup.add(new JMenuItem("Do Something2"));
        popup.add(new JMenuItem("Do Something3"));

    }

    /**
     * Expects its event source to be a menu item whose parent is a JPopupMenu invoked on a JTable.
     * Any other source fails the casts with ClassCastException. It prints the table's selected row
     * and column to standard output.
     */
    public void actionPerformed(java.awt.event.ActionEvent e) {
        Component c = (Component) e.getSource();
        JPopupMenu popup = (JPopupMenu) c.getParent();
        JTable table = (JTable) popup.getInvoker();
        System.out.println(table.getSelectedRow() + " : " + table.getSelectedColumn());
    }

    /**
     * Styles the grid and attaches jPopupMenu1 (Editar, Ver detalle, Seguimiento, preventa) as the
     * right-click menu. With auto-create on, a model structure change rebuilds the columns and
     * drops per-column renderers and widths.
     */
    void MetroTableUI() {
        tblGrid.setAutoCreateColumnsFromModel(true);
        tblGrid.setAutoscrolls(true);
        tblGrid.setVisible(true);
        JTableHeader jtableHeader = tblGrid.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGrid.setTableHeader(jtableHeader);
        tblGrid.setBackground(new java.awt.Color(255, 255, 255));
        tblGrid.setSelectionBackground(new java.awt.Color(231, 247, 252));
        tblGrid.setSelectionForeground(new java.awt.Color(0, 0, 0));
        tblGrid.setGridColor(new java.awt.Color(221, 221, 221));
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        tblGrid.setComponentPopupMenu(jPopupMenu1);
    }

    //creacion de cabecera
    private void Cabcera() {
        // Columns 0 to 14 mirror result columns 0 to 14. Column 15 holds HTML link text and column
        // 16 the status value from result column 27. Columns 17 and 18 stay empty so their icon
        // renderers show.
        ModelCab = new ModelClass();
        ModelCab.addColumn("Cotizacion");
        ModelCab.addColumn("Fecha");
        ModelCab.addColumn("RUC/DNI");
        ModelCab.addColumn("CLIENTE");
        ModelCab.addColumn("M");
        ModelCab.addColumn("T.Entrega");
        ModelCab.addColumn("Validez");
        ModelCab.addColumn("F/pago");
        ModelCab.addColumn("Importe");
        ModelCab.addColumn("Dscto");
        ModelCab.addColumn("Imp.venta");
        ModelCab.addColumn("Imp.Igv");
        ModelCab.addColumn("Total");
        ModelCab.addColumn("Usuario");
        ModelCab.addColumn("Estado");
        ModelCab.addColumn("Pre-Venta");
        ModelCab.addColumn("idestadp");//columna
        ModelCab.addColumn("");//columna
        ModelCab.addColumn("");//columna

        // Replacing the model rebuilds the TableColumns, so the widths below must be set after
        // this call.
        tblGrid.setModel(ModelCab);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(110);//Codigo
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(80);//Fecha
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(80);//RUC
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(350);//CLIENTE
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(35);//Moneda
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(80);//tentrega    
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(80);//Validez
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(100);//forma de pago
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(100);//importe
        tblGrid.getColumnModel().getColumn(9).setPreferredWidth(100);//descuento
        tblGrid.getColumnModel().getColumn(10).setPreferredWidth(100);//importe venta
        tblGrid.getColumnModel().getColumn(11).setPreferredWidth(100);//igv
        tblGrid.getColumnModel().getColumn(12).setPreferredWidth(100);//total
        tblGrid.getColumnModel().getColumn(13).setPreferredWidth(100);//usuario
        tblGrid.getColumnModel().getColumn(14).setPreferredWidth(70);//estado
        tblGrid.getColumnModel().getColumn(15).setPreferredWidth(120);//preventa
        tblGrid.getColumnModel().getColumn(17).setPreferredWidth(20);//columna
        tblGrid.getColumnModel().getColumn(18).setPreferredWidth(20);//columna
        // RenderTelefono is built with 16, which is also the index of the hidden idestadp column.
        // It becomes the renderer for every Object cell without its own column renderer.
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(16));
        // Hides columns 5 to 11 and 16; their values stay in the model. Total (12), Usuario (13)
        // and Estado (14) remain visible.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{5, 6, 7, 8, 9, 10, 11, 16});
    }

    //Listando documentos
    private void Listar(String filtro) {
        // Runs the query off the event thread. The condition keeps rows of the current company
        // whose concatenated documento, doc_persona and cliente match the filter
        // case-insensitively through ilike. Single quotes are doubled inside the literal, so
        // typing O'Neil yields ilike '%O''Neil%'.
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                // Each run builds its own IdSistema and LogCotizacion, so overlapping workers
                // share no query objects.
                IdSistema IdC = new IdSistema();
                LogCotizacion LogC = new LogCotizacion(format.paramsDatabase());
                IdC.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and documento || doc_persona || cliente ilike '%" + filtro.replace("'", "''") + "%'");
                return LogC.V_CABCOTIZACION(IdC);
            }

            @Override
            protected void done() {
                // Each keystroke starts a worker, and they can finish in any order. If "a" then
                // "ab" is typed, the "a" worker sees "a" differ from the field text "ab" and
                // returns. Only the result for the current text reaches the grid.
                if (!filtro.equals(txtFiltrar.getText())) return;
                // A failed query is dropped silently; tblCotizacion and the grid keep the previous
                // rows.
                try { tblCotizacion = (ListTableModel) get(); } catch (Exception ex) { return; }
                super.done();
                String css = "<style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}.link_hover{color:rgb(255,0,0);text-decoration:underline;}</style>";
                // cuando termine el servicio vaciamos los datos a la vista
                Gutil.limpiarDatos(tblGrid, ModelCab);
                String cad_css = null;
                for (int i = 0; i < tblCotizacion.getRowCount(); i++) {
                    // Result column 33 is wrapped in an HTML span with the link_hover style, red
                    // and underlined. It goes into the Pre-Venta column, which tblGridMouseClicked
                    // treats as a link.
                    cad_css = "<html><style type='text/css'>.link {text-decoration: none;font-weight: bold;color:#000000;}.link_hover{color:rgb(255,0,0);text-decoration:underline;}</style><span class='link_hover'>" + tblCotizacion.getValueAt(i, 33) + "<span/></html>";
                    // Rows are added in result order, one per result row, so view row i matches
                    // tblCotizacion row i. Every dialog that receives a row index relies on this.
                    ModelCab.addRow(new Object[]{
                        tblCotizacion.getValueAt(i, 0),
                        tblCotizacion.getValueAt(i, 1),
                        tblCotizacion.getValueAt(i, 2),
                        tblCotizacion.getValueAt(i, 3),
                        tblCotizacion.getValueAt(i, 4),
                        tblCotizacion.getValueAt(i, 5),
                        tblCotizacion.getValueAt(i, 6),
                        tblCotizacion.getValueAt(i, 7),
                        tblCotizacion.getValueAt(i, 8),
                        tblCotizacion.getValueAt(i, 9),
                        tblCotizacion.getValueAt(i, 10),
                        tblCotizacion.getValueAt(i, 11),
                        tblCotizacion.getValueAt(i, 12),
                        tblCotizacion.getValueAt(i, 13),
                        tblCotizacion.getValueAt(i, 14),
                        cad_css,
                        tblCotizacion.getValueAt(i, 27),//estadop
                        "",
                        ""
                    });
                }
            }
        };
        work.execute();
    }

    // Valida la seleccion antes de editar la cotizacion
    private void ValidaEdit() {
        // Needs a selected row. If the result is empty, nothing happens and no message is shown.
        // The view row index is passed on as the result row index.
        if (tblGrid.getSelectedRowCount() > 0) {
            if (tblCotizacion.getRowCount() > 0) {
                Editar(tblGrid.getSelectedRow());
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void ValidPreventa() {
        // Same checks as ValidaEdit, but the selected row is sent to GenerarPreventa.
        if (tblGrid.getSelectedRowCount() > 0) {
            if (tblCotizacion.getRowCount() > 0) {
                GenerarPreventa(tblGrid.getSelectedRow());
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    // Editar cotizacion
    private void Editar(int row) {
        ArrayList data = new ArrayList();
        data.add(2);
        // Opens the modal quotation editor for an existing record by passing the row and the whole
        // result. setVisible blocks until the dialog closes, and the list is not reloaded
        // afterwards.
        frmNewCotizacion v = new frmNewCotizacion(null, true, TipoOperacion.Cotizacion, TipoDocumentos.Ventas, row, tblCotizacion);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }

    // Ver detalle de la cotizacion
    private void VerDetalle() {
        // getSelectedRow returns -1 when nothing is selected, and that value is passed to the
        // dialog unchanged.
        int row = tblGrid.getSelectedRow();
        frmDetallepresupuesto v = new frmDetallepresupuesto(null, true, row, tblCotizacion);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }

    /**
     * carga la plantilla de impresion de la fila indicada
     */
    private void listDet(int row) {
        // Reads the series from result column 15, the voucher type from column 36 and the
        // transaction id from column 37. Column 36 must hold an integer string, or Integer.valueOf
        // throws NumberFormatException.
        String serie = tblCotizacion.getValueAt(row, 15).toString();
        String tipcomp = tblCotizacion.getValueAt(row, 36).toString();
        String id_tranzaccion = tblCotizacion.getValueAt(row, 37).toString();
        getConfiguracionPlantilla(id_tranzaccion, serie, Integer.valueOf(tipcomp));
    }

    /**
     * busca la plantilla configurada para la serie y comprobante
     */
    private void getConfiguracionPlantilla(String id_tranzaccion, String serie, int comprobante) {

        // Looks up the active series configuration (id_estado = 1) for this transaction, voucher
        // type and series. String values get doubled quotes; the int comprobante is appended as
        // is.
        SwingWorker work = new SwingWorker() {

            private IdSistema IdS;
            private LogCommon LogCom;
            private ListTableModel tblPlantilla;
            private IdSeries IdSer;

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());
                IdSer.setCondicion("where id_tranzaccion='" + id_tranzaccion.replace("'", "''") + "' and id_comprobante =" + comprobante + " and serie='" + serie.replace("'", "''") + "' and  id_estado =1");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                // Reads the tblPlantilla field set in doInBackground, not get(). When several
                // configurations match, the template comes from column 4 of the first row. With no
                // match, Plantilla is cleared to null.
                if (tblPlantilla.getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                } else {
                    Plantilla = null;
                }
            }
        };
        work.execute();
    }

    private void GenerarPreventa(int row) {
        ArrayList data = new ArrayList();
        data.add(2);
        // Opens the modal pre-sale form in Preventa mode with the selected row and the full
        // quotation result; the two trailing arguments are the literal 1.
        frmNewPreventa v = new frmNewPreventa(null, true, TipoOperacion.Preventa, TipoDocumentos.Ventas, row, tblCotizacion, 1, 1);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);

    }

    private void getPlantilla() {
        // The checks run in this order and show different messages: first that the list has rows,
        // then that a row is selected. The quotation id comes from result column 29.
        if (tblCotizacion.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                int row = tblGrid.getSelectedRow();
                Id_Cotizacion = tblCotizacion.getValueAt(row, 29).toString();
                ValidaImprecion(Id_Cotizacion);
            } else {
                JOptionPane.showMessageDialog(this, "No ha seleccionado ningun registro", "Alerta", JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, "No existe ningun registro en la Lista", "Alerta", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Fetches the report's data rows from V_PREVENTAPNL for one quotation id, with single quotes
     * doubled. Any exception is logged and turns into a null result.
     */
    private ResultSet getResult(String nroMovimiento) {
        ResultSet rs = null;
        try {
            IdCt = new IdCotizacion();
            LogC = new LogCotizacion(format.paramsDatabase());
            IdCt.setCondicion(" where  id_cotizapreventa='" + nroMovimiento.replace("'", "''") + "' ");
            rs = LogC.V_PREVENTAPNL(IdCt);
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmListCotizacion.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }

    /**
     * Opens a new JDBC connection from Gutil's database parameters. On SQLException it logs and
     * returns null; the caller owns the connection and must close it.
     */
    private Connection Conexion() {
        Connection conex = null;
        try {
            DatabaseEntity params = format.paramsDatabase();
            conex = DriverManager.getConnection(params.getUrl(), params.getUser(), params.getPassword());
        } catch (SQLException ex) {
            Logger.getLogger(frmGestionCtasxCobrar.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
        return conex;
    }

    private void ValidaImprecion(String id_cotizaorden) {
        // The DataSet is configured with the static Conexion credentials, connected before the
        // report is built and closed after it.
        DataSet con = new DataSet(format.paramsDatabase());
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        // REPORT_CONNECTION and REPORT_LOCALE are JasperReports' built-in parameter names. An
        // en_US locale makes the report format numbers and dates the US way.
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        // Try-with-resources closes the ResultSet first and then the connection, in reverse order
        // of declaration. A null resource from getResult or Conexion is skipped at close.
        try (Connection cn = Conexion(); ResultSet rs = getResult(id_cotizaorden)) {
            parametro.put("REPORT_CONNECTION", cn);
            parametro.put("REPORT_LOCALE", locale);
            report.setConnection(cn);
            // Uses the template stored by the last finished getConfiguracionPlantilla worker; it
            // is null when that lookup found no configuration.
            report.setInput(Plantilla);
            report.setParameters(parametro);
            report.setResult(rs);
            report.loadReport();
            report.setTitle("Orden de Compra");
            report.getReporView(this);
        } catch (SQLException ex) {
            Logger.getLogger(frmListCotizacion.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Reached after a SQLException too, because the catch only logs.
        con.CerrarConexion();
    }

    /**
     * Inicializa los componentes del formulario.
     */
    @SuppressWarnings("unchecked")
    // //GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the right-click menu, the bottom toolbar with an absolute layout, and the center
        // panel with the filter field above the table. Generar documento de venta, Anular and
        // Canjear get no listener here.
        jPopupMenu1 = new JPopupMenu();
        mnuEditar = new JMenuItem();
        mnuDetalle = new JMenuItem();
        mnuSguimiento = new JMenuItem();
        jSeparator1 = new JPopupMenu.Separator();
        mnuGenerarpreventa = new JMenuItem();
        mnuGenerardocventa = new JMenuItem();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        btnNuevo = new JButton();
        btnEditar = new JButton();
        jButton3 = new JButton();
        jButton7 = new JButton();
        txtFecDesde = new JDateChooser();
        txtFecHasta = new JDateChooser();
        jButton1 = new JButton();
        btnNuevo1 = new JButton();
        btnEditar1 = new JButton();
        jButton8 = new JButton();
        jButton4 = new JButton();
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        // JTextFieldHint wraps a fresh JTextField with hint text. Assigning it to txtFiltrar
        // requires it to be a JTextField subtype, and the filter listener is attached to it in the
        // constructor.
        txtFiltrar = new JTextFieldHint(new JTextField(), "buscar", "Ingrese el Criterio de Búsqueda...", 1);
        jScrollPane1 = new JScrollPane();
        tblGrid = new JTable();

        jPopupMenu1.setFont(new Font("SansSerif", 0, 12)); // NOI18N
        jPopupMenu1.setAutoscrolls(true);

        mnuEditar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/foldergreen.png"))); // NOI18N
        mnuEditar.setText("Editar");
        mnuEditar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuEditarActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuEditar);

        mnuDetalle.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/foldergreen.png"))); // NOI18N
        mnuDetalle.setText("Ver detalle");
        mnuDetalle.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuDetalleActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuDetalle);

        // No listener here; the constructor wires this item to the Seguimiento button's handler.
        mnuSguimiento.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/foldergreen.png"))); // NOI18N
        mnuSguimiento.setText("Realizar seguimiento");
        jPopupMenu1.add(mnuSguimiento);
        jPopupMenu1.add(jSeparator1);

        mnuGenerarpreventa.setText("Generar preventa");
        mnuGenerarpreventa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuGenerarpreventaActionPerformed(evt);
            }
        });
        jPopupMenu1.add(mnuGenerarpreventa);

        mnuGenerardocventa.setText("Generar documento de venta");
        jPopupMenu1.add(mnuGenerardocventa);

        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setLayout(new BorderLayout());

        jPanel3.setPreferredSize(new Dimension(738, 120));
        // With a null layout, the setBounds calls after each add fix the positions. Buttons are
        // 110 px wide and 50 px high, in a top row at y=5 and a bottom row at y=60.
        jPanel3.setLayout(null);

        btnNuevo.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/lock.png"))); // NOI18N
        btnNuevo.setText("Anular");
        btnNuevo.setHorizontalTextPosition(0);
        btnNuevo.setVerticalAlignment(1);
        btnNuevo.setVerticalTextPosition(3);
        jPanel3.add(btnNuevo);
        btnNuevo.setBounds(0, 60, 110, 50);

        btnEditar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/process.png"))); // NOI18N
        btnEditar.setText("Canjear");
        btnEditar.setHorizontalTextPosition(0);
        btnEditar.setVerticalAlignment(1);
        btnEditar.setVerticalTextPosition(3);
        jPanel3.add(btnEditar);
        btnEditar.setBounds(110, 60, 110, 50);

        // This button's action is attached in the constructor to VerDetalle.
        jButton3.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/attachment.png"))); // NOI18N
        jButton3.setText("Detalle");
        jButton3.setHorizontalTextPosition(0);
        jButton3.setVerticalAlignment(1);
        jButton3.setVerticalTextPosition(3);
        jPanel3.add(jButton3);
        jButton3.setBounds(330, 60, 110, 50);

        jButton7.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/money.png"))); // NOI18N
        jButton7.setText("Seguimiento");
        jButton7.setHorizontalTextPosition(0);
        jButton7.setVerticalAlignment(1);
        jButton7.setVerticalTextPosition(3);
        jButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton7);
        jButton7.setBounds(220, 60, 110, 50);
        jPanel3.add(txtFecDesde);
        txtFecDesde.setBounds(600, 10, 110, 30);
        jPanel3.add(txtFecHasta);
        txtFecHasta.setBounds(720, 10, 100, 30);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
        jButton1.setText("Consultar");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton1);
        jButton1.setBounds(820, 10, 100, 30);

        btnNuevo1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_page.png"))); // NOI18N
        btnNuevo1.setText("NUEVO");
        btnNuevo1.setHorizontalTextPosition(0);
        btnNuevo1.setVerticalAlignment(1);
        btnNuevo1.setVerticalTextPosition(3);
        btnNuevo1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNuevo1ActionPerformed(evt);
            }
        });
        jPanel3.add(btnNuevo1);
        btnNuevo1.setBounds(0, 5, 110, 50);

        btnEditar1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        btnEditar1.setText("Modificar");
        btnEditar1.setHorizontalTextPosition(0);
        btnEditar1.setVerticalAlignment(1);
        btnEditar1.setVerticalTextPosition(3);
        btnEditar1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditar1ActionPerformed(evt);
            }
        });
        jPanel3.add(btnEditar1);
        btnEditar1.setBounds(110, 5, 110, 50);

        jButton8.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton8.setText("Vista Previa");
        jButton8.setHorizontalTextPosition(0);
        jButton8.setVerticalAlignment(1);
        jButton8.setVerticalTextPosition(3);
        jButton8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton8);
        jButton8.setBounds(220, 5, 110, 50);

        jButton4.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/delete.png"))); // NOI18N
        jButton4.setText("Salir");
        jButton4.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButton4.setHorizontalTextPosition(0);
        jButton4.setVerticalAlignment(1);
        jButton4.setVerticalTextPosition(3);
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton4);
        jButton4.setBounds(330, 5, 110, 50);

        jLabel1.setText("jLabel1");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(530, 70, 34, 14);

        jPanel1.add(jPanel3, BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, BorderLayout.PAGE_END);

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setMinimumSize(new Dimension(100, 200));
        jPanel2.setPreferredSize(new Dimension(742, 300));
        jPanel2.setLayout(new BorderLayout());

        jPanel5.setPreferredSize(new Dimension(738, 32));
        jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.LINE_AXIS));

        jPanel6.setPreferredSize(new Dimension(400, 20));
        jPanel6.setLayout(new BorderLayout());
        jPanel6.add(txtFiltrar, BorderLayout.CENTER);

        jPanel5.add(jPanel6);

        jPanel2.add(jPanel5, BorderLayout.PAGE_START);

        // Placeholder 4-column model; Cabcera replaces it during construction.
        tblGrid.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        // Clicks go to tblGridMouseClicked, which handles the icon columns and reloads the print
        // template.
        tblGrid.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblGridMouseClicked(evt);
            }
            public void mouseEntered(MouseEvent evt) {
                tblGridMouseEntered(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                tblGridMouseReleased(evt);
            }
        });
        // Key releases go to tblGridKeyReleased, which follows arrow-key row changes.
        tblGrid.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                tblGridKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(tblGrid);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnNuevo1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNuevo1ActionPerformed
        // NUEVO opens an empty quotation form, the same action as F2.
        NewNoteIngreso();
    }//GEN-LAST:event_btnNuevo1ActionPerformed

    private void jButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        // A PropertyVetoException from a vetoing listener is only logged, and the frame stays
        // open.
        try {
            setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton4ActionPerformed

    private void btnEditar1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnEditar1ActionPerformed
        // Modificar follows the same selection checks as the Editar menu item.
        ValidaEdit();
    }//GEN-LAST:event_btnEditar1ActionPerformed

    private void jButton7ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton7ActionPerformed
        // Opens the modal follow-up dialog for the selected row. It warns when no row is selected,
        // but does not check whether the result is empty.
        if (tblGrid.getSelectedRowCount() > 0) {
            frmSeguimientocotizacion f = new frmSeguimientocotizacion(null, true, tblGrid.getSelectedRow(), tblCotizacion);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_jButton7ActionPerformed

    private void mnuGenerarpreventaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuGenerarpreventaActionPerformed
        // Generar preventa goes through ValidPreventa's selection checks before opening the form.
        ValidPreventa();
    }//GEN-LAST:event_mnuGenerarpreventaActionPerformed

    private void tblGridMouseEntered(MouseEvent evt) {//GEN-FIRST:event_tblGridMouseEntered
    }//GEN-LAST:event_tblGridMouseEntered

    private void tblGridMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblGridMouseClicked
        // The clicked column comes from the mouse point. The selected row is taken from the table,
        // which has already selected the clicked row by the time mouseClicked fires.
        Point p = evt.getPoint();
        if (tblGrid.columnAtPoint(p) == 15) {
            // The glass pane blocks the frame while the modal list is open. setVisible blocks, so
            // deactivate runs only after the dialog closes.
            DisabledGlassPane glassPane = new DisabledGlassPane();
            JRootPane rootPane = SwingUtilities.getRootPane(this);
            rootPane.setGlassPane(glassPane);
            glassPane.activate("Procesando");
            // The id joins result columns 29 and 30 with no separator: values "C001" and "5" give
            // "C0015".
            String id_cotizacion = tblCotizacion.getValueAt(tblGrid.getSelectedRow(), 29).toString() + tblCotizacion.getValueAt(tblGrid.getSelectedRow(), 30).toString();
            frmListadoPreventas f = new frmListadoPreventas(null, true, id_cotizacion);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            glassPane.deactivate();
        }
        if (tblGrid.columnAtPoint(p) == 17) {
            // showConfirmDialog returns 0 (YES_OPTION) for Yes; only that answer leads to
            // ValidaEdit's checks and the editor.
            int op_g = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea editar la cotización?\n confirmación requerida");

            if (op_g == 0) {
                ValidaEdit();
            }
        }
        if (tblGrid.columnAtPoint(p) == 18) {
            JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea anular la cotización seleccionada?\n confirmación requerida");
        }
        // Runs on every single click, icon columns included, after any dialog opened above has
        // closed. It refreshes the template for the selected row.
        if (evt.getClickCount() == 1) {
            listDet(tblGrid.getSelectedRow());
        }
    }//GEN-LAST:event_tblGridMouseClicked

    private void showPopupsearch(Point p) {
        // Shows the popup relative to this frame. The setLocation call after it gives the same x
        // and y, which JPopupMenu treats as screen coordinates.
        popup.show(this, p.x, p.y);
        popup.setLocation(p.x, p.y);
    }

    private void tblGridMouseReleased(MouseEvent evt) {//GEN-FIRST:event_tblGridMouseReleased
        if (evt.isPopupTrigger()) {
        }
    }//GEN-LAST:event_tblGridMouseReleased

    private void tblGridKeyReleased(KeyEvent evt) {//GEN-FIRST:event_tblGridKeyReleased
        // 38 and 40 are the key codes of the Up and Down arrows. On release the table has already
        // moved its selection, so the template for the new row is loaded.
        if (evt.getKeyCode() == 38 || evt.getKeyCode() == 40) {
            listDet(tblGrid.getSelectedRow());
        }
    }//GEN-LAST:event_tblGridKeyReleased

    private void jButton8ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton8ActionPerformed
        // Vista Previa starts the checks in getPlantilla and then the report.
        getPlantilla();
    }//GEN-LAST:event_jButton8ActionPerformed

    private void mnuEditarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuEditarActionPerformed
        // Same path as the Modificar button.
        ValidaEdit();
    }//GEN-LAST:event_mnuEditarActionPerformed

    private void mnuDetalleActionPerformed(ActionEvent evt) {//GEN-FIRST:event_mnuDetalleActionPerformed
        // Same path as the Detalle button.
        VerDetalle();
    }//GEN-LAST:event_mnuDetalleActionPerformed

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Shows a glass-pane message over the frame while a modal, empty quotation form is open. The
     * message is removed when the form closes. It is used by NUEVO and F2.
     */
    void NewNoteIngreso() {
        DisabledGlassPane glassPane = new DisabledGlassPane();
        JRootPane rootPane = SwingUtilities.getRootPane(this);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Visualizando el formulario de ventas por oficina");
        frmNewCotizacion newNota = new frmNewCotizacion(null, true, TipoOperacion.Cotizacion, TipoDocumentos.Ventas);
        newNota.pack();
        newNota.setLocationRelativeTo(this);
        newNota.setVisible(true);
        glassPane.deactivate();
    }

    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };
        ActionListener F2 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                NewNoteIngreso();
            }
        };
        JRootPane rootPanel = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        rootPanel.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPanel.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return (rootPanel);
    }

    /**
     * Forwards every document event of the given field to printIt.
     */
    private void setJTexFieldChanged_filtrar(JTextField txt) {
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
     * Attribute-only CHANGE events are ignored. Inserts and removals each call txtChanged, so
     * replacing the text with setText fires a remove and then an insert, and two Listar runs
     * start. The stale check in Listar discards the first result.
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

    private void txtChanged() {
        // Reruns the full query with the whole current text on every edit; each keystroke means
        // one database query.
        Listar(txtFiltrar.getText());
    }

    /**
     * Makes the given text field behave as a hover link. Entering sets red underlined HTML and a
     * hand cursor, and leaving restores the plain style and the default cursor. A single click
     * opens the modal frmOpciones dialog. Each call adds one more listener to the field.
     */
    public void addLinkToJLabel(final JTextField label, final String url, boolean inout) {
        final String css = "<style type='text/css'>"
                + ".link {"
                + "text-decoration: none;"
                + "font-weight: bold;"
                + "color:#000000;"
                + "}"
                + ".link_hover{"
                + "color:rgb(255,0,0);"
                + "text-decoration:underline;"
                + "}"
                + "</style>";

        label.addMouseListener(new MouseListener() {
            @Override
            public void mouseReleased(MouseEvent arg0) {
            }

            @Override
            public void mousePressed(MouseEvent arg0) {
            }

            @Override
            public void mouseExited(MouseEvent arg0) {
                label.setText("<html>" + css + "<span class='link'>" + url + "<span/></html>");
                label.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }

            @Override
            public void mouseEntered(MouseEvent arg0) {
                label.setText("<html>" + css + "<span class='link_hover'>" + url + "<span/></html>");
                label.setCursor(new Cursor(Cursor.HAND_CURSOR));
            }

            @Override
            public void mouseClicked(MouseEvent arg0) {
                if (arg0.getClickCount() == 1) {
                    frmOpciones f = new frmOpciones(null, true);
                    f.pack();
                    f.setLocationRelativeTo(rootPane);
                    f.setVisible(true);

                }

            }
        });
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnEditar;
    private JButton btnEditar1;
    private JButton btnNuevo;
    private JButton btnNuevo1;
    private JButton jButton1;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton7;
    private JButton jButton8;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPopupMenu jPopupMenu1;
    private JScrollPane jScrollPane1;
    private JPopupMenu.Separator jSeparator1;
    private JMenuItem mnuDetalle;
    private JMenuItem mnuEditar;
    private JMenuItem mnuGenerardocventa;
    private JMenuItem mnuGenerarpreventa;
    private JMenuItem mnuSguimiento;
    private JTable tblGrid;
    private JDateChooser txtFecDesde;
    private JDateChooser txtFecHasta;
    /**
     * Listar's done step compares its filter with this field's current text to decide whether a
     * result is still current.
     */
    private JTextField txtFiltrar;
    // End of variables declaration//GEN-END:variables
}
