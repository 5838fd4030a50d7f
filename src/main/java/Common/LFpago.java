/*
 * Keeps the active payment methods from tbl_formapago in one static list, which LFpago fills and
 * FPago and CboFormaPago read. The loader must run before either of them, or both see an empty
 * list.
 */
package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Formas de pago (EFECTIVO, TARJETA, DEPOSITO, CHEQUE), cargadas al ingresar.
 */
public class LFpago {

    private static final List<EFpago> FORMAS = new ArrayList<>();

    public static void LFpago(DatabaseEntity params) {
        ListTableModel tbl = DataSet.Vista(params, "tbl_formapago", "where id_estado = 1 order by id_formapago");
        // The list is cleared only after the query returns, so a reload replaces the entries
        // instead of duplicating them.
        FORMAS.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            FORMAS.add(new EFpago((String) tbl.getValueAt(i, 0), (String) tbl.getValueAt(i, 1)));
        }
    }

    public static List<EFpago> FPago() {
        return FORMAS;
    }

    public static ComboBoxModel CboFormaPago() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (EFpago e : FORMAS) {
            cbo.Add(e.getId_formapago(), e.getDescripcion());
        }
        return cbo;
    }
}
