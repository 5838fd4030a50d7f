package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Procesos (ventas, notas de ingreso, cobranzas, ...) a que pertenecen los documentos, cargados al ingresar.
 */
public class LProceso {

    private static ListTableModel procesos;

    public static void LProceso(DatabaseEntity params) {
        procesos = DataSet.Vista(params, "tbl_proceso", "where id_estado = 1 order by id_proceso");
    }

    /** Combo de procesos: valor id_proceso, texto su descripcion. */
    public static ComboBoxModel CboProceso() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < procesos.getRowCount(); i++) {
            cbo.Add(procesos.getValueAt(i, 0), procesos.getValueAt(i, 1));
        }
        return cbo;
    }
}
