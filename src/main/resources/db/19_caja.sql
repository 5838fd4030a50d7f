-- Caja: turnos, la apertura de caja y turno de un colaborador (caja.tbl_liquidacion, abierta mientras no se cierra)
-- con su movimiento de saldo inicial (caja.tbl_movcaja), el recibo RBO (operacion 32) con que se registra, su motivo
-- y su opcion del menu.
CREATE SCHEMA IF NOT EXISTS caja;

-- Turnos de trabajo: LogCommon.v_turno (id en la 0, descripcion en la 1, horas de inicio y fin en la 2 y la 3).
CREATE TABLE tbl_turno (
    id_turno     serial PRIMARY KEY,
    descripcion  varchar(60) NOT NULL,
    hora_inicio  time NOT NULL,
    hora_fin     time NOT NULL,
    id_estado    int NOT NULL DEFAULT 1
);
INSERT INTO tbl_turno (descripcion, hora_inicio, hora_fin) VALUES
    ('MAÑANA', '07:00', '15:00'), ('TARDE', '15:00', '23:00'), ('NOCHE', '23:00', '07:00');
CREATE VIEW v_turno AS
SELECT t.id_turno, t.descripcion, t.hora_inicio, t.hora_fin, t.id_estado FROM tbl_turno t ORDER BY t.id_turno;

INSERT INTO tbl_comprobante (id_comprobante, descripcion, abreviatura, codigo_sunat, descripcion_corta) VALUES
    (66, 'RECIBO DE CAJA', 'RBO', '00', 'RBO');
INSERT INTO tbl_series (id_empresa, id_sucursal, id_comprobante, serie, id_tranzaccion) VALUES (1, 1, 66, '0001', 32);
INSERT INTO tbl_concepto (id_concepto, descripcion_larga) VALUES ('010', 'APERTURA DE CAJA');

-- Apertura de caja y turno: la caja, el turno y el colaborador (id_persona) con su saldo inicial; sigue abierta
-- mientras cerrada es false.
CREATE TABLE caja.tbl_liquidacion (
    id_liquidacion  serial PRIMARY KEY,
    id_cajabanco    int NOT NULL REFERENCES tbl_cajabanco,
    id_turno        int NOT NULL REFERENCES tbl_turno,
    id_persona      int NOT NULL REFERENCES tbl_persona,
    id_usuario      int NOT NULL REFERENCES seguridad.tbl_usuario,
    id_sucursal     int NOT NULL REFERENCES tbl_sucursal,
    id_moneda       int NOT NULL REFERENCES tbl_moneda,
    fecha           date NOT NULL,
    imp_apertura    numeric(14,2) NOT NULL,
    cerrada         boolean NOT NULL DEFAULT false,
    fecha_registro  timestamp NOT NULL DEFAULT now()
);

-- Movimientos de caja, cada uno con su recibo y la apertura (liquidacion) en que se hizo.
CREATE TABLE caja.tbl_movcaja (
    id_movcaja       bigserial PRIMARY KEY,
    id_liquidacion   int NOT NULL REFERENCES caja.tbl_liquidacion,
    id_sucursal      int NOT NULL REFERENCES tbl_sucursal,
    id_comprobante   int NOT NULL REFERENCES tbl_comprobante,
    serie            varchar(10) NOT NULL,
    numero           varchar(20) NOT NULL,
    fecha            timestamp NOT NULL,
    id_cajabanco     int NOT NULL REFERENCES tbl_cajabanco,
    id_moneda        int NOT NULL REFERENCES tbl_moneda,
    id_tipocambio    int NOT NULL REFERENCES tbl_tipocambio,
    imp_movimiento   numeric(14,2) NOT NULL,
    glosa            varchar(200) NOT NULL DEFAULT '',
    id_concepto      varchar(10) NOT NULL REFERENCES tbl_concepto,
    id_tranzaccion   int NOT NULL,
    id_turno         int NOT NULL REFERENCES tbl_turno,
    id_formapago     varchar(5) NOT NULL,
    id_persona       int REFERENCES tbl_persona,
    id_vendedor      int REFERENCES tbl_persona,
    id_usuario       int NOT NULL REFERENCES seguridad.tbl_usuario,
    apertura         boolean NOT NULL DEFAULT false,
    id_estado        int NOT NULL DEFAULT 1,
    UNIQUE (id_comprobante, serie, numero)
);

-- Turnos abiertos de cada colaborador, el ultimo primero por id: Gutil.TurnoColaborador (LogPersona.v_turnocolaborador).
CREATE VIEW v_turnocolaborador AS
SELECT l.id_liquidacion, l.id_turno, t.descripcion AS turno, to_char(l.fecha, 'DD/MM/YYYY') AS fecha, l.id_persona,
       l.id_cajabanco, c.descripcion AS caja, l.imp_apertura, l.id_moneda, l.id_usuario, l.id_sucursal
FROM caja.tbl_liquidacion l
JOIN tbl_turno t ON t.id_turno = l.id_turno
JOIN tbl_cajabanco c ON c.id_cajabanco = l.id_cajabanco
WHERE NOT l.cerrada;

-- Opcion del menu de la ventana principal, otorgada al usuario sembrado.
INSERT INTO seguridad.tbl_menu_item (fk_codmenu, item_orden, descripcion)
SELECT m.id_menu, 10, 'Apertura de caja y turno' FROM seguridad.tbl_menu m WHERE m.descripcion = 'Caja';
INSERT INTO seguridad.tbl_usuario_permiso (id_usuario, id_item)
SELECT 1, i.id_item FROM seguridad.tbl_menu_item i JOIN seguridad.tbl_menu m ON m.id_menu = i.fk_codmenu
WHERE m.descripcion = 'Caja' AND i.descripcion = 'Apertura de caja y turno';
