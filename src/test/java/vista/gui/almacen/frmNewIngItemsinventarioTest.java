/*
 * Drives the inventory count window, opened from the main menu, through real keystrokes and
 * clicks, and checks each outcome against the database and the window's grids. Each test logs in
 * again, clears the recorded messages and waits for the window before acting. The helpers are
 * meant to be called in order: contar picks a product and types its quantity, and actualizar saves
 * that line and waits for the product search list to refill. quitar removes whichever row is first
 * in the count grid. Results are read back from almacen.tbl_detinventario, almacen.tbl_serie and
 * the stock that Datos reports for almacen 1.
 */
package vista.gui.almacen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;
import static soporte.Pantalla.tecla;
import static soporte.Pantalla.texto;
import static vista.gui.almacen.Datos.MARCA;
import static vista.gui.almacen.Datos.consulta;

import Components.ComboBox.ComboBoxModel;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;
import vista.gui.mantenimiento.frmNewProducto;
import vista.gui.mantenimiento.listado.frmListProducto;

/** Conteo de inventario abierto desde el menu con el documento activo de la sucursal: contar, recontar y quitar. */
class frmNewIngItemsinventarioTest {

    /**
     * Product rows as Datos.producto returns them: [0] is the id (matched against grid column 1)
     * and [2] is the name typed into the search field.
     */
    private static String[] radio, azucar;
    private VentanaPrincipal principal;
    private frmNewIngItemsinventario pantalla;

    @BeforeAll
    static void productos() throws Exception {
        // The boolean is true for the product whose count asks for series. The last argument is
        // its starting stock, so both products start at zero.
        radio = Datos.producto("RADIO", true, 0);
        azucar = Datos.producto("AZUCAR", false, 0);
    }

    @BeforeEach
    void abrir() throws Exception {
        principal = Sesion.ingresar("ADMIN", "admin");
        Mensajes.limpiar();
        // invokeLater keeps the test thread free, and Pantalla.ventana then waits until the window
        // the menu click opens is shown.
        SwingUtilities.invokeLater(() -> Sesion.opcion(principal, "Conteo de inventario").doClick());
        pantalla = Pantalla.ventana(frmNewIngItemsinventario.class);
    }

    @AfterEach
    void cerrar() throws Exception {
        // Disposing the main window after each test means the next test opens a fresh one.
        SwingUtilities.invokeAndWait(principal::dispose);
    }

    @Test
    void elConteoInicialConSeriesEntraAlStock() throws Exception {
        // Typing "2" and then Enter in the quantity field opens the series prompt, which
        // Datos.series answers with exactly two series.
        contar(radio, "2");
        tecla(campo(pantalla, "txtCantidad", Component.class), KeyEvent.VK_ENTER); // pide las series
        Datos.series("IA" + MARCA, "IB" + MARCA);
        // The initial-inventory box is ticked only after the series have been entered, on the
        // event thread.
        SwingUtilities.invokeAndWait(() -> campo(pantalla, "chkInventarioInicial", AbstractButton.class).setSelected(true));
        actualizar("3.50");

        // The saved count shows up in the grid asynchronously, so the test polls until the
        // product's row exists before reading its status in column 7.
        Mensajes.esperar(() -> fila(radio) >= 0);
        assertEquals("CONTADO", grilla().getValueAt(fila(radio), 7));
        // A first count of 2 from an empty stock leaves a stock of 2 in almacen 1.
        assertEquals("2", Datos.stock(1, radio[0]));
        // Joins the product's series from the count table in name order, so the expected text is
        // deterministic.
        String series = "select string_agg(serie, ',' order by serie) from almacen.tbl_serie"
                + " where id_almacen = 1 and tabla = 'almacen.tbl_detinventario' and id_producto = ?";
        assertEquals("IA" + MARCA + ",IB" + MARCA, Datos.valor(series, radio[0]));

        contar(radio, "1"); // el reconteo con otra serie reemplaza las del conteo anterior
        tecla(campo(pantalla, "txtCantidad", Component.class), KeyEvent.VK_ENTER);
        Datos.series("IC" + MARCA);
        SwingUtilities.invokeAndWait(() -> campo(pantalla, "chkInventarioInicial", AbstractButton.class).setSelected(true));
        // Only IC remains after this, which shows that a recount with one series replaces the
        // earlier two instead of adding to them.
        actualizar("3.50");
        assertEquals("IC" + MARCA, Datos.valor(series, radio[0]));
    }

    @Test
    void recontarReemplazaLaCuentaYQuitarLaDaDeBaja() throws Exception {
        // Here the box is ticked before any counting, and it stays ticked for both saves that
        // follow.
        SwingUtilities.invokeAndWait(() -> campo(pantalla, "chkInventarioInicial", AbstractButton.class).setSelected(true));
        contar(azucar, "5");
        actualizar("3.20");
        // A recount of 7 after 5 must leave a single row holding 7, with a stock of 7 rather than
        // 12.
        contar(azucar, "7");
        actualizar("3.20");
        assertEquals(1, consulta("select 1 from almacen.tbl_detinventario where cantidad = 7 and id_producto = ?", azucar[0])
                .getRowCount());
        assertEquals("7", Datos.stock(1, azucar[0]));

        // Filtering by the name leaves one grid row, so quitar, which always selects row 0, acts
        // on this product.
        escribir(pantalla, "txtFiltrar", azucar[2]);
        Mensajes.esperar(() -> grilla().getRowCount() == 1 && fila(azucar) == 0);
        quitar();
        // After the first removal the row stays listed, with QUITADO in column 7.
        Mensajes.esperar(() -> grilla().getRowCount() == 1 && "QUITADO".equals(grilla().getValueAt(0, 7)));
        quitar(); // ya quitado
        Object item = Datos.valor("select item from almacen.tbl_detinventario where id_producto = ?", azucar[0]);
        // The messages come in order: two save confirmations, the confirm prompt and success of
        // the first removal, then a second prompt whose answer is refused because the item is no
        // longer counted. The item number is read from the database to build that last message.
        assertEquals(List.of("Proceso efectuado con exito", "Proceso efectuado con exito", "Esta seguro de eliminar el registro de la lista",
                "Registro eliminado con exito", "Esta seguro de eliminar el registro de la lista",
                "El articulo " + item + " no esta contado en el inventario 0001-0000001"), Mensajes.TEXTOS);
        // Removing the count brings the stock from 7 back down to 0.
        assertEquals("0", Datos.stock(1, azucar[0]));
    }

    @Test
    void unProductoGrabadoEnMantenimientoSeCuentaSinVolverAIngresar() throws Exception {
        // Only [1] (code) and [2] (name) are used here. contar reads [2], so the empty id is never
        // needed.
        String[] nuevo = {"", "T2NUEVO" + MARCA, "PRODUCTO NUEVO " + MARCA};
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, "Productos").doClick());
        // The product list is found among the main window's internal frames, because the menu
        // click ran synchronously on the event thread.
        frmListProducto lista = (frmListProducto) java.util.Arrays.stream(VentanaPrincipal.pnlRootPane.getAllFrames())
                .filter(f -> f instanceof frmListProducto).findFirst().orElseThrow();
        // invokeLater is used because the Nuevo click opens a window that Pantalla.ventana must be
        // free to wait for.
        SwingUtilities.invokeLater(() -> campo(lista, "btnNuevo1", AbstractButton.class).doClick());
        frmNewProducto producto = Pantalla.ventana(frmNewProducto.class);
        // The unit combo must be loaded before the form is filled, or the save would have no unit
        // to use.
        Mensajes.esperar(() -> campo(producto, "cmbUnidad", JComboBox.class).getItemCount() > 0);
        escribir(producto, "txtCodigo", nuevo[1]);
        escribir(producto, "txtNombreCompleto", nuevo[2]);
        escribir(producto, "txtNombreCorto", "NUEVO");
        escribir(producto, "txtPrecio1", "2.00");
        Pantalla.pulsar(producto, "btnGrabar");
        SwingUtilities.invokeAndWait(producto::dispose);
        // contar waits for the product to be found and selected, so it fails if the count window
        // cannot see the newly saved product.
        contar(nuevo, "4");
    }

    @Test
    void sinCantidadCostoOProductoNoCuenta() throws Exception {
        // Row count before the attempts. The last assertion compares against it to prove nothing
        // was inserted.
        Object cuentas = Datos.valor("select count(*) from almacen.tbl_detinventario");
        // Each click fills in one more field, so the three messages show the order of checks:
        // quantity first, then cost, then product.
        Pantalla.pulsar(pantalla, "btnAgregar");
        escribir(pantalla, "txtCantidad", "1");
        Pantalla.pulsar(pantalla, "btnAgregar");
        escribir(pantalla, "txtCosto", "2");
        escribir(pantalla, "txtTotal", "2");
        Pantalla.pulsar(pantalla, "btnAgregar");
        assertEquals(List.of("Ingrese la cantidad", "Ingrese el costo de almacen", "Seleccione correctamente el producto a inventariar"),
                Mensajes.TEXTOS);
        assertEquals(cuentas, Datos.valor("select count(*) from almacen.tbl_detinventario"));
    }

    /** Busca el producto por su nombre, lo elige en la lista que se despliega y escribe la cantidad contada. */
    private void contar(String[] producto, String cantidad) throws Exception {
        // Typing the full name must narrow the search list to exactly one row before Enter shows
        // it and a second Enter picks it.
        JTable lista = campo(pantalla, "tblGridProducto", JTable.class);
        escribir(pantalla, "txtCliente", producto[2]);
        Mensajes.esperar(() -> lista.getRowCount() == 1);
        tecla(campo(pantalla, "txtCliente", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(lista::isShowing);
        tecla(lista, KeyEvent.VK_ENTER);
        // The pick is done once the unit combo holds that product's single unit and the search
        // field shows its name. Only then is the quantity typed.
        Mensajes.esperar(() -> campo(pantalla, "cmbUnidad", JComboBox.class).getModel() instanceof ComboBoxModel m
                && m.getSize() == 1 && producto[2].equals(texto(pantalla, "txtCliente")));
        escribir(pantalla, "txtCantidad", cantidad);
    }

    /** Escribe el costo y el total y pulsa Actualizar; espera que la busqueda vaciada liste los productos. */
    private void actualizar(String costo) throws Exception {
        escribir(pantalla, "txtCosto", costo);
        // The total is set to a fixed 1, and only the cost varies between calls.
        escribir(pantalla, "txtTotal", "1");
        // The size before clicking is the index of the first message the click adds, which must be
        // the success text.
        int antes = Mensajes.TEXTOS.size();
        Pantalla.pulsar(pantalla, "btnAgregar");
        assertEquals("Proceso efectuado con exito", Mensajes.TEXTOS.get(antes));
        // Saving clears the search, so the list should hold more than one product. This needs at
        // least two products in the database.
        Mensajes.esperar(() -> campo(pantalla, "tblGridProducto", JTable.class).getRowCount() > 1);
    }

    private void quitar() throws Exception {
        // Selects row 0 on the event thread. Callers filter the grid first so that row 0 is the
        // intended one.
        SwingUtilities.invokeAndWait(() -> grilla().setRowSelectionInterval(0, 0));
        Pantalla.pulsar(pantalla, "jButton2");
    }

    private JTable grilla() {
        return campo(pantalla, "tblGrid", JTable.class);
    }

    /**
     * Returns the first grid row whose column 1 equals the product id, or -1 when it is not
     * listed.
     */
    private int fila(String[] producto) {
        for (int i = 0; i < grilla().getRowCount(); i++) {
            if (producto[0].equals(grilla().getValueAt(i, 1))) {
                return i;
            }
        }
        return -1;
    }
}
