/*
 * Returns the delivery zone and sector view, filtered by the condition the caller's IdSistema
 * supplies, using the connection settings given at construction.
 */
package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import sistema.IdSistema;

/**
 * Zonas y sectores (rutas) de reparto.
 */
public class LogSector {

    private final DatabaseEntity params;

    public LogSector(DatabaseEntity params) {
        this.params = params;
    }

    public ListTableModel v_zona_sector(IdSistema id) {
        return DataSet.Vista(params, "v_zona_sector", id.getCondicion());
    }
}
