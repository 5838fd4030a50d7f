package sysgrif.ident.planillas;

import sistema.IdSistema;

/**
 * Filtro de las consultas de personas.
 */
public class IdPersona extends IdSistema {
}
