package Components;

/**
 * Datos de conexion con los que trabaja el programa.
 */
public interface ILicenceInformation {

    String getUrl();

    String getDriver();

    String getUsuario();

    String getClave();
}
