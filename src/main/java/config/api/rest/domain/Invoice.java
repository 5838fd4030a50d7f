/*
 * Carries a full invoice request. Its parts are many BigDecimal amounts, an array of InvoiceLine,
 * and DocumentType values for the invoice and for related documents. It also holds the buyer as a
 * Company, the issuing Enterprise, additional properties, prepaid payments and free-text notes. No
 * method computes or cross-checks anything, so totals such as impVentaTotal or impIgv are whatever
 * the caller sets, not sums of the lines. Arrays and lists are stored and returned by reference
 * and are shared with callers. Every field is an object reference and starts null.
 */
package config.api.rest.domain;

import java.math.BigDecimal;
import java.util.List;

public class Invoice {

    /**
     * Numeric suffixes in names such as impVenta1001 are part of the property names and are not
     * interpreted by this class; each amount is independent and may be null.
     */
    private BigDecimal impVenta1001;
    private BigDecimal impVenta1002;
    private BigDecimal impVenta1003;
    private BigDecimal impVenta1004;
    private BigDecimal impPercepcion2001;
    private BigDecimal impDescuento2005;
    private BigDecimal impBonificacion2004;
    private BigDecimal impDetraccion;
    /**
     * impDetraccion and impDetraccion2003 are separate fields with no link between them; setting
     * one leaves the other unchanged.
     */
    private BigDecimal impDetraccion2003;
    private BigDecimal impOtrosCargos;
    private BigDecimal impIsc;
    private BigDecimal impFise3001;
    private BigDecimal impRetencion2002;
    /**
     * impTipoCambio is stored as a BigDecimal, but nothing here applies it to the other amounts.
     */
    private BigDecimal impTipoCambio;
    /**
     * total_Icbper is a String while the neighbouring amounts are BigDecimal, so arithmetic on it
     * needs parsing first, and non-numeric text fails there rather than here. Its JavaBean
     * property name, taken from getTotal_Icbper, is total_Icbper.
     */
    private String total_Icbper;
    private BigDecimal subTotal1005;
    /**
     * Held as given; nothing here multiplies it by any amount to fill impDetraccion. With 10 and a
     * base of 500, the caller must set 50 itself.
     */
    private BigDecimal porcentDetraccion;
    /**
     * The line array is kept by reference and may be null or empty. Code iterating it must check
     * for null, and edits to the returned array change this invoice.
     */
    private InvoiceLine[] invoiceLines;
    /**
     * documentId, guiaRemision and documentoModifica all reuse DocumentType; the last two stay
     * null unless a caller sets them.
     */
    private DocumentType documentId;
    private String fechaEmision;
    private Company adquiriente;
    private BigDecimal impOtrosTributos;
    /**
     * impVentaTotal and impNetoPagar are independent setters; neither is recomputed when other
     * amounts change, so callers keep them consistent.
     */
    private BigDecimal impVentaTotal;
    private BigDecimal impNetoPagar;
    private BigDecimal impBasePercepcion;
    private BigDecimal impNetoPercepcion;
    private String moneda;
    private BigDecimal impIgv;
    /**
     * impLetras is text set by the caller; it is not produced from impVentaTotal here.
     */
    private String impLetras;
    private String condicionVenta;
    private DocumentType guiaRemision;
    private DocumentType documentoModifica;
    /**
     * informacionAdicional and anticipos are Lists stored without copying, so items the caller
     * adds to the same list later also appear in this invoice.
     */
    private List<AdditionalProperty> informacionAdicional;
    private List<PrepaidPaymentType> anticipos;
    /**
     * importeAnticipo is a String, separate from the paidAmount strings inside anticipos, and is
     * not summed from them.
     */
    private String importeAnticipo;
    /**
     * tipoFactura also exists on DocumentType; the two are separate fields, and nothing keeps them
     * equal.
     */
    private String tipoFactura;
    private Enterprise empresa;
    /**
     * fechaVencimiento, like fechaEmision, is an unparsed String whose format and order relative
     * to fechaEmision are not checked.
     */
    private String fechaVencimiento;
    private String vendedor;
    private String nroResolucion;
    /**
     * observaciones, obsCancelado and obsNota are String arrays; the setters accept any array, so
     * each may be null, empty or hold null elements.
     */
    private String[] observaciones;
    /**
     * sujetaDetraccion is a String, not a boolean, so its accepted values come from callers and
     * are not checked here.
     */
    private String sujetaDetraccion;
    private String[] obsCancelado;
    private String lugar;
    private String[] obsNota;

    public BigDecimal getImpVenta1001() {
        return impVenta1001;
    }

    public void setImpVenta1001(BigDecimal impVenta1001) {
        this.impVenta1001 = impVenta1001;
    }

    public BigDecimal getImpVenta1002() {
        return impVenta1002;
    }

    public void setImpVenta1002(BigDecimal impVenta1002) {
        this.impVenta1002 = impVenta1002;
    }

    public BigDecimal getImpVenta1003() {
        return impVenta1003;
    }

    public void setImpVenta1003(BigDecimal impVenta1003) {
        this.impVenta1003 = impVenta1003;
    }

    public BigDecimal getImpVenta1004() {
        return impVenta1004;
    }

    public void setImpVenta1004(BigDecimal impVenta1004) {
        this.impVenta1004 = impVenta1004;
    }

    public BigDecimal getImpPercepcion2001() {
        return impPercepcion2001;
    }

    public void setImpPercepcion2001(BigDecimal impPercepcion2001) {
        this.impPercepcion2001 = impPercepcion2001;
    }

    public BigDecimal getImpDescuento2005() {
        return impDescuento2005;
    }

    public void setImpDescuento2005(BigDecimal impDescuento2005) {
        this.impDescuento2005 = impDescuento2005;
    }

    public BigDecimal getImpBonificacion2004() {
        return impBonificacion2004;
    }

    public void setImpBonificacion2004(BigDecimal impBonificacion2004) {
        this.impBonificacion2004 = impBonificacion2004;
    }

    public BigDecimal getImpDetraccion() {
        return impDetraccion;
    }

    public void setImpDetraccion(BigDecimal impDetraccion) {
        this.impDetraccion = impDetraccion;
    }

    public BigDecimal getImpDetraccion2003() {
        return impDetraccion2003;
    }

    public void setImpDetraccion2003(BigDecimal impDetraccion2003) {
        this.impDetraccion2003 = impDetraccion2003;
    }

    public BigDecimal getImpOtrosCargos() {
        return impOtrosCargos;
    }

    public void setImpOtrosCargos(BigDecimal impOtrosCargos) {
        this.impOtrosCargos = impOtrosCargos;
    }

    public BigDecimal getImpIsc() {
        return impIsc;
    }

    public void setImpIsc(BigDecimal impIsc) {
        this.impIsc = impIsc;
    }

    public BigDecimal getImpFise3001() {
        return impFise3001;
    }

    public void setImpFise3001(BigDecimal impFise3001) {
        this.impFise3001 = impFise3001;
    }

    public BigDecimal getImpRetencion2002() {
        return impRetencion2002;
    }

    public void setImpRetencion2002(BigDecimal impRetencion2002) {
        this.impRetencion2002 = impRetencion2002;
    }

    public BigDecimal getImpTipoCambio() {
        return impTipoCambio;
    }

    public void setImpTipoCambio(BigDecimal impTipoCambio) {
        this.impTipoCambio = impTipoCambio;
    }

    public String getTotal_Icbper() {
        return total_Icbper;
    }

    public void setTotal_Icbper(String total_Icbper) {
        this.total_Icbper = total_Icbper;
    }

    public BigDecimal getSubTotal1005() {
        return subTotal1005;
    }

    public void setSubTotal1005(BigDecimal subTotal1005) {
        this.subTotal1005 = subTotal1005;
    }

    public BigDecimal getPorcentDetraccion() {
        return porcentDetraccion;
    }

    public void setPorcentDetraccion(BigDecimal porcentDetraccion) {
        this.porcentDetraccion = porcentDetraccion;
    }

    public InvoiceLine[] getInvoiceLines() {
        return invoiceLines;
    }

    public void setInvoiceLines(InvoiceLine[] invoiceLines) {
        this.invoiceLines = invoiceLines;
    }

    public DocumentType getDocumentId() {
        return documentId;
    }

    public void setDocumentId(DocumentType documentId) {
        this.documentId = documentId;
    }

    public String getFechaEmision() {
        return fechaEmision;
    }

    public void setFechaEmision(String fechaEmision) {
        this.fechaEmision = fechaEmision;
    }

    public Company getAdquiriente() {
        return adquiriente;
    }

    public void setAdquiriente(Company adquiriente) {
        this.adquiriente = adquiriente;
    }

    public BigDecimal getImpOtrosTributos() {
        return impOtrosTributos;
    }

    public void setImpOtrosTributos(BigDecimal impOtrosTributos) {
        this.impOtrosTributos = impOtrosTributos;
    }

    public BigDecimal getImpVentaTotal() {
        return impVentaTotal;
    }

    public void setImpVentaTotal(BigDecimal impVentaTotal) {
        this.impVentaTotal = impVentaTotal;
    }

    public BigDecimal getImpNetoPagar() {
        return impNetoPagar;
    }

    public void setImpNetoPagar(BigDecimal impNetoPagar) {
        this.impNetoPagar = impNetoPagar;
    }

    public BigDecimal getImpBasePercepcion() {
        return impBasePercepcion;
    }

    public void setImpBasePercepcion(BigDecimal impBasePercepcion) {
        this.impBasePercepcion = impBasePercepcion;
    }

    public BigDecimal getImpNetoPercepcion() {
        return impNetoPercepcion;
    }

    public void setImpNetoPercepcion(BigDecimal impNetoPercepcion) {
        this.impNetoPercepcion = impNetoPercepcion;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public BigDecimal getImpIgv() {
        return impIgv;
    }

    public void setImpIgv(BigDecimal impIgv) {
        this.impIgv = impIgv;
    }

    public String getImpLetras() {
        return impLetras;
    }

    public void setImpLetras(String impLetras) {
        this.impLetras = impLetras;
    }

    public String getCondicionVenta() {
        return condicionVenta;
    }

    public void setCondicionVenta(String condicionVenta) {
        this.condicionVenta = condicionVenta;
    }

    public DocumentType getGuiaRemision() {
        return guiaRemision;
    }

    public void setGuiaRemision(DocumentType guiaRemision) {
        this.guiaRemision = guiaRemision;
    }

    public DocumentType getDocumentoModifica() {
        return documentoModifica;
    }

    public void setDocumentoModifica(DocumentType documentoModifica) {
        this.documentoModifica = documentoModifica;
    }

    public List<AdditionalProperty> getInformacionAdicional() {
        return informacionAdicional;
    }

    public void setInformacionAdicional(List<AdditionalProperty> informacionAdicional) {
        this.informacionAdicional = informacionAdicional;
    }

    public List<PrepaidPaymentType> getAnticipos() {
        return anticipos;
    }

    public void setAnticipos(List<PrepaidPaymentType> anticipos) {
        this.anticipos = anticipos;
    }

    public String getImporteAnticipo() {
        return importeAnticipo;
    }

    public void setImporteAnticipo(String importeAnticipo) {
        this.importeAnticipo = importeAnticipo;
    }

    public String getTipoFactura() {
        return tipoFactura;
    }

    public void setTipoFactura(String tipoFactura) {
        this.tipoFactura = tipoFactura;
    }

    public Enterprise getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Enterprise empresa) {
        this.empresa = empresa;
    }

    public String getFechaVencimiento() {
        return fechaVencimiento;
    }

    public void setFechaVencimiento(String fechaVencimiento) {
        this.fechaVencimiento = fechaVencimiento;
    }

    public String getVendedor() {
        return vendedor;
    }

    public void setVendedor(String vendedor) {
        this.vendedor = vendedor;
    }

    public String getNroResolucion() {
        return nroResolucion;
    }

    public void setNroResolucion(String nroResolucion) {
        this.nroResolucion = nroResolucion;
    }

    public String[] getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String[] observaciones) {
        this.observaciones = observaciones;
    }

    public String getSujetaDetraccion() {
        return sujetaDetraccion;
    }

    public void setSujetaDetraccion(String sujetaDetraccion) {
        this.sujetaDetraccion = sujetaDetraccion;
    }

    public String[] getObsCancelado() {
        return obsCancelado;
    }

    public void setObsCancelado(String[] obsCancelado) {
        this.obsCancelado = obsCancelado;
    }

    public String getLugar() {
        return lugar;
    }

    public void setLugar(String lugar) {
        this.lugar = lugar;
    }

    public String[] getObsNota() {
        return obsNota;
    }

    public void setObsNota(String[] obsNota) {
        this.obsNota = obsNota;
    }
}
