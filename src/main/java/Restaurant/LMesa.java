/*
 * Lists tables and their comandas from views, and changes them in the database in two ways.
 * CambiarMesa is a single conditional UPDATE, and an empty result means its condition failed.
 * JuntarMesas runs three ordered updates in one transaction on its own connection. They add the
 * origin's pending line totals to the destination's header, move those lines after the
 * destination's last item, and free the origin. Both return {"Ok"} or a one-element array with the
 * message to show.
 */
package Restaurant;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import sistema.IdSistema;

/** Mesas del restaurante y sus comandas: listados del TPV, cambio de mesa y union de dos mesas. */
public class LMesa {

    private final DatabaseEntity params;

    public LMesa(DatabaseEntity params) {
        this.params = params;
    }

    public ListTableModel v_mesacomanda(IdSistema id) {
        return DataSet.Vista(params, "v_mesacomanda", id.getCondicion());
    }

    public ListTableModel v_comandas_pendientes(IdSistema id) {
        return DataSet.Vista(params, "v_comandas_pendientes", id.getCondicion());
    }

    /** Pasa la comanda abierta a una mesa libre; devuelve {"Ok"} o {mensaje}. */
    public Object[] CambiarMesa(long id_mesacomanda, int id_mesa) {
        try {
            // The row changes only while the comanda is still ocupado and the target mesa either
            // allows several comandas (varias) or has none ocupado. id_mesa is bound twice: once
            // for the SET and once for the EXISTS check. RETURNING 1 gives one result row per
            // updated row, so zero rows means one of those conditions failed.
            ListTableModel t = new DataSet(params).Consultar("update ventas.tbl_mesacomanda set id_mesa = ? where id_mesacomanda = ?"
                    + " and ocupado and exists (select 1 from ventas.tbl_mesa m where m.id_mesa = ? and (m.varias or not exists"
                    + " (select 1 from ventas.tbl_mesacomanda x where x.id_mesa = m.id_mesa and x.ocupado))) returning 1",
                    id_mesa, id_mesacomanda, id_mesa);
            return t.getRowCount() == 0 ? new Object[]{"La mesa elegida esta ocupada o la comanda ya no esta abierta"} : new Object[]{"Ok"};
        } catch (SQLException ex) {
            return new Object[]{ex.getMessage()};
        }
    }

    /**
     * Une a la comanda id_mesacomanda lo que falta cobrar de la comanda origen (sus lineas pasan con sus importes) y libera
     * la mesa origen, en una transaccion; devuelve {"Ok"} o {mensaje}.
     */
    public Object[] JuntarMesas(long id_mesacomanda, long origen) {
        // Shared FROM/WHERE: the pending lines (id_estado 1, cantidad_pendiente above 0) of the
        // comanda whose id is bound, and only while it is ocupado, matched on both
        // id_cotizapreventa and id_sucursal.
        String lineas = " from ventas.tbl_detcotizapreventa d join ventas.tbl_mesacomanda o on o.id_cotizapreventa = d.id_cotizapreventa"
                + " and o.id_sucursal = d.id_sucursal where o.id_mesacomanda = ? and o.ocupado and d.id_estado = 1 and d.cantidad_pendiente > 0";
        // The order matters. Totals are summed before the lines move, since after step two the
        // origin has no pending lines left. The origin is freed last because the first two
        // fragments require it to be ocupado. Step two shifts each item by the destination's
        // highest item, so destination items 1 to 3 plus origin items 1 and 2 end as 1 to 5.
        String[] pasos = {
            "update ventas.tbl_cotizapreventa p set (imp_bruto, valor_venta, imp_igv, imp_total) = (p.imp_bruto + s.importe,"
            + " p.valor_venta + s.subtotal, p.imp_igv + s.igv, p.imp_total + s.importe) from ventas.tbl_mesacomanda mc, (select"
            + " coalesce(sum(d.importe), 0) importe, coalesce(sum(d.subtotal), 0) subtotal, coalesce(sum(d.imp_igv), 0) igv" + lineas + ") s"
            + " where mc.id_mesacomanda = ? and mc.ocupado and p.id_cotizapreventa = mc.id_cotizapreventa and p.id_sucursal = mc.id_sucursal",
            "update ventas.tbl_detcotizapreventa x set id_cotizapreventa = mc.id_cotizapreventa, id_sucursal = mc.id_sucursal, item ="
            + " x.item + (select coalesce(max(y.item), 0) from ventas.tbl_detcotizapreventa y where y.id_cotizapreventa = mc.id_cotizapreventa and"
            + " y.id_sucursal = mc.id_sucursal) from ventas.tbl_mesacomanda mc where mc.id_mesacomanda = ? and x.id_detcotizapreventa in"
            + " (select d.id_detcotizapreventa" + lineas + ")",
            "update ventas.tbl_mesacomanda set ocupado = false where id_mesacomanda = ? and ocupado and id_mesacomanda <> ?"};
        DataSet ds = new DataSet(params);
        // Auto-commit is switched off on this connection so the three steps are committed or
        // rolled back together.
        ds.Conectarse();
        Connection c = ds.getConecion();
        try {
            c.setAutoCommit(false);
            // Bindings per step: step one takes origin for lineas and then destination for mc.
            // Step two takes destination for mc and then origin. Step three frees origin but not
            // when it equals destination.
            long[][] valores = {{origen, id_mesacomanda}, {id_mesacomanda, origen}, {origen, id_mesacomanda}};
            int[] filas = new int[pasos.length];
            for (int k = 0; k < pasos.length; k++) {
                try (PreparedStatement ps = c.prepareStatement(pasos[k])) {
                    ps.setLong(1, valores[k][0]);
                    ps.setLong(2, valores[k][1]);
                    filas[k] = ps.executeUpdate();
                }
            }
            // The aggregate in step one always yields one row, so it fails only when the
            // destination is not open. Step three fails when the origin is not open or is the
            // destination itself. Moving zero lines is not an error.
            if (filas[0] == 0 || filas[2] == 0) {
                c.rollback();
                return new Object[]{"Las dos mesas deben tener su comanda abierta"};
            }
            c.commit();
            return new Object[]{"Ok"};
        } catch (SQLException ex) {
            try {
                // A failed rollback is ignored because the finally block closes the connection
                // anyway.
                c.rollback();
            } catch (SQLException ignorada) {
                // la conexion se cierra igual
            }
            return new Object[]{ex.getMessage()};
        } finally {
            ds.CerrarConexion();
        }
    }
}
