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

    public static JDesktopPane pnlRootPane = new JDesktopPane();

    private final JMenuBar mnuBarra = new JMenuBar();
    private final Map<String, JMenu> areas = new LinkedHashMap<>();

    public VentanaPrincipal() {
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setTitle("SYSGRIF - " + new Gutil().getEmpresa() + " - " + Security.frmLogin.USUARIO);
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        setSize(1024, 700);
        getContentPane().add(pnlRootPane, BorderLayout.CENTER);

        for (String area : new String[]{"Mantenimiento", "Compras", "Almacén", "Ventas", "Caja", "Créditos",
            "Restaurante", "Facturación electrónica", "Reportes", "Seguridad"}) {
            JMenu menu = new JMenu(area);
            areas.put(area, menu);
            mnuBarra.add(menu);
        }
        // Opciones de cada area
        Item("Mantenimiento", "Productos", () -> Abrir(new vista.gui.mantenimiento.listado.frmListProducto()));
        Item("Mantenimiento", "Modelos de producto", () -> Abrir(new vista.gui.mantenimiento.frmNewModeloProducto(this, true)));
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
        Item("Almacén", "Nota de ingreso", () -> new vista.gui.almacen.frmNewNotaIngreso().setVisible(true));
        Item("Almacén", "Nota de salida", () -> Abrir(new vista.gui.almacen.frmNotaSalida(this, true)));
        Item("Almacén", "Conteo de inventario", () -> {
            sistema.IdSistema doc = new sistema.IdSistema();
            doc.setCondicion("where id_estado = 1 and id_sucursal = " + new Gutil().getIdTienda() + " order by fecha desc");
            TableModel.ListTableModel docs = new sysgrif.logic.almacen.LogAlmacen(new Gutil().paramsDatabase()).v_docinventario(doc);
            if (docs.getRowCount() > 0) {
                Abrir(new vista.gui.almacen.frmNewIngItemsinventario(this, true, docs, 0));
            } else {
                javax.swing.JOptionPane.showMessageDialog(this, "No hay un documento de inventario activo");
            }
        });
        Item("Reportes/Ventas", "Ventas por producto", () -> Abrir(new Reportes.ventas.frmVentasXporducto()));
        Item("Reportes/Ventas", "Reporte general de ventas", () -> Abrir(new Reportes.ventas.ReporteVentas()));

        JMenuItem mnuSalir = new JMenuItem("Salir");
        mnuSalir.addActionListener(evt -> System.exit(0));
        JMenu mnuSistema = new JMenu("Salir");
        mnuSistema.add(mnuSalir);
        mnuBarra.add(mnuSistema);
        setJMenuBar(mnuBarra);
        setLocationRelativeTo(null);
    }

    /** Agrega al menu del area (o a su submenu "area/submenu") una opcion que ejecuta la accion. */
    JMenuItem Item(String area, String texto, Runnable accion) {
        JMenu menu = areas.get(area.split("/")[0]);
        if (area.contains("/")) {
            String sub = area.substring(area.indexOf('/') + 1);
            JMenu submenu = areas.computeIfAbsent(area, k -> new JMenu(sub));
            menu.add(submenu);
            menu = submenu;
        }
        JMenuItem item = new JMenuItem(texto);
        item.setEnabled(Security.LUsuario.Permitido(area, texto));
        item.addActionListener(evt -> accion.run());
        menu.add(item);
        return item;
    }

    /** Muestra una pantalla interna llenando el escritorio: las pantallas no tienen barra de titulo. */
    static void Abrir(JInternalFrame frm) {
        pnlRootPane.add(frm);
        frm.setBounds(0, 0, pnlRootPane.getWidth(), pnlRootPane.getHeight());
        frm.setVisible(true);
        frm.toFront();
    }

    /** Muestra un dialogo centrado en la ventana principal. */
    void Abrir(JDialog dlg) {
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
}
