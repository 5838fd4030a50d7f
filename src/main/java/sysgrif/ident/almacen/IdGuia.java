/*
 * Mutable bean extending IdSistema that holds everything needed to save one guide: header ids and
 * numbers, date and time as text, amounts, addresses, party ids, transport data, confirmation
 * flags and two ModelClass tables. It computes and checks nothing, and each getter returns exactly
 * what its setter last stored. Fields never set keep the Java defaults: null for objects and
 * wrappers, 0 for ints and false for booleans.
 */
package sysgrif.ident.almacen;

import java.math.BigDecimal;
import sistema.IdSistema;
import sistema.ModelClass;

/**
 * Guia de remision de venta a grabar: cabecera, traslado, destinatario, lineas y series.
 */
public class IdGuia extends IdSistema {

    /**
     * The int ids from here on read 0 when never set, so code that saves this bean cannot tell an
     * unset id from an id of 0. id_facturacion and id_sucursalfac below are the Integer
     * exceptions.
     */
    private int id_comprobante;
    private String id_movimiento;
    private String serie;
    private String numero;
    /**
     * Two warehouse ids side by side; nothing here requires them to differ or checks that either
     * one is set.
     */
    private int id_almorigen;
    private int id_Almdestino;
    private String id_tranzaccion;
    /**
     * Date and time are kept as separate strings with no parsing, so their format is exactly what
     * the caller supplied.
     */
    private String fecha;
    private String hora;
    private String doc_referencia;
    private int id_motivo;
    private String direc_partidad;
    private String direc_llegada;
    /**
     * Another plain string date; it is not compared with fecha here.
     */
    private String fec_initraslado;
    /**
     * The five BigDecimal totals start null and are only stored, with no sum or cross-check
     * between them.
     */
    private BigDecimal imp_bruto;
    private BigDecimal imp_dscto;
    private BigDecimal valor_venta;
    private BigDecimal imp_igv;
    private BigDecimal imp_neto;
    private String glosa;
    private int id_sucursal;
    private int id_dirclientprov;
    private String id_clientprov;
    private String id_transportista;
    private int id_igv;
    private int id_tipocambio;
    private int id_tipoventa;
    private int id_moneda;
    private String id_comprasventa;
    /**
     * modelo and modelSeries are held by reference: the getters return the very ModelClass objects
     * passed to the setters, so later edits to those tables are visible through this bean.
     */
    private ModelClass modelo;
    private ModelClass modelSeries;
    /**
     * accion and tabla are free text; no set of allowed values is enforced here.
     */
    private String accion;
    private String tabla;
    private String id_usuario;
    private String id_vendedor;
    private String placatransporte;
    private String nrocostinscrip;
    private int id_operacion;
    /**
     * Integer rather than int, so these two can be null, which the surrounding int ids cannot.
     */
    private Integer id_facturacion;
    private Integer id_sucursalfac;
    /**
     * Because their first two letters are uppercase, JavaBeans introspection keeps these property
     * names as DNI_CLIENTE, NOMAPE_CLIENTE and DIRECCION_CLIENTE. Renaming the accessors therefore
     * changes the names that any reflection-based mapping sees.
     */
    private String DNI_CLIENTE;
    private String NOMAPE_CLIENTE;
    private String DIRECCION_CLIENTE;
    private int id_UnidadTransporte;
    private int id_ModalidadTraslado;
    /**
     * salida and ingreso are independent flags, both false by default, and nothing here stops both
     * from being set at once.
     */
    private boolean salida;
    private boolean ingreso;
    private String responsable_recogo;
    private int id_cotizapreventa;

    public int getId_comprobante() {
        return id_comprobante;
    }

    public void setId_comprobante(int id_comprobante) {
        this.id_comprobante = id_comprobante;
    }

    public String getId_movimiento() {
        return id_movimiento;
    }

    public void setId_movimiento(String id_movimiento) {
        this.id_movimiento = id_movimiento;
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

    public int getId_almorigen() {
        return id_almorigen;
    }

    public void setId_almorigen(int id_almorigen) {
        this.id_almorigen = id_almorigen;
    }

    /**
     * Under JavaBeans naming this getter yields the property id_Almdestino, keeping the capital A
     * of the field name.
     */
    public int getId_Almdestino() {
        return id_Almdestino;
    }

    public void setId_Almdestino(int id_Almdestino) {
        this.id_Almdestino = id_Almdestino;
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

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getDoc_referencia() {
        return doc_referencia;
    }

    public void setDoc_referencia(String doc_referencia) {
        this.doc_referencia = doc_referencia;
    }

    public int getId_motivo() {
        return id_motivo;
    }

    public void setId_motivo(int id_motivo) {
        this.id_motivo = id_motivo;
    }

    public String getDirec_partidad() {
        return direc_partidad;
    }

    public void setDirec_partidad(String direc_partidad) {
        this.direc_partidad = direc_partidad;
    }

    public String getDirec_llegada() {
        return direc_llegada;
    }

    public void setDirec_llegada(String direc_llegada) {
        this.direc_llegada = direc_llegada;
    }

    public String getFec_initraslado() {
        return fec_initraslado;
    }

    public void setFec_initraslado(String fec_initraslado) {
        this.fec_initraslado = fec_initraslado;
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

    public int getId_dirclientprov() {
        return id_dirclientprov;
    }

    public void setId_dirclientprov(int id_dirclientprov) {
        this.id_dirclientprov = id_dirclientprov;
    }

    public String getId_clientprov() {
        return id_clientprov;
    }

    public void setId_clientprov(String id_clientprov) {
        this.id_clientprov = id_clientprov;
    }

    public String getId_transportista() {
        return id_transportista;
    }

    public void setId_transportista(String id_transportista) {
        this.id_transportista = id_transportista;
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

    public int getId_tipoventa() {
        return id_tipoventa;
    }

    public void setId_tipoventa(int id_tipoventa) {
        this.id_tipoventa = id_tipoventa;
    }

    public int getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(int id_moneda) {
        this.id_moneda = id_moneda;
    }

    public String getId_comprasventa() {
        return id_comprasventa;
    }

    public void setId_comprasventa(String id_comprasventa) {
        this.id_comprasventa = id_comprasventa;
    }

    public ModelClass getModelo() {
        return modelo;
    }

    public void setModelo(ModelClass modelo) {
        this.modelo = modelo;
    }

    public ModelClass getModelSeries() {
        return modelSeries;
    }

    public void setModelSeries(ModelClass modelSeries) {
        this.modelSeries = modelSeries;
    }

    public String getAccion() {
        return accion;
    }

    public void setAccion(String accion) {
        this.accion = accion;
    }

    public String getTabla() {
        return tabla;
    }

    public void setTabla(String tabla) {
        this.tabla = tabla;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public String getId_vendedor() {
        return id_vendedor;
    }

    public void setId_vendedor(String id_vendedor) {
        this.id_vendedor = id_vendedor;
    }

    public String getPlacatransporte() {
        return placatransporte;
    }

    public void setPlacatransporte(String placatransporte) {
        this.placatransporte = placatransporte;
    }

    public String getNrocostinscrip() {
        return nrocostinscrip;
    }

    public void setNrocostinscrip(String nrocostinscrip) {
        this.nrocostinscrip = nrocostinscrip;
    }

    public int getId_operacion() {
        return id_operacion;
    }

    public void setId_operacion(int id_operacion) {
        this.id_operacion = id_operacion;
    }

    public Integer getId_facturacion() {
        return id_facturacion;
    }

    public void setId_facturacion(Integer id_facturacion) {
        this.id_facturacion = id_facturacion;
    }

    public Integer getId_sucursalfac() {
        return id_sucursalfac;
    }

    public void setId_sucursalfac(Integer id_sucursalfac) {
        this.id_sucursalfac = id_sucursalfac;
    }

    public String getDNI_CLIENTE() {
        return DNI_CLIENTE;
    }

    public void setDNI_CLIENTE(String DNI_CLIENTE) {
        this.DNI_CLIENTE = DNI_CLIENTE;
    }

    public String getNOMAPE_CLIENTE() {
        return NOMAPE_CLIENTE;
    }

    public void setNOMAPE_CLIENTE(String NOMAPE_CLIENTE) {
        this.NOMAPE_CLIENTE = NOMAPE_CLIENTE;
    }

    public String getDIRECCION_CLIENTE() {
        return DIRECCION_CLIENTE;
    }

    public void setDIRECCION_CLIENTE(String DIRECCION_CLIENTE) {
        this.DIRECCION_CLIENTE = DIRECCION_CLIENTE;
    }

    public int getId_UnidadTransporte() {
        return id_UnidadTransporte;
    }

    public void setId_UnidadTransporte(int id_UnidadTransporte) {
        this.id_UnidadTransporte = id_UnidadTransporte;
    }

    public int getId_ModalidadTraslado() {
        return id_ModalidadTraslado;
    }

    public void setId_ModalidadTraslado(int id_ModalidadTraslado) {
        this.id_ModalidadTraslado = id_ModalidadTraslado;
    }

    public boolean isSalida() {
        return salida;
    }

    public void setSalida(boolean salida) {
        this.salida = salida;
    }

    public boolean isIngreso() {
        return ingreso;
    }

    public void setIngreso(boolean ingreso) {
        this.ingreso = ingreso;
    }

    public String getResponsable_recogo() {
        return responsable_recogo;
    }

    public void setResponsable_recogo(String responsable_recogo) {
        this.responsable_recogo = responsable_recogo;
    }

    public int getId_cotizapreventa() {
        return id_cotizapreventa;
    }

    public void setId_cotizapreventa(int id_cotizapreventa) {
        this.id_cotizapreventa = id_cotizapreventa;
    }
}
