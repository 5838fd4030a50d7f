/*
 * Tests of the sale search window. Setup inserts a client and a one-line receipt in series B777
 * dated on a fixed day straight into the database, logs in and opens the search window from the
 * menu. One test finds the sale by typing the client into the filter and opens its detail with a
 * double click. The other lists that day's sales by date range and checks that every row carries
 * that date. cerrar disposes only the detail, search and main windows.
 */
package vista.gui.ventas.listados;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;

import TableModel.ListTableModel;
import com.toedter.calendar.JDateChooser;
import database.DataSet;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import util.Gutil;
import vista.VentanaPrincipal;
import vista.gui.ventas.frmDetVenta;

/** Ventas → Buscar venta: elige una venta por filtro o por fechas y muestra su detalle. */
class frmSearchVentasTest {

    /**
     * nanoTime modulo 100000000, zero padded, makes the sale number and client name differ between
     * runs.
     */
    private final String numero = String.format("%08d", System.nanoTime() % 100000000);
    private final String cliente = "DISTRIBUIDORA BUSCADA " + numero;
    private VentanaPrincipal principal;
    private frmSearchVentas v;

    /** Boleta B777-numero de 59.00 soles del 05/03/2024 con una linea, y el buscador abierto desde el menu. */
    @BeforeEach
    void ventaYBuscador() throws Exception {
        Mensajes.limpiar();
        // The document number swaps the first digit of numero for 1, e.g. 04567890 becomes
        // 14567890, and keeps eight characters.
        Object persona = consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion) values (1, ?, ?,"
                + " 'AV. BUSCA 1') returning id_persona", "1" + numero.substring(1), cliente).getValueAt(0, 0);
        // The total of 59 matches the line below: 2 x 29.5 = 59.
        Object venta = consulta("insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion,"
                + " numdoc_facturacion, fecha_venta, id_cliente, id_moneda, id_tipoventa, imp_total) values (1, 1, 3, 'B777', ?,"
                + " '2024-03-05 10:00', ?, 1, 1, 59) returning id_facturacion", numero, persona.toString()).getValueAt(0, 0);
        consulta("insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_producto, descripcion, cantidad,"
                + " precio, subtotal, importe) values (?, 1, 1, '000001', 'ARROZ EXTRA COSTENO 1KG', 2, 29.5, 50, 59) returning 1", venta);
        principal = Sesion.ingresar("ADMIN", "admin");
        // invokeLater frees the test thread to wait for the search window.
        SwingUtilities.invokeLater(() -> Sesion.opcion(principal, "Buscar venta").doClick());
        v = Pantalla.ventana(frmSearchVentas.class);
    }

    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof frmDetVenta || w instanceof frmSearchVentas) {
                    w.dispose();
                }
            }
            principal.dispose();
        });
    }

    @Test
    void porFiltroEligeLaVentaYMuestraSuDetalle() throws Exception {
        escribir(v, "txtFiltrar", cliente);
        // Waits for the filter to narrow the grid to this client's single row before reading it.
        Mensajes.esperar(() -> grilla().getRowCount() == 1 && cliente.equals(grilla().getValueAt(0, 2)));
        // fila turns the date and the amount into text, so the row compares against strings.
        assertEquals(List.of("BVT B777-" + numero, "2024-03-05", cliente, "S/", "CONTADO", "59.00", "ACTIVO"), fila());
        SwingUtilities.invokeLater(() -> {
            grilla().setRowSelectionInterval(0, 0);
            // Click count 2 is a double click, which opens the detail window; Notas.elegir sends a
            // single click instead.
            grilla().dispatchEvent(new MouseEvent(grilla(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
        });
        frmDetVenta detalle = Pantalla.ventana(frmDetVenta.class);
        JTable lineas = campo(detalle, "tblGrid", JTable.class);
        Mensajes.esperar(() -> lineas.getRowCount() == 1);
        assertEquals("ARROZ EXTRA COSTENO 1KG", lineas.getValueAt(0, 2));
    }

    @Test
    void porFechasListaLasVentasDelRango() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        // Sets both date pickers and clicks search in one step on the event thread; the checked
        // ParseException is rethrown unchecked because the Runnable cannot throw it.
        SwingUtilities.invokeAndWait(() -> {
            try {
                campo(v, "txtFecDesde", JDateChooser.class).setDate(f.parse("05/03/2024"));
                campo(v, "txtFecHasta", JDateChooser.class).setDate(f.parse("05/03/2024"));
            } catch (java.text.ParseException ex) {
                throw new IllegalStateException(ex);
            }
            campo(v, "jButton1", AbstractButton.class).doClick();
        });
        // Other sales from the same day may be listed too, so the wait looks for this sale in any
        // row, not only row 0.
        Mensajes.esperar(() -> java.util.stream.IntStream.range(0, grilla().getRowCount())
                .anyMatch(i -> ("BVT B777-" + numero).equals(grilla().getValueAt(i, 0))));
        // Every listed row must fall on the chosen day, not only this test's sale.
        for (int i = 0; i < grilla().getRowCount(); i++) {
            assertEquals("2024-03-05", String.valueOf(grilla().getValueAt(i, 1)));
        }
    }

    /**
     * Reads row 0, skipping columns 5 and 7.
     */
    private List<Object> fila() {
        return List.of(grilla().getValueAt(0, 0), String.valueOf(grilla().getValueAt(0, 1)), grilla().getValueAt(0, 2),
                grilla().getValueAt(0, 3), grilla().getValueAt(0, 4), String.valueOf(grilla().getValueAt(0, 6)), grilla().getValueAt(0, 8));
    }

    /**
     * Looks the grid up on each call, so the lambdas always read the current table.
     */
    private JTable grilla() {
        return campo(v, "tblGrid", JTable.class);
    }

    /**
     * Opens a new DataSet on each call and returns the statement's rows; the inserts pass
     * returning so they yield a row too.
     */
    private static ListTableModel consulta(String sql, Object... parametros) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
    }
}
