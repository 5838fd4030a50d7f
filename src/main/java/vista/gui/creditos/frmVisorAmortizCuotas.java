/*
 * Records a cash-desk payment against one or more credit installments, split across any number of
 * payment lines in soles or dollars. The data-bearing constructor reads amounts, installment ids,
 * receipt series and client from a positional list. It then loads cajas, RBO receipts, payment
 * forms, currencies, banks and cards, and a background series lookup proposes the next receipt
 * number. Three document listeners link the amount, received and mora fields through shared fields
 * such as IMPORTE_COBRAR, IMPORTE_TOTAL_COBRAR and IMP_DSCTO_MORA, so editing one recomputes the
 * amount due, the pending balance or the change. Enter on the received field validates the current
 * line and appends it to the grid model, and totales sums that grid into soles at the typed
 * exchange rate. Saving, by button or F5, validates the header, needs a collaborator turn for the
 * current user, and sends the grid, installment ids and cuota list to LogCaja.Amortizarcuotas in
 * one IdCaja.
 */
package vista.gui.creditos;

import Caja.ETarjetaCuenta;
import Caja.EcuentaBanco;
import Caja.LCuentaBancaria;
import Caja.LTarjetaCuenta;

import Common.ECaja;
import Common.EDocumento;
import Common.EMoneda;
import Common.IdSeries;
import Common.LBanco;
import Common.LCaja;
import Common.LComprobantes;
import Common.LFpago;
import Common.LMoneda;
import Common.LTarjeta;
import Common.LTcambio;

import Components.BoundsPopupMenuListener;
import Components.ComboBox.ComboBoxModel;
import Components.JTextFieldHint;

import Creditos.Ecuota;

import Persona.ETurnoColaborador;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;
import Security.frmLoginAutorice;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import Utils.DateTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.caja.IdCaja;
import sysgrif.ident.creditos.IdCreditos;
import sysgrif.ident.planillas.IdPersona;
import sysgrif.logic.caja.LogCaja;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.creditos.LogCreditos;
import sysgrif.logic.planillas.LogPersona;

import util.Gutil;

import vista.gui.listados.frmListconceptos;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

/**
 * Listeners and key handlers run on the Swing event thread and share the mutable fields below. The
 * SwingWorker doInBackground bodies run on a worker thread yet still read text fields and combo
 * selections, so those inputs must be set before a worker is started.
 */
public class frmVisorAmortizCuotas extends javax.swing.JDialog
{

    /**
     * Grid model of payment lines, created by Cabecera. AddDatos appends to it, QuitarItem removes
     * from it, and totales and txtChanged_amortizacion sum it. Grabar hands this same instance to
     * IdCaja, so its column order is part of what the save call receives.
     */
    private ModelClass Model;
    private IdSistema IdS;
    private LogCommon LogCom;
    private ListTableModel tblComprobante;
    private ComboBoxModel cboComprobante;
    private ListTableModel tblFPago;
    private ListTableModel tblMoneda;
    private ComboBoxModel cboMoneda;
    private ListTableModel tblCaja;
    private ComboBoxModel cboBanco;
    private ListTableModel tblTarjeta;
    private ComboBoxModel cboTarjeta;
    /**
     * Payment kind chosen by HabilitarEstadoCredito from the form name: 1 cheque, 2 deposit or
     * bank, 3 cash, 4 card, 5 anything else. validaPagos reads it to decide whether the line needs
     * an operation number or a change that is not positive.
     */
    private int op_fp;
    /**
     * Shared helper for money formatting, for stripping that formatting back to plain numbers, for
     * the session empresa and tienda ids and for the database parameters.
     */
    Gutil format = new Gutil();
    /**
     * Total mora in soles. It starts from data index 2, is replaced by CalcularMora, and is added
     * to MONTO_TOTAL whenever the amount field changes.
     */
    double IMPORTE_MORA;
    double PORCENT_MORA;
    double IMP_INTERES;
    /**
     * Amount owed for this payment. txtChanged_amortizacion recomputes it as MONTO_TOTAL plus
     * IMPORTE_MORA minus IMP_DSCTO_MORA, and quitarMora as IMPORTE_TOTAL_COBRAR minus
     * IMP_DSCTO_MORA. The over-payment checks compare against it.
     */
    private double IMPORTE_COBRAR;
    /**
     * Baseline due with the full mora: from data index 1, then reset by CalcularMora to
     * MONTO_TOTAL plus the fresh mora. quitarMora always starts from it, so repeated mora edits
     * never pile up.
     */
    private double IMPORTE_TOTAL_COBRAR;
    /**
     * Amount without mora, from data index 0; while it is 0, validacionescajas refuses every
     * payment line.
     */
    private double MONTO_TOTAL;
    ArrayList DataIdcuota;
    /**
     * Current entry in soles: the typed amount times the exchange rate for USD, or the amount
     * itself otherwise. AddDatos writes it into the Equivale column.
     */
    private double EQUIVALE_SOLES;
    /**
     * Soles already in the grid plus the current entry; txtChanged compares it with IMPORTE_COBRAR
     * to catch over-payment.
     */
    private double TOT_EQUIVALE_SOLES;
    private Double MONTO_RECIBIDO;
    private double MONTO_PAGAR;
    /**
     * Amount minus received, in the selected currency. A negative value is change to hand back; a
     * positive one means too little was received, which validaPagos and validacionescajas both
     * refuse.
     */
    private double MONTO_VUELTO;
    private IdCaja IdC;
    private LogCaja LogC;
    /**
     * Installment ids split from data index 4 and passed unchanged to IdCaja in Grabar.
     */
    String[] Id_Cuotas;
    private ComboBoxModel cboCaja;
    private ComboBoxModel cboFPago;
    private ComboBoxModel cboCuenta;
    /**
     * Concept sent with the movement. It starts as 6607, like the txtIdconcepto text, and changes
     * only through the concept lookup or the concept list.
     */
    private String Id_Concepto;
    /**
     * Client id, document number and name from data indexes 7, 8 and 9; Grabar sends them as the
     * person, dni and name of the movement.
     */
    private String ID_CLIENTE;
    private String RUC;
    private String PROVEEDOR;
    /**
     * Mora waived: the reference mora in txtPorcent_mora minus what txtMora shows. quitarMora sets
     * it, and it is subtracted from the amount due.
     */
    private double IMP_DSCTO_MORA;
    /**
     * Current user, taken as the first element of LUsuario.Usuario(); Grabar uses its person id to
     * find the collaborator turn.
     */
    private EUsuario ListUsuario;

    /**
     * Builds the form with payment forms, layout and number padding only. It reads no cuota data
     * and does not call Cabecera, Cargarusuariocaja or the field listeners as the data constructor
     * does; main opens the dialog through this one.
     */
    public frmVisorAmortizCuotas(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        // next() throws NoSuchElementException when the user collection is empty, so a user must
        // be loaded before the dialog is built.
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        pnlTotales.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        // Also starts the background series lookup through getConfiguracionPlantilla; its done
        // step later loads currencies, banks and cards.
        llenarFormaPago();
        if (cboFPago != null)
        {
            HabilitarEstadoCredito();
        }

        FortmatosJtextField();
        format.MetroTableUI(tblGrid, jScrollPane1);
    }

    /**
     * Positional data layout: 0 total without mora, 1 amount to collect, 2 mora, 3 mora percent, 4
     * comma-separated installment ids, 5 series, 6 number, 7 client id, 8 document number, 9
     * client name, 10 interest. Every entry is read with toString, so a null entry throws, and the
     * numeric entries must parse with Double.valueOf. The cuota list is kept for CalcularMora and
     * Grabar.
     */
    public frmVisorAmortizCuotas(java.awt.Frame parent, boolean modal, ArrayList data, List<Ecuota> ecuotas)
    {
        super(parent, modal);
        initComponents();
        listCuotas = ecuotas;
        ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        lblImpDscto.setVisible(false);
        txtImpDscto.setVisible(false);
        // The series must be filled before Cargarusuariocaja below, because the series lookup it
        // triggers filters on txtSerie. The number set here is later replaced by the next
        // correlative when a configuration row is found.
        txtSerie.setText(data.get(5).toString());
        txtNumero.setText(data.get(6).toString());
        ID_CLIENTE = data.get(7).toString();
        RUC = data.get(8).toString();
        PROVEEDOR = data.get(9).toString();

        getRootPane().setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(153, 153, 153)));
        pnlTotales.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(153, 153, 153)));
        // Loads cajas, then RBO receipts, then payment forms, which in turn starts the series
        // worker; that is why cboFPago is already set at the null check below.
        Cargarusuariocaja();
        if (cboFPago != null)
        {
            HabilitarEstadoCredito();
        }
        MONTO_TOTAL = Double.valueOf(data.get(0).toString());
        IMPORTE_COBRAR = Double.valueOf(data.get(1).toString());
        IMPORTE_TOTAL_COBRAR = Double.valueOf(data.get(1).toString());
        IMPORTE_MORA = Double.valueOf(data.get(2).toString());

        PORCENT_MORA = Double.valueOf(data.get(3).toString());
        IMP_INTERES = Double.valueOf(data.get(10).toString());
        System.err.println("MONTO_TOTAL: " + MONTO_TOTAL);
        System.err.println("MONTO_TOTAL: " + IMPORTE_COBRAR);

        // Both fields get the starting mora: txtPorcent_mora keeps it as the reference and txtMora
        // shows what will be charged. They are written before setJTexFieldChanged_mora is
        // attached, so no waiver is computed at start and IMP_DSCTO_MORA stays 0.
        txtMora.setText(format.FormatMoney(String.valueOf(IMPORTE_MORA)));
        txtPorcent_mora.setText(format.FormatMoney(String.valueOf(IMPORTE_MORA)));
        lblImporteCobrar.setText(format.FormatMoney(String.valueOf(IMPORTE_COBRAR)));
        txtSaldoPagar.setText(format.FormatMoney(String.valueOf(IMPORTE_COBRAR)));
        // Written before the amount listener is attached, which also keeps txtChanged_amortizacion
        // from running before Cabecera creates Model.
        txtImporteCobrar.setText(format.FormatMoney(String.valueOf(IMPORTE_COBRAR)));
        Id_Concepto = "6607";
        ObtenerTeclas();
        // Creates Model; it must exist before the listeners below, which read its rows.
        Cabecera();
        DataIdcuota = new ArrayList();
        // los ids de las cuotas llegan como una cadena separada por comas
        Id_Cuotas = data.get(4).toString().trim().split(",");
        for (int i = 0; i < Id_Cuotas.length; i++)
        {
            System.err.println("Id_cuota :" + Id_Cuotas[i]);
        }

        txtNroCuotas.setText(format.FormatMoney(String.valueOf(Id_Cuotas.length - 1)));
        System.err.println("");
        // From here on, editing the amount recomputes the pending balance, editing the received
        // amount recomputes the change, and editing txtMora recomputes the waiver and the amount
        // due.
        setJTexFieldChanged_Amortiza(txtImporteCobrar);
        setJTexFieldChanged_vuelto(txtImporteRecibido);
        setJTexFieldChanged_mora(txtMora);
        // An ActionListener fires on user clicks but not on setSelected, so when CobrarMora checks
        // the box again it does not call itself.
        chkGeneraMora.addActionListener(e -> CobrarMora());
        // The movement date drives both the mora recalculation and the sale date that Grabar
        // saves.
        txtFecMovimiento.setDate(format.getDateOfDay());
        FortmatosJtextField();
        format.MetroTableUI(tblGrid, jScrollPane1);
        //enviar los eventos de los combobox para que no puerda visualizarse los items
        BoundsPopupMenuListener listener = new BoundsPopupMenuListener(true, false);
        cmbCuenta.addPopupMenuListener(listener);

        // The rate is loaded last in this constructor; until then txtTipoCambio is empty.
        ListarTipocambio();

    }

    /**
     * Takes the first row of the exchange table in LTcambio.getTCambio. Column 2 is the rate,
     * passed through FormatMoney and stripped back to a plain number; column 0 is the id that
     * Grabar sends. With no rows the id falls back to 1 and the rate to 0.00, so every USD amount
     * counts as 0 soles in the totals and in the pending balance.
     */
    private void ListarTipocambio()
    {
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0)
        {
            txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 2).toString())));
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        }
        else
        {
            Id_Tipocambio = 1;
            txtTipoCambio.setText("0.00");
        }
    }
    /**
     * Exchange table read by ListarTipocambio; only its first row is used.
     */
    private ListTableModel tblTipocambio;
    /**
     * Exchange rate id sent by Grabar; 1 when no rate row exists.
     */
    private Integer Id_Tipocambio;

    /**
     * Returns the id of a currency flagged as default, keeping the last one when several are
     * flagged, or 1 when none is; llenarMoneda selects it.
     */
    private int MonedaPredeterminada()
    {
        int res = 1;
        List<EMoneda> search = UtilsClass.Filter(LMoneda.Moneda(), new Predicate<EMoneda>()
        {
            @Override
            public boolean CompareObject(EMoneda o)
            {
                boolean returnValue = false;
                returnValue = o.isPredeterminado();
                return returnValue;
            }
        });
        for (EMoneda o : search)
        {
            if (o.isPredeterminado())
            {
                res = o.getId_moneda();
            }
        }
        return res;
    }

    /**
     * Zero-pads the receipt number to 7 digits and the series to 4. On focus the leading zeros are
     * dropped by parsing to int, and on leaving they are put back. For example, 0000123 becomes
     * 123 while editing and 0000123 again afterwards, and an empty field leaves as 0000000 or
     * 0000.
     */
    private void FortmatosJtextField()
    {
        txtNumero.addFocusListener(new FocusListener()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                if (Gutil.isNotBlank(txtNumero.getText()))
                {
                    // Integer.parseInt throws NumberFormatException on non-digit text or on values
                    // beyond int range. Nothing here catches it, and the key handlers limit only
                    // length, not characters.
                    int codigo = Integer.parseInt(txtNumero.getText());
                    txtNumero.setText(codigo + "");
                }
            }

            @Override
            public void focusLost(FocusEvent e)
            {
                String codigo = "";
                codigo = txtNumero.getText();
                // Pads on the left until 7 characters; longer text is kept as it is.
                while (codigo.length() < 7)
                {
                    codigo = "0" + codigo;
                }
                txtNumero.setText(codigo.toString());
            }
        });

        // Same scheme as the number, padded to 4 characters.
        txtSerie.addFocusListener(new FocusListener()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                if (Gutil.isNotBlank(txtSerie.getText()))
                {
                    int codigo = Integer.parseInt(txtSerie.getText());
                    txtSerie.setText(codigo + "");
                }
            }

            @Override
            public void focusLost(FocusEvent e)
            {
                String codigo = "";
                codigo = txtSerie.getText();
                while (codigo.length() < 4)
                {
                    codigo = "0" + codigo;
                }
                txtSerie.setText(codigo.toString());
            }
        });
    }

    private void ListarCaja()
    {
    }

    /**
     * Lays out the payment inputs for the selected payment form. Fields are hidden by moving them
     * below the 190-pixel-high pnlCabdatos (y 600, 800 or 2000). ValidaSelects, AddDatos and
     * Teclas later read those y values to tell what is in view, so any layout change here must
     * keep their checks in step. Each branch also reloads banks and cards; for cheque, deposit,
     * bank and card it reloads the account list too.
     */
    private void HabilitarEstadoCredito()
    {
        Pattern f = Pattern.compile("CHEQUE", Pattern.CASE_INSENSITIVE);
        String cad = cboFPago.getSelectedItem().toString();

        Matcher fit = f.matcher(cad);
        // matches() compares the whole item text, ignoring case, so CHEQUE matches but a longer
        // name such as Pago con cheque falls through to the last case.
        if (fit.matches())
        {
            op_fp = 1;
            // Cheque layout: bank combo and operation number on row y 120, account combo out of
            // view, amount fields on row y 150.
            cmbBanco.setBounds(106, 120, 230, 26);
            lblBanco.setText("Banco :");
            lblBanco.setBounds(3, 120, 90, 26);
            cmbTarjeta.setBounds(106, 600, 280, 26);
            txtNroOperacion.setBounds(450, 120, 150, 26);
            cmbCuenta.setBounds(340, 2000, 140, 26);
            lblCuenta.setBounds(250, 2000, 90, 26);
            txtImporteCobrar.setBounds(106, 150, 120, 30);
            txtImporteRecibido.setBounds(250, 150, 120, 30);
            lblImporte.setBounds(3, 150, 90, 30);
            lblVuelto.setBounds(410, 150, 60, 30);
            txtMontoVuelto.setBounds(480, 150, 120, 30);
            ListarBanco();
            // Needs a selected bank whose value parses as an integer; the accounts listed are
            // those of that bank in the current empresa and tienda.
            CargarCuentaBancaria(Integer.valueOf(cboBanco.getSelectedValue().toString()));
        }
        else
        {
            Pattern fb = Pattern.compile("DEPOSITO", Pattern.CASE_INSENSITIVE);
            String cadb = cboFPago.getSelectedItem().toString();
            Matcher fitb = fb.matcher(cadb);
            if (fitb.matches())
            {
                // Deposit layout: bank, account and operation number on row y 120, amount fields
                // on row y 150.
                op_fp = 2;
                cmbBanco.setBounds(106, 120, 140, 26);
                lblBanco.setBounds(3, 120, 90, 26);
                cmbTarjeta.setBounds(106, 600, 280, 26);
                txtNroOperacion.setBounds(500, 120, 100, 26);
                cmbCuenta.setBounds(340, 120, 140, 26);
                lblCuenta.setBounds(250, 120, 90, 26);
                txtImporteCobrar.setBounds(106, 150, 120, 30);
                txtImporteRecibido.setBounds(250, 150, 120, 30);
                lblImporte.setBounds(3, 150, 90, 30);
                lblBanco.setText("Banco :");
                lblVuelto.setBounds(410, 150, 60, 30);
                txtMontoVuelto.setBounds(480, 150, 120, 30);
                ListarBanco();
                CargarCuentaBancaria(Integer.valueOf(cboBanco.getSelectedValue().toString()));
            }
            else
            {
                Pattern fe = Pattern.compile("EFECTIVO", Pattern.CASE_INSENSITIVE);
                String cade = cboFPago.getSelectedItem().toString();
                Matcher faite = fe.matcher(cade);

                if (faite.matches())
                {
                    // Cash layout: bank, card, operation number and account all out of view, and
                    // the amount fields moved up to row y 120, which ValidaSelects accepts without
                    // any selection. No account list is reloaded here.
                    op_fp = 3;
                    cmbBanco.setBounds(106, 600, 140, 26);
                    lblBanco.setBounds(3, 600, 90, 26);
                    cmbTarjeta.setBounds(106, 600, 280, 26);
                    txtNroOperacion.setBounds(500, 600, 100, 26);
                    txtImporteCobrar.setBounds(106, 120, 120, 30);
                    lblImporte.setBounds(3, 120, 90, 30);
                    txtImporteRecibido.setBounds(250, 120, 120, 30);
                    lblVuelto.setBounds(410, 120, 60, 30);
                    txtMontoVuelto.setBounds(480, 120, 120, 30);
                    cmbCuenta.setBounds(340, 800, 140, 26);
                    lblCuenta.setBounds(250, 800, 90, 26);
                    jPanel2.setPreferredSize(new Dimension(603, 220));
                    ListarBanco();
                    jPanel2.setPreferredSize(new Dimension(603, 220));
                }
                else
                {
                    Pattern ft = Pattern.compile("TARJETA", Pattern.CASE_INSENSITIVE);
                    String cadt = cboFPago.getSelectedItem().toString();
                    Matcher fitt = ft.matcher(cadt);
                    if (fitt.matches())
                    {
                        // Card layout: the bank combo leaves view while its label is renamed and
                        // reused for the card combo at y 120; the accounts come from the selected
                        // card.
                        op_fp = 4;
                        cmbBanco.setBounds(106, 600, 140, 26);
                        lblBanco.setBounds(3, 120, 90, 26);
                        lblBanco.setText("Tarjeta :");
                        txtNroOperacion.setBounds(500, 120, 100, 26);
                        cmbTarjeta.setBounds(106, 120, 140, 26);
                        cmbCuenta.setBounds(340, 120, 140, 26);
                        lblCuenta.setBounds(250, 120, 90, 26);
                        txtImporteCobrar.setBounds(106, 150, 120, 30);
                        txtImporteRecibido.setBounds(250, 150, 120, 30);
                        lblImporte.setBounds(3, 150, 90, 30);
                        lblVuelto.setBounds(410, 150, 60, 30);
                        txtMontoVuelto.setBounds(480, 150, 120, 30);
                        ListarBanco();
                        // The card value must parse as an integer here, while ValidaSelects later
                        // compares it as the text 00000.
                        CargarCuentaTarjeta(Integer.valueOf(cboTarjeta.getSelectedValue().toString()));
                    }
                    else
                    {
                        // banco
                        Pattern fb1 = Pattern.compile("BANCO", Pattern.CASE_INSENSITIVE);
                        String cadb1 = cboFPago.getSelectedItem().toString();
                        Matcher fitb1 = fb1.matcher(cadb1);
                        if (fitb1.matches())
                        {
                            // BANCO shares code 2 with deposit, so validaPagos also asks for an
                            // operation number; in this layout the number field sits at y 87.
                            op_fp = 2;
                            cmbBanco.setBounds(106, 120, 140, 26);
                            lblBanco.setBounds(3, 120, 90, 26);
                            cmbTarjeta.setBounds(106, 600, 280, 26);
                            txtNroOperacion.setBounds(500, 87, 100, 26);
                            cmbCuenta.setBounds(340, 120, 140, 26);
                            lblCuenta.setBounds(250, 120, 90, 26);
                            txtImporteCobrar.setBounds(106, 150, 120, 30);
                            txtImporteRecibido.setBounds(250, 150, 120, 30);
                            lblImporte.setBounds(3, 150, 90, 30);
                            lblBanco.setText("Banco :");
                            lblVuelto.setBounds(410, 150, 60, 30);
                            txtMontoVuelto.setBounds(480, 150, 120, 30);
                            ListarBanco();
                            CargarCuentaBancaria(Integer.valueOf(cboBanco.getSelectedValue().toString()));
                        }
                        else
                        {
                            // Any other form name: code 5, with everything but the amount fields
                            // out of view, nearly the cash layout, so validaPagos only checks that
                            // the change is not positive.
                            op_fp = 5;
                            cmbBanco.setBounds(106, 600, 140, 26);
                            lblBanco.setBounds(5, 600, 70, 26);
                            cmbTarjeta.setBounds(106, 600, 280, 26);
                            txtNroOperacion.setBounds(500, 600, 100, 26);
                            cmbCuenta.setBounds(340, 800, 140, 26);
                            lblCuenta.setBounds(250, 800, 90, 26);
                            txtImporteCobrar.setBounds(106, 120, 120, 30);
                            lblImporte.setBounds(3, 120, 90, 30);
                            txtImporteRecibido.setBounds(250, 120, 120, 30);
                            lblVuelto.setBounds(410, 120, 60, 30);
                            txtMontoVuelto.setBounds(480, 120, 120, 30);
                            ListarBanco();
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the caja combo with the cajas of the current empresa (id as value, name as label),
     * then continues the load chain with CargarComprobante.
     */
    private void Cargarusuariocaja()
    {
        cboCaja = new ComboBoxModel();

        List<ECaja> search = UtilsClass.Filter(LCaja.Caja(), new Predicate<ECaja>()
        {
            @Override
            public boolean CompareObject(ECaja o)
            {
                boolean returnValue = false;
                // Parses the session empresa id for every caja, so a non-numeric id throws
                // NumberFormatException.
                returnValue = o.getId_empresa() == Integer.valueOf(format.getIdEmpresa());
                return returnValue;
            }
        });

        for (ECaja eDocumento : search)
        {
            cboCaja.Add(eDocumento.getId_cajabanco(), eDocumento.getCaja());
        }

        cmbCaja.setModel(cboCaja);
        CargarComprobante();
    }

    /**
     * Rebuilds the account combo with the accounts whose sucursal, caja-bank id and empresa match
     * the current tienda, the given bank and the current empresa. Grabar later saves the selected
     * account id.
     */
    private void CargarCuentaBancaria(final int id_banco)
    {

        cboCuenta = new ComboBoxModel();
        List<EcuentaBanco> search = UtilsClass.Filter(LCuentaBancaria.Cuenta(), new Predicate<EcuentaBanco>()
        {
            @Override
            public boolean CompareObject(EcuentaBanco o)
            {
                boolean returnValue = false;
                returnValue = (o.getId_sucursal() == Integer.valueOf(format.getIdTienda()) && o.getId_cajabanco() == id_banco && o.getId_empresa() == Integer.valueOf(format.getIdEmpresa()));
                return returnValue;
            }
        });

        for (EcuentaBanco e : search)
        {
            cboCuenta.Add(e.getId_cuenta(), e.getCuenta());
        }
        cmbCuenta.setModel(cboCuenta);

    }

    /**
     * Rebuilds the account combo from the accounts of the given card, labeled by account number;
     * it replaces any bank accounts loaded before.
     */
    private void CargarCuentaTarjeta(final int id_tarjeta)
    {
        System.err.println("Cargando tarjeta");

        cboCuenta = new ComboBoxModel();
        System.err.println("id_tarjeta: " + id_tarjeta);
        List<ETarjetaCuenta> search = UtilsClass.Filter(LTarjetaCuenta.Cuenta(), new Predicate<ETarjetaCuenta>()
        {
            @Override
            public boolean CompareObject(ETarjetaCuenta o)
            {
                boolean returnValue = false;
                returnValue = (o.getId_tarjeta() == id_tarjeta);
                return returnValue;
            }
        });

        for (ETarjetaCuenta e : search)
        {
            cboCuenta.Add(e.getId_cuenta(), e.getNro_cuenta());
        }
        cmbCuenta.setModel(cboCuenta);

    }

    /**
     * Offers only documents whose short description is RBO, ignoring case. The selected one
     * filters the series lookup and is saved as the caja receipt type, and loading the payment
     * forms follows.
     */
    private void CargarComprobante()
    {

        cboComprobante = new ComboBoxModel();
        List<EDocumento> search = UtilsClass.Filter(LComprobantes.Documentos(), new Predicate<EDocumento>()
        {
            @Override
            public boolean CompareObject(EDocumento o)
            {
                boolean returnValue = false;
                returnValue = (o.getDescripcionCorta().equalsIgnoreCase("RBO"));

                return returnValue;
            }
        });

        for (EDocumento eDocumento : search)
        {
            cboComprobante.Add(eDocumento.getIdComprobante(), eDocumento.getDescripcionCorta());
        }
        cmbComprobante.setModel(cboComprobante);
        llenarFormaPago();

    }

    /**
     * Replaces the payment form model and starts the series lookup; applying the form's layout is
     * left to HabilitarEstadoCredito.
     */
    private void llenarFormaPago()
    {
        cboFPago = LFpago.CboFormaPago();
        cmbFPago.setModel(cboFPago);
        getConfiguracionPlantilla();

    }

    /**
     * Runs from the series worker's done step on the event thread. It loads currencies, picks the
     * default one, selects payment form 03 and then 01 so that 01 ends selected, and reloads banks
     * and cards.
     */
    private void llenarMoneda()
    {
        cboMoneda = LMoneda.CboMoneda();

        cmbMoneda.setModel(cboMoneda);
        cboMoneda.setSelectedValue(MonedaPredeterminada());
        cboFPago.setSelectedValue("03");
        cboFPago.setSelectedValue("01");
        ListarBanco();

    }

    /**
     * Replaces the bank model and always reloads cards as well.
     */
    private void ListarBanco()
    {
        cboBanco = LBanco.CboBanco();
        cmbBanco.setModel(cboBanco);
        Listartarjetas();
    }

    private void Listartarjetas()
    {

        cboTarjeta = LTarjeta.CboTarjeta();
        cmbTarjeta.setModel(cboTarjeta);

    }
    /**
     * Static counter of finished series lookups across all instances; it is only printed.
     */
    static int ind = 1;

    /**
     * Looks up the series configuration off the event thread for the current tienda, transaction
     * 32, the typed series, the selected receipt and state 1. On a hit, column 2 holds the last
     * used correlative, and the next one, zero-padded to 7 digits, goes into txtNumero: 41 becomes
     * 0000042. With no row the series is cleared, so the series checks in the validations fail. In
     * both cases llenarMoneda follows.
     */
    private void getConfiguracionPlantilla()
    {

        SwingWorker work = new SwingWorker()
        {
            private ListTableModel tblPlantilla;
            private String Plantilla;
            private String Impresora;
            private IdSeries IdSer;

            @Override
            protected ListTableModel doInBackground()
            {
                IdSer = new IdSeries();
                LogCom = new LogCommon(format.paramsDatabase());
                // Single quotes in the series are doubled before the text is placed in the
                // condition string.
                IdSer.setCondicion("where id_sucursal=" + format.getIdTienda() + "  and id_tranzaccion='32' and serie='" + txtSerie.getText().replace("'", "''") + "' and id_comprobante ='" + cboComprobante.getSelectedValue() + "' and id_estado =1");
                return tblPlantilla = LogCom.V_CONFIGSERIES(IdSer);
            }

            @Override
            protected void done()
            {
                ind = ind + 1;
                System.err.println("Secuds :" + System.currentTimeMillis() + "::: " + ind);
                if (tblPlantilla.getRowCount() > 0)
                {

                    Plantilla = tblPlantilla.getValueAt(0, 4).toString();
                    Impresora = tblPlantilla.getValueAt(0, 3).toString();
                    System.err.println("Plantillas :" + Plantilla);
                    // Integer.valueOf throws when the stored correlative is not an integer, which
                    // ends done before llenarMoneda runs.
                    int correl = Integer.valueOf(tblPlantilla.getValueAt(0, 2).toString());
                    correl = correl + 1;
                    String codigo = String.valueOf(correl);
                    while (codigo.length() < 7)
                    {
                        codigo = "0" + codigo;
                    }
                    txtNumero.setText(String.valueOf(codigo));
                }
                else
                {
                    txtSerie.setText(null);
                    Plantilla = null;
                    Impresora = null;
                }
                llenarMoneda();

            }
        };
        work.execute();
    }
 /**
  * Seller name field, created in initComponents and filled by SeccionarVendedor and
  * ListarVendedor.
  */
 private JTextField txtNompersonal;

    /**
     * Attaches Teclas to every direct child of pnlCabdatos; fields in other panels, such as
     * txtIdconcepto, get only their own key listeners.
     */
    private void ObtenerTeclas()
    {
        Component[] componentes = pnlCabdatos.getComponents();
        for (int i = 0; i < componentes.length; i++)
        {
            componentes[i].addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent evt)
                {
                    Teclas(evt);
                }
            });
        }

    }

    /**
     * Keyboard navigation. Enter or Down walks forward through the header fields, Enter or Right
     * through the payment inputs, Up walks back, and Left moves back across the combos. The blocks
     * are separate ifs, so one Enter can match in two blocks, and within a block the last match
     * wins: Enter on chkGeneraMora ends on txtMora. Targets among the payment inputs depend on y
     * positions set by HabilitarEstadoCredito.
     */
    private void Teclas(KeyEvent evt)
    {
        if (evt.getKeyCode() == evt.VK_ENTER || evt.getKeyCode() == evt.VK_DOWN)
        {
            if (evt.getSource() == cmbComprobante)
            {
                txtSerie.requestFocus();
            }
            if (evt.getSource() == txtSerie)
            {
                txtNumero.requestFocus();
            }
            if (evt.getSource() == txtNumero)
            {
                txtIdPersonal.requestFocus();
            }

            if (evt.getSource() == txtNumero)
            {
                txtIdPersonal.requestFocus();
            }
            if (evt.getSource() == txtIdPersonal)
            {
                txtRboRef.requestFocus();
            }
            if (evt.getSource() == txtRboRef)
            {
                txtIdconcepto.requestFocus();
            }
            if (evt.getSource() == txtIdconcepto)
            {
                cmbFPago.requestFocus();
            }

            if (evt.getSource() == txtNroOperacion)
            {
                txtImporteCobrar.requestFocus();
                txtImporteCobrar.selectAll();
            }
            if (evt.getSource() == txtImporteCobrar)
            {

                txtImporteRecibido.requestFocus();
                txtImporteRecibido.selectAll();
            }
            if (evt.getSource() == chkGeneraMora)
            {
                chkGeneraMora.requestFocus();
            }
            if (evt.getSource() == chkGeneraMora)
            {
                txtMora.requestFocus();
            }

        }
        if (evt.getKeyCode() == evt.VK_ENTER || evt.getKeyCode() == evt.VK_RIGHT)
        {

            if (evt.getSource() == cmbFPago)
            {
                cmbMoneda.requestFocus();
            }
            if (evt.getSource() == cmbMoneda)
            {
                chkGeneraMora.requestFocus();
            }

            // From txtMora, focus goes to the first of bank, card or amount found at y 86;
            // txtMora's own Enter handler also runs CalcularMora on the same key.
            if (evt.getSource() == txtMora)
            {
                if (cmbBanco.getLocation().y == 86)
                {
                    cmbBanco.requestFocus();
                }
                else if (cmbTarjeta.getLocation().y == 86)
                {
                    cmbTarjeta.requestFocus();
                }
                else if (txtImporteCobrar.getLocation().y == 86)
                {
                    txtImporteCobrar.requestFocus();
                    txtImporteCobrar.selectAll();
                }
            }
            if (evt.getSource() == cmbBanco)
            {
                txtNroOperacion.requestFocus();
                txtNroOperacion.selectAll();

            }
            if (evt.getSource() == cmbTarjeta)
            {
                txtNroOperacion.requestFocus();
                txtNroOperacion.selectAll();
            }

        }
        if (evt.getKeyCode() == evt.VK_UP)
        {
            if (evt.getSource() == txtSerie)
            {
                cmbComprobante.requestFocus();
            }
            if (evt.getSource() == txtNumero)
            {
                txtSerie.requestFocus();
                txtSerie.selectAll();
            }
            if (evt.getSource() == txtIdPersonal)
            {
                txtNumero.requestFocus();
                txtNumero.selectAll();
            }

            // Back from the operation number to whichever of card or bank sits at y 86.
            if (evt.getSource() == txtNroOperacion)
            {
                if (cmbTarjeta.getLocation().y == 86)
                {
                    cmbTarjeta.requestFocus();
                }
                else if (cmbBanco.getLocation().y == 86)
                {
                    cmbBanco.requestFocus();
                }
            }

            // Back from the amount to the operation number when it sits at y 86, otherwise to the
            // currency combo.
            if (evt.getSource() == txtImporteCobrar)
            {
                if (txtNroOperacion.getLocation().y == 86)
                {

                    txtNroOperacion.requestFocus();
                    txtNroOperacion.selectAll();

                }
                else
                {
                    cmbMoneda.requestFocus();
                }

            }

            if (evt.getSource() == txtImporteRecibido)
            {
                txtImporteCobrar.requestFocus();
                txtImporteCobrar.selectAll();
            }

        }
        if (evt.getKeyCode() == evt.VK_LEFT)
        {
            if (evt.getSource() == cmbFPago)
            {
                txtIdPersonal.requestFocus();
            }
            if (evt.getSource() == cmbMoneda)
            {
                cmbFPago.requestFocus();
            }

            if (evt.getSource() == cmbBanco)
            {
                if (cmbBanco.getLocation().y == 86)
                {
                    cmbMoneda.requestFocus();
                }

            }

            if (evt.getSource() == cmbTarjeta)
            {
                if (cmbTarjeta.getLocation().y == 86)
                {
                    cmbMoneda.requestFocus();
                }

            }

        }

    }

    /**
     * Defines the 18 grid columns. AddDatos writes rows in this order, and other code reads them
     * by index: 4 currency code, 5 amount, 6 received, 8 change, 16 mora. Columns 1 to 3 and 9 to
     * 14 are hidden but still carry the bank, card, operation number and ids.
     */
    private void Cabecera()
    {
        Model = new ModelClass();
        Model.addColumn("F/Pago");
        Model.addColumn("Banco");
        Model.addColumn("Tarjeta");
        Model.addColumn("Nro/Operación");
        Model.addColumn("M");
        Model.addColumn("Importe(S/ | $)");
        Model.addColumn("Imp.Recibido(S/.| $ )");
        Model.addColumn("Equivale(S/.)");
        Model.addColumn("Vuelto(S/.| $)");
        Model.addColumn("idMoneda");
        Model.addColumn("idFormaPago");
        Model.addColumn("idBanco");
        Model.addColumn("idTarjeta");
        Model.addColumn("iddetmov");
        Model.addColumn("op");
        Model.addColumn("id_cuenta");
        Model.addColumn("Mora");
        Model.addColumn("Imp.Dscto");
        tblGrid.setModel(Model);

        // Widths are set only for the first eight columns; the rest keep their defaults.
        tblGrid.getColumnModel().getColumn(0).setPreferredWidth(70);
        tblGrid.getColumnModel().getColumn(1).setPreferredWidth(130);
        tblGrid.getColumnModel().getColumn(2).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(3).setPreferredWidth(100);
        tblGrid.getColumnModel().getColumn(4).setPreferredWidth(30);
        tblGrid.getColumnModel().getColumn(5).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(6).setPreferredWidth(120);
        tblGrid.getColumnModel().getColumn(7).setPreferredWidth(120);

        // Column indexes hidden by setOcultarColumnasJTable; keep them in step with the column
        // list above.
        int[] ColumResize =
        {
            1, 2, 3, 9, 10, 11, 12, 13, 14
        };

        Gutil.setOcultarColumnasJTable(tblGrid, ColumResize);
    }

    /**
     * Opens the seller list modally; once it closes, the id and name it exposes are copied into
     * the seller fields.
     */
    private void SeccionarVendedor()
    {
        frmListadoVendedores v = new frmListadoVendedores(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        txtIdPersonal.setText(v.idcopersonal);
        txtNompersonal.setText(v.nom_personal);
    }

    /**
     * Looks up a persona by id off the event thread, doubling single quotes in the id. In done, a
     * found row puts column 2, the name, into txtNompersonal; with no row the seller list opens so
     * the user can pick one.
     */
    private void ListarVendedor(final String idpersona)
    {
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
                IdPer.setCondicion(" where id_persona='" + idpersona.replace("'", "''") + "' order by id_persona");
                LogPer = new LogPersona(format.paramsDatabase());
                return tblPer = LogPer.v_persona(IdPer);
            }

            @Override
            protected void done()
            {

                if (doInBackground().getRowCount() > 0)
                {
                    txtNompersonal.setText(tblPer.getValueAt(0, 2).toString());
                }
                else
                {
                    SeccionarVendedor();
                }
                try
                {
                    this.finalize();
                }
                catch (Throwable ex)
                {
                    Logger.getLogger(frmVisorAmortizCuotas.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * Checks the current line by payment kind. Cheque, deposit or bank, and card require an
     * operation number, report in lblMensaje and move focus there. Cash and other kinds pass only
     * when MONTO_VUELTO is not positive: 100 due with 80 received gives 20 and is refused, while
     * 80 due with 100 received gives -20 and passes.
     */
    private boolean validaPagos()
    {
        boolean res = false;

        if (op_fp == 1)
        {

            // Condición válida para cheque
            if (!Gutil.isNotBlank(txtNroOperacion.getText()))
            {
                res = false;
                txtNroOperacion.requestFocus();
                lblMensaje.setText("INGRESE EL NRO DE CHEQUE");
            }
            else
            {
                res = true;
                lblMensaje.setText("");
            }
        }

        else if (op_fp == 2)
        {
            // Condición válida para depósito bancario
            if (!Gutil.isNotBlank(txtNroOperacion.getText()))
            {
                res = false;
                txtNroOperacion.requestFocus();
                lblMensaje.setText("INGRESE EL NRO DE OPERACIÓN");
            }
            else
            {
                res = true;
                lblMensaje.setText("");
            }

        }
        else if (op_fp == 4)
        {
            if (!Gutil.isNotBlank(txtNroOperacion.getText()))
            {
                res = false;
                txtNroOperacion.requestFocus();
                lblMensaje.setText("INGRESE EL NRO DE OPERACIÓN");
            }
            else
            {
                res = true;
                lblMensaje.setText("");
            }

        }
        else if (MONTO_VUELTO > 0)
        {
            JOptionPane.showMessageDialog(null, "el valor del vuelto no pude ser mayor a cero, "
                    + "\nverifique este corretamente ingresado  el importe recibido",
                    "Información", JOptionPane.WARNING_MESSAGE);
            res = false;
        }
        else
        {
            res = true;
        }
        return res;
    }

    /**
     * Second check on the line, run after validaPagos when Enter is pressed on the received field.
     * The first failing rule shows its warning and stops the rest. Series, number, amount and
     * change must not be blank, MONTO_TOTAL must not be 0, the change must not be positive, and
     * both amounts must parse to values above 0.
     */
    private boolean validacionescajas()
    {
        boolean res = false;
        if (!Gutil.isNotBlank(txtSerie))
        {
            JOptionPane.showMessageDialog(this, "La serie del comprobante no ha sido generada  ", "Información", JOptionPane.WARNING_MESSAGE);
            res = false;
        }
        else if (!Gutil.isNotBlank(txtNumero))
        {
            JOptionPane.showMessageDialog(this, "Nro de comprobante no ha sido generado  ", "Información", JOptionPane.WARNING_MESSAGE);
            res = false;
        }
        else if (!Gutil.isNotBlank(txtImporteCobrar))
        {
            res = false;
            JOptionPane.showMessageDialog(this, "El importe a cobrar esta vacio  ", "Información", JOptionPane.WARNING_MESSAGE);
        }
        else if (!Gutil.isNotBlank(txtMontoVuelto))
        {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el monto recibido ", "Información", JOptionPane.WARNING_MESSAGE);
            txtImporteRecibido.requestFocus();
        }
        else if (MONTO_TOTAL == 0)
        {
            res = false;
            JOptionPane.showMessageDialog(this, "No se puede realizar esta operacion"
                    + "\n el monto total de la venta es cero", "Información", JOptionPane.WARNING_MESSAGE);
        }
        else if (MONTO_VUELTO > 0)
        {
            JOptionPane.showMessageDialog(this, "el valor del vuelto no pude ser mayor a cero, "
                    + "\nverifique este corretamente ingresado  el importe recibido", "Información", JOptionPane.WARNING_MESSAGE);
            res = false;
        }
        else if (txtImporteCobrar.getText().length() == 0)
        {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el importe a cobrar", "Información", JOptionPane.WARNING_MESSAGE);
        }
        else if (Double.valueOf(format.QuitarFormatNumer(txtImporteCobrar.getText().toString())) <= 0)
        {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el importe a cobrar", "Información", JOptionPane.WARNING_MESSAGE);
        }
        else if (txtImporteRecibido.getText().length() == 0)
        {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el importe a recibido", "Información", JOptionPane.WARNING_MESSAGE);
        }
        else if (Double.valueOf(format.QuitarFormatNumer(txtImporteRecibido.getText().toString())) <= 0)
        {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el importe recibido", "Información", JOptionPane.WARNING_MESSAGE);
        }
        else
        {
            res = true;
        }
        return res;
    }

    /**
     * Checks that the selector in view has a choice, judging by y 120. A bank combo there needs a
     * non-zero bank id, and a card combo there must not be on 00000. With both out of view, the
     * cash layout (received field at y 120) passes. Any other arrangement returns false without a
     * message, so no line is added.
     */
    private boolean ValidaSelects()
    {
        boolean res = false;

        if (cmbBanco.getLocation().y == 120)
        {
            if (Integer.valueOf(cboBanco.getSelectedValue().toString()) == 0)
            {

                res = false;
                JOptionPane.showMessageDialog(this, "NO HA SELECCIONADO NINGUN BANCO"
                        + "\nPARA REALIZAR ESTA OPERACION", "Información", JOptionPane.WARNING_MESSAGE);
                cmbBanco.requestFocus();
            }
            else
            {
                res = true;
            }

        }
        else if (cmbTarjeta.getLocation().y == 120)
        {
            if (cboTarjeta.getSelectedValue().toString().equalsIgnoreCase("00000"))
            {

                res = false;
                JOptionPane.showMessageDialog(this, "NO HA SELECCIONADO"
                        + "\nNINGUNA TARJETA DE PAGO", "Información", JOptionPane.WARNING_MESSAGE);
                cmbTarjeta.requestFocus();
            }
            else
            {
                res = true;
            }
        }
        else if (txtImporteRecibido.getLocation().y == 120)
        {
            res = true;

        }
        else
        {
            res = false;
        }
        return res;
    }

    /**
     * Appends the current entry as one grid row, so the entry fields must still hold their values
     * when it runs. Only a negative change is copied as shown (80 due and 100 received gives -20);
     * a zero or positive change is stored as 0.00. Bank and card names are stored only when their
     * combos sit at y 86; otherwise the bank is blank and the card 0.
     */
    private void AddDatos()
    {
        double vuelto = Double.valueOf(format.QuitarFormatNumer(txtMontoVuelto.getText()));
        String val_vuelto = "0.00";
        if (vuelto < 0)
        {
            val_vuelto = txtMontoVuelto.getText();

        }
        else
        {
            val_vuelto = "0.00";
        }

        String banco = "";
        if (cmbBanco.getLocation().y == 86)
        {
            banco = cboBanco.getSelectedItem().toString();

        }
        else
        {
            banco = "";
        }

        String tarjeta = "";
        if (cmbTarjeta.getLocation().y == 86)
        {
            tarjeta = cboTarjeta.getSelectedItem().toString();

        }
        else
        {
            tarjeta = "0";
        }

        String cuanta = "";
        // Payment form values 1, 4 and 5 store account 0; every other form stores the selected
        // account id, which needs an account combo model with a selection.
        if (Integer.valueOf(cboFPago.getSelectedValue().toString()) == 1
                || Integer.valueOf(cboFPago.getSelectedValue().toString()) == 4
                || Integer.valueOf(cboFPago.getSelectedValue().toString()) == 5)
        {
            cuanta = "0";
        }
        else
        {
            cuanta = cboCuenta.getSelectedValue().toString();
        }

        // Row order must match Cabecera: ids go to hidden columns 9 to 12, iddetmov 0 and op 1 to
        // columns 13 and 14, then the account, the mora text and the waiver text.
        Model.addRow(new Object[]
        {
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
            cuanta,
            txtMora.getText(),
            txtImpDscto.getText()
        });
    }

    /**
     * Recomputes the footer from the grid. Rows whose currency is USD, ignoring case, are summed
     * as dollars and every other row as soles; dollars are then converted at txtTipoCambio. For
     * example, S/ 100 plus USD 20 at 3.70 gives 174.00. txtTipoCambio is parsed without stripping
     * formatting, so blank or formatted text throws.
     */
    private void totales()
    {
        double importe_s = 0;
        double importe_d = 0;

        double imp_recibido_s = 0;
        double imp_recibido_d = 0;

        double imp_vuelto_s = 0;
        double imp_vuelto_d = 0;

        double IMPORTE_TOTAL = 0;
        double IMPORTE_TOTAL_VUELTO = 0;
        double IMPORTE_TOTAL_RECIBIDO = 0;
        double total_mora_s = 0;
        double total_mora_d = 0;

        for (int i = 0; i < Model.getRowCount(); i++)
        {
            if (Model.getValueAt(i, 4).toString().equalsIgnoreCase("USD"))
            {
                imp_recibido_d = imp_recibido_d + Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 6).toString()));
                importe_d = importe_d + Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 5).toString()));
                imp_vuelto_d = imp_vuelto_d + Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 8).toString()));

                // Mora is not summed: each row overwrites it and resets the other currency's part,
                // so TOTAL_MORA ends as the last row's mora, converted when that row is USD.
                total_mora_d = Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 16).toString()));
                total_mora_s = 0;
            }
            else
            {
                imp_recibido_s = imp_recibido_s + Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 6).toString()));
                importe_s = importe_s + Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 5).toString()));
                imp_vuelto_s = imp_vuelto_s + Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 8).toString()));

                total_mora_s = Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 16).toString()));
                total_mora_d = 0;
            }
        }

        IMPORTE_TOTAL_RECIBIDO = imp_recibido_s + (imp_recibido_d * (Double.valueOf(txtTipoCambio.getText())));
        IMPORTE_TOTAL_VUELTO = imp_vuelto_s + (imp_vuelto_d * (Double.valueOf(txtTipoCambio.getText())));
        IMPORTE_TOTAL = importe_s + (importe_d * (Double.valueOf(txtTipoCambio.getText())));
        TOTAL_MORA = total_mora_s + (total_mora_d * (Double.valueOf(txtTipoCambio.getText())));
        txtTotImporte.setText(format.FormatMoney(String.valueOf(IMPORTE_TOTAL)));
        txtImpRecibido_s.setText(format.FormatMoney(String.valueOf(IMPORTE_TOTAL_RECIBIDO)));
        txtTotalVuelto.setText(format.FormatMoney(String.valueOf(IMPORTE_TOTAL_VUELTO)));
    }
    /**
     * Mora sent by Grabar, set by totales.
     */
    double TOTAL_MORA = 0;

    /**
     * Builds one IdCaja movement from the header, the footer totals, the grid and the cuota data,
     * and calls LogCaja.Amortizarcuotas. The call is made only when the current user's person has
     * at least one collaborator turn, and that first turn's id, liquidation id and date are used.
     * A result whose first element is Ok hides the dialog; any other result is shown as returned.
     */
    private void Grabar()
    {
        IdC = new IdCaja();
        LogC = new LogCaja(format.paramsDatabase());

        IdC.setOp(1);
        IdC.setId_movcaja(0);
        IdC.setId_caja_origen(0);
        // Destination caja comes from the caja combo. Op 1, transaction 32 and op_cred 1 are fixed
        // for this dialog, and 32 is the same transaction the series lookup filters on.
        IdC.setId_caja_destino(Integer.valueOf(cboCaja.getSelectedValue().toString()));
        IdC.setId_vendedor(txtIdPersonal.getText());
        IdC.setId_sucursal(0);
        IdC.setId_facturacion(0);
        IdC.setSerie(txtSerie.getText());
        IdC.setNumero(txtNumero.getText());
        // The date chooser value, wrapped by DateTime, is sent as Timestamp text in the form
        // yyyy-mm-dd hh:mm:ss.fffffffff.
        IdC.setFecha_venta(new Timestamp(new DateTime(txtFecMovimiento.getDate()).GetDate().getTime()).toString());

        IdC.setDescargo(false);
        // BigDecimal is built from the double's printed digits. The footer texts below are
        // stripped of formatting before parsing and throw when they still do not parse.
        IdC.setImp_mora(new BigDecimal(String.valueOf(TOTAL_MORA)));
        IdC.setImp_moviento(new BigDecimal(format.QuitarFormatNumer(txtTotImporte.getText())));
        IdC.setImp_recibido(new BigDecimal(format.QuitarFormatNumer(txtImpRecibido_s.getText())));
        IdC.setImp_vuelto(new BigDecimal(format.QuitarFormatNumer(txtTotalVuelto.getText())));
        IdC.setGlosa("Movimiento de caja ");
        IdC.setId_comprobante_caja(Integer.valueOf(cboComprobante.getSelectedValue().toString()));
        IdC.setId_moneda(Integer.valueOf(cboMoneda.getSelectedValue().toString()));
        IdC.setId_tipocambio(Id_Tipocambio);
        IdC.setId_sucursal_mov(Integer.valueOf(format.getIdTienda()));
        IdC.setId_usuario(frmLogin.Id_Usuario);
        IdC.setDoc_referencia(txtRboRef.getText());
        IdC.setId_estado(1);
        IdC.setModelMov(Model);
        IdC.setId_cuotas(Id_Cuotas);
        IdC.setId_tranzaccion("32");
        // Fallback turn from the login, 0 when none; when a collaborator turn exists, the only
        // case that saves, it is overwritten below.
        IdC.setId_turno(frmLogin.Id_Turno == null ? 0 : Integer.valueOf(frmLogin.Id_Turno));
        // Needs a selection in the account combo model loaded last whose value parses as an
        // integer, whatever the payment form.
        IdC.setId_cuentabanco(Integer.valueOf(cboCuenta.getSelectedValue().toString()));
        IdC.setId_concepto(Id_Concepto);
        IdC.setId_centrocostos(0);
        IdC.setDni_cliente(RUC);
        IdC.setNomape_cliente(PROVEEDOR);
        IdC.setId_personaingdiv(ID_CLIENTE);
        IdC.setListCuotas(listCuotas);
        IdC.setOp_cred(1);
        // Stays 0 unless an authorization returned op 1 from the mora field, the date label or
        // unchecking the mora box.
        IdC.setId_UsuarioAutoriza(ID_USSAUTORIZA.trim());
        List<ETurnoColaborador> colaboradors = format.TurnoColaborador(ListUsuario.getId_persona());
        if (colaboradors.size() > 0)
        {
            IdC.setId_turno(colaboradors.get(0).getId_turno());
            IdC.setLiquidacionId(colaboradors.get(0).getLiquidacionId());
            IdC.setFecha_liquidacion(colaboradors.get(0).getFecha());

            // obj[0] is compared with equals, so a null first element throws.
            Object obj[] = LogC.Amortizarcuotas(IdC);

            if (obj[0].equals("Ok"))
            {
                JOptionPane.showMessageDialog(rootPane, "Proceso efectuado con exito");
                this.setVisible(false);
            }
            else
            {
                JOptionPane.showMessageDialog(rootPane, obj);
            }
        }
        else
        {
            JOptionPane.showMessageDialog(rootPane, "Verifique que la caja este aperturado corectamente", "Aviso", JOptionPane.ERROR_MESSAGE);
        }

    }

    /**
     * Asks for confirmation, removes the selected row if there is one, and then refreshes the
     * table and the totals even when nothing was selected.
     */
    private void QuitarItem()
    {
        int res = JOptionPane.showConfirmDialog(this, "Está de quitar el item de pago.\n¿Desea continuar?",
                "Confirmación requerida", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);

        if (res != JOptionPane.YES_OPTION)
        {
            return;
        }
        if (tblGrid.getRowCount() > 0)
        {
            int selectedRow = tblGrid.getSelectedRow();
            if (selectedRow > -1)
            {
                Model.removeRow(selectedRow);
            }
        }
        Model.fireTableDataChanged();
        totales();

    }

    /**
     * Pre-save checks in order: series, number, amount-to-pay label, a non-zero total, non-blank
     * total and received footers, and a seller id. The first failure shows its message and skips
     * the rest.
     */
    private boolean Validaciones()
    {
        boolean res = true;
        if (!Gutil.isNotBlank(txtSerie))
        {
            res = false;
            JOptionPane.showMessageDialog(this, "Genere la serie del comprobante", "INFORMACION DEL SISTEMA", JOptionPane.INFORMATION_MESSAGE);
        }
        else if (!Gutil.isNotBlank(txtNumero.getText()))
        {
            res = false;
            JOptionPane.showMessageDialog(this, "El Correlativo del comprobante\n No ha sido generado",
                    "INFORMACION DEL SISTEMA", JOptionPane.INFORMATION_MESSAGE);
        }
        else if (!Gutil.isNotBlank(lblImporteCobrar.getText()))
        {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el Monto de\n amortizacion de la cuota",
                    "INFORMACION DEL SISTEMA", JOptionPane.INFORMATION_MESSAGE);
        }
        else if (Double.parseDouble(format.QuitarFormatNumer(txtTotImporte.getText())) == 0)
        {
            res = false;
            JOptionPane.showMessageDialog(this, "No se puede registrar\n un pago con monto amortizable '0'", "INFORMACION DEL SISTEMA", JOptionPane.ERROR_MESSAGE);
        }
        else if (!Gutil.isNotBlank(txtTotImporte))
        {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el Monto de\n amortizacion de la cuota", "INFORMACION DEL SISTEMA", JOptionPane.INFORMATION_MESSAGE);
            txtImporteCobrar.requestFocus();
            txtImporteCobrar.selectAll();
        }
        else if (!Gutil.isNotBlank(txtImpRecibido_s))
        {
            res = false;
            JOptionPane.showMessageDialog(this, "Ingrese el Importe de\n Recibido", "INFORMACION DEL SISTEMA", JOptionPane.INFORMATION_MESSAGE);
            txtImporteRecibido.requestFocus();
            txtImporteRecibido.selectAll();
        }
        else if (!Gutil.isNotBlank(txtIdPersonal.getText()))
        {
            res = false;
            JOptionPane.showMessageDialog(this, "Seleccione el cobrador", "INFORMACION DEL SISTEMA", JOptionPane.INFORMATION_MESSAGE);
            txtIdPersonal.requestFocus();
            txtIdPersonal.selectAll();
        }

        return res;

    }
    /**
     * Typed amount as parsed by txtChanged_amortizacion; 0 when the field is blank.
     */
    double MONTO_AMORTIZA;
    /**
     * Amount due minus the grid total and the current entry, shown in lblMensaje; it is negative
     * when more was entered than is due.
     */
    double IMPORTE_PENDIENTE;

    private boolean ValidaImportes()
    {
        boolean res = true;

        return res;
    }

    /**
     * Save path shared by the Grabar button and F5: Validaciones, then ValidaImportes, then a
     * yes/no confirmation, then Grabar.
     */
    private void opGrabar()
    {
        if (Validaciones())
        {
            if (ValidaImportes())
            {
                // The amount quoted is whatever txtImporteCobrar holds now, and that field is
                // cleared each time a line is added.
                int res = JOptionPane.showConfirmDialog(this, "Está a punto de confirmar "
                        + " el pago de  " + txtImporteCobrar.getText() + " \n¿Desea continuar?",
                        "Confirmación requerida", JOptionPane.YES_NO_OPTION);
                if (res != JOptionPane.YES_OPTION)
                {
                    return;
                }
                Grabar();
            }
            else
            {
                JOptionPane.showMessageDialog(rootPane, "Inporte Total a cobrar es mayor que el Importe cancelado"
                        + "\n << <b>Importe a cobrar :" + lblImporteCobrar.getText() + " , Importe cancelado :" + txtTotImporte.getText() + "</b>>>",
                        "Aviso", JOptionPane.WARNING_MESSAGE);
                txtImporteCobrar.requestFocus();
            }
        }

    }

    /**
     * Opens the concept list modally. When it returns data, entry 0 becomes the concept id and
     * entry 1 its description; otherwise the concept is unchanged.
     */
    private void SeleccionarConcepto()
    {
        frmListconceptos f = new frmListconceptos(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.data.size() > 0)
        {
            Id_Concepto = f.data.get(0).toString();
            txtIdconcepto.setText(f.data.get(0).toString());
            txtConcepto.setText(f.data.get(1).toString());
        }

    }

    /**
     * Looks up a concept by id off the event thread, with quotes doubled. A found row sets the id
     * and description, and no row opens the concept list.
     */
    private void Listarconcepto(final String id_concepto)
    {

        SwingWorker work = new SwingWorker()
        {
            private LogCommon LogC;
            private ListTableModel tblConcep;
            private String Id_motivo;
            private IdSistema IdS;

            @Override
            protected ListTableModel doInBackground()
            {
                IdS = new IdSistema();
                LogC = new LogCommon(format.paramsDatabase());
                IdS.setCondicion(" where id_concepto = '" + id_concepto.replace("'", "''") + "'");
                tblConcep = LogC.V_CONCEPTO(IdS);
                return tblConcep;
            }

            @Override
            protected void done()
            {
                if (doInBackground().getRowCount() > 0)
                {
                    Id_Concepto = tblConcep.getValueAt(0, 0).toString();
                    txtIdconcepto.setText(tblConcep.getValueAt(0, 0).toString());
                    txtConcepto.setText(tblConcep.getValueAt(0, 1).toString());
                }
                else
                {
                    SeleccionarConcepto();
                }
            }

        };
        work.execute();
    }
    /**
     * Cuotas passed in by the caller; CalcularMora writes fresh mora into them and Grabar sends
     * the list.
     */
    List<Ecuota> listCuotas = new ArrayList<>();
    /**
     * Id of the user who authorized a mora or date change; it stays 0 until an authorization
     * returns op 1.
     */
    String ID_USSAUTORIZA = "0";
    /**
     * Rebuilt for each cuota inside CalcularMora.
     */
    private IdCreditos IdCr;
    private LogCreditos LogCr;

    // recalcula la mora de cada cuota a la fecha del movimiento
    private void CalcularMora()
    {
        // Asks LogCreditos for each cuota's mora at the movement date and adds up the answers
        // marked Ok; other answers add nothing and leave that cuota's mora as it was. For example,
        // moras of 3.50 and 2.25 with MONTO_TOTAL 500 give IMPORTE_MORA 5.75 and
        // IMPORTE_TOTAL_COBRAR 505.75.
        double imp_mora = 0;

        for (Ecuota e : listCuotas)
        {
            IdCr = new IdCreditos();
            LogCr = new LogCreditos(format.paramsDatabase());
            DateTime fecnac = new DateTime(txtFecMovimiento.getDate());
            IdCr.setFecha(new Timestamp(fecnac.GetDate().getTime()).toString());
            IdCr.setId_cuotas(e.getCuotaId());
            Object obj[] = LogCr.CalcularMora(IdCr);
            if (obj[0].equals("Ok"))
            {
                imp_mora = (imp_mora + Double.valueOf(obj[1].toString()));
                // Writes the returned mora into every list entry with the same cuota, credit and
                // sucursal ids as e, e itself included.
                for (int i = 0; i < listCuotas.size(); i++)
                {
                    if (e.getCuotaId() == listCuotas.get(i).getCuotaId()
                            && e.getCreditoId() == listCuotas.get(i).getCreditoId()
                            && e.getSucursalId() == listCuotas.get(i).getSucursalId())
                    {
                        // The FormatMoney output is parsed by BigDecimal, so it has to be a plain
                        // number.
                        listCuotas.get(i).setImpMora(new BigDecimal(format.FormatMoney(obj[1].toString())));
                    }
                }
            }
        }
        System.err.println("<imp_mora> : " + imp_mora);

        // FormatMoney rounds the sum before it is parsed back.
        IMPORTE_MORA = Double.valueOf(format.FormatMoney(String.valueOf(imp_mora)));
        IMPORTE_TOTAL_COBRAR = (Double.valueOf(format.QuitarFormatNumer(format.FormatMoney(String.valueOf(MONTO_TOTAL + IMPORTE_MORA)))));
        // Reference first, then the shown mora. Setting txtMora fires quitarMora, which subtracts
        // txtMora from txtPorcent_mora, so in this order the waiver ends at 0 and the amount due
        // at 505.75 in the example above. In the reverse order quitarMora would compare against
        // the old reference.
        txtPorcent_mora.setText(IMPORTE_MORA + "");
        txtMora.setText(IMPORTE_MORA + "");
    }

    /**
     * Generated layout in which the header panels use absolute bounds, so these positions are only
     * the starting layout that HabilitarEstadoCredito moves. It also sets defaults other code
     * relies on: txtMora read-only until authorized, the mora box checked, and concept 6607.
     */
    private void initComponents()
    {

        jPanel2 = new javax.swing.JPanel();
        pnCabDocumentos = new javax.swing.JPanel();
        pnlCabdatos = new javax.swing.JPanel();
        lblVendedor = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        cmbMoneda = new javax.swing.JComboBox<>();
        lblBanco = new javax.swing.JLabel();
        cmbBanco = new javax.swing.JComboBox<>();
        // JTextFieldHint wraps a JTextField with a placeholder text; these fields are declared and
        // used as JTextField.
        txtRboRef = new JTextFieldHint(new JTextField(), "", "Nro.Rbo/Referencia");
        txtNroOperacion = new JTextFieldHint(new JTextField(), "", "Nro Op/Cheque");
        jLabel8 = new javax.swing.JLabel();
        cmbFPago = new javax.swing.JComboBox<>();
        cmbTarjeta = new javax.swing.JComboBox<>();
        txtImporteRecibido = new JTextFieldHint(new JTextField(), "", "Monto Recibido");
        lblVuelto = new javax.swing.JLabel();
        lblImporte = new javax.swing.JLabel();
        txtImporteCobrar = new JTextFieldHint(new JTextField(), "", "Importe a cobrar");
        txtMontoVuelto = new JTextFieldHint(new JTextField(), "", "Importe a cobrar");
        txtSaldoPagar = new javax.swing.JTextField();
        txtIdPersonal = new javax.swing.JTextField();
        txtNompersonal = new javax.swing.JTextField();
        chkGeneraMora = new javax.swing.JCheckBox();
        txtMora = new javax.swing.JTextField();
        txtPorcent_mora = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        txtTipoCambio = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        cmbComprobante = new javax.swing.JComboBox<>();
        txtSerie = new javax.swing.JTextField();
        txtNumero = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        cmbCaja = new javax.swing.JComboBox<>();
        lblCuenta = new javax.swing.JLabel();
        cmbCuenta = new javax.swing.JComboBox<>();
        lblImpDscto = new javax.swing.JLabel();
        txtImpDscto = new javax.swing.JTextField();
        jPanel6 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        txtFecMovimiento = new com.toedter.calendar.JDateChooser();
        jCheckBox1 = new javax.swing.JCheckBox();
        lblMensaje = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        lblEquiVale = new javax.swing.JTextPane();
        lblVendedor1 = new javax.swing.JLabel();
        txtIdconcepto = new javax.swing.JTextField();
        txtConcepto = new javax.swing.JTextField();
        jPanel4 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        lblImporteCobrar = new javax.swing.JLabel();
        lblCuotas = new javax.swing.JLabel();
        txtNroCuotas = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        pnlTotales = new javax.swing.JPanel();
        txtTotalVuelto = new JTextFieldHint(new JTextField(), "", "Importe a cobrar");
        txtTotImporte = new JTextFieldHint(new JTextField(), "", "Importe a cobrar");
        txtImpRecibido_s = new JTextFieldHint(new JTextField(), "", "Importe a cobrar");
        txtImpRecibido_d = new JTextFieldHint(new JTextField(), "", "Importe a cobrar");
        lblImporte4 = new javax.swing.JLabel();
        lblImporte3 = new javax.swing.JLabel();
        lblImporte2 = new javax.swing.JLabel();
        lblImporte5 = new javax.swing.JLabel();
        pblButton = new javax.swing.JPanel();
        btnGrabar = new javax.swing.JButton();
        btnSalir = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tblGrid = new javax.swing.JTable();
        jToolBar1 = new javax.swing.JToolBar();
        jButton3 = new javax.swing.JButton();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jButton6 = new javax.swing.JButton();

        // Closing from the title bar disposes the dialog, while Cancel and Escape only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("VISOR DE AMORTIZACIONES DE CUOTAS");
        setPreferredSize(new java.awt.Dimension(800, 550));

        jPanel2.setPreferredSize(new java.awt.Dimension(603, 220));
        jPanel2.setLayout(new java.awt.BorderLayout());

        pnCabDocumentos.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnCabDocumentos.setLayout(null);

        pnlCabdatos.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        pnlCabdatos.setLayout(null);

        lblVendedor.setFont(new java.awt.Font("Calibri", 1, 12)); // NOI18N
        lblVendedor.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblVendedor.setText("Cobrador :");
        pnlCabdatos.add(lblVendedor);
        lblVendedor.setBounds(10, 31, 90, 26);

        jLabel3.setFont(new java.awt.Font("Calibri", 1, 14)); // NOI18N
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel3.setText("Moneda :");
        pnlCabdatos.add(jLabel3);
        jLabel3.setBounds(210, 60, 70, 26);

        jLabel6.setFont(new java.awt.Font("Calibri", 1, 12)); // NOI18N
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setText("Forma de Pago :");
        pnlCabdatos.add(jLabel6);
        jLabel6.setBounds(0, 60, 100, 26);

        cmbMoneda.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCabdatos.add(cmbMoneda);
        cmbMoneda.setBounds(290, 60, 50, 26);

        lblBanco.setFont(new java.awt.Font("Calibri", 1, 12)); // NOI18N
        lblBanco.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblBanco.setText("Banco :");
        pnlCabdatos.add(lblBanco);
        lblBanco.setBounds(0, 120, 90, 26);

        cmbBanco.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbBanco.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                cmbBancoItemStateChanged(evt);
            }
        });
        cmbBanco.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmbBancoActionPerformed(evt);
            }
        });
        pnlCabdatos.add(cmbBanco);
        cmbBanco.setBounds(110, 120, 140, 26);

        pnlCabdatos.add(txtNroOperacion);
        txtNroOperacion.setBounds(500, 120, 100, 26);

        cmbTarjeta.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbTarjeta.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmbTarjetaActionPerformed(evt);
            }
        });
        pnlCabdatos.add(cmbTarjeta);
        cmbTarjeta.setBounds(10, 150, 90, 26);

        lblVuelto.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        lblVuelto.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblVuelto.setText("Vuelto :");
        pnlCabdatos.add(lblVuelto);
        lblVuelto.setBounds(410, 150, 60, 30);

        lblImporte.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblImporte.setText("Importe :");
        pnlCabdatos.add(lblImporte);
        lblImporte.setBounds(230, 150, 60, 30);

        txtImporteCobrar.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtImporteCobrar.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        pnlCabdatos.add(txtImporteCobrar);
        txtImporteCobrar.setBounds(110, 150, 110, 30);

        txtMontoVuelto.setEditable(false);
        txtMontoVuelto.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        txtMontoVuelto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtMontoVuelto.setText("0.00");
        pnlCabdatos.add(txtMontoVuelto);
        txtMontoVuelto.setBounds(480, 150, 120, 30);

        txtImporteRecibido.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        txtImporteRecibido.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImporteRecibido.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtImporteRecibidoKeyPressed(evt);
            }
        });
        pnlCabdatos.add(txtImporteRecibido);
        txtImporteRecibido.setBounds(300, 150, 110, 30);

        pnlCabdatos.add(txtRboRef);
        txtRboRef.setBounds(460, 31, 140, 26);

        txtIdPersonal.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtIdPersonalKeyPressed(evt);
            }
        });
        pnlCabdatos.add(txtIdPersonal);
        txtIdPersonal.setBounds(110, 31, 50, 26);
        pnlCabdatos.add(txtNompersonal);
        txtNompersonal.setBounds(160, 31, 300, 26);

        // Starts checked, so the first user action on it is unchecking, which asks for
        // authorization in CobrarMora.
        chkGeneraMora.setSelected(true);
        chkGeneraMora.setText("Cobrar Mora");
        pnlCabdatos.add(chkGeneraMora);
        chkGeneraMora.setBounds(340, 60, 100, 26);

        // Read-only until a double-click authorization, though CalcularMora and CobrarMora still
        // set its text.
        txtMora.setEditable(false);
        txtMora.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        txtMora.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtMora.setText("0.00");
        txtMora.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                txtMoraMouseClicked(evt);
            }
        });
        txtMora.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtMoraKeyPressed(evt);
            }
        });
        pnlCabdatos.add(txtMora);
        txtMora.setBounds(180, 90, 70, 26);

        // Holds the reference mora that quitarMora compares txtMora against; the user never edits
        // it.
        txtPorcent_mora.setEditable(false);
        txtPorcent_mora.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        txtPorcent_mora.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtPorcent_mora.setText("0.00");
        pnlCabdatos.add(txtPorcent_mora);
        txtPorcent_mora.setBounds(110, 90, 70, 26);

        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel12.setText("Mora :");
        pnlCabdatos.add(jLabel12);
        jLabel12.setBounds(60, 90, 40, 26);

        jLabel7.setText("T/CAMBIO :");
        pnlCabdatos.add(jLabel7);
        jLabel7.setBounds(450, 60, 70, 24);

        pnlCabdatos.add(txtTipoCambio);
        txtTipoCambio.setBounds(520, 60, 80, 24);

        jLabel13.setFont(new java.awt.Font("Calibri", 1, 14)); // NOI18N
        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText("Comprob :");
        pnlCabdatos.add(jLabel13);
        jLabel13.setBounds(30, 5, 80, 24);

        cmbComprobante.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmbComprobanteActionPerformed(evt);
            }
        });
        pnlCabdatos.add(cmbComprobante);
        cmbComprobante.setBounds(110, 5, 70, 24);

        txtSerie.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyTyped(java.awt.event.KeyEvent evt)
            {
                txtSerieKeyTyped(evt);
            }
        });
        pnlCabdatos.add(txtSerie);
        txtSerie.setBounds(180, 5, 50, 24);

        txtNumero.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyTyped(java.awt.event.KeyEvent evt)
            {
                txtNumeroKeyTyped(evt);
            }
        });
        pnlCabdatos.add(txtNumero);
        txtNumero.setBounds(230, 5, 100, 24);

        jLabel1.setFont(new java.awt.Font("Calibri", 1, 12)); // NOI18N
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Caja :");
        pnlCabdatos.add(jLabel1);
        jLabel1.setBounds(330, 5, 90, 24);

        cmbCaja.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        pnlCabdatos.add(cmbCaja);
        cmbCaja.setBounds(430, 5, 170, 24);

        lblCuenta.setFont(new java.awt.Font("Calibri", 1, 12)); // NOI18N
        lblCuenta.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCuenta.setText("Nro.Cuenta :");
        pnlCabdatos.add(lblCuenta);
        lblCuenta.setBounds(250, 120, 80, 26);

        cmbCuenta.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbCuenta.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                cmbCuentaItemStateChanged(evt);
            }
        });
        cmbCuenta.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmbCuentaActionPerformed(evt);
            }
        });
        pnlCabdatos.add(cmbCuenta);
        cmbCuenta.setBounds(340, 120, 150, 26);

        cmbFPago.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cmbFPago.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cmbFPagoActionPerformed(evt);
            }
        });
        pnlCabdatos.add(cmbFPago);
        cmbFPago.setBounds(110, 60, 110, 26);

        lblImpDscto.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblImpDscto.setText("Imp.Dscto :");
        pnlCabdatos.add(lblImpDscto);
        lblImpDscto.setBounds(250, 90, 100, 26);

        txtImpDscto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpDscto.setText("0.00");
        pnlCabdatos.add(txtImpDscto);
        txtImpDscto.setBounds(360, 90, 80, 26);

        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Saldo :");
        pnlCabdatos.add(jLabel8);
        jLabel8.setBounds(440, 90, 60, 26);

        txtSaldoPagar.setEditable(false);
        pnlCabdatos.add(txtSaldoPagar);
        txtSaldoPagar.setBounds(500, 90, 100, 26);

        pnCabDocumentos.add(pnlCabdatos);
        // The header panel is 190 pixels high, so components moved to y 600 or lower are out of
        // view.
        pnlCabdatos.setBounds(0, 0, 610, 190);

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel6.setLayout(null);

        jLabel2.setFont(new java.awt.Font("Calibri", 1, 14)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("Fecha :");
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                jLabel2MouseClicked(evt);
            }
        });
        jPanel6.add(jLabel2);
        jLabel2.setBounds(0, 10, 60, 26);
        jPanel6.add(txtFecMovimiento);
        txtFecMovimiento.setBounds(60, 10, 110, 26);

        jCheckBox1.setText("Pronto pago");
        jPanel6.add(jCheckBox1);
        jCheckBox1.setBounds(60, 40, 110, 23);

        pnCabDocumentos.add(jPanel6);
        jPanel6.setBounds(620, 0, 180, 70);

        lblMensaje.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblMensaje.setText("..........");
        pnCabDocumentos.add(lblMensaje);
        lblMensaje.setBounds(620, 70, 170, 24);

        lblEquiVale.setEditable(false);
        lblEquiVale.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jScrollPane2.setViewportView(lblEquiVale);

        pnCabDocumentos.add(jScrollPane2);
        jScrollPane2.setBounds(620, 96, 170, 40);

        lblVendedor1.setFont(new java.awt.Font("Calibri", 1, 12)); // NOI18N
        lblVendedor1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblVendedor1.setText("Concepto :");
        pnCabDocumentos.add(lblVendedor1);
        lblVendedor1.setBounds(630, 150, 60, 26);

        // Read-only, yet its key listener still handles F1 and Enter while it has focus.
        txtIdconcepto.setEditable(false);
        txtIdconcepto.setText("6607");
        txtIdconcepto.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtIdconceptoKeyPressed(evt);
            }
        });
        pnCabDocumentos.add(txtIdconcepto);
        txtIdconcepto.setBounds(700, 150, 50, 26);

        txtConcepto.setEditable(false);
        txtConcepto.setText("COBRO DE CUENTAS DE COBRANZA DUDOSA VENTAS AL CREDITO");
        pnCabDocumentos.add(txtConcepto);
        txtConcepto.setBounds(750, 150, 50, 26);

        jPanel2.add(pnCabDocumentos, java.awt.BorderLayout.CENTER);

        jPanel4.setBackground(new java.awt.Color(0, 120, 53));
        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel4.setForeground(new java.awt.Color(255, 255, 255));
        jPanel4.setPreferredSize(new java.awt.Dimension(80, 30));
        jPanel4.setLayout(null);

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 16)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(255, 255, 255));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setText("Importe a pagar :");
        jPanel4.add(jLabel5);
        jLabel5.setBounds(0, 2, 190, 26);

        lblImporteCobrar.setFont(new java.awt.Font("Digital-7", 1, 16)); // NOI18N
        lblImporteCobrar.setForeground(new java.awt.Color(255, 255, 255));
        lblImporteCobrar.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblImporteCobrar.setText("0.00");
        jPanel4.add(lblImporteCobrar);
        lblImporteCobrar.setBounds(200, 2, 110, 26);

        lblCuotas.setFont(new java.awt.Font("Digital-7", 1, 16)); // NOI18N
        lblCuotas.setForeground(new java.awt.Color(255, 255, 255));
        lblCuotas.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblCuotas.setText("Nr° de Cuotas  :");
        jPanel4.add(lblCuotas);
        lblCuotas.setBounds(550, 0, 150, 26);

        txtNroCuotas.setFont(new java.awt.Font("Digital-7", 1, 16)); // NOI18N
        txtNroCuotas.setForeground(new java.awt.Color(255, 255, 255));
        txtNroCuotas.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        txtNroCuotas.setText("0.00");
        jPanel4.add(txtNroCuotas);
        txtNroCuotas.setBounds(710, 2, 70, 26);

        jPanel2.add(jPanel4, java.awt.BorderLayout.PAGE_START);

        getContentPane().add(jPanel2, java.awt.BorderLayout.PAGE_START);

        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel5.setPreferredSize(new java.awt.Dimension(800, 100));
        jPanel5.setLayout(new java.awt.BorderLayout());

        pnlTotales.setLayout(null);

        txtTotalVuelto.setEditable(false);
        txtTotalVuelto.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        txtTotalVuelto.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotalVuelto.setText("0.00");
        pnlTotales.add(txtTotalVuelto);
        txtTotalVuelto.setBounds(670, 20, 120, 30);

        txtTotImporte.setEditable(false);
        txtTotImporte.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        txtTotImporte.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotImporte.setText("0.00");
        pnlTotales.add(txtTotImporte);
        txtTotImporte.setBounds(200, 20, 130, 30);

        txtImpRecibido_s.setEditable(false);
        txtImpRecibido_s.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        txtImpRecibido_s.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpRecibido_s.setText("0.00");
        pnlTotales.add(txtImpRecibido_s);
        txtImpRecibido_s.setBounds(360, 20, 130, 30);

        txtImpRecibido_d.setEditable(false);
        txtImpRecibido_d.setFont(new java.awt.Font("Tahoma", 1, 13)); // NOI18N
        txtImpRecibido_d.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtImpRecibido_d.setText("0.00");
        pnlTotales.add(txtImpRecibido_d);
        txtImpRecibido_d.setBounds(520, 20, 130, 30);

        lblImporte4.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblImporte4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblImporte4.setText("IMPORTE");
        pnlTotales.add(lblImporte4);
        lblImporte4.setBounds(200, 0, 130, 20);

        lblImporte3.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblImporte3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblImporte3.setText("IMP.RECIBIDO S/.");
        pnlTotales.add(lblImporte3);
        lblImporte3.setBounds(360, 0, 130, 20);

        lblImporte2.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblImporte2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblImporte2.setText("VUELTO");
        pnlTotales.add(lblImporte2);
        lblImporte2.setBounds(670, 0, 120, 20);

        lblImporte5.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        lblImporte5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lblImporte5.setText("IMP.RECIBIDO $");
        pnlTotales.add(lblImporte5);
        lblImporte5.setBounds(520, 0, 130, 20);

        jPanel5.add(pnlTotales, java.awt.BorderLayout.CENTER);

        pblButton.setPreferredSize(new java.awt.Dimension(0, 40));
        pblButton.setLayout(null);

        btnGrabar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/grabar.png"))); // NOI18N
        btnGrabar.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnGrabar.setLabel("Grabar");
        btnGrabar.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnGrabar.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnGrabarActionPerformed(evt);
            }
        });
        pblButton.add(btnGrabar);
        btnGrabar.setBounds(0, 1, 100, 38);

        btnSalir.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png"))); // NOI18N
        btnSalir.setText("Cancelar");
        btnSalir.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        btnSalir.setMargin(new java.awt.Insets(0, 0, 0, 0));
        btnSalir.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnSalirActionPerformed(evt);
            }
        });
        pblButton.add(btnSalir);
        btnSalir.setBounds(100, 1, 100, 38);

        jPanel5.add(pblButton, java.awt.BorderLayout.PAGE_END);

        jPanel3.add(jPanel5, java.awt.BorderLayout.PAGE_END);

        jPanel1.setPreferredSize(new java.awt.Dimension(300, 150));
        jPanel1.setLayout(new java.awt.BorderLayout());

        // Placeholder model that Cabecera replaces.
        tblGrid.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][] {
                    { null, null, null, null },
                    { null, null, null, null },
                    { null, null, null, null },
                    { null, null, null, null }
                },
                new String[] {
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }));
        jScrollPane1.setViewportView(tblGrid);

        jPanel1.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jToolBar1.setBorder(null);
        jToolBar1.setFloatable(false);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new java.awt.Dimension(317, 28));

        jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/add.png"))); // NOI18N
        jButton3.setText("Grabar");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton3.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jToolBar1.add(jButton3);

        jLabel9.setText("    ");
        jToolBar1.add(jLabel9);

        jLabel10.setText("    ");
        jToolBar1.add(jLabel10);

        jButton6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/res/iconos/var/16x16/Remove.png"))); // NOI18N
        jButton6.setText("Quitar");
        jButton6.setFocusable(false);
        jButton6.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jButton6.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jButton6.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton6ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton6);

        jPanel1.add(jToolBar1, java.awt.BorderLayout.PAGE_START);

        jPanel3.add(jPanel1, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        pack();
    }

    private void cmbBancoItemStateChanged(java.awt.event.ItemEvent evt)
    {
    }

    /**
     * Each bank change reloads the bank accounts, replacing whatever account list was there, card
     * accounts included.
     */
    private void cmbBancoActionPerformed(java.awt.event.ActionEvent evt)
    {
        CargarCuentaBancaria(Integer.valueOf(cboBanco.getSelectedValue().toString()));
    }

    /**
     * F1 always opens the seller list. Enter looks up the typed id, or opens the list when the
     * field is blank, and Teclas sees the same Enter and moves focus on.
     */
    private void txtIdPersonalKeyPressed(java.awt.event.KeyEvent evt)
    {

        if (evt.getKeyCode() == evt.VK_F1)
        {

            SeccionarVendedor();
        }
        if (evt.getKeyCode() == evt.VK_ENTER)
        {
            if (Gutil.isNotBlank(txtIdPersonal.getText()))
            {
                ListarVendedor(txtIdPersonal.getText());
            }
            else
            {
                SeccionarVendedor();
            }
        }
    }

    /**
     * Enter on the received field adds a payment line after validaPagos, a non-blank amount, then
     * validacionescajas and ValidaSelects (the latter only when the former passes). AddDatos must
     * run before the fields are cleared, because it reads them. Clearing the amount reruns
     * txtChanged_amortizacion against a grid that now includes the new row, and totales refreshes
     * the footer.
     */
    private void txtImporteRecibidoKeyPressed(java.awt.event.KeyEvent evt)
    {
        if (evt.getKeyCode() == evt.VK_ENTER)
        {
            if (validaPagos())
            {
                if (Gutil.isNotBlank(txtImporteCobrar.getText().trim()))
                {

                    if (validacionescajas() && ValidaSelects())
                    {
                        AddDatos();
                        txtImporteCobrar.setText("");
                        txtImporteRecibido.setText("");
                        totales();
                        double vuelto = Double.valueOf(format.QuitarFormatNumer(txtMontoVuelto.getText()));
                        // Focus returns to the payment form combo while IMPORTE_COBRAR is above 0.
                        if (IMPORTE_COBRAR > 0)
                        {
                            cmbFPago.requestFocus();
                        }

                    }
                }
                else
                {
                    lblMensaje.setText("INGRESE EL IMPORTE A COBRAR");

                }
            }
        }
    }

    /**
     * Hides the dialog, which returns control to the code that opened it modally.
     */
    private void btnSalirActionPerformed(java.awt.event.ActionEvent evt)
    {
        this.setVisible(false);
    }

    private void btnGrabarActionPerformed(java.awt.event.ActionEvent evt)
    {
        opGrabar();
    }

    private void cmbComprobanteActionPerformed(java.awt.event.ActionEvent evt)
    {
    }

    /**
     * Drops the typed character once the series has 4 characters, so typing cannot go past the
     * padded width.
     */
    private void txtSerieKeyTyped(java.awt.event.KeyEvent evt)
    {
        if (txtSerie.getText().length() == 4)
        {
            evt.consume();
        }
    }

    /**
     * Same rule for the number, at 7 characters.
     */
    private void txtNumeroKeyTyped(java.awt.event.KeyEvent evt)
    {
        if (txtNumero.getText().length() == 7)
        {
            evt.consume();
        }
    }

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt)
    {
        QuitarItem();

    }

    private void cmbCuentaItemStateChanged(java.awt.event.ItemEvent evt)
    {
    }

    private void cmbCuentaActionPerformed(java.awt.event.ActionEvent evt)
    {
    }

    /**
     * Lays the payment inputs out again on every payment form change.
     */
    private void cmbFPagoActionPerformed(java.awt.event.ActionEvent evt)
    {
        HabilitarEstadoCredito();
    }

    /**
     * Loads the accounts of the selected card, whose value must parse as an integer.
     */
    private void cmbTarjetaActionPerformed(java.awt.event.ActionEvent evt)
    {
        CargarCuentaTarjeta(Integer.valueOf(cboTarjeta.getSelectedValue().toString()));

    }

    /**
     * F1 opens the concept list. Enter runs the same lookup on the current id in both branches, so
     * an empty id is looked up like any other.
     */
    private void txtIdconceptoKeyPressed(java.awt.event.KeyEvent evt)
    {
        if (evt.getKeyCode() == evt.VK_F1)
        {

            SeleccionarConcepto();
        }
        if (evt.getKeyCode() == evt.VK_ENTER)
        {
            if (txtIdconcepto.getText().length() <= 0)
            {
                Listarconcepto(txtIdconcepto.getText());
            }
            else
            {
                Listarconcepto(txtIdconcepto.getText());
            }
        }
    }

    /**
     * Enter reloads the mora from LogCreditos for the movement date, overwriting any value typed
     * after authorization.
     */
    private void txtMoraKeyPressed(java.awt.event.KeyEvent evt)
    {
        if (evt.getKeyCode() == evt.VK_ENTER)
        {
            CalcularMora();
        }
    }

    /**
     * A double-click asks for an authorization. On op 1 the mora stays editable for the rest of
     * the dialog, and the authorizer id is kept for Grabar.
     */
    private void txtMoraMouseClicked(java.awt.event.MouseEvent evt)
    {
        if (evt.getClickCount() == 2)
        {
            frmLoginAutorice f = new frmLoginAutorice(null, true);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            if (f.op == 1)
            {
                //CONDICION PARA OBTENER LOS PERMISOS
                txtMora.setEditable(true);
                ID_USSAUTORIZA = f.ID_USSAUTORIZA;
            }
        }
    }

    // sin cobrar mora la deja en 0, con la misma autorizacion que pide cambiarla; marcada de nuevo cobra la calculada
    private void CobrarMora()
    {
        // Checking the box again restores the reference mora into txtMora without asking; through
        // quitarMora the waiver returns to 0.
        if (chkGeneraMora.isSelected())
        {
            txtMora.setText(txtPorcent_mora.getText());
            return;
        }
        // On op 1 txtMora becomes 0.00, so quitarMora waives the whole reference: a 505.75
        // baseline with 5.75 mora becomes 500.00 due.
        frmLoginAutorice f = new frmLoginAutorice(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        if (f.op == 1)
        {
            ID_USSAUTORIZA = f.ID_USSAUTORIZA;
            txtMora.setText("0.00");
        }
        else
        {
            // When authorization is refused the box is checked again. setSelected fires no
            // ActionEvent, so CobrarMora does not run again and txtMora keeps its value.
            chkGeneraMora.setSelected(true);
        }
    }

    /**
     * A double-click on the date label runs the same authorization as the mora field and also
     * makes txtMora editable.
     */
    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt)
    {
        if (evt.getClickCount() == 2)
        {
            frmLoginAutorice f = new frmLoginAutorice(null, true);
            f.pack();
            f.setLocationRelativeTo(this);
            f.setVisible(true);
            if (f.op == 1)
            {
                //CONDICION PARA OBTENER LOS PERMISOS
                txtMora.setEditable(true);
                ID_USSAUTORIZA = f.ID_USSAUTORIZA;
            }
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        /* Set the Nimbus look and feel */
        try
        {
            // Uses Nimbus when installed; any failure is only logged and the default look and feel
            // stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels())
            {
                if ("Nimbus".equals(info.getName()))
                {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        }
        catch (ClassNotFoundException ex)
        {
            java.util.logging.Logger.getLogger(frmVisorAmortizCuotas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        catch (InstantiationException ex)
        {
            java.util.logging.Logger.getLogger(frmVisorAmortizCuotas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        catch (IllegalAccessException ex)
        {
            java.util.logging.Logger.getLogger(frmVisorAmortizCuotas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        catch (javax.swing.UnsupportedLookAndFeelException ex)
        {
            java.util.logging.Logger.getLogger(frmVisorAmortizCuotas.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                // Standalone launch through the constructor that reads no cuota data.
                frmVisorAmortizCuotas dialog = new frmVisorAmortizCuotas(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter()
                {
                    public void windowClosing(java.awt.event.WindowEvent e)
                    {
                        // Closing the standalone dialog ends the JVM.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify
    private javax.swing.JButton btnGrabar;
    private javax.swing.JButton btnSalir;
    private javax.swing.JCheckBox chkGeneraMora;
    private javax.swing.JComboBox cmbBanco;
    private javax.swing.JComboBox cmbCaja;
    private javax.swing.JComboBox cmbComprobante;
    private javax.swing.JComboBox cmbCuenta;
    private javax.swing.JComboBox cmbFPago;

    private javax.swing.JComboBox cmbMoneda;
    private javax.swing.JComboBox cmbTarjeta;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton6;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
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
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel lblBanco;
    private javax.swing.JLabel lblCuenta;
    private javax.swing.JLabel lblCuotas;
    private javax.swing.JTextPane lblEquiVale;
    private javax.swing.JLabel lblImpDscto;
    private javax.swing.JLabel lblImporte;
    private javax.swing.JLabel lblImporte2;
    private javax.swing.JLabel lblImporte3;
    private javax.swing.JLabel lblImporte4;
    private javax.swing.JLabel lblImporte5;
    private javax.swing.JLabel lblImporteCobrar;
    private javax.swing.JLabel lblMensaje;
    private javax.swing.JLabel lblVendedor;
    private javax.swing.JLabel lblVendedor1;
    private javax.swing.JLabel lblVuelto;
    private javax.swing.JPanel pblButton;
    private javax.swing.JPanel pnCabDocumentos;
    private javax.swing.JPanel pnlCabdatos;
    private javax.swing.JPanel pnlTotales;
    private javax.swing.JTable tblGrid;
    private javax.swing.JTextField txtConcepto;
    private com.toedter.calendar.JDateChooser txtFecMovimiento;
    private javax.swing.JTextField txtIdPersonal;
    private javax.swing.JTextField txtIdconcepto;
    private javax.swing.JTextField txtImpDscto;
    private javax.swing.JTextField txtImpRecibido_d;
    private javax.swing.JTextField txtImpRecibido_s;
    private javax.swing.JTextField txtImporteCobrar;
    private javax.swing.JTextField txtImporteRecibido;
    private javax.swing.JTextField txtMontoVuelto;
    private javax.swing.JTextField txtMora;

    private javax.swing.JLabel txtNroCuotas;
    private javax.swing.JTextField txtNroOperacion;
    private javax.swing.JTextField txtNumero;
    private javax.swing.JTextField txtPorcent_mora;
    private javax.swing.JTextField txtRboRef;
    private javax.swing.JTextField txtSaldoPagar;
    private javax.swing.JTextField txtSerie;
    private javax.swing.JTextField txtTipoCambio;
    private javax.swing.JTextField txtTotImporte;

    private javax.swing.JTextField txtTotalVuelto;
    // End of variables declaration

    @Override
    protected JRootPane createRootPane()
    {
        // JDialog calls createRootPane from its own constructor, before this class's fields and
        // initComponents are set up, so the listeners reach fields only when a key is pressed.
        // Escape hides the dialog, F5 runs the same save path as the Grabar button, and F2 does
        // nothing. WHEN_IN_FOCUSED_WINDOW makes all three work from any focused field.
        ActionListener actionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                frmVisorAmortizCuotas.this.setVisible(false);
            }
        };

        ActionListener F5 = new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
                opGrabar();
            }
        };
        ActionListener F2 = new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {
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
     * Attaches a document listener to the amount field, so typing there or calling setText reruns
     * txtChanged_amortizacion.
     */
    private void setJTexFieldChanged_Amortiza(JTextField txt)
    {
        DocumentListener documentListener = new DocumentListener()
        {
            @Override
            public void changedUpdate(DocumentEvent documentEvent)
            {
                printItAmortiza(documentEvent);
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent)
            {
                printItAmortiza(documentEvent);
            }

            @Override
            public void removeUpdate(DocumentEvent documentEvent)
            {
                printItAmortiza(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Attribute CHANGE events are ignored, while insert and remove both recalculate. setText on a
     * non-empty field produces a remove followed by an insert, so the calculation runs twice, the
     * first time as if the field were empty.
     */
    private void printItAmortiza(DocumentEvent documentEvent)
    {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE))
        {
        }
        else
        {
            if (type.equals(DocumentEvent.EventType.INSERT))
            {
                txtChanged_amortizacion();
            }
            else if (type.equals(DocumentEvent.EventType.REMOVE))
            {
                txtChanged_amortizacion();
            }
        }
    }
    /**
     * Soles total of the grid amounts at the current exchange rate.
     */
    double TOTAL_LISTA = 0;

    /**
     * Recomputes what is still owed as the amount is typed. The amount due is MONTO_TOTAL plus
     * IMPORTE_MORA minus IMP_DSCTO_MORA; the grid total in soles plus the typed entry, converted
     * when the currency is USD, is subtracted from it to give the pending value. Example: 500 plus
     * 5.75 mora with no waiver, 300 already in the grid and 250 typed gives 550 against 505.75, so
     * a warning shows and pending is -44.25. It runs on every keystroke.
     */
    private void txtChanged_amortizacion()
    {
        String val_amotiza = null;
        val_amotiza = format.QuitarFormatNumer(txtImporteCobrar.getText());
        if (!Gutil.isNotBlank(val_amotiza))
        {
            val_amotiza = "0.0";
        }
        System.err.println("  MONTO_TOTAL=>: " + MONTO_TOTAL);
        System.err.println("  <<IMPORTE_COBRAR>>=>: " + IMPORTE_COBRAR);
        System.err.println("IMP_DSCTO_MORA : " + IMP_DSCTO_MORA);
        IMPORTE_COBRAR = (MONTO_TOTAL) + IMPORTE_MORA;

        MONTO_AMORTIZA = Double.parseDouble(val_amotiza);
        // The round trip through FormatMoney and QuitarFormatNumer rounds to the money format
        // before parsing.
        IMPORTE_COBRAR = (Double.valueOf(format.QuitarFormatNumer(format.FormatMoney(String.valueOf(IMPORTE_COBRAR - IMP_DSCTO_MORA)))));
        System.err.println("  IMPORTE_COBRAR=>: " + IMPORTE_COBRAR);
        System.err.println("  IMPORTE_MORA=>: " + IMPORTE_MORA);

        double total_s = 0;
        double total_d = 0;
        for (int i = 0; i < Model.getRowCount(); i++)
        {

            if (Model.getValueAt(i, 4).toString().equalsIgnoreCase("USD"))
            {
                total_d = total_d + Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 5).toString()));
            }
            else
            {
                total_s = total_s + Double.valueOf(format.QuitarFormatNumer(Model.getValueAt(i, 5).toString()));
            }

        }

        // The rate is parsed after its formatting is stripped; blank text throws.
        TOTAL_LISTA = total_s + (total_d * (Double.valueOf(format.QuitarFormatNumer(txtTipoCambio.getText()))));
        //El total_s es el monto total en la lista aagregada a la tabla de registro
        if (cboMoneda.getSelectedItem().equals("USD"))
        {
            // A USD entry is converted to soles: 60 at 3.70 is 222.00.
            EQUIVALE_SOLES = (MONTO_AMORTIZA * Double.valueOf(format.QuitarFormatNumer(txtTipoCambio.getText())));
            TOT_EQUIVALE_SOLES = (TOTAL_LISTA + EQUIVALE_SOLES);
            System.err.println("TOTAL EQUIVALENTE  :" + TOT_EQUIVALE_SOLES + "  TOTAL LISTA : " + TOTAL_LISTA);
            IMPORTE_PENDIENTE = IMPORTE_COBRAR - (EQUIVALE_SOLES + TOTAL_LISTA);
            if (TOT_EQUIVALE_SOLES > IMPORTE_COBRAR)
            {
                txtImporteCobrar.selectAll();
                JOptionPane.showMessageDialog(this, "EL MONTO AMORTIZADO"
                        + "\nNO PUEDE SER MAYOR QUE EL"
                        + " \nIMPORTE A TOTAL PAGAR |||||||||||", "Información", JOptionPane.WARNING_MESSAGE);
            }
        }
        else
        {
            EQUIVALE_SOLES = MONTO_AMORTIZA;
            IMPORTE_PENDIENTE = IMPORTE_COBRAR - (EQUIVALE_SOLES + TOTAL_LISTA);
            TOT_EQUIVALE_SOLES = (TOTAL_LISTA + EQUIVALE_SOLES);
            System.err.println("TOT_EQUIVALE_SOLES:: " + TOT_EQUIVALE_SOLES);
            System.err.println("IMPORTE_COBRAR:: " + IMPORTE_COBRAR);

            if (TOT_EQUIVALE_SOLES > IMPORTE_COBRAR)
            {
                txtImporteCobrar.selectAll();
                JOptionPane.showMessageDialog(this, "EL MONTO AMORTIZADO"
                        + "\nNO PUEDE SER MAYOR QUE EL"
                        + " \nIMPORTE A TOTAL PAGAR *****************!!!", "Información", JOptionPane.WARNING_MESSAGE);
            }
        }

        // Shown in lblMensaje, overwriting any validation hint left there.
        lblMensaje.setText("PENDIENTE : " + format.FormatMoney(String.valueOf(IMPORTE_PENDIENTE)));
        lblEquiVale.setText(cboMoneda.getSelectedItem() + " " + txtImporteCobrar.getText() + "  ||  " + "Equivale en S/. : " + format.FormatMoney(String.valueOf(EQUIVALE_SOLES)));
    }

    /**
     * Attaches the change calculation to the received field.
     */
    private void setJTexFieldChanged_vuelto(JTextField txt)
    {
        DocumentListener documentListener = new DocumentListener()
        {
            @Override
            public void changedUpdate(DocumentEvent documentEvent)
            {
                printIt(documentEvent);
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent)
            {
                printIt(documentEvent);
            }

            @Override
            public void removeUpdate(DocumentEvent documentEvent)
            {
                printIt(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Same event filter as printItAmortiza, feeding txtChanged.
     */
    private void printIt(DocumentEvent documentEvent)
    {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE))
        {
        }
        else
        {
            if (type.equals(DocumentEvent.EventType.INSERT))
            {
                txtChanged();
            }
            else if (type.equals(DocumentEvent.EventType.REMOVE))
            {
                txtChanged();
            }
        }
    }

    /**
     * Attaches the waiver calculation to txtMora, so any change to its text, typed or set by code,
     * recomputes the amount due.
     */
    private void setJTexFieldChanged_mora(JTextField txt)
    {
        DocumentListener documentListener = new DocumentListener()
        {
            @Override
            public void changedUpdate(DocumentEvent documentEvent)
            {
                printItQuitarMora(documentEvent);
            }

            @Override
            public void insertUpdate(DocumentEvent documentEvent)
            {
                printItQuitarMora(documentEvent);
            }

            @Override
            public void removeUpdate(DocumentEvent documentEvent)
            {
                printItQuitarMora(documentEvent);
            }
        };
        txt.getDocument().addDocumentListener(documentListener);
    }

    /**
     * Same event filter, feeding quitarMora.
     */
    private void printItQuitarMora(DocumentEvent documentEvent)
    {
        DocumentEvent.EventType type = documentEvent.getType();
        if (type.equals(DocumentEvent.EventType.CHANGE))
        {
        }
        else
        {
            if (type.equals(DocumentEvent.EventType.INSERT))
            {
                quitarMora();
            }
            else if (type.equals(DocumentEvent.EventType.REMOVE))
            {
                quitarMora();
            }
        }
    }

    /**
     * Turns the shown mora into a waiver and a new amount due: waiver = reference mora in
     * txtPorcent_mora minus txtMora, and amount due = IMPORTE_TOTAL_COBRAR minus the waiver. With
     * reference 5.75, a typed 2.00 and a 505.75 baseline, the waiver is 3.75 and 502.00 goes into
     * Saldo and the amount field. Blank texts count as 0, so clearing txtMora waives the whole
     * reference.
     */
    private void quitarMora()
    {
        String val_mora = txtMora.getText();
        if (!Gutil.isNotBlank(val_mora))
        {
            val_mora = "0.0";
        }
        String val_imp_mora = txtPorcent_mora.getText();
        if (!Gutil.isNotBlank(val_imp_mora))
        {
            val_imp_mora = "0.0";
        }
        String val_amotiza = null;
        val_amotiza = format.QuitarFormatNumer(txtImporteCobrar.getText());
        if (!Gutil.isNotBlank(val_amotiza))
        {
            val_amotiza = "0.0";
        }

        // Both texts are parsed without stripping formatting, so they must hold plain numbers.
        IMP_DSCTO_MORA = (Double.valueOf(val_imp_mora) - Double.valueOf(val_mora));
        System.err.println("val_imp_mora: " + val_imp_mora);
        System.err.println("val_mora: " + val_mora);
        System.err.println("IMP_DSCTO_MORA: " + IMP_DSCTO_MORA);
        IMPORTE_COBRAR = IMPORTE_TOTAL_COBRAR;
        IMPORTE_COBRAR = (IMPORTE_COBRAR - IMP_DSCTO_MORA);
        txtSaldoPagar.setText(format.FormatMoney(String.valueOf(IMPORTE_COBRAR), 2));
        // Writing the amount field fires txtChanged_amortizacion, which recomputes IMPORTE_COBRAR
        // and the pending balance with the new waiver.
        txtImporteCobrar.setText(format.FormatMoney(String.valueOf(IMPORTE_COBRAR), 2));
    }

    /**
     * Computes the change as the received text changes. The received amount is parsed as typed,
     * and the amount due after its formatting is stripped. When the amount is above 0, the change
     * is amount minus received with the same formula for USD and soles: 80 due with 100 received
     * gives -20, which AddDatos keeps as change to hand back. A blank received field leaves the
     * last change shown, and unparseable text shows a warning and puts focus back.
     */
    private void txtChanged()
    {
        try
        {
            if (Gutil.isNotBlank(txtImporteRecibido.getText()))
            {
                MONTO_RECIBIDO = Double.valueOf(txtImporteRecibido.getText());
                MONTO_PAGAR = Double.parseDouble(format.QuitarFormatNumer(txtImporteCobrar.getText()));
                if (MONTO_PAGAR > 0)
                {
                    // TOT_EQUIVALE_SOLES is the value left by the last amount edit. When it
                    // exceeds the amount due, the amount is reset to 0.00, which reruns
                    // txtChanged_amortizacion, while this call goes on with the amount it had
                    // already read.
                    if (TOT_EQUIVALE_SOLES > IMPORTE_COBRAR)
                    {
                        JOptionPane.showMessageDialog(null, "EL MONTO AMORTIZADO"
                                + "\nNO PUEDE SER MAYOR QUE EL"
                                + " \nIMPORTE A TOTAL PAGAR |||||||||||", "Información", JOptionPane.WARNING_MESSAGE);
                        txtImporteCobrar.setText("0.00");
                    }

                    if (cboMoneda.getSelectedItem().equals("USD"))
                    {
                        MONTO_VUELTO = MONTO_PAGAR - MONTO_RECIBIDO;
                    }
                    else
                    {
                        MONTO_VUELTO = MONTO_PAGAR - MONTO_RECIBIDO;

                    }
                    txtMontoVuelto.setText(format.FormatMoney(String.valueOf(MONTO_VUELTO)));

                }
                else
                {
                    // Shown on each received-field edit while the amount is 0 or less.
                    JOptionPane.showMessageDialog(this, "Ingrese el Monto del Importe a pagar", "Alerta", JOptionPane.ERROR_MESSAGE);
                }
            }

        }
        catch (NumberFormatException e)
        {
            JOptionPane.showMessageDialog(null, "Dato ingresado es incorrecto \n o no a imgresado el importe a cobrar ", "Información", JOptionPane.WARNING_MESSAGE);
            txtImporteRecibido.requestFocus();
            txtImporteRecibido.selectAll();
            System.out.println(e.getMessage());
        }

    }

}
