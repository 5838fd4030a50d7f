-- Empresas y personas: ubigeos, zonas y sectores (rutas), el catalogo de empresas y las personas.

CREATE TABLE tbl_ubigeo (
    id_ubigeo     varchar(6) PRIMARY KEY,
    departamento  varchar(100) NOT NULL,
    provincia     varchar(100) NOT NULL,
    distrito      varchar(100) NOT NULL
);
INSERT INTO tbl_ubigeo VALUES
    ('150101', 'LIMA', 'LIMA', 'LIMA'),
    ('150122', 'LIMA', 'LIMA', 'MIRAFLORES'),
    ('150131', 'LIMA', 'LIMA', 'SAN ISIDRO'),
    ('150140', 'LIMA', 'LIMA', 'SANTIAGO DE SURCO'),
    ('040101', 'AREQUIPA', 'AREQUIPA', 'AREQUIPA');

CREATE VIEW v_ubigeo AS
SELECT id_ubigeo, departamento, provincia, distrito,
       departamento || ' - ' || provincia || ' - ' || distrito AS ubigeo
FROM tbl_ubigeo;

CREATE TABLE tbl_zona (
    id_zona      serial PRIMARY KEY,
    descripcion  varchar(100) NOT NULL
);

-- Sector (ruta) de una zona, en un distrito.
CREATE TABLE tbl_sector (
    id_sector    serial PRIMARY KEY,
    id_zona      int NOT NULL REFERENCES tbl_zona,
    id_distrito  varchar(6) NOT NULL REFERENCES tbl_ubigeo,
    descripcion  varchar(100) NOT NULL,
    id_estado    int NOT NULL DEFAULT 1
);
INSERT INTO tbl_zona (descripcion) VALUES ('LIMA CENTRO'), ('LIMA MODERNA');
INSERT INTO tbl_sector (id_zona, id_distrito, descripcion) VALUES
    (1, '150101', 'CERCADO'), (2, '150122', 'MIRAFLORES'), (2, '150131', 'SAN ISIDRO');

CREATE VIEW v_zona_sector AS
SELECT s.id_sector, s.id_zona, s.descripcion AS sector, s.id_distrito, z.descripcion || ' - ' || s.descripcion AS zona_sector,
       u.distrito, s.id_estado
FROM tbl_sector s JOIN tbl_zona z ON z.id_zona = s.id_zona JOIN tbl_ubigeo u ON u.id_ubigeo = s.id_distrito;

UPDATE tbl_empresa SET id_sector = 1, rep_legal = 'ADMINISTRADOR DEL SISTEMA' WHERE id_empresa = 1;

-- El ubigeo de la empresa es el distrito de su sector.
CREATE VIEW v_empresa AS
SELECT e.id_empresa, e.nombre_largo AS nombre, e.ruc, coalesce(e.rep_legal, '') AS rep_legal,
       coalesce(e.direccion, '') AS direccion, e.id_estado, es.descripcion AS estado, e.id_sector,
       coalesce(zs.zona_sector, '') AS sector, coalesce(zs.id_distrito, '') AS id_ubigeo, coalesce(ub.ubigeo, '') AS ubigeo,
       coalesce(e.codigo, '') AS codigo, coalesce(e.nro_resolucion, '') AS nro_resolucion,
       coalesce(e.impresora, '') AS impresora, e.afecto_percepcion, e.emisor_electronico, e.zona_exonerada,
       coalesce(e.uss_services, '') AS uss_services, coalesce(e.pwd_services, '') AS pwd_services,
       coalesce(e.uss_sunat, '') AS uss_sunat, coalesce(e.pwd_sunat, '') AS pwd_sunat,
       coalesce(e.email_facturacion, '') AS email_facturacion, coalesce(e.pwd_facturacion, '') AS pwd_facturacion,
       coalesce(e.smtp_facturacion, '') AS smtp_facturacion, coalesce(e.port_facturacion, '') AS port_facturacion
FROM tbl_empresa e
JOIN tbl_estado es ON es.id_estado = e.id_estado
LEFT JOIN v_zona_sector zs ON zs.id_sector = e.id_sector
LEFT JOIN v_ubigeo ub ON ub.id_ubigeo = zs.id_distrito;

-- Personas: clientes (cliente_proveedor true), proveedores (false) y colaboradores.
ALTER TABLE tbl_persona
    ADD COLUMN telefono varchar(30),
    ADD COLUMN celular varchar(30),
    ADD COLUMN email varchar(200),
    ADD COLUMN cliente_proveedor boolean NOT NULL DEFAULT true,
    ADD COLUMN confidencial boolean NOT NULL DEFAULT false,
    ADD COLUMN no_apto boolean NOT NULL DEFAULT false,
    ADD COLUMN id_sector int REFERENCES tbl_sector;

CREATE VIEW v_persona AS
SELECT p.id_persona, p.doc_persona, p.nombre_razon, coalesce(p.razon_comercial, '') AS razon_comercial,
       coalesce(p.direccion, '') AS direccion, CASE WHEN length(p.doc_persona) = 11 THEN 'RUC' ELSE 'DNI' END AS tipo_documento,
       coalesce(p.telefono, '') AS telefono, coalesce(p.celular, '') AS celular, coalesce(p.email, '') AS email,
       p.cliente_proveedor, p.confidencial, p.no_apto, p.id_empresa, coalesce(zs.id_distrito, '') AS id_ubigeo,
       coalesce(zs.distrito, '') AS ubigeo, p.id_sector, coalesce(zs.zona_sector, '') AS sector, p.id_estado,
       es.descripcion AS estado
FROM tbl_persona p
JOIN tbl_estado es ON es.id_estado = p.id_estado
LEFT JOIN v_zona_sector zs ON zs.id_sector = p.id_sector;
