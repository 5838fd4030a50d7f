package sysgrif.ident.mantenimiento;

import sistema.IdSistema;

/** Filtro de los lotes de productos (frmLotesProximosAvencer). */
public class ELotes extends IdSistema {
}
