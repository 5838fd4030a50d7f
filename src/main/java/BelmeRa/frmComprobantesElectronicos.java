/*
 * Shows electronic receipts in an internal window with three tabs: an invoice search with per-row
 * actions, daily summaries with their detail lines, and voiding communications. The constructor
 * builds the widgets, swaps the placeholder table and combo models for real ones and wires the
 * listeners. Queries run in SwingWorker background threads, and each done() copies rows from the
 * returned ListTableModel into a grid model on the event thread. A click on an invoice row starts
 * a series-configuration lookup that fills the template, printer and flag fields, and the
 * regenerate, send, reprint and mail actions read those fields. The raw results stay in tblFac and
 * tblResumen, so a click handler can map a grid row back to columns the grid does not show.
 */
package BelmeRa;

import Common.IdSeries;
import Common.LTables;

import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;

import Security.EUsuario;
import Security.LUsuario;

import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.json.JSONArray;
import org.json.JSONObject;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

import vista.VentanaPrincipal;

/**
 * Extends JInternalFrame, so it is shown only after being added to a desktop pane; the form setup
 * makes it closable and gives it a preferred size of 1024 by 600.
 */
public class frmComprobantesElectronicos extends javax.swing.JInternalFrame {

    /**
     * Grid model for the summary list; CabModelResumen gives it nine columns and ListarResumen
     * clears and refills it from tblResumen.
     */
    private ModelClass ModelResumen;
    /**
     * Helper used throughout the class for today's date, database parameters, company and store
     * ids, money formatting and table styling.
     */
    Gutil format = new Gutil();
    /**
     * Grid model for the lines of one summary; CabDetResumen defines its twelve columns and
     * ListarDetalleResumen refills it.
     */
    private ModelClass ModelDetResumen;
    /**
     * Replaced by a new instance built from the database parameters on each run of ListarResumen,
     * ListarDetalleResumen and GenerarResumen.
     */
    private LogFacturacion Logf;
    /**
     * Condition and parameter carrier for the summary queries, created anew by each of the three
     * summary methods before it is filled.
     */
    private IdSistema IdS;
    /**
     * Last detail result; row i of the detail grid is copied from row i here, all twelve columns
     * in order.
     */
    private ListTableModel tblDetResumem;
    /**
     * Last summary result; row i of the summary grid comes from row i here, so the click and send
     * handlers read column 0 of the selected row to get the summary id, a value the grid itself
     * does not show.
     */
    private ListTableModel tblResumen;
    /**
     * Combo model filled from the "estado_sunat" list in IniTables; its selected value is placed
     * as a bare number in the summary query's status condition.
     */
    private ComboBoxModel cboEstadoResumen;
    /**
     * Grid model for the invoice list; CabeceraVentas defines its fifteen columns and the done()
     * of ListarVentas refills it.
     */
    private ModelClass ModelVentas;
    /**
     * Filter-type model with ids 0 to 5; ListarVentas parses the selected id with Integer.valueOf
     * to pick the query shape.
     */
    private ComboBoxModel cboFiltro;
    /**
     * User taken once at construction; isTodas_ventas decides whether invoice queries also
     * restrict to this user's seller id and the current store.
     */
    private EUsuario ListUsuario;
    /**
     * ListarVentas declares a local variable with this same name, so the worker there uses its own
     * instance and not this field.
     */
    private LogFacturacion LogF;
    /**
     * Also shadowed by a local of the same name inside ListarVentas, which builds its own
     * condition per call.
     */
    private IdFacturacion IdF;
    /**
     * Last invoice result; the invoice grid's row i is built from row i here, so the click
     * handlers read columns 0, 11, 13, 16 and 17 by the grid's selected row.
     */
    private ListTableModel tblFac;
    /**
     * Replaced with a new instance on every configuration lookup in getConfiguracionPlantilla.
     */
    private LogCommon LogCom;
    /**
     * Result of the last configuration lookup; done() reads only its first row.
     */
    private ListTableModel tblPlantilla;
    /**
     * Condition object for the configuration lookup, recreated on every call of
     * getConfiguracionPlantilla.
     */
    private IdSeries IdSer;
    /**
     * Template name from column 4 of the first configuration row; set to null when the lookup
     * returns no rows, and passed to the XML, send and reprint actions.
     */
    private String Plantilla;
    /**
     * Template from column 16 of the configuration row; only the mail action passes this one
     * instead of Plantilla.
     */
    private String Plantilla_A4;
    /**
     * Printer name from column 3 of the configuration row, passed unchanged to every invoice
     * action.
     */
    private String Impresora;
    /**
     * Parsed with Boolean.valueOf, which yields true only for the text "true" in any letter case,
     * so a cell holding "1" or "t" gives false; stays null until the first lookup that finds a
     * row.
     */
    private Boolean Imp_Directa;
    /**
     * Parsed the same way from column 15; the reprint action tests it with Boolean.FALSE.equals,
     * so a null value takes the same branch as true.
     */
    private Boolean Plantilla_Generica;

    /**
     * Creates new form frmComprobantesElectronicos
     */
    public frmComprobantesElectronicos() {
        // Must run first: every later step reads or configures widgets that this call creates.
        initComponents();
        // Installs the real summary model before MetroTableUI styles the table, so the styling
        // applies to the final columns.
        CabModelResumen();
        // Takes the first user from LUsuario; if that collection is empty, the iterator's next()
        // throws NoSuchElementException and the window is never built.
        ListUsuario = LUsuario.Usuario().iterator().next();
        // The summary search starts on today's date; the upper bound chooser is left empty here.
        txtFechaResumen.setDate(format.getDateOfDay());
        format.MetroTableUI(tblGridResumen, jScrollPane1);
        // Detail columns are set before the detail table is styled, following the same order as
        // the summary table.
        CabDetResumen();
        format.MetroTableUI(tblGridDetResumen, jScrollPane4);
        format.MetroTableUI(tblGridVentas, jScrollPane5);
        // Has to come before the renderer is attached below, because setModel rebuilds the column
        // model and would drop a renderer set on an earlier column 0.
        CabeceraVentas();
        // Replaces the status combo's placeholder items with the JSON-driven list before any
        // summary query reads its selected value.
        IniTables();
        // Must run before the first ListarVentas, whose worker reads cboFiltro's selected value
        // and would otherwise see the placeholder model.
        TipoFiltro();
        // Both invoice range bounds default to today, so a first query in date mode returns only
        // today's sales.
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        txtFecha.setDate(format.getDateOfDay());
        // Sends the voiding communication for the date chosen in txtFecha, converted through
        // DateTime into the form that sendVoided receives.
        jButton4.addActionListener(e -> new ComunicacionesBajaComprobantes().sendVoided(new DateTime(txtFecha.getDate()).getDate()));
        // From here on each keystroke in the search box can trigger a listing, but only while the
        // dynamic radio button is selected.
        setJTexFieldChanged_filtrar(txtFiltrar);
        // One renderer shared by column 0: every cell shows the XML icon, and since done() puts an
        // empty string there, the icon is all that appears.
        DefaultTableCellRenderer aprobar = new DefaultTableCellRenderer();
        aprobar.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/xml.png")));
        tblGridVentas.getColumnModel().getColumn(0).setCellRenderer(aprobar);

        // Shows a hand cursor over columns 0 to 3, which hold the clickable action cells, and the
        // default cursor everywhere else; columnAtPoint returns -1 outside any column, which falls
        // to the default.
        MouseMotionAdapter mserie = new MouseMotionAdapter() {

            @Override
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();

                if (tblGridVentas.columnAtPoint(p) == 0
                        || tblGridVentas.columnAtPoint(p) == 1
                        || tblGridVentas.columnAtPoint(p) == 2
                        || tblGridVentas.columnAtPoint(p) == 3) {
                    tblGridVentas.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    tblGridVentas.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };
        tblGridVentas.addMouseMotionListener(mserie);
        // Runs alongside the listener added in the form setup, which on the same click starts the
        // configuration lookup for the clicked row; this one acts on the column that was hit.
        tblGridVentas.addMouseListener(new MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                Point p = evt.getPoint();
                // Column 0 regenerates the XML after confirmation; sendInvoice receives 0 as its
                // mode, where the send action in column 1 passes 1.
                if (tblGridVentas.columnAtPoint(p) == 0) {
                    int op_g = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea regenerar el XML?\n"
                            + " confirmación requerida");
                    // Only YES goes ahead; NO, CANCEL or closing the dialog leaves the invoice
                    // untouched.
                    if (op_g == JOptionPane.YES_OPTION) {
                        Facturacion fac = new Facturacion();
                        // The grid row index also indexes tblFac, since done() adds grid rows in
                        // the same order as the result rows.
                        int row = tblGridVentas.getSelectedRow();
                        String id_fac = tblFac.getValueAt(row, 0).toString();
                        String id_sucursal = tblFac.getValueAt(row, 16).toString();
                        // The key is the two ids joined as text, not added: invoice id "125" and
                        // store id "3" give "1253".
                        fac.sendInvoice(id_fac + id_sucursal, Plantilla, Impresora, Imp_Directa, 0, Plantilla_Generica);
                    }

                }
                if (tblGridVentas.columnAtPoint(p) == 1) {
                    int op_g = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea enviar a SUNAT?\n"
                            + " confirmación requerida");
                    if (op_g == JOptionPane.YES_OPTION) {
                        Facturacion fac = new Facturacion();
                        int row = tblGridVentas.getSelectedRow();
                        String id_fac = tblFac.getValueAt(row, 0).toString();
                        String id_sucursal = tblFac.getValueAt(row, 16).toString();
                        // Column 11 of the result holds the receipt type as text; Integer.valueOf
                        // throws NumberFormatException if it is not a number.
                        String tipcomp = tblFac.getValueAt(row, 11).toString();
                        String serie = tblFac.getValueAt(row, 13).toString();
                        String id_tranzaccion = tblFac.getValueAt(row, 17).toString();
                        // Refreshes the configuration for this exact transaction, series and
                        // receipt type before the send.
                        getConfiguracionPlantilla(id_tranzaccion, serie,
                                Integer.valueOf(tipcomp));
                        // Mode 1 marks this call as the send, unlike the regenerate action, which
                        // passes 0 with the same key and settings.
                        fac.sendInvoice(id_fac + id_sucursal, Plantilla, Impresora, Imp_Directa, 1, Plantilla_Generica);
                    }
                }

                if (tblGridVentas.columnAtPoint(p) == 2) {
                    int op_g = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea re-imprimir el comprobante?\n"
                            + " confirmación requerida");
                    if (op_g == JOptionPane.YES_OPTION) {
                        Facturacion fac = new Facturacion();
                        int row = tblGridVentas.getSelectedRow();
                        String id_fac = tblFac.getValueAt(row, 0).toString();
                        String id_sucursal = tblFac.getValueAt(row, 16).toString();
                        // A FALSE flag takes the call with template, printer and direct-print
                        // settings; TRUE or null take the call that only passes the key.
                        if (Boolean.FALSE.equals(Plantilla_Generica)) {
                            fac.reImprimir(id_fac + id_sucursal, Plantilla, Impresora, Imp_Directa, Plantilla_Generica);
                        } else {
                            fac.reImprimir(id_fac + id_sucursal);
                        }
                    }
                }
                if (tblGridVentas.columnAtPoint(p) == 3) {
                    int op_g = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea enviar el correo?\n"
                            + " confirmación requerida");
                    if (op_g == JOptionPane.YES_OPTION) {
                        Facturacion fac = new Facturacion();
                        int row = tblGridVentas.getSelectedRow();
                        String id_fac = tblFac.getValueAt(row, 0).toString();
                        String id_sucursal = tblFac.getValueAt(row, 16).toString();
                        // The mail action is the only one that passes Plantilla_A4 rather than
                        // Plantilla.
                        fac.sendMail(id_fac + id_sucursal, Plantilla_A4, Impresora, Imp_Directa, Plantilla_Generica);
                    }
                }

                if (tblGridVentas.columnAtPoint(p) == 4) {
                    JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea enviar el correo?\n"
                            + " confirmación requerida");
                }
            }
        });

    }

    /**
     * Starts a background lookup of the active series configuration for one transaction, series
     * and receipt type, and returns at once; the fields are filled later in done() on the event
     * thread.
     */
    private void getConfiguracionPlantilla(String id_tranzaccion, String serie, int comprobante) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());
                // Values are placed straight into the text: transaction "V", type 1 and series
                // "F001" give where id_tranzaccion='V' and id_comprobante =1 and serie='F001' and
                // id_estado =1 and id_empresa= followed by the company id.
                IdSer.setCondicion("where id_tranzaccion='" + id_tranzaccion + "' "
                        + "and id_comprobante =" + comprobante + " and serie='" + serie + "' "
                        + "and  id_estado =1 and id_empresa=" + format.getIdEmpresa() + "");
                // Stored in a field so that done() can read the result without calling get().
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                // Only the first row is used; any further matching rows are ignored.
                if (tblPlantilla.getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    Plantilla_A4 = tblPlantilla.getValueAt(0, 16).toString();
                    Impresora = tblPlantilla.getValueAt(0, 3).toString();
                    Imp_Directa = Boolean.valueOf(tblPlantilla.getValueAt(0, 14).toString());
                    Plantilla_Generica = Boolean.valueOf(tblPlantilla.getValueAt(0, 15).toString());
                    // Prints the template chosen to standard error on each successful lookup.
                    System.err.println("Plantillas :" + Plantilla);
                } else {
                    // Only the template name is cleared; A4 template, printer and both flags keep
                    // the values of the previous successful lookup.
                    Plantilla = null;
                }
            }

        };
        work.execute();
    }

    /**
     * Fills the summary status combo from the JSON text returned by LTables.Data().
     */
    private void IniTables() {
        //Inicializar combo estado
        cboEstadoResumen = new ComboBoxModel();
        String data = LTables.Data();
        // JSONObject's constructor throws JSONException if the text is not a JSON object, and
        // get() below throws if the "estado_sunat" key is missing.
        JSONObject dataJSon = new JSONObject(data);
        Object motivo_traslado = dataJSon.get("estado_sunat");
        // Any value other than an array leaves the new combo model empty, so the summary query
        // would then read an empty selection.
        if (motivo_traslado instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) motivo_traslado;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonMotivo = jsonArray.getJSONObject(i);
                // Each entry becomes an id with a label made of its name and id in parentheses:
                // {"id":2,"name":"A"} shows as "A(2)" and yields value 2; getJSONObject throws if
                // an element is not an object.
                cboEstadoResumen.Add(jsonMotivo.getInt("id"), jsonMotivo.getString("name") + "(" + jsonMotivo.getInt("id") + ")");
            }
        }
        cmbEstadoResumen.setModel(cboEstadoResumen);

    }

    /**
     * Defines the fifteen invoice grid columns; the first four headers are blank because those
     * cells hold action links drawn by done() in ListarVentas.
     */
    private void CabeceraVentas() {
        this.ModelVentas = new ModelClass();
        // Columns 0 to 3 are the XML, send, print and mail actions, matched by index in the
        // constructor's click handler, so inserting a column here shifts every action.
        this.ModelVentas.addColumn("");
        this.ModelVentas.addColumn("");
        this.ModelVentas.addColumn("");
        this.ModelVentas.addColumn("");
        this.ModelVentas.addColumn("CDR");
        this.ModelVentas.addColumn("Nro.Comprobante");
        this.ModelVentas.addColumn("Fec.Emision");
        this.ModelVentas.addColumn("Cliente");
        this.ModelVentas.addColumn("M");
        this.ModelVentas.addColumn("Importe");
        this.ModelVentas.addColumn("Estado");
        this.ModelVentas.addColumn("Id_estado");
        this.ModelVentas.addColumn("Sunat");
        this.ModelVentas.addColumn("Respuesta");
        this.ModelVentas.addColumn("Feha envio");

        this.tblGridVentas.setModel(ModelVentas);
        this.tblGridVentas.getColumnModel().getColumn(0).setPreferredWidth(75);
        this.tblGridVentas.getColumnModel().getColumn(1).setPreferredWidth(85);//enviar sunat
        this.tblGridVentas.getColumnModel().getColumn(2).setPreferredWidth(50);
        this.tblGridVentas.getColumnModel().getColumn(3).setPreferredWidth(50);//enviar correo
        this.tblGridVentas.getColumnModel().getColumn(4).setPreferredWidth(50);//ver cdr
        this.tblGridVentas.getColumnModel().getColumn(5).setPreferredWidth(100);
        this.tblGridVentas.getColumnModel().getColumn(6).setPreferredWidth(70);
        this.tblGridVentas.getColumnModel().getColumn(7).setPreferredWidth(250);
        this.tblGridVentas.getColumnModel().getColumn(8).setPreferredWidth(40);
        // Columns 9, 10 and 14 keep the default width.
        this.tblGridVentas.getColumnModel().getColumn(11).setPreferredWidth(80);
        this.tblGridVentas.getColumnModel().getColumn(12).setPreferredWidth(50);
        this.tblGridVentas.getColumnModel().getColumn(13).setPreferredWidth(250);
        // Column 11, Id_estado, is hidden from view but stays in the model.
        Gutil.setOcultarColumnasJTable(tblGridVentas, new int[]{11});
        // The two indexes given to this renderer are the Id_estado column (11) and the Importe
        // column (9) of this model.
        this.tblGridVentas.setDefaultRenderer(String.class, new RenderTelefono(11, 9));
        // With auto-resize off, the widths above are kept as set and the scroll pane scrolls
        // sideways when the columns are wider than the view.
        this.tblGridVentas.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    // Duplica las comillas simples para que el texto no rompa la consulta
    private static String escaparComillas(String texto) {
        // Applied to search text before it is placed inside quotes in a query: ab'c becomes ab''c;
        // null passes through as null.
        return texto == null ? null : texto.replace("'", "''");
    }

    /**
     * Counter of listing requests; only the worker whose number still equals it when done() runs
     * may fill the grid.
     */
    private int ultimaLista;

    /**
     * Builds the invoice query from the filter type, the dynamic or specific mode, the date mode
     * and the user's rights, runs it off the event thread, and refills the grid; op 1 also shows a
     * blocking overlay, while both calls in this class pass 0.
     */
    private void ListarVentas(final String Filtro, int op) {
        final DisabledGlassPane glassPane = new DisabledGlassPane();
        // Incremented on the event thread, where both callers and done() run, so no locking is
        // needed: if typing "ab" starts requests 1 and 2 and request 1 finishes last, its done()
        // sees 1 against 2 and drops its rows.
        final int lista = ++ultimaLista;
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                // Local instances, so overlapping workers never share a condition object.
                LogFacturacion LogF = new LogFacturacion(format.paramsDatabase());
                IdFacturacion IdF = new IdFacturacion();
                // The overlay is set on the root pane that holds VentanaPrincipal.pnlRootPane and
                // is removed in done().
                if (op == 1) {
                    JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
                    rootPane.setGlassPane(glassPane);
                    glassPane.activate("Estamos procesando la información, espere un momento por favor...!!!");
                }
                // Dynamic mode matches the text anywhere with ilike and '%' on both sides;
                // specific mode mostly compares with =.
                if (rdbDinamida.isSelected()) {
                    // Options 0 to 3 choose which columns the text is matched against; 4 filters
                    // by date only.
                    switch (Integer.valueOf(cboFiltro.getSelectedValue().toString())) {
                        case 0:
                            // The bounds are compared on the date part and both are inclusive, so
                            // with the same day in both choosers only that day's sales match.
                            if (rdbFecha.isSelected()) {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                // Users with the all-sales right see every seller and store;
                                // others are limited to their own seller id and the current store.
                                if (ListUsuario.isTodas_ventas()) {
                                    // The three columns are joined into one text before matching,
                                    // so "001" matches when any of them contains it, and also when
                                    // it spans the join of two values.
                                    IdF.setCondicion(" where doc_persona || cliente||COMPROBANTE ilike '%" + Filtro + "%' "
                                            + "   and (fecha_venta::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and doc_persona || cliente||COMPROBANTE ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + " "
                                            + " and (fecha_venta::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            } else {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where    COMPROBANTE || doc_persona || cliente ilike '%" + Filtro + "%' limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and id_sucursal=" + format.getIdTienda() + " "
                                            + "and  COMPROBANTE || doc_persona || cliente ilike '%" + Filtro + "%' limit 1000");
                                }
                            }
                            break;
                        case 1:
                            if (rdbFecha.isSelected()) {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where cliente ilike '%" + Filtro + "%' "
                                            + "   and (fecha_venta::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and cliente ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + " "
                                            + " and (fecha_venta::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            } else {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where    cliente ilike '%" + Filtro + "%' limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and id_sucursal=" + format.getIdTienda() + " "
                                            + "and   cliente ilike '%" + Filtro + "%' limit 1000");
                                }
                            }
                            break;
                        case 2:
                            if (rdbFecha.isSelected()) {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where doc_persona ilike '%" + Filtro + "%'  "
                                            + " and (fecha_venta::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and doc_persona ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + " "
                                            + " and (fecha_venta::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            } else {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where    doc_persona ilike '%" + Filtro + "%'  limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and id_sucursal=" + format.getIdTienda() + " "
                                            + "and   doc_persona ilike '%" + Filtro + "%'  limit 1000");
                                }

                            }
                            break;
                        case 3:
                            if (rdbFecha.isSelected()) {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where COMPROBANTE ilike '%" + Filtro + "%'  "
                                            + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and COMPROBANTE ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + " "
                                            + " and (fecha_venta::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            } else {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where    COMPROBANTE ilike '%" + Filtro + "%'  limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and id_sucursal=" + format.getIdTienda() + " "
                                            + "and   COMPROBANTE ilike '%" + Filtro + "%' limit 1000");
                                }

                            }
                            break;
                        // Option 4 ignores both the search text and the date-mode radio button and
                        // always applies the chosen date range.
                        case 4:
                            DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                            DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                            if (ListUsuario.isTodas_ventas()) {
                                IdF.setCondicion(" where    (FECHA::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                            } else {
                                IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                        + "  "
                                        + " and (fecha_venta::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                            }

                            break;
                        // Any other id, such as 5, sets no condition on the new IdF before the
                        // query runs.
                        default:
                            break;
                    }
                } else {
                    // Specific mode with exact comparisons; the date-mode test is written negated
                    // here, so the undated case comes first.
                    switch (Integer.valueOf(cboFiltro.getSelectedValue().toString())) {
                        case 0:
                            // Option 0 keeps ilike with wildcards even in specific mode, so it
                            // matches the same way as in dynamic mode.
                            if (!rdbFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where    COMPROBANTE || doc_persona || cliente ilike '%" + Filtro + "%' limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and id_sucursal=" + format.getIdTienda() + " "
                                            + "and  COMPROBANTE || doc_persona || cliente ilike '%" + Filtro + "%' limit 1000");
                                }
                            } else {
                                DateTime fec_desde1 = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta1 = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where doc_persona || cliente||COMPROBANTE ilike '%" + Filtro + "%' "
                                            + "  and (fecha_venta::date>= '" + fec_desde1.getDate() + "' and fecha_venta::date<= '" + fec_hasta1.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and doc_persona || cliente||COMPROBANTE ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + " "
                                            + " and (fecha_venta::date>= '" + fec_desde1.getDate() + "' and fecha_venta::date<= '" + fec_hasta1.getDate() + "') limit 1000");
                                }
                            }
                            break;

                        case 1:
                            if (!rdbFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    // Unlike ilike, = needs the whole value to match with the same
                                    // letter case: "ana" does not find a client stored as "Ana".
                                    IdF.setCondicion(" where    cliente = '" + Filtro + "' limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and id_sucursal=" + format.getIdTienda() + " "
                                            + "and   cliente = '" + Filtro + "' limit 1000");
                                }
                            } else {
                                DateTime fec_desde1 = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta1 = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where cliente = '" + Filtro + "' and   (fecha_venta::date>= '" + fec_desde1.getDate() + "' and fecha_venta::date<= '" + fec_hasta1.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and cliente = '" + Filtro + "' and id_sucursal=" + format.getIdTienda() + " "
                                            + " and (fecha_venta::date>= '" + fec_desde1.getDate() + "' and fecha_venta::date<= '" + fec_hasta1.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 2:
                            if (!rdbFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    // Document number must match in full; a partial RUC or DNI
                                    // finds nothing in this mode.
                                    IdF.setCondicion(" where    doc_persona = '" + Filtro + "' limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and id_sucursal=" + format.getIdTienda() + " "
                                            + "and   doc_persona = '" + Filtro + "' limit 1000");
                                }
                            } else {
                                DateTime fec_desde1 = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta1 = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where doc_persona = '" + Filtro + "' and   (fecha_venta::date>= '" + fec_desde1.getDate() + "' and fecha_venta::date<= '" + fec_hasta1.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and doc_persona = '" + Filtro + "' and id_sucursal=" + format.getIdTienda() + " "
                                            + " and (fecha_venta::date>= '" + fec_desde1.getDate() + "' and fecha_venta::date<= '" + fec_hasta1.getDate() + "') limit 1000");
                                }

                            }
                            break;
                        case 3:
                            if (!rdbFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    // The receipt number must be typed exactly as stored,
                                    // separators included.
                                    IdF.setCondicion(" where    COMPROBANTE = '" + Filtro + "'  limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and  id_sucursal=" + format.getIdTienda() + " "
                                            + "and   COMPROBANTE = '" + Filtro + "' limit 1000");
                                }

                            } else {
                                DateTime fec_desde1 = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta1 = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where COMPROBANTE = '" + Filtro + "'   "
                                            + " and (fecha_venta::date>= '" + fec_desde1.getDate() + "' and fecha_venta::date<= '" + fec_hasta1.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and COMPROBANTE = '" + Filtro + "' and id_sucursal=" + format.getIdTienda() + " "
                                            + " and (fecha_venta::date>= '" + fec_desde1.getDate() + "' and fecha_venta::date<= '" + fec_hasta1.getDate() + "') limit 1000");
                                }

                            }
                            break;
                        case 4:
                            // Same as the dynamic option 4: the search text and the date-mode
                            // radio button play no part.
                            DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                            DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                            if (ListUsuario.isTodas_ventas()) {
                                IdF.setCondicion(" where    (FECHA::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "')  limit 1000");
                            } else {
                                IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                        + "and  id_sucursal=" + format.getIdTienda() + " "
                                        + " and (FECHA::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000 ");
                            }

                            break;
                        default:
                            break;
                    }
                }
                // The condition set above, if any, goes to the listing call; its result is handed
                // to done() through get().
                return LogF.v_listar_cabecera_facturacion(IdF);
            }

            @Override
            protected void done() {
                // The overlay is removed before the staleness check, so it does not stay up when a
                // newer request makes this result obsolete.
                if (op == 1) {
                    glassPane.deactivate();
                }
                if (lista != ultimaLista) return;
                // A failed query leaves the grid and tblFac as they were, with no message to the
                // user.
                try { tblFac = (ListTableModel) get(); } catch (Exception ex) { return; }
                // Cleared only once a current result is in hand, so a stale or failed request
                // never blanks the grid.
                ModelVentas.removeAllRows();
                String css = "<style type='text/css'>"
                        + ".link {text-decoration: none;font-weight: bold;color:#000000;}.link_hover{color:rgb(255,0,0);text-decoration:underline;}</style>";
                for (int i = 0; i < tblFac.getRowCount(); i++) {
                    // Each action cell is HTML, with "param" replaced by the label; the blank
                    // column 0 is filled by the icon renderer.
                    String cad_css = "<html><style type='text/css'>"
                            + ".link {text-decoration: none;font-weight: bold;color:#000000;}.link_hover{color:rgb(255,0,0);text-decoration:underline;}</style>"
                            + "<span class='link_hover'>param<span/></html>";
                    // Grid columns 5 onward take result columns 2, 1, 10, 3, 4 (formatted as
                    // money), 15, 8, 43, 48 and 49 in that order; the result must keep those
                    // positions.
                    ModelVentas.addRow(new Object[]{
                        "",
                        cad_css.replace("param", "Enviar SUNAT"),
                        cad_css.replace("param", "Imprimir"),
                        cad_css.replace("param", "Correo"),
                        cad_css.replace("param", "CDR"),
                        tblFac.getValueAt(i, 2),
                        tblFac.getValueAt(i, 1),
                        tblFac.getValueAt(i, 10),
                        tblFac.getValueAt(i, 3),
                        format.FormatMoney(tblFac.getValueAt(i, 4).toString()),
                        tblFac.getValueAt(i, 15),
                        tblFac.getValueAt(i, 8),
                        tblFac.getValueAt(i, 43),
                        tblFac.getValueAt(i, 48),
                        tblFac.getValueAt(i, 49)
                    });

                }
            }
        };
        work.execute();
    }

    /**
     * Nine summary columns with fixed widths; their order matches the copy order in
     * ListarResumen's done().
     */
    private void CabModelResumen() {
        this.ModelResumen = new ModelClass();
        this.ModelResumen.addColumn("Fecha emision");
        this.ModelResumen.addColumn("Fecha resumen");
        this.ModelResumen.addColumn("Nombre resumen");
        this.ModelResumen.addColumn("Fecha de envio");
        this.ModelResumen.addColumn("Lote");
        this.ModelResumen.addColumn("Ticket");
        this.ModelResumen.addColumn("Nombre archivo");
        this.ModelResumen.addColumn("Estado");
        this.ModelResumen.addColumn("Tipo");

        this.tblGridResumen.setModel(ModelResumen);
        this.tblGridResumen.getColumnModel().getColumn(0).setPreferredWidth(120);
        this.tblGridResumen.getColumnModel().getColumn(1).setPreferredWidth(120);
        this.tblGridResumen.getColumnModel().getColumn(2).setPreferredWidth(120);
        this.tblGridResumen.getColumnModel().getColumn(3).setPreferredWidth(120);
        // Lote is narrow at 30 pixels because it holds a short value.
        this.tblGridResumen.getColumnModel().getColumn(4).setPreferredWidth(30);
        this.tblGridResumen.getColumnModel().getColumn(5).setPreferredWidth(120);
        this.tblGridResumen.getColumnModel().getColumn(6).setPreferredWidth(120);
        this.tblGridResumen.getColumnModel().getColumn(7).setPreferredWidth(100);
        this.tblGridResumen.getColumnModel().getColumn(8).setPreferredWidth(160);
        this.tblGridResumen.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * Twelve detail columns copied one to one from the detail result; only the first three get
     * explicit widths.
     */
    private void CabDetResumen() {
        //Titulos
        this.ModelDetResumen = new ModelClass();
        this.ModelDetResumen.addColumn("Tipo");
        this.ModelDetResumen.addColumn("Serie");
        this.ModelDetResumen.addColumn("Numero");
        this.ModelDetResumen.addColumn("Venta gravada");
        this.ModelDetResumen.addColumn("Venta exonedada");
        this.ModelDetResumen.addColumn("Venta inafecta");
        this.ModelDetResumen.addColumn("Otros cargos");
        this.ModelDetResumen.addColumn("I.S.C");
        this.ModelDetResumen.addColumn("I.G.V");
        this.ModelDetResumen.addColumn("Venta gratuita");
        this.ModelDetResumen.addColumn("Imp. Percepción");
        this.ModelDetResumen.addColumn("Imp. Total");
        //datos
        this.tblGridDetResumen.setModel(ModelDetResumen);
        // Auto-resize is turned off before the widths are set, so the three widths below are kept.
        this.tblGridDetResumen.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.tblGridDetResumen.getColumnModel().getColumn(0).setPreferredWidth(40);
        this.tblGridDetResumen.getColumnModel().getColumn(1).setPreferredWidth(60);
        this.tblGridDetResumen.getColumnModel().getColumn(2).setPreferredWidth(100);
    }

    /**
     * Lists summaries whose summary date lies between the two choosers, inclusive, with the status
     * chosen in the combo.
     */
    private void ListarResumen() {
        SwingWorker worker = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                Logf = new LogFacturacion(format.paramsDatabase());
                IdS = new IdSistema();
                DateTime fecha_desde = new DateTime(txtFechaResumen.getDate());
                DateTime fecha_hasta = new DateTime(txtFechaResumenHasta.getDate());
                // The status id goes in unquoted: a selected id of 1 adds resumen_enviado_status
                // =1.
                IdS.setCondicion(" where fecha_resumen::date>='" + fecha_desde.getDate() + "' and fecha_resumen::date<='" + fecha_hasta.getDate() + "' and resumen_enviado_status =" + cboEstadoResumen.getSelectedValue() + "");
                tblResumen = Logf.v_resumen(IdS);
                return tblResumen;
            }

            @Override
            protected void done() {
                // SwingWorker's own done() does nothing, so this call has no effect on the result.
                super.done();
                ModelResumen.removeAllRows();
                // Grid columns take result columns 1, 2, 3, 6, 4, 5, 7, 8 and 10, so the send date
                // is shown before the lot and ticket; column 0, the id, is read only by the
                // handlers.
                for (int i = 0; i < tblResumen.getRowCount(); i++) {
                    ModelResumen.addRow(new Object[]{
                        tblResumen.getValueAt(i, 1),
                        tblResumen.getValueAt(i, 2),
                        tblResumen.getValueAt(i, 3),
                        tblResumen.getValueAt(i, 6),
                        tblResumen.getValueAt(i, 4),
                        tblResumen.getValueAt(i, 5),
                        tblResumen.getValueAt(i, 7),
                        tblResumen.getValueAt(i, 8),
                        tblResumen.getValueAt(i, 10)});
                }
            }
        };
        worker.execute();
    }

    /**
     * Loads the lines of one summary, given the id taken from column 0 of tblResumen.
     */
    private void ListarDetalleResumen(final String resumen_id) {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                Logf = new LogFacturacion(format.paramsDatabase());
                IdS = new IdSistema();
                // The id goes in unquoted, so it has to be numeric text such as "42".
                IdS.setCondicion(" where resumen_id=" + resumen_id + "");
                tblDetResumem = Logf.v_detresumen(IdS);
                return tblDetResumem;
            }

            @Override
            protected void done() {
                super.done();
                ModelDetResumen.removeAllRows();
                // Copies result columns 0 to 11 in order, one grid column each.
                for (int i = 0; i < tblDetResumem.getRowCount(); i++) {
                    ModelDetResumen.addRow(new Object[]{
                        tblDetResumem.getValueAt(i, 0),
                        tblDetResumem.getValueAt(i, 1),
                        tblDetResumem.getValueAt(i, 2),
                        tblDetResumem.getValueAt(i, 3),
                        tblDetResumem.getValueAt(i, 4),
                        tblDetResumem.getValueAt(i, 5),
                        tblDetResumem.getValueAt(i, 6),
                        tblDetResumem.getValueAt(i, 7),
                        tblDetResumem.getValueAt(i, 8),
                        tblDetResumem.getValueAt(i, 9),
                        tblDetResumem.getValueAt(i, 10),
                        tblDetResumem.getValueAt(i, 11)});
                }
            }
        };
        worker.execute();
    }

    /**
     * Generates the summary for one emission date and reports the outcome; it runs on the event
     * thread, so the window waits for the call to return.
     */
    private void GenerarResumen() {
        try {
            Logf = new LogFacturacion(format.paramsDatabase());
            IdS = new IdSistema();
            // The company RUC and the same date as both start and end make the summary cover
            // exactly one day.
            IdS.setRuc(format.getRuc());
            DateTime fecha = new DateTime(txtFechaEmisionResumen.getDate());
            IdS.setFecha_ini(fecha.getDate());
            IdS.setFecha_fin(fecha.getDate());
            Object[] obj = Logf.GenerarResumen(IdS);
            // Success is only the exact text "Ok" in the first slot; anything else is treated as a
            // failure.
            if (obj[0].equals("Ok")) {
                JOptionPane.showMessageDialog(this.getRootPane(), "Resumen generado", "Aviso", JOptionPane.ERROR_MESSAGE);
            } else {
                // When the message is an array, JOptionPane shows each element on its own line, so
                // the whole reply is displayed.
                JOptionPane.showMessageDialog(this.getRootPane(), obj, "Aviso", JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception ex) {
            // Exceptions go to the log only; the user sees no message in that case.
            Logger.getLogger(frmComprobantesElectronicos.class.getName()).log(Level.SEVERE, null, ex);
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
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel2 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        jScrollPane5 = new javax.swing.JScrollPane();
        tblGridVentas = new javax.swing.JTable();
        jPanel11 = new javax.swing.JPanel();
        jPanel12 = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        // The search box is a JTextFieldHint built around a new JTextField with the hint text; the
        // listener attached in the constructor watches its document.
        txtFiltrar = new JTextFieldHint(new JTextField(),"buscar","Ingrese el Criterio de Búsqueda...",1);
        cmbFiltro = new javax.swing.JComboBox<>();
        rdbDinamida = new javax.swing.JRadioButton();
        rdbEspecifica = new javax.swing.JRadioButton();
        jPanel10 = new javax.swing.JPanel();
        jRadioButton1 = new javax.swing.JRadioButton();
        rdbFecha = new javax.swing.JRadioButton();
        txtFecDesde = new com.toedter.calendar.JDateChooser();
        txtFecHasta = new com.toedter.calendar.JDateChooser();
        jComboBox2 = new javax.swing.JComboBox<>();
        jLabel8 = new javax.swing.JLabel();
        jCheckBox1 = new javax.swing.JCheckBox();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jButton7 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jSplitPane3 = new javax.swing.JSplitPane();
        pnlLeftResumen = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        cmbEstadoResumen = new javax.swing.JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        txtFechaResumen = new com.toedter.calendar.JDateChooser();
        btnConsultarResumen = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        btnGenerarResumen = new javax.swing.JButton();
        jButton10 = new javax.swing.JButton();
        jButton11 = new javax.swing.JButton();
        jButton12 = new javax.swing.JButton();
        jLabel6 = new javax.swing.JLabel();
        txtFechaEmisionResumen = new com.toedter.calendar.JDateChooser();
        jLabel7 = new javax.swing.JLabel();
        txtFechaResumenHasta = new com.toedter.calendar.JDateChooser();
        jPanel7 = new javax.swing.JPanel();
        jSplitPane4 = new javax.swing.JSplitPane();
        jPanel8 = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        tblGridResumen = new javax.swing.JTable();
        jScrollPane4 = new javax.swing.JScrollPane();
        tblGridDetResumen = new javax.swing.JTable();
        jPanel4 = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        pnlLeft = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jPanel6 = new javax.swing.JPanel();
        jSplitPane2 = new javax.swing.JSplitPane();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGridComunicaciones = new javax.swing.JTable();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblGridDetComunicaciones = new javax.swing.JTable();

        setBackground(new java.awt.Color(255, 255, 255));
        setClosable(true);
        setPreferredSize(new java.awt.Dimension(1024, 600));

        jPanel1.setBackground(new java.awt.Color(0, 102, 204));
        jPanel1.setPreferredSize(new java.awt.Dimension(0, 30));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jLabel1.setBackground(new java.awt.Color(255, 255, 255));
        jLabel1.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(255, 255, 255));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("COMPROBANTES ELECTRONICOS");
        jLabel1.setToolTipText("");
        jPanel1.add(jLabel1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jTabbedPane1.setBackground(new java.awt.Color(255, 255, 255));

        jPanel2.setBackground(new java.awt.Color(255, 255, 255));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel9.setBackground(new java.awt.Color(255, 255, 255));
        jPanel9.setLayout(new java.awt.BorderLayout());

        // Placeholder model with four columns; CabeceraVentas replaces it in the constructor.
        tblGridVentas.setModel(new javax.swing.table.DefaultTableModel(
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
        // Sends every click on the invoice grid to tblGridVentasMouseClicked, which starts the
        // configuration lookup for the clicked row.
        tblGridVentas.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridVentasMouseClicked(evt);
            }
        });
        jScrollPane5.setViewportView(tblGridVentas);

        jPanel9.add(jScrollPane5, java.awt.BorderLayout.CENTER);

        jPanel11.setBackground(new java.awt.Color(255, 255, 255));
        jPanel11.setLayout(new java.awt.BorderLayout());

        jPanel12.setBackground(new java.awt.Color(255, 255, 255));
        jPanel12.setPreferredSize(new java.awt.Dimension(738, 32));
        jPanel12.setLayout(new javax.swing.BoxLayout(jPanel12, javax.swing.BoxLayout.LINE_AXIS));

        jPanel13.setBackground(new java.awt.Color(255, 255, 255));
        jPanel13.setPreferredSize(new java.awt.Dimension(480, 20));
        // Null layout: the filter combo, search box and radio buttons are placed with the
        // setBounds pixel positions below.
        jPanel13.setLayout(null);
        jPanel13.add(txtFiltrar);
        txtFiltrar.setBounds(130, 0, 370, 32);

        // Placeholder items; TipoFiltro installs the real filter model.
        cmbFiltro.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel13.add(cmbFiltro);
        cmbFiltro.setBounds(0, 0, 130, 32);

        rdbDinamida.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rdbDinamida);
        // Dynamic mode is the initial choice, so typing lists results right away.
        rdbDinamida.setSelected(true);
        rdbDinamida.setText("Dinamica");
        jPanel13.add(rdbDinamida);
        rdbDinamida.setBounds(503, 0, 80, 32);

        rdbEspecifica.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rdbEspecifica);
        rdbEspecifica.setText("Especifica");
        jPanel13.add(rdbEspecifica);
        rdbEspecifica.setBounds(580, 0, 90, 32);

        jPanel12.add(jPanel13);

        jPanel11.add(jPanel12, java.awt.BorderLayout.PAGE_START);

        jPanel9.add(jPanel11, java.awt.BorderLayout.PAGE_START);

        jPanel2.add(jPanel9, java.awt.BorderLayout.CENTER);

        jPanel10.setBackground(new java.awt.Color(255, 255, 255));
        jPanel10.setPreferredSize(new java.awt.Dimension(0, 80));
        jPanel10.setLayout(null);

        jRadioButton1.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(jRadioButton1);
        jRadioButton1.setText("Todos");
        jPanel10.add(jRadioButton1);
        jRadioButton1.setBounds(20, 10, 90, 28);

        rdbFecha.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rdbFecha);
        rdbFecha.setSelected(true);
        rdbFecha.setText("Entre fechas");
        jPanel10.add(rdbFecha);
        rdbFecha.setBounds(110, 10, 120, 28);
        jPanel10.add(txtFecDesde);
        txtFecDesde.setBounds(370, 10, 120, 28);
        jPanel10.add(txtFecHasta);
        txtFecHasta.setBounds(520, 10, 110, 28);

        jComboBox2.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel10.add(jComboBox2);
        jComboBox2.setBounds(370, 40, 260, 28);

        jLabel8.setBackground(new java.awt.Color(255, 255, 255));
        jLabel8.setText("Estado comprobantes :");
        jPanel10.add(jLabel8);
        jLabel8.setBounds(230, 40, 140, 28);

        jCheckBox1.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBox1.setText("Comprobantes anulados");
        jPanel10.add(jCheckBox1);
        jCheckBox1.setBounds(20, 40, 170, 28);

        jLabel9.setBackground(new java.awt.Color(255, 255, 255));
        jLabel9.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        jLabel9.setText("Mostrar del :");
        jPanel10.add(jLabel9);
        jLabel9.setBounds(240, 10, 120, 28);

        jLabel10.setBackground(new java.awt.Color(255, 255, 255));
        jLabel10.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel10.setText("al");
        jPanel10.add(jLabel10);
        jLabel10.setBounds(490, 10, 30, 20);

        jButton7.setBackground(new java.awt.Color(255, 255, 255));
        jButton7.setText("Consultar");
        // The "Consultar" button lists invoices with the current text in either mode; in specific
        // mode it is the only trigger.
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        jPanel10.add(jButton7);
        jButton7.setBounds(640, 13, 130, 50);

        jPanel2.add(jPanel10, java.awt.BorderLayout.PAGE_START);

        // First tab: the invoice list with its filter and date bars.
        jTabbedPane1.addTab("Facturas", jPanel2);

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        jPanel3.setLayout(new java.awt.BorderLayout());

        jSplitPane3.setBackground(new java.awt.Color(255, 255, 255));
        jSplitPane3.setBorder(null);
        jSplitPane3.setDividerLocation(200);
        jSplitPane3.setResizeWeight(0.2);
        jSplitPane3.setPreferredSize(new java.awt.Dimension(1200, 410));

        pnlLeftResumen.setBackground(new java.awt.Color(255, 255, 255));
        pnlLeftResumen.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlLeftResumen.setPreferredSize(new java.awt.Dimension(150, 410));
        pnlLeftResumen.setLayout(null);

        jLabel4.setText("Estado");
        pnlLeftResumen.add(jLabel4);
        jLabel4.setBounds(10, 70, 170, 14);

        // Placeholder items, replaced by the JSON-driven model in IniTables.
        cmbEstadoResumen.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlLeftResumen.add(cmbEstadoResumen);
        cmbEstadoResumen.setBounds(10, 90, 170, 26);

        jLabel5.setText("Desde");
        pnlLeftResumen.add(jLabel5);
        jLabel5.setBounds(10, 10, 50, 26);
        pnlLeftResumen.add(txtFechaResumen);
        txtFechaResumen.setBounds(50, 10, 130, 26);

        btnConsultarResumen.setText("Consultar");
        // Lists summaries for the chosen range and status.
        btnConsultarResumen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnConsultarResumenActionPerformed(evt);
            }
        });
        pnlLeftResumen.add(btnConsultarResumen);
        btnConsultarResumen.setBounds(10, 120, 170, 30);

        jButton8.setText("Anular Resumen");
        pnlLeftResumen.add(jButton8);
        jButton8.setBounds(10, 370, 170, 36);

        btnGenerarResumen.setText("Generar Resumen");
        // Asks for confirmation before generating a summary.
        btnGenerarResumen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGenerarResumenActionPerformed(evt);
            }
        });
        pnlLeftResumen.add(btnGenerarResumen);
        btnGenerarResumen.setBounds(10, 210, 170, 36);

        jButton10.setText("Enviar Sunat");
        // Sends the summary selected in the grid.
        jButton10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton10ActionPerformed(evt);
            }
        });
        pnlLeftResumen.add(jButton10);
        jButton10.setBounds(10, 250, 170, 36);

        jButton11.setText("Vereficar envio");
        pnlLeftResumen.add(jButton11);
        jButton11.setBounds(10, 290, 170, 36);

        jButton12.setText("Recuperar CDR");
        pnlLeftResumen.add(jButton12);
        jButton12.setBounds(10, 330, 170, 36);

        jLabel6.setText("Fecha de Emision");
        pnlLeftResumen.add(jLabel6);
        jLabel6.setBounds(10, 160, 170, 15);
        pnlLeftResumen.add(txtFechaEmisionResumen);
        txtFechaEmisionResumen.setBounds(10, 180, 170, 26);

        jLabel7.setText("Hasta :");
        pnlLeftResumen.add(jLabel7);
        jLabel7.setBounds(10, 40, 40, 26);
        pnlLeftResumen.add(txtFechaResumenHasta);
        txtFechaResumenHasta.setBounds(50, 40, 130, 26);

        jSplitPane3.setLeftComponent(pnlLeftResumen);

        jPanel7.setBackground(new java.awt.Color(255, 255, 255));
        jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel7.setLayout(new java.awt.BorderLayout());

        jSplitPane4.setBorder(null);
        jSplitPane4.setDividerLocation(150);
        jSplitPane4.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        jPanel8.setLayout(new java.awt.BorderLayout());

        jScrollPane3.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane3.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        tblGridResumen.setModel(new javax.swing.table.DefaultTableModel(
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
        // A single click on a summary row loads its detail lines below.
        tblGridResumen.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridResumenMouseClicked(evt);
            }
        });
        jScrollPane3.setViewportView(tblGridResumen);

        jPanel8.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        jSplitPane4.setTopComponent(jPanel8);

        tblGridDetResumen.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane4.setViewportView(tblGridDetResumen);

        jSplitPane4.setRightComponent(jScrollPane4);

        jPanel7.add(jSplitPane4, java.awt.BorderLayout.CENTER);

        jSplitPane3.setRightComponent(jPanel7);

        jPanel3.add(jSplitPane3, java.awt.BorderLayout.CENTER);

        // Second tab: summary range, status and actions on the left, summary list above its detail
        // on the right.
        jTabbedPane1.addTab("Resumen de Boletas", jPanel3);

        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
        jPanel4.setLayout(new java.awt.BorderLayout());

        jSplitPane1.setBackground(new java.awt.Color(255, 255, 255));
        jSplitPane1.setBorder(null);
        jSplitPane1.setDividerLocation(200);
        jSplitPane1.setResizeWeight(0.5);
        jSplitPane1.setPreferredSize(new java.awt.Dimension(1200, 410));

        pnlLeft.setBackground(new java.awt.Color(255, 255, 255));
        pnlLeft.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlLeft.setPreferredSize(new java.awt.Dimension(200, 410));
        pnlLeft.setLayout(null);

        jLabel2.setText("Estado");
        pnlLeft.add(jLabel2);
        jLabel2.setBounds(10, 50, 170, 14);

        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlLeft.add(jComboBox1);
        jComboBox1.setBounds(10, 70, 170, 26);

        jLabel3.setText("Fecha ");
        pnlLeft.add(jLabel3);
        jLabel3.setBounds(10, 5, 180, 15);
        pnlLeft.add(txtFecha);
        txtFecha.setBounds(10, 20, 170, 26);

        jButton1.setText("Consultar");
        // Runs the external listing process on the event thread.
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        pnlLeft.add(jButton1);
        jButton1.setBounds(10, 103, 170, 30);

        jButton2.setText("Anular Resumen");
        pnlLeft.add(jButton2);
        jButton2.setBounds(10, 320, 170, 36);

        jButton3.setText("Nuevo Resumen");
        pnlLeft.add(jButton3);
        jButton3.setBounds(10, 160, 170, 36);

        // Its action is attached in the constructor, where it sends the voiding for the date in
        // txtFecha.
        jButton4.setText("Enviar Sunat");
        pnlLeft.add(jButton4);
        jButton4.setBounds(10, 200, 170, 36);

        jButton5.setText("Vereficar envio");
        pnlLeft.add(jButton5);
        jButton5.setBounds(10, 240, 170, 36);

        jButton6.setText("Recuperar CDR");
        pnlLeft.add(jButton6);
        jButton6.setBounds(10, 280, 170, 36);

        jSplitPane1.setLeftComponent(pnlLeft);

        jPanel6.setBackground(new java.awt.Color(255, 255, 255));
        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel6.setLayout(new java.awt.BorderLayout());

        jSplitPane2.setBackground(new java.awt.Color(255, 255, 255));
        jSplitPane2.setDividerLocation(150);
        jSplitPane2.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));
        jPanel5.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setBackground(new java.awt.Color(255, 255, 255));

        tblGridComunicaciones.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(tblGridComunicaciones);

        jPanel5.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jSplitPane2.setTopComponent(jPanel5);

        jScrollPane2.setBackground(new java.awt.Color(255, 255, 255));

        tblGridDetComunicaciones.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(tblGridDetComunicaciones);

        jSplitPane2.setRightComponent(jScrollPane2);

        jPanel6.add(jSplitPane2, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel6);

        jPanel4.add(jSplitPane1, java.awt.BorderLayout.CENTER);

        // Third tab: voiding communications, with the date, status and action buttons on the left.
        jTabbedPane1.addTab("Comunicaciones de baja", jPanel4);

        getContentPane().add(jTabbedPane1, java.awt.BorderLayout.CENTER);

        // pack() sizes the frame to its preferred size before it is shown.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnConsultarResumenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnConsultarResumenActionPerformed
        // Uses the current dates and status; the grid is refilled when the worker's done() runs.
        ListarResumen();
    }//GEN-LAST:event_btnConsultarResumenActionPerformed

    private void tblGridResumenMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridResumenMouseClicked
        // Only single clicks load detail; a double click produces its own event with a count of 2
        // and is ignored.
        if (evt.getClickCount() == 1) {
            int row = tblGridResumen.getSelectedRow();
            // Reads column 0 of tblResumen, which the grid does not show, at the same row index as
            // the selection.
            ListarDetalleResumen(tblResumen.getValueAt(row, 0).toString());
        }

    }//GEN-LAST:event_tblGridResumenMouseClicked

    private void btnGenerarResumenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGenerarResumenActionPerformed
        // Only YES starts the generation; any other answer does nothing.
        int opo = JOptionPane.showConfirmDialog(new JInternalFrame().getRootPane(), "<HTML>¿Está seguro que desea de generar el resumen?\n"
                + " confirmación requerida");
        if (opo == JOptionPane.YES_OPTION) {
            GenerarResumen();
        }

    }//GEN-LAST:event_btnGenerarResumenActionPerformed

    private void jButton10ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton10ActionPerformed
        try {
            int row = tblGridResumen.getSelectedRow();
            // The summary id from column 0 of the selected row is handed to sendSummary; any
            // exception is logged and not shown.
            SummaryDocuments documents = new SummaryDocuments();
            documents.sendSummary(tblResumen.getValueAt(row, 0).toString());
        } catch (Exception ex) {
            Logger.getLogger(ResumenBoletasElectronicas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton10ActionPerformed

    private void tblGridVentasMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridVentasMouseClicked
        // Fires for a single click in any column, so the lookup also runs when the click lands on
        // an action cell handled by the constructor's listener.
        if (evt.getClickCount() == 1) {
                int row = tblGridVentas.getSelectedRow();     
                // Columns 11, 13 and 17 of the result hold the receipt type, series and
                // transaction that key the configuration lookup.
                String tipcomp = tblFac.getValueAt(row, 11).toString();
                String serie = tblFac.getValueAt(row, 13).toString();
                String id_tranzaccion = tblFac.getValueAt(row, 17).toString();
                getConfiguracionPlantilla(id_tranzaccion, serie,
                        Integer.valueOf(tipcomp));
            }
    }//GEN-LAST:event_tblGridVentasMouseClicked

    /**
     * Starts a separate Java process running a jar with two fixed arguments and prints everything
     * it writes to standard output.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // ejecutar aquivos jar
         StringBuilder sb = new StringBuilder();
        String jarfile = "D:\\Sistemas\\App-Tienda-V1\\BatchTienda\\dist\\BatchTienda.jar";
        String name ="invoice";
        String id = "777";
        try {
            // The array form passes each element as one argument with no shell in between, so
            // spaces in the path need no quoting.
            Process process = Runtime.getRuntime().exec(new String[]{"java", "-jar", jarfile, name, id});
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            String line = null;
            // readLine blocks until the child writes a line or closes its output; since this runs
            // on the event thread, the window does not repaint until the child finishes.
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }

            System.out.println("Console OUTPUT : \n" + sb.toString());

            // The process is destroyed only after its output has ended.
            process.destroy();
        } catch (Exception e) {
            // Failures print just their message to standard error; the user sees nothing.
            System.err.println(e.getMessage());
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton7ActionPerformed
        // Quotes are doubled before the text enters the query; mode 0 means no overlay.
        ListarVentas(escaparComillas(txtFiltrar.getText()), 0);
    }//GEN-LAST:event_jButton7ActionPerformed

    /**
     * Listens for edits to the given field's document so the invoice list can follow the typing.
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

    private void printIt(DocumentEvent documentEvent) {
        // Attribute changes (CHANGE) are ignored; insertions and removals both lead to txtChanged,
        // so replacing the text with setText fires two listings.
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
        // In specific mode typing does nothing; the list changes only through the Consultar
        // button.
        if (rdbDinamida.isSelected()) {
            ListarVentas(escaparComillas(txtFiltrar.getText()), 0);
        }
    }

    private void TipoFiltro() {
        // Ids 0 to 4 match the cases in ListarVentas; labels are display text only.
        cboFiltro = new ComboBoxModel();
        cboFiltro.Add(0, "Todos");
        cboFiltro.Add(1, "Cliente");
        cboFiltro.Add(2, "R.U.C/D.N.I");
        cboFiltro.Add(3, "Nro.Documento");
        cboFiltro.Add(4, "Fecha");
        // Id 5 has no case in ListarVentas and falls to its default branch.
        cboFiltro.Add(5, "D./Venta");
        cmbFiltro.setModel(cboFiltro);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnConsultarResumen;
    private javax.swing.JButton btnGenerarResumen;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    /**
     * Declared as a raw JComboBox, so it accepts the custom ComboBoxModel set in IniTables.
     */
    private javax.swing.JComboBox cmbEstadoResumen;
    private javax.swing.JComboBox cmbFiltro;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton10;
    private javax.swing.JButton jButton11;
    private javax.swing.JButton jButton12;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton7;
    private javax.swing.JButton jButton8;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JComboBox<String> jComboBox1;
    private javax.swing.JComboBox<String> jComboBox2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JRadioButton jRadioButton1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane jSplitPane2;
    private javax.swing.JSplitPane jSplitPane3;
    private javax.swing.JSplitPane jSplitPane4;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel pnlLeft;
    private javax.swing.JPanel pnlLeftResumen;
    private javax.swing.JRadioButton rdbDinamida;
    private javax.swing.JRadioButton rdbEspecifica;
    private javax.swing.JRadioButton rdbFecha;
    private javax.swing.JTable tblGridComunicaciones;
    private javax.swing.JTable tblGridDetComunicaciones;
    private javax.swing.JTable tblGridDetResumen;
    private javax.swing.JTable tblGridResumen;
    private javax.swing.JTable tblGridVentas;
    private com.toedter.calendar.JDateChooser txtFecDesde;
    private com.toedter.calendar.JDateChooser txtFecHasta;
    private com.toedter.calendar.JDateChooser txtFecha;
    private com.toedter.calendar.JDateChooser txtFechaEmisionResumen;
    private com.toedter.calendar.JDateChooser txtFechaResumen;
    private com.toedter.calendar.JDateChooser txtFechaResumenHasta;
    /**
     * Holds the JTextFieldHint created in the form setup; the declared type is JTextField, which
     * is why setJTexFieldChanged_filtrar can take it.
     */
    private javax.swing.JTextField txtFiltrar;
    // End of variables declaration//GEN-END:variables
}
