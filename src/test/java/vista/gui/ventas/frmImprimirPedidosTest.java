/*
 * Tests the "Facturar pedidos" internal frame end to end against the database and a test service
 * that is started once for the class. Each test first writes a pending presale straight into the
 * database and, when it needs one, an open cash shift. It then logs in, clicks through the frame
 * and the dialogs it opens, waits for the messages recorded by Mensajes, and checks the rows
 * written to the billing, detail, credit and cash tables. The main window and the opened frame are
 * kept in fields. Within a test, ingresar must run before the frame is opened, because the shift
 * is read at login.
 */
package vista.gui.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;
import static vista.gui.ventas.Ventas.consulta;
import static vista.gui.ventas.Ventas.fila;
import static vista.gui.ventas.Ventas.valor;

import Components.JOptionMessage;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;
import vista.gui.ventas.listados.frmListAnticiposFacturas;

/** Facturar pedidos: la preventa pendiente se cobra en el visor de venta, se graba y se envia al servicio de prueba. */
class frmImprimirPedidosTest {

    /**
     * Main window returned by the login; cerrar disposes it and skips disposal when it is still
     * null.
     */
    private VentanaPrincipal principal;
    /**
     * Frame under test, taken from the first internal frame of the desktop pane after the menu
     * option is clicked.
     */
    private frmImprimirPedidos f;

    @BeforeAll
    static void servicio() throws Exception {
        // Started once for the whole class and stopped in parar; the first test waits for the PDF
        // this service returns.
        soporte.Servicios.iniciar();
    }

    @AfterAll
    static void parar() {
        soporte.Servicios.parar();
    }

    /** Ingresa con el turno de caja abierto o no (el turno se lee al ingresar). */
    private void ingresar(boolean turno) throws Exception {
        if (turno) {
            // Opens shift 1 for today with a zero opening amount, before Sesion.ingresar, since
            // the shift is only read at login. Like every other statement passed to consulta here,
            // it ends in "returning 1" so that it yields a row.
            consulta("insert into caja.tbl_liquidacion (id_cajabanco, id_turno, id_persona, id_usuario, id_sucursal, id_moneda, fecha,"
                    + " imp_apertura) values (1, 1, 1, 1, 1, 1, current_date, 0) returning 1");
        }
        principal = Sesion.ingresar("ADMIN", "admin");
        // Clears the messages left over from login, so that later waits on Mensajes.TEXTOS only
        // match messages raised by this test.
        Mensajes.limpiar();
    }

    @AfterEach
    void cerrar() throws Exception {
        // Closes every shift left open, so that the next test calling ingresar(false) logs in
        // without one.
        consulta("update caja.tbl_liquidacion set cerrada = true where not cerrada returning 1");
        // Undoes the electronic-issuer flag that the cash test sets, so that later tests do not
        // send documents to the service.
        consulta("update tbl_empresa set emisor_electronico = false returning 1");
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                // Disposes every displayable window except the main one and a JFrame whose class
                // is named frmLogin. This removes dialogs left open when a test fails midway.
                if (w != principal && w.isDisplayable() && !(w instanceof javax.swing.JFrame jf && jf.getClass().getSimpleName().equals("frmLogin"))) {
                    w.dispose();
                }
            }
            if (principal != null) {
                principal.dispose();
            }
        });
    }

    /** Preventa al contado (boleta) de cantidad x precio del producto; devuelve su id. */
    static Object preventa(String[] cliente, String[] producto, int cantidad, String precio) throws Exception {
        // Defaults the sale type to 1; the credit test passes 2 through the five-argument
        // overload.
        return preventa(cliente, producto, cantidad, precio, 1);
    }

    /**
     * Writes one header and one line in the presale tables, with the line's pending quantity equal
     * to its quantity. For example, quantity 2 at "50.00" gives total 100.00, net 100.00 / 1.18 =
     * 84.745…, rounded half up to 84.75, and tax 15.25.
     */
    static Object preventa(String[] cliente, String[] producto, int cantidad, String precio, int tipoventa) throws Exception {
        BigDecimal total = new BigDecimal(precio).multiply(BigDecimal.valueOf(cantidad));
        BigDecimal valor = total.divide(new BigDecimal("1.18"), 2, java.math.RoundingMode.HALF_UP);
        // The number is the nanosecond clock modulo 10^8, zero-padded to eight digits, which keeps
        // numbers from colliding between runs. The parameters fill, in order: number, client id,
        // sale type, gross, net, tax and total.
        Object id = valor("insert into ventas.tbl_cotizapreventa (id_sucursal, id_empresa, id_comprobante, serie, numero, id_cliente,"
                + " id_direccion, id_vendedor, id_moneda, id_tipocambio, id_tipoventa, id_operacion, id_tranzaccion, id_igv, imp_bruto,"
                + " valor_venta, imp_igv, imp_total, preventa, id_usuario, tipdocumento) values (1, 1, 61, '0001', ?, ?, 1, '1', 1, 1, ?, 1,"
                + " '20', 1, ?, ?, ?, ?, true, 1, 'BVT') returning id_cotizapreventa", String.format("%08d", System.nanoTime() % 100000000), cliente[0], tipoventa, total, valor,
                total.subtract(valor), total);
        // A single line (item 1), whose sale unit is the first one found for the product. Its
        // pending quantity starts equal to the quantity, and the cash test checks that billing
        // brings it down to 0.
        consulta("insert into ventas.tbl_detcotizapreventa (id_cotizapreventa, id_sucursal, item, id_producto, descripcion, id_almacen,"
                + " id_unidad, id_unidadventa, cantidad, precio, importe, subtotal, porc_igv, imp_bruto, imp_igv, cantidad_pendiente, unidad)"
                + " values (?, 1, 1, ?, ?, 1, 1, (select id_unidadventa from almacen.tbl_unidadventa where id_producto = ? limit 1), ?, ?,"
                + " ?, ?, 18, ?, ?, ?, 'UND') returning 1", id, producto[0], producto[2], producto[0], cantidad, new BigDecimal(precio), total,
                valor, total, total.subtract(valor), cantidad);
        return id;
    }

    /**
     * Opens the frame from the menu, filters it by the client's document and selects the one
     * matching presale. Callers must log in first.
     */
    private void abrir(String[] cliente) throws Exception {
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, "Facturar pedidos").doClick());
        Mensajes.esperar(() -> VentanaPrincipal.pnlRootPane.getAllFrames().length > 0
                && VentanaPrincipal.pnlRootPane.getAllFrames()[0] instanceof frmImprimirPedidos);
        f = (frmImprimirPedidos) VentanaPrincipal.pnlRootPane.getAllFrames()[0];
        JTable preventas = campo(f, "tblGridCliente", JTable.class);
        Pantalla.escribir(f, "txtSearch", cliente[1]);
        // The client is new for each test, so the filter is expected to leave exactly one presale.
        Mensajes.esperar(() -> preventas.getRowCount() == 1);
        Thread.sleep(1000);
        // Sets the selection and also sends a synthetic single click 5 px inside cell (0,1). The
        // wait below then requires the detail grid to show the presale's single line with row 0
        // still selected.
        SwingUtilities.invokeAndWait(() -> {
            Rectangle r = preventas.getCellRect(0, 1, true);
            preventas.setRowSelectionInterval(0, 0);
            preventas.dispatchEvent(new MouseEvent(preventas, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5,
                    1, false));
        });
        Mensajes.esperar(() -> campo(f, "tblGridDetalle", JTable.class).getRowCount() == 1 && preventas.getSelectedRow() == 0);
    }

    /**
     * Waits for the message dialog and clicks its "Aceptar" button later on the event thread, so
     * that the test thread is never blocked by the modal dialog.
     */
    private static void aceptar() throws Exception {
        JOptionMessage m = Pantalla.ventana(JOptionMessage.class);
        SwingUtilities.invokeLater(() -> boton(m, "Aceptar").doClick());
    }

    /**
     * Depth-first search through nested containers for the first button with exactly this text.
     * Returns null when none is found, which makes the caller's doClick throw on the event thread.
     */
    private static AbstractButton boton(Container c, String texto) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton b && texto.equals(b.getText())) {
                return b;
            }
            if (k instanceof Container h) {
                AbstractButton b = boton(h, texto);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    void contadoEnEfectivoConVueltoSeGrabaYEnvia() throws Exception {
        String[] cliente = Ventas.cliente("FERRETERIA CAJA");
        String[] producto = Ventas.producto("CLAVO 2", "50.00", 10);
        Object id = preventa(cliente, producto, 2, "50.00");
        // Set before login so that the saved sale is sent to the test service, which then writes
        // the PDF polled for below.
        consulta("update tbl_empresa set emisor_electronico = true returning 1");
        ingresar(true);
        abrir(cliente);
        // invokeLater because the click opens the sale viewer, which may be modal;
        // Pantalla.ventana then waits for it.
        SwingUtilities.invokeLater(() -> campo(f, "jButton3", AbstractButton.class).doClick());
        frmVisorFacMultiples v = Pantalla.ventana(frmVisorFacMultiples.class);
        // The currency and account combos must be loaded before the received amount is typed and
        // confirmed with Enter.
        Mensajes.esperar(() -> campo(v, "cboMoneda", Object.class) != null && campo(v, "cboCuenta", Object.class) != null);
        Pantalla.escribir(v, "txtImporteRecibido", "120");
        Pantalla.tecla(campo(v, "txtImporteRecibido", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> campo(v, "tblGrid", JTable.class).getRowCount() == 1);
        assertEquals("-20.00", Pantalla.texto(v, "txtTotalVuelto"));
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        aceptar();
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("El proceso ha sido efectuado con exito"));
        Object numero = valor("select numdoc_facturacion from ventas.tbl_facturacion where id_cotizapreventa = ?", id);
        // The file name is built from the B001 series and the billing number read back; the loop
        // checks every 100 ms for up to 20 s.
        Path pdf = Path.of("c:/temp/03-B001-" + numero + ".pdf");
        long fin = System.currentTimeMillis() + 20000;
        while (!Files.exists(pdf) && System.currentTimeMillis() < fin) {
            Thread.sleep(100);
        }
        assertTrue(Files.exists(pdf), "el servicio de prueba no devolvio el PDF de la boleta enviada");

        List<Object> venta = fila(consulta("select serie_facturacion, imp_total, id_cliente, id_facturacion from ventas.tbl_facturacion"
                + " where id_cotizapreventa = ?", id), 0);
        // Series B001, total 100.00 and the same client; the fourth column is only used to find
        // the billing lines and the cash movement.
        assertEquals(List.of("B001", new BigDecimal("100.00"), cliente[0]), venta.subList(0, 3));
        assertEquals(new BigDecimal("2.0000"), valor("select cantidad from ventas.tbl_detfacturacion where id_facturacion = ?", venta.get(3)));
        assertEquals(new BigDecimal("0.0000"), valor("select cantidad_pendiente from ventas.tbl_detcotizapreventa where id_cotizapreventa = ?", id));
        // One payment row in form "01" holds the 100.00 due, the 120.00 received and the 20.00
        // change, joined through the cash movement of this sale.
        assertEquals(List.of("01", new BigDecimal("100.00"), new BigDecimal("120.00"), new BigDecimal("20.00")), fila(consulta("select"
                + " p.id_formapago, p.imp_cobrar, p.imp_recibido, p.imp_vuelto from caja.tbl_detmovpago p join caja.tbl_movcaja m on"
                + " m.id_movcaja = p.id_movcaja where m.id_facturacion = ?", venta.get(3)), 0));
    }

    @Test
    void sinLineasOSinTurnoNoFactura() throws Exception {
        String[] cliente = Ventas.cliente("BODEGA SIN TURNO");
        String[] producto = Ventas.producto("PERNO 3", "10.00", 10);
        Object id = preventa(cliente, producto, 1, "10.00");
        ingresar(false);
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, "Facturar pedidos").doClick());
        Mensajes.esperar(() -> VentanaPrincipal.pnlRootPane.getAllFrames().length > 0);
        f = (frmImprimirPedidos) VentanaPrincipal.pnlRootPane.getAllFrames()[0];
        SwingUtilities.invokeLater(() -> campo(f, "jButton3", AbstractButton.class).doClick());
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("No exite ningun registro para realizar este proceso"));
        abrir(cliente);
        Pantalla.tecla(campo(f, "tblGridDetalle", Component.class), KeyEvent.VK_F5);
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Verifique su turno ha ya sido aperturado"));
        assertEquals(0L, valor("select count(*) from ventas.tbl_facturacion where id_cotizapreventa = ?", id));
    }

    @Test
    void pagoMenorAlTotalNoSeAcepta() throws Exception {
        String[] cliente = Ventas.cliente("COMERCIAL PAGO CORTO");
        String[] producto = Ventas.producto("TUERCA 4", "30.00", 10);
        Object id = preventa(cliente, producto, 2, "30.00");
        ingresar(true);
        abrir(cliente);
        SwingUtilities.invokeLater(() -> campo(f, "jButton3", AbstractButton.class).doClick());
        frmVisorFacMultiples v = Pantalla.ventana(frmVisorFacMultiples.class);
        Mensajes.esperar(() -> campo(v, "cboMoneda", Object.class) != null && campo(v, "cboCuenta", Object.class) != null);
        Pantalla.escribir(v, "txtImporteCobrar", "40");
        Pantalla.escribir(v, "txtImporteRecibido", "40");
        Pantalla.tecla(campo(v, "txtImporteRecibido", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> campo(v, "tblGrid", JTable.class).getRowCount() == 1);
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        Mensajes.esperar(() -> Mensajes.TEXTOS.stream().anyMatch(t -> t.contains("EL MONTO CANCELADO ES MENOR AL IMPORTE TOTAL A PAGAR")));
        assertEquals(0L, valor("select count(*) from ventas.tbl_facturacion where id_cotizapreventa = ?", id));
    }

    @Test
    void creditoEnDosCuotasConElAnticipoDelCliente() throws Exception {
        String[] cliente = Ventas.cliente("CONSTRUCTORA CREDITO");
        String[] producto = Ventas.producto("VARILLA 5", "100.00", 10);
        Object id = preventa(cliente, producto, 2, "100.00", 2);
        Object anticipo = valor("insert into ventas.tbl_anticipo (id_sucursal, id_cliente, id_moneda, importe, saldo, id_usuario)"
                + " values (1, ?, 1, 80, 80, 1) returning id_anticipo", cliente[0]);
        ingresar(true);
        abrir(cliente);
        SwingUtilities.invokeLater(() -> campo(f, "jButton3", AbstractButton.class).doClick());
        frmVisorCredito v = Pantalla.ventana(frmVisorCredito.class);
        Pantalla.tecla(campo(v, "txtIdCtacobrar", Component.class), KeyEvent.VK_F1);
        // F1 on the account field opens the advance list, filtered by "ANT-"; the wait checks that
        // the chosen id is the advance created above.
        Pantalla.elegir(Pantalla.ventana(vista.gui.ventas.listados.frmListAnticipos.class), "txtFiltrar", "ANT-");
        Mensajes.esperar(() -> Pantalla.texto(v, "txtIdCtacobrar").equals(anticipo.toString()));
        Pantalla.escribir(v, "txtPeriodopagos", "2");
        Pantalla.escribir(v, "txtintervaloDias", "30");
        Pantalla.escribir(v, "txtDiasGracia", "0");
        Pantalla.pulsar(v, "btnAgregar");
        Mensajes.esperar(() -> campo(v, "tblGridDetalle", JTable.class).getRowCount() == 2);
        SwingUtilities.invokeLater(() -> campo(v, "jButton3", AbstractButton.class).doClick());
        aceptar();
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("El proceso ha sido efectuado con exito"));
        Object venta = valor("select id_facturacion from ventas.tbl_facturacion where id_cotizapreventa = ?", id);
        // nro_cuotas comes back as an Integer, so the expected list uses the int 2.
        assertEquals(List.of(new BigDecimal("120.00"), 2), fila(consulta("select imp_credito, nro_cuotas from ventas.tbl_creditoventa"
                + " where id_facturacion = ?", venta), 0));
        assertEquals(new BigDecimal("120.00"), valor("select sum(capital) from ventas.tbl_cuotaventa c join ventas.tbl_creditoventa v"
                + " on v.id_credito = c.id_credito where v.id_facturacion = ?", venta));
        // Applying the advance consumes all of its 80.00, leaving a balance of 0.00.
        assertEquals(new BigDecimal("0.00"), valor("select saldo from ventas.tbl_anticipo where id_anticipo = ?", anticipo));
    }

    @Test
    void anticipoDeUnCliente() throws Exception {
        String[] cliente = Ventas.cliente("TALLER ANTICIPO");
        ingresar(false);
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, "Facturar pedidos").doClick());
        Mensajes.esperar(() -> VentanaPrincipal.pnlRootPane.getAllFrames().length > 0);
        f = (frmImprimirPedidos) VentanaPrincipal.pnlRootPane.getAllFrames()[0];
        SwingUtilities.invokeLater(() -> campo(f, "jButton9", AbstractButton.class).doClick());
        vista.gui.creditos.frmNewAnticipo a = Pantalla.ventana(vista.gui.creditos.frmNewAnticipo.class);
        Pantalla.pulsar(a, "btnGrabar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Seleccione el cliente"));
        SwingUtilities.invokeLater(() -> campo(a, "btnBuscar", AbstractButton.class).doClick());
        Pantalla.elegir(Pantalla.ventana(vista.gui.listados.frmListarClientes.class), "txtFiltrar", cliente[1]);
        Mensajes.esperar(() -> Pantalla.texto(a, "txtCliente").contains(cliente[2]));
        Pantalla.escribir(a, "txtImporte", "150.00");
        Pantalla.pulsar(a, "btnGrabar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.stream().anyMatch(t -> t.startsWith("El anticipo se grabo con el numero")));
        // A new advance starts with its balance equal to its amount, in currency 1.
        assertEquals(List.of(new BigDecimal("150.00"), new BigDecimal("150.00"), 1), fila(consulta("select importe, saldo, id_moneda"
                + " from ventas.tbl_anticipo where id_cliente = ?", cliente[0]), 0));
        SwingUtilities.invokeAndWait(a::dispose);
        SwingUtilities.invokeLater(() -> Sesion.opcion(principal, "Anticipos por aplicar").doClick());
        frmListAnticiposFacturas l = Pantalla.ventana(frmListAnticiposFacturas.class);
        JTable g = campo(l, "tblGrid", JTable.class);
        // One-element holder, because the wait's lambda must assign the found row and lambdas can
        // only capture effectively final locals. It stays -1 until a row whose column 3 equals the
        // client's name appears.
        int[] fila = {-1};
        Mensajes.esperar(() -> (fila[0] = java.util.stream.IntStream.range(0, g.getRowCount())
                .filter(i -> cliente[2].equals(g.getValueAt(i, 3))).findFirst().orElse(-1)) >= 0);
        SwingUtilities.invokeAndWait(() -> {
            Rectangle r = g.getCellRect(fila[0], 0, true);
            g.setRowSelectionInterval(fila[0], fila[0]);
            g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 1, false));
        });
        Pantalla.pulsar(l, "jButton1");
        // OP and ModelSelect are static and public on the list; after jButton1 they hold the
        // selection state, with row 0 carrying the client name and the 150.00 amount.
        assertEquals(1, frmListAnticiposFacturas.OP);
        assertEquals(List.of(cliente[2], new BigDecimal("150.00")), List.of(l.ModelSelect.getValueAt(0, 3), l.ModelSelect.getValueAt(0, 5)));
    }
}
