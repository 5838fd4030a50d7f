-- Facturacion electronica: envio y consulta de comprobantes, resumenes de boletas y bajas.

ALTER TABLE ventas.tbl_facturacion ADD COLUMN IF NOT EXISTS fecha_envio timestamp;

-- Series de venta (transaccion 20) con las columnas de impresion que leen los envios (14 impresion directa,
-- 15 plantilla generica, 16 plantilla A4), al final de v_configseries.
UPDATE tbl_series SET id_tranzaccion = 20 WHERE id_comprobante IN (1, 3) AND id_tranzaccion IS NULL;
ALTER TABLE tbl_series ADD COLUMN IF NOT EXISTS imp_directa boolean NOT NULL DEFAULT false;
ALTER TABLE tbl_series ADD COLUMN IF NOT EXISTS plantilla_generica boolean NOT NULL DEFAULT true;
ALTER TABLE tbl_series ADD COLUMN IF NOT EXISTS plantilla_a4 varchar(200);
CREATE OR REPLACE VIEW v_configseries AS
SELECT s.id_serie, s.serie, s.numero, coalesce(s.impresora, '') AS impresora, coalesce(s.plantilla, '') AS plantilla,
       s.id_comprobante, c.descripcion_corta, s.id_empresa, s.id_sucursal, s.id_estado, s.id_tranzaccion,
       c.descripcion AS comprobante, c.codigo_sunat, su.descripcion AS sucursal, s.imp_directa, s.plantilla_generica,
       coalesce(s.plantilla_a4, s.plantilla, '') AS plantilla_a4
FROM tbl_series s JOIN tbl_comprobante c ON c.id_comprobante = s.id_comprobante
JOIN tbl_sucursal su ON su.id_sucursal = s.id_sucursal;

-- Series para emitir desde frmComprobantesPendientesEnvio: 1 documento, 2 serie, 3 numero siguiente, 4 transaccion,
-- 5 sucursal (la lista de F2 y la de guias muestran 1, 2, 3 y 5; la venta nueva recibe 1, 2 y 4; la guia de la venta
-- 2, 4, 8 comprobante y 10 plantilla, como la opcion del menu se los da); se filtra por documento, transaccion,
-- empresa y estado.
CREATE VIEW v_serieslist AS
SELECT s.id_serie, c.descripcion_corta AS documento, s.serie, lpad((s.numero + 1)::text, 8, '0') AS numero,
       s.id_tranzaccion::text AS id_tranzaccion, su.descripcion AS sucursal, s.id_sucursal, c.descripcion AS comprobante,
       s.id_comprobante, s.id_empresa, coalesce(s.plantilla, '') AS plantilla, s.id_estado
FROM tbl_series s JOIN tbl_comprobante c ON c.id_comprobante = s.id_comprobante
JOIN tbl_sucursal su ON su.id_sucursal = s.id_sucursal;

-- Cabecera de ventas. Dos grupos de pantallas la leen por posicion: las de envio (frmComprobantesPendientesEnvio,
-- frmComprobantesElectronicos, frmSearchVentas, frmVentasVendedor: 0 id, 1 fecha, 2 comprobante, 3 simbolo, 4 importe,
-- 5 T.C., 8 estado, 9 RUC, 10 cliente, 11 comprobante, 12 tipo de venta, 13 serie, 15 estado, 16 sucursal,
-- 17 transaccion, 20 "sucursal-venta", 43-49 SUNAT) y las de despacho (frmNotaSalida, frmListarVentasPendientesDespacho:
-- 6 cliente, 7 direccion, 22 moneda, 26 importe bruto, 31 total, 33-36 operacion, T.C. y glosa, 37 fecha de venta);
-- esta lista sirve a ambas, con los nombres que sus condiciones usan.
DROP VIEW v_listar_cabecera_facturacion;
CREATE VIEW v_listar_cabecera_facturacion AS
SELECT f.id_facturacion, f.fecha_venta::date AS fecha,
       c.descripcion_corta || ' ' || f.serie_facturacion || '-' || f.numdoc_facturacion AS documento,
       m.simbolo, f.imp_total AS importe, coalesce(tc.venta, 1) AS tc, f.id_cliente, coalesce(f.id_direccion, 0) AS id_direccion,
       f.id_estado, coalesce(nullif(f.dni_cliente, ''), p.doc_persona, '') AS doc_cliente,
       coalesce(nullif(f.nomape_cliente, ''), p.nombre_razon, '') AS cliente, f.id_comprobante, tv.descripcion AS tipo_venta,
       f.serie_facturacion, f.numdoc_facturacion, e.descripcion AS estado, f.id_sucursal,
       coalesce(f.id_tranzaccion, '20') AS id_tranzaccion, f.id_empresa, coalesce(f.id_vendedor, '') AS id_vendedor,
       f.id_sucursal || '-' || f.id_facturacion AS id_venta, coalesce(ve.nombre_razon, '') AS vendedor, f.id_moneda,
       m.codigo_iso AS moneda, f.id_usuario, coalesce(u.usuario, '') AS usuario, f.imp_bruto, f.imp_dscto, f.valor_venta,
       f.imp_igv, f.imp_percepcion, f.imp_total, coalesce(to_char(f.fecha_vencimiento, 'DD/MM/YYYY'), '') AS fecha_vencimiento,
       coalesce(f.id_operacion, 1) AS id_operacion, coalesce(f.id_tipocambio, 1) AS id_tipocambio,
       coalesce(tc.venta, 1) AS tipo_cambio,
       'DESPACHO DE ' || c.abreviatura || ' ' || f.serie_facturacion || '-' || f.numdoc_facturacion AS glosa,
       f.fecha_venta, f.pendiente_despacho, coalesce(nullif(f.direccion_cliente, ''), p.direccion, '') AS direccion,
       f.id_tipoventa, c.descripcion AS tipo_comprobante, f.id_igv,
       coalesce(f.status, 'PENDIENTE') AS estado_sunat, c.codigo_sunat, left(f.serie_facturacion, 1) AS prefix,
       f.serie_facturacion AS serie, f.numdoc_facturacion AS numero, coalesce(f.message, '') AS mensaje_sunat,
       coalesce(to_char(f.fecha_envio, 'DD/MM/YYYY HH24:MI'), '') AS fecha_envio,
       c.descripcion_corta || ' ' || f.serie_facturacion || '-' || f.numdoc_facturacion AS comprobante,
       coalesce(nullif(f.dni_cliente, ''), p.doc_persona, '') AS doc_persona
FROM ventas.tbl_facturacion f
JOIN tbl_comprobante c ON c.id_comprobante = f.id_comprobante
JOIN tbl_moneda m ON m.id_moneda = f.id_moneda
JOIN tbl_tipoventa tv ON tv.id_tipoventa = f.id_tipoventa
JOIN tbl_estado e ON e.id_estado = f.id_estado
LEFT JOIN tbl_tipocambio tc ON tc.id_tipocambio = f.id_tipocambio
LEFT JOIN tbl_persona p ON p.id_persona::text = f.id_cliente
LEFT JOIN tbl_persona ve ON ve.id_persona::text = f.id_vendedor
LEFT JOIN seguridad.tbl_usuario u ON u.id_usuario = f.id_usuario;

-- Lineas de una venta (frmComprobantesPendientesEnvio y frmDetVenta): 0 almacen, 1 codigo, 2 producto, 3 cantidad,
-- 4 precio, 5 descuento, 6 importe, 7 unidad, 10 estado; 12-14 unidad de venta, % IGV y almacen (frmNewFacturacion).
CREATE VIEW v_detdocventas AS
SELECT coalesce(a.descripcion, '') AS almacen, d.id_producto, d.descripcion AS producto, d.cantidad, d.precio,
       d.imp_dscto, d.importe, coalesce(um.abreviatura, '') AS unidad, d.id_facturacion, d.id_sucursal, d.id_estado, d.item,
       d.id_unidadventa, d.porc_igv, coalesce(d.id_almacen, 0) AS id_almacen
FROM ventas.tbl_detfacturacion d
JOIN almacen.tbl_producto pr ON pr.id_producto = d.id_producto
LEFT JOIN almacen.tbl_unimed um ON um.id_unimed = coalesce(d.id_unimed, pr.id_unimed)
LEFT JOIN almacen.tbl_almacen a ON a.id_almacen = d.id_almacen
ORDER BY d.id_facturacion, d.id_sucursal, d.item;

-- Lineas de una venta para anularla: 1 almacen, 2 producto, 3 unidad de venta, 4 cantidad.
CREATE VIEW v_detfacturacion AS
SELECT d.id_detfacturacion, d.id_almacen, d.id_producto, d.id_unidadventa, d.cantidad, d.id_facturacion, d.id_sucursal
FROM ventas.tbl_detfacturacion d ORDER BY d.item;

-- Comprobante de venta impreso (plantilla ComprobanteVenta de las series de venta): las filas que Facturacion imprime.
UPDATE tbl_series SET plantilla = 'D:\SISTEMA\Plantillas\ComprobanteVenta.jasper'
WHERE id_comprobante IN (1, 3) AND coalesce(plantilla, '') = '';
CREATE VIEW v_impdocventas_r AS SELECT * FROM v_imprimircomprobantes;
-- Impreso A4 de la factura electronica (impresion A4 y correo de Facturacion): la plantilla de BelmeRa.
UPDATE tbl_series SET plantilla_a4 = 'D:\SISTEMA\Plantillas\ComprobanteElectronicoA4.jasper' WHERE id_comprobante IN (1, 3);

-- Resumen diario de boletas (LogFacturacion.GenerarResumen) y sus lineas; el envio guarda ticket, archivo y estado.
CREATE TABLE ventas.tbl_resumen (
    resumen_id               bigserial PRIMARY KEY,
    ruc                      varchar(11) NOT NULL,
    fecha_emision            date NOT NULL,
    fecha_resumen            timestamp NOT NULL DEFAULT now(),
    lote                     int NOT NULL,
    fecha_envio              timestamp,
    resumen_ticket           varchar(60) NOT NULL DEFAULT '',
    resumen_enviado_archivo  varchar(200) NOT NULL DEFAULT '',
    resumen_enviado_status   int NOT NULL DEFAULT 0,
    tipo                     varchar(20) NOT NULL DEFAULT 'RC'
);
CREATE TABLE ventas.tbl_detresumen (
    resumen_id      bigint NOT NULL REFERENCES ventas.tbl_resumen,
    id_facturacion  bigint NOT NULL,
    id_sucursal     int NOT NULL,
    PRIMARY KEY (resumen_id, id_facturacion, id_sucursal),
    FOREIGN KEY (id_facturacion, id_sucursal) REFERENCES ventas.tbl_facturacion
);

-- frmComprobantesElectronicos: 1 fecha de emision, 2 fecha del resumen, 3 nombre, 4 lote, 5 ticket, 6 fecha de envio,
-- 7 archivo, 8 estado, 10 tipo.
CREATE VIEW v_resumen AS
SELECT r.resumen_id, to_char(r.fecha_emision, 'DD/MM/YYYY') AS fecha_emision,
       to_char(r.fecha_resumen, 'DD/MM/YYYY HH24:MI') AS fecha_resumen_texto,
       r.ruc || '-RC-' || to_char(r.fecha_emision, 'YYYYMMDD') || '-' || r.lote AS nombre_resumen, r.lote,
       r.resumen_ticket, coalesce(to_char(r.fecha_envio, 'DD/MM/YYYY HH24:MI'), '') AS fecha_envio,
       r.resumen_enviado_archivo, CASE r.resumen_enviado_status WHEN 0 THEN 'PENDIENTE' ELSE 'ENVIADO' END AS estado,
       r.resumen_enviado_status, r.tipo, r.fecha_resumen
FROM ventas.tbl_resumen r
ORDER BY r.resumen_id;

-- Lineas de un resumen: tipo, serie, numero, ventas gravada/exonerada/inafecta, otros cargos, ISC, IGV, gratuita,
-- percepcion y total.
CREATE VIEW v_detresumen AS
SELECT c.codigo_sunat AS tipo, f.serie_facturacion, f.numdoc_facturacion,
       CASE WHEN f.imp_igv > 0 THEN f.valor_venta ELSE 0 END AS gravada, 0::numeric(14,2) AS exonerada,
       CASE WHEN f.imp_igv > 0 THEN 0 ELSE f.valor_venta END AS inafecta, 0::numeric(14,2) AS otros_cargos,
       0::numeric(14,2) AS isc, f.imp_igv, 0::numeric(14,2) AS gratuita, f.imp_percepcion, f.imp_total,
       d.resumen_id, d.id_facturacion, d.id_sucursal
FROM ventas.tbl_detresumen d
JOIN ventas.tbl_facturacion f ON f.id_facturacion = d.id_facturacion AND f.id_sucursal = d.id_sucursal
JOIN tbl_comprobante c ON c.id_comprobante = f.id_comprobante
ORDER BY d.resumen_id, f.serie_facturacion, f.numdoc_facturacion;

-- Lineas de un resumen para su envio (SummaryDocuments.sendSummary(resumen_id)): 0 resumen, 1 lote, 2 fecha del resumen,
-- 3 identificador, 5 fila, 6 fecha de emision, 7 tipo, 8 serie, 9 numero, 10 y 11 documento del cliente, 12..20 importes,
-- 21..23 referencia, 28 estado de la linea (1 alta, 3 anulada).
CREATE VIEW v_resumen_envia_sunat AS
SELECT r.resumen_id, r.lote, to_char(r.fecha_resumen, 'YYYY-MM-DD') AS fecha_resumen,
       'RC-' || to_char(r.fecha_resumen, 'YYYYMMDD') || '-' || r.lote AS identificador, r.ruc,
       (row_number() OVER (PARTITION BY r.resumen_id ORDER BY f.serie_facturacion, f.numdoc_facturacion))::int AS fila,
       to_char(r.fecha_emision, 'YYYY-MM-DD') AS fecha_emision, c.codigo_sunat::text AS tipo,
       f.serie_facturacion::text AS serie, f.numdoc_facturacion::text AS numero,
       CASE WHEN length(coalesce(nullif(f.dni_cliente, ''), p.doc_persona, '')) = 11 THEN '6' ELSE '1' END AS tipo_doc,
       coalesce(nullif(f.dni_cliente, ''), p.doc_persona, '-') AS doc_cliente,
       CASE WHEN f.imp_igv > 0 THEN f.valor_venta ELSE 0 END AS gravada, 0::numeric(14,2) AS exonerada,
       CASE WHEN f.imp_igv > 0 THEN 0 ELSE f.valor_venta END AS inafecta, 0::numeric(14,2) AS otros_cargos,
       0::numeric(14,2) AS isc, f.imp_igv, 0::numeric(14,2) AS otros_tributos, f.imp_total, 0::numeric(14,2) AS gratuita,
       '' AS tipo_ref, '' AS serie_ref, '' AS numero_ref, f.id_facturacion, f.id_sucursal, r.tipo AS tipo_resumen, r.resumen_enviado_status,
       CASE WHEN f.id_estado = 3 THEN '3' ELSE '1' END AS estado_item
FROM ventas.tbl_resumen r
JOIN ventas.tbl_detresumen d ON d.resumen_id = r.resumen_id
JOIN ventas.tbl_facturacion f ON f.id_facturacion = d.id_facturacion AND f.id_sucursal = d.id_sucursal
JOIN tbl_comprobante c ON c.id_comprobante = f.id_comprobante
LEFT JOIN tbl_persona p ON p.id_persona::text = f.id_cliente;

-- Estados del resumen (combo de frmComprobantesElectronicos), junto a las tablas de las guias.
CREATE OR REPLACE VIEW v_tables AS
SELECT json_build_object(
    'motivo_traslado', (SELECT json_agg(json_build_object('id_motivo', id_motivo, 'name', descripcion) ORDER BY id_motivo)
                        FROM tbl_motivotraslado WHERE id_estado = 1),
    'modalidad_traslado', (SELECT json_agg(json_build_object('id_modalidad', id_modalidad, 'name', descripcion)
                           ORDER BY id_modalidad) FROM tbl_modalidadtraslado WHERE id_estado = 1),
    'estado_sunat', json_build_array(json_build_object('id', 0, 'name', 'PENDIENTE'),
                                     json_build_object('id', 1, 'name', 'ENVIADO')))::text AS data;

-- Opciones del menu de la ventana principal, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES (1, 'Comprobantes'), (2, 'Resúmenes y bajas')) AS o (orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = 'Facturación electrónica';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Facturación electrónica' AND i.descripcion IN ('Comprobantes', 'Resúmenes y bajas');
