package Reportes.ventas;

import Components.os.Export;

import Security.EUssSucursal;
import Security.EUsuario;
import Security.LUssSucursal;
import Security.LUsuario;

import TableModel.ListTableModel;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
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

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.mantenimiento.LogMarca;

import util.Gutil;

public class frmListaPreciosxMarca extends JInternalFrame {

    /**
     * Shared helper that supplies the database parameters for both queries, the company name and
     * tax id for both outputs, and the table styling.
     */
    Gutil format = new Gutil();
    /**
     * Its column 0 is a check flag, read back through Boolean.valueOf(toString()), so any text
     * other than true counts as unchecked.
     */
    private ModelClass ModelCab;
    /**
     * Right table model holding the chosen brands; every row, checked or not, feeds getIdFamilia.
     */
    private ModelClass ModelFams;
    /**
     * Left table model with the search results: check flag, hidden brand code, name, and estado A
     * or I.
     */
    private ModelClass ModelFam;
    /**
     * Both are replaced on every preview or export, so they only hold the objects of the latest
     * query.
     */
    private IdFacturacion IdFac;
    private LogFacturacion LogFac;
    private String Id_proveedor;
    
    private final EUssSucursal UssSucursal;    
    /**
     * Its user name is passed to the report as the usuario parameter.
     */
    private EUsuario ListUsuario;    
    
    private JScrollPane PaneT;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JButton jButton7;
    private JButton jButton8;
    private JButton jButton9;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane2;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JToolBar jToolBar3;
    private JTable tblGridF;
    private JTable tblGridselec;
    private JTextField txtFiltrar;

    public frmListaPreciosxMarca() {
        initComponents();
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        // A zero preferred size collapses the internal frame's title bar.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        jToolBar3.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        format.MetroTableUI(this.tblGridF, PaneT);
        format.MetroTableUI(this.tblGridselec, this.jScrollPane2);
        // The models must exist before listar runs, because the finished worker writes into
        // ModelFam and clears tblGridF.
        cargarCabecera();
        setJTexFieldChanged_filtrar(txtFiltrar);
        // An empty filter turns into ilike '%%', which loads every brand whose joined text is not
        // null.
        listar("");
        cargarCabeceraselect();
        // The >> button checks every left row and then runs the > logic. If any left row is
        // already on the right, validarTrabajos blocks the move and nothing is added.
        jButton4.addActionListener(e -> { jButton1ActionPerformed(e); jButton3ActionPerformed(e); });
        // The << button checks every right row and removes the checked ones, which empties the
        // right table and puts every left estado back to A.
        jButton5.addActionListener(e -> { for (int i = 0; i < ModelFams.getRowCount(); i++) ModelFams.setValueAt(true, i, 0); QuitarItemT(); });
        // The Quitar button runs the same removal as <.
        jButton2.addActionListener(this::jButton6ActionPerformed);
        // Both take the first element of the returned collections. If a collection is empty,
        // next() throws NoSuchElementException and the constructor fails.
        UssSucursal = (EUssSucursal) LUssSucursal.UssSucursal().iterator().next();          
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();    
    }

  
    /**
     * Replaces the placeholder model from initComponents. Column 1 holds the brand code; it is
     * hidden from view but is still read by the move, mark and query code.
     */
    private void cargarCabecera() {
        ModelFam = new ModelClass();
        ModelFam.addColumn("S");
        ModelFam.addColumn("Codigo");
        ModelFam.addColumn("Familia");
        ModelFam.addColumn("estado");

        ModelFam.setEditable(0);
        tblGridF.setModel(ModelFam);
        tblGridF.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tblGridF.getColumnModel().getColumn(0).setPreferredWidth(25);
        tblGridF.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridF.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridF.getColumnModel().getColumn(3).setPreferredWidth(250);    
        Gutil.setOcultarColumnasJTable(tblGridF, new int[]{1});
    }

    /**
     * Same layout as the left table without the estado column; column 1 is again the hidden code.
     */
    private void cargarCabeceraselect() {
        ModelFams = new ModelClass();
        ModelFams.addColumn("S");
        ModelFams.addColumn("Codigo");
        ModelFams.addColumn("Marca");

        ModelFams.setEditable(0);
        tblGridselec.setModel(ModelFams);
        tblGridselec.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        tblGridselec.getColumnModel().getColumn(0).setPreferredWidth(25);
        tblGridselec.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridselec.getColumnModel().getColumn(2).setPreferredWidth(250);
        Gutil.setOcultarColumnasJTable(tblGridselec, new int[]{1});
    }

    /**
     * Starts one worker per call, so several brand queries can be in flight while the user types;
     * done() keeps only the one whose filter still matches the field.
     */
    private void listar(final String condicion) {
        final SwingWorker work = new SwingWorker() {
            private IdSistema IdF;
            private LogMarca LogM;
            private ListTableModel tblM;

            @Override
            protected Object doInBackground() throws Exception {
                IdF = new IdSistema();
                LogM = new LogMarca(format.paramsDatabase());
                // quotes are doubled so the filter text stays inside the SQL literal
                IdF.setCondicion("where  "
                        + "descripcion_larga || descripcion_corta  || id_marca ilike '%"
                        + String.valueOf(condicion).replace("'", "''") + "%'");
                // With the filter abc, the condition reads where descripcion_larga ||
                // descripcion_corta || id_marca ilike '%abc%'. That is a case-insensitive
                // substring search on the joined text, so a match may span two columns. In
                // PostgreSQL a null column makes the joined value null, and such a row never
                // matches.
                tblM = LogM.Listado(IdF);
                return tblM;
            }

            @Override
            protected void done() {
                // Drops a result whose filter no longer equals the field text. For example, typing
                // c and then ca starts two workers; if the c query finishes after the field reads
                // ca, its rows are discarded.
                if (!condicion.equals(txtFiltrar.getText())) return;
                // Empties the left table first, so each accepted result replaces the list rather
                // than appending to it.
                Gutil.limpiarDatos(tblGridF, ModelFam);
                for (int i = 0; i < tblM.getRowCount(); i++) {
                    // Result column 0 becomes the hidden code and column 1 the name. Every row
                    // starts unchecked with estado A; estado is not recomputed against the right
                    // table here.
                    ModelFam.addRow(new Object[]{false,
                        tblM.getValueAt(i, 0),
                        tblM.getValueAt(i, 1),
                        "A"});
                }
            }
        };
        work.execute();
    }

    /**
     * Copies the code and name of each checked left row to the right table as an unchecked row. It
     * does no duplicate check of its own; the > handler calls validarTrabajos first.
     */
    private void AddSelect() {
        for (int i = 0; i < this.ModelFam.getRowCount(); i++) {
            if (Boolean.valueOf(this.ModelFam.getValueAt(i, 0).toString())) {
                this.ModelFams.addRow(new Object[]{false,
                    ModelFam.getValueAt(i, 1),
                    ModelFam.getValueAt(i, 2)
                });

            }
        }

        // Clearing every check keeps the same rows from being copied again on the next > press.
        for (int j = 0; j < this.ModelFam.getRowCount(); j++) {
            ModelFam.setValueAt(false, j, 0);
        }
    }

    private boolean validarTrabajos() {
        boolean res = false;
        for (int j = 0; j < this.ModelFam.getRowCount(); j++) {
            if (Boolean.valueOf(this.ModelFam.getValueAt(j, 0).toString())) {
                for (int i = 0; i < this.ModelFams.getRowCount(); i++) {
                    if (ModelFam.getValueAt(j, 1).toString().equals(ModelFams.getValueAt(i, 1))) {
                        res = true;
                        PaneT.requestFocus();
                        tblGridF.requestFocus();
                        tblGridF.changeSelection(j, 0, false, false);
                    }
                }
            }
        }
        final ArrayList dat = new ArrayList();
        for (int j = 0; j < this.ModelFam.getRowCount(); j++) {
            for (int i = 0; i < this.ModelFams.getRowCount(); i++) {
                if (ModelFam.getValueAt(j, 1).toString().trim().equals(ModelFams.getValueAt(i, 1).toString().trim())) {
                    dat.add(j);
                }
            }
        }
        for (int i = (dat.size() - 1); i >= 0; i--) {
            ((ModelClass) tblGridF.getModel()).setValueAt("I", Integer.valueOf(dat.get(i).toString()), 3);
        }
        return res;
    }

    /**
     * Removes the checked right rows and then rebuilds the estado marks on the left. With an empty
     * right table it only runs validarTrabajos.
     */
    private void QuitarItemT() {
        if (tblGridselec.getRowCount() > 0) {
            final ArrayList dat = new ArrayList();
            for (int i = 0; i < ModelFams.getRowCount(); i++) {
                if (Boolean.valueOf(ModelFams.getValueAt(i, 0).toString())) {
                    dat.add(i);
                }
            }
            // Removing from the highest index down keeps the stored indices valid. With rows 1 and
            // 3 checked, removing row 1 first would shift old row 3 to index 2 and the wrong row
            // would go.
            for (int i = (dat.size() - 1); i >= 0; i--) {
                ((ModelClass) tblGridselec.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
            }
            ModelFams.fireTableDataChanged();
            for (int j = 0; j < this.ModelFam.getRowCount(); j++) {
                ((ModelClass) tblGridF.getModel()).setValueAt("A", j, 3);
            }
        }
        validarTrabajos();
    }

    /**
     * Joins the trimmed codes of all right rows with commas and no trailing comma. For example,
     * codes 3, 7 and 12 give "3,7,12", and an empty right table gives "".
     */
    private String getIdFamilia() {
        String cadena = "";
        int totalItem = ModelFams.getRowCount();
        for (int i = 0; i < totalItem; i++) {
            if (i < (totalItem - 1)) {
                cadena += ModelFams.getValueAt(i, 1).toString().trim() + ",";
            } else {
                cadena += ModelFams.getValueAt(i, 1).toString().trim();
            }
        }
        return cadena;
    }
   
  /**
   * Builds the report data for the preview. On any exception it logs the error and returns null,
   * and that null is what the report receives as its result.
   */
  private ResultSet getResult() {

        ResultSet rs = null;
        try {
            IdFac = new IdFacturacion();
            LogFac = new LogFacturacion(format.paramsDatabase());
            // The ::integer cast compares the codes numerically, so each code in the IN list must
            // be an integer literal for the query to run. Unlike the Excel query, this result is
            // ordered by id_marca.
            IdFac.setCondicion(" where id_marca::integer in ("+ getIdFamilia() +") order by id_marca");
            rs = LogFac.V_PRECIOSPRODUCTO_r(IdFac);
            
        } catch (Exception ex) {

            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
        }

        return rs;
    }
  
  

    /**
     * Opens its own connection, fills the report parameters, and points Export at the compiled
     * template on a fixed path. The data rows come from getResult, which is a separate query
     * through LogFacturacion. It then loads the report, shows the viewer owned by this frame, and
     * closes the connection afterwards.
     */
    private void ValidaImprecion() {


        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();

        Map parametro = new HashMap();
        // US English locale for the report's number and date formatting.
        Locale locale = new Locale("en", "US");
        Export report = new Export();

        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());  
        parametro.put("usuario",ListUsuario.getUsuario());          
        // REPORT_CONNECTION and REPORT_LOCALE are JasperReports built-in parameter names.
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        
        report.setConnection(con.getConecion());
        report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\ventas\\ListaPreciosMarca.jasper");
        report.setParameters(parametro);
        report.setResult(getResult());
        report.loadReport();
        report.getReporView(this);
        con.CerrarConexion();
        
        
    }

    /**
     * Form layout: a left-to-right BoxLayout holds the brand table, a 130-pixel strip of arrow
     * buttons and the chosen-brand table. A top toolbar carries preview, Excel export and exit.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        PaneT = new javax.swing.JScrollPane();
        tblGridF = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        txtFiltrar = new javax.swing.JTextField();
        jPanel5 = new javax.swing.JPanel();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblGridselec = new javax.swing.JTable();
        jToolBar2 = new javax.swing.JToolBar();
        jButton2 = new javax.swing.JButton();
        jToolBar3 = new javax.swing.JToolBar();
        jButton7 = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();
        setClosable(true);
        setTitle("LISTA DE PRECIOS");
        setPreferredSize(new java.awt.Dimension(800, 497));

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.LINE_AXIS));

        jPanel3.setLayout(new java.awt.BorderLayout());

        // This placeholder model is replaced by cargarCabecera in the constructor.
        tblGridF.setModel(new javax.swing.table.DefaultTableModel(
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
        PaneT.setViewportView(tblGridF);

        jPanel3.add(PaneT, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(100, 28));

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/edit.png"))); // NOI18N
        jButton1.setText("Seleccionar todos");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);
        jToolBar1.add(txtFiltrar);

        jPanel3.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel1.add(jPanel3);

        jPanel5.setPreferredSize(new java.awt.Dimension(130, 418));
        // With a null layout, the arrow buttons are placed only by their setBounds calls.
        jPanel5.setLayout(null);

        jButton3.setText(">");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton3);
        jButton3.setBounds(10, 160, 80, 27);

        // The >> and << buttons get no listener here; the constructor attaches theirs.
        jButton4.setText(">>");
        jPanel5.add(jButton4);
        jButton4.setBounds(10, 190, 80, 27);

        jButton5.setText("<<");
        jPanel5.add(jButton5);
        jButton5.setBounds(10, 220, 80, 27);

        jButton6.setText("<");
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton6);
        jButton6.setBounds(10, 250, 80, 27);

        jPanel1.add(jPanel5);

        jPanel4.setLayout(new java.awt.BorderLayout());

        tblGridselec.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(tblGridselec);

        jPanel4.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jToolBar2.setFloatable(false);

        // This button's listener is also attached in the constructor.
        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/No-entry.png"))); // NOI18N
        jButton2.setText("Quitar");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar2.add(jButton2);

        jPanel4.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

        jPanel1.add(jPanel4);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jToolBar3.setFloatable(false);
        jToolBar3.setBorderPainted(false);

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search_page.png"))); // NOI18N
        jButton7.setText("Vista previa");
        jButton7.setFocusable(false);
        jButton7.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        jToolBar3.add(jButton7);

        jButton8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton8.setText("Exportar excel");
        jButton8.setFocusable(false);
        jButton8.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton8ActionPerformed(evt);
            }
        });
        jToolBar3.add(jButton8);

        jButton9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton9.setText("Salir                    ");
        jButton9.setFocusable(false);
        jButton9.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });
        jToolBar3.add(jButton9);

        getContentPane().add(jToolBar3, java.awt.BorderLayout.PAGE_START);

        // pack sizes the frame from the 800 by 497 preferred size and the children.
        pack();
    }

    /**
     * The > button handler.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        // The move happens only when no checked left row is already chosen; otherwise the checks
        // stay set and the conflicting row is selected.
        if (!validarTrabajos()) {
            AddSelect();
        }
        validarTrabajos();
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        QuitarItemT();
    }//GEN-LAST:event_jButton6ActionPerformed

    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton7ActionPerformed

        // The preview needs at least one chosen brand; otherwise an alert is shown instead.
        if (ModelFams.getRowCount() > 0) {
            ValidaImprecion();
        } else {
            JOptionPane.showMessageDialog(rootPane, "No existe ningun registro", "Alerta", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jButton7ActionPerformed

    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton9ActionPerformed
      // Hides the frame without disposing it, so both tables keep their contents.
      this.setVisible(false);

    }//GEN-LAST:event_jButton9ActionPerformed

    /**
     * Checks every left row; the >> button also calls this before moving rows.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        for (int i = 0; i < ModelFam.getRowCount(); i++) {
            ModelFam.setValueAt(true, i, 0);
        }
    }//GEN-LAST:event_jButton1ActionPerformed

/**
 * Export chain: set the output path, write the workbook (which also runs LeerArchivo), then open
 * the copy. An exception from write is logged here and the open is skipped. LeerArchivo catches
 * its own IO errors, so a failure in the copy step alone still leads to the open call.
 */
private void jButton8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton8ActionPerformed
        try {
            // On Windows this is the same file that LeerArchivo reads as C:\TEMP\ventas.xls, since
            // path case is ignored.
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

    }//GEN-LAST:event_jButton8ActionPerformed

    /**
     * Every insert or removal in the field re-runs the brand query with the full current text.
     */
    private void setJTexFieldChanged_filtrar(JTextField txt) {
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
     * Attribute changes (CHANGE) are ignored; inserts and removals both refilter. Replacing
     * selected text fires a removal and then an insert, which starts two queries; the first is
     * discarded by done() because its text is stale.
     */
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                txtChanged();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                txtChanged();

            }
        }
    }


    /**
     * Reopens the written workbook with POI HSSF and takes the sheet at index 1, TOTAL-VENTAS,
     * which write() leaves without cells. It sets an auto-filter over A1:N1 and saves the result
     * as DATOS_EXPORTADOS.xls. HSSFWorkbook reads the whole stream in its constructor, so closing
     * the input before writing is fine.
     */
    private void LeerArchivo() {

        FileInputStream file;
        try {
            file = new FileInputStream(new File("C:\\TEMP\\ventas.xls"));
            try {
                HSSFWorkbook workbook = new HSSFWorkbook(file);
                HSSFSheet sheet = workbook.getSheetAt(1);

                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));

                file.close();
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
     * Builds every cell format into the fields and then writes the title block and the header row.
     * It must run before setExportExcel, because addLabel and addNumber use the times and
     * timesNumber formats it assigns.
     */
    private void createLabel(WritableSheet sheet) throws WriteException {

        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);

        DateFormat customDateFormat = new DateFormat("d/m/yy h:mm");
        dateFormat = new WritableCellFormat(customDateFormat);

        times = new WritableCellFormat(times10pt);
        times.setBorder(Border.ALL,BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);

        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD,
                false);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);

        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD,
                false);
        timesBold = new WritableCellFormat(times10ptBold);
        // The pattern ###,###,##0.00 groups thousands and always shows two decimals; for example,
        // 1234.5 shows as 1,234.50.
        final WritableCellFormat numberFormat = new WritableCellFormat(new NumberFormat("###,###,##0.00"));
        timesBoldTot = new WritableCellFormat(numberFormat);

        WritableFont times10ptCaption = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD,
                false);
        times10ptCaption.setColour(Colour.WHITE);
        timesCaption = new WritableCellFormat(times10ptCaption);

        timesCaption.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesCaption.setBackground(Colour.getInternalColour(0));
        timesCaption.setVerticalAlignment(VerticalAlignment.CENTRE);

        WritableFont times10ptTotales = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD,
                false);
        times10ptTotales.setColour(Colour.WHITE);
        totales = new WritableCellFormat(times10ptTotales);
        totales.setBackground(Colour.getInternalColour(0));
//numero 
        timesNumber = new WritableCellFormat(numberFormat);
        timesNumber.setFont(times10pt);
        timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);

        timesBold.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);
        timesBold.setBackground(Colour.GRAY_25);

        WritableFont times10Cab = new WritableFont(WritableFont.createFont("Cambria"), 9,
                WritableFont.BOLD, false);
        times10Cab.setColour(Colour.BLACK);

        totCab = new WritableCellFormat(times10Cab);
        totCab.setVerticalAlignment(VerticalAlignment.CENTRE);
        totCab.setAlignment(Alignment.LEFT);
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);

        WritableFont timesformat = new WritableFont(WritableFont.createFont("Cambria"), 9,
                WritableFont.BOLD, false);
        timesformat.setColour(Colour.BLACK);

        totHeder = new WritableCellFormat(timesformat);
        totHeder.setVerticalAlignment(VerticalAlignment.CENTRE);
        totHeder.setAlignment(Alignment.RIGHT);
        totCab.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);

        // Centered, wrapped and bordered bold format that addLabelHeader uses for the column
        // titles.
        timesTable = new WritableCellFormat(timesformat);
        timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
        timesTable.setAlignment(Alignment.CENTRE);
        timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesTable.setWrap(true);
        //total columnas del sub total 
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
        //fecha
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
        ////ajuste de las celdas 
        CellView cvheader = new CellView();
        cvheader.setFormat(totHeder);
        cvheader.setAutosize(true);

        // Header-format autosize is applied to columns 3, 7, 9, 10 and 12.
        sheet.setColumnView(9, cvheader);
        sheet.setColumnView(3, cvheader);
        sheet.setColumnView(7, cvheader);
        sheet.setColumnView(10, cvheader);
        sheet.setColumnView(12, cvheader);

        // Rows 0 to 3 form the title block: a right-aligned caption in merged columns 1 and 2, and
        // a left-aligned value in merged columns 3 to 9.
        sheet.mergeCells(1, 0, 2, 0);
        addLabelRight(sheet, 1, 0, "REPORTE");
        sheet.mergeCells(3, 0, 9, 0);
        addLabelLeft(sheet, 3, 0, "LISTA DE PRECIOS");
        sheet.mergeCells(1, 1, 2, 1);
        addLabelRight(sheet, 1, 1, "PERIODO:");
        sheet.mergeCells(3, 1, 9, 1);
        addLabelLeft(sheet, 3, 1, "2016");
        sheet.mergeCells(1, 2, 2, 2);
        addLabelRight(sheet, 1, 2, "RAZON SOCIAL:");
        sheet.mergeCells(3, 2, 9, 2);
        addLabelLeft(sheet, 3, 2, format.getEmpresa());
        sheet.mergeCells(1, 3, 2, 3);
        addLabelRight(sheet, 1, 3, "RUC:");
        sheet.mergeCells(3, 3, 9, 3);
        addLabelLeft(sheet, 3, 3, format.getRuc());


        sheet.mergeCells(1, 6, 1, 6);
        // Row 6 holds the column titles for sheet columns 1 to 9, in the same order that
        // setExportExcel fills them.
        addLabelHeader(sheet, 1, 6, "CODIGO");
        sheet.mergeCells(2, 6, 2, 6);
        addLabelHeader(sheet, 2, 6, "FAMILIA");
        sheet.mergeCells(3, 6, 3, 6);

        addLabelHeader(sheet, 3, 6, "MARCA");
        sheet.mergeCells(4, 6, 4, 6);
        addLabelHeader(sheet, 4, 6, "PRODUCTO");
        sheet.mergeCells(5, 6, 5, 6);
        addLabelHeader(sheet, 5, 6, "UNIDAD");
        sheet.mergeCells(6, 6, 6, 6);
        addLabelHeader(sheet, 6, 6, "COSTO");
        
        sheet.mergeCells(7, 8, 7, 8);
        addLabelHeader(sheet, 7, 6, "LISTA1");
        sheet.mergeCells(8, 8, 8, 8);
        addLabelHeader(sheet, 8, 6, "LISTA2");
        sheet.mergeCells(9, 7, 9, 7);
        addLabelHeader(sheet, 9, 6, "LISTA3");
    }

    //GENERAR EXCEL DETALLE
    private void setExportExcel(WritableSheet sheet) throws Exception {

        // Writes one sheet row per product, starting at row 7 just below the titles. It uses the
        // same IN filter as the preview but without ordering, so the rows come in whatever order
        // the query returns.
        IdFac = new IdFacturacion();
        LogFac = new LogFacturacion(format.paramsDatabase());
        IdFac.setCondicion(" where id_marca::integer in ("+ getIdFamilia() +") ");
        final ListTableModel data = LogFac.V_PRECIOSPRODUCTO(IdFac);
        int k = 7; // fila inicial 
        for (int i = 0; i < data.getRowCount(); i++) {
            // Sheet columns 1 to 5 take text from result columns 0, 3, 4, 1 and 5 (code, family,
            // brand, product, unit). Sheet column 6 takes cost from result column 13, and columns
            // 7 to 9 take the three lists from result columns 7 to 9.
            addLabel(sheet, 1, k, data.getValueAt(i, 0).toString());
            addLabel(sheet, 2, k, data.getValueAt(i, 3).toString());
            addLabel(sheet, 3, k, data.getValueAt(i, 4).toString());
            addLabel(sheet, 4, k, data.getValueAt(i, 1).toString());
            addLabel(sheet, 5, k, data.getValueAt(i, 5).toString());
            // Numbers pass through the cell text. A null cell throws NullPointerException and
            // non-numeric text throws NumberFormatException; either one leaves write() before
            // workbook.write(), and jButton8ActionPerformed logs it.
            addNumber(sheet, 6, k, Double.valueOf(data.getValueAt(i, 13).toString())); 
            addNumber(sheet, 7, k, Double.valueOf(data.getValueAt(i, 7).toString()));
            addNumber(sheet, 8, k, Double.valueOf(data.getValueAt(i, 8).toString())); 
            addNumber(sheet, 9, k, Double.valueOf(data.getValueAt(i, 9).toString()));

            // k tracks the sheet row separately from the result index; it is always i + 7.
            k++;

        }
    }

    /**
     * Must be called before write(), which creates its file from this path.
     */
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * Creates the workbook with two sheets, formats and fills only the first, writes and closes
     * it, and then derives the filtered copy.
     */
    public void write() throws IOException, WriteException, Exception {
        File file = new File(inputFile);
        final WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setAutoFilterDisabled(false);
        // Workbook locale for jxl's handling of the written cells.
        wbSettings.setLocale(new Locale("en", "EN"));

        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        workbook.createSheet("DETALLE-VENTAS", 0);
        // The second sheet gets no cells here; it is the sheet that LeerArchivo puts the
        // auto-filter on.
        workbook.createSheet("TOTAL-VENTAS", 1);
        WritableSheet excelSheet = workbook.getSheet(0);
        createLabel(excelSheet);
        setExportExcel(excelSheet);
        workbook.write();
        workbook.close();

        // Runs only after close(), so POI reads the finished file.
        LeerArchivo();

    }

    /**
     * Asks Windows to open the copy with the program tied to .xls. exec returns at once without
     * waiting for that program.
     */
    public void llama_excel_det() {

        try {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\DATOS_EXPORTADOS.xls");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the current field text, which is the value that done() later compares against.
     */
    private void txtChanged() {
        listar(txtFiltrar.getText());

    }

    /**
     * Output path for write(), set by setOutputFile.
     */
    private String inputFile;
    private WritableCellFormat timesCaption;
    private WritableCellFormat dateFormat;
    /**
     * Bordered 9-point Arial text format used by addLabel for data cells; like the other formats,
     * it stays null until createLabel runs.
     */
    private WritableCellFormat times;
    private WritableCellFormat timesNumber;
    private WritableCellFormat timesBoldUnderline;
    private WritableCellFormat timesBold;
    private WritableCellFormat timesBoldTot;
    private WritableCellFormat totCabfecha;
    private WritableCellFormat totales;
    /**
     * Left-aligned bold format for the title block values.
     */
    private WritableCellFormat totCab;
    /**
     * Right-aligned bold format for the title block captions.
     */
    private WritableCellFormat totHeder;
    private WritableCellFormat timesTable;    

    private void addCaption(WritableSheet sheet, int column, int row, String s) throws RowsExceededException, WriteException {
        Label label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

    /**
     * A WriteException is logged and that cell is skipped, so the export loop continues with a gap
     * in the sheet.
     */
    private void addNumber(WritableSheet sheet, Integer column, int row,
            double value) {
        jxl.write.Number number;
        try {
            number = new jxl.write.Number(column, row, value, timesNumber);

            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Writes a text cell in the times format; failures are logged and skipped, as in addNumber.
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

    private void addFecha(WritableSheet sheet, int column, int row, Date s) {
        DateTime dateCell;
        try {

            dateCell = new DateTime(column, row, s, dateFormat);

            sheet.addCell(dateCell);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Title block caption writer using the right-aligned totHeder format.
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
     * Title block value writer using the left-aligned totCab format.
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
     * Column title writer using the centered, wrapped timesTable format.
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
