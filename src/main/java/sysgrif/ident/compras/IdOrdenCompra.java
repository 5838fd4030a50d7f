/*
 * Carries one purchase order as plain state: header text and ids, money amounts as BigDecimal, and
 * a ModelClass held in modelo. Each value is set and read back unchanged through its accessor
 * pair. No method computes, validates or links fields, so totals, dates and ids hold only what
 * callers put in. Boxed Integer, Long and BigDecimal fields start null, while the int and long
 * ones start at 0. It extends IdSistema and inherits whatever that class declares.
 */
package sysgrif.ident.compras;

import java.math.BigDecimal;
import sistema.IdSistema;
import sistema.ModelClass;

/**
 * Filtro de las consultas de ordenes de compra y la orden a grabar (op 1 nueva, op 2 cambio): cabecera y lineas
 * (modelo: la grilla de frmNewOrdencompra).
 */
public class IdOrdenCompra extends IdSistema {

    /**
     * Primitive long, so it reads 0 until set, and a value that was never set cannot be told apart
     * from an explicit 0.
     */
    private long id_cotizaorden;
    /**
     * Dates are kept as text with no parsing or format check here, so the string given is the
     * string returned and any format rule belongs to the caller.
     */
    private String fecha;
    private String fecha_entrega;
    private String serie;
    private String numero;
    /**
     * Boxed Integer ids like this one start null, so unboxing an unset one, as in int t =
     * getId_tipoventa(), throws NullPointerException.
     */
    private Integer id_tipoventa;
    private String id_responsablecompra;
    private String id_solicitoordencompra;
    private String lugar_entrega;
    private Integer id_comprobante;
    private Integer id_moneda;
    private Integer id_tipocambio;
    /**
     * A BigDecimal keeps the exact decimal passed in, and its equals also compares scale: 3.70 and
     * 3.7 are not equal under equals, while compareTo returns 0 for them.
     */
    private BigDecimal tipo_cambio;
    private Integer id_operacion;
    /**
     * Long rather than long, so null can mark a missing supplier address, unlike id_cotizaorden,
     * which reads 0.
     */
    private Long id_dirproveedor;
    private String id_proveedor;
    private Long id_direccionfactura;
    private String id_clientefactura;
    /**
     * The amount fields are stored independently and nothing here keeps them consistent, so
     * setting imp_bruto or imp_dscto does not change valor_venta, imp_igv or imp_total.
     */
    private BigDecimal imp_bruto;
    private BigDecimal imp_dscto;
    private BigDecimal valor_venta;
    private BigDecimal imp_persepcion;
    private BigDecimal imp_igv;
    private BigDecimal imp_total;
    private Integer id_igv;
    private String observaciones;
    /**
     * Status and branch are primitive int and start at 0 on a new instance, unlike the boxed ids
     * above.
     */
    private int id_estado;
    private String id_usuario;
    private int id_sucursal;
    /**
     * Holds the ModelClass reference it is given, not a copy, so later changes made through that
     * same object are seen by anyone calling getModelo.
     */
    private ModelClass modelo;

    public long getId_cotizaorden() {
        return id_cotizaorden;
    }

    public void setId_cotizaorden(long id_cotizaorden) {
        this.id_cotizaorden = id_cotizaorden;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getFecha_entrega() {
        return fecha_entrega;
    }

    public void setFecha_entrega(String fecha_entrega) {
        this.fecha_entrega = fecha_entrega;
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

    public Integer getId_tipoventa() {
        return id_tipoventa;
    }

    public void setId_tipoventa(Integer id_tipoventa) {
        this.id_tipoventa = id_tipoventa;
    }

    public String getId_responsablecompra() {
        return id_responsablecompra;
    }

    public void setId_responsablecompra(String id_responsablecompra) {
        this.id_responsablecompra = id_responsablecompra;
    }

    public String getId_solicitoordencompra() {
        return id_solicitoordencompra;
    }

    public void setId_solicitoordencompra(String id_solicitoordencompra) {
        this.id_solicitoordencompra = id_solicitoordencompra;
    }

    public String getLugar_entrega() {
        return lugar_entrega;
    }

    public void setLugar_entrega(String lugar_entrega) {
        this.lugar_entrega = lugar_entrega;
    }

    public Integer getId_comprobante() {
        return id_comprobante;
    }

    public void setId_comprobante(Integer id_comprobante) {
        this.id_comprobante = id_comprobante;
    }

    public Integer getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(Integer id_moneda) {
        this.id_moneda = id_moneda;
    }

    public Integer getId_tipocambio() {
        return id_tipocambio;
    }

    public void setId_tipocambio(Integer id_tipocambio) {
        this.id_tipocambio = id_tipocambio;
    }

    public BigDecimal getTipo_cambio() {
        return tipo_cambio;
    }

    public void setTipo_cambio(BigDecimal tipo_cambio) {
        this.tipo_cambio = tipo_cambio;
    }

    public Integer getId_operacion() {
        return id_operacion;
    }

    public void setId_operacion(Integer id_operacion) {
        this.id_operacion = id_operacion;
    }

    public Long getId_dirproveedor() {
        return id_dirproveedor;
    }

    public void setId_dirproveedor(Long id_dirproveedor) {
        this.id_dirproveedor = id_dirproveedor;
    }

    public String getId_proveedor() {
        return id_proveedor;
    }

    public void setId_proveedor(String id_proveedor) {
        this.id_proveedor = id_proveedor;
    }

    public Long getId_direccionfactura() {
        return id_direccionfactura;
    }

    public void setId_direccionfactura(Long id_direccionfactura) {
        this.id_direccionfactura = id_direccionfactura;
    }

    public String getId_clientefactura() {
        return id_clientefactura;
    }

    public void setId_clientefactura(String id_clientefactura) {
        this.id_clientefactura = id_clientefactura;
    }

    public BigDecimal getImp_bruto() {
        return imp_bruto;
    }

    public void setImp_bruto(BigDecimal imp_bruto) {
        this.imp_bruto = imp_bruto;
    }

    public BigDecimal getImp_dscto() {
        return imp_dscto;
    }

    public void setImp_dscto(BigDecimal imp_dscto) {
        this.imp_dscto = imp_dscto;
    }

    public BigDecimal getValor_venta() {
        return valor_venta;
    }

    public void setValor_venta(BigDecimal valor_venta) {
        this.valor_venta = valor_venta;
    }

    public BigDecimal getImp_persepcion() {
        return imp_persepcion;
    }

    public void setImp_persepcion(BigDecimal imp_persepcion) {
        this.imp_persepcion = imp_persepcion;
    }

    public BigDecimal getImp_igv() {
        return imp_igv;
    }

    public void setImp_igv(BigDecimal imp_igv) {
        this.imp_igv = imp_igv;
    }

    public BigDecimal getImp_total() {
        return imp_total;
    }

    public void setImp_total(BigDecimal imp_total) {
        this.imp_total = imp_total;
    }

    public Integer getId_igv() {
        return id_igv;
    }

    public void setId_igv(Integer id_igv) {
        this.id_igv = id_igv;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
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

    public int getId_sucursal() {
        return id_sucursal;
    }

    public void setId_sucursal(int id_sucursal) {
        this.id_sucursal = id_sucursal;
    }

    public ModelClass getModelo() {
        return modelo;
    }

    /**
     * Passing null is accepted and clears the model, because no check is made.
     */
    public void setModelo(ModelClass modelo) {
        this.modelo = modelo;
    }

    /** Total en la otra moneda que muestra frmNewPedidoProveedores; no se graba. */
    private BigDecimal total_dolares;

    /**
     * Like the other amounts, the value is stored as given, with no conversion from imp_total
     * through tipo_cambio.
     */
    public void setTotal_dolares(BigDecimal total_dolares) {
        this.total_dolares = total_dolares;
    }
}
