/*
 * Checks that LogProducto's stock and price views take stock and average cost from kardex rows.
 * The test inserts a product with its base unit and a second unit worth 12 base units, adds three
 * kardex movements in almacen 1, and reads three views filtered by the product id, comparing
 * numbers with compareTo so scale does not matter.
 */
package sysgrif.logic.mantenimiento;

import static org.junit.jupiter.api.Assertions.assertEquals;

import TableModel.ListTableModel;
import database.DataSet;
import java.math.BigDecimal;
import org.junit.jupiter.api.Test;
import sistema.IdSistema;
import util.Gutil;

class LogProductoTest {

    private final LogProducto log = new LogProducto(new Gutil().paramsDatabase());

    @Test
    void stockYCostoPromedioSalenDelKardex() throws Exception {
        // nanoTime keeps the product code different between runs.
        String codigo = "K" + System.nanoTime();
        String producto = consulta("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia,"
                + " id_marca, id_unimed, id_empresa) values (?, 'PRODUCTO KARDEX', 'KARDEX', '3', '1', 1, 1)"
                + " returning id_producto", codigo).getValueAt(0, 0).toString();
        // The first unit (valunidad 1) is the inventory unit; the second (unimed 3) equals 12 base
        // units.
        consulta("insert into almacen.tbl_unidadventa (id_producto, id_unimed, valunidad, predeterminado, unidad_inventario)"
                + " values (?, 1, 1, true, true), (?, 3, 12, false, false) returning 1", producto, producto);
        // The movements are +10 at 2, +10 at 4 and -5 at 3, so stock is 10 + 10 - 5 = 15.
        consulta("insert into almacen.tbl_kardex (id_almacen, id_producto, cantidad, costo) values"
                + " (1, ?, 10, 2), (1, ?, 10, 4), (1, ?, -5, 3) returning 1", producto, producto, producto);

        // The product id is quoted into the condition text itself.
        ListTableModel stock = log.v_producto_stock(filtro(" WHERE id_producto = '" + producto + "'"));
        assertEquals(0, new BigDecimal("15").compareTo((BigDecimal) stock.getValueAt(0, 6)));
        // The expected 3 equals the weighted cost of the two entries: (10×2 + 10×4) / 20 = 3.
        assertEquals(0, new BigDecimal("3").compareTo((BigDecimal) stock.getValueAt(0, 11)));
        assertEquals(0, new BigDecimal("18").compareTo((BigDecimal) stock.getValueAt(0, 8)));

        ListTableModel almacen = log.v_producto_stock_detallado(
                filtro(" WHERE id_producto = '" + producto + "' and id_almacen = 1 and id_estado = 1"));
        // Column 0 of the detailed view is the almacen, here 1.
        assertEquals(1, almacen.getValueAt(0, 0));
        assertEquals(0, new BigDecimal("15").compareTo((BigDecimal) almacen.getValueAt(0, 5)));
        // Column 11 must be the highest active inventory id.
        assertEquals(consulta("select max(id_inventario) from almacen.tbl_inventario where id_estado = 1").getValueAt(0, 0),
                almacen.getValueAt(0, 11));

        // "not unidad_inventario" selects the 12-unit row.
        ListTableModel caja = log.v_precios(filtro(" WHERE id_producto = '" + producto + "' and not unidad_inventario"));
        // The expected 36 equals 12 base units at the average cost of 3.
        assertEquals(0, new BigDecimal("36").compareTo((BigDecimal) caja.getValueAt(0, 6)));
    }

    private static IdSistema filtro(String condicion) {
        IdSistema id = new IdSistema();
        id.setCondicion(condicion);
        return id;
    }

    private static ListTableModel consulta(String sql, Object... parametros) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
    }
}
