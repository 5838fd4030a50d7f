package Common;

/**
 * Transaccion de almacen; modulo: NI (notas de ingreso) o NS (notas de salida).
 */
public class ETranzaccion {

    private final int id_tranzaccion;
    private final String descripcion_larga;
    private final String modulo;

    public ETranzaccion(int id_tranzaccion, String descripcion_larga, String modulo) {
        this.id_tranzaccion = id_tranzaccion;
        this.descripcion_larga = descripcion_larga;
        this.modulo = modulo;
    }

    public int getId_tranzaccion() {
        return id_tranzaccion;
    }

    public String getDescripcion_larga() {
        return descripcion_larga;
    }

    public String getModulo() {
        return modulo;
    }
}
