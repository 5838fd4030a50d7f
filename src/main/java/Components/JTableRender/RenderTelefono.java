package Components.JTableRender;

import java.awt.Color;
import java.awt.Component;
import java.util.regex.Pattern;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Renderer de las grillas: filas en cebra, importes alineados a la derecha y en rojo las filas
 * anuladas o quitadas (estado distinto de 1 en la columna de estado).
 */
public class RenderTelefono extends DefaultTableCellRenderer {

    protected static final Color FILA_PAR = Color.WHITE;
    protected static final Color FILA_IMPAR = new Color(242, 246, 252);
    protected static final Color ANULADO = new Color(204, 0, 0);
    private static final Pattern IMPORTE = Pattern.compile("-?[\\d,]*\\.\\d+");

    private final int columnaEstado;
    private final int[] columnasDerecha;

    /**
     * @param columnaEstado   columna del modelo con el id de estado (1 = vigente)
     * @param columnasDerecha columnas del modelo que van alineadas a la derecha, ademas de los importes
     */
    public RenderTelefono(int columnaEstado, int... columnasDerecha) {
        this.columnaEstado = columnaEstado;
        this.columnasDerecha = columnasDerecha;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected) {
            setBackground(row % 2 == 0 ? FILA_PAR : FILA_IMPAR);
            setForeground(esAnulado(estado(table, row)) ? ANULADO : table.getForeground());
        }
        boolean derecha = (value != null && IMPORTE.matcher(value.toString().trim()).matches())
                || value instanceof Number;
        int columnaModelo = table.convertColumnIndexToModel(column);
        for (int c : columnasDerecha) {
            derecha |= c == columnaModelo;
        }
        setHorizontalAlignment(derecha ? SwingConstants.RIGHT : SwingConstants.LEFT);
        return this;
    }

    /** Texto de la columna de estado de la fila (vacio si no existe). */
    protected String estado(JTable table, int row) {
        TableModel modelo = table.getModel();
        if (columnaEstado < 0 || columnaEstado >= modelo.getColumnCount()) {
            return "";
        }
        Object v = modelo.getValueAt(table.convertRowIndexToModel(row), columnaEstado);
        return v == null ? "" : v.toString().trim();
    }

    /** Un estado numerico distinto de 1 es documento anulado o linea quitada. */
    static boolean esAnulado(String estado) {
        return estado.matches("\\d+") && Integer.parseInt(estado) != 1;
    }
}
