package Common;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Tipos de cambio, el ultimo primero: id_tipocambio (0), compra (1), venta (2); cargados al ingresar.
 */
public class LTcambio {

    public static ListTableModel getTCambio;

    public static void LTcambio(DatabaseEntity params) {
        getTCambio = DataSet.Vista(params, "v_tipocambio", "order by fecha desc, id_tipocambio desc");
    }
}
