/*
 * Drives the frmIngValesVarios window through Swing. The window records a run of consecutive
 * voucher numbers, Desde to Hasta, that all share one header and one set of lines. Each test
 * checks the rows saved in the database, the VLC series counter and the state of the form
 * afterwards. Before each test a customer, an authorizer, a gasoline product and the next free VLC
 * number are prepared. Then abrir opens the window and waits until it has loaded, and llenar fills
 * the same header and one line of 2 units at 16.00. The window is disposed on the EDT after each
 * test.
 */
package vista.gui.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;
import static soporte.Pantalla.pulsar;
import static soporte.Pantalla.tecla;
import static soporte.Pantalla.texto;
import static vista.gui.ventas.Vales.celda;
import static vista.gui.ventas.Vales.consulta;
import static vista.gui.ventas.Vales.detalle;
import static vista.gui.ventas.Vales.valores;

import TableModel.ComboBoxDataModel;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Sesion;

/** Registro de varios vales de numeros seguidos, Desde - Hasta (frmIngValesVarios). */
class frmIngValesVariosTest {

    private String[] cliente;
    private String[] autorizado;
    private String[] gasolina;
    /**
     * First voucher number the tests expect, read as the VLC counter plus one before each test;
     * numero(i) pads desde + i to seven digits.
     */
    private int desde;
    /**
     * JUnit builds a new instance for each test, so this stays null unless abrir ran, which is why
     * cerrar checks it.
     */
    private frmIngValesVarios v;

    @BeforeAll
    static void ingresar() throws Exception {
        // Static @BeforeAll, so the session is opened once for all tests of the class.
        Sesion.ingresar();
    }

    @BeforeEach
    void datos() throws Exception {
        cliente = Vales.persona("MINERA");
        autorizado = Vales.persona("SUPERVISOR");
        gasolina = Vales.producto("GASOLINA 95", "16.00", false);
        // The cast assumes the query returns at least one row and that numero + 1 comes back as an
        // Integer.
        desde = (Integer) consulta("select numero + 1 from v_configseries where descripcion_corta = 'VLC'").getValueAt(0, 0);
        // Emptied so the checks on Mensajes.TEXTOS see only the messages of the current test.
        Mensajes.limpiar();
    }

    @AfterEach
    void cerrar() throws Exception {
        if (v != null) {
            // invokeAndWait makes the dispose finish on the EDT before the next test opens another
            // window.
            SwingUtilities.invokeAndWait(v::dispose);
        }
    }

    @Test
    void grabaLosValesDesdeHastaConLasMismasLineas() throws Exception {
        abrir();
        // Range of three vouchers: desde, desde + 1 and desde + 2.
        llenar(desde, desde + 2);
        Vales.autorizado(v, autorizado);
        escribir(v, "txtVehiculo", "HILUX");
        escribir(v, "txtPlaca", "AXB-550");
        escribir(v, "txtConductor", "LUIS PEREZ");
        escribir(v, "txtKilometraje", "88000");
        pulsar(v, "btnGrabar");
        // The database is read only after the Ok message shows up.
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Ok"));

        // Every voucher in the range repeats the same header and the same total: 2 units at 16.00
        // give 32.00.
        assertEquals(List.of(numero(0), cliente[0], "HILUX", "AXB-550", "LUIS PEREZ", "88000", new BigDecimal("32.00"),
                numero(1), cliente[0], "HILUX", "AXB-550", "LUIS PEREZ", "88000", new BigDecimal("32.00"),
                numero(2), cliente[0], "HILUX", "AXB-550", "LUIS PEREZ", "88000", new BigDecimal("32.00")),
                valores("select nro_vale, id_clientefactura, vehiculo, placa, conductor, kilometraje, imp_vale from v_valesconsumo"
                        + " where id_cliente = ? order by nro_vale", Integer.valueOf(cliente[0])));
        // Three distinct vouchers with one gasoline line each, so 3 lines and 3 × 2 = 6 units.
        assertEquals(List.of(3L, 3L, new BigDecimal("6.0000")), valores("select count(distinct d.id_vale), count(*), sum(d.cantidad)"
                + " from v_detvalesconsumo d join v_valesconsumo c using (id_vale) where c.id_cliente = ? and d.id_producto = ?",
                Integer.valueOf(cliente[0]), gasolina[0]));
        // The counter started at desde - 1 and must end at the last number used, desde + 2.
        assertEquals(List.of(desde + 2), valores("select numero from v_configseries where descripcion_corta = 'VLC'"));
        // After a save the form clears the customer name and empties the detail grid.
        assertEquals("", texto(v, "txtNombre"));
        assertEquals(0, detalle(v).getRowCount());
    }

    @Test
    void unSoloValeConF5YNuevoLimpia() throws Exception {
        abrir();
        llenar(desde, desde);
        // The authorizer is set by its id followed by ENTER, and the test waits until the name
        // field shows autorizado[2].
        escribir(v, "txtIdAutoriz", autorizado[0]);
        tecla(campo(v, "txtIdAutoriz", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> texto(v, "txtNombAutoriz").equals(autorizado[2]));
        // F5 pressed in the concept field saves the range, here a single voucher where Desde
        // equals Hasta.
        tecla(campo(v, "txtConcepto", Component.class), KeyEvent.VK_F5);
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Ok"));
        assertEquals(List.of(numero(0)), valores("select nro_vale from v_valesconsumo where id_cliente = ?",
                Integer.valueOf(cliente[0])));

        // Fields are filled again so the test can check that Nuevo clears them.
        escribir(v, "txtConcepto", "OTRO");
        escribir(v, "txtDesde", "1");
        pulsar(v, "btnNuevo");
        assertEquals("", texto(v, "txtConcepto"));
        assertEquals("", texto(v, "txtDesde"));
    }

    @Test
    void rechazaValesIncompletosRangoInvertidoONumeroYaRegistrado() throws Exception {
        // Voucher numero(1) is saved first for another customer, so the third attempt below hits a
        // number that is already used inside its range.
        Vales.vale(numero(1), Vales.persona("OTRO CLIENTE"), autorizado, gasolina);
        abrir();
        // With an empty form the first message is the one about mandatory fields.
        pulsar(v, "btnGrabar");
        // Hasta one below Desde gives the range message.
        llenar(desde, desde - 1);
        escribir(v, "txtIdAutoriz", autorizado[0]);
        pulsar(v, "btnGrabar");
        // The range desde to desde + 2 now contains the pre-saved numero(1).
        escribir(v, "txtHasta", String.valueOf(desde + 2));
        pulsar(v, "btnGrabar");
        // The three messages must appear in exactly this order, one for each attempt.
        assertEquals(List.of("Ingrese datos en los campos obligatorios (*)...!!!",
                "El numero Hasta debe ser mayor o igual que el numero Desde", "Ya existe el vale 0001-" + numero(1)), Mensajes.TEXTOS);
        // Checked on the base table: none of the three attempts wrote anything for this customer.
        assertEquals(0, consulta("select 1 from ventas.tbl_valesconsumo where id_cliente = ?", Integer.valueOf(cliente[0]))
                .getRowCount());
    }

    private void abrir() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            v = new frmIngValesVarios(null, false);
            v.setVisible(true);
        });
        // Loading is finished once the currency combo holds a ComboBoxDataModel and the exchange
        // rate is filled in.
        Mensajes.esperar(() -> campo(v, "cmbMoneda", JComboBox.class).getModel() instanceof ComboBoxDataModel
                && !texto(v, "txtTipoCambio").isEmpty());
    }

    /** Serie 0001 con los numeros dados, cliente por su documento, concepto y una linea de 2 de gasolina. */
    private void llenar(int primero, int ultimo) throws Exception {
        escribir(v, "txtSerie", "0001");
        // %07d pads to seven digits, so for example 42 becomes 0000042, the same form numero uses.
        escribir(v, "txtDesde", String.format("%07d", primero));
        escribir(v, "txtHasta", String.format("%07d", ultimo));
        Vales.cliente(v, cliente);
        escribir(v, "txtConcepto", "VALES DE CAMPAÑA");
        Vales.agregar(v, gasolina, "16.00");
        // Column 4 of the first detail row is set to 2; at 16.00 each this gives the 32.00 total
        // the next line waits for.
        celda(v, 0, 4, "2");
        Mensajes.esperar(() -> texto(v, "txtImporteTotal").equals("32.00"));
    }

    private String numero(int i) {
        return String.format("%07d", desde + i);
    }
}
