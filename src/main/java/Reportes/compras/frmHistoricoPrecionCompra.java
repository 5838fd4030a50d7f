/*
 * Shows the most recent purchase or sale prices of one product within a date range, optionally
 * narrowed to one supplier or customer, and exports them to an .xls file. The user enters a
 * product code: Enter validates it through ValidacionProductos, while F1 or a failed match opens a
 * product list. Either path then calls ListarDocumentosCompras or ListarDocumentosVentas, chosen
 * by the radio buttons. Each of these runs a SwingWorker that queries in the background, keeps the
 * raw result in tblData and copies seven of its columns into the grid model. Export reads tblData
 * rather than the grid, so the spreadsheet reflects the last finished query. Export runs
 * setOutputFile, write (which calls createLabel, then LeerArchivo) and llama_excel_det in that
 * order, sharing the file name through name_file and inputFile.
 */
package Reportes.compras;

import Components.RTable;

import Reportes.Almacen.frmListSeriesXproductoAlmacen;
import Reportes.ventas.frmRegistroventas;

import TableModel.ListTableModel;
import sistema.ModelClass;

import Utils.DateTime;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.EventObject;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.text.JTextComponent;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.UnderlineStyle;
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

import sysgrif.ident.compras.IdCompra;
import sysgrif.ident.mantenimiento.IdProducto;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.compras.LogCompra;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.mantenimiento.LogProducto;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarProveedores;

/**
 * Clase que permite ver el historio de los nprecios de compras y ventas de un
 * determinado producto
 *
 */
public class frmHistoricoPrecionCompra extends javax.swing.JInternalFrame {

    /**
     * Grid model built by Cabecera; its rows are cleared and refilled each time a listing
     * finishes.
     */
    private ModelClass Model;
    /**
     * Helper that supplies database parameters, today's date, table styling, and the company name
     * and RUC printed in the export header.
     */
    Gutil format = new Gutil();
    /**
     * Id of the chosen supplier, or of the customer in sales mode; null until one is picked. It is
     * set by listarProveedor or SeleccionarProveedor and only enters a query while
     * chkFiltroProveedor is checked.
     */
    private String Id_proveedor;
    /**
     * Assigned in the constructor after initComponents, because the scroll pane it is placed in
     * must already exist.
     */
    private final RTable tblGrid;
    /**
     * Raw rows of the last finished query, with more columns than the grid (indexes up to 12 are
     * read). It stays null until the first query completes, which is what the export checks before
     * writing.
     */
    private ListTableModel tblData;

    /**
     * Creates new form frmHistoricoPrecionCompra
     */
    public frmHistoricoPrecionCompra() {

        // Must run first: it creates the scroll pane, date choosers and other fields used by the
        // lines below.
        initComponents();
        setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new java.awt.Color(153, 153, 153)));
        // Column 5 (Moneda in Cabecera's order) refuses editing. The other columns accept an
        // editor, but editCellAt makes its text field read-only, so a click only selects the text.
        tblGrid = new RTable() {
            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == 5) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public boolean editCellAt(int row, int column, EventObject e) {
                // The first super call installs an editor so getEditorComponent has something to
                // return. That text field is then wrapped in a new single-click DefaultCellEditor
                // and set on the column.
                super.editCellAt(row, column, e);
                Component editor = getEditorComponent();
                if (editor != null && editor instanceof JTextComponent) {
                    JTextField txt = (JTextField) editor;
                    DefaultCellEditor cellCod = new DefaultCellEditor(txt);
                    // A click count of 1 lets a single click enter the cell, not the default
                    // double click.
                    cellCod.setClickCountToStart(1);
                    txt.setEditable(false);
                    getColumnModel().getColumn(column).setCellEditor(cellCod);

                    System.err.println("t: : " + txt.getText());
                }
                // The returned result comes from a second super call, which now runs with the
                // column editor installed above.
                return super.editCellAt(row, column, e);
            }

        };
        jScrollPane1.setViewportView(tblGrid);
        // Both dates default to today, so the initial range covers a single day.
        txtFecDesde.setDate(format.getDateOfDay());
        txtFecHasta.setDate(format.getDateOfDay());
        // Sets the model on tblGrid, so it has to come after the table is created above.
        Cabecera();
        format.MetroTableUI(tblGrid, jScrollPane1);
    }

    /**
     * Defines the seven grid columns. The index order here is what done() fills by position and
     * what the radio handlers relabel (2 and 6).
     */
    private void Cabecera() {
        Model = new ModelClass();
        Model.addColumn("Fecha");
        Model.addColumn("Documento");
        Model.addColumn("Proveedor");
        Model.addColumn("Cantidad");
        Model.addColumn("Und");
        Model.addColumn("Moneda");
        Model.addColumn("Importe(Inc. IGV).");
        // Columns 1, 2, 3, 4 and 6 are passed to setEditable, and columns 0 and 5 are not.
        Model.setEditable(1);
        Model.setEditable(2);
        Model.setEditable(3);
        Model.setEditable(4);
        Model.setEditable(4);
        Model.setEditable(6);
        tblGrid.setModel(Model);
        // Widths are set for the first six columns only; column 6 keeps its default width.
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(200);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(50);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(50);
    }

    /**
     * filtro is the product id. The condition always includes the product and an inclusive date
     * range; it adds the supplier only when the checkbox is checked. The row count comes from the
     * spinner as a LIMIT.
     */
    private void ListarDocumentosCompras(final String filtro) {
        SwingWorker worker = new SwingWorker() {
            private IdCompra IdC;
            private LogCompra LogC;

            @Override
            protected Object doInBackground() throws Exception {
                IdC = new IdCompra();
                // A new LogCompra is built on each run from the database parameters held by
                // format.
                LogC = new LogCompra(format.paramsDatabase());
                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                if (chkFiltroProveedor.isSelected()) {
                    // Text values pass through escaparSql, so a code typed as AB'C reaches the
                    // query as 'AB''C'. The ::date casts compare only the calendar day, which
                    // makes both ends of the range inclusive. With the spinner at 10 the condition
                    // ends in "limit 10".
                    IdC.setCondicion(" where id_producto='" + escaparSql(filtro) + "' and id_proveedor='"
                            + escaparSql(Id_proveedor) + "' and fecha::Date>='" + fec_desde.getDate()
                            + "' and fecha::date<='" + fec_hasta.getDate() + "' limit " + txtNroTransacciones.getValue());
                } else {
                    IdC.setCondicion(" where id_producto='" + escaparSql(filtro) + "' and fecha::Date>='" + fec_desde.getDate()
                            + "' and fecha::date<='" + fec_hasta.getDate() + "' limit " + txtNroTransacciones.getValue());
                }
                // tblData is assigned here on the worker thread and also returned, and done()
                // assigns it again from get().
                tblData = LogC.v_n_precios_x_compras(IdC);
                return tblData;
            }

            @Override
            protected void done() {
                super.done();
                try {
                    // get() rethrows any failure from doInBackground as an ExecutionException. Its
                    // message is shown in a dialog and the grid keeps its previous rows.
                    tblData = (ListTableModel) get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Old rows are removed first so the grid only ever shows the current query.
                Model.removeAllRows();
                for (int i = 0; i < tblData.getRowCount(); i++) {
                    // Maps result columns to grid columns: Fecha←0, Documento←1, Proveedor←2,
                    // Cantidad←6, Und←5, Moneda←12, Importe←7. The export uses the same indexes.
                    Model.addRow(new Object[]{
                        tblData.getValueAt(i, 0), tblData.getValueAt(i, 1),
                        tblData.getValueAt(i, 2), tblData.getValueAt(i, 6),
                        tblData.getValueAt(i, 5), tblData.getValueAt(i, 12),
                        tblData.getValueAt(i, 7)
                    });
                }
            }
        };
        worker.execute();
    }

    /**
     * Same flow as the purchase listing, but it uses LogFacturacion, and Id_proveedor is matched
     * against id_cliente.
     */
    private void ListarDocumentosVentas(final String filtro) {
        SwingWorker worker = new SwingWorker() {
            private IdSistema IdS;
            private LogFacturacion LogF;

            @Override
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogF = new LogFacturacion(format.paramsDatabase());
                DateTime fec_desde = new DateTime(txtFecDesde.getDate());
                DateTime fec_hasta = new DateTime(txtFecHasta.getDate());
                if (chkFiltroProveedor.isSelected()) {
                    IdS.setCondicion(" where id_producto='" + escaparSql(filtro) + "' and id_cliente='"
                            + escaparSql(Id_proveedor) + "' and fecha::Date>='" + fec_desde.getDate()
                            + "' and fecha::date<='" + fec_hasta.getDate() + "' limit " + txtNroTransacciones.getValue());
                } else {
                    IdS.setCondicion(" where id_producto='" + escaparSql(filtro) + "' and fecha::Date>='" + fec_desde.getDate()
                            + "' and fecha::date<='" + fec_hasta.getDate() + "' limit " + txtNroTransacciones.getValue());
                }
                tblData = LogF.v_n_precios_x_ventas(IdS);
                return tblData;
            }

            @Override
            protected void done() {
                super.done();
                try {
                    tblData = (ListTableModel) get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                Model.removeAllRows();
                for (int i = 0; i < tblData.getRowCount(); i++) {
                    // Sales rows take the currency from index 11 rather than 12; all other
                    // positions match the purchase mapping.
                    Model.addRow(new Object[]{
                        tblData.getValueAt(i, 0), tblData.getValueAt(i, 1),
                        tblData.getValueAt(i, 2), tblData.getValueAt(i, 6),
                        tblData.getValueAt(i, 5), tblData.getValueAt(i, 11),
                        tblData.getValueAt(i, 7)
                    });
                }
            }
        };
        worker.execute();
    }

    /**
     * Looks up a person by exact document number. On a match, the first row fills the name (column
     * 2), the document (column 1) and Id_proveedor (column 0). With no match, the selection dialog
     * opens instead.
     */
    private void listarProveedor(final String condicion) {
        SwingWorker work = new SwingWorker() {
            private IdPersona IdP;
            private LogPersona LogP;
            private ListTableModel tblP;

            @Override
            protected ListTableModel doInBackground() {
                IdP = new IdPersona();
                LogP = new LogPersona(format.paramsDatabase());
                IdP.setCondicion("where   doc_persona = '" + escaparSql(condicion) + "'");
                tblP = LogP.v_persona(IdP);
                return tblP;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    txtNombre.setText(tblP.getValueAt(0, 2).toString());
                    txtDocProveedor.setText(tblP.getValueAt(0, 1).toString());
                    Id_proveedor = tblP.getValueAt(0, 0).toString();
                } else {
                    SeleccionarProveedor();
                }

            }

        };
        work.execute();
    }

    /**
     * Opens the supplier list and, once setVisible returns, copies its three public fields into
     * the form. This overwrites the previous selection with whatever the dialog left in those
     * fields.
     */
    private void SeleccionarProveedor() {
        frmListarProveedores f = new frmListarProveedores(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);

        txtDocProveedor.setText(f.doc_proveedor);
        txtNombre.setText(f.Proveedor);
        Id_proveedor = f.Id_Proveedor;
    }

    // Duplica las comillas simples para usar el valor dentro de un literal SQL
    private static String escaparSql(String valor) {
        // Each single quote becomes two, e.g. AB'C → AB''C, so the value stays one literal. A null
        // argument returns null unchanged.
        return valor == null ? null : valor.replace("'", "''");
    }

    /**
     * Matches the text as a product id or as a non-null barcode and fills the code and description
     * from each row read. With several matches ordered by id_producto, the last one stays on
     * screen. Returns true once any row is read, and false on no rows or on an SQLException, which
     * is logged.
     */
    private boolean ValidacionProductos(String Condicion) {
        boolean res = false;
        try {

            ResultSet rsProd = null;
            IdProducto idProd = new IdProducto();
            LogProducto logProd = new LogProducto(format.paramsDatabase());

            idProd.setCondicion(" WHERE id_producto = '" + escaparSql(Condicion) + "' or (cod_barra='" + escaparSql(Condicion) + "' and cod_barra is not null)  order by id_producto");
            rsProd = logProd.v_producto_r(idProd);
            while (rsProd.next()) {
                System.out.println("total: " + rsProd.getRow() + "---" + rsProd.getObject("descripcion").toString());
                if (rsProd.getRow() > 0) {
                    res = true;
                    // Replaces what was typed with the real id_producto, so a scanned barcode
                    // becomes the product code that the caller then reads back from txtCodigo.
                    txtCodigo.setText(rsProd.getString("id_producto").trim());
                    txtDescripcion.setText(rsProd.getString("descripcion").trim());
                } else {
                    res = false;
                }
            }

        } catch (SQLException ex) {
            Logger.getLogger(frmListSeriesXproductoAlmacen.class.getName()).log(Level.SEVERE, null, ex);
            res = false;
        }
        return res;

    }


    /**
     * Builds the layout: toolbar on top, then a filter strip with product and movement type on the
     * left and dates and supplier on the right, and the grid in the centre. Several inner panels
     * use a null layout, so each child gets explicit bounds after being added.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        buttonGroup1 = new javax.swing.ButtonGroup();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        txtCodigo = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        txtDescripcion = new javax.swing.JTextField();
        jPanel8 = new javax.swing.JPanel();
        rdbCompra = new javax.swing.JRadioButton();
        rdbVenta = new javax.swing.JRadioButton();
        txtNroTransacciones = new javax.swing.JSpinner();
        jLabel1 = new javax.swing.JLabel();
        lblNro = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        txtFecDesde = new com.toedter.calendar.JDateChooser();
        txtFecHasta = new com.toedter.calendar.JDateChooser();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        containerPersona = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        txtDocProveedor = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        txtNombre = new javax.swing.JTextField();
        chkFiltroProveedor = new javax.swing.JCheckBox();

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 100, Short.MAX_VALUE)
        );

        setTitle("Historio de los n precios de compra y venta");
        setPreferredSize(new java.awt.Dimension(800, 550));

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton1.setText("Imprimir");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton1);

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton2.setText("Exportar");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        // Only the Exportar button is wired to a handler here.
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton3.setText("Salir");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jToolBar1.add(jButton3);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel3.setLayout(new java.awt.BorderLayout());
        jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel4.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel4.setPreferredSize(new java.awt.Dimension(680, 150));
        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

        jPanel5.setPreferredSize(new java.awt.Dimension(400, 100));
        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder("Producto"));
        // A null layout means the bounds set after each add are the only positioning.
        jPanel7.setLayout(null);

        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Codigo :");
        jLabel3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jPanel7.add(jLabel3);
        jLabel3.setBounds(10, 20, 80, 26);

        // Key presses on the code field drive both the product lookup and the listing; see
        // txtCodigoKeyPressed.
        txtCodigo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodigoKeyPressed(evt);
            }
        });
        jPanel7.add(txtCodigo);
        txtCodigo.setBounds(90, 20, 100, 26);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Descripcion :");
        jLabel4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jPanel7.add(jLabel4);
        jLabel4.setBounds(10, 50, 80, 26);
        jPanel7.add(txtDescripcion);
        txtDescripcion.setBounds(90, 50, 280, 26);

        jPanel5.add(jPanel7, java.awt.BorderLayout.CENTER);

        jPanel8.setBorder(javax.swing.BorderFactory.createTitledBorder("Tipo movimiento"));
        jPanel8.setPreferredSize(new java.awt.Dimension(0, 50));
        jPanel8.setLayout(null);

        // Both radios share buttonGroup1, so exactly one is selected. Compra starts selected,
        // which matches the initial "Compras" label and the purchase headers from Cabecera.
        buttonGroup1.add(rdbCompra);
        rdbCompra.setSelected(true);
        rdbCompra.setText("Compra");
        rdbCompra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdbCompraActionPerformed(evt);
            }
        });
        jPanel8.add(rdbCompra);
        rdbCompra.setBounds(13, 20, 80, 20);

        buttonGroup1.add(rdbVenta);
        rdbVenta.setText("Venta");
        rdbVenta.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rdbVentaActionPerformed(evt);
            }
        });
        jPanel8.add(rdbVenta);
        rdbVenta.setBounds(93, 20, 70, 20);

        // Starts at 10 with step 1 and no bounds. Its value becomes the SQL LIMIT and the count
        // shown in the export title.
        txtNroTransacciones.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(10), null, null, Integer.valueOf(1)));
        jPanel8.add(txtNroTransacciones);
        txtNroTransacciones.setBounds(230, 20, 60, 20);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Las ultimas ");
        jPanel8.add(jLabel1);
        jLabel1.setBounds(160, 20, 70, 20);

        // Also read, upper-cased, into the export title.
        lblNro.setText("Compras");
        jPanel8.add(lblNro);
        lblNro.setBounds(290, 20, 60, 20);

        jPanel5.add(jPanel8, BorderLayout.PAGE_START);

        jPanel4.add(jPanel5);

        jPanel6.setPreferredSize(new java.awt.Dimension(400, 100));
        jPanel6.setLayout(new java.awt.BorderLayout());

        jPanel9.setBorder(javax.swing.BorderFactory.createTitledBorder("Entre fechas"));
        jPanel9.setPreferredSize(new java.awt.Dimension(0, 50));
        jPanel9.setLayout(null);
        jPanel9.add(txtFecDesde);
        txtFecDesde.setBounds(80, 20, 110, 20);
        jPanel9.add(txtFecHasta);
        txtFecHasta.setBounds(260, 20, 110, 20);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Hasta :");
        jPanel9.add(jLabel7);
        jLabel7.setBounds(194, 20, 60, 20);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Desde :");
        jPanel9.add(jLabel8);
        jLabel8.setBounds(14, 20, 60, 20);

        jPanel6.add(jPanel9, BorderLayout.PAGE_START);

        // Its titled border is swapped between Proveedor and Cliente by the radio handlers.
        containerPersona.setBorder(javax.swing.BorderFactory.createTitledBorder("Proveedor"));
        containerPersona.setLayout(null);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("R.U.C :");
        jLabel5.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        containerPersona.add(jLabel5);
        jLabel5.setBounds(10, 20, 80, 26);

        // Enter and F1 on the document field choose the supplier or customer used by the filter.
        txtDocProveedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDocProveedorKeyPressed(evt);
            }
        });
        containerPersona.add(txtDocProveedor);
        txtDocProveedor.setBounds(90, 20, 100, 26);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Nombre :");
        jLabel6.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        containerPersona.add(jLabel6);
        jLabel6.setBounds(10, 50, 80, 26);
        containerPersona.add(txtNombre);
        txtNombre.setBounds(90, 50, 280, 26);

        // Read only when a query is built, so toggling it does not refresh the grid by itself.
        chkFiltroProveedor.setText("Filtro por proveedor");
        containerPersona.add(chkFiltroProveedor);
        chkFiltroProveedor.setBounds(190, 20, 150, 23);

        jPanel6.add(containerPersona, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel6);

        jPanel2.add(jPanel4, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Enter with text looks up that document, while Enter on an empty field or F1 opens the list.
     * No listing is rerun here, so a new supplier takes effect on the next query.
     */
    private void txtDocProveedorKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {

            if (txtDocProveedor.getText().length() > 0) {
                listarProveedor(txtDocProveedor.getText());
            } else {
                SeleccionarProveedor();
            }
        } else if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeleccionarProveedor();
        }
    }

    /**
     * F1 always opens the product list. Enter first tries ValidacionProductos and falls back to
     * the list when nothing matches. In every path the radio selection picks the purchase or sales
     * query.
     */
    private void txtCodigoKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_F1) {
            frmListadoProductos v = new frmListadoProductos(null, true);
            v.pack();
            v.setLocationRelativeTo(this);
            v.setVisible(true);
            // Continues only when the dialog returned both code and description; otherwise the
            // fields and grid are left as they were.
            if (v.getDatos()[0] != null && v.getDatos()[1] != null) {
                txtCodigo.setText(v.getDatos()[0].trim());
                txtDescripcion.setText(v.getDatos()[1].trim());
                if (rdbCompra.isSelected()) {

                    ListarDocumentosCompras(v.getDatos()[0].trim());
                } else {
                    ListarDocumentosVentas(v.getDatos()[0].trim());
                }
            }

        }
        // A separate if, not else-if, but a single key code cannot be both F1 and Enter, so at
        // most one branch runs.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            // On success this has already rewritten txtCodigo with the matched id, so the calls
            // below query by product id even if a barcode was typed.
            boolean val = ValidacionProductos(txtCodigo.getText());

            if (!val) {
                frmListadoProductos v = new frmListadoProductos(null, true);
                v.pack();
                v.setLocationRelativeTo(this);
                v.setVisible(true);
                if (v.getDatos()[0] != null && v.getDatos()[1] != null) {
                    txtCodigo.setText(v.getDatos()[0].trim());
                    txtDescripcion.setText(v.getDatos()[1].trim());
                    if (rdbCompra.isSelected()) {

                        ListarDocumentosCompras(v.getDatos()[0].trim());
                    } else {
                        ListarDocumentosVentas(v.getDatos()[0].trim());
                    }

                }
            } else if (rdbCompra.isSelected()) {
                ListarDocumentosCompras(txtCodigo.getText());
            } else {
                ListarDocumentosVentas(txtCodigo.getText());
            }

        }
    }

    /**
     * Switches labels and grid headers back to purchase wording and reruns the listing for
     * whatever code is in the field.
     */
    private void rdbCompraActionPerformed(java.awt.event.ActionEvent evt) {
        lblNro.setText("Compras");
        containerPersona.setBorder(javax.swing.BorderFactory.createTitledBorder("Proveedor"));
        chkFiltroProveedor.setText("Filtro por proveedor");
        tblGrid.getColumnModel().getColumn(6).setHeaderValue("Importe(Inc. IGV).");
        tblGrid.getColumnModel().getColumn(2).setHeaderValue("Proveedor");
        // Repaints the header so the new column titles appear right away.
        tblGrid.getTableHeader().repaint();
        ListarDocumentosCompras(txtCodigo.getText());
    }

    /**
     * Sales mode: column 2 becomes Cliente and column 6 Precio venta, matching the customer filter
     * and the currency index used by the sales listing.
     */
    private void rdbVentaActionPerformed(java.awt.event.ActionEvent evt) {
        lblNro.setText("Ventas");
        containerPersona.setBorder(javax.swing.BorderFactory.createTitledBorder("Cliente"));
        chkFiltroProveedor.setText("Filtro por cliente");
        tblGrid.getColumnModel().getColumn(6).setHeaderValue("Precio venta");
        tblGrid.getColumnModel().getColumn(2).setHeaderValue("Cliente");
        tblGrid.getTableHeader().repaint();
        ListarDocumentosVentas(txtCodigo.getText());
    }

    //inicia  codio para exportar archivo xls
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        // No query has finished yet. A finished query with zero rows passes this check and
        // produces a sheet with headers only.
        if (tblData == null) {
            JOptionPane.showMessageDialog(rootPane, "No existe ningun registro", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        try {

            // Seeded with the current time; nextInt(10000) gives 0–9999, e.g. 4821 →
            // c:/temp/RegistroCompras_4821.xls for both purchases and sales.
            Random aleatorio = new Random(System.currentTimeMillis());
            int intAletorio = aleatorio.nextInt(10000);
            name_file = "RegistroCompras_" + intAletorio;
            // inputFile drives write, while LeerArchivo and llama_excel_det rebuild the path from
            // name_file as C:\TEMP\…; both forms name the same file on a default Windows file
            // system.
            setOutputFile("c:/temp/" + name_file + ".xls");
            write();

            // Reached only if write completed; an IOException or WriteException skips opening and
            // is only logged.
            llama_excel_det();

        } catch (IOException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    /**
     * Base file name without folder or extension, replaced on every export.
     */
    String name_file = "";

    //****************************** Codigo para generar EXCEL ********************************************
    private WritableCellFormat times;
    /**
     * These cell formats are rebuilt by createLabel on each export, and the add* helpers read
     * them, so createLabel must set them before any cell is added.
     */
    private WritableCellFormat timesBoldUnderline;
    private WritableCellFormat timesBold;
    private WritableCellFormat timesBoldTot;
    private WritableCellFormat timesNumber;
    private WritableCellFormat timesCaption;
    private WritableCellFormat totales;
    private WritableCellFormat totCab;
    private WritableCellFormat totCabfecha;
    private WritableCellFormat totHeder;
    private WritableCellFormat HeaderLeft;
    private WritableCellFormat timesTable;

    /**
     * Stores the path write() creates the workbook at; it must be called before write.
     */
    public void setOutputFile(String inputFile) {
        this.inputFile = inputFile;
    }

    private void addCaption(WritableSheet sheet, int column, int row, String s) throws RowsExceededException, WriteException {
        Label label;
        label = new Label(column, row, s, timesCaption);
        sheet.addCell(label);
    }

    /**
     * After building the formats, lays out the sheet: company name in row 0, RUC in row 1, title
     * in row 3, headers in row 4 across columns B–I, and data from row 5. Column A stays empty.
     */
    private void createLabel(WritableSheet sheet) throws WriteException {

        // Fuente base Arial 9
        WritableFont times10pt = new WritableFont(WritableFont.ARIAL, 9);

        // Arial 9 with a thin border on every side and a white background, used for the plain text
        // cells of each data row.
        times = new WritableCellFormat(times10pt);// Define the cell format

        times.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);

        times.setBackground(jxl.format.Colour.WHITE);

        // BOLD
        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
        WritableFont times10ptBold = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false);
        timesBold = new WritableCellFormat(times10ptBold);
        // Two decimals with thousands grouping, e.g. 1234.5 shows as 1,234.50.
        WritableCellFormat numberFormat = new WritableCellFormat(new NumberFormat("###,###,##0.00"));

        timesBoldTot = new WritableCellFormat(numberFormat);
        WritableFont times10ptCaption = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptCaption.setColour(jxl.format.Colour.WHITE);
        timesCaption = new WritableCellFormat(times10ptCaption);
        timesCaption.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
        timesCaption.setBackground(jxl.format.Colour.getInternalColour(0));

        timesCaption.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);

        WritableFont times10ptTotales = new WritableFont(WritableFont.TIMES, 12, WritableFont.BOLD, false);
        times10ptTotales.setColour(jxl.format.Colour.WHITE);
        totales = new WritableCellFormat(times10ptTotales);
        totales.setBackground(jxl.format.Colour.getInternalColour(0));

        // Number cells (item, quantity, amount) take the two-decimal pattern, the Arial 9 font and
        // a thin border.
        timesNumber = new WritableCellFormat(numberFormat);

        timesNumber.setFont(times10pt);
        timesNumber.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
        timesBold.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN, jxl.format.Colour.WHITE);
        timesBold.setBackground(jxl.format.Colour.GRAY_25);

// formato cabecera
        WritableFont times10Cab = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD, false);
        times10Cab.setColour(jxl.format.Colour.BLACK);
        totCab = new WritableCellFormat(times10Cab);

        totCab.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
        totCab.setAlignment(Alignment.LEFT);
        totCab.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN, jxl.format.Colour.WHITE);

        WritableFont timesformat = new WritableFont(WritableFont.createFont("Cambria"), 9, WritableFont.BOLD, false);
        timesformat.setColour(jxl.format.Colour.BLACK);
        totHeder = new WritableCellFormat(timesformat);

        totHeder.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
        totHeder.setAlignment(Alignment.RIGHT);
        totCab.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN, jxl.format.Colour.WHITE);

        // Header-row format: bold Cambria 9, centred, wrapped, thin border and grey background.
        timesTable = new WritableCellFormat(timesformat);
        timesTable.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
        timesTable.setAlignment(Alignment.CENTRE);
        timesTable.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
        timesTable.setBackground(jxl.format.Colour.GRAY_25);
        timesTable.setWrap(true);

        // Same bold font left-aligned and wrapped, used for the company, RUC and title lines.
        HeaderLeft = new WritableCellFormat(timesformat);
        HeaderLeft.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
        HeaderLeft.setAlignment(Alignment.LEFT);
        HeaderLeft.setBorder(jxl.format.Border.ALL, jxl.format.BorderLineStyle.THIN);
        HeaderLeft.setWrap(true);

        WritableFont timesTot = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.DOUBLE);
        timesTot.setColour(jxl.format.Colour.GREY_80_PERCENT);
        timesBoldTot.setBackground(jxl.format.Colour.getInternalColour(14540253));
        timesBoldTot.setFont(timesTot);
        timesBoldTot.setBorder(jxl.format.Border.BOTTOM, jxl.format.BorderLineStyle.DOUBLE);
        numberFormat.setBackground(jxl.format.Colour.YELLOW);

        CellView cv = new CellView();

        WritableFont timesfeha = new WritableFont(WritableFont.TIMES, 14, WritableFont.NO_BOLD, false);
        timesfeha.setColour(jxl.format.Colour.GREY_25_PERCENT);
        totCabfecha = new WritableCellFormat(timesfeha);
        totCabfecha.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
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
        cv.setAutosize(true);

        // autosize the columns
        CellView cvheader = new CellView();

        cvheader.setFormat(totHeder);
        cvheader.setAutosize(true);
        sheet.setColumnView(2, cvheader);
        sheet.setColumnView(3, cvheader);
        sheet.setColumnView(4, cvheader);
        sheet.setColumnView(5, cvheader);

        // Company name spans columns B–J of row 0; the RUC line below uses the same span.
        sheet.mergeCells(1, 0, 9, 0);

        addLabelHeaderLeft(sheet, 1, 0, format.getEmpresa());
        sheet.mergeCells(1, 1, 9, 1);
        addLabelHeaderLeft(sheet, 1, 1, format.getRuc());

        sheet.mergeCells(1, 3, 8, 3); //START COL,START ROW,END COL,END ROW
        // Built from the form's current state at export time, e.g. spinner 10 in purchase mode
        // with code P01 gives "INFORMACIÓN SOBRE LOS 10 COMPRAS Producto : P01-…". Changing the
        // controls after the last query changes the title but not the rows.
        addLabelHeaderLeft(sheet, 1, 3, "INFORMACIÓN SOBRE LOS "+txtNroTransacciones.getValue() +" "+ lblNro.getText().toUpperCase()+" Producto : "+txtCodigo.getText()+"-"+txtDescripcion.getText());

        addLabelHeader(sheet, 1, 4, "Item");
        addLabelHeader(sheet, 2, 4, "Fecha");
        addLabelHeader(sheet, 3, 4, "Documento");

        // The name and amount headers follow the radio selection at export time.
        addLabelHeader(sheet, 4, 4, rdbCompra.isSelected() ? "Proveedor" : "Cliente");
        addLabelHeader(sheet, 5, 4, "Cantidad");
        addLabelHeader(sheet, 6, 4, "Unidad");
        addLabelHeader(sheet, 7, 4, "Moneda");
        addLabelHeader(sheet, 8, 4, rdbCompra.isSelected() ? "Costo(Inc. Igv)" : "Precio");

        // Data begins on the row right under the headers; the item number counts from 1.
        int index = 5;
        for (int i = 0; i < tblData.getRowCount(); i++) {
            addNumber(sheet, 1, index, i + 1);
            addLabel(sheet, 2, index, tblData.getValueAt(i, 0).toString());
            addLabel(sheet, 3, index, tblData.getValueAt(i, 1).toString());
            addLabel(sheet, 4, index, tblData.getValueAt(i, 2).toString());
            // Quantity and amount are parsed from their text, so a value such as "12.50" is
            // written as the number 12.5 in the two-decimal format.
            addNumber(sheet, 5, index, Double.valueOf(tblData.getValueAt(i, 6).toString()));
            addLabel(sheet, 6, index, tblData.getValueAt(i, 5).toString());
            // Currency comes from index 12 for purchases and 11 for sales, mirroring the grid
            // mapping.
            addLabel(sheet, 7, index, rdbCompra.isSelected() ? tblData.getValueAt(i, 12).toString() : tblData.getValueAt(i, 11).toString());
            addNumber(sheet, 8, index, Double.valueOf(tblData.getValueAt(i, 7).toString()));
            index++;
        }

    }

    /**
     * Creates a two-sheet workbook at inputFile and fills only the first sheet. It must write and
     * close before LeerArchivo reopens the same file with POI.
     */
    public void write() throws IOException, WriteException {

        File file = new File(inputFile);
        WorkbookSettings wbSettings = new WorkbookSettings();

        wbSettings.setAutoFilterDisabled(false);
        // Fixes the workbook locale regardless of the machine's default.
        wbSettings.setLocale(new Locale("en", "EN"));
        // create a new WritableWorkbook
        WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
        // Both sheets carry sales names, even when exporting purchases.
        workbook.createSheet("DETALLE-VENTAS", 0);

        // Activando una nueva hoja
        workbook.createSheet("TOTAL-VENTAS", 1);

        // Obtenemos la primera  hoja
        WritableSheet excelSheet = workbook.getSheet(0);
        // Obtenemos la segunda hoja
        workbook.getSheet(1);

        //llamamos metodo endados la hoja para su formato 
        createLabel(excelSheet);

        // JXL emits the file content on write(), and close() finishes the file and releases it, so
        // the file is complete before LeerArchivo reopens it.
        workbook.write();
        workbook.close();

        LeerArchivo();

    }

    /**
     * Reopens the just-written file with POI, sets an auto filter over A1:N1 on the sheet at index
     * 1, and saves it back to the same path. Failures are only logged, so the export continues to
     * the open step either way.
     */
    private void LeerArchivo() {
        FileInputStream file;

        try {
            file = new FileInputStream(new File("C:\\TEMP\\" + name_file + ".xls"));
            //obtenemos el libro de trabajo en la instancia POI
            HSSFWorkbook workbook;
            try {
                workbook = new HSSFWorkbook(file);

                //obteninedo la hoja que se va leert en base a su indice
                //donde 0 es la prmera hoja del libro
                HSSFSheet sheet = workbook.getSheetAt(1);
                //  (S) se usa para crear el rango de celdas que se filtraran, donde la primera posición es la celda superior.
                sheet.setAutoFilter(CellRangeAddress.valueOf("A1:N1"));

                // The input stream is closed before the same path is opened for output.
                file.close();
                //se escribe el archivo en la misma ubicacion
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
     * Writes a left-aligned wrapped label. A WriteException is logged and swallowed, so one
     * failing cell does not stop the rest of the sheet; the other add* helpers behave the same
     * way.
     */
    private void addLabelHeaderLeft(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, HeaderLeft);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * The Integer column is unboxed for JXL; the value is stored as a number cell in timesNumber
     * format.
     */
    private void addNumber(WritableSheet sheet, Integer column, int row,
            double integer) {
        jxl.write.Number number;
        try {
            number = new jxl.write.Number(column, row, integer, timesNumber);
            sheet.addCell(number);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Plain text cell in the bordered Arial 9 format used for the date, document, name, unit and
     * currency.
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

    private void addLabelRight(WritableSheet sheet, int column, int row, String s) {
        Label label;
        try {
            label = new Label(column, row, s, totHeder);
            sheet.addCell(label);
        } catch (WriteException ex) {
            Logger.getLogger(frmRegistroventas.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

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
     * Header-row label using the centred, wrapped, grey-backed timesTable format.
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

    /**
     * Hands the file to Windows through rundll32 url.dll,FileProtocolHandler, which opens it with
     * the program associated with .xls. exec returns without waiting for that program.
     */
    public void llama_excel_det() {
        try {
            Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler C:\\TEMP\\" + name_file + ".xls");
        } catch (IOException e) {
            e.printStackTrace();

        }

    }
    //************************Código Para generar el EXCEL ****************************************

    private javax.swing.ButtonGroup buttonGroup1;
    /**
     * Checked only when a listing is built; it decides whether Id_proveedor joins the query.
     */
    private javax.swing.JCheckBox chkFiltroProveedor;
    private javax.swing.JPanel containerPersona;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel lblNro;
    private javax.swing.JRadioButton rdbCompra;
    private javax.swing.JRadioButton rdbVenta;
    private javax.swing.JTextField txtCodigo;
    private javax.swing.JTextField txtDescripcion;
    private javax.swing.JTextField txtDocProveedor;
    /**
     * Its date becomes the lower bound of the inclusive day range in both queries.
     */
    private com.toedter.calendar.JDateChooser txtFecDesde;
    private com.toedter.calendar.JDateChooser txtFecHasta;
    private javax.swing.JTextField txtNombre;
    /**
     * Its value is concatenated directly into the LIMIT clause and the export title.
     */
    private javax.swing.JSpinner txtNroTransacciones;
    /**
     * Output path set by setOutputFile and read by write; null until the first export.
     */
    private String inputFile;
}
