/*
 * Checks that a family filtered on the family grid and moved to the selection grid appears there
 * once, even when added twice. Removing it empties the selection, and column 4 of the family grid
 * reads "I" while the family is selected and "A" after removal.
 */
package Reportes.compras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;

/** Familias filtradas, marcadas y pasadas a la seleccion (una sola vez), y quitadas de ella. */
class frmComprasXfamiliaTest {

    private frmComprasXfamilia v;

    @BeforeEach
    void abrir() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        SwingUtilities.invokeAndWait(() -> v = new frmComprasXfamilia());
    }

    @Test
    void seleccionaYQuitaFamilias() throws Exception {
        JTable familias = campo(v, "tblGridF", JTable.class);
        JTable seleccion = campo(v, "tblGridselec", JTable.class);
        // Waits for the full list first so the filter below narrows a grid that has already
        // loaded.
        Mensajes.esperar(() -> familias.getRowCount() > 1);
        Pantalla.escribir(v, "txtFiltroF", "BEBID");
        Mensajes.esperar(() -> familias.getRowCount() == 1);
        for (int vez = 0; vez < 2; vez++) {
            // Written on the model, so model column 0 is set whatever the view's column order. The
            // row is marked again before each press.
            SwingUtilities.invokeAndWait(() -> familias.getModel().setValueAt(true, 0, 0));
            Pantalla.pulsar(v, "jButton3");
        }
        assertEquals(1, seleccion.getRowCount());
        assertEquals("BEBIDAS ALIMENTOS", seleccion.getModel().getValueAt(0, 2) + " " + seleccion.getModel().getValueAt(0, 3));
        assertEquals("I", familias.getModel().getValueAt(0, 4));
        SwingUtilities.invokeAndWait(() -> seleccion.getModel().setValueAt(true, 0, 0));
        Pantalla.pulsar(v, "jButton2");
        assertEquals(0, seleccion.getRowCount());
        assertEquals("A", familias.getModel().getValueAt(0, 4));
    }
}
