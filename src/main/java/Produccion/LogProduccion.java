package Produccion;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import sistema.IdSistema;

/**
 * Ordenes de produccion.
 */
public class LogProduccion {

    private final DatabaseEntity params;

    public LogProduccion(DatabaseEntity params) {
        this.params = params;
    }

    /** Ordenes con su producto: documento en la columna 0, id_ordenproduccion en la 14. */
    public ListTableModel v_ordenproduccion(IdSistema id) {
        return DataSet.Vista(params, "v_ordenproduccion", id.getCondicion());
    }
}
