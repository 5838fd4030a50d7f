/*
 * Lists purchase orders in an internal frame, reloading the grid in a background query each time
 * the search text changes, and lets the user open, edit, re-state, preview or export the selected
 * order. Each listing keeps its full result in tblOrdenComp and copies nine of its columns into
 * the visible Model, so other code reads hidden columns from tblOrdenComp using the same row index
 * as the grid. Selecting a row by click or arrow key sets Plantilla, which the preview then uses
 * as the report template. Export writes the selected order to an .xls with jxl, reopens it with
 * POI to add an autofilter, and opens it through the Windows shell.
 */
package vista.gui.compras.listados;

import Common.ESeries;
import Common.LSeries;

import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.os.Export;

import Reportes.ventas.frmRegistroventas;

import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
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

import sistema.ModelClass;

import sysgrif.ident.common.IdCommon;
import sysgrif.ident.compras.IdOrdenCompra;
import sysgrif.logic.compras.LogOrdenCompra;

import util.Gutil;

import vista.VentanaPrincipal;
import vista.gui.almacen.frmNotaSalida;
import vista.gui.compras.frmEstadoOrdenCompra;
import vista.gui.compras.frmNewOrdencompra;
import vista.gui.compras.frmNewPedidoProveedores;
import vista.gui.ventas.frmNewVentaDirecta;

/**
 * Extends JInternalFrame; the constructor hides the title bar, so the frame is closed only through
 * the Salir button.
 */
public class frmListadoOrdenCompras extends javax.swing.JInternalFrame {

    /**
     * Shared helper used here for table styling, database parameters, company data and alert
     * dialogs.
     */
    Gutil format = new Gutil();
    /**
     * Visible grid model with nine columns; the last one, IdEstado, is hidden but still holds
     * data.
     */
    private ModelClass Model;
    private IdOrdenCompra IdOc;
    private LogOrdenCompra LogOc;
    /**
     * Full result of the last listing that was accepted; Model row i was copied from row i here,
     * columns 1 to 9. Other code reads id (0), series (25), voucher type (28) and branch (29) from
     * it.
     */
    private ListTableModel tblOrdenComp;
    /**
     * Installed on the main window's root pane in the constructor and switched on around dialogs,
     * so the main window shows a busy overlay while they are open.
     */
    DisabledGlassPane glassPane = new DisabledGlassPane();
    /**
     * Resolved once, at construction, from the main window's panel. Declaring this field hides
     * JInternalFrame's own rootPane field, so every use in this class refers to the main window's
     * pane.
     */
    JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
    /**
     * Set only by getPlantillas. It stays null until a row has been selected by mouse or by
     * arrow/Enter, and it keeps its old value when the new row has no matching series.
     */
    private String Plantilla;// Identificar la Plantilla del comprobante
    private IdCommon IdC;
    /**
     * Random base name of the last export. Export, LeerArchivo and llama_excel_det build the path
     * from it, so all three must run in that order for the same file.
     */
    String name_file = "";

    /**
     * The order matters: initComponents creates tblGrid, Cabecera must install Model before
     * Listar's done() fills it, and the document listener is attached after the first listing so
     * it is not triggered by it.
     */
    public frmListadoOrdenCompras() {
        initComponents(); 
        BasicInternalFrameUI ui = (BasicInternalFrameUI) getUI();
        // A zero preferred size on the north pane makes the internal frame's title bar take no
        // space.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        // Only a one-pixel left border is drawn, to separate the frame from what lies to its left.
        setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));

        format.MetroTableUI(tblGrid, jScrollPane1);
        Cabecera();
        Listar("");
        // Identificador del componente filtrar
        setJTexFieldChanged_filtrar(txtFiltrar);
        // Creamos el Panel de Cargando
        rootPane.setGlassPane(glassPane);
    }

    /**
     * Despite the names, this sets inputFile, and write() uses that field as the path of the
     * workbook it creates.
     */
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }
    private String inputFile;

    /**
     * Definimos las columnas de la tabla de ordenes de compra
     */
    private void Cabecera() {
        // A new model is created each time and replaces the placeholder model that initComponents
        // installed. Column indices 0 to 8 here match tblOrdenComp columns 1 to 9.
        Model = new ModelClass();
        Model.addColumn("Nr.Orden");
        Model.addColumn("Fecha");
        Model.addColumn("R.U.C");
        Model.addColumn("Proveedor");
        Model.addColumn("F.Entrega");
        Model.addColumn("M");
        Model.addColumn("Importe");
        Model.addColumn("Estado");
        Model.addColumn("IdEstado");
        tblGrid.setModel(Model);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(90);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(90);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(40);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(50);
        // Column 8 is hidden from view but stays in the model, so its value remains readable by
        // index.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{8});
        // The renderer is given 8, the index of the hidden column, and is used for every
        // Object-typed cell.
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(8));
    }

    /**
     * Identificamos el Numero de Plantilla que se imprimira
     */
    private void getPlantillas() {
        // The view's selected row is used directly as a row of tblOrdenComp. That works because
        // Listar copies rows in the same order.
        int row = tblGrid.getSelectedRow();
        final String serie = tblOrdenComp.getValueAt(row, 25).toString();
        final int sucursal = Integer.valueOf(tblOrdenComp.getValueAt(row, 29).toString());
        final int id_comprobante = Integer.valueOf(tblOrdenComp.getValueAt(row, 28).toString());
        // Keeps only the series entries whose voucher type, series (case-insensitive) and branch
        // all match the selected order.
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = id_comprobante == o.getId_comprobante() && serie.equalsIgnoreCase(o.getSerie()) && sucursal == o.getId_sucursal();
                return returnValue;
            }
        });
        // When several entries match, the last one wins. With none, Plantilla is left as it was.
        for (ESeries o : search) {
            Plantilla = o.getPlantilla();
        }
    }

    /**
     * Listamos las ordenes de compra segun el filtro
     *
     * @param filtro
     */
    private void Listar(final String filtro) {
        // The query runs off the event thread; the table is filled in done(), which Swing calls
        // back on the event thread.
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                IdOrdenCompra IdOc = new IdOrdenCompra();
                LogOrdenCompra LogOc = new LogOrdenCompra(format.paramsDatabase());
                // The order number, RUC and supplier name are concatenated and matched
                // case-insensitively against the filter. Quotes are doubled, so O'Brien becomes
                // O''Brien inside the literal. For example, "20" matches any order whose joined
                // text contains 20, and the empty startup filter gives '%%', which matches
                // everything.
                IdOc.setCondicion("where orden_compra || rucprov||proveedor ilike '%" + filtro.replace("'", "''") + "%'");
                return LogOc.V_ORDENCOMPRA(IdOc);
            }

            @Override
            protected void done() {
                super.done();
                // Each keystroke starts its own worker, so results can arrive out of order. Typing
                // "ab" launches queries for "a" and "ab"; if "a" finishes after the field already
                // reads "ab", its rows are dropped.
                if (!filtro.equals(txtFiltrar.getText())) return;
                // If the query failed, the method returns before touching anything, so both the
                // grid and tblOrdenComp keep the previous listing.
                try { tblOrdenComp = (ListTableModel) get(); } catch (Exception ex) { return; }
                Gutil.limpiarDatos(tblGrid, Model);
                // Column 0 of the result, the internal id, is not copied; actions that need it
                // read it back from tblOrdenComp.
                for (int i = 0; i < tblOrdenComp.getRowCount(); i++) {
                    Model.addRow(new Object[]{
                        tblOrdenComp.getValueAt(i, 1),
                        tblOrdenComp.getValueAt(i, 2),
                        tblOrdenComp.getValueAt(i, 3),
                        tblOrdenComp.getValueAt(i, 4),
                        tblOrdenComp.getValueAt(i, 5),
                        tblOrdenComp.getValueAt(i, 6),
                        tblOrdenComp.getValueAt(i, 7),
                        tblOrdenComp.getValueAt(i, 8),
                        tblOrdenComp.getValueAt(i, 9),});
                }
            }
        };
        worker.execute();
    }

    /**
     * Iniciamos el formulario para un nuevo pedido
     */
    private void Nuevo() {
        // Opens the new-request form. The list is not reloaded afterwards.
        frmNewPedidoProveedores f = new frmNewPedidoProveedores();
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
    }

    /**
     * The title repeats the message, except for question messages, which get a fixed title and
     * Yes/No/Cancel buttons. The pane's layout is printed to standard output.
     */
    static JOptionPane createOptionPane(String message,
            int type) {
        JOptionPane pane = new JOptionPane(message, type);
        System.out.println(pane.getLayout());
        String title = message;
        if (type == JOptionPane.QUESTION_MESSAGE) {
            title = "Question Message";
            pane.setOptionType(JOptionPane.YES_NO_CANCEL_OPTION);
        }
        return titled(pane, title);
    }

    /**
     * Returns the same component it received, so the titled border can be added inline while
     * building it.
     */
    static <T extends JComponent> T titled(T c, String title) {
        c.setBorder(BorderFactory.createTitledBorder(title));
        return c;
    }

    /**
     * Iniciamos el formulario para una modificacion
     */
    private void Modificar() {
        // Three checks run in order: the grid has rows, a row is selected, and its Estado column
        // is not APROBADO (any case). Each failure shows its own alert.
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                if (!Model.getValueAt(tblGrid.getSelectedRow(), 7).toString().equalsIgnoreCase("APROBADO")) {
                    glassPane.activate("Procesando...!!");
                    // The editor receives the row index and the whole tblOrdenComp, so it can read
                    // fields that the grid does not show.
                    frmNewOrdencompra v = new frmNewOrdencompra(null, true, tblGrid.getSelectedRow(), tblOrdenComp);
                    v.pack();
                    v.setLocationRelativeTo(this);
                    v.setVisible(true);
                    // Runs after setVisible returns. The reload then uses the current filter text,
                    // so edits appear without losing the search.
                    glassPane.deactivate();
                    Listar(txtFiltrar.getText());

                } else {
                    glassPane.activate("Procesando...!!");
                    // The glass pane stays active while the alert built by the helper is shown.
                    format.Message(this, "Alerta", "La orden de compra ya ha sido aprobada\n este proceso no esta permitido", 0).setVisible(true);
                    glassPane.deactivate();
                }
            } else {
                glassPane.activate("Procesando...!!");
                format.Message(this, "Alerta", "Seleccione un registro para realizar este procceso", 0).setVisible(true);
                glassPane.deactivate();
            }
        } else {
            glassPane.activate("Procesando...!!");
            format.Message(this, "Alerta", "No existe ningun registro para realizar este proceso", 0).setVisible(true);
            glassPane.deactivate();
        }
    }

    /**
     * Metodo para actualizar el estado de la compra
     */
    private void ActualizarEstado() {
        // Uses the same row checks as Modificar, but not the approval check, so approved orders
        // can still change state.
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                glassPane.activate("Procesando...!!");
                // The dialog is owned by a new, invisible JFrame rather than by this frame.
                frmEstadoOrdenCompra f = new frmEstadoOrdenCompra(new javax.swing.JFrame(), true, tblGrid.getSelectedRow(), tblOrdenComp);
                f.pack();
                f.setLocationRelativeTo(this);
                f.setVisible(true);
                glassPane.deactivate();
                Listar(txtFiltrar.getText());
            } else {
                JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este procceso", "Alerta", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, "No existe ningun registro para realizar este proceso", "Alerta", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns the report rows of one order, selected by id. It also replaces the shared IdOc and
     * LogOc fields. Any exception is logged and null is returned, and that null is passed on to
     * the report.
     */
    private ResultSet getResult(String id_cotizaorden) {
        ResultSet rs = null;
        try {
            IdOc = new IdOrdenCompra();
            LogOc = new LogOrdenCompra(format.paramsDatabase());
            // The id is inserted as an unquoted number in the condition, so it must be numeric
            // text, as column 0 of tblOrdenComp provides.
            IdOc.setCondicion(" where id_cotizaorden=" + id_cotizaorden + "");

            rs = LogOc.V_ORDENCOMPRARPT(IdOc);
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmNotaSalida.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }

    /**
     * Crear nuestro objecto de vista previa
     */
    private void ValidaImprecion(String id_movimiento) {
        // The chosen template is printed to standard error for tracing.
        System.err.println("Plantilla : " + Plantilla);
        // Opens a separate connection using the static credentials in Conexion. The report uses it
        // through both setConnection and the REPORT_CONNECTION parameter.
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();

        Map parametro = new HashMap();
        // The en-US locale is passed to the report as REPORT_LOCALE.
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("direccion", format.getDireccion());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);

        report.setConnection(con.getConecion());
        // Plantilla must already have been set by selecting a row. Otherwise it is null, or the
        // template of an earlier row.
        report.setInput(Plantilla);
        report.setParameters(parametro);
        report.setResult(getResult(id_movimiento));
        report.loadReport();
        report.setTitle("Nota de salida de almacen");
        report.getReporView(this);
        // The connection is closed only after getReporView returns.
        con.CerrarConexion();
    }

    /// EXPORTAR EXCEL////
    public void write() throws IOException, WriteException {
        // create a new file
        File file = new File(inputFile);
        // Creates the workbook at inputFile with two sheets. Only sheet 0, DETALLE-VENTAS,
        // receives content from createLabel.
        WorkbookSettings wbSettings = new WorkbookSettings();
        // Leaves autofilter support enabled in the written file.
        wbSettings.setAutoFilterDisabled(false);
        wbSettings.setLocale(new Locale("en", "EN"));
        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        workbook.createSheet("DETALLE-VENTAS", 0);
        workbook.createSheet("TOTAL-VENTAS", 1);
        WritableSheet excelSheet = workbook.getSheet(0);
        workbook.getSheet(1);
        createLabel(excelSheet);

        // write must come before close, and close finalises the file. LeerArchivo then reopens it,
        // so it needs the complete file on disk.
        workbook.write();

        workbook.close();
        LeerArchivo();
    }

    private void LeerArchivo() {
        try {
            FileInputStream file = null;
            HSSFWorkbook workbook = null;
            HSSFSheet sheet = null;

            // The path is rebuilt from name_file under C:\TEMP\. On Windows this is the same file
            // as the c:/temp/ path set by the export button, because Windows paths are
            // case-insensitive.
            file = new FileInputStream(new File("C:\\TEMP\\" + name_file + ".xls"));
            try {
                // Get the workbook instance for XLS file 
                workbook = new HSSFWorkbook(file);

                // Get second sheet from the workbook
                sheet = workbook.getSheetAt(1);
                // set AutoFilter on header row  

                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));
                //Close the file  
                file.close();

                //Open FileOutputStream to write updates
                FileOutputStream output_file = new FileOutputStream(new File("C:\\TEMP\\" + name_file + ".xls"));

                //write changes
                workbook.write(output_file);

                //close the stream
                output_file.close();
            } catch (IOException ex) {
                // A write failure is only logged; the file is left as jxl wrote it.
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }
        } catch (FileNotFoundException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Abre el archivo excel generado
     */
    public void llama_excel_det() {

        // rundll32 with url.dll's FileProtocolHandler asks Windows to open the file with the
        // program associated with .xls. This only works on Windows.
        try {
            //abrir un fichero en concreto (para windows)
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\" + name_file + ".xls");
        } catch (IOException e) {
            // A failed launch is only printed; the exported file remains in C:\TEMP.
            e.printStackTrace();
        }

    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Form-editor code that builds the toolbar and grid and routes every event to a handler
        // method below.
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo1 = new javax.swing.JButton();
        btnEditar1 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        btnExportar = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        // The filter field is a hint-decorating component built around a new JTextField; the
        // listeners added later attach to this object.
        txtFiltrar = new JTextFieldHint(new JTextField(), "search", "Ingrese los datos que desea buscar..!!", 1);

        jPanel2.setMinimumSize(new java.awt.Dimension(100, 200));
        jPanel2.setPreferredSize(new java.awt.Dimension(742, 300));
        jPanel2.setLayout(new java.awt.BorderLayout());

        // Placeholder model only; Cabecera replaces it in the constructor.
        tblGrid.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        tblGrid.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridMouseClicked(evt);
            }
        });
        tblGrid.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tblGridKeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt) {
                tblGridKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(tblGrid);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(606, 30));

        btnNuevo1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_page.png"))); // NOI18N
        btnNuevo1.setText("NUEVO->F2");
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
        btnEditar1.setText("Modificar->F5  ");
        btnEditar1.setFocusable(false);
        btnEditar1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnEditar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditar1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar1);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/accept.png"))); // NOI18N
        jButton1.setText("Actualizar Estado");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        btnExportar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        btnExportar.setText("Exportar");
        btnExportar.setFocusable(false);
        btnExportar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnExportar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnExportarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnExportar);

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

        txtFiltrar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFiltrarKeyPressed(evt);
            }
        });
        jToolBar1.add(txtFiltrar);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        // Sizes the frame to the preferred sizes set above, including the 742 by 300 grid panel.
        pack();
    }// </editor-fold>                        

    private void txtFiltrarKeyPressed(java.awt.event.KeyEvent evt) {               
        // Enter or Down moves focus from the search field to the table and selects the first row,
        // so the user can continue with the arrow keys.
        if (evt.getKeyCode() == evt.VK_ENTER || evt.getKeyCode() == evt.VK_DOWN) {
            jScrollPane1.requestFocus();
            tblGrid.requestFocus();
            // Passing false, false replaces any existing selection with cell (0, 0) instead of
            // extending or toggling it.
            tblGrid.changeSelection(0, 0, false, false);
        }
    }                              

    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {                                     
        // Each single click refreshes Plantilla. The second click of a double click has a count of
        // 2 and is ignored.
        if (evt.getClickCount() == 1) {
            getPlantillas();
        }
    }                                    

    private void btnNuevo1ActionPerformed(java.awt.event.ActionEvent evt) {                                          
        Nuevo();
    }                                         

    private void btnEditar1ActionPerformed(java.awt.event.ActionEvent evt) {                                           
        Modificar();
    }                                          

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        try {
            // Closing can be vetoed by a listener; a veto is only logged and the frame stays open.
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }                                        

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        ActualizarEstado();
    }                                        

    private void tblGridKeyPressed(java.awt.event.KeyEvent evt) {                                   
    }                                  

    private void tblGridKeyReleased(java.awt.event.KeyEvent evt) {                                    
        // Handled on key release because by then the table has already moved the selection for the
        // arrow key, so getPlantillas reads the new row.
        if (evt.getKeyCode() == evt.VK_UP || evt.getKeyCode() == evt.VK_DOWN || evt.getKeyCode() == evt.VK_ENTER) {
            getPlantillas();
        }
    }                                   

    private void jButton8ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        // The id comes from column 0 of tblOrdenComp, which the grid does not show. If no row is
        // selected the index is -1.
        String id = tblOrdenComp.getValueAt(tblGrid.getSelectedRow(), 0).toString();
        ValidaImprecion(id);
    }                                        

    private void btnExportarActionPerformed(java.awt.event.ActionEvent evt) {                                            
        // A selected row is required, because createLabel reads both the grid and tblOrdenComp at
        // that row.
        if (tblGrid.getSelectedRowCount() > 0) {
            try {
                // Seeded with the current time, nextInt gives 0 to 9999. For example, 4821 yields
                // c:/temp/RegistroCompras_4821.xls. A repeated number reuses, and overwrites, an
                // earlier file.
                Random aleatorio = new Random(System.currentTimeMillis());
                int intAletorio = aleatorio.nextInt(10000);
                name_file = "RegistroCompras_" + intAletorio;

                setOutputFile("c:/temp/" + name_file + ".xls");
                // write() also runs LeerArchivo, so the file is complete with its autofilter
                // before llama_excel_det opens it.
                write();
                llama_excel_det();
            } catch (IOException ex) {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            } catch (WriteException ex) {
                Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }                                           
    private javax.swing.JButton btnEditar1;
    private javax.swing.JButton btnExportar;
    private javax.swing.JButton btnNuevo1;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton8;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtFiltrar;
// End of variables declaration   


    /**
     * Vuelve a listar cada vez que cambia el texto del filtro
     *
     * @param txt
     */
    private void setJTexFieldChanged_filtrar(JTextField txt) {
        // All three callbacks pass the event to printIt, which decides by type whether to reload.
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
        // The listener is added to the field's document, so both typing and programmatic setText
        // trigger it.
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Solo las inserciones y eliminaciones de texto disparan el filtrado
     *
     * @param documentEvent
     */
    private void printIt(DocumentEvent documentEvent) {
        // CHANGE events report attribute changes and do not alter the text, so they are ignored.
        // INSERT and REMOVE both reload the list.
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                txtChanged();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                txtChanged();
            }
        }
    }

    private void txtChanged() {
        // Reads the text at event time. Because every edit starts a query, Listar's check in
        // done() keeps only the newest result.
        Listar(txtFiltrar.getText());
    }
    /**
     * These cell formats are rebuilt by createLabel at each export. They are null until the first
     * export, and the add helpers below depend on them.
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
    private WritableCellFormat totHeder;
    private WritableCellFormat timesTable;
    private WritableCellFormat HeaderLeft;//para numero y labels de headers

    /**
     * Añadir un String en negrita a una celda
     *
     * @param sheet
     * @param column
     * @param row
     * @param s
     */
    private void addBreak(WritableSheet sheet, int column, int row,
            String s) {
        // Writes text in bold Times on a gray background with white borders. A write failure is
        // logged and the cell is skipped, so the export continues.
        Label label;
        try {
            label = new Label(column, row, s, timesBold);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Añadir numeros a un label
     *
     * @param sheet
     * @param column
     * @param row
     * @param integer
     */
    private void addNumber(WritableSheet sheet, Integer column, int row, double integer) {

        // Writes a numeric cell using timesNumber. For example, 1234.5 displays as 1,234.50. The
        // boxed column is unboxed when passed to jxl.
        try {
            jxl.write.Number number = new jxl.write.Number(column, row, integer, timesNumber);
            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Añadir un String a un label
     *
     * @param sheet
     * @param column
     * @param row
     * @param s
     */
    private void addLabel(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            // Writes text in 9-point Arial with thin borders on a white background.
            label = new Label(column, row, s, times);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        };
    }

    /**
     * Añadir un string a un label en la derecha
     *
     * @param sheet
     * @param column
     * @param row
     * @param s
     */
    private void addLabelRight(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            // Writes text in bold Cambria, right-aligned and vertically centred.
            label = new Label(column, row, s, totHeder);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void addLabelLeft(WritableSheet sheet, int column, int row, String s) {

        Label label;
        try {
            // Writes text in bold Cambria, left-aligned, with white borders.
            label = new Label(column, row, s, totCab);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void addLabelHeader(WritableSheet sheet, int column, int row, String s) {

        Label label;
        try {
            // Writes bold, centred text that wraps, with thin borders; used for titles and table
            // column headings.
            label = new Label(column, row, s, timesTable);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void addLabelHeaderLeft(WritableSheet sheet, int column, int row, String s) {

        Label label;
        try {
            // Writes bold, left-aligned text that wraps, with thin borders; used for header values
            // and every detail text cell.
            label = new Label(column, row, s, HeaderLeft);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Toda la estructura del excel
     *
     * @param sheet
     * @throws WriteException
     */
    private void createLabel(WritableSheet sheet)
            throws WriteException {
        // Create a font
        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);
        // Define the cell format
        times = new WritableCellFormat(times10pt);
        // Every format has to exist before the first add call below, which is why the whole format
        // setup comes first.
        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);
        // create bold times
        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD,
                false);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);

        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD,
                false);
        timesBold = new WritableCellFormat(times10ptBold);
        // The pattern groups thousands and always shows two decimals. timesBoldTot and timesNumber
        // are built from this format.
        WritableCellFormat numberFormat = new WritableCellFormat(
                new NumberFormat("###,###,##0.00"));
        timesBoldTot = new WritableCellFormat(numberFormat);
        // create caption times
        WritableFont times10ptCaption = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD,
                false);
        times10ptCaption.setColour(Colour.WHITE);
        timesCaption = new WritableCellFormat(times10ptCaption);
        timesCaption.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesCaption.setBackground(Colour.getInternalColour(0));
        timesCaption.setVerticalAlignment(VerticalAlignment.CENTRE);

        // create colour times
        WritableFont times10ptTotales = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD,
                false);
        times10ptTotales.setColour(Colour.WHITE);
        totales = new WritableCellFormat(times10ptTotales);
        totales.setBackground(Colour.getInternalColour(0));
        // create Number times
        timesNumber = new WritableCellFormat(numberFormat);
        // timesNumber keeps the number pattern but switches to the 9-point Arial font and thin
        // borders used by plain cells.
        timesNumber.setFont(times10pt);
        timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);

        // timesBold gets its border and background after it has been created; addBreak uses the
        // result.
        timesBold.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);
        timesBold.setBackground(Colour.GRAY_25);
        // Formato para la cabecera
        WritableFont times10Cab = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD,
                false);
        times10Cab.setColour(Colour.BLACK);
        totCab = new WritableCellFormat(times10Cab);
        totCab.setVerticalAlignment(VerticalAlignment.CENTRE);
        totCab.setAlignment(Alignment.LEFT);
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);

        //          Formato para la cabecera:Colocar todo a la derecha
        WritableFont timesformat = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD,
                false);
        timesformat.setColour(Colour.BLACK);
        totHeder = new WritableCellFormat(timesformat);
        totHeder.setVerticalAlignment(VerticalAlignment.CENTRE);
        totHeder.setAlignment(Alignment.RIGHT);
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);

        // Formato para los titulos de la tabla: centrado
        timesTable = new WritableCellFormat(timesformat);
        timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
        timesTable.setAlignment(Alignment.CENTRE);
        timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesTable.setWrap(true);

        //Formato de las celdas de headers y numeros//
        HeaderLeft = new WritableCellFormat(timesformat);
        HeaderLeft.setVerticalAlignment(VerticalAlignment.CENTRE);
        HeaderLeft.setAlignment(Alignment.LEFT);
        HeaderLeft.setBorder(Border.ALL, BorderLineStyle.THIN);
        HeaderLeft.setWrap(true);

        //Formato para la celdas de los totales
        WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD,
                false, UnderlineStyle.DOUBLE);
        timesTot.setColour(Colour.GREY_80_PERCENT);
        timesBoldTot.setBackground(Colour.getInternalColour(14540253));
        timesBoldTot.setFont(timesTot);

        timesBoldTot.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);

        numberFormat.setBackground(Colour.YELLOW);
        CellView cv = new CellView();

        WritableFont timesfeha = new WritableFont(WritableFont.TIMES, 14, WritableFont.NO_BOLD,
                false);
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
        // Vista de columna para las cabeceras
        CellView cvheader = new CellView();
        cvheader.setFormat(totHeder);
        cvheader.setAutosize(true);

        //El ajuste de las columnas------------------------------------
        sheet.setColumnView(9, cvheader);
        sheet.setColumnView(3, cvheader);
        sheet.setColumnView(7, cvheader);
        sheet.setColumnView(10, cvheader);
        sheet.setColumnView(12, cvheader);
        // Merging columns 1 to 9 (B to J) of row 0 lets the company name span the report width.
        // Rows 1, 3 and 4 are merged the same way.
        sheet.mergeCells(1, 0, 9, 0);//columna inicial ,fila inicio, colu final, fila final
        addLabelHeaderLeft(sheet, 1, 0, format.getEmpresa());

        sheet.mergeCells(1, 1, 9, 1);//columna inicial ,fila inicio, colu final, fila final
        addLabelHeaderLeft(sheet, 1, 1, format.getRuc());

        sheet.mergeCells(1, 3, 9, 3);//columna inicial ,fila inicio, colu final, fila final
        addLabelHeader(sheet, 1, 3, "ORDEN DE COMPRA");
        sheet.mergeCells(1, 4, 9, 4);//columna inicial ,fila inicio, colu final, fila final
        // The order number is taken from column 0 of the grid model for the selected row.
        addLabelHeader(sheet, 1, 4, Model.getValueAt(tblGrid.getSelectedRow(), 0).toString());

        // Labels go in column B at 0-based rows 6, 7, 9, 10 and 11; their values are written in
        // column C of the same rows further down.
        addLabelHeaderLeft(sheet, 1, 6, "Proveedor");
        addLabelHeaderLeft(sheet, 1, 7, "Direccion");

        addLabelHeaderLeft(sheet, 1, 9, "Facturar a nombre ");
        addLabelHeaderLeft(sheet, 1, 10, "Direccion");

        addLabelHeaderLeft(sheet, 1, 11, "Fecha entrega");

        // The item table headings sit at 0-based row 15, columns 1 to 8. The detail rows start
        // right below them.
        addLabelHeader(sheet, 1, 15, "Item");
        addLabelHeader(sheet, 2, 15, "Codigo");
        addLabelHeader(sheet, 3, 15, "Descripción");
        addLabelHeader(sheet, 4, 15, "Unidad");
        addLabelHeader(sheet, 5, 15, "Cantidad");
        addLabelHeader(sheet, 6, 15, "Precio");
        addLabelHeader(sheet, 7, 15, "Dscto");
        addLabelHeader(sheet, 8, 15, "Imp.Total");
        // cabecera
        IdOc = new IdOrdenCompra();
        LogOc = new LogOrdenCompra(format.paramsDatabase());
        int row = tblGrid.getSelectedRow();
        String id = tblOrdenComp.getValueAt(row, 0).toString();
        IdOc.setCondicion("where id_cotizaorden= " + id + "");
        ListTableModel tblOrden = LogOc.V_ORDENCOMPRARPT_TBL(IdOc);

        // Header values are read from the first result row (columns 4, 5, 15, 16 and 6), so the
        // query must return at least one row.
        sheet.mergeCells(2, 6, 9, 6);//columna inicial ,fila inicio, colu final, fila final
        addLabelHeaderLeft(sheet, 2, 6, tblOrden.getValueAt(0, 4).toString());
        sheet.mergeCells(2, 7, 9, 7);//columna inicial ,fila inicio, colu final, fila final
        addLabelHeaderLeft(sheet, 2, 7, tblOrden.getValueAt(0, 5).toString());
        sheet.mergeCells(2, 9, 9, 9);//columna inicial ,fila inicio, colu final, fila final
        addLabelHeaderLeft(sheet, 2, 9, tblOrden.getValueAt(0, 15).toString());
        sheet.mergeCells(2, 10, 9, 10);//columna inicial ,fila inicio, colu final, fila final
        addLabelHeaderLeft(sheet, 2, 10, tblOrden.getValueAt(0, 16).toString());
        sheet.mergeCells(2, 11, 9, 11);//columna inicial ,fila inicio, colu final, fila final
        addLabelHeaderLeft(sheet, 2, 11, tblOrden.getValueAt(0, 6).toString());

//detalle de la orden de compra
        int index = 16;
        for (int i = 0; i < tblOrden.getRowCount(); i++) {
            addLabelHeaderLeft(sheet, 1, index, tblOrden.getValueAt(i, 31).toString());
            addLabelHeaderLeft(sheet, 2, index, tblOrden.getValueAt(i, 32).toString());
            addLabelHeaderLeft(sheet, 3, index, tblOrden.getValueAt(i, 33).toString());
            addLabelHeaderLeft(sheet, 4, index, tblOrden.getValueAt(i, 34).toString());
            // Quantity, price, discount and line total are parsed from the text form of columns
            // 35, 36, 37 and 40, so they must hold numeric text.
            addNumber(sheet, 5, index, Double.valueOf(tblOrden.getValueAt(i, 35).toString()));
            addNumber(sheet, 6, index, Double.valueOf(tblOrden.getValueAt(i, 36).toString()));
            addNumber(sheet, 7, index, Double.valueOf(tblOrden.getValueAt(i, 37).toString()));
            addNumber(sheet, 8, index, Double.valueOf(tblOrden.getValueAt(i, 40).toString()));
            index++;
        }
        index++;
        addLabelHeaderLeft(sheet, 7, index, "TOTAL");
        // The total is read from column 9 of the first result row; it is not summed from the lines
        // above.
        addNumber(sheet, 8, index, Double.valueOf(tblOrden.getValueAt(0, 9).toString()));
    }

    /**
     * Looks up one order by id in the background and then writes its column 4 into C7 of the given
     * sheet. The write happens later, on the event thread, so the sheet must still be open at that
     * point.
     */
    private void ExportarCabcera(final WritableSheet sheet, final String filtro) {
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblOrden;

            @Override
            protected Object doInBackground() {
                IdOc = new IdOrdenCompra();
                LogOc = new LogOrdenCompra(format.paramsDatabase());
                IdOc.setCondicion("where id_cotizaorden= " + filtro + "");
                tblOrden = LogOc.V_ORDENCOMPRA(IdOc);
                return tblOrden;
            }

            @Override
            protected void done() {
                super.done();
                // Reads the tblOrden field that doInBackground set, and prints its row count to
                // standard error.
                System.err.println("Ordern : " + tblOrden.getRowCount());
                addLabelHeaderLeft(sheet, 2, 6, tblOrden.getValueAt(0, 4).toString());
            }
        };
        worker.execute();
    }
}
