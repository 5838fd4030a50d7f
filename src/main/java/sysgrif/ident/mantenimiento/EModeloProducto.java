/*
 * Carries one vehicle model's data as plain fields with accessor pairs: an op code and a long id,
 * descriptive text, technical measures, a status int, a user id and a tabla string. It does not
 * extend IdSistema, so op and every other value it needs are declared here. Every measure is a
 * String, even counts such as wheels or seats, so no number is parsed, checked or converted in
 * this class. Unset strings read null, while op, id_modelo and id_estado read 0.
 */
package sysgrif.ident.mantenimiento;

/**
 * Modelo (vehiculo) de una marca a grabar: op 1 nuevo, op 2 cambio del id_modelo; tabla donde se graba.
 */
public class EModeloProducto {

    /**
     * op is a plain int with no check, so any value is stored. A new instance reads 0, which is
     * neither value the class comment lists.
     */
    private int op;
    /**
     * A long id that reads 0 until set, so a caller that sets op without the id leaves 0 here.
     */
    private long id_modelo;
    private String descripcion_larga;
    private String descripcion_corta;
    private String id_marca;
    /**
     * The field and its accessors use the plural name versions as it stands.
     */
    private String versions;
    private String potencia_motor;
    /**
     * The two fuel fields are independent: setting combustible2 neither requires nor changes
     * combustible1.
     */
    private String combustible1;
    private String combustible2;
    private String carroceria;
    private String formula_rodante;
    /**
     * Counts are text, so "4" and "04" are different strings, and any comparison on these fields
     * compares characters, not numbers.
     */
    private String nro_ruedas;
    private String traccion;
    private String nro_ejes;
    private String dist_entre_ejes;
    /**
     * Dimensions and weights are free text with no unit or decimal format enforced in this class,
     * so "4.5" and "4,5" are both stored as given.
     */
    private String longitud;
    private String ancho;
    private String altura;
    private String nro_puertas;
    private String peso_bruto;
    private String peso_neto;
    private String carga_util;
    private String nro_asientos;
    private String nro_pasajeros;
    private String nro_cilindros;
    private String cilindrada;
    private String codigo_cayman;
    private String tiempo_garantia;
    /**
     * Status is a primitive int that reads 0 until set.
     */
    private int id_estado;
    private String id_usuario;
    /**
     * Stored as given, and nothing here limits it to a known set of names.
     */
    private String tabla;

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public long getId_modelo() {
        return id_modelo;
    }

    public void setId_modelo(long id_modelo) {
        this.id_modelo = id_modelo;
    }

    public String getDescripcion_larga() {
        return descripcion_larga;
    }

    public void setDescripcion_larga(String descripcion_larga) {
        this.descripcion_larga = descripcion_larga;
    }

    public String getDescripcion_corta() {
        return descripcion_corta;
    }

    public void setDescripcion_corta(String descripcion_corta) {
        this.descripcion_corta = descripcion_corta;
    }

    public String getId_marca() {
        return id_marca;
    }

    public void setId_marca(String id_marca) {
        this.id_marca = id_marca;
    }

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    public String getPotencia_motor() {
        return potencia_motor;
    }

    public void setPotencia_motor(String potencia_motor) {
        this.potencia_motor = potencia_motor;
    }

    public String getCombustible1() {
        return combustible1;
    }

    public void setCombustible1(String combustible1) {
        this.combustible1 = combustible1;
    }

    public String getCombustible2() {
        return combustible2;
    }

    public void setCombustible2(String combustible2) {
        this.combustible2 = combustible2;
    }

    public String getCarroceria() {
        return carroceria;
    }

    public void setCarroceria(String carroceria) {
        this.carroceria = carroceria;
    }

    public String getFormula_rodante() {
        return formula_rodante;
    }

    public void setFormula_rodante(String formula_rodante) {
        this.formula_rodante = formula_rodante;
    }

    public String getNro_ruedas() {
        return nro_ruedas;
    }

    public void setNro_ruedas(String nro_ruedas) {
        this.nro_ruedas = nro_ruedas;
    }

    public String getTraccion() {
        return traccion;
    }

    public void setTraccion(String traccion) {
        this.traccion = traccion;
    }

    public String getNro_ejes() {
        return nro_ejes;
    }

    public void setNro_ejes(String nro_ejes) {
        this.nro_ejes = nro_ejes;
    }

    public String getDist_entre_ejes() {
        return dist_entre_ejes;
    }

    public void setDist_entre_ejes(String dist_entre_ejes) {
        this.dist_entre_ejes = dist_entre_ejes;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public String getAncho() {
        return ancho;
    }

    public void setAncho(String ancho) {
        this.ancho = ancho;
    }

    public String getAltura() {
        return altura;
    }

    public void setAltura(String altura) {
        this.altura = altura;
    }

    public String getNro_puertas() {
        return nro_puertas;
    }

    public void setNro_puertas(String nro_puertas) {
        this.nro_puertas = nro_puertas;
    }

    public String getPeso_bruto() {
        return peso_bruto;
    }

    public void setPeso_bruto(String peso_bruto) {
        this.peso_bruto = peso_bruto;
    }

    public String getPeso_neto() {
        return peso_neto;
    }

    public void setPeso_neto(String peso_neto) {
        this.peso_neto = peso_neto;
    }

    public String getCarga_util() {
        return carga_util;
    }

    public void setCarga_util(String carga_util) {
        this.carga_util = carga_util;
    }

    public String getNro_asientos() {
        return nro_asientos;
    }

    public void setNro_asientos(String nro_asientos) {
        this.nro_asientos = nro_asientos;
    }

    public String getNro_pasajeros() {
        return nro_pasajeros;
    }

    public void setNro_pasajeros(String nro_pasajeros) {
        this.nro_pasajeros = nro_pasajeros;
    }

    public String getNro_cilindros() {
        return nro_cilindros;
    }

    public void setNro_cilindros(String nro_cilindros) {
        this.nro_cilindros = nro_cilindros;
    }

    public String getCilindrada() {
        return cilindrada;
    }

    public void setCilindrada(String cilindrada) {
        this.cilindrada = cilindrada;
    }

    public String getCodigo_cayman() {
        return codigo_cayman;
    }

    public void setCodigo_cayman(String codigo_cayman) {
        this.codigo_cayman = codigo_cayman;
    }

    public String getTiempo_garantia() {
        return tiempo_garantia;
    }

    public void setTiempo_garantia(String tiempo_garantia) {
        this.tiempo_garantia = tiempo_garantia;
    }

    public int getId_estado() {
        return id_estado;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public String getTabla() {
        return tabla;
    }

    public void setTabla(String tabla) {
        this.tabla = tabla;
    }
}
