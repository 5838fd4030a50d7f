/*
 * Immutable link between a warehouse and a user, built by LUssAlmacen from columns 0, 3 and 2 of
 * v_usuarioalmacen. The user number arrives as text through String.valueOf.
 */
package Security;

/**
 * Almacen asignado a un usuario (v_usuarioalmacen), y si es su almacen predeterminado.
 */
public class EUssAlmacen {

    private final int id_almacen;
    private final String id_usuario;
    private final boolean predeterminado;

    public EUssAlmacen(int id_almacen, String id_usuario, boolean predeterminado) {
        this.id_almacen = id_almacen;
        this.id_usuario = id_usuario;
        this.predeterminado = predeterminado;
    }

    public int getId_Almacen() {
        return id_almacen;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public boolean isPredeterminado() {
        return predeterminado;
    }
}
