-- Notas de credito (comprobante 7) y de debito (8) sobre una venta: filas de ventas.tbl_facturacion que apuntan a la
-- venta que modifican (id_facturacion_ref, id_sucursal_ref), con su motivo.
ALTER TABLE ventas.tbl_facturacion ADD COLUMN IF NOT EXISTS motivo_nota varchar(200) NOT NULL DEFAULT '';

-- Series de notas: se envian y se imprimen como las ventas (transaccion 20, plantilla del comprobante de venta).
UPDATE tbl_series SET id_tranzaccion = 20, plantilla = 'D:\SISTEMA\Plantillas\ComprobanteVenta.jasper',
       plantilla_a4 = 'D:\SISTEMA\Plantillas\ComprobanteElectronicoA4.jasper'
WHERE id_comprobante IN (7, 8);

-- frmListNotaCredito y frmListNotaDebito leen 0..42 como v_listar_cabecera_facturacion (0 id, 1 fecha, 2 comprobante,
-- 3 moneda, 4 importe, 5 T.C., 8 estado, 10 cliente, 11 comprobante, 12 tipo de venta, 13 serie, 15 estado,
-- 16 sucursal) y 43 el documento que modifican; frmNewNotacredito, 44.. la venta de origen y el motivo.
CREATE VIEW v_listar_cabecera_notas AS
SELECT v.id_facturacion, v.fecha, v.documento, v.simbolo, v.importe, v.tc, v.id_cliente, v.id_direccion, v.id_estado,
       v.doc_cliente, v.cliente, v.id_comprobante, v.tipo_venta, v.serie_facturacion, v.numdoc_facturacion, v.estado,
       v.id_sucursal, v.id_tranzaccion, v.id_empresa, v.id_vendedor, v.id_venta, v.vendedor, v.id_moneda, v.moneda,
       v.id_usuario, v.usuario, v.imp_bruto, v.imp_dscto, v.valor_venta, v.imp_igv, v.imp_percepcion, v.imp_total,
       v.fecha_vencimiento, v.id_operacion, v.id_tipocambio, v.tipo_cambio, v.glosa, v.fecha_venta,
       v.pendiente_despacho, v.direccion, v.id_tipoventa, v.tipo_comprobante, v.id_igv,
       coalesce(rc.descripcion_corta || ' ' || r.serie_facturacion || '-' || r.numdoc_facturacion, '') AS doc_origen,
       f.id_facturacion_ref, f.id_sucursal_ref, f.motivo_nota, v.estado_sunat, v.comprobante,
       f.id_comprobante = 7 AS nota_credito, f.id_comprobante = 8 AS nota_debito,
       coalesce(rc.codigo_sunat, '') AS tipo_origen, coalesce(r.serie_facturacion, '') AS serie_origen,
       coalesce(r.numdoc_facturacion, '') AS numero_origen
FROM v_listar_cabecera_facturacion v
JOIN ventas.tbl_facturacion f ON f.id_facturacion = v.id_facturacion AND f.id_sucursal = v.id_sucursal
LEFT JOIN ventas.tbl_facturacion r ON r.id_facturacion = f.id_facturacion_ref AND r.id_sucursal = f.id_sucursal_ref
LEFT JOIN tbl_comprobante rc ON rc.id_comprobante = r.id_comprobante
WHERE f.id_comprobante IN (7, 8)
ORDER BY v.fecha_venta DESC;
CREATE VIEW v_listar_cabecera_nota_credito AS SELECT * FROM v_listar_cabecera_notas;
CREATE VIEW v_listar_cabecera_nota_debito AS SELECT * FROM v_listar_cabecera_notas;

-- Impreso de una nota (vista previa de las listas, plantilla de su serie): las filas del comprobante impreso.
CREATE VIEW v_impnotascredito AS SELECT * FROM v_imprimircomprobantes;

-- Opciones del menu de la ventana principal, otorgadas al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, o.orden, o.texto
FROM (VALUES (30, 'Notas de crédito'), (31, 'Notas de débito')) AS o (orden, texto)
JOIN seguridad.tbl_menu m ON m.descripcion = 'Ventas';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Ventas' AND i.descripcion IN ('Notas de crédito', 'Notas de débito');
