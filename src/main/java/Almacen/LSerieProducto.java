package Almacen;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import sistema.IdSistema;

/**
 * Series disponibles de los productos en sus almacenes.
 */
public class LSerieProducto {

    private final DatabaseEntity params;

    public LSerieProducto(DatabaseEntity params) {
        this.params = params;
    }

    /** Series disponibles: serie 0, chasis 1, id_serie 4. */
    public ListTableModel v_serie_producto(IdSistema id) {
        return DataSet.Vista(params, "v_serie_producto", id.getCondicion());
    }
}
