package Almacen;

import database.DatabaseEntity;

/**
 * Almacenes del usuario de la sesion, vueltos a cargar despues de grabar un usuario: los guarda Security.LUssAlmacen,
 * de donde los leen las pantallas.
 */
public class LUsuarioAlmacen {

    public static void LUsuarioAlmacen(String id_usuario, DatabaseEntity params) {
        Security.LUssAlmacen.LUssAlmacen(id_usuario, params);
    }
}
