/*
 * Exercises saving goods-receipt notes through LogNotaIngreso against the configured database. One
 * test saves a note with a serialized product and two series, checks stock, kardex cost, the
 * detail and series views, the printed report and the comprobante counter, then edits the same
 * note. The other test shows that a series already registered makes the whole save fail. Notas
 * supplies the new product, a comprobante 28 header and grid rows shaped like the screen's.
 */
package sysgrif.logic.almacen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static sysgrif.logic.almacen.Notas.MARCA;
import static sysgrif.logic.almacen.Notas.consulta;
import static sysgrif.logic.almacen.Notas.linea;
import static sysgrif.logic.almacen.Notas.nota;
import static sysgrif.logic.almacen.Notas.stock;

import TableModel.ListTableModel;
import java.math.BigDecimal;
import org.junit.jupiter.api.Test;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.almacen.IdNotaIngreso;
import util.Gutil;

class LogNotaIngresoTest {

    private final LogNotaIngreso log = new LogNotaIngreso(new Gutil().paramsDatabase());

    @Test
    void laNotaConSeriesSeGrabaEnteraSubeElStockYSeEdita() throws Exception {
        Object[] moto = Notas.producto("MOTO", true);
        // MARCA is under one million, so padding to seven digits always fits and changes the
        // numero each run, e.g. 4521 becomes "0004521".
        IdNotaIngreso n = nota(new IdNotaIngreso(), 28, String.format("%07d", MARCA), "2");
        // This is two units with a value of 100.00, so the kardex cost asserted below is 100 / 2 =
        // 50.
        linea(n, moto, "2.00", "0.00", "59.00", "100.00");
        n.setModelSeries(series(moto, "SA" + MARCA, "SB" + MARCA));
        Object[] obj = log.GrabarNotaIngreso(n);
        // The failure message is the last element of the result, so a refused save shows its
        // reason.
        assertEquals("Ok", obj[0], String.valueOf(obj[obj.length - 1]));
        // After a successful save, element 1 holds the new id_movimiento as a Long.
        long id = (Long) obj[1];
        assertEquals(new BigDecimal("2.0000"), stock(1, moto[0].toString()));
        assertEquals(new BigDecimal("50.0000"), consulta("select costo from almacen.tbl_kardex where tabla = ? and id_documento = ?",
                LogNotaIngreso.TABLA, id).getValueAt(0, 0));
        ListTableModel det = log.V_DETNOTAINGRESO(condicion(id));
        assertEquals(moto[0], det.getValueAt(0, 2));
        assertEquals(new BigDecimal("2.0000"), det.getValueAt(0, 5));
        assertEquals(2, det.getValueAt(0, 23));
        ListTableModel series = log.v_serie_movalmacen(condicion(id));
        assertEquals(2, series.getRowCount());
        // The first series row's column 2 is the chassis that series() builds: "CH-" plus the
        // serie.
        assertEquals("CH-SA" + MARCA, series.getValueAt(0, 2));
        assertEquals(1, series.getValueAt(0, 9));
        assertEquals(1, Notas.paginas(log, "NotaIngreso", id));
        // The counter for comprobante 28, serie 0001 must have reached at least MARCA, the numero
        // just used.
        assertTrue((Integer) consulta("select numero from tbl_series where id_comprobante = 28 and serie = '0001'")
                .getValueAt(0, 0) >= MARCA);

        // The same note object is saved again as an edit: op 2 together with the saved id.
        n.setOp(2);
        n.setId_movimientoMov(id);
        // Column 6 is the quantity set by Notas.linea; lowering it from 2 to 1 must bring the
        // stock to 1.
        n.getModelo().setValueAt("1.00", 0, 6);
        // This changes column 8 of the second series row from 1 to 7, after which the view is
        // expected to list one series.
        n.getModelSeries().setValueAt(7, 1, 8);
        assertEquals("Ok", log.GrabarNotaIngreso(n)[0]);
        assertEquals(new BigDecimal("1.0000"), stock(1, moto[0].toString()));
        assertEquals(1, log.v_serie_movalmacen(condicion(id)).getRowCount());
    }

    @Test
    void unaSerieYaRegistradaNoDejaGrabarNadaDeLaNota() throws Exception {
        Object[] moto = Notas.producto("MOTO", true);
        // Registering serie "SR"+MARCA for this product in almacen 1 beforehand makes the note's
        // series collide.
        consulta("insert into almacen.tbl_serie (id_producto, id_almacen, serie) values (?, 1, ?) returning id_serie",
                moto[0], "SR" + MARCA);
        // MARCA + 1 keeps this numero apart from the other test's.
        IdNotaIngreso n = nota(new IdNotaIngreso(), 28, String.format("%07d", MARCA + 1), "2");
        linea(n, moto, "1.00", "0.00", "59.00", "50.00");
        n.setModelSeries(series(moto, "SR" + MARCA));
        Object[] obj = log.GrabarNotaIngreso(n);
        assertEquals("No se grabo la nota de ingreso", obj[0]);
        assertEquals("La serie SR" + MARCA + " del producto " + moto[0] + " ya esta registrada", obj[1]);
        // Zero stock and no detail rows show that nothing of the refused note was written.
        assertEquals(BigDecimal.ZERO, stock(1, moto[0].toString()));
        assertEquals(0, consulta("select 1 from almacen.tbl_detmovalmacen where id_producto = ?", moto[0]).getRowCount());
    }

    /** Series como las deja frmIngresoSeries en ModelSeries (nuevas: id_serie 0, estado 1). */
    private static ModelClass series(Object[] producto, String... numeros) {
        // Each row is: position, serie, "CH-" chassis, model year, manufacture year, "0", product
        // id, unit id and three 1 values.
        ModelClass m = Notas.modelo(11);
        for (String s : numeros) {
            m.addRow(new Object[]{m.getRowCount(), s, "CH-" + s, "2026", "2025", "0", producto[0], producto[1], 1, 1, 1});
        }
        return m;
    }

    /**
     * The id is concatenated into the where clause that the view methods receive.
     */
    static IdSistema condicion(long id) {
        IdSistema c = new IdSistema();
        c.setCondicion("where id_movimiento = " + id);
        return c;
    }
}
