package Security;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Perfiles de usuario, cargados al ingresar.
 */
public class LPerfil {

    private static ListTableModel perfiles;

    public static void LPerfil(DatabaseEntity params) {
        perfiles = DataSet.Vista(params, "seguridad.tbl_perfil", "order by id_perfil");
    }

    /** Combo de perfiles: valor id_perfil, texto su descripcion. */
    public static ComboBoxModel CboPerfil() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < perfiles.getRowCount(); i++) {
            cbo.Add(perfiles.getValueAt(i, 0), perfiles.getValueAt(i, 1));
        }
        return cbo;
    }
}
