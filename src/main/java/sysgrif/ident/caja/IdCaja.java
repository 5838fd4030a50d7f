/*
 * Holds one cash movement as mutable fields behind getters and setters, on top of IdSistema:
 * boxes, branch, shift, sale document, amounts, payment form, client and installments. No method
 * computes or checks anything, so each getter returns exactly what its setter last stored, and no
 * amount is derived from another here. Two uppercase setters forward to the regular client
 * setters, so each pair writes one field.
 */
package sysgrif.ident.caja;

import java.math.BigDecimal;
import sistema.IdSistema;

/**
 * Movimiento de caja a grabar: la apertura de caja y turno de frmAperturarturnocaja (apertura true) con su saldo
 * inicial (imp_moviento) en la caja id_caja_destino.
 */
public class IdCaja extends IdSistema {

    /**
     * Int ids read 0 until set, so 0 and a never-assigned id look the same; of the id fields only
     * id_cuentabanco, an Integer, can be null.
     */
    private int id_movcaja;
    private int id_caja_origen;
    /**
     * Origin and destination boxes are separate fields; setting one leaves the other as it was.
     */
    private int id_caja_destino;
    private String id_vendedor;
    private int id_sucursal;
    private int id_facturacion;
    /**
     * serie and numero are strings, so leading zeros in a document number are kept.
     */
    private String serie;
    private String numero;
    /**
     * Dates are plain strings, stored and returned as given with no parsing, so any format the
     * caller passes survives unchanged.
     */
    private String fecha_venta;
    private boolean descargo;
    /**
     * The BigDecimal amounts start as null, not zero, so reading one before its setter runs yields
     * null, and calling a BigDecimal method on that result throws NullPointerException.
     */
    private BigDecimal imp_mora;
    private BigDecimal imp_moviento;
    private BigDecimal imp_recibido;
    private BigDecimal imp_vuelto;
    private String glosa;
    private int id_comprobante_caja;
    private int id_moneda;
    private int id_tipocambio;
    /**
     * Separate from id_sucursal above; each has its own setter, and one never updates the other.
     */
    private int id_sucursal_mov;
    /**
     * id_usuario and id_UsuarioAutoriza, declared further down, are distinct fields and may hold
     * different values.
     */
    private String id_usuario;
    private String doc_referencia;
    private int id_estado;
    /**
     * id_tranzaccion is a String, unlike most ids here, so it keeps any text, including letters or
     * leading zeros.
     */
    private String id_tranzaccion;
    /**
     * id_turno, id_caja_destino and apertura are each set independently, and no method checks them
     * against one another.
     */
    private int id_turno;
    private String id_formapago;
    private String nro_Operacion;
    private int id_tarjeta;
    private int id_detmovpago;
    /**
     * Reads false until setApertura(true) is called.
     */
    private boolean apertura;
    private String id_personaingdiv;
    private String id_concepto;

    public int getId_movcaja() {
        return id_movcaja;
    }

    public void setId_movcaja(int id_movcaja) {
        this.id_movcaja = id_movcaja;
    }

    public void setId_caja_origen(int id_caja_origen) {
        this.id_caja_origen = id_caja_origen;
    }

    public int getId_caja_destino() {
        return id_caja_destino;
    }

    public void setId_caja_destino(int id_caja_destino) {
        this.id_caja_destino = id_caja_destino;
    }

    public String getId_vendedor() {
        return id_vendedor;
    }

    public void setId_vendedor(String id_vendedor) {
        this.id_vendedor = id_vendedor;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public void setId_sucursal(int id_sucursal) {
        this.id_sucursal = id_sucursal;
    }

    public void setId_facturacion(int id_facturacion) {
        this.id_facturacion = id_facturacion;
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

    public String getFecha_venta() {
        return fecha_venta;
    }

    public void setFecha_venta(String fecha_venta) {
        this.fecha_venta = fecha_venta;
    }

    public void setDescargo(boolean descargo) {
        this.descargo = descargo;
    }

    public BigDecimal getImp_mora() {
        return imp_mora;
    }

    public void setImp_mora(BigDecimal imp_mora) {
        this.imp_mora = imp_mora;
    }

    public BigDecimal getImp_moviento() {
        return imp_moviento;
    }

    public void setImp_moviento(BigDecimal imp_moviento) {
        this.imp_moviento = imp_moviento;
    }

    public void setImp_recibido(BigDecimal imp_recibido) {
        this.imp_recibido = imp_recibido;
    }

    public void setImp_vuelto(BigDecimal imp_vuelto) {
        this.imp_vuelto = imp_vuelto;
    }

    public String getGlosa() {
        return glosa;
    }

    public void setGlosa(String glosa) {
        this.glosa = glosa;
    }

    public int getId_comprobante_caja() {
        return id_comprobante_caja;
    }

    public void setId_comprobante_caja(int id_comprobante_caja) {
        this.id_comprobante_caja = id_comprobante_caja;
    }

    public int getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(int id_moneda) {
        this.id_moneda = id_moneda;
    }

    public int getId_tipocambio() {
        return id_tipocambio;
    }

    public void setId_tipocambio(int id_tipocambio) {
        this.id_tipocambio = id_tipocambio;
    }

    public int getId_sucursal_mov() {
        return id_sucursal_mov;
    }

    public void setId_sucursal_mov(int id_sucursal_mov) {
        this.id_sucursal_mov = id_sucursal_mov;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public String getDoc_referencia() {
        return doc_referencia;
    }

    public void setDoc_referencia(String doc_referencia) {
        this.doc_referencia = doc_referencia;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public String getId_tranzaccion() {
        return id_tranzaccion;
    }

    public void setId_tranzaccion(String id_tranzaccion) {
        this.id_tranzaccion = id_tranzaccion;
    }

    public int getId_turno() {
        return id_turno;
    }

    public void setId_turno(int id_turno) {
        this.id_turno = id_turno;
    }

    public String getId_formapago() {
        return id_formapago;
    }

    public void setId_formapago(String id_formapago) {
        this.id_formapago = id_formapago;
    }

    public void setNro_Operacion(String nro_Operacion) {
        this.nro_Operacion = nro_Operacion;
    }

    public void setId_tarjeta(int id_tarjeta) {
        this.id_tarjeta = id_tarjeta;
    }

    public void setId_detmovpago(int id_detmovpago) {
        this.id_detmovpago = id_detmovpago;
    }

    public boolean isApertura() {
        return apertura;
    }

    public void setApertura(boolean apertura) {
        this.apertura = apertura;
    }

    public String getId_personaingdiv() {
        return id_personaingdiv;
    }

    public void setId_personaingdiv(String id_personaingdiv) {
        this.id_personaingdiv = id_personaingdiv;
    }

    public String getId_concepto() {
        return id_concepto;
    }

    public void setId_concepto(String id_concepto) {
        this.id_concepto = id_concepto;
    }

    /**
     * Written both by setDni_cliente and by the alias setDNI_CLIENTE; whichever ran last decides
     * what getDni_cliente returns.
     */
    private String dni_cliente;

    public String getDni_cliente() {
        return dni_cliente;
    }

    public void setDni_cliente(String dni_cliente) {
        this.dni_cliente = dni_cliente;
    }

    private String fecha_liquidacion;

    public String getFecha_liquidacion() {
        return fecha_liquidacion;
    }

    public void setFecha_liquidacion(String fecha_liquidacion) {
        this.fecha_liquidacion = fecha_liquidacion;
    }

    private boolean genMov;

    public boolean isGenMov() {
        return genMov;
    }

    public void setGenMov(boolean genMov) {
        this.genMov = genMov;
    }

    /**
     * An Integer, so it can hold null; getId_cuentabanco then returns null, and assigning that
     * result to an int throws NullPointerException on unboxing.
     */
    private Integer id_cuentabanco;

    public Integer getId_cuentabanco() {
        return id_cuentabanco;
    }

    public void setId_cuentabanco(Integer id_cuentabanco) {
        this.id_cuentabanco = id_cuentabanco;
    }

    private int liquidacionId;

    public int getLiquidacionId() {
        return liquidacionId;
    }

    public void setLiquidacionId(int liquidacionId) {
        this.liquidacionId = liquidacionId;
    }

    /**
     * Kept by reference: the setter stores the caller's ModelClass itself, so later changes to
     * that object show through getModelMov.
     */
    private sistema.ModelClass modelMov;

    public sistema.ModelClass getModelMov() {
        return modelMov;
    }

    public void setModelMov(sistema.ModelClass modelMov) {
        this.modelMov = modelMov;
    }

    /**
     * Same pattern as dni_cliente: setNomape_cliente and setNOMAPE_CLIENTE both write this field.
     */
    private String nomape_cliente;

    public String getNomape_cliente() {
        return nomape_cliente;
    }

    public void setNomape_cliente(String nomape_cliente) {
        this.nomape_cliente = nomape_cliente;
    }

    private int op_contado;

    public int getOp_contado() {
        return op_contado;
    }

    public void setOp_contado(int op_contado) {
        this.op_contado = op_contado;
    }

    /**
     * Null until set, like the other BigDecimal amounts.
     */
    private BigDecimal puntos;

    public BigDecimal getPuntos() {
        return puntos;
    }

    public void setPuntos(BigDecimal puntos) {
        this.puntos = puntos;
    }

    /**
     * Starts at 1, not 0, so an object never given a sign reads 1; any int is accepted, e.g.
     * setSigno(-1) makes getSigno return -1.
     */
    private int signo = 1;

    public int getSigno() {
        return signo;
    }

    public void setSigno(int signo) {
        this.signo = signo;
    }

    /**
     * Goes through setDni_cliente instead of writing the field itself, so both spellings share one
     * storage; e.g. setDNI_CLIENTE("X") followed by getDni_cliente() returns "X".
     */
    public void setDNI_CLIENTE(String dni_cliente) {
        setDni_cliente(dni_cliente);
    }

    /**
     * Forwards to setNomape_cliente, so getNomape_cliente returns a value set under either name.
     */
    public void setNOMAPE_CLIENTE(String nomape_cliente) {
        setNomape_cliente(nomape_cliente);
    }

    private String id_UsuarioAutoriza;

    public String getId_UsuarioAutoriza() {
        return id_UsuarioAutoriza;
    }

    public void setId_UsuarioAutoriza(String id_UsuarioAutoriza) {
        this.id_UsuarioAutoriza = id_UsuarioAutoriza;
    }

    private int id_centrocostos;

    public void setId_centrocostos(int id_centrocostos) {
        this.id_centrocostos = id_centrocostos;
    }

    /**
     * The array is stored as passed, not copied; changing its elements afterwards changes what
     * this object holds.
     */
    private String[] id_cuotas;

    public void setId_cuotas(String[] id_cuotas) {
        this.id_cuotas = id_cuotas;
    }

    private int op_cred;

    public void setOp_cred(int op_cred) {
        this.op_cred = op_cred;
    }

    /**
     * The list is stored as passed; getListCuotas returns that same list, so edits through either
     * reference are shared, and null stays null.
     */
    private java.util.List<Creditos.Ecuota> listCuotas;

    public java.util.List<Creditos.Ecuota> getListCuotas() {
        return listCuotas;
    }

    public void setListCuotas(java.util.List<Creditos.Ecuota> listCuotas) {
        this.listCuotas = listCuotas;
    }
}
