/*
 * Immutable link between a user, a branch, a process and a comprobante type the user may issue
 * there, together with the comprobante text. Every value is fixed at construction, and the user id
 * is kept as text.
 */
package Common;

/**
 * Documento (proceso, comprobante y serie) que un usuario emite en una sucursal (v_usuariodocumento).
 */
public class EUsuarioDocumento {

    private final String id_usuario;
    private final int id_sucursal;
    private final int id_proceso;
    private final int id_comprobante;
    private final String comprobante;

    public EUsuarioDocumento(String id_usuario, int id_sucursal, int id_proceso, int id_comprobante, String comprobante) {
        this.id_usuario = id_usuario;
        this.id_sucursal = id_sucursal;
        this.id_proceso = id_proceso;
        this.id_comprobante = id_comprobante;
        this.comprobante = comprobante;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public int getId_proceso() {
        return id_proceso;
    }

    public int getId_comprobante() {
        return id_comprobante;
    }

    public String getComprobante() {
        return comprobante;
    }
}
