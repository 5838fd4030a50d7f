/*
 * Exercises the cash-register and shift opening window and the session that follows it. Each test
 * logs in as ADMIN, opens the window from the menu and waits until the user's default register
 * name appears. One test opens the afternoon shift, reads back the settlement, the cash movement
 * and the receipt series, then logs in again to see the session take that shift. The other tries
 * an unknown register and an empty amount and checks that no settlement row appears. valores
 * flattens query results for the comparisons.
 */
package vista.gui.caja;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;
import static soporte.Pantalla.pulsar;
import static soporte.Pantalla.tecla;
import static soporte.Pantalla.texto;

import Persona.ETurnoColaborador;
import Security.frmLogin;
import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.Date;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import util.Gutil;
import vista.VentanaPrincipal;
import vista.gui.listados.frmListconceptos;

/** Apertura de caja y turno (Caja -> Apertura de caja y turno) y el turno abierto que toma la sesion al ingresar. */
class frmAperturarturnocajaTest {

    /**
     * Row count of settlements, compared before and after the rejected attempts.
     */
    private static final String LIQUIDACIONES = "select count(*) from caja.tbl_liquidacion";
    private VentanaPrincipal principal;
    /**
     * Set to null mid-test once disposed, so the after-each hook does not dispose it again.
     */
    private frmAperturarturnocaja f;

    @BeforeEach
    void abrir() throws Exception {
        Mensajes.limpiar();
        principal = Sesion.ingresar("ADMIN", "admin");
        SwingUtilities.invokeAndWait(() -> {
            Sesion.opcion(principal, "Apertura de caja y turno").doClick();
            // Looked up inside the same event-thread task as the click, among the main window's
            // internal frames.
            f = (frmAperturarturnocaja) Arrays.stream(VentanaPrincipal.pnlRootPane.getAllFrames())
                    .filter(v -> v instanceof frmAperturarturnocaja).findFirst().orElseThrow();
        });
        // la pantalla carga turno, moneda, recibo, colaborador, serie y al final la caja predeterminada del usuario
        Mensajes.esperar(() -> texto(f, "txtCaja").equals("CAJA PRINCIPAL"));
    }

    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (f != null) {
                f.dispose();
            }
            principal.dispose();
        });
    }

    @Test
    void abreLaCajaYElTurnoQueLaSesionTomaAlIngresarDeNuevo() throws Exception {
        // The receipt number is read before saving; it identifies the cash movement and must equal
        // the series counter afterwards.
        String numero = texto(f, "txtNumero");
        assertEquals(List.of("0001", "1", valores("select nombre_razon from v_persona where id_persona = 1").get(0)),
                List.of(texto(f, "txtSerie"), texto(f, "txtIdCaja"), texto(f, "txtColaborador")));
        // Choosing TARDE fills the hours 15:00 to 23:00 and is stored as shift 2.
        SwingUtilities.invokeAndWait(() -> campo(f, "cmbTurno", JComboBox.class).setSelectedItem("TARDE"));
        assertEquals(List.of("15:00:00", "23:00:00"), List.of(texto(f, "txtHoraini"), texto(f, "txtHoraFin")));
        escribir(f, "txtImporteInicial", "150.50");
        tecla(campo(f, "txtIdconcepto", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmListconceptos.class), "txtFiltrar", "APERTURA DE CAJA");
        Mensajes.esperar(() -> texto(f, "txtConcepto").equals("APERTURA DE CAJA"));
        // jButton4 is the save button; the wait ends once the success message is recorded.
        pulsar(f, "jButton4");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("La apertura ha sido efectuada con exito"));

        // Newest settlement; its id at index 0 is left out of the comparison and reused for the
        // movement and for the new session.
        List<Object> apertura = valores("select id_liquidacion, id_cajabanco, id_turno, id_persona, id_usuario, id_moneda,"
                + " imp_apertura, fecha, cerrada from caja.tbl_liquidacion order by id_liquidacion desc limit 1");
        // Expected: register 1, shift 2, person 1, user 1, currency 1, amount 150.50, today's
        // date, not closed.
        assertEquals(List.of(1, 2, 1, 1, 1, new BigDecimal("150.50"), Date.valueOf(LocalDate.now()), false),
                apertura.subList(1, apertura.size()));
        // The opening is also a cash movement under an RBO receipt with concept 010 and apertura
        // true, linked to the same settlement.
        assertEquals(List.of(apertura.get(0), "RBO", 1, new BigDecimal("150.50"), "010", 2, true),
                valores("select m.id_liquidacion, c.descripcion_corta, m.id_cajabanco, m.imp_movimiento, m.id_concepto,"
                        + " m.id_turno, m.apertura from caja.tbl_movcaja m join tbl_comprobante c"
                        + " on c.id_comprobante = m.id_comprobante where m.serie = '0001' and m.numero = ?", numero));
        // The RBO series counter now holds the number that was used.
        assertEquals(List.of(Integer.parseInt(numero)),
                valores("select numero from v_configseries where descripcion_corta = 'RBO' and serie = '0001'"));

        // Closes both windows and logs in again; the reassigned principal is disposed by the
        // after-each hook.
        cerrar();
        f = null;
        principal = Sesion.ingresar("ADMIN", "admin");
        // Login picks the open shift: Id_Turno is 2, and the collaborator's shift carries the new
        // settlement id and today's date in dd/MM/yyyy.
        assertEquals("2", frmLogin.Id_Turno);
        ETurnoColaborador turno = new Gutil().TurnoColaborador(frmLogin.Id_Persona).get(0);
        assertEquals(List.of(2, apertura.get(0), LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))),
                List.of(turno.getId_turno(), turno.getLiquidacionId(), turno.getFecha()));
    }

    @Test
    void rechazaUnaCajaQueNoExisteYLaAperturaSinImporte() throws Exception {
        Object antes = valores(LIQUIDACIONES).get(0);
        escribir(f, "txtIdCaja", "999");
        // Enter on an unknown register reports it at once; the concept is still resolved so that
        // the save is refused because of the register.
        tecla(campo(f, "txtIdCaja", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Nro de Caja no existe"));
        escribir(f, "txtImporteInicial", "100");
        escribir(f, "txtIdconcepto", "010");
        tecla(campo(f, "txtIdconcepto", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> texto(f, "txtConcepto").equals("APERTURA DE CAJA"));
        pulsar(f, "jButton4");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("No existe la caja 999"));

        escribir(f, "txtIdCaja", "1");
        // With register 1 restored, only the empty amount blocks the save.
        escribir(f, "txtImporteInicial", "");
        pulsar(f, "jButton4");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Ingrese el importe de apertura"));
        assertEquals(antes, valores(LIQUIDACIONES).get(0));
    }

    private static List<Object> valores(String sql, Object... parametros) throws Exception {
        // Values are appended row by row, column by column: a two-row, three-column result gives
        // six entries, and an empty result gives an empty list.
        ListTableModel t = new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
        List<Object> r = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            for (int c = 0; c < t.getColumnCount(); c++) {
                r.add(t.getValueAt(i, c));
            }
        }
        return r;
    }
}
