package sysgrif.logic.configuracion;

import database.DataSet;
import database.DatabaseEntity;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Correlativos de las series de comprobantes (tbl_series.numero es el ultimo numero usado).
 */
public class LogCorrelativos {

    private final DatabaseEntity params;

    public LogCorrelativos(DatabaseEntity params) {
        this.params = params;
    }

    /** Deja la serie para que su siguiente comprobante lleve el numero dado. Devuelve {"Ok", id_serie} o {mensaje}. */
    public Object[] ActualizarCorrelativo(int id_empresa, int id_comprobante, String serie, int siguiente) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        try (PreparedStatement ps = ds.getConecion().prepareStatement("update tbl_series set numero = ?"
                + " where id_empresa = ? and id_comprobante = ? and serie = ? returning id_serie")) {
            ps.setInt(1, siguiente - 1);
            ps.setInt(2, id_empresa);
            ps.setInt(3, id_comprobante);
            ps.setString(4, serie);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? new Object[]{"Ok", rs.getInt(1)} : new Object[]{"No existe la serie " + serie};
            }
        } catch (SQLException ex) {
            return new Object[]{ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }
}
