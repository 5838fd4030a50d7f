-- Lo que falta ingresar de cada orden de compra (09_ordencompra.sql) segun sus notas de ingreso, y lo que falta
-- despachar de cada venta (06_ventas.sql) segun sus notas de salida (11_notas.sql). Lo recibido o despachado de un
-- producto se descuenta de sus lineas en orden de item, en unidades de inventario.

-- Lineas de una orden con algo por ingresar, como las carga frmNewNotaIngreso (pendiente en la columna 6, importes
-- en proporcion; 26-27: si el producto se ingresa con lotes o series).
CREATE VIEW v_searchdetordencompra AS
SELECT x.id_cotizaorden, x.item, x.tipo, x.id_producto, x.descripcion, x.unidad, x.pendiente, x.precio, x.porc_dscto,
       round(x.imp_igv * x.r, 2) AS imp_igv, round(x.subtotal * x.r, 2) AS subtotal, round(x.importe * x.r, 2) AS importe,
       '+'::text AS agrega, round(x.imp_dscto * x.r, 2) AS imp_dscto, round(x.imp_bruto * x.r, 2) AS imp_bruto,
       x.id_unidad_ AS id_unidad, coalesce(nullif(x.id_lista, 0), x.id_unidad_) AS id_lista, x.porc_igv, x.cantidad_edita, x.controla_stock, x.costo, x.id_estado, x.valunidad,
       x.valmin, 1 AS op, x.id_detcotizaorden AS id_old, x.gestiona_lotes, x.gestiona_series, x.cantidad
FROM (SELECT y.*, round(greatest(least(y.acumulado - y.recibido, y.cantidad * y.vu), 0) / y.vu, 4) AS pendiente,
             greatest(least(y.acumulado - y.recibido, y.cantidad * y.vu), 0) / (y.cantidad * y.vu) AS r
      FROM (SELECT d.*, coalesce(d.id_unidad, ui.id_unidadventa, 0) AS id_unidad_, p.gestiona_lotes, p.gestiona_series,
                   coalesce(nullif(d.valunidad, 0), 1) AS vu,
                   sum(d.cantidad * coalesce(nullif(d.valunidad, 0), 1)) OVER (PARTITION BY d.id_cotizaorden, d.id_producto
                       ORDER BY d.item, d.id_detcotizaorden) AS acumulado,
                   coalesce((SELECT sum(n.cantidad * n.valunidad) FROM almacen.tbl_detmovalmacen n
                             JOIN almacen.tbl_movalmacen mv ON mv.id_movimiento = n.id_movimiento
                             WHERE mv.ingreso AND mv.id_estado = 1 AND n.id_estado = 1
                               AND mv.id_cotizaorden = d.id_cotizaorden AND n.id_producto = d.id_producto), 0) AS recibido
            FROM compras.tbl_detordencotizacompra d
            JOIN almacen.tbl_producto p ON p.id_producto = d.id_producto
            LEFT JOIN almacen.tbl_unidadventa ui ON ui.id_producto = d.id_producto AND ui.unidad_inventario
            WHERE d.id_estado = 1) y) x
WHERE x.pendiente > 0
ORDER BY x.id_cotizaorden, x.item;

-- Lineas de una venta con algo por despachar (pendiente, columna 17), como las carga frmNotaSalida; las notas de
-- salida de una venta la refieren con codigorefk "id_sucursal-id_facturacion".
CREATE VIEW v_det_facturacion_pendiente_despacho AS
SELECT x.item, x.id_producto, x.codigo, x.descripcion, x.id_unimed, x.unidad, x.cantidad,
       x.cantidad - x.pendiente AS despachado, x.precio, x.imp_dscto, x.importe, x.imp_igv, x.id_unidadventa AS id_unidad,
       coalesce(x.id_lista, x.id_unidadventa) AS id_lista, x.subtotal, x.porc_igv, x.id_almacen, x.pendiente,
       x.controla_stock, x.costo, x.id_estado, x.vu AS valunidad, x.valmin, x.id_facturacion, x.id_sucursal,
       x.id_detfacturacion, x.id_unidadventa, x.vu AS valunidad_venta
FROM (SELECT y.*, round(greatest(least(y.acumulado - y.despachado_inv, y.cantidad * y.vu), 0) / y.vu, 4) AS pendiente
      FROM (SELECT d.item, d.id_producto, pr.codigo, d.descripcion, coalesce(d.id_unimed, pr.id_unimed) AS id_unimed,
                   coalesce(um.abreviatura, '') AS unidad, d.cantidad, d.precio, d.imp_dscto, d.importe, d.imp_igv,
                   coalesce(d.id_unidadventa, ui.id_unidadventa, 0) AS id_unidadventa, d.id_lista, d.subtotal, d.porc_igv,
                   d.id_almacen, pr.controla_stock, (ps.costo * coalesce(uv.valunidad, 1))::numeric(14,4) AS costo,
                   d.id_estado, coalesce(nullif(uv.valunidad, 0), 1) AS vu, coalesce(uv.val_minimo_venta, 1) AS valmin,
                   d.id_facturacion, d.id_sucursal, d.id_detfacturacion,
                   sum(d.cantidad * coalesce(nullif(uv.valunidad, 0), 1)) OVER (PARTITION BY d.id_facturacion, d.id_sucursal,
                       d.id_producto ORDER BY d.item, d.id_detfacturacion) AS acumulado,
                   coalesce((SELECT sum(n.cantidad * n.valunidad) FROM almacen.tbl_detmovalmacen n
                             JOIN almacen.tbl_movalmacen mv ON mv.id_movimiento = n.id_movimiento
                             WHERE NOT mv.ingreso AND mv.id_estado = 1 AND n.id_estado = 1
                               AND lower(mv.schema_ref) = 'ventas' AND lower(mv.tabla_ref) = 'tbl_facturacion'
                               AND mv.codigorefk = d.id_sucursal || '-' || d.id_facturacion
                               AND n.id_producto = d.id_producto), 0) AS despachado_inv
            FROM ventas.tbl_detfacturacion d
            JOIN almacen.tbl_producto pr ON pr.id_producto = d.id_producto
            JOIN v_producto_saldo ps ON ps.id_producto = d.id_producto
            LEFT JOIN almacen.tbl_unidadventa uv ON uv.id_unidadventa = d.id_unidadventa
            LEFT JOIN almacen.tbl_unidadventa ui ON ui.id_producto = d.id_producto AND ui.unidad_inventario
            LEFT JOIN almacen.tbl_unimed um ON um.id_unimed = coalesce(d.id_unimed, pr.id_unimed)
            WHERE d.id_estado = 1) y) x
WHERE x.pendiente > 0
ORDER BY x.id_facturacion, x.id_sucursal, x.item;
