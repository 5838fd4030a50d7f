/*
 * Reads every row of tbl_parametros, active or not, into a static list of EParametros that
 * Parametros() returns. Each reload clears and refills the same list, so callers already holding
 * the reference see the new contents.
 */
package Common;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Opciones de configuracion de las sucursales, cargadas al ingresar.
 */
public class LParametros {

    private static final List<EParametros> PARAMETROS = new ArrayList<>();

    public static void LParametros(DatabaseEntity params) {
        ListTableModel tbl = DataSet.Vista(params, "tbl_parametros", "order by id_parametro");
        PARAMETROS.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            EParametros e = new EParametros();
            // Columns are looked up by name, so the column order of tbl_parametros can change
            // without touching this code.
            e.setIdflagconfig((Integer) tbl.getValueAt(i, tbl.findColumn("idflagconfig")));
            e.setOperacion((Boolean) tbl.getValueAt(i, tbl.findColumn("operacion")));
            e.setId_sucursal((Integer) tbl.getValueAt(i, tbl.findColumn("id_sucursal")));
            e.setValue((String) tbl.getValueAt(i, tbl.findColumn("value")));
            e.setNombre((String) tbl.getValueAt(i, tbl.findColumn("nombre")));
            PARAMETROS.add(e);
        }
    }

    public static List<EParametros> Parametros() {
        return PARAMETROS;
    }
}
