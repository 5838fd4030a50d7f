/*
 * Bundles a request: a Credential plus slots for an Invoice, a ConsultDocumentType, a
 * SummaryInvoice, a VoidedDocument and a DespatchAdvice. All six fields start null, and nothing
 * here requires or forbids filling more than one, so a reader must check which section is non-null
 * before using it. References are stored as given, so the nested objects are shared with the
 * caller.
 */
package config.api.rest.domain;

public class Params {

    private Credential security;
    private Invoice invoice;
    private ConsultDocumentType document;
    private SummaryInvoice summary;
    private VoidedDocument voidedDocument;
    private DespatchAdvice despatchAdvice;

    public Credential getSecurity() {
        return security;
    }

    public void setSecurity(Credential security) {
        this.security = security;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public ConsultDocumentType getDocument() {
        return document;
    }

    public void setDocument(ConsultDocumentType document) {
        this.document = document;
    }

    public SummaryInvoice getSummary() {
        return summary;
    }

    public void setSummary(SummaryInvoice summary) {
        this.summary = summary;
    }

    public VoidedDocument getVoidedDocument() {
        return voidedDocument;
    }

    public void setVoidedDocument(VoidedDocument voidedDocument) {
        this.voidedDocument = voidedDocument;
    }

    public DespatchAdvice getDespatchAdvice() {
        return despatchAdvice;
    }

    public void setDespatchAdvice(DespatchAdvice despatchAdvice) {
        this.despatchAdvice = despatchAdvice;
    }
}
