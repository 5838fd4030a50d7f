/*
 * Caches the active cards from tbl_tarjeta and builds a new combo on each CboTarjeta call, with
 * column 0 as the value and column 1 as the text.
 */
package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Tarjetas de pago (tbl_tarjeta), cargadas al ingresar; el combo empieza con "00000" "<Ninguna>".
 */
public class LTarjeta {

    private static ListTableModel tarjetas;

    public static void LTarjeta(DatabaseEntity params) {
        tarjetas = DataSet.Vista(params, "tbl_tarjeta", "where id_estado = 1 order by id_tarjeta");
    }

    public static ComboBoxModel CboTarjeta() {
        ComboBoxModel cbo = new ComboBoxModel();
        // The placeholder is added first, and ComboBoxModel.Add selects the text at index 0, so
        // "<Ninguna>" is the combo's initial selection.
        cbo.Add("00000", "<Ninguna>");
        for (int i = 0; i < tarjetas.getRowCount(); i++) {
            cbo.Add(tarjetas.getValueAt(i, 0), tarjetas.getValueAt(i, 1));
        }
        return cbo;
    }
}
