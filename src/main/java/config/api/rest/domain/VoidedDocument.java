/*
 * Groups a voiding communication: two date strings, an identifier, a sequence number and its
 * lines. The dates are kept as text with no parsing, so their format is whatever the caller puts
 * in.
 */
package config.api.rest.domain;

public class VoidedDocument {

    private String fechaComunicacion;
    private String fechaBaja;
    private String identificador;
    /**
     * An int, so it reads 0 until it is set.
     */
    private int correlativo;
    private VoidedDocumentLine[] voidedDocumentsLine;

    public String getFechaComunicacion() {
        return fechaComunicacion;
    }

    public void setFechaComunicacion(String fechaComunicacion) {
        this.fechaComunicacion = fechaComunicacion;
    }

    public String getFechaBaja() {
        return fechaBaja;
    }

    public void setFechaBaja(String fechaBaja) {
        this.fechaBaja = fechaBaja;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public int getCorrelativo() {
        return correlativo;
    }

    public void setCorrelativo(int correlativo) {
        this.correlativo = correlativo;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes the lines this
     * object holds.
     */
    public VoidedDocumentLine[] getVoidedDocumentsLine() {
        return voidedDocumentsLine;
    }

    public void setVoidedDocumentsLine(VoidedDocumentLine[] voidedDocumentsLine) {
        this.voidedDocumentsLine = voidedDocumentsLine;
    }
}
