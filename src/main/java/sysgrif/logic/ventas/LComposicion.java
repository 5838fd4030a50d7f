package sysgrif.logic.ventas;

import java.util.ArrayList;
import java.util.List;
import sysgrif.ident.ventas.EComposicion;

/**
 * Lista en memoria de los textos de composicion de frmNewCotizacion.
 */
public class LComposicion {

    private static final List<EComposicion> COMPOSICION = new ArrayList<>();

    public static void Add(EComposicion e) {
        COMPOSICION.add(e);
    }

    public static List<EComposicion> Leer() {
        return COMPOSICION;
    }
}
