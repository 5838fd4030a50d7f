package sysgrif.logic.mantenimiento;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import sistema.IdSistema;

/**
 * Clientes: las personas marcadas como clientes, con sus datos de percepcion y credito.
 */
public class LogCliente {

    private final DatabaseEntity params;

    public LogCliente(DatabaseEntity params) {
        this.params = params;
    }

    public ListTableModel V_CLIENTE(IdSistema id) {
        return DataSet.Vista(params, "v_cliente", id.getCondicion());
    }

    public ListTableModel V_DIRECCION(IdSistema id) {
        return DataSet.Vista(params, "v_direccion", id.getCondicion());
    }
}
