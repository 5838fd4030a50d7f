-- Ventas: datos de los clientes, comprobantes de venta con su detalle, lineas de credito,
-- comisiones de venta, y el registro de ventas (grilla, impreso, libro Excel y PLE de SUNAT).

-- Clientes: las personas con cliente_proveedor (04_empresas.sql) y sus datos de percepcion.
ALTER TABLE tbl_persona
    ADD COLUMN IF NOT EXISTS agente_perceptor boolean NOT NULL DEFAULT false,
    ADD COLUMN IF NOT EXISTS porcent_percepcion numeric(5,2) NOT NULL DEFAULT 0;

CREATE SCHEMA ventas;

-- Comprobante de venta (factura, boleta, nota de credito o debito). id_cliente es el id_persona como texto;
-- dni/nomape/direccion_cliente, los datos del cliente como se imprimieron. Una nota de credito o debito
-- apunta al comprobante que modifica (id_facturacion_ref, id_sucursal_ref).
CREATE SEQUENCE ventas.seq_facturacion;
CREATE TABLE ventas.tbl_facturacion (
    id_facturacion       bigint NOT NULL DEFAULT nextval('ventas.seq_facturacion'),
    id_sucursal          int NOT NULL REFERENCES tbl_sucursal,
    id_empresa           int NOT NULL REFERENCES tbl_empresa,
    id_comprobante       int NOT NULL REFERENCES tbl_comprobante,
    serie_facturacion    varchar(4) NOT NULL,
    numdoc_facturacion   varchar(8) NOT NULL,
    tipo_documento       char(1),
    fecha_venta          timestamp NOT NULL DEFAULT now(),
    fecha_vencimiento    date,
    id_cliente           varchar(20) NOT NULL,
    id_direccion         bigint,
    dni_cliente          varchar(15),
    nomape_cliente       varchar(200),
    direccion_cliente    varchar(300),
    id_moneda            int NOT NULL REFERENCES tbl_moneda,
    id_tipocambio        int REFERENCES tbl_tipocambio,
    id_tipoventa         int NOT NULL REFERENCES tbl_tipoventa,
    id_operacion         int,
    id_tranzaccion       varchar(5),
    id_igv               int REFERENCES tbl_igv,
    imp_bruto            numeric(14,2) NOT NULL DEFAULT 0,
    imp_dscto            numeric(14,2) NOT NULL DEFAULT 0,
    valor_venta          numeric(14,2) NOT NULL DEFAULT 0,
    imp_igv              numeric(14,2) NOT NULL DEFAULT 0,
    tasa_persepcion      numeric(6,2) NOT NULL DEFAULT 0,
    imp_percepcion       numeric(14,2) NOT NULL DEFAULT 0,
    imp_redondeo         numeric(14,2) NOT NULL DEFAULT 0,
    imp_neto             numeric(14,2) NOT NULL DEFAULT 0,
    imp_total            numeric(14,2) NOT NULL DEFAULT 0,
    id_vendedor          varchar(20),
    id_usuario           int REFERENCES seguridad.tbl_usuario,
    id_estado            int NOT NULL DEFAULT 1 REFERENCES tbl_estado,
    pendiente            boolean NOT NULL DEFAULT false,
    pendiente_despacho   boolean NOT NULL DEFAULT false,
    id_cotizapreventa    bigint,
    id_sucursalpreventa  int,
    id_pedido            bigint,
    id_ordenproduccion   bigint,
    id_facturacion_ref   bigint,
    id_sucursal_ref      int,
    orden_compra         varchar(30) NOT NULL DEFAULT '',
    medio_pago           varchar(60) NOT NULL DEFAULT '',
    banco                varchar(60) NOT NULL DEFAULT '',
    nro_operacion        varchar(30) NOT NULL DEFAULT '',
    status               varchar(20),
    code                 varchar(10),
    message              text,
    digestvalue          varchar(200),
    signaturevalue       text,
    tiket                varchar(60),
    PRIMARY KEY (id_facturacion, id_sucursal),
    UNIQUE (id_empresa, id_comprobante, serie_facturacion, numdoc_facturacion),
    FOREIGN KEY (id_facturacion_ref, id_sucursal_ref) REFERENCES ventas.tbl_facturacion
);

-- Lineas del comprobante: subtotal es el valor de venta (sin IGV), importe el total de la linea.
CREATE TABLE ventas.tbl_detfacturacion (
    id_detfacturacion  bigserial PRIMARY KEY,
    id_facturacion     bigint NOT NULL,
    id_sucursal        int NOT NULL,
    item               int NOT NULL,
    id_producto        varchar(20) NOT NULL REFERENCES almacen.tbl_producto,
    descripcion        varchar(300) NOT NULL,
    id_almacen         int REFERENCES almacen.tbl_almacen,
    id_unidadventa     int REFERENCES almacen.tbl_unidadventa,
    id_unimed          int REFERENCES almacen.tbl_unimed,
    id_lista           int,
    cantidad           numeric(14,4) NOT NULL,
    precio             numeric(14,4) NOT NULL,
    porc_dscto         numeric(6,2) NOT NULL DEFAULT 0,
    imp_dscto          numeric(14,2) NOT NULL DEFAULT 0,
    subtotal           numeric(14,2) NOT NULL,
    porc_igv           numeric(5,2) NOT NULL DEFAULT 0,
    imp_igv            numeric(14,2) NOT NULL DEFAULT 0,
    porc_percepcion    numeric(5,2) NOT NULL DEFAULT 0,
    imp_percepcion     numeric(14,2) NOT NULL DEFAULT 0,
    importe            numeric(14,2) NOT NULL,
    ancho              numeric(10,3),
    largo              numeric(10,3),
    id_estado          int NOT NULL DEFAULT 1 REFERENCES tbl_estado,
    FOREIGN KEY (id_facturacion, id_sucursal) REFERENCES ventas.tbl_facturacion
);

-- Linea de credito de un cliente: limite en una moneda; fec_aprobacion la pone un usuario que puede aprobar.
CREATE TABLE ventas.tbl_lineacredito (
    id_linea            bigserial PRIMARY KEY,
    id_sucursal         int NOT NULL REFERENCES tbl_sucursal,
    id_cliente          varchar(20) NOT NULL,
    limite_linea        numeric(14,2) NOT NULL CHECK (limite_linea >= 0),
    imp_ampliacion      numeric(14,2) NOT NULL DEFAULT 0,
    fec_aprobacion      timestamp,
    id_usuario_aprueba  int REFERENCES seguridad.tbl_usuario,
    id_moneda           int NOT NULL REFERENCES tbl_moneda,
    id_usuario          int NOT NULL REFERENCES seguridad.tbl_usuario,
    fecha_registro      timestamp NOT NULL DEFAULT now(),
    id_estado           int NOT NULL DEFAULT 1 REFERENCES tbl_estado
);

-- Regla de comision de venta: porcentaje por tipo de venta, vigente entre dos fechas, para ventas
-- cuyo importe esta entre imp_desde e imp_hasta.
CREATE TABLE ventas.tbl_tipocomision (
    id_tipocomision  serial PRIMARY KEY,
    id_empresa       int NOT NULL REFERENCES tbl_empresa,
    descripcion      varchar(200) NOT NULL,
    porcentaje       numeric(6,2) NOT NULL,
    fecha_inicio     date NOT NULL,
    fecha_fin        date NOT NULL,
    id_tipoventa     int NOT NULL REFERENCES tbl_tipoventa,
    imp_desde        numeric(14,2) NOT NULL DEFAULT 0,
    imp_hasta        numeric(14,2) NOT NULL DEFAULT 0,
    id_estado        int NOT NULL DEFAULT 1 REFERENCES tbl_estado,
    id_usuario       int REFERENCES seguridad.tbl_usuario,
    fecha_registro   timestamp NOT NULL DEFAULT now()
);

-- Ventas al credito vigentes de cada cliente y moneda (lo que usa de su linea).
CREATE VIEW v_credito_utilizado AS
SELECT f.id_empresa, f.id_cliente, f.id_moneda, sum(f.imp_total) AS imp_utilizado
FROM ventas.tbl_facturacion f
WHERE f.id_tipoventa = 2 AND f.id_estado = 1
GROUP BY f.id_empresa, f.id_cliente, f.id_moneda;

-- Clientes: LogCliente.V_CLIENTE (id en la columna 0, nombre en la 1, documento en la 3).
CREATE VIEW v_cliente AS
SELECT p.id_persona::text AS id_cliente, p.nombre_razon AS cliente, coalesce(p.razon_comercial, '') AS razon_comercial,
       p.doc_persona, coalesce(p.direccion, '') AS direccion, p.id_empresa, p.id_estado, p.agente_perceptor,
       p.porcent_percepcion, p.no_apto,
       coalesce((SELECT sum(cu.imp_utilizado) FROM v_credito_utilizado cu
                 WHERE cu.id_cliente = p.id_persona::text AND cu.id_empresa = p.id_empresa), 0) AS saldo_credito
FROM tbl_persona p
WHERE p.cliente_proveedor;

-- Lineas de credito: LLineaCredito.V_LINEACREDITO.
CREATE VIEW v_lineacredito AS
SELECT l.id_linea, l.id_sucursal, l.limite_linea, l.fec_aprobacion, l.id_cliente, l.id_moneda,
       m.descripcion AS moneda, p.nombre_razon AS cliente, l.imp_ampliacion, l.id_usuario, l.fecha_registro,
       l.id_estado, e.descripcion AS estado, coalesce(cu.imp_utilizado, 0) AS imp_utilizado
FROM ventas.tbl_lineacredito l
JOIN tbl_sucursal s ON s.id_sucursal = l.id_sucursal
JOIN tbl_moneda m ON m.id_moneda = l.id_moneda
JOIN tbl_estado e ON e.id_estado = l.id_estado
LEFT JOIN tbl_persona p ON p.id_persona::text = l.id_cliente
LEFT JOIN v_credito_utilizado cu ON cu.id_cliente = l.id_cliente AND cu.id_moneda = l.id_moneda
     AND cu.id_empresa = s.id_empresa;

-- Registro de ventas: un comprobante por fila. Los importes van en la moneda del comprobante, en negativo
-- las notas de credito y en cero los anulados. Las columnas estan en el orden en que las leen las pantallas.
CREATE VIEW v_registroventas AS
SELECT to_char(f.fecha_venta, 'DD/MM/YYYY') AS fecha, c.codigo_sunat AS cod_comprobante,
       c.abreviatura AS tipo_documento, f.serie_facturacion AS nro_serie, f.numdoc_facturacion AS nro_comprobante,
       CASE length(d.doc) WHEN 11 THEN '6' WHEN 8 THEN '1' ELSE '0' END AS tipo_doc_identidad,
       d.doc AS doc_cliente, d.nombre AS cliente,
       CASE WHEN f.imp_igv = 0 THEN f.valor_venta ELSE 0 END * k.factor AS imp_inafecto,
       CASE WHEN f.imp_igv <> 0 THEN f.valor_venta ELSE 0 END * k.factor AS imp_afecto,
       f.imp_igv * k.factor AS igv,
       f.id_facturacion, f.id_sucursal, f.id_empresa, f.id_cliente, f.fecha_venta AS fecha_emision,
       coalesce(nullif(f.direccion_cliente, ''), p.direccion, '') AS direccion, f.id_moneda, f.id_tipoventa,
       f.valor_venta * k.factor AS base_imponible, f.imp_igv * k.factor AS imp_igv, m.codigo_iso AS moneda,
       tv.descripcion AS tipo_venta,
       CASE WHEN m.codigo_iso = 'PEN' THEN 1 ELSE coalesce(tc.venta, 1) END AS tipo_cambio, f.id_comprobante,
       f.serie_facturacion || '-' || f.numdoc_facturacion AS documento,
       coalesce(to_char(f.fecha_vencimiento, 'DD/MM/YYYY'), '') AS fecha_vencimiento, coalesce(u.usuario, '') AS usuario,
       coalesce(f.id_vendedor, '') AS id_vendedor, e.descripcion AS estado, f.id_estado,
       f.imp_dscto * k.factor AS imp_dscto, f.imp_percepcion * k.factor AS imp_percepcion,
       f.imp_total * k.factor AS imp_total, to_char(f.fecha_venta, 'YYYYMM') AS periodo,
       to_char(f.fecha_venta, 'DD/MM/YYYY') AS fecha_dia,
       rc.codigo_sunat AS ref_tipo, r.serie_facturacion AS ref_serie, r.numdoc_facturacion AS ref_numero,
       to_char(r.fecha_venta, 'DD/MM/YYYY') AS ref_fecha,
       f.imp_bruto * k.factor AS imp_bruto, f.imp_neto * k.factor AS imp_neto, f.imp_redondeo * k.factor AS imp_redondeo
FROM ventas.tbl_facturacion f
JOIN tbl_comprobante c ON c.id_comprobante = f.id_comprobante
JOIN tbl_moneda m ON m.id_moneda = f.id_moneda
JOIN tbl_tipoventa tv ON tv.id_tipoventa = f.id_tipoventa
JOIN tbl_estado e ON e.id_estado = f.id_estado
LEFT JOIN tbl_tipocambio tc ON tc.id_tipocambio = f.id_tipocambio
LEFT JOIN seguridad.tbl_usuario u ON u.id_usuario = f.id_usuario
LEFT JOIN tbl_persona p ON p.id_persona::text = f.id_cliente
LEFT JOIN ventas.tbl_facturacion r ON r.id_facturacion = f.id_facturacion_ref AND r.id_sucursal = f.id_sucursal_ref
LEFT JOIN tbl_comprobante rc ON rc.id_comprobante = r.id_comprobante
CROSS JOIN LATERAL (SELECT CASE WHEN f.id_estado <> 1 THEN 0 WHEN c.codigo_sunat = '07' THEN -1 ELSE 1 END AS factor) k
CROSS JOIN LATERAL (SELECT coalesce(nullif(f.dni_cliente, ''), p.doc_persona, '') AS doc,
                           coalesce(nullif(f.nomape_cliente, ''), p.nombre_razon, '') AS nombre) d
ORDER BY f.fecha_venta::date, c.codigo_sunat, f.serie_facturacion, f.numdoc_facturacion;

-- La grilla del registro y su impreso (PlantillaRegistroventas) leen las mismas filas.
CREATE VIEW v_registroventas_grid AS SELECT * FROM v_registroventas;
CREATE VIEW v_registroventas_r AS SELECT * FROM v_registroventas;

-- Libro detallado: ademas, orden de compra, medio de pago, banco, numero de operacion y productos vendidos.
CREATE VIEW v_registroventas_detallado AS
SELECT rv.*, f.orden_compra, f.medio_pago, f.banco, f.nro_operacion,
       coalesce((SELECT string_agg(df.descripcion, ', ' ORDER BY df.item) FROM ventas.tbl_detfacturacion df
                 WHERE df.id_facturacion = f.id_facturacion AND df.id_sucursal = f.id_sucursal), '') AS producto
FROM v_registroventas rv
JOIN ventas.tbl_facturacion f ON f.id_facturacion = rv.id_facturacion AND f.id_sucursal = rv.id_sucursal;

-- Libro electronico (PLE) 14.1, registro de ventas: una linea por comprobante en la columna 0.
CREATE VIEW v__registroventas__ple AS
SELECT rv.periodo || '00' || '|' || rv.id_facturacion || '|M' || rv.id_facturacion || '|' || rv.fecha || '|'
       || coalesce(nullif(rv.fecha_vencimiento, ''), '01/01/0001') || '|' || rv.cod_comprobante || '|' || rv.nro_serie
       || '|' || rv.nro_comprobante || '||' || rv.tipo_doc_identidad || '|' || rv.doc_cliente || '|'
       || CASE WHEN rv.id_estado = 1 THEN rv.cliente ELSE 'ANULADO' END || '|0.00|' || a.afecto || '|0.00|' || a.igv
       || '|0.00|' || a.inafecto || '|0.00|0.00|0.00|0.00|0.00|0.00|' || a.total || '|' || rv.moneda || '|'
       || to_char(rv.tipo_cambio, 'FM0.000') || '|' || coalesce(rv.ref_fecha, '01/01/0001') || '|'
       || coalesce(rv.ref_tipo, '00') || '|' || coalesce(rv.ref_serie, '-') || '|' || coalesce(rv.ref_numero, '-')
       || '||||' || CASE WHEN rv.id_estado = 1 THEN '1' ELSE '2' END || '|' AS linea,
       rv.id_empresa, rv.id_sucursal, rv.fecha_emision
FROM v_registroventas rv
CROSS JOIN LATERAL (SELECT to_char(rv.imp_afecto, 'FM9999999990.00') AS afecto, to_char(rv.igv, 'FM9999999990.00') AS igv,
                           to_char(rv.imp_inafecto, 'FM9999999990.00') AS inafecto,
                           to_char(rv.imp_total, 'FM9999999990.00') AS total) a;

-- PLE 14.2, registro de ventas simplificado.
CREATE VIEW v__registroventas__simplificado__ple AS
SELECT rv.periodo || '00' || '|' || rv.id_facturacion || '|M' || rv.id_facturacion || '|' || rv.fecha || '|'
       || coalesce(nullif(rv.fecha_vencimiento, ''), '01/01/0001') || '|' || rv.cod_comprobante || '|' || rv.nro_serie
       || '|' || rv.nro_comprobante || '||' || rv.tipo_doc_identidad || '|' || rv.doc_cliente || '|'
       || CASE WHEN rv.id_estado = 1 THEN rv.cliente ELSE 'ANULADO' END || '|' || a.base || '|' || a.igv
       || '|0.00|0.00|' || a.total || '|' || rv.moneda || '|' || to_char(rv.tipo_cambio, 'FM0.000') || '|'
       || coalesce(rv.ref_fecha, '01/01/0001') || '|' || coalesce(rv.ref_tipo, '00') || '|'
       || coalesce(rv.ref_serie, '-') || '|' || coalesce(rv.ref_numero, '-') || '|||'
       || CASE WHEN rv.id_estado = 1 THEN '1' ELSE '2' END || '|' AS linea,
       rv.id_empresa, rv.id_sucursal, rv.fecha_emision
FROM v_registroventas rv
CROSS JOIN LATERAL (SELECT to_char(rv.base_imponible, 'FM9999999990.00') AS base, to_char(rv.igv, 'FM9999999990.00') AS igv,
                           to_char(rv.imp_total, 'FM9999999990.00') AS total) a;

-- Un cliente para empezar.
INSERT INTO tbl_persona (id_empresa, doc_persona, nombre_razon, direccion)
VALUES (1, '20512345678', 'DISTRIBUIDORA EL NORTE S.A.C.', 'AV. AREQUIPA 1450 - LIMA');

-- Opciones del menu de la ventana principal, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu (descripcion, menu_orden) VALUES ('Reportes/Ventas', 91) ON CONFLICT (descripcion) DO NOTHING;
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES ('Mantenimiento', 12, 'Línea de crédito'), ('Mantenimiento', 13, 'Comisiones de venta'),
             ('Reportes/Ventas', 1, 'Registro de ventas')) AS o (menu, orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = o.menu;
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE (m.descripcion, i.descripcion) IN (('Mantenimiento', 'Línea de crédito'), ('Mantenimiento', 'Comisiones de venta'),
                                         ('Reportes/Ventas', 'Registro de ventas'));
