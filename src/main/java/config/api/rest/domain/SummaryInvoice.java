/*
 * Holds a summary request: two date strings, an identificador, a numeric resumenId and
 * correlativo, and an array of SummaryInvoiceLine. The array is stored and returned by reference,
 * so it is shared with callers. Nothing here ties correlativo or identificador to each other or to
 * the dates.
 */
package config.api.rest.domain;

public class SummaryInvoice {

    private String fechaEmisionDocumentos;
    private String fechaGenerarResumen;
    private String identificador;
    /**
     * resumenId is a long and correlativo an int, both primitives, so unset values read 0 rather
     * than null, and an explicit 0 looks the same as no value.
     */
    private long resumenId;
    private int correlativo;
    private SummaryInvoiceLine[] summaryInvoiceLines;

    public String getFechaEmisionDocumentos() {
        return fechaEmisionDocumentos;
    }

    public void setFechaEmisionDocumentos(String fechaEmisionDocumentos) {
        this.fechaEmisionDocumentos = fechaEmisionDocumentos;
    }

    public String getFechaGenerarResumen() {
        return fechaGenerarResumen;
    }

    public void setFechaGenerarResumen(String fechaGenerarResumen) {
        this.fechaGenerarResumen = fechaGenerarResumen;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public long getResumenId() {
        return resumenId;
    }

    public void setResumenId(long resumenId) {
        this.resumenId = resumenId;
    }

    public int getCorrelativo() {
        return correlativo;
    }

    public void setCorrelativo(int correlativo) {
        this.correlativo = correlativo;
    }

    public SummaryInvoiceLine[] getSummaryInvoiceLines() {
        return summaryInvoiceLines;
    }

    public void setSummaryInvoiceLines(SummaryInvoiceLine[] summaryInvoiceLines) {
        this.summaryInvoiceLines = summaryInvoiceLines;
    }
}
