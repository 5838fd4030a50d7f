package sysgrif.logic.common;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import sistema.IdSistema;

/**
 * Consultas de los selectores comunes.
 */
public class LogListados {

    private final DatabaseEntity params;

    public LogListados(DatabaseEntity params) {
        this.params = params;
    }

    /** Productos por unidad de venta, en el orden de frmListadoProductos.getDatos(). */
    public ListTableModel v_listado_productos(IdSistema id) {
        return DataSet.Vista(params, "v_listado_productos", id.getCondicion());
    }
}
