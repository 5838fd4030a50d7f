package Components;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * JTable que selecciona el texto de la celda al empezar a editarla.
 */
public class RTable extends JTable {

    private boolean selectAllForMouseEvent;
    private boolean selectAllForActionEvent;
    private boolean selectAllForKeyEvent;

    /**
     * Selecciona el texto al editar por cualquier medio (raton, tecla o accion).
     */
    public void setSelectAllForEdit(boolean selectAll) {
        selectAllForMouseEvent = selectAll;
        selectAllForActionEvent = selectAll;
        selectAllForKeyEvent = selectAll;
    }

    /** Selecciona el texto cuando la edicion empieza con una tecla. */
    public void setSelectAllForKeyEvent(boolean selectAll) {
        selectAllForKeyEvent = selectAll;
    }

    /** Selecciona el texto cuando la edicion empieza con una accion (F2). */
    public void setSelectAllForActionEvent(boolean selectAll) {
        selectAllForActionEvent = selectAll;
    }

    @Override
    public boolean editCellAt(int row, int column, EventObject e) {
        boolean result = super.editCellAt(row, column, e);
        Component editor = getEditorComponent();
        if (!result || !(editor instanceof JTextComponent texto)) {
            return result;
        }
        boolean alguno = selectAllForMouseEvent || selectAllForActionEvent || selectAllForKeyEvent;
        if ((e == null && alguno) || (e instanceof KeyEvent && selectAllForKeyEvent)
                || (e instanceof ActionEvent && selectAllForActionEvent)) {
            texto.selectAll();
        } else if (e instanceof MouseEvent && selectAllForMouseEvent) {
            // el clic que abrio el editor moveria el cursor despues de seleccionar
            SwingUtilities.invokeLater(texto::selectAll);
        }
        return result;
    }
}
