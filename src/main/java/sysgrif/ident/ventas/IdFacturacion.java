/*
 * Carries credit-line, sale, electronic-billing response and summary values as a mutable bean on
 * top of IdSistema. Each private field is declared next to its own get/set or is pair, and those
 * accessors store and return values unchanged. Many fields use boxed types such as Integer, Long
 * and BigDecimal, which start as null, while the primitive fields start at 0 or false. The Long
 * overload of setId_cotizapreventa is the only method with logic: it narrows its argument and
 * passes it to the Integer setter, so both overloads write the same field. Some similar names,
 * such as id_estado and idEstado, are separate fields that never affect each other.
 */
package sysgrif.ident.ventas;

import java.math.BigDecimal;
import sistema.IdSistema;

/**
 * Filtro de las consultas de ventas y datos de la linea de credito a grabar (op 1 nueva, op 2 cambio de id_linea).
 */
public class IdFacturacion extends IdSistema {

    /**
     * This field is a primitive long, so a line that was never set reads as 0 rather than null.
     */
    private long id_linea;
    /**
     * This field is a boxed Integer and starts null. Assigning its getter result to an int unboxes
     * it, which throws NullPointerException while it is still null.
     */
    private Integer id_sucursal;
    /**
     * The limit and the increase amount are stored separately. Nothing here adds them together or
     * compares them.
     */
    private BigDecimal limite_linea;
    private BigDecimal imp_ampliacion;
    private String fec_aprobacion;
    private boolean aprobar_lineacredito;
    /**
     * id_moneda is a boxed Integer that starts null. The same-named field in IdCotizacion is a
     * primitive int that starts at 0.
     */
    private Integer id_moneda;
    private String id_usuario;
    /**
     * This field is a primitive int that starts at 0. The boxed idEstado field further down is
     * separate storage, so setting one leaves the other unchanged.
     */
    private int id_estado;
    private String id_cliente;

    public long getId_linea() {
        return id_linea;
    }

    public void setId_linea(long id_linea) {
        this.id_linea = id_linea;
    }

    public Integer getId_sucursal() {
        return id_sucursal;
    }

    public void setId_sucursal(Integer id_sucursal) {
        this.id_sucursal = id_sucursal;
    }

    public BigDecimal getLimite_linea() {
        return limite_linea;
    }

    public void setLimite_linea(BigDecimal limite_linea) {
        this.limite_linea = limite_linea;
    }

    public BigDecimal getImp_ampliacion() {
        return imp_ampliacion;
    }

    public void setImp_ampliacion(BigDecimal imp_ampliacion) {
        this.imp_ampliacion = imp_ampliacion;
    }

    /** Fecha y hora de aprobacion (Timestamp.toString()), o null. */
    public String getFec_aprobacion() {
        return fec_aprobacion;
    }

    public void setFec_aprobacion(String fec_aprobacion) {
        this.fec_aprobacion = fec_aprobacion;
    }

    /** Si el usuario que graba puede aprobar lineas de credito. */
    public boolean isAprobar_lineacredito() {
        return aprobar_lineacredito;
    }

    public void setAprobar_lineacredito(boolean aprobar_lineacredito) {
        this.aprobar_lineacredito = aprobar_lineacredito;
    }

    public Integer getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(Integer id_moneda) {
        this.id_moneda = id_moneda;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public String getId_cliente() {
        return id_cliente;
    }

    public void setId_cliente(String id_cliente) {
        this.id_cliente = id_cliente;
    }

    // respuesta del servicio de facturacion electronica y datos de los resumenes
    private Integer id_facturacion;
    /**
     * The status flag starts false, so it reads as false until the response values are copied in.
     */
    private boolean status;
    private String code;
    /**
     * tiket and resumen_ticket are two distinct fields. A ticket stored in one is never visible
     * through the other.
     */
    private String tiket;
    private String message;
    private String observation;
    /**
     * The digest and signature are plain strings stored exactly as given. Nothing here computes or
     * checks them.
     */
    private String digestValue;
    private String signatureValue;
    private String codigo_sunat;
    private String fecha;
    private Integer id_empresa;
    private Integer id_comprobante;
    /**
     * This field is a boxed Long, so a summary that was never set reads as null rather than 0.
     */
    private Long resumen_id;
    private String resumen_ticket;
    /**
     * This field is a primitive int, so an unset summary status reads as 0.
     */
    private int resumen_enviado_status;
    private String resumen_enviado_archivo;

    public Integer getId_facturacion() {
        return id_facturacion;
    }

    public void setId_facturacion(Integer id_facturacion) {
        this.id_facturacion = id_facturacion;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTiket() {
        return tiket;
    }

    public void setTiket(String tiket) {
        this.tiket = tiket;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public String getDigestValue() {
        return digestValue;
    }

    public void setDigestValue(String digestValue) {
        this.digestValue = digestValue;
    }

    public String getSignatureValue() {
        return signatureValue;
    }

    public void setSignatureValue(String signatureValue) {
        this.signatureValue = signatureValue;
    }

    public String getCodigo_sunat() {
        return codigo_sunat;
    }

    public void setCodigo_sunat(String codigo_sunat) {
        this.codigo_sunat = codigo_sunat;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public Integer getId_empresa() {
        return id_empresa;
    }

    public void setId_empresa(Integer id_empresa) {
        this.id_empresa = id_empresa;
    }

    public Integer getId_comprobante() {
        return id_comprobante;
    }

    public void setId_comprobante(Integer id_comprobante) {
        this.id_comprobante = id_comprobante;
    }

    public Long getResumen_id() {
        return resumen_id;
    }

    public void setResumen_id(Long resumen_id) {
        this.resumen_id = resumen_id;
    }

    public String getResumen_ticket() {
        return resumen_ticket;
    }

    public void setResumen_ticket(String resumen_ticket) {
        this.resumen_ticket = resumen_ticket;
    }

    public int getResumen_enviado_status() {
        return resumen_enviado_status;
    }

    public void setResumen_enviado_status(int resumen_enviado_status) {
        this.resumen_enviado_status = resumen_enviado_status;
    }

    public String getResumen_enviado_archivo() {
        return resumen_enviado_archivo;
    }

    public void setResumen_enviado_archivo(String resumen_enviado_archivo) {
        this.resumen_enviado_archivo = resumen_enviado_archivo;
    }

    /**
     * The list is a raw ArrayList, so its elements come back as Object and callers must cast them.
     * The getter returns the same list the setter stored.
     */
    private java.util.ArrayList params;
    private String id_familia;

    public java.util.ArrayList getParams() {
        return params;
    }

    public void setParams(java.util.ArrayList params) {
        this.params = params;
    }

    public String getId_familia() {
        return id_familia;
    }

    public void setId_familia(String id_familia) {
        this.id_familia = id_familia;
    }

    /**
     * idEstado is a boxed Integer and can be null. It sits beside the primitive id_estado but is
     * never synchronized with it.
     */
    private Integer idEstado;
    /**
     * This holds the caller's ModelClass by reference. The getter hands back that same object.
     */
    private sistema.ModelClass modelo;

    public Integer getIdEstado() {
        return idEstado;
    }

    public void setIdEstado(Integer idEstado) {
        this.idEstado = idEstado;
    }

    public sistema.ModelClass getModelo() {
        return modelo;
    }

    public void setModelo(sistema.ModelClass modelo) {
        this.modelo = modelo;
    }

    /**
     * serie and serie_facturacion are separate fields. Setting one does not fill in the other.
     */
    private String serie;

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    private String accion;

    public String getAccion() {
        return accion;
    }

    public void setAccion(String accion) {
        this.accion = accion;
    }

    private String DIRECCION_CLIENTE;

    public String getDIRECCION_CLIENTE() {
        return DIRECCION_CLIENTE;
    }

    public void setDIRECCION_CLIENTE(String DIRECCION_CLIENTE) {
        this.DIRECCION_CLIENTE = DIRECCION_CLIENTE;
    }

    private String DNI_CLIENTE;

    public String getDNI_CLIENTE() {
        return DNI_CLIENTE;
    }

    public void setDNI_CLIENTE(String DNI_CLIENTE) {
        this.DNI_CLIENTE = DNI_CLIENTE;
    }

    private String fecha_venta;

    public String getFecha_venta() {
        return fecha_venta;
    }

    public void setFecha_venta(String fecha_venta) {
        this.fecha_venta = fecha_venta;
    }

    /**
     * This is the field that both setId_cotizapreventa overloads write to. It is an Integer here
     * but a long in IdCotizacion.
     */
    private Integer id_cotizapreventa;

    public Integer getId_cotizapreventa() {
        return id_cotizapreventa;
    }

    public void setId_cotizapreventa(Integer id_cotizapreventa) {
        this.id_cotizapreventa = id_cotizapreventa;
    }

    private String id_detatencion;

    public String getId_detatencion() {
        return id_detatencion;
    }

    public void setId_detatencion(String id_detatencion) {
        this.id_detatencion = id_detatencion;
    }

    /**
     * id_direccion is a boxed Long here, while IdCotizacion uses a primitive long. A null here has
     * no equivalent there except 0.
     */
    private Long id_direccion;

    public Long getId_direccion() {
        return id_direccion;
    }

    public void setId_direccion(Long id_direccion) {
        this.id_direccion = id_direccion;
    }

    /**
     * The primitive int id_igv sits beside boxed fields such as id_tipoventa. An unset value reads
     * as 0 here but as null there.
     */
    private int id_igv;

    public int getId_igv() {
        return id_igv;
    }

    public void setId_igv(int id_igv) {
        this.id_igv = id_igv;
    }

    private Integer id_operacion;

    public Integer getId_operacion() {
        return id_operacion;
    }

    public void setId_operacion(Integer id_operacion) {
        this.id_operacion = id_operacion;
    }

    private String id_pedido;

    public String getId_pedido() {
        return id_pedido;
    }

    public void setId_pedido(String id_pedido) {
        this.id_pedido = id_pedido;
    }

    private int id_sucursalpreventa;

    public int getId_sucursalpreventa() {
        return id_sucursalpreventa;
    }

    public void setId_sucursalpreventa(int id_sucursalpreventa) {
        this.id_sucursalpreventa = id_sucursalpreventa;
    }

    /**
     * id_tipocambio is a primitive int, while id_tipoventa just below is a boxed Integer. Their
     * unset defaults differ in the same way, 0 against null.
     */
    private int id_tipocambio;

    public int getId_tipocambio() {
        return id_tipocambio;
    }

    public void setId_tipocambio(int id_tipocambio) {
        this.id_tipocambio = id_tipocambio;
    }

    private Integer id_tipoventa;

    public Integer getId_tipoventa() {
        return id_tipoventa;
    }

    public void setId_tipoventa(Integer id_tipoventa) {
        this.id_tipoventa = id_tipoventa;
    }

    private String id_tranzaccion;

    public String getId_tranzaccion() {
        return id_tranzaccion;
    }

    public void setId_tranzaccion(String id_tranzaccion) {
        this.id_tranzaccion = id_tranzaccion;
    }

    private String id_vales;

    public String getId_vales() {
        return id_vales;
    }

    public void setId_vales(String id_vales) {
        this.id_vales = id_vales;
    }

    private String id_vendedor;

    public String getId_vendedor() {
        return id_vendedor;
    }

    public void setId_vendedor(String id_vendedor) {
        this.id_vendedor = id_vendedor;
    }

    private BigDecimal imp_bruto;

    public BigDecimal getImp_bruto() {
        return imp_bruto;
    }

    public void setImp_bruto(BigDecimal imp_bruto) {
        this.imp_bruto = imp_bruto;
    }

    private BigDecimal imp_dscto;

    public BigDecimal getImp_dscto() {
        return imp_dscto;
    }

    public void setImp_dscto(BigDecimal imp_dscto) {
        this.imp_dscto = imp_dscto;
    }

    private BigDecimal imp_igv;

    public BigDecimal getImp_igv() {
        return imp_igv;
    }

    public void setImp_igv(BigDecimal imp_igv) {
        this.imp_igv = imp_igv;
    }

    private BigDecimal imp_neto;

    public BigDecimal getImp_neto() {
        return imp_neto;
    }

    public void setImp_neto(BigDecimal imp_neto) {
        this.imp_neto = imp_neto;
    }

    private BigDecimal imp_percepcion;

    public BigDecimal getImp_percepcion() {
        return imp_percepcion;
    }

    public void setImp_percepcion(BigDecimal imp_percepcion) {
        this.imp_percepcion = imp_percepcion;
    }

    private BigDecimal imp_redondeo;

    public BigDecimal getImp_redondeo() {
        return imp_redondeo;
    }

    public void setImp_redondeo(BigDecimal imp_redondeo) {
        this.imp_redondeo = imp_redondeo;
    }

    private BigDecimal imp_total;

    public BigDecimal getImp_total() {
        return imp_total;
    }

    public void setImp_total(BigDecimal imp_total) {
        this.imp_total = imp_total;
    }

    private String NOMAPE_CLIENTE;

    public String getNOMAPE_CLIENTE() {
        return NOMAPE_CLIENTE;
    }

    public void setNOMAPE_CLIENTE(String NOMAPE_CLIENTE) {
        this.NOMAPE_CLIENTE = NOMAPE_CLIENTE;
    }

    private String numdoc_facturacion;

    public String getNumdoc_facturacion() {
        return numdoc_facturacion;
    }

    public void setNumdoc_facturacion(String numdoc_facturacion) {
        this.numdoc_facturacion = numdoc_facturacion;
    }

    /**
     * op_vale, op_canjedocumentos and op_ordenproduccion are independent int fields. Each starts
     * at 0 until it is set.
     */
    private int op_vale;

    public int getOp_vale() {
        return op_vale;
    }

    public void setOp_vale(int op_vale) {
        this.op_vale = op_vale;
    }

    /**
     * pendiente and pendiente_despacho are independent flags. Both start false.
     */
    private boolean pendiente;

    public boolean isPendiente() {
        return pendiente;
    }

    public void setPendiente(boolean pendiente) {
        this.pendiente = pendiente;
    }

    private boolean pendiente_despacho;

    public boolean isPendiente_despacho() {
        return pendiente_despacho;
    }

    public void setPendiente_despacho(boolean pendiente_despacho) {
        this.pendiente_despacho = pendiente_despacho;
    }

    private String serie_facturacion;

    public String getSerie_facturacion() {
        return serie_facturacion;
    }

    public void setSerie_facturacion(String serie_facturacion) {
        this.serie_facturacion = serie_facturacion;
    }

    private String tabla;

    public String getTabla() {
        return tabla;
    }

    public void setTabla(String tabla) {
        this.tabla = tabla;
    }

    /**
     * The rate, the base amount and imp_percepcion are stored separately. None of them is derived
     * from the others in this class.
     */
    private BigDecimal tasa_persepcion;

    public BigDecimal getTasa_persepcion() {
        return tasa_persepcion;
    }

    public void setTasa_persepcion(BigDecimal tasa_persepcion) {
        this.tasa_persepcion = tasa_persepcion;
    }

    private BigDecimal valor_venta;

    public BigDecimal getValor_venta() {
        return valor_venta;
    }

    public void setValor_venta(BigDecimal valor_venta) {
        this.valor_venta = valor_venta;
    }

    private String idCanjedocumentos;

    public String getIdCanjedocumentos() {
        return idCanjedocumentos;
    }

    public void setIdCanjedocumentos(String idCanjedocumentos) {
        this.idCanjedocumentos = idCanjedocumentos;
    }

    private Long id_ordenproduccion;

    public Long getId_ordenproduccion() {
        return id_ordenproduccion;
    }

    public void setId_ordenproduccion(Long id_ordenproduccion) {
        this.id_ordenproduccion = id_ordenproduccion;
    }

    private String id_ubigeo;

    public String getId_ubigeo() {
        return id_ubigeo;
    }

    public void setId_ubigeo(String id_ubigeo) {
        this.id_ubigeo = id_ubigeo;
    }

    private BigDecimal impBasePersepcion;

    public BigDecimal getImpBasePersepcion() {
        return impBasePersepcion;
    }

    public void setImpBasePersepcion(BigDecimal impBasePersepcion) {
        this.impBasePersepcion = impBasePersepcion;
    }

    /**
     * The measures model and the series model are held by reference, like modelo. Each getter
     * returns exactly the object its setter stored.
     */
    private sistema.ModelClass modelMedidas;

    public sistema.ModelClass getModelMedidas() {
        return modelMedidas;
    }

    public void setModelMedidas(sistema.ModelClass modelMedidas) {
        this.modelMedidas = modelMedidas;
    }

    private sistema.ModelClass modelSeries;

    public sistema.ModelClass getModelSeries() {
        return modelSeries;
    }

    public void setModelSeries(sistema.ModelClass modelSeries) {
        this.modelSeries = modelSeries;
    }

    private int op_canjedocumentos;

    public int getOp_canjedocumentos() {
        return op_canjedocumentos;
    }

    public void setOp_canjedocumentos(int op_canjedocumentos) {
        this.op_canjedocumentos = op_canjedocumentos;
    }

    private int op_ordenproduccion;

    public int getOp_ordenproduccion() {
        return op_ordenproduccion;
    }

    public void setOp_ordenproduccion(int op_ordenproduccion) {
        this.op_ordenproduccion = op_ordenproduccion;
    }

    private String tipo_documento;

    public String getTipo_documento() {
        return tipo_documento;
    }

    public void setTipo_documento(String tipo_documento) {
        this.tipo_documento = tipo_documento;
    }

    /**
     * A null argument stays null. Any other value is narrowed with intValue, which keeps only the
     * low 32 bits, so 42L becomes 42 and 4294967338L also becomes 42. The conditional expression
     * has type Integer, so the inner call resolves to the Integer overload rather than back to
     * this one. A caller passing a primitive long reaches this overload, and a primitive int
     * reaches the Integer one.
     */
    public void setId_cotizapreventa(Long id_cotizapreventa) {
        setId_cotizapreventa(id_cotizapreventa == null ? null : Integer.valueOf(id_cotizapreventa.intValue()));
    }

    /** Venta del TPV: la comanda de mesa que cierra (0: ninguna) y si se emite por consumo. */
    private long id_mesacomanda;
    private boolean porConsumo;

    public long getId_mesacomanda() {
        return id_mesacomanda;
    }

    /**
     * This setter takes a primitive long, so passing a null Long unboxes it at the call and throws
     * NullPointerException.
     */
    public void setId_mesacomanda(long id_mesacomanda) {
        this.id_mesacomanda = id_mesacomanda;
    }

    /**
     * This flag starts false, so a sale reads as not issued by consumption until it is set.
     */
    public boolean isPorConsumo() {
        return porConsumo;
    }

    public void setPorConsumo(boolean porConsumo) {
        this.porConsumo = porConsumo;
    }
}
