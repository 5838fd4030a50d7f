/*
 * Lists sales receipts from the billing views in a grid and shows the lines of the selected
 * receipt in a grid below it. From the selected receipt the user can send it, regenerate it,
 * reprint it, mail it, consult its status, preview it or edit it. Loading runs in SwingWorkers:
 * the header query fills tblFac, which is copied row for row into the grid. Selecting a row loads
 * its lines into ModelDet and then the print template settings that the toolbar buttons pass on.
 * Two series tables built at startup feed an F2 popup that opens a new invoice, and a context
 * submenu that opens a dispatch guide for the selected receipt. Helper methods build invoice
 * payloads, call a remote service, and write the returned Base64 document to disk before opening
 * it.
 */
package BelmeRa;

import Common.IdSeries;

import Components.ComboBox.ComboBoxModel;
import Components.DisabledGlassPane;
import Components.Ireport.JasperView;
import Components.JMetroTable.CellRenderer;
import Components.JMetroTable.HeaderCellRenderer;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.RTable;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;

import TableModel.ListTableModel;

import Utils.DateTime;

import config.api.rest.ObjectResult;
import config.api.rest.domain.AdditionalProperty;
import config.api.rest.domain.Address;
import config.api.rest.domain.Company;
import config.api.rest.domain.ConsultDocumentType;
import config.api.rest.domain.Credential;
import config.api.rest.domain.DocumentType;
import config.api.rest.domain.Invoice;
import config.api.rest.domain.InvoiceLine;
import config.api.rest.domain.Params;
import config.api.rest.domain.Ubigeo;

import database.Conexion;
import database.DataSet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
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
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableCellRenderer;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.codec.binary.Base64;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

import vista.VentanaPrincipal;
import vista.gui.almacen.frmNewGuiaremisionventas;
import vista.gui.ventas.frmDetVenta;
import vista.gui.ventas.frmNewFacturacion;
import vista.gui.ventas.frmNewVentaDirecta;
import vista.gui.ventas.frmTpvProductos;

public class frmComprobantesPendientesEnvio extends javax.swing.JInternalFrame {

    /**
     * Model behind tblGrid. Row i is built from row i of tblFac in ListarVentas.done, and the
     * handlers depend on that match.
     */
    private ModelClass ModelV;
    Gutil format = new Gutil();
    /**
     * LogF and IdF are shared by several methods, and each method replaces them before use. A
     * value read from them is only meaningful right after the method that last assigned them.
     */
    private LogFacturacion LogF;
    private IdFacturacion IdF;
    /**
     * Raw header rows from the last listing that was accepted. Handlers read it by column index: 0
     * is the id, 16 the branch, 1 the date, 11 the receipt type, 13 the series and 17 the
     * transaction. It is null until the first listing completes.
     */
    private ListTableModel tblFac;
    /**
     * Line quantities (warehouse, product, unit, quantity) of the selected receipt. listDet fills
     * it and AnularVenta passes it on; no table displays it.
     */
    private ModelClass ModelDet;
    /**
     * Plantilla holds the ticket template path and Plantilla_A4 the A4 one. The three-argument
     * getConfiguracionPlantilla sets both after a row is selected, so they are null until the
     * first selection.
     */
    private String Plantilla, Plantilla_A4;
    String Impresora;
    /**
     * Rows of the receipt being previewed. The Jasper data source reads them forward.
     */
    private ResultSet rsgFac;
    private JasperPrint jasperPrint;
    private ListTableModel tlbDetF;
    /**
     * Branch and id of the receipt last touched by a handler. VistaPreviaDetallado builds its
     * query from these fields, not from its argument.
     */
    private String Id_Sucursal, Id_Facturacion;
    private ModelClass ModelSerie;
    /**
     * Table of active invoice series, shown inside the F2 popup. A double-click or Enter on a row
     * opens a new invoice with that series.
     */
    private final RTable tblGridSeries;
    private final JScrollPane jScrollDetalle;
    JPopupMenu menu;
    private IdSistema IdS;
    private LogCommon LogCom;
    /**
     * Raw series rows behind tblGridSeries. Nuevo reads this table at the popup table's selected
     * index. That works because the display rows are added one per source row, in the same order.
     */
    ListTableModel tblSeries;

    // para guias
    private final RTable tblGridSeriesguia;
    private final JScrollPane jScrollDetalleguia;
    private ModelClass ModelSerieGuia;
    /**
     * Raw guide series rows. GenerarDocumento reads them at the guide table's selected index,
     * which works because the display rows are added one per source row, in order.
     */
    private ListTableModel tblSeriesGuia;
    
    /**
     * Combo model whose keys 0 to 5 select the switch case in ListarVentas.
     */
    private ComboBoxModel cboFiltro;
    /**
     * The logged-in user. isTodas_ventas decides whether listings are limited to the user's own
     * sales and, in most branches, to the current store.
     */
    private EUsuario ListUsuario;
    private ModelClass ModelCab;
    /**
     * Imp_Directa and Plantilla_Generica come from the same configuration row as the templates and
     * are passed along with them to Facturacion.
     */
    private Boolean Imp_Directa;
    boolean Plantilla_Generica;

    /**
     * Creates new form frmComprobantesPendientesEnvio
     */
    public frmComprobantesPendientesEnvio() {
        // Must run first, because every later step uses the generated tables, fields and menus.
        initComponents();
        // A zero-height north pane hides the internal frame's title bar. Escape (registered in
        // createRootPane) and the exit button then close the frame.
        BasicInternalFrameUI bi = (BasicInternalFrameUI) this.getUI();
        bi.getNorthPane().setPreferredSize(new Dimension(0, 0));
        setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        // The filter model must exist before the first ListarVentas call below, because its worker
        // parses the selected key of cboFiltro.
        TipoFiltro();
        // Takes the first user of the session. It must be set before ListarVentas runs, because
        // the query conditions read isTodas_ventas and getId_persona.
        this.ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        /*          Detalle series-PLantillas        */
        tblGridSeries = new RTable();
        jScrollDetalle = new JScrollPane();
        tblGridSeries.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridSeries.setSelectAllForEdit(true);
        tblGridSeries.setSelectAllForKeyEvent(true);
        jScrollDetalle.setViewportView(tblGridSeries);
        jScrollDetalle.setPreferredSize(new Dimension(350, 200));

        // Popup holding only the scrolled series table. showPopup displays it when F2 is pressed.
        menu = new JPopupMenu();
        menu.add(jScrollDetalle);
        
        CabeceraVentas();
        CabSeries();
        // Sets the lines grid model that EditarDetalle fills later, so it must run before any
        // click on the Detalle column.
        cargarCabecera();
        // Starts loading the invoice series in the background; that worker then starts the guide
        // series load. Both series tables stay empty until their workers finish.
        getConfiguracionPlantilla();
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        // Initial listing with empty text and op 3, which skips the overlay. Both dates are set to
        // today and chkFecha starts selected, so the date-bounded branches show only today's
        // receipts.
        ListarVentas("", 3);
        // Relists on each insert or removal in the search box while dynamic mode is selected.
        setJTexFieldChanged_filtrar(txtFiltrar);
        cabDetalle();
        format.EnterGrid(tblGridSeries);
        // A double-click on a series row opens a new invoice through nuevaventa and Nuevo.
        tblGridSeries.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                nuevaventa(evt);
            }

        });
        // Releasing Enter on the series table also opens a new invoice with the selected series.
        tblGridSeries.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == evt.VK_ENTER) {
                    Nuevo();
                }
            }
        });
        MetroTableUI();

 /*   DETALLE DE SERIES PARA GUIAS    */
        tblGridSeriesguia = new RTable();
        jScrollDetalleguia = new JScrollPane();
        tblGridSeriesguia.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridSeriesguia.setSelectAllForEdit(true);
        tblGridSeriesguia.setSelectAllForKeyEvent(true);
        jScrollDetalleguia.setViewportView(tblGridSeriesguia);
        jScrollDetalleguia.setPreferredSize(new Dimension(155, 135));
        JMenuItem item = new JMenuItem();
        item.add(jScrollDetalleguia);
        jMenu1.add(jScrollDetalleguia);      //Guia

        // Must set the five-column model before the column-4 renderer and listeners below, because
        // column 4 exists only once that model is set.
        CabSeriesguia();                   //Guia

        DefaultTableCellRenderer seleccione = new DefaultTableCellRenderer();     //Guia
        seleccione.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/add.png")));
        tblGridSeriesguia.getColumnModel().getColumn(4).setCellRenderer(seleccione);

        // A hand cursor over column 4, the only visible column, marks it as clickable.
        MouseMotionAdapter mserie = new MouseMotionAdapter() {//Cambia el cursor al posicionar el mouse  //Guia
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                int col = tblGridSeriesguia.columnAtPoint(p);
                if (col == 4) {
                    tblGridSeriesguia.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    tblGridSeriesguia.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        };
        tblGridSeriesguia.addMouseMotionListener(mserie);

        // Clicking column 4 asks for confirmation. showConfirmDialog returns 0 (YES_OPTION) for
        // yes, and only then does ValidGuiaRemision run. The dialog's parent is a new frame that
        // is never shown.
        tblGridSeriesguia.addMouseListener(new MouseAdapter() {     //Guia
            @Override
            public void mouseClicked(MouseEvent evt) {
                Point p = evt.getPoint();
                int col = tblGridSeriesguia.columnAtPoint(p);
                if (col == 4) {
                    int op_g = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea editar la cotización?\n "
                            + "confirmación requerida");
                    if (op_g == 0) {
                        ValidGuiaRemision();
                    }

                }
            }
        });

        MouseMotionAdapter m = new MouseMotionAdapter() {     //Cambia el cursor al posicionar el mouse
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                //obteniendo la columna que se encuentra en el punto
                int col = tblGrid.columnAtPoint(p);
                if (col == 7) {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }

            }
        };
        format.MetroTableUI(tblGridSeries, jScrollDetalle);   //Guia
        format.MetroTableUI(tblGridSeriesguia, jScrollDetalleguia);     // Guia
        item.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153))); //Guia

        // Column 11 ("Detalle") shows a table icon; clicking it loads the receipt's lines into the
        // grid below.
        DefaultTableCellRenderer detalle = new DefaultTableCellRenderer();
        detalle.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/Table.png")));
        tblGrid.getColumnModel().getColumn(11).setCellRenderer(detalle);

        // Column 7 ("Sunat") shows a check icon; tblGridMouseClicked runs a status consult when it
        // is clicked.
        DefaultTableCellRenderer check = new DefaultTableCellRenderer();
        check.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/Ok_24.png")));
        tblGrid.getColumnModel().getColumn(7).setCellRenderer(check);

        format.MetroTableUI(tblGridDetalle, jScrollPane2);
        // Shows a hand cursor over column 11 and the default cursor elsewhere.
        MouseMotionAdapter Detalle = new MouseMotionAdapter() {     //Cambia el cursor al posicionar el mouse
            public void mouseMoved(MouseEvent e) {
                Point p = e.getPoint();
                //obteniendo la columna que se encuentra en el punto
                int col = tblGrid.columnAtPoint(p);
                if (col == 11) {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                } else {
                    tblGrid.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }

            }
        };
        tblGrid.addMouseMotionListener(Detalle);
        // The selected grid row is used directly as the tblFac index. Id_Sucursal and
        // Id_Facturacion are updated here too, so a later preview uses this receipt.
        tblGrid.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                Point p = evt.getPoint();
                int col = tblGrid.columnAtPoint(p);
                if (col == 11) {

                    int row = tblGrid.getSelectedRow();
                    Id_Sucursal = tblFac.getValueAt(row, 16).toString();
                    Id_Facturacion = tblFac.getValueAt(row, 0).toString();
                    EditarDetalle(Id_Facturacion, Id_Sucursal);

                }
            }
        });
        // Hidden button; its handler runs the same consult as btnEditar2 and column 7.
        jButton4.setVisible(false);
        // Editar opens the edit dialog, and Ver detalle reuses the Detalle button's handler.
        mnuEditar.addActionListener(e -> Modificar());
        mnuVerdetalle.addActionListener(this::jButton3ActionPerformed);

    }

    /**
     * Needs a selected guide series row and a non-empty listing. The receipt row comes from the
     * main grid's selection.
     */
    private void ValidGuiaRemision() {
        if (this.tblGridSeriesguia.getSelectedRowCount() > 0) {
            if (this.tblFac.getRowCount() > 0) {
                this.GenerarDocumento(tblGrid.getSelectedRow());
            }
        } else {
            JOptionPane.showMessageDialog(this.rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Builds the positional list frmNewGuiaremisionventas receives: "3", then series columns 1, 2,
     * 3, 4 and 8, then receipt column 20, then series column 10, then "3" again. The receiver
     * reads the list by position, so the order must not change.
     */
    private void GenerarDocumento(int index) {        //Guia
        ArrayList data = new ArrayList();
        data.add("3");
        data.add(tblSeriesGuia.getValueAt(tblGridSeriesguia.getSelectedRow(), 1)); //SERIE
        data.add(tblSeriesGuia.getValueAt(tblGridSeriesguia.getSelectedRow(), 2)); //NRO
        data.add(tblSeriesGuia.getValueAt(tblGridSeriesguia.getSelectedRow(), 3)); //SUCURSAL
        data.add(tblSeriesGuia.getValueAt(tblGridSeriesguia.getSelectedRow(), 4)); //LABEL
        data.add(tblSeriesGuia.getValueAt(tblGridSeriesguia.getSelectedRow(), 8)); //Estado
        data.add(tblFac.getValueAt(tblGrid.getSelectedRow(), 20)); //Id_Factu
        data.add(tblSeriesGuia.getValueAt(tblGridSeriesguia.getSelectedRow(), 10));//ID_COMPROBANTE
        data.add("3");//OPCION
        frmNewGuiaremisionventas v = new frmNewGuiaremisionventas(null, true, data);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
    }

    /**
     * Columns 0 to 3 are hidden but stay in the model. Only column 4, the link text, is visible,
     * at 150 pixels.
     */
    private void CabSeriesguia() {             //Guia
        this.ModelSerieGuia = new ModelClass();
        this.ModelSerieGuia.addColumn("Documento");
        this.ModelSerieGuia.addColumn("Serie");
        this.ModelSerieGuia.addColumn("Numero");
        this.ModelSerieGuia.addColumn("Sucursal");
        this.ModelSerieGuia.addColumn("Documento");
        tblGridSeriesguia.setModel(ModelSerieGuia);
        tblGridSeriesguia.setDefaultRenderer(Object.class, new RenderTelefono(1));
        Gutil.setOcultarColumnasJTable(tblGridSeriesguia, new int[]{0, 1, 2, 3});
        tblGridSeriesguia.getColumnModel().getColumn(4).setPreferredWidth(150);
    }

    /**
     * Only a double-click opens a new invoice; a single click just selects the series.
     */
    public void nuevaventa(MouseEvent evt) {
        if (evt.getClickCount() == 2) {
            Nuevo();
        }
    }

    /**
     * An open shift (frmLogin.Id_Turno) is required; without one the user is warned and nothing
     * opens. A series row must also be selected; showPopup selects the first row for this.
     */
    private void Nuevo() {
        if (frmLogin.Id_Turno == null) {
            JOptionPane.showMessageDialog(null, "No tiene ninguna programacion de turnos,\n verefique que su turno este programado,\n"
                    + "si presiste este aviso consulte con el administrador", "Alerat", 0);
        } else {
            // The list order (series, number, then column 4 as label) must match what
            // frmNewFacturacion reads.
            ArrayList data = new ArrayList();
            data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 1)); //SERIE
            data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 2)); //NRO
            data.add(tblSeries.getValueAt(tblGridSeries.getSelectedRow(), 4)); //LABEL
            frmNewFacturacion v = new frmNewFacturacion(null, true, data);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            // Refreshes the listing with empty text and no overlay as soon as setVisible returns.
            ListarVentas("", 3);
        }
    }

    /**
     * Four display columns, filled in getConfiguracionPlantilla from tblSeries columns 1, 2, 3 and
     * 5.
     */
    private void CabSeries() {
        this.ModelSerie = new ModelClass();
        this.ModelSerie.addColumn("Documento");
        this.ModelSerie.addColumn("Serie");
        this.ModelSerie.addColumn("Numero");
        this.ModelSerie.addColumn("Sucursal");
        tblGridSeries.setModel(ModelSerie);
    }

    /**
     * F2 handler. The popup is shown and then moved 150 pixels above the send button's position on
     * screen. Focusing the table and selecting row 0 lets Enter open an invoice with the first
     * series without using the mouse.
     */
    private void showPopup(java.awt.event.ActionEvent ae) {
        java.awt.Component b = (java.awt.Component) ae.getSource();
        Point p = this.btnSendSunat.getLocationOnScreen();
        menu.show(this, 0, 0);
        menu.setLocation(p.x, p.y - 150);
        jScrollDetalle.requestFocus();
        tblGridSeries.requestFocus();
        tblGridSeries.changeSelection(0, 0, false, false);
    }

    /**
     * Styles the main grid: custom header renderer, white background, light blue selection with
     * black text, gray grid lines and a gray border on its scroll pane.
     */
    void MetroTableUI() {
        tblGrid.setAutoCreateColumnsFromModel(true);
        tblGrid.setAutoscrolls(true);
        tblGrid.setVisible(true);
        javax.swing.table.JTableHeader jtableHeader = tblGrid.getTableHeader();
        jtableHeader.setDefaultRenderer(new HeaderCellRenderer());
        tblGrid.setTableHeader(jtableHeader);
        tblGrid.setBackground(new java.awt.Color(255, 255, 255));
        tblGrid.setSelectionBackground(new java.awt.Color(231, 247, 252));
        tblGrid.setSelectionForeground(new java.awt.Color(0, 0, 0));
        tblGrid.setGridColor(new java.awt.Color(221, 221, 221));
        tblGrid.setDefaultRenderer(Object.class, new CellRenderer());
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
    }

    /**
     * Loads the company's active series (estado 1) for transaction '20' and the four invoice
     * document codes. done runs on the event thread, refills the popup model, and only then starts
     * the guide load, so the two workers never use the IdS and LogCom fields at the same time.
     */
    private void getConfiguracionPlantilla() {

        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon(format.paramsDatabase());
                IdS.setCondicion("where id_tranzaccion='20' and id_empresa=" + format.getIdEmpresa() + " and id_estado =1 and documento in('BVT','FAC','TCK','BVL')");
                tblSeries = LogCom.V_SERIESLIST(IdS);
                return tblSeries;
            }

            @Override
            protected void done() {
                format.limpiarDatos(tblGridSeries, ModelSerie);
                // Display columns take source columns 1, 2, 3 and 5, in that order.
                for (int i = 0; i < tblSeries.getRowCount(); i++) {
                    ModelSerie.addRow(new Object[]{
                        tblSeries.getValueAt(i, 1), // SERIE
                        tblSeries.getValueAt(i, 2), //Numero
                        tblSeries.getValueAt(i, 3), //sucrusal
                        tblSeries.getValueAt(i, 5)}); //label
                }
                getConfiguracionPlantillaGuia();
            }
        };
        work.execute();

    }

    /**
     * Same pattern as the invoice series load, for document code 'GRM'. It fills the guide submenu
     * table.
     */
    private void getConfiguracionPlantillaGuia() {      //*Guia

        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon(format.paramsDatabase());
                IdS.setCondicion("where id_tranzaccion='20' and id_empresa=" + format.getIdEmpresa() + "  and id_estado =1 and documento in('GRM')");
                tblSeriesGuia = LogCom.V_SERIESLIST(IdS);

                return tblSeriesGuia;
            }

            @Override
            protected void done() {
                format.limpiarDatos(tblGridSeriesguia, ModelSerieGuia);
                String color = "#000000";

                String css = "<style type='text/css'>"
                        + ".link {"
                        + "text-decoration: none;"
                        + "font-weight: bold;"
                        + "color:" + color + ";"
                        + "}"
                        + ".link_hover{"
                        + "color:rgb(255,0,0);"
                        + "text-decoration:underline;"
                        + "}"
                        + "</style>";
                for (int i = 0; i < tblSeriesGuia.getRowCount(); i++) {
                    // Link text is series/number-branch from columns 1, 2 and 3. For example,
                    // series "G001", number 45 and branch 2 give "G001/45-2", which the link_hover
                    // class shows red and underlined.
                    String link = tblSeriesGuia.getValueAt(i, 1) + "/" + tblSeriesGuia.getValueAt(i, 2) + "-" + tblSeriesGuia.getValueAt(i, 3);
                    String cad_css = "<html><style type='text/css'>"
                            + ".link {"
                            + "text-decoration: none;"
                            + "font-weight: bold;"
                            + "color:" + color + ";"
                            + "}"
                            + ".link_hover{"
                            + "color:rgb(255,0,0);"
                            + "text-decoration:underline;"
                            + "}"
                            + "</style><span class='link_hover'>" + link + "<span/></html>";

                    ModelSerieGuia.addRow(new Object[]{
                        tblSeriesGuia.getValueAt(i, 1), // SERIE
                        tblSeriesGuia.getValueAt(i, 2), //Numero
                        tblSeriesGuia.getValueAt(i, 3), //sucrusal
                        tblSeriesGuia.getValueAt(i, 5), //label
                        cad_css}); //link
                }
            }
        };
        work.execute();
    }

    /**
     * Thirteen columns. Positions 7 and 11 are the clickable icon columns wired in the
     * constructor, and position 12 holds the service message at 500 pixels.
     */
    private void CabeceraVentas() {
        this.ModelV = new ModelClass();
        this.ModelV.addColumn("Nro.Comprobante");
        this.ModelV.addColumn("Fec.Emision");
        this.ModelV.addColumn("Cliente");
        this.ModelV.addColumn("M");
        this.ModelV.addColumn("T.Venta");
        this.ModelV.addColumn("TC");
        this.ModelV.addColumn("Importe");
        this.ModelV.addColumn("Sunat");
        this.ModelV.addColumn("Estado");
        this.ModelV.addColumn("Id_estado");
        this.ModelV.addColumn("Estado Sunat");
        this.ModelV.addColumn("Detalle");
        this.ModelV.addColumn("Mensaje SUNAT");
        tblGrid.setModel(ModelV);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(150);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(250);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(50);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(30);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(50);
        tblGrid.getColumnModel().getColumn(11).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(12).setPreferredWidth(500);

        // Hides Id_estado (9) and TC (5); their values stay in the model.
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{9, 5});

        tblGrid.setDefaultRenderer(String.class, new RenderTelefono(9));
        // With auto-resize off the preferred widths are kept and the grid scrolls horizontally.
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * Creates a fresh, empty model on each call, dropping the lines of the previously selected
     * receipt.
     */
    private void cabDetalle() {
        this.ModelDet = new ModelClass();
        this.ModelDet.addColumn("id_almacen");
        this.ModelDet.addColumn("id_producto");
        this.ModelDet.addColumn("id_unidad");
        this.ModelDet.addColumn("cantidad");
    }

    /**
     * row must be a valid tblFac index. The background query loads the receipt's lines. done then
     * fills ModelDet and looks up the template configuration for the receipt's type (column 11),
     * series (13) and transaction (17). Selecting a row is therefore what sets Plantilla and the
     * related fields.
     */
    private void listDet(final int row) {
        cabDetalle();
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() {
                // These shared fields are written on the worker thread and read later by the
                // handlers.
                Id_Sucursal = tblFac.getValueAt(row, 16).toString();
                Id_Facturacion = tblFac.getValueAt(row, 0).toString();
                LogF = new LogFacturacion(format.paramsDatabase());
                IdF = new IdFacturacion();
                IdF.setCondicion("where id_sucursal=" + Id_Sucursal + " and id_facturacion=" + Id_Facturacion + " ");
                tlbDetF = LogF.v_detfacturacion(IdF);
                return tlbDetF;
            }

            @Override
            protected void done() {
                ModelDet.removeAllRows();
                for (int i = 0; i < tlbDetF.getRowCount(); i++) {
                    ModelDet.addRow(new Object[]{
                        tlbDetF.getValueAt(i, 1), tlbDetF.getValueAt(i, 2),
                        tlbDetF.getValueAt(i, 3), tlbDetF.getValueAt(i, 4)});
                }
                String tipcomp = tblFac.getValueAt(row, 11).toString();
                String serie = tblFac.getValueAt(row, 13).toString();
                String id_tranzaccion = tblFac.getValueAt(row, 17).toString();
                // The receipt type in column 11 must be numeric text, otherwise Integer.valueOf
                // throws inside done.
                getConfiguracionPlantilla(id_tranzaccion, serie, Integer.valueOf(tipcomp));
            }
        };
        work.execute();

    }

    /**
     * Ticket counter for listings. ListarVentas increments it and done compares against it, both
     * on the event thread.
     */
    private int ultimaLista;

    private void ListarVentas(final String texto, final int op) {
        // Each call takes a new ticket. For example, typing "ab" starts calls 1 and 2. If call 1
        // finishes after call 2, its done sees 1 differs from 2 and drops its result, so the grid
        // keeps the rows for "ab".
        final int lista = ++ultimaLista;
        // se duplican las comillas simples para no romper la condicion SQL
        final String Filtro = texto.replace("'", "''");
        final DisabledGlassPane glassPane = new DisabledGlassPane();
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                LogFacturacion LogF = new LogFacturacion(format.paramsDatabase());
                IdFacturacion IdF = new IdFacturacion();

                // op 1 comes from the Consultar button and covers the main window's root pane with
                // a blocking overlay. op 0 (typing) and op 3 (startup or refresh) do not.
                if (op == 1) {
                    JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
                    rootPane.setGlassPane(glassPane);
                    glassPane.activate("Estamos procesando la información, espere un momento por favor...!!!");
                }
                // Dynamic mode matches with ilike '%text%', a case-insensitive substring match.
                // Specific mode compares cliente, doc_persona and COMPROBANTE with =, except key
                // 0, which uses the same ilike pattern in both modes.
                if (rdbDinamida.isSelected()) { //Dinamica
                    // Parses the selected key from the combo; the keys are the ones TipoFiltro
                    // adds.
                    switch (Integer.valueOf(cboFiltro.getSelectedValue().toString())) {
                        case 0:// TODOS

                            // With chkFecha cleared there is no date bound. When it is checked,
                            // fecha_venta's date must lie between the two choosers, both ends
                            // inclusive. Users without isTodas_ventas are limited to their
                            // ID_VENDEDOR and the current store. Each branch caps the result at
                            // 1000 rows.
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    // Concatenating the three fields lets one pattern match the
                                    // receipt number, the customer document or the customer name.
                                    // For example, "2045" matches a receipt or document containing
                                    // 2045.
                                    IdF.setCondicion(" where    COMPROBANTE || doc_persona || cliente ilike '%" + Filtro + "%' limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + " "
                                            + "and  COMPROBANTE || doc_persona || cliente ilike '%" + Filtro + "%' limit 1000");
                                }
                            } else {
                                // The DateTime wrappers supply the date text quoted inside the
                                // condition.
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where doc_persona || cliente"
                                            + "||COMPROBANTE ilike '%" + Filtro + "%'    and (fecha_venta::date>= '" + fec_desde.getDate() + "'"
                                            + " and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and doc_persona || cliente||COMPROBANTE ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + ""
                                            + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 1://CLIENTE
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where    cliente ilike '%" + Filtro + "%' limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + ""
                                            + " and   cliente ilike '%" + Filtro + "%' limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where cliente ilike '%" + Filtro + "%'    and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and cliente ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + ""
                                            + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 2://DOCUMENTO DE CLIENTE
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where    doc_persona ilike '%" + Filtro + "%'  limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and id_sucursal=" + format.getIdTienda() + " and   "
                                            + "doc_persona ilike '%" + Filtro + "%'  limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where doc_persona ilike '%" + Filtro + "%'   and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and doc_persona ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + ""
                                            + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 3://NUMERO DE DOCUMENTO
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where    COMPROBANTE ilike '%" + Filtro + "%'  limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + ""
                                            + " and   COMPROBANTE ilike '%" + Filtro + "%' limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where COMPROBANTE ilike '%" + Filtro + "%'    and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and COMPROBANTE ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + ""
                                            + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        // Key 4 ignores the search text and filters by date only: the lower bound
                        // is on FECHA and the upper bound on fecha_venta. Here, restricted users
                        // are limited by vendor but not by store.
                        case 4:
                            DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                            DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                            if (ListUsuario.isTodas_ventas()) {
                                IdF.setCondicion(" where    (FECHA::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                            } else {
                                IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                        + "   and (fecha_venta::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                            }
                            break;
                        // Key 5 sets no condition in either mode.
                        case 5:
                            break;
                    }
                //Especifica
                } else {
                    // Specific mode: same structure as dynamic mode, but cliente, doc_persona and
                    // COMPROBANTE must equal the search text exactly.
                    switch (Integer.valueOf(cboFiltro.getSelectedValue().toString())) {
                        case 0:// TODOS

                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where    COMPROBANTE || doc_persona || cliente ilike '%" + Filtro + "%' limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + " "
                                            + "and  COMPROBANTE || doc_persona || cliente ilike '%" + Filtro + "%' limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where doc_persona || cliente"
                                            + "||COMPROBANTE ilike '%" + Filtro + "%'   and (fecha_venta::date>= '" + fec_desde.getDate() + "'"
                                            + " and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and doc_persona || cliente||COMPROBANTE ilike '%" + Filtro + "%' and id_sucursal=" + format.getIdTienda() + " "
                                            + " and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 1://CLIENTE
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    // The whole customer name must be typed, because = does not
                                    // match partial text.
                                    IdF.setCondicion(" where    cliente = '" + Filtro + "' limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' and id_sucursal=" + format.getIdTienda() + " "
                                            + "and   cliente = '" + Filtro + "' limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where cliente = '" + Filtro + "'   and (fecha_venta::date>= '" + fec_desde.getDate() + "'"
                                            + " and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where  ID_VENDEDOR='" + ListUsuario.getId_persona() + "'"
                                            + " and cliente = '" + Filtro + "' and id_sucursal=" + format.getIdTienda() + ""
                                            + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 2://DOCUMENTO DE CLIENTE
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where    doc_persona = '" + Filtro + "' limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "'"
                                            + " and id_sucursal=" + format.getIdTienda() + " "
                                            + "and   doc_persona = '" + Filtro + "' limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where doc_persona = '" + Filtro + "'"
                                            + " and   (fecha_venta::date>= '" + fec_desde.getDate() + "'"
                                            + " and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where  ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and doc_persona = '" + Filtro + "' and id_sucursal=" + format.getIdTienda() + ""
                                            + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        case 3://NUMERO DE DOCUMENTO
                            if (!chkFecha.isSelected()) {
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where    COMPROBANTE = '" + Filtro + "'  limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "'"
                                            + " and  id_sucursal=" + format.getIdTienda() + ""
                                            + " and   COMPROBANTE = '" + Filtro + "' limit 1000");
                                }
                            } else {
                                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                                if (ListUsuario.isTodas_ventas()) {
                                    IdF.setCondicion(" where COMPROBANTE = '" + Filtro + "'    "
                                            + "and (fecha_venta::date>= '" + fec_desde.getDate() + "' "
                                            + "and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                } else {
                                    IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "' "
                                            + "and COMPROBANTE = '" + Filtro + "' and id_sucursal=" + format.getIdTienda() + ""
                                            + "  and (fecha_venta::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000");
                                }
                            }
                            break;
                        // Unlike the dynamic branch, restricted users are also limited to the
                        // current store here.
                        case 4:
                            DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                            DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                            if (ListUsuario.isTodas_ventas()) {
                                IdF.setCondicion(" where    (FECHA::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "')"
                                        + "  limit 1000");
                            } else {
                                IdF.setCondicion(" where ID_VENDEDOR='" + ListUsuario.getId_persona() + "'"
                                        + " and  id_sucursal=" + format.getIdTienda() + ""
                                        + "  and (FECHA::date>= '" + fec_desde.getDate() + "' and fecha_venta::date<= '" + fec_hasta.getDate() + "') limit 1000 ");
                            }
                            break;
                        case 5:
                            break;
                    }
                }
                // The returned model becomes the value of get() in done.
                return LogF.v_listar_cabecera_facturacion(IdF);
            }

            @Override
            protected void done() {
                // The overlay is removed before the stale check, so it is cleared even when the
                // result is discarded.
                if (op == 1) {
                    glassPane.deactivate();
                }
                if (lista != ultimaLista) return;
                // If the query failed, get throws and the grid and tblFac keep their previous
                // contents.
                try { tblFac = (ListTableModel) get(); } catch (Exception ex) { return; }
                // Clears the grid only after a result is accepted, so a stale or failed load never
                // empties it.
                format.limpiarDatos(tblGrid, ModelV);

                String color = "#000000";

                String css = "<style type='text/css'>"
                        + ".link {"
                        + "text-decoration: none;"
                        + "font-weight: bold;"
                        + "color:" + color + ";"
                        + "}"
                        + ".link_hover{"
                        + "color:rgb(255,0,0);"
                        + "text-decoration:underline;"
                        + "}"
                        + "</style>";

                for (int i = 0; i < tblFac.getRowCount(); i++) {
                    String cad_css = "<html><style type='text/css'>"
                            + ".link {"
                            + "text-decoration: none;"
                            + "font-weight: bold;"
                            + "color:" + color + ";"
                            + "}"
                            + ".link_hover{"
                            + "color:rgb(255,0,0);"
                            + "text-decoration:underline;"
                            + "}"
                            + "</style><span class='link_hover'>" + "Verificar" + "<span/></html>";
                    // Maps tblFac columns 2, 1, 10, 3 and 12 to the first five grid columns.
                    // Columns 5 and 4 are formatted as money for TC and Importe. Position 7 is
                    // left blank for the check icon, and position 11 holds the "Detalle" text
                    // under its icon.
                    ModelV.addRow(new Object[]{
                        tblFac.getValueAt(i, 2),//nrodoc
                        tblFac.getValueAt(i, 1),//fecha
                        tblFac.getValueAt(i, 10),//cliente
                        tblFac.getValueAt(i, 3),//simbolo
                        tblFac.getValueAt(i, 12),//desc condiciones
                        format.FormatMoney(tblFac.getValueAt(i, 5).toString()),
                        format.FormatMoney(tblFac.getValueAt(i, 4).toString()),
                        "",
                        tblFac.getValueAt(i, 15),
                        tblFac.getValueAt(i, 8),
                        tblFac.getValueAt(i, 43),
                        "Detalle", tblFac.getValueAt(i, 48)
                    });

                }
            }
        };
        work.execute();
    }

    /**
     * Sends the selected receipt with estado 7 and the ModelDet lines. ModelDet must hold this
     * same receipt's lines, which listDet loaded when the row was selected. A first result element
     * equal to "Ok", in any case, means success; otherwise the whole result array is shown.
     */
    private void AnularVenta() {

        int row = tblGrid.getSelectedRow();
        IdF = new IdFacturacion();
        LogF = new LogFacturacion(format.paramsDatabase());
        IdF.setId_facturacion(Integer.valueOf(tblFac.getValueAt(row, 0).toString()));
        IdF.setIdEstado(7);
        IdF.setId_sucursal(Integer.valueOf(tblFac.getValueAt(row, 16).toString()));
        IdF.setModelo(ModelDet);
        Object[] obj = LogF.AnularVentaofic(IdF);
        if (obj[0].toString().equalsIgnoreCase("Ok")) {
            JOptionPane.showMessageDialog(this.rootPane, "El documento de venta ha sido anulado...!!", "Información del sistema", 1);
        } else {
            JOptionPane.showMessageDialog(this.rootPane, obj, "Información del sistema", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Looks up the series configuration for one transaction, receipt type and series of the
     * current company. The worker declares its own IdS and LogCom, so it does not touch the form's
     * fields of the same names.
     */
    private void getConfiguracionPlantilla(final String id_tranzaccion, final String serie, final int comprobante) {
        SwingWorker work = new SwingWorker() {
            private IdSistema IdS;
            private LogCommon LogCom;
            private ListTableModel tblPlantilla;
            private IdSeries IdSer;

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());
                IdSer.setCondicion("where id_tranzaccion='" + id_tranzaccion + "' and id_comprobante =" + comprobante + " and serie='" + serie + "' and  id_estado =1 and id_empresa=" + format.getIdEmpresa() + "");
                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                // Uses the first matching row: column 4 is the ticket template, 16 the A4
                // template, 3 the printer, 14 direct printing and 15 generic template.
                // Boolean.valueOf gives true only for "true" in any case, so "1" or "t" read as
                // false.
                if (tblPlantilla.getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    Plantilla_A4 = tblPlantilla.getValueAt(0, 16).toString();
                    Impresora = tblPlantilla.getValueAt(0, 3).toString();
                    Imp_Directa = Boolean.valueOf(tblPlantilla.getValueAt(0, 14).toString());
                    Plantilla_Generica = Boolean.valueOf(tblPlantilla.getValueAt(0, 15).toString());
                    System.err.println("Plantillas :" + Plantilla);
                } else {
                    // Only Plantilla is cleared when nothing matches. The A4 template, printer and
                    // flags keep the values of the previous selection.
                    Plantilla = null;
                }

            }

        };
        work.execute();
    }

    /**
     * Checks that the list is not empty and a row is selected, then stores the ids the preview
     * query needs. The argument concatenates id and branch with no separator; for example, 125 and
     * 3 give "1253", which the preview only logs.
     */
    private void getPlantilla() {

        if (tblFac.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                int row = tblGrid.getSelectedRow();
                Id_Sucursal = tblFac.getValueAt(row, 16).toString();
                Id_Facturacion = tblFac.getValueAt(row, 0).toString();
                ValidaImprecion(Id_Facturacion + "" + Id_Sucursal);
            } else {
                JOptionPane.showMessageDialog(this, "No ha seleccionado ningun registro", "Alerta", 2);
            }
        } else {
            JOptionPane.showMessageDialog(this, "No existe ningun registro en la Lista", "Alerta", 2);
        }

    }

    /**
     * Opens a connection with Conexion's static settings. The preview places it in
     * REPORT_CONNECTION so the report can run its own queries, and it is closed once the viewer
     * has been built.
     */
    private void ValidaImprecion(String idfactu) {
        try {
            DataSet con = new DataSet();
            con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
            con.Conectarse();
            this.VistaPreviaDetallado(true, idfactu, con.getConecion());
            con.CerrarConexion();
        } catch (SQLException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Fills the template's report with rows from v_impdocventas_r and shows it in a JasperView
     * window. The report is compiled from the classpath on each call.
     */
    private void VistaPreviaDetallado(boolean tr, String nroMovimiento, Connection con) throws SQLException {
        try {
            String master = Plantilla;
            System.err.println("Plantilas de Imp :" + Plantilla);
            SimpleDateFormat Format = new SimpleDateFormat("dd/MM/yyyy");
            Date fechac = new Date();
            Format.format(fechac);
            Map parametro = new HashMap();
            Locale locale = new Locale("en", "US");
            // Report parameters: a blank key, a blank fecha, company name, tax id, address, user,
            // the open connection, and the en_US locale for number and date formatting inside the
            // report.
            parametro.put("", "");
            parametro.put("fecha", "");
            parametro.put("empresa", this.format.getEmpresa());
            parametro.put("ruc", this.format.getRuc());
            parametro.put("direccion", this.format.getDireccion());
            parametro.put("usuario", this.ListUsuario.getUsuario());
            System.err.println("Nro de movimiento :" + nroMovimiento);
            parametro.put("REPORT_CONNECTION", con);
            parametro.put("REPORT_LOCALE", locale);
            IdF = new IdFacturacion();
            LogF = new LogFacturacion(format.paramsDatabase());
            // Reads the Id_Facturacion and Id_Sucursal fields, not nroMovimiento, so callers must
            // set those fields first.
            IdF.setCondicion(" where  id_facturacion=" + Id_Facturacion + " and id_sucursal=" + Id_Sucursal + " ");
            rsgFac = LogF.v_impdocventas_r(IdF);
            if (master != null) {
                JasperReport masterReport = null;
                try {
                    File file = new File(master);
                    // Only the template's base name is used. The regex drops everything up to the
                    // last slash or backslash, then a trailing ".jasper". For example,
                    // "plantillas\Ticket80.jasper" becomes "Ticket80", and
                    // "/reportes/Ticket80.jrxml" is compiled.
                    masterReport = net.sf.jasperreports.engine.JasperCompileManager.compileReport(getClass().getResourceAsStream("/reportes/" + master.replaceAll(".*[\\\\/]", "").replaceAll("\\.jasper$", "") + ".jrxml"));
                } catch (JRException e) {
                    System.out.println("Error cargando el reporte maestro: " + e.getMessage());
                }
                JRResultSetDataSource jrtmd = new JRResultSetDataSource(rsgFac);
                // The result-set data source reads rsgFac forward while filling the report.
                jasperPrint = JasperFillManager.fillReport(masterReport, parametro, jrtmd);
                JasperView jviewer = new JasperView(jasperPrint, false);
                jviewer.getPrint();
                jviewer.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
                jviewer.setIconImage(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/text_page.png")).getImage());
                jviewer.setTitle("VISTA PREVIA DE COMPROBANTE DE VENTA");
                jviewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                jviewer.setLocationRelativeTo(rootPane);

                // tr controls whether the viewer is shown; ValidaImprecion passes true.
                jviewer.setVisible(tr);
                Component[] components = jviewer.getComponents();
                for (Object c : components) {
                    if (c instanceof JButton) {
                        System.err.println("****** : " + ((JButton) c).getName());
                    }
                }

                Component[] cpo = jviewer.getContentPane().getComponents();

                for (int i = 0; i < cpo.length; i++) {

                    Component[] compo = ((JPanel) cpo[i]).getComponents();
                }

                Component[] com = jviewer.getComponents();

            } else {
                // Shown when the selected receipt's series has no template configured, or when no
                // row has been selected yet.
                JOptionPane.showMessageDialog(this, "El tipo de Comprobante seleccionado\n no tiene ninguna plantilla de impresion asignada", "Advertencia", 2);
            }
        } catch (JRException ex) {
            Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Passes the whole tblFac and the selected row to the edit dialog. Afterwards it relists with
     * the current search text and no overlay.
     */
    private void Modificar() {

        frmNewFacturacion f = new frmNewFacturacion(null, true, tblFac, this.tblGrid.getSelectedRow());
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        ListarVentas(this.txtFiltrar.getText(), 3);
    }

    /**
     * Nine columns for the lines grid. estado (8) is hidden, and ALL_COLUMNS resizing spreads the
     * width across the rest.
     */
    private void cargarCabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("Codigo");
        ModelCab.addColumn("Alm");
        ModelCab.addColumn("Producto");
        ModelCab.addColumn("Und");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("P. Unit");
        ModelCab.addColumn("Imp.Dscto");
        ModelCab.addColumn("Total");
        ModelCab.addColumn("estado");
        this.tblGridDetalle.setModel(ModelCab);
        tblGridDetalle.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        tblGridDetalle.getColumnModel().getColumn(0).setPreferredWidth(100);
        tblGridDetalle.getColumnModel().getColumn(1).setPreferredWidth(40);
        tblGridDetalle.getColumnModel().getColumn(2).setPreferredWidth(350);
        tblGridDetalle.getColumnModel().getColumn(3).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(4).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(5).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(6).setPreferredWidth(80);
        Gutil.setOcultarColumnasJTable(this.tblGridDetalle, new int[]{8});
        tblGridDetalle.setDefaultRenderer(String.class, new RenderTelefono(8));
    }

    /**
     * Shows the overlay on the main window while the lines load, and removes it at the end of
     * done.
     */
    private void EditarDetalle(final String Id_Facturacion, final String id_sucursal) {
        final DisabledGlassPane glassPane = new DisabledGlassPane();
        SwingWorker work = new SwingWorker() {
            private IdFacturacion IdFac;
            private LogFacturacion LogFac;
            private ListTableModel tblDFac;

            @Override
            protected ListTableModel doInBackground() {
                JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
                rootPane.setGlassPane(glassPane);
                glassPane.activate("Estamos procesando la información, espere un momento por favor...!!!");
                IdFac = new IdFacturacion();
                LogFac = new LogFacturacion(format.paramsDatabase());
                IdFac.setCondicion(" where id_sucursal=" + id_sucursal + " and id_facturacion=" + Id_Facturacion + " ");
                tblDFac = LogFac.v_detdocventas(IdFac);
                return tblDFac;
            }

            @Override
            protected void done() {
                ModelCab.removeAllRows();
                for (int i = 0; i < tblDFac.getRowCount(); i++) {
                    // Maps detail columns 1, 0, 2 and 7 to code, warehouse, product and unit.
                    // Columns 3 to 6 are formatted as money for quantity, unit price, discount and
                    // total, and column 10 goes to the hidden estado.
                    ModelCab.addRow(new Object[]{
                        tblDFac.getValueAt(i, 1),
                        tblDFac.getValueAt(i, 0),
                        tblDFac.getValueAt(i, 2),
                        tblDFac.getValueAt(i, 7),
                        format.FormatMoney(tblDFac.getValueAt(i, 3).toString()),
                        format.FormatMoney(tblDFac.getValueAt(i, 4).toString()),
                        format.FormatMoney(tblDFac.getValueAt(i, 5).toString()),
                        format.FormatMoney(tblDFac.getValueAt(i, 6).toString()),
                        tblDFac.getValueAt(i, 10)
                    });
                }
                glassPane.deactivate();
            }
        };
        work.execute();
    }

    /**
     * Requests the printed representation of the selected receipt. It is identified by tax id
     * (column 9), date (column 1), type (44), prefix (45), series (46) and number (47), and the
     * returned document is opened on the desktop.
     */
    void representacionImpresa() {
        try {
            ObjectResult obj = new ObjectResult();

            int row = tblGrid.getSelectedRow();
            SimpleDateFormat Format = new SimpleDateFormat("dd-MM-yyyy");
            // SimpleDateFormat.format accepts a Date or a Number. Any other value throws
            // IllegalArgumentException, which the catch below logs.
            String fecha = Format.format(tblFac.getValueAt(row, 1));
            // Double-brace initialisation creates anonymous subclasses with initializer blocks.
            // row and fecha are effectively final, so those blocks can capture them.
            Params params = new Params() {
                {
                    setSecurity(new Credential() {
                        {
                            setUserName(format.getUserServices());
                            setPassword(format.getPwdServices());
                        }
                    });
                    setDocument(new ConsultDocumentType() {
                        {
                            setRuc(tblFac.getValueAt(row, 9).toString());
                            setFecha(fecha);
                            setEmpresaId(0);
                            setFechaEmision(fecha);
                            setTipoDocumento(tblFac.getValueAt(row, 44).toString());
                            setPrefix(tblFac.getValueAt(row, 45).toString());
                            setSerie(tblFac.getValueAt(row, 46).toString());
                            setNumero(tblFac.getValueAt(row, 47).toString());

                        }
                    });
                }
            };
            // The result map must contain PdfBase64 and NamePdf. If either is missing, the
            // toString call throws and the exception is logged.
            Map<String, Object> result = obj.create(params, "/smartfact/cunsult");
            Base64 codec = new Base64();
            // Decodes the document and writes it to a fixed local folder under the returned name,
            // replacing any file with that name, then opens it with the default desktop
            // application.
            byte[] content = codec.decode(result.get("PdfBase64").toString());
            File file = new File("D:\\SUNAT\\Printing\\" + result.get("NamePdf"));
            BufferedOutputStream writer = new BufferedOutputStream(new FileOutputStream(file));
            writer.write(content);
            writer.flush();
            writer.close();
            Desktop.getDesktop().open(file);
            System.err.println(result);
        } catch (Exception ex) {
            Logger.getLogger(frmComprobantesPendientesEnvio.class
                    .getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same decode-write-open sequence for a Base64 string the caller supplies.
     * FileNotFoundException, for example a missing folder, is logged. Other IO errors reach the
     * caller, which in sendInvoice are caught in done. The finally block closes the writer if the
     * write failed before the explicit close.
     */
    void printing(String base, String NameFile) throws IOException {
        BufferedOutputStream writer = null;

        try {
            Base64 codec = new Base64();
            byte[] content = codec.decode(base);
            File file = new File("D:\\SUNAT\\Printing\\" + NameFile);
            writer = new BufferedOutputStream(new FileOutputStream(file));
            writer.write(content);
            writer.flush();
            writer.close();
            Desktop.getDesktop().open(file);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(frmComprobantesPendientesEnvio.class
                    .getName()).log(Level.SEVERE, null, ex);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ex) {
                    Logger.getLogger(frmComprobantesPendientesEnvio.class
                            .getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
    }

    /**
     * Sums coste over rows whose tipoPrecio is "02", ignoring case. For example, rows ("02",
     * 5.00), ("01", 10.00) and ("02", 2.50) give 7.50. It reads rs to the end, leaving the cursor
     * after the last row. Only SQLException is caught, in which case the partial sum is returned.
     */
    double ImpOpGratuitas(ResultSet rs) {
        double OpGratuitas = 0.00;
        try {
            while (rs.next()) {
                if (rs.getString("tipoPrecio").equalsIgnoreCase("02")) {
                    OpGratuitas = OpGratuitas + rs.getBigDecimal("coste").doubleValue();
                }

            }
        } catch (SQLException ex) {
            Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
        }
        return OpGratuitas;
    }

    /**
     * The background step loads the print rows of the selected receipt. done builds the invoice
     * lines and header, posts them to the ticket service, and prints the returned document.
     */
    void sendInvoice() {
        SwingWorker worker = new SwingWorker() {
            private ResultSet rs;
            Invoice invoice;
            private ListTableModel tblData;
            // Loop index read by the anonymous InvoiceLine initializers, which cannot capture the
            // non-final loop variable i. It is set before each line is built, so each line reads
            // its own row.
            int y;

            @Override
            protected Object doInBackground() throws Exception {
                int row = tblGrid.getSelectedRow();
                String id_fac = tblFac.getValueAt(row, 0).toString();
                String id_sucursal = tblFac.getValueAt(row, 16).toString();
                LogF = new LogFacturacion(format.paramsDatabase());
                IdF = new IdFacturacion();
                IdF.setCondicion("where id_facturacion=" + id_fac + " and id_sucursal=" + id_sucursal + " ");
                tblData = LogF.v_imprimircomprobantes(IdF);
                return rs;
            }

            @Override
            protected void done() {
                try {
                    // done runs on the event dispatch thread, so the service request, the decoding
                    // and the file write below also run there.
                    super.done();
                    double OpGratuitas = 0.00;
                    int index = 0;
                    // One line per detail row; index moves in step with i.
                    InvoiceLine[] detailInvoice = new InvoiceLine[tblData.getRowCount()];
                    String Value = "";
                    String Name = "";

                    for (int i = 0; i < tblData.getRowCount(); i++) {

                        y = i;

                        String TipoAfectacionIgv;
                        // Affectation code: "31" when column 77 is "02"; otherwise "20" when
                        // column 78 is zero and "10" when it is not. For example, ("01", "1.80")
                        // gives "10", ("01", "0.00") gives "20", and ("02", anything) gives "31".
                        if (tblData.getValueAt(i, 77).toString().equalsIgnoreCase("02")) {
                            TipoAfectacionIgv = "31";
                        } else {
                            if (Double.valueOf(tblData.getValueAt(i, 78).toString()) == 0.00) {
                                TipoAfectacionIgv = "20";
                            } else {
                                TipoAfectacionIgv = "10";
                            }
                        }

                        detailInvoice[index] = new InvoiceLine() {
                            {
                                // Line fields: quantity from column 16, unit 25, tax 78, order 33,
                                // product code 23, description 18, price type 77, unit price 17,
                                // onerous price 36, unit sale amount 75, line total 76 and unit
                                // text 20. ISC is fixed at zero.
                                setCantidad(new BigDecimal(tblData.getValueAt(y, 16).toString()));
                                setUnidad(tblData.getValueAt(y, 25).toString());
                                setIgvItem(new BigDecimal(tblData.getValueAt(y, 78).toString()));
                                setOrdenItem(Integer.valueOf(tblData.getValueAt(y, 33).toString()));
                                setCodigoProducto(tblData.getValueAt(y, 23).toString());
                                setDescripcionLinea(tblData.getValueAt(y, 18).toString());
                                setTipoPrecio(tblData.getValueAt(y, 77).toString());
                                setPrecioUnitario(new BigDecimal(tblData.getValueAt(y, 17).toString()));
                                setPrecioOpOnerosa(new BigDecimal(tblData.getValueAt(y, 36).toString()));
                                setImpVentaUnitario(new BigDecimal(tblData.getValueAt(y, 75).toString()));
                                setIscItem(new BigDecimal("0"));
                                setImpVentaItem(new BigDecimal(tblData.getValueAt(y, 76).toString())); //preciostotales
                                setUnidadTexto(tblData.getValueAt(y, 20).toString());
                                setAfectacionIgv(TipoAfectacionIgv + "");

                            }
                        };
                        index++;

                    }
                    Params params = new Params() {
                        {
                            setSecurity(new Credential() {
                                {
                                    setUserName(format.getUserServices());
                                    setPassword(format.getPwdServices());
                                }
                            });
                            setInvoice(invoice(tblData, detailInvoice));

                        }
                    };
                    ObjectResult obj = new ObjectResult();
                    // A status of "OK", in any case, sends the Base64 document to printing. Any
                    // other reply is shown as the raw map.
                    Map<String, Object> result = obj.create(params, "/smartfact/Ticket");
                    if (result.get("status").toString().equalsIgnoreCase("OK")) {
                        printing(result.get("PdfBase64").toString(), result.get("NamePdf").toString());
                    } else {
                        JOptionPane.showMessageDialog(rootPane, result, "Aviso", JOptionPane.ERROR_MESSAGE);
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(frmComprobantesPendientesEnvio.class
                            .getName()).log(Level.SEVERE, null, ex);
                } catch (Exception ex) {
                    Logger.getLogger(frmComprobantesPendientesEnvio.class
                            .getName()).log(Level.SEVERE, null, ex);
                }
            }

        };

        worker.execute();
    }

    /**
     * Builds the header from row 0 of tblData, so at least one row is required. Columns 1001, 1003
     * and the IGV all take column 13. Perception and other taxes take 64, discount 15, total 63,
     * net 66, perception base 85 and perception net 86. The other amounts are zero, the detraction
     * percent is 2 and the currency is PEN.
     */
    Invoice invoice(ListTableModel tblData, InvoiceLine[] detailInvoice) throws SQLException {
        double ImporteOpGratuitas = 0.00;
        SimpleDateFormat Format = new SimpleDateFormat("dd-MM-yyyy");
        Invoice invoice = new Invoice();
        invoice = new Invoice() {
            {
                setImpVenta1001(new BigDecimal(tblData.getValueAt(0, 13).toString()));
                setImpVenta1002(new BigDecimal("0"));
                setImpVenta1003(new BigDecimal(tblData.getValueAt(0, 13).toString()));
                setImpVenta1004(new BigDecimal(0.00));
                setImpPercepcion2001(new BigDecimal(tblData.getValueAt(0, 64).toString()));
                setImpDescuento2005(new BigDecimal(tblData.getValueAt(0, 15).toString()));
                setImpBonificacion2004(new BigDecimal("0"));
                setImpDetraccion(new BigDecimal("0"));
                setImpDetraccion2003(new BigDecimal("0"));
                setImpOtrosCargos(new BigDecimal("0"));
                setImpIsc(new BigDecimal("0"));
                setImpFise3001(new BigDecimal("0"));
                setImpRetencion2002(new BigDecimal("0"));
                setImpTipoCambio(new BigDecimal("0"));
                setSubTotal1005(new BigDecimal("0"));
                setPorcentDetraccion(new BigDecimal("2"));
                setInvoiceLines(detailInvoice);

                setDocumentId(new DocumentType() {
                    {

                        // Document id: type from column 72, series 1, number 0 and prefix 71.
                        setTipoDocumento(tblData.getValueAt(0, 72).toString());
                        setSerie(tblData.getValueAt(0, 1).toString());
                        setNumero(tblData.getValueAt(0, 0).toString());
                        setPrefix(tblData.getValueAt(0, 71).toString());

                    }
                });
                // Emission date from column 9 in dd-MM-yyyy form; it must be a Date or a Number
                // for format to accept it.
                setFechaEmision(Format.format(tblData.getValueAt(0, 9)));
                // Buyer: column 7 is both the legal and the trade name, 73 the identity document
                // type, 6 its number, and 55 the address. The ubigeo has a fixed id, with
                // department 82, province 83, district 81 and country PE.
                setAdquiriente(new Company() {
                    {
                        setRazonSocial(tblData.getValueAt(0, 7).toString());
                        setNombreComercial(tblData.getValueAt(0, 7).toString());
                        setTipoDocumentoIdentidad(tblData.getValueAt(0, 73).toString());
                        setNroDumentoIdentidad(tblData.getValueAt(0, 6).toString());
                        setEmail("comprobantes@correo.example");
                        setDireccion(new Address() {
                            {
                                setDireccion(tblData.getValueAt(0, 55).toString());
                                setUbigeo(new Ubigeo() {
                                    {
                                        setUbigeoId("010107");
                                        setDepartamento(tblData.getValueAt(0, 82).toString());
                                        setProvincia(tblData.getValueAt(0, 83).toString());
                                        setDistrito(tblData.getValueAt(0, 81).toString());
                                        setPais("PE");
                                        setUrbanizacion("");
                                    }
                                });
                            }
                        });
                    }
                });
                setImpOtrosTributos(new BigDecimal(tblData.getValueAt(0, 64).toString()));
                setImpVentaTotal(new BigDecimal(tblData.getValueAt(0, 63).toString()));
                setImpNetoPagar(new BigDecimal(tblData.getValueAt(0, 66).toString()));
                setImpBasePercepcion(new BigDecimal(tblData.getValueAt(0, 85).toString()));
                setImpNetoPercepcion(new BigDecimal(tblData.getValueAt(0, 86).toString()));
                setMoneda("PEN");
                setImpIgv(new BigDecimal(tblData.getValueAt(0, 13).toString()));
                setImpLetras(tblData.getValueAt(0, 11).toString());
                setCondicionVenta(tblData.getValueAt(0, 49).toString());
                // The guide and the modified-document references are placeholders: an empty type
                // and "-" for series, number and prefix.
                setGuiaRemision(new DocumentType() {
                    {
                        setTipoDocumento("");
                        setSerie("-");
                        setNumero("-");
                        setPrefix("-");
                    }
                });

                setDocumentoModifica(new DocumentType() {
                    {
                        setTipoDocumento("");
                        setSerie("-");
                        setNumero("-");
                        setPrefix("-");
                    }
                });

                // When the total (column 63) is above zero, the property gets id "1000" and the
                // amount in words from column 11. Otherwise it gets "1002" and the free-transfer
                // text. For example, a total of 0.00 gives "1002".
                setInformacionAdicional(new ArrayList<AdditionalProperty>() {
                    {
                        add(new AdditionalProperty() {
                            {
                                setId((new BigDecimal(tblData.getValueAt(0, 63).toString()).doubleValue() > 0 ? "1000" : "1002"));
                                setValor((new BigDecimal(tblData.getValueAt(0, 63).toString()).doubleValue() > 0 ? tblData.getValueAt(0, 11).toString() : "TRANSFERENCIA GRATUITA DE UN BIEN Y/O SERVICIO PRESTADO GRATUITAMENTE"));
                            }
                        });
                    }
                });

                setFechaVencimiento("-");
                // Seller name from column 50. The lines below add fixed observation, cancellation
                // and place texts, with the company name in the first observation.
                setVendedor(tblData.getValueAt(0, 50).toString());
                setNroResolucion("");
                setObservaciones(new String[]{"Cheque cruzado  a nombre  de " + format.getEmpresa(), "Cuenta Corriente en Soles : 1559942096"});
                setSujetaDetraccion("NO");

                setObsCancelado(new String[]{"           CANCELADO", "", "Fecha____de_______del 20_____"});
                setLugar("-");
                setObsNota(new String[]{});

            }
        };
        return invoice;
    }

    /**
     * Variant of invoice that reads a ResultSet by column name and puts ImpOpGratuitas' sum in
     * 1004. Each row the loop reads replaces invoice, so the last one wins. If the loop reads no
     * row, the blank Invoice created before it is returned. rs is closed before returning.
     */
    Invoice invoice1(ResultSet rs, InvoiceLine[] detailInvoice) throws SQLException {
        double ImporteOpGratuitas = ImpOpGratuitas(rs);
        SimpleDateFormat Format = new SimpleDateFormat("dd-MM-yyyy");
        Invoice invoice = new Invoice();
        while (rs.next()) {
            invoice = new Invoice() {
                {
                    // An anonymous class initializer may throw checked exceptions, so a
                    // SQLException from the rs getters leaves through the method's throws clause.
                    setImpVenta1001(rs.getBigDecimal("imp_igv"));
                    setImpVenta1002(new BigDecimal("0"));
                    setImpVenta1003(rs.getBigDecimal("imp_igv"));
                    setImpVenta1004(new BigDecimal(ImporteOpGratuitas));
                    setImpPercepcion2001(rs.getBigDecimal("impprecep_percep"));
                    setImpDescuento2005(rs.getBigDecimal("totaldscto"));
                    setImpBonificacion2004(new BigDecimal("0"));
                    setImpDetraccion(new BigDecimal("0"));
                    setImpDetraccion2003(new BigDecimal("0"));
                    setImpOtrosCargos(new BigDecimal("0"));
                    setImpIsc(new BigDecimal("0"));
                    setImpFise3001(new BigDecimal("0"));
                    setImpRetencion2002(new BigDecimal("0"));
                    setImpTipoCambio(new BigDecimal("0"));
                    setSubTotal1005(new BigDecimal("0"));
                    setPorcentDetraccion(new BigDecimal("2"));
                    setInvoiceLines(detailInvoice);

                    setDocumentId(new DocumentType() {
                        {
                            setTipoDocumento(rs.getString("codigosunat"));
                            setSerie(rs.getString("serie_facturacion"));
                            setNumero(rs.getString("numdoc_facturacion"));
                            setPrefix(rs.getString("prefix"));

                        }
                    });
                    setFechaEmision(Format.format(rs.getDate("FechaEmision")));
                    setAdquiriente(new Company() {
                        {
                            setRazonSocial(rs.getString("cliente"));
                            setTipoDocumentoIdentidad(rs.getString("tipo_docliente"));
                            setNroDumentoIdentidad(rs.getString("documento"));
                            setEmail(rs.getString("email"));
                            setDireccion(new Address() {
                                {
                                    setDireccion(rs.getString("dir_cliente"));
                                    setUbigeo(new Ubigeo() {
                                        {
                                            setUbigeoId("010107");
                                            setDepartamento(rs.getString("departamento"));
                                            setProvincia(rs.getString("provincia"));
                                            setDistrito(rs.getString("distrito"));
                                            setPais("PE");

                                        }
                                    });
                                }
                            });
                        }
                    });
                    setImpOtrosTributos(rs.getBigDecimal("impprecep_percep"));
                    setImpVentaTotal(rs.getBigDecimal("total_percep"));
                    setImpNetoPagar(rs.getBigDecimal("imp_neto"));
                    setImpBasePercepcion(rs.getBigDecimal("imp_basepercepcion"));
                    setImpNetoPercepcion(rs.getBigDecimal("NetoPercepcion"));
                    setMoneda("PEN");
                    setImpIgv(rs.getBigDecimal("imp_igv"));
                    setImpLetras(rs.getString("tot_letras"));
                    setCondicionVenta(rs.getString("tipoventa"));
                    setGuiaRemision(new DocumentType() {
                        {
                            setTipoDocumento("");
                            setSerie("-");
                            setNumero("-");
                            setPrefix("-");
                        }
                    });

                    setDocumentoModifica(new DocumentType() {
                        {
                            setTipoDocumento("");
                            setSerie("-");
                            setNumero("-");
                            setPrefix("-");
                        }
                    });

                    setInformacionAdicional(new ArrayList<AdditionalProperty>() {
                        {
                            add(new AdditionalProperty() {
                                {
                                    setId((rs.getBigDecimal("total_percep").doubleValue() > 0 ? "1000" : "1002"));
                                    setValor((rs.getBigDecimal("total_percep").doubleValue() > 0 ? rs.getString("tot_letras") : "TRANSFERENCIA GRATUITA DE UN BIEN Y/O SERVICIO PRESTADO GRATUITAMENTE"));
                                }
                            });
                        }
                    });

                    setFechaVencimiento("-");
                    setVendedor(rs.getString("vend_fuerzaventas"));
                    setNroResolucion("");
                    setObservaciones(new String[]{"Cheque cruzado  a nombre  de " + format.getEmpresa(), "Cuenta Corriente en Soles : 1559942096"});
                    setSujetaDetraccion("NO");

                    setObsCancelado(new String[]{"           CANCELADO", "", "Fecha____de_______del 20_____"});
                    setLugar("-");
                }
            };
        }
        rs.close();
        return invoice;
    }

    /**
     * Reads the whole source file, decodes it from Base64 and writes the bytes to the target file.
     */
    public static void decode(String sourceFile, String targetFile) throws Exception {
        byte[] decodedBytes = Base64.decodeBase64(loadFileAsBytesArray(sourceFile));
        writeByteArraysToFile(targetFile, decodedBytes);
    }

    /**
     * Creates the file, or replaces its contents if it already exists.
     */
    public static void writeByteArraysToFile(String fileName, byte[] content) throws IOException {
        File file = new File(fileName);
        BufferedOutputStream writer = new BufferedOutputStream(new FileOutputStream(file));
        writer.write(content);
        writer.flush();
        writer.close();
    }

    /**
     * Allocates a buffer the size of the file, cast to int, and fills it with a single read call.
     */
    public static byte[] loadFileAsBytesArray(String fileName) throws Exception {
        File file = new File(fileName);
        int length = (int) file.length();
        BufferedInputStream reader = new BufferedInputStream(new FileInputStream(file));
        byte[] bytes = new byte[length];
        reader.read(bytes, 0, length);
        reader.close();
        return bytes;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPopupMenu1 = new javax.swing.JPopupMenu();
        mnuEditar = new javax.swing.JMenuItem();
        mnuVerdetalle = new javax.swing.JMenuItem();
        jMenu1 = new javax.swing.JMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        jMenuItem3 = new javax.swing.JMenuItem();
        buttonGroup1 = new javax.swing.ButtonGroup();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel1 = new javax.swing.JPanel();
        jToolBar1 = new javax.swing.JToolBar();
        btnSendSunat = new javax.swing.JButton();
        btnRegeneraXml = new javax.swing.JButton();
        jButton7 = new javax.swing.JButton();
        btnEditar2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        // Search box with a hint text. setJTexFieldChanged_filtrar attaches the live-filter
        // listener to its document.
        txtFiltrar = new JTextFieldHint(new javax.swing.JTextField(), "buscar", "Ingrese el Criterio de Búsqueda...", 1);
        cmbFiltro = new javax.swing.JComboBox<>();
        rdbDinamida = new javax.swing.JRadioButton();
        rdbEspecifica = new javax.swing.JRadioButton();
        jPanel4 = new javax.swing.JPanel();
        txtFecDesde = new com.toedter.calendar.JDateChooser();
        txtFecHasta = new com.toedter.calendar.JDateChooser();
        jButton2 = new javax.swing.JButton();
        chkFecha = new javax.swing.JCheckBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblGridDetalle = new javax.swing.JTable();

        mnuEditar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/foldergreen.png"))); // NOI18N
        mnuEditar.setText("Editar");
        jPopupMenu1.add(mnuEditar);

        mnuVerdetalle.setText("Ver detalle");
        jPopupMenu1.add(mnuVerdetalle);

        // Submenu that the constructor fills with the guide series table.
        jMenu1.setText("Generar Guia de remisión");
        jPopupMenu1.add(jMenu1);

        jMenuItem1.setText("Vista previa");
        jMenuItem1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem1ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem1);

        jMenuItem2.setText("Movimientos de caja");
        jMenuItem2.setToolTipText("");
        jPopupMenu1.add(jMenuItem2);

        jMenuItem3.setText("Ver creditos");
        jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuItem3ActionPerformed(evt);
            }
        });
        jPopupMenu1.add(jMenuItem3);

        setTitle("Envio y consulta de comprobantes electronicos");
        setPreferredSize(new java.awt.Dimension(900, 500));

        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        jPanel1.setMinimumSize(new java.awt.Dimension(581, 350));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(606, 32));

        btnSendSunat.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/send32.png"))); // NOI18N
        btnSendSunat.setText("Enviar Sunat");
        btnSendSunat.setFocusable(false);
        btnSendSunat.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSendSunat.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnSendSunat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSendSunatActionPerformed(evt);
            }
        });
        jToolBar1.add(btnSendSunat);

        btnRegeneraXml.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/Xml32.png"))); // NOI18N
        btnRegeneraXml.setText("Regenerar XML");
        btnRegeneraXml.setToolTipText("");
        btnRegeneraXml.setFocusable(false);
        btnRegeneraXml.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnRegeneraXml.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnRegeneraXmlActionPerformed(evt);
            }
        });
        jToolBar1.add(btnRegeneraXml);

        jButton7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/pdf32.png"))); // NOI18N
        jButton7.setText("Generar PDF");
        jButton7.setFocusable(false);
        jButton7.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton7);

        btnEditar2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/verificar32.png"))); // NOI18N
        btnEditar2.setText("Verificar Imvio");
        btnEditar2.setFocusable(false);
        btnEditar2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnEditar2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditar2ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar2);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/attachment.png"))); // NOI18N
        jButton3.setText("Detalle");
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton3.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/32x32/email1_32.png"))); // NOI18N
        jButton1.setText("Enviar Correo");
        jButton1.setFocusable(false);
        jButton1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jButton9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton9.setText("Representacion impresa");
        jButton9.setFocusable(false);
        jButton9.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton9.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton9);

        jButton4.setText("jButton4");
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton4.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton4);

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton5.setText("Salir->Esc");
        jButton5.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton5.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton5);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setMinimumSize(new java.awt.Dimension(100, 200));
        jPanel2.setPreferredSize(new java.awt.Dimension(742, 300));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setPreferredSize(new java.awt.Dimension(738, 32));
        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel7.setPreferredSize(new java.awt.Dimension(738, 32));
        jPanel7.setLayout(new javax.swing.BoxLayout(jPanel7, javax.swing.BoxLayout.LINE_AXIS));

        jPanel6.setPreferredSize(new java.awt.Dimension(480, 20));
        jPanel6.setLayout(null);

        jPanel6.add(txtFiltrar);
        txtFiltrar.setBounds(130, 0, 280, 32);

        // Placeholder items, replaced by TipoFiltro's model.
        cmbFiltro.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel6.add(cmbFiltro);
        cmbFiltro.setBounds(0, 0, 130, 32);

        buttonGroup1.add(rdbDinamida);
        // Dynamic mode starts selected, so typing relists right away.
        rdbDinamida.setSelected(true);
        rdbDinamida.setText("Dinamica");
        jPanel6.add(rdbDinamida);
        rdbDinamida.setBounds(413, 0, 80, 32);

        buttonGroup1.add(rdbEspecifica);
        rdbEspecifica.setText("Especifica");
        jPanel6.add(rdbEspecifica);
        rdbEspecifica.setBounds(490, 0, 90, 32);

        jPanel7.add(jPanel6);

        jPanel4.setPreferredSize(new java.awt.Dimension(350, 10));
        jPanel4.setLayout(null);
        jPanel4.add(txtFecDesde);
        txtFecDesde.setBounds(100, 0, 120, 30);
        jPanel4.add(txtFecHasta);
        txtFecHasta.setBounds(220, 0, 110, 30);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
        jButton2.setText("Consultar");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton2);
        jButton2.setBounds(330, 0, 100, 30);

        // Starts selected, so the date range applies to the first listing.
        chkFecha.setSelected(true);
        chkFecha.setText("Inc.Fecha");
        jPanel4.add(chkFecha);
        chkFecha.setBounds(5, 0, 90, 32);

        jPanel7.add(jPanel4);

        jPanel5.add(jPanel7, java.awt.BorderLayout.PAGE_START);

        jPanel2.add(jPanel5, java.awt.BorderLayout.PAGE_START);

        // Placeholder model, replaced by CabeceraVentas.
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
        // Right-click menu offering edit, detail, dispatch guide and preview for the selected
        // receipt.
        tblGrid.setComponentPopupMenu(jPopupMenu1);
        tblGrid.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridMouseClicked(evt);
            }
        });
        tblGrid.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                tblGridKeyReleased(evt);
            }
        });
        jScrollPane1.setViewportView(tblGrid);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        jSplitPane1.setLeftComponent(jPanel1);

        jPanel3.setMinimumSize(new java.awt.Dimension(10, 300));
        jPanel3.setPreferredSize(new java.awt.Dimension(10, 200));
        jPanel3.setLayout(new java.awt.BorderLayout());

        tblGridDetalle.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane2.setViewportView(tblGridDetalle);

        jPanel3.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jSplitPane1.setRightComponent(jPanel3);

        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Passes id and branch as one concatenated element, for example "1253", and also updates the
     * shared id fields.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        int row = tblGrid.getSelectedRow();
        Id_Sucursal = tblFac.getValueAt(row, 16).toString();
        Id_Facturacion = tblFac.getValueAt(row, 0).toString();
        ArrayList data = new ArrayList();
        data.add(Id_Facturacion + "" + Id_Sucursal);
        frmDetVenta f = new frmDetVenta(null, true, data);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);

    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * A single click loads the lines and template settings for the clicked row. A double-click
     * also produces a single-click event first, so it loads them too. A click on column 7 then
     * consults the receipt's status.
     */
    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblGridMouseClicked
        if (evt.getClickCount() == 2) {
        }
        if (evt.getClickCount() == 1) {
            listDet(this.tblGrid.getSelectedRow());
        }

        Point p = evt.getPoint();
        int col = tblGrid.columnAtPoint(p);
        if (col == 7) {
            ConsultarDocomento fac = new ConsultarDocomento();
            int row = tblGrid.getSelectedRow();
            String id_fac = tblFac.getValueAt(row, 0).toString();
            String id_sucursal = tblFac.getValueAt(row, 16).toString();
            fac.sendConsult(id_fac + id_sucursal);
        }
    }//GEN-LAST:event_tblGridMouseClicked

    private void tblGridKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_tblGridKeyReleased
        // keyReleased fires after the table has moved the selection on key press, so
        // getSelectedRow already returns the new row.
        if ((evt.getKeyCode() == evt.VK_UP) || (evt.getKeyCode() == evt.VK_DOWN)) {
            listDet(this.tblGrid.getSelectedRow());

        }
    }//GEN-LAST:event_tblGridKeyReleased

    /**
     * Sends the receipt with flag 1. The template, printer and flags are the ones listDet loaded
     * for the last selected row.
     */
    private void btnSendSunatActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSendSunatActionPerformed
        Facturacion fac = new Facturacion();
        int row = tblGrid.getSelectedRow();
        String id_fac = tblFac.getValueAt(row, 0).toString();
        String id_sucursal = tblFac.getValueAt(row, 16).toString();
        fac.sendInvoice(id_fac + id_sucursal, Plantilla, Impresora, Imp_Directa, 1, Plantilla_Generica);
    }//GEN-LAST:event_btnSendSunatActionPerformed

    /**
     * Consults the selected receipt's status, using the same concatenated id and branch.
     */
    private void btnEditar2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditar2ActionPerformed
        ConsultarDocomento fac = new ConsultarDocomento();
        int row = tblGrid.getSelectedRow();
        String id_fac = tblFac.getValueAt(row, 0).toString();
        String id_sucursal = tblFac.getValueAt(row, 16).toString();
        fac.sendConsult(id_fac + id_sucursal);
    }//GEN-LAST:event_btnEditar2ActionPerformed

    /**
     * Closes the frame; a veto is logged and the frame stays open.
     */
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton5ActionPerformed

    /**
     * Reprints with the ticket template. When the template is generic, the one-argument overload
     * is used instead.
     */
    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton9ActionPerformed
        Facturacion fac = new Facturacion();
        int row = tblGrid.getSelectedRow();
        String id_fac = tblFac.getValueAt(row, 0).toString();
        String id_sucursal = tblFac.getValueAt(row, 16).toString();
        if (!Plantilla_Generica) {
            fac.reImprimir(id_fac + id_sucursal, Plantilla, Impresora, Imp_Directa, Plantilla_Generica);
        } else {
            fac.reImprimir(id_fac + id_sucursal);
        }

    }//GEN-LAST:event_jButton9ActionPerformed

    /**
     * Opens the Jasper preview of the selected receipt.
     */
    private void jMenuItem1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem1ActionPerformed
        getPlantilla();
    }//GEN-LAST:event_jMenuItem1ActionPerformed

    private void jMenuItem3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem3ActionPerformed
    }//GEN-LAST:event_jMenuItem3ActionPerformed

    /**
     * Runs the listing with the overlay in either mode; in specific mode this is the only way the
     * search text is applied.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        ListarVentas(txtFiltrar.getText(), 1);
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Mails the receipt using the A4 template.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        Facturacion fac = new Facturacion();
        int row = tblGrid.getSelectedRow();
        String id_fac = tblFac.getValueAt(row, 0).toString();
        String id_sucursal = tblFac.getValueAt(row, 16).toString();
        fac.sendMail(id_fac + id_sucursal, Plantilla_A4, Impresora, Imp_Directa, Plantilla_Generica);
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        ConsultarDocomento fac = new ConsultarDocomento();
        int row = tblGrid.getSelectedRow();
        String id_fac = tblFac.getValueAt(row, 0).toString();
        String id_sucursal = tblFac.getValueAt(row, 16).toString();
        fac.sendConsult(id_fac + id_sucursal);
    }//GEN-LAST:event_jButton4ActionPerformed

    /**
     * Same call as sending but with flag 0; the elapsed milliseconds are printed afterwards.
     */
    private void btnRegeneraXmlActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnRegeneraXmlActionPerformed
        long startTime = 0;
        long stopTime = 0;
        long runTime = 0;

        startTime = System.currentTimeMillis();
        Facturacion fac = new Facturacion();
        int row = tblGrid.getSelectedRow();
        String id_fac = tblFac.getValueAt(row, 0).toString();
        String id_sucursal = tblFac.getValueAt(row, 16).toString();
        fac.sendInvoice(id_fac + id_sucursal, Plantilla, Impresora, Imp_Directa, 0, Plantilla_Generica);

        stopTime = System.currentTimeMillis();
        runTime = stopTime - startTime;
        System.out.println("TIME TO EXECUTE: " + runTime);
    }//GEN-LAST:event_btnRegeneraXmlActionPerformed

    /**
     * Generates the PDF with the A4 template, or with the one-argument overload when the template
     * is generic.
     */
    private void jButton7ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton7ActionPerformed
        Facturacion fac = new Facturacion();
        int row = tblGrid.getSelectedRow();
        String id_fac = tblFac.getValueAt(row, 0).toString();
        String id_sucursal = tblFac.getValueAt(row, 16).toString();
        if (!Plantilla_Generica) {
            fac.reImprimir(id_fac + id_sucursal, Plantilla_A4, Impresora, Imp_Directa, Plantilla_Generica);
        } else {
            fac.reImprimir(id_fac + id_sucursal);
        }

    }//GEN-LAST:event_jButton7ActionPerformed

    /**
     * JInternalFrame's constructor calls this before the subclass fields are initialised, so the
     * listeners touch fields only when a key is pressed. Escape closes the frame and F2 opens the
     * series popup. WHEN_IN_FOCUSED_WINDOW makes these keys work whichever component inside has
     * focus.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                try {
                    frmComprobantesPendientesEnvio.this.setClosed(true);

                } catch (PropertyVetoException ex) {
                    Logger.getLogger(frmComprobantesPendientesEnvio.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        ActionListener F5 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {

            }
        };
        ActionListener F2 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                showPopup(actionEvent);
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * All three document callbacks go to printIt, which decides what to do.
     */
    private void setJTexFieldChanged_filtrar(JTextField txt) {
        javax.swing.event.DocumentListener documentListener
                = new javax.swing.event.DocumentListener() {
                    public void changedUpdate(javax.swing.event.DocumentEvent documentEvent) {
                        printIt(documentEvent);
                    }

                    public void insertUpdate(javax.swing.event.DocumentEvent documentEvent) {
                        printIt(documentEvent);
                    }

                    public void removeUpdate(javax.swing.event.DocumentEvent documentEvent) {
                        printIt(documentEvent);
                    }
                };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * CHANGE events (attribute changes) are ignored; inserts and removals trigger a relist.
     */
    private void printIt(javax.swing.event.DocumentEvent documentEvent) {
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
     * Typing relists only in dynamic mode; specific mode waits for the Consultar button.
     */
    private void txtChanged() {
        if (rdbDinamida.isSelected()) {
            ListarVentas(this.txtFiltrar.getText(), 0);
        }
    }

    /**
     * The keys here match the switch cases in ListarVentas; key 5 applies no condition there.
     */
    private void TipoFiltro() {
        this.cboFiltro = new ComboBoxModel();
        this.cboFiltro.Add(0, "Todos");
        this.cboFiltro.Add(1, "Cliente");
        this.cboFiltro.Add(2, "R.U.C/D.N.I");
        this.cboFiltro.Add(3, "Nro.Documento");
        this.cboFiltro.Add(4, "Fecha");
        this.cboFiltro.Add(5, "D./Venta");
        this.cmbFiltro.setModel(cboFiltro);

    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnEditar2;
    private javax.swing.JButton btnRegeneraXml;
    private javax.swing.JButton btnSendSunat;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox chkFecha;
    private javax.swing.JComboBox cmbFiltro;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton7;
    private javax.swing.JButton jButton9;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenuItem jMenuItem1;
    private javax.swing.JMenuItem jMenuItem2;
    private javax.swing.JMenuItem jMenuItem3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPopupMenu jPopupMenu1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JMenuItem mnuEditar;
    private javax.swing.JMenuItem mnuVerdetalle;
    private javax.swing.JRadioButton rdbDinamida;
    private javax.swing.JRadioButton rdbEspecifica;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTable tblGridDetalle;
    private com.toedter.calendar.JDateChooser txtFecDesde;
    private com.toedter.calendar.JDateChooser txtFecHasta;
    private javax.swing.JTextField txtFiltrar;
    // End of variables declaration//GEN-END:variables
}
