/*
 * Shared fixtures and UI gestures for the credit and debit note tests. venta inserts a fresh
 * client, product, sale unit, invoice and one invoice line straight into the database. abrir opens
 * a list frame from the main menu; elegir, celda and nueva drive that list and its note window;
 * cerrar disposes every window afterwards. MARCA and the counter n are shared by all calls in one
 * run, so each venta call gets its own invoice number and client name. consulta and valor open a
 * new DataSet on each call.
 */
package vista.gui.ventas.listados;

import static soporte.Pantalla.campo;

import Components.Ireport.JasperView;
import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;
import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import util.Gutil;
import vista.VentanaPrincipal;

/** Datos y gestos comunes de las pruebas de notas de credito y de debito. */
final class Notas {

    /**
     * Eight-digit run stamp: the current time in milliseconds modulo 100000000, zero padded, so
     * rows made by different runs get different numbers.
     */
    static final String MARCA = String.format("%08d", System.currentTimeMillis() % 100000000);
    /**
     * Counts venta calls in this JVM; added to MARCA it keeps numbers distinct within a run.
     */
    private static int n;

    private Notas() {
    }

    /**
     * Runs one parameterised statement and returns its rows; the inserts and updates passed here
     * use returning, so they also yield a result table.
     */
    static ListTableModel consulta(String sql, Object... valores) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, valores);
    }

    /**
     * Reads only the first cell of the first row.
     */
    static Object valor(String sql, Object... valores) throws Exception {
        return consulta(sql, valores).getValueAt(0, 0);
    }

    /** Factura F001 de un cliente nuevo con una linea de 4 x 29.50 (118.00 con IGV); devuelve {id venta, "serie-numero", cliente}. */
    static String[] venta() throws Exception {
        // With MARCA 12345678 and the first call (n becomes 1), the number is 12345679; the modulo
        // wraps 99999999 + 1 back to 00000000, so it stays eight digits.
        String numero = String.format("%08d", (Long.parseLong(MARCA) + ++n) % 100000000);
        String cliente = "CLIENTE NOTA " + MARCA + n;
        // The document number is "20", the eight-digit number and the last digit of n, e.g.
        // "20123456791" for the first call above.
        Object persona = valor("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion) values (1, ?, ?, 'AV. NOTA 1')"
                + " returning id_persona", "20" + numero.substring(0, 8) + n % 10, cliente);
        Object producto = valor("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,"
                + " id_empresa) values (?, ?, 'CEMENTO', '3', '1', 1, 1) returning id_producto", "NC" + numero, "CEMENTO " + numero);
        Object unidad = valor("insert into almacen.tbl_unidadventa (id_producto, id_unimed, valunidad, precio1, predeterminado,"
                + " unidad_inventario) values (?, 1, 1, 29.5, true, true) returning id_unidadventa", producto);
        // Invoice totals 100 + 18 = 118 match the single line inserted next; the tests derive note
        // totals from its price of 29.50.
        Object venta = valor("insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion,"
                + " numdoc_facturacion, id_cliente, id_moneda, id_tipoventa, valor_venta, imp_igv, imp_total) values (1, 1, 1, 'F001', ?, ?,"
                + " 1, 1, 100, 18, 118) returning id_facturacion", numero, persona.toString());
        // A line of 4 units at 29.50 gives subtotal 100, tax 18 and total 118; returning 1 gives
        // consulta a row to return.
        consulta("insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_producto, descripcion, id_almacen,"
                + " id_unidadventa, cantidad, precio, subtotal, porc_igv, imp_igv, importe) values (?, 1, 1, ?, 'CEMENTO', 1, ?, 4, 29.5,"
                + " 100, 18, 18, 118) returning 1", venta, producto.toString(), unidad);
        // Callers type index 1 into the note window as the origin and use index 2 to filter the
        // list.
        return new String[]{venta.toString(), "F001-" + numero, cliente};
    }

    static List<Object> fila(ListTableModel t) {
        // Lists every column of row 0 only, so a single-row query can be compared to List.of in
        // one assertion.
        return IntStream.range(0, t.getColumnCount()).mapToObj(c -> t.getValueAt(0, c)).toList();
    }

    static <T extends JInternalFrame> T abrir(VentanaPrincipal principal, String opcion, Class<T> clase) throws Exception {
        // The click runs on the event thread, and invokeAndWait returns only after it, so the
        // frame it opens is already in the desktop pane when searched.
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, opcion).doClick());
        // Takes the first internal frame of the requested class; if none is open, orElseThrow
        // fails the test.
        return clase.cast(Arrays.stream(VentanaPrincipal.pnlRootPane.getAllFrames()).filter(clase::isInstance).findFirst().orElseThrow());
    }

    /** Deja solo la nota del cliente (la lista abierta antes de grabarla no la tiene) y la elige con un clic. */
    static JTable elegir(JInternalFrame lista, String cliente) throws Exception {
        JTable grilla = campo(lista, "tblGrid", JTable.class);
        Pantalla.escribir(lista, "txtFiltrar", cliente);
        // Waits until the filter leaves exactly one row whose column 2 is the client, so the click
        // below hits the new note.
        Mensajes.esperar(() -> grilla.getRowCount() == 1 && cliente.equals(grilla.getValueAt(0, 2)));
        SwingUtilities.invokeAndWait(() -> {
            grilla.setRowSelectionInterval(0, 0);
            // A single click (click count 1) at 5,5 after selecting row 0, so the list reacts as
            // it would to a user's click.
            grilla.dispatchEvent(new MouseEvent(grilla, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
        });
        return grilla;
    }

    /** Escribe en la celda del detalle como una persona: elige la fila, abre su editor, escribe y lo cierra. */
    static void celda(Object pantalla, int fila, int columna, String texto) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable t = campo(pantalla, "tblGrid", JTable.class);
            t.changeSelection(fila, columna, false, false);
            t.editCellAt(fila, columna);
            ((JTextComponent) t.getEditorComponent()).setText(texto);
            // Stopping the editor commits the typed text to the table model; without it the value
            // would stay in the editor.
            t.getCellEditor().stopCellEditing();
        });
    }

    /** Abre la nota nueva con el boton de la lista, la llena sobre la venta y la graba. */
    static void nueva(JInternalFrame lista, Class<? extends Window> clase, String origen, String cantidad, String motivo) throws Exception {
        // invokeLater returns at once, so the test thread can go on to wait for the note window
        // even if the click handler does not return while that window is open.
        SwingUtilities.invokeLater(() -> campo(lista, "btnNuevo2", AbstractButton.class).doClick());
        Window nota = Pantalla.ventana(clase);
        Pantalla.escribir(nota, "txtOrigen", origen);
        // The search loads the sale's lines, so row 0 exists before celda writes the quantity into
        // column 3.
        Pantalla.pulsar(nota, "btnBuscar");
        celda(nota, 0, 3, cantidad);
        Pantalla.escribir(nota, "txtMotivo", motivo);
        Pantalla.pulsar(nota, "btnGrabar");
    }

    static void cerrar(VentanaPrincipal principal) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Runs on the event thread and closes leftover dialogs and report viewers, then every
            // internal frame and the main window, so the next test starts with no open windows.
            for (Window w : Window.getWindows()) {
                if (w instanceof javax.swing.JDialog || w instanceof JasperView) {
                    w.dispose();
                }
            }
            for (JInternalFrame f : VentanaPrincipal.pnlRootPane.getAllFrames()) {
                f.dispose();
            }
            principal.dispose();
        });
    }
}
