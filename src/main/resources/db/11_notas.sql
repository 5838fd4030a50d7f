-- Notas de ingreso y de salida de almacen (un movimiento con sus lineas), las series que entran con ellas,
-- los documentos de inventario con sus articulos contados, y las ordenes de produccion a las que se refieren.
-- Los escritores (LogNotaIngreso, LogNotaSalida, LogAlmacen) mueven el stock en almacen.tbl_kardex
-- (tabla 'almacen.tbl_movalmacen' o 'almacen.tbl_detinventario') y dan de alta series en almacen.tbl_serie.
CREATE SCHEMA produccion;

-- Orden de produccion: el producto a fabricar, en su unidad de venta; id_estado 20 es la orden terminada.
CREATE TABLE produccion.tbl_ordenproduccion (
    id_ordenproduccion  bigserial PRIMARY KEY,
    id_sucursal         int NOT NULL REFERENCES tbl_sucursal,
    serie               varchar(10) NOT NULL,
    numero              varchar(10) NOT NULL,
    fecha               timestamp NOT NULL DEFAULT now(),
    id_cliente          int REFERENCES tbl_persona,
    id_producto         varchar(20) NOT NULL REFERENCES almacen.tbl_producto,
    id_unidadventa      int NOT NULL REFERENCES almacen.tbl_unidadventa,
    cantidad            numeric(14,4) NOT NULL CHECK (cantidad > 0),
    glosa               varchar(300) NOT NULL DEFAULT '',
    id_estado           int NOT NULL DEFAULT 1,
    id_usuario          int REFERENCES seguridad.tbl_usuario,
    UNIQUE (id_sucursal, serie, numero)
);

-- Nota de ingreso (ingreso) o de salida (not ingreso). id_proveedor: la persona (proveedor o cliente) como texto;
-- schema_ref.tabla_ref y codigorefk: el documento de referencia (orden de compra o produccion, venta "sucursal-id");
-- id_almdestino: almacen al que se traslada lo que sale.
CREATE TABLE almacen.tbl_movalmacen (
    id_movimiento       bigserial PRIMARY KEY,
    ingreso             boolean NOT NULL,
    id_sucursal         int NOT NULL REFERENCES tbl_sucursal,
    id_comprobante      int NOT NULL REFERENCES tbl_comprobante,
    serie               varchar(10) NOT NULL,
    numero              varchar(10) NOT NULL,
    fecha               timestamp,
    fec_ingalmacen      timestamp NOT NULL,
    id_almacen          int NOT NULL REFERENCES almacen.tbl_almacen,
    id_almdestino       int REFERENCES almacen.tbl_almacen,
    id_tranzaccion      varchar(5),
    id_comprobanteref   int,
    doc_referencia      varchar(100) NOT NULL DEFAULT '',
    id_comprobanteguia  int,
    serie_guia          varchar(10) NOT NULL DEFAULT '',
    serie_comprobante   varchar(10) NOT NULL DEFAULT '',
    numero_comprobante  varchar(20) NOT NULL DEFAULT '',
    id_motivo           int,
    id_proveedor        varchar(20) NOT NULL,
    id_dirproveedor     bigint,
    id_moneda           int NOT NULL REFERENCES tbl_moneda,
    id_tipocambio       int,
    id_igv              int,
    id_tipoventa        int,
    imp_bruto           numeric(14,2) NOT NULL DEFAULT 0,
    imp_dscto           numeric(14,2) NOT NULL DEFAULT 0,
    porcent_dscto       numeric(8,2) NOT NULL DEFAULT 0,
    valor_venta         numeric(14,2) NOT NULL DEFAULT 0,
    imp_igv             numeric(14,2) NOT NULL DEFAULT 0,
    imp_neto            numeric(14,2) NOT NULL DEFAULT 0,
    glosa               varchar(300) NOT NULL DEFAULT '',
    id_vendedor         varchar(20),
    id_responsable      varchar(20),
    schema_ref          varchar(30) NOT NULL DEFAULT '',
    tabla_ref           varchar(40) NOT NULL DEFAULT '',
    codigorefk          varchar(40) NOT NULL DEFAULT '',
    id_cotizaorden      bigint NOT NULL DEFAULT 0,
    id_ordenproduccion  bigint NOT NULL DEFAULT 0,
    id_movimientoref    bigint,
    id_sucursal_ref     int,
    confirm_traslado    boolean NOT NULL DEFAULT false,
    id_inventario       int,
    id_estado           int NOT NULL DEFAULT 1 REFERENCES tbl_estado,
    id_usuario          int REFERENCES seguridad.tbl_usuario,
    fecha_registro      timestamp NOT NULL DEFAULT now(),
    UNIQUE (id_sucursal, id_comprobante, serie, numero)
);

-- Lineas de la nota, con los importes y datos de la grilla de la pantalla; valunidad: unidades de inventario
-- que tiene la unidad de la linea (lo que mueve el stock es cantidad * valunidad).
CREATE TABLE almacen.tbl_detmovalmacen (
    id_detmovimiento  bigserial PRIMARY KEY,
    id_movimiento     bigint NOT NULL REFERENCES almacen.tbl_movalmacen ON DELETE CASCADE,
    item              int NOT NULL,
    tipo              varchar(20) NOT NULL DEFAULT '',
    id_producto       varchar(20) NOT NULL REFERENCES almacen.tbl_producto,
    descripcion       varchar(300) NOT NULL,
    unidad            varchar(20) NOT NULL DEFAULT '',
    cantidad          numeric(14,4) NOT NULL CHECK (cantidad > 0),
    precio            numeric(14,4) NOT NULL DEFAULT 0,
    porc_dscto        numeric(8,2) NOT NULL DEFAULT 0,
    imp_igv           numeric(14,2) NOT NULL DEFAULT 0,
    subtotal          numeric(14,2) NOT NULL DEFAULT 0,
    total             numeric(14,2) NOT NULL DEFAULT 0,
    imp_dscto         numeric(14,2) NOT NULL DEFAULT 0,
    imp_bruto         numeric(14,2) NOT NULL DEFAULT 0,
    id_unidad         int NOT NULL DEFAULT 0,
    id_lista          int NOT NULL DEFAULT 1,
    porc_igv          numeric(8,2) NOT NULL DEFAULT 0,
    costo_almacen     numeric(14,4) NOT NULL DEFAULT 0,
    valunidad         numeric(12,4) NOT NULL DEFAULT 1,
    valminimo         numeric(12,4) NOT NULL DEFAULT 0,
    id_unidadventa    int NOT NULL DEFAULT 0,
    valunidad_venta   numeric(12,4) NOT NULL DEFAULT 1,
    id_inventario     int,
    gestiona_lotes    boolean NOT NULL DEFAULT false,
    gestiona_series   boolean NOT NULL DEFAULT false,
    id_estado         int NOT NULL DEFAULT 1
);

-- Series que entran con una nota de ingreso (la serie misma esta en almacen.tbl_serie), con los datos de vehiculo.
CREATE TABLE almacen.tbl_seriemovalmacen (
    id_serie          bigint PRIMARY KEY REFERENCES almacen.tbl_serie ON DELETE CASCADE,
    id_movimiento     bigint NOT NULL REFERENCES almacen.tbl_movalmacen ON DELETE CASCADE,
    id_unidad         int NOT NULL DEFAULT 0,
    nro_chasis        varchar(60) NOT NULL DEFAULT '',
    anio_modelo       varchar(10) NOT NULL DEFAULT '',
    anio_fabricacion  varchar(10) NOT NULL DEFAULT ''
);

-- Documento de inventario (conteo fisico) de un almacen dentro de un inventario programado.
CREATE TABLE almacen.tbl_docinventario (
    id_inventario   int NOT NULL REFERENCES almacen.tbl_inventario,
    id_almacen      int NOT NULL REFERENCES almacen.tbl_almacen,
    id_comprobante  int NOT NULL REFERENCES tbl_comprobante,
    serie           varchar(10) NOT NULL,
    numero          varchar(10) NOT NULL,
    fecha           timestamp NOT NULL DEFAULT now(),
    descripcion     varchar(200) NOT NULL DEFAULT '',
    id_estado       int NOT NULL DEFAULT 1,
    id_usuario      int REFERENCES seguridad.tbl_usuario,
    PRIMARY KEY (id_inventario, id_almacen, id_comprobante, serie, numero)
);

-- Articulo contado: cantidad en la unidad de venta id_unidad; id_estado 2 si se quito. Con inv_inicial la cuenta
-- es el stock inicial del almacen (entra al kardex).
CREATE TABLE almacen.tbl_detinventario (
    id_detinventario  bigserial PRIMARY KEY,
    id_inventario     int NOT NULL,
    id_almacen        int NOT NULL,
    id_comprobante    int NOT NULL,
    serie             varchar(10) NOT NULL,
    numero            varchar(10) NOT NULL,
    item              int NOT NULL,
    id_producto       varchar(20) NOT NULL REFERENCES almacen.tbl_producto,
    id_unidad         int NOT NULL REFERENCES almacen.tbl_unidadventa,
    cantidad          numeric(14,4) NOT NULL CHECK (cantidad >= 0),
    costo             numeric(14,4) NOT NULL DEFAULT 0,
    importe           numeric(14,2) NOT NULL DEFAULT 0,
    cantidad_sistema  numeric(14,4) NOT NULL DEFAULT 0,
    afecta_stock      boolean NOT NULL DEFAULT true,
    inv_inicial       boolean NOT NULL DEFAULT false,
    id_estado         int NOT NULL DEFAULT 1,
    id_usuario        int REFERENCES seguridad.tbl_usuario,
    fecha_registro    timestamp NOT NULL DEFAULT now(),
    FOREIGN KEY (id_inventario, id_almacen, id_comprobante, serie, numero) REFERENCES almacen.tbl_docinventario,
    UNIQUE (id_inventario, id_almacen, id_comprobante, serie, numero, item)
);

-- Lineas de una nota como las cargan frmNewNotaIngreso, frmNotaSalida y frmCompras (columnas por indice:
-- 0-26 la fila de la grilla, 32 id_inventario, 33 almacen, 37-38 lotes y series).
CREATE VIEW v_detnotaingreso AS
SELECT d.item, d.tipo, d.id_producto, d.descripcion, d.unidad, d.cantidad, d.precio, d.porc_dscto, d.imp_igv,
       d.subtotal, d.total, '+'::text AS agrega, d.imp_dscto, d.imp_bruto, d.id_unidad, d.id_lista, d.porc_igv,
       d.cantidad AS cantidad_edita, p.controla_stock, d.costo_almacen, d.id_estado, d.valunidad, d.valminimo,
       2 AS op, d.id_detmovimiento AS id_old, d.id_unidadventa, d.valunidad_venta, m.id_movimiento,
       d.id_detmovimiento, m.id_almacen, m.serie, m.numero, d.id_inventario, a.descripcion AS almacen,
       m.fec_ingalmacen, m.ingreso, m.id_sucursal, d.gestiona_lotes, d.gestiona_series
FROM almacen.tbl_detmovalmacen d
JOIN almacen.tbl_movalmacen m ON m.id_movimiento = d.id_movimiento
JOIN almacen.tbl_almacen a ON a.id_almacen = m.id_almacen
JOIN almacen.tbl_producto p ON p.id_producto = d.id_producto;

-- La nota impresa: cabecera y lineas (plantilla de la serie de la nota).
CREATE VIEW v_notasalidadet_r AS
SELECT m.id_movimiento, c.descripcion AS comprobante, m.serie, m.numero, m.fec_ingalmacen, m.fecha,
       a.descripcion AS almacen, coalesce(ad.descripcion, '') AS almacen_destino, coalesce(pe.doc_persona, '') AS doc_persona,
       coalesce(pe.nombre_razon, '') AS persona, coalesce(pe.direccion, '') AS direccion, mo.simbolo AS moneda, m.glosa,
       m.doc_referencia, m.serie_comprobante, m.numero_comprobante, m.imp_bruto, m.imp_dscto, m.valor_venta,
       m.imp_igv, m.imp_neto, d.item, d.id_producto, d.descripcion, d.unidad, d.cantidad, d.precio, d.total, m.ingreso
FROM almacen.tbl_movalmacen m
JOIN almacen.tbl_detmovalmacen d ON d.id_movimiento = m.id_movimiento AND d.id_estado = 1
JOIN tbl_comprobante c ON c.id_comprobante = m.id_comprobante
JOIN almacen.tbl_almacen a ON a.id_almacen = m.id_almacen
LEFT JOIN almacen.tbl_almacen ad ON ad.id_almacen = m.id_almdestino
LEFT JOIN tbl_persona pe ON pe.id_persona::text = m.id_proveedor
JOIN tbl_moneda mo ON mo.id_moneda = m.id_moneda
ORDER BY m.id_movimiento, d.item;

-- Series de una nota en el orden de su ModelSeries (idx: su fila; op 2: ya grabada).
CREATE VIEW v_serie_movalmacen AS
SELECT (row_number() OVER (PARTITION BY sm.id_movimiento ORDER BY s.id_serie) - 1)::int AS idx, s.serie, sm.nro_chasis,
       sm.anio_modelo, sm.anio_fabricacion, s.id_serie, s.id_producto, sm.id_unidad, s.id_estado, s.id_almacen, 2 AS op,
       sm.id_movimiento
FROM almacen.tbl_seriemovalmacen sm
JOIN almacen.tbl_serie s ON s.id_serie = sm.id_serie;

-- Notas de ingreso activas que ninguna compra activa ha tomado (frmSearchNotaIngreso, desde frmCompras).
CREATE VIEW v_search_notaingreso AS
SELECT m.id_movimiento::text AS id_movimiento, m.serie_comprobante, m.numero_comprobante,
       m.serie || '-' || m.numero AS nota, m.id_proveedor, coalesce(p.doc_persona, '') AS doc_proveedor,
       coalesce(p.nombre_razon, '') AS proveedor, coalesce(m.id_dirproveedor, 0)::text AS id_dirproveedor,
       coalesce(p.direccion, '') AS direccion, m.fec_ingalmacen, m.imp_neto, m.id_sucursal, m.id_estado
FROM almacen.tbl_movalmacen m
LEFT JOIN tbl_persona p ON p.id_persona::text = m.id_proveedor
WHERE m.ingreso AND m.id_estado = 1
  AND NOT EXISTS (SELECT 1 FROM compras.tbl_compras c
                  WHERE c.id_estado = 1 AND m.id_movimiento::text = ANY (string_to_array(c.id_movimiento_ni, ',')));

-- Documentos de inventario con lo que frmNewIngItemsinventario lee de su fila (almacen 0, id_almacen 6,
-- id_inventario 7, serie 8, numero 9, id_comprobante 10).
CREATE VIEW v_docinventario AS
SELECT a.descripcion AS almacen, d.serie || '-' || d.numero AS documento, d.fecha, d.descripcion,
       i.descripcion AS inventario, e.descripcion AS estado, d.id_almacen, d.id_inventario, d.serie, d.numero,
       d.id_comprobante, d.id_estado, a.id_sucursal
FROM almacen.tbl_docinventario d
JOIN almacen.tbl_almacen a ON a.id_almacen = d.id_almacen
JOIN almacen.tbl_inventario i ON i.id_inventario = d.id_inventario
JOIN tbl_estado e ON e.id_estado = d.id_estado;

-- Articulos contados de un documento de inventario, con el stock del almacen (frmNewIngItemsinventario).
CREATE VIEW v_detinventario AS
SELECT d.id_producto, pr.nombrecompleto AS producto,
       coalesce((SELECT sum(k.cantidad) FROM almacen.tbl_kardex k
                 WHERE k.id_almacen = d.id_almacen AND k.id_producto = d.id_producto), 0)::numeric(14,4) AS stock,
       u.abreviatura AS unidad, d.cantidad AS conteo, (d.cantidad * uv.valunidad)::numeric(14,4) AS conteo_almacen,
       d.id_unidad,
       d.item, d.costo, d.importe, d.cantidad_sistema, d.inv_inicial, d.id_inventario, d.serie, d.numero,
       d.id_almacen, CASE d.id_estado WHEN 1 THEN 'CONTADO' ELSE 'QUITADO' END AS estado, d.id_estado,
       d.id_comprobante, pr.codigo, f.descripcion_larga AS familia
FROM almacen.tbl_detinventario d
JOIN almacen.tbl_producto pr ON pr.id_producto = d.id_producto
JOIN almacen.tbl_familia f ON f.id_familia = pr.id_familia
JOIN almacen.tbl_unidadventa uv ON uv.id_unidadventa = d.id_unidad
JOIN almacen.tbl_unimed u ON u.id_unimed = uv.id_unimed;

-- Ordenes de produccion (LogProduccion.v_ordenproduccion, frmSearchOrdenProduccion): su numero (documento) en la
-- columna 0, id en la 14; id_unidad es la unidad de venta del producto.
CREATE VIEW v_ordenproduccion AS
SELECT o.numero AS documento, o.fecha::date AS fecha, o.id_producto, pr.nombrecompleto AS producto, u.abreviatura AS unimed,
       o.cantidad, o.id_unidadventa AS id_unidad, uv.valunidad, 1::numeric AS val_minimo,
       coalesce(c.nombre_razon, '') AS cliente, o.glosa, o.id_estado, o.id_sucursal, o.serie, o.id_ordenproduccion
FROM produccion.tbl_ordenproduccion o
JOIN almacen.tbl_producto pr ON pr.id_producto = o.id_producto
JOIN almacen.tbl_unidadventa uv ON uv.id_unidadventa = o.id_unidadventa
JOIN almacen.tbl_unimed u ON u.id_unimed = uv.id_unimed
LEFT JOIN tbl_persona c ON c.id_persona = o.id_cliente;

-- Documento de inventario (INV) del almacen principal y una orden de produccion terminada, para empezar.
INSERT INTO tbl_comprobante (id_comprobante, descripcion, abreviatura, codigo_sunat, descripcion_corta)
VALUES (32, 'DOCUMENTO DE INVENTARIO', 'INV', '00', 'INV');
INSERT INTO tbl_series (id_empresa, id_sucursal, id_comprobante, serie, numero) VALUES (1, 1, 32, '0001', 1);
INSERT INTO almacen.tbl_docinventario (id_inventario, id_almacen, id_comprobante, serie, numero, descripcion, id_usuario)
VALUES (1, 1, 32, '0001', '0000001', 'CONTEO DEL ALMACEN PRINCIPAL', 1);
INSERT INTO produccion.tbl_ordenproduccion (id_sucursal, serie, numero, id_producto, id_unidadventa, cantidad, glosa,
    id_estado, id_usuario)
SELECT 1, '0001', '0000001', uv.id_producto, uv.id_unidadventa, 50, 'PRODUCCION DE PRUEBA', 20, 1
FROM almacen.tbl_unidadventa uv WHERE uv.id_producto = '000001' AND uv.unidad_inventario;

-- Opciones del menu de la ventana principal, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES (1, 'Nota de ingreso'), (2, 'Nota de salida'), (3, 'Conteo de inventario')) AS o (orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = 'Almacén';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Almacén' AND i.descripcion IN ('Nota de ingreso', 'Nota de salida', 'Conteo de inventario');
