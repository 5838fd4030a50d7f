/*
 * Holds the three ids of a pending instalment, fixed when it is built, and its late-fee amount.
 */
package Creditos;

import java.math.BigDecimal;

/**
 * Cuota pendiente de una venta al credito (v_cuotas_pendientes) que se cobra en frmVisorAmortizCuotas, con su mora.
 */
public class Ecuota {

    private final long cuotaId;
    private final long creditoId;
    private final int sucursalId;
    /**
     * Not final: setImpMora can replace the late fee after creation, while the three ids stay as
     * built.
     */
    private BigDecimal impMora;

    public Ecuota(long cuotaId, long creditoId, int sucursalId, BigDecimal impMora) {
        this.cuotaId = cuotaId;
        this.creditoId = creditoId;
        this.sucursalId = sucursalId;
        this.impMora = impMora;
    }

    public long getCuotaId() {
        return cuotaId;
    }

    public long getCreditoId() {
        return creditoId;
    }

    public int getSucursalId() {
        return sucursalId;
    }

    public BigDecimal getImpMora() {
        return impMora;
    }

    public void setImpMora(BigDecimal impMora) {
        this.impMora = impMora;
    }
}
