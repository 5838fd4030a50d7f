package Almacen;

/**
 * Inventario programado activo, al que se asignan los movimientos de almacen.
 */
public class EInventario {

    private final int id_inventario;

    public EInventario(int id_inventario) {
        this.id_inventario = id_inventario;
    }

    public int getId_inventario() {
        return id_inventario;
    }
}
