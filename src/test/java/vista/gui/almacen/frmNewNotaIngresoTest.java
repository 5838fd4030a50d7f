/*
 * Creates goods-received notes in the Nota de ingreso window in three ways: typed in for a
 * supplier with series, filled from a purchase order, and filled from a production order. Each
 * result is checked through stock, series and movement rows. Supplier, orders and products are
 * inserted once for the class, and the numbers and names carry MARCA so the searches find only
 * them. Tests other than the menu one build the window directly through abrir, and every test
 * waits for its number before acting. cerrar disposes the window when one was opened.
 */
package vista.gui.almacen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.tecla;
import static soporte.Pantalla.texto;
import static vista.gui.almacen.Datos.MARCA;
import static vista.gui.almacen.Datos.consulta;

import Components.ComboBox.ComboBoxModel;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;
import vista.gui.compras.listados.frmSearchOrdenCompra;
import vista.gui.listados.frmListarProveedores;
import vista.gui.produccion.listado.frmSearchOrdenProduccion;

/** Notas de ingreso: del proveedor con series, de una orden de compra y de una orden de produccion terminada. */
class frmNewNotaIngresoTest {

    private static String[] moto, grava, clavo, cemento, arena, proveedor;
    private static Object orden, produccion;
    private frmNewNotaIngreso pantalla;

    @BeforeAll
    static void datos() throws Exception {
        moto = Datos.producto("MOTO", true, 0);
        grava = Datos.producto("GRAVA", false, 0);
        clavo = Datos.producto("CLAVO", false, 0);
        cemento = Datos.producto("CEMENTO", false, 0);
        arena = Datos.producto("ARENA", false, 0);
        // Supplier row as Datos.persona returns it: [0] id, [1] document typed or filtered on, [2]
        // name shown in txtProveedor.
        proveedor = Datos.persona("PROVEEDOR T2", false);
        // The purchase order is numbered MARCA in series T2. Its single line, inserted next, asks
        // for 3 CLAVO at 10, for a total of 30 including 4.58 of IGV.
        orden = Datos.valor("insert into compras.tbl_ordencotizacompra (id_sucursal, id_comprobante, serie, numero, fecha,"
                + " id_proveedor, id_dirproveedor, id_moneda, imp_bruto, valor_venta, imp_igv, imp_total) values (1, 30, 'T2',"
                + " ?, now(), ?, ?, 1, 30, 25.42, 4.58, 30) returning id_cotizaorden", MARCA, proveedor[0], Long.valueOf(proveedor[0]));
        consulta("insert into compras.tbl_detordencotizacompra (id_cotizaorden, item, id_producto, descripcion, unidad, cantidad,"
                + " precio, imp_igv, subtotal, importe, imp_bruto, id_unidad, porc_igv, controla_stock) values (?, 1, ?, ?, 'UND',"
                + " 3, 10, 4.58, 25.42, 30, 30, ?, 18, true) returning 1", orden, clavo[0], clavo[2], Integer.valueOf(clavo[3]));
        // The production order is for 40 CEMENTO, the quantity its note must bring into stock.
        produccion = Datos.valor("insert into produccion.tbl_ordenproduccion (id_sucursal, serie, numero, id_producto,"
                + " id_unidadventa, cantidad, id_estado, id_usuario) values (1, 'T2', ?, ?, ?, 40, 20, 1) returning id_ordenproduccion",
                MARCA, cemento[0], Integer.valueOf(cemento[3]));
    }

    @BeforeEach
    void ingresar() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
    }

    @AfterEach
    void cerrar() throws Exception {
        if (pantalla != null) {
            SwingUtilities.invokeAndWait(pantalla::dispose);
        }
    }

    @Test
    void notaDelProveedorConSeriesAbiertaDesdeElMenuSeGrabaSeImprimeYDejaLaPantallaParaOtra() throws Exception {
        // Logs in through the main window only to click its menu. The main window is disposed once
        // the note window has been found, and the note window stays open.
        VentanaPrincipal principal = Sesion.ingresar("ADMIN", "admin");
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, "Nota de ingreso").doClick());
        pantalla = Pantalla.ventana(frmNewNotaIngreso.class);
        SwingUtilities.invokeAndWait(principal::dispose);
        Mensajes.esperar(() -> !texto(pantalla, "txtNumero").isEmpty());
        proveedorPorDocumento();
        Datos.agregar(pantalla, moto);
        // Column 7 is the unit price. It is set before the quantity in column 6 so the total can
        // be computed as 2 x 59 = 118.00.
        SwingUtilities.invokeAndWait(() -> Datos.celda(pantalla, 0, 7, "59"));
        // invokeLater is used because setting the quantity opens the series prompt, which
        // Datos.series answers from the test thread.
        SwingUtilities.invokeLater(() -> Datos.celda(pantalla, 0, 6, "2")); // la cantidad pide sus series
        Datos.series("SA" + MARCA, "SB" + MARCA);
        Mensajes.esperar(() -> texto(pantalla, "txtImpTotal").equals("118.00"));
        String numero = texto(pantalla, "txtNumero");
        Datos.grabarEImprimir(pantalla);

        assertTrue(Mensajes.TEXTOS.get(0).contains("LA NOTA DE INGRESO (NI/0001-" + numero + ")"), Mensajes.TEXTOS.get(0));
        // A stored value of 118 with valor_venta 100 matches an 18% IGV on the 59 x 2 price.
        Object id = Datos.valor("select id_movimiento from almacen.tbl_movalmacen where id_comprobante = 28 and serie = '0001'"
                + " and numero = ? and id_proveedor = ? and imp_neto = 118 and valor_venta = 100", numero, proveedor[0]);
        assertEquals("2", Datos.stock(1, moto[0]));
        assertEquals("SA" + MARCA + ",SB" + MARCA, Datos.valor("select string_agg(serie, ',' order by serie) from almacen.tbl_serie"
                + " where id_producto = ? and id_almacen = 1 and tabla = 'almacen.tbl_movalmacen' and id_documento = ?", moto[0], id));

        // grabada, la pantalla queda limpia para la nota siguiente (con su IGV y sin las series de la anterior)
        proveedorPorDocumento();
        // The same window is reused for a second note without reopening it.
        Datos.agregar(pantalla, grava);
        SwingUtilities.invokeAndWait(() -> {
            Datos.celda(pantalla, 0, 7, "11.80");
            Datos.celda(pantalla, 0, 6, "1");
        });
        // A price of 11.80 for 1 unit gives a taxable value of 11.80 / 1.18 = 10.00, so IGV still
        // applies on the new note.
        assertEquals("10.00", texto(pantalla, "txtValorVentaAfecto"));
        Datos.grabarEImprimir(pantalla);
        assertEquals("1", Datos.stock(1, grava[0]));
        // MOTO keeps exactly its 2 series, which shows the second note did not save the first
        // note's series again.
        assertEquals(2, consulta("select 1 from almacen.tbl_serie where id_producto = ?", moto[0]).getRowCount());
    }

    @Test
    void laOrdenDeCompraElegidaLlenaLaNotaYQuedaIngresada() throws Exception {
        abrir();
        // The order line first shows 3.00 pending. One unit is taken in, so the second pick shows
        // 2.00.
        elegirOrden("3.00");
        assertEquals(proveedor[2], texto(pantalla, "txtProveedor"));
        SwingUtilities.invokeAndWait(() -> {
            Datos.detalle(pantalla).setRowSelectionInterval(0, 0);
            // Row 0 is selected before its quantity is changed to 1.
            Datos.celda(pantalla, 0, 6, "1");
        });
        Datos.grabarEImprimir(pantalla);
        elegirOrden("2.00"); // la nota siguiente por lo que falta lleva los importes de sus lineas
        // The 2 pending units at the line price of 10 give 20.00.
        assertEquals("20.00", texto(pantalla, "txtImpTotal"));
        Datos.grabarEImprimir(pantalla);

        assertEquals(2, consulta("select 1 from almacen.tbl_movalmacen where id_cotizaorden = ? and id_proveedor = ?"
                + " and schema_ref = 'compras' and tabla_ref = 'tbl_ordencotizacompra'", orden, proveedor[0]).getRowCount());
        // Once both notes are saved, nothing of the order remains in the pending-lines view, and
        // CLAVO's stock is the full 3.
        assertEquals(0, consulta("select 1 from v_searchdetordencompra where id_cotizaorden = ?", orden).getRowCount());
        assertEquals("3", Datos.stock(1, clavo[0]));
    }

    @Test
    void laOrdenDeProduccionTerminadaEntraAlAlmacen() throws Exception {
        abrir();
        // With the reference type set to production order, F1 on the reference number opens the
        // production order search.
        SwingUtilities.invokeAndWait(() -> campo(pantalla, "cmbComprobanteref", JComboBox.class).setSelectedItem("ORDEN DE PRODUCCION"));
        tecla(campo(pantalla, "txtNumeroreComprobante", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmSearchOrdenProduccion.class), "txtFiltrar", MARCA);
        Mensajes.esperar(() -> Datos.detalle(pantalla).getRowCount() == 1);
        // This note gets its supplier from the supplier listing instead of the typed document.
        tecla(campo(pantalla, "txtDocProveedor", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmListarProveedores.class), "txtFiltrar", proveedor[1]);
        esperarDireccion();
        Datos.grabarEImprimir(pantalla);

        assertEquals(1, consulta("select 1 from almacen.tbl_movalmacen where id_ordenproduccion = ? and id_tranzaccion = '34'"
                + " and id_comprobanteref = 31 and numero_comprobante = ?", produccion, MARCA).getRowCount());
        // The note brings in the whole 40 units of the production order.
        assertEquals("40", Datos.stock(1, cemento[0]));
    }

    @Test
    void sinLineasOSinProveedorNoSeGraba() throws Exception {
        abrir();
        // The empty save and then the save with a line but no supplier give two messages, and no
        // movement line is saved for ARENA.
        Pantalla.pulsar(pantalla, "btnGrabar");
        Datos.agregar(pantalla, arena);
        Pantalla.pulsar(pantalla, "btnGrabar");
        assertEquals(List.of("Para registrar una orden  de compra debe cargar al menos un detalle\ny asegurarse de que el importe"
                + " de los productos no sean '0'.", "Seleccione el proveedor"), Mensajes.TEXTOS);
        assertEquals(0, consulta("select 1 from almacen.tbl_detmovalmacen where id_producto = ?", arena[0]).getRowCount());
    }

    private void abrir() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Built directly rather than from the menu, and the number field being filled marks it
            // ready.
            pantalla = new frmNewNotaIngreso();
            pantalla.setVisible(true);
        });
        Mensajes.esperar(() -> !texto(pantalla, "txtNumero").isEmpty());
    }

    /** Escribe el documento del proveedor y pulsa Enter: se llenan su nombre y sus direcciones. */
    private void proveedorPorDocumento() throws Exception {
        Pantalla.escribir(pantalla, "txtDocProveedor", proveedor[1]);
        tecla(campo(pantalla, "txtDocProveedor", Component.class), KeyEvent.VK_ENTER);
        // Waiting for the address combo comes before the name check, since both are filled once
        // the supplier is found.
        esperarDireccion();
        assertEquals(proveedor[2], texto(pantalla, "txtProveedor"));
    }

    /** Espera las direcciones del proveedor (las carga su trabajo al elegirlo). */
    /** Elige la orden de compra con F1 y espera su linea con lo que falta ingresar. */
    private void elegirOrden(String pendiente) throws Exception {
        tecla(campo(pantalla, "txtNumeroreOrdenCompra", Component.class), KeyEvent.VK_F1);
        // The order is searched as series-number, T2 followed by MARCA.
        Pantalla.elegir(Pantalla.ventana(frmSearchOrdenCompra.class), "txtFiltrar", "T2-" + MARCA);
        esperarDireccion();
        // One detail line must show the given pending quantity in column 6 before the caller goes
        // on.
        Mensajes.esperar(() -> Datos.detalle(pantalla).getRowCount() == 1 && pendiente.equals(Datos.detalle(pantalla).getValueAt(0, 6)));
    }

    private void esperarDireccion() throws Exception {
        // Ready when the address combo's model holds one entry, the supplier's only address.
        Mensajes.esperar(() -> campo(pantalla, "cmbDirProveedor", JComboBox.class).getModel() instanceof ComboBoxModel m
                && m.getSize() == 1);
    }
}
