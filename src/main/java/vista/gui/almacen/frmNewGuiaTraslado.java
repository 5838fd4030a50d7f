package vista.gui.almacen;

/** El codigo solo la nombra para un logger (frmNewInventario); la llena el issue cuyo trabajo abra esta pantalla. */
public class frmNewGuiaTraslado {
}
