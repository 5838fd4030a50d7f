/*
 * Wraps one JDBC Connection per instance: setDatos or the DatabaseEntity constructor store the
 * connection data, Conectarse opens the connection, Consultar runs a parameterized query and
 * CerrarConexion closes it. Vista and Filas each build a fresh instance, so each of their calls
 * opens and closes its own connection. A caller that wants one connection across several Consultar
 * calls must call Conectarse first and CerrarConexion afterwards.
 */
package database;

import TableModel.ListTableModel;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Abre, usa y cierra una conexion JDBC.
 */
public class DataSet {

    private String usuario;
    private String password;
    private String url;
    private String driver;
    private Connection conexion;

    public DataSet() {
    }

    public DataSet(DatabaseEntity params) {
        setDatos(params.getUser(), params.getPassword(), params.getUrl(), params.getDriver());
    }

    public void setDatos(String usuario, String password, String url, String driver) {
        this.usuario = usuario;
        this.password = password;
        this.url = url;
        this.driver = driver;
    }

    public void Conectarse() {
        try {
            Class.forName(driver);
            conexion = DriverManager.getConnection(url, usuario, password);
        } catch (ClassNotFoundException | SQLException ex) {
            Logger.getLogger(DataSet.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public Connection getConecion() {
        return conexion;
    }

    public void CerrarConexion() {
        try {
            if (conexion != null) {
                conexion.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(DataSet.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Cleared even when close threw, so the next Consultar treats this object as closed and
        // opens a connection again.
        conexion = null;
    }

    /**
     * Ejecuta una consulta con sus parametros y devuelve sus filas.
     */
    public ListTableModel Consultar(String sql, Object... parametros) throws SQLException {
        // Remembers whether the caller had already opened the connection. Only a connection opened
        // here is closed in the finally block, so a connection the caller opened stays open after
        // the call.
        boolean abierta = conexion != null;
        if (!abierta) {
            Conectarse();
        }
        try (PreparedStatement ps = conexion.prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                // JDBC parameter indexes start at 1, so parametros[0] fills the first ? mark.
                ps.setObject(i + 1, parametros[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                // The model is built while the result set is still open, because this try block
                // closes it right afterwards.
                return new ListTableModel(rs);
            }
        } finally {
            if (!abierta) {
                CerrarConexion();
            }
        }
    }

    /**
     * Lee una vista: "select * from vista" seguido de la condicion que puso el llamador.
     */
    public static ListTableModel Vista(DatabaseEntity params, String vista, String condicion) {
        try {
            // The SQL is the view name, a space and the condition text as given. For vista "v_a"
            // and condicion "where x = 1" it runs "select * from v_a where x = 1"; a null
            // condicion gives "select * from v_a ".
            return new DataSet(params).Consultar("select * from " + vista + " " + (condicion == null ? "" : condicion));
        } catch (SQLException ex) {
            throw new IllegalStateException("Error al leer " + vista + ": " + ex.getMessage(), ex);
        }
    }

    /** Las mismas filas, leibles despues de cerrar la conexion (para los impresos). */
    public static ResultSet Filas(DatabaseEntity params, String vista, String condicion) {
        DataSet ds = new DataSet(params);
        ds.Conectarse();
        try (java.sql.Statement st = ds.getConecion().createStatement();
                ResultSet rs = st.executeQuery("select * from " + vista + " " + (condicion == null ? "" : condicion))) {
            // A CachedRowSet copies the rows into memory, which is why the returned object can
            // still be read after the finally block closes the connection.
            javax.sql.rowset.CachedRowSet filas = javax.sql.rowset.RowSetProvider.newFactory().createCachedRowSet();
            filas.populate(rs);
            return filas;
        } catch (SQLException ex) {
            throw new IllegalStateException("Error al leer " + vista + ": " + ex.getMessage(), ex);
        } finally {
            ds.CerrarConexion();
        }
    }
}
