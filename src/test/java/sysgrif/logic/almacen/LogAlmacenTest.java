/*
 * Checks that counting an item into a physical inventory is refused, with a message naming the
 * serie and numero, when no active inventory document matches them. The test builds an
 * initial-count record for a freshly inserted product without series and points it at a numero the
 * seeded data does not hold.
 */
package sysgrif.logic.almacen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import org.junit.jupiter.api.Test;
import sysgrif.ident.almacen.IdAlmacen;
import util.Gutil;

class LogAlmacenTest {

    /**
     * LogAlmacen gets the database parameters from Gutil, so the test runs against the configured
     * database.
     */
    private final LogAlmacen log = new LogAlmacen(new Gutil().paramsDatabase());

    @Test
    void noSeCuentaEnUnDocumentoQueNoExiste() throws Exception {
        IdAlmacen a = conteo(Notas.producto("SAL", false), "3");
        // This replaces the seeded numero 0000001 so the lookup finds nothing; the expected
        // message joins serie "0001" and this numero with a hyphen.
        a.setNumero("9999999");
        assertEquals("No existe el documento de inventario activo 0001-9999999", log.ActualizarItemsInventario(a)[0]);
    }

    /** Cuenta inicial como la arma frmNewIngItemsinventario en el documento de inventario sembrado. */
    private static IdAlmacen conteo(Object[] producto, String cantidad) {
        IdAlmacen a = new IdAlmacen();
        a.setOp(1);
        a.setId_producto(producto[0].toString());
        // producto[1] is the id_unidadventa returned by Notas.producto; the cast needs the
        // database to return it as an Integer.
        a.setId_unimed((Integer) producto[1]);
        a.setCantidad(new BigDecimal(cantidad));
        a.setCostoPromedio(new BigDecimal("3.20"));
        a.setImporte(new BigDecimal(cantidad));
        a.setCantfectastock(true);
        a.setId_estado(1);
        a.setId_usuario("1");
        a.setCantidad_sistema(BigDecimal.ZERO);
        a.setId_inventario(1);
        a.setSerie("0001");
        a.setNumero("0000001");
        a.setId_almacen(1);
        a.setId_comprobante(32);
        a.setInv_inicial(true);
        // The 11-column series model has the same shape Notas uses for series rows; it stays empty
        // because this product has no series.
        a.setModelSeries(Notas.modelo(11));
        return a;
    }
}
