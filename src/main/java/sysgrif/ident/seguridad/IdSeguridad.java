/*
 * Holds one user's account data and permissions for saving as plain fields with accessor pairs.
 * These are ids and login text, a profile and status, a set of boolean permission flags, and
 * several Swing TableModel objects for roles, cash desks, warehouses, branches and documents. Each
 * TableModel is kept by reference, so rows the caller adds or edits after setting it are what any
 * later reader sees. Every boolean starts false and every int or long starts 0, so a freshly built
 * instance carries no granted permission until each flag is set true.
 */
package sysgrif.ident.seguridad;

import javax.swing.table.TableModel;
import sistema.IdSistema;

/**
 * Datos de un usuario que graba frmGestionseguridad: su cabecera, permisos, cajas, almacenes, sucursales y documentos.
 */
public class IdSeguridad extends IdSistema {

    /**
     * The user id is text, while id_perfil and id_sucursal are int and id_usscusucursal is long,
     * and none of them is converted into another here.
     */
    private String id_usuario;
    private String id_Colaborador;
    private String clave;
    private String usuario;
    private boolean online;
    private String rpta;
    /**
     * Here idEstado is a primitive int and reads 0 until set, unlike the boxed Integer idEstado in
     * IdComision.
     */
    private int idEstado;
    private int id_perfil;
    /**
     * roles and modelRoles are two separate TableModel fields, and setting one leaves the other
     * unchanged.
     */
    private TableModel roles;
    private TableModel modelRoles;
    private String accion;
    private String tabla;
    /**
     * Any javax.swing.table.TableModel implementation is accepted, and its row and column layout
     * is not checked here, so a reader gets only the columns and rows the caller filled in.
     */
    private TableModel modelCaja;
    private String lista_precio;
    private TableModel modelAlmacen;
    private String clave_credito;
    /**
     * Each permission flag is an independent boolean that starts false: setting autoriza_credito,
     * for example, leaves clave_credito and every other flag as they were.
     */
    private boolean autoriza_credito;
    private boolean controla_stock;
    private boolean anular_docsventa;
    private boolean anular_docscompra;
    private boolean anular_guiasventa;
    private boolean anular_cuotaporcobrar;
    /**
     * The field and its accessors keep the spelling movcoutas as it stands, so callers use
     * isAnular_movcoutas and setAnular_movcoutas.
     */
    private boolean anular_movcoutas;
    private boolean generar_descargocuotas;
    private boolean generar_anticipos;
    /**
     * serie_pedido is free text, and nothing here checks it against any list of series.
     */
    private String serie_pedido;
    /**
     * ussSucursal holds branch rows as a TableModel, while id_sucursal and id_usscusucursal hold
     * single ids, and the class does not keep them in step.
     */
    private TableModel ussSucursal;
    private boolean modifica_precio;
    private boolean aprobar_lineacredito;
    private boolean otorga_descuentos;
    private TableModel modelDocs;
    private boolean editar_pedidos;
    private boolean editar_ventas;
    private boolean solicitar_clave;
    private boolean todas_ventas;
    private int id_sucursal;
    private long id_usscusucursal;
    /**
     * id_almacen is one int, separate from the rows in modelAlmacen: setting it neither picks nor
     * checks a row.
     */
    private int id_almacen;

    public String getId_usuario() {
        return id_usuario;
    }

    public void setId_usuario(String id_usuario) {
        this.id_usuario = id_usuario;
    }

    public String getId_Colaborador() {
        return id_Colaborador;
    }

    public void setId_Colaborador(String id_Colaborador) {
        this.id_Colaborador = id_Colaborador;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setRpta(String rpta) {
        this.rpta = rpta;
    }

    public int getIdEstado() {
        return idEstado;
    }

    public void setIdEstado(int idEstado) {
        this.idEstado = idEstado;
    }

    public int getId_perfil() {
        return id_perfil;
    }

    public void setId_perfil(int id_perfil) {
        this.id_perfil = id_perfil;
    }

    public void setRoles(TableModel roles) {
        this.roles = roles;
    }

    public TableModel getModelRoles() {
        return modelRoles;
    }

    public void setModelRoles(TableModel modelRoles) {
        this.modelRoles = modelRoles;
    }

    public void setAccion(String accion) {
        this.accion = accion;
    }

    public void setTabla(String tabla) {
        this.tabla = tabla;
    }

    public TableModel getModelCaja() {
        return modelCaja;
    }

    public void setModelCaja(TableModel modelCaja) {
        this.modelCaja = modelCaja;
    }

    public String getLista_precio() {
        return lista_precio;
    }

    public void setLista_precio(String lista_precio) {
        this.lista_precio = lista_precio;
    }

    public TableModel getModelAlmacen() {
        return modelAlmacen;
    }

    public void setModelAlmacen(TableModel modelAlmacen) {
        this.modelAlmacen = modelAlmacen;
    }

    public String getClave_credito() {
        return clave_credito;
    }

    public void setClave_credito(String clave_credito) {
        this.clave_credito = clave_credito;
    }

    public boolean isAutoriza_credito() {
        return autoriza_credito;
    }

    public void setAutoriza_credito(boolean autoriza_credito) {
        this.autoriza_credito = autoriza_credito;
    }

    public boolean isControla_stock() {
        return controla_stock;
    }

    public void setControla_stock(boolean controla_stock) {
        this.controla_stock = controla_stock;
    }

    public boolean isAnular_docsventa() {
        return anular_docsventa;
    }

    public void setAnular_docsventa(boolean anular_docsventa) {
        this.anular_docsventa = anular_docsventa;
    }

    public boolean isAnular_docscompra() {
        return anular_docscompra;
    }

    public void setAnular_docscompra(boolean anular_docscompra) {
        this.anular_docscompra = anular_docscompra;
    }

    public boolean isAnular_guiasventa() {
        return anular_guiasventa;
    }

    public void setAnular_guiasventa(boolean anular_guiasventa) {
        this.anular_guiasventa = anular_guiasventa;
    }

    public boolean isAnular_cuotaporcobrar() {
        return anular_cuotaporcobrar;
    }

    public void setAnular_cuotaporcobrar(boolean anular_cuotaporcobrar) {
        this.anular_cuotaporcobrar = anular_cuotaporcobrar;
    }

    public boolean isAnular_movcoutas() {
        return anular_movcoutas;
    }

    public void setAnular_movcoutas(boolean anular_movcoutas) {
        this.anular_movcoutas = anular_movcoutas;
    }

    public boolean isGenerar_descargocuotas() {
        return generar_descargocuotas;
    }

    public void setGenerar_descargocuotas(boolean generar_descargocuotas) {
        this.generar_descargocuotas = generar_descargocuotas;
    }

    public boolean isGenerar_anticipos() {
        return generar_anticipos;
    }

    public void setGenerar_anticipos(boolean generar_anticipos) {
        this.generar_anticipos = generar_anticipos;
    }

    public String getSerie_pedido() {
        return serie_pedido;
    }

    public void setSerie_pedido(String serie_pedido) {
        this.serie_pedido = serie_pedido;
    }

    public TableModel getUssSucursal() {
        return ussSucursal;
    }

    /**
     * Stores the caller's TableModel itself, so clearing or editing that model afterwards also
     * changes what getUssSucursal returns.
     */
    public void setUssSucursal(TableModel ussSucursal) {
        this.ussSucursal = ussSucursal;
    }

    public boolean isModifica_precio() {
        return modifica_precio;
    }

    public void setModifica_precio(boolean modifica_precio) {
        this.modifica_precio = modifica_precio;
    }

    public boolean isAprobar_lineacredito() {
        return aprobar_lineacredito;
    }

    public void setAprobar_lineacredito(boolean aprobar_lineacredito) {
        this.aprobar_lineacredito = aprobar_lineacredito;
    }

    public boolean isOtorga_descuentos() {
        return otorga_descuentos;
    }

    public void setOtorga_descuentos(boolean otorga_descuentos) {
        this.otorga_descuentos = otorga_descuentos;
    }

    public TableModel getModelDocs() {
        return modelDocs;
    }

    public void setModelDocs(TableModel modelDocs) {
        this.modelDocs = modelDocs;
    }

    public boolean isEditar_pedidos() {
        return editar_pedidos;
    }

    public void setEditar_pedidos(boolean editar_pedidos) {
        this.editar_pedidos = editar_pedidos;
    }

    public boolean isEditar_ventas() {
        return editar_ventas;
    }

    public void setEditar_ventas(boolean editar_ventas) {
        this.editar_ventas = editar_ventas;
    }

    public boolean isSolicitar_clave() {
        return solicitar_clave;
    }

    public void setSolicitar_clave(boolean solicitar_clave) {
        this.solicitar_clave = solicitar_clave;
    }

    public boolean isTodas_ventas() {
        return todas_ventas;
    }

    public void setTodas_ventas(boolean todas_ventas) {
        this.todas_ventas = todas_ventas;
    }

    public int getId_sucursal() {
        return id_sucursal;
    }

    public void setId_sucursal(int id_sucursal) {
        this.id_sucursal = id_sucursal;
    }

    public long getId_usscusucursal() {
        return id_usscusucursal;
    }

    public void setId_usscusucursal(long id_usscusucursal) {
        this.id_usscusucursal = id_usscusucursal;
    }

    public int getId_almacen() {
        return id_almacen;
    }

    public void setId_almacen(int id_almacen) {
        this.id_almacen = id_almacen;
    }
}
