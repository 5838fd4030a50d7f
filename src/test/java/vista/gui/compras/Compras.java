package vista.gui.compras;

import TableModel.ListTableModel;
import database.DataSet;
import util.Gutil;

/** Datos de las pruebas de las listas de compras: proveedores, productos y compras del dia grabadas como lo hace frmCompras. */
public final class Compras {

    /** Hace unicos los documentos y nombres de una corrida (8 cifras). */
    public static final String MARCA = String.format("%08d", System.currentTimeMillis() % 100000000);

    /**
     * Only static helpers, so no instances.
     */
    private Compras() {
    }

    public static ListTableModel consulta(String sql, Object... valores) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, valores);
    }

    public static Object valor(String sql, Object... valores) throws Exception {
        return consulta(sql, valores).getValueAt(0, 0);
    }

    /** Proveedor con su direccion; devuelve {id, documento, nombre}. */
    public static String[] proveedor(String nombre) throws Exception {
        // For example, a name of length 4 gives "20" + MARCA + "4", 11 characters. Two names of
        // the same length in one run would get the same document.
        String doc = "20" + MARCA + nombre.length();
        Object id = valor("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, direccion, cliente_proveedor)"
                + " values (1, ?, ?, 'AV. COMPRAS 9', false) returning id_persona", doc, nombre + " " + MARCA);
        return new String[]{id.toString(), doc, nombre + " " + MARCA};
    }

    /** Producto que controla stock (y series si se pide) con su unidad; devuelve {id, unidad}. */
    public static String[] producto(String nombre, boolean series) throws Exception {
        // The code, "T9" + name + MARCA, is unique per name and run.
        String id = valor("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,"
                + " id_empresa, gestiona_series) values (?, ?, ?, '3', '1', 1, 1, ?) returning id_producto",
                "T9" + nombre + MARCA, nombre + " " + MARCA, nombre, series).toString();
        // One sales unit of value 1, which is both the default unit and the inventory unit.
        Object unidad = valor("insert into almacen.tbl_unidadventa (id_producto, id_unimed, valunidad, predeterminado,"
                + " unidad_inventario) values (?, 1, 1, true, true) returning id_unidadventa", id);
        return new String[]{id, unidad.toString()};
    }

    /**
     * Compra activa de hoy (factura F9-numero en soles, 118 con IGV) de cantidad unidades del producto al almacen 1, con su
     * entrada al stock; al credito, con dos letras de 59. Devuelve su id__compra.
     */
    public static long compra(String[] proveedor, String numero, String[] producto, int cantidad, boolean credito) throws Exception {
        // id_compra is max + 1, computed in the same statement. The id__compra it returns is
        // another column. Credit uses id_tipocompra 2 and cash uses 1. The totals are 100 net + 18
        // IGV = 118.
        long id = ((Number) valor("insert into compras.tbl_compras (id_compra, anio, id_mes, id_sucursal, id_proveedor, id_comprobante,"
                + " serie, nro_doc, fec_documento, fec_ingsistema, id_moneda, id_tipocompra, id_igv, valor_venta, imp_bruto, imp_afecto,"
                + " imp_igv, imp_total, actualiza_stock, credito, id_usuario) select coalesce(max(id_compra), 0) + 1,"
                + " extract(year from now()), extract(month from now()), 1, ?, 1, 'F9', ?, now(), now(), 1, ?, 1, 100, 118, 100,"
                + " 18, 118, true, ?, 1 from compras.tbl_compras returning id__compra",
                Integer.valueOf(proveedor[0]), numero, credito ? 2 : 1, credito)).longValue();
        // The price and cost per unit come from double division. For example, 4 units give a price
        // of 29.5 and a cost of 25.
        consulta("insert into compras.tbl_detcompras (id__compra, item, id_producto, id_almacen, id_unidad, id_listaprecios, cantidad,"
                + " imp_incluido, valor_venta, imp_total, imp_igv, precio, costo_final, porc_igv) values (?, 1, ?, 1, ?, 1, ?, 118,"
                + " 100, 100, 18, ?, ?, 18) returning 1", id, producto[0], Integer.valueOf(producto[1]), cantidad,
                118.0 / cantidad, 100.0 / cantidad);
        // The stock entry always has cost 10, whatever the quantity.
        consulta("insert into almacen.tbl_kardex (id_almacen, id_producto, cantidad, costo, tabla, id_documento)"
                + " values (1, ?, ?, 10, 'compras.tbl_compras', ?) returning 1", producto[0], cantidad, id);
        if (credito) {
            // The 118 credit is split into 2 instalments of 59, due in 30 and 60 days, as letters
            // number-01 and number-02.
            Object cr = valor("insert into compras.tbl_creditocompra (id__compra, id_sucursal, fec_emision, imp_credito, nro_cuotas)"
                    + " values (?, 1, now(), 118, 2) returning id_credito", id);
            consulta("insert into compras.tbl_letracompra (id_credito, nro_cuota, nro_letra, fec_vencimiento, imp_capital, imp_cuota)"
                    + " values (?, 1, ?, current_date + 30, 59, 59), (?, 2, ?, current_date + 60, 59, 59) returning 1",
                    cr, numero + "-01", cr, numero + "-02");
        }
        return id;
    }
}
