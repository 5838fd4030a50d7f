package sysgrif.logic.ventas;

import database.DatabaseEntity;
import sysgrif.ident.ventas.IdPreventa;

/**
 * Pre-ventas: grabacion (cabecera y lineas, que reservan su cantidad del almacen de cada linea, en una transaccion).
 */
public class LogPreventa {

    private final DatabaseEntity params;

    public LogPreventa(DatabaseEntity params) {
        this.params = params;
    }

    /** Registra (op 1) o actualiza (op 2) la pre-venta; devuelve {"Ok", id_cotizapreventa} o {mensaje}. */
    public Object[] GrabarPreventa(IdPreventa p) {
        return LogCotizacion.grabar(params, p, LogCotizacion.PREVENTA, "pre-venta");
    }
}
