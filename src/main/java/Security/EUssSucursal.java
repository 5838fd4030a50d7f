/*
 * Immutable branch entry built by LUssSucursal from columns 0 and 1 of v_usuariosucursal; the list
 * holds the user's own branch first.
 */
package Security;

/**
 * Sucursal asignada al usuario de la sesion.
 */
public class EUssSucursal {

    private final int id_sucursal;
    private final String sucursal;

    public EUssSucursal(int id_sucursal, String sucursal) {
        this.id_sucursal = id_sucursal;
        this.sucursal = sucursal;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public String getSucursal() {
        return sucursal;
    }
}
