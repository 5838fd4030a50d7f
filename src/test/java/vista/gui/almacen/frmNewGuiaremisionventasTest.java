/*
 * Exercises the dispatch-guide window in three ways: opened from the menu, and opened directly
 * with op 3 (a sale) or op 4 (a pedido) data lists. Each test seeds its own products, series, sale
 * or pedido rows through Datos. It fills in the addressee, carrier and seller through the same
 * keys a user would press, then saves through grabarEImprimir. The report viewer's text and the
 * database rows, stock and series states are then checked. The client and carrier are inserted
 * once for the class and are shared by all tests. pantalla and principal are disposed after each
 * test whenever a test set them.
 */
package vista.gui.almacen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;
import static soporte.Pantalla.tecla;
import static soporte.Pantalla.texto;
import static vista.gui.almacen.Datos.MARCA;
import static vista.gui.almacen.Datos.consulta;
import static vista.gui.almacen.Datos.valor;

import Components.ComboBox.ComboBoxModel;
import Components.Ireport.JasperView;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import net.sf.jasperreports.engine.JRPrintText;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;
import vista.gui.almacen.listado.frmSelectAlmacenDestino;
import vista.gui.listados.frmListarClientes;
import vista.gui.listados.frmSearchTransportista;
import vista.gui.ventas.listados.frmSeriesProductosVentas;

/**
 * Guias de remision: nueva desde el menu (con su transportista, vendedor, series y traslado), de una venta (op 3) y de
 * un pedido (op 4), como las abre la pantalla de comprobantes pendientes; y lo que la pantalla no deja grabar.
 */
class frmNewGuiaremisionventasTest {

    /**
     * Message the window shows whenever a save is refused for quantity or stock reasons. Several
     * tests expect it in Mensajes.TEXTOS.
     */
    private static final String NO_GRABO = "No se grabo la guia de remision";
    /**
     * Both arrays hold {id, document, name}. cliente also serves as the seller, and its id is used
     * as id_vendedor in the seeded sale and pedido.
     */
    private static String[] cliente, transportista;
    private frmNewGuiaremisionventas pantalla;
    private VentanaPrincipal principal;

    @BeforeAll
    static void datos() throws Exception {
        cliente = persona("45" + MARCA, "CLIENTE GUIA " + MARCA);
        // The carrier's document is MARCA with its first character replaced by 9. The same suffix
        // of MARCA also forms the licence and the plate that transportistaConF1 and the print
        // check expect.
        String doc = "9" + MARCA.substring(1);
        transportista = new String[]{valor("insert into ventas.tbl_transportista (id_empresa, nro_documento, nombre, nro_licencia,"
                + " placa) values (1, ?, ?, 'Q' || ?, 'T2-' || ?) returning id_transportista", doc, "TRANSPORTES " + MARCA, MARCA,
                MARCA.substring(4)).toString(), doc, "TRANSPORTES " + MARCA};
    }

    @BeforeEach
    void ingresar() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
    }

    @AfterEach
    void cerrar() throws Exception {
        // Only some tests set principal, since the op 3 and op 4 tests open the guide without the
        // menu, so each field is checked for null before disposing.
        if (pantalla != null) {
            SwingUtilities.invokeAndWait(pantalla::dispose);
        }
        if (principal != null) {
            SwingUtilities.invokeAndWait(principal::dispose);
        }
    }

    @Test
    void laGuiaNuevaSaleDelAlmacenConSuTransportistaYSeImprime() throws Exception {
        String[] arroz = Datos.producto("ARROZ GUIA", false, 10);
        // Predicts the next guide number from the T001 counter for comprobante 9, padded to 7
        // digits. A counter at 41 gives "0000042", which must match txtNumero and must be the
        // counter's value after saving.
        Object numero = valor("select lpad((numero + 1)::text, 7, '0') from tbl_series where id_comprobante = 9 and serie = 'T001'");
        abrirDesdeMenu();
        assertEquals(numero, texto(pantalla, "txtNumero"));
        destinatario();
        transportistaConF1();
        vendedor();
        Datos.agregar(pantalla, arroz);
        // The unit column shows "Unid/Med" until the product's unit has been loaded. Setting the
        // quantity earlier could act on a row that is not ready yet.
        Mensajes.esperar(() -> !"Unid/Med".equals(Datos.detalle(pantalla).getValueAt(0, 5)));
        cantidad(0, "3");
        List<String> impreso = grabarEImprimir();
        // The printed page must contain the number, the addressee, the carrier line with licence
        // and plate, the product, the quantity 3.00 and the source warehouse. The full list of
        // texts is the failure message.
        assertTrue(impreso.containsAll(List.of("N° T001-" + numero, cliente[1] + " - " + cliente[2],
                transportista[1] + " - " + transportista[2] + "  Licencia Q" + MARCA + "  Placa T2-" + MARCA.substring(4), arroz[2],
                "3.00", "ALMACEN PRINCIPAL")), impreso.toString());

        assertEquals(1, consulta("select 1 from ventas.tbl_guiaremisionventa g join ventas.tbl_detguiaremisionventa d"
                + " on d.id_guia = g.id_guia where g.serie = 'T001' and g.numero = ? and g.id_cliente = ? and g.id_transportista = ?"
                + " and g.placa = ? and g.id_motivo = 1 and g.id_vendedor = ? and d.id_producto = ? and d.cantidad = 3", numero,
                cliente[0], Integer.valueOf(transportista[0]), "T2-" + MARCA.substring(4), cliente[0], arroz[0]).getRowCount());
        // The product starts with 10 units in warehouse 1, and the guide for 3 leaves 7.
        assertEquals("7", Datos.stock(1, arroz[0]));
        assertEquals(Integer.valueOf(numero.toString()), valor("select numero from tbl_series where id_comprobante = 9 and serie = 'T001'"));
    }

    @Test
    void lasSeriesSeEligenSinRepetirseYSeQuitanEnSuSelectorYSalenConLaGuia() throws Exception {
        String[] moto = Datos.producto("MOTO GUIA", true, 3);
        // Three available series are added for a product that has 3 units.
        Object[] series = {serie(moto, "SA" + MARCA), serie(moto, "SB" + MARCA), serie(moto, "SC" + MARCA)};
        abrirDesdeMenu();
        destinatario();
        transportistaConF1();
        vendedor();
        Datos.agregar(pantalla, moto);
        // Editing the quantity cell to 2 opens the series selector. The edit is queued so this
        // thread can wait for that window.
        SwingUtilities.invokeLater(() -> Datos.celda(pantalla, 0, 6, "2"));
        frmSeriesProductosVentas selector = Pantalla.ventana(frmSeriesProductosVentas.class);
        JTable disponibles = campo(selector, "tblGridSeries", JTable.class);
        JTable elegidas = campo(selector, "tblGridSeries_Select", JTable.class);
        Mensajes.esperar(() -> disponibles.getRowCount() == 3);
        // Row 0 is pressed twice, and the second press gives the duplicate message. Row 1 fills
        // the required 2. Row 2 is then refused with the "totalidad" message, which leaves SA and
        // SB chosen.
        for (int fila : new int[]{0, 0, 1, 2}) {
            presionar(disponibles, fila);
            Pantalla.pulsar(selector, "btnAgregar");
        }
        assertEquals(List.of("El registro seleccionado ya esta en la lista", "Las series requeridas se han ingresados en su totalidad"),
                Mensajes.TEXTOS);
        assertEquals("2.0", texto(selector, "txtIngresados"));
        // Removing the first chosen series (SA) and adding row 2 (SC) must leave SB and SC, in
        // that order.
        presionar(elegidas, 0);
        Pantalla.pulsar(selector, "btnQuitar");
        presionar(disponibles, 2);
        Pantalla.pulsar(selector, "btnAgregar");
        assertEquals(List.of("SB" + MARCA, "SC" + MARCA), List.of(elegidas.getValueAt(0, 1), elegidas.getValueAt(1, 1)));
        // The selector is closed through this button. The guide keeps the chosen series in the
        // static ModelSeries, which must then hold two rows.
        Pantalla.pulsar(selector, "jButton1");
        Mensajes.esperar(() -> frmNewGuiaremisionventas.ModelSeries.getRowCount() == 2);
        grabarEImprimir();

        // The unused SA stays in state 1, while SB and SC move to state 18 once the guide is
        // saved. The next query checks that both are linked to the guide.
        assertEquals(List.of(1, 18, 18), List.of(estado(series[0]), estado(series[1]), estado(series[2])));
        assertEquals(2, consulta("select 1 from ventas.tbl_serieguia sg join ventas.tbl_detguiaremisionventa d on d.id_guia = sg.id_guia"
                + " where d.id_producto = ? and sg.id_serie in (?, ?)", moto[0], series[1], series[2]).getRowCount());
        // Stock goes from 3 to 1 after two series leave.
        assertEquals("1", Datos.stock(1, moto[0]));
    }

    @Test
    void conEmisorElectronicoLaGuiaGrabadaSeEnviaASunat() throws Exception {
        // Starts the support services and turns the company flag on before logging in again, so
        // the window sees the new setting. The finally block turns the flag off and stops the
        // services even when an assertion fails.
        soporte.Servicios.iniciar();
        consulta("update tbl_empresa set emisor_electronico = true returning 1");
        try {
            Sesion.ingresar();
            Mensajes.limpiar();
            String[] sal = Datos.producto("SAL GUIA", false, 5);
            abrirDesdeMenu();
            String numero = texto(pantalla, "txtNumero");
            destinatario();
            transportistaConF1();
            vendedor();
            Datos.agregar(pantalla, sal);
            Mensajes.esperar(() -> !"Unid/Med".equals(Datos.detalle(pantalla).getValueAt(0, 5)));
            cantidad(0, "2");
            // The viewer is closed without reading it. The sending step is checked through its
            // message and the stored status.
            SwingUtilities.invokeLater(() -> campo(pantalla, "btnAceptar", AbstractButton.class).doClick());
            JasperView visor = Pantalla.ventana(JasperView.class);
            SwingUtilities.invokeAndWait(visor::dispose);
            Mensajes.esperar(() -> Mensajes.TEXTOS.stream().anyMatch(t -> t.contains("ha sido aceptada")));
            assertEquals("ACEPTADO", valor("select status from ventas.tbl_guiaremisionventa where serie = 'T001' and numero = ?", numero));
        } finally {
            consulta("update tbl_empresa set emisor_electronico = false returning 1");
            soporte.Servicios.parar();
        }
    }

    @Test
    void elTrasladoEntreAlmacenesPideElDestino() throws Exception {
        String[] ladrillo = Datos.producto("LADRILLO GUIA", false, 10);
        // The destination warehouse is new and empty. After the transfer it is still expected to
        // report "0" stock, while warehouse 1 drops from 10 to 6.
        Object destino = valor("insert into almacen.tbl_almacen (id_empresa, id_sucursal, descripcion) values (1, 1, ?)"
                + " returning id_almacen", "DESTINO GUIA " + MARCA);
        abrirDesdeMenu();
        destinatario();
        transportistaConF1();
        vendedor();
        SwingUtilities.invokeAndWait(() -> campo(pantalla, "cmbMotivo", JComboBox.class).setSelectedItem("TRASLADO ENTRE ALMACENES(3)"));
        Datos.agregar(pantalla, ladrillo);
        cantidad(0, "4");
        SwingUtilities.invokeLater(() -> campo(pantalla, "btnAceptar", AbstractButton.class).doClick());
        // Saving with this motive opens the destination picker, where the new warehouse is chosen
        // by its description.
        Pantalla.elegir(Pantalla.ventana(frmSelectAlmacenDestino.class), "txtFiltrar", "DESTINO GUIA " + MARCA);
        Datos.cerrarImpreso();

        assertEquals(1, consulta("select 1 from ventas.tbl_guiaremisionventa where id_motivo = 3 and id_almdestino = ?"
                + " and id_almacen = 1", destino).getRowCount());
        assertEquals("6", Datos.stock(1, ladrillo[0]));
        assertEquals("0", Datos.stock((Integer) destino, ladrillo[0]));
    }

    @Test
    void laGuiaDeUnaVentaLlevaLoPendienteConSusSeriesYNoPasaDeLoVendido() throws Exception {
        String[] azucar = Datos.producto("AZUCAR GUIA", false, 10);
        String[] moto = Datos.producto("MOTOCARGA GUIA", true, 3);
        Object serie = serie(moto, "SV" + MARCA);
        String documento = "G" + MARCA.substring(5);
        // A sale is seeded with two lines, 4 of the plain product and 1 of the serial product. The
        // series is tied to item 2, which is the serial line.
        Object venta = valor("insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion,"
                + " numdoc_facturacion, id_cliente, id_moneda, id_tipoventa, imp_total, id_vendedor) values (1, 1, 1, ?, ?, ?, 1, 1,"
                + " 30, ?) returning id_facturacion", documento, MARCA, cliente[0], cliente[0]);
        linea(venta, 1, azucar, 4);
        linea(venta, 2, moto, 1);
        consulta("insert into ventas.tbl_serieventa (id_facturacion, id_sucursal, id_serie, id_producto, id_unidad, id_almacen, item)"
                + " values (?, 1, ?, ?, ?, 1, 2) returning 1", venta, serie, moto[0], Integer.valueOf(moto[3]));
        // Opens the guide as the pending-documents window does, with op 3, the sale reference "1-"
        // + id and a trailing "3". It then waits for both lines and the one series.
        abrir("3", "1-" + venta, "3");
        Mensajes.esperar(() -> Datos.detalle(pantalla).getRowCount() == 2 && frmNewGuiaremisionventas.ModelSeries.getRowCount() == 1);
        assertEquals(cliente[2], texto(pantalla, "txtCliente"));
        assertEquals("FAC " + documento + "-" + MARCA, texto(pantalla, "txtDocreferencia"));
        assertEquals(cliente[2], texto(pantalla, "txtVendedor"));
        transportistaConEnter();

        // 5 is more than the 4 sold, so saving must be refused. Resetting it to 4 lets the save go
        // through.
        cantidad(0, "5");
        Pantalla.pulsar(pantalla, "btnAceptar");
        assertEquals(List.of(NO_GRABO), Mensajes.TEXTOS);
        cantidad(0, "4");
        grabarEImprimir();

        assertEquals(2, consulta("select 1 from ventas.tbl_guiaremisionventa g join ventas.tbl_detguiaremisionventa d"
                + " on d.id_guia = g.id_guia where g.id_facturacion = ? and g.id_sucursalfac = 1", venta).getRowCount());
        // Stock falls 10 to 6 and 3 to 2, and the sold series moves to state 18.
        assertEquals(List.of("6", "2"), List.of(Datos.stock(1, azucar[0]), Datos.stock(1, moto[0])));
        assertEquals(18, estado(serie));

        // guiada entera, la venta ya no tiene que guiar
        SwingUtilities.invokeAndWait(pantalla::dispose);
        Mensajes.limpiar();
        abrir("3", "1-" + venta, "3");
        Mensajes.esperar(() -> !pantalla.isVisible());
        assertEquals(List.of("El docuemnto de venta \nno tiene guias pendientes por generar"), Mensajes.TEXTOS);
    }

    @Test
    void laGuiaDeUnPedidoLlevaSusLineas() throws Exception {
        String[] cemento = Datos.producto("CEMENTO GUIA", false, 10);
        // The pedido has a gross of 12, a discount of 2 and a total of 10. The guide must copy
        // these as imp_bruto 12 and imp_neto 10.
        Object pedido = valor("insert into ventas.tbl_cotizapreventa (id_sucursal, id_empresa, id_comprobante, serie, numero,"
                + " id_cliente, id_vendedor, id_moneda, id_tipoventa, imp_bruto, imp_dscto, imp_total, preventa) values (1, 1, 1, 'P' || ?,"
                + " ?, ?, ?, 1, 1, 12, 2, 10, true) returning id_cotizapreventa", MARCA.substring(5), MARCA, cliente[0], cliente[0]);
        consulta("insert into ventas.tbl_detcotizapreventa (id_cotizapreventa, id_sucursal, item, id_producto, descripcion,"
                + " id_almacen, unidad, id_unidadventa, cantidad, precio, importe) values (?, 1, 1, ?, ?, 1, 'UND', ?, 2, 5, 10)"
                + " returning 1", pedido, cemento[0], cemento[2], Integer.valueOf(cemento[3]));
        abrir("4", pedido.toString(), null);
        Mensajes.esperar(() -> Datos.detalle(pantalla).getRowCount() == 1);
        // The quantity cell may hold 2.0 or similar. The regex strips the trailing ".0", so it
        // compares as "2".
        assertEquals("2", Datos.detalle(pantalla).getValueAt(0, 6).toString().replaceAll("\\.0+$", ""));
        transportistaConEnter();
        grabarEImprimir();

        assertEquals(1, consulta("select 1 from ventas.tbl_guiaremisionventa where id_cotizapreventa = ? and id_cliente = ?"
                + " and imp_bruto = 12 and imp_neto = 10", pedido, cliente[0]).getRowCount());
        assertEquals("8", Datos.stock(1, cemento[0]));
    }

    /**
     * Each press of Aceptar is made with one more piece missing. The six expected messages follow
     * the presses in order: no addressee, no carrier, no seller, no lines, quantity 0, and then 11
     * against a stock of 10. Nothing is written and the stock stays at 10.
     */
    @Test
    void sinDestinatarioTransportistaVendedorCantidadOStockNoSeGraba() throws Exception {
        String[] yeso = Datos.producto("YESO GUIA", false, 10);
        abrirDesdeMenu();
        Pantalla.pulsar(pantalla, "btnAceptar");
        destinatario();
        Pantalla.pulsar(pantalla, "btnAceptar");
        transportistaConF1();
        Pantalla.pulsar(pantalla, "btnAceptar");
        vendedor();
        Pantalla.pulsar(pantalla, "btnAceptar");
        Datos.agregar(pantalla, yeso);
        Pantalla.pulsar(pantalla, "btnAceptar");
        cantidad(0, "11");
        Pantalla.pulsar(pantalla, "btnAceptar");
        assertEquals(List.of("Seleccione el distinatario", "Seleccione el transportista", "Seleccione el vendedor", NO_GRABO,
                "Una de las cantidades del detalle de la guia es '0'\n verifique que este correctamente ingresados", NO_GRABO),
                Mensajes.TEXTOS);
        assertEquals(0, consulta("select 1 from ventas.tbl_detguiaremisionventa where id_producto = ?", yeso[0]).getRowCount());
        assertEquals("10", Datos.stock(1, yeso[0]));
    }

    /**
     * Ready once the series field shows T001. This is the series the number and counter checks
     * use.
     */
    private void abrirDesdeMenu() throws Exception {
        principal = Sesion.ingresar("ADMIN", "admin");
        SwingUtilities.invokeLater(() -> Sesion.opcion(principal, "Guía de remisión").doClick());
        pantalla = Pantalla.ventana(frmNewGuiaremisionventas.class);
        Mensajes.esperar(() -> texto(pantalla, "txtSerie").equals("T001"));
    }

    /** Abre la guia como la pantalla de comprobantes pendientes (op 3) o con un pedido (op 4). */
    private void abrir(String op, String documento, String ultimo) throws Exception {
        // The data list's positions are read by the window's constructor. The optional last entry
        // is appended only for op 3.
        ArrayList<Object> data = new ArrayList<>(List.of(op, "0", "T001", "1", "20", "9", documento, "GuiaRemision"));
        if (ultimo != null) {
            data.add(ultimo);
        }
        // A one-element array lets the event-thread lambda hand the new window back to this
        // thread, which polls until it is set.
        frmNewGuiaremisionventas[] guia = new frmNewGuiaremisionventas[1];
        SwingUtilities.invokeLater(() -> {
            guia[0] = new frmNewGuiaremisionventas(null, true, data);
            guia[0].setVisible(true);
        });
        Mensajes.esperar(() -> guia[0] != null);
        pantalla = guia[0];
    }

    private void destinatario() throws Exception {
        // F1 opens the client list. After the pick, the address combo must hold exactly one entry,
        // the single address that persona inserts.
        tecla(campo(pantalla, "txtDoccliente", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmListarClientes.class), "txtFiltrar", cliente[1]);
        Mensajes.esperar(() -> campo(pantalla, "cmbDireccion", JComboBox.class).getModel() instanceof ComboBoxModel m
                && m.getSize() == 1);
        assertEquals(cliente[2], texto(pantalla, "txtCliente"));
    }

    private void transportistaConF1() throws Exception {
        tecla(campo(pantalla, "txtDoctransportista", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmSearchTransportista.class), "txtFiltrar", transportista[1]);
        Mensajes.esperar(() -> texto(pantalla, "txtTransportista").equals(transportista[2]));
        // Picking the carrier through F1 must also fill the plate from its row.
        assertEquals("T2-" + MARCA.substring(4), texto(pantalla, "txtNroplaca"));
    }

    private void transportistaConEnter() throws Exception {
        // Here the carrier is found by typing its document and pressing Enter instead of using the
        // list.
        escribir(pantalla, "txtDoctransportista", transportista[1]);
        tecla(campo(pantalla, "txtDoctransportista", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> texto(pantalla, "txtTransportista").equals(transportista[2]));
    }

    private void vendedor() throws Exception {
        escribir(pantalla, "txtDocvendedor", cliente[1]);
        tecla(campo(pantalla, "txtDocvendedor", Component.class), KeyEvent.VK_ENTER);
        Mensajes.esperar(() -> texto(pantalla, "txtVendedor").equals(cliente[2]));
    }

    /** Escribe la cantidad de la linea como una persona: la elige y edita su celda. */
    private void cantidad(int fila, String cantidad) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The row is selected before its column 6 cell is edited, so handlers that read the
            // selected row see this line.
            Datos.detalle(pantalla).setRowSelectionInterval(fila, fila);
            Datos.celda(pantalla, fila, 6, cantidad);
        });
    }

    /** Graba, espera el impreso de la guia, lo cierra y devuelve sus textos. */
    private List<String> grabarEImprimir() throws Exception {
        // Queued so this thread can wait for the report viewer that saving opens. The text
        // elements of page 1 are collected before the viewer is closed. A successful save must
        // also hide the guide and end with the success message.
        SwingUtilities.invokeLater(() -> campo(pantalla, "btnAceptar", AbstractButton.class).doClick());
        JasperView visor = Pantalla.ventana(JasperView.class);
        List<String> textos = visor.getPrint().getPages().get(0).getElements().stream().filter(JRPrintText.class::isInstance)
                .map(e -> ((JRPrintText) e).getFullText()).toList();
        SwingUtilities.invokeAndWait(visor::dispose);
        assertFalse(pantalla.isVisible());
        assertEquals("El proceso ha sido efectuado con exito", Mensajes.TEXTOS.get(Mensajes.TEXTOS.size() - 1));
        return textos;
    }

    /** Pulsa el raton sobre la fila de la grilla (la elige, como una persona). */
    private static void presionar(JTable grilla, int fila) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The row is selected and a left-button press is sent 2 pixels inside its column 1
            // cell, so listeners that react to mouse presses see this row.
            Rectangle r = grilla.getCellRect(fila, 1, true);
            grilla.setRowSelectionInterval(fila, fila);
            grilla.dispatchEvent(new MouseEvent(grilla, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Serie disponible del producto en el almacen 1; devuelve su id. */
    private static Object serie(String[] producto, String numero) throws Exception {
        // The series is created in warehouse 1, and its new id is returned for later state checks.
        return valor("insert into almacen.tbl_serie (id_producto, id_almacen, serie) values (?, 1, ?) returning id_serie",
                producto[0], numero);
    }

    /** Cliente con su direccion y un documento solo suyo; devuelve {id, documento, nombre}. */
    static String[] persona(String doc, String nombre) throws Exception {
        // Each client gets one address, and destinatario depends on that count. The method is
        // package-visible.
        Object id = valor("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion, cliente_proveedor)"
                + " values (1, ?, ?, 'AV. GUIAS 13', true) returning id_persona", doc, nombre);
        return new String[]{id.toString(), doc, nombre};
    }

    private static Object estado(Object serie) throws Exception {
        return valor("select id_estado from almacen.tbl_serie where id_serie = ?", serie);
    }

    private static void linea(Object venta, int item, String[] producto, int cantidad) throws Exception {
        // Every line is priced at 5, and subtotal and importe are quantity × 5, so 4 units give
        // 20.
        consulta("insert into ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_producto, descripcion, id_almacen,"
                + " id_unidadventa, cantidad, precio, subtotal, importe) values (?, 1, ?, ?, ?, 1, ?, ?, 5, ?, ?) returning 1",
                venta, item, producto[0], producto[2], Integer.valueOf(producto[3]), cantidad, cantidad * 5, cantidad * 5);
    }
}
