package Enumeraciones;

/**
 * Operacion con que se abre un documento de venta.
 */
public enum TipoOperacion {
    Cotizacion, Preventa
}
