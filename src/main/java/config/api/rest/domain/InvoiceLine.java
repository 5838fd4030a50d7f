/*
 * Models one invoice line: quantity and unit, prices and per-line amounts as BigDecimal, product
 * code and description, tax-related codes, and two Boolean flags. Line amounts are set
 * independently and nothing multiplies cantidad by a price. With cantidad 3 and precioUnitario 10,
 * the item total is whatever the caller puts in impVentaItem, not 30.
 */
package config.api.rest.domain;

import java.math.BigDecimal;

public class InvoiceLine {

    private BigDecimal cantidad;
    private String unidad;
    private BigDecimal igvItem;
    /**
     * ordenItem is an Integer wrapper and may be null; unboxing it into an int without a check
     * throws NullPointerException.
     */
    private Integer ordenItem;
    private String codigoProducto;
    private String descripcionLinea;
    private String tipoPrecio;
    private BigDecimal precioUnitario;
    private BigDecimal precioOpOnerosa;
    private BigDecimal impVentaUnitario;
    private BigDecimal iscItem;
    private BigDecimal impVentaItem;
    private String unidadTexto;
    /**
     * afectacionIgv is a code string stored as given; nothing here derives igvItem from it.
     */
    private String afectacionIgv;
    /**
     * iCBPER is a Boolean wrapper read through getICBPER. Under java.beans introspection, the two
     * leading capitals keep the property name as ICBPER, not iCBPER. Because it can be null, if
     * (line.getICBPER()) throws NullPointerException when it is unset;
     * Boolean.TRUE.equals(line.getICBPER()) avoids that.
     */
    private Boolean iCBPER;
    /**
     * imp_Icbper is a String, unlike the BigDecimal amounts, so any sum over lines must parse it
     * first.
     */
    private String imp_Icbper;
    /**
     * anticipo is also a nullable Boolean, so the same null check applies before unboxing.
     */
    private Boolean anticipo;

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public String getUnidad() {
        return unidad;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }

    public BigDecimal getIgvItem() {
        return igvItem;
    }

    public void setIgvItem(BigDecimal igvItem) {
        this.igvItem = igvItem;
    }

    public Integer getOrdenItem() {
        return ordenItem;
    }

    public void setOrdenItem(Integer ordenItem) {
        this.ordenItem = ordenItem;
    }

    public String getCodigoProducto() {
        return codigoProducto;
    }

    public void setCodigoProducto(String codigoProducto) {
        this.codigoProducto = codigoProducto;
    }

    public String getDescripcionLinea() {
        return descripcionLinea;
    }

    public void setDescripcionLinea(String descripcionLinea) {
        this.descripcionLinea = descripcionLinea;
    }

    public String getTipoPrecio() {
        return tipoPrecio;
    }

    public void setTipoPrecio(String tipoPrecio) {
        this.tipoPrecio = tipoPrecio;
    }

    public BigDecimal getPrecioUnitario() {
        return precioUnitario;
    }

    public void setPrecioUnitario(BigDecimal precioUnitario) {
        this.precioUnitario = precioUnitario;
    }

    public BigDecimal getPrecioOpOnerosa() {
        return precioOpOnerosa;
    }

    public void setPrecioOpOnerosa(BigDecimal precioOpOnerosa) {
        this.precioOpOnerosa = precioOpOnerosa;
    }

    public BigDecimal getImpVentaUnitario() {
        return impVentaUnitario;
    }

    public void setImpVentaUnitario(BigDecimal impVentaUnitario) {
        this.impVentaUnitario = impVentaUnitario;
    }

    public BigDecimal getIscItem() {
        return iscItem;
    }

    public void setIscItem(BigDecimal iscItem) {
        this.iscItem = iscItem;
    }

    public BigDecimal getImpVentaItem() {
        return impVentaItem;
    }

    public void setImpVentaItem(BigDecimal impVentaItem) {
        this.impVentaItem = impVentaItem;
    }

    public String getUnidadTexto() {
        return unidadTexto;
    }

    public void setUnidadTexto(String unidadTexto) {
        this.unidadTexto = unidadTexto;
    }

    public String getAfectacionIgv() {
        return afectacionIgv;
    }

    public void setAfectacionIgv(String afectacionIgv) {
        this.afectacionIgv = afectacionIgv;
    }

    public Boolean getICBPER() {
        return iCBPER;
    }

    public void setICBPER(Boolean iCBPER) {
        this.iCBPER = iCBPER;
    }

    public String getImp_Icbper() {
        return imp_Icbper;
    }

    public void setImp_Icbper(String imp_Icbper) {
        this.imp_Icbper = imp_Icbper;
    }

    public Boolean getAnticipo() {
        return anticipo;
    }

    public void setAnticipo(Boolean anticipo) {
        this.anticipo = anticipo;
    }
}
