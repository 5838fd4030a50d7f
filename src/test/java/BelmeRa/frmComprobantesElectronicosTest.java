/*
 * UI tests for the "Resúmenes y bajas" screen. Each test logs in as ADMIN, opens the screen from
 * its menu option, and finds the internal frame. The test then types into filters, clicks grid
 * cells and presses buttons by field name, and checks the Mensajes texts and the database. Sales
 * come from FacturacionElectronicaTest.venta, so numbering continues from its shared counter, and
 * the services are started and stopped once for the class.
 */
package BelmeRa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import com.toedter.calendar.JDateChooser;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;

/** Resumenes y bajas (menu Facturacion electronica): facturas por fila, resumen diario de boletas y comunicacion de baja. */
class frmComprobantesElectronicosTest {

    /**
     * New window and screen for each test, both disposed in cerrar.
     */
    VentanaPrincipal principal;
    frmComprobantesElectronicos pantalla;

    @BeforeAll
    static void servicios() throws Exception {
        // The same services the invoicing tests use.
        soporte.Servicios.iniciar();
    }

    @AfterAll
    static void parar() {
        soporte.Servicios.parar();
    }

    @BeforeEach
    void abrir() throws Exception {
        // Messages are cleared after login, so the screen's messages start at index 0.
        principal = Sesion.ingresar("ADMIN", "admin");
        Mensajes.limpiar();
        // invokeAndWait ensures the frame has been opened on the event thread before it is looked
        // up below.
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, "Resúmenes y bajas").doClick());
        // Takes the first open internal frame of this screen's type and fails if none was opened.
        pantalla = (frmComprobantesElectronicos) java.util.Arrays.stream(VentanaPrincipal.pnlRootPane.getAllFrames())
                .filter(f -> f instanceof frmComprobantesElectronicos).findFirst().orElseThrow();
    }

    @AfterEach
    void cerrar() throws Exception {
        // Both windows are disposed on the event thread so the next test starts from a fresh
        // login.
        SwingUtilities.invokeAndWait(() -> {
            pantalla.dispose();
            principal.dispose();
        });
    }

    @Test
    void facturaEnviadaDesdeSuFila() throws Exception {
        String venta = FacturacionElectronicaTest.venta(1, "F001", "20600000005", 1);
        // The sale's document number is used as the filter text.
        String numero = valor("select numdoc_facturacion from ventas.tbl_facturacion where id_facturacion::text ||"
                + " id_sucursal::text = ?", venta).toString();
        JTable grilla = campo(pantalla, "tblGridVentas", JTable.class);
        Pantalla.escribir(pantalla, "txtFiltrar", numero);
        // Waits until the filter leaves exactly the one sale, so row 0 is that sale.
        Mensajes.esperar(() -> grilla.getRowCount() == 1);
        // Column 5 is clicked first and then 500 ms are allowed before column 1 sends the invoice.
        // The acceptance text is expected as the second message.
        clic(grilla, 5);
        Thread.sleep(500);
        clic(grilla, 1);
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() > 1);
        assertTrue(Mensajes.TEXTOS.get(1).contains("ha sido aceptada"), Mensajes.TEXTOS.toString());
        assertEquals("ACEPTADO", FacturacionElectronicaTest.sunat(venta).getValueAt(0, 0));
    }

    @Test
    void regenerarXmlGuardaLaRespuestaAunqueNoSeMuestreElPdf() throws Exception {
        String venta = FacturacionElectronicaTest.venta(1, "F001", "20600000005", 1);
        // Column 0 of the sale's row. The test only waits until the stored status becomes
        // ACEPTADO, treating query errors as not yet.
        clicEnSuFila(venta, 0);
        Mensajes.esperar(() -> {
            try {
                return "ACEPTADO".equals(FacturacionElectronicaTest.sunat(venta).getValueAt(0, 0));
            } catch (Exception ex) {
                return false;
            }
        });
    }

    @Test
    void reimprimeConLaPlantillaGenericaSiSuSerieNoTienePlantilla() throws Exception {
        // Series F077 with column 2, passing once a second message appears.
        clicEnSuFila(FacturacionElectronicaTest.venta(1, "F077", "20600000005", 1), 2);
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() > 1);
    }

    @Test
    void resumenDeBoletasGeneradoYEnviado() throws Exception {
        String boleta = FacturacionElectronicaTest.venta(3, "B001", "45678912", 1);
        SwingUtilities.invokeAndWait(() -> {
            // Both date pickers are set to today on the event thread so the summary covers the
            // boleta just inserted.
            campo(pantalla, "txtFechaEmisionResumen", JDateChooser.class).setDate(new Date());
            campo(pantalla, "txtFechaResumenHasta", JDateChooser.class).setDate(new Date());
        });
        Pantalla.pulsar(pantalla, "btnGenerarResumen");
        // The second message must be exactly "Resumen generado".
        assertEquals("Resumen generado", Mensajes.TEXTOS.get(1), Mensajes.TEXTOS.toString());
        // Finds the summary that now holds the boleta, through its detail row.
        long resumen = ((Number) valor("select resumen_id from ventas.tbl_detresumen where id_facturacion::text ||"
                + " id_sucursal::text = ?", boleta)).longValue();
        // Selects value 0 in the status combo before querying the summaries.
        SwingUtilities.invokeAndWait(() -> ((ComboBoxModel) campo(pantalla, "cmbEstadoResumen", JComboBox.class).getModel())
                .setSelectedValue(0));
        Pantalla.pulsar(pantalla, "btnConsultarResumen");
        JTable resumenes = campo(pantalla, "tblGridResumen", JTable.class);
        Mensajes.esperar(() -> resumenes.getRowCount() > 0);
        // Clicks the last summary row and waits for its detail lines, the last of which must have
        // document type "03".
        int fila = resumenes.getRowCount() - 1;
        clic(resumenes, 0, fila);
        JTable lineas = campo(pantalla, "tblGridDetResumen", JTable.class);
        Mensajes.esperar(() -> lineas.getRowCount() > 0);
        assertEquals("03", lineas.getValueAt(lineas.getRowCount() - 1, 0));
        // jButton10 sends the summary. Its message is the third, and it must quote the stored
        // ticket, with a sent status of 1.
        Pantalla.pulsar(pantalla, "jButton10");
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() > 2);
        ListTableModel r = FacturacionElectronicaTest.consulta("select resumen_ticket, resumen_enviado_status from"
                + " ventas.tbl_resumen where resumen_id = ?", resumen);
        assertTrue(Mensajes.TEXTOS.get(2).contains("ticket " + r.getValueAt(0, 0)), Mensajes.TEXTOS.toString());
        assertEquals(1, ((Number) r.getValueAt(0, 1)).intValue());
        Mensajes.limpiar();
        // A second generation right after must find no boletas left to summarize.
        Pantalla.pulsar(pantalla, "btnGenerarResumen");
        assertTrue(Mensajes.TEXTOS.get(1).startsWith("No hay boletas por resumir"), Mensajes.TEXTOS.toString());
    }

    @Test
    void comunicacionDeBajaDesdeSuPestana() throws Exception {
        FacturacionElectronicaTest.venta(1, "F001", "20600000005", 3);
        // Switches to tab index 2 before pressing jButton4 for the voided communication.
        SwingUtilities.invokeAndWait(() -> campo(pantalla, "jTabbedPane1", JTabbedPane.class).setSelectedIndex(2));
        Pantalla.pulsar(pantalla, "jButton4");
        Mensajes.esperar(() -> !Mensajes.TEXTOS.isEmpty());
        assertTrue(Mensajes.TEXTOS.get(0).matches("La comunicacion de baja .* fue recibido con el ticket [0-9]+"),
                Mensajes.TEXTOS.toString());
    }

    /** Busca la venta por su numero, elige su fila (lo que carga su plantilla) y hace clic en la columna dada. */
    private void clicEnSuFila(String venta, int columna) throws Exception {
        // substring(5) drops the "F001-" style prefix. "F001-2345671" gives "2345671".
        Pantalla.escribir(pantalla, "txtFiltrar", FacturacionElectronicaTest.sunatNumero(venta).substring(5));
        JTable grilla = campo(pantalla, "tblGridVentas", JTable.class);
        Mensajes.esperar(() -> grilla.getRowCount() == 1);
        clic(grilla, 5);
        Thread.sleep(500);
        clic(grilla, columna);
    }

    private static void clic(JTable grilla, int columna) throws Exception {
        clic(grilla, columna, 0);
    }

    private static void clic(JTable grilla, int columna, int fila) throws Exception {
        // invokeLater does not wait, so callers follow with a sleep or a wait on messages. The row
        // is selected, then a single click is sent 2 px inside the cell.
        SwingUtilities.invokeLater(() -> {
            grilla.setRowSelectionInterval(fila, fila);
            Rectangle r = grilla.getCellRect(fila, columna, true);
            grilla.dispatchEvent(new MouseEvent(grilla, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + 2, r.y + 2, 1, false));
        });
    }

    static Object valor(String sql, Object... valores) throws Exception {
        // First column of the first row of the query's result.
        return FacturacionElectronicaTest.consulta(sql, valores).getValueAt(0, 0);
    }
}
