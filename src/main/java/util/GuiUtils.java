package util;

import javax.swing.JTable;

/**
 * Ayudas para las tablas de las pantallas.
 */
public class GuiUtils {

    /** Desplaza la tabla hasta que la fila quede visible. */
    public static void mostrarFilaTabla(JTable tabla, int fila) {
        tabla.scrollRectToVisible(tabla.getCellRect(fila, 0, true));
    }
}
