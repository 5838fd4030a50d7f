package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Meses del anio, cargados al ingresar.
 */
public class LMes {

    private static ListTableModel meses;

    public static void LMes(DatabaseEntity params) {
        meses = DataSet.Vista(params, "tbl_mes", "order by id_mes");
    }

    /** Combo de meses: valor su numero (1 a 12), texto su nombre. */
    public static ComboBoxModel CboMes() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < meses.getRowCount(); i++) {
            cbo.Add(meses.getValueAt(i, 0), meses.getValueAt(i, 1));
        }
        return cbo;
    }
}
