/*
 * Tests the purchases-by-supplier report window against two purchases, of 10 and 4 units, that the
 * Compras helper records once for the whole class. Before each test the user logs in, earlier
 * messages are cleared, and a new report window is built on the Swing event thread. The first test
 * waits for the supplier's summary row, narrows the supplier list to that supplier, takes it with
 * Enter and prints a summary limited by date and supplier. The second test prints the detailed
 * layout with products. Both tests check the texts returned by Impreso.textos().
 */
package Reportes.compras;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import java.awt.event.KeyEvent;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.gui.compras.Compras;

/** Dos compras de hoy de un proveedor en el reporte de compras por proveedor. */
class frmoComprasXproveedorTest {

    /**
     * Row returned by Compras.proveedor; only element 2 is read, as the text expected in the grid,
     * the filter box and the printout.
     */
    private static String[] proveedor;
    private static String[] producto;
    private frmoComprasXproveedor v;

    @BeforeAll
    static void compras() throws Exception {
        proveedor = Compras.proveedor("PORPROV");
        producto = Compras.producto("TUBO PV", false);
        // The document numbers 95 and 96 carry Compras.MARCA, so the detailed printout can be
        // matched to this run's second purchase as "FT F9-96" plus that mark.
        Compras.compra(proveedor, "95" + Compras.MARCA, producto, 10, false);
        Compras.compra(proveedor, "96" + Compras.MARCA, producto, 4, false);
    }

    @BeforeEach
    void abrir() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        // invokeAndWait builds the window on the event thread and returns only after v has been
        // assigned.
        SwingUtilities.invokeAndWait(() -> v = new frmoComprasXproveedor());
    }

    @Test
    void resumenDeUnProveedorEntreFechas() throws Exception {
        JTable grilla = campo(v, "tblGrid", JTable.class);
        // fila joins columns 1 to 4 of each row with spaces, so this text can only match one row
        // that holds the supplier with amounts 200.00, 36.00 and 236.00.
        Mensajes.esperar(() -> grilla.getModel() instanceof sistema.ModelClass && fila(grilla).contains(proveedor[2] + " 200.00 36.00 236.00"));
        Pantalla.escribir(v, "txtCliente", proveedor[2]);
        JTable proveedores = campo(v, "tblGridCliente", JTable.class);
        // Typing the supplier's text must narrow the supplier list to exactly one row before that
        // row is selected.
        Mensajes.esperar(() -> proveedores.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> {
            campo(v, "rdbPorFecha", AbstractButton.class).setSelected(true);
            campo(v, "rdbPorcliente", AbstractButton.class).setSelected(true);
            proveedores.setRowSelectionInterval(0, 0);
        });
        SwingUtilities.invokeAndWait(() -> {
            // The key listeners are called directly, not through the event queue, so the Enter
            // handler finishes inside this invokeAndWait.
            KeyEvent enter = new KeyEvent(proveedores, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
            for (java.awt.event.KeyListener l : proveedores.getKeyListeners()) {
                l.keyPressed(enter);
            }
        });
        // txtCliente holding the supplier text shows that the Enter handler took the selected row.
        Mensajes.esperar(() -> Pantalla.texto(v, "txtCliente").equals(proveedor[2]));
        // invokeLater does not hold the test thread until the click handler returns; the printed
        // texts are read on the next line.
        SwingUtilities.invokeLater(() -> campo(v, "jButton8", AbstractButton.class).doClick());
        List<String> textos = Impreso.textos();
        // "TOTAL (1 filas)" shows that the supplier filter left a single row in the printout.
        assertTrue(textos.contains("COMPRAS POR PROVEEDOR - RESUMIDO") && textos.contains(proveedor[2]) && textos.contains("236.00")
                && textos.contains("TOTAL (1 filas)"), textos.toString());
    }

    @Test
    void detalladoConProductos() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            campo(v, "rdbDetallado", AbstractButton.class).setSelected(true);
            campo(v, "chkIncProducto", AbstractButton.class).setSelected(true);
        });
        SwingUtilities.invokeLater(() -> campo(v, "jButton8", AbstractButton.class).doClick());
        List<String> textos = Impreso.textos();
        assertTrue(textos.contains("COMPRAS POR PROVEEDOR CON PRODUCTOS - DETALLADO") && textos.contains("TUBO PV " + Compras.MARCA)
                && textos.contains("FT F9-96" + Compras.MARCA) && textos.contains("4.00"), textos.toString());
    }

    /**
     * Example: a row with columns 1 to 4 of X, 200.00, 36.00 and 236.00 adds "X 200.00 36.00
     * 236.00|"; an empty grid gives "".
     */
    private static String fila(JTable grilla) {
        String filas = "";
        for (int i = 0; i < grilla.getRowCount(); i++) {
            filas += grilla.getValueAt(i, 1) + " " + grilla.getValueAt(i, 2) + " " + grilla.getValueAt(i, 3) + " "
                    + grilla.getValueAt(i, 4) + "|";
        }
        return filas;
    }
}
