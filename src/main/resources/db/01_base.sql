-- Empresa, sucursales, almacenes, personas y usuarios: lo que el ingreso y la sesion leen.
CREATE SCHEMA seguridad;
CREATE SCHEMA almacen;
CREATE EXTENSION IF NOT EXISTS pgcrypto;

CREATE TABLE tbl_empresa (
    id_empresa          serial PRIMARY KEY,
    codigo              varchar(20),
    nombre_largo        varchar(200) NOT NULL,
    ruc                 varchar(11) NOT NULL,
    rep_legal           varchar(200),
    direccion           varchar(300),
    id_estado           int NOT NULL DEFAULT 1,
    id_usuario          varchar(10),
    eje_x               varchar(20),
    eje_y               varchar(20),
    pcnombre            varchar(100),
    id_sector           int,
    afecto_percepcion   boolean NOT NULL DEFAULT false,
    nro_resolucion      varchar(60),
    emisor_electronico  boolean NOT NULL DEFAULT false,
    zona_exonerada      boolean NOT NULL DEFAULT false,
    uss_services        varchar(100),
    pwd_services        varchar(100),
    uss_sunat           varchar(100),
    pwd_sunat           varchar(100),
    email_facturacion   varchar(200),
    pwd_facturacion     varchar(100),
    smtp_facturacion    varchar(200),
    port_facturacion    varchar(10),
    impresora           varchar(200)
);

CREATE TABLE tbl_sucursal (
    id_sucursal   serial PRIMARY KEY,
    id_empresa    int NOT NULL REFERENCES tbl_empresa,
    descripcion   varchar(200) NOT NULL,
    direccion     varchar(300),
    id_estado     int NOT NULL DEFAULT 1
);

CREATE TABLE almacen.tbl_almacen (
    id_almacen    serial PRIMARY KEY,
    id_empresa    int NOT NULL REFERENCES tbl_empresa,
    id_sucursal   int NOT NULL REFERENCES tbl_sucursal,
    descripcion   varchar(200) NOT NULL,
    id_estado     int NOT NULL DEFAULT 1
);

CREATE TABLE tbl_persona (
    id_persona       serial PRIMARY KEY,
    id_empresa       int NOT NULL REFERENCES tbl_empresa,
    doc_persona      varchar(15) NOT NULL,
    nombre_razon     varchar(200) NOT NULL,
    razon_comercial  varchar(200),
    direccion        varchar(300),
    id_estado        int NOT NULL DEFAULT 1
);

CREATE TABLE seguridad.tbl_usuario (
    id_usuario              serial PRIMARY KEY,
    id_persona              int REFERENCES tbl_persona,
    usuario                 varchar(50) NOT NULL UNIQUE CHECK (btrim(usuario) <> ''),
    clave                   varchar(100) NOT NULL CHECK (clave <> ''),
    id_estado               int NOT NULL DEFAULT 1,
    id_perfil               int,
    online                  boolean NOT NULL DEFAULT false,
    id_sucursal             int NOT NULL REFERENCES tbl_sucursal,
    lista_precio            varchar(10) NOT NULL DEFAULT '1',
    clave_credito           varchar(100),
    autoriza_credito        boolean NOT NULL DEFAULT false,
    controla_stock          boolean NOT NULL DEFAULT false,
    anular_docsventa        boolean NOT NULL DEFAULT false,
    anular_docscompra       boolean NOT NULL DEFAULT false,
    anular_guiasventa       boolean NOT NULL DEFAULT false,
    anular_cuotaporcobrar   boolean NOT NULL DEFAULT false,
    anular_movcoutas        boolean NOT NULL DEFAULT false,
    generar_descargocuotas  boolean NOT NULL DEFAULT false,
    generar_anticipos       boolean NOT NULL DEFAULT false,
    serie_pedido            varchar(10),
    modifica_precio         boolean NOT NULL DEFAULT false,
    aprobar_lineacredito    boolean NOT NULL DEFAULT false,
    otorga_descuentos       boolean NOT NULL DEFAULT false,
    editar_pedidos          boolean NOT NULL DEFAULT false,
    editar_ventas           boolean NOT NULL DEFAULT false,
    solicitar_clave         boolean NOT NULL DEFAULT false,
    todas_ventas            boolean NOT NULL DEFAULT false
);

-- La clave de ingreso se guarda con hash (pgcrypto) y se compara con crypt(clave, clave guardada). Al grabar, una clave
-- en blanco o igual a la guardada (frmGestionseguridad la lee y la devuelve) conserva la guardada ('' si no hay, que
-- el CHECK rechaza); si no, se cifra con sal nueva.
CREATE FUNCTION seguridad.cifrar_clave(p_clave text, p_actual text) RETURNS text LANGUAGE sql AS $$
    SELECT CASE WHEN coalesce(p_clave, '') IN ('', p_actual) THEN coalesce(p_actual, '') ELSE crypt(p_clave, gen_salt('bf')) END
$$;

CREATE TABLE seguridad.tbl_usuarioalmacen (
    id_usuario      int NOT NULL REFERENCES seguridad.tbl_usuario,
    id_almacen      int NOT NULL REFERENCES almacen.tbl_almacen,
    predeterminado  boolean NOT NULL DEFAULT false,
    PRIMARY KEY (id_usuario, id_almacen)
);

-- Datos iniciales: una empresa, su sucursal y almacen, y el usuario ADMIN (clave admin, guardada con hash).
INSERT INTO tbl_empresa (nombre_largo, ruc, direccion, nro_resolucion, uss_services, pwd_services)
VALUES ('COMERCIAL SYSGRIF S.A.C.', '20100066603', 'AV. LOS INCAS 123 - LIMA', '034-005-0005315', 'sysgrif', 'sysgrif');
INSERT INTO tbl_sucursal (id_empresa, descripcion, direccion) VALUES (1, 'PRINCIPAL', 'AV. LOS INCAS 123 - LIMA');
INSERT INTO almacen.tbl_almacen (id_empresa, id_sucursal, descripcion) VALUES (1, 1, 'ALMACEN PRINCIPAL');
INSERT INTO tbl_persona (id_empresa, doc_persona, nombre_razon) VALUES (1, '45678912', 'ADMINISTRADOR DEL SISTEMA');
INSERT INTO seguridad.tbl_usuario (id_persona, usuario, clave, id_sucursal, todas_ventas, modifica_precio, aprobar_lineacredito)
VALUES (1, 'ADMIN', crypt('admin', gen_salt('bf')), 1, true, true, true);
INSERT INTO seguridad.tbl_usuarioalmacen VALUES (1, 1, true);
