/*
 * Tests of the debit note list. Unlike the credit tests, setup saves a debit note for 6 units of
 * the 4 sold before every test, so each test starts with one note on the sale. The tests check the
 * note's row and total, an edit from the context menu, cancelling and its effect on the note
 * lines, and the print preview.
 */
package vista.gui.ventas.listados;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;
import static vista.gui.ventas.listados.Notas.consulta;
import static vista.gui.ventas.listados.Notas.valor;

import Components.Ireport.JasperView;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JRPrintText;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;
import vista.gui.ventas.frmNewNotaDebito;

/** Notas de debito (Ventas, Notas de débito): nueva sobre una venta, cambio, anulacion y vista previa. */
class frmListNotaDebitoTest {

    private VentanaPrincipal principal;
    private frmListNotaDebito lista;
    private String[] venta;

    @BeforeEach
    void abrir() throws Exception {
        principal = Sesion.ingresar("ADMIN", "admin");
        Mensajes.limpiar();
        venta = Notas.venta();
        lista = Notas.abrir(principal, "Notas de débito", frmListNotaDebito.class);
        // la nota de debito cobra de mas: puede pasar de lo vendido
        Notas.nueva(lista, frmNewNotaDebito.class, venta[1], "6", "INTERESES POR MORA");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Nota grabada"));
    }

    @AfterEach
    void cerrar() throws Exception {
        Notas.cerrar(principal);
    }

    @Test
    void laNotaNuevaQuedaEnLaListaYSeCambiaDesdeElMenu() throws Exception {
        // id_comprobante 8 and series FD01 mark the debit note; 177.00 = 6 x 29.50.
        assertEquals(List.of("177.00", "INTERESES POR MORA", "FD01"), Notas.fila(consulta("select imp_total::text, motivo_nota,"
                + " serie_facturacion from ventas.tbl_facturacion where id_facturacion_ref = ? and id_comprobante = 8", Long.valueOf(venta[0]))));
        JTable grilla = Notas.elegir(lista, venta[2]);
        assertEquals(List.of("FAC " + venta[1], "177.00"), List.of(grilla.getValueAt(0, 9), grilla.getValueAt(0, 6)));
        // Here the edit starts from the menu item mnuEditar rather than a button.
        SwingUtilities.invokeLater(() -> campo(lista, "mnuEditar", AbstractButton.class).doClick());
        frmNewNotaDebito nota = Pantalla.ventana(frmNewNotaDebito.class);
        Mensajes.esperar(() -> campo(nota, "tblGrid", JTable.class).getRowCount() == 1);
        // Column 4 is set to 10, not quantity column 3 as in the credit tests; the expected 60.00
        // equals the 6 units times 10.
        Notas.celda(nota, 0, 4, "10");
        Pantalla.pulsar(nota, "btnGrabar");
        assertEquals("60.00", valor("select imp_total::text from ventas.tbl_facturacion where id_facturacion_ref = ?", Long.valueOf(venta[0])));
    }

    @Test
    void seAnula() throws Exception {
        Notas.elegir(lista, venta[2]);
        Pantalla.pulsar(lista, "btnNuevo");
        // Index 0 is the saved message from setup, so the slice from 1 to 3 holds the confirmation
        // and the cancelled message.
        assertEquals(List.of(frmListNotaCreditoTest.CONFIRMA, "El documento de venta ha sido anulado...!!"), Mensajes.TEXTOS.subList(1, 3));
        assertEquals(7, valor("select id_estado from ventas.tbl_facturacion where id_facturacion_ref = ?", Long.valueOf(venta[0])));
        // distinct collapses the states of the note's lines, and the first row is expected to be
        // 7, the same as on the header.
        assertEquals(List.of(7), Notas.fila(consulta("select distinct d.id_estado from ventas.tbl_detfacturacion d join"
                + " ventas.tbl_facturacion f using (id_facturacion, id_sucursal) where f.id_facturacion_ref = ?", Long.valueOf(venta[0]))));
    }

    @Test
    void laVistaPreviaMuestraLaNota() throws Exception {
        Notas.elegir(lista, venta[2]);
        // Here jButton9 opens the preview; the report page must show the client and the 177.00
        // total.
        SwingUtilities.invokeLater(() -> campo(lista, "jButton9", AbstractButton.class).doClick());
        JasperView visor = Pantalla.ventana(JasperView.class);
        List<String> textos = visor.getPrint().getPages().get(0).getElements().stream().filter(JRPrintText.class::isInstance)
                .map(e -> ((JRPrintText) e).getFullText()).toList();
        assertTrue(textos.stream().anyMatch(t -> t.contains(venta[2])) && textos.stream().anyMatch(t -> t.contains("177.00")), textos.toString());
    }
}
