/*
 * Cash box assigned to the session user: id, name and company are fixed at construction, and the
 * branch is set afterwards.
 */
package Common;

/**
 * Caja del usuario de la sesion (v_usuariocaja).
 */
public class ECaja {

    private final int id_cajabanco;
    private final String caja;
    private final int id_empresa;

    public ECaja(int id_cajabanco, String caja, int id_empresa) {
        this.id_cajabanco = id_cajabanco;
        this.caja = caja;
        this.id_empresa = id_empresa;
    }

    public int getId_cajabanco() {
        return id_cajabanco;
    }

    public String getCaja() {
        return caja;
    }

    public int getId_empresa() {
        return id_empresa;
    }

    /**
     * The branch is not a constructor argument. LCaja sets it from column 6 right after it builds
     * each object.
     */
    private int id_sucursal;

    public int getId_sucursal() {
        return id_sucursal;
    }

    public void setId_sucursal(int id_sucursal) {
        this.id_sucursal = id_sucursal;
    }
}
