-- Catalogos comunes: monedas, tipos de venta, parametros, IGV, tipo de cambio y meses.
-- Las listas Common.L... los cargan al ingresar. (Estados y comprobantes: 03_seguridad.sql.)

CREATE TABLE tbl_moneda (
    id_moneda    int PRIMARY KEY,
    descripcion  varchar(60) NOT NULL,
    simbolo      varchar(5) NOT NULL,
    codigo_iso   char(3) NOT NULL UNIQUE,
    id_estado    int NOT NULL DEFAULT 1
);

CREATE TABLE tbl_tipoventa (
    id_tipoventa  int PRIMARY KEY,
    descripcion   varchar(60) NOT NULL,
    id_estado     int NOT NULL DEFAULT 1
);

-- Opciones de configuracion por sucursal (idflagconfig: numero de la opcion que leen las pantallas).
CREATE TABLE tbl_parametros (
    id_parametro  serial PRIMARY KEY,
    idflagconfig  int NOT NULL,
    nombre        varchar(100) NOT NULL,
    operacion     boolean NOT NULL DEFAULT false,
    value         varchar(100),
    id_sucursal   int NOT NULL REFERENCES tbl_sucursal,
    UNIQUE (idflagconfig, id_sucursal)
);

CREATE TABLE tbl_igv (
    id_igv       serial PRIMARY KEY,
    porcentaje   numeric(5,2) NOT NULL,
    fecha        date NOT NULL DEFAULT current_date,
    id_estado    int NOT NULL DEFAULT 1
);

CREATE TABLE tbl_tipocambio (
    id_tipocambio  serial PRIMARY KEY,
    fecha          date NOT NULL DEFAULT current_date,
    compra         numeric(10,3) NOT NULL,
    venta          numeric(10,3) NOT NULL
);

CREATE TABLE tbl_mes (
    id_mes       int PRIMARY KEY,
    descripcion  varchar(20) NOT NULL
);

INSERT INTO tbl_moneda (id_moneda, descripcion, simbolo, codigo_iso) VALUES
    (1, 'SOLES', 'S/', 'PEN'), (2, 'DOLARES AMERICANOS', 'US$', 'USD');
INSERT INTO tbl_tipoventa (id_tipoventa, descripcion) VALUES (1, 'CONTADO'), (2, 'CREDITO');
INSERT INTO tbl_parametros (idflagconfig, nombre, operacion, id_sucursal) VALUES (23, 'CONCESIONARIA DE VEHICULOS', false, 1);
INSERT INTO tbl_igv (porcentaje) VALUES (18.00);
INSERT INTO tbl_tipocambio (compra, venta) VALUES (3.700, 3.750);
INSERT INTO tbl_mes VALUES (1, 'ENERO'), (2, 'FEBRERO'), (3, 'MARZO'), (4, 'ABRIL'), (5, 'MAYO'), (6, 'JUNIO'),
    (7, 'JULIO'), (8, 'AGOSTO'), (9, 'SETIEMBRE'), (10, 'OCTUBRE'), (11, 'NOVIEMBRE'), (12, 'DICIEMBRE');
