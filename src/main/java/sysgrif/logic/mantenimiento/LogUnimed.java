/*
 * Returns the active units of measure from the v_unimed view, filtered by the condition in the
 * given IdSistema, using the connection settings passed to the constructor.
 */
package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import sistema.IdSistema;

/**
 * Unidades de medida.
 */
public class LogUnimed {

    private final DatabaseEntity params;

    public LogUnimed(DatabaseEntity params) {
        this.params = params;
    }

    /** Unidades de medida activas. */
    public ListTableModel Listado(IdSistema id) {
        return DataSet.Vista(params, "v_unimed", id.getCondicion());
    }
}
