/*
 * Carries the values of a quotation, or of a follow-up call, as a mutable bean on top of
 * IdSistema. Every field is private and is reached only through a get/set or is pair that stores
 * or returns it unchanged, with no checks and no derived values. Primitive fields start at 0 or
 * false and object fields start at null, so a reader cannot tell an id that was never set from one
 * set to zero. The three ModelClass fields are held by reference, so later edits to the caller's
 * model show up in what the getters return.
 */
package sysgrif.ident.ventas;

import java.math.BigDecimal;
import sistema.IdSistema;
import sistema.ModelClass;

/**
 * Filtro de las consultas de cotizaciones y la cotizacion a grabar (op 1 nueva, op 2 cambio): cabecera, lineas (modelo:
 * la grilla de frmNewCotizacion) y materiales; o la llamada de seguimiento a grabar.
 */
public class IdCotizacion extends IdSistema {

    /**
     * This field is a primitive long. The field of the same name in IdFacturacion is an Integer,
     * so moving the value between the two classes needs a narrowing step.
     */
    private long id_cotizapreventa;
    private int id_sucursal;
    /**
     * id_cotizacion, id_sucursalcotizacion and id_sucursal are set independently. Nothing in this
     * class keeps them consistent with one another.
     */
    private long id_cotizacion;
    private int id_sucursalcotizacion;
    /**
     * Serie and numero are held as text, so any leading zeros or padding the caller sets are kept
     * exactly as given.
     */
    private String serie;
    private String numero;
    private int id_comprobante;
    /**
     * Both dates are plain strings with no parsing and no format check. Their format is whatever
     * the caller sets.
     */
    private String fecha;
    private String fecvalido_hasta;
    /**
     * All six amounts stay null until they are set, so code that adds them must handle null. Any
     * scale set on a value is returned unchanged.
     */
    private BigDecimal imp_bruto;
    private BigDecimal imp_dscto;
    private BigDecimal valor_venta;
    private BigDecimal imp_igv;
    private BigDecimal imp_total;
    private BigDecimal redondeo;
    /**
     * The cotizacion and preventa flags are independent booleans. Both start false, and nothing
     * here stops both from being true at once.
     */
    private boolean cotizacion;
    private boolean preventa;
    private int id_estado;
    private long id_direccion;
    private String id_cliente;
    private String id_usuario;
    private int id_tipoventa;
    private int id_valides;
    private int id_tiempo;
    private String glosa;
    private int id_igv;
    private int id_tipocambio;
    private int id_moneda;
    private String id_tranzaccion;
    /**
     * This field starts at 0, which matches neither of the operation codes named in the class
     * comment.
     */
    private int id_operacion;
    private String id_vendedor;
    private String atencion_para;
    /**
     * The setter stores the caller's ModelClass reference and the getter returns that same object,
     * with no copy made in between.
     */
    private ModelClass modelo;
    /**
     * The materials model is kept separately from modelo and modelMedidas. Setting one of the
     * three never touches the others.
     */
    private ModelClass modelMateriales;
    private ModelClass modelMedidas;
    /**
     * id_seguimiento, tema, concepto, fec_proximacita and hora_cita make up the follow-up call
     * record. They start at 0 and null until set.
     */
    private int id_seguimiento;
    private String tema;
    private String concepto;
    /**
     * The appointment date and time are two separate strings. Nothing here combines them or checks
     * them.
     */
    private String fec_proximacita;
    private String hora_cita;

    public long getId_cotizapreventa() {
        return id_cotizapreventa;
    }

    public void setId_cotizapreventa(long id_cotizapreventa) {
        this.id_cotizapreventa = id_cotizapreventa;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public void setId_sucursal(int id_sucursal) {
        this.id_sucursal = id_sucursal;
    }

    public long getId_cotizacion() {
        return id_cotizacion;
    }

    public void setId_cotizacion(long id_cotizacion) {
        this.id_cotizacion = id_cotizacion;
    }

    public int getId_sucursalcotizacion() {
        return id_sucursalcotizacion;
    }

    public void setId_sucursalcotizacion(int id_sucursalcotizacion) {
        this.id_sucursalcotizacion = id_sucursalcotizacion;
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

    public int getId_comprobante() {
        return id_comprobante;
    }

    public void setId_comprobante(int id_comprobante) {
        this.id_comprobante = id_comprobante;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getFecvalido_hasta() {
        return fecvalido_hasta;
    }

    public void setFecvalido_hasta(String fecvalido_hasta) {
        this.fecvalido_hasta = fecvalido_hasta;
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

    public BigDecimal getRedondeo() {
        return redondeo;
    }

    public void setRedondeo(BigDecimal redondeo) {
        this.redondeo = redondeo;
    }

    public boolean isCotizacion() {
        return cotizacion;
    }

    public void setCotizacion(boolean cotizacion) {
        this.cotizacion = cotizacion;
    }

    public boolean isPreventa() {
        return preventa;
    }

    public void setPreventa(boolean preventa) {
        this.preventa = preventa;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public long getId_direccion() {
        return id_direccion;
    }

    public void setId_direccion(long id_direccion) {
        this.id_direccion = id_direccion;
    }

    public String getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(String id_cliente) {
        this.id_cliente = id_cliente;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public int getId_tipoventa() {
        return id_tipoventa;
    }

    public void setId_tipoventa(int id_tipoventa) {
        this.id_tipoventa = id_tipoventa;
    }

    public int getId_valides() {
        return id_valides;
    }

    public void setId_valides(int id_valides) {
        this.id_valides = id_valides;
    }

    public int getId_tiempo() {
        return id_tiempo;
    }

    public void setId_tiempo(int id_tiempo) {
        this.id_tiempo = id_tiempo;
    }

    public String getGlosa() {
        return glosa;
    }

    public void setGlosa(String glosa) {
        this.glosa = glosa;
    }

    public int getId_igv() {
        return id_igv;
    }

    public void setId_igv(int id_igv) {
        this.id_igv = id_igv;
    }

    public int getId_tipocambio() {
        return id_tipocambio;
    }

    public void setId_tipocambio(int id_tipocambio) {
        this.id_tipocambio = id_tipocambio;
    }

    public int getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(int id_moneda) {
        this.id_moneda = id_moneda;
    }

    public String getId_tranzaccion() {
        return id_tranzaccion;
    }

    public void setId_tranzaccion(String id_tranzaccion) {
        this.id_tranzaccion = id_tranzaccion;
    }

    public int getId_operacion() {
        return id_operacion;
    }

    public void setId_operacion(int id_operacion) {
        this.id_operacion = id_operacion;
    }

    public String getId_vendedor() {
        return id_vendedor;
    }

    public void setId_vendedor(String id_vendedor) {
        this.id_vendedor = id_vendedor;
    }

    public String getAtencion_para() {
        return atencion_para;
    }

    public void setAtencion_para(String atencion_para) {
        this.atencion_para = atencion_para;
    }

    /**
     * This returns the stored reference itself, so row changes made through the returned model
     * reach this object too.
     */
    public ModelClass getModelo() {
        return modelo;
    }

    public void setModelo(ModelClass modelo) {
        this.modelo = modelo;
    }

    public ModelClass getModelMateriales() {
        return modelMateriales;
    }

    public void setModelMateriales(ModelClass modelMateriales) {
        this.modelMateriales = modelMateriales;
    }

    public ModelClass getModelMedidas() {
        return modelMedidas;
    }

    public void setModelMedidas(ModelClass modelMedidas) {
        this.modelMedidas = modelMedidas;
    }

    public int getId_seguimiento() {
        return id_seguimiento;
    }

    public void setId_seguimiento(int id_seguimiento) {
        this.id_seguimiento = id_seguimiento;
    }

    public String getTema() {
        return tema;
    }

    public void setTema(String tema) {
        this.tema = tema;
    }

    public String getConcepto() {
        return concepto;
    }

    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }

    public String getFec_proximacita() {
        return fec_proximacita;
    }

    public void setFec_proximacita(String fec_proximacita) {
        this.fec_proximacita = fec_proximacita;
    }

    public String getHora_cita() {
        return hora_cita;
    }

    public void setHora_cita(String hora_cita) {
        this.hora_cita = hora_cita;
    }

    /** Despacho de distribucion cuya orden de carga se imprime. */
    private long idDespacho;

    /**
     * The value is 0 until setIdDespacho is called, because the field is a primitive long.
     */
    public long getIdDespacho() {
        return idDespacho;
    }

    public void setIdDespacho(long idDespacho) {
        this.idDespacho = idDespacho;
    }
}
