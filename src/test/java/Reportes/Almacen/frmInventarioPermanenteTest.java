/*
 * Logs in as ADMIN and, for each of seven Reportes menu options, checks that the option is
 * enabled, clicks it and looks for an open internal frame of the expected class.
 */
package Reportes.Almacen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Map;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import soporte.Sesion;
import vista.VentanaPrincipal;

/** Los reportes de caja, creditos y almacen se abren desde sus opciones del menu de Reportes. */
class frmInventarioPermanenteTest {

    @Test
    void cadaOpcionAbreSuReporte() throws Exception {
        VentanaPrincipal principal = Sesion.ingresar("ADMIN", "admin");
        // Map.of has no fixed iteration order, so no check may rely on a previous option having
        // opened.
        Map<String, Class<?>> opciones = Map.of("Movimientos diversos", Reportes.Caja.frmRegistorMovimientosDiversos.class,
                "Registro de egresos", Reportes.Caja.frmRegistroEgresos.class,
                "Rendiciones de caja", Reportes.Caja.frmRendicionesCaja.class,
                "Cuentas por pagar agrupado", Reportes.Creditos.Proveedores.frmCuentasPorPagarAgrupado.class,
                "Inventario inicial y stock físico", frmReporteInicial.class,
                "Lotes próximos a vencer", frmLotesProximosAvencer.class,
                "Inventario permanente", frmInventarioPermanente.class);
        for (Map.Entry<String, Class<?>> o : opciones.entrySet()) {
            // Check and click run together on the event thread; invokeAndWait returns after the
            // frame has been added.
            SwingUtilities.invokeAndWait(() -> {
                assertTrue(Sesion.opcion(principal, o.getKey()).isEnabled(), o.getKey());
                Sesion.opcion(principal, o.getKey()).doClick();
            });
            // Frames are not closed between options, so they pile up; each check needs only one
            // instance of its own class.
            JInternalFrame[] abiertas = VentanaPrincipal.pnlRootPane.getAllFrames();
            assertTrue(Arrays.stream(abiertas).anyMatch(o.getValue()::isInstance), o.getKey());
        }
        SwingUtilities.invokeAndWait(principal::dispose);
    }
}
