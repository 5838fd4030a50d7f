/*
 * Checks the monthly purchase register with one invoice and one credit note referring to it, both
 * created once for the class. The tests read the grid filtered by supplier, the Excel export and
 * the PLE text files written under D:/PLE/08. One test checks that six options of the main
 * window's reports menu each open their screen. notaDeCredito is shared with the credit-note
 * product test, which adds a detail line to the note it returns.
 */
package Reportes.compras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Comparator;
import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import jxl.Sheet;
import jxl.Workbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import util.Gutil;
import vista.gui.compras.Compras;

/** Una factura de hoy y la nota de credito que la refiere, en el registro de compras del mes y sus libros. */
class frmRegistrocomprasTest {

    private static String[] proveedor;
    private static final String NUMERO = "11" + Compras.MARCA;
    private frmRegistrocompras v;

    @BeforeAll
    static void compras() throws Exception {
        Files.createDirectories(Path.of("c:/temp"));
        // The PLE buttons write their text files in this folder.
        Files.createDirectories(Path.of("D:/PLE/08"));
        proveedor = Compras.proveedor("REGCOMP");
        Compras.compra(proveedor, NUMERO, Compras.producto("CLAVO RC", false), 10, false);
        notaDeCredito(proveedor, "12" + Compras.MARCA, "F9-" + NUMERO);
    }

    /** Nota de credito del proveedor (NC F9-numero por 11.80) que refiere a una compra suya. */
    static long notaDeCredito(String[] proveedor, String numero, String referencia) throws Exception {
        // id_compra is the table's highest value plus one, so 1 on an empty table, and year and
        // month come from the database clock. The generated id__compra is returned as a long so
        // callers can attach detail lines.
        return ((Number) Compras.valor("insert into compras.tbl_compras (id_compra, anio, id_mes, id_sucursal, id_proveedor, id_comprobante, serie,"
                + " nro_doc, fec_documento, fec_ingsistema, id_moneda, id_tipocompra, valor_venta, imp_bruto, imp_afecto, imp_igv,"
                + " imp_total, referencia_ncr, id_usuario) select coalesce(max(id_compra), 0) + 1, extract(year from now()),"
                + " extract(month from now()), 1, ?, 7, 'F9', ?, now(), now(), 1, 1, 10, 11.8, 10, 1.8, 11.8, ?, 1"
                + " from compras.tbl_compras returning id__compra", Integer.valueOf(proveedor[0]), numero, referencia)).longValue();
    }

    @BeforeEach
    void abrir() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        SwingUtilities.invokeAndWait(() -> v = new frmRegistrocompras());
    }

    @Test
    void grillaDelMesConLaNotaEnNegativo() throws Exception {
        Pantalla.escribir(v, "txtFiltrar", proveedor[2]);
        JTable grilla = campo(v, "tblGrid", JTable.class);
        Mensajes.esperar(() -> grilla.getRowCount() == 2);
        // 100.00 base plus 18.00 tax gives the 118.00 total.
        assertEquals("FT " + NUMERO + " 100.00 0.00 18.00 118.00", fila(grilla, 0));
        // The note is stored with positive amounts (10, 1.8, 11.8) but listed negated.
        assertEquals("NC 12" + Compras.MARCA + " -10.00 0.00 -1.80 -11.80", fila(grilla, 1));
    }

    @Test
    void exportaElRegistroAExcel() throws Exception {
        long antes = System.currentTimeMillis();
        Pantalla.pulsar(v, "jButton2");
        File libro = Arrays.stream(new File("c:/temp").listFiles((d, n) -> n.startsWith("RegistroCompras_")))
                .max(Comparator.comparingLong(File::lastModified)).orElseThrow();
        assertTrue(libro.lastModified() >= antes - 1000);
        Sheet hoja = Workbook.getWorkbook(libro).getSheet(0);
        // Rows are found by document number, since the test does not fix the sheet's order.
        int fila = hoja.findCell(NUMERO).getRow();
        assertEquals(proveedor[2], hoja.getCell(9, fila).getContents());
        assertEquals("100.00", hoja.getCell(10, fila).getContents());
        assertEquals("18.00", hoja.getCell(11, fila).getContents());
        assertEquals("118.00", hoja.getCell(13, fila).getContents());
        int nota = hoja.findCell("12" + Compras.MARCA).getRow();
        // Columns 16 and 17 of the note's row hold the series and number of the invoice it refers
        // to.
        assertEquals("F9", hoja.getCell(16, nota).getContents());
        assertEquals(NUMERO, hoja.getCell(17, nota).getContents());
    }

    @Test
    void generaLosLibrosPleDelMes() throws Exception {
        // The name is LE, then the RUC trimmed and without semicolons, then yyyyMM taken from the
        // first seven characters of the ISO date with the dash removed.
        String nombre = "D:/PLE/08/LE" + new Gutil().getRuc().trim().replace(";", "")
                + LocalDate.now().toString().substring(0, 7).replace("-", "");
        Pantalla.pulsar(v, "jButton4");
        // Waits for two captured messages from this button. The later wait counts to four because
        // nothing clears the messages between the two buttons.
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() == 2);
        String ple = Files.readString(Path.of(nombre + "00080100001111.txt"));
        assertTrue(ple.contains("|01|F9|0|" + NUMERO + "||6|" + proveedor[1] + "|" + proveedor[2] + "|100.00|18.00|"), ple);
        // The note shows the type 07 it was inserted with (id_comprobante 7) and negated amounts.
        assertTrue(ple.contains("|07|F9|0|12" + Compras.MARCA + "||6|" + proveedor[1] + "|" + proveedor[2] + "|-10.00|-1.80|"), ple);
        assertTrue(Files.exists(Path.of(nombre + "00080200001011.txt")));
        Pantalla.pulsar(v, "jButton6");
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() == 4);
        String simplificado = Files.readString(Path.of(nombre + "00080300001111.txt"));
        assertTrue(simplificado.contains("|01|F9|" + NUMERO + "||6|" + proveedor[1] + "|" + proveedor[2] + "|100.00|18.00|0.00|118.00|PEN|"),
                simplificado);
    }

    @Test
    void seAbreDesdeElMenuDeReportes() throws Exception {
        // This login returns the main window, whose menu options are then clicked by their labels.
        vista.VentanaPrincipal principal = Sesion.ingresar("ADMIN", "admin");
        String[] opciones = {"Registro de compras 8.1", "Compras por proveedor", "Compras por familia", "Compras por producto",
            "Compras y notas de crédito por producto", "Histórico de precios"};
        for (String opcion : opciones) {
            SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, opcion).doClick());
        }
        // The open internal frames are read once and reused both for the checks and for closing.
        JInternalFrame[] abiertas = vista.VentanaPrincipal.pnlRootPane.getAllFrames();
        for (Class<?> c : new Class<?>[]{frmRegistrocompras.class, frmoComprasXproveedor.class, frmComprasXfamilia.class,
            frmComprasporProducto.class, frmRelacionComprasPorProductoNC.class, frmHistoricoPrecionCompra.class}) {
            // anyMatch, so frame order and extra frames do not matter.
            assertTrue(Arrays.stream(abiertas).anyMatch(c::isInstance), c.getName());
        }
        SwingUtilities.invokeAndWait(() -> {
            for (JInternalFrame f : abiertas) {
                f.dispose();
            }
            principal.dispose();
        });
    }

    private static String fila(JTable grilla, int i) {
        return grilla.getValueAt(i, 0) + " " + grilla.getValueAt(i, 2) + " " + grilla.getValueAt(i, 6) + " "
                + grilla.getValueAt(i, 7) + " " + grilla.getValueAt(i, 8) + " " + grilla.getValueAt(i, 9);
    }
}
