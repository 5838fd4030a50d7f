-- Cotizaciones (CTV) y pre-ventas (PRE): cabecera y lineas en una sola tabla (cotizacion o preventa), seguimiento de
-- las cotizaciones, materiales de sus lineas, tiempos de entrega y de validez, colaboradores, stock para pedidos.

-- Tiempos de entrega y de validez de las cotizaciones: Common.LTiempoEntrega y Common.LTiempoValides.
CREATE TABLE tbl_tiempoentrega (
    id_tiempo    int PRIMARY KEY,
    descripcion  varchar(60) NOT NULL,
    id_estado    int NOT NULL DEFAULT 1
);
INSERT INTO tbl_tiempoentrega (id_tiempo, descripcion) VALUES (1, 'INMEDIATO'), (2, '3 DIAS'), (3, '7 DIAS'), (4, '15 DIAS');

CREATE TABLE tbl_tiempovalides (
    id_valides   int PRIMARY KEY,
    descripcion  varchar(60) NOT NULL,
    dias         int NOT NULL,
    id_estado    int NOT NULL DEFAULT 1
);
INSERT INTO tbl_tiempovalides (id_valides, descripcion, dias) VALUES (1, '15 DIAS', 15), (2, '30 DIAS', 30), (3, '7 DIAS', 7);

-- Documentos: cotizacion (CTV) y pre-venta (PRE), con su serie 0001 (operacion 20) en la sucursal principal.
INSERT INTO tbl_comprobante (id_comprobante, descripcion, abreviatura, codigo_sunat, descripcion_corta)
SELECT d.id, d.descripcion, d.corta, '00', d.corta
FROM (VALUES (60, 'COTIZACION', 'CTV'), (61, 'PRE-VENTA', 'PRE')) AS d (id, descripcion, corta)
WHERE NOT EXISTS (SELECT 1 FROM tbl_comprobante c WHERE c.descripcion_corta = d.corta);
INSERT INTO tbl_series (id_empresa, id_sucursal, id_comprobante, serie, plantilla, id_tranzaccion)
SELECT 1, 1, c.id_comprobante, '0001', CASE c.descripcion_corta WHEN 'CTV' THEN 'Cotizacion' END, 20
FROM tbl_comprobante c
WHERE c.descripcion_corta IN ('CTV', 'PRE')
  AND NOT EXISTS (SELECT 1 FROM tbl_series s WHERE s.id_comprobante = c.id_comprobante AND s.serie = '0001');

-- Usuario sembrado: serie de sus pedidos, y autoriza creditos con su clave de credito.
UPDATE seguridad.tbl_usuario SET serie_pedido = coalesce(serie_pedido, '0001'), autoriza_credito = true,
    clave_credito = coalesce(clave_credito, '1234')
WHERE id_usuario = 1;

-- Colaboradores (empleados) con sus apellidos y nombres: LogPersona.v_empleado y frmListColaboradores.
ALTER TABLE tbl_persona
    ADD COLUMN IF NOT EXISTS empleado boolean NOT NULL DEFAULT false,
    ADD COLUMN IF NOT EXISTS ape_paterno varchar(60),
    ADD COLUMN IF NOT EXISTS ape_materno varchar(60),
    ADD COLUMN IF NOT EXISTS nombres varchar(100);
UPDATE tbl_persona SET empleado = true WHERE id_persona = 1;

-- Las columnas 27 a 29 son apellido paterno, materno y nombres (sin apellidos: el nombre completo en la 27).
CREATE VIEW v_empleado AS
SELECT vp.*, p.empleado, u.id_usuario, u.usuario, u.id_sucursal, s.descripcion AS sucursal, u.lista_precio,
       u.serie_pedido, p.nombre_razon AS colaborador, coalesce(nullif(p.ape_paterno, ''), p.nombre_razon) AS ape_paterno,
       coalesce(p.ape_materno, '') AS ape_materno, coalesce(p.nombres, '') AS nombres
FROM v_persona vp
JOIN tbl_persona p ON p.id_persona = vp.id_persona
LEFT JOIN seguridad.tbl_usuario u ON u.id_persona = p.id_persona
LEFT JOIN tbl_sucursal s ON s.id_sucursal = u.id_sucursal;

-- Cotizacion (cotizacion true) o pre-venta (preventa true). Una pre-venta generada de una cotizacion apunta a ella
-- (id_cotizacion, id_sucursalcotizacion). El id sale de una sola secuencia: es unico entre sucursales.
CREATE SEQUENCE ventas.seq_cotizapreventa;
CREATE TABLE ventas.tbl_cotizapreventa (
    id_cotizapreventa      bigint NOT NULL DEFAULT nextval('ventas.seq_cotizapreventa'),
    id_sucursal            int NOT NULL REFERENCES tbl_sucursal,
    id_empresa             int NOT NULL REFERENCES tbl_empresa,
    id_comprobante         int NOT NULL REFERENCES tbl_comprobante,
    serie                  varchar(4) NOT NULL,
    numero                 varchar(8) NOT NULL,
    fecha                  timestamp NOT NULL DEFAULT now(),
    fecvalido_hasta        timestamp,
    id_cliente             varchar(20) NOT NULL,
    id_direccion           bigint,
    dni_cliente            varchar(15),
    nomape_cliente         varchar(200),
    direccion_cliente      varchar(300),
    atencion_para          varchar(200) NOT NULL DEFAULT '',
    id_vendedor            varchar(20),
    id_moneda              int NOT NULL REFERENCES tbl_moneda,
    id_tipocambio          int REFERENCES tbl_tipocambio,
    id_tipoventa           int NOT NULL REFERENCES tbl_tipoventa,
    id_operacion           int,
    id_tranzaccion         varchar(5),
    id_igv                 int REFERENCES tbl_igv,
    id_valides             int REFERENCES tbl_tiempovalides,
    id_tiempo              int REFERENCES tbl_tiempoentrega,
    imp_bruto              numeric(14,2) NOT NULL DEFAULT 0,
    imp_dscto              numeric(14,2) NOT NULL DEFAULT 0,
    valor_venta            numeric(14,2) NOT NULL DEFAULT 0,
    imp_igv                numeric(14,2) NOT NULL DEFAULT 0,
    redondeo               numeric(14,2) NOT NULL DEFAULT 0,
    imp_total              numeric(14,2) NOT NULL DEFAULT 0,
    glosa                  varchar(500) NOT NULL DEFAULT '',
    cotizacion             boolean NOT NULL DEFAULT false,
    preventa               boolean NOT NULL DEFAULT false,
    tipo_documento         char(1),
    tipdocumento           varchar(5),
    bloquear_encaja        boolean NOT NULL DEFAULT false,
    orden_compra           varchar(30) NOT NULL DEFAULT '',
    id_cotizacion          bigint,
    id_sucursalcotizacion  int,
    id_estado              int NOT NULL DEFAULT 1 REFERENCES tbl_estado,
    id_usuario             int REFERENCES seguridad.tbl_usuario,
    fecha_registro         timestamp NOT NULL DEFAULT now(),
    PRIMARY KEY (id_cotizapreventa, id_sucursal),
    UNIQUE (id_empresa, id_comprobante, serie, numero)
);

-- Lineas: columnas de las grillas de frmNewCotizacion y frmNewPreventa. cantidad_pendiente: lo que la pre-venta
-- aun reserva del almacen (en la unidad de la linea; valunidad_venta: unidades de inventario que contiene).
CREATE TABLE ventas.tbl_detcotizapreventa (
    id_detcotizapreventa  bigserial PRIMARY KEY,
    id_cotizapreventa     bigint NOT NULL,
    id_sucursal           int NOT NULL,
    item                  int NOT NULL,
    tipo                  varchar(20) NOT NULL DEFAULT '',
    id_producto           varchar(20) NOT NULL REFERENCES almacen.tbl_producto,
    descripcion           varchar(500) NOT NULL,
    id_almacen            int REFERENCES almacen.tbl_almacen,
    unidad                varchar(20) NOT NULL DEFAULT '',
    id_unidad             int,
    id_lista              int,
    lista_precio          int,
    cantidad              numeric(14,4) NOT NULL,
    precio                numeric(14,4) NOT NULL,
    porc_dscto            numeric(6,2) NOT NULL DEFAULT 0,
    importe               numeric(14,2) NOT NULL,
    subtotal              numeric(14,2) NOT NULL DEFAULT 0,
    porc_igv              numeric(5,2) NOT NULL DEFAULT 0,
    imp_bruto             numeric(14,2) NOT NULL DEFAULT 0,
    cantidad_edita        boolean NOT NULL DEFAULT false,
    controla_stock        boolean NOT NULL DEFAULT false,
    costo                 numeric(14,4) NOT NULL DEFAULT 0,
    valunidad             numeric(12,4) NOT NULL DEFAULT 1,
    valmin                numeric(12,4) NOT NULL DEFAULT 0,
    imp_igv               numeric(14,2) NOT NULL DEFAULT 0,
    imp_dscto             numeric(14,2) NOT NULL DEFAULT 0,
    id_unidadventa        int,
    valunidad_venta       numeric(12,4) NOT NULL DEFAULT 1,
    ancho                 numeric(10,3) NOT NULL DEFAULT 0,
    largo                 numeric(10,3) NOT NULL DEFAULT 0,
    cantidad_pendiente    numeric(14,4) NOT NULL DEFAULT 0,
    id_estado             int NOT NULL DEFAULT 1 REFERENCES tbl_estado,
    FOREIGN KEY (id_cotizapreventa, id_sucursal) REFERENCES ventas.tbl_cotizapreventa
);

-- Llamadas y visitas de seguimiento de una cotizacion.
CREATE TABLE ventas.tbl_seguimientocotizacion (
    id_seguimiento     serial PRIMARY KEY,
    id_cotizapreventa  bigint NOT NULL,
    id_sucursal        int NOT NULL,
    fecha              timestamp NOT NULL,
    tema               varchar(200) NOT NULL,
    concepto           text NOT NULL,
    fec_proximacita    timestamp,
    hora_cita          varchar(10) NOT NULL DEFAULT '',
    id_estado          int NOT NULL DEFAULT 1 REFERENCES tbl_estado,
    id_usuario         int REFERENCES seguridad.tbl_usuario,
    FOREIGN KEY (id_cotizapreventa, id_sucursal) REFERENCES ventas.tbl_cotizapreventa
);

-- Materiales (composicion) de una linea de la cotizacion (item; id_productocp: el producto cotizado), de frmNewItemCotizacion.
CREATE TABLE ventas.tbl_composicion (
    id_composicion     bigserial PRIMARY KEY,
    id_cotizapreventa  bigint NOT NULL,
    id_sucursal        int NOT NULL,
    item               int NOT NULL,
    id_producto        varchar(20) NOT NULL REFERENCES almacen.tbl_producto,
    descripcion        varchar(300) NOT NULL,
    cantidad           numeric(14,4) NOT NULL,
    costo              numeric(14,4) NOT NULL DEFAULT 0,
    id_unidad          int,
    id_lista           int,
    id_productocp      varchar(20) REFERENCES almacen.tbl_producto,
    id_estado          int NOT NULL DEFAULT 1 REFERENCES tbl_estado,
    FOREIGN KEY (id_cotizapreventa, id_sucursal) REFERENCES ventas.tbl_cotizapreventa
);

-- Cabecera de cotizaciones y pre-ventas con los datos que leen sus pantallas.
CREATE VIEW v_cotizapreventa AS
SELECT c.*, c.serie || '-' || c.numero AS documento, coalesce(p.doc_persona, c.dni_cliente, '') AS doc_persona,
       coalesce(p.nombre_razon, c.nomape_cliente, '') AS cliente, m.simbolo AS moneda, tv.descripcion AS tipo_venta,
       coalesce(te.descripcion, '') AS tiempo_entrega, coalesce(va.descripcion, '') AS validez,
       coalesce(us.usuario, '') AS usuario, es.descripcion AS estado, coalesce(ve.nombre_razon, '') AS vendedor,
       coalesce(nullif(c.direccion_cliente, ''), p.direccion, '') AS direccion, coalesce(p.telefono, '') AS telefono
FROM ventas.tbl_cotizapreventa c
JOIN tbl_moneda m ON m.id_moneda = c.id_moneda
JOIN tbl_tipoventa tv ON tv.id_tipoventa = c.id_tipoventa
JOIN tbl_estado es ON es.id_estado = c.id_estado
LEFT JOIN tbl_tiempoentrega te ON te.id_tiempo = c.id_tiempo
LEFT JOIN tbl_tiempovalides va ON va.id_valides = c.id_valides
LEFT JOIN seguridad.tbl_usuario us ON us.id_usuario = c.id_usuario
LEFT JOIN tbl_persona p ON p.id_persona::text = c.id_cliente
LEFT JOIN tbl_persona ve ON ve.id_persona::text = c.id_vendedor;

-- Cotizaciones: LogCotizacion.V_CABCOTIZACION (frmListCotizacion, frmNewCotizacion, frmNewPreventa,
-- frmSeguimientocotizacion, frmDetallepresupuesto). La 33 son las pre-ventas generadas de la cotizacion.
CREATE VIEW v_cabcotizacion AS
SELECT c.documento, c.fecha, c.doc_persona, c.cliente, c.moneda, c.tiempo_entrega, c.validez, c.tipo_venta, c.imp_bruto,
       c.imp_dscto, c.valor_venta, c.imp_igv, c.imp_total, c.usuario, c.estado, c.serie, c.numero, c.vendedor,
       coalesce(c.id_vendedor, '') AS id_vendedor, c.atencion_para, c.glosa, c.id_cliente, c.id_direccion, c.id_tiempo,
       c.id_valides, c.id_moneda, c.id_tipoventa, c.id_estado, c.id_operacion, c.id_cotizapreventa, c.id_sucursal,
       c.id_empresa, c.fecvalido_hasta,
       coalesce((SELECT string_agg(pv.serie || '-' || pv.numero, ', ' ORDER BY pv.id_cotizapreventa)
                 FROM ventas.tbl_cotizapreventa pv WHERE pv.preventa AND pv.id_cotizacion = c.id_cotizapreventa
                 AND pv.id_sucursalcotizacion = c.id_sucursal), '') AS preventas,
       c.id_usuario, c.fecha_registro, c.id_comprobante, c.id_tranzaccion
FROM v_cotizapreventa c
WHERE c.cotizacion
ORDER BY c.fecha DESC, c.id_cotizapreventa DESC;

-- Pre-ventas: LogCotizacion.V_CABPREVENTA, en el orden en que leen sus columnas frmNewPreventa (pre-venta abierta
-- para editar), frmListadoPreventas, frmImprimirPedidos y frmTPVRestaurante.
CREATE VIEW v_cabpreventa AS
SELECT c.documento, c.fecha, c.doc_persona, c.cliente, c.moneda, c.tipo_venta, c.imp_bruto, c.imp_dscto, c.valor_venta,
       c.imp_igv, c.imp_total, c.usuario, c.estado, c.serie, c.numero, c.vendedor, c.id_vendedor, c.atencion_para, c.glosa,
       c.id_cliente, c.id_direccion, c.id_comprobante, c.id_moneda, c.id_tipoventa, c.id_estado, c.id_operacion,
       c.id_cotizapreventa, c.id_sucursal, c.id_cotizacion, c.id_sucursalcotizacion, c.id_empresa, c.id_igv,
       c.id_tipocambio, c.id_tranzaccion, c.tipo_documento, c.tipdocumento, coalesce(ct.serie || '-' || ct.numero, '') AS cotizacion,
       c.bloquear_encaja, c.direccion, 0.00::numeric(14,2) AS imp_percepcion, c.imp_total AS imp_pagar, c.redondeo, c.telefono,
       coalesce((SELECT sum(d.cantidad_pendiente) FROM ventas.tbl_detcotizapreventa d WHERE d.id_cotizapreventa =
                 c.id_cotizapreventa AND d.id_sucursal = c.id_sucursal AND d.id_estado = 1), 0) AS cantidad_pendiente,
       c.fecvalido_hasta, c.orden_compra, c.id_usuario, c.fecha_registro
FROM v_cotizapreventa c
LEFT JOIN ventas.tbl_cotizapreventa ct ON ct.id_cotizapreventa = c.id_cotizacion AND ct.id_sucursal = c.id_sucursalcotizacion
WHERE c.preventa
ORDER BY c.fecha DESC, c.id_cotizapreventa DESC;

-- Lineas de cotizaciones y pre-ventas: LogCotizacion.v_detcotizaprevente, columnas 0 a 25 en el orden de la grilla de
-- frmNewCotizacion (op 2: linea grabada; id_old: id de la linea, producto, unidad y almacen), 29 el almacen,
-- 30 y 31 la unidad de venta, 32 y 33 las medidas.
CREATE VIEW v_detcotizaprevente AS
SELECT d.item, d.tipo, d.id_producto, d.descripcion, d.unidad, d.cantidad, d.lista_precio, d.precio, d.porc_dscto,
       d.importe, '+'::text AS agrega, d.id_unidad, d.id_lista, d.subtotal, d.porc_igv, d.imp_bruto, d.cantidad_edita,
       d.controla_stock, d.costo, d.id_estado, d.valunidad, d.valmin, d.imp_igv, d.imp_dscto, 2 AS op,
       d.id_detcotizapreventa || ',' || d.id_producto || ',' || coalesce(d.id_unidadventa, 0) || ',' || coalesce(d.id_almacen, 0)
           AS id_old,
       d.id_cotizapreventa, d.id_sucursal, d.cantidad_pendiente, coalesce(d.id_almacen, 0) AS id_almacen,
       coalesce(d.id_unidadventa, d.id_unidad) AS id_unidadventa, d.valunidad_venta, d.ancho, d.largo,
       d.id_detcotizapreventa
FROM ventas.tbl_detcotizapreventa d
WHERE d.id_estado = 1;

-- Seguimiento: LogCotizacion.v_seguimientocotizacion (fecha, tema, proxima cita, hora, id; concepto en la 7).
CREATE VIEW v_seguimientocotizacion AS
SELECT s.fecha, s.tema, s.fec_proximacita, s.hora_cita, s.id_seguimiento, coalesce(u.usuario, '') AS usuario, s.id_estado,
       s.concepto, s.id_cotizapreventa, s.id_sucursal
FROM ventas.tbl_seguimientocotizacion s
LEFT JOIN seguridad.tbl_usuario u ON u.id_usuario = s.id_usuario
WHERE s.id_estado = 1
ORDER BY s.fecha DESC, s.id_seguimiento DESC;

-- Impreso de la cotizacion (plantilla Cotizacion de la serie): LogCotizacion.V_PREVENTAPNL, cabecera y linea por fila.
CREATE VIEW v_preventapnl AS
SELECT c.id_cotizapreventa, c.id_sucursal, c.documento, c.fecha, c.doc_persona, c.cliente, c.direccion, c.atencion_para,
       c.vendedor, c.tipo_venta, c.tiempo_entrega, c.validez, c.glosa, c.moneda AS simbolo, mo.descripcion AS moneda,
       c.imp_bruto, c.imp_dscto, c.valor_venta, c.imp_igv, c.imp_total, d.item, d.id_producto AS codigo, d.descripcion,
       d.unidad, d.cantidad, d.precio, d.porc_dscto, d.importe
FROM v_cotizapreventa c
JOIN tbl_moneda mo ON mo.id_moneda = c.id_moneda
JOIN ventas.tbl_detcotizapreventa d ON d.id_cotizapreventa = c.id_cotizapreventa AND d.id_sucursal = c.id_sucursal
     AND d.id_estado = 1
ORDER BY c.id_cotizapreventa, d.item;

-- Stock de cada producto en cada almacen para los pedidos (unidades de inventario): el del kardex menos lo que reservan
-- las lineas pendientes de las pre-ventas vigentes. LogProducto.stock_pedido.
CREATE VIEW v_stock_pedido AS
SELECT p.id_producto, a.id_almacen, coalesce(k.stock, 0)::numeric(14,4) AS stock, coalesce(r.reservado, 0)::numeric(14,4) AS reservado,
       (coalesce(k.stock, 0) - coalesce(r.reservado, 0))::numeric(14,4) AS disponible
FROM almacen.tbl_producto p
JOIN almacen.tbl_almacen a ON a.id_empresa = p.id_empresa
LEFT JOIN v_kardex_saldo k ON k.id_producto = p.id_producto AND k.id_almacen = a.id_almacen
LEFT JOIN (SELECT d.id_producto, d.id_almacen, sum(d.cantidad_pendiente * d.valunidad_venta) AS reservado
           FROM ventas.tbl_detcotizapreventa d
           JOIN ventas.tbl_cotizapreventa c ON c.id_cotizapreventa = d.id_cotizapreventa AND c.id_sucursal = d.id_sucursal
           WHERE c.preventa AND c.id_estado = 1 AND d.id_estado = 1
           GROUP BY d.id_producto, d.id_almacen) r ON r.id_producto = p.id_producto AND r.id_almacen = a.id_almacen;

-- Ventas al credito vigentes de un cliente: frmLisSaldosCreditos.
CREATE VIEW v_saldos_credito AS
SELECT f.id_cliente, f.id_empresa, f.serie_facturacion || '-' || f.numdoc_facturacion AS documento, f.fecha_venta,
       f.fecha_vencimiento, m.simbolo AS moneda, f.imp_total
FROM ventas.tbl_facturacion f
JOIN tbl_moneda m ON m.id_moneda = f.id_moneda
WHERE f.id_tipoventa = 2 AND f.id_estado = 1
ORDER BY f.fecha_venta;

-- Opciones del menu de la ventana principal, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES (10, 'Cotizaciones'), (11, 'Preventa')) AS o (orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = 'Ventas';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Ventas' AND i.descripcion IN ('Cotizaciones', 'Preventa');
