/*
 * Builds the main window as a maximized frame with one shared desktop pane in the center and one
 * top menu per area. Options are registered through Item, which puts each option in its area menu
 * or in an "area/sub" submenu and enables it according to the user's permission. Each option's
 * Runnable opens a screen through Abrir. Internal frames fill the desktop, and dialogs open
 * centered on this window. Several options first pick a record in a chooser dialog or query the
 * database, and they show a message instead of a screen when nothing is found. The title reads
 * Security.frmLogin.USUARIO, so the login must run before construction.
 */
package vista;

import java.awt.BorderLayout;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import util.Gutil;

/**
 * Ventana principal: el escritorio donde se abren las pantallas y el menu por areas.
 */
public class VentanaPrincipal extends JFrame {

    /**
     * Static, so the static Abrir overload can reach it without an instance; every internal screen
     * is added here and sized from this pane's current size.
     */
    public static JDesktopPane pnlRootPane = new JDesktopPane();

    private final JMenuBar mnuBarra = new JMenuBar();
    /**
     * Holds menus by name in insertion order. Item also stores each submenu here under its full
     * "area/sub" key, so a submenu shared by many options is created only once.
     */
    private final Map<String, JMenu> areas = new LinkedHashMap<>();

    public VentanaPrincipal() {
        initComponents();
    }

    private void initComponents() {
        // Closing this window ends the application, just as the Salir option does.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("SYSGRIF - " + new Gutil().getEmpresa() + " - " + Security.frmLogin.USUARIO);
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        setSize(1024, 700);
        getContentPane().add(pnlRootPane, BorderLayout.CENTER);

        // These area menus must exist before any Item call, because Item looks up the part of the
        // area before '/' here; an area missing from this list leaves Item with a null menu. The
        // bar shows the menus in this order.
        for (String area : new String[]{"Mantenimiento", "Compras", "Almacén", "Ventas", "Caja", "Créditos",
            "Restaurante", "Facturación electrónica", "Reportes", "Seguridad"}) {
            JMenu menu = new JMenu(area);
            areas.put(area, menu);
            mnuBarra.add(menu);
        }
        // Opciones de cada area
        Item("Mantenimiento", "Productos", () -> Abrir(new vista.gui.mantenimiento.listado.frmListProducto()));
        Item("Mantenimiento", "Modelos de producto", () -> Abrir(new vista.gui.mantenimiento.frmNewModeloProducto(this, true)));
        // Opens a new credit line only if the client chooser ends with op 1; the chosen client id
        // is passed as a one-element list.
        Item("Mantenimiento", "Línea de crédito", () -> {
            vista.gui.listados.frmListarClientes cliente = new vista.gui.listados.frmListarClientes(this, true);
            Abrir(cliente);
            if (cliente.op == 1) {
                Abrir(new vista.gui.mantenimiento.frmNewLineaCredito(this, true, new java.util.ArrayList<>(java.util.List.of(cliente.Id_Cliente))));
            }
        });
        Item("Mantenimiento", "Comisiones de venta", () -> Abrir(new vista.gui.mantenimiento.frmNewComisionventas(this, true)));
        Item("Reportes/Ventas", "Registro de ventas", () -> Abrir(new Reportes.ventas.frmRegistroventas()));
        Item("Mantenimiento", "Empresas", () -> Abrir(new vista.gui.mantenimiento.listado.frmListEmpresa()));
        Item("Seguridad", "Gestión de seguridad", () -> Abrir(new Security.frmGestionseguridad(this, true)));
        Item("Compras", "Registro de compras", () -> Abrir(new vista.gui.compras.frmCompras(this, true)));
        Item("Compras", "Compras", () -> Abrir(new vista.gui.compras.frmListCompras()));
        Item("Compras", "Compra rápida", () -> Abrir(new vista.gui.compras.frmNewCompraRapida(this, true)));
        // Asks for the total only when a provider was chosen, and cancelling the input returns
        // null and stops. The list passed is provider id, an empty string and the total exactly as
        // typed, without parsing.
        Item("Compras", "Nota de crédito a letras", () -> {
            vista.gui.listados.frmListarProveedores p = new vista.gui.listados.frmListarProveedores(this, true);
            Abrir(p);
            String total = p.Id_Proveedor == null ? null : javax.swing.JOptionPane.showInputDialog(this, "Total de la nota de crédito");
            if (total != null) {
                Abrir(new vista.gui.compras.listados.frmListCuotasAfectoNC(this, true, new java.util.ArrayList<>(java.util.List.of(p.Id_Proveedor, "", total))));
            }
        });
        Item("Almacén", "Anular nota de ingreso", () -> {
            vista.gui.almacen.listado.frmSearchNotaIngreso f = new vista.gui.almacen.listado.frmSearchNotaIngreso(this, true);
            Abrir(f);
            // The chooser's condicion is the id_movimiento of the chosen note, and it goes into
            // the where clause unquoted as a number.
            if (f.op == 1) {
                sistema.IdSistema nota = new sistema.IdSistema();
                nota.setCondicion("where id_movimiento = " + f.condicion);
                Abrir(new vista.gui.almacen.anulaciones.frmAnularNotaIngreso(this, true, 0,
                        new sysgrif.logic.almacen.LogNotaIngreso(new Gutil().paramsDatabase()).v_notaingreso(nota)));
            }
        });
        Item("Compras", "Órdenes de compra", () -> Abrir(new vista.gui.compras.listados.frmListadoOrdenCompras()));
        // This screen is shown with its own setVisible instead of Abrir, so none of Abrir's
        // placement is applied to it.
        Item("Almacén", "Nota de ingreso", () -> new vista.gui.almacen.frmNewNotaIngreso().setVisible(true));
        Item("Almacén", "Nota de salida", () -> Abrir(new vista.gui.almacen.frmNotaSalida(this, true)));
        Item("Almacén", "Conteo de inventario", () -> {
            sistema.IdSistema doc = new sistema.IdSistema();
            // Looks for active inventory documents of the current branch, newest first. The whole
            // model is passed together with row 0, which is the most recent document.
            doc.setCondicion("where id_estado = 1 and id_sucursal = " + new Gutil().getIdTienda() + " order by fecha desc");
            TableModel.ListTableModel docs = new sysgrif.logic.almacen.LogAlmacen(new Gutil().paramsDatabase()).v_docinventario(doc);
            if (docs.getRowCount() > 0) {
                Abrir(new vista.gui.almacen.frmNewIngItemsinventario(this, true, docs, 0));
            } else {
                javax.swing.JOptionPane.showMessageDialog(this, "No hay un documento de inventario activo");
            }
        });
        Item("Almacén", "Guía de remisión", () -> {
            sistema.IdSistema serie = new sistema.IdSistema();
            // Takes the first active GRM series of the branch by series order. Its columns 1, 10,
            // 5 and 4 are passed in those positions, after the fixed values "1" and "0" and with
            // an empty string between them.
            serie.setCondicion("where descripcion_corta = 'GRM' and id_estado = 1 and id_sucursal = " + new Gutil().getIdTienda()
                    + " order by serie");
            TableModel.ListTableModel series = new sysgrif.logic.common.LogCommon(new Gutil().paramsDatabase()).V_CONFIGSERIES(serie);
            if (series.getRowCount() > 0) {
                Abrir(new vista.gui.almacen.frmNewGuiaremisionventas(this, true, new java.util.ArrayList<>(java.util.Arrays.asList(
                        "1", "0", series.getValueAt(0, 1), "", series.getValueAt(0, 10), series.getValueAt(0, 5), series.getValueAt(0, 4)))));
            } else {
                javax.swing.JOptionPane.showMessageDialog(this, "No hay una serie de guia de remision activa");
            }
        });
        Item("Almacén", "Despacho distribución", () -> Abrir(new vista.gui.almacen.frmDespachoDistribucion()));
        Item("Almacén", "Programar inventario", () -> Abrir(new vista.gui.almacen.frmProgramarInventario(this, true)));
        Item("Almacén", "Inventario", () -> Abrir(new vista.gui.almacen.frmNewInventario(this, true)));
        Item("Almacén", "Documento de inventario", () -> Abrir(new vista.gui.almacen.frmNewDocinventario(this, true)));
        Item("Almacén", "Verificar inventario inicial", () -> Abrir(new vista.gui.almacen.frmVerificarInventarioInicial()));
        Item("Almacén", "Kits de productos", () -> Abrir(new vista.gui.almacen.frmNewKitProductos()));
        Item("Ventas", "Vales", () -> Abrir(new vista.gui.ventas.frmIngVales(this, true)));
        Item("Ventas", "Vales varios", () -> Abrir(new vista.gui.ventas.frmIngValesVarios(this, true)));
        Item("Ventas", "Editar vale", () -> {
            // Cancelling the input returns null and ends the action. Otherwise the text is
            // trimmed, and each single quote is doubled so that it stays inside the SQL string
            // literal.
            String vale = javax.swing.JOptionPane.showInputDialog(this, "Serie-número del vale (0001-0000001)");
            if (vale == null) {
                return;
            }
            sysgrif.ident.ventas.IdValeConsumo id = new sysgrif.ident.ventas.IdValeConsumo();
            id.setCondicion("where documento = '" + vale.trim().replace("'", "''") + "'");
            TableModel.ListTableModel fila = new sysgrif.logic.ventas.LogValeConsumo(new Gutil().paramsDatabase()).v_valesconsumo(id);
            java.util.ArrayList<Object> dat = new java.util.ArrayList<>();
            // The row-count test sits in the loop condition, so an empty result copies nothing and
            // leaves dat empty, which triggers the not-found message. Otherwise every column of
            // the first row is copied.
            for (int c = 0; fila.getRowCount() > 0 && c < fila.getColumnCount(); c++) {
                dat.add(fila.getValueAt(0, c));
            }
            if (dat.isEmpty()) {
                javax.swing.JOptionPane.showMessageDialog(this, "No existe el vale " + vale);
            } else {
                Abrir(new vista.gui.ventas.frmIngVales(this, true, dat));
            }
        });
        Item("Ventas", "Cotizaciones", () -> Abrir(new vista.gui.ventas.frmListCotizacion()));
        Item("Ventas", "Notas de crédito", () -> Abrir(new vista.gui.ventas.listados.frmListNotaCredito()));
        Item("Ventas", "Notas de débito", () -> Abrir(new vista.gui.ventas.listados.frmListNotaDebito()));
        Item("Ventas", "Preventa", () -> Abrir(new vista.gui.ventas.frmNewPreventa(this, true, Enumeraciones.TipoOperacion.Preventa, Enumeraciones.TipoDocumentos.Ventas)));
        Item("Ventas", "Facturar pedidos", () -> Abrir(new vista.gui.ventas.frmImprimirPedidos()));
        Item("Ventas", "Buscar venta", () -> {
            vista.gui.ventas.listados.frmSearchVentas b = new vista.gui.ventas.listados.frmSearchVentas(this, true);
            Abrir(b);
            // Needs both a confirmed choice and a selected row. The key passed joins columns 0 and
            // 16 of that row with no separator, so 15 and "B" give "15B".
            if (b.op == 1 && b.rowIndex >= 0) {
                Abrir(new vista.gui.ventas.frmDetVenta(this, true, new java.util.ArrayList<>(java.util.List.of(
                        b.tblFac.getValueAt(b.rowIndex, 0) + "" + b.tblFac.getValueAt(b.rowIndex, 16)))));
            }
        });
        Item("Ventas", "Facturación en bloque", () -> Abrir(new vista.gui.ventas.frmFacturacionBloque()));
        Item("Restaurante", "TPV", () -> Abrir(new vista.gui.ventas.frmTPVRestaurante()));
        Item("Ventas", "Anticipos por aplicar", () -> Abrir(new vista.gui.ventas.listados.frmListAnticiposFacturas(this, true, new sistema.ModelClass())));
        Item("Caja", "Nuevo movimiento diverso", () -> Abrir(new vista.gui.caja.frmNewIngresosDiversos(this, true)));
        Item("Caja", "Editar movimiento diverso", () -> {
            String rec = javax.swing.JOptionPane.showInputDialog(this, "Serie-número del recibo (0002-0000001)");
            if (rec == null) {
                return;
            }
            sysgrif.ident.caja.IdCaja id = new sysgrif.ident.caja.IdCaja();
            // The typed text must equal serie and numero joined by a hyphen, for example
            // 0002-0000001. The edit screen then gets columns 0 and 15 of the first row
            // concatenated.
            id.setCondicion("where serie || '-' || numero = '" + rec.trim().replace("'", "''") + "'");
            TableModel.ListTableModel fila = new sysgrif.logic.caja.LogCaja(new Gutil().paramsDatabase()).v_editamovdiversos(id);
            if (fila.getRowCount() == 0) {
                javax.swing.JOptionPane.showMessageDialog(this, "No existe el recibo " + rec);
            } else {
                Abrir(new vista.gui.caja.frmNewIngresosDiversos(this, true, new java.util.ArrayList<>(java.util.List.of(
                        fila.getValueAt(0, 0) + "" + fila.getValueAt(0, 15)))));
            }
        });
        Item("Caja", "Apertura de caja y turno", () -> Abrir(new vista.gui.caja.frmAperturarturnocaja()));
        Item("Facturación electrónica", "Comprobantes", () -> Abrir(new BelmeRa.frmComprobantesPendientesEnvio()));
        Item("Facturación electrónica", "Resúmenes y bajas", () -> Abrir(new BelmeRa.frmComprobantesElectronicos()));
        Item("Reportes/Ventas", "Ventas por producto", () -> Abrir(new Reportes.ventas.frmVentasXporducto()));
        Item("Reportes/Ventas", "Reporte general de ventas", () -> Abrir(new Reportes.ventas.ReporteVentas()));
        Item("Reportes/Ventas", "Registro de percepciones", () -> Abrir(new Reportes.ventas.Registro__Percepciones__Ventas()));
        Item("Reportes/Ventas", "Lista de precios por familia", () -> Abrir(new Reportes.ventas.frmListaPrecios()));
        Item("Reportes/Ventas", "Lista de precios por marca", () -> Abrir(new Reportes.ventas.frmListaPreciosxMarca()));
        Item("Reportes/Ventas", "Registro de ventas con productos", () -> Abrir(new Reportes.ventas.frmRegistroventasProductos()));
        Item("Reportes/Ventas", "Rentabilidad por producto", () -> Abrir(new Reportes.ventas.frmRentabilidadxProducto()));
        Item("Reportes/Ventas", "Resumen de ventas del día", () -> Abrir(new Reportes.ventas.frmResumenVentas()));
        Item("Reportes/Ventas", "Ventas detalladas", () -> Abrir(new Reportes.ventas.frmVentasDetallado()));
        Item("Reportes/Ventas", "Ventas mensuales por familia", () -> Abrir(new Reportes.ventas.frmVentasMensualesxfamilia()));
        Item("Reportes/Ventas", "Cantidades mensuales por producto", () -> Abrir(new Reportes.ventas.frmVentasmensualesanioxproducto()));
        Item("Reportes/Ventas", "Ventas mensuales por año", () -> Abrir(new Reportes.ventas.frmVentasmensualesporanio()));
        Item("Reportes/Ventas", "Ventas mensuales de un producto", () -> Abrir(new Reportes.ventas.frmVentasmensualesxproducto()));
        Item("Reportes/Ventas", "Cantidades trimestrales por producto", () -> Abrir(new Reportes.ventas.frmVentastrimestralxnioxproducto()));
        Item("Reportes/Ventas", "Ventas por proveedor", () -> Abrir(new Reportes.ventas.frmVentasPorProveedor()));
        Item("Reportes/Ventas", "Ventas por vendedor", () -> Abrir(new Reportes.ventas.frmVentasVendedor()));
        Item("Reportes/Ventas", "Ventas por vendedor detallado o resumido", () -> Abrir(new Reportes.ventas.frmVentasXvendedor()));
        Item("Reportes/Ventas", "Ventas por familia", () -> Abrir(new Reportes.ventas.ventasxfamilia()));
        Item("Reportes/Compras", "Registro de compras 8.1", () -> Abrir(new Reportes.compras.frmRegistrocompras()));
        Item("Reportes/Compras", "Compras por proveedor", () -> Abrir(new Reportes.compras.frmoComprasXproveedor()));
        Item("Reportes/Compras", "Compras por familia", () -> Abrir(new Reportes.compras.frmComprasXfamilia()));
        Item("Reportes/Compras", "Compras por producto", () -> Abrir(new Reportes.compras.frmComprasporProducto()));
        Item("Reportes/Compras", "Compras y notas de crédito por producto", () -> Abrir(new Reportes.compras.frmRelacionComprasPorProductoNC()));
        Item("Reportes/Compras", "Histórico de precios", () -> Abrir(new Reportes.compras.frmHistoricoPrecionCompra()));
        Item("Reportes/Caja", "Movimientos diversos", () -> Abrir(new Reportes.Caja.frmRegistorMovimientosDiversos()));
        Item("Reportes/Caja", "Registro de egresos", () -> Abrir(new Reportes.Caja.frmRegistroEgresos()));
        Item("Reportes/Caja", "Rendiciones de caja", () -> Abrir(new Reportes.Caja.frmRendicionesCaja()));
        Item("Reportes/Créditos", "Cuentas por pagar agrupado", () -> Abrir(new Reportes.Creditos.Proveedores.frmCuentasPorPagarAgrupado()));
        Item("Reportes/Almacén", "Inventario inicial y stock físico", () -> Abrir(new Reportes.Almacen.frmReporteInicial()));
        Item("Reportes/Almacén", "Lotes próximos a vencer", () -> Abrir(new Reportes.Almacen.frmLotesProximosAvencer()));
        Item("Reportes/Almacén", "Inventario permanente", () -> Abrir(new Reportes.Almacen.frmInventarioPermanente()));

        Item("Créditos", "Cobro de cuotas", () -> {
            vista.gui.listados.frmListarClientes cli = new vista.gui.listados.frmListarClientes(this, true);
            Abrir(cli);
            if (cli.op != 1) {
                return;
            }
            sistema.IdSistema id = new sistema.IdSistema();
            // Both queries share this one condition, client and current branch. The client id is
            // quoted and its single quotes are doubled.
            id.setCondicion("where id_cliente = '" + cli.Id_Cliente.replace("'", "''") + "' and id_sucursal = " + new Gutil().getIdTienda());
            sysgrif.logic.creditos.LogCreditos log = new sysgrif.logic.creditos.LogCreditos(new Gutil().paramsDatabase());
            TableModel.ListTableModel cab = log.v_cuotas_cliente(id);
            TableModel.ListTableModel cuotas = log.v_cuotas_pendientes(id);
            // The pending-installment query has already run at this point, but only the header
            // result decides whether the viewer opens.
            if (cab.getRowCount() == 0) {
                javax.swing.JOptionPane.showMessageDialog(this, "El cliente no tiene cuotas pendientes");
                return;
            }
            java.util.ArrayList<Object> dat = new java.util.ArrayList<>();
            // Copies columns 0 through 10 of the first header row, 11 values, so the header result
            // needs at least 11 columns.
            for (int c = 0; c <= 10; c++) {
                dat.add(cab.getValueAt(0, c));
            }
            java.util.List<Creditos.Ecuota> lista = new java.util.ArrayList<>();
            // Each pending row becomes an Ecuota from columns 0 and 1 as long, column 2 as int and
            // column 7 as BigDecimal. Those columns must hold numbers and a BigDecimal, or the
            // casts throw.
            for (int i = 0; i < cuotas.getRowCount(); i++) {
                lista.add(new Creditos.Ecuota(((Number) cuotas.getValueAt(i, 0)).longValue(), ((Number) cuotas.getValueAt(i, 1)).longValue(),
                        ((Number) cuotas.getValueAt(i, 2)).intValue(), (java.math.BigDecimal) cuotas.getValueAt(i, 7)));
            }
            Abrir(new vista.gui.creditos.frmVisorAmortizCuotas(this, true, dat, lista));
        });
        Item("Créditos", "Órdenes de pago", () -> Abrir(new vista.gui.creditos.frmNewOrdenPago(this, true)));
        Item("Reportes/Caja", "Verificación de cobranzas", () -> Abrir(new Reportes.Caja.frmVereficacionCobranzas()));
        Item("Reportes/Créditos", "Cobranzas diarias por vendedor", () -> Abrir(new Reportes.Creditos.frmCobranzas__Diarias__Vendedor()));
        // Built directly rather than through Item, so this option skips the permission check.
        // Because it is added after every area menu, it is always last and exits with status 0.
        JMenuItem mnuSalir = new JMenuItem("Salir");
        mnuSalir.addActionListener(evt -> System.exit(0));
        JMenu mnuSistema = new JMenu("Salir");
        mnuSistema.add(mnuSalir);
        mnuBarra.add(mnuSistema);
        // The bar is installed only after every option has been added.
        setJMenuBar(mnuBarra);
        setLocationRelativeTo(null);
    }

    /** Agrega al menu del area (o a su submenu "area/submenu") una opcion que ejecuta la accion. */
    JMenuItem Item(String area, String texto, Runnable accion) {
        // Example: "Reportes/Ventas" takes the Reportes menu, then the submenu stored under the
        // full key and labeled Ventas, which is created on the first such call.
        JMenu menu = areas.get(area.split("/")[0]);
        if (area.contains("/")) {
            String sub = area.substring(area.indexOf('/') + 1);
            JMenu submenu = areas.computeIfAbsent(area, k -> new JMenu(sub));
            // This runs on every call. Adding a submenu that is already there moves it to the end
            // of the area menu, so the last option registered for each submenu sets its position.
            // For Reportes the final order is Ventas, Compras, Almacén, Caja, Créditos.
            menu.add(submenu);
            menu = submenu;
        }
        JMenuItem item = new JMenuItem(texto);
        // The permission check uses the full area string including the submenu, for example
        // ("Reportes/Ventas", "Registro de ventas"). Denied options stay visible but disabled.
        item.setEnabled(Security.LUsuario.Permitido(area, texto));
        // Actions run on the event dispatch thread, so the database queries inside the lambdas
        // hold the interface until they return.
        item.addActionListener(evt -> accion.run());
        menu.add(item);
        return item;
    }

    /** Muestra una pantalla interna llenando el escritorio: las pantallas no tienen barra de titulo. */
    static void Abrir(JInternalFrame frm) {
        // Each call adds a new frame and nothing here removes it. The size is taken from the pane
        // at the moment of opening, and toFront puts the frame above the screens opened earlier.
        pnlRootPane.add(frm);
        frm.setBounds(0, 0, pnlRootPane.getWidth(), pnlRootPane.getHeight());
        frm.setVisible(true);
        frm.toFront();
    }

    /** Muestra un dialogo centrado en la ventana principal. */
    void Abrir(JDialog dlg) {
        dlg.setLocationRelativeTo(this);
        // For a modal dialog this call blocks until the dialog is hidden, so the code right after
        // Abrir can read the chooser's result fields such as op and the selected ids.
        dlg.setVisible(true);
    }
}
