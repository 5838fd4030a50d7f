package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import sistema.IdSistema;

/**
 * Grupos de familias de productos.
 */
public class LogGrupo {

    private final DatabaseEntity params;

    public LogGrupo(DatabaseEntity params) {
        this.params = params;
    }

    /** id_grupo en la columna 0, nombre en la 1. */
    public ListTableModel Listado(IdSistema id) {
        return DataSet.Vista(params, "v_grupo", id.getCondicion());
    }
}
