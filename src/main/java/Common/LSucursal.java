package Common;

import Components.ComboBox.ComboBoxModel;
import TableModel.ListTableModel;
import database.DataSet;
import database.DatabaseEntity;

/**
 * Sucursales activas de la empresa de la sesion, cargadas al ingresar.
 */
public class LSucursal {

    private static ListTableModel sucursales;

    public static void LSucursal(String id_empresa, DatabaseEntity params) {
        sucursales = DataSet.Vista(params, "tbl_sucursal",
                "where id_estado = 1 and id_empresa = " + Integer.parseInt(id_empresa.trim()) + " order by id_sucursal");
    }

    /** Combo de sucursales: valor id_sucursal, texto su descripcion. */
    public static ComboBoxModel cboSucursal() {
        ComboBoxModel cbo = new ComboBoxModel();
        for (int i = 0; i < sucursales.getRowCount(); i++) {
            cbo.Add(sucursales.getValueAt(i, 0), sucursales.getValueAt(i, 2));
        }
        return cbo;
    }
}
