/*
 * Opens the goods-received note of a purchase the way the purchase list does, by passing it the
 * purchase's v_compras row, and saves it. The class inserts its own supplier, three purchases and
 * a purchase order, each tagged with MARCA. The tests cover a note with series, a note that
 * references the order while keeping the purchase's quantities, and the refusals. abrir builds the
 * row and waits for the note's single line, and each test then edits and saves or tries to save.
 */
package vista.gui.almacen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.tecla;
import static soporte.Pantalla.texto;
import static vista.gui.almacen.Datos.MARCA;
import static vista.gui.almacen.Datos.consulta;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.gui.compras.listados.frmSearchOrdenCompra;

/**
 * Nota de ingreso de una compra (frmNotaIngreso, como la abre la columna "Nota Ingreso" de frmListCompras con la fila
 * de la compra): con las series de sus productos, referida a una orden de compra, y lo que rechaza.
 */
class frmNotaIngresoTest {

    private static String[] moto, tuerca, proveedor;
    private static Object compraMoto, compraTuerca, compraRechazada, orden;
    private frmNotaIngreso pantalla;

    @BeforeAll
    static void datos() throws Exception {
        moto = Datos.producto("MOTONI", true, 0);
        tuerca = Datos.producto("TUERCA", false, 0);
        String doc = "9" + MARCA;
        // The supplier array keeps the same layout as Datos.persona: [0] id, [1] document, [2]
        // name.
        proveedor = new String[]{Datos.valor("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion,"
                + " cliente_proveedor) values (1, ?, ?, 'AV. COMPRAS 9', false) returning id_persona", doc, "PROVEEDOR T9 " + MARCA)
                .toString(), doc, "PROVEEDOR T9 " + MARCA};
        // The motorbike purchase is for 2 units, TUERCA's is for 5, and the one for 1 TUERCA is
        // only used to be refused.
        compraMoto = compra("M" + MARCA, moto, 2);
        compraTuerca = compra("T" + MARCA, tuerca, 5);
        compraRechazada = compra("R" + MARCA, tuerca, 1);
        // A purchase order for the same supplier asks for 3 TUERCA, fewer than the 5 that were
        // bought.
        orden = Datos.valor("insert into compras.tbl_ordencotizacompra (id_sucursal, id_comprobante, serie, numero, fecha,"
                + " id_proveedor, id_dirproveedor, id_moneda, imp_bruto, valor_venta, imp_igv, imp_total) values (1, 30, 'T9',"
                + " ?, now(), ?, ?, 1, 30, 25.42, 4.58, 30) returning id_cotizaorden", MARCA, proveedor[0], Long.valueOf(proveedor[0]));
        consulta("insert into compras.tbl_detordencotizacompra (id_cotizaorden, item, id_producto, descripcion, unidad, cantidad,"
                + " precio, imp_igv, subtotal, importe, imp_bruto, id_unidad, porc_igv, controla_stock) values (?, 1, ?, ?, 'UND',"
                + " 3, 10, 4.58, 25.42, 30, 30, ?, 18, true) returning 1", orden, tuerca[0], tuerca[2], Integer.valueOf(tuerca[3]));
    }

    /** Compra activa de hoy del proveedor (factura F9-numero, 118 con IGV) de cantidad unidades del producto. */
    private static Object compra(String numero, String[] producto, int cantidad) throws Exception {
        // The purchase id is max + 1 from the same table, and the generated id__compra is
        // returned. Every purchase totals 100 plus 18 IGV = 118.
        Object id = Datos.valor("insert into compras.tbl_compras (id_compra, anio, id_mes, id_sucursal, id_proveedor, id_comprobante,"
                + " serie, nro_doc, fec_documento, fec_ingsistema, id_moneda, id_tipocompra, valor_venta, imp_bruto, imp_afecto, imp_igv,"
                + " imp_total, id_usuario) select coalesce(max(id_compra), 0) + 1, extract(year from now()), extract(month from now()),"
                + " 1, ?, 1, 'F9', ?, now(), now(), 1, 1, 100, 118, 100, 18, 118, 1 from compras.tbl_compras returning id__compra",
                Integer.valueOf(proveedor[0]), numero);
        // The line price is 118 divided by the quantity, for example 59 for 2 motorbikes.
        consulta("insert into compras.tbl_detcompras (id__compra, item, id_producto, id_almacen, id_unidad, cantidad, imp_incluido,"
                + " valor_venta, imp_total, imp_igv, precio, porc_igv) values (?, 1, ?, 1, ?, ?, 118, 100, 100, 18, ?, 18) returning 1",
                id, producto[0], Integer.valueOf(producto[3]), cantidad, 118.0 / cantidad);
        return id;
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
    void lasSeriesQueSeIngresanEntranConLaNotaDeLaCompra() throws Exception {
        abrir(compraMoto);
        Thread.sleep(1000); // la pantalla termina de leer las series de la nota (ninguna) y de vaciar su modelo de series
        // Row 0 is selected before its quantity is changed.
        SwingUtilities.invokeAndWait(() -> Datos.detalle(pantalla).setRowSelectionInterval(0, 0));
        // Setting 2 on the event thread later opens the series prompt, which Datos.series then
        // answers with 2 series.
        SwingUtilities.invokeLater(() -> Datos.celda(pantalla, 0, 6, "2")); // la cantidad pide sus series
        Datos.series("NA" + MARCA, "NB" + MARCA);
        Datos.grabarEImprimir(pantalla);

        // The saved note points back to the purchase through id_movimientoref with tabla_ref
        // tbl_compra.
        Object id = Datos.valor("select id_movimiento from almacen.tbl_movalmacen where id_movimientoref = ? and tabla_ref = 'tbl_compra'",
                compraMoto);
        assertEquals("NA" + MARCA + ",NB" + MARCA, Datos.valor("select string_agg(serie, ',' order by serie) from almacen.tbl_serie"
                + " where id_producto = ? and id_almacen = 1 and tabla = 'almacen.tbl_movalmacen' and id_documento = ?", moto[0], id));
        assertEquals("2", Datos.stock(1, moto[0]));
    }

    @Test
    void laOrdenDeCompraElegidaQuedaComoReferenciaDeLaNotaConLasLineasDeLaCompra() throws Exception {
        abrir(compraTuerca);
        tecla(campo(pantalla, "txtNumeroreOrdenCompra", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmSearchOrdenCompra.class), "txtFiltrar", "T9-" + MARCA);
        // The order's number must be in its field before the detail lines are checked.
        Mensajes.esperar(() -> texto(pantalla, "txtNumeroreOrdenCompra").equals("T9-" + MARCA));
        // la pantalla carga las lineas de la orden y vuelve dos veces a las de la compra (su "#" llega a 3)
        Mensajes.esperar(() -> Datos.detalle(pantalla).getRowCount() == 1 && "3".equals(String.valueOf(Datos.detalle(pantalla).getValueAt(0, 0))));
        // The quantity stays at the purchase's 5.0000 rather than the order's 3, and 5 is what
        // enters stock.
        assertEquals("5.0000", Datos.detalle(pantalla).getValueAt(0, 6));
        Datos.grabarEImprimir(pantalla);

        assertEquals(1, consulta("select 1 from almacen.tbl_movalmacen where id_cotizaorden = ? and id_movimientoref = ?"
                + " and tabla_ref = 'tbl_ordencotizacompra'", orden, compraTuerca).getRowCount());
        assertEquals("5", Datos.stock(1, tuerca[0]));
    }

    @Test
    void sinLineasOSinProveedorNoSeGraba() throws Exception {
        abrir(compraRechazada);
        SwingUtilities.invokeAndWait(() -> Datos.detalle(pantalla).setRowSelectionInterval(0, 0));
        // Sets the answer the next confirmation prompt will receive, so that Quitar really removes
        // the line.
        Mensajes.respuesta = javax.swing.JOptionPane.YES_OPTION;
        Pantalla.pulsar(pantalla, "btnQuitar");
        Pantalla.pulsar(pantalla, "btnGrabar");
        // Nuevo clears the window, so the line added next has no supplier, which gives the
        // "Seleccione el proveedor" refusal.
        Pantalla.pulsar(pantalla, "btnNuevo");
        Datos.agregar(pantalla, tuerca);
        Pantalla.pulsar(pantalla, "btnGrabar");
        assertEquals(List.of("Está de quitar la linea del detalle.\n¿Desea continuar?",
                "Para registrar una orden  de compra debe cargar al menos un detalle\ny asegurarse de que el importe"
                + " de los productos no sean '0'.", "Seleccione el proveedor"), Mensajes.TEXTOS);
        // Neither attempt saves a movement for this purchase.
        assertEquals(0, consulta("select 1 from almacen.tbl_movalmacen where id_movimientoref = ?", compraRechazada).getRowCount());
    }

    /** Abre la nota de la compra con su fila de v_compras y espera sus lineas. */
    private void abrir(Object compra) throws Exception {
        // Copies every column of the purchase's v_compras row in order, the row the window
        // expects.
        ArrayList<Object> fila = new ArrayList<>();
        var v = consulta("select * from v_compras where id__compra = ?", compra);
        for (int c = 0; c < v.getColumnCount(); c++) {
            fila.add(v.getValueAt(0, c));
        }
        // invokeLater leaves the test thread free. The field is then set again from
        // Pantalla.ventana once the window is showing.
        SwingUtilities.invokeLater(() -> {
            pantalla = new frmNotaIngreso(null, true, 0, fila, 0);
            pantalla.setVisible(true);
        });
        pantalla = Pantalla.ventana(frmNotaIngreso.class);
        // Ready once the purchase's single line and the note number are both present.
        Mensajes.esperar(() -> Datos.detalle(pantalla).getRowCount() == 1 && !texto(pantalla, "txtNumero").isEmpty());
        assertEquals(proveedor[2], texto(pantalla, "txtProveedor"));
    }
}
