/*
 * Holds the voucher query filter and the voucher being saved as plain properties: the header
 * (branch, document, series and number, dates, customer and billing address, currency, vehicle
 * data, seller, state, user), the line grid in modelo, and the batch fields nroVales and desde. It
 * extends IdSistema, so it also carries whatever that base type holds. Nothing here validates,
 * converts or computes. Each getter returns exactly what its setter stored, and unset fields keep
 * Java defaults (0, false or null).
 */
package sysgrif.ident.ventas;

import java.math.BigDecimal;
import sistema.IdSistema;
import sistema.ModelClass;

/**
 * Filtro de las consultas de vales de consumo y el vale a grabar (op 1 nuevo, op 2 cambio): cabecera y lineas
 * (modelo: la grilla de frmIngVales); nroVales vales seguidos desde el numero desde (frmIngValesVarios).
 * El importe del vale lo calcula LogValeConsumo de sus lineas.
 */
public class IdValeConsumo extends IdSistema {

    /**
     * As an int, the voucher id reads 0, never null, until it is set.
     */
    private int id_vale;
    private int id_sucursal;
    private int id_comprobante;
    private String serie_vale;
    private String nro_vale;
    /**
     * Emission and expiry dates are kept as the text the caller sets; nothing here parses them or
     * checks their format.
     */
    private String fec_emision;
    private String fec_vencimiento;
    private String id_cliente;
    private int id_direccion;
    private String id_clientefactura;
    /**
     * This is an Integer, unlike id_direccion, so the billing address can be null, while the
     * delivery address reads 0 until set.
     */
    private Integer id_direccionfactura;
    private int id_moneda;
    private String concepto;
    private String vehiculo;
    private String placa;
    private String conductor;
    /**
     * Vehicle data, mileage included, is plain text; any numeric check is left to the caller.
     */
    private String kilometraje;
    private String id_vendedor;
    /**
     * The state code is an int and is 0 until set.
     */
    private int idEstado;
    private String id_usuario;
    /**
     * Grid of voucher lines. The setter keeps the reference it is given, so the caller and this
     * object see the same rows.
     */
    private ModelClass modelo;
    /**
     * Number of consecutive vouchers to create; 0 until set.
     */
    private int nroVales;
    /**
     * First number of the run. It is an Integer, like hasta, so both can be null as well as a
     * number.
     */
    private Integer desde;
    /**
     * Amounts are BigDecimal and null until set. This class does no arithmetic on them, so the
     * stored amount is whatever the caller passed, even if it disagrees with the lines in modelo.
     */
    private BigDecimal imp_vale;
    private BigDecimal imp_pendiente;
    /**
     * accion, tabla, eje_x, eje_y and pcnombre are free text; no value is checked or restricted
     * here.
     */
    private String accion;
    private String tabla;
    private String eje_x;
    private String eje_y;
    private String pcnombre;
    private Integer hasta;

    public int getId_vale() {
        return id_vale;
    }

    public void setId_vale(int id_vale) {
        this.id_vale = id_vale;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public void setId_sucursal(int id_sucursal) {
        this.id_sucursal = id_sucursal;
    }

    public int getId_comprobante() {
        return id_comprobante;
    }

    public void setId_comprobante(int id_comprobante) {
        this.id_comprobante = id_comprobante;
    }

    public String getSerie_vale() {
        return serie_vale;
    }

    public void setSerie_vale(String serie_vale) {
        this.serie_vale = serie_vale;
    }

    public String getNro_vale() {
        return nro_vale;
    }

    public void setNro_vale(String nro_vale) {
        this.nro_vale = nro_vale;
    }

    public String getFec_emision() {
        return fec_emision;
    }

    public void setFec_emision(String fec_emision) {
        this.fec_emision = fec_emision;
    }

    public String getFec_vencimiento() {
        return fec_vencimiento;
    }

    public void setFec_vencimiento(String fec_vencimiento) {
        this.fec_vencimiento = fec_vencimiento;
    }

    public String getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(String id_cliente) {
        this.id_cliente = id_cliente;
    }

    public int getId_direccion() {
        return id_direccion;
    }

    public void setId_direccion(int id_direccion) {
        this.id_direccion = id_direccion;
    }

    public String getId_clientefactura() {
        return id_clientefactura;
    }

    public void setId_clientefactura(String id_clientefactura) {
        this.id_clientefactura = id_clientefactura;
    }

    public Integer getId_direccionfactura() {
        return id_direccionfactura;
    }

    public void setId_direccionfactura(Integer id_direccionfactura) {
        this.id_direccionfactura = id_direccionfactura;
    }

    public int getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(int id_moneda) {
        this.id_moneda = id_moneda;
    }

    public String getConcepto() {
        return concepto;
    }

    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

    public String getVehiculo() {
        return vehiculo;
    }

    public void setVehiculo(String vehiculo) {
        this.vehiculo = vehiculo;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public String getConductor() {
        return conductor;
    }

    public void setConductor(String conductor) {
        this.conductor = conductor;
    }

    public String getKilometraje() {
        return kilometraje;
    }

    public void setKilometraje(String kilometraje) {
        this.kilometraje = kilometraje;
    }

    public String getId_vendedor() {
        return id_vendedor;
    }

    public void setId_vendedor(String id_vendedor) {
        this.id_vendedor = id_vendedor;
    }

    public int getIdEstado() {
        return idEstado;
    }

    public void setIdEstado(int idEstado) {
        this.idEstado = idEstado;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public ModelClass getModelo() {
        return modelo;
    }

    public void setModelo(ModelClass modelo) {
        this.modelo = modelo;
    }

    public int getNroVales() {
        return nroVales;
    }

    public void setNroVales(int nroVales) {
        this.nroVales = nroVales;
    }

    public Integer getDesde() {
        return desde;
    }

    public void setDesde(Integer desde) {
        this.desde = desde;
    }

    public void setImp_vale(BigDecimal imp_vale) {
        this.imp_vale = imp_vale;
    }

    public void setImp_pendiente(BigDecimal imp_pendiente) {
        this.imp_pendiente = imp_pendiente;
    }

    public void setAccion(String accion) {
        this.accion = accion;
    }

    public void setTabla(String tabla) {
        this.tabla = tabla;
    }

    public void setEje_x(String eje_x) {
        this.eje_x = eje_x;
    }

    public void setEje_y(String eje_y) {
        this.eje_y = eje_y;
    }

    public void setPcnombre(String pcnombre) {
        this.pcnombre = pcnombre;
    }

    public void setHasta(Integer hasta) {
        this.hasta = hasta;
    }
}
