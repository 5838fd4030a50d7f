-- Ventas por vendedor (frmVentasXvendedor) y por familia (ventasxfamilia): resumen por vendedor, familia y producto,
-- comprobantes por vendedor con lo pagado en caja, y desempeno de los vendedores.

-- Resumen por vendedor, familia y producto de las lineas activas entre dos dias (impreso ResumenVentasVendedorCovertura
-- y Excel resumido de ventasxfamilia); covertura es el numero de clientes que compraron el producto.
CREATE FUNCTION list_ventas_vendedor_resumen(p_desde date, p_hasta date)
RETURNS TABLE (vendedor_id varchar, vendedor varchar, familia_id varchar, familia varchar, codigo varchar, producto varchar,
               unidad varchar, cantidad numeric, importe numeric, covertura int)
LANGUAGE sql STABLE AS $$
SELECT nullif(v.id_vendedor, '')::varchar, v.vendedor::varchar, v.id_familia, v.familia, v.codigo, v.producto, v.unidad::varchar,
       sum(v.cantidad), sum(v.importe), count(DISTINCT v.id_cliente)::int
FROM v_ventasxproducto v
WHERE v.id_estado = 1 AND v.fecha_venta BETWEEN p_desde AND p_hasta
GROUP BY 1, 2, 3, 4, 5, 6, 7 ORDER BY 2, 4, 6
$$;

-- Comprobantes por vendedor (Excel resumido de frmVentasXvendedor): 1 tipo de venta, 2 RUC/DNI, 3 cliente, 4 direccion,
-- 7 distrito, 8 zona, 9 sector, 11 DNI y 12 nombre del vendedor, 13 comprobante, 14 serie, 15 numero, 16 fecha,
-- 18 moneda, 19 importe (negativo en notas de credito, cero en anulados), 22 pagado en caja, 23 saldo.
CREATE VIEW v_ventas_x_vendedor_resumido AS
SELECT f.id_facturacion, tv.descripcion AS tipo_venta, coalesce(nullif(f.dni_cliente, ''), p.doc_persona, '') AS nro_documento,
       coalesce(nullif(f.nomape_cliente, ''), p.nombre_razon, '') AS cliente,
       coalesce(nullif(f.direccion_cliente, ''), p.direccion, '') AS direccion, f.id_cliente, f.id_sucursal,
       coalesce(ub.distrito, '') AS distrito, coalesce(z.descripcion, '') AS zona, coalesce(s.descripcion, '') AS sector,
       nullif(f.id_vendedor, '') AS id_vendedor, coalesce(ve.doc_persona, '') AS doc_vendedor, coalesce(ve.nombre_razon, '') AS vendedor,
       c.abreviatura AS comprobante, f.serie_facturacion, f.numdoc_facturacion, f.fecha_venta::date AS fecha, f.id_empresa,
       m.simbolo AS moneda, f.imp_total * k.factor AS imp_total, f.fecha_venta AS fecha_giro, f.id_estado, pg.pagado AS imp_pagos,
       f.imp_total * k.factor - pg.pagado AS imp_saldo
FROM ventas.tbl_facturacion f
JOIN tbl_comprobante c ON c.id_comprobante = f.id_comprobante
JOIN tbl_moneda m ON m.id_moneda = f.id_moneda
JOIN tbl_tipoventa tv ON tv.id_tipoventa = f.id_tipoventa
LEFT JOIN tbl_persona p ON p.id_persona::text = f.id_cliente
LEFT JOIN tbl_sector s ON s.id_sector = p.id_sector
LEFT JOIN tbl_zona z ON z.id_zona = s.id_zona
LEFT JOIN tbl_ubigeo ub ON ub.id_ubigeo = s.id_distrito
LEFT JOIN tbl_persona ve ON ve.id_persona::text = f.id_vendedor
CROSS JOIN LATERAL (SELECT CASE WHEN f.id_estado <> 1 THEN 0 WHEN c.codigo_sunat = '07' THEN -1 ELSE 1 END AS factor) k
CROSS JOIN LATERAL (SELECT coalesce(sum(mc.imp_movimiento), 0) AS pagado FROM caja.tbl_movcaja mc
                    WHERE mc.id_facturacion = f.id_facturacion AND mc.id_sucursal_fac = f.id_sucursal AND mc.id_estado = 1) pg
ORDER BY ve.nombre_razon, f.fecha_venta, f.serie_facturacion, f.numdoc_facturacion;

-- Desempeno de cada vendedor por sucursal entre dos dias: comprobantes activos por tipo, clientes, importes y su parte
-- del total (frmVentasXvendedor.VentasResumido, sin llamador).
CREATE FUNCTION fn_list_estadistica_desenpenio_vendedor(p_desde date, p_hasta date)
RETURNS TABLE (id_sucursal int, id_vendedor varchar, sucursal varchar, vendedor varchar, facturas int, boletas int,
               nota_credito int, nota_debito int, otros int, total_documentos int, num_clientes int, valor_venta numeric,
               imp_igv numeric, imp_total numeric, porcent numeric)
LANGUAGE sql STABLE AS $$
SELECT f.id_sucursal, f.id_vendedor, su.descripcion, ve.nombre_razon,
       count(*) FILTER (WHERE c.codigo_sunat = '01')::int, count(*) FILTER (WHERE c.codigo_sunat = '03')::int,
       count(*) FILTER (WHERE c.codigo_sunat = '07')::int, count(*) FILTER (WHERE c.codigo_sunat = '08')::int,
       count(*) FILTER (WHERE c.codigo_sunat NOT IN ('01', '03', '07', '08') OR c.codigo_sunat IS NULL)::int, count(*)::int,
       count(DISTINCT f.id_cliente)::int, sum(f.valor_venta), sum(f.imp_igv), sum(f.imp_total),
       round(100 * sum(f.imp_total) / nullif(sum(sum(f.imp_total)) OVER (), 0), 2)
FROM ventas.tbl_facturacion f
JOIN tbl_comprobante c ON c.id_comprobante = f.id_comprobante
JOIN tbl_sucursal su ON su.id_sucursal = f.id_sucursal
JOIN tbl_persona ve ON ve.id_persona::text = f.id_vendedor
WHERE f.id_estado = 1 AND f.fecha_venta::date BETWEEN p_desde AND p_hasta
GROUP BY 1, 2, 3, 4 ORDER BY 4
$$;

-- Opciones del menu de la ventana principal, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES (26, 'Ventas por vendedor detallado o resumido'), (27, 'Ventas por familia')) AS o (orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = 'Reportes/Ventas';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Reportes/Ventas' AND i.descripcion IN ('Ventas por vendedor detallado o resumido', 'Ventas por familia');
