/*
 * Caches the active document series of one company in a static list of ESeries, ordered by
 * id_comprobante and then serie. LSeries loads it at login, and List reloads it the same way after
 * documents are numbered, so Series() reflects the latest numero values. Each load clears and
 * refills the one list, keeping its reference stable for callers.
 */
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
        // The company id is parsed as an int before it is concatenated, so a non-numeric value
        // throws NumberFormatException instead of reaching the query.
        ListTableModel tbl = DataSet.Vista(params, "tbl_series", "where id_estado = 1 and id_empresa = "
                + Integer.parseInt(id_empresa.trim()) + " order by id_comprobante, serie");
        SERIES.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            ESeries e = new ESeries((Integer) tbl.getValueAt(i, tbl.findColumn("id_comprobante")),
                    (Integer) tbl.getValueAt(i, tbl.findColumn("id_empresa")), (String) tbl.getValueAt(i, tbl.findColumn("serie")));
            e.setId_sucursal((Integer) tbl.getValueAt(i, tbl.findColumn("id_sucursal")));
            e.setPlantilla((String) tbl.getValueAt(i, tbl.findColumn("plantilla")));
            e.setNumero((Integer) tbl.getValueAt(i, tbl.findColumn("numero")));
            e.setImpresora((String) tbl.getValueAt(i, tbl.findColumn("impresora")));
            e.setImp_directa((Boolean) tbl.getValueAt(i, tbl.findColumn("imp_directa")));
            e.setPlantilla_generica((Boolean) tbl.getValueAt(i, tbl.findColumn("plantilla_generica")));
            Object tranzaccion = tbl.getValueAt(i, tbl.findColumn("id_tranzaccion"));
            // A null id_tranzaccion becomes an empty string, so callers compare it against ""
            // rather than checking for null.
            e.setId_tranzaccion(tranzaccion == null ? "" : tranzaccion.toString());
            SERIES.add(e);
        }
    }

    /** Vuelve a cargar las series (con sus ultimos numeros) despues de numerar documentos. */
    public static void List(String id_empresa, DatabaseEntity params) {
        LSeries(id_empresa, params);
    }

    public static List<ESeries> Series() {
        return SERIES;
    }
}
