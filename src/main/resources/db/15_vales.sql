-- Vales de consumo (combustible): cabecera y lineas que graba LogValeConsumo desde frmIngVales y frmIngValesVarios,
-- su comprobante VLC con la serie 0001 (operacion 31), los catalogos de sus combos y sus opciones del menu.

-- Comprobantes y monedas de los combos: LogCommon.v_comprobante y v_moneda (valor en la columna 0, texto en la 2;
-- los combos eligen la primera fila: la moneda predeterminada).
CREATE VIEW v_comprobante AS
SELECT c.id_comprobante, c.descripcion_corta, c.descripcion, c.abreviatura, c.codigo_sunat, c.id_estado
FROM tbl_comprobante c;

CREATE VIEW v_moneda AS
SELECT m.id_moneda, m.simbolo, m.descripcion, m.codigo_iso, m.predeterminado, m.id_estado
FROM tbl_moneda m
ORDER BY m.predeterminado DESC, m.id_moneda;

-- Tipo de cambio activo y predeterminado: LogCommon.V_TIPOCAMBIO (id, compra, ...).
ALTER TABLE tbl_tipocambio
    ADD COLUMN id_estado int NOT NULL DEFAULT 1,
    ADD COLUMN predeterminado boolean NOT NULL DEFAULT true;
CREATE OR REPLACE VIEW v_tipocambio AS
SELECT t.id_tipocambio, t.compra, t.venta, t.fecha, t.id_estado, t.predeterminado FROM tbl_tipocambio t;

INSERT INTO tbl_comprobante (id_comprobante, descripcion, abreviatura, codigo_sunat, descripcion_corta)
SELECT 45, 'VALE DE CONSUMO', 'VLC', '00', 'VLC'
WHERE NOT EXISTS (SELECT 1 FROM tbl_comprobante c WHERE c.descripcion_corta = 'VLC');
INSERT INTO tbl_series (id_empresa, id_sucursal, id_comprobante, serie, id_tranzaccion)
SELECT 1, 1, c.id_comprobante, '0001', 31 FROM tbl_comprobante c
WHERE c.descripcion_corta = 'VLC'
  AND NOT EXISTS (SELECT 1 FROM tbl_series s WHERE s.id_comprobante = c.id_comprobante AND s.serie = '0001');

-- imp_pendiente: lo que falta facturar del vale.
CREATE TABLE ventas.tbl_valesconsumo (
    id_vale              serial PRIMARY KEY,
    id_sucursal          int NOT NULL REFERENCES tbl_sucursal,
    id_comprobante       int NOT NULL REFERENCES tbl_comprobante,
    serie_vale           varchar(10) NOT NULL,
    nro_vale             varchar(10) NOT NULL,
    fec_emision          timestamp NOT NULL,
    fec_vencimiento      timestamp,
    id_cliente           int NOT NULL REFERENCES tbl_persona,
    id_direccion         int,
    id_clientefactura    int NOT NULL REFERENCES tbl_persona,
    id_direccionfactura  int,
    id_moneda            int NOT NULL REFERENCES tbl_moneda,
    concepto             varchar(200) NOT NULL,
    vehiculo             varchar(50) NOT NULL DEFAULT '',
    placa                varchar(50) NOT NULL DEFAULT '',
    conductor            varchar(50) NOT NULL DEFAULT '',
    kilometraje          varchar(20) NOT NULL DEFAULT '',
    id_vendedor          int NOT NULL REFERENCES tbl_persona,
    imp_vale             numeric(14,2) NOT NULL,
    imp_pendiente        numeric(14,2) NOT NULL,
    id_estado            int NOT NULL DEFAULT 1 REFERENCES tbl_estado,
    id_usuario           int,
    fecha_registro       timestamp NOT NULL DEFAULT now(),
    UNIQUE (id_sucursal, id_comprobante, serie_vale, nro_vale)
);

-- lista: la lista de precios (1-3) de la linea; id_listaprecio, la unidad de venta de v_precios.
CREATE TABLE ventas.tbl_detvalesconsumo (
    id_detvale      serial PRIMARY KEY,
    id_vale         int NOT NULL REFERENCES ventas.tbl_valesconsumo ON DELETE CASCADE,
    item            int NOT NULL,
    id_producto     varchar(20) NOT NULL REFERENCES almacen.tbl_producto,
    id_unidadventa  int NOT NULL DEFAULT 0,
    cantidad        numeric(14,4) NOT NULL,
    lista           int NOT NULL DEFAULT 1,
    precio          numeric(14,4) NOT NULL,
    imp_dscto       numeric(14,2) NOT NULL DEFAULT 0,
    imp_total       numeric(14,2) NOT NULL,
    id_listaprecio  int NOT NULL DEFAULT 0,
    id_estado       int NOT NULL DEFAULT 1
);

-- Lineas de un vale en el orden de la grilla de frmIngVales (item, producto, unidad, cantidad, lista, precio,
-- descuento, total, unidad de venta, lista de precio, estado); luego los filtros.
CREATE VIEW v_detvalesconsumo AS
SELECT d.item, d.id_producto, p.nombrecompleto AS producto, coalesce(u.abreviatura, 'Uni/Med') AS unidad, d.cantidad,
       d.lista, d.precio, d.imp_dscto, d.imp_total, d.id_unidadventa, d.id_listaprecio, d.id_estado, d.id_vale,
       v.id_sucursal AS id_sucrusal_vale
FROM ventas.tbl_detvalesconsumo d
JOIN ventas.tbl_valesconsumo v ON v.id_vale = d.id_vale
JOIN almacen.tbl_producto p ON p.id_producto = d.id_producto
LEFT JOIN almacen.tbl_unidadventa uv ON uv.id_unidadventa = d.id_unidadventa
LEFT JOIN almacen.tbl_unimed u ON u.id_unimed = uv.id_unimed;

-- Vale en el orden de la fila que recibe frmIngVales para editarlo (la opcion "Editar vale" la busca por
-- serie-numero): 0 id, 2 concepto, 4 importe, 5 direccion, 6 moneda, 7 numero, 10 documento del cliente,
-- 12 autorizado, 13-15 vehiculo, placa y conductor, 16 sucursal, 17 serie, 18 comprobante, 19 estado,
-- 21 kilometraje, 22 emision, 27-30 cliente a facturar (id, direccion, documento y nombre).
CREATE VIEW v_valesconsumo AS
SELECT v.id_vale, v.serie_vale || '-' || v.nro_vale AS documento, v.concepto, c.nombre_razon AS cliente, v.imp_vale,
       coalesce(v.id_direccion, 0) AS id_direccion, v.id_moneda, v.nro_vale, m.simbolo AS moneda, v.imp_pendiente,
       c.doc_persona, v.id_cliente, v.id_vendedor::text AS id_vendedor, v.vehiculo, v.placa, v.conductor, v.id_sucursal,
       v.serie_vale, v.id_comprobante, v.id_estado, e.descripcion AS estado, v.kilometraje, v.fec_emision,
       coalesce(a.nombre_razon, '') AS autorizado, v.id_usuario, v.fecha_registro, v.fec_vencimiento,
       v.id_clientefactura::text AS id_clientefactura, coalesce(v.id_direccionfactura, 0) AS id_direccionfactura,
       f.doc_persona AS doc_clientefactura, f.nombre_razon AS clientefactura
FROM ventas.tbl_valesconsumo v
JOIN tbl_persona c ON c.id_persona = v.id_cliente
JOIN tbl_persona f ON f.id_persona = v.id_clientefactura
LEFT JOIN tbl_persona a ON a.id_persona = v.id_vendedor
JOIN tbl_moneda m ON m.id_moneda = v.id_moneda
JOIN tbl_estado e ON e.id_estado = v.id_estado;

-- Opciones del menu de la ventana principal, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES (20, 'Vales'), (21, 'Vales varios'), (22, 'Editar vale')) AS o (orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = 'Ventas';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Ventas' AND i.descripcion IN ('Vales', 'Vales varios', 'Editar vale');
