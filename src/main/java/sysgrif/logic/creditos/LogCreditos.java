package sysgrif.logic.creditos;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import sistema.IdSistema;

/**
 * Creditos y letras (las de las compras las graba LogCompra.Grabar con la compra).
 */
public class LogCreditos {

    private final DatabaseEntity params;

    public LogCreditos(DatabaseEntity params) {
        this.params = params;
    }

    /** Ventas al credito vigentes de los clientes (frmLisSaldosCreditos). */
    public ListTableModel v_saldos_credito(IdSistema id) {
        return DataSet.Vista(params, "v_saldos_credito", id.getCondicion());
    }

    /** Letras pendientes de las compras al credito a las que se aplica una nota de credito (frmListCuotasAfectoNC). */
    public ListTableModel v__cuotas__x__cobrar__nc__compras(IdSistema id) {
        return DataSet.Vista(params, "v__cuotas__x__cobrar__nc__compras", id.getCondicion());
    }
}
