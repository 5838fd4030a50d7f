/*
 * Modal Swing dialog that collects one or more payments against a sale and, on confirmation, hands
 * the chosen cash box, document type, series, number and totals back to its caller. The
 * data-taking constructor starts a loading chain: cash boxes, document types, series, payment
 * forms, the series configuration on a SwingWorker, then currencies, banks and cards. Listeners on
 * the amount and received fields keep the pending amount and the change up to date. Enter in the
 * received field appends a row to ModelPag and recomputes the totals. Confirming through F5 or the
 * lower Grabar button fills the public op, Datos and parameters fields and hides the dialog.
 */
package vista.gui.ventas;

import Caja.ETarjetaCuenta;
import Caja.EcuentaBanco;
import Caja.LCuentaBancaria;
import Caja.LTarjetaCuenta;

import Common.ECaja;
import Common.EDocumento;
import Common.IdSeries;
import Common.LBanco;
import Common.LCaja;
import Common.LComprobantes;
import Common.LFpago;
import Common.LMoneda;
import Common.LTarjeta;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.JOptionMessage;
import Components.JTextFieldHint;

import Security.ESeriesUsuario;
import Security.EUsuario;
import Security.LSeriesUsuario;
import Security.LUsuario;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.seguridad.IdSeguridad;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.seguridad.LogSeguridad;

import util.Gutil;

import vista.gui.configuracion.frmNewCorrelativos;

/**
 * Layout positions double as state here. A control placed at y 58 in pnCabDocumentos is treated as
 * active by the key navigation, validation and row-building code. A control moved to y 600 or
 * lower is treated as hidden.
 */
public class frmVisorFacMultiples extends javax.swing.JDialog {

/**
 * Sale total parsed from element 0 of the caller's list; validacionescajas refuses every payment
 * while it is zero.
 */
double MONTO_TOTAL;
double MONTO_SUBTOTAL;

double MONTO_IGV;
double MONTO_RECIBIDO;

double MONTO_VUELTO;
/**
 * Amount still to collect, parsed from element 7 of the caller's list; NetoCobrar converts it into
 * the selected payment currency.
 */
double IMPORTE_COBRAR;
/**
 * Copy of the starting IMPORTE_COBRAR that NetoCobrar writes back into IMPORTE_COBRAR at the start
 * of every call.
 */
double TEMP_IMPORTE_COBRAR;
double IMPORTE_CUOTA_CERO;

private Gutil format = new Gutil();
public ModelClass ModelPag;
private ListTableModel tblFPago;
private ComboBoxModel cboFPago;
private ListTableModel tblMoneda;
private ComboBoxModel cboMoneda;
private ComboBoxModel cboTarjeta;
private ListTableModel tblTarjeta;
private ListTableModel tblCaja;
private ComboBoxModel cboBanco;
private IdSistema IdS;
private LogCommon LogCom;
private String Id_Tipocambio;
/**
 * Sale currency id from element 1, kept as text. The conversion code has branches only for "1" and
 * "2": with "1" it multiplies USD rows by the rate, and with "2" it divides the other rows by it.
 */
private String Id_Moneda;

private ListTableModel tblComprobante;
private ComboBoxModel cboComprobante;

private ListTableModel tblPlantilla;
private String Plantilla;
private String impresora;

private ListTableModel tblUsscaja;
private IdSeguridad IdSeg;
private LogSeguridad LogSeg;
private ComboBoxModel cboCaja;

private IdFacturacion IdF;
private LogFacturacion LogF;
private String DOC_CLIENTE;
private String TIPDOCUMENTO;
private ComboBoxModel cboSeries;
private String SERIE;
private String NUMERO;
/**
 * Flag from element 13. When it is 1, the configuration worker writes the next correlative into
 * txtNumero; any other value keeps NUMERO from the caller.
 */
private int op_edit;

private ComboBoxModel cboCuenta;
private String id_concepto;
/**
 * Amount due in the currency currently picked in cmbMoneda, set by NetoCobrar; the pending and
 * overpayment checks compare against it.
 */
private double IMP_NETO_COBRAR;
private boolean Imp_Directa;
private boolean Plantilla_Generica;
private EUsuario ListUsuario;

/**
 * Process id used to filter the user's series in LlenarSerieComprobante; both constructors fix it
 * at 1, the same value DefaultSerie compares with directly.
 */
private int PROCESO; 

/**
 * Result flag for the caller. It stays 0 unless the confirmation in OperacionesMoviemiento is
 * accepted, which sets it to 1 before hiding; Escape and Salir only hide the dialog, so op keeps
 * 0.
 */
public int op=0;
/**
 * Filled only on an accepted confirmation. OperacionesMoviemiento appends to it, so its positions
 * match the inline numbers there only while the list starts empty.
 */
public ArrayList Datos = new ArrayList();
/**
 * Printing settings handed back with Datos under the keys Impresora, ImpDirecta, PlantillaGenerica
 * and Plantilla.
 */
public Map<String, Object> parameters=new HashMap<String, Object>();

/**
 * Payment kind set by HabilitarEstadoCredito: 1 for CHEQUE, 2 for DEPOSITO, 3 for EFECTIVO, 4 for
 * TARJETA and 5 for any other form. validaPagos demands an operation number for 1, 2 and 4.
 */
int op_fp;
/**
 * Builds only the widgets, with no data loaded and no payment form laid out; main uses it, so the
 * loading chain, key navigation and document listeners set up by the other constructor are absent.
 */
public frmVisorFacMultiples(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        PROCESO = 1 ;
        initComponents();
    }

/**
 * Reads a list of at least 14 elements by position: 0 sale total, 1 currency id, 2 client code, 3
 * client address id, 4 exchange-rate id, 5 rate text, 6 currency text, 7 amount to collect, 9
 * client document, 10 document type, 11 series, 12 number, 13 edit flag. The amounts pass through
 * QuitarFormatNumer before parsing, and a value that still cannot be parsed throws
 * NumberFormatException here.
 */
public frmVisorFacMultiples(java.awt.Frame parent, boolean modal,ArrayList data) {
    super(parent, modal);
    PROCESO = 1 ;
    initComponents();
    // Liene de Borde panel Principal
    Color gplColor = new Color(153, 153, 153);
    getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, gplColor));
    DOC_CLIENTE=data.get(9).toString();
    // Takes the first entry of LUsuario.Usuario() as the current user; the series filters compare
    // its id trimmed and case-insensitively.
    ListUsuario  =  (EUsuario) LUsuario.Usuario().iterator().next() ;
    MONTO_TOTAL=Double.parseDouble(format.QuitarFormatNumer(data.get(0).toString()));
    IMPORTE_COBRAR=Double.parseDouble(format.QuitarFormatNumer(data.get(7).toString()));
    TEMP_IMPORTE_COBRAR=IMPORTE_COBRAR;
    txtTotalVenta.setText(format.FormatMoney(String.valueOf(MONTO_TOTAL)));
    txtImporteCobrar.setText(format.FormatMoney(String.valueOf(IMPORTE_COBRAR)));
    lblImporteCobrar.setText(format.FormatMoney(String.valueOf(IMPORTE_COBRAR)));
    cmbComprobante.requestFocus();
    Id_Moneda=data.get(1).toString();
    idCodgigo_cli=data.get(2).toString();
    idDirCliente=data.get(3).toString();
    Id_Tipocambio=data.get(4).toString();
    // The exchange rate lives only as this label's text and is reparsed by every conversion, most
    // of them with a bare Double.valueOf, so element 5 must be plain numeric text.
    txtTipoCambio.setText(data.get(5).toString());
    moneda=data.get(6).toString();
    TIPDOCUMENTO=data.get(10).toString();
    SERIE=data.get(11).toString();
    NUMERO=data.get(12).toString();
    op_edit=Integer.parseInt(data.get(13).toString());
    setIconImage(new ImageIcon(getClass().getResource("/resources/source_java.png")).getImage());
    // Cabecera creates ModelPag, which NetoCobrar, totales and the amount listener iterate, so it
    // has to run before the loading chain and the listeners.
    Cabecera();
    ObtenerTeclas();
    BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
    cmbComprobante.addPopupMenuListener(listener);
    cmbCuenta.addPopupMenuListener(listener);
    // Starts the loading chain. Everything up to the worker launch runs synchronously, so cboFPago
    // is normally set by the time of the check below. Currencies, banks and the correlative arrive
    // later, in the worker's done().
    Cargarusuariocaja();
    if (cboFPago!=null){
        // Positions the bank, card and account controls for the initially selected payment form
        // and sets op_fp; without it the builder's default layout would stay in place.
        HabilitarEstadoCredito();
        }
    // The listeners are attached after the initial setText calls above, so those first values
    // trigger neither the pending calculation nor the change calculation.
    setJTexFieldChanged_Amortiza(txtImporteCobrar);
    setJTexFieldChanged_vuelto(txtImporteRecibido);
    format.MetroTableUI(tblGrid, jScrollPane1);
    txtImporteRecibido.requestFocus();
    txtNumero.requestFocus();
    }

    /**
     * Preselects the document-type entry whose item equals the caller's document type text.
     */
    private void SelecComprobante(){
        cboComprobante.setSelectedItem(TIPDOCUMENTO);
    }
    
    /**
     * Lists the cash boxes of the current store, with id_cajabanco as value and caja as text, and
     * then continues with the document types.
     */
    private void Cargarusuariocaja(){
        cboCaja = new ComboBoxModel();
        @SuppressWarnings("unchecked")
        List<ECaja> search = (List<ECaja>) UtilsClass.Filter(LCaja.Caja(), new Predicate<ECaja>() {
            @Override
            public boolean CompareObject(ECaja o) {
               boolean returnValue = false;
               returnValue = (o.getId_sucursal() == Integer.valueOf(format.getIdTienda()));
               return returnValue;  
            }
        });
        for (ECaja eDocumento : search) {
               cboCaja.Add(eDocumento.getId_cajabanco(), eDocumento.getCaja());
        }
        cmbCaja.setModel(cboCaja);
        CargarComprobante();
}
    
/**
 * Returns the series text of the user's predeterminado series for the selected document type under
 * process 1, or an empty string when none matches. If several match, the last one in list order
 * wins. Unlike LlenarSerieComprobante, it does not filter by store.
 */
private String DefaultSerie(){
        String serie = "";
        List<ESeriesUsuario> search = (List<ESeriesUsuario>) UtilsClass.Filter(LSeriesUsuario.Series(), o -> {
                boolean     returnValue = false;
                returnValue = (o.getId_proceso()== 1
                            && (o.getId_comprobante()== Integer.parseInt(cboComprobante.getSelectedValue().toString()))
                            && (o.isPredeterminado())
                            && (o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim())));
                return returnValue;

        });
        
        for (ESeriesUsuario eDocumento : search) {
           serie=eDocumento.getSerie();
        }
        return serie;
}
    
    /**
     * Rebuilds the series combo for the selected document type, keeping only series of PROCESO,
     * the logged user and the current store. Each entry's value is the plantilla and its text is
     * the series, so cboSeries.getSelectedValue() yields the plantilla that ends up in Datos and
     * in the Plantilla parameter. Every document-type change also goes on through llenarFormaPago,
     * reloading payment forms and the configuration.
     */
    private void LlenarSerieComprobante(){
    
        cboSeries = new ComboBoxModel();
        @SuppressWarnings("unchecked")
        List<ESeriesUsuario> search = (List<ESeriesUsuario>) UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
                @Override
                public boolean CompareObject(ESeriesUsuario o) {
                        boolean returnValue = false;
                        System.err.println("");
                        returnValue = (o.getId_proceso()== PROCESO 
                                            && (o.getId_comprobante()== Integer.parseInt(cboComprobante.getSelectedValue().toString()))
                                            && (o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim()))
                                            && (o.getId_sucursal() == Integer.valueOf(format.getIdTienda())));
                        return returnValue;
                }
        });
        
        for (ESeriesUsuario eDocumento : search) {
                cboSeries.Add(eDocumento.getPlantilla(), eDocumento.getSerie());
        }
        
        cmbSerie.setModel(cboSeries);
        // An empty default series, or one outside the filtered list, leaves the combo's selection
        // to the model.
        cboSeries.setSelectedItem(DefaultSerie());
        llenarFormaPago();   

    }  
    
    /**
     * Offers only the document types whose short description equals one of the four codes below,
     * ignoring case, with the id as value. The model must be set here before
     * LlenarSerieComprobante runs, because that filter parses the selected id as an int for every
     * series.
     */
    private void CargarComprobante() {
        cboComprobante = new ComboBoxModel();
        @SuppressWarnings("unchecked")
        List<EDocumento> search = (List<EDocumento>) UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
                @Override
                public boolean CompareObject(EDocumento o) {
                   boolean returnValue = false;
                   returnValue = (o.getDescripcionCorta().equalsIgnoreCase("BVT") 
                                  || o.getDescripcionCorta().equalsIgnoreCase("FAC")
                                  || o.getDescripcionCorta().equalsIgnoreCase("BVL")
                                  || o.getDescripcionCorta().equalsIgnoreCase("TCK"));
                   return returnValue;
                }
        });
        for (EDocumento eDocumento : search) {
                cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        cmbComprobante.setModel(cboComprobante);                  
        SelecComprobante();
        LlenarSerieComprobante(); 
    }
    
     /**
      * Replaces the payment-form model with a fresh one from LFpago and then launches the
      * configuration worker, whose done() continues with llenarMoneda.
      */
     private void llenarFormaPago() {
     cboFPago = LFpago.CboFormaPago();
     cmbFPago1.setModel(cboFPago);
     getConfiguracionPlantilla(); 
   }
    
    /**
     * Runs from the worker's done() after each configuration reload. It resets the payment
     * currency to the sale currency, selects payment form "03" and then "01", reloads banks and
     * cards, and recomputes the net amount. The worker also runs each time a payment row is added,
     * so every added payment brings the form back to these defaults.
     */
    private void llenarMoneda() {
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda); 
        cboMoneda.setSelectedValue(Integer.valueOf(Id_Moneda));
        cboFPago.setSelectedValue("03");
        cboFPago.setSelectedValue("01");
        ListarBanco();
        NetoCobrar();
    }
    
    /**
     * Fills cmbCuenta with the accounts tied to the given card id, with id_cuenta as value and the
     * account number as text. It replaces cboCuenta, so AddDatos and Datos read the card's account
     * afterwards. A card with no accounts leaves an empty combo.
     */
    private void CargarCuentaTarjeta(final int id_tarjeta) {
        System.err.println("Cargando tarjeta");
        cboCuenta = new ComboBoxModel();
        @SuppressWarnings("unchecked")
        List<ETarjetaCuenta> search = (List<ETarjetaCuenta>) UtilsClass.Filter(LTarjetaCuenta.Cuenta(),new Predicate<ETarjetaCuenta>() {
                @Override
                public boolean CompareObject(ETarjetaCuenta o) {
                  boolean returnValue = false;
                  System.err.println("id_tarjeta: " + id_tarjeta + "getId_tarjeta:: " + o.getId_tarjeta());
                  returnValue = (o.getId_tarjeta() == id_tarjeta);
                  return returnValue;
                }
        });
        for (ETarjetaCuenta e : search) {
                cboCuenta.Add(e.getId_cuenta(), e.getNro_cuenta());
        }
        cmbCuenta.setModel(cboCuenta);
    }

    /**
     * Reloads banks and, through Listartarjetas, cards; both models are replaced, so earlier
     * selections do not carry over.
     */
    private void ListarBanco() {
        cboBanco = LBanco.CboBanco();
        cmbBanco.setModel(cboBanco);
        Listartarjetas();
    }
    
    private void Listartarjetas() {
        cboTarjeta = LTarjeta.CboTarjeta();
        cmbTarjeta.setModel(cboTarjeta);
    }

    /**
     * Lists the accounts whose id_cajabanco equals the bank id and resolves id_concepto for the
     * selected account. When the bank has no accounts the concepto lookup is skipped, so
     * id_concepto keeps whatever an earlier lookup left there.
     */
    private void CargarCuentaBancaria(final int id_banco) {
        cboCuenta = new ComboBoxModel();
        @SuppressWarnings("unchecked")
        List<EcuentaBanco> search = (List<EcuentaBanco>) UtilsClass.Filter(LCuentaBancaria.Cuenta(),new Predicate<EcuentaBanco>() {
                @Override
                public boolean CompareObject(EcuentaBanco o) {
                        boolean returnValue = false;
                        System.err.println("  o.getId_cajabanco()  " + o.getId_cajabanco());
                        System.err.println(": id_banco=" + id_banco);
                        returnValue = (o.getId_cajabanco() == id_banco);
                        return returnValue;
                }
        });
        for (EcuentaBanco e : search) {
                cboCuenta.Add(e.getId_cuenta(), e.getCuenta());
        }
        
        cmbCuenta.setModel(cboCuenta);
        System.err.println("id_banco: " + id_banco);
        System.err.println("cboCuenta : " + cboCuenta.getSelectedValue());
        if (cboCuenta.getSelectedValue() != null) {
            IdConcepto(id_banco, Integer.valueOf(cboCuenta.getSelectedValue().toString()));
        }
    }
    
    
    /**
     * Sets id_concepto from the bank account that matches the current store, bank and account.
     * With several matches the last one wins, and with none the field is left unchanged. The
     * result goes back to the caller as Datos element 13.
     */
    private void IdConcepto(int id_banco, int id_cuenta) {
        @SuppressWarnings("unchecked")
        List<EcuentaBanco> search = (List<EcuentaBanco>) UtilsClass.Filter(LCuentaBancaria.Cuenta(),new Predicate<EcuentaBanco>() {
                @Override
                public boolean CompareObject(EcuentaBanco o) {
                    boolean returnValue = false;
                    returnValue = (o.getId_sucursal() == Integer.valueOf(format.getIdTienda())
                                && o.getId_cajabanco() == id_banco 
                                && o.getId_cuenta() == id_cuenta);
                    return returnValue;
                  }
        });
        for (EcuentaBanco e : search) {
          id_concepto = e.getId_concepto();
        }
    }

    /**
     * Lays out the payment-detail controls for the selected payment form and sets op_fp. Each
     * pattern uses matches(), so the whole item text must equal CHEQUE, DEPOSITO, EFECTIVO or
     * TARJETA, ignoring case; a text such as "PAGO CHEQUE" falls through to the last branch.
     * Controls are hidden by moving them to y 600, 800 or 2000, outside the visible panel, and
     * shown at y 58.
     */
    private void HabilitarEstadoCredito(){
    /*------------------------HABILITAR COMPONENTES DE TIPO CREDITO------------------------*/
    Pattern cheque = Pattern.compile("CHEQUE",Pattern.CASE_INSENSITIVE);
    String cadcheque = cboFPago.getSelectedItem().toString();
    Matcher fitcheque = cheque.matcher(cadcheque);
    // CHEQUE puts bank and operation number on the y 58 row, moves the account combo away and
    // places both amounts on the y 86 row.
    if(fitcheque.matches()){    
        op_fp =1;
        cmbBanco.setBounds(110, 58, 140, 26);
        lblBanco.setText("Banco :");
        lblBanco.setBounds(5, 58, 70, 26);

        cmbTarjeta.setBounds(106, 600 , 280, 26);
        txtNroOperacion.setBounds(500, 58, 100, 26);
        
        cmbCuenta.setBounds(340, 2000, 140, 26);
        lblCuenta.setBounds(250, 2000, 90, 26);
        
        txtImporteCobrar.setBounds(106, 86, 120, 30);
        txtImporteRecibido.setBounds(250, 86, 120, 30);
        lblImporte.setBounds(5, 86, 100, 30);
        ListarBanco();
        // Parsing cboBanco's selected value needs the freshly loaded bank list to hold a
        // selection; ListarBanco has to come first because it replaces cboBanco.
        CargarCuentaBancaria(Integer.valueOf(cboBanco.getSelectedValue().toString()));
    }else{
        Pattern deposito = Pattern.compile("DEPOSITO",Pattern.CASE_INSENSITIVE);
        String caddeposito = cboFPago.getSelectedItem().toString();
        Matcher fitdeposito = deposito.matcher(caddeposito);
            // Same layout as CHEQUE, except the account combo and its label also sit at y 58, so a
            // deposit account can be picked and later stored as id_cuenta.
            if(fitdeposito.matches()){
                op_fp =2; 
                cmbBanco.setBounds(110, 58, 140, 26);
                lblBanco.setBounds(5, 58, 70, 26);
                
                cmbTarjeta.setBounds(106, 600 , 280, 26);
                txtNroOperacion.setBounds(500, 58, 100, 26);

                cmbCuenta.setBounds(340, 58, 140, 26);
                lblCuenta.setBounds(250, 58, 90, 26);
                
                txtImporteCobrar.setBounds(106, 86, 120, 30);
                txtImporteRecibido.setBounds(250, 86, 120, 30);
                lblImporte.setBounds(5, 86, 100, 30);
                lblBanco.setText("Banco :");  
                ListarBanco();
                CargarCuentaBancaria(Integer.valueOf(cboBanco.getSelectedValue().toString()));
            }else{
                Pattern efectivo = Pattern.compile("EFECTIVO",Pattern.CASE_INSENSITIVE);
                String cadefectivo = cboFPago.getSelectedItem().toString();
                Matcher fitefectivo = efectivo.matcher(cadefectivo);
                    // Bank, card, operation number and account all leave the panel. The two amount
                    // fields move up to y 58, which makes ValidaSelects accept the payment and
                    // lets the right arrow on cmbMoneda jump straight to the amount.
                    if(fitefectivo.matches()){
                        op_fp =3;
                                //OCULTA BANCOS, TARJETAS Y CUENTAS TIPO=EFECTIVO
                                cmbBanco.setBounds(106, 600 , 280, 26); 
                                lblBanco.setBounds(5, 600, 70, 26);
                                
                                cmbTarjeta.setBounds(106, 600 , 280, 26);
                                txtNroOperacion.setBounds(390, 600, 160, 26); 

                                cmbCuenta.setBounds(340, 800, 140, 26);
                                lblCuenta.setBounds(250, 800, 90, 26);
                        lblImporte.setBounds(5, 86, 100, 30);    
                        txtImporteCobrar.setBounds(106, 58, 120, 30);
                        lblImporte.setBounds(5, 58, 100, 30); 
                        txtImporteRecibido.setBounds(250, 58, 120, 30);
                        ListarBanco();
                    }else{
                        Pattern tarjeta= Pattern.compile("TARJETA",Pattern.CASE_INSENSITIVE);
                        String cadtarjeta = cboFPago.getSelectedItem().toString();
                        Matcher fittarjeta = tarjeta.matcher(cadtarjeta);
                        // cmbBanco leaves the panel while lblBanco stays at y 58, relabeled
                        // "Tarjeta :", and now labels cmbTarjeta. ValidaSelects and the key
                        // navigation take the card branch because the bank combo is no longer at y
                        // 58.
                        if(fittarjeta.matches()){
                            op_fp =4;
                            cmbBanco.setBounds(110, 600, 140, 26);
                            lblBanco.setBounds(5, 58, 70, 26);
                            lblBanco.setText("Tarjeta :"); 

                            txtNroOperacion.setBounds(500, 58, 100, 26);
                            cmbCuenta.setBounds(340, 58, 140, 26);
                            lblCuenta.setBounds(250, 58, 90, 26);
                            
                            cmbTarjeta.setBounds(110, 58, 140, 26);
                            txtImporteCobrar.setBounds(110, 86, 140, 30); 
                            txtImporteRecibido.setBounds(250, 86, 120, 30);
                            lblImporte.setBounds(5, 86, 100, 30); 
                            ListarBanco();
                            // Card accounts are reloaded for the current card, replacing any bank
                            // account list held in cboCuenta.
                            CargarCuentaTarjeta(Integer.valueOf(cboTarjeta.getSelectedValue().toString()));  
                        }else{
                            // Any other payment form gets the same hidden layout as EFECTIVO;
                            // op_fp 5 makes validaPagos apply the change check instead of
                            // demanding an operation number.
                            op_fp =5;
                                /*------------------------- OCULTAR BANCOS, TARJETAS Y CUENTAS PARA OTRAS FORMAS DE PAGO------------------------*/
                                cmbBanco.setBounds(106, 600 , 280, 26);
                                lblBanco.setBounds(5, 600, 70,26);
                                
                                cmbTarjeta.setBounds(106, 600 , 280, 26);
                                txtNroOperacion.setBounds(390, 600 , 160, 26);
                                
                                cmbCuenta.setBounds(340, 800 , 140, 26);
                                lblCuenta.setBounds(250, 800, 90,26);
                            lblImporte.setBounds(5, 86, 100, 30);    
                            txtImporteCobrar.setBounds(106, 58, 120, 30);
                            txtImporteRecibido.setBounds(250, 58, 120, 30);
                            lblImporte.setBounds(5, 58, 100, 30);
                        }
                    }

            }     
       
    }
}

    /**
     * Attaches Teclas to each direct child of pnCabDocumentos present at construction time.
     * Components in other panels, such as cmbCaja in jPanel5, get no navigation listener, and
     * children added later would need their own.
     */
    private void ObtenerTeclas(){
    Component[] componentes = pnCabDocumentos.getComponents();
        for(Component componente : componentes){
            (componente).addKeyListener(new KeyAdapter() {
            @Override
                public void keyPressed(KeyEvent evt) {
                  Teclas(evt);} });}}  
    
    /**
     * Key codes are the KeyEvent constants: 10 Enter, 40 down, 39 right, 38 up and 37 left. Enter
     * belongs to both the down group and the right group; this causes no double handling because
     * the two groups test different sources.
     */
    private void Teclas(KeyEvent evt){
 
    //--------ENTER ABAJO-----------------------------------------------    
        if(evt.getKeyCode()==10 || evt.getKeyCode()==40){
        if(evt.getSource()==txtNumero){cmbFPago1.requestFocus();}
        if(evt.getSource()==txtNumero){txtImporteRecibido.requestFocus();} 
        if(evt.getSource()==txtNroOperacion){txtImporteCobrar.requestFocus();txtImporteCobrar.selectAll();}
        if(evt.getSource()==txtImporteCobrar){txtImporteRecibido.requestFocus();txtImporteRecibido.selectAll();} 
    }  
    
    
    //----------------------TECLA ENTER DERECHA-----------------
        if(evt.getKeyCode()==10 || evt.getKeyCode()==39){
        if(evt.getSource()==cmbSerie){txtNumero.requestFocus();}
        if(evt.getSource()==cmbComprobante){cmbSerie.requestFocus();} 
        if(evt.getSource()==cmbFPago1){cmbMoneda.requestFocus();}
        if(evt.getSource()==cmbMoneda){
            // Focus goes to the first active control of the detail row: the bank for CHEQUE and
            // DEPOSITO, the card for TARJETA, otherwise the amount field. Example: with EFECTIVO,
            // cmbBanco and cmbTarjeta sit at y 600, so txtImporteCobrar at y 58 receives focus
            // with its text selected.
            if(cmbBanco.getLocation().y==58 ){cmbBanco.requestFocus();}
            else if(cmbTarjeta.getLocation().y==58 ){cmbTarjeta.requestFocus();}
            else if(txtImporteCobrar.getLocation().y==58 ){txtImporteCobrar.requestFocus();
                                                          txtImporteCobrar.selectAll();}  
            }
        if(evt.getSource()==cmbBanco){txtNroOperacion.requestFocus();txtNroOperacion.selectAll();} 
        if(evt.getSource()==cmbTarjeta){txtNroOperacion.requestFocus();txtNroOperacion.selectAll();} 
        if(evt.getSource()==cmbCaja){cmbFPago1.requestFocus();}

    }    
    
    //--------ENTER ARRIBA-----------------------------------------------
        if(evt.getKeyCode()==38 ){
        if(evt.getSource()==txtNumero){cmbSerie.requestFocus();} 

           // Goes back to whichever of the card or bank combo currently sits at y 58.
           if(evt.getSource()==txtNroOperacion){
            if(cmbTarjeta.getLocation().y==58 ){cmbTarjeta.requestFocus();}
            else if(cmbBanco.getLocation().y==58 ){cmbBanco.requestFocus();} 
            
            }
        
          if(evt.getSource()==txtImporteCobrar){

              // When the operation number is active (CHEQUE, DEPOSITO, TARJETA), up goes there.
              // For cash and other forms it goes to cmbMoneda, because the amount itself is on the
              // y 58 row.
              if(txtNroOperacion.getLocation().y==58 ){txtNroOperacion.requestFocus();txtNroOperacion.selectAll();}
              else{cmbMoneda.requestFocus();}
          }
          if(evt.getSource()==txtImporteRecibido){txtImporteCobrar.requestFocus();txtImporteCobrar.selectAll();}
    }
    
    //----------------------TECLA ENTER IZQUIERDA-----------------
        
    if(evt.getKeyCode()==37 ){
    
        if(evt.getSource()==cmbSerie){cmbComprobante.requestFocus();}  
        if(evt.getSource()==cmbFPago1){txtNumero.requestFocus();}
        if(evt.getSource()==cmbMoneda){cmbFPago1.requestFocus();}
        
        // Left returns to cmbMoneda only from a bank or card combo that is on the active row.
        if(evt.getSource()==cmbBanco){
        if(cmbBanco.getLocation().y==58 ){cmbMoneda.requestFocus();}
    }
        if(evt.getSource()==cmbTarjeta){
        if(cmbTarjeta.getLocation().y==58 ){cmbMoneda.requestFocus();}
    }
    }   
    }    
    
    /**
     * Defines the 16 payment-row columns and makes this model the grid's. AddDatos writes rows in
     * exactly this order. totales, NetoCobrar and txtChanged_amortizacion read column 4 (currency
     * text), 5 (amount), 6 (received) and 8 (change) by index, so any reordering here must be
     * repeated there.
     */
    private void Cabecera(){
     ModelPag = new ModelClass();
     ModelPag.addColumn("F/Pago");
     ModelPag.addColumn("Banco");
     ModelPag.addColumn("Tarjeta"); 
     ModelPag.addColumn("Nro/Operación");
     ModelPag.addColumn("M");
     ModelPag.addColumn("Importe(S/ | $)");
     ModelPag.addColumn("Imp.Recibido(S/.| $ )");
     ModelPag.addColumn("Equivale(S/.)");
     ModelPag.addColumn("Vuelto(S/.| $)");
     ModelPag.addColumn("idMoneda");
     ModelPag.addColumn("idFormaPago");
     ModelPag.addColumn("idBanco");
     ModelPag.addColumn("idTarjeta");
     ModelPag.addColumn("iddetmov");
     ModelPag.addColumn("op");
     ModelPag.addColumn("id_cuenta");

     tblGrid.setModel(ModelPag);
     tblGrid.getColumnModel().getColumn(0).setPreferredWidth(70);
     tblGrid.getColumnModel().getColumn(1).setPreferredWidth(130);
     tblGrid.getColumnModel().getColumn(2).setPreferredWidth(100);
     tblGrid.getColumnModel().getColumn(3).setPreferredWidth(100);
     tblGrid.getColumnModel().getColumn(4).setPreferredWidth(30);
     tblGrid.getColumnModel().getColumn(5).setPreferredWidth(120);
     tblGrid.getColumnModel().getColumn(6).setPreferredWidth(120);
     tblGrid.getColumnModel().getColumn(7).setPreferredWidth(120);
     // Columns 1 to 3 and 9 to 14 are passed to setOcultarColumnasJTable; the model still holds
     // them, so the names and ids stay readable through the public ModelPag.
     Gutil.setOcultarColumnasJTable(tblGrid, new int[]{1, 2, 3, 9,10,11,12,13,14});
  }
    
    /**
     * Checks one payment before it is added, stopping at the first failing rule and showing its
     * message. A cash box must exist, the amount and change fields must be non-blank, the sale
     * total must be non-zero, and the change must not be positive. Both amount and received must
     * also be above zero once formatting is stripped. MONTO_VUELTO comes from txtChanged, so a
     * positive value means less was received than charged: 100 charged and 80 received gives 20.
     */
    private boolean validacionescajas(){
    boolean res=false;
    if(!Gutil.ValidarCombo(cmbCaja)){
       JOptionPane.showMessageDialog(this, "No existe ninguna caja para este proceso  ", "Información", JOptionPane.WARNING_MESSAGE);
       res=false; }
    else if(!Gutil.isNotBlank(txtImporteCobrar)){
       res=false;
       JOptionPane.showMessageDialog(this, "El importe a cobrar esta vacio  ", "Información", JOptionPane.WARNING_MESSAGE); }
    else if(!Gutil.isNotBlank(txtMontoVuelto)){
       res=false; JOptionPane.showMessageDialog(this, "Ingrese el monto recibido ", "Información", JOptionPane.WARNING_MESSAGE);
    txtImporteRecibido.requestFocus();}
    else if(MONTO_TOTAL==0){
        res=false;
        JOptionPane.showMessageDialog(this, "No se puede realizar esta operacion\n el monto total de la venta es cero", "Información",JOptionPane.WARNING_MESSAGE);}

    else if(MONTO_VUELTO>0){
        JOptionPane.showMessageDialog(this, 
                "el valor del vuelto no pude ser mayor a cero, "
                        + "\nverifique este corretamente ingresado  el importe recibido", "Información",JOptionPane.WARNING_MESSAGE);
        res=false; 
    }
    else if(txtImporteCobrar.getText().length()==0){
        res=false;
        JOptionPane.showMessageDialog(this, "Ingrese el importe a cobrar", "Información",JOptionPane.WARNING_MESSAGE);
    }
    else if(Double.valueOf(format.QuitarFormatNumer(txtImporteCobrar.getText().toString()))<=0){
        res=false;
        JOptionPane.showMessageDialog(this, "Ingrese el importe a cobrar", "Información",JOptionPane.WARNING_MESSAGE);
    }else if(txtImporteRecibido.getText().length()==0){
        res=false;
        JOptionPane.showMessageDialog(this, "Ingrese el importe a recibido", "Información",JOptionPane.WARNING_MESSAGE);
    }else if(Double.valueOf(format.QuitarFormatNumer(txtImporteRecibido.getText().toString()))<=0){
        res=false;
        JOptionPane.showMessageDialog(this, "Ingrese el importe recibido", "Información",JOptionPane.WARNING_MESSAGE);
    }
    else res=true;
    
    return res;
}
    
    /**
     * Infers the payment kind from the layout. A bank combo at y 58 requires a bank whose value is
     * not 0, and a card combo at y 58 requires a card whose value is not "00000". Otherwise a
     * received field at y 58, as in cash and other forms, passes. Any other arrangement returns
     * false without a message.
     */
    private boolean ValidaSelects(){
    boolean res=false;
        if( cmbBanco.getLocation().y==58){
            if(Integer.valueOf(cboBanco.getSelectedValue().toString())==0){
                res=false;
                JOptionPane.showMessageDialog(this, 
                    "NO HA SELECCIONADO NINGUN BANCO\nPARA REALIZAR ESTA OPERACION", "Información",JOptionPane.WARNING_MESSAGE);
                cmbBanco.requestFocus();
            }
            else res=true;
        }
        else if (cmbTarjeta.getLocation().y==58) 
        {
            if (cboTarjeta.getSelectedValue().toString().equalsIgnoreCase("00000")) {
            res = false;
            JOptionPane.showMessageDialog(this,
                    "NO HA SELECCIONADO\nNINGUNA TARJETA DE PAGO", "Información", JOptionPane.WARNING_MESSAGE);
                cmbTarjeta.requestFocus();
        } else res = true;
        } else if (txtImporteRecibido.getLocation().y == 58) {
            res = true;
            }
        else {
            res = false;
        }
        return res;
}
          
    /**
     * Runs first when Enter is pressed in the received field. For CHEQUE, DEPOSITO and TARJETA it
     * only demands an operation number, reporting in lblMensaje and clearing it when present. For
     * cash and other forms it rejects a positive change with a dialog.
     */
    private boolean validaPagos(){
        boolean res=false;
        if (op_fp ==1) { //Cheque
        if (!Gutil.isNotBlank(txtNroOperacion.getText())) {
            res = false;
            txtNroOperacion.requestFocus();
            lblMensaje.setText("INGRESE EL NRO DE CHEQUE");
        } else {
            res = true;
            lblMensaje.setText("");
            }

        } else if (op_fp == 2) { //deposito
            if (!Gutil.isNotBlank(txtNroOperacion.getText())) {
                res = false;
                txtNroOperacion.requestFocus();
                lblMensaje.setText("INGRESE EL NRO DE OPERACIÓN");
            } else {
                res = true;
                lblMensaje.setText("");
            }

        } else if (op_fp == 4) { //TARJETA
                if (!Gutil.isNotBlank(txtNroOperacion.getText())) {
                    res = false;
                    txtNroOperacion.requestFocus();
                    lblMensaje.setText("INGRESE EL NRO DE OPERACIÓN");
                } else {
                    res = true;
                    lblMensaje.setText("");
                }
            
            } else {
            if (MONTO_VUELTO > 0) {
                JOptionPane.showMessageDialog(null,
                        "el valor del vuelto no pude ser mayor a cero, "
                        + "\nverifique este corretamente ingresado  el importe recibido", "Información", JOptionPane.WARNING_MESSAGE);
                res = false;
                
            } else {
                res = true;
            }
        }
        return res;
    }
    
    /**
     * Appends one row to ModelPag from the current inputs, in Cabecera's column order. The change
     * is stored only when negative, as the text of txtMontoVuelto, so 150 received against 100
     * charged stores the text shown for -50, and an exact payment stores 0.00. The Equivale column
     * takes EQUIVALE_SOLES as last set by txtChanged_amortizacion while the amount was typed.
     */
    private void AddDatos(){
    double vuelto =Double.valueOf(format.QuitarFormatNumer(txtMontoVuelto.getText()));
    String val_vuelto="0.00";
    if(vuelto<0){val_vuelto=txtMontoVuelto.getText();}else{val_vuelto="0.00";}
    
    String banco="0";
    // The bank name is stored only when the bank combo is active, otherwise an empty string; the
    // card text only when the card combo is active, otherwise "0". The id columns below always
    // take the combos' selected values, whether those controls are shown or not.
    if (cmbBanco.getLocation().y==58) {banco = cboBanco.getSelectedItem().toString();
        } else {
        banco="";
         }
    
    String tarjeta="0"; 
    
    if (cmbTarjeta.getLocation().y == 58) {
        tarjeta = cboTarjeta.getSelectedItem().toString();
    }
    else {
        tarjeta = "0";
    }
    
    String cuanta="";
    
    // Payment-form values 1, 4 and 5 store account "0". Every other form needs a selected account;
    // without one the method shows an error and returns before adding a row.
    if(Integer.valueOf(cboFPago.getSelectedValue().toString())==1 ||
        Integer.valueOf(cboFPago.getSelectedValue().toString())==4 ||
        Integer.valueOf(cboFPago.getSelectedValue().toString())==5){cuanta="0";}
    else{
    if(cmbCuenta.getSelectedIndex()==-1){
        JOptionPane.showMessageDialog(rootPane, "Seleccione La Trajeta y cuenta Bancaria","Aviso",JOptionPane.ERROR_MESSAGE);
        return;
    }else{
    cuanta=cboCuenta.getSelectedValue().toString();}}
    
    // Every new row gets iddetmov 0 and op 1.
    ModelPag.addRow(new Object[]{
                                           cboFPago.getSelectedItem(),
                                           banco,
                                           tarjeta,
                                           txtNroOperacion.getText(),
                                           cboMoneda.getSelectedItem(),
                                           format.FormatMoney(txtImporteCobrar.getText()),
                                           format.FormatMoney(txtImporteRecibido.getText()),
                                           format.FormatMoney(String.valueOf(EQUIVALE_SOLES)),
                                           val_vuelto,
                                           cboMoneda.getSelectedValue(),
                                           cboFPago.getSelectedValue(),
                                           cboBanco.getSelectedValue(),
                                           cboTarjeta.getSelectedValue(),  
                                           0,
                                           1, 
                                           cuanta  
                                           }); 
   }
    
    /**
     * Recomputes the bottom totals from every row in ModelPag, splitting rows by currency text
     * (USD or anything else) and converting into the sale currency. With sale currency "1", rate
     * 3.80 and rows of 50 PEN and 20 USD: 50 + 20 × 3.80 = 126.00 in txtTotImporte. With sale
     * currency "2" the same rows give 20 + 50 / 3.80 ≈ 33.16. The received figures are shown per
     * currency without conversion, while the change total is converted.
     */
    private void totales(){
    
    double importe_s = 0;
    double importe_d = 0;
    double imp_recibido_s = 0;
    double imp_recibido_d = 0;
    double imp_vuelto_s = 0;
    double imp_vuelto_d = 0;
    double IMPORTE_TOTAL=0;
    double IMPORTE_TOTAL_VUELTO = 0;
    double IMPORTE_TOTAL_RECIBIDO = 0;
   
         // An empty table leaves every sum at zero, so the fields show zero amounts.
         for(int i =0; i<ModelPag.getRowCount();i++){    
              if(ModelPag.getValueAt(i, 4).toString().trim().equalsIgnoreCase("USD")){
                  imp_recibido_d+=Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 6).toString()));
                  importe_d +=Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 5).toString())); 
                  imp_vuelto_d +=Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 8).toString())); 
              }else{
                  imp_recibido_s+=Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 6).toString()));
                  importe_s +=Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 5).toString()));
                  imp_vuelto_s +=Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 8).toString()));
             }
         }
         // A sale currency other than "1" or "2" leaves all four total fields as they were.
         if(Id_Moneda.equalsIgnoreCase("1")){
           IMPORTE_TOTAL_RECIBIDO=imp_recibido_s+(imp_recibido_d*Double.valueOf(txtTipoCambio.getText()));
           IMPORTE_TOTAL_VUELTO =imp_vuelto_s+(imp_vuelto_d*Double.valueOf(txtTipoCambio.getText()));
           IMPORTE_TOTAL=importe_s+(importe_d*Double.valueOf(txtTipoCambio.getText()));
           txtTotImporte.setText(format.FormatMoney(String.valueOf(IMPORTE_TOTAL)));
           txtImpRecibido_s.setText(format.FormatMoney(String.valueOf(imp_recibido_s)));
           txtImpRecibido_d.setText(format.FormatMoney(String.valueOf(imp_recibido_d)));
           txtTotalVuelto.setText(format.FormatMoney(String.valueOf(IMPORTE_TOTAL_VUELTO)));
       }
       if(Id_Moneda.equalsIgnoreCase("2")){
           IMPORTE_TOTAL_RECIBIDO = imp_recibido_d+(imp_recibido_s/Double.valueOf(txtTipoCambio.getText()));
           IMPORTE_TOTAL_VUELTO = imp_vuelto_d +(imp_vuelto_s/Double.valueOf(txtTipoCambio.getText()));
           IMPORTE_TOTAL=importe_d+(importe_s/Double.valueOf(txtTipoCambio.getText()));
           txtTotImporte.setText(format.FormatMoney(String.valueOf(IMPORTE_TOTAL)));
           txtImpRecibido_s.setText(format.FormatMoney(String.valueOf(imp_recibido_s)));
           txtImpRecibido_d.setText(format.FormatMoney(String.valueOf(imp_recibido_d)));
           txtTotalVuelto.setText(format.FormatMoney(String.valueOf(IMPORTE_TOTAL_VUELTO)));
       }
   }
    
    
   /**
    * Final check before confirmation, stopping at the first failure. It needs a cash box, a
    * non-blank total and change, a collected total not below the figure in lblImporteCobrar, a
    * selected series and a non-blank number. Example: 379.99 collected against 380.00 shown is
    * refused, while 380.00 passes. lblImporteCobrar holds whatever NetoCobrar last wrote, which
    * depends on the payment currency selected at that moment.
    */
   private boolean ValidadcionesMov(){
    boolean res=true;
    if(!Gutil.ValidarCombo(cmbCaja)){
       JOptionPane.showMessageDialog(this, "No existe ninguna caja asignada para este usuario ", "Información", JOptionPane.WARNING_MESSAGE);
       res=false; }
    else if(!Gutil.isNotBlank(txtTotImporte.getText())){
       res=false;
       JOptionPane.showMessageDialog(this, "El importe TOTAL esta vacio  ", "Información", JOptionPane.WARNING_MESSAGE); }
    else if(!Gutil.isNotBlank(txtMontoVuelto)){
       res=false; JOptionPane.showMessageDialog(this, "Ingrese el monto recibido ", "Información", JOptionPane.WARNING_MESSAGE);
    txtImporteRecibido.requestFocus();}
    
    else if(Double.valueOf(format.QuitarFormatNumer(txtTotImporte.getText()))<Double.valueOf(format.QuitarFormatNumer(lblImporteCobrar.getText()))){
       JOptionPane.showMessageDialog(this, "OPERACION INCORRECTA \n\nEL MONTO CANCELADO ES MENOR AL IMPORTE TOTAL A PAGAR", "Información",JOptionPane.WARNING_MESSAGE); 
       res=false; }
    else if(!Gutil.ValidarCombo(cmbSerie)){
       res=false;
       JOptionPane.showMessageDialog(this, "No existe ninguna Serie seleccionada ", "Información", JOptionPane.WARNING_MESSAGE);
    }
    else if(!Gutil.isNotBlank(txtNumero.getText())){
       res=false;
       JOptionPane.showMessageDialog(this, "Verefique que el número del comprobante este ingresando correctamente ", "Información", JOptionPane.WARNING_MESSAGE);
    }
    else if(!Gutil.ValidarCombo(cmbSerie)){
       res=false;
       JOptionPane.showMessageDialog(this, "No existe ninguna Serie seleccionada ", "Información", JOptionPane.WARNING_MESSAGE);
    }
  
    return res;
    
    
}
   
    private boolean ValidateImporte() {
        boolean res = true;
        return res;
    }
   
   /**
    * Runs on F5 or the lower Grabar button. After validation and an accepted confirmation it sets
    * op to 1, copies the header selections and totals into Datos and the printing settings into
    * parameters, then hides the dialog so a modal caller resumes. The payment rows stay in the
    * public ModelPag; only selections current at confirmation time, such as payment form and
    * currency, are copied.
    */
   private void OperacionesMoviemiento(){
   if(ValidadcionesMov()){
    JOptionMessage msj=new JOptionMessage(null,"Está a punto de confirmar el Movimiento de caja<br/>Confirmación Requerida ?","Informacion del sistema",true);
    msj.pack();
    msj.setLocationRelativeTo(this);
    msj.setVisible(true);
          
    if(msj.OP_ACEPTA==1){
       op=1;
       Datos.add(cboFPago.getSelectedValue());//0
       Datos.add(cboMoneda.getSelectedValue());// 1
       Datos.add(txtTotImporte.getText());// 2
       Datos.add(txtTotalVuelto.getText());// 3
       Datos.add(txtImpRecibido_s.getText());// 4
       // MONTO_PAGAR is the amount parsed by the latest txtChanged call, not a sum over the rows.
       Datos.add(MONTO_PAGAR);// 5
       Datos.add(cboCaja.getSelectedValue());// 6
       Datos.add(cboComprobante.getSelectedValue());// 7
       Datos.add(cmbSerie.getSelectedItem());// 8
       Datos.add(txtNumero.getText()); // 9
       Datos.add(Id_Tipocambio);// 10
       // Element 11 and the Plantilla parameter are the plantilla held as the series entry's
       // value, while element 8 is the series text itself.
       Datos.add(cboSeries.getSelectedValue().toString()); // 11
       // cboCuenta is whichever account list was loaded last, bank or card.
       Datos.add(cboCuenta.getSelectedValue()); // 12
       Datos.add(id_concepto); // 13
       // impresora comes from the configuration worker and is null when no configuration row
       // matched.
       parameters.put("Impresora", impresora);
       parameters.put("ImpDirecta", Imp_Directa);
       parameters.put("PlantillaGenerica", Plantilla_Generica);
       parameters.put("Plantilla", cboSeries.getSelectedValue().toString());
       this.setVisible(false);
      }
    }
  
   }
   
   /**
    * Reads the configuration of the selected series on a background thread and applies it in
    * done() on the event thread. It is launched after document-type and series changes, Enter in
    * txtNumero or in the received field, and the correlative dialog, so several workers can be in
    * flight. Each done() ends in llenarMoneda, which resets currency and payment form.
    */
   private void getConfiguracionPlantilla() {
      SwingWorker work = new SwingWorker() {
      private IdSeries IdSer;
        @Override
        protected ListTableModel doInBackground() {
            IdSer = new IdSeries();
            LogCom = new LogCommon(format.paramsDatabase());
            // The condition is text built from the series, store id and document id, with
            // transaction '20' and estado 1 fixed; the correlative dialog is opened with the same
            // "20".
            IdSer.setCondicion("where serie='" + cmbSerie.getSelectedItem().toString().trim() + "' "
                + "and  id_sucursal=" + format.getIdTienda() + " "
                + "and "
                + "id_tranzaccion='20' and "
                + "id_comprobante ='" + cboComprobante.getSelectedValue() + "' and id_estado =1");
            // done() reads the shared tblPlantilla field rather than the worker's result, relying
            // on this assignment having finished before done() runs.
            tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
            return tblPlantilla;
        }

        @Override
        protected void done() {
                // Columns read from the first row: 2 holds the last correlative, 3 the printer, 4
                // the plantilla, and 14 and 15 the direct-print and generic-plantilla flags.
                // Boolean.valueOf yields true only for the text "true" in any letter case.
                if (tblPlantilla.getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    impresora = tblPlantilla.getValueAt(0, 3).toString();
                    Imp_Directa = Boolean.valueOf(tblPlantilla.getValueAt(0, 14).toString());
                    Plantilla_Generica = Boolean.valueOf(tblPlantilla.getValueAt(0, 15).toString());
                    // The next number is the stored correlative plus one, left-padded with zeros
                    // to seven digits: 41 becomes 0000042. A value already seven digits long is
                    // kept as it is, and txtNumeroKeyTyped caps manual input at the same length.
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl++;
                    String codigo = String.valueOf(correl);
                    while (codigo.length() < 7) {
                        codigo = "0" + codigo;
                    }

                    if (op_edit ==1) {
                        txtNumero.setText(String.valueOf(codigo));
                    } else {
                        txtNumero.setText(NUMERO);
                    }
                } else {
                    Plantilla = null;
                    impresora = null;

                }
                // llenarMoneda runs whether or not a configuration row was found.
                llenarMoneda();
            }
    };
    work.execute();
   }
   
   /**
    * Builds the widget tree. pnCabDocumentos, jPanel4 and jPanel5 use absolute positioning, so the
    * bounds here are only the starting layout that HabilitarEstadoCredito rewrites. The
    * placeholder models on the table and combos are replaced by Cabecera and the loaders.
    */
   @SuppressWarnings("unchecked")
   private void initComponents() {

      jPanel1 = new JPanel();
      jScrollPane1 = new JScrollPane();
      tblGrid = new JTable();
      jToolBar1 = new JToolBar();
      jButton3 = new JButton();
      jLabel9 = new JLabel();
      jButton6 = new JButton();
      jLabel7 = new JLabel();
      txtTipoCambio = new JLabel();
      jPanel2 = new JPanel();
      jPanel3 = new JPanel();
      pnCabDocumentos = new JPanel();
      jLabel1 = new JLabel();
      jLabel6 = new JLabel();
      cmbFPago1 = new JComboBox();
      jLabel3 = new JLabel();
      cmbMoneda = new JComboBox();
      lblBanco = new JLabel();
      cmbBanco = new JComboBox();
      txtNroOperacion = new JTextFieldHint(new JTextField(),"","Nro Opercion/Cheque");
      cmbTarjeta = new JComboBox();
      lblImporte = new JLabel();
      txtImporteCobrar =new JTextFieldHint(new JTextField(),"","Importe a cobrar");
      lblImporte1 = new JLabel();
      txtMontoVuelto =new JTextFieldHint(new JTextField(),"","Importe a cobrar"); 
      txtImporteRecibido =new JTextFieldHint(new JTextField(),"","Monto Recibido");
      txtNumero =new JTextFieldHint(new JTextField(),"","Nro.Rbo/Referencia");
      cmbComprobante = new JComboBox();
      txtNroOperacion3 =new JTextFieldHint(new JTextField(),"","Nro.Rbo/Referencia");
      cmbSerie = new JComboBox();
      lblCuenta = new JLabel();
      cmbCuenta = new JComboBox();
      jLabel10 = new JLabel();
      txtIdCtacobrar = new JTextField();
      txtTotalAnticipo  =new JTextField();
      jPanel4 = new JPanel();
      jLabel4 = new JLabel();
      jLabel5 = new JLabel();
      txtTotalVenta = new JLabel();
      lblImporteCobrar = new JLabel();
      jToolBar2 = new JToolBar();
      jButton1 = new JButton();
      jButton2 = new JButton();
      jPanel5 = new JPanel();
      lblImporte2 = new JLabel();
      txtTotalVuelto = new JTextFieldHint(new JTextField(),"","Importe a cobrar"); 
      lblMensaje = new JLabel();
      lblImporte3 = new JLabel();
      txtImpRecibido_s = new JTextFieldHint(new JTextField(),"","Importe a cobrar"); 
      txtTotImporte = new JTextFieldHint(new JTextField(),"","Importe a cobrar"); 
      lblImporte4 = new JLabel();
      lblEquiVale = new JLabel();
      txtImpRecibido_d = new JTextFieldHint(new JTextField(),"","Importe a cobrar"); 
      jLabel8 = new JLabel();
      jLabel11 = new JLabel();
      lblNuevo = new JLabel();
      jLabel2 = new JLabel();
      cmbCaja = new JComboBox();

      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("VISOR DE VENTA"); 
      setPreferredSize(new Dimension(800, 480));

      jPanel1.setPreferredSize(new Dimension(300, 180));
      jPanel1.setLayout(new BorderLayout());

      tblGrid.setModel(new DefaultTableModel(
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
      jScrollPane1.setViewportView(tblGrid);

      jPanel1.add(jScrollPane1, BorderLayout.CENTER);

      jToolBar1.setBorder(null);
      jToolBar1.setFloatable(false);
      jToolBar1.setRollover(true);
      jToolBar1.setBorderPainted(false);
      jToolBar1.setPreferredSize(new Dimension(323, 27));

      jButton3.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
      jButton3.setText("Grabar");
      jButton3.setFocusable(false);
      jButton3.setHorizontalTextPosition(SwingConstants.RIGHT);
      jButton3.setMargin(new Insets(0, 0, 0, 0));
      jButton3.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            jButton3ActionPerformed(evt);
         }
      });
      jToolBar1.add(jButton3);

      jLabel9.setText("    ");
      jToolBar1.add(jLabel9);

      jButton6.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/delete_folder.png"))); // NOI18N
      jButton6.setText("Quitar");
      jButton6.setFocusable(false);
      jButton6.setHorizontalTextPosition(SwingConstants.RIGHT);
      jButton6.setMargin(new Insets(0, 0, 0, 0));
      jButton6.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            jButton6ActionPerformed(evt);
         }
      });
      jToolBar1.add(jButton6);

      jLabel7.setText("                                    T/CAMBIO :");
      jToolBar1.add(jLabel7);

      txtTipoCambio.setText("0.00");
      jToolBar1.add(txtTipoCambio);

      jPanel1.add(jToolBar1, BorderLayout.PAGE_START);

      getContentPane().add(jPanel1, BorderLayout.CENTER);

      jPanel2.setPreferredSize(new Dimension(603, 160));
      jPanel2.setLayout(new BorderLayout());

      jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.LINE_AXIS));

      pnCabDocumentos.setBorder(BorderFactory.createTitledBorder(""));
      pnCabDocumentos.setPreferredSize(new Dimension(490, 100));
      // Null layout is required: other methods read each child's y coordinate as its active or
      // hidden state.
      pnCabDocumentos.setLayout(null);

      jLabel1.setFont(new Font("Calibri", 1, 14)); // NOI18N
      jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
      jLabel1.setText("Documento :");
      jLabel1.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            jLabel1MouseClicked(evt);
         }

      });
      jLabel1.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            jLabel1KeyPressed(evt);
         }
      });
      pnCabDocumentos.add(jLabel1);
      jLabel1.setBounds(0, 3, 100, 26);

      jLabel6.setFont(new Font("Calibri", 1, 14)); // NOI18N
      jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
      jLabel6.setText("F.Pago :");
      pnCabDocumentos.add(jLabel6);
      jLabel6.setBounds(5, 31, 90, 26);

      cmbFPago1.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
      cmbFPago1.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cmbFPago1ActionPerformed(evt);
         }

      });
      pnCabDocumentos.add(cmbFPago1);
      cmbFPago1.setBounds(110, 30, 140, 26);

      jLabel3.setFont(new Font("Calibri", 1, 14)); // NOI18N
      jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
      jLabel3.setText("Moneda :");
      pnCabDocumentos.add(jLabel3);
      jLabel3.setBounds(300, 31, 90, 26);

      cmbMoneda.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
      cmbMoneda.addItemListener(new java.awt.event.ItemListener() {
         public void itemStateChanged(ItemEvent evt) {
            cmbMonedaItemStateChanged(evt);
         }
      });
      cmbMoneda.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cmbMonedaActionPerformed(evt);
         }
      });
      cmbMoneda.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            cmbMonedaKeyPressed(evt);
         }
      });
      pnCabDocumentos.add(cmbMoneda);
      cmbMoneda.setBounds(400, 30, 60, 26);

      lblBanco.setHorizontalAlignment(SwingConstants.RIGHT);
      lblBanco.setText("Banco :");
      pnCabDocumentos.add(lblBanco);
      lblBanco.setBounds(5, 58, 90, 26);

      cmbBanco.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
      cmbBanco.addItemListener(new java.awt.event.ItemListener() {
         public void itemStateChanged(ItemEvent evt) {
            cmbBancoItemStateChanged(evt);
         }

      });
      cmbBanco.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cmbBancoActionPerformed(evt);
         }
      });
      pnCabDocumentos.add(cmbBanco);
      cmbBanco.setBounds(106, 58, 140, 26);
      pnCabDocumentos.add(txtNroOperacion);
      txtNroOperacion.setBounds(490, 58, 110, 26);

      cmbTarjeta.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
      cmbTarjeta.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cmbTarjetaActionPerformed(evt);
         }

      });
      pnCabDocumentos.add(cmbTarjeta);
      cmbTarjeta.setBounds(10, 90, 90, 26);

      lblImporte.setHorizontalAlignment(SwingConstants.RIGHT);
      lblImporte.setText("Importe :");
      pnCabDocumentos.add(lblImporte);
      lblImporte.setBounds(230, 90, 60, 30);

      txtImporteCobrar.setFont(new Font("Tahoma", 1, 11)); // NOI18N
      txtImporteCobrar.setHorizontalAlignment(SwingConstants.RIGHT);
      txtImporteCobrar.addFocusListener(new FocusAdapter() {
         public void focusGained(FocusEvent evt) {
            txtImporteCobrarFocusGained(evt);
         }
         public void focusLost(FocusEvent evt) {
            txtImporteCobrarFocusLost(evt);
         }
      });
      txtImporteCobrar.addKeyListener(new KeyAdapter() {
         public void keyTyped(KeyEvent evt) {
            txtImporteCobrarKeyTyped(evt);
         }
         public void keyPressed(KeyEvent evt) {
            txtImporteCobrarKeyPressed(evt);
         }
      });
      pnCabDocumentos.add(txtImporteCobrar);
      txtImporteCobrar.setBounds(110, 90, 110, 30);

      lblImporte1.setFont(new Font("Tahoma", 1, 12)); // NOI18N
      lblImporte1.setHorizontalAlignment(SwingConstants.RIGHT);
      lblImporte1.setText("Vuelto :");
      pnCabDocumentos.add(lblImporte1);
      lblImporte1.setBounds(410, 86, 60, 30);

      // Read-only because txtChanged writes the change here; validacionescajas, ValidadcionesMov
      // and AddDatos parse this text.
      txtMontoVuelto.setEditable(false);
      txtMontoVuelto.setFont(new Font("Tahoma", 1, 18)); // NOI18N
      txtMontoVuelto.setHorizontalAlignment(SwingConstants.RIGHT);
      txtMontoVuelto.setText("0.00");
      pnCabDocumentos.add(txtMontoVuelto);
      txtMontoVuelto.setBounds(480, 86, 120, 30);

      txtImporteRecibido.setFont(new Font("Tahoma", 1, 11)); // NOI18N
      txtImporteRecibido.setHorizontalAlignment(SwingConstants.RIGHT);
      txtImporteRecibido.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent evt) {
            txtImporteRecibidoKeyPressed(evt);
         }

      });
      pnCabDocumentos.add(txtImporteRecibido);
      txtImporteRecibido.setBounds(300, 90, 110, 30);

      // Not editable: the number comes from the configuration correlative or from the caller, and
      // is changed through the correlative dialog opened by double-clicking the Documento label.
      txtNumero.setEditable(false);
      txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyPressed(java.awt.event.KeyEvent evt) {
            txtNumeroKeyPressed(evt);
         }

         public void keyTyped(java.awt.event.KeyEvent evt) {
            txtNumeroKeyTyped(evt);
         }
      });
      pnCabDocumentos.add(txtNumero);
      txtNumero.setBounds(230, 3, 90, 26);

      cmbComprobante.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
      cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cmbComprobanteActionPerformed(evt);
         }
      });
      pnCabDocumentos.add(cmbComprobante);
      cmbComprobante.setBounds(110, 3, 60, 26);
      pnCabDocumentos.add(txtNroOperacion3);
      txtNroOperacion3.setBounds(460, 30, 140, 26);

      cmbSerie.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
      cmbSerie.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cmbSerieActionPerformed(evt);
         }
      });
      pnCabDocumentos.add(cmbSerie);
      cmbSerie.setBounds(170, 3, 60, 26); 

      lblCuenta.setFont(new Font("Calibri", 1, 12)); // NOI18N
      lblCuenta.setHorizontalAlignment(SwingConstants.RIGHT);
      lblCuenta.setText("Nro.Cuenta :");
      pnCabDocumentos.add(lblCuenta);
      lblCuenta.setBounds(250, 60, 80, 26);

      cmbCuenta.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
      cmbCuenta.addItemListener(new java.awt.event.ItemListener() {
         public void itemStateChanged(ItemEvent evt) {
            cmbCuentaItemStateChanged(evt);
         }
      });
      cmbCuenta.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cmbCuentaActionPerformed(evt);
         }
      });
      pnCabDocumentos.add(cmbCuenta);
      cmbCuenta.setBounds(340, 60, 150, 26);

      jLabel10.setFont(new Font("Calibri", 1, 14)); // NOI18N
      jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
      jLabel10.setText("Anticipo :");
      pnCabDocumentos.add(jLabel10);
      jLabel10.setBounds(320, 3, 70, 26);

      txtIdCtacobrar.setFont(new Font("Tahoma", 1, 14)); // NOI18N
      txtIdCtacobrar.setText("0");
      pnCabDocumentos.add(txtIdCtacobrar);
      txtIdCtacobrar.setBounds(400, 3, 60, 26);

      txtTotalAnticipo.setEditable(false);
      txtTotalAnticipo.setFont(new Font("Tahoma", 1, 14)); // NOI18N
      txtTotalAnticipo.setHorizontalAlignment(SwingConstants.RIGHT);
      txtTotalAnticipo.setText("0.00");
      pnCabDocumentos.add(txtTotalAnticipo);
      txtTotalAnticipo.setBounds(460, 3, 140, 26);
      
      jPanel3.add(pnCabDocumentos);

      jPanel4.setBorder(BorderFactory.createTitledBorder(""));
      jPanel4.setPreferredSize(new Dimension(80, 270));
      jPanel4.setLayout(null);

      jLabel4.setFont(new Font("Tahoma", 1, 18)); // NOI18N
      jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
      jLabel4.setText("TOTAL VENTA");
      jPanel4.add(jLabel4);
      jLabel4.setBounds(0, 4, 190, 20);

      jLabel5.setFont(new Font("Tahoma", 1, 18)); // NOI18N
      jLabel5.setHorizontalAlignment(SwingConstants.CENTER);
      jLabel5.setText("IMP.COBRAR");
      jPanel4.add(jLabel5);
      jLabel5.setBounds(10, 60, 180, 20);

      txtTotalVenta.setBackground(new Color(0, 0, 0));
      txtTotalVenta.setFont(new Font("Digital-7", 1, 20)); // NOI18N
      txtTotalVenta.setForeground(new Color(204, 0, 0));
      txtTotalVenta.setHorizontalAlignment(SwingConstants.CENTER);
      txtTotalVenta.setText("0");
      jPanel4.add(txtTotalVenta);
      txtTotalVenta.setBounds(0, 26, 190, 30);

      lblImporteCobrar.setFont(new Font("Digital-7", 1, 20)); // NOI18N
      lblImporteCobrar.setForeground(new Color(204, 0, 0));
      lblImporteCobrar.setHorizontalAlignment(SwingConstants.CENTER);
      lblImporteCobrar.setText("0");
      jPanel4.add(lblImporteCobrar);
      lblImporteCobrar.setBounds(10, 85, 180, 30);

      jPanel3.add(jPanel4);

      jPanel2.add(jPanel3, BorderLayout.CENTER);

      jToolBar2.setFloatable(false);
      jToolBar2.setRollover(true);
      jToolBar2.setBorderPainted(false);
      jToolBar2.setPreferredSize(new Dimension(60, 40));

      jButton1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/Action_Save_32x32.png"))); // NOI18N
      jButton1.setText("Grabar");
      jButton1.setFocusable(false);
      jButton1.setHorizontalTextPosition(SwingConstants.RIGHT);
      jButton1.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            jButton1ActionPerformed(evt);
         }
      });
      jToolBar2.add(jButton1);

      jButton2.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/salida.png"))); // NOI18N
      jButton2.setText("Salir");
      jButton2.setFocusable(false);
      jButton2.setHorizontalTextPosition(SwingConstants.RIGHT);
      jButton2.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            jButton2ActionPerformed(evt);
         }
      });
      jToolBar2.add(jButton2);

      jPanel2.add(jToolBar2, BorderLayout.PAGE_START);

      getContentPane().add(jPanel2, BorderLayout.PAGE_START);

      jPanel5.setBorder(BorderFactory.createTitledBorder(""));
      jPanel5.setPreferredSize(new Dimension(800, 100));
      jPanel5.setLayout(null);

      lblImporte2.setFont(new Font("Tahoma", 1, 12)); // NOI18N
      lblImporte2.setHorizontalAlignment(SwingConstants.CENTER);
      lblImporte2.setText("VUELTO");
      jPanel5.add(lblImporte2);
      lblImporte2.setBounds(670, 0, 120, 20);

      txtTotalVuelto.setEditable(false);
      txtTotalVuelto.setBackground(new Color(204, 255, 204));
      txtTotalVuelto.setFont(new Font("Tahoma", 1, 13)); // NOI18N
      txtTotalVuelto.setHorizontalAlignment(SwingConstants.RIGHT);
      txtTotalVuelto.setText("0.00");
      jPanel5.add(txtTotalVuelto);
      txtTotalVuelto.setBounds(670, 20, 120, 30);

      lblMensaje.setFont(new Font("Tahoma", 1, 18)); // NOI18N
      lblMensaje.setForeground(new Color(255, 0, 0));
      jPanel5.add(lblMensaje);
      lblMensaje.setBounds(10, 40, 370, 30);

      lblImporte3.setFont(new Font("Tahoma", 1, 12)); // NOI18N
      lblImporte3.setHorizontalAlignment(SwingConstants.CENTER);
      lblImporte3.setText("IMP.RECIBIDO");
      jPanel5.add(lblImporte3);
      lblImporte3.setBounds(540, 0, 120, 20);

      txtImpRecibido_s.setEditable(false);
      txtImpRecibido_s.setBackground(new Color(204, 255, 204));
      txtImpRecibido_s.setFont(new Font("Tahoma", 1, 13)); // NOI18N
      txtImpRecibido_s.setHorizontalAlignment(SwingConstants.RIGHT);
      txtImpRecibido_s.setText("0.00");
      jPanel5.add(txtImpRecibido_s);
      txtImpRecibido_s.setBounds(540, 20, 120, 30);

      txtTotImporte.setEditable(false);
      txtTotImporte.setBackground(new Color( 204, 255, 204));
      txtTotImporte.setFont(new Font("Tahoma", 1, 13)); // NOI18N
      txtTotImporte.setHorizontalAlignment(SwingConstants.RIGHT);
      txtTotImporte.setText("0.00");
      jPanel5.add(txtTotImporte);
      txtTotImporte.setBounds(400, 20, 100, 30);

      lblImporte4.setFont(new Font("Tahoma", 1, 12)); // NOI18N
      lblImporte4.setHorizontalAlignment(SwingConstants.CENTER);
      lblImporte4.setText("IMPORTE");
      jPanel5.add(lblImporte4);
      lblImporte4.setBounds(400, 0, 100, 20);

      lblEquiVale.setFont(new Font("Tahoma", 1, 18)); // NOI18N
      lblEquiVale.setForeground(new Color(255, 0, 0));
      jPanel5.add(lblEquiVale);

      lblEquiVale.setBounds(10, 70, 370, 26);

      txtImpRecibido_d.setEditable(false);
      txtImpRecibido_d.setBackground(new Color( 204, 255, 204));
      txtImpRecibido_d.setFont(new Font("Tahoma", 1, 13)); // NOI18N
      txtImpRecibido_d.setHorizontalAlignment(SwingConstants.RIGHT);
      txtImpRecibido_d.setText("0.00");
      jPanel5.add(txtImpRecibido_d);
      txtImpRecibido_d.setBounds(540, 52, 120, 30);

      jLabel8.setFont(new Font("Tahoma", 1, 18)); // NOI18N
      jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
      jLabel8.setText("$ :");
      jPanel5.add(jLabel8);
      jLabel8.setBounds(500, 52, 40, 30);

      jLabel11.setFont(new Font("Tahoma", 1, 18)); // NOI18N
      jLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
      jLabel11.setText("S/.");
      jPanel5.add(jLabel11);
      jLabel11.setBounds(500, 20, 40, 30);
      jPanel5.add(lblNuevo);
      lblNuevo.setBounds(380, 50, 100, 40);

      jLabel2.setFont(new Font("Calibri", 1, 14)); // NOI18N
      jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
      jLabel2.setText("Caja :");
      jLabel2.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent evt) {
            jLabel2MouseClicked(evt);
         }

      });
      jPanel5.add(jLabel2);
      jLabel2.setBounds(0, 10, 70, 26);

      cmbCaja.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
      jPanel5.add(cmbCaja);
      cmbCaja.setBounds(80, 10, 200, 26);

      getContentPane().add(jPanel5, BorderLayout.PAGE_END);

      pack();
   }

   /**
    * Removes the selected row and recomputes the bottom totals; the pending label and
    * IMP_NETO_COBRAR are refreshed only when the amount field or the currency next changes.
    */
   private void jButton6ActionPerformed(ActionEvent evt) {

    QuitarItem();
    totales();
}

/**
 * Opens an empty dialog through the data-less constructor, with the Nimbus look and feel when it
 * is installed, and exits the JVM when the window is closed.
 */
public static void main(String args[]) {
    try {
        for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
            if ("Nimbus".equals(info.getName())) {
                javax.swing.UIManager.setLookAndFeel(info.getClassName());
                break;
            }
        }
    } catch (ClassNotFoundException ex) {
        java.util.logging.Logger.getLogger(frmVisorFacMultiples.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    } catch (InstantiationException ex) {
        java.util.logging.Logger.getLogger(frmVisorFacMultiples.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    } catch (IllegalAccessException ex) {
        java.util.logging.Logger.getLogger(frmVisorFacMultiples.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    } catch (javax.swing.UnsupportedLookAndFeelException ex) {
        java.util.logging.Logger.getLogger(frmVisorFacMultiples.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
    }
    java.awt.EventQueue.invokeLater(new Runnable() {
        public void run() {
            frmVisorFacMultiples dialog = new frmVisorFacMultiples(new javax.swing.JFrame(), true);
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
     * Swing's JDialog constructor calls this to build the root pane, so these bindings exist from
     * construction onward. WHEN_IN_FOCUSED_WINDOW makes them fire wherever focus is inside the
     * dialog. Escape hides the dialog without touching op, and F5 runs the same confirmation flow
     * as the lower Grabar button.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };
        
        ActionListener F5 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
              OperacionesMoviemiento();
            }
        };
        ActionListener F2 = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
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
    
    /**
     * Recomputes the pending amount on every insertion or removal in the amount field, ignoring
     * attribute-only CHANGE events. A setText on a non-empty field fires a removal and then an
     * insertion, so txtChanged_amortizacion can run twice per update, the first time with the
     * field empty.
     */
    private void setJTexFieldChanged_Amortiza(final JTextField txt){
    DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent){
            printItAmortiza(documentEvent);}
            public void insertUpdate(DocumentEvent documentEvent) {
            printItAmortiza(documentEvent);}
            public void removeUpdate(DocumentEvent documentEvent) {
            printItAmortiza(documentEvent);}
        };
        txt.getDocument().addDocumentListener(documentListener);  
   }
    private void printItAmortiza(DocumentEvent documentEvent){
      DocumentEvent.EventType type = documentEvent.getType();
      if (type.equals(DocumentEvent.EventType.CHANGE)) {
      } else if (type.equals(DocumentEvent.EventType.INSERT)) txtChanged_amortizacion();
      else if (type.equals(DocumentEvent.EventType.REMOVE)) txtChanged_amortizacion(); }
 
    double MONTO_AMORTIZA;
    double IMPORTE_PENDIENTE;
    /**
     * Sum of the rows already in ModelPag, converted by txtChanged_amortizacion into the unit it
     * compares with IMP_NETO_COBRAR.
     */
    double TOTAL_LISTA=0;
    double MONTO_PAGAR;
    /**
     * Equivalent of the amount being typed, written into each new row's Equivale column. It equals
     * the amount, except when the sale currency is "1" and the payment currency is 2, where the
     * amount is divided by the rate.
     */
    double EQUIVALE_SOLES;
    /**
     * TOTAL_LISTA plus EQUIVALE_SOLES; txtChanged compares it with IMP_NETO_COBRAR to refuse an
     * overpayment.
     */
    double TOT_EQUIVALE_SOLES;
    private void Amortizacion(){
      String val_amotiza = null;
      val_amotiza = txtImporteCobrar.getText();
      if(!Gutil.isNotBlank(val_amotiza)){
      val_amotiza="0.0"; }}
     
    /**
     * Recomputes, for the amount being typed, the pending amount and the total that would be
     * collected if it were added, warning when that total exceeds IMP_NETO_COBRAR. Blank or
     * unparsable text counts as 0. Up to three blocks run in turn (sale currency "2", sale
     * currency "1", same currency), and the last one to run sets lblMensaje and lblEquiVale.
     */
    private void txtChanged_amortizacion(){
        String val_amotiza = null;
        val_amotiza = txtImporteCobrar.getText();
        if(!Gutil.isNotBlank(val_amotiza)){val_amotiza="0.0"; }
        try {
            MONTO_AMORTIZA=Double.parseDouble(format.QuitarFormatNumer(val_amotiza));
        } catch (NumberFormatException e) {
            MONTO_AMORTIZA=0;
        }
        
        double total_s=0;
        double total_d=0;
        for(int i =0; i<ModelPag.getRowCount();i++){    
              if(ModelPag.getValueAt(i, 4).toString().trim().equalsIgnoreCase("USD")){
                  total_d +=Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 5).toString())); 
              }else{
                  total_s +=Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 5).toString()));
              }
         }
        if(Id_Moneda.equalsIgnoreCase("2")){
            // Sale in "2" paid in currency 1. Example: NetoCobrar has set IMP_NETO_COBRAR to 380
            // (100 × 3.80), and rows of 50 PEN and 20 USD give TOTAL_LISTA 126. Typing 200 leaves
            // a pending 54; typing 260 makes the total 386, above 380.01, so the warning shows.
            // This branch alone tolerates up to 0.01 over.
            if(Integer.valueOf(cboMoneda.getSelectedValue().toString())==1){
                System.err.println("Ventas en dolares y pago en soles-1");
                TOTAL_LISTA=total_s+(total_d*Double.valueOf(txtTipoCambio.getText()));
                System.err.println("Ventas en dolares y pago en soles MONTO_AMORTIZA : "+MONTO_AMORTIZA + "  IMPORTE_COBRAR : "+IMPORTE_COBRAR);
                EQUIVALE_SOLES=MONTO_AMORTIZA;
                System.err.println("TOTAL_LISTA::"+TOTAL_LISTA+"  EQUIVALE_SOLES::"+EQUIVALE_SOLES);
                TOT_EQUIVALE_SOLES=TOTAL_LISTA+EQUIVALE_SOLES;
                System.err.println("IMP_NETO_COBRAR: "+IMP_NETO_COBRAR+"  EQUIVALE_SOLES::"+EQUIVALE_SOLES+"  TOTAL_LISTA::"+TOTAL_LISTA);
                IMPORTE_PENDIENTE=IMP_NETO_COBRAR-(EQUIVALE_SOLES+TOTAL_LISTA);
                System.err.println("EQUIVALE_SOLES : "+EQUIVALE_SOLES+"  TOT_EQUIVALE_SOLES: "+TOT_EQUIVALE_SOLES+"  IMPORTE_PENDIENTE:"+IMPORTE_PENDIENTE);
                if(TOT_EQUIVALE_SOLES>IMP_NETO_COBRAR+0.01){
                    txtImporteCobrar.selectAll();
                    JOptionPane.showMessageDialog(this,"EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR...", "Información",JOptionPane.WARNING_MESSAGE);
                }
             }
            lblMensaje.setText("PENDIENTE : "+format.FormatMoney(String.valueOf(IMPORTE_PENDIENTE)));
            lblEquiVale.setText(cboMoneda.getSelectedItem()+" "+txtImporteCobrar.getText()+"  ||  Equivale en S/. : "+format.FormatMoney(String.valueOf(EQUIVALE_SOLES)));
        }
   if(Id_Moneda.equalsIgnoreCase("1")){
            // Sale in "1" paid in currency 2. Existing rows are summed as soles plus dollars
            // divided by the rate, and the typed amount is also divided by the rate. The result is
            // compared with IMP_NETO_COBRAR, which NetoCobrar set to the amount due divided by the
            // rate.
            if(Integer.valueOf(cboMoneda.getSelectedValue().toString())==2){
                TOTAL_LISTA= total_s+total_d/Double.valueOf(format.QuitarFormatNumer(txtTipoCambio.getText()));
                System.err.println("Ventas en dolares y pago en soles");
           
                EQUIVALE_SOLES=MONTO_AMORTIZA/Double.valueOf(format.QuitarFormatNumer(txtTipoCambio.getText()));
                TOT_EQUIVALE_SOLES=TOTAL_LISTA+EQUIVALE_SOLES;
                IMPORTE_PENDIENTE=IMP_NETO_COBRAR-(EQUIVALE_SOLES+TOTAL_LISTA);
                if(TOT_EQUIVALE_SOLES>IMP_NETO_COBRAR){
                    txtImporteCobrar.selectAll();
                    JOptionPane.showMessageDialog(this,"EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR ..!!", "Información",JOptionPane.WARNING_MESSAGE);
                }
             }
           lblMensaje.setText("PENDIENTE : "+format.FormatMoney(String.valueOf(IMPORTE_PENDIENTE)));
           lblEquiVale.setText(cboMoneda.getSelectedItem()+" "+txtImporteCobrar.getText()+"  ||  Equivale en S/. : "+format.FormatMoney(String.valueOf(EQUIVALE_SOLES))); 
  
         }
        // Same currency on both sides. For USD, rows count as dollars plus soles divided by the
        // rate; for PEN, as soles plus dollars times the rate; the amount is taken as typed.
        // Example in PEN with IMP_NETO_COBRAR 200 and rows of 50 PEN and 20 USD at 3.80: typing 60
        // leaves 14 pending, while typing 80 gives 206 and triggers the warning.
        if(Integer.valueOf(Id_Moneda)==Integer.valueOf(cboMoneda.getSelectedValue().toString())){
           System.err.println("Cobranza en la misma moneda");
                    if(cboMoneda.getSelectedItem().toString().trim().equals("USD")){
                        TOTAL_LISTA=total_d+total_s/Double.valueOf(txtTipoCambio.getText());
                        System.err.println("Dolares");
                        EQUIVALE_SOLES=MONTO_AMORTIZA;
                        IMPORTE_PENDIENTE=IMP_NETO_COBRAR-(EQUIVALE_SOLES+TOTAL_LISTA);
                        TOT_EQUIVALE_SOLES=TOTAL_LISTA+EQUIVALE_SOLES;
                        System.err.println("EQUIVALE_SOLES::"+EQUIVALE_SOLES);
                        System.err.println("IMPORTE_PENDIENTE::=IMP_NETO_COBRAR "+IMP_NETO_COBRAR+"-(EQUIVALE_SOLES "+EQUIVALE_SOLES+" + TOTAL_LISTA "+TOTAL_LISTA+")");
                        System.err.println("IMPORTE_PENDIENTE::"+IMPORTE_PENDIENTE);
                        System.err.println("TOT_EQUIVALE_SOLES::"+TOT_EQUIVALE_SOLES+"  Redendeado 2 dc ::"+Double.valueOf(format.QuitarFormatNumer(format.FormatMoney(String.valueOf(TOT_EQUIVALE_SOLES)))));
                        // The USD check compares the total after a FormatMoney and
                        // QuitarFormatNumer round trip, so it sees the formatted figure rather
                        // than the raw double.
                        if(Double.valueOf(format.QuitarFormatNumer(format.FormatMoney(String.valueOf(TOT_EQUIVALE_SOLES))))>IMP_NETO_COBRAR){
                         txtImporteCobrar.selectAll();
                         JOptionPane.showMessageDialog(this,"EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR ", "Información",JOptionPane.WARNING_MESSAGE);}
                    }
                     
                    if(cboMoneda.getSelectedItem().toString().trim().equals("PEN")){
                        TOTAL_LISTA=total_s+total_d*Double.valueOf(txtTipoCambio.getText());
                        System.err.println("Soles");
                        EQUIVALE_SOLES=MONTO_AMORTIZA;
                        IMPORTE_PENDIENTE=IMP_NETO_COBRAR-(EQUIVALE_SOLES+TOTAL_LISTA);
                        TOT_EQUIVALE_SOLES=TOTAL_LISTA+EQUIVALE_SOLES;
                        System.err.println("EQUIVALE_SOLES::"+EQUIVALE_SOLES);
                        System.err.println("IMPORTE_PENDIENTE::=IMP_NETO_COBRAR "+IMP_NETO_COBRAR+"-(EQUIVALE_SOLES "+EQUIVALE_SOLES+" + TOTAL_LISTA "+TOTAL_LISTA+")");
                        System.err.println("IMPORTE_PENDIENTE::"+IMPORTE_PENDIENTE);
                        System.err.println("TOT_EQUIVALE_SOLES::"+TOT_EQUIVALE_SOLES);
                       if(TOT_EQUIVALE_SOLES>IMP_NETO_COBRAR){
                        txtImporteCobrar.selectAll();
                        JOptionPane.showMessageDialog(this,"EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR *****************", "Información",JOptionPane.WARNING_MESSAGE);}
                    }
                lblMensaje.setText("PENDIENTE : "+format.FormatMoney(String.valueOf(IMPORTE_PENDIENTE)));
                lblEquiVale.setText(cboMoneda.getSelectedItem()+" "+txtImporteCobrar.getText()+"  ||  Equivale en S/. : "+format.FormatMoney(String.valueOf(EQUIVALE_SOLES)));
        
        }  
   }
   
    /**
     * Converts the amount due into the currency selected in cmbMoneda and shows it in
     * lblImporteCobrar, always starting from TEMP_IMPORTE_COBRAR. A sale in "2" paid in currency 1
     * multiplies by the rate, so 100 at 3.80 gives 380.00. A sale in "1" paid in currency 2
     * divides by the rate, keeping the unconverted amount when the rate is not positive. Equal
     * currencies keep the amount; other combinations leave IMP_NETO_COBRAR and the label
     * unchanged.
     */
    private void NetoCobrar(){
    double total_s=0;
    double total_d=0;
    double IMP_SALDO=0;
    IMPORTE_COBRAR=TEMP_IMPORTE_COBRAR;
         for(int i =0; i<ModelPag.getRowCount();i++){    
              if(ModelPag.getValueAt(i, 4).toString().trim().equalsIgnoreCase("USD")){
                  total_d +=Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 5).toString())); 
              }else{
                  total_s +=Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 5).toString()));
              }
         }
         System.err.println("total_d:" + total_d);
         System.err.println("total_s:" + total_s);
    System.err.println("Totalizando ::"+Id_Moneda);
    
    double TEM_IMP_AMORTIZADO=0;
        if(Id_Moneda.equalsIgnoreCase("2")){
            System.err.println("Ventas en dolares y pago en soles-1");
            if(Integer.valueOf(cboMoneda.getSelectedValue().toString())==1){
               TEM_IMP_AMORTIZADO=total_s+total_d*Double.valueOf(txtTipoCambio.getText());
               IMP_NETO_COBRAR = IMPORTE_COBRAR*Double.valueOf(txtTipoCambio.getText());   
               lblImporteCobrar.setText(format.FormatMoney(String.valueOf(IMP_NETO_COBRAR)));
          }
         }
            if(Id_Moneda.equalsIgnoreCase("1")){
            System.err.println("Ventas en dolares y pago en soles-1");
            if(Integer.valueOf(cboMoneda.getSelectedValue().toString())==2){
                System.err.println("IMP_NETO_COBRAR::"+IMP_NETO_COBRAR);
                TEM_IMP_AMORTIZADO=total_d+total_s/Double.valueOf(txtTipoCambio.getText());
                if(Double.valueOf(txtTipoCambio.getText())>0){   
                        IMP_NETO_COBRAR = IMPORTE_COBRAR/Double.valueOf(txtTipoCambio.getText());   
                  }else{
                             IMP_NETO_COBRAR =  IMPORTE_COBRAR;
                }    
                System.err.println("IMP_NETO_COBRAR::::"+IMP_NETO_COBRAR);
                lblImporteCobrar.setText(format.FormatMoney(String.valueOf(IMP_NETO_COBRAR)));
              }  
         }
            if(Integer.valueOf(Id_Moneda)==Integer.valueOf(cboMoneda.getSelectedValue().toString())){
                  if(cboMoneda.getSelectedItem().toString().trim().equals("USD")){
                                 TEM_IMP_AMORTIZADO=total_d+total_s/Double.valueOf(txtTipoCambio.getText());
                    }
                  if(cboMoneda.getSelectedItem().toString().trim().equals("PEN")){
                                 TEM_IMP_AMORTIZADO=total_s+total_d*Double.valueOf(txtTipoCambio.getText());
                  }
                 IMP_NETO_COBRAR=IMPORTE_COBRAR;
                 lblImporteCobrar.setText(format.FormatMoney(String.valueOf(IMP_NETO_COBRAR)));
            }  
         }
   
   /**
    * Runs txtChanged whenever text is inserted into or removed from the received field.
    */
   private void setJTexFieldChanged_vuelto(final JTextField txt){
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent){
            printIt(documentEvent);}
            public void insertUpdate(DocumentEvent documentEvent) {
            printIt(documentEvent);}
            public void removeUpdate(DocumentEvent documentEvent) {
            printIt(documentEvent);}
        };
        txt.getDocument().addDocumentListener(documentListener);  }
    
    private void printIt(DocumentEvent documentEvent){
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)){txtChanged();
        }else if (type.equals(DocumentEvent.EventType.REMOVE)){txtChanged();}
        
    }
    
    /**
     * Asks for confirmation first. With no selected row or an empty table nothing is removed, but
     * the table is still told that its data changed.
     */
    private void QuitarItem(){
        int res=JOptionPane.showConfirmDialog(this,"Está de quitar el item de pago.\n¿Desea continuar?","Confirmación requerida",JOptionPane.YES_NO_OPTION,JOptionPane.PLAIN_MESSAGE);
        if(res!=JOptionPane.YES_OPTION){return;}
        if(tblGrid.getRowCount()>0){
        int selectedRow=tblGrid.getSelectedRow();
        if(selectedRow>-1){
            ModelPag.removeRow(selectedRow);
        }
    }
    ModelPag.fireTableDataChanged();    
    }
    /**
     * Computes the change as the amount charged minus the amount received, so 100 charged and 150
     * received gives -50.00, and 100 against 80 gives 20.00, which the validators then refuse. The
     * received text goes through Double.valueOf without QuitarFormatNumer, so formatted input ends
     * in the catch branch. Blank received text returns at once.
     */
    private void txtChanged(){

        try {
                if(!Gutil.isNotBlank(txtImporteRecibido.getText())){return;}
                MONTO_RECIBIDO = Double.valueOf(txtImporteRecibido.getText());
                MONTO_PAGAR = Double.parseDouble(format.QuitarFormatNumer(txtImporteCobrar.getText()));
                
                if (MONTO_PAGAR > 0) {
                         // When the running total from txtChanged_amortizacion exceeds the amount
                         // due, the amount field is reset to 0.00. That setText fires the amount
                         // listener again, which recalculates the pending amount with the new
                         // value.
                         if (Double.valueOf(format.QuitarFormatNumer(format.FormatMoney(String.valueOf(TOT_EQUIVALE_SOLES)))) > IMP_NETO_COBRAR) {
                           JOptionPane.showMessageDialog(null, "EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR !!!", "Información", JOptionPane.WARNING_MESSAGE);
                           txtImporteCobrar.setText("0.00");
                        }
                    if(cboMoneda.getSelectedItem().toString().trim().equals("USD")){
                        MONTO_VUELTO = MONTO_PAGAR-MONTO_RECIBIDO;
                    }else{
                        MONTO_VUELTO = MONTO_PAGAR-MONTO_RECIBIDO;
                    }          
                     
                     txtMontoVuelto.setText(format.FormatMoney(String.valueOf(MONTO_VUELTO)));
                }else{
                    JOptionPane.showMessageDialog(this, "Ingrese el Monto del Importe a pagar", "Alerta", JOptionPane.ERROR_MESSAGE);
                }
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(null, "Dato ingresado es incorrecto \n o no a imgresado el importe a cobrar ", "Información", JOptionPane.WARNING_MESSAGE);
            txtImporteRecibido.requestFocus();
            txtImporteRecibido.selectAll();
            System.out.println(e.getMessage());
        }        
    }

    private void jLabel2MouseClicked(MouseEvent evt) {
                                     
}

    private void cmbFPago1ActionPerformed(ActionEvent evt) {
    HabilitarEstadoCredito();
    }

    private void cmbBancoItemStateChanged(ItemEvent evt) {

    }
    
    private void cmbBancoActionPerformed(ActionEvent evt) {
         CargarCuentaBancaria(Integer.valueOf(cboBanco.getSelectedValue().toString()));
    }

    private void txtImporteCobrarFocusGained(FocusEvent evt) {
    }

    private void txtImporteCobrarFocusLost(FocusEvent evt) {
    }

    private void txtImporteCobrarKeyPressed(KeyEvent evt) {
    
    }

    /**
     * Enter adds the current payment once validaPagos, a non-blank amount, validacionescajas and
     * ValidaSelects all pass. The configuration worker is queued first, but its done() can run on
     * the event thread only after this handler returns, so AddDatos still reads the current
     * selections. The amount is cleared first, refreshing the pending figure with the new row
     * counted and an amount of 0; received is cleared next and the totals recalculated. These
     * steps run even if AddDatos returned without adding a row.
     */
    private void txtImporteRecibidoKeyPressed(KeyEvent evt) {
         if(evt.getKeyCode()==10){
            if(validaPagos()){
                if(Gutil.isNotBlank(txtImporteCobrar.getText().trim())){
                    if(validacionescajas()){
                    if(ValidaSelects()){ 
                    getConfiguracionPlantilla();
                    AddDatos();
                    txtImporteCobrar.setText("");
                    txtImporteRecibido.setText("");
                    totales();
                    double TOTAL_PAGO; 
                    TOTAL_PAGO=Double.valueOf(format.QuitarFormatNumer(txtMontoVuelto.getText()));
                    
                    // Focus returns to the payment form only while IMPORTE_COBRAR is positive.
                    if(IMPORTE_COBRAR>0){
                    cmbFPago1.requestFocus();
                    }
                    }
                    }
              }
              else{lblMensaje.setText("INGRESE EL IMPORTE A COBRAR");
              }
           }
        }
    }
    
    private void cmbComprobanteActionPerformed(ActionEvent evt) {
           
          // Each document-type change reloads the series, then the payment forms and the
          // configuration, through the chain that starts in LlenarSerieComprobante.
          LlenarSerieComprobante(); 
    }

    private void jButton3ActionPerformed(ActionEvent evt) {
    }
   
    private void jButton1ActionPerformed(ActionEvent evt) {
     OperacionesMoviemiento();
    }

    private void jButton2ActionPerformed(ActionEvent evt) { 
      setVisible(false);
    }

    private void cmbSerieActionPerformed(ActionEvent evt) {
    // A series change reloads its configuration, which also renumbers txtNumero when op_edit is 1.
    getConfiguracionPlantilla();
    }

    /**
     * Accepts only the characters '0' to '9' (codes 48 to 57), and nothing once the text has 7
     * characters, matching the seven-digit correlative built in done().
     */
    private void txtNumeroKeyTyped(KeyEvent evt) {
          if(txtNumero.getText().length() == 7){evt.consume();}else{
          int k=(int)evt.getKeyChar(); // Obtener código numérico
          if (k < 48 || k > 57){ // Si el valor no está entre 0 y 9
          evt.consume(); // Ignorar
        }
       }       
    }

    private void txtImporteCobrarKeyTyped(KeyEvent evt) {

    }

    private void cmbCuentaItemStateChanged(ItemEvent evt) {
             
    }
   
    
    private void cmbCuentaActionPerformed(ActionEvent evt) {
        // Always pairs the selected account with cboBanco's selected value for the concepto
        // lookup, whichever list cboCuenta currently holds.
        IdConcepto(Integer.valueOf(cboBanco.getSelectedValue().toString()),Integer.valueOf(cboCuenta.getSelectedValue().toString()));
    }

    private void cmbTarjetaActionPerformed(ActionEvent evt) {
             // Changing the card reloads its accounts into cmbCuenta.
             CargarCuentaTarjeta(Integer.valueOf(cboTarjeta.getSelectedValue().toString()));
    }

    private void jLabel1KeyPressed(java.awt.event.KeyEvent evt) {
      
    }

    private void txtNumeroKeyPressed(java.awt.event.KeyEvent evt) {
              // Enter reloads the series configuration, which refreshes the number when op_edit is
              // 1.
              if(evt.getKeyCode()==10){
                getConfiguracionPlantilla();
              }
    }

    /**
     * A double-click on the Documento label opens the correlative editor with the document id,
     * "20" (the transaction id the configuration query also filters on), the series text and the
     * current number. Afterwards the configuration is reloaded, so a changed correlative shows up
     * in txtNumero.
     */
    private void jLabel1MouseClicked(MouseEvent evt) {
    if(evt.getClickCount()==2){
       Vector DatCorel=new Vector();
       DatCorel.add(cboComprobante.getSelectedValue());
       DatCorel.add("20"); //PROCESO
       DatCorel.add(cboSeries.getSelectedItem().toString());
       DatCorel.add(txtNumero.getText());
       frmNewCorrelativos v=new frmNewCorrelativos(null, true,DatCorel);
       v.pack();
       v.setLocationRelativeTo(this);
       v.setVisible(true);
       
       getConfiguracionPlantilla();
     }
    
     }

    private void cmbMonedaActionPerformed(ActionEvent evt) {
                   // Every currency change recomputes the amount due in that currency; the pending
                   // label follows only when the amount field next changes.
                   NetoCobrar();
    }

    private void cmbMonedaKeyPressed(java.awt.event.KeyEvent evt) {

         if(evt.getKeyCode()==10){
             NetoCobrar();
         }

    }

    private void cmbMonedaItemStateChanged(java.awt.event.ItemEvent evt) {
      
    }

    private JComboBox cmbBanco;
    private JComboBox cmbCaja;
    private JComboBox cmbComprobante;
    private JComboBox cmbCuenta;
    private JComboBox cmbFPago1;
    private JComboBox cmbMoneda;
    private JComboBox cmbSerie;
    private JComboBox cmbTarjeta;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton6;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JToolBar jToolBar2;
    private JLabel lblBanco;
    private JLabel lblCuenta;
    private JLabel lblEquiVale;
    private JLabel lblImporte;
    private JLabel lblImporte1;
    private JLabel lblImporte2;
    private JLabel lblImporte3;
    private JLabel lblImporte4;
    private JLabel lblImporteCobrar;
    private JLabel lblMensaje;
    private JLabel lblNuevo;
    private JPanel pnCabDocumentos;
    private JTable tblGrid;
    private JTextField txtIdCtacobrar;
    private JTextField txtImpRecibido_d;
    private JTextField txtImpRecibido_s;
    private JTextField txtImporteCobrar;
    private JTextField txtImporteRecibido;
    private JTextField txtMontoVuelto;
    private JTextField txtNroOperacion;
    private JTextField txtNroOperacion3;
    private JTextField txtNumero;
    /**
     * A label rather than an input, so the exchange rate can come only from the caller's element
     * 5.
     */
    private JLabel txtTipoCambio;
    private JTextField txtTotImporte;
    private JTextField txtTotalAnticipo;
    private JLabel txtTotalVenta;
    private JTextField txtTotalVuelto;
    // End of variables declaration                   

    private String idCodgigo_cli;
    private String idDirCliente;
    private String cliente;
    private String moneda;
    private String fpag;
 
}
