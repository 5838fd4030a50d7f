/*
 * Holds company data and view-filter values as mutable fields behind getters and setters on top of
 * IdSistema, followed by the fields of a state-change log entry. No method computes or checks
 * anything, so each getter returns exactly what its setter last stored. Both groups live in one
 * object, so a caller who fills one group finds the other group's fields at their defaults: 0,
 * false or null.
 */
package sysgrif.ident.common;

import sistema.IdSistema;
import sistema.ModelClass;

/**
 * Datos de una empresa que graba frmNewEmpresa (codigo es su id_empresa), y filtro de las vistas comunes.
 */
public class IdCommon extends IdSistema {

    /**
     * codigo is a String, so an id with letters or leading zeros is kept as typed.
     */
    private String codigo;
    private String nombreLargo;
    private String rep_Legal;
    private String direccion;
    /**
     * idEstado is separate from id_estado in the log group below: setIdEstado(1) leaves
     * getId_estado at 0, and setId_estado never changes what getIdEstado returns.
     */
    private int idEstado;
    private String id_usuario;
    private String accion;
    /**
     * Written here by setTabla and read by getTabla in the log group; both use this one field.
     */
    private String tabla;
    /**
     * Axis values are strings, returned as given with no conversion to numbers.
     */
    private String eje_x;
    private String eje_y;
    private String pcnombre;
    private int id_sector;
    /**
     * These flags read false until set.
     */
    private boolean afecto_percepcion;
    private String nroResolusion;
    private boolean emisor_electronico;
    private boolean zona_exonerada;
    /**
     * User names, passwords and mail settings are plain strings, each stored and returned exactly
     * as given.
     */
    private String uss_services;
    private String pwd_services;
    private String uss_sunat;
    private String pwd_sunat;
    private String email_facturacion;
    private String pwd_facturacion;
    private String smtp_facturacion;
    /**
     * The port is a String, and this class does no number conversion, so e.g. "25" comes back as
     * "25".
     */
    private String port_facturacion;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombreLargo() {
        return nombreLargo;
    }

    public void setNombreLargo(String nombreLargo) {
        this.nombreLargo = nombreLargo;
    }

    public String getRep_Legal() {
        return rep_Legal;
    }

    public void setRep_Legal(String rep_Legal) {
        this.rep_Legal = rep_Legal;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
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

    public void setAccion(String accion) {
        this.accion = accion;
    }

    public void setTabla(String tabla) {
        this.tabla = tabla;
    }

    public String getEje_x() {
        return eje_x;
    }

    public void setEje_x(String eje_x) {
        this.eje_x = eje_x;
    }

    public String getEje_y() {
        return eje_y;
    }

    public void setEje_y(String eje_y) {
        this.eje_y = eje_y;
    }

    public String getPcnombre() {
        return pcnombre;
    }

    public void setPcnombre(String pcnombre) {
        this.pcnombre = pcnombre;
    }

    public int getId_sector() {
        return id_sector;
    }

    public void setId_sector(int id_sector) {
        this.id_sector = id_sector;
    }

    public boolean isAfecto_percepcion() {
        return afecto_percepcion;
    }

    public void setAfecto_percepcion(boolean afecto_percepcion) {
        this.afecto_percepcion = afecto_percepcion;
    }

    public String getNroResolusion() {
        return nroResolusion;
    }

    public void setNroResolusion(String nroResolusion) {
        this.nroResolusion = nroResolusion;
    }

    public boolean isEmisor_electronico() {
        return emisor_electronico;
    }

    public void setEmisor_electronico(boolean emisor_electronico) {
        this.emisor_electronico = emisor_electronico;
    }

    public boolean isZona_exonerada() {
        return zona_exonerada;
    }

    public void setZona_exonerada(boolean zona_exonerada) {
        this.zona_exonerada = zona_exonerada;
    }

    public String getUss_services() {
        return uss_services;
    }

    public void setUss_services(String uss_services) {
        this.uss_services = uss_services;
    }

    public String getPwd_services() {
        return pwd_services;
    }

    public void setPwd_services(String pwd_services) {
        this.pwd_services = pwd_services;
    }

    public String getUss_sunat() {
        return uss_sunat;
    }

    public void setUss_sunat(String uss_sunat) {
        this.uss_sunat = uss_sunat;
    }

    public String getPwd_sunat() {
        return pwd_sunat;
    }

    public void setPwd_sunat(String pwd_sunat) {
        this.pwd_sunat = pwd_sunat;
    }

    public String getEmail_facturacion() {
        return email_facturacion;
    }

    public void setEmail_facturacion(String email_facturacion) {
        this.email_facturacion = email_facturacion;
    }

    public String getPwd_facturacion() {
        return pwd_facturacion;
    }

    public void setPwd_facturacion(String pwd_facturacion) {
        this.pwd_facturacion = pwd_facturacion;
    }

    public String getSmtp_facturacion() {
        return smtp_facturacion;
    }

    public void setSmtp_facturacion(String smtp_facturacion) {
        this.smtp_facturacion = smtp_facturacion;
    }

    public String getPort_facturacion() {
        return port_facturacion;
    }

    public void setPort_facturacion(String port_facturacion) {
        this.port_facturacion = port_facturacion;
    }

    // Cambio de estado de un documento (LogOrdenCompra.LogEstado): el registro (shema.tabla, codigo), el estado nuevo
    // y quien lo cambia desde que maquina.
    private long id_logestado;
    /**
     * Declared with the log group and reached only through getId_estado and setId_estado, never
     * through the idEstado accessors.
     */
    private int id_estado;
    /**
     * fecha is a String, not a date type; it is stored and returned with no parsing.
     */
    private String fecha;
    /**
     * idSucursal is an Integer and may be null; assigning a null result of getIdSucursal to an int
     * throws NullPointerException.
     */
    private Integer idSucursal;
    /**
     * observaciones is free text stored as given; null stays null.
     */
    private String observaciones;
    /**
     * shema and tabla are separate strings; nothing here joins them into one name.
     */
    private String shema;
    /**
     * terminal, ip and mac are free text; no address format is checked when they are set.
     */
    private String terminal;
    private String ip;
    private String mac;
    /**
     * Stores the caller's ModelClass reference, not a copy.
     */
    private ModelClass modelo;

    public long getId_logestado() {
        return id_logestado;
    }

    /**
     * Returns the tabla field written by setTabla earlier in the class.
     */
    public String getTabla() {
        return tabla;
    }

    public int getId_estado() {
        return id_estado;
    }

    /**
     * Writes only id_estado; idEstado keeps its own value.
     */
    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public Integer getIdSucursal() {
        return idSucursal;
    }

    public void setIdSucursal(Integer idSucursal) {
        this.idSucursal = idSucursal;
    }

    public String getObservaciones() {
        return observaciones;
    }

    public void setObservaciones(String observaciones) {
        this.observaciones = observaciones;
    }

    public String getShema() {
        return shema;
    }

    public void setShema(String shema) {
        this.shema = shema;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModelo(ModelClass modelo) {
        this.modelo = modelo;
    }
}
