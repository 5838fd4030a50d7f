/*
 * Gathers the fields that pick out one issued document for a lookup: type, serie, numero, prefix,
 * two dates, a ruc string and a numeric company id. Values are stored exactly as given.
 */
package config.api.rest.domain;

public class ConsultDocumentType {

    private String tipoDocumento;
    private String serie;
    private String numero;
    private String prefix;
    /**
     * Both dates are plain Strings, so no format is checked here; whatever text the caller sets is
     * passed on unchanged.
     */
    private String fechaEmision;
    private String fecha;
    private String ruc;
    /**
     * A primitive int, so an unset id reads as 0 and cannot be told apart from an explicit 0.
     */
    private int empresaId;

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getFechaEmision() {
        return fechaEmision;
    }

    public void setFechaEmision(String fechaEmision) {
        this.fechaEmision = fechaEmision;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getRuc() {
        return ruc;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    public int getEmpresaId() {
        return empresaId;
    }

    public void setEmpresaId(int empresaId) {
        this.empresaId = empresaId;
    }
}
