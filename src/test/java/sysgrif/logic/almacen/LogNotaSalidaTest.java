/*
 * Tests stock-issue notes through LogNotaSalida, whose save method is GrabarNotaIngreso. Before
 * each test a new product gets 10 units at cost 2.5 in almacen 1. One test ties a note to a sale
 * pending dispatch, checks that stock drops and the sale stops being pending, then annuls the
 * note, checks both revert, and checks that a second annul is refused. The other test checks the
 * refusals for quantity over stock and over the pending quantity.
 */
package sysgrif.logic.almacen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static sysgrif.logic.almacen.Notas.MARCA;
import static sysgrif.logic.almacen.Notas.consulta;
import static sysgrif.logic.almacen.Notas.linea;
import static sysgrif.logic.almacen.Notas.nota;
import static sysgrif.logic.almacen.Notas.stock;

import java.math.BigDecimal;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import sysgrif.ident.almacen.IdNotaSalida;
import util.Gutil;

class LogNotaSalidaTest {

    private final LogNotaSalida log = new LogNotaSalida(new Gutil().paramsDatabase());
    private Object[] arroz;

    @BeforeEach
    void stockInicial() throws Exception {
        arroz = Notas.producto("ARROZ", false);
        // Stock is the sum of kardex cantidad, so this single row starts the product at 10.
        consulta("insert into almacen.tbl_kardex (id_almacen, id_producto, cantidad, costo) values (1, ?, 10, 2.5)"
                + " returning id_kardex", arroz[0]);
    }

    @Test
    void laSalidaDeUnaVentaBajaElStockYLaDaPorDespachadaHastaQueSeAnula() throws Exception {
        // The returned key has the form "id_sucursal-id_facturacion", the same string the note
        // carries as codigorefk and pendiente() matches on.
        String venta = consulta("insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion,"
                + " numdoc_facturacion, id_cliente, id_moneda, id_tipoventa, pendiente_despacho) values (1, 1, 3, 'B099', ?, '1',"
                + " 1, 1, true) returning id_sucursal || '-' || id_facturacion", String.valueOf(MARCA)).getValueAt(0, 0).toString();
        consulta("insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_producto, descripcion,"
                + " id_unidadventa, cantidad, precio, subtotal, importe) values (?, 1, 1, ?, 'ARROZ', ?, 4, 5, 16.95, 20)"
                + " returning id_detfacturacion", Long.valueOf(venta.split("-")[1]), arroz[0], arroz[1]);
        IdNotaSalida n = nota(new IdNotaSalida(), 29, String.format("%07d", MARCA), "1");
        // Schema, table and codigorefk point the note at the sale it dispatches.
        n.setSchema("ventas");
        n.setTabla("tbl_facturacion");
        n.setCodigorefk(venta);
        // Four units go out with four pending, so stock should be 10 - 4 = 6.
        linea(n, arroz, "4.00", "4.00", "5.00", "16.95");
        Object[] obj = log.GrabarNotaIngreso(n);
        assertEquals("Ok", obj[0], String.valueOf(obj[obj.length - 1]));
        assertEquals(new BigDecimal("6.0000"), stock(1, arroz[0].toString()));
        assertEquals(false, pendiente(venta));

        n.setId_movimientoMov((Long) obj[1]);
        // The note is annulled with id_estado 3 and the saved id.
        n.setId_estado(3);
        assertEquals("Ok", log.Anular(n)[0]);
        // Annulling returns the four units: 6 + 4 = 10.
        assertEquals(new BigDecimal("10.0000"), stock(1, arroz[0].toString()));
        assertEquals(true, pendiente(venta));
        // Annulling the same note a second time is refused, and element 1 holds the reason.
        assertEquals("La nota no existe o ya no esta activa", log.Anular(n)[1]);
    }

    private static Object pendiente(String venta) throws Exception {
        return consulta("select pendiente_despacho from ventas.tbl_facturacion where id_sucursal || '-' || id_facturacion = ?",
                venta).getValueAt(0, 0);
    }

    @Test
    void noSaleMasQueElStockNiQueLoPendiente() throws Exception {
        IdNotaSalida n = nota(new IdNotaSalida(), 29, String.format("%07d", MARCA + 2), "1");
        // Twelve units against a stock of 10 must be refused; the message shows both counts.
        linea(n, arroz, "12.00", "0.00", "5.00", "50.85");
        Object[] obj = log.GrabarNotaIngreso(n);
        assertEquals("No se grabo la nota de salida", obj[0]);
        assertEquals("Stock insuficiente de PRODUCTO " + arroz[0] + ": hay 10 y salen 12", obj[1]);
        // Column 5 is the pending quantity and column 6 the quantity; 6 now fits the stock but
        // exceeds the pending 5.
        n.getModelo().setValueAt("5.00", 0, 5);
        n.getModelo().setValueAt("6.00", 0, 6);
        assertEquals("La cantidad de PRODUCTO " + arroz[0] + " (6) supera la pendiente (5)", log.GrabarNotaIngreso(n)[1]);
        // Neither refused attempt moved any stock.
        assertEquals(new BigDecimal("10.0000"), stock(1, arroz[0].toString()));
    }
}
