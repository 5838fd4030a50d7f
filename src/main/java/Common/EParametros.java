package Common;

/**
 * Opcion de configuracion de una sucursal: su numero (idflagconfig) y si esta activa.
 */
public class EParametros {

    private int idflagconfig;
    private boolean operacion;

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
}
