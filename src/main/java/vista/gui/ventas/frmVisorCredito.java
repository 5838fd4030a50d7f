/*
 * Modal dialog with two tabs. The first tab turns a sale total into a credit installment schedule,
 * and the second records the cash payments that cover the initial amount. The second constructor
 * reads the sale values from an indexed list and attaches document listeners. Those listeners keep
 * the shared MONTO_* and CAPITAL fields in step with the header fields. It then loads the combo
 * boxes through a chain of calls that ends in a background lookup of the document template.
 * Pressing Enter in the grace-days field, or the Generar cuotas button, rebuilds ModelCreditos and
 * its totals. Pressing Enter in the received-amount field appends a row to ModelPag. Saving copies
 * the screen values into CabCreditos, Datos and parameters, sets op_ok to 1 and hides the dialog,
 * so the code that opened it reads those public fields once the modal setVisible call returns.
 */
package vista.gui.ventas;

import Common.ECaja;
import Common.EDocumento;
import Common.EParametros;
import Common.ESeries;
import Common.IdSeries;
import Common.LBanco;
import Common.LCaja;
import Common.LComprobantes;
import Common.LFpago;
import Common.LMoneda;
import Common.LParametros;
import Common.LSeries;
import Common.LTarjeta;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.JOptionMessage;

import Security.ESeriesUsuario;
import Security.EUsuario;
import Security.LSeriesUsuario;
import Security.LUsuario;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import Utils.DateTime;
import Utils.Gdinero;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import sistema.ModelClass;

import sysgrif.logic.common.LogCommon;

import util.Gutil;
import util.OperacionesFecha;

import vista.VentanaPrincipal;
import vista.gui.ventas.listados.frmListAnticipos;

/**
 * The dialog returns its results through public fields rather than a return value. op_ok,
 * CabCreditos, Datos, parameters, ModelCreditos and ModelPag are all filled or updated before the
 * dialog hides itself.
 */
public class frmVisorCredito extends javax.swing.JDialog {

    /**
     * These are column positions in ModelCreditos, in the same order as the addColumn calls in
     * CabeceraModelCreditos. COL_IDESTADO, COL_IDCUOTA, COL_DIASGRACIAS and COL_OP are hidden in
     * the table but stay in the model, so getValueAt with these indexes still reaches them.
     */
    public static final int COL_CUOTA = 0;
    public static final int COL_FECHA = 1;
    public static final int COL_CAPITAL = 2;
    public static final int COL_INTERESES = 3;
    public static final int COL_MONTO_CUOTA = 4;
    public static final int COL_PAGOS = 5;
    public static final int COL_SALDO = 6;
    public static final int COL_DIAS = 7;
    public static final int COL_IDESTADO = 8;
    public static final int COL_IDCUOTA = 9;
    public static final int COL_DIASGRACIAS = 10;
    public static final int COL_OP = 11;
    /**
     * Holds the schedule rows built by GenerarcuotasFactoresDias. It is public so the caller can
     * read the installments after the dialog closes.
     */
    public ModelClass ModelCreditos;
    Gutil format = new Gutil();
    private Gdinero Gnd;
    /**
     * MONTO_TOTAL is fixed from the sale total at construction. MONTO_AMORTIZA is the typed
     * initial payment. MONTO_CREDITO is what remains to split into installments, recomputed by the
     * amortization and advance listeners.
     */
    double MONTO_CREDITO, MONTO_AMORTIZA, MONTO_TOTAL;
    /**
     * Starts as the sale total. The listeners recompute it as MONTO_TOTAL plus the value in
     * txtSaldoAnterior.
     */
    private double CAPITAL;
    /**
     * Start date of the schedule. The installment loop overwrites it with each row's date, so the
     * Enter handler on txtDiasGracia resets it from txtFecha_cuotas before every generation.
     */
    private Date FECHA;
    /**
     * Advance (anticipo) taken from txtAdelanto. It is subtracted from MONTO_CREDITO, and Grabar
     * subtracts it from CAPITAL for the first header value.
     */
    double MONTO_ADELANTO;
    private double MONTO_DEBE;
    private double MONTO_INICIAL;
    /**
     * The amount the cash movement must cover. It is set equal to MONTO_AMORTIZA only, so a Debe
     * amount raises the initial total but not the amount collected here.
     */
    private double IMPORTE_COBRAR;
    private String Id_Cliente, Id_Direccion, Cliente;
    private Date fec_Actual;
    /**
     * Read by OperacionesFactores. With the default 0 the schedule is rebuilt freely; with 1 it is
     * rebuilt only when no row has id_estado "0".
     */
    private int flag_op_edita;
    /**
     * Set to 1 after a confirmed save and to 0 by Salir. Escape hides the dialog without touching
     * it, so it keeps whatever value it last had.
     */
    public int op_ok;
    /**
     * Credit header values written by Grabar in a fixed order of 18 entries. It is cleared first,
     * so repeated saves never accumulate entries.
     */
    public ArrayList CabCreditos = new ArrayList();
    /**
     * Set by HabilitarEstadoCredito from the payment form text and read by validaPagos to decide
     * whether an operation number is required.
     */
    private int op_fp;//--0.none 1.cheque 2.deposito 3.Efectivo 4.Tarjeta 5.ninguno
    /**
     * Each model pairs a value with a displayed item through Add(value, item). The code reads ids
     * with getSelectedValue and texts with getSelectedItem.
     */
    private ComboBoxModel cboTarjeta, cboBanco, cboMoneda, cboFPago, cboComprobante, cboSeries, cboCaja;
    private String TIPDOCUMENTO;
    /**
     * Payment rows of the cash movement. The column order is set in Cabecera, and totales and
     * txtChanged_amortizacionMov rely on it.
     */
    public ModelClass ModelPag;
    private String Id_Tipocambio;
    private String Id_Moneda;
    private String DOC_CLIENTE;
    /**
     * Cash movement values written by Grabar at fixed indexes 0 to 15, as noted on each add call
     * there.
     */
    public ArrayList Datos = new ArrayList();
    /**
     * IdSer, LogCom, tblPlantilla, Plantilla and Impresora are filled by the
     * getConfiguracionPlantilla worker and by NumeroRbo. The receipt worker declares its own
     * fields with the same names, so it does not change these.
     */
    private IdSeries IdSer;
    private LogCommon LogCom;
    private ListTableModel tblPlantilla;
    private String Plantilla;
    private String Impresora;
    /**
     * Comes from data index 13. The value 2 makes LlenarSerieComprobante preselect SERIE.
     */
    int op_edit = 0;
    /**
     * SERIE and NUMERO come from data indexes 11 and 12. SERIE is matched against the series item
     * text.
     */
    String SERIE, NUMERO;
    private EUsuario ListUsuario;
    private ComboBoxModel cboComprobanteRbo, cboSeriesRbo;
    /**
     * Account id returned by the advances list opened with F1 on txtIdCtacobrar; it is also shown
     * in that field.
     */
    private String ID_CTA_X_COBRAR;
    /**
     * Interest mode model filled by llenarTasa: 0 NINGUNO, 1 TEM, 2 TEA. Both
     * cmbTasaActionPerformed and GenerarcuotasFactoresDias switch on its selected value.
     */
    private ComboBoxModel CboTasa;
    /**
     * The flags Imp_Directa and Plantilla_Generica are read from columns 14 and 15 of the series
     * configuration row and passed out through parameters.
     */
    private boolean Imp_Directa = false;
    private boolean Plantilla_Generica = false;
    /**
     * Print settings handed to the caller by Grabar under the keys Impresora, ImpDirecta,
     * PlantillaGenerica and Plantilla.
     */
    public Map<String, Object> parameters = new HashMap<String, Object>();

    /**
     * Builds only the form components. The combo models, the table models and the listeners set up
     * by the other constructor stay unset, so the calculation and save methods cannot run from a
     * dialog built this way.
     */
    public frmVisorCredito(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * data must hold at least 14 entries, read by index: 0 sale total, 1 Id_Moneda, 2 Id_Cliente,
     * 3 Id_Direccion, 4 Id_Tipocambio, 5 exchange rate text, 6 currency symbol, 8 client name, 9
     * DOC_CLIENTE, 10 TIPDOCUMENTO, 11 SERIE, 12 NUMERO and 13 op_edit. Index 7 is not read.
     */
    public frmVisorCredito(java.awt.Frame parent, boolean modal, Date fecha, ArrayList data) {
        super(parent, modal);
        initComponents();

        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new java.awt.Color(153, 153, 153)));
        // Takes the first user returned by LUsuario.Usuario(). DefaultSerieRBO compares its id to
        // pick the default receipt series.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        // Must run before anything reads CboTasa, including the cmbTasa action fired when its
        // model is set.
        llenarTasa();
        CAPITAL = 0;
        DOC_CLIENTE = data.get(9).toString();
        // The total goes through QuitarFormatNumer before Double.valueOf, so it may arrive in the
        // FormatMoney display form.
        CAPITAL = Double.valueOf(format.QuitarFormatNumer(data.get(0).toString()));
        FECHA = fecha;
        MONTO_TOTAL = CAPITAL;
        // MONTO_AMORTIZA is still 0 at this point, so the initial credit equals the whole sale
        // total.
        MONTO_CREDITO = MONTO_TOTAL - MONTO_AMORTIZA;
        txtTotal.setText(format.FormatMoney(String.valueOf(MONTO_TOTAL)));
        txtSaldoInicial.setText(String.valueOf(MONTO_CREDITO));
        txtAdelanto.setText("0.00");
        MONTO_ADELANTO = 0;

        // The listeners are attached after txtAdelanto was set to 0.00, so that initial text does
        // not trigger a recalculation. Each later edit of these four fields does.
        setJTexFieldChanged(txtPeriodopagos);
        setJTexFieldChanged_Amortiza(txtDebe);
        setJTexFieldChanged_Amortiza(txtAmotizacion);
        setJTexFieldChanged_Anticipo(txtAdelanto);

        // Must precede CalcularTotales_tableChang. That method attaches its listener to whatever
        // model tblGridDetalle has, and only after this call is it ModelCreditos.
        CabeceraModelCreditos();
        RendererPrefs();

        CalcularTotales_tableChang();
        desplazamientoss();
        format.JustNumber(txtAmotizacion);
        format.JustNumber(txtDebe);
        format.JustNumber(txtTasaInteres);
        format.soloNumber(txtDias);
        format.soloNumber(txtPeriodopagos);
        format.soloNumber(txtintervaloDias);
        format.soloNumber(txtMesePagoInteres);
        format.soloNumber(txtDiasGracia);
        format.JustNumber(txtImporteRecibido);
        // Both date choosers start on the current day. txtFecha is hidden at 183 but still
        // supplies the date of the "000" row in AddCuotaCero.
        txtFecha_cuotas.setDate(format.getDateOfDay());
        txtFecha.setDate(format.getDateOfDay());
        Id_Moneda = data.get(1).toString();
        Id_Cliente = data.get(2).toString();
        Id_Direccion = data.get(3).toString();
        Id_Tipocambio = data.get(4).toString();
        txtTipoCambio.setText(data.get(5).toString());

        // Currency symbol shown in the pending amount message of txtChanged_amortizacionMov.
        moneda = data.get(6).toString();
        Cliente = data.get(8).toString();
        TIPDOCUMENTO = data.get(10).toString();
        SERIE = data.get(11).toString();
        NUMERO = data.get(12).toString();
        op_edit = Integer.parseInt(data.get(13).toString());
        txtFecha.setVisible(false);
        final BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbComprobante.addPopupMenuListener(listener);
        // Starts the loading chain: cash boxes, then CargarComprobante, SelecComprobante,
        // LlenarSerieComprobante, llenarFormaPago and the background getConfiguracionPlantilla.
        // When the worker finishes it calls llenarMoneda, ListarBanco and Listartarjetas.
        Cargarusuariocaja();

        // cboFPago is assigned inside the chain started above. When it exists, this call lays out
        // the bank, card and amount fields for the selected payment form.
        if (cboFPago != null) {
            HabilitarEstadoCredito();
        }
        // Typing in the amount to collect recomputes its soles equivalent and the pending balance.
        // Typing in the received amount recomputes the change.
        setJTexFieldChanged_AmortizaMov(txtImporteCobrar);
        setJTexFieldChanged_vuelto(txtImporteRecibido);
        // Cabecera builds ModelPag, which totales and the payment listeners read, so it must exist
        // before any payment row is added.
        Cabecera();
        format.MetroTableUI(tblGridDetalle, jScrollPaneDet);
        format.MetroTableUI(tblGrid, jScrollPane1);
        ObtenerTeclas();

        format.JustNumber(txtAmotizacion);
        format.JustNumber(txtTasaInteres);
        format.soloNumber(txtDias);
        format.soloNumber(txtPeriodopagos);
        format.soloNumber(txtintervaloDias);
        format.soloNumber(txtMesePagoInteres);
        format.soloNumber(txtDiasGracia);
        // CargarComprobanteRBO must run first, because the series filter in
        // LlenarSerieComprobanteRBO reads the receipt document selected there. NumeroRbo reads
        // cboSeries and cboComprobante, which the earlier chain filled.
        CargarComprobanteRBO();
        LlenarSerieComprobanteRBO();
        NumeroRbo();
    }

    /**
     * Attaches one key listener to every direct child of pnlContent and pnlCab so that Enter and
     * the arrow keys move focus through Teclas. Components nested deeper inside those children are
     * not reached.
     */
    private void desplazamientoss() {
        java.awt.Component[] componentes = pnlContent.getComponents();
        for (java.awt.Component componente : componentes) {
            componente.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }

            });
        }

        java.awt.Component[] compontcab = pnlCab.getComponents();
        for (java.awt.Component compontcab1 : compontcab) {
            compontcab1.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    Teclas(evt);
                }

            });
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure with one message. Only blankness is
     * tested here; a non-numeric value passes and fails later when GenerarcuotasFactoresDias
     * parses it.
     */
    private boolean ValidaCiones() {
        boolean res = false;
        if (CAPITAL == 0) {
            res = false;
            JOptionPane.showMessageDialog(getRootPane(), "El IMPORTE BASE ES CERO", "AVISO", JOptionPane.ERROR_MESSAGE);
        } else {
            if (!Gutil.isNotBlank(txtPeriodopagos)) {
                JOptionPane.showMessageDialog(getRootPane(), "El periodo d epagos esta vacion", "AVISO", JOptionPane.ERROR_MESSAGE);
                res = false;
            } else {
                if (!Gutil.isNotBlank(txtTasaInteres)) {
                    JOptionPane.showMessageDialog(getRootPane(), "La tasa de interes esta en blanco", "AVISO", JOptionPane.ERROR_MESSAGE);
                    res = false;
                } else {
                    if (!Gutil.isNotBlank(txtintervaloDias)) {
                        JOptionPane.showMessageDialog(getRootPane(), "El intervalo de dias esta en blanco", "AVISO", JOptionPane.ERROR_MESSAGE);
                        res = false;
                    } else {
                        res = true;
                    }
                }
            }
        }
        return res;
    }

    /**
     * Returns the first due date after FECHA. With chkDias selected it adds the number of days in
     * txtintervaloDias; otherwise it advances one month. It does not change FECHA itself.
     */
    private Date getFechas() {
        OperacionesFecha operacionesFecha = new OperacionesFecha();
        Date fec_new;

        if (chkDias.isSelected()) {
            fec_new = operacionesFecha.AumentardDias(FECHA, Integer.parseInt(txtintervaloDias.getText()));

        } else {
            fec_new = operacionesFecha.AumentarMeses(FECHA, 1);

        }

        return fec_new;
    }

    /**
     * Adds row "000" for the initial payment. Capital, amount and payments all hold the typed
     * amortization, interest is 0 and the balance is the total minus that amount. For example, a
     * total of 1,000.00 and an amortization of 200 give a balance of 800.00. calularTotales skips
     * this row by its "000" label.
     */
    private void AddCuotaCero() {
        try {
            double saldo = (Double.valueOf(format.QuitarFormatNumer(txtTotal.getText())) - Double.valueOf(txtAmotizacion.getText()));
            DateTime fec_desde = new DateTime((java.util.Date) txtFecha.getDate());
            ModelCreditos.addRow(new Object[]{"000", fec_desde.getDate(), txtAmotizacion.getText(), 0, txtAmotizacion.getText(), txtAmotizacion.getText(), format.FormatMoney(String.valueOf(saldo)), txtintervaloDias.getText(), "1", "0", txtDiasGracia.getText(), "1"});
        } catch (Exception ex) {
            Logger.getLogger(frmVisorCredito.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Filters the stored parameters to the given flag id and the current branch, then writes each
     * match's value into txtTasaInteres. The last match wins, and with no match the field keeps
     * its text.
     */
    private void tasaInteres(int parameter) {
        boolean res = false;
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {

            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == parameter && o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }

        });
        String cadena = "0";
        for (EParametros o : search) {
            System.err.println("");
            txtTasaInteres.setText(format.FormatMoney(o.getValue().toString()));
        }
    }

    /**
     * Adds row "-001" for the Debe amount. Its date is txtFecha_cuotas plus txtDias days, and its
     * balance is the total minus the amortization minus the Debe. For example, 1,000 − 200 − 100
     * gives 700. Its payments cell is "0.0", unlike the "000" row.
     */
    private void AddCuotaDebe() {
        try {

            OperacionesFecha operacionesFecha = new OperacionesFecha();
            Date fechaNue = operacionesFecha.AumentardDias(txtFecha_cuotas.getDate(), Integer.parseInt(txtDias.getText()));
            double saldo_cero = (Double.valueOf(format.QuitarFormatNumer(txtTotal.getText())) - Double.valueOf(txtAmotizacion.getText()));
            double saldo = saldo_cero - Double.valueOf(txtDebe.getText());
            DateTime fec_desde = new DateTime(fechaNue);
            ModelCreditos.addRow(new Object[]{"-001", fec_desde.getDate(), txtDebe.getText(), 0, txtDebe.getText(), "0.0", format.FormatMoney(String.valueOf(saldo)), txtintervaloDias.getText(), "1", "0", txtDiasGracia.getText(), "1"});
        } catch (Exception ex) {
            Logger.getLogger(frmVisorCredito.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Rebuilds the whole schedule from the header fields. It parses the amortization, rate and
     * number of installments, and splits MONTO_CREDITO evenly into capital per installment. It
     * then adds interest according to the mode in CboTasa and appends the "000", "-001" and
     * numbered rows in that order. calularTotales is expected to run right after it.
     */
    private void GenerarcuotasFactoresDias() {

        String ValAmotizaString = null;
        ValAmotizaString = txtAmotizacion.getText();

        // Writing "0.0" back into the field fires the amortization document listener, so
        // MONTO_CREDITO is recomputed before it is used below.
        if (!Gutil.isNotBlank(ValAmotizaString)) {
            txtAmotizacion.setText("0.0");
            ValAmotizaString = "0.0";
        }
        Gnd = new Gdinero();
        if (!Gutil.isNumber(txtAmotizacion.getText())) {
            JOptionPane.showMessageDialog(getRootPane(), "Ingrese un importe valido", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Kept for the check at 392, which refuses to build numbered rows when the amortization
        // exceeds CAPITAL.
        double amort_ini = Double.parseDouble(txtAmotizacion.getText());

        //--------------captutamos la tasa de interes---------------------------//
        double nPorInteres = Double.parseDouble(txtTasaInteres.getText());
        // The count is parsed as an int and stored as a double, so the division below keeps
        // decimals. For example, 1,000 over 3 gives 333.33… rather than 333.
        double coutas = Integer.parseInt(txtPeriodopagos.getText());
        double monto_cuota = 0;
        // With 0 installments the whole credit becomes one amount, but the loop at 394 then runs
        // no times, so no numbered rows are added.
        if (coutas > 0) {
            monto_cuota = MONTO_CREDITO / coutas;
        } else {
            monto_cuota = MONTO_CREDITO;
        }
        //Determinamos el interes mensual
        double nTotCIMes = 0;
        double val_interes = 0;

        // Provisional interest, with the rate treated as a factor on the credit. The switch below
        // recomputes both values for each of the three modes that CboTasa offers.
        if (nPorInteres > 0) {//diferente de cero
            nTotCIMes = Gnd.redondear((MONTO_CREDITO * nPorInteres), 2);
            val_interes = nTotCIMes - monto_cuota;
        } else {
            val_interes = 0;
            nTotCIMes = monto_cuota;
        }
        // Worked example for a credit of 900 in 3 installments, so capital per installment is 300.
        // NINGUNO gives interest 0 and an installment of 300. TEM with rate 2 gives 900 × 0.02 =
        // 18, so each installment is 318. TEA with rate 0.4 gives 900 × 0.4 = 360 as the
        // installment, which is 60 of interest. Interest is always taken on the full
        // MONTO_CREDITO, so every numbered row carries the same interest.
        int valor = Integer.valueOf(CboTasa.getSelectedValue().toString());
        switch (valor) {
            case 0:
                //NO PONE TASA DE INTERES.
                val_interes = 0;
                nTotCIMes = monto_cuota;
                break;
            case 1:
                //TEM: la tasa se toma como porcentaje.
                val_interes = MONTO_CREDITO * (Double.valueOf(txtTasaInteres.getText()) / 100);
                nTotCIMes = monto_cuota + val_interes;
                break;
            case 2:
                //TEA: la tasa se toma como factor.
                nTotCIMes = Gnd.redondear((MONTO_CREDITO * nPorInteres), 2);
                val_interes = nTotCIMes - monto_cuota;
                break;
        }

        // Shows the per-installment interest and the per-installment capital. Grabar later copies
        // both labels into CabCreditos.
        lblImporteMensual.setText(format.FormatMoney(String.valueOf(val_interes)) + "");
        lblMontoCuota.setText(format.FormatMoney(String.valueOf(monto_cuota)));

        Date fechaNue = getFechas();
        Date fec_valida_new = FECHA;
        OperacionesFecha operacionesFecha = new OperacionesFecha();
        // Clearing the model before adding rows means that generating again replaces the schedule
        // instead of appending to it. The table listener reacts only to UPDATE events, so the
        // removals do not trigger it.
        Gutil.limpiarDatos(tblGridDetalle, ModelCreditos);

        if (Double.parseDouble(txtAmotizacion.getText()) > 0) {
            AddCuotaCero();
        }
        if (Double.parseDouble(txtDebe.getText()) > 0) {
            AddCuotaDebe();
        }
        // A credit of zero or less means the initial amounts cover the whole capital, so only the
        // "000" and "-001" rows remain and a warning is shown.
        if (MONTO_CREDITO > 0) {
            if (amort_ini <= CAPITAL) {

                // Each pass first moves FECHA to the pending date and only then computes the next
                // one. So with a monthly start of 10/01 the rows get 10/02, 10/03 and so on. After
                // the loop FECHA holds the last row's date.
                for (int i = 1; i <= coutas; i++) {
                    try {
                        FECHA = fechaNue;

                        // This date is the current day plus i−1 months. It only feeds the console
                        // line at 424; row dates come from FECHA.
                        String hoy = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                        String[] dataTemp = hoy.split("/");

                        Calendar c = Calendar.getInstance();
                        c.set(Integer.parseInt(dataTemp[2]), Integer.parseInt(dataTemp[1]) - 1, Integer.parseInt(dataTemp[0]));
                        c.add(Calendar.MONTH, i - 1);

                        SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
                        String cadenaFecha = formato.format(c.getTime());
                        formato.parse(cadenaFecha);
                        if (chkDias.isSelected()) {
                            fechaNue = operacionesFecha.AumentardDias(FECHA, Integer.parseInt(txtintervaloDias.getText()));

                        } else {
                            fechaNue = operacionesFecha.AumentarMeses(FECHA, 1);

                        }

                        DateTime fec_desde = new DateTime(FECHA);
                        // The label is "00" concatenated with i, so rows 1 to 9 read 001 to 009
                        // and row 10 reads 0010. The balance is the credit minus capital times i;
                        // with 900 and 300 per installment, row 2 shows 600.00. The hidden cells
                        // are id_estado "1", id_cuota "0" and op "1".
                        ModelCreditos.addRow(new Object[]{
                            ("00" + i), fec_desde.getDate(), format.FormatMoney(String.valueOf(monto_cuota)),
                            format.FormatMoney(String.valueOf(val_interes)),
                            format.FormatMoney(String.valueOf(nTotCIMes)), 0.0,
                            format.FormatMoney(String.valueOf(MONTO_CREDITO - (monto_cuota * i))),
                            txtintervaloDias.getText(), "1", "0", txtDiasGracia.getText(), "1"});

                        System.out.println("****** " + cadenaFecha);
                    } catch (ParseException ex) {
                        Logger.getLogger(frmVisorCredito.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (Exception ex) {
                        Logger.getLogger(frmVisorCredito.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }

            } else {
                JOptionPane.showMessageDialog(this, "No se puede Generar las cuotas debido\n a que el Monto Amortizado\n es Mayor que el Monto del capital", "Información", JOptionPane.WARNING_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, "No se puede Generar las cuotas debido\n a que el Monto Amortizado\n es igual que el Monto del capital", "Información", JOptionPane.WARNING_MESSAGE);
        }

    }

    /**
     * Enter or Down moves focus forward through the credit header fields, and Up moves it back.
     * Both follow the order total, account, amortization, Debe, days, installments, rate,
     * interval, interest months and grace days. Sources with no branch leave focus where it is.
     */
    private void Teclas(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == txtTotal) {
                txtIdCtacobrar.selectAll();
                txtIdCtacobrar.requestFocus();
            }
            if (evt.getSource() == txtIdCtacobrar) {
                txtAmotizacion.selectAll();
                txtAmotizacion.requestFocus();

            }
            if (evt.getSource() == txtAmotizacion) {
                txtDebe.selectAll();
                txtDebe.requestFocus();
            }
            if (evt.getSource() == txtDebe) {
                txtDias.requestFocus();
            }

            if (evt.getSource() == txtDias) {
                txtPeriodopagos.requestFocus();
            }
            if (evt.getSource() == txtPeriodopagos) {
                txtTasaInteres.selectAll();
                txtTasaInteres.requestFocus();
            }
            if (evt.getSource() == txtTasaInteres) {
                txtTasaInteres.selectAll();
                txtintervaloDias.requestFocus();
            }
            if (evt.getSource() == txtintervaloDias) {
                txtintervaloDias.selectAll();
                txtMesePagoInteres.requestFocus();
            }
            if (evt.getSource() == txtMesePagoInteres) {
                txtMesePagoInteres.selectAll();
                txtDiasGracia.requestFocus();

            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_UP) {
            if (evt.getSource() == txtDebe) {
                txtAmotizacion.selectAll();
                txtAmotizacion.requestFocus();
            }

            if (evt.getSource() == txtDias) {
                txtDebe.selectAll();
                txtDebe.requestFocus();
            }
            if (evt.getSource() == txtPeriodopagos) {
                txtDias.selectAll();
                txtDias.requestFocus();
            }
            if (evt.getSource() == txtTasaInteres) {
                txtPeriodopagos.selectAll();
                txtPeriodopagos.requestFocus();
            }
            if (evt.getSource() == txtintervaloDias) {
                txtTasaInteres.selectAll();
                txtTasaInteres.requestFocus();
            }
            if (evt.getSource() == txtMesePagoInteres) {
                txtintervaloDias.selectAll();
                txtintervaloDias.requestFocus();

            }
            if (evt.getSource() == txtDiasGracia) {
                txtMesePagoInteres.selectAll();
                txtMesePagoInteres.requestFocus();
            }
        }
    }

    /**
     * Creates the 12 columns in COL_ order and makes date, capital, interest, installment amount
     * and days editable. Setting it on tblGridDetalle replaces the model built in initComponents.
     */
    private void CabeceraModelCreditos() {
        ModelCreditos = new ModelClass();
        ModelCreditos.addColumn("Cuota");
        ModelCreditos.addColumn("Fecha");
        ModelCreditos.addColumn("Capital");
        ModelCreditos.addColumn("Intereses");
        ModelCreditos.addColumn("Monto Couta");
        ModelCreditos.addColumn("Pagos");
        ModelCreditos.addColumn("Saldo");
        ModelCreditos.addColumn("Dias");
        ModelCreditos.addColumn("id_estado");
        ModelCreditos.addColumn("id_cuota");
        ModelCreditos.addColumn("dias_gracia");
        ModelCreditos.addColumn("op");
        //------------------------------------------------------------------------------------------------------------
        ModelCreditos.setEditable(COL_FECHA);
        ModelCreditos.setEditable(COL_CAPITAL);
        ModelCreditos.setEditable(COL_INTERESES);
        ModelCreditos.setEditable(COL_MONTO_CUOTA);
        ModelCreditos.setEditable(COL_DIAS);
        ModelCreditos.setEditable(COL_DIAS);


        //------------------------------------------------------------------------------------------------------------
        tblGridDetalle.setModel(ModelCreditos);
        // The hidden columns keep their data in the model; GenerarcuotasFactoresDias writes them
        // and validapagoCuota reads id_estado from them.
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{COL_OP, COL_IDCUOTA, COL_IDESTADO, COL_DIASGRACIAS});

    }

    /**
     * Gives the capital and days columns a plain text editor that starts on a single click. The
     * other editable columns keep the table's default editor.
     */
    private void RendererPrefs() {
        for (int idx = 0; idx < tblGridDetalle.getColumnCount(); idx++) {
            tblGridDetalle.getColumnName(idx);

            if (idx == COL_CAPITAL) {

                JTextField txtValVenta = new JTextField();

                DefaultCellEditor cellValVenta = new DefaultCellEditor(txtValVenta);
                cellValVenta.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValVenta);
            }
            if (idx == COL_DIAS) {//dias
                JTextField txtValVenta = new JTextField();

                DefaultCellEditor cellValVenta = new DefaultCellEditor(txtValVenta);
                cellValVenta.setClickCountToStart(1);
                tblGridDetalle.getColumnModel().getColumn(idx).setCellEditor(cellValVenta);

            }

        }
    }

    /**
     * Recomputes the installment amount when a user edits capital or interest in a row. For
     * example, capital 300 and interest 18 give 318.0. Writing COL_MONTO_CUOTA fires another
     * UPDATE for column 4, which neither branch handles, so the update does not loop.
     */
    private void CalcularTotales_tableChang() {
        tblGridDetalle.getModel().addTableModelListener(
                new TableModelListener() {
                    private Gdinero Gnd;

                    @Override
                    public void tableChanged(TableModelEvent e) {
                        TableModel model = (TableModel) e.getSource();
                        if (e.getType() == TableModelEvent.UPDATE) {
                            int row = e.getFirstRow();
                            int column = e.getColumn();
                            Gnd = new Gdinero();
                            if (column == COL_CAPITAL) {
                                String val_capital = null;
                                val_capital = model.getValueAt(row, COL_CAPITAL).toString();
                                // A blank capital is replaced by "0.0". That write fires one more
                                // UPDATE for the same column, which now finds a non-blank value.
                                if (Gutil.isBlank(val_capital)) {
                                    model.setValueAt("0.0", row, COL_CAPITAL);
                                    val_capital = "0.0";
                                }

                                double interes = Double.parseDouble(format.QuitarFormatNumer(ModelCreditos.getValueAt(row, COL_INTERESES).toString()));
                                double cap = Double.parseDouble(format.QuitarFormatNumer(ModelCreditos.getValueAt(row, COL_CAPITAL).toString()));
                                double toto_cuota = interes + cap;
                                model.setValueAt(String.valueOf(Gnd.redondear(toto_cuota, 2)), row, COL_MONTO_CUOTA);
                            }

                            if (column == COL_INTERESES) {

                                double interes = Double.parseDouble(ModelCreditos.getValueAt(row, COL_INTERESES).toString());
                                double cap = Double.parseDouble(format.QuitarFormatNumer(ModelCreditos.getValueAt(row, COL_CAPITAL).toString()));
                                double toto_cuota = interes + cap;
                                model.setValueAt(String.valueOf(Gnd.redondear(toto_cuota, 2)), row, COL_MONTO_CUOTA);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Sums only the numbered rows, skipping "000" and "-001", and shows the totals rounded to two
     * decimals. lblRest shows MONTO_CREDITO minus the summed capital. An untouched 3 × 300
     * schedule on a 900 credit shows 0.00, and editing one capital down to 250 shows 50.00.
     */
    private void calularTotales() {
        double val_tot_capital = 0, val_tot_interes = 0, val_tot_monto_cuota = 0, val_tot_pagos = 0, val_tot_saldo = 0;
        double residuo = 0;
        Gnd = new Gdinero();
        for (int i = 0; i < ModelCreditos.getRowCount(); i++) {
            if (!ModelCreditos.getValueAt(i, COL_CUOTA).equals("000") && !ModelCreditos.getValueAt(i, COL_CUOTA).equals("-001")) {//se excluye la cuota inicial y la del debe

                val_tot_capital += Double.parseDouble(format.QuitarFormatNumer(ModelCreditos.getValueAt(i, COL_CAPITAL).toString()));
                val_tot_interes += Double.parseDouble(format.QuitarFormatNumer(ModelCreditos.getValueAt(i, COL_INTERESES).toString()));
                val_tot_monto_cuota += Double.parseDouble(format.QuitarFormatNumer(ModelCreditos.getValueAt(i, COL_MONTO_CUOTA).toString()));
                val_tot_pagos += Double.parseDouble(format.QuitarFormatNumer(ModelCreditos.getValueAt(i, COL_PAGOS).toString()));
                val_tot_saldo += Double.parseDouble(format.QuitarFormatNumer(ModelCreditos.getValueAt(i, COL_SALDO).toString()));
            }
        }
        residuo = MONTO_CREDITO - val_tot_capital;
        txtTotCapital.setText(format.FormatMoney(String.valueOf(Gnd.redondear(val_tot_capital, 2))));

        lblRest.setText(format.FormatMoney(String.valueOf(Gnd.redondear(residuo, 2))));

        txtTotIntereses.setText(format.FormatMoney(String.valueOf(Gnd.redondear(val_tot_interes, 2))));
        txtTotMontoCuota.setText(format.FormatMoney(String.valueOf(Gnd.redondear(val_tot_monto_cuota, 2))));

        txtPagos.setText(format.FormatMoney(String.valueOf(Gnd.redondear(val_tot_pagos, 2))));
        txtSaldo.setText(format.FormatMoney(String.valueOf(Gnd.redondear(val_tot_monto_cuota, 2))));
    }

    /**
     * Returns true when any row has id_estado "0". The rows built in this class all carry "1".
     */
    private boolean validapagoCuota() {
        boolean res = false;
        for (int i = 0; i < ModelCreditos.getRowCount(); i++) {
            if (ModelCreditos.getValueAt(i, COL_IDESTADO).equals("0")) {
                res = true;
            }
        }
        return res;
    }

    /**
     * Runs generation and totals only after ValidaCiones passes. When flag_op_edita is 1, it also
     * refuses to regenerate while any row has id_estado "0".
     */
    private void OperacionesFactores() {
        if (ValidaCiones()) {
            if (flag_op_edita == 0) {//basico

                GenerarcuotasFactoresDias();
                calularTotales();
            } else {
                if (flag_op_edita == 1) {
                    if (!validapagoCuota()) {//para editar las cuotas se ralizaran estas op semepre que no exista pago
                        GenerarcuotasFactoresDias();
                        calularTotales();
                    } else {
                        JOptionPane.showMessageDialog(this, "No puede realizar de modificar las cuotas\n de credito, una de las cuotas que se an\n generada con el comprobante ya ha sido canceladas");
                    }
                }
            }
        }
    }

    /**
     * CabCreditos gets 18 entries. The first is CAPITAL minus MONTO_ADELANTO, passed through
     * FormatMoney and back through QuitarFormatNumer; for example, 1,000 − 150 gives the 850
     * value. Next come the amortization, installment count, rate and opening balance. Then the
     * installment count again, the interval, the interest months, the totals, the remainder, the
     * interest and installment totals, payments, balance, monthly interest, the unformatted
     * installment amount, the account id and the grace days.
     */
    private void Grabar() {

        double cap_credito = CAPITAL - MONTO_ADELANTO;
        CabCreditos.clear();
        Datos.clear();
        CabCreditos.add(format.QuitarFormatNumer(format.FormatMoney(String.valueOf(cap_credito))));
        CabCreditos.add(txtAmotizacion.getText());

        CabCreditos.add(txtPeriodopagos.getText());//cuotas de pago
        CabCreditos.add(txtTasaInteres.getText());//tasa de interes
        CabCreditos.add(txtSaldoInicial.getText());
        CabCreditos.add(txtPeriodopagos.getText());
        CabCreditos.add(txtintervaloDias.getText());
        CabCreditos.add(txtMesePagoInteres.getText());
        CabCreditos.add(txtTotCapital.getText());
        CabCreditos.add(lblRest.getText());
        CabCreditos.add(txtTotIntereses.getText());
        CabCreditos.add(txtTotMontoCuota.getText());
        CabCreditos.add(txtPagos.getText());
        CabCreditos.add(txtSaldo.getText());
        CabCreditos.add(lblImporteMensual.getText());
        CabCreditos.add(format.QuitarFormatNumer(lblMontoCuota.getText()));
        CabCreditos.add(txtIdCtacobrar.getText());
        CabCreditos.add(txtDiasGracia.getText());
        //----------------------------------------------------------------------------//
        //*detalle movimiento de caja
        Datos.add(cboFPago.getSelectedValue());//0
        Datos.add(cboMoneda.getSelectedValue());//1
        Datos.add(txtTotImporte.getText());//2
        Datos.add(txtTotalVuelto.getText());//3
        Datos.add(txtImpRecibido_s.getText());//4
        Datos.add(MONTO_PAGAR);//5
        Datos.add(cboCaja.getSelectedValue());//6
        Datos.add(cboComprobanteRbo.getSelectedValue());//7
        Datos.add(cmbSeriesRbo.getSelectedItem());//8
        Datos.add(txtCorelRbo.getText());//9
        Datos.add(Id_Tipocambio);//10
        Datos.add(Plantilla);//11
        Datos.add(Impresora); //12
        Datos.add(cboComprobante.getSelectedValue());//13
        Datos.add(cmbSerie.getSelectedItem()); //14
        Datos.add(txtNumero.getText());//15
        //----------------------------------------------------------------------
        //*designo la impresora
        parameters.put("Impresora", Impresora);
        parameters.put("ImpDirecta", Imp_Directa);
        parameters.put("PlantillaGenerica", Plantilla_Generica);
        parameters.put("Plantilla", cboSeries.getSelectedValue().toString());
        //----------------------------------------------------------------------
        OperacionesMoviemiento();
    }

    /**
     * Runs the credit validations again, then asks for confirmation. Accepting sets op_ok to 1 and
     * hides the modal dialog, which returns control to the code that showed it.
     */
    private void OperacionesMoviemiento() {
        if (ValidaCiones()) {
            JOptionMessage msj = new JOptionMessage(null, "Está a punto de confirmar el Movimiento de caja<br/>"
                    + "Confirmación Requerida ?", "Informacion del sistema", true);
            msj.pack();
            msj.setLocationRelativeTo(this);
            msj.setVisible(true);
            if (msj.OP_ACEPTA == 1) {

                op_ok = 1;
                this.setVisible(false);

            }
        }
    }

    /**
     * Attaches TeclasMov to every direct child of the cash document panel.
     */
    private void ObtenerTeclas() {
        java.awt.Component[] componentes = pnCabDocumentos.getComponents();
        for (java.awt.Component componente : componentes) {
            componente.addKeyListener(new KeyAdapter() {

                @Override
                public void keyPressed(KeyEvent evt) {
                    TeclasMov(evt);
                }

            });
        }
    }

    /**
     * Moves focus through the cash document panel. HabilitarEstadoCredito puts the fields in use
     * at y 58 and moves the others to y 600, so the checks on getLocation().y == 58 tell which
     * bank, card or amount field is showing. For txtNumero both focus requests run, and cmbCaja is
     * requested last.
     */
    private void TeclasMov(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            if (evt.getSource() == txtNumero) {
                cmbFPago.requestFocus();
            }
            if (evt.getSource() == txtNumero) {
                cmbCaja.requestFocus();
            }
            if (evt.getSource() == txtNroOperacion) {
                txtImporteCobrar.requestFocus();
                txtImporteCobrar.selectAll();
            }
            if (evt.getSource() == txtImporteCobrar) {
                txtImporteRecibido.requestFocus();
                txtImporteRecibido.selectAll();
            }
        }
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_RIGHT) {
            if (evt.getSource() == cmbSerie) {
                txtNumero.requestFocus();

            }
            if (evt.getSource() == cmbComprobante) {
                cmbSerie.requestFocus();

            }
            if (evt.getSource() == cmbFPago) {
                cmbMoneda.requestFocus();

            }
            //============================================================//
            if (evt.getSource() == cmbMoneda) {
                // After the currency, focus goes to whichever field sits at y 58: the bank for
                // cheque or deposit, the card for tarjeta, or the amount for efectivo and other
                // forms.
                if (cmbBanco.getLocation().y == 58) {
                    cmbBanco.requestFocus();
                } else if (cmbTarjeta.getLocation().y == 58) {
                    cmbTarjeta.requestFocus();
                } else if (txtImporteCobrar.getLocation().y == 58) {
                    txtImporteCobrar.requestFocus();
                    txtImporteCobrar.selectAll();
                }

            }
            //============================================================//
            if (evt.getSource() == cmbBanco) {
                txtNroOperacion.requestFocus();
                txtNroOperacion.selectAll();
            }
            if (evt.getSource() == cmbTarjeta) {
                txtNroOperacion.requestFocus();
                txtNroOperacion.selectAll();
            }
            //=========================================================================
            if (evt.getSource() == cmbCaja) {
                cmbFPago.requestFocus();
            }

        }
        //====================================================================//
        if (evt.getKeyCode() == KeyEvent.VK_UP) {

            if (evt.getSource() == txtNumero) {
                cmbSerie.requestFocus();
            }
            if (evt.getSource() == txtNroOperacion) {
                if (cmbTarjeta.getLocation().y == 58) {
                    cmbTarjeta.requestFocus();
                } else if (cmbBanco.getLocation().y == 58) {
                    cmbBanco.requestFocus();
                }
            }
            if (evt.getSource() == txtImporteCobrar) {
                if (txtNroOperacion.getLocation().y == 58) {
                    txtNroOperacion.requestFocus();
                    txtNroOperacion.selectAll();
                } else {
                    cmbMoneda.requestFocus();
                }

            }
            if (evt.getSource() == txtImporteRecibido) {
                txtImporteCobrar.requestFocus();
                txtImporteCobrar.selectAll();
            }

        }
        if (evt.getKeyCode() == KeyEvent.VK_LEFT) {

            if (evt.getSource() == cmbSerie) {
                cmbComprobante.requestFocus();
            }
            if (evt.getSource() == cmbFPago) {
                txtNumero.requestFocus();
            }

            if (evt.getSource() == cmbMoneda) {
                cmbFPago.requestFocus();
            }

            if (evt.getSource() == cmbBanco) {
                if (cmbBanco.getLocation().y == 58) {
                    cmbMoneda.requestFocus();

                }
            }
            if (evt.getSource() == cmbTarjeta) {
                if (cmbTarjeta.getLocation().y == 58) {
                    cmbMoneda.requestFocus();

                }
            }

        }
    }

    /**
     * Resizes and retitles the dialog for the active tab, 660 × 500 for the schedule tab and 800 ×
     * 500 for the cash tab. Choosing the cash tab also reloads the payment forms, which starts the
     * template worker again.
     */
    private void DmiensionesVent() {
        Dimension d = new Dimension();
        if (TabOperaciones.getSelectedIndex() == 0) {
            d.height = 500;
            d.width = 660;
            System.err.println("index 0");
            setTitle("PANEL GENERAR CUTAS-CTAS POR COBRAR");
        } else {
            d.height = 500;
            d.width = 800;
            setTitle("PANEL DE AMORTIZACIONES-PAGOS");
            System.err.println("index 1");
            llenarFormaPago();
        }

        setPreferredSize(d);
        setMinimumSize(d);
        setSize(d);
        setMaximumSize(d);
        pack();
        setLocationRelativeTo(VentanaPrincipal.pnlRootPane);

    }

    /**
     * Builds ModelPag with 16 columns. totales reads column 4 for the currency symbol, 5 for the
     * amount, 6 for the amount received and 8 for the change. Columns 1 to 3 and 9 to 14 are
     * hidden but still hold the ids added by AddDatos.
     */
    private void Cabecera() {
        ModelPag = new ModelClass();

        ModelPag.addColumn("F/Pago");//0
        ModelPag.addColumn("Banco");//1
        ModelPag.addColumn("Tarjeta");//2
        ModelPag.addColumn("Nro/Operación");//3
        ModelPag.addColumn("M");//4
        ModelPag.addColumn("Importe(S/ | $)");//5
        ModelPag.addColumn("Imp.Recibido(S/." + "| $ )");//6
        ModelPag.addColumn("Equivale(S/.)");//7
        ModelPag.addColumn("Vuelto(S/.| $)");//8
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

        Gutil.setOcultarColumnasJTable(tblGrid, new int[]{1, 2, 3, 9, 10, 11, 12, 13, 14});

    }

    /**
     * Lists the cash boxes of the current company, then starts the document loading chain through
     * CargarComprobante.
     */
    private void Cargarusuariocaja() {
        cboCaja = new ComboBoxModel();
        List<ECaja> search = UtilsClass.Filter(LCaja.Caja(), new Predicate<ECaja>() {
            @Override
            public boolean CompareObject(ECaja o) {
                boolean returnValue = false;
                returnValue = o.getId_empresa() == Integer.valueOf(format.getIdEmpresa());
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
     * Lists the series of the selected document for transaction id "20" and the current company,
     * using the template as value and the series text as item. With op_edit 2 it preselects the
     * sale's series. It ends by reloading the payment forms, so each document change also restarts
     * the template worker.
     */
    private void LlenarSerieComprobante() {
        cboSeries = new ComboBoxModel();
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {

            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = o.getId_comprobante() == Integer.valueOf(cboComprobante.getSelectedValue().toString()) && o.getId_tranzaccion().equalsIgnoreCase("20") && o.getId_empresa() == Integer.valueOf(format.getIdEmpresa());
                return returnValue;
            }
        });
        for (ESeries eDocumento : search) {

            cboSeries.Add(eDocumento.getPlantilla(), eDocumento.getSerie());

        }
        cmbSerie.setModel(cboSeries);
        if (op_edit == 2) {
            cboSeries.setSelectedItem(SERIE);
        }
        llenarFormaPago();
    }

    /**
     * Keeps only documents whose short code is BVT, FAC, BVL or NS, with NS compared after
     * trimming. The sale's document must be selected before LlenarSerieComprobante runs, because
     * that filter reads the selected id.
     */
    private void CargarComprobante() {
        cboComprobante = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().equalsIgnoreCase("BVT")
                        || o.getDescripcionCorta().equalsIgnoreCase("FAC")
                        || o.getDescripcionCorta().equalsIgnoreCase("BVL")
                        || o.getDescripcionCorta().trim().equalsIgnoreCase("NS");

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
     * Selects by item text, so TIPDOCUMENTO must equal one of the short codes loaded above for the
     * selection to change.
     */
    private void SelecComprobante() {
        cboComprobante.setSelectedItem(TIPDOCUMENTO);
    }

    /**
     * Each reload replaces the payment form model and starts a new template lookup for the current
     * document and series.
     */
    private void llenarFormaPago() {
        cboFPago = LFpago.CboFormaPago();
        cmbFPago.setModel(cboFPago);
        getConfiguracionPlantilla();
    }

    /**
     * The first selection is overwritten at once, so the payment form is left on "01".
     * Listartarjetas selects "01" again at the end of the chain.
     */
    private void llenarMoneda() {
        cboMoneda = LMoneda.CboMoneda();
        cmbMoneda.setModel(cboMoneda);
        cboFPago.setSelectedValue("03");
        cboFPago.setSelectedValue("01");

        ListarBanco();
    }

    private void ListarBanco() {
        cboBanco = LBanco.CboBanco();
        cmbBanco.setModel(cboBanco);
        Listartarjetas();
    }

    private void Listartarjetas() {
        cboTarjeta = LTarjeta.CboTarjeta();
        cmbTarjeta.setModel(cboTarjeta);
        cboFPago.setSelectedValue("01");

    }

    /**
     * Compares the whole selected payment form text, ignoring case, with CHEQUE, DEPOSITO,
     * EFECTIVO and TARJETA. Because matches() needs the entire string, a text such as "EFECTIVO
     * SOLES" falls to op_fp 5. Fields in use go to y 58 or 86, and unused ones go to y 600, below
     * the panel's preferred height of 100. Cheque and deposit show the bank row, and tarjeta shows
     * the card combo with the bank label renamed.
     */
    private void HabilitarEstadoCredito() {
        Pattern cheque = Pattern.compile("CHEQUE", Pattern.CASE_INSENSITIVE);
        String cadcheque = cboFPago.getSelectedItem().toString();
        Matcher fitcheque = cheque.matcher(cadcheque);
        if (fitcheque.matches()) {
            op_fp = 1;
            cmbBanco.setBounds(106, 58, 280, 26);
            lblBanco.setText("Banco :");
            lblBanco.setBounds(5, 58, 70, 26);
            cmbTarjeta.setBounds(106, 600, 280, 26);
            txtNroOperacion.setBounds(400, 58, 150, 26);
            txtImporteCobrar.setBounds(106, 86, 120, 30);
            txtImporteRecibido.setBounds(250, 86, 120, 30);
            lblImporte.setBounds(5, 86, 100, 30);
        } else {
            Pattern deposito = Pattern.compile("DEPOSITO", Pattern.CASE_INSENSITIVE);
            String caddeposito = cboFPago.getSelectedItem().toString();
            Matcher fitdeposito = deposito.matcher(caddeposito);

            if (fitdeposito.matches()) {
                op_fp = 2;
                cmbBanco.setBounds(106, 58, 280, 26);
                lblBanco.setBounds(5, 58, 70, 26);
                cmbTarjeta.setBounds(106, 600, 280, 26);
                txtNroOperacion.setBounds(400, 58, 150, 26);
                txtImporteCobrar.setBounds(106, 86, 120, 30);
                txtImporteRecibido.setBounds(250, 86, 120, 30);
                lblImporte.setBounds(5, 86, 100, 30);
                lblBanco.setText("Banco :");
            } else {
                Pattern efectivo = Pattern.compile("EFECTIVO", Pattern.CASE_INSENSITIVE);
                String cadefectivo = cboFPago.getSelectedItem().toString();
                Matcher fitefectivo = efectivo.matcher(cadefectivo);
                if (fitefectivo.matches()) {
                    op_fp = 3;
                    cmbBanco.setBounds(106, 600, 280, 26);
                    lblBanco.setBounds(5, 600, 70, 26);
                    cmbTarjeta.setBounds(106, 600, 280, 26);
                    txtNroOperacion.setBounds(390, 600, 160, 26);
                    lblImporte.setBounds(5, 86, 100, 30);

                    // For cash and other forms there is no bank or card row, so the amount fields
                    // move up into the y 58 slot. ValidaSelects relies on that position.
                    txtImporteCobrar.setBounds(106, 58, 120, 30);
                    lblImporte.setBounds(5, 58, 100, 30);
                    txtImporteRecibido.setBounds(250, 58, 120, 30);
                } else {
                    Pattern tarjeta = Pattern.compile("TARJETA", Pattern.CASE_INSENSITIVE);
                    String cadtarjeta = cboFPago.getSelectedItem().toString();
                    Matcher fittarjeta = tarjeta.matcher(cadtarjeta);
                    if (fittarjeta.matches()) {
                        op_fp = 4;
                        cmbBanco.setBounds(106, 600, 280, 26);
                        lblBanco.setBounds(5, 58, 70, 26);
                        lblBanco.setText("Tarjeta :");
                        txtNroOperacion.setBounds(400, 58, 150, 26);
                        cmbTarjeta.setBounds(106, 58, 280, 26);
                        txtImporteCobrar.setBounds(106, 86, 120, 30);
                        txtImporteRecibido.setBounds(250, 86, 120, 30);
                        lblImporte.setBounds(5, 86, 100, 30);
                    } else {
                        op_fp = 5;
                        cmbBanco.setBounds(106, 600, 280, 26);
                        lblBanco.setBounds(5, 600, 70, 26);
                        cmbTarjeta.setBounds(106, 600, 280, 26);
                        txtNroOperacion.setBounds(390, 600, 160, 26);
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
     * Looks up the template configuration of the selected sale series off the event thread, then
     * applies the first row in done(). Column 4 is the template, 3 the printer, 14 and 15 the two
     * print flags, and 2 the last correlative. The correlative is incremented and left-padded to 7
     * digits, so 41 becomes 0000042 in txtNumero. With no row, Plantilla and Impresora become
     * null; either way the currency, bank and card combos are reloaded.
     */
    private void getConfiguracionPlantilla() {
        javax.swing.SwingWorker work = new javax.swing.SwingWorker() {

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());
                IdSer.setCondicion("where serie='" + cmbSerie.getSelectedItem().toString().trim() + "' and  id_empresa=" + format.getIdEmpresa() + " and id_tranzaccion='20' and id_comprobante ='" + cboComprobante.getSelectedValue() + "' and id_estado =1");

                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                if (tblPlantilla.getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    Impresora = tblPlantilla.getValueAt(0, 3).toString();
                    Imp_Directa = Boolean.valueOf(tblPlantilla.getValueAt(0, 14).toString());
                    Plantilla_Generica = Boolean.valueOf(tblPlantilla.getValueAt(0, 15).toString());
                    System.err.println("Plantillas :" + Plantilla);
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl++;
                    String  codigo = String.valueOf(correl);
                    while (codigo.length() < 7) {
                        codigo = "0" + codigo;
                    }
                    txtNumero.setText(String.valueOf(codigo));



                } else {
                    Plantilla = null;
                    Impresora = null;
                }
                llenarMoneda();

            }
        };
        work.execute();
    }

    /**
     * Checks in order and reports only the first failure. MONTO_VUELTO is the amount to collect
     * minus the amount received, so a positive value means too little was received. For example,
     * 200 − 150 = 50 is rejected, while 200 − 250 = −50 passes.
     */
    private boolean validacionescajas() {
        boolean res = false;
        if (!Gutil.ValidarCombo(cmbCaja)) {
            JOptionPane.showMessageDialog(this, "No existe ninguna caja para este proceso  ", "Información", JOptionPane.WARNING_MESSAGE);
            res = false;
        } else if (!Gutil.isNotBlank(txtImporteCobrar)) {
            res = false;
            JOptionPane.showMessageDialog(this, "El importe a cobrar esta vacio  ", "Información", JOptionPane.WARNING_MESSAGE);
        } else if (!Gutil.isNotBlank(txtMontoVuelto)) {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el monto recibido ", "Información", JOptionPane.WARNING_MESSAGE);
            txtImporteRecibido.requestFocus();

        } else if (MONTO_TOTAL == 0) {
            res = false;
            JOptionPane.showMessageDialog(this, "No se puede realizar esta operacion\n el monto total de la venta es cero", "Información", JOptionPane.WARNING_MESSAGE);

        } else if (MONTO_VUELTO > 0) {
            JOptionPane.showMessageDialog(this, "el valor del vuelto no pude ser mayor a cero, \nverifique este corretamente ingresado  el importe recibido", "Información", JOptionPane.WARNING_MESSAGE);
            res = false;

        } else if (txtImporteCobrar.getText().length() == 0) {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el importe a cobrar", "Información", JOptionPane.WARNING_MESSAGE);

        } else if (Double.valueOf(format.QuitarFormatNumer(txtImporteCobrar.getText().toString())) <= 0) {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el importe a cobrar", "Información", JOptionPane.WARNING_MESSAGE);

        } else if (txtImporteRecibido.getText().length() == 0) {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el importe a recibido", "Información", JOptionPane.WARNING_MESSAGE);

        } else if (Double.valueOf(format.QuitarFormatNumer(txtImporteRecibido.getText().toString())) <= 0) {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el importe recibido", "Información", JOptionPane.WARNING_MESSAGE);

        } else {
            res = true;
        }
        return res;

    }

    /**
     * Uses the field positions set by HabilitarEstadoCredito. A visible bank must have a non-zero
     * id, a visible card must not have the value "00000", and a received-amount field at y 58
     * needs no selection. Any other layout returns false.
     */
    private boolean ValidaSelects() {
        boolean res = false;

        if (cmbBanco.getLocation().y == 58) {
            if (Integer.valueOf(cboBanco.getSelectedValue().toString()) == 0) {
                res = false;
                JOptionPane.showMessageDialog(this, "NO HA SELECCIONADO NINGUN BANCO\nPARA REALIZAR ESTA OPERACION", "Información", JOptionPane.WARNING_MESSAGE);
                cmbBanco.requestFocus();
            } else {
                res = true;
            }
        } else if (cmbTarjeta.getLocation().y == 58) {
            if (cboTarjeta.getSelectedValue().toString().equalsIgnoreCase("00000")) {
                res = false;
                JOptionPane.showMessageDialog(this, "NO HA SELECCIONADO\nNINGUNA TARJETA DE PAGO", "Información", JOptionPane.WARNING_MESSAGE);
                cmbTarjeta.requestFocus();
            } else {
                res = true;
            }
        } else if (txtImporteRecibido.getLocation().y == 58) {
            res = true;
        } else {
            res = false;
        }

        return res;
    }

    /**
     * Cheque, deposit and card need an operation number, which is reported in lblMensaje instead
     * of a dialog. Only cash and other forms reach the change check.
     */
    private boolean validaPagos() {
        boolean res = false;
        if (op_fp == 1) {//CHEQUES
            if (!Gutil.isNotBlank(txtNroOperacion.getText())) {
                res = false;
                txtNroOperacion.requestFocus();
                lblMensaje.setText("INGRESE EL NRO DE CHEQUE");
            } else {
                res = true;
                lblMensaje.setText("");

            }
        } else if (op_fp == 2) {//DEPOSITO
            if (!Gutil.isNotBlank(txtNroOperacion.getText())) {
                res = false;
                txtNroOperacion.requestFocus();
                lblMensaje.setText("INGRESE EL NRO DE OPERACIÓN");
            } else {
                res = true;
                lblMensaje.setText("");

            }
        } else if (op_fp == 4) {//TARJETA
            if (!Gutil.isNotBlank(txtNroOperacion.getText())) {
                res = false;
                txtNroOperacion.requestFocus();
                lblMensaje.setText("INGRESE EL NRO DE OPERACIÓN");
            } else {
                res = true;
                lblMensaje.setText("");

            }
        } else if (MONTO_VUELTO > 0) {
            JOptionPane.showMessageDialog(null, "el valor del vuelto no pude ser mayor a cero, \nverifique este corretamente ingresado  el importe recibido", "Información", JOptionPane.WARNING_MESSAGE);
            res = false;

        } else {
            res = true;
        }
        return res;
    }

    /**
     * Splits the payment rows by the symbol in column 4. Rows marked "$" are multiplied by the
     * exchange rate and the rest are taken as soles. For example, a 100 soles row plus a 20 dollar
     * row at 3.70 gives an amount total of 174.00.
     */
    private void totales() {
        double importe_s = 0, importe_d = 0;
        double imp_recibido_s = 0, imp_recibido_d = 0;
        double imp_vuelto_s = 0, imp_vuelto_d = 0;
        double IMPORTE_TOTAL = 0, IMPORTE_TOTAL_VUELTO = 0, IMPORTE_TOTAL_RECIBIDO = 0;

        for (int i = 0; i < ModelPag.getRowCount(); i++) {


            if (ModelPag.getValueAt(i, 4).toString().equalsIgnoreCase("$")) {
                imp_recibido_d += Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 6).toString()));
                importe_d += Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 5).toString()));
                imp_vuelto_d += Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 8).toString()));
            } else {
                imp_recibido_s += Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 6).toString()));
                importe_s += Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 5).toString()));
                imp_vuelto_s += Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 8).toString()));
            }

        }
        IMPORTE_TOTAL_RECIBIDO = imp_recibido_s + (imp_recibido_d * Double.valueOf(txtTipoCambio.getText()));
        IMPORTE_TOTAL_VUELTO = imp_vuelto_s + (imp_vuelto_d * Double.valueOf(txtTipoCambio.getText()));
        IMPORTE_TOTAL = importe_s + (importe_d * Double.valueOf(txtTipoCambio.getText()));
        txtTotImporte.setText(format.FormatMoney(String.valueOf(IMPORTE_TOTAL)));
        txtImpRecibido_s.setText(format.FormatMoney(String.valueOf(IMPORTE_TOTAL_RECIBIDO)));
        txtTotalVuelto.setText(format.FormatMoney(String.valueOf(IMPORTE_TOTAL_VUELTO)));


    }

    /**
     * A negative change value means change is owed, so it is stored as shown; otherwise the row
     * records 0.00. Bank and card names are stored only when their combos are visible, while the
     * hidden id columns always get the selected bank and card values. The equivalent column uses
     * EQUIVALE_SOLES from the last amount edit.
     */
    private void AddDatos() {
        double vuelto = Double.valueOf(format.QuitarFormatNumer(txtMontoVuelto.getText()));
        String val_vuelto = "0.00";
        if (vuelto < 0) {
            val_vuelto = txtMontoVuelto.getText();
        } else {
            val_vuelto = "0.00";
        }
        String banco = "0";
        if (cmbBanco.getLocation().y == 58) {
            banco = cboBanco.getSelectedItem().toString();
        } else {
            banco = "";
        }
        String tarjeta = "0";

        if (cmbTarjeta.getLocation().y == 58) {
            tarjeta = cboTarjeta.getSelectedItem().toString();
        } else {
            tarjeta = "0";
        }

        ModelPag.addRow(new Object[]{
            cboFPago.getSelectedItem(), banco, tarjeta, txtNroOperacion.getText(),
            cboMoneda.getSelectedItem(),
            format.FormatMoney(txtImporteCobrar.getText()),
            format.FormatMoney(txtImporteRecibido.getText()),
            format.FormatMoney(String.valueOf(EQUIVALE_SOLES)),
            val_vuelto,
            cboMoneda.getSelectedValue(), cboFPago.getSelectedValue(),
            cboBanco.getSelectedValue(), cboTarjeta.getSelectedValue(), 0, 1, 0

        });


    }

    /**
     * Saving needs a generated schedule. When an initial amortization exists, at least one payment
     * row must also be present. F5 reaches this method, and the Grabar button applies the same
     * checks.
     */
    private void OpGrabar() {
        if (ModelCreditos.getRowCount() == 0) {
            JOptionPane.showMessageDialog(getRootPane(), "Verifique que las cuotas del credito este generado correctamente", "Aviso", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (Double.valueOf(format.QuitarFormatNumer(txtAmotizacion.getText())) > 0) {
            if (ModelPag.getRowCount() > 0) {
                Grabar();
            } else {
                JOptionPane.showMessageDialog(getRootPane(), "Genere el movimiento de caja", "Aviso", JOptionPane.WARNING_MESSAGE);
            }
        } else {
            Grabar();
        }

    }

    /**
     * Looks up the receipt series for the current branch, transaction id "32" and the selected
     * receipt document. It writes the next correlative, padded to 7 digits, into txtCorelRbo. The
     * worker's own tblPlantilla, Plantilla, Impresora and IdSer fields shadow the dialog's, so
     * only LogCom and txtCorelRbo change outside it. done() then reloads the currency, bank and
     * card combos.
     */
    private void getConfiguracionPlantillaRecibo() {
        javax.swing.SwingWorker work = new javax.swing.SwingWorker() {
            private ListTableModel tblPlantilla;
            private String Plantilla;
            private String Impresora;
            private IdSeries IdSer;

            @Override
            protected ListTableModel doInBackground() {
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());

                IdSer.setCondicion("where id_sucursal=" + format.getIdTienda() + "  and id_tranzaccion='32' and serie='" + cboSeriesRbo.getSelectedItem() + "' and id_comprobante ='" + cboComprobanteRbo.getSelectedValue() + "' and id_estado =1");

                tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
                return tblPlantilla;
            }

            @Override
            protected void done() {
                if (tblPlantilla.getRowCount() > 0) {
                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    Impresora = tblPlantilla.getValueAt(0, 3).toString();
                    System.err.println("Plantillas :" + Plantilla);
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl++;
                    String  codigo = String.valueOf(correl);
                    while (codigo.length() < 7) {
                        codigo = "0" + codigo;
                    }
                    txtCorelRbo.setText(String.valueOf(codigo));


                } else {
                    Plantilla = null;
                    Impresora = null;
                }
                llenarMoneda();

            }
        };
        work.execute();
    }

    /**
     * Asks for confirmation first. It removes only the selected row, and does nothing further when
     * no row is selected.
     */
    private void QuitarItem() {

        int res = JOptionPane.showConfirmDialog(this, "Está de quitar el item de pago.\n¿Desea continuar?", "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);

        if (res != JOptionPane.YES_OPTION) {
            return;
        }
        if (tblGrid.getRowCount() > 0) {
            /*ELIMINAR SELECCIONADO*/
            int selectedRow = tblGrid.getSelectedRow();
            if (selectedRow > -1) {
                ModelPag.removeRow(selectedRow);
            }
        }
        ModelPag.fireTableDataChanged();

    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // The panels below use null layouts with fixed bounds. HabilitarEstadoCredito and the y == 58
    // checks depend on those coordinates.
    TabOperaciones = new javax.swing.JTabbedPane();
    jPanel8 = new javax.swing.JPanel();
    jPanel9 = new javax.swing.JPanel();
    jToolBar2 = new javax.swing.JToolBar();
    btnAgregar = new javax.swing.JButton();
    jLabel25 = new javax.swing.JLabel();
    btnQuitar = new javax.swing.JButton();
    jLabel22 = new javax.swing.JLabel();
    jLabel9 = new javax.swing.JLabel();
    lblImporteMensual = new javax.swing.JLabel();
    jLabel21 = new javax.swing.JLabel();
    jLabel10 = new javax.swing.JLabel();
    lblMontoCuota = new javax.swing.JLabel();
    pnlTotales = new javax.swing.JPanel();
    txtTotalSoles = new javax.swing.JTextField();
    txtTotCapital = new javax.swing.JTextField();
    txtSaldo = new javax.swing.JTextField();
    txtPagos = new javax.swing.JTextField();
    txtTotMontoCuota = new javax.swing.JTextField();
    txtTotIntereses = new javax.swing.JTextField();
    jLabel4 = new javax.swing.JLabel();
    lblRest = new javax.swing.JLabel();
    txtFecha = new com.toedter.calendar.JDateChooser();
    jScrollPaneDet = new javax.swing.JScrollPane();
    tblGridDetalle = new Components.RTable();
    tblCabecera = new javax.swing.JPanel();
    pnlCab = new javax.swing.JPanel();
    jLabel5 = new javax.swing.JLabel();
    txtTotal = new javax.swing.JTextField();
    jLabel12 = new javax.swing.JLabel();
    txtAdelanto = new javax.swing.JTextField();
    txtIdCtacobrar = new javax.swing.JTextField();
    chkDias = new javax.swing.JCheckBox();
    txtSaldoAnterior = new Components.JTextFieldHint(new javax.swing.JTextField(), "",
      "Saldo anterior",1);
    pnlContent = new javax.swing.JPanel();
    txtAmotizacion = new javax.swing.JTextField();
    jLabel24 = new javax.swing.JLabel();
    jLabel13 = new javax.swing.JLabel();
    txtSaldoInicial = new javax.swing.JTextField();
    jLabel26 = new javax.swing.JLabel();
    jLabel28 = new javax.swing.JLabel();
    txtMesePagoInteres = new javax.swing.JTextField();
    txtTasaInteres = new javax.swing.JTextField();
    txtPeriodopagos = new javax.swing.JTextField();
    jLabel29 = new javax.swing.JLabel();
    txtintervaloDias = new javax.swing.JTextField();
    jLabel30 = new javax.swing.JLabel();
    txtDebe = new javax.swing.JTextField();
    jLabel7 = new javax.swing.JLabel();
    jLabel11 = new javax.swing.JLabel();
    txtDias = new javax.swing.JTextField();
    txtDiasGracia = new Components.JTextFieldHint(new javax.swing.JTextField(),"","dias de gracia");
    txtFecha_cuotas = new com.toedter.calendar.JDateChooser();
    cmbTasa = new javax.swing.JComboBox<>();
    jLabel20 = new javax.swing.JLabel();
    jLabel27 = new javax.swing.JLabel();
    jPanel1 = new javax.swing.JPanel();
    jPanel2 = new javax.swing.JPanel();
    jScrollPane1 = new javax.swing.JScrollPane();
    tblGrid = new javax.swing.JTable();
    jToolBar1 = new javax.swing.JToolBar();
    jButton5 = new javax.swing.JButton();
    jLabel14 = new javax.swing.JLabel();
    jButton6 = new javax.swing.JButton();
    jLabel8 = new javax.swing.JLabel();
    txtTipoCambio = new javax.swing.JLabel();
    jButton7 = new javax.swing.JButton();
    jPanel3 = new javax.swing.JPanel();
    jPanel4 = new javax.swing.JPanel();
    pnCabDocumentos = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    jLabel6 = new javax.swing.JLabel();
    cmbFPago = new javax.swing.JComboBox<>();
    jLabel3 = new javax.swing.JLabel();
    cmbMoneda = new javax.swing.JComboBox<>();
    lblBanco = new javax.swing.JLabel();
    cmbBanco = new javax.swing.JComboBox<>();
    txtNroOperacion = new Components.JTextFieldHint(new javax.swing.JTextField(),"","Nro Opercion/Cheque");
    cmbTarjeta = new javax.swing.JComboBox<>();
    lblImporte = new javax.swing.JLabel();
    txtImporteCobrar = new Components.JTextFieldHint(new javax.swing.JTextField(),"","Importe a cobrar");
    lblImporte1 = new javax.swing.JLabel();
    txtMontoVuelto = new Components.JTextFieldHint(new javax.swing.JTextField(),"","Importe a cobrar");
    txtImporteRecibido = new Components.JTextFieldHint(new javax.swing.JTextField(),"","Monto Recibido");
    txtNumero = new Components.JTextFieldHint(new javax.swing.JTextField(),"","Nro.Rbo/Referencia");
    cmbComprobante = new javax.swing.JComboBox<>();
    txtNroOperacion3 = new Components.JTextFieldHint(new javax.swing.JTextField(),"","Nro.Rbo/Referencia");
    cmbSerie = new javax.swing.JComboBox<>();
    jLabel19 = new javax.swing.JLabel();
    cmbComprobanteRbo = new javax.swing.JComboBox<>();
    txtCorelRbo = new javax.swing.JTextField();
    cmbSeriesRbo = new javax.swing.JComboBox<>();
    jPanel5 = new javax.swing.JPanel();
    jLabel15 = new javax.swing.JLabel();
    jLabel16 = new javax.swing.JLabel();
    txtTotalVenta = new javax.swing.JLabel();
    lblImporteCobrar = new javax.swing.JLabel();
    jPanel6 = new javax.swing.JPanel();
    lblImporte2 = new javax.swing.JLabel();
    txtTotalVuelto = new Components.JTextFieldHint(new javax.swing.JTextField(),"","Importe a cobrar");
    lblMensaje = new javax.swing.JLabel();
    lblImporte3 = new javax.swing.JLabel();
    txtImpRecibido_s = new Components.JTextFieldHint(new javax.swing.JTextField(),"","Importe a cobrar");
    txtTotImporte = new Components.JTextFieldHint(new javax.swing.JTextField(),"","Importe a cobrar");
    lblImporte4 = new javax.swing.JLabel();
    lblEquiVale = new javax.swing.JLabel();
    txtImpRecibido_d = new Components.JTextFieldHint(new javax.swing.JTextField(),"","Importe a cobrar");
    jLabel17 = new javax.swing.JLabel();
    jLabel18 = new javax.swing.JLabel();
    lblNuevo = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();
    cmbCaja = new javax.swing.JComboBox<>();
    jToolBar3 = new javax.swing.JToolBar();
    jButton3 = new javax.swing.JButton();
    jButton4 = new javax.swing.JButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setPreferredSize(new java.awt.Dimension(695, 500));

    TabOperaciones.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(java.awt.event.MouseEvent evt) {
        TabOperacionesMousePressed(evt);
      }
    });

    jPanel8.setPreferredSize(new java.awt.Dimension(500, 10));
    jPanel8.setLayout(new java.awt.BorderLayout());

    jPanel9.setLayout(new java.awt.BorderLayout());

    jToolBar2.setRollover(true);
    jToolBar2.setAlignmentX(50.0F);
    jToolBar2.setAlignmentY(50.0F);
    jToolBar2.setPreferredSize(new java.awt.Dimension(100, 28));

    btnAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/folder_new.gif"))); // NOI18N
    btnAgregar.setText("Generar cuotas");
    btnAgregar.setFocusable(false);
    btnAgregar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    btnAgregar.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnAgregarActionPerformed(evt);
      }
    });
    jToolBar2.add(btnAgregar);

    jLabel25.setText("    |     ");
    jToolBar2.add(jLabel25);

    btnQuitar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resources/gem_remove.png"))); // NOI18N
    btnQuitar.setText("Quitar ");
    btnQuitar.setFocusable(false);
    btnQuitar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    jToolBar2.add(btnQuitar);

    jLabel22.setText("   |   ");
    jToolBar2.add(jLabel22);

    jLabel9.setFont(new java.awt.Font("Calibri", 1, 12));
    jLabel9.setText("Importe Mensual : ");
    jToolBar2.add(jLabel9);

    lblImporteMensual.setForeground(new java.awt.Color(0, 102, 204));
    lblImporteMensual.setText("-------");
    lblImporteMensual.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    lblImporteMensual.setMinimumSize(new java.awt.Dimension(50, 14));
    lblImporteMensual.setPreferredSize(new java.awt.Dimension(50, 50));
    jToolBar2.add(lblImporteMensual);

    jLabel21.setText("   |   ");
    jToolBar2.add(jLabel21);

    jLabel10.setFont(new java.awt.Font("Calibri", 1, 12));
    jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel10.setText("Monto Cuota : ");
    jToolBar2.add(jLabel10);

    lblMontoCuota.setFont(new java.awt.Font("Tahoma", 1, 12));
    lblMontoCuota.setForeground(new java.awt.Color(0, 102, 204));
    lblMontoCuota.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    lblMontoCuota.setText("-------");
    lblMontoCuota.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    jToolBar2.add(lblMontoCuota);

    jPanel9.add(jToolBar2, java.awt.BorderLayout.PAGE_START);

    pnlTotales.setPreferredSize(new java.awt.Dimension(0, 80));
    pnlTotales.setLayout(null);

    txtTotalSoles.setEditable(false);
    txtTotalSoles.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    txtTotalSoles.setBorder(javax.swing.BorderFactory.createEtchedBorder());
    pnlTotales.add(txtTotalSoles);
    txtTotalSoles.setBounds(860, 0, 140, 22);

    txtTotCapital.setEditable(false);
    txtTotCapital.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    pnlTotales.add(txtTotCapital);
    txtTotCapital.setBounds(146, 0, 90, 26);

    txtSaldo.setEditable(false);
    txtSaldo.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    pnlTotales.add(txtSaldo);
    txtSaldo.setBounds(502, 0, 90, 26);

    txtPagos.setEditable(false);
    txtPagos.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    pnlTotales.add(txtPagos);
    txtPagos.setBounds(428, 0, 70, 26);

    txtTotMontoCuota.setEditable(false);
    txtTotMontoCuota.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    pnlTotales.add(txtTotMontoCuota);
    txtTotMontoCuota.setBounds(334, 0, 90, 26);

    txtTotIntereses.setEditable(false);
    txtTotIntereses.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    pnlTotales.add(txtTotIntereses);
    txtTotIntereses.setBounds(240, 0, 90, 26);

    jLabel4.setFont(new java.awt.Font("Tahoma", 1, 11));
    jLabel4.setText("TOTALES :");
    pnlTotales.add(jLabel4);
    jLabel4.setBounds(80, 0, 60, 20);

    lblRest.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
    lblRest.setText("0.0");
    pnlTotales.add(lblRest);
    lblRest.setBounds(146, 20, 74, 22);
    pnlTotales.add(txtFecha);
    txtFecha.setBounds(470, 30, 140, 24);

    jPanel9.add(pnlTotales, java.awt.BorderLayout.PAGE_END);

    // This model is replaced by ModelCreditos in CabeceraModelCreditos.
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
    jScrollPaneDet.setViewportView(tblGridDetalle);

    jPanel9.add(jScrollPaneDet, java.awt.BorderLayout.CENTER);

    jPanel8.add(jPanel9, java.awt.BorderLayout.CENTER);

    tblCabecera.setPreferredSize(new java.awt.Dimension(0, 155));
    tblCabecera.setLayout(new java.awt.BorderLayout());

    pnlCab.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
    pnlCab.setPreferredSize(new java.awt.Dimension(100, 40));
    pnlCab.setLayout(null);

    jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel5.setText("Total Venta :");
    pnlCab.add(jLabel5);
    jLabel5.setBounds(4, 5, 70, 26);

    txtTotal.setEditable(false);
    txtTotal.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    pnlCab.add(txtTotal);
    txtTotal.setBounds(90, 5, 90, 26);

    jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel12.setText("Anticipo :");
    pnlCab.add(jLabel12);
    jLabel12.setBounds(300, 5, 80, 26);

    txtAdelanto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    pnlCab.add(txtAdelanto);
    txtAdelanto.setBounds(450, 5, 80, 26);

    txtIdCtacobrar.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtIdCtacobrarKeyPressed(evt);
      }
    });
    pnlCab.add(txtIdCtacobrar);
    txtIdCtacobrar.setBounds(390, 5, 60, 26);

    chkDias.setText("Aumentar por dias");
    pnlCab.add(chkDias);
    chkDias.setBounds(530, 5, 130, 26);

    txtSaldoAnterior.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    pnlCab.add(txtSaldoAnterior);
    txtSaldoAnterior.setBounds(180, 5, 130, 26);

    tblCabecera.add(pnlCab, java.awt.BorderLayout.PAGE_START);

    pnlContent.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
    pnlContent.setPreferredSize(new java.awt.Dimension(100, 100));
    pnlContent.setLayout(null);

    txtAmotizacion.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    txtAmotizacion.setText("0");
    pnlContent.add(txtAmotizacion);
    txtAmotizacion.setBounds(90, 5, 90, 24);

    jLabel24.setFont(new java.awt.Font("Calibri", 1, 12));
    jLabel24.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel24.setText("Tasa Iteres :");
    pnlContent.add(jLabel24);
    jLabel24.setBounds(10, 30, 70, 24);

    jLabel13.setFont(new java.awt.Font("Calibri", 1, 12));
    jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel13.setText("Saldo :");
    pnlContent.add(jLabel13);
    jLabel13.setBounds(8, 57, 70, 24);

    txtSaldoInicial.setEditable(false);
    txtSaldoInicial.setFont(new java.awt.Font("Tahoma", 1, 11));
    txtSaldoInicial.setForeground(new java.awt.Color(0, 102, 204));
    txtSaldoInicial.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    pnlContent.add(txtSaldoInicial);
    txtSaldoInicial.setBounds(90, 57, 90, 24);

    jLabel26.setFont(new java.awt.Font("Calibri", 1, 12));
    jLabel26.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel26.setText("Nro. de Cuotas :");
    pnlContent.add(jLabel26);
    jLabel26.setBounds(450, 5, 90, 24);

    jLabel28.setFont(new java.awt.Font("Calibri", 1, 12));
    jLabel28.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel28.setText("Cuotas  de Pago de Intereses : ");
    pnlContent.add(jLabel28);
    jLabel28.setBounds(378, 57, 160, 24);

    txtMesePagoInteres.setHorizontalAlignment(javax.swing.JTextField.CENTER);
    txtMesePagoInteres.setText("0");
    txtMesePagoInteres.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtMesePagoInteresKeyPressed(evt);
      }
    });
    pnlContent.add(txtMesePagoInteres);
    txtMesePagoInteres.setBounds(550, 57, 90, 24);

    txtTasaInteres.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    txtTasaInteres.setText("0");
    pnlContent.add(txtTasaInteres);
    txtTasaInteres.setBounds(260, 31, 60, 24);

    txtPeriodopagos.setHorizontalAlignment(javax.swing.JTextField.CENTER);
    txtPeriodopagos.setText("0");
    txtPeriodopagos.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtPeriodopagosKeyPressed(evt);
      }
    });
    pnlContent.add(txtPeriodopagos);
    txtPeriodopagos.setBounds(550, 5, 90, 24);

    jLabel29.setFont(new java.awt.Font("Calibri", 1, 12));
    jLabel29.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel29.setText("Intervalo entre cuota(dias) : ");
    pnlContent.add(jLabel29);
    jLabel29.setBounds(330, 31, 210, 24);

    txtintervaloDias.setHorizontalAlignment(javax.swing.JTextField.CENTER);
    // Default interval of 30 days, used only when chkDias is selected and for the Dias column of
    // each row.
    txtintervaloDias.setText("30");
    pnlContent.add(txtintervaloDias);
    txtintervaloDias.setBounds(550, 31, 90, 24);

    jLabel30.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel30.setText("Fecha :");
    pnlContent.add(jLabel30);
    jLabel30.setBounds(10, 84, 70, 24);

    txtDebe.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    txtDebe.setText("0");
    pnlContent.add(txtDebe);
    txtDebe.setBounds(260, 5, 60, 24);

    jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel7.setText("%Tasa :");
    pnlContent.add(jLabel7);
    jLabel7.setBounds(180, 30, 67, 24);

    jLabel11.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel11.setText("Dias:");
    pnlContent.add(jLabel11);
    jLabel11.setBounds(320, 5, 40, 26);

    txtDias.setHorizontalAlignment(javax.swing.JTextField.CENTER);
    txtDias.setText("0");
    pnlContent.add(txtDias);
    txtDias.setBounds(370, 5, 70, 24);

    txtDiasGracia.setHorizontalAlignment(javax.swing.JTextField.CENTER);
    txtDiasGracia.setText("0");
    // Enter in this field is the trigger that generates the schedule, and the Generar cuotas
    // button reuses this handler.
    txtDiasGracia.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtDiasGraciaKeyPressed(evt);
      }
    });
    pnlContent.add(txtDiasGracia);
    txtDiasGracia.setBounds(220, 84, 100, 24);
    pnlContent.add(txtFecha_cuotas);
    txtFecha_cuotas.setBounds(90, 84, 130, 24);

    // llenarTasa replaces these items with the NINGUNO, TEM and TEA modes.
    cmbTasa.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    cmbTasa.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmbTasaActionPerformed(evt);
      }
    });
    pnlContent.add(cmbTasa);
    cmbTasa.setBounds(90, 30, 90, 24);

    jLabel20.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel20.setText("Debe :");
    pnlContent.add(jLabel20);
    jLabel20.setBounds(180, 5, 67, 24);

    jLabel27.setFont(new java.awt.Font("Calibri", 1, 12));
    jLabel27.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel27.setText("Inicial :");
    pnlContent.add(jLabel27);
    jLabel27.setBounds(10, 5, 70, 24);

    tblCabecera.add(pnlContent, java.awt.BorderLayout.CENTER);

    jPanel8.add(tblCabecera, java.awt.BorderLayout.PAGE_START);

    TabOperaciones.addTab("Generar Cuotas de credito", new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/calendar.png")), jPanel8); // NOI18N

    jPanel1.setLayout(new java.awt.BorderLayout());

    jPanel2.setPreferredSize(new java.awt.Dimension(300, 180));
    jPanel2.setLayout(new java.awt.BorderLayout());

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
    jScrollPane1.setViewportView(tblGrid);

    jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

    jToolBar1.setFloatable(false);
    jToolBar1.setRollover(true);
    jToolBar1.setBorderPainted(false);
    jToolBar1.setPreferredSize(new java.awt.Dimension(323, 27));

    jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
    jButton5.setText("Grabar");
    jButton5.setFocusable(false);
    jButton5.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    jButton5.setMargin(new java.awt.Insets(0, 0, 0, 0));
    jButton5.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton5ActionPerformed(evt);
      }
    });
    jToolBar1.add(jButton5);

    jLabel14.setText("    ");
    jToolBar1.add(jLabel14);

    jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/delete_folder.png"))); // NOI18N
    jButton6.setText("Quitar");
    jButton6.setFocusable(false);
    jButton6.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    jButton6.setMargin(new java.awt.Insets(0, 0, 0, 0));
    jButton6.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton6ActionPerformed(evt);
      }
    });
    jToolBar1.add(jButton6);

    jLabel8.setText("                                    T/CAMBIO :");
    jToolBar1.add(jLabel8);

    txtTipoCambio.setText("jLabel8");
    jToolBar1.add(txtTipoCambio);

    jButton7.setText("jButton4");
    jButton7.setFocusable(false);
    jButton7.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    jButton7.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    jButton7.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton7ActionPerformed(evt);
      }
    });
    jToolBar1.add(jButton7);

    jPanel2.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

    jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

    jPanel3.setPreferredSize(new java.awt.Dimension(603, 130));
    jPanel3.setLayout(new java.awt.BorderLayout());

    jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

    pnCabDocumentos.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
    pnCabDocumentos.setPreferredSize(new java.awt.Dimension(490, 100));
    pnCabDocumentos.setLayout(null);

    jLabel1.setFont(new java.awt.Font("Calibri", 1, 14));
    jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel1.setText("Documento");
    pnCabDocumentos.add(jLabel1);
    jLabel1.setBounds(20, 3, 80, 26);

    jLabel6.setFont(new java.awt.Font("Calibri", 1, 14));
    jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel6.setText("F.Pago :");
    pnCabDocumentos.add(jLabel6);
    jLabel6.setBounds(5, 31, 90, 26);

    cmbFPago.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    cmbFPago.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmbFPagoActionPerformed(evt);
      }
    });
    pnCabDocumentos.add(cmbFPago);
    cmbFPago.setBounds(110, 30, 180, 26);

    jLabel3.setFont(new java.awt.Font("Calibri", 1, 14));
    jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel3.setText("Moneda :");
    pnCabDocumentos.add(jLabel3);
    jLabel3.setBounds(300, 31, 90, 26);

    cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    pnCabDocumentos.add(cmbMoneda);
    cmbMoneda.setBounds(400, 30, 60, 26);

    lblBanco.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblBanco.setText("Banco :");
    pnCabDocumentos.add(lblBanco);
    lblBanco.setBounds(5, 58, 90, 26);

    cmbBanco.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    cmbBanco.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        cmbBancoItemStateChanged(evt);
      }
    });
    cmbBanco.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmbBancoActionPerformed(evt);
      }
    });
    pnCabDocumentos.add(cmbBanco);
    // The bank combo starts in the y 58 slot, so until HabilitarEstadoCredito runs, the y == 58
    // checks treat the bank as visible.
    cmbBanco.setBounds(106, 58, 280, 26);
    pnCabDocumentos.add(txtNroOperacion);
    txtNroOperacion.setBounds(400, 58, 150, 26);

    cmbTarjeta.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    pnCabDocumentos.add(cmbTarjeta);
    cmbTarjeta.setBounds(10, 90, 90, 26);

    lblImporte.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblImporte.setText("Importe :");
    pnCabDocumentos.add(lblImporte);
    lblImporte.setBounds(230, 90, 60, 30);

    txtImporteCobrar.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    txtImporteCobrar.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    txtImporteCobrar.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusGained(java.awt.event.FocusEvent evt) {
        txtImporteCobrarFocusGained(evt);
      }
      public void focusLost(java.awt.event.FocusEvent evt) {
        txtImporteCobrarFocusLost(evt);
      }
    });
    txtImporteCobrar.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtImporteCobrarKeyPressed(evt);
      }
    });
    pnCabDocumentos.add(txtImporteCobrar);
    txtImporteCobrar.setBounds(110, 90, 110, 30);

    lblImporte1.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    lblImporte1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    lblImporte1.setText("Vuelto :");
    pnCabDocumentos.add(lblImporte1);
    lblImporte1.setBounds(410, 86, 60, 30);

    txtMontoVuelto.setEditable(false);
    txtMontoVuelto.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
    txtMontoVuelto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    txtMontoVuelto.setText("0.00");
    pnCabDocumentos.add(txtMontoVuelto);
    txtMontoVuelto.setBounds(480, 86, 120, 30);

    txtImporteRecibido.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
    txtImporteRecibido.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    txtImporteRecibido.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        txtImporteRecibidoKeyPressed(evt);
      }
    });
    pnCabDocumentos.add(txtImporteRecibido);
    txtImporteRecibido.setBounds(300, 90, 110, 30);

    txtNumero.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyTyped(java.awt.event.KeyEvent evt) {
        txtNumeroKeyTyped(evt);
      }
    });
    pnCabDocumentos.add(txtNumero);
    txtNumero.setBounds(230, 3, 90, 26);

    cmbComprobante.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    cmbComprobante.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmbComprobanteActionPerformed(evt);
      }
    });
    pnCabDocumentos.add(cmbComprobante);
    cmbComprobante.setBounds(110, 3, 60, 26);
    pnCabDocumentos.add(txtNroOperacion3);
    txtNroOperacion3.setBounds(460, 30, 140, 26);

    cmbSerie.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    cmbSerie.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmbSerieActionPerformed(evt);
      }
    });
    pnCabDocumentos.add(cmbSerie);
    cmbSerie.setBounds(170, 3, 60, 26);

    jLabel19.setFont(new java.awt.Font("Calibri", 1, 14));
    jLabel19.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel19.setText("RBO:");
    pnCabDocumentos.add(jLabel19);
    jLabel19.setBounds(320, 3, 70, 26);

    cmbComprobanteRbo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    cmbComprobanteRbo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmbComprobanteRboActionPerformed(evt);
      }
    });
    pnCabDocumentos.add(cmbComprobanteRbo);
    cmbComprobanteRbo.setBounds(400, 3, 60, 26);

    txtCorelRbo.setEditable(false);
    txtCorelRbo.setFont(new java.awt.Font("Tahoma", 1, 14));
    // Shown until the receipt worker writes the next correlative.
    txtCorelRbo.setText("0000001");
    pnCabDocumentos.add(txtCorelRbo);
    txtCorelRbo.setBounds(520, 3, 80, 26);

    cmbSeriesRbo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    cmbSeriesRbo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cmbSeriesRboActionPerformed(evt);
      }
    });
    pnCabDocumentos.add(cmbSeriesRbo);
    cmbSeriesRbo.setBounds(460, 3, 60, 26);

    jPanel4.add(pnCabDocumentos);

    jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
    jPanel5.setPreferredSize(new java.awt.Dimension(80, 270));
    jPanel5.setLayout(null);

    jLabel15.setFont(new java.awt.Font("Tahoma", 1, 18));
    jLabel15.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel15.setText("TOTAL VENTA");
    jPanel5.add(jLabel15);
    jLabel15.setBounds(0, 4, 190, 20);

    jLabel16.setFont(new java.awt.Font("Tahoma", 1, 18));
    jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    jLabel16.setText("IMP.COBRAR");
    jPanel5.add(jLabel16);
    jLabel16.setBounds(10, 60, 180, 20);

    txtTotalVenta.setBackground(new java.awt.Color(0, 0, 0));
    txtTotalVenta.setFont(new java.awt.Font("Digital-7", 1, 20)); // NOI18N
    txtTotalVenta.setForeground(new java.awt.Color(204, 0, 0));
    txtTotalVenta.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    // txtChanged_amortizacion overwrites this text with the real sale total.
    txtTotalVenta.setText("200,850.00");
    jPanel5.add(txtTotalVenta);
    txtTotalVenta.setBounds(0, 26, 190, 30);

    lblImporteCobrar.setFont(new java.awt.Font("Digital-7", 1, 20)); // NOI18N
    lblImporteCobrar.setForeground(new java.awt.Color(204, 0, 0));
    lblImporteCobrar.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    lblImporteCobrar.setText("200,850.00");
    jPanel5.add(lblImporteCobrar);
    lblImporteCobrar.setBounds(10, 85, 180, 30);

    jPanel4.add(jPanel5);

    jPanel3.add(jPanel4, java.awt.BorderLayout.CENTER);

    jPanel1.add(jPanel3, java.awt.BorderLayout.PAGE_START);

    jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
    jPanel6.setPreferredSize(new java.awt.Dimension(800, 100));
    jPanel6.setLayout(null);

    lblImporte2.setFont(new java.awt.Font("Tahoma", 1, 12));
    lblImporte2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    lblImporte2.setText("VUELTO");
    jPanel6.add(lblImporte2);
    lblImporte2.setBounds(670, 0, 120, 20);

    txtTotalVuelto.setEditable(false);
    txtTotalVuelto.setBackground(new java.awt.Color(204, 255, 204));
    txtTotalVuelto.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
    txtTotalVuelto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    txtTotalVuelto.setText("0.00");
    jPanel6.add(txtTotalVuelto);
    txtTotalVuelto.setBounds(670, 20, 120, 30);

    lblMensaje.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
    lblMensaje.setForeground(new java.awt.Color(255, 0, 0));
    jPanel6.add(lblMensaje);
    lblMensaje.setBounds(10, 10, 370, 30);

    lblImporte3.setFont(new java.awt.Font("Tahoma", 1, 12));
    lblImporte3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    lblImporte3.setText("IMP.RECIBIDO");
    jPanel6.add(lblImporte3);
    lblImporte3.setBounds(540, 0, 120, 20);

    txtImpRecibido_s.setEditable(false);
    txtImpRecibido_s.setBackground(new java.awt.Color(204, 255, 204));
    txtImpRecibido_s.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
    txtImpRecibido_s.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    txtImpRecibido_s.setText("0.00");
    jPanel6.add(txtImpRecibido_s);
    txtImpRecibido_s.setBounds(540, 20, 120, 30);

    txtTotImporte.setEditable(false);
    txtTotImporte.setBackground(new java.awt.Color(204, 255, 204));
    txtTotImporte.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
    txtTotImporte.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    txtTotImporte.setText("0.00");
    jPanel6.add(txtTotImporte);
    txtTotImporte.setBounds(400, 20, 100, 30);

    lblImporte4.setFont(new java.awt.Font("Tahoma", 1, 12));
    lblImporte4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    lblImporte4.setText("IMPORTE");
    jPanel6.add(lblImporte4);
    lblImporte4.setBounds(400, 0, 100, 20);

    lblEquiVale.setFont(new java.awt.Font("Tahoma", 1, 18));
    lblEquiVale.setForeground(new java.awt.Color(255, 0, 0));
    jPanel6.add(lblEquiVale);
    lblEquiVale.setBounds(10, 40, 370, 26);

    txtImpRecibido_d.setEditable(false);
    txtImpRecibido_d.setBackground(new java.awt.Color(204, 255, 204));
    txtImpRecibido_d.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
    txtImpRecibido_d.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
    txtImpRecibido_d.setText("0.00");
    jPanel6.add(txtImpRecibido_d);
    txtImpRecibido_d.setBounds(540, 52, 120, 30);

    jLabel17.setFont(new java.awt.Font("Tahoma", 1, 18));
    jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel17.setText("$ :");
    jPanel6.add(jLabel17);
    jLabel17.setBounds(500, 52, 40, 30);

    jLabel18.setFont(new java.awt.Font("Tahoma", 1, 18));
    jLabel18.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel18.setText("S/.");
    jPanel6.add(jLabel18);
    jLabel18.setBounds(500, 20, 40, 30);

    lblNuevo.setText("jLabel10");
    jPanel6.add(lblNuevo);
    lblNuevo.setBounds(380, 50, 100, 40);

    jLabel2.setFont(new java.awt.Font("Calibri", 1, 14));
    jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jLabel2.setText("Caja :");
    jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        jLabel2MouseClicked(evt);
      }
    });
    jPanel6.add(jLabel2);
    jLabel2.setBounds(10, 10, 80, 26);

    cmbCaja.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    jPanel6.add(cmbCaja);
    cmbCaja.setBounds(100, 10, 200, 26);

    jPanel1.add(jPanel6, java.awt.BorderLayout.PAGE_END);

    TabOperaciones.addTab("Generar Movimiento de caja", new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/process.png")), jPanel1); // NOI18N

    getContentPane().add(TabOperaciones, java.awt.BorderLayout.CENTER);

    jToolBar3.setFloatable(false);
    jToolBar3.setRollover(true);
    jToolBar3.setBorderPainted(false);
    jToolBar3.setPreferredSize(new java.awt.Dimension(60, 27));

    jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
    jButton3.setText("Grabar");
    jButton3.setFocusable(false);
    jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    jButton3.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton3ActionPerformed(evt);
      }
    });
    jToolBar3.add(jButton3);

    jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
    jButton4.setText("Salir");
    jButton4.setFocusable(false);
    jButton4.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    jButton4.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButton4ActionPerformed(evt);
      }
    });
    jToolBar3.add(jButton4);

    getContentPane().add(jToolBar3, java.awt.BorderLayout.PAGE_START);

    pack();
  }// </editor-fold>//GEN-END:initComponents

    /**
     * Builds a synthetic Enter key event for txtDiasGracia so the button and the keyboard share
     * one generation path.
     */
    private void btnAgregarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnAgregarActionPerformed
        txtDiasGraciaKeyPressed(new KeyEvent(txtDiasGracia, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
    }//GEN-LAST:event_btnAgregarActionPerformed

    private void txtPeriodopagosKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPeriodopagosKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
        }
    }//GEN-LAST:event_txtPeriodopagosKeyPressed

    private void txtMesePagoInteresKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtMesePagoInteresKeyPressed
    }//GEN-LAST:event_txtMesePagoInteresKeyPressed

    /**
     * Resets FECHA from the date chooser, because the previous generation left it on the last
     * installment's date.
     */
    private void txtDiasGraciaKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtDiasGraciaKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            fec_Actual = txtFecha_cuotas.getDate();
            FECHA = fec_Actual;
            OperacionesFactores();
        }
    }//GEN-LAST:event_txtDiasGraciaKeyPressed

    /**
     * Applies the same rules as OpGrabar: no rows means nothing is saved, and a positive
     * amortization requires at least one payment row.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        if (ModelCreditos.getRowCount() > 0) {
            if (Double.valueOf(format.QuitarFormatNumer(txtAmotizacion.getText())) > 0) {
                if (ModelPag.getRowCount() > 0) {
                    Grabar();
                } else {
                    JOptionPane.showMessageDialog(getRootPane(), "Genere el movimiento de caja", "Aviso", JOptionPane.WARNING_MESSAGE);
                }
            } else {
                Grabar();
            }
        } else {
            JOptionPane.showMessageDialog(getRootPane(), "Verifique que las cuotas del credito este generado correctamente", "Aviso", JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Leaves with op_ok at 0 so the caller can tell the credit was not accepted.
     */
    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        op_ok = 0;
        this.setVisible(false);

    }//GEN-LAST:event_jButton4ActionPerformed

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
    }//GEN-LAST:event_jButton5ActionPerformed

    /**
     * Recomputes the payment totals after a row is removed.
     */
    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        QuitarItem();
        totales();
    }//GEN-LAST:event_jButton6ActionPerformed

    private void jButton7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton7ActionPerformed
    }//GEN-LAST:event_jButton7ActionPerformed

    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseClicked
    }//GEN-LAST:event_jLabel2MouseClicked

    /**
     * Each payment form change moves the bank, card and amount fields to match it.
     */
    private void cmbFPagoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbFPagoActionPerformed
        HabilitarEstadoCredito();

    }//GEN-LAST:event_cmbFPagoActionPerformed

    private void cmbBancoItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cmbBancoItemStateChanged
    }//GEN-LAST:event_cmbBancoItemStateChanged

    private void cmbBancoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbBancoActionPerformed
    }//GEN-LAST:event_cmbBancoActionPerformed

    private void txtImporteCobrarFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtImporteCobrarFocusGained
    }//GEN-LAST:event_txtImporteCobrarFocusGained

    private void txtImporteCobrarFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtImporteCobrarFocusLost
    }//GEN-LAST:event_txtImporteCobrarFocusLost

    private void txtImporteCobrarKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtImporteCobrarKeyPressed
    }//GEN-LAST:event_txtImporteCobrarKeyPressed

    /**
     * On Enter it validates the payment form, the amount to collect, the cash data and the
     * selections, in that order, and only then adds the row. Clearing both amount fields fires
     * their listeners: the received amount returns early because it is blank, and the amount to
     * collect recomputes with 0. The receipt worker runs on every Enter, whatever the validations
     * decided.
     */
    private void txtImporteRecibidoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtImporteRecibidoKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            if (validaPagos()) {
                if (Gutil.isNotBlank(txtImporteCobrar.getText().trim())) {
                    if (validacionescajas()) {//valido datos del documento
                        if (ValidaSelects()) {
                            AddDatos();
                            txtImporteCobrar.setText("");
                            txtImporteRecibido.setText("");
                            totales();
                            Double.valueOf(format.QuitarFormatNumer(txtMontoVuelto.getText()));
                            if (IMPORTE_COBRAR > 0) {
                                cmbFPago.requestFocus();
                            }
                        }
                    }
                } else {
                    lblMensaje.setText("INGRESE EL IMPORTE A COBRAR");
                }
            }
            getConfiguracionPlantillaRecibo();
        }
    }//GEN-LAST:event_txtImporteRecibidoKeyPressed

    /**
     * Limits the number to 7 characters and to the codes 48 to 57, the digits 0 to 9. Any other
     * typed character is discarded.
     */
    private void txtNumeroKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtNumeroKeyTyped
        if (txtNumero.getText().length() == 7) {
            evt.consume();
        } else {
            int k = (int) evt.getKeyChar();
            if (k < 48 || k > 57) {
                evt.consume();
            }
        }
    }//GEN-LAST:event_txtNumeroKeyTyped

    /**
     * A different document reloads its series, which in turn reloads the payment forms and the
     * template.
     */
    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteActionPerformed
        LlenarSerieComprobante();
    }//GEN-LAST:event_cmbComprobanteActionPerformed

    /**
     * Each series change looks up its template and next number again.
     */
    private void cmbSerieActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbSerieActionPerformed
        getConfiguracionPlantilla();
    }//GEN-LAST:event_cmbSerieActionPerformed

   /**
    * Resizes the dialog for the tab in use when the tab strip is clicked.
    */
   private void TabOperacionesMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_TabOperacionesMousePressed
       DmiensionesVent();
   }//GEN-LAST:event_TabOperacionesMousePressed

    /**
     * Both receipt combos refresh the receipt correlative through the same worker.
     */
    private void cmbComprobanteRboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbComprobanteRboActionPerformed
        getConfiguracionPlantillaRecibo();
    }//GEN-LAST:event_cmbComprobanteRboActionPerformed

    private void cmbSeriesRboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbSeriesRboActionPerformed
        getConfiguracionPlantillaRecibo();
    }//GEN-LAST:event_cmbSeriesRboActionPerformed

    /**
     * F1 opens the client's advances list. On acceptance the total goes into txtAdelanto, whose
     * listener recomputes the credit and resets the amortization to 0.00. The chosen account id is
     * kept in ID_CTA_X_COBRAR.
     */
    private void txtIdCtacobrarKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtIdCtacobrarKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_F1) {
            ArrayList data = new ArrayList();
            data.add(Id_Cliente);
            frmListAnticipos f = new frmListAnticipos(null, true, data);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            if (f.OP == 1) {
                txtAdelanto.setText(format.FormatMoney(String.valueOf(f.TOTAL_ANTICIPO)));
                ID_CTA_X_COBRAR = f.id_ctaxp;
                txtIdCtacobrar.setText(ID_CTA_X_COBRAR);
            }

        }
    }//GEN-LAST:event_txtIdCtacobrarKeyPressed

    /**
     * NINGUNO clears the rate. TEM loads the parameter with flag 29 and TEA the parameter with
     * flag 30, both for the current branch.
     */
    private void cmbTasaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmbTasaActionPerformed
        int value = Integer.valueOf(CboTasa.getSelectedValue().toString());
        switch (value) {
            case 0:
                txtTasaInteres.setText("0");
                break;
            case 1:
                tasaInteres(29);
                break;
            case 2:
                tasaInteres(30);
                break;
        }
    }//GEN-LAST:event_cmbTasaActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            // Applies the Nimbus look and feel when it is installed and otherwise keeps the
            // default, logging any failure.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(frmVisorCredito.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(frmVisorCredito.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(frmVisorCredito.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(frmVisorCredito.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Uses the short constructor, so this dialog opens without the sale data and the
                // models the other constructor prepares.
                frmVisorCredito dialog = new frmVisorCredito(new javax.swing.JFrame(), true);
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

    // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JTabbedPane TabOperaciones;
  private javax.swing.JButton btnAgregar;
  private javax.swing.JButton btnQuitar;
  private javax.swing.JCheckBox chkDias;
  private javax.swing.JComboBox cmbBanco;
  private javax.swing.JComboBox cmbCaja;
  private javax.swing.JComboBox cmbComprobante;
  private javax.swing.JComboBox cmbComprobanteRbo;
  private javax.swing.JComboBox cmbFPago;
  private javax.swing.JComboBox cmbMoneda;
  private javax.swing.JComboBox cmbSerie;
  private javax.swing.JComboBox cmbSeriesRbo;
  private javax.swing.JComboBox cmbTarjeta;
  private javax.swing.JComboBox cmbTasa;
  private javax.swing.JButton jButton3;
  private javax.swing.JButton jButton4;
  private javax.swing.JButton jButton5;
  private javax.swing.JButton jButton6;
  private javax.swing.JButton jButton7;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel10;
  private javax.swing.JLabel jLabel11;
  private javax.swing.JLabel jLabel12;
  private javax.swing.JLabel jLabel13;
  private javax.swing.JLabel jLabel14;
  private javax.swing.JLabel jLabel15;
  private javax.swing.JLabel jLabel16;
  private javax.swing.JLabel jLabel17;
  private javax.swing.JLabel jLabel18;
  private javax.swing.JLabel jLabel19;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel20;
  private javax.swing.JLabel jLabel21;
  private javax.swing.JLabel jLabel22;
  private javax.swing.JLabel jLabel24;
  private javax.swing.JLabel jLabel25;
  private javax.swing.JLabel jLabel26;
  private javax.swing.JLabel jLabel27;
  private javax.swing.JLabel jLabel28;
  private javax.swing.JLabel jLabel29;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel30;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel8;
  private javax.swing.JLabel jLabel9;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel2;
  private javax.swing.JPanel jPanel3;
  private javax.swing.JPanel jPanel4;
  private javax.swing.JPanel jPanel5;
  private javax.swing.JPanel jPanel6;
  private javax.swing.JPanel jPanel8;
  private javax.swing.JPanel jPanel9;
  private javax.swing.JScrollPane jScrollPane1;
  private javax.swing.JScrollPane jScrollPaneDet;
  private javax.swing.JToolBar jToolBar1;
  private javax.swing.JToolBar jToolBar2;
  private javax.swing.JToolBar jToolBar3;
  private javax.swing.JLabel lblBanco;
  private javax.swing.JLabel lblEquiVale;
  private javax.swing.JLabel lblImporte;
  private javax.swing.JLabel lblImporte1;
  private javax.swing.JLabel lblImporte2;
  private javax.swing.JLabel lblImporte3;
  private javax.swing.JLabel lblImporte4;
  private javax.swing.JLabel lblImporteCobrar;
  private javax.swing.JLabel lblImporteMensual;
  private javax.swing.JLabel lblMensaje;
  private javax.swing.JLabel lblMontoCuota;
  private javax.swing.JLabel lblNuevo;
  private javax.swing.JLabel lblRest;
  private javax.swing.JPanel pnCabDocumentos;
  private javax.swing.JPanel pnlCab;
  private javax.swing.JPanel pnlContent;
  private javax.swing.JPanel pnlTotales;
  private javax.swing.JPanel tblCabecera;
  private javax.swing.JTable tblGrid;
  private javax.swing.JTable tblGridDetalle;
  private javax.swing.JTextField txtAdelanto;
  private javax.swing.JTextField txtAmotizacion;
  private javax.swing.JTextField txtCorelRbo;
  private javax.swing.JTextField txtDebe;
  private javax.swing.JTextField txtDias;
  private javax.swing.JTextField txtDiasGracia;
  private com.toedter.calendar.JDateChooser txtFecha;
  private com.toedter.calendar.JDateChooser txtFecha_cuotas;
  private javax.swing.JTextField txtIdCtacobrar;
  private javax.swing.JTextField txtImpRecibido_d;
  private javax.swing.JTextField txtImpRecibido_s;
  private javax.swing.JTextField txtImporteCobrar;
  private javax.swing.JTextField txtImporteRecibido;
  private javax.swing.JTextField txtMesePagoInteres;
  private javax.swing.JTextField txtMontoVuelto;
  private javax.swing.JTextField txtNroOperacion;
  private javax.swing.JTextField txtNroOperacion3;
  private javax.swing.JTextField txtNumero;
  private javax.swing.JTextField txtPagos;
  private javax.swing.JTextField txtPeriodopagos;
  private javax.swing.JTextField txtSaldo;
  private javax.swing.JTextField txtSaldoAnterior;
  private javax.swing.JTextField txtSaldoInicial;
  private javax.swing.JTextField txtTasaInteres;
  private javax.swing.JLabel txtTipoCambio;
  private javax.swing.JTextField txtTotCapital;
  private javax.swing.JTextField txtTotImporte;
  private javax.swing.JTextField txtTotIntereses;
  private javax.swing.JTextField txtTotMontoCuota;
  private javax.swing.JTextField txtTotal;
  private javax.swing.JTextField txtTotalSoles;
  private javax.swing.JLabel txtTotalVenta;
  private javax.swing.JTextField txtTotalVuelto;
  private javax.swing.JTextField txtintervaloDias;
  // End of variables declaration//GEN-END:variables
    double TOTAL_LISTA = 0;
    /**
     * Working values of the cash tab: TOTAL_LISTA is the soles sum of the rows already added,
     * EQUIVALE_SOLES the current amount in soles, IMPORTE_PENDIENTE what is left to collect, and
     * MONTO_PAGAR, MONTO_RECIBIDO and MONTO_VUELTO the last parsed amount, amount received and
     * change.
     */
    double MONTO_AMORTIZAMOV;
    double IMPORTE_PENDIENTE;
    private String moneda;
    double MONTO_PAGAR, EQUIVALE_SOLES, TOT_EQUIVALE_SOLES, MONTO_RECIBIDO, MONTO_VUELTO;

    /**
     * JDialog calls this during its own construction, before this class's field initializers run.
     * The actions therefore only reach fields when a key is pressed. Escape hides the dialog, F5
     * runs OpGrabar and F2 does nothing.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                setVisible(false);
            }
        };
        ActionListener F5 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                OpGrabar();
            }
        };
        ActionListener F2 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
            }
        };
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);

        rootPane.registerKeyboardAction(actionListener, stroke,
                javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5, stroke_F5,
                javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2, stroke_F2,
                javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    /**
     * Reacts to insertions and removals; attribute-only CHANGE events are ignored.
     */
    private void setJTexFieldChanged(final JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);

            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printIt(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printIt(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged();

        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            txtChanged();
        }

    }

    /**
     * Copies the installment count into the interest-months field on every edit, so the two stay
     * equal unless the second is edited afterwards.
     */
    private void txtChanged() {
        txtMesePagoInteres.setText(txtPeriodopagos.getText());
    }

    /**
     * Used for both txtDebe and txtAmotizacion, so editing either one recomputes the credit.
     */
    private void setJTexFieldChanged_Amortiza(final JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printItAmortiza(documentEvent);

            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printItAmortiza(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printItAmortiza(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printItAmortiza(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged_amortizacion();

        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            txtChanged_amortizacion();
        }

    }

    /**
     * Blank fields count as zero. The credit is CAPITAL minus the amortization and the Debe, minus
     * the advance. For example, a total of 1,000 with no previous balance, amortization 200, Debe
     * 100 and no advance leaves a credit of 700, and 200 to collect. When amortization plus Debe
     * exceeds CAPITAL, only a warning is shown. MONTO_AMORTIZA and MONTO_DEBE are updated, but
     * MONTO_CREDITO keeps its previous value.
     */
    private void txtChanged_amortizacion() {

        String val_amotiza = null;
        val_amotiza = txtAmotizacion.getText();

        if (!Gutil.isNotBlank(val_amotiza)) {
            val_amotiza = "0.0";
        }

        String val_saldo_anterior = null;
        val_saldo_anterior = txtSaldoAnterior.getText();
        if (!Gutil.isNotBlank(val_saldo_anterior)) {
            val_saldo_anterior = "0.0";
        }
        String val_debe = null;
        val_debe = format.QuitarFormatNumer(txtDebe.getText());
        if (!Gutil.isNotBlank(val_debe)) {
            val_debe = "0.0";
        }


        MONTO_AMORTIZA = Double.parseDouble(format.QuitarFormatNumer(val_amotiza));
        MONTO_DEBE = Double.parseDouble(val_debe);
        MONTO_INICIAL = MONTO_AMORTIZA + MONTO_DEBE;
        //*capital mas el saldo anterior
        CAPITAL = MONTO_TOTAL + Double.valueOf(val_saldo_anterior);
        if (MONTO_INICIAL <= CAPITAL) {


            MONTO_CREDITO = (CAPITAL - MONTO_INICIAL) - MONTO_ADELANTO;

            txtSaldoInicial.setText(format.FormatMoney(String.valueOf(MONTO_CREDITO)));
            IMPORTE_COBRAR = MONTO_AMORTIZA;
            txtTotalVenta.setText(format.FormatMoney(String.valueOf(MONTO_TOTAL)));
            lblImporteCobrar.setText(format.FormatMoney(String.valueOf(IMPORTE_COBRAR)));
            txtImporteCobrar.setText(format.FormatMoney(String.valueOf(IMPORTE_COBRAR)));
        } else {
            txtAmotizacion.selectAll();
            JOptionPane.showMessageDialog(this, "El monto de Amortizacion\n no puede ser mayor que monto\n del Capital", "Información", JOptionPane.WARNING_MESSAGE);
            txtAmotizacion.selectAll();

        }
    }

    private void setJTexFieldChanged_Anticipo(final JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printIt_anticipo(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printIt_anticipo(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printIt_anticipo(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printIt_anticipo(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged_Anticipo();

        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            txtChanged_Anticipo();
        }

    }

    /**
     * A blank advance sets MONTO_ADELANTO to 0 without recomputing the credit. Setting the
     * amortization to 0.00 fires the amortization listener, which recomputes the credit once more.
     * For example, with CAPITAL 1,000, Debe 100 and an advance of 150, the final credit is 750. An
     * advance above CAPITAL only raises a warning.
     */
    private void txtChanged_Anticipo() {
        String val_saldo_anterior = txtSaldoAnterior.getText();
        if (!Gutil.isNotBlank(val_saldo_anterior)) {
            val_saldo_anterior = "0.0";
        }

        try {

            MONTO_ADELANTO = 0;
            if (Gutil.isNotBlank(txtAdelanto.getText())) {
                MONTO_ADELANTO = Double.valueOf(format.QuitarFormatNumer(txtAdelanto.getText()));
                CAPITAL = MONTO_TOTAL + Double.valueOf(val_saldo_anterior);

                if (CAPITAL >= MONTO_ADELANTO) {
                    MONTO_CREDITO = (CAPITAL - MONTO_INICIAL) - MONTO_ADELANTO;
                    txtSaldoInicial.setText(format.FormatMoney(String.valueOf(MONTO_CREDITO)));
                    txtAmotizacion.setText("0.00");
                } else {
                    txtAdelanto.selectAll();
                    JOptionPane.showMessageDialog(this, "El Anticipo del cliente \n no puede ser mayor que monto\n Total de la Venta", "Información", JOptionPane.WARNING_MESSAGE);
                    txtAdelanto.selectAll();
                }
            }

        } catch (NumberFormatException e) {
            txtAdelanto.selectAll();
            JOptionPane.showMessageDialog(null, "Dato ingresado es incorrecto ", "Información", JOptionPane.WARNING_MESSAGE);
        }


    }

    /**
     * Registered on txtImporteCobrar, so every change of the amount to collect recomputes the
     * pending balance.
     */
    private void setJTexFieldChanged_AmortizaMov(final JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printItAmortizaMov(documentEvent);
            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printItAmortizaMov(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printItAmortizaMov(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printItAmortizaMov(DocumentEvent documentEvent) {

        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChanged_amortizacionMov();

        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            txtChanged_amortizacionMov();
        }

    }

    /**
     * Converts the typed amount to soles and adds it to the soles total of the rows already in
     * ModelPag. The pending balance is IMPORTE_COBRAR minus that sum. For example, with 200 to
     * collect, no rows, and $20 at a rate of 3.70, the equivalent is 74.00 and 126.00 remains. A
     * sum above lblImporteCobrar shows a warning but keeps the values.
     */
    private void txtChanged_amortizacionMov() {
        try {
            String val_amotiza = null;
            val_amotiza = txtImporteCobrar.getText();

            if (!Gutil.isNotBlank(val_amotiza)) {
                val_amotiza = "0.0";
            }

            TOTAL_LISTA = 0;

            MONTO_AMORTIZAMOV = Double.parseDouble(format.QuitarFormatNumer(val_amotiza));


            double total_s = 0, total_d = 0;
            for (int i = 0; i < ModelPag.getRowCount(); i++) {
                if (ModelPag.getValueAt(i, 4).toString().equalsIgnoreCase("$")) {
                    total_d += Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 5).toString()));
                } else {
                    total_s += Double.valueOf(format.QuitarFormatNumer(ModelPag.getValueAt(i, 5).toString()));
                }

            }
            TOTAL_LISTA = total_s + (total_d * Double.valueOf(format.QuitarFormatNumer(txtTipoCambio.getText())));
            if (cboMoneda.getSelectedItem().equals("$")) {

                EQUIVALE_SOLES = MONTO_AMORTIZAMOV * Double.valueOf(format.QuitarFormatNumer(txtTipoCambio.getText()));
                TOT_EQUIVALE_SOLES = TOTAL_LISTA + EQUIVALE_SOLES;
                IMPORTE_PENDIENTE = IMPORTE_COBRAR - (EQUIVALE_SOLES + TOTAL_LISTA);

                if (TOT_EQUIVALE_SOLES > Double.valueOf(format.QuitarFormatNumer(lblImporteCobrar.getText()))) {
                    txtImporteCobrar.selectAll();
                    JOptionPane.showMessageDialog(this, "EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR |||||||||||", "Información", JOptionPane.WARNING_MESSAGE);
                }
            } else {
                EQUIVALE_SOLES = MONTO_AMORTIZAMOV;
                IMPORTE_PENDIENTE = IMPORTE_COBRAR - (EQUIVALE_SOLES + TOTAL_LISTA);
                TOT_EQUIVALE_SOLES = TOTAL_LISTA + EQUIVALE_SOLES;
                if (TOT_EQUIVALE_SOLES > Double.valueOf(format.QuitarFormatNumer(lblImporteCobrar.getText()))) {
                    txtImporteCobrar.selectAll();
                    JOptionPane.showMessageDialog(this, "EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR *****************", "Información", JOptionPane.WARNING_MESSAGE);
                }
            }

            lblMensaje.setText("Pendiente  : " + moneda + " " + format.FormatMoney(String.valueOf(IMPORTE_PENDIENTE)));
            lblEquiVale.setText(cboMoneda.getSelectedItem() + " " + txtImporteCobrar.getText() + "  -> S/. " + format.FormatMoney(String.valueOf(EQUIVALE_SOLES)));

        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(null, "Dato ingresado es incorrecto \n o no a imgresado el importe de Amortización", "Información" + e.getMessage(), JOptionPane.WARNING_MESSAGE);
            txtImporteRecibido.requestFocus();
            txtImporteRecibido.selectAll();
        }
    }

    private void setJTexFieldChanged_vuelto(final JTextField txt) {
        DocumentListener documentListener = new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                printItMov(documentEvent);

            }

            public void insertUpdate(DocumentEvent documentEvent) {
                printItMov(documentEvent);
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                printItMov(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    private void printItMov(DocumentEvent documentEvent) {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE)) {
        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            txtChangedMov();

        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            txtChangedMov();
        }

    }

    /**
     * Returns at once while the received amount is blank. The change is the amount to collect
     * minus the amount received in both currency branches. For example, 200 − 250 shows −50.00,
     * which validacionescajas accepts. The received amount is parsed without QuitarFormatNumer, so
     * a grouping separator makes it fail.
     */
    private void txtChangedMov() {

        try {
            if (!Gutil.isNotBlank(txtImporteRecibido.getText())) {
                return;
            } else {
                MONTO_RECIBIDO = Double.valueOf(txtImporteRecibido.getText());
            }


            MONTO_PAGAR = Double.parseDouble(format.QuitarFormatNumer(txtImporteCobrar.getText()));
            if (MONTO_PAGAR > 0) {
                // This compares the value left by the last amount edit; when it exceeds the amount
                // to collect, that field is reset to 0.00, which fires its own listener.
                if (TOT_EQUIVALE_SOLES > IMPORTE_COBRAR) {
                    JOptionPane.showMessageDialog(null, "EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR QUE EL \nIMPORTE A TOTAL PAGAR |||||||||||", "Información", JOptionPane.WARNING_MESSAGE);
                    txtImporteCobrar.setText("0.00");
                }
                if (cboMoneda.getSelectedItem().equals("$")) {
                    MONTO_VUELTO = MONTO_PAGAR - MONTO_RECIBIDO;
                } else {
                    MONTO_VUELTO = MONTO_PAGAR - MONTO_RECIBIDO;

                }
                txtMontoVuelto.setText(format.FormatMoney(String.valueOf(MONTO_VUELTO)));
            } else {
                JOptionPane.showMessageDialog(this, "Ingrese el Monto del Importe a pagar", "Alerta", JOptionPane.ERROR_MESSAGE);
            }
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(null, "Dato ingresado es incorrecto \n o no a imgresado el importe a cobrar ", "Información", JOptionPane.WARNING_MESSAGE);
            txtImporteRecibido.requestFocus();
            txtImporteRecibido.selectAll();
            System.out.println(e.getMessage());
        }



    }

    /**
     * Offers only documents whose short code is RBO.
     */
    private void CargarComprobanteRBO() {
        cboComprobanteRbo = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>() {
            @Override
            public boolean CompareObject(EDocumento o) {
                boolean returnValue = false;
                returnValue = o.getDescripcionCorta().equalsIgnoreCase("RBO");

                return returnValue;
            }

        });
        for (EDocumento eDocumento : search) {

            cboComprobanteRbo.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());

        }
        cmbComprobanteRbo.setModel(cboComprobanteRbo);
    }

    /**
     * Lists receipt series for transaction id "32" and the current company, then preselects the
     * user's default series. That selection must follow CargarComprobanteRBO, which sets the
     * receipt document read by the filter.
     */
    private void LlenarSerieComprobanteRBO() {
        cboSeriesRbo = new ComboBoxModel();
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = o.getId_comprobante() == Integer.valueOf(cboComprobanteRbo.getSelectedValue().toString()) && o.getId_tranzaccion().equalsIgnoreCase("32") && o.getId_empresa() == Integer.valueOf(format.getIdEmpresa());
                return returnValue;
            }
        });
        search.forEach((eDocumento) -> {
            cboSeriesRbo.Add(eDocumento.getPlantilla(), eDocumento.getSerie());
        });
        cmbSeriesRbo.setModel(cboSeriesRbo);
        cboSeriesRbo.setSelectedItem(DefaultSerieRBO());
    }

    /**
     * Matches process id 14, the selected receipt document, the predeterminado flag and the
     * current user id, with the ids trimmed and compared without case. The last match wins; with
     * none it returns an empty string, which selects nothing.
     */
    private String DefaultSerieRBO() {
        String serie = "";
        List<ESeriesUsuario> search = UtilsClass.Filter(LSeriesUsuario.Series(), new Predicate<ESeriesUsuario>() {
            @Override
            public boolean CompareObject(ESeriesUsuario o) {
                boolean returnValue = false;
                returnValue = o.getId_proceso() == 14 && o.getId_comprobante() == Integer.parseInt(cboComprobanteRbo.getSelectedValue().toString()) && o.isPredeterminado() && o.getId_usuario().trim().equalsIgnoreCase(ListUsuario.getId_usuario().trim());
                return returnValue;
            }
        });
        for (ESeriesUsuario eDocumento : search) {
            serie = eDocumento.getSerie();
        }
        return serie;
    }

    /**
     * Finds the series matching the selected sale document and series text, transaction id "32"
     * and the current branch. It stores their template and printer, and writes the next number,
     * padded to 7 digits, into txtNumero. The template worker also writes txtNumero, so whichever
     * of the two runs last sets the value shown.
     */
    private void NumeroRbo() {
        String serie = cboSeries.getSelectedItem().toString();
        int id_comprobante = Integer.valueOf(cboComprobante.getSelectedValue().toString());
        List<ESeries> search = UtilsClass.Filter(LSeries.Series(), new Predicate<ESeries>() {
            @Override
            public boolean CompareObject(ESeries o) {
                boolean returnValue = false;
                returnValue = id_comprobante == o.getId_comprobante() && serie.equalsIgnoreCase(o.getSerie()) && "32".equalsIgnoreCase(o.getId_tranzaccion()) && Integer.valueOf(format.getIdTienda()) == o.getId_sucursal();
                return returnValue;
            }
        });
        for (ESeries o : search) {
            Plantilla = o.getPlantilla();
            Impresora = o.getImpresora();
            int correl = Integer.valueOf(o.getNumero());
            correl++;
            String codigo = String.valueOf(correl);
            while (codigo.length() < 7) {
                codigo = "0" + codigo;
            }
            System.err.println("Codigo : " + codigo);
            txtNumero.setText(String.valueOf(codigo));

        }
    }

    /**
     * The values 0, 1 and 2 are the cases tested in cmbTasaActionPerformed and in the interest
     * switch of GenerarcuotasFactoresDias.
     */
    private void llenarTasa() {
        CboTasa = new ComboBoxModel();
        CboTasa.Add(0, "NINGUNO");
        CboTasa.Add(1, "TEM");
        CboTasa.Add(2, "TEA");
        cmbTasa.setModel(CboTasa);
    }
}
