package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Estados de los registros y documentos, cargados al ingresar.
 */
public class LEstado {

    private static ListTableModel estados;

    public static void LEstado(DatabaseEntity params) {
        estados = DataSet.Vista(params, "tbl_estado", "order by id_estado");
    }

    /** Combo del estado de un registro (activo o inactivo): valor id_estado, texto su descripcion. */
    public static ComboBoxModel CboEstado() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < estados.getRowCount(); i++) {
            int id = (Integer) estados.getValueAt(i, 0);
            if (id == 1 || id == 2) {
                cbo.Add(id, estados.getValueAt(i, 1));
            }
        }
        return cbo;
    }

    /** Todos los estados, para filtrarlos con UtilsClass.Filter. */
    public static List<EEstado> Estado() {
        List<EEstado> lista = new ArrayList<>();
        for (int i = 0; i < estados.getRowCount(); i++) {
            lista.add(new EEstado((Integer) estados.getValueAt(i, 0), (String) estados.getValueAt(i, 1)));
        }
        return lista;
    }
}
