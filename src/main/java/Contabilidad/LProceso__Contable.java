/*
 * Keeps the accounting periods in a static table that LProceso__Contable loads from
 * v_proceso_contable, ordered by year. cboProceso builds a combo from that table, so the load must
 * come first.
 */
package Contabilidad;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Ejercicios contables (anios), cargados al ingresar.
 */
public class LProceso__Contable {

    /**
     * This is shared static state, so LProceso__Contable must fill it before cboProceso is called.
     */
    private static ListTableModel procesos;

    public static void LProceso__Contable(DatabaseEntity params) {
        procesos = DataSet.Vista(params, "v_proceso_contable", "order by anio");
    }

    /** Combo de ejercicios: valor y texto, el anio. */
    public static ComboBoxModel cboProceso() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < procesos.getRowCount(); i++) {
            cbo.Add(procesos.getValueAt(i, 0), procesos.getValueAt(i, 0));
        }
        return cbo;
    }
}
