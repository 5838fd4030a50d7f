/*
 * Checks the Excel export of the general sales report against three 2015 vouchers inserted
 * straight into the database. The setup first deletes every voucher of that year so that only
 * these three can appear. The test opens the report from the main menu and exports three times, by
 * whole year, by date range and by month. Each time, exportar applies the filter, clicks export
 * and reads sheet 0 of c:/temp/ventas.xls, and documentos and fila read document numbers and rows
 * from that sheet.
 */
package Reportes.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;

import com.toedter.calendar.JDateChooser;
import database.DataSet;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import jxl.Sheet;
import jxl.Workbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Sesion;
import util.Gutil;
import vista.VentanaPrincipal;

/** Comprobantes de 2015 (solo los de esta prueba) en el reporte general de ventas. */
class ReporteVentasTest {

    @BeforeAll
    static void comprobantes() throws Exception {
        // The export writes to c:/temp/ventas.xls, so that folder has to exist.
        Files.createDirectories(Path.of("c:/temp"));
        // Suffix appended after "id_facturacion" in each statement, turning it into an IN over the
        // ids of the vouchers dated in 2015.
        String anio = " in (select id_facturacion from ventas.tbl_facturacion where date_part('year', fecha_venta) = 2015)";
        // Two data-modifying CTEs delete the detail lines and clear id_facturacion_ref on the 2015
        // vouchers before the next statement deletes the vouchers. The outer select adds both
        // counts so the statement still returns a row, just as every other statement here ends in
        // returning.
        consulta("with d as (delete from ventas.tbl_detfacturacion where id_facturacion" + anio + " returning 1),"
                + " n as (update ventas.tbl_facturacion set id_facturacion_ref = null where id_facturacion" + anio + " returning 1)"
                + " select (select count(*) from d) + (select count(*) from n)");
        consulta("delete from ventas.tbl_facturacion where id_facturacion" + anio + " returning 1");
        // The new client's id comes back as text and is bound as id_cliente for all three
        // vouchers.
        String cliente = consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion, id_sector)"
                + " values (1, '20600000159', 'MUEBLERIA ABRIL E.I.R.L.', 'AV. BENAVIDES 415', 2) returning id_persona::text")
                .getValueAt(0, 0).toString();
        // Parameter order: comprobante, series, number, date, client, currency, sale type, net
        // value, IGV and total; the seller is fixed to '1'.
        String sql = "insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion, numdoc_facturacion,"
                + " fecha_venta, id_cliente, id_moneda, id_tipoventa, valor_venta, imp_igv, imp_total, id_vendedor)"
                + " values (1, 1, ?, ?, ?, cast(? as timestamp), ?, ?, ?, ?, ?, ?, '1') returning 1";
        // By the assertions below, comprobante 1 prints as FT and 3 as BV, currency 1 as PEN and 2
        // as USD, and sale type 1 as CONTADO and 2 as CREDITO.
        consulta(sql, 1, "F915", "00000001", "2015-04-10 10:00", cliente, 1, 1, 100, 18, 118);
        consulta(sql, 3, "B915", "00000001", "2015-04-20 18:00", cliente, 1, 2, 50, 0, 50);
        consulta(sql, 1, "F915", "00000002", "2015-07-01 09:00", cliente, 2, 1, 200, 36, 236);
    }

    @Test
    void exportaAExcelLasVentasDelAnioEntreFechasODelMes() throws Exception {
        VentanaPrincipal principal = Sesion.ingresar("ADMIN", "admin");
        Mensajes.limpiar();
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, "Reporte general de ventas").doClick());
        // The menu option opens an internal frame on the desktop; orElseThrow fails the test if no
        // ReporteVentas frame is there.
        ReporteVentas v = (ReporteVentas) Arrays.stream(VentanaPrincipal.pnlRootPane.getAllFrames())
                .filter(ReporteVentas.class::isInstance).findFirst().orElseThrow();
        // The month combo reaching 12 items is taken as the sign that the window has finished
        // loading before any filter is set.
        Mensajes.esperar(() -> campo(v, "cmbMes", JComboBox.class).getItemCount() == 12);

        Sheet hoja = exportar(v, () -> {
            campo(v, "rdbTodos", AbstractButton.class).setSelected(true);
            campo(v, "txtAnioTodo", JTextField.class).setText("2015");
        });
        // Year 2015 has to give exactly these three documents, which depends on the purge in the
        // setup; a set ignores their order.
        assertEquals(Set.of("FT F915-00000001", "BV B915-00000001", "FT F915-00000002"), documentos(hoja));
        // The expected seller name is the one the report shows for seller id '1', used in the
        // setup.
        assertEquals(List.of("ADMINISTRADOR DEL SISTEMA", "BV B915-00000001", "20/4/15 12:00", "20600000159", "MUEBLERIA ABRIL E.I.R.L.",
                "AV. BENAVIDES 415", "MIRAFLORES", "CREDITO", "PEN", "50.00", "0.00", "50.00"), fila(hoja, "BV B915-00000001"));
        // subList(7, 12) covers columns 8 to 12 of the USD invoice's row.
        assertEquals(List.of("CONTADO", "USD", "236.00", "236.00", "0.00"), fila(hoja, "FT F915-00000002").subList(7, 12));

        hoja = exportar(v, () -> {
            campo(v, "rdbEntrefechas", AbstractButton.class).setSelected(true);
            // From 20 April to 1 July drops the 10 April invoice and keeps both the 20 April
            // receipt and the invoice dated 1 July at 09:00.
            campo(v, "txtFechaDesde", JDateChooser.class).setDate(Date.valueOf("2015-04-20"));
            campo(v, "txtFechaHasta", JDateChooser.class).setDate(Date.valueOf("2015-07-01"));
        });
        assertEquals(Set.of("BV B915-00000001", "FT F915-00000002"), documentos(hoja));

        hoja = exportar(v, () -> {
            campo(v, "rdbMes", AbstractButton.class).setSelected(true);
            // April 2015 keeps the two April vouchers and drops the July one.
            campo(v, "cmbMes", JComboBox.class).setSelectedItem("ABRIL");
            campo(v, "txtAnio", JTextField.class).setText("2015");
        });
        assertEquals(Set.of("FT F915-00000001", "BV B915-00000001"), documentos(hoja));
        SwingUtilities.invokeAndWait(principal::dispose);
    }

    /** Pone el filtro, pulsa Exportar Excel y devuelve la hoja del libro escrito. */
    private static Sheet exportar(ReporteVentas v, Runnable filtro) throws Exception {
        // Taken before the click; the check below allows 1000 ms of slack for coarse file times,
        // and a file left from an earlier run fails it.
        long antes = System.currentTimeMillis();
        // The filter and the click run in one task on the event thread, so the export has run by
        // the time invokeAndWait returns and the file is checked.
        SwingUtilities.invokeAndWait(() -> {
            filtro.run();
            campo(v, "jButton6", AbstractButton.class).doClick();
        });
        File libro = new File("c:/temp/ventas.xls");
        assertTrue(libro.lastModified() >= antes - 1000, "No se escribio c:/temp/ventas.xls");
        return Workbook.getWorkbook(libro).getSheet(0);
    }

    private static Set<String> documentos(Sheet hoja) {
        // Data rows start at row 7 (zero-based) and column 2 holds the document text, for example
        // "FT F915-00000001".
        return IntStream.range(7, hoja.getRows()).mapToObj(r -> hoja.getCell(2, r).getContents()).collect(Collectors.toSet());
    }

    /** Columnas 1 a 12 (vendedor ... saldo) de la fila del documento. */
    private static List<String> fila(Sheet hoja, String documento) {
        // findCell returns the first cell anywhere in the sheet with this text, and its row is
        // taken as the document's row.
        int fila = hoja.findCell(documento).getRow();
        // range(1, 13) ends before 13, so the list has the 12 columns 1 to 12.
        return IntStream.range(1, 13).mapToObj(c -> hoja.getCell(c, fila).getContents()).toList();
    }

    /**
     * Runs parameterised SQL through DataSet with the database settings from Gutil and returns the
     * resulting table model.
     */
    private static TableModel.ListTableModel consulta(String sql, Object... parametros) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
    }
}
