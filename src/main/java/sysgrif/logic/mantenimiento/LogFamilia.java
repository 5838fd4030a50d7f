package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import sistema.IdSistema;

/**
 * Familias de productos y marcas.
 */
public class LogFamilia {

    private final DatabaseEntity params;

    public LogFamilia(DatabaseEntity params) {
        this.params = params;
    }

    /** Familias con su grupo y estado. */
    public ListTableModel Listado(IdSistema id) {
        return DataSet.Vista(params, "v_familia", id.getCondicion());
    }

    /** Marcas activas: id_marca en la columna 0, nombre en la 1. */
    public ListTableModel v_familiamarca(IdSistema id) {
        return DataSet.Vista(params, "v_familiamarca", id.getCondicion());
    }
}
