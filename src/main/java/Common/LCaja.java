package Common;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Cajas del usuario de la sesion (v_usuariocaja), cargadas al ingresar y despues de grabar un usuario.
 * Las pantallas de caja las leen.
 */
public class LCaja {

    private static ListTableModel cajas;

    public static void LCaja(String id_usuario, DatabaseEntity params) {
        cajas = DataSet.Vista(params, "v_usuariocaja", "where id_usuario = " + Integer.parseInt(id_usuario.trim()));
    }
}
