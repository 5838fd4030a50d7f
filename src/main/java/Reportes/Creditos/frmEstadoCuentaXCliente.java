package Reportes.Creditos;

// Solo da nombre al logger de Reportes.Creditos.Proveedores.frmCuentasPorPagarAgrupado.
public class frmEstadoCuentaXCliente {
}
