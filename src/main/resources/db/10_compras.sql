-- Compras: registro de compras (frmCompras) con su detalle, las series de sus productos y el credito en letras
-- al proveedor. LogCompra.Grabar escribe ademas en almacen.tbl_kardex, tbl_serie y tbl_lote (07_almacen.sql).
CREATE SCHEMA IF NOT EXISTS compras;

-- id_compra: correlativo del mes (LogCompra.GenCorrelCompra); id_movimiento_ni: notas de ingreso de las que viene.
CREATE TABLE compras.tbl_compras (
    id__compra            bigserial PRIMARY KEY,
    id_compra             int NOT NULL,
    anio                  int NOT NULL,
    id_mes                int NOT NULL REFERENCES tbl_mes,
    id_sucursal           int NOT NULL REFERENCES tbl_sucursal,
    id_proveedor          int NOT NULL REFERENCES tbl_persona,
    id_direccion          bigint,
    id_comprobante        int NOT NULL REFERENCES tbl_comprobante,
    serie                 varchar(10) NOT NULL,
    nro_doc               varchar(20) NOT NULL,
    fec_documento         timestamp NOT NULL,
    fec_ingsistema        timestamp NOT NULL,
    fec_ingalmacen        timestamp,
    id_tranzaccion        int,
    id_igv                int,
    id_tipocambio         int,
    tipo_cambio           numeric(10,3) NOT NULL DEFAULT 0,
    id_moneda             int NOT NULL REFERENCES tbl_moneda,
    id_tipocompra         int NOT NULL REFERENCES tbl_tipoventa,
    id_operacion          int,
    valor_venta           numeric(14,2) NOT NULL DEFAULT 0,
    imp_bruto             numeric(14,2) NOT NULL DEFAULT 0,
    imp_dscto             numeric(14,2) NOT NULL DEFAULT 0,
    porcent_dscto         numeric(8,2) NOT NULL DEFAULT 0,
    imp_afecto            numeric(14,2) NOT NULL DEFAULT 0,
    imp_exonerado         numeric(14,2) NOT NULL DEFAULT 0,
    imp_igv               numeric(14,2) NOT NULL DEFAULT 0,
    imp_total             numeric(14,2) NOT NULL DEFAULT 0,
    porcent_reintegro     numeric(8,2) NOT NULL DEFAULT 0,
    imp_reintegro         numeric(14,2) NOT NULL DEFAULT 0,
    tasa_percepcion       numeric(8,2) NOT NULL DEFAULT 0,
    imp_flete             numeric(14,2) NOT NULL DEFAULT 0,
    imp_factor            numeric(14,4) NOT NULL DEFAULT 0,
    peso                  numeric(14,3) NOT NULL DEFAULT 0,
    sujeto_percepcion     boolean NOT NULL DEFAULT false,
    mercaderia_transito   boolean NOT NULL DEFAULT false,
    actualizar_precios    boolean NOT NULL DEFAULT false,
    paga_flete            boolean NOT NULL DEFAULT false,
    genera_letra          boolean NOT NULL DEFAULT false,
    reintegro_tributario  boolean NOT NULL DEFAULT false,
    actualiza_stock       boolean NOT NULL DEFAULT false,
    pesovolumen           boolean NOT NULL DEFAULT false,
    destinarventaconigv   boolean NOT NULL DEFAULT false,
    aplica_dscto_total    boolean NOT NULL DEFAULT false,
    credito               boolean NOT NULL DEFAULT false,
    egreso                boolean NOT NULL DEFAULT false,
    doc_referencia        varchar(100) NOT NULL DEFAULT '',
    referencia_ncr        varchar(100) NOT NULL DEFAULT '',
    id_orden              int NOT NULL DEFAULT 0,
    id_sucursalorden      int NOT NULL DEFAULT 0,
    id_responsable        int REFERENCES tbl_persona,
    id_movimiento_ni      varchar(200),
    id_estado             int NOT NULL DEFAULT 1,
    id_usuario            int REFERENCES seguridad.tbl_usuario,
    fecha_registro        timestamp NOT NULL DEFAULT now(),
    UNIQUE (anio, id_mes, id_sucursal, id_compra),
    UNIQUE (id_proveedor, id_comprobante, serie, nro_doc)
);

-- Lineas: importes como los calcula frmCompras (imp_incluido con IGV, valor_venta sin IGV, imp_total = valor - dscto);
-- id_unidad: la unidad de venta de la linea (v_precios.id_unidadventa).
CREATE TABLE compras.tbl_detcompras (
    id_detcompra     bigserial PRIMARY KEY,
    id__compra       bigint NOT NULL REFERENCES compras.tbl_compras ON DELETE CASCADE,
    item             int NOT NULL,
    id_producto      varchar(20) NOT NULL REFERENCES almacen.tbl_producto,
    id_almacen       int NOT NULL REFERENCES almacen.tbl_almacen,
    id_unidad        int NOT NULL REFERENCES almacen.tbl_unidadventa,
    id_listaprecios  int,
    id_inventario    varchar(20),
    cantidad         numeric(14,4) NOT NULL CHECK (cantidad > 0),
    peso             numeric(14,3) NOT NULL DEFAULT 0,
    imp_incluido     numeric(14,2) NOT NULL DEFAULT 0,
    valor_venta      numeric(14,2) NOT NULL DEFAULT 0,
    imp_dscto        numeric(14,2) NOT NULL DEFAULT 0,
    imp_total        numeric(14,2) NOT NULL DEFAULT 0,
    imp_igv          numeric(14,2) NOT NULL DEFAULT 0,
    precio           numeric(14,4) NOT NULL DEFAULT 0,
    costo_final      numeric(14,4) NOT NULL DEFAULT 0,
    factor_flete     numeric(14,4) NOT NULL DEFAULT 0,
    porc_igv         numeric(8,2) NOT NULL DEFAULT 0,
    porc_dscto       numeric(8,3) NOT NULL DEFAULT 0,
    otros_costos     numeric(14,2) NOT NULL DEFAULT 0,
    controla_stock   boolean NOT NULL DEFAULT true,
    lote             varchar(40) NOT NULL DEFAULT '-',
    fec_vencimiento  date,
    observacion      varchar(200) NOT NULL DEFAULT '',
    id_estado        int NOT NULL DEFAULT 1
);

-- Datos de la serie que da la compra (vehiculos: chasis y anios); la serie misma esta en almacen.tbl_serie.
CREATE TABLE compras.tbl_seriecompra (
    id_serie          bigint PRIMARY KEY REFERENCES almacen.tbl_serie ON DELETE CASCADE,
    id__compra        bigint NOT NULL REFERENCES compras.tbl_compras ON DELETE CASCADE,
    id_unidad         int NOT NULL DEFAULT 0,
    nro_chasis        varchar(60) NOT NULL DEFAULT '',
    anio_modelo       varchar(10) NOT NULL DEFAULT '',
    anio_fabricacion  varchar(10) NOT NULL DEFAULT ''
);

-- Credito de una compra al proveedor, canjeado por letras (frmCanjecreditosCompras).
CREATE TABLE compras.tbl_creditocompra (
    id_credito               bigserial PRIMARY KEY,
    id__compra               bigint NOT NULL REFERENCES compras.tbl_compras ON DELETE CASCADE,
    id_sucursal              int NOT NULL REFERENCES tbl_sucursal,
    fec_emision              timestamp NOT NULL,
    imp_credito              numeric(14,2) NOT NULL,
    nro_cuotas               int NOT NULL,
    imp_recargo              numeric(14,2) NOT NULL DEFAULT 0,
    imp_cuotacapital         numeric(14,2) NOT NULL DEFAULT 0,
    imp_cuota                numeric(14,2) NOT NULL DEFAULT 0,
    imp_amortizacion         numeric(14,2) NOT NULL DEFAULT 0,
    intervalo_cuota          int NOT NULL DEFAULT 30,
    nro_cuotas_pago_interes  int NOT NULL DEFAULT 0,
    dias_gracia              int NOT NULL DEFAULT 0,
    id_prodcreditos          int,
    id_estado                int NOT NULL DEFAULT 1
);

CREATE TABLE compras.tbl_letracompra (
    id_cuota         bigserial PRIMARY KEY,
    id_credito       bigint NOT NULL REFERENCES compras.tbl_creditocompra ON DELETE CASCADE,
    nro_cuota        int NOT NULL,
    nro_letra        varchar(30) NOT NULL,
    fec_vencimiento  date NOT NULL,
    imp_capital      numeric(14,2) NOT NULL,
    imp_interes      numeric(14,2) NOT NULL DEFAULT 0,
    imp_cuota        numeric(14,2) NOT NULL,
    imp_pagado       numeric(14,2) NOT NULL DEFAULT 0,
    id_estado        int NOT NULL DEFAULT 1,
    UNIQUE (id_credito, nro_cuota)
);

-- Compras con todo lo que lee su fila (frmListCompras; frmCompras y frmNewNotaIngreso la editan por indice).
CREATE VIEW v_compras AS
SELECT c.nro_doc, c.fec_documento, s.id_empresa, c.id_comprobante, cp.abreviatura AS comprobante,
       cp.descripcion AS nom_comprobante, c.anio, c.id_compra, c.fec_ingsistema, c.valor_venta,
       c.imp_dscto, c.porcent_dscto, c.imp_igv, coalesce(ig.porcentaje, 0) AS porcent_igv, c.porcent_reintegro,
       c.imp_reintegro, c.id_sucursal, c.serie, coalesce(c.id_tipocambio, 0) AS id_tipocambio, c.mercaderia_transito,
       c.actualizar_precios, c.paga_flete, c.doc_referencia, c.imp_bruto, c.imp_total,
       c.imp_exonerado, coalesce(c.id_operacion, 1) AS id_operacion, c.tasa_percepcion, c.genera_letra, c.reintegro_tributario,
       c.fec_ingalmacen, c.id_mes, c.imp_flete, c.imp_factor, c.id_orden,
       c.id_sucursalorden, c.peso, c.imp_afecto, c.actualiza_stock, c.pesovolumen,
       c.id_proveedor, p.doc_persona AS doc_proveedor, p.nombre_razon AS nom_proveedor, c.id_moneda, m.simbolo AS moneda,
       c.id_tipocompra, tv.descripcion AS tipocompra, c.id_estado, coalesce(es.descripcion, 'ANULADO') AS estado,
       c.destinarventaconigv,
       cp.abreviatura || ' ' || c.serie || '-' || c.nro_doc AS doc_compra, c.id_usuario,
       coalesce(c.id_responsable::text, '') AS id_responsable, coalesce(r.nombre_razon, '') AS responsable,
       c.referencia_ncr,
       coalesce(c.id_movimiento_ni, '') AS id_movimiento_ni, c.id__compra, c.tipo_cambio, c.aplica_dscto_total,
       c.egreso, c.credito
FROM compras.tbl_compras c
JOIN tbl_sucursal s ON s.id_sucursal = c.id_sucursal
JOIN tbl_comprobante cp ON cp.id_comprobante = c.id_comprobante
JOIN tbl_persona p ON p.id_persona = c.id_proveedor
JOIN tbl_moneda m ON m.id_moneda = c.id_moneda
JOIN tbl_tipoventa tv ON tv.id_tipoventa = c.id_tipocompra
LEFT JOIN tbl_igv ig ON ig.id_igv = c.id_igv
LEFT JOIN tbl_estado es ON es.id_estado = c.id_estado
LEFT JOIN tbl_persona r ON r.id_persona = c.id_responsable;

-- Lineas de una compra como las carga frmCompras al editarla (idold: "id__compra,id_detcompra,item,unidad,almacen,
-- producto,abreviatura", lo que la pantalla no deja cambiar).
CREATE VIEW v_detcompras AS
SELECT d.item, d.cantidad, d.precio, d.id_producto, d.id_unidad, d.id_almacen, d.id__compra,
       coalesce(d.id_inventario, '') AS id_inventario, d.id_listaprecios, d.otros_costos,
       d.imp_dscto, d.imp_igv, d.imp_incluido, d.valor_venta, d.factor_flete,
       d.imp_total, d.costo_final, d.porc_igv, d.porc_dscto, d.peso,
       d.fec_vencimiento, d.lote, pr.nombrecompleto AS producto, u.abreviatura AS unidad, d.id_estado,
       d.observacion,
       concat_ws(',', d.id__compra, d.id_detcompra, d.item, d.id_unidad, d.id_almacen, d.id_producto, u.abreviatura) AS idold,
       c.id_compra, c.anio, d.id_detcompra, pr.gestiona_lotes, pr.gestiona_series,
       c.id_sucursal AS id_sucursalcompra, c.id_mes, d.controla_stock
FROM compras.tbl_detcompras d
JOIN compras.tbl_compras c ON c.id__compra = d.id__compra
JOIN almacen.tbl_producto pr ON pr.id_producto = d.id_producto
JOIN almacen.tbl_unidadventa uv ON uv.id_unidadventa = d.id_unidad
JOIN almacen.tbl_unimed u ON u.id_unimed = uv.id_unimed;

-- Series de una compra en el orden de frmCompras.ModelSeries (idx: su fila; op 2: ya grabada).
CREATE VIEW v_serie_compra AS
SELECT (row_number() OVER (PARTITION BY sc.id__compra ORDER BY s.id_serie) - 1)::int AS idx, s.serie, sc.nro_chasis,
       sc.anio_modelo, sc.anio_fabricacion, s.id_serie, s.id_producto, sc.id_unidad, s.id_estado, s.id_almacen, 2 AS op,
       sc.id__compra, c.id_sucursal
FROM compras.tbl_seriecompra sc
JOIN almacen.tbl_serie s ON s.id_serie = sc.id_serie
JOIN compras.tbl_compras c ON c.id__compra = sc.id__compra
ORDER BY sc.id__compra, s.id_serie;

-- Opcion del menu de la ventana principal, otorgada al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, 1, 'Registro de compras' FROM seguridad.tbl_menu m WHERE m.descripcion = 'Compras';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Compras' AND i.descripcion = 'Registro de compras';
