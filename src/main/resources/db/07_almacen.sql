-- Almacen: movimientos (kardex), series y lotes de productos; catalogos que cargan las listas de la sesion
-- (IGV, tipo de cambio, tipos de operacion, transacciones, inventario, almacenes, precios); stock, costo y precios
-- de los productos; direcciones de las personas; series de los documentos con su plantilla.

-- Cada movimiento de stock: cantidad + entra, - sale (en unidades de inventario); costo por unidad de inventario.
-- tabla: la tabla del documento (p. ej. 'compras.tbl_compras'); id_documento, su id.
CREATE TABLE almacen.tbl_kardex (
    id_kardex bigserial PRIMARY KEY, id_almacen int NOT NULL, id_producto varchar(20) NOT NULL,
    fecha timestamp NOT NULL DEFAULT now(), id_tranzaccion int, cantidad numeric(14,4) NOT NULL,
    costo numeric(14,4) NOT NULL DEFAULT 0, tabla varchar(40), id_documento bigint, id_usuario int);
CREATE TABLE almacen.tbl_serie (
    id_serie bigserial PRIMARY KEY, id_producto varchar(20) NOT NULL, id_almacen int, serie varchar(60) NOT NULL,
    id_estado int NOT NULL DEFAULT 1, tabla varchar(40), id_documento bigint, UNIQUE (id_producto, serie));
CREATE TABLE almacen.tbl_lote (
    id_lote bigserial PRIMARY KEY, id_producto varchar(20) NOT NULL, id_almacen int, lote varchar(40) NOT NULL,
    fec_vencimiento date, cantidad numeric(14,4) NOT NULL DEFAULT 0, tabla varchar(40), id_documento bigint);

-- Productos: si se ingresan con lotes o con numeros de serie. Unidades de venta: minimo que se vende.
ALTER TABLE almacen.tbl_producto
    ADD COLUMN gestiona_lotes boolean NOT NULL DEFAULT false,
    ADD COLUMN gestiona_series boolean NOT NULL DEFAULT false;
ALTER TABLE almacen.tbl_unidadventa ADD COLUMN val_minimo_venta numeric(12,4) NOT NULL DEFAULT 1;

-- Moneda predeterminada (Common.LMoneda.Moneda).
ALTER TABLE tbl_moneda ADD COLUMN predeterminado boolean NOT NULL DEFAULT false;
UPDATE tbl_moneda SET predeterminado = true WHERE id_moneda = 1;

-- Comprobantes: el codigo corto con que las pantallas los filtran (Common.EDocumento.getDescripcionCorta).
ALTER TABLE tbl_comprobante ADD COLUMN descripcion_corta varchar(5);
UPDATE tbl_comprobante SET descripcion_corta = CASE id_comprobante WHEN 1 THEN 'FAC' WHEN 3 THEN 'BVT' WHEN 7 THEN 'NC'
    ELSE 'ND' END;
INSERT INTO tbl_comprobante (id_comprobante, descripcion, abreviatura, codigo_sunat, descripcion_corta) VALUES
    (9, 'GUIA DE REMISION REMITENTE', 'GRM', '09', 'GRM'), (28, 'NOTA DE INGRESO', 'NI', '00', 'NI'),
    (29, 'NOTA DE SALIDA', 'NS', '00', 'NS'), (30, 'ORDEN DE COMPRA', 'OC', '00', 'OC'),
    (31, 'ORDEN DE PRODUCCION', 'OPR', '00', 'OPR');

-- Series: plantilla e impresora con que se imprimen sus documentos; id_tranzaccion, la operacion que las usa.
ALTER TABLE tbl_series
    ADD COLUMN plantilla varchar(200),
    ADD COLUMN impresora varchar(200),
    ADD COLUMN id_tranzaccion int;
INSERT INTO tbl_series (id_empresa, id_sucursal, id_comprobante, serie, plantilla, id_tranzaccion) VALUES
    (1, 1, 28, '0001', 'NotaIngreso', NULL), (1, 1, 29, '0001', 'NotaSalida', NULL), (1, 1, 30, '0001', 'OrdenCompra', 10);
INSERT INTO seguridad.tbl_usuariodocumento (id_usuario, id_sucursal, id_proceso, id_comprobante, serie, predeterminado)
VALUES (1, 1, 10, 28, '0001', true), (1, 1, 11, 29, '0001', true);

-- Serie de un comprobante con su ultimo numero y su plantilla: LogCommon.V_CONFIGSERIES.
CREATE VIEW v_configseries AS
SELECT s.id_serie, s.serie, s.numero, coalesce(s.impresora, '') AS impresora, coalesce(s.plantilla, '') AS plantilla,
       s.id_comprobante, c.descripcion_corta, s.id_empresa, s.id_sucursal, s.id_estado, s.id_tranzaccion
FROM tbl_series s JOIN tbl_comprobante c ON c.id_comprobante = s.id_comprobante;

-- Documentos y series activos de cada usuario por sucursal, con su plantilla: Security.LSeriesUsuario.
CREATE VIEW v_seriesusuario AS
SELECT ud.id_usuario, ud.id_sucursal, ud.id_proceso, ud.id_comprobante, ud.serie, ud.predeterminado,
       coalesce(s.plantilla, '') AS plantilla, ud.id_estado
FROM seguridad.tbl_usuariodocumento ud
JOIN tbl_sucursal su ON su.id_sucursal = ud.id_sucursal
LEFT JOIN tbl_series s ON s.id_empresa = su.id_empresa AND s.id_comprobante = ud.id_comprobante AND s.serie = ud.serie;

-- Tipo de cambio, el ultimo primero: Common.LTcambio (id, compra, venta).
CREATE VIEW v_tipocambio AS
SELECT t.id_tipocambio, t.compra, t.venta, t.fecha FROM tbl_tipocambio t;

-- Tipos de operacion (1: gravada con IGV): Common.LTOperacion.
CREATE TABLE tbl_tipooperacion (
    id_tipooperacion  int PRIMARY KEY,
    descripcion       varchar(60) NOT NULL,
    id_estado         int NOT NULL DEFAULT 1
);
INSERT INTO tbl_tipooperacion (id_tipooperacion, descripcion) VALUES (1, 'GRAVADA'), (2, 'EXONERADA'), (3, 'INAFECTA');

-- Transacciones de almacen (tipo de operacion de la tabla 12 de SUNAT) de las notas de ingreso (modulo NI) y de
-- salida (NS): Common.LTranzaccion. 17 y 27: transferencia entre almacenes; 34: ingreso de produccion.
CREATE TABLE tbl_tranzaccion (
    id_tranzaccion     int PRIMARY KEY,
    descripcion_larga  varchar(100) NOT NULL,
    modulo             varchar(5) NOT NULL,
    codigo_sunat       char(2) NOT NULL,
    id_estado          int NOT NULL DEFAULT 1
);
INSERT INTO tbl_tranzaccion (id_tranzaccion, descripcion_larga, modulo, codigo_sunat) VALUES
    (2, 'COMPRAS', 'NI', '02'), (5, 'DEVOLUCION DE CLIENTES', 'NI', '05'), (16, 'SALDO INICIAL', 'NI', '16'),
    (17, 'TRANSFERENCIA ENTRE ALMACENES - INGRESO', 'NI', '11'), (28, 'AJUSTE POR INVENTARIO - INGRESO', 'NI', '28'),
    (34, 'INGRESO DE PRODUCCION', 'NI', '19'),
    (1, 'VENTAS', 'NS', '01'), (6, 'DEVOLUCION A PROVEEDORES', 'NS', '06'), (10, 'SALIDA A PRODUCCION', 'NS', '10'),
    (13, 'MERMAS', 'NS', '13'), (27, 'TRANSFERENCIA ENTRE ALMACENES - SALIDA', 'NS', '11'),
    (29, 'AJUSTE POR INVENTARIO - SALIDA', 'NS', '28');

-- Inventarios programados; el activo (id_estado 1) es el de los movimientos: Almacen.LInventario.
CREATE TABLE almacen.tbl_inventario (
    id_inventario  serial PRIMARY KEY,
    descripcion    varchar(200) NOT NULL,
    fecha          timestamp NOT NULL DEFAULT now(),
    id_empresa     int NOT NULL REFERENCES tbl_empresa,
    id_estado      int NOT NULL DEFAULT 1,
    id_usuario     int
);
INSERT INTO almacen.tbl_inventario (descripcion, id_empresa, id_usuario) VALUES ('INVENTARIO GENERAL', 1, 1);

-- Saldo de cada producto por almacen: stock, y entradas con su valor (para el costo promedio).
CREATE VIEW v_kardex_saldo AS
SELECT k.id_producto, k.id_almacen, sum(k.cantidad) AS stock,
       coalesce(sum(k.cantidad) FILTER (WHERE k.cantidad > 0), 0) AS entradas,
       coalesce(sum(k.cantidad * k.costo) FILTER (WHERE k.cantidad > 0), 0) AS valor_entradas
FROM almacen.tbl_kardex k
GROUP BY k.id_producto, k.id_almacen;

-- Stock total y costo promedio (por unidad de inventario) de cada producto.
CREATE VIEW v_producto_saldo AS
SELECT p.id_producto, coalesce(sum(s.stock), 0)::numeric(14,4) AS stock,
       coalesce(sum(s.valor_entradas) / nullif(sum(s.entradas), 0), 0)::numeric(14,4) AS costo
FROM almacen.tbl_producto p LEFT JOIN v_kardex_saldo s ON s.id_producto = p.id_producto
GROUP BY p.id_producto;

-- Precios de cada unidad de venta de los productos: LogProducto.v_precios y Almacen.LPrecios.
-- id_listaprecio es la fila de tbl_unidadventa que tiene los precios; costo, el de la unidad de venta.
CREATE VIEW v_precios AS
SELECT uv.id_unidadventa AS id_listaprecio, uv.id_unidadventa, u.abreviatura AS unidad, uv.valunidad, uv.id_unimed,
       uv.id_producto, (ps.costo * uv.valunidad)::numeric(14,4) AS costo, uv.precio1, uv.precio2, uv.precio3,
       uv.predeterminado, uv.unidad_inventario, uv.val_minimo_venta, uv.id_estado, p.id_empresa
FROM almacen.tbl_unidadventa uv
JOIN almacen.tbl_producto p ON p.id_producto = uv.id_producto
JOIN almacen.tbl_unimed u ON u.id_unimed = uv.id_unimed
JOIN v_producto_saldo ps ON ps.id_producto = uv.id_producto;

-- Producto con su stock total e IGV: LogProducto.v_producto_stock.
CREATE VIEW v_producto_stock AS
SELECT p.id_producto, p.nombrecompleto AS producto, p.codigo, m.descripcion_larga AS marca,
       f.descripcion_larga AS familia, u.abreviatura AS unidad, ps.stock, p.afecto_igv,
       CASE WHEN p.afecto_igv THEN coalesce((SELECT i.porcentaje FROM tbl_igv i WHERE i.id_estado = 1
           ORDER BY i.fecha DESC, i.id_igv DESC LIMIT 1), 0) ELSE 0 END::numeric(5,2) AS porcentaje_igv,
       p.controla_stock, p.id_unimed, ps.costo, p.id_estado, p.id_empresa, p.gestiona_lotes, p.gestiona_series
FROM almacen.tbl_producto p
JOIN almacen.tbl_familia f ON f.id_familia = p.id_familia
JOIN almacen.tbl_marca m ON m.id_marca = p.id_marca
JOIN almacen.tbl_unimed u ON u.id_unimed = p.id_unimed
JOIN v_producto_saldo ps ON ps.id_producto = p.id_producto;

-- Producto en cada almacen de su empresa, con el inventario activo: LogProducto.v_producto_stock_detallado.
CREATE VIEW v_producto_stock_detallado AS
SELECT a.id_almacen, a.descripcion AS almacen, p.id_producto, p.nombrecompleto AS producto, u.abreviatura AS unidad,
       coalesce(s.stock, 0)::numeric(14,4) AS stock,
       coalesce(s.valor_entradas / nullif(s.entradas, 0), 0)::numeric(14,4) AS costo, p.controla_stock,
       a.id_sucursal, p.id_empresa, p.id_estado,
       (SELECT max(i.id_inventario) FROM almacen.tbl_inventario i WHERE i.id_estado = 1 AND i.id_empresa = p.id_empresa)
           AS id_inventario
FROM almacen.tbl_producto p
JOIN almacen.tbl_almacen a ON a.id_empresa = p.id_empresa AND a.id_estado = 1
JOIN almacen.tbl_unimed u ON u.id_unimed = p.id_unimed
LEFT JOIN v_kardex_saldo s ON s.id_producto = p.id_producto AND s.id_almacen = a.id_almacen;

-- Productos para buscar por nombre y familia, con su costo promedio y stock: LogProducto.v_detproducto.
CREATE VIEW v_detproducto AS
SELECT p.id_empresa, p.id_producto, p.codigo, p.nombrecompleto AS producto, f.descripcion_larga AS familia,
       m.descripcion_larga AS marca, ps.costo, u.abreviatura AS unidad, p.id_unimed, p.afecto_igv, p.controla_stock,
       p.id_estado, ps.stock, uv.precio1, uv.id_unidadventa, p.gestiona_lotes, p.gestiona_series
FROM almacen.tbl_producto p
JOIN almacen.tbl_familia f ON f.id_familia = p.id_familia
JOIN almacen.tbl_marca m ON m.id_marca = p.id_marca
JOIN almacen.tbl_unimed u ON u.id_unimed = p.id_unimed
JOIN v_producto_saldo ps ON ps.id_producto = p.id_producto
LEFT JOIN almacen.tbl_unidadventa uv ON uv.id_producto = p.id_producto AND uv.unidad_inventario;

-- Direcciones de una persona (id_persona como texto): LogCliente.V_DIRECCION (id en la columna 0, texto en la 1).
CREATE VIEW v_direccion AS
SELECT p.id_persona AS id_direccion, coalesce(nullif(btrim(p.direccion), ''), '-') AS direccion,
       p.id_persona::text AS id_persona, true AS predeterminado
FROM tbl_persona p;

-- Productos de muestra: uno simple (con una caja de 12), uno con lotes y uno con numeros de serie; stock inicial.
INSERT INTO almacen.tbl_grupo (descripcion) VALUES ('ARTEFACTOS');
INSERT INTO almacen.tbl_familia VALUES ('6', 'ELECTRODOMESTICOS', 'ELECT', 3, 1);
INSERT INTO almacen.tbl_producto (codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed, id_empresa,
    id_usuario, gestiona_lotes, gestiona_series) VALUES
    ('7750001000011', 'ARROZ EXTRA COSTENO 1KG', 'ARROZ 1KG', '3', '2', 1, 1, 1, false, false),
    ('7750001000028', 'DETERGENTE BOLIVAR 1KG', 'DETERG 1KG', '5', '2', 1, 1, 1, true, false),
    ('7750001000035', 'LICUADORA OSTER 600W', 'LICUADORA', '6', '1', 1, 1, 1, false, true);
INSERT INTO almacen.tbl_unidadventa (id_producto, id_unimed, valunidad, precio1, precio2, precio3, predeterminado,
    unidad_inventario) VALUES
    ('000001', 1, 1, 4.50, 4.30, 4.10, true, true), ('000001', 3, 12, 50.00, 48.00, 46.00, false, false),
    ('000002', 1, 1, 9.90, 9.50, 9.20, true, true), ('000003', 1, 1, 249.00, 239.00, 229.00, true, true);
INSERT INTO almacen.tbl_kardex (id_almacen, id_producto, id_tranzaccion, cantidad, costo, tabla, id_documento, id_usuario)
VALUES (1, '000001', 16, 100, 3.50, 'almacen.tbl_inventario', 1, 1);
