/*
 * Holds the header of one credit as plain fields with accessor pairs: an issue date as text,
 * amounts as BigDecimal, counts, intervals and ids as primitives, plus a ModelClass in creditos
 * and an op_cred integer. Nothing is computed here, so imp_cuota, imp_credito and nro_cuotas stay
 * tied to each other only if the caller keeps them so. Every int and long field reads 0 until set,
 * while the BigDecimal and String ones read null.
 */
package sysgrif.ident.creditos;

import java.math.BigDecimal;
import sistema.IdSistema;

/**
 * Cabecera del credito (letras) de una compra a grabar.
 */
public class IdCreditos extends IdSistema {

    private int id_credito;
    private String fec_emision;
    /**
     * No arithmetic links the amounts: setting imp_credito to 1200 and nro_cuotas to 12 leaves
     * imp_cuota and imp_cuotacapital null until each is set on its own.
     */
    private BigDecimal imp_credito;
    /**
     * Count and interval fields are plain int with no range check, so zero and negative values are
     * accepted and stored.
     */
    private int nro_cuotas;
    private BigDecimal imp_recargo;
    private BigDecimal imp_cuotacapital;
    private BigDecimal imp_cuota;
    private BigDecimal imp_amortizacion;
    private int intervalo_cuota;
    private int nro_cuotas_pago_interes;
    private int dias_gracia;
    private int id_sucursal;
    private int id_estado;
    /**
     * The accessor names keep the capital P as it stands, so callers use getId_Prodcreditos and
     * setId_Prodcreditos.
     */
    private int id_Prodcreditos;

    public int getId_credito() {
        return id_credito;
    }

    public void setId_credito(int id_credito) {
        this.id_credito = id_credito;
    }

    public String getFec_emision() {
        return fec_emision;
    }

    public void setFec_emision(String fec_emision) {
        this.fec_emision = fec_emision;
    }

    public BigDecimal getImp_credito() {
        return imp_credito;
    }

    public void setImp_credito(BigDecimal imp_credito) {
        this.imp_credito = imp_credito;
    }

    public int getNro_cuotas() {
        return nro_cuotas;
    }

    public void setNro_cuotas(int nro_cuotas) {
        this.nro_cuotas = nro_cuotas;
    }

    public BigDecimal getImp_recargo() {
        return imp_recargo;
    }

    public void setImp_recargo(BigDecimal imp_recargo) {
        this.imp_recargo = imp_recargo;
    }

    public BigDecimal getImp_cuotacapital() {
        return imp_cuotacapital;
    }

    public void setImp_cuotacapital(BigDecimal imp_cuotacapital) {
        this.imp_cuotacapital = imp_cuotacapital;
    }

    public BigDecimal getImp_cuota() {
        return imp_cuota;
    }

    public void setImp_cuota(BigDecimal imp_cuota) {
        this.imp_cuota = imp_cuota;
    }

    public BigDecimal getImp_amortizacion() {
        return imp_amortizacion;
    }

    public void setImp_amortizacion(BigDecimal imp_amortizacion) {
        this.imp_amortizacion = imp_amortizacion;
    }

    public int getIntervalo_cuota() {
        return intervalo_cuota;
    }

    public void setIntervalo_cuota(int intervalo_cuota) {
        this.intervalo_cuota = intervalo_cuota;
    }

    public int getNro_cuotas_pago_interes() {
        return nro_cuotas_pago_interes;
    }

    public void setNro_cuotas_pago_interes(int nro_cuotas_pago_interes) {
        this.nro_cuotas_pago_interes = nro_cuotas_pago_interes;
    }

    public int getDias_gracia() {
        return dias_gracia;
    }

    public void setDias_gracia(int dias_gracia) {
        this.dias_gracia = dias_gracia;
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

    public int getId_Prodcreditos() {
        return id_Prodcreditos;
    }

    public void setId_Prodcreditos(int id_Prodcreditos) {
        this.id_Prodcreditos = id_Prodcreditos;
    }

    /**
     * Written fully qualified because this file imports only BigDecimal and IdSistema. It holds
     * the given reference, not a copy.
     */
    private sistema.ModelClass creditos;

    public sistema.ModelClass getCreditos() {
        return creditos;
    }

    public void setCreditos(sistema.ModelClass creditos) {
        this.creditos = creditos;
    }

    /**
     * Starts at 0 and accepts any int, because no check is made here.
     */
    private int op_cred;

    public int getOp_cred() {
        return op_cred;
    }

    public void setOp_cred(int op_cred) {
        this.op_cred = op_cred;
    }

    /**
     * This second date string is separate from fec_emision, and both are stored as the given text.
     */
    private String fecha;
    /**
     * A long, unlike the int id_credito, so it can hold ids beyond the int range. It reads 0 until
     * set.
     */
    private long id_cuotas;

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public long getId_cuotas() {
        return id_cuotas;
    }

    public void setId_cuotas(long id_cuotas) {
        this.id_cuotas = id_cuotas;
    }
}
