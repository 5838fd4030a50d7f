/*
 * Static table of the company's active banks from v_cajabanco. LBanco(...) loads the table, and
 * CboBanco() turns it into a combo. The combo must not be built before the load.
 */
package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Bancos de la empresa (tbl_cajabanco con caja_banco), cargados al ingresar.
 */
public class LBanco {

    private static ListTableModel bancos;

    public static void LBanco(String id_empresa, DatabaseEntity params) {
        // caja_banco is used as a boolean condition, so only rows marked as banks are kept.
        bancos = DataSet.Vista(params, "v_cajabanco", "where caja_banco and id_estado = 1 and id_empresa = "
                + Integer.parseInt(id_empresa.trim()) + " order by id_cajabanco");
    }

    public static ComboBoxModel CboBanco() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < bancos.getRowCount(); i++) {
            // Column 0 is the combo value and column 1 its text.
            cbo.Add(bancos.getValueAt(i, 0), bancos.getValueAt(i, 1));
        }
        return cbo;
    }
}
