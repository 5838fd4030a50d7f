package Security;

/**
 * Opcion del menu en el arbol de permisos: si esta permitida (rol), su texto (menu) y su id_item.
 */
public class EPermiso {

    private final boolean rol;
    private final String menu;
    private final int item;

    public EPermiso(boolean rol, String menu, int item) {
        this.rol = rol;
        this.menu = menu;
        this.item = item;
    }

    public boolean getRol() {
        return rol;
    }

    public String getMenu() {
        return menu;
    }

    public int getItem() {
        return item;
    }
}
