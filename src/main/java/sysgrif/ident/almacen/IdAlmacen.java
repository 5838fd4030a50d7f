/*
 * Mutable bean extending IdSistema, so it also carries the inherited filter fields. It has two
 * groups of fields, the second declared after the first group's accessors; both are ordinary
 * instance fields and their order has no effect. No setter derives one field from another, and
 * each getter returns exactly what was last set, or the Java default if nothing was.
 */
package sysgrif.ident.almacen;

import java.math.BigDecimal;
import sistema.IdSistema;
import sistema.ModelClass;

/**
 * Articulo contado de un documento de inventario (id_producto en la unidad de venta id_unimed), con sus series;
 * tambien el inventario programado, el almacen asignado a el y el documento de inventario con sus familias (modelo).
 */
public class IdAlmacen extends IdSistema {

    /**
     * The int ids here read 0 when never set, so 0 is how an unset id shows up.
     */
    private int id_inventario;
    private int id_almacen;
    private int id_comprobante;
    private String serie;
    private String numero;
    private int item;
    private int id_unimed;
    /**
     * The BigDecimal quantity and amount fields start null. Read them with a null check, or set
     * them before any arithmetic.
     */
    private BigDecimal cantidad;
    private BigDecimal costoPromedio;
    private BigDecimal importe;
    private BigDecimal cantidad_sistema;
    /**
     * Both boolean flags start false until they are set.
     */
    private boolean cantfectastock;
    private boolean inv_inicial;
    private int id_estado;
    private String id_usuario;
    /**
     * The getter returns this same ModelClass object, so changes made to that table through any
     * other holder are seen here without a second set call.
     */
    private ModelClass modelSeries;

    public int getId_inventario() {
        return id_inventario;
    }

    public void setId_inventario(int id_inventario) {
        this.id_inventario = id_inventario;
    }

    public int getId_almacen() {
        return id_almacen;
    }

    public void setId_almacen(int id_almacen) {
        this.id_almacen = id_almacen;
    }

    public int getId_comprobante() {
        return id_comprobante;
    }

    public void setId_comprobante(int id_comprobante) {
        this.id_comprobante = id_comprobante;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public int getId_unimed() {
        return id_unimed;
    }

    public void setId_unimed(int id_unimed) {
        this.id_unimed = id_unimed;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public BigDecimal getCostoPromedio() {
        return costoPromedio;
    }

    public void setCostoPromedio(BigDecimal costoPromedio) {
        this.costoPromedio = costoPromedio;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public void setImporte(BigDecimal importe) {
        this.importe = importe;
    }

    public BigDecimal getCantidad_sistema() {
        return cantidad_sistema;
    }

    public void setCantidad_sistema(BigDecimal cantidad_sistema) {
        this.cantidad_sistema = cantidad_sistema;
    }

    public boolean isCantfectastock() {
        return cantfectastock;
    }

    public void setCantfectastock(boolean cantfectastock) {
        this.cantfectastock = cantfectastock;
    }

    public boolean isInv_inicial() {
        return inv_inicial;
    }

    public void setInv_inicial(boolean inv_inicial) {
        this.inv_inicial = inv_inicial;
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

    public ModelClass getModelSeries() {
        return modelSeries;
    }

    public void setModelSeries(ModelClass modelSeries) {
        this.modelSeries = modelSeries;
    }

    private String fecha;
    private String glosa;
    private String nombreLargo;
    /**
     * An Integer, unlike the int ids around it, so it can hold null, which they cannot.
     */
    private Integer id_inventarionew;
    private int id_tipoinventario;
    /**
     * A second ModelClass reference, separate from modelSeries; the two are different objects or
     * the same one depending only on what the caller passes in.
     */
    private ModelClass modelo;

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getGlosa() {
        return glosa;
    }

    public void setGlosa(String glosa) {
        this.glosa = glosa;
    }

    public String getNombreLargo() {
        return nombreLargo;
    }

    public void setNombreLargo(String nombreLargo) {
        this.nombreLargo = nombreLargo;
    }

    public Integer getId_inventarionew() {
        return id_inventarionew;
    }

    public void setId_inventarionew(Integer id_inventarionew) {
        this.id_inventarionew = id_inventarionew;
    }

    public int getId_tipoinventario() {
        return id_tipoinventario;
    }

    public void setId_tipoinventario(int id_tipoinventario) {
        this.id_tipoinventario = id_tipoinventario;
    }

    public ModelClass getModelo() {
        return modelo;
    }

    public void setModelo(ModelClass modelo) {
        this.modelo = modelo;
    }
}
