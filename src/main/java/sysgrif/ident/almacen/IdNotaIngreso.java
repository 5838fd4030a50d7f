/*
 * Mutable bean extending IdSistema that carries one warehouse entry note: movement and reference
 * ids, document numbers, amounts, supplier data, links to other documents, and two ModelClass
 * tables for the lines and the series. No method derives or validates anything. Each getter
 * returns what its setter last stored, or the Java default when it was never set: null for objects
 * and wrappers, 0 for numbers and false for booleans.
 */
package sysgrif.ident.almacen;

import java.math.BigDecimal;
import sistema.IdSistema;
import sistema.ModelClass;

/**
 * Nota de ingreso a grabar (op 1 nueva, op 2 cambio de id_movimientoMov) o anular, con sus lineas (modelo) y series.
 */
public class IdNotaIngreso extends IdSistema {

    /**
     * A long, so it reads 0 until set and has no null state, unlike id_movimientoref below.
     */
    private long id_movimientoMov;
    private int op_inventario;
    private String serie;
    private String numero;
    private int id_comprobante;
    private int id_comprobanteref;
    private int id_almacen;
    private String id_tranzaccion;
    private String fecha;
    private String doc_referencia;
    /**
     * An Integer. id_motivo, id_igv, id_tipocambio, id_inventario and id_sucursal_ref can be null,
     * unlike int ids such as id_almacen or id_moneda, which read 0 when unset.
     */
    private Integer id_motivo;
    private String fec_ingalmacen;
    private BigDecimal imp_bruto;
    private BigDecimal imp_dscto;
    /**
     * porcent_dcsto and imp_dscto are stored separately, and no code here computes either one from
     * the other or from imp_bruto.
     */
    private BigDecimal porcent_dcsto;
    private BigDecimal valor_venta;
    private BigDecimal imp_igv;
    private BigDecimal imp_neto;
    private String glosa;
    private int id_sucursal;
    /**
     * A long address id kept beside a String supplier id; the two are set independently and not
     * checked against each other.
     */
    private long id_dirproveedor;
    private String id_proveedor;
    private Integer id_igv;
    private Integer id_tipocambio;
    private int id_moneda;
    private String id_vendedor;
    private ModelClass modelo;
    private String id_usuario;
    /**
     * schema and tabla are plain strings held for the caller; this class neither checks nor uses
     * them.
     */
    private String schema;
    private String tabla;
    private String codigorefk;
    private boolean ingreso;
    /**
     * Both long ids read 0 when unset and cannot be null.
     */
    private long id_cotizaorden;
    private long id_ordenproduccion;
    private Integer id_inventario;
    /**
     * Three separate document number strings; none of them is built from serie or numero here.
     */
    private String serie_guia;
    private String serie_comprobante;
    private String numero_comprobante;
    private int id_comprobanteguia;
    /**
     * The setter stores the object it receives and the getter returns that same object, so edits
     * to the table are seen through this bean; modelo behaves the same way.
     */
    private ModelClass modelSeries;
    /**
     * Starts false until setConfirm_traslado is called.
     */
    private boolean confirm_traslado;
    /**
     * A Long wrapper, unlike the primitive id_movimientoMov, so it can be null. Assigning a null
     * value to a long throws NullPointerException on unboxing.
     */
    private Long id_movimientoref;
    private Integer id_sucursal_ref;
    /**
     * An int, so it reads 0 until set.
     */
    private int id_estado;

    public long getId_movimientoMov() {
        return id_movimientoMov;
    }

    public void setId_movimientoMov(long id_movimientoMov) {
        this.id_movimientoMov = id_movimientoMov;
    }

    public int getOp_inventario() {
        return op_inventario;
    }

    public void setOp_inventario(int op_inventario) {
        this.op_inventario = op_inventario;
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

    public int getId_comprobanteref() {
        return id_comprobanteref;
    }

    public void setId_comprobanteref(int id_comprobanteref) {
        this.id_comprobanteref = id_comprobanteref;
    }

    public int getId_almacen() {
        return id_almacen;
    }

    public void setId_almacen(int id_almacen) {
        this.id_almacen = id_almacen;
    }

    public String getId_tranzaccion() {
        return id_tranzaccion;
    }

    public void setId_tranzaccion(String id_tranzaccion) {
        this.id_tranzaccion = id_tranzaccion;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getDoc_referencia() {
        return doc_referencia;
    }

    public void setDoc_referencia(String doc_referencia) {
        this.doc_referencia = doc_referencia;
    }

    public Integer getId_motivo() {
        return id_motivo;
    }

    public void setId_motivo(Integer id_motivo) {
        this.id_motivo = id_motivo;
    }

    public String getFec_ingalmacen() {
        return fec_ingalmacen;
    }

    public void setFec_ingalmacen(String fec_ingalmacen) {
        this.fec_ingalmacen = fec_ingalmacen;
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

    public BigDecimal getPorcent_dcsto() {
        return porcent_dcsto;
    }

    public void setPorcent_dcsto(BigDecimal porcent_dcsto) {
        this.porcent_dcsto = porcent_dcsto;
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

    public BigDecimal getImp_neto() {
        return imp_neto;
    }

    public void setImp_neto(BigDecimal imp_neto) {
        this.imp_neto = imp_neto;
    }

    public String getGlosa() {
        return glosa;
    }

    public void setGlosa(String glosa) {
        this.glosa = glosa;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public void setId_sucursal(int id_sucursal) {
        this.id_sucursal = id_sucursal;
    }

    public long getId_dirproveedor() {
        return id_dirproveedor;
    }

    public void setId_dirproveedor(long id_dirproveedor) {
        this.id_dirproveedor = id_dirproveedor;
    }

    public String getId_proveedor() {
        return id_proveedor;
    }

    public void setId_proveedor(String id_proveedor) {
        this.id_proveedor = id_proveedor;
    }

    public Integer getId_igv() {
        return id_igv;
    }

    public void setId_igv(Integer id_igv) {
        this.id_igv = id_igv;
    }

    public Integer getId_tipocambio() {
        return id_tipocambio;
    }

    public void setId_tipocambio(Integer id_tipocambio) {
        this.id_tipocambio = id_tipocambio;
    }

    public int getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(int id_moneda) {
        this.id_moneda = id_moneda;
    }

    public String getId_vendedor() {
        return id_vendedor;
    }

    public void setId_vendedor(String id_vendedor) {
        this.id_vendedor = id_vendedor;
    }

    public ModelClass getModelo() {
        return modelo;
    }

    public void setModelo(ModelClass modelo) {
        this.modelo = modelo;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getTabla() {
        return tabla;
    }

    public void setTabla(String tabla) {
        this.tabla = tabla;
    }

    public String getCodigorefk() {
        return codigorefk;
    }

    public void setCodigorefk(String codigorefk) {
        this.codigorefk = codigorefk;
    }

    public boolean isIngreso() {
        return ingreso;
    }

    public void setIngreso(boolean ingreso) {
        this.ingreso = ingreso;
    }

    public long getId_cotizaorden() {
        return id_cotizaorden;
    }

    public void setId_cotizaorden(long id_cotizaorden) {
        this.id_cotizaorden = id_cotizaorden;
    }

    public long getId_ordenproduccion() {
        return id_ordenproduccion;
    }

    public void setId_ordenproduccion(long id_ordenproduccion) {
        this.id_ordenproduccion = id_ordenproduccion;
    }

    public Integer getId_inventario() {
        return id_inventario;
    }

    public void setId_inventario(Integer id_inventario) {
        this.id_inventario = id_inventario;
    }

    public String getSerie_guia() {
        return serie_guia;
    }

    public void setSerie_guia(String serie_guia) {
        this.serie_guia = serie_guia;
    }

    public String getSerie_comprobante() {
        return serie_comprobante;
    }

    public void setSerie_comprobante(String serie_comprobante) {
        this.serie_comprobante = serie_comprobante;
    }

    public String getNumero_comprobante() {
        return numero_comprobante;
    }

    public void setNumero_comprobante(String numero_comprobante) {
        this.numero_comprobante = numero_comprobante;
    }

    public int getId_comprobanteguia() {
        return id_comprobanteguia;
    }

    public void setId_comprobanteguia(int id_comprobanteguia) {
        this.id_comprobanteguia = id_comprobanteguia;
    }

    public ModelClass getModelSeries() {
        return modelSeries;
    }

    public void setModelSeries(ModelClass modelSeries) {
        this.modelSeries = modelSeries;
    }

    public boolean isConfirm_traslado() {
        return confirm_traslado;
    }

    public void setConfirm_traslado(boolean confirm_traslado) {
        this.confirm_traslado = confirm_traslado;
    }

    public Long getId_movimientoref() {
        return id_movimientoref;
    }

    public void setId_movimientoref(Long id_movimientoref) {
        this.id_movimientoref = id_movimientoref;
    }

    public Integer getId_sucursal_ref() {
        return id_sucursal_ref;
    }

    public void setId_sucursal_ref(Integer id_sucursal_ref) {
        this.id_sucursal_ref = id_sucursal_ref;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }
}
