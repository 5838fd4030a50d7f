package Common;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Tablas pequenas de las pantallas (motivos y modalidades de traslado, ...) en un JSON, cargadas al ingresar.
 */
public class LTables {

    private static String data = "{}";

    public static void LTables(DatabaseEntity params) {
        ListTableModel tbl = DataSet.Vista(params, "v_tables", "");
        data = tbl.getRowCount() > 0 ? String.valueOf(tbl.getValueAt(0, 0)) : "{}";
    }

    /** El JSON: cada tabla es un arreglo de objetos (motivo_traslado: id_motivo y name; modalidad_traslado: id_modalidad y name). */
    public static String Data() {
        return data;
    }
}
