/*
 * Describes a party by its names, an identity document type and number, an email and a nested
 * Address. Every field is a String except the Address reference, all start null, and the accessors
 * neither validate nor reformat.
 */
package config.api.rest.domain;

public class Company {

    private String razonSocial;
    private String nombreComercial;
    private String tipoDocumentoIdentidad;
    private String nroDumentoIdentidad;
    private String email;
    /**
     * Holds an Address object rather than text, so reaching the street string takes
     * getDireccion().getDireccion(), and either level may be null.
     */
    private Address direccion;

    public String getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }

    public String getNombreComercial() {
        return nombreComercial;
    }

    public void setNombreComercial(String nombreComercial) {
        this.nombreComercial = nombreComercial;
    }

    public String getTipoDocumentoIdentidad() {
        return tipoDocumentoIdentidad;
    }

    public void setTipoDocumentoIdentidad(String tipoDocumentoIdentidad) {
        this.tipoDocumentoIdentidad = tipoDocumentoIdentidad;
    }

    public String getNroDumentoIdentidad() {
        return nroDumentoIdentidad;
    }

    public void setNroDumentoIdentidad(String nroDumentoIdentidad) {
        this.nroDumentoIdentidad = nroDumentoIdentidad;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Address getDireccion() {
        return direccion;
    }

    public void setDireccion(Address direccion) {
        this.direccion = direccion;
    }
}
