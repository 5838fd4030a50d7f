package Produccion;

import sistema.IdSistema;

/**
 * Filtro de las consultas de produccion.
 */
public class IdProduccion extends IdSistema {
}
