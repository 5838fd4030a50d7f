package Security;

/**
 * Usuario de la sesion, con los permisos que leen las pantallas.
 */
public class EUsuario {

    private String id_usuario;
    private boolean aprobar_lineacredito;

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public boolean isAprobar_lineacredito() {
        return aprobar_lineacredito;
    }

    public void setAprobar_lineacredito(boolean aprobar_lineacredito) {
        this.aprobar_lineacredito = aprobar_lineacredito;
    }
}
