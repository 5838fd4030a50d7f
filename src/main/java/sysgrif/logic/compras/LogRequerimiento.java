package sysgrif.logic.compras;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import sistema.IdSistema;

/**
 * Requerimientos de compra: sus cabeceras (para elegirlos) y sus lineas (para pasarlas a una orden de compra).
 */
public class LogRequerimiento {

    private final DatabaseEntity params;

    public LogRequerimiento(DatabaseEntity params) {
        this.params = params;
    }

    public ListTableModel V_REQUECOMPRA(IdSistema id) {
        return DataSet.Vista(params, "v_requecompra", id.getCondicion());
    }

    public ListTableModel V_DETREQUEPRODUCCION(IdSistema id) {
        return DataSet.Vista(params, "v_detrequeproduccion", id.getCondicion());
    }
}
