package vista.gui.caja;

// Named only for loggers so far; the issue whose job opens this screen fills it.
public class frmLiquidacionvtacontado {
}
