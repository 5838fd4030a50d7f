/*
 * Keeps the company's active warehouses in one static list shared by the whole application.
 * LAlmacen(...) reloads the list from v_almacen, Almacen() returns that same list, and
 * cboALmacen() builds a combo from it. Until the loader runs, both readers see an empty list.
 */
package Almacen;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Almacenes activos de la empresa (v_almacen), cargados al ingresar.
 */
public class LAlmacen {

    private static final List<EAlmacen> ALMACENES = new ArrayList<>();

    public static void LAlmacen(String id_empresa, DatabaseEntity params) {
        // id_empresa is trimmed and parsed to int before it enters the where clause; " 3 " gives
        // id_empresa = 3. A non-numeric value throws NumberFormatException before the list is
        // cleared.
        ListTableModel tbl = DataSet.Vista(params, "v_almacen", "where id_estado = 1 and id_empresa = "
                + Integer.parseInt(id_empresa.trim()) + " order by id_almacen");
        // Clearing first makes a reload replace the previous rows instead of appending to them.
        ALMACENES.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            ALMACENES.add(new EAlmacen((Integer) tbl.getValueAt(i, 0), (String) tbl.getValueAt(i, 1),
                    (Integer) tbl.getValueAt(i, 2)));
        }
    }

    public static List<EAlmacen> Almacen() {
        return ALMACENES;
    }

    public static ComboBoxModel cboALmacen() {
        // Each call builds a new model, so it reflects the list as it is at call time.
        ComboBoxModel cbo = new ComboBoxModel();
        for (EAlmacen a : ALMACENES) {
            cbo.Add(a.getId_almacen(), a.getDescalmacen());
        }
        return cbo;
    }
}
