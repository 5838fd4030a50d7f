-- Listas de compras y anulaciones: ejercicios contables (LProceso__Contable), las notas de ingreso como las lee
-- frmAnularNotaIngreso, las letras de compras pendientes a las que se aplica una nota de credito (frmListCuotasAfectoNC)
-- y el estado anulado (7) que dan LogCompra.AnularCompra y LogNotaIngreso.Anular.
INSERT INTO tbl_estado VALUES (7, 'ANULADO') ON CONFLICT (id_estado) DO NOTHING;

-- Ejercicios contables: desde 2020 hasta el anio en curso.
CREATE VIEW v_proceso_contable AS
SELECT a AS anio FROM generate_series(2020, extract(year FROM current_date)::int) AS a;

-- Notas de ingreso por id_movimiento (columnas por indice: 0 documento, 1 fecha, 2 proveedor, 3 moneda, 5 total,
-- 6-7 estado, 8 documento del proveedor, 9 id_movimiento, 27 id_proveedor, 36-37 almacen).
CREATE VIEW v_notaingreso AS
SELECT m.serie || '-' || m.numero AS documento, coalesce(m.fecha, m.fec_ingalmacen) AS fecha,
       coalesce(p.nombre_razon, '') AS proveedor, mo.simbolo AS moneda, coalesce(tc.compra, 0) AS tipo_cambio, m.imp_neto,
       e.descripcion AS estado, m.id_estado, coalesce(p.doc_persona, '') AS doc_proveedor, m.id_movimiento,
       m.serie, m.numero, m.id_comprobante, m.id_comprobanteref, m.id_almacen, m.id_tranzaccion, m.doc_referencia,
       c.abreviatura AS comprobante, m.fec_ingalmacen, m.imp_bruto, m.imp_dscto, m.porcent_dscto, m.valor_venta, m.imp_igv,
       m.glosa, m.id_sucursal, m.ingreso, m.id_proveedor, m.id_igv, m.id_tipocambio, m.id_moneda, m.codigorefk,
       coalesce(ig.porcentaje, 0) AS porc_igv, m.id_tipoventa, 0::numeric(14,2) AS imp_exonerado, m.numero_comprobante,
       a.descripcion AS almacen, a.id_almacen AS id_almacen_nota
FROM almacen.tbl_movalmacen m
JOIN tbl_comprobante c ON c.id_comprobante = m.id_comprobante
JOIN tbl_moneda mo ON mo.id_moneda = m.id_moneda
JOIN tbl_estado e ON e.id_estado = m.id_estado
JOIN almacen.tbl_almacen a ON a.id_almacen = m.id_almacen
LEFT JOIN tbl_persona p ON p.id_persona::text = m.id_proveedor
LEFT JOIN tbl_tipocambio tc ON tc.id_tipocambio = m.id_tipocambio
LEFT JOIN tbl_igv ig ON ig.id_igv = m.id_igv
WHERE m.ingreso;

-- Letras pendientes de las compras activas al credito; id_facturacion: el proveedor (la nota de credito que da se aplica
-- a sus letras). 5 monto a aplicar, 12-14 la letra y su credito, 16 su estado.
CREATE VIEW v__cuotas__x__cobrar__nc__compras AS
SELECT l.nro_cuota, l.fec_vencimiento, l.imp_capital, l.imp_interes, l.imp_cuota, 0::numeric(14,2) AS monto,
       c.id_proveedor::text AS id_facturacion, 0::numeric(14,2) AS mora, l.imp_pagado AS amortizacion,
       l.imp_cuota - l.imp_pagado AS saldo, cp.abreviatura || ' ' || c.serie || '-' || c.nro_doc AS documento, l.nro_letra,
       l.id_cuota, l.id_credito, cc.id_sucursal, c.id__compra,
       CASE WHEN l.imp_pagado > 0 THEN 'AMORTIZADA' ELSE 'PENDIENTE' END AS estado
FROM compras.tbl_letracompra l
JOIN compras.tbl_creditocompra cc ON cc.id_credito = l.id_credito
JOIN compras.tbl_compras c ON c.id__compra = cc.id__compra
JOIN tbl_comprobante cp ON cp.id_comprobante = c.id_comprobante
WHERE l.id_estado = 1 AND cc.id_estado = 1 AND c.id_estado = 1 AND l.imp_pagado < l.imp_cuota
ORDER BY c.id__compra, l.nro_cuota;

-- Opciones del menu de la ventana principal, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES ('Compras', 2, 'Compras'), ('Compras', 3, 'Compra rápida'), ('Compras', 4, 'Nota de crédito a letras'),
             ('Almacén', 4, 'Anular nota de ingreso')) AS o (menu, orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = o.menu;
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE (m.descripcion, i.descripcion) IN (('Compras', 'Compras'), ('Compras', 'Compra rápida'),
    ('Compras', 'Nota de crédito a letras'), ('Almacén', 'Anular nota de ingreso'));
