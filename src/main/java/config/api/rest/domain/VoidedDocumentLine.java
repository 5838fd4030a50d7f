/*
 * One line of a voiding request: an item number, the DocumentType it points to and a reason text.
 * The item is an Integer, so it is null until set.
 */
package config.api.rest.domain;

public class VoidedDocumentLine {

    private Integer item;
    private DocumentType documentoId;
    private String motivo;

    public Integer getItem() {
        return item;
    }

    public void setItem(Integer item) {
        this.item = item;
    }

    public DocumentType getDocumentoId() {
        return documentoId;
    }

    public void setDocumentoId(DocumentType documentoId) {
        this.documentoId = documentoId;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }
}
