package sysgrif.logic.almacen;

import database.DatabaseEntity;
import sysgrif.ident.almacen.IdNotaSalida;

/**
 * Notas de salida de almacen: se leen como las de ingreso y se graban con la salida del stock.
 */
public class LogNotaSalida extends LogNotaIngreso {

    public LogNotaSalida(DatabaseEntity params) {
        super(params);
    }

    /**
     * Registra la nota de salida (op 1) o la reemplaza (op 2): lineas dentro de su pendiente, salida del stock del
     * almacen (sin dejarlo negativo) y, en un traslado, entrada al almacen destino. Devuelve {"Ok", id_movimiento}
     * o {titulo, motivo}.
     */
    public Object[] GrabarNotaIngreso(IdNotaSalida n) {
        return grabar(n, n);
    }
}
