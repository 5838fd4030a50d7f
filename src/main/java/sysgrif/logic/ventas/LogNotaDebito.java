package sysgrif.logic.ventas;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import sistema.IdSistema;

/** Notas de debito: su lista; se graban como las de credito. */
public class LogNotaDebito extends LogNotaCredito {

    public LogNotaDebito(DatabaseEntity params) {
        super(params);
    }

    public ListTableModel v_listar_cabecera_nota_debito(IdSistema id) {
        return DataSet.Vista(params, "v_listar_cabecera_nota_debito", id.getCondicion());
    }
}
