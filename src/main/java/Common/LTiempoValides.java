package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Tiempos de validez de las cotizaciones, cargados al ingresar.
 */
public class LTiempoValides {

    private static ListTableModel tiempos;

    public static void LTiempoValides(DatabaseEntity params) {
        tiempos = DataSet.Vista(params, "tbl_tiempovalides", "where id_estado = 1 order by id_valides");
    }

    /** Combo de tiempos de validez: valor id_valides, texto su descripcion. */
    public static ComboBoxModel CboTiempoValides() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < tiempos.getRowCount(); i++) {
            cbo.Add(tiempos.getValueAt(i, 0), tiempos.getValueAt(i, 1));
        }
        return cbo;
    }
}
