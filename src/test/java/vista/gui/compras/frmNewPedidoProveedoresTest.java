/*
 * Tests the supplier order screen opened directly, with a provider seeded under a fresh RUC before
 * each test. Each test fills lookup boxes, adds a product from the product list and edits grid
 * cells on the Swing thread. It then checks grid totals, messages, the printed report and what
 * v_ordencompra holds for that RUC. The dollar test shows that the line total in the second
 * currency follows the chosen currency and exchange rate.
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
import java.util.stream.IntStream;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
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
import util.Gutil;
import vista.gui.listados.frmListadoProductos;

/** Pedido a proveedores (frmNewPedidoProveedores): orden con estado, total en la otra moneda y cambio de moneda. */
class frmNewPedidoProveedoresTest {

    /**
     * Grid column indexes: quantity, unit price, line total and line total in the other currency.
     */
    private static final int CANTIDAD = 5, PRECIO = 6, TOTAL = 10, TOTAL_D = 11;
    private final String ruc = "20" + (100000000 + System.nanoTime() % 900000000);
    private frmNewPedidoProveedores v;

    @BeforeEach
    void proveedor() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion, cliente_proveedor)"
                + " values (1, ?, 'AGROINDUSTRIAS DEL VALLE S.A.', 'CARRETERA SUR KM 5', false) returning 1", ruc);
        SwingUtilities.invokeAndWait(() -> {
            v = new frmNewPedidoProveedores();
            v.setVisible(true);
        });
        // Waits for the offered number, which appears once the screen has finished loading.
        Mensajes.esperar(() -> !texto(v, "txtNumero").isEmpty());
    }

    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof frmNewPedidoProveedores || w instanceof JasperView) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    void pedidoEnDolaresConSuEstadoSeGrabaYSeImprime() throws Exception {
        String numero = texto(v, "txtNumero");
        pedir("txtDocProveedor", ruc, "txtProveedor");
        pedir("txtDoccliente", "20512345678", "txtNombre");
        pedir("txtIdSolicitado", "1", "txtNombreSolicitado");
        pedir("txtIdResponsable", "1", "txtnombreResponsable");
        agregarLicuadora();
        editar(0, CANTIDAD, "2");
        editar(0, PRECIO, "35.00");
        // While the currency is soles, both totals read 70.00, from 2 x 35.00.
        assertEquals(List.of("70.00", "70.00"), List.of(grilla().getValueAt(0, TOTAL), grilla().getValueAt(0, TOTAL_D)));
        assertEquals("70.00", texto(v, "txtImpDolares"));
        // Both combos are set on the Swing thread; setSelectedItem fires the same change events a
        // user's choice would.
        SwingUtilities.invokeAndWait(() -> {
            campo(v, "cmbEstado", JComboBox.class).setSelectedItem("PEDIDO");
            campo(v, "cmbMoneda", JComboBox.class).setSelectedItem("DOLARES AMERICANOS");
        });
        // After the switch to dollars the other-currency total is 70.00 x 3.70 = 259.00, with the
        // rate read back below as 3.700.
        assertEquals(List.of("70.00", "259.00"), List.of(grilla().getValueAt(0, TOTAL), grilla().getValueAt(0, TOTAL_D)));
        assertEquals(List.of("70.00", "259.00"), List.of(texto(v, "txtImpTotal"), texto(v, "txtImpDolares")));
        pulsar(v, "btnAceptar");

        List<String> impreso = Pantalla.ventana(JasperView.class).getPrint().getPages().get(0).getElements().stream()
                .filter(JRPrintText.class::isInstance).map(e -> ((JRPrintText) e).getFullText()).toList();
        assertTrue(impreso.containsAll(List.of("N° 0001-" + numero, ruc + " - AGROINDUSTRIAS DEL VALLE S.A.",
                "LICUADORA OSTER 600W", "TOTAL US$", "70.00")), impreso.toString());
        // Column 6, id_cotizaorden, links the order to its saved line.
        ListTableModel oc = consulta("select estado, moneda, tipo_cambio, imp_total, solicitado, responsable, id_cotizaorden"
                + " from v_ordencompra where rucprov = ?", ruc);
        assertEquals(List.of("PEDIDO", "US$", new BigDecimal("3.700"), new BigDecimal("70.00"), "ADMINISTRADOR DEL SISTEMA",
                "ADMINISTRADOR DEL SISTEMA"), fila(oc, 0).subList(0, 6));
        assertEquals(List.of("000003", new BigDecimal("2.0000"), new BigDecimal("70.00")), fila(consulta("select id_producto,"
                + " cantidad, importe from v_detordencompra where id_cotizaorden = ?", oc.getValueAt(0, 6)), 0).subList(0, 3));
        assertEquals(0, grilla().getRowCount());
        // Waited for rather than read at once; the next number is the saved one plus one, padded
        // to seven digits.
        Mensajes.esperar(() -> texto(v, "txtNumero").equals(String.format("%07d", Integer.valueOf(numero) + 1)));
    }

    @Test
    void noGrabaSinLineasNiProveedorNiCliente() throws Exception {
        // The first Aceptar has no lines, the second has a line but no provider, and the third has
        // a provider but no client, which gives the three messages in that order.
        pulsar(v, "btnAceptar");
        agregarLicuadora();
        editar(0, CANTIDAD, "5");
        pulsar(v, "btnAceptar");
        pedir("txtDocProveedor", ruc, "txtProveedor");
        pulsar(v, "btnAceptar");
        assertEquals(List.of("Para registrar una orden  de compra debe cargar al menos un detalle\ny asegurarse de que el importe"
                + " de los productos no sean '0'.", "Seleccione el proveedor", "Seleccione el  cliente"), Mensajes.TEXTOS);
        // No order exists for this RUC after any of the failed attempts.
        assertEquals(0, consulta("select 1 from v_ordencompra where rucprov = ?", ruc).getRowCount());
    }

    @Test
    void noGrabaConElClienteSinSuDireccion() throws Exception {
        pedir("txtDocProveedor", ruc, "txtProveedor");
        pedir("txtIdSolicitado", "1", "txtNombreSolicitado");
        pedir("txtIdResponsable", "1", "txtnombreResponsable");
        agregarLicuadora();
        editar(0, CANTIDAD, "2");
        editar(0, PRECIO, "35.00");
        // The client document is typed but Enter is not pressed, so no lookup fills the client's
        // data and saving stops on the missing address.
        escribir(v, "txtDoccliente", "20512345678");
        pulsar(v, "btnAceptar");
        // This is the only expected message, so the provider, requester and person-in-charge
        // checks already pass.
        assertEquals(List.of("Seleccione la direcci\u00f3n del cliente"), Mensajes.TEXTOS);
        assertEquals(0, consulta("select 1 from v_ordencompra where rucprov = ?", ruc).getRowCount());
    }

    /** Agrega una linea con la licuadora desde el listado de productos. */
    private void agregarLicuadora() throws Exception {
        // invokeLater leaves this thread free to wait for the product list.
        SwingUtilities.invokeLater(() -> campo(v, "btnAgregar", AbstractButton.class).doClick());
        Pantalla.elegir(Pantalla.ventana(frmListadoProductos.class), "txtFiltrar", "LICUADORA OSTER 600W");
        Mensajes.esperar(() -> grilla().getRowCount() == 1);
    }

    /** Escribe el dato en la caja, pulsa Enter y espera el nombre que la pantalla trae. */
    private void pedir(String caja, String dato, String nombre) throws Exception {
        escribir(v, caja, dato);
        tecla(campo(v, caja, Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> !texto(v, nombre).isEmpty());
    }

    /** Escribe en la celda de la grilla como lo hace una persona: abre su editor, escribe y pasa a otra celda. */
    private void editar(int fila, int columna, String valor) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable g = grilla();
            // The cast expects a JTextField editor; stopCellEditing commits the typed text to the
            // table model.
            g.editCellAt(fila, columna);
            ((JTextField) g.getEditorComponent()).setText(valor);
            g.getCellEditor().stopCellEditing();
        });
    }

    private JTable grilla() {
        return campo(v, "tblGridDetalle", JTable.class);
    }

    private static List<Object> fila(ListTableModel t, int fila) {
        // Copies one row's columns in order for comparison with List.of.
        return IntStream.range(0, t.getColumnCount()).mapToObj(c -> t.getValueAt(fila, c)).toList();
    }

    private static ListTableModel consulta(String sql, Object... parametros) throws Exception {
        // Builds a new DataSet from the configured database parameters on every call.
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
    }
}
