package Almacen;

/** El codigo solo la nombra en un campo sin uso de frmNewKitProductos; la llena el issue cuyo trabajo la use. */
public class LConversionUnidades {
}
