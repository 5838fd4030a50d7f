package Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Calcula los importes de una linea o de un documento: bruto, descuento, IGV (incluido en el total),
 * percepcion y cambio de moneda. Los importes se devuelven como texto numerico simple ("118.00").
 */
public class Gdinero {

    private double cantidad;
    private double precio;
    private double porcentdscto;
    private double imp_dscto;
    private double porcent_igv;
    private double porcent_percepcion;
    private double valtotal;
    private double tipo_cambio;

    public void setCantida(double cantidad) {
        this.cantidad = cantidad;
    }

    public void setPrecio(double precio) {
        this.precio = precio;
    }

    public void setPorcentdscto(double porcentdscto) {
        this.porcentdscto = porcentdscto;
    }

    public void setImp_dscto(double imp_dscto) {
        this.imp_dscto = imp_dscto;
    }

    public double getImp_dscto() {
        return imp_dscto;
    }

    public void setPorcent_igv(double porcent_igv) {
        this.porcent_igv = porcent_igv;
    }

    public void setPorcent_Percepcion(double porcent_percepcion) {
        this.porcent_percepcion = porcent_percepcion;
    }

    /** Total con IGV incluido sobre el que se extraen valor de venta, IGV, percepcion y cambio. */
    public void setValtotal(double valtotal) {
        this.valtotal = valtotal;
    }

    public double getValtotal() {
        return valtotal;
    }

    public void setTipo_cambio(double tipo_cambio) {
        this.tipo_cambio = tipo_cambio;
    }

    /** Redondea "mitad hacia arriba" a los decimales dados. */
    public double redondear(double valor, int decimales) {
        return BigDecimal.valueOf(valor).setScale(decimales, RoundingMode.HALF_UP).doubleValue();
    }

    /** Importe bruto: cantidad x precio. */
    public String getResImporteBruto() {
        return texto(bruto(), 2);
    }

    /** Importe del descuento: porcentaje de descuento sobre el bruto. */
    public String getDescuento() {
        return texto(descuento(), 2);
    }

    /** Total de la linea (IGV incluido, sin percepcion): bruto menos descuento. */
    public String getResTotal() {
        return texto(bruto() - descuento(), 2);
    }

    /** Valor de venta (sin IGV) extraido del total. */
    public String resSubTotal() {
        return texto(valorVenta(valtotal), 2);
    }

    /** IGV contenido en el total. */
    public String resValIgv() {
        return texto(valtotal - valorVenta(valtotal), 2);
    }

    public String getValorVenta() {
        return resSubTotal();
    }

    public String getValIgv() {
        return resValIgv();
    }

    /** Cantidad que corresponde al total con el precio dado. */
    public String resValcantidad() {
        return texto(dividir(valtotal, precio), 4);
    }

    /** Precio unitario que corresponde al total con la cantidad dada. */
    public String resValPrecio() {
        return texto(dividir(valtotal, cantidad), 4);
    }

    /** Percepcion: porcentaje de percepcion sobre el total. */
    public String resValPercepcion() {
        return texto(valtotal * porcent_percepcion / 100, 2);
    }

    /** Precio unitario sin percepcion (la percepcion se cobra aparte, no entra en el precio). */
    public String PreSinPercep() {
        return texto(precio, 4);
    }

    /** Total de la linea sin percepcion. */
    public String ResTotSinPercep() {
        return getResTotal();
    }

    /** Total neto del documento: total menos el importe de descuento. */
    public String TotalNeto() {
        return texto(neto(), 2);
    }

    /** Valor de venta (sin IGV) del total neto. */
    public String ImpValorVenta() {
        return texto(valorVenta(neto()), 2);
    }

    /** IGV contenido en el total neto. */
    public String ImpValIgv() {
        return texto(neto() - valorVenta(neto()), 2);
    }

    /** Total expresado en dolares (total entre el tipo de cambio). */
    public double getImpDolares() {
        return redondear(dividir(valtotal, tipo_cambio), 2);
    }

    /** Total expresado en soles (total por el tipo de cambio). */
    public double getImpSoles() {
        return redondear(valtotal * tipo_cambio, 2);
    }

    private double bruto() {
        return redondear(cantidad * precio, 2);
    }

    private double descuento() {
        return redondear(bruto() * porcentdscto / 100, 2);
    }

    private double neto() {
        return redondear(valtotal - imp_dscto, 2);
    }

    private double valorVenta(double total) {
        return redondear(total / (1 + porcent_igv / 100), 2);
    }

    private static double dividir(double a, double b) {
        return b == 0 ? 0 : a / b;
    }

    private String texto(double valor, int decimales) {
        return BigDecimal.valueOf(valor).setScale(decimales, RoundingMode.HALF_UP).toPlainString();
    }
}
