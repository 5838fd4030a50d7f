package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Tiempos de entrega de las cotizaciones, cargados al ingresar.
 */
public class LTiempoEntrega {

    private static ListTableModel tiempos;

    public static void LTiempoEntrega(DatabaseEntity params) {
        tiempos = DataSet.Vista(params, "tbl_tiempoentrega", "where id_estado = 1 order by id_tiempo");
    }

    /** Combo de tiempos de entrega: valor id_tiempo, texto su descripcion. */
    public static ComboBoxModel CboTiempoEntrega() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < tiempos.getRowCount(); i++) {
            cbo.Add(tiempos.getValueAt(i, 0), tiempos.getValueAt(i, 1));
        }
        return cbo;
    }
}
