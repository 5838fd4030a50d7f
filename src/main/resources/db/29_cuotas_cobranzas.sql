-- Issue 17: cobro de las cuotas de las ventas al credito (frmVisorAmortizCuotas) sobre ventas.tbl_cuotaventa de
-- 26_caja_ventas, su mora, lo que el cliente aun debe (v_credito_utilizado) y los reportes de cobranzas (issue 21).

-- Concepto que el visor de cobro trae puesto y tasa de mora (parametro 40: % del saldo vencido por dia de atraso).
INSERT INTO tbl_concepto (id_concepto, descripcion_larga) VALUES ('6607', 'COBRO DE CUENTAS DE COBRANZA DUDOSA VENTAS AL CREDITO');
INSERT INTO tbl_parametros (idflagconfig, nombre, operacion, value, id_sucursal) VALUES (40, 'MORA DIARIA %', true, '0.10', 1);

-- Recibo de cobro: referencia, usuario que autorizo cambiar la mora y la mora cobrada.
ALTER TABLE caja.tbl_movcaja ADD COLUMN doc_referencia varchar(30) NOT NULL DEFAULT '',
    ADD COLUMN id_usuario_autoriza int, ADD COLUMN imp_mora numeric(14,2) NOT NULL DEFAULT 0;

-- Lo que un recibo de cobro (caja.tbl_movcaja) abona a cada cuota, y la mora que cobra por ella.
CREATE TABLE ventas.tbl_pagocuota (
    id_pagocuota  bigserial PRIMARY KEY,
    id_movcaja    bigint NOT NULL REFERENCES caja.tbl_movcaja,
    id_cuota      bigint NOT NULL REFERENCES ventas.tbl_cuotaventa,
    imp_pago      numeric(14,2) NOT NULL CHECK (imp_pago >= 0),
    imp_mora      numeric(14,2) NOT NULL DEFAULT 0
);

-- Cuotas de las ventas al credito activas con lo pagado (recibos activos) y su saldo. La cuota '000' es la inicial,
-- que se cobra con la venta.
CREATE VIEW v_cuotaventa AS
SELECT c.id_cuota, c.id_credito, cr.id_sucursal, cr.id_facturacion, f.id_empresa, f.id_cliente, f.id_moneda, c.cuota, c.fecha,
       c.capital, c.intereses, c.imp_cuota, coalesce(pg.pagado, 0) AS pagado, c.imp_cuota - coalesce(pg.pagado, 0) AS saldo,
       cr.dias_gracia
FROM ventas.tbl_cuotaventa c
JOIN ventas.tbl_creditoventa cr ON cr.id_credito = c.id_credito
JOIN ventas.tbl_facturacion f ON f.id_facturacion = cr.id_facturacion AND f.id_sucursal = cr.id_sucursal
LEFT JOIN (SELECT p.id_cuota, sum(p.imp_pago) AS pagado FROM ventas.tbl_pagocuota p
           JOIN caja.tbl_movcaja m ON m.id_movcaja = p.id_movcaja WHERE m.id_estado = 1 GROUP BY p.id_cuota) pg
     ON pg.id_cuota = c.id_cuota
WHERE c.id_estado = 1 AND cr.id_estado = 1 AND f.id_estado = 1;

-- Mora de una cuota a una fecha (LogCreditos.CalcularMora): su saldo por la tasa diaria por los dias pasados su
-- vencimiento y los dias de gracia del credito.
CREATE FUNCTION fn_mora_cuota(p_cuota bigint, p_fecha date) RETURNS numeric AS $$
SELECT coalesce(round(c.saldo * coalesce((SELECT nullif(p.value, '')::numeric FROM tbl_parametros p
                                          WHERE p.idflagconfig = 40 AND p.id_sucursal = c.id_sucursal), 0) / 100
                      * greatest(p_fecha - (c.fecha + c.dias_gracia), 0), 2), 0)
FROM v_cuotaventa c WHERE c.id_cuota = p_cuota
$$ LANGUAGE sql STABLE;

-- Cuotas pendientes de cada cliente, la mas antigua primero (la opcion del menu que abre el visor de cobro):
-- 0 id_cuota, 1 id_credito, 2 sucursal, 3 cliente, 4 documento, 5 nombre, 6 saldo, 7 mora a hoy, 8 intereses, 9 cuota.
CREATE VIEW v_cuotas_pendientes AS
SELECT c.id_cuota, c.id_credito, c.id_sucursal, c.id_cliente, p.doc_persona, p.nombre_razon, c.saldo,
       fn_mora_cuota(c.id_cuota, current_date) AS mora, c.intereses, c.cuota, c.fecha, c.id_empresa
FROM v_cuotaventa c
JOIN tbl_persona p ON p.id_persona::text = c.id_cliente
WHERE c.cuota <> '000' AND c.saldo > 0
ORDER BY c.fecha, c.id_cuota;

-- Cobro de las cuotas pendientes de un cliente en una sucursal, en el orden de los datos de frmVisorAmortizCuotas:
-- 0 saldo, 1 saldo y mora, 2 mora, 3 porcentaje, 4 ids de las cuotas tras una coma, 5 serie del recibo (RBO de la
-- operacion 32), 6 numero (lo pone la pantalla), 7 cliente, 8 documento, 9 nombre, 10 intereses.
CREATE VIEW v_cuotas_cliente AS
SELECT sum(c.saldo) AS saldo, sum(c.saldo + c.mora) AS importe, sum(c.mora) AS mora, 0 AS porcent_mora,
       ',' || string_agg(c.id_cuota::text, ',' ORDER BY c.fecha, c.id_cuota) AS cuotas,
       coalesce((SELECT min(s.serie) FROM tbl_series s JOIN tbl_comprobante cp ON cp.id_comprobante = s.id_comprobante
                 WHERE cp.descripcion_corta = 'RBO' AND s.id_tranzaccion = 32 AND s.id_estado = 1
                   AND s.id_sucursal = c.id_sucursal), '') AS serie,
       '' AS numero, c.id_cliente, c.doc_persona, c.nombre_razon, sum(c.intereses) AS intereses, c.id_sucursal, c.id_empresa
FROM v_cuotas_pendientes c
GROUP BY c.id_cliente, c.doc_persona, c.nombre_razon, c.id_sucursal, c.id_empresa;

-- Lo que cada cliente aun debe de sus ventas al credito activas: el saldo de sus cuotas (sin la inicial) o, si la
-- venta no tiene plan de cuotas, su total.
CREATE OR REPLACE VIEW v_credito_utilizado AS
SELECT f.id_empresa, f.id_cliente, f.id_moneda,
       sum(coalesce((SELECT sum(c.saldo) FROM v_cuotaventa c WHERE c.id_facturacion = f.id_facturacion
                     AND c.id_sucursal = f.id_sucursal AND c.cuota <> '000'), f.imp_total)) AS imp_utilizado
FROM ventas.tbl_facturacion f
WHERE f.id_tipoventa = 2 AND f.id_estado = 1
GROUP BY f.id_empresa, f.id_cliente, f.id_moneda;

-- Cobranzas de caja (frmVereficacionCobranzas): cada abono a una cuota (nrocuota su numero) y cada cobro de una venta
-- con ella (nrocuota 0 la inicial de una venta al credito, -99 una venta al contado). Columnas en el orden en que las
-- lee la pantalla: 0-16 las del impreso, 17-19 filtros, 20-25 las de la grilla y el Excel.
CREATE VIEW v_listar_vericacion_cobransas AS
SELECT m.id_movcaja AS id_movimcaja, cp.abreviatura, m.serie AS serie_documento, m.numero AS nro_documento, m.fecha AS fecha_mov,
       fc.abreviatura || ' ' || f.serie_facturacion || '-' || f.numdoc_facturacion AS documento,
       coalesce(f.dni_cliente, p.doc_persona, '') AS dni_ruc, f.id_cliente AS cod_cliente,
       coalesce(f.nomape_cliente, p.nombre_razon, '') AS cliente, mo.codigo_iso AS moneda, f.imp_total, x.importe AS imp_movimiento,
       coalesce(co.nombre_razon, ve.nombre_razon, '') AS idpersonal, u.usuario, m.id_cajabanco AS idcaja, m.id_estado,
       CASE x.nrocuota WHEN -99 THEN 'CONTADO' WHEN 0 THEN 'INICIAL' ELSE 'CUOTA ' || x.cuota END AS op_estado,
       m.id_sucursal, x.nrocuota, f.id_tipoventa AS idtipventa, ''::varchar AS anulado_por,
       coalesce(ua.usuario, '') AS autorizado_por,
       coalesce((SELECT string_agg(nullif(d.nro_operacion, ''), ' ') FROM caja.tbl_detmovpago d WHERE d.id_movcaja = m.id_movcaja), '')
           AS nro_operacion,
       m.doc_referencia, to_char(f.fecha_venta, 'DD/MM/YYYY') AS fecha_venta, to_char(m.fecha, 'DD/MM/YYYY') AS fecha
FROM (SELECT pc.id_movcaja, pc.imp_pago + pc.imp_mora AS importe, c.cuota::int AS nrocuota, c.cuota, cr.id_facturacion,
             cr.id_sucursal
      FROM ventas.tbl_pagocuota pc
      JOIN ventas.tbl_cuotaventa c ON c.id_cuota = pc.id_cuota
      JOIN ventas.tbl_creditoventa cr ON cr.id_credito = c.id_credito
      UNION ALL
      SELECT m.id_movcaja, m.imp_movimiento, CASE WHEN f.id_tipoventa = 2 THEN 0 ELSE -99 END, '', m.id_facturacion,
             m.id_sucursal_fac
      FROM caja.tbl_movcaja m
      JOIN ventas.tbl_facturacion f ON f.id_facturacion = m.id_facturacion AND f.id_sucursal = m.id_sucursal_fac) x
JOIN caja.tbl_movcaja m ON m.id_movcaja = x.id_movcaja
JOIN tbl_comprobante cp ON cp.id_comprobante = m.id_comprobante
JOIN ventas.tbl_facturacion f ON f.id_facturacion = x.id_facturacion AND f.id_sucursal = x.id_sucursal
JOIN tbl_comprobante fc ON fc.id_comprobante = f.id_comprobante
JOIN tbl_moneda mo ON mo.id_moneda = f.id_moneda
JOIN seguridad.tbl_usuario u ON u.id_usuario = m.id_usuario
LEFT JOIN tbl_persona p ON p.id_persona::text = f.id_cliente
LEFT JOIN tbl_persona co ON co.id_persona = m.id_vendedor
LEFT JOIN tbl_persona ve ON ve.id_persona::text = f.id_vendedor
LEFT JOIN seguridad.tbl_usuario ua ON ua.id_usuario = m.id_usuario_autoriza;

-- Cobranzas de cuotas por vendedor de la venta (frmCobranzas__Diarias__Vendedor, Excel): 0 comprobante, 1 fecha de la
-- venta, 2-4 anio, mes y dia del cobro, 5-8 cliente, 9 total, 10 moneda, 11 cuota, 12 recibo, 13 fecha del cobro,
-- 14 cobrado, 15 vendedor; filtros id_empresa y fecha_pago.
CREATE VIEW v__cobrazas_diarias_vendor AS
SELECT f.serie_facturacion || '-' || f.numdoc_facturacion AS comprobante, to_char(f.fecha_venta, 'DD/MM/YYYY') AS fecha,
       extract(year FROM m.fecha)::int AS anio, extract(month FROM m.fecha)::int AS mes, extract(day FROM m.fecha)::int AS dia,
       coalesce(f.dni_cliente, p.doc_persona, '') AS dni_ruc, coalesce(f.nomape_cliente, p.nombre_razon, '') AS cliente,
       coalesce(p.direccion, '') AS direccion, coalesce(p.ubigeo, '') AS distrito, f.imp_total, mo.codigo_iso AS moneda,
       c.imp_cuota, m.serie || '-' || m.numero AS recibo, to_char(m.fecha, 'DD/MM/YYYY') AS fec_pago,
       pc.imp_pago + pc.imp_mora AS imp_cobrado, coalesce(ve.nombre_razon, '') AS vendedor, f.id_empresa, m.fecha AS fecha_pago
FROM ventas.tbl_pagocuota pc
JOIN caja.tbl_movcaja m ON m.id_movcaja = pc.id_movcaja
JOIN ventas.tbl_cuotaventa c ON c.id_cuota = pc.id_cuota
JOIN ventas.tbl_creditoventa cr ON cr.id_credito = c.id_credito
JOIN ventas.tbl_facturacion f ON f.id_facturacion = cr.id_facturacion AND f.id_sucursal = cr.id_sucursal
JOIN tbl_moneda mo ON mo.id_moneda = f.id_moneda
LEFT JOIN v_persona p ON p.id_persona::text = f.id_cliente
LEFT JOIN tbl_persona ve ON ve.id_persona::text = f.id_vendedor
WHERE m.id_estado = 1
ORDER BY m.fecha, pc.id_pagocuota;

-- Opciones del menu de la ventana principal, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES ('Créditos', 10, 'Cobro de cuotas'), ('Créditos', 20, 'Órdenes de pago'),
             ('Reportes/Caja', 4, 'Verificación de cobranzas'), ('Reportes/Créditos', 2, 'Cobranzas diarias por vendedor'))
     AS o (menu, orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = o.menu;
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE (m.descripcion = 'Créditos' AND i.descripcion IN ('Cobro de cuotas', 'Órdenes de pago'))
   OR (m.descripcion = 'Reportes/Caja' AND i.descripcion = 'Verificación de cobranzas')
   OR (m.descripcion = 'Reportes/Créditos' AND i.descripcion = 'Cobranzas diarias por vendedor');
