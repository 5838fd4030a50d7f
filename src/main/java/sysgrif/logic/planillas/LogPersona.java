package sysgrif.logic.planillas;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import sistema.IdSistema;

/**
 * Personas: clientes, proveedores y colaboradores.
 */
public class LogPersona {

    private final DatabaseEntity params;

    public LogPersona(DatabaseEntity params) {
        this.params = params;
    }

    public ListTableModel v_persona(IdSistema id) {
        return DataSet.Vista(params, "v_persona", id.getCondicion());
    }
}
