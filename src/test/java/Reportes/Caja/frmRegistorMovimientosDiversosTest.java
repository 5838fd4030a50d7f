/*
 * Opens the movimientos diversos screen in its own window, selects the concept created by
 * Movimientos.concepto by typing its code and pressing Enter, sets the current year, prints, and
 * checks that the viewer shows both movements and their amounts.
 */
package Reportes.Caja;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import Components.Ireport.JasperView;
import java.awt.event.KeyEvent;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;

class frmRegistorMovimientosDiversosTest {

    @Test
    void muestraLosMovimientosDelMesDelConceptoElegido() throws Exception {
        // Created once per run, with an income of 50 and an expense of -20.
        String concepto = Movimientos.concepto();
        Sesion.ingresar();
        frmRegistorMovimientosDiversos[] v = new frmRegistorMovimientosDiversos[1];
        // Shown in a visible window so the Enter key reaches the field.
        SwingUtilities.invokeAndWait(() -> Movimientos.mostrar(v[0] = new frmRegistorMovimientosDiversos()));
        Pantalla.escribir(v[0], "txtIdconcepto", concepto);
        Pantalla.tecla(campo(v[0], "txtIdconcepto", JTextField.class), KeyEvent.VK_ENTER);
        // Enter looks the concept up and fills its description, awaited before going on.
        Mensajes.esperar(() -> Pantalla.texto(v[0], "txtConcepto").equals("CONCEPTO " + Movimientos.MARCA));
        Pantalla.escribir(v[0], "txtAnio", String.valueOf(java.time.Year.now().getValue()));
        SwingUtilities.invokeLater(() -> campo(v[0], "jButton5", AbstractButton.class).doClick());
        JasperView visor = Pantalla.ventana(JasperView.class);
        List<String> textos = Movimientos.textos(visor);
        SwingUtilities.invokeAndWait(visor::dispose);
        assertTrue(textos.contains("INGRESO " + Movimientos.MARCA) && textos.contains("EGRESO " + Movimientos.MARCA), textos.toString());
        // -20.00 is the expense line and 30.00 equals 50 − 20, the two movements together.
        assertTrue(textos.contains("-20.00") && textos.contains("30.00"), textos.toString());
    }
}
