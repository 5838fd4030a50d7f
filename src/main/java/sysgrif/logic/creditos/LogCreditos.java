package sysgrif.logic.creditos;

import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;
import sistema.IdSistema;

/**
 * Creditos y letras (las de las compras las graba LogCompra.Grabar con la compra).
 */
public class LogCreditos {

    private final DatabaseEntity params;

    public LogCreditos(DatabaseEntity params) {
        this.params = params;
    }

    /** Ventas al credito vigentes de los clientes (frmLisSaldosCreditos). */
    public ListTableModel v_saldos_credito(IdSistema id) {
        return DataSet.Vista(params, "v_saldos_credito", id.getCondicion());
    }

    /** Letras pendientes de las compras al credito a las que se aplica una nota de credito (frmListCuotasAfectoNC). */
    public ListTableModel v__cuotas__x__cobrar__nc__compras(IdSistema id) {
        return DataSet.Vista(params, "v__cuotas__x__cobrar__nc__compras", id.getCondicion());
    }

    /** Letras de las compras al credito con su saldo (frmCuentasPorPagarAgrupado). */
    public ListTableModel v_estado_cuenta_proveedor(IdSistema id) {
        return DataSet.Vista(params, "v_estado_cuenta_proveedor", id.getCondicion());
    }

    /** Las mismas filas para la plantilla CuentasPorPagarAgrupado, leibles sin la conexion. */
    public java.sql.ResultSet v_estado_cuenta_proveedor_r(IdSistema id) {
        return DataSet.Filas(params, "v_estado_cuenta_proveedor", id.getCondicion());
    }

    /** Cuotas pendientes de las ventas al credito, la mas antigua primero (el cobro de cuotas del menu). */
    public ListTableModel v_cuotas_pendientes(IdSistema id) {
        return DataSet.Vista(params, "v_cuotas_pendientes", id.getCondicion());
    }

    /** Cuotas pendientes de un cliente reunidas en los datos de frmVisorAmortizCuotas. */
    public ListTableModel v_cuotas_cliente(IdSistema id) {
        return DataSet.Vista(params, "v_cuotas_cliente", id.getCondicion());
    }

    /** Mora de la cuota getId_cuotas() a la fecha getFecha() (fn_mora_cuota): {"Ok", importe} o {motivo}. */
    public Object[] CalcularMora(sysgrif.ident.creditos.IdCreditos id) {
        try {
            ListTableModel t = new DataSet(params).Consultar("select fn_mora_cuota(?, cast(cast(? as timestamp) as date))",
                    id.getId_cuotas(), id.getFecha());
            return new Object[]{"Ok", t.getValueAt(0, 0) == null ? java.math.BigDecimal.ZERO : t.getValueAt(0, 0)};
        } catch (java.sql.SQLException ex) {
            return new Object[]{"No se calculo la mora: " + ex.getMessage()};
        }
    }
}
