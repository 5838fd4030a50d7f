/*
 * Holds one sales commission rule as plain fields with accessor pairs: a primitive id, a validity
 * range as two date strings, a percentage, an amount range, and boxed ids for company, sale type
 * and status. Nothing here checks that fecha_inicio comes before fecha_fin or that imp_desde is
 * below imp_hasta.
 */
package sysgrif.ident.mantenimiento;

import java.math.BigDecimal;
import sistema.IdSistema;

/**
 * Regla de comision de venta a grabar (op 1 nueva, op 2 cambio de id_tipocomision).
 */
public class IdComision extends IdSistema {

    private int id_tipocomision;
    private String fecha_inicio;
    private String fecha_fin;
    private Integer id_empresa;
    private String descripcion;
    /**
     * Stored as given, and nothing here says whether 5 or 0.05 stands for five percent, so callers
     * must agree on the scale.
     */
    private BigDecimal porcentaje;
    private Integer id_tipoventa;
    private String id_usuario;
    /**
     * Status here is a boxed Integer named idEstado and reads null until set, unlike the int
     * id_estado in IdProducto.
     */
    private Integer idEstado;
    /**
     * The range bounds may be null, and comparing them needs compareTo, since equals treats 100
     * and 100.00 as different.
     */
    private BigDecimal imp_desde;
    private BigDecimal imp_hasta;

    public int getId_tipocomision() {
        return id_tipocomision;
    }

    public void setId_tipocomision(int id_tipocomision) {
        this.id_tipocomision = id_tipocomision;
    }

    /** Fecha "yyyy-MM-dd". */
    public String getFecha_inicio() {
        return fecha_inicio;
    }

    public void setFecha_inicio(String fecha_inicio) {
        this.fecha_inicio = fecha_inicio;
    }

    /** Fecha "yyyy-MM-dd". */
    public String getFecha_fin() {
        return fecha_fin;
    }

    public void setFecha_fin(String fecha_fin) {
        this.fecha_fin = fecha_fin;
    }

    public Integer getId_empresa() {
        return id_empresa;
    }

    public void setId_empresa(Integer id_empresa) {
        this.id_empresa = id_empresa;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public BigDecimal getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(BigDecimal porcentaje) {
        this.porcentaje = porcentaje;
    }

    public Integer getId_tipoventa() {
        return id_tipoventa;
    }

    public void setId_tipoventa(Integer id_tipoventa) {
        this.id_tipoventa = id_tipoventa;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public Integer getIdEstado() {
        return idEstado;
    }

    public void setIdEstado(Integer idEstado) {
        this.idEstado = idEstado;
    }

    public BigDecimal getImp_desde() {
        return imp_desde;
    }

    public void setImp_desde(BigDecimal imp_desde) {
        this.imp_desde = imp_desde;
    }

    public BigDecimal getImp_hasta() {
        return imp_hasta;
    }

    public void setImp_hasta(BigDecimal imp_hasta) {
        this.imp_hasta = imp_hasta;
    }
}
