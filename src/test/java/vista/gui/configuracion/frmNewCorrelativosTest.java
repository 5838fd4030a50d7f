/*
 * Tests the correlatives dialog against the database. Before each test it logs in, clears the
 * recorded messages and inserts a series whose stored number is 7 for company 1 and receipt type
 * 1. The test then opens the dialog on the Swing thread with that series, types a number and
 * presses Grabar. A zero must be rejected and leave 7 in place, while "0000120" must close the
 * dialog and store 119. The series row is deleted after each test.
 */
package vista.gui.configuracion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import database.DataSet;
import java.util.Vector;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import util.Gutil;

class frmNewCorrelativosTest {

    /**
     * The series is "T" plus the nanosecond clock modulo 1000, so different runs seldom reuse a
     * name; for example 123456789 gives "T789".
     */
    private final String serie = "T" + (System.nanoTime() % 1000);

    @BeforeEach
    void serie() throws Exception {
        Sesion.ingresar();
        // Clearing the recorded messages here lets the test read its own first message at index 0.
        Mensajes.limpiar();
        // Each write ends in a returning clause, because it goes through Consultar, which hands
        // back a table.
        consulta("insert into tbl_series (id_empresa, id_sucursal, id_comprobante, serie, numero) values (1, 1, 1, ?, 7)"
                + " returning id_serie", serie);
    }

    @AfterEach
    void borrar() throws Exception {
        consulta("delete from tbl_series where id_empresa = 1 and id_comprobante = 1 and serie = ? returning id_serie", serie);
    }

    @Test
    void grabaElSiguienteNumeroDeLaSerieYRechazaUnoInvalido() throws Exception {
        Vector<Object> datos = new Vector<>();
        datos.add(1);
        datos.add("20");
        datos.add(serie);
        datos.add("0000008");
        // The one-element array lets the lambda on the event thread pass the dialog back, since a
        // lambda may only capture effectively final locals.
        frmNewCorrelativos[] v = new frmNewCorrelativos[1];
        // invokeAndWait blocks until the dialog is built and shown, so v[0] is set before the
        // first assert reads it.
        SwingUtilities.invokeAndWait(() -> {
            v[0] = new frmNewCorrelativos(null, false, datos);
            v[0].setVisible(true);
        });
        assertEquals("0000008", Pantalla.texto(v[0], "txtNumero"));
        Pantalla.escribir(v[0], "txtNumero", "0");
        Pantalla.pulsar(v[0], "btnGrabar");
        assertEquals("Ingrese el siguiente numero de la serie (mayor que cero)", Mensajes.TEXTOS.get(0));
        // The rejected zero must leave the seeded number untouched.
        assertEquals(7, numero());

        Pantalla.escribir(v[0], "txtNumero", "0000120");
        Pantalla.pulsar(v[0], "btnGrabar");
        // A successful save closes the dialog, and waiting for it to stop being displayable lets
        // the save finish before the table is read.
        Mensajes.esperar(() -> !v[0].isDisplayable());
        assertEquals(1, v[0].op_select);
        // The stored number is one less than the one typed: 120 becomes 119, just as the seeded 7
        // was shown as "0000008".
        assertEquals(119, numero());
    }

    private int numero() throws Exception {
        return (Integer) consulta("select numero from tbl_series where id_empresa = 1 and id_comprobante = 1 and serie = ?", serie)
                .getValueAt(0, 0);
    }

    private static TableModel.ListTableModel consulta(String sql, Object... p) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, p);
    }
}
