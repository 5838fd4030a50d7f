package sysgrif.logic.ventas;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import sistema.IdSistema;
import sysgrif.ident.ventas.IdFacturacion;
import sysgrif.logic.facturacion.LogFacturacion;

/** Notas de credito: su lista y su grabacion como comprobante que modifica una venta. */
public class LogNotaCredito {

    protected final DatabaseEntity params;

    public LogNotaCredito(DatabaseEntity params) {
        this.params = params;
    }

    public ListTableModel v_listar_cabecera_nota_credito(IdSistema id) {
        return DataSet.Vista(params, "v_listar_cabecera_nota_credito", id.getCondicion());
    }

    /**
     * Graba la nota (cabecera y lineas como una venta, ver LogFacturacion.GrabarFacturacion) y, en la misma transaccion,
     * le pone la venta que modifica y el motivo. Devuelve {"Ok", id_facturacion} o {mensaje}.
     */
    public Object[] GrabarNota(IdFacturacion id, long id_ref, int id_sucursal_ref, String motivo) {
        return new LogFacturacion(params) {
            @Override
            protected void AlGrabar(Connection c, long nota) throws SQLException {
                try (PreparedStatement ps = c.prepareStatement("update ventas.tbl_facturacion set id_facturacion_ref = ?,"
                        + " id_sucursal_ref = ?, motivo_nota = ? where id_facturacion = ? and id_sucursal = ?")) {
                    ps.setLong(1, id_ref);
                    ps.setInt(2, id_sucursal_ref);
                    ps.setString(3, motivo);
                    ps.setLong(4, nota);
                    ps.setInt(5, id.getId_sucursal());
                    ps.executeUpdate();
                }
            }
        }.GrabarFacturacion(id);
    }
}
