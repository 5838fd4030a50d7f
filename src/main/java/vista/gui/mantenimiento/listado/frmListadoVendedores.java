/*
 * Dialog that lets the user pick a person from a filtered list; the caller reads the public fields
 * after the dialog hides. The constructor adds a hint text field and sets a two-column header. It
 * then loads with an empty filter and wires typing to re-filter through CargarPersona. Each
 * worker's done() drops its result unless its filter text still equals the field's current text.
 * Seleccionar copies id, document and name for the selected row, sets op to 1 and hides; Escape
 * hides without touching them.
 */
package vista.gui.mantenimiento.listado;

import Components.JTextFieldHint;

import TableModel.ListTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import sistema.ModelClass;

import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

public class frmListadoVendedores extends javax.swing.JDialog {

    /**
     * idcopersonal, nom_personal and doc_personal are set only by Seleccionar and stay null until
     * a row has been chosen.
     */
    public String idcopersonal;
    public String nom_personal;
    public String doc_personal;

    private ModelClass Model;
    JTextField TxtFiltrar;
    /**
     * Full result of the last accepted query; Seleccionar indexes it by grid row, relying on
     * done() copying rows in order.
     */
    private ListTableModel tblPer;
    /**
     * Becomes 1 when Seleccionar runs; hiding the dialog any other way leaves it unchanged.
     */
    public int op;
    
    Gutil format = new Gutil();

    public frmListadoVendedores(java.awt.Frame parent, boolean modal) {

        super(parent, modal);
        initComponents();

        // Gray one-pixel lines on the top and bottom of the root pane.
        this.getRootPane().setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 1, 0, new java.awt.Color(153, 153, 153)));
        this.setIconImage(new ImageIcon(getClass().getResource("/resources/Accessibility.png")).getImage());

        TxtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Ingrese el Dato  que desea buscar");
        // jPanel2 uses a BorderLayout, so add without a constraint places the field in CENTER, and
        // the layout overrides the bounds set next.
        jPanel2.add(TxtFiltrar);
        TxtFiltrar.setBounds(0, 1, 370, 24);

        // The header model has to exist before any worker's done() adds rows to Model.
        cabcera();
        this.CargarPersona("");
        
        TxtFiltrar.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent evt) {
                // Enter or the down arrow in the filter moves focus into the table and selects its
                // first row, so the user can continue with the keyboard and press Enter there to
                // choose.
                if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
                    jScrollPaneprod.requestFocus();
                    tblGrid.requestFocus();
                    tblGrid.changeSelection(0, 0,false, false);
                }
            }
        });
         this.setJTexFieldChanged_Generico(TxtFiltrar);
          format.MetroTableUI(tblGrid, jScrollPaneprod);

    }

    /**
     * Builds the two-column model shown in the grid.
     */
    private void cabcera() {

        Model = new ModelClass();

        Model.addColumn("Tecnico");
        Model.addColumn("Estado");

        tblGrid.setModel(Model);

        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(80);
        // Column 0 gets the dialog width minus 180. The dialog has already been packed at its
        // preferred width of 581, so this comes to 401.
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(this.getWidth() - 180);
    }

    /**
     * Runs the person query off the event thread and fills the grid in done().
     */
    private void CargarPersona(String condi) {

        SwingWorker work = new SwingWorker() {

            private IdPersona IdP;
            private LogPersona LogP;

            @Override
            protected Object doInBackground() throws Exception {
                IdP = new IdPersona();
                // Backslashes and single quotes are doubled so the filter text stays inside the escape-string literal
                String filtro = condi == null ? null : condi.replace("\\", "\\\\").replace("'", "''");
                // Three columns are concatenated and matched case-insensitively against %filtro%,
                // with at most 100 rows returned. For example, "ju" becomes ilike E'%ju%'.
                IdP.setCondicion(" where doc_persona || nombre_razon || razon_comercial ilike E'%"+filtro+"%' limit 100");
                // Each worker creates its own LogPersona, so overlapping workers share no query
                // object.
                LogP = new LogPersona(format.paramsDatabase());

                return LogP.v_persona(IdP);
            }

            @Override
            protected void done() {
                // The result is dropped when the field text has moved on since this worker
                // started. For example, a worker for "ju" is ignored once the field reads "jua".
                if (!condi.equals(TxtFiltrar.getText())) return;
                // If the query threw, get() fails and the grid keeps its previous rows.
                try { tblPer = (ListTableModel) get(); } catch (Exception ex) { return; }
                Gutil.limpiarDatos(tblGrid, Model);
                 
                    for (int i = 0; i < tblPer.getRowCount(); i++) {
                       // Only result columns 2 and 18 are shown; the other columns remain
                       // available in tblPer.
                       Model.addRow(new Object[]{ tblPer.getValueAt(i, 2),tblPer.getValueAt(i,18)});
                    }
            }
        };
        work.execute();

    }

    private void Seleccionar() {
        // getSelectedRow returns -1 when no row is selected, and this check returns early in that
        // case.
        if (tblGrid.getSelectedRow() < 0 || tblGrid.getSelectedRow() >= tblGrid.getRowCount()) return;
        
        // Result columns 0, 1 and 2 become the id, document and name the caller reads after the
        // dialog hides.
        idcopersonal=tblPer.getValueAt(tblGrid.getSelectedRow(), 0).toString();
        doc_personal=tblPer.getValueAt(tblGrid.getSelectedRow(), 1).toString();
        nom_personal=tblPer.getValueAt(tblGrid.getSelectedRow(), 2).toString();
        op=1;
        setVisible(false);
        
        
    }                  

    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPaneprod = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();

        // The window's close button disposes the dialog, whereas Escape and Seleccionar only hide
        // it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("LISTADO DE VENDEDORES");
        setPreferredSize(new java.awt.Dimension(581, 278));

        jPanel1.setLayout(new java.awt.BorderLayout());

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
        tblGrid.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblGridMouseClicked(evt);
            }
        });
        tblGrid.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tblGridKeyPressed(evt);
            }
        });
        jScrollPaneprod.setViewportView(tblGrid);

        jPanel1.add(jScrollPaneprod, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setPreferredSize(new java.awt.Dimension(400, 26));
        jPanel2.setLayout(new java.awt.BorderLayout());
        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        pack();
    }

    private void tblGridKeyPressed(java.awt.event.KeyEvent evt) {                                   
        // Enter on the table chooses the selected row, matching a double click.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            Seleccionar();
        }
    }                                  

    private void tblGridMouseClicked(java.awt.event.MouseEvent evt) {                                     
        if (evt.getClickCount() == 2) {
            Seleccionar();
        }
    }                                    

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Standalone launcher; if Nimbus is installed it becomes the look and feel before the
            // dialog is created.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmListadoVendedores.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmListadoVendedores.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmListadoVendedores.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmListadoVendedores.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmListadoVendedores dialog = new frmListadoVendedores(new javax.swing.JFrame(), true);
                // Closing this test dialog's window ends the JVM.
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    
    /**
     * All three DocumentListener callbacks forward to printIt_Generico.
     */
    private void setJTexFieldChanged_Generico(JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt_Generico(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printIt_Generico(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printIt_Generico(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);

    }

    private void printIt_Generico(DocumentEvent documentEvent) {

        DocumentEvent.EventType type = documentEvent.getType();
        // Only INSERT and REMOVE re-filter; a CHANGE event is ignored. Each edit starts a new
        // worker, and done() discards results that are out of date.
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged_Filtrar();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            txtChanged_Filtrar();
        }
    }
    private void txtChanged_Filtrar() {

        this.CargarPersona(TxtFiltrar.getText().toString());

    }
    
    
     @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPaneprod;
    private javax.swing.JTable tblGrid;
    // End of variables declaration                   
}
