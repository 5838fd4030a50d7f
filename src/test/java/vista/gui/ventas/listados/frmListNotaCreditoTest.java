/*
 * Drives the credit-note list window end to end against running services. Before each test it logs
 * in as ADMIN, clears the captured dialog texts, takes a sale from Notas.venta() and opens the
 * list from the main window; after each test it closes that window again. Most tests create a note
 * on that sale through frmNewNotacredito. They then check database rows, grid cells, the ordered
 * texts in Mensajes.TEXTOS, the PDF on disk, mail caught by the test server and the report viewer,
 * so every UI step must raise its messages in the asserted order.
 */
package vista.gui.ventas.listados;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;
import static vista.gui.ventas.listados.Notas.consulta;
import static vista.gui.ventas.listados.Notas.valor;

import Components.Ireport.JasperView;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JRPrintText;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;
import vista.gui.ventas.frmNewNotacredito;

/** Notas de credito (Ventas, Notas de crédito): nueva sobre una venta, cambio, anulacion, envio a SUNAT, correo e impresos. */
class frmListNotaCreditoTest {

    /**
     * Compared verbatim with a captured dialog text, so the double space and the line break must
     * match the window's wording exactly.
     */
    static final String CONFIRMA = "<HTML>¿Está seguro que desea anular el documento de  venta ?\n confirmación requerida";
    private VentanaPrincipal principal;
    private frmListNotaCredito lista;
    /**
     * Index 0 is the sale's id_facturacion, index 1 the series-number typed as the origin, and
     * index 2 the client name used to pick list rows and mail addresses.
     */
    private String[] venta;

    /**
     * Services start once for the class, not per test, so rows and mail left by one test remain
     * while the next runs.
     */
    @BeforeAll
    static void servicio() throws Exception {
        soporte.Servicios.iniciar();
    }

    @AfterAll
    static void parar() {
        soporte.Servicios.parar();
    }

    @BeforeEach
    void abrir() throws Exception {
        principal = Sesion.ingresar("ADMIN", "admin");
        // Clearing here makes every index into Mensajes.TEXTOS count from this test's first
        // dialog.
        Mensajes.limpiar();
        venta = Notas.venta();
        lista = Notas.abrir(principal, "Notas de crédito", frmListNotaCredito.class);
    }

    @AfterEach
    void cerrar() throws Exception {
        Notas.cerrar(principal);
    }

    /**
     * Waiting for the message keeps the next step from reading the table before the note row
     * exists.
     */
    private void nueva() throws Exception {
        Notas.nueva(lista, frmNewNotacredito.class, venta[1], "1", "DEVOLUCION DE 1 BOLSA");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Nota grabada"));
    }

    @Test
    void laNotaNuevaSobreLaVentaQuedaEnLaListaConSuOrigen() throws Exception {
        nueva();
        // One unit gives a total of 29.50, and the window count of 1 proves exactly one note
        // points back to the sale.
        assertEquals(List.of("29.50", "DEVOLUCION DE 1 BOLSA", 1L, "FC01"), Notas.fila(consulta("select imp_total::text, motivo_nota,"
                + " count(*) over (), serie_facturacion from ventas.tbl_facturacion where id_facturacion_ref = ? and id_comprobante = 7",
                Long.valueOf(venta[0]))));
        JTable grilla = Notas.elegir(lista, venta[2]);
        // Grid column 9 shows the origin as "FAC " plus the series-number, column 6 the total and
        // column 8 the state.
        assertEquals(List.of("FAC " + venta[1], "29.50", "ACTIVO"), List.of(grilla.getValueAt(0, 9), grilla.getValueAt(0, 6),
                grilla.getValueAt(0, 8)));
    }

    @Test
    void modificarCambiaLasLineasDeLaNota() throws Exception {
        nueva();
        Notas.elegir(lista, venta[2]);
        // invokeLater lets the test thread go on and wait for the edit window instead of blocking
        // inside the click.
        SwingUtilities.invokeLater(() -> campo(lista, "btnEditar2", AbstractButton.class).doClick());
        frmNewNotacredito nota = Pantalla.ventana(frmNewNotacredito.class);
        JTable lineas = campo(nota, "tblGrid", JTable.class);
        Mensajes.esperar(() -> lineas.getRowCount() == 1);
        assertEquals("1.0000", lineas.getValueAt(0, 3).toString());
        assertEquals("DEVOLUCION DE 1 BOLSA", Pantalla.texto(nota, "txtMotivo"));
        // Raising the quantity from 1 to 2 should double 29.50 to 59.00; the first "Nota grabada"
        // comes from creation and the second from this save.
        Notas.celda(nota, 0, 3, "2");
        Pantalla.pulsar(nota, "btnGrabar");
        assertEquals(List.of("Nota grabada", "Nota grabada"), Mensajes.TEXTOS);
        assertEquals("59.00", valor("select imp_total::text from ventas.tbl_facturacion where id_facturacion_ref = ?", Long.valueOf(venta[0])));
    }

    @Test
    void seAnulaUnaVezYNoDosVeces() throws Exception {
        nueva();
        Notas.elegir(lista, venta[2]);
        // On this list, btnNuevo annuls the selected note: it asks CONFIRMA, reports the annulment
        // and sets id_estado to 7.
        Pantalla.pulsar(lista, "btnNuevo");
        assertEquals(7, valor("select id_estado from ventas.tbl_facturacion where id_facturacion_ref = ?", Long.valueOf(venta[0])));
        // Reopening the list reloads the note from the database, so the second press meets the
        // stored annulled state and is refused.
        SwingUtilities.invokeAndWait(lista::dispose);
        lista = Notas.abrir(principal, "Notas de crédito", frmListNotaCredito.class);
        Notas.elegir(lista, venta[2]);
        Pantalla.pulsar(lista, "btnNuevo");
        assertEquals(List.of("Nota grabada", CONFIRMA, "El documento de venta ha sido anulado...!!",
                "La nota de  credito ya esta anulada \n Operación Incorrecta"), Mensajes.TEXTOS);
    }

    @Test
    void seEnviaASunatSeRegeneraSeImprimeYSeEnviaPorCorreo() throws Exception {
        // An address unique to this sale lets the mail server query return only this test's
        // message.
        String destino = "nota" + venta[0] + "@correo.example";
        consulta("update tbl_persona set email = ? where nombre_razon = ? returning 1", destino, venta[2]);
        nueva();
        String numero = valor("select serie_facturacion || '-' || numdoc_facturacion from ventas.tbl_facturacion"
                + " where id_facturacion_ref = ?", Long.valueOf(venta[0])).toString();
        Notas.elegir(lista, venta[2]);
        // btnEditar sends the note to SUNAT; its answer is the second text, after "Nota grabada",
        // and must name the note's number.
        Pantalla.pulsar(lista, "btnEditar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() == 2);
        assertTrue(Mensajes.TEXTOS.get(1).contains(numero + ", ha sido aceptada"), Mensajes.TEXTOS.toString());
        assertEquals("ACEPTADO", valor("select status from ventas.tbl_facturacion where id_facturacion_ref = ?", Long.valueOf(venta[0])));

        Path pdf = Path.of("c:/temp/07-" + numero + ".pdf");
        // The file is removed first so that its later existence proves jButton2 wrote it.
        Files.deleteIfExists(pdf);
        Pantalla.pulsar(lista, "jButton2");
        Mensajes.esperar(() -> Files.exists(pdf));
        Files.delete(pdf);
        // jButton9 regenerates the document: it rewrites the deleted PDF and shows a third
        // acceptance text.
        Pantalla.pulsar(lista, "jButton9");
        Mensajes.esperar(() -> Files.exists(pdf) && Mensajes.TEXTOS.size() == 3);
        assertTrue(Mensajes.TEXTOS.get(2).contains(numero + ", ha sido aceptada"), Mensajes.TEXTOS.toString());
        Pantalla.pulsar(lista, "jButton3");
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() == 4);
        assertTrue(Mensajes.TEXTOS.get(3).contains(numero + " fue enviada al correo"), Mensajes.TEXTOS.toString());
        MimeMessage[] correos = soporte.Servicios.correo.getReceivedMessagesForDomain(destino);
        assertEquals(1, correos.length);
        Multipart partes = (Multipart) correos[0].getContent();
        // The mail has three parts; the test checks that part 1 is the PDF and part 2 the XML
        // named with prefix 07.
        assertEquals(List.of("NOTA DE CREDITO NC " + numero, 3, "NC " + numero + ".pdf", "07-" + numero + ".xml"), List.of(correos[0].getSubject(),
                partes.getCount(), partes.getBodyPart(1).getFileName(), partes.getBodyPart(2).getFileName()));
    }

    @Test
    void laVistaPreviaDelMenuMuestraLaNota() throws Exception {
        nueva();
        Notas.elegir(lista, venta[2]);
        // The menu item opens a JasperView; only the text elements of page one are searched for
        // the client name and the total.
        SwingUtilities.invokeLater(() -> campo(lista, "jMenuItem1", AbstractButton.class).doClick());
        JasperView visor = Pantalla.ventana(JasperView.class);
        List<String> textos = visor.getPrint().getPages().get(0).getElements().stream().filter(JRPrintText.class::isInstance)
                .map(e -> ((JRPrintText) e).getFullText()).toList();
        assertTrue(textos.stream().anyMatch(t -> t.contains(venta[2])) && textos.stream().anyMatch(t -> t.contains("29.50")), textos.toString());
    }

    @Test
    void sinOrigenMotivoOLineasOConMasDeLoVendidoNoSeGraba() throws Exception {
        // Validation trace: an empty search, then an unknown series-number, then saving before any
        // search, then saving with no motive. Quantity 5 on a line that sold 4 is refused, and
        // saving after removing the only line is refused too, giving six texts in that order.
        SwingUtilities.invokeLater(() -> campo(lista, "btnNuevo2", AbstractButton.class).doClick());
        frmNewNotacredito nota = Pantalla.ventana(frmNewNotacredito.class);
        Pantalla.pulsar(nota, "btnBuscar");
        Pantalla.escribir(nota, "txtOrigen", "F001-99999999");
        Pantalla.pulsar(nota, "btnBuscar");
        Pantalla.pulsar(nota, "btnGrabar");
        Pantalla.escribir(nota, "txtOrigen", venta[1]);
        Pantalla.pulsar(nota, "btnBuscar");
        Pantalla.pulsar(nota, "btnGrabar");
        Pantalla.escribir(nota, "txtMotivo", "DESCUENTO");
        Notas.celda(nota, 0, 3, "5");
        Pantalla.pulsar(nota, "btnGrabar");
        SwingUtilities.invokeAndWait(() -> campo(nota, "tblGrid", JTable.class).setRowSelectionInterval(0, 0));
        Pantalla.pulsar(nota, "btnQuitar");
        Pantalla.pulsar(nota, "btnGrabar");
        assertEquals(List.of("Ingrese el documento de origen (serie-numero)", "No existe la venta F001-99999999",
                "Busque el documento de origen de la nota", "Ingrese el motivo de la nota",
                "La cantidad de la linea 1 pasa de la vendida (4)", "La nota no tiene lineas"), Mensajes.TEXTOS);
        // un motivo que no cabe: ni la nota queda grabada sin su venta
        Object notas = valor("select count(*) from ventas.tbl_facturacion where id_comprobante = 7");
        // Searching again restores the sale's lines so that only the 201-character motive can make
        // the save fail.
        Pantalla.pulsar(nota, "btnBuscar");
        Pantalla.escribir(nota, "txtMotivo", "D".repeat(201));
        Pantalla.pulsar(nota, "btnGrabar");
        assertTrue(Mensajes.TEXTOS.get(6).startsWith("No se grabo"), Mensajes.TEXTOS.get(6));
        assertEquals(notas, valor("select count(*) from ventas.tbl_facturacion where id_comprobante = 7"));
        // The sale is marked annulled directly in the database; searching for it must then refuse
        // it as an origin.
        consulta("update ventas.tbl_facturacion set id_estado = 7 where id_facturacion = ? returning 1", Long.valueOf(venta[0]));
        Pantalla.pulsar(nota, "btnBuscar");
        assertEquals("La venta " + venta[1] + " esta anulada", Mensajes.TEXTOS.get(7));
        // None of the rejected attempts leaves a note that points to this sale.
        assertEquals(0L, valor("select count(*) from ventas.tbl_facturacion where id_facturacion_ref = ?", Long.valueOf(venta[0])));
    }
}
