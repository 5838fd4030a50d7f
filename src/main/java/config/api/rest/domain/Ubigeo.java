/*
 * Carries the parts of a location as six independent strings with getters and setters. Nothing
 * here checks that the id agrees with the names or that any field is filled, and each field stays
 * null until its setter runs.
 */
package config.api.rest.domain;

/**
 * Ubigeo de una direccion en los documentos que se envian al servicio de facturacion electronica.
 */
public class Ubigeo {

    /**
     * Kept as a String, so the id is stored exactly as given, leading zeros included.
     */
    private String ubigeoId;
    private String departamento;
    private String provincia;
    private String distrito;
    private String pais;
    private String urbanizacion;

    public String getUbigeoId() {
        return ubigeoId;
    }

    public void setUbigeoId(String ubigeoId) {
        this.ubigeoId = ubigeoId;
    }

    public String getDepartamento() {
        return departamento;
    }

    public void setDepartamento(String departamento) {
        this.departamento = departamento;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public String getDistrito() {
        return distrito;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String pais) {
        this.pais = pais;
    }

    public String getUrbanizacion() {
        return urbanizacion;
    }

    public void setUrbanizacion(String urbanizacion) {
        this.urbanizacion = urbanizacion;
    }
}
