/*
 * Builds a kit product from its components in the Kits window and checks stock and documents
 * afterwards. Saving takes the components out of stock and puts the finished kits in, and records
 * a kit row with its detail lines plus an NI and an NS movement. The kit helper picks the finished
 * product, its quantity, cost and concept. componente adds one component row and sets its quantity
 * per kit. Between them the tests cover a good save and the refusals for a missing product or too
 * little stock.
 */
package vista.gui.almacen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;
import static soporte.Pantalla.tecla;
import static soporte.Pantalla.texto;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;
import vista.gui.listados.frmListadoProductos;

/** Kits de productos desde el menu: el kit sale de sus componentes y entra armado, con sus tres documentos. */
class frmNewKitProductosTest {

    private static String[] canasta, aceite, fideo, vela;
    private VentanaPrincipal principal;
    private frmNewKitProductos pantalla;
    private JTable grilla;

    @BeforeAll
    static void productos() throws Exception {
        // The last argument is the starting stock in almacen 1. VELA gets only 1 so that a 2-kit
        // order runs short.
        canasta = Datos.producto("CANASTA", false, 0);
        aceite = Datos.producto("ACEITE", false, 10);
        fideo = Datos.producto("FIDEO", false, 10);
        vela = Datos.producto("VELA", false, 1);
    }

    @BeforeEach
    void abrir() throws Exception {
        principal = Sesion.ingresar("ADMIN", "admin");
        Mensajes.limpiar();
        // invokeAndWait means the frame exists once the click returns, so it can be looked up at
        // once among the internal frames.
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, "Kits de productos").doClick());
        pantalla = (frmNewKitProductos) Arrays.stream(VentanaPrincipal.pnlRootPane.getAllFrames())
                .filter(frmNewKitProductos.class::isInstance).findFirst().orElseThrow();
        grilla = campo(pantalla, "tblGrid", JTable.class);
    }

    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Disposes every internal frame, including the product listings opened by the helpers,
            // before the main window.
            for (JInternalFrame f : VentanaPrincipal.pnlRootPane.getAllFrames()) {
                f.dispose();
            }
            principal.dispose();
        });
    }

    @Test
    void elKitSacaSusComponentesYEntraArmado() throws Exception {
        // The kit, NI and NS numbers are read before saving. They must match the saved documents,
        // and the kit number must change afterwards.
        String kit = texto(pantalla, "txtNumeroKit"), ni = texto(pantalla, "txtNumeroNI"), ns = texto(pantalla, "txtNumeroNS");
        kit(canasta, "2", "15");
        componente(aceite, "3");
        componente(fideo, "1");
        // Column 3 of the second-to-last row is ACEITE's resulting stock: 10 minus 3 per kit times
        // 2 kits gives 4.0.
        assertEquals("4.0", grilla.getValueAt(grilla.getRowCount() - 2, 3).toString()); // 10 - 3 por 2 kits
        assertEquals("10.00", texto(pantalla, "txtTotal"));
        Pantalla.pulsar(pantalla, "btnAceptar");

        assertEquals(List.of("Registro procesado"), Mensajes.TEXTOS);
        // Stock after 2 kits: ACEITE 10 - 6 = 4, FIDEO 10 - 2 = 8, and CANASTA goes from 0 to 2.
        assertEquals("4", Datos.stock(1, aceite[0]));
        assertEquals("8", Datos.stock(1, fideo[0]));
        assertEquals("2", Datos.stock(1, canasta[0]));
        // The expected text is the series-number, concept 001, two component lines and a quantity
        // of 2.
        assertEquals("0001-" + kit + " 001 2 2", Datos.valor("select k.serie || '-' || k.numero || ' ' || k.id_concepto || ' '"
                + " || (select count(*) from almacen.tbl_detkit d where d.id_kit = k.id_kit) || ' ' || trim_scale(k.cantidad)"
                + " from almacen.tbl_kit k where k.id_producto = ?", canasta[0]));
        // The NI is worth 30.00, which is 2 kits at cost 15. The NS is worth 20.00, and string_agg
        // orders the two by abbreviation.
        assertEquals("NI " + ni + " 30.00, NS " + ns + " 20.00", Datos.valor("select string_agg(c.abreviatura || ' ' || m.numero"
                + " || ' ' || m.imp_neto, ', ' order by c.abreviatura) from almacen.tbl_movalmacen m join tbl_comprobante c"
                + " on c.id_comprobante = m.id_comprobante join almacen.tbl_kit k on m.id_movimiento in (k.id_movimiento_ni,"
                + " k.id_movimiento_ns) where k.id_producto = ?", canasta[0]));
        // After saving, the window clears its grid and product and takes a new kit number.
        Mensajes.esperar(() -> grilla.getRowCount() == 0 && !kit.equals(texto(pantalla, "txtNumeroKit")));
        assertEquals("", texto(pantalla, "txtIdProducto"));
    }

    @Test
    void sinProductoOSinStockNoSeGraba() throws Exception {
        // With nothing chosen, accepting gives the product message first.
        Pantalla.pulsar(pantalla, "btnAceptar");
        kit(canasta, "2", "5");
        componente(vela, "1");
        Pantalla.pulsar(pantalla, "btnAceptar");
        // VELA has 1 in stock but needs 1 per kit times 2 kits, and the message quotes both
        // numbers.
        assertEquals(List.of("Seleccione correctamente el producto", "Stock insuficiente de VELA " + Datos.MARCA
                + ": hay 1 y salen 2"), Mensajes.TEXTOS);
        assertEquals("1", Datos.stock(1, vela[0]));
        assertEquals(0, Datos.consulta("select 1 from almacen.tbl_detkit where id_producto = ?", vela[0]).getRowCount());
    }

    /** Elige el producto del kit (F1), escribe cantidad y costo, y el concepto 001 (Enter lo busca). */
    private void kit(String[] producto, String cantidad, String costo) throws Exception {
        // F1 opens the product listing, where the product is filtered by its code ([1]) and
        // chosen. The wait then checks that the id arrived.
        tecla(campo(pantalla, "txtIdProducto", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmListadoProductos.class), "txtFiltrar", producto[1]);
        Mensajes.esperar(() -> producto[0].equals(texto(pantalla, "txtIdProducto")));
        escribir(pantalla, "txtCantidad", cantidad);
        escribir(pantalla, "txtCosto", costo);
        escribir(pantalla, "txtIdconcepto", "001");
        tecla(campo(pantalla, "txtIdconcepto", Component.class), KeyEvent.VK_ENTER);
        // Enter on the concept code looks it up, and the test waits until its description is
        // filled in.
        Mensajes.esperar(() -> "ARMADO DE KITS Y COMBOS".equals(texto(pantalla, "txtConcepto")));
    }

    /** Agrega el componente con "Agregar" y escribe su cantidad por kit en su fila. */
    private void componente(String[] producto, String cantidad) throws Exception {
        // invokeLater leaves the test thread free to drive the product listing that the click
        // opens.
        SwingUtilities.invokeLater(() -> campo(pantalla, "btnAgregar", AbstractButton.class).doClick());
        Pantalla.elegir(Pantalla.ventana(frmListadoProductos.class), "txtFiltrar", producto[1]);
        // The new component is taken to be the last grid row, checked by its id in column 1.
        Mensajes.esperar(() -> grilla.getRowCount() > 0 && producto[0].equals(grilla.getValueAt(grilla.getRowCount() - 1, 1)));
        SwingUtilities.invokeAndWait(() -> {
            int fila = grilla.getRowCount() - 1;
            grilla.setRowSelectionInterval(fila, fila);
            // Edits column 5, the quantity per kit, through the cell editor. stopCellEditing
            // commits the value into the grid.
            grilla.editCellAt(fila, 5);
            ((JTextComponent) grilla.getEditorComponent()).setText(cantidad);
            grilla.getCellEditor().stopCellEditing();
        });
    }
}
