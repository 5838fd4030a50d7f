package TableModel;

import Components.ComboBox.ComboBoxModel;

/**
 * Modelo de combo cargado de las filas de una consulta.
 */
public class ComboBoxDataModel extends ComboBoxModel {

    /** Agrega cada fila: el valor de la columna colValor y el texto de la columna colTexto. */
    public void CargarDatosProcedure(int colValor, int colTexto, ListTableModel datos) {
        for (int i = 0; i < datos.getRowCount(); i++) {
            Add(datos.getValueAt(i, colValor), String.valueOf(datos.getValueAt(i, colTexto)));
        }
    }
}
