/*
 * Inserts or updates one sales commission rule in ventas.tbl_tipocomision and returns its id.
 * Grabar picks the statement by op, binds the ten column values by position, and for updates binds
 * the rule id eleventh. SQL failures come back as a one-element message array.
 */
package sysgrif.logic.mantenimiento;

import database.DataSet;
import database.DatabaseEntity;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import sysgrif.ident.mantenimiento.IdComision;

/**
 * Grabacion de las reglas de comision de venta.
 */
public class LogMantComision {

    /**
     * These ten columns line up with the ten markers in Grabar and with the bind positions 1 to
     * 10; the two date columns sit at positions 4 and 5.
     */
    private static final String COLUMNAS = "id_empresa, descripcion, porcentaje, fecha_inicio, fecha_fin, id_tipoventa,"
            + " imp_desde, imp_hasta, id_estado, id_usuario";

    private final DatabaseEntity params;

    public LogMantComision(DatabaseEntity params) {
        this.params = params;
    }

    /**
     * Registra la regla (op 1) o actualiza la de id_tipocomision (op 2).
     * Devuelve {"Ok", id_tipocomision} o {mensaje de error}.
     */
    public Object[] Grabar(IdComision c) {
        // The start and end dates are bound as text and cast to date by the database, so they must
        // be in a format the database parses, or the statement fails with an SQLException.
        String valores = "?, ?, ?, cast(? as date), cast(? as date), ?, ?, ?, ?, ?";
        // Only op 1 inserts; every other op updates and needs the extra eleventh marker for
        // id_tipocomision.
        String sql = c.getOp() == 1
                ? "insert into ventas.tbl_tipocomision (" + COLUMNAS + ") values (" + valores + ") returning id_tipocomision"
                : "update ventas.tbl_tipocomision set (" + COLUMNAS + ") = (" + valores + ") where id_tipocomision = ?"
                + " returning id_tipocomision";
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        try (PreparedStatement ps = ds.getConecion().prepareStatement(sql)) {
            ps.setInt(1, c.getId_empresa());
            // The description is trimmed before saving, so surrounding spaces typed on screen are
            // not stored.
            ps.setString(2, c.getDescripcion().trim());
            ps.setBigDecimal(3, c.getPorcentaje());
            ps.setString(4, c.getFecha_inicio());
            ps.setString(5, c.getFecha_fin());
            ps.setInt(6, c.getId_tipoventa());
            ps.setBigDecimal(7, c.getImp_desde());
            ps.setBigDecimal(8, c.getImp_hasta());
            ps.setInt(9, c.getIdEstado());
            // The user id is text that is trimmed and parsed; a non-numeric value throws
            // NumberFormatException, which the catch below does not handle.
            ps.setInt(10, Integer.parseInt(c.getId_usuario().trim()));
            if (c.getOp() != 1) {
                ps.setInt(11, c.getId_tipocomision());
            }
            try (ResultSet rs = ps.executeQuery()) {
                // An update that matches no id_tipocomision returns no row and produces the
                // not-found message instead of "Ok".
                return rs.next() ? new Object[]{"Ok", rs.getInt(1)}
                        : new Object[]{"No existe la comision " + c.getId_tipocomision()};
            }
        } catch (SQLException ex) {
            return new Object[]{ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }
}
