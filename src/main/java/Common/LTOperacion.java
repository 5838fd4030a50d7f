/*
 * Holds the active operation types from tbl_tipooperacion and builds a fresh combo from them on
 * each TOperacion call, with the value from column 0 and the text from column 1. LTOperacion must
 * run first.
 */
package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Tipos de operacion (1: gravada con IGV), cargados al ingresar.
 */
public class LTOperacion {

    private static ListTableModel operaciones;

    public static void LTOperacion(DatabaseEntity params) {
        operaciones = DataSet.Vista(params, "tbl_tipooperacion", "where id_estado = 1 order by id_tipooperacion");
    }

    public static ComboBoxModel TOperacion() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < operaciones.getRowCount(); i++) {
            cbo.Add(operaciones.getValueAt(i, 0), operaciones.getValueAt(i, 1));
        }
        return cbo;
    }
}
