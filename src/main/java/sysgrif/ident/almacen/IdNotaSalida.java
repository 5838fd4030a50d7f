/*
 * Adds to the inherited note header the fields of an outgoing stock note: destination warehouse,
 * production order, an outgoing flag, the person responsible and a sale type. Each sits behind a
 * plain getter and setter that stores or returns the value as given, with no check.
 */
package sysgrif.ident.almacen;

/**
 * Nota de salida a grabar: la cabecera de una nota, mas el almacen destino de un traslado y quien responde.
 */
public class IdNotaSalida extends IdNotaIngreso {

    /**
     * Ids read 0 and salida reads false until their setters run.
     */
    private int id_almdestino;
    private long id_ordeproduccion;
    private boolean salida;
    private String id_responsable;
    private int id_tipoventa;

    public int getId_almdestino() {
        return id_almdestino;
    }

    public void setId_almdestino(int id_almdestino) {
        this.id_almdestino = id_almdestino;
    }

    public long getId_ordeproduccion() {
        return id_ordeproduccion;
    }

    public void setId_ordeproduccion(long id_ordeproduccion) {
        this.id_ordeproduccion = id_ordeproduccion;
    }

    public boolean isSalida() {
        return salida;
    }

    public void setSalida(boolean salida) {
        this.salida = salida;
    }

    public String getId_responsable() {
        return id_responsable;
    }

    public void setId_responsable(String id_responsable) {
        this.id_responsable = id_responsable;
    }

    public int getId_tipoventa() {
        return id_tipoventa;
    }

    public void setId_tipoventa(int id_tipoventa) {
        this.id_tipoventa = id_tipoventa;
    }
}
