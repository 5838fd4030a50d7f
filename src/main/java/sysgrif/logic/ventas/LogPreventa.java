package sysgrif.logic.ventas;

import database.DataSet;
import database.DatabaseEntity;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import sistema.IdSistema;
import sysgrif.ident.ventas.IdPreventa;

/**
 * Pre-ventas: grabacion (cabecera y lineas, que reservan su cantidad del almacen de cada linea, en una transaccion).
 */
public class LogPreventa {

    private final DatabaseEntity params;

    public LogPreventa(DatabaseEntity params) {
        this.params = params;
    }

    /** Registra (op 1) o actualiza (op 2) la pre-venta; devuelve {"Ok", id_cotizapreventa} o {mensaje}. */
    public Object[] GrabarPreventa(IdPreventa p) {
        return LogCotizacion.grabar(params, p, LogCotizacion.PREVENTA, "pre-venta");
    }

    /** Columnas de LINEA, op e id_old en la grilla de frmTPVRestaurante. */
    private static final int[] COMANDA = {0, -1, 1, 3, 2, 4, 5, 6, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 26, 20,
        -1, -1, 24, 25};

    /**
     * Graba la comanda de una mesa del TPV: su pre-venta y, en una nueva, la mesa que toma (rechaza una mesa ya ocupada);
     * liberarMesa deja la mesa libre con la comanda por cobrar. Devuelve {"Ok", id_cotizapreventa, id_sucursal} o {mensaje}.
     */
    public Object[] GrabarComanda(IdPreventa p) {
        Object[] r = LogCotizacion.grabar(params, p, COMANDA, "comanda", (cn, id) -> {
            String sql = p.getOp() == 1
                    ? "insert into ventas.tbl_mesacomanda (id_mesero, telefono, ocupado, id_cotizapreventa, id_sucursal, id_mesa)"
                    + " select ?, ?, ?, ?, ?, m.id_mesa from ventas.tbl_mesa m where m.id_mesa = ? and (m.varias or not exists"
                    + " (select 1 from ventas.tbl_mesacomanda mc where mc.id_mesa = m.id_mesa and mc.ocupado))"
                    : "update ventas.tbl_mesacomanda set (id_mesero, telefono, ocupado) = (?, ?, ocupado and ?)"
                    + " where id_cotizapreventa = ? and id_sucursal = ?";
            try (PreparedStatement ps = cn.prepareStatement(sql)) {
                ps.setString(1, p.getId_mesero());
                ps.setString(2, LogCotizacion.texto(p.getTELENOVO_CLI()));
                ps.setBoolean(3, p.isOcupado() && !p.isLiberarMesa());
                ps.setLong(4, id);
                ps.setInt(5, p.getId_sucursal());
                if (p.getOp() == 1) {
                    ps.setInt(6, p.getId_mesa());
                }
                if (ps.executeUpdate() == 0) {
                    throw new IllegalArgumentException("La mesa " + p.getId_mesa() + " no existe o ya tiene una comanda abierta");
                }
            }
        });
        return r.length == 2 ? new Object[]{"Ok", r[1], p.getId_sucursal()} : r;
    }

    /** Filas del ticket de la comanda (cabecera y linea por fila), leibles sin la conexion. */
    public ResultSet V_IMP_CABPREVENTA_TICKET(IdSistema id) {
        return DataSet.Filas(params, "v_imp_cabpreventa_ticket", id.getCondicion());
    }
}
