package sysgrif.logic.compras;

import static org.junit.jupiter.api.Assertions.assertEquals;

import TableModel.ListTableModel;
import database.DataSet;
import java.math.BigDecimal;
import java.sql.Date;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import sistema.ModelClass;
import sysgrif.ident.compras.IdCompra;
import sysgrif.ident.creditos.IdCreditos;
import util.Gutil;

class LogCompraTest {

    private final LogCompra log = new LogCompra(new Gutil().paramsDatabase());
    private final long marca = System.nanoTime() % 1000000000;
    private String proveedor;
    private String producto;
    private int unidad;

    @BeforeEach
    void datos() throws Exception {
        proveedor = consulta("insert into tbl_persona (id_empresa, doc_persona, nombre_razon, cliente_proveedor)"
                + " values (1, ?, 'PROVEEDOR DE MOTOS', false) returning id_persona::text", "20" + marca).getValueAt(0, 0).toString();
        producto = consulta("insert into almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,"
                + " id_empresa, gestiona_series) values (?, 'MOTO DE PRUEBA', 'MOTO', '3', '1', 1, 1, true) returning id_producto",
                "M" + marca).getValueAt(0, 0).toString();
        unidad = (Integer) consulta("insert into almacen.tbl_unidadventa (id_producto, id_unimed, valunidad, predeterminado)"
                + " values (?, 3, 2, true) returning id_unidadventa", producto).getValueAt(0, 0);
    }

    @Test
    void laCompraConSerieYLetrasSeGrabaEnteraYSeEdita() throws Exception {
        IdCompra c = compra(1, "0" + marca % 1000000, "S" + marca);
        Object[] obj = log.Grabar(c, credito());
        assertEquals("Ok", obj[0]);
        long id = (Long) obj[1];
        ListTableModel cab = consulta("select * from v_compras where id__compra = ?", id);
        assertEquals(new BigDecimal("354.00"), cab.getValueAt(0, 24));
        assertEquals("PROVEEDOR DE MOTOS", cab.getValueAt(0, 42));
        assertEquals(true, cab.getValueAt(0, 60));
        ListTableModel det = consulta("select * from v_detcompras where id__compra = ?", id);
        assertEquals(producto, det.getValueAt(0, 3));
        assertEquals("CJA", det.getValueAt(0, 23));
        assertEquals(true, det.getValueAt(0, 31));
        ListTableModel serie = consulta("select * from v_serie_compra where id__compra = ?", id);
        assertEquals("S" + marca, serie.getValueAt(0, 1));
        assertEquals("CH-1", serie.getValueAt(0, 2));
        assertEquals(new BigDecimal("6.0000"), stock());
        assertEquals(Date.valueOf("2026-12-31"), consulta("select fec_vencimiento from almacen.tbl_lote where id_documento = ?"
                + " and tabla = 'compras.tbl_compras'", id).getValueAt(0, 0));
        ListTableModel letras = consulta("select l.nro_letra, l.fec_vencimiento, l.imp_cuota from compras.tbl_letracompra l"
                + " join compras.tbl_creditocompra c on c.id_credito = l.id_credito where c.id__compra = ? order by l.nro_cuota", id);
        assertEquals(2, letras.getRowCount());
        assertEquals("0001-02", letras.getValueAt(1, 0));
        assertEquals(Date.valueOf("2026-07-31"), letras.getValueAt(1, 1));
        assertEquals(new BigDecimal("177.00"), letras.getValueAt(1, 2));

        IdCompra e = compra(2, c.getNro_doc_compra(), "S" + marca);
        e.setId__compra(id);
        e.setId_compra(c.getId_compra());
        ModelClass m = e.getModelo();
        m.setValueAt("4.00", 0, 6);
        m.setValueAt("2", 0, 26);
        m.setValueAt(det.getValueAt(0, 29), 0, 33);
        e.getModelSeries().setValueAt(serie.getValueAt(0, 5), 0, 5);
        e.getModelSeries().setValueAt(2, 0, 10);
        e.getModelSeries().setValueAt(7, 0, 8);
        assertEquals("Ok", log.Grabar(e, credito())[0]);
        assertEquals(new BigDecimal("8.0000"), stock());
        assertEquals(1, consulta("select 1 from v_detcompras where id__compra = ?", id).getRowCount());
        assertEquals(7, consulta("select id_estado from v_serie_compra where id__compra = ?", id).getValueAt(0, 0));
        assertEquals(2, consulta("select 1 from compras.tbl_letracompra l join compras.tbl_creditocompra c"
                + " on c.id_credito = l.id_credito where c.id__compra = ?", id).getRowCount());
    }

    @Test
    void sinProveedorRegistradoOConSerieRepetidaNoSeGrabaNada() throws Exception {
        IdCompra c = compra(1, "1" + marca % 1000000, "R" + marca);
        c.setId_proveedor("0");
        assertEquals("Seleccione un proveedor registrado", log.Grabar(c, credito())[0]);
        assertEquals(0, compras().getRowCount());

        assertEquals("Ok", log.Grabar(compra(1, "2" + marca % 1000000, "R" + marca), credito())[0]);
        Object[] obj = log.Grabar(compra(1, "3" + marca % 1000000, "R" + marca), credito());
        assertEquals("La serie R" + marca + " del producto " + producto + " ya esta registrada", obj[0]);
        assertEquals(1, compras().getRowCount());
        assertEquals(new BigDecimal("6.0000"), stock());
    }

    private IdCompra compra(int op, String numero, String serie) {
        ModelClass det = modelo("Código", "Alm", "Lote", "Descripción", "Und", "Kilos", "Cantidad", "Incluido", "Val Venta", "Dscto",
                "Total", "+", "Valor Igv", "Precio", "Costo Final", "Flete", "%Igv", "%Dscto", "IdAlmacen", "IdUnimed", "IdLIstaPrecios",
                "Item", "Otros_costos", "cantidad_editada", "controla_stock", "estado", "operacion", "IDOLD", "IDINVENTAR",
                "FECHA_VENCIMIENTO", "OBSERVACION", "ESTADO_LOTE", "cantidad_old", "id_detcompra", "gestiona_lotes", "gestiona_series");
        det.addRow(new Object[]{producto, "1", "L-" + marca, "MOTO DE PRUEBA", "CJA", "0.00", "3.00", "354.00", "300.00", "0.00",
            "300.00", "+", "54.00", "118.0", "100.0", "0.00", "18.00", "0.0", 1, String.valueOf(unidad), String.valueOf(unidad), 1,
            "0.00", "0.00", true, "1", "1", "", "1", "31/12/2026", "", 1, "0", "0", false, true});
        ModelClass series = modelo("Index", "Nro.Serie", "Nro.Chasis", "Año./Modelo", "Año./Fabricación", "Id_serie", "Id_Producto",
                "Id_unidad", "Idestado", "Idalmacen", "op");
        series.addRow(new Object[]{0, serie, "CH-1", "2025", "2024", "0", producto, unidad, 1, 1, 1});
        ModelClass cuotas = modelo("Cuota", "letra", "Fecha", "Capital", "Intereses", "Monto Couta", "Pagos", "Saldo", "Dias", "estado",
                "idCuota", "op");
        cuotas.addRow(new Object[]{1, "0001-01", "01/07/2026", "177.00", "0.00", "177.00", "0.00", "177.00", 30L, 1, 0, 1});
        cuotas.addRow(new Object[]{2, "0001-02", "31/07/2026", "177.00", "0.00", "177.00", "0.00", "0.00", 60L, 1, 0, 1});
        IdCompra c = new IdCompra();
        c.setOp(op);
        c.setNro_doc_compra(numero);
        c.setSerie_facturacion("F001");
        c.setFec_compra("2026-06-01 00:00:00.0");
        c.setFec_ingsistema("2026-06-01 00:00:00.0");
        c.setFec_ingalmacen("2026-06-01 00:00:00.0");
        c.setId_comprobante(1);
        c.setId_tranzaccion("10");
        c.setAnio(2026);
        c.setId_mes(6);
        c.setId_compra((Integer) log.GenCorrelCompra(c)[1]);
        c.setId_sucursal(1);
        c.setId_estado(1);
        c.setId_proveedor(proveedor);
        c.setId_moneda(1);
        c.setId_tipocompra(2);
        c.setId_operacion(1);
        c.setValor_venta(new BigDecimal("300.00"));
        c.setImp_igv(new BigDecimal("54.00"));
        c.setImp_bruto(new BigDecimal("354.00"));
        c.setImp_total(new BigDecimal("354.00"));
        c.setImp_afecto(new BigDecimal("300.00"));
        c.setTipo_cambio(new BigDecimal("3.750"));
        c.setActualiza_stock(true);
        c.setCredito(true);
        c.setModelo(det);
        c.setModelSeries(series);
        c.setModelCuotas(cuotas);
        c.setId_usuario("1");
        return c;
    }

    private IdCreditos credito() {
        IdCreditos cr = new IdCreditos();
        cr.setOp(1);
        cr.setFec_emision("2026-06-01 00:00:00.0");
        cr.setImp_credito(new BigDecimal("354.00"));
        cr.setNro_cuotas(2);
        cr.setImp_cuotacapital(new BigDecimal("177.00"));
        cr.setImp_cuota(new BigDecimal("177.00"));
        cr.setIntervalo_cuota(30);
        cr.setId_sucursal(1);
        cr.setId_estado(1);
        cr.setId_Prodcreditos(1);
        return cr;
    }

    private static ModelClass modelo(String... columnas) {
        ModelClass m = new ModelClass();
        for (String c : columnas) {
            m.addColumn(c);
        }
        return m;
    }

    private BigDecimal stock() throws Exception {
        return (BigDecimal) consulta("select coalesce(sum(cantidad), 0) from almacen.tbl_kardex where id_producto = ?", producto)
                .getValueAt(0, 0);
    }

    private ListTableModel compras() throws Exception {
        return consulta("select 1 from compras.tbl_compras where id_proveedor = ?::int", proveedor);
    }

    private static ListTableModel consulta(String sql, Object... parametros) throws Exception {
        return new DataSet(new Gutil().paramsDatabase()).Consultar(sql, parametros);
    }
}
