-- Ordenes de compra: listado (frmListadoOrdenCompras), pedido a proveedores (frmNewPedidoProveedores) y cambio de
-- estado (frmEstadoOrdenCompra). Las tablas y vistas de la orden estan en 09_ordencompra.sql.

-- Estados de la orden: los que ofrece frmEstadoOrdenCompra (1, 2, 9, 28, 7) y frmNewPedidoProveedores (1, 3, 7, 29,
-- 30, 31). Una orden APROBADA (28) ya no se modifica ni cambia de estado.
INSERT INTO tbl_estado VALUES (7, 'ANULADO'), (9, 'PENDIENTE'), (28, 'APROBADO'), (29, 'PEDIDO'), (30, 'EN TRANSITO'),
    (31, 'RECIBIDO')
ON CONFLICT (id_estado) DO NOTHING;

-- Cambios de estado de los documentos (LogOrdenCompra.LogEstado): el registro (shema.tabla, codigo), el estado nuevo,
-- quien lo cambio y desde que maquina.
CREATE TABLE tbl_logestado (
    id_logestado    bigserial PRIMARY KEY,
    shema           varchar(30) NOT NULL,
    tabla           varchar(60) NOT NULL,
    codigo          varchar(30) NOT NULL,
    id_estado       int NOT NULL REFERENCES tbl_estado,
    fecha           timestamp NOT NULL,
    id_usuario      int NOT NULL REFERENCES seguridad.tbl_usuario,
    id_sucursal     int REFERENCES tbl_sucursal,
    observaciones   varchar(300) NOT NULL DEFAULT '',
    terminal        varchar(100) NOT NULL DEFAULT '',
    ip              varchar(60) NOT NULL DEFAULT '',
    mac             varchar(60) NOT NULL DEFAULT '',
    fecha_registro  timestamp NOT NULL DEFAULT now()
);

-- Opcion del menu de la ventana principal, otorgada al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, 5, 'Órdenes de compra' FROM seguridad.tbl_menu m WHERE m.descripcion = 'Compras';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Compras' AND i.descripcion = 'Órdenes de compra';
