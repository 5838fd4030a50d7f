/*
 * Reads person-related views and registers a person as a client or supplier of a company. The
 * listing methods pass the caller's condition to DataSet.Vista. GrabarPersona issues a single
 * conditional insert, so a duplicate role for the same company and document is refused by the
 * statement itself rather than by a separate lookup. SQL failures come back as a one-element
 * message array.
 */
package sysgrif.logic.planillas;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import sistema.IdSistema;
import sysgrif.ident.planillas.IdPersona;

/**
 * Personas: clientes, proveedores y colaboradores.
 */
public class LogPersona {

    private final DatabaseEntity params;

    public LogPersona(DatabaseEntity params) {
        this.params = params;
    }

    /** Direcciones de las personas: id_direccion 0, direccion 1. */
    public ListTableModel V_DIRECCION(IdSistema id) {
        return DataSet.Vista(params, "v_direccion", id.getCondicion());
    }

    public ListTableModel v_persona(IdSistema id) {
        return DataSet.Vista(params, "v_persona", id.getCondicion());
    }

    public ListTableModel v_persona_serach_address(IdSistema id) {
        return DataSet.Vista(params, "v_persona_serach_address", id.getCondicion());
    }

    public ListTableModel v_vendedores(IdSistema id) {
        return DataSet.Vista(params, "v_vendedores", id.getCondicion());
    }

    /** Turnos abiertos de los colaboradores: id_liquidacion 0, id_turno 1, turno 2, fecha 3 (dd/MM/yyyy), id_persona 4. */
    public ListTableModel v_turnocolaborador(IdSistema id) {
        return DataSet.Vista(params, "v_turnocolaborador", id.getCondicion());
    }

    /** Colaboradores: v_persona y (27 a 29) apellido paterno, materno y nombres. */
    public ListTableModel v_empleado(IdSistema id) {
        return DataSet.Vista(params, "v_empleado", id.getCondicion());
    }

    /**
     * Registra la persona como cliente (cliente_proveedor) o proveedor de la empresa, si no lo esta ya con el mismo
     * documento. Devuelve {"Ok", id_persona} o {mensaje de error}.
     */
    public Object[] GrabarPersona(IdPersona p) {
        // The insert ... select ... where not exists form writes the row only when no row already
        // has the same company, document and role flag; otherwise it inserts nothing and returns
        // no id.
        String sql = "insert into tbl_persona (id_empresa, doc_persona, nombre_razon, razon_comercial, direccion, telefono,"
                + " celular, email, cliente_proveedor) select ?, ?, ?, ?, ?, ?, ?, ?, ? where not exists (select 1 from tbl_persona"
                + " where id_empresa = ? and doc_persona = ? and cliente_proveedor = ?) returning id_persona";
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        try (PreparedStatement ps = ds.getConecion().prepareStatement(sql)) {
            // The document is trimmed once and used both for the stored value and for the
            // duplicate check, so " 20123 " and "20123" count as the same document.
            String doc = p.getDoc_persona().trim();
            // The twelve values fill nine insert columns and then the three check parameters,
            // company, document and role, in the order the markers appear in the statement.
            Object[] valores = {p.getId_empresa(), doc, p.getNombre_razon().trim(), p.getRazon_comercial(), p.getDireccion(),
                p.getTelefono(), p.getCelular(), p.getEmail(), p.isCliente_proveedor(), p.getId_empresa(), doc,
                p.isCliente_proveedor()};
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                // No returned row means the not-exists check found a match; the role flag picks
                // the word in the message, true giving "cliente" and false giving "proveedor".
                return rs.next() ? new Object[]{"Ok", rs.getInt(1)}
                        : new Object[]{"Ya existe un " + (p.isCliente_proveedor() ? "cliente" : "proveedor") + " con el documento " + doc};
            }
        } catch (SQLException ex) {
            return new Object[]{ex.getMessage()};
        } finally {
            // The connection is closed in finally on every path, including the returns.
            ds.CerrarConexion();
        }
    }
}
