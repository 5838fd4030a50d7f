/*
 * Tests frmNewCotizacion, opened with the Nuevo button of a fresh frmListCotizacion, or with
 * Modificar after a row of that list is selected. Each test fills the header and the detail grid
 * through Swing and saves with btnAceptar. It then checks the ventas tables and views, the CTV
 * counter, totals and discounts, text lines, material composition, customer creation and
 * validation messages. nueva opens the window and waits for its number and its payment combo.
 * cotizacion inserts a quotation directly with one line at 40 per unit, and frmListCotizacionTest
 * uses it too. Open dialogs are disposed on the EDT after each test.
 */
package vista.gui.ventas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.texto;
import static vista.gui.ventas.Ventas.celda;
import static vista.gui.ventas.Ventas.consulta;
import static vista.gui.ventas.Ventas.fila;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.gui.configuracion.frmNewCorrelativos;
import vista.gui.listados.frmListadoProductos;
import vista.gui.listados.frmSearchUnimedventa;
import vista.gui.mantenimiento.frmNewPersona;

/** Cotizaciones nuevas (Nuevo de frmListCotizacion) y modificadas (Modificar), con lo que frmNewCotizacion ofrece. */
class frmNewCotizacionTest {

    /**
     * Column indexes in the detail grid for type, unit, quantity, price list, discount and the
     * add-row cell, used with celda and editCellAt.
     */
    private static final int TIPO = 1, UND = 4, CANTIDAD = 5, LP = 6, DSCTO = 8, AGREGA = 10;
    /**
     * Built again before each test and never shown; the tests only use its filter, grid and
     * buttons.
     */
    private frmListCotizacion lista;
    /**
     * Set by nueva, or by looking up the window that Modificar opens.
     */
    private frmNewCotizacion v;

    @BeforeEach
    void abrir() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        SwingUtilities.invokeAndWait(() -> lista = new frmListCotizacion());
    }

    @AfterEach
    void cerrar() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof javax.swing.JDialog) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    void nuevaConVendedorValidezEntregaMonedaUnidadYListaDePrecios() throws Exception {
        String[] cliente = Ventas.cliente("CONSTRUCTORA ANDINA");
        String[] producto = Ventas.producto("PLANCHA DRYWALL", "10.00", 0);
        // Inserts an employee as salesperson, with a document made from "4" and Ventas.MARCA, and
        // returns the new id as text.
        String vendedor = Ventas.valor("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, empleado) values (1, ?,"
                + " 'ROSA VENDEDORA', true) returning id_persona::text", "4" + Ventas.MARCA).toString();
        // Number the window proposes before saving; a change in txtNumero later signals that the
        // save completed.
        String numero = nueva();
        Ventas.pedir(v, "txtDoccliente", cliente[1], "txtNombre", cliente[2]);
        Ventas.pedir(v, "txtIdVendedor", vendedor, "txtVendedor", "ROSA VENDEDORA");
        Pantalla.escribir(v, "txtContactoAtencion", "ING. PEREZ");
        Pantalla.escribir(v, "txtGlosa", "OBRA SAN ISIDRO");
        SwingUtilities.invokeAndWait(() -> {
            combo("cmbValides").setSelectedItem("30 DIAS");
            combo("cmbTiempoEntrega").setSelectedItem("7 DIAS");
            combo("cmbMoneda").setSelectedItem("DOLARES AMERICANOS");
        });
        Ventas.agregar(v, producto);
        // Adds a second sales unit for the product with unit id 3 and prices 100, 99 and 98; the
        // saved line must point to this id.
        Object caja = Ventas.valor("insert into almacen.tbl_unidadventa (id_producto, id_unimed, valunidad, precio1, precio2, precio3)"
                + " values (?, 3, 12, 100, 99, 98) returning id_unidadventa", producto[0]);
        // Opens the unit cell editor and sends it a double click (click count 2), which brings up
        // frmSearchUnimedventa; invokeLater keeps the test thread free to work the picker.
        SwingUtilities.invokeLater(() -> {
            JTable t = Ventas.detalle(v);
            t.changeSelection(0, UND, false, false);
            t.editCellAt(0, UND);
            Component editor = t.getEditorComponent();
            editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 2, false));
        });
        Pantalla.elegir(Pantalla.ventana(frmSearchUnimedventa.class), "txtFiltrar", "CJA");
        // Ends editing of the unit cell so the picked unit is committed to the row.
        SwingUtilities.invokeAndWait(() -> Ventas.detalle(v).getCellEditor().stopCellEditing());
        // Price list 2 must set column 7 to 99, the second price of the CJA unit.
        celda(v, 0, LP, "2");
        Mensajes.esperar(() -> new BigDecimal(Ventas.detalle(v).getValueAt(0, 7).toString()).compareTo(new BigDecimal("99")) == 0);
        // Quantity 2 at 99 gives a total of 198.00.
        celda(v, 0, CANTIDAD, "2");
        Mensajes.esperar(() -> texto(v, "txtTotal").equals("198.00"));
        Pantalla.pulsar(v, "btnAceptar");
        Mensajes.esperar(() -> !texto(v, "txtNumero").equals(numero));

        ListTableModel c = consulta("select documento, id_vendedor, vendedor, atencion_para, glosa, validez, tiempo_entrega, id_moneda,"
                + " imp_total, id_cotizapreventa from v_cabcotizacion where id_cliente = ?", cliente[0]);
        // The dollar currency is expected to be saved as id_moneda 2; only the first nine columns
        // are compared, and the messages are shown on failure.
        assertEquals(List.of("0001-" + numero, vendedor, "ROSA VENDEDORA", "ING. PEREZ", "OBRA SAN ISIDRO", "30 DIAS", "7 DIAS", 2,
                new BigDecimal("198.00")), fila(c, 0).subList(0, 9), Mensajes.TEXTOS.toString());
        ListTableModel d = consulta("select id_producto, unidad, id_unidadventa, lista_precio, cantidad, precio, importe"
                + " from ventas.tbl_detcotizapreventa where id_cotizapreventa = ?", c.getValueAt(0, 9));
        // The saved line has unit CJA, the inserted sales unit, price list 2, quantity 2, price 99
        // and amount 198.00.
        assertEquals(List.of(producto[0], "CJA", caja, 2, new BigDecimal("2.0000"), new BigDecimal("99.0000"),
                new BigDecimal("198.00")), fila(d, 0));
        // After the save the CTV counter for series 0001 equals the number just used.
        assertEquals(Integer.valueOf(numero), Ventas.valor("select numero from v_configseries where descripcion_corta = 'CTV'"
                + " and serie = '0001'"));
        // After a save the detail grid is emptied.
        assertEquals(0, Ventas.detalle(v).getRowCount());
    }

    @Test
    void elDescuentoTotalSumaLoDescontadoEnCadaLinea() throws Exception {
        String[] producto = Ventas.producto("PERFIL METALICO", "10.00", 0);
        nueva();
        Ventas.agregar(v, producto);
        // A 10 in the discount column with quantity 2 at 10.00: 20.00 less 2.00 gives 18.00, so
        // the value acts as a percentage.
        celda(v, 0, DSCTO, "10");
        celda(v, 0, CANTIDAD, "2");
        Mensajes.esperar(() -> texto(v, "txtTotdscto").equals("2.00") && texto(v, "txtTotal").equals("18.00"));
    }

    @Test
    void lineaDeTextoMaterialesDeUnItemYNumeroDelCorrelativo() throws Exception {
        String[] cliente = Ventas.cliente("METALICAS DEL PERU");
        String[] producto = Ventas.producto("PUERTA METALICA", "350.00", 0);
        String[] material = Ventas.producto("PLANCHA LAC", "80.00", 10);
        nueva();
        // Adds nanoTime % 900000 to 7000000, giving a number unlikely to have been used by earlier
        // runs.
        String siguiente = String.valueOf(7000000 + System.nanoTime() % 900000);
        // A double click on jLabel9 opens frmNewCorrelativos, where the series number is changed.
        SwingUtilities.invokeLater(() -> {
            Component numero = campo(v, "jLabel9", Component.class);
            numero.dispatchEvent(new MouseEvent(numero, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 2, 2, 2, false));
        });
        frmNewCorrelativos correlativo = Pantalla.ventana(frmNewCorrelativos.class);
        Pantalla.escribir(correlativo, "txtNumero", siguiente);
        Pantalla.pulsar(correlativo, "btnGrabar");
        // The window must take the number saved in the correlative dialog.
        Mensajes.esperar(() -> texto(v, "txtNumero").equals(siguiente));
        Ventas.pedir(v, "txtDoccliente", cliente[1], "txtNombre", cliente[2]);
        Ventas.agregar(v, producto);
        celda(v, 0, CANTIDAD, "1");

        // jButton1 opens frmNewItemCotizacion, where materials are added to the current item.
        SwingUtilities.invokeLater(() -> campo(v, "jButton1", AbstractButton.class).doClick());
        frmNewItemCotizacion areas = Pantalla.ventana(frmNewItemCotizacion.class);
        SwingUtilities.invokeLater(() -> campo(areas, "btnAgregar", AbstractButton.class).doClick());
        Pantalla.elegir(Pantalla.ventana(frmListadoProductos.class), "txtFiltrar", material[1]);
        JTable materiales = campo(areas, "tblGrid", JTable.class);
        Mensajes.esperar(() -> materiales.getRowCount() == 1);
        // Sets the material's quantity to 2.5 in column 2 of the materials grid.
        SwingUtilities.invokeAndWait(() -> materiales.setValueAt("2.5", 0, 2));
        Pantalla.pulsar(areas, "btnAceptar");

        // Typing + in the add cell of row 0 must create a second row.
        celda(v, 0, AGREGA, "+");
        Mensajes.esperar(() -> Ventas.detalle(v).getRowCount() == 2);
        // Changing row 1 to type T-Texto opens frmNewTexto for a free-text line.
        SwingUtilities.invokeLater(() -> {
            JTable t = Ventas.detalle(v);
            t.changeSelection(1, TIPO, false, false);
            t.editCellAt(1, TIPO);
            ((JComboBox<?>) t.getEditorComponent()).setSelectedItem("T-Texto");
        });
        frmNewTexto texto = Pantalla.ventana(frmNewTexto.class);
        Mensajes.esperar(() -> campo(texto, "btnAceptar", AbstractButton.class).isEnabled());
        Pantalla.escribir(texto, "txtTexto", "INCLUYE INSTALACION");
        Pantalla.pulsar(texto, "btnAceptar");
        // The text line is saved under the product code C01-TXT.
        Mensajes.esperar(() -> "C01-TXT".equals(Ventas.detalle(v).getValueAt(1, 2)));
        // Waits until column 12 of the text line is no longer 0.
        Mensajes.esperar(() -> !"0".equals(String.valueOf(Ventas.detalle(v).getValueAt(1, 12))));
        Pantalla.pulsar(v, "btnAceptar");
        Mensajes.esperar(() -> !texto(v, "txtNumero").equals(siguiente));

        Object id = Ventas.valor("select id_cotizapreventa from v_cabcotizacion where id_cliente = ? and numero = ?", cliente[0], siguiente);
        ListTableModel d = consulta("select item, id_producto, descripcion from ventas.tbl_detcotizapreventa where id_cotizapreventa = ?"
                + " order by item", id);
        // Saved lines in item order: the product with its description, then the text line carrying
        // the typed text.
        assertEquals(List.of(List.of(1, producto[0], producto[2]), List.of(2, "C01-TXT", "INCLUYE INSTALACION")),
                List.of(fila(d, 0), fila(d, 1)), Mensajes.TEXTOS.toString());
        ListTableModel m = consulta("select item, id_producto, cantidad, costo, id_productocp from ventas.tbl_composicion"
                + " where id_cotizapreventa = ?", id);
        // The composition row links the material to the product, with quantity 2.5 and a cost of
        // 2.0000.
        assertEquals(List.of(1, material[0], new BigDecimal("2.5000"), new BigDecimal("2.0000"), producto[0]), fila(m, 0));

        // A second quotation for the same customer and product, saved without adding any
        // materials.
        Ventas.pedir(v, "txtDoccliente", cliente[1], "txtNombre", cliente[2]);
        Ventas.agregar(v, producto);
        celda(v, 0, CANTIDAD, "1");
        Pantalla.pulsar(v, "btnAceptar");
        Mensajes.esperar(() -> Ventas.detalle(v).getRowCount() == 0);
        // The customer has only one composition row across all quotations, so the materials of the
        // first quotation did not carry over to the second.
        assertEquals(1L, Ventas.valor("select count(*) from ventas.tbl_composicion c join ventas.tbl_cotizapreventa q using"
                + " (id_cotizapreventa, id_sucursal) where q.id_cliente = ?", cliente[0]));
    }

    @Test
    void clienteNuevoDesdeFrmNewPersona() throws Exception {
        // Document built from "10", Ventas.MARCA and "7".
        String doc = "10" + Ventas.MARCA + "7";
        nueva();
        SwingUtilities.invokeLater(() -> campo(v, "btnAddcliente", AbstractButton.class).doClick());
        frmNewPersona persona = Pantalla.ventana(frmNewPersona.class);
        Pantalla.escribir(persona, "txtDocumento", doc);
        Pantalla.escribir(persona, "txtNombre", "JUAN QUISPE MAMANI");
        Pantalla.escribir(persona, "txtDireccion", "JR. LAS FLORES 120");
        Pantalla.pulsar(persona, "btnGrabar");
        // The person window is no longer displayable once it closes after saving.
        Mensajes.esperar(() -> !persona.isDisplayable());
        Ventas.pedir(v, "txtDoccliente", doc, "txtNombre", "JUAN QUISPE MAMANI");
        // Looking up the new customer must bring its address in as the selected item of
        // cmbDireccion.
        Mensajes.esperar(() -> "JR. LAS FLORES 120".equals(combo("cmbDireccion").getSelectedItem()));
    }

    @Test
    void modificadaDesdeLaListaActualizaSusLineas() throws Exception {
        String[] cliente = Ventas.cliente("INMOBILIARIA SUR");
        String[] producto = Ventas.producto("CERAMICO 60X60", "40.00", 0);
        // Quotation of 5 units at 40, a total of 200.
        Object[] cot = cotizacion(cliente, producto, 5);
        Pantalla.escribir(lista, "txtFiltrar", cliente[2]);
        JTable grilla = campo(lista, "tblGrid", JTable.class);
        Mensajes.esperar(() -> grilla.getRowCount() == 1);
        SwingUtilities.invokeAndWait(() -> grilla.setRowSelectionInterval(0, 0));
        SwingUtilities.invokeLater(() -> campo(lista, "btnEditar1", AbstractButton.class).doClick());
        v = Pantalla.ventana(frmNewCotizacion.class);
        // The form has loaded once it holds the single line and the address combo has items.
        Mensajes.esperar(() -> Ventas.detalle(v).getRowCount() == 1 && combo("cmbDireccion").getItemCount() > 0);
        assertEquals(cot[1], texto(v, "txtNumero"));
        assertEquals(cliente[2], texto(v, "txtNombre"));
        // Quantity 8 at 40 gives 320.00.
        celda(v, 0, CANTIDAD, "8");
        Mensajes.esperar(() -> texto(v, "txtTotal").equals("320.00"));
        Pantalla.pulsar(v, "btnAceptar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.contains("Operacion efectuado con exito"));

        // The header total becomes 320.00, and there is still one line, so the existing line was
        // updated rather than a new one added.
        assertEquals(List.of(new BigDecimal("320.00"), 1L), fila(consulta("select imp_total, (select count(*) from"
                + " ventas.tbl_detcotizapreventa d where d.id_cotizapreventa = c.id_cotizapreventa) from ventas.tbl_cotizapreventa c"
                + " where id_cotizapreventa = ?", cot[0]), 0));
        assertEquals(List.of(new BigDecimal("8.0000"), new BigDecimal("320.00")), fila(consulta("select cantidad, importe"
                + " from ventas.tbl_detcotizapreventa where id_cotizapreventa = ?", cot[0]), 0));
    }

    @Test
    void noGrabaSinClienteSinLineasNiConUnNumeroYaUsado() throws Exception {
        String[] cliente = Ventas.cliente("COMERCIAL NORTE");
        String[] producto = Ventas.producto("PINTURA LATEX", "45.00", 0);
        Object[] usada = cotizacion(cliente, producto, 1);
        nueva();
        // First attempt with no customer, second with a customer but no lines.
        Pantalla.pulsar(v, "btnAceptar");
        Ventas.pedir(v, "txtDoccliente", cliente[1], "txtNombre", cliente[2]);
        Pantalla.pulsar(v, "btnAceptar");
        // The message counts include <HTML> messages, which the final check filters out.
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() == 3);
        Ventas.agregar(v, producto);
        celda(v, 0, CANTIDAD, "1");
        // Reuses the number of the quotation inserted above, to trigger the duplicate-number
        // check.
        Pantalla.escribir(v, "txtNumero", usada[1].toString());
        Pantalla.pulsar(v, "btnAceptar");
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() == 5);
        assertEquals(List.of("Ingrese datos del cliente", "Agregue productos al detalle de la cotizacion",
                "Ya existe la cotizacion 0001-" + usada[1]), Mensajes.TEXTOS.stream().filter(t -> !t.startsWith("<HTML>")).toList());
        // Only the directly inserted quotation exists for the customer; none of the attempts
        // saved.
        assertEquals(1L, Ventas.valor("select count(*) from ventas.tbl_cotizapreventa where id_cliente = ?", cliente[0]));
    }

    /** Abre frmNewCotizacion con Nuevo de la lista y espera su numero y sus combos; devuelve el numero. */
    private String nueva() throws Exception {
        SwingUtilities.invokeLater(() -> campo(lista, "btnNuevo1", AbstractButton.class).doClick());
        v = Pantalla.ventana(frmNewCotizacion.class);
        // The window is ready once it shows a number and the payment combo has items.
        Mensajes.esperar(() -> !texto(v, "txtNumero").isEmpty() && combo("cmbFP").getItemCount() > 0);
        return texto(v, "txtNumero");
    }

    private JComboBox<?> combo(String nombre) {
        return campo(v, nombre, JComboBox.class);
    }

    /** Graba directamente una cotizacion del cliente con una linea del producto a 40; devuelve {id, numero}. */
    static Object[] cotizacion(String[] cliente, String[] producto, int cantidad) throws Exception {
        // Builds a number of "8" followed by six clock digits; for example, nanoTime ending in
        // 123456 gives 8123456.
        String numero = String.format("8%06d", System.nanoTime() % 1000000);
        // Totals assume 40 per unit with 18% tax included: for 3 units imp_total is 120,
        // valor_venta 120/1.18 ≈ 101.69 and imp_igv ≈ 18.31. The customer id is also passed as
        // id_direccion.
        Object id = Ventas.valor("insert into ventas.tbl_cotizapreventa (id_sucursal, id_empresa, id_comprobante, serie, numero,"
                + " id_cliente, id_direccion, id_vendedor, id_moneda, id_tipoventa, id_operacion, id_tranzaccion, id_valides, id_tiempo,"
                + " imp_bruto, valor_venta, imp_igv, imp_total, cotizacion, id_usuario) select 1, 1, id_comprobante, '0001', ?, ?, ?,"
                + " '1', 1, 1, 2, '20', 1, 1, ?, ?, ?, ?, true, 1 from tbl_comprobante where descripcion_corta = 'CTV'"
                + " returning id_cotizapreventa", numero, cliente[0], Long.valueOf(cliente[0]),
                40 * cantidad, 40 * cantidad / 1.18, 40 * cantidad - 40 * cantidad / 1.18, 40 * cantidad);
        Object unidad = Ventas.valor("select id_unidadventa from almacen.tbl_unidadventa where id_producto = ?", producto[0]);
        // Ends with "returning 1" so that the insert produces a result row for consulta.
        consulta("insert into ventas.tbl_detcotizapreventa (id_cotizapreventa, id_sucursal, item, tipo, id_producto, descripcion,"
                + " unidad, id_unidad, id_lista, lista_precio, cantidad, precio, importe, subtotal, porc_igv, imp_bruto, controla_stock,"
                + " id_unidadventa) values (?, 1, 1, '', ?, ?, 'UND', ?, ?, 1, ?, 40, ?, ?, 18, ?, true, ?) returning 1", id, producto[0],
                producto[2], unidad, unidad, cantidad, 40 * cantidad, 40 * cantidad / 1.18, 40 * cantidad, unidad);
        return new Object[]{id, numero};
    }

    static ComboBoxModel modelo(JComboBox<?> c) {
        // Throws ClassCastException if the combo's model is not the application's ComboBoxModel.
        return (ComboBoxModel) c.getModel();
    }
}
