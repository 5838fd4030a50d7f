/*
 * Seeds one family, product, employee, invoice and cash payment, all tagged with a per-run number,
 * then drives the vendor and family sales report screens against that single sale. The @BeforeAll
 * method writes the rows once. Each test logs in again, opens a screen through the main menu,
 * ticks the seeded seller or family and sets both dates to the sale day. It then prints, reading
 * the text elements of the JasperView page set, or exports, reading the xls back with jxl, or
 * both. After each test the main window and every JasperView window are disposed so the next test
 * starts with no viewer open.
 */
package Reportes.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import Components.Ireport.JasperView;
import com.toedter.calendar.JDateChooser;
import database.DataSet;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.IntStream;
import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JRadioButton;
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

/**
 * Ventas por vendedor y por familia sobre una factura de 4 unidades (100.00) de un producto y una familia propios, por un vendedor
 * propio, pagada en 60.00 en caja.
 */
class VentasVendedorFamiliaTest {

    /**
     * The run number has up to eight digits and makes every code, name and document number unique,
     * so rows left by other runs in the shared database never match. For example, N = 12345678
     * gives CODIGO "V12345678" and NUMERO "12345678".
     */
    private static final long N = System.nanoTime() % 99999999;
    /**
     * The year falls in 1600..1979 and the month in 1..12, and day 20 exists in every month. For N
     * = 12345678, 12345678 % 380 = 238 and 12345678 % 12 = 6, so DIA is 1838-07-20. Other sales
     * are unlikely to fall on that one day.
     */
    private static final LocalDate DIA = LocalDate.of(1600 + (int) (N % 380), 1 + (int) (N % 12), 20);
    private static final String CODIGO = "V" + N, PRODUCTO = "FIDEOS T" + N, FAMILIA = "PASTAS T" + N, VENDEDOR = "VENDEDORA T" + N;
    /**
     * DOCUMENTO is the exact text the detailed report and sheet show, for example "FT
     * F919-12345678". The resumido sheet writes the same document with a slash instead of the
     * space.
     */
    private static final String SERIE = "F919", NUMERO = String.format("%08d", N), DOCUMENTO = "FT " + SERIE + "-" + NUMERO;
    private VentanaPrincipal principal;

    @BeforeAll
    static void venta() throws Exception {
        // An aggregate select always yields one row, so exactly one family is inserted, with id N
        // as text and the lowest existing id_grupo.
        consulta("insert into almacen.tbl_familia (id_familia, descripcion_larga, descripcion_corta, id_grupo) select ?, ?, 'PASTAS',"
                + " min(id_grupo) from almacen.tbl_grupo returning 1", String.valueOf(N), FAMILIA);
        // The product hangs off the family just created and takes the lowest id_marca. Its
        // generated id_producto is read back for the invoice detail.
        String producto = consulta("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,"
                + " id_empresa) select ?, ?, 'FIDEOS', ?, min(id_marca), 1, 1 from almacen.tbl_marca returning id_producto", CODIGO, PRODUCTO,
                String.valueOf(N)).getValueAt(0, 0).toString();
        // doc_persona is "5" followed by the last seven digits of N, zero padded, so it is always
        // eight characters.
        String vendedor = consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, empleado) values (1, ?, ?, true)"
                + " returning id_persona::text", String.format("5%07d", N % 10000000), VENDEDOR).getValueAt(0, 0).toString();
        // One statement inserts both header and detail: the CTE returns the new id_facturacion and
        // the detail select reuses it. The figures are consistent: 4 units at 25 give 100, split
        // as 84.75 base plus 15.25 tax. The seller is the person just inserted, and the sale time
        // is 10:00 on DIA.
        String venta = consulta("with f as (insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion,"
                + " numdoc_facturacion, fecha_venta, id_cliente, id_moneda, id_tipoventa, valor_venta, imp_igv, imp_total, id_vendedor)"
                + " values (1, 1, 1, ?, ?, cast(? as timestamp), '1', 1, 1, 84.75, 15.25, 100, ?) returning id_facturacion)"
                + " insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_producto, descripcion, cantidad, precio,"
                + " subtotal, porc_igv, imp_igv, importe) select id_facturacion, 1, 1, ?, ?, 4, 25, 84.75, 18, 15.25, 100 from f returning id_facturacion",
                SERIE, NUMERO, DIA + " 10:00", vendedor, producto, PRODUCTO).getValueAt(0, 0).toString();
        // A closed cash liquidation on DIA carries a 60 movement tied to the invoice through
        // id_facturacion. The resumido vendor test therefore expects 100.00, 60.00 and 40.00 (100
        // − 60) on the invoice row.
        consulta("with l as (insert into caja.tbl_liquidacion (id_cajabanco, id_turno, id_persona, id_usuario, id_sucursal, id_moneda, fecha,"
                + " imp_apertura, cerrada) select min(id_cajabanco), (select min(id_turno) from tbl_turno), 1, 1, 1, 1, cast(? as date), 0, true"
                + " from tbl_cajabanco returning id_liquidacion, id_cajabanco, id_turno) insert into caja.tbl_movcaja (id_liquidacion, id_sucursal,"
                + " id_comprobante, serie, numero, fecha, id_cajabanco, id_moneda, id_tipocambio, imp_movimiento, id_concepto, id_tranzaccion,"
                + " id_turno, id_formapago, id_usuario, id_facturacion, id_sucursal_fac) select id_liquidacion, 1, 67, 'R919', ?, cast(? as date), id_cajabanco,"
                + " 1, (select min(id_tipocambio) from tbl_tipocambio), 60, '030', 20, id_turno, '01', 1, ?, 1 from l returning 1",
                DIA.toString(), NUMERO, DIA.toString(), Long.valueOf(venta));
    }

    @BeforeEach
    void entrar() throws Exception {
        // Both screens export under c:/temp, so the folder must exist before any export button is
        // pressed.
        Files.createDirectories(Path.of("c:/temp"));
        principal = Sesion.ingresar("ADMIN", "admin");
        // Clears the captured messages so Mensajes.TEXTOS holds only what this test triggers.
        Mensajes.limpiar();
    }

    @AfterEach
    void cerrar() throws Exception {
        // Viewers are separate Window instances, so they are found through Window.getWindows and
        // disposed on the EDT together with the main window.
        SwingUtilities.invokeAndWait(() -> {
            principal.dispose();
            for (Window w : Window.getWindows()) {
                if (w instanceof JasperView) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    void vendedorDetalladoImpresoYExcel() throws Exception {
        frmVentasXvendedor v = vendedor();
        List<String> impreso = imprimir(v);
        assertTrue(impreso.containsAll(List.of(VENDEDOR, DOCUMENTO, "100.00")), impreso.toString());
        // A folder is passed, so exportar takes the newest file in it rather than a fixed name.
        Sheet hoja = exportar(v, "c:/temp");
        int f = fila(hoja, 2, DOCUMENTO);
        // Columns 12 through 18 of the row whose column 2 holds DOCUMENTO, seven cells in all.
        assertEquals(List.of(FAMILIA, PRODUCTO, "UND", "4.00", "25.00", "100.00", VENDEDOR),
                IntStream.range(12, 19).mapToObj(c -> hoja.getCell(c, f).getContents()).toList());
    }

    @Test
    void vendedorResumidoImpresoYExcel() throws Exception {
        frmVentasXvendedor v = vendedor();
        // Switches to the resumido layout on the EDT before the preview reads it.
        SwingUtilities.invokeAndWait(() -> campo(v, "rdbResumido", JRadioButton.class).setSelected(true));
        List<String> impreso = imprimir(v);
        assertTrue(impreso.containsAll(List.of(VENDEDOR, FAMILIA, CODIGO, PRODUCTO, "4.00", "1", "100.00")), impreso.toString());
        Sheet hoja = exportar(v, "c:/temp");
        // In the resumido sheet the document is written as "FT/F919-…", not as DOCUMENTO.
        int f = fila(hoja, 2, "FT/" + SERIE + "-" + NUMERO);
        assertEquals(List.of("CONTADO", "S/", VENDEDOR, "100.00", "60.00", "40.00"),
                IntStream.of(9, 10, 12, 13, 14, 15).mapToObj(c -> hoja.getCell(c, f).getContents()).toList());
    }

    @Test
    void familiaDetalladaImpresaYExcel() throws Exception {
        ventasxfamilia v = familia();
        List<String> impreso = imprimir(v);
        assertTrue(impreso.containsAll(List.of(FAMILIA, DOCUMENTO, CODIGO, PRODUCTO, "4.00", "25.00", "100.00")), impreso.toString());
        // The family screen writes to a fixed file name, so the full path is passed here.
        Sheet hoja = exportar(v, "c:/temp/ventas.xls");
        int f = fila(hoja, 2, DOCUMENTO);
        assertEquals(List.of(CODIGO, FAMILIA, PRODUCTO, "UND", "4.00", "25.00", "100.00", VENDEDOR),
                IntStream.range(11, 19).mapToObj(c -> hoja.getCell(c, f).getContents()).toList());
    }

    @Test
    void familiaResumidaImpresaYExcel() throws Exception {
        ventasxfamilia v = familia();
        SwingUtilities.invokeAndWait(() -> campo(v, "rdbResumido", JRadioButton.class).setSelected(true));
        List<String> impreso = imprimir(v);
        assertTrue(impreso.containsAll(List.of(VENDEDOR, FAMILIA, PRODUCTO, "4.00", "1", "100.00")), impreso.toString());
        Sheet hoja = exportar(v, "c:/temp/ventas.xls");
        // In the resumida family sheet the code sits in column 3. The row is read from column 1
        // on, so the seller comes first.
        int f = fila(hoja, 3, CODIGO);
        assertEquals(List.of(VENDEDOR, FAMILIA, CODIGO, PRODUCTO, "UND", "4.00", "1.00", "100.00"),
                IntStream.range(1, 9).mapToObj(c -> hoja.getCell(c, f).getContents()).toList());
    }

    @Test
    void familiaNoImprimeSinFamiliasNiConFechasAlReves() throws Exception {
        ventasxfamilia v = familia();
        // Desde becomes the day after DIA while hasta stays DIA, so the first preview must fail
        // the date check.
        SwingUtilities.invokeAndWait(() -> campo(v, "txtFechaDesde", JDateChooser.class).setDate(Date.valueOf(DIA.plusDays(1))));
        Pantalla.pulsar(v, "btnPreview");
        Pantalla.escribir(v, "txtFiltrar", "NINGUNA T" + N);
        // Filters on a name no family has, then waits for an empty grid so the second preview
        // finds nothing ticked. The test then expects both messages in this order and no viewer
        // showing.
        Mensajes.esperar(() -> campo(v, "tblGridF", JTable.class).getRowCount() == 0);
        Pantalla.pulsar(v, "btnPreview");
        assertEquals(List.of("La Fecha de Fin No Puede ser Mayor a la Fecha de Inicio!",
                "Seleccione al menos un registro para realizar este proceso!"), Mensajes.TEXTOS);
        assertEquals(0, Arrays.stream(Window.getWindows()).filter(w -> w instanceof JasperView && w.isShowing()).count());
    }

    /** Abre la pantalla, marca el vendedor propio y pone el dia de la venta. */
    private frmVentasXvendedor vendedor() throws Exception {
        frmVentasXvendedor v = abrir("Ventas por vendedor detallado o resumido", frmVentasXvendedor.class);
        JTable lista = campo(v, "tblGridVendedor", JTable.class);
        // Waits until the asynchronously filled seller list contains VENDEDOR in column 3, then
        // ticks column 0 of the first such row. orElseThrow fails the test if the row is missing.
        Mensajes.esperar(() -> IntStream.range(0, lista.getRowCount()).anyMatch(i -> VENDEDOR.equals(lista.getValueAt(i, 3))));
        SwingUtilities.invokeAndWait(() -> {
            lista.setValueAt(true, IntStream.range(0, lista.getRowCount()).filter(i -> VENDEDOR.equals(lista.getValueAt(i, 3))).findFirst().orElseThrow(), 0);
            campo(v, "txtFecDesde", JDateChooser.class).setDate(Date.valueOf(DIA));
            campo(v, "txtFecHasta", JDateChooser.class).setDate(Date.valueOf(DIA));
        });
        return v;
    }

    /** Abre la pantalla, filtra y marca la familia propia y pone el dia de la venta. */
    private ventasxfamilia familia() throws Exception {
        ventasxfamilia v = abrir("Ventas por familia", ventasxfamilia.class);
        JTable lista = campo(v, "tblGridF", JTable.class);
        Pantalla.escribir(v, "txtFiltrar", FAMILIA);
        // The family name is unique per run, so the filter must leave exactly one row, with the
        // name in column 2.
        Mensajes.esperar(() -> lista.getRowCount() == 1 && FAMILIA.equals(lista.getValueAt(0, 2)));
        SwingUtilities.invokeAndWait(() -> {
            lista.setValueAt(true, 0, 0);
            campo(v, "txtFechaDesde", JDateChooser.class).setDate(Date.valueOf(DIA));
            campo(v, "txtFechaHasta", JDateChooser.class).setDate(Date.valueOf(DIA));
        });
        return v;
    }

    private static List<String> imprimir(JInternalFrame v) throws Exception {
        // The click is queued with invokeLater so this thread stays free to wait for the viewer.
        // invokeAndWait would block here until the click handler returned.
        SwingUtilities.invokeLater(() -> campo(v, "btnPreview", AbstractButton.class).doClick());
        JasperView vista = Pantalla.ventana(JasperView.class);
        // Gathers the full text of every text element on every page and drops all other print
        // elements. The tests only check membership, not order.
        List<String> textos = vista.getPrint().getPages().stream().flatMap(p -> p.getElements().stream())
                .filter(JRPrintText.class::isInstance).map(e -> ((JRPrintText) e).getFullText()).toList();
        SwingUtilities.invokeAndWait(vista::dispose);
        return textos;
    }

    /** Pulsa Exportar y lee la primera hoja del libro escrito (el archivo dado, o el mas nuevo de la carpeta dada). */
    private static Sheet exportar(JInternalFrame v, String ruta) throws Exception {
        // The written book must be modified no earlier than one second before the click. The slack
        // allows for coarse file timestamps.
        long antes = System.currentTimeMillis();
        Pantalla.pulsar(v, "btnExportar");
        File libro = new File(ruta);
        if (libro.isDirectory()) {
            // For a folder, the most recently modified file is taken; orElseThrow fails if the
            // folder is empty.
            libro = Arrays.stream(libro.listFiles()).max(Comparator.comparingLong(File::lastModified)).orElseThrow();
        }
        assertTrue(libro.lastModified() >= antes - 1000, "No se escribio el libro en " + ruta);
        return Workbook.getWorkbook(libro).getSheet(0);
    }

    private static int fila(Sheet hoja, int columna, String texto) {
        // Searches from row 7 down and returns the first row whose given column equals the text
        // exactly. A miss throws and fails the test.
        return IntStream.range(7, hoja.getRows()).filter(r -> texto.equals(hoja.getCell(columna, r).getContents())).findFirst().orElseThrow();
    }

    private <T extends JInternalFrame> T abrir(String opcion, Class<T> clase) throws Exception {
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, opcion).doClick());
        // Takes the first internal frame of the requested class on the desktop after the menu
        // click.
        return clase.cast(Arrays.stream(VentanaPrincipal.pnlRootPane.getAllFrames()).filter(clase::isInstance).findFirst().orElseThrow());
    }

    private static TableModel.ListTableModel consulta(String sql, Object... parametros) throws Exception {
        // A new DataSet is built per call from Gutil's connection parameters, and the parameters
        // bind to the ? placeholders in order.
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
    }
}
