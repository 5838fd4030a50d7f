/*
 * Reads purchase views and reports, and saves or voids a whole purchase inside one JDBC
 * transaction. Grabar runs validar, writes the header, then runs detalle, series, movimientos and
 * credito on the same connection; it commits only if every step succeeds and rolls back otherwise.
 * AnularCompra reverses the same stock, lot, series and credit rows. The private helpers ejecutar,
 * texto, num, entero, momento and fecha turn grid cells into bound SQL values. Stock, lot and
 * series rows are tied to a purchase by tabla = TABLA and id_documento = id__compra, which lets a
 * resave delete and rebuild them.
 */
package sysgrif.logic.compras;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.compras.IdCompra;
import sysgrif.ident.creditos.IdCreditos;

/**
 * Compras: consultas del registro de compras y grabacion de una compra entera (detalle, series, lotes, stock y letras).
 */
public class LogCompra {

    /**
     * Schema-qualified purchase table. Its name is also stored in the tabla column of kardex, lot
     * and series rows, so those rows can be found again by document.
     */
    private static final String TABLA = "compras.tbl_compras";
    /**
     * Header columns in bind order. cabecera() returns its values positionally in this same order,
     * so adding or moving a column means changing both together.
     */
    private static final String[] CABECERA = {"id_compra", "anio", "id_mes", "id_sucursal", "id_proveedor", "id_direccion",
        "id_comprobante", "serie", "nro_doc", "fec_documento", "fec_ingsistema", "fec_ingalmacen", "id_tranzaccion", "id_igv",
        "id_tipocambio", "tipo_cambio", "id_moneda", "id_tipocompra", "id_operacion", "valor_venta", "imp_bruto", "imp_dscto",
        "porcent_dscto", "imp_afecto", "imp_exonerado", "imp_igv", "imp_total", "porcent_reintegro", "imp_reintegro",
        "tasa_percepcion", "imp_flete", "imp_factor", "peso", "sujeto_percepcion", "mercaderia_transito", "actualizar_precios",
        "paga_flete", "genera_letra", "reintegro_tributario", "actualiza_stock", "pesovolumen", "destinarventaconigv",
        "aplica_dscto_total", "credito", "doc_referencia", "referencia_ncr", "id_orden", "id_sucursalorden", "id_responsable",
        "id_movimiento_ni", "id_estado", "id_usuario"};
    /**
     * Detail columns in bind order, matched one to one by the array built in detalle(). For
     * example, item is read from grid column 21 and id_producto from grid column 0.
     */
    private static final String[] DETALLE = {"id__compra", "item", "id_producto", "id_almacen", "id_unidad", "id_listaprecios",
        "id_inventario", "cantidad", "peso", "imp_incluido", "valor_venta", "imp_dscto", "imp_total", "imp_igv", "precio",
        "costo_final", "factor_flete", "porc_igv", "porc_dscto", "otros_costos", "controla_stock", "lote", "fec_vencimiento",
        "observacion"};
    /**
     * Joins each detail line to its sale unit and exposes v, the number of base units per unit; a
     * null or zero valunidad counts as 1. Quantities are multiplied by v and costs divided by it,
     * so 3 units with valunidad 12 become 36 in the lot and kardex rows.
     */
    private static final String FACTOR = " join almacen.tbl_unidadventa u on u.id_unidadventa = d.id_unidad"
            + " cross join lateral (select coalesce(nullif(u.valunidad, 0), 1) as v) f";

    /**
     * Connection settings passed to every DataSet call made here.
     */
    private final DatabaseEntity params;

    public LogCompra(DatabaseEntity params) {
        this.params = params;
    }

    public ListTableModel v_compras(IdSistema id) {
        return DataSet.Vista(params, "v_compras", id.getCondicion());
    }

    public ListTableModel v_detcompras(IdSistema id) {
        return DataSet.Vista(params, "v_detcompras", id.getCondicion());
    }

    public ListTableModel v_serie_compra(IdSistema id) {
        return DataSet.Vista(params, "v_serie_compra", id.getCondicion());
    }

    /** Registro de compras 8.1: una compra por fila. */
    public ListTableModel v_registrocompras(IdSistema id) {
        return DataSet.Vista(params, "v_registrocompras", id.getCondicion());
    }

    /** Lineas del libro electronico 8.1 (columna 0). */
    public ListTableModel v__registrocompras__ple(IdSistema id) {
        return DataSet.Vista(params, "v__registrocompras__ple", id.getCondicion());
    }

    /** Lineas del libro electronico 8.3 de la empresa en el mes de la fecha (dd/MM/yyyy). */
    public ListTableModel fn__registrocompras_simplificado__ple(IdCompra c) {
        try {
            // The date string is converted in SQL with the DD/MM/YYYY mask. The company id is
            // parsed here, so a non-numeric id raises NumberFormatException straight to the
            // caller; only SQLException is wrapped into IllegalStateException.
            return new DataSet(params).Consultar("select * from fn__registrocompras_simplificado__ple(to_date(?, 'DD/MM/YYYY'), ?) "
                    + c.getCondicion(), c.getFecha(), Integer.valueOf(c.getId_empresa()));
        } catch (SQLException ex) {
            throw new IllegalStateException("Error al leer el registro de compras simplificado: " + ex.getMessage(), ex);
        }
    }

    /** Compras por proveedor; params: {cursor, desde, hasta, id_proveedor, modo 1-12} (ver rpt_comprasporproveedor_m). */
    public ModelClass rpt_comprasporproveedor_m(IdCompra c) {
        // p holds, in order, the cursor name, start, end, provider id and a mode. The first four
        // are bound as text and the fifth as an int.
        java.util.List<?> p = c.getParams();
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection cn = ds.getConecion();
        try {
            // The refcursor filled by the function only lives until the transaction ends, so
            // autocommit is turned off and the fetch runs before the commit.
            cn.setAutoCommit(false);
            try (PreparedStatement ps = cn.prepareStatement("select rpt_comprasporproveedor_m(?::refcursor, ?, ?, ?, ?)")) {
                for (int i = 0; i < 4; i++) {
                    ps.setString(i + 1, String.valueOf(p.get(i)));
                }
                ps.setInt(5, Integer.parseInt(p.get(4).toString()));
                ps.execute();
            }
            ListTableModel t;
            // The cursor is fetched by the same name passed to the function, with double quotes
            // removed so the name can sit inside a quoted identifier.
            try (PreparedStatement ps = cn.prepareStatement("fetch all in \"" + p.get(0).toString().replace("\"", "") + "\"");
                    ResultSet rs = ps.executeQuery()) {
                t = new ListTableModel(rs);
            }
            cn.commit();
            // The fetched rows are copied cell by cell into a ModelClass with the same column
            // names before the finally block closes the connection.
            ModelClass m = new ModelClass();
            for (int j = 0; j < t.getColumnCount(); j++) {
                m.addColumn(t.getColumnName(j));
            }
            for (int i = 0; i < t.getRowCount(); i++) {
                Object[] fila = new Object[t.getColumnCount()];
                for (int j = 0; j < fila.length; j++) {
                    fila[j] = t.getValueAt(i, j);
                }
                m.addRow(fila);
            }
            return m;
        } catch (SQLException ex) {
            throw new IllegalStateException("Error al leer las compras por proveedor: " + ex.getMessage(), ex);
        } finally {
            ds.CerrarConexion();
        }
    }

    /** Compras por producto: una linea de compra por fila. */
    public ListTableModel v_comprasxproducto(IdSistema id) {
        return DataSet.Vista(params, "v_comprasxproducto", id.getCondicion());
    }

    /** Compras por producto para su impreso (comprasxProducto), leibles sin la conexion. */
    public ResultSet v_comprasxproducto_r(IdSistema id) {
        return filas("v_comprasxproducto_r", id);
    }

    /** Compras de un producto con las notas de credito que las refieren. */
    public ListTableModel V_RELACIONDOCCOMPRA_NOTACREDITO(IdSistema id) {
        return DataSet.Vista(params, "v_relaciondoccompra_notacredito", id.getCondicion());
    }

    /** Lo mismo para su impreso (RelacionDocCompraNotaCredito), leible sin la conexion. */
    public ResultSet V_RELACIONDOCCOMPRA_NOTACREDITO_R(IdSistema id) {
        return filas("v_relaciondoccompra_notacredito_r", id);
    }

    /** Ultimos precios de compra de un producto, del mas reciente al mas antiguo. */
    public ListTableModel v_n_precios_x_compras(IdSistema id) {
        return DataSet.Vista(params, "v_n_precios_x_compras", id.getCondicion());
    }

    /** Comprobantes de egreso (compras marcadas egreso): frmRegistroEgresos. */
    public ListTableModel v_registroEgresos(IdSistema id) {
        return DataSet.Vista(params, "v_registroegresos", id.getCondicion());
    }

    /** Lo mismo para su impreso (PlantillaRegistroventas), leible sin la conexion. */
    public ResultSet v_registroEgresos_r(IdSistema id) {
        return filas("v_registroegresos", id);
    }

    public ResultSet v_ventas_x_proveedor(IdSistema id) {
        return filas("v_ventas_x_proveedor", id);
    }

    private ResultSet filas(String vista, IdSistema id) {
        return DataSet.Filas(params, vista, id.getCondicion());
    }

    public Object[] GenCorrelCompra(IdCompra c) {
        try {
            // The next number is the highest id_compra of the same year and month plus one;
            // coalesce makes a month with no purchases start at 1, and a month whose highest is 41
            // yields 42. Returns {"Ok", number} or {error message}.
            ListTableModel t = new DataSet(params).Consultar("select coalesce(max(id_compra), 0) + 1 from " + TABLA
                    + " where anio = ? and id_mes = ?", c.getAnio(), c.getId_mes());
            return new Object[]{"Ok", t.getValueAt(0, 0)};
        } catch (SQLException ex) {
            return new Object[]{ex.getMessage()};
        }
    }

    public Object[] Grabar(IdCompra c, IdCreditos cr) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection cn = ds.getConecion();
        try {
            // Every write below shares this transaction, so a failure in any step leaves the
            // header, detail, series, stock and credit as they were.
            cn.setAutoCommit(false);
            // Validation runs first and also guarantees a non-null detail model with at least one
            // live line before detalle() iterates it.
            validar(cn, c);
            // Op 1 inserts a new header; any other op rewrites every header column of the row with
            // c's id__compra. Both use RETURNING, so ejecutar gives the key, or 0 when the update
            // matched no row.
            long id = c.getOp() == 1
                    ? ejecutar(cn, "insert into " + TABLA + " (" + String.join(", ", CABECERA) + ") values (" + marcas(CABECERA.length)
                            + ") returning id__compra", cabecera(c))
                    : ejecutar(cn, "update " + TABLA + " set (" + String.join(", ", CABECERA) + ") = (" + marcas(CABECERA.length)
                            + ") where id__compra = " + c.getId__compra() + " returning id__compra", cabecera(c));
            if (id == 0) {
                throw new IllegalArgumentException("No existe la compra " + c.getId__compra());
            }
            // Detail is written before movimientos because lot and kardex rows are rebuilt by
            // reading the saved detail lines back from the database. Credito runs last.
            detalle(cn, c.getModelo(), id);
            series(cn, c.getModelSeries(), id);
            movimientos(cn, c, id);
            credito(cn, c, cr, id);
            cn.commit();
            return new Object[]{"Ok", id};
        } catch (SQLException | RuntimeException ex) {
            // Rollback failures are swallowed so that the caller sees the original error.
            try {
                if (cn != null) {
                    cn.rollback();
                }
            } catch (SQLException ignorada) {
            }
            // Errors come back as a one-element array carrying the message. Parse failures from
            // num, entero or the detail ids are prefixed to say a number was invalid; an
            // ArithmeticException from intValueExact is returned with its own message.
            return new Object[]{ex instanceof NumberFormatException ? "Dato numerico no valido: " + ex.getMessage() : ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    /**
     * Anula la compra activa (frmListCompras: id_compra lleva su id__compra): deshace su stock y lotes, da de baja sus
     * series y su credito; no si ya pago alguna letra. Devuelve {"Ok", id__compra} o {motivo}.
     */
    public Object[] AnularCompra(IdCompra c) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection cn = ds.getConecion();
        try {
            cn.setAutoCommit(false);
            // Only a row still in state 1 that also matches year, month and branch is changed to
            // c's state, and id_compra carries the id__compra here. A returned 0 means nothing
            // matched, and the whole annulment stops.
            long id = ejecutar(cn, "update " + TABLA + " set id_estado = ? where id__compra = ? and anio = ? and id_mes = ?"
                    + " and id_sucursal = ? and id_estado = 1 returning id__compra", c.getId_estado(), (long) c.getId_compra(),
                    c.getAnio(), c.getId_mes(), c.getId_sucursal());
            if (id == 0) {
                throw new IllegalArgumentException("La compra no existe o ya no esta activa");
            }
            // The paid-letter check runs after the state update, but throwing here rolls that
            // update back too, so a purchase with any payment stays active.
            if (ejecutar(cn, "select 1 from compras.tbl_letracompra l join compras.tbl_creditocompra cc on cc.id_credito = l.id_credito"
                    + " where cc.id__compra = ? and l.imp_pagado > 0", id) != 0) {
                throw new IllegalArgumentException("El credito de la compra tiene letras pagadas: no se puede anular");
            }
            // Stock and lot rows are removed outright, while series, letters and the credit are
            // kept and marked with state 7. Series() skips that state on insert and moves it back
            // to 1 on update.
            ejecutar(cn, "delete from almacen.tbl_kardex where tabla = ? and id_documento = ?", TABLA, id);
            ejecutar(cn, "delete from almacen.tbl_lote where tabla = ? and id_documento = ?", TABLA, id);
            ejecutar(cn, "update almacen.tbl_serie set id_estado = 7 where tabla = ? and id_documento = ?", TABLA, id);
            ejecutar(cn, "update compras.tbl_letracompra set id_estado = 7 where id_credito in (select id_credito"
                    + " from compras.tbl_creditocompra where id__compra = ?)", id);
            ejecutar(cn, "update compras.tbl_creditocompra set id_estado = 7 where id__compra = ?", id);
            cn.commit();
            return new Object[]{"Ok", id};
        } catch (SQLException | RuntimeException ex) {
            try {
                cn.rollback();
            } catch (SQLException ignorada) {
            }
            return new Object[]{ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    private void validar(Connection cn, IdCompra c) throws SQLException {
        // The provider cell must parse to an integer and exist in tbl_persona; a blank cell gives
        // null and fails here.
        Integer proveedor = entero(c.getId_proveedor());
        if (proveedor == null || ejecutar(cn, "select 1 from tbl_persona where id_persona = ?", proveedor) == 0) {
            throw new IllegalArgumentException("Seleccione un proveedor registrado");
        }
        // Rejects a second purchase with the same provider, comprobante, series and number. On an
        // update the purchase's own id__compra is excluded so resaving it is not a duplicate; a
        // new purchase binds 0 instead.
        if (ejecutar(cn, "select 1 from " + TABLA + " where id_proveedor = ? and id_comprobante = ? and serie = ? and nro_doc = ?"
                + " and id__compra <> ?", proveedor, c.getId_comprobante(), texto(c.getSerie_facturacion()),
                texto(c.getNro_doc_compra()), c.getOp() == 1 ? 0L : c.getId__compra()) != 0) {
            throw new IllegalArgumentException("El documento " + texto(c.getSerie_facturacion()) + "-" + texto(c.getNro_doc_compra())
                    + " del proveedor ya esta registrado");
        }
        ModelClass m = c.getModelo();
        boolean lineas = false;
        // At least one detail row must have column 25 different from "3". Rows marked "3" are the
        // ones detalle() deletes or skips, so a grid with only such rows, or no model at all, is
        // refused.
        for (int i = 0; m != null && i < m.getRowCount(); i++) {
            lineas |= !texto(m.getValueAt(i, 25)).equals("3");
        }
        if (!lineas) {
            throw new IllegalArgumentException("Agregue productos al detalle de la compra");
        }
    }

    private Object[] cabecera(IdCompra c) {
        // Values in the exact order of CABECERA. Blank numeric cells become zero through num,
        // blank id cells become null through entero, and blank timestamps become null through
        // momento.
        return new Object[]{c.getId_compra(), c.getAnio(), c.getId_mes(), c.getId_sucursal(), entero(c.getId_proveedor()),
            c.getId_direccion(), c.getId_comprobante(), texto(c.getSerie_facturacion()), texto(c.getNro_doc_compra()),
            momento(c.getFec_compra()), momento(c.getFec_ingsistema()), momento(c.getFec_ingalmacen()), entero(c.getId_tranzaccion()),
            c.getId_igv(), c.getId_tipocambio(), num(c.getTipo_cambio()), c.getId_moneda(), c.getId_tipocompra(), c.getId_operacion(),
            num(c.getValor_venta()), num(c.getImp_bruto()), num(c.getImp_dscto()), num(c.getPorcent_dcsto()), num(c.getImp_afecto()),
            num(c.getImp_exonerado()), num(c.getImp_igv()), num(c.getImp_total()), num(c.getPorcent_reintegro()),
            num(c.getImp_reintegro()), num(c.getTasa_persepcion()), num(c.getImp_flete()), num(c.getImp_factor()), num(c.getPeso()),
            c.isSujeto_percepcion(), c.isMercaderia_transito(), c.isActualizar_precios(), c.isPaga_flete(), c.isGenera_letra(),
            c.isReintegro_tributario(), c.isActualiza_stock(), c.isPesovolumen(), c.isDestinarventaconigv(), c.isAplicaDsctoTotal(),
            c.isCredito(), texto(c.getDoc_referencia()), texto(c.getREFERENCIA_NCR()), c.getId_orden(), c.getId_sucursalorden(),
            entero(c.getId_responsable()), c.getId_movimientoNi(), c.getId_estado(), entero(c.getId_usuario())};
    }

    private void detalle(Connection cn, ModelClass m, long id) throws SQLException {
        // Column 26 equal to "1" marks a line not yet saved, and column 25 equal to "3" a line to
        // drop. Column 33 holds the saved id_detcompra.
        for (int i = 0; i < m.getRowCount(); i++) {
            boolean nueva = texto(m.getValueAt(i, 26)).equals("1");
            boolean quitada = texto(m.getValueAt(i, 25)).equals("3");
            // Bind values in DETALLE order. A blank lot is stored as "-", which movimientos()
            // excludes when it builds lot rows.
            Object[] v = {id, entero(m.getValueAt(i, 21)), texto(m.getValueAt(i, 0)), entero(m.getValueAt(i, 18)),
                entero(m.getValueAt(i, 19)), entero(m.getValueAt(i, 20)), texto(m.getValueAt(i, 28)), num(m.getValueAt(i, 6)),
                num(m.getValueAt(i, 5)), num(m.getValueAt(i, 7)), num(m.getValueAt(i, 8)), num(m.getValueAt(i, 9)),
                num(m.getValueAt(i, 10)), num(m.getValueAt(i, 12)), num(m.getValueAt(i, 13)), num(m.getValueAt(i, 14)),
                num(m.getValueAt(i, 15)), num(m.getValueAt(i, 16)), num(m.getValueAt(i, 17)), num(m.getValueAt(i, 22)),
                bool(m.getValueAt(i, 24)), texto(m.getValueAt(i, 2)).isEmpty() ? "-" : texto(m.getValueAt(i, 2)),
                fecha(m.getValueAt(i, 29)), texto(m.getValueAt(i, 30))};
            // New live lines are inserted, saved lines marked "3" are deleted, and other saved
            // lines are rewritten in full. A line added and dropped before saving matches no
            // branch and is never written.
            if (nueva && !quitada) {
                ejecutar(cn, "insert into compras.tbl_detcompras (" + String.join(", ", DETALLE) + ") values ("
                        + marcas(DETALLE.length) + ")", v);
            } else if (!nueva && quitada) {
                ejecutar(cn, "delete from compras.tbl_detcompras where id__compra = ? and id_detcompra = ?", id,
                        Long.valueOf(texto(m.getValueAt(i, 33))));
            } else if (!nueva) {
                ejecutar(cn, "update compras.tbl_detcompras set (" + String.join(", ", DETALLE) + ") = (" + marcas(DETALLE.length)
                        + ") where id__compra = " + id + " and id_detcompra = " + Long.parseLong(texto(m.getValueAt(i, 33))), v);
            }
        }
    }

    private void series(Connection cn, ModelClass m, long id) throws SQLException {
        // Column 10 equal to 1 marks a series not yet saved; otherwise column 5 holds its saved
        // id_serie. A null model means no series.
        for (int i = 0; m != null && i < m.getRowCount(); i++) {
            String serie = texto(m.getValueAt(i, 1));
            String producto = texto(m.getValueAt(i, 6));
            int estado = entero(m.getValueAt(i, 8));
            Object[] datos = {texto(m.getValueAt(i, 2)), texto(m.getValueAt(i, 3)), texto(m.getValueAt(i, 4))};
            if (entero(m.getValueAt(i, 10)) == 1) {
                // New series already in state 7, or with no text, are skipped rather than
                // inserted.
                if (estado == 7 || serie.isEmpty()) {
                    continue;
                }
                // The duplicate check is per product across every document, not only this
                // purchase.
                if (ejecutar(cn, "select 1 from almacen.tbl_serie where id_producto = ? and serie = ?", producto, serie) != 0) {
                    throw new IllegalArgumentException("La serie " + serie + " del producto " + producto + " ya esta registrada");
                }
                // The series row is tied to this purchase through tabla and id_documento. Its new
                // id links the tbl_seriecompra row that holds the chassis number and the model and
                // manufacture years.
                long idSerie = ejecutar(cn, "insert into almacen.tbl_serie (id_producto, id_almacen, serie, tabla, id_documento)"
                        + " values (?, ?, ?, ?, ?) returning id_serie", producto, entero(m.getValueAt(i, 9)), serie, TABLA, id);
                ejecutar(cn, "insert into compras.tbl_seriecompra (nro_chasis, anio_modelo, anio_fabricacion, id_serie, id__compra,"
                        + " id_unidad) values (?, ?, ?, ?, ?, ?)", datos[0], datos[1], datos[2], idSerie, id, entero(m.getValueAt(i, 7)));
            } else {
                long idSerie = Long.parseLong(texto(m.getValueAt(i, 5)));
                // State rule: an incoming 7 sets 7, a stored 7 with any other incoming state goes
                // back to 1, and otherwise the stored state is kept. So a series dropped and then
                // restored in the grid becomes 1 again.
                ejecutar(cn, "update almacen.tbl_serie set serie = ?, id_estado = case when ? = 7 then 7 when id_estado = 7 then 1"
                        + " else id_estado end where id_serie = ?", serie, estado, idSerie);
                ejecutar(cn, "update compras.tbl_seriecompra set (nro_chasis, anio_modelo, anio_fabricacion) = (?, ?, ?)"
                        + " where id_serie = ?", datos[0], datos[1], datos[2], idSerie);
            }
        }
    }

    private void movimientos(Connection cn, IdCompra c, long id) throws SQLException {
        // Previous lot and kardex rows of this document are deleted first, so resaving a purchase
        // replaces its movements instead of adding them twice.
        ejecutar(cn, "delete from almacen.tbl_kardex where tabla = ? and id_documento = ?", TABLA, id);
        ejecutar(cn, "delete from almacen.tbl_lote where tabla = ? and id_documento = ?", TABLA, id);
        // Writes one lot row per live detail line that has a real lot, with the quantity converted
        // to base units through FACTOR. Lines whose lot is blank or "-" produce none.
        ejecutar(cn, "insert into almacen.tbl_lote (id_producto, id_almacen, lote, fec_vencimiento, cantidad, tabla, id_documento)"
                + " select d.id_producto, d.id_almacen, d.lote, d.fec_vencimiento, d.cantidad * f.v, ?, d.id__compra"
                + " from compras.tbl_detcompras d" + FACTOR + " where d.id__compra = ? and d.id_estado <> 3 and d.lote not in ('', '-')",
                TABLA, id);
        // Kardex rows are written only when the header asks to update stock and its state is
        // neither 3 nor 7, and only for lines with controla_stock. Cost is multiplied by the
        // header's exchange rate when id_moneda is 2 and divided by the unit factor: costo_final
        // 120, rate 3.5 and valunidad 12 give 35. The date is the warehouse entry date, falling
        // back to the system entry date.
        if (c.isActualiza_stock() && c.getId_estado() != 3 && c.getId_estado() != 7) {
            ejecutar(cn, "insert into almacen.tbl_kardex (id_almacen, id_producto, fecha, id_tranzaccion, cantidad, costo, tabla,"
                    + " id_documento, id_usuario) select d.id_almacen, d.id_producto, coalesce(c.fec_ingalmacen, c.fec_ingsistema),"
                    + " c.id_tranzaccion, d.cantidad * f.v, d.costo_final * (case when c.id_moneda = 2 then c.tipo_cambio else 1 end)"
                    + " / f.v, ?, c.id__compra, c.id_usuario from compras.tbl_detcompras d"
                    + " join compras.tbl_compras c on c.id__compra = d.id__compra" + FACTOR
                    + " where d.id__compra = ? and d.id_estado <> 3 and d.controla_stock", TABLA, id);
        }
    }

    private void credito(Connection cn, IdCompra c, IdCreditos cr, long id) throws SQLException {
        // A credit with any paid letter cannot be replaced, so the save aborts before anything is
        // deleted.
        if (ejecutar(cn, "select 1 from compras.tbl_letracompra l join compras.tbl_creditocompra cc on cc.id_credito = l.id_credito"
                + " where cc.id__compra = ? and l.imp_pagado > 0", id) != 0) {
            throw new IllegalArgumentException("El credito de la compra tiene letras pagadas: no se puede cambiar");
        }
        // The purchase's existing credit is deleted on every save and rebuilt only when the
        // purchase is on credit and has installment rows, so switching to cash leaves no credit
        // row.
        ejecutar(cn, "delete from compras.tbl_creditocompra where id__compra = ?", id);
        ModelClass m = c.getModelCuotas();
        if (!c.isCredito() || m == null || m.getRowCount() == 0) {
            return;
        }
        // The column 3 capital of all installment rows must add up to the credit amount within
        // 0.01. Letters of 333.33, 333.33 and 333.34 against 1000 pass; a total of 999.98 differs
        // by 0.02 and is refused.
        BigDecimal capital = BigDecimal.ZERO;
        for (int i = 0; i < m.getRowCount(); i++) {
            capital = capital.add(num(m.getValueAt(i, 3)));
        }
        if (capital.subtract(num(cr.getImp_credito())).abs().compareTo(new BigDecimal("0.01")) > 0) {
            throw new IllegalArgumentException("Las letras suman " + capital + " y el credito es de " + num(cr.getImp_credito()));
        }
        // Fourteen placeholders for fourteen values. The returned id_credito becomes the key of
        // every letter inserted below.
        long idCredito = ejecutar(cn, "insert into compras.tbl_creditocompra (id__compra, id_sucursal, fec_emision, imp_credito,"
                + " nro_cuotas, imp_recargo, imp_cuotacapital, imp_cuota, imp_amortizacion, intervalo_cuota, nro_cuotas_pago_interes,"
                + " dias_gracia, id_prodcreditos, id_estado) values (" + marcas(14) + ") returning id_credito", id, cr.getId_sucursal(),
                momento(cr.getFec_emision()), num(cr.getImp_credito()), cr.getNro_cuotas(), num(cr.getImp_recargo()),
                num(cr.getImp_cuotacapital()), num(cr.getImp_cuota()), num(cr.getImp_amortizacion()), cr.getIntervalo_cuota(),
                cr.getNro_cuotas_pago_interes(), cr.getDias_gracia(), cr.getId_Prodcreditos(), cr.getId_estado());
        for (int i = 0; i < m.getRowCount(); i++) {
            // Each installment row maps columns 0 to 6 to the cuota number, letter number, due
            // date, capital, interest, installment and paid amount.
            ejecutar(cn, "insert into compras.tbl_letracompra (id_credito, nro_cuota, nro_letra, fec_vencimiento, imp_capital,"
                    + " imp_interes, imp_cuota, imp_pagado) values (?, ?, ?, ?, ?, ?, ?, ?)", idCredito, entero(m.getValueAt(i, 0)),
                    texto(m.getValueAt(i, 1)), fecha(m.getValueAt(i, 2)), num(m.getValueAt(i, 3)), num(m.getValueAt(i, 4)),
                    num(m.getValueAt(i, 5)), num(m.getValueAt(i, 6)));
        }
    }

    /**
     * Binds the values positionally. SQL that starts with lowercase "select" or contains "
     * returning " runs as a query and yields the first column of the first row as a long, or 0
     * when there is no row; anything else yields the update count. Callers rely on this: "select
     * 1" gives 1 or 0 for an existence check, and RETURNING gives the new or matched key, or 0.
     */
    private static long ejecutar(Connection cn, String sql, Object... valores) throws SQLException {
        try (PreparedStatement ps = cn.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            if (!sql.startsWith("select") && !sql.contains(" returning ")) {
                return ps.executeUpdate();
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getLong(1) : 0;
            }
        }
    }

    /**
     * Comma-separated placeholders; n = 3 gives "?, ?, ?".
     */
    private static String marcas(int n) {
        return String.join(", ", Collections.nCopies(n, "?"));
    }

    private static String texto(Object o) {
        return o == null ? "" : o.toString().trim();
    }

    /**
     * Thousands commas are removed before parsing, so "1,234.50" becomes 1234.50. Blank becomes
     * zero, and other text throws NumberFormatException.
     */
    private static BigDecimal num(Object o) {
        String s = texto(o).replace(",", "");
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    /**
     * Blank gives null, and "12.0" gives 12. "12.5" or a value beyond int range throws
     * ArithmeticException from intValueExact.
     */
    private static Integer entero(Object o) {
        String s = texto(o).replace(",", "");
        return s.isEmpty() ? null : new BigDecimal(s).intValueExact();
    }

    /**
     * Only "true" in any letter case is true; blank or any other text is false.
     */
    private static boolean bool(Object o) {
        return Boolean.parseBoolean(texto(o));
    }

    /**
     * Expects the JDBC timestamp form, year-month-day hour:minute:second. Other text throws
     * IllegalArgumentException, and blank gives null.
     */
    private static Timestamp momento(String s) {
        return texto(s).isEmpty() ? null : Timestamp.valueOf(s.trim());
    }

    /**
     * Accepts a java.util.Date directly or a day/month/year string. Blank and one fixed
     * placeholder date string both give null, so neither is stored as a real date.
     */
    private static java.sql.Date fecha(Object o) {
        if (o instanceof java.util.Date d) {
            return new java.sql.Date(d.getTime());
        }
        String s = texto(o);
        return s.isEmpty() || s.equals("01/01/2001") ? null
                : java.sql.Date.valueOf(LocalDate.parse(s, DateTimeFormatter.ofPattern("dd/MM/yyyy")));
    }
}
