/*
 * Tests the product-model form by building it directly on the event thread, filling its fields,
 * clicking save and reading almacen.tbl_modelo by the model description. Each test logs in and
 * clears messages first. Saves run inside invokeAndWait, so their messages and rows can be checked
 * straight after. editar rebuilds the form in edit mode and, while doing so, sets the shared
 * parameter that selects the dealership layout.
 */
package vista.gui.mantenimiento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;

import Common.EParametros;
import Common.LParametros;
import TableModel.ListTableModel;
import database.DataSet;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Sesion;
import util.Gutil;

class frmNewModeloProductoTest {

    /**
     * JUnit creates a new instance for each test by default, so each test gets its own description
     * and finds only its own rows.
     */
    private final String modelo = "COROLLA " + System.nanoTime() % 1000000000;
    private frmNewModeloProducto v;

    @BeforeEach
    void abrir() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        // The form is built on the event thread; the wait below treats a non-null cboMarca as the
        // end of its loading.
        SwingUtilities.invokeAndWait(() -> v = new frmNewModeloProducto(null, false));
        Mensajes.esperar(() -> campo(v, "cboMarca", Object.class) != null);
    }

    @Test
    void grabaElModeloDeLaMarcaElegidaConSusCaracteristicas() throws Exception {
        // The whole fill-and-save runs in one invokeAndWait, so the save has finished and its
        // message is in TEXTOS when the assertions run.
        SwingUtilities.invokeAndWait(() -> {
            campo(v, "cmbMarca", JComboBox.class).setSelectedItem("BACKUS");
            texto("txtDescCompleta", modelo);
            texto("txtDescCorta", "COR");
            texto("txtVersion", "XEI 1.8");
            texto("txtCombustible", "GASOLINA");
            texto("txtNroAsientos", "5");
            texto("txtGarantia", "3 AÑOS");
            campo(v, "btnGrabar", AbstractButton.class).doClick();
        });
        assertEquals("Registro Procesado", Mensajes.TEXTOS.get(0));
        // A successful save clears the form, leaving the description box empty.
        assertEquals("", campo(v, "txtDescCompleta", JTextComponent.class).getText());
        ListTableModel m = new DataSet(new Gutil().paramsDatabase()).Consultar("select id_marca, versions, combustible1,"
                + " nro_asientos, tiempo_garantia, id_estado, id_usuario from almacen.tbl_modelo where descripcion_larga = ?", modelo);
        // Choosing BACKUS is expected to store id_marca "3"; the checks after it cover the other
        // typed values, then id_estado and id_usuario, both 1.
        assertEquals("3", m.getValueAt(0, 0));
        assertEquals("XEI 1.8", m.getValueAt(0, 1));
        assertEquals("GASOLINA", m.getValueAt(0, 2));
        assertEquals("5", m.getValueAt(0, 3));
        assertEquals("3 AÑOS", m.getValueAt(0, 4));
        assertEquals(1, m.getValueAt(0, 5));
        assertEquals(1, m.getValueAt(0, 6));
    }

    @Test
    void sinModeloNoSeGraba() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Only the version is filled in; the missing description stops the save, and no row
            // with that version exists afterwards.
            texto("txtVersion", modelo);
            campo(v, "btnGrabar", AbstractButton.class).doClick();
        });
        assertEquals("Ingrese el Modelo", Mensajes.TEXTOS.get(0));
        assertEquals(0, new DataSet(new Gutil().paramsDatabase()).Consultar(
                "select 1 from almacen.tbl_modelo where versions = ?", modelo).getRowCount());
    }

    @Test
    void alEditarloEnConcesionariaMuestraSuAltura() throws Exception {
        grabarModelo("1.80");
        editar(true);
        assertEquals("1.80", campo(v, "txtAltura", JTextComponent.class).getText());
    }

    @Test
    void alEditarloFueraDeConcesionariaConservaSuMarcaYSuEstado() throws Exception {
        // Saves with no height; the status is then set to 2 directly in the database so the test
        // can check that editing keeps it.
        grabarModelo("");
        DataSet ds = new DataSet(new Gutil().paramsDatabase());
        ds.Consultar("update almacen.tbl_modelo set id_estado = 2 where descripcion_larga = ? returning 1", modelo);
        editar(false);
        // The edit form loads its brand after it is built, so the test waits for BACKUS to be
        // selected before saving again.
        Mensajes.esperar(() -> "BACKUS".equals(campo(v, "cmbMarca", JComboBox.class).getSelectedItem()));
        SwingUtilities.invokeAndWait(() -> campo(v, "btnGrabar", AbstractButton.class).doClick());
        // id_marca and id_estado are joined into one string, so a single check confirms both
        // stayed as 3 and 2 after the re-save.
        assertEquals("3 2", ds.Consultar("select id_marca || ' ' || id_estado from almacen.tbl_modelo where descripcion_larga = ?",
                modelo).getValueAt(0, 0));
    }

    /** Graba con la pantalla el modelo de la marca BACKUS con la altura dada. */
    private void grabarModelo(String altura) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            campo(v, "cmbMarca", JComboBox.class).setSelectedItem("BACKUS");
            texto("txtDescCompleta", modelo);
            texto("txtDescCorta", "COR");
            texto("txtAltura", altura);
            campo(v, "btnGrabar", AbstractButton.class).doClick();
        });
    }

    /** Abre el modelo grabado para editarlo, con la opcion de concesionaria (flag 23) como se pide. */
    private void editar(boolean concesionaria) throws Exception {
        ListTableModel data = DataSet.Vista(new Gutil().paramsDatabase(), "almacen.tbl_modelo",
                "where descripcion_larga = '" + modelo + "'");
        // The parameter list is shared global state; orElseThrow fails the test if the parameter
        // is missing.
        EParametros flag = LParametros.Parametros().stream().filter(p -> p.getIdflagconfig() == 23).findFirst().orElseThrow();
        boolean antes = flag.isOperacion();
        flag.setOperacion(concesionaria);
        try {
            // The constructor reads the flag while it runs, so the flag must be set before this
            // call; finally restores it for later tests even if construction fails.
            SwingUtilities.invokeAndWait(() -> v = new frmNewModeloProducto(null, false, 0, data));
        } finally {
            flag.setOperacion(antes);
        }
    }

    /**
     * Sets the text directly, without key events, and is called only inside invokeAndWait blocks,
     * so it always runs on the event thread.
     */
    private void texto(String campo, String valor) {
        campo(v, campo, JTextComponent.class).setText(valor);
    }
}
