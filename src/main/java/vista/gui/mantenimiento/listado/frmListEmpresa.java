/*
 * Internal frame that lists companies in a six-column grid and re-filters the list as the user
 * types. The constructor builds the components and hides the title bar. It sets the grid header,
 * then starts an unfiltered listing. Each insertion or removal in the filter box starts another
 * background query through listar. Only the worker last stored in ultimoListado may replace tblG
 * and refill the grid, so an older query that finishes late is dropped. tblG keeps the full
 * result, which has more columns than the grid shows, and Modificar reads the selected row from it
 * to prefill the edit dialog.
 */
package vista.gui.mantenimiento.listado;

import Common.EEmpresa;
import Common.LEmpresa;

import Components.JTextFieldHint;

import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.logic.common.LogCommon;

import util.Gutil;

import vista.gui.mantenimiento.frmNewEmpresa;
import vista.gui.ventas.frmNewVentaDirecta;

public class frmListEmpresa extends javax.swing.JInternalFrame {

    /**
     * Model the grid actually displays; it is created by cargarCabecera and emptied and refilled
     * by each accepted worker's done().
     */
    private ModelClass ModelCab;
    IdSistema IdS;
    LogCommon LogC;
    /**
     * Full result of the last accepted query. Row i here matches grid row i because done() copies
     * the rows in the same order, and Modificar relies on that.
     */
    private ListTableModel tblG;
    Gutil format = new Gutil();
    /**
     * Most recently started listing worker; done() compares itself against this to decide whether
     * its result is still current.
     */
    private SwingWorker ultimoListado;

    public frmListEmpresa() {
        initComponents();
        // Giving the north pane a 0x0 preferred size collapses the internal frame's title bar.
        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        // One-pixel gray border on the left edge only.
        this.setBorder(BorderFactory.createMatteBorder(0, 1, 0, 0, new Color(153, 153, 153)));
        format.MetroTableUI(tblGrid, jScrollPane1);
        // The header model must exist before any worker's done() adds rows to ModelCab, so
        // cargarCabecera runs before the first listar.
        cargarCabecera();
        this.listar("");
        // The first company's name goes to standard error only when the list is non-empty, so an
        // empty result never reaches iterator().next().
        List<EEmpresa> emp = LEmpresa.Empresa();
        if (!emp.isEmpty()) {
            System.err.println("percepcion :" + emp.iterator().next().getNombre());
        }
        // The listener is attached after the initial listar(""), so the first load comes from the
        // constructor and not from a document event.
        this.setJTexFieldChanged_filtrar(txtFiltrar);
    }

    private void listar(String condicion) {

        // The query runs in doInBackground off the event thread; done() then runs on the event
        // thread, which is where the table models may be touched.
        SwingWorker work = new SwingWorker() {
            private ListTableModel resultado;

            @Override
            protected Object doInBackground() throws Exception {

                // Each worker builds its own IdSistema and LogCommon, so overlapping workers share
                // no query object.
                IdSistema ids = new IdSistema();
                LogCommon logc = new LogCommon(format.paramsDatabase());
                // Backslashes and single quotes are doubled so the filter text stays inside the escape-string literal
                String filtro = condicion == null ? null : condicion.replace("\\", "\\\\").replace("'", "''");
                // The four columns are concatenated and matched case-insensitively against
                // %filtro%. For example, typing "ab" yields ilike E'%ab%', and an empty filter
                // yields E'%%'. Rows come back ordered by id_empresa.
                ids.setCondicion("where nombre || ruc || rep_legal || direccion ilike  E'%" + filtro + "%' order by id_empresa");
                // The result is kept in the worker's own field so done() can read it without
                // calling get().
                resultado = logc.v_empresa(ids);
                return resultado;
            }

            @Override
            protected void done() {
                // The result is skipped when a newer listar has replaced ultimoListado. It is also
                // skipped when resultado is still null, which happens if doInBackground threw
                // before assigning it.
                if (this != ultimoListado || resultado == null) {
                    return;
                }
                tblG = resultado;

                // Existing grid rows are cleared first so the new result replaces them rather than
                // being appended.
                Gutil.limpiarDatos(tblGrid, ModelCab);
                for (int i = 0; i < tblG.getRowCount(); i++) {
                    // Result columns 0 to 4 and 6 are copied; result column 5 is skipped, so the
                    // grid's sixth column, Estado, shows result column 6.
                    ModelCab.addRow(new Object[]{tblG.getValueAt(i, 0), tblG.getValueAt(i, 1), tblG.getValueAt(i, 2), tblG.getValueAt(i, 3), tblG.getValueAt(i, 4), tblG.getValueAt(i, 6)});
                }

            }
        };
        // The worker is stored before execute() so that its done() can never find an older worker
        // in ultimoListado.
        ultimoListado = work;
        work.execute();
    }

    /**
     * Replaces the designer's placeholder model with the six-column ModelCab.
     */
    private void cargarCabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("Codigo");
        ModelCab.addColumn("Nombre");
        ModelCab.addColumn("R.U.C");
        ModelCab.addColumn("Representante Legal");
        ModelCab.addColumn("Dirección");
        ModelCab.addColumn("Estado");
        tblGrid.setModel(ModelCab);
        // With AUTO_RESIZE_ALL_COLUMNS the widths below act as proportions; the table spreads the
        // available width across all columns.
        tblGrid.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(25);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(200);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(200);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(12);

    }

    /**
     * Does nothing when the grid is empty and warns when no row is selected. Otherwise it collects
     * 22 values from tblG for the selected row and opens the edit dialog.
     */
    private void Modificar() {
        if (tblGrid.getRowCount() > 0) {
            if (tblGrid.getSelectedRowCount() > 0) {
                ArrayList data = new ArrayList();
                int index = tblGrid.getSelectedRow();
                // The list order is the dialog's contract: result columns 0-5, 7-10, then 14
                // before 12, then 15-24. Columns 6, 11 and 13 are not passed.
                data.add(tblG.getValueAt(index, 0));
                data.add(tblG.getValueAt(index, 1));
                data.add(tblG.getValueAt(index, 2));
                data.add(tblG.getValueAt(index, 3));
                data.add(tblG.getValueAt(index, 4));
                data.add(tblG.getValueAt(index, 5));
                data.add(tblG.getValueAt(index, 7));
                data.add(tblG.getValueAt(index, 8));
                data.add(tblG.getValueAt(index, 9));
                data.add(tblG.getValueAt(index, 10));
                data.add(tblG.getValueAt(index, 14));
                data.add(tblG.getValueAt(index, 12));
                data.add(tblG.getValueAt(index, 15));
                data.add(tblG.getValueAt(index, 16));
                data.add(tblG.getValueAt(index, 17));
                data.add(tblG.getValueAt(index, 18));
                data.add(tblG.getValueAt(index, 19));
                data.add(tblG.getValueAt(index, 20));
                data.add(tblG.getValueAt(index, 21));
                data.add(tblG.getValueAt(index, 22));
                data.add(tblG.getValueAt(index, 23));
                data.add(tblG.getValueAt(index, 24));

                // The extra arguments 2 and data distinguish this call from the two-argument one
                // in Nuevo.
                frmNewEmpresa v = new frmNewEmpresa(null, true, 2, data);
                v.pack();
                v.setLocationRelativeTo(this);
                v.setVisible(true);

                // Once setVisible returns, the grid reloads with an empty filter, not with the
                // text currently in txtFiltrar.
                this.listar("");

            } else {
                // title is the frame title inherited from JInternalFrame.
                JOptionPane.showInternalMessageDialog(rootPane, "No se ha seleccionado ningun registro", title, JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Opens the company dialog with the two-argument constructor, then reloads the grid
     * unfiltered.
     */
    private void Nuevo() {

        frmNewEmpresa v = new frmNewEmpresa(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);

        this.listar("");

    }

    private void initComponents() {

        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        // The filter box is a JTextFieldHint that wraps a new JTextField and shows the given hint
        // text.
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Ingrese el Criterio de Búsqueda...");
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        btnNuevo1 = new javax.swing.JButton();
        btnEditar1 = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();

        setClosable(true);
        setIconifiable(true);
        setTitle("Grupo de Catalogo de Empresas");
        setPreferredSize(new java.awt.Dimension(742, 450));

        jPanel2.setMinimumSize(new java.awt.Dimension(100, 200));
        jPanel2.setPreferredSize(new java.awt.Dimension(742, 300));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setPreferredSize(new java.awt.Dimension(738, 32));
        jPanel5.setLayout(new java.awt.BorderLayout());
        jPanel5.add(txtFiltrar, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel5, java.awt.BorderLayout.PAGE_START);

        // Placeholder four-column model that cargarCabecera replaces during construction.
        tblGrid.setModel(new javax.swing.table.DefaultTableModel(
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
        tblGrid.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridMouseClicked(evt);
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

        btnNuevo1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_page.png"))); // NOI18N
        btnNuevo1.setText("NUEVO->F2");
        btnNuevo1.setFocusable(false);
        btnNuevo1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnNuevo1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevo1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnNuevo1);

        btnEditar1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png"))); // NOI18N
        btnEditar1.setText("Modificar->F5  ");
        btnEditar1.setFocusable(false);
        btnEditar1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar1.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        btnEditar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditar1ActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar1);

        jButton8.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/search.png"))); // NOI18N
        jButton8.setText("Vista Previa ");
        jButton8.setFocusable(false);
        jButton8.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton8.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jToolBar1.add(jButton8);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton4.setText("Salir->Esc");
        jButton4.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton4.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton4);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        pack();
    }

    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {
        // A double click opens the selected row for editing, the same as the Modificar button or
        // F5.
        if (evt.getClickCount() == 2) {
            Modificar();
        }
    }

    private void btnNuevo1ActionPerformed(java.awt.event.ActionEvent evt) {
        Nuevo();
    }

    private void btnEditar1ActionPerformed(java.awt.event.ActionEvent evt) {
        Modificar();
    }

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // A PropertyVetoException from a vetoed close is logged and the frame stays open.
            this.setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * All three DocumentListener callbacks forward to printIt, which decides whether to re-filter.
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

        DocumentEvent.EventType type = documentEvent.getType();
        // Only INSERT and REMOVE re-filter; a CHANGE event (an attribute change) leaves the list
        // as it is. Each keystroke starts its own worker.
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            txtChanged();
        }
    }

    private void txtChanged() {
        this.listar(txtFiltrar.getText());
    }

    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Escape only hides the frame, while the Salir button closes it through
                // setClosed(true).
                setVisible(false);
            }
        };
        ActionListener F5 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {

                Modificar();
            }
        };
        ActionListener F2 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                Nuevo();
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

    private javax.swing.JButton btnEditar1;
    private javax.swing.JButton btnNuevo1;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton8;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtFiltrar;
    // End of variables declaration                   
}
