/*
 * Holds one line of a summary document as plain mutable state: a row number, a DocumentType
 * reference, identity and reference strings, a set of BigDecimal amounts, a detail id and an item
 * state. It does no arithmetic and no validation, so nothing here ties the amounts to one another.
 * Any sum or check has to be done by the code that fills or reads the object.
 */
package config.api.rest.domain;

import java.math.BigDecimal;

public class SummaryInvoiceLine {

    /**
     * A Short wrapper, so the row number stays null until it is set, unlike detalleResumenId
     * below, which starts at 0 as an int.
     */
    private Short numeroFila;
    /**
     * Holds a reference to a DocumentType object, not an id. The getter hands back that same
     * object, so changes made through it are seen here too.
     */
    private DocumentType documentoId;
    private String serieNumero;
    private String nroDocidentidad;
    private String tipodocIdentidad;
    private String serieNumeroRef;
    private String tipoDocumentoRef;
    /**
     * Every BigDecimal amount from here down starts as null, not zero. Code that adds or formats
     * them has to check for null first, or make sure the setter has run.
     */
    private BigDecimal valorVentaGrabada;
    private BigDecimal valorVentaExonerada;
    private BigDecimal valorVentaInafecta;
    private BigDecimal impTotalVentas;
    private BigDecimal totalIGV;
    private BigDecimal totalOtrosTributos;
    private BigDecimal totalISC;
    private BigDecimal impTotalOtrosCargos;
    private BigDecimal ventaGratuita;
    /**
     * A primitive int, so an unset detail id reads as 0 and cannot be told apart from an id that
     * was actually set to 0.
     */
    private int detalleResumenId;
    /**
     * Free text; this class checks it against no list of allowed values.
     */
    private String estadoItem;

    public Short getNumeroFila() {
        return numeroFila;
    }

    public void setNumeroFila(Short numeroFila) {
        this.numeroFila = numeroFila;
    }

    public DocumentType getDocumentoId() {
        return documentoId;
    }

    public void setDocumentoId(DocumentType documentoId) {
        this.documentoId = documentoId;
    }

    public String getSerieNumero() {
        return serieNumero;
    }

    public void setSerieNumero(String serieNumero) {
        this.serieNumero = serieNumero;
    }

    public String getNroDocidentidad() {
        return nroDocidentidad;
    }

    public void setNroDocidentidad(String nroDocidentidad) {
        this.nroDocidentidad = nroDocidentidad;
    }

    public String getTipodocIdentidad() {
        return tipodocIdentidad;
    }

    public void setTipodocIdentidad(String tipodocIdentidad) {
        this.tipodocIdentidad = tipodocIdentidad;
    }

    public String getSerieNumeroRef() {
        return serieNumeroRef;
    }

    public void setSerieNumeroRef(String serieNumeroRef) {
        this.serieNumeroRef = serieNumeroRef;
    }

    public String getTipoDocumentoRef() {
        return tipoDocumentoRef;
    }

    public void setTipoDocumentoRef(String tipoDocumentoRef) {
        this.tipoDocumentoRef = tipoDocumentoRef;
    }

    public BigDecimal getValorVentaGrabada() {
        return valorVentaGrabada;
    }

    public void setValorVentaGrabada(BigDecimal valorVentaGrabada) {
        this.valorVentaGrabada = valorVentaGrabada;
    }

    public BigDecimal getValorVentaExonerada() {
        return valorVentaExonerada;
    }

    public void setValorVentaExonerada(BigDecimal valorVentaExonerada) {
        this.valorVentaExonerada = valorVentaExonerada;
    }

    public BigDecimal getValorVentaInafecta() {
        return valorVentaInafecta;
    }

    public void setValorVentaInafecta(BigDecimal valorVentaInafecta) {
        this.valorVentaInafecta = valorVentaInafecta;
    }

    public BigDecimal getImpTotalVentas() {
        return impTotalVentas;
    }

    public void setImpTotalVentas(BigDecimal impTotalVentas) {
        this.impTotalVentas = impTotalVentas;
    }

    public BigDecimal getTotalIGV() {
        return totalIGV;
    }

    public void setTotalIGV(BigDecimal totalIGV) {
        this.totalIGV = totalIGV;
    }

    public BigDecimal getTotalOtrosTributos() {
        return totalOtrosTributos;
    }

    public void setTotalOtrosTributos(BigDecimal totalOtrosTributos) {
        this.totalOtrosTributos = totalOtrosTributos;
    }

    public BigDecimal getTotalISC() {
        return totalISC;
    }

    public void setTotalISC(BigDecimal totalISC) {
        this.totalISC = totalISC;
    }

    public BigDecimal getImpTotalOtrosCargos() {
        return impTotalOtrosCargos;
    }

    public void setImpTotalOtrosCargos(BigDecimal impTotalOtrosCargos) {
        this.impTotalOtrosCargos = impTotalOtrosCargos;
    }

    public BigDecimal getVentaGratuita() {
        return ventaGratuita;
    }

    public void setVentaGratuita(BigDecimal ventaGratuita) {
        this.ventaGratuita = ventaGratuita;
    }

    public int getDetalleResumenId() {
        return detalleResumenId;
    }

    public void setDetalleResumenId(int detalleResumenId) {
        this.detalleResumenId = detalleResumenId;
    }

    public String getEstadoItem() {
        return estadoItem;
    }

    public void setEstadoItem(String estadoItem) {
        this.estadoItem = estadoItem;
    }
}
