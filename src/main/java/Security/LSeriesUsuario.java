package Security;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Documentos y series activos de cada usuario por sucursal (v__documento__usuario), cargados al ingresar
 * y despues de grabar un usuario. Las pantallas que emiten documentos los leen.
 */
public class LSeriesUsuario {

    private static ListTableModel series;

    public static void LSeriesUsuario(DatabaseEntity params) {
        series = DataSet.Vista(params, "v__documento__usuario", "where id_estado = 1");
    }
}
