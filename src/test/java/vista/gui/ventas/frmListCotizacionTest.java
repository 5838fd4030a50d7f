/*
 * Tests the quotation list opened from the main window's Cotizaciones option: the text filter, the
 * detail window reached by menu and by button, the print preview and the warnings shown when no
 * row is selected. Before each test it logs in as ADMIN, creates a customer and a 3-unit quotation
 * through frmNewCotizacionTest.cotizacion (3 × 40 = 120.00), and clicks the option. It then finds
 * the frmListCotizacion among the desktop's internal frames. seleccionar narrows the grid to that
 * single quotation and selects it. After each test, dialogs, report viewers, internal frames and
 * the main window are disposed on the EDT.
 */
package vista.gui.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import Components.Ireport.JasperView;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JRPrintText;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;

/** La lista de cotizaciones (Ventas, Cotizaciones): filtro, detalle, vista previa y las selecciones que pide. */
class frmListCotizacionTest {

    private VentanaPrincipal principal;
    private frmListCotizacion v;
    private JTable grilla;
    private String[] cliente;
    /**
     * Holds {id, numero} from frmNewCotizacionTest.cotizacion; the list shows the number as
     * 0001-numero.
     */
    private Object[] cotizacion;

    @BeforeEach
    void abrir() throws Exception {
        principal = Sesion.ingresar("ADMIN", "admin");
        Mensajes.limpiar();
        cliente = Ventas.cliente("FERRETERIA LA LLAVE");
        cotizacion = frmNewCotizacionTest.cotizacion(cliente, Ventas.producto("TUBO PVC 1/2", "40.00", 0), 3);
        // invokeAndWait lets the click handler return before the desktop's frames are searched.
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, "Cotizaciones").doClick());
        // orElseThrow fails the setup if the click left no frmListCotizacion on the desktop.
        v = (frmListCotizacion) Arrays.stream(VentanaPrincipal.pnlRootPane.getAllFrames())
                .filter(frmListCotizacion.class::isInstance).findFirst().orElseThrow();
        grilla = campo(v, "tblGrid", JTable.class);
    }

    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                // Only dialogs and report viewers are disposed in this loop; internal frames
                // follow, and the main window is disposed last.
                if (w instanceof javax.swing.JDialog || w instanceof JasperView) {
                    w.dispose();
                }
            }
            for (JInternalFrame f : VentanaPrincipal.pnlRootPane.getAllFrames()) {
                f.dispose();
            }
            principal.dispose();
        });
    }

    @Test
    void elFiltroDejaLaCotizacionDelClienteConSusDatos() throws Exception {
        // Waits for the first load so that the later row counts come from the filter.
        Mensajes.esperar(() -> grilla.getRowCount() > 0);
        Pantalla.escribir(v, "txtFiltrar", cliente[1]);
        Mensajes.esperar(() -> grilla.getRowCount() == 1);
        // Columns 0, 2, 3, 4 and 12 hold the document, the customer's document and name, the
        // currency sign and the total, 3 × 40 = 120.00.
        assertEquals(List.of("0001-" + cotizacion[1], cliente[1], cliente[2], "S/", "120.00"), List.of(grilla.getValueAt(0, 0),
                grilla.getValueAt(0, 2), grilla.getValueAt(0, 3), grilla.getValueAt(0, 4), grilla.getValueAt(0, 12).toString()));
        // Appending X makes the filter match nothing.
        Pantalla.escribir(v, "txtFiltrar", cliente[1] + "X");
        Mensajes.esperar(() -> grilla.getRowCount() == 0);
    }

    @Test
    void detalleConElMenuYConElBotonMuestraSusLineas() throws Exception {
        seleccionar();
        // invokeLater leaves the test thread free to look up the frmDetallepresupuesto window
        // instead of waiting for the click handler to return.
        SwingUtilities.invokeLater(() -> campo(v, "mnuDetalle", AbstractButton.class).doClick());
        JTable lineas = campo(Pantalla.ventana(frmDetallepresupuesto.class), "tblGrid", JTable.class);
        Mensajes.esperar(() -> lineas.getRowCount() == 1);
        assertTrue(lineas.getValueAt(0, 2).toString().startsWith("TUBO PVC 1/2"));
        // Column 7 of the single line holds its amount, 120.00.
        assertEquals("120.00", lineas.getValueAt(0, 7).toString());
        frmDetallepresupuesto detalle = Pantalla.ventana(frmDetallepresupuesto.class);
        SwingUtilities.invokeAndWait(detalle::dispose);

        // The first detail window was disposed above, before this second click opens one with the
        // button.
        SwingUtilities.invokeLater(() -> campo(v, "jButton3", AbstractButton.class).doClick());
        JTable otra = campo(Pantalla.ventana(frmDetallepresupuesto.class), "tblGrid", JTable.class);
        Mensajes.esperar(() -> otra.getRowCount() == 1);
    }

    @Test
    void vistaPreviaImprimeLaCotizacionConLaPlantillaDeSuSerie() throws Exception {
        seleccionar();
        // Sends a synthetic release of the down-arrow key to the grid, then waits until the
        // window's Plantilla field, read through campo, is no longer null.
        SwingUtilities.invokeAndWait(() -> grilla.dispatchEvent(new KeyEvent(grilla, KeyEvent.KEY_RELEASED, System.currentTimeMillis(),
                0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED)));
        Mensajes.esperar(() -> campo(v, "Plantilla", String.class) != null);
        SwingUtilities.invokeLater(() -> campo(v, "jButton8", AbstractButton.class).doClick());
        JasperView visor = Pantalla.ventana(JasperView.class);
        // Collects the full text of every text element on the first printed page.
        List<String> textos = visor.getPrint().getPages().get(0).getElements().stream().filter(JRPrintText.class::isInstance)
                .map(e -> ((JRPrintText) e).getFullText()).toList();
        // The collected texts are passed as the failure message, so a mismatch shows everything
        // that was printed.
        assertTrue(textos.containsAll(List.of("N° 0001-" + cotizacion[1], cliente[1] + " - " + cliente[2], "120.00")), textos.toString());
    }

    @Test
    void sinFilaElegidaAvisaAntesDeModificarSeguirGenerarOImprimir() throws Exception {
        Mensajes.esperar(() -> grilla.getRowCount() > 0);
        // Five actions are pressed with no row selected, and each must add exactly one warning.
        for (String boton : new String[]{"btnEditar1", "jButton7", "mnuSguimiento", "mnuGenerarpreventa", "jButton8"}) {
            Pantalla.pulsar(v, boton);
        }
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() == 5);
        // The first four actions share one warning; the print button, jButton8, uses a different
        // text.
        assertEquals(List.of("Seleccione un registro para realizar este proceso", "Seleccione un registro para realizar este proceso",
                "Seleccione un registro para realizar este proceso", "Seleccione un registro para realizar este proceso",
                "No ha seleccionado ningun registro"), Mensajes.TEXTOS);
    }

    /** Deja en la lista solo la cotizacion de la prueba y la elige. */
    private void seleccionar() throws Exception {
        Pantalla.escribir(v, "txtFiltrar", cliente[1]);
        Mensajes.esperar(() -> grilla.getRowCount() == 1);
        // After filtering only one row is left, and it is selected as row 0.
        SwingUtilities.invokeAndWait(() -> grilla.setRowSelectionInterval(0, 0));
    }
}
