/*
 * Shows and records the follow-up history of one quotation in a modal dialog. The second
 * constructor reads the quotation and branch ids from a caller's table row, then Listar loads that
 * quotation's follow-ups through LogCotizacion on a SwingWorker and copies five columns into the
 * grid. Editar(int) copies a grid row back into the form and switches op to 2, Nuevo clears the
 * form and returns op to 1, and Grabar sends the form plus op and id_seguimiento to
 * GrabarSeguimiento, then reloads and clears. The fields IdC, LogG and tblSeguimiento are shared
 * by the loader, the save path and the edit path.
 */
package vista.gui.ventas;

import Security.frmLogin;

import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Timestamp;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import sistema.ModelClass;

import sysgrif.ident.ventas.IdCotizacion;
import sysgrif.logic.ventas.LogCotizacion;

import util.Gutil;

public class frmSeguimientocotizacion extends javax.swing.JDialog {

    Gutil format = new Gutil();
    /**
     * Five-column model behind tblGridDetalle, created by Cabecera and filled by Listar's done
     * step.
     */
    private ModelClass ModelCab;
    int index_;
    ListTableModel data_;
    private Integer Id_cotizapreventa;
    /**
     * Never assigned in the methods shown.
     */
    private ModelClass Model;
    /**
     * Rebuilt on every load and every save, so it only holds the most recent request.
     */
    private IdCotizacion IdC;
    /**
     * Key of the follow-up being edited; Nuevo sets it to 0 and Editar(int) sets it from the
     * hidden fifth grid column.
     */
    private int id_seguimiento;
    private Integer Id_sucursal;
    /**
     * Operation code passed to GrabarSeguimiento: 1 while the form holds a new entry, 2 after
     * Editar(int) loads an existing row; Nuevo resets it to 1.
     */
    int op = 1;
    private LogCotizacion LogG;
    /**
     * Full result of the last load; it holds more columns than the grid shows, since Editar(int)
     * reads column 7 from it.
     */
    private ListTableModel tblSeguimiento;

    /**
     * Creates new form frmSeguimientocotizacion
     */
    public frmSeguimientocotizacion(java.awt.Frame parent, boolean modal) {
        // Opens without a quotation: no ids are read, no list is loaded and the date choosers stay
        // empty, so validateForm rejects a save until dates are picked.
        super(parent, modal);
        initComponents();
        // Draws a one-pixel grey line on all four edges of the dialog.
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        this.format.MetroButton(this.jPanel7);
        // Must run after initComponents, because it replaces the designer's placeholder model on
        // tblGridDetalle.
        Cabecera();

        this.format.MetroTableUI(this.tblGridDetalle, this.jScrollPane1);
    }

    public frmSeguimientocotizacion(java.awt.Frame parent, boolean modal, int index, ListTableModel data) {
        super(parent, modal);
        initComponents();
        this.getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        this.format.MetroButton(this.jPanel7);
        Cabecera();

        this.format.MetroTableUI(this.tblGridDetalle, this.jScrollPane1);
        this.data_ = data;
        this.index_ = index;
        // Must come before Listar, whose query condition is built from the two ids this call
        // stores.
        Editar(index_, data_);
        // Both dates start at the value of format.getDateOfDay, so the user only changes them when
        // the follow-up differs.
        txtFechasegimiento.setDate(format.getDateOfDay());
        txtFecproximacita.setDate(format.getDateOfDay());
        // With Id_cotizapreventa 12 and Id_sucursal 3, the worker queries with the condition
        // "where id_cotizapreventa=12 and id_sucursal=3".
        Listar(Id_cotizapreventa + "" + Id_sucursal);
    }

    /**
     * Reads the quotation id from column 29 and the branch id from column 30 of the caller's row.
     * A null cell throws NullPointerException and non-numeric text throws NumberFormatException,
     * so the caller's table must have at least 31 columns with integer values there.
     */
    private void Editar(int row, ListTableModel data) {
        this.Id_cotizapreventa = (Integer.valueOf(data.getValueAt(row, 29).toString()));
        this.Id_sucursal = (Integer.valueOf(data.getValueAt(row, 30).toString()));
    }

    /**
     * Column 4 keeps the follow-up key visible to the code. Only columns 0 to 3 get preferred
     * widths, so column 4 keeps the default width.
     */
    private void Cabecera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("Fecha");
        ModelCab.addColumn("Tema/Tratado");
        ModelCab.addColumn("Próxima");
        ModelCab.addColumn("Hora");
        ModelCab.addColumn("id_seguimiento");
        tblGridDetalle.setModel(ModelCab);

        tblGridDetalle.getColumnModel().getColumn(0).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(1).setPreferredWidth(350);
        tblGridDetalle.getColumnModel().getColumn(2).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(3).setPreferredWidth(60);

    }

    /**
     * The query runs in doInBackground off the event thread, and the grid is filled in done, which
     * Swing runs on the event thread. That keeps the dialog responsive while LogCotizacion reads.
     */
    private void Listar(final String filtro) {
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() {
                IdC = new IdCotizacion();
                LogG = new LogCotizacion(format.paramsDatabase());
                // The numbers are concatenated into the SQL text. A null id prints as "null", as
                // it does when the first constructor was used.
                IdC.setCondicion("where id_cotizapreventa=" + Id_cotizapreventa + " and id_sucursal=" + Id_sucursal);
                tblSeguimiento = LogG.v_seguimientocotizacion(IdC);
                return tblSeguimiento;
            }

            @Override
            protected void done() {
                super.done();

                // Runs before the loop so each reload starts from the cleared grid rather than
                // adding to earlier rows.
                Gutil.limpiarDatos(tblGridDetalle, ModelCab);
                // Rows are copied in result order. That lets Editar(int) use a grid row index
                // directly on tblSeguimiento.
                for (int i = 0; i < tblSeguimiento.getRowCount(); i++) {
                    ModelCab.addRow(new Object[]{tblSeguimiento.getValueAt(i, 0),
                        tblSeguimiento.getValueAt(i, 1),
                        tblSeguimiento.getValueAt(i, 2),
                        tblSeguimiento.getValueAt(i, 3),
                        tblSeguimiento.getValueAt(i, 4),});
                }
            }
        };
        work.execute();
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing one message for it:
     * topic, content, follow-up date, then next-appointment date. The hour text is not checked, so
     * an empty hour passes.
     */
    private boolean validateForm() {
        boolean result = true;
        if (!Gutil.isNotBlank(txtTema.getText())) {
            result = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el tema a tratar", "Aviso", JOptionPane.INFORMATION_MESSAGE);
        } else if (!Gutil.isNotBlank(txtContenido.getText())) {
            result = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese la detalle del tema tratado", "Aviso", JOptionPane.INFORMATION_MESSAGE);
        } else if (txtFechasegimiento.getDate() == null) {
            result = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese la fecha de seguimiento", "Aviso", JOptionPane.INFORMATION_MESSAGE);
        } else if (txtFecproximacita.getDate() == null) {
            result = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese la fecha de la proxima cita", "Aviso", JOptionPane.INFORMATION_MESSAGE);
        }
        return result;
    }

    /**
     * Runs on the event thread and waits for GrabarSeguimiento before showing the result. IdC and
     * LogG are replaced here, and the reload started afterwards replaces them again in its worker.
     */
    private void Grabar() {
        IdC = new IdCotizacion();
        LogG = new LogCotizacion(format.paramsDatabase());

        IdC.setOp(this.op);
        IdC.setId_seguimiento(this.id_seguimiento);
        // The chooser date goes through DateTime.GetDate, then becomes a Timestamp string in the
        // JDBC form yyyy-mm-dd hh:mm:ss.fffffffff. Editar(int) parses column 0 back with
        // Timestamp.valueOf.
        IdC.setFecha(new Timestamp(new DateTime(txtFechasegimiento.getDate()).GetDate().getTime()).toString());
        IdC.setTema(txtTema.getText());
        IdC.setConcepto(txtContenido.getText());
        IdC.setFec_proximacita(new Timestamp(new DateTime(txtFecproximacita.getDate()).GetDate().getTime()).toString());
        IdC.setHora_cita(txtHora.getText());
        // Every save, new or edited, is sent with state 1.
        IdC.setId_estado(1);
        // Takes the user id from the static field frmLogin.Id_Usuario, so a login must have set it
        // before this dialog saves.
        IdC.setId_usuario(frmLogin.Id_Usuario);
        IdC.setId_cotizapreventa(Id_cotizapreventa);
        IdC.setId_sucursal(Id_sucursal);

        Object[] obj = LogG.GrabarSeguimiento(IdC);
        // The first element of the returned array carries the outcome. Only the exact string "Ok"
        // counts as success.
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "Proceso efectuado con exito");
            // Reload first, then clear. Nuevo runs at once while the worker is still loading, so
            // the form is blank before the grid refreshes.
            Listar(Id_cotizapreventa + "" + Id_sucursal);
            Nuevo();
        } else {
            // On failure the whole returned array is given to the message dialog, which shows its
            // elements as the message.
            JOptionPane.showMessageDialog(rootPane, obj, "Aviso", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The row index comes from the grid but is read from tblSeguimiento; this works because Listar
     * copies rows in the same order. Columns 0 and 2 must parse with Timestamp.valueOf in the form
     * yyyy-[m]m-[d]d hh:mm:ss[.f...], or an IllegalArgumentException is thrown.
     */
    private void Editar(int row) {
        // From here on a save updates the follow-up whose key is read on the next line, until
        // Nuevo or a successful save resets op.
        this.op = 2;
        this.id_seguimiento = Integer.valueOf(tblSeguimiento.getValueAt(row, 4).toString());
        txtTema.setText(tblSeguimiento.getValueAt(row, 1).toString());
        txtHora.setText(tblSeguimiento.getValueAt(row, 3).toString());
        // The content comes from column 7, which has no grid column of its own.
        txtContenido.setText(tblSeguimiento.getValueAt(row, 7).toString());
        txtFechasegimiento.setDate(Timestamp.valueOf(tblSeguimiento.getValueAt(row, 0).toString()));
        txtFecproximacita.setDate(Timestamp.valueOf(tblSeguimiento.getValueAt(row, 2).toString()));
    }

    /**
     * Returns the form to new-entry state. Resetting op and id_seguimiento together keeps a later
     * save from updating the last edited row.
     */
    private void Nuevo() {
        this.op = 1;
        txtTema.setText("");
        txtContenido.setText("");
        txtHora.setText("");
        txtFechasegimiento.setDate(format.getDateOfDay());
        txtFecproximacita.setDate(format.getDateOfDay());
        this.id_seguimiento = 0;
    }

    /**
     * Shared by the Grabar button and the F5 key, so both go through the same validation.
     */
    private void OpGrabar() {
        if (validateForm()) {
            Grabar();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        // Generated layout: header form on top, follow-up grid with an edit toolbar in the centre,
        // and the button bar at the bottom.
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel12 = new javax.swing.JLabel();
        txtFechasegimiento = new com.toedter.calendar.JDateChooser();
        txtTema = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        txtContenido = new javax.swing.JTextArea();
        jLabel16 = new javax.swing.JLabel();
        txtFecproximacita = new com.toedter.calendar.JDateChooser();
        jLabel17 = new javax.swing.JLabel();
        txtHora = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGridDetalle = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        jButton1 = new javax.swing.JButton();
        jPanel7 = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnAnular = new javax.swing.JButton();
        btnGrabar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        // Closing from the title bar disposes the dialog, and Salir hides it and then disposes it.
        // Escape only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("SEGUIMIENTO DE COTIZACIÓN");
        setPreferredSize(new java.awt.Dimension(930, 600));

        jPanel1.setPreferredSize(new java.awt.Dimension(370, 150));
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel2.setPreferredSize(new java.awt.Dimension(658, 130));
        // Null layout: each field is placed by its own setBounds, so moving or resizing one means
        // editing those numbers.
        jPanel2.setLayout(null);

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Fecha : ");
        jPanel2.add(jLabel12);
        jLabel12.setBounds(470, 5, 70, 22);

        txtFechasegimiento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFechasegimientoKeyPressed(evt);
            }
        });
        jPanel2.add(txtFechasegimiento);
        txtFechasegimiento.setBounds(550, 5, 110, 22);
        jPanel2.add(txtTema);
        txtTema.setBounds(90, 5, 370, 22);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Tema :");
        jPanel2.add(jLabel13);
        jLabel13.setBounds(20, 5, 60, 22);

        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel15.setText("Contenido :");
        jPanel2.add(jLabel15);
        jLabel15.setBounds(0, 30, 80, 14);

        txtContenido.setColumns(20);
        txtContenido.setRows(5);
        jScrollPane2.setViewportView(txtContenido);

        jPanel2.add(jScrollPane2);
        jScrollPane2.setBounds(90, 30, 820, 70);

        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel16.setText("Proxima cita : ");
        jPanel2.add(jLabel16);
        jLabel16.setBounds(0, 102, 80, 22);

        txtFecproximacita.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFecproximacitaKeyPressed(evt);
            }
        });
        jPanel2.add(txtFecproximacita);
        txtFecproximacita.setBounds(90, 102, 120, 22);

        jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel17.setText("Hora :");
        jPanel2.add(jLabel17);
        jLabel17.setBounds(230, 102, 70, 22);
        jPanel2.add(txtHora);
        txtHora.setBounds(310, 102, 100, 22);

        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder("Registro de llamadas"));
        jPanel3.setLayout(new java.awt.BorderLayout());

        // Placeholder four-by-four model; Cabecera swaps it for ModelCab right after
        // initComponents returns.
        tblGridDetalle.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(tblGridDetalle);

        jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/edit.png"))); // NOI18N
        jButton1.setText("Editar");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton1);

        jPanel3.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel7.setPreferredSize(new java.awt.Dimension(749, 40));
        // Also null-laid-out: the four buttons sit side by side at x 0, 110, 220 and 330, each 110
        // wide.
        jPanel7.setLayout(null);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.setPreferredSize(new java.awt.Dimension(65, 60));
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        jPanel7.add(btnSalir);
        btnSalir.setBounds(330, 2, 110, 38);

        btnAnular.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/lock.png"))); // NOI18N
        btnAnular.setText("Anular");
        btnAnular.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnAnular.setPreferredSize(new java.awt.Dimension(65, 60));
        jPanel7.add(btnAnular);
        btnAnular.setBounds(220, 2, 110, 38);

        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnGrabar.setPreferredSize(new java.awt.Dimension(65, 60));
        btnGrabar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        jPanel7.add(btnGrabar);
        btnGrabar.setBounds(110, 2, 110, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/add_to_folder.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.setPreferredSize(new java.awt.Dimension(65, 60));
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        jPanel7.add(btnNuevo);
        btnNuevo.setBounds(0, 2, 110, 38);

        jPanel3.add(jPanel7, java.awt.BorderLayout.PAGE_END);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>                        

    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {                                         
        // Hides first, then releases the window's native resources.
        setVisible(false);
        dispose();
    }                                        

    private void txtFechasegimientoKeyPressed(java.awt.event.KeyEvent evt) {                                              


    }                                             

    private void txtFecproximacitaKeyPressed(java.awt.event.KeyEvent evt) {                                             

    }                                            

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Uses the grid's current selection as the row to load into the form.
        Editar(tblGridDetalle.getSelectedRow());
    }

    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {
        // Same path as the F5 key registered in createRootPane.
        OpGrabar();
    }

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {
        // Same reset as the F2 key.
        Nuevo();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        /* Set the Nimbus look and feel *///<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        try {
            // Uses Nimbus when it is installed. Otherwise the loop ends without a change and the
            // default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmSeguimientocotizacion.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmSeguimientocotizacion.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmSeguimientocotizacion.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmSeguimientocotizacion.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Standalone launch with the constructor that reads no ids, so no quotation is
                // loaded and the grid stays empty.
                frmSeguimientocotizacion dialog = new frmSeguimientocotizacion(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // In this launcher, closing the window also ends the JVM.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }


    // Variables declaration - do not modify                     
    private javax.swing.JButton btnAnular;
    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JTable tblGridDetalle;
    private javax.swing.JTextArea txtContenido;
    private com.toedter.calendar.JDateChooser txtFecproximacita;
    private com.toedter.calendar.JDateChooser txtFechasegimiento;
    private javax.swing.JTextField txtHora;
    private javax.swing.JTextField txtTema;
    // End of variables declaration                   

    @Override
    protected JRootPane createRootPane() {

        // JDialog calls createRootPane from its own constructor, before this class's field
        // initializers and initComponents run. The listeners only reach the form when a key is
        // pressed later.
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                // Escape only hides the dialog; unlike Salir, it does not call dispose.
                setVisible(false);
            }
        };

        ActionListener F5 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                OpGrabar();
            }
        };

        ActionListener F2 = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                Nuevo();
            }

        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape, F5 and F2 work whichever field has focus, including
        // the text area and date choosers.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
}
