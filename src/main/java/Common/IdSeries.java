package Common;

import sistema.IdSistema;

/**
 * Filtro de las consultas de series de comprobantes.
 */
public class IdSeries extends IdSistema {
}
