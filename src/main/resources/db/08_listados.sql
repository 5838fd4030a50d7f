-- Selectores comunes: productos por unidad de venta (frmListadoProductos) y el producto de las lineas de texto.

-- Cada unidad de venta activa de los productos, con las columnas en el orden de frmListadoProductos.getDatos():
-- codigo, nombre, controla stock, % IGV, lista de precios, unidad (id y texto), valor de la unidad, minimo de venta,
-- costo, precios 1-3, stock, marca, sujeto a percepcion, familia, codigo de usuario, lotes, series, unidad de medida,
-- predeterminada, precios 4-5 (no hay), unidad de inventario y controla stock otra vez; luego el inventario activo
-- de la empresa (frmListadoProductos.id_inventario) y los filtros.
CREATE VIEW v_listado_productos AS
SELECT ps.id_producto, ps.producto, ps.controla_stock, ps.porcentaje_igv, pr.id_listaprecio, pr.id_unidadventa,
       pr.unidad, pr.valunidad, pr.val_minimo_venta, pr.costo, pr.precio1, pr.precio2, pr.precio3, ps.stock, ps.marca,
       false AS sujeto_percepcion, ps.familia, ps.codigo, ps.gestiona_lotes, ps.gestiona_series, pr.id_unimed,
       pr.predeterminado, 0.00::numeric(12,2) AS precio4, 0.00::numeric(12,2) AS precio5, pr.unidad_inventario,
       ps.controla_stock AS ctrl_stock,
       coalesce((SELECT max(i.id_inventario) FROM almacen.tbl_inventario i WHERE i.id_estado = 1
                 AND i.id_empresa = ps.id_empresa), 0) AS id_inventario, ps.id_empresa, ps.id_estado
FROM v_producto_stock ps
JOIN v_precios pr ON pr.id_producto = ps.id_producto AND pr.id_estado = 1;

-- Producto de las lineas de texto libre (frmNewTexto): codigo C01-TXT, sin stock, en unidades de servicio.
INSERT INTO almacen.tbl_producto (id_producto, codigo, nombrecompleto, nombrecorto, id_familia, id_marca, id_unimed,
    controla_stock, id_empresa, id_usuario)
VALUES ('C01-TXT', 'C01-TXT', 'TEXTO LIBRE', 'TEXTO', '3', '1', 4, false, 1, 1);
INSERT INTO almacen.tbl_unidadventa (id_producto, id_unimed, predeterminado, unidad_inventario)
VALUES ('C01-TXT', 4, true, true);
