package Enumeraciones;

/**
 * Clase de documento con que se abre una operacion.
 */
public enum TipoDocumentos {
    Ventas
}
