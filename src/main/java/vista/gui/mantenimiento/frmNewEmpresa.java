/*
 * Dialog for creating or editing a company record. The form collects name, RUC, legal
 * representative, address, location (ubigeo), route/sector, state, three flags and mail/service
 * settings, then hands them to LogCommon.GrabarEmpresa as one IdCommon. The two-argument
 * constructor opens an empty form with op 1; the other fills the fields from a positional row and
 * stores the given op, which grabar sends as "Update" unless it is 1. The state combo, the ubigeo
 * name and the sector are loaded by SwingWorkers whose done() methods write back into the fields;
 * Enter in an id field runs a lookup and opens a modal picker when nothing matches. The LogC and
 * IdC fields are replaced by each save and by the state loader, so they hold whatever was last
 * assigned, not per-call state.
 */
package vista.gui.mantenimiento;

import Components.JTextFieldHint;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import sistema.IdSistema;

import sysgrif.ident.common.IdCommon;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.mantenimiento.LogSector;

import util.Gutil;

import vista.gui.listados.frmListadoUbigeos;
import vista.gui.listados.frmListadoZonaSector;

/**
 * Keyboard handling comes from two places: Teclas, attached to every component of pnlCab, for
 * Enter and arrow focus moves, and createRootPane for Esc, F2 and F5 anywhere in the window.
 */
public class frmNewEmpresa extends javax.swing.JDialog {

    /**
     * Mode flag: 1 makes grabar send "Insert" and reset the form after a save; 2 makes
     * LlenarEstado preselect idestado, makes CargaZonaSector also reload the ubigeo, and closes
     * the dialog after a save.
     */
    private int op = 1;
    /**
     * Replaced with a new LogCommon built from format.paramsDatabase() by grabar, LlenarEstado and
     * CargaUbigeo, so it holds whichever of those ran last.
     */
    private LogCommon LogC;
    /**
     * Rows of states loaded in LlenarEstado's background step and read by its done() to build
     * cboEstado.
     */
    private ListTableModel tblE;
    /**
     * Model of cmdEstado; stays null until LlenarEstado's done() runs, and Nuevo and grabar
     * dereference it, so both need that load to have finished.
     */
    private ComboBoxDataModel cboEstado;
    /**
     * State id taken from position 5 of the edit row; only read when op is 2, to preselect the
     * combo after it loads.
     */
    private int idestado;
    /**
     * Request object reassigned by grabar and by LlenarEstado's background step; grabar fills
     * every value it sends just before calling GrabarEmpresa.
     */
    private IdCommon IdC;
    /**
     * Supplies the database parameters passed to every LogCommon and LogSector built here.
     */
    Gutil format = new Gutil();
    
    /**
     * Insert-mode constructor: op is set to 1 explicitly although the field already defaults to 1,
     * and the state list is requested before focus goes to the name field.
     */
    public frmNewEmpresa(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // A one-pixel grey matte border around the root pane gives the dialog a visible edge.
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        op = 1;
        LlenarEstado();
        txtNombre.requestFocus();
        // Every child of pnlCab, labels included, gets a listener routed to Teclas; Teclas only
        // acts for the sources it checks, so the others ignore these keys.
        Component[] componentes = pnlCab.getComponents();
        for (int i = 0; i < componentes.length; i++) {
            componentes[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    }
    
    /**
     * Edit-mode constructor; data is a positional row whose indexes do not follow the field order,
     * for example 6 and 7 are route id and name while 8 and 9 are ubigeo id and name. Each element
     * is read with toString, so a null at any read index throws NullPointerException.
     */
    public frmNewEmpresa(java.awt.Frame parent, boolean modal, int op, ArrayList data) {
        super(parent, modal);
        initComponents();
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        this.op = op;
        txtIdGrupo.setText(data.get(0).toString());
        txtNombre.setText(data.get(1).toString());
        txtRuc.setText(data.get(2).toString());
        txtRepLegal.setText(data.get(3).toString());
        txtDireccion.setText(data.get(4).toString());
        // Integer.valueOf throws NumberFormatException if position 5 is not an integer string.
        idestado = Integer.valueOf(data.get(5).toString());
        txtIdUbigeo.setText(data.get(8).toString());
        txtUbigeo.setText(data.get(9).toString());
        txtIdRuta.setText(data.get(6).toString());
        txtRuta.setText(data.get(7).toString());
        // Boolean.valueOf yields true only for "true" ignoring case, so any other text leaves the
        // check box cleared.
        chkAgentePercepcion.setSelected(Boolean.valueOf(data.get(10).toString()));
        txtNroResolucion.setText(data.get(11).toString());
        chkEmisorElectronico.setSelected(Boolean.valueOf(data.get(12).toString()));
        chkExonerado.setSelected(Boolean.valueOf(data.get(13).toString()));        
        txtUssServices.setText(data.get(14).toString());
        txtPwdServices.setText(data.get(15).toString());        
        // Position 18 is the billing mail, 19 its password, 21 the port and 20 the SMTP host; the
        // port is set before SMTP although it comes later in the row.
        txtEmailFacturacion.setText(data.get(18).toString());
        txtPwdFacturacion.setText(data.get(19).toString());
        txtPorFacaturacion.setText(data.get(21).toString());
        txtSmtpFacturacion.setText(data.get(20).toString());
      
        // Loading the states after the fields are filled lets done() use idestado, which was set
        // above, to preselect the saved state.
        LlenarEstado();
        Component[] componentes = pnlCab.getComponents();
        for (int i = 0; i < componentes.length; i++) {
            componentes[i].addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    }
    
    /**
     * Moves focus with the keyboard: Enter or Down steps name → RUC → legal representative →
     * address → state combo, Up steps back through the text fields, Enter or Right on the combo
     * jumps to Save and Left returns to address. Keys from any other source do nothing here.
     */
    private void Teclas(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == txtNombre) {
                txtRuc.requestFocus();
            }
            if (evt.getSource() == txtRuc) {
                txtRepLegal.requestFocus();
            }
            if (evt.getSource() == txtRepLegal) {
                txtDireccion.requestFocus();
            }
            if (evt.getSource() == txtDireccion) {
                cmdEstado.requestFocus();
            }            
        }
        // Enter is also matched by the first block, but the combo is not among that block's
        // sources, so only this block reacts to Enter on it.
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT)) {
            if (evt.getSource() == cmdEstado) {
                btnGrabar.requestFocus();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtRuc) {
                txtNombre.requestFocus();
            }
            if (evt.getSource() == txtRepLegal) {
                txtRuc.requestFocus();
            }
            if (evt.getSource() == txtDireccion) {
                txtRepLegal.requestFocus();
            } 
        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {
            if (evt.getSource() == cmdEstado) {
                txtDireccion.requestFocus();
            }            
        }
    }
        
    /**
     * Copies every field into a fresh IdCommon and sends it through a new LogCommon. The first
     * element of the returned array decides the outcome: "Ok" in any letter case shows a success
     * message, then op 2 hides the dialog and any other op resets the form for the next entry;
     * otherwise the whole array is shown as the message.
     */
    private void grabar(){
        IdC = new IdCommon();
        LogC = new LogCommon(format.paramsDatabase());
        IdC.setOp(op);
        IdC.setCodigo(txtIdGrupo.getText());
        IdC.setNombreLargo(txtNombre.getText());
        IdC.setRuc(txtRuc.getText());
        IdC.setRep_Legal(txtRepLegal.getText());
        IdC.setDireccion(txtDireccion.getText());
        // Reads the key of the selected state from cboEstado, which is only set once LlenarEstado
        // has finished.
        IdC.setIdEstado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        IdC.setId_usuario(Security.frmLogin.Id_Usuario);
        // Any op other than 1 is sent as an update.
        if (op == 1) {
            IdC.setAccion("Insert");
        } else {
            IdC.setAccion("Update");
        }
        // Table name, axis values and a null PC name go out with every save whatever the mode.
        IdC.setTabla("TBL_EMPRESA");
        IdC.setEje_x("1");
        IdC.setEje_y("1");        
        IdC.setPcnombre(null);        
        // Integer.valueOf throws NumberFormatException when the route text is not a valid int;
        // validar only checks that it is not empty.
        IdC.setId_sector(Integer.valueOf(txtIdRuta.getText()));
        IdC.setAfecto_percepcion(chkAgentePercepcion.isSelected());
        IdC.setNroResolusion(txtNroResolucion.getText());
        IdC.setEmisor_electronico(chkEmisorElectronico.isSelected());
        IdC.setZona_exonerada(chkExonerado.isSelected()); 
        IdC.setUss_services(txtUssServices.getText());
        // getText on the password field returns its contents as a String.
        IdC.setPwd_services(txtPwdServices.getText());
        // The SUNAT user and password always go out as "-", unlike the service and billing
        // credentials that come from the form.
        IdC.setUss_sunat("-");
        IdC.setPwd_sunat("-");
        IdC.setEmail_facturacion(txtEmailFacturacion.getText());
        IdC.setPwd_facturacion(txtPwdFacturacion.getText());
        IdC.setSmtp_facturacion(txtSmtpFacturacion.getText());
        IdC.setPort_facturacion(txtPorFacaturacion.getText());
        
        // The save runs on the calling thread, which is the event thread when triggered from the
        // button or F5, so the dialog waits for the database reply.
        Object[] obj = LogC.GrabarEmpresa(IdC);
        if (obj[0].toString().equalsIgnoreCase("Ok")) {
            JOptionPane.showMessageDialog(this, "Operación procesada exitosamente ...!!!");
            if (op == 2) {
                setVisible(false);
            } else {
                Nuevo();
                txtNombre.requestFocus();
            }
        } else {
            JOptionPane.showMessageDialog(this, obj);
        }
    }    
    
    /**
     * Loads the states with id 1 or 2 off the event thread, then on the event thread builds
     * cboEstado from them, installs it on cmdEstado and, in edit mode, selects idestado.
     */
    private void LlenarEstado() {
        SwingWorker worker_tipventa = new SwingWorker<ListTableModel, Object>() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdC = new IdCommon();
                LogC = new LogCommon(format.paramsDatabase());
                // The condition string is passed as a WHERE clause limiting the list to states 1
                // and 2.
                IdC.setCondicion(" where id_estado in (1,2)");
                tblE = LogC.v_listar_estado(IdC);
                return tblE;
            }
            
            @Override
            protected void done() {
                try {
                    cboEstado = new ComboBoxDataModel();
                    // Arguments 1 and 0 are passed to CargarDatosProcedure together with the rows
                    // loaded in the background step.
                    cboEstado.CargarDatosProcedure(1, 0, tblE);
                    cmdEstado.setModel(cboEstado);
                    if (op == 2){
                        cboEstado.setSelectedValue(idestado);
                    }
                    try {
                        // this here is the anonymous SwingWorker, not the dialog; anything it
                        // throws is logged at SEVERE.
                        this.finalize();
                    } catch (Throwable ex) {
                        Logger.getLogger(frmNewEmpresa.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(frmNewEmpresa.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewEmpresa.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewEmpresa.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewEmpresa.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker_tipventa.execute();
    }
    
    /**
     * Passes the header panel to Gutil.limpiartxt, selects state 1 and puts focus back on the name
     * field; reached from the Nuevo button, F2 and a successful insert.
     */
    private void Nuevo(){
        Gutil.limpiartxt(pnlCab);
        cboEstado.setSelectedValue(1);
        txtNombre.requestFocus();
    }
    
    /**
     * Entry point for the Save button and F5: saves only when validar passes, else shows a single
     * error dialog and leaves the red asterisks set by validar.
     */
    private void Guardar(){
        if (validar()) {
            grabar();
        } else {
            JOptionPane.showMessageDialog(this, "Ingrese datos en los campos obligatorios (*)...!!!", "INFORMACIÓN DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Looks up a ubigeo in the background. With op_ini 1, condicion is an id matched against
     * ID_UBIGEO; any other value compares the trimmed upper-case distrito and provincia with that
     * same text. Single quotes are doubled before the text is placed inside SQL quotes, so O'Neil
     * becomes O''Neil.
     */
    private void CargaUbigeo(String condicion, final int op_ini) {
        SwingWorker work = new SwingWorker<ListTableModel, Object>() {
            private IdSistema IdS;
            private ListTableModel tableListado;

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogC = new LogCommon(format.paramsDatabase());
                if (op_ini == 1) {
                    IdS.setCondicion("where ID_UBIGEO = '" + condicion.replace("'", "''") + "'");
                } else {
                    IdS.setCondicion("where  upper(trim(distrito)) = upper(trim('" + condicion.replace("'", "''") + "')) and upper(trim(provincia))='" + condicion.trim().toUpperCase().replace("'", "''") + "'");
                }
                tableListado = LogC.v_ubigeo(IdS);
                return tableListado;
            }

            @Override
            protected void done() {
                // done() calls doInBackground() again, running the query a second time on the
                // event thread, and tests that result's row count.
                if (doInBackground().getRowCount() == 0) {
                    // No match opens the modal ubigeo picker, which fills both ubigeo fields
                    // itself when closed.
                    seleccionarUbigeo();
                } else {
                    // Column 4 of the first row supplies the displayed ubigeo name.
                    txtUbigeo.setText(tableListado.getValueAt(0, 4).toString());
                    // Only the text search (op_ini 2) writes back the id from column 0, and then
                    // chains getSector with it so the route follows the chosen district.
                    if (op_ini == 2) {
                        txtIdUbigeo.setText(tableListado.getValueAt(0, 0).toString());
                        getSector(tableListado.getValueAt(0, 0).toString());
                    }             
                }
            }
        };
        work.execute();
    }

    /**
     * Fills the route fields from the first sector found for district id condicion, taking column
     * 0 as id and column 2 as name; with no rows both fields keep their current text.
     */
    private void getSector(String condicion) {
        SwingWorker work = new SwingWorker<ListTableModel, Object>() {
            ListTableModel tblSector;
            private IdSistema IdS;
            private LogSector LogS;

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogS = new LogSector(format.paramsDatabase());
                IdS.setCondicion("where id_distrito = '" + condicion.replace("'", "''") + "'");
                tblSector = LogS.v_zona_sector(IdS);
                return tblSector;
            }

            @Override
            protected void done() {
                // As in CargaUbigeo, done() runs the query again and reads tblSector, which that
                // second call assigns.
                if (doInBackground().getRowCount() > 0) {
                    txtIdRuta.setText(tblSector.getValueAt(0, 0).toString());
                    txtRuta.setText(tblSector.getValueAt(0, 2).toString());
                } 
            }
        };
        work.execute();
    }
    
    /**
     * The picker is modal, so setVisible blocks until it closes; afterwards its public idUbigeo
     * and Ubigeo fields are copied even if nothing was chosen.
     */
    private void seleccionarUbigeo() {
        frmListadoUbigeos v = new frmListadoUbigeos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        txtIdUbigeo.setText(v.idUbigeo);
        txtUbigeo.setText(v.Ubigeo);
    }
    
    /**
     * Opens the route picker filtered by the current ubigeo id; after the modal call returns,
     * IdSector goes through String.valueOf and ZonaSector is copied into the route fields.
     */
    private void seleccionarSector() {
        frmListadoZonaSector v = new frmListadoZonaSector(null, true, txtIdUbigeo.getText());
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        txtIdRuta.setText(String.valueOf(v.IdSector));
        txtRuta.setText(v.ZonaSector);
    }
    
    /**
     * Looks up the sector whose id is in txtIdRuta. A match writes column 4 of the first row into
     * txtRuta; in edit mode it also puts column 3 into the ubigeo id and chains CargaUbigeo with
     * op_ini 1 to refresh the ubigeo name. No match opens the route picker.
     */
    private void CargaZonaSector() {
        SwingWorker work = new SwingWorker<ListTableModel, Object>() {
            private IdSistema IdS;
            private LogSector LogS;
            private ListTableModel tableListado;

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogS = new LogSector(format.paramsDatabase());
                // replaceAll("[^0-9]", "") keeps only digits, so "12a" becomes "12", and the id
                // goes into the SQL unquoted.
                IdS.setCondicion("where id_sector = " + txtIdRuta.getText().replaceAll("[^0-9]", ""));
                tableListado = LogS.v_zona_sector(IdS);
                return tableListado;
            }

            @Override
            protected void done() {
                // The query is repeated here on the event thread, the same pattern used by the
                // other lookups.
                if (doInBackground().getRowCount() == 0) {
                    seleccionarSector();
                } else {                    
                    txtRuta.setText(tableListado.getValueAt(0, 4).toString());
                    if (op == 2){
                        txtIdUbigeo.setText(tableListado.getValueAt(0, 3).toString());
                        CargaUbigeo(txtIdUbigeo.getText(), 1);
                    }                    
                }
            }
        };
        work.execute();
    }
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // pnlCab uses absolute bounds (null layout), so every component here is placed with
        // setBounds and a new field needs coordinates of its own.
        pnlCab = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        txtIdGrupo = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        txtNombre = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtRuc = new javax.swing.JTextField();
        cmdEstado = new javax.swing.JComboBox<>();
        LblError2 = new javax.swing.JLabel();
        LblError1 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        txtRepLegal = new javax.swing.JTextField();
        txtDireccion = new javax.swing.JTextField();
        LblError3 = new javax.swing.JLabel();
        LblError4 = new javax.swing.JLabel();
        // The hint fields wrap a fresh JTextField with an empty initial value and a hint text that
        // tells the user to press F1 to pick a value.
        txtIdUbigeo = new JTextFieldHint(new JTextField(),"","Id ubigeo");
        txtUbigeo = new JTextFieldHint(new JTextField(),"","Ubigeo <<para seleccionar el ubigeo precione la tecla F1 en Id ubigeo >>..!!");
        jLabel6 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        txtIdRuta = new JTextFieldHint(new JTextField(),"","Id Ruta");
        txtRuta = new JTextFieldHint(new JTextField(),"","Para seleccionar la ruta/sector precione la tecla F1 en Id ruta>>..!!");
        jLabel7 = new javax.swing.JLabel();
        chkAgentePercepcion = new javax.swing.JCheckBox();
        jLabel8 = new javax.swing.JLabel();
        txtNroResolucion = new javax.swing.JTextField();
        chkEmisorElectronico = new javax.swing.JCheckBox();
        chkExonerado = new javax.swing.JCheckBox();
        jLabel9 = new javax.swing.JLabel();
        txtUssServices = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        txtPwdServices = new javax.swing.JPasswordField();
        jLabel11 = new javax.swing.JLabel();
        txtEmailFacturacion = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        txtPwdFacturacion = new javax.swing.JPasswordField();
        jLabel14 = new javax.swing.JLabel();
        txtPorFacaturacion = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        txtSmtpFacturacion = new javax.swing.JTextField();
        pnlBotones = new javax.swing.JPanel();
        btnSalir = new javax.swing.JButton();
        btnGrabar = new javax.swing.JButton();
        btnNuevo = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("REGISTRO DE EMPRESAS");
        setPreferredSize(new java.awt.Dimension(570, 420));

        pnlCab.setLayout(null);

        jLabel1.setForeground(new java.awt.Color(83, 83, 98));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("CODIGO :");
        pnlCab.add(jLabel1);
        jLabel1.setBounds(1, 11, 150, 22);

        // The code field is read-only; it only shows the value from position 0 of the edit row and
        // is sent back as the record code.
        txtIdGrupo.setEditable(false);
        pnlCab.add(txtIdGrupo);
        txtIdGrupo.setBounds(166, 10, 50, 22);

        jLabel2.setForeground(new java.awt.Color(83, 83, 98));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("NOMBRE :");
        pnlCab.add(jLabel2);
        jLabel2.setBounds(0, 33, 150, 22);

        txtNombre.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNombreKeyTyped(evt);
            }
        });
        pnlCab.add(txtNombre);
        txtNombre.setBounds(166, 33, 370, 22);

        jLabel3.setForeground(new java.awt.Color(83, 83, 98));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("REPRESENTANTE LEGAL :");
        pnlCab.add(jLabel3);
        jLabel3.setBounds(0, 80, 150, 22);

        txtRuc.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtRucKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtRucKeyTyped(evt);
            }
        });
        pnlCab.add(txtRuc);
        txtRuc.setBounds(166, 57, 100, 22);

        // Placeholder items; LlenarEstado replaces this model with cboEstado once the states
        // arrive.
        cmdEstado.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCab.add(cmdEstado);
        cmdEstado.setBounds(166, 180, 370, 24);

        // The four LblError labels sit beside the name, RUC, legal representative and address
        // fields and show the "*" set by validar.
        LblError2.setForeground(new java.awt.Color(255, 0, 0));
        pnlCab.add(LblError2);
        LblError2.setBounds(270, 57, 10, 22);

        LblError1.setForeground(new java.awt.Color(204, 0, 0));
        pnlCab.add(LblError1);
        LblError1.setBounds(540, 33, 10, 22);

        jLabel4.setForeground(new java.awt.Color(83, 83, 98));
        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("R.U.C :");
        pnlCab.add(jLabel4);
        jLabel4.setBounds(0, 57, 150, 22);

        jLabel5.setForeground(new java.awt.Color(83, 83, 98));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("UBIGEO :");
        pnlCab.add(jLabel5);
        jLabel5.setBounds(0, 105, 150, 22);

        txtRepLegal.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtRepLegalKeyTyped(evt);
            }
        });
        pnlCab.add(txtRepLegal);
        txtRepLegal.setBounds(166, 80, 370, 22);

        txtDireccion.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtDireccionKeyTyped(evt);
            }
        });
        pnlCab.add(txtDireccion);
        txtDireccion.setBounds(166, 156, 370, 22);

        LblError3.setForeground(new java.awt.Color(255, 0, 0));
        pnlCab.add(LblError3);
        LblError3.setBounds(540, 80, 10, 22);

        LblError4.setForeground(new java.awt.Color(255, 0, 0));
        pnlCab.add(LblError4);
        LblError4.setBounds(540, 104, 10, 22);

        // Enter with text runs CargaUbigeo, Enter with an empty field or F1 opens the picker, and
        // keyTyped limits entry to six digits.
        txtIdUbigeo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdUbigeoKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtIdUbigeoKeyTyped(evt);
            }
        });
        pnlCab.add(txtIdUbigeo);
        txtIdUbigeo.setBounds(166, 105, 60, 23);

        // Ubigeo and route names are read-only; only lookups, pickers and the edit row fill them.
        txtUbigeo.setEditable(false);
        pnlCab.add(txtUbigeo);
        txtUbigeo.setBounds(230, 105, 305, 23);

        jLabel6.setForeground(new java.awt.Color(83, 83, 98));
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("ESTADO :");
        pnlCab.add(jLabel6);
        jLabel6.setBounds(0, 180, 150, 22);

        jLabel12.setForeground(new java.awt.Color(83, 83, 98));
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("RUTA/SECTOR :");
        pnlCab.add(jLabel12);
        jLabel12.setBounds(70, 130, 90, 23);

        // Same wiring as the ubigeo id, with CargaZonaSector, the route picker and an 18-digit
        // limit.
        txtIdRuta.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdRutaKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtIdRutaKeyTyped(evt);
            }
        });
        pnlCab.add(txtIdRuta);
        txtIdRuta.setBounds(166, 130, 60, 23);

        txtRuta.setEditable(false);
        pnlCab.add(txtRuta);
        txtRuta.setBounds(230, 130, 305, 23);

        jLabel7.setForeground(new java.awt.Color(83, 83, 98));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("DIRECCIÓN :");
        pnlCab.add(jLabel7);
        jLabel7.setBounds(0, 156, 150, 22);

        chkAgentePercepcion.setText("Agente de Percepción");
        chkAgentePercepcion.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkAgentePercepcionActionPerformed(evt);
            }
        });
        pnlCab.add(chkAgentePercepcion);
        chkAgentePercepcion.setBounds(170, 290, 150, 24);

        jLabel8.setForeground(new java.awt.Color(83, 83, 98));
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Nro.Resolución :");
        pnlCab.add(jLabel8);
        jLabel8.setBounds(280, 57, 100, 22);

        txtNroResolucion.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtNroResolucionKeyPressed(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                txtNroResolucionKeyTyped(evt);
            }
        });
        pnlCab.add(txtNroResolucion);
        txtNroResolucion.setBounds(390, 57, 147, 22);

        chkEmisorElectronico.setText("Emisor de factura electronica");
        chkEmisorElectronico.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chkEmisorElectronicoActionPerformed(evt);
            }
        });
        pnlCab.add(chkEmisorElectronico);
        chkEmisorElectronico.setBounds(320, 300, 220, 24);

        chkExonerado.setText("Zona exnorado Igv");
        pnlCab.add(chkExonerado);
        chkExonerado.setBounds(170, 310, 140, 24);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Usuario servicio :");
        pnlCab.add(jLabel9);
        jLabel9.setBounds(44, 210, 100, 24);
        pnlCab.add(txtUssServices);
        txtUssServices.setBounds(170, 210, 160, 24);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Contraseña :");
        pnlCab.add(jLabel10);
        jLabel10.setBounds(320, 210, 90, 24);
        pnlCab.add(txtPwdServices);
        txtPwdServices.setBounds(420, 210, 120, 24);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Correo facturación :");
        pnlCab.add(jLabel11);
        jLabel11.setBounds(10, 237, 130, 24);
        pnlCab.add(txtEmailFacturacion);
        txtEmailFacturacion.setBounds(170, 237, 160, 24);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Contraseña :");
        pnlCab.add(jLabel13);
        jLabel13.setBounds(320, 237, 90, 24);
        pnlCab.add(txtPwdFacturacion);
        txtPwdFacturacion.setBounds(420, 237, 120, 24);

        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel14.setText("Puerto :");
        pnlCab.add(jLabel14);
        jLabel14.setBounds(10, 263, 130, 24);
        pnlCab.add(txtPorFacaturacion);
        txtPorFacaturacion.setBounds(170, 263, 50, 24);

        jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel15.setText("SMTP :");
        pnlCab.add(jLabel15);
        jLabel15.setBounds(230, 263, 60, 24);
        pnlCab.add(txtSmtpFacturacion);
        txtSmtpFacturacion.setBounds(300, 263, 240, 24);

        // The form panel fills the centre and the button strip sits at PAGE_END with a preferred
        // height of 40.
        getContentPane().add(pnlCab, java.awt.BorderLayout.CENTER);

        pnlBotones.setPreferredSize(new java.awt.Dimension(800, 40));
        pnlBotones.setLayout(null);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Salir");
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalirActionPerformed(evt);
            }
        });
        pnlBotones.add(btnSalir);
        btnSalir.setBounds(200, 1, 100, 38);

        // Buttons appear left to right as Nuevo, Grabar, Salir from their x positions 0, 100 and
        // 200, not in creation order.
        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnGrabar.setText("Grabar");
        btnGrabar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnGrabar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnGrabarActionPerformed(evt);
            }
        });
        pnlBotones.add(btnGrabar);
        btnGrabar.setBounds(100, 1, 100, 38);

        btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
        btnNuevo.setText("Nuevo");
        btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoActionPerformed(evt);
            }
        });
        pnlBotones.add(btnNuevo);
        btnNuevo.setBounds(0, 1, 100, 38);

        getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

        // pack() sizes the window from preferred sizes, including the 570×420 set on the dialog
        // above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        Nuevo();
    }//GEN-LAST:event_btnNuevoActionPerformed

    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGrabarActionPerformed
        Guardar();
    }//GEN-LAST:event_btnGrabarActionPerformed

    /**
     * Checks the four required text fields plus the route id; each empty one sets its label to "*"
     * and a filled one clears it, so old marks vanish on the next try. An empty route id fails the
     * check without any marker. All fields are checked, so every missing one is marked at once.
     */
    boolean validar() {
        boolean conforme = true;
        if (txtNombre.getText().isEmpty()) {
            conforme = false;
            LblError1.setText("*");
        } else {
            LblError1.setText("");
        }
        if (txtRuc.getText().isEmpty()) {
            conforme = false;
            LblError2.setText("*");
        } else {
            LblError2.setText("");
        }

        if (txtRepLegal.getText().isEmpty()) {
            conforme = false;
            LblError3.setText("*");
        } else {
            LblError3.setText("");
        }

        if (txtDireccion.getText().isEmpty()) {
            conforme = false;
            LblError4.setText("*");
        } else {
            LblError4.setText("");
        }
        if (txtIdRuta.getText().isEmpty()) {
            conforme = false;
        }
        return conforme;
    }
    
    /**
     * Hides and then releases the window's resources; Esc only hides it.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        setVisible(false);
        dispose();
    }//GEN-LAST:event_btnSalirActionPerformed

    /**
     * Typing stops once the name holds exactly 200 characters; the same equality test limits the
     * other fields below.
     */
    private void txtNombreKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNombreKeyTyped
        if (txtNombre.getText().length() == 200)
            evt.consume();
    }//GEN-LAST:event_txtNombreKeyTyped

    /**
     * RUC accepts only characters with codes 48 to 57, the digits 0 to 9, and stops at exactly 11
     * characters; the length test runs first, so a full field rejects every typed key.
     */
    private void txtRucKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRucKeyTyped
        if (txtRuc.getText().length() == 11)
            evt.consume();
        else if (((int) evt.getKeyChar() < 48 || (int) evt.getKeyChar() > 57))
            evt.consume();
    }//GEN-LAST:event_txtRucKeyTyped

    /**
     * Legal representative text stops at 50 characters.
     */
    private void txtRepLegalKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRepLegalKeyTyped
        if (txtRepLegal.getText().length() == 50)
            evt.consume();
    }//GEN-LAST:event_txtRepLegalKeyTyped

    /**
     * Address text stops at 100 characters.
     */
    private void txtDireccionKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDireccionKeyTyped
        if (txtDireccion.getText().length() == 100)
            evt.consume();
    }//GEN-LAST:event_txtDireccionKeyTyped

    private void txtRucKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtRucKeyPressed
        
    }//GEN-LAST:event_txtRucKeyPressed

    /**
     * Enter with text looks the ubigeo up by id; Enter on an empty field and F1 both open the
     * picker.
     */
    private void txtIdUbigeoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdUbigeoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER){
            if (txtIdUbigeo.getText().length() > 0) {
                CargaUbigeo(txtIdUbigeo.getText(),1);
            } else {
                seleccionarUbigeo();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            seleccionarUbigeo();
        }
    }//GEN-LAST:event_txtIdUbigeoKeyPressed

    /**
     * Same digit-only filter as the RUC, capped at 6 characters.
     */
    private void txtIdUbigeoKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdUbigeoKeyTyped
        if (txtIdUbigeo.getText().length() == 6)
            evt.consume();
        else if (((int) evt.getKeyChar() < 48 || (int) evt.getKeyChar() > 57))
            evt.consume();
    }//GEN-LAST:event_txtIdUbigeoKeyTyped

    /**
     * Enter with text looks the sector up by id; Enter on an empty field and F1 both open the
     * route picker, which filters by the current ubigeo id.
     */
    private void txtIdRutaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdRutaKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER){
            if (txtIdRuta.getText().length() > 0) {
                CargaZonaSector();
            } else {
                seleccionarSector();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            seleccionarSector();
        }        
    }//GEN-LAST:event_txtIdRutaKeyPressed

    /**
     * Digit-only filter capped at 18 characters; grabar later parses this text with
     * Integer.valueOf.
     */
    private void txtIdRutaKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdRutaKeyTyped
        if (txtIdRuta.getText().length() == 18)
            evt.consume();
        else if (((int) evt.getKeyChar() < 48 || (int) evt.getKeyChar() > 57))
            evt.consume();
    }//GEN-LAST:event_txtIdRutaKeyTyped

    private void chkAgentePercepcionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkAgentePercepcionActionPerformed
        
    }//GEN-LAST:event_chkAgentePercepcionActionPerformed

    private void txtNroResolucionKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNroResolucionKeyPressed
        
    }//GEN-LAST:event_txtNroResolucionKeyPressed

    private void txtNroResolucionKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNroResolucionKeyTyped
        
    }//GEN-LAST:event_txtNroResolucionKeyTyped

    private void chkEmisorElectronicoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_chkEmisorElectronicoActionPerformed
        
    }//GEN-LAST:event_chkEmisorElectronicoActionPerformed
    
    /**
     * Standalone launcher that applies Nimbus if installed, opens the dialog in insert mode on the
     * event thread and exits the process when its window is closed.
     */
    public static void main(String args[]) {
        try {
            // Each look-and-feel failure is only logged, so the dialog still opens with the
            // default look.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewEmpresa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewEmpresa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewEmpresa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewEmpresa.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
       
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                frmNewEmpresa dialog = new frmNewEmpresa(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * JDialog's constructor calls this before the field initialisers and initComponents run, so
     * the listeners below only touch fields when a key is pressed, after construction. All three
     * bindings use WHEN_IN_FOCUSED_WINDOW, so they fire whichever component has focus.
     */
    @Override    
    protected JRootPane createRootPane() {
        // Esc only hides the dialog, without the dispose that the Salir button adds.
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };
    
        // F5 runs the same validate-and-save path as the Grabar button.
        ActionListener F5 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                Guardar();
            }
        };
    
        // F2 runs the same reset as the Nuevo button, which dereferences cboEstado and so needs
        // the state list to have loaded.
        ActionListener F2 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                Nuevo();
            }
        };
    
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5,   0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2,   0);
    
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
    
        return rootPane;
    }   
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel LblError1;
    /**
     * Red markers for required fields, filled with "*" by validar: 1 name, 2 RUC, 3 legal
     * representative, 4 address.
     */
    private javax.swing.JLabel LblError2;
    private javax.swing.JLabel LblError3;
    private javax.swing.JLabel LblError4;
    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    private javax.swing.JCheckBox chkAgentePercepcion;
    private javax.swing.JCheckBox chkEmisorElectronico;
    private javax.swing.JCheckBox chkExonerado;
    /**
     * Raw JComboBox whose model is swapped from the placeholder list to cboEstado when
     * LlenarEstado completes.
     */
    private javax.swing.JComboBox cmdEstado;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JTextField txtDireccion;
    private javax.swing.JTextField txtEmailFacturacion;
    private javax.swing.JTextField txtIdGrupo;
    private javax.swing.JTextField txtIdRuta;
    /**
     * Holds the ubigeo id that CargaUbigeo, the picker and the route picker read and write.
     */
    private javax.swing.JTextField txtIdUbigeo;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtNroResolucion;
    private javax.swing.JTextField txtPorFacaturacion;
    /**
     * Password fields are read with getText in grabar and filled with setText from the edit row.
     */
    private javax.swing.JPasswordField txtPwdFacturacion;
    private javax.swing.JPasswordField txtPwdServices;
    private javax.swing.JTextField txtRepLegal;
    private javax.swing.JTextField txtRuc;
    private javax.swing.JTextField txtRuta;
    private javax.swing.JTextField txtSmtpFacturacion;
    private javax.swing.JTextField txtUbigeo;
    private javax.swing.JTextField txtUssServices;
    // End of variables declaration//GEN-END:variables
}
