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
 * Comprobantes de venta: el registro de ventas (grilla, impreso, libro Excel y libros electronicos PLE).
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
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        try (Statement st = ds.getConecion().createStatement();
                ResultSet rs = st.executeQuery("select * from v_registroventas_r " + id.getCondicion())) {
            CachedRowSet filas = RowSetProvider.newFactory().createCachedRowSet();
            filas.populate(rs);
            return filas;
        } catch (SQLException ex) {
            throw new IllegalStateException("Error al leer v_registroventas_r: " + ex.getMessage(), ex);
        } finally {
            ds.CerrarConexion();
        }
    }
}
