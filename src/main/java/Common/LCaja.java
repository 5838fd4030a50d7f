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

    public static java.util.List<ECaja> Caja() {
        java.util.List<ECaja> lista = new java.util.ArrayList<>();
        for (int i = 0; i < cajas.getRowCount(); i++) {
            ECaja e = new ECaja((Integer) cajas.getValueAt(i, 0), cajas.getValueAt(i, 1).toString(), (Integer) cajas.getValueAt(i, 5));
            e.setId_sucursal((Integer) cajas.getValueAt(i, 6));
            lista.add(e);
        }
        return lista;
    }
}
