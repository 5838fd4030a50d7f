/*
 * Drives the pre-sale window through real Swing input against a live database and checks what gets
 * saved. Each test logs in as ADMIN and creates its own customer and product rows through the
 * Ventas helpers. It fills the form on the event thread with the Pantalla helpers, then queries
 * the sales tables and the stock view v_stock_pedido. Mensajes.TEXTOS collects the texts of the
 * messages shown, so tests assert on their content and order after setup has cleared them. The
 * field v must be set, either from the quotation list or by menu(), before combo, celda or detalle
 * read from it.
 */
package vista.gui.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.texto;
import static vista.gui.ventas.Ventas.celda;
import static vista.gui.ventas.Ventas.consulta;
import static vista.gui.ventas.Ventas.fila;
import static vista.gui.ventas.Ventas.valor;

import Reportes.Creditos.frmLisSaldosCreditos;
import TableModel.ListTableModel;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;
import vista.gui.listados.frmListColaboradores;
import vista.gui.listados.frmListarAlmacen;
import vista.gui.listados.frmListarClientes;

/** Pre-ventas: generadas de una cotizacion (frmListCotizacion) y nuevas (Ventas, Preventa). */
class frmNewPreventaTest {

    /**
     * Column indexes of the detail table used with celda and getValueAt: warehouse, product
     * description and quantity.
     */
    private static final int ALMACEN = 3, PRODUCTO = 4, CANTIDAD = 7;
    private VentanaPrincipal principal;
    /**
     * The pre-sale window under test. It is assigned after the window appears, either from the
     * quotation list or from the main menu, and combo() reads its fields.
     */
    private frmNewPreventa v;

    @BeforeEach
    void ingresar() throws Exception {
        // A fresh login before each test; the returned main window is kept so that cerrar can
        // dispose it.
        principal = Sesion.ingresar("ADMIN", "admin");
        // Clears earlier message texts so that each test's assertions on Mensajes.TEXTOS see only
        // the messages it caused.
        Mensajes.limpiar();
    }

    @AfterEach
    void cerrar() throws Exception {
        // Runs on the event thread and disposes every open dialog and then the main window, so no
        // window from one test is still open when the next test starts.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof javax.swing.JDialog) {
                    w.dispose();
                }
            }
            principal.dispose();
        });
    }

    @Test
    void generadaDeUnaCotizacionReservaSuStockYLaListaLaMuestra() throws Exception {
        String[] cliente = Ventas.cliente("PROYECTOS LIMA");
        // Three units are quoted at 40.00, so the pre-sale that is generated must total 3 x 40.00
        // = 120.00. The stock argument is 10.
        String[] producto = Ventas.producto("FIERRO 1/2", "40.00", 10);
        Object[] cot = frmNewCotizacionTest.cotizacion(cliente, producto, 3);
        // Sets id_valides to 2 on the new quotation directly in the database before the list
        // window is built, so the list reads the row in that state.
        consulta("update ventas.tbl_cotizapreventa set id_valides = 2 where id_cotizapreventa = ? returning 1", cot[0]);
        // A one-element array lets the lambda that runs on the event thread hand the new window
        // back to the test thread.
        frmListCotizacion[] lista = new frmListCotizacion[1];
        SwingUtilities.invokeAndWait(() -> lista[0] = new frmListCotizacion());
        JTable cotizaciones = campo(lista[0], "tblGrid", JTable.class);
        Pantalla.escribir(lista[0], "txtFiltrar", cliente[1]);
        // Filtering by the customer's document must leave exactly this test's quotation in the
        // grid.
        Mensajes.esperar(() -> cotizaciones.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> cotizaciones.setRowSelectionInterval(0, 0));
        // Uses invokeLater so the test thread is not held while the menu action runs;
        // Pantalla.ventana then waits for the frmNewPreventa it opens.
        SwingUtilities.invokeLater(() -> campo(lista[0], "mnuGenerarpreventa", AbstractButton.class).doClick());
        v = Pantalla.ventana(frmNewPreventa.class);
        // The quotation's single line and the address combo are loaded asynchronously, so the test
        // waits for both before it reads any field.
        Mensajes.esperar(() -> Ventas.detalle(v).getRowCount() == 1 && combo("cmbDireccion").getItemCount() > 0);
        assertEquals(cliente[2], texto(v, "txtNombre"));
        assertEquals("120.00", texto(v, "txtTotal"));
        Pantalla.pulsar(v, "btnAceptar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Operacion efectuado con exito"));

        ListTableModel p = consulta("select cliente, imp_total, id_cotizapreventa, documento from v_cabpreventa where id_cotizacion = ?",
                cot[0]);
        assertEquals(List.of(cliente[2], new BigDecimal("120.00")), fila(p, 0).subList(0, 2));
        // The detail keeps the quoted 3 units, with all 3 still pending, in warehouse 1.
        assertEquals(List.of(producto[0], new BigDecimal("3.0000"), new BigDecimal("3.0000"), 1), fila(consulta("select id_producto,"
                + " cantidad, cantidad_pendiente, id_almacen from ventas.tbl_detcotizapreventa where id_cotizapreventa = ?",
                p.getValueAt(0, 2)), 0));
        // The expected 7.0000 available is the 10 passed to Ventas.producto minus the 3 units this
        // pre-sale reserves.
        assertEquals(new BigDecimal("7.0000"), disponible(producto[0], 1));

        // Clearing the filter and typing it again reloads the list, so the quotation row picks up
        // the document of the pre-sale that was just saved.
        Pantalla.escribir(lista[0], "txtFiltrar", "");
        Pantalla.escribir(lista[0], "txtFiltrar", cliente[1]);
        // Column 15 of the quotation list must contain that pre-sale document before the test
        // clicks it.
        Mensajes.esperar(() -> cotizaciones.getRowCount() == 1 && cotizaciones.getValueAt(0, 15).toString().contains(p.getValueAt(0, 3)
                .toString()));
        // Sends a synthetic single MOUSE_CLICKED 5 pixels inside the row-0 cell of column 15. The
        // test expects this click to open frmListadoPreventas for the quotation.
        SwingUtilities.invokeLater(() -> {
            Rectangle r = cotizaciones.getCellRect(0, 15, true);
            cotizaciones.setRowSelectionInterval(0, 0);
            cotizaciones.dispatchEvent(new MouseEvent(cotizaciones, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + 5, r.y + 5, 1, false));
        });
        JTable preventas = campo(Pantalla.ventana(frmListadoPreventas.class), "tblGrid", JTable.class);
        Mensajes.esperar(() -> preventas.getRowCount() == 1);
        assertEquals(p.getValueAt(0, 3), preventas.getValueAt(0, 0));
    }

    @Test
    void nuevaDesdeElMenuConVendedorAlmacenDeLaLineaYStock() throws Exception {
        String[] cliente = Ventas.cliente("DISTRIBUIDORA ORIENTE");
        // The product is created with 0 stock. The kardex insert then puts 4 units at cost 20 into
        // a new warehouse, so only 4 units exist there.
        String[] producto = Ventas.producto("CEMENTO SOL", "28.00", 0);
        Object almacen = valor("insert into almacen.tbl_almacen (id_empresa, id_sucursal, descripcion) values (1, 1, ?)"
                + " returning id_almacen", "ALMACEN T12 " + Ventas.MARCA);
        consulta("insert into almacen.tbl_kardex (id_almacen, id_producto, cantidad, costo) values (?, ?, 4, 20) returning 1",
                almacen, producto[0]);
        // The employee's document is "5" plus the run mark, so the collaborator picker can filter
        // to exactly this person. The id is read back as text because the view's id_vendedor is
        // compared as a String.
        String vendedor = valor("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, ape_paterno, ape_materno, nombres,"
                + " empleado) values (1, ?, 'LUIS TORRES', 'TORRES', 'RIOS', 'LUIS', true) returning id_persona::text",
                "5" + Ventas.MARCA).toString();
        menu();
        Ventas.pedir(v, "txtDoccliente", cliente[1], "txtNombre", cliente[2]);
        // F1 on the seller id field opens frmListColaboradores.
        Pantalla.tecla(campo(v, "txtIdVendedor", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmListColaboradores.class), "txtFiltrar", "5" + Ventas.MARCA);
        // The form shows the seller as paternal surname, maternal surname, a comma, then first
        // names. The saved vendedor column holds nombre_razon instead.
        Mensajes.esperar(() -> texto(v, "txtVendedor").equals("TORRES RIOS, LUIS"));
        Ventas.agregar(v, producto);
        // After 999999 is typed into the warehouse cell, frmListarAlmacen opens, and the test
        // picks its own warehouse there.
        celda(v, 0, ALMACEN, "999999");
        Pantalla.elegir(Pantalla.ventana(frmListarAlmacen.class), "txtFiltrar", "ALMACEN T12 " + Ventas.MARCA);
        Mensajes.esperar(() -> almacen.equals(Ventas.detalle(v).getValueAt(0, ALMACEN)));
        // Asking for 6 when only 4 are in that warehouse shows a "Stock Insuficiente" message and
        // resets the quantity cell to 0.00.
        celda(v, 0, CANTIDAD, "6");
        assertTrue(campo(v, "lblMensaje", JLabel.class).getText().startsWith("Stock Insuficiente"));
        assertEquals("0.00", Ventas.detalle(v).getValueAt(0, CANTIDAD));
        celda(v, 0, CANTIDAD, "4");
        // 4 x 28.00 = 112.00.
        Mensajes.esperar(() -> texto(v, "txtTotal").equals("112.00"));
        Pantalla.pulsar(v, "btnAceptar");
        // The detail table empties when the save finishes and the form resets, so the test waits
        // for that before it queries.
        Mensajes.esperar(() -> Ventas.detalle(v).getRowCount() == 0);

        ListTableModel p = consulta("select id_vendedor, vendedor, imp_total, id_cotizapreventa from v_cabpreventa where id_cliente = ?",
                cliente[0]);
        assertEquals(List.of(vendedor, "LUIS TORRES", new BigDecimal("112.00")), fila(p, 0).subList(0, 3), Mensajes.TEXTOS.toString());
        assertEquals(List.of(almacen, new BigDecimal("4.0000")), fila(consulta("select id_almacen, cantidad_pendiente"
                + " from ventas.tbl_detcotizapreventa where id_cotizapreventa = ?", p.getValueAt(0, 3)), 0));
        // All 4 units in the new warehouse are reserved, so 0 remain available.
        assertEquals(new BigDecimal("0.0000"), disponible(producto[0], almacen));
    }

    @Test
    void cantidadPorAreaDePiezasAnchoYLargo() throws Exception {
        String[] cliente = Ventas.cliente("VIDRIERIA CENTRAL");
        String[] producto = Ventas.producto("VIDRIO 6MM", "50.00", 100);
        menu();
        Ventas.pedir(v, "txtDoccliente", cliente[1], "txtNombre", cliente[2]);
        Ventas.agregar(v, producto);
        // Opens the quantity cell's editor and sends it a MOUSE_CLICKED with click count 2. The
        // test expects this to open frmCalculararea.
        SwingUtilities.invokeLater(() -> {
            JTable t = Ventas.detalle(v);
            t.changeSelection(0, CANTIDAD, false, false);
            t.editCellAt(0, CANTIDAD);
            Component editor = t.getEditorComponent();
            editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 2, false));
        });
        frmCalculararea area = Pantalla.ventana(frmCalculararea.class);
        // 2 pieces of 1.5 by 2 give 2 x 1.5 x 2 = 6 units, and 6 x 50.00 = 300.00.
        Pantalla.escribir(area, "txtPiezas", "2");
        Pantalla.escribir(area, "txtAncho", "1.5");
        Pantalla.escribir(area, "txtLargo", "2");
        Pantalla.pulsar(area, "btnAceptar");
        // Stops editing so the quantity returned by the area window is committed and the totals
        // are recomputed.
        SwingUtilities.invokeAndWait(() -> Ventas.detalle(v).getCellEditor().stopCellEditing());
        Mensajes.esperar(() -> texto(v, "txtTotal").equals("300.00"));
        // The area dimensions are appended to the product description as " , 1.5 X 2".
        assertEquals(producto[2] + " , 1.5 X 2", Ventas.detalle(v).getValueAt(0, PRODUCTO));
        Pantalla.pulsar(v, "btnAceptar");
        Mensajes.esperar(() -> Ventas.detalle(v).getRowCount() == 0);

        // The saved line keeps quantity 6 and stores the width and length with three decimals.
        assertEquals(List.of(producto[2] + " , 1.5 X 2", new BigDecimal("6.0000"), new BigDecimal("1.500"), new BigDecimal("2.000"),
                new BigDecimal("300.00")), fila(consulta("select d.descripcion, d.cantidad, d.ancho, d.largo, d.importe"
                + " from ventas.tbl_detcotizapreventa d join ventas.tbl_cotizapreventa c using (id_cotizapreventa, id_sucursal)"
                + " where c.id_cliente = ?", cliente[0]), 0), Mensajes.TEXTOS.toString());
    }

    @Test
    void alCreditoPideLaClaveDeQuienAutoriza() throws Exception {
        String[] cliente = Ventas.cliente("TRANSPORTES PUNO");
        String[] producto = Ventas.producto("LLANTA 1100", "90.00", 5);
        menu();
        Ventas.pedir(v, "txtDoccliente", cliente[1], "txtNombre", cliente[2]);
        Ventas.agregar(v, producto);
        // One unit is sold on credit with ADMIN chosen as the authorizer.
        celda(v, 0, CANTIDAD, "1");
        SwingUtilities.invokeAndWait(() -> {
            combo("cmbFP").setSelectedItem("CREDITO");
            combo("cmbAutorizadopor").setSelectedItem("ADMIN");
        });
        // The first press, with no key, gives the first message asserted below. The wrong key 9999
        // gives the second message, and nothing is saved after either attempt.
        Pantalla.pulsar(v, "btnAceptar");
        Pantalla.escribir(v, "txtClave", "9999");
        Pantalla.pulsar(v, "btnAceptar");
        assertEquals(0L, valor("select count(*) from ventas.tbl_cotizapreventa where id_cliente = ?", cliente[0]));
        // 1234 is the key this test expects to be accepted for ADMIN.
        Pantalla.escribir(v, "txtClave", "1234");
        Pantalla.pulsar(v, "btnAceptar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Operacion efectuado con exito"));
        assertEquals(List.of("No ha ingresado ninguna clave de autorización", "Ingrese correctamente la clave de autorización de creditos"),
                Mensajes.TEXTOS.subList(0, 2));
        // id_tipoventa 2 is the value this test expects on a pre-sale saved with CREDITO.
        assertEquals(2, valor("select id_tipoventa from ventas.tbl_cotizapreventa where id_cliente = ?", cliente[0]));
    }

    @Test
    void clienteConCreditosPendientesONoAptoAlCredito() throws Exception {
        String[] deudor = Ventas.cliente("COMERCIAL DEUDORA");
        // Inserts a credit-type invoice of 500 for the debtor, with series F912 and the run mark
        // as its number, so the debtor has one pending credit.
        consulta("insert into ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion, numdoc_facturacion,"
                + " id_cliente, id_moneda, id_tipoventa, imp_total) values (1, 1, 1, 'F912', ?, ?, 1, 2, 500) returning 1",
                Ventas.MARCA, deudor[0]);
        String[] noApto = Ventas.cliente("COMERCIAL NO APTA");
        // Marks the second customer as no_apto. The id is passed as an Integer to match the column
        // type.
        consulta("update tbl_persona set no_apto = true where id_persona = ? returning 1", Integer.valueOf(noApto[0]));
        menu();
        elegirCliente(deudor);
        // Choosing the debtor opens frmLisSaldosCreditos with the pending invoice listed as
        // "series-number".
        frmLisSaldosCreditos saldos = Pantalla.ventana(frmLisSaldosCreditos.class);
        JTable creditos = campo(saldos, "tblGrid", JTable.class);
        Mensajes.esperar(() -> creditos.getRowCount() == 1);
        assertEquals("F912-" + Ventas.MARCA, creditos.getValueAt(0, 0));
        // Continuar keeps the debtor as the customer of the pre-sale.
        Pantalla.pulsar(saldos, "btnContinuar");
        Mensajes.esperar(() -> texto(v, "txtNombre").equals(deudor[2]));

        elegirCliente(deudor);
        // Choosing the debtor again and pressing Cancelar leaves the customer name empty.
        Pantalla.pulsar(Pantalla.ventana(frmLisSaldosCreditos.class), "btnCancelar");
        Mensajes.esperar(() -> texto(v, "txtNombre").isEmpty());

        // With CREDITO selected, choosing the customer marked no_apto shows exactly one message
        // and falls back to "CLIENTES O VARIOS".
        SwingUtilities.invokeAndWait(() -> combo("cmbFP").setSelectedItem("CREDITO"));
        elegirCliente(noApto);
        Mensajes.esperar(() -> texto(v, "txtNombre").equals("CLIENTES O VARIOS"));
        assertEquals(List.of("Cliente no apto al credito"), Mensajes.TEXTOS);
    }

    @Test
    void noGrabaSinClienteNiLineas() throws Exception {
        String[] cliente = Ventas.cliente("BODEGA SIN LINEAS");
        menu();
        // The first press has no customer and the second has no lines. Each gives one message, in
        // that order, and nothing is saved.
        Pantalla.pulsar(v, "btnAceptar");
        Ventas.pedir(v, "txtDoccliente", cliente[1], "txtNombre", cliente[2]);
        Pantalla.pulsar(v, "btnAceptar");
        assertEquals(List.of("Ingrese datos del cliente", "Verefique que la lista de precios esten ingresadas correctamente"),
                Mensajes.TEXTOS);
        assertEquals(0L, valor("select count(*) from ventas.tbl_cotizapreventa where id_cliente = ?", cliente[0]));
    }

    /** Abre la pre-venta nueva desde el menu de la ventana principal y espera su numero y sus combos. */
    private void menu() throws Exception {
        // The "Preventa" menu option is clicked with invokeLater so the test thread can go on to
        // wait for the window.
        SwingUtilities.invokeLater(() -> Sesion.opcion(principal, "Preventa").doClick());
        v = Pantalla.ventana(frmNewPreventa.class);
        // The window has finished loading once the number, the payment-form combo and the default
        // seller are all filled.
        Mensajes.esperar(() -> !texto(v, "txtNumero").isEmpty() && combo("cmbFP").getItemCount() > 0
                && !texto(v, "txtVendedor").isEmpty());
    }

    /** Elige el cliente con F1 en el documento y el selector de clientes. */
    private void elegirCliente(String[] cliente) throws Exception {
        Pantalla.tecla(campo(v, "txtDoccliente", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmListarClientes.class), "txtFiltrar", cliente[1]);
    }

    private JComboBox<?> combo(String nombre) {
        // Reads a named combo from the current window, so v must already be set.
        return campo(v, nombre, JComboBox.class);
    }

    private static BigDecimal disponible(String producto, Object almacen) throws Exception {
        // Available quantity of a product in one warehouse, read from the stock view used for
        // pre-sale reservations.
        return (BigDecimal) valor("select disponible from v_stock_pedido where id_producto = ? and id_almacen = ?", producto, almacen);
    }
}
