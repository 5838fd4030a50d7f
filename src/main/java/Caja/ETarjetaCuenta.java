package Caja;

/**
 * Cuenta bancaria en que se abonan los pagos con una tarjeta (v_tarjetacuenta).
 */
public class ETarjetaCuenta {

    private final int id_tarjeta;
    private final int id_cuenta;
    private final String nro_cuenta;

    public ETarjetaCuenta(int id_tarjeta, int id_cuenta, String nro_cuenta) {
        this.id_tarjeta = id_tarjeta;
        this.id_cuenta = id_cuenta;
        this.nro_cuenta = nro_cuenta;
    }

    public int getId_tarjeta() {
        return id_tarjeta;
    }

    public int getId_cuenta() {
        return id_cuenta;
    }

    public String getNro_cuenta() {
        return nro_cuenta;
    }
}
