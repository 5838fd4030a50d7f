-- Seguridad: perfiles, cajas, documentos y series por usuario, menu del sistema y permisos.
-- Lo que lee y graba frmGestionseguridad, y lo que la ventana principal lee para habilitar su menu.

-- Estados de los registros y documentos (los combos de estado leen 1 y 2; 3: anulado).
CREATE TABLE tbl_estado (
    id_estado    int PRIMARY KEY,
    descripcion  varchar(60) NOT NULL
);
INSERT INTO tbl_estado VALUES (1, 'ACTIVO'), (2, 'INACTIVO'), (3, 'ANULADO');

CREATE VIEW v_listar_estado AS
SELECT id_estado, descripcion FROM tbl_estado;

-- Tipos de comprobante; codigo_sunat es el de la tabla 10 de SUNAT.
CREATE TABLE tbl_comprobante (
    id_comprobante  int PRIMARY KEY,
    descripcion     varchar(100) NOT NULL,
    abreviatura     varchar(5) NOT NULL,
    codigo_sunat    char(2) NOT NULL,
    id_estado       int NOT NULL DEFAULT 1 REFERENCES tbl_estado
);
INSERT INTO tbl_comprobante (id_comprobante, descripcion, abreviatura, codigo_sunat) VALUES
    (1, 'FACTURA', 'FT', '01'), (3, 'BOLETA DE VENTA', 'BV', '03'),
    (7, 'NOTA DE CREDITO', 'NC', '07'), (8, 'NOTA DE DEBITO', 'ND', '08');

-- Procesos (el "auxiliar" de los documentos de cada usuario).
CREATE TABLE tbl_proceso (
    id_proceso   int PRIMARY KEY,
    descripcion  varchar(100) NOT NULL,
    id_estado    int NOT NULL DEFAULT 1
);
INSERT INTO tbl_proceso (id_proceso, descripcion) VALUES
    (1, 'VENTAS'), (4, 'RESTAURANTE'), (10, 'NOTA DE INGRESO'), (11, 'NOTA DE SALIDA'),
    (13, 'KITS DE PRODUCTOS'), (14, 'COBRANZAS');

-- Series de cada tipo de comprobante por empresa y sucursal.
CREATE TABLE tbl_series (
    id_serie        serial PRIMARY KEY,
    id_empresa      int NOT NULL REFERENCES tbl_empresa,
    id_sucursal     int NOT NULL REFERENCES tbl_sucursal,
    id_comprobante  int NOT NULL REFERENCES tbl_comprobante,
    serie           varchar(10) NOT NULL,
    numero          int NOT NULL DEFAULT 0,
    id_estado       int NOT NULL DEFAULT 1,
    UNIQUE (id_empresa, id_comprobante, serie)
);
INSERT INTO tbl_series (id_empresa, id_sucursal, id_comprobante, serie) VALUES
    (1, 1, 1, 'F001'), (1, 1, 3, 'B001'), (1, 1, 7, 'FC01'), (1, 1, 8, 'FD01');

-- Cajas (caja_banco false) y bancos (true).
CREATE TABLE tbl_cajabanco (
    id_cajabanco  serial PRIMARY KEY,
    id_empresa    int NOT NULL REFERENCES tbl_empresa,
    id_sucursal   int NOT NULL REFERENCES tbl_sucursal,
    descripcion   varchar(100) NOT NULL,
    caja_banco    boolean NOT NULL DEFAULT false,
    id_estado     int NOT NULL DEFAULT 1
);
INSERT INTO tbl_cajabanco (id_empresa, id_sucursal, descripcion) VALUES (1, 1, 'CAJA PRINCIPAL');

CREATE VIEW v_cajabanco AS
SELECT c.id_cajabanco, c.descripcion, c.caja_banco, c.id_empresa, c.id_sucursal, c.id_estado
FROM tbl_cajabanco c;

CREATE VIEW v_almacen AS
SELECT a.id_almacen, a.descripcion, a.id_sucursal, s.descripcion AS sucursal, a.id_empresa, a.id_estado
FROM almacen.tbl_almacen a JOIN tbl_sucursal s ON s.id_sucursal = a.id_sucursal;

CREATE VIEW v_sucursal AS
SELECT s.id_sucursal, s.descripcion, coalesce(s.direccion, '') AS direccion, s.id_estado, es.descripcion AS estado,
       s.id_empresa, e.nombre_largo AS empresa
FROM tbl_sucursal s JOIN tbl_empresa e ON e.id_empresa = s.id_empresa
JOIN tbl_estado es ON es.id_estado = s.id_estado;

-- Usuarios: perfiles y lo que cada usuario tiene asignado.
CREATE TABLE seguridad.tbl_perfil (
    id_perfil    serial PRIMARY KEY,
    descripcion  varchar(100) NOT NULL
);
INSERT INTO seguridad.tbl_perfil (descripcion) VALUES ('ADMINISTRADOR'), ('USUARIO');

ALTER TABLE seguridad.tbl_usuario ADD COLUMN editar_cuotas boolean NOT NULL DEFAULT false;
UPDATE seguridad.tbl_usuario SET id_perfil = 1 WHERE id_usuario = 1;

CREATE TABLE seguridad.tbl_usuariocaja (
    id_usuariocaja  serial PRIMARY KEY,
    id_usuario      int NOT NULL REFERENCES seguridad.tbl_usuario,
    id_cajabanco    int NOT NULL REFERENCES tbl_cajabanco,
    predeterminado  boolean NOT NULL DEFAULT false,
    UNIQUE (id_usuario, id_cajabanco)
);

CREATE TABLE seguridad.tbl_usuariosucursal (
    id_usuariosucursal  serial PRIMARY KEY,
    id_usuario          int NOT NULL REFERENCES seguridad.tbl_usuario,
    id_sucursal         int NOT NULL REFERENCES tbl_sucursal,
    id_estado           int NOT NULL DEFAULT 1,
    UNIQUE (id_usuario, id_sucursal)
);

-- Documentos (proceso, comprobante y serie) que el usuario emite en cada sucursal.
CREATE TABLE seguridad.tbl_usuariodocumento (
    id_usuariodocumento  serial PRIMARY KEY,
    id_usuario           int NOT NULL REFERENCES seguridad.tbl_usuario,
    id_sucursal          int NOT NULL REFERENCES tbl_sucursal,
    id_proceso           int NOT NULL REFERENCES tbl_proceso,
    id_comprobante       int NOT NULL REFERENCES tbl_comprobante,
    serie                varchar(10) NOT NULL,
    predeterminado       boolean NOT NULL DEFAULT false,
    id_estado            int NOT NULL DEFAULT 1,
    UNIQUE (id_usuario, id_sucursal, id_proceso, id_comprobante, serie)
);

INSERT INTO seguridad.tbl_usuariocaja (id_usuario, id_cajabanco, predeterminado) VALUES (1, 1, true);
INSERT INTO seguridad.tbl_usuariosucursal (id_usuario, id_sucursal) VALUES (1, 1);
INSERT INTO seguridad.tbl_usuariodocumento (id_usuario, id_sucursal, id_proceso, id_comprobante, serie, predeterminado) VALUES
    (1, 1, 1, 1, 'F001', true), (1, 1, 1, 3, 'B001', false);

-- id_usuario es el usuario con que se ingresa: frmGestionseguridad busca por el texto escrito en "Usuario";
-- codigo es el numero del usuario.
CREATE VIEW v_usuario AS
SELECT u.id_usuario AS codigo, coalesce(p.nombre_razon, '') AS nombre, coalesce(p.doc_persona, '') AS doc_persona,
       u.usuario, u.id_persona, u.clave, u.id_estado, u.id_perfil, coalesce(pf.descripcion, '') AS perfil,
       u.lista_precio, u.id_sucursal, coalesce(u.clave_credito, '') AS clave_credito, u.autoriza_credito,
       u.controla_stock, u.anular_docsventa, u.anular_docscompra, u.anular_guiasventa, u.anular_cuotaporcobrar,
       u.anular_movcoutas, u.generar_descargocuotas, u.generar_anticipos, coalesce(u.serie_pedido, '') AS serie_pedido,
       u.editar_cuotas, u.online, s.descripcion AS sucursal, u.modifica_precio, u.aprobar_lineacredito,
       u.otorga_descuentos, u.editar_pedidos, u.editar_ventas, u.solicitar_clave, u.todas_ventas,
       u.usuario AS id_usuario
FROM seguridad.tbl_usuario u
LEFT JOIN tbl_persona p ON p.id_persona = u.id_persona
LEFT JOIN seguridad.tbl_perfil pf ON pf.id_perfil = u.id_perfil
JOIN tbl_sucursal s ON s.id_sucursal = u.id_sucursal;

CREATE VIEW v_usuariocaja AS
SELECT c.id_cajabanco, c.descripcion AS caja, uc.predeterminado, uc.id_usuariocaja, uc.id_usuario,
       c.id_empresa, c.id_sucursal
FROM seguridad.tbl_usuariocaja uc JOIN tbl_cajabanco c ON c.id_cajabanco = uc.id_cajabanco;

CREATE VIEW v_usuarioalmacen AS
SELECT a.id_almacen, a.descripcion AS almacen, ua.predeterminado, ua.id_usuario, a.id_empresa, a.id_sucursal
FROM seguridad.tbl_usuarioalmacen ua JOIN almacen.tbl_almacen a ON a.id_almacen = ua.id_almacen;

CREATE VIEW v_usuariosucursal AS
SELECT s.id_sucursal, s.descripcion AS sucursal, e.nombre_largo AS empresa, s.id_empresa, us.id_estado,
       us.id_usuariosucursal, us.id_usuario
FROM seguridad.tbl_usuariosucursal us JOIN tbl_sucursal s ON s.id_sucursal = us.id_sucursal
JOIN tbl_empresa e ON e.id_empresa = s.id_empresa;

-- op 2: fila ya grabada (la pantalla marca con 1 las que agrega).
CREATE VIEW v__documento__usuario AS
SELECT p.descripcion AS proceso, c.descripcion AS documento, ud.serie, ud.predeterminado, ud.id_proceso,
       ud.id_comprobante, ud.id_usuariodocumento, 2 AS op, ud.id_estado, ud.id_usuario, es.descripcion AS estado,
       ud.id_sucursal
FROM seguridad.tbl_usuariodocumento ud
JOIN tbl_proceso p ON p.id_proceso = ud.id_proceso
JOIN tbl_comprobante c ON c.id_comprobante = ud.id_comprobante
JOIN tbl_estado es ON es.id_estado = ud.id_estado;

-- Menu del sistema: un menu por area de la ventana principal ("Reportes/Ventas" para un submenu), sus opciones
-- con el mismo texto que tienen en la ventana principal, y las opciones otorgadas a cada usuario.
CREATE TABLE seguridad.tbl_menu (
    id_menu      serial PRIMARY KEY,
    descripcion  varchar(100) NOT NULL UNIQUE,
    menu_orden   int NOT NULL
);

CREATE TABLE seguridad.tbl_menu_item (
    id_item      serial PRIMARY KEY,
    fk_codmenu   int NOT NULL REFERENCES seguridad.tbl_menu,
    item_orden   int NOT NULL,
    descripcion  varchar(100) NOT NULL,
    id_estado    int NOT NULL DEFAULT 1,
    UNIQUE (fk_codmenu, descripcion)
);

CREATE TABLE seguridad.tbl_usuario_permiso (
    id_usuario  int NOT NULL REFERENCES seguridad.tbl_usuario,
    id_item     int NOT NULL REFERENCES seguridad.tbl_menu_item,
    PRIMARY KEY (id_usuario, id_item)
);

CREATE VIEW v_listar_menu AS
SELECT i.id_item, i.fk_codmenu, m.descripcion AS menu, m.menu_orden, i.item_orden, i.id_estado,
       CASE i.id_estado WHEN 1 THEN 'ACTIVO' ELSE 'INACTIVO' END AS estado,
       m.descripcion || '/' || i.descripcion AS ruta, i.descripcion
FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu;

CREATE VIEW v_usuario_permiso AS
SELECT up.id_usuario, up.id_item, m.descripcion AS menu, i.descripcion AS item
FROM seguridad.tbl_usuario_permiso up
JOIN seguridad.tbl_menu_item i ON i.id_item = up.id_item
JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu;

INSERT INTO seguridad.tbl_menu (descripcion, menu_orden) VALUES
    ('Mantenimiento', 10), ('Compras', 20), ('Almacén', 30), ('Ventas', 40), ('Caja', 50), ('Créditos', 60),
    ('Restaurante', 70), ('Facturación electrónica', 80), ('Reportes', 90), ('Seguridad', 100);

-- Una fila por opcion de la ventana principal: Item(area, texto, ...) es (menu, texto) aqui. Quien agrega una opcion
-- agrega su fila (y su menu "area/submenu" si es nuevo) y el permiso del usuario sembrado (id_usuario 1).
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES ('Mantenimiento', 5, 'Empresas'), ('Seguridad', 1, 'Gestión de seguridad')) AS o (menu, orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = o.menu;

-- El usuario sembrado tiene todas las opciones (las de los archivos siguientes las otorgan ellos).
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item) SELECT 1, id_item FROM seguridad.tbl_menu_item;
