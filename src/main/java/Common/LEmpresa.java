/*
 * Loads the session company's rows from v_empresa into a static list that Empresa() returns.
 * LEmpresa must run first, and each call replaces the list's contents.
 */
package Common;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Empresa de la sesion (v_empresa), cargada al ingresar.
 */
public class LEmpresa {

    private static final List<EEmpresa> EMPRESA = new ArrayList<>();

    public static void LEmpresa(String id_empresa, DatabaseEntity params) {
        // The id is parsed to an int before the query is built. A non-numeric value throws
        // NumberFormatException, leaving the previous list untouched.
        ListTableModel tbl = DataSet.Vista(params, "v_empresa", "where id_empresa = " + Integer.parseInt(id_empresa.trim()));
        EMPRESA.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            EMPRESA.add(new EEmpresa((String) tbl.getValueAt(i, 1)));
        }
    }

    public static List<EEmpresa> Empresa() {
        return EMPRESA;
    }
}
