package sysgrif.logic.ventas;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import sistema.IdSistema;
import sysgrif.ident.ventas.IdFacturacion;

/**
 * Lineas de credito de los clientes.
 */
public class LLineaCredito {

    private final DatabaseEntity params;

    public LLineaCredito(DatabaseEntity params) {
        this.params = params;
    }

    /** Lineas con su moneda, cliente, estado y lo utilizado (ventas al credito vigentes). */
    public ListTableModel V_LINEACREDITO(IdSistema id) {
        return DataSet.Vista(params, "v_lineacredito", id.getCondicion());
    }

    /**
     * Registra la linea del cliente (op 1) o actualiza la de id_linea (op 2). La fecha de aprobacion solo se
     * graba si el usuario puede aprobar lineas; si no, la linea queda como estaba (sin aprobar, si es nueva).
     * Devuelve {"Ok", id_linea} o {mensaje de error}.
     */
    public Object[] Grabar(IdFacturacion l) {
        boolean aprueba = l.isAprobar_lineacredito();
        String sql = l.getOp() == 1
                ? "insert into ventas.tbl_lineacredito (limite_linea, imp_ampliacion, id_moneda, id_estado, id_usuario,"
                + " fec_aprobacion, id_usuario_aprueba, id_sucursal, id_cliente)"
                + " values (?, ?, ?, ?, ?, cast(? as timestamp), ?, ?, ?) returning id_linea"
                : "update ventas.tbl_lineacredito set (limite_linea, imp_ampliacion, id_moneda, id_estado, id_usuario"
                + (aprueba ? ", fec_aprobacion, id_usuario_aprueba) = (?, ?, ?, ?, ?, cast(? as timestamp), ?)" : ") = (?, ?, ?, ?, ?)")
                + " where id_linea = ? returning id_linea";
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        try (PreparedStatement ps = ds.getConecion().prepareStatement(sql)) {
            int usuario = Integer.parseInt(l.getId_usuario().trim());
            String fecha = aprueba ? l.getFec_aprobacion() : null;
            ps.setBigDecimal(1, l.getLimite_linea());
            ps.setBigDecimal(2, l.getImp_ampliacion());
            ps.setInt(3, l.getId_moneda());
            ps.setInt(4, l.getId_estado());
            ps.setInt(5, usuario);
            int i = 6;
            if (l.getOp() == 1 || aprueba) {
                ps.setString(i++, fecha);
                ps.setObject(i++, fecha == null ? null : usuario, java.sql.Types.INTEGER);
            }
            if (l.getOp() == 1) {
                ps.setInt(i++, l.getId_sucursal());
                ps.setString(i, l.getId_cliente());
            } else {
                ps.setLong(i, l.getId_linea());
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? new Object[]{"Ok", rs.getLong(1)} : new Object[]{"No existe la linea " + l.getId_linea()};
            }
        } catch (SQLException ex) {
            return new Object[]{ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }
}
