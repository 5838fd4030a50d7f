/*
 * Drives the inventory-document window from the main menu and checks both the messages it shows
 * and the rows it writes. Each test logs in as ADMIN, opens the window, waits for its document
 * number, picks ALMACEN PRINCIPAL, sets a fixed date and types a description unique to that test.
 * The database queries then find only that test's document by this description. The class-level
 * setup adds one extra warehouse that has no inventory, for the failure case, and both windows are
 * disposed after every test.
 */
package vista.gui.almacen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;
import static soporte.Pantalla.tecla;
import static soporte.Pantalla.texto;
import static vista.gui.almacen.Datos.MARCA;
import static vista.gui.almacen.Datos.consulta;

import com.toedter.calendar.JDateChooser;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.GregorianCalendar;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;

/**
 * Documento de inventario desde el menu: del inventario asignado a su almacen, con todas o algunas familias
 * (fechado en 2024, para que el conteo del menu siga abriendo el documento sembrado).
 */
class frmNewDocinventarioTest {

    /**
     * Description of the warehouse inserted once in almacen(); the failure test selects it by this
     * exact text to reach the no-active-inventory check.
     */
    private static final String SIN_INVENTARIO = "SIN INVENTARIO T11 " + MARCA;
    private VentanaPrincipal principal;
    private frmNewDocinventario pantalla;
    /**
     * Built from MARCA and the running test's method name, so every saved document row can be told
     * apart. For example, conLaFamiliaElegidaEnSuLista gets "DOCUMENTO T11 " + MARCA + "
     * conLaFamiliaElegidaEnSuLista".
     */
    private String descripcion;

    @BeforeAll
    static void almacen() throws Exception {
        // Runs once for the whole class, so every test sees this warehouse. No inventory is
        // assigned to it here, and the last test relies on that.
        consulta("insert into almacen.tbl_almacen (id_empresa, id_sucursal, descripcion) values (1, 1, ?) returning 1",
                SIN_INVENTARIO);
    }

    @BeforeEach
    void abrir(TestInfo prueba) throws Exception {
        descripcion = "DOCUMENTO T11 " + MARCA + " " + prueba.getTestMethod().orElseThrow().getName();
        principal = Sesion.ingresar("ADMIN", "admin");
        Mensajes.limpiar();
        // The menu click is queued with invokeLater rather than run and awaited. This leaves the
        // test thread free to find the new window through Pantalla.ventana.
        SwingUtilities.invokeLater(() -> Sesion.opcion(principal, "Documento de inventario").doClick());
        pantalla = Pantalla.ventana(frmNewDocinventario.class);
        // The window fills txtNumero only after it opens. Waiting for it means the combo, the date
        // and the description are set on a loaded screen, and the first test reads this same
        // number later.
        Mensajes.esperar(() -> !texto(pantalla, "txtNumero").isEmpty());
        // The selections are made on the event thread and awaited, so the description is typed
        // only after they have taken effect.
        SwingUtilities.invokeAndWait(() -> {
            campo(pantalla, "cmbAlmorigen", JComboBox.class).setSelectedItem("ALMACEN PRINCIPAL");
            campo(pantalla, "txtFecha", JDateChooser.class).setDate(new GregorianCalendar(2024, 0, 15).getTime());
        });
        escribir(pantalla, "txtDescripcion", descripcion);
    }

    @AfterEach
    void cerrar() throws Exception {
        // Both windows are disposed on the event thread after every test, so the next test's login
        // opens a fresh main window.
        SwingUtilities.invokeAndWait(() -> {
            pantalla.dispose();
            principal.dispose();
        });
    }

    @Test
    void conTodasLasFamiliasQuedaEnElInventarioDeSuAlmacen() throws Exception {
        // Captured before saving. The last assertion expects the series counter for comprobante 32
        // to equal this displayed number once the document is saved.
        String numero = texto(pantalla, "txtNumero");
        SwingUtilities.invokeAndWait(() -> campo(pantalla, "chkTodos", AbstractButton.class).setSelected(true));
        // With chkTodos ticked, Add must fill the grid with one row per row of tbl_familia.
        Pantalla.pulsar(pantalla, "btnAdd");
        int familias = ((Number) Datos.valor("select count(*) from almacen.tbl_familia")).intValue();
        Mensajes.esperar(() -> grilla().getRowCount() == familias);
        // A second Add must leave the grid at the same size, so families already listed are not
        // added again. With 5 families the grid stays at 5 rows, not 10.
        Pantalla.pulsar(pantalla, "btnAdd");
        Mensajes.esperar(() -> grilla().getRowCount() == familias);
        Pantalla.pulsar(pantalla, "btnGrabar");

        assertEquals(List.of("Ok"), Mensajes.TEXTOS);
        // One string carries the inventory id, the state id, the formatted date and the count of
        // family rows, so a single comparison checks all four. It also proves the document went to
        // inventory 1.
        assertEquals("1 1 15/01/2024 " + familias, Datos.valor("select d.id_inventario || ' ' || d.id_estado || ' '"
                + " || to_char(d.fecha, 'DD/MM/YYYY') || ' ' || (select count(*) from almacen.tbl_docinventario_familia f"
                + " where f.serie = d.serie and f.numero = d.numero) from almacen.tbl_docinventario d where d.descripcion = ?",
                descripcion));
        assertEquals(Integer.valueOf(numero), Datos.valor("select numero from tbl_series where id_comprobante = 32"));
    }

    @Test
    void conLaFamiliaElegidaEnSuLista() throws Exception {
        // Typing the filter must narrow tblGridFamilia to one row. Enter in the filter field shows
        // the list, and Enter on the list picks the row and hides it. Add then puts only that
        // family into tblGrid.
        escribir(pantalla, "txtFilFamilia", "BEBIDAS");
        JTable lista = campo(pantalla, "tblGridFamilia", JTable.class);
        Mensajes.esperar(() -> lista.getRowCount() == 1);
        tecla(campo(pantalla, "txtFilFamilia", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(lista::isShowing);
        tecla(lista, KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> !lista.isShowing());
        Pantalla.pulsar(pantalla, "btnAdd");
        assertEquals("4 BEBID ALIMENTOS", grilla().getValueAt(0, 0) + " " + grilla().getValueAt(0, 1) + " "
                + grilla().getValueAt(0, 2));
        Pantalla.pulsar(pantalla, "btnGrabar");

        assertEquals(List.of("Ok"), Mensajes.TEXTOS);
        // string_agg over the saved family rows gives "4" only when exactly that one family id was
        // stored.
        assertEquals("4", Datos.valor("select string_agg(f.id_familia, ',') from almacen.tbl_docinventario_familia f"
                + " join almacen.tbl_docinventario d using (id_inventario, id_almacen, id_comprobante, serie, numero)"
                + " where d.descripcion = ?", descripcion));
    }

    @Test
    void laFamiliaElegidaEsLaDeSuListaAunqueLuegoSeAgreguenTodas() throws Exception {
        // The list is filtered first, and then every family is added to tblGrid. Picking from the
        // list afterwards must still put "BEBID" in txtFilFamilia, which means the pick reads the
        // filtered list row and not row 0 of the now full grid.
        escribir(pantalla, "txtFilFamilia", "BEBIDAS");
        JTable lista = campo(pantalla, "tblGridFamilia", JTable.class);
        Mensajes.esperar(() -> lista.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> campo(pantalla, "chkTodos", AbstractButton.class).setSelected(true));
        Pantalla.pulsar(pantalla, "btnAdd");
        int familias = ((Number) Datos.valor("select count(*) from almacen.tbl_familia")).intValue();
        Mensajes.esperar(() -> grilla().getRowCount() == familias);
        tecla(campo(pantalla, "txtFilFamilia", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(lista::isShowing);
        tecla(lista, KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> !lista.isShowing());
        assertEquals("BEBID", texto(pantalla, "txtFilFamilia"));
    }

    @Test
    void sinFamiliasOSinInventarioEnElAlmacenNoSeGraba() throws Exception {
        // Saving with an empty grid must give the first message. The test then adds all families
        // but selects the warehouse without inventory, and saving must give the second message. No
        // document row with this description may exist afterwards.
        Pantalla.pulsar(pantalla, "btnGrabar");
        SwingUtilities.invokeAndWait(() -> {
            campo(pantalla, "chkTodos", AbstractButton.class).setSelected(true);
            campo(pantalla, "cmbAlmorigen", JComboBox.class).setSelectedItem(SIN_INVENTARIO);
        });
        Pantalla.pulsar(pantalla, "btnAdd");
        Mensajes.esperar(() -> grilla().getRowCount() > 0);
        Pantalla.pulsar(pantalla, "btnGrabar");
        assertEquals(List.of("Agregue las familias que cubre el documento de inventario",
                "El almacen no tiene un inventario activo asignado"), Mensajes.TEXTOS);
        assertEquals(0, consulta("select 1 from almacen.tbl_docinventario where descripcion = ?", descripcion).getRowCount());
    }

    /**
     * The grid is looked up by name on every call instead of being cached.
     */
    private JTable grilla() {
        return campo(pantalla, "tblGrid", JTable.class);
    }
}
