package Almacen;

import sysgrif.logic.almacen.LogAlmacen;
import util.Gutil;

/**
 * Grabacion de los kits de productos (frmNewKitProductos), con la base de datos de la sesion.
 */
public class LKitProducto {

    /** Graba el kit con sus notas de salida e ingreso: {"Ok", id_kit} o {mensaje}. */
    public Object[] GrabarKit(EKitProducto k) {
        return new LogAlmacen(new Gutil().paramsDatabase()).GrabarKit(k);
    }
}
