/*
 * Drives the commission-rule dialog on the Swing event thread and checks the rows it writes to
 * ventas.tbl_tipocomision. Each test logs in, clears the recorded messages and builds a fresh
 * dialog. Widgets are looked up by field name and set directly, and the buttons are clicked inside
 * invokeAndWait, so the handler's work is done before the test reads Mensajes.TEXTOS or queries
 * the database. A per-instance description ties each test's rows to that run.
 */
package vista.gui.mantenimiento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;

import TableModel.ListTableModel;
import com.toedter.calendar.JDateChooser;
import database.DataSet;
import java.sql.Date;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Sesion;
import util.Gutil;

class frmNewComisionventasTest {

    /**
     * nanoTime modulo 1000000000 adds at most nine digits, so repeated runs against the same
     * database are unlikely to share the description used to find the row.
     */
    private final String nombre = "COMISION " + System.nanoTime() % 1000000000;
    private frmNewComisionventas v;

    @BeforeEach
    void abrir() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        // invokeAndWait blocks until the dialog is built on the event thread and v is assigned, so
        // the tests never see a null field.
        SwingUtilities.invokeAndWait(() -> v = new frmNewComisionventas(null, false));
    }

    @Test
    void grabaLaReglaYNuevoLimpiaElFormulario() throws Exception {
        llenar(nombre, "3.5", "2024-01-01", "2024-12-31");
        SwingUtilities.invokeAndWait(() -> {
            campo(v, "cmbTipoventa", JComboBox.class).setSelectedItem("CREDITO");
            // The grouping comma is expected to be accepted, because 1000.00 is what must be
            // stored.
            texto("txtImpDesde", "1,000.00");
            texto("txtImpHasta", "9000");
            campo(v, "btnAceptar", AbstractButton.class).doClick();
        });
        // The success text is expected as the second recorded message, not the first.
        assertEquals("Proceso efectuado con exito", Mensajes.TEXTOS.get(1));
        ListTableModel c = new DataSet(new Gutil().paramsDatabase()).Consultar("select porcentaje, fecha_inicio, fecha_fin,"
                + " id_tipoventa, imp_desde, imp_hasta, id_estado from ventas.tbl_tipocomision where descripcion = ?", nombre);
        assertEquals("3.50", c.getValueAt(0, 0).toString());
        assertEquals(Date.valueOf("2024-01-01"), c.getValueAt(0, 1));
        assertEquals(Date.valueOf("2024-12-31"), c.getValueAt(0, 2));
        // Choosing CREDITO is expected to store type id 2, and the new rule is saved with state 1.
        assertEquals(2, c.getValueAt(0, 3));
        assertEquals("1000.00", c.getValueAt(0, 4).toString());
        assertEquals("9000.00", c.getValueAt(0, 5).toString());
        assertEquals(1, c.getValueAt(0, 6));

        // A name is typed first so that the check after Nuevo proves the field was actively
        // cleared, along with the id reset to "0".
        SwingUtilities.invokeAndWait(() -> {
            texto("txtNombre", "OTRA");
            campo(v, "btnNuevo", AbstractButton.class).doClick();
        });
        assertEquals("", campo(v, "txtNombre", JTextComponent.class).getText());
        assertEquals("0", campo(v, "txtId", JTextComponent.class).getText());
    }

    @Test
    void sinNombreNiPorcentajeOConFechasInvertidasNoSeGraba() throws Exception {
        // Each triple breaks one rule: an empty name, an empty percentage, or an end date of
        // 2023-12-31 before the 2024-01-01 start. Messages pile up across the loop, so the list
        // compared below shows that each attempt produced exactly its own message and no success
        // text.
        for (String[] datos : new String[][]{{"", "3", "2024-01-31"}, {nombre, "", "2024-01-31"}, {nombre, "3", "2023-12-31"}}) {
            llenar(datos[0], datos[1], "2024-01-01", datos[2]);
            SwingUtilities.invokeAndWait(() -> campo(v, "btnAceptar", AbstractButton.class).doClick());
        }
        assertEquals(List.of("Ingrese un nombre", "Ingrese el porcentaje de la comisión %",
                "La Fecha de Fin No Puede ser Mayor a la Fecha de Inicio!"), Mensajes.TEXTOS);
        // Zero rows with this description shows that none of the three attempts saved anything.
        assertEquals(0, new DataSet(new Gutil().paramsDatabase()).Consultar(
                "select 1 from ventas.tbl_tipocomision where descripcion = ?", nombre).getRowCount());
    }

    /**
     * Date.valueOf needs the yyyy-mm-dd form, so desde and hasta must be written that way.
     */
    private void llenar(String nombre, String porcentaje, String desde, String hasta) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            texto("txtNombre", nombre);
            texto("txtPorcentaje", porcentaje);
            campo(v, "txtFechaDesde", JDateChooser.class).setDate(Date.valueOf(desde));
            campo(v, "txtFechaHasta", JDateChooser.class).setDate(Date.valueOf(hasta));
        });
    }

    private void texto(String campo, String valor) {
        campo(v, campo, JTextComponent.class).setText(valor);
    }
}
