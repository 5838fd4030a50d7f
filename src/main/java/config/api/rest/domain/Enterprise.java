/*
 * Holds an establishment code, a ubigeo and a direccion, all as Strings that start null and are
 * stored unvalidated. Unlike in Address, the ubigeo here is text rather than a Ubigeo object.
 */
package config.api.rest.domain;

public class Enterprise {

    private String codigoEstablecimiento;
    private String ubigeo;
    private String direccion;

    public String getCodigoEstablecimiento() {
        return codigoEstablecimiento;
    }

    public void setCodigoEstablecimiento(String codigoEstablecimiento) {
        this.codigoEstablecimiento = codigoEstablecimiento;
    }

    public String getUbigeo() {
        return ubigeo;
    }

    public void setUbigeo(String ubigeo) {
        this.ubigeo = ubigeo;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }
}
