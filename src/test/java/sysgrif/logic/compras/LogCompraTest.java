package sysgrif.logic.compras;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import sysgrif.ident.compras.IdCompra;
import sysgrif.ident.creditos.IdCreditos;
import util.Gutil;

/** Lo que la pantalla no alcanza: frmCompras no deja grabar sin proveedor (vista/gui/compras/frmComprasTest). */
class LogCompraTest {

    @Test
    void sinProveedorRegistradoNoSeGraba() {
        IdCompra c = new IdCompra();
        // "0" means no provider was chosen; the rejection text comes in [0].
        c.setId_proveedor("0");
        assertEquals("Seleccione un proveedor registrado", new LogCompra(new Gutil().paramsDatabase()).Grabar(c, new IdCreditos())[0]);
    }
}
