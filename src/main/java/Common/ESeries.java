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
}
