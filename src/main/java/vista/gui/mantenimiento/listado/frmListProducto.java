/*
 * Shows the product catalogue in an internal frame and handles its toolbar actions. Cargar builds
 * an SQL condition from the filter text and the state radio buttons, loads rows on a SwingWorker,
 * and copies eight chosen columns into the grid model; a counter drops results from loads that
 * have been superseded. TblProd keeps the last loaded rows, and Modificar reads the product key
 * from it by the selected grid row. Two Jasper reports run over the same product query. The Excel
 * export writes a jxl workbook, closes it, then reopens it with POI to add an autofilter and save
 * a second file, which the shell then opens.
 */
package vista.gui.mantenimiento.listado;

import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;
import Components.os.Export;

import Reportes.ventas.frmRegistroventas;

import Security.frmLogin;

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
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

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

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;

import sistema.IdSistema;

import sysgrif.logic.mantenimiento.LogProducto;

import util.Gutil;

import vista.gui.mantenimiento.frmNewProducto;
import vista.gui.ventas.frmNewVentaDirecta;

public class frmListProducto extends javax.swing.JInternalFrame {

    /**
     * Grid model holding the eight display columns that cargarCabecera sets up; done() clears it
     * and refills it on every completed load.
     */
    private DefaultTableModel ModelCab;
    private IdSistema IdS;
    private ListTableModel TblL;
    private LogProducto LoProd;
    /**
     * Rows from the most recent accepted load, kept whole so Modificar can read column 0 for the
     * row the user picked in the grid.
     */
    private ListTableModel TblProd;
    /**
     * Supplies the database parameters, the grid styling and the company, tax id and store values
     * used as report parameters.
     */
    Gutil format = new Gutil();
    /**
     * Reassigned on every load, report and export, so it refers to whichever query ran last.
     */
    private LogProducto LogProd;

    /** Creates new form frmListProducto */
    public frmListProducto() {
        // The generated components must exist before the title bar is hidden, the columns are
        // built and the first load reads the radio buttons.
        initComponents();
        BasicInternalFrameUI ui = (BasicInternalFrameUI) getUI();
        // A zero preferred size for the north pane hides the internal frame's title bar, and the
        // zero-width matte border removes the frame edge.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153,153,153)));
        this.cargarCabecera();
        // rdbActivos is selected in initComponents, so this first load uses the id_estado 1 or 26
        // condition with an empty filter.
        this.Cargar("");
        // Registers the document listener only after the first load has been started, so the empty
        // initial text does not trigger a second load.
        this.setJTexFieldChanged_filtrar(this.txtFiltrar);
        format.MetroTableUI(tblGrid, jScrollPane1);
        javax.swing.JButton btnBarras = new javax.swing.JButton("Barras");
        btnBarras.setFocusable(false);
        btnBarras.addActionListener(evt -> Barcode());
        // The toolbar already holds Nuevo, Modificar, Vista Previa and Exportar at indexes 0 to 3,
        // so inserting at 3 places Barras between Vista Previa and Exportar.
        jToolBar1.add(btnBarras, 3);
    }

    /**
     * Applies white background, light-blue selection, grey grid lines and a custom header renderer
     * to tblGrid, and puts a grey line border on its scroll pane.
     */
    void MetroTableUI() {
        tblGrid.setAutoCreateColumnsFromModel(true);
        tblGrid.setAutoscrolls(true);
        tblGrid.setVisible(true);
        JTableHeader jtableHeader = tblGrid.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGrid.setTableHeader(jtableHeader);
        tblGrid.setBackground(new Color(255, 255, 255));
        tblGrid.setSelectionBackground(new Color(231, 247, 252));
        tblGrid.setSelectionForeground(new Color(0, 0, 0));
        tblGrid.setGridColor(new Color(221, 221, 221));
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(153,153,153)));
    }

    /**
     * Model columns 0 to 7 match, in order, the positions that done() fills from TblProd columns
     * 0, 19, 1, 2, 3, 4, 7 and 29.
     */
    private void cargarCabecera() {
        this.ModelCab = new DefaultTableModel();
        this.ModelCab.addColumn("Cod.Sistema");
        this.ModelCab.addColumn("Cod.Sistema");
        this.ModelCab.addColumn("Nombre");
        this.ModelCab.addColumn("Nombre corto");
        this.ModelCab.addColumn("Familia");
        this.ModelCab.addColumn("Marca");
        this.ModelCab.addColumn("Idestado");
        this.ModelCab.addColumn("Estado");
        // Replacing the placeholder model here discards the four "Title" columns that
        // initComponents created.
        tblGrid.setModel(ModelCab);
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(25);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(150);
        // The renderer receives 6, the model index of the Idestado column.
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(6));        
        // Idestado stays in the model so the renderer can use it, but it is hidden from view.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{6});
    }

    /**
     * Increments with each Cargar call; a worker whose number no longer matches this value
     * discards its result.
     */
    private int ultimaLista;

    private void Cargar(final String Condicion) {
        // Example: typing "ab" in dynamic mode starts loads 1 and 2; if load 1 finishes after load
        // 2, its done() sees 1 != 2 and returns, so the grid keeps the rows for "ab".
        final int lista = ++ultimaLista;
        // Backslashes and single quotes are escaped so the filter text stays inside the E'' SQL literal
        final String filtro = Condicion.replace("\\", "\\\\").replace("'", "''");
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                IdSistema IdS = new IdSistema();
                LogProd = new LogProducto(format.paramsDatabase());
                if(rdbActivos.isSelected()){
                    // The four fields are concatenated before the ILIKE test, so the
                    // case-insensitive match can run across field boundaries. For example, "ab"
                    // matches a product whose full name ends in "a" and whose short name starts
                    // with "b".
                    IdS.setCondicion(" WHERE id_estado in (1,26) and nombreCompleto||nombreCorto||id_producto || codigo  ILIKE E'%" + filtro + "%' ORDER BY nombreCompleto");
                }else if(rdbInactivos.isSelected()){
                    IdS.setCondicion(" WHERE id_estado =2 and nombreCompleto||nombreCorto||id_producto || codigo  ILIKE E'%" + filtro + "%' ORDER BY nombreCompleto");
                }else{
                     IdS.setCondicion(" WHERE nombreCompleto||nombreCorto||id_producto || codigo  ILIKE E'%" + filtro + "%' ORDER BY nombreCompleto");
                }
                // The cast in done() relies on v_producto returning a ListTableModel.
                return LogProd.v_producto(IdS);
            }

            @Override
            protected void done() {
                // Runs on the event thread, so the comparison sees the counter as the latest
                // Cargar left it.
                if (lista != ultimaLista) return;
                // If the query threw, get() rethrows and the method returns before clearing, so
                // the grid keeps the previous rows and no message is shown.
                try { TblProd = (ListTableModel) get(); } catch (Exception ex) { return; }
                // The grid is cleared before it is refilled, so rows from the previous filter
                // never mix with the new ones.
                Gutil.limpiarDatos(tblGrid, ModelCab);
                for (int i = 0; i < TblProd.getRowCount(); i++) {
                    // Grid rows are added in TblProd order, which lets other methods use a grid
                    // row index as a TblProd row index.
                    ModelCab.addRow(new Object[]{TblProd.getValueAt(i, 0),
                                TblProd.getValueAt(i, 19),
                                TblProd.getValueAt(i, 1),
                                TblProd.getValueAt(i, 2),
                                TblProd.getValueAt(i, 3),
                                TblProd.getValueAt(i, 4),
                                TblProd.getValueAt(i, 7),TblProd.getValueAt(i, 29)});
                }
            }
        };
        work.execute();
    }

    private void Modificar() {
        // The two checks give different warnings: one when the grid is empty and one when rows
        // exist but none is selected.
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                ArrayList data = new ArrayList();
                // The view row is used directly as a TblProd row. This matches only while the grid
                // stays unsorted and in the order done() added the rows.
                int index = tblGrid.getSelectedRow();
                data.add(TblProd.getValueAt(index, 0));
                // Only the product key from TblProd column 0 is passed, together with the flag 2,
                // which the New flow does not pass.
                frmNewProducto v = new frmNewProducto(null, true, data, 2);
                v.pack();
                v.setLocationRelativeTo(this);
                v.setVisible(true);
                // Reloads with the current filter text after setVisible returns, so the grid shows
                // any edits made in the dialog.
                this.Cargar(txtFiltrar.getText());
            } else {
                JOptionPane.showInternalMessageDialog(rootPane, "No se ha seleccionado ningun registro", title, JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showInternalMessageDialog(rootPane, "No existe ningun registro", title, JOptionPane.WARNING_MESSAGE);
        }
    }

    private void Nuevo() {
        frmNewProducto v = new frmNewProducto(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        // Reloads with an empty filter even if the text box still holds text, so the grid may not
        // match the visible filter.
        this.Cargar("");
    }
    
    
    /**
     * Excludes the product with id 'TXT-01'. The ResultSet is handed to the report without being
     * closed here.
     */
    private ResultSet getResult() {
        IdS = new IdSistema();
        LogProd = new LogProducto(format.paramsDatabase());
        IdS.setCondicion("where id_producto<>'TXT-01'");
        ResultSet rs=LogProd.v_producto_report(IdS);
        return rs;
    }
    
    /**
     * Opens its own DataSet connection, passes it both as a parameter and to Export, shows the
     * report viewer, and closes the connection after getReporView returns.
     */
    private void Imprimir() {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        // The report locale is fixed to en_US, whatever the default locale is.
        Locale locale = new Locale("en", "US");
        Export report=new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("sede", format.getTienda());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setResult(getResult());
        // The template is a precompiled .jasper file at a fixed absolute path, so the report fails
        // to load on machines without that file.
        report.setInput("D:\\SISTEMAS\\app-resort-v2\\Plantillas\\almacen\\ListadoProductos.jasper");
        report.setParameters(parametro);
        report.loadReport();
        report.getReporView(this);
        con.CerrarConexion();
       
    }
    
    /**
     * Uses the same steps and the same product query as Imprimir, differing only in the barcode
     * template it loads.
     */
    private void Barcode() {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");
        Export report=new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("sede", format.getTienda());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setResult(getResult());
        report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\inventario\\ImpCodigoBarras.jasper");
        report.setParameters(parametro);
        report.loadReport();
        report.getReporView(this);
        con.CerrarConexion();
       
    }
    
    /**
     * Asks Windows to open the exported copy with its registered handler through rundll32. An
     * IOException is printed, and nothing else happens.
     */
    public void llama_excel_det(){
        try {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\PRODUCTOS_EXPORTADOS.xls");
        } catch (IOException e) {e.printStackTrace();}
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
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel5 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        // A hint field wraps a plain JTextField. Its key and document listeners drive the Enter
        // and dynamic-filter loads.
        txtFiltrar = new Components.JTextFieldHint(new javax.swing.JTextField(), "Search_fill", "Ingrese el criterio de busqueda....");
        jPanel3 = new javax.swing.JPanel();
        jButton2 = new javax.swing.JButton();
        rdbDinamica = new javax.swing.JRadioButton();
        rdbEspecifica = new javax.swing.JRadioButton();
        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo1 = new javax.swing.JButton();
        btnEditar1 = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        rdbActivos = new javax.swing.JRadioButton();
        rdbInactivos = new javax.swing.JRadioButton();
        rdbTodos = new javax.swing.JRadioButton();

        setBorder(null);
        setClosable(true);
        setIconifiable(true);
        setTitle("Catalogo de productos");
        setPreferredSize(new java.awt.Dimension(742, 450));

        jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel2.setMinimumSize(new java.awt.Dimension(100, 200));
        jPanel2.setPreferredSize(new java.awt.Dimension(742, 300));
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
        // A double click opens the edit dialog through Modificar; single clicks only change the
        // selection.
        tblGrid.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblGrid);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel5.setPreferredSize(new java.awt.Dimension(738, 32));
        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.LINE_AXIS));

        jPanel1.setLayout(new java.awt.BorderLayout());

        txtFiltrar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFiltrarKeyPressed(evt);
            }
        });
        jPanel1.add(txtFiltrar, java.awt.BorderLayout.CENTER);

        jPanel5.add(jPanel1);

        jPanel3.setPreferredSize(new java.awt.Dimension(300, 0));
        // With a null layout, the Dinamica, Especifica and Consultar controls depend on the fixed
        // setBounds values below.
        jPanel3.setLayout(null);

        jButton2.setText("Consultar");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton2);
        jButton2.setBounds(200, 0, 90, 32);

        // buttonGroup2 chooses the filter mode: Dinamica reloads on every text change, while
        // Especifica waits for Enter or Consultar.
        buttonGroup2.add(rdbDinamica);
        rdbDinamica.setSelected(true);
        rdbDinamica.setText("Dinamica");
        jPanel3.add(rdbDinamica);
        rdbDinamica.setBounds(10, 0, 80, 32);

        buttonGroup2.add(rdbEspecifica);
        rdbEspecifica.setText("Especifica");
        jPanel3.add(rdbEspecifica);
        rdbEspecifica.setBounds(100, 0, 90, 32);

        jPanel5.add(jPanel3);

        jPanel2.add(jPanel5, java.awt.BorderLayout.PAGE_START);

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

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton1.setText("Exportar");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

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

        // buttonGroup1 chooses the state filter that Cargar reads. Each of its buttons reloads
        // with the current text.
        buttonGroup1.add(rdbActivos);
        rdbActivos.setSelected(true);
        rdbActivos.setText("Activos    ");
        rdbActivos.setFocusable(false);
        rdbActivos.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        rdbActivos.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        rdbActivos.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        rdbActivos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdbActivosActionPerformed(evt);
            }
        });
        jToolBar1.add(rdbActivos);

        buttonGroup1.add(rdbInactivos);
        rdbInactivos.setText("Inactivos   ");
        rdbInactivos.setFocusable(false);
        rdbInactivos.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        rdbInactivos.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        rdbInactivos.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        rdbInactivos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdbInactivosActionPerformed(evt);
            }
        });
        jToolBar1.add(rdbInactivos);

        buttonGroup1.add(rdbTodos);
        rdbTodos.setText("Todos    ");
        rdbTodos.setFocusable(false);
        rdbTodos.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        rdbTodos.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        rdbTodos.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        rdbTodos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdbTodosActionPerformed(evt);
            }
        });
        jToolBar1.add(rdbTodos);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridMouseClicked
        // Only a click count of exactly 2 triggers the edit; further rapid clicks report counts
        // above 2 and are ignored.
        if (evt.getClickCount() == 2) {
            this.Modificar();
        }
    }//GEN-LAST:event_tblGridMouseClicked

    private void btnNuevo1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevo1ActionPerformed
        this.Nuevo();
    }//GEN-LAST:event_btnNuevo1ActionPerformed

    private void btnEditar1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditar1ActionPerformed
        this.Modificar();
    }//GEN-LAST:event_btnEditar1ActionPerformed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        try {
            // Closing can be vetoed by a listener, and then the veto is only logged.
            setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton4ActionPerformed

    private void rdbActivosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdbActivosActionPerformed
        this.Cargar(txtFiltrar.getText());
    }//GEN-LAST:event_rdbActivosActionPerformed

    private void rdbInactivosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdbInactivosActionPerformed
        this.Cargar(txtFiltrar.getText());
    }//GEN-LAST:event_rdbInactivosActionPerformed

    private void rdbTodosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rdbTodosActionPerformed
        this.Cargar(txtFiltrar.getText());
    }//GEN-LAST:event_rdbTodosActionPerformed

    private void jButton8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton8ActionPerformed
        this.Imprimir();
    }//GEN-LAST:event_jButton8ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        try {
            // LeerArchivo reopens the workbook by its own fixed path, not inputFile, so both must
            // name the same file for the filtered copy to hold this export.
            this.setOutputFile("c:/temp/producto.xls");
            write();
            // Runs only if write did not throw. A failed write is logged and nothing is opened.
            llama_excel_det();
        } catch (IOException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Gives Especifica mode a way to reload besides Enter.
        this.Cargar(txtFiltrar.getText());
    }//GEN-LAST:event_jButton2ActionPerformed

    private void txtFiltrarKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtFiltrarKeyPressed
        // Key code 10 is VK_ENTER. In Dinamica mode the text has already started a load, so Enter
        // adds one more, and the counter keeps only the newest result.
        if (evt.getKeyCode() == 10) {
            this.Cargar(txtFiltrar.getText());
        }
    }//GEN-LAST:event_txtFiltrarKeyPressed

    private void setJTexFieldChanged_filtrar(JTextField txt) {
        // All three callbacks go to printIt, which decides which event types cause a reload.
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

    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        // CHANGE events report attribute changes rather than text edits, so only inserts and
        // removals can start a load.
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                txtChanged();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                txtChanged();
            }
        }
    }

    private void txtChanged() {
       // In Especifica mode, text edits do nothing; loads come only from Enter, Consultar or the
       // state buttons.
       if (rdbDinamica.isSelected()) {
            this.Cargar(txtFiltrar.getText());
        }
    }

// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnEditar1;
    private javax.swing.JButton btnNuevo1;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JRadioButton rdbActivos;
    private javax.swing.JRadioButton rdbDinamica;
    private javax.swing.JRadioButton rdbEspecifica;
    private javax.swing.JRadioButton rdbInactivos;
    private javax.swing.JRadioButton rdbTodos;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtFiltrar;
    // End of variables declaration//GEN-END:variables

    private String inputFile;
    /**
     * Cell formats built by createLabel and read by the add helpers; they are null until
     * createLabel has run on the current export.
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

    /**
     * Sets the file that write creates; it must be called before write.
     */
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * Unlike the other cell helpers, this one passes jxl write errors to the caller instead of
     * logging them.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s)
            throws RowsExceededException, WriteException {
        Label label;
        label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

    /**
     * Builds every cell format, sets autosize views on several columns and writes the header row.
     * It must run before setExportExcel, whose helpers use the times format.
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


        // Pattern example: 1234567.5 is shown as 1,234,567.50, and 0.5 as 0.50 because of the
        // forced "0" before the decimal point.
        NumberFormat nf = new NumberFormat("###,###,##0.00");
        WritableCellFormat numberFormat = new WritableCellFormat(nf);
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


        WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.DOUBLE);
        timesTot.setColour(Colour.GREY_80_PERCENT);
        timesBoldTot.setBackground(Colour.getInternalColour(0xDDDDDD));
        timesBoldTot.setFont(timesTot);
        timesBoldTot.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);

        numberFormat.setBackground(Colour.YELLOW);


        // Each setFormat call replaces the previous one, so cv holds the last format set,
        // totHeder, along with autosize.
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
        CellView cvheader = new CellView();
        cvheader.setFormat(totHeder);
        
        cvheader.setAutosize(true);
        // Columns 3, 7, 9, 10 and 12 get the autosizing right-aligned view; the other columns keep
        // the default width.
        sheet.setColumnView(9, cvheader);
        sheet.setColumnView(3, cvheader);
        sheet.setColumnView(7, cvheader);

        sheet.setColumnView(10, cvheader);
        sheet.setColumnView(12, cvheader);


        // jxl indexes from zero, so row 6, columns 1 to 7 is spreadsheet row 7, cells B7 to H7.
        // Each merge has the same start and end cell, so it covers one cell.
        sheet.mergeCells(1, 6, 1, 6);
        addLabelHeader(sheet, 1, 6, "ID");

        sheet.mergeCells(2, 6, 2, 6);
        addLabelHeader(sheet, 2, 6, "CODIGO");

        sheet.mergeCells(3, 6, 3, 6);
        addLabelHeader(sheet, 3, 6, "PRODUCTO");
        
        sheet.mergeCells(4, 6, 4, 6);
        addLabelHeader(sheet, 4, 6, "GRUPO");
        sheet.mergeCells(5, 6, 5, 6);
        addLabelHeader(sheet, 5, 6, "FAMILIA");
        sheet.mergeCells(6, 6, 6, 6);
        addLabelHeader(sheet, 6, 6, "MARCA");
        sheet.mergeCells(7, 6, 7, 6);
        addLabelHeader(sheet, 7, 6, "UNIDAD");

    }

    /**
     * The workbook has to be written and closed before LeerArchivo reopens the file, or POI would
     * read a missing or partial file.
     */
    public void write() throws IOException, WriteException {
        File file = new File(inputFile);
        WorkbookSettings wbSettings = new WorkbookSettings();

        // Leaves jxl's autofilter support on; the actual filter range is set later with POI.
        wbSettings.setAutoFilterDisabled(false);

        wbSettings.setLocale(new Locale("en", "EN"));
        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        // Sheet 0 receives the header and data rows; sheet 1 is created empty.
        workbook.createSheet("DETALLE-VENTAS", 0);
        workbook.createSheet("TOTAL-VENTAS", 1);
        WritableSheet excelSheet = workbook.getSheet(0);
        workbook.getSheet(1);
        createLabel(excelSheet);
        setExportExcel(excelSheet);
        workbook.write();
        workbook.close();
        LeerArchivo();
    }
    /**
     * Reruns the getResult query and writes one row per product. Write errors are logged per cell,
     * and a SQLException stops the loop but keeps the rows already written.
     */
    private void setExportExcel(WritableSheet sheet) {
        try {
            IdS = new IdSistema();
            LogProd = new LogProducto(format.paramsDatabase());
            IdS.setCondicion("where id_producto<>'TXT-01'");
            ResultSet rs=LogProd.v_producto_report(IdS);
            // Data starts at zero-based row 9, which is spreadsheet row 10, leaving two empty rows
            // under the header. For example, the third product lands in row 11, spreadsheet row
            // 12.
            int k = 9;
           
            while (rs.next()) { 
                // The column names read here must exist in the v_producto_report result; a missing
                // name throws SQLException and ends the export loop.
                addLabel(sheet, 1, k, rs.getString("id_producto"));
                addLabel(sheet, 2, k, rs.getString("codigo"));
                addLabel(sheet, 3, k, rs.getString("nombrecompleto"));               
                addLabel(sheet, 4, k, rs.getString("grupo"));
                addLabel(sheet, 5, k, rs.getString("familia"));
                addLabel(sheet, 6, k, rs.getString("marca"));
                addLabel(sheet, 7, k, rs.getString("unidad"));
                k++;
               
            }
        } catch (SQLException ex) {
            Logger.getLogger(frmListProducto.class.getName()).log(Level.SEVERE, null, ex);
        }

        
    }
    /**
     * Loads the workbook with POI, puts an A1:N1 autofilter on the second sheet, and saves the
     * result as the file llama_excel_det opens. If the source is missing, the error is logged and
     * no copy is made.
     */
    private void LeerArchivo() {
        try {
            FileInputStream file = new FileInputStream(new File("C:\\TEMP\\producto.xls"));
            try {
                HSSFWorkbook workbook = new HSSFWorkbook(file);
                // Index 1 selects the second sheet, the empty TOTAL-VENTAS one, not the sheet that
                // holds the products.
                HSSFSheet sheet = workbook.getSheetAt(1);
                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));                
                // The input stream is closed only after the workbook has loaded. If the load or
                // the write throws, the streams are left open and the error is logged.
                file.close();
                FileOutputStream out = new FileOutputStream(new File("C:\\TEMP\\PRODUCTOS_EXPORTADOS.xls"));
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
     * Writes the string with the bold grey format. A WriteException is logged and the cell is
     * skipped.
     */
    private void addBreak(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, timesBold);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * The column comes in as an Integer and is unboxed when the Number is built, so passing null
     * would throw NullPointerException instead of being logged.
     */
    private void addNumber(WritableSheet sheet, Integer column, int row, double integer) {
        jxl.write.Number number;
        try {
            number = new jxl.write.Number(column, row, integer, timesNumber);
            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes data cells in the bordered Arial 9 format, which createLabel must have set. A failed
     * cell is logged, and the loop that called it goes on.
     */
    private void addLabel(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, times);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes the string with the right-aligned Cambria format; write failures are logged, not
     * thrown.
     */
    private void addLabelRight(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, totHeder);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes the string with the left-aligned Cambria format; write failures are logged, not
     * thrown.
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
     * Writes header cells with the centred, wrapping, bordered format so long titles break within
     * their column.
     */
    private void addLabelHeader(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, timesTable);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
