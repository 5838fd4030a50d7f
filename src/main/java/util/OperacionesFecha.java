/*
 * Shifts a date by days or months with a Calendar in the default time zone; both public methods go
 * through sumar, which returns a new Date and leaves the argument unchanged.
 */
package util;

import java.util.Calendar;
import java.util.Date;

/**
 * Suma dias o meses a una fecha (vencimientos de cuotas).
 */
public class OperacionesFecha {

    public Date AumentardDias(Date fecha, int dias) {
        return sumar(fecha, Calendar.DAY_OF_MONTH, dias);
    }

    public Date AumentarMeses(Date fecha, int meses) {
        return sumar(fecha, Calendar.MONTH, meses);
    }

    private Date sumar(Date fecha, int campo, int cantidad) {
        Calendar c = Calendar.getInstance();
        c.setTime(fecha);
        // Calendar.add clamps to the last valid day, so Jan 31 plus one month gives Feb 28 or 29,
        // and negative amounts move backwards.
        c.add(campo, cantidad);
        return c.getTime();
    }
}
