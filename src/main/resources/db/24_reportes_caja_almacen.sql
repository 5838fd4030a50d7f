-- Reportes de caja, creditos y almacen (issue 21, parte B).

-- frmLotesProximosAvencer: 0 lote, 1 registro, 2 vencimiento, 3 producto, 4 unidad, 5 stock, 6 stock inicial,
-- 7 costo inicial, 8 valor inicial, 13 estado; filtros id__sucursal, producto, fecha__vencimiento, nro__lote.
CREATE VIEW v_lotes_proximo_vencer AS
SELECT l.lote AS nro__lote, coalesce(c.fecha_registro, k.fecha)::date AS fecha__registro,
       l.fec_vencimiento AS fecha__vencimiento, p.nombrecompleto AS producto,
       u.abreviatura AS unidad, l.cantidad AS stock, l.cantidad AS stock__inicial, coalesce(k.costo, 0) AS costo__inicial,
       round(l.cantidad * coalesce(k.costo, 0), 2) AS valor__inicial, l.id_lote, l.id_producto, l.id_almacen,
       a.id_sucursal AS id__sucursal, CASE WHEN l.fec_vencimiento < current_date THEN 2 ELSE 1 END AS id_estado
FROM almacen.tbl_lote l
JOIN almacen.tbl_producto p ON p.id_producto = l.id_producto
JOIN almacen.tbl_unimed u ON u.id_unimed = p.id_unimed
LEFT JOIN almacen.tbl_almacen a ON a.id_almacen = l.id_almacen
LEFT JOIN compras.tbl_compras c ON l.tabla = 'compras.tbl_compras' AND c.id__compra = l.id_documento
LEFT JOIN LATERAL (SELECT k.fecha, k.costo FROM almacen.tbl_kardex k WHERE k.tabla = l.tabla
                   AND k.id_documento = l.id_documento AND k.id_producto = l.id_producto LIMIT 1) k ON true
ORDER BY l.fec_vencimiento NULLS LAST, l.lote;

-- frmCuentasPorPagarAgrupado: una fila por letra de las compras al credito (LogCompra.Grabar). Grilla: 0 letra,
-- 1 documento, 2 emision, 3 dias, 4 moneda, 5 proveedor, 6 vencimiento, 7 cargo, 8 abono, 9 saldo, 24 banco;
-- Excel: 21 ruc; filtros fec_credito, saldo y abono.
CREATE VIEW v_estado_cuenta_proveedor AS
SELECT l.nro_letra, cp.abreviatura || ' ' || c.serie || '-' || c.nro_doc AS documento, cc.fec_emision::date AS fec_emision,
       (l.fec_vencimiento - cc.fec_emision::date) AS dias, m.simbolo AS moneda, p.nombre_razon AS proveedor,
       l.fec_vencimiento, l.imp_cuota AS cargo, l.imp_pagado AS abono, l.imp_cuota - l.imp_pagado AS saldo,
       l.id_cuota, cc.id_credito, c.id__compra, c.id_proveedor, c.id_moneda, c.id_sucursal, l.nro_cuota, l.imp_capital,
       l.imp_interes, l.id_estado, s.id_empresa, p.doc_persona AS ruc, cc.fec_emision AS fec_credito,
       CASE WHEN l.imp_cuota - l.imp_pagado > 0 THEN 'PENDIENTE' ELSE 'CANCELADO' END AS estado, ''::varchar AS banco
FROM compras.tbl_letracompra l
JOIN compras.tbl_creditocompra cc ON cc.id_credito = l.id_credito
JOIN compras.tbl_compras c ON c.id__compra = cc.id__compra
JOIN tbl_comprobante cp ON cp.id_comprobante = c.id_comprobante
JOIN tbl_persona p ON p.id_persona = c.id_proveedor
JOIN tbl_moneda m ON m.id_moneda = c.id_moneda
JOIN tbl_sucursal s ON s.id_sucursal = c.id_sucursal
WHERE l.id_estado <> 7 AND cc.id_estado <> 7 AND c.id_estado NOT IN (3, 7)
ORDER BY p.nombre_razon, l.fec_vencimiento, l.nro_letra;

-- frmRegistroEgresos: comprobantes de egreso (compras con egreso), uno por fila; importes con signo (0 anulado,
-- negativo la nota de credito). 0 fecha, 1 tipo, 2-4 comprobante, 5-7 proveedor, 8 inafecto, 9 afecto, 10 IGV,
-- 11 total, 19 base imponible, 30 id_estado; su impreso (PlantillaRegistroventas) lee fecha ... imp_percepcion.
CREATE VIEW v_registroegresos AS
SELECT to_char(c.fec_documento, 'DD/MM/YYYY') AS fecha, cp.codigo_sunat AS tipo, cp.abreviatura AS tipo_documento,
       c.serie AS nro_serie, c.nro_doc AS nro_comprobante,
       CASE length(p.doc_persona) WHEN 11 THEN '6' WHEN 8 THEN '1' ELSE '0' END AS tipo_doc_identidad,
       p.doc_persona AS doc_cliente, p.nombre_razon AS cliente,
       CASE WHEN c.imp_igv = 0 THEN c.imp_total ELSE c.imp_exonerado END * k.f AS imp_inafecto,
       CASE WHEN c.imp_igv <> 0 THEN c.imp_afecto ELSE 0 END * k.f AS imp_afecto, c.imp_igv * k.f AS igv,
       c.imp_total * k.f AS imp_total, c.id__compra, c.id_sucursal, s.id_empresa, c.id_proveedor,
       c.fec_documento AS fecha_emision, c.id_moneda, m.codigo_iso AS moneda, c.imp_afecto * k.f AS base_imponible,
       c.imp_igv * k.f AS imp_igv, c.tipo_cambio, to_char(c.fec_documento, 'YYYYMM') AS periodo, c.id_mes, c.anio,
       c.id_comprobante, c.serie || '-' || c.nro_doc AS documento, coalesce(es.descripcion, 'ANULADO') AS estado,
       0::numeric(14,2) AS imp_percepcion, c.id_compra, c.id_estado
FROM compras.tbl_compras c
JOIN tbl_sucursal s ON s.id_sucursal = c.id_sucursal
JOIN tbl_comprobante cp ON cp.id_comprobante = c.id_comprobante
JOIN tbl_persona p ON p.id_persona = c.id_proveedor
JOIN tbl_moneda m ON m.id_moneda = c.id_moneda
LEFT JOIN tbl_estado es ON es.id_estado = c.id_estado
CROSS JOIN LATERAL (SELECT CASE WHEN c.id_estado <> 1 THEN 0 WHEN cp.codigo_sunat = '07' THEN -1 ELSE 1 END AS f) k
WHERE c.egreso
ORDER BY c.fec_documento::date, cp.codigo_sunat, c.serie, c.nro_doc;

-- Movimientos diversos de caja (operacion 20: los recibos de ingresos y egresos diversos, frmNewIngresosDiversos),
-- uno por fila: egresos con importe negativo. Impresos ReporteAnticiposPersonal (frmRegistorMovimientosDiversos)
-- y RendicionesCaja (frmRendicionesCaja); filtros id_empresa, id_concepto, fecha_mov e id_caja.
CREATE VIEW v_movdiversos_r AS
SELECT m.fecha AS fecha_mov, cp.abreviatura || ' ' || m.serie || '-' || m.numero AS documento,
       coalesce(p.nombre_razon, '') AS persona, m.id_concepto, co.descripcion_larga AS concepto, m.glosa,
       mo.simbolo AS moneda, greatest(m.imp_movimiento, 0) AS ingreso, greatest(-m.imp_movimiento, 0) AS egreso,
       m.imp_movimiento AS importe, cb.descripcion AS caja, m.id_cajabanco AS id_caja, cb.id_empresa, m.id_sucursal,
       m.id_movcaja, m.id_estado
FROM caja.tbl_movcaja m
JOIN tbl_comprobante cp ON cp.id_comprobante = m.id_comprobante
JOIN tbl_concepto co ON co.id_concepto = m.id_concepto
JOIN tbl_moneda mo ON mo.id_moneda = m.id_moneda
JOIN tbl_cajabanco cb ON cb.id_cajabanco = m.id_cajabanco
LEFT JOIN tbl_persona p ON p.id_persona = m.id_persona
WHERE m.id_tranzaccion = 20 AND m.id_estado = 1
ORDER BY m.fecha, m.id_movcaja;

-- frmReporteInicial: stock inicial contado (documentos de inventario, inv_inicial) por producto y almacen, en
-- unidades de inventario y valorizado. Grilla: 0 codigo, 2 producto, 3 unidad, 4 stock, 5 costo, 6 total;
-- filtros id_empresa, id_almacen, id_familia, stock_inicial. Su impreso: rptInventarioInicial.
CREATE VIEW v_inventariovalorciadoinicial_ AS
SELECT p.codigo, p.id_producto, p.nombrecompleto AS producto, u.abreviatura AS unidad,
       sum(d.cantidad * uv.valunidad) AS stock_inicial,
       round(coalesce(sum(d.cantidad * d.costo) / nullif(sum(d.cantidad * uv.valunidad), 0), 0), 4) AS costo,
       round(sum(d.cantidad * d.costo), 2) AS total, p.id_familia, f.descripcion_larga AS familia, d.id_almacen,
       a.descripcion AS almacen, p.id_empresa
FROM almacen.tbl_detinventario d
JOIN almacen.tbl_producto p ON p.id_producto = d.id_producto
JOIN almacen.tbl_familia f ON f.id_familia = p.id_familia
JOIN almacen.tbl_unimed u ON u.id_unimed = p.id_unimed
JOIN almacen.tbl_unidadventa uv ON uv.id_unidadventa = d.id_unidad
JOIN almacen.tbl_almacen a ON a.id_almacen = d.id_almacen
WHERE d.inv_inicial AND d.id_estado = 1
GROUP BY p.codigo, p.id_producto, p.nombrecompleto, u.abreviatura, p.id_familia, f.descripcion_larga, d.id_almacen,
         a.descripcion, p.id_empresa
ORDER BY f.descripcion_larga, p.nombrecompleto;

-- Stock fisico de cada producto que controla stock por almacen (kardex), de uno o de todos (''), con su costo
-- promedio: columnas en el orden de frmReporteInicial (su impreso rptStockFisicol y su Excel resumido).
CREATE FUNCTION fn_stok_real(p_producto varchar) RETURNS TABLE (
    product_id varchar, code varchar, id_familia varchar, familia varchar, producto varchar, stock_text text,
    unidades numeric, costo_unitario numeric, total_valorizado numeric, id_almacen int, id_empresa int) AS $$
SELECT p.id_producto, p.codigo, p.id_familia, f.descripcion_larga, p.nombrecompleto,
       trim(to_char(coalesce(s.stock, 0), 'FM999999990.####'), '.') || ' ' || u.abreviatura,
       coalesce(s.stock, 0), ps.costo, round(coalesce(s.stock, 0) * ps.costo, 2), a.id_almacen, p.id_empresa
FROM almacen.tbl_producto p
JOIN almacen.tbl_familia f ON f.id_familia = p.id_familia
JOIN almacen.tbl_unimed u ON u.id_unimed = p.id_unimed
JOIN almacen.tbl_almacen a ON a.id_empresa = p.id_empresa
JOIN v_producto_saldo ps ON ps.id_producto = p.id_producto
LEFT JOIN v_kardex_saldo s ON s.id_producto = p.id_producto AND s.id_almacen = a.id_almacen
WHERE p.controla_stock AND p.id_estado = 1 AND (p_producto = '' OR p.id_producto = p_producto)
ORDER BY f.descripcion_larga, p.nombrecompleto, a.id_almacen
$$ LANGUAGE sql STABLE;

-- Opciones del menu de la ventana principal, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu (descripcion, menu_orden)
VALUES ('Reportes/Caja', 93), ('Reportes/Créditos', 94), ('Reportes/Almacén', 95) ON CONFLICT (descripcion) DO NOTHING;
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES ('Reportes/Caja', 1, 'Movimientos diversos'), ('Reportes/Caja', 2, 'Registro de egresos'),
             ('Reportes/Caja', 3, 'Rendiciones de caja'), ('Reportes/Créditos', 1, 'Cuentas por pagar agrupado'),
             ('Reportes/Almacén', 1, 'Inventario inicial y stock físico'), ('Reportes/Almacén', 2, 'Lotes próximos a vencer'),
             ('Reportes/Almacén', 3, 'Inventario permanente')) AS o (menu, orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = o.menu;
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion IN ('Reportes/Caja', 'Reportes/Créditos', 'Reportes/Almacén')
  AND i.descripcion IN ('Movimientos diversos', 'Registro de egresos', 'Rendiciones de caja', 'Cuentas por pagar agrupado',
                        'Inventario inicial y stock físico', 'Lotes próximos a vencer', 'Inventario permanente');
