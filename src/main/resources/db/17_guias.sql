-- Guias de remision de venta (serie GRM), sus transportistas, motivos y modalidades de traslado; las series de los
-- productos vendidos y guiados; los despachos de distribucion (facturas por vendedor) con sus ordenes de carga.
-- LogGuiaventas graba la guia y saca del stock (almacen.tbl_kardex, tabla 'ventas.tbl_guiaremisionventa') lo que
-- guia de cada almacen; las series que salen quedan en estado 18.

-- Motivos (3: traslado entre almacenes de la empresa) y modalidades de traslado: Common.LTables.
CREATE TABLE tbl_motivotraslado (
    id_motivo     int PRIMARY KEY,
    descripcion   varchar(100) NOT NULL,
    codigo_sunat  char(2) NOT NULL,
    id_estado     int NOT NULL DEFAULT 1
);
INSERT INTO tbl_motivotraslado (id_motivo, descripcion, codigo_sunat) VALUES (1, 'VENTA', '01'), (2, 'COMPRA', '02'),
    (3, 'TRASLADO ENTRE ALMACENES', '04'), (4, 'OTROS', '13');
CREATE TABLE tbl_modalidadtraslado (
    id_modalidad  int PRIMARY KEY,
    descripcion   varchar(100) NOT NULL,
    codigo_sunat  char(2) NOT NULL,
    id_estado     int NOT NULL DEFAULT 1
);
INSERT INTO tbl_modalidadtraslado (id_modalidad, descripcion, codigo_sunat) VALUES (1, 'TRANSPORTE PUBLICO', '01'),
    (2, 'TRANSPORTE PRIVADO', '02');

-- Las tablas de las pantallas en un JSON (Common.LTables.Data): motivo_traslado y modalidad_traslado.
CREATE VIEW v_tables AS
SELECT json_build_object(
    'motivo_traslado', (SELECT json_agg(json_build_object('id_motivo', id_motivo, 'name', descripcion) ORDER BY id_motivo)
                        FROM tbl_motivotraslado WHERE id_estado = 1),
    'modalidad_traslado', (SELECT json_agg(json_build_object('id_modalidad', id_modalidad, 'name', descripcion)
                           ORDER BY id_modalidad) FROM tbl_modalidadtraslado WHERE id_estado = 1))::text AS data;

-- Transportistas: documento, nombre, licencia de conducir, vehiculo y placa, constancia de inscripcion.
CREATE TABLE ventas.tbl_transportista (
    id_transportista  serial PRIMARY KEY,
    id_empresa        int NOT NULL REFERENCES tbl_empresa,
    nro_documento     varchar(15) NOT NULL,
    nombre            varchar(200) NOT NULL,
    nro_licencia      varchar(20) NOT NULL DEFAULT '',
    vehiculo          varchar(60) NOT NULL DEFAULT '',
    placa             varchar(20) NOT NULL DEFAULT '',
    nro_constancia    varchar(30) NOT NULL DEFAULT '',
    id_estado         int NOT NULL DEFAULT 1,
    UNIQUE (id_empresa, nro_documento)
);
INSERT INTO ventas.tbl_transportista (id_empresa, nro_documento, nombre, nro_licencia, vehiculo, placa, nro_constancia)
VALUES (1, '20100227461', 'TRANSPORTES RAPIDO DEL SUR S.A.C.', 'Q40123456', 'VOLVO FH', 'ABC-123', '151234567'),
       (1, '10456789123', 'JUAN PEREZ QUISPE', 'Q45678912', 'HINO 500', 'XYZ-789', '');

-- Transportistas (LogTransportista.v__transportista, frmSearchTransportista): id 0, documento 1, nombre 2,
-- licencia 3, vehiculo 4, placa 5.
CREATE VIEW v__transportista AS
SELECT t.id_transportista::text AS id_transportista, t.nro_documento, t.nombre, t.nro_licencia, t.vehiculo, t.placa,
       t.nro_constancia, t.id_empresa, t.id_estado
FROM ventas.tbl_transportista t;

-- Guia de remision de venta: de una venta (id_facturacion), de un pedido (id_cotizapreventa) o nueva; id_almdestino
-- en un traslado entre almacenes (lo recibe una nota de ingreso que confirma el traslado).
CREATE SEQUENCE ventas.seq_guiaremisionventa;
CREATE TABLE ventas.tbl_guiaremisionventa (
    id_guia              bigint NOT NULL DEFAULT nextval('ventas.seq_guiaremisionventa'),
    id_sucursal          int NOT NULL REFERENCES tbl_sucursal,
    id_empresa           int NOT NULL REFERENCES tbl_empresa,
    id_comprobante       int NOT NULL REFERENCES tbl_comprobante,
    serie                varchar(4) NOT NULL,
    numero               varchar(8) NOT NULL,
    fecha                timestamp NOT NULL,
    fec_initraslado      timestamp NOT NULL,
    id_almacen           int NOT NULL REFERENCES almacen.tbl_almacen,
    id_almdestino        int REFERENCES almacen.tbl_almacen,
    id_tranzaccion       varchar(5),
    doc_referencia       varchar(100) NOT NULL DEFAULT '',
    id_motivo            int NOT NULL REFERENCES tbl_motivotraslado,
    id_modalidad         int REFERENCES tbl_modalidadtraslado,
    direc_partida        varchar(300) NOT NULL,
    direc_llegada        varchar(300) NOT NULL DEFAULT '',
    id_cliente           varchar(20) NOT NULL,
    id_direccion         bigint,
    dni_cliente          varchar(15) NOT NULL DEFAULT '',
    nomape_cliente       varchar(200) NOT NULL DEFAULT '',
    direccion_cliente    varchar(300) NOT NULL DEFAULT '',
    id_transportista     int NOT NULL REFERENCES ventas.tbl_transportista,
    placa                varchar(60) NOT NULL DEFAULT '',
    nro_constancia       varchar(30) NOT NULL DEFAULT '',
    id_unidadtransporte  int,
    responsable_recogo   varchar(200) NOT NULL DEFAULT '',
    id_vendedor          varchar(20),
    id_moneda            int NOT NULL REFERENCES tbl_moneda,
    id_tipocambio        int,
    id_tipoventa         int REFERENCES tbl_tipoventa,
    id_igv               int,
    id_operacion         int,
    imp_bruto            numeric(14,2) NOT NULL DEFAULT 0,
    imp_dscto            numeric(14,2) NOT NULL DEFAULT 0,
    valor_venta          numeric(14,2) NOT NULL DEFAULT 0,
    imp_igv              numeric(14,2) NOT NULL DEFAULT 0,
    imp_neto             numeric(14,2) NOT NULL DEFAULT 0,
    glosa                varchar(300) NOT NULL DEFAULT '',
    id_facturacion       bigint,
    id_sucursalfac       int,
    id_cotizapreventa    bigint,
    confirm_traslado     boolean NOT NULL DEFAULT false,
    id_estado            int NOT NULL DEFAULT 1 REFERENCES tbl_estado,
    id_usuario           int REFERENCES seguridad.tbl_usuario,
    fecha_registro       timestamp NOT NULL DEFAULT now(),
    PRIMARY KEY (id_guia, id_sucursal),
    UNIQUE (id_empresa, id_comprobante, serie, numero)
);

-- Lineas de la guia con los datos de la grilla; valunidad: unidades de inventario de la unidad de la linea.
CREATE TABLE ventas.tbl_detguiaremisionventa (
    id_detguia       bigserial PRIMARY KEY,
    id_guia          bigint NOT NULL,
    id_sucursal      int NOT NULL,
    item             int NOT NULL,
    tipo             varchar(20) NOT NULL DEFAULT '',
    id_producto      varchar(20) NOT NULL REFERENCES almacen.tbl_producto,
    descripcion      varchar(300) NOT NULL,
    id_almacen       int NOT NULL REFERENCES almacen.tbl_almacen,
    unidad           varchar(20) NOT NULL DEFAULT '',
    id_unidadventa   int,
    id_lista         int NOT NULL DEFAULT 1,
    cantidad         numeric(14,4) NOT NULL CHECK (cantidad > 0),
    precio           numeric(14,4) NOT NULL DEFAULT 0,
    imp_dscto        numeric(14,2) NOT NULL DEFAULT 0,
    total            numeric(14,2) NOT NULL DEFAULT 0,
    valunidad        numeric(12,4) NOT NULL DEFAULT 1,
    ancho            numeric(10,3) NOT NULL DEFAULT 0,
    largo            numeric(10,3) NOT NULL DEFAULT 0,
    id_inventario    int,
    gestiona_series  boolean NOT NULL DEFAULT false,
    id_estado        int NOT NULL DEFAULT 1,
    FOREIGN KEY (id_guia, id_sucursal) REFERENCES ventas.tbl_guiaremisionventa ON DELETE CASCADE
);

-- Series que salen con la guia, y las de los productos vendidos (las graban las ventas).
CREATE TABLE ventas.tbl_serieguia (
    id_serieguia  bigserial PRIMARY KEY,
    id_guia       bigint NOT NULL,
    id_sucursal   int NOT NULL,
    id_serie      bigint NOT NULL REFERENCES almacen.tbl_serie,
    id_producto   varchar(20) NOT NULL,
    id_unidad     int NOT NULL DEFAULT 0,
    id_almacen    int,
    item          int NOT NULL DEFAULT 0,
    id_estado     int NOT NULL DEFAULT 1,
    FOREIGN KEY (id_guia, id_sucursal) REFERENCES ventas.tbl_guiaremisionventa ON DELETE CASCADE
);
CREATE TABLE ventas.tbl_serieventa (
    id_serieventa   bigserial PRIMARY KEY,
    id_facturacion  bigint NOT NULL,
    id_sucursal     int NOT NULL,
    id_serie        bigint NOT NULL REFERENCES almacen.tbl_serie,
    id_producto     varchar(20) NOT NULL,
    id_unidad       int NOT NULL DEFAULT 0,
    id_almacen      int,
    item            int NOT NULL DEFAULT 0,
    id_estado       int NOT NULL DEFAULT 1,
    FOREIGN KEY (id_facturacion, id_sucursal) REFERENCES ventas.tbl_facturacion
);

-- Series disponibles (en su almacen) de los productos, en la unidad de venta con que entraron o la de inventario
-- (Almacen.LSerieProducto: serie 0, chasis 1, id_serie 4).
CREATE VIEW v_serie_producto AS
SELECT s.serie AS nro_serie, coalesce(sm.nro_chasis, '') AS nro_chasis, coalesce(sm.anio_modelo, '') AS anio_modelo,
       coalesce(sm.anio_fabricacion, '') AS anio_fabricacion, s.id_serie, s.id_producto, s.id_almacen,
       coalesce(nullif(sm.id_unidad, 0), ui.id_unidadventa) AS id_unidadventa, s.id_estado
FROM almacen.tbl_serie s
LEFT JOIN almacen.tbl_seriemovalmacen sm ON sm.id_serie = s.id_serie
LEFT JOIN almacen.tbl_unidadventa ui ON ui.id_producto = s.id_producto AND ui.unidad_inventario
WHERE s.id_estado = 1;

-- Producto en cada almacen de su empresa (LogProducto.v_producto_inventario): nombre 1 y marca 3, inventario 9.
CREATE VIEW v_producto_inventario AS
SELECT sd.id_producto, sd.producto, p.codigo, m.descripcion_larga AS marca, sd.unidad, sd.stock, sd.id_almacen,
       sd.almacen, sd.costo, sd.id_inventario, sd.controla_stock, p.gestiona_series, sd.id_empresa, sd.id_estado
FROM v_producto_stock_detallado sd
JOIN almacen.tbl_producto p ON p.id_producto = sd.id_producto
JOIN almacen.tbl_marca m ON m.id_marca = p.id_marca;

-- Lo que falta guiar de cada linea de venta: lo guiado de un producto en una unidad se descuenta en orden de item.
CREATE VIEW v_venta_por_guiar AS
SELECT y.*, greatest(least(y.acumulado - y.guiado, y.cantidad), 0) AS pendiente
FROM (SELECT d.*, sum(d.cantidad) OVER (PARTITION BY d.id_facturacion, d.id_sucursal, d.id_producto, d.id_unidadventa
                                         ORDER BY d.item, d.id_detfacturacion) AS acumulado,
             coalesce((SELECT sum(g.cantidad) FROM ventas.tbl_detguiaremisionventa g
                       JOIN ventas.tbl_guiaremisionventa gr ON gr.id_guia = g.id_guia AND gr.id_sucursal = g.id_sucursal
                       WHERE gr.id_estado = 1 AND g.id_estado = 1 AND gr.id_facturacion = d.id_facturacion
                         AND gr.id_sucursalfac = d.id_sucursal AND g.id_producto = d.id_producto
                         AND g.id_unidadventa IS NOT DISTINCT FROM d.id_unidadventa), 0) AS guiado
      FROM ventas.tbl_detfacturacion d WHERE d.id_estado = 1) y;

-- Ventas con algo por guiar (frmNewGuiaremisionventas, op 3): id 0, documento 2, total 4, cliente 6, 9 y 10,
-- sucursal 16, id_documentoventa ("sucursal-id") 20, tipo de venta 21, moneda 22, vendedor 23-25, importes 26-30.
CREATE VIEW v_listar_ventassinguia AS
SELECT f.id_facturacion, f.id_comprobante, c.descripcion_corta || ' ' || f.serie_facturacion || '-' || f.numdoc_facturacion
           AS documento, to_char(f.fecha_venta, 'DD/MM/YYYY') AS fecha, f.imp_total, f.fecha_venta, f.id_cliente,
       coalesce(f.id_direccion, 0) AS id_direccion, coalesce(nullif(f.direccion_cliente, ''), p.direccion, '') AS direccion,
       coalesce(nullif(f.dni_cliente, ''), p.doc_persona, '') AS doc_cliente,
       coalesce(nullif(f.nomape_cliente, ''), p.nombre_razon, '') AS cliente, f.serie_facturacion, f.numdoc_facturacion,
       c.descripcion AS comprobante, f.id_usuario, f.id_empresa, f.id_sucursal, f.id_estado,
       (SELECT sum(v.pendiente) FROM v_venta_por_guiar v WHERE v.id_facturacion = f.id_facturacion
        AND v.id_sucursal = f.id_sucursal) AS cantidad_pendiente, f.imp_percepcion,
       f.id_sucursal || '-' || f.id_facturacion AS id_documentoventa, f.id_tipoventa, f.id_moneda,
       coalesce(ve.doc_persona, '') AS doc_vendedor, coalesce(ve.nombre_razon, '') AS vendedor,
       coalesce(f.id_vendedor, '') AS id_vendedor, f.imp_bruto, f.imp_dscto, f.valor_venta, f.id_igv, f.imp_igv
FROM ventas.tbl_facturacion f
JOIN tbl_comprobante c ON c.id_comprobante = f.id_comprobante
LEFT JOIN tbl_persona p ON p.id_persona::text = f.id_cliente
LEFT JOIN tbl_persona ve ON ve.id_persona::text = f.id_vendedor;

-- Lineas por guiar de una venta, en el orden de la grilla de la guia (cantidad 6: lo pendiente; 23: series).
CREATE VIEW v_detalledocventas AS
SELECT v.item, '' AS tipo, v.id_producto, coalesce(v.id_almacen, 1) AS id_almacen, v.descripcion,
       coalesce(u.abreviatura, '') AS unidad, v.pendiente AS cantidad, coalesce(v.id_lista, 1) AS lp, v.precio,
       round(v.imp_dscto * v.pendiente / nullif(v.cantidad, 0), 2) AS imp_dscto,
       round(v.importe * v.pendiente / nullif(v.cantidad, 0), 2) AS total,
       '+'::text AS agrega, v.id_unidadventa AS id_unidad, coalesce(v.id_lista, v.id_unidadventa) AS id_lista,
       1 AS id_estado, 1 AS op, v.id_detfacturacion, v.id_facturacion, v.id_sucursal, v.id_unidadventa,
       coalesce(uv.valunidad, 1) AS valunidad_venta, coalesce(v.ancho, 0) AS ancho, coalesce(v.largo, 0) AS largo,
       pr.gestiona_series, f.id_sucursal || '-' || f.id_facturacion AS id_documentoventa
FROM v_venta_por_guiar v
JOIN ventas.tbl_facturacion f ON f.id_facturacion = v.id_facturacion AND f.id_sucursal = v.id_sucursal
JOIN almacen.tbl_producto pr ON pr.id_producto = v.id_producto
LEFT JOIN almacen.tbl_unidadventa uv ON uv.id_unidadventa = v.id_unidadventa
LEFT JOIN almacen.tbl_unimed u ON u.id_unimed = coalesce(uv.id_unimed, v.id_unimed)
ORDER BY v.id_facturacion, v.id_sucursal, v.item;

-- Series de una venta en el orden del ModelSeries de la guia (estado 18: elegida, como las del selector de series).
CREATE VIEW v_serie_venta AS
SELECT sv.id_serie, s.serie AS nro_motor, coalesce(sm.nro_chasis, '') AS nro_chasis, 18 AS id_estado, sv.id_producto,
       sv.id_unidad, sv.id_almacen, 1 AS op, sv.id_serieventa, sv.id_facturacion, sv.id_sucursal
FROM ventas.tbl_serieventa sv
JOIN almacen.tbl_serie s ON s.id_serie = sv.id_serie
LEFT JOIN almacen.tbl_seriemovalmacen sm ON sm.id_serie = sv.id_serie
WHERE sv.id_estado = 1;

-- Lo que falta guiar de cada linea de pedido (pre-venta), como v_venta_por_guiar.
CREATE VIEW v_pedido_por_guiar AS
SELECT y.*, greatest(least(y.acumulado - y.guiado, y.cantidad), 0) AS pendiente
FROM (SELECT d.*, sum(d.cantidad) OVER (PARTITION BY d.id_cotizapreventa, d.id_sucursal, d.id_producto, d.id_unidadventa
                                         ORDER BY d.item, d.id_detcotizapreventa) AS acumulado,
             coalesce((SELECT sum(g.cantidad) FROM ventas.tbl_detguiaremisionventa g
                       JOIN ventas.tbl_guiaremisionventa gr ON gr.id_guia = g.id_guia AND gr.id_sucursal = g.id_sucursal
                       WHERE gr.id_estado = 1 AND g.id_estado = 1 AND gr.id_cotizapreventa = d.id_cotizapreventa
                         AND gr.id_sucursalfac = d.id_sucursal AND g.id_producto = d.id_producto
                         AND g.id_unidadventa IS NOT DISTINCT FROM d.id_unidadventa), 0) AS guiado
      FROM ventas.tbl_detcotizapreventa d WHERE d.id_estado = 1) y;

-- Pedidos con algo por guiar (op 4): id 0 (tambien id_documentoventa), documento 2, cliente 6, 9 y 10, sucursal 16,
-- importe (total) 4, tipo de venta 18, moneda 19, vendedor 20-22, bruto 23, descuento 24, valor de venta 25, IGV 27.
CREATE VIEW v_listar_pedidos_singuia AS
SELECT c.id_cotizapreventa, c.id_comprobante, 'PRE ' || c.serie || '-' || c.numero AS documento,
       to_char(c.fecha, 'DD/MM/YYYY') AS fecha, c.imp_total AS importe, c.fecha AS fecha_pedido, c.id_cliente,
       coalesce(c.id_direccion, 0) AS id_direccion, coalesce(nullif(c.direccion_cliente, ''), p.direccion, '') AS direccion,
       coalesce(nullif(c.dni_cliente, ''), p.doc_persona, '') AS doc_cliente,
       coalesce(nullif(c.nomape_cliente, ''), p.nombre_razon, '') AS cliente, c.serie, c.numero, c.id_usuario, c.id_empresa,
       c.id_estado, c.id_sucursal,
       (SELECT sum(v.pendiente) FROM v_pedido_por_guiar v WHERE v.id_cotizapreventa = c.id_cotizapreventa
        AND v.id_sucursal = c.id_sucursal) AS cantidad_pendiente, c.id_tipoventa, c.id_moneda,
       coalesce(ve.doc_persona, '') AS doc_vendedor, coalesce(ve.nombre_razon, '') AS vendedor,
       coalesce(c.id_vendedor, '') AS id_vendedor, c.imp_bruto, c.imp_dscto, c.valor_venta, c.id_igv, c.imp_igv
FROM ventas.tbl_cotizapreventa c
LEFT JOIN tbl_persona p ON p.id_persona::text = c.id_cliente
LEFT JOIN tbl_persona ve ON ve.id_persona::text = c.id_vendedor
WHERE c.preventa;

-- Lineas por guiar de un pedido, en el orden de la grilla de la guia (como v_detalledocventas).
CREATE VIEW v_detalle_pedido_ventas AS
SELECT v.item, '' AS tipo, v.id_producto, coalesce(v.id_almacen, 1) AS id_almacen, v.descripcion, v.unidad,
       v.pendiente AS cantidad, coalesce(v.lista_precio, 1) AS lp, v.precio,
       round(v.imp_dscto * v.pendiente / nullif(v.cantidad, 0), 2) AS imp_dscto,
       round(v.importe * v.pendiente / nullif(v.cantidad, 0), 2) AS total, '+'::text AS agrega,
       coalesce(v.id_unidadventa, v.id_unidad) AS id_unidad, coalesce(v.id_lista, v.id_unidadventa) AS id_lista,
       1 AS id_estado, 1 AS op, v.id_detcotizapreventa, v.id_cotizapreventa, v.id_sucursal,
       coalesce(v.id_unidadventa, v.id_unidad) AS id_unidadventa, v.valunidad_venta, v.ancho, v.largo, pr.gestiona_series,
       v.id_cotizapreventa::text AS id_documentoventa
FROM v_pedido_por_guiar v
JOIN almacen.tbl_producto pr ON pr.id_producto = v.id_producto
ORDER BY v.id_cotizapreventa, v.id_sucursal, v.item;

-- Una guia para editarla (frmNewGuiaremisionventas, op 2), con las columnas donde la lee la pantalla.
CREATE VIEW v_guiaremisionventa AS
SELECT g.id_guia, g.fecha, g.nomape_cliente AS cliente, g.direc_partida, g.direc_llegada, g.fec_initraslado,
       g.id_empresa, g.dni_cliente AS doc_cliente, t.nombre AS transportista, t.nro_documento AS doc_transportista,
       g.id_guia AS id_movimiento, g.id_sucursal, g.id_comprobante, g.id_almacen, g.doc_referencia, g.id_motivo,
       g.imp_bruto, g.imp_dscto, g.imp_igv, g.valor_venta, g.imp_neto, g.glosa, coalesce(g.id_direccion, 0) AS id_direccion,
       g.id_cliente, g.id_transportista, g.id_estado, g.id_usuario, coalesce(g.id_tipoventa, 1) AS id_tipoventa,
       g.id_moneda, g.serie, g.numero, coalesce(ve.nombre_razon, '') AS vendedor, coalesce(ve.doc_persona, '') AS doc_vendedor,
       coalesce(g.id_vendedor, '') AS id_vendedor, g.placa, g.id_almdestino, coalesce(g.id_facturacion, 0) AS id_facturacion,
       coalesce(g.id_sucursalfac, 0) AS id_sucursalfac, g.id_tipocambio, g.id_igv, g.id_operacion, g.nro_constancia,
       g.id_unidadtransporte, t.nro_licencia, g.id_cotizapreventa, g.confirm_traslado, g.fecha_registro,
       coalesce(g.id_modalidad, 1) AS id_modalidad, g.responsable_recogo
FROM ventas.tbl_guiaremisionventa g
JOIN ventas.tbl_transportista t ON t.id_transportista = g.id_transportista
LEFT JOIN tbl_persona ve ON ve.id_persona::text = g.id_vendedor;

-- Lineas de una guia en el orden de la grilla (LogGuiaventas.V_DETGUIAVENTA).
CREATE VIEW v_detguiaventa AS
SELECT d.item, d.tipo, d.id_producto, d.id_almacen, d.descripcion, d.unidad, d.cantidad, d.id_lista AS lp, d.precio,
       d.imp_dscto, d.total, coalesce(d.id_unidadventa, 0) AS id_unidad, d.id_lista, d.id_estado, 2 AS op,
       d.id_detguia, d.id_guia, d.id_inventario,
       d.item || ',' || d.id_producto || ',' || d.id_detguia || ',' || d.id_unidadventa || ',' || d.id_almacen AS id_old,
       d.id_sucursal, d.ancho, d.largo, coalesce(d.id_unidadventa, 0) AS id_unidadventa, d.valunidad, d.gestiona_series
FROM ventas.tbl_detguiaremisionventa d
WHERE d.id_estado = 1
ORDER BY d.id_guia, d.item;

-- Series de una guia en el orden de su ModelSeries (estado 18: elegida; op 2: grabada).
CREATE VIEW v_serie_guia AS
SELECT sg.id_serie, s.serie AS nro_motor, coalesce(sm.nro_chasis, '') AS nro_chasis, 18 AS id_estado, sg.id_producto,
       sg.id_unidad, sg.id_almacen, 2 AS op, sg.item, sg.id_guia, sg.id_sucursal
FROM ventas.tbl_serieguia sg
JOIN almacen.tbl_serie s ON s.id_serie = sg.id_serie
LEFT JOIN almacen.tbl_seriemovalmacen sm ON sm.id_serie = sg.id_serie
WHERE sg.id_estado = 1;

-- La guia impresa (plantilla de la serie GRM): cabecera y una linea por fila; id_documentoguia es id_guia || id_sucursal.
CREATE VIEW v_guiaremisionventa_r AS
SELECT g.id_guia::text || g.id_sucursal::text AS id_documentoguia, c.descripcion AS comprobante, g.serie, g.numero,
       g.fecha, g.fec_initraslado, g.direc_partida, g.direc_llegada, g.dni_cliente AS doc_cliente, g.nomape_cliente AS cliente,
       t.nro_documento AS doc_transportista, t.nombre AS transportista, t.nro_licencia, g.placa, mt.descripcion AS motivo,
       coalesce(md.descripcion, '') AS modalidad, g.doc_referencia, g.glosa, g.responsable_recogo,
       coalesce(ad.descripcion, '') AS almacen_destino, d.item, pr.codigo, d.descripcion, d.unidad, d.cantidad,
       a.descripcion AS almacen, (SELECT coalesce(string_agg(s.serie, ', ' ORDER BY s.serie), '') FROM ventas.tbl_serieguia sg
           JOIN almacen.tbl_serie s ON s.id_serie = sg.id_serie WHERE sg.id_guia = g.id_guia AND sg.id_sucursal = g.id_sucursal
           AND sg.id_producto = d.id_producto AND sg.id_estado = 1) AS series
FROM ventas.tbl_guiaremisionventa g
JOIN ventas.tbl_detguiaremisionventa d ON d.id_guia = g.id_guia AND d.id_sucursal = g.id_sucursal AND d.id_estado = 1
JOIN tbl_comprobante c ON c.id_comprobante = g.id_comprobante
JOIN ventas.tbl_transportista t ON t.id_transportista = g.id_transportista
JOIN tbl_motivotraslado mt ON mt.id_motivo = g.id_motivo
LEFT JOIN tbl_modalidadtraslado md ON md.id_modalidad = g.id_modalidad
JOIN almacen.tbl_producto pr ON pr.id_producto = d.id_producto
JOIN almacen.tbl_almacen a ON a.id_almacen = d.id_almacen
LEFT JOIN almacen.tbl_almacen ad ON ad.id_almacen = g.id_almdestino
ORDER BY g.id_guia, d.item;

-- Lineas de una guia de traslado para la nota de ingreso que la recibe (frmNotaIngreso), con las columnas de
-- v_detnotaingreso; id_movimiento es el id_guia y el almacen el destino del traslado.
CREATE VIEW v_detnotaingreso_guia_remision AS
SELECT d.item, d.tipo, d.id_producto, d.descripcion, d.unidad, d.cantidad, d.precio, 0::numeric AS porc_dscto,
       0::numeric AS imp_igv, d.total AS subtotal, d.total, '+'::text AS agrega, d.imp_dscto, d.total + d.imp_dscto AS imp_bruto,
       coalesce(d.id_unidadventa, 0) AS id_unidad, d.id_lista, 0::numeric AS porc_igv, d.cantidad AS cantidad_edita,
       p.controla_stock, (ps.costo * d.valunidad)::numeric(14,4) AS costo_almacen, d.id_estado, d.valunidad,
       0::numeric AS valminimo, 2 AS op, d.id_detguia AS id_old, coalesce(d.id_unidadventa, 0) AS id_unidadventa,
       d.valunidad AS valunidad_venta, g.id_guia AS id_movimiento, d.id_detguia AS id_detmovimiento,
       coalesce(g.id_almdestino, d.id_almacen) AS id_almacen, g.serie, g.numero, d.id_inventario,
       a.descripcion AS almacen, g.fec_initraslado AS fec_ingalmacen, false AS ingreso, g.id_sucursal,
       false AS gestiona_lotes, d.gestiona_series
FROM ventas.tbl_detguiaremisionventa d
JOIN ventas.tbl_guiaremisionventa g ON g.id_guia = d.id_guia AND g.id_sucursal = d.id_sucursal
JOIN almacen.tbl_almacen a ON a.id_almacen = coalesce(g.id_almdestino, d.id_almacen)
JOIN almacen.tbl_producto p ON p.id_producto = d.id_producto
JOIN v_producto_saldo ps ON ps.id_producto = d.id_producto
WHERE d.id_estado = 1;

-- Despachos de distribucion: las facturas de un vendedor que salen juntas (una factura en un solo despacho).
CREATE TABLE ventas.tbl_despacho (
    id_despacho  bigserial PRIMARY KEY,
    id_empresa   int NOT NULL REFERENCES tbl_empresa,
    id_sucursal  int NOT NULL REFERENCES tbl_sucursal,
    fecha        timestamp NOT NULL DEFAULT now(),
    id_vendedor  varchar(20) NOT NULL,
    id_usuario   int REFERENCES seguridad.tbl_usuario,
    id_estado    int NOT NULL DEFAULT 1
);
CREATE TABLE ventas.tbl_despacho_documento (
    id_despacho     bigint NOT NULL REFERENCES ventas.tbl_despacho,
    id_facturacion  bigint NOT NULL,
    id_sucursal     int NOT NULL,
    PRIMARY KEY (id_despacho, id_facturacion, id_sucursal),
    UNIQUE (id_facturacion, id_sucursal),
    FOREIGN KEY (id_facturacion, id_sucursal) REFERENCES ventas.tbl_facturacion
);

-- Despachos (frmDespachoDistribucion): id 0, fecha 1, vendedor 2, usuario 3, numero de facturas 4, id_vendedor 5.
CREATE VIEW v_despacho_dsitribucion AS
SELECT d.id_despacho, d.fecha, coalesce(ve.nombre_razon, '') AS vendedor, coalesce(u.usuario, '') AS usuario,
       (SELECT count(*) FROM ventas.tbl_despacho_documento dd WHERE dd.id_despacho = d.id_despacho) AS nro_documentos,
       d.id_vendedor, d.id_empresa, d.id_sucursal, d.id_estado
FROM ventas.tbl_despacho d
LEFT JOIN tbl_persona ve ON ve.id_persona::text = d.id_vendedor
LEFT JOIN seguridad.tbl_usuario u ON u.id_usuario = d.id_usuario
WHERE d.id_estado = 1;

-- Facturas activas del vendedor que ningun despacho lleva (frmAddFacturaDespacho).
CREATE VIEW v_facturas_sin_despacho AS
SELECT f.id_facturacion, f.id_sucursal, c.descripcion_corta || ' ' || f.serie_facturacion || '-' || f.numdoc_facturacion
           AS documento, to_char(f.fecha_venta, 'DD/MM/YYYY') AS fecha,
       coalesce(nullif(f.nomape_cliente, ''), p.nombre_razon, '') AS cliente, f.imp_total, coalesce(f.id_vendedor, '') AS id_vendedor,
       f.id_empresa, f.fecha_venta
FROM ventas.tbl_facturacion f
JOIN tbl_comprobante c ON c.id_comprobante = f.id_comprobante
LEFT JOIN tbl_persona p ON p.id_persona::text = f.id_cliente
WHERE f.id_estado = 1 AND NOT EXISTS (SELECT 1 FROM ventas.tbl_despacho_documento dd
                                      WHERE dd.id_facturacion = f.id_facturacion AND dd.id_sucursal = f.id_sucursal);

-- Orden de pre-carga (PreOrderCarja): cada linea de las facturas del despacho.
CREATE VIEW v_pre_orden_carga AS
SELECT d.id_despacho, d.fecha, coalesce(ve.nombre_razon, '') AS vendedor,
       c.descripcion_corta || ' ' || f.serie_facturacion || '-' || f.numdoc_facturacion AS documento,
       coalesce(nullif(f.nomape_cliente, ''), p.nombre_razon, '') AS cliente,
       coalesce(nullif(f.direccion_cliente, ''), p.direccion, '') AS direccion, df.item, pr.codigo, df.descripcion AS producto,
       coalesce(u.abreviatura, '') AS unidad, df.cantidad, df.importe
FROM ventas.tbl_despacho d
JOIN ventas.tbl_despacho_documento dd ON dd.id_despacho = d.id_despacho
JOIN ventas.tbl_facturacion f ON f.id_facturacion = dd.id_facturacion AND f.id_sucursal = dd.id_sucursal
JOIN ventas.tbl_detfacturacion df ON df.id_facturacion = f.id_facturacion AND df.id_sucursal = f.id_sucursal
     AND df.id_estado = 1
JOIN tbl_comprobante c ON c.id_comprobante = f.id_comprobante
JOIN almacen.tbl_producto pr ON pr.id_producto = df.id_producto
LEFT JOIN almacen.tbl_unidadventa uv ON uv.id_unidadventa = df.id_unidadventa
LEFT JOIN almacen.tbl_unimed u ON u.id_unimed = coalesce(uv.id_unimed, df.id_unimed)
LEFT JOIN tbl_persona p ON p.id_persona::text = f.id_cliente
LEFT JOIN tbl_persona ve ON ve.id_persona::text = d.id_vendedor
ORDER BY documento, df.item;

-- Orden de carga definitiva (orden_carga_definitiva): lo que sale de cada almacen para el despacho, por producto y
-- unidad, con las facturas que lo llevan.
CREATE FUNCTION fn_despacho_almacen_definitivo_r(p_despacho bigint)
RETURNS TABLE (id_despacho bigint, fecha timestamp, vendedor varchar, almacen varchar, codigo varchar, producto varchar,
               unidad varchar, cantidad numeric, documentos text) AS $$
    SELECT d.id_despacho, d.fecha, coalesce(ve.nombre_razon, ''), coalesce(a.descripcion, 'SIN ALMACEN'), pr.codigo,
           pr.nombrecompleto, coalesce(u.abreviatura, ''), sum(df.cantidad),
           string_agg(DISTINCT f.serie_facturacion || '-' || f.numdoc_facturacion, ', ')
    FROM ventas.tbl_despacho d
    JOIN ventas.tbl_despacho_documento dd ON dd.id_despacho = d.id_despacho
    JOIN ventas.tbl_facturacion f ON f.id_facturacion = dd.id_facturacion AND f.id_sucursal = dd.id_sucursal
    JOIN ventas.tbl_detfacturacion df ON df.id_facturacion = f.id_facturacion AND df.id_sucursal = f.id_sucursal
         AND df.id_estado = 1
    JOIN almacen.tbl_producto pr ON pr.id_producto = df.id_producto
    LEFT JOIN almacen.tbl_almacen a ON a.id_almacen = df.id_almacen
    LEFT JOIN almacen.tbl_unidadventa uv ON uv.id_unidadventa = df.id_unidadventa
    LEFT JOIN almacen.tbl_unimed u ON u.id_unimed = coalesce(uv.id_unimed, df.id_unimed)
    LEFT JOIN tbl_persona ve ON ve.id_persona::text = d.id_vendedor
    WHERE d.id_despacho = p_despacho
    GROUP BY d.id_despacho, d.fecha, ve.nombre_razon, a.descripcion, pr.codigo, pr.nombrecompleto, u.abreviatura
    ORDER BY 4, 6;
$$ LANGUAGE sql STABLE;

-- Serie de guias (GRM, operacion 20) con su plantilla; la operacion gravada por defecto de la sucursal (opcion 20);
-- un despacho del vendedor sembrado para empezar.
INSERT INTO tbl_series (id_empresa, id_sucursal, id_comprobante, serie, plantilla, id_tranzaccion)
VALUES (1, 1, 9, 'T001', 'GuiaRemision', 20);
INSERT INTO tbl_parametros (idflagconfig, nombre, operacion, value, id_sucursal)
VALUES (20, 'OPERACION POR DEFECTO', true, '1', 1) ON CONFLICT (idflagconfig, id_sucursal) DO NOTHING;
INSERT INTO ventas.tbl_despacho (id_empresa, id_sucursal, id_vendedor, id_usuario) VALUES (1, 1, '1', 1);

-- Opciones del menu de la ventana principal, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES (20, 'Guía de remisión'), (21, 'Despacho distribución')) AS o (orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = 'Almacén';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Almacén' AND i.descripcion IN ('Guía de remisión', 'Despacho distribución');
