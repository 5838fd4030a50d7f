/*
 * Loads the active currencies once into two static views. The raw table feeds the combo from
 * columns 0 and 1, and a list of EMoneda carries the id and the predeterminado flag. LMoneda must
 * run before Moneda or CboMoneda; CboMoneda reads the table directly and fails with a
 * NullPointerException if called earlier.
 */
package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Monedas activas, cargadas al ingresar.
 */
public class LMoneda {

    private static ListTableModel monedas;
    private static final List<EMoneda> MONEDAS = new ArrayList<>();

    public static void LMoneda(DatabaseEntity params) {
        monedas = DataSet.Vista(params, "tbl_moneda", "where id_estado = 1 order by id_moneda");
        MONEDAS.clear();
        for (int i = 0; i < monedas.getRowCount(); i++) {
            // The predeterminado column is found by name, while the id is taken by position from
            // column 0.
            MONEDAS.add(new EMoneda((Integer) monedas.getValueAt(i, 0),
                    (Boolean) monedas.getValueAt(i, monedas.findColumn("predeterminado"))));
        }
    }

    public static List<EMoneda> Moneda() {
        return MONEDAS;
    }

    /** Combo de monedas: valor id_moneda, texto su descripcion. */
    public static ComboBoxModel CboMoneda() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < monedas.getRowCount(); i++) {
            cbo.Add(monedas.getValueAt(i, 0), monedas.getValueAt(i, 1));
        }
        return cbo;
    }
}
