/*
 * Saves quotes and pre-sales and reads their listings and printouts. The listing methods return
 * database views or rows through DataSet. Saving goes through grabar, which opens one connection
 * with autocommit off. It writes the header, the lines, the new materials, an optional extra Paso
 * step and, for a new document, the series counter, then commits. Any SQLException or
 * RuntimeException rolls all of it back and is returned as a one-element message array. The static
 * column maps and the texto, numero and entero helpers are shared with LogPreventa, which saves
 * pre-sales and table orders through the same grabar.
 */
package sysgrif.logic.ventas;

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
import sysgrif.ident.ventas.IdCotizacion;
import sysgrif.ident.ventas.IdPreventa;

/**
 * Cotizaciones y pre-ventas: listados, lineas, impreso, seguimiento y grabacion (cabecera, lineas y materiales en una
 * transaccion).
 */
public class LogCotizacion {

    /**
     * Column order must match the valores array built in cabecera position by position, 38 entries
     * each. A column added here needs its value at the same index there, or every later value
     * shifts.
     */
    private static final String CABECERA = "id_empresa, id_comprobante, serie, numero, fecha, fecvalido_hasta, id_cliente,"
            + " id_direccion, dni_cliente, nomape_cliente, direccion_cliente, atencion_para, id_vendedor, id_moneda, id_tipocambio,"
            + " id_tipoventa, id_operacion, id_tranzaccion, id_igv, id_valides, id_tiempo, imp_bruto, imp_dscto, valor_venta,"
            + " imp_igv, redondeo, imp_total, glosa, cotizacion, preventa, tipo_documento, tipdocumento, bloquear_encaja,"
            + " orden_compra, id_cotizacion, id_sucursalcotizacion, id_estado, id_usuario";
    /**
     * These are 29 columns; the first 28 are filled from the grid through a column map.
     * cantidad_pendiente is the 29th and is always computed in lineas, which is why the maps leave
     * it out.
     */
    private static final String LINEA = "item, tipo, id_producto, descripcion, id_almacen, unidad, cantidad, lista_precio, precio,"
            + " porc_dscto, importe, id_unidad, id_lista, subtotal, porc_igv, imp_bruto, cantidad_edita, controla_stock, costo,"
            + " id_estado, valunidad, valmin, imp_igv, imp_dscto, id_unidadventa, valunidad_venta, ancho, largo, cantidad_pendiente";
    /** Columnas de LINEA (sin cantidad_pendiente) en la grilla de frmNewCotizacion (-1: no la tiene); op e id_old. */
    static final int[] COTIZACION = {0, 1, 2, 3, -1, 4, 5, 6, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 26, 27,
        -1, -1, 24, 25};
    /** Lo mismo en la grilla de frmNewPreventa. */
    static final int[] PREVENTA = {0, 1, 2, 4, 3, 6, 7, 8, 9, 10, 11, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 28, 29,
        30, 31, 26, 27};

    /**
     * Connection settings shared by all calls; every save opens and closes its own connection
     * through a DataSet.
     */
    private final DatabaseEntity params;

    public LogCotizacion(DatabaseEntity params) {
        this.params = params;
    }

    public ListTableModel V_CABCOTIZACION(IdSistema id) {
        return DataSet.Vista(params, "v_cabcotizacion", id.getCondicion());
    }

    public ListTableModel V_CABPREVENTA(IdSistema id) {
        return DataSet.Vista(params, "v_cabpreventa", id.getCondicion());
    }

    public ListTableModel v_detallecomanda(IdSistema id) {
        return DataSet.Vista(params, "v_detallecomanda", id.getCondicion());
    }

    public ListTableModel v_detcotizaprevente_imp(IdSistema id) {
        return DataSet.Vista(params, "v_detcotizaprevente_imp", id.getCondicion());
    }

    public ListTableModel v_detcotizaprevente(IdSistema id) {
        return DataSet.Vista(params, "v_detcotizaprevente", id.getCondicion());
    }

    public ListTableModel v_seguimientocotizacion(IdSistema id) {
        return DataSet.Vista(params, "v_seguimientocotizacion", id.getCondicion());
    }

    /** Filas del impreso de la cotizacion (cabecera y linea por fila), leibles sin la conexion. */
    public ResultSet V_PREVENTAPNL(IdSistema id) {
        return DataSet.Filas(params, "v_preventapnl", id.getCondicion());
    }

    /** Filas de la orden de pre-carga de un despacho (PreOrderCarja), leibles sin la conexion. */
    public ResultSet v_pre_orden_carga(IdSistema id) {
        return DataSet.Filas(params, "v_pre_orden_carga", id.getCondicion());
    }

    /** Filas de la orden de carga definitiva del despacho (orden_carga_definitiva), leibles sin la conexion. */
    public ResultSet fn_despacho_almacen_definitivo_r(IdCotizacion c) {
        return DataSet.Filas(params, "fn_despacho_almacen_definitivo_r(" + c.getIdDespacho() + ")", "");
    }

    /** Registra (op 1) o actualiza (op 2) la cotizacion; devuelve {"Ok", id_cotizapreventa} o {mensaje}. */
    public Object[] GrabarCotizacion(IdCotizacion c) {
        return grabar(params, c, COTIZACION, "cotizacion");
    }

    /** Registra (op 1) o actualiza (op 2) una llamada de seguimiento; devuelve {"Ok", id_seguimiento} o {mensaje}. */
    public Object[] GrabarSeguimiento(IdCotizacion c) {
        // Both statements take the same nine arguments in the same order. The update sets only
        // seven columns, so the last two arguments, id_cotizapreventa and id_sucursal, land in its
        // where clause.
        String sql = c.getOp() == 1
                ? "insert into ventas.tbl_seguimientocotizacion (fecha, tema, concepto, fec_proximacita, hora_cita, id_estado,"
                + " id_usuario, id_cotizapreventa, id_sucursal) values (cast(? as timestamp), ?, ?, cast(? as timestamp), ?, ?, ?, ?, ?)"
                + " returning id_seguimiento"
                : "update ventas.tbl_seguimientocotizacion set (fecha, tema, concepto, fec_proximacita, hora_cita, id_estado,"
                + " id_usuario) = (cast(? as timestamp), ?, ?, cast(? as timestamp), ?, ?, ?) where id_cotizapreventa = ?"
                + " and id_sucursal = ? and id_seguimiento = " + c.getId_seguimiento() + " returning id_seguimiento";
        try {
            ListTableModel t = new DataSet(params).Consultar(sql, c.getFecha(), c.getTema(), c.getConcepto(),
                    c.getFec_proximacita(), texto(c.getHora_cita()), c.getId_estado(), entero(c.getId_usuario()),
                    c.getId_cotizapreventa(), c.getId_sucursal());
            // An update that matches no row returns nothing, which is reported as a missing
            // follow-up rather than as an error.
            return t.getRowCount() == 0 ? new Object[]{"No existe el seguimiento " + c.getId_seguimiento()}
                    : new Object[]{"Ok", t.getValueAt(0, 0)};
        } catch (SQLException ex) {
            return new Object[]{ex.getMessage()};
        }
    }

    /**
     * Graba cabecera, lineas (op 1 de la linea: nueva; op 2: se actualiza la de id_old, con su estado 3 si se quito) y
     * materiales de una cotizacion o pre-venta; en una nueva avanza el correlativo de su serie.
     */
    static Object[] grabar(DatabaseEntity params, IdCotizacion c, int[] columnas, String documento) {
        // No extra step: only header, lines, materials and series are written.
        return grabar(params, c, columnas, documento, null);
    }

    /** Lo que un documento graba ademas, en la misma transaccion, despues de sus lineas. */
    interface Paso {
        /**
         * Runs on the same connection after materiales and before the series update and commit.
         * Throwing here rolls back the whole document; GrabarComanda uses this to reject an
         * occupied table.
         */
        void hacer(Connection cn, long id) throws SQLException;
    }

    static Object[] grabar(DatabaseEntity params, IdCotizacion c, int[] columnas, String documento, Paso despues) {
        ModelClass m = c.getModelo();
        // Checked before any connection is opened, so an empty grid costs no database work.
        if (m == null || m.getRowCount() == 0) {
            return new Object[]{"Agregue productos al detalle de la " + documento};
        }
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection cn = ds.getConecion();
        try {
            // Makes all following statements one transaction, so a failing line leaves no
            // half-saved header.
            cn.setAutoCommit(false);
            long id = cabecera(cn, c);
            if (id < 0) {
                // Raised as a RuntimeException so the catch below rolls back and turns it into the
                // message.
                throw new IllegalArgumentException("No existe la " + documento + " " + c.getId_cotizapreventa());
            }
            lineas(cn, c, columnas, id);
            materiales(cn, c, id);
            if (despues != null) {
                despues.hacer(cn, id);
            }
            // Only a new document moves the counter. greatest() never lowers it: with numero 120
            // stored and 118 saved, it stays 120.
            if (c.getOp() == 1) {
                try (PreparedStatement ps = cn.prepareStatement("update tbl_series set numero = greatest(numero, ?)"
                        + " where id_sucursal = ? and id_comprobante = ? and serie = ?")) {
                    // A non-numeric numero throws NumberFormatException here, which is reported as
                    // "Numero no valido".
                    ps.setInt(1, Integer.parseInt(c.getNumero().trim()));
                    ps.setInt(2, c.getId_sucursal());
                    ps.setInt(3, c.getId_comprobante());
                    ps.setString(4, c.getSerie());
                    ps.executeUpdate();
                }
            }
            cn.commit();
            return new Object[]{"Ok", id};
        } catch (SQLException | RuntimeException ex) {
            try {
                if (cn != null) {
                    cn.rollback();
                }
            } catch (SQLException ignorada) {
                // la conexion se cierra igual
            }
            // SQLState 23505 is a unique-key violation, reported as the series-number pair already
            // existing. A null message, as from a NullPointerException, falls back to the
            // exception's toString.
            return new Object[]{ex instanceof SQLException s && "23505".equals(s.getSQLState())
                ? "Ya existe la " + documento + " " + c.getSerie() + "-" + c.getNumero()
                : ex instanceof NumberFormatException ? "Numero no valido: " + ex.getMessage()
                : ex.getMessage() == null ? ex.toString() : ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    /** Inserta o actualiza la cabecera; devuelve su id, o -1 si la que se actualiza no existe. */
    private static long cabecera(Connection cn, IdCotizacion c) throws SQLException {
        // Patient-side fields (DNI, name, address, document type, lock, purchase order) exist only
        // on IdPreventa. A plain quote stores null for most of them, false for the lock and an
        // empty purchase order.
        IdPreventa p = c instanceof IdPreventa x ? x : null;
        // Ids equal to 0 mean nothing was chosen and are written as NULL; a null redondeo is
        // written as zero.
        Object[] valores = {null, c.getId_comprobante(), c.getSerie(), c.getNumero(), c.getFecha(), c.getFecvalido_hasta(),
            c.getId_cliente(), c.getId_direccion(), p == null ? null : p.getDNI_CLIENTE(), p == null ? null : p.getNOMAPE_CLIENTE(),
            p == null ? null : p.getDIRECCION_CLIENTE(), texto(c.getAtencion_para()), c.getId_vendedor(), c.getId_moneda(),
            c.getId_tipocambio() == 0 ? null : c.getId_tipocambio(), c.getId_tipoventa(), c.getId_operacion(),
            c.getId_tranzaccion(), c.getId_igv() == 0 ? null : c.getId_igv(), c.getId_valides() == 0 ? null : c.getId_valides(),
            c.getId_tiempo() == 0 ? null : c.getId_tiempo(), c.getImp_bruto(), c.getImp_dscto(), c.getValor_venta(), c.getImp_igv(),
            c.getRedondeo() == null ? BigDecimal.ZERO : c.getRedondeo(), c.getImp_total(), texto(c.getGlosa()), c.isCotizacion(),
            c.isPreventa(), p == null ? null : p.getTipo_documento(), p == null ? null : p.getTIPDOCUMENTO(),
            p != null && p.isBloquear_encaja(), p == null ? "" : texto(p.getOrdenCompra()),
            c.getId_cotizacion() == 0 ? null : c.getId_cotizacion(),
            c.getId_sucursalcotizacion() == 0 ? null : c.getId_sucursalcotizacion(), c.getId_estado(), entero(c.getId_usuario())};
        // Six fixed markers plus 32 plain ones give 38, one per CABECERA column. The first marker
        // is a subquery that derives id_empresa from the branch id.
        String marcas = "(select id_empresa from tbl_sucursal where id_sucursal = ?), ?, ?, ?, cast(? as timestamp),"
                + " cast(? as timestamp)" + ", ?".repeat(valores.length - 6);
        String sql = c.getOp() == 1
                ? "insert into ventas.tbl_cotizapreventa (" + CABECERA + ", id_sucursal) values (" + marcas + ", ?)"
                + " returning id_cotizapreventa"
                : "update ventas.tbl_cotizapreventa set (" + CABECERA + ") = (" + marcas + ")"
                + " where id_sucursal = ? and id_cotizapreventa = " + c.getId_cotizapreventa() + " returning id_cotizapreventa";
        // Slot 0 was a placeholder: it binds the branch id into the id_empresa subquery.
        valores[0] = c.getId_sucursal();
        try (PreparedStatement ps = cn.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            // Parameter 39 is the id_sucursal column when inserting and the where branch filter
            // when updating.
            ps.setInt(valores.length + 1, c.getId_sucursal());
            try (ResultSet rs = ps.executeQuery()) {
                // No returned row means the update found no header with that id and branch; grabar
                // turns -1 into an error.
                return rs.next() ? rs.getLong(1) : -1;
            }
        }
    }

    private static void lineas(Connection cn, IdCotizacion c, int[] columnas, long id) throws SQLException {
        ModelClass m = c.getModelo();
        // The last two map entries give the grid columns of the line's op and id_old; the rest, n
        // of them (28 for the 30-entry maps), feed LINEA.
        int op = columnas[columnas.length - 2], idOld = columnas[columnas.length - 1], n = columnas.length - 2;
        // Insert markers: n mapped columns, then cantidad_pendiente, id_cotizapreventa and
        // id_sucursal, giving n + 3. The update has n + 1 set values and three where values.
        String inserta = "insert into ventas.tbl_detcotizapreventa (" + LINEA + ", id_cotizapreventa, id_sucursal) values (?"
                + ", ?".repeat(n + 2) + ")";
        String actualiza = "update ventas.tbl_detcotizapreventa set (" + LINEA + ") = (?" + ", ?".repeat(n) + ")"
                + " where id_cotizapreventa = ? and id_sucursal = ? and id_detcotizapreventa = ?";
        try (PreparedStatement ins = cn.prepareStatement(inserta); PreparedStatement upd = cn.prepareStatement(actualiza)) {
            for (int i = 0; i < m.getRowCount(); i++) {
                // Reads grid column 2 directly, not through the map.
                if (texto(m.getValueAt(i, 2)).isEmpty()) {
                    throw new IllegalArgumentException("La linea " + (i + 1) + " no tiene producto");
                }
                // In a new document every line is inserted. Otherwise only a row whose op cell is
                // "2" updates an existing line; any other value inserts.
                boolean nueva = c.getOp() == 1 || !texto(m.getValueAt(i, op)).equals("2");
                PreparedStatement ps = nueva ? ins : upd;
                for (int k = 0; k < n; k++) {
                    ps.setObject(k + 1, valor(k, columnas[k] < 0 ? null : m.getValueAt(i, columnas[k])));
                }
                BigDecimal cantidad = numero(m.getValueAt(i, columnas[6]));
                // Pre-sales keep the whole quantity pending unless the line's estado is "3"
                // (removed). For example, a cantidad of "1,250.5" gives 1250.5, and a quote always
                // gives 0.
                ps.setBigDecimal(n + 1, c.isPreventa() && !texto(m.getValueAt(i, columnas[19])).equals("3") ? cantidad : BigDecimal.ZERO);
                ps.setLong(n + 2, id);
                ps.setInt(n + 3, c.getId_sucursal());
                if (!nueva) {
                    // id_old may hold several comma-separated values; only the first is the line
                    // id.
                    ps.setLong(n + 4, Long.parseLong(texto(m.getValueAt(i, idOld)).split(",")[0]));
                }
                // A zero count means the line id does not belong to this document and branch,
                // which aborts the whole save.
                if (ps.executeUpdate() == 0) {
                    throw new IllegalArgumentException("La linea " + (i + 1) + " no es de la " + (c.isPreventa() ? "pre-venta" : "cotizacion"));
                }
            }
        }
    }

    /** Materiales nuevos (op 1) de las lineas: la grilla de frmNewItemCotizacion. */
    private static void materiales(Connection cn, IdCotizacion c, long id) throws SQLException {
        ModelClass m = c.getModelMateriales();
        try (PreparedStatement ps = cn.prepareStatement("insert into ventas.tbl_composicion (item, id_producto, descripcion,"
                + " cantidad, costo, id_unidad, id_lista, id_productocp, id_cotizapreventa, id_sucursal)"
                + " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
            // A null materials grid simply inserts nothing.
            for (int i = 0; m != null && i < m.getRowCount(); i++) {
                // Only rows flagged op "1" and carrying a product are inserted, so materials
                // already stored are never rewritten on an update.
                if (!texto(m.getValueAt(i, 10)).equals("1") || texto(m.getValueAt(i, 6)).isEmpty()) {
                    continue;
                }
                ps.setObject(1, entero(m.getValueAt(i, 0)));
                ps.setString(2, texto(m.getValueAt(i, 6)));
                ps.setString(3, texto(m.getValueAt(i, 2)));
                ps.setBigDecimal(4, numero(m.getValueAt(i, 3)));
                ps.setBigDecimal(5, numero(m.getValueAt(i, 4)));
                ps.setObject(6, entero(m.getValueAt(i, 7)));
                ps.setObject(7, entero(m.getValueAt(i, 8)));
                ps.setString(8, texto(m.getValueAt(i, 11)));
                ps.setLong(9, id);
                ps.setInt(10, c.getId_sucursal());
                ps.executeUpdate();
            }
        }
    }

    /** Valor de la k-esima columna de LINEA con el tipo de su columna en la tabla. */
    private static Object valor(int k, Object v) {
        // k is the LINEA position, not the grid column. Text for tipo, id_producto, descripcion
        // and unidad; integers for ids, item and lista_precio; booleans for cantidad_edita and
        // controla_stock.
        switch (k) {
            case 1: case 2: case 3: case 5:
                return texto(v);
            case 0: case 4: case 7: case 11: case 12: case 24:
                return entero(v);
            case 16: case 17:
                return v instanceof Boolean b ? b : Boolean.parseBoolean(texto(v));
            case 19:
                // An empty estado defaults to 1.
                return entero(v) == null ? 1 : entero(v);
            case 20: case 25:
                // valunidad and valunidad_venta of 0 or empty become 1.
                return numero(v).signum() == 0 ? BigDecimal.ONE : numero(v);
            default:
                return numero(v);
        }
    }

    static String texto(Object v) {
        // Null becomes "", so callers can compare and test emptiness without null checks.
        return v == null ? "" : v.toString().trim();
    }

    static BigDecimal numero(Object v) {
        // Drops thousands separators: "1,234.50" gives 1234.50, and empty gives 0. Other
        // non-numeric text throws NumberFormatException.
        String s = texto(v).replace(",", "");
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    static Integer entero(Object v) {
        String s = texto(v).replace(",", "");
        // Empty gives null so the column is stored as NULL. Decimals are truncated: "3.7" gives 3.
        return s.isEmpty() ? null : new BigDecimal(s).intValue();
    }
}
