/*
 * Static list of the company's bank accounts from v_cuentabancaria. The query has no state filter
 * and no order clause, so the rows come in the order the view returns them.
 */
package Caja;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Cuentas bancarias de la empresa (v_cuentabancaria), cargadas al ingresar.
 */
public class LCuentaBancaria {

    private static final List<EcuentaBanco> CUENTAS = new ArrayList<>();

    public static void LCuentaBancaria(String id_empresa, DatabaseEntity params) {
        ListTableModel tbl = DataSet.Vista(params, "v_cuentabancaria", "where id_empresa = " + Integer.parseInt(id_empresa.trim()));
        // Emptied before the refill, so that a reload replaces the list instead of adding to it.
        CUENTAS.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            CUENTAS.add(new EcuentaBanco((Integer) tbl.getValueAt(i, 0), (Integer) tbl.getValueAt(i, 1), (String) tbl.getValueAt(i, 2),
                    (Integer) tbl.getValueAt(i, 3), (Integer) tbl.getValueAt(i, 4), (String) tbl.getValueAt(i, 5)));
        }
    }

    public static List<EcuentaBanco> Cuenta() {
        return CUENTAS;
    }
}
