/*
 * Immutable holder of the session company's name.
 */
package Common;

/**
 * Empresa de la sesion.
 */
public class EEmpresa {

    private final String nombre;

    public EEmpresa(String nombre) {
        this.nombre = nombre;
    }

    public String getNombre() {
        return nombre;
    }
}
