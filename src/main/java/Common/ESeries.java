/*
 * Numbering series of a comprobante type for a company. The type, company and serie are fixed at
 * construction. The branch, template, last number, printer and print options are set afterwards.
 * Without a setter call, plantilla_generica is true and id_tranzaccion is empty.
 */
package Common;

/**
 * Serie de un tipo de comprobante en una empresa.
 */
public class ESeries {

    private final int id_comprobante;
    private final int id_empresa;
    private final String serie;

    public ESeries(int id_comprobante, int id_empresa, String serie) {
        this.id_comprobante = id_comprobante;
        this.id_empresa = id_empresa;
        this.serie = serie;
    }

    public int getId_comprobante() {
        return id_comprobante;
    }

    public int getId_empresa() {
        return id_empresa;
    }

    public String getSerie() {
        return serie;
    }

    private int id_sucursal;
    private String plantilla;

    public int getId_sucursal() {
        return id_sucursal;
    }

    public void setId_sucursal(int id_sucursal) {
        this.id_sucursal = id_sucursal;
    }

    public String getPlantilla() {
        return plantilla;
    }

    public void setPlantilla(String plantilla) {
        this.plantilla = plantilla;
    }

    /**
     * Starts at 0, the value before any number is loaded.
     */
    private int numero;
    private String impresora;

    /** Ultimo numero emitido con la serie. */
    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getImpresora() {
        return impresora;
    }

    public void setImpresora(String impresora) {
        this.impresora = impresora;
    }

    /**
     * False by default.
     */
    private boolean imp_directa;
    /**
     * Starts true, so the generic template is used unless this is set to false.
     */
    private boolean plantilla_generica = true;

    public boolean isImp_directa() {
        return imp_directa;
    }

    public void setImp_directa(boolean imp_directa) {
        this.imp_directa = imp_directa;
    }

    public boolean isPlantilla_generica() {
        return plantilla_generica;
    }

    public void setPlantilla_generica(boolean plantilla_generica) {
        this.plantilla_generica = plantilla_generica;
    }

    /**
     * Defaults to an empty string instead of null, so it can be read before it is set.
     */
    private String id_tranzaccion = "";

    public String getId_tranzaccion() {
        return id_tranzaccion;
    }

    public void setId_tranzaccion(String id_tranzaccion) {
        this.id_tranzaccion = id_tranzaccion;
    }
}
