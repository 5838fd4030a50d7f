/*
 * Exercises the company register dialog, both when it is opened from the company catalog (new and
 * edit) and when it is built directly. Tests fill fields through Pantalla helpers, open lookup
 * pickers with F1 and choose rows, then wait with Mensajes.esperar for the asynchronous results
 * before clicking save. The saved data is read back from the v_empresa view by a per-instance RUC.
 * Buttons that open another window are clicked with invokeLater, and Pantalla.ventana then finds
 * the new window.
 */
package vista.gui.mantenimiento;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;
import static soporte.Pantalla.tecla;
import static soporte.Pantalla.texto;

import TableModel.ListTableModel;
import database.DataSet;
import java.awt.event.KeyEvent;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import util.Gutil;
import vista.gui.listados.frmListadoUbigeos;
import vista.gui.listados.frmListadoZonaSector;
import vista.gui.mantenimiento.listado.frmListEmpresa;

class frmNewEmpresaTest {

    /**
     * Yields "20" plus a number from 100000000 to 999999999 when nanoTime is non-negative, so 11
     * characters. For example, a remainder of 5 gives "20100000005".
     */
    private final String ruc = "20" + (100000000 + System.nanoTime() % 900000000);

    @BeforeEach
    void ingresar() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
    }

    @Test
    void nuevaEmpresaDesdeElCatalogoConUbigeoYSectorElegidos() throws Exception {
        frmListEmpresa[] lista = new frmListEmpresa[1];
        SwingUtilities.invokeAndWait(() -> lista[0] = new frmListEmpresa());
        // invokeLater lets this thread go on to locate the dialog that the click opens, instead of
        // waiting inside the click.
        SwingUtilities.invokeLater(() -> campo(lista[0], "btnNuevo1", AbstractButton.class).doClick());
        frmNewEmpresa v = abierta();
        escribir(v, "txtNombre", "DISTRIBUIDORA NUEVA S.A.C.");
        escribir(v, "txtRuc", ruc);
        escribir(v, "txtRepLegal", "JUAN PEREZ");
        escribir(v, "txtDireccion", "AV. LARCO 100");
        // F1 on the id field opens the ubigeo picker, and the test filters it and picks a row. The
        // wait that follows holds until the description field shows the full path of the picked
        // location.
        tecla(campo(v, "txtIdUbigeo", JTextComponent.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmListadoUbigeos.class), "txtFiltrar", "MIRAFLORES");
        Mensajes.esperar(() -> texto(v, "txtUbigeo").equals("LIMA - LIMA - MIRAFLORES"));
        tecla(campo(v, "txtIdRuta", JTextComponent.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmListadoZonaSector.class), "txtFiltrar", "");
        Mensajes.esperar(() -> texto(v, "txtRuta").equals("LIMA MODERNA - MIRAFLORES"));
        SwingUtilities.invokeAndWait(() -> {
            campo(v, "chkAgentePercepcion", AbstractButton.class).setSelected(true);
            campo(v, "chkEmisorElectronico", AbstractButton.class).setSelected(true);
            campo(v, "btnGrabar", AbstractButton.class).doClick();
        });
        // The form stays open after saving a new company and only clears its fields. That is why
        // it is disposed explicitly at the end of the test.
        assertEquals("Operación procesada exitosamente ...!!!", Mensajes.TEXTOS.get(0));
        assertEquals("", texto(v, "txtNombre"));
        ListTableModel e = empresa();
        assertEquals("DISTRIBUIDORA NUEVA S.A.C.", e.getValueAt(0, 1));
        // Column 7 reads 2 after the route is picked, while the seeded row in the edit test keeps
        // 1. Column 9 holds the stored ubigeo code, and columns 14 and 15 read true once both
        // boxes are ticked.
        assertEquals(2, e.getValueAt(0, 7));
        assertEquals("150122", e.getValueAt(0, 9));
        assertEquals(true, e.getValueAt(0, 14));
        assertEquals(true, e.getValueAt(0, 15));
        SwingUtilities.invokeAndWait(v::dispose);
    }

    @Test
    void editaLaEmpresaElegidaEnElCatalogo() throws Exception {
        // The insert has a returning clause, so it can be run through Consultar, which returns a
        // result set.
        new DataSet(new Gutil().paramsDatabase()).Consultar("insert into tbl_empresa (nombre_largo, ruc, rep_legal, direccion, id_sector)"
                + " values ('EMPRESA A EDITAR', ?, 'ANA RUIZ', 'JR. UNION 1', 1) returning id_empresa", ruc);
        frmListEmpresa[] lista = new frmListEmpresa[1];
        SwingUtilities.invokeAndWait(() -> lista[0] = new frmListEmpresa());
        JTable grilla = campo(lista[0], "tblGrid", JTable.class);
        // Waits for the catalog's first load before typing the filter. That way the one-row
        // condition below reflects the filter, not a grid that has not loaded yet.
        Mensajes.esperar(() -> grilla.getRowCount() > 1);
        escribir(lista[0], "txtFiltrar", ruc);
        // Column 2 of the catalog grid holds the RUC.
        Mensajes.esperar(() -> grilla.getRowCount() == 1 && ruc.equals(grilla.getValueAt(0, 2)));
        SwingUtilities.invokeAndWait(() -> grilla.setRowSelectionInterval(0, 0));
        SwingUtilities.invokeLater(() -> campo(lista[0], "btnEditar1", AbstractButton.class).doClick());
        frmNewEmpresa v = abierta();
        // The edit form is expected to load the descriptions that belong to the seeded row's
        // stored ubigeo and sector.
        assertEquals("LIMA - LIMA - LIMA", texto(v, "txtUbigeo"));
        assertEquals("LIMA CENTRO - CERCADO", texto(v, "txtRuta"));
        escribir(v, "txtDireccion", "JR. UNION 2");
        SwingUtilities.invokeAndWait(() -> {
            campo(v, "chkEmisorElectronico", AbstractButton.class).setSelected(true);
            campo(v, "btnGrabar", AbstractButton.class).doClick();
        });
        assertEquals("Operación procesada exitosamente ...!!!", Mensajes.TEXTOS.get(0));
        // Unlike the new-company case, saving an edit hides the dialog.
        assertFalse(v.isVisible());
        ListTableModel e = empresa();
        assertEquals("JR. UNION 2", e.getValueAt(0, 4));
        assertEquals(true, e.getValueAt(0, 15));
        assertEquals(1, e.getValueAt(0, 7));
    }

    @Test
    void pideLosCamposObligatoriosYSoloDigitosEnElRuc() throws Exception {
        frmNewEmpresa[] v = new frmNewEmpresa[1];
        SwingUtilities.invokeAndWait(() -> {
            v[0] = new frmNewEmpresa(null, false);
            v[0].setVisible(true);
        });
        // Two items in the status combo is the sign that the form has finished loading.
        Mensajes.esperar(() -> campo(v[0], "cmdEstado", JComboBox.class).getItemCount() == 2);
        JTextComponent txtRuc = campo(v[0], "txtRuc", JTextComponent.class);
        SwingUtilities.invokeAndWait(() -> {
            // KEY_TYPED events reach the field's key listeners, which setText would not pass
            // through. Typing "20A1" is expected to leave "201", with the letter dropped.
            for (char c : "20A1".toCharArray()) {
                txtRuc.dispatchEvent(new KeyEvent(txtRuc, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
            }
            campo(v[0], "btnGrabar", AbstractButton.class).doClick();
        });
        assertEquals("201", txtRuc.getText());
        assertEquals("Ingrese datos en los campos obligatorios (*)...!!!", Mensajes.TEXTOS.get(0));
        // Only LblError2 is expected to stay blank after the failed save.
        for (String lbl : new String[]{"LblError1", "LblError3", "LblError4"}) {
            assertEquals("*", campo(v[0], lbl, JLabel.class).getText());
        }
        assertEquals("", campo(v[0], "LblError2", JLabel.class).getText());
        SwingUtilities.invokeAndWait(v[0]::dispose);
    }

    /** El registro de empresas abierto, con sus estados ya cargados. */
    private static frmNewEmpresa abierta() throws Exception {
        frmNewEmpresa v = Pantalla.ventana(frmNewEmpresa.class);
        Mensajes.esperar(() -> campo(v, "cmdEstado", JComboBox.class).getItemCount() == 2);
        return v;
    }

    private ListTableModel empresa() throws Exception {
        // The assertions above index columns by position, so they depend on the column order of
        // v_empresa.
        return new DataSet(new Gutil().paramsDatabase()).Consultar("select * from v_empresa where ruc = ?", ruc);
    }
}
