/*
 * Drives the exit-note window end to end against the database. A one-time setup seeds four
 * products, a client, a pending sale with one 4-unit line, a destination warehouse and a
 * production order. Each test then fills the window through its selectors and grid and checks
 * stock and movement rows. Tests share those seeded rows, but each opens its own window in the
 * instance field, which the after-each hook disposes. The helpers chain as elegirCliente, then
 * referencia, then a product line, which salida bundles.
 */
package vista.gui.almacen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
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
import vista.gui.almacen.listado.frmSelectAlmacenDestino;
import vista.gui.listados.frmListarClientes;
import vista.gui.listados.frmListarVentasPendientesDespacho;
import vista.gui.produccion.listado.frmSearchOrdenProduccion;

/** Notas de salida: el despacho de una venta, un traslado entre almacenes y la salida a una orden de produccion. */
class frmNotaSalidaTest {

    /**
     * SERIE and ORDEN are derived from MARCA so the sale series and the order number match only
     * this run's rows when typed into the selector filters.
     */
    private static final String SERIE = "F" + MARCA.substring(5), ORDEN = "9" + MARCA;
    /**
     * Arrays are read by index: 0 is the id used in queries, 1 the code typed into filters, 2 the
     * text shown as name or description, 3 the unit id parsed to Integer.
     */
    private static String[] arroz, ladrillo, harina, yeso, cliente;
    /**
     * Ids returned by the seeding inserts, kept as Object and cast to Integer only where
     * Datos.stock needs it.
     */
    private static Object venta, destino, produccion;
    /**
     * Null until a test opens the window, so cerrar skips disposal when a test failed before that.
     */
    private frmNotaSalida pantalla;

    @BeforeAll
    static void datos() throws Exception {
        // The last argument is the stock the tests start from: yeso, which never moves, is still
        // expected at 10.
        arroz = Datos.producto("ARROZ", false, 10);
        ladrillo = Datos.producto("LADRILLO", false, 10);
        harina = Datos.producto("HARINA", false, 10);
        yeso = Datos.producto("YESO", false, 10);
        cliente = Datos.persona("CLIENTE T2", true);
        // The sale is flagged pendiente_despacho = true so it shows in the pending-dispatch list;
        // the dispatch test expects it false afterwards.
        venta = Datos.valor("insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion,"
                + " numdoc_facturacion, id_cliente, id_moneda, id_tipoventa, imp_total, pendiente_despacho) values (1, 1, 1, ?, ?, ?,"
                + " 1, 1, 20, true) returning id_facturacion", SERIE, MARCA, cliente[0]);
        // A single detail line for 4 units of arroz; this quantity is the cap the grid enforces
        // when 5 is typed.
        consulta("insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_producto, descripcion, id_unidadventa,"
                + " cantidad, precio, subtotal, porc_igv, imp_igv, importe) values (?, 1, 1, ?, ?, ?, 4, 5, 16.95, 18, 3.05, 20)"
                + " returning 1", venta, arroz[0], arroz[2], Integer.valueOf(arroz[3]));
        destino = Datos.valor("insert into almacen.tbl_almacen (id_empresa, id_sucursal, descripcion) values (1, 1, ?)"
                + " returning id_almacen", "DESTINO T2 " + MARCA);
        // Production order for 5 units of arroz; its number ORDEN is what the production test
        // types into the order search.
        produccion = Datos.valor("insert into produccion.tbl_ordenproduccion (id_sucursal, serie, numero, id_producto,"
                + " id_unidadventa, cantidad, id_usuario) values (1, 'T2', ?, ?, ?, 5, 1) returning id_ordenproduccion",
                ORDEN, arroz[0], Integer.valueOf(arroz[3]));
    }

    @BeforeEach
    void ingresar() throws Exception {
        // Each test starts from a fresh session and an empty message record, so message assertions
        // only see that test's dialogs.
        Sesion.ingresar();
        Mensajes.limpiar();
    }

    @AfterEach
    void cerrar() throws Exception {
        if (pantalla != null) {
            // Disposal runs on the Swing event thread and is waited for, so the next test does not
            // find this window still open.
            SwingUtilities.invokeAndWait(pantalla::dispose);
        }
    }

    @Test
    void laVentaPendienteSeDespachaSinPasarDeLoPendienteYSeImprime() throws Exception {
        VentanaPrincipal principal = Sesion.ingresar("ADMIN", "admin");
        // invokeLater lets the menu click run on the event thread while the test thread goes on to
        // look for the window it opens.
        SwingUtilities.invokeLater(() -> Sesion.opcion(principal, "Nota de salida").doClick());
        pantalla = Pantalla.ventana(frmNotaSalida.class);
        // A non-empty document number is the signal that the window has finished loading.
        Mensajes.esperar(() -> !texto(pantalla, "txtNumero").isEmpty());
        // F1 on the reference field opens the pending-sale list; picking the sale fills the
        // client, the reference and the detail.
        tecla(campo(pantalla, "txtDoccReferencia", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmListarVentasPendientesDespacho.class), "txtFiltrar", MARCA);
        esperarDireccion();
        Mensajes.esperar(() -> Datos.detalle(pantalla).getRowCount() == 1);
        assertEquals(cliente[2], texto(pantalla, "txtNombre"));
        assertEquals("FAC " + SERIE + "-" + MARCA, texto(pantalla, "txtDoccReferencia"));

        // Column 6 is the quantity. Typing 5 over a pending 4 is rejected with a message and the
        // cell goes back to 4.00, so 4 units leave: stock 10 - 4 = 6.
        SwingUtilities.invokeAndWait(() -> Datos.celda(pantalla, 0, 6, "5"));
        assertEquals(List.of("La cantidad de salida no puede ser mayo que la cantidad pendiente"), Mensajes.TEXTOS);
        assertEquals("4.00", Datos.detalle(pantalla).getValueAt(0, 6));
        Datos.grabarEImprimir(pantalla);

        // Dispatch movements are matched by client, table and the key "1-" plus the sale id; the
        // count must still be 1 after the second save.
        String despachos = "select 1 from almacen.tbl_movalmacen where not ingreso and id_proveedor = ? and codigorefk = ?"
                + " and tabla_ref = 'tbl_facturacion'";
        assertEquals(1, consulta(despachos, cliente[0], "1-" + venta).getRowCount());
        assertEquals(false, Datos.valor("select pendiente_despacho from ventas.tbl_facturacion where id_facturacion = ?", venta));
        assertEquals("6", Datos.stock(1, arroz[0]));

        // la salida siguiente en la misma ventana ya no refiere la venta
        elegirCliente();
        // An internal NS reference with the MERMAS motive; one more unit takes stock from 6 to 5
        // without adding a dispatch row for the sale.
        referencia("NS", "NS INTERNA", "MERMAS");
        Datos.agregar(pantalla, arroz);
        SwingUtilities.invokeAndWait(() -> Datos.celda(pantalla, 0, 6, "1"));
        Datos.grabarEImprimir(pantalla);
        // The main window from the login is disposed here because cerrar only disposes the
        // exit-note window.
        SwingUtilities.invokeAndWait(principal::dispose);
        assertEquals("5", Datos.stock(1, arroz[0]));
        assertEquals(1, consulta(despachos, cliente[0], "1-" + venta).getRowCount());
    }

    @Test
    void elTrasladoPideElAlmacenDestinoYLaPantallaQuedaParaOtraSalida() throws Exception {
        abrir();
        salida("TRANSFERENCIA ENTRE ALMACENES - SALIDA", "3");
        // Saving a transfer opens the destination selector, so the click is queued with
        // invokeLater and the test picks DESTINO T2 in the selector that appears.
        SwingUtilities.invokeLater(() -> campo(pantalla, "btnGrabar", AbstractButton.class).doClick());
        Pantalla.elegir(Pantalla.ventana(frmSelectAlmacenDestino.class), "txtFiltrar", "DESTINO T2 " + MARCA);
        Datos.cerrarImpreso();
        // Moving 3 units leaves the origin at 10 - 3 = 7 and brings the destination from 0 to 3,
        // recorded as transaction '27' with the destination id.
        assertEquals("7", Datos.stock(1, ladrillo[0]));
        assertEquals("3", Datos.stock((Integer) destino, ladrillo[0]));
        assertEquals(1, consulta("select 1 from almacen.tbl_movalmacen where id_almdestino = ? and id_tranzaccion = '27'",
                destino).getRowCount());

        // grabada, la pantalla queda limpia para la salida siguiente (con su IGV)
        salida("MERMAS", "2");
        assertEquals("5.00", texto(pantalla, "txtImpTotal"));
        Datos.grabarEImprimir(pantalla);
        // MERMAS is not a transfer, so 2 more units leave only the origin (7 - 2 = 5) and the
        // destination stays at 3.
        assertEquals("5", Datos.stock(1, ladrillo[0]));
        assertEquals("3", Datos.stock((Integer) destino, ladrillo[0]));
    }

    @Test
    void laSalidaAProduccionQuedaConSuOrden() throws Exception {
        abrir();
        elegirCliente();
        // F1 on the order field opens the production-order search; the test then waits until the
        // chosen number shows in txtOs.
        tecla(campo(pantalla, "txtOs", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmSearchOrdenProduccion.class), "txtFiltrar", ORDEN);
        Mensajes.esperar(() -> texto(pantalla, "txtOs").equals(ORDEN));
        referencia("OPR", "OPR T2-" + ORDEN, "SALIDA A PRODUCCION");
        Datos.agregar(pantalla, harina);
        SwingUtilities.invokeAndWait(() -> Datos.celda(pantalla, 0, 6, "4"));
        Datos.grabarEImprimir(pantalla);

        // The production exit is keyed by the order id, both in id_ordenproduccion and as text in
        // codigorefk, with transaction '10'; 4 units take harina from 10 to 6.
        assertEquals(1, consulta("select 1 from almacen.tbl_movalmacen where id_ordenproduccion = ? and codigorefk = ?"
                + " and id_tranzaccion = '10' and id_proveedor = ?", produccion, produccion.toString(), cliente[0]).getRowCount());
        assertEquals("6", Datos.stock(1, harina[0]));
    }

    @Test
    void sinLineasSinClienteOConOtraReferenciaNoSeGraba() throws Exception {
        abrir();
        // Three saves fail in turn: first with no lines, then with a line but no client, then with
        // a reference text that does not match the FAC type.
        Pantalla.pulsar(pantalla, "btnGrabar");
        Datos.agregar(pantalla, yeso);
        SwingUtilities.invokeAndWait(() -> Datos.celda(pantalla, 0, 6, "1"));
        Pantalla.pulsar(pantalla, "btnGrabar");
        elegirCliente();
        Pantalla.escribir(pantalla, "txtDoccReferencia", "BVT B001-00000001"); // la referencia es una factura (FAC)
        Pantalla.pulsar(pantalla, "btnGrabar");
        // Only messages 0, 1 and 3 are compared; index 2 is left unchecked.
        assertEquals(List.of("Para registrar una orden  de compra debe cargar al menos un detalle\ny asegurarse de que el importe"
                + " de los productos no sean '0'.", "Seleccione el proveedor",
                "El tipo de comprobante de refencia es diferente al documento de referencia"),
                List.of(Mensajes.TEXTOS.get(0), Mensajes.TEXTOS.get(1), Mensajes.TEXTOS.get(3)));
        // No movement detail for yeso and its stock still at 10 show that none of the failed saves
        // wrote anything.
        assertEquals(0, consulta("select 1 from almacen.tbl_detmovalmacen where id_producto = ?", yeso[0]).getRowCount());
        assertEquals("10", Datos.stock(1, yeso[0]));
    }

    private void abrir() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Opened directly rather than from the menu, with a null owner and non-modal, on the
            // event thread.
            pantalla = new frmNotaSalida(null, false);
            pantalla.setVisible(true);
        });
        Mensajes.esperar(() -> !texto(pantalla, "txtNumero").isEmpty());
    }

    /** Elige el cliente en su selector (F1 en su documento) y espera sus direcciones. */
    private void elegirCliente() throws Exception {
        tecla(campo(pantalla, "txtDoccliente", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmListarClientes.class), "txtFiltrar", cliente[1]);
        esperarDireccion();
        assertEquals(cliente[2], texto(pantalla, "txtNombre"));
    }

    /** Cliente, referencia interna, motivo y una linea de ladrillos. */
    private void salida(String motivo, String cantidad) throws Exception {
        elegirCliente();
        referencia("NS", "NS INTERNA", motivo);
        Datos.agregar(pantalla, ladrillo);
        SwingUtilities.invokeAndWait(() -> Datos.celda(pantalla, 0, 6, cantidad));
    }

    /** Tipo y texto del documento de referencia y motivo de la salida. */
    private void referencia(String tipo, String documento, String motivo) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // All three selections are set in one event-thread task, so the window reacts to them
            // in this order: reference type, reference text, motive.
            campo(pantalla, "cmbComprobanteref", JComboBox.class).setSelectedItem(tipo);
            campo(pantalla, "txtDoccReferencia", JTextComponent.class).setText(documento);
            campo(pantalla, "cmbTranzaccion", JComboBox.class).setSelectedItem(motivo);
        });
    }

    private void esperarDireccion() throws Exception {
        // Waiting ends once the address combo uses the project ComboBoxModel and holds exactly one
        // address; any other model or count keeps it waiting.
        Mensajes.esperar(() -> campo(pantalla, "cmbDirProveedor", JComboBox.class).getModel() instanceof ComboBoxModel m
                && m.getSize() == 1);
    }
}
