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

    /** Comanda del TPV: mesa, mesero y telefono del cliente; ocupado: la mesa queda tomada (salvo liberarMesa). */
    private int id_mesa;
    private String id_mesero;
    private String TELENOVO_CLI;
    private boolean ocupado;
    private boolean liberarMesa;
    private java.math.BigDecimal imp_neto;
    private java.math.BigDecimal imp_percepcion;

    public int getId_mesa() {
        return id_mesa;
    }

    public void setId_mesa(int id_mesa) {
        this.id_mesa = id_mesa;
    }

    public String getId_mesero() {
        return id_mesero;
    }

    public void setId_mesero(String id_mesero) {
        this.id_mesero = id_mesero;
    }

    public String getTELENOVO_CLI() {
        return TELENOVO_CLI;
    }

    public void setTELENOVO_CLI(String TELENOVO_CLI) {
        this.TELENOVO_CLI = TELENOVO_CLI;
    }

    public boolean isOcupado() {
        return ocupado;
    }

    public void setOcupado(boolean ocupado) {
        this.ocupado = ocupado;
    }

    public boolean isLiberarMesa() {
        return liberarMesa;
    }

    public void setLiberarMesa(boolean liberarMesa) {
        this.liberarMesa = liberarMesa;
    }

    public void setImp_neto(java.math.BigDecimal imp_neto) {
        this.imp_neto = imp_neto;
    }

    public void setImp_percepcion(java.math.BigDecimal imp_percepcion) {
        this.imp_percepcion = imp_percepcion;
    }
}
