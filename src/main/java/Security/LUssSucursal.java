/*
 * Loads the active branches of one user into a static list. Each call clears and refills that
 * list, and UssSucursal() returns the same list object.
 */
package Security;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Sucursales activas del usuario de la sesion (v_usuariosucursal), la suya primero; cargadas al ingresar.
 */
public class LUssSucursal {

    private static final List<EUssSucursal> SUCURSALES = new ArrayList<>();

    public static void LUssSucursal(String id_usuario, DatabaseEntity params) {
        int usuario = Integer.parseInt(id_usuario.trim());
        // Ordering first by "id_sucursal <> own branch" puts the user's branch first, since false
        // sorts before true, then the rest by id. For example, own branch 3 among 1, 3 and 5 gives
        // 3, 1, 5.
        ListTableModel tbl = DataSet.Vista(params, "v_usuariosucursal", "where id_estado = 1 and id_usuario = " + usuario
                + " order by id_sucursal <> (select u.id_sucursal from seguridad.tbl_usuario u where u.id_usuario = "
                + usuario + "), id_sucursal");
        SUCURSALES.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            SUCURSALES.add(new EUssSucursal((Integer) tbl.getValueAt(i, 0), (String) tbl.getValueAt(i, 1)));
        }
    }

    public static List<EUssSucursal> UssSucursal() {
        return SUCURSALES;
    }
}
