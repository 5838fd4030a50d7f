package Common;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Series activas de los comprobantes de la empresa, cargadas al ingresar y despues de numerar documentos.
 */
public class LSeries {

    private static final List<ESeries> SERIES = new ArrayList<>();

    public static void LSeries(String id_empresa, DatabaseEntity params) {
        ListTableModel tbl = DataSet.Vista(params, "tbl_series", "where id_estado = 1 and id_empresa = "
                + Integer.parseInt(id_empresa.trim()) + " order by id_comprobante, serie");
        SERIES.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            SERIES.add(new ESeries((Integer) tbl.getValueAt(i, tbl.findColumn("id_comprobante")),
                    (Integer) tbl.getValueAt(i, tbl.findColumn("id_empresa")), (String) tbl.getValueAt(i, tbl.findColumn("serie"))));
        }
    }

    public static List<ESeries> Series() {
        return SERIES;
    }
}
