/*
 * Exercises the purchase registration window and its series dialog, then checks the rows a save
 * writes: header, line, series, stock entries and credit installments. Each test gets a unique
 * marca from System.nanoTime. Before each test, the setup inserts a supplier, a buyer person, a
 * product tracked by lots and series with its default unit, and an already registered series "REG"
 * plus marca, then logs in. registrar fills the whole window as a user would and returns the new
 * purchase id, and abrirFila reopens a purchase from its v_compras row. Actions that open another
 * window run through invokeLater, so the test thread stays free to catch that window with
 * Pantalla.ventana.
 */
package vista.gui.compras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;
import static soporte.Pantalla.pulsar;
import static soporte.Pantalla.tecla;
import static soporte.Pantalla.texto;

import TableModel.ComboBoxDataModel;
import TableModel.ListTableModel;
import com.toedter.calendar.JDateChooser;
import database.DataSet;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import util.Gutil;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmListarProveedores;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

/** Registro de compras (frmCompras) con las series de sus lineas (frmIngresoSeries, OpForm 1). */
class frmComprasTest {

    /**
     * Success text that grabarConLetras waits for before it returns.
     */
    private static final String EXITO = "Operación procesada exitosamente ...!!!";
    /**
     * Series of a purchase in list order, as triples of series, chassis and state.
     */
    private static final String SERIES = "select serie, nro_chasis, id_estado from v_serie_compra where id__compra = ? order by idx";
    /**
     * Total quantity this purchase put into the kardex. With no kardex rows, sum gives null rather
     * than 0.
     */
    private static final String STOCK = "select sum(cantidad) from almacen.tbl_kardex where tabla = 'compras.tbl_compras'"
            + " and id_documento = ?";
    /**
     * Installment amounts of the purchase's credit, in installment order.
     */
    private static final String LETRAS = "select l.imp_cuota from compras.tbl_letracompra l join compras.tbl_creditocompra c"
            + " on c.id_credito = l.id_credito where c.id__compra = ? order by l.nro_cuota";
    /**
     * Nine zero-padded digits taken from nanoTime modulo 10^9. For example, 12345678901234 gives
     * "678901234".
     */
    private final String marca = String.format("%09d", System.nanoTime() % 1000000000);
    /**
     * The last seven digits of marca, used as the document number and inside the buyer's document.
     */
    private final String numero = marca.substring(2);
    private String proveedor;
    private String responsable;
    private String producto;
    /**
     * The window under test. cerrar disposes it only when it has been set.
     */
    private frmCompras v;

    @BeforeEach
    void datos() throws Exception {
        // The supplier's document is "20" plus marca, which is how registrar and the F1 search
        // find it.
        proveedor = consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion, cliente_proveedor)"
                + " values (1, ?, ?, 'AV. COMPRAS 1', false) returning id_persona::text", "20" + marca, "PROVEEDOR " + marca)
                .getValueAt(0, 0).toString();
        responsable = consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon) values (1, ?, ?)"
                + " returning id_persona::text", "4" + numero, "COMPRADOR " + marca).getValueAt(0, 0).toString();
        // With gestiona_lotes and gestiona_series true, the window asks for a lot and for one
        // series per unit.
        producto = consulta("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,"
                + " id_empresa, gestiona_lotes, gestiona_series) values (?, ?, 'MOTO', '3', '1', 1, 1, true, true)"
                + " returning id_producto", "SL" + marca, "MOTO SERIADA " + marca).getValueAt(0, 0).toString();
        // The default unit is what makes a new line show UND, which agregarLinea waits for.
        consulta("insert into almacen.tbl_unidadventa (id_producto, id_unimed, valunidad, predeterminado, unidad_inventario)"
                + " values (?, 1, 1, true, true) returning 1", producto);
        // An already registered series for this product, used to trigger the duplicate series
        // rejection.
        consulta("insert into almacen.tbl_serie (id_producto, serie) values (?, ?) returning 1", producto, "REG" + marca);
        Sesion.ingresar();
        Mensajes.limpiar();
    }

    @AfterEach
    void cerrar() throws Exception {
        if (v != null) {
            SwingUtilities.invokeAndWait(v::dispose);
        }
    }

    @Test
    void compraAlCreditoConSeriesLoteYFleteSeGrabaEnteraConSusLetras() throws Exception {
        long id = registrar();
        // Only the checkbox state is asserted here. The row checks that follow read the database
        // directly.
        assertTrue(campo(v, "chkActualizaStock", AbstractButton.class).isEnabled(), "la compra siguiente puede mover stock");
        // 472 including IGV splits into a 400 base plus 72 IGV. The freight factor is 20 freight
        // over 2 units = 10, and the typed rate 3.80 is stored as 3.800.
        assertEquals(List.of(2, new BigDecimal("3.800"), 2, true, new BigDecimal("72.00"), new BigDecimal("472.00"),
                new BigDecimal("20.00"), new BigDecimal("10.0000"), responsable, "F001", Date.valueOf("2026-06-01")),
                valores("select id_moneda, tipo_cambio, id_tipocompra, credito, imp_igv, imp_total, imp_flete, imp_factor,"
                        + " id_responsable::text, serie, fec_documento::date from compras.tbl_compras where id__compra = ?", id));
        // The line keeps the lot, its expiry and 400.00, the amount before IGV.
        assertEquals(List.of(1, new BigDecimal("2.0000"), "L" + marca, Date.valueOf("2027-03-31"), new BigDecimal("400.00")),
                valores("select id_almacen, cantidad, lote, fec_vencimiento, imp_total from compras.tbl_detcompras"
                        + " where id__compra = ?", id));
        // Both series are stored with state 1.
        assertEquals(List.of("A" + marca, "CH-A" + marca, 1, "B" + marca, "CH-B" + marca, 1), valores(SERIES, id));
        assertEquals(List.of(new BigDecimal("2.0000")), valores(STOCK, id));
        // 472 split into two installments of 236.
        assertEquals(List.of(new BigDecimal("236.00"), new BigDecimal("236.00")), valores(LETRAS, id));
    }

    @Test
    void compraEditadaDesdeSuFilaCambiaRetiraYReactivaSeriesYRehaceSusLetras() throws Exception {
        long id = registrar();
        // Reopens the purchase from its row and waits for its line and its two series.
        abrirFila(id);
        assertEquals("PROVEEDOR " + marca, texto(v, "txtNombre"));
        // Writing the quantity 2 again opens the series dialog with the stored series.
        frmIngresoSeries s = abrirSeries("2");
        seleccionar(s, 0);
        // Loads row 0 into the edit fields, as the next assertion shows, and btnAdd then stores
        // the new number in its place.
        pulsar(s, "btnEditar");
        assertEquals("A" + marca, texto(s, "txtNroSerie"));
        escribir(s, "txtNroSerie", "E" + marca);
        pulsar(s, "btnAdd");
        seleccionar(s, 1);
        // jButton6 removes the selected series B, which drops the entered count to 1.0.
        pulsar(s, "jButton6");
        assertEquals("1.0", texto(s, "txtIngresados"));
        // jButton1 confirms the series and closes the dialog.
        pulsar(s, "jButton1");
        grabarConLetras("1");
        // Series A was renamed to E and keeps state 1, while the removed series B stays in the
        // list with state 7 instead of being deleted.
        assertEquals(List.of("E" + marca, "CH-A" + marca, 1, "B" + marca, "CH-B" + marca, 7), valores(SERIES, id));
        // The installments are rebuilt, so a single 472.00 replaces the two installments of
        // 236.00.
        assertEquals(List.of(new BigDecimal("472.00")), valores(LETRAS, id));
        // Stock is still 2 after the edit.
        assertEquals(List.of(new BigDecimal("2.0000")), valores(STOCK, id));
        // una sola linea (la misma, actualizada) y el responsable que tenia
        assertEquals(List.of(1L, responsable), valores("select count(*), min(id_responsable)::text from compras.tbl_compras c"
                + " join compras.tbl_detcompras d using (id__compra) where id__compra = ?", id));

        SwingUtilities.invokeAndWait(v::dispose);
        abrirFila(id);
        s = abrirSeries("2");
        seleccionar(s, 1);
        // Activar on the removed row brings the count back to 2.0 and, after saving, restores
        // state 1.
        pulsar(s, "Activar");
        assertEquals("2.0", texto(s, "txtIngresados"));
        pulsar(s, "jButton1");
        grabarConLetras("1");
        assertEquals(List.of("E" + marca, "CH-A" + marca, 1, "B" + marca, "CH-B" + marca, 1), valores(SERIES, id));
    }

    @Test
    void rechazaCompraIncompletaDeTotalDistintoSinLetrasConSerieYaRegistradaOSinResponsable() throws Exception {
        abrir();
        // Saving an empty form gives the first "obligatory fields" message.
        pulsar(v, "btnGrabar");
        // F1 in the document field opens the supplier list, where the supplier is chosen by its
        // document.
        tecla(campo(v, "txtDocProveedor", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmListarProveedores.class), "txtFiltrar", "20" + marca);
        esperarProveedor();
        escribir(v, "txtSerie", "F001");
        escribir(v, "txtNumero", numero);
        agregarLinea();
        frmIngresoSeries s = abrirSeries("1");
        // The registered series passes in the dialog, and it is rejected only when the purchase is
        // saved.
        serie(s, "REG" + marca);
        pulsar(s, "jButton1");
        lote();
        celda(0, 7, "118");
        // A declared total of 100 against a line of 118 gives the mismatch message.
        escribir(v, "txtTotalCompra", "100");
        pulsar(v, "btnGrabar");
        escribir(v, "txtTotalCompra", "118.00");
        SwingUtilities.invokeAndWait(() -> campo(v, "cmbTipoventa", JComboBox.class).setSelectedItem("CREDITO"));
        pulsar(v, "chkGenereLetras");
        // Saving on credit with installments opens the installments window. Leaving it with Salir
        // means no installments are generated.
        SwingUtilities.invokeLater(() -> campo(v, "btnGrabar", AbstractButton.class).doClick());
        pulsar(Pantalla.ventana(frmCanjecreditosCompras.class), "btnSalir");
        // Unticks the installments box, so the next save gets past that step.
        pulsar(v, "chkGenereLetras");
        pulsar(v, "btnGrabar");
        tecla(campo(v, "txtIdVendedor", Component.class), KeyEvent.VK_F1);
        // The vendor list is closed without a choice, so the purchase still has no responsible
        // person.
        frmListadoVendedores vendedores = Pantalla.ventana(frmListadoVendedores.class);
        SwingUtilities.invokeAndWait(vendedores::dispose);
        pulsar(v, "btnGrabar");
        // The messages are checked as one list, in the order they were raised.
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() == 5);
        assertEquals(List.of("Ingrese datos en los campos obligatorios (*)...!!!",
                "MONTO DE LA COMPRA INGRESADO NO COINCIDE CON TOTAL DE COMPRA CALCULADO \nVERIFIQUE EL MONTO QUE HA INGRESADO POR FAVOR !!!!! ",
                "La serie REG" + marca + " del producto " + producto + " ya esta registrada",
                "Seleccione el responsable de la compra", "Ingrese datos en los campos obligatorios (*)...!!!"), Mensajes.TEXTOS);
        // No purchase header was saved under this number.
        assertEquals(0, consulta("select 1 from compras.tbl_compras where nro_doc = ?", numero).getRowCount());
        // No kardex movement exists for the product.
        assertEquals(0, consulta("select 1 from almacen.tbl_kardex where id_producto = ?", producto).getRowCount());
    }

    @Test
    void seriesRechazaNumeroVacioRepetidoOMasDeLoRequeridoYNoReactivaNiQuitaSinSeleccion() throws Exception {
        abrir();
        agregarLinea();
        frmIngresoSeries s = abrirSeries("1");
        // btnAdd with an empty number gives "Ingrese el Nro.Serie".
        pulsar(s, "btnAdd");
        // Adds the series through the toolbar Agregar button.
        serie(s, "D" + marca, "btnAgregar");
        // The same number again gives the duplicate message.
        serie(s, "D" + marca);
        // A quantity of 1 is already covered, so a further series is refused.
        serie(s, "X" + marca);
        seleccionar(s, 0);
        // Activar on a row that is already active gives the "esta Activo" message.
        pulsar(s, "Activar");
        SwingUtilities.invokeAndWait(() -> campo(s, "tblGridSeries", JTable.class).clearSelection());
        // With nothing selected, removal shows the confirmation text and then the no-selection
        // message, as the expected list shows.
        pulsar(s, "jButton6");
        assertEquals(List.of("Ingrese el Nro.Serie", "El Nro.Serie ya se encuentra en la lista",
                "Las series requeridas se han ingresados en su totalidad", "El Item seleccionado esta Activo",
                "Está de quitar el registro seleccionado.\n¿Desea continuar?",
                "No selecionado ningun registro de la Lista\nde series seleccionadas "), Mensajes.TEXTOS);
        // ModelSeries is a static model on frmCompras, so the test reads it directly. It still
        // holds one series.
        assertEquals(1, frmCompras.ModelSeries.getRowCount());
        assertEquals("1.0", texto(s, "txtIngresados"));
        pulsar(s, "jButton1");
        // After the series dialog closes, the lot window appears and is left with Salir.
        pulsar(Pantalla.ventana(frmNewLoteCompras.class), "btnSalir");
    }

    /**
     * Registra con la pantalla una compra al credito en dolares del 01/06/2026: proveedor por su documento, responsable
     * elegido, factura F001, una linea de 2 unidades a 472 con IGV, almacen 1, 2 series, lote, flete 20, actualiza stock
     * y 2 letras.
     */
    private long registrar() throws Exception {
        abrir();
        escribir(v, "txtDocProveedor", "20" + marca);
        // Enter in the document field loads the supplier, and esperarProveedor waits for its name
        // and addresses.
        tecla(campo(v, "txtDocProveedor", Component.class), KeyEvent.VK_ENTER);
        esperarProveedor();
        tecla(campo(v, "txtIdVendedor", Component.class), KeyEvent.VK_F1);
        // The buyer is picked from the vendor list by the name inserted in the setup.
        Pantalla.elegir(Pantalla.ventana(frmListadoVendedores.class), "TxtFiltrar", "COMPRADOR " + marca);
        Mensajes.esperar(() -> texto(v, "txtResponsable").equals("COMPRADOR " + marca));
        escribir(v, "txtSerie", "F001");
        escribir(v, "txtNumero", numero);
        escribir(v, "txtTipoCambio", "3.80");
        // All of these are changed on the event thread in one task. doClick toggles each box from
        // its current state.
        SwingUtilities.invokeAndWait(() -> {
            campo(v, "cmbTipoventa", JComboBox.class).setSelectedItem("CREDITO");
            campo(v, "cmbMoneda", JComboBox.class).setSelectedItem("DOLARES AMERICANOS");
            campo(v, "txtFechaCompra", JDateChooser.class).setDate(Date.valueOf("2026-06-01"));
            campo(v, "chkActualizaStock", AbstractButton.class).doClick();
            campo(v, "chkGenereLetras", AbstractButton.class).doClick();
        });
        agregarLinea();
        frmIngresoSeries s = abrirSeries("2");
        serie(s, "A" + marca);
        serie(s, "B" + marca);
        assertEquals("2.0", texto(s, "txtIngresados"));
        pulsar(s, "jButton1");
        lote();
        // Writes 472 into column 7 of the line. The wait below checks that the window's computed
        // total reaches 472.00.
        celda(0, 7, "472");
        escribir(v, "txtMontoFlete", "20");
        // Enter in the freight field recomputes the factor: 20 freight over 2 units gives 10.0.
        tecla(campo(v, "txtMontoFlete", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> texto(v, "txtFactor").equals("10.0") && texto(v, "txtTotal").equals("472.00"));
        // The declared total must match the computed one, or saving shows the mismatch message.
        escribir(v, "txtTotalCompra", "472.00");
        grabarConLetras("2");
        // The id is found by document number and supplier. The cast to Long matches the type this
        // id column comes back as.
        return (Long) consulta("select id__compra from compras.tbl_compras where nro_doc = ? and id_proveedor = ?::int", numero,
                proveedor).getValueAt(0, 0);
    }

    private void abrir() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // No owner and not modal, so the test thread can keep driving the window.
            v = new frmCompras(null, false);
            v.setVisible(true);
        });
    }

    /** Abre la compra con su fila de v_compras (la que le pasa su listado) y espera su detalle y sus series. */
    private void abrirFila(long id) throws Exception {
        // Copied into an ArrayList because that is the type this constructor takes.
        ArrayList<Object> fila = new ArrayList<>(valores("select * from v_compras where id__compra = ?", id));
        SwingUtilities.invokeAndWait(() -> {
            v = new frmCompras(null, false, fila);
            v.setVisible(true);
        });
        // Waits for the single line and for both series in the static ModelSeries.
        Mensajes.esperar(() -> detalle().getRowCount() == 1 && frmCompras.ModelSeries.getRowCount() == 2);
    }

    private void esperarProveedor() throws Exception {
        // The address combo gets a ComboBoxDataModel once the supplier's addresses are loaded.
        Mensajes.esperar(() -> texto(v, "txtNombre").equals("PROVEEDOR " + marca)
                && campo(v, "cmbDireccion", JComboBox.class).getModel() instanceof ComboBoxDataModel);
    }

    /** Agrega el producto con el boton Agregar y su selector, espera su unidad predeterminada y le pone el almacen 1. */
    private void agregarLinea() throws Exception {
        // invokeLater, because the click opens the product picker that the test then handles.
        SwingUtilities.invokeLater(() -> campo(v, "btnAgregar", AbstractButton.class).doClick());
        Pantalla.elegir(Pantalla.ventana(frmListadoProductos.class), "txtFiltrar", "SL" + marca);
        Mensajes.esperar(() -> detalle().getRowCount() == 1 && "UND".equals(detalle().getValueAt(0, 4)));
        // Column 1 of the line is set to warehouse 1.
        celda(0, 1, "1");
    }

    /** Escribe la cantidad de la linea y devuelve la ventana de series que se abre. */
    private frmIngresoSeries abrirSeries(String cantidad) throws Exception {
        // Column 6 holds the quantity. On this series-tracked product, entering it opens the
        // series dialog.
        celda(0, 6, cantidad);
        return Pantalla.ventana(frmIngresoSeries.class);
    }

    /** Edita una celda del detalle como una persona: la elige, escribe y termina la edicion (puede abrir un dialogo). */
    private void celda(int fila, int columna, String valor) {
        // Runs later on the event thread. Stopping the edit may open a modal dialog, and waiting
        // for this task would block the test until that dialog closed.
        SwingUtilities.invokeLater(() -> {
            JTable t = detalle();
            t.changeSelection(fila, columna, false, false);
            t.editCellAt(fila, columna);
            ((JTextComponent) t.getEditorComponent()).setText(valor);
            t.getCellEditor().stopCellEditing();
        });
    }

    private void serie(frmIngresoSeries s, String nro) throws Exception {
        serie(s, nro, "btnAdd");
    }

    /** Escribe la serie con su chasis y años y la agrega con el boton dado (el de la linea o Agregar de la barra). */
    private void serie(frmIngresoSeries s, String nro, String boton) throws Exception {
        escribir(s, "txtNroSerie", nro);
        escribir(s, "txtNroChasis", "CH-" + nro);
        escribir(s, "txtAnioModelo", "2025");
        escribir(s, "txtAnioFabricacion", "2024");
        pulsar(s, boton);
    }

    private static void seleccionar(frmIngresoSeries s, int fila) throws Exception {
        SwingUtilities.invokeAndWait(() -> campo(s, "tblGridSeries", JTable.class).setRowSelectionInterval(fila, fila));
    }

    private void lote() throws Exception {
        frmNewLoteCompras l = Pantalla.ventana(frmNewLoteCompras.class);
        escribir(l, "txtLote", "L" + marca);
        // The expiry date is set on the event thread, and the lot name is marca-based so that the
        // line check can find it.
        SwingUtilities.invokeAndWait(() -> campo(l, "txtFecVencimiento", JDateChooser.class).setDate(Date.valueOf("2027-03-31")));
        pulsar(l, "btnAceptar");
    }

    /** Graba: en el canje por letras genera las letras pedidas, las acepta y espera el aviso de exito. */
    private void grabarConLetras(String letras) throws Exception {
        // invokeLater, because saving opens the modal installments window.
        SwingUtilities.invokeLater(() -> campo(v, "btnGrabar", AbstractButton.class).doClick());
        frmCanjecreditosCompras c = Pantalla.ventana(frmCanjecreditosCompras.class);
        escribir(c, "txtNroLetras", letras);
        pulsar(c, "btnGenerar");
        pulsar(c, "btnAceptar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains(EXITO));
        // Clears the messages so that later checks start with an empty list.
        Mensajes.limpiar();
    }

    private JTable detalle() {
        return campo(v, "tblGridDetalle", JTable.class);
    }

    /** Los valores de todas las filas de la consulta, fila tras fila. */
    private static List<Object> valores(String sql, Object... parametros) throws Exception {
        // Flattens the result row by row. An empty result gives an empty list.
        ListTableModel t = consulta(sql, parametros);
        List<Object> r = new ArrayList<>();
        for (int i = 0; i < t.getRowCount(); i++) {
            for (int c = 0; c < t.getColumnCount(); c++) {
                r.add(t.getValueAt(i, c));
            }
        }
        return r;
    }

    private static ListTableModel consulta(String sql, Object... parametros) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
    }
}
