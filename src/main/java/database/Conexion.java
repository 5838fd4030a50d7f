/*
 * Loads the JDBC url, user, password and driver once, when the class is first loaded, from a
 * database.properties resource at the classpath root into public static fields.
 */
package database;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Parametros de conexion del sistema, leidos de /database.properties.
 */
public class Conexion {

    public static String URL;
    public static String USUARIO;
    public static String PASWORD;
    public static String DRIVER;

    static {
        Properties p = new Properties();
        // If the resource is absent the stream is null and load throws NullPointerException. That
        // is caught together with IOException and rethrown as ExceptionInInitializerError, so
        // loading the class fails.
        try (InputStream in = Conexion.class.getResourceAsStream("/database.properties")) {
            p.load(in);
        } catch (IOException | NullPointerException ex) {
            throw new ExceptionInInitializerError("No se encontro /database.properties: " + ex);
        }
        // A key missing from the file leaves its field null, since no default is supplied.
        URL = p.getProperty("url");
        USUARIO = p.getProperty("usuario");
        PASWORD = p.getProperty("password");
        DRIVER = p.getProperty("driver");
    }
}
