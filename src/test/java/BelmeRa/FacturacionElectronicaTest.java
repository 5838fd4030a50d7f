/*
 * Integration tests drive the electronic invoicing classes (invoice send, status query, daily
 * summary, voided communication and mail) against the services started by Servicios. They then
 * check the texts collected in Mensajes and the columns written to ventas.tbl_facturacion. Each
 * test inserts its own sale through venta, numbered from the per-run MARCA plus a counter, and
 * finds it again by the key id_facturacion::text || id_sucursal::text. Messages are cleared before
 * each test, so index 0 is always that test's first message.
 */
package BelmeRa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import TableModel.ListTableModel;
import com.icegreen.greenmail.util.GreenMail;
import database.DataSet;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Servicios;
import sistema.IdSistema;
import sysgrif.logic.facturacion.LogFacturacion;
import util.Gutil;

/**
 * Envios al servicio de facturacion electronica con las clases del programa. El sustituto del servicio
 * (stubs/sunat/SunatStub.java) corre como proceso aparte y GreenMail dentro de la prueba; services.ini apunta a ambos.
 */
class FacturacionElectronicaTest {

    /**
     * The last seven digits of the current milliseconds, zero-padded. For example, …31234567 gives
     * "1234567", and 42 gives "0000042".
     */
    static final String MARCA = String.format("%07d", System.currentTimeMillis() % 10000000);
    /**
     * Counter shared by every test in the run and by the screen tests that call venta, so each new
     * sale gets a different number.
     */
    static int numero;

    @BeforeAll
    static void servicios() throws Exception {
        // The services are started once for the whole class and stopped after the last test.
        Servicios.iniciar();
    }

    @AfterAll
    static void parar() {
        Servicios.parar();
    }

    @BeforeEach
    void limpiar() {
        // Clearing the messages here is what makes the index-based assertions refer to this test's
        // messages only.
        Mensajes.limpiar();
    }

    @Test
    void facturaEnviadaYSuRespuestaGuardada() throws Exception {
        // Comprobante 1 with series F001 to a RUC-type client, estado 1.
        String venta = venta(1, "F001", "20600000005", 1);
        new Facturacion().sendInvoice(venta, "", "", false, 1, true);
        Mensajes.esperar(() -> !Mensajes.TEXTOS.isEmpty());
        assertTrue(Mensajes.TEXTOS.get(0).contains("ha sido aceptada"), Mensajes.TEXTOS.toString());
        ListTableModel fila = sunat(venta);
        // Column 0 is status and column 2 is code, falling back to codigo_sunat. "0" is expected
        // for an accepted invoice.
        assertEquals("ACEPTADO", fila.getValueAt(0, 0));
        assertEquals("0", fila.getValueAt(0, 2));
    }

    @Test
    void facturaConRucInvalidoRechazada() throws Exception {
        // Same invoice, but the client number is expected to be rejected with code 2017 and a
        // message that names it.
        String venta = venta(1, "F001", "20512345678", 1);
        new Facturacion().sendInvoice(venta, "", "", false, 1, true);
        Mensajes.esperar(() -> !Mensajes.TEXTOS.isEmpty());
        ListTableModel fila = sunat(venta);
        assertEquals("RECHAZADO", fila.getValueAt(0, 0));
        assertEquals("2017", fila.getValueAt(0, 2));
        assertTrue(fila.getValueAt(0, 1).toString().contains("20512345678 no es valido"), fila.getValueAt(0, 1).toString());
    }

    @Test
    void consultaDeEstadoGuardaFirma() throws Exception {
        // Boleta (comprobante 3, B001). After the send, the status query adds a second message, so
        // its text is at index 1.
        String venta = venta(3, "B001", "45678912", 1);
        new Facturacion().sendInvoice(venta, "", "", false, 1, true);
        Mensajes.esperar(() -> !Mensajes.TEXTOS.isEmpty());
        new ConsultarDocomento().sendConsult(venta);
        assertTrue(Mensajes.TEXTOS.get(1).contains("ha sido aceptada"), Mensajes.TEXTOS.toString());
        ListTableModel fila = sunat(venta);
        assertEquals("ACEPTADO", fila.getValueAt(0, 0));
        // Columns 3 and 4 are coalesced to '', so a non-empty value means the digest and signature
        // were saved.
        assertFalse(fila.getValueAt(0, 3).toString().isEmpty());
        assertFalse(fila.getValueAt(0, 4).toString().isEmpty());
    }

    @Test
    void resumenDeBoletasConSuTicket() throws Exception {
        // Inserts a boleta dated today so the summary generated below has at least one document to
        // include.
        venta(3, "B001", "45678912", 1);
        IdSistema id = new IdSistema();
        id.setRuc(new Gutil().getRuc());
        // GenerarResumen takes the day as dd/MM/yyyy, and today is used to match the sale just
        // inserted.
        id.setFecha_ini(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        Object[] r = new LogFacturacion(new Gutil().paramsDatabase()).GenerarResumen(id);
        // r[0] is "Ok" on success, and r[1] is the resumen_id that is then sent and looked up.
        assertEquals("Ok", r[0], String.valueOf(r[0]));
        new SummaryDocuments().sendSummary(r[1].toString());
        Mensajes.esperar(() -> !Mensajes.TEXTOS.isEmpty());
        ListTableModel fila = consulta("select resumen_ticket, resumen_enviado_status, resumen_enviado_archivo"
                + " from ventas.tbl_resumen where resumen_id = ?", Long.valueOf(r[1].toString()));
        assertTrue(Mensajes.TEXTOS.get(0).contains("ticket " + fila.getValueAt(0, 0)), Mensajes.TEXTOS.toString());
        // Expects a ten-digit ticket stored for the summary and a sent status of 1.
        assertTrue(fila.getValueAt(0, 0).toString().matches("[0-9]{10}"));
        assertEquals(1, ((Number) fila.getValueAt(0, 1)).intValue());
    }

    @Test
    void comunicacionDeBajaRecibeTicket() throws Exception {
        // Inserts a sale with estado 3 before sending today's voided communication.
        venta(1, "F001", "20600000005", 3);
        new ComunicacionesBajaComprobantes().sendVoided(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        Mensajes.esperar(() -> !Mensajes.TEXTOS.isEmpty());
        assertTrue(Mensajes.TEXTOS.get(0).matches("La comunicacion de baja .* fue recibido con el ticket [0-9]+"),
                Mensajes.TEXTOS.toString());
        // The communication identifier must contain "RA-", today's date as yyyyMMdd, and a dash.
        assertTrue(Mensajes.TEXTOS.get(0).contains("RA-" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "-"),
                Mensajes.TEXTOS.toString());
    }

    @Test
    void correoConPdfYXmlLlegaAlServidor() throws Exception {
        // MARCA makes the address unique per run, so the message can be picked out among any
        // others GreenMail has received.
        String destino = "cliente" + MARCA + "@correo.example";
        // Creates a person with that email and returns its id as text for the update below.
        Object persona = consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, email)"
                + " values (1, '20600000005', 'CLIENTE CON CORREO', ?) returning id_persona::text", destino).getValueAt(0, 0);
        String venta = venta(1, "F001", "20600000005", 1);
        // Points the sale at the new client. "returning" makes the statement yield rows for
        // consulta.
        consulta("update ventas.tbl_facturacion set id_cliente = ? where id_facturacion::text || id_sucursal::text = ?"
                + " returning id_cliente", persona, venta);
        new Facturacion().sendInvoice(venta, "", "", false, 1, true);
        Mensajes.esperar(() -> !Mensajes.TEXTOS.isEmpty());
        new Facturacion().sendMail(venta, "D:\\SISTEMA\\Plantillas\\ComprobanteElectronicoA4.jasper", "", false, false);
        // Waits until the mail step has reported "Correo enviado" before reading the mail server.
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Correo enviado"));
        // Picks the first received message whose first recipient is destino. A message whose
        // recipients cannot be read counts as a non-match.
        MimeMessage m = Arrays.stream(Servicios.correo.getReceivedMessages()).filter(r -> {
            try {
                return r.getAllRecipients()[0].toString().equals(destino);
            } catch (Exception ex) {
                return false;
            }
        }).findFirst().orElseThrow();
        // The local numero shadows the static counter and holds the sale's series-number text.
        String numero = sunatNumero(venta);
        assertEquals("FACTURA FT " + numero, m.getSubject());
        Multipart partes = (Multipart) m.getContent();
        // Three parts: part 0 precedes the two attachments, part 1 is the PDF and part 2 is the
        // XML.
        assertEquals(3, partes.getCount());
        assertEquals("FT " + numero + ".pdf", partes.getBodyPart(1).getFileName());
        assertEquals("01-" + numero + ".xml", partes.getBodyPart(2).getFileName());
    }

    /** Venta de hoy (una linea: 2 x 11.80 = 20.00 + IGV 3.60) al cliente dado; devuelve id_facturacion||id_sucursal. */
    static String venta(int comprobante, String serie, String cliente, int estado) throws Exception {
        // The first digit of MARCA is dropped and the counter appended. With MARCA "1234567", the
        // first sale gets "2345671".
        String nro = MARCA.substring(1) + (++numero);
        // Inserts the header with fixed totals (20.00 + 3.60 = 23.60) and returns the text key
        // plus id_facturacion for the line insert.
        ListTableModel v = consulta("insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante,"
                + " serie_facturacion, numdoc_facturacion, id_cliente, dni_cliente, nomape_cliente, direccion_cliente,"
                + " id_moneda, id_tipoventa, valor_venta, imp_igv, imp_total, imp_neto, id_estado, motivo_baja)"
                + " values (1, 1, ?, ?, ?, '0', ?, 'CLIENTE DE PRUEBA', 'AV. PRUEBA 1', 1, 1, 20.00, 3.60, 23.60, 23.60, ?,"
                + " 'ERROR EN EL RUC') returning id_facturacion::text || id_sucursal::text, id_facturacion",
                comprobante, serie, nro, cliente, estado);
        consulta("insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_producto, descripcion, cantidad,"
                + " precio, subtotal, porc_igv, imp_igv, importe) select ?, 1, 1, id_producto, nombrecompleto, 2, 11.80, 20.00,"
                + " 18, 3.60, 23.60 from almacen.tbl_producto where codigo = '7750001000011' returning item",
                v.getValueAt(0, 1));
        return v.getValueAt(0, 0).toString();
    }

    static String sunatNumero(String venta) throws Exception {
        // Gives series and number joined by a dash, for example "F001-2345671".
        return consulta("select serie_facturacion || '-' || numdoc_facturacion from ventas.tbl_facturacion"
                + " where id_facturacion::text || id_sucursal::text = ?", venta).getValueAt(0, 0).toString();
    }

    static ListTableModel sunat(String venta) throws Exception {
        // Columns in order: status, message, code or codigo_sunat, digest value, signature value.
        // Nulls become '' so the tests can call toString.
        return consulta("select status, coalesce(message, ''), coalesce(nullif(code, ''), codigo_sunat),"
                + " coalesce(digestvalue, ''), coalesce(signaturevalue, '') from ventas.tbl_facturacion"
                + " where id_facturacion::text || id_sucursal::text = ?", venta);
    }

    static ListTableModel consulta(String sql, Object... valores) throws Exception {
        // Each query opens a new DataSet with the application's database settings.
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, valores);
    }
}
