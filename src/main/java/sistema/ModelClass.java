/*
 * A Swing table model in which editing is opt-in per column index and the type of each column is
 * taken from the first row.
 */
package sistema;

import java.util.HashSet;
import java.util.Set;
import javax.swing.table.DefaultTableModel;

/**
 * Modelo de las grillas: solo se editan las columnas marcadas con setEditable.
 */
public class ModelClass extends DefaultTableModel {

    /**
     * Indexes of the editable columns. removeAllRows leaves this set as it is, so the columns stay
     * editable.
     */
    private final Set<Integer> editables = new HashSet<>();

    public void setEditable(int columna) {
        editables.add(columna);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return editables.contains(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Only row 0 is examined. A Boolean there makes JTable draw the column as check boxes; an
        // empty table or any other value gives Object.class.
        Object valor = getRowCount() > 0 ? getValueAt(0, column) : null;
        return valor instanceof Boolean ? Boolean.class : Object.class;
    }

    public void removeAllRows() {
        setRowCount(0);
    }
}
