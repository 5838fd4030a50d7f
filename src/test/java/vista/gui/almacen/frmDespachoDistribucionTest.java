/*
 * Checks the distribution dispatch screen against the database. A one-time setup inserts a
 * salesperson, a customer, a product, one dispatch for that salesperson and two D001 invoices of
 * five units each. Each test calls Sesion.ingresar with ADMIN and opens the screen from the menu.
 * The teardown disposes every internal frame and the main window. The consultar helper presses the
 * query button and finds the seeded dispatch row, clic sends a mouse click to a grid cell, and
 * impreso reads and closes the print preview such a click opens.
 */
package vista.gui.almacen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;
import static vista.gui.almacen.Datos.MARCA;
import static vista.gui.almacen.Datos.consulta;
import static vista.gui.almacen.Datos.valor;

import Components.Ireport.JasperView;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JRPrintText;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;

/** Despachos de distribucion: consulta por fecha y por periodo, facturas agregadas y sus ordenes de carga impresas. */
class frmDespachoDistribucionTest {

    private VentanaPrincipal principal;
    private frmDespachoDistribucion pantalla;
    private JTable grilla;
    /**
     * persona returns {id, documento, nombre}, so vendedor[2] and cliente[2] are the names the
     * grid and the printouts are compared with; these arrays are filled once in datos and shared
     * by both tests.
     */
    private static String[] vendedor, cliente, arroz;
    /**
     * Id returned by the dispatch insert; the grid's first column and the printed titles are
     * compared with its string form.
     */
    private static Object despacho;

    @BeforeAll
    static void datos() throws Exception {
        vendedor = frmNewGuiaremisionventasTest.persona("46" + MARCA, "VENDEDOR DESPACHO " + MARCA);
        cliente = frmNewGuiaremisionventasTest.persona("47" + MARCA, "CLIENTE DESPACHO " + MARCA);
        arroz = Datos.producto("ARROZ DESPACHO", false, 0);
        despacho = valor("insert into ventas.tbl_despacho (id_empresa, id_sucursal, id_vendedor, id_usuario) values (1, 1, ?, 1)"
                + " returning id_despacho", vendedor[0]);
        // The two invoice numbers differ only in their first digit. Each invoice gets one line of
        // 5 units at price 5, so its subtotal and importe are 25, the same as its imp_total.
        for (String numero : new String[]{"1" + MARCA.substring(1), "2" + MARCA.substring(1)}) {
            Object venta = valor("insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion,"
                    + " numdoc_facturacion, id_cliente, id_moneda, id_tipoventa, imp_total, id_vendedor) values (1, 1, 1, 'D001', ?, ?, 1,"
                    + " 1, 25, ?) returning id_facturacion", numero, cliente[0], vendedor[0]);
            consulta("insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_producto, descripcion, id_almacen,"
                    + " id_unidadventa, cantidad, precio, subtotal, importe) values (?, 1, 1, ?, ?, 1, ?, 5, 5, 25, 25) returning 1",
                    venta, arroz[0], arroz[2], Integer.valueOf(arroz[3]));
        }
    }

    @BeforeEach
    void abrir() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        principal = Sesion.ingresar("ADMIN", "admin");
        // The menu item is clicked on the event thread and waited for. The screen opens as an
        // internal frame of the main window and is found there by its type.
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, "Despacho distribución").doClick());
        pantalla = (frmDespachoDistribucion) Arrays.stream(VentanaPrincipal.pnlRootPane.getAllFrames())
                .filter(frmDespachoDistribucion.class::isInstance).findFirst().orElseThrow();
        grilla = campo(pantalla, "tblGrid", JTable.class);
    }

    @AfterEach
    void cerrar() throws Exception {
        // pnlRootPane is reached through the class, so frames left open here would show up in the
        // next test's getAllFrames lookup.
        SwingUtilities.invokeAndWait(() -> {
            for (JInternalFrame f : VentanaPrincipal.pnlRootPane.getAllFrames()) {
                f.dispose();
            }
            principal.dispose();
        });
    }

    @Test
    void lasFacturasSeAgreganAlDespachoDelDiaYSeImprimenSusOrdenesDeCarga() throws Exception {
        // Before any invoice is added, the dispatch row lists 0 documents.
        int fila = consultar("0");
        assertEquals(vendedor[2], grilla.getValueAt(fila, 2));

        // Column 8 opens the dialog for adding invoices. The first press, with nothing selected,
        // must only warn; the second, with both rows selected, adds them and reports 2.
        clic(fila, 8);
        frmAddFacturaDespacho agregar = Pantalla.ventana(frmAddFacturaDespacho.class);
        JTable facturas = campo(agregar, "tblGrid", JTable.class);
        Mensajes.esperar(() -> facturas.getRowCount() == 2);
        Pantalla.pulsar(agregar, "btnAgregar");
        SwingUtilities.invokeAndWait(() -> facturas.setRowSelectionInterval(0, 1));
        Pantalla.pulsar(agregar, "btnAgregar");
        assertEquals(List.of("Seleccione las facturas que lleva el despacho", "Se agregaron 2 factura(s) al despacho " + despacho),
                Mensajes.TEXTOS);
        assertEquals(2, consulta("select 1 from ventas.tbl_despacho_documento where id_despacho = ?", despacho).getRowCount());

        // After adding, the row must list 2 documents. Column 5 prints the pre-load order with one
        // line per invoice at 5.00 units. Column 6 prints the load order, where the expected 10.00
        // is the two 5-unit lines together.
        fila = consultar("2");
        clic(fila, 5);
        List<String> precarga = impreso();
        assertTrue(precarga.containsAll(List.of("PRE ORDEN DE CARGA N° " + despacho, "FAC D001-1" + MARCA.substring(1)
                + "  " + cliente[2], arroz[2], "5.00")), precarga.toString());
        clic(fila, 6);
        List<String> carga = impreso();
        assertTrue(carga.containsAll(List.of("ORDEN DE CARGA N° " + despacho, "ALMACEN: ALMACEN PRINCIPAL", arroz[2], "10.00")),
                carga.toString());
    }

    @Test
    void porPeriodoMuestraLosDespachosDelMes() throws Exception {
        LocalDate hoy = LocalDate.now();
        SwingUtilities.invokeAndWait(() -> {
            // Switches the query to the period mode for the current year and month. The month
            // combo counts from zero, so March (month value 3) is index 2.
            campo(pantalla, "rdbPeriodo", AbstractButton.class).setSelected(true);
            campo(pantalla, "cmbAnio", JComboBox.class).setSelectedItem(String.valueOf(hoy.getYear()));
            campo(pantalla, "cmbMes", JComboBox.class).setSelectedIndex(hoy.getMonthValue() - 1);
        });
        int fila = consultar(null);
        assertEquals(vendedor[2], grilla.getValueAt(fila, 2));
    }

    /** Pulsa Consultar y devuelve la fila del despacho de la prueba, cuando muestra ese numero de facturas (si se da). */
    private int consultar(String documentos) throws Exception {
        Pantalla.pulsar(pantalla, "jButton1");
        // One-element array so the lambda can record the row it finds.
        int[] fila = {-1};
        Mensajes.esperar(() -> {
            for (int i = 0; i < grilla.getRowCount(); i++) {
                // Matches the row by dispatch id in column 0 and, when documentos is given, by the
                // invoice count in column 3. Null skips the count check, as the period test does.
                if (despacho.toString().equals(grilla.getValueAt(i, 0).toString())
                        && (documentos == null || documentos.equals(grilla.getValueAt(i, 3).toString()))) {
                    fila[0] = i;
                    return true;
                }
            }
            return false;
        });
        return fila[0];
    }

    /** Hace clic, como una persona, en la celda de la grilla (sin esperar: puede abrir un dialogo). */
    private void clic(int fila, int columna) {
        // Selects the row first, then sends one left click at the centre of the cell.
        SwingUtilities.invokeLater(() -> {
            grilla.setRowSelectionInterval(fila, fila);
            Rectangle r = grilla.getCellRect(fila, columna, true);
            grilla.dispatchEvent(new MouseEvent(grilla, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Textos del impreso que se muestra; cierra su vista previa. */
    private static List<String> impreso() throws Exception {
        JasperView visor = Pantalla.ventana(JasperView.class);
        // Only the text elements of the first page are kept; other elements are dropped.
        List<String> textos = visor.getPrint().getPages().get(0).getElements().stream().filter(JRPrintText.class::isInstance)
                .map(e -> ((JRPrintText) e).getFullText()).toList();
        SwingUtilities.invokeAndWait(visor::dispose);
        return textos;
    }
}
