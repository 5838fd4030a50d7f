/*
 * Drives the cash desk's miscellaneous movement window through the real main window and checks
 * what it writes to the database. Each test first calls turno, which opens a cash shift for user 1
 * and logs in as ADMIN. It then opens the window from its menu option and waits until the series
 * field shows 0002, which marks the window as ready. Database access goes through consulta, and
 * fila flattens the first row of a result. The after-each step closes every open shift and
 * disposes the windows, so a shift or window left by one test does not carry into the next.
 */
package vista.gui.caja;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;
import static soporte.Pantalla.pulsar;
import static soporte.Pantalla.tecla;
import static soporte.Pantalla.texto;

import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.List;
import java.util.stream.IntStream;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import util.Gutil;
import vista.VentanaPrincipal;

/** Caja → Nuevo movimiento diverso: ingresos y egresos con sus formas de pago, solo con turno abierto; y su edicion. */
class frmNewIngresosDiversosTest {

    /**
     * Set by turno and disposed unconditionally in cerrar, so every test has to call turno before
     * anything can fail.
     */
    private VentanaPrincipal principal;

    @AfterEach
    void cerrar() throws Exception {
        // Closes any shift still open, including one left by a failed test, so the next turno
        // works against a fresh shift.
        consulta("update caja.tbl_liquidacion set cerrada = true where not cerrada returning 1");
        // Disposal runs on the event thread, and the test waits for it, so the next test starts
        // with no leftover form windows.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof frmNewIngresosDiversos) {
                    w.dispose();
                }
            }
            principal.dispose();
        });
    }

    @Test
    void egresoEnEfectivoQuedaEnCajaComoImporteNegativoYSeEdita() throws Exception {
        turno();
        frmNewIngresosDiversos f = abrir("Nuevo movimiento diverso");
        // Kept to find the saved row and later to reopen the movement as "0002-" plus this number.
        String numero = texto(f, "txtNumero");
        // Ticking the outflow box turns the movement into an expense, which is why the stored
        // amount comes out negative below.
        pulsar(f, "chkIngSalidas");
        concepto(f, "GASTOS DIVERSOS");
        escribir(f, "txtGlosa", "COMPRA DE UTILES");
        // Set on the event thread because Swing components must be changed there.
        SwingUtilities.invokeAndWait(() -> campo(f, "cmbMoneda", JComboBox.class).setSelectedItem("DOLARES AMERICANOS"));
        // A cash line of 150 with 200 received, so the change stored below is 150 - 200 = -50.
        pago(f, "150", "200");
        assertEquals("150.00", texto(f, "txtTotImporte"));
        pulsar(f, "btnAceptar");
        assertEquals(List.of("Movimiento de caja efectuado con exito"), Mensajes.TEXTOS);
        // Joins the movement to its payment lines and finds it by comprobante 67, series 0002 and
        // the number the window showed.
        ListTableModel mov = consulta("select m.id_movcaja, m.imp_movimiento, m.id_concepto, m.glosa, m.id_tranzaccion, m.id_persona,"
                + " d.id_formapago, d.imp_cobrar, d.imp_recibido, d.imp_vuelto from caja.tbl_movcaja m join caja.tbl_detmovpago d"
                + " on d.id_movcaja = m.id_movcaja where m.id_comprobante = 67 and m.serie = '0002' and m.numero = ?", numero);
        // subList(1, 10) skips id_movcaja, and the null filter drops empty columns, so the
        // expected list holds only the values that are set. The movement amount is stored as
        // -150.00, while the payment line keeps 150 to collect and 200 received.
        assertEquals(List.of(new BigDecimal("-150.00"), "041", "COMPRA DE UTILES", 20, "01", new BigDecimal("150.00"),
                new BigDecimal("200.00"), new BigDecimal("-50.00")), fila(mov).subList(1, 10).stream()
                .filter(v -> v != null).toList());
        // The v_movdiversos_r view shows the same movement as a positive egreso of 150.00, the
        // opposite sign of the stored amount.
        assertEquals(List.of("EGRESO", "COMPRA DE UTILES", new BigDecimal("150.00")), fila(consulta("select 'EGRESO', glosa, egreso"
                + " from v_movdiversos_r where id_movcaja = ?", mov.getValueAt(0, 0))));

        // Set before the click so that the edit option loads the document "0002-" plus the saved
        // number.
        Mensajes.entrada = "0002-" + numero;
        // invokeLater leaves the test thread free to wait for the window that the click opens.
        SwingUtilities.invokeLater(() -> Sesion.opcion(principal, "Editar movimiento diverso").doClick());
        frmNewIngresosDiversos e = Pantalla.ventana(frmNewIngresosDiversos.class);
        JTable pagos = campo(e, "tblGrid", JTable.class);
        // The data loads after the window appears, so the test waits for the single payment line
        // and the glosa before it reads any fields.
        Mensajes.esperar(() -> pagos.getRowCount() == 1 && "COMPRA DE UTILES".equals(texto(e, "txtGlosa")));
        assertEquals(List.of(numero, "GASTOS DIVERSOS", "150.00"), List.of(texto(e, "txtNumero"), texto(e, "txtConcepto"),
                texto(e, "txtTotImporte")));
        escribir(e, "txtGlosa", "COMPRA DE UTILES Y TINTA"); // solo la glosa: sigue siendo un egreso en dolares
        pulsar(e, "btnAceptar");
        // After the edit the amount is still -150.00 with currency 2, and count(*) comes back as
        // 1L, a long. So saving the edit left exactly one payment line.
        assertEquals(List.of(new BigDecimal("-150.00"), 2, "COMPRA DE UTILES Y TINTA", 1L), fila(consulta("select imp_movimiento, id_moneda, glosa,"
                + " (select count(*) from caja.tbl_detmovpago d where d.id_movcaja = m.id_movcaja) from caja.tbl_movcaja m"
                + " where id_movcaja = ?", mov.getValueAt(0, 0))));
    }

    @Test
    void sinPagosConPagoCortoOSinTurnoNoGraba() throws Exception {
        turno();
        frmNewIngresosDiversos f = abrir("Nuevo movimiento diverso");
        String numero = texto(f, "txtNumero");
        concepto(f, "INGRESOS DIVERSOS");
        // Accepting with no payment lines raises the first expected message.
        pulsar(f, "btnAceptar");
        // Receiving 80 against 100 raises the change message, and the row count of 0 then shows
        // that the line was not added.
        pago(f, "100", "80");
        assertEquals(0, campo(f, "tblGrid", JTable.class).getRowCount());
        // Closes the shift behind the open window, so the next accept must fail on the shift check
        // even with a valid payment.
        consulta("update caja.tbl_liquidacion set cerrada = true where not cerrada returning 1");
        // 100 received against 100 leaves zero change, so this line is accepted.
        pago(f, "100", "100");
        pulsar(f, "btnAceptar");
        // The three messages appear in the order the three attempts raised them.
        assertEquals(List.of("Ingrese las formas de pago del movimiento",
                "el valor del vuelto no pude ser mayor a cero, \nverifique este corretamente ingresado  el importe recibido",
                "No tiene un turno de caja abierto"), Mensajes.TEXTOS);
        // Nothing was saved under the window's number.
        assertEquals(0, consulta("select 1 from caja.tbl_movcaja where id_comprobante = 67 and numero = ?", numero).getRowCount());
    }

    @Test
    void muestraElTipoDeCambioDelDia() throws Exception {
        turno();
        frmNewIngresosDiversos f = abrir("Nuevo movimiento diverso");
        // Latest exchange rate by date, with ties broken by the highest id. It is read as text so
        // that FormatMoney formats it the same way the label does.
        String venta = consulta("select venta::text from v_tipocambio order by fecha desc, id_tipocambio desc limit 1")
                .getValueAt(0, 0).toString();
        assertEquals(new Gutil().FormatMoney(venta), campo(f, "txtTipoCambio", JLabel.class).getText());
    }

    /** Abre el turno del colaborador del usuario ADMIN (si no lo tiene) e ingresa. */
    private void turno() throws Exception {
        // Takes the person and user from user 1's row, with branch 1, currency 1, today's date and
        // an opening amount of 0.
        consulta("insert into caja.tbl_liquidacion (id_cajabanco, id_turno, id_persona, id_usuario, id_sucursal, id_moneda, fecha,"
                + " imp_apertura) select 1, 1, id_persona, id_usuario, 1, 1, current_date, 0 from seguridad.tbl_usuario"
                + " where id_usuario = 1 returning 1");
        // Clears earlier messages so that assertions on Mensajes.TEXTOS see only this test's.
        Mensajes.limpiar();
        principal = Sesion.ingresar("ADMIN", "admin");
    }

    private frmNewIngresosDiversos abrir(String opcion) throws Exception {
        // The click runs later on the event thread, so the test thread can go on to find the
        // window.
        SwingUtilities.invokeLater(() -> Sesion.opcion(principal, opcion).doClick());
        frmNewIngresosDiversos f = Pantalla.ventana(frmNewIngresosDiversos.class);
        // The series 0002 appears once the window has loaded its numbering, and the test uses that
        // as its ready signal.
        Mensajes.esperar(() -> "0002".equals(texto(f, "txtSerie")));
        return f;
    }

    /** Escribe el concepto y lo elige en su lista desplegable (flecha abajo y Enter). */
    private static void concepto(frmNewIngresosDiversos f, String concepto) throws Exception {
        escribir(f, "txtConcepto", concepto);
        JTable lista = campo(f, "tblGridConcepto", JTable.class);
        // Waits until the filtered list holds exactly one row with this concept in column 1.
        Mensajes.esperar(() -> lista.getRowCount() == 1 && concepto.equals(lista.getValueAt(0, 1)));
        // Down arrow in the text field moves into the list, and the next wait confirms that row 0
        // is selected.
        tecla(campo(f, "txtConcepto", java.awt.Component.class), KeyEvent.VK_DOWN);
        Mensajes.esperar(() -> lista.getSelectedRow() == 0);
        tecla(lista, KeyEvent.VK_ENTER);
        // A filled product code shows that the concept was accepted.
        Mensajes.esperar(() -> !texto(f, "txtCodProducto").isEmpty());
    }

    /** Linea de pago en efectivo, soles: importe, lo recibido y Enter. */
    private static void pago(frmNewIngresosDiversos f, String importe, String recibido) throws Exception {
        escribir(f, "txtImporteCobrar", importe);
        escribir(f, "txtImporteRecibido", recibido);
        tecla(campo(f, "txtImporteRecibido", java.awt.Component.class), KeyEvent.VK_ENTER);
        // Waiting for an empty task lets every event queued by the Enter key finish before the
        // test reads the grid.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static List<Object> fila(ListTableModel t) {
        // Only row 0; with no rows, getValueAt fails.
        return IntStream.range(0, t.getColumnCount()).mapToObj(c -> t.getValueAt(0, c)).toList();
    }

    private static ListTableModel consulta(String sql, Object... parametros) throws Exception {
        // Opens a new DataSet for each call, using Gutil's connection parameters, and passes the
        // parameters to the statement.
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
    }
}
