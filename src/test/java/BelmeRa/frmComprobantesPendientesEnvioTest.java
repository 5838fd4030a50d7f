/*
 * Drives the Comprobantes screen of the main window with real Swing events and checks the results
 * in the database, the mail server and the files it writes. A one-time setup starts the shared
 * services, adds a client with an e-mail address and leaves one fresh cash liquidation open for
 * person 1. Each test then logs in as ADMIN, opens the screen from the menu and disposes both
 * windows afterwards. Sales come from FacturacionElectronicaTest.venta, are located in the grid
 * with buscar, and are then sent, queried, mailed, printed or edited through the screen's buttons,
 * with user messages read from Mensajes.TEXTOS.
 */
package BelmeRa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import Security.frmLogin;
import TableModel.ListTableModel;
import jakarta.mail.internet.MimeMessage;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;
import vista.gui.almacen.frmNewGuiaremisionventas;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarClientes;
import vista.gui.ventas.frmDetVenta;
import vista.gui.ventas.frmNewFacturacion;

/**
 * Envio y consulta de comprobantes (menu Facturacion electronica, Comprobantes) contra el sustituto del servicio y
 * GreenMail que arranca FacturacionElectronicaTest.
 */
class frmComprobantesPendientesEnvioTest {

    /**
     * Same marker as FacturacionElectronicaTest, appended below to the client's document, name and
     * e-mail.
     */
    static final String MARCA = FacturacionElectronicaTest.MARCA;
    /**
     * Document number of the client created once in servicios, used to pick that client in a sale
     * or to point a sale at it.
     */
    static String cliente;
    VentanaPrincipal principal;
    /**
     * Comprobantes frame that abrir finds among the desktop's internal frames, replaced before
     * each test.
     */
    frmComprobantesPendientesEnvio pantalla;

    @BeforeAll
    static void servicios() throws Exception {
        // Services start before any data is written; parar stops them after the last test.
        soporte.Servicios.iniciar();
        cliente = "1" + MARCA;
        // correoDelComprobanteEnviado later expects a mail addressed to exactly this e-mail.
        consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion, cliente_proveedor, email)"
                + " values (1, ?, ?, 'AV. VENTAS 5', true, ?) returning id_persona", cliente, "CLIENTE T15 " + MARCA,
                "t15" + MARCA + "@correo.example");
        // Closing every liquidation of person 1 leaves the one inserted next as its only open one,
        // dated today with 100 as opening amount.
        consulta("update caja.tbl_liquidacion set cerrada = true where id_persona = 1 returning 1");
        consulta("insert into caja.tbl_liquidacion (id_cajabanco, id_turno, id_persona, id_usuario, id_sucursal, id_moneda,"
                + " fecha, imp_apertura) values (1, 1, 1, 1, 1, 1, current_date, 100) returning id_liquidacion");
    }

    @AfterAll
    static void parar() {
        soporte.Servicios.parar();
    }

    @BeforeEach
    void abrir() throws Exception {
        principal = Sesion.ingresar("ADMIN", "admin");
        // A shift id is required to sell; sinClienteOSinTurnoNoSeVende sets it to null to get the
        // error instead.
        frmLogin.Id_Turno = "1";
        // Cleared so each test's assertions see only the messages that test produced.
        Mensajes.limpiar();
        // The click runs on the event thread and invokeAndWait returns only after it, so the frame
        // already exists when looked up below.
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, "Comprobantes").doClick());
        // orElseThrow makes setup fail at once if the menu option opened no Comprobantes frame.
        pantalla = (frmComprobantesPendientesEnvio) java.util.Arrays.stream(VentanaPrincipal.pnlRootPane.getAllFrames())
                .filter(f -> f instanceof frmComprobantesPendientesEnvio).findFirst().orElseThrow();
    }

    @AfterEach
    void cerrar() throws Exception {
        // sinTodasLasVentasSoloVeLasSuyas also calls this in mid-test, to log in again with a
        // changed permission.
        SwingUtilities.invokeAndWait(() -> {
            pantalla.dispose();
            principal.dispose();
        });
    }

    @Test
    void sinTodasLasVentasSoloVeLasSuyas() throws Exception {
        // This sale is not reassigned, so the restricted user must not see it.
        FacturacionElectronicaTest.venta(1, "F001", "20600000005", 1);
        String propia = FacturacionElectronicaTest.venta(1, "F001", "20600000005", 1);
        // The key string venta returns is matched against id_facturacion followed by id_sucursal
        // as text; only this second sale gets seller '1'.
        consulta("update ventas.tbl_facturacion set id_vendedor = '1' where id_facturacion::text || id_sucursal::text = ?"
                + " returning 1", propia);
        // Screen and session are closed before the permission change, so abrir logs in again under
        // todas_ventas = false.
        cerrar();
        consulta("update seguridad.tbl_usuario set todas_ventas = false where id_usuario = 1 returning 1");
        try {
            abrir();
            JTable grilla = campo(pantalla, "tblGrid", JTable.class);
            Pantalla.escribir(pantalla, "txtFiltrar", "F001-" + MARCA.substring(1));
            String numero = valor("select numdoc_facturacion from ventas.tbl_facturacion where id_facturacion::text ||"
                    + " id_sucursal::text = ?", propia).toString();
            // Passes only with a single row, and that row's first column ends with the own sale's
            // number.
            Mensajes.esperar(() -> grilla.getRowCount() == 1 && grilla.getValueAt(0, 0).toString().endsWith(numero));
        } finally {
            // Restored in finally, so later tests keep seeing all sales even when this one fails.
            consulta("update seguridad.tbl_usuario set todas_ventas = true where id_usuario = 1 returning 1");
        }
    }

    @Test
    void nuevaVentaConF2EnLaSerieElegida() throws Exception {
        // Current series number before the sale; the saved one must be the next, e.g. 41 becomes
        // "00000042".
        Object antes = valor("select numero from tbl_series where serie = 'F001' and id_comprobante = 1");
        abrirNuevaVenta();
        frmNewFacturacion venta = Pantalla.ventana(frmNewFacturacion.class);
        // invokeLater, not invokeAndWait, so the test thread is free to fill the client list
        // window the click opens.
        SwingUtilities.invokeLater(() -> campo(venta, "btnCliente", AbstractButton.class).doClick());
        Pantalla.elegir(Pantalla.ventana(frmListarClientes.class), "txtFiltrar", cliente);
        // Waits until the chosen client's name reaches the sale form before adding products.
        Mensajes.esperar(() -> Pantalla.texto(venta, "txtNombre").equals("CLIENTE T15 " + MARCA));
        SwingUtilities.invokeLater(() -> campo(venta, "btnAgregar", AbstractButton.class).doClick());
        Pantalla.elegir(Pantalla.ventana(frmListadoProductos.class), "txtFiltrar", "7750001000035");
        JTable det = campo(venta, "tblGrid", JTable.class);
        Mensajes.esperar(() -> det.getRowCount() == 1);
        // Column 3 of the detail line is the quantity, set to 2.
        SwingUtilities.invokeAndWait(() -> det.setValueAt("2", 0, 3));
        Pantalla.pulsar(venta, "btnGrabar");
        // Saving must produce exactly one message and no warning.
        assertEquals("[Venta grabada]", Mensajes.TEXTOS.toString());
        // The sale and its detail row are found through the client created in servicios.
        ListTableModel v = consulta("select f.numdoc_facturacion, f.imp_total, f.valor_venta, f.imp_igv, d.cantidad"
                + " from ventas.tbl_facturacion f join ventas.tbl_detfacturacion d using (id_facturacion, id_sucursal)"
                + " join tbl_persona p on p.id_persona::text = f.id_cliente where p.doc_persona = ?", cliente);
        assertEquals(String.format("%08d", ((Number) antes).intValue() + 1), v.getValueAt(0, 0));
        // Amounts include tax: 422.03 + 75.97 = 498.00, and 422.03 × 1.18 ≈ 498.00.
        assertEquals("498.00", v.getValueAt(0, 1).toString());
        assertEquals("422.03", v.getValueAt(0, 2).toString());
        assertEquals("75.97", v.getValueAt(0, 3).toString());
    }

    @Test
    void sinClienteOSinTurnoNoSeVende() throws Exception {
        abrirNuevaVenta();
        frmNewFacturacion venta = Pantalla.ventana(frmNewFacturacion.class);
        Pantalla.pulsar(venta, "btnGrabar");
        // Saving with no client picked produces only the F1 prompt.
        assertEquals("[Seleccione el cliente (F1)]", Mensajes.TEXTOS.toString());
        SwingUtilities.invokeAndWait(venta::dispose);
        // Without a shift, opening a new sale already reports the missing schedule, so no save is
        // attempted.
        frmLogin.Id_Turno = null;
        Mensajes.limpiar();
        abrirNuevaVenta();
        Mensajes.esperar(() -> !Mensajes.TEXTOS.isEmpty());
        assertTrue(Mensajes.TEXTOS.get(0).startsWith("No tiene ninguna programacion de turnos"), Mensajes.TEXTOS.toString());
    }

    @Test
    void ventaModificadaDesdeLaLista() throws Exception {
        // Sale with one line of 2 units and 23.60, as detalleEnLaGrillaYEnSuVentana shows.
        String venta = FacturacionElectronicaTest.venta(1, "F001", "20600000005", 1);
        int fila = buscar(venta);
        // Edit opens the selected sale in frmNewFacturacion with its lines.
        SwingUtilities.invokeLater(() -> campo(pantalla, "mnuEditar", AbstractButton.class).doClick());
        frmNewFacturacion f = Pantalla.ventana(frmNewFacturacion.class);
        JTable det = campo(f, "tblGrid", JTable.class);
        Mensajes.esperar(() -> det.getRowCount() == 1);
        // Quantity 2 becomes 3: at 23.60 / 2 = 11.80 per unit the total becomes 3 × 11.80 = 35.40.
        SwingUtilities.invokeAndWait(() -> det.setValueAt("3", 0, 3));
        Pantalla.pulsar(f, "btnGrabar");
        assertEquals("[Venta grabada]", Mensajes.TEXTOS.toString());
        // imp_total is read as text so the check includes both decimals.
        assertEquals("35.40", valor("select imp_total::text from ventas.tbl_facturacion where id_facturacion::text ||"
                + " id_sucursal::text = ?", venta));
        assertTrue(fila >= 0);
    }

    @Test
    void detalleEnLaGrillaYEnSuVentana() throws Exception {
        String venta = FacturacionElectronicaTest.venta(1, "F001", "20600000005", 1);
        int fila = buscar(venta);
        // A click on column 11 of the found row loads its lines into tblGridDetalle, which the
        // wait below expects.
        clic(fila, 11);
        JTable abajo = campo(pantalla, "tblGridDetalle", JTable.class);
        Mensajes.esperar(() -> abajo.getRowCount() == 1);
        // Column 7 holds the line amount, 2 × 11.80 = 23.60.
        assertEquals("23.60", abajo.getValueAt(0, 7));
        // jButton3 opens frmDetVenta for the same sale, whose column 4 holds the quantity.
        SwingUtilities.invokeLater(() -> campo(pantalla, "jButton3", AbstractButton.class).doClick());
        frmDetVenta d = Pantalla.ventana(frmDetVenta.class);
        JTable lineas = campo(d, "tblGrid", JTable.class);
        Mensajes.esperar(() -> lineas.getRowCount() == 1);
        assertEquals("2.00", lineas.getValueAt(0, 4));
        SwingUtilities.invokeAndWait(d::dispose);
    }

    @Test
    void facturaEnviadaASunatYConsultada() throws Exception {
        String venta = FacturacionElectronicaTest.venta(1, "F001", "20600000005", 1);
        buscar(venta);
        Pantalla.pulsar(pantalla, "btnSendSunat");
        Mensajes.esperar(() -> !Mensajes.TEXTOS.isEmpty());
        assertTrue(Mensajes.TEXTOS.get(0).contains("ha sido aceptada"), Mensajes.TEXTOS.toString());
        // The accepted answer must also be stored with the sale, not only shown.
        assertEquals("ACEPTADO", FacturacionElectronicaTest.sunat(venta).getValueAt(0, 0));
        // btnEditar2 queries the state again, which adds a second message.
        Pantalla.pulsar(pantalla, "btnEditar2");
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() > 1);
        assertTrue(Mensajes.TEXTOS.get(1).contains("ha sido aceptada"), Mensajes.TEXTOS.toString());
    }

    @Test
    void facturaRechazadaGuardaSuMotivo() throws Exception {
        // Same flow as the accepted case except the customer document 20512345678, for which the
        // stored answer must be RECHAZADO.
        String venta = FacturacionElectronicaTest.venta(1, "F001", "20512345678", 1);
        buscar(venta);
        Pantalla.pulsar(pantalla, "btnSendSunat");
        Mensajes.esperar(() -> !Mensajes.TEXTOS.isEmpty());
        assertEquals("RECHAZADO", FacturacionElectronicaTest.sunat(venta).getValueAt(0, 0));
        // jButton2 reloads the grid, whose column 10 then shows the stored state.
        Pantalla.pulsar(pantalla, "jButton2");
        JTable grilla = campo(pantalla, "tblGrid", JTable.class);
        Mensajes.esperar(() -> grilla.getRowCount() == 1 && "RECHAZADO".equals(grilla.getValueAt(0, 10)));
    }

    @Test
    void correoDelComprobanteEnviado() throws Exception {
        String venta = FacturacionElectronicaTest.venta(1, "F001", "20600000005", 1);
        // The sale's client is switched to the test client so the mail goes to its address.
        consulta("update ventas.tbl_facturacion set id_cliente = (select id_persona::text from tbl_persona where doc_persona = ?)"
                + " where id_facturacion::text || id_sucursal::text = ? returning 1", cliente, venta);
        buscar(venta);
        Pantalla.pulsar(pantalla, "btnSendSunat");
        Mensajes.esperar(() -> !Mensajes.TEXTOS.isEmpty());
        // Count taken after sending, so index antes below is the first message that arrives after
        // jButton1.
        int antes = soporte.Servicios.correo.getReceivedMessages().length;
        Pantalla.pulsar(pantalla, "jButton1");
        Mensajes.esperar(() -> soporte.Servicios.correo.getReceivedMessages().length > antes);
        // Mails are kept in arrival order, so the new one is at position antes.
        MimeMessage m = soporte.Servicios.correo.getReceivedMessages()[antes];
        assertTrue(m.getSubject().contains("F001-"), m.getSubject());
        assertEquals("t15" + MARCA + "@correo.example", m.getAllRecipients()[0].toString());
    }

    @Test
    void pdfDelComprobanteEnviado() throws Exception {
        String venta = FacturacionElectronicaTest.venta(1, "F001", "20600000005", 1);
        buscar(venta);
        Pantalla.pulsar(pantalla, "btnSendSunat");
        Mensajes.esperar(() -> !Mensajes.TEXTOS.isEmpty());
        // jButton7 writes the PDF and adds a second message.
        Pantalla.pulsar(pantalla, "jButton7");
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() > 1);
        String numero = valor("select numdoc_facturacion from ventas.tbl_facturacion where id_facturacion::text ||"
                + " id_sucursal::text = ?", venta).toString();
        // Name is built from 01, the series F001 and the sale number.
        java.nio.file.Path pdf = java.nio.file.Path.of("c:/temp/01-F001-" + numero + ".pdf");
        Mensajes.esperar(() -> java.nio.file.Files.exists(pdf));
        // ISO_8859_1 maps every byte to a character, so the binary file reads without decoding
        // errors; a PDF starts with %PDF.
        assertTrue(java.nio.file.Files.readString(pdf, java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    void vistaPreviaConLaPlantillaDeLaSerie() throws Exception {
        String venta = FacturacionElectronicaTest.venta(1, "F001", "20600000005", 1);
        buscar(venta);
        // Passes once a JasperViewer window appears for the selected sale.
        SwingUtilities.invokeLater(() -> campo(pantalla, "jMenuItem1", AbstractButton.class).doClick());
        JasperViewer visor = Pantalla.ventana(JasperViewer.class);
        SwingUtilities.invokeAndWait(visor::dispose);
    }

    @Test
    void guiaDeRemisionDesdeLaVenta() throws Exception {
        String venta = FacturacionElectronicaTest.venta(1, "F001", "20600000005", 1);
        buscar(venta);
        JTable series = campo(pantalla, "tblGridSeriesguia", JTable.class);
        // The guide series table must be loaded before a row can be chosen.
        Mensajes.esperar(() -> series.getRowCount() > 0);
        SwingUtilities.invokeAndWait(() -> series.setRowSelectionInterval(0, 0));
        // Click point is 2 px inside the cell at row 0, column 4, so it hits that cell.
        Rectangle r = series.getCellRect(0, 4, true);
        SwingUtilities.invokeLater(() -> series.dispatchEvent(new MouseEvent(series, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false)));
        frmNewGuiaremisionventas g = Pantalla.ventana(frmNewGuiaremisionventas.class);
        // The guide form must open with the sale's client document.
        Mensajes.esperar(() -> Pantalla.texto(g, "txtDoccliente").equals("20600000005"));
        SwingUtilities.invokeAndWait(g::dispose);
    }

    /** Abre la lista de series con F2 y elige la FAC F001 con Enter. */
    private void abrirNuevaVenta() throws Exception {
        // F2 is useless until the series table is loaded.
        JTable series = campo(pantalla, "tblGridSeries", JTable.class);
        Mensajes.esperar(() -> series.getRowCount() > 0);
        Pantalla.tecla(pantalla.getRootPane(), KeyEvent.VK_F2);
        int fila = -1;
        // No break: when several rows show F001 in column 1, the last one is kept.
        for (int i = 0; i < series.getRowCount(); i++) {
            if ("F001".equals(series.getValueAt(i, 1))) {
                fila = i;
            }
        }
        // Copied into an effectively final variable for the lambda.
        int f = fila;
        SwingUtilities.invokeAndWait(() -> series.setRowSelectionInterval(f, f));
        // Queued with invokeLater so the test thread can go on to find the sale window the Enter
        // key opens.
        SwingUtilities.invokeLater(() -> series.dispatchEvent(new KeyEvent(series, KeyEvent.KEY_RELEASED,
                System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
    }

    /** Filtra la lista por el numero de la venta, la elige con un clic y devuelve su fila. */
    private int buscar(String venta) throws Exception {
        // Number of the sale, to filter the grid by it.
        String numero = valor("select numdoc_facturacion from ventas.tbl_facturacion where id_facturacion::text ||"
                + " id_sucursal::text = ?", venta).toString();
        JTable grilla = campo(pantalla, "tblGrid", JTable.class);
        Pantalla.escribir(pantalla, "txtFiltrar", numero);
        Mensajes.esperar(() -> grilla.getRowCount() == 1 && grilla.getValueAt(0, 0).toString().endsWith(numero));
        // Selecting the only row makes the screen's buttons act on this sale.
        clic(0, 0);
        // Gives the work started by the click time to run before the caller presses buttons.
        Thread.sleep(500);
        // The filter leaves a single row, so the found sale is at index 0.
        return 0;
    }

    /**
     * Row selection and a synthetic click 2 px inside the cell run together on the event thread;
     * dispatchEvent runs the listeners before invokeAndWait returns.
     */
    private void clic(int fila, int columna) throws Exception {
        JTable grilla = campo(pantalla, "tblGrid", JTable.class);
        SwingUtilities.invokeAndWait(() -> {
            grilla.setRowSelectionInterval(fila, fila);
            Rectangle r = grilla.getCellRect(fila, columna, true);
            grilla.dispatchEvent(new MouseEvent(grilla, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + 2, r.y + 2, 1, false));
        });
    }

    /**
     * Delegates to FacturacionElectronicaTest.consulta, with values bound to the placeholders in
     * order.
     */
    static ListTableModel consulta(String sql, Object... valores) throws Exception {
        return FacturacionElectronicaTest.consulta(sql, valores);
    }

    /**
     * First column of the first row; the query must return at least one row.
     */
    static Object valor(String sql, Object... valores) throws Exception {
        return consulta(sql, valores).getValueAt(0, 0);
    }
}
