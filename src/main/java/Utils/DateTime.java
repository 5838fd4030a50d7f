package Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fecha elegida en pantalla: como texto ISO para las consultas SQL y como Date.
 */
public class DateTime {

    private final Date fecha;

    public DateTime(Date fecha) {
        this.fecha = fecha;
    }

    /** La fecha como texto "yyyy-MM-dd". */
    public String getDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(fecha);
    }

    /** La fecha tal como se recibio. */
    public Date GetDate() {
        return fecha;
    }
}
