package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import sistema.IdSistema;

/**
 * Marcas de productos.
 */
public class LogMarca {

    private final DatabaseEntity params;

    public LogMarca(DatabaseEntity params) {
        this.params = params;
    }

    /** id_marca en la columna 0, nombre en la 1. */
    public ListTableModel Listado(IdSistema id) {
        return DataSet.Vista(params, "v_marca", id.getCondicion());
    }
}
