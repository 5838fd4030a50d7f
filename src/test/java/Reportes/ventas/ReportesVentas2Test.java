/*
 * Seeds its own product, seller, invoice and supplier purchase, all tagged with a run number N.
 * Each test then opens one monthly, quarterly, by-supplier or by-seller sales report from the main
 * window's menu and checks that the invoice shows up in the right year, month or quarter. Each
 * test logs in fresh, and cerrar disposes the main window and any pop-up left open. abrir finds
 * the opened internal frame, consultar presses the query button and waits for rows, fila finds a
 * row by the text in one column, and impreso collects the text of a report preview.
 */
package Reportes.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import Components.Ireport.JasperView;
import Reportes.Almacen.listado.frmSearchProducts;
import com.toedter.calendar.JDateChooser;
import database.DataSet;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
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
import vista.gui.ventas.frmDetVenta;

/**
 * Los reportes de ventas de la parte 2, sobre una factura de 4 unidades (100.00) de un producto propio, en un año propio,
 * comprado a un proveedor propio.
 */
class ReportesVentas2Test {

    /**
     * Run tag below 99999999, so at most 8 digits; it keeps codes, names and document numbers
     * apart from earlier runs.
     */
    private static final long N = System.nanoTime() % 99999999;
    /**
     * Year 1600 to 1979 from N % 380, month from N % 12 plus 1, day 15; for N = 12345 that gives
     * 1785-10-15. The yearly reports are checked against the totals of this one invoice.
     */
    private static final LocalDate DIA = LocalDate.of(1600 + (int) (N % 380), 1 + (int) (N % 12), 15);
    private static final String ANIO = String.valueOf(DIA.getYear());
    private static final String CODIGO = "Q" + N, PRODUCTO = "AZUCAR RUBIA T" + N, PROVEEDOR = "INGENIO T" + N + " S.A.";
    /**
     * Tax id of 11 characters: 20 followed by N padded to 9 digits.
     */
    private static final String RUC_OTRA = String.format("20%09d", N);
    /**
     * Matches the invoice below, series F918 and number N padded to 8 digits, as the reports print
     * it.
     */
    private static final String VENDEDOR = "VENDEDOR T" + N, DOCUMENTO = "FT F918-" + String.format("%08d", N);
    private VentanaPrincipal principal;

    @BeforeAll
    static void venta() throws Exception {
        // New product with the first family and brand found; its id is used for the invoice line,
        // the sale unit and the purchase line.
        String idProducto = consulta("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,"
                + " id_empresa) select ?, ?, 'AZUCAR', min(id_familia), min(id_marca), 1, 1 from almacen.tbl_familia, almacen.tbl_marca"
                + " returning id_producto", CODIGO, PRODUCTO).getValueAt(0, 0).toString();
        // Seller person flagged as employee; the id comes back as text for the invoice's
        // id_vendedor.
        String vendedor = consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, empleado) values (1, ?, ?, true)"
                + " returning id_persona::text", String.format("4%07d", N % 10000000), VENDEDOR).getValueAt(0, 0).toString();
        // One statement inserts the invoice dated DIA at 10:00 and, from the f result, its single
        // line: 4 units at 25, 84.75 plus 15.25 tax, 100 in all. These are the figures the reports
        // below must show.
        consulta("with f as (insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion,"
                + " numdoc_facturacion, fecha_venta, id_cliente, id_moneda, id_tipoventa, valor_venta, imp_igv, imp_total, id_vendedor)"
                + " values (1, 1, 1, 'F918', ?, cast(? as timestamp), '1', 1, 1, 84.75, 15.25, 100, ?) returning id_facturacion)"
                + " insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_producto, descripcion, cantidad, precio,"
                + " subtotal, porc_igv, imp_igv, importe) select id_facturacion, 1, 1, ?, ?, 4, 25, 84.75, 18, 15.25, 100 from f returning 1",
                String.format("%08d", N), DIA + " 10:00", vendedor, idProducto, PRODUCTO);
        // Default sale unit priced at 25 and marked as the inventory unit; the purchase line needs
        // its id.
        String unidad = consulta("insert into almacen.tbl_unidadventa (id_producto, id_unimed, precio1, precio2, precio3, predeterminado,"
                + " unidad_inventario) values (?, 1, 25, 25, 25, true, true) returning id_unidadventa", idProducto).getValueAt(0, 0).toString();
        // Creates the supplier, a purchase from it with id_compra one above the current maximum,
        // and a purchase line of 10 units of the product, which links PROVEEDOR to the product for
        // the by-supplier report.
        consulta("with p as (insert into tbl_persona (id_empresa, doc_persona, nombre_razon, cliente_proveedor) values (1, ?, ?, false)"
                + " returning id_persona), c as (insert into compras.tbl_compras (anio, id_mes, id_sucursal, id_proveedor, id_comprobante, serie,"
                + " nro_doc, fec_documento, fec_ingsistema, id_moneda, id_tipocompra, id_compra) select 2026, 1, 1, id_persona, 1, 'F001', ?, now(), now(),"
                + " 1, 1, (select coalesce(max(id_compra), 0) + 1 from compras.tbl_compras) from p returning id__compra) insert into compras.tbl_detcompras (id__compra, item, id_producto, id_almacen, id_unidad,"
                + " cantidad) select id__compra, 1, ?, 1, ?, 10 from c returning 1", String.format("20%09d", N), PROVEEDOR, String.valueOf(N),
                idProducto, Integer.valueOf(unidad));
    }

    @BeforeEach
    void entrar() throws Exception {
        // Keeps the main window so abrir can use its menu and cerrar can close it.
        principal = Sesion.ingresar("ADMIN", "admin");
        Mensajes.limpiar();
    }

    @AfterEach
    void cerrar() throws Exception {
        // Runs on the event thread; product search, report viewer and sale detail windows are
        // disposed along with the main window so none stays open into the next test.
        SwingUtilities.invokeAndWait(() -> {
            principal.dispose();
            for (Window w : Window.getWindows()) {
                if (w instanceof frmSearchProducts || w instanceof JasperView || w instanceof frmDetVenta) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    void cantidadesMensualesDelProductoFiltrado() throws Exception {
        frmVentasmensualesanioxproducto v = abrir("Cantidades mensuales por producto", frmVentasmensualesanioxproducto.class);
        // Waits for the company list to load its single entry before typing the product name and
        // ticking the filter.
        Mensajes.esperar(() -> campo(v, "cmbEmpresa", JComboBox.class).getItemCount() == 1);
        Pantalla.escribir(v, "txtProducto", PRODUCTO);
        SwingUtilities.invokeAndWait(() -> campo(v, "filtro", JCheckBox.class).setSelected(true));
        JTable grilla = consultar(v);
        assertEquals(1, grilla.getRowCount());
        assertEquals(CODIGO, grilla.getValueAt(0, 0));
        assertEquals(ANIO, String.valueOf(grilla.getValueAt(0, 2)));
        // Months sit in columns 3 to 14 (month plus 2), so for month 10 only column 12 must read
        // 4.00; column 15 holds the yearly total.
        for (int mes = 1; mes <= 12; mes++) {
            assertEquals(mes == DIA.getMonthValue() ? "4.00" : "0.00", grilla.getValueAt(0, mes + 2), "mes " + mes);
        }
        assertEquals("4.00", grilla.getValueAt(0, 15));
    }

    @Test
    void ventasMensualesDelAnioEnSolesAlContado() throws Exception {
        frmVentasmensualesporanio v = abrir("Ventas mensuales por año", frmVentasmensualesporanio.class);
        // Waits for both sale types to load before querying.
        Mensajes.esperar(() -> campo(v, "cmbTipoventa", JComboBox.class).getItemCount() == 2);
        SwingUtilities.invokeAndWait(() -> campo(v, "filtro", JCheckBox.class).setSelected(true));
        JTable grilla = consultar(v);
        int f = fila(grilla, 0, ANIO);
        // Here the month number is the column itself, with the year in column 0.
        assertEquals("100.00", grilla.getValueAt(f, DIA.getMonthValue()));
        // Choosing the second sale type and querying again must drop the row for ANIO.
        SwingUtilities.invokeAndWait(() -> campo(v, "cmbTipoventa", JComboBox.class).setSelectedIndex(1));
        Pantalla.pulsar(v, "jButton1");
        Mensajes.esperar(() -> IntStream.range(0, grilla.getRowCount()).noneMatch(i -> ANIO.equals(String.valueOf(grilla.getValueAt(i, 0)))));
    }

    @Test
    void ventasMensualesDelAnioSoloDeLaEmpresaElegida() throws Exception {
        // A second company with no sales; the finally removes it even when an assertion fails.
        Object otra = consulta("insert into tbl_empresa (nombre_largo, ruc) values (?, ?) returning id_empresa", "OTRA T" + N, RUC_OTRA)
                .getValueAt(0, 0);
        try {
            frmVentasmensualesporanio v = abrir("Ventas mensuales por año", frmVentasmensualesporanio.class);
            JComboBox<?> empresas = campo(v, "cmbEmpresa", JComboBox.class);
            // Waits until the combo lists the new company and both sale types have loaded before
            // anything is selected.
            Mensajes.esperar(() -> IntStream.range(0, empresas.getItemCount()).anyMatch(i -> ("OTRA T" + N).equals(empresas.getItemAt(i)))
                    && campo(v, "cmbTipoventa", JComboBox.class).getItemCount() == 2);
            SwingUtilities.invokeAndWait(() -> empresas.setSelectedItem("COMERCIAL SYSGRIF S.A.C."));
            JTable grilla = consultar(v);
            // Under the invoice's company the row for the year must appear; fila waits for it.
            fila(grilla, 0, ANIO);
            SwingUtilities.invokeAndWait(() -> empresas.setSelectedItem("OTRA T" + N));
            Pantalla.pulsar(v, "jButton1");
            // Under the new company the grid must end up empty.
            Mensajes.esperar(() -> grilla.getRowCount() == 0);
        } finally {
            consulta("delete from tbl_empresa where id_empresa = ? returning id_empresa", otra);
        }
    }

    @Test
    void ventasMensualesDelProductoElegido() throws Exception {
        frmVentasmensualesxproducto v = abrir("Ventas mensuales de un producto", frmVentasmensualesxproducto.class);
        Mensajes.esperar(() -> campo(v, "cmbEmpresa", JComboBox.class).getItemCount() == 1);
        // F1 in the code box opens the product search, where the product is chosen by its code;
        // both code and name must then come back to the form.
        Pantalla.tecla(campo(v, "txtCodigo", JTextField.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmSearchProducts.class), "txtFiltrar", CODIGO);
        Mensajes.esperar(() -> PRODUCTO.equals(Pantalla.texto(v, "txtProducto")));
        assertEquals(CODIGO, Pantalla.texto(v, "txtCodigo"));
        SwingUtilities.invokeAndWait(() -> campo(v, "filtro", JCheckBox.class).setSelected(true));
        JTable grilla = consultar(v);
        assertEquals(1, grilla.getRowCount());
        assertEquals(ANIO, String.valueOf(grilla.getValueAt(0, 0)));
        for (int mes = 1; mes <= 12; mes++) {
            // Year in column 0 and months 1 to 12 in columns 1 to 12, with only DIA's month at
            // 100.00.
            assertEquals(mes == DIA.getMonthValue() ? "100.00" : "0.00", grilla.getValueAt(0, mes), "mes " + mes);
        }
    }

    @Test
    void cantidadesTrimestralesPorProducto() throws Exception {
        frmVentastrimestralxnioxproducto v = abrir("Cantidades trimestrales por producto", frmVentastrimestralxnioxproducto.class);
        JTable grilla = consultar(v);
        int f = fila(grilla, 0, CODIGO);
        assertEquals(PRODUCTO, grilla.getValueAt(f, 1));
        assertEquals(ANIO, String.valueOf(grilla.getValueAt(f, 3)));
        for (int t = 1; t <= 4; t++) {
            // The quarter is (month + 2) / 3 in integer division, so month 10 gives 4 and month 3
            // gives 1; quarters sit in columns 4 to 7 and the total in column 8.
            assertEquals(t == (DIA.getMonthValue() + 2) / 3 ? "4.00" : "0.00", grilla.getValueAt(f, t + 3), "trimestre " + t);
        }
        assertEquals("4.00", grilla.getValueAt(f, 8));
        // With the filter on and the code typed, the next query must list only this product.
        SwingUtilities.invokeAndWait(() -> campo(v, "filtro", JCheckBox.class).setSelected(true));
        Pantalla.escribir(v, "txtProducto", CODIGO);
        Pantalla.pulsar(v, "jButton1");
        Mensajes.esperar(() -> grilla.getRowCount() == 1 && CODIGO.equals(grilla.getValueAt(0, 0)));
    }

    @Test
    void ventasDelProveedorElegidoEntreFechas() throws Exception {
        frmVentasPorProveedor v = abrir("Ventas por proveedor", frmVentasPorProveedor.class);
        Pantalla.escribir(v, "txtFiltro", PROVEEDOR);
        JTable lista = campo(v, "tblGridF", JTable.class);
        // Waits for the supplier filter to leave one row, then ticks it in column 0 and sets both
        // dates to DIA.
        Mensajes.esperar(() -> lista.getRowCount() == 1 && PROVEEDOR.equals(lista.getValueAt(0, 2)));
        SwingUtilities.invokeAndWait(() -> {
            lista.setValueAt(true, 0, 0);
            campo(v, "txtFechaDesde", JDateChooser.class).setDate(Date.valueOf(DIA));
            campo(v, "txtFechaHasta", JDateChooser.class).setDate(Date.valueOf(DIA));
        });
        // Preview goes through invokeLater so impreso can wait for the viewer while the click
        // runs.
        SwingUtilities.invokeLater(() -> campo(v, "btnPreview", AbstractButton.class).doClick());
        List<String> impreso = impreso();
        assertTrue(impreso.containsAll(List.of(PROVEEDOR, DOCUMENTO, PRODUCTO, "4.00", "100.00")),
                impreso.toString());
        // The product must be printed exactly once.
        assertEquals(1, impreso.stream().filter(PRODUCTO::equals).count());
    }

    @Test
    void ventasDelVendedorElegidoConSuDetalleImpresoYExcel() throws Exception {
        Files.createDirectories(Path.of("c:/temp"));
        frmVentasVendedor v = abrir("Ventas por vendedor", frmVentasVendedor.class);
        JTable lista = campo(v, "tblGridVendedor", JTable.class);
        // The seller row is found by name in column 3; column 0 holds its tick box.
        int vendedor = fila(lista, 3, VENDEDOR);
        JTable ventas = campo(v, "tblGridVentas", JTable.class);
        SwingUtilities.invokeAndWait(() -> {
            lista.setValueAt(true, vendedor, 0);
            campo(v, "txtFecDesde", JDateChooser.class).setDate(Date.valueOf(DIA));
            campo(v, "txtFecHasta", JDateChooser.class).setDate(Date.valueOf(DIA));
        });
        Pantalla.pulsar(v, "jButton1");
        Mensajes.esperar(() -> ventas.getRowCount() == 1);
        // The grid shows the document with FAC in place of FT, ADMINISTRADOR DEL SISTEMA in column
        // 2 and the 100.00 total in column 6.
        assertEquals(List.of(DOCUMENTO.replace("FT", "FAC"), "ADMINISTRADOR DEL SISTEMA", "100.00"),
                List.of(ventas.getValueAt(0, 0), ventas.getValueAt(0, 2), ventas.getValueAt(0, 6)));

        detalleDeLaPrimera(v, ventas);
        // Unticking the seller and querying must empty the list, and ticking it again must restore
        // the sale.
        SwingUtilities.invokeAndWait(() -> lista.setValueAt(false, vendedor, 0));
        Pantalla.pulsar(v, "jButton1");
        Mensajes.esperar(() -> ventas.getRowCount() == 0);
        SwingUtilities.invokeAndWait(() -> lista.setValueAt(true, vendedor, 0));
        Pantalla.pulsar(v, "jButton1");
        Mensajes.esperar(() -> ventas.getRowCount() == 1);

        // Prints by date range through jButton7, again via invokeLater so the viewer can be
        // awaited.
        SwingUtilities.invokeAndWait(() -> campo(v, "rdbFechas", JRadioButton.class).setSelected(true));
        SwingUtilities.invokeLater(() -> campo(v, "jButton7", AbstractButton.class).doClick());
        List<String> impreso = impreso();
        assertTrue(impreso.containsAll(List.of(VENDEDOR, DOCUMENTO, "ADMINISTRADOR DEL SISTEMA", "100.00")), impreso.toString());

        // Exports the whole year ANIO to c:/temp/ventas.xls; the time check allows one second of
        // timestamp slack.
        SwingUtilities.invokeAndWait(() -> campo(v, "rdbTodos", JRadioButton.class).setSelected(true));
        Pantalla.escribir(v, "txtAnioTodo", ANIO);
        long antes = System.currentTimeMillis();
        Pantalla.pulsar(v, "jButton8");
        File libro = new File("c:/temp/ventas.xls");
        assertTrue(libro.lastModified() >= antes - 1000, "No se escribio c:/temp/ventas.xls");
        Sheet hoja = Workbook.getWorkbook(libro).getSheet(0);
        // Data rows are searched from row 7 by the document in column 2; columns 8 to 12 must then
        // read sale type, currency, quantity, total and product.
        int f = IntStream.range(7, hoja.getRows()).filter(r -> DOCUMENTO.equals(hoja.getCell(2, r).getContents())).findFirst().orElseThrow();
        assertEquals(List.of(VENDEDOR, DOCUMENTO), List.of(hoja.getCell(1, f).getContents(), hoja.getCell(2, f).getContents()));
        assertEquals(List.of("CONTADO", "S/", "4.00", "100.00", PRODUCTO),
                IntStream.range(8, 13).mapToObj(c -> hoja.getCell(c, f).getContents()).toList());
        // 1599 is below DIA's earliest year, so this export covers no sale of the test; the detail
        // opened afterwards must still find the sale listed in the grid.
        Pantalla.escribir(v, "txtAnioTodo", "1599");
        Pantalla.pulsar(v, "jButton8");
        detalleDeLaPrimera(v, ventas);
    }

    /** Abre el detalle de la primera venta listada: muestra su producto. */
    private static void detalleDeLaPrimera(frmVentasVendedor v, JTable ventas) throws Exception {
        // Selects row 0 so the menu item has a sale to open; the detail's column 2 must name the
        // product.
        SwingUtilities.invokeAndWait(() -> ventas.setRowSelectionInterval(0, 0));
        SwingUtilities.invokeLater(() -> campo(v, "jMenuItem1", AbstractButton.class).doClick());
        frmDetVenta detalle = Pantalla.ventana(frmDetVenta.class);
        JTable lineas = campo(detalle, "tblGrid", JTable.class);
        Mensajes.esperar(() -> lineas.getRowCount() == 1);
        assertEquals(PRODUCTO, lineas.getValueAt(0, 2));
        SwingUtilities.invokeAndWait(detalle::dispose);
    }

    @Test
    void ventasPorVendedorNoImprimeSinVentasListadas() throws Exception {
        frmVentasVendedor v = abrir("Ventas por vendedor", frmVentasVendedor.class);
        // A fresh window lists no sales, so printing must give the no-records message instead of a
        // report.
        Pantalla.pulsar(v, "jButton7");
        assertEquals(List.of("No existe ningun registro"), Mensajes.TEXTOS);
    }

    private static List<String> impreso() throws Exception {
        // Takes the report of the open viewer and gathers the full text of every text element on
        // all pages, in page order.
        return Pantalla.ventana(JasperView.class).getPrint().getPages().stream().flatMap(p -> p.getElements().stream())
                .filter(JRPrintText.class::isInstance).map(e -> ((JRPrintText) e).getFullText()).toList();
    }

    /** Pulsa Consultar y espera sus filas. */
    private static JTable consultar(JInternalFrame v) throws Exception {
        JTable grilla = campo(v, "tblGrid", JTable.class);
        Pantalla.pulsar(v, "jButton1");
        Mensajes.esperar(() -> grilla.getRowCount() > 0);
        return grilla;
    }

    private static int fila(JTable grilla, int columna, String texto) throws Exception {
        // Waits for the text to appear, then returns the first row holding it; String.valueOf lets
        // numeric cells such as the year compare as text.
        Mensajes.esperar(() -> IntStream.range(0, grilla.getRowCount()).anyMatch(i -> texto.equals(String.valueOf(grilla.getValueAt(i, columna)))));
        return IntStream.range(0, grilla.getRowCount()).filter(i -> texto.equals(String.valueOf(grilla.getValueAt(i, columna))))
                .findFirst().orElseThrow();
    }

    private <T extends JInternalFrame> T abrir(String opcion, Class<T> clase) throws Exception {
        // Clicks the menu option on the event thread, then takes the first internal frame of the
        // requested class from the desktop pane.
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, opcion).doClick());
        return clase.cast(Arrays.stream(VentanaPrincipal.pnlRootPane.getAllFrames()).filter(clase::isInstance).findFirst().orElseThrow());
    }

    private static TableModel.ListTableModel consulta(String sql, Object... parametros) throws Exception {
        // Every statement passed here ends in returning, so Consultar yields rows the callers read
        // with getValueAt.
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
    }
}
