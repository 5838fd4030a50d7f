/*
 * Tests the purchase order list against one order inserted per test for a new provider: filtering,
 * a new supplier order, editing, state change, preview and Excel export. ordenYListado inserts the
 * provider, the order header and its two lines, adds the list to the main window's desktop and
 * filters it to the new RUC, so row 0 of the grid is this test's order. Clicks that open other
 * windows mostly go through invokeLater, and those windows are then awaited through Pantalla.
 */
package vista.gui.compras.listados;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;
import static soporte.Pantalla.pulsar;
import static soporte.Pantalla.texto;

import Components.Ireport.JasperView;
import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.IntStream;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import jxl.Sheet;
import jxl.Workbook;
import net.sf.jasperreports.engine.JRPrintText;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import util.Gutil;
import vista.VentanaPrincipal;
import vista.gui.compras.frmEstadoOrdenCompra;
import vista.gui.compras.frmNewOrdencompra;
import vista.gui.compras.frmNewPedidoProveedores;

/** Listado de ordenes de compra: filtro, nuevo pedido, modificar, estado, vista previa y Excel de una orden de esta prueba. */
class frmListadoOrdenComprasTest {

    /**
     * For a non-negative clock reading this gives 11 characters: 20 followed by 100000000 plus a
     * remainder below 900000000.
     */
    private final String ruc = "20" + (100000000 + System.nanoTime() % 900000000);
    /**
     * Seven characters starting with 8; a clock remainder of 123 gives 8000123.
     */
    private final String numero = String.format("8%06d", System.nanoTime() % 1000000);
    private long orden;
    private frmListadoOrdenCompras v;

    @BeforeAll
    static void carpeta() throws Exception {
        // The export test reads its workbook from this folder; createDirectories does not fail if
        // the folder already exists.
        Files.createDirectories(Path.of("c:/temp"));
    }

    /** Orden 0001-numero del proveedor nuevo (arroz 20 x 3.50, detergente 10 x 8.00; 150 soles), activa. */
    @BeforeEach
    void ordenYListado() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        // The new id comes back as a number and goes into the order as text for id_proveedor and
        // as a long for id_dirproveedor.
        Object proveedor = consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion, cliente_proveedor)"
                + " values (1, ?, 'FERRETERIA LOS ANDES S.R.L.', 'JR. ANDES 77', false) returning id_persona", ruc).getValueAt(0, 0);
        // Totals follow the two lines: 70 + 80 = 150, split into base 127.12 and tax 22.88.
        orden = ((Number) consulta("insert into compras.tbl_ordencotizacompra (id_sucursal, id_comprobante, serie, numero, fecha,"
                + " fecha_entrega, id_proveedor, id_dirproveedor, id_clientefactura, id_direccionfactura, lugar_entrega,"
                + " id_responsablecompra, id_solicitoordencompra, id_tipoventa, id_moneda, id_tipocambio, tipo_cambio, id_operacion,"
                + " id_igv, imp_bruto, valor_venta, imp_igv, imp_total, id_usuario) values (1, 30, '0001', ?, '2024-06-03',"
                + " '2024-06-10', ?, ?, '2', 2, 'ALMACEN PRINCIPAL', '1', '1', 1, 1, 1, 3.75, 1, 1, 150, 127.12, 22.88, 150, 1)"
                + " returning id_cotizaorden", numero, proveedor.toString(), ((Number) proveedor).longValue()).getValueAt(0, 0)).longValue();
        consulta("insert into compras.tbl_detordencotizacompra (id_cotizaorden, item, tipo, id_producto, descripcion, unidad,"
                + " cantidad, precio, imp_igv, subtotal, importe, imp_bruto, id_unidad, id_lista, porc_igv) values"
                + " (?, 1, '-Regular', '000001', 'ARROZ EXTRA COSTENO 1KG', 'UND', 20, 3.5, 10.68, 59.32, 70, 70, 1, 1, 18),"
                + " (?, 2, '-Regular', '000002', 'DETERGENTE BOLIVAR 1KG', 'UND', 10, 8, 12.20, 67.80, 80, 80, 3, 3, 18)"
                + " returning 1", orden, orden);
        SwingUtilities.invokeAndWait(() -> {
            v = new frmListadoOrdenCompras();
            // Added to the main window's desktop pane before it is shown.
            VentanaPrincipal.pnlRootPane.add(v);
            v.setVisible(true);
        });
        // Leaves exactly one row, this test's order.
        filtrar(ruc);
    }

    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            v.dispose();
            for (Window w : Window.getWindows()) {
                if (w instanceof frmNewOrdencompra || w instanceof frmEstadoOrdenCompra || w instanceof frmNewPedidoProveedores
                        || w instanceof JasperView) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    void abiertoDesdeElMenuFiltraLasOrdenesMientrasSeEscribe() throws Exception {
        // A second list opened from the menu, found among the desktop's internal frames instead of
        // through v.
        VentanaPrincipal principal = Sesion.ingresar("ADMIN", "admin");
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, "Órdenes de compra").doClick());
        JInternalFrame pantalla = Arrays.stream(VentanaPrincipal.pnlRootPane.getAllFrames())
                .filter(frmListadoOrdenCompras.class::isInstance).findFirst().orElseThrow();
        JTable grilla = campo(pantalla, "tblGrid", JTable.class);
        Mensajes.esperar(() -> grilla.getRowCount() > 0);
        // The name filter is replaced by the RUC, and the wait for a single row shows the grid
        // follows the latest text.
        escribir(pantalla, "txtFiltrar", "LOS ANDES");
        escribir(pantalla, "txtFiltrar", ruc);
        Mensajes.esperar(() -> grilla.getRowCount() == 1);
        // Columns 1 and 4 are not compared.
        assertEquals(List.of("0001-" + numero, ruc, "FERRETERIA LOS ANDES S.R.L.", "S/", new BigDecimal("150.00"), "ACTIVO"),
                List.of(grilla.getValueAt(0, 0), grilla.getValueAt(0, 2), grilla.getValueAt(0, 3), grilla.getValueAt(0, 5),
                        grilla.getValueAt(0, 6), grilla.getValueAt(0, 7)));
        SwingUtilities.invokeAndWait(principal::dispose);
    }

    @Test
    void nuevoAbreElPedidoAProveedores() throws Exception {
        pulsar(v, "btnNuevo1");
        frmNewPedidoProveedores pedido = Pantalla.ventana(frmNewPedidoProveedores.class);
        Mensajes.esperar(() -> !texto(pedido, "txtNumero").isEmpty());
        assertEquals("0001", texto(pedido, "txtSerie"));
    }

    @Test
    void modificarAbreLaOrdenYAlCerrarlaRefrescaLaLista() throws Exception {
        elegirFila();
        SwingUtilities.invokeLater(() -> campo(v, "btnEditar1", AbstractButton.class).doClick());
        frmNewOrdencompra edicion = Pantalla.ventana(frmNewOrdencompra.class);
        JTable lineas = campo(edicion, "tblGridDetalle", JTable.class);
        Mensajes.esperar(() -> lineas.getRowCount() == 2);
        assertEquals(numero, texto(edicion, "txtNumero"));
        assertEquals("FERRETERIA LOS ANDES S.R.L.", texto(edicion, "txtProveedor"));
        // The total is changed in the database while the edit window is open; reading 160.00 after
        // btnSalir shows the list reloads from the database when that window closes.
        consulta("update compras.tbl_ordencotizacompra set imp_total = 160 where id_cotizaorden = ? returning 1", orden);
        pulsar(edicion, "btnSalir");
        Mensajes.esperar(() -> new BigDecimal("160.00").equals(grilla().getValueAt(0, 6)));
    }

    @Test
    void actualizarEstadoApruebaLaOrdenYRegistraLaMaquina() throws Exception {
        elegirFila();
        frmEstadoOrdenCompra estado = abrirEstado();
        assertEquals("0001-" + numero, texto(estado, "txtDocumento"));
        assertEquals("ACTIVO", texto(estado, "txtEstadoActual"));
        SwingUtilities.invokeAndWait(() -> campo(estado, "cmbEstado", JComboBox.class).setSelectedItem("APROBADO"));
        pulsar(estado, "btnAceptar");
        assertEquals(List.of("Proceso efectuado con exito"), Mensajes.TEXTOS);
        Gutil g = new Gutil();
        // The log row is keyed by the order id as text and must record the user, the branch, and
        // this machine's host name, IP and MAC as Gutil reports them.
        ListTableModel log = consulta("select shema, tabla, id_estado, id_usuario, id_sucursal, terminal, ip, mac"
                + " from tbl_logestado where codigo = ?", String.valueOf(orden));
        assertEquals(List.of("compras", "tbl_ordencotizacompra", 28, 1, 1, g.getHostName(), g.getIp(), g.getMac()), fila(log, 0));
        // 28 is the state the order holds once APROBADO is saved; the next test writes it directly
        // to get an approved order.
        assertEquals(28, consulta("select id_estado from compras.tbl_ordencotizacompra where id_cotizaorden = ?", orden).getValueAt(0, 0));
        pulsar(estado, "btnSalir");
        Mensajes.esperar(() -> "APROBADO".equals(grilla().getValueAt(0, 7)));
    }

    @Test
    void ordenAprobadaNoSeModificaNiCambiaDeEstado() throws Exception {
        // Approves the order directly in the database.
        consulta("update compras.tbl_ordencotizacompra set id_estado = 28 where id_cotizaorden = ? returning 1", orden);
        // Filtering to no rows and back makes the grid reload, so it shows the state just written.
        filtrar("SIN ORDENES " + ruc);
        filtrar(ruc);
        assertEquals("APROBADO", grilla().getValueAt(0, 7));
        elegirFila();
        // Clicked directly because on an approved order it is only expected to show the first
        // message below.
        pulsar(v, "btnEditar1");
        frmEstadoOrdenCompra estado = abrirEstado();
        SwingUtilities.invokeAndWait(() -> campo(estado, "cmbEstado", JComboBox.class).setSelectedItem("ANULADO"));
        pulsar(estado, "btnAceptar");
        // One message comes from the edit attempt and one from saving the state; the state stays
        // 28 and no log row is written.
        assertEquals(List.of("La orden de compra ya ha sido aprobada\n este proceso no esta permitido",
                "Ya orden de compra ya ha sido aprobada"), Mensajes.TEXTOS);
        assertEquals(28, consulta("select id_estado from compras.tbl_ordencotizacompra where id_cotizaorden = ?", orden).getValueAt(0, 0));
        assertEquals(0, consulta("select 1 from tbl_logestado where codigo = ?", String.valueOf(orden)).getRowCount());
        // btnNuevo is expected to clear the document, provider and current state boxes.
        pulsar(estado, "btnNuevo");
        assertEquals(List.of("", "", ""), List.of(texto(estado, "txtDocumento"), texto(estado, "txtProveedor"),
                texto(estado, "txtEstadoActual")));
    }

    @Test
    void sinFilasOSinSeleccionAvisaEnVezDeAbrir() throws Exception {
        // With no row selected, edit, state and export each warn; after filtering to no rows, edit
        // and state each warn that no record exists.
        pulsar(v, "btnEditar1");
        pulsar(v, "jButton1");
        pulsar(v, "btnExportar");
        filtrar("SIN ORDENES " + ruc);
        pulsar(v, "btnEditar1");
        pulsar(v, "jButton1");
        assertEquals(List.of("Seleccione un registro para realizar este procceso", "Seleccione un registro para realizar este procceso",
                "Seleccione un registro para realizar este proceso", "No existe ningun registro para realizar este proceso",
                "No existe ningun registro para realizar este proceso"), Mensajes.TEXTOS);
    }

    @Test
    void vistaPreviaImprimeLaOrdenConLaPlantillaDeSuSerie() throws Exception {
        elegirFila();
        // The preview opens a report viewer that this thread waits for; page 0 must carry the
        // order number, provider, address, both products and the 150.00 total.
        SwingUtilities.invokeLater(() -> campo(v, "jButton8", AbstractButton.class).doClick());
        List<String> impreso = Pantalla.ventana(JasperView.class).getPrint().getPages().get(0).getElements().stream()
                .filter(JRPrintText.class::isInstance).map(e -> ((JRPrintText) e).getFullText()).toList();
        assertTrue(impreso.containsAll(List.of("N° 0001-" + numero, ruc + " - FERRETERIA LOS ANDES S.R.L.", "JR. ANDES 77",
                "ARROZ EXTRA COSTENO 1KG", "DETERGENTE BOLIVAR 1KG", "150.00")), impreso.toString());
    }

    @Test
    void exportaLaOrdenElegidaAExcel() throws Exception {
        // Start time, used to reject a workbook left by an earlier run.
        long antes = System.currentTimeMillis();
        elegirFila();
        pulsar(v, "btnExportar");
        // Takes the newest file in c:/temp whose name starts with RegistroCompras_; the check
        // below accepts timestamps up to one second before the start.
        File libro = Arrays.stream(new File("c:/temp").listFiles()).filter(f -> f.getName().startsWith("RegistroCompras_"))
                .max(Comparator.comparingLong(File::lastModified)).orElseThrow();
        assertTrue(libro.lastModified() >= antes - 1000, "No se escribio el libro");
        // jxl's getCell takes column then row, so (1, 4) is column 1 of row 4.
        Sheet hoja = Workbook.getWorkbook(libro).getSheet(0);
        assertEquals(List.of("0001-" + numero, "FERRETERIA LOS ANDES S.R.L.", "JR. ANDES 77", "10/06/2024"),
                List.of(hoja.getCell(1, 4).getContents(), hoja.getCell(2, 6).getContents(), hoja.getCell(2, 7).getContents(),
                        hoja.getCell(2, 11).getContents()));
        // Row 16 holds the first line and row 17 the second; row 19 holds the TOTAL label and
        // 150.00.
        assertEquals(List.of("000001", "ARROZ EXTRA COSTENO 1KG", "20.00", "70.00"), List.of(hoja.getCell(2, 16).getContents(),
                hoja.getCell(3, 16).getContents(), hoja.getCell(5, 16).getContents(), hoja.getCell(8, 16).getContents()));
        assertEquals("000002", hoja.getCell(2, 17).getContents());
        assertEquals(List.of("TOTAL", "150.00"), List.of(hoja.getCell(7, 19).getContents(), hoja.getCell(8, 19).getContents()));
    }

    /** Pulsa Actualizar Estado (abre un dialogo modal) y espera el dialogo con sus estados cargados. */
    private frmEstadoOrdenCompra abrirEstado() throws Exception {
        // invokeLater is needed because showing the modal dialog would hold the Swing call until
        // the dialog closes.
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        frmEstadoOrdenCompra estado = Pantalla.ventana(frmEstadoOrdenCompra.class);
        // Five state choices in the combo mark the dialog as ready.
        Mensajes.esperar(() -> campo(estado, "cmbEstado", JComboBox.class).getItemCount() == 5);
        return estado;
    }

    /** Elige la fila de la orden con un clic, como lo hace una persona (el clic toma la plantilla de su serie). */
    private void elegirFila() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable g = grilla();
            // Row 0 is selected first, then a single click at (5, 5) is dispatched; dispatchEvent
            // runs the listeners at once, inside this invokeAndWait.
            g.setRowSelectionInterval(0, 0);
            g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
        });
    }

    /** Escribe el filtro y espera la lista: la orden de esta prueba si es su RUC, ninguna fila si no existe. */
    private void filtrar(String filtro) throws Exception {
        escribir(v, "txtFiltrar", filtro);
        // Any filter other than the RUC is expected to empty the grid.
        Mensajes.esperar(() -> grilla().getRowCount() == (filtro.equals(ruc) ? 1 : 0));
    }

    private JTable grilla() {
        return campo(v, "tblGrid", JTable.class);
    }

    private static List<Object> fila(ListTableModel t, int fila) {
        // Copies one row's columns in order for comparison with List.of.
        return IntStream.range(0, t.getColumnCount()).mapToObj(c -> t.getValueAt(fila, c)).toList();
    }

    private static ListTableModel consulta(String sql, Object... parametros) throws Exception {
        // Builds a new DataSet from the configured database parameters on every call.
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
    }
}
