-- Reportes de ventas (parte 2): ventas mensuales y trimestrales por año, por producto y por moneda y tipo de venta,
-- sobre las lineas de v_ventasxproducto (en negativo las notas de credito, en cero los anulados).

-- Tipos de venta (frmVentasmensualesporanio): id en la columna 0, descripcion en la 1.
CREATE VIEW v_tipoventa AS
SELECT tv.id_tipoventa, tv.descripcion, tv.id_estado
FROM tbl_tipoventa tv
WHERE tv.id_estado = 1
ORDER BY tv.id_tipoventa;

-- Cantidades vendidas por producto, año y mes de una empresa; op 2 solo los productos cuyo codigo o nombre
-- contiene p_producto.
CREATE FUNCTION isp_cantidadproductoxmesxanio(p_empresa int, p_producto text, p_op int)
RETURNS TABLE (codigo varchar, producto varchar, __year int, ene numeric, feb numeric, mar numeric, abr numeric,
               may numeric, jun numeric, jul numeric, ago numeric, sep numeric, oct numeric, nov numeric, dic numeric,
               total numeric)
LANGUAGE sql STABLE AS $$
SELECT v.codigo, pr.nombrecompleto, extract(year FROM v.fecha_venta)::int,
       coalesce(sum(v.cantidad) FILTER (WHERE extract(month FROM v.fecha_venta) = 1), 0),
       coalesce(sum(v.cantidad) FILTER (WHERE extract(month FROM v.fecha_venta) = 2), 0),
       coalesce(sum(v.cantidad) FILTER (WHERE extract(month FROM v.fecha_venta) = 3), 0),
       coalesce(sum(v.cantidad) FILTER (WHERE extract(month FROM v.fecha_venta) = 4), 0),
       coalesce(sum(v.cantidad) FILTER (WHERE extract(month FROM v.fecha_venta) = 5), 0),
       coalesce(sum(v.cantidad) FILTER (WHERE extract(month FROM v.fecha_venta) = 6), 0),
       coalesce(sum(v.cantidad) FILTER (WHERE extract(month FROM v.fecha_venta) = 7), 0),
       coalesce(sum(v.cantidad) FILTER (WHERE extract(month FROM v.fecha_venta) = 8), 0),
       coalesce(sum(v.cantidad) FILTER (WHERE extract(month FROM v.fecha_venta) = 9), 0),
       coalesce(sum(v.cantidad) FILTER (WHERE extract(month FROM v.fecha_venta) = 10), 0),
       coalesce(sum(v.cantidad) FILTER (WHERE extract(month FROM v.fecha_venta) = 11), 0),
       coalesce(sum(v.cantidad) FILTER (WHERE extract(month FROM v.fecha_venta) = 12), 0),
       sum(v.cantidad)
FROM v_ventasxproducto v
JOIN almacen.tbl_producto pr ON pr.id_producto = v.id_producto
WHERE v.id_empresa = p_empresa AND v.id_estado = 1
  AND (p_op <> 2 OR v.codigo || ' ' || pr.nombrecompleto ILIKE '%' || p_producto || '%')
GROUP BY v.codigo, pr.nombrecompleto, 3 ORDER BY pr.nombrecompleto, 3
$$;

-- Importes vendidos por año y mes, con los filtros que no son null.
CREATE FUNCTION ventas_mes_anio(p_empresa int, p_codigo text, p_moneda int, p_tipoventa int)
RETURNS TABLE (__year int, ene numeric, feb numeric, mar numeric, abr numeric, may numeric, jun numeric,
               jul numeric, ago numeric, sep numeric, oct numeric, nov numeric, dic numeric)
LANGUAGE sql STABLE AS $$
SELECT extract(year FROM v.fecha_venta)::int,
       coalesce(sum(v.importe) FILTER (WHERE extract(month FROM v.fecha_venta) = 1), 0),
       coalesce(sum(v.importe) FILTER (WHERE extract(month FROM v.fecha_venta) = 2), 0),
       coalesce(sum(v.importe) FILTER (WHERE extract(month FROM v.fecha_venta) = 3), 0),
       coalesce(sum(v.importe) FILTER (WHERE extract(month FROM v.fecha_venta) = 4), 0),
       coalesce(sum(v.importe) FILTER (WHERE extract(month FROM v.fecha_venta) = 5), 0),
       coalesce(sum(v.importe) FILTER (WHERE extract(month FROM v.fecha_venta) = 6), 0),
       coalesce(sum(v.importe) FILTER (WHERE extract(month FROM v.fecha_venta) = 7), 0),
       coalesce(sum(v.importe) FILTER (WHERE extract(month FROM v.fecha_venta) = 8), 0),
       coalesce(sum(v.importe) FILTER (WHERE extract(month FROM v.fecha_venta) = 9), 0),
       coalesce(sum(v.importe) FILTER (WHERE extract(month FROM v.fecha_venta) = 10), 0),
       coalesce(sum(v.importe) FILTER (WHERE extract(month FROM v.fecha_venta) = 11), 0),
       coalesce(sum(v.importe) FILTER (WHERE extract(month FROM v.fecha_venta) = 12), 0)
FROM v_ventasxproducto v
WHERE v.id_estado = 1 AND (p_empresa IS NULL OR v.id_empresa = p_empresa) AND (p_codigo IS NULL OR v.codigo = p_codigo)
  AND (p_moneda IS NULL OR v.id_moneda = p_moneda) AND (p_tipoventa IS NULL OR v.id_tipoventa = p_tipoventa)
GROUP BY 1 ORDER BY 1
$$;

-- Importes vendidos por año y mes de una empresa; op 1 solo los de una moneda y un tipo de venta.
CREATE FUNCTION listarventasmensules_anio(p_moneda int, p_tipoventa int, p_op int, p_empresa int)
RETURNS TABLE (__year int, ene numeric, feb numeric, mar numeric, abr numeric, may numeric, jun numeric,
               jul numeric, ago numeric, sep numeric, oct numeric, nov numeric, dic numeric)
LANGUAGE sql STABLE AS $$
SELECT * FROM ventas_mes_anio(p_empresa, NULL, CASE WHEN p_op = 1 THEN p_moneda END, CASE WHEN p_op = 1 THEN p_tipoventa END)
$$;

-- Importes vendidos por año y mes de una empresa; op 1 solo los de un producto (su codigo).
CREATE FUNCTION isp_analisiventasxanio(p_empresa int, p_codigo text, p_op int)
RETURNS TABLE (__year int, ene numeric, feb numeric, mar numeric, abr numeric, may numeric, jun numeric,
               jul numeric, ago numeric, sep numeric, oct numeric, nov numeric, dic numeric)
LANGUAGE sql STABLE AS $$
SELECT * FROM ventas_mes_anio(p_empresa, CASE WHEN p_op = 1 THEN p_codigo END, NULL, NULL)
$$;

-- Cantidades vendidas por producto, año y trimestre de una empresa; op 2 solo los productos cuyo codigo o nombre
-- contiene p_producto.
CREATE FUNCTION list_cantidadproductotrimestralxanio(p_empresa int, p_producto varchar, p_op int)
RETURNS TABLE (codigo varchar, producto varchar, familia varchar, __year int, trim1 numeric, trim2 numeric,
               trim3 numeric, trim4 numeric, total numeric)
LANGUAGE sql STABLE AS $$
SELECT v.codigo, pr.nombrecompleto, v.familia, extract(year FROM v.fecha_venta)::int,
       coalesce(sum(v.cantidad) FILTER (WHERE extract(quarter FROM v.fecha_venta) = 1), 0),
       coalesce(sum(v.cantidad) FILTER (WHERE extract(quarter FROM v.fecha_venta) = 2), 0),
       coalesce(sum(v.cantidad) FILTER (WHERE extract(quarter FROM v.fecha_venta) = 3), 0),
       coalesce(sum(v.cantidad) FILTER (WHERE extract(quarter FROM v.fecha_venta) = 4), 0),
       sum(v.cantidad)
FROM v_ventasxproducto v
JOIN almacen.tbl_producto pr ON pr.id_producto = v.id_producto
WHERE v.id_empresa = p_empresa AND v.id_estado = 1 AND (p_op <> 2 OR v.codigo || ' ' || pr.nombrecompleto ILIKE '%' || p_producto || '%')
GROUP BY v.codigo, pr.nombrecompleto, v.familia, 4
$$;

-- Ventas por proveedor (frmVentasPorProveedor y su impreso VentasPorProveedor): las lineas vendidas activas de los
-- productos que cada proveedor nos vendio; fecha es el dia.
CREATE VIEW v_ventas_x_proveedor AS
SELECT pp.id_proveedor, pv.doc_persona AS doc_proveedor, pv.nombre_razon AS proveedor, v.fecha_venta AS fecha, v.documento,
       v.cliente, v.codigo, v.producto, v.unidad, v.cantidad, v.precio, v.importe, v.moneda, v.id_empresa
FROM v_ventasxproducto v
JOIN (SELECT DISTINCT c.id_proveedor, d.id_producto FROM compras.tbl_compras c
      JOIN compras.tbl_detcompras d ON d.id__compra = c.id__compra) pp ON pp.id_producto = v.id_producto
JOIN tbl_persona pv ON pv.id_persona = pp.id_proveedor
WHERE v.id_estado = 1
ORDER BY pv.nombre_razon, v.fecha_venta, v.documento;

-- Vendedores (frmVentasVendedor, frmVentasXvendedor): los colaboradores; 0 id, 1 DNI, 2 nombre, 3 estado.
CREATE VIEW v_vendedores AS
SELECT p.id_persona::text AS id_vendedor, p.doc_persona AS dni, p.nombre_razon AS vendedor, e.descripcion AS estado, p.id_empresa
FROM tbl_persona p
JOIN tbl_estado e ON e.id_estado = p.id_estado
WHERE p.empleado;

-- Comprobantes por vendedor (impreso DocumentosVendedor): fecha_venta es el dia; importes en negativo en las notas de
-- credito y en cero en los anulados.
CREATE VIEW v_ventasxvendedor AS
SELECT f.id_vendedor, ve.nombre_razon AS vendedor, f.fecha_venta::date AS fecha_venta,
       c.abreviatura || ' ' || f.serie_facturacion || '-' || f.numdoc_facturacion AS documento,
       coalesce(nullif(f.nomape_cliente, ''), p.nombre_razon, '') AS cliente, m.simbolo AS moneda,
       f.imp_total * CASE WHEN f.id_estado <> 1 THEN 0 WHEN c.codigo_sunat = '07' THEN -1 ELSE 1 END AS importe,
       e.descripcion AS estado, f.id_empresa, f.id_facturacion, f.id_sucursal
FROM ventas.tbl_facturacion f
JOIN tbl_persona ve ON ve.id_persona::text = f.id_vendedor
JOIN tbl_comprobante c ON c.id_comprobante = f.id_comprobante
JOIN tbl_moneda m ON m.id_moneda = f.id_moneda
JOIN tbl_estado e ON e.id_estado = f.id_estado
LEFT JOIN tbl_persona p ON p.id_persona::text = f.id_cliente
ORDER BY ve.nombre_razon, f.fecha_venta, f.serie_facturacion, f.numdoc_facturacion;

-- Ventas por vendedor y producto (Excel de frmVentasVendedor): 1 vendedor, 2 documento, 4 fecha, 5 RUC/DNI, 6 cliente,
-- 7 direccion, 8 distrito, 9 cantidad, 10 producto, 11 tipo de venta, 12 importe, 13 moneda.
CREATE VIEW v_reporteventas_producto AS
SELECT v.id_facturacion, v.vendedor, v.documento, v.id_vendedor, v.fecha_venta AS fecha, v.nro_documento, v.cliente, v.direccion,
       v.distrito, v.cantidad, v.producto, v.tipo_venta, v.importe, v.moneda, v.id_empresa, v.fecha_venta, v.id_estado
FROM v_ventasxproducto v;

-- Opciones del menu de la ventana principal, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES (20, 'Cantidades mensuales por producto'), (21, 'Ventas mensuales por año'),
             (22, 'Ventas mensuales de un producto'), (23, 'Cantidades trimestrales por producto'), (24, 'Ventas por proveedor'), (25, 'Ventas por vendedor'))
     AS o (orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = 'Reportes/Ventas';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Reportes/Ventas' AND i.descripcion IN ('Cantidades mensuales por producto', 'Ventas mensuales por año',
    'Ventas mensuales de un producto', 'Cantidades trimestrales por producto', 'Ventas por proveedor',
    'Ventas por vendedor');
