package vista.gui.compras;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.texto;
import static vista.gui.ventas.Ventas.celda;
import static vista.gui.ventas.Ventas.detalle;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import vista.VentanaPrincipal;
import vista.gui.listados.frmListadoProductos;

/** Compra rapida (Compras -> Compra rápida): de sus teclas solo Esc tiene codigo en la pantalla (Grabar, Nuevo, F2, F5 no). */
class frmNewCompraRapidaTest {

    /**
     * Nine digits from nanoTime, used to make the product code unique for each test instance.
     */
    private final String marca = String.format("%09d", System.nanoTime() % 1000000000);

    @Test
    void abiertaDesdeElMenuSeCierraConEsc() throws Exception {
        Mensajes.limpiar();
        VentanaPrincipal principal = Sesion.ingresar("ADMIN", "admin");
        // invokeLater leaves the test thread free to find the window that the menu option opens.
        SwingUtilities.invokeLater(() -> Sesion.opcion(principal, "Compra rápida").doClick());
        frmNewCompraRapida v = Pantalla.ventana(frmNewCompraRapida.class);
        // A newly opened window starts in SOLES.
        assertEquals("SOLES", campo(v, "cmbMoneda", JComboBox.class).getSelectedItem());
        Pantalla.tecla(campo(v, "txtDocProveedor", Component.class), KeyEvent.VK_ESCAPE);
        // The window counts as closed once it is no longer displayable, that is, once it has been
        // disposed.
        Mensajes.esperar(() -> !v.isDisplayable());
        SwingUtilities.invokeAndWait(principal::dispose);
    }

    @Test
    void laLineaEnBlancoDeLaColumnaMasCargaElProductoQueSeLeEscribe() throws Exception {
        String producto = producto();
        frmNewCompraRapida v = abrirConLinea();
        celda(v, 0, 5, "2");
        celda(v, 0, 10, "+");
        Mensajes.esperar(() -> detalle(v).getRowCount() == 2);
        // Typing the product id into column 1 of the blank line loads that product, and the wait
        // confirms that its UND unit is shown.
        celda(v, 1, 1, producto);
        Mensajes.esperar(() -> "UND".equals(detalle(v).getValueAt(1, 4)));
        // The loaded line starts with price 0.00 and "1" in column 23.
        assertEquals(List.of(producto, "0.00", "1"), List.of(detalle(v).getValueAt(1, 1),
                detalle(v).getValueAt(1, 5), detalle(v).getValueAt(1, 23)));
        SwingUtilities.invokeAndWait(v::dispose);
    }

    @Test
    void elDescuentoOElIgvDeUnaLineaRecalculanSuTotal() throws Exception {
        producto();
        frmNewCompraRapida v = abrirConLinea();
        // Ticks the price-includes-IGV box, so 118 is read as 100 base plus IGV.
        SwingUtilities.invokeAndWait(() -> campo(v, "chkPrecioIncluido", AbstractButton.class).doClick());
        celda(v, 0, 6, "118");
        celda(v, 0, 5, "2");
        // Two units at a 100 base each give a line value of 200.00.
        Mensajes.esperar(() -> "200.00".equals(detalle(v).getValueAt(0, 9)));
        celda(v, 0, 8, "20");
        Mensajes.esperar(() -> texto(v, "txtMontoDscto").equals("20.0"));
        // A discount of 20 leaves 180.00, and adding IGV gives 180 × 1.18 = 212.40. Column 7 shows
        // 10.0, which is 20 as a percentage of 200.
        assertEquals(List.of("180.00", "212.40", "10.0"), List.of(detalle(v).getValueAt(0, 9), texto(v, "txtTotal"),
                detalle(v).getValueAt(0, 7)));
        celda(v, 0, 17, "0"); // sin IGV el precio incluido es todo valor de venta
        // The total is 2 × 118 = 236, minus the 20 discount, giving 216.00.
        assertEquals(List.of("216.00", "216.00"), List.of(detalle(v).getValueAt(0, 9), texto(v, "txtTotal")));
        SwingUtilities.invokeAndWait(v::dispose);
    }

    @Test
    void sinPrecioIncluyeIgvLaLineaSumaSuIgv() throws Exception {
        producto();
        frmNewCompraRapida v = abrirConLinea();
        celda(v, 0, 6, "100");
        celda(v, 0, 5, "2");
        Mensajes.esperar(() -> "200.00".equals(detalle(v).getValueAt(0, 9)));
        // The base is 2 × 100 = 200, and adding IGV gives 200 × 1.18 = 236.00.
        assertEquals("236.00", texto(v, "txtTotal"));
        SwingUtilities.invokeAndWait(v::dispose);
    }

    /** Producto sin lotes ni series, con su unidad de venta predeterminada; devuelve su id. */
    private String producto() throws Exception {
        // The product code is "CR" plus marca, which is how abrirConLinea finds it in the picker.
        String id = Compras.valor("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,"
                + " id_empresa, gestiona_lotes, gestiona_series) values (?, ?, 'AZUCAR', '3', '1', 1, 1, false, false)"
                + " returning id_producto::text", "CR" + marca, "AZUCAR RAPIDA " + marca).toString();
        Compras.valor("insert into almacen.tbl_unidadventa (id_producto, id_unimed, valunidad, predeterminado, unidad_inventario)"
                + " values (?, 1, 1, true, true) returning 1", id);
        return id;
    }

    /** Abre la pantalla y le agrega el producto con el boton Agregar y su selector. */
    private frmNewCompraRapida abrirConLinea() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
        // A one-element array lets the event-thread lambda hand the window back to the test
        // thread.
        frmNewCompraRapida[] v = new frmNewCompraRapida[1];
        SwingUtilities.invokeAndWait(() -> {
            v[0] = new frmNewCompraRapida(null, false);
            v[0].setVisible(true);
        });
        // invokeLater, because the click opens the product picker that the next line handles.
        SwingUtilities.invokeLater(() -> campo(v[0], "btnAgregar", AbstractButton.class).doClick());
        Pantalla.elegir(Pantalla.ventana(frmListadoProductos.class), "txtFiltrar", "CR" + marca);
        Mensajes.esperar(() -> detalle(v[0]).getRowCount() == 1 && "UND".equals(detalle(v[0]).getValueAt(0, 4)));
        return v[0];
    }
}
