/*
 * Drives the screen that annuls a goods-receipt note, starting from the real main window. Before
 * each test it inserts a supplier, a product, an active note with serie T9 and one 5-unit line,
 * and the matching kardex entry. It then logs in as ADMIN, opens the menu option, picks the note
 * in the search window by supplier name, and checks the header fields shown. One test annuls the
 * note with a reason and checks estado 7, the stored glosa and zero stock. The other checks the
 * refusals when no estado is chosen and when the note is already annulled. Mensajes.TEXTOS
 * collects the dialog texts in the order they appear.
 */
package vista.gui.almacen.anulaciones;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.texto;

import TableModel.ListTableModel;
import database.DataSet;
import java.math.BigDecimal;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import util.Gutil;
import vista.VentanaPrincipal;
import vista.gui.almacen.listado.frmSearchNotaIngreso;

/** Anular nota de ingreso (Almacen -> Anular nota de ingreso): la nota elegida en frmSearchNotaIngreso. */
class frmAnularNotaIngresoTest {

    /**
     * Eight digits from nanoTime make the names and documents unique per run; substring(1) later
     * gives the seven-digit numero.
     */
    private final String marca = String.format("%08d", System.nanoTime() % 100000000);
    private String producto;
    private Object nota;
    private VentanaPrincipal principal;
    private frmAnularNotaIngreso pantalla;

    /** Nota de ingreso activa (T9-marca) de 5 unidades de un producto nuevo al almacen 1, con su entrada al stock. */
    @BeforeEach
    void datos() throws Exception {
        // The supplier's document is "20" plus the marca.
        Object proveedor = valor("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, cliente_proveedor)"
                + " values (1, ?, ?, false) returning id_persona", "20" + marca, "PROVEEDOR ANULA " + marca);
        producto = valor("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,"
                + " id_empresa) values (?, ?, 'ANULA', '3', '1', 1, 1) returning id_producto", "AN" + marca, "ANULA " + marca).toString();
        // This is an incoming note (ingreso true) for comprobante 28 with serie T9, numero marca
        // without its first digit, and net amount 50.
        nota = valor("insert into almacen.tbl_movalmacen (ingreso, id_sucursal, id_comprobante, serie, numero, fec_ingalmacen,"
                + " id_almacen, id_proveedor, id_moneda, imp_neto, id_usuario) values (true, 1, 28, 'T9', ?, now(), 1, ?, 1, 50, 1)"
                + " returning id_movimiento", marca.substring(1), proveedor.toString());
        valor("insert into almacen.tbl_detmovalmacen (id_movimiento, item, id_producto, descripcion, cantidad, total)"
                + " values (?, 1, ?, ?, 5, 50) returning 1", nota, producto, "ANULA " + marca);
        // The kardex row is linked to the note through tabla and id_documento and gives the
        // product a stock of 5.
        valor("insert into almacen.tbl_kardex (id_almacen, id_producto, cantidad, costo, tabla, id_documento)"
                + " values (1, ?, 5, 10, 'almacen.tbl_movalmacen', ?) returning 1", producto, nota);
        // Clearing earlier messages leaves TEXTOS with only this test's dialogs.
        Mensajes.limpiar();
        principal = Sesion.ingresar("ADMIN", "admin");
        // The click is queued on the Swing thread, so the test thread stays free to find the
        // search window it opens.
        SwingUtilities.invokeLater(() -> Sesion.opcion(principal, "Anular nota de ingreso").doClick());
        Pantalla.elegir(Pantalla.ventana(frmSearchNotaIngreso.class), "txtFiltrar", "PROVEEDOR ANULA " + marca);
        pantalla = Pantalla.ventana(frmAnularNotaIngreso.class);
        // This waits for the estado combo to hold its two items and the header model its single
        // row before the fields are read.
        Mensajes.esperar(() -> campo(pantalla, "cmbEstado", JComboBox.class).getItemCount() == 2
                && Pantalla.campo(pantalla, "ModelCab", javax.swing.table.TableModel.class).getRowCount() == 1);
        // The document is shown as serie-numero, and the amount of 50 with two decimals.
        assertEquals(List.of("T9-" + marca.substring(1), "PROVEEDOR ANULA " + marca, "50.00", "ACTIVO", "ALMACEN PRINCIPAL", "ACTIVO"),
                List.of(texto(pantalla, "txtDocumento"), texto(pantalla, "txtProveedor"), texto(pantalla, "txtImpTotal"),
                        texto(pantalla, "txtEstadoActual"), texto(pantalla, "txtAlmacen"),
                        campo(pantalla, "cmbEstado", JComboBox.class).getSelectedItem()));
    }

    @AfterEach
    void cerrar() throws Exception {
        // Both windows are disposed on the Swing thread, so each test logs in afresh.
        SwingUtilities.invokeAndWait(() -> {
            pantalla.dispose();
            principal.dispose();
        });
    }

    @Test
    void laNotaAnuladaDejaDeMoverElStockYGuardaSuMotivo() throws Exception {
        // The estado and the reason are set on the Swing thread, the way a user would enter them.
        SwingUtilities.invokeAndWait(() -> {
            campo(pantalla, "cmbEstado", JComboBox.class).setSelectedItem("ANULADO");
            Pantalla.campo(pantalla, "txtMotivo", javax.swing.text.JTextComponent.class).setText("MAL REGISTRADA");
        });
        Pantalla.pulsar(pantalla, "btnAceptar");
        // The screen closes itself after a successful annul.
        Mensajes.esperar(() -> !pantalla.isDisplayable());
        // The expected texts are the confirmation, with its double space kept, followed by the
        // success message.
        assertEquals(List.of("<HTML>¿Está seguro que desea anular  <b> LA NOTA DE INGRESO (T9-" + marca.substring(1) + ") </b>?\n"
                + " confirmación requerida", "Proceso efectuado con exito"), Mensajes.TEXTOS);
        // The annulled note has estado 7, keeps the reason in glosa, and the product's kardex sum
        // becomes zero.
        assertEquals(List.of(7, "MAL REGISTRADA", BigDecimal.ZERO), List.of(valor("select id_estado from almacen.tbl_movalmacen"
                + " where id_movimiento = ?", nota), valor("select glosa from almacen.tbl_movalmacen where id_movimiento = ?", nota),
                valor("select coalesce(sum(cantidad), 0) from almacen.tbl_kardex where id_producto = ?", producto)));
    }

    @Test
    void sinElegirElEstadoAnuladoOConLaNotaYaAnuladaNoSeAnula() throws Exception {
        // The first press, with the estado still ACTIVO, only asks the user to choose an estado.
        Pantalla.pulsar(pantalla, "btnAceptar");
        // Marking the note annulled directly in the database makes the next attempt meet a note
        // that is no longer active.
        valor("update almacen.tbl_movalmacen set id_estado = 7 where id_movimiento = ? returning 1", nota);
        SwingUtilities.invokeAndWait(() -> campo(pantalla, "cmbEstado", JComboBox.class).setSelectedItem("ANULADO"));
        Pantalla.pulsar(pantalla, "btnAceptar");
        // The three dialogs come in order: the estado request, the confirmation, then the refusal
        // with its reason joined by a newline.
        assertEquals(List.of("Seleccionar el estado para anular la nota de ingreso",
                "<HTML>¿Está seguro que desea anular  <b> LA NOTA DE INGRESO (T9-" + marca.substring(1) + ") </b>?\n"
                + " confirmación requerida", "No se anulo la nota\nLa nota no existe o ya no esta activa"), Mensajes.TEXTOS);
        // The refused attempts leave the stock at 5.
        assertEquals(new BigDecimal("5.0000"), valor("select sum(cantidad) from almacen.tbl_kardex where id_producto = ?", producto));
    }

    /**
     * This runs the query on a new DataSet and returns the first cell of the first row.
     */
    private static Object valor(String sql, Object... valores) throws Exception {
        ListTableModel t = new DataSet(new Gutil().paramsDatabase()).Consultar(sql, valores);
        return t.getValueAt(0, 0);
    }
}
