/*
 * Immutable payment method whose id is text, not a number.
 */
package Common;

/**
 * Forma de pago (tbl_formapago).
 */
public class EFpago {

    private final String id_formapago;
    private final String descripcion;

    public EFpago(String id_formapago, String descripcion) {
        this.id_formapago = id_formapago;
        this.descripcion = descripcion;
    }

    public String getId_formapago() {
        return id_formapago;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
