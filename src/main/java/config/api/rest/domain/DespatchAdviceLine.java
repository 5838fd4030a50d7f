/*
 * Describes one despatch advice line: a BigDecimal quantity, a unit code and unit text, an item
 * order, and a product code and description. Every field is an object and starts null.
 */
package config.api.rest.domain;

import java.math.BigDecimal;

public class DespatchAdviceLine {

    private BigDecimal cantidad;
    private String unidad;
    /**
     * ordenItem is an Integer wrapper, so it can be null; unboxing it into an int without a check
     * throws NullPointerException.
     */
    private Integer ordenItem;
    private String codigoProducto;
    private String descripcionLinea;
    /**
     * unidadTexto sits beside unidad, but nothing keeps the two consistent.
     */
    private String unidadTexto;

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

    public String getUnidadTexto() {
        return unidadTexto;
    }

    public void setUnidadTexto(String unidadTexto) {
        this.unidadTexto = unidadTexto;
    }
}
