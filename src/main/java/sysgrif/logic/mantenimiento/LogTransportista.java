package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import sistema.IdSistema;

/**
 * Transportistas de las guias de remision.
 */
public class LogTransportista {

    private final DatabaseEntity params;

    public LogTransportista(DatabaseEntity params) {
        this.params = params;
    }

    /** Transportistas: id 0, documento 1, nombre 2, licencia 3, vehiculo 4, placa 5. */
    public ListTableModel v__transportista(IdSistema id) {
        return DataSet.Vista(params, "v__transportista", id.getCondicion());
    }
}
