/*
 * Drives the touch credit dialog, which splits a sale into instalments, and checks the plan it
 * builds and what it returns. abrir opens the dialog on the event thread with today's date and the
 * amount, then waits for the document number and the currency combo. btbAdd generates the plan
 * into ModelCreditos, grabar confirms it through jButton1 and the shared aceptar, and the test
 * reads CabCreditos and getData once the dialog is hidden. Windows left open are disposed after
 * each test.
 */
package vista.gui.restaurant.Operaciones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static vista.gui.restaurant.Operaciones.frmNewVisorPagosTouchTest.aceptar;

import java.awt.Window;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;

/** Plan de credito de una venta tactil (mensual o por dias) y lo que el dialogo devuelve al TPV; los controles de entrada. */
class frmVisorTouchCreditosTest {

    @BeforeAll
    static void sesion() throws Exception {
        Sesion.ingresar();
    }

    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof javax.swing.JDialog && w.isDisplayable()) {
                    w.dispose();
                }
            }
        });
    }

    private static frmVisorTouchCreditos abrir(String importe) throws Exception {
        Mensajes.limpiar();
        SwingUtilities.invokeLater(() -> {
            // invokeLater keeps the test thread free while the dialog is showing; the date passed
            // in is today, which the plan's instalment dates start from.
            frmVisorTouchCreditos f = new frmVisorTouchCreditos(null, true, new java.util.Date(),
                    new java.util.HashMap<>(Map.of("Importe", importe)));
            f.pack();
            f.setVisible(true);
        });
        frmVisorTouchCreditos v = Pantalla.ventana(frmVisorTouchCreditos.class);
        // Both conditions must hold: the number has been loaded and the cboMoneda field already
        // exists.
        Mensajes.esperar(() -> !Pantalla.texto(v, "txtNumero").isEmpty() && campo(v, "cboMoneda", Object.class) != null);
        return v;
    }

    /** Cuotas del plan: numero, fecha, capital y saldo. */
    private static List<List<Object>> plan(frmVisorTouchCreditos v) {
        List<List<Object>> l = new ArrayList<>();
        for (int i = 0; i < v.ModelCreditos.getRowCount(); i++) {
            // Column 1 holds a Timestamp, reduced to its date; columns 2 and 6 are the capital and
            // the balance left after that instalment.
            l.add(List.of(v.ModelCreditos.getValueAt(i, 0), ((Timestamp) v.ModelCreditos.getValueAt(i, 1)).toLocalDateTime().toLocalDate(),
                    v.ModelCreditos.getValueAt(i, 2), v.ModelCreditos.getValueAt(i, 6)));
        }
        return l;
    }

    private static void grabar(frmVisorTouchCreditos v) throws Exception {
        // The click is posted later because it raises a confirmation box, which aceptar answers
        // before the wait for the dialog to close.
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        aceptar();
        Mensajes.esperar(() -> !v.isShowing());
    }

    @Test
    void planMensualAUnCliente() throws Exception {
        frmVisorTouchCreditos v = abrir("300.00");
        Pantalla.escribir(v, "txtDoccliente", "20512345678");
        // Looking up the client by document fills its address; the test waits for that address
        // before building the plan.
        Pantalla.pulsar(v, "tbnAgregar2");
        Mensajes.esperar(() -> "AV. AREQUIPA 1450 - LIMA".equals(campo(v, "cmbDireccion", JComboBox.class).getSelectedItem()));
        Pantalla.escribir(v, "txtPeriodopagos", "3");
        Pantalla.pulsar(v, "btbAdd");
        LocalDate hoy = LocalDate.now();
        // 300.00 in 3 monthly instalments gives 100.00 each, leaving balances of 200.00, 100.00
        // and 0.00, due one, two and three months from today.
        assertEquals(List.of(List.of("001", hoy.plusMonths(1), "100.00", "200.00"), List.of("002", hoy.plusMonths(2), "100.00", "100.00"),
                List.of("003", hoy.plusMonths(3), "100.00", "0.00")), plan(v));
        grabar(v);
        assertEquals(1, v.op_ok);
        // A monthly plan is stored with an interval of 30 days.
        assertEquals(List.of("300.00", "3", "100.00", "30", "300.00"), List.of(v.CabCreditos.get("Credito"), v.CabCreditos.get("Periodopagos"),
                v.CabCreditos.get("MontoCuota"), v.CabCreditos.get("IntervaloDias"), v.CabCreditos.get("TotCapital")));
        Map<String, Object> d = v.getData();
        assertEquals(List.of("1", "F001", "2", "20512345678", "300.00", ""), List.of(d.get("ComprobanteId"), d.get("Serie"),
                d.get("ClienteId"), d.get("NroDocIndetidad"), d.get("ImpCobrar"), d.get("Impresora")));
    }

    @Test
    void planPorDias() throws Exception {
        frmVisorTouchCreditos v = abrir("100.00");
        // chkDias switches to instalments spaced by txtIntervaloDias instead of by month.
        SwingUtilities.invokeAndWait(() -> campo(v, "chkDias", JCheckBox.class).setSelected(true));
        Pantalla.escribir(v, "txtPeriodopagos", "2");
        Pantalla.escribir(v, "txtIntervaloDias", "15");
        Pantalla.pulsar(v, "btbAdd");
        LocalDate hoy = LocalDate.now();
        // 100.00 in 2 instalments every 15 days: 50.00 each, due 15 and 30 days from today.
        assertEquals(List.of(List.of("001", hoy.plusDays(15), "50.00", "50.00"), List.of("002", hoy.plusDays(30), "50.00", "0.00")), plan(v));
        grabar(v);
        assertEquals(List.of("2", "15", "50.00"), List.of(v.CabCreditos.get("Periodopagos"), v.CabCreditos.get("IntervaloDias"),
                v.CabCreditos.get("MontoCuota")));
    }

    @Test
    void controlesDeEntrada() throws Exception {
        frmVisorTouchCreditos v = abrir("100.00");
        // The checks run in order: period, interest rate, day interval. Each field is filled
        // before the next check is reached.
        Pantalla.pulsar(v, "btbAdd");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("El periodo d epagos esta vacion"));
        Pantalla.escribir(v, "txtPeriodopagos", "2");
        Pantalla.escribir(v, "txtTasaInteres", "");
        Pantalla.pulsar(v, "btbAdd");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("La tasa de interes esta en blanco"));
        Pantalla.escribir(v, "txtTasaInteres", "0.00");
        Pantalla.escribir(v, "txtIntervaloDias", "");
        Pantalla.pulsar(v, "btbAdd");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("El intervalo de dias esta en blanco"));
        Pantalla.escribir(v, "txtIntervaloDias", "30");
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        // Saving without a generated plan is refused and the detail grid stays empty.
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Verifique que las cuotas del credito este generado correctamente"));
        assertEquals(0, campo(v, "tblGridDetalle", JTable.class).getRowCount());
        Pantalla.pulsar(v, "jButton2");
        // jButton2 leaves without saving, so op_ok stays 0.
        assertEquals(0, v.op_ok);
    }
}
