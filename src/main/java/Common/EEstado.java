/*
 * Immutable pair of a state code and its description.
 */
package Common;

/**
 * Estado de los registros y documentos (tbl_estado).
 */
public class EEstado {

    private final int id_estado;
    private final String des_estado;

    public EEstado(int id_estado, String des_estado) {
        this.id_estado = id_estado;
        this.des_estado = des_estado;
    }

    public int getId_estado() {
        return id_estado;
    }

    public String getDes_estado() {
        return des_estado;
    }
}
