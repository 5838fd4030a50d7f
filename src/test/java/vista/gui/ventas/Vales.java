package vista.gui.ventas;

import static soporte.Pantalla.campo;
import static soporte.Pantalla.texto;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import soporte.Mensajes;
import soporte.Pantalla;
import util.Gutil;
import vista.gui.listados.frmListadoProductos;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

/** Datos y gestos comunes de las pruebas de vales de consumo (frmIngVales y frmIngValesVarios). */
final class Vales {

    /** Hace unicos los documentos y codigos de una corrida (8 cifras). */
    static final String MARCA = String.format("%08d", System.nanoTime() % 100000000);
    /**
     * One counter for both persona and producto, bumped on every call, so no two documents, names
     * or codes in a run share a suffix.
     */
    private static int n;

    private Vales() {
    }

    /**
     * Each call builds a new DataSet from the connection parameters, so separate calls share no
     * transaction.
     */
    static ListTableModel consulta(String sql, Object... valores) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, valores);
    }

    /** Los valores de todas las filas de la consulta, fila tras fila. */
    static List<Object> valores(String sql, Object... parametros) throws Exception {
        // Rows are read in order and each row column by column. An empty result gives an empty
        // list.
        ListTableModel t = consulta(sql, parametros);
        List<Object> r = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            for (int c = 0; c < t.getColumnCount(); c++) {
                r.add(t.getValueAt(i, c));
            }
        }
        return r;
    }

    /** Cliente (o colaborador) con su direccion; devuelve {id, documento, nombre}. */
    static String[] persona(String nombre) throws Exception {
        // "2" plus the 8 digits of MARCA plus a 2-digit counter makes 11 characters. With MARCA
        // "12345678" and n = 3 it is "21234567803". Past 99 the counter takes 3 digits and the
        // document grows to 12.
        String doc = "2" + MARCA + String.format("%02d", ++n);
        // MARCA and n are appended with no separator, so the name is unique for the run and
        // cliente() can wait for this exact text.
        String completo = nombre + " " + MARCA + n;
        Object id = consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion) values (1, ?, ?,"
                + " 'AV. GRIFO 1') returning id_persona", doc, completo).getValueAt(0, 0);
        return new String[]{id.toString(), doc, completo};
    }

    /** Producto en UND (predeterminada) al precio dado y, si caja, tambien en CJA de 10 a 120; {id, nombre}. */
    static String[] producto(String nombre, String precio, boolean caja) throws Exception {
        // n is shared with persona, so product codes skip the numbers persona has used.
        String completo = nombre + " " + MARCA + (++n);
        // The code is "VL" plus MARCA plus n. The returned id comes back as the first cell of the
        // result.
        String id = consulta("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca,"
                + " id_unimed, id_empresa) values (?, ?, ?, '3', '1', 1, 1) returning id_producto", "VL" + MARCA + n, completo,
                nombre).getValueAt(0, 0).toString();
        // The price travels as a String, hence the cast to numeric. This unit is id_unimed 1 with
        // factor 1, and it is both the default and the inventory unit, which is what vale() and
        // agregar() rely on.
        consulta("insert into almacen.tbl_unidadventa (id_producto, id_unimed, valunidad, precio1, predeterminado,"
                + " unidad_inventario) values (?, 1, 1, cast(? as numeric), true, true) returning 1", id, precio);
        if (caja) {
            // The box unit is id_unimed 3, holds 10 units and is priced at 120. It is not the
            // default, so vale() never bills it.
            consulta("insert into almacen.tbl_unidadventa (id_producto, id_unimed, valunidad, precio1) values (?, 3, 10, 120)"
                    + " returning 1", id);
        }
        return new String[]{id, completo};
    }

    /**
     * Vale 0001-numero grabado para el cliente (la serie queda en ese numero), con una linea por producto (cantidad 1 a
     * su precio); devuelve su id.
     */
    static int vale(String numero, String[] cliente, String[] autorizado, String[]... productos) throws Exception {
        // The voucher type is looked up by descripcion_corta 'VLC'. The client id fills the
        // client, address, billing client and billing address columns. Both amounts start at 0,
        // and id_vale is read back as an Integer.
        int id = (Integer) consulta("insert into ventas.tbl_valesconsumo (id_sucursal, id_comprobante, serie_vale, nro_vale,"
                + " fec_emision, id_cliente, id_direccion, id_clientefactura, id_direccionfactura, id_moneda, concepto, vehiculo,"
                + " placa, conductor, kilometraje, id_vendedor, imp_vale, imp_pendiente, id_usuario) select 1, id_comprobante,"
                + " '0001', ?, '2026-05-04', ?, ?, ?, ?, 1, 'CONSUMO DE MAYO', 'CAMION', 'ABC-123', 'JUAN', '1500', ?, 0, 0, 1"
                + " from tbl_comprobante where descripcion_corta = 'VLC' returning id_vale", numero,
                Integer.valueOf(cliente[0]), Integer.valueOf(cliente[0]), Integer.valueOf(cliente[0]),
                Integer.valueOf(cliente[0]), Integer.valueOf(autorizado[0])).getValueAt(0, 0);
        // Moves the 0001 series up to this number only when it is lower, so it never goes back.
        // numero is bound twice because each placeholder takes one value.
        consulta("update tbl_series s set numero = cast(? as int) from tbl_comprobante c where c.id_comprobante = s.id_comprobante"
                + " and c.descripcion_corta = 'VLC' and s.serie = '0001' and s.numero < cast(? as int) returning 1", numero, numero);
        // Items are numbered from 1 in the order the products are passed.
        int item = 0;
        for (String[] p : productos) {
            // Each line is quantity 1 of the default unit, with price and total both set to
            // precio1 and price list 3. A product with no default unit inserts no line.
            consulta("insert into ventas.tbl_detvalesconsumo (id_vale, item, id_producto, id_unidadventa, cantidad, lista, precio,"
                    + " imp_total, id_listaprecio) select ?, ?, id_producto, id_unidadventa, 1, 1, precio1, precio1, 3"
                    + " from almacen.tbl_unidadventa where id_producto = ? and predeterminado returning 1", id, ++item, p[0]);
        }
        return id;
    }

    static JTable detalle(Object pantalla) {
        return campo(pantalla, "tblGridDetalle", JTable.class);
    }

    /** Escribe en la celda del detalle como una persona: elige la fila, abre su editor, escribe y lo cierra. */
    static void celda(Object pantalla, int fila, int columna, String valor) throws Exception {
        // invokeAndWait runs the edit on the event thread and returns only after stopCellEditing
        // has pushed the text into the model.
        SwingUtilities.invokeAndWait(() -> {
            JTable t = detalle(pantalla);
            t.changeSelection(fila, columna, false, false);
            t.editCellAt(fila, columna);
            ((JTextComponent) t.getEditorComponent()).setText(valor);
            t.getCellEditor().stopCellEditing();
        });
    }

    /** Escribe el documento del cliente, pulsa Enter y espera su nombre y su direccion. */
    static void cliente(Object pantalla, String[] cliente) throws Exception {
        Pantalla.escribir(pantalla, "txtDoccliente", cliente[1]);
        Pantalla.tecla(campo(pantalla, "txtDoccliente", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> texto(pantalla, "txtNombre").equals(cliente[2])
                && campo(pantalla, "cmbDireccion", JComboBox.class).getModel() instanceof ComboBoxDataModel d
                && cliente[0].equals(String.valueOf(d.getSelectedValue())));
    }

    /** Elige con F1 y el listado de colaboradores a quien autoriza el vale. */
    static void autorizado(Object pantalla, String[] autorizado) throws Exception {
        Pantalla.tecla(campo(pantalla, "txtIdAutoriz", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmListadoVendedores.class), "TxtFiltrar", autorizado[2]);
        Mensajes.esperar(() -> texto(pantalla, "txtIdAutoriz").equals(autorizado[0]));
    }

    /** Agrega con el boton Agregar y el selector de productos una linea del producto y espera su unidad y precio. */
    static void agregar(Object pantalla, String[] producto, String precio) throws Exception {
        // The row count is taken before the click so the wait can tell that exactly one row was
        // added.
        int filas = detalle(pantalla).getRowCount();
        // invokeLater frees this thread from the click handler, so it can go on to work the
        // selector that the click opens.
        SwingUtilities.invokeLater(() -> campo(pantalla, "btnAgregar", AbstractButton.class).doClick());
        Pantalla.elegir(Pantalla.ventana(frmListadoProductos.class), "txtFiltrar", producto[1]);
        // Column 3 is checked for the default UND unit and column 6 for the price, as exact
        // strings.
        Mensajes.esperar(() -> detalle(pantalla).getRowCount() == filas + 1
                && "UND".equals(detalle(pantalla).getValueAt(filas, 3)) && precio.equals(detalle(pantalla).getValueAt(filas, 6)));
    }
}
