package Components;

import database.Conexion;

/**
 * Entrega los datos de conexion con los que trabaja el programa (los de database.Conexion).
 */
public class LicenceManager {

    /** Datos de conexion de database.Conexion. */
    public static ILicenceInformation GetLicence() {
        return new ILicenceInformation() {
            @Override
            public String getUrl() {
                return Conexion.URL;
            }

            @Override
            public String getDriver() {
                return Conexion.DRIVER;
            }

            @Override
            public String getUsuario() {
                return Conexion.USUARIO;
            }

            @Override
            public String getClave() {
                return Conexion.PASWORD;
            }
        };
    }
}
