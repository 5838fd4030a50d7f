/*
 * Immutable bank account row. LCuentaBancaria builds one from v_cuentabancaria columns 0 to 5, in
 * the same order as the constructor parameters.
 */
package Caja;

/**
 * Cuenta bancaria de un banco (v_cuentabancaria).
 */
public class EcuentaBanco {

    private final int id_cuenta;
    /**
     * Id of the bank (caja/banco record) that owns the account.
     */
    private final int id_cajabanco;
    private final String cuenta;
    private final int id_sucursal;
    private final int id_empresa;
    /**
     * Concept code as text, read from column 5.
     */
    private final String id_concepto;

    public EcuentaBanco(int id_cuenta, int id_cajabanco, String cuenta, int id_sucursal, int id_empresa, String id_concepto) {
        this.id_cuenta = id_cuenta;
        this.id_cajabanco = id_cajabanco;
        this.cuenta = cuenta;
        this.id_sucursal = id_sucursal;
        this.id_empresa = id_empresa;
        this.id_concepto = id_concepto;
    }

    public int getId_cuenta() {
        return id_cuenta;
    }

    public int getId_cajabanco() {
        return id_cajabanco;
    }

    public String getCuenta() {
        return cuenta;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public int getId_empresa() {
        return id_empresa;
    }

    public String getId_concepto() {
        return id_concepto;
    }
}
