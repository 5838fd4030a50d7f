/*
 * Identifies a document by tipoDocumento, serie, numero, prefix and tipoFactura strings. Invoice
 * and DespatchAdvice reuse this type both for a document's own id and for links to other
 * documents, so a change to one shared instance shows everywhere it is referenced.
 */
package config.api.rest.domain;

public class DocumentType {

    private String tipoDocumento;
    private String serie;
    /**
     * numero is a String, so any leading zeros the caller sets are kept.
     */
    private String numero;
    private String prefix;
    private String tipoFactura;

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

    public String getTipoFactura() {
        return tipoFactura;
    }

    public void setTipoFactura(String tipoFactura) {
        this.tipoFactura = tipoFactura;
    }
}
