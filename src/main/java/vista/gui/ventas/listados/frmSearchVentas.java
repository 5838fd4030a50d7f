/*
 * A modal dialog that searches sales headers and loads the results off the Swing event thread,
 * then copies chosen columns into a grid. Each insert or removal in the filter field runs a
 * text-only query (op 1). The Consultar button and the constructor run a query on text plus the
 * date range (op 3), and the constructor starts with an empty filter and today's dates. A finished
 * query is dropped if the filter text has changed since it started, so an older response never
 * overwrites a newer one. A double-click sets op to 1 and rowIndex to the selected row, then hides
 * the dialog so the caller can read op, rowIndex and tblFac.
 */
package vista.gui.ventas.listados;

import Components.JTableRender.RenderTelefono;

import TableModel.ListTableModel;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

import vista.gui.mantenimiento.listado.frmListVentas;

public class frmSearchVentas extends javax.swing.JDialog {

    /**
     * Grid model. CabeceraVentas creates it, and each accepted query result clears and refills it.
     */
    private ModelClass ModelV;
    Gutil format = new Gutil();
    /**
     * op becomes 1 only when a row is chosen by double-click; otherwise it keeps its default or
     * whatever the caller set. rowIndex comes from JTable.getSelectedRow, so it is -1 when no row
     * is selected.
     */
    public int op, rowIndex;
    private LogFacturacion LogF;
    private IdFacturacion IdF;
    /**
     * Holds the last accepted result. done() copies its rows into the grid one by one and in the
     * same order, so rowIndex addresses the same record in both.
     */
    public ListTableModel tblFac;

    /**
     * initComponents must run first because it creates every component used below. The dates must
     * be set before ListarVentas, because the op 3 query reads them in the background.
     */
    public frmSearchVentas(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        this.txtFecDesde.setDate(format.getDateOfDay());
        this.txtFecHasta.setDate(format.getDateOfDay());
        CabeceraVentas();
        ListarVentas("", 3);
        this.format.MetroTableUI(this.tblGrid, this.jScrollPane1);
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        this.setJTexFieldChanged_filtrar(this.txtFiltrar);
    }

    /**
     * Builds the ten grid columns. Id_estado, at index 9, is hidden but keeps its value in the
     * model, and the String renderer receives that same index 9.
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
        this.ModelV.addColumn("Guia");
        this.ModelV.addColumn("Estado");
        this.ModelV.addColumn("Id_estado");
        this.tblGrid.setModel(this.ModelV);
        this.tblGrid.getColumnModel().getColumn(0).setPreferredWidth(130);
        this.tblGrid.getColumnModel().getColumn(1).setPreferredWidth(80);
        this.tblGrid.getColumnModel().getColumn(2).setPreferredWidth(350);
        this.tblGrid.getColumnModel().getColumn(3).setPreferredWidth(30);
        this.tblGrid.getColumnModel().getColumn(4).setPreferredWidth(80);
        this.tblGrid.getColumnModel().getColumn(5).setPreferredWidth(30);
        this.tblGrid.getColumnModel().getColumn(6).setPreferredWidth(80);
        this.tblGrid.getColumnModel().getColumn(7).setPreferredWidth(50);
        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{9});
        this.tblGrid.setDefaultRenderer(String.class, new RenderTelefono(9));
    }

    /**
     * op picks the WHERE clause: 1 matches text only, 2 matches an exact id_cliente within the
     * dates, and 3 matches text within the dates. Any other op leaves the condition unset. Every
     * built clause ends in limit 100. Escaping example: O'Brien becomes O''Brien, and a\b becomes
     * a\\b.
     */
    private void ListarVentas(final String Filtro, final int op) {
        // Escape backslashes and single quotes so the filter stays inside the E'' SQL literal
        final String filtroSql = Filtro.replace("\\", "\\\\").replace("'", "''");
        SwingWorker work = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                // A new logic object and condition holder are created on each run and stored in
                // the shared fields.
                LogF = new LogFacturacion(format.paramsDatabase());
                IdF = new IdFacturacion();
                if (op == 1) {
                    // Case-insensitive substring match against the customer and receipt number
                    // joined together. For example, the filter "001" matches any row whose joined
                    // text contains 001, with no date bound.
                    IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and cliente||COMPROBANTE ilike E'%" + filtroSql + "%' limit 100");
                } else if (op == 2) {
                    try {

                        DateTime fec_desde, fec_hasta;
                        fec_desde = new DateTime(txtFecDesde.getDate());
                        fec_hasta = new DateTime(txtFecHasta.getDate());
                        IdF.setCondicion(" where id_empresa=" + format.getIdEmpresa() + " and  id_cliente =E'" + filtroSql + "'  and fecha_venta between '" + fec_desde.getDate() + "' and '" + fec_hasta.getDate() + "' limit 100");

                    } catch (Exception ex) {
                        Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
                // Written as a separate if rather than else-if, but op can equal only one value,
                // so at most one branch runs.
                if (op == 3) {
                    try {

                        DateTime fec_desde, fec_hasta;
                        fec_desde = new DateTime(txtFecDesde.getDate());
                        fec_hasta = new DateTime(txtFecHasta.getDate());
                        // Casting fecha_Venta to a date makes both ends inclusive whole days. With
                        // both pickers set to the same day, every sale on that day matches
                        // whatever its time.
                        IdF.setCondicion(" where cliente||COMPROBANTE ilike E'%" + filtroSql + "%' and id_empresa=" + format.getIdEmpresa() + "  and (fecha_Venta::date>= '" + fec_desde.getDate() + "' and fecha_Venta::date<= '" + fec_hasta.getDate() + "') limit 100");
                    } catch (Exception ex) {
                        Logger.getLogger(frmListVentas.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
                // Runs the query with the condition built above. The returned model reaches done()
                // through get().
                return LogF.v_listar_cabecera_facturacion(IdF);
            }

            @Override
            protected void done() {
                // Stale-result guard. If "a" and then "ab" are typed quickly, two workers start;
                // when the "a" worker finishes the field holds "ab", so its result is thrown away.
                // Consultar passes the current text, so its result is kept unless the field
                // changes before it ends.
                if (!Filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                // If the background work threw, get() fails and the grid keeps its previous rows.
                try {
                    tblFac = (ListTableModel) get();
                } catch (Exception ex) {
                    return;
                }
                // Clears old rows so the results replace them instead of being appended.
                Gutil.limpiarDatos(tblGrid, ModelV);
                for (int i = 0; i < tblFac.getRowCount(); i++) {

                    // Column mapping from source to grid: 2 becomes receipt, 1 emission date, 10
                    // customer, 3 M, 12 sale type, 5 TC (money format), 4 amount (money format),
                    // 15 status, and 8 goes to the hidden Id_estado. Guia is always "-".
                    ModelV.addRow(new Object[]{
                        tblFac.getValueAt(i, 2),
                        tblFac.getValueAt(i, 1),
                        tblFac.getValueAt(i, 10),
                        tblFac.getValueAt(i, 3),
                        tblFac.getValueAt(i, 12),
                        format.FormatMoney(tblFac.getValueAt(i, 5).toString()),
                        format.FormatMoney(tblFac.getValueAt(i, 4).toString()),
                        "-",
                        tblFac.getValueAt(i, 15),
                        tblFac.getValueAt(i, 8)
                    });
                }
            }

        };
        work.execute();
    }

    /**
     * Marks a confirmed choice and hides the dialog, which ends the modal wait in the caller, then
     * records the selected row.
     */
    private void Seleccionar() {
        this.op = 1;
        setVisible(false);
        this.rowIndex = this.tblGrid.getSelectedRow();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        this.jPanel1 = new javax.swing.JPanel();
        this.jScrollPane1 = new javax.swing.JScrollPane();
        this.tblGrid = new javax.swing.JTable();
        this.jPanel2 = new javax.swing.JPanel();
        this.jPanel4 = new javax.swing.JPanel();
        this.txtFecDesde = new com.toedter.calendar.JDateChooser();
        this.txtFecHasta = new com.toedter.calendar.JDateChooser();
        this.jButton1 = new javax.swing.JButton();
        this.jPanel3 = new javax.swing.JPanel();
        this.txtFiltrar = new javax.swing.JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(900, 450));
        this.jPanel1.setLayout(new java.awt.BorderLayout());

        this.tblGrid.setModel(new javax.swing.table.DefaultTableModel(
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
        // Double-clicks on the grid pass through to tblGridMouseClicked.
        this.tblGrid.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridMouseClicked(evt);
            }
        });
        this.jScrollPane1.setViewportView(this.tblGrid);

        this.jPanel1.add(this.jScrollPane1, java.awt.BorderLayout.CENTER);

        getContentPane().add(this.jPanel1, java.awt.BorderLayout.CENTER);

        this.jPanel2.setPreferredSize(new java.awt.Dimension(703, 30));
        this.jPanel2.setLayout(new java.awt.BorderLayout());

        this.jPanel4.setPreferredSize(new java.awt.Dimension(350, 0));
        this.jPanel4.setLayout(null);
        this.jPanel4.add(this.txtFecDesde);
        this.txtFecDesde.setBounds(0, 0, 110, 30);
        this.jPanel4.add(this.txtFecHasta);
        this.txtFecHasta.setBounds(120, 0, 100, 30);

        this.jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/search.png"))); // NOI18N
        this.jButton1.setText("Consultar");
        this.jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        this.jPanel4.add(this.jButton1);
        this.jButton1.setBounds(220, 0, 100, 30);

        this.jPanel2.add(this.jPanel4, java.awt.BorderLayout.LINE_END);

        this.jPanel3.setPreferredSize(new java.awt.Dimension(400, 30));
        this.jPanel3.setLayout(new java.awt.BorderLayout());

        this.txtFiltrar.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFiltrarKeyPressed(evt);
            }
        });
        this.jPanel3.add(this.txtFiltrar, java.awt.BorderLayout.CENTER);

        this.jPanel2.add(this.jPanel3, java.awt.BorderLayout.CENTER);

        getContentPane().add(this.jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }

    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {

        // Only a double-click selects; single clicks just move the row selection.
        if (evt.getClickCount() == 2) {
            Seleccionar();
        }
    }

    private void txtFiltrarKeyPressed(java.awt.event.KeyEvent evt) {

        // Enter or the down arrow moves focus from the filter to the grid and selects the first
        // cell, so the user can pick a row with the keyboard.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {

            this.jScrollPane1.requestFocus();
            this.tblGrid.requestFocus();
            this.tblGrid.changeSelection(0, 0, false, false);
        }
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {

        // Reruns the date-bounded search with the current filter text and the chosen dates.
        this.ListarVentas(this.txtFiltrar.getText(), 3);

    }

    /**
     * Standalone launcher. It uses the Nimbus look and feel when installed and keeps the default
     * otherwise, and closing the dialog ends the JVM.
     */
    public static void main(String args[]) {

        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }

        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmSearchVentas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmSearchVentas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmSearchVentas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmSearchVentas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                // A throwaway frame serves as the parent so the modal dialog can be shown alone.
                frmSearchVentas dialog = new frmSearchVentas(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    private JButton jButton1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JTable tblGrid;
    private JDateChooser txtFecDesde;
    private JDateChooser txtFecHasta;
    private JTextField txtFiltrar;

    /**
     * Every change to the filter field's document goes through printIt.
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

    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        // Attribute-only CHANGE events are ignored; only inserted or removed text runs a new
        // query.
        if (type.equals(DocumentEvent.EventType.CHANGE)) {

        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            txtChanged();
        }
    }

    private void txtChanged() {
        // Every keystroke starts a text-only search with no date bound, and the stale-result check
        // in done() keeps only the latest result.
        this.ListarVentas(this.txtFiltrar.getText(), 1);
    }
}
