package Persona;

/**
 * Turno abierto de un colaborador: el turno, su apertura de caja (liquidacion) y su fecha (dd/MM/yyyy).
 */
public class ETurnoColaborador {

    private final int id_turno;
    private final int liquidacionId;
    private final String fecha;

    public ETurnoColaborador(int id_turno, int liquidacionId, String fecha) {
        this.id_turno = id_turno;
        this.liquidacionId = liquidacionId;
        this.fecha = fecha;
    }

    public int getId_turno() {
        return id_turno;
    }

    public int getLiquidacionId() {
        return liquidacionId;
    }

    public String getFecha() {
        return fecha;
    }
}
