package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import sysgrif.ident.mantenimiento.ELotes;

/** Lotes de productos que entraron con las compras, con su vencimiento. */
public class LLotes {

    private final DatabaseEntity params;

    public LLotes(DatabaseEntity params) {
        this.params = params;
    }

    public ListTableModel v_lotes_proximo_vencer(ELotes id) {
        return DataSet.Vista(params, "v_lotes_proximo_vencer", id.getCondicion());
    }
}
