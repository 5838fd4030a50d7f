/*
 * Mutable bean with a no-argument constructor. LSeriesUsuario.LSeriesUsuario creates one for each
 * row of v_seriesusuario and fills it through the setters. It maps columns 0 to 7 onto the fields
 * in the order they are declared here, with id_estado last.
 */
package Security;

/**
 * Serie de un comprobante que un usuario emite en una sucursal para un proceso, con su plantilla.
 */
public class ESeriesUsuario {

    /**
     * Kept as text because the loader converts column 0 with String.valueOf, so a value 5 arrives
     * as "5".
     */
    private String id_usuario;
    private int id_sucursal;
    private int id_proceso;
    private int id_comprobante;
    private String serie;
    /**
     * Filled from a Boolean cast of column 5, so a row with a null flag fails in the loader before
     * reaching this setter.
     */
    private boolean predeterminado;
    private String plantilla;

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public void setId_sucursal(int id_sucursal) {
        this.id_sucursal = id_sucursal;
    }

    public int getId_proceso() {
        return id_proceso;
    }

    public void setId_proceso(int id_proceso) {
        this.id_proceso = id_proceso;
    }

    public int getId_comprobante() {
        return id_comprobante;
    }

    public void setId_comprobante(int id_comprobante) {
        this.id_comprobante = id_comprobante;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public boolean isPredeterminado() {
        return predeterminado;
    }

    public void setPredeterminado(boolean predeterminado) {
        this.predeterminado = predeterminado;
    }

    public String getPlantilla() {
        return plantilla;
    }

    public void setPlantilla(String plantilla) {
        this.plantilla = plantilla;
    }

    /**
     * The loader only reads rows where id_estado = 1, so every entry in LSeriesUsuario's list
     * holds 1 here.
     */
    private int id_estado;

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }
}
