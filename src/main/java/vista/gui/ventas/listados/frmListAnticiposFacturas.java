/*
 * Shows a modal dialog for choosing advance payments. A background query through LogFacturacion
 * fills the upper table, tblGrid. Clicking the checkmark column of the upper table copies that row
 * into ModelSelect, the lower selection table, unless its document is already there. Clicking the
 * delete column of the lower table either drops a row added in this session (Op 1) or keeps a row
 * with Op 2 and sets its IdEstado to 7. Accept sets the static OP to 1 and only hides the dialog,
 * so the public models stay readable afterwards. The second constructor preloads earlier
 * selections, and each constructor builds the table models before Init installs renderers on them.
 */
package vista.gui.ventas.listados;

import Components.JTableRender.RenderTelefono;

import TableModel.ListTableModel;

import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableCellRenderer;

import sistema.ModelClass;

import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;

import util.Gutil;

public class frmListAnticiposFacturas extends javax.swing.JDialog {

    /**
     * Shared helper used for the table styling in Init and for the database parameters handed to
     * LogFacturacion in Listar.
     */
    Gutil format = new Gutil();
    private ModelClass Model;
    public ModelClass ModelAnticipo;
    /**
     * Static, so every instance shares it. Only Accept sets it to 1, and nothing in this class
     * sets it back to 0, so a 1 carries over into later dialogs.
     */
    public static int OP = 0;
    private IdFacturacion IdF;
    private LogFacturacion LogF;
    private ListTableModel tblData;
    public String IdAnticipo = "0";
    public String IdSucursalAnticipo = "0";
    public String ImprteAnticipo = "0";
    /**
     * Ten columns. Columns 0 to 5 are shown; 6 to 9 (IdAnticipo, IdSucursal, Op, IdEstado) stay in
     * the model but are hidden from view.
     */
    public ModelClass ModelSelect;

    /**
     * Creates new form frmListAnticiposFacturas
     */
    public frmListAnticiposFacturas(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // An empty model gives an empty selection table. ModelAnticipo is not built on this path
        // and stays null.
        this.ModelCabSelect(new ModelClass());
        // Runs after ModelCabSelect because setModel rebuilds the column model, which would
        // discard the delete renderer Init installs on tblGridSelect column 0.
        Init();

    }

    public frmListAnticiposFacturas(java.awt.Frame parent, boolean modal, ModelClass modelAnticipo) {
        super(parent, modal);
        initComponents();

        // Reads columns 0 to 2 of the passed model, while ModelCabSelect below reads columns 0 to
        // 9. The passed model therefore needs at least ten columns.
        this.CabAnticipos(modelAnticipo);
        this.ModelCabSelect(modelAnticipo);

        // Diagnostic output to standard error only; it has no effect on the dialog.
        System.err.println("Rows: " + ModelAnticipo.getRowCount());

        Init();

    }

    private void Init() {

        // Gives the dialog's root pane a 1-pixel grey border.
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        this.format.MetroTableUI(tblGrid, jScrollPane1);
        this.format.MetroTableUI(tblGridSelect, jScrollPane2);
        // Must come before the renderer at column 0 is set, because ModelCab replaces tblGrid's
        // model and with it the column model.
        this.ModelCab();

        //Iconos
        DefaultTableCellRenderer Seleccione = new DefaultTableCellRenderer();
        // The icon is loaded from the classpath; if the resource is absent, getResource returns
        // null.
        Seleccione.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/Checkmark.png")));
        tblGrid.getColumnModel().getColumn(0).setCellRenderer(Seleccione);

        DefaultTableCellRenderer delete = new DefaultTableCellRenderer();
        delete.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/delete_24.png")));
        tblGridSelect.getColumnModel().getColumn(0).setCellRenderer(delete);

        tblGridSelect.setShowGrid(false);
        tblGrid.setShowGrid(false);

        // Starts the asynchronous load, so tblGrid stays empty until the worker's done() runs.
        Listar();

    }

    private void CabAnticipos(ModelClass modelAnticipo) {

        // Rebuilt from scratch on each call, so rows never accumulate across calls.
        ModelAnticipo = new ModelClass();
        ModelAnticipo.addColumn("IdAnticipo");
        ModelAnticipo.addColumn("IdSucursal");
        ModelAnticipo.addColumn("Importe");

        // Copies row by row, keeping only the first three columns of each source row.
        for (int i = 0; i < modelAnticipo.getRowCount(); i++) {

            ModelAnticipo.addRow(new Object[]{
                modelAnticipo.getValueAt(i, 0),
                modelAnticipo.getValueAt(i, 1),
                modelAnticipo.getValueAt(i, 2)
            });

        }

    }

    private void ModelCab() {
        Model = new ModelClass();
        Model.addColumn("");
        Model.addColumn("Fecha");
        Model.addColumn("Documento");
        Model.addColumn("Cliente");
        Model.addColumn("Moneda");
        Model.addColumn("Importe");
        // Replaces the placeholder model that initComponents set, so the widths below must be
        // applied after this line.
        tblGrid.setModel(Model);

        // The six widths add up to 30+80+100+300+50+90 = 650, the same width given to txtFilter.
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(30);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(80);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(50);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(90);
    }

    private void ModelCabSelect(ModelClass modelAnticipo) {
        ModelSelect = new ModelClass();
        ModelSelect.addColumn("");
        ModelSelect.addColumn("Fecha");
        ModelSelect.addColumn("Documento");
        ModelSelect.addColumn("Cliente");
        ModelSelect.addColumn("Moneda");
        ModelSelect.addColumn("Importe");
        ModelSelect.addColumn("IdAnticipo");
        ModelSelect.addColumn("IdSucursal");
        ModelSelect.addColumn("Op");
        ModelSelect.addColumn("IdEstado");
        tblGridSelect.setModel(ModelSelect);

        tblGridSelect.getColumnModel().getColumn(0).setPreferredWidth(30);
        tblGridSelect.getColumnModel().getColumn(1).setPreferredWidth(80);
        tblGridSelect.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGridSelect.getColumnModel().getColumn(3).setPreferredWidth(300);
        tblGridSelect.getColumnModel().getColumn(4).setPreferredWidth(50);
        tblGridSelect.getColumnModel().getColumn(5).setPreferredWidth(90);

        // Installed as the default renderer for every Object-typed cell in the lower table. Its
        // argument 9 is the same index as the hidden IdEstado column.
        tblGridSelect.setDefaultRenderer(Object.class, new RenderTelefono(9));
        // Hiding keeps the values in ModelSelect, so removeItem can still read Op at index 8 and
        // write IdEstado at index 9.
        Gutil.setOcultarColumnasJTable(tblGridSelect, new int[]{6, 7, 8, 9});

        // Preloaded rows keep their own Op and IdEstado values. This is what lets removeItem treat
        // them differently from rows added here.
        for (int i = 0; i < modelAnticipo.getRowCount(); i++) {

            ModelSelect.addRow(new Object[]{
                modelAnticipo.getValueAt(i, 0),
                modelAnticipo.getValueAt(i, 1),
                modelAnticipo.getValueAt(i, 2),
                modelAnticipo.getValueAt(i, 3),
                modelAnticipo.getValueAt(i, 4),
                modelAnticipo.getValueAt(i, 5),
                modelAnticipo.getValueAt(i, 6),//IdAnticipo
                modelAnticipo.getValueAt(i, 7),//IdSucursal
                modelAnticipo.getValueAt(i, 8),//Op
                modelAnticipo.getValueAt(i, 9),//IdEstado
            });

        }

    }

    private void Listar() {

        // doInBackground runs off the Swing event thread and done() runs on it, so the query does
        // not freeze the dialog.
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {

                IdF = new IdFacturacion();
                LogF = new LogFacturacion(format.paramsDatabase());
                IdF.setCondicion("");
                // done() never calls get(). The result reaches the event thread through the
                // tblData field instead, which AddRows also reads later.
                tblData = LogF.v_anticipos_facturacion(IdF);
                return tblData;
            }

            @Override
            protected void done() {
                super.done();
                // Clearing first means repeated loads replace the grid rather than append to it.
                Model.removeAllRows();

                for (int i = 0; i < tblData.getRowCount(); i++) {

                    // tblData columns 0 to 4 shift one place right to leave column 0 for the
                    // checkmark icon. tblData columns 5 and 6 are not shown here; AddRows copies
                    // them as the hidden ids.
                    Model.addRow(new Object[]{
                        "",
                        tblData.getValueAt(i, 0),
                        tblData.getValueAt(i, 1),
                        tblData.getValueAt(i, 2),
                        tblData.getValueAt(i, 3),
                        tblData.getValueAt(i, 4)
                    });

                }

            }

        };

        worker.execute();
    }

    /**
     * Returns true as soon as some row j below ModelAnticipo's row count has tblData columns 0 and
     * 1 joined together equal to value, ignoring case. Otherwise it returns false.
     */
    private boolean ValidateExists(String value) {
        boolean result = false;

        for (int j = 0; j < ModelAnticipo.getRowCount(); j++) {
            if ((tblData.getValueAt(j, 0).toString() + tblData.getValueAt(j, 1).toString()).equalsIgnoreCase(value)) {
                return true;
            }
        }

        return result;
    }

    /**
     * Returns false when any ModelSelect row has the same Documento (column 2) after trimming, so
     * "F001-10 " matches "F001-10". Rows whose IdEstado was set to 7 are still in the model, so
     * they also block re-adding that document.
     */
    boolean ValidateItem(String documento) {

        boolean res = true;

        for (int i = 0; i < ModelSelect.getRowCount(); i++) {
            if (documento.trim().equals(ModelSelect.getValueAt(i, 2).toString().trim())) {
                res = false;
                break;
            }
        }

        return res;
    }

    private void AddRows(int row) {

        // tblData column 1 is the document, the value shown in Model column 2. It is compared
        // against ModelSelect column 2 to avoid duplicates.
        if (ValidateItem(tblData.getValueAt(row, 1).toString())) {

            // New rows carry Op "1" and IdEstado "1" as strings. removeItem parses Op with
            // Integer.valueOf, so a value of 1 lets it delete the row outright.
            ModelSelect.addRow(new Object[]{
                "",
                tblData.getValueAt(row, 0),
                tblData.getValueAt(row, 1),
                tblData.getValueAt(row, 2),
                tblData.getValueAt(row, 3),
                tblData.getValueAt(row, 4),
                tblData.getValueAt(row, 5).toString(),
                tblData.getValueAt(row, 6).toString(),
                "1",//Add
                "1",

            });
        }
    }

    private void removeItem() {

        // Nothing happens when no row of the lower table is selected.
        if (tblGridSelect.getSelectedRowCount() > 0) {

            int res = JOptionPane.showConfirmDialog(this, "Está seguro de Eliminar el item seleccionado.\n¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

            if (res != JOptionPane.YES_OPTION) {
                return;
            }

            int row = tblGridSelect.getSelectedRow();
            // Op must be numeric text. Preloaded rows supply it from column 8 of the constructor's
            // model.
            int opEdit = Integer.valueOf(ModelSelect.getValueAt(row, 8).toString());

            if (opEdit == 1) {
                // Rows added in this session (Op 1) are dropped from the model entirely.
                ModelSelect.removeRow(row);
            }

            if (opEdit == 2) {

                // Rows with Op 2 stay in the model and get IdEstado 7, an Integer, at column 9.
                // Rows with any other Op are left unchanged.
                ModelSelect.setValueAt(7, row, 9);

            }

        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel6 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tblGridSelect = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        txtFilter = new javax.swing.JTextField();

        // The close button disposes the dialog without touching OP, whereas Accept only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Listado de anticipos");
        setPreferredSize(new java.awt.Dimension(800, 500));

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel3.setPreferredSize(new java.awt.Dimension(800, 50));
        // Null layout, so the Accept button is placed by the absolute bounds set on it.
        jPanel3.setLayout(null);

        jButton1.setText("Aceptar");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton1);
        jButton1.setBounds(10, 5, 100, 35);

        jPanel1.add(jPanel3, java.awt.BorderLayout.PAGE_END);

        jPanel4.setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(new java.awt.BorderLayout());

        // This placeholder model is replaced by ModelCab during Init.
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
        // Clicks are routed to tblGridMouseClicked, which acts only on column 0.
        tblGrid.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblGrid);

        jPanel5.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel5, java.awt.BorderLayout.CENTER);

        // Fixed 150-pixel strip at the bottom for the selection table; the upper table takes the
        // remaining height.
        jPanel6.setPreferredSize(new java.awt.Dimension(800, 150));
        jPanel6.setLayout(new java.awt.BorderLayout());

        tblGridSelect.setModel(new javax.swing.table.DefaultTableModel(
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
        tblGridSelect.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridSelectMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(tblGridSelect);

        jPanel6.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel6, java.awt.BorderLayout.PAGE_END);

        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(0, 30));
        // Null layout, so the filter field is positioned by its absolute bounds.
        jPanel2.setLayout(null);

        txtFilter.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtFilterActionPerformed(evt);
            }
        });
        jPanel2.add(txtFilter);
        txtFilter.setBounds(10, 2, 650, 24);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }

    private void txtFilterActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        // OP is set before hiding. A modal dialog's setVisible(false) returns control to the code
        // that showed it, and that code can then read OP.
        OP = 1;
        this.setVisible(false);

    }

    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {
        Point p = evt.getPoint();
        // Only clicks in the checkmark column add a row. getSelectedRow reflects the clicked row
        // because the selection changes on mouse press, before mouseClicked fires.
        if (tblGrid.columnAtPoint(p) == 0) {
            int row = tblGrid.getSelectedRow();
            AddRows(row);
        }

    }

    private void tblGridSelectMouseClicked(java.awt.event.MouseEvent evt) {
        Point p = evt.getPoint();
        // Only clicks in the delete-icon column start removal, and the selected row is the one
        // removeItem acts on.
        if (tblGridSelect.columnAtPoint(p) == 0) {
            removeItem();
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Applies Nimbus if it is installed; otherwise the default look and feel remains.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmListAnticiposFacturas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmListAnticiposFacturas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmListAnticiposFacturas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmListAnticiposFacturas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Standalone launch uses the empty-preload constructor with a throwaway frame as
                // owner.
                frmListAnticiposFacturas dialog = new frmListAnticiposFacturas(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing the window exits the JVM, because in this launch nothing else
                        // keeps the program alive.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    private javax.swing.JButton jButton1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTable tblGridSelect;
    private javax.swing.JTextField txtFilter;
}
