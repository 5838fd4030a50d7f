package vista.gui.creditos;

/** El codigo solo la nombra para un logger (frmListCotizacion); la llena el issue cuyo trabajo abra esta pantalla. */
public class frmGestionCtasxCobrar {
}
