package sysgrif.logic.compras;

import static org.junit.jupiter.api.Assertions.assertEquals;

import TableModel.ListTableModel;
import database.DataSet;
import java.math.BigDecimal;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import sistema.ModelClass;
import sysgrif.ident.compras.IdOrdenCompra;
import util.Gutil;

class LogOrdenCompraTest {

    private final LogOrdenCompra log = new LogOrdenCompra(new Gutil().paramsDatabase());
    private String proveedor;
    private String numero;

    @BeforeEach
    void proveedorYNumero() throws Exception {
        // The document is "20" followed by a nine-digit random number between 100000000 and
        // 999999999, so it varies between runs.
        proveedor = consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, cliente_proveedor)"
                + " values (1, '20' || (100000000 + (random() * 899999999)::int), 'PROVEEDOR DE LA ORDEN', false)"
                + " returning id_persona::text").getValueAt(0, 0).toString();
        // This is the counter value plus one, padded to seven digits, e.g. 40 gives "0000041"; the
        // cast needs an integer column.
        numero = String.format("%07d", (Integer) consulta("select numero + 1 from tbl_series where id_comprobante = 30"
                + " and serie = '0001'").getValueAt(0, 0));
    }

    /** frmNewOrdencompra aun no quita lineas (su boton Quitar no tiene accion): lo demas de grabar lo prueba su prueba. */
    @Test
    void alEditarLaOrdenQuitaLasLineasQueYaNoEstan() throws Exception {
        // Both lines are new, with an empty idOld, so linea puts "1" in their column 24.
        Object[] r = log.GrabarOrdenCompra(orden(1, 0, new Object[][]{
            linea("000001", "ARROZ EXTRA COSTENO 1KG", "1,200.00", "3.50", 1, ""),
            linea("000002", "DETERGENTE BOLIVAR 1KG", "10.00", "8.00", 3, "")}));
        // r[1] holds the saved id_cotizaorden.
        long id = (Long) r[1];
        // The id_old of item 1 lets the edit refer to the line that is already saved.
        Object primera = consulta("select id_old from v_detordencompra where id_cotizaorden = ? and item = 1", id).getValueAt(0, 0);

        // The edit sends only the first line, flagged "2" because it carries its id_old, and it
        // drops the second line.
        r = log.GrabarOrdenCompra(orden(2, id, new Object[][]{
            linea("000001", "ARROZ EXTRA COSTENO 1KG", "500.00", "3.50", 1, primera)}));
        assertEquals("Ok", r[0]);
        ListTableModel det = consulta("select id_old, cantidad from v_detordencompra where id_cotizaorden = ?", id);
        assertEquals(1, det.getRowCount());
        assertEquals(primera, det.getValueAt(0, 0));
        // 500.0000 shows that the kept line's quantity was updated; the view returns four
        // decimals.
        assertEquals(new BigDecimal("500.0000"), det.getValueAt(0, 1));
    }

    /** La orden como la arma frmNewOrdencompra.Grabar, con las lineas de su grilla. */
    private IdOrdenCompra orden(int op, long id, Object[][] lineas) {
        // Twenty-six columns match the rows that linea builds.
        ModelClass m = new ModelClass();
        for (int i = 0; i < 26; i++) {
            m.addColumn("c" + i);
        }
        BigDecimal total = BigDecimal.ZERO;
        for (Object[] l : lineas) {
            m.addRow(l);
            // Column 10 holds the line total with thousands separators, so the commas are stripped
            // before summing.
            total = total.add(new BigDecimal(l[10].toString().replace(",", "")));
        }
        IdOrdenCompra o = new IdOrdenCompra();
        o.setOp(op);
        o.setId_cotizaorden(id);
        o.setFecha("2024-06-03 00:00:00.0");
        o.setFecha_entrega("2024-06-10 00:00:00.0");
        o.setSerie("0001");
        o.setNumero(numero);
        o.setId_tipoventa(1);
        o.setId_responsablecompra("1");
        o.setId_solicitoordencompra("1");
        o.setLugar_entrega("ALMACEN PRINCIPAL");
        o.setId_comprobante(30);
        o.setId_moneda(1);
        o.setId_tipocambio(1);
        o.setTipo_cambio(new BigDecimal("3.750"));
        o.setId_operacion(1);
        o.setId_dirproveedor(Long.valueOf(proveedor));
        o.setId_proveedor(proveedor);
        o.setId_direccionfactura(1L);
        o.setId_clientefactura("1");
        // Gross amount, sales value and total all equal the summed line totals, with zero
        // discount, perception and IGV.
        o.setImp_bruto(total);
        o.setImp_dscto(BigDecimal.ZERO);
        o.setValor_venta(total);
        o.setImp_persepcion(BigDecimal.ZERO);
        o.setImp_igv(BigDecimal.ZERO);
        o.setImp_total(total);
        o.setId_igv(1);
        o.setObservaciones("");
        o.setId_estado(1);
        o.setId_usuario("1");
        o.setId_sucursal(1);
        o.setModelo(m);
        return o;
    }

    /** Fila de la grilla de frmNewOrdencompra (26 columnas, los importes con separador de miles). */
    private static Object[] linea(String codigo, String producto, String cantidad, String precio, int unidad, Object idOld) {
        // The quantity loses its commas before multiplying, e.g. "1,200.00" × "3.50" = 4200.0000
        // before FormatMoney. The row puts this total in columns 9, 10 and 14, column 24 is "1"
        // for a new line or "2" when idOld is given, and column 25 holds idOld.
        String total = new Gutil().FormatMoney(new BigDecimal(cantidad.replace(",", "")).multiply(new BigDecimal(precio)).toString());
        return new Object[]{1, "-Regular", codigo, producto, "UND", cantidad, precio, "0.00", "0.00", total, total, "0.00", "+",
            "0.00", total, String.valueOf(unidad), String.valueOf(unidad), "0", "0.00", Boolean.TRUE, "3.50", "1", "1", "1",
            idOld.toString().isEmpty() ? "1" : "2", idOld};
    }

    /**
     * Each query opens its own DataSet with the configured parameters.
     */
    private static ListTableModel consulta(String sql, Object... parametros) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
    }
}
