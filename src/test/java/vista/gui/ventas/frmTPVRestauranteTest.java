/*
 * Exercises the restaurant point-of-sale window against a live database: table orders, cash and
 * credit sales, moving, joining and splitting tables, and input checks. Setup starts
 * soporte.Servicios once and inserts a menu family for this run. plato and comanda insert dishes
 * and open table orders straight into the tables, as another terminal would. abrir optionally
 * opens a cash shift, logs in and opens the TPV from the menu. The private helpers find buttons by
 * data key or by text, tap tables, add dishes, open the order dialog and pay. cerrar closes open
 * shifts, turns electronic issuing off, frees occupied tables and disposes windows, so database
 * state changed in one test does not reach the next.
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
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;
import vista.gui.listados.frmSearchPreventas;
import vista.gui.restaurant.Operaciones.Boton;
import vista.gui.restaurant.Operaciones.frmCambiarMesa;
import vista.gui.restaurant.Operaciones.frmJuntarMesas;
import vista.gui.restaurant.Operaciones.frmNewDividirCuenta;
import vista.gui.restaurant.Operaciones.frmNewVisorPagosTouch;
import vista.gui.restaurant.Operaciones.frmVisorTouchCreditos;
import vista.gui.restaurant.listado.frmReportes;

/** TPV del restaurante: comanda de una mesa, venta al contado y al credito, cambio, union y division de mesas. */
class frmTPVRestauranteTest {

    /** Familia de la carta de esta corrida: la primera de la lista (las de corridas posteriores van antes). */
    static final String FAMILIA = String.format("0%08d", 99999999 - Long.parseLong(Ventas.MARCA));
    /**
     * Null until abrir runs, which cerrar checks before disposing it.
     */
    private VentanaPrincipal principal;
    /**
     * The TPV internal frame found by abrir; every helper that reads its fields needs it set.
     */
    private frmTPVRestaurante f;

    @BeforeAll
    static void preparar() throws Exception {
        // Starts the support services once before all tests; parar stops them after the last one.
        soporte.Servicios.iniciar();
        // Creates this run's family under the lowest existing group id. With the run mark
        // 12345678, for example, FAMILIA is "0" + 87654321.
        consulta("insert into almacen.tbl_familia (id_familia, descripcion_larga, descripcion_corta, id_grupo) values (?, 'PLATOS', 'PLATOS',"
                + " (select min(id_grupo) from almacen.tbl_grupo)) returning 1", FAMILIA);
    }

    @AfterAll
    static void parar() {
        soporte.Servicios.parar();
    }

    @AfterEach
    void cerrar() throws Exception {
        // Each reset is written as an update with "returning 1" so that consulta can run it as a
        // query. It closes every open cash settlement, disables electronic issuing and frees every
        // occupied table.
        consulta("update caja.tbl_liquidacion set cerrada = true where not cerrada returning 1");
        consulta("update tbl_empresa set emisor_electronico = false returning 1");
        consulta("update ventas.tbl_mesacomanda set ocupado = false where ocupado returning 1");
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                // Disposes each displayable window except the main window and the login window,
                // then disposes the main window if a test got far enough to open it.
                if (w != principal && w.isDisplayable() && !w.getClass().getSimpleName().equals("frmLogin")) {
                    w.dispose();
                }
            }
            if (principal != null) {
                principal.dispose();
            }
        });
    }

    /** Plato de la familia de la prueba; devuelve {id, nombre}. */
    static String[] plato(String nombre, String precio) throws Exception {
        // The code is "R" plus the last nine digits of System.nanoTime, so codes vary between
        // calls. controla_stock is false, so the dish does not depend on stock.
        String id = valor("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,"
                + " id_empresa, controla_stock) values (?, ?, ?, ?, '1', 1, 1, false) returning id_producto", "R" + System.nanoTime() % 1000000000,
                nombre + " " + Ventas.MARCA, nombre, FAMILIA).toString();
        // One default sale unit, priced through precio1 from the given text.
        consulta("insert into almacen.tbl_unidadventa (id_producto, id_unimed, valunidad, precio1, precio2, precio3, predeterminado,"
                + " unidad_inventario) values (?, 1, 1, cast(? as numeric), 0, 0, true, true) returning 1", id, precio);
        return new String[]{id, nombre + " " + Ventas.MARCA};
    }

    /** Comanda abierta en la mesa (de otro terminal): cantidad x precio del plato; devuelve {id_cotizapreventa, id_mesacomanda}. */
    static Object[] comanda(int mesa, String[] plato, int cantidad, String precio) throws Exception {
        // For 2 x 15.00 the total is 30.00. The base is 30.00 / 1.18 = 25.42 after HALF_UP
        // rounding to 2 places, and the tax is 30.00 - 25.42 = 4.58.
        BigDecimal total = new BigDecimal(precio).multiply(BigDecimal.valueOf(cantidad));
        BigDecimal valor = total.divide(new BigDecimal("1.18"), 2, java.math.RoundingMode.HALF_UP);
        // A pre-sale order in series C001 whose eight-digit number comes from System.nanoTime. The
        // totals are those computed above.
        Object id = valor("insert into ventas.tbl_cotizapreventa (id_sucursal, id_empresa, id_comprobante, serie, numero, id_cliente,"
                + " id_direccion, nomape_cliente, id_vendedor, id_moneda, id_tipocambio, id_tipoventa, id_operacion, id_tranzaccion,"
                + " id_igv, imp_bruto, valor_venta, imp_igv, imp_total, preventa, id_usuario, tipdocumento) values (1, 1, 61, 'C001', ?,"
                + " '000', 0, 'CLIENTES VARIOS', '1', 1, 1, 1, 1, '20', 1, ?, ?, ?, ?, true, 1, '61') returning id_cotizapreventa",
                String.format("%08d", System.nanoTime() % 100000000), total, valor, total.subtract(valor), total);
        // Writes one detail line whose pending quantity equals its quantity, so nothing of the
        // order has been charged yet.
        consulta("insert into ventas.tbl_detcotizapreventa (id_cotizapreventa, id_sucursal, item, id_producto, descripcion, id_almacen,"
                + " id_unidadventa, cantidad, precio, importe, subtotal, porc_igv, imp_bruto, imp_igv, cantidad_pendiente, unidad) values"
                + " (?, 1, 1, ?, ?, 1, (select id_unidadventa from almacen.tbl_unidadventa where id_producto = ?), ?, ?, ?, ?, 18, ?, ?, ?,"
                + " 'UND') returning 1", id, plato[0], plato[1], plato[0], cantidad, new BigDecimal(precio), total, valor, total,
                total.subtract(valor), cantidad);
        // Links the order to the table with waiter '1'. The returned id is used to check the
        // table's state and the invoice made from it.
        Object mc = valor("insert into ventas.tbl_mesacomanda (id_mesa, id_cotizapreventa, id_sucursal, id_mesero) values (?, ?, 1, '1')"
                + " returning id_mesacomanda", mesa, id);
        return new Object[]{id, mc};
    }

    /** Ingresa (con el turno de caja abierto o no) y abre el TPV desde el menu. */
    private void abrir(boolean turno) throws Exception {
        // When turno is true, an open cash settlement for today is inserted before login.
        // sinTurnoAbiertoNoCobra shows that charging fails without one.
        if (turno) {
            consulta("insert into caja.tbl_liquidacion (id_cajabanco, id_turno, id_persona, id_usuario, id_sucursal, id_moneda, fecha,"
                    + " imp_apertura) values (1, 1, 1, 1, 1, 1, current_date, 0) returning 1");
        }
        principal = Sesion.ingresar("ADMIN", "admin");
        Mensajes.limpiar();
        // The TPV opens as an internal frame of pnlRootPane, and the test expects it to be the
        // first one. The family button of this run appears only once the menu has loaded.
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, "TPV").doClick());
        Mensajes.esperar(() -> VentanaPrincipal.pnlRootPane.getAllFrames().length > 0
                && VentanaPrincipal.pnlRootPane.getAllFrames()[0] instanceof frmTPVRestaurante);
        f = (frmTPVRestaurante) VentanaPrincipal.pnlRootPane.getAllFrames()[0];
        Mensajes.esperar(() -> boton(campo(f, "PnlFamilia", JPanel.class), "categoryId", FAMILIA) != null);
    }

    /** Boton del panel cuyo dato clave es el valor dado. */
    private static Boton boton(Container panel, String clave, Object valor) {
        for (Component c : panel.getComponents()) {
            // Compares both values as strings, so an Integer table id matches a String stored in
            // the button's data. The method returns null when no button matches.
            if (c instanceof Boton b && String.valueOf(valor).equals(String.valueOf(b.getData().get(clave)))) {
                return b;
            }
        }
        return null;
    }

    private static AbstractButton boton(Container c, String texto) {
        for (Component k : c.getComponents()) {
            // Depth-first search of the component tree by button text or component name. It
            // returns the first match, or null when there is none.
            if (k instanceof AbstractButton b && (texto.equals(b.getText()) || texto.equals(b.getName()))) {
                return b;
            }
            if (k instanceof Container h && boton(h, texto) != null) {
                return boton(h, texto);
            }
        }
        return null;
    }

    private JTable detalle() {
        return campo(f, "tblGridDetalle", JTable.class);
    }

    /** Toca la mesa; si esta ocupada, espera su comanda en el detalle. */
    private void mesa(int id, int lineas) throws Exception {
        // Waits for the table button. When lineas is above 0, it also waits for its Ocupado data
        // to read "true", so clicking loads the open order.
        Mensajes.esperar(() -> boton(campo(f, "PnlMesas", JPanel.class), "MesaId", id) != null && (lineas == 0
                || "true".equals(boton(campo(f, "PnlMesas", JPanel.class), "MesaId", id).getData().get("Ocupado"))));
        SwingUtilities.invokeAndWait(() -> boton(campo(f, "PnlMesas", JPanel.class), "MesaId", id).doClick());
        // Loading is done once the detail has the expected number of rows and the table number
        // field shows the id.
        Mensajes.esperar(() -> detalle().getRowCount() == lineas && Pantalla.texto(f, "txtNroMesa").equals(String.valueOf(id)));
    }

    /** Toca la familia y el plato, escribe la cantidad y lo agrega al detalle. */
    private void pedir(String[] plato, String cantidad) throws Exception {
        // The row count is remembered first. The wait ends on one added row or on any message,
        // which lets controlesDeEntrada catch a refused addition.
        int filas = detalle().getRowCount();
        SwingUtilities.invokeAndWait(() -> boton(campo(f, "PnlFamilia", JPanel.class), "categoryId", FAMILIA).doClick());
        Mensajes.esperar(() -> boton(campo(f, "pnlProductos", JPanel.class), "productId", plato[0]) != null);
        SwingUtilities.invokeAndWait(() -> boton(campo(f, "pnlProductos", JPanel.class), "productId", plato[0]).doClick());
        Pantalla.escribir(f, "txtCantidad", cantidad);
        Pantalla.pulsar(f, "tbnAgregar");
        Mensajes.esperar(() -> detalle().getRowCount() == filas + 1 || !Mensajes.TEXTOS.isEmpty());
    }

    /** Pulsa Comanda y devuelve sus datos ya cargados. */
    private frmSeleccionaClienteTpv datosComanda() throws Exception {
        // The order dialog is opened with invokeLater; its series combo having a selection marks
        // its data as loaded.
        SwingUtilities.invokeLater(() -> campo(f, "btnComanda", AbstractButton.class).doClick());
        frmSeleccionaClienteTpv s = Pantalla.ventana(frmSeleccionaClienteTpv.class);
        Mensajes.esperar(() -> campo(s, "cmbSerie", JComboBox.class).getSelectedItem() != null);
        return s;
    }

    /** Abre el menu Operaciones y pulsa la opcion (sin esperar: abre un dialogo modal). */
    private void operacion(String nombre) throws Exception {
        // The Operaciones popup is shown by sending a FOCUS_GAINED event to btnOpciones, and the
        // option is then looked up in pop by text or name.
        SwingUtilities.invokeAndWait(() -> {
            Component b = campo(f, "btnOpciones", Component.class);
            b.dispatchEvent(new FocusEvent(b, FocusEvent.FOCUS_GAINED));
        });
        AbstractButton b = boton(campo(f, "pop", JPopupMenu.class), nombre);
        // invokeLater is used because the option can open a modal dialog that would hold
        // invokeAndWait.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Cobra en el visor de pagos con boleta y efectivo recibido. */
    private static void pagar(String recibido) throws Exception {
        frmNewVisorPagosTouch v = Pantalla.ventana(frmNewVisorPagosTouch.class);
        // Waits until the payment window's number is filled and differs from 1234567.
        Mensajes.esperar(() -> !Pantalla.texto(v, "txtNumero").equals("1234567") && !Pantalla.texto(v, "txtNumero").isEmpty());
        SwingUtilities.invokeAndWait(() -> {
            // Clears the number and switches the document type to BVT, then waits for the window
            // to fill the number again for that type.
            campo(v, "txtNumero", javax.swing.JTextField.class).setText("");
            campo(v, "cmbComprobante", JComboBox.class).setSelectedItem("BVT");
        });
        Mensajes.esperar(() -> !Pantalla.texto(v, "txtNumero").isEmpty());
        Pantalla.escribir(v, "txtImporteRecibido", recibido);
        // Enter on the received amount adds the payment as the single grid row that the next wait
        // expects.
        Pantalla.tecla(campo(v, "txtImporteRecibido", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> campo(v, "tblGrid", JTable.class).getRowCount() == 1);
        // jButton1 confirms the payment; aceptar then answers the confirmation message.
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        aceptar();
    }

    private static void aceptar() throws Exception {
        JOptionMessage m = Pantalla.ventana(JOptionMessage.class);
        // Presses the Aceptar button of the JOptionMessage, found recursively, without waiting on
        // the event thread.
        SwingUtilities.invokeLater(() -> boton(m, "Aceptar").doClick());
    }

    private static void cerrarVisor() throws Exception {
        // Closes the report viewer that a save or a sale opens, so it does not stay open behind
        // the TPV.
        JasperViewer visor = Pantalla.ventana(JasperViewer.class);
        SwingUtilities.invokeAndWait(visor::dispose);
    }

    @Test
    void comandaDeUnaMesaSeGrabaYSeImprime() throws Exception {
        String[] lomo = plato("LOMO SALTADO", "25.00");
        abrir(false);
        mesa(3, 0);
        pedir(lomo, "2");
        // 2 x 25.00 = 50.00 shown as the amount to collect.
        assertEquals("50.00", Pantalla.texto(f, "txtImpCobrar"));
        frmSeleccionaClienteTpv s = datosComanda();
        // Searching the document fills the customer name that the next assertion expects.
        Pantalla.escribir(s, "txtDocumento", "20512345678");
        Pantalla.pulsar(s, "btnBuscar");
        assertEquals("DISTRIBUIDORA EL NORTE S.A.C.", Pantalla.texto(s, "txtCliente"));
        Pantalla.escribir(s, "txtTelefono", "987654321");
        Pantalla.pulsar(s, "btnAceptar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Operacion efectuado con exito"));
        cerrarVisor();
        // Reads the newest order on table 3, because earlier runs can leave older orders on it.
        Object[] c = fila(consulta("select p.id_cotizapreventa, p.serie, p.imp_total, mc.ocupado, mc.telefono, p.id_cliente from"
                + " ventas.tbl_cotizapreventa p join ventas.tbl_mesacomanda mc using (id_cotizapreventa, id_sucursal) where mc.id_mesa = 3"
                + " order by 1 desc"), 0).toArray();
        // The order is saved in series C001 for 50.00, with the table occupied, the phone number
        // typed and customer id "2".
        assertEquals(List.of("C001", new BigDecimal("50.00"), true, "987654321", "2"), List.of(c).subList(1, 6));
        // Both units are still pending, because a saved order is not a charge.
        assertEquals(List.of(new BigDecimal("2.0000"), new BigDecimal("2.0000")), fila(consulta("select cantidad, cantidad_pendiente"
                + " from ventas.tbl_detcotizapreventa where id_cotizapreventa = ?", c[0]), 0));
        // Tapping table 3 again reloads its order: one line with quantity 2.00 and the same 50.00.
        mesa(3, 1);
        assertEquals("2.00", detalle().getValueAt(0, 5));
        assertEquals("50.00", Pantalla.texto(f, "txtImpCobrar"));
    }

    @Test
    void lineasAgregadasYQuitadasDeUnaComandaAbiertaYMesaLiberada() throws Exception {
        String[] pollo = plato("POLLO A LA BRASA", "30.00");
        String[] gaseosa = plato("GASEOSA", "4.00");
        // Table 2 starts with an open order for one chicken at 30.00.
        Object[] c = comanda(2, pollo, 1, "30.00");
        abrir(false);
        mesa(2, 1);
        pedir(gaseosa, "3");
        // The selection plus a MOUSE_PRESSED on row 0 marks the chicken line for btnDelete. This
        // leaves 3 sodas at 4.00, so 3 x 4.00 = 12.00.
        SwingUtilities.invokeAndWait(() -> {
            detalle().setRowSelectionInterval(0, 0);
            detalle().dispatchEvent(new java.awt.event.MouseEvent(detalle(), java.awt.event.MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), 0, 5, 5, 1, false));
        });
        Pantalla.pulsar(f, "btnDelete");
        assertEquals("12.00", Pantalla.texto(f, "txtImpCobrar"));
        frmSeleccionaClienteTpv s = datosComanda();
        // chkLiberarMesa frees the table when the order is saved.
        SwingUtilities.invokeAndWait(() -> campo(s, "chkLiberarMesa", JCheckBox.class).setSelected(true));
        Pantalla.pulsar(s, "btnAceptar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Operacion efectuado con exito"));
        cerrarVisor();
        // The deleted line stays in the table with id_estado 3 and nothing pending. The new line
        // has id_estado 1 and 3 pending.
        assertEquals(List.of(List.of(pollo[0], 3, new BigDecimal("0.0000")), List.of(gaseosa[0], 1, new BigDecimal("3.0000"))),
                List.of(fila(consulta("select id_producto, id_estado, cantidad_pendiente from ventas.tbl_detcotizapreventa where"
                        + " id_cotizapreventa = ? order by item", c[0]), 0), fila(consulta("select id_producto, id_estado,"
                        + " cantidad_pendiente from ventas.tbl_detcotizapreventa where id_cotizapreventa = ? order by item", c[0]), 1)));
        // The order total drops to 12.00 and the table is no longer occupied.
        assertEquals(List.of(new BigDecimal("12.00"), false), fila(consulta("select p.imp_total, mc.ocupado from ventas.tbl_cotizapreventa p"
                + " join ventas.tbl_mesacomanda mc using (id_cotizapreventa, id_sucursal) where mc.id_mesacomanda = ?", c[1]), 0));
    }

    @Test
    void ventaAlContadoCierraLaMesaYSeEnvia() throws Exception {
        String[] ceviche = plato("CEVICHE", "15.00");
        Object[] c = comanda(4, ceviche, 2, "15.00");
        // Electronic issuing is turned on only for this test; cerrar turns it back off.
        consulta("update tbl_empresa set emisor_electronico = true returning 1");
        abrir(true);
        mesa(4, 1);
        SwingUtilities.invokeLater(() -> campo(f, "btnCobrar", AbstractButton.class).doClick());
        // 2 x 15.00 = 30.00 is charged against 50 received, which gives the 20.00 change asserted
        // below.
        pagar("50");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("El proceso ha sido efectuado con exito"));
        List<Object> venta = fila(consulta("select serie_facturacion, numdoc_facturacion, imp_total, id_facturacion from ventas.tbl_facturacion"
                + " where id_mesacomanda = ?", c[1]), 0);
        assertEquals(List.of("B001", new BigDecimal("30.00")), List.of(venta.get(0), venta.get(2)));
        Path pdf = Path.of("c:/temp/03-B001-" + venta.get(1) + ".pdf");
        // Polls every 100 ms for up to 20 seconds for the PDF named after the receipt's series and
        // number.
        long fin = System.currentTimeMillis() + 20000;
        while (!Files.exists(pdf) && System.currentTimeMillis() < fin) {
            Thread.sleep(100);
        }
        assertTrue(Files.exists(pdf), "el servicio de prueba no devolvio el PDF de la boleta enviada");
        // After the cash sale the line has nothing pending and the table is free.
        assertEquals(List.of(new BigDecimal("0.0000"), false), fila(consulta("select d.cantidad_pendiente, mc.ocupado from"
                + " ventas.tbl_detcotizapreventa d join ventas.tbl_mesacomanda mc using (id_cotizapreventa, id_sucursal)"
                + " where mc.id_mesacomanda = ?", c[1]), 0));
        // The cash payment row holds payment form "01", 30.00 to collect, 50.00 received and 20.00
        // change.
        assertEquals(List.of("01", new BigDecimal("30.00"), new BigDecimal("50.00"), new BigDecimal("20.00")), fila(consulta("select"
                + " p.id_formapago, p.imp_cobrar, p.imp_recibido, p.imp_vuelto from caja.tbl_detmovpago p join caja.tbl_movcaja m on"
                + " m.id_movcaja = p.id_movcaja where m.id_facturacion = ?", venta.get(3)), 0));
        // btnIMpFactura opens the reports list. The test finds this receipt's row as "BVT
        // B001-number", keeping the last match, then reprints it and closes the viewer.
        operacion("btnIMpFactura");
        frmReportes r = Pantalla.ventana(frmReportes.class);
        JTable ventas = campo(r, "tblGrid", JTable.class);
        int[] fila = {-1};
        Mensajes.esperar(() -> {
            for (int i = 0; i < ventas.getRowCount(); i++) {
                fila[0] = ventas.getValueAt(i, 0).equals("BVT B001-" + venta.get(1)) ? i : fila[0];
            }
            return fila[0] >= 0;
        });
        SwingUtilities.invokeAndWait(() -> ventas.setRowSelectionInterval(fila[0], fila[0]));
        SwingUtilities.invokeLater(() -> boton(r, "Reimprimir").doClick());
        cerrarVisor();
    }

    @Test
    void comandaDeliverySeReabre() throws Exception {
        String[] tallarin = plato("TALLARIN", "18.00");
        abrir(false);
        // Index 2 of the consumption type combo, which the final assertion expects to read
        // "Delivery" on table 501.
        SwingUtilities.invokeAndWait(() -> campo(f, "cmbTipoConsumo", JComboBox.class).setSelectedIndex(2));
        pedir(tallarin, "2");
        Pantalla.pulsar(datosComanda(), "btnAceptar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Operacion efectuado con exito"));
        cerrarVisor();
        // The "series-number" document of the newest order on table 501, used to find it again.
        Object documento = valor("select p.serie || '-' || p.numero from ventas.tbl_cotizapreventa p join ventas.tbl_mesacomanda mc"
                + " using (id_cotizapreventa, id_sucursal) where mc.id_mesa = 501 order by p.id_cotizapreventa desc");
        // Reopening through the btnPreventa search loads the order's single line: 2 x 18.00 =
        // 36.00.
        operacion("btnPreventa");
        Pantalla.elegir(Pantalla.ventana(frmSearchPreventas.class), "txtFiltrar", documento.toString());
        Mensajes.esperar(() -> detalle().getRowCount() == 1);
        assertEquals(List.of("Delivery", "501", "36.00"), List.of(String.valueOf(campo(f, "cmbTipoConsumo", JComboBox.class)
                .getSelectedItem()), Pantalla.texto(f, "txtNroMesa"),
                Pantalla.texto(f, "txtImpCobrar")));
    }

    @Test
    void ventaAlCreditoYLaSiguienteAlContadoSinCredito() throws Exception {
        String[] arroz = plato("ARROZ CON POLLO", "20.00");
        // Table 5 holds 3 x 20.00 = 60.00, to be sold on credit. Table 6 holds 1 x 20.00, to be
        // sold for cash.
        Object[] c = comanda(5, arroz, 3, "20.00");
        Object[] d = comanda(6, arroz, 1, "20.00");
        abrir(true);
        mesa(5, 1);
        SwingUtilities.invokeAndWait(() -> campo(f, "chkCredito", JCheckBox.class).setSelected(true));
        SwingUtilities.invokeLater(() -> campo(f, "btnCobrar", AbstractButton.class).doClick());
        frmVisorTouchCreditos v = Pantalla.ventana(frmVisorTouchCreditos.class);
        Mensajes.esperar(() -> !Pantalla.texto(v, "txtNumero").isEmpty() && campo(v, "cboMoneda", Object.class) != null);
        // The credit is split into 2 installments.
        Pantalla.escribir(v, "txtPeriodopagos", "2");
        Pantalla.pulsar(v, "btbAdd");
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        aceptar();
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("El proceso ha sido efectuado con exito"));
        cerrarVisor();
        Object venta = valor("select id_facturacion from ventas.tbl_facturacion where id_mesacomanda = ?", c[1]);
        // The credit row holds 60.00 in 2 installments, and no cash movement is made for a credit
        // sale.
        assertEquals(List.of(new BigDecimal("60.00"), 2), fila(consulta("select imp_credito, nro_cuotas from ventas.tbl_creditoventa"
                + " where id_facturacion = ?", venta), 0));
        assertEquals(0L, valor("select count(*) from caja.tbl_movcaja where id_facturacion = ?", venta));
        Mensajes.limpiar();
        // With credit unchecked, the payment window is closed without paying. After a one-second
        // pause no invoice must exist for table 6.
        SwingUtilities.invokeAndWait(() -> campo(f, "chkCredito", JCheckBox.class).setSelected(false));
        mesa(6, 1);
        SwingUtilities.invokeLater(() -> campo(f, "btnCobrar", AbstractButton.class).doClick());
        frmNewVisorPagosTouch cancelado = Pantalla.ventana(frmNewVisorPagosTouch.class);
        SwingUtilities.invokeAndWait(cancelado::dispose);
        Thread.sleep(1000);
        assertEquals(0L, valor("select count(*) from ventas.tbl_facturacion where id_mesacomanda = ?", d[1]));
        SwingUtilities.invokeLater(() -> campo(f, "btnCobrar", AbstractButton.class).doClick());
        pagar("20");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("El proceso ha sido efectuado con exito"));
        cerrarVisor();
        Object otra = valor("select id_facturacion from ventas.tbl_facturacion where id_mesacomanda = ?", d[1]);
        // The second sale is a cash sale (id_tipoventa 1) with no credit row.
        assertEquals(List.of(1, 0L), List.of(valor("select id_tipoventa from ventas.tbl_facturacion where id_facturacion = ?", otra),
                valor("select count(*) from ventas.tbl_creditoventa where id_facturacion = ?", otra)));
    }

    @Test
    void cambiarDeMesa() throws Exception {
        Object[] c = comanda(7, plato("CHICHA", "5.00"), 2, "5.00");
        abrir(false);
        mesa(7, 1);
        operacion("btnCambiaMesa");
        frmCambiarMesa v = Pantalla.ventana(frmCambiarMesa.class);
        JTable libres = campo(v, "tblGrid", JTable.class);
        Mensajes.esperar(() -> libres.getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < libres.getRowCount(); i++) {
                // Selects the free table labelled "MESA 08" in column 1.
                if (libres.getValueAt(i, 1).equals("MESA 08")) {
                    libres.setRowSelectionInterval(i, i);
                }
            }
        });
        Pantalla.pulsar(v, "btnCambiar");
        // flag is read directly from the dialog and must be true after the change.
        assertTrue(v.flag);
        // The order now sits on table 8 and stays occupied.
        assertEquals(List.of(8, true), fila(consulta("select id_mesa, ocupado from ventas.tbl_mesacomanda where id_mesacomanda = ?", c[1]), 0));
    }

    @Test
    void juntarDosMesas() throws Exception {
        String[] sopa = plato("SOPA", "12.00");
        // Table 9 holds 1 x 12.00 and table 10 holds 2 x 12.00. Joining them gives 12.00 + 24.00 =
        // 36.00 on table 9's order, with 2 pending lines.
        Object[] c = comanda(9, sopa, 1, "12.00");
        Object[] d = comanda(10, sopa, 2, "12.00");
        abrir(false);
        mesa(9, 1);
        operacion("btnJuntarMesas");
        frmJuntarMesas v = Pantalla.ventana(frmJuntarMesas.class);
        JTable ocupadas = campo(v, "tblGrid", JTable.class);
        Mensajes.esperar(() -> ocupadas.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> ocupadas.setRowSelectionInterval(0, 0));
        Pantalla.pulsar(v, "btnJuntar");
        assertTrue(v.flag);
        assertEquals(List.of(new BigDecimal("36.00"), 2L), fila(consulta("select p.imp_total, (select count(*) from"
                + " ventas.tbl_detcotizapreventa x where x.id_cotizapreventa = p.id_cotizapreventa and x.cantidad_pendiente > 0)"
                + " from ventas.tbl_cotizapreventa p where p.id_cotizapreventa = ?", c[0]), 0));
        // The joined table 10 is no longer occupied.
        assertEquals(false, valor("select ocupado from ventas.tbl_mesacomanda where id_mesacomanda = ?", d[1]));
        mesa(9, 2);
        assertEquals("36.00", Pantalla.texto(f, "txtImpCobrar"));
    }

    @Test
    void dividirLaCuenta() throws Exception {
        Object[] c = comanda(1, plato("PISCO SOUR", "10.00"), 3, "10.00");
        abrir(true);
        mesa(1, 1);
        operacion("btnDividirCuenta");
        frmNewDividirCuenta v = Pantalla.ventana(frmNewDividirCuenta.class);
        JTable lineas = campo(v, "tblGrid", JTable.class);
        Mensajes.esperar(() -> lineas.getRowCount() == 1);
        // 4 units out of the 3 ordered gives the range message for 0 to 3. The test then charges 1
        // unit.
        SwingUtilities.invokeAndWait(() -> lineas.setValueAt("4", 0, 2));
        Pantalla.pulsar(v, "btnCobrar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("La cantidad a cobrar de PISCO SOUR " + Ventas.MARCA + " debe estar entre 0 y 3"));
        SwingUtilities.invokeAndWait(() -> lineas.setValueAt("1", 0, 2));
        SwingUtilities.invokeLater(() -> campo(v, "btnCobrar", AbstractButton.class).doClick());
        pagar("10");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("El proceso ha sido efectuado con exito"));
        cerrarVisor();
        // One unit at 10.00 is invoiced from the order, 2 units stay pending and the table stays
        // occupied.
        assertEquals(new BigDecimal("10.00"), valor("select imp_total from ventas.tbl_facturacion where id_cotizapreventa = ?", c[0]));
        assertEquals(List.of(new BigDecimal("2.0000"), true), fila(consulta("select d.cantidad_pendiente, mc.ocupado from"
                + " ventas.tbl_detcotizapreventa d join ventas.tbl_mesacomanda mc using (id_cotizapreventa, id_sucursal)"
                + " where mc.id_mesacomanda = ?", c[1]), 0));
        // The TPV detail refreshes to show the 2.00 units left.
        Mensajes.esperar(() -> detalle().getRowCount() == 1 && "2.00".equals(detalle().getValueAt(0, 5)));
        operacion("btnPreventa"); // las comandas por cobrar muestran lo que falta cobrar
        frmSearchPreventas s = Pantalla.ventana(frmSearchPreventas.class);
        Pantalla.escribir(s, "txtFiltrar", valor("select serie || '-' || numero from ventas.tbl_cotizapreventa where id_cotizapreventa = ?",
                c[0]).toString());
        Mensajes.esperar(() -> campo(s, "tblGrid", JTable.class).getRowCount() == 1);
        // The search shows the remaining 2 x 10.00 = 20.00 in column 3.
        assertEquals("20.00", campo(s, "tblGrid", JTable.class).getValueAt(0, 3));
    }

    @Test
    void sinTurnoAbiertoNoCobra() throws Exception {
        Object[] c = comanda(8, plato("SOPA CRIOLLA", "8.00"), 1, "8.00");
        abrir(false);
        mesa(8, 1);
        SwingUtilities.invokeLater(() -> campo(f, "btnCobrar", AbstractButton.class).doClick());
        // The payment window is still used, but without an open shift the sale is refused with a
        // message and no invoice is written.
        pagar("10");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Verifique que su turno de caja este aperturado"));
        assertEquals(0, consulta("select 1 from ventas.tbl_facturacion where id_mesacomanda = ?", c[1]).getRowCount());
    }

    @Test
    void controlesDeEntrada() throws Exception {
        String[] te = plato("TE", "3.00");
        abrir(true);
        // F4 with an empty detail is refused with a message about loading at least one line.
        Pantalla.tecla(campo(f, "txtCodigo", Component.class), KeyEvent.VK_F4);
        Mensajes.esperar(() -> Mensajes.TEXTOS.stream().anyMatch(t -> t.startsWith("Para registrar una comanda debe cargar al menos un detalle")));
        // Adding a dish before any table is chosen gives "Seleccione una Mesa".
        pedir(te, "1");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Seleccione una Mesa"));
        // Changing table with no active order gives a message, and the dialog is then closed by
        // hand.
        operacion("btnCambiaMesa");
        frmCambiarMesa cambio = Pantalla.ventana(frmCambiarMesa.class);
        Pantalla.pulsar(cambio, "btnCambiar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("La mesa activa no tiene una comanda abierta"));
        SwingUtilities.invokeAndWait(cambio::dispose);
        // Table 2 is tapped while free, then an order is inserted for it behind the window. Saving
        // the new order is refused, so only the inserted line exists for the dish, giving a count
        // of 1.
        mesa(2, 0);
        comanda(2, te, 1, "3.00");
        pedir(te, "1");
        frmSeleccionaClienteTpv s = datosComanda();
        Pantalla.pulsar(s, "btnAceptar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.stream().anyMatch(t -> t.contains("La mesa 2 no existe o ya tiene una comanda abierta")));
        assertEquals(1L, valor("select count(*) from ventas.tbl_detcotizapreventa where id_producto = ?", te[0]));
    }
}
