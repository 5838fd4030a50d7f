/*
 * Exercises block invoicing from the main window: one boleta per client, all for the same concept
 * at the same amount. Each test logs in, opens the menu option and finds the internal frame it
 * creates, picks the concept through the product selector, and adds clients from the client grid
 * to the document grid. jButton2 then saves the documents; the tests check the rows written to the
 * database, the printed report windows and, with electronic issuing on, the PDF file. cerrar
 * disposes the report viewers, the frame and the main window after each test.
 */
package vista.gui.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;
import static soporte.Pantalla.pulsar;

import TableModel.ListTableModel;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;
import vista.gui.listados.frmListadoProductos;

/** Ventas → Facturación en bloque: una boleta por cliente por un concepto a importe fijo, grabadas e impresas. */
class frmFacturacionBloqueTest {

    private VentanaPrincipal principal;
    private frmFacturacionBloque f;

    @BeforeEach
    void abrir() throws Exception {
        Mensajes.limpiar();
        // A new login and main window for each test, so every test gets its own block invoicing
        // frame.
        principal = Sesion.ingresar("ADMIN", "admin");
        SwingUtilities.invokeAndWait(() -> {
            Sesion.opcion(principal, "Facturación en bloque").doClick();
            // The menu click creates the frame synchronously within this event-thread task, so it
            // can be found among pnlRootPane's frames straight away.
            f = (frmFacturacionBloque) Arrays.stream(VentanaPrincipal.pnlRootPane.getAllFrames())
                    .filter(frmFacturacionBloque.class::isInstance).findFirst().orElseThrow();
        });
    }

    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                // Report viewers are separate windows and are not closed with the frame, so they
                // are disposed first.
                if (w instanceof JasperViewer) {
                    w.dispose();
                }
            }
            ((JInternalFrame) f).dispose();
            principal.dispose();
        });
    }

    @Test
    void unaBoletaPorClienteConElConceptoYSuImporte() throws Exception {
        String[] servicio = Ventas.producto("CUOTA SOCIAL", "50", 0);
        String[] ana = Ventas.cliente("SOCIA ANA");
        String[] luis = Ventas.cliente("SOCIO LUIS");
        pulsar(f, "chkBoleta");
        concepto(servicio);
        escribir(f, "txtImporte", "118.00");
        agregar(ana);
        agregar(luis);
        assertEquals(2, grilla("tblGridComprobantes").getRowCount());
        // The series number is read before saving, so the two boletas can be expected to take the
        // next two numbers.
        int antes = Integer.parseInt(Ventas.valor("select numero from tbl_series where id_comprobante = 3 and serie = 'B001'").toString());
        pulsar(f, "jButton2");
        ListTableModel ventas = Ventas.consulta("select f.serie_facturacion, f.numdoc_facturacion::int, f.nomape_cliente, f.id_tipoventa,"
                + " f.imp_total, f.valor_venta, f.imp_igv, d.id_producto, d.cantidad, d.importe from ventas.tbl_facturacion f"
                + " join ventas.tbl_detfacturacion d using (id_facturacion, id_sucursal) where f.id_cliente in (?, ?)"
                + " order by f.numdoc_facturacion", ana[0], luis[0]);
        // A total of 118.00 is split into a sale value of 100.00 and a tax of 18.00 (100 × 18% =
        // 18); the quantity is 1 and the product is the chosen concept.
        assertEquals(List.of("B001", antes + 1, ana[2], 1, new BigDecimal("118.00"), new BigDecimal("100.00"),
                new BigDecimal("18.00"), servicio[0], new BigDecimal("1.0000")), Ventas.fila(ventas, 0).subList(0, 9));
        // The second boleta takes the following number and belongs to the second client, since
        // rows are ordered by number.
        assertEquals(List.of(antes + 2, luis[2]), Ventas.fila(ventas, 1).subList(1, 3));
        // Once saved, the document grid is emptied.
        assertEquals(0, grilla("tblGridComprobantes").getRowCount());
        // One report viewer is shown for each boleta printed: two here.
        Mensajes.esperar(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JasperViewer && w.isShowing()).count() == 2);
    }

    @Test
    void alCreditoCadaDocumentoLlevaSuCuotaYDeEmisorElectronicoSeEnvia() throws Exception {
        soporte.Servicios.iniciar();
        // The electronic-issuing flag and the services are global, so the finally block restores
        // them even if the test fails.
        util.Gutil.EMISOR_ELECTRONICO = true;
        try {
            aCredito();
        } finally {
            util.Gutil.EMISOR_ELECTRONICO = false;
            soporte.Servicios.parar();
        }
    }

    private void aCredito() throws Exception {
        String[] servicio = Ventas.producto("CUOTA A CREDITO", "50", 0);
        String[] ana = Ventas.cliente("SOCIA A CREDITO");
        pulsar(f, "chkBoleta");
        SwingUtilities.invokeAndWait(() -> {
            javax.swing.JComboBox<?> fp = campo(f, "cmbFP", javax.swing.JComboBox.class);
            // The loop does not stop at the first match, so the last item starting with "CREDITO"
            // is the one left selected.
            for (int i = 0; i < fp.getItemCount(); i++) {
                if (String.valueOf(fp.getItemAt(i)).startsWith("CREDITO")) {
                    fp.setSelectedIndex(i);
                }
            }
        });
        concepto(servicio);
        escribir(f, "txtImporte", "59.00");
        agregar(ana);
        pulsar(f, "jButton2");
        // On credit the whole 59.00 becomes a single instalment of 59.00, and the sale is stored
        // with id_tipoventa 2 instead of 1.
        assertEquals(List.of(new BigDecimal("59.00"), 1, new BigDecimal("59.00"), 2), Ventas.fila(Ventas.consulta("select c.imp_credito,"
                + " c.nro_cuotas, q.imp_cuota, f.id_tipoventa from ventas.tbl_facturacion f join ventas.tbl_creditoventa c using"
                + " (id_facturacion, id_sucursal) join ventas.tbl_cuotaventa q using (id_credito) where f.id_cliente = ?", ana[0]), 0));
        java.nio.file.Path pdf = java.nio.file.Path.of("c:/temp/03-B001-" + Ventas.valor("select numdoc_facturacion from"
                + " ventas.tbl_facturacion where id_cliente = ?", ana[0]) + ".pdf");
        // The PDF name is built from the series and the number the sale was given; the wait ends
        // when that file exists.
        Mensajes.esperar(() -> java.nio.file.Files.exists(pdf));
    }

    @Test
    void sinConceptoOSinImporteNoAgregaElCliente() throws Exception {
        String[] ana = Ventas.cliente("SOCIA SIN CONCEPTO");
        // Adding with no concept chosen yields the first two messages; 0 tells agregar not to wait
        // for any new document.
        agregar(ana, 0);
        concepto(Ventas.producto("CUOTA EXTRA", "50", 0));
        escribir(f, "txtImporte", "0.00");
        agregar(ana, 0);
        // The messages must appear exactly in this order: two for the missing concept, then the
        // zero-amount message followed by the concept message again.
        assertEquals(List.of("Seleccione correctamente el concepto de la operación", "Seleccione el concepto Correctamente",
                "El mporte debe de ser mayor cero", "Seleccione el concepto Correctamente"), Mensajes.TEXTOS);
    }

    /** Tecla en el codigo del concepto (a sus oyentes, tenga o no el foco): abre el selector de productos y elige el dado. */
    private void concepto(String[] producto) throws Exception {
        Component c = campo(f, "txtIdProducto", Component.class);
        // F1 is delivered straight to the field's key listeners, so it works whether or not the
        // field has focus. It is posted later because the selector it opens is then worked from
        // the test thread.
        SwingUtilities.invokeLater(() -> Arrays.stream(c.getKeyListeners()).forEach(l -> l.keyPressed(
                new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED))));
        Pantalla.elegir(Pantalla.ventana(frmListadoProductos.class), "txtFiltrar", producto[1]);
        // Column 2 of the product is the full name that the selector writes into txtProducto.
        Mensajes.esperar(() -> Pantalla.texto(f, "txtProducto").equals(producto[2]));
    }

    private void agregar(String[] cliente) throws Exception {
        JTable docs = grilla("tblGridComprobantes");
        int n = docs.getRowCount();
        // Expects exactly one new document for the client.
        agregar(cliente, n + 1);
    }

    /** Filtra el cliente y pulsa su icono de agregar (columna 10); espera los documentos dados (0: no espera). */
    private void agregar(String[] cliente, int documentos) throws Exception {
        JTable clientes = grilla("tblGridCliente");
        escribir(f, "txtCliente", cliente[1]);
        // Waits until the filter leaves one row whose document, in column 1, matches, and the
        // tblCustumer model also holds one row.
        Mensajes.esperar(() -> clientes.getRowCount() == 1 && cliente[1].equals(clientes.getValueAt(0, 1))
                && campo(f, "tblCustumer", ListTableModel.class).getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> {
            clientes.setRowSelectionInterval(0, 0);
            Rectangle r = clientes.getCellRect(0, 10, true);
            // A MOUSE_CLICKED in the middle of the column 10 cell reaches the table's mouse
            // listeners as a real click would; the row is selected first so they act on this
            // client.
            clientes.dispatchEvent(new MouseEvent(clientes, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + r.width / 2, r.y + r.height / 2, 1, false));
        });
        if (documentos > 0) {
            Mensajes.esperar(() -> grilla("tblGridComprobantes").getRowCount() == documentos);
        }
    }

    private JTable grilla(String nombre) {
        return campo(f, nombre, JTable.class);
    }
}
