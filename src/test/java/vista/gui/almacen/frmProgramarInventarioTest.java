/*
 * Checks the inventory-scheduling window opened from the main menu. One test saves a schedule,
 * reads it back from almacen.tbl_inventario, and then clears the form with F2 and with Nuevo. The
 * other presses Grabar with missing fields and checks that nothing is stored. Each test logs in,
 * opens the window and waits for the state combo to hold its two entries before touching it.
 */
package vista.gui.almacen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;
import static soporte.Pantalla.texto;
import static vista.gui.almacen.Datos.MARCA;
import static vista.gui.almacen.Datos.consulta;

import com.toedter.calendar.JDateChooser;
import java.awt.event.KeyEvent;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;

/** Programar inventario desde el menu: se graba con su fecha, descripcion y estado; F2 y Nuevo limpian. */
class frmProgramarInventarioTest {

    private VentanaPrincipal principal;
    private frmProgramarInventario pantalla;

    @BeforeEach
    void abrir() throws Exception {
        principal = Sesion.ingresar("ADMIN", "admin");
        Mensajes.limpiar();
        SwingUtilities.invokeLater(() -> Sesion.opcion(principal, "Programar inventario").doClick());
        pantalla = Pantalla.ventana(frmProgramarInventario.class);
        Mensajes.esperar(() -> campo(pantalla, "cmbEstado", JComboBox.class).getItemCount() == 2);
    }

    @AfterEach
    void cerrar() throws Exception {
        // Both windows are disposed in one event-thread task, the form before the main window.
        SwingUtilities.invokeAndWait(() -> {
            pantalla.dispose();
            principal.dispose();
        });
    }

    @Test
    void seProgramaElInventarioYLaPantallaQuedaLimpia() throws Exception {
        escribir(pantalla, "txtDescripcion", "INVENTARIO T11 " + MARCA);
        SwingUtilities.invokeAndWait(() -> {
            // GregorianCalendar counts months from 0, so month 5 is the sixth month, which is why
            // the query expects 06.
            campo(pantalla, "txtFecha", JDateChooser.class).setDate(new java.util.GregorianCalendar(2025, 5, 30).getTime());
            campo(pantalla, "cmbEstado", JComboBox.class).setSelectedItem("INACTIVO");
        });
        Pantalla.pulsar(pantalla, "btnGrabar");

        assertEquals(List.of("Proceso efectuado con exito"), Mensajes.TEXTOS);
        // The query joins date, state id and company id into one string: INACTIVO is stored as
        // state 2 and the row falls under company 1.
        assertEquals("30/06/2025 2 1", consulta("select to_char(fecha, 'DD/MM/YYYY') || ' ' || id_estado || ' ' || id_empresa"
                + " from almacen.tbl_inventario where descripcion = ?", "INVENTARIO T11 " + MARCA).getValueAt(0, 0));
        assertEquals("", texto(pantalla, "txtDescripcion"));
        // After a save the description is blank and the index field is back to 0.
        assertEquals("0", texto(pantalla, "txtIndInventario"));

        escribir(pantalla, "txtDescripcion", "BORRADOR");
        // F2 is reached through the root pane's key binding and invoked directly with a null
        // event.
        SwingUtilities.invokeAndWait(() -> pantalla.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0))
                .actionPerformed(null));
        assertEquals("", texto(pantalla, "txtDescripcion"));
        escribir(pantalla, "txtDescripcion", "BORRADOR");
        Pantalla.pulsar(pantalla, "btnNuevo");
        assertEquals("", texto(pantalla, "txtDescripcion"));
    }

    @Test
    void sinFechaODescripcionNoSeGraba() throws Exception {
        // The count is taken first, so the final assertion proves that neither failed press added
        // a row.
        Object inventarios = Datos.valor("select count(*) from almacen.tbl_inventario");
        // The first press fails on the empty description; the date is then cleared so that the
        // second press fails only on the date.
        Pantalla.pulsar(pantalla, "btnGrabar");
        escribir(pantalla, "txtDescripcion", "SIN FECHA");
        SwingUtilities.invokeAndWait(() -> campo(pantalla, "txtFecha", JDateChooser.class).setDate(null));
        Pantalla.pulsar(pantalla, "btnGrabar");
        assertEquals(List.of("Ingrese la descripcion del inventario", "Ingrese la fecha del inventario"), Mensajes.TEXTOS);
        assertEquals(inventarios, Datos.valor("select count(*) from almacen.tbl_inventario"));
    }
}
