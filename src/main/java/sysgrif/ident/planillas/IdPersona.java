/*
 * Holds one person or company as plain fields with accessor pairs: a company id, a document, name
 * and trade name, address, phone, mobile, email and one boolean. The text fields are stored as
 * given with no format check, so a document number or email is returned exactly as set, null
 * included.
 */
package sysgrif.ident.planillas;

import sistema.IdSistema;

/**
 * Filtro de las consultas de personas y datos de la persona que se registra.
 */
public class IdPersona extends IdSistema {

    /**
     * The int company id reads 0 on a new instance.
     */
    private int id_empresa;
    private String doc_persona;
    private String nombre_razon;
    private String razon_comercial;
    private String direccion;
    private String telefono;
    private String celular;
    private String email;
    /**
     * A single boolean covers both roles in its name, so it can hold only two states, and it
     * starts false.
     */
    private boolean cliente_proveedor;

    public int getId_empresa() {
        return id_empresa;
    }

    public void setId_empresa(int id_empresa) {
        this.id_empresa = id_empresa;
    }

    public String getDoc_persona() {
        return doc_persona;
    }

    public void setDoc_persona(String doc_persona) {
        this.doc_persona = doc_persona;
    }

    public String getNombre_razon() {
        return nombre_razon;
    }

    public void setNombre_razon(String nombre_razon) {
        this.nombre_razon = nombre_razon;
    }

    public String getRazon_comercial() {
        return razon_comercial;
    }

    public void setRazon_comercial(String razon_comercial) {
        this.razon_comercial = razon_comercial;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isCliente_proveedor() {
        return cliente_proveedor;
    }

    public void setCliente_proveedor(boolean cliente_proveedor) {
        this.cliente_proveedor = cliente_proveedor;
    }
}
