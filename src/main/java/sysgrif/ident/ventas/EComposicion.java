package sysgrif.ident.ventas;

/**
 * Texto de composicion que frmNewCotizacion guarda en LComposicion.
 */
public class EComposicion {

    private String descripcion;

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
