/*
 * Builds a credit sale of two instalments of 100 paid with 150 today. It then selects the current
 * month and year on the per-seller collections screen, exports, and reads the Excel file back at
 * the client's row.
 */
package Reportes.Creditos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import Components.ComboBox.ComboBoxModel;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import javax.swing.SwingUtilities;
import jxl.Sheet;
import jxl.Workbook;
import org.junit.jupiter.api.Test;
import soporte.Pantalla;
import soporte.Sesion;
import vista.gui.creditos.Cuotas;

/** Cobranzas del mes por vendedor: una venta al credito del vendedor 1 de dos cuotas de 100, cobrada con 150 hoy. */
class frmCobranzas__Diarias__VendedorTest {

    @Test
    void exportaLasCobranzasDelMesAExcel() throws Exception {
        Files.createDirectories(Path.of("c:/temp"));
        String[] cliente = Cuotas.cliente("COBRANZAS VENDEDOR");
        Cuotas.venta(cliente, "0.00", new Object[][]{{"100.00", 30}, {"100.00", 60}});
        Cuotas.cobro(cliente, "150.00");
        Sesion.ingresar();
        frmCobranzas__Diarias__Vendedor[] v = new frmCobranzas__Diarias__Vendedor[1];
        SwingUtilities.invokeAndWait(() -> v[0] = new frmCobranzas__Diarias__Vendedor());
        LocalDate hoy = LocalDate.now();
        SwingUtilities.invokeAndWait(() -> campo(v[0], "cboMes", ComboBoxModel.class).setSelectedValue(hoy.getMonthValue()));
        Pantalla.escribir(v[0], "txtAnio", String.valueOf(hoy.getYear()));
        long antes = System.currentTimeMillis();
        Pantalla.pulsar(v[0], "jButton2");
        File libro = new File("c:/temp/ventas.xls");
        // A missing file has lastModified 0 and fails here, and the second of slack covers coarse
        // file timestamps.
        assertTrue(libro.lastModified() >= antes - 1000, "No se escribio c:/temp/ventas.xls");
        Sheet hoja = Workbook.getWorkbook(libro).getSheet(0);
        int fila = hoja.findCell(cliente[2]).getRow();
        // 200.00 is both instalments and the first 100.00 is fully paid. Column 5 is the day
        // without padding, so it is "7" on the seventh.
        assertEquals(List.of(cliente[1], "200.00", "PEN", "100.00", "100.00", "ADMINISTRADOR DEL SISTEMA",
                String.valueOf(hoy.getDayOfMonth())),
                java.util.stream.IntStream.of(6, 10, 11, 12, 15, 16, 5).mapToObj(c -> hoja.getCell(c, fila).getContents()).toList());
        // The next row is the second instalment, which took the remaining 150 − 100 = 50.00.
        assertEquals("50.00", hoja.getCell(15, fila + 1).getContents());
    }
}
