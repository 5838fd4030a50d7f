package Components.JTableRender;

import java.awt.Color;
import java.awt.Component;
import javax.swing.JTable;

/**
 * Renderer del detalle de un inventario: como las grillas, y ademas en verde los articulos ya
 * contados (estado 1); los quitados (estado 2) salen en rojo.
 */
public class RenderIteminventario extends RenderTelefono {

    private static final Color CONTADO = new Color(220, 245, 220);

    /** @param columnaEstado columna del modelo con el id de estado del articulo */
    public RenderIteminventario(int columnaEstado) {
        super(columnaEstado);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected && "1".equals(estado(table, row))) {
            setBackground(CONTADO);
        }
        return this;
    }
}
