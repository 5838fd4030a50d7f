/*
 * Reads all of v_usuariodocumento, without a filter, into a static list that Documentos() returns.
 * Each reload clears the list first.
 */
package Common;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Documentos que emite cada usuario por sucursal y proceso (v_usuariodocumento), cargados al ingresar.
 */
public class LUsuarioDocumento {

    private static final List<EUsuarioDocumento> DOCUMENTOS = new ArrayList<>();

    public static void LUsuarioDocumento(DatabaseEntity params) {
        ListTableModel tbl = DataSet.Vista(params, "v_usuariodocumento", "");
        DOCUMENTOS.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            // Fields are read by position: columns 0 and 4 as String and columns 1 to 3 as
            // Integer, so reordering the view's columns breaks these casts.
            DOCUMENTOS.add(new EUsuarioDocumento((String) tbl.getValueAt(i, 0), (Integer) tbl.getValueAt(i, 1),
                    (Integer) tbl.getValueAt(i, 2), (Integer) tbl.getValueAt(i, 3), (String) tbl.getValueAt(i, 4)));
        }
    }

    public static List<EUsuarioDocumento> Documentos() {
        return DOCUMENTOS;
    }
}
