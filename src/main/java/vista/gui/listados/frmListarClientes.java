/*
 * Searches the current company's active customers as the user types in the filter field and
 * returns the accepted one through public fields. Each text change calls Listar, which queries
 * V_CLIENTE on a SwingWorker. done() shows the rows only if the field still holds that text, then
 * selects the first row. Aceptar, run from the button, Enter or a double click, copies the chosen
 * row's id, name, document and credit and perception data, sets op to 1 and closes the dialog.
 * Callers open it modal and read the fields after setVisible returns.
 */
package vista.gui.listados;

import TableModel.ListTableModel;
import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.logic.mantenimiento.LogCliente;
import util.Gutil;

/**
 * Buscador de clientes: filtra por documento o nombre y devuelve el elegido en sus campos publicos
 * (op = 1 si se eligio uno).
 */
public class frmListarClientes extends javax.swing.JDialog {

    /**
     * Set to 1 only by Aceptar, after all the result fields are filled. Salir and the window close
     * leave it 0.
     */
    public int op;
    public String Id_Cliente;
    public String cliente;
    public String doc_cliente;
    /**
     * These four are filled from tblCli columns 7 to 10 of the chosen row and stay null until a
     * row is accepted.
     */
    public Boolean AGENTE_PERCEPTOR;
    public Double PORCENT_PERCEPCION;
    public Boolean CLIENTE__NOAPTO;
    public Double SALDO_CREDITO;

    Gutil format = new Gutil();
    private ModelClass Model;
    private ListTableModel tblCli;

    public frmListarClientes(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        // Cabecera must run after initComponents because it puts the model on tblGrid.
        Cabecera();
        format.MetroTableUI(tblGrid, jScrollPane1);
        // Each insert or removal queries again with the whole current text. changedUpdate carries
        // only attribute changes and is ignored.
        txtFiltrar.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                Listar(txtFiltrar.getText());
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                Listar(txtFiltrar.getText());
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
            }
        });
        // The initial empty filter lists the first 200 customers by name.
        Listar("");
    }

    private void Cabecera() {
        Model = new ModelClass();
        Model.addColumn("Codigo");
        Model.addColumn("Documento");
        Model.addColumn("Nombre o razon social");
        Model.addColumn("Direccion");
        tblGrid.setModel(Model);
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(60);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(300);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(250);
    }

    /** Clientes activos de la empresa cuyo documento o nombre contiene el texto (a lo mas 200). */
    private void Listar(final String filtro) {
        // Keeps its own tbl, so a reply reaches tblCli only after the stale check passes.
        SwingWorker work = new SwingWorker() {
            private ListTableModel tbl;

            @Override
            protected Object doInBackground() throws Exception {
                IdSistema IdS = new IdSistema();
                // The company id is parsed inside the worker. A non-numeric value surfaces from
                // get() and is logged, and the grid is left as it was.
                IdS.setCondicion("where id_estado = 1 and id_empresa = " + Integer.parseInt(format.getIdEmpresa())
                        + " and doc_persona || ' ' || cliente ilike '%" + filtro.replace("'", "''") + "%'"
                        + " order by cliente limit 200");
                tbl = new LogCliente(format.paramsDatabase()).V_CLIENTE(IdS);
                return tbl;
            }

            @Override
            protected void done() {
                try {
                    get();
                } catch (Exception ex) {
                    Logger.getLogger(frmListarClientes.class.getName()).log(Level.SEVERE, null, ex);
                    return;
                }
                // A reply for text that is no longer in the field is dropped, so tblCli always
                // matches the rows on screen.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                tblCli = tbl;
                Model.removeAllRows();
                for (int i = 0; i < tblCli.getRowCount(); i++) {
                    // The grid order is code, document, name and address, from result columns 0,
                    // 3, 1 and 4.
                    Model.addRow(new Object[]{tblCli.getValueAt(i, 0), tblCli.getValueAt(i, 3), tblCli.getValueAt(i, 1),
                        tblCli.getValueAt(i, 4)});
                }
                // Selecting the first row lets Enter in the filter field accept the top match
                // without moving to the grid.
                if (tblCli.getRowCount() > 0) {
                    tblGrid.setRowSelectionInterval(0, 0);
                }
            }
        };
        work.execute();
    }

    /** Devuelve el cliente de la fila elegida y cierra. */
    private void Aceptar() {
        int row = tblGrid.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(rootPane, "Seleccione un cliente", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Converted to the model index in case the grid is sorted, since tblCli rows are in model
        // order.
        row = tblGrid.convertRowIndexToModel(row);
        Id_Cliente = tblCli.getValueAt(row, 0).toString();
        // The name comes from column 1 and the document from column 3, the reverse of the grid's
        // display order.
        cliente = tblCli.getValueAt(row, 1).toString();
        doc_cliente = tblCli.getValueAt(row, 3).toString();
        AGENTE_PERCEPTOR = (Boolean) tblCli.getValueAt(row, 7);
        // Read through Number so any numeric column type works; a null cell throws here.
        PORCENT_PERCEPCION = ((Number) tblCli.getValueAt(row, 8)).doubleValue();
        CLIENTE__NOAPTO = (Boolean) tblCli.getValueAt(row, 9);
        SALDO_CREDITO = ((Number) tblCli.getValueAt(row, 10)).doubleValue();
        op = 1;
        // Hidden, then disposed. A modal caller resumes from setVisible(true) and reads the public
        // fields; frmNewAnticipo reads op, Id_Cliente, doc_cliente and cliente this way.
        setVisible(false);
        dispose();
    }

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        txtFiltrar = new Components.JTextFieldHint(new javax.swing.JTextField(), "Search_fill", "Documento o nombre del cliente....");
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        pnlBotones = new javax.swing.JPanel();
        btnAceptar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Clientes");
        setPreferredSize(new java.awt.Dimension(720, 420));

        jPanel1.setLayout(new java.awt.BorderLayout(0, 5));
        jPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        txtFiltrar.setPreferredSize(new java.awt.Dimension(300, 30));
        txtFiltrar.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                // Down moves the focus to the grid only when it has rows. Enter accepts the
                // selected row straight from the filter field.
                if (evt.getKeyCode() == KeyEvent.VK_DOWN && tblGrid.getRowCount() > 0) {
                    tblGrid.requestFocus();
                } else if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    Aceptar();
                }
            }
        });
        jPanel1.add(txtFiltrar, java.awt.BorderLayout.PAGE_START);

        tblGrid.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // A double click accepts the clicked row, which the first click has already
                // selected.
                if (evt.getClickCount() == 2) {
                    Aceptar();
                }
            }
        });
        tblGrid.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    // Consumed so the table's own Enter key binding does not run as well; Swing
                    // skips key bindings for a key event that a listener has consumed.
                    evt.consume();
                    Aceptar();
                }
            }
        });
        jScrollPane1.setViewportView(tblGrid);
        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new java.awt.Dimension(190, 40));
        pnlBotones.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        btnAceptar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnAceptar.setText("Aceptar");
        btnAceptar.addActionListener(evt -> Aceptar());
        pnlBotones.add(btnAceptar);
        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        // Closes without touching op, so the caller sees 0 and the result fields stay null.
        btnSalir.addActionListener(evt -> {
            setVisible(false);
            dispose();
        });
        pnlBotones.add(btnSalir);
        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        pack();
    }

    private javax.swing.JButton btnAceptar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtFiltrar;
}
