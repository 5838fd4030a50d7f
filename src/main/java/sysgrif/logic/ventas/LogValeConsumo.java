/*
 * Saves consumption vouchers and their lines in one transaction, and reads them through two views.
 * Both public save methods go through grabar. It checks the client and the authorizer, picks the
 * usable grid rows with filas, then calls cabecera once per voucher number. cabecera writes the
 * header with the summed amount and rewrites the lines. With op 1, each numeric number also moves
 * tbl_series forward. Validation, number-format and SQL failures roll the whole batch back and
 * come back as a result array instead of an exception.
 */
package sysgrif.logic.ventas;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.ventas.IdValeConsumo;

/**
 * Vales de consumo (ventas.tbl_valesconsumo) con sus lineas (ventas.tbl_detvalesconsumo): lectura y grabacion de uno
 * (frmIngVales) o de varios de numeros seguidos (frmIngValesVarios).
 */
public class LogValeConsumo {

    private static final String COLUMNAS = "id_sucursal, id_comprobante, serie_vale, nro_vale, fec_emision, fec_vencimiento,"
            + " id_cliente, id_direccion, id_clientefactura, id_direccionfactura, id_moneda, concepto, vehiculo, placa,"
            + " conductor, kilometraje, id_vendedor, imp_vale, imp_pendiente, id_estado, id_usuario";
    /**
     * Six explicit markers plus 15 repeated ones give 21 placeholders, one per name in COLUMNAS;
     * adding a column means changing both strings and the update's id_vale index.
     */
    private static final String MARCAS = "?, ?, ?, ?, cast(? as timestamp), cast(? as timestamp)" + ", ?".repeat(15);

    private final DatabaseEntity params;

    public LogValeConsumo(DatabaseEntity params) {
        this.params = params;
    }

    public ListTableModel v_detvalesconsumo(IdSistema id) {
        return DataSet.Vista(params, "v_detvalesconsumo", id.getCondicion());
    }

    public ListTableModel v_valesconsumo(IdSistema id) {
        return DataSet.Vista(params, "v_valesconsumo", id.getCondicion());
    }

    /**
     * Registra el vale (op 1) o lo reemplaza (op 2) con sus lineas; su importe es el de sus lineas.
     * Devuelve {"Ok", id_vale} o {motivo}.
     */
    public Object[] Grabar(IdValeConsumo v) {
        // Turns grabar's {"1", motivo} into {motivo}; SQL errors already come back as a
        // one-element array and pass through unchanged.
        Object[] r = grabar(v, v.getNro_vale(), 1);
        return r[0].equals("1") ? new Object[]{r[1]} : r;
    }

    /**
     * Registra nroVales vales iguales, con los numeros seguidos desde el numero desde.
     * Devuelve {"Ok", aviso}, {"1", motivo} o {mensaje de error}.
     */
    public Object[] Grabarvarios(IdValeConsumo v) {
        // With zero or negative counts the loop would save nothing and still commit, so they are
        // rejected first.
        if (v.getNroVales() < 1) {
            return new Object[]{"1", "El numero Hasta debe ser mayor o igual que el numero Desde"};
        }
        return grabar(v, null, v.getNroVales());
    }

    /** Graba en una transaccion los vales con el numero dado, o los cantidad seguidos desde v.getDesde(). */
    private Object[] grabar(IdValeConsumo v, String numero, int cantidad) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        Connection c = ds.getConecion();
        String actual = numero;
        try {
            c.setAutoCommit(false);
            if (texto(v.getId_cliente()).isBlank()) {
                throw new IllegalStateException("Seleccione el cliente del vale");
            }
            // The authorizer must be 1 to 9 digits so that entero can convert it without failing.
            if (!texto(v.getId_vendedor()).trim().matches("\\d{1,9}")) {
                throw new IllegalStateException("Seleccione quien autoriza el vale");
            }
            // filas throws when no row qualifies, so an empty voucher never reaches the database.
            List<Integer> filas = filas(v.getModelo());
            long id = 0;
            for (int i = 0; i < cantidad; i++) {
                if (numero == null) {
                    // Example: with desde 15, the third pass (i = 2) gives "0000017".
                    actual = String.format("%07d", v.getDesde() + i);
                }
                id = cabecera(c, v, actual, filas);
                // The "numero < ?" condition only moves the series forward, so saving an older
                // number never lowers it; non-numeric numbers leave the series untouched.
                if (v.getOp() == 1 && actual.matches("\\d{1,9}")) {
                    int n = Integer.parseInt(actual);
                    ejecutar(c, "update tbl_series set numero = ? where id_sucursal = ? and id_comprobante = ? and serie = ?"
                            + " and numero < ?", n, v.getId_sucursal(), v.getId_comprobante(), v.getSerie_vale(), n);
                }
            }
            c.commit();
            // Example: serie F001, desde 5, cantidad 3 gives "Se registraron 3 vales: F001-0000005
            // al F001-0000007".
            return numero != null ? new Object[]{"Ok", id}
                    : new Object[]{"Ok", "Se registraron " + cantidad + " vales: " + v.getSerie_vale() + "-"
                    + String.format("%07d", v.getDesde()) + " al " + v.getSerie_vale() + "-" + actual};
        } catch (IllegalStateException | NumberFormatException ex) {
            return fallo(c, "1", ex.getMessage());
        } catch (SQLException ex) {
            // 23505 is the unique-violation SQL state, reported here as a duplicate of the number
            // being written when it failed.
            if ("23505".equals(ex.getSQLState())) {
                return fallo(c, "1", "Ya existe el vale " + v.getSerie_vale() + "-" + actual);
            }
            return fallo(c, ex.getMessage(), null);
        } finally {
            // Runs after commit or rollback, so the connection is closed on every path.
            ds.CerrarConexion();
        }
    }

    /**
     * Inserta la cabecera (op 1) o la reemplaza (op 2), con el importe de las filas dadas de la grilla, y graba esas
     * filas como sus lineas; devuelve su id.
     */
    private static long cabecera(Connection c, IdValeConsumo v, String numero, List<Integer> filas) throws SQLException {
        ModelClass m = v.getModelo();
        BigDecimal importe = BigDecimal.ZERO;
        for (int r : filas) {
            // Column 8 holds each line's total; the sum fills both imp_vale and imp_pendiente.
            importe = importe.add(num(m.getValueAt(r, 8)));
        }
        String sql = v.getOp() == 1
                ? "insert into ventas.tbl_valesconsumo (" + COLUMNAS + ") values (" + MARCAS + ") returning id_vale"
                : "update ventas.tbl_valesconsumo set (" + COLUMNAS + ") = (" + MARCAS + ") where id_vale = ?"
                + " and id_estado <> 3 returning id_vale";
        // A blank billing client or a null billing address falls back to the voucher's own client
        // or address.
        String facturar = texto(v.getId_clientefactura()).isBlank() ? v.getId_cliente() : v.getId_clientefactura();
        Integer direccionFactura = v.getId_direccionfactura() == null ? v.getId_direccion() : v.getId_direccionfactura();
        long id;
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            set(ps, v.getId_sucursal(), v.getId_comprobante(), texto(v.getSerie_vale()).trim(), numero, v.getFec_emision(),
                    v.getFec_vencimiento(), entero(v.getId_cliente()), v.getId_direccion(), entero(facturar), direccionFactura,
                    v.getId_moneda(), texto(v.getConcepto()), texto(v.getVehiculo()), texto(v.getPlaca()),
                    texto(v.getConductor()), texto(v.getKilometraje()), entero(v.getId_vendedor()), importe, importe,
                    v.getIdEstado(), entero(v.getId_usuario()));
            if (v.getOp() != 1) {
                // Parameter 22 is the id_vale of the where clause, right after the 21 column
                // values.
                ps.setInt(22, v.getId_vale());
            }
            try (ResultSet rs = ps.executeQuery()) {
                if (!rs.next()) {
                    throw new IllegalStateException("No existe el vale " + v.getSerie_vale() + "-" + numero);
                }
                id = rs.getLong(1);
            }
        }
        // Deleting first lets op 2 replace the old lines; for a new voucher it deletes nothing.
        ejecutar(c, "delete from ventas.tbl_detvalesconsumo where id_vale = ?", id);
        int item = 0;
        for (int r : filas) {
            // Items are numbered from 1 in grid order among the kept rows only, and lista is never
            // below 1.
            ejecutar(c, "insert into ventas.tbl_detvalesconsumo (id_vale, item, id_producto, id_unidadventa, cantidad, lista,"
                    + " precio, imp_dscto, imp_total, id_listaprecio) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", id, ++item,
                    texto(m.getValueAt(r, 1)).trim(), num(m.getValueAt(r, 10)).intValue(), num(m.getValueAt(r, 4)),
                    Math.max(1, num(m.getValueAt(r, 5)).intValue()), num(m.getValueAt(r, 6)), num(m.getValueAt(r, 7)),
                    num(m.getValueAt(r, 8)), num(m.getValueAt(r, 11)).intValue());
        }
        return id;
    }

    /** Las filas de la grilla con producto y cantidad, menos las quitadas (estado 3). */
    private static List<Integer> filas(ModelClass m) {
        List<Integer> filas = new ArrayList<>();
        for (int r = 0; m != null && r < m.getRowCount(); r++) {
            // A row is kept when column 1 has a product, column 12 is not state 3 and column 4
            // holds a quantity above zero.
            if (!texto(m.getValueAt(r, 1)).isBlank() && !"3".equals(texto(m.getValueAt(r, 12)).trim())
                    && num(m.getValueAt(r, 4)).signum() > 0) {
                filas.add(r);
            }
        }
        if (filas.isEmpty()) {
            throw new IllegalStateException("El vale no tiene lineas con producto y cantidad");
        }
        return filas;
    }

    private static Object[] fallo(Connection c, String primero, String segundo) {
        try {
            // A failed rollback is ignored so that the caller still receives the original reason.
            c.rollback();
        } catch (SQLException | RuntimeException ex) {
            // la conexion ya no sirve: el motivo es el error original
        }
        // A null second part gives the one-element form used for SQL errors.
        return segundo == null ? new Object[]{primero} : new Object[]{primero, segundo};
    }

    private static void ejecutar(Connection c, String sql, Object... valores) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            set(ps, valores);
            ps.executeUpdate();
        }
    }

    private static void set(PreparedStatement ps, Object... valores) throws SQLException {
        for (int i = 0; i < valores.length; i++) {
            ps.setObject(i + 1, valores[i]);
        }
    }

    private static String texto(Object o) {
        return o == null ? "" : o.toString();
    }

    private static Integer entero(String s) {
        // Blank becomes null; non-numeric text throws NumberFormatException, which grabar reports
        // as a "1" result.
        return texto(s).isBlank() ? null : Integer.valueOf(s.trim());
    }

    private static BigDecimal num(Object o) {
        // Commas are thousands separators: "1,234.50" gives 1234.50, and blank gives zero.
        String s = texto(o).replace(",", "").trim();
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }
}
