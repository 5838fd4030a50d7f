/*
 * Reads shared catalogs (states, companies, branches, ubigeos, cash boxes, months, series,
 * vouchers, currencies, sale types, exchange rates, shifts and concepts) as table models, and
 * inserts or updates a company. Each catalog method passes a view or table name and the caller's
 * condition to DataSet.Vista. GrabarEmpresa builds its SQL from COLUMNAS_EMPRESA and binds values
 * in that same order on a connection it opens and closes itself.
 */
package sysgrif.logic.common;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import sistema.IdSistema;
import sysgrif.ident.common.IdCommon;

/**
 * Datos comunes: estados, empresas, sucursales, ubigeos y cajas; grabacion de empresas.
 */
public class LogCommon {

    /**
     * The 22 columns here must stay in the same order and count as the values array in
     * GrabarEmpresa, because the placeholders and bindings follow that array.
     */
    private static final String COLUMNAS_EMPRESA = "nombre_largo, ruc, rep_legal, direccion, id_estado, id_usuario, eje_x,"
            + " eje_y, pcnombre, id_sector, afecto_percepcion, nro_resolucion, emisor_electronico, zona_exonerada,"
            + " uss_services, pwd_services, uss_sunat, pwd_sunat, email_facturacion, pwd_facturacion, smtp_facturacion,"
            + " port_facturacion";

    /**
     * Database settings used to open each query and each company write.
     */
    private final DatabaseEntity params;

    public LogCommon(DatabaseEntity params) {
        this.params = params;
    }

    public ListTableModel v_listar_estado(IdSistema id) {
        return DataSet.Vista(params, "v_listar_estado", id.getCondicion());
    }

    public ListTableModel v_empresa(IdSistema id) {
        return DataSet.Vista(params, "v_empresa", id.getCondicion());
    }

    public ListTableModel v_sucursal(IdSistema id) {
        return DataSet.Vista(params, "v_sucursal", id.getCondicion());
    }

    public ListTableModel v_ubigeo(IdSistema id) {
        return DataSet.Vista(params, "v_ubigeo", id.getCondicion());
    }

    public ListTableModel V_CAJABANCO(IdSistema id) {
        return DataSet.Vista(params, "v_cajabanco", id.getCondicion());
    }

    public ListTableModel lista_Meses(IdSistema id) {
        return DataSet.Vista(params, "tbl_mes", id.getCondicion());
    }

    /** Series por documento para emitir (frmComprobantesPendientesEnvio). */
    public ListTableModel V_SERIESLIST(IdSistema id) {
        return DataSet.Vista(params, "v_serieslist", id.getCondicion());
    }

    public ListTableModel V_CONFIGSERIES(IdSistema id) {
        return DataSet.Vista(params, "v_configseries", id.getCondicion());
    }

    public ListTableModel v_comprobante(IdSistema id) {
        return DataSet.Vista(params, "v_comprobante", id.getCondicion());
    }

    public ListTableModel v_moneda(IdSistema id) {
        return DataSet.Vista(params, "v_moneda", id.getCondicion());
    }

    public ListTableModel v_tipoventa(IdSistema id) {
        return DataSet.Vista(params, "v_tipoventa", id.getCondicion());
    }

    public ListTableModel V_TIPOCAMBIO(IdSistema id) {
        return DataSet.Vista(params, "v_tipocambio", id.getCondicion());
    }

    /** Turnos de trabajo: id 0, descripcion 1, hora de inicio 2 y de fin 3. */
    public ListTableModel v_turno(IdSistema id) {
        return DataSet.Vista(params, "v_turno", id.getCondicion());
    }

    /** Conceptos de los movimientos: id en la columna 0, descripcion en la 1. */
    public ListTableModel V_CONCEPTO(IdSistema id) {
        return DataSet.Vista(params, "v_concepto", id.getCondicion());
    }

    /**
     * Registra la empresa (op 1) o actualiza la de id_empresa = codigo (op 2).
     * Devuelve {"Ok", id_empresa} o {mensaje de error}.
     */
    public Object[] GrabarEmpresa(IdCommon id) {
        // One value per column of COLUMNAS_EMPRESA, in the same order; changing one list without
        // the other misaligns every later column.
        Object[] valores = {id.getNombreLargo(), id.getRuc(), id.getRep_Legal(), id.getDireccion(), id.getIdEstado(),
            id.getId_usuario(), id.getEje_x(), id.getEje_y(), id.getPcnombre(), id.getId_sector(), id.isAfecto_percepcion(),
            id.getNroResolusion(), id.isEmisor_electronico(), id.isZona_exonerada(), id.getUss_services(),
            id.getPwd_services(), id.getUss_sunat(), id.getPwd_sunat(), id.getEmail_facturacion(), id.getPwd_facturacion(),
            id.getSmtp_facturacion(), id.getPort_facturacion()};
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        try {
            // The placeholder count comes from the array length: 22 values give "?" plus 21 ", ?".
            // The update uses the row form set (cols) = (values) and takes the id as parameter 23.
            String sql = id.getOp() == 1
                    ? "insert into tbl_empresa (" + COLUMNAS_EMPRESA + ") values (?" + ", ?".repeat(valores.length - 1) + ")"
                    + " returning id_empresa"
                    : "update tbl_empresa set (" + COLUMNAS_EMPRESA + ") = (?" + ", ?".repeat(valores.length - 1) + ")"
                    + " where id_empresa = ? returning id_empresa";
            try (PreparedStatement ps = ds.getConecion().prepareStatement(sql)) {
                for (int i = 0; i < valores.length; i++) {
                    ps.setObject(i + 1, valores[i]);
                }
                // Any op other than 1 is treated as an update. codigo is trimmed and parsed, so a
                // non-numeric code throws and is returned as its message.
                if (id.getOp() != 1) {
                    ps.setInt(valores.length + 1, Integer.parseInt(id.getCodigo().trim()));
                }
                try (ResultSet rs = ps.executeQuery()) {
                    // An insert always returns its new id. An update with no matching id_empresa
                    // returns no row and is reported as a missing company.
                    if (!rs.next()) {
                        return new Object[]{"No existe la empresa " + id.getCodigo()};
                    }
                    return new Object[]{"Ok", rs.getInt(1)};
                }
            }
        } catch (SQLException | RuntimeException ex) {
            // Any SQL or runtime error, such as a constraint violation or a bad codigo, comes back
            // as the driver or parse message.
            return new Object[]{ex.getMessage()};
        } finally {
            // The connection is closed whether the write succeeds, finds no company or fails.
            ds.CerrarConexion();
        }
    }
}
