/*
 * Fills the database with a fixed set of March 2019 sales and drives the sales-register window
 * through its buttons. It checks the on-screen totals, the day subtotal rows, the branch filter,
 * the printed report, the Excel book and the PLE text files. The @BeforeAll rows are shared by all
 * tests; only the branch test adds rows, and it removes them in a finally block. Each test gets a
 * fresh window from abrir() preset to month 3 of 2019, and it waits for results through
 * Mensajes.esperar instead of reading them right after a click.
 */
package Reportes.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import Components.ComboBox.ComboBoxModel;
import com.toedter.calendar.JDateChooser;
import database.DataSet;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.util.Arrays;
import java.util.Comparator;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import jxl.Sheet;
import jxl.Workbook;
import net.sf.jasperreports.view.JasperViewer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import util.Gutil;

/** Comprobantes de marzo de 2019 (solo los de esta prueba) en el registro de ventas. */
class frmRegistroventasTest {

    private frmRegistroventas v;

    @BeforeAll
    static void comprobantes() throws Exception {
        // These are the folders the Excel export and the PLE generation write into, and ultimo()
        // lists them, so both must exist before any test runs.
        Files.createDirectories(Path.of("c:/temp"));
        Files.createDirectories(Path.of("D:/PLE/14"));
        // Matches March invoices of both 2018 and 2019, so a rerun first wipes what a previous run
        // left, including the 2018 control invoice.
        String marzo = " in (select id_facturacion from ventas.tbl_facturacion where date_part('month', fecha_venta) = 3 and date_part('year', fecha_venta) in (2018, 2019))";
        // Detail lines and references to those invoices go first, so that no remaining row points
        // at an invoice when the next statement deletes them.
        consulta("with d as (delete from ventas.tbl_detfacturacion where id_facturacion" + marzo + " returning 1),"
                + " n as (update ventas.tbl_facturacion set id_facturacion_ref = null where id_facturacion" + marzo + " returning 1)"
                + " select (select count(*) from d) + (select count(*) from n)");
        consulta("delete from ventas.tbl_facturacion where id_facturacion" + marzo + " returning 1");
        String cliente = consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion)"
                + " values (1, '20600000019', 'FERRETERIA MARZO S.A.C.', 'JR. MARZO 19') returning id_persona::text").getValueAt(0, 0).toString();
        String producto = consulta("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca,"
                + " id_unimed, id_empresa) values ('R' || (extract(epoch from clock_timestamp()) * 1000)::bigint, 'CEMENTO 42.5KG',"
                + " 'CEMENTO', '3', '1', 1, 1) returning id_producto").getValueAt(0, 0).toString();
        // Parameters in order: document type, series, number, date text cast to timestamp, client,
        // currency, net, tax, total, state, referenced invoice and its branch. Branch, company and
        // sale type are fixed at 1.
        String sql = "insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion, numdoc_facturacion,"
                + " fecha_venta, id_cliente, id_moneda, id_tipoventa, valor_venta, imp_igv, imp_total, id_estado, id_facturacion_ref,"
                + " id_sucursal_ref, orden_compra) values (1, 1, ?, ?, ?, cast(? as timestamp), ?, ?, 1, ?, ?, ?, ?, ?, ?, 'OC-19')"
                + " returning id_facturacion";
        // Worked totals for the March 2019 rows: taxed 100 + 200 − 10 = 290.00, tax 18 + 36 − 1.8
        // = 52.20, untaxed 50.00 from B901, and total 118 + 50 + 236 − 11.80 = 392.20. The state-3
        // invoice adds to none of them, as the grid test expects.
        Object f1 = consulta(sql, 1, "F901", "00000001", "2019-03-04 10:00", cliente, 1, 100, 18, 118, 1, null, null).getValueAt(0, 0);
        consulta(sql, 3, "B901", "00000001", "2019-03-04 11:00", cliente, 1, 50, 0, 50, 1, null, null);
        // Currency 2, which the Excel test expects to be shown as USD and left out of the soles
        // total.
        consulta(sql, 1, "F901", "00000002", "2019-03-05 09:00", cliente, 2, 200, 36, 236, 1, null, null);
        // This credit note refers to f1, and the screens are expected to show it with negative
        // amounts: −11.80 in the grid and −10.00 in the PLE line.
        consulta(sql, 7, "C901", "00000001", "2019-03-06 09:00", cliente, 1, 10, 1.8, 11.8, 1, f1, 1);
        consulta(sql, 1, "F901", "00000003", "2019-03-06 10:00", cliente, 1, 10, 1.8, 11.8, 3, null, null);
        consulta(sql, 1, "F918", "00000001", "2018-03-04 10:00", cliente, 1, 100, 18, 118, 1, null, null); // otro año
        // The only detail line, 4 × 29.5 = 118, belongs to f1 and fills the product column of the
        // detailed Excel book.
        consulta("insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_producto, descripcion, cantidad, precio,"
                + " subtotal, porc_igv, imp_igv, importe) values (?, 1, 1, ?, 'CEMENTO 42.5KG', 4, 29.5, 100, 18, 18, 118) returning 1", f1, producto);
    }

    @BeforeEach
    void abrir() throws Exception {
        // Resetting the session and the captured messages lets indexes into Mensajes.TEXTOS count
        // from this test's first message.
        Sesion.ingresar();
        Mensajes.limpiar();
        SwingUtilities.invokeAndWait(() -> {
            v = new frmRegistroventas();
            campo(v, "cboMes", ComboBoxModel.class).setSelectedValue(3);
            campo(v, "txtAnio", JTextComponent.class).setText("2019");
            campo(v, "txtFechaDesde", JDateChooser.class).setDate(Date.valueOf("2019-03-06"));
            campo(v, "txtFechaHasta", JDateChooser.class).setDate(Date.valueOf("2019-03-06"));
        });
    }

    @Test
    void grillaDelMesConSubtotalesPorDiaYTotales() throws Exception {
        clic("jButton4");
        Mensajes.esperar(() -> campo(v, "lblNroReg", JLabel.class).getText().equals("Cantidad de registros : 5"));
        assertEquals("290.00", texto("txtOpGravada"));
        assertEquals("50.00", texto("txtOpNogravadas"));
        assertEquals("52.20", texto("txtImpIgv"));
        assertEquals("-11.80", texto("txtTNc"));
        assertEquals("392.20", texto("txtTotal"));
        JTable grilla = campo(v, "tblGrid", JTable.class);
        String filas = "";
        for (int i = 0; i < grilla.getRowCount(); i++) {
            filas += grilla.getValueAt(i, 1) + "-" + grilla.getValueAt(i, 2) + "-" + grilla.getValueAt(i, 11) + "|";
        }
        assertTrue(filas.contains("F901-00000003-3|"), filas);
        // Rows 0 and 1 are the two documents of 4 March, and row 2 is their subtotal: 118 + 50 =
        // 168.00 in column 10, wrapped in HTML.
        assertTrue(grilla.getValueAt(2, 5).toString().contains("Total del Día: 04/03/2019"));
        assertTrue(grilla.getValueAt(2, 10).toString().contains(">168.00<"), grilla.getValueAt(2, 10).toString());
        // Blanking the subtotal cell means the next wait succeeds only once the second query has
        // rebuilt the grid.
        SwingUtilities.invokeAndWait(() -> grilla.setValueAt("", 2, 10));
        clic("jButton4"); // consultar de nuevo no suma al primer dia lo del ultimo
        Mensajes.esperar(() -> grilla.getValueAt(2, 10).toString().contains("link_hover"));
        assertTrue(grilla.getValueAt(2, 10).toString().contains(">168.00<"), grilla.getValueAt(2, 10).toString());
    }

    @Test
    void abiertoDesdeElMenuLlenaElEscritorioYMuestraConsultar() throws Exception {
        vista.VentanaPrincipal principal = Sesion.ingresar("ADMIN", "admin");
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, "Registro de ventas").doClick());
        javax.swing.JInternalFrame pantalla = Arrays.stream(vista.VentanaPrincipal.pnlRootPane.getAllFrames())
                .filter(frmRegistroventas.class::isInstance).findFirst().orElseThrow();
        // The internal frame must fill the desktop pane, and the right edge of Consultar,
        // converted to frame coordinates, must fall within the frame's width.
        assertEquals(vista.VentanaPrincipal.pnlRootPane.getSize(), pantalla.getSize());
        AbstractButton consultar = campo(pantalla, "jButton4", AbstractButton.class);
        assertTrue(SwingUtilities.convertPoint(consultar, consultar.getWidth(), 0, pantalla).x <= pantalla.getWidth());
        SwingUtilities.invokeAndWait(principal::dispose);
    }

    @Test
    void grillaEntreFechasDeLaSucursal() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Both filters apply together, 2019-03-06 and the selected branch, which leaves the
            // credit note and the state-3 invoice; the −11.80 total is the credit note alone.
            campo(v, "rdbEntrefechas", AbstractButton.class).setSelected(true);
            campo(v, "chkSucursal", AbstractButton.class).setSelected(true);
        });
        clic("jButton4");
        Mensajes.esperar(() -> campo(v, "lblNroReg", JLabel.class).getText().equals("Cantidad de registros : 2"));
        assertEquals("-11.80", texto("txtTotal"));

        // otra sucursal elegida en el combo: la grilla muestra la suya, como el Excel
        Object sucursal = consulta("insert into tbl_sucursal (id_empresa, descripcion) values (1, 'SUCURSAL MARZO') returning id_sucursal")
                .getValueAt(0, 0);
        // The finally block deletes the new branch's invoices and the branch itself, then reloads
        // the branch list, so a failed assertion still leaves the data the other tests expect.
        try {
            consulta("insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion, numdoc_facturacion,"
                    + " fecha_venta, id_cliente, id_moneda, id_tipoventa, valor_venta, imp_igv, imp_total) values (?, 1, 1, 'F902',"
                    + " '00000001', '2019-03-06 12:00', '1', 1, 1, 50, 9, 59) returning 1", sucursal);
            Common.LSucursal.LSucursal("1", new Gutil().paramsDatabase());
            // abrir() replaces v with a new window, which drops the filters set above, so they are
            // set again.
            abrir();
            SwingUtilities.invokeAndWait(() -> {
                campo(v, "rdbEntrefechas", AbstractButton.class).setSelected(true);
                campo(v, "chkSucursal", AbstractButton.class).setSelected(true);
                campo(v, "cmbSucursal", javax.swing.JComboBox.class).setSelectedItem("SUCURSAL MARZO");
            });
            clic("jButton4");
            Mensajes.esperar(() -> campo(v, "lblNroReg", JLabel.class).getText().equals("Cantidad de registros : 1"));
            assertEquals("59.00", texto("txtTotal"));
        } finally {
            consulta("with f as (delete from ventas.tbl_facturacion where id_sucursal = ? returning 1) select count(*) from f", sucursal);
            consulta("delete from tbl_sucursal where id_sucursal = ? returning 1", sucursal);
            Common.LSucursal.LSucursal("1", new Gutil().paramsDatabase());
        }
    }

    @Test
    void imprimeElRegistroEnElVisor() throws Exception {
        // invokeLater keeps the test thread from waiting on the click, so it can go straight to
        // waiting for the viewer window that jButton5 opens.
        SwingUtilities.invokeLater(() -> campo(v, "jButton5", AbstractButton.class).doClick());
        JasperViewer visor = Pantalla.ventana(JasperViewer.class);
        SwingUtilities.invokeAndWait(visor::dispose);
    }

    @Test
    void generaElLibroExcelResumidoYDetallado() throws Exception {
        for (boolean detallado : new boolean[]{false, true}) {
            long antes = System.currentTimeMillis();
            SwingUtilities.invokeAndWait(() -> campo(v, "chkDetallado", AbstractButton.class).setSelected(detallado));
            clic("jButton6");
            File libro = ultimo("c:/temp", antes);
            Sheet hoja = Workbook.getWorkbook(libro).getSheet(0);
            // The row of the USD invoice is found by its number; column 24 holds its currency and
            // column 17 its total of 236.00.
            int fila = hoja.findCell("00000002").getRow();
            assertEquals("USD", hoja.getCell(24, fila).getContents());
            assertEquals("236.00", hoja.getCell(17, fila).getContents());
            assertEquals("TOTAL SOLES ", hoja.getCell(9, 14).getContents());
            // Row 14 is the soles total: 118 + 50 − 11.80 = 156.20, with the 236.00 in USD left
            // out.
            assertEquals("156.20", hoja.getCell(17, 14).getContents());
            // The detailed book adds five columns, for 31 instead of 26, with the product
            // description in column 30.
            assertEquals(detallado ? 31 : 26, hoja.getColumns());
            if (detallado) {
                assertEquals("CEMENTO 42.5KG", hoja.getCell(30, hoja.findCell("00000001").getRow()).getContents());
            }
        }
    }

    @Test
    void generaLosLibrosElectronicosPle() throws Exception {
        long antes = System.currentTimeMillis();
        clic("jButton1");
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() == 1);
        String ple = Files.readString(Path.of("D:/PLE/14/LE" + new Gutil().getRuc() + "20190300140100001111.txt"));
        assertTrue(ple.contains("|01|F901|00000001||6|20600000019|FERRETERIA MARZO S.A.C.|0.00|100.00|0.00|18.00|"), ple);
        assertTrue(ple.contains("|07|C901|00000001||6|20600000019|FERRETERIA MARZO S.A.C.|0.00|-10.00|"), ple);
        assertTrue(ple.contains("|ANULADO|0.00|0.00|"), ple);
        // The 2018 invoice shares the month but not the year, so its series must not appear.
        assertFalse(ple.contains("F918"), ple);
        assertTrue(Mensajes.TEXTOS.get(0).startsWith("Se ha generado el Libro Electrónico"));
        // The simplified book's file name is not built here; instead the newest file written to
        // the folder since the test began is read.
        clic("jButton2");
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() == 2);
        String simplificado = Files.readString(ultimo("D:/PLE/14", antes).toPath());
        assertTrue(simplificado.contains("|03|B901|00000001||6|20600000019|FERRETERIA MARZO S.A.C.|50.00|0.00|0.00|0.00|50.00|PEN|"),
                simplificado);
    }

    private void clic(String boton) throws Exception {
        SwingUtilities.invokeAndWait(() -> campo(v, boton, AbstractButton.class).doClick());
    }

    private String texto(String campo) {
        return campo(v, campo, JTextComponent.class).getText();
    }

    /** El archivo mas reciente de la carpeta, escrito despues del instante dado. */
    private static File ultimo(String carpeta, long despues) {
        File f = Arrays.stream(new File(carpeta).listFiles()).max(Comparator.comparingLong(File::lastModified)).orElseThrow();
        // Allows 1000 ms of slack, so a file stamped up to one second before the given instant
        // still counts, while older files fail the test.
        assertTrue(f.lastModified() >= despues - 1000, "No se escribio un archivo nuevo en " + carpeta);
        return f;
    }

    private static TableModel.ListTableModel consulta(String sql, Object... parametros) throws Exception {
        // Opens a new DataSet per call and returns the statement's rows, which is why every write
        // here ends in returning or feeds a select.
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
    }
}
