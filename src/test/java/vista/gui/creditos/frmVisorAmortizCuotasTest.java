/*
 * Runs the installment-collection screen end to end against the database. Each test creates a
 * client and a credit sale through the Cuotas helpers and logs in, with or without an open cash
 * shift. It then opens the screen through the menu and the client picker, adds payment lines,
 * saves, and checks the rows written to the payment and cash tables. The fields principal and v
 * are filled by ingresar and abrir, so the order is ingresar, then abrir, then pagar, then grabar.
 * cerrar closes open shifts and disposes windows after every test.
 */
package vista.gui.creditos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static soporte.Pantalla.campo;
import static vista.gui.creditos.Cuotas.consulta;
import static vista.gui.creditos.Cuotas.fila;
import static vista.gui.creditos.Cuotas.valor;

import Security.frmLoginAutorice;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.List;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;
import vista.gui.listados.frmListarClientes;

/** Cobro de cuotas: el menu elige al cliente y abre el visor con sus cuotas pendientes; Grabar cobra en la caja abierta. */
class frmVisorAmortizCuotasTest {

    /**
     * Main window returned by the login; abrir needs it to find the menu option.
     */
    private VentanaPrincipal principal;
    /**
     * Collection screen found by abrir; every other helper reads and writes its controls through
     * this field.
     */
    private frmVisorAmortizCuotas v;

    /** Ingresa con el turno de caja abierto o no (el turno se lee al ingresar). */
    private void ingresar(boolean turno) throws Exception {
        // The shift row goes in before Sesion.ingresar; inserting it afterwards would leave the
        // session without an open shift.
        if (turno) {
            consulta("insert into caja.tbl_liquidacion (id_cajabanco, id_turno, id_persona, id_usuario, id_sucursal, id_moneda, fecha,"
                    + " imp_apertura) values (1, 1, 1, 1, 1, 1, current_date, 0) returning 1");
        }
        principal = Sesion.ingresar("ADMIN", "admin");
        // Clears earlier messages so later waits on Mensajes.TEXTOS only match what this test
        // produced.
        Mensajes.limpiar();
    }

    @AfterEach
    void cerrar() throws Exception {
        // Closes every liquidation left open so the next test starts with no open shift;
        // sinCajaAbiertaNoCobra depends on this.
        consulta("update caja.tbl_liquidacion set cerrada = true where not cerrada returning 1");
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                // Keeps only the frmLogin frame and disposes everything else, including dialogs a
                // failed test left open. The pattern-matching instanceof needs Java 16 or later.
                if (w.isDisplayable() && !(w instanceof javax.swing.JFrame jf && jf.getClass().getSimpleName().equals("frmLogin"))) {
                    w.dispose();
                }
            }
        });
    }

    /** Abre el cobro de cuotas del menu para el cliente y espera la serie y el numero del recibo. */
    private void abrir(String[] cliente) throws Exception {
        // invokeLater leaves the test thread free to drive the client picker the click opens;
        // invokeAndWait would block until the click handler returned.
        SwingUtilities.invokeLater(() -> Sesion.opcion(principal, "Cobro de cuotas").doClick());
        Pantalla.elegir(Pantalla.ventana(frmListarClientes.class), "txtFiltrar", cliente[1]);
        v = Pantalla.ventana(frmVisorAmortizCuotas.class);
        // A selected currency and a filled receipt number are taken as the sign that the screen
        // has finished loading the client's installments.
        Mensajes.esperar(() -> campo(v, "cboMoneda", Object.class) != null && !Pantalla.texto(v, "txtNumero").isBlank());
        // Enters collector id 1 and presses Enter; the wait checks that the lookup filled in that
        // user's name.
        Pantalla.escribir(v, "txtIdPersonal", "1");
        Pantalla.tecla(campo(v, "txtIdPersonal", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> Pantalla.texto(v, "txtNompersonal").equals("ADMINISTRADOR DEL SISTEMA"));
    }

    /** Agrega una linea de pago en efectivo por el importe, con lo recibido. */
    private void pagar(String importe, String recibido) throws Exception {
        JTable grid = campo(v, "tblGrid", JTable.class);
        // Row count before the payment, so the wait below ends only when exactly one new payment
        // line is added.
        int filas = grid.getRowCount();
        Pantalla.escribir(v, "txtImporteCobrar", importe);
        Pantalla.escribir(v, "txtImporteRecibido", recibido);
        Pantalla.tecla(campo(v, "txtImporteRecibido", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> grid.getRowCount() == filas + 1);
    }

    private void grabar() throws Exception {
        // The click runs later on the event thread; the method waits for the success message
        // instead of the click.
        SwingUtilities.invokeLater(() -> campo(v, "btnGrabar", javax.swing.AbstractButton.class).doClick());
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Proceso efectuado con exito"));
    }

    /**
     * Lists the sale's paid installments as {installment number, amount paid, late fee}, ordered
     * by installment; the list is empty when nothing was collected.
     */
    private static List<List<Object>> pagos(long venta) throws Exception {
        TableModel.ListTableModel t = consulta("select c.cuota, p.imp_pago, p.imp_mora from ventas.tbl_pagocuota p join"
                + " ventas.tbl_cuotaventa c on c.id_cuota = p.id_cuota join ventas.tbl_creditoventa cr on cr.id_credito = c.id_credito"
                + " where cr.id_facturacion = ? order by c.cuota", venta);
        return java.util.stream.IntStream.range(0, t.getRowCount()).mapToObj(i -> fila(t, i)).toList();
    }

    @Test
    void cobroEnEfectivoAbonaLasCuotasMasAntiguasYBajaLoQueDebe() throws Exception {
        // Two installments of 100.00, created with 30 and 60, give 200.00 of used credit before
        // any payment.
        String[] cliente = Cuotas.cliente("COMERCIAL CUOTAS");
        long venta = Cuotas.venta(cliente, "50.00", new Object[][]{{"100.00", 30}, {"100.00", 60}});
        assertEquals(new BigDecimal("200.00"), valor("select imp_utilizado from v_credito_utilizado where id_cliente = ?", cliente[0]));
        ingresar(true);
        abrir(cliente);
        // The label sums both pending installments: 100.00 + 100.00 = 200.00.
        assertEquals("200.00", campo(v, "lblImporteCobrar", JLabel.class).getText());
        pagar("150.00", "200.00");
        // The screen shows the change as negative, 150.00 - 200.00 = -50.00, but the detail row
        // below stores it as the positive 50.00.
        assertEquals("-50.00", Pantalla.texto(v, "txtTotalVuelto"));
        grabar();
        // One cash movement row is expected per sale payment; max reduces the subquery to a single
        // id even though two installment payments point to it.
        List<Object> mov = fila(consulta("select m.imp_movimiento, m.id_tranzaccion, m.id_concepto, m.serie, m.id_persona::text,"
                + " m.id_vendedor, d.id_formapago, d.imp_recibido, d.imp_vuelto from caja.tbl_movcaja m join caja.tbl_detmovpago d on d.id_movcaja ="
                + " m.id_movcaja where m.id_movcaja = (select max(p.id_movcaja) from ventas.tbl_pagocuota p join ventas.tbl_cuotaventa c"
                + " on c.id_cuota = p.id_cuota join ventas.tbl_creditoventa cr on cr.id_credito = c.id_credito where cr.id_facturacion = ?)",
                venta), 0);
        assertEquals(List.of(new BigDecimal("150.00"), 32, "6607", "0001", cliente[0], 1, "01", new BigDecimal("200.00"),
                new BigDecimal("50.00")), mov);
        // The 150.00 is applied to the oldest installment first: 100.00 clears 001 and the
        // remaining 50.00 goes to 002.
        assertEquals(List.of(List.of("001", new BigDecimal("100.00"), new BigDecimal("0.00")),
                List.of("002", new BigDecimal("50.00"), new BigDecimal("0.00"))), pagos(venta));
        // Used credit falls by the amount collected: 200.00 - 150.00 = 50.00.
        assertEquals(new BigDecimal("50.00"), valor("select imp_utilizado from v_credito_utilizado where id_cliente = ?", cliente[0]));
    }

    @Test
    void cobroPorDepositoEnLaCuentaDelBancoConOtroConcepto() throws Exception {
        String[] cliente = Cuotas.cliente("DISTRIBUIDORA DEPOSITO");
        long venta = Cuotas.venta(cliente, "0.00", new Object[][]{{"120.00", 30}});
        ingresar(true);
        abrir(cliente);
        // F1 on the concept box opens the concept picker; choosing the entry fills in code 040.
        Pantalla.tecla(campo(v, "txtIdconcepto", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(vista.gui.listados.frmListconceptos.class), "txtFiltrar", "INGRESOS DIVERSOS");
        Mensajes.esperar(() -> Pantalla.texto(v, "txtIdconcepto").equals("040"));
        SwingUtilities.invokeAndWait(() -> campo(v, "cmbFPago", javax.swing.JComboBox.class).setSelectedItem("DEPOSITO"));
        Pantalla.escribir(v, "txtImporteCobrar", "120.00");
        Pantalla.escribir(v, "txtImporteRecibido", "120.00");
        Pantalla.tecla(campo(v, "txtImporteRecibido", Component.class), KeyEvent.VK_ENTER);
        // A deposit without an operation number is rejected with this prompt, and no payment line
        // is added.
        Mensajes.esperar(() -> campo(v, "lblMensaje", JLabel.class).getText().equals("INGRESE EL NRO DE OPERACIÓN"));
        assertEquals(0, campo(v, "tblGrid", JTable.class).getRowCount());
        Pantalla.escribir(v, "txtNroOperacion", "OP-" + Cuotas.MARCA);
        pagar("120.00", "120.00");
        grabar();
        // The saved detail carries the chosen concept, the payment form, bank, operation number
        // and account of the deposit.
        assertEquals(List.of("040", "03", 2, "OP-" + Cuotas.MARCA, 1), fila(consulta("select m.id_concepto, d.id_formapago, d.id_banco,"
                + " d.nro_operacion, d.id_cuenta from caja.tbl_movcaja m join caja.tbl_detmovpago d on d.id_movcaja = m.id_movcaja where"
                + " m.id_movcaja = (select p.id_movcaja from ventas.tbl_pagocuota p join ventas.tbl_cuotaventa c on c.id_cuota = p.id_cuota"
                + " join ventas.tbl_creditoventa cr on cr.id_credito = c.id_credito where cr.id_facturacion = ?)", venta), 0));
        assertEquals(List.of(List.of("001", new BigDecimal("120.00"), new BigDecimal("0.00"))), pagos(venta));
    }

    @Test
    void laMoraSeRecalculaALaFechaDelCobroYSeCobra() throws Exception {
        String[] cliente = Cuotas.cliente("FERRETERIA MORA");
        // A single installment created with -10, which shows a late fee as soon as the screen
        // opens.
        long venta = Cuotas.venta(cliente, "0.00", new Object[][]{{"100.00", -10}});
        ingresar(true);
        abrir(cliente);
        // Opened today, the fee is 1.00 and the total to collect is 100.00 + 1.00 = 101.00.
        assertEquals("1.00", Pantalla.texto(v, "txtMora"));
        assertEquals("101.00", Pantalla.texto(v, "txtImporteCobrar"));
        // Moving the collection date 5 days later and pressing Enter on the fee box recalculates
        // the fee to that date, raising it to 1.50 and the total to 101.50.
        SwingUtilities.invokeAndWait(() -> campo(v, "txtFecMovimiento", com.toedter.calendar.JDateChooser.class)
                .setDate(java.sql.Date.valueOf(java.time.LocalDate.now().plusDays(5))));
        Pantalla.tecla(campo(v, "txtMora", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> Pantalla.texto(v, "txtImporteCobrar").equals("101.50"));
        pagar("101.50", "101.50");
        grabar();
        // The fee is stored apart from the principal: 100.00 paid and 1.50 of late fee.
        assertEquals(List.of(List.of("001", new BigDecimal("100.00"), new BigDecimal("1.50"))), pagos(venta));
        // Used credit drops to 0.00, so the late fee is not counted against the credit.
        assertEquals(new BigDecimal("0.00"), valor("select imp_utilizado from v_credito_utilizado where id_cliente = ?", cliente[0]));
    }

    @Test
    void quienAutorizaPuedeCambiarLaMora() throws Exception {
        String[] cliente = Cuotas.cliente("BODEGA AUTORIZA");
        long venta = Cuotas.venta(cliente, "0.00", new Object[][]{{"100.00", -10}});
        ingresar(true);
        abrir(cliente);
        JTextComponent mora = campo(v, "txtMora", JTextComponent.class);
        // The fee box starts read-only; only an authorised user can unlock it.
        assertFalse(mora.isEditable());
        // A double click (click count 2) opens the authorisation dialog; invokeLater lets the test
        // drive that dialog while it is open.
        SwingUtilities.invokeLater(() -> mora.dispatchEvent(new MouseEvent(mora, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                5, 5, 2, false)));
        frmLoginAutorice a = Pantalla.ventana(frmLoginAutorice.class);
        Pantalla.escribir(a, "txtUsuario", "ADMIN");
        Pantalla.escribir(a, "txtClave", "otra");
        Pantalla.pulsar(a, "btnAceptar");
        // A wrong password shows this message and keeps the dialog open for another try.
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Usuario o clave incorrectos, o el usuario no autoriza"));
        Pantalla.escribir(a, "txtClave", "admin");
        Pantalla.pulsar(a, "btnAceptar");
        Mensajes.esperar(mora::isEditable);
        Pantalla.escribir(v, "txtMora", "0.00");
        // Setting the fee to 0.00 brings the total back to the bare installment, 100.00.
        assertEquals("100.00", Pantalla.texto(v, "txtImporteCobrar"));
        pagar("100.00", "100.00");
        grabar();
        assertEquals(List.of(List.of("001", new BigDecimal("100.00"), new BigDecimal("0.00"))), pagos(venta));
        // The movement records the user who authorised the change, here user 1.
        assertEquals(1, valor("select id_usuario_autoriza from caja.tbl_movcaja m join ventas.tbl_pagocuota p on p.id_movcaja ="
                + " m.id_movcaja join ventas.tbl_cuotaventa c on c.id_cuota = p.id_cuota join ventas.tbl_creditoventa cr on cr.id_credito"
                + " = c.id_credito where cr.id_facturacion = ?", venta));
    }

    @Test
    void sinCobrarMoraConAutorizacionNoLaCobra() throws Exception {
        String[] cliente = Cuotas.cliente("BODEGA SIN MORA");
        long venta = Cuotas.venta(cliente, "0.00", new Object[][]{{"100.00", -10}});
        ingresar(true);
        abrir(cliente);
        // Unchecking the fee option also asks for authorisation; once approved, the total falls to
        // the installment alone.
        SwingUtilities.invokeLater(() -> campo(v, "chkGeneraMora", javax.swing.AbstractButton.class).doClick());
        frmLoginAutorice a = Pantalla.ventana(frmLoginAutorice.class);
        Pantalla.escribir(a, "txtUsuario", "ADMIN");
        Pantalla.escribir(a, "txtClave", "admin");
        Pantalla.pulsar(a, "btnAceptar");
        Mensajes.esperar(() -> Pantalla.texto(v, "txtImporteCobrar").equals("100.00"));
        pagar("100.00", "100.00");
        grabar();
        assertEquals(List.of(List.of("001", new BigDecimal("100.00"), new BigDecimal("0.00"))), pagos(venta));
    }

    @Test
    void sinCajaAbiertaNoCobra() throws Exception {
        String[] cliente = Cuotas.cliente("TALLER SIN CAJA");
        long venta = Cuotas.venta(cliente, "0.00", new Object[][]{{"80.00", 30}});
        // No shift is opened, yet the payment line can still be added; only saving checks the cash
        // shift.
        ingresar(false);
        abrir(cliente);
        pagar("80.00", "80.00");
        SwingUtilities.invokeLater(() -> campo(v, "btnGrabar", javax.swing.AbstractButton.class).doClick());
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Verifique que la caja este aperturado corectamente"));
        // The refused save writes no installment payment.
        assertEquals(List.of(), pagos(venta));
    }

    @Test
    void unPagoMayorQueLaCuotaNoSeAcepta() throws Exception {
        String[] cliente = Cuotas.cliente("LIBRERIA EXCESO");
        long venta = Cuotas.venta(cliente, "0.00", new Object[][]{{"80.00", 30}});
        ingresar(true);
        abrir(cliente);
        // 90.00 is more than the 80.00 installment, so typing it raises the warning at once.
        Pantalla.escribir(v, "txtImporteCobrar", "90.00");
        Mensajes.esperar(() -> Mensajes.TEXTOS.stream().anyMatch(t -> t.startsWith("EL MONTO AMORTIZADO\nNO PUEDE SER MAYOR")));
        Pantalla.escribir(v, "txtImporteRecibido", "90.00");
        Pantalla.tecla(campo(v, "txtImporteRecibido", Component.class), KeyEvent.VK_ENTER);
        // The screen resets the amount to 0.00 and adds no line, so nothing can be saved.
        Mensajes.esperar(() -> Pantalla.texto(v, "txtImporteCobrar").equals("0.00"));
        assertEquals(0, campo(v, "tblGrid", JTable.class).getRowCount());
        assertEquals(List.of(), pagos(venta));
    }
}
