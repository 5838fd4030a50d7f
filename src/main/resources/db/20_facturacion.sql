-- Facturacion electronica: lo que leen y escriben BelmeRa.Facturacion, ConsultarDocomento, SummaryDocuments,
-- ComunicacionesBajaComprobantes y GuiaRemision al enviar al servicio.

ALTER TABLE ventas.tbl_facturacion ADD COLUMN IF NOT EXISTS codigo_sunat varchar(10);
ALTER TABLE ventas.tbl_facturacion ADD COLUMN IF NOT EXISTS fecha_envio timestamp;
ALTER TABLE ventas.tbl_facturacion ADD COLUMN IF NOT EXISTS motivo_baja varchar(200) NOT NULL DEFAULT '';
ALTER TABLE ventas.tbl_guiaremisionventa ADD COLUMN IF NOT EXISTS status varchar(20);
ALTER TABLE ventas.tbl_guiaremisionventa ADD COLUMN IF NOT EXISTS code varchar(10);
ALTER TABLE ventas.tbl_guiaremisionventa ADD COLUMN IF NOT EXISTS message text;
ALTER TABLE ventas.tbl_guiaremisionventa ADD COLUMN IF NOT EXISTS digestvalue varchar(200);
ALTER TABLE ventas.tbl_guiaremisionventa ADD COLUMN IF NOT EXISTS signaturevalue text;

-- Una fila por linea del comprobante, en el orden en que Facturacion.add/Cabecera las leen (0..121).
CREATE VIEW v_imprimircomprobantes AS
SELECT f.numdoc_facturacion, f.serie_facturacion, f.id_comprobante, coalesce(f.id_direccion, 0) AS id_direccion,
       f.id_cliente, f.id_sucursal,
       coalesce(nullif(f.dni_cliente, ''), p.doc_persona, '') AS documento,
       coalesce(nullif(f.nomape_cliente, ''), p.nombre_razon, '') AS cliente,
       coalesce(nullif(f.direccion_cliente, ''), p.direccion, '-') AS direccion,
       f.fecha_venta::date AS fecha_venta, c.abreviatura || ' ' || f.serie_facturacion || '-' || f.numdoc_facturacion AS nro_documento,
       'SON ' || f.imp_total || ' ' || m.descripcion AS tot_letras,
       f.valor_venta, f.imp_igv, f.imp_total, f.imp_dscto AS totaldscto,
       d.cantidad, d.precio, d.descripcion AS producto, d.importe AS tot_detalle, um.abreviatura AS unidad,
       m.codigo_iso AS moneda, f.id_facturacion, d.id_producto, coalesce(d.id_almacen, 0) AS id_almacen,
       um.codigo_sunat AS id_unidadventa, coalesce(d.id_lista, 0) AS id_listaprecio, 0 AS id_manguera, 0 AS id_lado,
       0 AS id_isla, f.id_estado, d.imp_dscto, d.imp_igv AS imp_igvdetalle, d.item, d.porc_igv AS impuesto,
       false AS servicio, d.precio AS coste, 1 AS val_unidad, 0 AS val_minimo_venta, 0 AS id_caja,
       f.imp_total AS imp_recibido, 0 AS imp_vuelto, coalesce(f.id_vendedor, '') AS id_vendedor, '' AS vale,
       c.descripcion AS nom_comprobante, coalesce(f.message, '') AS mensaje, 0 AS puntos, 0 AS tot_puntos, 0 AS id_turno,
       tv.descripcion AS tipoventa, coalesce(ve.nombre_razon, '-') AS vendedor, coalesce(d.ancho, 0) AS ancho,
       coalesce(d.largo, 0) AS largo, to_char(f.fecha_venta, 'DD/MM/YYYY') AS fec_larga, s.descripcion AS tienda,
       coalesce(nullif(f.direccion_cliente, ''), p.direccion, '-') AS dir_cliente, '-' AS ubigeo,
       coalesce(to_char(f.fecha_vencimiento, 'DD/MM/YYYY'), '-') AS fec_vencimiento, f.imp_percepcion,
       d.precio AS precio_percep_l, d.importe AS total_percep_l, f.valor_venta AS valorventa_percep,
       f.imp_igv AS impigv_percep, f.imp_total AS total_percep, f.imp_percepcion AS impprecep_percep,
       coalesce(ve.nombre_razon, '-') AS vend_fuerzaventas, f.imp_total + f.imp_percepcion AS imp_neto,
       coalesce(s.direccion, '-') AS direccion_suc, '' AS telefono, '' AS celular, e.ruc,
       left(f.serie_facturacion, 1) AS prefix, c.codigo_sunat AS codigosunat,
       CASE WHEN length(coalesce(nullif(f.dni_cliente, ''), p.doc_persona, '')) = 11 THEN '6' ELSE '1' END AS tipo_docliente,
       to_char(f.fecha_venta, 'YYYY-MM-DD') AS fechaemision,
       round(d.subtotal / nullif(d.cantidad, 0), 2) AS valor_unitario, d.subtotal AS valor_venta_item,
       '01' AS tipoprecio, d.imp_igv AS imp_detiten, to_char(f.fecha_venta, 'DD/MM/YYYY HH24:MI') AS fecha_reg,
       tv.descripcion AS formapago, f.status IS NOT NULL AS enviado, '-' AS departamento, '-' AS provincia, '-' AS distrito,
       0::numeric(14,2) AS imp_basepercepcion, 0::numeric(14,2) AS netopercepcion,
       coalesce(f.digestvalue, '') AS digestvalue, coalesce(f.signaturevalue, '') AS signaturevalue,
       coalesce(p.email, '') AS email, '' AS guia_ref, '0000' AS codigo_establecimiento, '-' AS id_ubigeo,
       '-' AS ubigeo_sucursal, coalesce(s.direccion, '-') AS direccion_sucursal, pr.codigo, 1 AS num_unidades,
       '-' AS ubigeo_cliente, coalesce(p.id_persona::text, f.id_cliente) AS codigo_persona, d.descripcion AS producto_sunat,
       0::numeric(14,2) AS imp_retencion, coalesce(to_char(f.fecha_vencimiento, 'DD/MM/YYYY'), '-') AS vencimiento,
       coalesce(e.email_facturacion, '') AS email_sucursal, coalesce(e.direccion, '-') AS dir_empresa, '' AS glosa,
       '' AS obs_producto, '' AS doc_referencia, '' AS doccliente_responsable, '' AS nomcliente_responsable,
       f.orden_compra AS orden_venta, '' AS zona, '' AS sector, 'PE' AS pais, false AS icbper,
       0::numeric(14,2) AS imp_icbper, 0::numeric(14,2) AS total_icbper, 0::numeric(14,2) AS icbper_det,
       '0101' AS tipo_factura, false AS anticipo, false AS con_anticipo, 0::numeric(14,2) AS imp_anticipo,
       false AS anticipo_det
FROM ventas.tbl_facturacion f
JOIN ventas.tbl_detfacturacion d ON d.id_facturacion = f.id_facturacion AND d.id_sucursal = f.id_sucursal
JOIN almacen.tbl_producto pr ON pr.id_producto = d.id_producto
JOIN almacen.tbl_unimed um ON um.id_unimed = coalesce(d.id_unimed, pr.id_unimed)
JOIN tbl_comprobante c ON c.id_comprobante = f.id_comprobante
JOIN tbl_moneda m ON m.id_moneda = f.id_moneda
JOIN tbl_tipoventa tv ON tv.id_tipoventa = f.id_tipoventa
JOIN tbl_sucursal s ON s.id_sucursal = f.id_sucursal
JOIN tbl_empresa e ON e.id_empresa = f.id_empresa
LEFT JOIN tbl_persona p ON p.id_persona::text = f.id_cliente
LEFT JOIN tbl_persona ve ON ve.id_persona::text = f.id_vendedor
ORDER BY f.id_facturacion, f.id_sucursal, d.item;

-- Anticipos aplicados a una venta (Facturacion.Anticipos lee 3 moneda y 13..19): esta version no registra anticipos.
CREATE VIEW v_facturacionanticipo AS
SELECT f.id_facturacion, f.id_sucursal, f.id_comprobante, m.codigo_iso AS moneda, 0 AS c4, 0 AS c5, 0 AS c6, 0 AS c7, 0 AS c8, 0 AS c9, 0 AS c10, 0 AS c11, 0 AS c12,
       f.serie_facturacion AS serie, f.numdoc_facturacion AS numero, f.fecha_venta::date::text AS fecha,
       f.imp_total::text AS importe, c.codigo_sunat AS tipo, f.id_cliente AS doc_persona, '6' AS tipo_identidad
FROM ventas.tbl_facturacion f JOIN tbl_moneda m ON m.id_moneda = f.id_moneda
JOIN tbl_comprobante c ON c.id_comprobante = f.id_comprobante
WHERE false;

-- Boletas de un dia para el resumen (SummaryDocuments.sendSummary(fecha, comprobante)): 0 serie-numero, 1 tipo,
-- 2 doc. cliente, 3 tipo doc., 4 y 5 referencia, 11 estado, 12 gravada, 13 exonerada, 17 IGV, 18 total,
-- 22 identificador, 23 fecha del resumen, 24 fecha de emision, 26 serie, 27 numero.
CREATE FUNCTION fn_resumenboletasv21(p_fecha date, p_empresa int, p_comprobante int)
RETURNS TABLE (serie_numero text, tipo text, doc_cliente text, tipo_doc text, serie_numero_ref text, tipo_ref text,
               c6 int, c7 int, c8 int, c9 int, c10 int, estado text, gravada numeric, exonerada numeric, c14 int, c15 int,
               c16 int, igv numeric, total numeric, c19 int, c20 int, c21 int, identificador text, fecha_resumen text,
               fecha_emision text, c25 int, serie text, numero text) AS $$
SELECT f.serie_facturacion || '-' || f.numdoc_facturacion, c.codigo_sunat::text,
       coalesce(nullif(f.dni_cliente, ''), p.doc_persona, '-'),
       CASE WHEN length(coalesce(nullif(f.dni_cliente, ''), p.doc_persona, '')) = 11 THEN '6' ELSE '1' END, '', '',
       0, 0, 0, 0, 0, CASE WHEN f.id_estado = 3 THEN '3' ELSE '1' END,
       CASE WHEN f.imp_igv > 0 THEN f.valor_venta ELSE 0 END, CASE WHEN f.imp_igv > 0 THEN 0 ELSE f.valor_venta END,
       0, 0, 0, f.imp_igv, f.imp_total, 0, 0, 0,
       'RC-' || to_char(p_fecha, 'YYYYMMDD') || '-1', to_char(current_date, 'YYYY-MM-DD'), to_char(p_fecha, 'YYYY-MM-DD'),
       0, f.serie_facturacion::text, f.numdoc_facturacion::text
FROM ventas.tbl_facturacion f
JOIN tbl_comprobante c ON c.id_comprobante = f.id_comprobante
LEFT JOIN tbl_persona p ON p.id_persona::text = f.id_cliente
WHERE f.fecha_venta::date = p_fecha AND f.id_empresa = p_empresa AND f.id_comprobante = p_comprobante
ORDER BY f.serie_facturacion, f.numdoc_facturacion
$$ LANGUAGE sql STABLE;

-- Comprobantes anulados de un dia (ComunicacionesBajaComprobantes): 1 item, 2 tipo, 3 serie, 4 numero, 5 motivo,
-- 6 fecha de baja, 7 fecha de comunicacion.
CREATE FUNCTION fn_conmunicacionbaja(p_fecha date, p_empresa int)
RETURNS TABLE (id_facturacion bigint, item int, tipo text, serie text, numero text, motivo text, fecha_baja text,
               fecha_comunicacion text) AS $$
SELECT f.id_facturacion, (row_number() OVER (ORDER BY f.serie_facturacion, f.numdoc_facturacion))::int,
       c.codigo_sunat::text, f.serie_facturacion::text, f.numdoc_facturacion::text, f.motivo_baja::text,
       to_char(p_fecha, 'YYYY-MM-DD'), to_char(current_date, 'YYYY-MM-DD')
FROM ventas.tbl_facturacion f
JOIN tbl_comprobante c ON c.id_comprobante = f.id_comprobante
WHERE f.fecha_venta::date = p_fecha AND f.id_empresa = p_empresa AND f.id_estado = 3 AND c.codigo_sunat = '01'
$$ LANGUAGE sql STABLE;

-- Guia de remision para su envio (GuiaRemision, columnas 0..86 de su Cabecera); id_documentoguia = id_guia||id_sucursal.
CREATE VIEW v_impguiaremisionventa AS
SELECT c.abreviatura || ' ' || g.serie || '-' || g.numero AS documento, g.fecha::date AS fecha,
       coalesce(nullif(g.nomape_cliente, ''), p.nombre_razon, '-') AS distinatario, g.direc_partida,
       coalesce(nullif(g.direc_llegada, ''), '-') AS dirllegada, to_char(g.fec_initraslado, 'YYYY-MM-DD') AS fec_initraslado,
       mt.descripcion AS motivo, coalesce(nullif(g.dni_cliente, ''), p.doc_persona, '-') AS doc_dictinatario,
       t.nombre AS transportista, t.nro_documento AS doc_transportista, g.id_guia, g.id_sucursal, g.id_comprobante,
       coalesce(g.id_tranzaccion, '') AS id_tranzaccion, coalesce(nullif(g.doc_referencia, ''), '-') AS documento_referencia,
       g.id_motivo, g.imp_bruto, g.imp_dscto, g.imp_igv, g.valor_venta AS imp_subtotal, g.imp_neto AS imp_total, g.glosa,
       coalesce(g.id_direccion, 0) AS id_direccioncli, g.id_cliente, g.id_transportista, coalesce(g.id_igv, 0) AS id_igv,
       coalesce(g.id_tipocambio, 0) AS id_tipocambio, coalesce(g.id_tipoventa, 0) AS id_tipoventa, g.id_moneda, g.serie,
       g.numero, coalesce(ve.nombre_razon, '') AS vendedor, coalesce(ve.doc_persona, '') AS doc_vendedor,
       coalesce(g.id_vendedor, '') AS id_vendedor, coalesce(nullif(g.placa, ''), t.placa, '-') AS placa_transporte,
       g.nro_constancia AS nro_constinscripcion, coalesce(g.id_facturacion, 0) AS id_facturacion,
       coalesce(g.id_sucursalfac, 0) AS id_sucursalfac, '' AS documento_fact, g.id_estado,
       g.id_guia::text || g.id_sucursal::text AS id_documentoguia, d.item, false AS modo_texto, d.id_producto,
       d.id_almacen, d.descripcion AS producto, coalesce(nullif(d.unidad, ''), 'NIU') AS unidad, d.cantidad AS cantidaddet,
       d.id_lista AS lp, d.precio AS preciodep, d.imp_dscto AS dsctodet, d.total AS imp_totaldet, pr.codigo, 0 AS peso,
       t.nro_licencia AS nro_licconducir, t.nombre AS rs_trans, t.nro_documento AS ruc_trans, '-' AS dir_trans,
       to_char(g.fec_initraslado, 'DD/MM/YYYY') AS fechainittraslado, '-' AS ubigeollegada, left(g.serie, 1) AS prefix,
       c.codigo_sunat AS codigosunat,
       CASE WHEN length(coalesce(nullif(g.dni_cliente, ''), p.doc_persona, '')) = 11 THEN '6' ELSE '1' END
           AS tipodocidentidadadquiriente,
       '-' AS distrito, '-' AS provincia, '-' AS departamento, '-' AS ubigeopartida, '-' AS ubigeotransportista,
       coalesce(e.email_facturacion, '') AS email, g.id_empresa, coalesce(s.direccion, '-') AS direccion_suc,
       s.descripcion AS tienda, '' AS telefono, '' AS celular, e.nombre_largo AS empresa, e.ruc AS ruc_empresa,
       c.descripcion AS tipo_comprobante, mt.codigo_sunat AS codigo_motivo_traslado,
       coalesce(mo.codigo_sunat, '01') AS codigo_modalidad_traslado, mt.descripcion AS motivo_traslado,
       coalesce(mo.descripcion, '') AS modalidad_traslado, '' AS modelo_transporte, '' AS marca_transporte,
       coalesce(g.digestvalue, '') AS digestvalue, coalesce(g.signaturevalue, '') AS signaturevalue,
       coalesce(e.email_facturacion, '') AS email_empresa, g.responsable_recogo
FROM ventas.tbl_guiaremisionventa g
JOIN ventas.tbl_detguiaremisionventa d ON d.id_guia = g.id_guia AND d.id_sucursal = g.id_sucursal
JOIN almacen.tbl_producto pr ON pr.id_producto = d.id_producto
JOIN tbl_comprobante c ON c.id_comprobante = g.id_comprobante
JOIN tbl_motivotraslado mt ON mt.id_motivo = g.id_motivo
LEFT JOIN tbl_modalidadtraslado mo ON mo.id_modalidad = g.id_modalidad
JOIN ventas.tbl_transportista t ON t.id_transportista = g.id_transportista
JOIN tbl_sucursal s ON s.id_sucursal = g.id_sucursal
JOIN tbl_empresa e ON e.id_empresa = g.id_empresa
LEFT JOIN tbl_persona p ON p.id_persona::text = g.id_cliente
LEFT JOIN tbl_persona ve ON ve.id_persona::text = g.id_vendedor
ORDER BY g.id_guia, g.id_sucursal, d.item;
