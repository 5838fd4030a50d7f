/*
 * Carries one id and valor string pair; the accessors store and return the values unchanged, with
 * no checks, and both start null.
 */
package config.api.rest.domain;

public class AdditionalProperty {

    private String id;
    private String valor;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }
}
