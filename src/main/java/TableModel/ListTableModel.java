/*
 * Read-only table model that copies every row of a JDBC ResultSet into memory when built. The
 * values stay available to callers after the result set is gone.
 */
package TableModel;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.table.AbstractTableModel;

/**
 * Filas leidas de una consulta, en el orden de sus columnas.
 */
public class ListTableModel extends AbstractTableModel {

    private final List<String> columnas = new ArrayList<>();
    private final List<Object[]> filas = new ArrayList<>();

    /**
     * Reads from the current cursor position to the end and does not close the result set.
     */
    public ListTableModel(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        // Labels come from getColumnLabel, so an SQL alias is the name that findColumn matches.
        // JDBC columns are 1-based, while the stored lists are 0-based.
        for (int c = 1; c <= n; c++) {
            columnas.add(md.getColumnLabel(c));
        }
        while (rs.next()) {
            Object[] fila = new Object[n];
            for (int c = 0; c < n; c++) {
                fila[c] = rs.getObject(c + 1);
            }
            filas.add(fila);
        }
    }

    @Override
    public int getRowCount() {
        return filas.size();
    }

    @Override
    public int getColumnCount() {
        return columnas.size();
    }

    @Override
    public String getColumnName(int column) {
        return columnas.get(column);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // An index out of range throws IndexOutOfBoundsException for the row or
        // ArrayIndexOutOfBoundsException for the column.
        return filas.get(rowIndex)[columnIndex];
    }
}
