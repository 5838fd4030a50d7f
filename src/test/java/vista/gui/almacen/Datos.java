package vista.gui.almacen;

import static soporte.Pantalla.campo;

import TableModel.ListTableModel;
import database.DataSet;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import net.sf.jasperreports.view.JasperViewer;
import soporte.Mensajes;
import soporte.Pantalla;
import util.Gutil;
import vista.gui.compras.frmIngresoSeries;
import vista.gui.listados.frmListadoProductos;

/** Datos y gestos comunes de las pruebas de las pantallas de almacen. */
final class Datos {

    /** Hace unicos los codigos, documentos y numeros de una corrida (8 cifras). */
    static final String MARCA = String.format("%08d", System.currentTimeMillis() % 100000000);

    private Datos() {
    }

    static ListTableModel consulta(String sql, Object... valores) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, valores);
    }

    static Object valor(String sql, Object... valores) throws Exception {
        return consulta(sql, valores).getValueAt(0, 0);
    }

    /**
     * Producto que controla stock (y series si se pide) con su unidad de inventario y, si se da, stock en el almacen 1;
     * devuelve {id, codigo, nombre, id de la unidad}.
     */
    static String[] producto(String nombre, boolean series, int stock) throws Exception {
        // The name and the run mark go into the code, so two products in one run need different
        // names.
        String codigo = "T2" + nombre + MARCA;
        String id = valor("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,"
                + " id_empresa, gestiona_series) values (?, ?, ?, '3', '1', 1, 1, ?) returning id_producto",
                codigo, nombre + " " + MARCA, nombre, series).toString();
        Object unidad = valor("insert into almacen.tbl_unidadventa (id_producto, id_unimed, valunidad, predeterminado,"
                + " unidad_inventario) values (?, 1, 1, true, true) returning id_unidadventa", id);
        // With zero or negative stock no kardex row is written, and stock() then reads "0".
        if (stock > 0) {
            consulta("insert into almacen.tbl_kardex (id_almacen, id_producto, cantidad, costo) values (1, ?, ?, 2.5)"
                    + " returning 1", id, stock);
        }
        // Every element is returned as text, so callers that need the unit id as a number convert
        // it with Integer.valueOf.
        return new String[]{id, codigo, nombre + " " + MARCA, unidad.toString()};
    }

    /** Cliente o proveedor con su direccion; devuelve {id, documento, nombre}. */
    static String[] persona(String nombre, boolean cliente) throws Exception {
        // The first digit separates clients from providers. Two people of the same role in one run
        // get the same document.
        String doc = (cliente ? "1" : "2") + MARCA;
        Object id = valor("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion, cliente_proveedor)"
                + " values (1, ?, ?, 'AV. ALMACEN 8', ?) returning id_persona", doc, nombre + " " + MARCA, cliente);
        return new String[]{id.toString(), doc, nombre + " " + MARCA};
    }

    /** Stock del producto en el almacen, sin ceros de sobra ("6"). */
    static String stock(int almacen, String producto) throws Exception {
        // trim_scale drops the trailing zeros, so "6" comes back instead of "6.0000". coalesce
        // gives "0" when the product has no rows.
        return valor("select trim_scale(coalesce(sum(cantidad), 0))::text from almacen.tbl_kardex where id_almacen = ?"
                + " and id_producto = ?", almacen, producto).toString();
    }

    static JTable detalle(Object pantalla) {
        return campo(pantalla, "tblGridDetalle", JTable.class);
    }

    /** Escribe en la celda del detalle como una persona: abre su editor, escribe y lo cierra (en el hilo de Swing). */
    static void celda(Object pantalla, int fila, int columna, String texto) {
        // This must run on the Swing thread; the callers wrap it in invokeLater or invokeAndWait.
        JTable t = detalle(pantalla);
        t.editCellAt(fila, columna);
        ((JTextComponent) t.getEditorComponent()).setText(texto);
        // Stopping the editor commits the typed text to the model, as leaving the cell would.
        t.getCellEditor().stopCellEditing();
    }

    /** Agrega al detalle el producto elegido en el selector de productos que abre "Agregar". */
    static void agregar(Object pantalla, String[] producto) throws Exception {
        // invokeLater, not invokeAndWait: the click opens a modal selector that would block until
        // it is closed, and elegir has to work it.
        SwingUtilities.invokeLater(() -> campo(pantalla, "btnAgregar", AbstractButton.class).doClick());
        Pantalla.elegir(Pantalla.ventana(frmListadoProductos.class), "txtFiltrar", producto[1]);
        JTable t = detalle(pantalla);
        // Done only when the last row holds this product's id in column 2, not when any row
        // appears.
        Mensajes.esperar(() -> t.getRowCount() > 0 && producto[0].equals(t.getValueAt(t.getRowCount() - 1, 2)));
    }

    /** En el ingreso de series abierto: agrega cada serie (con chasis y años) y acepta. */
    static void series(String... numeros) throws Exception {
        frmIngresoSeries v = Pantalla.ventana(frmIngresoSeries.class);
        for (String s : numeros) {
            // Each series is typed and added in one invokeAndWait, so it is in the list before the
            // next one is typed.
            SwingUtilities.invokeAndWait(() -> {
                campo(v, "txtNroSerie", JTextComponent.class).setText(s);
                campo(v, "txtNroChasis", JTextComponent.class).setText("CH-" + s);
                campo(v, "txtAnioModelo", JTextComponent.class).setText("2026");
                campo(v, "txtAnioFabricacion", JTextComponent.class).setText("2025");
                campo(v, "btnAdd", AbstractButton.class).doClick();
            });
        }
        Pantalla.pulsar(v, "jButton1");
    }

    /** Pulsa Grabar (se confirma grabar e imprimir), espera la vista previa del impreso y la cierra. */
    static void grabarEImprimir(Object pantalla) throws Exception {
        // Grabar opens confirmations and the print preview, which block, so the click is queued
        // instead of awaited.
        SwingUtilities.invokeLater(() -> campo(pantalla, "btnGrabar", AbstractButton.class).doClick());
        cerrarImpreso();
    }

    static void cerrarImpreso() throws Exception {
        JasperViewer visor = Pantalla.ventana(JasperViewer.class);
        SwingUtilities.invokeAndWait(visor::dispose);
    }
}
