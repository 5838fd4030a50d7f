package Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fecha elegida en pantalla: como texto "dd/MM/yyyy" (el de las grillas, los nombres de los libros PLE
 * y las consultas SQL: la conexion lee las fechas dia/mes/año) y como Date.
 */
public class DateTime {

    private final Date fecha;

    public DateTime(Date fecha) {
        this.fecha = fecha;
    }

    /** La fecha como texto "dd/MM/yyyy". */
    public String getDate() {
        return new SimpleDateFormat("dd/MM/yyyy").format(fecha);
    }

    /** La fecha tal como se recibio. */
    public Date GetDate() {
        return fecha;
    }
}
