/*
 * Mutable holder for one unit of sale of a product and its prices. LPrecios creates one per
 * v_precios row, fills it column by column through the setters and keeps it in a shared list. All
 * amounts and unit values are BigDecimal. The two flags are plain booleans, so they are never null
 * once set.
 */
package Almacen;

import java.math.BigDecimal;

/**
 * Unidad de venta de un producto con sus tres precios (fila de v_precios).
 */
public class EPrecios {

    /**
     * Price list the row belongs to.
     */
    private int id_listaprecio;
    private int id_unidadventa;
    private String unidad;
    /**
     * Value attached to this unit in v_precios column 3, kept as BigDecimal.
     */
    private BigDecimal val_unidad;
    /**
     * Product code as text; several rows share it, one per unit of sale.
     */
    private String id_producto;
    /**
     * Cost of the product in this unit.
     */
    private BigDecimal coste;
    /**
     * The three sale prices of this unit, read from columns 7 to 9 in that order.
     */
    private BigDecimal precio1;
    private BigDecimal precio2;
    private BigDecimal precio3;
    /**
     * Set from the view's default-unit column for this product.
     */
    private boolean predeterminado;
    /**
     * Set from the view's column marking the unit stock is counted in.
     */
    private boolean unidad_inventario;
    /**
     * Minimum sale value for this unit, as read from column 12.
     */
    private BigDecimal val_minimo_venta;
    /**
     * State code of the row, as used by EEstado.
     */
    private int id_estado;

    public int getId_listaprecio() {
        return id_listaprecio;
    }

    public void setId_listaprecio(int id_listaprecio) {
        this.id_listaprecio = id_listaprecio;
    }

    public int getId_unidadventa() {
        return id_unidadventa;
    }

    public void setId_unidadventa(int id_unidadventa) {
        this.id_unidadventa = id_unidadventa;
    }

    public String getUnidad() {
        return unidad;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }

    public BigDecimal getVal_unidad() {
        return val_unidad;
    }

    public void setVal_unidad(BigDecimal val_unidad) {
        this.val_unidad = val_unidad;
    }

    public String getId_producto() {
        return id_producto;
    }

    public void setId_producto(String id_producto) {
        this.id_producto = id_producto;
    }

    public BigDecimal getCoste() {
        return coste;
    }

    public void setCoste(BigDecimal coste) {
        this.coste = coste;
    }

    public BigDecimal getPrecio1() {
        return precio1;
    }

    public void setPrecio1(BigDecimal precio1) {
        this.precio1 = precio1;
    }

    public BigDecimal getPrecio2() {
        return precio2;
    }

    public void setPrecio2(BigDecimal precio2) {
        this.precio2 = precio2;
    }

    public BigDecimal getPrecio3() {
        return precio3;
    }

    public void setPrecio3(BigDecimal precio3) {
        this.precio3 = precio3;
    }

    public boolean isPredeterminado() {
        return predeterminado;
    }

    public void setPredeterminado(boolean predeterminado) {
        this.predeterminado = predeterminado;
    }

    public boolean isUnidad_inventario() {
        return unidad_inventario;
    }

    public void setUnidad_inventario(boolean unidad_inventario) {
        this.unidad_inventario = unidad_inventario;
    }

    public BigDecimal getVal_minimo_venta() {
        return val_minimo_venta;
    }

    public void setVal_minimo_venta(BigDecimal val_minimo_venta) {
        this.val_minimo_venta = val_minimo_venta;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }
}
