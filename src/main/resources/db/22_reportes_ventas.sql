-- Reportes de ventas (parte 1): percepciones, listas de precios, registro con productos, rentabilidad, resumen del dia
-- y ventas mensuales por familia, sobre los comprobantes de ventas.tbl_facturacion y sus lineas.

-- Grupos y marcas: LogGrupo.Listado y LogMarca.Listado (id en la columna 0, nombre en la 1).
CREATE VIEW v_grupo AS
SELECT g.id_grupo, g.descripcion AS descripcion_larga
FROM almacen.tbl_grupo g;

CREATE VIEW v_marca AS
SELECT m.id_marca, m.descripcion_larga, m.descripcion_corta, m.id_estado
FROM almacen.tbl_marca m
WHERE m.id_estado = 1;

-- Registro de percepciones (formato 10.1): los comprobantes activos que cobraron percepcion; fecha es el dia.
CREATE VIEW v__registro__percepcion AS
SELECT rv.id_facturacion, rv.fecha_emision::date AS fecha, rv.cliente, rv.id_cliente, rv.id_sucursal,
       f.tasa_persepcion AS tasa_percepcion, rv.imp_percepcion, rv.imp_total, rv.id_empresa, rv.id_comprobante,
       rv.id_moneda, rv.moneda, rv.base_imponible, rv.imp_igv, rv.nro_serie, rv.nro_comprobante, rv.doc_cliente,
       rv.tipo_doc_identidad, rv.tipo_documento, rv.tipo_documento || ' ' || rv.documento AS documento, rv.fecha AS fecha_venta
FROM v_registroventas rv
JOIN ventas.tbl_facturacion f ON f.id_facturacion = rv.id_facturacion AND f.id_sucursal = rv.id_sucursal
WHERE rv.id_estado = 1 AND f.imp_percepcion <> 0;

-- Precios de las unidades de venta activas (listas de precios por familia y por marca): codigo, producto, id,
-- familia, marca, unidad, valor de la unidad, precios 1-3, ids de familia y marca, empresa y costo.
CREATE VIEW v_preciosproducto AS
SELECT p.codigo, p.nombrecompleto AS producto, p.id_producto, f.descripcion_larga AS familia,
       m.descripcion_larga AS marca, pr.unidad, pr.valunidad, pr.precio1, pr.precio2, pr.precio3, p.id_familia,
       p.id_marca, p.id_empresa, pr.costo
FROM almacen.tbl_producto p
JOIN v_precios pr ON pr.id_producto = p.id_producto AND pr.id_estado = 1
JOIN almacen.tbl_familia f ON f.id_familia = p.id_familia
JOIN almacen.tbl_marca m ON m.id_marca = p.id_marca
WHERE p.id_estado = 1
ORDER BY f.descripcion_larga, p.nombrecompleto, pr.valunidad;

-- Registro de ventas con productos: las columnas de v_registroventas hasta ref_fecha, con los importes de cada
-- linea, y luego cantidad, precio y producto.
CREATE VIEW v_registroventasproductos AS
SELECT rv.fecha, rv.cod_comprobante, rv.tipo_documento, rv.nro_serie, rv.nro_comprobante, rv.tipo_doc_identidad,
       rv.doc_cliente, rv.cliente,
       CASE WHEN d.imp_igv = 0 THEN d.subtotal ELSE 0 END * k.factor AS imp_inafecto,
       CASE WHEN d.imp_igv <> 0 THEN d.subtotal ELSE 0 END * k.factor AS imp_afecto, d.imp_igv * k.factor AS igv,
       rv.id_facturacion, rv.id_sucursal, rv.id_empresa, rv.id_cliente, rv.fecha_emision, rv.direccion, rv.id_moneda,
       rv.id_tipoventa, d.subtotal * k.factor AS base_imponible, d.imp_igv * k.factor AS imp_igv, rv.moneda,
       rv.tipo_venta, rv.tipo_cambio, rv.id_comprobante, rv.documento, rv.fecha_vencimiento, rv.usuario,
       rv.id_vendedor, rv.estado, rv.id_estado, d.imp_dscto * k.factor AS imp_dscto,
       d.imp_percepcion * k.factor AS imp_percepcion, d.importe * k.factor AS imp_total, rv.periodo, rv.fecha_dia,
       rv.ref_tipo, rv.ref_serie, rv.ref_numero, rv.ref_fecha, d.cantidad * k.factor AS cantidad, d.precio,
       d.descripcion AS producto
FROM v_registroventas rv
JOIN ventas.tbl_detfacturacion d ON d.id_facturacion = rv.id_facturacion AND d.id_sucursal = rv.id_sucursal
CROSS JOIN LATERAL (SELECT CASE WHEN rv.id_estado <> 1 THEN 0 WHEN rv.cod_comprobante = '07' THEN -1 ELSE 1 END AS factor) k
ORDER BY rv.fecha_emision::date, rv.cod_comprobante, rv.nro_serie, rv.nro_comprobante, d.item;

-- Rentabilidad por producto entre dos dias (dd/mm/aaaa), de una familia o de todas (null): codigo, producto,
-- familia, marca, unidad, valor unitario, cantidad, precio de venta, total vendido (sin IGV), costo unitario
-- (el promedio del producto) y total del costo.
CREATE FUNCTION fn_rentabilidad_x_producto(p_empresa int, p_desde date, p_hasta date, p_familia varchar)
RETURNS TABLE (codigo varchar, producto varchar, familia varchar, marca varchar, unidad varchar, val_unidad numeric,
               cantidad numeric, precio_venta numeric, total_venta numeric, imp_costo numeric, total_compra numeric)
LANGUAGE sql STABLE AS $$
SELECT v.codigo, v.producto, v.familia, v.marca, v.unidad, round(sum(v.subtotal) / sum(v.cantidad), 2),
       sum(v.cantidad), round(sum(v.importe) / sum(v.cantidad), 2), sum(v.subtotal), round(min(s.costo), 2),
       round(sum(v.cantidad) * min(s.costo), 2)
FROM v_ventasxproducto v
JOIN v_producto_saldo s ON s.id_producto = v.id_producto
WHERE v.id_empresa = p_empresa AND v.id_estado = 1 AND v.fecha_venta BETWEEN p_desde AND p_hasta
      AND (p_familia IS NULL OR v.id_familia = p_familia)
GROUP BY v.id_producto, v.codigo, v.producto, v.familia, v.marca, v.unidad
HAVING sum(v.cantidad) <> 0
ORDER BY v.familia, v.producto
$$;

-- Resumen de ventas del dia por vendedor: cantidades vendidas de harinas, manteca, levadura y mejorado (las familias
-- de esos nombres) y el total vendido.
CREATE FUNCTION fn_resumen_ventas_diarias_vendedor(p_fecha date)
RETURNS TABLE (vendedor varchar, harinas numeric, manteca numeric, levadura numeric, mejorado numeric, total numeric)
LANGUAGE sql STABLE AS $$
SELECT coalesce(nullif(v.vendedor, ''), 'SIN VENDEDOR')::varchar,
       coalesce(sum(v.cantidad) FILTER (WHERE v.familia ILIKE 'HARINA%'), 0),
       coalesce(sum(v.cantidad) FILTER (WHERE v.familia ILIKE 'MANTECA%'), 0),
       coalesce(sum(v.cantidad) FILTER (WHERE v.familia ILIKE 'LEVADURA%'), 0),
       coalesce(sum(v.cantidad) FILTER (WHERE v.familia ILIKE 'MEJORADO%'), 0), sum(v.importe)
FROM v_ventasxproducto v
WHERE v.fecha_venta = p_fecha AND v.id_estado = 1
GROUP BY 1 ORDER BY 1
$$;

-- Ventas del dia por zona del cliente: al contado y al credito.
CREATE FUNCTION fn_ventas_diarias_zona(p_fecha date)
RETURNS TABLE (zona varchar, contado numeric, credito numeric)
LANGUAGE sql STABLE AS $$
SELECT coalesce(nullif(v.zona, ''), 'SIN ZONA')::varchar,
       coalesce(sum(v.importe) FILTER (WHERE v.id_tipoventa = 1), 0),
       coalesce(sum(v.importe) FILTER (WHERE v.id_tipoventa <> 1), 0)
FROM v_ventasxproducto v
WHERE v.fecha_venta = p_fecha AND v.id_estado = 1
GROUP BY 1 ORDER BY 1
$$;

-- Cantidades vendidas en el dia por familia y producto.
CREATE FUNCTION fn_ventas_diarias_familia_producto(p_fecha date)
RETURNS TABLE (cantidad numeric, familia varchar, producto varchar)
LANGUAGE sql STABLE AS $$
SELECT sum(v.cantidad), v.familia, v.producto
FROM v_ventasxproducto v
WHERE v.fecha_venta = p_fecha AND v.id_estado = 1
GROUP BY v.familia, v.producto ORDER BY v.familia, v.producto
$$;

-- Cantidades vendidas en el dia por familia y tipo de venta.
CREATE FUNCTION fn_ventas_diarias_familia_tv(p_fecha date)
RETURNS TABLE (cantidad numeric, familia varchar, tipo_venta varchar)
LANGUAGE sql STABLE AS $$
SELECT sum(v.cantidad), v.familia, v.tipo_venta
FROM v_ventasxproducto v
WHERE v.fecha_venta = p_fecha AND v.id_estado = 1
GROUP BY v.familia, v.tipo_venta ORDER BY v.familia, v.tipo_venta
$$;

-- Ventas de un año por familia y mes, con su total.
CREATE FUNCTION cur_ventasxcategoria(p_anio int)
RETURNS TABLE (familia varchar, ene numeric, feb numeric, mar numeric, abr numeric, may numeric, jun numeric,
               jul numeric, ago numeric, sep numeric, oct numeric, nov numeric, dic numeric, total numeric)
LANGUAGE sql STABLE AS $$
SELECT v.familia,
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
       coalesce(sum(v.importe) FILTER (WHERE extract(month FROM v.fecha_venta) = 12), 0),
       sum(v.importe)
FROM v_ventasxproducto v
WHERE extract(year FROM v.fecha_venta) = p_anio AND v.id_estado = 1
GROUP BY v.familia ORDER BY v.familia
$$;

-- Opciones del menu de la ventana principal, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES (10, 'Registro de percepciones'), (11, 'Lista de precios por familia'), (12, 'Lista de precios por marca'),
             (13, 'Registro de ventas con productos'), (14, 'Rentabilidad por producto'),
             (15, 'Resumen de ventas del día'), (16, 'Ventas detalladas'), (17, 'Ventas mensuales por familia'))
     AS o (orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = 'Reportes/Ventas';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Reportes/Ventas' AND i.descripcion IN ('Registro de percepciones', 'Lista de precios por familia',
    'Lista de precios por marca', 'Registro de ventas con productos', 'Rentabilidad por producto',
    'Resumen de ventas del día', 'Ventas detalladas', 'Ventas mensuales por familia');
