-- Inventarios: los almacenes de cada inventario programado, las familias que cubre un documento de inventario,
-- la verificacion del stock inicial contado, los conceptos y los kits de productos (un kit sale de sus
-- componentes con una nota de salida y entra armado con una nota de ingreso).

-- Almacen asignado a un inventario programado (frmNewInventario); los documentos de inventario de un almacen
-- son del ultimo inventario activo que tiene asignado.
CREATE TABLE almacen.tbl_inventario_almacen (
    id_inventario      int NOT NULL REFERENCES almacen.tbl_inventario,
    id_almacen         int NOT NULL REFERENCES almacen.tbl_almacen,
    id_tipoinventario  int NOT NULL DEFAULT 0,
    fecha              timestamp NOT NULL,
    descripcion        varchar(200) NOT NULL DEFAULT '',
    id_estado          int NOT NULL DEFAULT 1,
    id_usuario         int REFERENCES seguridad.tbl_usuario,
    PRIMARY KEY (id_inventario, id_almacen)
);
INSERT INTO almacen.tbl_inventario_almacen (id_inventario, id_almacen, fecha, descripcion, id_usuario)
VALUES (1, 1, now(), 'ALMACEN PRINCIPAL', 1);

-- Familias de productos que cubre un documento de inventario.
CREATE TABLE almacen.tbl_docinventario_familia (
    id_inventario   int NOT NULL,
    id_almacen      int NOT NULL,
    id_comprobante  int NOT NULL,
    serie           varchar(10) NOT NULL,
    numero          varchar(10) NOT NULL,
    id_familia      varchar(10) NOT NULL REFERENCES almacen.tbl_familia,
    PRIMARY KEY (id_inventario, id_almacen, id_comprobante, serie, numero, id_familia),
    FOREIGN KEY (id_inventario, id_almacen, id_comprobante, serie, numero) REFERENCES almacen.tbl_docinventario
        ON DELETE CASCADE
);

-- Inventarios programados, el ultimo primero (LogAlmacen.v_progrmacionesinventario: id en la 0, texto en la 1).
CREATE VIEW v_progrmacionesinventario AS
SELECT i.id_inventario, i.descripcion, i.fecha, e.descripcion AS estado, i.id_estado, i.id_empresa
FROM almacen.tbl_inventario i JOIN tbl_estado e ON e.id_estado = i.id_estado
ORDER BY i.id_inventario DESC;

-- Stock inicial contado de cada producto por unidad y almacen (frmVerificarInventarioInicial): producto, codigo,
-- nombre, unidad, cantidad, costo del ultimo conteo, si es la unidad de inventario, unidades que tiene,
-- id de la unidad de venta y almacen.
CREATE VIEW v_verificacion_inventario_inicial AS
SELECT d.id_producto, p.codigo, p.nombrecompleto AS producto, u.abreviatura AS unidad, sum(d.cantidad) AS stock,
       (array_agg(d.costo ORDER BY d.id_detinventario DESC))[1] AS costo, uv.unidad_inventario, uv.valunidad,
       d.id_unidad, d.id_almacen
FROM almacen.tbl_detinventario d
JOIN almacen.tbl_producto p ON p.id_producto = d.id_producto
JOIN almacen.tbl_unidadventa uv ON uv.id_unidadventa = d.id_unidad
JOIN almacen.tbl_unimed u ON u.id_unimed = uv.id_unimed
WHERE d.inv_inicial AND d.id_estado = 1
GROUP BY d.id_producto, p.codigo, p.nombrecompleto, u.abreviatura, uv.unidad_inventario, uv.valunidad, d.id_unidad,
         d.id_almacen;

-- Conceptos de los movimientos (LogCommon.V_CONCEPTO, frmListconceptos: id en la 0, descripcion en la 1).
CREATE TABLE tbl_concepto (
    id_concepto        varchar(10) PRIMARY KEY,
    descripcion_larga  varchar(150) NOT NULL,
    id_estado          int NOT NULL DEFAULT 1
);
INSERT INTO tbl_concepto (id_concepto, descripcion_larga) VALUES ('001', 'ARMADO DE KITS Y COMBOS');
CREATE VIEW v_concepto AS
SELECT c.id_concepto, c.descripcion_larga, c.id_estado FROM tbl_concepto c;

-- Kit de productos: el producto armado (cantidad en su unidad de venta, a precio de costo por kit), su documento
-- KIT y las notas de salida de los componentes y de ingreso del kit.
CREATE TABLE almacen.tbl_kit (
    id_kit            bigserial PRIMARY KEY,
    id_sucursal       int NOT NULL REFERENCES tbl_sucursal,
    id_comprobante    int NOT NULL REFERENCES tbl_comprobante,
    serie             varchar(10) NOT NULL,
    numero            varchar(10) NOT NULL,
    fecha             timestamp NOT NULL,
    id_almacen        int NOT NULL REFERENCES almacen.tbl_almacen,
    id_producto       varchar(20) NOT NULL REFERENCES almacen.tbl_producto,
    id_unidadventa    int NOT NULL REFERENCES almacen.tbl_unidadventa,
    cantidad          numeric(14,4) NOT NULL CHECK (cantidad > 0),
    precio            numeric(14,4) NOT NULL DEFAULT 0,
    id_concepto       varchar(10) NOT NULL REFERENCES tbl_concepto,
    glosa             varchar(300) NOT NULL DEFAULT '',
    id_movimiento_ns  bigint REFERENCES almacen.tbl_movalmacen,
    id_movimiento_ni  bigint REFERENCES almacen.tbl_movalmacen,
    id_estado         int NOT NULL DEFAULT 1,
    id_usuario        int REFERENCES seguridad.tbl_usuario,
    fecha_registro    timestamp NOT NULL DEFAULT now(),
    UNIQUE (id_sucursal, id_comprobante, serie, numero)
);

-- Componentes de un kit: cantidad por kit en su unidad de venta y su costo.
CREATE TABLE almacen.tbl_detkit (
    id_kit       bigint NOT NULL REFERENCES almacen.tbl_kit ON DELETE CASCADE,
    item         int NOT NULL,
    id_producto  varchar(20) NOT NULL REFERENCES almacen.tbl_producto,
    id_unidad    int NOT NULL REFERENCES almacen.tbl_unidadventa,
    cantidad     numeric(14,4) NOT NULL CHECK (cantidad > 0),
    costo        numeric(14,4) NOT NULL DEFAULT 0,
    PRIMARY KEY (id_kit, item)
);

-- Documento KIT con su serie, predeterminada para el usuario sembrado (proceso 13, kits de productos).
INSERT INTO tbl_comprobante (id_comprobante, descripcion, abreviatura, codigo_sunat, descripcion_corta)
VALUES (40, 'KIT DE PRODUCTOS', 'KIT', '00', 'KIT');
INSERT INTO tbl_series (id_empresa, id_sucursal, id_comprobante, serie) VALUES (1, 1, 40, '0001');
INSERT INTO seguridad.tbl_usuariodocumento (id_usuario, id_sucursal, id_proceso, id_comprobante, serie, predeterminado)
VALUES (1, 1, 13, 40, '0001', true);

-- Opciones del menu de la ventana principal, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES (4, 'Programar inventario'), (5, 'Inventario'), (6, 'Documento de inventario'),
             (7, 'Verificar inventario inicial'), (8, 'Kits de productos')) AS o (orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = 'Almacén';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Almacén' AND i.descripcion IN ('Programar inventario', 'Inventario', 'Documento de inventario',
    'Verificar inventario inicial', 'Kits de productos');
