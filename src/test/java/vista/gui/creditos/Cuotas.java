/*
 * Builds credit-sale data straight in the database and collects it through LogCaja, as the screens
 * do. cliente inserts a person whose document is unique to the run. venta writes an invoice, its
 * credit and its installment rows with running balances. cobro opens a cash liquidation, gathers
 * the client's pending installments from v_cuotas_pendientes, pays them with one cash line and
 * closes the liquidation again. The factory methods are synchronized because they share the
 * counter n and the receipt series.
 */
package vista.gui.creditos;

import TableModel.ListTableModel;
import database.DataSet;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.IntStream;
import util.Gutil;

/**
 * Datos de las pruebas de cobro de cuotas: un cliente y su venta al credito con su plan de cuotas, escritos como los
 * escribe LogFacturacion.GrabarFacturacionpreventa desde frmVisorCredito.
 */
public final class Cuotas {

    /** Hace unicos los documentos y numeros de una corrida (7 cifras). */
    public static final String MARCA = String.format("%07d", System.currentTimeMillis() % 10000000);
    /**
     * Grows by one on each cliente call and is never reset, so every client of a run gets a
     * distinct suffix.
     */
    private static int n;

    private Cuotas() {
    }

    public static ListTableModel consulta(String sql, Object... valores) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, valores);
    }

    public static Object valor(String sql, Object... valores) throws Exception {
        return consulta(sql, valores).getValueAt(0, 0);
    }

    public static List<Object> fila(ListTableModel t, int fila) {
        // Copies one row, column by column, so tests can compare whole rows with List.of.
        return IntStream.range(0, t.getColumnCount()).mapToObj(c -> t.getValueAt(fila, c)).toList();
    }

    /** Cliente; devuelve {id, documento, nombre}. */
    public static synchronized String[] cliente(String nombre) throws Exception {
        // The document is "1", the 7-digit MARCA and a 3-digit counter, for 11 characters; MARCA
        // 0123456 on the third client gives "10123456003".
        String doc = "1" + MARCA + String.format("%03d", ++n);
        Object id = valor("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion) values (1, ?, ?, 'JR. CUOTAS 7')"
                + " returning id_persona", doc, nombre + " " + MARCA + n);
        // Returns the same name that was inserted, using the counter after it was incremented.
        return new String[]{id.toString(), doc, nombre + " " + MARCA + n};
    }

    /**
     * Factura al credito del cliente por el total de las cuotas (del vendedor 1), con su inicial '000' ya cobrada y
     * una cuota '00k' por importe que vence a los dias dados de hoy (negativos: ya vencida); devuelve el id de la venta.
     */
    public static synchronized long venta(String[] cliente, String inicial, Object[][] cuotas) throws Exception {
        // The total is the down payment plus every installment; "50.00" with two of "100.00" gives
        // 250.00, written as gross, value and total of the invoice and as the credit amount.
        BigDecimal total = new BigDecimal(inicial);
        for (Object[] c : cuotas) {
            total = total.add(new BigDecimal(c[0].toString()));
        }
        // The invoice number comes from ventas.seq_facturacion, padded to 8 digits, under series
        // F917, and is dated now().
        long venta = ((Number) valor("insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion,"
                + " numdoc_facturacion, fecha_venta, id_cliente, dni_cliente, nomape_cliente, id_moneda, id_tipocambio, id_tipoventa,"
                + " imp_bruto, valor_venta, imp_total, id_vendedor, id_usuario) values (1, 1, 1, 'F917',"
                + " lpad(nextval('ventas.seq_facturacion')::text, 8, '0'), now(), ?, ?, ?, 1, 1, 2, ?, ?, ?, '1', 1) returning id_facturacion",
                cliente[0], cliente[1], cliente[2], total, total, total)).longValue();
        // The installment count includes the down payment, so two installments store 3;
        // imp_amortizacion holds the down payment.
        long credito = ((Number) valor("insert into ventas.tbl_creditoventa (id_facturacion, id_sucursal, fec_emision, imp_credito,"
                + " imp_amortizacion, nro_cuotas, intervalo_cuota) values (?, 1, current_date, ?, ?, ?, 30) returning id_credito", venta,
                total, new BigDecimal(inicial), cuotas.length + 1)).longValue();
        String sql = "insert into ventas.tbl_cuotaventa (id_credito, cuota, fecha, capital, intereses, imp_cuota, saldo)"
                + " values (?, ?, current_date + ?, ?, 0, ?, ?) returning 1";
        // The balance starts at the total less the down payment, so 250.00 - 50.00 = 200.00.
        BigDecimal saldo = total.subtract(new BigDecimal(inicial));
        // The down payment is row "000", due today, for its own amount.
        consulta(sql, credito, "000", 0, new BigDecimal(inicial), new BigDecimal(inicial), saldo);
        for (int i = 0; i < cuotas.length; i++) {
            BigDecimal imp = new BigDecimal(cuotas[i][0].toString());
            saldo = saldo.subtract(imp);
            // Row k is labelled with i+1 in three digits and falls due cuotas[i][1] days from
            // today, so a negative value makes it overdue. Its balance drops by its amount, for
            // example 200.00 → 100.00 → 0.00.
            consulta(sql, credito, String.format("%03d", i + 1), cuotas[i][1], imp, imp, saldo);
        }
        return venta;
    }

    /**
     * Cobra en efectivo el importe de las cuotas pendientes del cliente con LogCaja.Amortizarcuotas, como el visor de
     * cobro, en una caja abierta para el usuario 1 y con el recibo RBO siguiente; devuelve el id del recibo.
     */
    public static synchronized long cobro(String[] cliente, String importe) throws Exception {
        // Opens today's liquidation for user 1, and cobro closes it again after the call.
        Object liq = valor("insert into caja.tbl_liquidacion (id_cajabanco, id_turno, id_persona, id_usuario, id_sucursal, id_moneda,"
                + " fecha, imp_apertura) values (1, 1, 1, 1, 1, 1, current_date, 0) returning id_liquidacion");
        TableModel.ListTableModel cuotas = consulta("select id_cuota, id_credito, id_sucursal from v_cuotas_pendientes"
                + " where id_cliente = ?", cliente[0]);
        // Each pending installment becomes an Ecuota from its ids and branch, with BigDecimal.ZERO
        // as the last argument.
        java.util.List<Creditos.Ecuota> lista = new java.util.ArrayList<>();
        for (int i = 0; i < cuotas.getRowCount(); i++) {
            lista.add(new Creditos.Ecuota(((Number) cuotas.getValueAt(i, 0)).longValue(), ((Number) cuotas.getValueAt(i, 1)).longValue(),
                    (Integer) cuotas.getValueAt(i, 2), BigDecimal.ZERO));
        }
        sistema.ModelClass pago = new sistema.ModelClass();
        // The payment model has 18 columns named c0 to c17 and one EFECTIVO row, with the amount
        // repeated in three places.
        for (int c = 0; c < 18; c++) {
            pago.addColumn("c" + c);
        }
        pago.addRow(new Object[]{"EFECTIVO", "", "0", "", "S/", importe, importe, importe, "0.00", 1, "01", 0, "00000", 0, 1, "0", "0.00",
            "0.00"});
        sysgrif.ident.caja.IdCaja id = new sysgrif.ident.caja.IdCaja();
        id.setId_caja_destino(1);
        id.setId_vendedor("1");
        id.setSerie("0001");
        // The receipt number is the current number of series 0001 for receipt type 66 plus one,
        // padded to 7 digits; 41 gives "0000042".
        id.setNumero(String.format("%07d", ((Number) valor("select numero + 1 from tbl_series where id_comprobante = 66"
                + " and serie = '0001'")).intValue()));
        id.setFecha_venta(new java.sql.Timestamp(System.currentTimeMillis()).toString());
        id.setImp_mora(BigDecimal.ZERO);
        id.setImp_moviento(new BigDecimal(importe));
        id.setGlosa("Movimiento de caja ");
        id.setId_comprobante_caja(66);
        id.setId_moneda(1);
        id.setId_sucursal_mov(1);
        id.setId_usuario("1");
        id.setDoc_referencia("");
        id.setId_estado(1);
        id.setModelMov(pago);
        id.setId_tranzaccion("32");
        id.setId_turno(1);
        id.setId_concepto("6607");
        id.setId_personaingdiv(cliente[0]);
        id.setListCuotas(lista);
        id.setId_UsuarioAutoriza("0");
        id.setLiquidacionId(((Number) liq).intValue());
        Object[] r = new sysgrif.logic.caja.LogCaja(new Gutil().paramsDatabase()).Amortizarcuotas(id);
        // The liquidation is closed before the result is checked, so a failed collection does not
        // leave it open.
        consulta("update caja.tbl_liquidacion set cerrada = true where id_liquidacion = ? returning 1", liq);
        // Any first element other than "Ok" is raised as the message; on success the second
        // element is the receipt id.
        if (!"Ok".equals(r[0])) {
            throw new IllegalStateException(String.valueOf(r[0]));
        }
        return ((Number) r[1]).longValue();
    }
}
