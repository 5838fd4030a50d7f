package Almacen;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Familias activas de productos (v_familia), cargadas al ingresar.
 */
public class LFamilia {

    private static ListTableModel familias;

    public static void LFamilia(DatabaseEntity params) {
        familias = DataSet.Vista(params, "v_familia", "where id_estado = 1 order by descripcion_larga");
    }

    /** Combo de familias: valor id_familia, texto su descripcion. */
    public static ComboBoxModel cboFamilia() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < familias.getRowCount(); i++) {
            cbo.Add(familias.getValueAt(i, 0), familias.getValueAt(i, 1));
        }
        return cbo;
    }
}
