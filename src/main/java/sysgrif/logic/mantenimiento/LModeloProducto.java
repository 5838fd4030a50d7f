/*
 * Saves one vehicle model row and reports the new or updated id. GrabarModelo collects the
 * entity's 28 field values in the order of COLUMNAS and builds an insert or update with one
 * placeholder per value, against the table the entity names. It binds the values by position and
 * reads back the id the statement returns. SQL failures come back as a one-element array holding
 * the driver message instead of being thrown.
 */
package sysgrif.logic.mantenimiento;

import database.DataSet;
import database.DatabaseEntity;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import sysgrif.ident.mantenimiento.EModeloProducto;

/**
 * Grabacion de los modelos (vehiculos) de cada marca.
 */
public class LModeloProducto {

    /**
     * The column order must match the valores array in GrabarModelo one to one; adding a column
     * without adding its value at the same position shifts every later bind.
     */
    private static final String COLUMNAS = "descripcion_larga, descripcion_corta, id_marca, versions, potencia_motor,"
            + " combustible1, combustible2, carroceria, formula_rodante, nro_ruedas, traccion, nro_ejes, dist_entre_ejes,"
            + " longitud, ancho, altura, nro_puertas, peso_bruto, peso_neto, carga_util, nro_asientos, nro_pasajeros,"
            + " nro_cilindros, cilindrada, codigo_cayman, tiempo_garantia, id_estado, id_usuario";

    private final DatabaseEntity params;

    public LModeloProducto(DatabaseEntity params) {
        this.params = params;
    }

    /**
     * Registra el modelo en su tabla (op 1) o actualiza el de id_modelo (op 2).
     * Devuelve {"Ok", id_modelo} o {mensaje de error}.
     */
    public Object[] GrabarModelo(EModeloProducto m) {
        // id_usuario arrives as text and is trimmed and parsed here; a non-numeric value throws
        // NumberFormatException before any connection is opened, and the SQLException catch below
        // does not turn it into an error array.
        Object[] valores = {m.getDescripcion_larga(), m.getDescripcion_corta(), m.getId_marca(), m.getVersions(),
            m.getPotencia_motor(), m.getCombustible1(), m.getCombustible2(), m.getCarroceria(), m.getFormula_rodante(),
            m.getNro_ruedas(), m.getTraccion(), m.getNro_ejes(), m.getDist_entre_ejes(), m.getLongitud(), m.getAncho(),
            m.getAltura(), m.getNro_puertas(), m.getPeso_bruto(), m.getPeso_neto(), m.getCarga_util(), m.getNro_asientos(),
            m.getNro_pasajeros(), m.getNro_cilindros(), m.getCilindrada(), m.getCodigo_cayman(), m.getTiempo_garantia(),
            m.getId_estado(), Integer.valueOf(m.getId_usuario().trim())};
        // With 28 values this yields "?" followed by 27 ", ?", giving 28 markers, one per column.
        String marcas = "?" + ", ?".repeat(valores.length - 1);
        // Only op 1 inserts; any other op updates, and that branch adds a 29th marker for the
        // id_modelo filter.
        String sql = m.getOp() == 1
                ? "insert into " + m.getTabla() + " (" + COLUMNAS + ") values (" + marcas + ") returning id_modelo"
                : "update " + m.getTabla() + " set (" + COLUMNAS + ") = (" + marcas + ") where id_modelo = ? returning id_modelo";
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        try (PreparedStatement ps = ds.getConecion().prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            // For an update the model id goes at position valores.length + 1, which is 29, after
            // all the column values.
            if (m.getOp() != 1) {
                ps.setLong(valores.length + 1, m.getId_modelo());
            }
            try (ResultSet rs = ps.executeQuery()) {
                // The returning clause gives one row when a row was written; an update whose
                // id_modelo matches nothing returns no row and yields the not-found message.
                return rs.next() ? new Object[]{"Ok", rs.getLong(1)} : new Object[]{"No existe el modelo " + m.getId_modelo()};
            }
        } catch (SQLException ex) {
            return new Object[]{ex.getMessage()};
        } finally {
            // The finally block closes the connection on every path, including the returns inside
            // the try.
            ds.CerrarConexion();
        }
    }
}
