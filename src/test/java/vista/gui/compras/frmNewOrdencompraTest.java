/*
 * Tests the purchase order window: a new order built from a requisition, a saved order reopened
 * with its row and edited, and the rejection of incomplete or duplicate orders. Before each test,
 * it logs in, inserts a supplier with a random RUC, and inserts a requisition for products 000001
 * (20 units) and 000002 (10 units) under the unique observation pedido, which the search uses to
 * find it. Saving opens a JasperView with the printed order, and textos reads the text on its
 * first page. numeroDeLaSerie reads the counter of comprobante 30, series 0001, to check whether a
 * save advanced it. After each test, all order windows and report viewers are disposed.
 */
package vista.gui.compras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;
import static soporte.Pantalla.pulsar;
import static soporte.Pantalla.tecla;
import static soporte.Pantalla.texto;

import Components.Ireport.JasperView;
import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.IntStream;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JRPrintText;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import sysgrif.ident.compras.IdOrdenCompra;
import sysgrif.logic.compras.LogOrdenCompra;
import util.Gutil;
import vista.gui.compras.listados.frmSearchRequerimientocompra;
import vista.gui.listados.frmListadoProductos;

class frmNewOrdencompraTest {

    /**
     * Column indexes of quantity and price in the detail grid.
     */
    private static final int CANTIDAD = 5, PRECIO = 6;
    /**
     * "20" plus a nine-digit number from 100000000 to 999999999 (for a non-negative nanoTime),
     * giving an eleven-digit document.
     */
    private final String ruc = "20" + (100000000 + System.nanoTime() % 900000000);
    private final String pedido = "PEDIDO T3 " + System.nanoTime();
    private String proveedor;
    /**
     * Ids of the two lines inserted by ordenGrabada, used to check that an edit keeps the same
     * rows.
     */
    private List<Object> lineas;
    private frmNewOrdencompra v;

    @BeforeEach
    void proveedorYRequerimiento() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        proveedor = consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion, cliente_proveedor)"
                + " values (1, ?, 'IMPORTADORA DEL SUR S.A.C.', 'AV. INDUSTRIAL 500', false) returning id_persona::text", ruc)
                .getValueAt(0, 0).toString();
        // The CTE inserts the header, then one line for each product, joined to that product's
        // inventory unit. right(?, 10) keeps the last ten characters of pedido as the number.
        consulta("with r as (insert into compras.tbl_requecompra (id_sucursal, serie, numero, id_solicitante, observacion)"
                + " values (1, 'T3', right(?, 10), 1, ?) returning id_requecompra)"
                + " insert into compras.tbl_detrequecompra (id_requecompra, item, id_producto, id_unidadventa, cantidad)"
                + " select r.id_requecompra, q.item, uv.id_producto, uv.id_unidadventa, q.cantidad from r"
                + " cross join (values (1, '000001', 20), (2, '000002', 10)) q (item, id_producto, cantidad)"
                + " join almacen.tbl_unidadventa uv on uv.id_producto = q.id_producto and uv.unidad_inventario returning 1",
                pedido, pedido);
    }

    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                // Report viewers opened by a save are closed together with the order windows.
                if (w instanceof frmNewOrdencompra || w instanceof JasperView) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    void ordenDelRequerimientoSeGrabaYSeImprimeConLaPlantillaDeSuSerie() throws Exception {
        abrir(() -> new frmNewOrdencompra(null, false));
        String numero = texto(v, "txtNumero");
        pedir("txtDocProveedor", ruc, "txtProveedor");
        pedir("txtDoccliente", "20512345678", "txtNombre");
        pedir("txtIdSolicitado", "1", "txtNombreSolicitado");
        pedir("txtIdResponsable", "1", "txtnombreResponsable");
        escribir(v, "txtLugarentrega", "ALMACEN PRINCIPAL");
        requerimiento();
        // 20 × 3.50 = 70 and 10 × 8.00 = 80, for a total of 150 including IGV.
        editar(0, PRECIO, "3.50");
        editar(1, PRECIO, "8.00");
        pulsar(v, "btnAceptar");

        // The viewer opens as a result of saving, and its first page must contain the order
        // number, supplier and amounts.
        List<String> impreso = textos(Pantalla.ventana(JasperView.class));
        assertTrue(impreso.containsAll(List.of("N° 0001-" + numero, ruc + " - IMPORTADORA DEL SUR S.A.C.", "AV. INDUSTRIAL 500",
                "ARROZ EXTRA COSTENO 1KG", "70.00", "22.88", "150.00")), impreso.toString());
        ListTableModel oc = consulta("select orden_compra, cliente, solicitado, responsable, lugar_entrega, valor_venta,"
                + " imp_igv, imp_total, id_cotizaorden from v_ordencompra where id_proveedor = ?", proveedor);
        // 150 splits into 127.12 before IGV plus 22.88 IGV.
        assertEquals(List.of("0001-" + numero, "DISTRIBUIDORA EL NORTE S.A.C.", "ADMINISTRADOR DEL SISTEMA",
                "ADMINISTRADOR DEL SISTEMA", "ALMACEN PRINCIPAL", new BigDecimal("127.12"), new BigDecimal("22.88"),
                new BigDecimal("150.00")), fila(oc, 0).subList(0, 8));
        ListTableModel det = consulta("select id_producto, cantidad, precio, importe from v_detordencompra"
                + " where id_cotizaorden = ?", oc.getValueAt(0, 8));
        assertEquals(List.of("000001", new BigDecimal("20.0000"), new BigDecimal("3.5000"), new BigDecimal("70.00")), fila(det, 0));
        assertEquals(List.of("000002", new BigDecimal("10.0000"), new BigDecimal("8.0000"), new BigDecimal("80.00")), fila(det, 1));
        // The series counter now holds the number that was used.
        assertEquals(Integer.valueOf(numero), numeroDeLaSerie());
        // After saving, the window moves to the next number, padded to seven digits, and clears
        // the grid.
        Mensajes.esperar(() -> String.format("%07d", Integer.valueOf(numero) + 1).equals(texto(v, "txtNumero")));
        assertEquals(0, grilla().getRowCount());
    }

    @Test
    void ordenAbiertaConSuFilaSeEditaPorLinea() throws Exception {
        String numero = ordenGrabada();
        IdOrdenCompra filtro = new IdOrdenCompra();
        // The filter is built as text from the supplier id, and its result is handed to the window
        // with row 0.
        filtro.setCondicion("where id_proveedor = '" + proveedor + "'");
        ListTableModel fila = new LogOrdenCompra(new Gutil().paramsDatabase()).V_ORDENCOMPRA(filtro);
        abrir(() -> new frmNewOrdencompra(null, false, 0, fila));
        // Waits for both lines and for the address combo before reading fields.
        Mensajes.esperar(() -> grilla().getRowCount() == 2 && campo(v, "cboDireccion", Object.class) != null);
        assertEquals(numero, texto(v, "txtNumero"));
        assertEquals("IMPORTADORA DEL SUR S.A.C.", texto(v, "txtProveedor"));
        // 15 × 3.50 = 52.50 for the first line.
        editar(0, CANTIDAD, "15");
        SwingUtilities.invokeLater(() -> campo(v, "btnAgregar", AbstractButton.class).doClick());
        Pantalla.elegir(Pantalla.ventana(frmListadoProductos.class), "txtFiltrar", "LICUADORA OSTER 600W");
        Mensajes.esperar(() -> grilla().getRowCount() == 3);
        editar(2, PRECIO, "200.00");
        // 2 × 200.00 = 400.00 for the new third line.
        editar(2, CANTIDAD, "2");
        pulsar(v, "btnAceptar");
        Pantalla.ventana(JasperView.class);

        ListTableModel det = consulta("select id_producto, cantidad, importe, id_detcotizaorden from compras.tbl_detordencotizacompra"
                + " where id_cotizaorden = (select id_cotizaorden from compras.tbl_ordencotizacompra where id_proveedor = ?)"
                + " order by item", proveedor);
        assertEquals(3, det.getRowCount());
        // The first two lines keep their ids from ordenGrabada, so the edit updated them in place.
        // Only the third line is new, and its id is not checked.
        assertEquals(List.of("000001", new BigDecimal("15.0000"), new BigDecimal("52.50"), lineas.get(0)), fila(det, 0));
        assertEquals(List.of("000002", new BigDecimal("10.0000"), new BigDecimal("80.00"), lineas.get(1)), fila(det, 1));
        assertEquals(List.of("000003", new BigDecimal("2.0000"), new BigDecimal("400.00")), fila(det, 2).subList(0, 3));
        // 52.50 + 80.00 + 400.00 = 532.50.
        assertEquals(new BigDecimal("532.50"), consulta("select imp_total from compras.tbl_ordencotizacompra where id_proveedor = ?",
                proveedor).getValueAt(0, 0));
    }

    @Test
    void noGrabaSinLineasProveedorClienteSolicitanteOResponsableNiConUnNumeroYaUsado() throws Exception {
        // An existing order, whose number is reused at the end of this test.
        String usado = ordenGrabada();
        abrir(() -> new frmNewOrdencompra(null, false));
        // Counter value before the attempts, compared at the end.
        int serie = numeroDeLaSerie();
        SwingUtilities.invokeLater(() -> campo(v, "btnAgregar", AbstractButton.class).doClick());
        // The picker is closed without a choice, so the grid stays empty for the first accept.
        SwingUtilities.invokeAndWait(Pantalla.ventana(frmListadoProductos.class)::dispose);
        // Each accept lacks one more item than the last, so each one raises the next message in
        // the expected list.
        pulsar(v, "btnAceptar");
        requerimiento();
        pulsar(v, "btnAceptar");
        pedir("txtDocProveedor", ruc, "txtProveedor");
        pulsar(v, "btnAceptar");
        pedir("txtDoccliente", "20512345678", "txtNombre");
        pulsar(v, "btnAceptar");
        pedir("txtIdSolicitado", "1", "txtNombreSolicitado");
        pulsar(v, "btnAceptar");
        pedir("txtIdResponsable", "1", "txtnombreResponsable");
        // Reusing the saved number gives the duplicate order message.
        escribir(v, "txtNumero", usado);
        pulsar(v, "btnAceptar");
        assertEquals(List.of("Para registrar una orden  de compra debe cargar al menos un detalle\ny asegurarse de que el importe"
                + " de los productos no sean '0'.", "Seleccione el proveedor", "Seleccione el  cliente",
                "Seleccione la persona que ha solicitado la orden de compra", "Seleccione el responsable de la compra",
                "Ya existe la orden de compra 0001-" + usado), Mensajes.TEXTOS.stream().filter(t -> !t.startsWith("<HTML>")).toList());
        // Only the order from ordenGrabada exists for this supplier.
        assertEquals(1, consulta("select 1 from compras.tbl_ordencotizacompra where id_proveedor = ?", proveedor).getRowCount());
        // A rejected save leaves the counter unchanged.
        assertEquals(serie, numeroDeLaSerie());
    }

    /** Pide el requerimiento de esta prueba con F1 en su caja y espera sus dos lineas en la grilla. */
    private void requerimiento() throws Exception {
        // F1 in txtDoccliente1 opens the requisition search, where the requisition is found by its
        // observation.
        tecla(campo(v, "txtDoccliente1", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmSearchRequerimientocompra.class), "txtFiltrar", pedido);
        Mensajes.esperar(() -> grilla().getRowCount() == 2);
    }

    /** Graba directamente una orden del proveedor con dos lineas (arroz 20 x 3.50, detergente 10 x 8.00); devuelve su numero. */
    private String ordenGrabada() throws Exception {
        // "9" followed by six digits from nanoTime.
        String numero = String.format("9%06d", System.nanoTime() % 1000000);
        // The header totals 150 / 127.12 / 22.88 agree with the two lines inserted next.
        Object id = consulta("insert into compras.tbl_ordencotizacompra (id_sucursal, id_comprobante, serie, numero, fecha,"
                + " fecha_entrega, id_proveedor, id_dirproveedor, id_clientefactura, id_direccionfactura, lugar_entrega,"
                + " id_responsablecompra, id_solicitoordencompra, id_tipoventa, id_moneda, id_tipocambio, tipo_cambio, id_operacion,"
                + " id_igv, imp_bruto, valor_venta, imp_igv, imp_total, id_usuario) values (1, 30, '0001', ?, '2024-06-03',"
                + " '2024-06-10', ?, ?, '2', 2, 'ALMACEN PRINCIPAL', '1', '1', 1, 1, 1, 3.75, 1, 1, 150, 127.12, 22.88, 150, 1)"
                + " returning id_cotizaorden", numero, proveedor, Long.valueOf(proveedor)).getValueAt(0, 0);
        ListTableModel det = consulta("insert into compras.tbl_detordencotizacompra (id_cotizaorden, item, tipo, id_producto,"
                + " descripcion, unidad, cantidad, precio, imp_igv, subtotal, importe, imp_bruto, id_unidad, id_lista, porc_igv)"
                + " values (?, 1, '-Regular', '000001', 'ARROZ EXTRA COSTENO 1KG', 'UND', 20, 3.5, 10.68, 59.32, 70, 70, 1, 1, 18),"
                + " (?, 2, '-Regular', '000002', 'DETERGENTE BOLIVAR 1KG', 'UND', 10, 8, 12.20, 67.80, 80, 80, 3, 3, 18)"
                + " returning id_detcotizaorden", id, id);
        // Saved for the test that checks that edited lines keep their ids.
        lineas = List.of(det.getValueAt(0, 0), det.getValueAt(1, 0));
        return numero;
    }

    private static int numeroDeLaSerie() throws Exception {
        // The counter comes back as an Integer.
        return (Integer) consulta("select numero from tbl_series where id_comprobante = 30 and serie = '0001'").getValueAt(0, 0);
    }

    private static List<Object> fila(ListTableModel t, int fila) {
        return IntStream.range(0, t.getColumnCount()).mapToObj(c -> t.getValueAt(fila, c)).toList();
    }

    private static List<String> textos(JasperView visor) {
        // Only text elements of page 0 are kept, as their full text.
        return visor.getPrint().getPages().get(0).getElements().stream().filter(JRPrintText.class::isInstance)
                .map(e -> ((JRPrintText) e).getFullText()).toList();
    }

    /** Escribe el dato en la caja, pulsa Enter y espera el nombre que la pantalla trae. */
    private void pedir(String caja, String dato, String nombre) throws Exception {
        escribir(v, caja, dato);
        tecla(campo(v, caja, Component.class), KeyEvent.VK_ENTER);
        // The screen fills in the name after the lookup, so the test waits until the field is no
        // longer empty.
        Mensajes.esperar(() -> !texto(v, nombre).isEmpty());
    }

    /** Escribe en la celda de la grilla como lo hace una persona: abre su editor, escribe y pasa a otra celda. */
    private void editar(int fila, int columna, String valor) throws Exception {
        // Runs on the event thread and waits, so the grid holds the value when the call returns.
        SwingUtilities.invokeAndWait(() -> {
            JTable g = grilla();
            g.editCellAt(fila, columna);
            ((JTextField) g.getEditorComponent()).setText(valor);
            g.getCellEditor().stopCellEditing();
        });
    }

    private JTable grilla() {
        return campo(v, "tblGridDetalle", JTable.class);
    }

    private void abrir(Supplier<frmNewOrdencompra> pantalla) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            v = pantalla.get();
            v.setVisible(true);
        });
        // A filled number field shows that the window has loaded.
        Mensajes.esperar(() -> !texto(v, "txtNumero").isEmpty());
    }

    private static ListTableModel consulta(String sql, Object... parametros) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
    }
}
