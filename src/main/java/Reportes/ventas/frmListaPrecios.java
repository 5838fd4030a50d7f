/*
 * Lets the user choose product families and turn their prices into either a report preview or an
 * .xls spreadsheet. A filter box reloads the left table (ModelFam) through a background query in
 * listar. The arrow buttons move checked families into the right table (ModelFams) through
 * validarTrabajos, AddSelect and QuitarItemT. getIdFamilia turns every right-hand row into the
 * comma-separated code list that both getResult (report) and setExportExcel (spreadsheet) put in
 * their WHERE clause. Export must run setOutputFile, then write, which runs createLabel before
 * setExportExcel so the cell formats exist, then LeerArchivo, and finally llama_excel_det opens
 * the rewritten copy.
 */
package Reportes.ventas;

import Components.os.Export;

import Security.frmLogin;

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
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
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
import sysgrif.logic.mantenimiento.LogFamilia;

import util.Gutil;

public class frmListaPrecios extends javax.swing.JInternalFrame {

    /**
     * Shared helper used here for table styling, database parameters and the company name and tax
     * id printed in report and sheet headers.
     */
    Gutil format = new Gutil();
    private ModelClass ModelCab;
    /**
     * Backs the right-hand selection table; column 1 is the family code, and getIdFamilia reads
     * every row regardless of its check column 0.
     */
    private ModelClass ModelFams;
    /**
     * Backs the left-hand list and is rebuilt by each listar; column 0 is the check box and column
     * 4 holds "A" or "I", which validarTrabajos and QuitarItemT maintain.
     */
    private ModelClass ModelFam;
    /**
     * Recreated on every getResult and setExportExcel call to carry the family condition for the
     * price query.
     */
    private IdFacturacion IdFac;
    private LogFacturacion LogFac;
    private String Id_proveedor;
    private javax.swing.JScrollPane PaneT;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton7;
    private javax.swing.JButton jButton8;
    private javax.swing.JButton jButton9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JToolBar jToolBar2;
    private javax.swing.JToolBar jToolBar3;
    private javax.swing.JTable tblGridF;
    private javax.swing.JTable tblGridselec;
    private javax.swing.JTextField txtFiltrar;
    //EXCEL
    private jxl.write.WritableCellFormat times;
    private jxl.write.WritableCellFormat timesBoldUnderline;
    private jxl.write.WritableCellFormat timesBold;
    private jxl.write.WritableCellFormat timesBoldTot;
    private jxl.write.WritableCellFormat totales;
    private jxl.write.WritableCellFormat timesNumber;
    private jxl.write.WritableCellFormat totCab;
    private jxl.write.WritableCellFormat timesTable;
    private jxl.write.WritableCellFormat totCabfecha;
    /**
     * Path that write creates; setOutputFile must set it before write is called.
     */
    private String inputFile;
    private jxl.write.WritableCellFormat timesCaption;
    private jxl.write.WritableCellFormat dateFormat;
    private WritableCellFormat totHeder;

    /**
     * Order matters: initComponents creates the widgets, cargarCabecera installs ModelFam before
     * listar fills it, and the filter listener is attached before the first load. The selection
     * model is installed after listar starts; that is fine because the worker's done only touches
     * ModelFam.
     */
    public frmListaPrecios() {
        initComponents();
        // A zero-size north pane hides the internal frame's title bar; the toolbar's Salir button
        // then closes the frame instead.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        // Draws only a bottom line under the top toolbar.
        jToolBar3.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        format.MetroTableUI(tblGridF, PaneT);
        format.MetroTableUI(tblGridselec, jScrollPane2);
        cargarCabecera();
        this.setJTexFieldChanged_filtrar(this.txtFiltrar);
        // An empty filter produces ilike '%%', which lists every family whose concatenated columns
        // are not null.
        listar("");
        cargarCabeceraselect();
        // ">>" checks every visible row and then follows the ">" path, so if any of them is
        // already selected, validarTrabajos returns true and nothing at all is added.
        jButton4.addActionListener(e -> { jButton1ActionPerformed(e); jButton3ActionPerformed(e); });
        // "<<" checks every selected row, so QuitarItemT empties the right table and resets every
        // left marker to "A".
        jButton5.addActionListener(e -> { for (int i = 0; i < ModelFams.getRowCount(); i++) ModelFams.setValueAt(true, i, 0); QuitarItemT(); });
        // The Quitar toolbar button shares the "<" handler.
        jButton2.addActionListener(this::jButton6ActionPerformed);
    }

    /**
     * Five columns; the extra "estado" column (index 4) carries the "A"/"I" marker that tells
     * whether a family is already selected.
     */
    private void cargarCabecera() {
        ModelFam = new ModelClass();
        ModelFam.addColumn("S");
        ModelFam.addColumn("Codigo");
        ModelFam.addColumn("Familia");
        ModelFam.addColumn("Grupo");
        ModelFam.addColumn("estado");
        ModelFam.setEditable(0);
        tblGridF.setModel(ModelFam);
        tblGridF.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGridF.getColumnModel().getColumn(0).setPreferredWidth(25);
        tblGridF.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridF.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridF.getColumnModel().getColumn(3).setPreferredWidth(250);
        Gutil.setOcultarColumnasJTable(tblGridF,new int[]{1});
    }

    /**
     * Same layout without the estado column, so each row has the four values AddSelect adds.
     */
    private void cargarCabeceraselect() {
        ModelFams = new ModelClass();
        ModelFams.addColumn("S");
        ModelFams.addColumn("Codigo");
        ModelFams.addColumn("Familia");
        ModelFams.addColumn("Grupo");
        ModelFams.setEditable(0);
        tblGridselec.setModel(ModelFams);
        tblGridselec.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGridselec.getColumnModel().getColumn(0).setPreferredWidth(25);
        tblGridselec.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGridselec.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGridselec.getColumnModel().getColumn(3).setPreferredWidth(250);
        Gutil.setOcultarColumnasJTable(tblGridselec,new int[]{1});
    }

    ////LISTAR FAMILIAS
    private void listar(final String condicion) {
        // The query runs on a worker thread so typing in the filter does not freeze the UI; done
        // then applies the rows on the event thread.
        SwingWorker work = new SwingWorker() {
            ///////INSTANCIA IDENTIDADA LOGICA
            private IdSistema IdF;
            private LogFamilia LogF;
            private ListTableModel tblM;

            @Override
            protected Object doInBackground() throws Exception {
                IdF = new IdSistema();
                LogF = new LogFamilia(format.paramsDatabase());
                // Doubling single quotes keeps the typed text inside the SQL literal, for example
                // o'neil becomes '%o''neil%'. The four columns are concatenated, so the text may
                // match across any of them, case-insensitively.
                IdF.setCondicion("where  descripcion_larga || descripcion_corta || grupo || id_familia ilike '%" + condicion.replace("'", "''") + "%'");
                tblM = LogF.Listado(IdF);
                return tblM;
            }

            @Override
            protected void done() {
                // Workers from earlier keystrokes can finish out of order; for example, typing "a"
                // and then "ab" starts two queries, and if the "a" query finishes last, its done
                // sees "ab" and returns, so only the result for the current text is shown.
                if (!condicion.equals(txtFiltrar.getText())) return;
                // Clears the old rows first, so the table shows exactly one query result.
                Gutil.limpiarDatos(tblGridF, ModelFam);
                for (int i = 0; i < tblM.getRowCount(); i++) {
                    // Listing columns 0, 1 and 6 become code, family and group; every new row
                    // starts unchecked and marked "A".
                    ModelFam.addRow(new Object[]{false, tblM.getValueAt(i, 0), tblM.getValueAt(i, 1), tblM.getValueAt(i, 6), "A"});
                }
            }
        };
        work.execute();
    }

    /**
     * Copies each checked left row to the right table, unchecked, and then clears all left checks.
     * It does no duplicate check of its own, so callers run validarTrabajos first.
     */
    private void AddSelect() {
        ////RECORREMOS LA TABLA DE FAMILIAS
        for (int i = 0; i < ModelFam.getRowCount(); i++) {
            //SI EL CHECK ES TRUE SE AGREGA LA FAMILIA A LA SELECCION
            if (Boolean.valueOf(ModelFam.getValueAt(i, 0).toString())) {
                ModelFams.addRow(new Object[]{false, ModelFam.getValueAt(i, 1), ModelFam.getValueAt(i, 2), ModelFam.getValueAt(i, 3)});
            }
        }
        for (int j = 0; j < ModelFam.getRowCount(); j++) {
            ModelFam.setValueAt(false, j, 0);
        }
    }

    /**
     * First pass: if any checked left row's code already appears on the right, the method returns
     * true and selects that left row; when there are several, the last one wins. Second pass:
     * every left row whose trimmed code is on the right gets "I". For example, left codes 10, 20,
     * 30 with 20 selected mark row 1 "I".
     */
    private boolean validarTrabajos() {
        boolean res = false;
        for (int j = 0; j < ModelFam.getRowCount(); j++) {
            if (Boolean.valueOf(ModelFam.getValueAt(j, 0).toString())) {
                for (int i = 0; i < ModelFams.getRowCount(); i++) {
                    if (ModelFam.getValueAt(j, 1).toString().equals(ModelFams.getValueAt(i, 1))) {
                        res = true;
                        PaneT.requestFocus();
                        tblGridF.requestFocus();
                        tblGridF.changeSelection(j, 0, false, false);
                    }
                }
            }
        }
        ////COLOCA EL QUE YA EXISTE EN LA TABLA
        ArrayList dat = new ArrayList<>();
        // Runs over all left rows, checked or not, so the marker reflects the whole selection; it
        // only ever sets "I", and QuitarItemT is what resets rows to "A".
        for (int j = 0; j < ModelFam.getRowCount(); j++) {
            for (int i = 0; i < ModelFams.getRowCount(); i++) {

                if (ModelFam.getValueAt(j, 1).toString().trim().equals(ModelFams.getValueAt(i, 1).toString().trim())) {
                    dat.add(j);
                }
            }
        }
        for (int i = dat.size() - 1; i >= 0; i--) {
            ((ModelClass) tblGridF.getModel()).setValueAt("I", Integer.valueOf(dat.get(i).toString()), 4);
        }
        return res;
    }

    ////QUITAR
    private void QuitarItemT() {
        // Indices are gathered first and then removed from highest to lowest; with rows 1 and 3
        // checked, removing 3 first keeps 1 valid, whereas removing 1 first would shift the old
        // row 3 to 2.
        if (tblGridselec.getRowCount() > 0) {
            ArrayList dat = new ArrayList<>();
            for (int i = 0; i < ModelFams.getRowCount(); i++) {
                if (Boolean.valueOf(ModelFams.getValueAt(i, 0).toString())) {
                    dat.add(i);
                }
            }
            for (int i = dat.size() - 1; i >= 0; i--) {
                ((ModelClass) tblGridselec.getModel()).removeRow(Integer.valueOf(dat.get(i).toString()));
            }
            ModelFams.fireTableDataChanged();//SI REALIZAMOS CAMBIOS DENTRO DE ELLA
            // Every left marker is reset to "A" so the validarTrabajos call below can re-mark only
            // the families still selected.
            for (int j = 0; j < ModelFam.getRowCount(); j++) {
                ((ModelClass) tblGridF.getModel()).setValueAt("A", j, 4);
            }
        }

        // Runs even when the right table was already empty, which leaves the markers unchanged.
        validarTrabajos();
    }

    /**
     * Joins the trimmed codes with commas and no trailing comma: rows 5, 12 and 7 give "5,12,7".
     * An empty selection gives an empty string; the preview button checks the row count before
     * reaching here.
     */
    private String getIdFamilia() {
        String cadena = "";
        int totalItem = ModelFams.getRowCount();
        for (int i = 0; i < totalItem; i++) {
            if (i < (totalItem - 1)) {
                cadena = cadena + ModelFams.getValueAt(i, 1).toString().trim() + ",";
            } else {
                cadena = cadena + ModelFams.getValueAt(i, 1).toString().trim();
            }
        }
        return cadena;
    }

    /**
     * Queries the price view for the selected families, with codes compared as integers. Any
     * exception is logged and null is returned, and the report is then given that null result.
     */
    private ResultSet getResult() {
        ResultSet rs = null;
        try {

            IdFac = new IdFacturacion();
            LogFac = new LogFacturacion(format.paramsDatabase());
            IdFac.setCondicion(" where id_familia::integer in (" + getIdFamilia() + ") ");
            rs = LogFac.V_PRECIOSPRODUCTO_r(IdFac);
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }

    /**
     * Opens its own connection with the static Conexion settings and gives the Jasper template the
     * company, tax id and user header fields plus an en-US locale for formatting. It loads the
     * report, shows the viewer with this frame as parent, and closes the connection after
     * getReporView returns.
     */
    private void ValidaImprecion() {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap<>();
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        /////CAMPOS DE LA CABECERA
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put(net.sf.jasperreports.engine.JRParameter.REPORT_CONNECTION, con);
        parametro.put(net.sf.jasperreports.engine.JRParameter.REPORT_LOCALE, locale);
        report.setConnection(con.getConecion());
        // The result set from getResult below is passed alongside the connection parameter, so the
        // template can draw on both.
        report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\ventas\\ListaPrecios" + ".jasper");
        ///ejecuta
        report.setParameters(parametro);
        report.setResult(getResult());
        report.loadReport();
        report.getReporView(this);
        con.CerrarConexion();
    }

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

        // Placeholder model that cargarCabecera replaces in the constructor.
        tblGridF.setModel(new javax.swing.table.DefaultTableModel(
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
        // With no layout manager, the four arrow buttons are placed only by their setBounds calls.
        jPanel5.setLayout(null);

        jButton3.setText(">");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton3);
        jButton3.setBounds(10, 160, 60, 27);

        // ">>" and "<<" have no listener here; the constructor attaches theirs.
        jButton4.setText(">>");
        jPanel5.add(jButton4);
        jButton4.setBounds(10, 190, 60, 27);

        jButton5.setText("<<");
        jPanel5.add(jButton5);
        jButton5.setBounds(10, 220, 60, 27);

        jButton6.setText("<");
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton6);
        jButton6.setBounds(10, 250, 60, 27);

        jPanel1.add(jPanel5);

        jPanel4.setLayout(new java.awt.BorderLayout());

        tblGridselec.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(tblGridselec);

        jPanel4.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jToolBar2.setFloatable(false);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/No-entry.png"))); // NOI18N
        jButton2.setText("Quitar");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        // Quitar is wired in the constructor, not here.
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

        // Sizes the frame from the preferred 800x497 set above.
        pack();
    }

    /**
     * Adds only when no checked family is already selected. The second validarTrabajos marks the
     * newly added rows "I"; for example, checking code 30 moves it right, and row 30 on the left
     * then shows "I".
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        ////AGREGA
        if (!validarTrabajos()) {
            AddSelect();
        }
        validarTrabajos();
    }

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {
        QuitarItemT();
    }

    /**
     * The report needs at least one selected family; otherwise an error dialog is shown.
     */
    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {
        if (ModelFams.getRowCount() > 0) {
            ValidaImprecion();
        } else {
            JOptionPane.showMessageDialog(rootPane, "No existe ningun registro", "Alerta", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Hides the frame without disposing it, so its tables and models remain.
     */
    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {
        this.setVisible(false);
    }

    /**
     * Checks only the rows currently listed, which depend on the filter text.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        for (int i = 0; i < ModelFam.getRowCount(); i++) {
            ModelFam.setValueAt(true, i, 0);
        }
    }

    /**
     * Writes the workbook, lets write produce the filtered copy, then opens the copy. If write
     * throws, the exception is logged and the open step is skipped because it sits in the same
     * try.
     */
    private void jButton8ActionPerformed(java.awt.event.ActionEvent evt) {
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
     * All three document events go to printIt, which decides whether to reload.
     */
    private void setJTexFieldChanged_filtrar(final JTextField txt) {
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
     * CHANGE events report attribute changes, not text, so only insertions and removals reload the
     * list, one query per keystroke.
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
     * Reloads the file written by write with POI, sets an auto-filter on range A1:N1 of the sheet
     * at index 1, and saves the result under a second name. The input stream can be closed before
     * saving because HSSFWorkbook reads the whole file when it is constructed.
     */
    private void LeerArchivo() {
        FileInputStream file = null;
        try {
            file = new FileInputStream(new File("C:\\TEMP\\ventas.xls"));

            try {
                //Create Workbook instance holding reference to .xls file
                HSSFWorkbook workbook = new HSSFWorkbook(file);
                //Get desired sheet from the workbook
                HSSFSheet sheet = workbook.getSheetAt(1);
                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));
                //Close the InputStream  
                file.close();
                //Open FileOutputStream to write updates  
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

    private void createLabel(WritableSheet sheet) throws WriteException {
        // Builds every cell format into the fields first and then writes the header block;
        // setExportExcel relies on these formats.
        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);
        DateFormat customDateFormat = new DateFormat("d/m/yy h:mm");
        dateFormat = new WritableCellFormat(customDateFormat);
        // Define the cell format
        times = new WritableCellFormat(times10pt);
        times.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
        times.setBackground(jxl.format.Colour.WHITE);
        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
        //total de columna bold
        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);
        timesBold = new WritableCellFormat(times10ptBold);
        ////total general
        NumberFormat number0ptBold = new NumberFormat("###,###,##0.00");
        //CELDAS NUMERICAS CON FORMATO DE NUMBER
        WritableCellFormat numberFormat = new WritableCellFormat(number0ptBold);
        timesBoldTot = new WritableCellFormat(numberFormat);
        ////CAPTION
        WritableFont times10ptCaption = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptCaption.setColour(Colour.WHITE);
        ////////HEADER DE LAS TABLAS
        timesCaption = new WritableCellFormat(times10ptCaption);
        timesCaption.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
        timesCaption.setBackground(jxl.format.Colour.getInternalColour(0));
        timesCaption.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
        ///////TOTALES DE COLUMNA
        WritableFont times10ptTotales = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptTotales.setColour(Colour.WHITE);
        totales = new WritableCellFormat(times10ptTotales);
        totales.setBackground(jxl.format.Colour.getInternalColour(0));

        timesNumber = new WritableCellFormat(numberFormat);
        timesNumber.setFont(times10pt);
        timesNumber.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);

        timesBold.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN, jxl.format.Colour.WHITE);
        timesBold.setBackground(jxl.format.Colour.GRAY_25);
        ///////Formato de texto normal del header de cabecera
        WritableFont times10Cab = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD, false);
        times10Cab.setColour(Colour.BLACK);
        totCab = new WritableCellFormat(times10Cab);
        totCab.setVerticalAlignment(VerticalAlignment.CENTRE);
        totCab.setAlignment(Alignment.LEFT);
        totCab.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN, jxl.format.Colour.WHITE);

        WritableFont timesformat = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD, false);
        timesformat.setColour(Colour.BLACK);
        totHeder = new WritableCellFormat(timesformat);
        totHeder.setVerticalAlignment(VerticalAlignment.CENTRE);
        totHeder.setAlignment(Alignment.RIGHT);
        totCab.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN, jxl.format.Colour.WHITE);

        timesTable = new WritableCellFormat(timesformat);
        timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
        timesTable.setAlignment(Alignment.CENTRE);
        timesTable.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
        timesTable.setWrap(true);

        WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.DOUBLE);
        timesTot.setColour(Colour.GREY_80_PERCENT);
        timesBoldTot.setBackground(jxl.format.Colour.getInternalColour(14540253));
        timesBoldTot.setFont(timesTot);
        timesBoldTot.setBorder(jxl.format.Border.BOTTOM, jxl.format.BorderLineStyle.DOUBLE);
        //////CONFIGURACION 
        numberFormat.setBackground(jxl.format.Colour.YELLOW);
        //Cambiar tamaño de la columna segun sea el contenido
        CellView cv = new CellView();
        ///fecha cabecera
        WritableFont timesfeha = new WritableFont(WritableFont.TIMES, 14, WritableFont.NO_BOLD, false);
        timesfeha.setColour(Colour.GREY_25_PERCENT);
        totCabfecha = new WritableCellFormat(timesfeha);
        totCabfecha.setVerticalAlignment(VerticalAlignment.CENTRE);
        totCabfecha.setAlignment(Alignment.CENTRE);
        totCabfecha.setBackground(jxl.format.Colour.WHITE);

        cv.setFormat(times);
        cv.setFormat(timesBoldUnderline);
        cv.setFormat(timesBold);
        cv.setFormat(timesBoldTot);
        cv.setFormat(timesNumber);
        cv.setFormat(totCabfecha);
        cv.setFormat(totCab);
        cv.setFormat(totHeder);
        ////AUTO SIZE TRUE = AUTOMATICO FALSE = A LO ESPECIFICADO
        cv.setAutosize(true);
        ///HEADER 
        CellView cvheader = new CellView();
        cvheader.setFormat(totHeder);
        cvheader.setAutosize(true);
        // Columns 3, 7, 9, 10 and 12 get an autosizing column view, so their width follows their
        // content.
        sheet.setColumnView(9, cvheader);
        sheet.setColumnView(3, cvheader);
        sheet.setColumnView(7, cvheader);
        sheet.setColumnView(10, cvheader);
        sheet.setColumnView(12, cvheader);
        // Rows 0 to 3 hold label/value pairs, with the labels merged over columns 1-2 and the
        // values over columns 3-9.
        int fila = 0;
//////CABECERA DE FORMATO
        sheet.mergeCells(1, fila, 2, fila);
        this.addLabelRight(sheet, 1, fila, "REPORTE");
        sheet.mergeCells(3, fila, 9, fila);
        this.addLabelLeft(sheet, 3, fila, "LISTA DE PRECIOS");
        fila += 1;
        sheet.mergeCells(1, fila, 2, fila);
        this.addLabelRight(sheet, 1, fila, "PERIODO:");
        sheet.mergeCells(3, fila, 9, fila);
        this.addLabelLeft(sheet, 3, fila, "2016");
        fila += 1;
        sheet.mergeCells(1, fila, 2, fila);
        this.addLabelRight(sheet, 1, fila, "RAZON SOCIAL:");
        sheet.mergeCells(3, fila, 9, fila);
        this.addLabelLeft(sheet, 3, fila, format.getEmpresa());
        fila += 1;
        sheet.mergeCells(1, fila, 2, fila);
        this.addLabelRight(sheet, 1, fila, "RUC:");
        sheet.mergeCells(3, fila, 9, fila);
        this.addLabelLeft(sheet, 3, fila, format.getRuc());
        ////EMPIEZA DIBUJAR LA TABLA
        fila += 3;
        ////inicio columna, inicio fila,fin columna,fin fila
        sheet.mergeCells(1, fila, 1, fila);
        this.addLabelHeader(sheet, 1, fila, "CODIGO");
        sheet.mergeCells(2, fila, 2, fila);
        this.addLabelHeader(sheet, 2, fila, "FAMILIA");
        sheet.mergeCells(3, fila, 3, fila);
        this.addLabelHeader(sheet, 3, fila, "PRODUCTO");
        sheet.mergeCells(4, fila, 4, fila);
        this.addLabelHeader(sheet, 4, fila, "UNIDAD");
        sheet.mergeCells(5, fila, 5, fila);
        this.addLabelHeader(sheet, 5, fila, "COSTO");
        sheet.mergeCells(6, fila + 2, 6, fila + 2);
        this.addLabelHeader(sheet, 6, fila, "LISTA1");
        sheet.mergeCells(7, fila + 2, 7, fila + 2);
        this.addLabelHeader(sheet, 7, fila, "LISTA2");
        sheet.mergeCells(8, fila + 1, 8, fila + 1);
        this.addLabelHeader(sheet, 8, fila, "LISTA3");
    }

    /**
     * Uses the same family condition as getResult, but the query returns a table model. Source
     * columns 0, 3, 1 and 5 fill code, family, product and unit, and columns 13, 7, 8 and 9 fill
     * cost and the three price lists.
     */
    private void setExportExcel(WritableSheet sheet) throws Exception {
        IdFac = new IdFacturacion();
        LogFac = new LogFacturacion(format.paramsDatabase());
        IdFac.setCondicion(" where id_familia::integer in (" + getIdFamilia() + ") ");
        ListTableModel data = LogFac.V_PRECIOSPRODUCTO(IdFac);
        //////DETALLE DE LOS PRECIOS        
        int fila2 = 7;
        //INICIA LA IMPRESION DE LOS DATOS 
        for (int i = 0; i < data.getRowCount(); i++) {
            ///COLUMNA ////FILA
            addLabel(sheet, 1, fila2, data.getValueAt(i, 0).toString()); //CODIGO
            addLabel(sheet, 2, fila2, data.getValueAt(i, 3).toString());  //FAMILIA                       
            addLabel(sheet, 3, fila2, data.getValueAt(i, 1).toString());  //PRODUCTO 
            addLabel(sheet, 4, fila2, data.getValueAt(i, 5).toString());  //UNIDAD            
            // A null or non-numeric price throws here and ends the export inside the button
            // handler's catch.
            addNumber(sheet, 5, fila2, Double.valueOf(data.getValueAt(i, 13).toString()));  //Costo
            addNumber(sheet, 6, fila2, Double.valueOf(data.getValueAt(i, 7).toString()));  //LISTA 1
            addNumber(sheet, 7, fila2, Double.valueOf(data.getValueAt(i, 8).toString()));  //LISTA 2
            addNumber(sheet, 8, fila2, Double.valueOf(data.getValueAt(i, 9).toString()));  //LISTA 3
            fila2++;
        }
    }

    /**
     * Must be called before write, which reads the path from this field.
     */
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * Creates the workbook with two sheets and fills only the first. The workbook is written
     * before it is closed, because the cells are saved only by the write step. LeerArchivo then
     * reads a fixed path, which matches this file only when setOutputFile was given that same
     * path, as the export button does.
     */
    public void write() throws IOException, WriteException, Exception {

        File file = new File(inputFile);

        WorkbookSettings wbSettings = new WorkbookSettings();
        // Leaves jxl's auto-filter support switched on for this workbook.
        wbSettings.setAutoFilterDisabled(false);
        wbSettings.setLocale(new Locale("en", "EN"));

        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);

        workbook.createSheet("DETALLE-VENTAS", 0);//index 0        
        workbook.createSheet("TOTAL-VENTAS", 1);//index 1

        WritableSheet excelSheet = workbook.getSheet(0);
        createLabel(excelSheet);
        setExportExcel(excelSheet);
        workbook.write();

        workbook.close();
        //LEE ARCHIVO
        LeerArchivo();
    }

//PARA ABRIR ARCHIVOS XLS (HOJA DE CALCULO)
    public void llama_excel_det() {
        try {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + "C:\\TEMP\\DATOS_EXPORTADOS" + ".xls");
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    ////RECARGA LAS FAMILIAS SEGUN EL FILTRO
    private void txtChanged() {
        this.listar(this.txtFiltrar.getText());
    }

    /**
     * Writes text in the white bold caption format with a border and a filled background.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s) throws RowsExceededException, WriteException {
        Label label;
        label = new Label(column, row, s, timesCaption);

        sheet.addCell(label);
    }

    /**
     * Writes a bordered numeric cell in the two-decimal grouped format. A failed cell is logged
     * and skipped, so the row loop in setExportExcel goes on.
     */
    private void addNumber(WritableSheet sheet, Integer column, int row, double integer) {
        try {
            jxl.write.Number number;
            number = new jxl.write.Number(column, row, integer, timesNumber);
            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Plain bordered text cell; like the other helpers, it logs a WriteException instead of
     * throwing, so one bad cell does not stop the sheet.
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
     * Date cell using the d/m/yy h:mm pattern from createLabel.
     */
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
     * Right-aligned bold text, used for the header labels such as REPORTE and RUC.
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
     * Left-aligned bold text, used for the header values next to each label.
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
     * Centred, wrapped and bordered text, used for the column titles on row 6.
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
