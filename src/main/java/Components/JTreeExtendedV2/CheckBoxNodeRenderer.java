/*
 * Renders tree cells. A node whose DefaultMutableTreeNode user object is a CheckBoxNode is drawn
 * with one shared JCheckBox that is set up again on every call. Any other node goes to a plain
 * DefaultTreeCellRenderer. CheckBoxNodeEditor uses the static nodo lookup too, to decide which
 * nodes it may edit and what it edits.
 */
package Components.JTreeExtendedV2;

import java.awt.Color;
import java.awt.Component;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Pinta como casilla marcable cada nodo cuyo user object es un CheckBoxNode; los demas nodos
 * se pintan como en un arbol normal.
 */
public class CheckBoxNodeRenderer implements TreeCellRenderer {

    /**
     * One checkbox serves every cell, so each call must reset its text, state, font, colours and
     * opacity, or values from the last painted row carry over.
     */
    private final JCheckBox casilla = new JCheckBox();
    private final DefaultTreeCellRenderer normal = new DefaultTreeCellRenderer();

    public CheckBoxNodeRenderer() {
        casilla.setFocusPainted(false);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        CheckBoxNode nodo = nodo(value);
        if (nodo == null) {
            return normal.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        }
        casilla.setText(nodo.getTexto());
        casilla.setSelected(nodo.isSeleccionado());
        casilla.setFont(tree.getFont());
        casilla.setEnabled(tree.isEnabled());
        Color fondo = selected ? UIManager.getColor("Tree.selectionBackground") : tree.getBackground();
        casilla.setBackground(fondo);
        // It is opaque only when selected, so unselected rows show the tree's own background.
        casilla.setOpaque(selected);
        casilla.setForeground(selected ? UIManager.getColor("Tree.selectionForeground") : tree.getForeground());
        return casilla;
    }

    /** CheckBoxNode del nodo, o null si el nodo no lleva uno. */
    static CheckBoxNode nodo(Object value) {
        // Both tests must pass; a plain tree node, or one holding any other user object, gets null
        // and is painted normally.
        if (value instanceof DefaultMutableTreeNode n && n.getUserObject() instanceof CheckBoxNode c) {
            return c;
        }
        return null;
    }
}
