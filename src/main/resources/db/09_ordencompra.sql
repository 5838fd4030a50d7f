-- Ordenes de compra (frmNewOrdencompra) con su detalle e impreso, requerimientos de compra que se pasan a una orden,
-- y las vistas de ventas de los reportes (ventas por producto, reporte general) y de la nota de salida que despacha
-- una venta. Lo que falta ingresar de una orden y despachar de una venta: 12_enlaces_D.sql.
CREATE SCHEMA IF NOT EXISTS compras;

-- Orden de compra: id_proveedor, id_clientefactura (a quien se factura) y los responsables son personas (id como
-- texto); id_dirproveedor e id_direccionfactura, sus direcciones (v_direccion).
CREATE TABLE compras.tbl_ordencotizacompra (
    id_cotizaorden          bigserial PRIMARY KEY,
    id_sucursal             int NOT NULL REFERENCES tbl_sucursal,
    id_comprobante          int NOT NULL REFERENCES tbl_comprobante,
    serie                   varchar(10) NOT NULL,
    numero                  varchar(10) NOT NULL,
    fecha                   timestamp NOT NULL,
    fecha_entrega           timestamp,
    id_proveedor            varchar(20) NOT NULL CHECK (btrim(id_proveedor) <> ''),
    id_dirproveedor         bigint,
    id_clientefactura       varchar(20),
    id_direccionfactura     bigint,
    lugar_entrega           varchar(300) NOT NULL DEFAULT '',
    id_responsablecompra    varchar(20),
    id_solicitoordencompra  varchar(20),
    id_tipoventa            int REFERENCES tbl_tipoventa,
    id_moneda               int NOT NULL REFERENCES tbl_moneda,
    id_tipocambio           int REFERENCES tbl_tipocambio,
    tipo_cambio             numeric(10,3) NOT NULL DEFAULT 1,
    id_operacion            int,
    id_igv                  int REFERENCES tbl_igv,
    imp_bruto               numeric(14,2) NOT NULL DEFAULT 0,
    imp_dscto               numeric(14,2) NOT NULL DEFAULT 0,
    valor_venta             numeric(14,2) NOT NULL DEFAULT 0,
    imp_igv                 numeric(14,2) NOT NULL DEFAULT 0,
    imp_persepcion          numeric(14,2) NOT NULL DEFAULT 0,
    imp_total               numeric(14,2) NOT NULL DEFAULT 0,
    observaciones           varchar(300) NOT NULL DEFAULT '',
    id_estado               int NOT NULL DEFAULT 1 REFERENCES tbl_estado,
    id_usuario              int REFERENCES seguridad.tbl_usuario,
    fecha_registro          timestamp NOT NULL DEFAULT now(),
    UNIQUE (id_sucursal, id_comprobante, serie, numero)
);

-- Lineas: las columnas de la grilla de frmNewOrdencompra; id_unidad es la unidad de venta (id_lista, su lista de
-- precios) y valunidad las unidades de inventario que tiene.
CREATE TABLE compras.tbl_detordencotizacompra (
    id_detcotizaorden  bigserial PRIMARY KEY,
    id_cotizaorden     bigint NOT NULL REFERENCES compras.tbl_ordencotizacompra ON DELETE CASCADE,
    item               int NOT NULL,
    tipo               varchar(20) NOT NULL DEFAULT '',
    id_producto        varchar(20) NOT NULL REFERENCES almacen.tbl_producto,
    descripcion        varchar(300) NOT NULL,
    unidad             varchar(20) NOT NULL DEFAULT '',
    cantidad           numeric(14,4) NOT NULL CHECK (cantidad > 0),
    precio             numeric(14,4) NOT NULL DEFAULT 0,
    porc_dscto         numeric(8,2) NOT NULL DEFAULT 0,
    imp_igv            numeric(14,2) NOT NULL DEFAULT 0,
    subtotal           numeric(14,2) NOT NULL DEFAULT 0,
    importe            numeric(14,2) NOT NULL DEFAULT 0,
    imp_dscto          numeric(14,2) NOT NULL DEFAULT 0,
    imp_bruto          numeric(14,2) NOT NULL DEFAULT 0,
    id_unidad          int,
    id_lista           int,
    porc_igv           numeric(8,2) NOT NULL DEFAULT 0,
    cantidad_edita     numeric(14,4) NOT NULL DEFAULT 0,
    controla_stock     boolean NOT NULL DEFAULT false,
    costo              numeric(14,4) NOT NULL DEFAULT 0,
    id_estado          int NOT NULL DEFAULT 1,
    valunidad          numeric(12,4) NOT NULL DEFAULT 1,
    valmin             numeric(12,4) NOT NULL DEFAULT 1
);

-- Requerimiento de compra de una sucursal (lo que se necesita comprar), con sus lineas en unidades de venta.
CREATE TABLE compras.tbl_requecompra (
    id_requecompra  serial PRIMARY KEY,
    id_sucursal     int NOT NULL REFERENCES tbl_sucursal,
    serie           varchar(10) NOT NULL,
    numero          varchar(10) NOT NULL,
    fecha           timestamp NOT NULL DEFAULT now(),
    id_solicitante  int REFERENCES tbl_persona,
    observacion     varchar(300) NOT NULL DEFAULT '',
    id_estado       int NOT NULL DEFAULT 1 REFERENCES tbl_estado,
    id_usuario      int REFERENCES seguridad.tbl_usuario,
    UNIQUE (id_sucursal, serie, numero)
);

CREATE TABLE compras.tbl_detrequecompra (
    id_detrequecompra  bigserial PRIMARY KEY,
    id_requecompra     int NOT NULL REFERENCES compras.tbl_requecompra ON DELETE CASCADE,
    item               int NOT NULL,
    id_producto        varchar(20) NOT NULL REFERENCES almacen.tbl_producto,
    id_unidadventa     int NOT NULL REFERENCES almacen.tbl_unidadventa,
    cantidad           numeric(14,4) NOT NULL CHECK (cantidad > 0),
    id_estado          int NOT NULL DEFAULT 1
);

-- Ordenes de compra: LogOrdenCompra.V_ORDENCOMPRA (frmListadoOrdenCompras, frmSearchOrdenCompra, y la fila con que
-- se editan en frmNewOrdencompra y se toman en la nota de ingreso).
CREATE VIEW v_ordencompra AS
SELECT o.id_cotizaorden, o.serie || '-' || o.numero AS orden_compra, o.fecha, coalesce(pr.doc_persona, '') AS rucprov,
       coalesce(pr.nombre_razon, '') AS proveedor, coalesce(o.fecha_entrega, o.fecha) AS fecha_entrega, m.simbolo AS moneda, o.imp_total,
       e.descripcion AS estado, o.id_estado, o.id_proveedor, coalesce(o.id_dirproveedor, 0) AS id_dirproveedor,
       coalesce(cl.doc_persona, '') AS doc_cliente, coalesce(cl.nombre_razon, '') AS cliente,
       coalesce(o.id_direccionfactura, 0) AS id_direccionfactura, coalesce(o.id_clientefactura, '') AS id_clientefactura,
       coalesce(re.nombre_razon, '') AS responsable, coalesce(o.id_responsablecompra, '') AS id_responsablecompra,
       coalesce(so.nombre_razon, '') AS solicitado, coalesce(o.id_solicitoordencompra, '') AS id_solicitoordencompra,
       o.imp_bruto, o.imp_dscto, o.valor_venta, o.imp_igv, o.imp_persepcion, o.serie, o.numero, o.lugar_entrega,
       o.id_comprobante, o.id_sucursal, o.tipo_cambio
FROM compras.tbl_ordencotizacompra o
JOIN tbl_moneda m ON m.id_moneda = o.id_moneda
JOIN tbl_estado e ON e.id_estado = o.id_estado
LEFT JOIN tbl_persona pr ON pr.id_persona::text = o.id_proveedor
LEFT JOIN tbl_persona cl ON cl.id_persona::text = o.id_clientefactura
LEFT JOIN tbl_persona re ON re.id_persona::text = o.id_responsablecompra
LEFT JOIN tbl_persona so ON so.id_persona::text = o.id_solicitoordencompra;

-- Lineas de la orden en el orden de la grilla de frmNewOrdencompra (op 2: ya grabada; id_old: su id) y su total en
-- la otra moneda (columna 26).
CREATE VIEW v_detordencompra AS
SELECT d.id_cotizaorden, d.item, d.tipo, d.id_producto, d.descripcion, d.unidad, d.cantidad, d.precio, d.porc_dscto,
       d.imp_igv, d.subtotal, d.importe, '+'::text AS agrega, d.imp_dscto, d.imp_bruto, d.id_unidad, d.id_lista,
       d.porc_igv, d.cantidad_edita, d.controla_stock, d.costo, d.id_estado, d.valunidad, d.valmin, 2 AS op,
       d.id_detcotizaorden AS id_old, coalesce(round(d.importe / nullif(o.tipo_cambio, 0), 2), 0) AS total_cambio
FROM compras.tbl_detordencotizacompra d
JOIN compras.tbl_ordencotizacompra o ON o.id_cotizaorden = d.id_cotizaorden
ORDER BY d.id_cotizaorden, d.item;

-- La orden impresa (plantilla OrdenCompra de su serie) y exportada: cabecera y una linea por fila.
CREATE VIEW v_ordencomprarpt AS
SELECT o.id_cotizaorden, oc.orden_compra, o.fecha, oc.rucprov, oc.proveedor, coalesce(pr.direccion, '') AS direccion_proveedor,
       coalesce(to_char(o.fecha_entrega, 'DD/MM/YYYY'), '') AS fecha_entrega, m.descripcion AS moneda, m.simbolo, o.imp_total,
       o.imp_bruto, o.imp_dscto, o.valor_venta, o.imp_igv, o.imp_persepcion, oc.cliente,
       coalesce(cl.direccion, '') AS direccion_cliente, oc.doc_cliente, o.lugar_entrega, oc.responsable, oc.solicitado,
       coalesce(tv.descripcion, '') AS tipo_venta, o.tipo_cambio, oc.estado, o.observaciones, o.serie, o.numero,
       coalesce(u.usuario, '') AS usuario, o.id_comprobante, o.id_sucursal, c.descripcion AS comprobante, d.item,
       d.id_producto AS codigo, d.descripcion, d.unidad, d.cantidad, d.precio, d.porc_dscto, d.imp_dscto AS dscto_linea, d.subtotal,
       d.importe
FROM compras.tbl_ordencotizacompra o
JOIN v_ordencompra oc ON oc.id_cotizaorden = o.id_cotizaorden
JOIN compras.tbl_detordencotizacompra d ON d.id_cotizaorden = o.id_cotizaorden AND d.id_estado = 1
JOIN tbl_moneda m ON m.id_moneda = o.id_moneda
JOIN tbl_comprobante c ON c.id_comprobante = o.id_comprobante
LEFT JOIN tbl_tipoventa tv ON tv.id_tipoventa = o.id_tipoventa
LEFT JOIN seguridad.tbl_usuario u ON u.id_usuario = o.id_usuario
LEFT JOIN tbl_persona pr ON pr.id_persona::text = o.id_proveedor
LEFT JOIN tbl_persona cl ON cl.id_persona::text = o.id_clientefactura
ORDER BY o.id_cotizaorden, d.item;

-- Requerimientos para elegir (frmSearchRequerimientocompra).
CREATE VIEW v_requecompra AS
SELECT r.id_requecompra, r.serie || '-' || r.numero AS requerimiento, r.fecha, coalesce(p.nombre_razon, '') AS solicitante,
       r.observacion, r.id_estado, r.id_sucursal
FROM compras.tbl_requecompra r
LEFT JOIN tbl_persona p ON p.id_persona = r.id_solicitante;

-- Lineas de los requerimientos tal como frmNewOrdencompra las pone en su grilla (columnas 1-4, y 7, 8, 10, 12, 13,
-- 14 en importe bruto, unidad, minimo, cantidad a editar, estado y unidades de inventario).
CREATE VIEW v_detrequeproduccion AS
SELECT d.id_requecompra, d.id_producto, p.nombrecompleto AS producto, u.abreviatura AS unidad, d.cantidad, d.item,
       d.id_detrequecompra, 0::numeric AS imp_bruto, d.id_unidadventa AS id_unidad, uv.id_unimed, uv.val_minimo_venta AS valmin,
       p.controla_stock, 0::numeric AS cantidad_edita, d.id_estado, uv.valunidad
FROM compras.tbl_detrequecompra d
JOIN almacen.tbl_producto p ON p.id_producto = d.id_producto
JOIN almacen.tbl_unidadventa uv ON uv.id_unidadventa = d.id_unidadventa
JOIN almacen.tbl_unimed u ON u.id_unimed = uv.id_unimed
WHERE d.id_estado = 1
ORDER BY d.id_requecompra, d.item;

-- Cabecera de una venta para la nota de salida que la despacha (frmNotaSalida: documento 2, con el tipo corto que
-- compara con el de la referencia, cliente 6, direccion 7,
-- documento y nombre del cliente 9 y 10, sucursal 16, moneda 22, importe bruto 26, operacion 33, tipo de cambio 34-35,
-- glosa 36) y para elegirla (frmListarVentasPendientesDespacho).
CREATE VIEW v_listar_cabecera_facturacion AS
SELECT f.id_facturacion, f.id_comprobante, c.descripcion_corta || ' ' || f.serie_facturacion || '-' || f.numdoc_facturacion AS documento,
       f.serie_facturacion, f.numdoc_facturacion, to_char(f.fecha_venta, 'DD/MM/YYYY') AS fecha, f.id_cliente,
       coalesce(f.id_direccion, 0) AS id_direccion, coalesce(nullif(f.direccion_cliente, ''), p.direccion, '') AS direccion,
       coalesce(nullif(f.dni_cliente, ''), p.doc_persona, '') AS doc_cliente,
       coalesce(nullif(f.nomape_cliente, ''), p.nombre_razon, '') AS cliente, c.descripcion AS comprobante, f.id_tipoventa,
       tv.descripcion AS tipo_venta, coalesce(f.id_vendedor, '') AS id_vendedor, coalesce(ve.nombre_razon, '') AS vendedor,
       f.id_sucursal, f.id_empresa, f.id_usuario, coalesce(u.usuario, '') AS usuario, f.id_estado, e.descripcion AS estado,
       f.id_moneda, m.codigo_iso AS moneda, m.simbolo, f.id_igv, f.imp_bruto, f.imp_dscto, f.valor_venta, f.imp_igv,
       f.imp_percepcion, f.imp_total, coalesce(to_char(f.fecha_vencimiento, 'DD/MM/YYYY'), '') AS fecha_vencimiento,
       coalesce(f.id_operacion, 1) AS id_operacion, coalesce(f.id_tipocambio, 1) AS id_tipocambio,
       coalesce(tc.venta, 1) AS tipo_cambio,
       'DESPACHO DE ' || c.abreviatura || ' ' || f.serie_facturacion || '-' || f.numdoc_facturacion AS glosa,
       f.fecha_venta, f.pendiente_despacho
FROM ventas.tbl_facturacion f
JOIN tbl_comprobante c ON c.id_comprobante = f.id_comprobante
JOIN tbl_moneda m ON m.id_moneda = f.id_moneda
JOIN tbl_tipoventa tv ON tv.id_tipoventa = f.id_tipoventa
JOIN tbl_estado e ON e.id_estado = f.id_estado
LEFT JOIN tbl_tipocambio tc ON tc.id_tipocambio = f.id_tipocambio
LEFT JOIN tbl_persona p ON p.id_persona::text = f.id_cliente
LEFT JOIN tbl_persona ve ON ve.id_persona::text = f.id_vendedor
LEFT JOIN seguridad.tbl_usuario u ON u.id_usuario = f.id_usuario;

-- Reporte general de ventas (ReporteVentas): un comprobante por fila, importes como en el registro de ventas (notas de
-- credito en negativo, anulados en cero). Al contado lo abonado es el importe; al credito, el saldo.
CREATE VIEW v_reporteventas AS
SELECT rv.id_facturacion, rv.fecha, rv.tipo_documento || ' ' || rv.documento AS documento, rv.moneda, rv.id_sucursal,
       rv.id_empresa, rv.id_comprobante, rv.nro_serie, rv.nro_comprobante, rv.doc_cliente, rv.cliente, rv.id_tipoventa,
       rv.tipo_venta, rv.fecha_emision AS fecha_venta, rv.fecha_vencimiento, rv.id_moneda, rv.tipo_cambio, rv.imp_bruto,
       rv.imp_dscto, rv.base_imponible, rv.imp_igv, rv.imp_percepcion, rv.id_estado, rv.estado,
       coalesce(ve.nombre_razon, '') AS vendedor, rv.id_vendedor, f.id_usuario, rv.usuario, rv.id_cliente, rv.imp_total,
       rv.imp_neto, rv.imp_redondeo, f.pendiente_despacho, f.orden_compra, f.medio_pago, f.banco, f.nro_operacion,
       rv.cod_comprobante, rv.periodo, rv.ref_tipo, rv.ref_serie, rv.ref_numero, rv.ref_fecha, rv.direccion,
       coalesce(zs.distrito, '') AS distrito,
       CASE WHEN rv.id_tipoventa = 2 THEN 0 ELSE rv.imp_total END AS abono,
       CASE WHEN rv.id_tipoventa = 2 THEN rv.imp_total ELSE 0 END AS saldo
FROM v_registroventas rv
JOIN ventas.tbl_facturacion f ON f.id_facturacion = rv.id_facturacion AND f.id_sucursal = rv.id_sucursal
LEFT JOIN tbl_persona p ON p.id_persona::text = rv.id_cliente
LEFT JOIN v_zona_sector zs ON zs.id_sector = p.id_sector
LEFT JOIN tbl_persona ve ON ve.id_persona::text = rv.id_vendedor;

-- Ventas por producto (frmVentasXporducto): una linea de comprobante por fila; cantidades e importes en negativo en
-- las notas de credito y en cero en los anulados. fecha_venta es el dia (las pantallas la comparan con dias).
CREATE VIEW v_ventasxproducto AS
SELECT f.id_facturacion, f.id_sucursal, f.id_empresa, f.id_comprobante, f.serie_facturacion, f.numdoc_facturacion,
       coalesce(nullif(f.dni_cliente, ''), p.doc_persona, '') AS nro_documento,
       coalesce(nullif(f.nomape_cliente, ''), p.nombre_razon, '') AS cliente,
       coalesce(nullif(f.direccion_cliente, ''), p.direccion, '') AS direccion, to_char(f.fecha_venta, 'DD/MM/YYYY') AS fecha,
       c.abreviatura || ' ' || f.serie_facturacion || '-' || f.numdoc_facturacion AS documento, f.id_cliente, d.item,
       d.id_producto, d.cantidad * k.factor AS cantidad, d.precio, d.descripcion AS producto, d.importe * k.factor AS importe,
       coalesce(um.abreviatura, '') AS unidad, m.simbolo AS moneda, d.subtotal * k.factor AS subtotal,
       d.imp_igv * k.factor AS imp_igv, d.imp_dscto * k.factor AS imp_dscto, d.porc_dscto, f.id_estado, e.descripcion AS estado,
       f.id_moneda, coalesce(tc.venta, 1) AS tipo_cambio, f.id_tipoventa, d.id_almacen, coalesce(a.descripcion, '') AS almacen,
       d.id_unidadventa, coalesce(f.id_vendedor, '') AS id_vendedor, f.id_usuario, pr.id_familia, fa.descripcion_larga AS familia,
       ma.descripcion_larga AS marca, f.fecha_venta::date AS fecha_venta, d.id_detfacturacion, tv.descripcion AS tipo_venta,
       coalesce(ub.distrito, '') AS distrito, to_char(f.fecha_venta, 'DD/MM/YYYY') AS fecha_dia,
       coalesce(ve.nombre_razon, '') AS vendedor, pr.codigo, coalesce(z.descripcion, '') AS zona,
       coalesce(s.descripcion, '') AS sector
FROM ventas.tbl_detfacturacion d
JOIN ventas.tbl_facturacion f ON f.id_facturacion = d.id_facturacion AND f.id_sucursal = d.id_sucursal
JOIN tbl_comprobante c ON c.id_comprobante = f.id_comprobante
JOIN tbl_moneda m ON m.id_moneda = f.id_moneda
JOIN tbl_tipoventa tv ON tv.id_tipoventa = f.id_tipoventa
JOIN tbl_estado e ON e.id_estado = f.id_estado
JOIN almacen.tbl_producto pr ON pr.id_producto = d.id_producto
JOIN almacen.tbl_familia fa ON fa.id_familia = pr.id_familia
JOIN almacen.tbl_marca ma ON ma.id_marca = pr.id_marca
LEFT JOIN almacen.tbl_unimed um ON um.id_unimed = coalesce(d.id_unimed, pr.id_unimed)
LEFT JOIN almacen.tbl_almacen a ON a.id_almacen = d.id_almacen
LEFT JOIN tbl_tipocambio tc ON tc.id_tipocambio = f.id_tipocambio
LEFT JOIN tbl_persona p ON p.id_persona::text = f.id_cliente
LEFT JOIN tbl_sector s ON s.id_sector = p.id_sector
LEFT JOIN tbl_zona z ON z.id_zona = s.id_zona
LEFT JOIN tbl_ubigeo ub ON ub.id_ubigeo = s.id_distrito
LEFT JOIN tbl_persona ve ON ve.id_persona::text = f.id_vendedor
CROSS JOIN LATERAL (SELECT CASE WHEN f.id_estado <> 1 THEN 0 WHEN c.codigo_sunat = '07' THEN -1 ELSE 1 END AS factor) k
ORDER BY f.fecha_venta, f.serie_facturacion, f.numdoc_facturacion, d.item;

-- El impreso VentasxProducto lee las mismas filas.
CREATE VIEW v_ventasxproducto_r AS SELECT * FROM v_ventasxproducto;

-- Un requerimiento de compra, y una venta al contado pendiente de despacho, para empezar.
INSERT INTO compras.tbl_requecompra (id_sucursal, serie, numero, id_solicitante, observacion, id_usuario)
VALUES (1, '0001', '0000001', 1, 'REPOSICION DE STOCK', 1);
INSERT INTO compras.tbl_detrequecompra (id_requecompra, item, id_producto, id_unidadventa, cantidad)
SELECT r.id_requecompra, row_number() OVER (ORDER BY uv.id_producto), uv.id_producto, uv.id_unidadventa, q.cantidad
FROM (VALUES ('000001', 20), ('000002', 10)) AS q (id_producto, cantidad)
JOIN almacen.tbl_unidadventa uv ON uv.id_producto = q.id_producto AND uv.unidad_inventario
JOIN compras.tbl_requecompra r ON r.serie = '0001' AND r.numero = '0000001';

INSERT INTO ventas.tbl_facturacion (id_sucursal, id_empresa, id_comprobante, serie_facturacion, numdoc_facturacion,
    fecha_venta, id_cliente, id_moneda, id_tipocambio, id_tipoventa, id_operacion, id_igv, imp_bruto, valor_venta, imp_igv,
    imp_neto, imp_total, id_vendedor, id_usuario, pendiente_despacho)
SELECT 1, 1, 1, 'F001', '00000001', current_date + time '09:00', p.id_persona::text, 1, 1, 1, 1, 1, 543.00, 460.17, 82.83,
       543.00, 543.00, '1', 1, true
FROM tbl_persona p WHERE p.doc_persona = '20512345678';
INSERT INTO ventas.tbl_detfacturacion (id_facturacion, id_sucursal, item, id_producto, descripcion, id_almacen,
    id_unidadventa, id_unimed, id_lista, cantidad, precio, subtotal, porc_igv, imp_igv, importe)
SELECT f.id_facturacion, 1, l.item, l.id_producto, pr.nombrecompleto, 1, uv.id_unidadventa, uv.id_unimed, uv.id_unidadventa,
       l.cantidad, l.precio, round(l.cantidad * l.precio / 1.18, 2), 18, l.cantidad * l.precio - round(l.cantidad * l.precio / 1.18, 2),
       l.cantidad * l.precio
FROM ventas.tbl_facturacion f
CROSS JOIN (VALUES (1, '000001', 10, 4.50), (2, '000003', 2, 249.00)) AS l (item, id_producto, cantidad, precio)
JOIN almacen.tbl_producto pr ON pr.id_producto = l.id_producto
JOIN almacen.tbl_unidadventa uv ON uv.id_producto = l.id_producto AND uv.unidad_inventario
WHERE f.serie_facturacion = 'F001' AND f.numdoc_facturacion = '00000001';
UPDATE tbl_series SET numero = 1 WHERE id_comprobante = 1 AND serie = 'F001';

-- Opciones del menu de la ventana principal, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES (2, 'Ventas por producto'), (3, 'Reporte general de ventas')) AS o (orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = 'Reportes/Ventas';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Reportes/Ventas' AND i.descripcion IN ('Ventas por producto', 'Reporte general de ventas');
