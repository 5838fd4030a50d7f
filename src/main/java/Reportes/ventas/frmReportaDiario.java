package Reportes.ventas;

// Solo nombra el logger de frmResumenVentas.
public class frmReportaDiario {
}
