package sysgrif.logic.facturacion;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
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
