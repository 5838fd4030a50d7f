/*
 * A purchase-register window for a Swing desktop app. It queries purchase records through
 * LogCompra using a text WHERE condition built from the filter controls, and it exports them in
 * two ways. Listar runs the query on a SwingWorker and fills the on-screen table, and every
 * keystroke in the filter box starts a new search. The Excel export writes an .xls file with jxl
 * and reopens it with POI to add an autofilter. The plain-text exports write one line per returned
 * row into files named from the company RUC and the selected period. Most steps share state
 * through the fields IdC, LogComp, name_file and the jxl cell formats, so the order in which
 * methods run matters.
 */
package Reportes.compras;

import Common.LMes;
import Common.LSucursal;

import Components.ComboBox.ComboBoxModel;
import Components.JTableRender.RenderTelefono;

import Reportes.ventas.frmRegistroventas;

import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.Color;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;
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
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Formula;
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

import sysgrif.ident.compras.IdCompra;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.compras.LogCompra;

import util.Gutil;

/**
 * An internal frame with its title bar hidden. Its main pieces are the results grid
 * (tblGrid/ModelCab), the filter panel (radio buttons, dates, month, year, branch check box) and
 * the toolbar actions that call the export methods further down.
 */
public class frmRegistrocompras extends javax.swing.JInternalFrame {

    private IdSistema IdS;
    private LogCommon LogCom;
    private ListTableModel tblMeses;
    /**
     * Shared query descriptor. GenerarPle, GenerarPleSimplificado and setExportExcel each replace
     * it with a new IdCompra before setting its condition. Listar uses a local variable of the
     * same name instead.
     */
    private IdCompra IdC;
    /**
     * Data-access object, rebuilt from format.paramsDatabase() by every query path before use.
     * Background workers write to it, so its value at any moment is whatever the last query path
     * assigned.
     */
    private LogCompra LogComp;
    private ModelClass ModelCab;
    private ComboBoxModel cboMes;
    private final GregorianCalendar fecha;
    /**
     * Current month on a 1–12 scale: Calendar.MONTH is zero-based, so in March it returns 2 and
     * id_mes becomes 3. It is fixed at construction and used only to preselect the month combo.
     */
    private final int id_mes;
    /**
     * Base name of the last exported workbook without folder or extension. jButton2ActionPerformed
     * sets it, and llama_excel_det and LeerArchivo read it back to find the same file.
     */
    String name_file = "";
    /**
     * Model of the branch combo, filled by LSucursal. The query conditions built here filter on
     * format.getIdTienda(), not on this model's selection.
     */
    private final ComboBoxModel cboSucursal;

    /**
     * Builds the frame in an order that matters. id_mes must be set before CargarMeses preselects
     * it, and ModelCab must exist (Cabcera) before the filter listener is attached, because any
     * text change calls Listar, whose done() fills ModelCab.
     */
    public frmRegistrocompras() {
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        // A zero-size north pane collapses the internal frame's title bar, so the frame shows only
        // its content.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));
        initComponents();
        fecha = new GregorianCalendar();
        id_mes = fecha.get(Calendar.MONTH) + 1;
        cboSucursal = LSucursal.cboSucursal();
        cmbSucursal.setModel(cboSucursal);
        // Replaces the combo's placeholder items with the month model and selects the current
        // month.
        CargarMeses();
        // Overwrites the year text set in initComponents with the current year.
        txtAnio.setText(fecha.get(Calendar.YEAR) + "");
        Cabcera();
        // format is a field initializer, so it already exists here. Field initializers run before
        // the constructor body.
        format.MetroTableUI(tblGrid, jScrollPane1);
        // Attaches the live filter only after the table model exists, so typing always has a model
        // to fill.
        setJTexFieldChanged_filtrar(txtFiltrar);
        // Both date pickers start on the same day, so the "Entre fechas" range initially covers
        // one day.
        txtFechaDesde.setDate(format.getDateOfDay());
        txtFechaHasta.setDate(format.getDateOfDay());

    }

    /**
     * Defines the 11 visible and hidden columns of the results grid and their widths. The order of
     * addColumn calls must match the order of values in the Object[] rows built in Listar.done().
     */
    private void Cabcera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("T.DOC");
        ModelCab.addColumn("SERIE");
        ModelCab.addColumn("NUMERO");
        ModelCab.addColumn("FECHA");
        ModelCab.addColumn("R.U.C");
        ModelCab.addColumn("RAZON SOCIAL");
        ModelCab.addColumn("VENTA.GRAVADO");
        ModelCab.addColumn("VENTA.NO GRAVADO");
        ModelCab.addColumn("I.G.V");
        ModelCab.addColumn("TOTAL");
        ModelCab.addColumn("ID_ESTADO");
        tblGrid.setModel(ModelCab);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(55);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(80);
        // Column 10, ID_ESTADO, stays in the model but is hidden from view, so row data keeps the
        // status without showing it.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{10});
        // The renderer is given index 10, the hidden status column. It is installed for all
        // Object-typed cells.
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(10));
    }

    /**
     * Generation counter for Listar calls. Each call takes the next number, and a worker only
     * writes its results if its number is still the latest when it finishes.
     */
    private int ultimaLista;

    /**
     * Runs the purchase query in the background and refills the grid with the result. The
     * condition combines one scope (the branch id when chkSucursal is ticked, otherwise the
     * company id), one period mode taken from the selected radio button, and a case-insensitive
     * substring match on the concatenated document type, series, number, client document and
     * client name.
     */
    private void Listar(final String condicion) {
        // Example: typing "ab" quickly calls Listar twice, with lista values 1 and 2. If worker 1
        // finishes after worker 2, its check 1 != 2 makes it return without touching the table, so
        // slower older queries cannot overwrite newer results.
        final int lista = ++ultimaLista;
        // escape single quotes so the filter text stays inside the SQL literal
        final String filtro = condicion.replace("'", "''");
        // Only doInBackground runs off the event thread. It reads the Swing controls from there,
        // and done() later updates the table on the event thread.
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblFact;

            @Override
            protected ListTableModel doInBackground() throws Exception {
                // A fresh local IdCompra per run, so concurrent Listar workers don't share one
                // condition object. LogComp, by contrast, is the shared field.
                IdCompra IdC = new IdCompra();
                LogComp = new LogCompra(format.paramsDatabase());

                // The radio buttons are in one ButtonGroup and rdbMes starts selected, so exactly
                // one of the three branches below sets the condition in each scope.
                if (chkSucursal.isSelected()) {
                    if (rdbTodos.isSelected()) {
                        IdC.setCondicion("where id_sucursal=" + format.getIdTienda()
                                + " and tipo_documento || nro_serie || nro_comprobante || doc_cliente || cliente ilike '%" + filtro + "%'");
                    } else if (rdbEntrefechas.isSelected()) {
                        // The range compares fechareg cast to date with both ends inclusive. Each
                        // picker date becomes a java.sql.Timestamp string and is parsed back with
                        // the format 'YYYY-MM-DD'.
                        DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                        DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                        IdC.setCondicion(" where id_sucursal=" + format.getIdTienda()
                                + " and  (fechareg::date >= to_timestamp('" + new java.sql.Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   "
                                + "and fechareg::date <= to_timestamp('" + new java.sql.Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) "
                                + " and tipo_documento || nro_serie || nro_comprobante || doc_cliente || cliente ilike '%" + filtro + "%'");
                    } else if (rdbMes.isSelected()) {
                        // Month mode matches the month and year parts of fechareg against the
                        // combo value and the year text. Only this mode appends an ORDER BY
                        // (numeric tipo, then series, then numeric comprobante number), so the
                        // other two modes give no ordering here.
                        IdC.setCondicion(" where id_sucursal=" + format.getIdTienda() + " and  date_part('month'::text, fechareg::date)="
                                + cboMes.getSelectedValue() + " and date_part('year'::text, fechareg::date)=" + txtAnio.getText()
                                + " and tipo_documento || nro_serie || nro_comprobante || doc_cliente || cliente ilike '%" + filtro + "%'"
                                + " order by tipo::integer,nro_serie, nro_comprobante::integer");
                    }

                } else {

                    // Same three modes as above, scoped to the whole company instead of one
                    // branch.
                    if (rdbTodos.isSelected()) {
                        IdC.setCondicion("where id_empresa=" + format.getIdEmpresa() + " and tipo_documento || nro_serie || nro_comprobante || doc_cliente || cliente ilike '%" + filtro + "%'");
                    } else if (rdbEntrefechas.isSelected()) {
                        DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                        DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                        IdC.setCondicion(" where id_empresa=" + format.getIdEmpresa()
                                + " and  (fechareg::date >= to_timestamp('" + new java.sql.Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   "
                                + "and fechareg::date <= to_timestamp('" + new java.sql.Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) "
                                + " and tipo_documento || nro_serie || nro_comprobante || doc_cliente || cliente ilike '%" + filtro + "%'");
                    } else if (rdbMes.isSelected()) {
                        IdC.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  date_part('month'::text, fechareg::date)="
                                + cboMes.getSelectedValue() + " and date_part('year'::text, fechareg::date)=" + txtAnio.getText()
                                + " and tipo_documento || nro_serie || nro_comprobante || doc_cliente || cliente ilike '%" + filtro + "%'"
                                + " order by tipo::integer,nro_serie, nro_comprobante::integer");
                    }

                }
                // The result table has a column layout fixed by the query. done() relies on
                // columns 0, 2–4, 6–9, 19, 20 and 30.
                tblFact = LogComp.v_registrocompras(IdC);
                return tblFact;
            }

            @Override
            protected void done() {
                super.done();
                // This is the guard for results that arrive too late (see the counter example
                // above). It must run before clearing the table, or a stale worker would empty the
                // current results.
                if (lista != ultimaLista) return;
                // Clears the grid before adding rows, so results are never appended to a previous
                // search.
                Gutil.limpiarDatos(tblGrid, ModelCab);
                // Maps result columns to grid columns. The document type, series and number come
                // from result columns 2–4 and the date from column 0. The four money columns (19,
                // 8, 20, 9) are formatted as money text. Column 30 goes into the hidden ID_ESTADO
                // column.
                for (int i = 0; i < tblFact.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{
                        tblFact.getValueAt(i, 2),
                        tblFact.getValueAt(i, 3),
                        tblFact.getValueAt(i, 4),
                        tblFact.getValueAt(i, 0),
                        tblFact.getValueAt(i, 6),
                        tblFact.getValueAt(i, 7),
                        format.FormatMoney(tblFact.getValueAt(i, 19).toString()),
                        format.FormatMoney(tblFact.getValueAt(i, 8).toString()),
                        format.FormatMoney(tblFact.getValueAt(i, 20).toString()),
                        format.FormatMoney(tblFact.getValueAt(i, 9).toString()),
                        tblFact.getValueAt(i, 30)//id_estado
                    });
                }
            }
        };
        worker.execute();
    }

    /**
     * Installs the month model in the combo. cboMes is read later both for its value, which is
     * used in SQL, and for its display item, which is used in the Excel title.
     */
    private void CargarMeses() {
        cboMes = LMes.CboMes();
        cmbMes.setModel(cboMes);
        cboMes.setSelectedValue(id_mes);
    }

    /**
     * Opens the exported workbook with the program associated with .xls on Windows, through
     * rundll32's FileProtocolHandler. The path is rebuilt from name_file, so it must point at the
     * same file write() produced.
     */
    public void llama_excel_det() {
        try {
            // exec only starts the process and returns, so the method does not wait for the file
            // to open.
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\" + this.name_file + ".xls");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the rows for the electronic register text file in the background, then hands them to
     * Escribir on the event thread. There is no branch scope here: the condition always filters by
     * company.
     */
    private void GenerarPle() {
        SwingWorker worker=new SwingWorker(){
            private ListTableModel tblPle;
            @Override
            protected Object doInBackground() throws Exception {
                IdC=new IdCompra();
                LogComp=new LogCompra(format.paramsDatabase());
                // With "Entre fechas" selected, it uses the same inclusive fechareg date range as
                // Listar.
                if (rdbEntrefechas.isSelected()) {
                    DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                    DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                    System.err.println("fecha demo : "+fec_hasta.GetDate());
                    IdC.setCondicion(" where id_empresa=" + format.getIdEmpresa()
                        + " and  (fechareg::date >= to_timestamp('" + new java.sql.Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   "
                        + "and fechareg::date <= to_timestamp('" + new java.sql.Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
                } else {
                    IdC.setCondicion(" where id_empresa=" + format.getIdEmpresa()
                    + " and  id_mes = " + cboMes.getSelectedValue() + "   and anio= " + txtAnio.getText() + " ");
                }



                // Each row of the result is expected to carry one complete output line in column
                // 0, which Escribir writes out as-is.
                tblPle = LogComp.v__registrocompras__ple(IdC);
                return tblPle;
            }

            @Override
            protected void done() {
                super.done();
                // Escribir runs on the event thread because it shows dialogs after writing.
                Escribir(tblPle);
            }

        };
        worker.execute();
        
    }
    
    /**
     * Variant of GenerarPle for the simplified register. Instead of a WHERE text it passes the
     * start date and the company id to a database function, and then writes with
     * EscribirSimplificado.
     */
    private void GenerarPleSimplificado() {
        SwingWorker worker=new SwingWorker(){
            private ListTableModel tblPle;
            @Override
            protected Object doInBackground() throws Exception {
                IdC=new IdCompra();
                LogComp=new LogCompra(format.paramsDatabase());
                // An empty condition is passed here. The period comes only from the date set next.
                IdC.setCondicion("");
                // Only the "desde" picker is used. The "hasta" date and the radio buttons have no
                // effect on this export.
                IdC.setFecha(new DateTime(txtFechaDesde.getDate()).getDate());
                IdC.setId_empresa(format.getIdEmpresa());
                tblPle = LogComp.fn__registrocompras_simplificado__ple(IdC);
                return tblPle;
            }

            @Override
            protected void done() {
                super.done();
                EscribirSimplificado(tblPle);
            }

        };
        worker.execute();
    }
    

    /**
     * Writes the register file. The file name is the RUC, then the year and month cut from the
     * "desde" date text, then a fixed suffix, and the path is "LE" + name + ".txt" under a fixed
     * folder on drive D. After that it writes the empty companion file through
     * EscribirNoDocimiciliados and reports the row count.
     */
    private void Escribir(ListTableModel tblPle) {
        File f;
        DateTime fecha_ = new DateTime(txtFechaDesde.getDate());
        String desde = "";
        // Semicolons and surrounding spaces are stripped from the RUC so the value can be used in
        // a file name.
        String ruc = format.getRuc().trim().replace(";", "");
        System.err.println("RUC :" + format.getRuc().trim().replace(";", ""));
        try {
            // desde is the picker date as text from DateTime.getDate(). The file name below cuts
            // fixed character positions from it.
            desde = fecha_.getDate();
            for (int i = 0; i < desde.length(); i++) {
                System.err.println("" + i + "->" + desde.charAt(i));
            }
            System.err.println("Fecha :" + desde);
            System.err.println("********");
            System.err.println("Año :" + desde.substring(6, 9));
        } catch (Exception ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
        // This requires the date text to have at least ten characters, with the year at positions
        // 6–9 and the month at 3–4. For example, if getDate() returned "05/03/2024", the year part
        // would be "2024" and the month "03". A shorter text throws here, outside the try.
        String nombre = ruc.trim() + "" + desde.substring(6, 10) + "" + desde.substring(3, 5) + "00080100001111";
        System.err.println("Ruta : " + nombre);
        // The folder is not created here. If it is missing, FileWriter throws an IOException and
        // the catch below ends the method without a dialog.
        f = new File("D:/PLE/08/LE" + nombre + ".txt");
        String fic = "D:/PLE/08/LE" + nombre + ".txt";

        FileWriter w;
        try {
            // FileWriter truncates an existing file of the same name, so repeating the export for
            // the same RUC and period replaces the earlier file.
            w = new FileWriter(f);
            BufferedWriter bw = new BufferedWriter(w);
            PrintWriter wr = new PrintWriter(bw);
            int y = 0;
            // One line per row from column 0, using the platform line separator. y ends equal to
            // the row count: 0 for an empty result, giving an empty file.
            for (int i = 0; i < tblPle.getRowCount(); i++) {
                wr.println(tblPle.getValueAt(i, 0).toString());
                y = i + 1;
            }
            // Closing the PrintWriter flushes and closes the chain down to the file. The
            // bw.close() after it acts on an already closed stream.
            wr.close();
            bw.close();
            // The companion file is written before this method's own dialog, so the user sees its
            // "(0) registros" message first and this file's message second.
            EscribirNoDocimiciliados();
            JOptionPane.showMessageDialog(rootPane, "Se ha generado el Libro Electrónico 08-Registro de compras e egresos (" + y + ") registros \nGeneración de libro electrónico: " + fic);
        } catch (IOException e) {

        }
    }
    
    /**
     * Same steps as Escribir, for the simplified register. Only the fixed suffix of the file name
     * differs, and it also writes the empty companion file and shows two dialogs.
     */
    private void EscribirSimplificado(ListTableModel tblPle) {
        File f;
        DateTime fecha_ = new DateTime(txtFechaDesde.getDate());
        String desde = "";
        String ruc = format.getRuc().trim().replace(";", "");
        System.err.println("RUC :" + format.getRuc().trim().replace(";", ""));
        try {
            desde = fecha_.getDate();
            for (int i = 0; i < desde.length(); i++) {
                System.err.println("" + i + "->" + desde.charAt(i));
            }
            System.err.println("Fecha :" + desde);
            System.err.println("********");
            System.err.println("Año :" + desde.substring(6, 9));
        } catch (Exception ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The same position rule applies as in Escribir: the date text needs at least ten
        // characters for the year and month cuts.
        String nombre = ruc.trim() + "" + desde.substring(6, 10) + "" + desde.substring(3, 5) + "00080300001111";
        System.err.println("Ruta : " + nombre);
        f = new File("D:/PLE/08/LE" + nombre + ".txt");
        String fic = "D:/PLE/08/LE" + nombre + ".txt";

        FileWriter w;
        try {
            w = new FileWriter(f);
            BufferedWriter bw = new BufferedWriter(w);
            PrintWriter wr = new PrintWriter(bw);
            int y = 0;
            for (int i = 0; i < tblPle.getRowCount(); i++) {
                wr.println(tblPle.getValueAt(i, 0).toString());
                y = i + 1;
            }
            wr.close();
            bw.close();
            EscribirNoDocimiciliados();
            JOptionPane.showMessageDialog(rootPane, "Se ha generado el Libro Electrónico 08-Registro de compras e egresos (" + y + ") registros \nGeneración de libro electrónico: " + fic);
        } catch (IOException e) {

        }
    }

    /**
     * Creates the companion file named with its own fixed suffix in the same folder and shows a
     * dialog for it. No rows are written, so the file is always empty and the reported count is
     * always 0.
     */
    private void EscribirNoDocimiciliados() {
        File f;
        DateTime fecha_ = new DateTime(txtFechaDesde.getDate());
        String desde = "";
        String ruc = format.getRuc().trim().replace(";", "");
        System.err.println("RUC :" + format.getRuc().trim().replace(";", ""));
        try {
            desde = fecha_.getDate();
            for (int i = 0; i < desde.length(); i++) {
                System.err.println("" + i + "->" + desde.charAt(i));
            }
            System.err.println("Fecha :" + desde);
            System.err.println("********");
            System.err.println("Año :" + desde.substring(6, 9));
        } catch (Exception ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The RUC and period parts match the main file name, so both files describe the same
        // period. Only the trailing fixed part differs.
        String nombre = ruc.trim() + "" + desde.substring(6, 10) + "" + desde.substring(3, 5) + "00080200001011";// Nombre del archivo no domiciliados
        System.err.println("Ruta : " + nombre);
        f = new File("D:/PLE/08/LE" + nombre + ".txt");
        String fic = "D:/PLE/08/LE" + nombre + ".txt";

        FileWriter w;
        try {
            w = new FileWriter(f);
            BufferedWriter bw = new BufferedWriter(w);
            PrintWriter wr = new PrintWriter(bw);
            // y is never incremented, so the dialog always reports 0 records.
            int y = 0;
            wr.close();
            bw.close();
            JOptionPane.showMessageDialog(rootPane, "Se ha generado el Libro Electrónico 08-Registro de compras e egresos (" + y + ") registros \nGeneración de libro electrónico: " + fic);
        } catch (IOException e) {

        }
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
        txtFiltrar = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        rdbTodos = new javax.swing.JRadioButton();
        rdbEntrefechas = new javax.swing.JRadioButton();
        jTextField1 = new javax.swing.JTextField();
        txtFechaHasta = new com.toedter.calendar.JDateChooser();
        txtFechaDesde = new com.toedter.calendar.JDateChooser();
        jLabel1 = new javax.swing.JLabel();
        rdbMes = new javax.swing.JRadioButton();
        cmbMes = new javax.swing.JComboBox<>();
        txtAnio = new javax.swing.JTextField();
        jButton5 = new javax.swing.JButton();
        chkSucursal = new javax.swing.JCheckBox();
        cmbSucursal = new javax.swing.JComboBox<>();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();

        setTitle("REGISTRO DE COMPRAS");

        jPanel1.setLayout(new java.awt.BorderLayout());

        // Placeholder model; Cabcera replaces it with ModelCab during construction.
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

        txtFiltrar.setPreferredSize(new java.awt.Dimension(59, 30));
        jPanel1.add(txtFiltrar, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(0, 110));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setPreferredSize(new java.awt.Dimension(0, 30));
        jPanel3.setLayout(null);

        buttonGroup1.add(rdbTodos);
        rdbTodos.setText("Todo");
        jPanel3.add(rdbTodos);
        rdbTodos.setBounds(20, 40, 70, 27);

        buttonGroup1.add(rdbEntrefechas);
        rdbEntrefechas.setText("Entre fechas");
        jPanel3.add(rdbEntrefechas);
        rdbEntrefechas.setBounds(177, 40, 110, 27);

        jTextField1.setText("2018");
        jPanel3.add(jTextField1);
        jTextField1.setBounds(100, 40, 50, 27);
        jPanel3.add(txtFechaHasta);
        txtFechaHasta.setBounds(420, 40, 110, 27);
        jPanel3.add(txtFechaDesde);
        txtFechaDesde.setBounds(290, 40, 110, 27);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("-");
        jPanel3.add(jLabel1);
        jLabel1.setBounds(400, 10, 20, 27);

        buttonGroup1.add(rdbMes);
        // Month mode is preselected, so a query run before the user changes anything filters by
        // the current month and year.
        rdbMes.setSelected(true);
        rdbMes.setText("Por mes");
        jPanel3.add(rdbMes);
        rdbMes.setBounds(550, 40, 93, 27);

        // Placeholder items; CargarMeses replaces this model with LMes.CboMes().
        cmbMes.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cmbMes);
        cmbMes.setBounds(650, 40, 120, 27);

        txtAnio.setText("2018");
        jPanel3.add(txtAnio);
        txtAnio.setBounds(770, 40, 50, 27);

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton5.setText("Consultar");
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton5);
        jButton5.setBounds(820, 40, 110, 30);

        chkSucursal.setText("Filtrar por sucursal");
        jPanel3.add(chkSucursal);
        chkSucursal.setBounds(10, 10, 150, 24);

        // Placeholder items; the constructor replaces this model with the one from LSucursal.
        cmbSucursal.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel3.add(cmbSucursal);
        cmbSucursal.setBounds(190, 10, 210, 24);

        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(249, 30));

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton1.setText("Vista previa");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton2.setText("Exportar Excel");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/download.png"))); // NOI18N
        jButton4.setText("Exportar Ple");
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton4);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Briefcase.png"))); // NOI18N
        jButton6.setText("Libro Compras Simplificado");
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton6);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton3.setText("Salir");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Exports the current filter's purchases to Excel. It picks a file name, writes the workbook,
     * then opens it.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        try { 
            Random aleatorio = new Random(System.currentTimeMillis());
            // The suffix is a random number from 0 to 9999, so consecutive exports usually get
            // different names, but the same name can repeat and overwrite an older file.
            int intAletorio = aleatorio.nextInt(10000); 
            name_file = "RegistroCompras_" + intAletorio;
            // The folder is c:/temp, the same folder that llama_excel_det and LeerArchivo address
            // as C:\TEMP. They match because Windows paths ignore case.
            setOutputFile("c:/temp/" + name_file + ".xls");
            // write() runs the database query and the file writing on the event thread, so the
            // window does not respond until the export finishes.
            write();
            // This runs only if write() returned normally. An IOException or WriteException skips
            // opening the file and is only logged.
            llama_excel_det();
        } catch (IOException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        GenerarPle();
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * The "Consultar" button reruns the query with the current filter text, which is useful after
     * changing dates or the month without typing.
     */
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        Listar(txtFiltrar.getText());
    }//GEN-LAST:event_jButton5ActionPerformed

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        GenerarPleSimplificado();
    }//GEN-LAST:event_jButton6ActionPerformed

    /**
     * Closes the internal frame. If a listener vetoes the close, the veto is logged and the frame
     * stays open.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmRegistrocompras.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton3ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox chkSucursal;
    private javax.swing.JComboBox cmbMes;
    private javax.swing.JComboBox<String> cmbSucursal;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JRadioButton rdbEntrefechas;
    private javax.swing.JRadioButton rdbMes;
    private javax.swing.JRadioButton rdbTodos;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtAnio;
    private com.toedter.calendar.JDateChooser txtFechaDesde;
    private com.toedter.calendar.JDateChooser txtFechaHasta;
    private javax.swing.JTextField txtFiltrar;
    // End of variables declaration//GEN-END:variables
    Gutil format = new Gutil();
    /**
     * Output path for write(), set by setOutputFile. It must be set before write() runs.
     */
    private String inputFile;
    /**
     * The jxl cell formats below stay null until createLabel builds them. Every add* helper
     * depends on one of them, so createLabel must run first on each export.
     */
    private jxl.write.WritableCellFormat times;
    private jxl.write.WritableCellFormat timesBoldUnderline;
    private jxl.write.WritableCellFormat timesBold;
    private jxl.write.WritableCellFormat timesBoldTot;
    private jxl.write.WritableCellFormat timesNumber;
    private jxl.write.WritableCellFormat timesCaption;
    private jxl.write.WritableCellFormat totales;
    private jxl.write.WritableCellFormat totCab;
    private jxl.write.WritableCellFormat totCabfecha;
    private jxl.write.WritableCellFormat totHeder;


    /**
     * Stores the path that write() will create. It does not check that the folder exists.
     */
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    /**
     * Writes a header cell in timesCaption, the white bold text format. It needs createLabel to
     * have run, otherwise the format is null.
     */
    private void addCaption(WritableSheet sheet, int column, int row, String s) throws RowsExceededException, WriteException {
        Label label;
        label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

    /**
     * Writes the ten column titles into row 0 of the second sheet. Only these titles are written
     * there. The export writes no data rows into this sheet, and LeerArchivo later puts an
     * autofilter on it.
     */
    private void createLabelTotalVentas(WritableSheet sheet) {
        try {
            addCaption(sheet, 0, 0, "T.DOC.");
            addCaption(sheet, 1, 0, "SERIE");
            addCaption(sheet, 2, 0, "NUMERO");
            addCaption(sheet, 3, 0, "FECHA");
            addCaption(sheet, 4, 0, "R.U.C");
            addCaption(sheet, 5, 0, "RAZON SOCIAL");
            addCaption(sheet, 6, 0, "VALOR EXONERADO");
            addCaption(sheet, 7, 0, "VALOR AFECTO");
            addCaption(sheet, 8, 0, "I.G.V");
            addCaption(sheet, 9, 0, "TOTAL");
        } catch (RowsExceededException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Centered, wrapped, bordered bold format for the multi-row column header of the detail sheet.
     * createLabel builds it.
     */
    private jxl.write.WritableCellFormat timesTable;

    // Creates the cell formats and writes the report header of the sheet
    private void createLabel(WritableSheet sheet) throws WriteException {
        // Builds every cell format used by the export, then lays out the detail sheet's title
        // block (rows 0–3) and its three-row column header (rows 6–8). Data rows written by
        // setExportExcel start at row 9, just below.
        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);
        // Define the cell format
        times = new WritableCellFormat(times10pt);
        times.setBorder(Border.ALL, BorderLineStyle.THIN);
        times.setBackground(Colour.WHITE);

        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);

        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);

        //Fuente Bold
        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);
        timesBold = new WritableCellFormat(times10ptBold);

        // Total Columnas
        WritableCellFormat numberFormat = new WritableCellFormat(new NumberFormat("###,###,##0.00"));
        // timesBoldTot starts from the "###,###,##0.00" number format. It is used for the sum
        // formulas and the "TOTAL NETO" label, and its font, background and double bottom border
        // are set further down.
        timesBoldTot = new WritableCellFormat(numberFormat);

        //Fuente de Titulos
        WritableFont times10ptCaption = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptCaption.setColour(Colour.WHITE);
        // timesCaption is used by addCaption for the titles on the second sheet.
        timesCaption = new WritableCellFormat(times10ptCaption);
        timesCaption.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesCaption.setBackground(Colour.getInternalColour(0x00));
        timesCaption.setVerticalAlignment(VerticalAlignment.CENTRE);

        //FOREA TOTAL
        WritableFont times10ptTotales = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptTotales.setColour(Colour.WHITE);
        totales = new WritableCellFormat(times10ptTotales);
        totales.setBackground(Colour.getInternalColour(0x00));

        //Formato de Numero
        timesNumber = new WritableCellFormat(numberFormat);
        timesNumber.setFont(times10pt);
        timesNumber.setBorder(Border.ALL, BorderLineStyle.THIN);

        timesBold.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.WHITE);
        timesBold.setBackground(Colour.GRAY_25);
        //Formato HEADER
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

        // Based on the same Cambria 9 bold font as totHeder, but centered with wrapping, so the
        // "\n" breaks in the header texts show as separate lines.
        timesTable = new WritableCellFormat(timesformat);
        timesTable.setVerticalAlignment(VerticalAlignment.CENTRE);
        timesTable.setAlignment(Alignment.CENTRE);
        timesTable.setBorder(Border.ALL, BorderLineStyle.THIN);
        timesTable.setWrap(true);
        //Formato Totales
        WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.DOUBLE);
        timesTot.setColour(Colour.GREY_80_PERCENT);
        timesBoldTot.setBackground(Colour.getInternalColour(14540253));
        timesBoldTot.setFont(timesTot);
        timesBoldTot.setBorder(Border.BOTTOM, BorderLineStyle.DOUBLE);
        numberFormat.setBackground(Colour.YELLOW);
        CellView cv = new CellView();
        //Formato Fecha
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

        // Auto-sized column view in the header format, applied to columns 3, 7, 9, 10 and 12 so
        // their widths fit their content.
        CellView cvheader = new CellView();
        cvheader.setFormat(totHeder);
        cvheader.setAutosize(true);
        sheet.setColumnView(9, cvheader);//Aumentar tamaño de columna
        sheet.setColumnView(3, cvheader);//Aumentar tamaño de columna
        sheet.setColumnView(7, cvheader);//Aumentar tamaño de columna
        sheet.setColumnView(10, cvheader);//Aumentar tamaño de columna
        sheet.setColumnView(12, cvheader);//Aumentar tamaño de columna

        // Each title row merges columns 1–2 for the right-aligned caption and columns 3–9 for the
        // left-aligned value. For example, row 1 shows "PERIODO:" and then the month and year.
        sheet.mergeCells(1, 0, 2, 0);
        addLabelRight(sheet, 1, 0, "FORMATO 8.1:");
        sheet.mergeCells(3, 0, 9, 0);
        addLabelLeft(sheet, 3, 0, "REGISTRO DE COMPRAS");
        sheet.mergeCells(1, 1, 2, 1);
        addLabelRight(sheet, 1, 1, "PERIODO:");
        sheet.mergeCells(3, 1, 9, 1);
        addLabelLeft(sheet, 3, 1, cboMes.getSelectedItem() + " DEL " + txtAnio.getText());
        sheet.mergeCells(1, 2, 2, 2);
        addLabelRight(sheet, 1, 2, "RAZON SOCIAL:");
        sheet.mergeCells(3, 2, 9, 2);
        addLabelLeft(sheet, 3, 2, format.getEmpresa());
        sheet.mergeCells(1, 3, 2, 3);
        addLabelRight(sheet, 1, 3, "RUC:");
        sheet.mergeCells(3, 3, 9, 3);
        addLabelLeft(sheet, 3, 3, format.getRuc());

        //// MERGE CELLS///
        sheet.mergeCells(1, 6, 1, 8);
        // Header cells span rows 6–8. Group titles span several columns in row 6 and the
        // sub-columns split rows 7–8. For example, "COMPROBANTE DE PAGO" covers columns 4–6 above
        // TIPO, Nº DE SERIE and NUMERO.
        addLabelHeader(sheet, 1, 6, "Nº REG. OP.");

        sheet.mergeCells(2, 6, 2, 8);
        addLabelHeader(sheet, 2, 6, "FECHA\n EMISIÓN");

        sheet.mergeCells(3, 6, 3, 8);
        addLabelHeader(sheet, 3, 6, "FECHA DE \n VENCIMIENTO");

        sheet.mergeCells(4, 6, 6, 6);
        addLabelHeader(sheet, 4, 6, "COMPROBANTE DE PAGO");

        sheet.mergeCells(4, 7, 4, 8);
        addLabelHeader(sheet, 4, 7, "TIPO");

        sheet.mergeCells(5, 7, 5, 8);
        addLabelHeader(sheet, 5, 7, "Nº DE SERIE");

        sheet.mergeCells(6, 7, 6, 8);
        addLabelHeader(sheet, 6, 7, "NUMERO");

        sheet.mergeCells(7, 6, 9, 6);
        addLabelHeader(sheet, 7, 6, "INFORMACIÓN DEL CLIENTE");

        sheet.mergeCells(7, 7, 8, 7);
        addLabelHeader(sheet, 7, 7, "DOCUMENTO DE IDENTIDAD");

        sheet.mergeCells(7, 8, 7, 8);
        addLabelHeader(sheet, 7, 8, "TIPO");

        sheet.mergeCells(8, 8, 8, 8);
        addLabelHeader(sheet, 8, 8, "NUMERO");

        sheet.mergeCells(9, 7, 9, 8);
        addLabelHeader(sheet, 9, 7, "APELLIDOS Y NOMBRES,\nDENOMINACION O RAZON SOCIAL");

        //Base Imponible
        sheet.mergeCells(10, 6, 10, 8);
        addLabelHeader(sheet, 10, 6, "BASE IMPONIBLE \nDE LA OPERACIÓN\nGRAVADA");

        sheet.mergeCells(11, 6, 11, 8);
        addLabelHeader(sheet, 11, 6, "IGV\n18%");

        sheet.mergeCells(12, 6, 13, 6);
        addLabelHeader(sheet, 12, 6, "IMPORTE TOTAL DE LA OPERACÓN");

        sheet.mergeCells(12, 7, 12, 8);
        addLabelHeader(sheet, 12, 7, "EXONERADO");

        sheet.mergeCells(13, 7, 13, 8);
        addLabelHeader(sheet, 13, 7, "AFECTO");

        sheet.mergeCells(14, 6, 14, 8);
        addLabelHeader(sheet, 14, 6, "TIPO DE\nCAMBIO");

        sheet.mergeCells(15, 6, 18, 6);
        addLabelHeader(sheet, 15, 6, "COMPROBANTE DE REFERENCIA");

        sheet.mergeCells(15, 7, 15, 8);
        addLabelHeader(sheet, 15, 7, "TIPO");

        sheet.mergeCells(16, 7, 16, 8);
        addLabelHeader(sheet, 16, 7, "SERIE");

        sheet.mergeCells(17, 7, 17, 8);
        addLabelHeader(sheet, 17, 7, "NUMERO");

        sheet.mergeCells(18, 7, 18, 8);
        addLabelHeader(sheet, 18, 7, "FECHA");

        sheet.mergeCells(19, 6, 20, 6);
        addLabelHeader(sheet, 19, 6, "DATOS DETRACCIÓN");

        sheet.mergeCells(19, 7, 19, 8);
        addLabelHeader(sheet, 19, 7, "Nro.OPERACION");

        sheet.mergeCells(20, 7, 20, 8);
        addLabelHeader(sheet, 20, 7, "FECHA DE PAGO");
//Fin Merge Cells
    }

    /**
     * Creates the workbook, fills it, closes it, and then reopens it with POI to add an
     * autofilter. The autofilter step must come after close(), because the file is complete on
     * disk only then.
     */
    public void write() throws IOException, WriteException {
        File file = new File(inputFile);
        WorkbookSettings wbSettings = new WorkbookSettings();
        // Sets autofilter support on and an English locale on the workbook settings.
        wbSettings.setAutoFilterDisabled(false);
        wbSettings.setLocale(new Locale("en", "EN"));
        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        // Two sheets: index 0 receives the detail report and index 1 only column titles.
        workbook.createSheet("DETALLE-VENTAS", 0);
        workbook.createSheet("TOTAL-VENTAS", 1);

        WritableSheet excelSheet = workbook.getSheet(0);
        WritableSheet TotalSheet = workbook.getSheet(1);

        // createLabel must run before the other two calls: it creates the formats that addCaption
        // (second sheet), addLabel and addNumber (detail rows) use.
        createLabel(excelSheet);
        createLabelTotalVentas(TotalSheet);
        setExportExcel(excelSheet);

        workbook.write();
        workbook.close();
        // LeerArchivo finds the file through name_file, not inputFile. Both must name the same
        // file, which jButton2ActionPerformed guarantees.
        LeerArchivo();

    }

    /**
     * Queries the purchases again with conditions built like Listar's, minus the text filter, and
     * writes one detail row per record from row 9 down. Below the data it adds sum formulas and a
     * net total.
     */
    private void setExportExcel(WritableSheet sheet) {
        IdC = new IdCompra();
        LogComp = new LogCompra(format.paramsDatabase());
         // The branch scope uses format.getIdTienda(). Month mode here compares the id_mes and
         // anio columns, not date parts of fechareg as Listar does.
         if (chkSucursal.isSelected()) {
                    if (rdbTodos.isSelected()) {
                        IdC.setCondicion("where  id_sucursal=" + format.getIdTienda() + "");
                    } else if (rdbEntrefechas.isSelected()) {
                        DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                        DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                        IdC.setCondicion(" where  id_sucursal=" + format.getIdTienda()
                                + " and (fechareg::date >= to_timestamp('" + new java.sql.Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   "
                                + "and fechareg::date <= to_timestamp('" + new java.sql.Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
                    } else if (rdbMes.isSelected()) {
                        IdC.setCondicion(" where id_sucursal=" + format.getIdTienda() + " and id_mes=" + cboMes.getSelectedValue() + " and  anio=" + txtAnio.getText() + "");
                    }
                } else {
                    if (rdbTodos.isSelected()) {
                        IdC.setCondicion("");
                    } else if (rdbEntrefechas.isSelected()) {
                        DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
                        DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
                        IdC.setCondicion(" where  id_empresa=" + format.getIdEmpresa()
                                + " and (fechareg::date >= to_timestamp('" + new java.sql.Timestamp(fec_desde.GetDate().getTime()).toString() + "','YYYY-MM-DD')   "
                                + "and fechareg::date <= to_timestamp('" + new java.sql.Timestamp(fec_hasta.GetDate().getTime()).toString() + "','YYYY-MM-DD')) ");
                    } else if (rdbMes.isSelected()) {
                        IdC.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and id_mes=" + cboMes.getSelectedValue() + " and  anio=" + txtAnio.getText() + "");
                    }
                }
         // This runs synchronously on the calling thread. The result must provide every column
         // index read below, up to 44.
         ListTableModel tbldata = LogComp.v_registrocompras(IdC);
        // k is the 0-based row for the next record and ini is the first data row. Both start at 9
        // because rows 6–8 hold the column header.
        int k = 9;
        int ini = 9;
        for (int i = 0; i < tbldata.getRowCount(); i++) { 
            // The sequence number is zero-padded to four digits and starts at 0, so the first
            // record shows "0000" and the 12th "0011".
            addLabel(sheet, 1, k, String.format("%04d",i));//number
            addLabel(sheet, 2, k, tbldata.getValueAt(i, 0).toString());//fechareg
            addLabel(sheet, 3, k, tbldata.getValueAt(i, 44).toString());//fechavencimeinto
            addLabel(sheet, 4, k, tbldata.getValueAt(i, 1).toString());//tipo doc
            addLabel(sheet, 5, k, tbldata.getValueAt(i, 3).toString());//nro serie
            addLabel(sheet, 6, k, tbldata.getValueAt(i, 4).toString());//nro comprobante
            addLabel(sheet, 7, k, tbldata.getValueAt(i, 5).toString());
            addLabel(sheet, 8, k, tbldata.getValueAt(i, 6).toString());//doc_cliente
            addLabel(sheet, 9, k, tbldata.getValueAt(i, 7).toString());//razon social
            // The four amount columns are written as real numbers so the SUM formulas below can
            // add them. A value whose text is not a valid number makes Double.valueOf throw, and
            // that exception leaves write().
            addNumber(sheet, 10, k, Double.valueOf(tbldata.getValueAt(i, 19).toString()));
            addNumber(sheet, 11, k, Double.valueOf(tbldata.getValueAt(i, 20).toString()));//igv
            addNumber(sheet, 12, k, Double.valueOf(tbldata.getValueAt(i, 8).toString()));//exonerado
            addNumber(sheet, 13, k, Double.valueOf(tbldata.getValueAt(i, 11).toString()));//afecto
            addLabel(sheet, 14, k, tbldata.getValueAt(i, 32).toString());//tasa
            addLabel(sheet, 15, k, tbldata.getValueAt(i, 40).toString());//doc ref
            addLabel(sheet, 16, k, tbldata.getValueAt(i, 37).toString());//serie ref
            addLabel(sheet, 17, k, tbldata.getValueAt(i, 38).toString());//numero ref
            addLabel(sheet, 18, k, tbldata.getValueAt(i, 39).toString());// fecha ref
            addLabel(sheet, 19, k, tbldata.getValueAt(i, 41).toString());// oper 
            addLabel(sheet, 20, k, tbldata.getValueAt(i, 43).toString());// fecha pago
            
            k++;
        }
        
        StringBuffer val_exo = new StringBuffer();
        // jxl rows are 0-based but the A1 formula text is 1-based. With 3 records, k ends at 12
        // and the data sits at indices 9–11, which are sheet rows 10–12. "SUM(M9:M12)" covers them
        // plus the header row 9 (index 8), whose text SUM ignores. With no records, the range is
        // only M9:M9, which gives 0.
        val_exo.append("SUM(M" + ini + ":M" + k + ")");
        // The totals go one blank row below the data, at index k+1. With 3 records that is index
        // 13, sheet row 14, under columns K–N.
        Formula exonerado = new Formula(12, k + 1, val_exo.toString(), timesBoldTot);
        
        StringBuffer val_afecto = new StringBuffer();
        val_afecto.append("SUM(N" + ini + ":N" + k + ")");
        Formula afecto = new Formula(13, k + 1, val_afecto.toString(), timesBoldTot);
        
        StringBuffer val_igv = new StringBuffer();
        val_igv.append("SUM(L" + ini + ":L" + k + ")");
        Formula igv = new Formula(11, k + 1, val_igv.toString(), timesBoldTot);
        
        StringBuffer val_total = new StringBuffer();
        val_total.append("SUM(K" + ini + ":K" + k + ")");
        Formula total = new Formula(10, k + 1, val_total.toString(), timesBoldTot);
        
        StringBuffer val_net = new StringBuffer();
        // Sheet row k+2 is index k+1, the totals row just written. Adding its M and N cells gives
        // exonerado plus afecto. In the 3-record example this is "SUM(M14:N14)", placed at index
        // 15 (sheet row 16).
        val_net.append("SUM(M" + (k+2) + ":N" + (k+2) + ")");
        Formula total_neto = new Formula(13, k + 3, val_net.toString(), timesBoldTot);
        
        // The label sits in column 12, left of the net total in column 13, on the same row.
        Label label = new Label(12, k + 3, "TOTAL NETO :", timesBoldTot);
        // A failure adding any of these cells skips the rest and is only logged, so the workbook
        // is still written, possibly without its totals.
        try {
            sheet.addCell(exonerado);
            sheet.addCell(afecto);
            sheet.addCell(igv);
            sheet.addCell(total);
            sheet.addCell(total_neto);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Reopens the finished .xls with POI, sets an autofilter on A1:N1 of the second sheet and
     * writes it back to the same path. The jxl workbook must be closed before this runs.
     */
    private void LeerArchivo() {
        try {
            // The path is rebuilt from name_file and must match the file write() created from
            // inputFile.
            FileInputStream file = new FileInputStream(new File("C:\\TEMP\\" + name_file + ".xls"));
            try {
                //Get the excel instance
                HSSFWorkbook workbook = new HSSFWorkbook(file);
                //Get second sheet from the workbook
                HSSFSheet sheet = workbook.getSheetAt(1);
                // The filter row is row 1 of the second sheet, where createLabelTotalVentas wrote
                // the titles. Its range covers columns A–N, although only A–J have titles.
                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1")); // Adds The filter
                // The input stream is closed before an output stream opens on the same path, so
                // the file is not held open for reading while it is rewritten.
                file.close();
                // This overwrites the jxl output with POI's version. If writing fails partway, the
                // file may be left incomplete, and the error is only logged.
                FileOutputStream out = new FileOutputStream(new File("C:\\TEMP\\" + name_file + ".xls"));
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
     * Writes a text cell in the grey bold timesBold format. Like the other helpers, it logs a
     * WriteException instead of throwing it.
     */
    private void addBreak(WritableSheet sheet, int column, int row, String s) {
        try {
            Label label;
            label = new Label(column, row, s, timesBold);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Writes a numeric cell with the two-decimal timesNumber format. The Integer column is
     * unboxed, so a null column would throw.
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
     * Writes a bordered text cell in the Arial 9 times format. Every detail field except the four
     * amounts is written as text through this helper, dates included.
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
     * Writes a right-aligned bold caption in totHeder. It is used for the captions in column 1 of
     * the title block.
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
     * Writes a left-aligned bold value in totCab, used for the title block values in column 3.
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
     * Writes a centered, wrapped header cell in timesTable. The caller merges the cell range
     * before writing, and the text goes into the range's top-left cell.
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
     * Attaches a listener so that every text change in the filter box starts a new Listar search
     * with the box's current text.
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
        // The listener is added to the field's Document, so it fires on typed characters as well
        // as on programmatic setText calls.
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Runs a search only for insert and remove events. Attribute-only CHANGE events, which do not
     * alter the text, are ignored.
     */
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        // Each keystroke becomes one insert or remove event, so typing five characters starts five
        // workers. The ultimaLista check in Listar keeps only the last one's result.
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                txtChanged();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                txtChanged();
            }
        }
    }

    /**
     * The filter text is read again here rather than taken from the event, so the search always
     * uses the full current text.
     */
    private void txtChanged() {
        Listar(txtFiltrar.getText());
    }

}
