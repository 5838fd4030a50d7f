-- Productos: grupos, familias, marcas, unidades, productos con sus precios por unidad de venta,
-- y modelos (vehiculos) de cada marca.

CREATE TABLE almacen.tbl_grupo (
    id_grupo     serial PRIMARY KEY,
    descripcion  varchar(100) NOT NULL
);

CREATE TABLE almacen.tbl_familia (
    id_familia         varchar(10) PRIMARY KEY,
    descripcion_larga  varchar(100) NOT NULL,
    descripcion_corta  varchar(30) NOT NULL,
    id_grupo           int NOT NULL REFERENCES almacen.tbl_grupo,
    id_estado          int NOT NULL DEFAULT 1 REFERENCES tbl_estado
);

CREATE TABLE almacen.tbl_marca (
    id_marca           varchar(10) PRIMARY KEY,
    descripcion_larga  varchar(100) NOT NULL,
    descripcion_corta  varchar(30) NOT NULL,
    id_estado          int NOT NULL DEFAULT 1 REFERENCES tbl_estado
);

-- codigo_sunat: unidad de medida de la tabla 6 de SUNAT (NIU, ZZ, KGM, ...).
CREATE TABLE almacen.tbl_unimed (
    id_unimed     int PRIMARY KEY,
    descripcion   varchar(60) NOT NULL,
    abreviatura   varchar(10) NOT NULL,
    codigo_sunat  varchar(3) NOT NULL,
    id_estado     int NOT NULL DEFAULT 1 REFERENCES tbl_estado
);

-- id_producto es el codigo del sistema; codigo, el del usuario (el de barras).
CREATE SEQUENCE almacen.seq_producto;
CREATE TABLE almacen.tbl_producto (
    id_producto     varchar(20) PRIMARY KEY DEFAULT lpad(nextval('almacen.seq_producto')::text, 6, '0'),
    codigo          varchar(30) NOT NULL,
    nombrecompleto  varchar(200) NOT NULL,
    nombrecorto     varchar(60) NOT NULL,
    id_familia      varchar(10) NOT NULL REFERENCES almacen.tbl_familia,
    id_marca        varchar(10) NOT NULL REFERENCES almacen.tbl_marca,
    id_unimed       int NOT NULL REFERENCES almacen.tbl_unimed,
    afecto_igv      boolean NOT NULL DEFAULT true,
    controla_stock  boolean NOT NULL DEFAULT true,
    id_empresa      int NOT NULL REFERENCES tbl_empresa,
    id_estado       int NOT NULL DEFAULT 1 REFERENCES tbl_estado,
    id_usuario      int REFERENCES seguridad.tbl_usuario,
    fecha_registro  timestamp NOT NULL DEFAULT now(),
    UNIQUE (id_empresa, codigo)
);

-- Unidades en que se vende un producto, con sus tres listas de precios; la de unidad_inventario
-- es la unidad del producto (valunidad: unidades de inventario que contiene).
CREATE TABLE almacen.tbl_unidadventa (
    id_unidadventa     serial PRIMARY KEY,
    id_producto        varchar(20) NOT NULL REFERENCES almacen.tbl_producto,
    id_unimed          int NOT NULL REFERENCES almacen.tbl_unimed,
    valunidad          numeric(12,4) NOT NULL DEFAULT 1,
    precio1            numeric(12,2) NOT NULL DEFAULT 0,
    precio2            numeric(12,2) NOT NULL DEFAULT 0,
    precio3            numeric(12,2) NOT NULL DEFAULT 0,
    predeterminado     boolean NOT NULL DEFAULT false,
    unidad_inventario  boolean NOT NULL DEFAULT false,
    id_estado          int NOT NULL DEFAULT 1 REFERENCES tbl_estado
);

-- Modelo (vehiculo) de una marca; las caracteristicas son texto libre, como se ingresan.
CREATE TABLE almacen.tbl_modelo (
    id_modelo          bigserial PRIMARY KEY,
    descripcion_larga  varchar(200) NOT NULL,
    descripcion_corta  varchar(30),
    id_usuario         int REFERENCES seguridad.tbl_usuario,
    fecha_registro     timestamp NOT NULL DEFAULT now(),
    id_marca           varchar(10) NOT NULL REFERENCES almacen.tbl_marca,
    versions           varchar(100),
    potencia_motor     varchar(50),
    combustible1       varchar(50),
    combustible2       varchar(50),
    carroceria         varchar(50),
    formula_rodante    varchar(50),
    nro_ruedas         varchar(20),
    traccion           varchar(50),
    nro_ejes           varchar(20),
    dist_entre_ejes    varchar(20),
    longitud           varchar(20),
    ancho              varchar(20),
    nro_puertas        varchar(20),
    peso_bruto         varchar(20),
    peso_neto          varchar(20),
    carga_util         varchar(20),
    nro_asientos       varchar(20),
    nro_pasajeros      varchar(20),
    nro_cilindros      varchar(20),
    cilindrada         varchar(20),
    codigo_cayman      varchar(50),
    id_estado          int NOT NULL DEFAULT 1 REFERENCES tbl_estado,
    tiempo_garantia    varchar(50),
    altura             varchar(20)
);

-- Familias: LogFamilia.Listado.
CREATE VIEW v_familia AS
SELECT f.id_familia, f.descripcion_larga, f.descripcion_corta, f.id_estado, e.descripcion AS estado,
       f.id_grupo, g.descripcion AS grupo
FROM almacen.tbl_familia f
JOIN almacen.tbl_grupo g ON g.id_grupo = f.id_grupo
JOIN tbl_estado e ON e.id_estado = f.id_estado;

-- Marcas activas: LogFamilia.v_familiamarca (id en la columna 0, nombre en la 1).
CREATE VIEW v_familiamarca AS
SELECT m.id_marca, m.descripcion_larga AS marca, m.descripcion_corta, m.id_estado
FROM almacen.tbl_marca m
WHERE m.id_estado = 1
ORDER BY m.descripcion_larga;

-- Unidades de medida activas: LogUnimed.Listado.
CREATE VIEW v_unimed AS
SELECT u.id_unimed, u.descripcion, u.abreviatura, u.codigo_sunat, u.id_estado
FROM almacen.tbl_unimed u
WHERE u.id_estado = 1;

-- Productos con su unidad de inventario y sus precios: LogProducto.v_producto.
CREATE VIEW v_producto AS
SELECT p.id_producto, p.nombrecompleto, p.nombrecorto, f.descripcion_larga AS familia,
       m.descripcion_larga AS marca, u.abreviatura AS unidad, p.id_familia, p.id_estado, p.id_marca,
       p.id_unimed, uv.precio1, uv.precio2, uv.precio3, g.descripcion AS grupo, p.id_empresa,
       f.descripcion_corta AS familia_corta, m.descripcion_corta AS marca_corta,
       u.descripcion AS unidad_descripcion, u.codigo_sunat AS unidad_sunat, p.codigo,
       uv.id_unidadventa, uv.valunidad, uv.predeterminado, uv.unidad_inventario, p.id_usuario,
       us.usuario, p.fecha_registro, p.afecto_igv, p.controla_stock, e.descripcion AS estado
FROM almacen.tbl_producto p
JOIN almacen.tbl_familia f ON f.id_familia = p.id_familia
JOIN almacen.tbl_grupo g ON g.id_grupo = f.id_grupo
JOIN almacen.tbl_marca m ON m.id_marca = p.id_marca
JOIN almacen.tbl_unimed u ON u.id_unimed = p.id_unimed
JOIN tbl_estado e ON e.id_estado = p.id_estado
LEFT JOIN almacen.tbl_unidadventa uv ON uv.id_producto = p.id_producto AND uv.unidad_inventario
LEFT JOIN seguridad.tbl_usuario us ON us.id_usuario = p.id_usuario;

-- Listado impreso y exportado de productos, por grupo y familia: LogProducto.v_producto_report.
CREATE VIEW v_producto_report AS
SELECT * FROM v_producto
ORDER BY grupo, familia, nombrecompleto;

INSERT INTO almacen.tbl_grupo (descripcion) VALUES ('ALIMENTOS'), ('LIMPIEZA');
INSERT INTO almacen.tbl_familia VALUES
    ('3', 'ABARROTES', 'ABARR', 1, 1), ('4', 'BEBIDAS', 'BEBID', 1, 1), ('5', 'DETERGENTES', 'DETER', 2, 1);
INSERT INTO almacen.tbl_marca VALUES ('1', 'GENERICA', 'GEN', 1), ('2', 'ALICORP', 'ALIC', 1), ('3', 'BACKUS', 'BACK', 1);
INSERT INTO almacen.tbl_unimed VALUES (1, 'UNIDAD', 'UND', 'NIU', 1), (2, 'KILOGRAMO', 'KG', 'KGM', 1),
    (3, 'CAJA', 'CJA', 'BX', 1), (4, 'SERVICIO', 'SERV', 'ZZ', 1);

-- Opciones del menu de la ventana principal, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES ('Mantenimiento', 10, 'Productos'), ('Mantenimiento', 11, 'Modelos de producto')) AS o (menu, orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = o.menu;
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Mantenimiento' AND i.descripcion IN ('Productos', 'Modelos de producto');
