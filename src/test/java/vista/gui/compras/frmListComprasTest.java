/*
 * Exercises the purchase list frmListCompras opened from the main window's Compras option, using
 * purchases recorded once by Compras for the whole class. Two providers and one product without
 * series back three purchases: a cash purchase of 10 units, a credit purchase of 4 units with two
 * letters to annul, and a cash purchase of 6 units to take to an entry note. Each test logs in as
 * ADMIN, opens the list, and narrows the grid with text that includes MARCA, so only this run's
 * rows appear. Results are read from the grid model, Mensajes.TEXTOS and the database.
 */
package vista.gui.compras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;
import static soporte.Pantalla.pulsar;
import static soporte.Pantalla.tecla;
import static soporte.Pantalla.texto;
import static vista.gui.compras.Compras.MARCA;
import static vista.gui.compras.Compras.consulta;
import static vista.gui.compras.Compras.valor;

import com.toedter.calendar.JDateChooser;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;
import vista.gui.almacen.frmNotaIngreso;

/** Lista de compras (Compras -> Compras): filtro, nueva y modificar en frmCompras, anular y su nota de ingreso. */
class frmListComprasTest {

    /**
     * Static and shared by all tests, so a test that changes a purchase's state must undo it when
     * others rely on it.
     */
    private static String[] proveedor, producto, otro;
    private static long compra, anulable, conNota;
    private VentanaPrincipal principal;
    private frmListCompras lista;

    @BeforeAll
    static void datos() throws Exception {
        proveedor = Compras.proveedor("PROVEEDOR LISTA");
        otro = Compras.proveedor("OTRO PROVEEDOR");
        producto = Compras.producto("PERNO", false);
        // Invoice numbers 1, 2 and 3 followed by MARCA let filtrar find each purchase by its
        // number alone.
        compra = Compras.compra(proveedor, "1" + MARCA, producto, 10, false);
        anulable = Compras.compra(otro, "2" + MARCA, producto, 4, true);
        conNota = Compras.compra(otro, "3" + MARCA, producto, 6, false);
    }

    @BeforeEach
    void abrir() throws Exception {
        Mensajes.limpiar();
        principal = Sesion.ingresar("ADMIN", "admin");
        SwingUtilities.invokeAndWait(() -> {
            Sesion.opcion(principal, "Compras").doClick();
            // The option opens the list as an internal frame of the main window's desktop pane;
            // the test picks the first frame of that class.
            lista = (frmListCompras) Arrays.stream(VentanaPrincipal.pnlRootPane.getAllFrames())
                    .filter(f -> f instanceof frmListCompras).findFirst().orElseThrow();
        });
    }

    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Both windows are disposed so the next test's login starts from a new main window.
            lista.dispose();
            principal.dispose();
        });
    }

    @Test
    void lasComprasDelMesSeFiltranAlEscribirYEntreFechas() throws Exception {
        Mensajes.esperar(() -> grilla().getRowCount() > 0);
        // Matches only PROVEEDOR LISTA + MARCA, the provider of the 118 cash purchase.
        escribir(lista, "txtFiltrar", "LISTA " + MARCA);
        Mensajes.esperar(() -> grilla().getRowCount() == 1);
        // Grid columns 1, 4, 5, 6, 10 and 11 show document, provider document, name, currency,
        // total and payment type.
        assertEquals(List.of("FT F9-1" + MARCA, proveedor[1], proveedor[2], "S/", "118.00", "CONTADO"),
                List.of(celda(0, 1), celda(0, 4), celda(0, 5), celda(0, 6), celda(0, 10), celda(0, 11)));

        escribir(lista, "txtFiltrar", "OTRO PROVEEDOR " + MARCA);
        // The other provider has both the credit purchase and the one meant for the entry note.
        Mensajes.esperar(() -> grilla().getRowCount() == 2);
        SwingUtilities.invokeAndWait(() -> {
            campo(lista, "chkEntreFechas", AbstractButton.class).setSelected(true);
            // 86400000 ms is one day; a range of yesterday to yesterday excludes purchases dated
            // now().
            Date ayer = new Date(System.currentTimeMillis() - 86400000L);
            campo(lista, "txtFecDesde", JDateChooser.class).setDate(ayer);
            campo(lista, "txtFecHasta", JDateChooser.class).setDate(ayer);
        });
        pulsar(lista, "jButton1");
        Mensajes.esperar(() -> grilla().getRowCount() == 0);
        // Extending the end date to today brings both purchases back.
        SwingUtilities.invokeAndWait(() -> campo(lista, "txtFecHasta", JDateChooser.class).setDate(new Date()));
        pulsar(lista, "jButton1");
        Mensajes.esperar(() -> grilla().getRowCount() == 2);
    }

    @Test
    void nuevoConF2YModificarConF5ODobleClicAbrenElRegistroDeCompras() throws Exception {
        Mensajes.esperar(() -> grilla().getRowCount() > 0);
        // F2 on the filter field opens an empty purchase form.
        tecla(campo(lista, "txtFiltrar", Component.class), KeyEvent.VK_F2);
        frmCompras nueva = Pantalla.ventana(frmCompras.class);
        assertEquals("", texto(nueva, "txtNombre"));
        SwingUtilities.invokeAndWait(nueva::dispose);

        filtrar("LISTA " + MARCA);
        tecla(campo(lista, "txtFiltrar", Component.class), KeyEvent.VK_F5);
        editada();
        // A double click on the first row also opens it; invokeLater keeps the test from waiting
        // on the window it opens.
        SwingUtilities.invokeLater(() -> clic(2, 2));
        editada();
    }

    @Test
    void anularPideConfirmacionYDejaLaCompraAnuladaSinSuStockNiSusLetras() throws Exception {
        filtrar("2" + MARCA);
        // NO_OPTION is the answer for the confirmation, so the first attempt must leave state 1.
        Mensajes.respuesta = JOptionPane.NO_OPTION;
        pulsar(lista, "btnAnular");
        assertEquals(1, valor("select id_estado from compras.tbl_compras where id__compra = ?", anulable));
        Mensajes.respuesta = JOptionPane.YES_OPTION;
        pulsar(lista, "btnAnular");
        // Column 12 shows the state; 7 appears once annulment is done.
        Mensajes.esperar(() -> "7".equals(celda(0, 12)));
        assertEquals(List.of("<HTML>¿Está seguro que desea anular el documento de  compra ?\n confirmación requerida",
                "<HTML>¿Está seguro que desea anular el documento de  compra ?\n confirmación requerida",
                "El documento de compra ha sido anulado...!!"), Mensajes.TEXTOS);
        // After annulment the purchase has state 7, and it has no kardex rows and no installments
        // in v__cuotas__x__cobrar__nc__compras.
        assertEquals(List.of(7, 0L, 0L), List.of(valor("select id_estado from compras.tbl_compras where id__compra = ?", anulable),
                valor("select count(*) from almacen.tbl_kardex where tabla = 'compras.tbl_compras' and id_documento = ?", anulable),
                valor("select count(*) from v__cuotas__x__cobrar__nc__compras where id__compra = ?", anulable)));
    }

    @Test
    void anularRechazaSinFilaElegidaOUnaCompraYaAnulada() throws Exception {
        Mensajes.esperar(() -> grilla().getRowCount() > 0);
        // With no row selected, annulment only gives the selection message.
        pulsar(lista, "btnAnular");
        // Marks the purchase as annulled directly in the table to reach the already-annulled
        // check.
        consulta("update compras.tbl_compras set id_estado = 7 where id__compra = ? returning 1", compra);
        filtrar("LISTA " + MARCA);
        pulsar(lista, "btnAnular");
        assertEquals(List.of("Seleccione un registro para realizar este proceso",
                "El documento de compra ya ha sido  anulada \n Operación Incorrecta"), Mensajes.TEXTOS);
        // Puts state 1 back, since the other tests filter and open this same purchase.
        consulta("update compras.tbl_compras set id_estado = 1 where id__compra = ? returning 1", compra);
    }

    @Test
    void laColumnaNotaIngresoAbreLaNotaDeLaCompraQueSeGrabaConSusLineas() throws Exception {
        filtrar("3" + MARCA);
        // A single click on column 13 of the row opens the entry note for that purchase.
        SwingUtilities.invokeLater(() -> clic(1, 13));
        frmNotaIngreso nota = Pantalla.ventana(frmNotaIngreso.class);
        JTable detalle = campo(nota, "tblGridDetalle", JTable.class);
        Mensajes.esperar(() -> detalle.getRowCount() == 1);
        // The note shows the provider's name, the product id in column 2 and the 6 units in column
        // 6.
        assertEquals(List.of(otro[2], producto[0], "6.0000"), List.of(texto(nota, "txtProveedor"), detalle.getValueAt(0, 2),
                detalle.getValueAt(0, 6)));
        String numero = texto(nota, "txtNumero");
        SwingUtilities.invokeLater(() -> campo(nota, "btnGrabar", AbstractButton.class).doClick());
        // Saving the note opens a report viewer, which is closed together with the note.
        JasperViewer visor = Pantalla.ventana(JasperViewer.class);
        SwingUtilities.invokeAndWait(() -> {
            visor.dispose();
            nota.dispose();
        });
        // The second message must name the note by series NI/0001 and the number the form showed.
        assertTrue(Mensajes.TEXTOS.get(1).contains("LA NOTA DE INGRESO (NI/0001-" + numero + ")"), Mensajes.TEXTOS.toString());
        // The saved movement points back to the purchase with its F9 series, invoice number,
        // provider and net 118.
        Object id = valor("select id_movimiento from almacen.tbl_movalmacen where id_movimientoref = ? and tabla_ref = 'tbl_compra'"
                + " and serie_comprobante = 'F9' and numero_comprobante = ? and id_proveedor = ? and imp_neto = 118", conNota,
                "3" + MARCA, otro[0]);
        // The movement wrote its own kardex row with the same product and 6 units.
        assertEquals(List.of(producto[0], new BigDecimal("6.0000")), List.of(valor("select id_producto from almacen.tbl_kardex"
                + " where tabla = 'almacen.tbl_movalmacen' and id_documento = ?", id), valor("select cantidad from almacen.tbl_kardex"
                + " where tabla = 'almacen.tbl_movalmacen' and id_documento = ?", id)));
    }

    /** Escribe el filtro, espera una sola fila y la elige. */
    private void filtrar(String texto) throws Exception {
        escribir(lista, "txtFiltrar", texto);
        Mensajes.esperar(() -> grilla().getRowCount() == 1);
        // Selects the single row so that Anular, F5 or a click act on it.
        SwingUtilities.invokeAndWait(() -> grilla().setRowSelectionInterval(0, 0));
    }

    /** Clics del raton sobre la celda (0, columna) de la grilla. */
    private void clic(int clics, int columna) {
        // Aims 2 pixels inside the cell's rectangle, and the clics argument sets the click count,
        // so 1 opens the note and 2 opens the purchase.
        Rectangle r = grilla().getCellRect(0, columna, true);
        grilla().dispatchEvent(new MouseEvent(grilla(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2,
                clics, false, MouseEvent.BUTTON1));
    }

    /** El registro de compras abierto muestra la compra elegida; se cierra. */
    private void editada() throws Exception {
        frmCompras v = Pantalla.ventana(frmCompras.class);
        // Waits for the provider name to load, then checks the invoice number of the cash
        // purchase.
        Mensajes.esperar(() -> texto(v, "txtNombre").equals(proveedor[2]));
        assertEquals("1" + MARCA, texto(v, "txtNumero"));
        SwingUtilities.invokeAndWait(v::dispose);
    }

    private JTable grilla() {
        return campo(lista, "tblGrid", JTable.class);
    }

    private String celda(int fila, int columna) {
        // Reads the model, not the view; String.valueOf turns a null cell into the text null.
        return String.valueOf(grilla().getModel().getValueAt(fila, columna));
    }
}
