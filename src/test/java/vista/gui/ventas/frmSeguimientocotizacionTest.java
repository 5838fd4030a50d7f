/*
 * Tests the quotation follow-up window, which is opened with jButton7 of the quotation list for a
 * 2-unit quotation built in setup. Each test therefore starts with a fresh quotation, cleared
 * messages and an empty follow-up grid. Entries are saved through the form and checked in the
 * grid, in the messages and in ventas.tbl_seguimientocotizacion. Only follow-up windows are
 * disposed afterwards.
 */
package vista.gui.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static vista.gui.ventas.Ventas.consulta;
import static vista.gui.ventas.Ventas.fila;

import java.awt.Window;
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

/** Seguimiento de una cotizacion, abierto con Seguimiento de frmListCotizacion. */
class frmSeguimientocotizacionTest {

    /**
     * Result of frmNewCotizacionTest.cotizacion; element 0 is the quotation id used to query its
     * follow-up rows.
     */
    private Object[] cotizacion;
    private frmSeguimientocotizacion v;

    @BeforeEach
    void abrir() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        String[] cliente = Ventas.cliente("AGRICOLA DEL VALLE");
        cotizacion = frmNewCotizacionTest.cotizacion(cliente, Ventas.producto("MALLA RASCHEL", "40.00", 0), 2);
        frmListCotizacion[] lista = new frmListCotizacion[1];
        SwingUtilities.invokeAndWait(() -> lista[0] = new frmListCotizacion());
        Pantalla.escribir(lista[0], "txtFiltrar", cliente[1]);
        JTable grilla = campo(lista[0], "tblGrid", JTable.class);
        // Filtering by the customer's document must leave only this quotation before it is
        // selected.
        Mensajes.esperar(() -> grilla.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> grilla.setRowSelectionInterval(0, 0));
        // jButton7 opens the follow-up for the selected row. It is clicked with invokeLater so the
        // test can wait for frmSeguimientocotizacion.
        SwingUtilities.invokeLater(() -> campo(lista[0], "jButton7", AbstractButton.class).doClick());
        v = Pantalla.ventana(frmSeguimientocotizacion.class);
    }

    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof frmSeguimientocotizacion) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    void registraLaLlamadaYLaCorrigeDesdeSuFila() throws Exception {
        Pantalla.escribir(v, "txtTema", "PRECIO DE LA MALLA");
        Pantalla.escribir(v, "txtContenido", "EL CLIENTE PIDE DESCUENTO POR VOLUMEN");
        Pantalla.escribir(v, "txtHora", "10:30");
        Pantalla.pulsar(v, "btnGrabar");
        JTable grilla = campo(v, "tblGridDetalle", JTable.class);
        // A saved entry appears as one row in the detail grid, with the subject in column 1.
        Mensajes.esperar(() -> grilla.getRowCount() == 1);
        assertEquals(List.of("Proceso efectuado con exito"), Mensajes.TEXTOS);
        assertEquals("PRECIO DE LA MALLA", grilla.getValueAt(0, 1));
        // The subject field is emptied after a save.
        assertEquals("", Pantalla.texto(v, "txtTema"));

        SwingUtilities.invokeAndWait(() -> grilla.setRowSelectionInterval(0, 0));
        // With the row selected, jButton1 loads the saved entry back into the form, content
        // included.
        Pantalla.pulsar(v, "jButton1");
        assertEquals("EL CLIENTE PIDE DESCUENTO POR VOLUMEN", Pantalla.texto(v, "txtContenido"));
        Pantalla.escribir(v, "txtTema", "DESCUENTO ACEPTADO");
        // Saving again after loading the entry updates the same row rather than adding one, so the
        // grid still has 1 row.
        Pantalla.pulsar(v, "btnGrabar");
        Mensajes.esperar(() -> "DESCUENTO ACEPTADO".equals(grilla.getValueAt(0, 1)));
        assertEquals(1, grilla.getRowCount());
        // The database row holds the edited subject, the original content, the hour as typed and
        // branch 1.
        assertEquals(List.of("DESCUENTO ACEPTADO", "EL CLIENTE PIDE DESCUENTO POR VOLUMEN", "10:30", 1), fila(consulta("select tema,"
                + " concepto, hora_cita, id_sucursal from ventas.tbl_seguimientocotizacion where id_cotizapreventa = ?", cotizacion[0]), 0));
    }

    @Test
    void noGrabaSinTemaNiContenido() throws Exception {
        // A save with no subject gives the first message. A save with a subject but no content
        // gives the second. No follow-up row is written.
        Pantalla.pulsar(v, "btnGrabar");
        Pantalla.escribir(v, "txtTema", "VISITA");
        Pantalla.pulsar(v, "btnGrabar");
        assertEquals(List.of("Ingrese el tema a tratar", "Ingrese la detalle del tema tratado"), Mensajes.TEXTOS);
        assertEquals(0L, Ventas.valor("select count(*) from ventas.tbl_seguimientocotizacion where id_cotizapreventa = ?", cotizacion[0]));
    }
}
