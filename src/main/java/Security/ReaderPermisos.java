/*
 * Builds a Swing checkbox tree of all active menu options for one user, and later reads the
 * checkboxes back. ReaderPermisos(int) groups consecutive rows of v_listar_menu under one node per
 * menu name. It checks each option whose id_item is among the user's grants. GetSelectedPermisos
 * walks the same tree and returns every option, checked or not, as an EPermiso.
 */
package Security;

import Components.JTreeExtendedV2.CheckBoxNode;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import util.Gutil;

/**
 * Arbol de permisos de un usuario: un nodo por menu (v_listar_menu) con una casilla por opcion, marcada si el
 * usuario la tiene otorgada (v_usuario_permiso).
 */
public class ReaderPermisos {

    /** Casilla de una opcion, con su id_item. */
    private static class NodoPermiso extends CheckBoxNode {

        /**
         * Kept so GetSelectedPermisos can report which item each checkbox stands for.
         */
        private final int id_item;

        NodoPermiso(String texto, boolean seleccionado, int id_item) {
            super(texto, seleccionado);
            this.id_item = id_item;
        }
    }

    public DefaultTreeModel ReaderPermisos(int id_usuario) {
        DatabaseEntity params = new Gutil().paramsDatabase();
        ListTableModel items = DataSet.Vista(params, "v_listar_menu", "where id_estado = 1 order by menu_orden, fk_codmenu, item_orden");
        ListTableModel otorgados = DataSet.Vista(params, "v_usuario_permiso", "where id_usuario = " + id_usuario);
        // Column 1 of v_usuario_permiso is the item id. The set lets the loop below test each
        // option with a single contains.
        Set<Integer> permitidos = new HashSet<>();
        for (int i = 0; i < otorgados.getRowCount(); i++) {
            permitidos.add((Integer) otorgados.getValueAt(i, 1));
        }
        DefaultMutableTreeNode raiz = new DefaultMutableTreeNode("Menú del sistema");
        DefaultMutableTreeNode menu = null;
        for (int i = 0; i < items.getRowCount(); i++) {
            String nombreMenu = (String) items.getValueAt(i, 2);
            // A new menu node starts only when the name differs from the previous row. The query's
            // order by menu_orden and fk_codmenu keeps a menu's items together; a name that
            // reappears after another menu gets a second node.
            if (menu == null || !menu.getUserObject().equals(nombreMenu)) {
                menu = new DefaultMutableTreeNode(nombreMenu);
                raiz.add(menu);
            }
            int id_item = (Integer) items.getValueAt(i, 0);
            // Leaf node with allowsChildren false. Column 8 is the option text and column 0 its
            // id.
            menu.add(new DefaultMutableTreeNode(new NodoPermiso((String) items.getValueAt(i, 8), permitidos.contains(id_item), id_item), false));
        }
        return new DefaultTreeModel(raiz);
    }

    /** Todas las opciones del arbol, cada una con su casilla (rol) marcada o no. */
    public List<EPermiso> GetSelectedPermisos(JTree tree) {
        List<EPermiso> permisos = new ArrayList<>();
        // Preorder also visits the root and the menu nodes; only nodes holding a NodoPermiso are
        // kept, in tree order.
        Enumeration<TreeNode> nodos = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration();
        while (nodos.hasMoreElements()) {
            if (((DefaultMutableTreeNode) nodos.nextElement()).getUserObject() instanceof NodoPermiso n) {
                permisos.add(new EPermiso(n.isSeleccionado(), n.getTexto(), n.id_item));
            }
        }
        return permisos;
    }
}
