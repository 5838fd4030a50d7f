/*
 * Data access for sales documents. Most methods read a database view or function through
 * DataSet.Vista, which gives a ListTableModel, or through DataSet.Filas, which gives a ResultSet
 * for printed reports; the filter is the condition text carried by the IdSistema argument. Each
 * write method opens its own connection, turns off auto-commit and does all of its inserts and
 * updates in one transaction. It returns an Object[] that holds "Ok" followed by the new or
 * affected id, or else a single message; on failure it rolls back, and the connection is always
 * closed in finally. Sale numbers are taken by incrementing tbl_series inside the same
 * transaction, so a rollback gives the number back. Cells of ModelClass grids are read by fixed
 * column index, with ids converted through entero and amounts through numero.
 */
package sysgrif.logic.facturacion;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import sistema.IdSistema;
import sysgrif.ident.ventas.IdFacturacion;

/**
 * Comprobantes de venta: el registro de ventas (grilla, impreso, libro Excel y libros electronicos PLE), los reportes
 * de ventas y las ventas pendientes de despacho.
 */
public class LogFacturacion {

    /**
     * Connection parameters shared by every method; each call opens and closes its own connection
     * from them.
     */
    private final DatabaseEntity params;

    public LogFacturacion(DatabaseEntity params) {
        this.params = params;
    }

    /**
     * id.getCondicion() is handed to DataSet.Vista as the filter for the view, and the same
     * pattern is used by every view reader below.
     */
    public ListTableModel v_registroventas_grid(IdSistema id) {
        return DataSet.Vista(params, "v_registroventas_grid", id.getCondicion());
    }

    public ListTableModel v_registroventas(IdSistema id) {
        return DataSet.Vista(params, "v_registroventas", id.getCondicion());
    }

    public ListTableModel v_registroventas_detallado(IdSistema id) {
        return DataSet.Vista(params, "v_registroventas_detallado", id.getCondicion());
    }

    /** Lineas del libro electronico 14.1 (columna 0). */
    public ListTableModel V__REGISTROVENTAS__PLE(IdSistema id) {
        return DataSet.Vista(params, "v__registroventas__ple", id.getCondicion());
    }

    /** Lineas del libro electronico 14.2, simplificado (columna 0). */
    public ListTableModel V__REGISTROVENTAS__SIMPLIFICADO__PLE(IdSistema id) {
        return DataSet.Vista(params, "v__registroventas__simplificado__ple", id.getCondicion());
    }

    /** Filas del registro de ventas para su impreso, leibles sin la conexion. */
    public ResultSet v_registroventas_r(IdSistema id) {
        return filas("v_registroventas_r", id);
    }

    /** Cabecera de un comprobante de venta, para la nota de salida que lo despacha. */
    public ListTableModel v_listar_cabecera_facturacion(IdSistema id) {
        return DataSet.Vista(params, "v_listar_cabecera_facturacion", id.getCondicion());
    }

    /** Lineas de un comprobante de venta con lo que falta despachar (columna 17). */
    public ListTableModel v_det_facturacion_pendiente_despacho(IdSistema id) {
        return DataSet.Vista(params, "v_det_facturacion_pendiente_despacho", id.getCondicion());
    }

    /** Reporte general de ventas: un comprobante por fila, con lo abonado y el saldo. */
    public ListTableModel v_reporteventas(IdSistema id) {
        return DataSet.Vista(params, "v_reporteventas", id.getCondicion());
    }

    /** Ventas por producto: una linea de comprobante por fila. */
    public ListTableModel v_ventasxproducto(IdSistema id) {
        return DataSet.Vista(params, "v_ventasxproducto", id.getCondicion());
    }

    /** Ventas por producto para su impreso (VentasxProducto), leibles sin la conexion. */
    public ResultSet v_ventasxproducto_r(IdSistema id) {
        return filas("v_ventasxproducto_r", id);
    }

    /** Ultimos precios de venta de un producto, del mas reciente al mas antiguo. */
    public ListTableModel v_n_precios_x_ventas(IdSistema id) {
        return DataSet.Vista(params, "v_n_precios_x_ventas", id.getCondicion());
    }

    /** Ventas con algo por guiar (frmNewGuiaremisionventas, op 3). */
    public ListTableModel v_listar_ventassinguia(IdSistema id) {
        return DataSet.Vista(params, "v_listar_ventassinguia", id.getCondicion());
    }

    /** Lineas por guiar de una venta, en el orden de la grilla de la guia. */
    public ListTableModel v_detalledocventas(IdSistema id) {
        return DataSet.Vista(params, "v_detalledocventas", id.getCondicion());
    }

    /** Pedidos (pre-ventas) con algo por guiar (frmNewGuiaremisionventas, op 4). */
    public ListTableModel v_listar_pedidos_singuia(IdSistema id) {
        return DataSet.Vista(params, "v_listar_pedidos_singuia", id.getCondicion());
    }

    /** Lineas por guiar de un pedido, en el orden de la grilla de la guia. */
    public ListTableModel v_detalle_pedido_ventas(IdSistema id) {
        return DataSet.Vista(params, "v_detalle_pedido_ventas", id.getCondicion());
    }

    /** Series vendidas de una venta, en el orden del modelo de series de la guia. */
    public ListTableModel v_serie_venta(IdSistema id) {
        return DataSet.Vista(params, "v_serie_venta", id.getCondicion());
    }

    /** Despachos de distribucion con su numero de facturas. */
    public ListTableModel v_despacho_dsitribucion(IdSistema id) {
        return DataSet.Vista(params, "v_despacho_dsitribucion", id.getCondicion());
    }

    /** Facturas activas que ningun despacho lleva (frmAddFacturaDespacho). */
    public ListTableModel v_facturas_sin_despacho(IdSistema id) {
        return DataSet.Vista(params, "v_facturas_sin_despacho", id.getCondicion());
    }

    /**
     * Agrega al despacho las ventas dadas ({id_facturacion, id_sucursal}) que ningun despacho lleva.
     * Devuelve {"Ok", cuantas} o {mensaje}.
     */
    public Object[] AgregarFacturasDespacho(long id_despacho, List<long[]> ventas) {
        // The connection is opened here and closed in finally whatever the outcome.
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        // The insert selects its row only when no despacho already holds that venta and sucursal.
        // A venta already in any despacho, this one or another, is therefore skipped rather than
        // failing, and executeUpdate returns 0 for it.
        try (PreparedStatement ps = c.prepareStatement("insert into ventas.tbl_despacho_documento (id_despacho,"
                + " id_facturacion, id_sucursal) select ?, ?, ? where not exists (select 1 from ventas.tbl_despacho_documento"
                + " where id_facturacion = ? and id_sucursal = ?)")) {
            c.setAutoCommit(false);
            int n = 0;
            // An empty list inserts nothing and returns {"Ok", 0}.
            for (long[] v : ventas) {
                ps.setLong(1, id_despacho);
                ps.setLong(2, v[0]);
                // v[1] is the sucursal, narrowed to int for the column.
                ps.setInt(3, (int) v[1]);
                ps.setLong(4, v[0]);
                ps.setInt(5, (int) v[1]);
                // n counts only rows actually inserted: three ventas, one of them already
                // dispatched, give {"Ok", 2}.
                n += ps.executeUpdate();
            }
            c.commit();
            return new Object[]{"Ok", n};
        } catch (SQLException ex) {
            try {
                c.rollback();
            } catch (SQLException ignorada) {
                // la conexion se cierra igual
            }
            return new Object[]{"No se agregaron las facturas: " + ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    /** Lineas de una venta (frmComprobantesPendientesEnvio, frmDetVenta). */
    public ListTableModel v_detdocventas(IdSistema id) {
        return DataSet.Vista(params, "v_detdocventas", id.getCondicion());
    }

    /** Filas del comprobante impreso (vista previa de frmComprobantesPendientesEnvio). */
    public ResultSet v_impdocventas_r(IdSistema id) {
        return filas("v_impdocventas_r", id);
    }

    /** Almacen, producto, unidad y cantidad de las lineas de una venta (frmComprobantesPendientesEnvio). */
    public ListTableModel v_detfacturacion(IdSistema id) {
        return DataSet.Vista(params, "v_detfacturacion", id.getCondicion());
    }

    /** Filas del impreso de una nota de credito o de debito (vista previa de sus listas). */
    public ResultSet v_impnotascredito(IdSistema id) {
        return filas("v_impnotascredito", id);
    }

    /** Pone a una nota activa y a sus lineas el estado dado (anulada). Devuelve {"Ok", id_facturacion} o {mensaje}. */
    public Object[] AnularNotaCredito(sysgrif.ident.ventas.IdFacturacion id) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        // The header update only matches an active row (id_estado 1) whose id_comprobante is 7 or
        // 8. Any other row, or a missing one, updates nothing.
        try (PreparedStatement cab = c.prepareStatement("update ventas.tbl_facturacion set id_estado = ? where id_facturacion = ?"
                + " and id_sucursal = ? and id_estado = 1 and id_comprobante in (7, 8)");
                PreparedStatement det = c.prepareStatement("update ventas.tbl_detfacturacion set id_estado = ? where id_facturacion = ? and id_sucursal = ?")) {
            c.setAutoCommit(false);
            // The header runs first, and if it changes no row the transaction is rolled back
            // before the lines are touched, so this order must be kept. The same message comes
            // back when the nota does not exist or is of another type.
            for (PreparedStatement ps : new PreparedStatement[]{cab, det}) {
                ps.setInt(1, id.getIdEstado());
                ps.setLong(2, id.getId_facturacion());
                ps.setInt(3, id.getId_sucursal());
                // A zero count on the lines is accepted, so a nota without lines still commits.
                if (ps.executeUpdate() == 0 && ps == cab) {
                    c.rollback();
                    return new Object[]{"La nota ya esta anulada"};
                }
            }
            c.commit();
            return new Object[]{"Ok", id.getId_facturacion()};
        } catch (SQLException ex) {
            try {
                c.rollback();
            } catch (SQLException ignorada) {
                // la conexion se cierra igual
            }
            return new Object[]{"No se anulo la nota: " + ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    /** Pone a la venta y a sus lineas el estado dado (anulada). Devuelve {"Ok", id_facturacion} o {mensaje}. */
    public Object[] AnularVentaofic(sysgrif.ident.ventas.IdFacturacion id) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        // Unlike AnularNotaCredito, there is no condition on the current state or type: the given
        // estado is written to the header and the lines whatever they held. The update counts are
        // not checked, so a missing venta still returns "Ok".
        try (PreparedStatement cab = c.prepareStatement("update ventas.tbl_facturacion set id_estado = ? where id_facturacion = ? and id_sucursal = ?");
                PreparedStatement det = c.prepareStatement("update ventas.tbl_detfacturacion set id_estado = ? where id_facturacion = ? and id_sucursal = ?")) {
            c.setAutoCommit(false);
            for (PreparedStatement ps : new PreparedStatement[]{cab, det}) {
                ps.setInt(1, id.getIdEstado());
                ps.setLong(2, id.getId_facturacion());
                ps.setInt(3, id.getId_sucursal());
                ps.executeUpdate();
            }
            c.commit();
            return new Object[]{"Ok", id.getId_facturacion()};
        } catch (SQLException ex) {
            try {
                c.rollback();
            } catch (SQLException ignorada) {
                // la conexion se cierra igual
            }
            return new Object[]{"No se anulo la venta: " + ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    /**
     * Graba una venta nueva (id_facturacion null: toma el numero siguiente de la serie) o cambia una no enviada a SUNAT.
     * Lineas en getModelo(): 0 producto, 1 descripcion, 3 cantidad, 4 precio con IGV, 6 unidad de venta, 7 % IGV,
     * 8 almacen. Devuelve {"Ok", id_facturacion} o {mensaje}.
     */
    public Object[] GrabarFacturacion(sysgrif.ident.ventas.IdFacturacion id) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            c.setAutoCommit(false);
            // A null id means a new venta; otherwise the existing one is edited in place under the
            // same id.
            Long venta = id.getId_facturacion() == null ? null : id.getId_facturacion().longValue();
            if (venta == null) {
                String numero;
                // The increment with returning both reserves the number and reads it under the row
                // lock, so two concurrent sales get different numbers. The number is padded to 8
                // digits: 125 becomes "00000125". Here the serie is found by id_empresa, whereas
                // the preventa and touch methods look it up by id_sucursal.
                try (PreparedStatement ps = c.prepareStatement("update tbl_series set numero = numero + 1 where id_empresa = ?"
                        + " and id_comprobante = ? and serie = ? and id_estado = 1 returning lpad(numero::text, 8, '0')")) {
                    ps.setInt(1, id.getId_empresa());
                    ps.setInt(2, id.getId_comprobante());
                    ps.setString(3, id.getSerie());
                    try (ResultSet rs = ps.executeQuery()) {
                        // No row means the serie does not exist or is inactive for that empresa
                        // and comprobante; nothing has been written yet.
                        if (!rs.next()) {
                            c.rollback();
                            return new Object[]{"La serie " + id.getSerie() + " no esta activa"};
                        }
                        numero = rs.getString(1);
                    }
                }
                // Several columns come from the database rather than from id: id_tipoventa 1,
                // id_tranzaccion '20', id_operacion 1, the highest id_igv and id_tipocambio, and
                // id_vendedor from the persona of the user. fecha_venta is the given date plus the
                // current time at whole seconds.
                try (PreparedStatement ps = c.prepareStatement("insert into ventas.tbl_facturacion (id_sucursal, id_empresa,"
                        + " id_comprobante, serie_facturacion, numdoc_facturacion, fecha_venta, id_cliente, id_moneda, id_tipoventa,"
                        + " id_tranzaccion, id_igv, id_operacion, id_tipocambio, id_vendedor, id_usuario) values (?, ?, ?, ?, ?, ?::date"
                        + " + localtime(0), ?, ?, 1, '20', (select max(id_igv) from tbl_igv), 1, (select max(id_tipocambio) from"
                        + " tbl_tipocambio), (select id_persona::text from seguridad.tbl_usuario where id_usuario = ?), ?)"
                        + " returning id_facturacion")) {
                    ps.setInt(1, id.getId_sucursal());
                    ps.setInt(2, id.getId_empresa());
                    ps.setInt(3, id.getId_comprobante());
                    ps.setString(4, id.getSerie());
                    ps.setString(5, numero);
                    ps.setString(6, id.getFecha());
                    ps.setString(7, id.getId_cliente());
                    ps.setInt(8, id.getId_moneda());
                    // The same user id feeds both the vendedor lookup and id_usuario. Text that is
                    // not a number throws NumberFormatException, which the RuntimeException catch
                    // below turns into a rolled-back message.
                    ps.setInt(9, Integer.parseInt(id.getId_usuario().trim()));
                    ps.setInt(10, Integer.parseInt(id.getId_usuario().trim()));
                    try (ResultSet rs = ps.executeQuery()) {
                        rs.next();
                        venta = rs.getLong(1);
                    }
                }
            } else {
                // Only an active venta whose status is neither ACEPTADO nor OK may change. The
                // date of fecha_venta is replaced while its time of day is kept.
                try (PreparedStatement ps = c.prepareStatement("update ventas.tbl_facturacion set id_cliente = ?, id_moneda = ?,"
                        + " fecha_venta = ?::date + fecha_venta::time where id_facturacion = ? and id_sucursal = ? and id_estado = 1"
                        + " and coalesce(status, '') not in ('ACEPTADO', 'OK')")) {
                    ps.setString(1, id.getId_cliente());
                    ps.setInt(2, id.getId_moneda());
                    ps.setString(3, id.getFecha());
                    ps.setLong(4, venta);
                    ps.setInt(5, id.getId_sucursal());
                    // Zero rows means the venta was already sent, is anulada or was not found;
                    // nothing has changed yet when this rollback runs.
                    if (ps.executeUpdate() == 0) {
                        c.rollback();
                        return new Object[]{"La venta ya fue enviada a SUNAT o esta anulada: no se puede modificar"};
                    }
                }
                // All old lines are deleted and every row of the model is inserted again, so items
                // are renumbered from 1.
                try (PreparedStatement ps = c.prepareStatement("delete from ventas.tbl_detfacturacion where id_facturacion = ? and id_sucursal = ?")) {
                    ps.setLong(1, venta);
                    ps.setInt(2, id.getId_sucursal());
                    ps.executeUpdate();
                }
            }
            sistema.ModelClass m = id.getModelo();
            // Amounts are worked out in SQL from cantidad, precio with IGV and the percentage:
            // importe = round(cantidad*precio, 2), subtotal = round(importe/(1+igv/100), 2), and
            // imp_igv = importe - subtotal. For example, 3 at 11.80 with 18 gives importe 35.40,
            // subtotal 30.00 and igv 5.40, so subtotal plus igv always adds back to importe
            // exactly.
            try (PreparedStatement ps = c.prepareStatement("insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item,"
                    + " id_producto, descripcion, id_almacen, id_unidadventa, cantidad, precio, subtotal, porc_igv, imp_igv, importe)"
                    + " select ?, ?, ?, ?, ?, ?, ?, q.cantidad, q.precio, round(q.importe / (1 + q.igv / 100), 2), q.igv,"
                    + " q.importe - round(q.importe / (1 + q.igv / 100), 2), q.importe from (select ?::numeric cantidad,"
                    + " ?::numeric precio, round(?::numeric * ?::numeric, 2) importe, ?::numeric igv) q")) {
                for (int i = 0; i < m.getRowCount(); i++) {
                    ps.setLong(1, venta);
                    ps.setInt(2, id.getId_sucursal());
                    ps.setInt(3, i + 1);
                    // Producto, descripcion, cantidad and precio go as text; the last two are cast
                    // with ::numeric. Columns 8 and 6 go through entero, so a blank or zero
                    // almacen or unidad is stored as null.
                    ps.setString(4, String.valueOf(m.getValueAt(i, 0)));
                    ps.setString(5, String.valueOf(m.getValueAt(i, 1)));
                    ps.setObject(6, entero(m.getValueAt(i, 8)), java.sql.Types.INTEGER);
                    ps.setObject(7, entero(m.getValueAt(i, 6)), java.sql.Types.INTEGER);
                    // Cantidad and precio are bound twice: once as the q.cantidad and q.precio
                    // values, and again inside round(? * ?) for importe.
                    ps.setString(8, String.valueOf(m.getValueAt(i, 3)));
                    ps.setString(9, String.valueOf(m.getValueAt(i, 4)));
                    ps.setString(10, String.valueOf(m.getValueAt(i, 3)));
                    ps.setString(11, String.valueOf(m.getValueAt(i, 4)));
                    ps.setString(12, String.valueOf(m.getValueAt(i, 7)));
                    ps.executeUpdate();
                }
            }
            // Header totals are recomputed from the lines just written, so imp_bruto, imp_neto and
            // imp_total all equal the sum of line importe, with no discount or rounding step.
            try (PreparedStatement ps = c.prepareStatement("update ventas.tbl_facturacion f set imp_bruto = t.importe, valor_venta = t.subtotal,"
                    + " imp_igv = t.igv, imp_neto = t.importe, imp_total = t.importe from (select sum(importe) importe, sum(subtotal)"
                    + " subtotal, sum(imp_igv) igv from ventas.tbl_detfacturacion where id_facturacion = ? and id_sucursal = ?) t"
                    + " where f.id_facturacion = ? and f.id_sucursal = ?")) {
                ps.setLong(1, venta);
                ps.setInt(2, id.getId_sucursal());
                ps.setLong(3, venta);
                ps.setInt(4, id.getId_sucursal());
                ps.executeUpdate();
            }
            // The hook runs inside the open transaction before commit; if it throws, the whole
            // venta rolls back with it.
            AlGrabar(c, venta);
            c.commit();
            return new Object[]{"Ok", venta};
        } catch (SQLException | RuntimeException ex) {
            try {
                c.rollback();
            } catch (SQLException ignorada) {
                // la conexion se cierra igual
            }
            return new Object[]{"No se grabo la venta: " + ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    /** Lo que se graba con la venta en su misma transaccion (LogNotaCredito pone aqui la venta que la nota modifica). */
    protected void AlGrabar(Connection c, long venta) throws SQLException {
    }

    public ListTableModel v_resumen(IdSistema id) {
        return DataSet.Vista(params, "v_resumen", id.getCondicion());
    }

    public ListTableModel v_detresumen(IdSistema id) {
        return DataSet.Vista(params, "v_detresumen", id.getCondicion());
    }

    /**
     * Resumen diario de las boletas activas del dia (id.getFecha_ini(), dd/MM/yyyy) que ningun resumen lleva, con el RUC
     * dado. Devuelve {"Ok", resumen_id} o {mensaje}.
     */
    public Object[] GenerarResumen(IdSistema id) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        // Shared tail of the detail insert: active rows on the given day whose comprobante has
        // codigo_sunat '03' and that appear in no tbl_detresumen yet, so each one lands in at most
        // one resumen.
        String boletas = " from ventas.tbl_facturacion f join tbl_comprobante co on co.id_comprobante = f.id_comprobante"
                + " where co.codigo_sunat = '03' and f.id_estado = 1 and f.fecha_venta::date = ?::date and not exists"
                + " (select 1 from ventas.tbl_detresumen d where d.id_facturacion = f.id_facturacion and d.id_sucursal = f.id_sucursal)";
        // The lote is one more than the highest lote among resumenes created today by
        // fecha_resumen, starting at 1; two resumenes today make the next lote 3. It counts by
        // creation day, not by fecha_emision.
        try (PreparedStatement cab = c.prepareStatement("insert into ventas.tbl_resumen (ruc, fecha_emision, lote) select ?, ?::date,"
                + " coalesce(max(lote), 0) + 1 from ventas.tbl_resumen where fecha_resumen::date = current_date returning resumen_id");
                PreparedStatement det = c.prepareStatement("insert into ventas.tbl_detresumen (resumen_id, id_facturacion, id_sucursal)"
                        + " select ?, f.id_facturacion, f.id_sucursal" + boletas)) {
            c.setAutoCommit(false);
            cab.setString(1, id.getRuc());
            cab.setString(2, id.getFecha_ini());
            long resumen;
            // The header is inserted first so that its resumen_id can be bound into the detail
            // insert.
            try (ResultSet rs = cab.executeQuery()) {
                rs.next();
                resumen = rs.getLong(1);
            }
            det.setLong(1, resumen);
            det.setString(2, id.getFecha_ini());
            // When there is nothing to summarize, the header just inserted is rolled back too, so
            // no empty resumen is left and its lote is not used up.
            if (det.executeUpdate() == 0) {
                c.rollback();
                return new Object[]{"No hay boletas por resumir el " + id.getFecha_ini()};
            }
            c.commit();
            return new Object[]{"Ok", resumen};
        } catch (SQLException ex) {
            try {
                c.rollback();
            } catch (SQLException ignorada) {
                // la conexion se cierra igual
            }
            return new Object[]{"No se genero el resumen: " + ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    /** Cabecera y lineas de un comprobante, en el orden que leen los envios a SUNAT (BelmeRa.Facturacion). */
    public ListTableModel v_imprimircomprobantes(IdSistema id) {
        return DataSet.Vista(params, "v_imprimircomprobantes", id.getCondicion());
    }

    public ListTableModel v_facturacionanticipo(IdSistema id) {
        return DataSet.Vista(params, "v_facturacionanticipo", id.getCondicion());
    }

    /** Cabecera y lineas de una guia de remision, para su envio (BelmeRa.GuiaRemision). */
    public ListTableModel v_impguiaremisionventa(IdSistema id) {
        return DataSet.Vista(params, "v_impguiaremisionventa", id.getCondicion());
    }

    /** Lineas de un resumen de boletas ya generado, para su envio. */
    public ListTableModel v_resumen_envia_sunat(IdSistema id) {
        return DataSet.Vista(params, "v_resumen_envia_sunat", id.getCondicion());
    }

    /** Boletas de la fecha, empresa y comprobante dados, para el resumen diario. */
    public ListTableModel v_resumenboletasv21(sysgrif.ident.ventas.IdFacturacion id) {
        // Quotes in the fecha are doubled so they cannot end the literal; empresa and comprobante
        // are numbers written straight into the call.
        return DataSet.Vista(params, "fn_resumenboletasv21('" + id.getFecha().replace("'", "''") + "'::date, "
                + id.getId_empresa() + ", " + id.getId_comprobante() + ")", "");
    }

    /** Facturas anuladas de la fecha, para la comunicacion de baja. */
    public ListTableModel fn_conmunicacionBaja(sysgrif.ident.ventas.IdFacturacion id) {
        return DataSet.Vista(params, "fn_conmunicacionbaja('" + id.getFecha().replace("'", "''") + "'::date, "
                + id.getId_empresa() + ")", "");
    }

    /** Guarda la respuesta del servicio al envio de un comprobante. */
    public Object[] UpdateStatusFacElectronica(sysgrif.ident.ventas.IdFacturacion id) {
        // The status text comes from a boolean, ACEPTADO for true and RECHAZADO for false;
        // fecha_envio takes the database's now().
        return actualizar("update ventas.tbl_facturacion set status = ?, code = ?, message = ?, tiket = ?, digestvalue = ?,"
                + " signaturevalue = ?, fecha_envio = now() where id_facturacion = ? and id_sucursal = ?",
                id.isStatus() ? "ACEPTADO" : "RECHAZADO", id.getCode(), id.getMessage(), id.getTiket(), id.getDigestValue(),
                id.getSignatureValue(), id.getId_facturacion().longValue(), id.getId_sucursal());
    }

    /** Guarda la respuesta del servicio a la consulta del estado de un comprobante. */
    public Object[] UpdateStatusFacElectronicaStatus(sysgrif.ident.ventas.IdFacturacion id) {
        // Unlike the send update, this leaves code, ticket, digest and signature as they were, and
        // sets only status, message and codigo_sunat.
        return actualizar("update ventas.tbl_facturacion set status = ?, message = ?, codigo_sunat = ?"
                + " where id_facturacion = ? and id_sucursal = ?", id.isStatus() ? "ACEPTADO" : "RECHAZADO",
                id.getMessage(), id.getCodigo_sunat(), id.getId_facturacion().longValue(), id.getId_sucursal());
    }

    /** Guarda el ticket y el archivo del resumen enviado. */
    public Object[] UpdateStatusResumenBoletas(sysgrif.ident.ventas.IdFacturacion id) {
        return actualizar("update ventas.tbl_resumen set resumen_ticket = ?, resumen_enviado_status = ?,"
                + " resumen_enviado_archivo = ?, fecha_envio = now() where resumen_id = ?", id.getResumen_ticket(),
                id.getResumen_enviado_status(), id.getResumen_enviado_archivo(), id.getResumen_id());
    }

    /** Guarda la respuesta del servicio al envio de una guia de remision (id_facturacion lleva el id de la guia). */
    public Object[] UpdateStatusGuiaRemision(sysgrif.ident.ventas.IdFacturacion id) {
        // Writes to tbl_guiaremisionventa, using id_facturacion as the id_guia.
        return actualizar("update ventas.tbl_guiaremisionventa set status = ?, code = ?, message = ?, digestvalue = ?,"
                + " signaturevalue = ? where id_guia = ? and id_sucursal = ?", id.isStatus() ? "ACEPTADO" : "RECHAZADO",
                id.getCode(), id.getMessage(), id.getDigestValue(), id.getSignatureValue(),
                id.getId_facturacion().longValue(), id.getId_sucursal());
    }

    public Object[] UpdateStatusGuiaRemisionStatus(sysgrif.ident.ventas.IdFacturacion id) {
        return actualizar("update ventas.tbl_guiaremisionventa set status = ?, message = ? where id_guia = ? and id_sucursal = ?",
                id.isStatus() ? "ACEPTADO" : "RECHAZADO", id.getMessage(), id.getId_facturacion().longValue(), id.getId_sucursal());
    }

    /**
     * Values are bound in order with setObject, so their Java types decide the SQL types. It
     * returns {"Ok", rows}, where 0 rows still counts as "Ok".
     */
    private Object[] actualizar(String sql, Object... valores) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        try (PreparedStatement ps = ds.getConecion().prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            return new Object[]{"Ok", ps.executeUpdate()};
        } catch (SQLException ex) {
            return new Object[]{"No se guardo la respuesta: " + ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    /** Id de una celda; null si esta vacia o en cero. */
    private static Integer entero(Object valor) {
        // Only plain digit strings count: "12" gives 12. "0", "000", "-3", "1.0", "" and "null"
        // all give null, and a digit string beyond int range throws NumberFormatException.
        return valor == null || !String.valueOf(valor).matches("\\d+") || Integer.parseInt(String.valueOf(valor)) == 0
                ? null : Integer.valueOf(String.valueOf(valor));
    }

    private ResultSet filas(String vista, IdSistema id) {
        return DataSet.Filas(params, vista, id.getCondicion());
    }

    public ListTableModel V__REGISTRO__PERCEPCION(IdSistema id) {
        return DataSet.Vista(params, "v__registro__percepcion", id.getCondicion());
    }

    public ListTableModel V_PRECIOSPRODUCTO(IdSistema id) {
        return DataSet.Vista(params, "v_preciosproducto", id.getCondicion());
    }

    public ResultSet V_PRECIOSPRODUCTO_r(IdSistema id) {
        return filas("v_preciosproducto", id);
    }

    public ListTableModel v_registroventasProductos(IdSistema id) {
        return DataSet.Vista(params, "v_registroventasproductos", id.getCondicion());
    }

    /** op 1 todas las familias, 2 la familia del filtro. */
    public ListTableModel fn_rentabilidad_x_producto(IdFacturacion id) {
        // With op 1 the familia is passed as SQL null; the dates are written quoted as given.
        return DataSet.Vista(params, "fn_rentabilidad_x_producto(" + id.getId_empresa() + ", '" + id.getFecha_ini() + "', '"
                + id.getFecha_fin() + "', " + (id.getOp() == 1 ? "null" : "'" + id.getId_familia().replace("'", "''") + "'") + ")", "");
    }

    public ListTableModel FN_RESUMEN_VENTAS_DIARIAS_VENDEDOR(IdFacturacion id) {
        return DataSet.Vista(params, "fn_resumen_ventas_diarias_vendedor('" + id.getFecha() + "')", "");
    }

    public ListTableModel FN_VENTAS_DIARIAS_ZONA(IdFacturacion id) {
        return DataSet.Vista(params, "fn_ventas_diarias_zona('" + id.getFecha() + "')", "");
    }

    public ListTableModel FN_VENTAS_DIARIAS_FAMILIA_PRODUCTO(IdFacturacion id) {
        return DataSet.Vista(params, "fn_ventas_diarias_familia_producto('" + id.getFecha() + "')", "");
    }

    public ListTableModel FN_VENTAS_DIARIAS_FAMILIA_TV(IdFacturacion id) {
        return DataSet.Vista(params, "fn_ventas_diarias_familia_tv('" + id.getFecha() + "')", "");
    }

    /** params: nombre del cursor, año, (sin uso). */
    public ListTableModel CUR_VENTASXCATEGORIA(IdFacturacion id) {
        // Only params element 1 is used, parsed as an int; elements 0 and 2 are not read.
        return DataSet.Vista(params, "cur_ventasxcategoria(" + Integer.parseInt(id.getParams().get(1).toString()) + ")", "");
    }

    /** params: cursor, empresa, texto del producto, op (2 filtra por el texto). */
    public ListTableModel isp_cantidadproductoxmesxanio(IdFacturacion id) {
        // Elements 1 and 3 are written unquoted, and only the text of element 2 is quoted, with
        // its quotes doubled.
        return DataSet.Vista(params, "isp_cantidadproductoxmesxanio(" + id.getParams().get(1) + ", '"
                + id.getParams().get(2).toString().replace("'", "''") + "', " + id.getParams().get(3) + ")", "");
    }

    /** params: cursor, moneda, tipo de venta, op (1 filtra por ambos), empresa. */
    public ListTableModel ListarVentasMensules_anio(IdFacturacion id) {
        // All four elements, 1 to 4, are written unquoted in that order; element 0 is not read.
        return DataSet.Vista(params, "listarventasmensules_anio(" + id.getParams().get(1) + ", " + id.getParams().get(2) + ", "
                + id.getParams().get(3) + ", " + id.getParams().get(4) + ")", "");
    }

    /** params: cursor, empresa, codigo del producto, op (1 filtra por el codigo). */
    public ListTableModel isp_analisiventasxanio(IdFacturacion id) {
        return DataSet.Vista(params, "isp_analisiventasxanio(" + id.getParams().get(1) + ", '"
                + id.getParams().get(2).toString().replace("'", "''") + "', " + id.getParams().get(3) + ")", "");
    }

    public ResultSet v_ventasxvendedor(IdFacturacion id) {
        return filas("v_ventasxvendedor", id);
    }

    public ListTableModel v_reporteventas_producto(IdSistema id) {
        return DataSet.Vista(params, "v_reporteventas_producto", id.getCondicion());
    }

    public ListTableModel v_ventas_x_vendedor_resumido(IdFacturacion id) {
        return DataSet.Vista(params, "v_ventas_x_vendedor_resumido", id.getCondicion());
    }

    /** Lineas por vendedor, familia y producto entre getFecha_ini() y getFecha_fin() (dd/MM/yyyy), con la condicion. */
    public ListTableModel list_ventas_vendedor_resumen(IdSistema id) {
        // The two dates become quoted arguments of the function, and the screen's condition then
        // filters its rows.
        return DataSet.Vista(params, "list_ventas_vendedor_resumen('" + id.getFecha_ini().replace("'", "''") + "', '"
                + id.getFecha_fin().replace("'", "''") + "')", id.getCondicion());
    }

    /** Comprobantes e importes por vendedor entre getFecha_ini() y getFecha_fin() (dd/MM/yyyy), con la condicion. */
    public ListTableModel fn_list_estadistica_desenpenio_vendedor(IdSistema id) {
        return DataSet.Vista(params, "fn_list_estadistica_desenpenio_vendedor('" + id.getFecha_ini().replace("'", "''") + "', '"
                + id.getFecha_fin().replace("'", "''") + "')", id.getCondicion());
    }

    /** Total por vendedor y moneda; params: cursor, desde, hasta (dd/mm/aaaa); sin params, la condicion. */
    public sistema.ModelClass CUR_VENTAS_RESUMIDO_VENDEDOR(IdFacturacion id) {
        // With params, elements 1 and 2 become the range of a between on fecha_venta and replace
        // the screen's condition; without params, that condition is used as is.
        String condicion = id.getParams() == null || id.getParams().isEmpty() ? id.getCondicion()
                : "where fecha_venta between '" + id.getParams().get(1) + "' and '" + id.getParams().get(2) + "'";
        // Grouped in a derived table passed as the source name with an empty filter, because the
        // condition is already inside it.
        ListTableModel t = DataSet.Vista(params, "(select vendedor, moneda, sum(importe) as importe from v_ventasxvendedor "
                + condicion + " group by vendedor, moneda order by vendedor) r", "");
        // Copied into a new three-column ModelClass, keeping the row order of the query.
        sistema.ModelClass m = new sistema.ModelClass();
        m.addColumn("vendedor");
        m.addColumn("moneda");
        m.addColumn("importe");
        for (int i = 0; i < t.getRowCount(); i++) {
            m.addRow(new Object[]{t.getValueAt(i, 0), t.getValueAt(i, 1), t.getValueAt(i, 2)});
        }
        return m;
    }

    public ListTableModel list_cantidadproductotrimestralxanio(IdFacturacion id) {
        // The producto text has its quotes doubled; empresa and op are written as numbers, and the
        // condition filters the result.
        return DataSet.Vista(params, "list_cantidadproductotrimestralxanio(" + id.getId_empresa() + ", '"
                + id.getId_producto().replace("'", "''") + "', " + id.getOp() + ")", id.getCondicion());
    }

    public ListTableModel v_anticipos_facturacion(IdSistema id) {
        return DataSet.Vista(params, "v_anticipos_facturacion", id.getCondicion());
    }

    /** Anticipo de un cliente: {"Ok", id_anticipo} o el mensaje del error. */
    public Object[] GrabarAnticipo(IdFacturacion id) {
        // A single insert, with no transaction set up. The saldo starts equal to the importe.
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        try (PreparedStatement ps = ds.getConecion().prepareStatement("insert into ventas.tbl_anticipo (id_sucursal, id_cliente,"
                + " id_moneda, importe, saldo, id_usuario) values (?, ?, ?, ?, ?, ?) returning id_anticipo")) {
            ps.setInt(1, id.getId_sucursal());
            ps.setString(2, id.getId_cliente());
            ps.setInt(3, id.getId_moneda());
            ps.setBigDecimal(4, id.getImp_total());
            ps.setBigDecimal(5, id.getImp_total());
            ps.setInt(6, Integer.parseInt(id.getId_usuario().trim()));
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return new Object[]{"Ok", rs.getLong(1)};
            }
        } catch (SQLException ex) {
            return new Object[]{"No se grabo el anticipo: " + ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    public ResultSet v_imprimircomprobantes_r(IdSistema id) {
        return filas("v_imprimircomprobantes_r", id);
    }

    /**
     * Credito de la venta con sus cuotas, si cred.getOp_cred() es 1; getId_credito(), si no es 0, es el anticipo del
     * cliente que la venta usa: su saldo baja en lo que el credito no cubre del total.
     */
    private static void GrabarCredito(Connection c, long venta, int sucursal, sysgrif.ident.creditos.IdCreditos cred) throws SQLException {
        // Any op other than 1 writes nothing: no credito, no cuotas and no change to an anticipo.
        if (cred.getOp_cred() != 1) {
            return;
        }
        long credito;
        // fec_emision is cast through timestamp to date, so a date-time text loses its time.
        try (PreparedStatement ps = c.prepareStatement("insert into ventas.tbl_creditoventa (id_facturacion, id_sucursal,"
                + " fec_emision, imp_credito, imp_amortizacion, nro_cuotas, intervalo_cuota, dias_gracia) values (?, ?,"
                + " ?::timestamp::date, ?, ?, ?, ?, ?) returning id_credito")) {
            Object[] v = {venta, sucursal, cred.getFec_emision(), cred.getImp_credito(), cred.getImp_amortizacion(),
                cred.getNro_cuotas(), cred.getIntervalo_cuota(), cred.getDias_gracia()};
            for (int i = 0; i < v.length; i++) {
                ps.setObject(i + 1, v[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                credito = rs.getLong(1);
            }
        }
        // Cuota grid columns: 0 number, 1 fecha, 2 capital, 3 intereses, 4 importe of the cuota
        // and 6 saldo; column 5 is not stored.
        sistema.ModelClass cuotas = cred.getCreditos();
        try (PreparedStatement ps = c.prepareStatement("insert into ventas.tbl_cuotaventa (id_credito, cuota, fecha, capital,"
                + " intereses, imp_cuota, saldo) values (?, ?, ?::date, ?::numeric, ?::numeric, ?::numeric, ?::numeric)")) {
            for (int i = 0; i < cuotas.getRowCount(); i++) {
                Object fecha = cuotas.getValueAt(i, 1);
                ps.setLong(1, credito);
                ps.setString(2, String.valueOf(cuotas.getValueAt(i, 0)));
                // A java.util.Date is written as yyyy-MM-dd through java.sql.Date; any other value
                // is passed as its text.
                ps.setString(3, fecha instanceof java.util.Date d ? new java.sql.Date(d.getTime()).toString() : String.valueOf(fecha));
                int[] col = {2, 3, 4, 6};
                for (int k = 0; k < col.length; k++) {
                    ps.setString(4 + k, numero(cuotas.getValueAt(i, col[k])));
                }
                ps.executeUpdate();
            }
        }
        // The anticipo saldo drops by the part of the venta total that the credito does not cover,
        // never below 0: saldo 500, total 800 and credito 600 give 500 - 800 + 600 = 300. It reads
        // imp_total from the venta inserted earlier in this transaction, so it must run after the
        // header insert.
        if (cred.getId_credito() > 0) {
            try (PreparedStatement ps = c.prepareStatement("update ventas.tbl_anticipo set saldo = greatest(saldo - (select f.imp_total"
                    + " from ventas.tbl_facturacion f where f.id_facturacion = ? and f.id_sucursal = ?) + ?, 0) where id_anticipo = ?")) {
                ps.setLong(1, venta);
                ps.setInt(2, sucursal);
                ps.setBigDecimal(3, cred.getImp_credito());
                ps.setInt(4, cred.getId_credito());
                ps.executeUpdate();
            }
        }
    }

    /**
     * Factura una preventa: la venta con sus lineas (columnas de frmImprimirPedidos), lo pendiente de la preventa, y el
     * movimiento de caja con sus lineas de pago. Devuelve {"Ok", id_facturacion, id_sucursal}.
     */
    public Object[] GrabarFacturacionpreventa(IdFacturacion id, sysgrif.ident.caja.IdCaja caja, sysgrif.ident.creditos.IdCreditos cred) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            c.setAutoCommit(false);
            int sucursal = id.getId_sucursal();
            String numero;
            // Here the serie is looked up by id_sucursal. The number is padded to 8 digits, and a
            // rollback gives it back.
            try (PreparedStatement ps = c.prepareStatement("update tbl_series set numero = numero + 1 where id_sucursal = ?"
                    + " and id_comprobante = ? and serie = ? and id_estado = 1 returning lpad(numero::text, 8, '0')")) {
                ps.setInt(1, sucursal);
                ps.setInt(2, id.getId_comprobante());
                ps.setString(3, id.getSerie_facturacion());
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        c.rollback();
                        return new Object[]{"La serie " + id.getSerie_facturacion() + " no esta activa"};
                    }
                    numero = rs.getString(1);
                }
            }
            long venta;
            // The empresa is taken from the sucursal row. If that row is missing, no id comes
            // back, getLong throws, and the catch rolls everything back.
            try (PreparedStatement ps = c.prepareStatement("insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante,"
                    + " serie_facturacion, numdoc_facturacion, fecha_venta, id_cliente, id_direccion, dni_cliente, nomape_cliente,"
                    + " direccion_cliente, id_moneda, id_tipocambio, id_tipoventa, id_operacion, id_tranzaccion, id_igv, imp_bruto,"
                    + " imp_dscto, valor_venta, imp_igv, tasa_persepcion, imp_percepcion, imp_redondeo, imp_neto, imp_total, id_vendedor,"
                    + " id_usuario, pendiente, pendiente_despacho, id_cotizapreventa, id_sucursalpreventa) select ?,"
                    + " s.id_empresa, ?, ?, ?, ?::timestamp::date + localtime(0), ?, ?, ?, ?, ?, ?, (select max(id_tipocambio) from"
                    + " tbl_tipocambio), ?, ?, ?, (select max(id_igv) from tbl_igv), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?"
                    + " from tbl_sucursal s where s.id_sucursal = ? returning id_facturacion")) {
                // Thirty values bound in placeholder order; the last sucursal feeds the where
                // clause on tbl_sucursal, so adding a column means inserting its value at the
                // matching position.
                Object[] v = {sucursal, id.getId_comprobante(), id.getSerie_facturacion(), numero, id.getFecha_venta(), id.getId_cliente(),
                    id.getId_direccion(), id.getDNI_CLIENTE(), id.getNOMAPE_CLIENTE(), id.getDIRECCION_CLIENTE(), id.getId_moneda(),
                    id.getId_tipoventa(), id.getId_operacion(), id.getId_tranzaccion(), id.getImp_bruto(), id.getImp_dscto(),
                    id.getValor_venta(), id.getImp_igv(), id.getTasa_persepcion(), id.getImp_percepcion(), id.getImp_redondeo(),
                    id.getImp_neto(), id.getImp_total(), id.getId_vendedor(), Integer.valueOf(id.getId_usuario().trim()),
                    id.isPendiente(), id.isPendiente_despacho(), id.getId_cotizapreventa(), id.getId_sucursalpreventa(), sucursal};
                for (int i = 0; i < v.length; i++) {
                    ps.setObject(i + 1, v[i]);
                }
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    venta = rs.getLong(1);
                }
            }
            // Model columns follow frmImprimirPedidos: 2 producto, 4 descripcion, 3 almacen and 27
            // unidad. Then 6 cantidad, 8 precio, 9 porc dscto, 24 imp dscto, 14 subtotal, 15 porc
            // igv, 23 imp igv and 10 importe.
            sistema.ModelClass m = id.getModelo();
            try (PreparedStatement ps = c.prepareStatement("insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item,"
                    + " id_producto, descripcion, id_almacen, id_unidadventa, cantidad, precio, porc_dscto, imp_dscto, subtotal, porc_igv,"
                    + " imp_igv, importe) values (?, ?, ?, ?, ?, ?, ?, ?::numeric, ?::numeric, ?::numeric, ?::numeric, ?::numeric,"
                    + " ?::numeric, ?::numeric, ?::numeric)");
                    PreparedStatement pend = c.prepareStatement("update ventas.tbl_detcotizapreventa set cantidad_pendiente ="
                            + " greatest(cantidad_pendiente - ?::numeric, 0) where id_detcotizapreventa = ?")) {
                for (int i = 0; i < m.getRowCount(); i++) {
                    ps.setLong(1, venta);
                    ps.setInt(2, sucursal);
                    ps.setInt(3, i + 1);
                    ps.setString(4, String.valueOf(m.getValueAt(i, 2)));
                    ps.setString(5, String.valueOf(m.getValueAt(i, 4)));
                    ps.setObject(6, entero(m.getValueAt(i, 3)), java.sql.Types.INTEGER);
                    ps.setObject(7, entero(m.getValueAt(i, 27)), java.sql.Types.INTEGER);
                    int[] col = {6, 8, 9, 24, 14, 15, 23, 10};
                    for (int k = 0; k < col.length; k++) {
                        ps.setString(8 + k, numero(m.getValueAt(i, col[k])));
                    }
                    ps.executeUpdate();
                    // Each line lowers the pending quantity of its preventa line by the cantidad
                    // sold, never below 0: pending 5 with 7 sold leaves 0. The preventa line id is
                    // the text before the first comma in column 26, so "123,4" gives 123; text
                    // that is not a number throws and the sale rolls back.
                    pend.setString(1, numero(m.getValueAt(i, 6)));
                    pend.setLong(2, Long.parseLong(String.valueOf(m.getValueAt(i, 26)).split(",")[0].trim()));
                    pend.executeUpdate();
                }
            }
            // The credito is written after the venta header, so the anticipo update inside
            // GrabarCredito can read its imp_total.
            GrabarCredito(c, venta, sucursal, cred);
            // The caja movement is written only when it is asked for and at least one pago row
            // exists; otherwise the venta commits without it.
            if (caja.isGenMov() && caja.getModelMov() != null && caja.getModelMov().getRowCount() > 0) {
                sistema.ModelClass pagos = caja.getModelMov();
                long mov;
                // The movement's forma de pago is that of the first pago row (column 10).
                // id_tranzaccion is fixed at 20, and id_persona is looked up by the cliente id as
                // text, becoming null when nothing matches.
                try (PreparedStatement ps = c.prepareStatement("insert into caja.tbl_movcaja (id_liquidacion, id_sucursal, id_comprobante,"
                        + " serie, numero, fecha, id_cajabanco, id_moneda, id_tipocambio, imp_movimiento, glosa, id_concepto, id_tranzaccion,"
                        + " id_turno, id_formapago, id_persona, id_usuario, id_facturacion, id_sucursal_fac) values (?, ?, ?, ?, ?, now(), ?, ?,"
                        + " (select max(id_tipocambio) from tbl_tipocambio), ?, '', ?, 20, ?, ?, (select id_persona from tbl_persona where"
                        + " id_persona::text = ?), ?, ?, ?) returning id_movcaja")) {
                    String concepto = caja.getId_concepto();
                    // A blank, null or "null" concepto falls back to "030".
                    Object[] v = {caja.getLiquidacionId(), sucursal, id.getId_comprobante(), id.getSerie_facturacion(), numero,
                        caja.getId_caja_destino(), id.getId_moneda(), caja.getImp_moviento(),
                        concepto == null || concepto.isBlank() || "null".equals(concepto) ? "030" : concepto, caja.getId_turno(),
                        String.valueOf(pagos.getValueAt(0, 10)), id.getId_cliente(), Integer.valueOf(id.getId_usuario().trim()), venta, sucursal};
                    for (int i = 0; i < v.length; i++) {
                        ps.setObject(i + 1, v[i]);
                    }
                    try (ResultSet rs = ps.executeQuery()) {
                        rs.next();
                        mov = rs.getLong(1);
                    }
                }
                try (PreparedStatement ps = c.prepareStatement("insert into caja.tbl_detmovpago (id_movcaja, id_formapago, id_banco,"
                        + " id_tarjeta, nro_operacion, id_moneda, imp_cobrar, imp_recibido, imp_vuelto, id_cuenta) values (?, ?, ?, ?, ?, ?,"
                        + " ?::numeric, ?::numeric, ?::numeric, ?)")) {
                    for (int i = 0; i < pagos.getRowCount(); i++) {
                        ps.setLong(1, mov);
                        ps.setString(2, String.valueOf(pagos.getValueAt(i, 10)));
                        ps.setObject(3, entero(pagos.getValueAt(i, 11)), java.sql.Types.INTEGER);
                        String tarjeta = String.valueOf(pagos.getValueAt(i, 12));
                        // A tarjeta of "00000" or "null" is stored as null.
                        ps.setString(4, tarjeta.equals("00000") || tarjeta.equals("null") ? null : tarjeta);
                        ps.setString(5, String.valueOf(pagos.getValueAt(i, 3)));
                        ps.setInt(6, Integer.parseInt(String.valueOf(pagos.getValueAt(i, 9))));
                        ps.setString(7, numero(pagos.getValueAt(i, 5)));
                        ps.setString(8, numero(pagos.getValueAt(i, 6)));
                        // Vuelto is stored as its absolute value, so -2.50 in column 8 is saved as
                        // 2.50.
                        ps.setString(9, new java.math.BigDecimal(numero(pagos.getValueAt(i, 8))).abs().toPlainString());
                        ps.setObject(10, entero(pagos.getValueAt(i, 15)), java.sql.Types.INTEGER);
                        ps.executeUpdate();
                    }
                }
            }
            // One commit covers the serie number, the venta, its lines, the pending quantities,
            // the credito and the caja movement together.
            c.commit();
            return new Object[]{"Ok", venta, sucursal};
        } catch (SQLException | RuntimeException ex) {
            try {
                c.rollback();
            } catch (SQLException ignorada) {
                // la conexion se cierra igual
            }
            return new Object[]{"No se grabo la venta: " + ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    /**
     * Una venta de la facturacion en bloque: la cabecera de id con el numero siguiente de su serie y una linea, el
     * concepto de getModelo() (1 producto, 3 descripcion) por el total. Devuelve {"Ok", id_facturacion, id_sucursal}.
     */
    public Object[] GrabarFacturacionDirectaBloque(IdFacturacion id, sysgrif.ident.caja.IdCaja caja, sysgrif.ident.creditos.IdCreditos cred) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            c.setAutoCommit(false);
            int sucursal = id.getId_sucursal();
            long venta;
            // The CTE increments the serie, and the insert selects from it joined with the
            // sucursal, so the number is taken and used in one statement. When the serie is
            // inactive or the sucursal missing, no row comes back. The amounts are rounded to 2
            // decimals in SQL.
            try (PreparedStatement ps = c.prepareStatement("with n as (update tbl_series set numero = numero + 1 where id_sucursal = ?"
                    + " and id_comprobante = ? and serie = ? and id_estado = 1 returning lpad(numero::text, 8, '0') numero)"
                    + " insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion, numdoc_facturacion,"
                    + " fecha_venta, id_cliente, id_direccion, dni_cliente, nomape_cliente, direccion_cliente, id_moneda, id_tipocambio,"
                    + " id_tipoventa, id_operacion, id_tranzaccion, id_igv, imp_bruto, imp_dscto, valor_venta, imp_igv, tasa_persepcion,"
                    + " imp_percepcion, imp_redondeo, imp_neto, imp_total, id_vendedor, id_usuario, pendiente, pendiente_despacho)"
                    + " select ?, s.id_empresa, ?, ?, n.numero, ?::timestamp, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, round(?, 2), round(?, 2),"
                    + " round(?, 2), round(?, 2), ?, ?, ?, round(?, 2), round(?, 2), ?, ?, ?, ? from tbl_sucursal s, n"
                    + " where s.id_sucursal = ? returning id_facturacion")) {
                // The CTE's placeholders come first (sucursal, comprobante, serie), then the
                // insert's own, which is why those three appear twice at the front of the array.
                Object[] v = {sucursal, id.getId_comprobante(), id.getSerie_facturacion(), sucursal, id.getId_comprobante(),
                    id.getSerie_facturacion(), id.getFecha_venta(), id.getId_cliente(), id.getId_direccion(), id.getDNI_CLIENTE(),
                    id.getNOMAPE_CLIENTE(), id.getDIRECCION_CLIENTE(), id.getId_moneda(), id.getId_tipocambio(), id.getId_tipoventa(),
                    id.getId_operacion(), id.getId_tranzaccion(), id.getId_igv(), id.getImp_bruto(), id.getImp_dscto(),
                    id.getValor_venta(), id.getImp_igv(), id.getTasa_persepcion(), id.getImp_percepcion(), id.getImp_redondeo(),
                    id.getImp_neto(), id.getImp_total(), id.getId_vendedor(), Integer.valueOf(id.getId_usuario().trim()),
                    id.isPendiente(), id.isPendiente_despacho(), sucursal};
                for (int i = 0; i < v.length; i++) {
                    ps.setObject(i + 1, v[i]);
                }
                try (ResultSet rs = ps.executeQuery()) {
                    // No row can mean an inactive serie or a missing sucursal; both get the serie
                    // message.
                    if (!rs.next()) {
                        c.rollback();
                        return new Object[]{"La serie " + id.getSerie_facturacion() + " no esta activa"};
                    }
                    venta = rs.getLong(1);
                }
            }
            // A single line priced from the header just inserted: cantidad 1, precio and importe
            // equal to imp_total, and subtotal equal to valor_venta. porc_igv is 0 when imp_igv is
            // 0 and otherwise the percentage of the header's id_igv. The unidad is the product's
            // lowest id_unidadventa, or null when it has none.
            try (PreparedStatement ps = c.prepareStatement("insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item,"
                    + " id_producto, descripcion, id_unidadventa, cantidad, precio, subtotal, porc_igv, imp_igv, importe) select ?, ?, 1,"
                    + " ?, ?, (select min(u.id_unidadventa) from almacen.tbl_unidadventa u where u.id_producto = ?), 1, f.imp_total,"
                    + " f.valor_venta, CASE WHEN f.imp_igv = 0 THEN 0 ELSE (select porcentaje from tbl_igv where id_igv = f.id_igv) END,"
                    + " f.imp_igv, f.imp_total from ventas.tbl_facturacion f where f.id_facturacion = ? and f.id_sucursal = ?")) {
                // Only row 0 of the model is read, column 1 as the producto and column 3 as the
                // descripcion; any other rows are ignored.
                String producto = String.valueOf(id.getModelo().getValueAt(0, 1));
                Object[] v = {venta, sucursal, producto, String.valueOf(id.getModelo().getValueAt(0, 3)), producto, venta, sucursal};
                for (int i = 0; i < v.length; i++) {
                    ps.setObject(i + 1, v[i]);
                }
                ps.executeUpdate();
            }
            // No caja movement is written here, and the caja argument is not read.
            GrabarCredito(c, venta, sucursal, cred);
            c.commit();
            return new Object[]{"Ok", venta, sucursal};
        } catch (SQLException | RuntimeException ex) {
            try {
                c.rollback();
            } catch (SQLException ignorada) {
                // la conexion se cierra igual
            }
            return new Object[]{"No se grabo la venta: " + ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    /** Cobranzas de caja: abonos a cuotas y cobros de ventas (frmVereficacionCobranzas). */
    public ListTableModel V_LISTAR_VERICACION_COBRANSAS(IdSistema id) {
        return DataSet.Vista(params, "v_listar_vericacion_cobransas", id.getCondicion());
    }

    /** Las mismas filas para el impreso rptVerificacionCobranzas, leibles sin la conexion. */
    public ResultSet V_LISTAR_VERICACION_COBRANSAS_R(IdSistema id) {
        return filas("v_listar_vericacion_cobransas", id);
    }

    /** Cobranzas de cuotas por vendedor (frmCobranzas__Diarias__Vendedor). */
    public ListTableModel v__cobrazas_diarias_vendor(IdSistema id) {
        return DataSet.Vista(params, "v__cobrazas_diarias_vendor", id.getCondicion());
    }

    /** Filas del impreso de la venta getId_facturacion(), getId_sucursal(), leibles sin la conexion. */
    public ResultSet FN_IMPDOCUMENVENTAS(IdFacturacion id) {
        IdSistema venta = new IdSistema();
        venta.setCondicion("where id_facturacion = " + id.getId_facturacion() + " and id_sucursal = " + id.getId_sucursal());
        return filas("v_imprimircomprobantes_r", venta);
    }

    /**
     * Venta del TPV del restaurante: la venta con las lineas activas de la grilla de frmTPVRestaurante (lo que tenga id_old
     * se descuenta de lo pendiente de su comanda), su credito, o el movimiento de caja del turno abierto con los pagos de
     * frmNewVisorPagosTouch (0 forma de pago, 2 importe, 3 tarjeta, 4 moneda, 5 operacion). Con getId_mesacomanda() la
     * venta cierra la comanda: no queda nada por cobrar; la mesa se libera cuando a su comanda no le queda nada.
     * Devuelve {"Ok", id_facturacion, id_sucursal} o {mensaje}.
     */
    public Object[] GrabarVentaTouch(IdFacturacion id, sysgrif.ident.caja.IdCaja caja, sysgrif.ident.creditos.IdCreditos cred) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            c.setAutoCommit(false);
            int sucursal = id.getId_sucursal();
            // A null preventa is treated as 0, and 0 is then written as SQL null for both the
            // preventa and its sucursal.
            long preventa = id.getId_cotizapreventa() == null ? 0 : id.getId_cotizapreventa();
            long venta;
            String numero;
            // The same CTE pattern as the block sale, also returning numdoc_facturacion, which the
            // caja movement later needs.
            try (PreparedStatement ps = c.prepareStatement("with n as (update tbl_series set numero = numero + 1 where id_sucursal = ?"
                    + " and id_comprobante = ? and serie = ? and id_estado = 1 returning lpad(numero::text, 8, '0') numero)"
                    + " insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion, numdoc_facturacion,"
                    + " fecha_venta, id_cliente, id_direccion, dni_cliente, nomape_cliente, direccion_cliente, id_moneda, id_tipocambio,"
                    + " id_tipoventa, id_operacion, id_tranzaccion, id_igv, imp_bruto, imp_dscto, valor_venta, imp_igv, tasa_persepcion,"
                    + " imp_percepcion, imp_redondeo, imp_neto, imp_total, id_vendedor, id_usuario, pendiente, id_cotizapreventa,"
                    + " id_sucursalpreventa, id_mesacomanda, por_consumo) select ?, s.id_empresa, ?, ?, n.numero, ?::timestamp::date"
                    + " + localtime(0), ?, ?, ?, ?,"
                    + " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? from tbl_sucursal s, n where s.id_sucursal = ?"
                    + " returning id_facturacion, numdoc_facturacion")) {
                Object[] v = {sucursal, id.getId_comprobante(), id.getSerie_facturacion(), sucursal, id.getId_comprobante(),
                    id.getSerie_facturacion(), id.getFecha_venta(), id.getId_cliente(), id.getId_direccion(), id.getDNI_CLIENTE(),
                    id.getNOMAPE_CLIENTE(), id.getDIRECCION_CLIENTE(), id.getId_moneda(), id.getId_tipocambio(), id.getId_tipoventa(),
                    id.getId_operacion(), id.getId_tranzaccion(), id.getId_igv(), id.getImp_bruto(), id.getImp_dscto(), id.getValor_venta(),
                    id.getImp_igv(), id.getTasa_persepcion(), id.getImp_percepcion(), id.getImp_redondeo(), id.getImp_neto(),
                    id.getImp_total(), id.getId_vendedor(), Integer.valueOf(id.getId_usuario().trim()), id.isPendiente(),
                    preventa == 0 ? null : preventa, preventa == 0 ? null : id.getId_sucursalpreventa(),
                    id.getId_mesacomanda() == 0 ? null : id.getId_mesacomanda(), id.isPorConsumo(), sucursal};
                for (int i = 0; i < v.length; i++) {
                    ps.setObject(i + 1, v[i]);
                }
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        c.rollback();
                        return new Object[]{"La serie " + id.getSerie_facturacion() + " no esta activa"};
                    }
                    venta = rs.getLong(1);
                    numero = rs.getString(2);
                }
            }
            sistema.ModelClass m = id.getModelo();
            int item = 0;
            try (PreparedStatement ps = c.prepareStatement("insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item,"
                    + " id_producto, descripcion, id_almacen, id_unidadventa, cantidad, precio, porc_dscto, imp_dscto, subtotal, porc_igv,"
                    + " imp_igv, importe) values (?, ?, ?, ?, ?, ?, ?, ?::numeric, ?::numeric, ?::numeric, ?::numeric, ?::numeric,"
                    + " ?::numeric, ?::numeric, ?::numeric)");
                    PreparedStatement pend = c.prepareStatement("update ventas.tbl_detcotizapreventa set cantidad_pendiente ="
                            + " greatest(cantidad_pendiente - ?::numeric, 0) where id_detcotizapreventa = ?")) {
                for (int i = 0; i < m.getRowCount(); i++) {
                    // Only rows whose column 19 reads "1" become lines, and item counts only
                    // those, so items stay consecutive: active rows 0 and 2 become items 1 and 2.
                    if (!"1".equals(String.valueOf(m.getValueAt(i, 19)).trim())) {
                        continue;
                    }
                    ps.setLong(1, venta);
                    ps.setInt(2, sucursal);
                    ps.setInt(3, ++item);
                    // Model columns: 1 producto (trimmed), 3 descripcion, 2 almacen and 26 unidad.
                    // Then 5 cantidad, 7 precio, 8 porc dscto, 23 imp dscto, 13 subtotal, 14 porc
                    // igv, 22 imp igv and 9 importe.
                    ps.setString(4, String.valueOf(m.getValueAt(i, 1)).trim());
                    ps.setString(5, String.valueOf(m.getValueAt(i, 3)));
                    ps.setObject(6, entero(m.getValueAt(i, 2)), java.sql.Types.INTEGER);
                    ps.setObject(7, entero(m.getValueAt(i, 26)), java.sql.Types.INTEGER);
                    int[] col = {5, 7, 8, 23, 13, 14, 22, 9};
                    for (int k = 0; k < col.length; k++) {
                        ps.setString(8 + k, numero(m.getValueAt(i, col[k])));
                    }
                    ps.executeUpdate();
                    // Column 25 holds the id_old; the text before its first comma is the comanda
                    // line. Empty or "null" means the line was added at the TPV and lowers no
                    // pending quantity.
                    String old = String.valueOf(m.getValueAt(i, 25)).split(",")[0].trim();
                    if (!old.isEmpty() && !old.equals("null")) {
                        pend.setString(1, numero(m.getValueAt(i, 5)));
                        pend.setLong(2, Long.parseLong(old));
                        pend.executeUpdate();
                    }
                }
            }
            // With no active line, the header and its serie number are rolled back as well.
            if (item == 0) {
                c.rollback();
                return new Object[]{"La venta no tiene lineas"};
            }
            // The trailing boolean placeholder makes this update conditional: with a mesacomanda,
            // every line of the preventa gets pending 0; without one, it changes nothing.
            try (PreparedStatement ps = c.prepareStatement("update ventas.tbl_detcotizapreventa set cantidad_pendiente = 0"
                    + " where id_cotizapreventa = ? and id_sucursal = ? and ?");
                    PreparedStatement libre = c.prepareStatement("update ventas.tbl_mesacomanda mc set ocupado = false"
                            + " where id_cotizapreventa = ? and id_sucursal = ? and not exists (select 1 from"
                            + " ventas.tbl_detcotizapreventa d where d.id_cotizapreventa = mc.id_cotizapreventa and d.id_sucursal ="
                            + " mc.id_sucursal and d.id_estado = 1 and d.cantidad_pendiente > 0)")) {
                ps.setLong(1, preventa);
                ps.setInt(2, id.getId_sucursalpreventa());
                ps.setBoolean(3, id.getId_mesacomanda() > 0);
                ps.executeUpdate();
                libre.setLong(1, preventa);
                libre.setInt(2, id.getId_sucursalpreventa());
                libre.executeUpdate();
            }
            GrabarCredito(c, venta, sucursal, cred);
            if (caja.isGenMov() && caja.getModelMov() != null && caja.getModelMov().getRowCount() > 0) {
                sistema.ModelClass pagos = caja.getModelMov();
                long mov;
                // The liquidacion and turno come from the newest open liquidacion of the user's
                // persona for the given turno. With no such row, no movement is inserted and the
                // whole venta is rolled back with the message to open the turno.
                try (PreparedStatement ps = c.prepareStatement("insert into caja.tbl_movcaja (id_liquidacion, id_sucursal, id_comprobante,"
                        + " serie, numero, fecha, id_cajabanco, id_moneda, id_tipocambio, imp_movimiento, glosa, id_concepto, id_tranzaccion,"
                        + " id_turno, id_formapago, id_persona, id_usuario, id_facturacion, id_sucursal_fac) select l.id_liquidacion, ?, ?, ?,"
                        + " ?, now(), ?, ?, (select max(id_tipocambio) from tbl_tipocambio), ?, ?, '030', 20, l.id_turno, ?, (select id_persona"
                        + " from tbl_persona where id_persona::text = ?), u.id_usuario, ?, ? from caja.tbl_liquidacion l join"
                        + " seguridad.tbl_usuario u on u.id_persona = l.id_persona where not l.cerrada and l.id_turno = ? and u.id_usuario = ?"
                        + " order by l.id_liquidacion desc limit 1 returning id_movcaja")) {
                    Object[] v = {sucursal, id.getId_comprobante(), id.getSerie_facturacion(), numero, caja.getId_caja_destino(),
                        id.getId_moneda(), caja.getImp_moviento(), caja.getGlosa() == null ? "" : caja.getGlosa(),
                        String.valueOf(pagos.getValueAt(0, 0)), id.getId_cliente(), venta, sucursal, caja.getId_turno(),
                        Integer.valueOf(id.getId_usuario().trim())};
                    for (int i = 0; i < v.length; i++) {
                        ps.setObject(i + 1, v[i]);
                    }
                    try (ResultSet rs = ps.executeQuery()) {
                        if (!rs.next()) {
                            c.rollback();
                            return new Object[]{"Verifique que su turno de caja este aperturado"};
                        }
                        mov = rs.getLong(1);
                    }
                }
                // The change to give is the sum received across the pago rows minus the movement
                // amount: pagos totalling 50.00 for a movement of 45.00 leave 5.00.
                java.math.BigDecimal vuelto = caja.getImp_moviento().negate();
                for (int i = 0; i < pagos.getRowCount(); i++) {
                    vuelto = vuelto.add(new java.math.BigDecimal(numero(pagos.getValueAt(i, 2))));
                }
                try (PreparedStatement ps = c.prepareStatement("insert into caja.tbl_detmovpago (id_movcaja, id_formapago, id_tarjeta,"
                        + " nro_operacion, id_moneda, imp_cobrar, imp_recibido, imp_vuelto) values (?, ?, ?, ?, ?, ?, ?, ?)")) {
                    for (int i = 0; i < pagos.getRowCount(); i++) {
                        String forma = String.valueOf(pagos.getValueAt(i, 0));
                        String tarjeta = String.valueOf(pagos.getValueAt(i, 3));
                        java.math.BigDecimal recibido = new java.math.BigDecimal(numero(pagos.getValueAt(i, 2)));
                        // Change goes only to rows whose forma is "01", never more than that row
                        // received, and each amount given is taken off what is left. With 5.00 to
                        // give and a single "01" row of 50.00, the vuelto is 5.00 and imp_cobrar
                        // is 45.00; other rows get 0 change and cobrar equal to recibido.
                        java.math.BigDecimal v = forma.equals("01") ? vuelto.max(java.math.BigDecimal.ZERO).min(recibido) : java.math.BigDecimal.ZERO;
                        vuelto = vuelto.subtract(v);
                        ps.setLong(1, mov);
                        ps.setString(2, forma);
                        // A tarjeta made only of zeros, an empty one, or "null" is stored as null.
                        ps.setString(3, tarjeta.matches("0*|null") ? null : tarjeta);
                        ps.setString(4, String.valueOf(pagos.getValueAt(i, 5)));
                        // The moneda in column 4 must parse as an int; anything else throws and
                        // the sale rolls back.
                        ps.setInt(5, Integer.parseInt(String.valueOf(pagos.getValueAt(i, 4)).trim()));
                        ps.setBigDecimal(6, recibido.subtract(v));
                        ps.setBigDecimal(7, recibido);
                        ps.setBigDecimal(8, v);
                        ps.executeUpdate();
                    }
                }
            }
            c.commit();
            return new Object[]{"Ok", venta, sucursal};
        } catch (SQLException | RuntimeException ex) {
            try {
                c.rollback();
            } catch (SQLException ignorada) {
                // la conexion se cierra igual
            }
            return new Object[]{"No se grabo la venta: " + ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    /**
     * Turns a cell into numeric text: commas are dropped as thousands separators, and null, empty
     * or "null" become "0". For example, "1,250.50" gives "1250.50".
     */
    private static String numero(Object valor) {
        String s = valor == null ? "" : String.valueOf(valor).replace(",", "").trim();
        return s.isEmpty() || s.equals("null") ? "0" : s;
    }
}
