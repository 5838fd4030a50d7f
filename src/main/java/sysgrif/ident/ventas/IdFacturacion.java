package sysgrif.ident.ventas;

import java.math.BigDecimal;
import sistema.IdSistema;

/**
 * Filtro de las consultas de ventas y datos de la linea de credito a grabar (op 1 nueva, op 2 cambio de id_linea).
 */
public class IdFacturacion extends IdSistema {

    private long id_linea;
    private Integer id_sucursal;
    private BigDecimal limite_linea;
    private BigDecimal imp_ampliacion;
    private String fec_aprobacion;
    private boolean aprobar_lineacredito;
    private Integer id_moneda;
    private String id_usuario;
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
}
