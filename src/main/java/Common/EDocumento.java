package Common;

/**
 * Tipo de comprobante.
 */
public class EDocumento {

    private final int idComprobante;
    private final String descripcion;

    public EDocumento(int idComprobante, String descripcion) {
        this.idComprobante = idComprobante;
        this.descripcion = descripcion;
    }

    public int getIdComprobante() {
        return idComprobante;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
