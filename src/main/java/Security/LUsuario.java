package Security;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Lista del usuario de la sesion, cargada de la base de datos al ingresar.
 */
public class LUsuario {

    private static final List<EUsuario> USUARIO = new ArrayList<>();

    public static void LUsuario(String id_usuario, DatabaseEntity params) {
        ListTableModel tbl = DataSet.Vista(params, "seguridad.tbl_usuario", "where id_usuario = " + Integer.parseInt(id_usuario.trim()));
        USUARIO.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            EUsuario e = new EUsuario();
            e.setId_usuario(String.valueOf(tbl.getValueAt(i, tbl.findColumn("id_usuario"))));
            e.setAprobar_lineacredito((Boolean) tbl.getValueAt(i, tbl.findColumn("aprobar_lineacredito")));
            USUARIO.add(e);
        }
    }

    public static List<EUsuario> Usuario() {
        return USUARIO;
    }
}
