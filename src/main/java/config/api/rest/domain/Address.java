/*
 * Pairs a free-text direccion string with a Ubigeo object reference; the setters keep whatever is
 * passed, null included, and perform no checks.
 */
package config.api.rest.domain;

public class Address {

    private String direccion;
    private Ubigeo ubigeo;

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public Ubigeo getUbigeo() {
        return ubigeo;
    }

    public void setUbigeo(Ubigeo ubigeo) {
        this.ubigeo = ubigeo;
    }
}
