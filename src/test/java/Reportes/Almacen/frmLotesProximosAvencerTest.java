/*
 * Seeds two lots of one product straight into the database, opens the near-expiry lots screen on
 * the Swing event thread and checks its grid. The first test checks the rows loaded on opening and
 * then the result of filtering by lot code; the second checks that a date filter with no start
 * date shows a message. Grid contents are compared through filas, which joins columns 0, 5 and 8
 * of every row into one string.
 */
package Reportes.Almacen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;

import Components.ComboBox.ComboBoxModel;
import com.toedter.calendar.JDateChooser;
import database.DataSet;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import util.Gutil;

/** Lotes como los escribe LogCompra al grabar una compra (almacen.tbl_lote y su fila de kardex). */
class frmLotesProximosAvencerTest {

    @BeforeAll
    static void lotes() throws Exception {
        Sesion.ingresar();
        DataSet ds = new DataSet(new Gutil().paramsDatabase());
        // Removes lots left by earlier runs so the inserts below don't duplicate them; each
        // statement ends in returning so Consultar gets rows back.
        ds.Consultar("delete from almacen.tbl_lote where lote like 'LT21B%' returning 1");
        // Lot A expires in 10 days with 24 units and lot B in 200 days with 6 units, so each can
        // be told apart in the grid.
        ds.Consultar("insert into almacen.tbl_lote (id_producto, id_almacen, lote, fec_vencimiento, cantidad, tabla, id_documento)"
                + " values ('000002', 1, 'LT21B-A', current_date + 10, 24, 'lote21b', 1), ('000002', 1, 'LT21B-B', current_date + 200, 6, 'lote21b', 2)"
                + " returning 1");
        // Only lot A gets a kardex row; the 60.00 expected for it in column 8 is its 24 units
        // times this cost of 2.5.
        ds.Consultar("insert into almacen.tbl_kardex (id_almacen, id_producto, cantidad, costo, tabla, id_documento)"
                + " values (1, '000002', 24, 2.5, 'lote21b', 1) returning 1");
    }

    @Test
    void listaAlAbrirYFiltraPorLote() throws Exception {
        // One-element array so the lambda run on the event thread can hand the new window back to
        // the test thread.
        frmLotesProximosAvencer[] v = new frmLotesProximosAvencer[1];
        SwingUtilities.invokeAndWait(() -> v[0] = new frmLotesProximosAvencer());
        JTable grilla = campo(v[0], "tblGrid", JTable.class);
        Mensajes.esperar(() -> filas(grilla).contains("LT21B-A|24.0000|60.00|"));
        SwingUtilities.invokeAndWait(() -> {
            // Filter kind 3 with the code of lot B must leave B as the single row, with its 6
            // units in column 5.
            campo(v[0], "cboFiltro", ComboBoxModel.class).setSelectedValue(3);
            campo(v[0], "txtFiltro", javax.swing.JTextField.class).setText("LT21B-B");
        });
        Pantalla.pulsar(v[0], "jButton3");
        Mensajes.esperar(() -> grilla.getRowCount() == 1 && grilla.getValueAt(0, 0).equals("LT21B-B"));
        assertEquals("6.0000", grilla.getValueAt(0, 5).toString());
    }

    @Test
    void porFechaSinFechaDesdeAvisaElError() throws Exception {
        frmLotesProximosAvencer[] v = new frmLotesProximosAvencer[1];
        SwingUtilities.invokeAndWait(() -> v[0] = new frmLotesProximosAvencer());
        Mensajes.limpiar();
        SwingUtilities.invokeAndWait(() -> {
            // Filter kind 2 with a cleared start date must produce a message rather than a query.
            campo(v[0], "cboFiltro", ComboBoxModel.class).setSelectedValue(2);
            campo(v[0], "txtDesde", JDateChooser.class).setDate(null);
        });
        Pantalla.pulsar(v[0], "jButton3");
        Mensajes.esperar(() -> !Mensajes.TEXTOS.isEmpty());
    }

    private static String filas(JTable t) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < t.getRowCount(); i++) {
            s.append(t.getValueAt(i, 0)).append('|').append(t.getValueAt(i, 5)).append('|').append(t.getValueAt(i, 8)).append('|');
        }
        return s.toString();
    }
}
