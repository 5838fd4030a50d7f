package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Tipos de venta (contado, credito), cargados al ingresar.
 */
public class LTventa {

    private static ListTableModel tiposVenta;

    public static void LTventa(DatabaseEntity params) {
        tiposVenta = DataSet.Vista(params, "tbl_tipoventa", "where id_estado = 1 order by id_tipoventa");
    }

    /** Combo de tipos de venta (las pantallas lo piden con este nombre): valor id_tipoventa, texto su descripcion. */
    public static ComboBoxModel CboMoneda() {
        return CboTventa();
    }

    public static ComboBoxModel CboTventa() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < tiposVenta.getRowCount(); i++) {
            cbo.Add(tiposVenta.getValueAt(i, 0), tiposVenta.getValueAt(i, 1));
        }
        return cbo;
    }
}
