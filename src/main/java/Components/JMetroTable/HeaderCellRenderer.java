/*
 * Renders every table header cell with fixed flat colors and a bold version of the table's font,
 * ignoring the selection and focus the caller passes in.
 */
package Components.JMetroTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cabecera de tabla de estilo plano (Metro): fondo claro, texto en negrita y linea inferior.
 */
public class HeaderCellRenderer extends DefaultTableCellRenderer {

    private static final Color FONDO = new Color(245, 245, 245);
    private static final Color TEXTO = new Color(51, 51, 51);
    private static final Color LINEA = new Color(204, 204, 204);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Passing false for selection and focus stops the default renderer from applying its
        // highlight before the fixed colors are set.
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        setBackground(FONDO);
        setForeground(TEXTO);
        setFont(table.getFont().deriveFont(Font.BOLD));
        setHorizontalAlignment(SwingConstants.LEFT);
        // The matte border draws 2 pixels below and 1 to the right as column separators. The empty
        // border adds 4 pixels of vertical and 6 of horizontal padding.
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 2, 1, LINEA),
                BorderFactory.createEmptyBorder(4, 6, 4, 6)));
        return this;
    }
}
