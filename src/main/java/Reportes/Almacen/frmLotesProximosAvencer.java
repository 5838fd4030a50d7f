/*
 * Shows a grid of lots returned by a query, narrowed by one of four filter modes picked in a combo
 * box. The constructor hides the frame's title bar, builds the grid columns and the filter combo,
 * sets both date pickers to today, selects mode 0 and runs the first query. Listar runs the query
 * on a SwingWorker: doInBackground turns the selected mode and the text or date fields into a
 * where-clause for LLotes, and done copies the returned rows into the shared Model. Changing the
 * combo only rearranges the search fields; pressing Consultar runs the query again.
 */
package Reportes.Almacen;

import Components.ComboBox.ComboBoxModel;
import Components.JTableRender.RenderTelefono;

import TableModel.ListTableModel;
import sistema.ModelClass;

import Utils.DateTime;

import com.toedter.calendar.JDateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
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

import sysgrif.ident.mantenimiento.ELotes;
import sysgrif.logic.mantenimiento.LLotes;

import util.Gutil;

public class frmLotesProximosAvencer extends JInternalFrame {

    /**
     * Shared helper that supplies the database parameters, the store id, today's date and the
     * table styling.
     */
    Gutil format = new Gutil();

    /**
     * Bound to tblGrid. It is created in cabecera and cleared and refilled by each finished
     * Listar, so it must exist before the first query completes.
     */
    private ModelClass Model;

    /**
     * Maps the numeric keys 0 to 3 to labels. Its selected key drives the switch in both Filtro
     * and Listar.
     */
    private ComboBoxModel
            cboFiltro;

    public frmLotesProximosAvencer() {
        initComponents();
        // A zero-size north pane hides the internal frame's title bar.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));
        pnlSearch.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(153, 153, 153)));
        format.MetroTableUI(tblGrid, jScrollPane1);

        // cabecera runs before Listar because done writes into Model. TipoFiltro must run before
        // setSelectedValue, since cboFiltro is null until then.
        cabecera();
        TipoFiltro();

        // With both pickers on today, mode 2 starts out covering a single day.
        txtDesde.setDate(format.getDateOfDay());
        txtHasta.setDate(format.getDateOfDay());

        // Key 0 makes the first query filter by the current store only.
        cboFiltro.setSelectedValue(0);
        Listar();

    }

    /**
     * Defines ten columns. The last, IdEstado, is filled from column 13 of the query result.
     */
    private void cabecera() {
        Model = new ModelClass();
        Model.addColumn("Nro.Lote");
        Model.addColumn("F./Registro");
        Model.addColumn("F./Vencimiento");
        Model.addColumn("Producto");
        Model.addColumn("Unidad");
        Model.addColumn("Stock");
        Model.addColumn("Stock Inicial");
        Model.addColumn("Costo Inicial");
        Model.addColumn("Valor Inicial");
        Model.addColumn("IdEstado");

        tblGrid.setModel(Model);

        // Only the first four columns get a preferred width; the rest keep the default.
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(90);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(90);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(90);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(300);

        tblGrid.setDefaultRenderer(Object.class, new RenderTelefono(9));
   
    }

    /**
     * Each call starts a separate worker. Overlapping calls each clear and refill Model when they
     * finish, so the worker that finishes last decides what is shown.
     */
    private void Listar() {
        SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
            private ELotes IdL;
            private LLotes LogL;
            private ListTableModel
                    tblLotes;

            @Override
            protected Object doInBackground() throws Exception {
                IdL = new ELotes();
                LogL = new LLotes(format.paramsDatabase());
                // The key is read as text and parsed back to an int; TipoFiltro only adds the keys
                // 0 to 3.
                int id = Integer.valueOf(cboFiltro.getSelectedValue().toString());
                switch (id) {
                    case 0:
                        IdL.setCondicion("where id__sucursal=" + format.getIdTienda() + "");
                        break;
                    case 1:
                        // Single quotes are doubled so a name with an apostrophe stays inside the
                        // SQL literal. ilike with % on both sides matches anywhere, ignoring case:
                        // typing ana gives where producto ilike '%ana%'.
                        IdL.setCondicion(" where producto ilike '%" + txtFiltro.getText().replace("'", "''") + "%'");
                        break;
                    case 2:
                        DateTime
                                fec_desde = new DateTime(txtDesde.getDate());
                        DateTime
                                fec_hasta = new DateTime(txtHasta.getDate());
                        // Casting to date compares whole days, and both ends are inclusive. With
                        // both pickers on the same day, only lots expiring that day match.
                        IdL.setCondicion(" where fecha__vencimiento::date>='" + fec_desde.getDate() + "'  and fecha__vencimiento::date<='" + fec_hasta.getDate() + "'");
                        break;
                    case 3:
                        IdL.setCondicion("where nro__lote ilike '%" + txtFiltro.getText().replace("'", "''") + "%'");
                        break;
                    // Any other key leaves the condition unset on the new ELotes.
                    default:
                        break;
                }
                tblLotes
                        = LogL.v_lotes_proximo_vencer(IdL);
                return tblLotes;
            }

            @Override
            protected void done() {
                // get() rethrows a background failure wrapped in ExecutionException. The message
                // is shown and the early return leaves the grid unchanged.
                super.done();
                try {
                    tblLotes = (ListTableModel) get();
                } catch (InterruptedException | ExecutionException ex) {
                    JOptionPane.showMessageDialog(rootPane, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Clearing first stops rows from piling up across queries.
                Model.removeAllRows();
                // Copies result columns 0 to 8 into the first nine grid columns and column 13 into
                // IdEstado. Result columns 9 to 12 are not shown.
                for (int i = 0; i < tblLotes.getRowCount(); i++) {
                    Model.addRow(new Object[]{
                        tblLotes.getValueAt(i, 0), tblLotes.getValueAt(i, 1),
                        tblLotes.getValueAt(i, 2), tblLotes.getValueAt(i, 3),
                        tblLotes.getValueAt(i, 4), tblLotes.getValueAt(i, 5),
                        tblLotes.getValueAt(i, 6), tblLotes.getValueAt(i, 7),
                        tblLotes.getValueAt(i, 8), tblLotes.getValueAt(i, 13)});
                }

            }
        };
        worker.execute();
    }

    /**
     * Replaces the designer's placeholder items. The keys here must match the case labels in
     * Filtro and Listar.
     */
    private void TipoFiltro() {
        cboFiltro = new ComboBoxModel();
        cboFiltro.Add(0, "Todos");
        cboFiltro.Add(1, "Por Producto");
        cboFiltro.Add(2, "Por Fecha");
        cboFiltro.Add(3, "Nro.Lote");
        cmbFiltro.setModel(cboFiltro);
    }

    /**
     * pnlSearch uses a null layout, so setLocation places each field directly. Mode 0 changes
     * nothing and keeps whatever fields the last mode showed.
     */
    private void Filtro() {
        int id = Integer.valueOf(cboFiltro.getSelectedValue().toString());
        switch (id) {
            case 0:
                break;
            case 1:
                txtFiltro.setVisible(true);
                Point ubp = new Point();
                ubp.x = 200;
                ubp.y = 1;
                txtFiltro.setLocation(ubp);
                txtDesde.setVisible(false);
                txtHasta.setVisible(false);
                break;
            case 2:
                // Move the text filter out of view and show the date range instead
                Point ubp1 = new Point();
                ubp1.x = 4000;
                ubp1.y = 1;

                Point ubp2 = new Point();
                ubp2.x = 200;
                ubp2.y = 1;

                // The From picker sits at x 200 and the To picker at x 320. Each is 100 wide,
                // which leaves a 20-pixel gap. txtFiltro is only moved, not hidden.
                Point ubp3 = new Point();
                ubp3.x = 320;
                ubp3.y = 1;
                txtDesde.setLocation(ubp2);
                txtHasta.setLocation(ubp3);
                txtFiltro.setLocation(ubp1);
                txtDesde.setVisible(true);
                txtHasta.setVisible(true);
                break;
            case 3:
                // Same layout as mode 1; only the column searched in Listar differs.
                txtFiltro.setVisible(true);
                Point ubi = new Point();
                ubi.x = 200;
                ubi.y = 1;
                txtFiltro.setLocation(ubi);
                txtDesde.setVisible(false);
                txtHasta.setVisible(false);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the form. The placeholder combo and table models are replaced later by TipoFiltro and
     * cabecera. The date pickers start at x 700 and 810, right of the Consultar button, until
     * Filtro moves them.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        pnlSearch = new JPanel();
        jLabel1 = new JLabel();
        cmbFiltro = new JComboBox<>();
        txtFiltro = new JTextField();
        jButton3 = new JButton();
        txtHasta = new JDateChooser();
        txtDesde = new JDateChooser();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblGrid = new JTable();
        jToolBar1 = new JToolBar();
        jButton1 = new JButton();
        jButton2 = new JButton();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);

        jPanel1.setLayout(new BorderLayout());

        pnlSearch.setPreferredSize(new Dimension(530, 30));
        pnlSearch.setLayout(null);

        jLabel1.setText("Filtro :");
        pnlSearch.add(jLabel1);
        jLabel1.setBounds(10, 1, 70, 28);

        cmbFiltro.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // A selection change only rearranges the fields through Filtro and does not query.
        cmbFiltro.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmbFiltroActionPerformed(evt);
            }
        });
        pnlSearch.add(cmbFiltro);
        cmbFiltro.setBounds(80, 1, 120, 28);
        pnlSearch.add(txtFiltro);
        txtFiltro.setBounds(200, 1, 300, 28);

        jButton3.setText("Consultar");
        // Consultar runs Listar again with the mode and values currently shown.
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        pnlSearch.add(jButton3);
        jButton3.setBounds(510, 1, 110, 28);
        pnlSearch.add(txtHasta);
        txtHasta.setBounds(810, 2, 100, 25);
        pnlSearch.add(txtDesde);
        txtDesde.setBounds(700, 2, 100, 25);

        jPanel1.add(pnlSearch, BorderLayout.PAGE_START);

        jPanel3.setLayout(new BorderLayout());

        tblGrid.setModel(new DefaultTableModel(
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
        jScrollPane1.setViewportView(tblGrid);

        jPanel3.add(jScrollPane1, BorderLayout.CENTER);

        jPanel1.add(jPanel3, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);

        // The toolbar goes at the top of the content pane, above jPanel1, whose own top holds the
        // search panel.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton1.setText("Imprimir");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(SwingConstants.RIGHT);
        jToolBar1.add(jButton1);

        jButton2.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/Excel.png"))); // NOI18N
        jButton2.setText("Exportar excel");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(SwingConstants.RIGHT);
        jToolBar1.add(jButton2);

        getContentPane().add(jToolBar1, BorderLayout.PAGE_START);

        pack();
    }

    private void cmbFiltroActionPerformed(ActionEvent evt) {
        Filtro();
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
        Listar();

    }

    /*
     * ============ Texbox Filtro ======================================================
     */
    private void setJTexFieldChanged_filtrar(JTextField txt) {
        // Once attached, every insert or removal in the field's text starts a new Listar.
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
     * Only INSERT and REMOVE events trigger a query; CHANGE events, which report attribute
     * changes, are ignored. Each keystroke therefore starts its own worker.
     */
    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            txtChanged();
        }
    }
    //cuando se vuelve a escrbir algo en el TextField 

    private void txtChanged() {

        Listar();

    }

    // Variables declaration - do not modify
    private JComboBox
            cmbFiltro;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JPanel pnlSearch;
    private JTable tblGrid;
    private JDateChooser txtDesde;
    private JTextField txtFiltro;
    private JDateChooser txtHasta;
    // End of variables declaration
}
