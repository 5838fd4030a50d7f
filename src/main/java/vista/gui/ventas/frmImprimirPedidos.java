/*
 * Lists a store's pending pre-sales, shows the lines and totals of the chosen one, and saves it as
 * a sale that is then printed or sent electronically. CargarCliete fills tblListPreventa and its
 * view ModelCli in the background. Picking a row runs getPreventa, which copies the header into
 * fields, and EditarDetalleprev, which loads ModelCab and lets calcularTotales set the IMP_*
 * strings. The Visor de venta button or F5 reaches grabar, which reads that state, opens a credit
 * or payment dialog and saves invoice, cash and credit data in one call, so a row must be picked
 * and its lines loaded first.
 */
package vista.gui.ventas;

import Common.EParametros;
import Common.LParametros;
import Common.LTcambio;

import Components.DisabledGlassPane;
import Components.JTableRender.RenderTelefono;
import Components.os.Export;

import BelmeRa.Facturacion;

import Persona.ETurnoColaborador;

import Security.EUsuario;
import Security.LUsuario;
import Security.frmLogin;

import SharedClass.Predicate;
import SharedClass.UtilsClass;

import TableModel.ListTableModel;

import Utils.DateTime;
import Utils.Gdinero;

import com.toedter.calendar.JDateChooser;

import database.Conexion;
import database.DataSet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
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
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicInternalFrameUI;
import javax.swing.table.DefaultTableModel;

import net.sf.jasperreports.engine.JRException;

import sistema.IdSistema;
import sistema.ModelClass;

import sysgrif.ident.caja.IdCaja;
import sysgrif.ident.creditos.IdCreditos;
import sysgrif.ident.ventas.IdCotizacion;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.common.LogCommon;
import sysgrif.logic.facturacion.LogFacturacion;
import sysgrif.logic.ventas.LogCotizacion;

import util.Gutil;
import util.Impresoras;

import vista.VentanaPrincipal;
import vista.gui.caja.frmNewIngresosDiversos;
import vista.gui.creditos.frmNewAnticipo;

public class frmImprimirPedidos extends JInternalFrame {

    /**
     * Visible model of the pre-sale grid. CargarCliete adds its rows in the same order as
     * tblListPreventa, so a selected view row index also addresses tblListPreventa, which holds
     * the hidden columns the handlers read.
     */
    private ModelClass ModelCli;
    Gutil format = new Gutil();

    /**
     * Column positions in ModelCab, each one past the previous, so COLUM_SELECT is 0 and
     * COLUM_TOTSINPERCEP is 35. They must follow the order of the 36 addColumn calls in Cabacera
     * and of the row array built in EditarDetalleprev.
     */
    private static int COLUM_SELECT = 0;
    private static int COLUM_TIPO = COLUM_SELECT + 1;
    private static int COLUM_CODIGO = COLUM_TIPO + 1;
    private static int COLUM_ALMACEN = COLUM_CODIGO + 1;
    private static int COLUM_PRODUCTO = COLUM_ALMACEN + 1;
    private static int COLUM_UND = COLUM_PRODUCTO + 1;
    private static int COLUM_CANTIDAD = COLUM_UND + 1;
    private static int COLUM_LP = COLUM_CANTIDAD + 1;
    private static int COLUM_PRECIO = COLUM_LP + 1;
    private static int COLUM_DSCTO = COLUM_PRECIO + 1;
    private static int COLUM_TOTAL = COLUM_DSCTO + 1;
    private static int COLUM_AGREGA = COLUM_TOTAL + 1;
    private static int COLUM_UNIDAD = COLUM_AGREGA + 1;
    private static int COLUM_LISTA = COLUM_UNIDAD + 1;
    private static int COLUM_SUBTOTAL = COLUM_LISTA + 1;
    private static int COLUM_PORCENTIGV = COLUM_SUBTOTAL + 1;
    private static int COLUM_IMPBRUTO = COLUM_PORCENTIGV + 1;
    private static int COLUM_CANTIDAD_EDITA = COLUM_IMPBRUTO + 1;
    private static int COLUM_CONTROLA_STOCK = COLUM_CANTIDAD_EDITA + 1;
    private static int COLUM_COSTOALMACEN = COLUM_CONTROLA_STOCK + 1;
    private static int COLUM_ESTADO = COLUM_COSTOALMACEN + 1;
    private static int COLUM_VALUNIDAD = COLUM_ESTADO + 1;
    private static int COLUM_VALMIN = COLUM_VALUNIDAD + 1;
    private static int COLUM_IMPIGV = COLUM_VALMIN + 1;
    private static int COLUM_IMPDSCTO = COLUM_IMPIGV + 1;
    private static int COLUM_OP = COLUM_IMPDSCTO + 1;
    private static int COLUM_IDOLD = COLUM_OP + 1;
    private static int COLUM_IDUNIDADVENTA = COLUM_IDOLD + 1;
    private static int COLUM_VALUNIDADVENTA = COLUM_IDUNIDADVENTA + 1;
    private static int COLUM_ANCHO = COLUM_VALUNIDADVENTA + 1;
    private static int COLUM_LARGO = COLUM_ANCHO + 1;
    private static int COLUM_SUJETOPERCEPCION = COLUM_LARGO + 1;
    private static int COLUM_IMPPERCEPCION = COLUM_SUJETOPERCEPCION + 1;
    private static int COLUM_PORCENTPERCEP = COLUM_IMPPERCEPCION + 1;
    private static int COLUM_PRESINPERCEP = COLUM_PORCENTPERCEP + 1;
    private static int COLUM_TOTSINPERCEP = COLUM_PRESINPERCEP + 1;

    /**
     * Detail lines of the selected pre-sale. EditarDetalleprev refills it, calcularTotales sums
     * it, and grabar passes it whole to the invoice object.
     */
    private ModelClass ModelCab;

    /**
     * Money amounts kept as formatted strings. calcularTotales writes them, and grabar and
     * Seleccionapagos parse them back into numbers; they keep the last computed values until the
     * next detail load.
     */
    private String IMP_BRUTO;
    private String IMP_DSCTO;
    private String IMP_NETO;
    private String IMP_IGV;
    private String IMP_REDONDEO;
    private String IMP_TOTAL;
    private String VALOR_VENTA;
    private String DOC_CLIENTE;
    private String TIPDOCUMENTO;
    private String Plantilla;
    private IdFacturacion IdF;
    private LogFacturacion LogF;
    /**
     * Positional list handed to the payment dialogs. grabar creates it anew on each save and
     * Seleccionapagos fills positions 0 to 13.
     */
    ArrayList Datos;
    private IdSistema IdC;
    private LogCotizacion LogC;
    private IdFacturacion IdFac;
    private LogFacturacion LogFac;
    private IdCaja IdCaj;
    private IdCreditos IdCred;
    private String Id_vendedor;
    /**
     * Only assigned here, so grabar always tags the invoice and cash objects with op 1 and the
     * action "Insert".
     */
    private int op = 1;
    private Date fechaFac;
    private int Id_Credito;
    private int Id_Sucursalprev;
    /**
     * Pre-sale id as text, parsed with Integer.valueOf in grabar. getPreventa replaces the initial
     * "0" with column 26 of the selected row.
     */
    private String Id_cotizapreventa = "0";
    private String idVales;
    private int op_fac_vales;
    private int Id_Tipocambio;
    /**
     * Copy of the credit dialog's header values, read by position (0, 1, 6, 7 and 14 to 17) when
     * the credit object is filled.
     */
    private ArrayList CabCreditos;
    /**
     * Installment table. grabar treats a non-empty table as a sale on credit, so the cash path
     * resets it to empty and the credit path refills it from the dialog.
     */
    private ModelClass ModelCreditos;
    private LogCommon LogCom;
    private ListTableModel tblTipocambio;
    private ListTableModel tblDetalle;
    private IdCotizacion IdCt;
    private LogCotizacion LogCta;
    /**
     * Full result of the last successful list query, including columns not shown in ModelCli. It
     * is replaced only when a query finishes and is still the latest one.
     */
    private ListTableModel tblListPreventa;
    /**
     * Header of the selected pre-sale. getPreventa sets these fields and grabar and
     * Seleccionapagos read them; Limpiar resets only Id_cliente, Id_direccion and Id_vendedor.
     */
    private String Id_cliente;
    private String NOMBRE_CLIENTE;
    private String VENDEDOR;
    private String TIPO_VENTA;
    private String MONEDA;
    private String Id_direccion;
    String serie;
    String numero;
    int id_comprobante;
    int id_moneda;
    private String DIRECCION;
    private Gdinero Gdn;
    private String IMP_PERCEPCION;
    /**
     * Output settings returned by the payment dialogs and used after the sale is saved, either for
     * the electronic send or for the local report.
     */
    private String Impresora;
    private Boolean PlantillaGenerica;
    private Boolean ImpDirecta;
    /**
     * First user returned by LUsuario; its person id is used to look up the user's open shift
     * before saving.
     */
    private EUsuario ListUsuario;

    public frmImprimirPedidos() {

        // Order matters here. Components must exist before the models are attached, and ModelCli
        // must exist before the first background list load can finish and write rows into it.
        initComponents();
        Cabecera();

// Recibir el EUsuario
        this.ListUsuario = (EUsuario) LUsuario.Usuario().iterator().next();
        // Creates an empty installment table so grabar can call getRowCount on it even when no
        // credit dialog has run.
        CabeceraModelCreditos();
        // First list load, with an empty filter, which matches every row through the ilike '%%'
        // clause.
        CargarCliete("");

        setJTexFieldChanged_cliente(txtSearch);
        //KEYS ENTEN
        format.EnterGrid(tblGridCliente);
        // Replaces the placeholder model set in initComponents with the 36-column detail model and
        // hides its internal columns.
        Cabacera();
        format.MetroTableUI(tblGridDetalle, jScrollPane1);
        format.MetroTableUI(tblGridCliente, jScrollCliente);

        BasicInternalFrameUI ui = (BasicInternalFrameUI) this.getUI();
        // A zero-size north pane hides the internal frame's title bar.
        ui.getNorthPane().setPreferredSize(new Dimension(0, 0));
        this.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, new Color(153, 153, 153)));

        // Defaults the list's date filter and the sale date to the current day.
        txtFecha.setDate(format.getDateOfDay());
        ListarTipocambio();
    }

    /**
     * Returns true when any parameter with flag 20 for the current store has isOperacion set. With
     * no such parameter the result is false and totals use a 0 percent IGV rate.
     */
    private boolean isIgvDefualt() {

        boolean res = false;
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {
            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == 20 && o.getId_sucursal() == Integer.valueOf(format.getIdTienda());
                return returnValue;
            }
        });

        // The loop does not stop early, so one enabled entry among several matching ones is enough
        // to return true.
        for (EParametros o : search) {
            if (o.isOperacion()) {
                res = true;
            }

        }

        return res;

    }

    private void CalcularPrecios(ListTableModel tbl) {

        double total = 0.00;
        double dscto = 0.00;
        for (int i = 0; i < tbl.getRowCount(); i++) {
            total += Double.valueOf(tbl.getValueAt(i, 9).toString());
            dscto += Double.valueOf(tbl.getValueAt(i, 23).toString());
        }

        Gdinero dn = new Gdinero();
        dn.setValtotal(total);
        dn.setImp_dscto(dscto);

        if (isIgvDefualt()) {
            dn.setPorcent_igv(18);
        } else {
            dn.setPorcent_igv(0.00);
        }

        this.IMP_BRUTO = String.valueOf(dn.getValtotal());
        this.IMP_DSCTO = String.valueOf(dn.getImp_dscto());
        this.IMP_NETO = dn.TotalNeto();
        this.IMP_IGV = dn.ImpValIgv();
        this.IMP_REDONDEO = "0.00";
        this.IMP_TOTAL = dn.TotalNeto();
        this.VALOR_VENTA = dn.ImpValorVenta();

        System.err.println("Valor total" + this.IMP_TOTAL + " Im igv :" + this.IMP_IGV + " imp_neto :" + this.IMP_NETO + " imp_dscto : " + this.IMP_DSCTO + "  valor venta :" + this.VALOR_VENTA);

    }

    /**
     * Sums the active detail rows into the IMP_* strings, skipping rows with a null code or an
     * estado other than 1. IMP_TOTAL comes from the TOTAL column: round is that sum minus the
     * TotSinPercep sum, so adding it back gives the TOTAL sum. For lines of 118.00 and 59.00,
     * IMP_TOTAL is 177.00. Gdinero then derives VALOR_VENTA and IMP_IGV from that total at 18 or 0
     * percent, and IMP_NETO adds the perception, so 177.00 plus 3.54 gives 180.54.
     */
    private void calcularTotales() {

        double valor_subtotal = 0;
        double val_igv = 0;
        double val_total = 0;
        double val_bruto = 0;
        double val_dcsto = 0;
        double val_percep = 0;
        double imp_total_r = 0;
        double round = 0;
        for (int i = 0; i < ModelCab.getRowCount(); i++) {
            // Each summed cell goes through QuitarFormatNumer before parsing. In an active row, a
            // null in any summed column throws a NullPointerException.
            if (ModelCab.getValueAt(i, COLUM_CODIGO) != null) {
                if (Integer.valueOf(ModelCab.getValueAt(i, COLUM_ESTADO).toString()) == 1) {
                    valor_subtotal += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_SUBTOTAL).toString()));
                    val_igv += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPIGV).toString()));
                    val_total += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTSINPERCEP).toString()));
                    val_bruto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTSINPERCEP).toString()));
                    val_dcsto += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPDSCTO).toString()));
                    val_percep += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_IMPPERCEPCION).toString()));
                    imp_total_r += Double.parseDouble(format.QuitarFormatNumer(ModelCab.getValueAt(i, COLUM_TOTAL).toString()));
                }
            }
        }
        Gdn = new Gdinero();
        round = imp_total_r - val_total;
        IMP_TOTAL = format.FormatMoney(String.valueOf(val_total + round));
        Gdn.setValtotal(Double.valueOf(format.QuitarFormatNumer(IMP_TOTAL)));

        if (isIgvDefualt()) {
            Gdn.setPorcent_igv(Double.valueOf("18.00"));
        } else {
            Gdn.setPorcent_igv(Double.valueOf("0.00"));
        }

        VALOR_VENTA = format.FormatMoney(Gdn.getValorVenta());
        System.err.println("Valor del Igv :");
        IMP_IGV = format.FormatMoney(Gdn.getValIgv());
        // IMP_BRUTO sums the TotSinPercep column, the same source as val_total, not the impbruto
        // column.
        IMP_BRUTO = format.FormatMoney(String.valueOf(val_bruto));
        IMP_DSCTO = format.FormatMoney(String.valueOf(val_dcsto));
        // Perception is rounded to two decimals before it is formatted and added to the total.
        IMP_PERCEPCION = format.FormatMoney(String.valueOf(Gdn.redondear(val_percep, 2)));
        // BigDecimal addition keeps the neto free of the binary rounding that the double sums
        // above can carry.
        BigDecimal neto = new BigDecimal(format.QuitarFormatNumer(IMP_TOTAL)).add(new BigDecimal(format.QuitarFormatNumer(IMP_PERCEPCION)));
        IMP_NETO = format.FormatMoney(neto.toString());

    }

    /**
     * Takes the first row of the shared exchange-rate table. Column 0 is the id used for cash
     * movements; column 1 is the rate shown in the toolbar label, which is later sent as position
     * 5 of Datos.
     */
    private void ListarTipocambio() {
        tblTipocambio = LTcambio.getTCambio;
        if (tblTipocambio.getRowCount() > 0) {
            txtTipoCambio.setText(format.QuitarFormatNumer(format.FormatMoney(tblTipocambio.getValueAt(0, 1).toString())));
            Id_Tipocambio = Integer.valueOf(tblTipocambio.getValueAt(0, 0).toString());
        } else {
            // When no rate is loaded, id 1 and a rate of 0.00 are used.
            Id_Tipocambio = 1;
            txtTipoCambio.setText("0.00");
        }

    }

    /**
     * Counter of detail requests. Each request takes the next number, and a finished request
     * applies its rows only if its number is still the latest, so a slow earlier load cannot
     * overwrite a newer selection.
     */
    private int ultimoDetalle;

    /**
     * Loads the pending lines of one pre-sale into ModelCab in the background. filtro is the
     * pre-sale id followed by the branch id as text, matching the query's id_cotizapreventa::text
     * || id_sucursal::text; pre-sale 57 in branch 2 gives "572". The row limit depends on the
     * document type: BVT or B uses LineasBoleta, FAC, FAV, FA or F uses LineasFactura, and
     * anything else uses LineasTiket.
     */
    private void EditarDetalleprev(final String filtro) {
        // Captured here because the worker runs later on another thread, and by then getPreventa
        // may already have replaced the field.
        final String tipoDoc = TIPDOCUMENTO;
        // The increment and the check in done() both run on the event thread, so the counter needs
        // no locking.
        final int detalle = ++ultimoDetalle;
        SwingWorker work = new SwingWorker() {
            @Override
            protected Object doInBackground() {

                IdCotizacion IdCt = new IdCotizacion();
                LogCotizacion LogCta = new LogCotizacion(format.paramsDatabase());
                // If TIPDOCUMENTO was never set, tipoDoc is null and this line throws. done() then
                // receives the exception from get() and leaves the grid as it was.
                System.err.println(" : " + tipoDoc + "  -" + tipoDoc.length());
                if (tipoDoc.trim().equalsIgnoreCase("BVT") || tipoDoc.trim().equalsIgnoreCase("B")) {
                    IdCt.setCondicion(" where id_estado=1 and id_cotizapreventa::text || id_sucursal::text='" + filtro + "' and cantidad_pendiente>0 limit " + LineasBoleta() + "");
                } else if (tipoDoc.trim().equalsIgnoreCase("FAC") || tipoDoc.trim().equalsIgnoreCase("FAV") || tipoDoc.trim().equalsIgnoreCase("FA") || tipoDoc.trim().equalsIgnoreCase("F")) {
                    IdCt.setCondicion(" where id_estado=1 and id_cotizapreventa::text || id_sucursal::text='" + filtro + "' and cantidad_pendiente>0 limit " + LineasFactura() + "");
                } else {
                    IdCt.setCondicion(" where id_estado=1 and id_cotizapreventa::text || id_sucursal::text='" + filtro + "' and cantidad_pendiente>0 limit " + LineasTiket() + "");
                }

                return LogCta.v_detcotizaprevente_imp(IdCt);

            }

            @Override
            protected void done() {
                super.done();
                // A newer request started after this one, so these rows are dropped.
                if (detalle != ultimoDetalle) return;
                ListTableModel tblDetalle;
                // Any failure in the background query ends the update here, keeping the old lines
                // and totals.
                try { tblDetalle = (ListTableModel) get(); } catch (Exception ex) { return; }
                // Old lines are removed only after a new result is in hand, so a failed load keeps
                // the previous detail on screen.
                ModelCab.removeAllRows();
                for (int i = 0; i < tblDetalle.getRowCount(); i++) {
                    // Source columns map by position. Column 29 goes to Alm, and columns 3 to 25
                    // follow in order through id_old. Columns 30 to 33 fill the next four, then
                    // 36, 38 and 37 fill sujeto_percepcion, Imp.Percepcion and PorcentPercep, and
                    // 39 and 40 fill the two amounts without perception.
                    ModelCab.addRow(new Object[]{tblDetalle.getValueAt(i, 0), tblDetalle.getValueAt(i, 1), tblDetalle.getValueAt(i, 2),
                        tblDetalle.getValueAt(i, 29), tblDetalle.getValueAt(i, 3), tblDetalle.getValueAt(i, 4), tblDetalle.getValueAt(i, 5), tblDetalle.getValueAt(i, 6),
                        tblDetalle.getValueAt(i, 7), tblDetalle.getValueAt(i, 8), tblDetalle.getValueAt(i, 9), tblDetalle.getValueAt(i, 10), tblDetalle.getValueAt(i, 11), tblDetalle.getValueAt(i, 12),
                        tblDetalle.getValueAt(i, 13), tblDetalle.getValueAt(i, 14), tblDetalle.getValueAt(i, 15), tblDetalle.getValueAt(i, 16), tblDetalle.getValueAt(i, 17), tblDetalle.getValueAt(i, 18),
                        tblDetalle.getValueAt(i, 19), tblDetalle.getValueAt(i, 20), tblDetalle.getValueAt(i, 21), tblDetalle.getValueAt(i, 22), tblDetalle.getValueAt(i, 23), tblDetalle.getValueAt(i, 24),
                        tblDetalle.getValueAt(i, 25), tblDetalle.getValueAt(i, 30), tblDetalle.getValueAt(i, 31), tblDetalle.getValueAt(i, 32),
                        tblDetalle.getValueAt(i, 33), tblDetalle.getValueAt(i, 36), tblDetalle.getValueAt(i, 38), tblDetalle.getValueAt(i, 37),
                        tblDetalle.getValueAt(i, 39), tblDetalle.getValueAt(i, 40)});
                }
                // Totals are recomputed from the fresh lines, so the IMP_* strings reflect the
                // last applied load.
                calcularTotales();

            }

        };
        work.execute();

    }

    /**
     * Reads the line limit for this document type from the parameter with flag 18. When several
     * parameters match, the last one wins; when none match, cadena stays "0" and the detail query
     * runs with limit 0 and returns no lines.
     */
    private int LineasBoleta() {
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {
            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == 18;
                return returnValue;
            }
        });
        String cadena = "0";

        for (EParametros o : search) {
            // Replacing '.' by ',' and splitting on ',' keeps only the whole part. For example,
            // "25.00" becomes "25,00", then "25", then 25. A value with no leading digits makes
            // Integer.valueOf throw.
            cadena = o.getValue().toString().replace('.', ',');
        }
        Object[] line = cadena.split(",");

        return Integer.valueOf(line[0].toString());

    }

    /**
     * Same rule as LineasBoleta, using the parameter flagged 19.
     */
    private int LineasFactura() {
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {
            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == 19;
                return returnValue;
            }
        });
        String cadena = "0";

        for (EParametros o : search) {
            cadena = o.getValue().toString().replace('.', ',');
        }
        Object[] line = cadena.split(",");

        return Integer.valueOf(line[0].toString());

    }

    /**
     * Same rule as LineasBoleta, using the parameter flagged 21. It applies to every document type
     * not matched as a boleta or a factura.
     */
    private int LineasTiket() {
        List<EParametros> search = UtilsClass.Filter(LParametros.Parametros(), new Predicate<EParametros>() {
            @Override
            public boolean CompareObject(EParametros o) {
                boolean returnValue = false;
                returnValue = o.getIdflagconfig() == 21;
                return returnValue;
            }
        });
        String cadena = "0";

        for (EParametros o : search) {
            cadena = o.getValue().toString().replace('.', ',');
            System.err.println("Nombre :" + o.getNombre() + " value :" + o.getValue() + " id : " + o.getIdflagconfig());
        }
        Object[] line = cadena.split(",");

        return Integer.valueOf(line[0].toString());

    }

    /**
     * Builds the 36-column detail model in the order of the COLUM_ constants and installs it on
     * the detail grid.
     */
    private void Cabacera() {
        ModelCab = new ModelClass();
        ModelCab.addColumn("#");
        ModelCab.addColumn("Tipo");
        ModelCab.addColumn("Número de artículo");
        ModelCab.addColumn("Alm");
        ModelCab.addColumn("Descripción del artículo");
        ModelCab.addColumn("U.Media");
        ModelCab.addColumn("Cantidad");
        ModelCab.addColumn("L.P");
        ModelCab.addColumn("Precio unitario");
        ModelCab.addColumn("%Dcto");
        ModelCab.addColumn("Total");
        ModelCab.addColumn("+");
        ModelCab.addColumn("id_unidad");
        ModelCab.addColumn("id_lista");
        ModelCab.addColumn("Subtotal");
        ModelCab.addColumn("porcentigv");
        ModelCab.addColumn("impbruto");
        ModelCab.addColumn("cantidad_edita");
        ModelCab.addColumn("ctral_stock");
        ModelCab.addColumn("costo_alm");
        ModelCab.addColumn("estado");
        ModelCab.addColumn("valunidad");
        ModelCab.addColumn("valmin");
        ModelCab.addColumn("imp.igv");
        ModelCab.addColumn("imp.dscto");
        ModelCab.addColumn("Op");
        ModelCab.addColumn("id_old");
        ModelCab.addColumn("id_unidadventa");
        ModelCab.addColumn("valunidad_venta");
        ModelCab.addColumn("ancho");
        ModelCab.addColumn("largo");
        ModelCab.addColumn("sujeto_percepcion");
        ModelCab.addColumn("Imp.Percepcion");
        ModelCab.addColumn("PorcentPercep");
        ModelCab.addColumn("PreSinPercep");
        ModelCab.addColumn("TotSinPercep");
        ModelCab.setEditable(1);
        tblGridDetalle.setModel(ModelCab);

        tblGridDetalle.getColumnModel().getColumn(COLUM_SELECT).setPreferredWidth(25);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TIPO).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_ALMACEN).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CODIGO).setPreferredWidth(120);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRODUCTO).setPreferredWidth(300);
        tblGridDetalle.getColumnModel().getColumn(COLUM_DSCTO).setPreferredWidth(80);
        tblGridDetalle.getColumnModel().getColumn(COLUM_LP).setPreferredWidth(30);
        tblGridDetalle.getColumnModel().getColumn(COLUM_UND).setPreferredWidth(60);
        tblGridDetalle.getColumnModel().getColumn(COLUM_CANTIDAD).setPreferredWidth(90);
        tblGridDetalle.getColumnModel().getColumn(COLUM_PRECIO).setPreferredWidth(100);
        tblGridDetalle.getColumnModel().getColumn(COLUM_TOTAL).setPreferredWidth(100);
        tblGridDetalle.getColumnModel().getColumn(COLUM_AGREGA).setPreferredWidth(30);
        // The shared renderer receives the index of the Op column.
        tblGridDetalle.setDefaultRenderer(Object.class, new RenderTelefono(COLUM_OP));

        // Only #, article number, description, unit, quantity, L.P, price, %Dcto and total stay
        // visible; every other column holds values used for totals or saving.
        Gutil.setOcultarColumnasJTable(tblGridDetalle, new int[]{COLUM_LISTA, COLUM_TIPO, COLUM_ALMACEN, COLUM_UNIDAD, COLUM_CONTROLA_STOCK,
            COLUM_VALUNIDAD, COLUM_VALMIN, COLUM_ESTADO, COLUM_COSTOALMACEN, COLUM_IMPBRUTO, COLUM_SUBTOTAL, COLUM_CANTIDAD_EDITA, COLUM_IMPIGV,
            COLUM_OP, COLUM_IDOLD, COLUM_PORCENTIGV, COLUM_ANCHO, COLUM_LARGO, COLUM_VALUNIDADVENTA, COLUM_IDUNIDADVENTA,
            COLUM_AGREGA, COLUM_IMPDSCTO, COLUM_IMPPERCEPCION, COLUM_LARGO, COLUM_PRESINPERCEP, COLUM_SUJETOPERCEPCION, COLUM_TOTSINPERCEP, COLUM_PORCENTPERCEP});
    }

    /**
     * Builds the 13-column pre-sale list model. Positions 6 and 8 to 11 are hidden, leaving
     * number, date, document, client, currency, total, state and seller visible.
     */
    private void Cabecera() {
        ModelCli = new ModelClass();
        ModelCli.addColumn("Nr°.Preventa");
        ModelCli.addColumn("Fecha");
        ModelCli.addColumn("RUC/DNI");
        ModelCli.addColumn("CLIENTE");
        ModelCli.addColumn("M");
        ModelCli.addColumn("Total");
        ModelCli.addColumn("Usuario");
        ModelCli.addColumn("Estado");
        ModelCli.addColumn("Pre-Venta");
        ModelCli.addColumn("idestadp");
        ModelCli.addColumn("");
        ModelCli.addColumn("");
        ModelCli.addColumn("Vendedor");
        tblGridCliente.setModel(ModelCli);
        tblGridCliente.getColumnModel().getColumn(0).setPreferredWidth(100);
        tblGridCliente.getColumnModel().getColumn(1).setPreferredWidth(80);
        tblGridCliente.getColumnModel().getColumn(2).setPreferredWidth(80);
        tblGridCliente.getColumnModel().getColumn(3).setPreferredWidth(350);
        tblGridCliente.getColumnModel().getColumn(4).setPreferredWidth(35);
        tblGridCliente.getColumnModel().getColumn(5).setPreferredWidth(80);
        tblGridCliente.getColumnModel().getColumn(6).setPreferredWidth(80);
        tblGridCliente.getColumnModel().getColumn(7).setPreferredWidth(80);
        tblGridCliente.getColumnModel().getColumn(8).setPreferredWidth(120);
        tblGridCliente.getColumnModel().getColumn(9).setPreferredWidth(0);
        tblGridCliente.getColumnModel().getColumn(10).setPreferredWidth(20);
        tblGridCliente.getColumnModel().getColumn(11).setPreferredWidth(20);
        tblGridCliente.getColumnModel().getColumn(12).setPreferredWidth(250);

        // The renderer receives index 9, which CargarCliete fills from source column 24.
        tblGridCliente.setDefaultRenderer(Object.class, new RenderTelefono(9));
        Gutil.setOcultarColumnasJTable(tblGridCliente, new int[]{9, 6, 8, 10, 11});

    }

    /**
     * Same latest-request counter as ultimoDetalle, applied to list loads. Typing starts one load
     * per keystroke and only the last one is shown.
     */
    private int ultimaLista;

    private void CargarCliete(final String filtro) {
        final int lista = ++ultimaLista;
        SwingWorker work = new SwingWorker() {
            @Override
            protected ListTableModel doInBackground() throws Exception {
                IdSistema IdC = new IdSistema();
                LogC = new LogCotizacion(format.paramsDatabase());
                DateTime fecha = new DateTime(txtFecha.getDate());
                // Escapa las comillas simples del texto de búsqueda dentro del literal SQL
                String filtroSql = filtro.replace("'", "''");
                if (chkTodos.isSelected()) {
                    IdC.setCondicion(" where id_sucursal=" + format.getIdTienda() + "  and BLOQUEAR_ENCAJA =false and "
                            + "COALESCE(documento,'') || COALESCE(doc_persona,'')"
                            + " || COALESCE(cliente,'') ilike '%" + filtroSql + "%' and cantidad_pendiente>0 and id_estado=1");
                } else {
                    IdC.setCondicion(" where id_sucursal=" + format.getIdTienda() + " and "
                            + " CAST(FECHA AS DATE)='" + fecha.getDate() + "' and BLOQUEAR_ENCAJA =false and COALESCE(documento,'') || "
                            + "COALESCE(doc_persona,'') || COALESCE(cliente,'') ilike '%" + filtroSql + "%' and cantidad_pendiente>0 and id_estado=1");
                }

                return LogC.V_CABPREVENTA(IdC);
            }

            @Override
            protected void done() {
                super.done();
                // An older request that finishes late is ignored.
                if (lista != ultimaLista) return;
                // On failure both tblListPreventa and the grid keep their previous rows, so their
                // indexes stay aligned.
                try { tblListPreventa = (ListTableModel) get(); } catch (Exception ex) { return; }
                String css = "<style type='text/css'>"
                        + ".link {text-decoration: none;font-weight: bold;color:#000000;}"
                        + ".link_hover{color:rgb(255,0,0);text-decoration:underline;}"
                        + "</style>";
                // A null result clears the grid and leaves tblListPreventa null.
                ModelCli.removeAllRows();
                if (tblListPreventa != null) {
                    for (int i = 0; i < tblListPreventa.getRowCount(); i++) {
                        String cad_css = "<html><style type='text/css'>"
                                + ".link {text-decoration: none;font-weight: bold;color:#000000;}"
                                + ".link_hover{color:rgb(255,0,0);text-decoration:underline;}"
                                + "</style><span class='link_hover'>Documentos<span/></html>";
                        // Grid positions 5, 6, 7, 9 and 12 take source columns 10, 11, 12, 24 and
                        // 15. Position 8 holds an HTML label, and positions 10 and 11 stay empty.
                        ModelCli.addRow(new Object[]{tblListPreventa.getValueAt(i, 0), tblListPreventa.getValueAt(i, 1), tblListPreventa.getValueAt(i, 2),
                            tblListPreventa.getValueAt(i, 3), tblListPreventa.getValueAt(i, 4), tblListPreventa.getValueAt(i, 10),
                            tblListPreventa.getValueAt(i, 11), tblListPreventa.getValueAt(i, 12),
                            cad_css, tblListPreventa.getValueAt(i, 24), "", "", tblListPreventa.getValueAt(i, 15)});
                    }

                }
            }

        };
        work.execute();

    }

    /**
     * Reloads the list on each insert or removal in the search field, so the grid filters as the
     * user types.
     */
    private void setJTexFieldChanged_cliente(JTextField txt) {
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
        // CHANGE events report attribute changes and do not alter the text, so they do not trigger
        // a reload.
        if (type.equals(DocumentEvent.EventType.CHANGE)) {

        } else if (type.equals(DocumentEvent.EventType.INSERT)) {
            ChangedCliente();
        } else if (type.equals(DocumentEvent.EventType.REMOVE)) {
            ChangedCliente();
        }

    }

    private void ChangedCliente() {
        CargarCliete(txtSearch.getText());
    }

    /**
     * Copies the selected pre-sale's header from tblListPreventa into the fields that grabar and
     * Seleccionapagos read. Column 31 is the pending amount. When it is 0 or less, only an alert
     * is shown and the fields keep the previous pre-sale's values, though callers still start the
     * detail load.
     */
    private void getPreventa(ListTableModel tblPreventa) {
        int row = tblGridCliente.getSelectedRow();
        if (Double.valueOf(tblPreventa.getValueAt(tblGridCliente.getSelectedRow(), 31).toString()) > 0) {
            Id_cliente = tblPreventa.getValueAt(row, 19).toString();
            Id_direccion = tblPreventa.getValueAt(row, 20).toString();
            DOC_CLIENTE = tblPreventa.getValueAt(row, 2).toString();
            NOMBRE_CLIENTE = tblPreventa.getValueAt(row, 3).toString();
            VENDEDOR = tblPreventa.getValueAt(row, 15).toString();
            TIPO_VENTA = tblPreventa.getValueAt(row, 5).toString();
            MONEDA = tblPreventa.getValueAt(row, 4).toString();
            Id_vendedor = tblPreventa.getValueAt(row, 16).toString();
            Id_cotizapreventa = tblPreventa.getValueAt(row, 26).toString();
            Id_Sucursalprev = Integer.valueOf(tblPreventa.getValueAt(row, 27).toString());
            // A blank document type defaults to "BVT", which makes EditarDetalleprev use the
            // boleta line limit.
            TIPDOCUMENTO = tblPreventa.getValueAt(row, 35).toString().trim().length() == 0 ? "BVT" : tblPreventa.getValueAt(row, 35).toString();
            DIRECCION = tblPreventa.getValueAt(row, 38).toString(); //direccion_cliente
            System.err.println("TIPDOCUMENTO : " + TIPDOCUMENTO);
        } else {
            JOptionPane.showMessageDialog(this.getRootPane(), "La preventa ya ha sido facturada en su totalidad", "Alerta", 0);
        }
    }

    /**
     * Saves the selected pre-sale as a sale. The payment term in column 5 chooses between a credit
     * dialog and a multi-payment dialog. Each dialog returns numbering, template and printer
     * settings by position in its Datos list and in its parameters map. The invoice, cash movement
     * and credit objects then go together to GrabarFacturacionpreventa. On "Ok" the sale is sent
     * or printed and the list reloaded; any earlier return saves nothing.
     */
    private void grabar() {
        if (tblGridCliente.getSelectedRow() < 0) {
            JOptionPane.showMessageDialog(rootPane, "Seleccione una preventa", "Aviso", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Fresh objects on every call, so no values from an earlier sale carry over.
        IdFac = new IdFacturacion();
        LogFac = new LogFacturacion(format.paramsDatabase());
        IdCaj = new IdCaja();
        IdCred = new IdCreditos();
        Datos = new ArrayList();
        IdFac.setOp(1);
        IdFac.setId_detatencion("");
        // Sale type, operation and branch come from hidden columns 23, 25 and 27 of the selected
        // pre-sale.
        IdFac.setId_tipoventa(Integer.valueOf(tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 23).toString()));
        // The invoice always uses exchange-rate id 1, while the cash movement uses Id_Tipocambio.
        IdFac.setId_tipocambio(1);
        IdFac.setId_igv(1);
        IdFac.setId_direccion(Long.valueOf(Id_direccion));
        IdFac.setId_pedido(null);
        IdFac.setId_tranzaccion("20");
        // The sale date is the date picker's value as a Timestamp string, not the current time.
        IdFac.setFecha_venta(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
        // These amounts come from calcularTotales, so the detail load for this same row must have
        // finished first.
        IdFac.setImp_bruto(new BigDecimal(format.QuitarFormatNumer(format.QuitarFormatNumer(IMP_BRUTO))));
        IdFac.setImp_dscto(new BigDecimal(format.QuitarFormatNumer(IMP_DSCTO)));
        IdFac.setImp_neto(new BigDecimal(format.QuitarFormatNumer(format.QuitarFormatNumer(IMP_NETO))));
        IdFac.setImp_igv(new BigDecimal(format.QuitarFormatNumer(format.QuitarFormatNumer(IMP_IGV))));
        IdFac.setImp_redondeo(new BigDecimal("0.00"));
        IdFac.setImp_total(new BigDecimal(format.QuitarFormatNumer(format.QuitarFormatNumer(IMP_TOTAL))));
        IdFac.setTasa_persepcion(new BigDecimal("0.00"));
        IdFac.setValor_venta(new BigDecimal(format.QuitarFormatNumer(format.QuitarFormatNumer(VALOR_VENTA))));
        IdFac.setId_estado(1);
        IdFac.setId_cliente(Id_cliente);
        IdFac.setId_operacion(Integer.valueOf(tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 25).toString()));
        IdFac.setId_sucursal(Integer.valueOf(tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 27).toString()));
        // The earlier setOp(1) is overwritten by op, which is also 1.
        IdFac.setOp(op);
        IdFac.setModelo(ModelCab);

        if (op == 1) {
            IdFac.setAccion("Insert");
        } else {
            IdFac.setAccion("Update");
        }

        IdFac.setTabla("almacen.tbl_familia");
        IdFac.setId_usuario(frmLogin.Id_Usuario);

         // The text before "->" is the payment term. matches() requires the whole piece to equal
         // CREDITO ignoring case, so "Credito->30" takes the credit path while "CREDITO 30 DIAS"
         // does not.
         String[] ob =tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 5).toString().split("->");
             
         System.out.println("Object :"+ob[0]);
         Pattern credito = Pattern.compile("CREDITO",Pattern.CASE_INSENSITIVE);
         String CadenaObtenida = ob[0];
         Matcher fit = credito.matcher(CadenaObtenida);
         if (fit.matches()) {
             // Datos must be filled before the dialog is built because the dialog receives it in
             // its constructor.
             Seleccionapagos();
             fechaFac = txtFecha.getDate();
             frmVisorCredito v = new frmVisorCredito(null, true, fechaFac, Datos);
             v.pack();
             v.setLocationRelativeTo(this);
             v.setVisible(true);
             // Closing the credit dialog without confirming returns here with nothing saved.
             if (v.op_ok != 1) {
                 return;
             }
             Plantilla = "";
             // Installments from the dialog replace ModelCreditos, so the credit part below finds
             // a non-empty table when the dialog produced rows.
             ObtenerCabCreditos(v.CabCreditos);
             CuotasCreditos(v.ModelCreditos);

             // Comprobante, serie and numero come from positions 13, 14 and 15; Plantilla and
             // Impresora both take position 11.
             id_comprobante = Integer.valueOf(v.Datos.get(13).toString());
             serie = v.Datos.get(14).toString();
             numero = v.Datos.get(15).toString();
             Plantilla = v.Datos.get(11).toString();
             Impresora = v.Datos.get(11).toString();
             ImpDirecta = Boolean.valueOf(v.parameters.get("ImpDirecta").toString());
             PlantillaGenerica = Boolean.valueOf(v.parameters.get("PlantillaGenerica").toString());
             id_moneda = Integer.valueOf(v.Datos.get(1).toString());

             // The cash movement is filled only when the dialog has payment rows. Otherwise IdCaj
             // keeps only the serie, numero and comprobante set after this block.
             if (v.ModelPag.getRowCount() > 0) {
                 IdCaj.setId_caja_destino(Integer.valueOf(v.Datos.get(6).toString()));
                 IdCaj.setId_sucursal_mov(Integer.valueOf(format.getIdTienda()));
                 IdCaj.setId_vendedor(frmLogin.Id_Persona);
                 IdCaj.setDescargo(false);
                 IdCaj.setImp_mora(new BigDecimal("0.00"));
                 IdCaj.setImp_moviento(new BigDecimal(format.QuitarFormatNumer(v.Datos.get(2).toString())));
                 IdCaj.setImp_recibido(new BigDecimal(format.QuitarFormatNumer(v.Datos.get(4).toString())));
                 IdCaj.setImp_vuelto(new BigDecimal(format.QuitarFormatNumer(v.Datos.get(3).toString())));
                 IdCaj.setGlosa("");
                 IdCaj.setId_comprobante_caja(Integer.valueOf(v.Datos.get(7).toString()));
                 IdCaj.setId_moneda(id_moneda);
                 IdCaj.setId_tipocambio(Id_Tipocambio);
                 IdCaj.setId_sucursal_mov(Integer.valueOf(format.getIdTienda()));
                 IdCaj.setId_usuario(frmLogin.Id_Usuario);
                 IdCaj.setDoc_referencia("");
                 IdCaj.setId_estado(1);
                 IdCaj.setOp(op);
                 IdCaj.setModelMov(v.ModelPag);
                 IdCaj.setGenMov(true);
                 IdCaj.setOp_contado(1);
                 IdCaj.setPuntos(new BigDecimal("0.00"));
                List<ETurnoColaborador> colaboradors = format.TurnoColaborador(ListUsuario.getId_persona());
            
                // With no open shift for the user, the method returns without saving and without a
                // message.
                if (colaboradors.size() <= 0) {
                    return ;
                }
                IdCaj.setId_turno(colaboradors.get(0).getId_turno());
                IdCaj.setLiquidacionId(colaboradors.get(0).getLiquidacionId());
                IdCaj.setFecha_liquidacion(colaboradors.get(0).getFecha());
             }
         } else {

             // An empty installment table makes the credit part below use op_cred 0.
             CabeceraModelCreditos();
             Seleccionapagos();
             frmVisorFacMultiples v = new frmVisorFacMultiples(null, true, Datos);
             v.pack();
             v.setLocationRelativeTo(this);
             v.setVisible(true);
             // serie, numero and comprobante come from positions 8, 9 and 7. The template from the
             // parameters map replaces the value taken from position 11.
             if (v.op == 1) {
                 serie = v.Datos.get(8).toString();
                 numero = v.Datos.get(9).toString();
                 id_comprobante = Integer.valueOf(v.Datos.get(7).toString());
                 Plantilla = v.Datos.get(11).toString();
                 Plantilla = v.parameters.get("Plantilla").toString();
                 Impresora = v.parameters.get("Impresora").toString();
                 PlantillaGenerica = Boolean.valueOf(v.parameters.get("PlantillaGenerica").toString());
                 ImpDirecta = Boolean.valueOf(v.parameters.get("ImpDirecta").toString());
                 id_moneda = Integer.valueOf(v.Datos.get(1).toString());
                 IdCaj.setId_caja_destino(Integer.valueOf(v.Datos.get(6).toString()));
                 IdCaj.setId_sucursal_mov(Integer.valueOf(format.getIdTienda()));
                 IdCaj.setId_vendedor(frmLogin.Id_Persona);
                 IdCaj.setDescargo(false);
                 IdCaj.setImp_mora(new BigDecimal("0.00"));
                 IdCaj.setImp_moviento(new BigDecimal(format.QuitarFormatNumer(v.Datos.get(2).toString())));
                 IdCaj.setImp_recibido(new BigDecimal(format.QuitarFormatNumer(v.Datos.get(4).toString())));
                 IdCaj.setImp_vuelto(new BigDecimal(format.QuitarFormatNumer(v.Datos.get(3).toString())));
                 IdCaj.setGlosa("");
                 IdCaj.setId_comprobante_caja(Integer.valueOf(v.Datos.get(7).toString()));
                 IdCaj.setId_moneda(id_moneda);
                 IdCaj.setId_tipocambio(Id_Tipocambio);
                 IdCaj.setId_sucursal_mov(Integer.valueOf(format.getIdTienda()));
                 IdCaj.setId_usuario(frmLogin.Id_Usuario);
                 IdCaj.setDoc_referencia("");
                 IdCaj.setId_estado(1);
                 IdCaj.setOp(op);
                 IdCaj.setModelMov(v.ModelPag);
                 IdCaj.setGenMov(true);
                 IdCaj.setOp_contado(1);
                 IdCaj.setPuntos(new BigDecimal("0.00"));

                 // This shift id is overwritten below by the one from TurnoColaborador.
                 IdCaj.setId_turno(Integer.valueOf(frmLogin.Id_Turno));
                 IdCaj.setId_cuentabanco(Integer.valueOf(v.Datos.get(12).toString()));
                 IdCaj.setId_concepto(v.Datos.get(13).toString());
                 IdCaj.setDni_cliente(DOC_CLIENTE);
                 IdCaj.setNomape_cliente(NOMBRE_CLIENTE);
                 IdCaj.setId_personaingdiv(Id_cliente);
                 List<ETurnoColaborador> colaboradors = format.TurnoColaborador(ListUsuario.getId_persona());
            
                // The same silent return when the user has no open shift.
                if (colaboradors.size() <= 0) {
                    return ;
                }
                System.err.println(":: Id_turno: "+colaboradors.get(0).getId_turno());
                IdCaj.setId_turno(colaboradors.get(0).getId_turno());
                IdCaj.setLiquidacionId(colaboradors.get(0).getLiquidacionId());
                IdCaj.setFecha_liquidacion(colaboradors.get(0).getFecha());

             }
             // Cancelling the dialog moves focus to the pre-sale number field and saves nothing.
             if (v.op != 1) {
                 txtNroPreventa.requestFocus();
                 return;
             }
         }
        // Numbering is copied to the cash movement on both paths.
        IdCaj.setSerie(serie);
        IdCaj.setNumero(numero);
        IdCaj.setId_comprobante_caja(id_comprobante);
        // A non-empty installment table fills the credit header from CabCreditos by position. An
        // empty one sets op_cred 0, so no credit is created.
        if (ModelCreditos.getRowCount() > 0) {
            IdCred.setOp(op);
            // An empty position 16 is sent as credit id 0.
            IdCred.setId_credito(CabCreditos.get(16).toString().length() == 0 ? 0 : Integer.parseInt(CabCreditos.get(16).toString()));
            IdCred.setFec_emision(new Timestamp(new DateTime(txtFecha.getDate()).GetDate().getTime()).toString());
            IdCred.setImp_credito(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(0).toString())));
            IdCred.setNro_cuotas(ModelCreditos.getRowCount());
            // A BigDecimal built from BigInteger.ONE is 1 with scale 0.
            IdCred.setImp_recargo(new BigDecimal(BigInteger.ONE));
            IdCred.setImp_cuotacapital(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(14).toString())));
            System.err.println("**** " + CabCreditos.get(15).toString());
            IdCred.setImp_cuota(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(15).toString())));
            IdCred.setImp_amortizacion(new BigDecimal(format.QuitarFormatNumer(CabCreditos.get(1).toString())));
            IdCred.setIntervalo_cuota(Integer.parseInt(CabCreditos.get(6).toString()));
            IdCred.setNro_cuotas_pago_interes(Integer.parseInt(CabCreditos.get(7).toString()));
            IdCred.setDias_gracia(Integer.parseInt(CabCreditos.get(17).toString()));
            IdCred.setId_sucursal(Integer.valueOf(format.getIdTienda()));
            IdCred.setId_estado(1);
            IdCred.setId_Prodcreditos(0);
            IdCred.setOp_cred(1);
        } else {
            IdCred.setOp_cred(0);
        }
        IdCred.setCreditos(ModelCreditos);
        IdFac.setPendiente(false);
        IdFac.setId_moneda(id_moneda);
        IdFac.setNumdoc_facturacion(numero);

        IdFac.setId_vendedor(Id_vendedor);
        IdFac.setId_comprobante(id_comprobante);
        IdFac.setSerie_facturacion(serie);
        IdFac.setOp_vale(op_fac_vales);
        IdFac.setId_vales(idVales);
               
        System.err.println("Turno seleccionado :"+ frmLogin.Id_Turno);
       
        // Id_cotizapreventa and Id_Sucursalprev link the sale to the pre-sale it came from.
        IdFac.setId_cotizapreventa(Integer.valueOf(Id_cotizapreventa));
        IdFac.setId_sucursalpreventa(Id_Sucursalprev);
           IdFac.setDNI_CLIENTE(DOC_CLIENTE);
           IdFac.setNOMAPE_CLIENTE(NOMBRE_CLIENTE);
           IdFac.setDIRECCION_CLIENTE(DIRECCION);
           IdFac.setImp_percepcion(new BigDecimal(format.QuitarFormatNumer(IMP_PERCEPCION)));
           IdFac.setPendiente_despacho(false);
        // One call saves invoice, cash and credit data, and obj[0] is "Ok" on success. obj[1] and
        // obj[2] are joined into the key that getResult matches against id_facturacion followed by
        // id_sucursal.
        Object[] obj = LogFac.GrabarFacturacionpreventa(IdFac, IdCaj, IdCred);
        if (obj[0].equals("Ok")) {
            JOptionPane.showMessageDialog(rootPane, "El proceso ha sido efectuado con exito", "Informacion del sistema", 1);
            // Clears the detail before printing. Printing uses Plantilla, Impresora and the flags,
            // which Limpiar does not reset.
            Limpiar();
            if (format.isEmisorElectronico()) {
                // For an electronic issuer, every comprobante except id 32 goes through
                // Facturacion.sendInvoice. Id 32, and every comprobante when the issuer is not
                // electronic, is printed from the local report.
                if(id_comprobante!=32){
                    Facturacion fac = new Facturacion();
                    fac.sendInvoice(obj[1].toString() + obj[2].toString(), Plantilla, Impresora, ImpDirecta, 0, PlantillaGenerica);
                    }else{
                    ValidaImprecion(obj[1].toString() + obj[2].toString(), ImpDirecta);
                    }
            } else{
                ValidaImprecion(obj[1].toString() + obj[2].toString(), ImpDirecta); 
            }
            // Reloads with the current search text; pre-sales with no pending quantity left drop
            // out of the query.
            CargarCliete(txtSearch.getText());
            txtSearch.requestFocusInWindow();
        } else {
            // The whole result array is shown as the message.
            JOptionPane.showMessageDialog(rootPane, obj, "Aviso", 0);
        }

    }

    /**
     * Fills the report named by Plantilla from getResult with company, RUC, address and user
     * parameters, then opens its preview. With Imp_Directa the filled print is also sent to the
     * printer from format.getImpresora(); otherwise getReporView(null, true) is called.
     */
    private void ValidaImprecion(final String id_movimiento, boolean Imp_Directa) {
        System.err.println("Plantilla :" + Plantilla);
        DataSet con = new DataSet();
        // The report gets its own connection built from the Conexion settings, closed once the
        // preview has been opened.
        con.setDatos(Conexion.USUARIO, Conexion.PASWORD, Conexion.URL, Conexion.DRIVER);
        con.Conectarse();
        Map parametro = new HashMap();
        Locale locale = new Locale("en", "US");
        Export report = new Export();
        parametro.put("empresa", format.getEmpresa());
        parametro.put("ruc", format.getRuc());
        parametro.put("direccion", format.getDireccion());
        parametro.put("usuario", frmLogin.USUARIO);
        // REPORT_CONNECTION and REPORT_LOCALE are JasperReports built-in parameter names. The
        // en_US locale drives the report's number and date formatting.
        parametro.put("REPORT_CONNECTION", con);
        parametro.put("REPORT_LOCALE", locale);
        report.setConnection(con.getConecion());
        report.setInput(Plantilla);
        report.setParameters(parametro);
        report.setResult(getResult(id_movimiento));
        report.loadReport();
        report.setTitle("Vista previa de documento de venta");
        report.getReporView(this);
        System.err.println("Impresora : " + Impresora);
        con.CerrarConexion();
        if (Imp_Directa) {
            try {
                System.err.println("Imprime directamente en la impresora");
                System.err.println("Impresora: impresora" + Impresora);
                // The printer chosen in the payment dialog is replaced here by
                // format.getImpresora().
                Impresora = format.getImpresora();
                Impresoras.imprimir(report.getJasperPrint(), false, Impresora);
               } catch (JRException ex) {
                Logger.getLogger(frmImprimirPedidos.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            report.getReporView(null, true);
        }
    }

    /**
     * Query for the printed sale. nroMovimiento is id_facturacion followed by id_sucursal as text,
     * so sale 125 in branch 3 is "1253". Any exception is logged and null is returned.
     */
    private ResultSet getResult(String nroMovimiento) {
        ResultSet rs = null;

        try {
            IdF = new IdFacturacion();
            LogF = new LogFacturacion(format.paramsDatabase());
            IdF.setCondicion(" where  id_facturacion::text ||  id_sucursal::text='" + nroMovimiento + "' ");
            rs = LogF.v_imprimircomprobantes_r(IdF);
            return rs;
        } catch (Exception ex) {
            rs = null;
            Logger.getLogger(frmVisorFacMultiples.class.getName()).log(Level.SEVERE, null, ex);
            return rs;
        }

    }

    /**
     * Installment model with 12 columns; CuotasCreditos copies the dialog's rows into it by the
     * same positions.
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
        // Capital, Intereses and Dias are the columns passed to setEditable.
        ModelCreditos.setEditable(2);
        ModelCreditos.setEditable(3);
        ModelCreditos.setEditable(7);

    }

    /**
     * Rebuilds the installment table and copies the first 12 columns of each dialog row, so the
     * dialog's model must have at least 12 columns.
     */
    private void CuotasCreditos(ModelClass Model) {
        CabeceraModelCreditos();
        for (int i = 0; i < Model.getRowCount(); i++) {
            ModelCreditos.addRow(new Object[]{Model.getValueAt(i, 0), Model.getValueAt(i, 1), Model.getValueAt(i, 2),
                Model.getValueAt(i, 3), Model.getValueAt(i, 4), Model.getValueAt(i, 5), Model.getValueAt(i, 6)
                , Model.getValueAt(i, 7), Model.getValueAt(i, 8), Model.getValueAt(i, 9), Model.getValueAt(i, 10), Model.getValueAt(i, 11)});
        }
    }

    /**
     * Appends the 14 values the payment dialogs read by position. Positions 0 and 7 hold the net
     * amount and 1 the currency id from column 22. Then come client, address, rate id, rate text,
     * gloss, name, document and document type, two empty strings and 1. grabar creates Datos empty
     * just before, so positions start at 0.
     */
    private void Seleccionapagos() {
        Datos.add(format.QuitarFormatNumer(IMP_NETO)); // IMPORTE MOVIMIENTO
        Datos.add(tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 22));//ID_MONEDA MOVIMIENTO
        Datos.add(Id_cliente); //ID CLIENTE
        Datos.add(Id_direccion); //ID DIRECCION CLIENTE
        Datos.add(Id_Tipocambio);  //Id_tipocambio
        Datos.add(txtTipoCambio.getText());//Tipo cambio
        Datos.add("");//glosa
        Datos.add(format.QuitarFormatNumer(IMP_NETO));
        Datos.add(NOMBRE_CLIENTE); //Razon Social
        Datos.add(DOC_CLIENTE); // RUC o DNI
        Datos.add(TIPDOCUMENTO); //TIPO DOCUMENTO
        Datos.add("");
        Datos.add("");
        Datos.add(1);
    }

    /**
     * Copies positions 0 to 17 of the credit dialog's header; a shorter list throws
     * IndexOutOfBoundsException.
     */
    private void ObtenerCabCreditos(ArrayList dat) {
        CabCreditos = new ArrayList();
        CabCreditos.add(dat.get(0));
        CabCreditos.add(dat.get(1));
        CabCreditos.add(dat.get(2));
        CabCreditos.add(dat.get(3));
        CabCreditos.add(dat.get(4));
        CabCreditos.add(dat.get(5));
        CabCreditos.add(dat.get(6));
        CabCreditos.add(dat.get(7));
        CabCreditos.add(dat.get(8));
        CabCreditos.add(dat.get(9));
        CabCreditos.add(dat.get(10));
        CabCreditos.add(dat.get(11));
        CabCreditos.add(dat.get(12));
        CabCreditos.add(dat.get(13));
        CabCreditos.add(dat.get(14));
        CabCreditos.add(dat.get(15));
        CabCreditos.add(dat.get(16));
        CabCreditos.add(dat.get(17));
    }

    /**
     * Clears the detail grid and the client, address and seller ids. Totals, document type and the
     * list selection stay as they were. F2 also calls this.
     */
    private void Limpiar() {
        format.limpiarDatos(tblGridDetalle, ModelCab);
        Id_vendedor = null;
        Id_cliente = null;
        Id_direccion = null;

    }

    /**
     * Builds the form: a toolbar with tasks and the exchange rate, a search row, the pre-sale grid
     * in the middle, and the detail grid with the date and shortcut buttons below. The placeholder
     * table models are replaced in the constructor.
     */
    private void initComponents() {

        jPanel2 = new JPanel();
        jToolBar1 = new JToolBar();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton4 = new JButton();
        jButton3 = new JButton();
        jButton5 = new JButton();
        jLabel11 = new JLabel();
        txtTipoCambio = new JLabel();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        txtSearch = new JTextField();
        txtNroPreventa = new JTextField();
        jButton6 = new JButton();
        chkTodos = new JCheckBox();
        jPanel1 = new JPanel();
        pnlCabecera = new JPanel();
        jScrollCliente = new JScrollPane();
        tblGridCliente = new JTable();
        pnlDetalle = new JPanel();
        jPanel4 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblGridDetalle = new JTable();
        jPanel5 = new JPanel();
        jLabel9 = new JLabel();
        txtFecha = new JDateChooser();
        jButton7 = new JButton();
        jButton9 = new JButton();

        setPreferredSize(new Dimension(1024, 600));

        jPanel2.setPreferredSize(new Dimension(0, 62));
        jPanel2.setLayout(new BorderLayout());

        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);
        jToolBar1.setPreferredSize(new Dimension(100, 30));

        jButton1.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/16x16/text_page.png")));
        jButton1.setText("Correlativos");
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(4);
        jToolBar1.add(jButton1);

        jButton2.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/user.png")));
        jButton2.setText("Clientes");
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(4);
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton2);

        jButton4.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png")));
        jButton4.setText("Editar datos");
        jButton4.setFocusable(false);
        jButton4.setHorizontalTextPosition(4);
        jToolBar1.add(jButton4);

        jButton3.setIcon(new ImageIcon(getClass().getResource("/resources/printing_une.png")));
        jButton3.setText("Visor de venta");
        jButton3.setFocusable(false);
        jButton3.setHorizontalTextPosition(4);
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton3);

        jButton5.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/salir.png")));
        jButton5.setText("Salir");
        jButton5.setFocusable(false);
        jButton5.setHorizontalTextPosition(4);
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jToolBar1.add(jButton5);

        jLabel11.setText("T.cambio :");
        jToolBar1.add(jLabel11);

        txtTipoCambio.setText("0.00");
        jToolBar1.add(txtTipoCambio);

        jPanel2.add(jToolBar1, BorderLayout.PAGE_START);

        jPanel3.setBorder(BorderFactory.createTitledBorder(""));
        jPanel3.setPreferredSize(new Dimension(130, 35));
        // Null layout, so the search row's children are placed by their setBounds calls.
        jPanel3.setLayout(null);

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Nro.Pre-venta :");
        jPanel3.add(jLabel3);
        jLabel3.setBounds(0, 2, 90, 27);

        txtSearch.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtSearchKeyPressed(evt);
            }
        });
        jPanel3.add(txtSearch);
        txtSearch.setBounds(210, 2, 460, 27);

        txtNroPreventa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtNroPreventaActionPerformed(evt);
            }
        });
        txtNroPreventa.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtNroPreventaKeyPressed(evt);
            }
        });
        jPanel3.add(txtNroPreventa);
        txtNroPreventa.setBounds(100, 2, 100, 27);

        jButton6.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/24x24/refresh.png")));
        jButton6.setText("Actualiar");
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jPanel3.add(jButton6);
        jButton6.setBounds(670, 2, 140, 27);

        chkTodos.setText("Todos");
        jPanel3.add(chkTodos);
        chkTodos.setBounds(830, 2, 120, 27);

        jPanel2.add(jPanel3, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.PAGE_START);

        jPanel1.setLayout(new BorderLayout());

        pnlCabecera.setPreferredSize(new Dimension(0, 250));
        pnlCabecera.setLayout(new BorderLayout());

        tblGridCliente.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String[] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tblGridCliente.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblGridClienteMouseClicked(evt);
            }
        });
        tblGridCliente.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                tblGridClienteKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                tblGridClienteKeyReleased(evt);
            }
        });
        jScrollCliente.setViewportView(tblGridCliente);

        pnlCabecera.add(jScrollCliente, BorderLayout.CENTER);

        jPanel1.add(pnlCabecera, BorderLayout.CENTER);

        pnlDetalle.setPreferredSize(new Dimension(831, 250));
        pnlDetalle.setLayout(new BoxLayout(pnlDetalle, BoxLayout.LINE_AXIS));

        jPanel4.setLayout(new BorderLayout());

        tblGridDetalle.setModel(new DefaultTableModel(
            new Object[][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String[] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPane1.setViewportView(tblGridDetalle);

        jPanel4.add(jScrollPane1, BorderLayout.CENTER);

        pnlDetalle.add(jPanel4);

        jPanel5.setPreferredSize(new Dimension(200, 250));
        // Null layout, so the date and shortcut buttons rely on their setBounds calls.
        jPanel5.setLayout(null);

        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("Fecha :");
        jPanel5.add(jLabel9);
        jLabel9.setBounds(10, 10, 70, 22);
        jPanel5.add(txtFecha);
        txtFecha.setBounds(90, 10, 110, 22);

        jButton7.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/Sharpoint2013.png")));
        jButton7.setText("Mov.Diversos");
        jButton7.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton7.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton7ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton7);
        jButton7.setBounds(50, 40, 110, 80);

        jButton9.setIcon(new ImageIcon(getClass().getResource("/res/iconos/var/32x32/chart.png")));
        jButton9.setText("Anticipos");
        jButton9.setHorizontalTextPosition(SwingConstants.CENTER);
        jButton9.setVerticalTextPosition(SwingConstants.BOTTOM);
        jButton9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton9ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton9);
        jButton9.setBounds(50, 130, 120, 80);

        pnlDetalle.add(jPanel5);

        jPanel1.add(pnlDetalle, BorderLayout.PAGE_END);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }

    private void jButton2ActionPerformed(ActionEvent evt) {
    }

    /**
     * Runs grabar only when detail lines are shown and the user has an open shift. A
     * NumberFormatException from the many parses in grabar is shown and logged; other exceptions
     * are not caught here. F5 calls this with a null event.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        if (tblGridDetalle.getRowCount() > 0) {
             try {
                if (format.TurnoColaborador(ListUsuario.getId_persona()).size()>0) {                                                      
                      grabar();
                }else{
                     JOptionPane.showMessageDialog(this.getRootPane(), "Verifique su turno ha ya sido aperturado", "Aviso", 0);
                }          
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this.rootPane, e.getMessage(), "Aviso", 0);
                Logger.getLogger(frmImprimirPedidos.class.getName()).log(Level.SEVERE, null, e);
            }
            
        } else {
            format.Message(this, "Aviso", "No exite ningun registro para realizar este proceso", 2).setVisible(true);
              
        }
   
    }

    /**
     * Closing can be vetoed by a listener; a veto is only logged.
     */
    private void jButton5ActionPerformed(ActionEvent evt) {
        try {

            this.setClosed(true);
            
        } catch (PropertyVetoException ex) {
            Logger.getLogger(frmNewVentaDirecta.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Enter reloads directly, on top of the reload the document listener already started; the
     * counter keeps only the last result.
     */
    private void txtSearchKeyPressed(KeyEvent evt) {

        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            CargarCliete(txtSearch.getText());

        }
        // The Down arrow moves focus into the grid and selects its first row.
        if (evt.getKeyCode() == KeyEvent.VK_DOWN && tblGridCliente.getRowCount() > 0) {
            jScrollCliente.requestFocus();
            tblGridCliente.requestFocus();
            tblGridCliente.changeSelection(0, 0, false, false);
        }

    }

    private void txtNroPreventaActionPerformed(ActionEvent evt) {

    }

    private void txtNroPreventaKeyPressed(KeyEvent evt) {

    }

    private void tblGridClienteKeyPressed(KeyEvent evt) {

    }

    /**
     * Every click sequence starts with a count of 1, so a double-click loads the pre-sale only
     * once.
     */
    private void tblGridClienteMouseClicked(MouseEvent evt) {

        if (evt.getClickCount() == 1) {
            getPreventa(tblListPreventa);
            // The key from columns 26 and 27 is the pre-sale id plus branch id text that the
            // detail query expects.
            EditarDetalleprev(tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 26).toString() + tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 27).toString());
        }
    }

    /**
     * Uses key release so the table has already moved the selection for Up and Down before the row
     * is read.
     */
    private void tblGridClienteKeyReleased(KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER || evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            getPreventa(tblListPreventa);
            EditarDetalleprev(tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 26).toString() + tblListPreventa.getValueAt(tblGridCliente.getSelectedRow(), 27).toString());
        }
    }

    /**
     * The glass pane covers the main window while the modal dialog is open. setVisible blocks
     * until the dialog closes, and then the pane is removed.
     */
    private void jButton7ActionPerformed(ActionEvent evt) {
        //frmNewIngresosDiversos 
        DisabledGlassPane glassPane = new DisabledGlassPane();
        JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Procesando....!!");

        frmNewIngresosDiversos v = new frmNewIngresosDiversos(null, true);
        v.pack();
        v.setLocationRelativeTo(this);
        v.setVisible(true);
        glassPane.deactivate();
    }

    /**
     * Same pattern as Mov.Diversos, for the advance-payment dialog.
     */
    private void jButton9ActionPerformed(ActionEvent evt) {
        // Anticipos
        DisabledGlassPane glassPane = new DisabledGlassPane();
        JRootPane rootPane = SwingUtilities.getRootPane(VentanaPrincipal.pnlRootPane);
        rootPane.setGlassPane(glassPane);
        glassPane.activate("Procesando....!!");

        frmNewAnticipo f = new frmNewAnticipo(null, true);
        f.pack();
        f.setLocationRelativeTo(this);
        f.setVisible(true);
        glassPane.deactivate();
    }

    private void jButton6ActionPerformed(ActionEvent evt) {
        CargarCliete(txtSearch.getText());
    }

    private JLabel jLabel3;
    private JLabel jLabel9;
    private JLabel jLabel11;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollCliente;
    private JScrollPane jScrollPane1;
    private JTextField txtSearch;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JButton jButton7;
    private JButton jButton9;
    private JToolBar jToolBar1;
    private JCheckBox chkTodos;
    private JPanel pnlCabecera;
    private JPanel pnlDetalle;
    private JTextField txtNroPreventa;
    private JTable tblGridCliente;
    private JTable tblGridDetalle;
    private JDateChooser txtFecha;
    private JLabel txtTipoCambio;

    /**
     * JInternalFrame builds its root pane from here during its own constructor, before this
     * class's fields and components exist, so the listeners call methods only when a key is
     * pressed. WHEN_IN_FOCUSED_WINDOW fires them wherever focus is inside the window.
     */
    @Override
    protected JRootPane createRootPane() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {

            }
        };

        // F5 does the same as the Visor de venta button.
        ActionListener F5R = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                jButton3ActionPerformed(null);
            }
        };
        // F2 clears the detail grid and the selected client's ids.
        ActionListener F2R = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                Limpiar();
            }
        };

        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        KeyStroke stroke_F5 = KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
        KeyStroke stroke_F2 = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F5R, stroke_F5, JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(F2R, stroke_F2, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

}
