/*
 * Lists the company's debit notes in a Swing internal frame and lets the user open, annul or
 * preview the selected one. Background SwingWorker queries fill the raw result model tblFac, whose
 * rows are copied in order into the visible grid, so grid row i refers to tblFac row i and every
 * action reads its ids from tblFac by the selected grid row. Clicking a row or moving to it with
 * an arrow key finds the print template for its series and loads its detail lines into ModelDet,
 * and annulling sends those lines along. Typing in the filter box reruns the list by text, while
 * Consultar reruns it by date range; a counter per query kind drops results that arrive after a
 * newer query has started.
 */
package vista.gui.ventas.listados;

import Common.ESeries;
import Common.LSeries;

import Components.DisabledGlassPane;
import Components.ILicenceInformation;
import Components.JTableRender.RenderTelefono;
import Components.JTextFieldHint;
import Components.LicenceManager;
import Components.os.Export;

import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import database.DataSet;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import net.sf.jasperreports.engine.JasperPrint;

import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.ventas.LogNotaDebito;

import util.Gutil;

import vista.VentanaPrincipal;
import vista.gui.mantenimiento.listado.frmListVentas;
import vista.gui.ventas.frmListCotizacion;
import vista.gui.ventas.frmListPreventa;
import vista.gui.ventas.frmNewNotaDebito;
import vista.gui.ventas.frmNewVentaDirecta;

public class frmListNotaDebito extends javax.swing.JInternalFrame {
    
    /**
     * Visible grid model; its column 10 holds the state id that the Anular button checks, and
     * CabeceraVentas hides that column from view.
     */
    private ModelClass ModelV;
    Gutil format = new Gutil();
    private LogFacturacion LogF;
    private IdFacturacion IdF;
    /**
     * Raw rows from the last accepted list query. It is replaced only when a query succeeds and is
     * read by grid row index, so its row order must match ModelV's.
     */
    private ListTableModel tblFac;
    /**
     * Detail lines of the last selected note: rebuilt empty by cabDetalle, filled by listDet and
     * passed to the annul call by AnularVenta.
     */
    private ModelClass ModelDet;
    /**
     * Report template for the last selected row's series, set by getPlantillas and read by
     * ValidaImpresion; it keeps its old value when no series matches.
     */
    private String Plantilla;
    private ResultSet rsgFac;
    private JasperPrint jasperPrint;
    private ListTableModel tlbDetF;
    private String Id_Sucursal, Id_Facturacion;
    /**
     * Connection settings copied from the licence on each preview; they keep their earlier values
     * when the licence cannot be read.
     */
    private String pUrl, pDriver;
    private String pUsuario, pPassword;
    private JButton btnEditar;
    private JButton btnEditar2;
    private JButton btnNuevo;
    private JButton btnNuevo2;
    private JButton jButton1;
    private JButton jButton5;
    private JButton jButton9;
    private JMenu jMenu1;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem3;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPopupMenu jPopupMenu1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JMenuItem mnuEditar;
    private JMenuItem mnuVerdetalle;
    private JTable tblGrid;
    private JDateChooser txtFecDesde;
    private JDateChooser txtFecHasta;
    private JTextField txtFiltrar;

    /**
     * The title bar is hidden by giving the north pane a zero preferred size, and only a grey left
     * border is drawn. Both date pickers start at today, so the first listing (option 3) shows
     * today's notes. The handlers for the Editar and Vista previa popup items are attached here.
     */
    public frmListNotaDebito() {
        initComponents();
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));
        CabeceraVentas();
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        setJTexFieldChanged_filtrar(txtFiltrar);
        format.MetroTableUI(tblGrid, jScrollPane1);
        format.MetroToolbar(jToolBar1);
        this.ListarVentas("", 3);
        cabDetalle();
        mnuEditar.addActionListener(e -> Modificar());
        jMenuItem1.addActionListener(e -> getPlantilla());
    }

    /**
     * Swaps in a new, empty four-column model, so lines from a previously selected row never mix
     * with the new ones.
     */
    private void cabDetalle() {
        ModelDet = new ModelClass();
        ModelDet.addColumn("id_almacen");
        ModelDet.addColumn("id_producto");
        ModelDet.addColumn("id_unidad");
        ModelDet.addColumn("cantidad");
    }

    /**
     * Column 10 is hidden but stays in the model, so its value can still be read by index.
     */
    private void CabeceraVentas() {
        ModelV = new ModelClass();
        ModelV.addColumn("Nro.Comprobante"); // 0
        ModelV.addColumn("Fec.Emision"); // 1
        ModelV.addColumn("Cliente"); // 2
        ModelV.addColumn("M"); // 3
        ModelV.addColumn("T.Venta"); // 4
        ModelV.addColumn("TC"); // 5
        ModelV.addColumn("Importe"); // 6
        ModelV.addColumn("Guia"); //7
        ModelV.addColumn("Estado"); // 8
        ModelV.addColumn("Doc/Origen"); // 9
        ModelV.addColumn("id_Estado"); // 10
        tblGrid.setModel(ModelV);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(130);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(370);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(30);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(30);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(50);
        tblGrid.getColumnModel().getColumn(9).setPreferredWidth(130);
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{10});

        tblGrid.setDefaultRenderer(String.class, new RenderTelefono(10));
    }

    /**
     * Generation counter for list queries: each ListarVentas call increments it on the event
     * thread, and each worker keeps its own number, so only the newest query may fill the grid.
     */
    private int ultimaLista;

    /**
     * Option 1 matches the filter text; option 2 matches one client id within the date range;
     * option 3 takes every note dated within the range. Each option is limited to the session's
     * company, to rows with nota_debito true, and to 100 rows.
     */
    private void ListarVentas(final String Filtro, final int op) {
        // The number is taken before the worker starts, so a slower earlier query that finishes
        // last is still seen as stale. Example: typing "ab" starts queries 4 and 5; if 4 returns
        // after 5, its done() sees 4 != 5 and returns.
        final int lista = ++ultimaLista;
        SwingWorker work = new SwingWorker() {
            private LogNotaDebito LogNc;

            @Override
            protected ListTableModel doInBackground() {

                LogNc = new LogNotaDebito(format.paramsDatabase());

                IdFacturacion IdF = new IdFacturacion();
                if (op == 1) {
                    // The filter is searched inside cliente and COMPROBANTE joined together, and
                    // ilike ignores case. Inside an E'' literal a backslash is an escape
                    // character, which is why escapeLiteral doubles backslashes.
                    IdF.setCondicion(" where nota_debito=true and id_empresa=" + format.getIdEmpresa() + " and cliente||COMPROBANTE ilike E'%" + escapeLiteral(Filtro) + "%' limit 100");
                } else if (op == 2) {
                    
                   // If a picker date cannot be converted, the error is only logged, and no
                   // condition is set for this option.
                   try {
                       DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                   IdF.setCondicion(" where nota_debito=true and  id_empresa="+format.getIdEmpresa()+" and  id_cliente =E'" + escapeLiteral(Filtro) + "'  and fecha_venta between '" + fec_desde.getDate() + "' and '" + fec_hasta.getDate() + "' limit 100");                                                    
            } catch (Exception ex) {
                Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
          if (op == 3) {
            try {
                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                    // Casting fecha_Venta to date compares whole days, so notes from any time on
                    // either end day are included.
                    IdF.setCondicion(" where nota_debito=true and  id_empresa="+format.getIdEmpresa()+"  and (fecha_Venta::date>= '" + fec_desde.getDate() + "' and fecha_Venta::date<= '" + fec_hasta.getDate() + "') limit 100");
                }
             catch (Exception ex) {
                Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
            }
        }



                return LogNc.v_listar_cabecera_nota_debito(IdF);
            }


            @Override
            protected void done() {
                // Discards the result of any query that is no longer the latest one.
                if (lista != ultimaLista) return;
                // A failed query returns before anything is cleared, so the grid and tblFac keep
                // the previous listing and still match each other.
                try { tblFac = (ListTableModel) get(); } catch (Exception ex) { return; }
                Gutil.limpiarDatos(tblGrid, ModelV);

                for (int i = 0; i < tblFac.getRowCount(); i++) {

                    // Result columns map to grid columns in this way: 2 goes to the voucher, 1 to
                    // the date, 10 to the client, 3 to M, 12 to T.Venta, 5 and 4 to TC and Importe
                    // as money, 15 to Estado, 43 to the origin and 8 to the hidden state id. Guia
                    // always shows "-".
                    ModelV.addRow(new Object[]{
                                tblFac.getValueAt(i, 2), //0-comprobante
                                tblFac.getValueAt(i, 1), //1
                                tblFac.getValueAt(i, 10), //2
                                tblFac.getValueAt(i, 3), //3
                                tblFac.getValueAt(i, 12), //4
                                format.FormatMoney(tblFac.getValueAt(i, 5).toString()), //5
                                format.FormatMoney(tblFac.getValueAt(i, 4).toString()), //6
                                "-", //7
                                tblFac.getValueAt(i, 15), //8
                                tblFac.getValueAt(i,43),   //9
                                tblFac.getValueAt(i, 8)});  //10
                }
            }
        };
        work.execute();
    }

    /**
     * Makes text safe to place inside a single-quoted SQL literal by doubling each backslash and
     * each single quote. Example: it's\x becomes it''s\\x. Null yields an empty string, which in
     * option 1 leaves only the % wildcards in the pattern.
     */
    private static String escapeLiteral(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Covers the frame with a glass pane and a message, then opens the new-note dialog. The pane
     * is removed as soon as setVisible returns; for a modal dialog that call blocks until the
     * dialog closes.
     */
    private void Nuevo() {

        DisabledGlassPane glassPane = new DisabledGlassPane();
        this.getRootPane().setGlassPane(glassPane);
        JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Visualizando el formulario de ventas por oficina");

        frmNewNotaDebito f = new frmNewNotaDebito(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);



        glassPane.deactivate();


    }

    /**
     * Passes the whole raw model and the selected grid row, which is also the row's index in
     * tblFac. With no selection, getSelectedRow returns -1, and that value is passed on.
     */
    private void Modificar() {
        frmNewNotaDebito f = new frmNewNotaDebito(null, true, tblFac,tblGrid.getSelectedRow());
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
    }

    /**
     * Generation counter for detail queries; it works like ultimaLista.
     */
    private int ultimoDetalle;

    /**
     * The ids come from tblFac column 16 (id_sucursal) and column 0 (id_facturacion), the same
     * columns that getPlantilla and AnularVenta read. Result columns 1 to 4 fill id_almacen,
     * id_producto, id_unidad and cantidad.
     */
    private void listDet(final int row) {
        // ModelDet is emptied before the query starts, so it has no rows until the worker
        // finishes, and none at all if the worker fails.
        cabDetalle();
        final int detalle = ++ultimoDetalle;
        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {

                String Id_Sucursal = tblFac.getValueAt(row, 16).toString();
                String Id_Facturacion = tblFac.getValueAt(row, 0).toString();

                LogFacturacion LogF = new LogFacturacion(format.paramsDatabase());
                IdFacturacion IdF = new IdFacturacion();
                IdF.setCondicion("where id_sucursal=" + Id_Sucursal + " and id_facturacion=" + Id_Facturacion.toString() + " ");


                ListTableModel tlbDetF = LogF.v_detfacturacion(IdF);


                return tlbDetF;
            }

            @Override
            protected void done() {
                // Ignores a result for an earlier selection, so fast arrow-key moves cannot leave
                // another note's lines in ModelDet.
                if (detalle != ultimoDetalle) return;
                ListTableModel tlbDetF;
                try { tlbDetF = (ListTableModel) get(); } catch (Exception ex) { return; }

                for (int i = 0; i < tlbDetF.getRowCount(); i++) {
                    ModelDet.addRow(new Object[]{
                                tlbDetF.getValueAt(i, 1),
                                tlbDetF.getValueAt(i, 2),
                                tlbDetF.getValueAt(i, 3),
                                tlbDetF.getValueAt(i, 4)
                            });
                }


            }
        };
        work.execute();
    }

    /**
     * Example of the key: id_facturacion 12 with id_sucursal 3 gives "123". Any exception is
     * logged, and null is returned.
     */
    private ResultSet getResult(String nroMovimiento, int op) {
        ResultSet rs=null;
        try {
            IdF = new IdFacturacion();
            LogF = new LogFacturacion(format.paramsDatabase());
            // nroMovimiento is id_facturacion followed by id_sucursal
            IdF.setCondicion(" where  id_facturacion::text ||  id_sucursal::text='" + nroMovimiento + "' ");
            rs = LogF.v_impnotascredito(IdF);
            
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmListCotizacion.class.getName()).log(Level.SEVERE, null, ex);
        }
        return rs;
    }

    /**
     * Opens a new database connection, gives it to the report both as the REPORT_CONNECTION
     * parameter and through setConnection, and closes it only after getReporView returns. The
     * en_US REPORT_LOCALE controls number and date formatting inside the report. The template is
     * whatever getPlantillas last stored, so a row must have been clicked or reached by arrow key
     * first.
     */
    private void ValidaImpresion(String id_movimiento, int op_) {
        ILicenceInformation informacion = null;
        DataSet con = new DataSet();
        if (informacion == null) {
            try {
                informacion = LicenceManager.GetLicence();
            } catch (Exception ex) {
                Logger.getLogger(frmListPreventa.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if (informacion != null) {
            this.pUrl = informacion.getUrl();
            this.pDriver = informacion.getDriver();
            this.pUsuario = informacion.getUsuario();
            this.pPassword = informacion.getClave();
        }
        con.setDatos(pUsuario, pPassword, pUrl, pDriver);
        con.Conectarse();

        Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");
        Export report = new Export();

        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("direccion", format.getDireccion());
        parametro.put("usuario", frmLogin.USUARIO);
        parametro.put("REPORT_CONNECTION", con.getConecion());
        parametro.put("REPORT_LOCALE", locale);

        report.setConnection(con.getConecion());
        report.setInput(Plantilla);
        report.setParameters(parametro);
        report.setResult(getResult(id_movimiento, op_));
        report.loadReport();
        report.setTitle("Guia de Remisión");
        report.getReporView(this);
        con.CerrarConexion();

    }

    /**
     * Filters the loaded series list by comprobante id (tblFac column 11), series text (column 13,
     * ignoring case) and sucursal (column 16). When several series match, the last one wins; when
     * none match, Plantilla is unchanged. Non-numeric text in column 11 or 16 makes
     * Integer.valueOf throw.
     */
    private void getPlantillas() {
        int row = tblGrid.getSelectedRow();
        final String serie = tblFac.getValueAt(row, 13).toString();
        final int sucursal = Integer.valueOf(tblFac.getValueAt(row, 16).toString());
        final int id_comprobante = Integer.valueOf(tblFac.getValueAt(row, 11).toString());
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = id_comprobante == o.getId_comprobante() && serie.equalsIgnoreCase(o.getSerie()) && sucursal == o.getId_sucursal();
                return returnValue;
            }
        });
        for (ESeries o : search) {
            Plantilla = o.getPlantilla();
            System.err.println("Plantilla :" + Plantilla);
        }
    }
    /**
     * The key is built as id_facturacion followed by id_sucursal, the order getResult expects.
     * Message type 2 is JOptionPane.WARNING_MESSAGE.
     */
    private void getPlantilla() {
        if (tblFac.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                int row = tblGrid.getSelectedRow();
                Id_Sucursal = tblFac.getValueAt(row, 16).toString();
                Id_Facturacion = tblFac.getValueAt(row, 0).toString();
                 ValidaImpresion(Id_Facturacion+""+Id_Sucursal, 1);
            } else {
                JOptionPane.showMessageDialog(this, "No ha seleccionado ningun registro", "Alerta", 2);
            }
        } else {
            JOptionPane.showMessageDialog(this, "No existe ningun registro en la Lista", "Alerta", 2);

        }
    }

    /**
     * Sends the row's ids, state 7 and ModelDet to the annul call. ModelDet holds the lines of the
     * row listDet loaded last, so the row must have been selected first and its detail query must
     * have finished. A first element equal to "Ok", ignoring case, counts as success; otherwise
     * the whole returned array is shown as the message.
     */
    private void AnularVenta() {
        int row = tblGrid.getSelectedRow();
        IdF = new IdFacturacion();
        LogF = new LogFacturacion(format.paramsDatabase());

        IdF.setId_facturacion(Integer.valueOf(tblFac.getValueAt(row, 0).toString()));
        IdF.setIdEstado(7);
        IdF.setId_sucursal(Integer.valueOf(tblFac.getValueAt(row, 16).toString()));
        IdF.setModelo(ModelDet);
        Object[] obj = LogF.AnularNotaCredito(IdF);
        if (obj[0].toString().equalsIgnoreCase("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "El documento de venta ha sido anulado...!!", "Información del sistema", JOptionPane.INFORMATION_MESSAGE);
        } else {
            JOptionPane.showMessageDialog(rootPane, obj, "Información del sistema", JOptionPane.ERROR_MESSAGE);
        }

    }

 
    /**
     * The toolbar sits at the top of the content pane. Below it, the filter box and date range sit
     * above the grid. The date pickers and Consultar use absolute pixel bounds in a null-layout
     * panel. The placeholder table model is replaced by CabeceraVentas.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPopupMenu1 = new javax.swing.JPopupMenu();
        mnuEditar = new javax.swing.JMenuItem();
        mnuVerdetalle = new javax.swing.JMenuItem();
        jMenu1 = new javax.swing.JMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        jMenuItem3 = new javax.swing.JMenuItem();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        txtFiltrar = new JTextFieldHint(new javax.swing.JTextField(), "buscar", "Ingrese el Criterio de Búsqueda...", 1);
        jPanel4 = new javax.swing.JPanel();
        txtFecDesde = new com.toedter.calendar.JDateChooser();
        txtFecHasta = new com.toedter.calendar.JDateChooser();
        jButton1 = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo2 = new javax.swing.JButton();
        btnEditar2 = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();
        btnEditar = new javax.swing.JButton();
        jButton9 = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();

        mnuEditar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/foldergreen.png"))); // NOI18N
        mnuEditar.setText("Editar");
        jPopupMenu1.add(mnuEditar);

        mnuVerdetalle.setText("Ver detalle");
        jPopupMenu1.add(mnuVerdetalle);

        jMenu1.setText("Generar Guia de remisión");
        jPopupMenu1.add(jMenu1);

        jMenuItem1.setText("Vista previa");
        jPopupMenu1.add(jMenuItem1);

        jMenuItem2.setText("Movimientos de caja");
        jMenuItem2.setToolTipText("");
        jPopupMenu1.add(jMenuItem2);

        jMenuItem3.setText("Ver creditos");
        jPopupMenu1.add(jMenuItem3);

        setTitle("Nota de Debito");
        setPreferredSize(new java.awt.Dimension(900, 500));

        jPanel2.setMinimumSize(new java.awt.Dimension(100, 200));
        jPanel2.setPreferredSize(new java.awt.Dimension(742, 300));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setPreferredSize(new java.awt.Dimension(738, 32));
        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.LINE_AXIS));

        jPanel6.setPreferredSize(new java.awt.Dimension(400, 20));
        jPanel6.setLayout(new java.awt.BorderLayout());

        jPanel6.add(txtFiltrar, java.awt.BorderLayout.CENTER);

        jPanel5.add(jPanel6);

        jPanel4.setPreferredSize(new java.awt.Dimension(400, 10));
        jPanel4.setLayout(null);
        jPanel4.add(txtFecDesde);
        txtFecDesde.setBounds(50, 0, 110, 30);
        jPanel4.add(txtFecHasta);
        txtFecHasta.setBounds(170, 0, 100, 30);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
        jButton1.setText("Consultar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel4.add(jButton1);
        jButton1.setBounds(270, 0, 100, 30);

        jPanel5.add(jPanel4);

        jPanel2.add(jPanel5, java.awt.BorderLayout.PAGE_START);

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

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(606, 30));

        btnNuevo2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_page.png"))); // NOI18N
        btnNuevo2.setText("NUEVO->F2");
        btnNuevo2.setFocusable(false);
        btnNuevo2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevo2ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo2);

        btnEditar2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        btnEditar2.setText("Modificar->F5  ");
        btnEditar2.setFocusable(false);
        btnEditar2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar2.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnEditar2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditar2ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar2);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/lock.png"))); // NOI18N
        btnNuevo.setText("Anular");
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo);

        btnEditar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/process.png"))); // NOI18N
        btnEditar.setText("Canjear");
        btnEditar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnEditar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar);

        jButton9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton9.setText("Vista Previa ");
        jButton9.setFocusable(false);
        jButton9.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton9.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton9);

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

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pack();
    }

    /**
     * Only a row whose hidden state id (grid column 10) is 1 can be annulled. showConfirmDialog
     * returns YES_OPTION for Yes, and that equals OK_OPTION, so Yes starts AnularVenta.
     */
    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {                                         
        if (tblGrid.getSelectedRowCount() > 0) {
            if (Integer.valueOf(ModelV.getValueAt(tblGrid.getSelectedRow(), 10).toString()) == 1) {
                int op = JOptionPane.showConfirmDialog(new JInternalFrame(), "<HTML>¿Está seguro que desea anular el documento de  venta ?\n confirmación requerida");
                if (op == JOptionPane.OK_OPTION) {
                    AnularVenta();
                } 
            } else {
              JOptionPane.showMessageDialog(rootPane, "La nota de  credito ya esta anulada \n Operación Incorrecta", "Aviso", JOptionPane.ERROR_MESSAGE);
            }
            
        } else {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un registro para realizar este proceso", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }                                        

    private void btnEditarActionPerformed(java.awt.event.ActionEvent evt) {                                          
    }                                         

    /**
     * A double click arrives first as a click with count 1 and then with count 2, so the template
     * and detail lines are already loading when Modificar opens.
     */
    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {                                    
        if (evt.getClickCount() == 2) {
            Modificar();
        }
        if (evt.getClickCount() == 1) {
            getPlantillas();
            listDet(tblGrid.getSelectedRow());
        }
    }                                   

    /**
     * Reloads by date range only and ignores the filter text.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        this.ListarVentas("", 3);
    }                                        

    /**
     * Runs on key release, after the table has moved the selection, so the newly selected row is
     * the one that gets loaded.
     */
    private void tblGridKeyReleased(java.awt.event.KeyEvent evt) {                                    
        if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            getPlantillas();
            listDet(tblGrid.getSelectedRow());
        }
    }                                   

    private void btnNuevo2ActionPerformed(java.awt.event.ActionEvent evt) {                                          
        Nuevo();
    }                                         

    private void btnEditar2ActionPerformed(java.awt.event.ActionEvent evt) {                                           
        Modificar();
    }                                          

    /**
     * A listener can veto the close; the veto is only logged, and the frame stays open.
     */
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        try {
            this.setClosed(true);
        } catch (PropertyVetoException ex) {

            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }                                        

    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        getPlantilla();
    }                                        

    /**
     * JInternalFrame calls createRootPane from its own constructor, before this class's fields are
     * initialised; none of them is used here. Escape only hides the frame, while Salir closes it.
     * F5 is bound to a listener with an empty body.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                frmListNotaDebito.this.setVisible(false);
            }
        };
        ActionListener F5 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {

            }
        };


        final JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);

        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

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
     * Attribute-only CHANGE events are ignored. Inserts and removals each start a new option 1
     * query, and ultimaLista ensures only the result for the latest text is shown.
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

        this.ListarVentas(txtFiltrar.getText(), 1);
      
    }

               
    
}
