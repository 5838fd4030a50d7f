package sysgrif.ident.compras;

import sistema.IdSistema;

/**
 * Filtro de las consultas de requerimientos de compra.
 */
public class IdRequerimiento extends IdSistema {
}
