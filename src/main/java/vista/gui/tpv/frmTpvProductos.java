package vista.gui.tpv;

// Named only for loggers so far; the issue whose job opens this screen fills it.
public class frmTpvProductos {
}
