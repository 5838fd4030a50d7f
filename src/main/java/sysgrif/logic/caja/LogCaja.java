/*
 * Opens a cash shift, records miscellaneous cash income or expense, and collects credit
 * installments, each as one JDBC transaction on a connection that the method opens itself. Each
 * writing method turns off auto-commit, inserts into caja.tbl_movcaja and its detail tables,
 * advances the receipt series in tbl_series, commits and returns {"Ok", id}. On an SQLException or
 * RuntimeException it rolls back and returns a one-element array with the message, and a unique
 * violation is turned into a duplicate-receipt message. The helpers set, entero and monto bind
 * positional parameters and convert the text cells of the payment grid.
 */
package sysgrif.logic.caja;

import database.DataSet;
import database.DatabaseEntity;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import sysgrif.ident.caja.IdCaja;

/**
 * Caja: apertura de caja y turno (caja.tbl_liquidacion) con su movimiento de saldo inicial (caja.tbl_movcaja).
 */
public class LogCaja {

    /**
     * Database settings handed to every DataSet this class creates; each method opens and closes
     * its own connection from them.
     */
    private final DatabaseEntity params;

    public LogCaja(DatabaseEntity params) {
        this.params = params;
    }

    /**
     * Abre la caja id_caja_destino en el turno dado para el colaborador id_vendedor con el saldo inicial imp_moviento,
     * registrado con su recibo (serie y numero, que la serie toma como ultimo). Devuelve {"Ok", id_liquidacion} o {motivo}.
     */
    public Object[] AperturaCaja(IdCaja id) {
        // The connection lives only for this call and is closed in the finally block on every
        // path, early returns included.
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            // With auto-commit off, the shift, its opening movement and the series update are
            // written together or all undone by the rollback below.
            c.setAutoCommit(false);
            // Zero is a valid opening amount; only a null or negative amount stops the method,
            // before anything is inserted.
            if (id.getImp_moviento() == null || id.getImp_moviento().signum() < 0) {
                return new Object[]{"Ingrese el importe de apertura"};
            }
            // The target must be an active cash box: id_estado 1 and caja_banco false, so a bank
            // account is rejected here.
            try (PreparedStatement ps = c.prepareStatement("select 1 from tbl_cajabanco where id_cajabanco = ?"
                    + " and not caja_banco and id_estado = 1")) {
                ps.setInt(1, id.getId_caja_destino());
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        return new Object[]{"No existe la caja " + id.getId_caja_destino()};
                    }
                }
            }
            // Generated key of the new shift; it becomes the foreign key of the opening movement
            // and is the id returned to the caller.
            long liquidacion;
            // The shift's fecha keeps only the date part of fecha_venta, while the movement below
            // stores the full timestamp of the same value.
            try (PreparedStatement ps = c.prepareStatement("insert into caja.tbl_liquidacion (id_cajabanco, id_turno,"
                    + " id_persona, id_usuario, id_sucursal, id_moneda, fecha, imp_apertura)"
                    + " values (?, ?, ?, ?, ?, ?, cast(cast(? as timestamp) as date), ?) returning id_liquidacion")) {
                set(ps, id.getId_caja_destino(), id.getId_turno(), entero(id.getId_vendedor()), entero(id.getId_usuario()),
                        id.getId_sucursal(), id.getId_moneda(), id.getFecha_venta(), id.getImp_moviento());
                // An insert with returning yields exactly one row, so the row is read without
                // checking next().
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    liquidacion = rs.getLong(1);
                }
            }
            // The opening movement repeats imp_apertura as its amount. id_tranzaccion is parsed
            // from trimmed text, so a non-numeric value throws NumberFormatException, which is
            // caught below and rolled back.
            try (PreparedStatement ps = c.prepareStatement("insert into caja.tbl_movcaja (id_liquidacion, id_sucursal,"
                    + " id_comprobante, serie, numero, fecha, id_cajabanco, id_moneda, id_tipocambio, imp_movimiento, glosa,"
                    + " id_concepto, id_tranzaccion, id_turno, id_formapago, id_persona, id_vendedor, id_usuario, apertura,"
                    + " id_estado) values (?, ?, ?, ?, ?, cast(? as timestamp), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
                set(ps, liquidacion, id.getId_sucursal_mov(), id.getId_comprobante_caja(), id.getSerie().trim(),
                        id.getNumero().trim(), id.getFecha_venta(), id.getId_caja_destino(), id.getId_moneda(),
                        id.getId_tipocambio(), id.getImp_moviento(), id.getGlosa(), id.getId_concepto(),
                        Integer.valueOf(id.getId_tranzaccion().trim()), id.getId_turno(), id.getId_formapago(),
                        entero(id.getId_personaingdiv()), entero(id.getId_vendedor()), entero(id.getId_usuario()),
                        id.isApertura(), id.getId_estado());
                ps.executeUpdate();
            }
            // Only a receipt number of 1 to 9 digits advances the series, which keeps parseInt
            // within int range: "000123" becomes 123, while "A12" leaves the series untouched.
            if (id.getNumero().trim().matches("\\d{1,9}")) {
                int n = Integer.parseInt(id.getNumero().trim());
                // The numero < ? condition only moves the series forward: a series at 120 with
                // receipt 123 becomes 123, but a series at 130 stays at 130.
                try (PreparedStatement ps = c.prepareStatement("update tbl_series set numero = ? where id_comprobante = ?"
                        + " and serie = ? and id_sucursal = ? and numero < ?")) {
                    set(ps, n, id.getId_comprobante_caja(), id.getSerie().trim(), id.getId_sucursal_mov(), n);
                    ps.executeUpdate();
                }
            }
            c.commit();
            return new Object[]{"Ok", liquidacion};
        } catch (SQLException | RuntimeException ex) {
            // A rollback that fails is ignored, so the caller still gets the original error rather
            // than the rollback error.
            try {
                c.rollback();
            } catch (SQLException | RuntimeException ignorada) {
                // la conexion ya no sirve: el motivo es el error original
            }
            // SQLState 23505 is the PostgreSQL unique violation and is reported as an existing
            // serie-numero receipt; runtime exceptions carry no SQLState and return their own
            // message.
            return new Object[]{"23505".equals(ex instanceof SQLException s ? s.getSQLState() : null)
                    ? "Ya existe el recibo " + id.getSerie() + "-" + id.getNumero() : ex.getMessage()};
        } finally {
            // Runs after the returns above, so the connection is released whether the call
            // commits, returns early or fails.
            ds.CerrarConexion();
        }
    }

    /** Movimientos diversos de caja para sus impresos, leibles sin la conexion. */
    public ResultSet v_movdiversos_r(sistema.IdSistema id) {
        return DataSet.Filas(params, "v_movdiversos_r", id.getCondicion());
    }

    /**
     * Ingreso (signo 1) o egreso (signo -1, importe negativo) diverso de caja, operacion 20, en el turno abierto
     * (liquidacionId), con sus formas de pago (getModelMov: 3 nro. operacion, 5 importe, 6 recibido, 8 vuelto,
     * 9 moneda, 10 forma de pago, 11 banco, 12 tarjeta). op 2 cambia el movimiento id_movcaja de id_sucursal.
     * Devuelve {"Ok", id_movcaja} o {motivo}.
     */
    public Object[] GrabarOtrosIngresos(IdCaja id) {
        // Grid of payment rows; column 10 of the first row also becomes the movement's own
        // id_formapago.
        sistema.ModelClass pagos = id.getModelMov();
        // Checked before any connection is opened, so a movement with no payment row writes
        // nothing.
        if (pagos == null || pagos.getRowCount() == 0) {
            return new Object[]{"Ingrese las formas de pago del movimiento"};
        }
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            c.setAutoCommit(false);
            // Signed amount: an importe of 50.00 with signo -1 is stored as -50.00 for an expense,
            // and with signo 1 as 50.00 for income.
            java.math.BigDecimal importe = id.getImp_moviento().multiply(java.math.BigDecimal.valueOf(id.getSigno()));
            // For op 2 this is the movement being edited; for any other op it is replaced by the
            // key generated by the insert.
            long mov = id.getId_movcaja();
            if (id.getOp() == 2) {
                // The edit only matches a transaction-20 movement of id_sucursal. id_persona is
                // found by comparing its text form, so an unknown person leaves the column null.
                try (PreparedStatement ps = c.prepareStatement("update caja.tbl_movcaja set id_cajabanco = ?, fecha = cast(? as timestamp),"
                        + " id_moneda = ?, imp_movimiento = ?, glosa = ?, id_concepto = ?, id_formapago = ?, id_persona = (select"
                        + " id_persona from tbl_persona where id_persona::text = ?) where id_movcaja = ? and id_sucursal = ?"
                        + " and id_tranzaccion = 20")) {
                    set(ps, id.getId_caja_destino(), id.getFecha_venta(), id.getId_moneda(), importe, id.getGlosa(),
                            id.getId_concepto(), String.valueOf(pagos.getValueAt(0, 10)), id.getId_personaingdiv(), mov, id.getId_sucursal());
                    // No matching movement: the transaction is rolled back and the receipt is
                    // reported as missing.
                    if (ps.executeUpdate() == 0) {
                        c.rollback();
                        return new Object[]{"No existe el movimiento " + id.getSerie() + "-" + id.getNumero()};
                    }
                }
                // The old payment details are deleted, so the loop below writes the current grid
                // in full instead of adding rows to the old ones.
                try (PreparedStatement ps = c.prepareStatement("delete from caja.tbl_detmovpago where id_movcaja = ?")) {
                    set(ps, mov);
                    ps.executeUpdate();
                }
            } else {
                // New movement: the exchange rate is the highest id_tipocambio, the transaction is
                // fixed at 20 and the shift comes from liquidacionId.
                try (PreparedStatement ps = c.prepareStatement("insert into caja.tbl_movcaja (id_liquidacion, id_sucursal,"
                        + " id_comprobante, serie, numero, fecha, id_cajabanco, id_moneda, id_tipocambio, imp_movimiento, glosa,"
                        + " id_concepto, id_tranzaccion, id_turno, id_formapago, id_persona, id_vendedor, id_usuario, id_estado)"
                        + " values (?, ?, ?, ?, ?, cast(? as timestamp), ?, ?, (select max(id_tipocambio) from tbl_tipocambio), ?, ?,"
                        + " ?, 20, ?, ?, (select id_persona from tbl_persona where id_persona::text = ?), ?, ?, ?) returning id_movcaja")) {
                    set(ps, id.getLiquidacionId(), id.getId_sucursal_mov(), id.getId_comprobante_caja(), id.getSerie().trim(),
                            id.getNumero().trim(), id.getFecha_venta(), id.getId_caja_destino(), id.getId_moneda(), importe,
                            id.getGlosa(), id.getId_concepto(), id.getId_turno(), String.valueOf(pagos.getValueAt(0, 10)),
                            id.getId_personaingdiv(), entero(id.getId_vendedor()), entero(id.getId_usuario()), id.getId_estado());
                    try (ResultSet rs = ps.executeQuery()) {
                        rs.next();
                        mov = rs.getLong(1);
                    }
                }
                // Only new movements advance the series; an edited movement keeps its receipt
                // number.
                AvanzarSerie(c, id);
            }
            // One detail row is written per grid row. nullif turns bank 0 into null, and card '0'
            // or '00000' into null.
            try (PreparedStatement ps = c.prepareStatement("insert into caja.tbl_detmovpago (id_movcaja, id_formapago, id_moneda,"
                    + " id_banco, id_tarjeta, nro_operacion, imp_cobrar, imp_recibido, imp_vuelto) values (?, ?, ?, nullif(?, 0),"
                    + " nullif(nullif(?, '0'), '00000'), ?, ?, ?, ?)")) {
                // monto removes thousands commas, so "1,250.50" is bound as 1250.50; entero binds
                // a blank currency or bank as null.
                for (int i = 0; i < pagos.getRowCount(); i++) {
                    set(ps, mov, String.valueOf(pagos.getValueAt(i, 10)), entero(String.valueOf(pagos.getValueAt(i, 9))),
                            entero(String.valueOf(pagos.getValueAt(i, 11))), String.valueOf(pagos.getValueAt(i, 12)),
                            String.valueOf(pagos.getValueAt(i, 3)), monto(pagos.getValueAt(i, 5)), monto(pagos.getValueAt(i, 6)),
                            monto(pagos.getValueAt(i, 8)));
                    ps.executeUpdate();
                }
            }
            c.commit();
            return new Object[]{"Ok", mov};
        } catch (SQLException | RuntimeException ex) {
            try {
                c.rollback();
            } catch (SQLException | RuntimeException ignorada) {
                // la conexion ya no sirve: el motivo es el error original
            }
            // Same error mapping as AperturaCaja: a duplicate receipt is named, and anything else
            // returns the exception message.
            return new Object[]{"23505".equals(ex instanceof SQLException s ? s.getSQLState() : null)
                    ? "Ya existe el recibo " + id.getSerie() + "-" + id.getNumero() : ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    public TableModel.ListTableModel v_editamovdiversos(sistema.IdSistema id) {
        // Rows of v_editamovdiversos under the caller's condition, used to load a movement for
        // editing.
        return DataSet.Vista(params, "v_editamovdiversos", id.getCondicion());
    }

    public TableModel.ListTableModel V_detmovpago(sistema.IdSistema id) {
        // Payment detail rows from v_detmovpago under the caller's condition.
        return DataSet.Vista(params, "v_detmovpago", id.getCondicion());
    }

    /**
     * Cobro de cuotas de ventas al credito (frmVisorAmortizCuotas): recibo de operacion 32 en el turno abierto
     * liquidacionId, con sus formas de pago (getModelMov como en GrabarOtrosIngresos; 15 cuenta) y lo que abona a las
     * cuotas de getListCuotas(), la de vencimiento mas antiguo primero: el importe menos la mora (getImp_mora), que no
     * puede pasar del saldo de esas cuotas. Devuelve {"Ok", id_movcaja} o {motivo}.
     */
    public Object[] Amortizarcuotas(IdCaja id) {
        sistema.ModelClass pagos = id.getModelMov();
        // Installments the user selected; the ones that still have a balance are read again from
        // the database below.
        java.util.List<Creditos.Ecuota> cuotas = id.getListCuotas();
        if (pagos == null || pagos.getRowCount() == 0) {
            return new Object[]{"Ingrese las formas de pago del cobro"};
        }
        if (cuotas == null || cuotas.isEmpty()) {
            return new Object[]{"No hay cuotas que cobrar"};
        }
        // A missing late fee counts as zero. abono is the part that goes to the installments:
        // importe 300 with mora 20 leaves 280.
        java.math.BigDecimal mora = id.getImp_mora() == null ? java.math.BigDecimal.ZERO : id.getImp_mora();
        java.math.BigDecimal abono = id.getImp_moviento().subtract(mora);
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            c.setAutoCommit(false);
            // The shift must exist and not be closed; otherwise nothing is written.
            try (PreparedStatement ps = c.prepareStatement("select 1 from caja.tbl_liquidacion where id_liquidacion = ? and not cerrada")) {
                set(ps, id.getLiquidacionId());
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        return new Object[]{"La caja no esta aperturada"};
                    }
                }
            }
            // LinkedHashMap keeps the query order (due date, then id), and that order is the order
            // in which the payment is applied below.
            java.util.Map<Long, java.math.BigDecimal> saldos = new java.util.LinkedHashMap<>();
            // Only listed installments with a positive balance are read, so ids that are already
            // paid drop out of the distribution.
            try (PreparedStatement ps = c.prepareStatement("select id_cuota, saldo from v_cuotaventa where id_cuota = any(?)"
                    + " and saldo > 0 order by fecha, id_cuota")) {
                // The ids are sent as one bigint SQL array for the any(?) test.
                ps.setArray(1, c.createArrayOf("bigint", cuotas.stream().map(Creditos.Ecuota::getCuotaId).toArray()));
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        saldos.put(rs.getLong(1), rs.getBigDecimal(2));
                    }
                }
            }
            // Total balance; it is 0 when no listed installment still owes anything.
            java.math.BigDecimal saldo = saldos.values().stream().reduce(java.math.BigDecimal.ZERO, java.math.BigDecimal::add);
            // abono is negative when mora exceeds importe. Example: balances totaling 250 with an
            // abono of 280 are rejected, and so is any positive abono when the total is 0.
            if (abono.signum() < 0 || abono.compareTo(saldo) > 0) {
                return new Object[]{"El importe amortizado (" + abono + ") no puede ser mayor que el saldo de las cuotas (" + saldo + ")"};
            }
            long mov;
            // The movement stores the full importe, mora included, and the mora again in imp_mora.
            // Seller and authorizing user are found by their text form, so unknown ids become
            // null.
            try (PreparedStatement ps = c.prepareStatement("insert into caja.tbl_movcaja (id_liquidacion, id_sucursal, id_comprobante,"
                    + " serie, numero, fecha, id_cajabanco, id_moneda, id_tipocambio, imp_movimiento, glosa, id_concepto, id_tranzaccion,"
                    + " id_turno, id_formapago, id_persona, id_vendedor, id_usuario, id_estado, doc_referencia, id_usuario_autoriza, imp_mora)"
                    + " values (?, ?, ?, ?, ?, cast(? as timestamp), ?, ?, (select max(id_tipocambio) from tbl_tipocambio), ?, ?, ?, ?, ?, ?,"
                    + " (select id_persona from tbl_persona where id_persona::text = ?), (select id_persona from tbl_persona where"
                    + " id_persona::text = ?), ?, ?, ?, (select id_usuario from seguridad.tbl_usuario where id_usuario::text = ?), ?)"
                    + " returning id_movcaja")) {
                set(ps, id.getLiquidacionId(), id.getId_sucursal_mov(), id.getId_comprobante_caja(), id.getSerie().trim(),
                        id.getNumero().trim(), id.getFecha_venta(), id.getId_caja_destino(), id.getId_moneda(), id.getImp_moviento(),
                        id.getGlosa(), id.getId_concepto(), Integer.valueOf(id.getId_tranzaccion().trim()), id.getId_turno(),
                        String.valueOf(pagos.getValueAt(0, 10)), id.getId_personaingdiv(), String.valueOf(id.getId_vendedor()).trim(),
                        entero(id.getId_usuario()), id.getId_estado(), id.getDoc_referencia() == null ? "" : id.getDoc_referencia(),
                        String.valueOf(id.getId_UsuarioAutoriza()), mora);
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    mov = rs.getLong(1);
                }
            }
            // The series moves forward in the same transaction, so a later failure also undoes it.
            AvanzarSerie(c, id);
            // Same details as GrabarOtrosIngresos plus the account from column 15, where 0 becomes
            // null. The change is stored as a positive value.
            try (PreparedStatement ps = c.prepareStatement("insert into caja.tbl_detmovpago (id_movcaja, id_formapago, id_moneda,"
                    + " id_banco, id_tarjeta, nro_operacion, imp_cobrar, imp_recibido, imp_vuelto, id_cuenta) values (?, ?, ?,"
                    + " nullif(?, 0), nullif(nullif(?, '0'), '00000'), ?, ?, ?, ?, nullif(?, 0))")) {
                for (int i = 0; i < pagos.getRowCount(); i++) {
                    set(ps, mov, String.valueOf(pagos.getValueAt(i, 10)), entero(String.valueOf(pagos.getValueAt(i, 9))),
                            entero(String.valueOf(pagos.getValueAt(i, 11))), String.valueOf(pagos.getValueAt(i, 12)),
                            String.valueOf(pagos.getValueAt(i, 3)), monto(pagos.getValueAt(i, 5)), monto(pagos.getValueAt(i, 6)),
                            monto(pagos.getValueAt(i, 8)).abs(), entero(String.valueOf(pagos.getValueAt(i, 15))));
                    ps.executeUpdate();
                }
            }
            try (PreparedStatement ps = c.prepareStatement("insert into ventas.tbl_pagocuota (id_movcaja, id_cuota, imp_pago, imp_mora)"
                    + " values (?, ?, ?, ?)")) {
                // The first installment always gets a row carrying the whole mora, even when abono
                // is 0.
                boolean primera = true;
                for (java.util.Map.Entry<Long, java.math.BigDecimal> e : saldos.entrySet()) {
                    // Example: abono 280 with balances 100, 150 and 200 pays 100, 150 and 30. With
                    // abono 0, only the first row is written, with pago 0 and the mora.
                    java.math.BigDecimal pago = abono.min(e.getValue());
                    abono = abono.subtract(pago);
                    // Later installments that receive nothing get no row.
                    if (pago.signum() > 0 || primera) {
                        set(ps, mov, e.getKey(), pago, primera ? mora : java.math.BigDecimal.ZERO);
                        ps.executeUpdate();
                        primera = false;
                    }
                }
            }
            c.commit();
            return new Object[]{"Ok", mov};
        } catch (SQLException | RuntimeException ex) {
            try {
                c.rollback();
            } catch (SQLException | RuntimeException ignorada) {
                // la conexion ya no sirve: el motivo es el error original
            }
            return new Object[]{"23505".equals(ex instanceof SQLException s ? s.getSQLState() : null)
                    ? "Ya existe el recibo " + id.getSerie() + "-" + id.getNumero() : ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    /** Lleva la serie del recibo hasta su numero, si aun no llega. */
    private static void AvanzarSerie(Connection c, IdCaja id) throws SQLException {
        // numero is bound as text and cast to int by the database, so a non-numeric receipt makes
        // the statement fail and rolls back the whole movement. The numero < condition only moves
        // the series forward.
        try (PreparedStatement ps = c.prepareStatement("update tbl_series set numero = cast(? as int) where id_comprobante = ?"
                + " and serie = ? and id_sucursal = ? and numero < cast(? as int)")) {
            set(ps, id.getNumero().trim(), id.getId_comprobante_caja(), id.getSerie().trim(), id.getId_sucursal_mov(),
                    id.getNumero().trim());
            ps.executeUpdate();
        }
    }

    private static java.math.BigDecimal monto(Object v) {
        // Commas are removed before parsing, so "2,000" is 2000; null or blank is 0, and other
        // text throws NumberFormatException, which the callers roll back.
        String s = v == null ? "" : v.toString().replace(",", "").trim();
        return new java.math.BigDecimal(s.isEmpty() ? "0" : s);
    }

    /**
     * Values are bound from index 1 in the order given, so they must follow the placeholders of
     * the statement exactly.
     */
    private static void set(PreparedStatement ps, Object... valores) throws SQLException {
        for (int i = 0; i < valores.length; i++) {
            ps.setObject(i + 1, valores[i]);
        }
    }

    private static Integer entero(String s) {
        // Null or blank becomes null, so the column receives SQL null; text like "abc" throws
        // NumberFormatException, which the callers catch as a RuntimeException.
        return s == null || s.isBlank() ? null : Integer.valueOf(s.trim());
    }
}
