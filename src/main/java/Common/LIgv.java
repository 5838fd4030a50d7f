package Common;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * IGV vigente (el primero): id_igv en la columna 0, porcentaje en la 1; cargado al ingresar.
 */
public class LIgv {

    public static ListTableModel getIgv;

    public static void LIgv(DatabaseEntity params) {
        getIgv = DataSet.Vista(params, "tbl_igv", "where id_estado = 1 order by fecha desc, id_igv desc");
    }
}
