/*
 * Reads warehouse and inventory views and writes inventory programs, inventory documents, counted
 * articles, initial-stock corrections and product kits. Each write opens its own connection from
 * params, turns autocommit off and returns {"Ok", result} on commit or {message} through fallo.
 * ActualizarItemsInventario and EliminarItemsInventario manage that transaction themselves; the
 * other writes pass a Trabajo to transaccion. Shared helpers keep the SQL short: id runs any
 * statement that returns a row and reads its first column, and planos flattens key arrays such as
 * doc into the parameter list. kardex rebuilds the stock movement of one counted article, so any
 * change to its row must be followed by a call to kardex.
 */
package sysgrif.logic.almacen;

import static sysgrif.logic.almacen.LogNotaIngreso.celda;
import static sysgrif.logic.almacen.LogNotaIngreso.ejecutar;
import static sysgrif.logic.almacen.LogNotaIngreso.num;
import static sysgrif.logic.almacen.LogNotaIngreso.set;
import static sysgrif.logic.almacen.LogNotaIngreso.texto;

import Almacen.EKitProducto;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.almacen.IdAlmacen;
import sysgrif.ident.mantenimiento.IdProducto;

/**
 * Almacenes y su informacion; inventarios programados con sus almacenes, documentos de inventario con sus familias,
 * los articulos contados de ellos, la correccion del stock inicial contado y los kits de productos.
 */
public class LogAlmacen {

    /**
     * Used both as the table name and as the value of the tabla column in kardex and serie rows,
     * which ties those rows to an id_detinventario.
     */
    private static final String TABLA = "almacen.tbl_detinventario";
    /**
     * The five-column key of an inventory document. It starts with a space so it can follow
     * "where". Its placeholders take values in the same order as every doc array built here.
     */
    private static final String DOCUMENTO = " id_inventario = ? and id_almacen = ? and id_comprobante = ? and serie = ?"
            + " and numero = ?";

    /**
     * Only connection data is kept; each call builds a new DataSet, so no connection is shared
     * between calls.
     */
    private final DatabaseEntity params;

    public LogAlmacen(DatabaseEntity params) {
        this.params = params;
    }

    /**
     * Rows of the view v_almacen, filtered by the condition the identifier carries.
     */
    public ListTableModel V_ALMACEN(IdSistema id) {
        return DataSet.Vista(params, "v_almacen", id.getCondicion());
    }

    /** Documentos de inventario, con lo que frmNewIngItemsinventario lee de su fila. */
    public ListTableModel v_docinventario(IdSistema id) {
        return DataSet.Vista(params, "v_docinventario", id.getCondicion());
    }

    /** Articulos contados de los documentos de inventario, con el stock del almacen. */
    public ListTableModel v_detinventario(IdSistema id) {
        return DataSet.Vista(params, "v_detinventario", id.getCondicion());
    }

    /**
     * Registra la cuenta del producto en su unidad en el documento activo (la reemplaza si ya se conto); con inventario
     * inicial que afecta el stock, la cuenta entra al almacen con sus series activas nuevas.
     * Devuelve {"Ok", id_detinventario} o {mensaje}.
     */
    public Object[] ActualizarItemsInventario(IdAlmacen a) {
        // The connection is opened before the try block; the finally block closes it on every
        // exit, including the early returns.
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            c.setAutoCommit(false);
            // Parsed before any write. A user id that is not numeric throws NumberFormatException,
            // which the catch below does not handle.
            int usuario = Integer.parseInt(a.getId_usuario().trim());
            Object[] doc = {a.getId_inventario(), a.getId_almacen(), a.getId_comprobante(), a.getSerie(), a.getNumero()};
            // "select 1" yields 1 when an active document matches and no row otherwise, which id
            // turns into 0.
            if (id(c, "select 1 from almacen.tbl_docinventario where id_estado = 1 and" + DOCUMENTO, doc) == 0) {
                return fallo(c, "No existe el documento de inventario activo " + a.getSerie() + "-" + a.getNumero());
            }
            // Quantity and cost appear twice because importe is computed in SQL as ? * ?. For
            // example, 4 units at 2.50 store an importe of 10.00. The order matches the column
            // list that follows.
            Object[] cuenta = {a.getCantidad(), a.getCostoPromedio(), a.getCantidad(), a.getCostoPromedio(),
                a.getCantidad_sistema(), a.isCantfectastock(), a.isInv_inicial(), usuario};
            // Tries the update first, so a product counted again in the same unit replaces its
            // earlier count. id_estado is reset to 1, which reactivates a removed row. The
            // parameters are the 8 values of cuenta, the 5 of doc, then the product and the unit,
            // 15 in all.
            long id = id(c, "update " + TABLA + " set (cantidad, costo, importe, cantidad_sistema, afecta_stock, inv_inicial,"
                    + " id_usuario, id_estado) = (?, ?, ? * ?, ?, ?, ?, ?, 1) where" + DOCUMENTO + " and id_producto = ?"
                    + " and id_unidad = ? returning id_detinventario", cuenta, doc, a.getId_producto(), a.getId_unimed());
            if (id == 0) {
                // Only runs when no row matched. doc is passed twice: once for the key columns and
                // once for the subquery. The subquery numbers the item as max + 1 over every row
                // of the document, whatever its state, so items 1 to 3 give 4.
                id = id(c, "insert into " + TABLA + " (cantidad, costo, importe, cantidad_sistema, afecta_stock, inv_inicial,"
                        + " id_usuario, id_inventario, id_almacen, id_comprobante, serie, numero, id_producto, id_unidad, item)"
                        + " values (?, ?, ? * ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, (select coalesce(max(item), 0) + 1 from " + TABLA
                        + " where" + DOCUMENTO + ")) returning id_detinventario", cuenta, doc, a.getId_producto(),
                        a.getId_unimed(), doc);
            }
            // Runs after both paths, so the stock movement always reflects the count just stored.
            kardex(c, id);
            // Old series of this row are always dropped. They come back only when the count is
            // initial inventory that affects stock.
            ejecutar(c, "delete from almacen.tbl_serie where tabla = ? and id_documento = ?", TABLA, id);
            if (a.isInv_inicial() && a.isCantfectastock()) {
                series(c, id, a);
            }
            // Commit happens only after the count, the kardex and the series have all succeeded.
            c.commit();
            return new Object[]{"Ok", id};
        } catch (IllegalStateException | SQLException ex) {
            return fallo(c, ex.getMessage());
        } finally {
            ds.CerrarConexion();
        }
    }

    /** Quita (id_estado dado) el articulo del documento de inventario, con lo que movio en el stock y sus series. */
    public Object[] EliminarItemsInventario(IdAlmacen a) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            c.setAutoCommit(false);
            // Sets the state the caller supplies. Only active rows (id_estado = 1) match, so
            // removing the same item twice reports that it is not counted. Parameters: state,
            // user, the five document keys, then the item.
            long id = id(c, "update " + TABLA + " set id_estado = ?, id_usuario = ? where" + DOCUMENTO + " and item = ?"
                    + " and id_estado = 1 returning id_detinventario", a.getId_estado(), Integer.parseInt(a.getId_usuario().trim()),
                    a.getId_inventario(), a.getId_almacen(), a.getId_comprobante(), a.getSerie(), a.getNumero(), a.getItem());
            if (id == 0) {
                return fallo(c, "El articulo " + a.getItem() + " no esta contado en el inventario " + a.getSerie() + "-"
                        + a.getNumero());
            }
            // The row is kept with its new state, but its stock movement and series are deleted
            // outright.
            ejecutar(c, "delete from almacen.tbl_kardex where tabla = ? and id_documento = ?", TABLA, id);
            ejecutar(c, "delete from almacen.tbl_serie where tabla = ? and id_documento = ?", TABLA, id);
            c.commit();
            return new Object[]{"Ok", id};
        } catch (SQLException ex) {
            return fallo(c, ex.getMessage());
        } finally {
            ds.CerrarConexion();
        }
    }

    /**
     * Rows of the view v_progrmacionesinventario, filtered by the condition of id.
     */
    public ListTableModel v_progrmacionesinventario(IdSistema id) {
        return DataSet.Vista(params, "v_progrmacionesinventario", id.getCondicion());
    }

    /** Stock inicial contado y valorizado por producto y almacen (frmReporteInicial). */
    public ListTableModel V_INVENTARIOVALORCIADOINICIAL_(IdSistema id) {
        return DataSet.Vista(params, "v_inventariovalorciadoinicial_", id.getCondicion());
    }

    /** Lo mismo para su impreso (rptInventarioInicial), leible sin la conexion. */
    public java.sql.ResultSet V_INVENTARIOVALORCIADOINICIAL(IdSistema id) {
        return DataSet.Filas(params, "v_inventariovalorciadoinicial_", id.getCondicion());
    }

    /** Stock fisico (kardex) por producto y almacen, de un producto o de todos si id_producto es vacio. */
    public ListTableModel FN_STOK_REAL(IdSistema id) {
        // The product is concatenated into a SQL literal, so single quotes are doubled (O'B
        // becomes O''B). A null product becomes the empty string.
        String producto = id.getId_producto() == null ? "" : id.getId_producto().replace("'", "''");
        return DataSet.Vista(params, "fn_stok_real('" + producto + "')", id.getCondicion());
    }

    /**
     * Rows of the view v_verificacion_inventario_inicial, filtered by the condition of id.
     */
    public ListTableModel v_verificacion_inventario_inicial(IdSistema id) {
        return DataSet.Vista(params, "v_verificacion_inventario_inicial", id.getCondicion());
    }

    /**
     * Programa un inventario de la empresa del usuario (op 1) o cambia su descripcion, fecha y estado (op 2).
     * Devuelve {"Ok", id_inventario} o {mensaje}.
     */
    public Object[] PROGRAMAINVENTARIO(IdAlmacen a) {
        // No duplicate message is given, so any SQL error returns its own text.
        return transaccion(null, c -> {
            // Shared by both operations. Op 1 inserts the company of the user's branch. If the
            // user or the branch is missing, the select inserts nothing and id yields 0. Any op
            // other than 1 takes the update, which adds id_inventario as the fifth parameter.
            Object[] datos = {texto(a.getGlosa()), a.getFecha(), a.getId_estado(), usuario(a)};
            long id = a.getOp() == 1
                    ? id(c, "insert into almacen.tbl_inventario (descripcion, fecha, id_estado, id_usuario, id_empresa)"
                            + " select ?, cast(? as timestamp), ?, u.id_usuario, s.id_empresa from seguridad.tbl_usuario u"
                            + " join tbl_sucursal s on s.id_sucursal = u.id_sucursal where u.id_usuario = ?"
                            + " returning id_inventario", datos)
                    : id(c, "update almacen.tbl_inventario set (descripcion, fecha, id_estado, id_usuario)"
                            + " = (?, cast(? as timestamp), ?, ?) where id_inventario = ? returning id_inventario", datos,
                            a.getId_inventario());
            // In op 1, 0 also means the user or the branch was not found, although the message
            // names the inventory.
            if (id == 0) {
                throw new IllegalStateException("No existe el inventario " + a.getId_inventario());
            }
            return id;
        });
    }

    /**
     * Asigna el almacen al inventario programado id_inventarionew (op 1) o cambia la asignacion del inventario
     * id_inventario (op 2), con su fecha, descripcion y estado. Devuelve {"Ok", id_inventario} o {mensaje}.
     */
    public Object[] GrabarProgramacioninventario(IdAlmacen a) {
        // SQLState 23505 (unique violation) is reported with this message instead of the driver
        // text.
        return transaccion("El almacen ya esta asignado a ese inventario", c -> {
            // id_inventarionew comes first. In op 2 the row-constructor update sets id_inventario
            // to it while matching the old id_inventario, which moves the assignment. RETURNING
            // then gives the new id.
            Object[] datos = {a.getId_inventarionew(), a.getId_almacen(), a.getId_tipoinventario(), a.getFecha(),
                texto(a.getGlosa()), a.getId_estado(), usuario(a)};
            // Column and value lists shared by the insert and by the update in (cols) = (vals)
            // form, so both keep the same parameter order.
            String columnas = "(id_inventario, id_almacen, id_tipoinventario, fecha, descripcion, id_estado, id_usuario)";
            String valores = "(?, ?, ?, cast(? as timestamp), ?, ?, ?)";
            long id = a.getOp() == 1
                    ? id(c, "insert into almacen.tbl_inventario_almacen " + columnas + " values " + valores
                            + " returning id_inventario", datos)
                    : id(c, "update almacen.tbl_inventario_almacen set " + columnas + " = " + valores
                            + " where id_inventario = ? and id_almacen = ? returning id_inventario", datos,
                            a.getId_inventario(), a.getId_almacen());
            if (id == 0) {
                throw new IllegalStateException("El almacen no esta asignado al inventario " + a.getId_inventario());
            }
            return id;
        });
    }

    /**
     * Registra el documento de inventario (op 1; si no trae inventario, es del ultimo inventario activo asignado a su
     * almacen) o cambia su fecha, descripcion y estado (op 2), con las familias que cubre (columna 0 del modelo).
     * Devuelve {"Ok", "serie-numero"} o {mensaje}.
     */
    public Object[] GrabarDcocumentoinventario(IdAlmacen a) {
        // Used for the duplicate message and as the value returned in "Ok".
        String documento = a.getSerie() + "-" + a.getNumero();
        return transaccion("Ya existe el documento de inventario " + documento, c -> {
            ModelClass m = a.getModelo();
            // Checked before any write, so a document is never saved without families.
            if (m == null || m.getRowCount() == 0) {
                throw new IllegalStateException("Agregue las familias que cubre el documento de inventario");
            }
            // An inventory of 0 means the caller chose none. The latest (highest id) active
            // assignment of the warehouse whose inventory is also active is used instead.
            long inventario = a.getId_inventario() != 0 ? a.getId_inventario() : id(c, "select ia.id_inventario"
                    + " from almacen.tbl_inventario_almacen ia join almacen.tbl_inventario i on i.id_inventario = ia.id_inventario"
                    + " where ia.id_almacen = ? and ia.id_estado = 1 and i.id_estado = 1 order by ia.id_inventario desc limit 1",
                    a.getId_almacen());
            if (inventario == 0) {
                throw new IllegalStateException("El almacen no tiene un inventario activo asignado");
            }
            // Built with the resolved inventory, so the insert, update and family rows all use the
            // same key.
            Object[] doc = {inventario, a.getId_almacen(), a.getId_comprobante(), a.getSerie(), a.getNumero()};
            Object[] datos = {a.getFecha(), texto(a.getNombreLargo()), a.getId_estado(), usuario(a)};
            if (a.getOp() == 1) {
                // Goes through id because RETURNING makes the insert a query. A repeated key fails
                // with 23505 and gets the duplicate message.
                id(c, "insert into almacen.tbl_docinventario (id_inventario, id_almacen, id_comprobante, serie, numero, fecha,"
                        + " descripcion, id_estado, id_usuario) values (?, ?, ?, ?, ?, cast(? as timestamp), ?, ?, ?)"
                        + " returning 1", doc, datos);
                // Only numbers of up to nine digits advance the counter, so they fit an Integer.
                // The counter only rises: with a series at 120, number 125 sets it to 125 and 110
                // leaves it as is. It is scoped to the company of the warehouse.
                if (a.getNumero().matches("\\d{1,9}")) {
                    ejecutar(c, "update tbl_series set numero = ? where id_comprobante = ? and serie = ? and numero < ?"
                            + " and id_empresa = (select id_empresa from almacen.tbl_almacen where id_almacen = ?)",
                            Integer.valueOf(a.getNumero()), a.getId_comprobante(), a.getSerie(), Integer.valueOf(a.getNumero()),
                            a.getId_almacen());
                }
            } else if (id(c, "update almacen.tbl_docinventario set (fecha, descripcion, id_estado, id_usuario)"
                    + " = (cast(? as timestamp), ?, ?, ?) where" + DOCUMENTO + " returning 1", datos, doc) == 0) {
                throw new IllegalStateException("No existe el documento de inventario " + documento);
            }
            // Families are replaced wholesale: all are deleted, then every model row is inserted
            // again.
            ejecutar(c, "delete from almacen.tbl_docinventario_familia where" + DOCUMENTO, doc);
            for (int r = 0; r < m.getRowCount(); r++) {
                // ON CONFLICT DO NOTHING lets a repeated family pass. That row returns nothing,
                // and id returns 0, which is ignored.
                id(c, "insert into almacen.tbl_docinventario_familia (id_inventario, id_almacen, id_comprobante, serie,"
                        + " numero, id_familia) values (?, ?, ?, ?, ?, ?) on conflict do nothing returning 1", doc,
                        texto(celda(m, r, 0)).trim());
            }
            return documento;
        });
    }

    /**
     * Corrige el stock inicial contado del producto en la unidad id_unimed y el almacen: el ultimo conteo queda con la
     * cantidad y el costo dados (en la unidad de inventario si unidad_inventario) y los anteriores se quitan, con lo
     * que movian en el stock. Devuelve {"Ok", id_detinventario} o {mensaje}.
     */
    public Object[] VerificarInventarioInicial(IdProducto p) {
        return transaccion(null, c -> {
            // Null or negative values are rejected; zero stock or zero cost is allowed.
            if (p.getStock() == null || p.getStock().signum() < 0 || p.getCostoUnitario() == null
                    || p.getCostoUnitario().signum() < 0) {
                throw new IllegalStateException("El stock y el costo inicial no pueden ser negativos");
            }
            // Active initial counts of the product, unit and warehouse. The same subquery is
            // reused below with clave as its three parameters.
            String conteos = "select id_detinventario from " + TABLA + " where inv_inicial and id_estado = 1"
                    + " and id_producto = ? and id_unidad = ? and id_almacen = ?";
            Object[] clave = {p.getId_producto(), p.getId_unimed(), p.getId_almacen()};
            // The latest count is the one kept. If there is none, max gives NULL, which id reads
            // as 0.
            long id = id(c, "select max(id_detinventario) from (" + conteos + ") t", clave);
            if (id == 0) {
                throw new IllegalStateException("El producto no tiene stock inicial en esa unidad y almacen");
            }
            // planos(TABLA, clave) yields tabla followed by the three keys. This deletes the
            // movements of every count, the kept one included; kardex rebuilds that one at the
            // end.
            ejecutar(c, "delete from almacen.tbl_kardex where tabla = ? and id_documento in (" + conteos + ")",
                    planos(TABLA, clave));
            // Every other active count goes to state 2. planos(clave, id) yields the three keys,
            // then the id to spare.
            ejecutar(c, "update " + TABLA + " set id_estado = 2 where id_detinventario in (" + conteos + ")"
                    + " and id_detinventario <> ?", planos(clave, id));
            // importe is stock times cost (10 at 3.50 gives 35.00). The first boolean parameter
            // decides whether the unit switches to the product's inventory unit. Otherwise
            // coalesce keeps the current unit.
            ejecutar(c, "update " + TABLA + " d set cantidad = ?, costo = ?, importe = ? * ?, id_unidad = coalesce((select"
                    + " u.id_unidadventa from almacen.tbl_unidadventa u where ? and u.id_producto = d.id_producto"
                    + " and u.unidad_inventario), d.id_unidad) where id_detinventario = ?", p.getStock(), p.getCostoUnitario(),
                    p.getStock(), p.getCostoUnitario(), p.isUnidad_inventario(), id);
            // Rebuilt after the unit change, so the movement uses the valunidad of the unit now
            // stored.
            kardex(c, id);
            return id;
        });
    }

    /**
     * Graba el kit: su documento KIT con sus componentes, la nota de salida de los componentes (cantidad por kit por
     * los kits, a su costo) y la nota de ingreso de los kits (al costo por kit), con lo que mueven en el stock, y
     * numera las tres series. Devuelve {"Ok", id_kit} o {mensaje}.
     */
    public Object[] GrabarKit(EKitProducto k) {
        return transaccion("Ya existe el kit o una de sus notas con ese numero", c -> {
            // Validated inside the transaction, before anything is inserted.
            if (k.getCantidad() == null || k.getCantidad().signum() <= 0) {
                throw new IllegalStateException("La cantidad de kits debe ser mayor que cero");
            }
            if (texto(k.getId_concepto()).isBlank()) {
                throw new IllegalStateException("Seleccione el concepto del kit");
            }
            // The kit header comes first because its id is the reference carried by both notes.
            long kit = id(c, "insert into almacen.tbl_kit (id_sucursal, id_comprobante, serie, numero, fecha, id_almacen,"
                    + " id_producto, id_unidadventa, cantidad, precio, id_concepto, glosa, id_usuario) values (?, ?, ?, ?,"
                    + " cast(? as timestamp), ?, ?, ?, ?, ?, ?, ?, ?) returning id_kit", k.getId_sucursal(),
                    k.getId__comprobante__kit(), k.getSerie__kit(), k.getNumero__kit(), k.getFecha(), k.getId_almacen(),
                    k.getId_producto(), k.getId_unidadventa(), k.getCantidad(), k.getPrecio(), k.getId_concepto(),
                    texto(k.getGlosa()), Integer.parseInt(k.getId_usuario().trim()));
            // Both note headers are created before the lines, because each line needs its note id.
            long ns = nota(c, k, kit, false, k.getID__COMPROBANTE__NS(), k.getSERIE__NS(), k.getNUMERO__NS());
            long ni = nota(c, k, kit, true, k.getID__COMPROBANTE__NI(), k.getSERIE__NI(), k.getNUMERO__NI());
            ModelClass m = k.getModelo();
            // Counts only accepted rows, so the numbers in tbl_detkit and in the exit note stay
            // consecutive.
            int item = 0;
            for (int r = 0; r < m.getRowCount(); r++) {
                String producto = texto(celda(m, r, 1)).trim();
                BigDecimal cantidad = num(celda(m, r, 5));
                // Skips rows with a blank product, a quantity of zero or less, or column 13 equal
                // to "3".
                if (producto.isEmpty() || cantidad.signum() <= 0 || "3".equals(texto(celda(m, r, 13)).trim())) {
                    continue;
                }
                // The quantity that leaves stock is the quantity per kit times the kit count: 2
                // per kit times 5 kits gives 10. tbl_detkit keeps the per-kit quantity with the
                // unit linea resolved.
                int unidad = linea(c, k, ns, false, ++item, producto, num(celda(m, r, 10)).intValue(),
                        cantidad.multiply(k.getCantidad()), num(celda(m, r, 6)));
                ejecutar(c, "insert into almacen.tbl_detkit (id_kit, item, id_producto, id_unidad, cantidad, costo)"
                        + " values (?, ?, ?, ?, ?, ?)", kit, item, producto, unidad, cantidad, num(celda(m, r, 6)));
            }
            // Throwing here aborts the whole kit, including both notes already inserted.
            if (item == 0) {
                throw new IllegalStateException("El kit no tiene componentes con producto y cantidad");
            }
            // The entry note has a single line: the kits themselves, in their sale unit, at the
            // price per kit.
            linea(c, k, ni, true, 1, k.getId_producto(), k.getId_unidadventa(), k.getCantidad(), k.getPrecio());
            // The gross, sale and net amounts of both notes are all set to the sum of their line
            // totals.
            ejecutar(c, "update almacen.tbl_movalmacen m set (imp_bruto, valor_venta, imp_neto) = (select sum(d.total),"
                    + " sum(d.total), sum(d.total) from almacen.tbl_detmovalmacen d where d.id_movimiento = m.id_movimiento)"
                    + " where m.id_movimiento in (?, ?)", ns, ni);
            ejecutar(c, "update almacen.tbl_kit set (id_movimiento_ns, id_movimiento_ni) = (?, ?) where id_kit = ?", ns, ni, kit);
            // The three series are numbered last, in the same transaction, so they only advance if
            // the kit commits.
            numerar(c, k.getId_sucursal(), k.getId__comprobante__kit(), k.getSerie__kit(), k.getNumero__kit());
            numerar(c, k.getId_sucursal(), k.getID__COMPROBANTE__NS(), k.getSERIE__NS(), k.getNUMERO__NS());
            numerar(c, k.getId_sucursal(), k.getID__COMPROBANTE__NI(), k.getSERIE__NI(), k.getNUMERO__NI());
            return kit;
        });
    }

    /** Cabecera de la nota de ingreso (34: ingreso de produccion) o de salida (10: salida a produccion) del kit. */
    private static long nota(Connection c, EKitProducto k, long kit, boolean ingreso, int comprobante, String serie,
            String numero) throws SQLException {
        // The transaction code is 34 for entry and 10 for exit, sent as text. The kit id is stored
        // as text in codigorefk, and the date fills both fecha and fec_ingalmacen.
        return id(c, "insert into almacen.tbl_movalmacen (ingreso, id_sucursal, id_comprobante, serie, numero, fecha,"
                + " fec_ingalmacen, id_almacen, id_tranzaccion, id_proveedor, id_moneda, id_tipocambio, id_igv, glosa,"
                + " id_vendedor, schema_ref, tabla_ref, codigorefk, id_usuario) values (?, ?, ?, ?, ?, cast(? as timestamp),"
                + " cast(? as timestamp), ?, ?, '', ?, ?, ?, ?, ?, 'almacen', 'tbl_kit', ?, ?) returning id_movimiento", ingreso,
                k.getId_sucursal(), comprobante, serie, numero, k.getFecha(), k.getFecha(), k.getId_almacen(),
                ingreso ? "34" : "10", k.getId_moneda(), k.getId_tipocambio(), k.getId_igv(), texto(k.getGlosa()),
                k.getId_vendedor(), String.valueOf(kit), Integer.parseInt(k.getId_usuario().trim()));
    }

    /**
     * Linea de la nota: cantidad en la unidad de venta (la de inventario si no se da) a su costo, y su movimiento de
     * stock (sale de la nota de salida si alcanza el stock). Devuelve el id de la unidad.
     */
    private static int linea(Connection c, EKitProducto k, long nota, boolean ingreso, int item, String producto, int unidad,
            BigDecimal cantidad, BigDecimal costo) throws SQLException {
        Object[] u;
        // Ordering by "id_unidadventa = ? desc" puts the requested unit first, then the inventory
        // unit. An unknown unit therefore falls back to that one. The stock is the kardex sum for
        // the product in this warehouse, in base units.
        try (PreparedStatement ps = c.prepareStatement("select uv.id_unidadventa, uv.valunidad, p.controla_stock,"
                + " coalesce((select sum(x.cantidad) from almacen.tbl_kardex x where x.id_almacen = ?"
                + " and x.id_producto = p.id_producto), 0), p.nombrecompleto, un.abreviatura from almacen.tbl_producto p"
                + " join almacen.tbl_unidadventa uv on uv.id_producto = p.id_producto"
                + " join almacen.tbl_unimed un on un.id_unimed = uv.id_unimed"
                + " where p.id_producto = ? order by uv.id_unidadventa = ? desc, uv.unidad_inventario desc limit 1")) {
            set(ps, k.getId_almacen(), producto, unidad);
            try (ResultSet rs = ps.executeQuery()) {
                // No row is returned when the product is missing or has no sale units.
                if (!rs.next()) {
                    throw new IllegalStateException("No existe el producto " + producto);
                }
                u = new Object[]{rs.getInt(1), rs.getBigDecimal(2), rs.getBoolean(3), rs.getBigDecimal(4), rs.getString(5),
                    rs.getString(6)};
            }
        }
        // A valunidad of zero or less is treated as 1.
        BigDecimal valunidad = ((BigDecimal) u[1]).signum() > 0 ? (BigDecimal) u[1] : BigDecimal.ONE;
        // Converts to base units: 3 boxes with a valunidad of 12 give 36.
        BigDecimal unidades = cantidad.multiply(valunidad);
        // Checked only for exit lines of products that control stock. With a stock of 30 and 36
        // leaving, it fails with "hay 30 y salen 36".
        if (!ingreso && (Boolean) u[2] && ((BigDecimal) u[3]).compareTo(unidades) < 0) {
            throw new IllegalStateException("Stock insuficiente de " + u[4] + ": hay "
                    + ((BigDecimal) u[3]).stripTrailingZeros().toPlainString() + " y salen "
                    + unidades.stripTrailingZeros().toPlainString());
        }
        // subtotal, total and imp_bruto are each quantity times cost. The resolved unit fills both
        // id_unidad and id_unidadventa.
        ejecutar(c, "insert into almacen.tbl_detmovalmacen (id_movimiento, item, id_producto, descripcion, unidad, cantidad,"
                + " precio, subtotal, total, imp_bruto, id_unidad, costo_almacen, valunidad, id_unidadventa)"
                + " values (?, ?, ?, ?, ?, ?, ?, ? * ?, ? * ?, ? * ?, ?, ?, ?, ?)", nota, item, producto, u[4], u[5], cantidad,
                costo, cantidad, costo, cantidad, costo, cantidad, costo, u[0], costo, valunidad, u[0]);
        // Inserts nothing for products that do not control stock. Exits are negated, and the cost
        // is per base unit to 4 decimals: a box at 24 with a valunidad of 12 gives 2.0000.
        ejecutar(c, "insert into almacen.tbl_kardex (id_almacen, id_producto, fecha, id_tranzaccion, cantidad, costo, tabla,"
                + " id_documento, id_usuario) select ?, id_producto, cast(? as timestamp), ?, ?, ?, 'almacen.tbl_movalmacen',"
                + " ?, ? from almacen.tbl_producto where id_producto = ? and controla_stock", k.getId_almacen(), k.getFecha(),
                ingreso ? 34 : 10, ingreso ? unidades : unidades.negate(), costo.divide(valunidad, 4, RoundingMode.HALF_UP),
                nota, Integer.parseInt(k.getId_usuario().trim()), producto);
        // Returned so GrabarKit can store the unit actually used in tbl_detkit.
        return (Integer) u[0];
    }

    /** Deja en la serie el numero emitido, si es mayor que el que tiene. */
    private static void numerar(Connection c, int sucursal, int comprobante, String serie, String numero) throws SQLException {
        // Same rule as for inventory documents: only numbers of up to nine digits, and the counter
        // only rises. Here the counter is matched by branch rather than by company.
        if (texto(numero).matches("\\d{1,9}")) {
            ejecutar(c, "update tbl_series set numero = ? where id_sucursal = ? and id_comprobante = ? and serie = ?"
                    + " and numero < ?", Integer.valueOf(numero), sucursal, comprobante, serie, Integer.valueOf(numero));
        }
    }

    /** Lo que el articulo contado mueve en el stock: su cuenta, si es inventario inicial que afecta el stock. */
    private static void kardex(Connection c, long id) throws SQLException {
        // Deleting first makes the call repeatable. When the row is not an initial count that
        // affects stock, or its product does not control stock, the insert selects nothing and
        // only the delete takes effect.
        ejecutar(c, "delete from almacen.tbl_kardex where tabla = ? and id_documento = ?", TABLA, id);
        // The quantity is converted to base units with the valunidad of the counted unit. No date
        // column is set.
        ejecutar(c, "insert into almacen.tbl_kardex (id_almacen, id_producto, cantidad, costo, tabla, id_documento,"
                + " id_usuario) select d.id_almacen, d.id_producto, d.cantidad * u.valunidad, d.costo, ?, d.id_detinventario,"
                + " d.id_usuario from " + TABLA + " d join almacen.tbl_unidadventa u on u.id_unidadventa = d.id_unidad"
                + " join almacen.tbl_producto p on p.id_producto = d.id_producto"
                + " where d.id_detinventario = ? and d.inv_inicial and d.afecta_stock and p.controla_stock", TABLA, id);
    }

    /**
     * The work run inside transaccion. It may throw IllegalStateException to return a validation
     * message.
     */
    private interface Trabajo {

        /**
         * The value returned becomes the second element of {"Ok", value}.
         */
        Object hacer(Connection c) throws SQLException;
    }

    /** Hace el trabajo en una transaccion: {"Ok", lo que devuelve} o {mensaje} (duplicado, si repite una clave). */
    private Object[] transaccion(String duplicado, Trabajo t) {
        // Exceptions other than these two are not caught. The finally block still closes the
        // connection.
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            c.setAutoCommit(false);
            Object id = t.hacer(c);
            c.commit();
            return new Object[]{"Ok", id};
        } catch (IllegalStateException ex) {
            return fallo(c, ex.getMessage());
        } catch (SQLException ex) {
            // 23505 is the unique-violation state. When a duplicate message is given it replaces
            // the driver text; any other SQL error returns its own message.
            return fallo(c, duplicado != null && "23505".equals(ex.getSQLState()) ? duplicado : ex.getMessage());
        } finally {
            ds.CerrarConexion();
        }
    }

    /**
     * Parses the trimmed user id; a value that is not numeric throws NumberFormatException.
     */
    private static int usuario(IdAlmacen a) {
        return Integer.parseInt(a.getId_usuario().trim());
    }

    /** Series activas nuevas (id_serie 0) del articulo, en el almacen del inventario. */
    private static void series(Connection c, long id, IdAlmacen a) throws SQLException {
        // A null model registers no series.
        ModelClass m = a.getModelSeries();
        for (int r = 0; m != null && r < m.getRowCount(); r++) {
            String serie = texto(celda(m, r, 1)).trim();
            // Keeps only rows with a non-blank serie, column 8 equal to 1 and column 5 equal to
            // zero.
            if (serie.isEmpty() || num(celda(m, r, 8)).intValue() != 1 || num(celda(m, r, 5)).signum() != 0) {
                continue;
            }
            try {
                ejecutar(c, "insert into almacen.tbl_serie (id_producto, id_almacen, serie, tabla, id_documento)"
                        + " values (?, ?, ?, ?, ?)", a.getId_producto(), a.getId_almacen(), serie, TABLA, id);
            } catch (SQLException ex) {
                // A repeated serial number becomes a readable message. Any other SQL error is
                // rethrown.
                if ("23505".equals(ex.getSQLState())) {
                    throw new IllegalStateException("La serie " + serie + " del producto " + a.getId_producto()
                            + " ya esta registrada");
                }
                throw ex;
            }
        }
    }

    /** Primera columna de la primera fila que devuelve la sentencia (los arreglos se aplanan); 0 si no hay. */
    private static long id(Connection c, String sql, Object... valores) throws SQLException {
        // Uses executeQuery, so it also serves insert and update statements with RETURNING. Only
        // the first row is read.
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            set(ps, planos(valores));
            try (ResultSet rs = ps.executeQuery()) {
                // No row gives 0, and so does a NULL first column, because getLong returns 0 for
                // SQL NULL.
                return rs.next() ? rs.getLong(1) : 0;
            }
        }
    }

    /** Los valores con los arreglos aplanados. */
    private static Object[] planos(Object... valores) {
        // Flattens only one level, and only Object[] values: planos(TABLA, {"P1", 3, 2}) gives
        // {TABLA, "P1", 3, 2}.
        List<Object> planos = new ArrayList<>();
        for (Object v : valores) {
            if (v instanceof Object[] arreglo) {
                planos.addAll(Arrays.asList(arreglo));
            } else {
                planos.add(v);
            }
        }
        return planos.toArray();
    }

    /**
     * Passes the connection and the message to LogNotaIngreso.fallo. Callers tell a failure apart
     * because the array has a single element.
     */
    private static Object[] fallo(Connection c, String mensaje) {
        LogNotaIngreso.fallo(c, mensaje, null);
        return new Object[]{mensaje};
    }
}
