/*
 * Covers the credit-line dialog. Each test inserts its own client with a per-instance RUC, and the
 * dialog is reached either from the main menu through the client picker or by building it with
 * that client's id. Amounts are typed, the save button is clicked on the event thread, and the
 * result is read back from v_lineacredito by client id. A second save on the same client is
 * expected to extend the existing line rather than add a new row.
 */
package vista.gui.mantenimiento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;

import TableModel.ListTableModel;
import com.toedter.calendar.JDateChooser;
import database.DataSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import util.Gutil;
import vista.VentanaPrincipal;
import vista.gui.listados.frmListarClientes;

class frmNewLineaCreditoTest {

    private final String ruc = "20" + (100000000 + System.nanoTime() % 900000000);
    private String idCliente;

    @BeforeEach
    void cliente() throws Exception {
        // The id is cast to text in SQL because the dialog takes client ids as a list of strings
        // and the lineas query uses the same value.
        idCliente = consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon) values (1, ?, 'CLIENTE CON CREDITO')"
                + " returning id_persona::text", ruc).getValueAt(0, 0).toString();
        Mensajes.limpiar();
    }

    @Test
    void desdeElMenuSeEligeElClienteYSeLeAsignaYAmplialaLinea() throws Exception {
        VentanaPrincipal principal = Sesion.ingresar("ADMIN", "admin");
        Mensajes.limpiar();
        // Looks up the menu item by its label and clicks it with invokeLater, because the click
        // opens the client picker that is then waited for.
        SwingUtilities.invokeLater(() -> opcion(principal, "Línea de crédito").doClick());
        frmListarClientes picker = Pantalla.ventana(frmListarClientes.class);
        JTable clientes = campo(picker, "tblGrid", JTable.class);
        SwingUtilities.invokeAndWait(() -> campo(picker, "txtFiltrar", JTextComponent.class).setText(ruc));
        // Waits until the filter leaves exactly the seeded client in row 0, already selected;
        // column 1 holds the document.
        Mensajes.esperar(() -> clientes.getRowCount() == 1 && ruc.equals(clientes.getValueAt(0, 1)) && clientes.getSelectedRow() == 0);
        SwingUtilities.invokeAndWait(() -> campo(picker, "btnAceptar", AbstractButton.class).doClick());
        frmNewLineaCredito linea = Pantalla.ventana(frmNewLineaCredito.class);
        grabar(linea, "3000", Timestamp.valueOf("2024-06-01 00:00:00"));
        // The success text is expected as the second recorded message.
        assertEquals("Linea de credito asignada", Mensajes.TEXTOS.get(1));
        ListTableModel l = lineas();
        // Column 2 holds the limit and column 3 the approval timestamp.
        assertEquals("3000.00", l.getValueAt(0, 2).toString());
        assertEquals(Timestamp.valueOf("2024-06-01 00:00:00"), l.getValueAt(0, 3));
        SwingUtilities.invokeAndWait(() -> {
            linea.dispose();
            principal.dispose();
        });

        frmNewLineaCredito[] otra = new frmNewLineaCredito[1];
        SwingUtilities.invokeAndWait(() -> otra[0] = new frmNewLineaCredito(null, false, new ArrayList<>(List.of(idCliente))));
        // Waits until the existing limit of 3000.00 has loaded, which shows the dialog read the
        // current line before the extension is typed.
        Mensajes.esperar(() -> campo(otra[0], "txtLimite", JTextComponent.class).getText().equals("3000.00"));
        // No date is passed, so the chooser keeps whatever the dialog loaded. The expected result
        // is still one row: 3000 + 500 = 3500.00, with column 8 recording the 500.00 extension.
        grabar(otra[0], "500", null);
        l = lineas();
        assertEquals(1, l.getRowCount());
        assertEquals("3500.00", l.getValueAt(0, 2).toString());
        assertEquals("500.00", l.getValueAt(0, 8).toString());
        SwingUtilities.invokeAndWait(otra[0]::dispose);
    }

    @Test
    void sinImporteDeAmpliacionOSinClienteElegidoNoSeGraba() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        frmNewLineaCredito[] v = new frmNewLineaCredito[1];
        SwingUtilities.invokeAndWait(() -> v[0] = new frmNewLineaCredito(null, false, new ArrayList<>(List.of(idCliente))));
        // A blank space counts as no amount, so nothing is saved and the first message explains
        // that 0 must be entered instead.
        grabar(v[0], " ", null);
        assertEquals("Ingrese el importe de la ampliacion,\n si no existe un importe de ampliación ingrese e valor '0'",
                Mensajes.TEXTOS.get(0));
        assertEquals(0, lineas().getRowCount());
        SwingUtilities.invokeAndWait(v[0]::dispose);

        frmListarClientes[] picker = new frmListarClientes[1];
        SwingUtilities.invokeAndWait(() -> {
            picker[0] = new frmListarClientes(null, false);
            // A filter that matches nothing leaves the grid empty, so there is no row to select
            // before Aceptar is clicked.
            campo(picker[0], "txtFiltrar", JTextComponent.class).setText("NO EXISTE " + ruc);
        });
        Mensajes.esperar(() -> campo(picker[0], "tblGrid", JTable.class).getRowCount() == 0);
        SwingUtilities.invokeAndWait(() -> campo(picker[0], "btnAceptar", AbstractButton.class).doClick());
        // Index 1, because the rejected extension above already recorded a message. The picker's
        // op stays 0 when no client is chosen.
        assertEquals("Seleccione un cliente", Mensajes.TEXTOS.get(1));
        assertEquals(0, picker[0].op);
        SwingUtilities.invokeAndWait(picker[0]::dispose);
    }

    /**
     * The approval date is set only when given, which lets the caller keep the date the dialog
     * loaded.
     */
    private static void grabar(frmNewLineaCredito v, String ampliacion, Timestamp aprobacion) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            campo(v, "txtImpAmpliacion", JTextComponent.class).setText(ampliacion);
            if (aprobacion != null) {
                campo(v, "txtFecParobacion", JDateChooser.class).setDate(aprobacion);
            }
            campo(v, "btnGrabar", AbstractButton.class).doClick();
        });
    }

    /**
     * Only the direct items of the first menu are searched, and orElseThrow fails the test if the
     * label is not there.
     */
    private static JMenuItem opcion(VentanaPrincipal v, String texto) {
        return (JMenuItem) java.util.Arrays.stream(v.getJMenuBar().getMenu(0).getMenuComponents())
                .filter(c -> c instanceof JMenuItem i && texto.equals(i.getText())).findFirst().orElseThrow();
    }

    private ListTableModel lineas() throws Exception {
        return consulta("select * from v_lineacredito where id_cliente = ?", idCliente);
    }

    /**
     * Builds a new DataSet for each query from the configured database parameters.
     */
    private static ListTableModel consulta(String sql, Object... parametros) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
    }
}
