/*
 * Lists the current company's purchase documents in a table inside an internal frame, and opens
 * the screens that create or edit a purchase, void it, or register a warehouse entry note from it.
 * listar runs the database query on a SwingWorker and keeps the raw result rows in tblCompras. It
 * copies a formatted subset of each row into ModelCab, the model that tblGrid shows. Every action
 * on the selected row reads tblCompras at that same row index, so the two models must stay in the
 * same order. Rows are filtered by the year and month combos or by a date range, plus free text
 * that re-queries on each edit. After each create, edit, void or entry note, the list is reloaded.
 */
package vista.gui.compras;

import Common.LMes;

import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;

import Contabilidad.LProceso__Contable;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableModel;

import sistema.ModelClass;

import sysgrif.ident.compras.IdCompra;
import sysgrif.logic.compras.LogCompra;

import util.Gutil;

import vista.VentanaPrincipal;
import vista.gui.almacen.frmNotaIngreso;

/**
 * The F2, F5 and Escape shortcuts are bound in createRootPane, which the JInternalFrame
 * constructor calls before this class's own constructor body runs.
 */
public class frmListCompras extends JInternalFrame {

    /**
     * Holds the key of the purchase being voided; AnularCompra fills it, and listar uses its own
     * local instance instead.
     */
    private IdCompra IdC;
    /**
     * The model shown by tblGrid, with the 15 display columns set up in cargarCabecera; listar
     * clears and refills it.
     */
    private ModelClass ModelCab;
    /**
     * Raw rows from the last query that reached the screen. Its row i is the source of ModelCab
     * row i, and the actions read columns such as 6, 16, 31 and 56 from it that are not shown in
     * the grid.
     */
    private ListTableModel tblCompras;
    /**
     * Shared helper that supplies the date of the day, the company id, the database parameters,
     * money formatting and the table styling.
     */
    Gutil format = new Gutil();
    LogCompra LogC;
    /**
     * Created in NewNotaIngreso over the main window's root pane; the Escape handler deactivates
     * it if it exists.
     */
    DisabledGlassPane glassPane;
    /**
     * Year combo model; listar reads its selected item as the anio value when the date range is
     * off.
     */
    private final ComboBoxModel cboProceso;
    /**
     * Month combo model; its selected value becomes id_mes in the query when the date range is
     * off.
     */
    private final ComboBoxModel cboMes;
    /**
     * Chooses which column the date range applies to: value 1 uses fec_ingsistema, any other value
     * uses fec_documento.
     */
    private ComboBoxDataModel cboFechas;

    public frmListCompras() {
        // Builds every Swing component. It must run first because all the steps below use those
        // fields.
        initComponents();
        // Comportamiento interno de un JInternalFrame de Java -------------------------------------------//
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        // Shrinks the title pane to zero size so the frame shows no title bar; the 1-pixel gray
        // left border below is then its only frame edge.
        ui.getNorthPane().setPreferredSize(new java.awt.Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(153, 153, 153)));
        // -----------------------------------------------------------------------------------------------//   
        cargarCabecera();
        // Both ends of the date range start at the date of the day, so ticking "Entre fechas" with
        // no other change shows only that day's rows.
        this.txtFecDesde.setDate(format.getDateOfDay());
        this.txtFecHasta.setDate(format.getDateOfDay());
        // Must run before the first listar, because doInBackground reads cboFechas whenever the
        // date range checkbox is selected.
        FiltroFechas();
        GregorianCalendar calendar = new GregorianCalendar();
        // Calendar.MONTH is zero-based, so adding 1 gives the 1 to 12 value the month combo uses;
        // for example January is 0 and becomes 1.
        int id_mes = calendar.get(Calendar.MONTH) + 1;

        //Cargamos los combobox

        cboProceso = LProceso__Contable.cboProceso();
        cboMes = LMes.CboMes();

        this.cmbMes.setModel(cboMes);
        // Preselects the current month and, on the next line, the current year as a string, so the
        // first load shows the current period.
        this.cboMes.setSelectedValue(id_mes);
        this.cmbProceso.setModel(cboProceso);
        this.cboProceso.setSelectedItem(String.valueOf(calendar.get(Calendar.YEAR)));

        // The first load uses an empty search text, so the ilike pattern becomes '%%' and only the
        // year, month and company conditions filter rows.
        listar("", 3);
        format.MetroTableUI(tblGrid, jScrollPane1);
        setJTexFieldChanged_filtrar(txtFiltrar);
        // Turns off the AUTO_RESIZE_ALL_COLUMNS mode set in cargarCabecera, so the preferred
        // widths set there are kept and wide rows scroll horizontally.
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        MouseMotionAdapter mma = new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                // Columns 13 and 14 are "Operaciones" and "Vistas"; a hand cursor marks them as
                // clickable links.
                if (tblGrid.columnAtPoint(p) == 13
                        || tblGrid.columnAtPoint(p) == 14) {
                    // Cursor type 12 is Cursor.HAND_CURSOR and type 0 is Cursor.DEFAULT_CURSOR.
                    tblGrid.setCursor(Cursor.getPredefinedCursor(12));// Manito
                } else {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(0));
                }
            }
        };
        tblGrid.addMouseMotionListener(mma);
        // Added on top of the double-click listener from initComponents, so a click in column 13
        // also reaches tblGridMouseClicked.
        tblGrid.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                Point p = evt.getPoint();
                // A single click on the "Nota Ingreso" link in column 13 asks for confirmation,
                // then builds an entry note from the selected row.
                if (tblGrid.columnAtPoint(p) == 13) {
                    int op_g = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea la nota de ingreso Almaen?\n confirmación requerida");
                    if (op_g == JOptionPane.YES_OPTION) {
                        NewNotaIngreso();
                    }
                }
            }
        });   
        
        
    }
    /**
     * Does nothing when the table is empty and warns when no row is selected. Otherwise it copies
     * every column of the matching tblCompras row, in column order, into the list passed to
     * frmNotaIngreso.
     */
    private void NewNotaIngreso() {
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                ArrayList data= new ArrayList();
                // The view row is used directly as a tblCompras index. This holds only while
                // ModelCab rows are added in tblCompras order and the grid is not sorted.
                int index=tblGrid.getSelectedRow();
                for (int i = 0; i < tblCompras.getColumnCount(); i++) {
                   data.add(tblCompras.getValueAt(index, i));
                }              
                // Covers the main window with a "Procesando...!!" overlay while the entry note
                // screen is shown.
                glassPane = new DisabledGlassPane();
                JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
                rootPane.setGlassPane(glassPane);
                glassPane.activate("Procesando...!!");
                frmNotaIngreso v = new frmNotaIngreso(null, true, tblGrid.getSelectedRow() ,data,0);
                v.pack();
                v.setLocationRelativeTo(this);
                v.setVisible(true);
                // Runs once setVisible returns: it removes the overlay, then reloads with the
                // current search text so any change made by the entry note shows up.
                glassPane.deactivate();
                listar(txtFiltrar.getText(), 1);
            } else {
                JOptionPane.showInternalMessageDialog(rootPane, "No se ha seleccionado ningun registro", title, JOptionPane.WARNING_MESSAGE);
            }
        }
        
        
    }
    /**
     * Replaces the placeholder model from initComponents with the 15 display columns. Their order
     * has to match the Object arrays that listar adds and the column indexes that the click
     * handlers and btnAnularActionPerformed read.
     */
    private void cargarCabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("EJERCICIO");
        ModelCab.addColumn("DOCUMENTO");
        ModelCab.addColumn("FEC/DOCUMENTO");
        ModelCab.addColumn("FEC/REGISTRO");
        ModelCab.addColumn("DNI / RUC");
        ModelCab.addColumn("PROVEEDOR");
        ModelCab.addColumn("M");
        ModelCab.addColumn("T.C");
        ModelCab.addColumn("V. VENTA EXONER");
        ModelCab.addColumn("IGV");
        ModelCab.addColumn("TOTAL");
        ModelCab.addColumn("TIPO COMPRA");
        ModelCab.addColumn("ESTADO");
        ModelCab.addColumn("Operaciones");
        ModelCab.addColumn("Vistas");
        tblGrid.setModel(ModelCab);
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(150);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(150);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(350);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(8).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(9).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(10).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(11).setPreferredWidth(130);
        // Columns 12 and 13 get no preferred width here.
        tblGrid.getColumnModel().getColumn(14).setPreferredWidth(120);

        // Passes the indexes of the EJERCICIO, V. VENTA EXONER, IGV and ESTADO columns. They stay
        // in the model because btnAnularActionPerformed reads ESTADO at column 12.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{8, 9, 0, 12});
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(12));
        tblGrid.setRowHeight(18);

    }

    /**
     * Opens the purchase screen with no data, for a new record, then reloads with the current
     * search text once setVisible returns.
     */
    private void Nuevo() {
        frmCompras f = new frmCompras(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        listar(txtFiltrar.getText(), 1);
    }

    /**
     * Builds the filter and runs LogC.v_compras on a background thread, then rebuilds ModelCab on
     * the event thread in done. Each call makes its own IdCompra and LogCompra, so a call does not
     * change the IdC and LogC fields.
     */
    private void listar(String Filtro, int op) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                // Las comillas simples se duplican para no romper el literal SQL
                String criterio = String.valueOf(Filtro).replace("'", "''");
                IdCompra IdC = new IdCompra();
                LogCompra LogC = new LogCompra(format.paramsDatabase());
                // With the date range on, the year and month combos are ignored. That branch adds
                // no order by and no limit, while the period branch sorts and returns at most 100
                // rows.
                if (chkEntreFechas.isSelected()) {
                    try {
                        DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                        DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                        // Combo value 1 ("Fecha contable") compares the date part of
                        // fec_ingsistema; value 2 ("Fecha documento") compares fec_documento.
                        if (Integer.valueOf(cboFechas.getSelectedValue().toString()) == 1) {
                            // The search text is matched case-insensitively anywhere in the joined
                            // DOC_COMPRA, nom_proveedor and doc_proveedor. Because the fields are
                            // joined with no separator, a match can span the end of one field and
                            // the start of the next.
                            IdC.setCondicion(" where egreso=false and  id_empresa=" + format.getIdEmpresa() + " "
                                    + "  and fec_ingsistema::date between '" + fec_desde.getDate() + "' and '" + fec_hasta.getDate() + "' "
                                    + "and DOC_COMPRA || nom_proveedor || doc_proveedor ilike '%" + criterio + "%' ");
                        } else {
                            IdC.setCondicion(" where egreso=false and  id_empresa=" + format.getIdEmpresa() + " "
                                    + "  and fec_documento::date between '" + fec_desde.getDate() + "' and '" + fec_hasta.getDate() + "' "
                                    + "and DOC_COMPRA || nom_proveedor || doc_proveedor ilike '%" + criterio + "%' ");
                        }
                    } catch (Exception ex) {
                        // If reading the dates fails, the error is only logged, and v_compras
                        // still runs without a condition set by this method.
                        Logger.getLogger(frmListCompras.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    IdC.setCondicion(" where egreso=false and id_empresa=" + format.getIdEmpresa() + " "
                            + "and anio=" + cboProceso.getSelectedItem() + " "
                            + "and id_mes=" + cboMes.getSelectedValue()
                            + " and DOC_COMPRA || nom_proveedor || doc_proveedor ilike '%" + criterio + "%' order by fec_ingsistema,anio, id_mes, id_compra limit 100");
                }

                return LogC.v_compras(IdC);
            }

            protected void done() {
                // Each edit of the search field starts a new worker, so a result is dropped if the
                // field text no longer equals the text it was started with. This keeps a slower,
                // older query from overwriting a newer list.
                if (!Filtro.equals(txtFiltrar.getText())) return;
                // If the query failed, the grid keeps its previous rows, and tblCompras keeps the
                // rows those came from.
                try { tblCompras = (ListTableModel) get(); } catch (Exception ex) { return; }
                ModelCab.removeAllRows();
                 // The HTML link text has its style inlined in every cell, because each renderer
                 // cell is drawn independently.
                 String css="<style type='text/css'>.link {text-decoration: none;"
                        + "font-weight: bold;"
                        + "color:#000000;"
                        + "}.link_hover{"
                        + "color:rgb(255,0,0);"
                        + "text-decoration:underline;"
                        + "}</style>";
                String Ni="<html>"+css+"<span class='link_hover'>Nota Ingreso<span/></html>";
                
                for (int i = 0; i < tblCompras.getRowCount(); i++) {
                    // EJERCICIO joins tblCompras columns 6, 31 and 7 with dashes; for example 10,
                    // 3 and 7 give "10-3-7". FEC/DOCUMENTO keeps the first 10 characters of column
                    // 1, which requires that value to be at least 10 characters long. The ESTADO
                    // value from column 47 is what the void check compares against 1.
                    ModelCab.addRow(new Object[]{
                        tblCompras.getValueAt(i, 6) + "-" + tblCompras.getValueAt(i, 31) + "-" + tblCompras.getValueAt(i, 7),
                        tblCompras.getValueAt(i, 50).toString().trim(),
                        tblCompras.getValueAt(i, 1).toString().substring(0, 10).trim(),
                        tblCompras.getValueAt(i, 8),
                        tblCompras.getValueAt(i, 41),
                        tblCompras.getValueAt(i, 42).toString().trim(),
                        tblCompras.getValueAt(i, 44),
                        format.FormatMoney(tblCompras.getValueAt(i, 57).toString()),
                        format.FormatMoney(tblCompras.getValueAt(i, 25).toString()),
                        format.FormatMoney(tblCompras.getValueAt(i, 12).toString()),
                        format.FormatMoney(tblCompras.getValueAt(i, 24).toString()),
                        tblCompras.getValueAt(i, 46),
                        tblCompras.getValueAt(i, 47)
                        ,Ni,"-"});

                }
            }

        };
        work.execute();
    }

    /**
     * Same row copy as NewNotaIngreso, but the data goes to the purchase screen for editing. An
     * empty table does nothing, without a warning.
     */
    private void Modificar() {
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                ArrayList data= new ArrayList();
                int index=tblGrid.getSelectedRow();
                for (int i = 0; i < tblCompras.getColumnCount(); i++) {
                   data.add(tblCompras.getValueAt(index, i));
                }
                frmCompras f = new frmCompras(null, true, data);
                f.pack();
                f.setLocationRelativeTo(this);
                f.setVisible(true);
                listar(txtFiltrar.getText(), 1);
            } else {
                JOptionPane.showInternalMessageDialog(rootPane, "No se ha seleccionado ningun registro", title, JOptionPane.WARNING_MESSAGE);
            }
        }

    }

    /**
     * Marks the selected purchase as voided with status 7. The purchase is identified by
     * id_compra, year, branch and month, read from tblCompras columns 56, 6, 16 and 31 of the
     * selected row.
     */
    private void AnularCompra() {
        try {
            IdC = new IdCompra();
            LogC = new LogCompra(format.paramsDatabase());
            int row = tblGrid.getSelectedRow();
            // With no row selected, getSelectedRow is -1, and the failure is caught below and
            // shown as an error; btnAnularActionPerformed checks the selection before calling.
            IdC.setId_compra(Integer.valueOf(tblCompras.getValueAt(row, 56).toString()));
            IdC.setAnio(Integer.valueOf(tblCompras.getValueAt(row, 6).toString()));
            IdC.setId_sucursal(Integer.valueOf(tblCompras.getValueAt(row, 16).toString()));
            IdC.setId_mes(Integer.valueOf(tblCompras.getValueAt(row, 31).toString()));
            IdC.setId_estado(7);//Anulado
            Object obj[] = LogC.AnularCompra(IdC);
            // The logic layer returns an array whose first element is "Ok" on success; any other
            // result shows the whole array to the user.
            if (obj[0].equals("Ok")) {
                JOptionPane.showMessageDialog(rootPane, "El documento de compra ha sido anulado...!!", "Información del sistema", JOptionPane.INFORMATION_MESSAGE);
                // Reloads so the ESTADO of the voided row changes and a second void attempt is
                // refused.
                listar(txtFiltrar.getText(), 3);
            } else {
                JOptionPane.showMessageDialog(rootPane, obj, "Información del sistema", JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(rootPane, e, "Información del sistema", JOptionPane.ERROR_MESSAGE);
            Logger.getLogger(frmListCompras.class.getName()).log(Level.SEVERE, null, e);
        }

    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        // Hint-text field whose document edits drive the live search wired by
        // setJTexFieldChanged_filtrar.
        txtFiltrar = new JTextFieldHint(new JTextField(),"buscar","Ingrese el Criterio de Búsqueda...",1);
        jLabel1 = new JLabel();
        cmbProceso = new JComboBox<>();
        jLabel2 = new JLabel();
        cmbMes = new JComboBox<>();
        txtFecDesde = new JDateChooser();
        txtFecHasta = new JDateChooser();
        jButton1 = new JButton();
        chkEntreFechas = new JCheckBox();
        cmbFiltroFecha = new JComboBox<>();
        jLabel3 = new JLabel();
        jScrollPane1 = new JScrollPane();
        tblGrid = new JTable();
        jToolBar1 = new JToolBar();
        btnNuevo1 = new JButton();
        btnEditar1 = new JButton();
        btnAnular = new JButton();
        jButton8 = new JButton();
        jButton4 = new JButton();

        jPanel2.setMinimumSize(new Dimension(100, 200));
        jPanel2.setPreferredSize(new Dimension(742, 300));
        jPanel2.setLayout(new BorderLayout());

        jPanel5.setPreferredSize(new Dimension(738, 80));
        // Null layout: every filter control is placed with fixed setBounds coordinates, so moving
        // one control can overlap the others.
        jPanel5.setLayout(null);
        jPanel5.add(txtFiltrar);
        txtFiltrar.setBounds(100, 40, 450, 30);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Año :");
        jPanel5.add(jLabel1);
        jLabel1.setBounds(20, 10, 70, 26);

        // Placeholder items; the constructor replaces both combo models with the year and month
        // models.
        cmbProceso.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(cmbProceso);
        cmbProceso.setBounds(100, 10, 100, 26);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Periodo : ");
        jPanel5.add(jLabel2);
        jLabel2.setBounds(210, 10, 80, 26);

        cmbMes.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel5.add(cmbMes);
        cmbMes.setBounds(300, 10, 130, 26);
        jPanel5.add(txtFecDesde);
        txtFecDesde.setBounds(810, 10, 110, 26);
        jPanel5.add(txtFecHasta);
        txtFecHasta.setBounds(930, 10, 100, 26);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
        jButton1.setText("Consultar");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton1);
        jButton1.setBounds(580, 40, 100, 30);

        chkEntreFechas.setText("Entre fechas");
        jPanel5.add(chkEntreFechas);
        chkEntreFechas.setBounds(450, 10, 110, 26);
        jPanel5.add(cmbFiltroFecha);
        cmbFiltroFecha.setBounds(580, 10, 170, 26);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Buscar :");
        jPanel5.add(jLabel3);
        jLabel3.setBounds(10, 40, 90, 30);

        jPanel2.add(jPanel5, BorderLayout.PAGE_START);

        // Placeholder four-column model, replaced by cargarCabecera right after initComponents
        // returns.
        tblGrid.setModel(new DefaultTableModel(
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
        // Double-click anywhere on a row opens it for editing through Modificar.
        tblGrid.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblGridMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblGrid);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new Dimension(606, 30));

        btnNuevo1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_page.png"))); // NOI18N
        btnNuevo1.setText("NUEVO->F2");
        btnNuevo1.setFocusable(false);
        btnNuevo1.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnNuevo1.setVerticalAlignment(SwingConstants.TOP);
        btnNuevo1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnNuevo1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo1);

        btnEditar1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        btnEditar1.setText("Modificar->F5  ");
        btnEditar1.setFocusable(false);
        btnEditar1.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnEditar1.setVerticalAlignment(SwingConstants.TOP);
        btnEditar1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditar1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar1);

        btnAnular.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/unlock.png"))); // NOI18N
        btnAnular.setText("Anular");
        btnAnular.setToolTipText("Anular Comprobante");
        btnAnular.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnAnular.setVerticalAlignment(SwingConstants.TOP);
        btnAnular.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAnularActionPerformed(evt);
            }
        });
        jToolBar1.add(btnAnular);

        // No action listener is attached to this button here.
        jButton8.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton8.setText("Vista Previa ");
        jButton8.setFocusable(false);
        jButton8.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton8.setVerticalAlignment(SwingConstants.TOP);
        jToolBar1.add(jButton8);

        jButton4.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton4.setText("Salir->Esc");
        jButton4.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton4.setVerticalAlignment(SwingConstants.TOP);
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton4);

        getContentPane().add(jToolBar1, BorderLayout.PAGE_START);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Voiding is allowed only when the hidden ESTADO cell of the selected row is 1; any other
     * status is reported as already voided. A non-numeric ESTADO would throw NumberFormatException
     * here.
     */
    private void btnAnularActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAnularActionPerformed
        if (tblGrid.getSelectedRowCount() > 0) {
            if (Integer.valueOf(ModelCab.getValueAt(tblGrid.getSelectedRow(), 12).toString()) == 1) {
                int op = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea anular el documento de  compra ?\n confirmación requerida");
                if (op == JOptionPane.YES_OPTION) {
                    AnularCompra();
                }
            } else {
                JOptionPane.showMessageDialog(rootPane, "El documento de compra ya ha sido  anulada \n Operación Incorrecta", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_btnAnularActionPerformed

    private void tblGridMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblGridMouseClicked
        // A single click does nothing here; the column 13 link is handled by the listener added in
        // the constructor.
        if (evt.getClickCount() == 2) {
            Modificar();
        }
    }//GEN-LAST:event_tblGridMouseClicked

    private void btnNuevo1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnNuevo1ActionPerformed
        Nuevo();
    }//GEN-LAST:event_btnNuevo1ActionPerformed

    private void btnEditar1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnEditar1ActionPerformed
        Modificar();
    }//GEN-LAST:event_btnEditar1ActionPerformed

    private void jButton4ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmListCompras.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton4ActionPerformed

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Explicit search with the current text and whichever filter mode is selected.
        listar(txtFiltrar.getText(), 3);
    }//GEN-LAST:event_jButton1ActionPerformed
    /**
     * Re-runs the search on every insert or removal in the field's document, so the list follows
     * the text as it is typed.
     */
    private void setJTexFieldChanged_filtrar(JTextField txt) {
        DocumentListener documentListener
                = new DocumentListener() {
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
     * CHANGE events report attribute changes, not text changes, so only INSERT and REMOVE events
     * reload the list.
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

    private void txtChanged() {
        listar(txtFiltrar.getText(), 1);
    }

    /**
     * Binds Escape to closing the frame, F5 to Modificar and F2 to Nuevo, for any focused
     * component in this frame's window.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                try {
                    setClosed(true);
                } catch (PropertyVetoException ex) {
                    Logger.getLogger(frmListCompras.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        ActionListener F5=new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                Modificar();
            }
        };
        ActionListener F2=new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                Nuevo();
            }
        };
         // Clears a leftover entry note overlay before closing, so it does not stay over the main
         // window once this frame is gone.
         ActionListener dow=new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
               if (glassPane != null) {
                   glassPane.deactivate();
               }
               actionListener.actionPerformed(actionEvent);
            }
        };

        JRootPane rootPane = new JRootPane();

        KeyStroke stroke_dow = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);//esc
        // Both Escape bindings use the same keystroke, so the later registration of dow replaces
        // the plain close action in the input map; Escape therefore deactivates the overlay and
        // then closes.
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);//esc
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);//f5
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);//f2
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);        
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(dow, stroke_dow, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Builds the date column chooser. Value 1 maps to fec_ingsistema and value 2 to fec_documento
     * in listar.
     */
    void FiltroFechas() {
        cboFechas = new ComboBoxDataModel();
        cboFechas.Add(1, "Fecha contable");
        cboFechas.Add(2, "Fecha documento");
        this.cmbFiltroFecha.setModel(cboFechas);
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnAnular;
    private JButton btnEditar1;
    private JButton btnNuevo1;
    private JCheckBox chkEntreFechas;
    private JComboBox cmbFiltroFecha;
    private JComboBox cmbMes;
    private JComboBox cmbProceso;
    private JButton jButton1;
    private JButton jButton4;
    private JButton jButton8;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel2;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JTable tblGrid;
    private JDateChooser txtFecDesde;
    private JDateChooser txtFecHasta;
    private JTextField txtFiltrar;
    // End of variables declaration//GEN-END:variables
}
