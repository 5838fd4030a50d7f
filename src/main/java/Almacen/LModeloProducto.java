package Almacen;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Modelos (vehiculos) de las marcas; se cargan de nuevo cada vez que se graba uno.
 */
public class LModeloProducto {

    private static ListTableModel modelos;

    /** Carga los modelos que cumplen la condicion dada ("" : todos). */
    public static void LModeloProducto(String condicion, DatabaseEntity params) {
        modelos = DataSet.Vista(params, "almacen.tbl_modelo", condicion);
    }
}
