package Components;

import java.awt.Component;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer que pinta como texto seleccionado la celda editable con el foco, anunciando que al
 * escribir se reemplaza su contenido (acompana a RTable.setSelectAllForEdit).
 */
public class SelectAllRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // sin colores propios guardados: las demas celdas usan los de la tabla
        setBackground(null);
        setForeground(null);
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (hasFocus && !table.isEditing() && table.isCellEditable(row, column)) {
            setBackground(UIManager.getColor("TextField.selectionBackground"));
            setForeground(UIManager.getColor("TextField.selectionForeground"));
        }
        return this;
    }
}
