package Security;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Documentos y series activos de cada usuario por sucursal, con su plantilla (v_seriesusuario), cargados al ingresar
 * y despues de grabar un usuario. Las pantallas que emiten documentos los leen.
 */
public class LSeriesUsuario {

    private static final List<ESeriesUsuario> SERIES = new ArrayList<>();

    public static void LSeriesUsuario(DatabaseEntity params) {
        ListTableModel tbl = DataSet.Vista(params, "v_seriesusuario", "where id_estado = 1 order by id_usuario, serie");
        SERIES.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            ESeriesUsuario e = new ESeriesUsuario();
            e.setId_usuario(String.valueOf(tbl.getValueAt(i, 0)));
            e.setId_sucursal((Integer) tbl.getValueAt(i, 1));
            e.setId_proceso((Integer) tbl.getValueAt(i, 2));
            e.setId_comprobante((Integer) tbl.getValueAt(i, 3));
            e.setSerie((String) tbl.getValueAt(i, 4));
            e.setPredeterminado((Boolean) tbl.getValueAt(i, 5));
            e.setPlantilla((String) tbl.getValueAt(i, 6));
            e.setId_estado((Integer) tbl.getValueAt(i, 7));
            SERIES.add(e);
        }
    }

    public static List<ESeriesUsuario> Series() {
        return SERIES;
    }
}
