/*
 * Tests the first group of sales reports: the perceptions register, the price lists by family and
 * by brand, the sales register with products, profitability by product, the daily summary,
 * detailed sales and monthly sales by family. ventas() creates a group, family, brand and product
 * with three prices, a client and a seller. It then inserts an invoice of 4 units for 100 with a
 * perception of 2, and a receipt of 1 unit for 25, both on DIA. Tests open a report with abrir and
 * set both dates to DIA with fechas. They check a grid, the preview text from impreso, or the
 * sheet that excel reads from c:/temp/ventas.xls, located with fila and filaCon.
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
import java.util.List;
import java.util.stream.IntStream;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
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

/** Los reportes de ventas de la parte 1, sobre una factura y una boleta de un dia propio de esta prueba. */
class ReportesVentasTest {

    private static final long N = System.nanoTime() % 99999999;
    /**
     * DIA is N % 7000 days after 1 January 2005, so it falls between 2005-01-01 and 2024-03-01.
     * For example, N = 12345678 gives 4678 days, which is 23 October 2017.
     */
    private static final LocalDate DIA = LocalDate.of(2005, 1, 1).plusDays(N % 7000);
    private static final String FAMILIA = "HARINAS T" + N, MARCA = "MARCA T" + N, GRUPO = "GRUPO T" + N;
    private static final String PRODUCTO = "HARINA PANADERA T" + N, VENDEDOR = "VENDEDOR T" + N;
    /**
     * The invoice and the receipt get the consecutive numbers N and N + 1, each padded to 8
     * digits.
     */
    private static final String F1 = String.format("%08d", N), B1 = String.format("%08d", N + 1);
    private static final String RUC = String.format("20%09d", N);
    /**
     * Set in the setup rather than declared final, since it is filled inside ventas().
     */
    private static String codigo;
    private VentanaPrincipal principal;

    @BeforeAll
    static void ventas() throws Exception {
        Files.createDirectories(Path.of("c:/temp"));
        // One id, 1000 + N % 90000000, is used for both the family and the brand, and the product
        // refers to it twice.
        String idFam = String.valueOf(1000 + N % 90000000);
        // The group is inserted first because its new id is written into the family row.
        String grupo = consulta("insert into almacen.tbl_grupo (descripcion) values (?) returning id_grupo", GRUPO).getValueAt(0, 0).toString();
        consulta("insert into almacen.tbl_familia values (?, ?, 'HAR', ?, 1) returning 1", idFam, FAMILIA, Integer.valueOf(grupo));
        consulta("insert into almacen.tbl_marca values (?, ?, 'MT', 1) returning 1", idFam, MARCA);
        codigo = "H" + N;
        String idProducto = consulta("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,"
                + " id_empresa) values (?, ?, 'HARINA', ?, ?, 1, 1) returning id_producto", codigo, PRODUCTO, idFam, idFam).getValueAt(0, 0).toString();
        // The three prices 30, 28 and 26 are what the price-list tests expect to find printed and
        // exported.
        consulta("insert into almacen.tbl_unidadventa (id_producto, id_unimed, precio1, precio2, precio3, predeterminado, unidad_inventario)"
                + " values (?, 1, 30, 28, 26, true, true) returning 1", idProducto);
        String cliente = consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion) values (1, ?, 'PANIFICADORA T"
                + N + " S.A.C.', 'AV. SOL 1') returning id_persona::text", RUC).getValueAt(0, 0).toString();
        String vendedor = consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon) values (1, ?, ?) returning id_persona::text",
                String.format("4%07d", N % 10000000), VENDEDOR).getValueAt(0, 0).toString();
        // Each call inserts a header and its single line with one statement. The header's net
        // value is total / 1.18 and its IGV is total minus that. The line's price is fixed at 25,
        // and its subtotal and IGV are worked out the same way from the importe parameter.
        String sql = "with f as (insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion,"
                + " numdoc_facturacion, fecha_venta, id_cliente, id_moneda, id_tipoventa, id_vendedor, valor_venta, imp_igv, tasa_persepcion,"
                + " imp_percepcion, imp_total) values (1, 1, ?, ?, ?, cast(? as timestamp), ?, 1, ?, ?, ? / 1.18, ? - ? / 1.18, ?, ?, ?)"
                + " returning id_facturacion) insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_producto, descripcion,"
                + " cantidad, precio, subtotal, porc_igv, imp_igv, importe) select id_facturacion, 1, 1, ?, ?, ?, 25, ? / 1.18, 18,"
                + " ? - ? / 1.18, ? from f returning 1";
        // The invoice has comprobante 1, sale type 1, total 100, a perception rate and amount of
        // 2, and 4 units; its net value is 100 / 1.18 = 84.75 after rounding.
        consulta(sql, 1, "F919", F1, DIA + " 10:00", cliente, 1, vendedor, 100, 100, 100, 2, 2, 100, idProducto, PRODUCTO, 4, 100, 100,
                100, 100);
        // The receipt has comprobante 3, sale type 2, total 25, no perception and 1 unit, and it
        // is dated later on the same day.
        consulta(sql, 3, "B919", B1, DIA + " 16:30", cliente, 2, vendedor, 25, 25, 25, 0, 0, 25, idProducto, PRODUCTO, 1, 25, 25, 25, 25);
    }

    @BeforeEach
    void entrar() throws Exception {
        principal = Sesion.ingresar("ADMIN", "admin");
        Mensajes.limpiar();
    }

    @AfterEach
    void cerrar() throws Exception {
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
    void registroDePercepcionesEntreFechasAExcel() throws Exception {
        Registro__Percepciones__Ventas v = abrir("Registro de percepciones", Registro__Percepciones__Ventas.class);
        // The month combo reaching 12 items is taken as the sign that the window has loaded.
        Mensajes.esperar(() -> campo(v, "cmbMes", JComboBox.class).getItemCount() == 12);
        SwingUtilities.invokeAndWait(() -> campo(v, "rdbEntrefechas", JRadioButton.class).setSelected(true));
        fechas(v, "txtFechaDesde", "txtFechaHasta");
        Sheet hoja = excel(() -> Pantalla.pulsar(v, "jButton6"));
        // Rows 0 to 6 come before the data, so 8 rows means only the invoice is listed, and the
        // receipt without a perception is left out.
        assertEquals(8, hoja.getRows());
        // Columns 3 to 10 of the first data row hold the invoice's series, number, client, the two
        // 2.00 values, the total and the full document text.
        assertEquals(List.of("F919", F1, RUC, "PANIFICADORA T" + N + " S.A.C.", "2.00", "2.00", "100.00", "FT F919-" + F1), fila(hoja, 7, 3, 11));
    }

    @Test
    void listaDePreciosDeLaFamiliaElegida() throws Exception {
        frmListaPrecios v = abrir("Lista de precios por familia", frmListaPrecios.class);
        elegir(v, FAMILIA, false);
        // invokeLater lets the click open the preview while the test thread goes on to read it
        // through impreso.
        SwingUtilities.invokeLater(() -> campo(v, "jButton7", AbstractButton.class).doClick());
        List<String> impreso = impreso();
        assertTrue(impreso.containsAll(List.of(FAMILIA, codigo, PRODUCTO, "30.00", "28.00", "26.00")), impreso.toString());
        // The product has to be printed once, as the family holds only this one product.
        assertEquals(1, impreso.stream().filter(PRODUCTO::equals).count());
        Sheet hoja = excel(() -> Pantalla.pulsar(v, "jButton8"));
        // Columns 1 to 8 of the first data row: code, family, product, unit, 0.00, then the three
        // prices.
        assertEquals(List.of(codigo, FAMILIA, PRODUCTO, "UND", "0.00", "30.00", "28.00", "26.00"), fila(hoja, 7, 1, 9));
    }

    @Test
    void listaDePreciosNoImprimeSinFamilias() throws Exception {
        frmListaPrecios v = abrir("Lista de precios por familia", frmListaPrecios.class);
        // Printing with no family chosen only shows the message, and no preview window may be
        // visible.
        Pantalla.pulsar(v, "jButton7");
        assertEquals(List.of("No existe ningun registro"), Mensajes.TEXTOS);
        assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof JasperView && w.isShowing()));
    }

    @Test
    void listaDePreciosQuitaLaFamiliaElegidaYTodas() throws Exception {
        frmListaPrecios v = abrir("Lista de precios por familia", frmListaPrecios.class);
        JTable elegidas = campo(v, "tblGridselec", JTable.class);
        elegir(v, FAMILIA, true);
        // The tick goes into the model's column 0 of the chosen list, and jButton2 is then
        // expected to remove that ticked row.
        SwingUtilities.invokeAndWait(() -> elegidas.getModel().setValueAt(true, 0, 0));
        Pantalla.pulsar(v, "jButton2");
        assertEquals(0, elegidas.getRowCount());
        // The family is added again so that jButton5 can be checked to empty the whole list.
        elegir(v, FAMILIA, true);
        Pantalla.pulsar(v, "jButton5");
        assertEquals(0, elegidas.getRowCount());
    }

    @Test
    void listaDePreciosDeLaMarcaElegida() throws Exception {
        frmListaPreciosxMarca v = abrir("Lista de precios por marca", frmListaPreciosxMarca.class);
        elegir(v, MARCA, true);
        SwingUtilities.invokeLater(() -> campo(v, "jButton7", AbstractButton.class).doClick());
        List<String> impreso = impreso();
        assertTrue(impreso.containsAll(List.of(MARCA, codigo, PRODUCTO, "30.00", "28.00", "26.00")), impreso.toString());
        Sheet hoja = excel(() -> Pantalla.pulsar(v, "jButton8"));
        // The brand export has the brand between the family and the product, one column more than
        // the family export.
        assertEquals(List.of(codigo, FAMILIA, MARCA, PRODUCTO, "UND", "0.00", "30.00", "28.00", "26.00"), fila(hoja, 7, 1, 10));
    }

    @Test
    void registroDeVentasConProductosEntreFechas() throws Exception {
        frmRegistroventasProductos v = abrir("Registro de ventas con productos", frmRegistroventasProductos.class);
        SwingUtilities.invokeAndWait(() -> campo(v, "rdbEntrefechas", JRadioButton.class).setSelected(true));
        fechas(v, "txtFechaDesde", "txtFechaHasta");
        Sheet hoja = excel(() -> Pantalla.pulsar(v, "jButton6"));
        // Rows 0 to 8 come before the data, and rows 9 and 10 hold the invoice and the receipt, in
        // that order.
        assertEquals(11, hoja.getRows());
        // The date is formatted as day/month/year with two-digit day and month, for example
        // 23/10/2017.
        String dia = String.format("%02d/%02d/%d", DIA.getDayOfMonth(), DIA.getMonthValue(), DIA.getYear());
        assertEquals(List.of(dia, "", "01", "F919", F1, "6", RUC), fila(hoja, 9, 2, 9));
        // Columns 23 to 27 of the invoice row hold the sale type, the currency, the product, the
        // quantity 4.00 and the price 25.00.
        assertEquals(List.of("CONTADO", "PEN", PRODUCTO, "4.00", "25.00"), fila(hoja, 9, 23, 28));
        assertEquals(List.of("03", "B919", B1), fila(hoja, 10, 4, 7));
        // Column 17 of the receipt row holds its 25.00.
        assertEquals("25.00", hoja.getCell(17, 10).getContents());
    }

    @Test
    void registroDeVentasConProductosDeTodasLasFechas() throws Exception {
        frmRegistroventasProductos v = abrir("Registro de ventas con productos", frmRegistroventasProductos.class);
        SwingUtilities.invokeAndWait(() -> campo(v, "rdbTodos", JRadioButton.class).setSelected(true));
        Sheet hoja = excel(() -> Pantalla.pulsar(v, "jButton6"));
        // Without the date filter the receipt's row is found by its number in column 6, and other
        // days' sales are expected to make the sheet longer than the single-day one.
        assertEquals(List.of("B919", B1), fila(hoja, filaCon(hoja, 6, B1), 5, 7));
        assertTrue(hoja.getRows() > 11);
    }

    @Test
    void rentabilidadDeLaFamiliaEntreFechas() throws Exception {
        frmRentabilidadxProducto v = abrir("Rentabilidad por producto", frmRentabilidadxProducto.class);
        JComboBox<?> grupos = campo(v, "cmbGrupo", JComboBox.class), familias = campo(v, "cmbFamilia", JComboBox.class);
        // The group is chosen first, and seleccionar then waits until this run's family is listed
        // in the family combo.
        seleccionar(grupos, GRUPO);
        seleccionar(familias, FAMILIA);
        fechas(v, "txtFechaDesde", "txtFechaHasta");
        Pantalla.pulsar(v, "jButton1");
        JTable grilla = campo(v, "tblGrid", JTable.class);
        Mensajes.esperar(() -> grilla.getRowCount() == 1);
        // The quantity 5.00 adds 4 and 1 units. 21.19 is 25 / 1.18, and 105.94 is 84.75 + 21.19,
        // the two line subtotals rounded to cents.
        assertEquals(List.of(codigo, PRODUCTO, FAMILIA, MARCA, "UND", "21.19", "5.00", "25.00", "105.94", "0.00", "0.00", "105.94", "0.00%"),
                IntStream.range(0, 13).mapToObj(c -> String.valueOf(grilla.getValueAt(0, c))).toList());
        assertEquals("5.00", Pantalla.texto(v, "txtCantidad"));
        assertEquals("105.94", Pantalla.texto(v, "txtUtilidad"));
        SwingUtilities.invokeLater(() -> campo(v, "jButton2", AbstractButton.class).doClick());
        List<String> impreso = impreso();
        assertTrue(impreso.containsAll(List.of("RENTABILIDAD POR PRODUCTO", codigo, PRODUCTO, "5.00", "105.94", "0.00%")), impreso.toString());
    }

    @Test
    void resumenDeVentasDelDiaAExcel() throws Exception {
        frmResumenVentas v = abrir("Resumen de ventas del día", frmResumenVentas.class);
        fechas(v, "txtFechaDesde", "txtFechaHasta");
        Sheet hoja = excel(() -> Pantalla.pulsar(v, "jButton6"));
        int vendedor = filaCon(hoja, 0, VENDEDOR);
        // The seller's row, found by name in column 0, holds the total quantity of 5.00 and the
        // total of 125.00, which is 100 + 25.
        assertEquals(List.of("5.00", "0.00", "0.00", "0.00", "125.00"), fila(hoja, vendedor, 1, 6));
        int familia = filaCon(hoja, 0, FAMILIA);
        // The product's row comes straight after its family's row, with 5.00 units.
        assertEquals(List.of(PRODUCTO, "5.00"), fila(hoja, familia + 1, 0, 2));
        // The family's CONTADO line is expected in column 7 below row 13, and its CREDITO line
        // shows the receipt's 1.00 unit in column 8.
        assertTrue(filaCon(hoja, 7, FAMILIA + " CONTADO") > 13);
        assertEquals("1.00", hoja.getCell(8, filaCon(hoja, 7, FAMILIA + " CREDITO")).getContents());
    }

    @Test
    void ventasDetalladasEntreFechasAExcel() throws Exception {
        frmVentasDetallado v = abrir("Ventas detalladas", frmVentasDetallado.class);
        fechas(v, "txtFecDesde", "txtFecHasta");
        Sheet hoja = excel(() -> Pantalla.pulsar(v, "btnExportar"));
        int f = filaCon(hoja, 2, "FT F919-" + F1);
        assertEquals(List.of("FT F919-" + F1, RUC, "PANIFICADORA T" + N + " S.A.C.", "AV. SOL 1"), fila(hoja, f, 2, 6));
        // Columns 9 to 18 of the invoice row run from the sale type to the seller's name.
        assertEquals(List.of("CONTADO", "S/", codigo, FAMILIA, PRODUCTO, "UND", "4.00", "25.00", "100.00", VENDEDOR), fila(hoja, f, 9, 19));
        // The receipt was inserted with sale type 2, so its row shows CREDITO.
        assertEquals("CREDITO", hoja.getCell(9, filaCon(hoja, 2, "BV B919-" + B1)).getContents());
    }

    @Test
    void ventasMensualesPorFamiliaDelAnio() throws Exception {
        frmVentasMensualesxfamilia v = abrir("Ventas mensuales por familia", frmVentasMensualesxfamilia.class);
        // Index DIA's year minus 2005 picks that year, assuming the combo lists years from 2005
        // upward; for 2017 that is index 12, and the range of DIA keeps it between 0 and 19.
        SwingUtilities.invokeAndWait(() -> campo(v, "cmbEmpresa", JComboBox.class).setSelectedIndex(DIA.getYear() - 2005));
        Pantalla.pulsar(v, "jButton1");
        JTable grilla = campo(v, "tblGrid", JTable.class);
        Mensajes.esperar(() -> IntStream.range(0, grilla.getRowCount()).anyMatch(i -> FAMILIA.equals(grilla.getValueAt(i, 0))));
        int f = IntStream.range(0, grilla.getRowCount()).filter(i -> FAMILIA.equals(grilla.getValueAt(i, 0))).findFirst().orElseThrow();
        for (int mes = 1; mes <= 12; mes++) {
            // Both vouchers fall in DIA's month, so that month shows 100 + 25 = 125.00 and every
            // other month shows 0.00.
            assertEquals(mes == DIA.getMonthValue() ? "125.00" : "0.00", grilla.getValueAt(f, mes), "mes " + mes);
        }
        assertEquals("125.00", grilla.getValueAt(f, 13));
    }

    private <T extends JInternalFrame> T abrir(String opcion, Class<T> clase) throws Exception {
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, opcion).doClick());
        return clase.cast(Arrays.stream(VentanaPrincipal.pnlRootPane.getAllFrames()).filter(clase::isInstance).findFirst().orElseThrow());
    }

    /** Filtra por el nombre y pasa la unica fila hallada con ">>", o con "Seleccionar todos" y ">". */
    private static void elegir(JInternalFrame v, String nombre, boolean todas) throws Exception {
        Pantalla.escribir(v, "txtFiltrar", nombre);
        JTable lista = campo(v, "tblGridF", JTable.class);
        // Reads the model rather than the view, so column 2 is the name whatever the view's column
        // order.
        Mensajes.esperar(() -> lista.getRowCount() == 1 && nombre.equals(lista.getModel().getValueAt(0, 2)));
        if (todas) {
            Pantalla.pulsar(v, "jButton4");
        } else {
            Pantalla.pulsar(v, "jButton1");
            Pantalla.pulsar(v, "jButton3");
        }
        // Either way exactly one row has to end up in the chosen list.
        assertEquals(1, campo(v, "tblGridselec", JTable.class).getRowCount());
    }

    private static void seleccionar(JComboBox<?> combo, String texto) throws Exception {
        // Waits until the combo lists the text (a combo that reloads after another choice may not
        // have it yet), then selects its first matching index on the event thread.
        Mensajes.esperar(() -> IntStream.range(0, combo.getItemCount()).anyMatch(i -> texto.equals(String.valueOf(combo.getItemAt(i)))));
        SwingUtilities.invokeAndWait(() -> combo.setSelectedIndex(IntStream.range(0, combo.getItemCount())
                .filter(i -> texto.equals(String.valueOf(combo.getItemAt(i)))).findFirst().orElseThrow()));
    }

    /**
     * Takes an Object because the window is only passed on to campo.
     */
    private static void fechas(Object v, String desde, String hasta) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            campo(v, desde, JDateChooser.class).setDate(Date.valueOf(DIA));
            campo(v, hasta, JDateChooser.class).setDate(Date.valueOf(DIA));
        });
    }

    /**
     * Unlike Runnable, hacer may throw checked exceptions, so excel can take a lambda that calls
     * Pantalla.pulsar.
     */
    private interface Accion {
        void hacer() throws Exception;
    }

    private static Sheet excel(Accion exportar) throws Exception {
        // Taken before the action; the check allows 1000 ms of slack for coarse file times, and a
        // file left from an earlier test fails it.
        long antes = System.currentTimeMillis();
        exportar.hacer();
        File libro = new File("c:/temp/ventas.xls");
        assertTrue(libro.lastModified() >= antes - 1000, "No se escribio c:/temp/ventas.xls");
        return Workbook.getWorkbook(libro).getSheet(0);
    }

    private static List<String> impreso() throws Exception {
        return Pantalla.ventana(JasperView.class).getPrint().getPages().stream().flatMap(p -> p.getElements().stream())
                .filter(JRPrintText.class::isInstance).map(e -> ((JRPrintText) e).getFullText()).toList();
    }

    private static List<String> fila(Sheet hoja, int fila, int desde, int hasta) {
        // The range is half-open, so fila(hoja, 7, 3, 11) returns columns 3 to 10.
        return IntStream.range(desde, hasta).mapToObj(c -> hoja.getCell(c, fila).getContents()).toList();
    }

    private static int filaCon(Sheet hoja, int columna, String texto) {
        // The column test stops getCell from being asked for a column the sheet lacks, and a
        // missing text fails with "Sin" followed by the text.
        return IntStream.range(0, hoja.getRows()).filter(r -> columna < hoja.getColumns()
                && texto.equals(hoja.getCell(columna, r).getContents())).findFirst().orElseThrow(() -> new AssertionError("Sin " + texto));
    }

    /**
     * Runs parameterised SQL through DataSet with the database settings from Gutil and returns the
     * resulting table model.
     */
    private static TableModel.ListTableModel consulta(String sql, Object... parametros) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
    }
}
