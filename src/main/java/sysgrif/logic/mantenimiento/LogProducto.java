package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import sistema.IdSistema;
import sysgrif.ident.mantenimiento.IdProducto;

/**
 * Productos: consultas del catalogo y grabacion de un producto con su unidad y sus precios.
 */
public class LogProducto {

    private final DatabaseEntity params;

    public LogProducto(DatabaseEntity params) {
        this.params = params;
    }

    public ListTableModel v_producto(IdSistema id) {
        return DataSet.Vista(params, "v_producto", id.getCondicion());
    }

    public ListTableModel v_producto_stock(IdSistema id) {
        return DataSet.Vista(params, "v_producto_stock", id.getCondicion());
    }

    public ListTableModel v_producto_stock_detallado(IdSistema id) {
        return DataSet.Vista(params, "v_producto_stock_detallado", id.getCondicion());
    }

    public ListTableModel v_precios(IdSistema id) {
        return DataSet.Vista(params, "v_precios", id.getCondicion());
    }

    /** Producto en cada almacen de su empresa, con su stock e inventario activo (columna 9). */
    public ListTableModel v_producto_inventario(IdSistema id) {
        return DataSet.Vista(params, "v_producto_inventario", id.getCondicion());
    }

    public ListTableModel v_detproducto(IdSistema id) {
        return DataSet.Vista(params, "v_detproducto", id.getCondicion());
    }

    /**
     * Stock del producto en el almacen para un pedido (unidades de inventario, descontado lo que reservan las pre-ventas):
     * producto, almacen, disponible y (columna 3) lo que queda despues de la cantidad pedida en la unidad de venta id_unimed.
     */
    public ListTableModel stock_pedido(IdProducto p) {
        try {
            return new DataSet(params).Consultar("select s.id_producto, s.id_almacen, s.disponible, s.disponible - ? * coalesce("
                    + "(select nullif(u.valunidad, 0) from almacen.tbl_unidadventa u where u.id_unidadventa = ?), 1) as saldo"
                    + " from v_stock_pedido s where s.id_producto = ? and s.id_almacen = ?", p.getCantidad(), p.getId_unimed(),
                    p.getId_producto(), p.getId_almacen());
        } catch (SQLException ex) {
            throw new IllegalStateException("Error al leer v_stock_pedido: " + ex.getMessage(), ex);
        }
    }

    /**
     * Stock del producto en el almacen (unidades de inventario): producto, almacen, stock y (columna 3) lo que queda
     * despues de sacar la cantidad dada en la unidad de venta id_unimed.
     */
    public ListTableModel stock(IdProducto p) {
        try {
            return new DataSet(params).Consultar("select p.id_producto, ? as id_almacen, coalesce(s.stock, 0) as stock,"
                    + " coalesce(s.stock, 0) - ? * coalesce((select nullif(u.valunidad, 0) from almacen.tbl_unidadventa u"
                    + " where u.id_unidadventa = ?), 1) as saldo from almacen.tbl_producto p left join v_kardex_saldo s"
                    + " on s.id_producto = p.id_producto and s.id_almacen = ? where p.id_producto = ?", p.getId_almacen(),
                    p.getCantidad(), p.getId_unimed(), p.getId_almacen(), p.getId_producto());
        } catch (SQLException ex) {
            throw new IllegalStateException("Error al leer el stock: " + ex.getMessage(), ex);
        }
    }

    /** Producto por codigo o codigo de barras (columna descripcion), leible sin la conexion. */
    public ResultSet v_producto_r(IdProducto id) {
        return DataSet.Filas(params, "v_producto_r", id.getCondicion());
    }

    /** Carta del TPV del restaurante (columnas por nombre), leible sin la conexion. */
    public ResultSet V_PRODUCTOSTPVREST(IdSistema id) {
        return DataSet.Filas(params, "v_productostpvrest", id.getCondicion());
    }

    /** Filas del listado de productos para imprimir o exportar, leibles sin la conexion. */
    public ResultSet v_producto_report(IdSistema id) {
        return DataSet.Filas(params, "v_producto_report", id.getCondicion());
    }

    /**
     * Registra el producto con su unidad de inventario y sus precios (op 1), o los actualiza (op 2).
     * Devuelve {"Ok", id_producto} o {mensaje de error}.
     */
    public Object[] GrabarProducto(IdProducto p) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            c.setAutoCommit(false);
            String id;
            String producto = p.getOp() == 1
                    ? "insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,"
                    + " afecto_igv, controla_stock, id_estado, id_usuario, id_empresa) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                    + " returning id_producto"
                    : "update almacen.tbl_producto set (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,"
                    + " afecto_igv, controla_stock, id_estado, id_usuario) = (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                    + " where id_empresa = ? and id_producto = ? returning id_producto";
            try (PreparedStatement ps = c.prepareStatement(producto)) {
                ps.setString(1, p.getCodigo().trim());
                ps.setString(2, p.getNombrecompleto().trim());
                ps.setString(3, p.getNombrecorto().trim());
                ps.setString(4, p.getId_familia());
                ps.setString(5, p.getId_marca());
                ps.setInt(6, p.getId_unimed());
                ps.setBoolean(7, p.isAfecto_igv());
                ps.setBoolean(8, p.isControla_stock());
                ps.setInt(9, p.getId_estado());
                ps.setInt(10, Integer.parseInt(p.getId_usuario().trim()));
                ps.setInt(11, p.getId_empresa());
                if (p.getOp() != 1) {
                    ps.setString(12, p.getId_producto());
                }
                try (ResultSet rs = ps.executeQuery()) {
                    if (!rs.next()) {
                        c.rollback();
                        return new Object[]{"No existe el producto " + p.getId_producto()};
                    }
                    id = rs.getString(1);
                }
            }
            String precios = p.getOp() == 1
                    ? "insert into almacen.tbl_unidadventa (id_unimed, precio1, precio2, precio3, id_producto,"
                    + " predeterminado, unidad_inventario) values (?, ?, ?, ?, ?, true, true)"
                    : "update almacen.tbl_unidadventa set (id_unimed, precio1, precio2, precio3) = (?, ?, ?, ?)"
                    + " where id_producto = ? and unidad_inventario";
            try (PreparedStatement ps = c.prepareStatement(precios)) {
                ps.setInt(1, p.getId_unimed());
                ps.setBigDecimal(2, p.getPrecio1());
                ps.setBigDecimal(3, p.getPrecio2());
                ps.setBigDecimal(4, p.getPrecio3());
                ps.setString(5, id);
                ps.executeUpdate();
            }
            c.commit();
            Almacen.LPrecios.LPrecios(String.valueOf(p.getId_empresa()), params);
            return new Object[]{"Ok", id};
        } catch (SQLException ex) {
            try {
                c.rollback();
            } catch (SQLException ignorada) {
                // la conexion se cierra igual
            }
            return new Object[]{"23505".equals(ex.getSQLState())
                ? "Ya existe un producto con el codigo " + p.getCodigo().trim() : ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }
}
