package sysgrif.logic.almacen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static sysgrif.logic.almacen.Notas.consulta;
import static sysgrif.logic.almacen.Notas.stock;

import TableModel.ListTableModel;
import java.math.BigDecimal;
import org.junit.jupiter.api.Test;
import sistema.IdSistema;
import sysgrif.ident.almacen.IdAlmacen;
import util.Gutil;

class LogAlmacenTest {

    private final LogAlmacen log = new LogAlmacen(new Gutil().paramsDatabase());

    @Test
    void elConteoInicialSeActualizaYSeQuitaConSuStock() throws Exception {
        Object[] azucar = Notas.producto("AZUCAR", false);
        String producto = azucar[0].toString();
        assertEquals("Ok", log.ActualizarItemsInventario(conteo(azucar, "5"))[0]);
        Object[] obj = log.ActualizarItemsInventario(conteo(azucar, "7"));
        assertEquals("Ok", obj[0], String.valueOf(obj[0]));
        assertEquals(new BigDecimal("7.0000"), stock(1, producto));
        ListTableModel det = items(producto);
        assertEquals(1, det.getRowCount());
        assertEquals(new BigDecimal("7.0000"), det.getValueAt(0, 4));
        assertEquals("CONTADO", det.getValueAt(0, 16));

        IdAlmacen quitar = conteo(azucar, "0");
        quitar.setItem((Integer) det.getValueAt(0, 7));
        quitar.setId_estado(2);
        assertEquals("Ok", log.EliminarItemsInventario(quitar)[0]);
        assertEquals(BigDecimal.ZERO, stock(1, producto));
        assertEquals(2, items(producto).getValueAt(0, 17));
        assertEquals("El articulo " + quitar.getItem() + " no esta contado en el inventario 0001-0000001",
                log.EliminarItemsInventario(quitar)[0]);
    }

    @Test
    void noSeCuentaEnUnDocumentoQueNoExiste() throws Exception {
        IdAlmacen a = conteo(Notas.producto("SAL", false), "3");
        a.setNumero("9999999");
        assertEquals("No existe el documento de inventario activo 0001-9999999", log.ActualizarItemsInventario(a)[0]);
    }

    /** Cuenta inicial como la arma frmNewIngItemsinventario en el documento de inventario sembrado. */
    private static IdAlmacen conteo(Object[] producto, String cantidad) {
        IdAlmacen a = new IdAlmacen();
        a.setOp(1);
        a.setId_producto(producto[0].toString());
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
        a.setModelSeries(Notas.modelo(11));
        return a;
    }

    private ListTableModel items(String producto) {
        IdSistema c = new IdSistema();
        c.setCondicion("where id_inventario = 1 and serie = '0001' and numero = '0000001' and id_almacen = 1"
                + " and id_comprobante = 32 and id_producto = '" + producto + "'");
        return log.v_detinventario(c);
    }
}
