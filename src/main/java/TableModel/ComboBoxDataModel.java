package TableModel;

import Components.ComboBox.ComboBoxModel;
import java.sql.SQLException;

/**
 * Modelo de combo cargado de las filas de una consulta.
 */
public class ComboBoxDataModel extends ComboBoxModel {

    /**
     * Agrega cada fila: el texto de la columna colTexto y el valor de la columna colValor.
     * Declara las excepciones que capturan quienes lo llaman.
     */
    public void CargarDatosProcedure(int colTexto, int colValor, ListTableModel datos)
            throws SQLException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        for (int i = 0; i < datos.getRowCount(); i++) {
            Add(datos.getValueAt(i, colValor), String.valueOf(datos.getValueAt(i, colTexto)));
        }
    }
}
