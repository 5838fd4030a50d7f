/*
 * Holds one product as plain fields with accessor pairs: a code and names, family and brand ids as
 * text, a unit id, three BigDecimal prices, boolean flags, company, status and user, a quantity
 * with its warehouse, and a stock figure with its unit cost. No method relates the prices,
 * cantidad or stock, so each keeps only what a caller set. Booleans start false, ints start 0, and
 * the BigDecimal and String fields start null.
 */
package sysgrif.ident.mantenimiento;

import java.math.BigDecimal;
import sistema.IdSistema;

/**
 * Producto a grabar (op 1 nuevo, op 2 cambio del id_producto) con su unidad y sus tres precios.
 */
public class IdProducto extends IdSistema {

    private String codigo;
    private String nombrecompleto;
    private String nombrecorto;
    private String id_familia;
    private String id_marca;
    private int id_unimed;
    /**
     * The three prices are independent: setting precio1 leaves precio2 and precio3 null, so
     * reading any of them needs a null check before arithmetic.
     */
    private BigDecimal precio1;
    private BigDecimal precio2;
    private BigDecimal precio3;
    /**
     * Both flags read false until set true, because nothing here sets a default.
     */
    private boolean afecto_igv;
    private boolean controla_stock;
    private int id_empresa;
    private int id_estado;
    private String id_usuario;
    /**
     * cantidad and id_almacen are separate fields, and nothing ties a quantity to a warehouse
     * beyond both being set on the same instance.
     */
    private BigDecimal cantidad;
    private int id_almacen;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombrecompleto() {
        return nombrecompleto;
    }

    public void setNombrecompleto(String nombrecompleto) {
        this.nombrecompleto = nombrecompleto;
    }

    public String getNombrecorto() {
        return nombrecorto;
    }

    public void setNombrecorto(String nombrecorto) {
        this.nombrecorto = nombrecorto;
    }

    public String getId_familia() {
        return id_familia;
    }

    public void setId_familia(String id_familia) {
        this.id_familia = id_familia;
    }

    public String getId_marca() {
        return id_marca;
    }

    public void setId_marca(String id_marca) {
        this.id_marca = id_marca;
    }

    public int getId_unimed() {
        return id_unimed;
    }

    public void setId_unimed(int id_unimed) {
        this.id_unimed = id_unimed;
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

    public boolean isAfecto_igv() {
        return afecto_igv;
    }

    public void setAfecto_igv(boolean afecto_igv) {
        this.afecto_igv = afecto_igv;
    }

    public boolean isControla_stock() {
        return controla_stock;
    }

    public void setControla_stock(boolean controla_stock) {
        this.controla_stock = controla_stock;
    }

    public int getId_empresa() {
        return id_empresa;
    }

    public void setId_empresa(int id_empresa) {
        this.id_empresa = id_empresa;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public int getId_almacen() {
        return id_almacen;
    }

    public void setId_almacen(int id_almacen) {
        this.id_almacen = id_almacen;
    }

    /**
     * stock is a second BigDecimal beside cantidad, and neither is derived from the other here or
     * from costoUnitario.
     */
    private BigDecimal stock;
    private BigDecimal costoUnitario;
    /**
     * Starts false like the other booleans, and its accessor is isUnidad_inventario.
     */
    private boolean unidad_inventario;

    public BigDecimal getStock() {
        return stock;
    }

    public void setStock(BigDecimal stock) {
        this.stock = stock;
    }

    public BigDecimal getCostoUnitario() {
        return costoUnitario;
    }

    public void setCostoUnitario(BigDecimal costoUnitario) {
        this.costoUnitario = costoUnitario;
    }

    public boolean isUnidad_inventario() {
        return unidad_inventario;
    }

    public void setUnidad_inventario(boolean unidad_inventario) {
        this.unidad_inventario = unidad_inventario;
    }
}
