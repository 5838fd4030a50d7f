/*
 * Mutable configuration entry: a flag number, whether it is on, the branch it applies to, an
 * optional text value and a name. Every field starts at its Java default until set.
 */
package Common;

/**
 * Opcion de configuracion de una sucursal: su numero (idflagconfig) y si esta activa.
 */
public class EParametros {

    private int idflagconfig;
    private boolean operacion;
    private int id_sucursal;
    /**
     * Extra text for options that carry a value besides on or off.
     */
    private String value;

    public int getIdflagconfig() {
        return idflagconfig;
    }

    public void setIdflagconfig(int idflagconfig) {
        this.idflagconfig = idflagconfig;
    }

    public boolean isOperacion() {
        return operacion;
    }

    public void setOperacion(boolean operacion) {
        this.operacion = operacion;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public void setId_sucursal(int id_sucursal) {
        this.id_sucursal = id_sucursal;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private String nombre;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
