/*
 * Opens a cash register and shift: the window loads shifts, currencies and receipt types into
 * combo boxes, shows the logged-in user's name, proposes the next document serie and number, and
 * preselects the user's default caja. Loading is a chain of SwingWorkers, each started from the
 * previous one's done(), in this order: turno, moneda, comprobante, vendedor, series
 * configuration, user caja, caja. The order matters because later steps read what earlier steps
 * stored, such as cboComprobante's selected value. The Grabar button validates the form and sends
 * an IdCaja built from the fields to LogCaj.AperturaCaja, then shows the outcome in a dialog.
 * Enter and F1 on the caja and motivo fields let the user look up or pick these values by hand.
 */
package vista.gui.caja;

import Common.IdSeries;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import sistema.IdSistema;

import sysgrif.ident.caja.IdCaja;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.ident.seguridad.IdSeguridad;
import sysgrif.logic.caja.LogCaja;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.planillas.LogPersona;
import sysgrif.logic.seguridad.LogSeguridad;

import util.Gutil;

import vista.gui.listados.frmListconceptos;
import vista.gui.ventas.frmIngVales;
import vista.gui.ventas.frmNewFacturacion;
import vista.gui.ventas.frmNewVentaDirecta;
import vista.gui.ventas.frmTpvProductos;

/**
 * Internal frame holding the form's state between the loading chain and the save; every database
 * access builds a fresh Log object from format.paramsDatabase().
 */
public class frmAperturarturnocaja extends javax.swing.JInternalFrame {

    /**
     * IdS and LogCom are reassigned by CargarTurno, CargarMoneda and CargarComprobante, which
     * share them; the other workers declare their own fields with the same names, which shadow
     * these inside their bodies.
     */
    private IdSistema IdS;
    /**
     * Kept after loading because cmbTurnoActionPerformed reads shift rows from it by the combo's
     * selected index.
     */
    private ListTableModel tblTurno;
    private ComboBoxDataModel cboTurno;
    private LogCommon LogCom;
    private ListTableModel tblMoneda;
    private ComboBoxDataModel cboMoneda;
    private ListTableModel tblComprobante;
    private ComboBoxDataModel cboComprobante;
    private IdCaja IdCaj;
    /**
     * Id_Movimeinto and op keep their initial values 0 and 1 in this class; Grabar copies them
     * into IdCaj as the movement id and operation code.
     */
    private int Id_Movimeinto=0;
    private int op=1;
    private LogCaja LogCaj;
    /**
     * Logged-in user entity; its persona id filters ListarVendedor's query and is sent by Grabar
     * as id_personaingdiv.
     */
    private EUsuario ListUsuario;
    /**
     * Concept id last accepted by Listarconcepto or SeleccionarConcepto; Grabar sends this field
     * rather than the text in txtIdconcepto.
     */
    private String id_concepto;
    /**
     * Supplies the database parameters passed to every LogCommon, LogCaja, LogPersona and
     * LogSeguridad created here.
     */
    Gutil format = new Gutil();
    public frmAperturarturnocaja() {
        initComponents();
        // Requires LUsuario.Usuario() to hold at least one user: iterator().next() on an empty
        // collection throws NoSuchElementException and the window is never built.
        ListUsuario =  (EUsuario)LUsuario.Usuario().iterator().next(); 
        // Starts the loading chain; the constructor returns before any data arrives, so the combos
        // show their placeholder items until each worker's done() runs.
        CargarTurno();
    }
    
     /**
      * First link of the chain: doInBackground queries the shifts on a worker thread, and done(),
      * which SwingWorker runs on the event dispatch thread, fills cmbTurno and then starts
      * CargarMoneda.
      */
     private void CargarTurno() {
        SwingWorker worker = new SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon(format.paramsDatabase());
                IdS.setCondicion("");
                tblTurno = LogCom.v_turno(IdS);
                return tblTurno;
            }

            @Override
            protected void done() {
                try {
                    cboTurno = new ComboBoxDataModel();
                    // The shift id held by this model is later parsed with Integer.valueOf in
                    // Grabar, so it must be numeric text.
                    cboTurno.CargarDatosProcedure(1, 0, tblTurno);
                    cmbTurno.setModel(cboTurno);
                    // Chained here, not called from the constructor, so the workers run one after
                    // another and never reassign the shared IdS and LogCom at the same time.
                    CargarMoneda();
                } catch (SQLException ex) {
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmLiquidacionvtacontado.class.getName()).log(Level.SEVERE, null, ex);
                }
                

            }

        };
        worker.execute();
    }
    
    /**
     * Second link: loads the currencies into cmbMoneda and, once that model is set, starts
     * CargarComprobante.
     */
    private void CargarMoneda(){
        SwingWorker work = new SwingWorker()
        {


            @Override
            protected Object doInBackground() 
            {
                    IdS = new IdSistema();
                    LogCom = new LogCommon(format.paramsDatabase());
                    IdS.setCondicion("");
                    tblMoneda = LogCom.v_moneda(IdS);
                    return tblMoneda;
            }
            protected void done()
            {
                try {
                    cboMoneda = new ComboBoxDataModel();
                    cboMoneda.CargarDatosProcedure(2, 0, tblMoneda);
                    cmbMoneda.setModel(cboMoneda);
                    // Reached only if building the currency model threw none of the caught
                    // exceptions; on an exception the chain stops here and the later combos keep
                    // their placeholders.
                    CargarComprobante();
                } catch (SQLException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmIngVales.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        work.execute();
    }
    
    /**
     * Third link: loads only the receipt types whose short description is TCK or RBO, then
     * continues with the user's name.
     */
    private void CargarComprobante(){
        SwingWorker work = new SwingWorker()
        {


            @Override
            protected Object doInBackground() 
            {
                    IdS = new IdSistema();
                    LogCom = new LogCommon(format.paramsDatabase());
                    IdS.setCondicion(" where descripcion_corta in('TCK','RBO') ");
                    tblComprobante = LogCom.v_comprobante(IdS);
                    return tblComprobante;
            }

            @Override
            protected void done()
            {
                try {
                    cboComprobante = new ComboBoxDataModel();
                    cboComprobante.CargarDatosProcedure(2, 0, tblComprobante);
                    cmbComprobante.setModel(cboComprobante);
                    // Passes frmLogin.Id_Persona, but ListarVendedor builds its filter from
                    // ListUsuario.getId_persona().
                    ListarVendedor(frmLogin.Id_Persona);
                } catch (SQLException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (ClassNotFoundException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (InstantiationException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IllegalAccessException ex) {
                    Logger.getLogger(frmTpvProductos.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        work.execute();
    }
    
        /**
         * Looks up one concept by id; with a match it fills id_concepto and both motivo fields,
         * otherwise it opens the concept picker so the user can choose one.
         */
        private void Listarconcepto(String _id_concepto) {
        SwingWorker work = new SwingWorker() {

            private LogCommon LogC;
            private ListTableModel tblConcep;
            private IdSistema IdS;

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogC = new LogCommon(format.paramsDatabase());
                // Single quotes in the typed id are doubled before the id goes inside the quoted
                // SQL literal; for example O'X becomes 'O''X'.
                IdS.setCondicion(" where id_concepto = '" + _id_concepto.replace("'", "''") + "'");
                tblConcep = LogC.V_CONCEPTO(IdS);
                return tblConcep;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) 
                {
                    // Column 0 of the concept row is its id and column 1 its description.
                    id_concepto =tblConcep.getValueAt(0, 0).toString();
                    txtIdconcepto.setText(tblConcep.getValueAt(0, 0).toString());
                    txtConcepto.setText(tblConcep.getValueAt(0, 1).toString());
                } else {
                    SeleccionarConcepto();
                }

            }
        };
        work.execute();
    }
        
        /**
         * Opens the concept list dialog and reads f.data right after setVisible returns; element 0
         * is the concept id and element 1 its description, and an empty list leaves every field
         * unchanged.
         */
        private void SeleccionarConcepto() {
           
            frmListconceptos f = new frmListconceptos(null, true);
                f.pack();
                f.setLocationRelativeTo(this);
                f.setVisible(true);
                if (f.data.size() > 0) {
                    id_concepto =f.data.get(0).toString();
                    txtIdconcepto.setText(f.data.get(0).toString());
                    txtConcepto.setText(f.data.get(1).toString());
                    
                }
        }
        
        /**
         * Resolves a caja id to its name; called from the Enter key on txtIdCaja and from
         * Cargarusuariocaja with the user's default caja.
         */
        private void CargarCaja(String id_caja) {
        SwingWorker worker = new SwingWorker() {

            private LogCommon LogCom;
            private ListTableModel tblCaja;
            private IdSistema IdS;

            @Override
            protected ListTableModel doInBackground() {
                IdS = new IdSistema();
                LogCom = new LogCommon(format.paramsDatabase());
                // a non-numeric id matches no row
                IdS.setCondicion("where id_cajabanco="+(id_caja.matches("\\d+") ? id_caja : "NULL")+" and caja_banco=FALSE");
                tblCaja = LogCom.V_CAJABANCO(IdS);
                return tblCaja;
            }

            @Override
            protected void done() {
                if (doInBackground().getRowCount() > 0) {
                    // Column 0 is the caja id and column 1 its name; txtIdCaja is overwritten with
                    // the id read back from the database.
                    txtIdCaja.setText(tblCaja.getValueAt(0, 0).toString());
                    txtCaja.setText(tblCaja.getValueAt(0, 1).toString());
                } else {
                    // On no match the id text already typed stays in txtIdCaja and txtCaja keeps
                    // its previous value.
                    JOptionPane.showMessageDialog(rootPane, "Nro de Caja no existe", "Alerta", JOptionPane.WARNING_MESSAGE);
                }

            }
        };
        worker.execute();
    }
        
       /**
        * Fourth link: shows the user's name in txtColaborador and, only when the persona row
        * exists, continues the chain with getConfiguracionPlantilla.
        */
       private void ListarVendedor(String idpersona){
          SwingWorker worker = new SwingWorker()
        {

            private ListTableModel tblPers;
            private IdPersona IdPer;
            private LogPersona LogPer;
            private ListTableModel tblPer;
            
           
            @Override
            protected ListTableModel doInBackground() 
            {
                
                IdPer = new IdPersona();
                // Filters on the persona of the user held in ListUsuario and orders by id_persona,
                // so row 0 is the lowest matching id.
                IdPer.setCondicion(" where id_persona='"+ListUsuario.getId_persona()+"' order by id_persona");
                LogPer = new LogPersona(format.paramsDatabase());
                tblPer = LogPer.v_persona(IdPer);
                return tblPer;
            }
            protected void done()
            {
                if(doInBackground().getRowCount()>0)
                { 
                    
                     // Column 2 of the persona row holds the text shown as the collaborator's
                     // name.
                     txtColaborador.setText(tblPer.getValueAt(0, 2).toString());
                     getConfiguracionPlantilla();
                     
                    
                }
                try 
                {
                    finalize();
                }
                catch (Throwable ex) 
                {
                    Logger.getLogger(frmNewFacturacion.class.getName()).log(Level.SEVERE, null, ex);
                } 
               
            }
        };
        worker.execute();
       }
       
      /**
       * Fifth link, and also run when the receipt type combo changes: reads the active series
       * configuration for the selected receipt type and proposes the next document number, then
       * reloads the user's default caja.
       */
      private void getConfiguracionPlantilla()
    {
                SwingWorker work=new SwingWorker() 
                  {

                      private IdSistema IdS;
                      private LogCommon LogCom;
                      private ListTableModel tblPlantilla;
                      private String Plantilla;
                      private String impresora;
                      private IdSeries IdSer;
                    
                  @Override
                  protected ListTableModel doInBackground()
                  {
                        IdSer = new IdSeries();
                        LogCom = new LogCommon(format.paramsDatabase());
                        // Depends on cboComprobante already being built, which the chain
                        // guarantees by reaching this method only after CargarComprobante's
                        // done(); only rows with id_estado = 1 are read.
                        IdSer.setCondicion("where id_tranzaccion='32' and id_comprobante ='" + cboComprobante.getSelectedValue() + "' and id_estado =1");
                        tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                        return tblPlantilla;
                  }

                  @Override
                  protected void done()
                  {
                    if( tblPlantilla.getRowCount()>0)
                    {
                      // Columns of the configuration row: 1 serie, 2 last correlative, 3 printer,
                      // 4 template; the template and printer are kept only in this worker's
                      // fields.
                      Plantilla=tblPlantilla.getValueAt(0, 4).toString();
                      impresora=tblPlantilla.getValueAt(0, 3).toString();
                      txtSerie.setText(tblPlantilla.getValueAt(0, 1).toString());
                      System.err.println("Plantillas :"+Plantilla);
                      // Integer.valueOf throws NumberFormatException if the stored correlative is
                      // not an integer, and the rest of done() is then skipped.
                      int correl=Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                      String codigo;
                      
                            correl++;
                            // Left-pads the next correlative with zeros to seven characters: a
                            // stored 41 becomes 42 and then "0000042"; a value that already has
                            // seven or more digits is used unchanged.
                            for(codigo=String.valueOf(correl);codigo.length()<7;codigo="0"+codigo){};
                            txtNumero.setText(String.valueOf(codigo));  
                    }else{
                        // With no active configuration the serie is cleared, so ValidateForm will
                        // refuse to save until a receipt type with a series is chosen.
                        txtSerie.setText(null);
                      
                      Plantilla=null;
                      impresora=null;
                    }
                   
                    // Runs in both branches, so each change of receipt type also reloads the
                    // default caja and overwrites any caja typed by hand.
                    Cargarusuariocaja(frmLogin.Id_Usuario);
                  }
                  
                  
              };
              work.execute();
    }
    
   /**
    * Checks the required fields in screen order and stops at the first one that Gutil.isNotBlank
    * rejects, showing one error and moving focus there; returns true only when every check passes.
    */
   private boolean ValidateForm(){
        boolean res = true;
        if(!Gutil.isNotBlank(txtSerie.getText())){
                res=false;
                JOptionPane.showMessageDialog(rootPane, "Ingrese el nro de serie del documento", "Aviso", JOptionPane.ERROR_MESSAGE);
                txtSerie.requestFocus();
        }else
            if(!Gutil.isNotBlank(txtNumero.getText())){
                res=false;
                JOptionPane.showMessageDialog(rootPane, "Ingrese el nro  del documento", "Aviso", JOptionPane.ERROR_MESSAGE);
                txtNumero.requestFocus();
            }else
                if(!Gutil.isNotBlank(txtIdCaja.getText())){
                    res=false;
                    JOptionPane.showMessageDialog(rootPane, "Seleccione la caja que desea aperturar", "Aviso", JOptionPane.ERROR_MESSAGE);
                    txtIdCaja.requestFocus();
                }else
                    if(!Gutil.isNotBlank(txtIdconcepto.getText())){
                        res=false; 
                        JOptionPane.showMessageDialog(rootPane, "Seleccione el motivo", "Aviso", JOptionPane.ERROR_MESSAGE);
                        txtIdconcepto.requestFocus();
                    }else
                        if(!Gutil.isNotBlank(txtImporteInicial.getText())){
                            res=false; 
                            JOptionPane.showMessageDialog(rootPane, "Ingrese el importe de apertura", "Aviso", JOptionPane.ERROR_MESSAGE);
                            txtImporteInicial.requestFocus();
                        }else
                            if(txtFecha.getDate()==null){
                               res=false; 
                               JOptionPane.showMessageDialog(rootPane, "Fecha de apertura de caja", "Aviso", JOptionPane.ERROR_MESSAGE);
                               // A JDateChooser is a composite, so focus must go to its editor's
                               // UI component rather than to the chooser itself.
                               txtFecha.getDateEditor().getUiComponent().requestFocusInWindow();
                                        
                            }
       return res; 
   }
    /**
     * Sixth link: finds the caja marked predeterminado for the given user and hands its id, column
     * 0 of the first row, to CargarCaja; with no such row the caja fields stay empty and must be
     * entered by hand.
     */
    private void Cargarusuariocaja(String id_usss) {

        SwingWorker worker = new SwingWorker() {

            private ListTableModel tblUsscaja;
            private IdSeguridad IdSeg;
            private LogSeguridad LogSeg;

            @Override
            protected Object doInBackground() throws Exception {
                IdSeg = new IdSeguridad();
                LogSeg = new LogSeguridad(format.paramsDatabase());
                IdSeg.setCondicion(" where id_usuario='" + id_usss + "' and predeterminado=true ");
                tblUsscaja = LogSeg.v_usuariocaja(IdSeg);
                return tblUsscaja;
            }

            @Override
            protected void done() {
                super.done();
                if (tblUsscaja.getRowCount() > 0) {
                    CargarCaja(tblUsscaja.getValueAt(0, 0).toString());
                }

            }
        };
        worker.execute();
    }
    
    /**
     * Builds the opening movement from the form and saves it through LogCaj.AperturaCaja; it runs
     * only after ValidateForm has passed, so the required text fields are not blank.
     */
    private void Grabar(){
        IdCaj = new IdCaja();
        LogCaj = new LogCaja(format.paramsDatabase());
        IdCaj.setOp(op);
        IdCaj.setId_movcaja(Id_Movimeinto);
        IdCaj.setId_caja_origen(0);
        // The opening caja is the destination and the origin is 0; Integer.valueOf throws
        // NumberFormatException unless txtIdCaja holds an integer.
        IdCaj.setId_caja_destino(Integer.valueOf(txtIdCaja.getText()));
        IdCaj.setId_vendedor(frmLogin.Id_Persona);
        IdCaj.setId_sucursal(1);
        IdCaj.setId_facturacion(0);
        IdCaj.setSerie(txtSerie.getText());
        IdCaj.setNumero(txtNumero.getText());
        // The chooser date is turned into a java.sql.Timestamp and sent as its string form,
        // yyyy-mm-dd hh:mm:ss.fffffffff.
        IdCaj.setFecha_venta(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        IdCaj.setDescargo(false);
        IdCaj.setImp_mora(new BigDecimal ("0.00"));
        // The opening amount must be plain decimal text such as 150.00; new BigDecimal throws
        // NumberFormatException for text like "150,00", and nothing is saved.
        IdCaj.setImp_moviento(new BigDecimal(txtImporteInicial.getText()));
        IdCaj.setImp_recibido(new BigDecimal("0.00"));
        IdCaj.setImp_vuelto(new BigDecimal("0.00"));
        IdCaj.setGlosa("Apertura de caja");
        // The ids sent for receipt type, currency and shift come from the selected values of the
        // combo models, parsed as integers, not from the visible text.
        IdCaj.setId_comprobante_caja(Integer.valueOf(cboComprobante.getSelectedValue().toString()));
        IdCaj.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
        IdCaj.setId_tipocambio(1);
        IdCaj.setId_sucursal_mov(1);
        IdCaj.setId_usuario(frmLogin.Id_Usuario);
        IdCaj.setDoc_referencia("");
        IdCaj.setId_estado(1);
        IdCaj.setId_tranzaccion("20");
        IdCaj.setId_turno(Integer.valueOf(cboTurno.getSelectedValue().toString()));
        IdCaj.setId_formapago("01");
        IdCaj.setNro_Operacion("");
        IdCaj.setId_tarjeta(0);
        IdCaj.setId_detmovpago(0);
        IdCaj.setApertura(true);
        IdCaj.setId_personaingdiv(ListUsuario.getId_persona());
        // Null if no concept was ever accepted through Listarconcepto or SeleccionarConcepto, even
        // when txtIdconcepto contains text.
        IdCaj.setId_concepto(id_concepto);
        
        Object[] obj = LogCaj.AperturaCaja(IdCaj);
        
        // Success is recognised only by the first result element equal to "Ok"; any other result
        // shows the whole array, which JOptionPane lays out with one element per line.
        if(obj[0].equals("Ok")){
            JOptionPane.showMessageDialog(rootPane, "La apertura ha sido efectuada con exito");
        }
        else{
            JOptionPane.showMessageDialog(rootPane, obj,"Aviso",JOptionPane.ERROR_MESSAGE);
        }
        
    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton4 = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        txtIdCaja = new javax.swing.JTextField();
        txtCaja = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        cmbComprobante = new javax.swing.JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        txtFecha = new com.toedter.calendar.JDateChooser();
        jLabel6 = new javax.swing.JLabel();
        txtHoraini = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        txtHoraFin = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<>();
        jLabel9 = new javax.swing.JLabel();
        txtImporteInicial = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        txtIdconcepto = new javax.swing.JTextField();
        txtConcepto = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        txtSerie = new javax.swing.JTextField();
        txtNumero = new javax.swing.JTextField();
        cmbTurno = new javax.swing.JComboBox<>();
        jLabel11 = new javax.swing.JLabel();
        txtColaborador = new javax.swing.JTextField();

        setTitle("APERTURA DE CAJA Y TURNO");
        setPreferredSize(new java.awt.Dimension(599, 250));

        jPanel1.setPreferredSize(new java.awt.Dimension(698, 40));
        // Both panels use a null layout, so every component is placed by the setBounds call that
        // follows it.
        jPanel1.setLayout(null);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        jButton1.setText("Salir");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);
        jButton1.setBounds(110, 2, 120, 36);

        jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        jButton4.setText("Grabar");
        jButton4.setPreferredSize(new java.awt.Dimension(73, 50));
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton4);
        jButton4.setBounds(0, 2, 110, 36);

        // The button strip is docked at the bottom of the frame and the form panel fills the
        // centre.
        getContentPane().add(jPanel1, java.awt.BorderLayout.PAGE_END);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel2.setLayout(null);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Caja :");
        jPanel2.add(jLabel2);
        jLabel2.setBounds(220, 100, 50, 26);

        txtIdCaja.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdCajaKeyPressed(evt);
            }
        });
        jPanel2.add(txtIdCaja);
        txtIdCaja.setBounds(280, 100, 40, 26);
        jPanel2.add(txtCaja);
        txtCaja.setBounds(320, 100, 240, 26);

        jLabel4.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel4.setText("Turno :");
        jPanel2.add(jLabel4);
        jLabel4.setBounds(0, 70, 80, 26);

        // These placeholder items stay visible until CargarComprobante's done() sets the real
        // model; the same holds for the shift and currency combos.
        cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbComprobanteActionPerformed(evt);
            }
        });
        jPanel2.add(cmbComprobante);
        cmbComprobante.setBounds(90, 40, 70, 26);

        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Fecha :");
        jPanel2.add(jLabel5);
        jLabel5.setBounds(400, 40, 50, 26);

        // Today's date is set once at construction and the chooser is disabled, so the opening
        // date cannot be changed by the user.
        txtFecha.setDate(new java.util.Date());
        txtFecha.setEnabled(false);
        jPanel2.add(txtFecha);
        txtFecha.setBounds(460, 40, 100, 26);

        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Hora Inicio :");
        jPanel2.add(jLabel6);
        jLabel6.setBounds(190, 70, 80, 26);
        jPanel2.add(txtHoraini);
        txtHoraini.setBounds(280, 70, 80, 26);

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setText("Hora Fin :");
        jPanel2.add(jLabel7);
        jLabel7.setBounds(380, 70, 70, 26);
        jPanel2.add(txtHoraFin);
        txtHoraFin.setBounds(460, 70, 100, 26);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Moneda :");
        jPanel2.add(jLabel8);
        jLabel8.setBounds(10, 100, 70, 26);

        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jPanel2.add(cmbMoneda);
        cmbMoneda.setBounds(90, 100, 100, 26);

        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setText("Saldo inicial :");
        jPanel2.add(jLabel9);
        jLabel9.setBounds(10, 130, 80, 26);
        jPanel2.add(txtImporteInicial);
        txtImporteInicial.setBounds(90, 130, 100, 26);

        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel10.setText("Motivo :");
        jPanel2.add(jLabel10);
        jLabel10.setBounds(200, 130, 70, 26);

        txtIdconcepto.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtIdconceptoKeyPressed(evt);
            }
        });
        jPanel2.add(txtIdconcepto);
        txtIdconcepto.setBounds(280, 130, 40, 26);
        jPanel2.add(txtConcepto);
        txtConcepto.setBounds(320, 130, 240, 26);

        jLabel13.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Planilla :");
        jPanel2.add(jLabel13);
        jLabel13.setBounds(10, 40, 80, 24);

        // Serie and number are read-only because getConfiguracionPlantilla fills them from the
        // series configuration.
        txtSerie.setEditable(false);
        txtSerie.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jPanel2.add(txtSerie);
        txtSerie.setBounds(160, 40, 40, 26);

        txtNumero.setEditable(false);
        txtNumero.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jPanel2.add(txtNumero);
        txtNumero.setBounds(200, 40, 100, 26);

        cmbTurno.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbTurno.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmbTurnoActionPerformed(evt);
            }
        });
        jPanel2.add(cmbTurno);
        cmbTurno.setBounds(90, 70, 100, 26);

        jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel11.setText("Colaborador :");
        jPanel2.add(jLabel11);
        jLabel11.setBounds(10, 10, 80, 26);

        txtColaborador.setEditable(false);
        txtColaborador.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        txtColaborador.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtColaboradorKeyPressed(evt);
            }
        });
        jPanel2.add(txtColaborador);
        txtColaborador.setBounds(100, 10, 450, 26);

        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        try {
            // Closes the internal frame; if a listener vetoes the close, PropertyVetoException is
            // caught and logged, and the frame stays open.
            setClosed(true);
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * F1 opens the concept picker directly; Enter looks up the typed id, which falls back to the
     * picker when no concept matches.
     */
    private void txtIdconceptoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdconceptoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            SeleccionarConcepto();
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (txtIdconcepto.getText().length() <= 0) {
               Listarconcepto(txtIdconcepto.getText());
            } else {
                Listarconcepto(txtIdconcepto.getText());
            }
        }
    }//GEN-LAST:event_txtIdconceptoKeyPressed

    /**
     * Enter resolves the typed caja id through CargarCaja; other keys are ignored.
     */
    private void txtIdCajaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdCajaKeyPressed
        if(evt.getKeyCode()==KeyEvent.VK_ENTER)
        {
            CargarCaja(txtIdCaja.getText());
        }
    }//GEN-LAST:event_txtIdCajaKeyPressed

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteActionPerformed
        getConfiguracionPlantilla();
    }//GEN-LAST:event_cmbComprobanteActionPerformed

    private void cmbTurnoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbTurnoActionPerformed
        // Uses the combo's selected index as a row of tblTurno, so the combo must list the shifts
        // in the table's row order; columns 2 and 3 hold the start and end times shown.
        txtHoraini.setText(tblTurno.getValueAt(cmbTurno.getSelectedIndex(), 2).toString());
        txtHoraFin.setText(tblTurno.getValueAt(cmbTurno.getSelectedIndex(), 3).toString());
    }//GEN-LAST:event_cmbTurnoActionPerformed

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        // Grabar runs only when every required field passes ValidateForm; otherwise the first
        // failing field already has focus.
        if(ValidateForm()){
            Grabar();
        }
    }//GEN-LAST:event_jButton4ActionPerformed

    private void txtColaboradorKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtColaboradorKeyPressed
        
    }//GEN-LAST:event_txtColaboradorKeyPressed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbTurno;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton4;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JTextField txtCaja;
    private javax.swing.JTextField txtColaborador;
    private javax.swing.JTextField txtConcepto;
    private com.toedter.calendar.JDateChooser txtFecha;
    private javax.swing.JTextField txtHoraFin;
    private javax.swing.JTextField txtHoraini;
    private javax.swing.JTextField txtIdCaja;
    private javax.swing.JTextField txtIdconcepto;
    private javax.swing.JTextField txtImporteInicial;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtSerie;
    // End of variables declaration//GEN-END:variables
}
