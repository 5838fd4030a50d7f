/*
 * Immutable comprobante type that LComprobantes builds from tbl_comprobante. The short description
 * is the text CboComprobantes shows.
 */
package Common;

/**
 * Tipo de comprobante.
 */
public class EDocumento {

    private final int idComprobante;
    private final String descripcion;
    private final String descripcionCorta;

    public EDocumento(int idComprobante, String descripcion, String descripcionCorta) {
        this.idComprobante = idComprobante;
        this.descripcion = descripcion;
        this.descripcionCorta = descripcionCorta;
    }

    public int getIdComprobante() {
        return idComprobante;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDescripcionCorta() {
        return descripcionCorta;
    }
}
