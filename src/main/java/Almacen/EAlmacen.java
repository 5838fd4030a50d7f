/*
 * Immutable warehouse row holding its id, description and the branch it belongs to. LAlmacen
 * builds one per v_almacen row, and callers read it only through the getters.
 */
package Almacen;

/**
 * Almacen de una sucursal.
 */
public class EAlmacen {

    private final int id_almacen;
    private final String descalmacen;
    private final int id_sucursal;

    public EAlmacen(int id_almacen, String descalmacen, int id_sucursal) {
        this.id_almacen = id_almacen;
        this.descalmacen = descalmacen;
        this.id_sucursal = id_sucursal;
    }

    public int getId_almacen() {
        return id_almacen;
    }

    public String getDescalmacen() {
        return descalmacen;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }
}
