package sysgrif.logic.almacen;

import static sysgrif.logic.almacen.LogNotaIngreso.celda;
import static sysgrif.logic.almacen.LogNotaIngreso.ejecutar;
import static sysgrif.logic.almacen.LogNotaIngreso.num;
import static sysgrif.logic.almacen.LogNotaIngreso.set;
import static sysgrif.logic.almacen.LogNotaIngreso.texto;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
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

/**
 * Almacenes y su informacion, y los articulos contados de los documentos de inventario.
 */
public class LogAlmacen {

    private static final String TABLA = "almacen.tbl_detinventario";
    private static final String DOCUMENTO = " id_inventario = ? and id_almacen = ? and id_comprobante = ? and serie = ?"
            + " and numero = ?";

    private final DatabaseEntity params;

    public LogAlmacen(DatabaseEntity params) {
        this.params = params;
    }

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
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            c.setAutoCommit(false);
            int usuario = Integer.parseInt(a.getId_usuario().trim());
            Object[] doc = {a.getId_inventario(), a.getId_almacen(), a.getId_comprobante(), a.getSerie(), a.getNumero()};
            if (id(c, "select 1 from almacen.tbl_docinventario where id_estado = 1 and" + DOCUMENTO, doc) == 0) {
                return fallo(c, "No existe el documento de inventario activo " + a.getSerie() + "-" + a.getNumero());
            }
            Object[] cuenta = {a.getCantidad(), a.getCostoPromedio(), a.getCantidad(), a.getCostoPromedio(),
                a.getCantidad_sistema(), a.isCantfectastock(), a.isInv_inicial(), usuario};
            long id = id(c, "update " + TABLA + " set (cantidad, costo, importe, cantidad_sistema, afecta_stock, inv_inicial,"
                    + " id_usuario, id_estado) = (?, ?, ? * ?, ?, ?, ?, ?, 1) where" + DOCUMENTO + " and id_producto = ?"
                    + " and id_unidad = ? returning id_detinventario", cuenta, doc, a.getId_producto(), a.getId_unimed());
            if (id == 0) {
                id = id(c, "insert into " + TABLA + " (cantidad, costo, importe, cantidad_sistema, afecta_stock, inv_inicial,"
                        + " id_usuario, id_inventario, id_almacen, id_comprobante, serie, numero, id_producto, id_unidad, item)"
                        + " values (?, ?, ? * ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, (select coalesce(max(item), 0) + 1 from " + TABLA
                        + " where" + DOCUMENTO + ")) returning id_detinventario", cuenta, doc, a.getId_producto(),
                        a.getId_unimed(), doc);
            }
            ejecutar(c, "delete from almacen.tbl_kardex where tabla = ? and id_documento = ?", TABLA, id);
            ejecutar(c, "insert into almacen.tbl_kardex (id_almacen, id_producto, cantidad, costo, tabla, id_documento,"
                    + " id_usuario) select d.id_almacen, d.id_producto, d.cantidad * u.valunidad, d.costo, ?, d.id_detinventario,"
                    + " d.id_usuario from " + TABLA + " d join almacen.tbl_unidadventa u on u.id_unidadventa = d.id_unidad"
                    + " join almacen.tbl_producto p on p.id_producto = d.id_producto"
                    + " where d.id_detinventario = ? and d.inv_inicial and d.afecta_stock and p.controla_stock", TABLA, id);
            if (a.isInv_inicial() && a.isCantfectastock()) {
                series(c, id, a);
            }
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
            long id = id(c, "update " + TABLA + " set id_estado = ?, id_usuario = ? where" + DOCUMENTO + " and item = ?"
                    + " and id_estado = 1 returning id_detinventario", a.getId_estado(), Integer.parseInt(a.getId_usuario().trim()),
                    a.getId_inventario(), a.getId_almacen(), a.getId_comprobante(), a.getSerie(), a.getNumero(), a.getItem());
            if (id == 0) {
                return fallo(c, "El articulo " + a.getItem() + " no esta contado en el inventario " + a.getSerie() + "-"
                        + a.getNumero());
            }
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

    /** Series activas nuevas (id_serie 0) del articulo, en el almacen del inventario. */
    private static void series(Connection c, long id, IdAlmacen a) throws SQLException {
        ModelClass m = a.getModelSeries();
        for (int r = 0; m != null && r < m.getRowCount(); r++) {
            String serie = texto(celda(m, r, 1)).trim();
            if (serie.isEmpty() || num(celda(m, r, 8)).intValue() != 1 || num(celda(m, r, 5)).signum() != 0) {
                continue;
            }
            try {
                ejecutar(c, "insert into almacen.tbl_serie (id_producto, id_almacen, serie, tabla, id_documento)"
                        + " values (?, ?, ?, ?, ?)", a.getId_producto(), a.getId_almacen(), serie, TABLA, id);
            } catch (SQLException ex) {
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
        List<Object> planos = new ArrayList<>();
        for (Object v : valores) {
            if (v instanceof Object[] arreglo) {
                planos.addAll(Arrays.asList(arreglo));
            } else {
                planos.add(v);
            }
        }
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            set(ps, planos.toArray());
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getLong(1) : 0;
            }
        }
    }

    private static Object[] fallo(Connection c, String mensaje) {
        LogNotaIngreso.fallo(c, mensaje, null);
        return new Object[]{mensaje};
    }
}
