/*
 * Mutable carrier for one kit save. A screen fills it through setters, and LKitProducto.GrabarKit
 * passes it unchanged to LogAlmacen's GrabarKit. It holds three parallel document triples of
 * comprobante id, serie and numero, told apart by suffix: one for the KIT document, one for the
 * ingreso note (NI) and one for the salida note (NS). Quantity and cost are BigDecimal, so their
 * scale is kept. The date travels as a String in whatever form the caller gives. It also inherits
 * whatever IdSistema carries.
 */
package Almacen;

import java.math.BigDecimal;
import sistema.IdSistema;
import sistema.ModelClass;

/**
 * Kit de productos a grabar: el producto armado (cantidad en su unidad de venta y costo por kit), su documento KIT,
 * las notas de salida (NS) de los componentes y de ingreso (NI) del kit, y los componentes por kit (modelo: la grilla
 * de frmNewKitProductos).
 */
public class EKitProducto extends IdSistema {

    private long id__kit;
    /**
     * Branch where the kit is assembled; together with id_almacen it places both notes.
     */
    private int id_sucursal;
    /**
     * Code of the assembled product, held as a String as in the other product entities.
     */
    private String id_producto;
    /**
     * Unit of sale in which cantidad is counted, so that quantity is kits in this unit, not base
     * units.
     */
    private int id_unidadventa;
    private String id_concepto;
    /**
     * Comprobante type of the KIT document itself; the NI and NS fields below repeat the same id,
     * serie and numero triple for the two notes.
     */
    private int id__comprobante__kit;
    private int ID__COMPROBANTE__NI;
    private int ID__COMPROBANTE__NS;
    /**
     * Serie and numero are Strings, so any leading zeros or letters are kept exactly as given.
     */
    private String serie__kit;
    private String SERIE__NI;
    private String SERIE__NS;
    private String numero__kit;
    private String NUMERO__NI;
    private String NUMERO__NS;
    /**
     * Number of kits assembled, in the unit given by id_unidadventa.
     */
    private BigDecimal cantidad;
    /**
     * Cost of one kit, not of the whole quantity.
     */
    private BigDecimal precio;
    private int id_almacen;
    /**
     * Date kept as text; its format is whatever the caller supplies.
     */
    private String fecha;
    private String id_usuario;
    private String glosa;
    private int id_estado;
    /**
     * Component grid: one row per component product with its quantity for a single kit.
     */
    private ModelClass modelo;
    private String id_vendedor;
    /**
     * Ids of the currency, exchange-rate and IGV rows. Until set they hold the int default 0.
     */
    private int id_moneda;
    private int id_tipocambio;
    private int id_igv;
    private String descripcion_linea;

    public void setId__kit(long id__kit) {
        this.id__kit = id__kit;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public void setId_sucursal(int id_sucursal) {
        this.id_sucursal = id_sucursal;
    }

    public String getId_producto() {
        return id_producto;
    }

    public void setId_producto(String id_producto) {
        this.id_producto = id_producto;
    }

    public int getId_unidadventa() {
        return id_unidadventa;
    }

    public void setId_unidadventa(int id_unidadventa) {
        this.id_unidadventa = id_unidadventa;
    }

    public String getId_concepto() {
        return id_concepto;
    }

    public void setId_concepto(String id_concepto) {
        this.id_concepto = id_concepto;
    }

    public int getId__comprobante__kit() {
        return id__comprobante__kit;
    }

    public void setId__comprobante__kit(int id__comprobante__kit) {
        this.id__comprobante__kit = id__comprobante__kit;
    }

    public int getID__COMPROBANTE__NI() {
        return ID__COMPROBANTE__NI;
    }

    public void setID__COMPROBANTE__NI(int ID__COMPROBANTE__NI) {
        this.ID__COMPROBANTE__NI = ID__COMPROBANTE__NI;
    }

    public int getID__COMPROBANTE__NS() {
        return ID__COMPROBANTE__NS;
    }

    public void setID__COMPROBANTE__NS(int ID__COMPROBANTE__NS) {
        this.ID__COMPROBANTE__NS = ID__COMPROBANTE__NS;
    }

    public String getSerie__kit() {
        return serie__kit;
    }

    public void setSerie__kit(String serie__kit) {
        this.serie__kit = serie__kit;
    }

    public String getSERIE__NI() {
        return SERIE__NI;
    }

    public void setSERIE__NI(String SERIE__NI) {
        this.SERIE__NI = SERIE__NI;
    }

    public String getSERIE__NS() {
        return SERIE__NS;
    }

    public void setSERIE__NS(String SERIE__NS) {
        this.SERIE__NS = SERIE__NS;
    }

    public String getNumero__kit() {
        return numero__kit;
    }

    public void setNumero__kit(String numero__kit) {
        this.numero__kit = numero__kit;
    }

    public String getNUMERO__NI() {
        return NUMERO__NI;
    }

    public void setNUMERO__NI(String NUMERO__NI) {
        this.NUMERO__NI = NUMERO__NI;
    }

    public String getNUMERO__NS() {
        return NUMERO__NS;
    }

    public void setNUMERO__NS(String NUMERO__NS) {
        this.NUMERO__NS = NUMERO__NS;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public BigDecimal getPrecio() {
        return precio;
    }

    public void setPrecio(BigDecimal precio) {
        this.precio = precio;
    }

    public int getId_almacen() {
        return id_almacen;
    }

    public void setId_almacen(int id_almacen) {
        this.id_almacen = id_almacen;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public String getGlosa() {
        return glosa;
    }

    public void setGlosa(String glosa) {
        this.glosa = glosa;
    }

    public void setId_estado(int id_estado) {
        this.id_estado = id_estado;
    }

    public ModelClass getModelo() {
        return modelo;
    }

    public void setModelo(ModelClass modelo) {
        this.modelo = modelo;
    }

    public String getId_vendedor() {
        return id_vendedor;
    }

    public void setId_vendedor(String id_vendedor) {
        this.id_vendedor = id_vendedor;
    }

    public int getId_moneda() {
        return id_moneda;
    }

    public void setId_moneda(int id_moneda) {
        this.id_moneda = id_moneda;
    }

    public int getId_tipocambio() {
        return id_tipocambio;
    }

    public void setId_tipocambio(int id_tipocambio) {
        this.id_tipocambio = id_tipocambio;
    }

    public int getId_igv() {
        return id_igv;
    }

    public void setId_igv(int id_igv) {
        this.id_igv = id_igv;
    }

    public void setDescripcion_linea(String descripcion_linea) {
        this.descripcion_linea = descripcion_linea;
    }
}
