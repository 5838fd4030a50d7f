package sysgrif.logic.almacen;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import sistema.IdSistema;

/**
 * Almacenes y su informacion.
 */
public class LogAlmacen {

    private final DatabaseEntity params;

    public LogAlmacen(DatabaseEntity params) {
        this.params = params;
    }

    public ListTableModel V_ALMACEN(IdSistema id) {
        return DataSet.Vista(params, "v_almacen", id.getCondicion());
    }
}
