package sysgrif.ident.mantenimiento;

import sistema.IdSistema;

/**
 * Filtro de las consultas de transportistas.
 */
public class IdTransportista extends IdSistema {
}
