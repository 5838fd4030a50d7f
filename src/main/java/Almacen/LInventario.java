/*
 * Static list of the company's active inventories from almacen.tbl_inventario, sorted with the
 * highest id first.
 */
package Almacen;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Inventarios activos de la empresa, el ultimo primero; cargados al ingresar.
 */
public class LInventario {

    private static final List<EInventario> INVENTARIO = new ArrayList<>();

    public static void LInventario(String id_empresa, DatabaseEntity params) {
        // Descending order makes Inventario().get(0) the latest active inventory when one exists.
        ListTableModel tbl = DataSet.Vista(params, "almacen.tbl_inventario", "where id_estado = 1 and id_empresa = "
                + Integer.parseInt(id_empresa.trim()) + " order by id_inventario desc");
        // Clear, then refill, so that reloading replaces the list.
        INVENTARIO.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            INVENTARIO.add(new EInventario((Integer) tbl.getValueAt(i, 0)));
        }
    }

    public static List<EInventario> Inventario() {
        return INVENTARIO;
    }
}
