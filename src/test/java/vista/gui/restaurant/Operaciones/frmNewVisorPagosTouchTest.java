/*
 * Drives the touch payment dialog through Swing from the test thread and checks what it hands
 * back. Each test opens it with abrir, records payments with pagar, confirms with jButton1 and
 * then aceptar on the confirmation box, and reads getData and the payments model once the dialog
 * is hidden. Actions that bring up another window are posted with invokeLater, so the test thread
 * stays free to find and work that window; plain field changes use invokeAndWait. Mensajes is
 * cleared on each open and collects the messages shown, and cerrar disposes leftover dialogs after
 * every test. aceptar is also reused by the credit dialog tests.
 */
package vista.gui.restaurant.Operaciones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static soporte.Pantalla.campo;

import Components.JOptionMessage;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.gui.listados.frmSearchClientesTouch;
import vista.gui.mantenimiento.frmNewPersona;

/** Cobro de una venta tactil: pagos, vuelto, cliente y lo que el dialogo devuelve al TPV; los controles de entrada. */
class frmNewVisorPagosTouchTest {

    @BeforeAll
    static void sesion() throws Exception {
        // Logs in once for the whole class, because the dialogs read session data when they load.
        Sesion.ingresar();
    }

    @AfterEach
    void cerrar() throws Exception {
        // Runs on the event thread and waits, so no dialog from one test is still open when the
        // next test looks windows up by class.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof javax.swing.JDialog && w.isDisplayable()) {
                    w.dispose();
                }
            }
        });
    }

    /** Abre el dialogo como el TPV (importe a cobrar) y elige el comprobante; espera su serie y numero. */
    static frmNewVisorPagosTouch abrir(String importe, String comprobante) throws Exception {
        Mensajes.limpiar();
        // invokeLater rather than invokeAndWait, so the test thread goes on while the dialog is
        // showing and can drive it.
        SwingUtilities.invokeLater(() -> {
            frmNewVisorPagosTouch f = new frmNewVisorPagosTouch(null, true, new java.util.HashMap<>(Map.of("Importe", importe)));
            f.pack();
            f.setVisible(true);
        });
        frmNewVisorPagosTouch v = Pantalla.ventana(frmNewVisorPagosTouch.class);
        // The first wait holds until txtNumero no longer shows that literal. Clearing it before
        // picking the comprobante lets the second wait tell when the number for the chosen
        // comprobante has been filled in.
        Mensajes.esperar(() -> !Pantalla.texto(v, "txtNumero").equals("1234567"));
        SwingUtilities.invokeAndWait(() -> {
            campo(v, "txtNumero", javax.swing.JTextField.class).setText("");
            campo(v, "cmbComprobante", JComboBox.class).setSelectedItem(comprobante);
        });
        Mensajes.esperar(() -> !Pantalla.texto(v, "txtNumero").isEmpty());
        return v;
    }

    static void pagar(frmNewVisorPagosTouch v, String importe) throws Exception {
        JTable pagos = campo(v, "tblGrid", JTable.class);
        // The row count is taken before typing, so the wait can detect the one new row that Enter
        // adds.
        int filas = pagos.getRowCount();
        Pantalla.escribir(v, "txtImporteRecibido", importe);
        Pantalla.tecla(campo(v, "txtImporteRecibido", Component.class), KeyEvent.VK_ENTER);
        // Returns either when a payment row was added or when a message was captured. A rejected
        // amount, such as the "0" in controlesDeEntrada, therefore ends the wait as well.
        Mensajes.esperar(() -> pagos.getRowCount() > filas || !Mensajes.TEXTOS.isEmpty());
    }

    static void aceptar() throws Exception {
        JOptionMessage m = Pantalla.ventana(JOptionMessage.class);
        // Clicked later on the event thread because the confirmation box may block until it is
        // answered.
        SwingUtilities.invokeLater(() -> boton(m, "Aceptar").doClick());
    }

    /**
     * Depth-first search over the component tree that returns the first button whose text equals
     * texto exactly, or null if none matches.
     */
    static AbstractButton boton(Container c, String texto) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton b && texto.equals(b.getText())) {
                return b;
            }
            // On a match inside a nested container the same search runs a second time to return
            // the button.
            if (k instanceof Container h && boton(h, texto) != null) {
                return boton(h, texto);
            }
        }
        return null;
    }

    private static List<Object> fila(frmNewVisorPagosTouch v, int i) {
        List<Object> l = new ArrayList<>();
        for (int j = 0; j < 6; j++) {
            // String.valueOf turns every cell into text, so a null cell compares as "null"; only
            // the first six columns are read.
            l.add(String.valueOf(v.getModelPayments().getValueAt(i, j)));
        }
        return l;
    }

    @Test
    void boletaAlContadoConVuelto() throws Exception {
        frmNewVisorPagosTouch v = abrir("50.00", "BVT");
        pagar(v, "60");
        // The change is the amount received minus the amount to collect: 60 - 50 = 10.00.
        assertEquals("10.00", Pantalla.texto(v, "txtVuelto"));
        // jButton1 confirms the payment; aceptar answers the confirmation box it raises, and the
        // dialog then closes.
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        aceptar();
        Mensajes.esperar(() -> !v.isShowing());
        assertEquals(1, v.Ok);
        Map<String, Object> d = v.getData();
        assertEquals(List.of("3", "B001", "000", "00000000", "CLIENTES VARIOS", "0", "50.00", "60.00", "10.00"),
                List.of(d.get("ComprobanteId"), d.get("Serie"), d.get("ClienteId"), d.get("NroDocIndetidad"), d.get("Cliente"),
                        d.get("DireccionId"), d.get("ImpCobrar"), d.get("ImpPagos"), d.get("ImpVuelto")));
        assertEquals("", d.get("Impresora"));
        // A single cash row holds the whole 60.00 received, not the 50.00 collected.
        assertEquals(List.of("01", "EFECTIVO", "60.00", "0", "1", ""), fila(v, 0));
    }

    @Test
    void facturaConClienteDelBuscadorEfectivoYTarjeta() throws Exception {
        frmNewVisorPagosTouch v = abrir("80.00", "FAC");
        Pantalla.escribir(v, "txtDoccliente", "999");
        // tbnAgregar2 opens the client search with 999 typed, and choosing "EL NORTE" there fills
        // the document, name and address.
        SwingUtilities.invokeLater(() -> campo(v, "tbnAgregar2", AbstractButton.class).doClick());
        Pantalla.elegir(Pantalla.ventana(frmSearchClientesTouch.class), "txtFiltrar", "EL NORTE");
        Mensajes.esperar(() -> "AV. AREQUIPA 1450 - LIMA".equals(campo(v, "cmbDireccion", JComboBox.class).getSelectedItem()));
        assertEquals("20512345678", Pantalla.texto(v, "txtDoccliente"));
        pagar(v, "30");
        // After 30 in cash, the received field is refilled with what is still owed: 80 - 30 =
        // 50.00.
        assertEquals("50.00", Pantalla.texto(v, "txtImporteRecibido"));
        SwingUtilities.invokeAndWait(() -> {
            campo(v, "cmbFPago", JComboBox.class).setSelectedItem("TARJETA");
            campo(v, "cmbTarjeta", JComboBox.class).setSelectedIndex(1);
        });
        Pantalla.escribir(v, "txtNroOperacion", "778899");
        SwingUtilities.invokeAndWait(() -> campo(v, "tbnAgregar1", AbstractButton.class).doClick());
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        aceptar();
        Mensajes.esperar(() -> !v.isShowing());
        Map<String, Object> d = v.getData();
        // Cash 30 plus card 50 makes ImpPagos 80.00, which covers the 80.00 exactly, so there is
        // no change.
        assertEquals(List.of("1", "F001", "2", "DISTRIBUIDORA EL NORTE S.A.C.", "AV. AREQUIPA 1450 - LIMA", "80.00", "0.00"),
                List.of(d.get("ComprobanteId"), d.get("Serie"), d.get("ClienteId"), d.get("Cliente"), d.get("Direccion"),
                        d.get("ImpPagos"), d.get("ImpVuelto")));
        assertEquals(List.of("01", "EFECTIVO", "30.00", "0", "1", ""), fila(v, 0));
        assertEquals("02", fila(v, 1).get(0));
        assertEquals("50.00", fila(v, 1).get(2));
        assertEquals("778899", fila(v, 1).get(5));
    }

    @Test
    void clienteNuevo() throws Exception {
        // Adds a value from 0 to 9999999 to 40000000, giving an 8-digit document from 40000000 to
        // 49999999 so repeated runs do not reuse the same one.
        String dni = String.valueOf(40000000 + System.nanoTime() % 10000000);
        frmNewVisorPagosTouch v = abrir("25.00", "BVT");
        SwingUtilities.invokeLater(() -> campo(v, "tbnAgregar3", AbstractButton.class).doClick());
        frmNewPersona p = Pantalla.ventana(frmNewPersona.class);
        Pantalla.escribir(p, "txtDocumento", dni);
        Pantalla.escribir(p, "txtNombre", "cliente mesa nueve");
        Pantalla.escribir(p, "txtDireccion", "jr. lima 9");
        SwingUtilities.invokeLater(() -> campo(p, "btnGrabar", AbstractButton.class).doClick());
        // The address is expected in upper case although it was typed in lower case; the same
        // holds for the name below.
        Mensajes.esperar(() -> "JR. LIMA 9".equals(campo(v, "cmbDireccion", JComboBox.class).getSelectedItem()));
        pagar(v, "25");
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        aceptar();
        Mensajes.esperar(() -> !v.isShowing());
        Map<String, Object> d = v.getData();
        // The client id returned must be the one the person form stored in ID_PERSONA.
        assertEquals(List.of(p.ID_PERSONA, dni, "CLIENTE MESA NUEVE", "JR. LIMA 9"),
                List.of(d.get("ClienteId"), d.get("NroDocIndetidad"), d.get("Cliente"), d.get("Direccion")));
    }

    @Test
    void controlesDeEntrada() throws Exception {
        frmNewVisorPagosTouch v = abrir("50.00", "FAC");
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        // Each check below depends on the previous one passing: no payment, a zero amount, then 30
        // of 50 collected.
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Ingrese el Importe a Cobrar"));
        pagar(v, "0");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("El monto ingresado es invalido"));
        pagar(v, "30");
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("El Importe recibido es menor que el Importe a cobrar"));
        // With 50 now paid, the next rejection comes from the factura needing a valid RUC for the
        // default client.
        pagar(v, "20");
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Debe ingresar un numero de RUC valido"));
        // Switching the payment form to TARJETA brings up two more checks in turn: a card type and
        // an operation number.
        SwingUtilities.invokeAndWait(() -> campo(v, "cmbFPago", JComboBox.class).setSelectedItem("TARJETA"));
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Debe seleccionar un tipo tipo tarjeta"));
        SwingUtilities.invokeAndWait(() -> campo(v, "cmbTarjeta", JComboBox.class).setSelectedIndex(1));
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Debe ingresar el numero de operacion"));
        Pantalla.escribir(v, "txtDoccliente", "999");
        SwingUtilities.invokeLater(() -> campo(v, "tbnAgregar2", AbstractButton.class).doClick());
        frmSearchClientesTouch s = Pantalla.ventana(frmSearchClientesTouch.class);
        Mensajes.esperar(() -> campo(s, "tblGrid", JTable.class).getRowCount() > 0);
        // Cancelling the search must leave the default client and the "-" address unchanged.
        SwingUtilities.invokeAndWait(() -> boton(s, "Cancelar").doClick());
        Mensajes.esperar(() -> !s.isShowing());
        // Pause so the event thread can finish what closing the search triggers before the fields
        // are read.
        Thread.sleep(500);
        assertEquals(List.of("CLIENTES VARIOS", "-"), List.of(Pantalla.texto(v, "txtNombre"),
                campo(v, "cmbDireccion", JComboBox.class).getSelectedItem()));
        SwingUtilities.invokeAndWait(() -> campo(v, "jButton2", AbstractButton.class).doClick());
        assertEquals(0, v.Ok);
        // jButton2 closes without accepting: Ok stays 0 and no payments model is returned.
        assertNull(v.getModelPayments());
    }
}
