/*
 * Loads three static collections for one user number: the user's settings, the set of granted menu
 * options, and the active users who authorize credit. LUsuario(...) must run before Permitido,
 * Usuario, ValidateUssuario or cboUsuarioCreditos return anything. Each call clears and refills
 * all three. Vendedor keeps nothing and queries the database again on every call.
 */
package Security;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lista del usuario de la sesion, cargada de la base de datos al ingresar.
 */
public class LUsuario {

    /**
     * Usuario() hands out this same list, so its contents change on the next LUsuario call.
     */
    private static final List<EUsuario> USUARIO = new ArrayList<>();
    /** Opciones del menu otorgadas al usuario, como "menu|opcion". */
    private static final Set<String> PERMISOS = new HashSet<>();
    /** Usuarios que autorizan creditos con su clave de credito. */
    private static final List<EUsuarioCredito> CREDITOS = new ArrayList<>();

    public static void LUsuario(String id_usuario, DatabaseEntity params) {
        // The trimmed id must parse as an int, or NumberFormatException is thrown before any
        // collection is cleared.
        ListTableModel tbl = DataSet.Vista(params, "v_usuario", "where codigo = " + Integer.parseInt(id_usuario.trim()));
        USUARIO.clear();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            EUsuario e = new EUsuario();
            e.setId_usuario(String.valueOf(tbl.getValueAt(i, tbl.findColumn("codigo"))));
            e.setAprobar_lineacredito((Boolean) tbl.getValueAt(i, tbl.findColumn("aprobar_lineacredito")));
            e.setUsuario((String) tbl.getValueAt(i, tbl.findColumn("usuario")));
            // id_persona can be null in the view; it is stored as "" so readers never get null.
            Object persona = tbl.getValueAt(i, tbl.findColumn("id_persona"));
            e.setId_persona(persona == null ? "" : String.valueOf(persona));
            e.setColaborador((String) tbl.getValueAt(i, tbl.findColumn("nombre")));
            e.setLista_precio((String) tbl.getValueAt(i, tbl.findColumn("lista_precio")));
            e.setSerie_pedido((String) tbl.getValueAt(i, tbl.findColumn("serie_pedido")));
            e.setModifica_precio((Boolean) tbl.getValueAt(i, tbl.findColumn("modifica_precio")));
            e.setTodas_ventas((Boolean) tbl.getValueAt(i, tbl.findColumn("todas_ventas")));
            // This query runs inside the loop, once per user row. With no default row id_almacen
            // becomes 0; with several rows the first one returned is used.
            ListTableModel almacen = DataSet.Vista(params, "v_usuarioalmacen", "where predeterminado and id_usuario = "
                    + Integer.parseInt(id_usuario.trim()));
            e.setId_almacen(almacen.getRowCount() == 0 ? 0 : (Integer) almacen.getValueAt(0, 0));
            USUARIO.add(e);
        }
        ListTableModel permisos = DataSet.Vista(params, "v_usuario_permiso", "where id_usuario = " + Integer.parseInt(id_usuario.trim()));
        PERMISOS.clear();
        for (int i = 0; i < permisos.getRowCount(); i++) {
            // Columns 2 and 3 are joined as "menu|option", the same key Permitido builds, so both
            // parts must match exactly. A duplicate row adds nothing to the set.
            PERMISOS.add(permisos.getValueAt(i, 2) + "|" + permisos.getValueAt(i, 3));
        }
        // Does not depend on id_usuario: it lists every active user with autoriza_credito, ordered
        // by usuario.
        ListTableModel creditos = DataSet.Vista(params, "v_usuario", "where autoriza_credito and id_estado = 1 order by usuario");
        CREDITOS.clear();
        for (int i = 0; i < creditos.getRowCount(); i++) {
            CREDITOS.add(new EUsuarioCredito(String.valueOf(creditos.getValueAt(i, creditos.findColumn("codigo"))),
                    (String) creditos.getValueAt(i, creditos.findColumn("usuario")),
                    (String) creditos.getValueAt(i, creditos.findColumn("clave_credito"))));
        }
    }

    /** Si el usuario tiene otorgada la opcion del menu (area o "area/submenu" de la ventana principal). */
    public static boolean Permitido(String menu, String opcion) {
        // Example: Permitido("Ventas", "Pedidos") looks up "Ventas|Pedidos". Before LUsuario has
        // run the set is empty and the result is false.
        return PERMISOS.contains(menu + "|" + opcion);
    }

    public static List<EUsuario> Usuario() {
        return USUARIO;
    }

    /**
     * Returns the live CREDITOS list that LUsuario refills.
     */
    public static List<EUsuarioCredito> ValidateUssuario() {
        return CREDITOS;
    }

    /** Combo de los usuarios que autorizan creditos: valor su numero, texto su usuario. */
    public static ComboBoxModel cboUsuarioCreditos() {
        // Built from the list in memory, so it is empty until LUsuario has run.
        ComboBoxModel cbo = new ComboBoxModel();
        for (EUsuarioCredito u : CREDITOS) {
            cbo.Add(u.getId_usuario(), u.getUsuario());
        }
        return cbo;
    }

    /** Combo de los vendedores activos de la empresa (v_vendedores): valor su id de persona, texto su nombre. */
    public static ComboBoxModel Vendedor() {
        // Builds its own connection parameters through Gutil and filters by Gutil.ID_EMPRESA,
        // which must be an integer after trimming. Column 0 becomes the value and column 2 the
        // text.
        ListTableModel tbl = DataSet.Vista(new util.Gutil().paramsDatabase(), "v_vendedores", "where estado = 'ACTIVO'"
                + " and id_empresa = " + Integer.parseInt(util.Gutil.ID_EMPRESA.trim()) + " order by vendedor");
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < tbl.getRowCount(); i++) {
            cbo.Add(tbl.getValueAt(i, 0), tbl.getValueAt(i, 2));
        }
        return cbo;
    }
}
