package Reportes.Almacen;

// Solo da nombre al logger de Reportes.compras.frmHistoricoPrecionCompra.
public class frmListSeriesXproductoAlmacen {
}
