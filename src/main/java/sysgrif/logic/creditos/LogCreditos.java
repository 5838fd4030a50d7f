package sysgrif.logic.creditos;

import database.DatabaseEntity;

/**
 * Creditos y letras (las de las compras las graba LogCompra.Grabar con la compra).
 */
public class LogCreditos {

    private final DatabaseEntity params;

    public LogCreditos(DatabaseEntity params) {
        this.params = params;
    }
}
