/*
 * Mutable holder of the session user's settings, filled by LUsuario.LUsuario from v_usuario
 * columns looked up by name. The id_almacen field comes from a second query on v_usuarioalmacen.
 * Screens read the filled object through LUsuario.Usuario().
 */
package Security;

/**
 * Usuario de la sesion, con los permisos que leen las pantallas.
 */
public class EUsuario {

    /**
     * Filled from the view column "codigo" through String.valueOf, so it is the user number as
     * text.
     */
    private String id_usuario;
    private boolean aprobar_lineacredito;
    private String usuario;
    /**
     * Never null once LUsuario has filled it: a null id_persona in the view becomes "".
     */
    private String id_persona;
    /**
     * Filled from the view column "nombre".
     */
    private String colaborador;
    private String lista_precio;
    private String serie_pedido;
    /**
     * Number of the user's default warehouse, or 0 when v_usuarioalmacen has no default row for
     * the user.
     */
    private int id_almacen;
    private boolean modifica_precio;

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

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getId_persona() {
        return id_persona;
    }

    public void setId_persona(String id_persona) {
        this.id_persona = id_persona;
    }

    public String getColaborador() {
        return colaborador;
    }

    public void setColaborador(String colaborador) {
        this.colaborador = colaborador;
    }

    public String getLista_precio() {
        return lista_precio;
    }

    public void setLista_precio(String lista_precio) {
        this.lista_precio = lista_precio;
    }

    public String getSerie_pedido() {
        return serie_pedido;
    }

    public void setSerie_pedido(String serie_pedido) {
        this.serie_pedido = serie_pedido;
    }

    public int getId_almacen() {
        return id_almacen;
    }

    public void setId_almacen(int id_almacen) {
        this.id_almacen = id_almacen;
    }

    public boolean isModifica_precio() {
        return modifica_precio;
    }

    public void setModifica_precio(boolean modifica_precio) {
        this.modifica_precio = modifica_precio;
    }

    /**
     * Like the other flags, filled from a Boolean cast, so a null column fails in the loader.
     */
    private boolean todas_ventas;

    public boolean isTodas_ventas() {
        return todas_ventas;
    }

    public void setTodas_ventas(boolean todas_ventas) {
        this.todas_ventas = todas_ventas;
    }
}
