/*
 * Lists purchase orders and writes them. GrabarOrdenCompra saves the header and every grid line in
 * one transaction, and LogEstado changes an order's state together with a log row. Header values
 * go through grabarCabecera; each grid line is read through the COLUMNAS index table and typed by
 * valorLinea before binding. Both writers return {"Ok", id} or a one-element array with an error
 * message, rolling back whatever was written.
 */
package sysgrif.logic.compras;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.common.IdCommon;
import sysgrif.ident.compras.IdOrdenCompra;

/**
 * Ordenes de compra: listado, detalle, impreso y grabacion (cabecera y lineas en una transaccion).
 */
public class LogOrdenCompra {

    /**
     * Header columns in the order of the values array in grabarCabecera. The fifth and sixth,
     * fecha and fecha_entrega, are bound with a timestamp cast.
     */
    private static final String CABECERA = "id_sucursal, id_comprobante, serie, numero, fecha, fecha_entrega, id_proveedor,"
            + " id_dirproveedor, id_clientefactura, id_direccionfactura, lugar_entrega, id_responsablecompra,"
            + " id_solicitoordencompra, id_tipoventa, id_moneda, id_tipocambio, tipo_cambio, id_operacion, id_igv, imp_bruto,"
            + " imp_dscto, valor_venta, imp_igv, imp_persepcion, imp_total, observaciones, id_estado, id_usuario";
    /**
     * Line columns: item is bound from the row position, and the rest come from COLUMNAS in order.
     * So k = 0 is tipo from grid column 1, and k = 12 is id_unidad from grid column 15; grid
     * columns 11 and 12 are not saved.
     */
    private static final String LINEA = "item, tipo, id_producto, descripcion, unidad, cantidad, precio, porc_dscto, imp_igv,"
            + " subtotal, importe, imp_dscto, imp_bruto, id_unidad, id_lista, porc_igv, cantidad_edita, controla_stock, costo,"
            + " id_estado, valunidad, valmin";
    /** Columnas de la grilla de frmNewOrdencompra que se graban, en el orden de LINEA (desde tipo). */
    private static final int[] COLUMNAS = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23};
    /**
     * Grid column holding the id_detcotizaorden of an already saved line; it is blank for lines
     * added in the grid.
     */
    private static final int COLUMNA_ID_OLD = 25;

    private final DatabaseEntity params;

    public LogOrdenCompra(DatabaseEntity params) {
        this.params = params;
    }

    public ListTableModel V_ORDENCOMPRA(IdSistema id) {
        return DataSet.Vista(params, "v_ordencompra", id.getCondicion());
    }

    public ListTableModel V_DETORDENCOMPRA(IdSistema id) {
        return DataSet.Vista(params, "v_detordencompra", id.getCondicion());
    }

    /** Lineas de la orden con lo que falta ingresar al almacen (columna 6), para la nota de ingreso. */
    public ListTableModel V_SEARCHDETORDENCOMPRA(IdSistema id) {
        return DataSet.Vista(params, "v_searchdetordencompra", id.getCondicion());
    }

    public ListTableModel V_ORDENCOMPRARPT_TBL(IdSistema id) {
        return DataSet.Vista(params, "v_ordencomprarpt", id.getCondicion());
    }

    /** Filas del impreso de la orden (cabecera y linea por fila), leibles sin la conexion. */
    public ResultSet V_ORDENCOMPRARPT(IdSistema id) {
        return DataSet.Filas(params, "v_ordencomprarpt", id.getCondicion());
    }

    /**
     * Registra la orden (op 1, y avanza el correlativo de su serie) o actualiza la de id_cotizaorden (op 2: las lineas
     * con id_old se actualizan, las demas se agregan y las que ya no estan se quitan).
     * Devuelve {"Ok", id_cotizaorden} o {mensaje de error}.
     */
    public Object[] GrabarOrdenCompra(IdOrdenCompra o) {
        ModelClass m = o.getModelo();
        // An order with no lines is refused before a connection is opened.
        if (m == null || m.getRowCount() == 0) {
            return new Object[]{"La orden de compra no tiene lineas"};
        }
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            c.setAutoCommit(false);
            long id = grabarCabecera(c, o);
            // -1 means an update matched no order. Nothing has been written yet, but the rollback
            // still ends the transaction.
            if (id < 0) {
                c.rollback();
                return new Object[]{"No existe la orden de compra " + o.getId_cotizaorden()};
            }
            if (o.getOp() != 1) {
                // When editing, saved lines whose ids are absent from the grid are deleted. With
                // an empty id list, "<> all" over an empty array is true for every row, so all
                // saved lines of the order are deleted and the grid lines are inserted anew.
                List<Long> anteriores = new ArrayList<>();
                for (int i = 0; i < m.getRowCount(); i++) {
                    if (idOld(m.getValueAt(i, COLUMNA_ID_OLD)) != null) {
                        anteriores.add(idOld(m.getValueAt(i, COLUMNA_ID_OLD)));
                    }
                }
                try (PreparedStatement ps = c.prepareStatement("delete from compras.tbl_detordencotizacompra"
                        + " where id_cotizaorden = ? and id_detcotizaorden <> all (?)")) {
                    ps.setLong(1, id);
                    ps.setArray(2, c.createArrayOf("bigint", anteriores.toArray()));
                    ps.executeUpdate();
                }
            }
            // The insert takes item, the COLUMNAS values and the order id. The update takes item
            // and the COLUMNAS values, then the order id and the line id in its where clause; the
            // parameter positions below depend on this layout.
            String inserta = "insert into compras.tbl_detordencotizacompra (" + LINEA + ", id_cotizaorden) values (?"
                    + ", ?".repeat(COLUMNAS.length + 1) + ")";
            String actualiza = "update compras.tbl_detordencotizacompra set (" + LINEA + ") = (?" + ", ?".repeat(COLUMNAS.length)
                    + ") where id_cotizaorden = ? and id_detcotizaorden = ?";
            try (PreparedStatement ins = c.prepareStatement(inserta); PreparedStatement upd = c.prepareStatement(actualiza)) {
                for (int i = 0; i < m.getRowCount(); i++) {
                    // A line without id_producto (grid column 2) aborts the whole save and reports
                    // its 1-based position.
                    if (texto(m.getValueAt(i, 2)).isEmpty()) {
                        c.rollback();
                        return new Object[]{"La linea " + (i + 1) + " no tiene producto"};
                    }
                    // On a new order every line is inserted, even if the grid carries ids. On an
                    // edit, a line with an id is updated and one without is inserted.
                    Long idOld = o.getOp() == 1 ? null : idOld(m.getValueAt(i, COLUMNA_ID_OLD));
                    PreparedStatement ps = idOld == null ? ins : upd;
                    // Item is renumbered from the grid order on each save, so item numbers stay
                    // consecutive after lines are removed.
                    ps.setInt(1, i + 1);
                    for (int k = 0; k < COLUMNAS.length; k++) {
                        ps.setObject(k + 2, valorLinea(k, m.getValueAt(i, COLUMNAS[k])));
                    }
                    ps.setLong(COLUMNAS.length + 2, id);
                    if (idOld != null) {
                        ps.setLong(COLUMNAS.length + 3, idOld);
                    }
                    // An update that counts 0 rows means the line id does not belong to this
                    // order, and the save is undone.
                    if (ps.executeUpdate() == 0) {
                        c.rollback();
                        return new Object[]{"La linea " + (i + 1) + " no es de la orden de compra " + id};
                    }
                }
            }
            if (o.getOp() == 1) {
                // The series correlative only moves forward: a stored 57 with order number 58
                // gives 58, while number 12 leaves 57.
                try (PreparedStatement ps = c.prepareStatement("update tbl_series set numero = greatest(numero, ?)"
                        + " where id_sucursal = ? and id_comprobante = ? and serie = ?")) {
                    ps.setInt(1, Integer.parseInt(o.getNumero().trim()));
                    ps.setInt(2, o.getId_sucursal());
                    ps.setObject(3, o.getId_comprobante(), Types.INTEGER);
                    ps.setString(4, o.getSerie());
                    ps.executeUpdate();
                }
            }
            c.commit();
            return new Object[]{"Ok", id};
        } catch (SQLException | RuntimeException ex) {
            try {
                if (c != null) {
                    c.rollback();
                }
            } catch (SQLException ignorada) {
                // la conexion se cierra igual
            }
            // 23505, the standard SQLSTATE for a unique violation, is reported as the order number
            // already existing. Parse errors and exceptions with no message are also turned into
            // readable text.
            return new Object[]{ex instanceof SQLException s && "23505".equals(s.getSQLState())
                ? "Ya existe la orden de compra " + o.getSerie() + "-" + o.getNumero()
                : ex instanceof NumberFormatException ? "Numero no valido: " + ex.getMessage()
                : ex.getMessage() == null ? ex.toString() : ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    /**
     * Cambia el estado de la orden (no el de una aprobada, estado 28) y registra el cambio en tbl_logestado con el
     * usuario, la sucursal y la maquina. Devuelve {"Ok", id_logestado} o {mensaje de error}.
     */
    public Object[] LogEstado(IdCommon log, IdOrdenCompra o) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            c.setAutoCommit(false);
            // An update count of 0 covers both a missing order and one already in state 28.
            try (PreparedStatement ps = c.prepareStatement("update compras.tbl_ordencotizacompra set id_estado = ?"
                    + " where id_cotizaorden = ? and id_estado <> 28")) {
                ps.setInt(1, o.getId_estado());
                ps.setLong(2, o.getId_cotizaorden());
                if (ps.executeUpdate() == 0) {
                    c.rollback();
                    return new Object[]{"La orden de compra " + o.getId_cotizaorden() + " no existe o ya ha sido aprobada"};
                }
            }
            // The log insert runs in the same transaction as the state change and is committed
            // only after its id is read, so the change never commits without its log row.
            try (PreparedStatement ps = c.prepareStatement("insert into tbl_logestado (shema, tabla, codigo, id_estado, fecha,"
                    + " id_usuario, id_sucursal, observaciones, terminal, ip, mac)"
                    + " values (?, ?, ?, ?, cast(? as timestamp), ?, ?, ?, ?, ?, ?) returning id_logestado")) {
                // id_usuario must be numeric text; a parse failure rolls the state change back and
                // returns the message.
                Object[] valores = {log.getShema(), log.getTabla(), log.getCodigo(), log.getId_estado(), log.getFecha(),
                    Integer.parseInt(log.getId_usuario().trim()), log.getIdSucursal(), texto(log.getObservaciones()),
                    texto(log.getTerminal()), texto(log.getIp()), texto(log.getMac())};
                for (int i = 0; i < valores.length; i++) {
                    ps.setObject(i + 1, valores[i]);
                }
                try (ResultSet rs = ps.executeQuery()) {
                    rs.next();
                    long id = rs.getLong(1);
                    c.commit();
                    return new Object[]{"Ok", id};
                }
            }
        } catch (SQLException | RuntimeException ex) {
            try {
                c.rollback();
            } catch (SQLException ignorada) {
                // la conexion se cierra igual
            }
            return new Object[]{ex.getMessage() == null ? ex.toString() : ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }

    /** Inserta o actualiza la cabecera; devuelve su id, o -1 si la orden a actualizar no existe. */
    private static long grabarCabecera(Connection c, IdOrdenCompra o) throws SQLException {
        // Values in CABECERA order. A null observation is stored as an empty string, and the user
        // id is parsed to int.
        Object[] valores = {o.getId_sucursal(), o.getId_comprobante(), o.getSerie(), o.getNumero(), o.getFecha(),
            o.getFecha_entrega(), o.getId_proveedor(), o.getId_dirproveedor(), o.getId_clientefactura(),
            o.getId_direccionfactura(), o.getLugar_entrega(), o.getId_responsablecompra(), o.getId_solicitoordencompra(),
            o.getId_tipoventa(), o.getId_moneda(), o.getId_tipocambio(), o.getTipo_cambio(), o.getId_operacion(),
            o.getId_igv(), o.getImp_bruto(), o.getImp_dscto(), o.getValor_venta(), o.getImp_igv(), o.getImp_persepcion(),
            o.getImp_total(), o.getObservaciones() == null ? "" : o.getObservaciones(), o.getId_estado(),
            Integer.parseInt(o.getId_usuario().trim())};
        // Six fixed markers, with the date pair cast to timestamp, then one ? for each remaining
        // value.
        String marcas = "?, ?, ?, ?, cast(? as timestamp), cast(? as timestamp)" + ", ?".repeat(valores.length - 6);
        String sql = o.getOp() == 1
                ? "insert into compras.tbl_ordencotizacompra (" + CABECERA + ") values (" + marcas + ") returning id_cotizaorden"
                : "update compras.tbl_ordencotizacompra set (" + CABECERA + ") = (" + marcas + ")"
                + " where id_cotizaorden = ? returning id_cotizaorden";
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            // The update's where parameter comes after all the column values.
            if (o.getOp() != 1) {
                ps.setLong(valores.length + 1, o.getId_cotizaorden());
            }
            // Both forms use RETURNING, so the key is read as a query result; no row means the
            // update found no order.
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getLong(1) : -1;
            }
        }
    }

    /** Valor de la k-esima columna grabada de una linea, con el tipo de su columna en la tabla. */
    private static Object valorLinea(int k, Object valor) {
        // Cases follow the k positions of COLUMNAS: 0 to 3 are text, 12 and 13 integers, 16 a
        // boolean, and 18 an integer that defaults to 1 when blank. All others are BigDecimal,
        // with blank as zero.
        switch (k) {
            case 0: case 1: case 2: case 3:
                return texto(valor);
            case 12: case 13:
                return entero(valor);
            case 16:
                return valor instanceof Boolean b ? b : Boolean.parseBoolean(texto(valor));
            case 18:
                return entero(valor) == null ? 1 : entero(valor);
            default:
                return numero(valor);
        }
    }

    private static String texto(Object valor) {
        return valor == null ? "" : valor.toString().trim();
    }

    /**
     * Thousands commas are removed. Blank gives zero, and other text throws NumberFormatException.
     */
    private static BigDecimal numero(Object valor) {
        String s = texto(valor).replace(",", "");
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    /**
     * Blank gives null, meaning an unsaved line; non-numeric text throws NumberFormatException.
     */
    private static Long idOld(Object valor) {
        String s = texto(valor);
        return s.isEmpty() ? null : Long.valueOf(s);
    }

    /**
     * Blank gives null. A fractional or out-of-range value throws ArithmeticException.
     */
    private static Integer entero(Object valor) {
        String s = texto(valor).replace(",", "");
        return s.isEmpty() ? null : new BigDecimal(s).intValueExact();
    }
}
