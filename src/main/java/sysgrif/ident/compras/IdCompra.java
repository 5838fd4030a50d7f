/*
 * Holds one purchase as mutable fields behind getters and setters on top of IdSistema: header
 * data, amounts and rates, flags for stock, prices, credit, freight and perception, ModelClass
 * references for detail, installments and series, and a few query values. No method computes or
 * checks anything, so each getter returns exactly what was last set, and no total is derived from
 * other fields here. Three differently named setters write the one stock flag, so among them the
 * last call wins.
 */
package sysgrif.ident.compras;

import java.math.BigDecimal;
import sistema.IdSistema;
import sistema.ModelClass;

/**
 * Filtro de las consultas de compras y compra a grabar (op 1 nueva, op 2 cambio de id__compra) con su detalle y letras.
 */
public class IdCompra extends IdSistema {

    /**
     * The document number is a String, so leading zeros and letters are kept as typed.
     */
    private String nro_doc_compra;
    /**
     * Dates are unparsed strings; fec_compra, fec_ingsistema, fec_ingalmacen and fecha further
     * down are four separate fields, each set on its own.
     */
    private String fec_compra;
    /**
     * id_direccion is a long while most ids here are int, so it can hold values past the int
     * range.
     */
    private long id_direccion;
    private int id_comprobante;
    private String id_tranzaccion;
    private int id_igv;
    /**
     * anio and id_mes accept any int and return it as given; e.g. setId_mes(13) is kept as 13.
     */
    private int anio;
    /**
     * id_compra, an int, is distinct from the long id__compra below; setting one leaves the other
     * unchanged.
     */
    private int id_compra;
    private int id_mes;
    private String fec_ingsistema;
    /**
     * Amounts and rates are BigDecimal and start as null, not zero; none is computed from the
     * others here, so imp_total equals imp_afecto plus imp_igv only if the caller set it that way.
     */
    private BigDecimal valor_venta;
    private BigDecimal imp_dscto;
    private BigDecimal porcent_dcsto;
    private BigDecimal imp_igv;
    /**
     * porcent_reintegro and imp_reintegro are set independently of the reintegro_tributario flag;
     * turning the flag off leaves both amounts as they were.
     */
    private BigDecimal porcent_reintegro;
    private BigDecimal imp_reintegro;
    /**
     * Boolean flags read false until set, so isCredito and isGenera_letra return false unless
     * setCredito(true) or setGenera_letra(true) has run.
     */
    private boolean sujeto_percepcion;
    private int id_sucursal;
    /**
     * id_estado reads 0 until set; any int is stored.
     */
    private int id_estado;
    private String id_proveedor;
    private String serie_facturacion;
    /**
     * id_tipocambio is an int id, while tipo_cambio below holds a BigDecimal rate; the two are set
     * separately and never kept in step here.
     */
    private int id_tipocambio;
    private boolean mercaderia_transito;
    private boolean actualizar_precios;
    private int id_tipocompra;
    private boolean paga_flete;
    private String doc_referencia;
    /**
     * Uppercase field with matching uppercase accessors; it is distinct from doc_referencia.
     */
    private String REFERENCIA_NCR;
    private BigDecimal imp_bruto;
    private BigDecimal imp_total;
    private BigDecimal imp_exonerado;
    private int id_operacion;
    /**
     * tasa_persepcion is set apart from the sujeto_percepcion flag; neither setter touches the
     * other field.
     */
    private BigDecimal tasa_persepcion;
    private boolean genera_letra;
    private boolean reintegro_tributario;
    private String fec_ingalmacen;
    private int id_moneda;
    /**
     * imp_flete is not tied to paga_flete: setting the flag false leaves the amount as it was.
     */
    private BigDecimal imp_flete;
    /**
     * imp_factor is stored as given; nothing here multiplies any amount by it.
     */
    private BigDecimal imp_factor;
    /**
     * id_orden and id_sucursalorden are separate ints; both read 0 until set.
     */
    private int id_orden;
    private int id_sucursalorden;
    /**
     * peso is independent of the pesovolumen flag.
     */
    private BigDecimal peso;
    private BigDecimal imp_afecto;
    /**
     * Written by setActualiza_stock, setActualizaStock and setAfecta_stock alike; e.g.
     * setActualiza_stock(true) followed by setAfecta_stock(false) leaves isActualiza_stock
     * returning false.
     */
    private boolean actualiza_stock;
    private boolean pesovolumen;
    /**
     * The ModelClass fields hold the caller's objects by reference, not copies, so changes made to
     * them after setting show through the getters.
     */
    private ModelClass modelo;
    private String id_usuario;
    private String accion;
    private String tabla;
    private String eje_x;
    private String eje_y;
    private String pcnombre;
    private boolean destinarventaconigv;
    private boolean credito;
    /**
     * modelDoc, modelCuotas and modelSeries are three separate references; setting one never fills
     * another.
     */
    private ModelClass modelDoc;
    private ModelClass modelCuotas;
    /**
     * id_responsable and id_usuario are separate strings and may hold different values.
     */
    private String id_responsable;
    /**
     * id_movimientoNi is a String id, kept as given.
     */
    private String id_movimientoNi;
    /**
     * id__compra is a long, separate from id_compra above.
     */
    private long id__compra;
    private ModelClass modelSeries;
    private BigDecimal tipo_cambio;
    /**
     * aplicaDsctoTotal is a flag only; setting it does not change imp_dscto or porcent_dcsto.
     */
    private boolean aplicaDsctoTotal;

    public String getNro_doc_compra() {
        return nro_doc_compra;
    }

    public void setNro_doc_compra(String nro_doc_compra) {
        this.nro_doc_compra = nro_doc_compra;
    }

    public String getFec_compra() {
        return fec_compra;
    }

    public void setFec_compra(String fec_compra) {
        this.fec_compra = fec_compra;
    }

    public long getId_direccion() {
        return id_direccion;
    }

    public void setId_direccion(long id_direccion) {
        this.id_direccion = id_direccion;
    }

    public int getId_comprobante() {
        return id_comprobante;
    }

    public void setId_comprobante(int id_comprobante) {
        this.id_comprobante = id_comprobante;
    }

    public String getId_tranzaccion() {
        return id_tranzaccion;
    }

    public void setId_tranzaccion(String id_tranzaccion) {
        this.id_tranzaccion = id_tranzaccion;
    }

    public int getId_igv() {
        return id_igv;
    }

    public void setId_igv(int id_igv) {
        this.id_igv = id_igv;
    }

    public int getAnio() {
        return anio;
    }

    public void setAnio(int anio) {
        this.anio = anio;
    }

    public int getId_compra() {
        return id_compra;
    }

    public void setId_compra(int id_compra) {
        this.id_compra = id_compra;
    }

    public int getId_mes() {
        return id_mes;
    }

    public void setId_mes(int id_mes) {
        this.id_mes = id_mes;
    }

    public String getFec_ingsistema() {
        return fec_ingsistema;
    }

    public void setFec_ingsistema(String fec_ingsistema) {
        this.fec_ingsistema = fec_ingsistema;
    }

    public BigDecimal getValor_venta() {
        return valor_venta;
    }

    public void setValor_venta(BigDecimal valor_venta) {
        this.valor_venta = valor_venta;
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

    public BigDecimal getImp_igv() {
        return imp_igv;
    }

    public void setImp_igv(BigDecimal imp_igv) {
        this.imp_igv = imp_igv;
    }

    public BigDecimal getPorcent_reintegro() {
        return porcent_reintegro;
    }

    public void setPorcent_reintegro(BigDecimal porcent_reintegro) {
        this.porcent_reintegro = porcent_reintegro;
    }

    public BigDecimal getImp_reintegro() {
        return imp_reintegro;
    }

    public void setImp_reintegro(BigDecimal imp_reintegro) {
        this.imp_reintegro = imp_reintegro;
    }

    public boolean isSujeto_percepcion() {
        return sujeto_percepcion;
    }

    public void setSujeto_percepcion(boolean sujeto_percepcion) {
        this.sujeto_percepcion = sujeto_percepcion;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public void setId_sucursal(int id_sucursal) {
        this.id_sucursal = id_sucursal;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public String getId_proveedor() {
        return id_proveedor;
    }

    public void setId_proveedor(String id_proveedor) {
        this.id_proveedor = id_proveedor;
    }

    public String getSerie_facturacion() {
        return serie_facturacion;
    }

    public void setSerie_facturacion(String serie_facturacion) {
        this.serie_facturacion = serie_facturacion;
    }

    public int getId_tipocambio() {
        return id_tipocambio;
    }

    public void setId_tipocambio(int id_tipocambio) {
        this.id_tipocambio = id_tipocambio;
    }

    public boolean isMercaderia_transito() {
        return mercaderia_transito;
    }

    public void setMercaderia_transito(boolean mercaderia_transito) {
        this.mercaderia_transito = mercaderia_transito;
    }

    public boolean isActualizar_precios() {
        return actualizar_precios;
    }

    public void setActualizar_precios(boolean actualizar_precios) {
        this.actualizar_precios = actualizar_precios;
    }

    public int getId_tipocompra() {
        return id_tipocompra;
    }

    public void setId_tipocompra(int id_tipocompra) {
        this.id_tipocompra = id_tipocompra;
    }

    public boolean isPaga_flete() {
        return paga_flete;
    }

    public void setPaga_flete(boolean paga_flete) {
        this.paga_flete = paga_flete;
    }

    public String getDoc_referencia() {
        return doc_referencia;
    }

    public void setDoc_referencia(String doc_referencia) {
        this.doc_referencia = doc_referencia;
    }

    public String getREFERENCIA_NCR() {
        return REFERENCIA_NCR;
    }

    public void setREFERENCIA_NCR(String REFERENCIA_NCR) {
        this.REFERENCIA_NCR = REFERENCIA_NCR;
    }

    public BigDecimal getImp_bruto() {
        return imp_bruto;
    }

    public void setImp_bruto(BigDecimal imp_bruto) {
        this.imp_bruto = imp_bruto;
    }

    public BigDecimal getImp_total() {
        return imp_total;
    }

    public void setImp_total(BigDecimal imp_total) {
        this.imp_total = imp_total;
    }

    public BigDecimal getImp_exonerado() {
        return imp_exonerado;
    }

    public void setImp_exonerado(BigDecimal imp_exonerado) {
        this.imp_exonerado = imp_exonerado;
    }

    public int getId_operacion() {
        return id_operacion;
    }

    public void setId_operacion(int id_operacion) {
        this.id_operacion = id_operacion;
    }

    public BigDecimal getTasa_persepcion() {
        return tasa_persepcion;
    }

    public void setTasa_persepcion(BigDecimal tasa_persepcion) {
        this.tasa_persepcion = tasa_persepcion;
    }

    public boolean isGenera_letra() {
        return genera_letra;
    }

    public void setGenera_letra(boolean genera_letra) {
        this.genera_letra = genera_letra;
    }

    public boolean isReintegro_tributario() {
        return reintegro_tributario;
    }

    public void setReintegro_tributario(boolean reintegro_tributario) {
        this.reintegro_tributario = reintegro_tributario;
    }

    public String getFec_ingalmacen() {
        return fec_ingalmacen;
    }

    public void setFec_ingalmacen(String fec_ingalmacen) {
        this.fec_ingalmacen = fec_ingalmacen;
    }

    public int getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(int id_moneda) {
        this.id_moneda = id_moneda;
    }

    public BigDecimal getImp_flete() {
        return imp_flete;
    }

    public void setImp_flete(BigDecimal imp_flete) {
        this.imp_flete = imp_flete;
    }

    public BigDecimal getImp_factor() {
        return imp_factor;
    }

    public void setImp_factor(BigDecimal imp_factor) {
        this.imp_factor = imp_factor;
    }

    public int getId_orden() {
        return id_orden;
    }

    public void setId_orden(int id_orden) {
        this.id_orden = id_orden;
    }

    public int getId_sucursalorden() {
        return id_sucursalorden;
    }

    public void setId_sucursalorden(int id_sucursalorden) {
        this.id_sucursalorden = id_sucursalorden;
    }

    public BigDecimal getPeso() {
        return peso;
    }

    public void setPeso(BigDecimal peso) {
        this.peso = peso;
    }

    public BigDecimal getImp_afecto() {
        return imp_afecto;
    }

    public void setImp_afecto(BigDecimal imp_afecto) {
        this.imp_afecto = imp_afecto;
    }

    public boolean isActualiza_stock() {
        return actualiza_stock;
    }

    public void setActualiza_stock(boolean actualiza_stock) {
        this.actualiza_stock = actualiza_stock;
    }

    /**
     * Alias that writes actualiza_stock directly rather than calling setActualiza_stock, with the
     * same effect.
     */
    public void setActualizaStock(boolean actualizaStock) {
        this.actualiza_stock = actualizaStock;
    }

    /**
     * Third name for the same flag; a later call to any of the three overwrites what this one
     * stored.
     */
    public void setAfecta_stock(boolean afecta_stock) {
        this.actualiza_stock = afecta_stock;
    }

    public boolean isPesovolumen() {
        return pesovolumen;
    }

    public void setPesovolumen(boolean pesovolumen) {
        this.pesovolumen = pesovolumen;
    }

    /**
     * Returns the same ModelClass object given to setModelo, or null if none was.
     */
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

    public boolean isDestinarventaconigv() {
        return destinarventaconigv;
    }

    public void setDestinarventaconigv(boolean destinarventaconigv) {
        this.destinarventaconigv = destinarventaconigv;
    }

    public boolean isCredito() {
        return credito;
    }

    public void setCredito(boolean credito) {
        this.credito = credito;
    }

    public void setModelDoc(ModelClass modelDoc) {
        this.modelDoc = modelDoc;
    }

    public ModelClass getModelCuotas() {
        return modelCuotas;
    }

    public void setModelCuotas(ModelClass modelCuotas) {
        this.modelCuotas = modelCuotas;
    }

    public String getId_responsable() {
        return id_responsable;
    }

    public void setId_responsable(String id_responsable) {
        this.id_responsable = id_responsable;
    }

    public String getId_movimientoNi() {
        return id_movimientoNi;
    }

    public void setId_movimientoNi(String id_movimientoNi) {
        this.id_movimientoNi = id_movimientoNi;
    }

    /**
     * Returns the long id__compra, not id_compra; the two getters differ only by one underscore.
     */
    public long getId__compra() {
        return id__compra;
    }

    public void setId__compra(long id__compra) {
        this.id__compra = id__compra;
    }

    public ModelClass getModelSeries() {
        return modelSeries;
    }

    public void setModelSeries(ModelClass modelSeries) {
        this.modelSeries = modelSeries;
    }

    /**
     * Returns the rate as stored, or null if setTipo_cambio was never called.
     */
    public BigDecimal getTipo_cambio() {
        return tipo_cambio;
    }

    public void setTipo_cambio(BigDecimal tipo_cambio) {
        this.tipo_cambio = tipo_cambio;
    }

    public boolean isAplicaDsctoTotal() {
        return aplicaDsctoTotal;
    }

    public void setAplicaDsctoTotal(boolean aplicaDsctoTotal) {
        this.aplicaDsctoTotal = aplicaDsctoTotal;
    }

    private String fecha;
    /**
     * id_empresa is a String, unlike the int id_sucursal.
     */
    private String id_empresa;
    /**
     * A raw ArrayList, so element types are not checked at compile time; the setter keeps the
     * caller's list itself, not a copy.
     */
    private java.util.ArrayList params;

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getId_empresa() {
        return id_empresa;
    }

    public void setId_empresa(String id_empresa) {
        this.id_empresa = id_empresa;
    }

    /**
     * Returns the stored list object, so adding to or removing from it changes this object's
     * params too.
     */
    public java.util.ArrayList getParams() {
        return params;
    }

    public void setParams(java.util.ArrayList params) {
        this.params = params;
    }
}
