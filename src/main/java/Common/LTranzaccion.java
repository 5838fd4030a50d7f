/*
 * Loads the active warehouse transactions from tbl_tranzaccion into a static list that
 * Tranzaccion() returns. Each ETranzaccion is built from id_tranzaccion, descripcion_larga and
 * modulo, looked up by column name. Reloading clears the list first, so entries are never
 * duplicated, and LTranzaccion must run before the list is read.
 */
package Common;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Transacciones de almacen activas, cargadas al ingresar.
 */
public class LTranzaccion {

    private static final List<ETranzaccion> TRANZACCIONES = new ArrayList<>();

    public static void LTranzaccion(DatabaseEntity params) {
        ListTableModel tbl = DataSet.Vista(params, "tbl_tranzaccion", "where id_estado = 1 order by id_tranzaccion");
        TRANZACCIONES.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            TRANZACCIONES.add(new ETranzaccion((Integer) tbl.getValueAt(i, tbl.findColumn("id_tranzaccion")),
                    (String) tbl.getValueAt(i, tbl.findColumn("descripcion_larga")),
                    (String) tbl.getValueAt(i, tbl.findColumn("modulo"))));
        }
    }

    public static List<ETranzaccion> Tranzaccion() {
        return TRANZACCIONES;
    }
}
