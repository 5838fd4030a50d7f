/*
 * Base filter bean that IdAlmacen, IdGuia and IdNotaIngreso extend, so each of them also carries a
 * condition text, a product id, an op code, a date range and a ruc. Only condicion starts
 * non-null, as an empty string; the other strings start null and op starts at 0.
 */
package sistema;

/**
 * Filtro de las consultas del sistema.
 */
public class IdSistema {

    private String condicion = "";
    private String id_producto;
    private int op;
    private String fecha_ini;
    private String fecha_fin;
    private String ruc;

    public String getCondicion() {
        return condicion;
    }

    public void setCondicion(String condicion) {
        this.condicion = condicion;
    }

    public String getId_producto() {
        return id_producto;
    }

    public void setId_producto(String id_producto) {
        this.id_producto = id_producto;
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public String getFecha_ini() {
        return fecha_ini;
    }

    public void setFecha_ini(String fecha_ini) {
        this.fecha_ini = fecha_ini;
    }

    public String getFecha_fin() {
        return fecha_fin;
    }

    public void setFecha_fin(String fecha_fin) {
        this.fecha_fin = fecha_fin;
    }

    public String getRuc() {
        return ruc;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }
}
