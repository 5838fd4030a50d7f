/*
 * Reads the security views filtered by the caller's condition, and saves a user with its menu
 * permissions and its cash box, warehouse, branch and document assignments in one transaction.
 * GrabarUsuario writes the header first, because every later statement needs the user id it
 * returns. It then writes the permissions, cash boxes, warehouses, branches and documents, and
 * commits. An SQLException or RuntimeException at any step rolls everything back, and the
 * connection is closed in every case. The two removal methods each run a single statement on their
 * own connection through EjecutarSolo. All statements are bound by Preparar, and Entero and Logico
 * turn grid cells into nullable integers and booleans.
 */
package sysgrif.logic.seguridad;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import javax.swing.table.TableModel;
import sistema.IdSistema;
import sysgrif.ident.seguridad.IdSeguridad;
import util.Gutil;

/**
 * Usuarios y sus permisos: lecturas de las vistas de seguridad y grabacion de un usuario con todo lo que tiene asignado.
 */
public class LogSeguridad {

    /**
     * Connection settings passed to DataSet for each view read and for each new connection opened
     * here.
     */
    private final DatabaseEntity params;

    public LogSeguridad(DatabaseEntity params) {
        this.params = params;
    }

    public ListTableModel v_usuario(IdSistema id) {
        // Each view method passes the view name and the filter that the caller built in
        // id.getCondicion() straight to DataSet.Vista.
        return DataSet.Vista(params, "v_usuario", id.getCondicion());
    }

    public ListTableModel v_listar_menu(IdSistema id) {
        return DataSet.Vista(params, "v_listar_menu", id.getCondicion());
    }

    public ListTableModel v_usuariocaja(IdSistema id) {
        return DataSet.Vista(params, "v_usuariocaja", id.getCondicion());
    }

    public ListTableModel v_usuarioalmacen(IdSistema id) {
        return DataSet.Vista(params, "v_usuarioalmacen", id.getCondicion());
    }

    public ListTableModel v_usuariosucursal(IdSistema id) {
        return DataSet.Vista(params, "v_usuariosucursal", id.getCondicion());
    }

    public ListTableModel v__documento__usuario(IdSistema id) {
        return DataSet.Vista(params, "v__documento__usuario", id.getCondicion());
    }

    /**
     * Graba el usuario (nuevo si no tiene id, si no lo actualiza; una clave en blanco o un colaborador vacio
     * conservan los grabados), sus opciones de menu permitidas, y sus cajas, almacenes, sucursales y documentos:
     * las filas nuevas (op 1) se agregan (o se actualizan si ya estaban grabadas) y en las leidas (op 2) se actualiza
     * lo que la pantalla deja cambiar.
     * Devuelve {"Ok", id_usuario} o {mensaje de error}.
     */
    public Object[] GrabarUsuario(IdSeguridad id) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            // With autocommit off, the header, permissions and every assignment row are committed
            // or rolled back together, so a failure halfway leaves no partial user.
            c.setAutoCommit(false);
            // The header goes first because it yields the new or existing id_usuario that every
            // following insert, update and delete uses.
            int usuario = GrabarCabecera(c, id);
            GrabarPermisos(c, usuario, id.getModelRoles());
            // Cash box grid: column 0 id_cajabanco, 2 predeterminado, 4 op. Both statements take
            // their parameters in the same order (predeterminado, usuario, id), so one argument
            // list serves either branch. The upsert lets a row marked new that is already stored
            // just update its default flag instead of failing on the unique pair.
            TableModel m = id.getModelCaja();
            for (int i = 0; i < m.getRowCount(); i++) {
                Ejecutar(c, Nueva(m, i, 4)
                        ? "insert into seguridad.tbl_usuariocaja (predeterminado, id_usuario, id_cajabanco) values (?, ?, ?)"
                        + " on conflict (id_usuario, id_cajabanco) do update set predeterminado = excluded.predeterminado"
                        : "update seguridad.tbl_usuariocaja set predeterminado = ? where id_usuario = ? and id_cajabanco = ?",
                        Logico(m.getValueAt(i, 2)), usuario, Entero(m.getValueAt(i, 0)));
            }
            // Warehouse grid has the same layout as the cash boxes except that op sits in column
            // 3.
            m = id.getModelAlmacen();
            for (int i = 0; i < m.getRowCount(); i++) {
                Ejecutar(c, Nueva(m, i, 3)
                        ? "insert into seguridad.tbl_usuarioalmacen (predeterminado, id_usuario, id_almacen) values (?, ?, ?)"
                        + " on conflict (id_usuario, id_almacen) do update set predeterminado = excluded.predeterminado"
                        : "update seguridad.tbl_usuarioalmacen set predeterminado = ? where id_usuario = ? and id_almacen = ?",
                        Logico(m.getValueAt(i, 2)), usuario, Entero(m.getValueAt(i, 0)));
            }
            // Branch grid: column 0 id_sucursal, 3 op, 4 id_estado. Only new rows are written, and
            // a pair already stored is left as it is by "do nothing". Rows read from the database
            // are not touched here.
            m = id.getUssSucursal();
            for (int i = 0; i < m.getRowCount(); i++) {
                if (Nueva(m, i, 3)) {
                    Ejecutar(c, "insert into seguridad.tbl_usuariosucursal (id_usuario, id_sucursal, id_estado) values (?, ?, ?)"
                            + " on conflict (id_usuario, id_sucursal) do nothing",
                            usuario, Entero(m.getValueAt(i, 0)), Entero(m.getValueAt(i, 4)));
                }
            }
            GrabarDocumentos(c, usuario, id.getModelDocs());
            // Commit only after every grid has been written. Any exception before this point skips
            // it and reaches the rollback.
            c.commit();
            return new Object[]{"Ok", usuario};
        } catch (SQLException | RuntimeException ex) {
            // Rolls back before building the message, and the finally block still closes the
            // connection.
            Deshacer(c);
            // SQLState 23514 is the standard check-constraint violation. It is reported as a
            // request to fill in user and password, and any other failure returns the exception's
            // own message.
            return new Object[]{ex instanceof SQLException e && "23514".equals(e.getSQLState())
                ? "Ingrese el usuario y la clave" : ex.getMessage()};
        } finally {
            // Runs on success and on failure alike, after the commit or rollback.
            ds.CerrarConexion();
        }
    }

    /** Quita al usuario la sucursal asignada (fila id_usuariosucursal). */
    public Object[] QuitarSucursal(IdSeguridad id) {
        // Deletes by the assignment row's own id, whichever user it belongs to.
        return EjecutarSolo("delete from seguridad.tbl_usuariosucursal where id_usuariosucursal = ?", id.getId_usscusucursal());
    }

    /** Quita al usuario el almacen. */
    public Object[] DeleteUsserAlmacen(IdSeguridad id) {
        // If the user id is blank, Entero yields null, and "id_usuario = null" matches no row, so
        // nothing is deleted and {"Ok"} is still returned.
        return EjecutarSolo("delete from seguridad.tbl_usuarioalmacen where id_usuario = ? and id_almacen = ?",
                Entero(id.getId_usuario()), id.getId_almacen());
    }

    private int GrabarCabecera(Connection c, IdSeguridad id) throws SQLException {
        // The order of these 26 values must match the 26 names in columnas one to one, because
        // both statements bind them by position.
        Object[] valores = {id.getUsuario(), id.getClave(), Entero(id.getId_Colaborador()), id.getIdEstado(), id.getId_perfil(),
            id.isOnline(), id.getId_sucursal(), id.getLista_precio(), id.getClave_credito(), id.isAutoriza_credito(),
            id.isControla_stock(), id.isAnular_docsventa(), id.isAnular_docscompra(), id.isAnular_guiasventa(),
            id.isAnular_cuotaporcobrar(), id.isAnular_movcoutas(), id.isGenerar_descargocuotas(), id.isGenerar_anticipos(),
            id.getSerie_pedido(), id.isModifica_precio(), id.isAprobar_lineacredito(), id.isOtorga_descuentos(),
            id.isEditar_pedidos(), id.isEditar_ventas(), id.isSolicitar_clave(), id.isTodas_ventas()};
        String columnas = "usuario, clave, id_persona, id_estado, id_perfil, online, id_sucursal, lista_precio, clave_credito,"
                + " autoriza_credito, controla_stock, anular_docsventa, anular_docscompra, anular_guiasventa,"
                + " anular_cuotaporcobrar, anular_movcoutas, generar_descargocuotas, generar_anticipos, serie_pedido,"
                + " modifica_precio, aprobar_lineacredito, otorga_descuentos, editar_pedidos, editar_ventas,"
                + " solicitar_clave, todas_ventas";
        // A blank id means a new user, so the method inserts; otherwise it updates the existing
        // row.
        if (Gutil.isBlank(id.getId_usuario())) {
            // The placeholders are the first ?, the password inside seguridad.cifrar_clave, and ",
            // ?" repeated for the rest. With 26 values that is 24 repeats, giving 26 parameters in
            // total.
            String sql = "insert into seguridad.tbl_usuario (" + columnas + ") values (?, seguridad.cifrar_clave(?, null)"
                    + ", ?".repeat(valores.length - 2) + ") returning id_usuario";
            // executeQuery is used so that "returning id_usuario" can be read. The single row
            // gives the generated id.
            try (PreparedStatement ps = Preparar(c, sql, valores); ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
        // In the set list, the password goes through cifrar_clave together with the stored clave,
        // and coalesce keeps the stored id_persona when Entero gave null for an empty
        // collaborator. 26 minus 3 gives 23 repeats, plus one more parameter for the where clause.
        String sql = "update seguridad.tbl_usuario set (" + columnas + ") = (?, seguridad.cifrar_clave(?, clave),"
                + " coalesce(?, id_persona)" + ", ?".repeat(valores.length - 3) + ") where id_usuario = ?";
        // The copy adds one slot at the end for the where id_usuario parameter, so the update
        // binds 27 values.
        Object[] conId = Arrays.copyOf(valores, valores.length + 1);
        // A non-numeric id makes Integer.valueOf throw NumberFormatException, which GrabarUsuario
        // catches as a RuntimeException and returns as the message.
        int usuario = Entero(id.getId_usuario());
        conId[valores.length] = usuario;
        Ejecutar(c, sql, conId);
        return usuario;
    }

    /** Deja al usuario solo las opciones marcadas (columna 0) de la lista de opciones (id en la columna 2). */
    private void GrabarPermisos(Connection c, int usuario, TableModel roles) throws SQLException {
        // Deleting all first and then inserting only the checked rows replaces the whole set, so
        // an option missing from the grid or unchecked loses its permission.
        Ejecutar(c, "delete from seguridad.tbl_usuario_permiso where id_usuario = ?", usuario);
        for (int i = 0; i < roles.getRowCount(); i++) {
            // A row counts as checked only when its cell reads "true", ignoring case. Null or any
            // other text counts as unchecked.
            if (Logico(roles.getValueAt(i, 0))) {
                Ejecutar(c, "insert into seguridad.tbl_usuario_permiso (id_usuario, id_item) values (?, ?)",
                        usuario, Entero(roles.getValueAt(i, 2)));
            }
        }
    }

    /**
     * Filas de documentos: 2 serie, 3 predeterminado, 4 id_proceso, 5 id_comprobante, 6 id de la fila grabada,
     * 7 op (1 nueva, 2 grabada), 8 id_estado, 10 id_sucursal.
     */
    private void GrabarDocumentos(Connection c, int usuario, TableModel m) throws SQLException {
        // Rows with op "1" are upserted on the five-column key. Any other op value takes the
        // update branch, keyed by the stored row id in column 6.
        for (int i = 0; i < m.getRowCount(); i++) {
            if (Nueva(m, i, 7)) {
                Ejecutar(c, "insert into seguridad.tbl_usuariodocumento (id_usuario, id_sucursal, id_proceso, id_comprobante,"
                        + " serie, predeterminado, id_estado) values (?, ?, ?, ?, ?, ?, ?)"
                        + " on conflict (id_usuario, id_sucursal, id_proceso, id_comprobante, serie)"
                        + " do update set predeterminado = excluded.predeterminado, id_estado = excluded.id_estado",
                        usuario, Entero(m.getValueAt(i, 10)), Entero(m.getValueAt(i, 4)), Entero(m.getValueAt(i, 5)),
                        m.getValueAt(i, 2), Logico(m.getValueAt(i, 3)), Entero(m.getValueAt(i, 8)));
            } else {
                Ejecutar(c, "update seguridad.tbl_usuariodocumento set serie = ?, predeterminado = ?, id_estado = ?"
                        + " where id_usuariodocumento = ?",
                        m.getValueAt(i, 2), Logico(m.getValueAt(i, 3)), Entero(m.getValueAt(i, 8)), Entero(m.getValueAt(i, 6)));
            }
        }
    }

    /** Si la fila de la grilla es nueva: op (en la columna dada) 1; las leidas de la base tienen 2. */
    private static boolean Nueva(TableModel m, int fila, int columnaOp) {
        // Comparing through String.valueOf treats an Integer 1 and the text "1" alike. A null cell
        // gives "null" and counts as not new.
        return "1".equals(String.valueOf(m.getValueAt(fila, columnaOp)));
    }

    /**
     * Runs one statement on its own connection. It returns {"Ok"} or the error message, and always
     * closes the connection.
     */
    private Object[] EjecutarSolo(String sql, Object... valores) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        try {
            Ejecutar(ds.getConecion(), sql, valores);
            return new Object[]{"Ok"};
        } catch (SQLException | RuntimeException ex) {
            return new Object[]{ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    /**
     * try-with-resources closes the statement even when executeUpdate throws.
     */
    private static void Ejecutar(Connection c, String sql, Object... valores) throws SQLException {
        try (PreparedStatement ps = Preparar(c, sql, valores)) {
            ps.executeUpdate();
        }
    }

    /**
     * Parameters are 1-based and bound in the order given, so callers must supply exactly as many
     * values as placeholders. The caller must close the returned statement.
     */
    private static PreparedStatement Preparar(Connection c, String sql, Object... valores) throws SQLException {
        PreparedStatement ps = c.prepareStatement(sql);
        for (int i = 0; i < valores.length; i++) {
            ps.setObject(i + 1, valores[i]);
        }
        return ps;
    }

    /**
     * Errors from the rollback are ignored so that the message of the original failure is the one
     * returned.
     */
    private static void Deshacer(Connection c) {
        try {
            if (c != null) {
                c.rollback();
            }
        } catch (SQLException ignored) {
            // la conexion se cierra igual
        }
    }

    /** Numero de una celda o texto; null si esta vacio. */
    private static Integer Entero(Object valor) {
        // For example, " 12 " gives 12, and both "" and the text "null" give null. "1.5" throws
        // NumberFormatException.
        String s = valor == null ? "" : valor.toString().trim();
        return s.isEmpty() || s.equals("null") ? null : Integer.valueOf(s);
    }

    private static boolean Logico(Object valor) {
        // String.valueOf(null) gives "null", so null is false. Boolean.TRUE, or "TRUE " after
        // trim, is true.
        return Boolean.parseBoolean(String.valueOf(valor).trim());
    }
}
