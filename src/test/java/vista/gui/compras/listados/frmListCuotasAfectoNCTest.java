/*
 * Tests the screen that applies a provider's credit note to the installments of a purchase. One
 * provider and one purchase are created once and shared by both tests. Each test logs in, answers
 * the note total through Mensajes.entrada, picks the provider from the provider list and waits for
 * two installments. It then types amounts into column 1 of the installment grid and checks the
 * running total, the messages and the rows the screen builds in ModelS.
 */
package vista.gui.compras.listados;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.texto;
import static vista.gui.compras.Compras.MARCA;

import Components.RTable;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;
import vista.gui.compras.Compras;
import vista.gui.listados.frmListarProveedores;

/** Nota de credito de un proveedor aplicada a las letras de sus compras (Compras -> Nota de credito a letras). */
class frmListCuotasAfectoNCTest {

    /**
     * Shared by both tests; element 1 is the text used to filter the provider list.
     */
    private static String[] proveedor;
    private static long compra;
    private VentanaPrincipal principal;
    private frmListCuotasAfectoNC pantalla;

    @BeforeAll
    static void datos() throws Exception {
        proveedor = Compras.proveedor("PROVEEDOR LETRAS");
        compra = Compras.compra(proveedor, "4" + MARCA, Compras.producto("ARANDELA", false), 2, true);
    }

    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Both windows are disposed after every test because abrir creates them again.
            pantalla.dispose();
            principal.dispose();
        });
    }

    @Test
    void losMontosAplicadosALasLetrasSeDevuelvenAlCanjear() throws Exception {
        // With a total of 100, the amounts 59 and 41 use it fully: 59 + 41 = 100.00.
        abrir("100");
        monto(0, "59");
        monto(1, "41");
        assertEquals("100.00", texto(pantalla, "txtTotalCanje"));
        Pantalla.pulsar(pantalla, "btnAmortizar");
        // op is expected to be 1 after the amortize step.
        assertEquals(1, pantalla.op);
        var t = Compras.consulta("select min(id_cuota), max(id_cuota), min(id_credito) from v__cuotas__x__cobrar__nc__compras"
                + " where id__compra = ?", compra);
        // Expected ids: the lower installment gets 59 and the higher gets 41, both against the
        // same credit.
        Object[] letras = {t.getValueAt(0, 0), t.getValueAt(0, 1), t.getValueAt(0, 2)};
        List<List<Object>> filas = new ArrayList<>();
        for (int i = 0; i < pantalla.ModelS.getRowCount(); i++) {
            filas.add(List.of(pantalla.ModelS.getValueAt(i, 0), pantalla.ModelS.getValueAt(i, 1), pantalla.ModelS.getValueAt(i, 2),
                    pantalla.ModelS.getValueAt(i, 3)));
        }
        assertEquals(List.of(List.of(letras[0], letras[2], 1, "59"), List.of(letras[1], letras[2], 1, "41")), filas);
    }

    @Test
    void rechazaMontosMayoresQueLaLetraOQueElTotalDeLaNota() throws Exception {
        // With a total of 50, 60 exceeds the 59.00 installment and 55 exceeds the total. The first
        // 30 fits, but a second 30 makes 60 > 50, so only the first 30 stays and the running total
        // reads 30.00.
        abrir("50");
        monto(0, "60");
        monto(0, "55");
        monto(0, "30");
        monto(1, "30");
        assertEquals(List.of("Total de la nota de crédito", "El Monto Ingresado es mayor que el monto de la Cuota",
                "El Monto Ingresado Sobrepasa\nal total de la nota de credito", "El monto ingresado\nsobrepasa al total de la nota de credito"),
                Mensajes.TEXTOS);
        assertEquals(List.of("30", "0.00", "30.00"), List.of(grilla().getValueAt(0, 1), grilla().getValueAt(1, 1),
                texto(pantalla, "txtTotalCanje")));
    }

    /** Elige al proveedor, da el total de la nota y espera sus dos letras. */
    private void abrir(String total) throws Exception {
        Mensajes.limpiar();
        principal = Sesion.ingresar("ADMIN", "admin");
        // Set before the menu click so the prompt for the note total gets this answer; that
        // prompt's text is the first entry the second test expects in Mensajes.TEXTOS.
        Mensajes.entrada = total;
        SwingUtilities.invokeLater(() -> Sesion.opcion(principal, "Nota de crédito a letras").doClick());
        Pantalla.elegir(Pantalla.ventana(frmListarProveedores.class), "txtFiltrar", proveedor[1]);
        pantalla = Pantalla.ventana(frmListCuotasAfectoNC.class);
        Mensajes.esperar(() -> grilla().getRowCount() == 2);
        // Column 6 of row 0 and column 9 of row 1 both show 59.00 for this purchase.
        assertEquals(List.of(total, "59.00", "59.00"), List.of(texto(pantalla, "txtTotalNc"), grilla().getValueAt(0, 6),
                grilla().getValueAt(1, 9)));
    }

    private JTable grilla() {
        return campo(pantalla, "tblGridCuotas", RTable.class);
    }

    /** Escribe el monto de la letra como una persona: la elige, abre el editor, escribe y lo cierra. */
    private void monto(int fila, String texto) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable t = grilla();
            // Selects the row before editing, as a click on it would.
            t.setRowSelectionInterval(fila, fila);
            t.editCellAt(fila, 1);
            ((JTextComponent) t.getEditorComponent()).setText(texto);
            t.getCellEditor().stopCellEditing();
        });
    }
}
