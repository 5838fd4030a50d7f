package Almacen;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Almacenes del usuario de la sesion (v_usuarioalmacen), cargados al ingresar y despues de grabar un usuario.
 * Las pantallas de almacen los leen.
 */
public class LUsuarioAlmacen {

    private static ListTableModel almacenes;

    public static void LUsuarioAlmacen(String id_usuario, DatabaseEntity params) {
        almacenes = DataSet.Vista(params, "v_usuarioalmacen", "where id_usuario = " + Integer.parseInt(id_usuario.trim()));
    }
}
