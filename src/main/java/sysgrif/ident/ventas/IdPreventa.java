package sysgrif.ident.ventas;

/**
 * Pre-venta a grabar: lo de la cotizacion mas el tipo de comprobante que se emitira (F/B; FAC, BVT o TCK), los datos
 * del cliente como se imprimen, si se bloquea en caja y la orden de compra del cliente; modelo: la grilla de frmNewPreventa.
 */
public class IdPreventa extends IdCotizacion {

    private String tipo_documento;
    private String TIPDOCUMENTO;
    private String DNI_CLIENTE;
    private String NOMAPE_CLIENTE;
    private String DIRECCION_CLIENTE;
    private boolean bloquear_encaja;
    private String ordenCompra;

    public String getTipo_documento() {
        return tipo_documento;
    }

    public void setTipo_documento(String tipo_documento) {
        this.tipo_documento = tipo_documento;
    }

    public String getTIPDOCUMENTO() {
        return TIPDOCUMENTO;
    }

    public void setTIPDOCUMENTO(String TIPDOCUMENTO) {
        this.TIPDOCUMENTO = TIPDOCUMENTO;
    }

    public String getDNI_CLIENTE() {
        return DNI_CLIENTE;
    }

    public void setDNI_CLIENTE(String DNI_CLIENTE) {
        this.DNI_CLIENTE = DNI_CLIENTE;
    }

    public String getNOMAPE_CLIENTE() {
        return NOMAPE_CLIENTE;
    }

    public void setNOMAPE_CLIENTE(String NOMAPE_CLIENTE) {
        this.NOMAPE_CLIENTE = NOMAPE_CLIENTE;
    }

    public String getDIRECCION_CLIENTE() {
        return DIRECCION_CLIENTE;
    }

    public void setDIRECCION_CLIENTE(String DIRECCION_CLIENTE) {
        this.DIRECCION_CLIENTE = DIRECCION_CLIENTE;
    }

    public boolean isBloquear_encaja() {
        return bloquear_encaja;
    }

    public void setBloquear_encaja(boolean bloquear_encaja) {
        this.bloquear_encaja = bloquear_encaja;
    }

    public String getOrdenCompra() {
        return ordenCompra;
    }

    public void setOrdenCompra(String ordenCompra) {
        this.ordenCompra = ordenCompra;
    }
}
