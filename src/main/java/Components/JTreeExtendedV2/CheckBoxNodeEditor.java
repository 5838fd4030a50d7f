package Components.JTreeExtendedV2;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * Editor que marca o desmarca con un clic la casilla de un nodo CheckBoxNode del arbol.
 */
public class CheckBoxNodeEditor extends AbstractCellEditor implements TreeCellEditor {

    private final JTree tree;
    private final JCheckBox casilla = new JCheckBox();
    private CheckBoxNode editado;
    private boolean preparando;

    public CheckBoxNodeEditor(JTree tree) {
        this.tree = tree;
        casilla.setFocusPainted(false);
        // el clic que abre el editor llega a la casilla y la cambia: ahi termina la edicion
        casilla.addItemListener(e -> {
            if (!preparando) {
                stopCellEditing();
            }
        });
    }

    /** Solo se edita con el raton y sobre un nodo con casilla. */
    @Override
    public boolean isCellEditable(EventObject e) {
        if (!(e instanceof MouseEvent me)) {
            return false;
        }
        TreePath path = tree.getPathForLocation(me.getX(), me.getY());
        return path != null && CheckBoxNodeRenderer.nodo(path.getLastPathComponent()) != null;
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row) {
        editado = CheckBoxNodeRenderer.nodo(value);
        preparando = true;
        casilla.setText(String.valueOf(editado != null ? editado.getTexto() : value));
        casilla.setSelected(editado != null && editado.isSeleccionado());
        preparando = false;
        casilla.setFont(tree.getFont());
        casilla.setOpaque(true);
        casilla.setBackground(UIManager.getColor("Tree.selectionBackground"));
        casilla.setForeground(UIManager.getColor("Tree.selectionForeground"));
        return casilla;
    }

    /** El mismo CheckBoxNode editado, con el estado de la casilla. */
    @Override
    public Object getCellEditorValue() {
        if (editado != null) {
            editado.setSeleccionado(casilla.isSelected());
        }
        return editado;
    }
}
