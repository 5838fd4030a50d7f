/*
 * Static cache of every unit-of-sale price row for one company. LPrecios(...) rebuilds it from
 * v_precios, and Precios() returns the shared list itself.
 */
package Almacen;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Unidades de venta y precios de los productos de la empresa (v_precios), cargados al ingresar.
 */
public class LPrecios {

    private static final List<EPrecios> PRECIOS = new ArrayList<>();

    public static void LPrecios(String id_empresa, DatabaseEntity params) {
        // Sorting by product and then by unit keeps all units of one product next to each other.
        ListTableModel tbl = DataSet.Vista(params, "v_precios", "where id_empresa = " + Integer.parseInt(id_empresa.trim())
                + " order by id_producto, id_unidadventa");
        // The list is emptied before the reads. If any cast below fails, the list stays partly
        // filled.
        PRECIOS.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            EPrecios e = new EPrecios();
            e.setId_listaprecio((Integer) tbl.getValueAt(i, 0));
            e.setId_unidadventa((Integer) tbl.getValueAt(i, 1));
            e.setUnidad((String) tbl.getValueAt(i, 2));
            e.setVal_unidad((BigDecimal) tbl.getValueAt(i, 3));
            // Column 4 is skipped. Columns are read by position, so the view's column order must
            // match these indexes.
            e.setId_producto((String) tbl.getValueAt(i, 5));
            e.setCoste((BigDecimal) tbl.getValueAt(i, 6));
            e.setPrecio1((BigDecimal) tbl.getValueAt(i, 7));
            e.setPrecio2((BigDecimal) tbl.getValueAt(i, 8));
            e.setPrecio3((BigDecimal) tbl.getValueAt(i, 9));
            // A Boolean cast that is unboxed into a boolean setter throws NullPointerException on
            // a null cell.
            e.setPredeterminado((Boolean) tbl.getValueAt(i, 10));
            e.setUnidad_inventario((Boolean) tbl.getValueAt(i, 11));
            e.setVal_minimo_venta((BigDecimal) tbl.getValueAt(i, 12));
            e.setId_estado((Integer) tbl.getValueAt(i, 13));
            PRECIOS.add(e);
        }
    }

    public static List<EPrecios> Precios() {
        return PRECIOS;
    }
}
