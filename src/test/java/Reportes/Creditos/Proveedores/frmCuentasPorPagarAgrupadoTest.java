/*
 * Creates one supplier credit purchase of today with two letters and records a payment of 20 on
 * the first. The tests then drive the grouped accounts-payable screen: they query the grid, leave
 * out the start date, export to Excel and print. The purchase is made once for the class, each
 * test gets a fresh logged-in window from abrir, and numero ties every lookup to the letters this
 * run produced. Exports go to c:/temp, which compra creates first.
 */
package Reportes.Creditos.Proveedores;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import Components.ComboBox.ComboBoxModel;
import com.toedter.calendar.JDateChooser;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import jxl.Sheet;
import jxl.Workbook;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.gui.compras.Compras;

/** Letras de una compra al credito de hoy (como las graba LogCompra), una con un abono. */
class frmCuentasPorPagarAgrupadoTest {

    private static String numero;
    private frmCuentasPorPagarAgrupado v;

    @BeforeAll
    static void compra() throws Exception {
        Files.createDirectories(Path.of("c:/temp"));
        // Document number unique to this run, reused to find the letters as numero-01 and
        // numero-02.
        numero = "P" + Compras.MARCA;
        Compras.compra(Compras.proveedor("LETRAS"), numero, Compras.producto("PAGAR", false), 2, true);
        // Payment on the first letter only, which is what makes its balance differ from its
        // amount.
        Compras.consulta("update compras.tbl_letracompra set imp_pagado = 20 where nro_letra = ? returning 1", numero + "-01");
    }

    @BeforeEach
    void abrir() throws Exception {
        Sesion.ingresar();
        SwingUtilities.invokeAndWait(() -> v = new frmCuentasPorPagarAgrupado());
    }

    @Test
    void consultaLasDeudasConSaldoYAbono() throws Exception {
        // Selects condition "04" before querying; letter -01 must then appear, its column 0 text
        // after the first space must read F9- plus numero, and letter -02 must be absent.
        SwingUtilities.invokeAndWait(() -> campo(v, "cboCondicion", ComboBoxModel.class).setSelectedValue("04"));
        Pantalla.pulsar(v, "jButton1");
        JTable grilla = campo(v, "tblGridCreditos", JTable.class);
        Mensajes.esperar(() -> fila(grilla, numero + "-01") >= 0);
        int f = fila(grilla, numero + "-01");
        assertEquals("F9-" + numero, grilla.getValueAt(f, 0).toString().substring(grilla.getValueAt(f, 0).toString().indexOf(' ') + 1));
        assertEquals(-1, fila(grilla, numero + "-02"));
        // Balance in column 8 must start with 39, the 59.00 amount the export shows less the 20
        // paid.
        assertTrue(grilla.getValueAt(f, 8).toString().startsWith("39"), grilla.getValueAt(f, 8).toString());
    }

    @Test
    void consultarSinFechaDesdeAvisaElError() throws Exception {
        Mensajes.limpiar();
        SwingUtilities.invokeAndWait(() -> campo(v, "txtFechaIni", JDateChooser.class).setDate(null));
        Pantalla.pulsar(v, "jButton1");
        Mensajes.esperar(() -> !Mensajes.TEXTOS.isEmpty());
    }

    @Test
    void exportaLasLetrasAExcel() throws Exception {
        Mensajes.limpiar();
        long antes = System.currentTimeMillis();
        Pantalla.pulsar(v, "jButton4");
        File libro = new File("c:/temp/LETRAS.xls");
        // Accepts a modification time up to one second before the click, so coarse file timestamps
        // still pass.
        assertTrue(libro.lastModified() >= antes - 1000);
        assertTrue(new File("c:/temp/LETRAS_EXPORTADOS.xls").lastModified() >= antes - 1000);
        assertTrue(Mensajes.TEXTOS.isEmpty(), Mensajes.TEXTOS.toString());
        Sheet hoja = Workbook.getWorkbook(libro).getSheet(0);
        // Finds the row of letter -01 in the sheet through its document text from
        // v_estado_cuenta_proveedor; column 6 holds the amount and column 8 the balance, and the
        // next row keeps an unpaid balance of 59.00.
        int f = hoja.findCell(Compras.valor("select documento from v_estado_cuenta_proveedor where nro_letra = ?", numero + "-01")
                .toString()).getRow();
        assertEquals("59.00", hoja.getCell(6, f).getContents());
        assertEquals("39.00", hoja.getCell(8, f).getContents());
        assertEquals("59.00", hoja.getCell(8, f + 1).getContents());

        // si no se puede escribir el libro con autofiltro, lo dice en vez de abrir otro
        Path exportado = Path.of("c:/temp/LETRAS_EXPORTADOS.xls");
        // A directory in place of the exported book makes writing it fail, which must yield
        // exactly one message; the finally removes the directory so later runs can write the file
        // again.
        Files.delete(exportado);
        Files.createDirectory(exportado);
        try {
            Pantalla.pulsar(v, "jButton4");
            assertEquals(1, Mensajes.TEXTOS.size());
        } finally {
            Files.delete(exportado);
        }
    }

    @Test
    void imprimeEnElVisor() throws Exception {
        // Clicked through invokeLater so the test thread stays free to wait for the report viewer
        // window, which it then closes.
        SwingUtilities.invokeLater(() -> campo(v, "jButton2", javax.swing.AbstractButton.class).doClick());
        JasperViewer visor = Pantalla.ventana(JasperViewer.class);
        SwingUtilities.invokeAndWait(visor::dispose);
    }

    /**
     * Returns the first row whose column 1 equals the letter number, or -1 when no row does.
     */
    private static int fila(JTable t, String letra) {
        for (int i = 0; i < t.getRowCount(); i++) {
            if (letra.equals(t.getValueAt(i, 1))) {
                return i;
            }
        }
        return -1;
    }
}
