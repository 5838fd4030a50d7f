-- Restaurante (frmTPVRestaurante): mesas con la comanda abierta de cada una (una pre-venta de la serie C001), la carta,
-- el ticket de la comanda y la venta que la cierra.

-- Mesas; varias: para llevar y delivery, que llevan varias comandas a la vez y nunca se ven ocupadas (500 y 501 en el TPV).
CREATE TABLE ventas.tbl_mesa (
    id_mesa      int PRIMARY KEY,
    descripcion  varchar(30) NOT NULL,
    id_sucursal  int NOT NULL REFERENCES tbl_sucursal,
    varias       boolean NOT NULL DEFAULT false,
    id_estado    int NOT NULL DEFAULT 1 REFERENCES tbl_estado
);
INSERT INTO ventas.tbl_mesa (id_mesa, descripcion, id_sucursal, varias)
SELECT n, 'MESA ' || lpad(n::text, 2, '0'), 1, false FROM generate_series(1, 10) n
UNION ALL VALUES (500, 'PARA LLEVAR', 1, true), (501, 'DELIVERY', 1, true);

-- Comanda de una mesa: su pre-venta; ocupado mientras la mesa la tiene abierta (se libera al cobrarla o al grabarla
-- con "liberar mesa").
CREATE TABLE ventas.tbl_mesacomanda (
    id_mesacomanda     bigserial PRIMARY KEY,
    id_mesa            int NOT NULL REFERENCES ventas.tbl_mesa,
    id_cotizapreventa  bigint NOT NULL,
    id_sucursal        int NOT NULL,
    id_mesero          varchar(20),
    telefono           varchar(30) NOT NULL DEFAULT '',
    ocupado            boolean NOT NULL DEFAULT true,
    fecha              timestamp NOT NULL DEFAULT now(),
    FOREIGN KEY (id_cotizapreventa, id_sucursal) REFERENCES ventas.tbl_cotizapreventa
);

-- La venta del TPV: la comanda que cierra y si se emite "por consumo".
ALTER TABLE ventas.tbl_facturacion ADD COLUMN id_mesacomanda bigint REFERENCES ventas.tbl_mesacomanda;
ALTER TABLE ventas.tbl_facturacion ADD COLUMN por_consumo boolean NOT NULL DEFAULT false;

-- Serie de las comandas (pre-ventas del TPV) con su ticket.
INSERT INTO tbl_series (id_empresa, id_sucursal, id_comprobante, serie, plantilla, id_tranzaccion)
VALUES (1, 1, 61, 'C001', 'D:\SISTEMA\Plantillas\Comanda.jasper', 20);

-- Mesas del TPV en el orden en que lee sus columnas (0 id, 1 nombre, 10 ocupada, 11-13 la comanda abierta o 0);
-- las demas las muestran frmCambiarMesa y frmJuntarMesas.
CREATE VIEW v_mesacomanda AS
SELECT m.id_mesa, m.descripcion AS mesa, m.id_sucursal AS id_sucursalmesa, m.varias, coalesce(p.cliente, '') AS cliente,
       coalesce(mc.id_mesero, '') AS id_mesero, coalesce(p.vendedor, '') AS mesero, mc.fecha, coalesce(p.imp_total, 0) AS imp_total,
       coalesce(p.documento, '') AS documento, mc.id_mesacomanda IS NOT NULL AS ocupado,
       coalesce(mc.id_cotizapreventa, 0) AS id_cotizapreventa, coalesce(mc.id_sucursal, 0) AS id_sucursal,
       coalesce(mc.id_mesacomanda, 0) AS id_mesacomanda
FROM ventas.tbl_mesa m
LEFT JOIN ventas.tbl_mesacomanda mc ON mc.id_mesa = m.id_mesa AND mc.ocupado AND NOT m.varias
LEFT JOIN v_cotizapreventa p ON p.id_cotizapreventa = mc.id_cotizapreventa AND p.id_sucursal = mc.id_sucursal
WHERE m.id_estado = 1;

-- Lineas de una comanda para la grilla del TPV: 0-25 como v_detcotizaprevente (cantidad e importe lo que falta cobrar),
-- 29 almacen, 30 unidad de venta, 34 cantidad por cobrar, 35-40 tipo de venta y percepcion (sin percepcion).
CREATE VIEW v_detallecomanda AS
SELECT d.item, d.tipo, d.id_producto, d.descripcion, d.unidad, d.cantidad, d.lista_precio, d.precio, d.porc_dscto,
       round(d.cantidad_pendiente * d.precio * (1 - d.porc_dscto / 100), 2) AS importe, d.agrega, d.id_unidad, d.id_lista,
       d.subtotal, d.porc_igv, d.imp_bruto, d.cantidad_edita, d.controla_stock, d.costo, d.id_estado, d.valunidad, d.valmin,
       d.imp_igv, d.imp_dscto, d.op, d.id_old, d.id_cotizapreventa, d.id_sucursal, d.cantidad_pendiente, d.id_almacen,
       d.id_unidadventa, d.valunidad_venta, d.ancho, d.largo, d.cantidad_pendiente AS cantidad_cobrar, false AS tipo_venta,
       false AS sujeto_percepcion, 0.00 AS porc_percepcion, 0.00 AS imp_percepcion, d.precio AS precio_sin_percepcion,
       round(d.cantidad_pendiente * d.precio * (1 - d.porc_dscto / 100), 2) AS total_sin_percepcion
FROM v_detcotizaprevente d;

-- Comandas con algo por cobrar (frmSearchPreventas), tambien las de mesas liberadas, para llevar y delivery;
-- su total es lo que falta cobrar (los importes de v_detallecomanda).
CREATE VIEW v_comandas_pendientes AS
SELECT mc.id_mesa, m.descripcion AS mesa, mc.id_sucursal, mc.id_cotizapreventa, mc.id_mesacomanda, p.cliente, p.documento,
       p.fecha, (SELECT sum(d.importe) FROM v_detallecomanda d WHERE d.id_cotizapreventa = mc.id_cotizapreventa
                 AND d.id_sucursal = mc.id_sucursal)::numeric(14,2) AS imp_total
FROM ventas.tbl_mesacomanda mc
JOIN ventas.tbl_mesa m ON m.id_mesa = mc.id_mesa
JOIN v_cabpreventa p ON p.id_cotizapreventa = mc.id_cotizapreventa AND p.id_sucursal = mc.id_sucursal
WHERE p.cantidad_pendiente > 0 AND p.id_estado = 1;

-- Ticket de la comanda (plantilla de la serie C001), una linea por fila.
CREATE VIEW v_imp_cabpreventa_ticket AS
SELECT c.id_cotizapreventa, c.id_sucursal, c.documento, c.fecha, coalesce(m.descripcion, '') AS mesa, c.vendedor AS mesero,
       c.cliente, coalesce(mc.telefono, '') AS telefono, c.imp_total, d.item, d.descripcion, d.cantidad, d.precio, d.importe
FROM v_cotizapreventa c
JOIN ventas.tbl_detcotizapreventa d ON d.id_cotizapreventa = c.id_cotizapreventa AND d.id_sucursal = c.id_sucursal
     AND d.id_estado = 1
LEFT JOIN ventas.tbl_mesacomanda mc ON mc.id_cotizapreventa = c.id_cotizapreventa AND mc.id_sucursal = c.id_sucursal
LEFT JOIN ventas.tbl_mesa m ON m.id_mesa = mc.id_mesa
ORDER BY d.item;

-- Carta del TPV: productos activos con su unidad predeterminada, por nombre de columna (LogProducto.V_PRODUCTOSTPVREST).
CREATE VIEW v_productostpvrest AS
SELECT p.id_producto, p.nombrecompleto AS producto, pr.precio1, pr.precio2, pr.precio3, pr.unidad, pr.id_listaprecio,
       pr.id_unidadventa, pr.valunidad AS val_unidad, pr.val_minimo_venta AS val_minimo, pr.costo AS coste, p.id_empresa,
       'false'::text AS sujet_percepcion, 'false'::text AS id_tipoventa, '0.00'::text AS imp_igv,
       p.controla_stock::text AS servicio, NULL::bytea AS image, p.id_familia
FROM almacen.tbl_producto p
JOIN v_precios pr ON pr.id_producto = p.id_producto AND pr.predeterminado AND pr.id_estado = 1
WHERE p.id_estado = 1;

-- Opcion del menu de la ventana principal, otorgada al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, 10, 'TPV' FROM seguridad.tbl_menu m WHERE m.descripcion = 'Restaurante';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Restaurante' AND i.descripcion = 'TPV';
