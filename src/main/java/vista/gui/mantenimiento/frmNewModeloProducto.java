/*
 * A modal Swing dialog for creating or editing one product model record, with a header panel for
 * code, descriptions, brand and state and a tab of characteristic fields. The plain constructor
 * opens it empty, and the other constructor fills it from one row of a ListTableModel by fixed
 * column positions. Init fills the state combo at once, loads the brand combo through a
 * SwingWorker, and wires Enter, Down and Up to move focus along a fixed field order. On save the
 * form is checked, all fields are copied into an EModeloProducto and passed to
 * LModeloProducto.GrabarModelo, and the first element it returns chooses between clearing the form
 * and showing an error. The OP field is shared by the constructors, the brand loader and the save:
 * it is 1 after the plain constructor or Nuevo and 2 after the edit constructor.
 */
package vista.gui.mantenimiento;

import Common.EParametros;
import Common.LEstado;
import Common.LParametros;

import Components.ComboBox.ComboBoxModel;

import Security.EUsuario;
import Security.LUsuario;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import sistema.IdSistema;

import sysgrif.ident.mantenimiento.EModeloProducto;
import sysgrif.logic.mantenimiento.LModeloProducto;
import sysgrif.logic.mantenimiento.LogFamilia;

import util.Gutil;

/**
 * Extends JDialog, so the modal flag given to either constructor decides whether setVisible(true)
 * blocks the caller until the dialog is closed or disposed.
 */
public class frmNewModeloProducto extends javax.swing.JDialog {

    /**
     * Built anew on each Grabar call, so no value from an earlier save carries into the next
     * entity.
     */
    private EModeloProducto IdMod;
    /**
     * Also recreated on each save, with the database parameters taken from
     * format.paramsDatabase().
     */
    private LModeloProducto LMod;
    /**
     * Operation code sent with every save: 1 from the plain constructor and Nuevo, 2 from the edit
     * constructor; CargarMarca's done() also reads it to decide whether to preselect ID_MARCA.
     */
    private int OP = 1;
    /**
     * Key of the edited record, parsed from column 0 by Editar; a dialog built with the plain
     * constructor sends the long default 0.
     */
    private long ID_MODELO;
    /**
     * State combo model from LEstado.CboEstado(); Grabar parses its selected value as an Integer,
     * so that value's text must be a whole number.
     */
    private ComboBoxModel cboEstado;
    /**
     * IdS, LogF and tblMa are written by the brand worker's doInBackground, and tblMa is then read
     * by done() to build the brand model.
     */
    private IdSistema IdS;
    private LogFamilia LogF;
    private ListTableModel tblMa;
    /**
     * Created only in the worker's done(), so it is null until the brand load has finished; Grabar
     * reads its selected value, so a save needs that load to have completed.
     */
    private ComboBoxDataModel cboMarca;
    /**
     * Current user, taken as the first element of LUsuario.Usuario(); its id is stamped on every
     * saved record.
     */
    private EUsuario ListUsuario;
    /**
     * Brand key read from column 5 in Editar and selected in the brand combo once the background
     * load ends.
     */
    private String ID_MARCA;
    /**
     * Gutil instance used here only for paramsDatabase(), whose result is passed to LogFamilia,
     * LModeloProducto and the refresh after a save.
     */
    Gutil format = new Gutil();

    /**
     * Opens the dialog for a new record. initComponents must run before Init, because Init sets
     * models and key listeners on the components it creates; OP is set to 1 after Init has already
     * started the brand worker, which reads OP only in done().
     */
    public frmNewModeloProducto(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Init();
        this.OP = 1;
    }

    /**
     * Opens the dialog to edit row index of data. Editar runs after Init, so the state model
     * already exists when it selects a state; the brand is preselected later in done(), which,
     * when the dialog is built on the event dispatch thread, runs only after this constructor
     * returns and so sees OP 2 and ID_MARCA.
     */
    public frmNewModeloProducto(java.awt.Frame parent, boolean modal, int index, ListTableModel data) {
        super(parent, modal);
        initComponents();
        Init();
        this.OP = 2;
        Editar(index, data);
    }

    /**
     * Runs once per dialog in this order: a one-pixel gray border on the root pane, the current
     * user, the combo models, the key navigation, then Config.
     */
    private void Init() {
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        // iterator().next() throws NoSuchElementException when the collection is empty, so at
        // least one user must be loaded before this dialog opens.
        ListUsuario = LUsuario.Usuario().iterator().next();
        InitTables();
        desplazamientos();
        Config();
    }

    private void Config() {
    }

    /**
     * Filters all parameters down to those with idflagconfig 23 and returns true if any of them
     * has isOperacion set. Example: two matches, one false and one true, give true; no match, or
     * only false ones, give false. The loop keeps scanning after a hit, which leaves the result
     * unchanged.
     */
    private boolean isConcesionaria() {
        boolean res = false;
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {

            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == 23;

                return returnValue;
            }
        });
        for (EParametros o : search) {
            if (o.isOperacion()) {
                res = true;
            }
        }
        return res;
    }

    /**
     * Fills the form from row index by fixed column positions: 0 key, 1 full description, 2 short
     * description, 5 brand key, 27 state; the characteristic fields, taken from columns between 6
     * and 29, are filled only when isConcesionaria() is true. Every cell goes through toString(),
     * so a null cell throws NullPointerException and stops the edit constructor.
     */
    private void Editar(int index, ListTableModel data) {
        // Long.valueOf needs column 0 to hold a whole number; otherwise NumberFormatException is
        // thrown before any field is filled.
        ID_MODELO = Long.valueOf(data.getValueAt(index, 0).toString());
        txtIdModelo.setText(data.getValueAt(index, 0).toString());
        txtDescCompleta.setText(data.getValueAt(index, 1).toString());
        txtDescCorta.setText(data.getValueAt(index, 2).toString());
        if (isConcesionaria()) {
            txtVersion.setText(data.getValueAt(index, 6).toString());
            txtPotenciaMotor.setText(data.getValueAt(index, 7).toString());
            txtCombustible.setText(data.getValueAt(index, 8).toString());
            txtCombustible2.setText(data.getValueAt(index, 9).toString());
            txtCarroceria.setText(data.getValueAt(index, 10).toString());
            txtForrodante.setText(data.getValueAt(index, 11).toString());
            txtNroruedas.setText(data.getValueAt(index, 12).toString());
            txtNroEjes.setText(data.getValueAt(index, 14).toString());
            txtNroPuertas.setText(data.getValueAt(index, 18).toString());
            txtLongitud.setText(data.getValueAt(index, 16).toString());
            txtGarantia.setText(data.getValueAt(index, 29).toString());
            txtAncho.setText(data.getValueAt(index, 17).toString());
            txtAltura.setText(data.getValueAt(index, 29).toString());
            txtPesobruto.setText(data.getValueAt(index, 19).toString());
            txtPesoNeto.setText(data.getValueAt(index, 20).toString());
            txtCargautil.setText(data.getValueAt(index, 21).toString());
            txtNroAsientos.setText(data.getValueAt(index, 22).toString());
            txtNroPasajeros.setText(data.getValueAt(index, 23).toString());
            txtCilindrada.setText(data.getValueAt(index, 25).toString());
            txtNroCilindros.setText(data.getValueAt(index, 24).toString());
            txtCodigoCayman.setText(data.getValueAt(index, 26).toString());
            // This second assignment to txtGarantia replaces the text set from column 29 a few
            // lines above, so the field ends up showing column 28.
            txtGarantia.setText(data.getValueAt(index, 28).toString());
        }
        // Column 27 must hold integer text; the parsed Integer is the value the state model is
        // asked to select.
        cboEstado.setSelectedValue(Integer.valueOf(data.getValueAt(index, 27).toString()));
        // Only stored here, since the brand model may not exist yet; CargarMarca's done() selects
        // it when OP is 2.
        ID_MARCA = data.getValueAt(index, 5).toString();

    }

    /**
     * Adds the same key handler to every direct child of pnlDatos and pnlInformacion, labels
     * included, so Teclas receives presses from each field; components nested deeper are not
     * reached. It must run after initComponents has filled both panels, as only components present
     * now get a listener.
     */
    private void desplazamientos() {
        Component[] componentes = pnlDatos.getComponents();
        for (Component componente : componentes) {
            componente.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
        Component[] cmpformacion = pnlInformacion.getComponents();
        for (Component cmpformacion1 : cmpformacion) {
            cmpformacion1.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }
            });
        }
    }

    /**
     * Moves focus along a fixed chain: Enter or Down goes forward from txtDescCompleta through the
     * short description, brand, state and characteristic fields up to txtCilindrada, and Up walks
     * the same chain back to txtDescCorta. Example: Enter in txtNroPuertas focuses txtLongitud and
     * selects its text; Up there returns to txtNroPuertas. txtIdModelo, txtCodigoCayman and
     * txtGarantia are not in the chain, and the two ends have no further target.
     */
    private void Teclas(KeyEvent evt) {
        // These are separate ifs rather than else-ifs, yet only one fires per key, because the
        // event source stays the component that received the key even after focus is requested
        // elsewhere.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == txtDescCompleta) {
                txtDescCorta.requestFocus();
                txtDescCorta.selectAll();
            }
            if (evt.getSource() == txtDescCorta) {
                // Combo boxes only take focus; there is no text to select in them.
                cmbMarca.requestFocus();
            }
            if (evt.getSource() == cmbMarca) {
                cmdEstado.requestFocus();
            }
            if (evt.getSource() == cmdEstado) {
                txtVersion.requestFocus();
                txtVersion.selectAll();
            }
            if (evt.getSource() == txtVersion) {
                txtPotenciaMotor.requestFocus();
                txtPotenciaMotor.selectAll();
            }
            if (evt.getSource() == txtPotenciaMotor) {
                txtCombustible.requestFocus();
                txtCombustible.selectAll();
            }
            if (evt.getSource() == txtCombustible) {
                txtCombustible2.requestFocus();
                txtCombustible2.selectAll();
            }
            if (evt.getSource() == txtCombustible2) {
                txtCarroceria.requestFocus();
                txtCarroceria.selectAll();
            }
            if (evt.getSource() == txtCarroceria) {
                txtForrodante.requestFocus();
                txtForrodante.selectAll();
            }
            if (evt.getSource() == txtForrodante) {
                txtNroruedas.requestFocus();
                txtNroruedas.selectAll();
            }
            if (evt.getSource() == txtNroruedas) {
                txtNroEjes.requestFocus();
                txtNroEjes.selectAll();
            }
            if (evt.getSource() == txtNroEjes) {
                txtNroPuertas.requestFocus();
                txtNroPuertas.selectAll();
            }
            if (evt.getSource() == txtNroPuertas) {
                txtLongitud.requestFocus();
                txtLongitud.selectAll();
            }
            if (evt.getSource() == txtLongitud) {
                txtAncho.requestFocus();
                txtAncho.selectAll();
            }
            if (evt.getSource() == txtAncho) {
                txtAltura.requestFocus();
                txtAltura.selectAll();
            }
            if (evt.getSource() == txtAltura) {
                txtPesobruto.requestFocus();
                txtPesobruto.selectAll();
            }
            if (evt.getSource() == txtPesobruto) {
                txtPesoNeto.requestFocus();
                txtPesoNeto.selectAll();
            }
            if (evt.getSource() == txtPesoNeto) {
                txtCargautil.requestFocus();
                txtCargautil.selectAll();
            }
            if (evt.getSource() == txtCargautil) {
                txtNroAsientos.requestFocus();
                txtNroAsientos.selectAll();
            }
            if (evt.getSource() == txtNroAsientos) {
                txtNroPasajeros.requestFocus();
                txtNroPasajeros.selectAll();
            }
            if (evt.getSource() == txtNroPasajeros) {
                txtNroCilindros.requestFocus();
                txtNroCilindros.selectAll();
            }
            if (evt.getSource() == txtNroCilindros) {
                txtCilindrada.requestFocus();
                txtCilindrada.selectAll();
            }
        }
        // Reverse of the forward chain; txtDescCompleta and txtDescCorta have no Up target, so Up
        // in them changes nothing here.
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == cmbMarca) {
                txtDescCorta.requestFocus();
                txtDescCorta.selectAll();
            }
            if (evt.getSource() == cmdEstado) {
                cmbMarca.requestFocus();
            }
            if (evt.getSource() == txtVersion) {
                cmdEstado.requestFocus();
            }
            if (evt.getSource() == txtPotenciaMotor) {
                txtVersion.requestFocus();
                txtVersion.selectAll();
            }
            if (evt.getSource() == txtCombustible) {
                txtPotenciaMotor.requestFocus();
                txtPotenciaMotor.selectAll();
            }
            if (evt.getSource() == txtCombustible2) {
                txtCombustible.requestFocus();
                txtCombustible.selectAll();
            }
            if (evt.getSource() == txtCarroceria) {
                txtCombustible2.requestFocus();
                txtCombustible2.selectAll();
            }
            if (evt.getSource() == txtForrodante) {
                txtCarroceria.requestFocus();
                txtCarroceria.selectAll();
            }
            if (evt.getSource() == txtNroruedas) {
                txtForrodante.requestFocus();
                txtForrodante.selectAll();
            }
            if (evt.getSource() == txtNroEjes) {
                txtNroruedas.requestFocus();
                txtNroruedas.selectAll();
            }
            if (evt.getSource() == txtNroPuertas) {
                txtNroEjes.requestFocus();
                txtNroEjes.selectAll();
            }
            if (evt.getSource() == txtLongitud) {
                txtNroPuertas.requestFocus();
                txtNroPuertas.selectAll();
            }
            if (evt.getSource() == txtAncho) {
                txtLongitud.requestFocus();
                txtLongitud.selectAll();
            }
            if (evt.getSource() == txtAltura) {
                txtAncho.requestFocus();
                txtAncho.selectAll();
            }
            if (evt.getSource() == txtPesobruto) {
                txtAltura.requestFocus();
                txtAltura.selectAll();
            }
            if (evt.getSource() == txtPesoNeto) {
                txtPesobruto.requestFocus();
                txtPesobruto.selectAll();
            }
            if (evt.getSource() == txtCargautil) {
                txtPesoNeto.requestFocus();
                txtPesoNeto.selectAll();
            }
            if (evt.getSource() == txtNroAsientos) {
                txtCargautil.requestFocus();
                txtCargautil.selectAll();
            }
            if (evt.getSource() == txtNroPasajeros) {
                txtNroAsientos.requestFocus();
                txtNroAsientos.selectAll();
            }
            if (evt.getSource() == txtNroCilindros) {
                txtNroPasajeros.requestFocus();
                txtNroPasajeros.selectAll();
            }
            if (evt.getSource() == txtCilindrada) {
                txtNroCilindros.requestFocus();
                txtNroCilindros.selectAll();
            }
        }
    }

    /**
     * Sets OP back to 1 and hands both panels to Gutil.limpiartxt; used by the Nuevo button and
     * after a successful save.
     */
    private void Nuevo() {
        OP = 1;
        Gutil.limpiartxt(pnlDatos);
        Gutil.limpiartxt(pnlInformacion);
    }

    /**
     * Only the full description is required; when Gutil.isNotBlank rejects it an error dialog
     * appears and the false result keeps btnGrabarActionPerformed from saving. All other fields
     * are sent exactly as typed.
     */
    private boolean ValidateForm() {
        boolean res = true;
        if (!Gutil.isNotBlank(txtDescCompleta.getText())) {
            res = false;
            JOptionPane.showMessageDialog(rootPane, "Ingrese el Modelo", "Aviso", JOptionPane.ERROR_MESSAGE);
        }
        return res;
    }

    /**
     * The state model is installed synchronously so Editar can select a state right after Init;
     * the brand list is loaded in the background by CargarMarca.
     */
    private void InitTables() {
        cboEstado = LEstado.CboEstado();
        cmdEstado.setModel(cboEstado);
        CargarMarca();

    }

    /**
     * Loads brands off the event thread and installs them on it: doInBackground queries
     * LogFamilia.v_familiamarca with an empty condition and keeps the table in tblMa, then done()
     * builds a ComboBoxDataModel from it and, in edit mode, selects ID_MARCA. The raw
     * SwingWorker's return value is never read; done() uses the tblMa field.
     */
    private void CargarMarca() {
        SwingWorker work = new SwingWorker() {

            @Override
            protected Object doInBackground() throws Exception {
                // IdS and LogF are fields, so each call replaces the previous instances.
                IdS = new IdSistema();
                LogF = new LogFamilia(format.paramsDatabase());
                IdS.setCondicion("");
                tblMa = LogF.v_familiamarca(IdS);
                return tblMa;
            }

            @Override
            protected void done() {
                try {
                    cboMarca = new ComboBoxDataModel();
                    // If this throws, the exception is logged by the catches below and cmbMarca
                    // keeps the placeholder model from initComponents, while cboMarca already
                    // refers to the new model.
                    cboMarca.CargarDatosProcedure(1, 0, tblMa);
                    cmbMarca.setModel(cboMarca);
                    // OP is read at completion, not when the worker starts, so the 2 set by the
                    // edit constructor after Init is seen here.
                    if (OP == 2) {
                        cboMarca.setSelectedValue(ID_MARCA);
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(frmNewProducto.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmNewProducto.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmNewProducto.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmNewProducto.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        // execute() returns at once; construction continues while the query runs.
        work.execute();
    }

    /**
     * Copies every field into a new EModeloProducto and calls LModeloProducto.GrabarModelo, which
     * returns an array whose first element is compared with "Ok". setTraccion and
     * setDist_entre_ejes always receive empty strings, and the table name is fixed. A selected
     * state and brand are required: a null selection throws NullPointerException at toString().
     */
    private void Grabar() {
        IdMod = new EModeloProducto();
        LMod = new LModeloProducto(format.paramsDatabase());
        IdMod.setOp(OP);
        IdMod.setId_modelo(ID_MODELO);
        IdMod.setVersions(txtVersion.getText());
        IdMod.setPotencia_motor(txtPotenciaMotor.getText());
        IdMod.setCombustible1(txtCombustible.getText());
        IdMod.setCombustible2(txtCombustible2.getText());
        IdMod.setCarroceria(txtCarroceria.getText());
        IdMod.setFormula_rodante(txtForrodante.getText());
        IdMod.setNro_ruedas(txtNroruedas.getText());
        IdMod.setTraccion("");
        IdMod.setNro_ejes(txtNroEjes.getText());
        IdMod.setDist_entre_ejes("");
        IdMod.setLongitud(txtLongitud.getText());
        IdMod.setAncho(txtAncho.getText());
        IdMod.setAltura(txtAltura.getText());
        IdMod.setNro_puertas(txtNroPuertas.getText());
        IdMod.setPeso_bruto(txtPesobruto.getText());
        IdMod.setPeso_neto(txtPesoNeto.getText());
        IdMod.setCarga_util(txtCargautil.getText());
        IdMod.setNro_asientos(txtNroAsientos.getText());
        IdMod.setNro_pasajeros(txtNroPasajeros.getText());
        IdMod.setNro_cilindros(txtNroCilindros.getText());
        IdMod.setCilindrada(txtCilindrada.getText());
        IdMod.setCodigo_cayman(txtCodigoCayman.getText());
        // Integer.valueOf throws NumberFormatException if the selected state's text is not a whole
        // number.
        IdMod.setId_estado(Integer.valueOf(cboEstado.getSelectedValue().toString()));
        IdMod.setDescripcion_larga(txtDescCompleta.getText());
        IdMod.setDescripcion_corta(txtDescCorta.getText());
        // Reads cboMarca, which exists only after the brand worker's done() has run.
        IdMod.setId_marca(cboMarca.getSelectedValue().toString());
        IdMod.setTiempo_garantia(txtGarantia.getText());
        IdMod.setId_usuario(ListUsuario.getId_usuario());
        IdMod.setTabla("ALMACEN.TBL_MODELO");
        Object[] obj = LMod.GrabarModelo(IdMod);
        // Success needs an exact, case-sensitive "Ok" in the first slot; any other value takes the
        // error branch.
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "Registro Procesado");
            // After a success the form is cleared and OP returns to 1, so a further Grabar in the
            // same dialog is sent with operation 1.
            Nuevo();
            // A static call on the class Almacen.LModeloProducto, not on the LMod instance, with
            // an empty string and the database parameters.
            Almacen.LModeloProducto.LModeloProducto("", format.paramsDatabase());
        } else {
            // Passing the whole array as the message makes JOptionPane show each element on its
            // own line.
            JOptionPane.showMessageDialog(rootPane, obj, "", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Builder layout with null layouts and fixed pixel bounds. The fields must stay direct
     * children of pnlDatos and pnlInformacion, because desplazamientos only walks direct children,
     * and the placeholder item lists in both combos are replaced by InitTables and CargarMarca.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    pnlCab = new javax.swing.JPanel();
    pnlDatos = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    txtIdModelo = new javax.swing.JTextField();
    jLabel2 = new javax.swing.JLabel();
    txtDescCompleta = new javax.swing.JTextField();
    jLabel3 = new javax.swing.JLabel();
    txtDescCorta = new javax.swing.JTextField();
    cmbMarca = new javax.swing.JComboBox<>();
    jLabel4 = new javax.swing.JLabel();
    jLabel5 = new javax.swing.JLabel();
    cmdEstado = new javax.swing.JComboBox<>();
    JTbberCaracteristicas = new javax.swing.JTabbedPane();
    pnlInformacion = new javax.swing.JPanel();
    jLabel30 = new javax.swing.JLabel();
    jLabel31 = new javax.swing.JLabel();
    jLabel32 = new javax.swing.JLabel();
    jLabel33 = new javax.swing.JLabel();
    jLabel39 = new javax.swing.JLabel();
    jLabel40 = new javax.swing.JLabel();
    jLabel41 = new javax.swing.JLabel();
    jLabel42 = new javax.swing.JLabel();
    txtVersion = new javax.swing.JTextField();
    txtPotenciaMotor = new javax.swing.JTextField();
    txtCombustible = new javax.swing.JTextField();
    txtCarroceria = new javax.swing.JTextField();
    txtAltura = new javax.swing.JTextField();
    txtPesobruto = new javax.swing.JTextField();
    txtPesoNeto = new javax.swing.JTextField();
    txtCargautil = new javax.swing.JTextField();
    jLabel34 = new javax.swing.JLabel();
    jLabel35 = new javax.swing.JLabel();
    jLabel36 = new javax.swing.JLabel();
    jLabel37 = new javax.swing.JLabel();
    jLabel38 = new javax.swing.JLabel();
    jLabel43 = new javax.swing.JLabel();
    jLabel44 = new javax.swing.JLabel();
    jLabel45 = new javax.swing.JLabel();
    jLabel46 = new javax.swing.JLabel();
    txtForrodante = new javax.swing.JTextField();
    txtNroruedas = new javax.swing.JTextField();
    txtNroEjes = new javax.swing.JTextField();
    txtLongitud = new javax.swing.JTextField();
    txtAncho = new javax.swing.JTextField();
    txtNroAsientos = new javax.swing.JTextField();
    txtNroPasajeros = new javax.swing.JTextField();
    txtNroCilindros = new javax.swing.JTextField();
    txtCilindrada = new javax.swing.JTextField();
    jLabel47 = new javax.swing.JLabel();
    txtCombustible2 = new javax.swing.JTextField();
    jLabel48 = new javax.swing.JLabel();
    txtNroPuertas = new javax.swing.JTextField();
    jLabel49 = new javax.swing.JLabel();
    txtCodigoCayman = new javax.swing.JTextField();
    jLabel50 = new javax.swing.JLabel();
    txtGarantia = new javax.swing.JTextField();
    pnlBotones = new javax.swing.JPanel();
    btnSalir = new javax.swing.JButton();
    btnGrabar = new javax.swing.JButton();
    btnNuevo = new javax.swing.JButton();

    // Closing from the title bar disposes the dialog, the same end as the Salir button.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setPreferredSize(new java.awt.Dimension(562, 530));

    pnlCab.setLayout(new java.awt.BorderLayout());

    pnlDatos.setPreferredSize(new java.awt.Dimension(430, 140));
    // With a null layout, setBounds alone decides each component's place and size in the panel.
    pnlDatos.setLayout(null);

    jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel1.setText("Codigo :");
    pnlDatos.add(jLabel1);
    jLabel1.setBounds(10, 10, 120, 27);

    // The key is shown read-only; it comes from column 0 in edit mode and is never typed.
    txtIdModelo.setEditable(false);
    pnlDatos.add(txtIdModelo);
    txtIdModelo.setBounds(140, 10, 80, 27);

    jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel2.setText("Modelo :");
    pnlDatos.add(jLabel2);
    jLabel2.setBounds(10, 40, 120, 27);

    // Key-typed listener that enforces the 100-character limit in txtDescCompletaKeyTyped.
    txtDescCompleta.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent evt) {
        txtDescCompletaKeyTyped(evt);
      }
    });
    pnlDatos.add(txtDescCompleta);
    txtDescCompleta.setBounds(140, 40, 400, 27);

    jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel3.setText("Marca :");
    pnlDatos.add(jLabel3);
    jLabel3.setBounds(0, 100, 130, 27);

    // Key-typed listener that enforces the 3-character limit in txtDescCortaKeyTyped.
    txtDescCorta.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent evt) {
        txtDescCortaKeyTyped(evt);
      }
    });
    pnlDatos.add(txtDescCorta);
    txtDescCorta.setBounds(140, 70, 400, 27);

    // Placeholder list, replaced by the brand model when the background load ends.
    cmbMarca.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    pnlDatos.add(cmbMarca);
    cmbMarca.setBounds(140, 100, 150, 27);

    jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel4.setText("Modelo Abreviado :");
    pnlDatos.add(jLabel4);
    jLabel4.setBounds(0, 70, 130, 27);

    jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel5.setText("Estado :");
    pnlDatos.add(jLabel5);
    jLabel5.setBounds(290, 100, 90, 27);

    // Placeholder list, replaced by cboEstado in InitTables.
    cmdEstado.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    pnlDatos.add(cmdEstado);
    cmdEstado.setBounds(390, 100, 150, 27);

    pnlCab.add(pnlDatos, java.awt.BorderLayout.PAGE_START);

    pnlInformacion.setLayout(null);

    jLabel30.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel30.setText("Version");
    pnlInformacion.add(jLabel30);
    jLabel30.setBounds(0, 10, 110, 22);

    jLabel31.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel31.setText("Pot. Motor :");
    pnlInformacion.add(jLabel31);
    jLabel31.setBounds(0, 34, 110, 22);

    jLabel32.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel32.setText("Combustible :");
    pnlInformacion.add(jLabel32);
    jLabel32.setBounds(0, 58, 110, 22);

    jLabel33.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel33.setText("Carroceria :");
    pnlInformacion.add(jLabel33);
    jLabel33.setBounds(0, 106, 110, 22);

    jLabel39.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel39.setText("Altura :");
    pnlInformacion.add(jLabel39);
    jLabel39.setBounds(290, 34, 110, 22);

    jLabel40.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel40.setText("Peso Bruto:");
    pnlInformacion.add(jLabel40);
    jLabel40.setBounds(290, 58, 110, 22);

    jLabel41.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel41.setText("Peso Neto :");
    pnlInformacion.add(jLabel41);
    jLabel41.setBounds(290, 82, 110, 22);

    jLabel42.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel42.setText("Carga Util :");
    pnlInformacion.add(jLabel42);
    jLabel42.setBounds(290, 106, 110, 22);
    pnlInformacion.add(txtVersion);
    txtVersion.setBounds(120, 10, 150, 22);
    pnlInformacion.add(txtPotenciaMotor);
    txtPotenciaMotor.setBounds(120, 34, 150, 22);
    pnlInformacion.add(txtCombustible);
    txtCombustible.setBounds(120, 58, 150, 22);
    pnlInformacion.add(txtCarroceria);
    txtCarroceria.setBounds(120, 106, 150, 22);
    pnlInformacion.add(txtAltura);
    txtAltura.setBounds(410, 34, 100, 22);
    pnlInformacion.add(txtPesobruto);
    txtPesobruto.setBounds(410, 58, 100, 22);
    pnlInformacion.add(txtPesoNeto);
    txtPesoNeto.setBounds(410, 82, 100, 22);
    pnlInformacion.add(txtCargautil);
    txtCargautil.setBounds(410, 106, 100, 22);

    jLabel34.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel34.setText("Formula Rodante :");
    pnlInformacion.add(jLabel34);
    jLabel34.setBounds(0, 130, 110, 22);

    jLabel35.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel35.setText("Nro.Ruedas :");
    pnlInformacion.add(jLabel35);
    jLabel35.setBounds(0, 154, 110, 22);

    jLabel36.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel36.setText("Nro.Ejes:");
    pnlInformacion.add(jLabel36);
    jLabel36.setBounds(0, 178, 110, 22);

    jLabel37.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel37.setText("Longitud :");
    pnlInformacion.add(jLabel37);
    jLabel37.setBounds(0, 226, 110, 22);

    jLabel38.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel38.setText("Ancho :");
    pnlInformacion.add(jLabel38);
    jLabel38.setBounds(290, 10, 110, 22);

    jLabel43.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel43.setText("Nro.Asientos :");
    pnlInformacion.add(jLabel43);
    jLabel43.setBounds(290, 130, 110, 22);

    jLabel44.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel44.setText("Nro.Pasajeros:");
    pnlInformacion.add(jLabel44);
    jLabel44.setBounds(290, 154, 110, 22);

    jLabel45.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel45.setText("Nro.cilindros :");
    pnlInformacion.add(jLabel45);
    jLabel45.setBounds(290, 178, 110, 22);

    jLabel46.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel46.setText("Cilindarada :");
    pnlInformacion.add(jLabel46);
    jLabel46.setBounds(290, 202, 110, 22);
    pnlInformacion.add(txtForrodante);
    txtForrodante.setBounds(120, 130, 150, 22);
    pnlInformacion.add(txtNroruedas);
    txtNroruedas.setBounds(120, 154, 150, 22);
    pnlInformacion.add(txtNroEjes);
    txtNroEjes.setBounds(120, 178, 150, 22);
    pnlInformacion.add(txtLongitud);
    txtLongitud.setBounds(120, 226, 150, 22);
    pnlInformacion.add(txtAncho);
    txtAncho.setBounds(410, 10, 100, 22);
    pnlInformacion.add(txtNroAsientos);
    txtNroAsientos.setBounds(410, 130, 100, 22);
    pnlInformacion.add(txtNroPasajeros);
    txtNroPasajeros.setBounds(410, 154, 100, 22);
    pnlInformacion.add(txtNroCilindros);
    txtNroCilindros.setBounds(410, 178, 100, 22);
    pnlInformacion.add(txtCilindrada);
    txtCilindrada.setBounds(410, 202, 100, 22);

    jLabel47.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel47.setText("Combustible 2 :");
    pnlInformacion.add(jLabel47);
    jLabel47.setBounds(0, 82, 110, 22);
    pnlInformacion.add(txtCombustible2);
    txtCombustible2.setBounds(120, 82, 150, 22);

    jLabel48.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel48.setText("Nro.Puertas:");
    pnlInformacion.add(jLabel48);
    jLabel48.setBounds(0, 202, 110, 22);
    pnlInformacion.add(txtNroPuertas);
    txtNroPuertas.setBounds(120, 202, 150, 22);

    jLabel49.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel49.setText("Codigo Cayman :");
    pnlInformacion.add(jLabel49);
    jLabel49.setBounds(290, 226, 110, 22);
    pnlInformacion.add(txtCodigoCayman);
    txtCodigoCayman.setBounds(410, 226, 100, 22);

    jLabel50.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel50.setText("Garantia :");
    pnlInformacion.add(jLabel50);
    jLabel50.setBounds(0, 250, 110, 22);
    pnlInformacion.add(txtGarantia);
    txtGarantia.setBounds(120, 250, 150, 22);

    // The characteristic fields live on the only tab of this tabbed pane.
    JTbberCaracteristicas.addTab("Caracteristicas", pnlInformacion);

    pnlCab.add(JTbberCaracteristicas, java.awt.BorderLayout.CENTER);

    getContentPane().add(pnlCab, java.awt.BorderLayout.CENTER);

    pnlBotones.setPreferredSize(new java.awt.Dimension(800, 40));
    pnlBotones.setLayout(null);

    // getResource returns null if the icon is not on the classpath, and ImageIcon then throws
    // NullPointerException, so these image paths must exist.
    btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
    btnSalir.setText("Salir");
    btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    btnSalir.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnSalirActionPerformed(evt);
      }
    });
    pnlBotones.add(btnSalir);
    btnSalir.setBounds(210, 1, 100, 38);

    btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
    btnGrabar.setText("Grabar");
    btnGrabar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    btnGrabar.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnGrabarActionPerformed(evt);
      }
    });
    pnlBotones.add(btnGrabar);
    btnGrabar.setBounds(110, 1, 100, 38);

    btnNuevo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/documentos.png"))); // NOI18N
    btnNuevo.setText("Nuevo");
    btnNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    btnNuevo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnNuevoActionPerformed(evt);
      }
    });
    pnlBotones.add(btnNuevo);
    btnNuevo.setBounds(0, 1, 110, 38);

    getContentPane().add(pnlBotones, java.awt.BorderLayout.PAGE_END);

    pack();
  }// </editor-fold>//GEN-END:initComponents

    /**
     * Consumes the key-typed event once the field holds exactly 100 characters, so no further
     * character is inserted; text put in through setText, as in Editar, is not checked.
     */
    private void txtDescCompletaKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDescCompletaKeyTyped
        if (txtDescCompleta.getText().length() == 100) {
            evt.consume();
        }
    }//GEN-LAST:event_txtDescCompletaKeyTyped

    /**
     * Same rule with a 3-character limit for the short description.
     */
    private void txtDescCortaKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDescCortaKeyTyped
        if (txtDescCorta.getText().length() == 3) {
            evt.consume();
        }
    }//GEN-LAST:event_txtDescCortaKeyTyped

    /**
     * Hides the dialog, then releases its native resources; a caller blocked on a modal setVisible
     * resumes.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnSalirActionPerformed
        setVisible(false);
        dispose();
    }//GEN-LAST:event_btnSalirActionPerformed

    /**
     * Saves only when ValidateForm returns true; on failure the error dialog has already been
     * shown.
     */
    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnGrabarActionPerformed
        if (ValidateForm()) {
            Grabar();
        }
    }//GEN-LAST:event_btnGrabarActionPerformed

    /**
     * Clears the form and switches to new-record mode, without asking for confirmation.
     */
    private void btnNuevoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnNuevoActionPerformed
        Nuevo();
    }//GEN-LAST:event_btnNuevoActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Standalone launcher: tries the Nimbus look and feel, logs any failure, and carries on
        // with the default look.
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmNewModeloProducto.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmNewModeloProducto.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmNewModeloProducto.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmNewModeloProducto.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Builds a new-record dialog with a throwaway JFrame parent; being modal,
                // setVisible(true) blocks until the dialog is closed.
                frmNewModeloProducto dialog = new frmNewModeloProducto(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing the window ends the JVM; dispose() from Salir does not send
                        // windowClosing, so that path does not reach this exit.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTabbedPane JTbberCaracteristicas;
    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnNuevo;
    private javax.swing.JButton btnSalir;
    /**
     * Brand combo; its model is swapped for cboMarca when the background load ends.
     */
    private javax.swing.JComboBox cmbMarca;
    /**
     * State combo, given cboEstado as its model in InitTables.
     */
    private javax.swing.JComboBox cmdEstado;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel33;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel40;
    private javax.swing.JLabel jLabel41;
    private javax.swing.JLabel jLabel42;
    private javax.swing.JLabel jLabel43;
    private javax.swing.JLabel jLabel44;
    private javax.swing.JLabel jLabel45;
    private javax.swing.JLabel jLabel46;
    private javax.swing.JLabel jLabel47;
    private javax.swing.JLabel jLabel48;
    private javax.swing.JLabel jLabel49;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel50;
    private javax.swing.JPanel pnlBotones;
    private javax.swing.JPanel pnlCab;
    private javax.swing.JPanel pnlDatos;
    private javax.swing.JPanel pnlInformacion;
    private javax.swing.JTextField txtAltura;
    private javax.swing.JTextField txtAncho;
    private javax.swing.JTextField txtCargautil;
    private javax.swing.JTextField txtCarroceria;
    private javax.swing.JTextField txtCilindrada;
    private javax.swing.JTextField txtCodigoCayman;
    private javax.swing.JTextField txtCombustible;
    private javax.swing.JTextField txtCombustible2;
    /**
     * Full description, the only required field, capped at 100 typed characters.
     */
    private javax.swing.JTextField txtDescCompleta;
    /**
     * Short description, capped at 3 typed characters.
     */
    private javax.swing.JTextField txtDescCorta;
    private javax.swing.JTextField txtForrodante;
    private javax.swing.JTextField txtGarantia;
    private javax.swing.JTextField txtIdModelo;
    private javax.swing.JTextField txtLongitud;
    private javax.swing.JTextField txtNroAsientos;
    private javax.swing.JTextField txtNroCilindros;
    private javax.swing.JTextField txtNroEjes;
    private javax.swing.JTextField txtNroPasajeros;
    private javax.swing.JTextField txtNroPuertas;
    private javax.swing.JTextField txtNroruedas;
    private javax.swing.JTextField txtPesoNeto;
    private javax.swing.JTextField txtPesobruto;
    private javax.swing.JTextField txtPotenciaMotor;
    private javax.swing.JTextField txtVersion;
    // End of variables declaration//GEN-END:variables
}
