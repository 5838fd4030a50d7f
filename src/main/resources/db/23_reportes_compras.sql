-- Reportes de compras (Reportes/compras): registro de compras 8.1 y sus libros PLE, compras por proveedor, por producto,
-- compras con sus notas de credito y los ultimos precios de compra y venta de un producto. Notas de credito del
-- proveedor: compras de tipo 07 cuyo Doc/Referencia (referencia_ncr) es "serie-numero" de otra compra suya.

-- Una compra por fila; importes con signo (0 anulada, negativo la nota de credito). Columnas por indice (frmRegistrocompras):
-- 0 fecha, 1 tipo, 2-4 comprobante, 5-7 proveedor, 8 exonerado, 9 total, 11 afecto con IGV, 19 base gravada, 20 IGV,
-- 30 id_estado, 32 tipo de cambio, 37-40 referencia, 41 y 43 detraccion, 44 vencimiento.
CREATE VIEW v_registrocompras AS
SELECT to_char(c.fec_documento, 'DD/MM/YYYY') AS fechareg, cp.codigo_sunat AS tipo, cp.abreviatura AS tipo_documento,
       c.serie AS nro_serie, c.nro_doc AS nro_comprobante,
       CASE length(p.doc_persona) WHEN 11 THEN '6' WHEN 8 THEN '1' ELSE '0' END AS tipo_doc_identidad,
       p.doc_persona AS doc_cliente, p.nombre_razon AS cliente, c.imp_exonerado * k.f AS imp_exonerado,
       c.imp_total * k.f AS imp_total, c.id__compra, (c.imp_afecto + c.imp_igv) * k.f AS imp_afecto_igv, c.id_sucursal,
       s.id_empresa, c.id_proveedor, c.fec_documento AS fecha_emision, c.id_moneda, m.codigo_iso AS moneda,
       CASE WHEN m.codigo_iso = 'PEN' THEN 1 ELSE coalesce(nullif(c.tipo_cambio, 0), tc.compra, 1) END AS tipo_cambio,
       c.imp_afecto * k.f AS base_imponible, c.imp_igv * k.f AS igv, to_char(c.fec_documento, 'YYYYMM') AS periodo,
       c.id_mes, c.anio, c.valor_venta * k.f AS valor_venta, c.imp_dscto * k.f AS imp_dscto, c.imp_bruto * k.f AS imp_bruto,
       c.id_comprobante, c.serie || '-' || c.nro_doc AS documento, coalesce(es.descripcion, 'ANULADO') AS estado,
       c.id_estado, c.id_compra,
       to_char(CASE WHEN m.codigo_iso = 'PEN' THEN 1 ELSE coalesce(nullif(c.tipo_cambio, 0), tc.compra, 1) END, 'FM0.000') AS tasa,
       coalesce(u.usuario, '') AS usuario, tv.descripcion AS tipo_compra, c.doc_referencia, c.referencia_ncr,
       coalesce(r.serie, '') AS ref_serie, coalesce(r.nro_doc, '') AS ref_numero,
       coalesce(to_char(r.fec_documento, 'DD/MM/YYYY'), '') AS ref_fecha, coalesce(rc.codigo_sunat, '') AS ref_tipo,
       ''::varchar AS detraccion_operacion, 0::numeric(14,2) AS detraccion_importe, ''::varchar AS detraccion_fecha,
       coalesce(to_char(v.vence, 'DD/MM/YYYY'), '') AS fecha_vencimiento
FROM compras.tbl_compras c
JOIN tbl_sucursal s ON s.id_sucursal = c.id_sucursal
JOIN tbl_comprobante cp ON cp.id_comprobante = c.id_comprobante
JOIN tbl_persona p ON p.id_persona = c.id_proveedor
JOIN tbl_moneda m ON m.id_moneda = c.id_moneda
JOIN tbl_tipoventa tv ON tv.id_tipoventa = c.id_tipocompra
LEFT JOIN tbl_estado es ON es.id_estado = c.id_estado
LEFT JOIN tbl_tipocambio tc ON tc.id_tipocambio = c.id_tipocambio
LEFT JOIN seguridad.tbl_usuario u ON u.id_usuario = c.id_usuario
LEFT JOIN compras.tbl_compras r ON cp.codigo_sunat = '07' AND r.id_proveedor = c.id_proveedor
     AND r.serie || '-' || r.nro_doc = c.referencia_ncr
LEFT JOIN tbl_comprobante rc ON rc.id_comprobante = r.id_comprobante
CROSS JOIN LATERAL (SELECT CASE WHEN c.id_estado <> 1 THEN 0 WHEN cp.codigo_sunat = '07' THEN -1 ELSE 1 END AS f) k
CROSS JOIN LATERAL (SELECT min(l.fec_vencimiento) AS vence FROM compras.tbl_creditocompra cc
                    JOIN compras.tbl_letracompra l ON l.id_credito = cc.id_credito WHERE cc.id__compra = c.id__compra) v
ORDER BY c.fec_documento::date, cp.codigo_sunat, c.serie, c.nro_doc;

-- Libro electronico 8.1 (columna 0: la linea).
CREATE VIEW v__registrocompras__ple AS
SELECT rc.periodo || '00|' || rc.id__compra || '|M' || rc.id_compra || '|' || rc.fechareg || '|'
       || coalesce(nullif(rc.fecha_vencimiento, ''), '01/01/0001') || '|' || rc.tipo || '|' || rc.nro_serie || '|0|'
       || rc.nro_comprobante || '||' || rc.tipo_doc_identidad || '|' || rc.doc_cliente || '|' || rc.cliente || '|'
       || a.base || '|' || a.igv || '|0.00|0.00|0.00|0.00|' || a.exonerado || '|0.00|0.00|0.00|' || a.total || '|'
       || rc.moneda || '|' || rc.tasa || '|' || coalesce(nullif(rc.ref_fecha, ''), '01/01/0001') || '|'
       || coalesce(nullif(rc.ref_tipo, ''), '00') || '|' || coalesce(nullif(rc.ref_serie, ''), '-') || '||'
       || coalesce(nullif(rc.ref_numero, ''), '-') || '|01/01/0001|0||||||||' || CASE WHEN rc.id_estado = 1 THEN '1' ELSE '0' END
       || '|' AS linea,
       rc.id_empresa, rc.id_sucursal, rc.id_mes, rc.anio, rc.fechareg
FROM v_registrocompras rc
CROSS JOIN LATERAL (SELECT to_char(rc.base_imponible, 'FM9999999990.00') AS base, to_char(rc.igv, 'FM9999999990.00') AS igv,
                           to_char(rc.imp_exonerado, 'FM9999999990.00') AS exonerado,
                           to_char(rc.imp_total, 'FM9999999990.00') AS total) a;

-- Libro electronico 8.3 simplificado de la empresa en el mes de la fecha dada (columna 0: la linea).
CREATE FUNCTION fn__registrocompras_simplificado__ple(fecha date, empresa int) RETURNS TABLE (linea text) AS $$
SELECT rc.periodo || '00|' || rc.id__compra || '|M' || rc.id_compra || '|' || rc.fechareg || '|'
       || coalesce(nullif(rc.fecha_vencimiento, ''), '01/01/0001') || '|' || rc.tipo || '|' || rc.nro_serie || '|'
       || rc.nro_comprobante || '||' || rc.tipo_doc_identidad || '|' || rc.doc_cliente || '|' || rc.cliente || '|'
       || to_char(rc.base_imponible, 'FM9999999990.00') || '|' || to_char(rc.igv, 'FM9999999990.00') || '|0.00|'
       || to_char(rc.imp_total, 'FM9999999990.00') || '|' || rc.moneda || '|' || rc.tasa || '|'
       || coalesce(nullif(rc.ref_fecha, ''), '01/01/0001') || '|' || coalesce(nullif(rc.ref_tipo, ''), '00') || '|'
       || coalesce(nullif(rc.ref_serie, ''), '-') || '|' || coalesce(nullif(rc.ref_numero, ''), '-') || '|01/01/0001|0||||'
       || CASE WHEN rc.id_estado = 1 THEN '1' ELSE '0' END || '|'
FROM v_registrocompras rc
WHERE rc.id_empresa = empresa AND date_trunc('month', rc.fecha_emision) = date_trunc('month', fecha)
$$ LANGUAGE sql STABLE;

-- Compras por proveedor (frmoComprasXproveedor): abre en el cursor dado las filas del modo pedido. 1-4 resumido por
-- proveedor, 5-8 por comprobante, 9-12 por linea con su producto; dentro de cada grupo: todas, un proveedor, entre
-- fechas, entre fechas de un proveedor. Fechas DD/MM/YYYY.
CREATE FUNCTION rpt_comprasporproveedor_m(cur refcursor, desde text, hasta text, proveedor text, modo int)
RETURNS refcursor AS $$
DECLARE
    filtro text := CASE (modo - 1) % 4
        WHEN 0 THEN 'true'
        WHEN 1 THEN format('c.id_proveedor::text = %L', proveedor)
        WHEN 2 THEN format('c.fec_documento::date BETWEEN to_date(%L, ''DD/MM/YYYY'') AND to_date(%L, ''DD/MM/YYYY'')', desde, hasta)
        ELSE format('c.id_proveedor::text = %L AND c.fec_documento::date BETWEEN to_date(%L, ''DD/MM/YYYY'') AND to_date(%L, ''DD/MM/YYYY'')',
                    proveedor, desde, hasta) END;
    base text := ' FROM compras.tbl_compras c JOIN tbl_persona p ON p.id_persona = c.id_proveedor'
        || ' JOIN tbl_comprobante cp ON cp.id_comprobante = c.id_comprobante JOIN tbl_moneda m ON m.id_moneda = c.id_moneda'
        || ' CROSS JOIN LATERAL (SELECT CASE WHEN cp.codigo_sunat = ''07'' THEN -1 ELSE 1 END AS f) k';
BEGIN
    IF modo <= 4 THEN
        OPEN cur FOR EXECUTE 'SELECT p.doc_persona AS doc_proveedor, p.nombre_razon AS proveedor,'
            || ' sum(c.valor_venta * k.f) AS valor_venta, sum(c.imp_igv * k.f) AS imp_igv, sum(c.imp_total * k.f) AS imp_total'
            || base || ' WHERE c.id_estado = 1 AND ' || filtro || ' GROUP BY p.doc_persona, p.nombre_razon ORDER BY p.nombre_razon';
    ELSIF modo <= 8 THEN
        OPEN cur FOR EXECUTE 'SELECT p.doc_persona AS doc_proveedor, p.nombre_razon AS proveedor,'
            || ' c.valor_venta * k.f AS valor_venta, c.imp_igv * k.f AS imp_igv, c.imp_total * k.f AS imp_total,'
            || ' to_char(c.fec_documento, ''DD/MM/YYYY'') AS fecha, cp.abreviatura || '' '' || c.serie || ''-'' || c.nro_doc AS documento,'
            || ' m.simbolo AS moneda' || base || ' WHERE c.id_estado = 1 AND ' || filtro
            || ' ORDER BY p.nombre_razon, c.fec_documento, c.serie, c.nro_doc';
    ELSE
        OPEN cur FOR EXECUTE 'SELECT p.doc_persona AS doc_proveedor, p.nombre_razon AS proveedor,'
            || ' d.valor_venta * k.f AS valor_venta, d.imp_igv * k.f AS imp_igv, d.imp_incluido * k.f AS imp_total,'
            || ' to_char(c.fec_documento, ''DD/MM/YYYY'') AS fecha, cp.abreviatura || '' '' || c.serie || ''-'' || c.nro_doc AS documento,'
            || ' m.simbolo AS moneda, pr.nombrecompleto AS producto, d.cantidad, u.abreviatura AS unidad, d.precio'
            || base || ' JOIN compras.tbl_detcompras d ON d.id__compra = c.id__compra'
            || ' JOIN almacen.tbl_producto pr ON pr.id_producto = d.id_producto'
            || ' JOIN almacen.tbl_unidadventa uv ON uv.id_unidadventa = d.id_unidad JOIN almacen.tbl_unimed u ON u.id_unimed = uv.id_unimed'
            || ' WHERE c.id_estado = 1 AND ' || filtro || ' ORDER BY p.nombre_razon, c.fec_documento, c.serie, c.nro_doc, d.item';
    END IF;
    RETURN cur;
END
$$ LANGUAGE plpgsql;

-- Compras por producto: una linea de compra por fila (frmComprasporProducto: 7 proveedor, 9 fecha, 10 documento,
-- 14 cantidad, 15 precio, 17 importe, 18 unidad, 24 marca de la fila).
CREATE VIEW v_comprasxproducto AS
SELECT c.id__compra, c.id_sucursal, s.id_empresa, c.id_comprobante, c.serie, c.nro_doc, p.doc_persona AS nro_documento,
       p.nombre_razon AS proveedor, d.id_producto, to_char(c.fec_documento, 'DD/MM/YYYY') AS fecha,
       cp.abreviatura || ' ' || c.serie || '-' || c.nro_doc AS documento, pr.nombrecompleto AS producto, pr.codigo,
       m.simbolo AS moneda, d.cantidad * k.f AS cantidad, d.precio, d.valor_venta * k.f AS valor_venta,
       d.imp_incluido * k.f AS importe, u.abreviatura AS unidad, d.item, c.id_proveedor, c.id_estado,
       coalesce(es.descripcion, 'ANULADO') AS estado, c.fec_documento::date AS fec_documento,
       CASE WHEN c.id_estado = 1 THEN 1 ELSE 0 END AS op
FROM compras.tbl_detcompras d
JOIN compras.tbl_compras c ON c.id__compra = d.id__compra
JOIN tbl_sucursal s ON s.id_sucursal = c.id_sucursal
JOIN tbl_comprobante cp ON cp.id_comprobante = c.id_comprobante
JOIN tbl_persona p ON p.id_persona = c.id_proveedor
JOIN tbl_moneda m ON m.id_moneda = c.id_moneda
JOIN almacen.tbl_producto pr ON pr.id_producto = d.id_producto
JOIN almacen.tbl_unidadventa uv ON uv.id_unidadventa = d.id_unidad
JOIN almacen.tbl_unimed u ON u.id_unimed = uv.id_unimed
LEFT JOIN tbl_estado es ON es.id_estado = c.id_estado
CROSS JOIN LATERAL (SELECT CASE WHEN c.id_estado <> 1 THEN 0 WHEN cp.codigo_sunat = '07' THEN -1 ELSE 1 END AS f) k
ORDER BY c.fec_documento, c.serie, c.nro_doc, d.item;

-- El impreso comprasxProducto lee las mismas filas.
CREATE VIEW v_comprasxproducto_r AS SELECT * FROM v_comprasxproducto;

-- Compras activas de un producto con las notas de credito del proveedor que las refieren y traen el producto
-- (frmRelacionComprasPorProductoNC: 11 fecha, 13 compra, 14 nota, 16 descuento de la nota, 17 precio, 18 cantidad,
-- 19 precio unitario neto).
CREATE VIEW v_relaciondoccompra_notacredito AS
SELECT c.id__compra, c.id_sucursal, c.id_proveedor, p.doc_persona AS doc_proveedor, p.nombre_razon AS proveedor,
       pr.nombrecompleto AS producto, u.abreviatura AS unidad, m.simbolo AS moneda, c.serie, c.nro_doc, d.item,
       c.fec_documento::date AS fecha, d.id_producto AS codarti,
       cp.abreviatura || ' ' || c.serie || '-' || c.nro_doc AS doc_compra,
       coalesce(ncp.abreviatura || ' ' || nc.serie || '-' || nc.nro_doc, '') AS nota_credito, nc.id__compra AS id_nota,
       coalesce(nd.imp_incluido, 0) AS dscto_nc, d.precio, d.cantidad,
       round((d.imp_incluido - coalesce(nd.imp_incluido, 0)) / d.cantidad, 4) AS precio_unitario
FROM compras.tbl_detcompras d
JOIN compras.tbl_compras c ON c.id__compra = d.id__compra
JOIN tbl_comprobante cp ON cp.id_comprobante = c.id_comprobante AND cp.codigo_sunat <> '07'
JOIN tbl_persona p ON p.id_persona = c.id_proveedor
JOIN tbl_moneda m ON m.id_moneda = c.id_moneda
JOIN almacen.tbl_producto pr ON pr.id_producto = d.id_producto
JOIN almacen.tbl_unidadventa uv ON uv.id_unidadventa = d.id_unidad
JOIN almacen.tbl_unimed u ON u.id_unimed = uv.id_unimed
LEFT JOIN compras.tbl_compras nc ON nc.id_proveedor = c.id_proveedor AND nc.id_estado = 1
     AND nc.referencia_ncr = c.serie || '-' || c.nro_doc
     AND nc.id_comprobante IN (SELECT id_comprobante FROM tbl_comprobante WHERE codigo_sunat = '07')
LEFT JOIN tbl_comprobante ncp ON ncp.id_comprobante = nc.id_comprobante
LEFT JOIN LATERAL (SELECT sum(x.imp_incluido) AS imp_incluido FROM compras.tbl_detcompras x
                   WHERE x.id__compra = nc.id__compra AND x.id_producto = d.id_producto) nd ON true
WHERE c.id_estado = 1
ORDER BY c.fec_documento, c.serie, c.nro_doc, d.item;

CREATE VIEW v_relaciondoccompra_notacredito_r AS SELECT * FROM v_relaciondoccompra_notacredito;

-- Ultimos precios de compra de un producto, de la compra mas reciente a la mas antigua (frmHistoricoPrecionCompra:
-- 0 fecha, 1 documento, 2 proveedor, 5 unidad, 6 cantidad, 7 importe con IGV, 12 moneda).
CREATE VIEW v_n_precios_x_compras AS
SELECT to_char(c.fec_documento, 'DD/MM/YYYY') AS fecha, cp.abreviatura || ' ' || c.serie || '-' || c.nro_doc AS documento,
       p.nombre_razon AS proveedor, d.id_producto, pr.nombrecompleto AS producto, u.abreviatura AS unidad, d.cantidad,
       d.imp_incluido AS importe, d.precio, c.id_proveedor::text AS id_proveedor, c.id_sucursal, c.id__compra,
       m.simbolo AS moneda, c.fec_documento AS fecha_documento
FROM compras.tbl_detcompras d
JOIN compras.tbl_compras c ON c.id__compra = d.id__compra
JOIN tbl_comprobante cp ON cp.id_comprobante = c.id_comprobante AND cp.codigo_sunat <> '07'
JOIN tbl_persona p ON p.id_persona = c.id_proveedor
JOIN tbl_moneda m ON m.id_moneda = c.id_moneda
JOIN almacen.tbl_producto pr ON pr.id_producto = d.id_producto
JOIN almacen.tbl_unidadventa uv ON uv.id_unidadventa = d.id_unidad
JOIN almacen.tbl_unimed u ON u.id_unimed = uv.id_unimed
WHERE c.id_estado = 1
ORDER BY c.fec_documento DESC, d.id_detcompra DESC;

-- Ultimos precios de venta de un producto (0 fecha, 1 documento, 2 cliente, 5 unidad, 6 cantidad, 7 precio, 11 moneda).
CREATE VIEW v_n_precios_x_ventas AS
SELECT to_char(f.fecha_venta, 'DD/MM/YYYY') AS fecha,
       c.abreviatura || ' ' || f.serie_facturacion || '-' || f.numdoc_facturacion AS documento,
       coalesce(nullif(f.nomape_cliente, ''), p.nombre_razon, '') AS cliente, d.id_producto, d.descripcion AS producto,
       coalesce(um.abreviatura, '') AS unidad, d.cantidad, d.precio, d.importe, f.id_cliente, f.id_sucursal,
       m.simbolo AS moneda, f.fecha_venta AS fecha_documento
FROM ventas.tbl_detfacturacion d
JOIN ventas.tbl_facturacion f ON f.id_facturacion = d.id_facturacion AND f.id_sucursal = d.id_sucursal
JOIN tbl_comprobante c ON c.id_comprobante = f.id_comprobante AND c.codigo_sunat <> '07'
JOIN tbl_moneda m ON m.id_moneda = f.id_moneda
JOIN almacen.tbl_producto pr ON pr.id_producto = d.id_producto
LEFT JOIN almacen.tbl_unimed um ON um.id_unimed = coalesce(d.id_unimed, pr.id_unimed)
LEFT JOIN tbl_persona p ON p.id_persona::text = f.id_cliente
WHERE f.id_estado = 1
ORDER BY f.fecha_venta DESC, d.id_detfacturacion DESC;

-- Producto por codigo o codigo de barras (frmHistoricoPrecionCompra valida lo tecleado).
CREATE VIEW v_producto_r AS
SELECT p.id_producto, p.nombrecompleto AS descripcion, p.codigo AS cod_barra, p.id_empresa, p.id_estado
FROM almacen.tbl_producto p;

-- Opciones del submenu Reportes/Compras, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu (descripcion, menu_orden) VALUES ('Reportes/Compras', 92) ON CONFLICT (descripcion) DO NOTHING;
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES (1, 'Registro de compras 8.1'), (2, 'Compras por proveedor'), (3, 'Compras por familia'),
             (4, 'Compras por producto'), (5, 'Compras y notas de crédito por producto'),
             (6, 'Histórico de precios')) AS o (orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = 'Reportes/Compras';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Reportes/Compras';
