/*
 * Touch-screen client picker for the current company, with a large-font filter field, an on-screen
 * keyboard, tall grid rows and Accept and Cancel buttons. Listar queries clients in the background
 * and shows document and name. Seleccionar, reached through the grid wiring or the Accept button,
 * copies id, name and document of the chosen row into the public fields and hides the dialog.
 * Cancel hides it without touching those fields.
 */
package vista.gui.listados;

import Components.JTextFieldHint;
import TableModel.ListTableModel;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.logic.mantenimiento.LogCliente;
import util.GuiUtils;
import util.Gutil;
import vista.gui.restaurant.Operaciones.JKeyboardPane;

/**
 * Buscador tactil de clientes (documento o nombre, con teclado en pantalla); el elegido queda en Id_Cliente,
 * cliente y doc_cliente (null si se cierra sin elegir).
 */
public class frmSearchClientesTouch extends javax.swing.JDialog {

    /**
     * Stay null if the dialog is cancelled or closed; all three are set together by Seleccionar.
     */
    public String Id_Cliente;
    public String cliente;
    public String doc_cliente;

    /**
     * Full result; the grid shows its columns 3 and 1, and Seleccionar also reads column 0,
     * relying on grid rows being in tblCli order.
     */
    private ListTableModel tblCli;
    private final ModelClass Model = new ModelClass();
    Gutil format = new Gutil();

    public frmSearchClientesTouch(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Listar("");
    }

    private void Listar(String filtro) {
        // Doubles single quotes so the filter stays inside the quoted SQL pattern.
        String texto = filtro.replace("'", "''");
        new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() {
                IdSistema IdS = new IdSistema();
                // Limits to 200 active clients of the current company ordered by name; a company
                // id that does not parse as an integer makes the worker fail, and done() logs it.
                IdS.setCondicion("where id_estado = 1 and id_empresa = " + Integer.parseInt(format.getIdEmpresa())
                        + " and doc_persona || ' ' || cliente ilike '%" + texto + "%' order by cliente limit 200");
                return new LogCliente(format.paramsDatabase()).V_CLIENTE(IdS);
            }

            @Override
            protected void done() {
                // Results for a filter the field no longer holds are dropped, so an earlier slow
                // query cannot replace the newest list.
                if (!filtro.equals(txtFiltrar.getText())) {
                    return;
                }
                try {
                    tblCli = get();
                    // Cleared only after get() succeeds, so a failed query leaves the previous
                    // rows shown.
                    Model.removeAllRows();
                    for (int i = 0; i < tblCli.getRowCount(); i++) {
                        Model.addRow(new Object[]{tblCli.getValueAt(i, 3), tblCli.getValueAt(i, 1)});
                    }
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.getLogger(frmSearchClientesTouch.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }.execute();
    }

    private void Seleccionar() {
        int row = tblGrid.getSelectedRow();
        if (row > -1) {
            Id_Cliente = tblCli.getValueAt(row, 0).toString();
            cliente = tblCli.getValueAt(row, 1).toString();
            doc_cliente = tblCli.getValueAt(row, 3).toString();
            setVisible(false);
        }
    }

    private void initComponents() {
        txtFiltrar = new JTextFieldHint(new JTextField(), "Search_fill", "Documento o nombre del cliente");
        txtFiltrar.setFont(new Font("Tahoma", Font.PLAIN, 20));
        tblGrid = new JTable();
        JScrollPane jScrollPane1 = new JScrollPane(tblGrid);
        btnAceptar = new JButton("Aceptar");
        JButton btnSalir = new JButton("Cancelar");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("CLIENTES");
        setPreferredSize(new Dimension(760, 560));

        Model.addColumn("Documento");
        Model.addColumn("Cliente");
        tblGrid.setModel(Model);
        // Taller rows and single selection make rows easier to hit by touch and keep Seleccionar
        // to one row.
        tblGrid.setRowHeight(32);
        tblGrid.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(500);
        format.MetroTableUI(tblGrid, jScrollPane1);
        GuiUtils.Selector(txtFiltrar, tblGrid, this::Listar, this::Seleccionar);

        // Built around txtFiltrar; whatever text that field holds is what done() compares each
        // result's filter with.
        JKeyboardPane teclado = new JKeyboardPane(txtFiltrar);
        teclado.setPreferredSize(new Dimension(740, 200));
        btnAceptar.setPreferredSize(new Dimension(130, 50));
        // Does nothing when no row is selected, because Seleccionar checks getSelectedRow first.
        btnAceptar.addActionListener(evt -> Seleccionar());
        btnSalir.setPreferredSize(new Dimension(130, 50));
        // Hides without setting the result fields, so they keep null or any earlier values.
        btnSalir.addActionListener(evt -> setVisible(false));
        JPanel pnlBotones = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        pnlBotones.add(btnAceptar);
        pnlBotones.add(btnSalir);
        JPanel pnlSur = new JPanel(new BorderLayout());
        pnlSur.add(teclado, BorderLayout.CENTER);
        pnlSur.add(pnlBotones, BorderLayout.PAGE_END);

        getContentPane().add(txtFiltrar, BorderLayout.PAGE_START);
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        getContentPane().add(pnlSur, BorderLayout.PAGE_END);
        pack();
    }

    private JTextField txtFiltrar;
    private JTable tblGrid;
    private JButton btnAceptar;
}
