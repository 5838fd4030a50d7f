/*
 * Static list of each card's deposit account for the company, read from v_tarjetacuenta. The
 * loader clears and refills the list, and Cuenta() returns it.
 */
package Caja;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Cuentas de abono de cada tarjeta (v_tarjetacuenta), cargadas al ingresar.
 */
public class LTarjetaCuenta {

    private static final List<ETarjetaCuenta> CUENTAS = new ArrayList<>();

    public static void LTarjetaCuenta(String id_empresa, DatabaseEntity params) {
        ListTableModel tbl = DataSet.Vista(params, "v_tarjetacuenta", "where id_empresa = " + Integer.parseInt(id_empresa.trim()));
        CUENTAS.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            // The card id is parsed from its text instead of cast, so the column may be any
            // numeric type; the other two columns are cast directly.
            CUENTAS.add(new ETarjetaCuenta(Integer.parseInt(tbl.getValueAt(i, 0).toString()), (Integer) tbl.getValueAt(i, 1),
                    (String) tbl.getValueAt(i, 2)));
        }
    }

    public static List<ETarjetaCuenta> Cuenta() {
        return CUENTAS;
    }
}
