/*
 * Checks the per-product sales screen against three sales of one seeded product. Two fall between
 * 10 and 12 May 2017 and a third falls on 13 May, outside the range. Each test opens the screen
 * from the menu and finds the product by typing part of its name. Enter in the text field selects
 * the single match, and Enter in the table loads its id; then the dates are set to 10–12 May. The
 * tests cover the grid, the printed report, the Excel export and the reversed-date check. After
 * each test the main window and any JasperView windows are disposed.
 */
package Reportes.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import Components.Ireport.JasperView;
import com.toedter.calendar.JDateChooser;
import database.DataSet;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;
import javax.swing.AbstractButton;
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

/** Ventas de mayo de 2017 de un producto de esta prueba. */
class frmVentasXporductoTest {

    private static final long N = System.nanoTime() % 99999999;
    /**
     * The name ends in the last six digits of N, zero padded, so each run's product is unique.
     */
    private static final String PRODUCTO = String.format("TALADRO PERCUTOR %06d", N % 1000000);
    /**
     * B1 serves both the B917 sale and the 13 May F917 sale. The same number under another series
     * lets the print test check that "F917-" + B1 is absent.
     */
    private static final String F1 = String.format("%08d", N), B1 = String.format("%08d", N + 1);
    private static String idProducto, codigo;
    private VentanaPrincipal principal;
    private frmVentasXporducto v;

    @BeforeAll
    static void ventas() throws Exception {
        Files.createDirectories(Path.of("c:/temp"));
        String cliente = consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion, id_sector)"
                + " values (1, '20600000175', 'CONSTRUCTORA MAYO S.A.C.', 'AV. LARCO 175', 2) returning id_persona::text")
                .getValueAt(0, 0).toString();
        codigo = "T" + N;
        idProducto = consulta("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,"
                + " id_empresa) values (?, ?, 'TALADRO', '6', '1', 1, 1) returning id_producto", codigo, PRODUCTO).getValueAt(0, 0).toString();
        // Placeholders: comprobante, serie, numero, fecha, cliente, imp_total, producto,
        // descripcion, cantidad, then the amount four times. For 100 the subtotal is 100 / 1.18 ≈
        // 84.75 and the tax is the remainder. The price is always 25, so quantities 4, 1 and 2
        // give 100, 25 and 50.
        String sql = "with f as (insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion,"
                + " numdoc_facturacion, fecha_venta, id_cliente, id_moneda, id_tipoventa, id_vendedor, imp_total)"
                + " values (1, 1, ?, ?, ?, cast(? as timestamp), ?, 1, 1, '1', ?) returning id_facturacion)"
                + " insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_producto, descripcion, cantidad, precio,"
                + " subtotal, porc_igv, imp_igv, importe) select id_facturacion, 1, 1, ?, ?, ?, 25, ? / 1.18, 18, ? - ? / 1.18, ? from f"
                + " returning 1";
        consulta(sql, 1, "F917", F1, "2017-05-10 10:00", cliente, 100, idProducto, PRODUCTO, 4, 100, 100, 100, 100);
        consulta(sql, 3, "B917", B1, "2017-05-12 16:30", cliente, 25, idProducto, PRODUCTO, 1, 25, 25, 25, 25);
        consulta(sql, 1, "F917", B1, "2017-05-13 09:00", cliente, 50, idProducto, PRODUCTO, 2, 50, 50, 50, 50); // otro dia
    }

    /** Abre la pantalla desde el menu, elige el producto escribiendo su nombre y pone del 10 al 12 de mayo de 2017. */
    @BeforeEach
    void abrir() throws Exception {
        principal = Sesion.ingresar("ADMIN", "admin");
        Mensajes.limpiar();
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, "Ventas por producto").doClick());
        v = (frmVentasXporducto) Arrays.stream(VentanaPrincipal.pnlRootPane.getAllFrames())
                .filter(frmVentasXporducto.class::isInstance).findFirst().orElseThrow();
        // The first eight characters are "TALADRO ", so for N ending 012345 this types "percutor
        // 012345" in lower case.
        Pantalla.escribir(v, "txtProducto", PRODUCTO.substring(8).toLowerCase());
        JTable productos = campo(v, "tblGridProducto", JTable.class);
        // Waits for the lookup to list exactly one product before pressing Enter.
        Mensajes.esperar(() -> productos.getRowCount() == 1);
        Pantalla.tecla(campo(v, "txtProducto", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> productos.getSelectedRow() == 0);
        Pantalla.tecla(productos, KeyEvent.VK_ENTER);
        // Waits until the Enter on the table has copied the chosen product's id into
        // txtIdProducto.
        Mensajes.esperar(() -> Pantalla.texto(v, "txtIdProducto").equals(idProducto));
        fechas("2017-05-10", "2017-05-12");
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
    void grillaDeLasVentasDelProductoEntreLasFechas() throws Exception {
        Pantalla.pulsar(v, "jButton4");
        JTable grilla = campo(v, "tblGrid", JTable.class);
        // Only the two sales of 10 and 12 May fall in the range.
        Mensajes.esperar(() -> grilla.getRowCount() == 2);
        assertEquals(List.of("10/05/2017", "FT F917-" + F1, "--", "CONSTRUCTORA MAYO S.A.C.", "4.00", "UND", "25.00", "100.00",
                "ADMINISTRADOR DEL SISTEMA"), fila(grilla, 0));
        assertEquals("BV B917-" + B1, grilla.getValueAt(1, 1));
    }

    @Test
    void imprimeLasVentasConLaPlantillaVentasxProducto() throws Exception {
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        List<String> impreso = Pantalla.ventana(JasperView.class).getPrint().getPages().get(0).getElements().stream()
                .filter(JRPrintText.class::isInstance).map(e -> ((JRPrintText) e).getFullText()).toList();
        // The total of 125.00 is 100 + 25. The 50 sale of 13 May is not counted.
        assertTrue(impreso.containsAll(List.of("Desde :10/05/2017 Hasta:12/05/2017", "FT F917-" + F1, "BV B917-" + B1, "S/ 100.00",
                "S/ 25.00", "TOTAL (2 ventas)", "125.00")), impreso.toString());
        assertTrue(impreso.stream().noneMatch(t -> t.contains("F917-" + B1)), impreso.toString());
    }

    @Test
    void exportaLasVentasAExcel() throws Exception {
        long antes = System.currentTimeMillis();
        Pantalla.pulsar(v, "jButton2");
        File libro = new File("c:/temp/ventas.xls");
        assertTrue(libro.lastModified() >= antes - 1000, "No se escribio c:/temp/ventas.xls");
        Sheet hoja = Workbook.getWorkbook(libro).getSheet(0);
        // Nine rows: the two sales sit at rows 7 and 8.
        assertEquals(9, hoja.getRows());
        // Columns 1 to 18 of the first data row.
        List<String> fila = IntStream.range(1, 19).mapToObj(c -> hoja.getCell(c, 7).getContents()).toList();
        assertEquals(List.of("10/05/2017", "FT F917-" + F1, "20600000175", "CONSTRUCTORA MAYO S.A.C.", "AV. LARCO 175", "MIRAFLORES",
                "LIMA MODERNA", "MIRAFLORES", "CONTADO", "S/", codigo, "ELECTRODOMESTICOS", PRODUCTO, "UND", "4.00", "25.00", "100.00",
                "ADMINISTRADOR DEL SISTEMA"), fila);
        assertEquals("BV B917-" + B1, hoja.getCell(2, 8).getContents());
    }

    @Test
    void noImprimeSiLaFechaInicialEsPosteriorALaFinal() throws Exception {
        // Desde later than hasta must produce exactly one message and no visible viewer.
        fechas("2017-05-12", "2017-05-10");
        Pantalla.pulsar(v, "jButton1");
        assertEquals(List.of("La Fecha de Fin No Puede ser Mayor a la Fecha de Inicio!"), Mensajes.TEXTOS);
        assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof JasperView && w.isShowing()));
    }

    private void fechas(String desde, String hasta) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            campo(v, "txtFechaDesde", JDateChooser.class).setDate(Date.valueOf(desde));
            campo(v, "txtFechaHasta", JDateChooser.class).setDate(Date.valueOf(hasta));
        });
    }

    private static List<Object> fila(JTable t, int fila) {
        // The first nine grid columns of the given row.
        return IntStream.range(0, 9).mapToObj(c -> t.getValueAt(fila, c)).toList();
    }

    private static TableModel.ListTableModel consulta(String sql, Object... parametros) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
    }
}
