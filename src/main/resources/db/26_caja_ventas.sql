-- Caja y ventas en caja: formas de pago, bancos con sus cuentas, tarjetas, documentos por usuario; facturacion de
-- pedidos (preventas) con sus pagos y creditos; anticipos.

-- Formas de pago: las pantallas de cobro reconocen la descripcion (EFECTIVO, TARJETA, DEPOSITO, CHEQUE).
CREATE TABLE tbl_formapago (
    id_formapago  varchar(5) PRIMARY KEY,
    descripcion   varchar(60) NOT NULL,
    id_estado     int NOT NULL DEFAULT 1
);
INSERT INTO tbl_formapago (id_formapago, descripcion) VALUES
    ('01', 'EFECTIVO'), ('02', 'TARJETA'), ('03', 'DEPOSITO'), ('04', 'CHEQUE');

INSERT INTO tbl_cajabanco (id_empresa, id_sucursal, descripcion, caja_banco) VALUES (1, 1, 'BANCO DE CREDITO', true);
INSERT INTO tbl_concepto (id_concepto, descripcion_larga) VALUES ('020', 'DEPOSITOS EN CUENTA'), ('030', 'VENTAS AL CONTADO'),
    ('031', 'COBRO DE INICIAL DE CREDITO'), ('032', 'ANTICIPOS DE CLIENTES');

-- Cuentas de cada banco (LCuentaBancaria: id, banco, numero, sucursal, empresa, concepto).
CREATE TABLE tbl_cuentabancaria (
    id_cuenta     serial PRIMARY KEY,
    id_cajabanco  int NOT NULL REFERENCES tbl_cajabanco,
    nro_cuenta    varchar(30) NOT NULL,
    id_moneda     int NOT NULL REFERENCES tbl_moneda,
    id_sucursal   int NOT NULL REFERENCES tbl_sucursal,
    id_empresa    int NOT NULL REFERENCES tbl_empresa,
    id_concepto   varchar(10) NOT NULL REFERENCES tbl_concepto,
    id_estado     int NOT NULL DEFAULT 1
);
INSERT INTO tbl_cuentabancaria (id_cajabanco, nro_cuenta, id_moneda, id_sucursal, id_empresa, id_concepto)
SELECT id_cajabanco, '191-0000001-0-01', 1, 1, 1, '020' FROM tbl_cajabanco WHERE caja_banco;
CREATE VIEW v_cuentabancaria AS
SELECT c.id_cuenta, c.id_cajabanco, c.nro_cuenta, c.id_sucursal, c.id_empresa, c.id_concepto, c.id_moneda
FROM tbl_cuentabancaria c WHERE c.id_estado = 1 ORDER BY c.id_cuenta;

-- Tarjetas (codigo de 5 cifras) y la cuenta donde se abonan (LTarjetaCuenta: tarjeta, cuenta, numero, empresa).
CREATE TABLE tbl_tarjeta (
    id_tarjeta   varchar(5) PRIMARY KEY,
    descripcion  varchar(60) NOT NULL,
    id_cuenta    int REFERENCES tbl_cuentabancaria,
    id_estado    int NOT NULL DEFAULT 1
);
INSERT INTO tbl_tarjeta (id_tarjeta, descripcion, id_cuenta) VALUES ('00001', 'VISA', 1), ('00002', 'MASTERCARD', 1);
CREATE VIEW v_tarjetacuenta AS
SELECT t.id_tarjeta, c.id_cuenta, c.nro_cuenta, c.id_empresa
FROM tbl_tarjeta t JOIN tbl_cuentabancaria c ON c.id_cuenta = t.id_cuenta WHERE t.id_estado = 1;

-- Documentos que emite cada usuario (LUsuarioDocumento: usuario, sucursal, proceso, comprobante, su abreviatura).
CREATE VIEW v_usuariodocumento AS
SELECT DISTINCT ud.id_usuario::text AS id_usuario, ud.id_sucursal, ud.id_proceso, ud.id_comprobante, c.descripcion_corta AS comprobante
FROM seguridad.tbl_usuariodocumento ud JOIN tbl_comprobante c ON c.id_comprobante = ud.id_comprobante
WHERE ud.id_estado = 1;

-- Serie predeterminada de cada comprobante de venta del usuario (el visor de venta la elige).
UPDATE seguridad.tbl_usuariodocumento SET predeterminado = true WHERE id_usuario = 1 AND id_proceso = 1 AND serie = 'B001';

-- Lineas que admite cada comprobante al facturar una preventa (boleta 18, factura 19, ticket 21).
INSERT INTO tbl_parametros (idflagconfig, nombre, operacion, value, id_sucursal) VALUES
    (18, 'LINEAS POR BOLETA', true, '20', 1), (19, 'LINEAS POR FACTURA', true, '20', 1), (21, 'LINEAS POR TICKET', true, '20', 1);

-- Lineas pendientes de una preventa para facturarla (frmImprimirPedidos): las de v_detcotizaprevente (0 a 34) y, de la
-- 35 a la 40, afectacion, sujeto a percepcion, porcentaje e importe de percepcion, precio y total sin percepcion.
CREATE VIEW v_detcotizaprevente_imp AS
SELECT d.*, '10'::text AS afectacion, false AS sujeto_percepcion, 0::numeric AS porc_percepcion, 0::numeric AS imp_percepcion,
       d.precio AS precio_sinpercepcion, d.importe AS total_sinpercepcion
FROM v_detcotizaprevente d;

-- Impreso de un comprobante de venta (plantilla de su serie), leible sin la conexion.
CREATE VIEW v_imprimircomprobantes_r AS SELECT * FROM v_imprimircomprobantes;

-- Formas de pago de cada movimiento de caja (las lineas de pago que entrega frmVisorFacMultiples o frmVisorCredito).
CREATE TABLE caja.tbl_detmovpago (
    id_detmovpago   bigserial PRIMARY KEY,
    id_movcaja      bigint NOT NULL REFERENCES caja.tbl_movcaja,
    id_formapago    varchar(5) NOT NULL REFERENCES tbl_formapago,
    id_banco        int,
    id_tarjeta      varchar(5),
    nro_operacion   varchar(30) NOT NULL DEFAULT '',
    id_moneda       int NOT NULL REFERENCES tbl_moneda,
    imp_cobrar      numeric(14,2) NOT NULL,
    imp_recibido    numeric(14,2) NOT NULL,
    imp_vuelto      numeric(14,2) NOT NULL DEFAULT 0,
    id_cuenta       int
);
ALTER TABLE caja.tbl_movcaja ADD COLUMN id_facturacion bigint, ADD COLUMN id_sucursal_fac int;

-- Credito de una venta (frmVisorCredito) y su plan de cuotas.
CREATE TABLE ventas.tbl_creditoventa (
    id_credito         bigserial PRIMARY KEY,
    id_facturacion     bigint NOT NULL,
    id_sucursal        int NOT NULL REFERENCES tbl_sucursal,
    fec_emision        date NOT NULL,
    imp_credito        numeric(14,2) NOT NULL,
    imp_amortizacion   numeric(14,2) NOT NULL DEFAULT 0,
    nro_cuotas         int NOT NULL,
    intervalo_cuota    int NOT NULL,
    dias_gracia        int NOT NULL DEFAULT 0,
    id_estado          int NOT NULL DEFAULT 1,
    FOREIGN KEY (id_facturacion, id_sucursal) REFERENCES ventas.tbl_facturacion (id_facturacion, id_sucursal)
);
CREATE TABLE ventas.tbl_cuotaventa (
    id_cuota       bigserial PRIMARY KEY,
    id_credito     bigint NOT NULL REFERENCES ventas.tbl_creditoventa,
    cuota          varchar(10) NOT NULL,
    fecha          date NOT NULL,
    capital        numeric(14,2) NOT NULL,
    intereses      numeric(14,2) NOT NULL,
    imp_cuota      numeric(14,2) NOT NULL,
    saldo          numeric(14,2) NOT NULL,
    id_estado      int NOT NULL DEFAULT 1
);

-- Anticipos de clientes (frmNewAnticipo); saldo es lo que falta aplicar a ventas.
CREATE TABLE ventas.tbl_anticipo (
    id_anticipo     bigserial PRIMARY KEY,
    id_sucursal     int NOT NULL REFERENCES tbl_sucursal,
    fecha           date NOT NULL DEFAULT current_date,
    id_cliente      varchar(20) NOT NULL,
    id_moneda       int NOT NULL REFERENCES tbl_moneda,
    importe         numeric(14,2) NOT NULL CHECK (importe > 0),
    saldo           numeric(14,2) NOT NULL,
    glosa           varchar(200) NOT NULL DEFAULT '',
    id_usuario      int NOT NULL REFERENCES seguridad.tbl_usuario,
    id_estado       int NOT NULL DEFAULT 1
);
-- Anticipos con saldo (frmListAnticiposFacturas, frmListAnticipos): fecha, documento, cliente, moneda, saldo, id, sucursal.
CREATE VIEW v_anticipos_facturacion AS
SELECT to_char(a.fecha, 'DD/MM/YYYY') AS fecha, 'ANT-' || lpad(a.id_anticipo::text, 6, '0') AS documento, p.nombre_razon AS cliente,
       m.simbolo AS moneda, a.saldo, a.id_anticipo, a.id_sucursal, a.id_cliente
FROM ventas.tbl_anticipo a
JOIN tbl_persona p ON p.id_persona::text = a.id_cliente
JOIN tbl_moneda m ON m.id_moneda = a.id_moneda
WHERE a.id_estado = 1 AND a.saldo > 0
ORDER BY a.id_anticipo;

-- Opcion del menu de la ventana principal, otorgada al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o, d FROM seguridad.tbl_menu m, (VALUES (40, 'Facturar pedidos'), (41, 'Anticipos por aplicar')) v(o, d)
WHERE m.descripcion = 'Ventas';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Ventas' AND i.descripcion IN ('Facturar pedidos', 'Anticipos por aplicar');
