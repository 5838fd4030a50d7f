package SharedClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilidades sobre las listas cargadas de la base de datos.
 */
public class UtilsClass {

    /** Los elementos de la lista que cumplen la condicion, en su orden. */
    public static <T> List<T> Filter(List<T> lista, Predicate<T> condicion) {
        List<T> resultado = new ArrayList<>();
        for (T o : lista) {
            if (condicion.CompareObject(o)) {
                resultado.add(o);
            }
        }
        return resultado;
    }
}
