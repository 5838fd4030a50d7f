/*
 * Drives the inventory window from the menu. It assigns a warehouse, a state, a date and a
 * description to an inventory and checks the stored tbl_inventario_almacen row. The inventory and
 * warehouse are inserted once for the class and chosen in the combos by their descriptions. Each
 * test waits until the inventory combo is loaded before acting. The tests check that a second save
 * of the same pair is refused, that a missing date is asked for, and that saving before loading
 * finishes is refused.
 */
package vista.gui.almacen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;
import static vista.gui.almacen.Datos.MARCA;
import static vista.gui.almacen.Datos.consulta;

import com.toedter.calendar.JDateChooser;
import java.util.GregorianCalendar;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;

/** Inventario desde el menu: asigna un almacen y su estado a un inventario programado, una sola vez. */
class frmNewInventarioTest {

    /**
     * These ids are inserted once in datos(). The inventory starts in state 2, and queries use
     * both ids to find the assignment row.
     */
    private static Object inventario, almacen;
    private VentanaPrincipal principal;
    private frmNewInventario pantalla;

    @BeforeAll
    static void datos() throws Exception {
        inventario = Datos.valor("insert into almacen.tbl_inventario (descripcion, id_empresa, id_estado) values (?, 1, 2)"
                + " returning id_inventario", "PROGRAMADO T11 " + MARCA);
        almacen = Datos.valor("insert into almacen.tbl_almacen (id_empresa, id_sucursal, descripcion) values (1, 1, ?)"
                + " returning id_almacen", "ALMACEN T11 " + MARCA);
    }

    @BeforeEach
    void abrir() throws Exception {
        principal = Sesion.ingresar("ADMIN", "admin");
        Mensajes.limpiar();
        SwingUtilities.invokeLater(() -> Sesion.opcion(principal, "Inventario").doClick());
        pantalla = Pantalla.ventana(frmNewInventario.class);
        // The inventory combo counts as loaded only when it has a selected item other than "Item
        // 1".
        Mensajes.esperar(() -> campo(pantalla, "cmbInventario", JComboBox.class).getSelectedItem() != null
                && !"Item 1".equals(campo(pantalla, "cmbInventario", JComboBox.class).getSelectedItem()));
    }

    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            pantalla.dispose();
            principal.dispose();
        });
    }

    @Test
    void elAlmacenQuedaAsignadoAlInventarioUnaSolaVez() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            campo(pantalla, "cmbInventario", JComboBox.class).setSelectedItem("PROGRAMADO T11 " + MARCA);
            campo(pantalla, "cmbAlmorigen", JComboBox.class).setSelectedItem("ALMACEN T11 " + MARCA);
            campo(pantalla, "cmbEstado", JComboBox.class).setSelectedItem("ACTIVO");
            // Calendar months start at 0, so month 6 is July and the stored date formats with
            // month 07.
            campo(pantalla, "txtFecha", JDateChooser.class).setDate(new GregorianCalendar(2025, 6, 1).getTime());
        });
        escribir(pantalla, "txtDescripcion", "CONTEO DE JULIO");
        // The first save stores the assignment. Pressing again with the same inventory and
        // warehouse must give the already-assigned message, which leaves exactly one row.
        Pantalla.pulsar(pantalla, "btnGrabar");
        Pantalla.pulsar(pantalla, "btnGrabar");

        assertEquals(List.of("Proceso efectuado con exito", "El almacen ya esta asignado a ese inventario"), Mensajes.TEXTOS);
        // The query joins the date, the description and the state id. ACTIVO is expected to be
        // stored as state 1.
        assertEquals("01/07/2025 CONTEO DE JULIO 1", consulta("select to_char(fecha, 'DD/MM/YYYY') || ' ' || descripcion"
                + " || ' ' || id_estado from almacen.tbl_inventario_almacen where id_inventario = ? and id_almacen = ?",
                inventario, almacen).getValueAt(0, 0));
    }

    @Test
    void sinFechaNoGrabaYLaPide() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            campo(pantalla, "cmbInventario", JComboBox.class).setSelectedItem("PROGRAMADO T11 " + MARCA);
            campo(pantalla, "cmbAlmorigen", JComboBox.class).setSelectedItem("ALMACEN T11 " + MARCA);
        });
        Pantalla.pulsar(pantalla, "btnGrabar");

        assertEquals(List.of("Ingrese la fecha del inventario"), Mensajes.TEXTOS);
        assertEquals(0, consulta("select 1 from almacen.tbl_inventario_almacen where id_inventario = ? and id_almacen = ?",
                inventario, almacen).getRowCount());

        Mensajes.limpiar();
        // Construction, setting the date and the click all run in one invokeAndWait. Work that the
        // window queues on the event thread therefore cannot run before the click, and the
        // not-loaded check is reached every time.
        SwingUtilities.invokeAndWait(() -> {
            frmNewInventario recien = new frmNewInventario(null, false);
            campo(recien, "txtFecha", JDateChooser.class).setDate(new GregorianCalendar(2025, 6, 1).getTime());
            campo(recien, "btnGrabar", javax.swing.AbstractButton.class).doClick();
            recien.dispose();
        });
        assertEquals(List.of("Espere a que se carguen los almacenes, estados e inventarios"), Mensajes.TEXTOS);
    }
}
