package Reportes.Caja;

import Components.Ireport.JasperView;
import database.DataSet;
import java.util.List;
import net.sf.jasperreports.engine.JRPrintText;
import util.Gutil;

/**
 * Movimientos diversos de hoy en la caja 1, escritos como los escribira frmNewIngresosDiversos (issue 16, aun sin
 * pantalla que los grabe): recibo RBO, operacion 20, egresos en negativo, en una apertura de caja.
 */
final class Movimientos {

    /**
     * Last seven digits of the clock in milliseconds, zero-padded: 1700000123456 % 10000000 =
     * 123456, giving "0123456". The value repeats about every 2.8 hours.
     */
    static final String MARCA = String.format("%07d", System.currentTimeMillis() % 10000000);

    private Movimientos() {
    }

    private static String concepto;

    /** Concepto nuevo (uno por corrida) con un ingreso de 50 y un egreso de 20; devuelve su codigo. */
    static synchronized String concepto() throws Exception {
        // Both report tests share one concept. synchronized keeps two callers from inserting it
        // twice in the same run.
        if (concepto != null) {
            return concepto;
        }
        DataSet ds = new DataSet(new Gutil().paramsDatabase());
        // "M" plus the last six digits keeps the code seven characters long, e.g. "0123456"
        // becomes "M123456".
        concepto = "M" + MARCA.substring(1);
        ds.Consultar("insert into tbl_concepto (id_concepto, descripcion_larga) values (?, ?) returning 1", concepto, "CONCEPTO " + MARCA);
        Object liq = ds.Consultar("insert into caja.tbl_liquidacion (id_cajabanco, id_turno, id_persona, id_usuario, id_sucursal,"
                + " id_moneda, fecha, imp_apertura) values (1, 1, 1, 1, 1, 1, current_date, 0) returning id_liquidacion").getValueAt(0, 0);
        String sql = "insert into caja.tbl_movcaja (id_liquidacion, id_sucursal, id_comprobante, serie, numero, fecha, id_cajabanco,"
                + " id_moneda, id_tipocambio, imp_movimiento, glosa, id_concepto, id_tranzaccion, id_turno, id_formapago, id_persona,"
                + " id_usuario) values (?, 1, 66, 'M21', ?, now(), 1, 1, 1, ?, ?, ?, 20, 1, '01', 1, 1) returning 1";
        // Numbers MARCA+"1" and MARCA+"2" keep the two receipts distinct. The amounts 50 and -20
        // net to 30.00, the total the reports check.
        ds.Consultar(sql, liq, MARCA + "1", 50, "INGRESO " + MARCA, concepto);
        ds.Consultar(sql, liq, MARCA + "2", -20, "EGRESO " + MARCA, concepto);
        return concepto;
    }

    /** Muestra la pantalla en una ventana, para que reciba las teclas. */
    static void mostrar(javax.swing.JInternalFrame v) {
        javax.swing.JFrame f = new javax.swing.JFrame();
        javax.swing.JDesktopPane escritorio = new javax.swing.JDesktopPane();
        f.setContentPane(escritorio);
        f.setSize(1000, 700);
        escritorio.add(v);
        v.setBounds(0, 0, 1000, 650);
        // The host window is made visible before the internal frame is shown in it.
        f.setVisible(true);
        v.setVisible(true);
    }

    /**
     * Full text of every text element on every page; images and lines are dropped.
     */
    static List<String> textos(JasperView visor) {
        return visor.getPrint().getPages().stream().flatMap(p -> p.getElements().stream())
                .filter(JRPrintText.class::isInstance).map(e -> ((JRPrintText) e).getFullText()).toList();
    }
}
