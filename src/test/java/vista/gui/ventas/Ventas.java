package vista.gui.ventas;

import static soporte.Pantalla.campo;

import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.stream.IntStream;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import soporte.Mensajes;
import soporte.Pantalla;
import util.Gutil;
import vista.gui.listados.frmListadoProductos;

/** Datos y gestos comunes de las pruebas de cotizaciones y pre-ventas. */
public final class Ventas {

    /** Hace unicos los codigos, documentos y numeros de una corrida (8 cifras). */
    static final String MARCA = String.format("%08d", System.currentTimeMillis() % 100000000);
    private static int n;

    private Ventas() {
    }

    static ListTableModel consulta(String sql, Object... valores) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, valores);
    }

    static Object valor(String sql, Object... valores) throws Exception {
        return consulta(sql, valores).getValueAt(0, 0);
    }

    static List<Object> fila(ListTableModel t, int fila) {
        return IntStream.range(0, t.getColumnCount()).mapToObj(c -> t.getValueAt(fila, c)).toList();
    }

    /** Producto que controla stock, con su unidad (precios 1-3) y stock en el almacen 1; devuelve {id, codigo, nombre}. */
    static String[] producto(String nombre, String precio, int stock) throws Exception {
        String codigo = "T12" + (++n) + MARCA;
        String id = valor("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,"
                + " id_empresa) values (?, ?, ?, '3', '1', 1, 1) returning id_producto", codigo, nombre + " " + MARCA, nombre).toString();
        consulta("insert into almacen.tbl_unidadventa (id_producto, id_unimed, valunidad, precio1, precio2, precio3, predeterminado,"
                + " unidad_inventario) values (?, 1, 1, cast(? as numeric), cast(? as numeric) - 1, cast(? as numeric) - 2, true, true)"
                + " returning 1", id, precio, precio, precio);
        if (stock > 0) {
            consulta("insert into almacen.tbl_kardex (id_almacen, id_producto, cantidad, costo) values (1, ?, ?, 2) returning 1", id, stock);
        }
        return new String[]{id, codigo, nombre + " " + MARCA};
    }

    /** Cliente con su direccion; devuelve {id, documento, nombre}. */
    static String[] cliente(String nombre) throws Exception {
        String doc = "2" + MARCA.substring(1) + String.format("%03d", ++n);
        Object id = valor("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion) values (1, ?, ?, 'AV. COTIZA 12')"
                + " returning id_persona", doc, nombre + " " + MARCA + n);
        return new String[]{id.toString(), doc, nombre + " " + MARCA + n};
    }

    public static JTable detalle(Object pantalla) {
        return campo(pantalla, "tblGridDetalle", JTable.class);
    }

    /** Escribe en la celda del detalle como una persona: elige la fila, abre su editor, escribe y lo cierra. */
    public static void celda(Object pantalla, int fila, int columna, String texto) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable t = detalle(pantalla);
            t.changeSelection(fila, columna, false, false);
            t.editCellAt(fila, columna);
            ((JTextComponent) t.getEditorComponent()).setText(texto);
            t.getCellEditor().stopCellEditing();
        });
    }

    /** Agrega al detalle el producto elegido en el selector de productos que abre "Agregar". */
    static void agregar(Object pantalla, String[] producto) throws Exception {
        JTable t = detalle(pantalla);
        int filas = t.getRowCount();
        SwingUtilities.invokeLater(() -> campo(pantalla, "btnAgregar", AbstractButton.class).doClick());
        Pantalla.elegir(Pantalla.ventana(frmListadoProductos.class), "txtFiltrar", producto[1]);
        Mensajes.esperar(() -> t.getRowCount() == filas + 1);
    }

    /** Escribe el dato en la caja, pulsa Enter y espera el texto que la pantalla pone en la otra caja. */
    static void pedir(Object pantalla, String caja, String dato, String otra, String esperado) throws Exception {
        Pantalla.escribir(pantalla, caja, dato);
        Pantalla.tecla(campo(pantalla, caja, Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> Pantalla.texto(pantalla, otra).equals(esperado));
    }
}
