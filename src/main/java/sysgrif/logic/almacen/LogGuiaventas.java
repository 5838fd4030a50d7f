/*
 * Saves a sale's shipping guide in one transaction and reads its views. Grabargv turns off
 * auto-commit, then calls cabecera to insert the guide, or to update an active one after undoing
 * its old kardex rows, series and lines. Next come lineas, where each kept grid row is followed by
 * salida, which checks and records the stock exit, then series, then a check against what the sale
 * or order still has to ship. Only then does it advance the series counter and commit. Any
 * validation, number-format or SQL error rolls back through fallo and becomes a {title, reason}
 * pair.
 */
package sysgrif.logic.almacen;

import static sysgrif.logic.almacen.LogNotaIngreso.celda;
import static sysgrif.logic.almacen.LogNotaIngreso.ejecutar;
import static sysgrif.logic.almacen.LogNotaIngreso.fallo;
import static sysgrif.logic.almacen.LogNotaIngreso.num;
import static sysgrif.logic.almacen.LogNotaIngreso.set;
import static sysgrif.logic.almacen.LogNotaIngreso.texto;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.almacen.IdGuia;
import util.Gutil;

/**
 * Guias de remision de venta: sus lineas, series e impreso, y su grabacion con la salida del stock de cada almacen
 * (almacen.tbl_kardex) y de las series que lleva.
 */
public class LogGuiaventas {

    /**
     * The table name is also written to almacen.tbl_kardex.tabla, so this guide's stock rows can
     * be found and deleted by (tabla, id_documento) without touching rows of other documents.
     */
    private static final String TABLA = "ventas.tbl_guiaremisionventa";
    /**
     * These 40 columns are in the order of the values array in cabecera. id_sucursal is not in the
     * list because it is written only on insert and used as a key on update.
     */
    private static final String COLUMNAS = "id_empresa, id_comprobante, serie, numero, fecha, fec_initraslado, id_almacen,"
            + " id_almdestino, id_tranzaccion, doc_referencia, id_motivo, id_modalidad, direc_partida, direc_llegada, id_cliente,"
            + " id_direccion, dni_cliente, nomape_cliente, direccion_cliente, id_transportista, placa, nro_constancia,"
            + " id_unidadtransporte, responsable_recogo, id_vendedor, id_moneda, id_tipocambio, id_tipoventa, id_igv, id_operacion,"
            + " imp_bruto, imp_dscto, valor_venta, imp_igv, imp_neto, glosa, id_facturacion, id_sucursalfac, id_cotizapreventa,"
            + " id_usuario";

    /**
     * Connection settings; Grabargv opens and closes its own DataSet from them on each call.
     */
    private final DatabaseEntity params;

    public LogGuiaventas(DatabaseEntity params) {
        this.params = params;
    }

    /**
     * Reads the view with the filter text from id.getCondicion(); the other view readers follow
     * the same pattern.
     */
    public ListTableModel v_guiaremisionventa(IdSistema id) {
        return DataSet.Vista(params, "v_guiaremisionventa", id.getCondicion());
    }

    public ListTableModel V_DETGUIAVENTA(IdSistema id) {
        return DataSet.Vista(params, "v_detguiaventa", id.getCondicion());
    }

    public ListTableModel v_serie_guia(IdSistema id) {
        return DataSet.Vista(params, "v_serie_guia", id.getCondicion());
    }

    /** Lineas de la guia que recibe una nota de ingreso, en el orden de la grilla de frmNotaIngreso. */
    public ListTableModel V_DETNOTAINGRESO_GUIA_REMISION(IdSistema id) {
        return DataSet.Vista(params, "v_detnotaingreso_guia_remision", id.getCondicion());
    }

    /** Filas de la guia impresa, leibles sin la conexion. */
    public ResultSet v_guiaremisionventa_r(IdSistema id) {
        return DataSet.Filas(params, "v_guiaremisionventa_r", id.getCondicion());
    }

    /**
     * Registra la guia (op 1) o la reemplaza (op 2): cabecera, lineas (menos las quitadas, estado 3) que salen del stock de
     * su almacen, y las series activas de su modelo, que salen (estado 18). La guia de una venta o pedido no pasa de lo que le
     * falta guiar. Devuelve {"Ok", id_guia, id_sucursal} o {titulo, motivo}.
     */
    public Object[] Grabargv(IdGuia g) {
        String titulo = "No se grabo la guia de remision";
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            c.setAutoCommit(false);
            long id = cabecera(c, g);
            if (id == 0) {
                c.rollback();
                return new Object[]{titulo, "No existe la guia activa " + g.getId_movimiento()};
            }
            lineas(c, id, g);
            series(c, id, g);
            // This runs after the lines and series are written in the same transaction, so the
            // views are queried with this guide's rows present. Because && binds tighter than ||,
            // each branch queries its view only when its key is set: a sale id above 0, or an
            // order id above 0.
            if (positivo(g.getId_facturacion()) != null && excede(c, "v_venta_por_guiar", "id_facturacion", g.getId_facturacion(), g)
                    || g.getId_cotizapreventa() > 0 && excede(c, "v_pedido_por_guiar", "id_cotizapreventa", g.getId_cotizapreventa(), g)) {
                throw new IllegalStateException("La guia lleva mas de lo que falta guiar de " + g.getDoc_referencia());
            }
            // Numbering happens only on insert and only for a number of 1 to 9 digits, which
            // always fits an int. The counter only moves forward: a counter at 120 and guide 125
            // gives 125, and a counter at 130 stays at 130.
            if (g.getOp() == 1 && texto(g.getNumero()).matches("\\d{1,9}")) {
                int numero = Integer.parseInt(g.getNumero());
                ejecutar(c, "update tbl_series set numero = ? where id_sucursal = ? and id_comprobante = ? and serie = ?"
                        + " and numero < ?", numero, g.getId_sucursal(), g.getId_comprobante(), g.getSerie(), numero);
            }
            c.commit();
            return new Object[]{"Ok", id, g.getId_sucursal()};
        } catch (IllegalStateException | NumberFormatException ex) {
            // Validation messages (stock, missing lines, exceeded quantities) and unparsable
            // numbers from the grid or the ids are rolled back and returned as the reason.
            return fallo(c, titulo, ex.getMessage());
        } catch (SQLException ex) {
            // SQLSTATE 23505 is a unique violation. When it names the guide table, the reason
            // becomes a duplicate-number message; otherwise the driver's message is passed
            // through.
            return fallo(c, titulo, "23505".equals(ex.getSQLState()) && ex.getMessage().contains("tbl_guiaremisionventa")
                    ? "Ya existe la guia " + g.getSerie() + "-" + g.getNumero() : ex.getMessage());
        } finally {
            // This runs on every path, the early return included, so the connection is closed
            // after either commit or rollback.
            ds.CerrarConexion();
        }
    }

    /** Inserta o reemplaza la cabecera (y en op 2 deshace sus lineas, stock y series); 0 si no existe. */
    private long cabecera(Connection c, IdGuia g) throws SQLException {
        // Four plain markers, then two timestamp casts for fecha and fec_initraslado (positions 5
        // and 6 of COLUMNAS), then 34 more: 40 markers, one per column.
        String marcas = "?, ?, ?, ?, cast(? as timestamp), cast(? as timestamp), " + "?, ".repeat(33) + "?";
        // Insert adds a leading marker for id_sucursal, giving 41 parameters. Update adds
        // id_sucursal and id_guia after the values, giving 42, and matches only a guide in state
        // 1, so an annulled or missing guide returns no row.
        String sql = g.getOp() == 1
                ? "insert into " + TABLA + " (id_sucursal, " + COLUMNAS + ") values (?, " + marcas + ") returning id_guia"
                : "update " + TABLA + " set (" + COLUMNAS + ") = (" + marcas + ") where id_sucursal = ? and id_guia = ?"
                + " and id_estado = 1 returning id_guia";
        // Zero ids for destination store, transport unit and order become null, and positivo does
        // the same for the sale and its branch, so those columns get NULL rather than 0. The
        // carrier and user ids are parsed from trimmed text; non-numeric text throws
        // NumberFormatException.
        Object[] valores = {Integer.valueOf(new Gutil().getIdEmpresa()), g.getId_comprobante(), g.getSerie(), g.getNumero(),
            g.getFecha(), g.getFec_initraslado(), g.getId_almorigen(), g.getId_Almdestino() == 0 ? null : g.getId_Almdestino(),
            g.getId_tranzaccion(), texto(g.getDoc_referencia()), g.getId_motivo(), g.getId_ModalidadTraslado(),
            texto(g.getDirec_partidad()), texto(g.getDirec_llegada()), g.getId_clientprov(), g.getId_dirclientprov(),
            texto(g.getDNI_CLIENTE()), texto(g.getNOMAPE_CLIENTE()), texto(g.getDIRECCION_CLIENTE()),
            Integer.valueOf(g.getId_transportista().trim()), texto(g.getPlacatransporte()), texto(g.getNrocostinscrip()),
            g.getId_UnidadTransporte() == 0 ? null : g.getId_UnidadTransporte(), texto(g.getResponsable_recogo()),
            g.getId_vendedor(), g.getId_moneda(), g.getId_tipocambio(), g.getId_tipoventa(), g.getId_igv(), g.getId_operacion(),
            g.getImp_bruto(), g.getImp_dscto(), g.getValor_venta(), g.getImp_igv(), g.getImp_neto(), texto(g.getGlosa()),
            positivo(g.getId_facturacion()), positivo(g.getId_sucursalfac()),
            g.getId_cotizapreventa() == 0 ? null : (long) g.getId_cotizapreventa(), Integer.valueOf(g.getId_usuario().trim())};
        long id;
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            int i = 0;
            // The binding order must mirror the SQL text: sucursal comes first only for insert,
            // and the key columns come last only for update.
            if (g.getOp() == 1) {
                ps.setObject(++i, g.getId_sucursal());
            }
            for (Object v : valores) {
                ps.setObject(++i, v);
            }
            if (g.getOp() != 1) {
                ps.setObject(++i, g.getId_sucursal());
                // The id of the guide being replaced arrives as text in id_movimiento.
                ps.setLong(++i, Long.parseLong(g.getId_movimiento().trim()));
            }
            try (ResultSet rs = ps.executeQuery()) {
                // No returned row means the update matched nothing; 0 tells Grabargv to roll back.
                id = rs.next() ? rs.getLong(1) : 0;
            }
        }
        // On replacement, the old effects are cleared before the new lines are written. Series go
        // back to state 1 before the tbl_serieguia links are deleted, because the reset finds them
        // through those links.
        if (id != 0 && g.getOp() != 1) {
            ejecutar(c, "delete from almacen.tbl_kardex where tabla = ? and id_documento = ?", TABLA, id);
            ejecutar(c, "update almacen.tbl_serie set id_estado = 1 where id_serie in (select id_serie from ventas.tbl_serieguia"
                    + " where id_guia = ? and id_sucursal = ?)", id, g.getId_sucursal());
            ejecutar(c, "delete from ventas.tbl_serieguia where id_guia = ? and id_sucursal = ?", id, g.getId_sucursal());
            ejecutar(c, "delete from ventas.tbl_detguiaremisionventa where id_guia = ? and id_sucursal = ?", id, g.getId_sucursal());
        }
        return id;
    }

    /** Graba las lineas (columnas de la grilla de la guia) y saca del almacen de cada una lo que controla stock. */
    private void lineas(Connection c, long id, IdGuia g) throws SQLException {
        ModelClass m = g.getModelo();
        int item = 0;
        for (int r = 0; r < m.getRowCount(); r++) {
            String producto = texto(celda(m, r, 2)).trim();
            BigDecimal cantidad = num(celda(m, r, 6));
            // Rows marked 3 in column 14, rows without a product and rows with zero or negative
            // quantity are skipped. They do not consume an item number, so items run 1, 2, 3 over
            // the saved lines.
            if ("3".equals(texto(celda(m, r, 14)).trim()) || producto.isEmpty() || cantidad.signum() <= 0) {
                continue;
            }
            int almacen = num(celda(m, r, 3)).intValue();
            // Units per sale unit (column 19) default to 1. The unit id comes from column 18, or
            // from column 12 when 18 is blank, and a unit of 0 is saved as NULL.
            BigDecimal valunidad = num(celda(m, r, 19)).signum() > 0 ? num(celda(m, r, 19)) : BigDecimal.ONE;
            Object unidad = texto(celda(m, r, 18)).isBlank() ? celda(m, r, 12) : celda(m, r, 18);
            ejecutar(c, "insert into ventas.tbl_detguiaremisionventa (id_guia, id_sucursal, item, tipo, id_producto, descripcion,"
                    + " id_almacen, unidad, id_unidadventa, id_lista, cantidad, precio, imp_dscto, total, valunidad, ancho, largo,"
                    + " id_inventario, gestiona_series) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    id, g.getId_sucursal(), ++item, texto(celda(m, r, 1)), producto, texto(celda(m, r, 4)), almacen,
                    texto(celda(m, r, 5)), num(unidad).intValue() == 0 ? null : num(unidad).intValue(),
                    Math.max(1, num(celda(m, r, 13)).intValue()), cantidad, num(celda(m, r, 8)), num(celda(m, r, 9)),
                    num(celda(m, r, 10)), valunidad, num(celda(m, r, 20)), num(celda(m, r, 21)),
                    texto(celda(m, r, 17)).isBlank() ? null : num(celda(m, r, 17)).intValue(),
                    Boolean.parseBoolean(texto(celda(m, r, 23)).trim()));
            // Stock moves in inventory units: 3 boxes with valunidad 12 take 36 units out.
            salida(c, id, g, almacen, producto, cantidad.multiply(valunidad), texto(celda(m, r, 4)));
        }
        // A guide whose rows were all skipped is refused, which rolls back the header already
        // inserted.
        if (item == 0) {
            throw new IllegalStateException("La guia no tiene lineas con producto y cantidad");
        }
    }

    /** Saca del almacen las unidades de inventario de un producto que controla stock, sin dejarlo negativo. */
    private static void salida(Connection c, long id, IdGuia g, int almacen, String producto, BigDecimal unidades,
            String descripcion) throws SQLException {
        // The query returns a row only for a product that controls stock and has a row in
        // v_producto_saldo; otherwise salida writes nothing. Stock is the kardex sum for this
        // store, or 0 when there are no rows.
        try (PreparedStatement ps = c.prepareStatement("select coalesce((select sum(k.cantidad) from almacen.tbl_kardex k"
                + " where k.id_almacen = ? and k.id_producto = p.id_producto), 0), ps.costo from almacen.tbl_producto p"
                + " join v_producto_saldo ps on ps.id_producto = p.id_producto where p.id_producto = ? and p.controla_stock")) {
            set(ps, almacen, producto);
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    return;
                }
                // Kardex is read inside the same transaction, so earlier lines of the same product
                // and store already count: with 30 in stock, lines of 20 and 15 pass and then fail
                // (10 < 15). On replacement, the guide's previous exits were deleted first.
                if (rs.getBigDecimal(1).compareTo(unidades) < 0) {
                    throw new IllegalStateException("Stock insuficiente de " + descripcion + ": hay "
                            + rs.getBigDecimal(1).stripTrailingZeros().toPlainString() + " y salen "
                            + unidades.stripTrailingZeros().toPlainString());
                }
                // A transaction code of 1 to 9 digits is stored as a number; anything else, blank
                // included, is stored as NULL. The cost comes from v_producto_saldo, and the
                // quantity is negated to record an exit.
                String tranzaccion = texto(g.getId_tranzaccion()).trim();
                ejecutar(c, "insert into almacen.tbl_kardex (id_almacen, id_producto, fecha, id_tranzaccion, cantidad, costo, tabla,"
                        + " id_documento, id_usuario) values (?, ?, cast(? as timestamp), ?, ?, ?, ?, ?, ?)", almacen, producto,
                        g.getFec_initraslado(), tranzaccion.matches("\\d{1,9}") ? Integer.valueOf(tranzaccion) : null,
                        unidades.negate(), rs.getBigDecimal(2), TABLA, id, Integer.valueOf(g.getId_usuario().trim()));
            }
        }
    }

    /** Graba las series activas del modelo de series (columnas: id_serie 0, estado 3, producto 4, unidad 5, almacen 6). */
    private static void series(Connection c, long id, IdGuia g) throws SQLException {
        ModelClass m = g.getModelSeries();
        // A null series model means the guide carries no series.
        for (int r = 0; m != null && r < m.getRowCount(); r++) {
            // Rows with a blank id or with 7 in column 3 are skipped. Each kept series is linked
            // to the guide with its item from column 8 and moved to state 18, which cabecera
            // reverses on replacement.
            if (texto(celda(m, r, 0)).isBlank() || "7".equals(texto(celda(m, r, 3)).trim())) {
                continue;
            }
            long serie = num(celda(m, r, 0)).longValue();
            ejecutar(c, "insert into ventas.tbl_serieguia (id_guia, id_sucursal, id_serie, id_producto, id_unidad, id_almacen, item)"
                    + " values (?, ?, ?, ?, ?, ?, ?)", id, g.getId_sucursal(), serie, texto(celda(m, r, 4)).trim(),
                    num(celda(m, r, 5)).intValue(), num(celda(m, r, 6)).intValue(), num(celda(m, r, 8)).intValue());
            ejecutar(c, "update almacen.tbl_serie set id_estado = 18 where id_serie = ?", serie);
        }
    }

    /** true si lo guiado de algun producto de la venta o del pedido (vista v, id en la columna) pasa de lo que lleva. */
    private static boolean excede(Connection c, String v, String columna, long id, IdGuia g) throws SQLException {
        // Rows are grouped by product and sale unit. max takes one guiado value per group while
        // cantidad is summed over the group's rows: rows of 4 and 6 with guiado 12 give 12 > 10,
        // so the result is true. Both views are filtered by the sale's branch, id_sucursalfac.
        try (PreparedStatement ps = c.prepareStatement("select 1 from " + v + " where " + columna + " = ? and id_sucursal = ?"
                + " group by id_producto, id_unidadventa having max(guiado) > sum(cantidad)")) {
            set(ps, id, g.getId_sucursalfac());
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        }
    }

    /**
     * Maps null, zero and negative ids to null, so those columns get NULL instead of 0.
     */
    private static Object positivo(Integer valor) {
        return valor == null || valor <= 0 ? null : valor;
    }
}
