/*
 * Tests the dialog that records fuel vouchers under series 0001 of the VLC series configuration.
 * Login happens once for the class. Before each test, helpers in Vales create fresh persons and
 * two priced products. Each test opens the dialog blank or from a row of v_valesconsumo, fills the
 * header and lines through the fields, the keyboard and selector dialogs, then saves. It compares
 * the rows read back from the views, and the series number, with exact expected lists. The open
 * dialog lives in a field and is disposed after each test.
 */
package vista.gui.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;
import static soporte.Pantalla.pulsar;
import static soporte.Pantalla.tecla;
import static soporte.Pantalla.texto;
import static vista.gui.ventas.Vales.celda;
import static vista.gui.ventas.Vales.consulta;
import static vista.gui.ventas.Vales.detalle;
import static vista.gui.ventas.Vales.valores;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.gui.configuracion.frmNewCorrelativos;
import vista.gui.listados.frmListaUnidades;
import vista.gui.listados.frmListarClientes;
import vista.gui.mantenimiento.frmNewPersona;

/** Registro de vales de combustible (frmIngVales, comprobante VLC). */
class frmIngValesTest {

    private static final String EXITO = "Operación procesada exitosamente ...!!!";
    /**
     * Header columns in the order the expected lists use. id_cliente is cast to text to match the
     * string ids returned by Vales, and fec_emision is cast to date to compare with today's
     * java.sql.Date.
     */
    private static final String CABECERA = "select id_cliente::text, id_clientefactura, id_vendedor, vehiculo, placa, conductor,"
            + " kilometraje, concepto, imp_vale, imp_pendiente, id_moneda, fec_emision::date from v_valesconsumo"
            + " where serie_vale = '0001' and nro_vale = ?";
    /**
     * Lines ordered by item, flattened row by row into one list by valores.
     */
    private static final String LINEAS = "select item, id_producto, unidad, cantidad, precio, imp_total from v_detvalesconsumo"
            + " where id_vale = ? order by item";
    private String[] cliente;
    private String[] autorizado;
    private String[] diesel;
    private String[] gasolina;
    private frmIngVales v;

    @BeforeAll
    static void ingresar() throws Exception {
        Sesion.ingresar();
    }

    @BeforeEach
    void datos() throws Exception {
        cliente = Vales.persona("TRANSPORTES");
        autorizado = Vales.persona("JEFE DE FLOTA");
        diesel = Vales.producto("PETROLEO DIESEL", "12.50", true);
        gasolina = Vales.producto("GASOLINA 90", "15.00", false);
        // Clears messages so that assertions on Mensajes.TEXTOS, including the exact list in the
        // rejection test, only see this test's output.
        Mensajes.limpiar();
    }

    @AfterEach
    void cerrar() throws Exception {
        if (v != null) {
            SwingUtilities.invokeAndWait(v::dispose);
        }
    }

    @Test
    void grabaElValeConClienteAFacturarAutorizadoYLineasPorCodigoYPorSelector() throws Exception {
        String[] facturar = Vales.persona("EMPRESA MATRIZ");
        abrir();
        String numero = texto(v, "txtNumero");
        cliente(cliente);
        // F1 on the document field opens the client list for the invoiced client. Here that client
        // differs from the voucher's own client, which cliente() has already set.
        tecla(campo(v, "txtDocclientefac", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmListarClientes.class), "txtFiltrar", facturar[1]);
        Mensajes.esperar(() -> texto(v, "txtClientefac").equals(facturar[2])
                && campo(v, "cmbDireccionfac", JComboBox.class).getModel() instanceof ComboBoxDataModel d
                && facturar[0].equals(String.valueOf(d.getSelectedValue())));
        Vales.autorizado(v, autorizado);
        assertEquals(autorizado[2], texto(v, "txtNombAutoriz"));
        escribir(v, "txtVehiculo", "VOLVO FH");
        escribir(v, "txtPlaca", "C4X-781");
        escribir(v, "txtConductor", "PEDRO RAMOS");
        escribir(v, "txtKilometraje", "125300");
        escribir(v, "txtConcepto", "ABASTECIMIENTO RUTA NORTE");
        // Enter en el concepto abre una linea; el codigo escrito trae el producto con su unidad predeterminada
        tecla(campo(v, "txtConcepto", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> detalle(v).getRowCount() == 1);
        celda(v, 0, 1, diesel[0]);
        Mensajes.esperar(() -> diesel[1].equals(detalle(v).getValueAt(0, 2)) && "12.50".equals(detalle(v).getValueAt(0, 6)));
        unidad(0, "CJA");
        Mensajes.esperar(() -> "120.00".equals(detalle(v).getValueAt(0, 6)) && "CJA".equals(detalle(v).getValueAt(0, 3)));
        celda(v, 0, 4, "2");
        Vales.agregar(v, gasolina, "15.00");
        celda(v, 1, 4, "3");
        Mensajes.esperar(() -> texto(v, "txtImporteTotal").equals("285.00"));
        pulsar(v, "btnGrabar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains(EXITO));

        // Both the voucher amount and the pending amount equal 285.00 on a new voucher, in
        // currency 1, issued today.
        assertEquals(List.of(cliente[0], facturar[0], autorizado[0], "VOLVO FH", "C4X-781", "PEDRO RAMOS", "125300",
                "ABASTECIMIENTO RUTA NORTE", new BigDecimal("285.00"), new BigDecimal("285.00"), 1, Date.valueOf(LocalDate.now())),
                valores(CABECERA, numero));
        assertEquals(List.of(1, diesel[0], "CJA", new BigDecimal("2.0000"), new BigDecimal("120.0000"), new BigDecimal("240.00"),
                2, gasolina[0], "UND", new BigDecimal("3.0000"), new BigDecimal("15.0000"), new BigDecimal("45.00")),
                valores(LINEAS, id(numero)));
        // la serie queda en el numero grabado y la pantalla, limpia, ofrece el siguiente
        assertEquals(List.of(Integer.parseInt(numero)), valores("select numero from v_configseries where descripcion_corta = 'VLC'"));
        Mensajes.esperar(() -> texto(v, "txtNumero").equals(String.format("%07d", Integer.parseInt(numero) + 1)));
        assertEquals("", texto(v, "txtNombre"));
        assertEquals(0, detalle(v).getRowCount());
    }

    @Test
    void clienteNuevoDeFrmNewPersonaYAutorizadoPorSuCodigoGrabaConF5YF2Limpia() throws Exception {
        abrir();
        String numero = texto(v, "txtNumero");
        // Replaces the first character of Vales.MARCA with "1" to make a document number for the
        // person created here.
        String doc = "1" + Vales.MARCA.substring(1);
        SwingUtilities.invokeLater(() -> campo(v, "btnNewCliente", AbstractButton.class).doClick());
        frmNewPersona p = Pantalla.ventana(frmNewPersona.class);
        escribir(p, "txtDocumento", doc);
        escribir(p, "txtNombre", "maria torres");
        pulsar(p, "btnGrabar");
        Mensajes.esperar(() -> !p.isDisplayable());
        // The new person's id is read back by document, so that cliente() can check the invoiced
        // client and address against it.
        cliente(new String[]{consulta("select id_persona::text from tbl_persona where doc_persona = ?", doc)
            .getValueAt(0, 0).toString(), doc, "MARIA TORRES"});
        escribir(v, "txtIdAutoriz", autorizado[0]);
        tecla(campo(v, "txtIdAutoriz", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> texto(v, "txtNombAutoriz").equals(autorizado[2]));
        escribir(v, "txtConcepto", "VALE DE PRUEBA");
        Vales.agregar(v, gasolina, "15.00");
        // 10 × 15.00 gives the 150.00 checked below; F5 saves in place of the button.
        celda(v, 0, 4, "10");
        tecla(campo(v, "txtConcepto", Component.class), KeyEvent.VK_F5);
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains(EXITO));
        assertEquals(List.of("MARIA TORRES", new BigDecimal("150.00")),
                valores("select cliente, imp_vale from v_valesconsumo where serie_vale = '0001' and nro_vale = ?", numero));
        Mensajes.esperar(() -> texto(v, "txtNumero").equals(String.format("%07d", Integer.parseInt(numero) + 1)));

        escribir(v, "txtConcepto", "OTRO VALE");
        // A typed number is discarded by F2, which clears the concept and restores the next series
        // number.
        escribir(v, "txtNumero", "0000999");
        tecla(campo(v, "txtConcepto", Component.class), KeyEvent.VK_F2);
        Mensajes.esperar(() -> texto(v, "txtConcepto").isEmpty()
                && texto(v, "txtNumero").equals(String.format("%07d", Integer.parseInt(numero) + 1)));
    }

    @Test
    void editaElValeDesdeSuFilaQuitandoUnaLineaYCambiandoOtra() throws Exception {
        String numero = siguiente();
        int id = Vales.vale(numero, cliente, autorizado, diesel, gasolina);
        abrirFila(id);
        Mensajes.esperar(() -> detalle(v).getRowCount() == 2);
        assertEquals(cliente[2], texto(v, "txtNombre"));
        assertEquals(cliente[2], texto(v, "txtClientefac"));
        assertEquals("1500", texto(v, "txtKilometraje"));
        assertEquals(numero, texto(v, "txtNumero"));
        SwingUtilities.invokeAndWait(() -> detalle(v).setRowSelectionInterval(1, 1));
        pulsar(v, "btnQuitar");
        celda(v, 0, 4, "4");
        escribir(v, "txtKilometraje", "1620");
        pulsar(v, "btnGrabar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains(EXITO));

        // The id is unchanged, so the save updated the existing voucher in place and did not
        // create a new one.
        assertEquals(List.of(id, "1620", new BigDecimal("50.00")),
                valores("select id_vale, kilometraje, imp_vale from v_valesconsumo where serie_vale = '0001' and nro_vale = ?", numero));
        assertEquals(List.of(1, diesel[0], "UND", new BigDecimal("4.0000"), new BigDecimal("12.5000"), new BigDecimal("50.00")),
                valores(LINEAS, id));
        SwingUtilities.invokeAndWait(v::dispose);
        abrirFila(id);
        // Reopening from the saved row shows the single remaining line, with its quantity
        // formatted as "4.00".
        Mensajes.esperar(() -> detalle(v).getRowCount() == 1 && "4.00".equals(detalle(v).getValueAt(0, 4)));
    }

    @Test
    void copiaElValeAbiertoAUnoNuevoConOtroNumero() throws Exception {
        String numero = siguiente();
        int id = Vales.vale(numero, cliente, autorizado, gasolina);
        abrirFila(id);
        Mensajes.esperar(() -> detalle(v).getRowCount() == 1);
        clic(campo(v, "jLabel6", Component.class));
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Se copiaran los datos a la nueva pre-venta -" + numero));
        String nuevo = String.format("%07d", Integer.parseInt(numero) + 1);
        escribir(v, "txtNumero", nuevo);
        pulsar(v, "btnGrabar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains(EXITO));
        assertEquals(List.of(numero, "CONSUMO DE MAYO", nuevo, "CONSUMO DE MAYO"), valores("select nro_vale, concepto"
                + " from v_valesconsumo where id_cliente = ? order by nro_vale", Integer.valueOf(cliente[0])));
        assertEquals(List.of(1, gasolina[0], "UND", new BigDecimal("1.0000"), new BigDecimal("15.0000"), new BigDecimal("15.00")),
                valores(LINEAS, id(nuevo)));
    }

    @Test
    void cambiaElNumeroDelValeConFrmNewCorrelativos() throws Exception {
        abrir();
        int siguiente = Integer.parseInt(texto(v, "txtNumero")) + 5;
        clic(campo(v, "jLabel20", Component.class));
        frmNewCorrelativos c = Pantalla.ventana(frmNewCorrelativos.class);
        assertEquals("0001", texto(c, "txtSerie"));
        escribir(c, "txtNumero", String.valueOf(siguiente));
        pulsar(c, "btnGrabar");
        Mensajes.esperar(() -> texto(v, "txtNumero").equals(String.format("%07d", siguiente)));
        assertEquals(List.of(siguiente - 1), valores("select numero from v_configseries where descripcion_corta = 'VLC'"));
    }

    @Test
    void rechazaValeIncompletoSinLineasOConNumeroYaRegistrado() throws Exception {
        String numero = siguiente();
        Vales.vale(numero, Vales.persona("OTRO CLIENTE"), autorizado, gasolina);
        abrir();
        pulsar(v, "btnGrabar");
        assertEquals(List.of("Ingrese un concepto breve", "Ingrese datos en los campos obligatorios (*)...!!!"), Mensajes.TEXTOS);
        assertEquals("*", campo(v, "lblDocumento", javax.swing.JLabel.class).getText());
        assertEquals("*", campo(v, "lblAutorizado", javax.swing.JLabel.class).getText());
        cliente(cliente);
        escribir(v, "txtIdAutoriz", autorizado[0]);
        escribir(v, "txtConcepto", "SIN LINEAS");
        pulsar(v, "btnGrabar");
        Vales.agregar(v, gasolina, "15.00");
        celda(v, 0, 4, "1");
        escribir(v, "txtNumero", numero);
        pulsar(v, "btnGrabar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() == 6);
        assertEquals(List.of("El vale no tiene lineas con producto y cantidad", "Ya existe el vale 0001-" + numero),
                List.of(Mensajes.TEXTOS.get(3), Mensajes.TEXTOS.get(5)));
        assertEquals(0, consulta("select 1 from ventas.tbl_valesconsumo where id_cliente = ?", Integer.valueOf(cliente[0]))
                .getRowCount());
    }

    private void abrir() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            v = new frmIngVales(null, false);
            v.setVisible(true);
        });
        // Ready once the number is filled, the currency combo has its data model and the
        // exchange-rate label shows text.
        Mensajes.esperar(() -> !texto(v, "txtNumero").isEmpty() && campo(v, "cmbMoneda", JComboBox.class).getModel()
                instanceof ComboBoxDataModel && !campo(v, "txtTipoCambio", javax.swing.JLabel.class).getText().isEmpty());
    }

    /** Cliente por su documento; el cliente a facturar es el mismo, con su direccion. */
    private void cliente(String[] c) throws Exception {
        Vales.cliente(v, c);
        // Waits until the invoiced client equals the same person and the address combo's selected
        // value equals the person's id.
        Mensajes.esperar(() -> texto(v, "txtClientefac").equals(c[2])
                && campo(v, "cmbDireccionfac", JComboBox.class).getModel() instanceof ComboBoxDataModel d
                && c[0].equals(String.valueOf(d.getSelectedValue())));
    }

    /** Abre el vale con su fila de v_valesconsumo, la que le entrega la opcion "Editar vale". */
    private void abrirFila(int id) throws Exception {
        // Copies every column of the view's first row, in column order, into the list passed to
        // the three-argument constructor.
        ListTableModel t = consulta("select * from v_valesconsumo where id_vale = ?", id);
        ArrayList<Object> fila = new ArrayList<>();
        for (int c = 0; c < t.getColumnCount(); c++) {
            fila.add(t.getValueAt(0, c));
        }
        SwingUtilities.invokeAndWait(() -> {
            v = new frmIngVales(null, false, fila);
            v.setVisible(true);
        });
    }

    /** Doble clic en la unidad de la linea y eleccion de la unidad en el selector que abre. */
    private void unidad(int fila, String unidad) throws Exception {
        JTable t = detalle(v);
        SwingUtilities.invokeAndWait(() -> {
            // Moves to the unit column (3) and starts editing it; a double click on the editor
            // opens the unit list. stopCellEditing commits the chosen unit so that the line's
            // price can update.
            t.changeSelection(fila, 3, false, false);
            t.editCellAt(fila, 3);
        });
        clic(t.getEditorComponent());
        Pantalla.elegir(Pantalla.ventana(frmListaUnidades.class), "txtFiltrar", unidad);
        Mensajes.esperar(() -> unidad.equals(((javax.swing.text.JTextComponent) t.getEditorComponent()).getText()));
        SwingUtilities.invokeAndWait(() -> t.getCellEditor().stopCellEditing());
    }

    /** Doble clic (sin esperar: puede abrir un dialogo modal). */
    private static void clic(Component c) {
        // Click count 2 at point (1,1) of the component, queued on the event thread.
        SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                0, 1, 1, 2, false)));
    }

    /** El numero que sigue al ultimo de la serie VLC 0001. */
    private static String siguiente() throws Exception {
        // Reads the last number of series VLC plus one and pads it to seven digits, as the dialog
        // shows it.
        return String.format("%07d", (Integer) consulta("select numero + 1 from v_configseries where descripcion_corta = 'VLC'")
                .getValueAt(0, 0));
    }

    private static int id(String numero) throws Exception {
        // Throws if no voucher with that number exists in series 0001, since row 0 is read without
        // a check.
        return (Integer) consulta("select id_vale from v_valesconsumo where serie_vale = '0001' and nro_vale = ?", numero)
                .getValueAt(0, 0);
    }
}
