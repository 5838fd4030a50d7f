/*
 * Loads the warehouses of one user into a static list. Each call clears and refills that list, and
 * UssAlmacen() returns the same list object.
 */
package Security;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Almacenes del usuario de la sesion (v_usuarioalmacen), cargados al ingresar.
 */
public class LUssAlmacen {

    private static final List<EUssAlmacen> ALMACENES = new ArrayList<>();

    public static void LUssAlmacen(String id_usuario, DatabaseEntity params) {
        // The trimmed id must be an integer, e.g. " 12 " gives 12. Otherwise parseInt throws
        // before the list is cleared.
        ListTableModel tbl = DataSet.Vista(params, "v_usuarioalmacen", "where id_usuario = " + Integer.parseInt(id_usuario.trim())
                + " order by id_almacen");
        ALMACENES.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            // Column 0 is the warehouse, 3 the user and 2 the default flag.
            ALMACENES.add(new EUssAlmacen((Integer) tbl.getValueAt(i, 0), String.valueOf(tbl.getValueAt(i, 3)),
                    (Boolean) tbl.getValueAt(i, 2)));
        }
    }

    public static List<EUssAlmacen> UssAlmacen() {
        return ALMACENES;
    }
}
