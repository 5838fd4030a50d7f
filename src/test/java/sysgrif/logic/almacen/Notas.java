package sysgrif.logic.almacen;

import Components.os.Export;
import TableModel.ListTableModel;
import database.DataSet;
import java.math.BigDecimal;
import sistema.IdSistema;
import sistema.ModelClass;
import sysgrif.ident.almacen.IdNotaIngreso;
import util.Gutil;

/** Datos de las pruebas de notas e inventario: un producto nuevo, notas como las arman las pantallas, stock. */
final class Notas {

    /**
     * Six digits taken once per JVM run and shared by every test; note and series numbers use it,
     * with offsets between tests.
     */
    static final long MARCA = System.nanoTime() % 1000000;

    private Notas() {
    }

    static ListTableModel consulta(String sql, Object... valores) throws Exception {
        // Each query opens its own DataSet on the configured database.
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, valores);
    }

    /** Producto que controla stock (y series si se pide), con su unidad de inventario; devuelve {id, id_unidadventa}. */
    static Object[] producto(String nombre, boolean series) throws Exception {
        // The code gets nanoTime appended so it differs each run, while the names stay readable.
        String id = consulta("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca,"
                + " id_unimed, id_empresa, gestiona_series) values (?, ?, ?, '3', '1', 1, 1, ?) returning id_producto",
                nombre + System.nanoTime(), nombre, nombre, series).getValueAt(0, 0).toString();
        // Unit with factor 1, set as default and as inventory unit, so stock counts whole units.
        Object unidad = consulta("insert into almacen.tbl_unidadventa (id_producto, id_unimed, valunidad, predeterminado,"
                + " unidad_inventario) values (?, 1, 1, true, true) returning id_unidadventa", id).getValueAt(0, 0);
        // Tests read [0] as id_producto and [1] as id_unidadventa.
        return new Object[]{id, unidad};
    }

    /** Paginas del impreso de la nota con la plantilla dada (la de su serie). */
    static int paginas(LogNotaIngreso log, String plantilla, long id) {
        IdSistema c = new IdSistema();
        c.setCondicion("where id_movimiento = " + id);
        Export e = new Export();
        e.setInput(plantilla);
        e.setResult(log.V_NOTASALIDADET_R(c));
        e.loadReport();
        return e.getJasperPrint().getPages().size();
    }

    static BigDecimal stock(int almacen, String producto) throws Exception {
        // coalesce gives 0 for a product with no kardex rows instead of null.
        return (BigDecimal) consulta("select coalesce(sum(cantidad), 0) from almacen.tbl_kardex where id_almacen = ?"
                + " and id_producto = ?", almacen, producto).getValueAt(0, 0);
    }

    /** Nota como la arma la pantalla: cabecera del almacen 1 en soles, sin lineas (se agregan con linea). */
    static <T extends IdNotaIngreso> T nota(T n, int comprobante, String numero, String tranzaccion) {
        n.setOp(1);
        n.setSerie("0001");
        n.setNumero(numero);
        n.setId_comprobante(comprobante);
        n.setId_comprobanteref(30);
        n.setId_almacen(1);
        n.setId_tranzaccion(tranzaccion);
        n.setFecha("2026-06-01 00:00:00.0");
        n.setFec_ingalmacen("2026-06-01 10:30:00.0");
        // Fixed net amount, whatever lines are added.
        n.setImp_neto(new BigDecimal("118.00"));
        n.setGlosa("PRUEBA");
        n.setId_sucursal(1);
        n.setId_dirproveedor(1);
        n.setId_proveedor("1");
        n.setId_igv(1);
        n.setId_tipocambio(1);
        n.setId_moneda(1);
        n.setId_vendedor("1");
        n.setId_usuario("1");
        n.setCodigorefk("0");
        // 31 columns; linea fills indexes up to 27.
        n.setModelo(modelo(31));
        return n;
    }

    /** Agrega la fila de la grilla: producto, cantidad, pendiente, precio y valor de venta, unidad de venta. */
    static void linea(IdNotaIngreso n, Object[] producto, String cantidad, String pendiente, String precio, String valor) {
        // Columns linea does not set stay null.
        Object[] fila = new Object[n.getModelo().getColumnCount()];
        // Item numbers start at 1.
        fila[0] = n.getModelo().getRowCount() + 1;
        fila[1] = "";
        fila[2] = producto[0];
        fila[3] = "PRODUCTO " + producto[0];
        fila[4] = "UND";
        // Column 5 is the pending quantity and column 6 the quantity moved.
        fila[5] = pendiente;
        fila[6] = cantidad;
        fila[7] = precio;
        fila[10] = valor;
        fila[11] = valor;
        fila[15] = producto[1];
        fila[16] = "1";
        fila[20] = "2.50";
        fila[21] = "1";
        fila[22] = "1";
        fila[24] = "1";
        fila[26] = producto[1];
        fila[27] = "1";
        n.getModelo().addRow(fila);
    }

    static ModelClass modelo(int columnas) {
        ModelClass m = new ModelClass();
        for (int i = 0; i < columnas; i++) {
            m.addColumn("c" + i);
        }
        return m;
    }
}
