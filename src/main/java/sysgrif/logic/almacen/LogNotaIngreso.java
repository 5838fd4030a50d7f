/*
 * Saves, replaces and annuls store movement notes, each in one transaction. grabar handles entries
 * (s null) and exits (s given). cabecera inserts a note, or updates an active note of the same
 * direction after deshacer removes its kardex rows and registered series and its lines are
 * deleted. lineas writes each kept grid row through linea and records its stock movement through
 * kardex. Then entries register series, and exits tied to a sale recompute its pending-dispatch
 * flag. Anular marks the note and its lines, calls deshacer and recomputes the sale. The static
 * helpers at the end are shared with LogGuiaventas.
 */
package sysgrif.logic.almacen;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.almacen.IdNotaIngreso;
import sysgrif.ident.almacen.IdNotaSalida;

/**
 * Notas de ingreso a almacen: sus lineas, series e impreso, y su grabacion con el stock (almacen.tbl_kardex)
 * y las series (almacen.tbl_serie) que entran. LogNotaSalida graba con lo mismo las notas de salida.
 */
public class LogNotaIngreso {

    /**
     * The table name is also written to kardex.tabla and tbl_serie.tabla, so deshacer deletes
     * exactly this table's rows for a given id_documento.
     */
    static final String TABLA = "almacen.tbl_movalmacen";
    /**
     * These 42 columns are in the order bound in cabecera. ingreso comes first and stores whether
     * the note is an entry.
     */
    private static final String COLUMNAS = "ingreso, id_sucursal, id_comprobante, serie, numero, fecha, fec_ingalmacen,"
            + " id_almacen, id_almdestino, id_tranzaccion, id_comprobanteref, doc_referencia, id_comprobanteguia, serie_guia,"
            + " serie_comprobante, numero_comprobante, id_motivo, id_proveedor, id_dirproveedor, id_moneda, id_tipocambio,"
            + " id_igv, id_tipoventa, imp_bruto, imp_dscto, porcent_dscto, valor_venta, imp_igv, imp_neto, glosa, id_vendedor,"
            + " id_responsable, schema_ref, tabla_ref, codigorefk, id_cotizaorden, id_ordenproduccion, id_movimientoref,"
            + " id_sucursal_ref, confirm_traslado, id_inventario, id_usuario";

    /**
     * Connection settings; grabar and Anular open and close their own DataSet from them.
     */
    private final DatabaseEntity params;

    public LogNotaIngreso(DatabaseEntity params) {
        this.params = params;
    }

    /** Lineas de las notas (v_detnotaingreso), en el orden de la grilla de las pantallas. */
    public ListTableModel V_DETNOTAINGRESO(IdSistema id) {
        // Reads the view filtered by the text from id.getCondicion(); the other readers follow the
        // same pattern with their own views.
        return DataSet.Vista(params, "v_detnotaingreso", id.getCondicion());
    }

    /** Notas de ingreso activas que ninguna compra tomo (frmSearchNotaIngreso). */
    public ListTableModel v_search_notaingreso(IdSistema id) {
        return DataSet.Vista(params, "v_search_notaingreso", id.getCondicion());
    }

    /** Notas de ingreso con su proveedor, moneda, estado y almacen (frmAnularNotaIngreso). */
    public ListTableModel v_notaingreso(IdSistema id) {
        return DataSet.Vista(params, "v_notaingreso", id.getCondicion());
    }

    public ListTableModel v_serie_movalmacen(IdSistema id) {
        return DataSet.Vista(params, "v_serie_movalmacen", id.getCondicion());
    }

    /** Filas de la nota impresa, leibles sin la conexion. */
    public ResultSet V_NOTASALIDADET_R(IdSistema id) {
        return DataSet.Filas(params, "v_notasalidadet_r", id.getCondicion());
    }

    /**
     * Registra la nota de ingreso (op 1) o la reemplaza (op 2): cabecera, lineas (menos las quitadas, estado 7),
     * la entrada al stock de las que lo controlan y las series activas del modelo de series.
     * Devuelve {"Ok", id_movimiento} o {titulo, motivo}.
     */
    public Object[] GrabarNotaIngreso(IdNotaIngreso n) {
        // An entry note is grabar with no exit data.
        return grabar(n, null);
    }

    /**
     * Anula la nota (estado dado, con su motivo en la glosa): deshace lo que movio en el stock, da de baja sus series
     * y deja otra vez pendiente de despacho la venta que despachaba. Devuelve {"Ok", id_movimiento} o {titulo, motivo}.
     */
    public Object[] Anular(IdNotaIngreso n) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            c.setAutoCommit(false);
            // Annulment works on any active note, entry or exit, because no ingreso filter is
            // applied.
            long id = n.getId_movimientoMov();
            String tabla;
            String referencia;
            // The guard id_estado = 1 lets a note be annulled only once: a second call finds no
            // active row and fails without touching stock. The returning clause hands back the
            // reference table and key needed to update the sale.
            try (PreparedStatement ps = c.prepareStatement("update " + TABLA + " set id_estado = ?, glosa = ?"
                    + " where id_movimiento = ? and id_estado = 1 returning tabla_ref, codigorefk")) {
                set(ps, n.getId_estado(), texto(n.getGlosa()), id);
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        return fallo(c, "No se anulo la nota", "La nota no existe o ya no esta activa");
                    }
                    tabla = rs.getString(1);
                    referencia = rs.getString(2);
                }
            }
            // The lines take the same state as the header.
            ejecutar(c, "update almacen.tbl_detmovalmacen set id_estado = ? where id_movimiento = ?", n.getId_estado(), id);
            // Stock and series are removed after the state change, in the same transaction, so a
            // failure at any step rolls back all of them.
            deshacer(c, id);
            // Only a note tied to a sale (tabla_ref equal to tbl_facturacion, ignoring case)
            // recomputes the pending flag, using codigorefk as the branch-hyphen-id key. It runs
            // last, after this transaction's state and stock changes.
            if ("tbl_facturacion".equalsIgnoreCase(tabla)) {
                ejecutar(c, DESPACHO, referencia);
            }
            c.commit();
            return new Object[]{"Ok", id};
        } catch (SQLException ex) {
            // Any database error rolls back, so the state change and the stock deletion never stay
            // half done.
            return fallo(c, "No se anulo la nota", ex.getMessage());
        } finally {
            ds.CerrarConexion();
        }
    }

    /** Graba una nota de ingreso (s nulo) o de salida (s, la misma nota). */
    Object[] grabar(IdNotaIngreso n, IdNotaSalida s) {
        String titulo = s == null ? "No se grabo la nota de ingreso" : "No se grabo la nota de salida";
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            c.setAutoCommit(false);
            // Both directions check the provider field; an exit reports the same empty field as a
            // missing customer.
            if (texto(n.getId_proveedor()).isBlank()) {
                throw new IllegalStateException(s == null ? "La nota no tiene proveedor" : "La nota no tiene cliente");
            }
            // An id of 0 means an op 2 update found no active note of this direction; nothing was
            // written before this point.
            long id = cabecera(c, n, s);
            if (id == 0) {
                c.rollback();
                return new Object[]{titulo, "No existe la nota activa " + n.getId_movimientoMov()};
            }
            lineas(c, id, n, s);
            // Only entries register series. An exit that references a sale recomputes its
            // pending-dispatch flag after its lines are saved.
            if (s == null) {
                series(c, id, n);
            } else if ("tbl_facturacion".equalsIgnoreCase(texto(n.getTabla()))) {
                ejecutar(c, DESPACHO, texto(n.getCodigorefk()));
            }
            // Numbering moves only forward, as for guides: a counter at 120 and note 125 gives
            // 125, and a counter at 130 stays. Numbers longer than 9 digits, or text with
            // non-digits, leave the counter alone.
            if (n.getOp() == 1 && texto(n.getNumero()).matches("\\d{1,9}")) {
                int numero = Integer.parseInt(n.getNumero());
                ejecutar(c, "update tbl_series set numero = ? where id_sucursal = ? and id_comprobante = ? and serie = ?"
                        + " and numero < ?", numero, n.getId_sucursal(), n.getId_comprobante(), n.getSerie(), numero);
            }
            c.commit();
            return new Object[]{"Ok", id};
        } catch (IllegalStateException | NumberFormatException ex) {
            // Validation messages and unparsable grid numbers, ids or user text are rolled back
            // and returned as the reason.
            return fallo(c, titulo, ex.getMessage());
        } catch (SQLException ex) {
            // A unique violation (SQLSTATE 23505) on the note table becomes a duplicate
            // series-number message.
            return fallo(c, titulo, "23505".equals(ex.getSQLState()) && ex.getMessage().contains("tbl_movalmacen")
                    ? "Ya existe la nota " + n.getSerie() + "-" + n.getNumero() : ex.getMessage());
        } finally {
            ds.CerrarConexion();
        }
    }

    /** La venta de referencia ("sucursal-id") queda pendiente de despacho mientras le quede algo por despachar. */
    private static final String DESPACHO = "update ventas.tbl_facturacion f set pendiente_despacho = exists (select 1"
            + " from v_det_facturacion_pendiente_despacho v where v.id_facturacion = f.id_facturacion"
            + " and v.id_sucursal = f.id_sucursal) where f.id_sucursal || '-' || f.id_facturacion = ?";

    /** Inserta o reemplaza la cabecera (y en op 2 deshace sus lineas, stock y series); 0 si no existe. */
    private long cabecera(Connection c, IdNotaIngreso n, IdNotaSalida s) throws SQLException {
        // Five plain markers, then two timestamp casts for fecha and fec_ingalmacen (positions 6
        // and 7), then 35 more: 42 in all, one per column.
        String marcas = "?, ?, ?, ?, ?, cast(? as timestamp), cast(? as timestamp), "
                + String.join(", ", Collections.nCopies(35, "?"));
        // The update adds id_movimiento as parameter 43. It matches only an active note whose
        // ingreso equals this direction, written into the SQL as the literal true or false, so an
        // entry cannot be overwritten as an exit or the reverse.
        String sql = n.getOp() == 1
                ? "insert into " + TABLA + " (" + COLUMNAS + ") values (" + marcas + ") returning id_movimiento"
                : "update " + TABLA + " set (" + COLUMNAS + ") = (" + marcas + ") where id_movimiento = ? and id_estado = 1"
                + " and ingreso = " + (s == null) + " returning id_movimiento";
        long id;
        // Values follow COLUMNAS one for one. Exit-only fields (destination store, with 0 as NULL;
        // sale type; responsible) are NULL for entries, null amounts become 0 through cero, and on
        // exits the production order comes from the exit data.
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            set(ps, s == null, n.getId_sucursal(), n.getId_comprobante(), n.getSerie(), n.getNumero(), n.getFecha(),
                    n.getFec_ingalmacen(), n.getId_almacen(), s == null || s.getId_almdestino() == 0 ? null : s.getId_almdestino(),
                    n.getId_tranzaccion(), n.getId_comprobanteref(), texto(n.getDoc_referencia()), n.getId_comprobanteguia(),
                    texto(n.getSerie_guia()), texto(n.getSerie_comprobante()), texto(n.getNumero_comprobante()),
                    n.getId_motivo(), n.getId_proveedor(), n.getId_dirproveedor(), n.getId_moneda(), n.getId_tipocambio(),
                    n.getId_igv(), s == null ? null : s.getId_tipoventa(), cero(n.getImp_bruto()), cero(n.getImp_dscto()),
                    cero(n.getPorcent_dcsto()), cero(n.getValor_venta()), cero(n.getImp_igv()), cero(n.getImp_neto()),
                    texto(n.getGlosa()), n.getId_vendedor(), s == null ? null : s.getId_responsable(), texto(n.getSchema()),
                    texto(n.getTabla()), texto(n.getCodigorefk()), n.getId_cotizaorden(),
                    s == null ? n.getId_ordenproduccion() : s.getId_ordeproduccion(), n.getId_movimientoref(),
                    n.getId_sucursal_ref(), n.isConfirm_traslado(), n.getId_inventario(), Integer.valueOf(n.getId_usuario().trim()));
            // Only the update has the key marker, placed after the 42 values.
            if (n.getOp() != 1) {
                ps.setLong(43, n.getId_movimientoMov());
            }
            try (ResultSet rs = ps.executeQuery()) {
                // No row means there is no active note with that id and direction.
                id = rs.next() ? rs.getLong(1) : 0;
            }
        }
        // On replacement, the previous stock rows and series are removed and the lines deleted
        // before lineas writes the new ones.
        if (id != 0 && n.getOp() != 1) {
            deshacer(c, id);
            ejecutar(c, "delete from almacen.tbl_detmovalmacen where id_movimiento = ?", id);
        }
        return id;
    }

    /**
     * Graba las lineas y mueve el stock: entra al almacen a su valor de venta (en soles), o sale de el a su costo
     * (y entra al destino de un traslado). El kardex lleva unidades de inventario y su costo unitario.
     */
    private void lineas(Connection c, long id, IdNotaIngreso n, IdNotaSalida s) throws SQLException {
        // An exit to its own store would write an equal minus and plus in the same store, so it is
        // refused. A destination of 0 means no transfer.
        if (s != null && s.getId_almdestino() == n.getId_almacen()) {
            throw new IllegalStateException("El almacen de destino debe ser otro que el de salida");
        }
        ModelClass m = n.getModelo();
        // Exits need no exchange rate, because their cost comes from the store cost in the grid.
        BigDecimal cambio = s == null ? cambio(c, n) : BigDecimal.ONE;
        int item = 0;
        for (int r = 0; r < m.getRowCount(); r++) {
            String producto = texto(celda(m, r, 2)).trim();
            BigDecimal cantidad = num(celda(m, r, 6));
            // Rows marked 7 in column 21, rows without a product and rows with quantity 0 or less
            // are skipped and get no item number.
            if ("7".equals(texto(celda(m, r, 21)).trim()) || producto.isEmpty() || cantidad.signum() <= 0) {
                continue;
            }
            BigDecimal pendiente = num(celda(m, r, 5));
            // On exits, a positive pending quantity in column 5 caps the line: pending 10 allows
            // 10 and refuses 12. Pending 0 sets no cap.
            if (s != null && pendiente.signum() > 0 && cantidad.compareTo(pendiente) > 0) {
                throw new IllegalStateException("La cantidad de " + celda(m, r, 3) + " (" + plano(cantidad)
                        + ") supera la pendiente (" + plano(pendiente) + ")");
            }
            // Units per line unit come from column 22, defaulting to 1 when empty or not positive.
            // Since quantity is also positive, unidades is never 0, and neither division can
            // divide by zero.
            BigDecimal valunidad = uno(num(celda(m, r, 22)));
            linea(c, id, ++item, m, r, valunidad);
            BigDecimal unidades = cantidad.multiply(valunidad);
            if (s == null) {
                // The entry value is the subtotal in column 10 when it is positive; otherwise it
                // is price (column 7) times quantity.
                BigDecimal valor = num(celda(m, r, 10)).signum() > 0 ? num(celda(m, r, 10)) : num(celda(m, r, 7)).multiply(cantidad);
                // Cost per inventory unit in soles: 2 boxes of 12 with subtotal 240 at rate 3.75
                // give 240 × 3.75 / 24 = 37.5000, rounded half up to 4 places.
                BigDecimal costo = valor.multiply(cambio).divide(unidades, 4, RoundingMode.HALF_UP);
                // kardex inserts only for products that control stock, so entries of other
                // products change no stock.
                kardex(c, id, n, n.getId_almacen(), producto, unidades, costo);
                continue;
            }
            // A null stock means the product does not control stock: there is no check, and kardex
            // writes nothing. The sum is read inside the transaction, so earlier lines of the same
            // product count, and on replacement the note's old moves are already gone.
            BigDecimal stock = stock(c, n.getId_almacen(), producto);
            if (stock != null && stock.compareTo(unidades) < 0) {
                throw new IllegalStateException("Stock insuficiente de " + celda(m, r, 3) + ": hay " + plano(stock)
                        + " y salen " + plano(unidades));
            }
            // The exit cost is the line's store cost (column 20) spread over inventory units: 60
            // for a box of 12 gives 5.0000.
            BigDecimal costo = num(celda(m, r, 20)).divide(valunidad, 4, RoundingMode.HALF_UP);
            kardex(c, id, n, n.getId_almacen(), producto, unidades.negate(), costo);
            // A transfer writes the same units and cost into the destination store, so the pair
            // sums to zero across the two stores.
            if (s.getId_almdestino() != 0) {
                kardex(c, id, n, s.getId_almdestino(), producto, unidades, costo);
            }
        }
        // A note whose rows were all skipped is refused, and its header is rolled back.
        if (item == 0) {
            throw new IllegalStateException("La nota no tiene lineas con producto y cantidad");
        }
    }

    /** La fila r de la grilla (columnas de frmNewNotaIngreso) como linea item de la nota. */
    private static void linea(Connection c, long id, int item, ModelClass m, int r, BigDecimal valunidad) throws SQLException {
        // A blank column 28 stores a NULL inventory; otherwise the integer part of its value is
        // stored.
        Object inventario = texto(celda(m, r, 28)).isBlank() ? null : num(celda(m, r, 28)).intValue();
        // Maps frmNewNotaIngreso columns to fields. id_lista is at least 1, valunidad_venta
        // (column 27) defaults to 1, and the lot and series flags are true only for the text
        // "true" in any letter case.
        ejecutar(c, "insert into almacen.tbl_detmovalmacen (id_movimiento, item, tipo, id_producto, descripcion, unidad,"
                + " cantidad, precio, porc_dscto, imp_igv, subtotal, total, imp_dscto, imp_bruto, id_unidad, id_lista, porc_igv,"
                + " costo_almacen, valunidad, valminimo, id_unidadventa, valunidad_venta, id_inventario, gestiona_lotes,"
                + " gestiona_series) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                id, item, texto(celda(m, r, 1)), texto(celda(m, r, 2)).trim(), texto(celda(m, r, 3)), texto(celda(m, r, 4)),
                num(celda(m, r, 6)), num(celda(m, r, 7)), num(celda(m, r, 8)), num(celda(m, r, 9)), num(celda(m, r, 10)),
                num(celda(m, r, 11)), num(celda(m, r, 13)), num(celda(m, r, 14)), num(celda(m, r, 15)).intValue(),
                Math.max(1, num(celda(m, r, 16)).intValue()), num(celda(m, r, 17)), num(celda(m, r, 20)), valunidad,
                num(celda(m, r, 23)), num(celda(m, r, 26)).intValue(), uno(num(celda(m, r, 27))), inventario,
                si(celda(m, r, 29)), si(celda(m, r, 30)));
    }

    /** Soles por unidad de la moneda de la nota (el tipo de cambio de compra de la nota si no es en soles). */
    private static BigDecimal cambio(Connection c, IdNotaIngreso n) throws SQLException {
        // Currency 1 or a missing rate id means no conversion, and a missing rate row also falls
        // back to 1.
        if (n.getId_moneda() == 1 || n.getId_tipocambio() == null) {
            return BigDecimal.ONE;
        }
        try (PreparedStatement ps = c.prepareStatement("select compra from tbl_tipocambio where id_tipocambio = ?")) {
            set(ps, n.getId_tipocambio());
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getBigDecimal(1) : BigDecimal.ONE;
            }
        }
    }

    /** Da de alta en el almacen de la nota las series activas nuevas de su modelo de series. */
    private void series(Connection c, long id, IdNotaIngreso n) throws SQLException {
        ModelClass m = n.getModelSeries();
        for (int r = 0; m != null && r < m.getRowCount(); r++) {
            String serie = texto(celda(m, r, 1)).trim();
            // Only rows with series text in column 1 and the value 1 in column 8 are registered.
            if (serie.isEmpty() || num(celda(m, r, 8)).intValue() != 1) {
                continue;
            }
            String producto = texto(celda(m, r, 6)).trim();
            long idSerie;
            // tabla and id_documento tie the series to this note, so deshacer can delete it on
            // replacement or annulment.
            try (PreparedStatement ps = c.prepareStatement("insert into almacen.tbl_serie (id_producto, id_almacen, serie,"
                    + " tabla, id_documento) values (?, ?, ?, ?, ?) returning id_serie")) {
                set(ps, producto, n.getId_almacen(), serie, TABLA, id);
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    idSerie = rs.getLong(1);
                }
            } catch (SQLException ex) {
                // A unique violation becomes a readable message naming the series and product;
                // other errors pass up unchanged. Either way, grabar rolls back.
                if ("23505".equals(ex.getSQLState())) {
                    throw new IllegalStateException("La serie " + serie + " del producto " + producto + " ya esta registrada");
                }
                throw ex;
            }
            // Links the new series to the note with its unit (column 7) and the chassis number,
            // model year and manufacture year from columns 2 to 4.
            ejecutar(c, "insert into almacen.tbl_seriemovalmacen (id_serie, id_movimiento, id_unidad, nro_chasis, anio_modelo,"
                    + " anio_fabricacion) values (?, ?, ?, ?, ?, ?)", idSerie, id, num(celda(m, r, 7)).intValue(),
                    texto(celda(m, r, 2)), texto(celda(m, r, 3)), texto(celda(m, r, 4)));
        }
    }

    /** Quita lo que la nota movio: su kardex y las series que dio de alta. */
    private static void deshacer(Connection c, long id) throws SQLException {
        // Deletes by the (tabla, id_documento) marker, so only this note's rows go; guide rows
        // carry a different tabla.
        ejecutar(c, "delete from almacen.tbl_kardex where tabla = ? and id_documento = ?", TABLA, id);
        ejecutar(c, "delete from almacen.tbl_serie where tabla = ? and id_documento = ?", TABLA, id);
    }

    /** Movimiento de stock de un producto que lo controla (unidades de inventario; + entra, - sale). */
    private static void kardex(Connection c, long id, IdNotaIngreso n, int almacen, String producto, BigDecimal unidades,
            BigDecimal costo) throws SQLException {
        String tranzaccion = texto(n.getId_tranzaccion()).trim();
        // The insert selects from tbl_producto, so a product that does not control stock, or is
        // unknown, inserts no row and raises no error. The date is fec_ingalmacen, and transaction
        // codes of 1 to 9 digits are stored as numbers, others as NULL.
        ejecutar(c, "insert into almacen.tbl_kardex (id_almacen, id_producto, fecha, id_tranzaccion, cantidad, costo, tabla,"
                + " id_documento, id_usuario) select ?, id_producto, cast(? as timestamp), ?, ?, ?, ?, ?, ?"
                + " from almacen.tbl_producto where id_producto = ? and controla_stock", almacen, n.getFec_ingalmacen(),
                tranzaccion.matches("\\d{1,9}") ? Integer.valueOf(tranzaccion) : null, unidades, costo, TABLA, id,
                Integer.valueOf(n.getId_usuario().trim()), producto);
    }

    /** Stock del producto en el almacen, o nulo si el producto no controla stock. */
    private static BigDecimal stock(Connection c, int almacen, String producto) throws SQLException {
        // Returns a row only for a product that controls stock; the sum is 0 when the store has no
        // kardex rows for it.
        try (PreparedStatement ps = c.prepareStatement("select coalesce((select sum(k.cantidad) from almacen.tbl_kardex k"
                + " where k.id_almacen = ? and k.id_producto = p.id_producto), 0) from almacen.tbl_producto p"
                + " where p.id_producto = ? and p.controla_stock")) {
            set(ps, almacen, producto);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getBigDecimal(1) : null;
            }
        }
    }

    /**
     * Binds the values in order and runs the statement. The row count is not checked, so a
     * statement that matches nothing is not an error.
     */
    static void ejecutar(Connection c, String sql, Object... valores) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            set(ps, valores);
            ps.executeUpdate();
        }
    }

    /**
     * Positions are 1-based in the order given, so the caller must pass exactly as many values as
     * there are markers.
     */
    static void set(PreparedStatement ps, Object... valores) throws SQLException {
        for (int i = 0; i < valores.length; i++) {
            ps.setObject(i + 1, valores[i]);
        }
    }

    /**
     * Returns the {title, reason} pair used by every failing save or annulment, after rolling back
     * the open transaction.
     */
    static Object[] fallo(Connection c, String titulo, String motivo) {
        try {
            c.rollback();
        } catch (SQLException ignorada) {
            // la conexion se cierra igual
        }
        return new Object[]{titulo, motivo};
    }

    /**
     * A column past the model's width reads as null, so a grid with fewer columns yields empty
     * text and 0 through texto and num.
     */
    static Object celda(ModelClass m, int fila, int columna) {
        return columna < m.getColumnCount() ? m.getValueAt(fila, columna) : null;
    }

    /**
     * null becomes "", so callers can trim and test for emptiness without null checks.
     */
    static String texto(Object valor) {
        return valor == null ? "" : valor.toString();
    }

    /** Numero de una celda ("1,234.50"); 0 si esta vacia. */
    static BigDecimal num(Object valor) {
        // Commas are dropped as thousands separators. Other non-numeric text throws
        // NumberFormatException, which grabar and Grabargv report as a failure.
        String t = texto(valor).replace(",", "").trim();
        return t.isEmpty() ? BigDecimal.ZERO : new BigDecimal(t);
    }

    /**
     * Null amounts are stored as 0.
     */
    private static BigDecimal cero(BigDecimal valor) {
        return valor == null ? BigDecimal.ZERO : valor;
    }

    /**
     * Zero or negative factors become 1.
     */
    private static BigDecimal uno(BigDecimal valor) {
        return valor.signum() > 0 ? valor : BigDecimal.ONE;
    }

    /**
     * Strips trailing zeros without using an exponent: 12.500 becomes "12.5", and 1E+2 becomes
     * "100".
     */
    private static String plano(BigDecimal valor) {
        return valor.stripTrailingZeros().toPlainString();
    }

    /**
     * Returns true only for "true" in any letter case after trimming; anything else, blank
     * included, is false.
     */
    private static boolean si(Object valor) {
        return Boolean.parseBoolean(texto(valor).trim());
    }
}
