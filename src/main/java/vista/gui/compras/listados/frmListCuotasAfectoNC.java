/*
 * Shows the unpaid installments of a billing record in a dialog and lets the user spread a credit
 * note total over them by typing amounts in the Monto column. A background SwingWorker loads rows
 * into the raw table tblCuota, and done() copies formatted columns into the grid model
 * modelCuotas. Row i of the grid and row i of tblCuota are filled in the same order. A table model
 * listener checks each typed amount against its installment and the note total, then calcularMonto
 * updates the running total. Canjear builds ModelS from the rows with a positive amount, sets op
 * to 1 and hides the dialog so the caller can read both public fields.
 */
package vista.gui.compras.listados;

import Components.RTable;

import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.logic.creditos.LogCreditos;

import util.Gutil;

/**
 * The dialog is hidden rather than disposed by both toolbar buttons, so its public op and ModelS
 * fields can still be read once a modal setVisible(true) returns.
 */
public class frmListCuotasAfectoNC extends javax.swing.JDialog {

    /**
     * Created in Init before any column setup, because cabeceraCuotas, RendererPrefs and
     * tableChang all work on this table.
     */
    private RTable tblGridCuotas;
    /**
     * Grid model with eleven columns; the Monto value in column 1 is the only value read back for
     * validation, totals and the returned rows.
     */
    private ModelClass modelCuotas;
    Gutil format = new Gutil();
    /**
     * Set to 1 by the Monto editor's focus and document listeners; no other shown code reads it.
     */
    private int op_det;
    public int op = 0;//variable donde devuelve 1 cuando se acepto
    public ModelClass ModelS; //variable que se usa para devolver los datos de las cuotas cobradas
    private IdSistema IdS;
    private LogCreditos LogCre;
    /**
     * Raw query result kept after loading, because btnAmortizarActionPerformed reads columns 12 to
     * 14 from it, and those are never copied into the grid.
     */
    private ListTableModel tblCuota;

    /**
     * Creates new form frmListCuotasAfectoNC
     */
    public frmListCuotasAfectoNC(java.awt.Frame parent, boolean modal) {
        // Builds an empty dialog with no rows and no note total; main uses this form.
        super(parent, modal);
        initComponents();
        Init();
    }

    /**
     * data must hold at least three elements: the first two are joined into the billing id, and
     * the third is shown as the credit note total.
     */
    public frmListCuotasAfectoNC(java.awt.Frame parent, boolean modal, ArrayList data) {
        super(parent, modal);
        initComponents();
        Init();
        // Plain concatenation with no separator, so data ["F001", "123", ...] queries id
        // "F001123".
        LLenarCuotas_nc(data.get(0).toString() + data.get(1).toString());
        // Written right after the load starts and not after it ends, so the total is normally set
        // before any Monto edit is checked against it.
        this.txtTotalNc.setText(data.get(2).toString());

    }

    private void Init() {
        // Thin grey border around the whole root pane.
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        this.setIconImage(new ImageIcon(getClass().getResource("/res/avatares/logoresort.png")).getImage());
        tblGridCuotas = new RTable();
        tblGridCuotas.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblGridCuotas.setSelectAllForEdit(true);
        jScrollPaneCuotas.setViewportView(tblGridCuotas);
        // Order matters: the model must exist before RendererPrefs can find the Monto column by
        // name, and tableChang adds its listener to the model that is current at that moment, so
        // replacing modelCuotas later would drop the validation.
        cabeceraCuotas();
        RendererPrefs();
        tableChang();
        format.MetroTableUI(tblGridCuotas, jScrollPaneCuotas);
    }

    /**
     * Column indexes 0 to 10 set here are the indexes used by the listener, calcularMonto, done()
     * and btnAmortizarActionPerformed; reordering columns means updating all of them.
     */
    private void cabeceraCuotas() {
        modelCuotas = new ModelClass();
        modelCuotas.addColumn("S");//0
        modelCuotas.addColumn("Monto");//1
        modelCuotas.addColumn("Nr°");//2
        modelCuotas.addColumn("Fecha");//3
        modelCuotas.addColumn("capital");//4
        modelCuotas.addColumn("Interes");//5
        modelCuotas.addColumn("Monto.Cuota");//6
        modelCuotas.addColumn("Mora");//7
        modelCuotas.addColumn("Amotizac.");//8
        modelCuotas.addColumn("Saldo.");//9
        modelCuotas.addColumn("Estado");//10
        // Columns S and Monto are the only ones passed to setEditable.
        modelCuotas.setEditable(0);
        modelCuotas.setEditable(1);
        tblGridCuotas.setModel(modelCuotas);
        tblGridCuotas.getColumnModel().getColumn(0).setPreferredWidth(30);
        tblGridCuotas.getColumnModel().getColumn(1).setPreferredWidth(80);
        tblGridCuotas.getColumnModel().getColumn(2).setPreferredWidth(30);
        tblGridCuotas.getColumnModel().getColumn(3).setPreferredWidth(80);
        tblGridCuotas.getColumnModel().getColumn(6).setPreferredWidth(90);
        tblGridCuotas.getColumnModel().getColumn(7).setPreferredWidth(90);
        tblGridCuotas.getColumnModel().getColumn(8).setPreferredWidth(90);
        tblGridCuotas.getColumnModel().getColumn(9).setPreferredWidth(90);
        tblGridCuotas.getColumnModel().getColumn(10).setPreferredWidth(80);
        // capital and Interes stay in the model and get values from done() but are passed to the
        // column hiding helper.
        Gutil.setOcultarColumnasJTable(tblGridCuotas, new int[]{4, 5});
    }

    /**
     * Listens for UPDATE events only, so rows added by done() or removed by removeAllRows are not
     * validated.
     */
    private void tableChang() {
        this.tblGridCuotas.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                TableModel model = (TableModel) e.getSource();
                if (e.getType() == TableModelEvent.UPDATE) {
                    int row = e.getFirstRow();
                    int column = e.getColumn();

                    // Only edits to Monto are checked; changes to the S checkbox pass through.
                    if (column == 1) {
                        String val_precio_string = null;
                        val_precio_string = model.getValueAt(row, 1).toString();
                        // A blank entry is stored as 0.0 and then validated as zero instead of
                        // failing to parse.
                        if (Gutil.isBlank(val_precio_string)) {
                            model.setValueAt(0.0, row, 1); // si esta vacio devolbemos cero al temrino de la scadena
                            val_precio_string = "0.0";
                        }
                        //MONTO TOTAl de las notas de credito
                        double monto_nc = Double.valueOf(format.QuitarFormatNumer(txtTotalNc.getText()));
                        // The typed amount is reread from the model, so it includes the 0.0
                        // written above for a blank entry.
                        double monto_ing = Double.valueOf(format.QuitarFormatNumer(model.getValueAt(row, 1).toString()));
                        double monto_cuota = Double.valueOf(format.QuitarFormatNumer(model.getValueAt(row, 6).toString()));
                        // Two limits apply in order. With note total 100 and installment 80,
                        // entering 90 fails the first test and is reset to 0.00. Entering 70
                        // passes both tests and leads to the sum check in calcularMonto.
                        if (monto_ing <= monto_cuota) {
                            if (monto_ing <= monto_nc) {
                                calcularMonto();
                            } else {
                                JOptionPane.showMessageDialog(rootPane, "El Monto Ingresado Sobrepasa\n"
                                        + "al total de la nota de credito", "Alerta", JOptionPane.ERROR_MESSAGE);
                                // The rejected amount is overwritten with the text "0.00", which
                                // the later parses read as zero.
                                model.setValueAt("0.00", row, 1);
                            }
                        } else {
                            JOptionPane.showMessageDialog(rootPane, "El Monto Ingresado es mayor que el monto de la Cuota", "Alerta", JOptionPane.ERROR_MESSAGE);
                            model.setValueAt("0.00", row, 1);
                        }
                    }
                }
            }

        });
    }

    /**
     * Sums Monto over every row, not just the edited one, so the total shown also counts earlier
     * entries.
     */
    private void calcularMonto() {
        double TOTAL = 0.0;
        for (int i = 0; i < modelCuotas.getRowCount(); i++) {
            TOTAL += Double.valueOf(format.QuitarFormatNumer(modelCuotas.getValueAt(i, 1).toString()));
        }
        // Example: note total 100 with rows of 70 and 50 gives 120, which exceeds 100, so the
        // message is shown and txtTotalCanje keeps its previous value.
        if (TOTAL <= Double.valueOf(format.QuitarFormatNumer(String.valueOf(txtTotalNc.getText())))) {
            txtTotalCanje.setText(format.FormatMoney(String.valueOf(TOTAL)));
        } else {
            JOptionPane.showMessageDialog(rootPane, "El monto ingresado\n"
                    + "sobrepasa al total de la nota de credito", null, JOptionPane.ERROR_MESSAGE);
            // The reset goes to the table's selected row, not to the row from the event that led
            // to this call.
            modelCuotas.setValueAt("0.00",tblGridCuotas.getSelectedRow(), 1);
        }
    }

    /**
     * Editor de celda para la columna Monto.
     */
    private void RendererPrefs() {
        // Looks up the column by header text, case-insensitively, so it only matches "Monto" and
        // not "Monto.Cuota".
        for (int idx = 0; idx < tblGridCuotas.getColumnCount(); idx++) {
            String colName = (String) tblGridCuotas.getColumnName(idx);
            if (colName.equalsIgnoreCase("Monto")) {
                JTextField txtInc = new JTextField();
                DefaultCellEditor cellInc = new DefaultCellEditor(txtInc);
                // A new JTextField editor is built for each match, with its own listeners.
                txtInc.addFocusListener(
                        new FocusAdapter() {
                            public void focusGained(FocusEvent e) {
                                op_det = 1;
                            }
                        });
                // All three document callbacks pass 1; printIt then keeps only insert and remove
                // events.
                txtInc.getDocument().addDocumentListener(
                        new DocumentListener() {
                            public void insertUpdate(DocumentEvent e) {
                               printIt(e, 1);
                            }

                            public void removeUpdate(DocumentEvent e) {
                                printIt(e, 1);
                            }

                            public void changedUpdate(DocumentEvent e) {
                                printIt(e, 1);
                            }
                        });
                // One click starts editing instead of the default double click.
                cellInc.setClickCountToStart(1);
                tblGridCuotas.getColumnModel().getColumn(idx).setCellEditor(cellInc);
            }
        }
    }

    /**
     * Sets op_det to the given op when text is inserted into or removed from the Monto editor, and
     * writes a console line; attribute CHANGE events leave op_det untouched.
     */
    private void printIt(DocumentEvent documentEvent, int op) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (!type.equals(DocumentEvent.EventType.CHANGE)) {
            if (type.equals(DocumentEvent.EventType.INSERT)) {
                op_det = op;
                System.out.println("Se Iso clik en Valor de venta DE iNSERT");
            } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
                op_det = op;
               System.out.println("Se Iso clik en Valor de venta DE iNSERT");
            }
        }
    }

    /**
     * *******************************************************
     * ************** LLENAR GRILLA CUOTAS A PAGAR
     * **********************
     * *******************************************************
     */
    private void LLenarCuotas_nc(String id_facturacion) {
        // The query runs off the Swing event thread in doInBackground, while done() runs back on
        // it, so the grid model is only changed from the event thread.
        SwingWorker worker = new SwingWorker() {            
            protected Object doInBackground() throws Exception {
                IdS = new IdSistema();
                LogCre = new LogCreditos(format.paramsDatabase());
                // Single quotes in the id are doubled before it is placed in the SQL condition, so
                // O'Brien becomes O''Brien.
                IdS.setCondicion(" where id_facturacion='" + id_facturacion.replace("'", "''") + "'");
                tblCuota = LogCre.v__cuotas__x__cobrar__nc__compras(IdS);
                return tblCuota;
            }

            @Override
            protected void done() {
                super.done();
                // Clears old rows first, so loading again replaces the grid instead of appending
                // to it.
                modelCuotas.removeAllRows();
                // Maps raw columns to grid columns: Monto starts from raw column 5, Nr° from 0,
                // Fecha from 1, the money columns 4 to 9 from raw 2, 3, 4, 7, 8 and 9 formatted
                // through FormatMoney, and Estado from raw 16. The S checkbox always starts false.
                for (int i = 0; i < tblCuota.getRowCount(); i++) {
                    modelCuotas.addRow(
                            new Object[]{
                                false,
                                tblCuota.getValueAt(i, 5),
                                tblCuota.getValueAt(i, 0),
                                tblCuota.getValueAt(i, 1),
                                format.FormatMoney(tblCuota.getValueAt(i, 2).toString()),
                                format.FormatMoney(tblCuota.getValueAt(i, 3).toString()),
                                format.FormatMoney(tblCuota.getValueAt(i, 4).toString()),
                                format.FormatMoney(tblCuota.getValueAt(i, 7).toString()),
                                format.FormatMoney(tblCuota.getValueAt(i, 8).toString()),
                                format.FormatMoney(tblCuota.getValueAt(i, 9).toString()),
                                tblCuota.getValueAt(i, 16)
                            });
                }
            }
        };
        worker.execute();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Builds a toolbar at the top with Canjear and Cancelar, the installment grid in the
        // center, and a bottom panel with the two totals.
        jToolBar1 = new javax.swing.JToolBar();
        btnAmortizar = new javax.swing.JButton();
        jLabel8 = new javax.swing.JLabel();
        btnEditar = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtTotalNc = new javax.swing.JTextField();
        txtTotalCanje = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jScrollPaneCuotas = new javax.swing.JScrollPane();

        // Closing from the window frame disposes the dialog without setting op.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(650, 300));

        jToolBar1.setBorder(null);
        jToolBar1.setRollover(true);
        jToolBar1.setPreferredSize(new java.awt.Dimension(100, 26));

        btnAmortizar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/Bid_20.png"))); // NOI18N
        btnAmortizar.setText("Canjear");
        btnAmortizar.setFocusable(false);
        btnAmortizar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAmortizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAmortizarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnAmortizar);

        jLabel8.setText("      ");
        jToolBar1.add(jLabel8);

        btnEditar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/cancel_proces_sobre.png"))); // NOI18N
        btnEditar.setText("Cancelar");
        btnEditar.setFocusable(false);
        btnEditar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnEditar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnEditar);

        getContentPane().add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel1.setPreferredSize(new java.awt.Dimension(589, 50));
        // Null layout, so the labels and total fields are placed by the absolute bounds set below.
        jPanel1.setLayout(null);

        jLabel1.setText("Total Notal Credito :");
        jPanel1.add(jLabel1);
        jLabel1.setBounds(10, 10, 110, 26);

        // Read-only; only the data constructor fills it.
        txtTotalNc.setEditable(false);
        txtTotalNc.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jPanel1.add(txtTotalNc);
        txtTotalNc.setBounds(130, 10, 90, 26);

        // Read-only; calcularMonto writes the accepted sum here.
        txtTotalCanje.setEditable(false);
        txtTotalCanje.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jPanel1.add(txtTotalCanje);
        txtTotalCanje.setBounds(320, 10, 90, 26);

        jLabel2.setText("Total Canje :");
        jPanel1.add(jLabel2);
        jLabel2.setBounds(240, 10, 80, 26);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);
        getContentPane().add(jScrollPaneCuotas, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>                        

    /**
     * A fresh ModelS is built on each click, so pressing Canjear twice does not append the same
     * rows twice.
     */
    private void btnAmortizarActionPerformed(java.awt.event.ActionEvent evt) {
        ModelSlect(); // inicalizamos el modelo
        for (int i = 0; i < modelCuotas.getRowCount(); i++) {
            // Rows whose Monto is zero, whether left empty or reset after a failed check, are left
            // out.
            if (Double.valueOf(format.QuitarFormatNumer(modelCuotas.getValueAt(i, 1).toString())) > 0) {
                // Identifier columns 12, 13 and 14 come from tblCuota at the same index i, which
                // relies on the grid rows staying in load order.
                ModelS.addRow(new Object[]{tblCuota.getValueAt(i, 12), tblCuota.getValueAt(i, 13), tblCuota.getValueAt(i, 14), modelCuotas.getValueAt(i, 1), "1", "1"});
            }
        }
        // op becomes 1 whenever the grid has any rows, even if no row has a positive amount and
        // ModelS is empty.
        if (modelCuotas.getRowCount() > 0) {
            op = 1;
            setVisible(false);
        }
    }

    /**
     * Hides without touching op, so for a new dialog the caller still sees 0.
     */
    private void btnEditarActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            // Picks Nimbus if it is installed; any look-and-feel failure is logged and the default
            // one is kept.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmListCuotasAfectoNC.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmListCuotasAfectoNC.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmListCuotasAfectoNC.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmListCuotasAfectoNC.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            // Standalone launch opens an empty modal dialog on the event thread, with no rows and
            // no note total.
            public void run() {
                frmListCuotasAfectoNC dialog = new frmListCuotasAfectoNC(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    // Closing the window here ends the whole JVM, not just the dialog.
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify                     
    private javax.swing.JButton btnAmortizar;
    private javax.swing.JButton btnEditar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPaneCuotas;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTextField txtTotalCanje;
    private javax.swing.JTextField txtTotalNc;
    // End of variables declaration                   
    private void ModelSlect() {
        ModelS = new ModelClass();
        ModelS.addColumn("IdCuota");//0
        ModelS.addColumn("IdCredito");//1
        ModelS.addColumn("IdSucursal");//2
        ModelS.addColumn("Importe");//3
        ModelS.addColumn("estado");//4
        ModelS.addColumn("op");//5
    }

}
