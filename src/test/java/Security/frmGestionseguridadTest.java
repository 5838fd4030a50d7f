/*
 * Drives the security management dialog as a user would: it types into fields, picks the seller
 * and branch from F1 lookup windows and presses buttons. It then checks what was stored through
 * database views and what the dialog reads back for the same login. Users are made by
 * crearUsuario, which ends in a successful save, and buscar reopens the dialog on an existing
 * login. Some tests also log in as the new user to check the main window's options and the
 * session's warehouses.
 */
package Security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static soporte.Pantalla.campo;
import static soporte.Pantalla.escribir;
import static soporte.Pantalla.pulsar;
import static soporte.Pantalla.tecla;
import static soporte.Pantalla.texto;

import Components.JTreeExtendedV2.CheckBoxNode;
import TableModel.ListTableModel;
import database.DataSet;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import soporte.Mensajes;
import soporte.Pantalla;
import soporte.Sesion;
import util.Gutil;
import vista.VentanaPrincipal;
import vista.gui.listados.frmListarSucursal;
import vista.gui.mantenimiento.listado.frmListadoVendedores;

class frmGestionseguridadTest {

    /**
     * Points at the dialog last opened by abrir(); buscar() disposes the previous one first, and
     * cerrar() disposes the last.
     */
    private frmGestionseguridad pantalla;

    @BeforeEach
    void ingresar() throws Exception {
        Sesion.ingresar();
        Mensajes.limpiar();
    }

    @AfterEach
    void cerrar() throws Exception {
        if (pantalla != null) {
            SwingUtilities.invokeAndWait(pantalla::dispose);
        }
    }

    @Test
    void usuarioNuevoSeGrabaConSucursalAlmacenCajaYSerieYSeLeeAlBuscarlo() throws Exception {
        String login = crearUsuario("Empresas");
        // Here the login is matched against id_usuario, and codigo is the id the other views are
        // queried with. The row exists only if price list 2 and persona 1 were saved; otherwise
        // getValueAt fails.
        Object id = consulta("select codigo from v_usuario where id_usuario = ? and lista_precio = '2' and id_persona = 1", login).getValueAt(0, 0);
        assertEquals(1, consulta("select 1 from v_usuariosucursal where id_usuario = ? and id_sucursal = 1", id).getRowCount());
        assertEquals(1, consulta("select 1 from v_usuarioalmacen where id_usuario = ? and id_almacen = 1 and predeterminado", id).getRowCount());
        assertEquals(1, consulta("select 1 from v_usuariocaja where id_usuario = ? and id_cajabanco = 1 and predeterminado", id).getRowCount());
        // Series B001 for document type 3 comes from picking BOLETA DE VENTA and pressing
        // jButton11 in crearUsuario.
        assertEquals("B001", consulta("select serie from v__documento__usuario where id_usuario = ? and id_comprobante = 3", id).getValueAt(0, 0));
        assertEquals("Empresas", consulta("select item from v_usuario_permiso where id_usuario = ?", id).getValueAt(0, 0));

        // Reopening on the login checks the read path: every grid and the permission tree must
        // show what the save stored.
        buscar(login);
        assertEquals("2", texto(pantalla, "txtListaPrecios"));
        assertEquals("ALMACEN PRINCIPAL", tabla("tblGridalmacen").getValueAt(0, 1));
        assertEquals("CAJA PRINCIPAL", tabla("tblGridcaja").getValueAt(0, 1));
        assertEquals("PRINCIPAL", tabla("tblGridSucursal").getValueAt(0, 1));
        assertEquals("B001", tabla("tblGridDocs").getValueAt(0, 2));
        assertEquals(List.of("Empresas"), nodos().stream().filter(CheckBoxNode::isSeleccionado).map(CheckBoxNode::getTexto).toList());
    }

    @Test
    void editarYGrabarUnUsuarioConservaSuPerfilYSuEstado() throws Exception {
        String login = crearUsuario("Empresas");
        // Profile and state are set directly in the table, so the dialog loads values it did not
        // write itself.
        consulta("update seguridad.tbl_usuario set id_perfil = 2, id_estado = 2 where usuario = ? returning 1", login);
        buscar(login);
        // Saving waits until the combo shows USUARIO, so the check below proves the loaded profile
        // and state are written back unchanged.
        Mensajes.esperar(() -> "USUARIO".equals(campo(pantalla, "cmbPerfil", JComboBox.class).getSelectedItem()));
        grabar();
        assertEquals(1, consulta("select 1 from seguridad.tbl_usuario where usuario = ? and id_perfil = 2 and id_estado = 2", login).getRowCount());
    }

    @Test
    void permisoRetiradoDeshabilitaSuOpcionEnLaVentanaPrincipal() throws Exception {
        // Created with two options; marcar("Empresas") then leaves only the first one checked
        // before the save.
        String login = crearUsuario("Empresas", "Gestión de seguridad");
        buscar(login);
        marcar("Empresas");
        grabar();
        assertNotEquals("clave1", consulta("select clave from seguridad.tbl_usuario where usuario = ?", login).getValueAt(0, 0));

        // The new user must see only the granted option enabled, and the ADMIN session afterwards
        // shows the withdrawal touched this user alone.
        VentanaPrincipal v = Sesion.ingresar(login, "clave1");
        assertTrue(Sesion.opcion(v, "Empresas").isEnabled());
        assertFalse(Sesion.opcion(v, "Gestión de seguridad").isEnabled());
        SwingUtilities.invokeAndWait(v::dispose);
        v = Sesion.ingresar("ADMIN", "admin");
        assertTrue(Sesion.opcion(v, "Gestión de seguridad").isEnabled());
        SwingUtilities.invokeAndWait(v::dispose);
    }

    @Test
    void quitaAlmacenSucursalYDocumentoDelUsuario() throws Exception {
        String login = crearUsuario("Empresas");
        Object id = consulta("select codigo from v_usuario where id_usuario = ?", login).getValueAt(0, 0);
        // One login as the new user makes it the session user, so LUssAlmacen.UssAlmacen() lists
        // its single warehouse.
        VentanaPrincipal v = Sesion.ingresar(login, "clave1");
        SwingUtilities.invokeAndWait(v::dispose);
        assertEquals(1, LUssAlmacen.UssAlmacen().size());
        buscar(login);
        seleccionarYPulsar("tblGridSucursal", "jButton13");
        seleccionarYPulsar("tblGridDocs", "jButton12");
        grabar();
        // The warehouse is removed after the save, yet the query below already finds no row, so
        // jButton9 deletes in the database at once.
        seleccionarYPulsar("tblGridalmacen", "jButton9");
        assertTrue(Mensajes.TEXTOS.containsAll(List.of("El permiso de la sucrusal ha sido eliminado", "El Registro ha sido eliminado")));
        assertEquals(0, consulta("select 1 from v_usuarioalmacen where id_usuario = ?", id).getRowCount());
        assertEquals(0, consulta("select 1 from v_usuariosucursal where id_usuario = ?", id).getRowCount());
        // The document row is kept with state 3 rather than deleted.
        assertEquals(3, consulta("select id_estado from v__documento__usuario where id_usuario = ?", id).getValueAt(0, 0));
        grabar(); // del usuario de la sesion: las pantallas leen de nuevo sus almacenes
        assertEquals(0, LUssAlmacen.UssAlmacen().size());
    }

    @Test
    void rechazaCajaYAlmacenInexistentesORepetidosQuitarSinSeleccionYUsuarioSinClave() throws Exception {
        abrir();
        // Id 99 is looked up in both boxes, and the same text is expected from the warehouse box
        // as from the cash box.
        pedir("txtIdAlmacen", "99");
        pedir("txtIdCaja", "99");
        Mensajes.esperar(() -> Mensajes.TEXTOS.size() == 2);
        assertEquals(List.of("Nro de Caja no existe", "Nro de Caja no existe"), Mensajes.TEXTOS);
        Mensajes.limpiar();
        // The first pass adds warehouse, cash box and branch 1; the second repeats them and must
        // raise the three duplicate messages instead of adding rows.
        for (int i = 0; i < 2; i++) {
            agregar("txtIdAlmacen", "txtAlmacen", "jButton7");
            agregar("txtIdCaja", "txtCaja", "jButton6");
            agregar("txtIdTienda", "txtNomTienda", "jButton14");
        }
        pulsar(pantalla, "jButton9");
        assertEquals(List.of("Ya existe el almacen seleccionado", "Ya existe la caja seleccionado",
                "La sucursal seleccionada ya se encuentra en la lista", "Seleccione un registro para realizar este proceso"),
                Mensajes.TEXTOS);
        assertEquals(1, tabla("tblGridalmacen").getRowCount());

        // Counted before the save attempt, so the check below proves that no user row was added.
        int usuarios = consulta("select 1 from seguridad.tbl_usuario").getRowCount();
        pulsar(pantalla, "jButton4"); // sin usuario ni clave
        assertEquals(5, Mensajes.TEXTOS.size());
        assertEquals("Ingrese el usuario y la clave", Mensajes.TEXTOS.get(4));
        assertEquals(usuarios, consulta("select 1 from seguridad.tbl_usuario").getRowCount());
    }

    /** Registra con la pantalla un usuario con vendedor, sucursal, almacen y caja 1 (predeterminados), serie B001 y las opciones dadas. */
    private String crearUsuario(String... opciones) throws Exception {
        // Taking nanoTime modulo 100000000 keeps up to eight digits, e.g. 123456789012 gives
        // "U56789012", so logins rarely repeat between runs.
        String login = "U" + System.nanoTime() % 100000000;
        abrir();
        escribir(pantalla, "txtUsuario", login);
        escribir(pantalla, "txtClave", "clave1");
        escribir(pantalla, "txtConfirmar", "clave1");
        escribir(pantalla, "txtListaPrecios", "2");
        // F1 opens the lookup window, elegir filters it and picks the match, and the wait confirms
        // the name came back into the dialog.
        tecla(campo(pantalla, "txtIdVendedor", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmListadoVendedores.class), "TxtFiltrar", "45678912");
        Mensajes.esperar(() -> texto(pantalla, "txtNompersonal").equals("ADMINISTRADOR DEL SISTEMA"));
        tecla(campo(pantalla, "txtIdTienda", Component.class), KeyEvent.VK_F1);
        Pantalla.elegir(Pantalla.ventana(frmListarSucursal.class), "txtFiltrar", "PRINCIPAL");
        Mensajes.esperar(() -> texto(pantalla, "txtNomTienda").equals("PRINCIPAL"));
        pulsar(pantalla, "jButton14");
        SwingUtilities.invokeAndWait(() -> {
            // Both default flags are set before adding, which the "predeterminado" checks on the
            // views rely on.
            campo(pantalla, "chkPredalmacen", AbstractButton.class).setSelected(true);
            campo(pantalla, "chkPredcaja", AbstractButton.class).setSelected(true);
        });
        agregar("txtIdAlmacen", "txtAlmacen", "jButton7");
        agregar("txtIdCaja", "txtCaja", "jButton6");
        SwingUtilities.invokeAndWait(() -> campo(pantalla, "cmbComprobante", JComboBox.class).setSelectedItem("BOLETA DE VENTA"));
        pulsar(pantalla, "jButton11");
        marcar(opciones);
        grabar();
        return login;
    }

    private void abrir() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            pantalla = new frmGestionseguridad(null, false);
            pantalla.setVisible(true);
        });
        // A filled profile combo is taken as the sign that the dialog finished its first load.
        Mensajes.esperar(() -> campo(pantalla, "cmbPerfil", JComboBox.class).getItemCount() > 0);
        Thread.sleep(1000); // la pantalla termina de leer las cajas, almacenes y documentos del usuario 0 (ninguno)
    }

    /** Busca el usuario en una pantalla nueva como lo hace una persona: lo escribe en "Usuario" y pulsa Enter. */
    private void buscar(String login) throws Exception {
        SwingUtilities.invokeAndWait(pantalla::dispose);
        abrir();
        pedir("txtUsuario", login);
        // Waits on the documents grid, which the lookup fills, so the user must have at least one
        // series, as every user from crearUsuario does.
        Mensajes.esperar(() -> tabla("tblGridDocs").getRowCount() > 0);
    }

    private void grabar() throws Exception {
        // Index of the message this save must add, so earlier messages don't affect the check.
        int antes = Mensajes.TEXTOS.size();
        pulsar(pantalla, "jButton4");
        assertEquals("Proceso efectuado con exito", Mensajes.TEXTOS.get(antes));
    }

    /** Escribe el dato en la caja y pulsa Enter. */
    private void pedir(String caja, String dato) throws Exception {
        escribir(pantalla, caja, dato);
        tecla(campo(pantalla, caja, Component.class), KeyEvent.VK_ENTER);
    }

    /** Pide el id 1 en la caja, espera su nombre y lo agrega. */
    private void agregar(String txtId, String txtNombre, String boton) throws Exception {
        // Blanking the name first means the wait below is met only by the name this lookup
        // returns, not one left from before.
        escribir(pantalla, txtNombre, "");
        pedir(txtId, "1");
        Mensajes.esperar(() -> !texto(pantalla, txtNombre).isEmpty());
        pulsar(pantalla, boton);
    }

    private JTable tabla(String nombre) {
        return campo(pantalla, nombre, JTable.class);
    }

    private void seleccionarYPulsar(String tabla, String boton) throws Exception {
        SwingUtilities.invokeAndWait(() -> tabla(tabla).setRowSelectionInterval(0, 0));
        pulsar(pantalla, boton);
    }

    /** Deja marcadas en el arbol de permisos solo las opciones dadas. */
    private void marcar(String... opciones) throws Exception {
        // Every node is set: checked if its text is among the options, unchecked otherwise. Names
        // missing from the tree are ignored, and Set.of rejects a repeated option.
        SwingUtilities.invokeAndWait(() -> nodos().forEach(n -> n.setSeleccionado(Set.of(opciones).contains(n.getTexto()))));
    }

    private List<CheckBoxNode> nodos() {
        DefaultMutableTreeNode raiz = (DefaultMutableTreeNode) campo(pantalla, "treeMenu", JTree.class).getModel().getRoot();
        // Walks the whole tree in preorder, root included, and keeps only the user objects that
        // are CheckBoxNode.
        return Collections.list(raiz.preorderEnumeration()).stream().map(n -> ((DefaultMutableTreeNode) n).getUserObject())
                .filter(CheckBoxNode.class::isInstance).map(CheckBoxNode.class::cast).toList();
    }

    private static ListTableModel consulta(String sql, Object... parametro) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametro);
    }
}
