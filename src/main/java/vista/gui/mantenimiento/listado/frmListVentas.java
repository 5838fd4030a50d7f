package vista.gui.mantenimiento.listado;

// Named only for loggers so far; the issue whose job opens this screen fills it.
public class frmListVentas {
}
