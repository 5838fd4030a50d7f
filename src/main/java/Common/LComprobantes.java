/*
 * Static list of the active comprobante types, ordered by id. LComprobantes(...) reloads the list,
 * Documentos() returns the shared list, and CboComprobantes() builds a new combo from it at each
 * call.
 */
package Common;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.List;

/**
 * Tipos de comprobante activos, cargados al ingresar.
 */
public class LComprobantes {

    private static final List<EDocumento> DOCUMENTOS = new ArrayList<>();

    public static void LComprobantes(DatabaseEntity params) {
        ListTableModel tbl = DataSet.Vista(params, "tbl_comprobante", "where id_estado = 1 order by id_comprobante");
        // Cleared first, so that reloading does not add the same rows twice.
        DOCUMENTOS.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            // The id and the description are read by position, and the short description by its
            // column name.
            DOCUMENTOS.add(new EDocumento((Integer) tbl.getValueAt(i, 0), (String) tbl.getValueAt(i, 1),
                    (String) tbl.getValueAt(i, tbl.findColumn("descripcion_corta"))));
        }
    }

    public static List<EDocumento> Documentos() {
        return DOCUMENTOS;
    }

    /** Combo de los comprobantes: valor su id, texto su abreviatura. */
    public static Components.ComboBox.ComboBoxModel CboComprobantes() {
        Components.ComboBox.ComboBoxModel cbo = new Components.ComboBox.ComboBoxModel();
        for (EDocumento e : DOCUMENTOS) {
            cbo.Add(e.getIdComprobante(), e.getDescripcionCorta());
        }
        return cbo;
    }
}
