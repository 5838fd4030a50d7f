package sysgrif.logic.facturacion;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;
import sistema.IdSistema;

/**
 * Comprobantes de venta: el registro de ventas (grilla, impreso, libro Excel y libros electronicos PLE), los reportes
 * de ventas y las ventas pendientes de despacho.
 */
public class LogFacturacion {

    private final DatabaseEntity params;

    public LogFacturacion(DatabaseEntity params) {
        this.params = params;
    }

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
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try (PreparedStatement ps = c.prepareStatement("insert into ventas.tbl_despacho_documento (id_despacho,"
                + " id_facturacion, id_sucursal) select ?, ?, ? where not exists (select 1 from ventas.tbl_despacho_documento"
                + " where id_facturacion = ? and id_sucursal = ?)")) {
            c.setAutoCommit(false);
            int n = 0;
            for (long[] v : ventas) {
                ps.setLong(1, id_despacho);
                ps.setLong(2, v[0]);
                ps.setInt(3, (int) v[1]);
                ps.setLong(4, v[0]);
                ps.setInt(5, (int) v[1]);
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

    private ResultSet filas(String vista, IdSistema id) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        try (Statement st = ds.getConecion().createStatement();
                ResultSet rs = st.executeQuery("select * from " + vista + " " + id.getCondicion())) {
            CachedRowSet filas = RowSetProvider.newFactory().createCachedRowSet();
            filas.populate(rs);
            return filas;
        } catch (SQLException ex) {
            throw new IllegalStateException("Error al leer " + vista + ": " + ex.getMessage(), ex);
        } finally {
            ds.CerrarConexion();
        }
    }
}
