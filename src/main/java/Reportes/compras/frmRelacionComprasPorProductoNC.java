/*
 * Shows, for one product and a date range, which purchase documents are tied to which credit
 * notes, and can print the same relation as a Jasper report. The user types in the product field,
 * and each edit runs a background product query whose rows fill a popup table. Enter or a double
 * click there stores the chosen code in Id_Producto. The listing then runs on a SwingWorker from
 * the Consultar button or from any edit of the filter field, and a generation counter drops
 * results from superseded runs. The preview button checks the two dates, then hands a ResultSet
 * from getResult and a set of report parameters to Export.
 */
package Reportes.compras;

import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.RTable;
import Components.os.Export;

import Reportes.ventas.frmVentasXporducto;

import Security.frmLogin;

import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import database.Conexion;
import database.DataSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.compras.IdCompra;
import sysgrif.logic.compras.LogCompra;
import sysgrif.logic.mantenimiento.LogProducto;

import util.Gutil;

public class frmRelacionComprasPorProductoNC extends JInternalFrame {

    /**
     * Model for the result grid; ListarVentas clears and refills its rows each time a current
     * listing finishes.
     */
    private ModelClass Model;
    Gutil format = new Gutil();
    /**
     * Lookup table shown inside the popup menucliente; its rows mirror tblPer row for row, which
     * Seleccionar relies on.
     */
    private RTable tblGridProducto;
    private JScrollPane jScrollCliente;
    private JPopupMenu menucliente;
    private ModelClass ModelCli;
    /**
     * Set to 1 by showPopupsearch and back to 0 by Seleccionar; while it is 1, Enter or Down in
     * the product field moves focus into the popup.
     */
    private int op_show;
    private LogProducto LogP;
    private IdSistema IdS;
    /**
     * Last product query result; Seleccionar reads columns 1 and 3 from it at the row index
     * selected in tblGridProducto.
     */
    private ListTableModel tblPer;
    /**
     * Product code written only by Seleccionar. Until a product is picked it is null, and
     * String.valueOf puts the text null into the query condition.
     */
    private String Id_Producto;
    /**
     * Used only by getResult; ListarVentas builds its own local IdCompra and LogCompra inside the
     * worker.
     */
    private IdCompra IdFac;
    private LogCompra LogFac;
    /**
     * Caption text such as "Desde :<from> Hasta:<to>", built by getResult and passed as the
     * report's fecha parameter.
     */
    String fecha;

    public frmRelacionComprasPorProductoNC() {
        initComponents();
        // The title bar is hidden by giving the UI's north pane a zero preferred size, and a left
        // matte border is drawn in its place.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new java.awt.Color(153, 153, 153)));
        Cabecera();
        format.MetroTableUI(tblGrid, jScrollPane1);
        tblGridProducto = new RTable();
        jScrollCliente = new JScrollPane();
        iniProducto();
        txtFechaDesde.setDate(format.getDateOfDay());
        txtFechaHasta.setDate(format.getDateOfDay());
        pnlCab.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 1, new java.awt.Color(153, 153, 153)));
        setJTexFieldChanged_filtrar(txtFiltro);
    }

    /**
     * Defines the eight grid columns. The last column, op, holds the constant 1 for every row, and
     * the renderer is built with that column's index, 7.
     */
    private void Cabecera() {
        Model = new ModelClass();
        Model.addColumn("Doc/Compra");
        Model.addColumn("N/Credito");
        Model.addColumn("Fecha");
        Model.addColumn("Cantidad");
        Model.addColumn("Precio");
        
        Model.addColumn("Dsc.N/NC");
        Model.addColumn("P.Unitario");
        Model.addColumn("op");
        tblGrid.setModel(Model);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(80);
        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(7));
    }

    /**
     * Generation counter for ListarVentas. Each call claims the next number, and only the worker
     * holding the latest number may write the grid.
     */
    private int ultimaLista;

    /**
     * Lists purchase/credit-note pairs for Id_Producto between the two chosen dates, keeping rows
     * where the concatenation of doc_compra, nota_credito and proveedor contains the filter text
     * case-insensitively (ilike). The query runs in doInBackground, off the event thread, and the
     * grid is filled in done(), which Swing runs on the event thread.
     */
    private void ListarVentas(final String filtro) {
        // Example: typing "ab" quickly starts runs 1 and 2. If run 1 finishes last, its done()
        // sees 1 != 2 and leaves run 2's rows in place.
        final int lista = ++ultimaLista;
        // las fechas se leen aqui: el selector de fechas no se puede leer desde dos busquedas a la vez
        final DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
        final DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
        SwingWorker worker = new SwingWorker() {
            private ListTableModel tblFacturacion;

            @Override
            protected Object doInBackground() throws Exception {
                IdCompra IdFac = new IdCompra();
                LogCompra LogFac = new LogCompra(format.paramsDatabase());
                // Single quotes in the product code and the filter are doubled, so O'Brien becomes
                // O''Brien and stays inside the SQL literal.
                IdFac.setCondicion(" where codarti='" + String.valueOf(Id_Producto).replace("'", "''") + "' and fecha>='" + fec_desde.getDate() + "' and fecha<='" + fec_hasta.getDate() + "'"
                        + " and doc_compra || nota_credito || proveedor ilike '%" + filtro.replace("'", "''") + "%'");
                tblFacturacion = LogFac.V_RELACIONDOCCOMPRA_NOTACREDITO(IdFac);
                return tblFacturacion;
            }

            @Override
            protected void done() {
                super.done();
                // Drops the result of a run that a newer call to ListarVentas has replaced.
                if (lista != ultimaLista) return;
                Model.removeAllRows();
                // Copies each result row by fixed source column: 13, 14 and 11 give document,
                // credit note and date; 18, 17, 16 and 19 are passed through FormatMoney for
                // quantity, price, note discount and unit price.
                for (int i = 0; i < tblFacturacion.getRowCount(); i++) {
                    Model.addRow(new Object[]{
                        tblFacturacion.getValueAt(i, 13),
                        tblFacturacion.getValueAt(i, 14),
                        tblFacturacion.getValueAt(i, 11),
                        format.FormatMoney(tblFacturacion.getValueAt(i, 18).toString()),
                        format.FormatMoney(tblFacturacion.getValueAt(i, 17).toString()),
                        format.FormatMoney(tblFacturacion.getValueAt(i, 16).toString()),
                        format.FormatMoney(tblFacturacion.getValueAt(i, 19).toString()),
                        1});
                }
            }
        };
        worker.execute();
    }

    /**
     * Builds the report data with the same product and date condition as the grid, but without the
     * filter text. On any exception it logs and returns null.
     */
    private ResultSet getResult() {
        ResultSet rs = null;
        try {
            IdFac = new IdCompra();
            LogFac = new LogCompra(format.paramsDatabase());
            DateTime fec_desde = new DateTime(txtFechaDesde.getDate());
            DateTime fec_hasta = new DateTime(txtFechaHasta.getDate());
            fecha="Desde :"+fec_desde.getDate()+" Hasta:"+fec_hasta.getDate();
            System.err.println("Fecha hasta" + fec_hasta.getDate() + "-- :" + fec_hasta.GetDate());
            // Unlike ListarVentas, the lower bound casts fecha to a date before comparing.
            IdFac.setCondicion(" where codarti='" + String.valueOf(Id_Producto).replace("'", "''") + "' and fecha::Date>='" + fec_desde.getDate() + "' and fecha<='" + fec_hasta.getDate() + "'");
            rs = LogFac.V_RELACIONDOCCOMPRA_NOTACREDITO_R(IdFac);
            return rs;
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        }
    }

    /**
     * Opens a DataSet connection from the static Conexion settings. It serves both as the
     * REPORT_CONNECTION parameter and as the connection given to Export, and it is closed once the
     * viewer has been requested.
     */
    private void ValidaImprecion() {
        DataSet con = new DataSet();
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        // REPORT_LOCALE is fixed to en_US, so the report formats numbers and dates in that locale
        // whatever the machine's default is.
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("fecha", fecha);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setInput("D:\\Sistemas\\app-resort-v2\\Plantillas\\almacen\\Reportes\\RelacionDocCompraNotaCredito.jasper");
        report.setParameters(parametro);
        // getResult runs only here, after the fecha parameter has already been put into the map.
        report.setResult(getResult());
        report.loadReport();
        report.getReporView(this);
        con.CerrarConexion();
    }

    /**
     * Builds the widgets: the grid and filter field sit in the center, and the date, product and
     * toolbar strip sits on top. pnlCab uses a null layout, so every child is placed with absolute
     * setBounds values.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblGrid = new JTable();
        txtFiltro = new JTextFieldHint(new JTextField(), "search", "Criterios de búsqueda..!!", 1);
        jPanel2 = new JPanel();
        pnlCab = new JPanel();
        txtFechaDesde = new JDateChooser();
        txtFechaHasta = new JDateChooser();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        txtIdProducto = new JTextField();
        txtProducto = new JTextField();
        jButton4 = new JButton();
        jToolBar1 = new JToolBar();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();

        jPanel1.setLayout(new BorderLayout());

        // Placeholder model; the constructor calls Cabecera right after initComponents, and
        // Cabecera replaces it.
        tblGrid.setModel(new DefaultTableModel(new Object[][]{{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        jScrollPane1.setViewportView(tblGrid);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        txtFiltro.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtFiltroActionPerformed(evt);
            }
        });
        jPanel1.add(txtFiltro, BorderLayout.PAGE_START);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        pnlCab.setPreferredSize(new Dimension(100, 70));
        pnlCab.setLayout(null);
        pnlCab.add(txtFechaDesde);
        txtFechaDesde.setBounds(100, 10, 110, 25);
        pnlCab.add(txtFechaHasta);
        txtFechaHasta.setBounds(280, 10, 110, 25);

        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Desde :");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(20, 10, 70, 25);

        jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel2.setText("Hasta :");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(210, 10, 60, 25);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Producto :");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(4, 37, 80, 25);
        pnlCab.add(txtIdProducto);
        txtIdProducto.setBounds(100, 37, 100, 25);

        txtProducto.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtProductoKeyPressed(evt);
            }
        });
        pnlCab.add(txtProducto);
        txtProducto.setBounds(200, 37, 370, 25);

        jButton4.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); 
        jButton4.setText("Consultar");
        jButton4.setBorderPainted(false);
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        pnlCab.add(jButton4);
        jButton4.setBounds(570, 37, 100, 25);

        jPanel2.add(pnlCab, BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);

        jButton1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); 
        jButton1.setText("Vista previa");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jButton2.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/refresh.png"))); 
        jButton2.setText("Exportar excel");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(SwingConstants.RIGHT);
        jToolBar1.add(jButton2);

        jButton3.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/excel-1.png"))); 
        jButton3.setText("Salir                    ");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(SwingConstants.RIGHT);
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        jPanel2.add(jToolBar1, BorderLayout.PAGE_START);

        getContentPane().add(jPanel2, BorderLayout.PAGE_START);

        pack();
    }
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JPanel pnlCab;
    private JTable tblGrid;
    private JDateChooser txtFechaDesde;
    private JDateChooser txtFechaHasta;
    private JTextField txtFiltro;
    private JTextField txtIdProducto;
    private JTextField txtProducto;

    /**
     * The first test is true for every key code, because no key is both Enter and Down, so any key
     * press reopens the popup while the lookup table has rows.
     */
    private void txtProductoKeyPressed(KeyEvent evt) {
        if (evt.getKeyCode() != KeyEvent.VK_ENTER || evt.getKeyCode() != KeyEvent.VK_DOWN) {
            if (tblGridProducto.getRowCount() > 0) {
                showPopupsearch(evt, txtProducto);
            }
        }
        // Enter or Down while the popup is open moves focus to the lookup table and selects its
        // first row, so a second Enter (handled in iniProducto) picks it.
        if (op_show == 1 && (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN)) {
            if (tblGridProducto.getRowCount() > 0) {
                jScrollCliente.requestFocus();
                tblGridProducto.requestFocus();
                tblGridProducto.changeSelection(0, 0, false, false);
            }
        }
    }

    /**
     * Runs the listing with the current filter text, for example after changing dates or product,
     * which fire no listener of their own.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {
        ListarVentas(txtFiltro.getText());
    }

    /**
     * Both dates are formatted as dd/MM/yyyy and passed to compararFechas; the report opens only
     * when it returns true, otherwise an error dialog is shown.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        SimpleDateFormat formath = new SimpleDateFormat("dd/MM/yyyy");
        String h1 = formath.format(txtFechaDesde.getDate());
        String h2 = formath.format(txtFechaHasta.getDate());
        if (format.compararFechas(h1, h2)) {
            ValidaImprecion();
        } else {
            JOptionPane.showMessageDialog(rootPane, "La Fecha de Fin No Puede ser Mayor a la Fecha de Inicio!", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Closes the internal frame; a veto from a listener is only logged.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmVentasXporducto.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void txtFiltroActionPerformed(ActionEvent evt) {
    }

    /**
     * Puts the lookup table into a 550x250 scroll pane inside a popup menu and wires product-field
     * edits to CargarProducto. Enter or a double click on a row calls Seleccionar.
     */
    private void iniProducto() {
        tblGridProducto.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridProducto.setSelectAllForEdit(true);
        tblGridProducto.setSelectAllForKeyEvent(true);
        tblGridProducto.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setViewportView(tblGridProducto);
        jScrollCliente.setBorder(BorderFactory.createEmptyBorder());
        jScrollCliente.setPreferredSize(new Dimension(550, 250));
        menucliente = new JPopupMenu();
        menucliente.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        menucliente.add(jScrollCliente);
        jScrollCliente.setBorder(BorderFactory.createLineBorder(new java.awt.Color(153, 153, 153)));
        CabeceraProd();
        setJTexFieldChanged_cliente(txtProducto);
        tblGridProducto.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    Seleccionar();
                }
            }
        });
        tblGridProducto.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                nuevaventa(evt);
            }
        });
    }

    /**
     * Only double clicks select a product; single clicks just move the table selection.
     */
    public void nuevaventa(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            Seleccionar();
        }
    }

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
     * Copies the code (tblPer column 1) into Id_Producto and txtIdProducto, and the description
     * (column 3) into txtProducto, then hides the popup. The popup's columns 0 and 1 show these
     * same two values.
     */
    private void Seleccionar() {
        int row = tblGridProducto.getSelectedRow();
        Id_Producto = tblPer.getValueAt(row, 1).toString();
        txtIdProducto.setText(Id_Producto);
        txtProducto.setText(tblPer.getValueAt(row, 3).toString());
        menucliente.setVisible(false);
        op_show = 0;
    }

    /**
     * Upper-cases the typed text, doubles its quotes and matches it anywhere in producto
     * concatenated with familia. Typing "tor" searches '%TOR%'.
     */
    private void CargarProducto(final String condi) {
        SwingWorker work = new SwingWorker() {
            private ListTableModel resultado;

            @Override
            protected Object doInBackground() throws Exception {
                IdSistema ids = new IdSistema();
                LogProducto logP = new LogProducto(format.paramsDatabase());
                // single quotes are doubled so the search text stays inside the SQL literal
                ids.setCondicion(" where  upper(producto || familia) ilike '%" + condi.toUpperCase().replace("'", "''") + "%'");
                resultado = logP.v_detproducto(ids);
                return resultado;
            }

            @Override
            protected void done() {
                // tblPer is replaced before the popup rows are rebuilt from it, so both hold the
                // same rows in the same order.
                tblPer = resultado;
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
     * The popup is first shown relative to the frame, then moved to screen coordinates 25 pixels
     * below the field, which is the field's height. Focus goes back to the field so typing
     * continues there.
     */
    private void showPopupsearch(KeyEvent ae, Component c) {
        Point p = c.getLocationOnScreen();
        menucliente.show(this, 0, 0);
        menucliente.setLocation(p.x, p.y + 25);
        c.requestFocus();
        op_show = 1;
    }

    /**
     * Each insert or removal in the product field starts a new product query, one per keystroke.
     */
    private void setJTexFieldChanged_cliente(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printItcli(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printItcli(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        // CHANGE events report attribute changes, not text edits, so they are ignored; inserts and
        // removals both reload.
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                ChangedCliente();
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                ChangedCliente();
            }

        }
    }

    /**
     * A NullPointerException while starting the product query is caught and ignored.
     */
    private void ChangedCliente() {
        try {
            CargarProducto(txtProducto.getText());
        } catch (NullPointerException e) {

        }
    }

    /**
     * Each edit of the filter field starts a full listing query; ultimaLista keeps only the newest
     * result on screen.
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
     * Same filtering as printItcli: only INSERT and REMOVE events trigger a new listing.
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
     * Uses the field's whole current text, not the changed fragment, so a removal to empty lists
     * every row for the product and dates.
     */
    private void txtChanged() {
        ListarVentas(txtFiltro.getText());
    }
}
