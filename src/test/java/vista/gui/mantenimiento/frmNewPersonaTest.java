/*
 * Tests the person dialog in both modes of its boolean constructor flag. It saves a new person and
 * reads it back from v_persona, and it checks that bad documents, blank names and
 * already-registered documents are refused. Login happens once for the class and messages are
 * cleared before each test. After saving, the dialog's public fields (result, ID_PERSONA,
 * DOC_PERSONA, RAZON_SOCIAL) carry the stored values back to the caller.
 */
package vista.gui.mantenimiento;

import static org.junit.jupiter.api.Assertions.assertEquals;

import TableModel.ListTableModel;
import database.DataSet;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import util.Gutil;

class frmNewPersonaTest {

    private final String ruc = "20" + (100000000 + System.nanoTime() % 900000000);

    /**
     * Runs once for the class, while the messages are cleared before every test.
     */
    @BeforeAll
    static void ingresar() throws Exception {
        Sesion.ingresar();
    }

    @BeforeEach
    void limpiar() {
        Mensajes.limpiar();
    }

    @Test
    void grabaElProveedorYLoDevuelve() throws Exception {
        frmNewPersona v = abrir(false);
        llenar(v, ruc, "ferreteria el clavo sac");
        Pantalla.escribir(v, "txtDireccion", "av. peru 100");
        Pantalla.pulsar(v, "btnGrabar");
        // Saving closes the dialog, so the test waits until it is no longer displayable before
        // reading the results.
        Mensajes.esperar(() -> !v.isDisplayable());
        assertEquals("Datos grabados correctamente", Mensajes.TEXTOS.get(0));
        ListTableModel p = personas(ruc);
        assertEquals(1, p.getRowCount());
        assertEquals(v.ID_PERSONA, p.getValueAt(0, 0).toString());
        // The name and address are stored in upper case, even though they were typed in lower
        // case.
        assertEquals("FERRETERIA EL CLAVO SAC", p.getValueAt(0, 2));
        assertEquals("AV. PERU 100", p.getValueAt(0, 4));
        assertEquals(false, p.getValueAt(0, 9));
        // result becomes 1, and the public fields hold the same id, document and upper-cased name
        // as the stored row.
        assertEquals(1, v.result);
        assertEquals(ruc, v.DOC_PERSONA);
        assertEquals("FERRETERIA EL CLAVO SAC", v.RAZON_SOCIAL);
    }

    @Test
    void sinDocumentoValidoONombreOYaRegistradoNoGraba() throws Exception {
        frmNewPersona v = abrir(true);
        // Four digits fits neither the 8-digit nor the 11-digit length, so the document check
        // fails first. The next attempt has a valid document and fails on the whitespace name.
        llenar(v, "1234", "CLIENTE");
        Pantalla.pulsar(v, "btnGrabar");
        llenar(v, ruc, " ");
        Pantalla.pulsar(v, "btnGrabar");
        assertEquals("Ingrese un DNI (8 digitos) o un RUC (11 digitos)", Mensajes.TEXTOS.get(0));
        assertEquals("Ingrese el nombre o razon social", Mensajes.TEXTOS.get(1));
        assertEquals(0, personas(ruc).getRowCount());

        // Seeds the same document directly so the next save hits the duplicate check.
        new DataSet(new Gutil().paramsDatabase()).Consultar("insert into tbl_persona (id_empresa, doc_persona, nombre_razon)"
                + " values (1, ?, 'YA REGISTRADO') returning id_persona", ruc);
        llenar(v, ruc, "OTRO NOMBRE");
        Pantalla.pulsar(v, "btnGrabar");
        // Waits for the third message instead of reading it at once, since it may be recorded
        // after pulsar returns.
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() == 3);
        assertEquals("Ya existe un cliente con el documento " + ruc, Mensajes.TEXTOS.get(2));
        assertEquals(1, personas(ruc).getRowCount());
        // result stays 0 and the dialog stays open, so it is disposed here.
        assertEquals(0, v.result);
        SwingUtilities.invokeAndWait(v::dispose);
    }

    private static frmNewPersona abrir(boolean cliente) throws Exception {
        frmNewPersona[] v = new frmNewPersona[1];
        SwingUtilities.invokeAndWait(() -> {
            v[0] = new frmNewPersona(null, false, cliente);
            v[0].setVisible(true);
        });
        return v[0];
    }

    private static void llenar(frmNewPersona v, String doc, String nombre) throws Exception {
        Pantalla.escribir(v, "txtDocumento", doc);
        Pantalla.escribir(v, "txtNombre", nombre);
    }

    private static ListTableModel personas(String doc) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar("select * from v_persona where doc_persona = ?", doc);
    }
}
