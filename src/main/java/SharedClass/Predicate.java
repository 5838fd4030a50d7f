package SharedClass;

/**
 * Condicion que cumple un elemento de una lista.
 */
public interface Predicate<T> {

    boolean CompareObject(T o);
}
