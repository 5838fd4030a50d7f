/*
 * Seeds initial-stock counts for two products through the inventory logic layer, then drives the
 * initial-inventory check window. Each test filters a product, edits its quantity and cost cells,
 * clicks its correct cell and verifies the stock and detail rows. contar runs once before all
 * tests. Each test opens the window from the menu, finds it among the main window's internal
 * frames and keeps its grid in a field for the helpers filtrar and corregir.
 */
package vista.gui.almacen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Sesion;
import sysgrif.ident.almacen.IdAlmacen;
import sysgrif.logic.almacen.LogAlmacen;
import util.Gutil;
import vista.VentanaPrincipal;

/** Verificar inventario inicial desde el menu: filtra el stock inicial contado y corrige su cantidad y costo. */
class frmVerificarInventarioInicialTest {

    private static String[] cafe, te;
    private VentanaPrincipal principal;
    private frmVerificarInventarioInicial pantalla;
    /**
     * Grid of the window opened in abrir; filtrar and corregir both read and edit this same table.
     */
    private JTable grilla;

    @BeforeAll
    static void conteos() throws Exception {
        // Created with zero stock so that the only stock is what contar counts, 5 units each.
        cafe = Datos.producto("CAFE", false, 0);
        te = Datos.producto("TE", false, 0);
        contar(cafe);
        contar(te);
    }

    /** Stock inicial de 5 a 2.00 en el documento de inventario sembrado, como lo cuenta frmNewIngItemsinventario. */
    private static void contar(String[] producto) {
        IdAlmacen a = new IdAlmacen();
        a.setId_inventario(1);
        a.setId_almacen(1);
        a.setId_comprobante(32);
        a.setSerie("0001");
        a.setNumero("0000001");
        a.setId_producto(producto[0]);
        a.setId_unimed(Integer.parseInt(producto[3]));
        a.setCantidad(new BigDecimal("5"));
        a.setCostoPromedio(new BigDecimal("2"));
        // With a system quantity of 0, the count of 5 is the whole stock, which
        // unStockNegativoNoSeCorrige later reads back as 5.
        a.setCantidad_sistema(BigDecimal.ZERO);
        a.setCantfectastock(true);
        a.setInv_inicial(true);
        a.setId_usuario("1");
        // The logic call returns an array whose first element must be "Ok"; any other value fails
        // the setup.
        assertEquals("Ok", new LogAlmacen(new Gutil().paramsDatabase()).ActualizarItemsInventario(a)[0]);
    }

    @BeforeEach
    void abrir() throws Exception {
        principal = Sesion.ingresar("ADMIN", "admin");
        Mensajes.limpiar();
        // invokeAndWait is used here so the window already exists when the stream looks for it;
        // orElseThrow fails the test if it is not there.
        SwingUtilities.invokeAndWait(() -> Sesion.opcion(principal, "Verificar inventario inicial").doClick());
        pantalla = (frmVerificarInventarioInicial) Arrays.stream(VentanaPrincipal.pnlRootPane.getAllFrames())
                .filter(frmVerificarInventarioInicial.class::isInstance).findFirst().orElseThrow();
        grilla = campo(pantalla, "tblGrid", JTable.class);
    }

    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Every internal frame is disposed, not just this window, so nothing stays on the
            // desktop pane for the next test.
            for (JInternalFrame f : VentanaPrincipal.pnlRootPane.getAllFrames()) {
                f.dispose();
            }
            principal.dispose();
        });
    }

    @Test
    void laCorreccionCambiaElStockInicialYSuCosto() throws Exception {
        filtrar(cafe);
        // Column 4 is the counted stock, shown with four decimals.
        assertEquals("5.0000", grilla.getValueAt(0, 4).toString());
        // Correcting 5 to 8 at cost 2.50 is expected to raise stock to 8 and store 8.0000 and
        // 2.5000 in the inventory detail.
        corregir("8", "2.50");

        assertEquals(List.of("<HTML>¿Está seguro que desea realizar este proceso ?\n confirmación requerida",
                "Registro Actualizado"), Mensajes.TEXTOS);
        Mensajes.esperar(() -> grilla.getRowCount() == 1 && "8.0000".equals(grilla.getValueAt(0, 4).toString()));
        assertEquals("8", Datos.stock(1, cafe[0]));
        assertEquals("8.0000 2.5000", Datos.valor("select cantidad || ' ' || costo from almacen.tbl_detinventario"
                + " where id_producto = ?", cafe[0]));
    }

    @Test
    void unStockNegativoNoSeCorrige() throws Exception {
        filtrar(te);
        corregir("-1", "2.00");
        // Index 0 is the confirmation; the rejection is the second message, and stock stays at the
        // counted 5.
        assertEquals("El stock y el costo inicial no pueden ser negativos", Mensajes.TEXTOS.get(1));
        assertEquals("5", Datos.stock(1, te[0]));
    }

    /** Escribe el codigo del producto en el filtro y espera su unica fila. */
    private void filtrar(String[] producto) throws Exception {
        escribir(pantalla, "txtFiltrar", producto[1]);
        Mensajes.esperar(() -> grilla.getRowCount() == 1 && producto[0].equals(grilla.getValueAt(0, 0)));
    }

    /** Escribe stock y costo en la fila y pulsa su celda Corregir (se confirma). */
    private void corregir(String stock, String costo) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Columns 4 and 5 are stock and cost; each is opened in its editor, set, and committed
            // with stopCellEditing before the next.
            for (int columna = 4; columna <= 5; columna++) {
                grilla.editCellAt(0, columna);
                ((JTextComponent) grilla.getEditorComponent()).setText(columna == 4 ? stock : costo);
                grilla.getCellEditor().stopCellEditing();
            }
            grilla.setRowSelectionInterval(0, 0);
        });
        int antes = Mensajes.TEXTOS.size();
        // The click is queued with invokeLater because it leads to a confirmation prompt, and the
        // test thread must stay free to wait for the messages.
        SwingUtilities.invokeLater(() -> {
            Rectangle celda = grilla.getCellRect(0, 8, false);
            // A synthetic MOUSE_CLICKED with click count 1, two pixels inside the cell rectangle
            // of column 8.
            grilla.dispatchEvent(new MouseEvent(grilla, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    celda.x + 2, celda.y + 2, 1, false));
        });
        // Counting from the size taken before the click, it waits for two new messages: the
        // confirmation and the result.
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() >= antes + 2);
    }
}
