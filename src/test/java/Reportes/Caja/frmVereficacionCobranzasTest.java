/*
 * Checks the collections check screen against one credit sale set up once for the class: two
 * instalments of 100 and one receipt of 150. Each test logs in, clears the captured messages and
 * builds a fresh screen. listar filters the grid by cliente[2] and waits for both instalment rows.
 * The tests then inspect the grid and total, the Excel export and the report viewer.
 */
package Reportes.Caja;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import Components.Ireport.JasperView;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import javax.swing.AbstractButton;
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
import vista.gui.creditos.Cuotas;

/** Cobranzas de hoy: una venta al credito de dos cuotas de 100, cobrada con un recibo de 150 (como el visor de cobro). */
class frmVereficacionCobranzasTest {

    private static String[] cliente;
    private frmVereficacionCobranzas v;

    @BeforeAll
    static void cobro() throws Exception {
        // The export writes c:/temp/LETRAS.xls, so the folder has to exist before any test runs.
        Files.createDirectories(Path.of("c:/temp"));
        cliente = Cuotas.cliente("COBRANZAS CAJA");
        Cuotas.venta(cliente, "50.00", new Object[][]{{"100.00", 30}, {"100.00", 60}});
        Cuotas.cobro(cliente, "150.00");
    }

    @BeforeEach
    void abrir() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        SwingUtilities.invokeAndWait(() -> v = new frmVereficacionCobranzas());
    }

    private JTable listar() throws Exception {
        Pantalla.escribir(v, "txtFiltrar", cliente[2]);
        JTable grilla = campo(v, "tblGrid", JTable.class);
        // Two rows, matching a 150 that pays 100 on the first instalment and the remaining 50 on
        // the second.
        Mensajes.esperar(() -> grilla.getRowCount() == 2);
        return grilla;
    }

    @Test
    void listaLosAbonosALasCuotasConSuTotal() throws Exception {
        JTable g = listar();
        // The 250.00 equals the two instalments of 100 plus the 50.00 given to Cuotas.venta.
        assertEquals(List.of("RBO", cliente[0], cliente[2], "PEN", "250.00"), java.util.stream.IntStream.of(0, 5, 6, 7, 8)
                .mapToObj(c -> String.valueOf(g.getValueAt(0, c))).toList());
        // Sorted first because the test does not fix the row order of the two instalments.
        assertEquals(List.of("CUOTA 001", "CUOTA 002"), List.of(String.valueOf(g.getValueAt(0, 17)), String.valueOf(g.getValueAt(1, 17)))
                .stream().sorted().toList());
        assertTrue(String.valueOf(g.getValueAt(0, 4)).startsWith("FT F917-"));
        // The total is the 150 collected, not the sale amount.
        assertEquals("150.00", Pantalla.texto(v, "txtTotal_S_Venta"));
        // With chkSolo ticked and no cashbox chosen by the test, the operations button is expected
        // to answer with the prompt rather than a list.
        SwingUtilities.invokeAndWait(() -> campo(v, "chkSolo", AbstractButton.class).setSelected(true));
        Pantalla.pulsar(v, "btnOperaciones");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Selecione la caja que desea filtrar"));
    }

    @Test
    void exportaLasCobranzasAExcel() throws Exception {
        listar();
        long antes = System.currentTimeMillis();
        Pantalla.pulsar(v, "jButton1");
        File libro = new File("c:/temp/LETRAS.xls");
        // File.lastModified returns 0 for a missing file, so this fails if nothing was written.
        // The one-second slack covers filesystem timestamps coarser than the clock.
        assertTrue(libro.lastModified() >= antes - 1000, "No se escribio c:/temp/LETRAS.xls");
        Sheet hoja = Workbook.getWorkbook(libro).getSheet(0);
        int fila = hoja.findCell(cliente[2]).getRow();
        assertEquals("250.00", hoja.getCell(9, fila).getContents());
        assertTrue(hoja.getCell(15, fila).getContents().startsWith("CUOTA 00"));
    }

    @Test
    void imprimeLasCobranzasEnElVisor() throws Exception {
        listar();
        SwingUtilities.invokeLater(() -> campo(v, "btnEjecutar", AbstractButton.class).doClick());
        JasperView visor = Pantalla.ventana(JasperView.class);
        List<String> textos = Movimientos.textos(visor);
        SwingUtilities.invokeAndWait(visor::dispose);
        assertTrue(textos.contains(cliente[2]), textos.toString());
        assertTrue(textos.contains("150.00"), textos.toString());
    }
}
