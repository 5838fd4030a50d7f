/*
 * Immutable currency id with a flag that marks the default currency.
 */
package Common;

/**
 * Moneda, y si es la predeterminada.
 */
public class EMoneda {

    private final int id_moneda;
    private final boolean predeterminado;

    public EMoneda(int id_moneda, boolean predeterminado) {
        this.id_moneda = id_moneda;
        this.predeterminado = predeterminado;
    }

    public int getId_moneda() {
        return id_moneda;
    }

    public boolean isPredeterminado() {
        return predeterminado;
    }
}
