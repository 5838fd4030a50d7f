package vista.gui.ventas;

// Named only for loggers (frmListNotaCredito, frmListNotaDebito); the issue whose job opens this screen fills it.
public class frmListPreventa {
}
