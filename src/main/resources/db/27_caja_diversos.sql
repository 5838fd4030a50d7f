-- Issue 16 (parte B): movimientos diversos de caja (frmNewIngresosDiversos), busqueda de ventas (frmSearchVentas)
-- y facturacion en bloque (frmFacturacionBloque).

-- Recibo de ingresos y egresos diversos (la pantalla elige el comprobante REC y su serie de la operacion 33) y
-- los conceptos que se le eligen.
INSERT INTO tbl_comprobante (id_comprobante, descripcion, abreviatura, codigo_sunat, descripcion_corta) VALUES
    (67, 'RECIBO DE INGRESOS Y EGRESOS', 'REC', '00', 'REC');
INSERT INTO tbl_series (id_empresa, id_sucursal, id_comprobante, serie, id_tranzaccion) VALUES (1, 1, 67, '0002', 33);
INSERT INTO tbl_concepto (id_concepto, descripcion_larga) VALUES ('040', 'INGRESOS DIVERSOS'), ('041', 'GASTOS DIVERSOS');

-- Movimiento diverso a editar (frmNewIngresosDiversos): 0 id, 1 caja, 4 serie, 5 numero, 6 fecha, 11 glosa,
-- 12 comprobante, 15 sucursal, 18 estado, 24 concepto, 26 persona, 27 su nombre, 28 concepto; clave id_movimcaja || id_sucursal.
CREATE VIEW v_editamovdiversos AS
SELECT m.id_movcaja AS id_movimcaja, m.id_cajabanco, cb.descripcion AS caja, m.id_liquidacion, m.serie, m.numero,
       to_char(m.fecha, 'DD/MM/YYYY') AS fecha, m.id_moneda, mo.simbolo, m.imp_movimiento, abs(m.imp_movimiento) AS importe,
       m.glosa, m.id_comprobante, cp.descripcion_corta AS comprobante, m.id_tranzaccion, m.id_sucursal, m.id_turno,
       m.id_usuario, m.id_estado, sign(m.imp_movimiento)::int AS signo, m.id_formapago, m.id_tipocambio,
       coalesce(m.id_vendedor::text, '') AS id_vendedor, m.fecha AS fecha_mov, m.id_concepto, m.apertura,
       coalesce(m.id_persona::text, '000') AS id_persona, coalesce(p.nombre_razon, 'CLIENTES VARIOS') AS persona,
       co.descripcion_larga AS concepto
FROM caja.tbl_movcaja m
JOIN tbl_cajabanco cb ON cb.id_cajabanco = m.id_cajabanco
JOIN tbl_moneda mo ON mo.id_moneda = m.id_moneda
JOIN tbl_comprobante cp ON cp.id_comprobante = m.id_comprobante
JOIN tbl_concepto co ON co.id_concepto = m.id_concepto
LEFT JOIN tbl_persona p ON p.id_persona = m.id_persona
WHERE m.id_tranzaccion = 20;

-- Formas de pago de un movimiento (caja.tbl_detmovpago de 26_caja_ventas; filas de la grilla de pagos, 0-13); clave id_movimcaja || id_sucursal.
CREATE VIEW v_detmovpago AS
SELECT fp.descripcion AS forma_pago, coalesce(b.descripcion, '') AS banco, coalesce(d.id_tarjeta, '0') AS tarjeta,
       d.nro_operacion, mo.simbolo, d.imp_cobrar, d.imp_recibido,
       CASE WHEN d.id_moneda = 1 THEN d.imp_cobrar ELSE round(d.imp_cobrar * coalesce(tc.venta, 1), 2) END AS equivale,
       d.imp_vuelto, d.id_moneda, d.id_formapago,
       coalesce(d.id_banco, 0) AS id_banco, coalesce(d.id_tarjeta, '00000') AS id_tarjeta, d.id_detmovpago,
       m.id_movcaja AS id_movimcaja, m.id_sucursal
FROM caja.tbl_detmovpago d
JOIN caja.tbl_movcaja m ON m.id_movcaja = d.id_movcaja
JOIN tbl_formapago fp ON fp.id_formapago = d.id_formapago
JOIN tbl_moneda mo ON mo.id_moneda = d.id_moneda
LEFT JOIN tbl_cajabanco b ON b.id_cajabanco = d.id_banco
LEFT JOIN tbl_tipocambio tc ON tc.id_tipocambio = m.id_tipocambio
ORDER BY d.id_detmovpago;

-- Tipo de cambio: frmFacturacionBloque lee el de mercado en la columna 3 (sin dato, el de venta); los demas lectores
-- leen 0-2 o por nombre.
ALTER TABLE tbl_tipocambio ADD COLUMN mercado numeric(10,3);
DROP VIEW v_tipocambio;
CREATE VIEW v_tipocambio AS
SELECT t.id_tipocambio, t.compra, t.venta, coalesce(t.mercado, t.venta) AS mercado, t.fecha, t.id_estado, t.predeterminado
FROM tbl_tipocambio t;

-- Clientes con su direccion para facturar en bloque (frmFacturacionBloque): 0 id, 1 documento, 2 nombre, 4 confidencial,
-- 5 no apto, 6 saldo de sus ventas al credito, 7 estado, 8 id_estado, 16 id, 18 direccion, 19 id_direccion (la suya: 0).
CREATE VIEW v_persona_serach_address AS
SELECT p.id_persona::text AS id_cliente, p.doc_persona, p.nombre_razon, p.razon_comercial, p.confidencial, p.no_apto,
       coalesce((SELECT sum(f.imp_total) FROM ventas.tbl_facturacion f WHERE f.id_cliente = p.id_persona::text
                 AND f.id_tipoventa = 2 AND f.id_estado = 1), 0) AS saldo,
       p.estado, p.id_estado, p.tipo_documento, p.telefono, p.celular, p.email, p.id_empresa, p.id_ubigeo, p.ubigeo,
       p.id_persona, p.id_sector, p.direccion, 0::bigint AS id_direccion
FROM v_persona p;

-- Opciones del menu de la ventana principal, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES (30, 'Buscar venta'), (31, 'Facturación en bloque')) AS o (orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = 'Ventas';
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES (30, 'Nuevo movimiento diverso'), (31, 'Editar movimiento diverso')) AS o (orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = 'Caja';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE (m.descripcion = 'Ventas' AND i.descripcion IN ('Buscar venta', 'Facturación en bloque'))
   OR (m.descripcion = 'Caja' AND i.descripcion IN ('Nuevo movimiento diverso', 'Editar movimiento diverso'));
